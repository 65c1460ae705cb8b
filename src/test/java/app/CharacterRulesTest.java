/*
 * Robolectric UI tests that drive the game through GameRun helpers on a simulated 360 by 640 dp
 * xhdpi screen drawn with native graphics. They check that deletion needs the exact upper-case
 * word, that an empty account gets the quick creation form, that empty forms show their messages
 * and a duplicate name is refused, and that the start buttons open their screens. Each test starts
 * its own run, and the @After hook stops it before the next test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.game.GameState;
import app.game.GameView;
import app.ui.CharacterSettingsView;
import app.ui.DialogView;
import app.ui.LoginScreen;
import app.ui.RegionLayout;
import app.ui.RingMenuView;
import app.ui.SettingsPanel;
import app.ui.SetupView;
import app.ui.StartView;
import app.ui.TextDrawCommand;
import com.perception.soc.hk.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CharacterRulesTest
{
  @After
  public void stop()
  {
    GameRun.stop();
  }

  /**
   * Types the word into the dialog's first input and taps the button labelled Ok.
   */
  private static void typeAndConfirm(DialogView dialog, String word)
  {
    dialog.inputOne.setText(word);
    GameRun.tapText("Ok");
  }

  /**
   * A character goes only once its delete is confirmed with the word; with none left, create is
   * the quick form, and the server names the character after the account.
   */
  @Test
  public void deletingNeedsTheWordAndAnEmptyAccountCreatesQuickly() throws Exception
  {
    GameRun.start();
    GameRun.signIn();
    GameRun.save("character-ring");
    // The signed-in fixture account begins with two characters.
    assertEquals(2, GameView.gameList.size());

    // Region 7 opens the delete confirmation for the character in front.
    GameRun.tapRegion(7);
    DialogView confirm = (DialogView) GameRun.dialog();
    typeAndConfirm(confirm, "delete");
    // The lower-case word is refused: another dialog opens on top while the confirmation stays
    // attached.
    assertTrue(GameRun.dialog() != confirm && confirm.getParent() != null);
    GameRun.tapText("Ok");
    assertSame(confirm, GameRun.dialog());
    typeAndConfirm(confirm, "DELETE");
    // Only the upper-case word deletes: the list shrinks by one and the dialog closes.
    GameRun.waitUntil("one character left", () -> GameView.gameList.size() == 1 && GameRun.dialog() == null);

    GameRun.tapRegion(7);
    typeAndConfirm((DialogView) GameRun.dialog(), "DELETE");
    GameRun.waitUntil("no character left", () -> GameView.gameList.isEmpty());
    // With no character left, region 9 opens the quick settings form, whose Ok creates a character
    // named after the account with " 1" appended.
    GameRun.tapRegion(9);
    GameRun.tap(GameRun.waitFor(CharacterSettingsView.class).okButton);
    GameRun.waitUntil("the quick character", () -> RingMenuView.currentItem() != null);
    assertEquals(GameState.userName + " 1", RingMenuView.currentItem().name);
  }

  /**
   * The account form and the character form sent without a name show their message and stay; a
   * name the account has already is refused with the server's reason.
   */
  @Test
  public void formsSentWithoutANameShowTheirMessage() throws Exception
  {
    GameRun.start();
    GameRun.tapRegion(1);
    // Region 1 and then the ring's primary button lead to the account form.
    GameRun.tap(GameRun.waitFor(RingMenuView.class).primaryButton);
    LoginScreen account = GameRun.waitFor(LoginScreen.class);
    // the remember-me label stands below the server row, the submit's word (its baseline) within its button
    assertTrue(GameRun.find("Remember me").getTop() >= account.serverInput.getBottom());
    TextDrawCommand submit = (TextDrawCommand) account.submitButton.entries.get(0);
    assertTrue(submit.y >= submit.textSize && submit.y <= account.submitButton.getHeight());
    // Submitting with both fields empty shows the message and leaves the screen state at login.
    GameRun.tap(account.submitButton);
    assertNotNull(GameRun.find("Enter a name and a password."));
    assertEquals(GameView.STATE_LOGIN, GameView.screenState);

    GameRun.tapText("Ok");
    account.userNameInput.setText("mira");
    account.passwordInput.setText("secret");
    GameRun.tap(account.submitButton);
    GameRun.waitFor(RingMenuView.class);
    GameRun.tapView(0);
    // Signing in loads the account's two characters; the first is named after the account with "
    // 1".
    GameRun.waitUntil("mira's characters", () -> GameState.signedIn && GameView.gameList.size() == 2);
    assertEquals("mira 1", RingMenuView.currentItem().name);

    // created from the last place, the character takes the one after the others and stands in front
    GameRun.tapRegion(5);
    GameRun.tapRegion(5);
    GameRun.tapRegion(5);
    GameRun.tapRegion(9);
    SetupView form = GameRun.waitFor(SetupView.class);
    GameRun.labelsApart(form);
    // The help button submits this form: without a name it shows the digits message and the form
    // stays on top.
    GameRun.tap(form.helpButton);
    assertNotNull(GameRun.find("Enter a name, not only digits."));
    assertSame(form, GameRun.view().topWindow());
    GameRun.tapText("Ok");
    form.nameInput.setText("Mira");
    // the second race's second job: the ring names the job its button named
    GameRun.tap(form.levelButtons[1]);
    GameRun.tap(form.choiceButtons[3]);
    GameRun.tap(form.helpButton);
    // Creation adds a third character and brings the ring back with it in front.
    GameRun.waitUntil("Mira on the ring", () -> GameView.gameList.size() == 3 && GameRun.view().topWindow() instanceof RingMenuView);
    assertEquals("Mira", RingMenuView.currentItem().name);
    GameRun.frame();
    // frame collects the drawn text; one line must read race 2 and job 3, with either sex.
    assertTrue(GameRun.texts.toString(), GameRun.texts.stream().anyMatch(line -> line.matches("Race 2 (Male|Female) Job 3")));
    // Region 5 turns the ring until no character is in front, the last place, so the next form
    // starts from there.
    while(RingMenuView.currentItem() != null) {
      GameRun.tapRegion(5);
    }
    GameRun.tapRegion(9);
    form = GameRun.waitFor(SetupView.class);
    form.nameInput.setText("Mira");
    // Submitting a name the account already has ends in the server's refusal, shown as the
    // dialog's message.
    GameRun.tap(form.helpButton);
    GameRun.waitUntil("the refusal", () -> GameRun.dialog() != null);
    assertEquals("the account has Mira", GameRun.message());
  }

  /** Settings come back to the start, the store opens its page, help shows, region shows the regions. */
  @Test
  public void theStartButtonsOpenSettingsStoreHelpAndRegions() throws Exception
  {
    GameRun.start();
    GameRun.tapText("Settings");
    // The settings panel's play button returns to the start view.
    GameRun.tap(GameRun.waitFor(SettingsPanel.class).playButton);
    GameRun.waitFor(StartView.class);

    GameRun.tapText("Store");
    // The store button starts an activity whose data is the store page for this package.
    Intent store = shadowOf(MainActivity.instance).getNextStartedActivity();
    assertEquals("https://play.google.com/store/apps/details?id=" + MainActivity.instance.getPackageName(), store.getDataString());

    GameRun.tapText("Help");
    RegionLayout help = GameRun.dialog();
    GameRun.tapText("Ok");
    assertFalse(help.isShown());

    GameRun.tapText("Region");
    RingMenuView ring = GameRun.waitFor(RingMenuView.class);
    // Region opens the ring with nothing selected and no sign-in.
    assertEquals(-1, ring.selectedIndex);
    assertFalse(GameState.signedIn);
  }
}
