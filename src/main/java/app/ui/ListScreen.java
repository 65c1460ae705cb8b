/*
 * Builds and runs a full-screen panel. The constructor lays out fixed chrome: a header, body and
 * footer image, a tab bar, a back button and three stat readouts from GameState.player. Below that
 * is a content layer whose children are swapped between an action panel, a 30-slot inventory grid,
 * detail, trade and info panels, and a scrolling item list. Every size and offset is written in a
 * 320-unit design width and scaled by screenWidth / 320. The mode field picks which tab's text and
 * server request those builders use. Dialog results return through onResult, which updates option
 * labels and ResUtil.zeroBytes, or checks the player's stats before GameState.send.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;

import app.game.GameState;
import app.game.GameView;
import app.game.Item;
import app.game.ResUtil;
import app.game.ScreenConst;
import caltetec.android.view.ScrollForeverTextView;
import app.layout.LayoutUtil;

public final class ListScreen extends RegionLayout implements ResultCallback {

    /**
     * Resolved once when the class loads. The indices line up with mode: buildTradeDialog and
     * buildInfoPanel reuse the string ids of entries 1 and 2 for modes 1 and 2, and the
     * constructor selects entry mode (0) in the tab bar.
     */
    public static final String[] tabTitles = {
        ResUtil.getResString(2131624338),
        ResUtil.getResString(2131624570),
        ResUtil.getResString(2131623952),
        ResUtil.getResString(2131626593),
    };

    /**
     * Labels for the third option slot. They are indexed both by the third option dialog's
     * selectedIndex in onResult and by ResUtil.zeroBytes[2] in buildActionPanel, so either index
     * must stay inside this array.
     */
    public static final String[] subLabels = ResUtil.getFormattedStrings(2130837509);

    /**
     * Assigned in the constructor, so it always holds the most recently built screen; nothing in
     * this class clears it.
     */
    public static ListScreen instance;
    public final Context context;
    public final TabBar tabBar;
    public final TextView statLeft;
    public final TextView statMiddle;
    public final TextView statRight;

    /**
     * Stays -1 only until the constructor sets it to 0. In refreshList, 0 is the only mode that
     * builds the standalone list layer. Modes 1 to 3 pick the title and server request in
     * buildDetailPanel.
     */
    public int mode = -1;
    /**
     * Created lazily by buildDetailPanel and then reused across calls. refreshPageGrid does
     * nothing while it is null.
     */
    public AbsoluteLayout pageGrid;
    /**
     * Created by buildDetailPanel. buildTradeDialog adds to it directly, so buildDetailPanel must
     * have run first; buildInfoPanel and the mode 1 branch of refreshList return early when it is
     * null.
     */
    public AbsoluteLayout detailLayer;
    public HtmlImageEditText nameField;
    /**
     * These four labels show the current choice of each option dialog. onResult rewrites the label
     * whose index equals the dialog's kind (0 to 3).
     */
    public TextView firstOptionLabel;
    public TextView secondOptionLabel;
    public TextView thirdOptionLabel;
    public TextView fourthOptionLabel;
    /**
     * Read by collectInputs into result[1]. countField supplies result[2] the same way, with 0
     * passed as the parse fallback for both.
     */
    public HtmlImageEditText valueField;
    public HtmlImageEditText countField;
    /**
     * Receives the LayoutParams of almost every addView in this class; each layout call overwrites
     * it.
     */
    public AbsoluteLayout.LayoutParams lastParams = null;
    /**
     * Sits below the 44-unit top strip and fills the rest of the screen. It is the parent of the
     * action panel, detail layer, page grid and list layer.
     */
    public AbsoluteLayout contentLayer = null;
    /**
     * Built once by buildActionPanel; later calls only re-attach this same view.
     */
    public AbsoluteLayout actionLayer = null;
    /**
     * Set at the very start of buildInfoPanel, before its null checks, so it becomes true even
     * when that method returns early.
     */
    public boolean needsRefresh = false;
    /**
     * Replaced on every refreshList. Each new adapter wraps a clone of items, so later changes to
     * items do not reach the list until the next refresh.
     */
    public ItemListAdapter adapter = null;
    public TextView footerView = null;
    public ListView listView = null;
    /**
     * True when GameState.bagItems held 30 or more entries at the last refreshList. While it is
     * false the list footer is made invisible.
     */
    public boolean hasMore = false;
    /**
     * Restored through setSelection at the end of refreshList, so the list reopens at this row.
     */
    public int scrollPosition = 0;
    /**
     * Exists only while an equipment trade dialog is open and is set to null for other items. With
     * it null, collectInputs leaves the count at 1.
     */
    public HtmlImageEditText amountField;
    /**
     * Appended to from GameState.bagItems by refreshList. Only buildDetailPanel in mode 1 clears
     * it, so repeated refreshes in other modes keep adding to it.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Read by onResult kinds 4 and 5 as count [0], value [1] and cost [2]. Every outcome there,
     * including each rejection, zeroes all three so a later confirm cannot reuse them.
     */
    public int[] pendingCounts;
    /**
     * The item that the trade and info panels describe. onResult kinds 4 and 5 write the entered
     * numbers onto it with setSpawn before building the packet.
     */
    public Item selectedItem;
    public HomeScreen pendingInfo;
    public AbsoluteLayout listLayer = null;
    /**
     * The item that onResult kinds 6 and 8 act on; when it is null those confirmations send
     * nothing.
     */
    public Item pendingItem;
    /** The record a list of kind 64 opens on (MessageHandler). */
    public app.game.RecordEntry selectedRecord;

    /**
     * Called when a dialog opened for this screen closes. Every branch first posts the dialog to
     * GameView.uiHandler3 (what 50, 12 or 38) whatever resultCode is, and only acts further when
     * resultCode is 1. Kinds 0 to 3 are option dialogs, kinds 4, 5, 6 and 8 are confirmations, and
     * kind 7 is an info popup.
     */
    @Override
    public final void onResult(RegionLayout result, int resultCode) {
        int action;
        switch (result.kind) {
        case 0:
        case 1:
        case 2:
        case 3: {
            Handler handler = GameView.uiHandler3;
            handler.sendMessage(handler.obtainMessage(50, result));
            if (resultCode == 1) {
                OptionDialog dlg = (OptionDialog) result;
                switch (dlg.kind) {
                case 0:
                    // Kind 0 goes through two tables: selectedIndex picks a code from
                    // ResUtil.codeList, and getResIdForCode turns that code into a string id. For
                    // example, index 2 shows the text for codeList[2].
                    int code = ResUtil.codeList[dlg.selectedIndex];
                    firstOptionLabel.setText(ResUtil.getResString(ResUtil.getResIdForCode(code)));
                    break;
                case 1:
                    secondOptionLabel.setText(ResUtil.getResString(ResUtil.gradeIds[dlg.selectedIndex]));
                    break;
                case 2:
                    String label = subLabels[dlg.selectedIndex];
                    thirdOptionLabel.setText(label);
                    break;
                case 3:
                    fourthOptionLabel.setText(ResUtil.getResString(ResUtil.currencyIds[dlg.selectedIndex]));
                    break;
                }
                // Kind 0 stores the code itself and the other kinds store the raw index, matching
                // how buildActionPanel reads zeroBytes back. The byte cast keeps only the low 8
                // bits, so a code above 127 is stored as a negative byte.
                if (dlg.kind == 0) {
                    int code = ResUtil.codeList[dlg.selectedIndex];
                    ResUtil.zeroBytes[dlg.kind] = (byte)code;
                } else {
                    ResUtil.zeroBytes[dlg.kind] = (byte)dlg.selectedIndex;
                }
            }
            break;
        }
        case 4:
        case 5: {
            DialogView dialog = (DialogView) result;
            Handler handler = GameView.uiHandler3;
            handler.sendMessage(handler.obtainMessage(12, dialog));
            if (resultCode == 1) {
                int count = pendingCounts[0];
                int value = pendingCounts[1];
                int cost = pendingCounts[2];
                // Both totals scale by the count. For example, count 3, value 200 and cost 5 give
                // totalCost 600 and totalCost2 15. Each input field is capped at six digits in
                // buildTradeDialog.
                int totalCost = value * count;
                int totalCost2 = cost * count;

                // range[0] becomes the critDmgBonus requirement. range[1] has count * cost added
                // again to form the critBonus requirement, so with count 3, cost 5 and range[1] of
                // 0, requiredTotal2 is 15.
                int[] range = ResUtil.applyRate(totalCost, 0, totalCost2);
                int requiredTotal = range[0];
                int requiredTotal2 = range[1] + count * cost;

                if (dialog.kind == 4) {
                    // The three requirements are compared with the same fields the stat readouts
                    // show: atkSpeedBonus (statRight), critDmgBonus (statMiddle) and critBonus
                    // (statLeft). Any shortfall shows a message, clears pendingCounts and returns
                    // without sending.
                    if (GameState.player.atkSpeedBonus < totalCost
                            || GameState.player.critDmgBonus < requiredTotal
                            || GameState.player.critBonus < requiredTotal2) {
                        GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625806));
                        pendingCounts[2] = 0;
                        pendingCounts[1] = 0;
                        pendingCounts[0] = 0;
                        return;
                    }
                    int maxVal = ResUtil.maxAmount;
                    // A second gate, checked only after the stat test passes. When totalCost *
                    // 10000 and requiredTotal2 are both at most a non-negative maxAmount, the
                    // message is formatted with maxAmount and maxAmount / 100 (5000 gives 5000 and
                    // 50), and nothing is sent.
                    if (totalCost * 10000 <= maxVal
                            && maxVal >= 0 && requiredTotal2 <= maxVal) {
                        String msg = ResUtil.getFormattedString(
                                new Object[]{maxVal, maxVal / 100},
                                2131624354);
                        GameView.showMessage(ResUtil.getResString(2131626702), msg);
                        pendingCounts[2] = 0;
                        pendingCounts[1] = 0;
                        pendingCounts[0] = 0;
                        return;
                    }
                    // setSpawn takes value, 0, cost and count. The count is cast to short, so only
                    // its low 16 bits are kept.
                    selectedItem.setSpawn(value, 0, cost, (short) count);
                    action = 2;
                } else if (dialog.kind == 5) {
                    // Kind 5 skips both checks. It also appends selectedItem to
                    // GameState.bagItems, and its packet carries action 1 instead of 2.
                    selectedItem.setSpawn(value, 0, cost, (short) count);
                    GameState.bagItems.addElement(selectedItem);
                    action = 1;
                } else {
                    action = 2;
                }
                byte action0 = (byte) action;
                // The record is read from selectedItem after setSpawn has run, so the packet
                // carries the state just written.
                String packet = GameState.buildItemPacket(action0,
                        GameState.buildItemRecord(
                                (byte) selectedItem.minLevel, selectedItem.spawnDelay,
                                selectedItem.spawnX, selectedItem.spawnY, selectedItem.spawnZ,
                                selectedItem.itemCode));
                GameView.resetInputState();
                GameState.send(packet);
                // Cleared after a send just as after a rejection, so pendingCounts is all zeros
                // whenever this case finishes.
                pendingCounts[2] = 0;
                pendingCounts[1] = 0;
                pendingCounts[0] = 0;
            }
            break;
        }
        case 6: {
            DialogView dialog = (DialogView) result;
            Handler handler = GameView.uiHandler3;
            handler.sendMessage(handler.obtainMessage(12, dialog));
            if (resultCode == 1 && pendingItem != null) {
                // Case 6 sends trade action 2 keyed by the item's lastSpawnTime with -1 as the
                // last argument. Case 8 sends action 1 with the same key.
                GameState.send(GameState.buildTradePacket((byte)2, pendingItem.lastSpawnTime, -1));
                GameView.resetInputState();
            }
            break;
        }
        case 7: {
            HomeScreen info = (HomeScreen) result;
            Handler handler = GameView.uiHandler3;
            // Uses what 38, the same message dismissPopup posts for pendingInfo, and acts on no
            // result code.
            handler.sendMessage(handler.obtainMessage(38, info));
            break;
        }
        case 8: {
            DialogView dialog = (DialogView) result;
            Handler handler = GameView.uiHandler3;
            handler.sendMessage(handler.obtainMessage(12, dialog));
            if (resultCode == 1 && pendingItem != null) {
                if (pendingItem.spawnX > 0 || pendingItem.spawnY > 0) {
                    int defaultValue = ResUtil.defaultValue;
                }
                // Equipment needs 1 free unit and any other item needs its spawnDelay. For
                // example, a non-equipment item with spawnDelay 5 against a bag count of 3 shows
                // the message and sends nothing.
                short requiredCount = pendingItem.isEquipment() ? 1 : pendingItem.spawnDelay;
                if (GameState.getBag().count() < requiredCount) {
                    GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625021));
                } else {
                    // The same three-stat comparison as kind 4, but against pendingItem's spawnX,
                    // spawnY and spawnZ directly. The break leaves the switch before the trade
                    // packet is sent.
                    if (GameState.player.atkSpeedBonus < pendingItem.spawnX
                            || GameState.player.critDmgBonus < pendingItem.spawnY
                            || GameState.player.critBonus < pendingItem.spawnZ) {
                        GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625806));
                        break;
                    }
                    GameState.send(GameState.buildTradePacket((byte)1, pendingItem.lastSpawnTime, -1));
                    GameView.resetInputState();
                }
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Brings the open tab up to date once the server has changed the inventory (MessageHandler,
     * what 5): the item grid is rebuilt from the slots.
     */
    public final void refreshTab() {
        refreshPageGrid();
    }

    /**
     * Takes the item's info popup (pendingInfo) off the screen through the view remover, as its
     * buttons do (ClickHandler), once the server has answered the item's use.
     */
    public final void dismissPopup() {
        if (pendingInfo != null) {
            GameView.uiHandler3.sendMessage(GameView.uiHandler3.obtainMessage(38, pendingInfo));
        }
    }

    /**
     * Rebuilds the grid from inventory slots 20 to 49, so grid index i maps to slot 20 + i.
     * Occupied slots get a 32-unit icon on an 8-column grid with a 38-unit pitch, and empty slots
     * add no view, leaving a gap. For example, i = 10 sits at column 2, row 1, which is 76 by 38
     * units, or 152 by 76 px at a screenWidth of 640.
     */
    public final void refreshPageGrid() {
        if (pageGrid == null) {
            return;
        }
        if (pageGrid.getChildCount() > 0) {
            // Clearing first means repeated refreshes never stack old icons under new ones.
            pageGrid.removeAllViews();
        }

        NumberBadgeView[] slots = new NumberBadgeView[30];
        for (int i = 0; i < 30; i++) {
            short itemSlot = (short) (20 + i);
            Item item = GameState.player.inventory.getItem(itemSlot);
            if (item != null) {
                // The tierLevel badge number appears only when slotIndex is 0; otherwise 0 is
                // passed in its place, alongside the slotIndex.
                if (item.slotIndex == 0) {
                    slots[i] = new NumberBadgeView(context, item.tierLevel, false, true, item.slotIndex);
                } else {
                    slots[i] = new NumberBadgeView(context, 0, false, true, item.slotIndex);
                }
                int icon = ResUtil.getIconId(item.tier, item.levelBoost);
                slots[i].setImageResource(icon);
                // The view id is set to the slot number so the shared click handler (code 11) can
                // tell which slot was tapped.
                slots[i].setId(itemSlot);
                slots[i].setSoundEffectsEnabled(false);
                slots[i].setOnClickListener(new DialogClickListener(this, 11));
                pageGrid.addView(slots[i], lastParams = new AbsoluteLayout.LayoutParams(
                        ScreenConst.screenWidth * 32 / 320,
                        ScreenConst.screenWidth * 32 / 320,
                        ScreenConst.screenWidth * (i % 8 * 38) / 320,
                        ScreenConst.screenWidth * (i / 8 * 38) / 320));
                // Items whose maxDurability is 1 get a 10-unit overlay at the cell's top-left
                // corner. It is added after the icon, so it draws above it.
                if (item.maxDurability == 1) {
                    Context ctx = context;
                    ImageView overlay = new ImageView(ctx);
                    overlay.setImageResource(2131167429);
                    pageGrid.addView(overlay, new AbsoluteLayout.LayoutParams(
                            ScreenConst.screenWidth * 10 / 320,
                            ScreenConst.screenWidth * 10 / 320,
                            ScreenConst.screenWidth * (i % 8 * 38) / 320,
                            ScreenConst.screenWidth * (i / 8 * 38) / 320));
                }
            }
        }
    }

    /**
     * Passes 60 to RegionLayout and offsets every top edge by MainActivity.topOffset. Children are
     * added in drawing order: images first, then controls, then contentLayer, so content draws
     * above any chrome it overlaps. buildActionPanel runs last, so the action panel is the first
     * content shown.
     */
    public ListScreen(Context ctx) {
        super(ctx, (short) 60);
        context = ctx;
        instance = this;
        // Set before setCurrentTab(mode), so the tab bar opens on the first title.
        mode = 0;
        int topInset = MainActivity.topOffset;
        setBackgroundColor(Color.rgb(52, 35, 80));

        View header = new ImageView(ctx);
        header.setBackgroundResource(2131165426);
        addView(header, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth, ScreenConst.screenWidth * 48 / 320, 0, topInset));

        View body = new ImageView(ctx);
        body.setBackgroundResource(2131165411);
        addView(body, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth, ScreenConst.screenWidth * 401 / 320, 0,
                LayoutUtil.scaleTop(ScreenConst.screenWidth, 48, 320, topInset)));

        View footer = new ImageView(ctx);
        footer.setBackgroundResource(2131165530);
        // The footer starts at 450 units and its height is computed from screenHeight, so it
        // stretches to fill screens taller than the 480-unit design.
        addView(footer, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth,
                ViewFactory.scaleSubtractFrom(ScreenConst.screenWidth, 480, 320, ScreenConst.screenHeight, topInset),
                0, LayoutUtil.scaleTop(ScreenConst.screenWidth, 450, 320, topInset)));

        tabBar = new TabBar(ctx);
        tabBar.setTitles(tabTitles);
        tabBar.setCurrentTab(mode);
        addView(tabBar, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth * 184 / 320, ScreenConst.screenWidth * 37 / 320,
                ScreenConst.screenWidth * 44 / 320,
                LayoutUtil.scaleTop(ScreenConst.screenWidth, 7, 320, topInset)));
        tabBar.setOnTabChangedListener(new TabChangeListener2(this, 3));

        View backBtn = new ImageView(ctx);
        StateListDrawable btnBg = new StateListDrawable();
        btnBg.addState(pressedStateA(), getResources().getDrawable(2131165621));
        btnBg.addState(enabledStateA(), getResources().getDrawable(2131165620));
        backBtn.setBackgroundDrawable(btnBg);
        backBtn.setOnClickListener(new DialogClickListener(this, 10));
        addView(backBtn, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth * 44 / 320, ScreenConst.screenWidth * 44 / 320, 0,
                LayoutUtil.scaleTop(ScreenConst.screenWidth, 3, 320, topInset)));

        View divider = new ImageView(ctx);
        divider.setBackgroundResource(2131165288);
        addView(divider, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth, ScreenConst.screenWidth * 26 / 320, 0,
                LayoutUtil.scaleSubtractFromHeight(ScreenConst.screenWidth, 26, 320, ScreenConst.screenHeight)));

        statLeft = new TextView(ctx);
        statLeft.setTextSize(0, ResUtil.textSizeA);
        statLeft.setTextColor(-1);
        statLeft.setGravity(17);
        // A value above 1,000,000 is handed to formatCount with divisor 1000 and suffix "k";
        // smaller values are shown as plain numbers. statMiddle and statRight repeat this for
        // critDmgBonus and atkSpeedBonus.
        String c = GameState.player.critBonus + "";
        if (GameState.player.critBonus > 1000000) {
            c = LayoutUtil.formatCount(GameState.player.critBonus, 1000, "k", new StringBuilder());
        }
        statLeft.setText(c);
        addView(statLeft, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth * 71 / 320, ScreenConst.screenWidth * 17 / 320,
                ScreenConst.screenWidth * 20 / 320,
                LayoutUtil.scaleSubtractFromHeight(ScreenConst.screenWidth, 21, 320, ScreenConst.screenHeight)));

        statMiddle = new TextView(ctx);
        statMiddle.setTextSize(0, ResUtil.textSizeA);
        statMiddle.setTextColor(-1);
        statMiddle.setGravity(17);
        String d = GameState.player.critDmgBonus + "";
        if (GameState.player.critDmgBonus > 1000000) {
            d = LayoutUtil.formatCount(GameState.player.critDmgBonus, 1000, "k", new StringBuilder());
        }
        statMiddle.setText(d);
        addView(statMiddle, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth * 71 / 320, ScreenConst.screenWidth * 17 / 320,
                ScreenConst.screenWidth * 120 / 320,
                LayoutUtil.scaleSubtractFromHeight(ScreenConst.screenWidth, 21, 320, ScreenConst.screenHeight)));

        statRight = new TextView(ctx);
        statRight.setTextSize(0, ResUtil.textSizeA);
        statRight.setTextColor(-1);
        statRight.setGravity(17);
        String a = GameState.player.atkSpeedBonus + "";
        if (GameState.player.atkSpeedBonus > 1000000) {
            a = LayoutUtil.formatCount(GameState.player.atkSpeedBonus, 1000, "k", new StringBuilder());
        }
        statRight.setText(a);
        addView(statRight, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth * 71 / 320, ScreenConst.screenWidth * 17 / 320,
                ScreenConst.screenWidth * 225 / 320,
                LayoutUtil.scaleSubtractFromHeight(ScreenConst.screenWidth, 21, 320, ScreenConst.screenHeight)));

        // Fills everything below the 44-unit top strip. For example, at 320 by 480 with no inset,
        // it is 436 px tall at y 44.
        contentLayer = new AbsoluteLayout(ctx);
        addView(contentLayer, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth,
                ScreenConst.screenHeight - ScreenConst.screenWidth * 44 / 320 - topInset,
                0, topInset + ScreenConst.screenWidth * 44 / 320));

        buildActionPanel();
    }

    /**
     * The A, B and C pairs each return the same two inherited state sets, pressed-and-enabled and
     * enabled, used as StateListDrawable keys.
     */
    public static int[] pressedStateA() {
        return PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStateA() {
        return ENABLED_STATE_SET;
    }

    public static int[] pressedStateB() {
        return PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStateB() {
        return ENABLED_STATE_SET;
    }

    public static int[] pressedStateC() {
        return PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStateC() {
        return ENABLED_STATE_SET;
    }

    /**
     * Draws nothing itself; everything visible comes from child views.
     */
    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    /**
     * Returns a new view on every call because refreshList may build a new ListView, and a view
     * can have only one parent. Its click code 28 goes to MenuClickListener2.
     */
    public final TextView createCloseButton() {
        StateListDrawable btnBg = new StateListDrawable();
        Drawable pressed = getResources().getDrawable(2131167808);
        btnBg.addState(PRESSED_ENABLED_STATE_SET, pressed);
        Drawable enabled = getResources().getDrawable(2131167807);
        btnBg.addState(ENABLED_STATE_SET, enabled);
        TextView closeBtn = new TextView(context);
        closeBtn.setBackgroundDrawable(btnBg);
        closeBtn.setText(ResUtil.getResString(2131625663));
        closeBtn.setTextColor(-16777216);
        closeBtn.setTextSize(0, ResUtil.textSizeD);
        closeBtn.setGravity(17);
        closeBtn.setSoundEffectsEnabled(false);
        closeBtn.setOnClickListener(new MenuClickListener2(28));
        return closeBtn;
    }

    /**
     * Count, value and price come back as result[0] to [2], and result[3] stays 0. The count falls
     * back to 1 and is clamped to maxCount when it is negative or larger: with maxCount 10, typing
     * 25 gives 10. valueField and countField must already exist, so buildTradeDialog has to run
     * first.
     */
    public final int[] collectInputs(int maxCount) {
        int[] result = new int[4];
        result[0] = 1;
        if (amountField != null) {
            result[0] = ResUtil.parseIntOr(1, amountField.getText().toString());
            if (result[0] < 0 || result[0] > maxCount) {
                result[0] = maxCount;
            }
        }
        result[1] = ResUtil.parseIntOr(0, valueField.getText().toString());
        result[2] = ResUtil.parseIntOr(0, countField.getText().toString());
        return result;
    }

    /**
     * Each call adds a fresh 247-unit detailLayer with a scrollable title for the current mode,
     * then attaches the shared pageGrid, refills it and sends the mode's request. Mode 0 matches
     * no title and sends no request.
     */
    public final void buildDetailPanel() {
        Context ctx = context;
        detailLayer = new AbsoluteLayout(ctx);
        contentLayer.addView(detailLayer, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth, ScreenConst.screenWidth * 247 / 320, 0, 0));

        ScrollView headerScroll = new ScrollView(ctx);
        headerScroll.setHorizontalScrollBarEnabled(false);
        headerScroll.setVerticalScrollBarEnabled(false);
        detailLayer.addView(headerScroll, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth * 245 / 320, ScreenConst.screenWidth * 60 / 320,
                ScreenConst.screenWidth * 40 / 320, ScreenConst.screenWidth * 95 / 320));

        String title;
        switch (mode) {
        case 1:
            title = ResUtil.getResString(2131624571);
            break;
        case 2:
            title = ResUtil.getResString(2131623953);
            break;
        case 3:
            title = ResUtil.getResString(2131626594);
            break;
        default:
            title = "";
            break;
        }
        TextView titleText = new TextView(ctx);
        titleText.setTextColor(-7829368);
        titleText.setTextSize(0, ResUtil.textSizeB);
        titleText.setText(title);
        headerScroll.addView(titleText);

        // An existing grid is detached from its old parent first, because Android throws if a view
        // that already has a parent is added again.
        if (pageGrid == null) {
            pageGrid = new AbsoluteLayout(ctx);
        } else if (pageGrid.getParent() != null) {
            ((ViewGroup) pageGrid.getParent()).removeView(pageGrid);
        }

        // Screens at least 480 px tall get a fixed 185-unit grid. Shorter screens wrap it in a
        // ScrollView whose height is derived from screenHeight and the 295-unit offset.
        if (ScreenConst.screenHeight >= 480) {
            contentLayer.addView(pageGrid, lastParams = new AbsoluteLayout.LayoutParams(
                    ScreenConst.screenWidth * 309 / 320,
                    ScreenConst.screenWidth * 185 / 320,
                    ScreenConst.screenWidth * 11 / 320,
                    ScreenConst.screenWidth * 255 / 320));
        } else {
            ScrollView scroll = ViewFactory.createScrollView(ctx, false, false);
            contentLayer.addView(scroll, lastParams = new AbsoluteLayout.LayoutParams(
                    ScreenConst.screenWidth * 309 / 320,
                    LayoutUtil.scaleSubtractFromHeight(ScreenConst.screenWidth, 295, 320, ScreenConst.screenHeight),
                    ScreenConst.screenWidth * 11 / 320,
                    ScreenConst.screenWidth * 255 / 320));
            scroll.addView(pageGrid);
        }

        refreshPageGrid();

        if (mode == 3) {
            // Modes 2 and 3 reset GameView.lastCommand and send a request whose first argument is
            // 1 or 3, with 100 as the last argument. Mode 1 sends a select packet and clears items
            // so the list refill starts empty.
            GameView.lastCommand = 0;
            GameState.send(GameState.buildRequestPacket(3, 0, 0, 100));
            GameView.resetInputState();
        } else if (mode == 1) {
            GameState.send(GameState.buildSelectPacket(null, 1, 0, 0));
            GameView.resetInputState();
            items.clear();
        } else if (mode == 2) {
            GameView.lastCommand = 0;
            GameState.send(GameState.buildRequestPacket(1, 0, 0, 100));
            GameView.resetInputState();
        }
    }

    /**
     * The first call builds the whole panel, attaches it at the start and returns. Later calls
     * remove every child of contentLayer, which drops any detail, grid or list content, and then
     * re-attach the stored actionLayer. The clear also detaches actionLayer itself, which must
     * happen before it can be added again.
     */
    public final void buildActionPanel() {
        Context ctx = context;
        int topInset = MainActivity.topOffset;
        AbsoluteLayout panel = actionLayer;
        AbsoluteLayout panelParent = contentLayer;

        if (panel == null) {
            actionLayer = new AbsoluteLayout(ctx);
            panel = actionLayer;

            panel.setOnClickListener(new MenuClickListener2(27));
            panelParent.addView(panel, lastParams = new AbsoluteLayout.LayoutParams(
                    ScreenConst.screenWidth,
                    LayoutUtil.scaleSubtractFromHeight(ScreenConst.screenWidth, 44, 320, ScreenConst.screenHeight),
                    0, 0));

            ImageView bgImage = new ImageView(ctx);
            bgImage.setBackgroundResource(2131165445);
            ImageView bgView = LayoutUtil.addViewAndCreateImage(panel,
                    bgImage, lastParams = new AbsoluteLayout.LayoutParams(
                            ScreenConst.screenWidth, ScreenConst.screenWidth * 151 / 320, 0, 0),
                    ctx, 2131165446);

            // The labels are made in a chain: each helper call is passed the view created by the
            // previous one along with new params.
            TextView titleText = ViewFactory.addImageAndCreateTextView(panel, bgView,
                    lastParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth,
                            ViewFactory.scaleSubtractFrom(ScreenConst.screenWidth, 220, 320, ScreenConst.screenHeight, topInset),
                            0, ScreenConst.screenWidth * 151 / 320), ctx);
            ViewFactory.setTextWithColor(2131626869, titleText, -1);
            titleText.setTextSize(0, ResUtil.textSizeA);

            TextView labelA = ViewFactory.addTextAndCreateTextView(panel, titleText,
                    lastParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 100 / 320, -2,
                            ScreenConst.screenWidth * 15 / 320, ScreenConst.screenWidth * 20 / 320), ctx);
            ViewFactory.setTextWithColor(2131626118, labelA, -1);
            labelA.setTextSize(0, ResUtil.textSizeA);

            TextView labelB = ViewFactory.addTextAndCreateTextView(panel, labelA,
                    lastParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 100 / 320, -2,
                            ScreenConst.screenWidth * 160 / 320, ScreenConst.screenWidth * 20 / 320), ctx);
            ViewFactory.setTextWithColor(2131625429, labelB, -1);
            labelB.setTextSize(0, ResUtil.textSizeA);

            TextView labelC = ViewFactory.addTextAndCreateTextView(panel, labelB,
                    lastParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 100 / 320, -2,
                            ScreenConst.screenWidth * 15 / 320, ScreenConst.screenWidth * 52 / 320), ctx);
            ViewFactory.setTextWithColor(2131625655, labelC, -1);
            labelC.setTextSize(0, ResUtil.textSizeA);

            TextView labelD = ViewFactory.addTextAndCreateTextView(panel, labelC,
                    lastParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 100 / 320, -2,
                            ScreenConst.screenWidth * 160 / 320, ScreenConst.screenWidth * 52 / 320), ctx);
            labelD.setText(ResUtil.getResString(2131626304));
            labelD.setTextColor(-1);
            labelD.setSingleLine();
            labelD.setTextSize(0, ResUtil.textSizeA);

            TextView labelE = ViewFactory.addTextAndCreateTextView(panel, labelD,
                    lastParams = new AbsoluteLayout.LayoutParams(-2, -2,
                            ScreenConst.screenWidth * 15 / 320, ScreenConst.screenWidth * 86 / 320), ctx);
            ViewFactory.setTextWithColor(2131626301, labelE, -1);
            labelE.setTextSize(0, ResUtil.textSizeA);
            panel.addView(labelE, lastParams = new AbsoluteLayout.LayoutParams(
                    ScreenConst.screenWidth * 100 / 320, -2,
                    ScreenConst.screenWidth * 220 / 320, ScreenConst.screenWidth * 118 / 320));

            View nameBtn = new ImageView(ctx);
            StateListDrawable nameBtnBg = new StateListDrawable();
            nameBtnBg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131167393));
            Drawable normal = getResources().getDrawable(2131167392);
            nameBtnBg.addState(ENABLED_STATE_SET, normal);
            nameBtn.setBackgroundDrawable(nameBtnBg);
            nameBtn.setSoundEffectsEnabled(false);
            nameBtn.setOnClickListener(new DialogClickListener(this, 1));
            panel.addView(nameBtn, lastParams = new AbsoluteLayout.LayoutParams(
                    ScreenConst.screenWidth * 46 / 320,
                    ScreenConst.screenWidth * 40 / 320,
                    ScreenConst.screenWidth * 255 / 320,
                    ScreenConst.screenWidth * 109 / 320));

            // Limits the name field to 20 characters.
            InputFilter[] filters = {new InputFilter.LengthFilter(20)};
            nameField = new HtmlImageEditText(ctx);
            nameField.setBackgroundColor(0);
            nameField.setPadding(ScreenConst.screenWidth * 2 / 320,
                    ScreenConst.screenWidth * 2 / 320,
                    ScreenConst.screenWidth * 2 / 320,
                    ScreenConst.screenWidth * 2 / 320);
            nameField.setSingleLine();
            nameField.setFilters(filters);
            panel.addView(nameField, lastParams = new AbsoluteLayout.LayoutParams(
                    ScreenConst.screenWidth * 110 / 320,
                    ScreenConst.screenWidth * 25 / 320,
                    ScreenConst.screenWidth * 135 / 320,
                    ScreenConst.screenWidth * 83 / 320));

            firstOptionLabel = new TextView(ctx);
            // The starting option texts come from ResUtil.zeroBytes: slot 0 goes through
            // getResIdForCode, and slots 1–3 are used as indices. This matches what onResult
            // stores.
            firstOptionLabel.setText(ResUtil.getResString(
                    ResUtil.getResIdForCode(ResUtil.zeroBytes[0])));
            firstOptionLabel.setTextColor(-1);
            firstOptionLabel.setTextSize(0, ResUtil.textSizeA);
            firstOptionLabel.setGravity(5);
            firstOptionLabel.setSoundEffectsEnabled(false);
            firstOptionLabel.setOnClickListener(new DialogClickListener(this, 2));
            panel.addView(firstOptionLabel, lastParams = new AbsoluteLayout.LayoutParams(
                    ScreenConst.screenWidth * 80 / 320, -2,
                    ScreenConst.screenWidth * 40 / 320,
                    ScreenConst.screenWidth * 20 / 320));

            ImageView secondIcon = new ImageView(ctx);
            StateListDrawable iconBg = new StateListDrawable();
            iconBg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131168550));
            Drawable iconDrawable = getResources().getDrawable(2131168549);
            iconBg.addState(ENABLED_STATE_SET, iconDrawable);
            secondIcon.setBackgroundDrawable(iconBg);
            secondIcon.setSoundEffectsEnabled(false);
            // Each option slot uses an icon and a label with adjacent click codes (3/4, 5/6, 7/8),
            // and code 9 goes to the last button. Code 1 belongs to the button beside the name
            // field.
            secondIcon.setOnClickListener(new DialogClickListener(this, 3));

            secondOptionLabel = ViewFactory.addImageAndCreateTextView(panel, secondIcon,
                    lastParams = new AbsoluteLayout.LayoutParams(
                            ScreenConst.screenWidth * 23 / 320,
                            ScreenConst.screenWidth * 23 / 320,
                            ScreenConst.screenWidth * 125 / 320,
                            ScreenConst.screenWidth * 20 / 320), ctx);
            // ResUtil.zeroBytes[1] must index inside gradeIds, and zeroBytes[3] inside
            // currencyIds, or the lookup fails while the panel is being built.
            secondOptionLabel.setText(ResUtil.getResString(
                    ResUtil.gradeIds[ResUtil.zeroBytes[1]]));
            secondOptionLabel.setTextColor(-1);
            secondOptionLabel.setTextSize(0, ResUtil.textSizeA);
            secondOptionLabel.setGravity(5);
            secondOptionLabel.setSoundEffectsEnabled(false);
            secondOptionLabel.setOnClickListener(new DialogClickListener(this, 4));
            panel.addView(secondOptionLabel, lastParams = new AbsoluteLayout.LayoutParams(
                    ScreenConst.screenWidth * 60 / 320, -2,
                    ScreenConst.screenWidth * 200 / 320,
                    ScreenConst.screenWidth * 20 / 320));

            ImageView thirdIcon = new ImageView(ctx);
            StateListDrawable t3Bg = new StateListDrawable();
            t3Bg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131168550));
            t3Bg.addState(ENABLED_STATE_SET, getResources().getDrawable(2131168549));
            thirdIcon.setBackgroundDrawable(t3Bg);
            thirdIcon.setSoundEffectsEnabled(false);
            thirdIcon.setOnClickListener(new DialogClickListener(this, 5));

            thirdOptionLabel = ViewFactory.addImageAndCreateTextView(panel, thirdIcon,
                    lastParams = new AbsoluteLayout.LayoutParams(
                            ScreenConst.screenWidth * 23 / 320,
                            ScreenConst.screenWidth * 23 / 320,
                            ScreenConst.screenWidth * 275 / 320,
                            ScreenConst.screenWidth * 20 / 320), ctx);
            thirdOptionLabel.setText(subLabels[ResUtil.zeroBytes[2]]);
            thirdOptionLabel.setTextColor(-1);
            thirdOptionLabel.setTextSize(0, ResUtil.textSizeA);
            thirdOptionLabel.setGravity(5);
            thirdOptionLabel.setSoundEffectsEnabled(false);
            thirdOptionLabel.setOnClickListener(new DialogClickListener(this, 6));
            panel.addView(thirdOptionLabel, lastParams = new AbsoluteLayout.LayoutParams(
                    ScreenConst.screenWidth * 80 / 320, -2,
                    ScreenConst.screenWidth * 40 / 320,
                    ScreenConst.screenWidth * 52 / 320));

            ImageView fourthIcon = new ImageView(ctx);
            StateListDrawable t4Bg = new StateListDrawable();
            t4Bg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131168550));
            t4Bg.addState(ENABLED_STATE_SET, getResources().getDrawable(2131168549));
            fourthIcon.setBackgroundDrawable(t4Bg);
            fourthIcon.setSoundEffectsEnabled(false);
            fourthIcon.setOnClickListener(new DialogClickListener(this, 7));

            fourthOptionLabel = ViewFactory.addImageAndCreateTextView(panel, fourthIcon,
                    lastParams = new AbsoluteLayout.LayoutParams(
                            ScreenConst.screenWidth * 23 / 320,
                            ScreenConst.screenWidth * 23 / 320,
                            ScreenConst.screenWidth * 125 / 320,
                            ScreenConst.screenWidth * 52 / 320), ctx);
            fourthOptionLabel.setText(ResUtil.getResString(
                    ResUtil.currencyIds[ResUtil.zeroBytes[3]]));
            fourthOptionLabel.setTextColor(-1);
            fourthOptionLabel.setTextSize(0, ResUtil.textSizeA);
            fourthOptionLabel.setGravity(5);
            fourthOptionLabel.setSoundEffectsEnabled(false);
            fourthOptionLabel.setOnClickListener(new DialogClickListener(this, 8));
            panel.addView(fourthOptionLabel, lastParams = new AbsoluteLayout.LayoutParams(
                    ScreenConst.screenWidth * 30 / 320, -2,
                    ScreenConst.screenWidth * 230 / 320,
                    ScreenConst.screenWidth * 52 / 320));

            View selectButton = new ImageView(ctx);
            StateListDrawable selectBg = new StateListDrawable();
            selectBg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131168550));
            selectBg.addState(ENABLED_STATE_SET, getResources().getDrawable(2131168549));
            selectButton.setBackgroundDrawable(selectBg);
            selectButton.setSoundEffectsEnabled(false);
            selectButton.setOnClickListener(new DialogClickListener(this, 9));
            panel.addView(selectButton, lastParams = new AbsoluteLayout.LayoutParams(
                    ScreenConst.screenWidth * 23 / 320,
                    ScreenConst.screenWidth * 23 / 320,
                    ScreenConst.screenWidth * 275 / 320,
                    ScreenConst.screenWidth * 52 / 320));
            // The panel was already attached when it was created, so returning here keeps it from
            // being removed and added again.
            return;
        }

        if (panelParent.getChildCount() > 0) {
            panelParent.removeAllViews();
        }
        panelParent.addView(panel, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth,
                LayoutUtil.scaleSubtractFromHeight(ScreenConst.screenWidth, 44, 320, ScreenConst.screenHeight),
                0, 0));
    }

    /**
     * Adds a new panel to detailLayer for selectedItem, then lays out name, price and count rows.
     * The panel is added before the isFragile test, so a fragile item leaves it empty and shows
     * only the message. Confirm (code 14) and cancel (code 0) go back through DialogClickListener.
     */
    public final void buildTradeDialog() {
        if (selectedItem == null) return;

        Context ctx = context;
        AbsoluteLayout panel = new AbsoluteLayout(ctx);
        panel.setOnClickListener(new ActionClickListener7(0));
        detailLayer.addView(panel, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth, ScreenConst.screenWidth * 242 / 320, 0, 0));

        if (selectedItem.isFragile()) {
            GameView.showMessage(ResUtil.getResString(2131626702),
                    ResUtil.getResString(2131624401));
            return;
        }

        int defaultValue = ResUtil.defaultValue;
        // A single six-character filter array is shared by the amount, value and count fields.
        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
        String itemName = selectedItem.displayName;
        int extraHeight;

        // Equipment gets an amount field and a 30-unit shift that moves the price and count rows
        // down; the count row goes from 110 to 140 units. Other items show a fixed quantity of 1
        // appended to the name, and amountField is set to null.
        if (selectedItem.isEquipment()) {
            LabelView qtyLabel = new LabelView(ctx, 3, 4600610, 13811339);
            qtyLabel.text = ResUtil.getResString(2131624593);
            qtyLabel.setFontSize(ResUtil.styleA);
            panel.addView(qtyLabel, lastParams = new AbsoluteLayout.LayoutParams(
                    -2, -2, ScreenConst.screenWidth * 55 / 320, ScreenConst.screenWidth * 72 / 320));

            panel.setBackgroundResource(2131165444);

            amountField = new HtmlImageEditText(ctx);
            amountField.setBackgroundColor(0);
            amountField.setPadding(
                    ScreenConst.screenWidth * 2 / 320,
                    ScreenConst.screenWidth * 2 / 320,
                    ScreenConst.screenWidth * 2 / 320,
                    ScreenConst.screenWidth * 2 / 320);
            amountField.setSingleLine();
            amountField.setFilters(filters);
            amountField.setKeyListener(new DigitsKeyListener(false, true));
            amountField.setHint("1");
            panel.addView(amountField, lastParams = new AbsoluteLayout.LayoutParams(
                    ScreenConst.screenWidth * 105 / 320,
                    ScreenConst.screenWidth * 25 / 320,
                    ScreenConst.screenWidth * 116 / 320,
                    ScreenConst.screenWidth * 70 / 320));
            extraHeight = 30;
        } else {
            panel.setBackgroundResource(2131165443);
            amountField = null;
            itemName = LayoutUtil.appendResString(2131624593, "1)",
                    new StringBuilder().append(itemName).append("("));
            extraHeight = 0;
        }

        LabelView actionLabel = new LabelView(ctx, 3, 4600610, 13811339);
        // Mode 1 uses the second tab title's string and every other mode uses the third's, each
        // followed by the same suffix string.
        if (mode == 1) {
            actionLabel.setText(ResUtil.getResString(2131624570)
                    + ResUtil.getResString(2131625327));
        } else {
            actionLabel.setText(ResUtil.getResString(2131623952)
                    + ResUtil.getResString(2131625327));
        }
        actionLabel.setFontSize(ResUtil.styleA);
        panel.addView(actionLabel, lastParams = new AbsoluteLayout.LayoutParams(
                -2, -2, ScreenConst.screenWidth * 120 / 320, ScreenConst.screenWidth * 15 / 320));

        View closeBtn = new ImageView(ctx);
        StateListDrawable closeBg = new StateListDrawable();
        closeBg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165669));
        closeBg.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165668));
        closeBtn.setBackgroundDrawable(closeBg);
        closeBtn.setOnClickListener(new ActionClickListener7(1));
        panel.addView(closeBtn, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth * 36 / 320, ScreenConst.screenWidth * 35 / 320,
                ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 5 / 320));

        LabelView nameLabel = new LabelView(ctx, 3, 4600610, 13811339);
        nameLabel.setText(itemName);
        nameLabel.setFontSize(ResUtil.styleA);
        panel.addView(nameLabel, lastParams = new AbsoluteLayout.LayoutParams(
                -2, -2, ScreenConst.screenWidth * 55 / 320, ScreenConst.screenWidth * 43 / 320));

        LabelView priceLabel = new LabelView(ctx, 3, 4600610, 13811339);
        priceLabel.text = ResUtil.getResString(2131625651);
        priceLabel.setFontSize(ResUtil.styleA);
        panel.addView(priceLabel, lastParams = new AbsoluteLayout.LayoutParams(
                -2, -2, ScreenConst.screenWidth * 55 / 320,
                LayoutUtil.scaleSpan(extraHeight, 78, ScreenConst.screenWidth, 320)));

        valueField = new HtmlImageEditText(ctx);
        valueField.setBackgroundColor(0);
        valueField.setPadding(
                ScreenConst.screenWidth * 2 / 320,
                ScreenConst.screenWidth * 2 / 320,
                ScreenConst.screenWidth * 2 / 320,
                ScreenConst.screenWidth * 2 / 320);
        valueField.setSingleLine();
        valueField.setFilters(filters);
        valueField.setKeyListener(new DigitsKeyListener(false, true));
        panel.addView(valueField, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth * 105 / 320,
                ScreenConst.screenWidth * 25 / 320,
                ScreenConst.screenWidth * 116 / 320,
                LayoutUtil.scaleSpan(extraHeight, 74, ScreenConst.screenWidth, 320)));
        // A non-zero GameState.selectedCount prefills the value field and is also shown in the
        // currency line below.
        if (GameState.selectedCount != 0) {
            valueField.setText(GameState.selectedCount + "");
        }

        LabelView countLabel = new LabelView(ctx, 3, 4600610, 13811339);
        countLabel.text = ResUtil.getResString(2131625653);
        countLabel.setFontSize(ResUtil.styleA);
        panel.addView(countLabel, lastParams = new AbsoluteLayout.LayoutParams(
                -2, -2, ScreenConst.screenWidth * 55 / 320,
                ScreenConst.screenWidth * (extraHeight + 110) / 320));

        countField = new HtmlImageEditText(ctx);
        countField.setBackgroundColor(0);
        countField.setPadding(
                ScreenConst.screenWidth * 2 / 320,
                ScreenConst.screenWidth * 2 / 320,
                ScreenConst.screenWidth * 2 / 320,
                ScreenConst.screenWidth * 2 / 320);
        countField.setSingleLine();
        countField.setFilters(filters);
        countField.setKeyListener(new DigitsKeyListener(false, true));
        panel.addView(countField, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth * 105 / 320,
                ScreenConst.screenWidth * 25 / 320,
                ScreenConst.screenWidth * 116 / 320,
                ScreenConst.screenWidth * (extraHeight + 110) / 320));

        TextView confirmBtn = new TextView(ctx);
        StateListDrawable confirmBg = new StateListDrawable();
        confirmBg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165609));
        confirmBg.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165608));
        confirmBtn.setBackgroundDrawable(confirmBg);
        confirmBtn.setText(ResUtil.getResString(2131625895));
        confirmBtn.setTextColor(-16777216);
        confirmBtn.setTextSize(0, ResUtil.textSizeD);
        confirmBtn.setGravity(17);
        confirmBtn.setSoundEffectsEnabled(false);
        confirmBtn.setOnClickListener(new DialogClickListener(this, 14));
        panel.addView(confirmBtn, lastParams = new AbsoluteLayout.LayoutParams(
                -2, -2, ScreenConst.screenWidth * 130 / 320, ScreenConst.screenWidth * 200 / 320));

        LabelView currencyLabel = new LabelView(ctx, 3, 4600610, 13811339);
        currencyLabel.setFontSize(ResUtil.textSizeD);
        if (GameState.selectedCount != 0) {
            StringBuilder sb = new StringBuilder();
            LayoutUtil.appendLabel(2131626165, ": ", sb);
            sb.append(GameState.selectedCount);
            sb.append(ResUtil.getResString(2131626876));
            currencyLabel.setText(sb.toString());
        } else {
            currencyLabel.setText(
                    ResUtil.getResString(2131626165) + ": "
                    + ResUtil.getResString(2131625795));
        }
        panel.addView(currencyLabel, lastParams = new AbsoluteLayout.LayoutParams(
                -2, -2, ScreenConst.screenWidth * 40 / 320, ScreenConst.screenWidth * 175 / 320));

        View cancelBtn = new ImageView(ctx);
        StateListDrawable cancelBg = new StateListDrawable();
        cancelBg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165659));
        cancelBg.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165658));
        cancelBtn.setBackgroundDrawable(cancelBg);
        cancelBtn.setSoundEffectsEnabled(false);
        cancelBtn.setOnClickListener(new DialogClickListener(this, 0));
        panel.addView(cancelBtn, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth * 41 / 320, ScreenConst.screenWidth * 31 / 320,
                LayoutUtil.scaleSubtractFromHeight(
                        ScreenConst.screenWidth, 45, 320, ScreenConst.screenWidth),
                ScreenConst.screenWidth * 4 / 320));
    }

    /**
     * Replaces everything in detailLayer with a 204-unit panel placed at 44 units. The panel shows
     * the item icon, a marquee name, and a description whose color tags are converted and then
     * rendered as HTML. An action button (code 12) and a cancel button (code 13) report back
     * through DialogClickListener.
     */
    public final void buildInfoPanel() {
        needsRefresh = true;
        if (selectedItem == null || detailLayer == null) return;

        if (detailLayer.getChildCount() > 0) {
            detailLayer.removeAllViews();
        }
        Context ctx = context;
        AbsoluteLayout panel = new AbsoluteLayout(ctx);
        panel.setBackgroundResource(2131165431);
        panel.setOnClickListener(new MenuClickListener2(29));
        detailLayer.addView(panel, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth, ScreenConst.screenWidth * 204 / 320,
                0, ScreenConst.screenWidth * 44 / 320));

        String description = selectedItem.getDescription();
        String savedLabel = ResUtil.convertColorTags(description);

        Item item = selectedItem;
        int iconRes = ResUtil.getIconId(item.tier, item.levelBoost);

        ScrollView scroll = ViewFactory.createScrollView(ctx, false, false);
        panel.addView(scroll, lastParams = new AbsoluteLayout.LayoutParams(
                LayoutUtil.scaleSubtractFromHeight(
                        ScreenConst.screenWidth, 165, 320, ScreenConst.screenWidth),
                ScreenConst.screenWidth * 130 / 320,
                ScreenConst.screenWidth * 15 / 320,
                ScreenConst.screenWidth * 52 / 320));

        TextView descText = new TextView(ctx);
        descText.setTextColor(-16777216);
        descText.setTextSize(0, ResUtil.textSizeB);
        descText.setText(Html.fromHtml(savedLabel));
        scroll.addView(descText);

        View iconView = new ImageView(ctx);
        iconView.setBackgroundResource(iconRes);
        panel.addView(iconView, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth * 27 / 320, ScreenConst.screenWidth * 27 / 320,
                ScreenConst.screenWidth * 14 / 320, ScreenConst.screenWidth * 10 / 320));

        TextView nameView = new ScrollForeverTextView(ctx, 0);
        nameView.setTextSize(0, ResUtil.textSizeD);
        nameView.setTextColor(Color.rgb(45, 28, 29));
        nameView.getPaint().setFakeBoldText(true);
        nameView.setText(selectedItem.displayName);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee scroll forever instead of stopping after a few
        // passes.
        nameView.setMarqueeRepeatLimit(-1);
        panel.addView(nameView, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth * 220 / 320, -2,
                ScreenConst.screenWidth * 50 / 320,
                ScreenConst.screenWidth * 15 / 320));

        TextView modeLabel = new TextView(ctx);
        modeLabel.setTextColor(Color.rgb(45, 28, 29));
        modeLabel.setTextSize(0, ResUtil.textSizeC);
        modeLabel.setGravity(17);
        // Mode 0 has no case, so in that mode the action button shows no text.
        switch (mode) {
        case 1:
            modeLabel.setText(ResUtil.getResString(2131624570));
            break;
        case 2:
            modeLabel.setText(ResUtil.getResString(2131623952));
            break;
        case 3:
            modeLabel.setText(ResUtil.getResString(2131626306));
            break;
        }
        StateListDrawable modeBg = new StateListDrawable();
        modeBg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165661));
        Drawable modeNormal = getResources().getDrawable(2131165660);
        modeBg.addState(ENABLED_STATE_SET, modeNormal);
        modeLabel.setBackgroundDrawable(modeBg);
        modeLabel.setSoundEffectsEnabled(false);
        modeLabel.setOnClickListener(new DialogClickListener(this, 12));
        modeLabel.setPadding(
                ScreenConst.screenWidth * 5 / 320,
                ScreenConst.screenWidth * 5 / 320,
                ScreenConst.screenWidth * 5 / 320,
                ScreenConst.screenWidth * 5 / 320);
        panel.addView(modeLabel, lastParams = new AbsoluteLayout.LayoutParams(
                -2, -2,
                LayoutUtil.scaleSubtractFromHeight(
                        ScreenConst.screenWidth, 130, 320, ScreenConst.screenWidth),
                ScreenConst.screenWidth * 150 / 320));

        View cancelBtn = new ImageView(ctx);
        StateListDrawable cancelBg = new StateListDrawable();
        cancelBg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165659));
        cancelBg.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165658));
        cancelBtn.setBackgroundDrawable(cancelBg);
        cancelBtn.setSoundEffectsEnabled(false);
        cancelBtn.setOnClickListener(new DialogClickListener(this, 13));
        panel.addView(cancelBtn, lastParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth * 41 / 320, ScreenConst.screenWidth * 31 / 320,
                LayoutUtil.scaleSubtractFromHeight(
                        ScreenConst.screenWidth, 45, 320, ScreenConst.screenWidth),
                ScreenConst.screenWidth * 4 / 320));
    }

    /**
     * Attaches a ListView for mode 0 or mode 1, then appends every entry of GameState.bagItems to
     * items and rebuilds the adapter from a fresh clone. In other modes neither branch runs and
     * the existing listView is reused.
     */
    public final void refreshList() {
        // This first adapter only serves the list setup below; the last lines replace it after
        // bagItems has been appended.
        ArrayList itemsCopy = (ArrayList) items.clone();
        adapter = new ItemListAdapter(this, context, itemsCopy, 4);

        if (mode == 0) {
            // In mode 0 the list is rebuilt when it does not exist yet or when
            // GameView.pendingDialogId is 0; otherwise the existing list and its listeners are
            // kept.
            if (listView == null || GameView.pendingDialogId == 0) {
                footerView = createCloseButton();
                listView = new ListView(context);
                listView.setDividerHeight(0);
                listView.setCacheColorHint(-7829368);
                listView.setScrollingCacheEnabled(false);
                listView.addFooterView(footerView);
                if (!hasMore) {
                    // Visibility 4 is INVISIBLE, so the footer keeps its space but is not drawn.
                    footerView.setVisibility(4);
                }
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new ItemClickListener3(this, 0));
                listView.setOnScrollListener(new androidx.appcompat.widget.ListScrollListener(this, 7));
            }
            if (listLayer == null) {
                listLayer = new AbsoluteLayout(context);
            }
            // The layer is attached to contentLayer only while it has no parent, since adding a
            // view that already has a parent throws.
            if (listLayer.getParent() == null) {
                int topInset = MainActivity.topOffset;
                contentLayer.addView(listLayer, lastParams = new AbsoluteLayout.LayoutParams(
                        LayoutUtil.scaleSubtractFromHeight(
                                ScreenConst.screenWidth, 16, 320, ScreenConst.screenWidth),
                        ViewFactory.scaleSubtractFrom(ScreenConst.screenWidth, 220, 320, ScreenConst.screenHeight, topInset),
                        ScreenConst.screenWidth * 8 / 320,
                        ScreenConst.screenWidth * 146 / 320));
            }
            if (listLayer.getChildCount() > 0) {
                listLayer.removeAllViews();
            }
            listLayer.addView(listView, lastParams =
                    new AbsoluteLayout.LayoutParams(-1, -1, 0, 0));
        } else if (mode == 1) {
            footerView = createCloseButton();
            listView = new ListView(context);
            listView.setDividerHeight(0);
            listView.setCacheColorHint(-7829368);
            listView.setScrollingCacheEnabled(false);
            listView.addFooterView(footerView);
            if (!hasMore) {
                footerView.setVisibility(4);
            }
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickListener3(this, 1));

            // Mode 1 needs detailLayer, so buildDetailPanel must run first. Without it the method
            // returns before any rows are appended.
            if (detailLayer == null) return;
            AbsoluteLayout content = new AbsoluteLayout(context);
            content.setBackgroundResource(2131165442);
            detailLayer.addView(content, lastParams = new AbsoluteLayout.LayoutParams(
                    ScreenConst.screenWidth, ScreenConst.screenWidth * 247 / 320, 0, 0));

            LabelView headerLabel = new LabelView(context, 3, 0, 16777215);
            headerLabel.text = ResUtil.getResString(2131625706);
            headerLabel.setFontSize(ResUtil.styleB);
            content.addView(headerLabel, lastParams = new AbsoluteLayout.LayoutParams(
                    -2, -2, ScreenConst.screenWidth * 116 / 320, ScreenConst.screenWidth * 3 / 320));

            content.addView(listView, lastParams = new AbsoluteLayout.LayoutParams(
                    ScreenConst.screenWidth,
                    ScreenConst.screenWidth * 217 / 320,
                    0,
                    ScreenConst.screenWidth * 25 / 320));
        }
        int n = GameState.bagItems.size();
        for (int i = 0; i < n; i++) {
            items.add(GameState.bagItems.get(i));
        }
        // Exactly 30 entries already count as more: 30 gives true and 29 gives false.
        hasMore = n >= 30;
        // Posting the footer update runs it after the current UI pass, once the list is laid out.
        listView.post(new FooterUpdater(this, hasMore, 1));
        adapter = new ItemListAdapter(this, context, (ArrayList) items.clone(), 4);
        listView.setAdapter(adapter);
        listView.setSelection(scrollPosition);
    }

    @Override
    public final void refresh() {
    }

    /**
     * Turns the string ids into texts and opens them through showDialog. Null ids show nothing.
     */
    public final void showOptions(String title, int[] ids, short kind) {
        if (ids == null) return;
        String[] labels = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            labels[i] = ResUtil.getResString(ids[i]);
        }
        showDialog(title, labels, kind);
    }

    /**
     * The dialog gets an index array of the same length, an opening flag of true and this screen
     * as its listener, so the choice comes back to onResult under the given kind. It is opened by
     * posting what 50 to GameView.uiHandler2.
     */
    public final void showDialog(String title, String[] options, short kind) {
        if (options == null) return;
        int[] indices = new int[options.length];
        OptionDialog dlg = new OptionDialog(context, kind, options, indices, true, title, null, null);
        dlg.listener = this;
        Handler handler = GameView.uiHandler2;
        handler.sendMessage(handler.obtainMessage(50, dlg));
    }

    @Override
    public final void prepare() {
    }
}
