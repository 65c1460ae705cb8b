/*
 * Checks one rule of GameHandler. A message with what 20 that carries a single PlayerData, handled
 * in view mode 5, brings up dialog 276 showing the entry's item name, its count and its text. The
 * test builds the message itself and calls the handler directly instead of going through the
 * server, then waits on GameRun for the dialog.
 */
package app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import app.game.GameHandler;
import app.game.GameState;
import app.game.Item;
import app.game.PlayerData;
import app.ui.DialogView;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemsRulesTest
{
  @After
  public void reset()
  {
    // viewMode is static and would carry into the next test, so it is set back to 0 before
    // stopping.
    GameState.viewMode = 0;
    GameRun.stop();
  }

  /**
   * GameHandler what 20 in view mode 5 shows its one entry (a PlayerData) as dialog 276: the item
   * it carries and how many, then its text; the entry is kept for what 1258/1264.
   */
  @Test
  public void theSingleEntryOfWhat20ShowsItsItemAndText() throws Exception
  {
    GameRun.start();
    PlayerData entry = new PlayerData();
    entry.extra = new Item();
    entry.extra.name = "Lantern";
    entry.minLevel = 4;
    // Per the assertion below, the name and minLevel 4 appear as "Lantern X 4", and sprite is the
    // text at the end.
    entry.sprite = "for the road";
    Vector rows = new Vector();
    rows.add(entry);
    GameState.viewMode = 5;
    // Called directly on the test thread; the wait below lets anything it posted to the looper
    // run.
    new GameHandler(GameRun.view(), 5).handleMessage(Message.obtain(null, 20, rows));
    GameRun.waitUntil("dialog 276", () -> GameRun.dialog() instanceof DialogView && GameRun.dialog().kind == 276);
    // The very entry object is kept as the view's menu, checked by identity.
    assertSame(entry, GameRun.view().menu);
    String text = GameRun.message();
    assertTrue(text, text.contains("Lantern X 4") && text.endsWith("for the road"));
  }
}
