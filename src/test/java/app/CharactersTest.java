/*
 * Robolectric tests of the character path on the same simulated screen: creating a character and
 * entering the game, logging out, signing in again to the ring as it was left, and checking that
 * figures come from the art by comparing rendered pixels with each sprite frame's top-left pixel.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import app.entity.Sprite;
import app.game.GameState;
import app.game.GameView;
import app.game.ItemTemplate;
import app.ui.LabelView;
import app.ui.MainMenuView;
import app.ui.OptionDialog;
import app.ui.RingMenuView;
import app.ui.StartView;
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
public class CharactersTest
{
  @After
  public void stop()
  {
    GameRun.stop();
  }

  /**
   * Start, create a character, enter the game with it: the main screen shows its name; log out.
   * Signed in again, the ring stands as it was left: the character in front is the one picked,
   * which Enter enters with.
   */
  @Test
  public void aNewCharacterEntersTheGameAndLogsOut() throws Exception
  {
    GameRun.start();
    MainMenuView main = GameRun.enterGameAs("Rowan");
    GameRun.frame();
    // frame records drawn text in texts; the new character's name must be among it.
    assertTrue(GameRun.texts.toString(), GameRun.texts.contains("Rowan"));
    assertEquals("Rowan", GameState.player.name);
    GameRun.save("main-screen");
    GameRun.labelsApart(main);

    // View 5 of the main screen logs out, which returns to the start view and clears the player.
    GameRun.tapView(5);
    GameRun.waitFor(StartView.class);
    assertNull(GameState.player);

    RingMenuView ring = GameRun.signIn();
    assertEquals("Rowan", RingMenuView.currentItem().name);
    // the region's server cells show their names whole
    ViewGroup cells = (ViewGroup) ring.scrollView.getChildAt(0);
    for(int i = 0; i < cells.getChildCount(); i++) {
      if(cells.getChildAt(i) instanceof LabelView) {
        LabelView name = (LabelView) cells.getChildAt(i);
        assertTrue(name.text, name.text.contains("Server") && name.textWidth() <= name.getWidth());
      }
    }
    GameRun.save("ring-again");
    Bitmap frame = GameRun.frame();
    int w = MainActivity.screenWidth;
    // Samples 2 pixels inside the bottom of the inner ring below its centre, scaling 320-base
    // units to pixels and adding the status bar height; the colour must be the front character's
    // sprite's top-left pixel.
    int front = frame.getPixel(ring.CENTER_X * w / 320, (ring.CENTER_Y + ring.INNER_RADIUS) * w / 320 + MainActivity.topOffset - 2);
    assertEquals(Sprite.getFrame(RingMenuView.currentItem().primaryModel).bitmap.getPixel(0, 0), front);
    // The Characters label must start at or right of the primary button's right edge.
    assertTrue(GameRun.find("Characters").getLeft() >= ring.primaryButton.getRight());
    GameRun.labelsApart(ring);
    // Region 8 opens the district dialog, and view 0 takes the first district, entering with the
    // character in front.
    GameRun.tapRegion(8);
    GameRun.tapView(0);
    GameRun.waitFor(MainMenuView.class);
    assertEquals("Rowan", GameState.player.name);
  }

  /**
   * The figures load from the art: the ring's characters', and the player's in the main screen's
   * header; the game is entered in the district picked in the enter dialog.
   */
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
    OptionDialog districts = (OptionDialog) GameRun.dialog();
    GameRun.tapView(1);
    MainMenuView main = GameRun.waitFor(MainMenuView.class);
    // Picking the second district enters the game there: currentKey is that option's data.
    assertEquals(districts.itemData[1], GameState.currentKey);
    Bitmap frame = GameRun.frame();
    View avatar = main.avatarView;
    // The avatar's centre in frame coordinates: the main screen's position plus the avatar's
    // offset plus half its size.
    int shown = frame.getPixel(main.getLeft() + avatar.getLeft() + avatar.getWidth() / 2, main.getTop() + avatar.getTop() + avatar.getHeight() / 2);
    assertEquals(Sprite.getFrame(GameState.player.primaryModel).bitmap.getPixel(0, 0), shown);
    GameRun.save("figures");
  }
}
