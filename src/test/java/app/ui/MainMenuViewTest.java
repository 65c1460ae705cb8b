package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.ScreenConst;
import app.game.Unit;
import app.game.UnitStats;
import app.game.World;
import app.map.LevelMap;
import com.perception.soc.hk.MainActivity;
import server.GameServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainMenuViewTest
{
  private GameServerStandIn server;
  private ActivityController<MainActivity> controller;

  @Before
  public void startGame() throws Exception
  {
    server = new GameServerStandIn(0);
    server.start();
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    GameStateHelper.serverUrls[0] = server.url();
    GameState.player = new UnitStats();
    GameState.player.level = 10;
    GameState.currentMap = new LevelMap();
    GameState.currentMap.id = 3;
    Unit.units = new Unit[25];
    World.pendingQuestId = -1;
    World.autoWalking = false;
  }

  @After
  public void stopGame() throws Exception
  {
    // the requests the walks and routes sent are answered and their replies dropped, so no later test reads them
    long end = System.currentTimeMillis() + 10000;
    while(GameState.config != null && GameState.config.queue.size() > 0 && System.currentTimeMillis() < end) {
      Thread.sleep(20);
    }
    while(GameState.readPacket() != null) {
    }
    GameState.busy = false;
    controller.pause().stop().destroy();
    server.stop();
    GameState.player = null;
    GameState.currentMap = null;
    GameView.mainMenu = null;
    Unit.units = new Unit[25];
  }

  private static Unit quest(int id, String name, String goal, int have, int need)
  {
    Unit quest = new Unit();
    quest.id = (short) id;
    quest.label = name;
    quest.attackLabel = goal;
    quest.attackHave = (byte) have;
    quest.attackNeed = (byte) need;
    return quest;
  }

  /** The main menu lists the player's quests: each with its name, its id and its first goal's text. */
  @Test
  public void mainMenuListsThePlayersQuests()
  {
    Unit.units[0] = quest(7, "Ore", "Dig", 2, 5);
    Unit.units[1] = quest(8, "Wolf", "Hunt", 3, 3);
    MainMenuView menu = new MainMenuView(MainActivity.instance);

    assertEquals("Ore", menu.questNames.elementAt(0));
    assertEquals("Wolf", menu.questNames.elementAt(1));
    assertEquals(7, MainMenuView.questIds.elementAt(0));
    assertEquals(2, menu.questStates.size());
    assertEquals("Dig", MainMenuView.firstGoalTexts.elementAt(0));
    assertEquals("--", MainMenuView.secondGoalTexts.elementAt(0));
    // the rows sit in the quest panel; the open quest's title takes id 28, the done one id 29
    assertNotNull(menu.questScroll.findViewById(28));
    assertNotNull(menu.questScroll.findViewById(29));
  }

  /**
   * A quest with no hand-in map leaves the player where they stand (the walk to a quest's target
   * and the route to another map are ItemsShopQuestsTest's, from the quest screen).
   */
  @Test
  public void aQuestWithNoHandInMapLeavesThePlayerWhereTheyStand()
  {
    Unit noHandIn = quest(9, "Tea", "Brew", 1, 1);
    noHandIn.priceA = -1;
    MainMenuView.goToQuestSubmit(noHandIn);
    assertFalse(World.autoWalking);
    assertEquals(-1, World.pendingQuestId);
  }

  /** From the chest level on, a frame of the main menu has the page handler add the chest button (id 44). */
  @Test
  public void chestLevelBringsTheChestButton()
  {
    GameState.player.level = MainMenuView.iconLevel;
    MainMenuView menu = new MainMenuView(MainActivity.instance);
    GameView.mainMenu = menu;
    menu.drawContent(new Canvas(Bitmap.createBitmap(ScreenConst.width, ScreenConst.height, Bitmap.Config.ARGB_8888)), new Paint());
    shadowOf(Looper.getMainLooper()).idle();

    assertNotNull(menu.chestButton);
    assertEquals(44, menu.chestButton.getId());
    assertTrue(menu.chestButton.getParent() == menu);
  }
}
