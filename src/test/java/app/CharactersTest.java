package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.game.GameState;
import app.ui.MainMenuView;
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
  }
}
