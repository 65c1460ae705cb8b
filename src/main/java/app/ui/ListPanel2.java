/*
 * Builds a list panel of CityState rows on a RegionLayout, with every position and size scaled
 * from a 320-unit-wide layout by screenWidth/320. One constructor takes a title text; the other
 * takes a mode from 0 to 3, where modes 0 and 1 insert an input row with an EditText and a button
 * above the list header and push everything below it down by ROW_HEIGHT, and modes 2 and 3 add a
 * back button and a title. Rows arrive through setItems, which rebuilds a ListView inside the
 * container layout and adds a footer when a batch of exactly 20 suggests more. removeItem edits
 * the list in place, and taps go to PanelClickListener with codes 0 to 4.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.Vector;

import app.game.CityState;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;

public final class ListPanel2 extends RegionLayout {
    /**
     * Computed once when the class loads, from the width at that moment; for a 720-wide screen
     * this is 720*36/320 = 81.
     */
    public static final int ROW_HEIGHT = (ScreenMetrics.screenWidth * 36) / 320;
    /**
     * Also fixed at class load and already includes topOffset, so it is the first row's y on
     * screen, e.g. 117 plus topOffset at width 720.
     */
    public static final int ROW_TOP_MARGIN = (ScreenMetrics.screenWidth * 52) / 320 + MainActivity.topOffset;
    public static RowHolder sFactory;

    public final Context context;
    public String title = "";
    public String hint = "";
    public EditText input = null;
    public AbsoluteLayout layout = null;
    /**
     * Holds only CityState objects, as setItems casts each element on insertion.
     */
    public final ArrayList items = new ArrayList();
    public ListItemAdapter adapter = null;
    public TextView footer = null;
    public ListView listView = null;
    /**
     * True only when the last batch given to setItems had exactly 20 entries; it decides whether
     * the footer exists.
     */
    public boolean hasMore = false;
    /**
     * Row that setItems scrolls to after each rebuild.
     */
    public int selection = 0;
    public int count = 0;
    /**
     * Stays 0 when the title constructor is used, so setItems then also cuts ROW_HEIGHT off the
     * list height.
     */
    public int mode = 0;
    // height of the area holding the list
    public int listHeight = 0;
    public CityState selectedItem = null;

    /**
     * Lays out the title variant: frame views, a centred title, a top-left button with click code
     * 0 and the empty list container.
     */
    public ListPanel2(Context context, String titleText) {
        super(context, (short) 202);
        this.context = context;
        ScreenMetrics.addFrameViews(context, this, true, true);
        Paint paint = new Paint();
        paint.setTextSize(GameStateHelper.labelTextSize);
        int textWidth = ScreenMetrics.getTextWidth(titleText, paint);
        ScreenMetrics.getTextHeight(titleText, paint);
        LabelView textView = new LabelView(context, 4, 0, 16777215);
        textView.text = titleText;
        textView.setFontSize(GameStateHelper.labelTextSize);
        // The title's x is centerX minus half its measured width, so the text is centred for the
        // label text size only.
        addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.centerX - (textWidth / 2)), (ScreenMetrics.screenWidth * 13) / 320));
        ImageView imageView = new ImageView(context);
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable drawable = getResources().getDrawable(2131165621);
        // The pressed entry must come first, because a StateListDrawable uses the first matching
        // state and ENABLED_STATE_SET also matches a pressed view.
        stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, drawable);
        Drawable drawable2 = getResources().getDrawable(2131165620);
        stateListDrawable.addState(View.ENABLED_STATE_SET, drawable2);
        imageView.setBackgroundDrawable(stateListDrawable);
        imageView.setOnClickListener(new PanelClickListener(this, 0));
        addView(imageView, new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 44) / 320, (ScreenMetrics.screenWidth * 44) / 320, 0, (ScreenMetrics.screenWidth * 3) / 320));
        this.layout = new AbsoluteLayout(context);
        // The container below the title starts at 52/320 of the width and takes this height; the
        // ListView is added to it later by setItems.
        this.listHeight = LayoutUtil.scaleHeight(ScreenMetrics.screenWidth, 22, 320, ScreenMetrics.screenHeight);
        addView(this.layout, new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 306) / 320, this.listHeight, (ScreenMetrics.screenWidth * 7) / 320, (ScreenMetrics.screenWidth * 52) / 320));
    }

    /**
     * Each numbered pair returns the same two framework state arrays; they are shared static
     * arrays, so callers must not change their contents.
     */
    public static int[] enabledStates1() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    public static int[] pressedStates1() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStates2() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    public static int[] pressedStates2() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStates3() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    public static int[] pressedStates3() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStates4() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    public static int[] pressedStates4() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStates5() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    public static int[] pressedStates5() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStates6() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    public static int[] pressedStates6() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    /**
     * Empty overrides: everything this panel shows is a child view added in the constructors or
     * setItems.
     */
    @Override
    public final void refresh() {
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    @Override
    public final void prepare() {
    }

    /**
     * Appends the actors in vector to the list, clearing it first when clear is true, then
     * rebuilds the ListView from scratch. Every element must be an CityState, or the cast throws.
     */
    public final void setItems(Vector vector, boolean clear) {
        if (clear) {
            this.items.clear();
        }
        int size = vector.size();
        for (int i = 0; i < size; i++) {
            this.items.add((CityState) vector.get(i));
        }
        // Exactly 20 is treated as a full page, so 19 or 21 entries both clear hasMore and drop
        // the footer.
        if (size == 20) {
            this.hasMore = true;
        } else {
            this.hasMore = false;
        }
        // The adapter gets a shallow copy, so later changes to items do not reach it until the
        // next setItems.
        ArrayList arrayList = (ArrayList) this.items.clone();
        this.adapter = new ListItemAdapter(this, this.context, arrayList);
        // A new ListView is built on every call, and the old one is dropped by removeAllViews
        // below.
        this.listView = new ListView(this.context);
        this.listView.setDividerHeight(0);
        this.listView.setCacheColorHint(-7829368);
        this.listView.setScrollingCacheEnabled(false);
        // The footer is added before setAdapter, which older ListView versions require for header
        // and footer views.
        if (this.hasMore) {
            this.footer = createFooter();
            this.listView.addFooterView(this.footer);
        }
        this.listView.setAdapter(this.adapter);
        this.listView.setSelection(this.selection);
        // The scroll listener receives this panel and the code 11.
        this.listView.setOnScrollListener(new androidx.appcompat.widget.ListScrollListener(this, 11));
        // Clearing first keeps exactly one ListView in the container after repeated calls.
        this.layout.removeAllViews();
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 306) / 320, this.listHeight, 0, 0);
        // In modes 0 and 1 the container gave up one row to the input row, so the list is cut by
        // the same ROW_HEIGHT.
        if (this.mode == 0 || this.mode == 1) {
            // Keeps the ListView as tall as the container, which the mode 0 and 1 constructor also
            // shortened by ROW_HEIGHT.
            layoutParams.height -= ROW_HEIGHT;
        }
        this.layout.addView(this.listView, layoutParams);
    }

    public final TextView createFooter() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The footer's enabled background depends on whether the item count is even or odd; the
        // pressed background is the same in both cases.
        if (this.items.size() % 2 == 0) {
            stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131167808));
            stateListDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131167807));
        } else {
            stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131167808));
            stateListDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131167806));
        }
        TextView textView = new TextView(this.context);
        textView.setBackgroundDrawable(stateListDrawable);
        textView.setText(GameStateHelper.getResString(2131625670).concat("..."));
        textView.setTextColor(-16777216);
        textView.setTextSize(0, GameStateHelper.bodyTextSize);
        int padding = (ScreenMetrics.screenWidth * 3) / 320;
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(17);
        // Footer taps reach PanelClickListener with code 4.
        textView.setOnClickListener(new PanelClickListener(this, 4));
        return textView;
    }

    /**
     * Needs setItems to have run first, or listView is null and this throws NullPointerException.
     * A null actor is ignored.
     */
    public final void removeItem(CityState actor) {
        if (this.items != null && actor != null) {
            this.items.remove(actor);
            // The footer is removed and recreated so its background matches the new item count,
            // and only when hasMore is still true.
            this.listView.removeFooterView(this.footer);
            if (this.hasMore) {
                this.footer = createFooter();
                this.listView.addFooterView(this.footer);
            }
            // Unlike setItems, this adapter wraps the live items list, not a copy.
            this.adapter = new ListItemAdapter(this, this.context, this.items);
            this.listView.setAdapter(this.adapter);
            // After a removal the list scrolls back to the top, not to selection.
            this.listView.setSelection(0);
        }
    }

    /**
     * Lays out the mode-driven variant. Modes 2 and 3 add a second set of frame views, a back
     * button with code 1 and a centred title. Modes 0 and 1 add an input row at rowTop, and the
     * header row, its two labels and the container are moved down one ROW_HEIGHT. A mode outside 0
     * to 3 gets only the header row with an empty left label and the container.
     */
    public ListPanel2(Context context, short screenId, int mode) {
        super(context, screenId);
        String titleText = "";
        this.context = context;
        this.mode = mode;
        Paint paint = new Paint();
        ScreenMetrics.addFrameViews(context, this, false, true);
        int topOffset = MainActivity.topOffset;
        if (mode == 2 || mode == 3) {
            ScreenMetrics.addFrameViews(context, this, true, true);
            StateListDrawable stateListDrawable = new StateListDrawable();
            // Java evaluates the inner call first, so the pressed entry is added before the
            // enabled one, as the first-match rule of StateListDrawable needs.
            stateListDrawable.addState(View.ENABLED_STATE_SET, LayoutUtil.addStateDrawableRes(context, 2131165621, stateListDrawable, View.PRESSED_ENABLED_STATE_SET, 2131165620));
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(stateListDrawable);
            imageView.setOnClickListener(new PanelClickListener(this, 1));
            addView(imageView, new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 44) / 320, (ScreenMetrics.screenWidth * 44) / 320, 0, LayoutUtil.scaleOffset(ScreenMetrics.screenWidth, 3, 320, topOffset)));
            if (mode == 2) {
                titleText = GameStateHelper.getResString(2131624574);
            } else if (mode == 3) {
                titleText = GameStateHelper.getResString(2131625535);
            }
            paint.setTextSize(GameStateHelper.labelTextSize);
            int textWidth = ScreenMetrics.getTextWidth(titleText, paint);
            LabelView textView = new LabelView(context, 4, 0, 16777215);
            textView.text = titleText;
            textView.setFontSize(GameStateHelper.labelTextSize);
            addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.centerX - (textWidth / 2)), LayoutUtil.scaleOffset(ScreenMetrics.screenWidth, 13, 320, topOffset)));
        }
        int rowTop = ROW_TOP_MARGIN;
        // Mode 0 input row: background image, label, EditText and a button sending click code 2.
        if (mode == 0) {
            addView(ViewFactory.createImageView(context, 2131167807), new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 306) / 320, (ScreenMetrics.screenWidth * 36) / 320, (ScreenMetrics.screenWidth * 7) / 320, rowTop));
            TextView textView2 = new TextView(context);
            textView2.setTextColor(-16777216);
            textView2.setTextSize(0, (float) GameStateHelper.fieldTextSize);
            textView2.setPadding(0, 0, 0, 0);
            textView2.setGravity(17);
            textView2.setText(GameStateHelper.getResString(2131623963).concat(":"));
            addView(textView2, new AbsoluteLayout.LayoutParams(-2, (ScreenMetrics.screenWidth * 36) / 320, (ScreenMetrics.screenWidth * 12) / 320, rowTop));
            this.input = new EditText(context);
            this.input.setBackgroundResource(2131167527);
            this.input.setTextSize(0, GameStateHelper.fieldTextSize);
            this.input.setTextColor(-16777216);
            this.input.setSingleLine();
            this.input.setPadding((ScreenMetrics.screenWidth * 4) / 320, 0, (ScreenMetrics.screenWidth * 4) / 320, 0);
            this.input.setGravity(16);
            this.input.setImeOptions(6);
            this.input.setHint(String.valueOf('<') + GameStateHelper.getResString(2131625266) + '>');
            // The field sits at x 85/320 and is 158/320 wide, ending before the button at x
            // 250/320.
            addView(this.input, new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 158) / 320, (ScreenMetrics.screenWidth * 28) / 320, (ScreenMetrics.screenWidth * 85) / 320, LayoutUtil.scaleOffset(ScreenMetrics.screenWidth, 4, 320, rowTop)));
            StateListDrawable stateListDrawable2 = new StateListDrawable();
            Button buttonCreateStateButton = LayoutUtil.createStateButton(stateListDrawable2, View.ENABLED_STATE_SET, LayoutUtil.addStateDrawableRes(context, 2131165698, stateListDrawable2, View.PRESSED_ENABLED_STATE_SET, 2131165697), context, stateListDrawable2);
            buttonCreateStateButton.setTextSize(0, (float) GameStateHelper.buttonTextSize);
            buttonCreateStateButton.setTextColor(-16777216);
            buttonCreateStateButton.setPadding(0, 0, 0, 0);
            buttonCreateStateButton.setGravity(17);
            buttonCreateStateButton.setText(GameStateHelper.getResString(2131623963));
            buttonCreateStateButton.setOnClickListener(new PanelClickListener(this, 2));
            addView(buttonCreateStateButton, new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 55) / 320, (ScreenMetrics.screenWidth * 27) / 320, (ScreenMetrics.screenWidth * 250) / 320, LayoutUtil.scaleOffset(ScreenMetrics.screenWidth, 4, 320, rowTop)));
        }
        // Mode 1 repeats the mode 0 row with other texts and click code 3.
        if (mode == 1) {
            addView(ViewFactory.createImageView(context, 2131167807), new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 306) / 320, (ScreenMetrics.screenWidth * 36) / 320, (ScreenMetrics.screenWidth * 7) / 320, rowTop));
            TextView textView3 = new TextView(context);
            textView3.setTextColor(-16777216);
            textView3.setTextSize(0, (float) GameStateHelper.fieldTextSize);
            textView3.setPadding(0, 0, 0, 0);
            textView3.setGravity(17);
            textView3.setText(GameStateHelper.getResString(2131625438).concat(":"));
            // When battleState is 2 the label and field switch to the button text size, replacing
            // the size set just before.
            if (GameState.battleState == 2) {
                textView3.setTextSize(0, GameStateHelper.buttonTextSize);
            }
            addView(textView3, new AbsoluteLayout.LayoutParams(-2, (ScreenMetrics.screenWidth * 36) / 320, (ScreenMetrics.screenWidth * 12) / 320, rowTop));
            this.input = new EditText(context);
            this.input.setBackgroundResource(2131167527);
            this.input.setTextSize(0, GameStateHelper.fieldTextSize);
            if (GameState.battleState == 2) {
                this.input.setTextSize(0, GameStateHelper.buttonTextSize);
            }
            this.input.setTextColor(-16777216);
            this.input.setSingleLine();
            this.input.setPadding((ScreenMetrics.screenWidth * 4) / 320, 0, (ScreenMetrics.screenWidth * 4) / 320, 0);
            this.input.setGravity(16);
            this.input.setImeOptions(6);
            this.input.setHint(String.valueOf('<') + GameStateHelper.getResString(2131625272) + '>');
            addView(this.input, new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 158) / 320, (ScreenMetrics.screenWidth * 28) / 320, (ScreenMetrics.screenWidth * 85) / 320, LayoutUtil.scaleOffset(ScreenMetrics.screenWidth, 4, 320, rowTop)));
            StateListDrawable stateListDrawable3 = new StateListDrawable();
            Button buttonCreateStateButton3 = LayoutUtil.createStateButton(stateListDrawable3, View.ENABLED_STATE_SET, LayoutUtil.addStateDrawableRes(context, 2131165698, stateListDrawable3, View.PRESSED_ENABLED_STATE_SET, 2131165697), context, stateListDrawable3);
            buttonCreateStateButton3.setTextSize(0, (float) GameStateHelper.buttonTextSize);
            buttonCreateStateButton3.setTextColor(-16777216);
            buttonCreateStateButton3.setPadding(0, 0, 0, 0);
            buttonCreateStateButton3.setGravity(17);
            buttonCreateStateButton3.setText(GameStateHelper.getResString(2131624260));
            buttonCreateStateButton3.setOnClickListener(new PanelClickListener(this, 3));
            addView(buttonCreateStateButton3, new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 55) / 320, (ScreenMetrics.screenWidth * 27) / 320, (ScreenMetrics.screenWidth * 250) / 320, LayoutUtil.scaleOffset(ScreenMetrics.screenWidth, 4, 320, rowTop)));
        }
        ImageView imageViewCreateImageView = ViewFactory.createImageView(context, 2131167806);
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 306) / 320, (ScreenMetrics.screenWidth * 36) / 320, (ScreenMetrics.screenWidth * 7) / 320, rowTop);
        // Example at width 320 with topOffset 0: ROW_HEIGHT is 36 and rowTop is 52, so the input
        // row covers 52 to 88 and the header is moved to 88.
        if (mode == 0 || mode == 1) {
            layoutParams.y += ROW_HEIGHT;
        }
        addView(imageViewCreateImageView, layoutParams);
        TextView textView4 = new TextView(context);
        textView4.setTextColor(-16777216);
        textView4.setTextSize(0, (float) GameStateHelper.bodyTextSize);
        AbsoluteLayout.LayoutParams layoutParams2 = new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.screenWidth * 12) / 320, LayoutUtil.scaleOffset(ScreenMetrics.screenWidth, 4, 320, rowTop));
        if (mode == 0 || mode == 1) {
            layoutParams2.y += ROW_HEIGHT;
        }
        addView(textView4, layoutParams2);
        // Modes 0, 2 and 3 share one left label text; any mode outside 0 to 3 leaves it empty.
        switch (mode) {
            case 0:
                textView4.setText(GameStateHelper.getResString(2131625017));
                break;
            case 1:
                textView4.setText(GameStateHelper.getResString(2131624259));
                break;
            case 2:
                textView4.setText(GameStateHelper.getResString(2131625017));
                break;
            case 3:
                textView4.setText(GameStateHelper.getResString(2131625017));
                break;
        }
        TextView textView5 = new TextView(context);
        ViewFactory.setTextWithColor(2131626513, textView5, -16777216);
        textView5.setTextSize(0, GameStateHelper.bodyTextSize);
        // The right label's x is 273/320 of the width; in modes 0 and 1 it moves down with the
        // header row.
        AbsoluteLayout.LayoutParams layoutParams3 = new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.screenWidth * 273) / 320, LayoutUtil.scaleOffset(ScreenMetrics.screenWidth, 4, 320, rowTop));
        if (mode == 0 || mode == 1) {
            layoutParams3.y += ROW_HEIGHT;
        }
        addView(textView5, layoutParams3);
        this.layout = new AbsoluteLayout(context);
        // listHeight keeps the unshrunk value. setItems subtracts ROW_HEIGHT from it again, but
        // only for modes 0 and 1.
        this.listHeight = ViewFactory.scaleSubtractFrom(ScreenMetrics.screenWidth, 89, 320, ScreenMetrics.screenHeight, topOffset);
        AbsoluteLayout.LayoutParams layoutParams4 = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 306) / 320, this.listHeight, (ScreenMetrics.screenWidth * 7) / 320, LayoutUtil.scaleOffset(ScreenMetrics.screenWidth, 83, 320, topOffset));
        // For example, with listHeight 400 and ROW_HEIGHT 36, the container is 364 high and starts
        // 36 lower, and setItems later gives the ListView the same 364.
        if (mode == 0 || mode == 1) {
            layoutParams4.height -= ROW_HEIGHT;
            layoutParams4.y += ROW_HEIGHT;
        }
        addView(this.layout, layoutParams4);
    }
}
