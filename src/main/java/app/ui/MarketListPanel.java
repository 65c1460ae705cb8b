package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.game.GameStateHelper;
import app.game.PlayerData;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class MarketListPanel extends RegionLayout {
    /**
     * Assigned once in the constructor; refreshList enables or disables it together with
     * firstLabel.
     */
    public final ImageView firstButton;
    public final TextView firstLabel;
    public final Context context;
    /**
     * The constructor's adapter reads this list directly; each later adapter gets a copy made in
     * setItems.
     */
    public final ArrayList items = new ArrayList();
    public ItemListAdapter adapter = null;
    public TextView footerView = null;
    public ListView listView = null;
    /**
     * True when the last batch held exactly 10 entries.
     */
    public boolean hasMore = false;
    public int selectedIndex = 0;
    public ImageView secondButton = null;
    public TextView secondLabel = null;
    public PlayerData pendingListing = null;
    /**
     * Number of entries in the last refreshList call that passed the sellable test; any value
     * above zero enables both button pairs.
     */
    public int sellableCount = 0;
    /**
     * Created during field initialization, before the constructor body runs, so every view added
     * below can share it; ids 10, 11 and 13 to 16 tell its clicks apart.
     */
    public final androidx.appcompat.app.ScreenClickListener clickHandler = new androidx.appcompat.app.ScreenClickListener(this, 16);

    @Override
    public final void prepare() {
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    public MarketListPanel(Context context, short typeId) {
        super(context, typeId);
        this.context = context;
        short type = this.kind;
        String title;
        // Kinds other than 124 to 127, 191 and 192 get an empty title, which still produces a
        // blank label.
        if (type == 124) {
            title = GameStateHelper.getResString(2131626601);
        } else if (type == 125) {
            title = GameStateHelper.getResString(2131626159);
        } else if (type == 126) {
            title = GameStateHelper.getResString(2131625085);
        } else if (type == 127) {
            title = GameStateHelper.getResString(2131626049);
        } else if (type == 191) {
            title = GameStateHelper.getResString(2131625936);
        } else if (type == 192) {
            title = GameStateHelper.getResString(2131626603);
        } else {
            title = "";
        }
        Paint paint = new Paint();
        ScreenMetrics.addFrameViews(context, this, true, true);
        int topInset = MainActivity.topOffset;
        StateListDrawable stateListDrawable = new StateListDrawable();
        int[] pressedStates = View.PRESSED_ENABLED_STATE_SET;
        LayoutUtil.addDrawableState(context, 2131165621, stateListDrawable, pressedStates);
        int[] enabledStates = View.ENABLED_STATE_SET;
        ImageView imageView = LayoutUtil.createStateImageView(context, 2131165620, stateListDrawable, enabledStates, context);
        imageView.setImageDrawable(stateListDrawable);
        imageView.setId(10);
        imageView.setOnClickListener(this.clickHandler);
        short width = ScreenMetrics.width;
        // The back button's side is 44/320 of the screen width: 44 pixels at 320 wide, 99 at 720.
        int btnSize = width * 44 / 320;
        int btnY = LayoutUtil.scaleWithInset(width, 3, 320, topInset);
        AbsoluteLayout.LayoutParams backBtnParams = new AbsoluteLayout.LayoutParams(btnSize, btnSize, 0, btnY);
        addView(imageView, backBtnParams);
        // The paint uses the same size as the label font below, so the measured width matches the
        // drawn text and the centering holds.
        paint.setTextSize(GameStateHelper.textSizeBody);
        int titleWidth = ScreenMetrics.getTextWidth(title, paint);
        LabelView titleLabel = new LabelView(context, 4, 0, 16777215);
        titleLabel.text = title;
        titleLabel.setFontSize(GameStateHelper.textSizeBody);
        // Centers the title: with centerX 160 and a text width of 80, the label starts at x 120.
        int titleX = ScreenMetrics.centerX - titleWidth / 2;
        int titleY = LayoutUtil.scaleWithInset(ScreenMetrics.width, 13, 320, topInset);
        AbsoluteLayout.LayoutParams titleLayout = new AbsoluteLayout.LayoutParams(-2, -2, titleX, titleY);
        this.addView(titleLabel, titleLayout);
        // Mode 6 matches the adapter that refreshList creates later.
        this.adapter = new ItemListAdapter(this, context, this.items, 6);
        // The footer is built here but only attached by updateFooter; it exists so updateFooter
        // has a non-null view to remove even on its first call.
        this.footerView = this.createFooterView();
        this.listView = new ListView(context);
        this.listView.setDividerHeight(0);
        this.listView.setCacheColorHint(-7829368);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(new androidx.appcompat.widget.ListScrollListener(this, 8));
        // The list takes 306/320 of the width and starts 7/320 in, leaving equal margins: at 320
        // wide it is 306 pixels at x 7, ending at 313.
        int listWidth = ScreenMetrics.width * 306 / 320;
        short height = ScreenMetrics.height;
        short listScale = ScreenMetrics.width;
        int listHeight = ViewFactory.scaleSubtractFrom(listScale, 100, 320, height, topInset);
        int listX = listScale * 7 / 320;
        int listY = LayoutUtil.scaleWithInset(listScale, 52, 320, topInset);
        AbsoluteLayout.LayoutParams listLayout = new AbsoluteLayout.LayoutParams(listWidth, listHeight, listX, listY);
        this.addView(this.listView, listLayout);
        // Three full-width strips follow, with heights of 21, 6 and 19 per 320 of width; they are
        // added after the list, so where they overlap it they are drawn on top.
        View barView = new ImageView(context);
        barView.setBackgroundResource(2131165388);
        short barWidth = ScreenMetrics.width;
        int barHeight = barWidth * 21 / 320;
        short barScreenHeight = ScreenMetrics.height;
        int barY = LayoutUtil.scaleSize(ScreenMetrics.width, 45, 320, barScreenHeight);
        this.addView(barView, new AbsoluteLayout.LayoutParams(barWidth, barHeight, 0, barY));
        View barView2 = new ImageView(context);
        barView2.setBackgroundResource(2131165387);
        short barWidth2 = ScreenMetrics.width;
        int barHeight2 = barWidth2 * 6 / 320;
        short barScreenHeight2 = ScreenMetrics.height;
        int barY2 = LayoutUtil.scaleSize(ScreenMetrics.width, 24, 320, barScreenHeight2);
        this.addView(barView2, new AbsoluteLayout.LayoutParams(barWidth2, barHeight2, 0, barY2));
        View barView3 = new ImageView(context);
        barView3.setBackgroundResource(2131165386);
        short barWidth3 = ScreenMetrics.width;
        int barHeight3 = barWidth3 * 19 / 320;
        short barScreenHeight3 = ScreenMetrics.height;
        int barY3 = LayoutUtil.scaleSize(ScreenMetrics.width, 19, 320, barScreenHeight3);
        this.addView(barView3, new AbsoluteLayout.LayoutParams(barWidth3, barHeight3, 0, barY3));
        this.firstButton = new ImageView(context);
        StateListDrawable stateListDrawable_2 = new StateListDrawable();
        // StateListDrawable matches states in the order they were added, and the empty set matches
        // any state, so the image added for it appears only when the enabled entry does not apply,
        // as when the button is disabled.
        stateListDrawable_2.addState(enabledStates,
            LayoutUtil.createStateDrawable(context, 2131167463, stateListDrawable_2,
                pressedStates, 2131167462));
        int[] emptyStates = View.EMPTY_STATE_SET;
        LayoutUtil.addDrawableState(context, 2131167461, stateListDrawable_2, emptyStates);
        this.firstButton.setBackgroundDrawable(stateListDrawable_2);
        // Stays disabled until refreshList finds a sellable entry.
        this.firstButton.setEnabled(false);
        this.firstButton.setId(13);
        this.firstButton.setOnClickListener(this.clickHandler);
        short firstBtnWidth = ScreenMetrics.width;
        int firstBtnLayoutWidth = firstBtnWidth * 36 / 320;
        int firstBtnLayoutHeight = firstBtnWidth * 23 / 320;
        int firstBtnLeft = firstBtnWidth * 15 / 320;
        short firstBtnScreenHeight = ScreenMetrics.height;
        int firstBtnTop = LayoutUtil.scaleSize(ScreenMetrics.width, 34, 320, firstBtnScreenHeight);
        AbsoluteLayout.LayoutParams firstBtnLayout = new AbsoluteLayout.LayoutParams(firstBtnLayoutWidth, firstBtnLayoutHeight, firstBtnLeft, firstBtnTop);
        this.addView(this.firstButton, firstBtnLayout);
        this.firstLabel = new TextView(context);
        this.firstLabel.setTextSize(0, GameStateHelper.textSizeLarge);
        this.firstLabel.setTextColor(-7829368);
        this.firstLabel.getPaint().setFakeBoldText(true);
        this.firstLabel.setText(MainActivity.instance.getString(2131624211));
        // The label has its own id and the shared click handler, so once enabled its text can be
        // tapped apart from the button.
        this.firstLabel.setId(14);
        this.firstLabel.setEnabled(false);
        this.firstLabel.setOnClickListener(this.clickHandler);
        int firstLabelLeft = ScreenMetrics.width * 46 / 320;
        short firstLabelScreenHeight = ScreenMetrics.height;
        int firstLabelTop = LayoutUtil.scaleSize(ScreenMetrics.width, 34, 320, firstLabelScreenHeight);
        AbsoluteLayout.LayoutParams firstLabelLayout = new AbsoluteLayout.LayoutParams(-2, -2, firstLabelLeft, firstLabelTop);
        this.addView(this.firstLabel, firstLabelLayout);
        this.secondButton = new ImageView(context);
        StateListDrawable segmentDrawable2 = new StateListDrawable();
        segmentDrawable2.addState(enabledStates,
                LayoutUtil.createStateDrawable(context, 2131167383, segmentDrawable2,
                        pressedStates, 2131167382));
        segmentDrawable2.addState(emptyStates, context.getResources().getDrawable(2131167381));
        this.secondButton.setBackgroundDrawable(segmentDrawable2);
        this.secondButton.setId(15);
        this.secondButton.setEnabled(false);
        this.secondButton.setOnClickListener(this.clickHandler);
        short buttonWidth2 = ScreenMetrics.width;
        int secondBtnLayoutWidth = buttonWidth2 * 36 / 320;
        int secondBtnLayoutHeight = buttonWidth2 * 25 / 320;
        // The second button sits at 140/320 of the width and its label at 171/320, which is x 140
        // and x 171 on a 320-wide screen.
        int secondBtnLeft = buttonWidth2 * 140 / 320;
        short screenHeight2 = ScreenMetrics.height;
        int secondBtnTop = LayoutUtil.scaleSize(ScreenMetrics.width, 36, 320, screenHeight2);
        AbsoluteLayout.LayoutParams secondBtnLayout = new AbsoluteLayout.LayoutParams(secondBtnLayoutWidth, secondBtnLayoutHeight, secondBtnLeft, secondBtnTop);
        this.addView(this.secondButton, secondBtnLayout);
        this.secondLabel = new TextView(context);
        this.secondLabel.setTextSize(0, GameStateHelper.textSizeLarge);
        this.secondLabel.setTextColor(-7829368);
        this.secondLabel.getPaint().setFakeBoldText(true);
        this.secondLabel.setText(MainActivity.instance.getString(2131624212));
        this.secondLabel.setId(16);
        this.secondLabel.setEnabled(false);
        this.secondLabel.setOnClickListener(this.clickHandler);
        int labelLeft = ScreenMetrics.width * 171 / 320;
        short labelScreenHeight = ScreenMetrics.height;
        int labelTop = LayoutUtil.scaleSize(ScreenMetrics.width, 34, 320, labelScreenHeight);
        AbsoluteLayout.LayoutParams labelLayout = new AbsoluteLayout.LayoutParams(-2, -2, labelLeft, labelTop);
        this.addView(this.secondLabel, labelLayout);
    }

    public static int[] getEnabledStateSetB() {
        return View.ENABLED_STATE_SET;
    }

    public static int[] getPressedStateSetB() {
        return View.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] getEnabledStateSetC() {
        return View.ENABLED_STATE_SET;
    }

    public static int[] getPressedStateSetC() {
        return View.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] getEnabledStateSetA() {
        return View.ENABLED_STATE_SET;
    }

    public static int[] getPressedStateSetA() {
        return View.PRESSED_ENABLED_STATE_SET;
    }

    @Override
    public final void refresh() {
    }

    /**
     * Appends the entries to the pool after clearing it when refresh is true; every entry must be
     * a PlayerData or the cast throws.
     */
    public final void setItems(Vector items, boolean refresh) {
        ArrayList pool = this.items;
        if (refresh) pool.clear();
        int n = items.size();
        int i = 0;
        while (i < n) {
            PlayerData data = (PlayerData) items.get(i);
            pool.add(data);
            ++i;
        }
        // A full page of 10 entries keeps the footer
        this.hasMore = n == 10;
        // hasMore depends only on this batch: 10 entries attach the footer, while 9 or 11 remove
        // it.
        this.updateFooter(this.hasMore);
        // refreshList receives a copy, so the adapter's rows do not change when the pool grows on
        // the next call.
        ArrayList listItems = (ArrayList) pool.clone();
        this.refreshList(listItems);
    }

    public final TextView createFooterView() {
        StateListDrawable bg = new StateListDrawable();
        // The idle background follows the parity of the current row count: an even count picks one
        // drawable and an odd count the other.
        int mod = this.items.size() % 2;
        int[] enabled = ENABLED_STATE_SET;
        int[] pressed = PRESSED_ENABLED_STATE_SET;
        int bgRes = (mod == 0) ? 2131167806 : 2131167807;
        bg.addState(pressed, getResources().getDrawable(2131167808));
        bg.addState(enabled, getResources().getDrawable(bgRes));
        TextView footer = new TextView(context);
        footer.setBackgroundDrawable(bg);
        footer.setText(GameStateHelper.getResString(2131625666));
        footer.setTextColor(-16777216);
        footer.setTextSize(0, GameStateHelper.textSizeSmall);
        int pad = ScreenMetrics.width * 4 / 320;
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(17);
        // Id 11 lets the shared click handler recognize taps on the footer.
        footer.setId(11);
        footer.setOnClickListener(clickHandler);
        return footer;
    }

    /**
     * Always removes the current footer first, so repeated calls never stack footers; a new view
     * is built each time it is shown, so its background matches the current row count.
     */
    public final void updateFooter(boolean show) {
        ListView lv = listView;
        TextView footer = footerView;
        // ListView.removeFooterView returns false without throwing when the view is not attached,
        // which covers the first call after construction.
        lv.removeFooterView(footer);
        if (show) {
            footerView = createFooterView();
            ListView lv2 = listView;
            TextView footer2 = footerView;
            lv2.addFooterView(footer2);
        }
    }

    /**
     * Counts sellable entries, installs a new adapter over the given list, restores the scroll
     * position, and enables or dims both button pairs.
     */
    public final void refreshList(List items) {
        sellableCount = 0;
        int n = items.size();
        for (int i = 0; i < n; i++) {
            PlayerData pd = (PlayerData) items.get(i);
            // An entry counts when its icon is "market_sell", or when its count is exactly 10 and
            // it has no bonus; icon must be non-null or equals throws.
            if (pd.icon.equals("market_sell") || ((pd.count == 10) && !pd.hasBonus())) {
                ++sellableCount;
            }
        }
        adapter = new ItemListAdapter(this, context, items, 6);
        listView.setAdapter(adapter);
        // Moves the list back to selectedIndex after the adapter swap.
        listView.setSelection(selectedIndex);
        if (this.firstButton != null && this.firstLabel != null) {
            if (sellableCount > 0) {
                this.firstButton.setEnabled(true);
                // -1 is opaque white as an Android color int; the else branch restores the dim
                // color set at construction.
                this.firstLabel.setTextColor(-1);
                this.firstLabel.setEnabled(true);
            } else {
                this.firstButton.setEnabled(false);
                this.firstLabel.setTextColor(-7829368);
                this.firstLabel.setEnabled(false);
            }
        }
        if (this.secondButton != null && this.secondLabel != null) {
            // Both pairs follow the same test on sellableCount, so they are always enabled or
            // disabled together.
            if (this.sellableCount > 0) {
                this.secondButton.setEnabled(true);
                this.secondLabel.setTextColor(-1);
                this.secondLabel.setEnabled(true);
            } else {
                secondButton.setEnabled(false);
                secondLabel.setTextColor(-7829368);
                secondLabel.setEnabled(false);
            }
        }
    }

}
