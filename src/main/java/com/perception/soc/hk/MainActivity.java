/*
 * onCreate sets the shared statics in a fixed order: resources and screen size first, so they are
 * in place before the game view is built, then the battery receiver and audio manager, then the
 * root layout, and it starts the render thread last. onResume hands a pending payment outcome to
 * the background loader, starting its thread if needed; onDestroy stops the render thread and
 * unregisters the receiver.
 */
package com.perception.soc.hk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import app.game.GameView;

/**
 * The launcher activity. It fills the static fields the whole program reads (the activity, its
 * resources, the screen size and the height taken by the status bar), builds the root layout with
 * the game view as its first child, and starts the game view's render thread. Screens and dialogs
 * are added to the root layout above the game view.
 */
public class MainActivity extends Activity
{
  public static MainActivity instance;
  public static Resources resources;
  public static AbsoluteLayout rootLayout;
  // full-screen layout params for views added to the root layout
  public static AbsoluteLayout.LayoutParams layoutParams;
  public static GameView gameView;
  /** The older version's main view (caltetec), which its screens and World read. */
  public static caltetec.android.main.MainView mainView;
  // the window currently shown at child index 1 of the root layout
  public static View currentView;
  public static int screenWidth;
  public static int screenHeight;
  // height of the status bar: content is laid out below it
  public static int topOffset;
  public static PackageInfo packageInfo;
  public ProgressDialog progressDialog;
  // the battery receiver this activity registered, unregistered when it ends
  private com.lantenor.empire.utility.BtteryInfo batteryInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    instance = this;
    resources = getResources();
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    DisplayMetrics metrics = resources.getDisplayMetrics();
    // The shorter side is always the width and the longer the height, whatever the orientation: a
    // 1080 by 1920 display gives 1080 and 1920 either way.
    screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
    screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
    // 0 when the platform defines no status bar height.
    topOffset = dimension("status_bar_height");
    try {
      packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      // Left null when the lookup fails, so code reading packageInfo has to allow for null.
      packageInfo = null;
    }
    // Battery-changed is a sticky broadcast, so registering delivers the current state at once and
    // BtteryInfo's fields fill without waiting for a change.
    registerReceiver(batteryInfo = new com.lantenor.empire.utility.BtteryInfo(), new android.content.IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED));
    // the music volume that the settings' bar ranges over
    app.game.GameStateHelper.audioManager = (android.media.AudioManager) getSystemService(AUDIO_SERVICE);

    rootLayout = new AbsoluteLayout(this);
    // -1 is MATCH_PARENT in both directions, placed at 0, 0.
    layoutParams = new AbsoluteLayout.LayoutParams(-1, -1, 0, 0);
    gameView = new GameView(this);
    // Added first, the game view is child 0, drawn below every view added later.
    rootLayout.addView(gameView, layoutParams);
    setContentView(rootLayout);
    // Started only after the whole layout is set as the content view.
    gameView.startThread();
  }

  /**
   * Back from the payment form (ClickHandler2 sets GameView.paymentPending when it opens it): the
   * loader's payment step (pendingFlags bit 32) hands its outcome on.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    // The flag is cleared first so a later resume does not deliver the outcome again.
    if(GameView.paymentPending) {
      GameView.paymentPending = false;
      app.game.BackgroundLoader loader = app.game.BackgroundLoader.instance;
      // pendingFlags is shared with the loader's thread, so the bit is set under the loader's
      // lock.
      synchronized(loader) {
        loader.pendingFlags |= 32;
      }
      // its thread ends with a game view's render loop; a later view starts it again
      if(!loader.running) {
        // Marked running before the thread starts, so the next check does not start another.
        loader.running = true;
        new Thread(loader).start();
      }
      // Woken after bit 32 is set, so it finds the flag on waking.
      loader.wakeUp();
    }
  }

  @Override
  protected void onDestroy()
  {
    if(gameView != null) {
      gameView.stopThread();
    }
    unregisterReceiver(batteryInfo);
    super.onDestroy();
  }

  /** Height of the navigation bar, 0 where the system has none. */
  public static int getNavHeight()
  {
    return instance == null ? 0 : instance.dimension("navigation_bar_height");
  }

  private int dimension(String name)
  {
    int id = resources.getIdentifier(name, "dimen", "android");
    // getIdentifier gives 0 for an unknown name, and the size is then 0 rather than a lookup of id
    // 0.
    return id > 0 ? resources.getDimensionPixelSize(id) : 0;
  }

  // Read by the older version's main view (caltetec.android.main.MainView):
  // its drawing scale for ViewDraw.init (1: drawn at the screen's own size),
  public static float screenScale = 1f;
  // the mode its surface starts in, read again on each surfaceCreated (2, MainView's first mode),
  public static int activityMode = 2;
  // and the billing service it keeps while a purchase is checked.
  public static com.lakooinappbilling.pay.BillingService billingService;
}
