package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.game.GameStateHelper;
import app.game.ItemInfo;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.Vector;

public final class ListPanel extends RegionLayout {
    /**
     * Filled once when the class is loaded, so the resource lookup must already work at that
     * point.
     */
    public static final String[] labels = new String[]{GameStateHelper.getResString(2131623950), GameStateHelper.getResString(2131624547)};
    public static boolean refreshPending = false;
    public static boolean reloadFlag = false;
    public ItemListAdapter adapter = null;
    public AbsoluteLayout layout = null;
    public ListView listView = null;
    public boolean hasFooter = false;
    public ItemInfo lastRecord = null;
    public int selectedIndex = 0;
    public ArrayList items;
    public Context context = null;

    /**
     * Empty override; the visible content comes from the child views added in setItems.
     */
    @Override
    public final void prepare() {
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    public ListPanel(Context context, short typeId) {
        super(context, typeId);
    }

    @Override
    public final void refresh() {
    }

    /**
     * layout, context and items must be assigned before this runs, and entries must hold only
     * ItemInfo objects or the cast throws.
     */
    public final void setItems(Vector entries, boolean replaceAll) {
        AbsoluteLayout hostLayout = this.layout;
        Context panelContext = this.context;
        ArrayList items = this.items;
        if (replaceAll) items.clear();
        // A pending refresh clears the list even when replaceAll is false, so new entries are not
        // appended to the old ones.
        if (refreshPending) items.clear();
        int count = entries.size();
        for (int i = 0; i < count; i++) {
            ItemInfo entry = (ItemInfo) entries.get(i);
            items.add(entry);
        }
        // The footer is only offered after a full page of 10 entries
        if (count == 10) hasFooter = true;
        else hasFooter = false;
        // During a refresh the batch may span several pages: with TownPanel.selectedIndex 2 and 30
        // entries, 30 / 3 = 10 keeps the footer, while 25 entries give 8 and drop it.
        if (refreshPending && count / (TownPanel.selectedIndex + 1) == 10) hasFooter = true;
        else if (refreshPending) hasFooter = false;
        // The adapter gets a copy, so later additions to items do not change its rows until
        // setItems builds a new adapter.
        ArrayList itemsCopy = (ArrayList) items.clone();
        adapter = new ItemListAdapter(this, panelContext, itemsCopy, 0);
        listView = new ListView(panelContext);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(-7829368);
        listView.setScrollingCacheEnabled(false);
        if (hasFooter) {
            StateListDrawable drawable = new StateListDrawable();
            // The footer's idle background depends on whether the current row count is even or
            // odd; the pressed image is the same in both cases.
            if (items.size() % 2 == 0) {
                drawable.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(2131167808));
                drawable.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(2131167807));
            } else {
                drawable.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(2131167808));
                drawable.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(2131167806));
            }
            TextView footerText = new TextView(panelContext);
            footerText.setBackgroundDrawable(drawable);
            footerText.setText(GameStateHelper.getResString(2131625664).concat("..."));
            footerText.setTextColor(-16777216);
            footerText.setTextSize(0, GameStateHelper.textSizeSmall);
            short width = ScreenMetrics.width;
            // Padding scales with screen width: 320 pixels give 4, 720 give 9.
            int pad = width * 4 / 320;
            footerText.setPadding(pad, pad, pad, pad);
            footerText.setGravity(17);
            footerText.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(this, 4));
            listView.addFooterView(footerText);
        }
        listView.setAdapter(adapter);
        // The new ListView is moved to selectedIndex, so the scroll position carries over across
        // rebuilds.
        listView.setSelection(selectedIndex);
        listView.setOnScrollListener(new androidx.appcompat.widget.ListScrollListener(this, 1));
        // Old content is removed first, so after each call the host layout holds exactly one list.
        hostLayout.removeAllViews();
        int listWidth = ScreenMetrics.width * 308 / 320;
        short height = ScreenMetrics.height;
        int listHeight = LayoutUtil.scaleSize(ScreenMetrics.width, 90, 320, height) - MainActivity.topOffset;
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(listWidth, listHeight, 0, 0);
        hostLayout.addView(listView, lp);
        // Cleared only at the end, so both refresh checks above see the same value.
        refreshPending = false;
    }

    public static int[] getEnabledStateSetB() {
        return View.ENABLED_STATE_SET;
    }

    public static int[] getPressedStateSetB() {
        return View.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] getEnabledStateSet() {
        return View.ENABLED_STATE_SET;
    }

    public static int[] getPressedStateSet() {
        return View.PRESSED_ENABLED_STATE_SET;
    }
}
