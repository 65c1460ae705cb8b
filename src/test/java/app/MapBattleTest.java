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
    assertTrue(GameRun.texts.contains("Map 11"));
    return map;
  }

  /** The index of the map node id on the map (its tap region's key). */
  static int node(int id)
  {
    for(int i = 0; i < LevelRange.pool.size(); i++) {
      if(((LevelRange) LevelRange.pool.elementAt(i)).id == id) {
        return i;
      }
    }
    throw new AssertionError("no node " + id);
  }

  @Test
  public void theMapClosesToTheMainScreen()
  {
    openMap();
    GameRun.tapView(0);
    GameRun.waitFor(MainMenuView.class);
  }

  @Test
  public void aTravelOnTheMapStartsABattleThatPlaysToItsEndAndTheResultShows() throws Exception
  {
    openMap();
    GameRun.tapRegion(node(12));
    GamePanel panel = GameRun.waitFor(GamePanel.class);
    assertEquals(12, GameState.currentMapId);
    assertSame(panel, GameView.chatWindow);
    GameRun.waitUntil("a round played", () -> GameView.gameState == null || GameView.gameState.round >= 1);
    GameRun.save("battle");
    assertTrue(GameRun.texts.contains("Beast 12-1"));

    GameRun.waitFor(MainMenuView.class);
    assertTrue(GameRun.server.queries.stream().anyMatch(q -> q.contains("t=33&map=12")));
    GameRun.waitUntil("the result", () -> GameRun.dialog() != null);
    assertTrue(GameRun.shown(GameRun.dialog()).stream().anyMatch(text -> text.startsWith("Battle on map 12 ")));
    assertEquals(null, GameView.gameState);
  }

  /** Fleeing leaves the battle: the main screen comes back and the battle counts as lost. */
  @Test
  public void fleeingLosesTheBattle()
  {
    openMap();
    GameRun.tapRegion(node(12));
    GameRun.waitFor(GamePanel.class);
    GameRun.tapView(1009);
    GameRun.waitFor(MainMenuView.class);
    assertTrue(GameRun.server.queries.stream().anyMatch(q -> q.contains("t=33&map=12&res=2")));
  }

  /**
   * The battle panel's chat field and its emoticon entry: the grid opens, a picked emoticon goes
   * into the field, and the battle goes on to its end.
   */
  @Test
  public void anEmoticonGoesIntoTheBattleChatField()
  {
    openMap();
    GameRun.tapRegion(node(12));
    GameRun.waitFor(GamePanel.class);
    GameRun.tapView(1004);
    GameRun.tap(GamePanel.clearButton);
    GameRun.tap(GameView.bottomPanel.findViewById(0));
    KeypadPanel grid = GameView.dialogThird;
    assertNotNull(grid.getParent());
    GameRun.tap(grid.findViewById(app.game.EmojiPanel.emojiGrid[0][0]));
    assertEquals(null, grid.getParent());
    assertEquals(1, GamePanel.inputField.getText().length());
    GameRun.waitFor(MainMenuView.class);
  }
}
