package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import app.game.GameStateHelper;
import app.game.GameView;
import app.game.ScreenConst;
import app.ui.RingMenuView;
import app.ui.StartView;
import com.perception.soc.hk.MainActivity;
import server.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
  /** The launcher activity builds the root layout with the game view, and the start screen comes up. */
  @Test
  public void startBringsUpTheStartScreen()
  {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    try {
      StartScreenshot.waitForFirstScreen();
      GameView view = MainActivity.gameView;
      assertSame(view, MainActivity.rootLayout.getChildAt(0));
      assertEquals(GameView.STATE_START, GameView.screenState);
      assertTrue(view.topWindow() instanceof StartView);
      assertSame(view, view.topWindow().listener);
      assertSame(view.topWindow(), MainActivity.rootLayout.getChildAt(1));
    } finally {
      controller.pause().stop().destroy();
    }
  }

  /** A tap on the start screen gets the server list from the server, and the server list screen comes up. */
  @Test
  public void tapOnStartBringsUpTheServerList() throws Exception
  {
    GameServerStandIn server = new GameServerStandIn(0);
    server.start();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    try {
      GameStateHelper.serverUrls[0] = server.url();
      StartScreenshot.waitForFirstScreen();
      GameView view = MainActivity.gameView;
      // a frame registers the screen's tap region (Robolectric's surface gives the render loop no canvas)
      view.drawFrame(new Canvas(Bitmap.createBitmap(ScreenConst.width, ScreenConst.height, Bitmap.Config.ARGB_8888)));
      float x = StartView.menuWidth + 1;
      float y = StartView.logoY + 1;
      view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
      view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));

      long end = System.currentTimeMillis() + 10000;
      while(System.currentTimeMillis() < end && !(view.topWindow() instanceof RingMenuView
          && MainActivity.rootLayout.getChildAt(1) == view.topWindow())) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }
      assertEquals(GameView.STATE_SERVERS, GameView.screenState);
      assertTrue(view.topWindow() instanceof RingMenuView);
      assertSame(view.topWindow(), MainActivity.rootLayout.getChildAt(1));
      assertEquals("127.0.0.1", GameStateHelper.hostNames[0]);
    } finally {
      controller.pause().stop().destroy();
      server.stop();
    }
  }
}
