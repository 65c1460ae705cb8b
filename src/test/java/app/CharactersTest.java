package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import app.entity.Sprite;
import app.game.GameState;
import app.game.GameView;
import app.game.ItemTemplate;
import app.ui.MainMenuView;
import app.ui.RingMenuView;
import app.ui.SetupView;
import app.ui.StartView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CharactersTest
{
  @After
  public void stop()
  {
    GameRun.stop();
  }

  /** Start, create a character, enter the game with it: the main screen shows its name; log out. */
  @Test
  public void aNewCharacterEntersTheGameAndLogsOut() throws Exception
  {
    GameRun.start();
    MainMenuView main = GameRun.enterGameAs("Rowan");
    GameRun.frame();
    assertTrue(GameRun.texts.toString(), GameRun.texts.contains("Rowan"));
    assertEquals("Rowan", GameState.player.name);
    GameRun.save("main-screen");

    GameRun.tapView(5);
    GameRun.waitFor(StartView.class);
    assertNull(GameState.player);

    // a second "Rowan" is refused, and the refusal shows the server's reason
    GameRun.signIn();
    while(RingMenuView.currentItem() != null) {
      GameRun.tapRegion(5);
    }
    GameRun.tapRegion(9);
    SetupView form = GameRun.waitFor(SetupView.class);
    form.nameInput.setText("Rowan");
    GameRun.tap(form.helpButton);
    GameRun.waitUntil("the refusal", () -> GameRun.dialog() != null);
    assertEquals("the account has Rowan", GameRun.message());
  }

  /** The figures load from the art: the ring's characters', and the player's in the main screen's header. */
  @Test
  public void theCharactersFiguresShow() throws Exception
  {
    GameRun.start();
    GameRun.signIn();
    for(Object character : GameView.gameList) {
      assertNotNull(Sprite.getFrame(((ItemTemplate) character).primaryModel));
    }
    GameRun.tapRegion(8);
    GameRun.waitUntil("the district dialog", () -> GameRun.dialog() != null);
    GameRun.tapView(0);
    MainMenuView main = GameRun.waitFor(MainMenuView.class);
    Bitmap frame = GameRun.frame();
    View avatar = main.avatarView;
    int shown = frame.getPixel(main.getLeft() + avatar.getLeft() + avatar.getWidth() / 2, main.getTop() + avatar.getTop() + avatar.getHeight() / 2);
    assertEquals(Sprite.getFrame(GameState.player.primaryModel).bitmap.getPixel(0, 0), shown);
    GameRun.save("figures");
  }
}
