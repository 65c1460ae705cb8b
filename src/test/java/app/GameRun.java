/*
 * Drives MainActivity as a user would, for the tests. start() runs a GameServerStandIn, points the
 * program at it, clears the static game state a previous run left, and builds the activity. stop()
 * tears the activity and server down, then waits for the render thread to end. In between, each
 * step calls waitUntil, which pumps the main looper and polls the render thread until nothing is
 * pending, so the taps and lookups see a steady screen. frame() redraws the screen through a
 * recording Canvas: it fills texts and registers the tap regions that tapRegion reads.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.ui.DialogView;
import app.ui.HitBounds;
import app.ui.LabelView;
import app.ui.MainMenuView;
import app.ui.RegionLayout;
import app.ui.RingMenuView;
import app.ui.SetupView;
import app.ui.StartView;
import com.perception.soc.hk.MainActivity;
import server.GameServerStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Drives the program as a user does, for the tests: MainActivity under Robolectric against the
 * stand-in server on this machine, taps that reach the top window through its own onPointer or
 * click listeners, frames drawn as the render thread draws them and saved under target/.
 */
public final class GameRun
{
  /**
   * Set by start() and read by tests for the queries it has recorded; stop() does not clear it.
   */
  public static GameServerStandIn server;
  /**
   * Null before start() and after stop(); stop() returns at once while it is null, so a repeated
   * stop() does nothing.
   */
  public static ActivityController<MainActivity> controller;
  // the texts the last frame() drew, on the game view and on the views above it
  public static final List<String> texts = new ArrayList<>();

  private GameRun()
  {
  }

  /** Starts the stand-in and MainActivity (create, start, resume) against it; the start screen shows. */
  public static StartView start() throws Exception
  {
    // Built with 0 as its port argument; the port the server then reports through port() is the
    // one written into GameStateHelper below.
    server = new GameServerStandIn(0);
    server.start();
    // Set before MainActivity is built, so it is in place from the program's first step.
    System.setProperty("game.server", server.url());
    // what an earlier run in this JVM left
    GameState.signedIn = false;
    GameState.player = null;
    GameState.currentMapId = 0;
    // Empties every unit slot in place and keeps the array's length.
    java.util.Arrays.fill(app.game.Unit.units, null);
    GameState.userName = "";
    GameView.gameList = new Vector();
    GameView.currentIndex = 0;
    GameView.busy = false;
    GameView.mainMenu = null;
    // Drains packets still queued from an earlier run; a null from readPacket ends the loop.
    while(GameState.readPacket() != null) {
    }
    // setup() takes the activity through create, start and resume; the GameStateHelper fields are
    // written after it, so whatever setup() may have put there is replaced before the first tap.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    GameStateHelper.currentGroupName = "";
    GameStateHelper.servers = null;
    GameStateHelper.serverUrls[0] = server.url();
    GameStateHelper.serverAddresses[0] = "127.0.0.1:" + server.port();
    // Blocks until the start screen is the top window and attached to the root layout, or fails
    // after 30 s.
    return waitFor(StartView.class);
  }

  public static void stop()
  {
    if(controller == null) {
      return;
    }
    // With a condition that is always true, this only waits for the game to settle: no reply
    // outstanding, no screen change, render thread resting.
    waitUntil("the requests answered", () -> true);
    // The activity goes down before the server, the reverse of start()'s order.
    controller.pause().stop().destroy();
    controller = null;
    server.stop();
    // the program ends as its process would: the render thread's end lets the shared request
    // worker go before the next start (else it may stop the worker the next start has taken on)
    for(long end = System.currentTimeMillis() + 30000; GameState.config != null && GameState.config.running; ) {
      if(System.currentTimeMillis() > end) {
        throw new AssertionError("the render thread did not end");
      }
      try {
        Thread.sleep(10);
      } catch(InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  public static GameView view()
  {
    return MainActivity.gameView;
  }

  public static void idle()
  {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The render thread rests between two frames, not amid a reply or a screen change. */
  private static boolean betweenFrames()
  {
    // TIMED_WAITING is the state of a thread in a sleep or a timed wait; here it stands for the
    // render thread resting between frames.
    return view().renderThread.getState() == Thread.State.TIMED_WAITING;
  }

  private static boolean settled()
  {
    // betweenFrames is checked first and last, so the render thread must be resting both before
    // and after the other checks; a frame that starts in between fails the check. Pending results
    // count only when a config exists.
    return betweenFrames() && !GameState.isBusy() && !GameView.busy && view().nextState == 0
        && (GameState.config == null || GameState.config.results.isEmpty()) && betweenFrames();
  }

  /**
   * Runs the main looper until condition holds, no request waits for its reply and no screen
   * change is pending or half made, twice two frames apart; fails after 30 s (a slow machine).
   */
  public static void waitUntil(String what, BooleanSupplier condition)
  {
    long end = System.currentTimeMillis() + 30000;
    // held counts consecutive passing checks: two are needed, and any failing check resets it to
    // 0.
    for(int held = 0; held < 2; ) {
      if(System.currentTimeMillis() > end) {
        throw new AssertionError("waited in vain for " + what + "; top window " + view().topWindow());
      }
      idle();
      held = condition.getAsBoolean() && settled() ? held + 1 : 0;
      try {
        // After one pass it waits 70 ms before confirming. Pass, 70 ms, pass ends the loop; pass,
        // 70 ms, fail puts held back to 0 and polling back to 20 ms.
        Thread.sleep(held == 1 ? 70 : 20);
      } catch(InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    // One more looper run, so that work posted during the last check is done before the caller
    // goes on.
    idle();
  }

  /** Waits until a request holding part has reached the stand-in. */
  public static void sent(String part)
  {
    // Any recorded query counts, including ones sent before this call.
    waitUntil(part, () -> server.queries.stream().anyMatch(q -> q.contains(part)));
  }

  /** Waits until the top window is a screen of type, shown in the root layout. */
  public static <T extends RegionLayout> T waitFor(Class<T> type)
  {
    // The parent check keeps a screen that is built but not yet attached from counting.
    waitUntil(type.getSimpleName(), () -> type.isInstance(view().topWindow())
        && view().topWindow().getParent() == MainActivity.rootLayout);
    return type.cast(view().topWindow());
  }

  /** The dialog on top of the root layout (not a screen of the stack), or null. */
  public static RegionLayout dialog()
  {
    // The root's last child is drawn on top. It is a dialog only if it is a RegionLayout that is
    // not in the game view's windows stack. With no children, getChildAt(-1) yields null, and so
    // does this method.
    View last = MainActivity.rootLayout.getChildAt(MainActivity.rootLayout.getChildCount() - 1);
    return last instanceof RegionLayout && !view().windows.contains(last) ? (RegionLayout) last : null;
  }

  /** The text of the dialog on top. */
  public static String message()
  {
    // The cast fails when the dialog on top is not a DialogView, and .label fails when there is
    // none.
    return ((DialogView) dialog()).label.getText().toString();
  }

  /** A canvas on bitmap that keeps the texts drawn on it in into. */
  private static Canvas recorder(Bitmap bitmap, List<String> into)
  {
    // An anonymous Canvas overriding the three drawText forms that take text: each records the
    // text, then draws it as usual.
    return new Canvas(bitmap) {
      @Override
      public void drawText(String text, float x, float y, Paint paint)
      {
        into.add(text);
        super.drawText(text, x, y, paint);
      }

      @Override
      public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint)
      {
        // Only the drawn range from start to end is recorded, not the whole sequence.
        into.add(text.subSequence(start, end).toString());
        super.drawText(text, start, end, x, y, paint);
      }

      @Override
      public void drawText(char[] text, int index, int count, float x, float y, Paint paint)
      {
        into.add(new String(text, index, count));
        super.drawText(text, index, count, x, y, paint);
      }
    };
  }

  /**
   * Draws a frame as the screen shows it: the game view's frame (which registers the top window's
   * tap regions), then the views above it. Keeps the texts drawn in texts.
   */
  public static Bitmap frame()
  {
    // Runs the looper first, so pending posts and layout apply before drawing.
    idle();
    Bitmap bitmap = Bitmap.createBitmap(MainActivity.screenWidth, MainActivity.screenHeight, Bitmap.Config.ARGB_8888);
    // Cleared first, so texts holds only this frame's strings.
    texts.clear();
    Canvas canvas = recorder(bitmap, texts);
    // The game view's own frame drawing; the tap regions that tapRegion reads are registered here.
    view().drawFrame(canvas);
    // Starts at 1: child 0 is skipped, and the children after it are the ones drawn above the game
    // view.
    for(int i = 1; i < MainActivity.rootLayout.getChildCount(); i++) {
      View child = MainActivity.rootLayout.getChildAt(i);
      int save = canvas.save();
      // child.draw paints in the child's own coordinates, so the canvas moves to the child's
      // offset. The restore keeps the next child from inheriting the shift.
      canvas.translate(child.getLeft(), child.getTop());
      child.draw(canvas);
      canvas.restoreToCount(save);
    }
    return bitmap;
  }

  /** Saves a frame to target/name.png. */
  public static File save(String name) throws Exception
  {
    // The path is relative to the working directory of the test run.
    File file = new File("target/" + name + ".png");
    // Creates target/ when it is missing; the result is ignored, and an existing directory is
    // fine.
    file.getParentFile().mkdirs();
    try(FileOutputStream out = new FileOutputStream(file)) {
      frame().compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  /** A finger down and up at (x, y) on the game view, which hands it to the top window. */
  public static void tap(float x, float y)
  {
    // Down and up at the same point with time 0 read as a tap without movement. They go straight
    // to onTouchEvent, so no view above the game view can take them.
    view().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    view().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    idle();
  }

  /** A finger's tap on the middle of target, dispatched through the root: what lies on top takes it. */
  public static void touch(View target)
  {
    int[] at = new int[2];
    target.getLocationInWindow(at);
    // getLocationInWindow gives the top-left; adding half the width and height gives the middle.
    float x = at[0] + target.getWidth() / 2f;
    float y = at[1] + target.getHeight() / 2f;
    // Dispatched from the root, so the usual dispatch gives the tap to whatever lies topmost at
    // that point, which may not be target.
    target.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    // The up event is 50 ms after the down, so it reads as a short press.
    target.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    idle();
  }

  /**
   * Android's own TabHost in place of Robolectric's ShadowTabHost, which keeps the tabs out of the
   * strip and calls the listener again for the tab already picked (a test's Config shadows).
   */
  @Implements(TabHost.class)
  public static class DeviceTabHost extends ShadowViewGroup
  {
  }

  /**
   * An empty shadow for TabSpec, registered beside DeviceTabHost, so TabSpec runs Android's own
   * code as well.
   */
  @Implements(TabHost.TabSpec.class)
  public static class DeviceTabSpec
  {
  }

  /** Taps the middle of the top window's tap region key, as the last frame drew it. */
  public static void tapRegion(int key)
  {
    // A frame is drawn first because drawing registers the region bounds; without it the regions
    // could be missing or stale.
    frame();
    HitBounds bounds = (HitBounds) view().topWindow().regions.get(key);
    if(bounds == null) {
      throw new AssertionError("no region " + key + " on " + view().topWindow());
    }
    // Taps the box's middle: for example left 40, width 100, top 200, height 50 gives the point
    // (90, 225).
    tap(bounds.left + bounds.width / 2f, bounds.top + bounds.height / 2f);
  }

  /** Clicks the view through its own click listener. */
  public static void tap(View target)
  {
    // A hidden view fails before any click. performClick returns false when no click listener ran,
    // which also fails the test.
    if(!target.isShown() || !target.performClick()) {
      throw new AssertionError("nothing to tap in " + target);
    }
    idle();
  }

  /** Clicks the view of id in the dialog on top, else in the top window. */
  public static void tapView(int id)
  {
    // A dialog on top takes precedence over the window beneath it, as it would for a finger.
    RegionLayout on = dialog() != null ? dialog() : view().topWindow();
    View target = on.findViewById(id);
    if(target == null) {
      throw new AssertionError("no view " + id + " on " + on);
    }
    tap(target);
  }

  /** The view that shows text in the dialog on top, else in the top window; null for none. */
  public static View find(String text)
  {
    // Runs the looper first, so texts set by posted work are in place.
    idle();
    return findText(dialog() != null ? dialog() : view().topWindow(), text);
  }

  /** The texts of the text views shown under root. */
  public static List<String> shown(View root)
  {
    List<String> texts = new ArrayList<>();
    // isShown requires every ancestor to be visible, so the recursion still descends into hidden
    // groups but collects nothing from them.
    if(root instanceof TextView && root.isShown()) {
      texts.add(((TextView) root).getText().toString());
    }
    for(int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      texts.addAll(shown(((ViewGroup) root).getChildAt(i)));
    }
    return texts;
  }

  /** Fails when a shown label (LabelView) among root's children runs off the screen or over another. */
  public static void labelsApart(ViewGroup root)
  {
    // Only direct children are checked, and each shown label is compared with every label kept
    // before it.
    List<Rect> boxes = new ArrayList<>();
    List<String> names = new ArrayList<>();
    for(int i = 0; i < root.getChildCount(); i++) {
      View child = root.getChildAt(i);
      if(child instanceof LabelView && child.isShown()) {
        Rect box = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        // Moves the box by the root's own left and top, putting it in the coordinates of the
        // root's parent for the screen check.
        box.offset(root.getLeft(), root.getTop());
        String name = ((LabelView) child).text;
        // The whole box must lie inside: for example, a box with right 365 on a 360-wide screen
        // fails.
        if(!new Rect(0, 0, MainActivity.screenWidth, MainActivity.screenHeight).contains(box)) {
          throw new AssertionError("\"" + name + "\" off the screen at " + box);
        }
        for(int j = 0; j < boxes.size(); j++) {
          // Rect.intersects is strict, so two labels that only share an edge pass.
          if(Rect.intersects(box, boxes.get(j))) {
            throw new AssertionError("\"" + name + "\" over \"" + names.get(j) + "\"");
          }
        }
        boxes.add(box);
        names.add(name);
      }
    }
  }

  /** Clicks the view showing text in the dialog on top, else in the top window. */
  public static void tapText(String text)
  {
    View target = find(text);
    if(target == null) {
      throw new AssertionError("no \"" + text + "\" to tap");
    }
    tap(target);
  }

  /** The shown view that shows text, as a TextView's text or drawn by itself. */
  public static View findText(View in, String text)
  {
    // A hidden view ends the search of its whole branch.
    if(!in.isShown()) {
      return null;
    }
    if(!(in instanceof ViewGroup)) {
      List<String> drawn = new ArrayList<>();
      // Each leaf is drawn to a throwaway bitmap through the recorder, so text a custom view
      // paints itself is found too. Math.max keeps a zero-size view from asking createBitmap for
      // an empty bitmap, which it refuses.
      in.draw(recorder(Bitmap.createBitmap(Math.max(in.getWidth(), 1), Math.max(in.getHeight(), 1), Bitmap.Config.ARGB_8888), drawn));
      // The match is on the whole string, both for a TextView's text and for drawn text.
      boolean shows = in instanceof TextView && text.equals(((TextView) in).getText().toString());
      return shows || drawn.contains(text) ? in : null;
    }
    // Groups are searched in child order and the first match wins; a group's own drawing is not
    // checked.
    for(int i = 0; i < ((ViewGroup) in).getChildCount(); i++) {
      View found = findText(((ViewGroup) in).getChildAt(i), text);
      if(found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * From the start screen: taps start and picks the first region; its account (the device's)
   * signs in and the ring shows its characters.
   */
  public static RingMenuView signIn()
  {
    tapRegion(1);
    waitFor(RingMenuView.class);
    tapView(0);
    // The ring is already the top window before sign-in completes, so signedIn is waited on as
    // well.
    waitUntil("the account's characters", () -> GameState.signedIn && view().topWindow() instanceof RingMenuView);
    return (RingMenuView) view().topWindow();
  }

  /**
   * From the start screen: signs in, turns the ring to a free place, creates a character named
   * name there and enters the game with it, staying in the district the account is in. Returns
   * the main screen.
   */
  public static MainMenuView enterGameAs(String name)
  {
    signIn();
    while(RingMenuView.currentItem() != null) {
      // Each tapRegion draws a frame first, so the region tapped is the ring's current one.
      tapRegion(5);
    }
    tapRegion(9);
    SetupView form = waitFor(SetupView.class);
    // The name is put straight into the input rather than typed key by key.
    form.nameInput.setText(name);
    // The character is created through form.helpButton's click listener; the wait below confirms
    // it by its name on the ring.
    tap(form.helpButton);
    waitUntil("the new character", () -> RingMenuView.currentItem() != null && name.equals(RingMenuView.currentItem().name));
    tapRegion(8);
    waitUntil("the district dialog", () -> dialog() != null);
    tapView(0);
    return waitFor(MainMenuView.class);
  }

  /** From the start screen, signs in and enters the game as the account's first character, of level 12. */
  public static MainMenuView enterGameAsFirstCharacter()
  {
    // Starts from the screen on top: view 5 is clicked, and the start screen must come back before
    // signIn.
    tapView(5);
    waitFor(StartView.class);
    signIn();
    // A null item is passed over as well as any name not ending in " 1".
    while(RingMenuView.currentItem() == null || !RingMenuView.currentItem().name.endsWith(" 1")) {
      tapRegion(5);
    }
    tapRegion(8);
    waitUntil("the district dialog", () -> dialog() != null);
    tapView(0);
    return waitFor(MainMenuView.class);
  }
}
