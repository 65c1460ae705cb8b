package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Item;
import app.game.ScheduledQuestData;
import app.game.UnitStats;
import app.ui.ActionClickListener16;
import app.ui.ActionClickListener7;
import app.ui.BoardScreen;
import app.ui.ControlPanel2;
import app.ui.DialogView;
import app.ui.MainMenuView;
import app.ui.OptionDialog;
import app.ui.PetCombineView;
import app.ui.PetPanel;
import app.ui.PlayerDetailView;
import app.ui.StatusPanelView;
import app.ui.TabBar;
import app.ui.TabPanel;
import app.ui.TownPanel;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The player's and the pet's screens over the main screen (TownPanel 18 and 48) and their pages,
 * from the main screen's own buttons, with what the stand-in sent for the character entered.
 * Robolectric's TabHost keeps the tab indicators out of its TabWidget, so a tab is picked as the
 * widget's click picks it, with setCurrentTab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerScreensTest
{
  private MainMenuView main;

  @Before
  public void enter() throws Exception
  {
    GameRun.start();
    main = GameRun.enterGameAs("Mira");
  }

  @After
  public void stop()
  {
    GameRun.stop();
  }

  /** Picks the tab of mode on the panel and waits for what it asked for. */
  private static void pick(TownPanel panel, int mode)
  {
    int[] ids = panel.getTabIds();
    for(int i = 0; i < ids.length; i++) {
      if(ids[i] == mode) {
        panel.tabBar.setCurrentTab(i);
      }
    }
    GameRun.waitUntil("tab " + mode, () -> panel.currentMode == mode);
  }

  /** A finger's tap on bar at fraction of its track, dispatched through the root. */
  private static void touchAt(View bar, float fraction)
  {
    int[] at = new int[2];
    bar.getLocationInWindow(at);
    float x = at[0] + bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
    float y = at[1] + bar.getHeight() / 2f;
    bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    GameRun.idle();
  }

  /** Whether a shown text of view holds part. */
  private static boolean shows(View view, String part)
  {
    return GameRun.shown(view).stream().anyMatch(text -> text.contains(part));
  }

  /** The row (its click holder) showing text on the top window. */
  private static View row(String text)
  {
    View label = GameRun.find(text);
    assertNotNull(text, label);
    return (View) label.getParent();
  }

  /**
   * Each tab of the strip is as wide as its word: a tab of its own width (a device's strip gives a
   * tab without one an equal share, which cuts the longer words), by which the strip scrolls.
   */
  private static void tabsWhole(TabBar bar)
  {
    for(TextView label : bar.labels) {
      float word = label.getPaint().measureText(label.getText().toString());
      int width = ((View) label.getParent()).getWidth();
      assertTrue(label.getText() + " in a tab " + width + " wide", width >= word && width <= word + 2);
    }
  }

  /**
   * The portrait opens the player's screen on its status page with the player's name and points;
   * its attributes page shows its level; its home page its money, a thing of the bag picked and
   * two put up for sale; close returns to the main screen.
   */
  @Test
  public void portraitOpensThePlayersScreenAndItsLists() throws Exception
  {
    GameRun.tapView(55555);
    TownPanel town = GameRun.waitFor(TownPanel.class);
    assertEquals(18, town.kind);
    assertSame(town, GameView.townPanel);
    assertTrue(town.currentView instanceof StatusPanelView);
    assertTrue(shows(town, "Mira"));
    // the screen's background spans it: its top corners alike, no 320x480 block at the top left
    Bitmap shot = GameRun.frame();
    assertEquals(shot.getPixel(2, 2), shot.getPixel(shot.getWidth() - 2, 2));
    assertTrue(GameRun.texts.toString(), GameRun.texts.contains("12"));

    pick(town, 4);
    List<String> rows = GameRun.shown(town.currentView);
    assertEquals("1", rows.get(rows.indexOf("Level") + 1));
    // the money of level 1: gold 100, gems 5, silver 50
    pick(town, 9);
    assertEquals(Arrays.asList("100", "5", "50"), GameRun.shown(town.currentView));
    // things put up for sale: one tapped shows above the grid, which stays, its Sell button and
    // close on the screen; Sell asks for its prices, a price past 50000 is refused, Confirm lists it
    ControlPanel2 home = (ControlPanel2) town.currentView;
    for(int slot = 21; slot <= 22; slot++) {
      GameRun.touch(home.gridLayout.findViewById(slot));
      assertTrue(shows(home.bottomLayout, "item " + slot + " of " + GameState.player.playerId));
      View putUp = GameRun.findText(home.bottomLayout, "Sell");
      assertTrue(putUp.getRight() + " on 720", putUp.getRight() <= 720 && home.gridLayout.isShown());
      GameRun.touch(putUp);
      home.inputA.setText(slot == 21 ? "60000" : "120");
      GameRun.touch(GameRun.find("Confirm"));
      if(slot == 21) {
        assertEquals("Silver out of range, max 50000", GameRun.message());
        GameRun.tapView(4003);
        home.inputA.setText("121");
        GameRun.touch(GameRun.find("Confirm"));
      }
    }
    Item first = GameState.player.inventory.getSlotAt((short) 21), second = GameState.player.inventory.getSlotAt((short) 22);
    assertEquals(Arrays.asList(first, second), home.items);
    GameRun.save("player-home");
    // a sale row tapped, its Withdraw takes the thing off sale: the list keeps the other, the grid
    // has its slot again and Open shop's r=77 carries only the other (its code ends its entry)
    GameRun.touch(home.listView.getChildAt(0));
    // (a list clicks its row once the row has shown pressed for a while)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    GameRun.touch(GameRun.find("Withdraw"));
    assertEquals(Arrays.asList(second), home.items);
    assertNotNull(home.gridLayout.findViewById(21));
    GameRun.save("player-home-withdrawn");
    GameRun.tapText("Open shop");
    GameRun.sent("r=77&");
    assertTrue(GameRun.server.queries.toString(), GameRun.server.queries.stream().anyMatch(q -> q.matches("r=77&.*&sl=[0-9A-F]{16}" + String.format("%08X", second.itemCode))));

    // its nine tabs (Missions, Achievements) whole in the strip, which scrolls
    tabsWhole(town.tabBar);
    GameRun.tapView(20000);
    assertSame(main, GameRun.waitFor(MainMenuView.class));
  }

  /**
   * A stat bar tapped left of its middle lowers the stat for silver (one r=24 of twice the
   * points); another bar then touched and let go where it stands buys nothing more.
   */
  @Test
  public void aLoweredStatIsBoughtOnce() throws Exception
  {
    GameRun.tapView(55555);
    StatusPanelView status = (StatusPanelView) GameRun.waitFor(TownPanel.class).currentView;
    touchAt(status.progressBars[0], 0.2f);
    GameRun.sent("&t=15&n=14");
    GameRun.tapView(4003);
    touchAt(status.progressBars[1], 0.5f);
    GameRun.waitUntil("the touch answered", () -> true);
    assertEquals(1, GameRun.server.queries.stream().filter(q -> q.startsWith("r=24&") && q.endsWith("&t=15&n=14")).count());
    assertEquals(-7, status.tmpDeltas[0]);
  }

  /**
   * While the player sells (state 3 in slot, which the test sets: no reply sets it yet) the home
   * tab asks for the player's home and lists the things the stand-in says are put up there.
   */
  @Test
  public void homeTabListsTheThingsOnSale() throws Exception
  {
    GameState.player.slot = 3;
    GameRun.tapView(55555);
    TownPanel town = GameRun.waitFor(TownPanel.class);
    pick(town, 9);
    ControlPanel2 home = (ControlPanel2) town.currentView;
    GameRun.waitUntil("the things on sale", () -> home.items.size() == 3);
    // the list's part, with its close bar at the bottom, ends above the money strip
    for(int i = 0; i < home.getChildCount(); i++) {
      View child = home.getChildAt(i);
      if(child instanceof TextView && ((TextView) child).getText().toString().equals("" + GameState.player.critBonus)) {
        assertTrue(home.headerLayout.getBottom() + " > " + child.getTop(), home.headerLayout.getBottom() <= child.getTop());
      }
    }
    int owner = GameState.player.id;
    GameRun.sent("&oid=" + owner);
    assertEquals("thing 2 of " + owner, ((Item) home.items.get(1)).displayName);
    assertEquals(200, ((Item) home.items.get(1)).spawnX);
    assertTrue(shows(home, "thing 3 of " + owner + "X3"));
    GameRun.save("home-on-sale");
    // its button closes the stall (command 15 of kind 5), which only a seller has
    GameRun.tapText(GameStateHelper.getResString(2131626397) + "Shop");
    GameRun.sent("&d=15,5,0,0,");
  }

  /**
   * The small left button opens the player's screen on its second page, the equipment board; the
   * screen asks for the bag's page from slot 50, a page tab picked asks for a page that has not
   * come and shows what the stand-in sent; the board's repair says when nothing needs it; the
   * points its picks give, spent on the status page, stay spent at the next sync.
   */
  @Test
  @Config(shadows = {GameRun.DeviceTabHost.class, GameRun.DeviceTabSpec.class})
  public void leftButtonOpensTheEquipmentPageAndItsBagPage() throws Exception
  {
    GameRun.tap(main.leftSmallButton);
    TownPanel town = GameRun.waitFor(TownPanel.class);
    assertEquals(1, town.currentMode);
    BoardScreen board = (BoardScreen) town.currentView;
    int pid = GameState.player.playerId;
    GameRun.sent("r=42&pid=" + pid + "&store=0");
    GameRun.waitUntil("the page", () -> GameState.player.inventory.getSlotAt((short) 51) != null);
    assertEquals("page 0 item 2 of " + pid, GameState.player.inventory.getSlotAt((short) 51).displayName);
    // the page strip spans the board (a device measures a strip without a size 0 wide)
    assertEquals(board.getWidth(), board.tabHost.getChildAt(0).getWidth());
    // a finger on tab n's label shows page n - 1, again after another page (Android's own TabHost)
    for(int tab : new int[] { 1, 2, 1, 3, 1, 2 }) {
      GameRun.touch(board.tabHost.labels[tab]);
      GameRun.waitUntil("page " + tab, () -> BoardScreen.itemList.size() == 2
          && ((Item) BoardScreen.itemList.get(0)).displayName.startsWith("page " + (tab - 1)));
    }
    GameRun.sent("r=42&pid=" + pid + "&store=1");
    GameRun.waitUntil("its icons", () -> board.pageLayout.getChildCount() == 2);
    // an icon tapped picks its item, which the lock and the refine, hidden till then, act on
    assertFalse(board.findViewById(20030).isShown());
    GameRun.tap(board.pageLayout.getChildAt(1));
    Item picked = GameState.player.inventory.getSlotAt((short) 81);
    assertSame(picked, board.selectedItem);
    // the info label totals the picked items' refining values (the stand-in's slot 81: 2)
    assertEquals("2", board.infoLabel.getText().toString());
    GameRun.save("equipment-page");
    // the buttons shown show their pictures
    for(int id = 20000; id <= 20102; id = id == 20030 ? 20100 : id + 1) {
      View button = board.findViewById(id);
      assertTrue("button " + id, !button.isShown() || ((android.widget.ImageView) button).getDrawable() != null);
    }
    GameRun.tapView(20030);
    assertEquals(1, picked.maxDurability);
    GameRun.tapView(20018);
    GameRun.sent("&d=14,1,0,0,0,0,0,0,0," + GameState.player.id + "," + picked.itemCode);
    GameRun.tapView(20024);
    assertEquals("Nothing to repair", GameRun.message());
    // picked again (the lock unframed it), its points are what the points button asks about
    GameRun.tapView(4003);
    GameRun.tap(board.pageLayout.getChildAt(1));
    GameRun.tapView(20017);
    assertTrue(shows(GameRun.dialog(), "Turn the picked items into points?"));
    // the confirm (572, which reports to the player's screen) closes on Close; its Confirm sends
    // the picks' points (2) to the player's points, stat 79, which the limit's warning reads
    GameRun.save("equipment-points");
    GameRun.tapText("Close");
    assertNull(GameRun.dialog());
    GameRun.tapView(20017);
    GameRun.tapText("Confirm");
    GameRun.sent("&d=12,79,0,0,0,0,0,0,0," + GameState.player.typeCode + ",2&");
    assertNull(GameRun.dialog());
    GameState.player.setStat((byte) 79, 99);
    GameRun.tapView(20017);
    assertTrue(shows(GameRun.dialog(), "over the point limit"));
    // the sync brings the points the server keeps (2); spent on the status page's first row
    // (stat 4) and confirmed, the next sync keeps them spent there
    GameRun.tapText("Close");
    GameRun.tapView(20000);
    sync();
    assertEquals(2, GameState.player.getStat((byte) 79));
    GameRun.tapView(55555);
    GameRun.waitFor(TownPanel.class);
    int stat = GameState.player.getStat((byte) 4);
    int hp = GameState.player.getStat((byte) 2);
    GameRun.tapView(1200);
    GameRun.tapView(1200);
    GameRun.tapView(2104);
    GameRun.save("status-points");
    // the points' confirm lists what they change, the maximum HP (stat 2, from stat 4) too
    assertTrue(GameRun.message(), GameState.player.getStat((byte) 2) > hp
        && GameRun.message().contains(":" + hp + "->" + GameState.player.getStat((byte) 2)));
    GameRun.tapText("Ok");
    GameRun.sent("&d=12,4,0,0,0,0,0,0,0," + GameState.player.typeCode + ",2;");
    sync();
    assertEquals(stat + 2, GameState.player.getStat((byte) 4));
    assertEquals(0, GameState.player.getStat((byte) 79));
  }

  /** The refresh of the main screen: the player as the server sends it anew. */
  private static void sync()
  {
    Object before = GameState.player;
    GameRun.tapView(8);
    GameRun.waitUntil("the player again", () -> GameState.player != before);
  }

  /** The pet's portrait opens the pet's screen: the pet the stand-in gave the character. */
  @Test
  public void petPortraitOpensThePetsScreen() throws Exception
  {
    GameRun.tapView(22222);
    TownPanel pet = GameRun.waitFor(TownPanel.class);
    assertEquals(48, pet.kind);
    assertSame(GameState.player.child, pet.player);
    assertTrue(shows(pet, "Mira's pet"));
    GameRun.save("pet-screen");
    // the caption right of the chart ends where the rows beside it (Title) start
    View intellect = GameRun.find("Intellect");
    for(int i = 0; i < pet.currentView.getChildCount(); i++) {
      View child = pet.currentView.getChildAt(i);
      if(child instanceof TextView && ((TextView) child).getText().toString().contains("Title")) {
        assertTrue(intellect.getRight() + " > " + child.getLeft(), intellect.getRight() <= child.getLeft());
      }
    }
    // its tabs' labels fit the strip side by side, each on one line
    int width = 0;
    for(TextView label : pet.tabBar.labels) {
      ((View) label.getParent()).measure(0, 0);
      width += ((View) label.getParent()).getMeasuredWidth();
    }
    assertTrue(width + " > " + pet.tabBar.getWidth(), width <= pet.tabBar.getWidth());
    // the attributes page: a row per stat, each named
    pick(pet, 23);
    assertTrue(shows(pet, "Phys. attack"));
  }

  /**
   * The achievements and titles pages list what the stand-in sent: a done achievement's row shows
   * it with its reward button, which claims the reward; a title's row puts the title on, and the
   * worn title's row takes it off.
   */
  @Test
  public void achievementAndTitleRowsAct() throws Exception
  {
    GameRun.tapView(55555);
    TownPanel town = GameRun.waitFor(TownPanel.class);
    pick(town, 7);
    GameRun.waitUntil("the achievements", () -> town.detailPanel.items.size() == 3);
    GameRun.tap(row("achievement 3(3Lv)"));
    DialogView detail = (DialogView) GameRun.dialog();
    assertEquals(86, detail.kind);
    // its reward, stat 11: exp
    assertTrue(GameRun.message(), GameRun.message().contains("Exp30"));
    GameRun.tapText("Reward");
    GameRun.sent("msg=xachievereward+achievement+3+3");

    pick(town, 8);
    GameRun.waitUntil("the titles", () -> town.confirmView.visibleItems.size() == 3);
    // its frame spans the screen below the tab strip
    View frame = town.confirmView.getChildAt(0);
    assertEquals(town.getWidth(), frame.getWidth());
    assertTrue(frame.getTop() + town.contentLayout.getTop() >= town.tabBar.getBottom());
    GameRun.save("player-titles");
    GameRun.tap(row("title 2"));
    GameRun.sent("msg=xsettitle+2+2");
    assertEquals("title 2", GameState.player.description);
    GameRun.waitUntil("the title worn marked", () -> GameRun.find("Cancel") != null);
    GameRun.tap(row("Cancel"));
    GameRun.sent("msg=xsettitle+0+0");
    assertEquals("", GameState.player.description);
  }

  /** A pet's combine slot is cleared after its confirm: the slot empties, the server is told and the screen is rebuilt once. */
  @Test
  public void petCombineSlotClears()
  {
    UnitStats pet = (UnitStats) GameState.player.child;
    pet.gemSlotCount = 1;
    pet.gemStat1 = 305;
    pet.gemTier1 = 1203;
    GameRun.tapView(22222);
    TownPanel panel = GameRun.waitFor(TownPanel.class);
    pick(panel, 24);
    int views = ((PetPanel) panel.currentView).getChildCount();
    GameRun.tap(panel.currentView.findViewById(1));
    assertEquals(53, GameRun.dialog().kind);
    GameRun.tapView(4003);
    GameRun.sent("msg=xdeletecombinepet+" + pet.playerId + "+1");
    assertEquals(0, pet.gemStat1);
    assertEquals("--", ((PetPanel) panel.currentView).valueViews[0].getText().toString());
    // the rebuilt slots replace the old ones rather than stacking over them
    assertEquals(views, ((PetPanel) panel.currentView).getChildCount());
  }

  /** A ranking row of the social screen brings that player's information: its detail view (590); back closes it. */
  @Test
  public void rankingRowOpensThePlayersDetail() throws Exception
  {
    TabPanel social = SocialTest.social();
    SocialTest.pickTab(social, 3, "the ranking", () -> social.rankPage.items.size() == 3);
    GameRun.tap(social.rankPage.listView.getChildAt(0));
    PlayerDetailView detail = GameRun.waitFor(PlayerDetailView.class);
    assertEquals(590, detail.kind);
    int id = ((ScheduledQuestData) social.rankPage.items.get(0)).countA;
    assertEquals("player " + id, detail.playerData.name);
    assertTrue(shows(detail, "Level：" + (id % 50 + 1)));
    assertTrue(shows(detail, "Title：title " + (id % 3 + 1)));
    // no country rank reads None, not the type names' All
    assertTrue(shows(detail, "Country rank：None"));
    GameRun.tap(SettingsTest.clickable(detail, ActionClickListener16.class, "kind", 0));
    assertSame(social, GameRun.waitFor(TabPanel.class));
  }

  /** An NPC's menu action picked: the quest list's first quest walks to its NPC, whose menu offers it. */
  static void npcAction(String label)
  {
    GameRun.tapView(22);
    GameRun.waitUntil("the quests", () -> GameRun.view().topWindow().findViewById(1000) != null);
    ItemsShopQuestsTest.npcMenu();
    GameRun.tap((View) GameRun.find(label).getParent());
  }

  /** The first pet the picker on top lists. */
  private static void pickFirst()
  {
    GameRun.waitUntil("the picker", () -> GameRun.dialog() instanceof OptionDialog);
    GameRun.tap(row(GameRun.shown(GameRun.dialog()).stream().filter(text -> text.startsWith("pet ")).findFirst().get()));
  }

  /**
   * An NPC's menu actions 20 and 37 open the player's figure view (with its money) and pet
   * combining, where two of the bag's pets picked show what combining them gives and the confirm
   * combines them; back takes each off.
   */
  @Test
  public void menuActionsOpenTheFigureAndCombining() throws Exception
  {
    npcAction("Figure");
    PlayerDetailView figure = GameRun.waitFor(PlayerDetailView.class);
    assertEquals(205, figure.kind);
    assertTrue(GameRun.shown(figure).containsAll(Arrays.asList("100", "5", "50")));
    GameRun.tap(SettingsTest.clickable(figure, ActionClickListener16.class, "kind", 0));
    GameRun.waitFor(MainMenuView.class);
    // the bag, with two pets, came with the player
    npcAction("Combine pets");
    PetCombineView combine = GameRun.waitFor(PetCombineView.class);
    GameRun.tapView(233);
    pickFirst();
    GameRun.tapView(234);
    pickFirst();
    // a pet's name, then its level
    assertEquals("pet 24 of " + GameState.player.playerId + " 5Lv", combine.primaryNameView.getText().toString());
    GameRun.sent("r=44&pid=" + GameState.player.playerId + "&pet1=");
    GameRun.waitUntil("what they give", () -> !combine.statViews[3].getText().toString().isEmpty());
    GameRun.save("pet-combine");
    // each pet's stats on one line in its box
    for(TextView stat : combine.primaryStatViews) {
      assertEquals(stat.getText().toString(), 1, stat.getLineCount());
    }
    GameRun.tapView(235);
    GameRun.waitUntil("the confirm", () -> GameRun.dialog() != null);
    GameRun.save("pet-combine-confirm");
    GameRun.tapText("Confirm");
    GameRun.sent("msg=xcombinepet+24+");
    assertEquals(null, GameRun.dialog());
    assertTrue(GameRun.server.queries.stream().noneMatch(q -> q.startsWith("r=-")));
    GameRun.tap(SettingsTest.clickable(combine, ActionClickListener7.class, "action", 19));
    assertSame(main, GameRun.waitFor(MainMenuView.class));
  }

  /**
   * From level 5 the player's list page names its four slots by a long press on their labels. A
   * name confirmed as the field came (a single space) stores nothing: the names given before stay.
   */
  @Test
  public void aSlotNameLeftBlankKeepsTheNamesGivenBefore() throws Exception
  {
    GameRun.enterGameAsFirstCharacter();
    GameRun.tapView(55555);
    TownPanel town = GameRun.waitFor(TownPanel.class);
    pick(town, 2);
    town.labelViews[1].performLongClick();
    GameRun.waitUntil("the name's dialog", () -> GameRun.dialog() != null && GameRun.dialog().kind == 1006);
    town.nameInput.setText("Attack");
    GameRun.tapView(4003);
    assertEquals("Attack", TownPanel.getSavedLabel("1"));
    town.labelViews[2].performLongClick();
    GameRun.waitUntil("the name's dialog", () -> GameRun.dialog() != null && GameRun.dialog().kind == 1006);
    GameRun.tapView(4003);
    assertEquals("Attack", TownPanel.getSavedLabel("1"));
    assertFalse(GameState.labelNames.contains(""));
    assertFalse(town.labelViews[2].getText().toString().isEmpty());
  }
}
