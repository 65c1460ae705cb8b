/*
 * Drives the settings screen, the start screen's settings panel, the forum and arena buttons and a
 * country's overview through GameRun. Each test starts the app under Robolectric, usually enters
 * as a named character, taps views by id, text or listener, and waits on screens or server
 * replies. It then checks layout geometry, stored preferences and the query strings recorded in
 * GameRun.server. Much of the state the checks read is static, on GameState, GameView,
 * SelectionScreen, MainMenuView and MessagePanel, so some steps clear or reset those fields before
 * acting. clickable is shared with SocialTest and finds a view by a public int field on its click
 * listener.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.ItemTemplate;
import app.ui.ActionClickListener14;
import app.ui.BoardClickListener;
import app.ui.ButtonClickListener;
import app.ui.CountryView;
import app.ui.ListItemClickListener2;
import app.ui.MainMenuView;
import app.ui.MessagePanel;
import app.ui.ModeClickListener2;
import app.ui.RecordListPanel;
import app.ui.RingMenuView;
import app.ui.SelectionScreen;
import app.ui.SettingsClickListener;
import app.ui.SettingsPanel;
import app.ui.TabPanel;
import androidx.appcompat.app.FormButtonListener;
import com.perception.soc.hk.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The settings and account screen, the settings kept, the forum, the arena and a country's overview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest
{
  @After
  public void stop()
  {
    GameRun.stop();
  }

  /** The view in in whose click listener is a type with the given field value (an icon or option). */
  static View clickable(View in, Class<?> type, String field, int value) throws Exception
  {
    // Robolectric's shadow reports the listener set on the view. For a view without one this is
    // null, and type.isInstance(null) is false, so the field is never read.
    View.OnClickListener listener = shadowOf(in).getOnClickListener();
    // getField finds only public fields, inherited ones included. A missing name throws
    // NoSuchFieldException, and getInt throws unless the field widens to int.
    if(type.isInstance(listener) && type.getField(field).getInt(listener) == value) {
      return in;
    }
    // The search is depth first and visits the view before its children, in child order, so the
    // first match in that order wins when several views share a value. A plain View fails the
    // instanceof test at once and loops zero times.
    for(int i = 0; in instanceof ViewGroup && i < ((ViewGroup) in).getChildCount(); i++) {
      View found = clickable(((ViewGroup) in).getChildAt(i), type, field, value);
      if(found != null) {
        return found;
      }
    }
    // Returns null when nothing in the subtree matches. Callers hand the result straight to tap or
    // a cast, so a miss shows up there.
    return null;
  }

  /** Picks a tab (Robolectric's TabHost keeps no tab strip to tap: it reports the change). */
  private static void tapTab(SelectionScreen screen, int tab)
  {
    // Only the current tab is set. idle follows so the change settles before the caller reads the
    // new page.
    screen.tabBar.setCurrentTab(tab);
    GameRun.idle();
  }

  /**
   * The main screen's settings button opens the settings screen: its notices tab lists what the
   * server sent, its account tab binds an e-mail (not an empty one), and back returns.
   */
  @Test
  @Config(shadows = {GameRun.DeviceTabHost.class, GameRun.DeviceTabSpec.class})
  public void theSettingsScreenShowsNoticesAndBindsAnEmail() throws Exception
  {
    GameRun.start();
    // Removing the key and committing synchronously means the later read of saveKey_email proves
    // this run wrote it.
    MainActivity.instance.getSharedPreferences("SP", 0).edit().remove("saveKey_email").commit();
    GameRun.enterGameAs("Ines");
    GameRun.tapView(9);
    SelectionScreen screen = GameRun.waitFor(SelectionScreen.class);

    // The expected notice line embeds GameState.language, so it must be read after the game has
    // set it.
    tapTab(screen, 4);
    GameRun.waitUntil("the notices", () -> GameRun.find("Notice 2: news in language " + GameState.language) != null);

    tapTab(screen, 2);
    // the Register and Red packet labels (centred in their boxes) stand on their buttons
    View register = GameRun.find("Register"), button = clickable(screen, ButtonClickListener.class, "index", 17);
    assertTrue(register.getLeft() >= button.getLeft() && register.getRight() <= button.getRight());
    View packet = GameRun.find("Red packet");
    button = clickable(screen, ButtonClickListener.class, "index", 16);
    assertTrue(packet.getLeft() >= button.getLeft() && packet.getRight() <= button.getRight());
    // The first tap comes with the e-mail field empty and must raise the validation message. Ok
    // closes that message before the fields are filled.
    GameRun.tap(screen.guestButton);
    assertNotNull(GameRun.find("Enter a valid e-mail address."));
    GameRun.tapText("Ok");
    SelectionScreen.emailField.setText("ines@example.org");
    SelectionScreen.passwordField.setText("secret");
    // the password typed shows as dots, as in the other password fields
    assertTrue(SelectionScreen.passwordField.getTransformationMethod() instanceof PasswordTransformationMethod);
    // The second tap, with both fields filled, raises a dialog that the following Ok answers. The
    // reply then names the address and the current player's id.
    GameRun.tap(screen.guestButton);
    GameRun.tapText("Ok");
    GameRun.waitUntil("the bind's answer", () -> GameRun.find("ines@example.org is bound to player " + GameState.player.playerId) != null);
    // The same "SP" preferences and key that were cleared at the start must now hold the address.
    assertEquals("ines@example.org", MainActivity.instance.getSharedPreferences("SP", 0).getString("saveKey_email", ""));
    GameRun.save("settings-bound");

    GameRun.tapText("Ok");
    // BoardClickListener action 10 closes the settings screen. The later tests use the same action
    // to close it.
    GameRun.tap(clickable(screen, BoardClickListener.class, "action", 10));
    GameRun.waitFor(MainMenuView.class);

    // the Account tab's Log in (with the bound e-mail) opens that account's ring on its first
    // character, not on Ines's place
    GameRun.tapView(9);
    SelectionScreen again = GameRun.waitFor(SelectionScreen.class);
    // The class-level shadows DeviceTabHost and DeviceTabSpec give this test tab labels to touch,
    // unlike the path in tapTab.
    GameRun.touch(again.tabBar.labels[2]);
    GameRun.touch(again.loginButton);
    // The login query must carry the bound address as the user name.
    GameRun.sent("un=ines@example.org");
    // Both the ring and a game list of two entries are required before currentItem is read, so the
    // check does not run against the previous character's list.
    GameRun.waitUntil("that account's characters", () -> GameRun.view().topWindow() instanceof RingMenuView && GameView.gameList.size() == 2);
    GameRun.save("settings-login");
    assertEquals("ines@example.org 1", RingMenuView.currentItem().name);
  }

  /**
   * A Game tab option and the vibration picked are kept: the options go to the server as the screen
   * closes and come back with the next sync (the refresh). A notices reply that comes after its tab
   * was left leaves the Game tab as it is.
   */
  @Test
  public void theGameTabsOptionsAreKeptAtTheNextSync() throws Exception
  {
    GameRun.start();
    GameRun.enterGameAs("Lea");
    GameRun.tapView(9);
    SelectionScreen screen = GameRun.waitFor(SelectionScreen.class);
    // The notices are cleared and tab 4 is set without idle, then tab 0 is picked at once. The
    // notices request goes out, but its two-entry reply lands while the Game tab shows, and the
    // checks below find that tab intact.
    GameState.profile.notices.clear();
    screen.tabBar.setCurrentTab(4);
    tapTab(screen, 0);
    GameRun.waitUntil("the notices", () -> GameState.profile.notices.size() == 2);
    // the names' row's word ends before its options
    assertTrue(GameRun.find(" Names").getRight() <= screen.iconGrid[2][1].getLeft());
    // the second option of the fifth group (row 4), the third of row 10 (the chat's lines)
    GameRun.tap(clickable(screen, BoardClickListener.class, "action", 9));
    GameRun.tap(clickable(screen, BoardClickListener.class, "action", 19));
    // the bottom row's third entry: kept on the device; its kind-32 command carries the mask, not the entry
    GameRun.tap(clickable(screen, SettingsClickListener.class, "action", 2));
    tapTab(screen, 1);
    // Tapped once here, the toggle must read unselected after the sync. It is tapped again later
    // before the screen closes.
    GameRun.tap(screen.vibrateToggle);
    GameRun.tap(clickable(screen, BoardClickListener.class, "action", 10));
    // Closing the screen sends kind 32 with typeCode and maskA as its last two values. The next
    // check shows that no query ended that list with 2, the bottom-row entry's index.
    GameRun.sent("d=12,32,0,0,0,0,0,0,0," + GameState.player.typeCode + "," + GameState.player.maskA);
    assertTrue(GameRun.server.queries.stream().noneMatch(q -> q.matches(".*12,32,0,0,0,0,0,0,0," + GameState.player.typeCode + ",2\\b.*")));
    // The sync replaces GameState.player, so waiting for a different object than the saved one
    // tells when tapView(8)'s refresh has returned.
    Object before = GameState.player;
    GameRun.tapView(8);
    GameRun.waitUntil("the player again", () -> GameState.player != before);
    GameRun.tapView(9);
    screen = GameRun.waitFor(SelectionScreen.class);
    assertTrue(screen.iconGrid[4][1].isSelected() && !screen.iconGrid[4][0].isSelected());
    assertTrue(screen.bottomButtons[2].isSelected() && !screen.bottomButtons[0].isSelected());
    tapTab(screen, 1);
    assertTrue(!screen.vibrateToggle.isSelected());
    GameRun.tap(screen.vibrateToggle);
    // the chat's option, as the sync brought it back, shapes the main screen's chat line: of two
    // lines said, none
    GameRun.tap(clickable(screen, BoardClickListener.class, "action", 10));
    GameRun.waitFor(MainMenuView.class);
    // The chat history and both pending queues are emptied so the counts awaited below start from
    // zero.
    GameView.chatHistory.clear();
    MessagePanel.pendingMessages.clear();
    MessagePanel.pendingTimes.clear();
    for(int said = 1; said <= 2; said++) {
      // The lambda needs an effectively final copy of the loop variable: 1 after the first line, 2
      // after the second.
      final int lines = said;
      MainMenuView.inputField.setText(said == 1 ? "one" : "two");
      // Only an ACTION_UP Enter key event is dispatched, and it is what sends the typed line.
      MainMenuView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
      GameRun.waitUntil("the line back", () -> GameView.chatHistory.size() == lines);
    }
    // With the chat option picked, neither line reaches noticeText.
    assertEquals("", MainMenuView.noticeText.getText().toString());
  }

  /**
   * The Password tab lies below the tab strip, scaled as the other pages, its button's word whole;
   * a password shorter than six is refused, a new one goes to the server, whose answer shows.
   */
  @Test
  public void thePasswordTabChangesThePassword() throws Exception
  {
    GameRun.start();
    GameRun.enterGameAs("Max");
    GameRun.tapView(9);
    SelectionScreen screen = GameRun.waitFor(SelectionScreen.class);
    tapTab(screen, 3);
    View title = GameRun.find("Change password");
    // The title's top is relative to its parent, so contentLayout's top is added before comparing
    // against the tab bar's bottom.
    assertTrue(screen.contentLayout.getTop() + title.getTop() >= screen.tabBar.getBottom());
    TextView word = (TextView) GameRun.find("Confirm");
    // measureText gives the word's full width in the view's own paint. If it exceeded the view's
    // width, the word would be cut or wrapped.
    assertTrue(word.getPaint().measureText("Confirm") <= word.getWidth());
    View confirm = clickable(screen, SettingsClickListener.class, "action", 20);
    // "abc" has 3 characters, under the minimum of 6, so the confirm is refused with the message.
    screen.currentPassword.setText("abc");
    GameRun.tap(confirm);
    assertEquals("A password needs at least 6 characters.", GameRun.message());
    GameRun.tapText("Ok");
    // "secret7" has 7 characters and is typed in both fields, so the check passes and the query
    // carries t=1 and s=secret7 with the player's id.
    screen.currentPassword.setText("secret7");
    screen.newPassword.setText("secret7");
    GameRun.save("settings-password");
    GameRun.tap(confirm);
    GameRun.sent("r=26&pid=" + GameState.player.playerId + "&t=1&s=secret7");
    GameRun.waitUntil("the answer", () -> GameRun.dialog() != null);
    assertEquals("The password of player " + GameState.player.playerId + " is changed", GameRun.message());
  }

  /**
   * The Account tab's Register form refuses a repeat that differs; a new account leaves the game
   * and signs in on the character ring, which shows the characters the server gives it.
   */
  @Test
  public void theAccountTabRegistersANewAccount() throws Exception
  {
    GameRun.start();
    GameRun.enterGameAs("Ned");
    GameRun.tapView(9);
    SelectionScreen screen = GameRun.waitFor(SelectionScreen.class);
    tapTab(screen, 2);
    GameRun.tap(clickable(screen, ButtonClickListener.class, "index", 17));
    // The Register dialog's Ok button carries a FormButtonListener with action 0. Its fields c_3,
    // d and e hold the form's three EditTexts and are reached through that listener.
    View ok = clickable(GameRun.dialog(), FormButtonListener.class, "action", 0);
    FormButtonListener form = (FormButtonListener) shadowOf(ok).getOnClickListener();
    ((EditText) form.c_3).setText("newbie");
    ((EditText) form.d).setText("secret");
    ((EditText) form.e).setText("secrets");
    GameRun.save("settings-register");
    // "secret" and "secrets" differ, so the first Ok is refused. The repeat is then set equal and
    // the form sent as un and pw.
    GameRun.tap(ok);
    assertEquals("The two passwords differ.", GameRun.message());
    GameRun.tapText("Ok");
    ((EditText) form.e).setText("secret");
    GameRun.tap(ok);
    GameRun.sent("un=newbie&pw=secret");
    GameRun.waitUntil("the new account's characters", () -> GameState.signedIn && GameRun.view().topWindow() instanceof RingMenuView
        && GameView.gameList.size() == 2 && "newbie 1".equals(((ItemTemplate) GameView.gameList.get(0)).name));
    // A null player shows the game was left for the character ring.
    assertEquals(null, GameState.player);
    // the new account's ring starts on its first character, not on Ned's place
    assertEquals("newbie 1", RingMenuView.currentItem().name);
  }

  /** A mode picked in the start screen's settings is kept when the game starts again, and the music level with it. */
  @Test
  public void aSettingIsKeptAcrossARestart() throws Exception
  {
    GameRun.start();
    GameRun.tapText("Settings");
    SettingsPanel panel = GameRun.waitFor(SettingsPanel.class);
    // the third mode's option (its listener sends mode 1, which selects the third)
    GameRun.tap(clickable(panel, ModeClickListener2.class, "mode", 1));
    GameRun.tap(panel.brightnessDownIcon);
    // The level after the icon tap is kept to compare after the restart. For example, 50 here must
    // come back as a dialogPanel level of 0.5.
    int music = GameView.defaultItems;
    GameRun.stop();
    // what a new process starts with
    GameStateHelper.viewMode = 0;
    GameView.defaultItems = 100;
    GameView.dialogPanel.setLevel(1);

    GameRun.start();
    assertEquals(music / 100f, GameView.dialogPanel.level, 0.001f);
    GameRun.tapText("Settings");
    GameRun.waitFor(SettingsPanel.class);
    // The listener's mode 1 is stored as viewMode 2, the third mode.
    assertEquals(2, GameStateHelper.viewMode);
  }

  /** The volume's buttons give the sound effects the same 0..1 scale as its bar, and step from where the bar was left. */
  @Test
  public void theVolumeButtonsScaleAsTheBar() throws Exception
  {
    GameRun.start();
    GameRun.tapText("Settings");
    SettingsPanel panel = GameRun.waitFor(SettingsPanel.class);
    GameRun.tap(panel.homeButton);
    GameRun.tap(panel.volumeUpIcon);
    // After homeButton, one volume-up gives 0.6. Setting the bar to 30 gives 0.3, progress over
    // 100. The next volume-up gives 0.4, a step of 0.1 from the bar's value, not from 0.6.
    assertEquals(0.6f, GameView.scale, 0.001f);
    panel.volumeSeekBar.setProgress(30);
    GameRun.idle();
    assertEquals(0.3f, GameView.scale, 0.001f);
    GameRun.tap(panel.volumeUpIcon);
    assertEquals(0.4f, GameView.scale, 0.001f);
  }

  /** The forum button opens the portal's address in the browser. */
  @Test
  public void theForumButtonOpensThePortal() throws Exception
  {
    GameRun.start();
    GameRun.enterGameAs("Oda");
    GameRun.tapView(24);
    // getNextStartedActivity returns the intent MainActivity started. ACTION_VIEW with an address
    // as data is the browser's open request.
    Intent forum = shadowOf(MainActivity.instance).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, forum.getAction());
    assertEquals("http://portal.example/", forum.getDataString());
  }

  /** The arena button asks whether to join; joining goes to the server, whose answer shows. */
  @Test
  public void theArenaIsJoinedFromTheMainScreen() throws Exception
  {
    GameRun.start();
    GameRun.enterGameAs("Pia");
    GameRun.frame();
    GameRun.tapView(26);
    GameRun.tapText("Join");
    // The reply names the current player's id, so the line must come from this player's join.
    GameRun.waitUntil("the arena's answer", () -> GameRun.find("Player " + GameState.player.playerId + " joined the arena") != null);
  }

  /**
   * A country picked in the social screen's list opens its overview with what the server sent,
   * its captions as words apart; its members, war (the king's only) and join (SocialTest: a
   * king's join).
   */
  @Test
  public void aCountrysOverviewOpensFromTheCountryList() throws Exception
  {
    GameRun.start();
    GameRun.enterGameAs("Sol");
    // social() opens the social screen and waits for its three countries.
    TabPanel social = SocialTest.social();
    // Every expected value below derives from this country id. For id 2, the tenth label reads "2"
    // (2 % 100) and summaryViews[2] reads "6" (2 * 3).
    int id = ((ItemTemplate) social.firstPage.items.get(1)).typeCode;
    // On a country row, ListItemClickListener2 mode 0 opens the overview. Mode 1 opens the info
    // dialog instead.
    GameRun.tap(clickable(social.firstPage.listView.getChildAt(1), ListItemClickListener2.class, "mode", 0));
    CountryView overview = GameRun.waitFor(CountryView.class);
    // settings stays null until the server's answer is applied, so the checks wait for it.
    GameRun.waitUntil("the country", () -> overview.settings != null);
    assertEquals("Country " + id, overview.title);
    assertEquals("Notice 1 of country " + id, overview.values[0]);
    assertEquals("" + id % 100, overview.tenthLabel.getText().toString());
    // the captions read as words, apart (the rate sits on its percent's underline), on section
    // images that fill their places
    GameRun.save("social-overview");
    View tax = GameRun.find("Tax");
    // A right edge above 0 rules out a caption that was never laid out.
    assertTrue("the tax caption ends before its rate", tax.getRight() > 0 && tax.getRight() <= overview.tenthLabel.getLeft());
    // No shown text may be a raw caption, heading or text key followed by a digit.
    assertTrue(GameRun.shown(overview).stream().noneMatch(t -> t.matches("(Caption|Heading|Text )\\d.*")));
    // tenthLabel is left out because the rate overlaps its percent's underline.
    SocialTest.textsApart(overview.contentLayout, overview.tenthLabel);
    for(int i = 0; i < overview.contentLayout.getChildCount(); i++) {
      if(overview.contentLayout.getChildAt(i) instanceof ImageView) {
        ImageView section = (ImageView) overview.contentLayout.getChildAt(i);
        // The drawable's bounds mapped through the image matrix give the drawn rectangle. A width
        // within 1 pixel of the view's width means the image fills its place across.
        RectF drawn = new RectF(section.getDrawable().getBounds());
        section.getImageMatrix().mapRect(drawn);
        assertEquals(section.getWidth(), drawn.width(), 1);
      }
    }
    // summaryViews[2] must read three times the country id.
    assertEquals("" + id * 3, overview.summaryViews[2].getText().toString());
    // its members (a list of their own, each name's letters above its Job line; back to the
    // overview), war (the king's only), join
    GameRun.tapText("Members");
    RecordListPanel members = GameRun.waitFor(RecordListPanel.class);
    // The three members are awaited together with a laid-out row, because the row's children are
    // read next.
    GameRun.waitUntil("the members", () -> members.items.size() == 3 && members.listView.getChildCount() > 0);
    assertEquals("member 1 of " + id, ((ItemTemplate) members.items.get(0)).name);
    ViewGroup member = (ViewGroup) members.listView.getChildAt(0);
    TextView name = (TextView) member.getChildAt(1);
    TextView job = (TextView) member.getChildAt(2);
    // Baseline plus descent is the name's lowest ink, and baseline plus ascent (negative) is the
    // Job line's highest, both in the row's coordinates.
    assertTrue(name.getTop() + name.getBaseline() + name.getPaint().descent() <= job.getTop() + job.getBaseline() + job.getPaint().ascent());
    GameRun.tap(SocialTest.backButton(members));
    GameRun.waitFor(CountryView.class);
    GameRun.tapText("War");
    GameRun.waitUntil("the tip", () -> GameRun.find("Only a country's king can declare war") != null);
    GameRun.tapView(4003);
    GameRun.tapText("Join");
    // Join must send xcountryjoin with the id and show its tip. The screen then returns to the
    // social TabPanel.
    GameRun.sent("xcountryjoin+" + id);
    assertNotNull(GameRun.find("Join request sent"));
    GameRun.waitFor(TabPanel.class);
  }
}
