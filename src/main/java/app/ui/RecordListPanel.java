/*
 * Shows a full-screen page of ItemTemplate records. Above the list sit frame views, a centred
 * title, a back button, an underlined two-colour link text and a menu text; the ListView fills
 * most of the width below them. The panel owns the items list. replaceItems and updateItemState
 * change that list, install a fresh RecordAdapter over it, reapply selectedIndex and redo the
 * load-more footer. Paging depends only on page size: a page of exactly 20 records keeps the
 * footer so more can be requested.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import app.game.ItemTemplate;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class RecordListPanel extends RegionLayout
{
    public final Context context;
    public RecordAdapter adapter = null;
    public ListView listView = null;
    /**
     * Reapplied with ListView.setSelection after every adapter swap.
     */
    public int selectedIndex = 0;
    /**
     * Backing list handed to each new RecordAdapter. replaceItems appends to it and
     * updateItemState edits its entries in place.
     */
    public final ArrayList items = new ArrayList();
    public TextView footerView = null;
    /**
     * True only when the latest page held exactly 20 records; updateFooter uses it to decide
     * whether to add the load-more row.
     */
    public boolean hasMore = false;
    public ItemTemplate currentItem = null;

    public RecordListPanel(Context context)
    {
        super(context, (short)164);
        this.context = context;
        Paint paint = new Paint();
        ScreenConst.addFrameViews(context, this, true, true);
        int offsetY = MainActivity.topOffset;
        int titleWidth = LayoutUtil.measureText(paint, ResUtil.font, 2131625582, paint);
        LabelView title = new LabelView(context, 4, 0, 16777215);
        title.text = ResUtil.getResString(2131625582);
        title.setFontSize(ResUtil.font);
        // Centres the title by subtracting half its measured text width from the screen centre.
        int titleX = ScreenConst.centerX - titleWidth / 2;
        int titleY = LayoutUtil.scaleOffset(ScreenConst.width, 15, 320, offsetY);
        this.addView(title, new AbsoluteLayout.LayoutParams(-2, -2, titleX, titleY));
        StateListDrawable backDrawable = new StateListDrawable();
        LayoutUtil.addStateDrawable(context, 2131165621, backDrawable, PRESSED_ENABLED_STATE_SET);
        ImageView backButton = LayoutUtil.createStateImageView(context, 2131165620, backDrawable, ENABLED_STATE_SET, context);
        backButton.setImageDrawable(backDrawable);
        backButton.setOnClickListener(new NavClickListener2(this, 0));
        short backScreenWidth = ScreenConst.width;
        int backSize = backScreenWidth * 44 / 320;
        int backY = LayoutUtil.scaleOffset(backScreenWidth, 3, 320, offsetY);
        this.addView(backButton, new AbsoluteLayout.LayoutParams(backSize, backSize, 0, backY));
        TextView linkView = new TextView(context);
        // Html.fromHtml turns the markup into styled text with both resource strings underlined
        // and the second one in red.
        linkView.setText(Html.fromHtml("<u>" + ResUtil.getResString(2131625576) + "<font color=\'#ff0000\'>" + ResUtil.getResString(2131624986) + "</font></u>"));
        linkView.setTextColor(Color.rgb(53, 30, 12));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so ResUtil.textSize is applied as a pixel size;
        // the menu and footer text use it the same way.
        linkView.setTextSize(0, ResUtil.textSize);
        linkView.setOnClickListener(new NavClickListener2(this, 1));
        short linkScreenWidth = ScreenConst.width;
        int linkX = linkScreenWidth * 11 / 320;
        int linkY = LayoutUtil.scaleOffset(linkScreenWidth, 53, 320, offsetY);
        this.addView(linkView, new AbsoluteLayout.LayoutParams(-2, -2, linkX, linkY));
        TextView menuView = new TextView(context);
        ViewFactory.setTextWithRgbColor(2131626139, menuView, 53, 30, 12);
        menuView.setTextSize(0, ResUtil.textSize);
        menuView.setOnClickListener(new MenuClickListener2(14));
        short menuScreenWidth = ScreenConst.width;
        int menuX = menuScreenWidth * 276 / 320;
        int menuY = LayoutUtil.scaleOffset(menuScreenWidth, 53, 320, offsetY);
        this.addView(menuView, new AbsoluteLayout.LayoutParams(-2, -2, menuX, menuY));
        this.adapter = new RecordAdapter(this, context, this.items);
        this.listView = new ListView(context);
        this.listView.setDividerHeight(0);
        this.listView.setCacheColorHint(-7829368);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new androidx.appcompat.widget.ListRowClickListener(this, 2));
        this.listView.setOnScrollListener(new androidx.appcompat.widget.ListScrollListener(this, 4));
        int widthForSize = ScreenConst.width;
        int listWidth = widthForSize * 306 / 320;
        short screenHeight = ScreenConst.height;
        int listHeight = ViewFactory.scaleSubtractFrom(ScreenConst.width, 85, 320, screenHeight, offsetY);
        int widthForPosition = ScreenConst.width;
        // The list is 306 units wide at x = 7, which leaves 320 − 313 = 7 units on the right, the
        // same as the left margin. At width 640 it is 612 pixels wide at x = 14.
        int listX = widthForPosition * 7 / 320;
        int listY = LayoutUtil.scaleOffset(widthForPosition, 80, 320, offsetY);
        this.addView(this.listView, new AbsoluteLayout.LayoutParams(listWidth, listHeight, listX, listY));
    }

    /**
     * Each pair of getters returns the same inherited pressed and enabled state sets.
     */
    public static int[] pressedStateSet()
    {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStateSet()
    {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    public static int[] pressedStateSetAlt()
    {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStateSetAlt()
    {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    /**
     * Add a page of items, optionally clearing the list first, and rebuild the adapter.
     */
    public final void replaceItems(Vector page, boolean clear)
    {
        // When clear is false the page is appended, so pages accumulate across calls; when true,
        // the list restarts from this page.
        if (clear)
        {
            this.items.clear();
        }

        int count = page.size();

        for (int i = 0; i < count; ++i)
        {
            this.items.add((ItemTemplate)page.get(i));
        }

        // A full page of 20 means more may follow. Pages of 20, 20 and then 7 give true, true,
        // false, and a page of 25 also gives false because only exactly 20 counts.
        if (count == 20)
        {
            this.hasMore = true;
        }
        else
        {
            this.hasMore = false;
        }

        this.updateFooter(this.hasMore);
        List snapshot = (List)this.items.clone();
        // A new adapter over the same items list replaces the old one rather than the old one
        // being notified, and the stored selection is then reapplied.
        RecordAdapter newAdapter = new RecordAdapter(this, this.context, this.items);
        this.adapter = newAdapter;
        this.listView.setAdapter(newAdapter);
        this.listView.setSelection(this.selectedIndex);
    }

    @Override
    public final void prepare()
    {
    }

    @Override
    public final void refresh()
    {
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint)
    {
    }

    /**
     * Show or remove the load-more row shown under the record list.
     */
    public final void updateFooter(boolean show)
    {
        // The current footer is removed first, so repeated calls never leave two load-more rows.
        this.listView.removeFooterView(this.footerView);
        if (show)
        {
            StateListDrawable background = new StateListDrawable();
            // The normal background depends on whether the item count is even or odd: 20 items
            // take the first branch, 21 the second. The pressed drawable is the same in both, and
            // it goes first because a StateListDrawable uses the first matching state.
            if (this.items.size() % 2 == 0)
            {
                background.addState(PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(2131167808));
                background.addState(ENABLED_STATE_SET, this.getResources().getDrawable(2131167807));
            }
            else
            {
                background.addState(PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(2131167808));
                background.addState(ENABLED_STATE_SET, this.getResources().getDrawable(2131167806));
            }

            TextView footer = new TextView(this.context);
            footer.setBackgroundDrawable(background);
            footer.setText(ResUtil.getResString(2131625668).concat("..."));
            footer.setTextColor(-16777216);
            footer.setTextSize(0, ResUtil.textSize);
            short screenWidth = ScreenConst.width;
            int padding = screenWidth * 3 / 320;
            footer.setPadding(padding, padding, padding, padding);
            // 17 is Gravity.CENTER.
            footer.setGravity(17);
            footer.setOnClickListener(new NavClickListener2(this, 2));
            this.footerView = footer;
            this.listView.addFooterView(footer);
        }
    }

    /**
     * Set the state byte of every item with the same type code and refresh the list.
     */
    public final void updateItemState(ItemTemplate template, byte state)
    {
        // Does nothing when either the list or the template is null, and skips null entries.
        ArrayList list = this.items;
        if (list != null && template != null)
        {
            for (int i = 0; i < list.size(); ++i)
            {
                ItemTemplate item = (ItemTemplate)list.get(i);
                // Matching is by typeCode, so every record sharing the template's code gets the
                // new value in rank, not just the template itself.
                if (item != null && item.typeCode == template.typeCode)
                {
                    item.rank = state;
                }
            }

            // The list is rebuilt the same way as in replaceItems, and the footer is redone from
            // the unchanged hasMore flag.
            RecordAdapter newAdapter = new RecordAdapter(this, this.context, this.items);
            this.adapter = newAdapter;
            this.listView.setAdapter(newAdapter);
            this.listView.setSelection(this.selectedIndex);
            this.updateFooter(this.hasMore);
        }
    }
}
