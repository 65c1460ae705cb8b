/*
 * Exercises the social TabPanel, with its countries, heroes, ranking, friends, black list, cards
 * and farm pages, and the screens they lead to. Every test reaches it through social(), which taps
 * the main screen's social button and waits for three countries. It switches pages with pickTab,
 * which maps a tab type to its index through buildTabNames. Rows act through touch, pickRow and
 * sliding gestures, dialogs are told apart by their kind, and outgoing commands are checked
 * against GameRun.server's recorded queries. textsApart and backButton are shared with
 * SettingsTest, and enterAsKing and moved serve the two king tests.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.Action;
import app.game.CityState;
import app.game.GameState;
import app.game.GameView;
import app.game.Item;
import app.game.ItemTemplate;
import app.game.ScheduledQuestData;
import app.ui.ActionClickListener14;
import app.ui.ActionClickListener16;
import app.ui.CountryView;
import app.ui.InfoView;
import app.ui.LevelPanel;
import app.ui.ListItemClickListener;
import app.ui.ListItemClickListener2;
import app.ui.ListPanel2;
import app.ui.MainMenuView;
import app.ui.MainMenuView2;
import app.ui.MenuClickListener4;
import app.ui.NumberEntryView;
import app.ui.MessagePanel2;
import app.ui.OptionDialog;
import app.ui.PageNavClickListener;
import app.ui.PlayerDetailView;
import app.ui.ScoreTableView;
import app.ui.TabPanel;
import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The social screen (main result 17, TabPanel kind 142) and its pages, from MainActivity with the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SocialTest
{
  @After
  public void stop()
  {
    // The run is stopped before the quest action is cleared, so nothing left by the run can set it
    // again afterwards.
    GameRun.stop();
    // a quest's script left waiting on its dialog
    Action.current = null;
  }

  private static TabPanel openSocial() throws Exception
  {
    GameRun.start();
    GameRun.enterGameAs("Ann");
    return social();
  }

  /** The main screen's social button: the social screen, its countries come. */
  static TabPanel social()
  {
    GameRun.tapView(20);
    TabPanel panel = GameRun.waitFor(TabPanel.class);
    // The count of three countries is what every caller relies on before reading rows.
    GameRun.waitUntil("the countries", () -> panel.firstPage.items.size() == 3);
    return panel;
  }

  /** Picks the tab of type on the panel's tab bar and waits until its page shows what came. */
  static void pickTab(TabPanel panel, int type, String what, java.util.function.BooleanSupplier shown)
  {
    // Tabs are set by position, so the type is mapped to its index in buildTabNames' order. The
    // final check confirms the page really has that type.
    panel.tabBar.setCurrentTab(panel.buildTabNames().indexOf(type));
    GameRun.waitUntil(what, shown);
    assertEquals(type, panel.currentTab);
  }

  /** A finger down and up on the middle of view (a list row takes touches, not clicks). */
  static void touch(View view)
  {
    // The coordinates are relative to the view. Down and up land on the same point at time 0, so
    // no slide is seen and the row reads a tap.
    float x = view.getWidth() / 2f;
    float y = view.getHeight() / 2f;
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    GameRun.idle();
  }

  /** The screen's back button: the image at its top left that takes a click. */
  static View backButton(ViewGroup screen)
  {
    for(int i = 0; i < screen.getChildCount(); i++) {
      View child = screen.getChildAt(i);
      // Only direct children are searched. The first image with a click listener at left 0 wins.
      // With none found, an AssertionError names the screen so the test fails there.
      if(child instanceof ImageView && child.hasOnClickListeners() && child.getLeft() == 0) {
        return child;
      }
    }
    throw new AssertionError("no back button on " + screen);
  }

  /**
   * The texts shown in root (but those of except): none ends past the screen's right edge, and
   * each ends before the next one on its line begins.
   */
  static void textsApart(ViewGroup root, View... except)
  {
    List<View> texts = new ArrayList<>();
    for(int i = 0; i < root.getChildCount(); i++) {
      View child = root.getChildAt(i);
      // Only direct, shown, non-empty TextViews count. Views in except are matched with equals and
      // left out.
      if(child instanceof TextView && child.isShown() && ((TextView) child).length() > 0 && !Arrays.asList(except).contains(child)) {
        int[] at = new int[2];
        child.getLocationOnScreen(at);
        // getLocationOnScreen gives the absolute left, so this also catches a text pushed off the
        // edge by its parents. The bound is strict: a right edge equal to screenWidth fails.
        assertTrue(((TextView) child).getText() + " off the screen", at[0] + child.getWidth() < MainActivity.screenWidth);
        texts.add(child);
      }
    }
    for(View a : texts) {
      for(View b : texts) {
        // Two texts share a line when their tops differ by less than half of b's height. For
        // example, tops 100 and 110 with b 40 high differ by 10, under 20. The left one must then
        // end at or before the right one begins.
        if(a.getLeft() < b.getLeft() && Math.abs(a.getTop() - b.getTop()) < b.getHeight() / 2) {
          assertTrue(((TextView) a).getText() + " over " + ((TextView) b).getText(), a.getRight() <= b.getLeft());
        }
      }
    }
  }

  @Test
  public void socialScreenOpensGoesThroughItsTabsAndClosesBack() throws Exception
  {
    // a new player founds a country under a name of one word
    TabPanel founding = openSocial();
    // The two-word name must be refused with a dialog, and the check at the end of this step finds
    // no query ending in the encoded "+New+land".
    founding.firstPage.input.setText("New land");
    GameRun.tapText("Found");
    GameRun.waitUntil("the name's refusal", () -> GameRun.dialog() != null);
    GameRun.tapView(4003);
    founding.firstPage.input.setText("Avalon");
    GameRun.tapText("Found");
    GameRun.waitFor(MainMenuView.class);
    // The founding query starts with r=25& and ends with the one-word name.
    assertTrue(GameRun.server.queries.stream().anyMatch(q -> q.startsWith("r=25&") && q.endsWith("+Avalon")));
    assertTrue(GameRun.server.queries.stream().noneMatch(q -> q.endsWith("+New+land")));
    GameRun.waitUntil("the tip", () -> GameRun.dialog() != null);
    assertTrue(GameRun.message().endsWith("Avalon"));
    GameRun.tapView(4003);

    TabPanel panel = social();
    assertEquals("country 1", ((ItemTemplate) panel.firstPage.items.get(0)).label);
    pickTab(panel, 3, "the ranking", () -> panel.rankPage.items.size() == 3);
    assertTrue(((ScheduledQuestData) panel.rankPage.items.get(0)).nameA.endsWith(" player 1"));
    assertEquals(4, GameView.needsRefresh);
    // assertSame requires the ranking's model to be the very player object.
    assertSame(GameState.player, panel.rankPage.model);
    // the headers over their columns (the names, then the levels), apart; the player's own rank
    // clear of the screen's edge
    GameRun.save("social-ranks");
    assertEquals("Name(Kinds)", panel.rankPage.hintView.getText().toString());
    assertEquals("Level", panel.rankPage.rankView.getText().toString());
    textsApart(panel.rankPage);
    textsApart(panel.rankPage.container);
    pickTab(panel, 2, "the friends", () -> panel.fourthPage.items.size() == 3);
    assertTrue(((ItemTemplate) panel.fourthPage.items.get(0)).name.startsWith("friend 1 of"));
    // a friend's row: each text ends before the next one on its line begins (the buttons wait
    // off the row's right, for the row's slide)
    ViewGroup row = (ViewGroup) panel.fourthPage.listView.getChildAt(0);
    List<View> buttons = new ArrayList<>();
    for(int i = 0; i < row.getChildCount(); i++) {
      // The row's buttons are left out of the check because they sit off the row's right until it
      // slides.
      if(row.getChildAt(i) instanceof android.widget.Button) {
        buttons.add(row.getChildAt(i));
      }
    }
    textsApart(row, buttons.toArray(new View[0]));
    pickTab(panel, 9, "the cards", () -> panel.petPage.records != null);
    // The cards page holds four records, two of them primary.
    assertEquals(4, panel.petPage.records.length);
    assertEquals(2, panel.petPage.primaryRecords.length);
    GameRun.save("social-marks");
    assertTrue("the marks start under the tab bar", panel.petPage.listView.getTop() >= panel.tabBar.getBottom());
    pickTab(panel, 5, "the black list", () -> panel.sixthPage.items.size() == 3);
    assertTrue(((ItemTemplate) panel.sixthPage.items.get(0)).name.startsWith("blocked 1 of"));
    // the black list's last row can come into view: the list is no taller than its frame
    assertTrue(panel.sixthPage.listView.getLayoutParams().height <= panel.sixthPage.layout.getLayoutParams().height);
    pickTab(panel, 6, "the farm", () -> panel.seventhPage.isShown());
    assertNotNull(GameRun.find("farm of Ann"));
    GameRun.save("social-farm");

    // back: the main screen
    GameRun.tap(backButton(panel));
    GameRun.waitFor(MainMenuView.class);
  }

  @Test
  public void worldWarRecordsShowARecordsDetailAndCloseBack() throws Exception
  {
    TabPanel panel = openSocial();
    GameRun.tapText("World war");
    InfoView wars = GameRun.waitFor(InfoView.class);
    GameRun.waitUntil("the records", () -> wars.entries.size() == 3);
    // Tapping the first record fills infoText with its detail. Its ListItemClickListener kind 1
    // then raises the question of dialog kind 80, whose confirm sends the join for war 1.
    GameRun.tap(wars.listView.getChildAt(0));
    GameRun.waitUntil("the record's detail", () -> wars.infoText.getText().toString().contains("record 1 of"));
    GameRun.save("social-wars");
    // taking part in its war
    GameRun.tap(SettingsTest.clickable(wars.listView.getChildAt(0), ListItemClickListener.class, "kind", 1));
    GameRun.waitUntil("the war's question", () -> GameRun.dialog() != null && GameRun.dialog().kind == 80);
    GameRun.tapView(4003);
    GameRun.sent("xjoinworldwar+1+1");
    GameRun.tap(backButton(wars));
    // Back must return the same TabPanel instance the test opened.
    assertEquals(panel, GameRun.waitFor(TabPanel.class));
  }

  /** Enters the game as the account's level-12 character, the king of its country. */
  private static void enterAsKing() throws Exception
  {
    GameRun.start();
    GameRun.signIn();
    GameRun.tapRegion(8);
    // The dialog must be up before tapView(0), or the tap would land on the main screen.
    GameRun.waitUntil("the district dialog", () -> GameRun.dialog() != null);
    GameRun.tapView(0);
    GameRun.waitFor(MainMenuView.class);
  }

  /**
   * The account's level-12 character is the king of its country: the country page asks for that
   * country; a row's icon tells of its country; a king may not leave, nor join another, but may
   * dismiss the country after its question; the countries' wars list; the contribution gives a
   * line the player covers, counts a line that is no number 0 and refuses what it does not hold.
   */
  @Test
  public void aKingsCountryPage() throws Exception
  {
    enterAsKing();
    // The king's country is derived from the player's id. For example, id 7 gives 7 % 3 + 1 = 2,
    // and ownerIndex must match.
    int country = GameState.player.id % 3 + 1;
    assertEquals(country, GameState.player.ownerIndex);
    TabPanel panel = social();
    // the heroes page (tier 6 and up): the levels' header, the player's level beside its name
    pickTab(panel, 1, "the heroes", () -> panel.secondPage != null && panel.secondPage.items.size() == 3);
    GameRun.save("social-heroes");
    assertEquals("Level", panel.secondPage.countLabel.getText().toString());
    assertTrue(GameRun.shown(panel.secondPage).contains("Level: Lv" + GameState.player.level));
    // the list's title tab shows over it
    assertTrue(panel.secondPage.titleTabs.isShown());
    // the page asked again (after another tab) keeps a single Join button
    pickTab(panel, 0, "the countries", () -> panel.firstPage.isShown());
    // Emptying the heroes list makes the next wait need a fresh reply. Exactly one Join shown then
    // proves the page did not add a second button.
    panel.secondPage.items.clear();
    pickTab(panel, 1, "the heroes again", () -> panel.secondPage.items.size() == 3);
    assertEquals(1, java.util.Collections.frequency(GameRun.shown(panel.secondPage), "Join"));
    pickTab(panel, 0, "the countries", () -> panel.firstPage.isShown());
    GameRun.save("social-country");
    assertEquals("" + country, panel.firstPage.linkLabel.getText().toString().trim());
    // the player's rank in its country (groupStatus), whole in its box
    TextView rank = panel.firstPage.titleLabel;
    assertEquals("King", rank.getText().toString());
    // The text layout's height and first-line width must both fit the view, so "King" shows uncut
    // on one line.
    assertTrue(rank.getLayout().getHeight() <= rank.getHeight() && rank.getLayout().getLineWidth(0) <= rank.getWidth());
    assertEquals(1, ((TextView) GameRun.find("Wars")).getLineCount());
    GameRun.tap(panel.firstPage.linkLabel);
    // The link asks for the player's own country by cid. ActionClickListener14 action 9 is the
    // overview's back to the TabPanel.
    GameRun.sent("type=1&cid=" + country);
    GameRun.tap(SettingsTest.clickable(GameRun.waitFor(CountryView.class), ActionClickListener14.class, "action", 9));
    GameRun.waitFor(TabPanel.class);
    // Mode 1 on row 0 opens the row's info dialog rather than the overview.
    GameRun.tap(SettingsTest.clickable(panel.firstPage.listView.getChildAt(0), ListItemClickListener2.class, "mode", 1));
    GameRun.waitUntil("the country's info", () -> GameRun.dialog() != null);
    assertEquals("country 1 Country", GameRun.message());
    GameRun.tapView(4003);
    GameRun.tap(SettingsTest.clickable(panel.firstPage.listView.getChildAt(1), ListItemClickListener2.class, "mode", 0));
    // another's overview (SettingsTest walks it): a king may not join it
    CountryView other = GameRun.waitFor(CountryView.class);
    GameRun.waitUntil("the overview", () -> other.settings != null);
    GameRun.tapText("Join");
    // A king already has a country, so Join ends in the tip instead of a request.
    GameRun.waitUntil("the tip", () -> GameRun.find("Already in country") != null);
    GameRun.tapView(4003);
    GameRun.tap(SettingsTest.clickable(other, ActionClickListener14.class, "action", 9));
    GameRun.waitFor(TabPanel.class);
    GameRun.tapText("Leave");
    GameRun.waitUntil("the tip", () -> GameRun.dialog() != null);
    assertEquals("A king cannot leave his country", GameRun.message());
    GameRun.tapView(4003);

    // the contribution names its lines and shows what the king holds (five wood put in the bag,
    // whose stand-in pages hold none); each line given goes by its resource's word
    Item wood = new Item();
    // The item goes into slot 29 with tierLevel 5, and the contribution's wood line must then read
    // "5".
    wood.itemCode = 46060;
    wood.tierLevel = 5;
    GameState.player.inventory.slots[29] = wood;
    GameRun.tapText("Contribute");
    NumberEntryView entry = GameRun.waitFor(NumberEntryView.class);
    GameRun.save("social-contribution");
    assertTrue(GameRun.shown(entry).containsAll(Arrays.asList("Silver", "Gems", "Gold", "Wood", "Iron", "Rock")));
    // The silver line shows the player's stat 15.
    assertEquals("" + GameState.player.getStat((byte) 15), entry.valueLabels[0].getText().toString());
    assertEquals("5", entry.valueLabels[3].getText().toString());
    textsApart(entry);
    // Silver gets 37, gems get "2.5", which is no number and counts as 0, and wood gets 5. Only
    // the silver and wood commands are expected.
    entry.digitFields[0].setText("37");
    entry.digitFields[1].setText("2.5");
    entry.digitFields[3].setText("5");
    View give = SettingsTest.clickable(entry, PageNavClickListener.class, "action", 1);
    GameRun.tap(give);
    GameRun.sent("msg=xcontribute+money1+37");
    GameRun.sent("msg=xcontribute+wood+5");
    // 99999999 is more than the player holds, so the give is refused with "Not enough". No gems
    // command has gone out after either give.
    entry.digitFields[0].setText("99999999");
    GameRun.tap(give);
    GameRun.waitUntil("the refusal", () -> GameRun.dialog() != null);
    assertTrue(GameRun.message().startsWith("Not enough"));
    assertTrue(GameRun.server.queries.stream().noneMatch(q -> q.contains("xcontribute+money2")));
    GameRun.tapView(4003);
    GameRun.tap(backButton(entry));

    GameRun.tapText("Wars");
    InfoView wars = GameRun.waitFor(InfoView.class);
    // Opening Wars sends t=25, and the list then waits for its three entries.
    GameRun.sent("t=25");
    GameRun.waitUntil("the wars", () -> wars.entries.size() == 3);
    GameRun.tap(backButton(wars));
    GameRun.waitFor(TabPanel.class);
    GameRun.tapText("Dismiss");
    // Dismiss raises the question of dialog kind 163. Its confirm returns to the main screen and
    // sends xcountrydismiss.
    GameRun.waitUntil("the question", () -> GameRun.dialog() != null && GameRun.dialog().kind == 163);
    GameRun.save("social-dismiss");
    GameRun.tapView(4003);
    GameRun.waitFor(MainMenuView.class);
    GameRun.sent("msg=xcountrydismiss");
    assertTrue("the server takes the command", GameRun.message().startsWith("You dismissed"));
  }

  /**
   * The king's country's map (country * 1000 + 1) comes by the "My country" icon, by Info on his
   * country's overview and by the OK of his country's information (a row's icon); another country's
   * overview tells of it on Info, and the king's War there asks first, by the country's name.
   */
  @Test
  public void aKingGoesToHisCountrysMap() throws Exception
  {
    enterAsKing();
    // The map id is the country times 1000 plus 1. For ownerIndex 2, moved looks for queries
    // containing "t=5&a=2001".
    String map = "t=5&a=" + (GameState.player.ownerIndex * 1000 + 1);
    TabPanel panel = social();
    // MenuClickListener4 action 12 is the "My country" icon.
    GameRun.tap(SettingsTest.clickable(panel.firstPage, MenuClickListener4.class, "action", 12));
    // moved counts every matching query so far, so the counts 1, 2 and 3 require each route to add
    // exactly one move.
    moved(map, 1);
    // moved leaves the player on the main screen, so the social screen is opened again.
    GameRun.tap(social().firstPage.linkLabel);
    CountryView own = GameRun.waitFor(CountryView.class);
    GameRun.save("social-own-overview");
    assertEquals(1, ((TextView) GameRun.find("Contribute")).getLineCount());
    // its buildings, as the stand-in keeps the country: its hall of its one member, the king's of
    // his level / 5 + 1, the other slots empty
    GameRun.tap(own.firstButton);
    LevelPanel buildings = GameRun.waitFor(LevelPanel.class);
    GameRun.sent("type=2&cid=" + GameState.player.ownerIndex);
    // slots[1] gets a height only once the buildings' answer is applied.
    GameRun.waitUntil("the buildings", () -> buildings.slots[1].height > 0);
    GameRun.save("social-buildings");
    List<String> rows = GameRun.shown(buildings);
    assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Amateur(Lv1)", "Initiation(Lv3)", "Empty")));
    textsApart((ViewGroup) buildings.list.getChildAt(1));
    GameRun.tap(backButton(buildings));
    GameRun.waitFor(CountryView.class);
    GameRun.tapText("Info");
    moved(map, 2);
    TabPanel third = social();
    // Row 0 is country 1, another country's overview here. Its Info raises dialog kind 159 instead
    // of moving, and its War raises the question of kind 172 by the country's name.
    GameRun.tap(SettingsTest.clickable(third.firstPage.listView.getChildAt(0), ListItemClickListener2.class, "mode", 0));
    CountryView other = GameRun.waitFor(CountryView.class);
    GameRun.waitUntil("the overview", () -> other.settings != null);
    GameRun.tapText("Info");
    GameRun.waitUntil("its info", () -> GameRun.dialog() != null && GameRun.dialog().kind == 159);
    assertEquals("Country 1 Country", GameRun.message());
    GameRun.tapView(4003);
    GameRun.tapText("War");
    GameRun.waitUntil("the question", () -> GameRun.dialog() != null && GameRun.dialog().kind == 172);
    GameRun.save("social-war");
    assertEquals("Declare war on Country 1?", GameRun.message());
    GameRun.tapView(4003);
    GameRun.tap(SettingsTest.clickable(other, ActionClickListener14.class, "action", 9));
    GameRun.waitFor(TabPanel.class);
    // The rows are countries 1 to 3 in order, so row ownerIndex - 1 is the king's own. Confirming
    // its info dialog is the third route to the map.
    GameRun.tap(SettingsTest.clickable(third.firstPage.listView.getChildAt(GameState.player.ownerIndex - 1), ListItemClickListener2.class, "mode", 1));
    GameRun.waitUntil("his country's info", () -> GameRun.dialog() != null && GameRun.dialog().kind == 159);
    GameRun.tapView(4003);
    moved(map, 3);
  }

  /** The move to map came the times-th time: its encounter's battle, which the player flees. */
  private static void moved(String map, long times)
  {
    GameRun.waitFor(app.ui.GamePanel.class);
    // count() returns a long, which is why times is a long and the assertEquals overload matches.
    assertEquals(times, GameRun.server.queries.stream().filter(q -> q.contains(map)).count());
    GameRun.tapView(1009);
    GameRun.waitUntil("the battle's result", () -> GameRun.dialog() != null);
    GameRun.tapView(4003);
  }

  /**
   * The farm page shows its fields at work and idle, over its buttons' row; Remove asks first;
   * the buildings offer no building on a place at work, and Visit farm goes to the farm's map, where
   * the quests are asked for and followed.
   */
  @Test
  public void theFarmsFieldsAndBuildings() throws Exception
  {
    TabPanel panel = openSocial();
    pickTab(panel, 6, "the farm", () -> panel.seventhPage.isShown());
    assertTrue(GameRun.shown(panel.seventhPage).contains("Idle"));
    assertTrue(GameRun.shown(panel.seventhPage).stream().noneMatch(t -> t.contains("Text ")));
    // A running field shows its time left as minutes and seconds, such as "3m20s".
    assertTrue(GameRun.shown(panel.seventhPage).stream().anyMatch(t -> t.matches("\\d+m\\d+s")));
    GameRun.frame();
    assertTrue("the buttons under the title", GameRun.find("Remove").getTop() > GameRun.find("Farm details").getBottom());
    GameRun.tapText("Remove");
    GameRun.waitUntil("the warning", () -> GameRun.dialog() != null && GameRun.dialog().kind == 183);
    GameRun.tapView(4004);
    GameRun.tapText("Fields");
    MainMenuView2 buildings = GameRun.waitFor(MainMenuView2.class);
    // A positive total in slot 4 marks the places' answer as applied.
    GameRun.waitUntil("the places", () -> buildings.slots[4].total > 0);
    GameRun.tap(buildings.slotButtons[1]);
    // A place at work raises no dialog, so no building is offered for it.
    assertEquals("a place at work offers no building", null, GameRun.dialog());
    // The farm's map id is 20000 plus the player id. For player 15 that is 20015, and the next
    // map's route runs from 20015 to 20016.
    int farm = 20000 + GameState.player.playerId;
    GameRun.touch(GameRun.find("Visit farm"));
    GameRun.waitFor(MainMenuView.class);
    GameRun.sent("t=5&a=" + farm);
    // the quests are followed on the farm: asked for on its map, the next map's quest routes from it
    GameRun.touch(GameView.mainMenu.findViewById(22));
    // The quests are asked for with the farm's map, not the main map.
    GameRun.sent("quests=1&map=" + farm);
    GameRun.waitUntil("the quests", () -> GameRun.view().topWindow().findViewById(1001) != null);
    GameRun.save("farm-quests");
    GameRun.touch(GameRun.view().topWindow().findViewById(1001));
    GameRun.waitUntil("the quest's dialog", () -> GameRun.dialog() != null);
    GameRun.save("farm-quest");
    GameRun.touch(GameRun.dialog().findViewById(100));
    GameRun.sent("from=" + farm + "&to=" + (farm + 1));
  }

  /** Touches a row of a social list and picks the option of index in its menu. */
  private static void pickRow(ListPanel2 page, int index)
  {
    // The first row is always touched. index picks the option in the row's menu, not a row.
    touch(page.listView.getChildAt(0));
    GameRun.waitUntil("the row's menu", () -> GameRun.dialog() instanceof OptionDialog);
    GameRun.tap(((OptionDialog) GameRun.dialog()).findItemView(index));
  }

  /**
   * A friend's row asks for the friend's info, deletes the friend after the row's confirm and opens
   * the chat with a friend on line; a black-listed player's row takes the player off the list.
   */
  @Test
  public void friendAndBlackListRowsActOnThatPlayer() throws Exception
  {
    TabPanel chatFrom = openSocial();
    pickTab(chatFrom, 2, "the friends", () -> chatFrom.fourthPage.items.size() == 3);
    // Option 0, the chat, opens MessagePanel2 with screenId 109 and the friend's name pending.
    pickRow(chatFrom.fourthPage, 0);
    MessagePanel2 chat = GameRun.waitFor(MessagePanel2.class);
    assertEquals(109, GameView.screenId);
    assertEquals(((CityState) chatFrom.fourthPage.items.get(0)).name, GameView.pendingName);
    GameRun.tap(chat.prevButton);
    GameRun.waitFor(MainMenuView.class);

    // after the private chat the commands go without its channel and addressee
    TabPanel panel = social();
    pickTab(panel, 2, "the friends", () -> panel.fourthPage.items.size() == 3);
    CityState friend = (CityState) panel.fourthPage.items.get(0);
    // Option 1 asks for the friend's info by typeCode and opens PlayerDetailView. No shown text
    // may contain "null".
    pickRow(panel.fourthPage, 1);
    GameRun.sent("t=2&a=" + friend.typeCode);
    PlayerDetailView detail = GameRun.waitFor(PlayerDetailView.class);
    assertEquals(friend.typeCode, detail.playerData.typeCode);
    assertTrue(GameRun.shown(detail).stream().anyMatch(t -> t.contains("Title：")));
    assertTrue(GameRun.shown(detail).stream().noneMatch(t -> t.contains("null")));
    // ActionClickListener16 kind 0 closes the detail view back to the TabPanel.
    GameRun.tap(SettingsTest.clickable(detail, ActionClickListener16.class, "kind", 0));
    GameRun.waitFor(TabPanel.class);
    // the row's slid button (ScreenClickListener 26) is the delete, as its confirm (179) tells
    assertEquals("Delete", ((TextView) SettingsTest.clickable(panel.fourthPage.listView.getChildAt(0), androidx.appcompat.app.ScreenClickListener.class, "action", 26)).getText().toString());
    // Option 2 raises the confirm of dialog kind 179, which is also the slid Delete button's
    // confirm. Confirming removes the friend from the items and sends xrelationdel with its
    // typeCode.
    pickRow(panel.fourthPage, 2);
    GameRun.waitUntil("the confirm", () -> GameRun.dialog() != null && GameRun.dialog().kind == 179);
    assertNotNull(GameRun.find("Delete friend"));
    GameRun.tapView(4003);
    GameRun.waitUntil("the friend off the list", () -> !panel.fourthPage.items.contains(friend));
    GameRun.sent("msg=xrelationdel+" + friend.typeCode);
    pickTab(panel, 5, "the black list", () -> panel.sixthPage.items.size() == 3);
    // a black-listed row slid left by a finger: its Delete asks to take that player off the black list
    View row = panel.sixthPage.listView.getChildAt(1);
    CityState slid = (CityState) panel.sixthPage.items.get(1);
    int[] at = new int[2];
    row.getLocationInWindow(at);
    // The gesture goes to the root view in window coordinates, so the list sees the slide. Down at
    // the row's middle and up at its quarter, 50 ms later, slides it left. For a 720-pixel row,
    // that is from 360 to 180, 10 pixels below its top.
    row.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + row.getWidth() / 2f, at[1] + 10, 0));
    row.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at[0] + row.getWidth() / 4f, at[1] + 10, 0));
    GameRun.frame();
    // The slide reveals the action 26 button, which is then touched.
    GameRun.touch(SettingsTest.clickable(row, androidx.appcompat.app.ScreenClickListener.class, "action", 26));
    GameRun.waitUntil("the confirm", () -> GameRun.dialog() != null && GameRun.dialog().kind == 179);
    GameRun.save("social-black-delete");
    assertNotNull(GameRun.find("Remove from black list"));
    assertNotNull(GameRun.find(slid.name));
    GameRun.tapView(4003);
    GameRun.waitUntil("the slid player off the list", () -> !panel.sixthPage.items.contains(slid));
    CityState blocked = (CityState) panel.sixthPage.items.get(0);
    // Option 0 on a black-listed row takes the player off at once with a tip, without the confirm.
    pickRow(panel.sixthPage, 0);
    GameRun.waitUntil("the tip", () -> GameRun.find("You took " + blocked.name + " off the black list") != null);
    assertTrue(!panel.sixthPage.items.contains(blocked));
    GameRun.sent("msg=xrelationdel+" + blocked.typeCode);
    // None of the relation deletes may carry the private chat's &t= or &to= parameters.
    assertTrue(GameRun.server.queries.stream().filter(q -> q.contains("xrelationdel")).noneMatch(q -> q.contains("&t=") || q.contains("&to=")));
    GameRun.tapView(4003);
  }

  /** The ranking by kind: its hint asks for the kinds, a table of them stands in for the page, a kind's row brings its ranking back on the page. */
  @Test
  public void aKindPickedFromTheTableBringsItsRanking() throws Exception
  {
    TabPanel panel = openSocial();
    pickTab(panel, 3, "the ranking", () -> panel.rankPage.items.size() == 3);
    GameRun.tapText("Pets");
    // Mode 3 is the pets' ranking, with three headers.
    GameRun.waitUntil("the pets' ranking", () -> panel.rankPage.mode == 3);
    // the pets' column, their owners' and their levels
    assertEquals("Pet(Kinds)", panel.rankPage.hintView.getText().toString());
    assertEquals("Owner", panel.rankPage.rankView.getText().toString());
    assertEquals("Level", panel.rankPage.scoreView.getText().toString());
    textsApart(panel.rankPage);
    GameRun.tapText("By kind");
    // By kind switches the ranking to mode 2.
    GameRun.waitUntil("the ranking by kind", () -> panel.rankPage.mode == 2);
    GameRun.save("social-ranks-kind");
    textsApart(panel.rankPage);
    textsApart(panel.rankPage.container);
    // the caption centred on the screen
    assertEquals(MainActivity.screenWidth / 2f, (panel.rankPage.messageView.getLeft() + panel.rankPage.messageView.getRight()) / 2f, 6);
    GameRun.tap(panel.rankPage.hintView);
    // Tapping the hint swaps the table of kinds in as contentLayout's first child.
    GameRun.waitUntil("the kinds", () -> panel.contentLayout.getChildAt(0) instanceof ScoreTableView);
    assertNotNull(GameRun.find("kind 12"));
    // View id 1 in the table is kind 12's row. Its ranking, with names starting "rank 12 ",
    // returns the ranking page to contentLayout's first child.
    GameRun.tap(panel.contentLayout.getChildAt(0).findViewById(1));
    GameRun.waitUntil("the ranking of kind 12", () -> ((ScheduledQuestData) panel.rankPage.items.get(0)).nameA.startsWith("rank 12 "));
    assertEquals(panel.rankPage, panel.contentLayout.getChildAt(0));
  }
}
