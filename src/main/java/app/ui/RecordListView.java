/*
 * Collects ItemSummary records page by page for a ListView. appendItems adds each new page to
 * items, notes whether the page was full, and then posts a footer update followed by an adapter
 * rebuild onto the list view's queue. The constructor sets none of listView, items or context, so
 * they must be assigned before appendItems, createButton or refreshAdapter runs. createButton
 * makes a text button whose background depends on whether the list holds an even or odd number of
 * records.
 */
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
import app.game.ItemSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class RecordListView extends RegionLayout {
    /**
     * Whether the last appended page had 15 or more records.
     */
    public boolean pageFull;
    public int itemCount;
    public TextView emptyView;
    public ListView listView;
    public int pageIndex;
    public RecordListView parentView;
    public AbsoluteLayout.LayoutParams layoutParams;
    public ArrayList items;
    public ItemListAdapter adapter;
    public int height;
    public short width;
    public ItemSummary selectedItem;
    /** Amount of the selected record used up; MessageHandler takes it off the record's stock. */
    public int usedCount;
    public Context context;

    /**
     * Both pressed accessors return PRESSED_ENABLED_STATE_SET and both enabled ones return
     * ENABLED_STATE_SET, the View constants that AbsoluteLayout inherits.
     */
    public static int[] pressedStateSet() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStateSet() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    public static int[] buttonPressedStateSet() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] buttonEnabledStateSet() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    @Override
    public final void prepare() {
    }

    public RecordListView(Context context, short viewId) {
        super(context, viewId);
    }

    /**
     * Each element is cast to ItemSummary as it is added. For example, 15 new records set pageFull
     * to true and 14 set it to false, while an empty Vector adds nothing and clears the flag.
     */
    public final void appendItems(Vector newItems) {
        ArrayList items = this.items;
        int count = newItems.size();
        int i = 0;
        while (i < count) {
            items.add((ItemSummary) newItems.get(i));
            i++;
        }
        // A full page of 15 entries means more may follow.
        if (count >= 15) {
            this.pageFull = true;
        } else {
            this.pageFull = false;
        }
        this.listView.post(new FooterUpdater(this, this.pageFull, 0));
        // The adapter gets a shallow clone, so later appends to items leave its list unchanged.
        refreshAdapter((List) items.clone());
    }

    public final TextView createButton() {
        StateListDrawable drawable = new StateListDrawable();
        // With an even count the enabled background is one image and with an odd count it is
        // another, while the pressed image stays the same; so 4 records pick the first and 5 pick
        // the second.
        int rowParity = this.items.size() % 2;
        int[] enabledStates = android.view.View.ENABLED_STATE_SET;
        int[] pressedStates = android.view.View.PRESSED_ENABLED_STATE_SET;
        if (rowParity == 0) {
            drawable.addState(pressedStates, this.getResources().getDrawable(2131167808));
            drawable.addState(enabledStates, this.getResources().getDrawable(2131167806));
        } else {
            drawable.addState(pressedStates, this.getResources().getDrawable(2131167808));
            drawable.addState(enabledStates, this.getResources().getDrawable(2131167807));
        }
        TextView button = new TextView(this.context);
        button.setBackgroundDrawable(drawable);
        button.setText(GameStateHelper.getResString(2131625663));
        button.setTextColor(0xFF000000);
        button.setTextSize(0, GameStateHelper.listTextSize);
        button.setGravity(17);
        button.setSoundEffectsEnabled(false);
        button.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(this, 0xD));
        return button;
    }

    /**
     * The adapter field is replaced at once on the calling thread, and the task with code 0x12
     * runs later on listView's queue.
     */
    public final void refreshAdapter(List items) {
        this.adapter = new ItemListAdapter(this, this.context, items, 3);
        this.listView.post(new androidx.activity.PostedTask(this, 0x12));
    }
}
