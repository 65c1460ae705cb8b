package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.game.GameStateHelper;
import app.game.GameView;
import com.lantenor.empire.utility.BtteryInfo;
import com.perception.soc.hk.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
  @After
  public void stop()
  {
    GameRun.stop();
  }

  /**
   * The launcher activity builds the root layout with the game view, and the start screen comes
   * up; the battery receiver it registers goes with it.
   */
  @Test
  public void startBringsUpTheStartScreen() throws Exception
  {
    GameRun.start();
    GameView view = GameRun.view();
    assertSame(view, MainActivity.rootLayout.getChildAt(0));
    assertEquals(GameView.STATE_START, GameView.screenState);
    assertSame(view, view.topWindow().listener);
    assertSame(view.topWindow(), MainActivity.rootLayout.getChildAt(1));
    GameRun.stop();
    assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
        .noneMatch(registered -> registered.broadcastReceiver instanceof BtteryInfo));
  }

  /** A tap on the start screen gets the server list: its regions are listed on the character ring. */
  @Test
  public void tapOnStartBringsUpTheRegions() throws Exception
  {
    GameRun.start();
    GameRun.tapRegion(1);
    assertEquals("Region 1", GameRun.waitFor(app.ui.RingMenuView.class).labelAt(0));
    assertEquals(GameView.STATE_SERVERS, GameView.screenState);
    assertEquals("127.0.0.1", GameStateHelper.hostNames[0]);
  }
}
