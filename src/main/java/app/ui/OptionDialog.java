/*
 * Builds a list-choice dialog as absolutely positioned children: a full-screen tap catcher, a
 * background group, a bold centered title, an optional sprite, an optional close button and a
 * scrollable column of item rows. Three constructors lay this out in different ways: rows in a
 * ScrollView via fillItemRows, a ListView fed by ItemListAdapter, or a message area above the
 * rows. Layout sizes are fractions of a 320-wide reference scaled by ScreenMetrics.width. The
 * selection accessors read selectedIndex against the parallel arrays itemNames, itemValues and
 * itemData. findItemView depends on the container id 10001 and on fillItemRows giving each row its
 * index as id.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import androidx.appcompat.widget.ListScrollListener;
import app.entity.Sprite;
import app.game.GameStateHelper;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;
import caltetec.android.main.HDImage;
import caltetec.android.view.ScrollForeverTextView;
import caltetec.android.view.TextView_MMO2;

public class OptionDialog extends RegionLayout {
    /**
     * Item names copied in by the title-and-names constructor. The adapter gets a clone, so later
     * changes to this list do not reach the adapter's list.
     */
    public final ArrayList items = new ArrayList();
    public ItemListAdapter adapter = null;
    public ListView listView = null;
    /**
     * Passed to listView.setSelection as the starting list position; it is still 0 when the
     * title-and-names constructor reads it.
     */
    public int scrollOffset = 0;
    public int lastSelected = 0;
    public LinearLayout listContainer;
    public ScrollView scrollView;
    public String[] itemNames;
    public String title;
    public boolean[] itemEnabled;
    public int[] itemValues;
    public Object[] itemData = null;
    /** The view that opened the dialog (GameStateHelper sets it). */
    public app.game.GameView parentView;

    public ImageView closeIcon;
    /**
     * -1 means nothing is selected. Every accessor except getSelectedName checks the range before
     * using it.
     */
    public int selectedIndex = -1;
    public int[] itemIcons;
    public Paint paint;
    /**
     * 6 units on the 320-wide reference, so a 640-pixel-wide screen gives 12. The message area
     * adds it to its left and top offsets.
     */
    public final int padding = ScreenMetrics.width * 6 / 320;
    public static androidx.appcompat.app.OptionRowHolder sharedDialog = null;
    /**
     * Shifting right by one halves the full height, so 960 becomes 480. The constructors use this
     * as the dialog's height before subtracting their offset.
     */
    public static final short halfHeight = (short) (ScreenMetrics.fullHeight >> 1);
    public static final int textSize = GameStateHelper.itemTextSize;
    /**
     * 224/320 of the screen width, so 640 gives 448. The measuring loops and the icon rows in
     * fillItemRows use this text width.
     */
    public static final int maxTextWidth = ScreenMetrics.width * 224 / 320;
    /**
     * When true, dispatchTouchEvent drops ACTION_MOVE events.
     */
    public boolean touchLocked = false;
    public int itemCount = 0;
    public int listHeight;
    /**
     * Reset and summed again on every fillItemRows call, one row height per item.
     */
    public int contentHeight = 0;
    /**
     * Reassigned on each addView, so it holds the layout params of the last child added.
     */
    public AbsoluteLayout.LayoutParams params = null;
    public Context context;
    public Object tag;

    public OptionDialog(Context context, short width) {
        super(context, width);
    }

    /**
     * Both pairs of getters return the same two arrays. Pressed-and-enabled selects the "pressed"
     * drawable and plain enabled selects the normal one.
     */
    public static int[] getPressedStateSet() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] getEnabledStateSet() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    public static int[] getPressedStates() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] getEnabledStates() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    @Override
    public void refresh() {}

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // swallow move events while touch is locked
        if (touchLocked && event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint) {}

    @Override
    public void prepare() {}

    /**
     * Precondition: selectedIndex must be a valid index into itemNames. There is no range check,
     * so the default -1 throws ArrayIndexOutOfBoundsException.
     */
    public String getSelectedName()
    {
        return itemNames[selectedIndex];
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * Returns null when itemData is absent or selectedIndex lies outside it, which includes the
     * default -1.
     */
    public final Object getSelectedData()
    {
        if (itemData == null) return null;

        if (selectedIndex >= 0 && selectedIndex < itemData.length) {
            return itemData[selectedIndex];
        }
        return null;
    }

    /**
     * Returns 0 both as the fallback and for a stored 0, so callers cannot tell those cases apart.
     */
    public final int getSelectedValue()
    {
        if (itemValues == null) return 0;

        if (selectedIndex >= 0 && selectedIndex < itemValues.length) {
            return itemValues[selectedIndex];
        }
        return 0;
    }

    /**
     * Returns the row view of the given item, looked up inside the item list container.
     */
    public final View findItemView(int index) {
        if (itemNames != null && scrollView != null && index >= 0 && index < itemNames.length) {
            // 10001 is the id the constructors give the row container inside scrollView.
            View list = scrollView.findViewById(10001);
            if (list == null) {
                return null;
            }
            // fillItemRows sets each row's id to its item index, so the index doubles as the view
            // id.
            return list.findViewById(index);
        }
        return null;
    }

    /**
     * Adds a screen-sized image view at 0,0 and also stores context, which the title-and-names
     * constructor later reads for its adapter and ListView. It is added before everything else, so
     * it lies under the dialog and gets taps that land outside it. Those taps go to
     * ButtonClickListener(25).
     */
    public void addCloseIcon(Context context)
    {
        this.closeIcon = new ImageView(context);
        this.context = context;
        this.closeIcon.setImageResource(2131165777);
        params = new AbsoluteLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.fullHeight, 0, 0);
        this.closeIcon.setOnClickListener(new ButtonClickListener(25));
        addView(this.closeIcon, params);
    }

    public static OptionDialog create(Context context, short width, String[] itemNames, boolean addCloseIcon, String title, boolean[] enabledFlags) {
        // The icon array is all zero, so no row gets an icon or the narrower icon text width. No
        // sprite is passed.
        int[] itemIcons = new int[itemNames.length];
        return new OptionDialog(context, width, itemNames, itemIcons, addCloseIcon, title, enabledFlags, null);
    }

    /**
     * Dialog with a title, an optional close button and a list of items.
     */
    public OptionDialog(Context context, short width, String[] itemNames, int[] itemIcons, boolean addCloseIcon, String title, boolean[] enabledFlags, Sprite sprite)
    {
        super(context, width);
        // 88888 is the dialog's view id.
        setId(88888);

        this.itemIcons = itemIcons;
        itemCount = itemNames.length;
        this.itemNames = itemNames;
        itemEnabled = enabledFlags;
        // Null flags mean every item is enabled and clickable.
        if (enabledFlags == null)
        {
            itemEnabled = new boolean[itemNames.length];
            for (int i = 0; i < this.itemNames.length; i++)
            {
                itemEnabled[i] = true;
            }
        }

        paint = new Paint();
        paint.setTextSize(GameStateHelper.measureTextSize);
        // item height
        int itemHeight = ScreenMetrics.width * 39 / 320;
        for (int i = 0; i < itemCount; i++) {
            String itemName = GameStateHelper.stripHtml(this.itemNames[i]);
            int textWidth = ScreenMetrics.getTextWidth(itemName, paint);
            int itemIcon = this.itemIcons[i];
            int availableWidth = maxTextWidth;
            if (itemIcon != 0) {
                availableWidth = LayoutUtil.subtractScaled(ScreenMetrics.width, 20, 320, availableWidth);
            }
            int lines = textSize * textWidth / availableWidth;
        }
        int offset;
        // Fewer than four items push the dialog down by (5 - itemCount) row heights and shorten it
        // by the same amount. For example, at width 320 two items give 3 * 39 = 117.
        if (itemCount < 4)
        {
            offset = (5 - itemCount) * itemHeight;
        }
        else
        {
            offset = 0;
        }

        // Runs first so the tap catcher sits beneath every later child.
        addCloseIcon(context);
        StateListDrawable buttonbg = new StateListDrawable();
        short centerX = ScreenMetrics.centerX;
        int halfDialogWidth = DialogView.sWidth / 2;
        int left = centerX - halfDialogWidth;
        int dialogWidth = LayoutUtil.subtractScaled(ScreenMetrics.width, 26, 320, ScreenMetrics.width);
        ViewGroup group = ViewFactory.createLinearLayout(context, 2131165439, 1);
        short dialogHeight = halfHeight;
        // Top sits at mid-screen plus offset and the height is halfHeight minus offset. The bottom
        // edge is therefore height/2 + fullHeight/2 whatever the offset is.
        int top = ScreenMetrics.height / 2 + offset;
        addView(group, params = new AbsoluteLayout.LayoutParams(dialogWidth, dialogHeight - offset, left, top));

        paint.setTextSize(GameStateHelper.measureTextSize);
        TextView titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.titleTextSize);
        titleTextView.setSingleLine(true);
        titleTextView.setTextColor(ScreenMetrics.toArgb32(2692104));
        String titleText;
        // A null title becomes empty, so measuring and concatenation always get a string.
        if (title == null) {
            titleText = "";
        } else {
            titleText = title;
        }
        // Width is measured at measureTextSize, not titleTextSize. It centers the title at centerX
        // minus half that width.
        int textWidth = ScreenMetrics.getTextWidth(titleText, paint);
        int textHeight = ScreenMetrics.getTextHeight(titleText, paint);
        String boldTitle = ViewFactory.concatStrings("<b>", titleText, "</b>");
        titleTextView.getPaint().setFakeBoldText(true);
        titleTextView.setText(Html.fromHtml(boldTitle));
        int titleLeft = ScreenMetrics.centerX - textWidth / 2;
        // Places the title half a text height below the dialog's top edge.
        int titleTop = textHeight / 2 + (ScreenMetrics.height / 2 + offset);
        addView(titleTextView, params = new AbsoluteLayout.LayoutParams(-2, -2, titleLeft, titleTop));

        if (sprite != null) {
            ImageView im = new ImageView(context);
            Bitmap spritemap = ScreenMetrics.createHDSpriteBitmap(sprite);
            if (spritemap != null) {
                im.setImageBitmap(spritemap);
                int hdScale = HDImage.scale;
                // Divides by the HD scale before screen scaling, so the integer division truncates
                // first. For example, a 64-pixel bitmap at scale 2 on a 640-wide screen gives 32 *
                // 640 / 320 = 64.
                int width2 = spritemap.getWidth() / hdScale * ScreenMetrics.width / 320;
                int height2 = spritemap.getHeight() / hdScale * ScreenMetrics.width / 320;
                int x = LayoutUtil.addScaled(ScreenMetrics.width, 16, 320, left);
                // Subtracting half the sprite's unscaled height centers it vertically on the
                // dialog's top edge.
                int y = ScreenMetrics.height / 2 + offset - spritemap.getHeight() / hdScale / 2;
                addView(im, params = new AbsoluteLayout.LayoutParams(width2, height2, x, y));
            }
        }

        if (addCloseIcon)
        {
            View closeIcon = new TextDrawButton(context);

            Drawable over = getResources().getDrawable(2131165655);
            // The pressed state is added before the plain enabled state. StateListDrawable picks
            // the first match, so in the other order the pressed drawable would never show.
            buttonbg.addState(getPressedStateSet(), over);
            Drawable back = getResources().getDrawable(2131165654);
            buttonbg.addState(getEnabledStateSet(), back);
            closeIcon.setBackgroundDrawable(buttonbg);
            closeIcon.setSoundEffectsEnabled(false);
            closeIcon.setOnClickListener(new LayoutClickListener(this, 1));

            int size = ScreenMetrics.width * 35 / 320;
            int width2 = ScreenMetrics.width * 29 / 320;

            int x = ScreenMetrics.centerX - halfDialogWidth;
            // Sits 250 reference units right of the dialog's left edge and 9 below its top, 35 by
            // 29 units in size.
            x = LayoutUtil.addScaled(ScreenMetrics.width, 250, 320, x);
            int y = ScreenMetrics.height / 2 + offset;
            y = LayoutUtil.addScaled(ScreenMetrics.width, 9, 320, y);
            addView(closeIcon, params = new AbsoluteLayout.LayoutParams(size, width2, x, y));
        }

        this.scrollView = new ScrollView(context);
        this.scrollView.setHorizontalScrollBarEnabled(false);
        this.scrollView.setVerticalScrollBarEnabled(false);

        LinearLayout dialog = new LinearLayout(context);
        dialog.setOrientation(1);
        // This id is what findItemView looks up.
        dialog.setId(10001);

        // Returns the summed row height, itemCount times the row height.
        int heightSum = fillItemRows(context, dialog);

        this.listHeight = heightSum;
        // For four or more items, offset becomes -5 and the threshold -20, so any list takes the
        // 80% height. For two items at width 320, offset is 112, the threshold 448 and heightSum
        // 72, so the else branch runs.
        offset -= 5;

        if (heightSum > offset * 4)
        {
            // Integer division first: a dialogHeight of 480 gives 48 * 8 = 384.
            this.listHeight = dialogHeight / 10 * 8;
        }
        else
        {
            this.listHeight = LayoutUtil.addScaled(itemCount * 5, ScreenMetrics.width, 320, heightSum);
        }
        this.scrollView.addView(dialog);

        // -1 is MATCH_PARENT, so the scroll view spans the group's width. Only its height is
        // capped.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, this.listHeight);
        layoutParams.setMargins(0, ScreenMetrics.width * 30 / 320, 0, ScreenMetrics.width * 31 / 320);
        group.addView(this.scrollView, layoutParams);
    }

    /**
     * Leaves itemIcons and itemEnabled unset and shows items through a ListView and
     * ItemListAdapter rather than fillItemRows.
     */
    public OptionDialog(Context context, String title, String[] itemNames) {
        super(context, (short) 7);

        this.itemCount = itemNames.length;
        this.itemNames = itemNames;

        paint = new Paint();
        paint.setTextSize(GameStateHelper.measureTextSize);
        // item height
        int itemHeight = ScreenMetrics.width * 41 / 320;
        for (int i = 0; i < itemCount; i++) {
            String itemName = GameStateHelper.stripHtml(this.itemNames[i]);
            int textWidth = ScreenMetrics.getTextWidth(itemName, paint);
            int lines = textSize * textWidth / maxTextWidth;
        }

        StateListDrawable buttonbg = new StateListDrawable();

        int offset = 0;
        if (itemCount < 4)
        {
            // Same shift as the other constructor but with a 41-unit row height. At width 320, one
            // item gives 4 * 41 = 164.
            offset = (5 - itemCount) * itemHeight;
        }

        // Sets this.context, which the adapter and ListView below read, so it must run before
        // them.
        addCloseIcon(context);

        short centerX = ScreenMetrics.centerX;
        int halfDialogWidth = DialogView.sWidth / 2;
        int dialogWidth = LayoutUtil.subtractScaled(ScreenMetrics.width, 26, 320, ScreenMetrics.width);
        ViewGroup group = ViewFactory.createLinearLayout(context, 2131165439, 1);
        short dialogHeight = halfHeight;
        int top = ScreenMetrics.height / 2 + offset;
        this.addView(group, params = new AbsoluteLayout.LayoutParams(dialogWidth, dialogHeight - offset, centerX - halfDialogWidth, top));

        // Holds the ListView. It is added to the group at the end with a fixed 80% height.
        this.listContainer = new LinearLayout(context);

        paint.setTextSize(GameStateHelper.measureTextSize);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.titleTextSize);
        textView.setSingleLine(true);
        textView.setTextColor(ScreenMetrics.toArgb32(2692104));
        int textWidth = ScreenMetrics.getTextWidth(title, paint);
        int textHeight = ScreenMetrics.getTextHeight(title, paint);

        String boldTitle = ViewFactory.concatStrings("<b>", title, "</b>");

        textView.getPaint().setFakeBoldText(true);
        textView.setText(Html.fromHtml(boldTitle));
        int left = ScreenMetrics.centerX - textWidth / 2;
        int titleTop = textHeight / 2 + (ScreenMetrics.height / 2 + offset);
        this.addView(textView, this.params = new AbsoluteLayout.LayoutParams(-2, -2, left, titleTop));

        View closeIcon = new TextDrawButton(context);
        Drawable over = getResources().getDrawable(2131165655);
        buttonbg.addState(getPressedStates(), over);
        Drawable back = getResources().getDrawable(2131165654);
        buttonbg.addState(getEnabledStates(), back);
        closeIcon.setBackgroundDrawable(buttonbg);
        closeIcon.setSoundEffectsEnabled(false);
        closeIcon.setOnClickListener(new LayoutClickListener(this, 2));

        int size = ScreenMetrics.width * 35 / 320;
        int width2 = ScreenMetrics.width * 29 / 320;
        int x = ScreenMetrics.centerX - halfDialogWidth;
        x = LayoutUtil.addScaled(ScreenMetrics.width, 250, 320, x);
        int y = ScreenMetrics.height / 2 + offset;
        y = LayoutUtil.addScaled(ScreenMetrics.width, 9, 320, y);
        addView(closeIcon, params = new AbsoluteLayout.LayoutParams(size, width2, x, y));

        Vector names = new Vector();

        // The names go through a Vector and then into items after clear(). Each cast to String
        // holds because every element comes from a String array.
        for (int i = 0; i < itemNames.length; ++i) {
            names.add(itemNames[i]);
        }

        this.items.clear();

        int count = names.size();

        for (int i = 0; i < count; ++i) {
            this.items.add((String) names.get(i));
        }

        // A shallow ArrayList clone: the adapter gets its own list holding the same strings.
        ArrayList itemsCopy = (ArrayList) this.items.clone();
        Context adapterContext = this.context;
        this.adapter = new ItemListAdapter(this, adapterContext, itemsCopy, 11);
        Context listContext = this.context;
        this.listView = new ListView(listContext);
        this.listView.setDividerHeight(0);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.setAdapter(this.adapter);
        this.listView.setSelection(this.scrollOffset);
        this.listView.setOnScrollListener(new ListScrollListener(this, 12));

        // Width and margins match the row layout in fillItemRows, so both dialog kinds line up.
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ScreenMetrics.width * 270 / 320, -1);
        listParams.setMargins(ScreenMetrics.width * 12 / 320, ScreenMetrics.width * 5 / 320, ScreenMetrics.width * 10 / 320, 0);
        this.listContainer.addView(this.listView, listParams);

        // listHeight is still 0 here. With four or more items the threshold is -20 and the 80%
        // branch runs. With fewer items the positive threshold sends it to the else branch.
        int heightSum = this.listHeight;
        offset = offset - 5;

        if (heightSum > offset * 4) {
            this.listHeight = dialogHeight / 10 * 8;
        } else {
            this.listHeight = LayoutUtil.addScaled(this.itemCount * 5, ScreenMetrics.width, 320, heightSum);
        }

        // The container always takes 80% of dialogHeight. The listHeight computed above is only
        // stored.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, dialogHeight / 10 * 8);
        int verticalMargin = ScreenMetrics.width * 30 / 320;
        layoutParams.setMargins(0, verticalMargin, 0, verticalMargin);
        group.addView(this.listContainer, layoutParams);
    }

    /**
     * Adds one row per item to parent and returns the total height. Requires itemIcons and
     * itemEnabled to hold at least itemCount entries and paint to be set. For example, three rows
     * on a 640-wide screen give 3 * 72 = 216.
     */
    public final int fillItemRows(Context context, LinearLayout parent) {
        contentHeight = 0;
        int height = ScreenMetrics.width * 36 / 320;
        new Button(context);
        for (int i = 0; i < itemCount; i++)
        {
            int width = ScreenMetrics.getTextWidth(GameStateHelper.stripHtml(itemNames[i]), paint);
            int textWidth = LayoutUtil.subtractScaled(ScreenMetrics.width, 94, 320, ScreenMetrics.width);
            if (itemIcons[i] != 0) {
                textWidth = LayoutUtil.subtractScaled(ScreenMetrics.width, 20, 320, maxTextWidth);
            }
            int lines = width / textWidth;

            // rows are found again by their index, see findItemView
            LinearLayout _this_inner = new LinearLayout(context);
            // Row ids equal item indices so findItemView can find a row by index.
            _this_inner.setId(i);
            _this_inner.setOrientation(LinearLayout.HORIZONTAL);

            StateListDrawable buttonbg = new StateListDrawable();

            Drawable over = getResources().getDrawable(2131165702);
            buttonbg.addState(getPressedStateSet(), over);
            Drawable back = getResources().getDrawable(2131165701);
            buttonbg.addState(getEnabledStateSet(), back);

            _this_inner.setBackgroundDrawable(buttonbg);

            // Disabled rows keep the same background but get no click listener, so taps on them do
            // nothing.
            if (itemEnabled[i]) {
                _this_inner.setSoundEffectsEnabled(false);
                _this_inner.setOnClickListener(new LayoutClickListener(this, 0));
            }

            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ScreenMetrics.width * 270 / 320, height);
            linearLayoutParams.setMargins(ScreenMetrics.width * 12 / 320, ScreenMetrics.width * 5 / 320, ScreenMetrics.width * 10 / 320, 0);

            parent.addView(_this_inner, linearLayoutParams);

            // A null name leaves its row without a label, but the row still counts toward the
            // returned height.
            if (itemNames[i] != null)
            {
                ScrollForeverTextView label = new ScrollForeverTextView(context, 0);
                label.setText(Html.fromHtml(GameStateHelper.convertColorTags(itemNames[i])));
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.itemTextSize);
                label.setTextColor(Color.BLACK);
                label.setFocusable(true);
                label.setSingleLine(true);
                label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // -1 makes the marquee repeat forever.
                label.setMarqueeRepeatLimit(-1);
                label.setGravity(Gravity.CENTER);

                int wAdj = ScreenMetrics.width * 20 / 320;
                label.setPadding(wAdj, 0, wAdj, 0);

                // Only positive ids get an icon.
                if (itemIcons[i] > 0) {
                    Paint iconPaint = new Paint();
                    iconPaint.setTextSize(GameStateHelper.iconTextSize);
                    int nameWidth = ScreenMetrics.getTextWidth(GameStateHelper.convertColorTags(itemNames[i]), iconPaint);

                    // Half the space left after the text within 255 - 20 reference units. At width
                    // 320 with a 100-pixel name this gives (255 - 20 - 100) / 2 = 67.
                    int left = (ScreenMetrics.width * 255 / 320 - ScreenMetrics.width * 20 / 320 - nameWidth) / 2;
                    int widthAdjust = LayoutUtil.subtractScaled(ScreenMetrics.width, 10, 320, left);
                    // This one icon keeps its right edge at left instead of the reduced value.
                    if (2131167540 == itemIcons[i])
                    {
                        widthAdjust = left;
                    }

                    Drawable icon = getResources().getDrawable(itemIcons[i]);
                    int posLeft = LayoutUtil.subtractScaled(ScreenMetrics.width, 27, 320, left);
                    int rightAdjust = ScreenMetrics.width * 23 / 320;
                    // Rect takes left, top, right and bottom. The bottom is 23 reference units.
                    Rect iconRect = new Rect(posLeft, 0, widthAdjust, rightAdjust);
                    icon.setBounds(iconRect);
                    // setCompoundDrawables uses the bounds set above, not the drawable's intrinsic
                    // size.
                    label.setCompoundDrawables(icon, null, null, null);
                }
                _this_inner.addView(label, new LinearLayout.LayoutParams(-1, -1));
            }

            contentHeight += height;
        }
        return contentHeight;
    }

    public OptionDialog(Context context, String message, String[] list, int[] iconall, String title, Sprite goodIcon) {
        // Every item is enabled here, and a message area sits above the rows.
        super(context, (short) 11);
        setId(88888);

        int margin = ScreenMetrics.width * 6 / 320;
        int marginTop = ScreenMetrics.width * 7 / 320;
        this.itemIcons = iconall;
        this.itemCount = list.length;
        this.itemNames = list;
        this.itemEnabled = null;
        this.itemEnabled = new boolean[list.length];
        for (int i = 0; i < this.itemNames.length; i++) {
            this.itemEnabled[i] = true;
        }

        paint = new Paint();
        int itemTextSize = textSize;
        paint.setTextSize(itemTextSize);
        for (int i = 0; i < itemCount; i++) {
            String itemName = GameStateHelper.stripHtml(this.itemNames[i]);
            int textWidth = ScreenMetrics.getTextWidth(itemName, paint);
            int availableWidth = maxTextWidth;
            if (this.itemIcons[i] != 0) {
                availableWidth = LayoutUtil.subtractScaled(ScreenMetrics.width, 20, 320, availableWidth);
            }
            int lines = textWidth * itemTextSize / availableWidth;
        }
        // The integer product is computed first, then multiplied by 3.6 and truncated. At width
        // 320, 41 * 3.6 = 147.6 becomes 147.
        int listAreaHeight = (int) (ScreenMetrics.width * 41 / 320 * 3.6);

        addCloseIcon(context);
        new StateListDrawable();

        int left = ScreenMetrics.centerX - DialogView.sWidth / 2;
        int dialogWidth = LayoutUtil.subtractScaled(ScreenMetrics.width, 26, 320, ScreenMetrics.width);
        ViewGroup group = ViewFactory.createLinearLayout(context, 2131165439, 1);
        int groupHeight = LayoutUtil.subtractScaled(ScreenMetrics.width, 100, 320, ScreenMetrics.fullHeight);
        // Unlike the other constructors, the top is fixed at 55 reference units and does not
        // depend on item count.
        int groupTop = ScreenMetrics.width * 55 / 320;
        this.addView(group, this.params = new AbsoluteLayout.LayoutParams(dialogWidth, groupHeight, left, groupTop));

        View banner = new ImageView(context);
        banner.setBackgroundResource(2131167883);
        int bannerInset = margin * 4;
        int sideInset = margin * 2;
        // The banner is inset by two margins on each side, 4 * 6 = 24 units narrower in total at
        // width 320.
        addView(banner, params = new AbsoluteLayout.LayoutParams(dialogWidth - bannerInset, ScreenMetrics.width * 34 / 320, left + sideInset, ScreenMetrics.width * 86 / 320));

        paint.setTextSize(GameStateHelper.measureTextSize);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.titleTextSize);
        textView.setSingleLine(true);
        textView.setTextColor(ScreenMetrics.toArgb32(2692104));
        String titleText;
        if (title == null) {
            titleText = "";
        } else {
            titleText = title;
        }
        int textWidth = ScreenMetrics.getTextWidth(titleText, paint);
        ScreenMetrics.getTextHeight(titleText, paint);

        String boldTitle = "<b>" + titleText + "</b>";

        textView.getPaint().setFakeBoldText(true);
        textView.setText(Html.fromHtml(boldTitle));
        int titleLeft = ScreenMetrics.centerX - textWidth / 2;
        int titleTop = ScreenMetrics.width * 92 / 320;
        this.addView(textView, this.params = new AbsoluteLayout.LayoutParams(-2, -2, titleLeft, titleTop));

        if (goodIcon != null) {
            ImageView im = new ImageView(context);
            Bitmap spritemap = ScreenMetrics.createHDSpriteBitmap(goodIcon);
            if (spritemap != null) {
                im.setImageBitmap(spritemap);
                int hdScale = HDImage.scale;
                int width = spritemap.getWidth() / hdScale * ScreenMetrics.width / 320;
                int height = spritemap.getHeight() / hdScale * ScreenMetrics.width / 320;
                // A sprite with either side above 100 pixels is shrunk to 80%, so 120 by 60
                // becomes 96 by 48.
                if (width > 100 || height > 100) {
                    width = width / 10 * 8;
                    height = height / 10 * 8;
                }
                int x = LayoutUtil.addScaled(ScreenMetrics.width, 26, 320, left);
                int y = ViewFactory.scaleSubtract(ScreenMetrics.width, 90, 320, height);
                addView(im, params = new AbsoluteLayout.LayoutParams(width, height, x, y));
            }
        }

        // message area
        ScrollView messageScroll = new ScrollView(context);
        messageScroll.setHorizontalScrollBarEnabled(false);
        messageScroll.setVerticalScrollBarEnabled(false);
        messageScroll.setBackgroundResource(2131167881);
        paint.setTextSize(GameStateHelper.measureTextSize);
        int messageWidth = ScreenMetrics.getTextWidth(TextView_MMO2.stripColorTags(message), paint);
        int messageLines = messageWidth / (ScreenMetrics.width - ScreenMetrics.width * 70 / 320);
        GameStateHelper.countLines(message);
        // Color tags are translated for the markup text view. The measurement above uses the
        // stripped text.
        String messageText = TextView_MMO2.translateColorTags(message);
        TextView_MMO2 messageView = new TextView_MMO2(context, null);
        messageView.setMarkupText(messageText);
        messageView.setTextColor(Color.BLACK);
        messageView.setTextSize(GameStateHelper.itemTextSize);
        messageView.getLineHeight();
        int messageAreaWidth = LayoutUtil.subtractScaled(ScreenMetrics.width, 33, 320, LayoutUtil.subtractScaled(ScreenMetrics.width, 50, 320, ScreenMetrics.width));
        params = new AbsoluteLayout.LayoutParams(messageAreaWidth, -2, margin + this.padding, marginTop + this.padding);
        int sidePadding = ScreenMetrics.width * 5 / 320;
        messageScroll.setPadding(sidePadding, ScreenMetrics.width * 34 / 320, sidePadding, ScreenMetrics.width * 13 / 320);
        messageScroll.addView(messageView, params);
        // Height is what remains of the full height after the group's 100-unit reduction, the
        // banner inset and the list area.
        int messageHeight = LayoutUtil.subtractScaled(ScreenMetrics.width, 13, 320, ScreenMetrics.fullHeight - ScreenMetrics.width * 100 / 320 - bannerInset - listAreaHeight);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(-1, messageHeight);
        messageParams.setMargins(sideInset, ScreenMetrics.width * 31 / 320, sideInset, 0);
        group.addView(messageScroll, messageParams);

        // set up the scroll view
        this.scrollView = new ScrollView(context);
        this.scrollView.setHorizontalScrollBarEnabled(true);
        this.scrollView.setVerticalScrollBarEnabled(false);

        LinearLayout dialog = new LinearLayout(context);
        dialog.setOrientation(1);
        dialog.setId(10001);

        // The returned height is not used; the list area's height comes from listAreaHeight
        // instead.
        fillItemRows(context, dialog);

        this.scrollView.addView(dialog);
        int listViewHeight = LayoutUtil.subtractScaled(ScreenMetrics.width, 5, 320, listAreaHeight);
        group.addView(this.scrollView, new LinearLayout.LayoutParams(-1, listViewHeight));

        final ImageView shadowImage = new ImageView(context);
        shadowImage.setBackgroundResource(2131168685);
    }
}
