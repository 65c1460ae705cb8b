package app.scratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import app.game.*;
import app.ui.*;
import com.perception.soc.hk.MainActivity;
import server.GameServerStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SocialScratchTest {
  static void await(BooleanSupplier c) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (System.currentTimeMillis() < end && !c.getAsBoolean()) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(c.getAsBoolean());
  }

  static void shot(String name) throws Exception {
    GameView view = MainActivity.gameView;
    int width = MainActivity.rootLayout.getWidth() > 0 ? MainActivity.rootLayout.getWidth() : MainActivity.screenWidth;
    int height = MainActivity.rootLayout.getHeight() > 0 ? MainActivity.rootLayout.getHeight() : MainActivity.screenHeight;
    android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
    android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
    MainActivity.rootLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    MainActivity.rootLayout.layout(0, 0, width, height);
    view.drawFrame(canvas);
    for (int i = 1; i < MainActivity.rootLayout.getChildCount(); i++) {
      View child = MainActivity.rootLayout.getChildAt(i);
      int save = canvas.save();
      canvas.translate(child.getLeft(), child.getTop());
      child.draw(canvas);
      canvas.restoreToCount(save);
    }
    java.io.File out = new java.io.File("target/" + name + ".png");
    try (java.io.FileOutputStream stream = new java.io.FileOutputStream(out)) {
      bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream);
    }
  }

  @Test
  public void social() throws Exception {
    GameServerStandIn server = new GameServerStandIn(0);
    server.start();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    try {
      GameStateHelper.serverUrls[0] = server.url();
      await(() -> MainActivity.rootLayout.getChildCount() > 1);
      GameView view = MainActivity.gameView;
      UnitStats p = new UnitStats();
      p.name = "alice"; p.playerId = 7; p.typeCode = 7;
      GameState.player = p; p.inventory = new Inventory(p); p.primaryModel = p.buildDefaultModel(false);
      view.openSocialPanel();
      TabPanel panel = GameView.assetLoader;
      panel.listener = (r, c) -> view.socialResult(panel, c);
      await(() -> panel.firstPage.items.size() == 3);
      System.out.println("tabs " + panel.buildTabNames() + " names " + panel.tabNames);
      for (int i = 0; i < panel.buildTabNames().size(); i++) {
        final int idx = i;
        panel.tabBar.setCurrentTab(i);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("tab " + i + " -> type " + panel.currentTab + " page " + panel.currentPage);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        if (!(panel.currentPage instanceof StatusPanel2)) shot("tab" + i);
      }
      Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle(); shot("final"); { View lay = panel.seventhPage.getChildAt(3); lay.measure(0,0); System.out.println("lay measured " + lay.getMeasuredWidth() + "x" + lay.getMeasuredHeight() + " kids " + ((android.view.ViewGroup) lay).getChildCount()); } System.out.println("menu children " + panel.seventhPage.getChildCount() + " " + panel.seventhPage.getWidth() + "x" + panel.seventhPage.getHeight() + " parent " + panel.seventhPage.getParent() + " cur " + panel.currentPage + " content " + panel.contentLayout.getWidth()+"x"+panel.contentLayout.getHeight()); for (int k=0;k<panel.seventhPage.getChildCount();k++){View c=panel.seventhPage.getChildAt(k); System.out.println(" child " + c + " " + c.getWidth()+"x"+c.getHeight());}
      System.out.println("friends " + panel.fourthPage.items.size() + " black " + panel.sixthPage.items.size() + " ranks " + panel.rankPage.items.size() + " menu vis " + panel.seventhPage.getVisibility());
    } finally {
      controller.pause().stop().destroy();
      server.stop();
    }
  }
}
