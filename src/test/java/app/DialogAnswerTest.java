/*
 * Shows the game view's dialogs and checks what their buttons and rows send or open. Some dialogs
 * are reached from their own buttons on joined screens; others are built directly and handed to
 * GameView.uiHandler2 through the helper show. show sets the dialog's listener to the game view,
 * posts it under a message number, runs pending work, and asserts that it became the current
 * dialog. options builds an OptionDialog of a given kind whose values start at zero. Each test
 * starts the game as Ann and stops it afterwards.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.FormButtonListener;

import app.game.Building;
import app.game.CityState;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Item;
import app.ui.ButtonClickListener;
import app.ui.DialogClickListener;
import app.ui.DialogView;
import app.ui.HomeScreen;
import app.ui.ListScreen;
import app.ui.MainMenuView;
import app.ui.OptionDialog;
import app.ui.QuantityStepListener;
import app.ui.RegionLayout;
import app.ui.SelectionScreen;
import app.ui.TownPanel;
import app.ui.WeeklySchedulePanel;
import com.perception.soc.hk.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dialogs that answer to the game view: opened from their own buttons where a joined screen holds
 * one (the settings' red packet 97, the notice 37, the status page's reset 553 and name 255, the chat
 * input's unit links 230); the others, which no joined screen opens yet (their senders' screens lack
 * the button or the data), built and shown as their senders build them.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogAnswerTest
{
  @Before
  public void enter() throws Exception
  {
    GameRun.start();
    GameRun.enterGameAs("Ann");
  }

  @After
  public void stop()
  {
    GameRun.stop();
  }

  private static <T extends RegionLayout> T show(T dialog, int what)
  {
    // The listener must be set before the message is posted, since the dialog's answers go back to
    // the game view through it.
    dialog.listener = GameRun.view();
    GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(what, dialog));
    GameRun.idle();
    assertSame(dialog, GameRun.dialog());
    return dialog;
  }

  private static OptionDialog options(int kind, String... rows)
  {
    // The values array has one zero per row. Tests that need values replace itemValues and tag
    // after the dialog is shown.
    return new OptionDialog(MainActivity.instance, (short) kind, rows, new int[rows.length], true, "", null, null);
  }

  /**
   * The account page's red packet button asks, naming the player, for a code (97); the code typed
   * goes out with request 38, whose answer names it.
   */
  @Test
  public void redPacketButtonSendsTheTypedCode() throws Exception
  {
    GameRun.tapView(9);
    SelectionScreen settings = GameRun.waitFor(SelectionScreen.class);
    // The account page is tab 2 of the settings. Its red packet button is the ButtonClickListener
    // with index 16.
    settings.tabBar.setCurrentTab(2);
    GameRun.tap(SettingsTest.clickable(settings, ButtonClickListener.class, "index", 16));
    DialogView dialog = (DialogView) GameRun.dialog();
    assertEquals(97, dialog.kind);
    assertTrue(GameRun.shown(dialog).toString(), GameRun.shown(dialog).contains("Open a red packet for Ann, Continue?"));
    // the question stands below the title
    int[] title = new int[2], question = new int[2];
    GameRun.find("Confirm").getLocationOnScreen(title);
    GameRun.find("Open a red packet for Ann, Continue?").getLocationOnScreen(question);
    // The question's top must be at or below the bottom of the Confirm title.
    assertTrue(question[1] >= title[1] + GameRun.find("Confirm").getHeight());
    dialog.inputOne.setText("AB12");
    GameRun.tapText("Ok");
    GameRun.sent("r=38&pid=" + GameState.player.playerId + "&type=3&code=AB12");
    // The answer is a new DialogView, so the wait also checks that it is not the question's
    // dialog.
    GameRun.waitUntil("the answer", () -> GameRun.dialog() != dialog && GameRun.dialog() instanceof DialogView);
    assertEquals("Red packet AB12 opened for player " + GameState.player.playerId, GameRun.message());
  }

  /**
   * The notice button's notice (37) shows the notices that came with the player; its OK opens the
   * activities, as the main screen's activity button does.
   */
  @Test
  public void noticeOkOpensTheActivities()
  {
    // Button 21 opens the notice (37). Its message starts with the welcome naming the player, and
    // its OK replaces the dialog with the weekly schedule.
    GameRun.tapView(21);
    GameRun.waitUntil("the notice", () -> GameRun.dialog() != null && GameRun.dialog().kind == 37);
    assertTrue(GameRun.message(), GameRun.message().startsWith("Welcome, Ann!"));
    GameRun.tapText("OK");
    GameRun.waitFor(WeeklySchedulePanel.class);
    assertNull(GameRun.dialog());
  }

  /** The status page's reset (553: no reset item in the bag) and name (255: the rename's cost) only close on OK, as the older version's. */
  @Test
  public void statusPageNoticesCloseOnOk()
  {
    GameRun.tapView(55555);
    TownPanel town = GameRun.waitFor(TownPanel.class);
    // Id 2106 gives dialog 553 and id 2105 gives 255. After 4003, neither dialog remains, and the
    // town panel stays on top.
    for(int id : new int[] { 2106, 2105 }) {
      GameRun.tapView(id);
      assertEquals(id == 2106 ? 553 : 255, GameRun.dialog().kind);
      GameRun.tapView(4003);
      assertNull(GameRun.dialog());
      assertSame(town, GameRun.view().topWindow());
    }
  }

  /**
   * Answers of dialogs no joined screen opens: the exchange's tips (HomeScreen 287, main screen id
   * 41, which no view has): its ticket is asked of the shop (the older menu action 229: request 80),
   * whose answer shows, and its other row enters the exchange; the flat cost (564, PlayerInfoView's full page, which nothing fills) is paid (request 118 of
   * type 10, sort 1); the repair (206, main screen id 43, shown only in a team) sends the mend; the
   * count of an upgrade (304, the building list's button in mode 3) steps by ten.
   */
  @Test
  public void answersOfDialogsWithoutAnOpenerAct() throws Exception
  {
    // The tips' two rows come from string resources. The taps below pick them by the text they
    // show.
    String[] rows = { GameStateHelper.getResString(2131624347), GameStateHelper.getResString(2131624827) };
    show(new HomeScreen(MainActivity.instance, (short) 287, "", "", 0, rows), 38);
    GameRun.tapText("Buy a ticket");
    GameRun.sent("r=80&pid=" + GameState.player.playerId + "&shop=229&type=1");
    GameRun.waitUntil("the shop's answer", () -> GameRun.dialog() instanceof DialogView);
    assertEquals("Shop 229 (type 1) served player " + GameState.player.playerId, GameRun.message());
    GameRun.tapView(4003);
    // The shop's answer is closed first so that the next show finds no dialog in its way.
    GameRun.waitUntil("the answer closed", () -> GameRun.dialog() == null);
    show(new HomeScreen(MainActivity.instance, (short) 287, "", "", 0, rows), 38);
    GameRun.tapText("Enter the exchange");
    // In the exchange, the DialogClickListener with action 10 leads back to the main screen.
    GameRun.tap(SettingsTest.clickable(GameRun.waitFor(ListScreen.class), DialogClickListener.class, "action", 10));
    GameRun.waitFor(MainMenuView.class);
    show(new HomeScreen(MainActivity.instance, (short) 564, "", "cost 5", 0, "Pay"), 38);
    GameRun.tapText("Pay");
    GameRun.sent("r=118&pid=" + GameState.player.playerId + "&type=10&sort=1");
    assertNull(GameRun.dialog());
    // This dialog is posted with message 27 rather than 38. Its 4003 sends the mend command with
    // slot -1 and closes it.
    show(DialogView.createItemDialog(MainActivity.instance, (short) 206, "", "5", null, 0), 27);
    GameRun.tapView(4003);
    GameRun.sent("d=14,7,0,-1");
    assertNull(GameRun.dialog());
    // the count of an upgrade (304, the building list's button in mode 3): the step buttons leave
    // an emptied field as it is, and move a number by ten within 1 and the count
    Building upgrade = new Building();
    // The upgrade needs one of item 10001. The bag's slot 20 holds that item at tierLevel 25 and
    // the wallet holds 25, and the plus button's listener is found by its maxQuantity of 25.
    upgrade.input1Id = 10001;
    upgrade.input1Count = 1;
    upgrade.input1Name = "Wood";
    GameState.player.inventory.slots[20] = new Item();
    GameState.player.inventory.slots[20].itemCode = 10001;
    GameState.player.inventory.slots[20].tierLevel = 25;
    GameState.getWallet().balance = 25;
    HomeScreen count = show(new HomeScreen(MainActivity.instance, upgrade), 38);
    View minus = SettingsTest.clickable(count, FormButtonListener.class, "action", 1);
    View plus = SettingsTest.clickable(count, QuantityStepListener.class, "maxQuantity", 25);
    EditText field = ((QuantityStepListener) shadowOf(plus).getOnClickListener()).quantityField;
    // With the field empty, neither step button writes a number into it.
    field.setText("");
    GameRun.tap(minus);
    GameRun.tap(plus);
    assertEquals("", field.getText().toString());
    // Steps of ten: 12 plus ten gives 22, and two minus steps give 12 and then 2.
    field.setText("12");
    GameRun.tap(plus);
    assertEquals("22", field.getText().toString());
    GameRun.tap(minus);
    GameRun.tap(minus);
    assertEquals("2", field.getText().toString());
  }

  /**
   * A member's first teammate option leaves the team (36, under its own id), the second asks for the teammate's details
   * (535: the main screen's teammate icons show only teammates, which no reply carries).
   */
  @Test
  public void teammateOptionsActOnTheTeammate()
  {
    CityState mate = new CityState();
    // The teammate's typeCode 55 becomes the tid of the details request and the selected tile.
    mate.typeCode = 55;
    for(int row = 0; row < 2; row++) {
      // A new dialog is shown for each row. The teammate is set as its tag after showing and
      // before the tap.
      OptionDialog dialog = show(options(535, "Leave team", "Details"), 50);
      dialog.tag = mate;
      GameRun.tap(dialog.findItemView(row));
      // the second tap waits for the first request's answer (the input takes one at a time)
      GameRun.sent(row == 0 ? "t=36&tid=" + GameState.player.typeCode : "t=1&tid=55");
    }
    assertEquals(55, GameView.selectedTileId);
  }

  /**
   * A shortcut slot takes the picked skill and its last row empties it (555: the skills page's icons
   * list the player's skills, which no reply carries); a battle slot's change is sent once (563,
   * PlayerInfoView's full page, which nothing fills), as request 118 of type 5.
   */
  @Test
  public void skillPicksFillAndEmptyTheirSlots()
  {
    for(int row : new int[] { 1, 2 }) {
      OptionDialog pick = show(options(555, "a", "b", "none"), 50);
      // Row 1 picks value 9 of itemValues. Row 2, the last, stores 0. Both the shortcut slot and
      // the "shortcutKey1" preference take the same value.
      pick.itemValues = new int[] { 4, 9 };
      pick.tag = 10001;
      GameRun.tap(pick.findItemView(row));
      assertEquals(row == 1 ? 9 : 0, GameState.equipSlots[1]);
      assertEquals(row == 1 ? 9 : 0, MainActivity.instance.getSharedPreferences("SP", 0).getInt("shortcutKey1", -1));
    }
    GameView.battleState = GameState.player;
    // The player's skills are 3 and 5. Row 1 picks 5 for battle slot 4, the tag, which gives
    // tpos=5 and spos=4.
    GameState.unitSkillMap.put(GameState.player.typeCode, new int[] { 3, 5 });
    for(int i = 0; i < 2; i++) {
      show(options(563, "a", "b", "none"), 50).tag = 4;
      GameRun.tap(((OptionDialog) GameRun.dialog()).findItemView(1));
    }
    String slot = "r=118&pid=" + GameState.player.playerId + "&type=5&tpos=5&spos=4";
    GameRun.sent(slot);
    // The same change is tapped twice, yet the server sees its request only once.
    assertEquals(1, GameRun.server.queries.stream().filter(q -> q.contains(slot)).count());
    assertEquals(5, GameView.equipSlots[4]);
  }

  /** The tabbed notice's steps tab swaps its message page for the steps page (it shows while World.promptFlag is "true", which nothing sets). */
  @Test
  public void promptTabShowsTheOtherPage()
  {
    DialogView prompt = show(new DialogView(MainActivity.instance, "level 10", 5001, true, false, false), 12);
    View stepsTab = null;
    // The steps tab is the touchable with id 5002. Tapping it replaces the prompt with a
    // DialogView of that id.
    for(View v : prompt.getTouchables()) {
      stepsTab = v.getId() == 5002 ? v : stepsTab;
    }
    GameRun.tap(stepsTab);
    assertTrue(GameRun.dialog() instanceof DialogView && GameRun.dialog().getId() == 5002);
  }
}
