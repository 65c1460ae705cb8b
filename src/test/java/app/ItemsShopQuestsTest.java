/*
 * Plays the bag, shop, payment, quests, activities, refresh, revive and farm through the real
 * screens. Each test starts MainActivity against the GameServerStandIn and enters as a new
 * character named Tamsin. It then taps views by id or text, waits on GameRun for the game to
 * settle, and checks what the screens show, the commands queued and the queries the server
 * recorded. Some steps save frames under target/. stop() clears Action.current, so the next test
 * starts with it null.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.game.Action;
import app.game.Command;
import app.game.GameState;
import app.game.GameView;
import app.game.Item;
import app.game.Unit;
import app.ui.DialogView;
import app.ui.HomeScreen;
import app.ui.ItemInfoDialog;
import app.ui.ItemListPanel;
import app.ui.MainMenuView;
import app.ui.MainMenuView2;
import app.ui.MainScreen;
import app.ui.OptionDialog;
import app.ui.ShopView;
import app.ui.TabPanel;
import app.ui.WeeklySchedulePanel;
import com.lantenor.sdk.lantenorTool.pay.PayForm;
import com.perception.soc.hk.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics, so bitmaps and text are really drawn. The qualifiers fix a 360x640 dp screen at
 * xhdpi, which the width and on-screen checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ItemsShopQuestsTest
{
  @Before
  public void enter() throws Exception
  {
    GameRun.start();
    GameRun.enterGameAs("Tamsin");
  }

  @After
  public void stop()
  {
    GameRun.stop();
    // a quest's script left waiting on its dialog
    Action.current = null;
  }

  /** Waits for a tip (MessageHandler mode 13 what 542) that starts with text. */
  private static void waitForTip(String text)
  {
    // getTextOfLatestToast is null until a toast has shown; startsWith lets the tip carry more
    // after the text.
    GameRun.waitUntil("a tip " + text, () -> ShadowToast.getTextOfLatestToast() != null
        && ShadowToast.getTextOfLatestToast().startsWith(text));
  }

  /** The shop on its first goods tab (its fourth tab, tag "3"), with the goods the server sent. */
  private static ShopView goods()
  {
    GameRun.tapView(19);
    ShopView shop = GameRun.waitFor(ShopView.class);
    // a tap on the tab (Robolectric's TabHost keeps its tabs to itself, so the tab is picked as the
    // tap picks it)
    shop.tabBar.setCurrentTab(2);
    // The goods arrive in a reply after the screen appears, so items is waited on as well as the
    // shop being the top window.
    GameRun.waitUntil("the goods", () -> ShopView.currentInstance.items != null && GameRun.view().topWindow() == ShopView.currentInstance);
    return ShopView.currentInstance;
  }

  @Test
  public void theBagOpensWithThePlayersItemsAndCloses() throws Exception
  {
    GameRun.tapView(11);
    ItemListPanel bag = GameRun.waitFor(ItemListPanel.class);
    // The server names items by their slot and the player's id, and the assertion rebuilds that
    // name.
    assertEquals("item 21 of " + GameState.player.playerId, GameState.player.inventory.getItemAt(21).displayName);
    // its list is the store's page 3, its grid the bag
    assertEquals("page 3 item 1 of " + GameState.player.playerId, ((Item) bag.items.get(0)).displayName);
    // its money strip: the player's gold (stat 17, 100 at level 1)
    assertTrue(GameRun.shown(bag).toString(), GameRun.shown(bag).contains("100"));
    GameRun.frame();
    // The store title is only drawn, never a TextView, so frame() runs first to fill texts.
    assertTrue(GameRun.texts.toString(), GameRun.texts.contains("Store items(2/50)"));
    GameRun.save("bag");

    // an item's own menu: using one of its three queues the use and says so
    GameRun.tapView(20);
    GameRun.waitUntil("the item's menu", () -> GameRun.dialog() instanceof HomeScreen);
    GameRun.save("bag-item");
    // its rows lie within the screen
    int[] at = new int[2];
    GameRun.find("Use one").getLocationOnScreen(at);
    // The row's bottom, its screen top plus its height, must not pass the game view's height.
    assertTrue(at[1] + GameRun.find("Use one").getHeight() <= GameRun.view().getHeight());
    GameRun.tapText("Use one");
    GameRun.waitUntil("the item used", () -> GameRun.dialog() instanceof DialogView);
    // Reads the queue from its end, so only the latest command counts.
    Command use = (Command) Command.queue.lastElement();
    assertEquals(15, use.opcode);
    assertEquals(2, use.arg1);
    assertEquals(20, use.shortArg2);
    GameRun.tapView(4003);
    // put in the store, whose list gains it
    GameRun.tapView(20);
    GameRun.waitUntil("the item's menu", () -> GameRun.dialog() instanceof HomeScreen);
    GameRun.tapText("Put in Store items");
    // The title read "Store items(2/50)" before, so the list grows from 2 entries to 3.
    assertEquals(3, bag.items.size());
    // Clicks the child just before the title view in the bag's children, which closes the bag.
    GameRun.tap(bag.getChildAt(bag.indexOfChild(bag.titleView) - 1));
    GameRun.waitUntil("the main screen", () -> GameRun.view().topWindow() == GameView.mainMenu);
  }

  @Test
  public void theShopSellsForGameMoneyAndSaysWhenItFallsShort() throws Exception
  {
    ShopView shop = goods();
    GameRun.tapView(1000);
    GameRun.tapView(5005);
    GameRun.tapView(4003);
    // The tip comes from the server and names goods 0 and the player's id.
    waitForTip("bought 1 of goods 0 for player " + GameState.player.playerId);
    // the purchase's own message closes
    GameRun.tapView(4003);

    // the third goods cost 60, the player holds 50
    GameRun.tapView(1002);
    GameRun.tapView(5005);
    GameRun.tapView(4003);
    GameRun.waitUntil("the out-of-money prompt", () -> GameRun.dialog() != null && GameRun.dialog().kind == 28);
    assertNotNull(GameRun.find("Not enough money, top up now?"));
    GameRun.save("shop-short");
    // its OK opens the shop anew on the top-ups' tab, with their offers
    GameRun.tapView(4003);
    // The reopened shop is a new ShopView instance, so comparing identity with the old one tells
    // them apart.
    GameRun.waitUntil("the top-ups", () -> ShopView.currentInstance != shop && ShopView.currentInstance.itemIds != null);
    assertEquals(0, ShopView.currentInstance.currentTab);
    assertTrue(!GameRun.view().windows.contains(shop));

    // the exchange tab: 5 of the player's silver for gems, confirmed, goes out as the exchange
    ShopView.currentInstance.tabBar.setCurrentTab(1);
    // its rates, the title, and the header's tabs and close lie on the screen, the rates below the tabs
    GameRun.save("shop-rates");
    ShopView rates = ShopView.currentInstance;
    assertTrue(rates.titleLabel.getText().toString().startsWith("1 Silver = 10 Gems"));
    for(int i = 0; i < rates.getChildCount(); i++) {
      View child = rates.getChildAt(i);
      // Each child must lie vertically within the shop, from 0 to its height.
      assertTrue(i + ": " + child.getTop(), child.getTop() >= 0 && child.getBottom() <= rates.getHeight());
    }
    assertTrue(rates.titleLabel.getTop() >= rates.tabBar.getBottom());
    GameRun.tap(SettingsTest.clickable(ShopView.currentInstance, app.ui.ActionClickListener.class, "mode", 1));
    GameRun.waitUntil("the amount's dialog", () -> GameRun.dialog() != null && GameRun.dialog().kind == 245);
    ((DialogView) GameRun.dialog()).inputOne.setText("5");
    GameRun.tap(SettingsTest.clickable(GameRun.dialog(), app.ui.ViewClickListener.class, "mode", 7));
    GameRun.waitUntil("its confirm", () -> GameRun.dialog() != null && GameRun.dialog().kind == 248);
    // At 1 Silver = 10 Gems, 5 silver comes to 50 Gems in the confirm.
    assertTrue(GameRun.message(), GameRun.message().startsWith("Exchange 5 Silver for 50 Gems"));
    GameRun.save("shop-exchange");
    GameRun.tapView(4003);
    waitForTip("traded 5 silver for gems for player " + GameState.player.playerId);
  }

  @Test
  public void aRealMoneyPickGoesToThePaymentFormWhichRefusesIt() throws Exception
  {
    GameRun.tapView(19);
    GameRun.waitUntil("the shop's offers", () -> ShopView.currentInstance.itemIds != null);
    GameRun.tap(ShopView.currentInstance.itemIcons[1]);
    // Robolectric records the started Intent instead of launching it, so the form is built from
    // that Intent by hand.
    Intent form = shadowOf(MainActivity.instance).getNextStartedActivity();
    assertEquals(PayForm.class.getName(), form.getComponent().getClassName());
    PayForm pay = Robolectric.buildActivity(PayForm.class, form).setup().get();
    pay.phoneInput.setText("5550100");
    pay.codeInput.setText("1234");
    // its OK (the form's fourth view) sends the payment, which no payment service takes
    ((android.view.ViewGroup) ((android.view.ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(3).performClick();
    // Sending the payment finishes the form.
    assertTrue(pay.isFinishing());
    // Pausing and resuming MainActivity acts as the return from the form, and the tip follows.
    GameRun.controller.pause().resume();
    waitForTip("product 1001 x1: not paid (-1)");
  }

  @Test
  public void aQuestIsFollowedToItsNpcWhoseMenuAndItemDialogComeUp() throws Exception
  {
    GameRun.tapView(22);
    MainScreen quests = GameRun.waitFor(MainScreen.class);
    // Waits for unit 1 as well as the list's view 1001, since the tests below use both.
    GameRun.waitUntil("the quests", () -> Unit.units[1] != null && quests.findViewById(1001) != null);
    GameRun.frame();
    assertTrue(GameRun.texts.toString(), GameRun.texts.contains("quest 102 for " + GameState.player.playerId));

    // quest 101 is done at 5,7 of the player's map: its dialog's "go" walks there
    npcMenu();
    // After the walk the player stands at x 5, quest 101's column.
    assertEquals(5, GameState.player.tileX);
    GameRun.save("quest-npc");
    GameRun.tap(GameRun.dialog().findViewById(0));
    GameRun.waitUntil("the quest's item dialog", () -> GameRun.dialog() instanceof ItemInfoDialog);
    assertEquals(2, ItemInfoDialog.entries.size());
    GameRun.save("quest-items");
    // its rewards by name
    assertTrue(GameRun.shown(GameRun.dialog()).containsAll(java.util.Arrays.asList("item 10001", "item 10002")));
  }

  /** Quest 102 stands on the next map: its route ends there, and the quests are asked for on that map. */
  @Test
  public void aRouteToTheNextMapPutsThePlayerOnIt() throws Exception
  {
    GameRun.tapView(22);
    GameRun.waitUntil("the quests", () -> GameRun.view().topWindow().findViewById(1001) != null);
    GameRun.tapView(1001);
    GameRun.tapView(100);
    GameRun.waitUntil("the NPC's menu", () -> GameRun.dialog() instanceof OptionDialog);
    // The route query from map 0 to map 1 must have reached the server.
    GameRun.sent("from=0&to=1");
    // The click goes to the parent of the text's view, the row that holds it.
    GameRun.tap((android.view.View) GameRun.find("Exchange ticket").getParent());
    GameRun.waitUntil("the shop's answer", () -> GameRun.dialog() instanceof DialogView);
    GameRun.tapView(4003);
    GameRun.tapView(22);
    // Reopening the quests must ask for them on map 1.
    GameRun.sent("quests=1&map=1");
  }

  /** The first quest's "go": the walk to its NPC, whose menu comes up. */
  static void npcMenu()
  {
    GameRun.tapView(1000);
    GameRun.tapView(100);
    GameRun.waitUntil("the NPC's menu", () -> GameRun.dialog() instanceof OptionDialog);
  }

  /** The NPC's menu lists the actors it points to and its moves; a move picked goes out as the player's move. */
  @Test
  public void anNpcsMoveIsSentAsThePlayersMove() throws Exception
  {
    GameRun.tapView(22);
    GameRun.waitUntil("the quests", () -> GameRun.view().topWindow().findViewById(1000) != null);
    npcMenu();
    assertNotNull(GameRun.find("Ask npc 6,7"));
    GameRun.tap((android.view.View) GameRun.find("Travel to map 6").getParent());
    // command 4 to tile 5,7 of map 6, for the player, in the sync's queue
    String move = "&q=4,5,7,0,0,0,0,0,0," + GameState.player.id + ",6";
    // The same query must also start with r=13&.
    GameRun.waitUntil(move, () -> GameRun.server.queries.stream().anyMatch(q -> q.startsWith("r=13&") && q.endsWith(move)));
  }

  @Test
  public void theActivitiesComeAfterTheirReplyAndClose() throws Exception
  {
    GameRun.tapView(6);
    WeeklySchedulePanel activities = GameRun.waitFor(WeeklySchedulePanel.class);
    assertEquals(2, WeeklySchedulePanel.scheduleRows.size());
    GameRun.tap(activities.toggleButton);
    GameRun.waitUntil("the main screen", () -> GameRun.view().topWindow() == GameView.mainMenu);
  }

  @Test
  public void refreshSyncsThePlayerWithTheServer() throws Exception
  {
    Object before = GameState.player;
    int views = GameView.mainMenu.getChildCount();
    GameRun.tapView(8);
    // Compared by identity, since a refresh replaces the player object.
    GameRun.waitUntil("the player again", () -> GameState.player != before);
    assertEquals("Tamsin", GameState.player.name);
    assertTrue(GameRun.view().topWindow() == GameView.mainMenu);
    // the header is built anew, in place of the old one
    assertEquals(views, GameView.mainMenu.getChildCount());
    // refreshes tapped in a row: the header never reads a player whose pet is not read yet
    for(int i = 0; i < 20; i++) {
      Object last = GameState.player;
      // Two taps 20 ms apart in each of 20 rounds; each round waits for a new player before the
      // next begins.
      GameRun.tapView(8);
      Thread.sleep(20);
      GameRun.tapView(8);
      GameRun.waitUntil("the player again", () -> GameState.player != last);
    }
  }

  /** The revive choices of the town button, for a dead player. */
  private static void reviveWith(String choice)
  {
    GameRun.tapView(7);
    GameRun.waitUntil("the revive choices", () -> GameRun.dialog() instanceof HomeScreen && GameRun.dialog().kind == 201);
    GameRun.tapText(choice);
  }

  /** A lost battle leaves the player dead: the town button (from level 5) offers the revivals. */
  @Test
  public void theTownButtonOffersTheDeadTheirRevival() throws Exception
  {
    GameRun.enterGameAsFirstCharacter();
    // a battle fled is lost; the sync after it brings the player dead; in town, or with the bag's
    // revive item (slot 22) in the sync's queue, the sync's reply brings the player back alive
    for(String choice : new String[] { "Revive in town", "Revive with an item" }) {
      MapBattleTest.flee();
      GameRun.waitUntil("the outcome", () -> GameRun.dialog() instanceof DialogView);
      GameRun.tapView(4003);
      GameRun.tapView(8);
      // The refresh after the lost battle brings the player back dead.
      GameRun.waitUntil("the player dead", () -> GameState.player.isDead());
      Object dead = GameState.player;
      reviveWith(choice);
      GameRun.waitUntil("the player again", () -> GameState.player != dead);
      assertTrue(!GameState.player.isDead());
      // in town the sync's reply puts the player on the town's map (1); the item revives it there
      assertEquals(choice.endsWith("town") ? 1 : 12, GameState.currentMapId);
    }
    // The sync query carries command 14 for the item revive, with slot 22.
    GameRun.sent("&q=14,5,0,22,");
    waitForTip("used item 10022 from slot 22");
    // the HUD's HP bar is full
    MainMenuView main = GameRun.waitFor(MainMenuView.class);
    GameRun.save("revived");
    // The full bar is 55/320 of the screen width: at 720 px (360 dp at xhdpi), 720 * 55 / 320 =
    // 123 in integer division.
    assertEquals(MainActivity.screenWidth * 55 / 320, main.hpBar.getLayoutParams().width);
  }

  /** The farm's buildings, from the social screen's farm page. */
  private static MainMenuView2 farmBuildings()
  {
    TabPanel social = SocialTest.social();
    SocialTest.pickTab(social, 6, "the farm", () -> social.seventhPage.isShown());
    GameRun.tapText("Fields");
    MainMenuView2 farm = GameRun.waitFor(MainMenuView2.class);
    // Slot 4's count reaching 5 is taken as the buildings being loaded.
    GameRun.waitUntil("the buildings", () -> farm.slots[4].count == 5);
    return farm;
  }

  /**
   * The buildings name their places, and their Farm page goes back; the idle place is built with
   * gold; the farm is given up after its warning; each closes the farm's screens.
   */
  @Test
  public void theFarmIsBuiltOnAndGivenUp() throws Exception
  {
    MainMenuView2 farm = farmBuildings();
    // Slot 4's label reads "Sell Lv" followed by its index.
    assertEquals("Sell Lv" + farm.slots[4].index, farm.slotNameViews[4].getText().toString());
    GameRun.tapText("Farm page");
    GameRun.waitFor(TabPanel.class);
    GameRun.tapText("Fields");
    GameRun.tap(GameRun.waitFor(MainMenuView2.class).slotButtons[0]);
    GameRun.waitUntil("the ways to build", () -> GameRun.dialog() != null && GameRun.dialog().kind == 185);
    GameRun.tapText("Build with gold");
    // The gold build reaches the server as a query ending in the xfarmupgrade message.
    GameRun.waitUntil("the build", () -> GameRun.server.queries.stream().anyMatch(q -> q.endsWith("msg=xfarmupgrade+0+1")));
    GameRun.waitFor(MainMenuView.class);
    farmBuildings();
    GameRun.tapText("Give up farm");
    GameRun.tapView(4003);
    // The warning is confirmed before the xfarmdelete message goes out.
    GameRun.waitUntil("the farm given up", () -> GameRun.server.queries.stream().anyMatch(q -> q.endsWith("msg=xfarmdelete")));
    GameRun.waitFor(MainMenuView.class);
    assertNotNull(GameRun.find("The farm is given up"));
  }
}
