/*
 * Drives the main screen through GameRun: each test starts a run, enters a character and reads
 * MainMenuView's quest rows or chest button once those views exist, and stop tears the run down
 * after each test. The rows are checked through the static vectors questNames, questIds and
 * firstGoalTexts as well as through the views. Static fields such as Unit.units and
 * GameState.player are written directly, so a changed value stays for the rest of the run.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.game.GameState;
import app.game.Unit;
import app.game.World;
import app.ui.MainMenuView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The main screen's quest rows and chest button, from MainActivity with the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainMenuViewTest
{
  @After
  public void stop()
  {
    GameRun.stop();
  }

  /**
   * The quests that came with the player are the main screen's rows (ids from 28), each its
   * name and first goal; a row of a quest with no hand-in map leaves the player where they stand
   * (the walks to a quest are ItemsShopQuestsTest's, from the quest screen).
   */
  @Test
  public void mainMenuListsThePlayersQuests() throws Exception
  {
    GameRun.start();
    MainMenuView menu = GameRun.enterGameAs("Ore");
    // The rows are not there right after entering; waiting for view 29 makes sure at least two
    // rows exist before the vectors are read.
    GameRun.waitUntil("the rows", () -> menu.questScroll.findViewById(29) != null);
    assertEquals("quest 101 for " + GameState.player.playerId, menu.questNames.elementAt(0));
    assertEquals(102, MainMenuView.questIds.elementAt(1));
    assertEquals(Unit.units[0].attackLabel, MainMenuView.firstGoalTexts.elementAt(0));

    // the list opened (27)
    GameRun.tap(menu.questExpandButton);
    GameRun.save("quest-rows");
    // a long name is cut to one line, above its goal
    assertEquals(1, ((TextView) menu.questScroll.findViewById(28)).getLineCount());
    // A negative priceA on the second unit gives the quest behind row 29 no hand-in place, so the
    // tap shows the message and sets no walk going.
    Unit.units[1].priceA = -1;
    GameRun.tapView(29);
    assertEquals("This quest has no place to hand in.", GameRun.message());
    assertFalse(World.autoWalking);
    // the list closed again (27), as later runs expect it
    GameRun.tapView(4003);
    GameRun.tap(menu.questCollapseButton);
  }

  /** From the chest level on, a frame of the main menu has the page handler add the chest button (id 44). */
  @Test
  public void chestLevelBringsTheChestButton() throws Exception
  {
    GameRun.start();
    MainMenuView menu = GameRun.enterGameAs("Chet");
    // iconLevel is the lowest level the menu's check accepts; the frame runs the page handler that
    // adds the button, and idle lets what it posted finish first.
    GameState.player.level = MainMenuView.iconLevel;
    GameRun.frame();
    GameRun.idle();

    assertNotNull(menu.chestButton);
    assertEquals(44, menu.chestButton.getId());
    // The identity check requires the button to be a direct child of the menu, not of one of its
    // nested layouts.
    assertTrue(menu.chestButton.getParent() == menu);
  }
}
