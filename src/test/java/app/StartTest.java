/*
 * Drives the app from its start screen through GameRun: each test starts it, taps a region, and
 * reads the static state that GameView and GameStateHelper keep. Because that state is static, the
 * @After hook stops the run after every test, passing or failing.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.game.GameStateHelper;
import app.game.GameView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
  @After
  public void stop()
  {
    GameRun.stop();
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

  /** A server that wants a newer client sends the start back: no servers are taken, no ring shows. */
  @Test
  public void anOldVersionStaysOnTheStartScreen() throws Exception
  {
    GameRun.start();
    // No client version reaches Integer.MAX_VALUE, so the server always answers that this client
    // is too old.
    GameRun.server.minVersion = Integer.MAX_VALUE;
    // hostNames is static and may still hold the list from an earlier test. Clearing it first
    // means the null at the end shows that this tap took no servers.
    GameStateHelper.hostNames = null;
    GameRun.tapRegion(1);
    GameRun.sent("v=");
    assertEquals(GameView.STATE_START, GameView.screenState);
    assertNull(GameStateHelper.hostNames);
  }
}
