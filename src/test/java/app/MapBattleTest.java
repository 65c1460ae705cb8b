/*
 * Plays the map and battle flow as taps through GameRun: setup clears currentMapId and enters a
 * new character, openMap and node find the map and a node's tap region, and turn and tapSlot drive
 * a battle one player turn at a time. Battle progress is read from static GameView fields
 * (chatWindow, gameState.round, renderer3), so every wait polls those fields. A finished battle is
 * checked by the query text GameRun recorded and by the result dialog that follows it.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game.GameState;
import app.game.GameView;
import app.game.LevelRange;
import app.ui.GamePanel;
import app.ui.KeypadPanel;
import app.ui.MainMenuView;
import app.ui.MapView;
import app.ui.OptionDialog;
import caltetec.android.main.HDImage;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The world map from the main screen, a travel on it and the battle it starts, as a user plays them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapBattleTest
{
  @Before
  public void enter() throws Exception
  {
    GameRun.start();
    // a new character stands on no map yet
    GameState.currentMapId = 0;
    GameRun.enterGameAs("Rover");
  }

  @After
  public void stop()
  {
    GameRun.stop();
  }

  /** The map button opens the map around the current map; its close brings the main screen back. */
  static MapView openMap()
  {
    GameRun.tapView(4);
    MapView map = GameRun.waitFor(MapView.class);
    GameRun.frame();
    // The later node taps rely on this map, with node 11 on it, being the one shown.
    assertTrue(GameRun.texts.contains("Map 11"));
    return map;
  }

  /** The index of the map node id on the map (its tap region's key). */
  static int node(int id)
  {
    // Linear scan of LevelRange.pool: tapRegion takes the pool index, not the node id, so node(11)
    // returns the position at which id 11 sits.
    for(int i = 0; i < LevelRange.pool.size(); i++) {
      if(((LevelRange) LevelRange.pool.elementAt(i)).id == id) {
        return i;
      }
    }
    // An AssertionError rather than -1, so a missing node fails the test here and not on a tap at
    // a bad index.
    throw new AssertionError("no node " + id);
  }

  @Test
  public void theMapClosesToTheMainScreen()
  {
    openMap();
    GameRun.tapView(0);
    GameRun.waitFor(MainMenuView.class);
  }

  /** The player's next turn: the panel waits for a target (none once the battle is over). */
  private static void turn()
  {
    // The player's turn is a phase of at least 5; a null chatWindow also ends the wait, which is
    // what stops the loop of attacks once the panel closes.
    GameRun.waitUntil("the player's turn", () -> GameView.chatWindow == null || GameView.chatWindow.phase >= 5);
  }

  /** A tap on the figure of battle slot, where the field draws it. */
  private static void tapSlot(int slot)
  {
    GameRun.frame();
    // getSlotCoord gives the slot's coordinate (index 0 for x, 1 for y) before scaling;
    // multiplying by HDImage.scale gives the screen point the tap needs.
    GameRun.tap(GameView.renderer3.getSlotCoord(slot, 0) * HDImage.scale, GameView.renderer3.getSlotCoord(slot, 1) * HDImage.scale);
  }

  /**
   * A travel on the map starts a battle that waits for the player: a tap picks the target, a skill
   * and a bag item (known since the player came) are used, the result goes out with the orders
   * and shows.
   */
  @Test
  public void aTravelStartsABattleFoughtByThePlayersPicksWhoseResultShows() throws Exception
  {
    openMap();
    GameRun.tapRegion(node(11));
    GamePanel panel = GameRun.waitFor(GamePanel.class);
    // By the time the panel shows, the tap has already set currentMapId, and chatWindow is that
    // same panel.
    assertEquals(11, GameState.currentMapId);
    assertSame(panel, GameView.chatWindow);
    turn();
    assertEquals(0, GameView.gameState.round);
    GameRun.save("battle");
    assertTrue(GameRun.texts.containsAll(Arrays.asList("Beast 11-2", "Beast 11-3", "Auto skill", "Auto item")));

    // Three scripted turns, one order each, in the order of the d= string below: the item from
    // dialog row 0 on slot 2, a plain attack on slot 14, then the skill from row 1 on slot 11.
    GameRun.tapView(1007);
    GameRun.tap(((OptionDialog) GameRun.dialog()).findItemView(0));
    tapSlot(2);
    GameRun.waitUntil("round 1", () -> GameView.gameState.round == 1);
    turn();
    tapSlot(14);
    GameRun.waitUntil("round 2", () -> GameView.gameState.round == 2);
    turn();
    GameRun.tapView(1006);
    GameRun.tap(((OptionDialog) GameRun.dialog()).findItemView(1));
    tapSlot(11);
    // Every later turn attacks slot 12, until the battle closes chatWindow.
    for(turn(); GameView.chatWindow != null; turn()) {
      tapSlot(12);
    }
    GameRun.waitFor(MainMenuView.class);
    // one order a turn, each once: item 23 on slot 2, the attack on slot 14, the skill "Sweep" (1)
    // on the other side (121)
    GameRun.sent("t=33&map=11&res=1&");
    GameRun.sent("&d=56,2,2,23,0,0,0,0,0,0,0;51,2,14,0,0,0,0,0,0,0,0;55,2,121,1,0,");
    GameRun.waitUntil("the result", () -> GameRun.dialog() != null);
    assertTrue(GameRun.shown(GameRun.dialog()).stream().anyMatch(text -> text.startsWith("Battle on map 11 ")));
  }

  /** From the main screen, a travel to map 12 and the battle there fled: the main screen comes back. */
  static void flee()
  {
    GameRun.tapView(4);
    GameRun.waitFor(MapView.class);
    GameRun.tapRegion(node(12));
    GameRun.waitFor(GamePanel.class);
    GameRun.tapView(1009);
    GameRun.waitFor(MainMenuView.class);
  }

  /**
   * Fleeing leaves the battle: the main screen comes back and the battle counts as lost. A second
   * Flee tapped while the fled round plays is not carried into the next battle, whose first turn
   * waits for the player.
   */
  @Test
  public void fleeingLosesTheBattle() throws Exception
  {
    GameRun.tapView(4);
    GameRun.waitFor(MapView.class);
    GameRun.tapRegion(node(12));
    GameRun.waitFor(GamePanel.class);
    turn();
    GameRun.tapView(1009);
    // The pause lets the fled round start, so the second Flee lands while that round plays; that
    // is the case whose carry-over is checked.
    Thread.sleep(150);
    GameRun.tapView(1009);
    GameRun.waitFor(MainMenuView.class);
    assertTrue(GameRun.server.queries.stream().anyMatch(q -> q.contains("t=33&map=12&res=2")));
    GameRun.waitUntil("the outcome", () -> GameRun.dialog() != null);
    GameRun.tapView(4003);
    GameRun.tapView(4);
    GameRun.waitFor(MapView.class);
    GameRun.tapRegion(node(12));
    GameRun.waitFor(GamePanel.class);
    turn();
    // A round still at 0 on the new battle's first turn shows the second Flee did not end its
    // first round.
    assertEquals(0, GameView.gameState.round);
  }

  /**
   * The battle panel's chat field and its emoticon entry: the grid opens over the battle, and a
   * picked emoticon goes into the field and closes the grid.
   */
  @Test
  public void anEmoticonGoesIntoTheBattleChatField()
  {
    openMap();
    GameRun.tapRegion(node(12));
    GameRun.waitFor(GamePanel.class);
    GameRun.tapView(1004);
    // The field is cleared first, so the length check counts only the picked emoticon.
    GameRun.tap(GamePanel.clearButton);
    GameRun.tap(GameView.bottomPanel.findViewById(0));
    // dialogThird holds the grid; having a parent means it is attached over the battle.
    KeypadPanel grid = GameView.dialogThird;
    assertNotNull(grid.getParent());
    GameRun.tap(grid.findViewById(app.game.EmojiPanel.emojiGrid[0][0]));
    assertEquals(null, grid.getParent());
    // A length of 1 means the emoticon went in as a single character and nothing else was added.
    assertEquals(1, GamePanel.inputField.getText().length());
  }
}
