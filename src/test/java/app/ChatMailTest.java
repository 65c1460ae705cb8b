/*
 * Drives the game's chat, nearby-player and mail screens under Robolectric on a fixed 360x640dp
 * xhdpi screen, tapping views as a player would and checking what is shown and which request
 * strings go out. Each test calls GameRun.start, enters as a named player, and then works the
 * screens through GameRun's taps and waits. It reads results back through GameRun.shown,
 * GameRun.sent, GameRun.message and GameRun.dialog. The @After method calls GameRun.stop after
 * every test. The private helper say picks a chat channel and submits one line from the chat
 * panel's input, and the first test builds its expected chat history from it.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.game.CityState;
import app.game.EmojiPanel;
import app.game.GameState;
import app.game.GameView;
import app.game.ItemTemplate;
import app.game.PlayerData;
import app.game.Purchase;
import app.ui.ActionClickListener16;
import app.ui.ClickHandler2;
import app.ui.FormClickListener2;
import app.ui.EditClickListener;
import app.ui.FormView;
import app.ui.ItemDetailView;
import app.ui.ItemListClickListener;
import app.game.Unit;
import app.ui.ItemListPanel2;
import app.ui.ListPanel2;
import app.ui.MainMenuView;
import app.ui.MarketListPanel;
import app.ui.MessagePanel;
import app.ui.ModeClickListener;
import app.ui.MessageInputPanel;
import app.ui.MessagePanel2;
import app.ui.OptionDialog;
import app.ui.OptionsPanel;
import app.ui.TabItemClickListener;
import app.ui.PlayerDetailView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Chat, the players nearby and mail, from the main screen's buttons; the notice is DialogAnswerTest's. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatMailTest
{
  /**
   * JUnit runs this after every test, whether it passed or not, so GameRun.stop is called even
   * when an assertion ends a test early.
   */
  @After
  public void stop()
  {
    GameRun.stop();
  }

  /** Picks channel i of the chat panel's channel column (113, 103, 100, 116) and sends text from its input. */
  private static void say(int channel, String text)
  {
    // The key icon opens the channel column. Its entries sit in the overlay layout from child
    // index 2 on, so channel 0 is child 2 and channel 1 is child 3.
    GameRun.tap(MessagePanel2.keyIcon);
    GameRun.tap(GameView.overlayLayout.getChildAt(2 + channel));
    MessagePanel2.inputField.setText(text);
    // Only an ACTION_UP of Enter is dispatched, with no ACTION_DOWN before it. The input sends on
    // that event alone, which the assertions after each say call depend on.
    MessagePanel2.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    // The condition is true from the start, so this wait passes at its first check. It adds only
    // whatever waitUntil does before checking, and the label names the line being sent.
    GameRun.waitUntil("the answer to \"" + text + "\"", () -> true);
  }

  /**
   * A line typed on the main screen shows in its chat line; two lines on two channels come back
   * into the chat panel, each under its channel's tab; a face goes out as its code; an empty line
   * is refused.
   */
  @Test
  public void chatLinesComeBackOnTheirChannels() throws Exception
  {
    GameRun.start();
    // These lists are static, so they are emptied before entering. The later check for exactly
    // four lines in chatHistory then counts only this test's lines: the main-screen line, the two
    // said lines and the face.
    GameView.chatHistory.clear();
    MessagePanel.pendingMessages.clear();
    MessagePanel.pendingTimes.clear();
    GameRun.enterGameAs("Wren");
    // Opens the main screen's chat input and its channel column, then picks the entry with id 3.
    // The line sent next carries the [.A.] tag that the wait below looks for.
    GameRun.tapView(16);
    GameRun.tapView(15);
    GameRun.tap(GameView.channelName.findViewById(3));
    MainMenuView.inputField.setText("on main");
    MainMenuView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    GameRun.waitUntil("the line on the main screen", () -> MainMenuView.noticeText.getText().toString().contains("[.A.]Wren:on main"));

    // Button 12 opens the chat panel. waitFor returns the panel instance that the later taps and
    // reads go through.
    GameRun.tapView(12);
    MessagePanel2 panel = GameRun.waitFor(MessagePanel2.class);
    say(0, "hello world");
    say(1, "see you");
    // Lines are listed newest first, each as its channel tag and sender, a newline, then its text.
    // Channel 1 gave [.E.], channel 0 gave [.W.], and the main-screen line kept its [.A.].
    assertEquals("[[.E.]Wren:\nsee you, [.W.]Wren:\nhello world, [.A.]Wren:\non main]", GameRun.shown(panel.scrollView).toString());
    GameRun.save("chat-panel");
    // they are on the main screen's chat line too once back there (each for a few seconds)
    GameRun.tap(panel.prevButton);
    GameRun.waitFor(MainMenuView.class);
    assertTrue(MainMenuView.noticeText.getText().toString().contains("[.E.]Wren:see you"));
    // The panel is fetched again after reopening, so the taps below go to the panel now on screen
    // rather than to the reference taken before leaving.
    GameRun.tapView(12);
    panel = GameRun.waitFor(MessagePanel2.class);

    // a line tapped offers its sender's menu: not oneself as a friend; the sender's information
    for(int pick = 1; pick <= 2; pick++) {
      // The chat line is found as the clickable view inside the scroll view whose
      // ModeClickListener has mode 2.
      GameRun.tap(SettingsTest.clickable(panel.scrollView, ModeClickListener.class, "mode", 2));
      GameRun.waitUntil("the sender's menu", () -> GameRun.dialog() != null && GameRun.dialog().kind == 51);
      assertTrue(GameRun.shown(GameRun.dialog()).containsAll(List.of("Wren", "Private chat", "Add to friend list", "View info", "Add to black list")));
      GameRun.save("chat-menu");
      GameRun.tap(((OptionDialog) GameRun.dialog()).findItemView(pick));
      if(pick == 1) {
        assertEquals("You can't add yourself as a friend", GameRun.message());
        GameRun.tapText("Ok");
      }
    }
    // The sender here is the player itself, so both pid and a carry the player's own id.
    GameRun.sent("r=20&pid=" + GameState.player.playerId + "&t=2&a=" + GameState.player.playerId);
    PlayerDetailView info = GameRun.waitFor(PlayerDetailView.class);
    // The ActionClickListener16 with kind 0 is the detail view's back, which returns to the chat
    // panel.
    GameRun.tap(SettingsTest.clickable(info, ActionClickListener16.class, "kind", 0));
    GameRun.waitFor(MessagePanel2.class);

    // the World tab (113) lists only the line said there (a tap on a tab sets it current)
    panel.tabBar.setCurrentTab(1);
    // Lets the tab change reach the scroll view before its text is read.
    GameRun.idle();
    assertEquals("[[.W.]Wren:\nhello world]", GameRun.shown(panel.scrollView).toString());

    // the input's menu: its Item lists the bag's items (known since the player came), the one
    // picked goes into the panel's line as its link and nothing stays over the panel; its Faces
    // open the faces (KeypadPanel 30), a face picked goes out as its code
    GameRun.tap(MessagePanel2.closeIcon);
    GameRun.save("chat-input-menu");
    assertEquals("[Faces, Item, —, Quest, Link, —, —]", GameRun.shown(GameView.rightPanel).toString());
    // Id 1 is Item, the second entry of the menu just listed.
    GameRun.tap(GameView.rightPanel.findViewById(1));
    GameRun.waitUntil("the bag's items", () -> GameRun.dialog() != null && GameRun.dialog().kind == 229);
    GameRun.save("chat-panel-items");
    GameRun.tap(((OptionDialog) GameRun.dialog()).findItemView(0));
    // Picking an item closes the list at once, so no dialog remains over the chat panel.
    assertNull(GameRun.dialog());
    GameRun.tap(MessagePanel2.closeIcon);
    // Id 0 is Faces, which puts a panel of style 30 in GameView.dialogFirst.
    GameRun.tap(GameView.rightPanel.findViewById(0));
    assertEquals(30, GameView.dialogFirst.styleId);
    // The face's view is found by the id stored at emojiGrid[0][1]. Once picked, the panel is
    // detached from its parent, as the next assertion checks.
    GameRun.tap(GameView.dialogFirst.findViewById(EmojiPanel.emojiGrid[0][1]));
    assertEquals(null, GameView.dialogFirst.getParent());
    // Sends the input with the picked face in it, again by an Enter key release alone.
    MessagePanel2.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    // The three earlier lines plus this one make four. The wait ends as soon as the face's line is
    // stored.
    GameRun.waitUntil("the face", () -> GameView.chatHistory.size() == 4);
    // The newest entry is at index 0 and is stored as a Purchase. Its text is compared whole with
    // what the input sent.
    assertEquals("g[a2724]/f1/", ((Purchase) GameView.chatHistory.get(0)).text);

    // An empty line is refused with a message, and chatHistory stays at four entries, so nothing
    // was stored.
    say(0, "");
    assertEquals("nothing to say", GameRun.message());
    assertEquals(4, GameView.chatHistory.size());
    GameRun.tapText("Ok");
    // prevButton leaves the chat panel for the main screen, as it did after the first two lines.
    GameRun.tap(panel.prevButton);
    GameRun.waitFor(MainMenuView.class);
  }

  /**
   * The chat inputs' menus say what their entries do: Item lists the bag's items and Quest the
   * player's quests (which came with the player: no quest screen opened), and the one picked goes
   * into the line as its link; the main screen's Send sends the commands waiting for the player.
   */
  @Test
  public void inputMenusLinkItemsAndQuests() throws Exception
  {
    GameRun.start();
    GameRun.enterGameAs("Wren");
    GameRun.tapView(16);
    // Button 14 opens the input's menu in GameView.modeMenu. Its ids follow the listed order, so 1
    // is Item, 3 is Quest and 7 is Send.
    GameRun.tapView(14);
    assertEquals("[Faces, Item, —, Quest, Link, —, —, Send]", GameRun.shown(GameView.modeMenu).toString());
    GameRun.save("input-menu");
    GameRun.tap(GameView.modeMenu.findViewById(3));
    GameRun.waitUntil("the quests' links", () -> GameRun.dialog() != null && GameRun.dialog().kind == 230);
    GameRun.save("input-menu-quests");
    int pid = GameState.player.playerId;
    // The quests are listed without any quest screen being opened, so they come from the data the
    // player entered with. Each is named with the player's id.
    assertTrue(GameRun.shown(GameRun.dialog()).toString(), GameRun.shown(GameRun.dialog()).containsAll(List.of("quest 101 for " + pid, "quest 102 for " + pid)));
    GameRun.tap(((OptionDialog) GameRun.dialog()).findItemView(0));
    // A quest's link is "[a", the unit's id in upper-case hexadecimal, then "]". For example, id
    // 255 would give "[aFF]".
    String quest = "[a" + Integer.toHexString(Unit.units[0].id).toUpperCase() + "]";
    assertEquals(quest, MainMenuView.inputField.getText().toString());

    GameRun.tapView(14);
    GameRun.tap(GameView.modeMenu.findViewById(1));
    GameRun.waitUntil("the bag's items", () -> GameRun.dialog() != null && GameRun.dialog().kind == 229);
    OptionDialog items = (OptionDialog) GameRun.dialog();
    assertTrue(GameRun.shown(items).toString(), GameRun.shown(items).containsAll(List.of("item 20 of " + GameState.player.playerId + " x 3", "item 21 of " + GameState.player.playerId)));
    GameRun.tap(items.findItemView(1));
    // The picked item's link is appended after the quest link already in the field, not put in its
    // place.
    assertEquals(quest + "[a2725]", MainMenuView.inputField.getText().toString());
    assertNull(GameRun.dialog());

    GameRun.tapView(14);
    // Send is the last entry, id 7, and sends request 18 with t=14 for the player.
    GameRun.tap(GameView.modeMenu.findViewById(7));
    GameRun.sent("r=18&pid=" + GameState.player.playerId + "&t=14");

    // the first quest handed in leaves its slot empty: the list shows the other one, and a tap on
    // it links that one
    MainMenuView.inputField.setText("");
    // The second quest is read before the command runs, so the expectations below refer to it
    // whatever the command does to the units array.
    Unit second = Unit.units[1];
    // Command 8 applied to the first quest's id hands that quest in. The main screen's list is
    // then awaited until it names only the second quest.
    Unit.applyCommand((byte) 8, Unit.units[0].id);
    GameRun.waitUntil("the main screen's quest list", () -> GameView.mainMenu.questNames.equals(List.of(second.label)));
    GameRun.tapView(14);
    GameRun.tap(GameView.modeMenu.findViewById(3));
    GameRun.waitUntil("the quest's link", () -> GameRun.dialog() != null && GameRun.dialog().kind == 230);
    assertTrue(GameRun.shown(GameRun.dialog()).toString(), GameRun.shown(GameRun.dialog()).contains("quest 102 for " + pid));
    // With the first quest gone, the second is now the list's row 0.
    GameRun.tap(((OptionDialog) GameRun.dialog()).findItemView(0));
    assertEquals("[a" + Integer.toHexString(second.id).toUpperCase() + "]", MainMenuView.inputField.getText().toString());
  }

  /**
   * The nearby button lists the players the server finds around the player, each with its level
   * and name; a row asks about its player; back is the main screen.
   */
  @Test
  public void nearbyPlayersAreListed() throws Exception
  {
    GameRun.start();
    // Emptying the actors first leaves only the players the server reports in the list.
    GameState.actors.clear();
    GameRun.enterGameAs("Wren");
    // the chat's channel column left open goes as the list opens
    GameRun.tapView(16);
    GameRun.tapView(15);
    // Button 17 opens the nearby list. Opening it removes the channel column left open by button
    // 15, as the next assertion checks.
    GameRun.tapView(17);
    ItemListPanel2 list = GameRun.waitFor(ItemListPanel2.class);
    assertNull(GameView.channelName.getParent());
    List<String> names = new ArrayList<>();
    for(Object actor : list.items) {
      names.add(((CityState) actor).name);
    }
    // Sorting makes the check independent of the order the list holds its players in.
    names.sort(null);
    GameRun.save("nearby");
    // The expected names are player ids derived from the player's id times ten, plus 1, 2 and 3.
    // For example, player 7 would see players 71, 72 and 73.
    int id = GameState.player.playerId * 10;
    assertEquals("[player " + (id + 1) + ", player " + (id + 2) + ", player " + (id + 3) + "]", names.toString());
    // A player's level is shown as id % 50 + 1. For example, player 71 would show "Lv:22".
    assertTrue(GameRun.shown(list.scrollView).toString(), GameRun.shown(list.scrollView).containsAll(List.of("Lv:" + ((id + 1) % 50 + 1), "player " + (id + 1))));
    // both columns' names lie within the list
    ViewGroup grid = (ViewGroup) list.scrollView.getChildAt(0);
    for(int i = 0; i < grid.getChildCount(); i++) {
      assertTrue(grid.getChildAt(i).getRight() <= list.scrollView.getWidth());
    }

    // a row asks the server about its player (request 20, t=1, its tile id)
    int first = ((CityState) list.items.get(0)).linkId;
    GameRun.tap(list.scrollView.findViewById(0));
    GameRun.sent("r=20&pid=" + GameState.player.playerId + "&t=1&tid=" + first);
    assertEquals(first, GameView.selectedTileId);
    // the player's information comes back: its detail view (54) over the list, whose back returns to it
    PlayerDetailView detail = GameRun.waitFor(PlayerDetailView.class);
    assertEquals(54, detail.kind);
    // The detail names the player by the same tile id it was asked for with, and shows the same id
    // % 50 + 1 level the list did.
    assertEquals("player " + first, detail.playerData.name);
    // of the level the list showed
    assertTrue(GameRun.shown(detail).stream().anyMatch(text -> text.contains("Level：" + (first % 50 + 1))));
    // its buttons named by what they do (the older unit menu's PK, action 50)
    GameRun.save("nearby-detail");
    assertTrue(GameRun.shown(detail).containsAll(List.of("Whisper", "Menu", "Watch", "PK")));
    // its Mail (2) writes to that player over it; the form's back returns to it
    GameRun.tap(detail.findViewById(2));
    FormView form = GameRun.waitFor(FormView.class);
    assertEquals("player " + first, form.titleInput.getText().toString());
    // The EditClickListener with mode 1 is the form's back. The detail view reached afterwards
    // must be the same instance, not a new one.
    GameRun.tap(SettingsTest.clickable(form, EditClickListener.class, "mode", 1));
    assertSame(detail, GameRun.waitFor(PlayerDetailView.class));
    GameRun.tap(SettingsTest.clickable(detail, ActionClickListener16.class, "kind", 0));
    GameRun.waitFor(ItemListPanel2.class);

    // The ItemListClickListener with action 0 is the list's back to the main screen.
    GameRun.tap(SettingsTest.clickable(list, ItemListClickListener.class, "action", 0));
    GameRun.waitFor(MainMenuView.class);
  }

  /**
   * Mail: the home, the inbox, a mail read: its sender's information, its notice, its sender as a
   * friend; the answer to its sender, whose recipient is picked from the friends, written and
   * sent.
   */
  @Test
  public void aMailIsReadAndAnswered() throws Exception
  {
    GameRun.start();
    GameRun.enterGameAs("Wren");
    // Button 18 opens the options panel, and its button 5 opens the mail box, a MarketListPanel of
    // kind 125 holding ten mails.
    GameRun.tapView(18);
    GameRun.waitFor(OptionsPanel.class);
    GameRun.tapView(5);
    MarketListPanel box = GameRun.waitFor(MarketListPanel.class);
    assertEquals(125, box.kind);
    assertEquals(10, box.items.size());
    // a mail that carries gold has its mark beside its title, one without has none
    assertEquals(View.VISIBLE, ((app.ui.ItemDetailHolder) ((View) GameRun.find("player 3").getParent()).getTag()).markIcon.getVisibility());
    assertEquals(View.INVISIBLE, ((app.ui.ItemDetailHolder) ((View) GameRun.find("player 2").getParent()).getTag()).markIcon.getVisibility());

    GameRun.tap((View) GameRun.find("player 2").getParent());
    ItemDetailView mail = GameRun.waitFor(ItemDetailView.class);
    assertTrue(GameRun.shown(mail).toString(), GameRun.shown(mail).containsAll(List.of("From", "player 2", "mail 2 of box 1")));
    GameRun.save("mail-read");
    // View 1 of the mail asks for its sender's information, so a=2 is the sender's id.
    GameRun.tapView(1);
    GameRun.sent("r=20&pid=" + GameState.player.playerId + "&t=2&a=2");
    GameRun.tap(SettingsTest.clickable(GameRun.waitFor(PlayerDetailView.class), ActionClickListener16.class, "kind", 0));
    GameRun.waitFor(ItemDetailView.class);
    // View shows the mail's notice (141). Its button 4003 opens another ItemDetailView, and view 0
    // then returns to the first mail's own view.
    GameRun.tapText("View");
    assertEquals(141, GameRun.dialog().kind);
    GameRun.tapView(4003);
    assertTrue(GameRun.waitFor(ItemDetailView.class) != mail);
    GameRun.tapView(0);
    assertSame(mail, GameRun.waitFor(ItemDetailView.class));
    GameRun.tapText("Add friend");
    // The friend request goes out as one form-encoded message, with spaces as plus signs.
    GameRun.sent("msg=xrelationadd+friend+player+2");

    GameRun.tapText("Reply");
    FormView form = GameRun.waitFor(FormView.class);
    assertEquals("player 2", form.titleInput.getText().toString());
    // its title stands below the status bar, in the header
    assertTrue(GameRun.find("Contact player").getTop() >= com.perception.soc.hk.MainActivity.topOffset);
    // the recipient picked from the friends' list (174): a friend's row, then its menu (177)
    GameRun.tap(SettingsTest.clickable(form, EditClickListener.class, "mode", 2));
    ListPanel2 friends = GameRun.waitFor(ListPanel2.class);
    GameRun.waitUntil("the friends", () -> friends.items.size() == 3);
    GameRun.save("mail-friends");
    SocialTest.touch(friends.listView.getChildAt(1));
    GameRun.waitUntil("the friend's menu", () -> GameRun.dialog() != null && GameRun.dialog().kind == 177);
    // Row 0 of the friend's menu (177) makes that friend the recipient and returns to the same
    // form.
    GameRun.tap(((OptionDialog) GameRun.dialog()).findItemView(0));
    assertSame(form, GameRun.waitFor(FormView.class));
    String friend = ((ItemTemplate) friends.items.get(1)).name;
    assertEquals(friend, form.titleInput.getText().toString());
    form.noteText.setText("thanks");
    // The form's send button is the last child of its content layout.
    GameRun.tap(form.contentLayout.getChildAt(form.contentLayout.getChildCount() - 1));
    GameRun.waitUntil("the notice of the mail sent", () -> GameRun.dialog() != null);
    assertEquals("mail to " + friend + " sent: thanks", GameRun.message());
    // A sent mail empties the recipient field, so the next mail starts without a recipient.
    assertEquals("", form.titleInput.getText().toString());

    // a friend's row swiped open: its Send writes to that friend over the list; back returns to it
    GameRun.tapText("Ok");
    GameRun.tap(SettingsTest.clickable(form, EditClickListener.class, "mode", 2));
    ListPanel2 again = GameRun.waitFor(ListPanel2.class);
    GameRun.waitUntil("the friends", () -> again.items.size() == 3);
    View row = again.listView.getChildAt(1);
    // A touch that goes down at half the row's width and up at a quarter is a leftward drag. It
    // opens the row's buttons, among them the ClickHandler2 with mode 6, its Send.
    row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, 10, 0));
    row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, row.getWidth() / 4f, 10, 0));
    GameRun.tap(SettingsTest.clickable(row, ClickHandler2.class, "mode", 6));
    FormView toFriend = GameRun.waitFor(FormView.class);
    assertEquals(friend, toFriend.titleInput.getText().toString());
    GameRun.tap(SettingsTest.clickable(toFriend, EditClickListener.class, "mode", 1));
    assertSame(again, GameRun.waitFor(ListPanel2.class));
  }

  /**
   * The mail's confirms, picks and box: the GMs' form takes the kind picked (175) and sends it; in
   * the box, a mail's gold taken, a mail returned and one deleted (223) show there at once; a row's
   * button shows the mail's notice (141); Delete all asks first (264); an amount over the player's
   * money is refused and the form starts empty again; gold and a bag's item go out after their
   * confirm (242).
   */
  @Test
  public void mailConfirmsAndKindAct() throws Exception
  {
    GameRun.start();
    GameRun.enterGameAs("Lark");
    GameRun.tapView(18);
    GameRun.waitFor(OptionsPanel.class);
    // Options button 2 opens the GM form. Its FormClickListener2 actions are 1 for back, 2 for the
    // kinds list and 3 for send.
    GameRun.tapView(2);
    MessageInputPanel gm = GameRun.waitFor(MessageInputPanel.class);
    GameRun.tap(SettingsTest.clickable(gm, FormClickListener2.class, "action", 2));
    // the kinds past the list's height come into view as it scrolls
    OptionDialog kinds = (OptionDialog) GameRun.dialog();
    // Child 1 of the kinds dialog is its frame. It must lie wholly inside the game view's height.
    View frame = kinds.getChildAt(1);
    assertTrue(frame.getTop() >= 0 && frame.getBottom() <= GameRun.view().getHeight());
    // Scrolled to listHeight, the last kind (row 7) must end on screen.
    kinds.scrollView.scrollTo(0, kinds.listHeight);
    int[] at = new int[2];
    kinds.findItemView(7).getLocationOnScreen(at);
    assertTrue(at[1] + kinds.findItemView(7).getHeight() <= GameRun.view().getHeight());
    GameRun.save("gm-kinds");
    GameRun.tap(kinds.findItemView(1));
    // The kind picked is shown as the form's hint, and it goes out as the mail's title.
    assertEquals("Account", gm.hintText.getText().toString());
    gm.inputField.setText("help");
    GameRun.tap(SettingsTest.clickable(gm, FormClickListener2.class, "action", 3));
    GameRun.sent("to=GM&title=Account&msg=help");
    assertEquals("mail to GM sent: help", GameRun.message());
    // 4003 closes the sent notice before the form's back is tapped.
    GameRun.tapView(4003);
    GameRun.tap(SettingsTest.clickable(gm, FormClickListener2.class, "action", 1));

    GameRun.waitFor(OptionsPanel.class);
    GameRun.tapView(5);
    MarketListPanel box = GameRun.waitFor(MarketListPanel.class);
    // The sixth mail is kept by reference before any mail leaves the box, since removals shift the
    // items' indexes.
    PlayerData sixth = (PlayerData) box.items.get(5);
    GameRun.tap((View) GameRun.find("player 3").getParent());
    GameRun.waitFor(ItemDetailView.class);
    GameRun.tapText("Delete");
    assertEquals(223, GameRun.dialog().kind);
    GameRun.tapView(4003);
    // A confirmed delete sends t=2&a=4 with the mail's id. The box is shown again at once without
    // that sender's row.
    GameRun.sent("t=2&a=4&id=3");
    assertSame(box, GameRun.waitFor(MarketListPanel.class));
    assertNull(GameRun.find("player 3"));
    // a starred mail (one that carries an item) opens too
    sixth.slot = 1;
    sixth.minLevel = 2;
    GameRun.tap((View) GameRun.find("player 6").getParent());
    assertTrue(GameRun.shown(GameRun.waitFor(ItemDetailView.class)).contains("No item"));
    GameRun.tapText("Take");
    GameRun.sent("t=2&a=2&id=6");
    assertSame(box, GameRun.waitFor(MarketListPanel.class));
    // The taken mail stays in the box, and its attack field reads 0 afterwards.
    assertEquals(0, sixth.attack);
    GameRun.tap((View) GameRun.find("player 9").getParent());
    GameRun.waitFor(ItemDetailView.class);
    GameRun.tapText("Return");
    GameRun.sent("t=2&a=3&id=9");
    assertSame(box, GameRun.waitFor(MarketListPanel.class));
    // Ten mails less the deleted one and the returned one leave eight; the taken mail still
    // counts.
    assertEquals(8, box.items.size());
    GameRun.save("mail-box");

    // The row button, a TabItemClickListener with mode 0, shows the notice (141). 4003 closes it
    // and view 0 leads back to the same box.
    GameRun.tap(SettingsTest.clickable(box, TabItemClickListener.class, "mode", 0));
    assertEquals(141, GameRun.dialog().kind);
    GameRun.tapView(4003);
    GameRun.tapView(0);
    assertSame(box, GameRun.waitFor(MarketListPanel.class));
    GameRun.tapText("Delete all");
    assertEquals(264, GameRun.dialog().kind);
    // 4004 is the other button of the Delete all dialog (264). The mails stay, since player 2's
    // row is opened next.
    GameRun.tapView(4004);

    // The player's money is read from atkSpeedBonus here. With 50, an amount of 99 is refused and
    // 20 is accepted below.
    GameState.player.atkSpeedBonus = 50;
    GameRun.tap((View) GameRun.find("player 2").getParent());
    GameRun.waitFor(ItemDetailView.class);
    GameRun.tapText("Reply");
    FormView form = GameRun.waitFor(FormView.class);
    form.noteText.setText("gold");
    form.lowerLeftInput.setText("99");
    GameRun.tap(form.contentLayout.getChildAt(form.contentLayout.getChildCount() - 1));
    assertEquals("You don't have that much silver.", GameRun.message());
    GameRun.tapText("Ok");
    GameRun.tap(SettingsTest.clickable(form, EditClickListener.class, "mode", 1));
    GameRun.tapText("Reply");
    // After back and Reply, the amount field is empty again, so a refused amount does not carry
    // over.
    assertEquals("", GameRun.waitFor(FormView.class).lowerLeftInput.getText().toString());
    form.noteText.setText("gold");
    form.lowerLeftInput.setText("20");
    GameRun.tap(form.itemIcon);
    // The form's item icon opens the bag's items (224). Row 1 puts item 20 in the form, and
    // countInput sets how many go.
    GameRun.waitUntil("the bag's items", () -> GameRun.dialog() != null && GameRun.dialog().kind == 224);
    GameRun.tap(((OptionDialog) GameRun.dialog()).findItemView(1));
    assertEquals("item 20 of " + GameState.player.playerId, form.itemText.getText().toString());
    form.countInput.setText("2");
    GameRun.save("mail-form");
    GameRun.tap(form.contentLayout.getChildAt(form.contentLayout.getChildCount() - 1));
    assertEquals(242, GameRun.dialog().kind);
    GameRun.tapView(4003);
    // After the confirm (242), the form goes out with the recipient form-encoded, an empty title,
    // the note, the item's code and count, and the amount of 20.
    GameRun.sent("to=player+2&title=&msg=gold&ic=10020&n=2&a=20");
  }
}
