/*
 * Dispatches UI work posted from elsewhere in the game. Each handler instance is fixed to one
 * `mode` at construction, and handleMessage first branches on that mode and then on message.what.
 * Modes 11, 13, 14 and 15 hand the message to a private helper. Most other modes refresh the
 * current screen, the main menu or shared lists held in static fields of GameView, GameState,
 * MainActivity and MainMenuView. The Looper-based constructor sets mode 16, which falls to the
 * default branch that finishes background load tasks. Since nearly every branch touches views,
 * messages must be handled on the thread that owns those views.
 */
package app.game;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.perception.soc.hk.MainActivity;

import app.battle.BattleView;
import app.layout.ApiCompat;
import app.layout.MenuView;
import app.layout.GifWriter;
import app.layout.LayoutUtil;

import loading.BackgroundLoader;

import app.core.Clock;

import tasks.BackgroundTask;
import tasks.TaskResult;

import app.ui.GamePanel;
import app.ui.BoardScreen;
import app.ui.PersonalChatPanel;
import app.ui.DialogView;
import app.ui.ItemListAdapter;
import app.ui.FooterUpdater;
import app.ui.ListScreen;
import app.ui.ControlPanel2;
import app.ui.HudPanel;
import app.ui.InfoPanel;
import app.ui.AdapterHolder;
import app.ui.ItemListPanel;
import app.ui.LabelView;
import app.ui.ListPanel;
import app.ui.MainMenuView;
import app.ui.MessagePanel;
import app.ui.OptionDialog;
import app.ui.RecordListView;
import app.ui.RegionLayout;
import app.ui.ShopView;
import app.ui.TownPanel;
import app.ui.ViewFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import caltetec.android.view.TextView_MMO2;

/**
 * One class serves many unrelated message families. The family is chosen once by `mode`, so a
 * sender must post to the instance built for the family it means. The same `what` value means
 * different things under different modes.
 */
public final class MessageHandler extends Handler {
   /**
    * Dispatch key read on every handleMessage call. Values 0 to 15 select a dedicated branch. Any
    * other value, including the 16 set by the Looper constructor, reaches the default branch,
    * which casts obj to TaskResult.
    */
   public final int mode;

   /**
    * The no-argument Handler constructor binds to the Looper of the calling thread. An instance
    * built here handles its messages on whichever thread created it.
    */
   public MessageHandler(int mode) {
      super();
      this.mode = mode;
   }

   /**
    * Bound to the given looper and fixed to mode 16. Every message it receives is treated as a
    * background task result in the default branch.
    */
   public MessageHandler(Looper looper) {
      super(looper);
      this.mode = 16;
   }

   /**
    * Handles mode 11. what 0 fills a board's three value texts. what 29 and 101 switch the town
    * panel's list. what 34 pushes the selected unit into a board. what 43 builds a control panel's
    * list. what 88 and 107 feed item vectors to the town panel. Any other `what` does nothing.
    * Every branch that reads obj first checks it for null.
    */
   private final void handleUiMessage(Message message) {
      int what = message.what;
      if(what == 0) {
         Object obj = message.obj;
         if(obj != null) {
            BoardScreen board = (BoardScreen)obj;
            // Shows the selected target's values, or the player's when the target is the player's
            // own unit. Each value above 1,000,000 is abbreviated with divisor 1000 and suffix k.
            int points = (BoardScreen.target.isSelfOwned() ? GameState.player : BoardScreen.target).atkSpeedBonus;
            String pointsFormatted = ViewFactory.concatIntAndString(points, "");
            String pointsText = points > 1000000 ? LayoutUtil.abbreviate(points, 1000, "k", new StringBuilder()) : pointsFormatted;
            board.pointsText.setText(pointsText);
            // The test is strictly greater than, so exactly 1,000,000 still shows in full. Only
            // 1,000,001 and above go through LayoutUtil.abbreviate.
            int gold = (BoardScreen.target.isSelfOwned() ? GameState.player : BoardScreen.target).critDmgBonus;
            String goldText = ViewFactory.concatIntAndString(gold, "");
            if(gold > 1000000) {
               StringBuilder builder = new StringBuilder();
               goldText = LayoutUtil.abbreviate(gold, 1000, "k", builder);
            }
            board.goldText.setText(goldText);
            int money = (BoardScreen.target.isSelfOwned() ? GameState.player : BoardScreen.target).critBonus;
            String moneyFormatted = ViewFactory.concatIntAndString(money, "");
            String moneyText = money > 1000000 ? LayoutUtil.abbreviate(money, 1000, "k", new StringBuilder()) : moneyFormatted;
            board.moneyText.setText(moneyText);
         }
      } else if(what == 29) {
         TownPanel town = GameView.townPanel;
         if(town != null) {
            town.showMainList();
         }
      } else if(what == 34) {
         Object obj = message.obj;
         if(obj != null) {
            BoardScreen board = (BoardScreen)obj;
            Session session = GameState.session;
            // The board is filled from the static UnitStats.selected, not from anything carried in
            // the message. The sender must set that selection before posting what 34.
            board.applyState(UnitStats.selected);
         }
      } else if(what == 43) {
         Object obj = message.obj;
         if(obj != null) {
            ((ControlPanel2)obj).buildListPanel();
         }
      } else if(what == 88) {
         Object obj = message.obj;
         if(obj != null) {
            // Items is a Vector of ItemInfo. Rows gets one two-element String array for each item
            // whose note is non-null. Labels keeps the item's own index, so nulls are left where
            // items were skipped. Example: items [A, null, C] give rows of size 2 but labels [a,
            // null, c].
            Vector items = (Vector)obj;
            Vector rows = new Vector<>();
            int size = items.size();
            String[] labels = new String[size];

            for(int i = 0; i < size; ++i) {
               ItemInfo item = (ItemInfo)items.elementAt(i);
               if(item != null) {
                  String[] row = new String[2];
                  String note = item.note;
                  if(note != null) {
                     row[0] = note;
                     // Every kept row gets this resource text as its second column. Only the entry
                     // whose note equals the player's description is re-coloured and given the
                     // other label below.
                     row[1] = GameStateHelper.getResString(2131626891);
                     // the player's own entry is highlighted and labelled differently
                     if(note.equals(GameState.player.description)) {
                        // colorText is given 255 and the name, and its result replaces the plain
                        // name in the first column.
                        row[0] = GameStateHelper.colorText(255, row[0]);
                        row[1] = GameStateHelper.getResString(2131624492);
                     }

                     rows.add(row);
                     labels[i] = row[1];
                  }
               }
            }

            // itemArray has the same length and order as the source vector, nulls included.
            // itemArray[i] therefore lines up with labels[i], but not always with the i-th row.
            ItemInfo[] itemArray = new ItemInfo[size];
            items.copyInto(itemArray);
            // Both branches pass the same data. The only difference is the boolean, which is true
            // exactly when TownPanel.selectedIndex is 0.
            if(TownPanel.selectedIndex == 0) {
               TownPanel town = GameView.townPanel;
               if(town != null) {
                  town.refreshPanel(rows, true, itemArray, labels);
               }
            } else {
               TownPanel town = GameView.townPanel;
               if(town != null) {
                  town.refreshPanel(rows, false, itemArray, labels);
               }
            }
         }
      } else if(what == 101) {
         TownPanel town = GameView.townPanel;
         // The detail list opens only while the town panel is showing a BoardScreen. From any
         // other view, what 101 is ignored.
         if(town != null && town.currentView instanceof BoardScreen) {
            town.showDetailList();
         }
      } else if(what == 107) {
         Object obj = message.obj;
         if(obj != null) {
            Vector items = (Vector)obj;
            // As with what 88, the flag handed to the detail panel is true only for
            // TownPanel.selectedIndex 0. A missing town panel or detail panel drops the update
            // silently.
            if(TownPanel.selectedIndex == 0) {
               TownPanel town = GameView.townPanel;
               if(town != null) {
                  ListPanel list = town.detailPanel;
                  if(list != null) {
                     list.setItems(items, true);
                  }
               }
            } else {
               TownPanel town = GameView.townPanel;
               if(town != null) {
                  ListPanel list = town.detailPanel;
                  if(list != null) {
                     list.setItems(items, false);
                  }
               }
            }
         }
      }
   }

   /**
    * Handles mode 13: attaches views to the activity root or shows text. Adding is guarded by
    * getParent() == null. A view that already has a parent makes ViewGroup.addView throw, so a
    * repeated message for an attached view is simply ignored.
    */
   private final void addViewMessage(Message message) {
      int what = message.what;
      // These three codes and 38 all attach a RegionLayout with the shared root layout params.
      // Only 50 expects an OptionDialog in obj.
      if(what == 12 || what == 27 || what == 537) {
         Object obj = message.obj;
         if(obj != null) {
            View view = (RegionLayout)obj;
            if(view.getParent() == null) {
               MainActivity.rootLayout.addView(view, MainActivity.layoutParams);
            }
         }
      } else if(what == 38) {
         Object obj = message.obj;
         if(obj != null) {
            View view = (RegionLayout)obj;
            if(view.getParent() == null) {
               MainActivity.rootLayout.addView(view, MainActivity.layoutParams);
            }
         }
      } else if(what == 50) {
         Object obj = message.obj;
         if(obj != null) {
            View view = (OptionDialog)obj;
            if(view.getParent() == null) {
               MainActivity.rootLayout.addView(view, MainActivity.layoutParams);
            }
         }
      } else if(what == 542) {
         Object obj = message.obj;
         if(obj != null) {
            GameView.showTip((String)obj);
         }
      } else if(what == 567) {
         Object obj = message.obj;
         if(obj != null) {
            String text = (String)obj;
            // This trims a trailing newline from the toast text. It only applies when the last
            // "\n" is the final character. The kept span starts at index 1, so the first character
            // goes too. Example: "\nHello\n" has lastIndex 6, and substring(1, 6) gives "Hello".
            int lastIndex = text.lastIndexOf("\n");
            if(-1 != lastIndex) {
               String tail = text.substring(lastIndex);
               if(tail != null && "\n".equals(tail)) {
                  text = text.substring(1, lastIndex);
               }
            }

            Toast toast = new Toast(GameView.activity);
            TextView_MMO2 label = new TextView_MMO2(GameView.activity, null);
            label.setBackgroundResource(2131167943);
            label.setTextColor(-1);
            // Sizes scale with the 320-pixel design width. On a 720-pixel-wide screen the text
            // size is 720 * 16 / 320 = 36 and the label width is 576. The label is a quarter of
            // the screen height tall.
            label.setTextSize(ScreenMetrics.width * 16 / 320);
            label.setWidth(ScreenMetrics.width * 4 / 5);
            label.setHeight(ScreenMetrics.height / 4);
            label.setMarkupText(TextView_MMO2.translateColorTags(text));
            // Gravity 83 is Gravity.BOTTOM | Gravity.LEFT. The toast sits 10 pixels from the left
            // and 70/320 of the screen width above the bottom. Duration 0 is Toast.LENGTH_SHORT.
            toast.setGravity(83, 10, ScreenMetrics.width * 70 / 320);
            toast.setDuration(0);
            toast.setView(label);
            toast.show();
            // The toast is always built and shown. When GameState.toastsEnabled is false it is
            // cancelled straight away.
            if(!GameState.toastsEnabled) {
               toast.cancel();
            }
         }
      } else if(what == 642) {
         Object obj = message.obj;
         if(obj != null) {
            GameView.showBanner((String)obj);
         }
      } else if(what == 777) {
         Object obj = message.obj;
         if(obj != null) {
            String notice = (String)obj;
            // The notice is queued and the first queued notice is shown. noticeState is set to 1
            // and the queue is emptied. Only one notice is displayed per message, and any others
            // already queued are dropped.
            ArrayList notices = GameView.pendingNotices;
            notices.add(notice);
            new ArrayList<>();
            String first = (String)notices.get(0);
            GameView.noticeState = 1;
            notices.clear();
            notices.clear();
            GameView.showMessage(GameStateHelper.getResString(2131626702), first);
         }
      }
   }

   /**
    * Handles mode 14: detaches views from the activity root. Codes 12, 27, 38 and 50 remove only
    * an attached view. 539 attaches instead, without the shared layout params. 540 removes its
    * overlay unconditionally and records that it closed. The root is invalidated after every
    * message, known code or not.
    */
   private final void removeViewMessage(Message message) {
      int what = message.what;
      if(what == 12 || what == 27) {
         Object obj = message.obj;
         if(obj != null) {
            View view = (RegionLayout)obj;
            if(view.getParent() != null) {
               MainActivity.rootLayout.removeView(view);
            }
         }
      } else if(what == 38) {
         Object obj = message.obj;
         if(obj != null) {
            View view = (RegionLayout)obj;
            if(view.getParent() != null) {
               MainActivity.rootLayout.removeView(view);
            }
         }
      } else if(what == 50) {
         Object obj = message.obj;
         if(obj != null) {
            View view = (OptionDialog)obj;
            if(view.getParent() != null) {
               MainActivity.rootLayout.removeView(view);
            }
         }
      } else if(what == 539) {
         Object obj = message.obj;
         if(obj != null) {
            View view = (RegionLayout)obj;
            if(view.getParent() == null) {
               MainActivity.rootLayout.addView(view);
            }
         }
      } else if(what == 540) {
         Object obj = message.obj;
         if(obj != null) {
            // Unlike the other codes, 540 skips the parent check. It also sets
            // GameState.overlayClosed even when the overlay was never attached, since removeView
            // ignores a view that is not a child.
            RegionLayout overlay = (RegionLayout)obj;
            MainActivity.rootLayout.removeView(overlay);
            GameState.overlayClosed = true;
         }
      }

      MainActivity.rootLayout.invalidate();
   }

   /**
    * Only cases 2 and 3 break out of the switch to call updateActionButton. Every other case returns
    * first.
    */
   private final void handlePageMessage(Message message) {
      int what = message.what;
      // Left offset in 320-wide design units. It is passed to LayoutUtil.scaledSum with 100 when
      // placing the event button in case 12. Case 12 sets it to 0 when the level button is absent.
      int offset = 44;
      switch(what) {
      case 0: {
         MainMenuView menu = GameView.mainMenu;
         if(menu != null) {
            menu.refreshHeader();
            menu.refreshQuestList();
         }
         return;
      }
      case 1: {
         MainMenuView menu = GameView.mainMenu;
         if(menu != null) {
            menu.refreshMenuButton();
         }
         return;
      }
      case 2: {
         MainMenuView menu = GameView.mainMenu;
         if(menu != null) {
            // The notice button is wanted while mail is unread or MainMenuView.forceBadgeIcon is
            // set. Otherwise an attached button is only made unclickable and stays in the layout.
            if(MailBox.unread.size() <= 0 && !MainMenuView.forceBadgeIcon) {
               View view = menu.noticeButton;
               if(view != null && view.getParent() != null) {
                  menu.noticeButton.setClickable(false);
               }
               break;
            }

            // An attached button is reused and re-enabled. A fresh ImageView is made only when
            // none exists or the old one was detached, so repeated messages never stack duplicate
            // buttons.
            View view = menu.noticeButton;
            if(view != null && view.getParent() != null) {
               menu.noticeButton.setClickable(true);
               break;
            }

            menu.noticeButton = new ImageView(menu.context);
            menu.noticeButton.setImageResource(2131167863);
            menu.noticeButton.setId(23);
            menu.noticeButton.setSoundEffectsEnabled(false);
            menu.noticeButton.setOnClickListener(menu.clickHandler);
            // AbsoluteLayout.LayoutParams takes width, height, x, y. On a 640-pixel-wide screen
            // the button is 88 by 66 at x 354 and y 100 + MainActivity.topOffset.
            short width = ScreenMetrics.width;
            AbsoluteLayout.LayoutParams params = menu.layoutParams = new AbsoluteLayout.LayoutParams(width * 44 / 320,
                  width * 33 / 320, width * 177 / 320, width * 50 / 320 + MainActivity.topOffset);
            menu.addView(menu.noticeButton, params);
            // setX places the view's left edge at the given coordinate. With -ScreenMetrics.width
            // the new button sits one full screen width left of the origin, off-screen until
            // something moves it back.
            if(MainMenuView.layoutFlipped) {
               menu.noticeButton.setX(-ScreenMetrics.width);
            }
         }
         break;
      }
      case 3:
         break;
      case 4: {
         MainMenuView menu = GameView.mainMenu;
         if(menu != null) {
            menu.refreshTeammates();
         }
         return;
      }
      case 6: {
         MainMenuView menu = GameView.mainMenu;
         if(menu != null) {
            View modeButton = menu.modeButton;
            if(modeButton != null) {
               // Style index 0 gets the first background. Any other index gets the second.
               if(ScreenMetrics.styleIndex == 0) {
                  modeButton.setBackgroundResource(2131167331);
                  return;
               }
               modeButton.setBackgroundResource(2131167332);
            }
         }
         return;
      }
      case 7:
         // The quest list is not refreshed while GameState.busy is set, and the message is then
         // dropped, not retried.
         if(GameView.mainMenu != null && !GameState.busy) {
            GameView.mainMenu.refreshQuestList();
         }
         return;
      case 8: {
         MainMenuView menu = GameView.mainMenu;
         if(menu != null) {
            menu.updateTeamButton();
         }
         return;
      }
      case 9: {
         MainMenuView menu = GameView.mainMenu;
         if(menu != null) {
            menu.refreshQuestList();
         }
         return;
      }
      case 10: {
         MainMenuView menu = GameView.mainMenu;
         if(menu != null) {
            menu.refreshTopSecondButton();
         }
         return;
      }
      case 11: {
         int state = GameView.menuState;
         return;
      }
      case 12: {
         MainMenuView menu = GameView.mainMenu;
         if(menu != null) {
            // without the level button the party button takes its place
            if(GameState.player.level < MainMenuView.iconLevel.byteValue()) {
               offset = 0;
            }

            // The event button is created or re-enabled only while the player has a team. Without
            // a team an attached button is made unclickable but kept.
            if(GameState.hasTeam()) {
               View view = menu.eventButton;
               if(view != null && view.getParent() != null) {
                  menu.eventButton.setClickable(true);
                  return;
               }

               menu.eventButton = new ImageView(menu.context);
               menu.eventButton.setId(43);
               menu.eventButton.setSoundEffectsEnabled(false);
               menu.eventButton.setOnClickListener(menu.clickHandler);
               short width = ScreenMetrics.width;
               // The button is 44 by 33 design units, placed at y 50 units plus topOffset. Its x
               // comes from LayoutUtil.scaledSum with offset, 100, the width and 320, so it moves
               // when offset drops to 0.
               AbsoluteLayout.LayoutParams params = menu.layoutParams = new AbsoluteLayout.LayoutParams(width * 44 / 320,
                     width * 33 / 320, LayoutUtil.scaledSum(offset, 100, width, 320), width * 50 / 320 + MainActivity.topOffset);
               menu.addView(menu.eventButton, params);
               if(MainMenuView.layoutFlipped) {
                  menu.eventButton.setX(-ScreenMetrics.width);
               }
               return;
            }

            View view = menu.eventButton;
            if(view != null && view.getParent() != null) {
               menu.eventButton.setClickable(false);
            }
         }
         return;
      }
      case 13: {
         MainMenuView menu = GameView.mainMenu;
         // Below the level threshold nothing happens: an existing chest button is neither removed
         // nor disabled here.
         if(menu != null && GameState.player.level >= MainMenuView.iconLevel.byteValue()) {
            View view = menu.chestButton;
            if(view != null && view.getParent() != null) {
               menu.chestButton.setClickable(true);
               return;
            }

            menu.chestButton = new ImageView(menu.context);
            menu.chestButton.setId(44);
            menu.chestButton.setSoundEffectsEnabled(false);
            menu.chestButton.setOnClickListener(menu.clickHandler);
            short width = ScreenMetrics.width;
            // The chest button is narrower than the others, 34 design units instead of 44, and is
            // placed at x 110 units. On a 640-pixel screen that is 68 by 66 at x 220.
            AbsoluteLayout.LayoutParams params = menu.layoutParams = new AbsoluteLayout.LayoutParams(width * 34 / 320,
                  width * 33 / 320, 110 * width / 320, width * 50 / 320 + MainActivity.topOffset);
            menu.addView(menu.chestButton, params);
            if(MainMenuView.layoutFlipped) {
               menu.chestButton.setX(-ScreenMetrics.width);
            }
         }
         return;
      }
      default:
         return;
      }

      // Only reached by break from cases 2 and 3. Case 3 exists just to refresh the action button.
      MainMenuView menu = GameView.mainMenu;
      if(menu != null) {
         menu.updateActionButton();
      }
   }

   /**
    * Entry point for every message. The switch on `mode` picks the message family and each branch
    * returns on its own, so no mode falls into another.
    */
   @Override
   public final void handleMessage(Message message) {
      switch(this.mode) {
      case 0: {
         int what = message.what;
         // Login progress: what 0 shows the dialog and what 1 hides it. GameView.loggedIn records
         // whether the dialog has been shown, so a second what 0 does not open another one before
         // what 1 resets the flag.
         if(what != 0) {
            if(what == 1) {
               GameView.loggedIn = false;
               Dialog dialog = MainActivity.instance.progressDialog;
               if(dialog != null) {
                  dialog.dismiss();
               }
            }
         } else if(!GameView.loggedIn) {
            GameView.loggedIn = true;
            MainActivity activity = MainActivity.instance;
            // A new ProgressDialog replaces the reference on every show. It is cancelable by the
            // back key but not by touches outside it.
            activity.progressDialog = new ProgressDialog(MainActivity.instance);
            activity.progressDialog.setMessage("Loading...");
            activity.progressDialog.setIndeterminate(false);
            activity.progressDialog.setCancelable(true);
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.progressDialog.show();
         }
         return;
      }
      case 1:
         // writes the captured frames as an animated GIF and publishes it to the gallery
         if(message.what == 1) {
            try {
               File file = MenuView.cacheFile;
               try(FileOutputStream stream = new FileOutputStream(file)) {
                  // The writer's fields are set here by hand before use. A fresh writer starts
                  // with repeat -1, delay 0, a 256-entry usage table and firstFrame set.
                  GifWriter writer = new GifWriter();
                  writer.repeat = -1;
                  writer.delay = 0;
                  writer.started = false;
                  writer.usedEntry = new boolean[256];
                  writer.firstFrame = true;
                  writer.sizeSet = false;
                  writer.out = stream;
                  boolean started = false;
                  // The six header characters are written one byte at a time. `started` becomes
                  // true only if all six writes succeed. If any fails, no trailer is written,
                  // finished stays 0 and nothing is published.
                  try {
                     for(int i = 0; i < 6; i++) {
                        writer.out.write((byte)"GIF89a".charAt(i));
                     }
                     started = true;
                  } catch(IOException e) {
                  }

                  writer.started = started;
                  // repeat is set to 0 after the header, before the first frame. The first
                  // addFrame call sees delay 0 and every later one sees 13, because delay is
                  // changed only after each call.
                  writer.repeat = 0;
                  Bitmap[] frames = MenuView.frameBitmaps;
                  for(Bitmap frame : frames) {
                     writer.addFrame(frame);
                     writer.delay = 13;
                  }

                  int finished;
                  if(!writer.started) {
                     finished = 0;
                  } else {
                     // After the trailer the writer drops its stream and buffers and resets
                     // firstFrame. finished becomes 1 only if both the trailer write and the flush
                     // succeed.
                     writer.started = false;
                     finished = 0;
                     try {
                        // GIF trailer
                        writer.out.write(59);
                        writer.out.flush();
                        finished = 1;
                     } catch(IOException e) {
                     }

                     writer.out = null;
                     writer.image = null;
                     writer.pixels = null;
                     writer.indexedPixels = null;
                     writer.colorTab = null;
                     writer.firstFrame = true;
                  }

                  if(finished != 0) {
                     int sdk = Build.VERSION.SDK_INT;
                     // From API 29 a MediaStore row is inserted first, using
                     // Clock.createImageValues. The GIF bytes are then copied into that row's
                     // stream and the cache file is deleted. Clearing is_pending to 0 afterwards
                     // makes the entry visible to other apps.
                     if(sdk >= 29) {
                        ContentResolver resolver = GameView.activity.getContentResolver();
                        ContentValues values = Clock.createImageValues(GameView.activity);
                        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Context context = GameView.activity;
                        File gifFile = MenuView.cacheFile;
                        // The copy and delete also need the app's targetSdkVersion to be at least
                        // 29. Without it the row is still inserted and un-pended, but receives no
                        // data and the cache file stays.
                        if(sdk >= 29 && context.getApplicationInfo().targetSdkVersion >= 29) {
                           OutputStream out = resolver.openOutputStream(uri);
                           ApiCompat.copyFile(gifFile.toPath(), out);
                           out.close();
                           gifFile.delete();
                        }

                        values.clear();
                        values.put("is_pending", Integer.valueOf(0));
                        GameView.activity.getContentResolver().update(uri, values, null, null);
                        GameView.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                     } else {
                        // Before API 29 the cache file is handed to
                        // MediaStore.Images.Media.insertImage by path. A missing file is only
                        // logged, yet the scan broadcast and the success message below still
                        // follow.
                        try {
                           MediaStore.Images.Media.insertImage(GameView.activity.getContentResolver(),
                                 MenuView.cacheFile.getAbsolutePath(), MenuView.cacheFile.getName(), null);
                        } catch(FileNotFoundException e) {
                           e.printStackTrace();
                        }

                        Context context = GameView.activity;
                        String path = MenuView.cacheFile.getPath();
                        Uri uri = Uri.fromFile(new File(path));
                        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                     }

                     GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625073));
                  }
               }
            } catch(IOException e) {
               // Any IOException from opening the cache file or copying escapes as a
               // RuntimeException. The completion message below is then never sent.
               throw new RuntimeException(e);
            }

            // Sent whenever the encoding finishes without throwing, even if the GIF was not
            // completed. This lets whatever waits on the loading handler's what 1 carry on.
            Message done = new Message();
            done.what = 1;
            GameView.loadingHandler.sendMessage(done);
         }
         return;
      // Runs only while the current screen is the ListScreen (kind 60). The money, gold and
      // points lines are refreshed for every what, before the specific action.
      case 2: {
         // Title for the record list built under codes 63 to 65. It stays empty for 65 and for
         // every other code.
         String title = "";
         RegionLayout screen = MainActivity.gameView.currentScreen();
         if(screen.kind == 60) {
            ListScreen panel = (ListScreen)screen;
            // Three chained values feed three views: statLeft gets money, statMiddle gets gold,
            // statRight gets points. Each setTextAndStart call takes the previous text and its
            // view and returns a builder to which the next value is appended. Any value over
            // 1,000,000 is replaced by its abbreviated form.
            String moneyText = "" + GameState.player.critBonus;
            if(GameState.player.critBonus > 1000000) {
               StringBuilder builder = new StringBuilder();
               moneyText = LayoutUtil.abbreviate(GameState.player.critBonus, 1000, "k", builder);
            }

            String goldText = LayoutUtil.setTextAndStart(panel.statLeft, moneyText, "").append(GameState.player.critDmgBonus).toString();
            if(GameState.player.critDmgBonus > 1000000) {
               StringBuilder builder = new StringBuilder();
               goldText = LayoutUtil.abbreviate(GameState.player.critDmgBonus, 1000, "k", builder);
            }

            String pointsText = LayoutUtil.setTextAndStart(panel.statMiddle, goldText, "").append(GameState.player.atkSpeedBonus).toString();
            if(GameState.player.atkSpeedBonus > 1000000) {
               StringBuilder builder = new StringBuilder();
               pointsText = LayoutUtil.abbreviate(GameState.player.atkSpeedBonus, 1000, "k", builder);
            }

            panel.statRight.setText(pointsText);
            int what = message.what;
            if(what == 0) {
               // List refresh applies only in tab mode 0. Under another mode, what 0 only updates
               // the three value texts above.
               if(panel.mode == 0) {
                  panel.refreshList();
               }
            } else if(what == 1) {
               RecordListView recordList = MainActivity.gameView.recordList;
               if(recordList != null) {
                  ItemSummary selected = recordList.selectedItem;
                  ArrayList records = recordList.items;
                  if(records != null && selected != null) {
                     // The selected record is removed from the backing list. The footer update is
                     // posted to the list view so it runs after the current layout pass, and the
                     // adapter is then replaced with a copy of the shortened list.
                     records.remove(selected);
                     boolean hasMore = recordList.pageFull;
                     recordList.listView.post(new FooterUpdater(recordList, hasMore, 0));
                     // refreshAdapter gets a clone, so later removals from records do not alter the
                     // list the view was given.
                     recordList.refreshAdapter((List)records.clone());
                  }
               }
            } else if(what == 2 || what == 3) {
               // For what 2 and 3 the popup is dismissed even when nothing is selected. The
               // adapter is rebuilt from a copy, so the view never shares the mutable list. The
               // list then scrolls back to scrollPosition.
               panel.dismissPopup();
               Item item = panel.selectedItem;
               ArrayList items = panel.items;
               if(items != null && item != null) {
                  items.remove(item);
                  boolean hasMore = panel.hasMore;
                  panel.listView.post(new FooterUpdater(panel, hasMore, 1));
                  List copy = (List)items.clone();
                  Context context = panel.context;
                  ItemListAdapter adapter = panel.adapter = new ItemListAdapter(panel, context, copy, 4);
                  panel.listView.setAdapter(adapter);
                  panel.listView.setSelection(panel.scrollPosition);
               }
            } else if(what == 4) {
               panel.dismissPopup();
               RecordListView recordList = MainActivity.gameView.recordList;
               if(recordList != null && panel.mode == 3) {
                  ItemSummary selected = recordList.selectedItem;
                  ArrayList records = recordList.items;
                  if(records != null && selected != null) {
                     // Stock is reduced by the amount used and clamped at zero. Stock 5 with 2
                     // used leaves 3; stock 5 with 7 used leaves 0. The result is narrowed to
                     // short.
                     int remaining = selected.stock - recordList.usedCount;
                     if(remaining < 0) {
                        remaining = 0;
                     }

                     int index = records.indexOf(selected);
                     // The stock change, the usedCount reset and the adapter refresh happen only
                     // if the selected record is still in the list. The footer update is posted
                     // either way.
                     if(index >= 0) {
                        selected.stock = (short)remaining;
                        records.set(index, selected);
                        recordList.usedCount = 0;
                        recordList.refreshAdapter((List)records.clone());
                     }

                     boolean hasMore = recordList.pageFull;
                     recordList.listView.post(new FooterUpdater(recordList, hasMore, 0));
                  }
               }
            } else if(what == 5) {
               panel.refreshTab();
               RecordListView recordList = MainActivity.gameView.recordList;
            } else {
               switch(what) {
               case 63:
               case 64:
               case 65: {
                  int tab = panel.mode;
                  // The record list opens only in tab modes 2 and 3. Any old content in the
                  // content layer is removed first, so the layer never holds two lists.
                  if(tab != 3 && tab != 2) {
                     break;
                  }

                  ViewGroup content = panel.contentLayer;
                  if(content == null) {
                     break;
                  }

                  if(content.getChildCount() > 0) {
                     panel.contentLayer.removeAllViews();
                  }

                  int kind = message.what;
                  short type;
                  int count;
                  if(kind == 63) {
                     title = GameStateHelper.getResString(2131625705);
                     type = -1;
                     count = 0;
                  } else if(kind == 64) {
                     title = GameStateHelper.getResString(2131625924);
                     // Code 64 needs a selected record for its count and type. Without one it
                     // stops before touching the list, though the content layer has already been
                     // cleared.
                     RecordEntry record = panel.selectedRecord;
                     if(record == null) {
                        break;
                     }
                     count = record.count;
                     type = record.type;
                  } else {
                     type = -1;
                     count = 0;
                  }

                  // An existing list is reused and extended with GameState.records only when
                  // GameView.recordMode is non-zero. Otherwise a new list is built, and its kind
                  // is the message code.
                  if(MainActivity.gameView.recordList != null && GameView.recordMode != 0) {
                     MainActivity.gameView.recordList.appendItems(GameState.records);
                  } else {
                     GameView gameView = MainActivity.gameView;
                     MainActivity activity = GameView.activity;
                     short listKind = (short)message.what;
                     RecordListView recordList = new RecordListView(activity, listKind);
                     recordList.layoutParams = null;
                     recordList.itemCount = 0;
                     recordList.width = -1;
                     recordList.usedCount = 0;
                     recordList.adapter = null;
                     recordList.emptyView = null;
                     recordList.listView = null;
                     recordList.pageFull = false;
                     recordList.pageIndex = 0;
                     // The new list starts empty and is filled by the appendItems call after its
                     // views are in place. The adapter below is given a copy of this still-empty
                     // list.
                     ArrayList records = recordList.items = new ArrayList<>();
                     recordList.context = activity;
                     recordList.parentView = recordList;
                     recordList.itemCount = count;
                     View background = new ImageView(activity);
                     short height = ScreenMetrics.height;
                     // Kind 65 gets a taller background, sized from the screen height by
                     // LayoutUtil.minusScaled. The other kinds use 247/320 of the width; on a
                     // 640-pixel screen that is 494.
                     int backgroundHeight = LayoutUtil.minusScaled(ScreenMetrics.width, 74, 320, height);
                     if(recordList.kind == 65) {
                        background.setBackgroundResource(2131165474);
                     } else {
                        background.setBackgroundResource(2131165447);
                        backgroundHeight = ScreenMetrics.width * 247 / 320;
                     }

                     short width = ScreenMetrics.width;
                     // Each addView assigns the new params to recordList.layoutParams as well. The
                     // field ends up holding whatever was added last, which is the list view's
                     // params.
                     recordList.addView(background, recordList.layoutParams = new AbsoluteLayout.LayoutParams(width, backgroundHeight, 0, 0));
                     LabelView titleLabel = new LabelView(activity, 3, 0, 16777215);
                     titleLabel.text = title;
                     titleLabel.setFontSize(GameStateHelper.titleStyle);
                     width = ScreenMetrics.width;
                     recordList.addView(titleLabel, recordList.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
                           width * 116 / 320, width * 3 / 320));
                     View header = new ImageView(activity);
                     header.setBackgroundResource(2131167806);
                     width = ScreenMetrics.width;
                     recordList.addView(header, recordList.layoutParams = new AbsoluteLayout.LayoutParams(
                           LayoutUtil.minusScaled(width, 8, 320, width), width * 36 / 320, width * 4 / 320, width * 25 / 320));
                     TextView nameColumn = new TextView(activity);
                     // Text size unit 0 is TypedValue.COMPLEX_UNIT_PX, so GameStateHelper.fontSize
                     // is taken as raw pixels. Gravity 3, 17 and 5 below are left, centre and
                     // right.
                     nameColumn.setTextSize(0, GameStateHelper.fontSize);
                     nameColumn.setTextColor(Color.rgb(45, 39, 15));
                     nameColumn.setGravity(3);
                     if(recordList.kind == 64) {
                        nameColumn.setText(GameStateHelper.getResString(2131624340));
                     } else {
                        nameColumn.setText(GameStateHelper.getResString(2131625327));
                     }

                     width = ScreenMetrics.width;
                     recordList.addView(nameColumn, recordList.layoutParams = new AbsoluteLayout.LayoutParams(
                           width * 120 / 320, width * 36 / 320, width * 5 / 320, width * 35 / 320));
                     TextView middleColumn = new TextView(activity);
                     middleColumn.setTextSize(0, GameStateHelper.fontSize);
                     middleColumn.setTextColor(Color.rgb(45, 39, 15));
                     middleColumn.setGravity(17);
                     middleColumn.setText(GameStateHelper.getResString(2131626211));
                     width = ScreenMetrics.width;
                     recordList.addView(middleColumn, recordList.layoutParams = new AbsoluteLayout.LayoutParams(-2,
                           width * 36 / 320, width * 130 / 320, width * 25 / 320));
                     TextView rightColumn = new TextView(activity);
                     rightColumn.setTextSize(0, GameStateHelper.fontSize);
                     rightColumn.setTextColor(Color.rgb(45, 39, 15));
                     rightColumn.setGravity(5);
                     rightColumn.setText(GameStateHelper.getResString(2131626069));
                     width = ScreenMetrics.width;
                     recordList.addView(rightColumn, recordList.layoutParams = new AbsoluteLayout.LayoutParams(
                           width * 90 / 320, width * 36 / 320, width * 195 / 320, width * 35 / 320));
                     List copy = (List)records.clone();
                     recordList.adapter = new ItemListAdapter(recordList, activity, copy, 3);
                     recordList.emptyView = recordList.createButton();
                     ListView listView = new ListView(activity);
                     recordList.listView = listView;
                     listView.setDividerHeight(0);
                     listView.setCacheColorHint(-7829368);
                     listView.setScrollingCacheEnabled(false);
                     listView.addFooterView(recordList.emptyView);
                     // pageFull was set to false a few lines up. On this path the footer always
                     // starts invisible (4 is View.INVISIBLE) until paging changes it.
                     if(!recordList.pageFull) {
                        recordList.emptyView.setVisibility(4);
                     }

                     listView.setAdapter(recordList.adapter);
                     listView.setOnScrollListener(new androidx.appcompat.widget.ListScrollListener(recordList, 6));
                     // Kind 65 gives the list a height derived from the screen height, matching
                     // its taller background. Other kinds use a fixed 181/320 of the width. Both
                     // start 61 units from the top.
                     if(recordList.kind == 65) {
                        short listWidth = ScreenMetrics.width;
                        int listViewWidth = LayoutUtil.minusScaled(listWidth, 8, 320, listWidth);
                        short screenHeight = ScreenMetrics.height;
                        short screenWidth = ScreenMetrics.width;
                        int listViewHeight = LayoutUtil.minusScaled(screenWidth, 137, 320, screenHeight);
                        recordList.layoutParams = new AbsoluteLayout.LayoutParams(listViewWidth, listViewHeight,
                              screenWidth * 4 / 320, screenWidth * 61 / 320);
                     } else {
                        short listWidth = ScreenMetrics.width;
                        int listViewWidth = LayoutUtil.minusScaled(listWidth, 8, 320, listWidth);
                        recordList.layoutParams = new AbsoluteLayout.LayoutParams(listViewWidth, listWidth * 181 / 320,
                              listWidth * 4 / 320, listWidth * 61 / 320);
                     }

                     recordList.addView(listView, recordList.layoutParams);
                     recordList.appendItems(GameState.records);
                     gameView.recordList = recordList;
                  }

                  // The record type is stored in the list's width field. It is -1 unless code 64
                  // copied it from the selected record.
                  MainActivity.gameView.recordList.width = type;
                  short width = ScreenMetrics.width;
                  int height = width * 247 / 320;
                  AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height, 0, 0);
                  panel.contentLayer.addView(MainActivity.gameView.recordList, params);
                  break;
               }
               case 66:
                  // Code 66 refreshes the list only in tab mode 1.
                  if(panel.mode == 1) {
                     panel.refreshList();
                  }
                  break;
               default:
                  break;
               }
            }
         }
         return;
      }
      case 3: {
         RegionLayout screen = MainActivity.gameView.currentScreen();
         // Acts only while the current screen is kind 587. Code 10 rebuilds that panel's list from
         // GameView.gameList, leaving out null entries and the player, and installs a new adapter
         // each time.
         if(screen.kind == 587) {
            InfoPanel panel = (InfoPanel)screen;
            if(message.what == 10) {
               ArrayList items = panel.items;
               items.clear();
               if(GameView.gameList != null) {
                  for(int i = 0; i < GameView.gameList.size(); ++i) {
                     CityState actor = (CityState)GameView.gameList.elementAt(i);
                     if(actor != null && actor.id != GameState.player.id) {
                        items.add(actor);
                     }
                  }
               }

               Context context = panel.context;
               AdapterHolder adapter = new AdapterHolder(panel, context, items);
               panel.listView.setAdapter(adapter);
            }
         }
         return;
      }
      case 4: {
         RegionLayout screen = MainActivity.gameView.currentScreen();
         // Acts only while the current screen is kind 586. Code 4 clears the screen and then sends
         // a request built with type 3. Code 10 appends nearby players.
         if(screen.kind == 586) {
            HudPanel panel = (HudPanel)screen;
            int what = message.what;
            if(what != 4) {
               if(what == 10) {
                  ArrayList players = panel.items;
                  // The list is cleared only when GameView.pageCount is 0. Later pages are
                  // appended to what is already shown.
                  if(GameView.pageCount == 0) {
                     players.clear();
                  }

                  int size = GameState.nearbyPlayers.size();
                  for(int i = 0; i < size; ++i) {
                     CityState actor = (CityState)GameState.nearbyPlayers.elementAt(i);
                     if(actor != null && actor.id != GameState.player.id) {
                        players.add(actor);
                     }
                  }

                  // The footer test counts the raw vector size, nulls and the player included.
                  // Twenty entries that include the player add 19 rows yet still show the footer.
                  if(size >= 20) {
                     panel.footerVisible = true;
                  } else {
                     panel.footerVisible = false;
                  }

                  panel.setupList();
                  // Same three-value chain as the list screen, written here to coinText, gemText
                  // and ticketText.
                  String moneyText = "" + GameState.player.critBonus;
                  if(GameState.player.critBonus > 1000000) {
                     StringBuilder builder = new StringBuilder();
                     moneyText = LayoutUtil.abbreviate(GameState.player.critBonus, 1000, "k", builder);
                  }

                  String goldText = LayoutUtil.setTextAndStart(panel.coinText, moneyText, "").append(GameState.player.critDmgBonus).toString();
                  if(GameState.player.critDmgBonus > 1000000) {
                     StringBuilder builder = new StringBuilder();
                     goldText = LayoutUtil.abbreviate(GameState.player.critDmgBonus, 1000, "k", builder);
                  }

                  String pointsText = LayoutUtil.setTextAndStart(panel.gemText, goldText, "").append(GameState.player.atkSpeedBonus).toString();
                  if(GameState.player.atkSpeedBonus > 1000000) {
                     StringBuilder builder = new StringBuilder();
                     pointsText = LayoutUtil.abbreviate(GameState.player.atkSpeedBonus, 1000, "k", builder);
                  }

                  panel.ticketText.setText(pointsText);
               }
            } else {
               String request = GameState.buildRequest((byte)3, "");
               GameView.clearScreen();
               GameState.send(request);
            }
         }
         return;
      }
      case 5:
         // Refreshes the status bar's header, teammates and second top button. There is no null
         // check and message.what is ignored.
         GameView.statusBar.refreshHeader();
         GameView.statusBar.refreshTeammates();
         GameView.statusBar.refreshTopSecondButton();
         return;
      case 6: {
         int what = message.what;
         if(what != 0) {
            if(what != 1) {
               if(what == 2) {
                  ShopView.currentInstance.refresh();
               } else if(what == 3) {
                  // the goods of the shop tab that was picked (obj, Items): the shop is built again
                  // with them, on the tab kept in GameView.selectedTab
                  MainActivity.gameView.showShop((Vector)message.obj);
               }
            } else {
               // obj holds two elements: a String[] of names at index 0 and an int[] of values at
               // index 1. Options are built only when both are non-empty and the current screen is
               // kind 44. Otherwise the same error text is shown, with
               // GameStateHelper.getErrorMessage(-3) as its message.
               Vector data = (Vector)message.obj;
               String[] names = (String[])data.elementAt(0);
               int[] values = (int[])data.elementAt(1);
               if(names != null && values != null && names.length != 0 && values.length != 0) {
                  RegionLayout screen = MainActivity.gameView.currentScreen();
                  if(screen.kind == 44) {
                     ((ShopView)screen).buildOptionList(names, values);
                  } else {
                     GameView.showMessage(GameStateHelper.getResString(2131624846), GameStateHelper.getErrorMessage(-3));
                  }
               } else {
                  GameView.showMessage(GameStateHelper.getResString(2131624846), GameStateHelper.getErrorMessage(-3));
               }
            }
         } else {
            // Code 0 carries the ShopView itself. fullScroll(66) is View.FOCUS_RIGHT, so the tab
            // bar scrolls to its right end before the action icon gets its alternate drawable.
            ShopView shop = (ShopView)message.obj;
            shop.tabBar.scroller.fullScroll(66);
            shop.actionIcon.setBackgroundDrawable(shop.iconDrawableAlt);
         }
         return;
      }
      case 7:
         if(message.what == 1) {
            // the items of the player's bag (obj, Items with their slot): the bag opens with them
            MainActivity.gameView.showBag((Vector)message.obj);
         }
         if(message.what == 0) {
            Object obj = message.obj;
            if(obj != null) {
               // Code 0 refreshes the panel's adapter and slot grid before its value texts. The
               // panel comes in obj, so the update reaches it whichever screen is current.
               ItemListPanel panel = (ItemListPanel)obj;
               panel.refreshAdapter();
               panel.refreshSlotGrid();
               // Kind 154 shows only the gold. Other kinds show the three moneys.
               if(panel.kind == 154) {
                  TextView valueText = panel.statValueA;
                  LayoutUtil.appendAndSet(new StringBuilder(""), GameState.player.critBonus, valueText);
               } else {
                  String moneyText = "" + GameState.player.critBonus;
                  if(GameState.player.critBonus > 1000000) {
                     StringBuilder builder = new StringBuilder();
                     moneyText = LayoutUtil.abbreviate(GameState.player.critBonus, 1000, "k", builder);
                  }

                  // Money goes to statValueD, gold to statValueC and points to statValueB.
                  // Abbreviation starts above 1,000,000, as elsewhere.
                  String goldText = LayoutUtil.setTextAndStart(panel.statValueD, moneyText, "").append(GameState.player.critDmgBonus).toString();
                  if(GameState.player.critDmgBonus > 1000000) {
                     StringBuilder builder = new StringBuilder();
                     goldText = LayoutUtil.abbreviate(GameState.player.critDmgBonus, 1000, "k", builder);
                  }

                  String pointsText = LayoutUtil.setTextAndStart(panel.statValueC, goldText, "").append(GameState.player.atkSpeedBonus).toString();
                  if(GameState.player.atkSpeedBonus > 1000000) {
                     StringBuilder builder = new StringBuilder();
                     pointsText = LayoutUtil.abbreviate(GameState.player.atkSpeedBonus, 1000, "k", builder);
                  }

                  panel.statValueB.setText(pointsText);
               }
            }
         }
         return;
      case 8: {
         MessagePanel.ensureInstance();
         // GameView.pendingText holds the last scroll-line HTML actually written. A message is
         // skipped when the text has not changed, so a repeated what 1 costs only the comparison.
         boolean unchanged = GameView.pendingText.equals(MessagePanel.instance.buildErrorHtml());
         int alpha = 127;
         if(!unchanged && message.what == 1) {
            // The scroll line gets a half-transparent black background (alpha 127) while it has
            // text and a fully transparent one when its HTML is empty.
            int errorAlpha;
            if(!MessagePanel.instance.buildErrorHtml().equals("")) {
               errorAlpha = 127;
            } else {
               errorAlpha = 0;
            }

            RegionLayout screen = MainActivity.gameView.currentScreen();
            if(screen == null) {
               return;
            }

            // Only the main menu, kind -1, shows the scroll line. pendingText is updated only when
            // the text is written there, so a change made on another screen is applied on a later
            // message.
            if(screen.kind == -1) {
               TextView view = MainMenuView.marqueeText;
               if(view == null) {
                  return;
               }

               view.setBackgroundColor(Color.argb(errorAlpha, 0, 0, 0));
               MainMenuView.marqueeText.setText(Html.fromHtml(MessagePanel.instance.buildErrorHtml(), MessagePanel.lock, null));
               GameView.pendingText = MessagePanel.instance.buildErrorHtml();
               MainMenuView.marqueeText.invalidate();
            }

            // keep the info line directly below the scroll text while it is visible
            if(errorAlpha == 127 && MainMenuView.noticeText.getTop() == MainMenuView.marqueeText.getTop()) {
               int height = MainMenuView.marqueeText.getHeight();
               ((AbsoluteLayout.LayoutParams)MainMenuView.noticeText.getLayoutParams()).y = MainMenuView.noticeText.getTop() + height;
               MainMenuView.noticeText.invalidate();
            } else if(errorAlpha == 0 && MainMenuView.noticeText.getTop() != MainMenuView.marqueeText.getTop()) {
               MainMenuView.marqueeText.getHeight();
               ((AbsoluteLayout.LayoutParams)MainMenuView.noticeText.getLayoutParams()).y = MainMenuView.marqueeText.getTop();
               MainMenuView.noticeText.invalidate();
            }
         }

         // what 0 writes the message HTML to the title view of the current screen: the menu's info
         // line for kind -1, GamePanel's title for kind 7 and PersonalChatPanel's left label for
         // kind 58. lastTitle changes only when a view was actually written.
         if(!GameView.lastTitle.equals(MessagePanel.instance.buildMessageHtml()) && message.what == 0) {
            if(MessagePanel.instance.buildMessageHtml().equals("")) {
               alpha = 0;
            }

            RegionLayout screen = MainActivity.gameView.currentScreen();
            if(screen != null) {
               short kind = screen.kind;
               if(kind == -1) {
                  TextView view = MainMenuView.noticeText;
                  if(view != null) {
                     view.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                     MainMenuView.noticeText.setText(Html.fromHtml(MessagePanel.instance.buildMessageHtml(), MessagePanel.lock, null));
                     GameView.lastTitle = MessagePanel.instance.buildMessageHtml();
                     MainMenuView.noticeText.invalidate();
                  }
               } else if(kind == 7) {
                  TextView view = GamePanel.titleView;
                  if(view != null) {
                     view.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                     GamePanel.titleView.setText(Html.fromHtml(MessagePanel.instance.buildMessageHtml(), MessagePanel.lock, null));
                     GameView.lastTitle = MessagePanel.instance.buildMessageHtml();
                     GamePanel.titleView.invalidate();
                  }
               } else if(kind == 58) {
                  TextView view = PersonalChatPanel.leftLabel;
                  if(view != null) {
                     view.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                     PersonalChatPanel.leftLabel.setText(Html.fromHtml(MessagePanel.instance.buildMessageHtml(), MessagePanel.lock, null));
                     GameView.lastTitle = MessagePanel.instance.buildMessageHtml();
                     PersonalChatPanel.leftLabel.invalidate();
                  }
               }
            }
         }
         return;
      }
      case 9:
         // The root's first two children stay. Everything after them goes: with 5 children,
         // removeViews(2, 3) leaves 2.
         if(MainActivity.rootLayout.getChildCount() > 2) {
            int count = MainActivity.rootLayout.getChildCount() - 2;
            MainActivity.rootLayout.removeViews(2, count);
         }
         return;
      case 10:
         // The chat lines the server sent (a Vector of Purchase, as GameState.handleReply reads
         // them) join the chat before it is refreshed.
         if(message.obj instanceof Vector) {
            Vector lines = (Vector)message.obj;
            for(int i = 0; i < lines.size(); i++) {
               GameView.receiveChat((Purchase)lines.elementAt(i));
            }
         }
         // The refresh runs while holding the chat buffer's monitor, so it cannot interleave with
         // other code that synchronizes on the same buffer.
         synchronized(GameView.chatBuffer) {
            GameView.chatBuffer.refresh();
         }
         return;
      case 11:
         this.handleUiMessage(message);
         return;
      case 12: {
         int what = message.what;
         int i = 0;
         if(what == 0) {
            int index = 0;
            UnitStats unit;
            // Finds the first unit whose id matches BattleView.targetId and marks it blind. If
            // none matches, unit is left null.
            while(true) {
               UnitStats[] units = GameState.units;
               if(index >= units.length) {
                  unit = null;
                  break;
               }

               CityState actor = units[index];
               if(actor != null && actor.id == BattleView.targetId) {
                  unit = GameState.units[index];
                  unit.isBlind = true;
                  break;
               }

               index++;
            }

            // Counts how often the target id is pending. With more than one entry, the newest one
            // is dropped and no new timer starts, leaving one earlier entry and its timer.
            int matches = 0;
            for(; i < BattleView.pendingIds.size(); i++) {
               if(BattleView.pendingIds.get(i) != null && ((Integer)BattleView.pendingIds.get(i)).intValue() == BattleView.targetId) {
                  matches++;
               }
            }

            if(matches > 1) {
               // lastIndex is an int, so remove(int) takes out the entry at that position, not an
               // entry equal to the number.
               int lastIndex = BattleView.pendingIds.lastIndexOf(unit.id);
               BattleView.pendingIds.remove(lastIndex);
               return;
            }

            // A single pending entry gets a task posted to GameView.uiHandler to run after 400 ms
            // with the unit and 14.
            androidx.activity.PostedTask task = new androidx.activity.PostedTask(unit, 14);
            GameView.uiHandler.postDelayed(task, 400L);
            return;
         }

         if(what == 1) {
            if(GameState.units != null) {
               int index = 0;
               while(true) {
                  UnitStats[] units = GameState.units;
                  if(index >= units.length) {
                     break;
                  }

                  UnitStats unit = units[index];
                  // obj is the UnitStats to release. Only the first unit with its id has isBlind
                  // cleared, and only its newest pending id entry is removed.
                  if(unit != null && unit.id == ((UnitStats)message.obj).id) {
                     unit.isBlind = false;
                     break;
                  }

                  index++;
               }
            }

            ArrayList pending = BattleView.pendingIds;
            if(pending != null && pending.size() > 0 && BattleView.pendingIds.contains(((UnitStats)message.obj).id)) {
               int lastIndex = BattleView.pendingIds.lastIndexOf(((UnitStats)message.obj).id);
               BattleView.pendingIds.remove(lastIndex);
            }
         }
         return;
      }
      case 13:
         this.addViewMessage(message);
         return;
      case 14:
         this.removeViewMessage(message);
         return;
      case 15:
         this.handlePageMessage(message);
         return;
      default: {
         // Background task results, reached by mode 16 and any other unlisted mode. what 1
         // completes a task and what 2 does nothing. result.data[0] is the loaded value.
         TaskResult result = (TaskResult)message.obj;
         int what = message.what;
         if(what != 1) {
            if(what == 2) {
               BackgroundTask task = result.task;
            }
         } else {
            BackgroundTask task = result.task;
            Object data = result.data[0];
            // A cancelled task delivers no data. If its loader was waiting for this task's cancel,
            // the loader's cancellingTask is cleared and its pending task runs next.
            if(task.cancelled.get()) {
               CountDownLatch done = task.done;
               try {
                  BackgroundLoader loader = task.loader;
                  if(loader.cancellingTask == task) {
                     SystemClock.uptimeMillis();
                     loader.cancellingTask = null;
                     loader.runPendingTask();
                  }
               } finally {
                  // The latch is counted down in a finally block, so threads waiting on task.done
                  // are released even if the loader throws.
                  done.countDown();
               }
            } else {
               CountDownLatch done = task.done;
               try {
                  task.loader.completeLoad(task, data);
               } finally {
                  done.countDown();
               }
            }

            // Status 3 is set after either path, once the latch has already been released.
            task.status = 3;
         }
         return;
      }
      }
   }
}
