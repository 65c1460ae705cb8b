package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import app.game.CityState;
import app.game.EmojiPanel;
import app.game.GameState;
import app.game.GameView;
import app.game.Purchase;
import app.ui.ActionClickListener16;
import app.ui.FormClickListener2;
import app.ui.FormView;
import app.ui.ItemDetailView;
import app.ui.ItemListClickListener;
import app.ui.ItemListPanel2;
import app.ui.MainMenuView;
import app.ui.MarketListPanel;
import app.ui.MessagePanel;
import app.ui.MessageInputPanel;
import app.ui.MessagePanel2;
import app.ui.OptionDialog;
import app.ui.OptionsPanel;
import app.ui.PlayerDetailView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Chat, the players nearby, the notice and mail, from the main screen's buttons (issue 16). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatMailTest
{
  @After
  public void stop()
  {
    GameRun.stop();
  }

  /** Picks channel i of the chat panel's channel column (113, 103, 100, 116) and sends text from its input. */
  private static void say(int channel, String text)
  {
    GameRun.tap(MessagePanel2.keyIcon);
    GameRun.tap(GameView.overlayLayout.getChildAt(2 + channel));
    MessagePanel2.inputField.setText(text);
    MessagePanel2.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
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
    GameView.chatHistory.clear();
    GameRun.enterGameAs("Wren");
    GameRun.tapView(16);
    GameRun.tapView(15);
    GameRun.tap(GameView.channelName.findViewById(3));
    MainMenuView.inputField.setText("on main");
    MainMenuView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    GameRun.waitUntil("the line on the main screen", () -> MainMenuView.noticeText.getText().toString().contains("[.A.]Wren:on main"));

    GameRun.tapView(12);
    MessagePanel2 panel = GameRun.waitFor(MessagePanel2.class);
    say(0, "hello world");
    say(1, "see you");
    assertEquals("[[.E.]Wren:\nsee you, [.W.]Wren:\nhello world, [.A.]Wren:\non main]", GameRun.shown(panel.scrollView).toString());
    GameRun.save("chat-panel");

    // the World tab (113) lists only the line said there (a tap on a tab sets it current)
    panel.tabBar.setCurrentTab(1);
    GameRun.idle();
    assertEquals("[[.W.]Wren:\nhello world]", GameRun.shown(panel.scrollView).toString());

    // the input's menu opens the faces (KeypadPanel 30); a face picked goes out as its code
    GameRun.tap(MessagePanel2.closeIcon);
    GameRun.tap(GameView.rightPanel.findViewById(0));
    assertEquals(30, GameView.dialogFirst.styleId);
    GameRun.tap(GameView.dialogFirst.findViewById(EmojiPanel.emojiGrid[0][1]));
    assertEquals(null, GameView.dialogFirst.getParent());
    MessagePanel2.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    GameRun.waitUntil("the face", () -> GameView.chatHistory.size() == 4);
    assertEquals("g/f1/", ((Purchase) GameView.chatHistory.get(0)).text);

    say(0, "");
    assertEquals("nothing to say", GameRun.message());
    assertEquals(4, GameView.chatHistory.size());
    GameRun.tapText("Ok");
    GameRun.tap(panel.prevButton);
    GameRun.waitFor(MainMenuView.class);
  }

  /**
   * The nearby button lists the players the server finds around the player, each with its level
   * and name; a row asks about its player; back is the main screen.
   */
  @Test
  public void nearbyPlayersAreListed() throws Exception
  {
    GameRun.start();
    GameState.actors.clear();
    GameRun.enterGameAs("Wren");
    GameRun.tapView(17);
    ItemListPanel2 list = GameRun.waitFor(ItemListPanel2.class);
    List<String> names = new ArrayList<>();
    for(Object actor : list.items) {
      names.add(((CityState) actor).name);
    }
    names.sort(null);
    int id = GameState.player.playerId * 10;
    assertEquals("[player " + (id + 1) + ", player " + (id + 2) + ", player " + (id + 3) + "]", names.toString());
    assertTrue(GameRun.shown(list.scrollView).toString(), GameRun.shown(list.scrollView).containsAll(List.of("Lv:1", "player " + (id + 1))));

    // a row asks the server about its player (request 20, t=1, its tile id)
    int first = ((CityState) list.items.get(0)).linkId;
    GameRun.tap(list.scrollView.findViewById(0));
    GameRun.sent("r=20&pid=" + GameState.player.playerId + "&t=1&tid=" + first);
    assertEquals(first, GameView.selectedTileId);
    // the player's information comes back: its detail view (54) over the list, whose back returns to it
    PlayerDetailView detail = GameRun.waitFor(PlayerDetailView.class);
    assertEquals(54, detail.kind);
    assertEquals("player " + first, detail.playerData.name);
    GameRun.tap(SettingsTest.clickable(detail, ActionClickListener16.class, "kind", 0));
    GameRun.waitFor(ItemListPanel2.class);

    GameRun.tap(SettingsTest.clickable(list, ItemListClickListener.class, "action", 0));
    GameRun.waitFor(MainMenuView.class);
  }

  /** The notice button shows the notices that came with the player. */
  @Test
  public void noticeShowsWhatTheServerSent() throws Exception
  {
    GameRun.start();
    GameRun.enterGameAs("Ash");
    GameRun.tapView(21);
    GameRun.waitUntil("the notice", () -> GameRun.dialog() != null);
    assertTrue(GameRun.message(), GameRun.message().startsWith("Welcome, Ash!"));
    GameRun.save("notice");
    GameRun.tapText("Close");
    GameRun.waitUntil("the notice closed", () -> GameRun.dialog() == null);
  }

  /** Mail: the home, the inbox, a mail read, the answer to its sender written and sent. */
  @Test
  public void aMailIsReadAndAnswered() throws Exception
  {
    GameRun.start();
    GameRun.enterGameAs("Wren");
    GameRun.tapView(18);
    GameRun.waitFor(OptionsPanel.class);
    GameRun.tapView(5);
    MarketListPanel box = GameRun.waitFor(MarketListPanel.class);
    assertEquals(125, box.kind);
    assertEquals(10, box.items.size());

    GameRun.tap((View) GameRun.find("player 2").getParent());
    ItemDetailView mail = GameRun.waitFor(ItemDetailView.class);
    assertTrue(GameRun.shown(mail).toString(), GameRun.shown(mail).containsAll(List.of("From", "player 2", "mail 2 of box 1")));
    GameRun.save("mail-read");

    GameRun.tapText("Reply");
    FormView form = GameRun.waitFor(FormView.class);
    assertEquals("player 2", form.titleInput.getText().toString());
    form.noteText.setText("thanks");
    GameRun.tap(form.contentLayout.getChildAt(form.contentLayout.getChildCount() - 1));
    GameRun.waitUntil("the notice of the mail sent", () -> GameRun.dialog() != null);
    assertEquals("mail to player 2 sent: thanks", GameRun.message());
    assertEquals("", form.titleInput.getText().toString());
  }

  /**
   * The mail's confirms and pick: the GMs' form takes the kind picked (175) and sends it; a mail read
   * is deleted after its confirm (223), back to its box; a mail carrying gold goes out after its
   * confirm (242).
   */
  @Test
  public void mailConfirmsAndKindAct() throws Exception
  {
    GameRun.start();
    GameRun.enterGameAs("Lark");
    GameRun.tapView(18);
    GameRun.waitFor(OptionsPanel.class);
    GameRun.tapView(2);
    MessageInputPanel gm = GameRun.waitFor(MessageInputPanel.class);
    GameRun.tap(SettingsTest.clickable(gm, FormClickListener2.class, "action", 2));
    GameRun.tap(((OptionDialog) GameRun.dialog()).findItemView(1));
    assertEquals("Account", gm.hintText.getText().toString());
    gm.inputField.setText("help");
    GameRun.tap(SettingsTest.clickable(gm, FormClickListener2.class, "action", 3));
    GameRun.sent("to=GM&title=Account&msg=help");
    assertEquals("mail to GM sent: help", GameRun.message());
    GameRun.tapView(4003);
    GameRun.tap(SettingsTest.clickable(gm, FormClickListener2.class, "action", 1));

    GameRun.waitFor(OptionsPanel.class);
    GameRun.tapView(5);
    MarketListPanel box = GameRun.waitFor(MarketListPanel.class);
    GameRun.tap((View) GameRun.find("player 3").getParent());
    GameRun.waitFor(ItemDetailView.class);
    GameRun.tapText("Delete");
    assertEquals(223, GameRun.dialog().kind);
    GameRun.tapView(4003);
    GameRun.sent("t=2&a=4&id=3");
    assertSame(box, GameRun.waitFor(MarketListPanel.class));

    GameState.player.atkSpeedBonus = 50;
    GameRun.tap((View) GameRun.find("player 2").getParent());
    GameRun.waitFor(ItemDetailView.class);
    GameRun.tapText("Reply");
    FormView form = GameRun.waitFor(FormView.class);
    form.noteText.setText("gold");
    form.lowerLeftInput.setText("20");
    GameRun.tap(form.contentLayout.getChildAt(form.contentLayout.getChildCount() - 1));
    assertEquals(242, GameRun.dialog().kind);
    GameRun.tapView(4003);
    GameRun.sent("to=player+2&title=&msg=gold&ic=0&n=0&a=20");
  }

  /** Chat lines keep the newest first, at most 50; lines of kind 122 are kept apart. */
  @Test
  public void chatKeepsTheNewestFifty() throws Exception
  {
    GameRun.start();
    GameView.chatHistory.clear();
    GameView.keyQueue.clear();
    for(int i = 0; i < 60; i++) {
      GameView.receiveChat(new Purchase("p", 1, "w" + i, (byte) 0));
    }
    GameView.receiveChat(new Purchase("p", 1, "zkey", (byte) 0));
    assertEquals(50, GameView.chatHistory.size());
    assertEquals("w59", ((Purchase) GameView.chatHistory.get(0)).text);
    assertEquals("w10", ((Purchase) GameView.chatHistory.get(49)).text);
    assertEquals(1, GameView.keyQueue.size());
    MessagePanel.pendingMessages.clear();
    MessagePanel.pendingTimes.clear();
  }
}
