package caltetec.android.main;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.EquipView;
import caltetec.android.view.InfoBase;
import caltetec.android.view.ListLayout;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SkillLayout;
import caltetec.android.view.TableView;

/**
 * Global game state kept in static fields and shared across the app, together with the tutorial
 * guide driver.
 */
public class World {
   public static Vector battleLog;
   public static NPC targetNpc;
   public static byte dropMode;
   public static boolean stepReady;
   public static MessageView messageView;
   public static long lastUpdateTime = 0L;
   public static String logTag = "World";
   public static HttpConnector httpConnector = new HttpConnector();
   public static Country country = null;
   public static short[] shortData = null;
   public static short[] shortBuffer = null;
   public static short[] shortValues = null;
   public static short[] shortIds = null;
   public static short[] shortList = null;
   public static short[] shortArray = null;
   public static byte[][] byteTables = null;
   public static Hashtable primaryTable = new Hashtable<>();
   public static Hashtable secondaryTable = new Hashtable<>();
   public static Hashtable extraTable = new Hashtable<>();
   public static Hashtable lazyTable = null;
   public static int[] intData = null;
   /**
    * blockData has one entry for each id in BLOCK_IDS, at the same index.
    */
   public static final int[] BLOCK_IDS = {60, 61, 62, 63};
   public static byte[][] blockData = new byte[World.BLOCK_IDS.length][];
   public static int pendingId = -1;
   public static boolean loaded = false;
   public static int activeSlot = -1;
   public static int counter = 0;
   public static long timestamp = 0L;
   public static boolean enabled = false;
   public static boolean busy = false;
   public static Player localPlayer = null;
   public static boolean initialized = false;
   public static boolean ready = false;
   public static boolean started = false;
   public static byte mode = 0;
   public static int amount = 0;
   public static String pendingText = null;
   public static int pendingValue = 0;
   public static int selectedIndex = -1;
   /**
    * Starts at -99 before any error is recorded.
    */
   public static byte lastError = -99;
   public static boolean pending = false;
   public static boolean finished = false;
   public static short lastItemId = -1;
   public static short lastSkillId = -1;
   public static short lastTargetId = -1;
   public static byte activeSlot2 = -1;
   public static byte lastBagSlot = -1;
   public static boolean updated = false;
   public static boolean composeDone = false;
   /**
    * Cleared to 0 each time a guide step advances.
    */
   private static int idleFrames = 0;
   /**
    * Starts at -1. The guides compare it with item ids and pass it to enterMap and buildShopUrl.
    */
   private static int bijouItemId = -1;
   private static int guideItemId = -1;
   public static boolean composeTriggered = false;
   public static int activeMode = 0;
   /**
    * Guide step counter. Handled steps start at 1, and each guide's last step closes it.
    */
   public static byte tutorialStep = 0;
   public static boolean isPaused = false;
   /**
    * One counter per rank, eight in all. In tutorial mode 8, index 0 also serves as a one-time
    * marker.
    */
   public static int[] rankCounts = {0, 0, 0, 0, 0, 0, 0, 0};
   public static int[] extraValues = null;
   public static boolean aborted = false;
   public static boolean battleActive = false;

   /**
    * Runs one pass of the guided tutorial selected by activeMode, at the step held in
    * tutorialStep. It is meant to be called repeatedly. A step that leaves by break keeps its step
    * number and is checked again on the next call. Most steps wait for stepReady and for a
    * particular layout or view to be on screen. When they act, they show a hint and move
    * tutorialStep on by one. Step 0 matches no case in any mode, so it does nothing and still
    * returns true. The method returns true whenever the mode is handled, and false for unknown
    * modes and for the few waiting paths that return early.
    */
   public static boolean processGuideStep() {
      switch (activeMode) {
         case 1:
            switch (tutorialStep) {
               case 1:
                  if (stepReady) {
                     MMO2LayOut layout = MainActivity.mainView.currentLayout();
                     if (layout == null || !(layout instanceof MainLayout)) {
                        break;
                     }

                     // View id 55555 is looked up on MainView.mainLayout, not on the layout just
                     // checked.
                     View target = MainView.mainLayout.findViewById(55555);
                     if (!isViewReady(target)) {
                        break;
                     }

                     showMessageView(null, 1, -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, null, 0, 0, 0, 0, true, false);
                     stepReady = false;
                     idleFrames = 0;
                     tutorialStep++;
                  }
                  break;
               case 2: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  View page = ((InfoBase)infoView.contentView).findViewById(2100);
                  if (page == null) {
                     break;
                  }

                  View attributes = page.findViewById(2101);
                  if (attributes == null) {
                     break;
                  }

                  // Picks which attribute row to point at. Jobs 2 and 4 use id 1203, jobs 3 and 5
                  // use 1204, and every other job uses 1200.
                  int jobOffset;
                  switch(localPlayer.job) {
                     case 2:
                     case 4:
                        jobOffset = 3;
                        break;
                     case 3:
                     case 5:
                        jobOffset = 4;
                        break;
                     default:
                        jobOffset = 0;
                  }

                  View target = attributes.findViewById(1200 + jobOffset);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showMessageView(GameText.getJobName(localPlayer.job), 1, -1, ViewDraw.dialogHeight / 4, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, null, 0, 0, 0, 0, true, false);
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  break;
               }
               case 3: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  View target = ((InfoBase)infoView.contentView).findViewById(2104);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showMessageView(Common.getString(R.string.TUTORIAL_ATTRIBUTE_3), 1, -1, ViewDraw.dialogHeight / 2, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, null, 0, 0, 0, 0, true, false);
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  break;
               }
               case 4: {
                  if (!stepReady) {
                     break;
                  }

                  // Popups are found from the root view by id 99999, and the step proceeds only
                  // when that view is a MessageView.
                  View popup = MainActivity.rootView.findViewById(99999);
                  if (popup == null || !(popup instanceof MessageView)) {
                     break;
                  }

                  View target = popup.findViewById(4003);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showMessageView(Common.getString(R.string.TUTORIAL_ATTRIBUTE_4), 1, -1, ViewDraw.dialogHeight, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, null, 0, 0, 0, 0, true, false);
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  break;
               }
               case 5: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout != null && layout instanceof PlayerInfoView) {
                     break;
                  }

                  // Opens the player info view of type 18 on tab 1. This happens only when no
                  // PlayerInfoView is current, so a view already open is not replaced.
                  PlayerInfoView playerInfoView = new PlayerInfoView(MainActivity.instance, (short)18, localPlayer, Player.extraInfo);
                  playerInfoView.selectTab(1);
                  playerInfoView.attachTo(MainActivity.mainView);
                  MainActivity.mainView.replaceLayout(playerInfoView);
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  break;
               }
               case 6: {
                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  // Waits only while a PlayerInfoView of some other type is showing. The step
                  // finishes once the type 18 view from step 5, or any non-PlayerInfoView layout,
                  // is current.
                  if (layout != null && layout instanceof PlayerInfoView && 18 != ((PlayerInfoView)layout).viewType) {
                     break;
                  }

                  resetWorldState(false);
                  isPaused = true;
                  break;
               }
            }

            if (Mission.guideActive) {
               Mission.guideActive = true;
            }
            return true;
         case 2:
            switch (tutorialStep) {
               case 1:
                  // This mode has a single step that only closes the tutorial.
                  resetWorldState(true);
            }

            return true;
         case 3:
            switch (tutorialStep) {
               case 1: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof MainLayout)) {
                     break;
                  }

                  View target = MainView.mainLayout.findViewById(18);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.TUTORIAL_MAIL_USE_2), -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  break;
               }
               case 2:
                  if (stepReady) {
                     resetWorldState(true);
                  }
            }

            return true;
         case 4:
            switch (tutorialStep) {
               case 1: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof MainLayout)) {
                     break;
                  }

                  View target = layout.findViewById(3);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.TUTORIAL_EQUIP_OPEN_1), -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 2: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  if (PlayerInfoView.current.contentView == null || !(PlayerInfoView.current.contentView instanceof EquipView)) {
                     break;
                  }

                  EquipView equipView = (EquipView)PlayerInfoView.current.contentView;
                  Item item = null;

                  int slot;
                  // Searches equip slots 19 to 48 for the item whose id equals bijouItemId. The
                  // first match wins and leaves item set to it.
                  for (slot = 19; slot < 49; slot++) {
                     item = equipView.getItem(slot);
                     if (item != null && item.id == bijouItemId) {
                        break;
                     }
                  }
                  // The loop ends with slot at 49 only when nothing matched. That case is turned
                  // into -1, so the tutorial ends instead of pointing at a slot that does not
                  // exist.
                  if (slot >= 49) {
                     slot = -1;
                  }

                  if (slot == -1) {
                     // Closes the tutorial when no matching item is equipped in the searched
                     // slots.
                     resetWorldState(true);
                  } else {
                     View target = equipView.findViewById(slot);
                     if (!isViewReady(target)) {
                        break;
                     }

                     int[] bounds = new int[]{0, 0, 0, 0};
                     if (target != null) {
                        bounds = new int[]{target.getLeft(), target.getTop(), target.getRight(), target.getBottom()};
                     }

                     // The slot rectangle comes from the found item's type. When no rectangle
                     // exists for that type, the tutorial is ended.
                     int[] slotRect = EquipView.getSlotRect((short)item.type);
                     if (slotRect == null) {
                        resetWorldState(true);
                        break;
                     }

                     // Places the hint 32 px below the target's bottom edge, the last entry of
                     // bounds. A bottom of 200 puts it at 232.
                     final int hintY = bounds[bounds.length - 1] + 32;
                     String hint = Common.getString(R.string.TUTORIAL_EQUIP_OPEN_2);
                     Common.prepareDialog(3);
                     messageView = new MessageView(MainView.context, (short)538, hint, target, -1, hintY, bounds, slotRect, true);
                     messageView.attachTo(MainActivity.mainView);
                     // The hint view is handed to messageHandler2 with what 539, so that handler's
                     // thread shows it rather than this call.
                     Message message = MainView.messageHandler2.obtainMessage(539, messageView);
                     MainView.messageHandler2.sendMessage(message);
                     advanceStep();
                  }
                  break;
               }
               case 3: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  View target = layout.findViewById(20000);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(null, -1, ViewDraw.screenHeight * 2 / 3, ViewDraw.screenWidth * 2 / 3, ViewDraw.screenHeight * 1 / 3, false, target, -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, true);
                  advanceStep();
                  break;
               }
               case 4:
                  if (stepReady) {
                     resetWorldState(true);
                     isPaused = true;
                  }
            }

            if (Mission.guideActive) {
               Mission.guideActive = true;
            }
            return true;
         case 5:
            switch (tutorialStep) {
               case 1: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof MainLayout)) {
                     break;
                  }

                  View target = MainView.mainLayout.findViewById(11);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.TUTORIAL_PET_EGG_2), -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 2: {
                  if (!stepReady) {
                     break;
                  }

                  View table = MainActivity.rootView.findViewById(88888);
                  if (table == null || !(table instanceof TableView)) {
                     break;
                  }

                  TableView tableView = (TableView)table;
                  Item[] items = (Item[])tableView.items;
                  // A table with no item array ends the tutorial. So does one whose array holds no
                  // item matching bijouItemId, as checked below.
                  if (items == null) {
                     resetWorldState(true);
                  } else {
                     int count = items.length;

                     int row;
                     for (row = 0; row < count; row++) {
                        Item item = items[row];
                        if (item != null && item.id == bijouItemId) {
                           break;
                        }
                     }
                     // As with the equip search, running off the end means no match, and the row
                     // becomes -1.
                     if (row >= count) {
                        row = -1;
                     }

                     if (row == -1) {
                        resetWorldState(true);
                     } else {
                        View rowView = tableView.getRowView(row);
                        if (!isViewReady(rowView)) {
                           break;
                        }

                        // Centres the wanted row when it lies below the first screenful. For
                        // example, a content height of 400 and rows 50 high give 8 visible rows.
                        // For row 10 of 12 the offset is 50 * (10 - 4) = 300, which is then
                        // clamped to 50 * 12 - 400 = 200 so the table never scrolls past its last
                        // row.
                        int visibleRows = tableView.getContentHeight() / rowView.getHeight();
                        int scrollOffset = 0;
                        if (row >= visibleRows) {
                           scrollOffset = rowView.getHeight() * (row - (visibleRows >> 1));
                           if (scrollOffset > rowView.getHeight() * count - tableView.getContentHeight()) {
                              scrollOffset = rowView.getHeight() * count - tableView.getContentHeight();
                           }
                        }

                        final String itemText = ((TableView) table).getItemText(row);
                        String hint = AndroidText.petEggHint + "/cff0000/i" + itemText + "/c\u3002";
                        int[] location = new int[2];
                        rowView.getLocationOnScreen(location);
                        int width = rowView.getWidth();
                        int height = rowView.getHeight();
                        // The highlight box uses the row's on-screen y minus scrollOffset. That
                        // matches where the row will sit once updateOnUiThread below applies the
                        // same offset.
                        showMessageView(hint, 1, -1, ViewDraw.screenHeight, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, rowView, null, location[0], location[1] - scrollOffset, width, height, true, true);
                        // Scrolls the table by the same offset used for the highlight, then blocks
                        // touches so the highlighted row stays where the hint points.
                        tableView.updateOnUiThread(scrollOffset);
                        tableView.lockTouch();
                        advanceStep();
                     }
                  }
                  break;
               }
               case 3:
                  if (!stepReady) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.TUTORIAL_PET_EGG_3), -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, true, null, 0, 0, 0, 0, false);
                  advanceStep();
                  // the next step is checked in the same pass
               case 4: {
                  if (!stepReady) {
                     break;
                  }

                  Item egg = null;
                  int eggSlot = 0;

                  // Scans bag slots 20 to 49 inclusive. Every egg found overwrites the previous
                  // one, so the egg in the highest slot is the one used.
                  for (int slot = 20; slot <= 49; slot += 1) {
                     Item bagItem = localPlayer.bag.getItem((short)slot);
                     if (bagItem != null && bagItem.isPetEgg()) {
                        egg = bagItem;
                        eggSlot = slot;
                     }
                  }

                  if (egg == null) {
                     resetWorldState(true);
                  } else {
                     // The bag slot is narrowed to a byte. The scanned range of 20 to 49 always
                     // fits.
                     Control control = Control.create((byte)2, (byte)0, (byte)eggSlot, localPlayer.id, egg.id);
                     Control.queue.addElement(control);
                     // The control is queued first, then both requests are sent and the pending
                     // state is set. After that the tutorial is closed and paused in a single
                     // pass.
                     sendSimpleRequest(false, (byte)4);
                     sendRequest(buildMapSyncUrl(16, null, false));
                     MainView.setPendingState(15);
                     resetWorldState(true);
                     isPaused = true;
                  }
                  break;
               }
            }

            if (Mission.guideActive) {
               Mission.guideActive = true;
            }
            return true;
         case 6:
            return updateSkillTutorial();
         case 7:
            return updateBattleAttackTutorial();
         case 8:
            // With no local player, this mode sets selectedIndex4 to 100 and reports the pass as
            // not handled.
            if (localPlayer == null) {
               MainView.selectedIndex4 = 100;
               return false;
            } else {
               // rankCounts[0] acts as a one-time marker for this mode. While it is 0, the id of
               // skill 1 is stored and the shortcut keys are sent. If that skill id is itself 0,
               // this repeats on every pass.
               if (rankCounts[0] == 0) {
                  rankCounts[0] = localPlayer.getSkill((byte)1).id;
                  MainView.sendShortcutKeys();
               }

               switch (tutorialStep) {
                  case 1:
                     // Nothing is attempted while the HTTP connector is busy, so the step is
                     // retried on a later pass.
                     if (!httpConnector.isBusy()) {
                        // A result of 0 from enterMap moves the tutorial on and sets
                        // selectedIndex4 to 27. Any other result ends the tutorial.
                        if (enterMap(bijouItemId) == 0) {
                           MainView.selectedIndex4 = 27;
                           advanceStep();
                        } else {
                           resetWorldState(true);
                        }
                     }
                     break;
                  case 2: {
                     MMO2LayOut layout = MainActivity.mainView.currentLayout();
                     if (layout != null && layout instanceof BattleLayout) {
                        // aborted is raised as soon as a battle layout is seen, even when the
                        // target view is not ready yet. Step 4 is the place that clears it again.
                        aborted = true;
                        View target = layout.findViewById(0);
                        if (!isViewReady(target)) {
                           break;
                        }

                        showSimpleMessage(Common.getString(R.string.TUTORIAL_BATTLE_SKILL_ATTACK_1), -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                        advanceStep();
                     }
                     break;
                  }
                  case 3:
                     if (!stepReady) {
                        // Unlike most waiting steps, this one returns false while stepReady is
                        // unset.
                        return false;
                     }

                     // Without a battle engine the tutorial ends. With one, it acts only in view
                     // mode 22, during an active battle.
                     if (MainView.battleEngine == null) {
                        resetWorldState(true);
                     } else if (MainView.viewMode == 22) {
                        MMO2LayOut layout = MainActivity.mainView.currentLayout();
                        if (layout != null && layout instanceof BattleLayout && battleActive) {
                           layout.findViewById(0);
                           aborted = true;
                           View target = layout.findViewById(0);
                           if (!isViewReady(target)) {
                              break;
                           }

                           showSimpleMessage(Common.getString(R.string.TUTORIAL_BATTLE_SKILL_ATTACK_3), -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                           advanceStep();
                        }
                     }
                     break;
                  case 4:
                     // Finishing needs both an active battle and stepReady. Both battle flags are
                     // cleared before the reset.
                     if (battleActive && stepReady) {
                        aborted = false;
                        battleActive = false;
                        resetWorldState(true);
                     }
               }

               return true;
            }
         case 9:
            return updateMedicineTutorial();
         case 10:
            return updateTransferTutorial();
         case 11:
            switch (tutorialStep) {
               case 1:
                  resetWorldState(true);
            }

            return true;
         case 12:
            switch (tutorialStep) {
               case 1:
                  if (!stepReady) {
                     break;
                  }

                  // The step is advanced before the shop request is sent. A repeated pass
                  // therefore cannot send the request twice.
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  sendRequest(buildShopUrl(bijouItemId));
                  MainView.setPendingState(80);
                  break;
               case 2: {
                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout != null && layout instanceof SkillLayout) {
                     ListLayout skillList = ((SkillLayout)layout).skillList;
                     if (skillList != null) {
                        View target = skillList.getItemView(guideItemId);
                        if (!isViewReady(target)) {
                           break;
                        }

                        String skillName = skillList.getItemName(guideItemId);
                        showMessageView(Common.formatString(R.string.TUTORIAL_LEARN_SKILL_3, new Object[]{"/cff0000/i" + skillName + "/c"}), 1, -1, -2, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, null, 0, 0, 0, 0, true, false);
                        stepReady = false;
                        idleFrames = 0;
                        tutorialStep++;
                     }
                  }
                  break;
               }
               case 3: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout != null && layout instanceof SkillLayout) {
                     MessageTableMix detailPanel = ((SkillLayout)layout).detailPanel;
                     if (detailPanel != null) {
                        View target = detailPanel.findViewById(3002);
                        if (!isViewReady(target)) {
                           break;
                        }

                        showMessageView(null, 1, -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, null, 0, 0, 0, 0, true, false);
                        stepReady = false;
                        idleFrames = 0;
                        tutorialStep++;
                     }
                  }
                  break;
               }
               case 4: {
                  if (!stepReady) {
                     break;
                  }

                  View popup = MainActivity.rootView.findViewById(99999);
                  if (popup == null || !(popup instanceof MessageView)) {
                     break;
                  }

                  View target = popup.findViewById(4003);
                  if (!isViewReady(target)) {
                     break;
                  }

                  Common.getString(R.string.TUTORIAL_LEARN_SKILL_5);
                  showMessageView(null, 1, -1, ViewDraw.dialogHeight / 2, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, null, 0, 0, 0, 0, true, false);
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  break;
               }
               case 5:
                  if (!stepReady) {
                     break;
                  }

                  // While the view is full screen, this step neither advances nor reports the pass
                  // as handled.
                  if (MainView.fullScreen) {
                     return false;
                  }

                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  break;
               case 6: {
                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof SkillLayout)) {
                     break;
                  }

                  // Advances and then marks the next step ready at once. Step 7 therefore closes
                  // the tutorial on the next pass without waiting for stepReady to be set
                  // elsewhere.
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  stepReady = true;
                  break;
               }
               case 7:
                  if (stepReady) {
                     resetWorldState(false);
                     isPaused = true;
                  }
            }

            if (Mission.guideActive) {
               Mission.guideActive = true;
            }
            return true;
         case 13:
            return updateWorldMapTutorial();
         case 14:
            return updateChatTutorial();
         case 15:
            return runBijouTutorialGuide();
         case 19:
            return updateDefenseTutorial();
         case 20:
         case 30:
            switch (tutorialStep) {
               case 1: {
                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  // This mode returns false until the main layout is showing, instead of waiting
                  // with break.
                  if (layout == null || !(layout instanceof MainLayout)) {
                     return false;
                  }

                  findTutorialNpc();
                  advanceStep();
                  break;
               }
               case 2: {
                  // A missing NPC after step 1's search ends the tutorial and reports the pass as
                  // not handled.
                  if (targetNpc == null) {
                     resetWorldState(true);
                     return false;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof MainLayout)) {
                     break;
                  }

                  int[] position = new int[]{0, 0};
                  targetNpc.getScreenPosition(position);
                  int x = position[0];
                  int y = position[1];
                  // The NPC must lie strictly inside the screen. A coordinate of 0, or one equal
                  // to the screen width or height, counts as off-screen and ends the tutorial.
                  if (x <= 0 || y <= 0 || x >= ViewDraw.screenWidth || y >= ViewDraw.screenHeight) {
                     resetWorldState(true);
                     return false;
                  }

                  // When the NPC sits within dialogHeight of the top, the hint goes lower down. On
                  // a 480 px screen it goes at 320 instead of 120.
                  int hintY = (y < ViewDraw.dialogHeight) ? (ViewDraw.screenHeight * 2 / 3) : (ViewDraw.screenHeight / 4);
                  // No target view is passed here. The NPC's screen point with a fixed 24 by 48
                  // box is passed in its place.
                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_COMPOSE_TIPS_1), -1, hintY, ViewDraw.screenWidth * 2 / 3, ViewDraw.screenHeight * 1 / 3, false, null, x, y, 24, 48, true);
                  advanceStep();
                  break;
               }
               case 3:
                  if (stepReady) {
                     // The player and NPC tiles are read here before targetNpc is cleared below.
                     buildRankPageUrl(localPlayer.tileX, localPlayer.tileY, targetNpc.tileX, targetNpc.tileY);
                     composeDone = true;
                     targetNpc = null;
                     resetWorldState(true);
                     composeTriggered = true;
                  }
            }

            return true;
         case 21:
            switch (tutorialStep) {
               case 1: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof MainLayout)) {
                     break;
                  }

                  View target = MainView.mainLayout.findViewById(55555);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_SKILL_SHOP_TIPS_1), -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 2: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  View page = ((InfoBase)infoView.contentView).findViewById(2100);
                  if (page == null) {
                     break;
                  }

                  View attributes = page.findViewById(2101);
                  if (attributes == null) {
                     break;
                  }

                  // Steps 2 to 7 of this mode point at attribute rows 1000 to 1005 in turn, each
                  // with the same tip text.
                  View target = attributes.findViewById(1000);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_EQUIP_ATTRIBUTE_TIPS_1), -1, ViewDraw.dialogHeight, ViewDraw.dialogHeight / 4, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 3: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  View page = ((InfoBase)infoView.contentView).findViewById(2100);
                  if (page == null) {
                     break;
                  }

                  View attributes = page.findViewById(2101);
                  if (attributes == null) {
                     break;
                  }

                  View target = attributes.findViewById(1001);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_EQUIP_ATTRIBUTE_TIPS_1), -1, ViewDraw.dialogHeight, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 4: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  View page = ((InfoBase)infoView.contentView).findViewById(2100);
                  if (page == null) {
                     break;
                  }

                  View attributes = page.findViewById(2101);
                  if (attributes == null) {
                     break;
                  }

                  View target = attributes.findViewById(1002);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_EQUIP_ATTRIBUTE_TIPS_1), -1, ViewDraw.dialogHeight / 4, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 5: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  View page = ((InfoBase)infoView.contentView).findViewById(2100);
                  if (page == null) {
                     break;
                  }

                  View attributes = page.findViewById(2101);
                  if (attributes == null) {
                     break;
                  }

                  View target = attributes.findViewById(1003);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_EQUIP_ATTRIBUTE_TIPS_1), -1, ViewDraw.dialogHeight / 4, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 6: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  View page = ((InfoBase)infoView.contentView).findViewById(2100);
                  if (page == null) {
                     break;
                  }

                  View attributes = page.findViewById(2101);
                  if (attributes == null) {
                     break;
                  }

                  View target = attributes.findViewById(1004);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_EQUIP_ATTRIBUTE_TIPS_1), -1, ViewDraw.dialogHeight / 4, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 7: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  View page = ((InfoBase)infoView.contentView).findViewById(2100);
                  if (page == null) {
                     break;
                  }

                  View attributes = page.findViewById(2101);
                  if (attributes == null) {
                     break;
                  }

                  View target = attributes.findViewById(1005);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_EQUIP_ATTRIBUTE_TIPS_1), -1, ViewDraw.dialogHeight / 4, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 8: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  InfoBase infoBase = (InfoBase)infoView.contentView;
                  if (localPlayer.getAttribute((byte)79) <= 0) {
                     resetWorldState(true);
                     isPaused = true;
                  }

                  View target = infoBase.findViewById(2107);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_EQUIP_ATTRIBUTE_TIPS_2), -1, ViewDraw.dialogHeight / 4, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 9: {
                  if (!stepReady) {
                     break;
                  }

                  View popup = MainActivity.rootView.findViewById(99999);
                  if (popup == null || !(popup instanceof MessageView)) {
                     break;
                  }

                  View target = popup.findViewById(4004);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_EQUIP_ATTRIBUTE_TIPS_4), -1, ViewDraw.dialogHeight, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 10: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  View target = ((InfoBase)infoView.contentView).findViewById(2104);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_EQUIP_ATTRIBUTE_TIPS_3), -1, ViewDraw.dialogHeight / 4, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 11:
                  if (stepReady) {
                     resetWorldState(true);
                     isPaused = true;
                  }
            }

            return true;
         case 22:
            return runCrustificationGuide();
         case 23:
            switch (tutorialStep) {
               case 1: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof MainLayout)) {
                     break;
                  }

                  View target = layout.findViewById(20);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_COUNTRY_TIPS), -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 2:
                  if (stepReady) {
                     resetWorldState(true);
                     isPaused = true;
                  }
            }

            return true;
         case 24:
            return updateCountryTutorial();
         case 26:
            switch (tutorialStep) {
               case 1: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof MainLayout)) {
                     break;
                  }

                  View target = layout.findViewById(42);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_CAPTURING_TIPS_1), -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 2: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_CAPTURING_TIPS_2), -1, ViewDraw.dialogHeight, ViewDraw.dialogWidth, ViewDraw.dialogHeight, true, null, 0, 0, 0, 0, false);
                  advanceStep();
                  break;
               }
               case 3:
                  if (stepReady) {
                     resetWorldState(true);
                     isPaused = true;
                  }
            }

            return true;
         case 29:
            switch (tutorialStep) {
               case 1: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof MainLayout)) {
                     break;
                  }

                  View target = MainView.mainLayout.findViewById(55555);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_SKILL_SHOP_TIPS_1), ViewDraw.dialogWidth / 2, ViewDraw.dialogHeight, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 2: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  // Points at the third tab of the player info tab bar.
                  TextView tab = ((PlayerInfoView)layout).tabBar.tabs[2];
                  if (!isViewReady(tab)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_SKILL_SHOP_TIPS_2), ViewDraw.dialogWidth / 2, ViewDraw.dialogHeight, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, tab, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 3: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null) {
                     break;
                  }

                  View target = layout.findViewById(20002);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_SKILL_SHOP_TIPS_3), ViewDraw.dialogWidth / 2, ViewDraw.dialogHeight, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 4: {
                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof SkillLayout)) {
                     break;
                  }

                  ListLayout skillList = ((SkillLayout)layout).skillList;
                  if (skillList != null) {
                     int skillId = 0;
                     // Skill to point at for each job from 1 to 6. Any other job leaves the id at
                     // 0.
                     switch(localPlayer.job) {
                        case 1:
                           skillId = 66;
                           break;
                        case 2:
                           skillId = 162;
                           break;
                        case 3:
                           skillId = 262;
                           break;
                        case 4:
                           skillId = 346;
                           break;
                        case 5:
                           skillId = 444;
                           break;
                        case 6:
                           skillId = 535;
                     }

                     View target = skillList.getItemView(skillId);
                     if (!isViewReady(target)) {
                        break;
                     }

                     String skillName = skillList.getItemName(skillId);
                     showSimpleMessage(Common.formatString(R.string.TUTORIAL_LEARN_SKILL_3, new Object[]{"/cff0000/i" + skillName + "/c"}), -1, -2, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                     advanceStep();
                  }
                  break;
               }
               case 5: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof SkillLayout)) {
                     break;
                  }

                  MessageTableMix detailPanel = ((SkillLayout)layout).detailPanel;
                  if (detailPanel != null) {
                     View target = detailPanel.findViewById(3002);
                     if (!isViewReady(target)) {
                        break;
                     }

                     showSimpleMessage(null, -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                     advanceStep();
                  }
                  break;
               }
               case 6: {
                  if (!stepReady) {
                     break;
                  }

                  View popup = MainActivity.rootView.findViewById(99999);
                  if (popup == null || !(popup instanceof MessageView)) {
                     break;
                  }

                  View target = popup.findViewById(4003);
                  if (!isViewReady(target)) {
                     break;
                  }

                  Common.getString(R.string.TUTORIAL_LEARN_SKILL_5);
                  showSimpleMessage(null, -1, ViewDraw.dialogHeight / 2, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 7:
                  if (!stepReady) {
                     break;
                  }

                  // Same full-screen wait as in the skill learning tutorial. The step advances
                  // only once the view is not full screen.
                  if (MainView.fullScreen) {
                     return false;
                  }

                  advanceStep();
                  break;
               case 8: {
                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof SkillLayout)) {
                     break;
                  }

                  final String hint = Common.getString(R.string.NEW_GUILD_SKILL_SHOP_TIPS_4);
                  Common.prepareDialog(3);
                  // Built directly instead of through showMessageView, then posted to
                  // messageHandler2 with what 539 like the equip hint.
                  messageView = new MessageView(MainView.context, (short)538, hint, 1, ViewDraw.dialogWidth / 2, ViewDraw.dialogHeight, ViewDraw.dialogWidth, ViewDraw.dialogHeight, true, null, null, 0, 0, 0, 0, true, false, true);
                  messageView.attachTo(MainActivity.mainView);
                  Message message = MainView.messageHandler2.obtainMessage(539, messageView);
                  MainView.messageHandler2.sendMessage(message);
                  advanceStep();
                  break;
               }
               case 9:
                  if (stepReady) {
                     resetWorldState(false);
                     isPaused = true;
                  }
            }

            return true;
         case 50:
            switch (tutorialStep) {
               case 1:
                  if (!stepReady) {
                     break;
                  }

                  // activeSlot records the id the shop request is made for.
                  activeSlot = bijouItemId;
                  sendRequest(buildShopUrl(bijouItemId));
                  MainView.setPendingState(80);
                  advanceStep();
                  break;
               case 2: {
                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  // Either a skill layout or a shop view counts as the result of the request sent
                  // in step 1.
                  if (layout != null && (layout instanceof SkillLayout || layout instanceof ShopView)) {
                     advanceStep();
                     // stepReady is set after advanceStep, so step 3 can close the tutorial on the
                     // following pass.
                     stepReady = true;
                  }
                  break;
               }
               case 3:
                  if (stepReady) {
                     resetWorldState(true);
                  }
            }

            return true;
         case 77:
            return runGuildComposeGuide();
         case 88:
            switch (tutorialStep) {
               case 1: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null) {
                     break;
                  }

                  View target = layout.findViewById(20002);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showMessageView(Common.getString(R.string.GUILD_NEW_SKILL_SHOP_TIPS_1), 1, -1, -2, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, null, 0, 0, 0, 0, true, false);
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  break;
               }
               case 2: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.currentLayout();
                  if (layout == null || !(layout instanceof SkillLayout)) {
                     break;
                  }

                  showMessageView(Common.getString(R.string.GUILD_NEW_SKILL_SHOP_TIPS_2), 1, -1, -1, ViewDraw.screenWidth * 3 / 4, ViewDraw.dialogHeight, true, null, null, 0, 0, 0, 0, false, false);
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  break;
               }
               case 3:
                  if (stepReady) {
                     resetWorldState(false);
                     isPaused = true;
                     // Besides closing and pausing the tutorial, this finish sets dropMode to 1
                     // and refreshes.
                     dropMode = 1;
                     Common.refresh();
                  }
            }

            return true;
         case 99:
            return updateTutorialStep();
         case 100:
            return updateTalkTutorial();
         default:
            return false;
      }
   }
}
