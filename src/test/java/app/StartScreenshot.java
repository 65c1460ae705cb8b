package app;

import static org.junit.Assert.assertNotNull;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: starts the stand-in game server on this machine, runs MainActivity (create,
 * start, resume) against it, lets the first screen come up and saves what the screen shows to
 * target/start-screen.png.
 *   mvn -B -q test -Dtest=StartScreenshot
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a common phone screen, 720 x 1280
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreenshot
{
  @Test
  public void saveStartScreen() throws Exception
  {
    try {
      assertNotNull(GameRun.start());
      File out = GameRun.save("start-screen");
      System.out.println("start screen saved to " + out.getAbsolutePath());
    } finally {
      GameRun.stop();
    }
  }
}
