package app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.game.GameStateHelper;
import app.game.GameView;
import com.perception.soc.hk.MainActivity;
import server.GameServerStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: starts the stand-in game server on this machine, runs MainActivity (create,
 * start, resume) against it, lets the first screen come up and saves what the screen shows to
 * target/start-screen.png.
 *   mvn -B -q -o test -Dtest=StartScreenshot
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a common phone screen, 720 x 1280
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreenshot
{
  /** Runs the main looper until the render thread has put a window into the root layout. */
  static void waitForFirstScreen()
  {
    long end = System.currentTimeMillis() + 10000;
    while(System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      if(MainActivity.rootLayout.getChildCount() > 1) {
        break;
      }
      try {
        Thread.sleep(20);
      } catch(InterruptedException e) {
        return;
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void saveStartScreen() throws Exception
  {
    GameServerStandIn server = new GameServerStandIn(0);
    server.start();
    System.setProperty("game.server", server.url());
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    try {
      // the client may have read its server address before this run set it
      GameStateHelper.serverUrls[0] = server.url();
      GameStateHelper.serverAddresses[0] = "127.0.0.1:" + server.port();
      waitForFirstScreen();
      GameView view = MainActivity.gameView;
      int width = MainActivity.rootLayout.getWidth() > 0 ? MainActivity.rootLayout.getWidth() : MainActivity.screenWidth;
      int height = MainActivity.rootLayout.getHeight() > 0 ? MainActivity.rootLayout.getHeight() : MainActivity.screenHeight;
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      // the frame the render thread draws on the surface, then the views above the game view
      view.drawFrame(canvas);
      for(int i = 1; i < MainActivity.rootLayout.getChildCount(); i++) {
        View child = MainActivity.rootLayout.getChildAt(i);
        int save = canvas.save();
        canvas.translate(child.getLeft(), child.getTop());
        child.draw(canvas);
        canvas.restoreToCount(save);
      }
      File out = new File("target/start-screen.png");
      out.getParentFile().mkdirs();
      try(FileOutputStream stream = new FileOutputStream(out)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      }
      assertNotNull(view.topWindow());
      System.out.println("start screen saved to " + out.getAbsolutePath());
    } finally {
      controller.pause().stop().destroy();
      server.stop();
    }
  }
}
