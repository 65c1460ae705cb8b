/*
 * Responds to tab switches on a PackupView, with tab ids parsed as integers from the tab tag, so a
 * non-numeric tag throws NumberFormatException. Mode 0 serves the main tabs: on an actual change
 * it removes and re-adds the two tab layers, and tab 1 also builds a scrollable grid of 150 slot
 * views with item views laid over the slots they occupy. Other modes serve the row tabs. A row
 * above the inventory's rowCount reverts the selection and posts an item dialog whose cost text
 * depends on rowCount. Unlocked rows and tab 0 go to showTab.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.AbsoluteLayout;
import android.widget.ScrollView;
import android.widget.TabHost;

import androidx.appcompat.app.ScreenClickListener;

import app.game.GameState;
import app.game.GameView;
import app.game.Inventory;
import app.game.Item;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

public final class TabChangeListener implements TabHost.OnTabChangeListener {
    public final PackupView owner;
    public final int mode;

    public TabChangeListener(PackupView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onTabChanged(String tabId) {
        if (mode == 0) {
            ResUtil.hideKeyboard();
            int id = Integer.parseInt(tabId);
            PackupView o = owner;
            if (o.layoutMode != id) {
                int[][] positions;
                o.layoutMode = id;
                // Both tab layers are removed here and recreated at the end, so they are added
                // after any new content and draw above it.
                o.removeView(o.tabLayers[0]);
                o.removeView(o.tabLayers[1]);
                if (o.layoutMode == 0) {
                    // Tab 0 delegates its grid to buildSlotGrid; layouts other than 0 and 1 get
                    // only the tab layers.
                    o.buildSlotGrid();
                } else if (o.layoutMode == 1) {
                    positions = o.slotPositions;
                    BoardDragListener dragListener = o.dragListener;
                    ScreenClickListener click = o.clickListener;
                    Bitmap frame = PackupView.frameBitmap;
                    // layoutMode is left at 8 rather than 1, so a later switch back to tab 1
                    // passes the change check again and rebuilds the grid.
                    o.layoutMode = 8;
                    o.removeView(o.scrollView);
                    Context context = o.context;
                    o.scrollView = new ScrollView(context);
                    o.scrollView.setVerticalScrollBarEnabled(false);
                    short sw = ScreenConst.screenWidth;
                    short sh = ScreenConst.screenHeight;
                    Bitmap tb = PackupView.tabBackground;
                    // Available height is the screen height minus the tab background and divider
                    // bitmaps, which must already be loaded; it goes to LayoutUtil.scaleHeight
                    // with the 122/320 ratio.
                    int n5 = sh - tb.getHeight();
                    Bitmap db = PackupView.dividerBitmap;
                    int n6 = n5 - db.getHeight();
                    short sw2 = ScreenConst.screenWidth;
                    int scaled = LayoutUtil.scaleHeight(sw2, 122, 320, n6);
                    int mg5 = sw2 * 3 / 320;
                    int mg6 = sw2 * 85 / 320;
                    int statusBarHeight = o.statusBarHeight;
                    // The LayoutParams arguments are width, height, x and y: full screen width at
                    // x = 3/320 and y = 85/320 of the width plus the status bar. On a 480 px
                    // screen this gives x 4 and y 127 plus the status bar, after integer
                    // truncation.
                    o.layoutParams = new AbsoluteLayout.LayoutParams(
                            sw, scaled, mg5, mg6 + statusBarHeight);
                    // With a status bar, the height also subtracts the frame bitmap and uses the
                    // 112/320 ratio, and y comes from LayoutUtil.scaleOffset; these params replace
                    // the ones above.
                    if (statusBarHeight > 0) {
                        short sw3 = ScreenConst.screenWidth;
                        short sh2 = ScreenConst.screenHeight;
                        Bitmap tb2 = PackupView.tabBackground;
                        int n7 = sh2 - tb2.getHeight();
                        Bitmap db2 = PackupView.dividerBitmap;
                        int n8 = n7 - db2.getHeight();
                        Bitmap fb = PackupView.frameBitmap;
                        int n9 = n8 - fb.getHeight();
                        short sw4 = ScreenConst.screenWidth;
                        int scaled2 = ViewFactory.scaleSubtractFrom(sw4, 112, 320, n9, statusBarHeight);
                        int mg7 = sw4 * 3 / 320;
                        int mg8 = LayoutUtil.scaleOffset(sw4, 85, 320, statusBarHeight);
                        o.layoutParams = new AbsoluteLayout.LayoutParams(
                                sw3, scaled2, mg7, mg8);
                    }
                    o.addView(o.scrollView, o.layoutParams);
                    o.slotLayer = new AbsoluteLayout(context);
                    short sw5 = ScreenConst.screenWidth;
                    short sh3 = ScreenConst.screenHeight;
                    Bitmap tb3 = PackupView.tabBackground;
                    int n10 = sh3 - tb3.getHeight();
                    Bitmap db3 = PackupView.dividerBitmap;
                    int n11 = n10 - db3.getHeight();
                    Bitmap fb2 = PackupView.frameBitmap;
                    int n12 = n11 - fb2.getHeight();
                    short sw6 = ScreenConst.screenWidth;
                    // The slot layer inside the scroll view uses the same inputs as the status-bar
                    // case but with the 138/320 ratio and a 101/320 y offset; statusBarHeight is
                    // passed even when it is 0.
                    int scaled3 = ViewFactory.scaleSubtractFrom(sw6, 138, 320, n12, statusBarHeight);
                    int mg9 = sw6 * 3 / 320;
                    int mg10 = LayoutUtil.scaleOffset(sw6, 101, 320, statusBarHeight);
                    o.layoutParams = new AbsoluteLayout.LayoutParams(
                            sw5, scaled3, mg9, mg10);
                    o.scrollView.addView(o.slotLayer, o.layoutParams);
                    short sw7 = ScreenConst.screenWidth;
                    // The grid cursor starts 8/320 of the width from the left and 10/320 from the
                    // top of the slot layer.
                    int mg11 = sw7 * 8 / 320;
                    int mg12 = sw7 * 10 / 320;
                    int lvlEnd = GameState.world.unlockedLevel;
                    boolean goblinFound = false;
                    for (int i = 1; i <= 150; ++i) {
                        ToggleImageView[] toggles = PackupView.slotViews;
                        // i runs from 1 to 150 and maps to slot indices 400..549. So slotViews,
                        // cardPlaced and slotPositions need at least 550 entries, and each
                        // slotPositions row needs at least two.
                        int n = i + 399;
                        toggles[n] = new ToggleImageView(context);
                        // Slots more than 10 past the world's unlockedLevel get showBitmap, and
                        // the first such index becomes secondTabSlot. For example, unlockedLevel 5
                        // marks i from 16 on, so secondTabSlot is 415.
                        if (i > lvlEnd + 10) {
                            if (!goblinFound) {
                                o.secondTabSlot = n;
                                goblinFound = true;
                            }
                            PackupView.slotViews[n].showBitmap = true;
                        }
                        PackupView.cardPlaced[n] = false;
                        PackupView.slotViews[n].setBackgroundResource(2131165850);
                        PackupView.slotViews[n].setOnClickListener(click);
                        PackupView.slotViews[n].setId(n);
                        PackupView.slotViews[n].setOnDragListener(dragListener);
                        ToggleImageView tiv = PackupView.slotViews[n];
                        // setOnClickListener above makes the view clickable, so this turns
                        // clicking off again for slots whose showBitmap is false.
                        if (!tiv.showBitmap) {
                            tiv.setClickable(false);
                        }
                        short sw8 = ScreenConst.screenWidth;
                        // Each cell is 33/320 by 32/320 of the screen width, e.g. 33 x 32 px at
                        // 320 px or 49 x 48 at 480.
                        int slotW = sw8 * 33 / 320;
                        int slotH = sw8 * 32 / 320;
                        o.layoutParams = new AbsoluteLayout.LayoutParams(
                                slotW, slotH, mg11, mg12);
                        o.slotLayer.addView(PackupView.slotViews[n], o.layoutParams);
                        int[] pos = positions[n];
                        pos[0] = mg11;
                        pos[1] = mg12;
                        short sw9 = ScreenConst.screenWidth;
                        mg11 = LayoutUtil.scaleOffset(sw9, 38, 320, mg11);
                        // After every 8th slot the cursor returns to the left margin and moves
                        // down one row, so 150 slots make 18 full rows and a last row of 6.
                        if (i % 8 != 0 || i == 0) continue;
                        mg11 = sw9 * 8 / 320;
                        mg12 = LayoutUtil.scaleOffset(sw9, 36, 320, mg12);
                    }
                    // Only items whose minLevel lies in 400..549 belong to this grid. minLevel
                    // serves as the index for the item view, its placed flag and its stored
                    // position.
                    for (int i = 0; i < GameState.world.itemList.size(); ++i) {
                        Item entry = (Item) GameState.world.itemList.get(i);
                        if (entry == null || entry.minLevel < 400 || entry.minLevel >= 550) continue;
                        short lv = entry.levelBoost;
                        int iconRes = ResUtil.getIconId(entry.tier, lv);
                        PackupView.itemViews[entry.minLevel] = new NumberBadgeView(
                                o.context, entry.tierLevel, entry.maxDurability == 1, false, entry.slotIndex);
                        PackupView.itemViews[entry.minLevel].setBackgroundResource(iconRes);
                        PackupView.cardPlaced[entry.minLevel] = true;
                        // The item view copies its slot's id, so a slot and the item on it share
                        // one id; the mode 4 DragStartListener lets a long press drag it.
                        PackupView.itemViews[entry.minLevel].setId(PackupView.slotViews[entry.minLevel].getId());
                        PackupView.itemViews[entry.minLevel].setOnDragListener(dragListener);
                        PackupView.itemViews[entry.minLevel].setLongClickable(true);
                        PackupView.itemViews[entry.minLevel].setOnLongClickListener(new DragStartListener(o, 4));
                        PackupView.itemViews[entry.minLevel].setOnClickListener(click);
                        short sw10 = ScreenConst.screenWidth;
                        int itemW = sw10 * 33 / 320;
                        int itemH = sw10 * 32 / 320;
                        int[] pos2 = positions[entry.minLevel];
                        int x2 = pos2[0];
                        int y2 = pos2[1];
                        o.layoutParams = new AbsoluteLayout.LayoutParams(
                                itemW, itemH, x2, y2);
                        // Added after all slot views, so each item view draws over its slot at the
                        // same position and size.
                        o.slotLayer.addView(PackupView.itemViews[entry.minLevel], o.layoutParams);
                    }
                }
                // Top tab layer: full width, rowHeights[0] tall, at y = 85/320 of the width plus
                // the status bar.
                o.tabLayers[0] = new AbsoluteLayout(o.context);
                short sw = ScreenConst.screenWidth;
                int h = o.rowHeights[0];
                int n = o.statusBarHeight;
                o.layoutParams = new AbsoluteLayout.LayoutParams(sw, h, 0, sw * 85 / 320 + n);
                o.addView(o.tabLayers[0], o.layoutParams);
                o.tabLayers[1] = new AbsoluteLayout(o.context);
                short sw2 = ScreenConst.screenWidth;
                int h2 = o.rowHeights[1];
                // The bottom tab layer starts one tabBackground height above the screen bottom,
                // with rowHeights[1] as its height.
                int tabY = ScreenConst.screenHeight - PackupView.tabBackground.getHeight();
                o.layoutParams = new AbsoluteLayout.LayoutParams(sw2, h2, 0, tabY);
                o.addView(o.tabLayers[1], o.layoutParams);
            }
        } else {
            int id = Integer.parseInt(tabId);
            PackupView o = owner;
            if (id > 0) {
                Inventory inv = GameState.getInventory();
                // Row tabs carry ids 1..5; any id above 5 leaves the view unchanged.
                int row = id - 1;
                if (row >= 0 && row < 5) {
                    // A row is unlocked when rowCount is at least its id. A locked pick first
                    // reverts to o.currentTab, and the dialog is then chosen by rowCount, not by
                    // the tapped id. rowCount 1, 2, 3 and 4 use the small, medium, large and
                    // extra-large costs with dialog ids 135, 136, 578 and 579. For example,
                    // rowCount 2 with tab 5 still shows the medium cost, with 5 in the message.
                    // Any other rowCount returns after the revert, with no dialog.
                    if (inv.rowCount < id) {
                        o.secondaryTabs.setCurrentTab(o.currentTab);
                        if (inv.rowCount == 1) {
                            String sizeName = ResUtil.formatPair(ResUtil.sizeSmallCost);
                            String msg = LayoutUtil.formatString(
                                    2131625918, sizeName,
                                    new StringBuilder().append(ResUtil.getResString(2131626556)).append(id)
                                    .append(ResUtil.getResString(2131625819)).append("<br>"));
                            RegionLayout dialog = DialogView.createItemDialog(
                                    GameView.activity, (short) 135,
                                    ResUtil.getResString(2131626055), msg, null, 0);
                            // The PackupView becomes the dialog's listener, and the dialog goes to
                            // the UI handler as message what 27.
                            dialog.listener = o;
                            Handler h = GameView.uiHandler2;
                            h.sendMessage(h.obtainMessage(27, dialog));
                            return;
                        }
                        if (inv.rowCount == 2) {
                            String sizeName = ResUtil.formatPair(ResUtil.sizeMediumCost);
                            String msg = LayoutUtil.formatString(
                                    2131625918, sizeName,
                                    new StringBuilder().append(ResUtil.getResString(2131626556)).append(id)
                                    .append(ResUtil.getResString(2131625819)).append("<br>"));
                            RegionLayout dialog = DialogView.createItemDialog(
                                    GameView.activity, (short) 136,
                                    ResUtil.getResString(2131626055), msg, null, 0);
                            dialog.listener = o;
                            Handler h = GameView.uiHandler2;
                            h.sendMessage(h.obtainMessage(27, dialog));
                            return;
                        }
                        if (inv.rowCount == 3) {
                            String sizeName = ResUtil.formatPair(ResUtil.sizeLarge);
                            String msg = LayoutUtil.formatString(
                                    2131625918, sizeName,
                                    new StringBuilder().append(ResUtil.getResString(2131626556)).append(id)
                                    .append(ResUtil.getResString(2131625819)).append("<br>"));
                            RegionLayout dialog = DialogView.createItemDialog(
                                    GameView.activity, (short) 578,
                                    ResUtil.getResString(2131626055), msg, null, 0);
                            dialog.listener = o;
                            Handler h = GameView.uiHandler2;
                            h.sendMessage(h.obtainMessage(27, dialog));
                            return;
                        }
                        if (inv.rowCount != 4) return;
                        String sizeName = ResUtil.formatPair(ResUtil.sizeXLarge);
                        String msg = LayoutUtil.formatString(
                                2131625918, sizeName,
                                new StringBuilder().append(ResUtil.getResString(2131626556)).append(id)
                                .append(ResUtil.getResString(2131625819)).append("<br>"));
                        RegionLayout dialog = DialogView.createItemDialog(
                                GameView.activity, (short) 579,
                                ResUtil.getResString(2131626055), msg, null, 0);
                        dialog.listener = o;
                        Handler h = GameView.uiHandler2;
                        h.sendMessage(h.obtainMessage(27, dialog));
                        return;
                    }
                    if (row < 0) {
                        id = 0;
                    }
                    // An unlocked row is shown only when its id is below PackupView.MAX_LEVEL.
                    if (id >= 0 && id < PackupView.MAX_LEVEL) {
                        o.showTab(id);
                    }
                }
            } else if (PackupView.MAX_LEVEL > 0) {
                // Ids of 0 or below, negatives included, clear the placed flags for indices
                // 20..49, select tab 0 and show it, provided MAX_LEVEL is positive.
                int i = 20;
                while (i < 50) {
                    PackupView.cardPlaced[i] = false;
                    ++i;
                }
                o.secondaryTabs.setCurrentTab(0);
                o.showTab(0);
            }
        }
    }
}
