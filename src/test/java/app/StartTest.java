package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game.GameView;
import app.ui.StartView;
import com.perception.soc.hk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
  /** The launcher activity builds the root layout with the game view, and the start screen comes up. */
  @Test
  public void startBringsUpTheStartScreen()
  {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    try {
      StartScreenshot.waitForFirstScreen();
      GameView view = MainActivity.gameView;
      assertSame(view, MainActivity.rootLayout.getChildAt(0));
      assertEquals(GameView.STATE_START, GameView.screenState);
      assertTrue(view.topWindow() instanceof StartView);
      assertSame(view, view.topWindow().listener);
      assertSame(view.topWindow(), MainActivity.rootLayout.getChildAt(1));
    } finally {
      controller.pause().stop().destroy();
    }
  }
}
