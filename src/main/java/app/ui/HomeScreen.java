/*
 * Builds the game's popup panels as child views placed by absolute position inside a RegionLayout.
 * Most sizes and offsets are scaled from a 320-pixel design width by the pattern value *
 * screenWidth / 320. Each constructor passes a region code to the superclass and sets iconSize,
 * padding and rowHeight from that scaling. It then either lays out its own views or calls a shared
 * builder: buildView ends by storing the vertical list that addItemRows and addFooterButton append
 * to, so those calls must come after it, while buildContent builds the reminder panel. Buttons and
 * rows hold no logic here; each gets a listener object built with this panel (or a view) and an
 * integer code, and the listener decides what the tap means. The instance field layoutParams is
 * scratch reused by every step, and the static titleView and textScale are overwritten by each
 * buildContent call.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils.TruncateAt;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import caltetec.android.view.ScrollForeverTextView;
import caltetec.android.view.TextView_MMO2;
import app.entity.Sprite;
import app.game.CityState;
import app.game.Building;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.ImageHolder;
import app.game.Item;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.game.ScreenMetrics;
import app.game.UnitStats;
import app.layout.LayoutUtil;
import app.util.StringUtil;
import caltetec.android.main.HDImage;
import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

/**
 * Region codes passed to super vary by constructor: 57, 75, 295, 303, 304, 1024, 1025, 1026, or a
 * short supplied by the caller. Every constructor assigns the final fields iconSize, padding,
 * rowHeight and context itself, because Java requires a final instance field to be set exactly
 * once on each constructor path.
 */
public final class HomeScreen extends RegionLayout {
    /**
     * Assigned once in the static initializer as screenWidth * 32 / 320, so a 480-pixel-wide
     * screen gives 48; STATE_OPEN is given this same value.
     */
    public static final int STATE_LOCKED;
    /**
     * screenWidth * 11 / 320 from the static initializer; integer division truncates, so 480
     * pixels give 5280 / 320 = 16, not 16.5.
     */
    public static final int STATE_EMPTY;
    /**
     * screenWidth * 294 / 320, an offset close to the right edge of the screen: 320 pixels give
     * 294 and 480 pixels give 441.
     */
    public static final int LAYOUT_ALIGN_START;
    public static final int STATE_OPEN;
    /**
     * screenWidth * 42 / 320, the same formula each constructor uses for the instance field
     * iconSize, but fixed at class-load time instead of at construction.
     */
    public static final int ICON_SIZE;
    public static int flagCount = 0;
    /**
     * Overwritten by buildContent with the integer y that LayoutUtil.scalePos gives for the bottom
     * of the dialog frame. Being static, it keeps the value from the most recently built reminder
     * panel.
     */
    public static float textScale = 0.0F;
    /**
     * Static handle to the notice box that buildContent creates. Each buildContent call replaces
     * it, so it refers to the notice box of the last such panel built.
     */
    public static TextView titleView = null;
    /**
     * Kept so that methods called after construction, such as addFooterButton and addItemRows,
     * create their views with the same context the constructor received.
     */
    public final Context context;
    /**
     * Each constructor sets this to 42 * width / 320, so 63 on a 480-pixel screen. Several layouts
     * put the panel's top at half the screen height minus twice this value.
     */
    public final int iconSize;
    /**
     * 6 * width / 320, which is 9 on a 480-pixel screen. buildView uses multiples of it to inset
     * the item icon and its label from the box's right edge.
     */
    public final int padding;
    /**
     * 41 * width / 320, which is 61 on a 480-pixel screen after 61.5 is truncated. It is the
     * height of the footer button and of the action and button rows added to contentLayout.
     */
    public final int rowHeight;
    public Object tag;
    /**
     * Masked input limited to 10 characters, created only by the constructor that takes a title,
     * message and hint; the other constructors leave it null.
     */
    public HtmlImageEditText content;
    /**
     * Full-screen image set by addCloseIcon or initCloseButton, and replaced by some constructors.
     * Its click listener receives the taps that no view drawn above it takes.
     */
    public ImageView iconView;
    /**
     * List that addItemRows and addFooterButton append rows to. It stays null until a builder or
     * constructor creates it. buildContent makes it the horizontal strip of slot icons rather than
     * a vertical list.
     */
    public LinearLayout contentLayout;
    public String label="";
    /**
     * Scratch slot reused by almost every layout step: each step stores the params it builds here
     * before calling addView. After construction it holds whatever params were made last, not the
     * params of any particular view.
     */
    public AbsoluteLayout.LayoutParams layoutParams = null;
    /**
     * Width that buildView gives the resource icon when iconResId is non-zero. The description
     * area next to it starts at this width plus a 6/320 margin.
     */
    public static int ICON_WIDTH;
    public static int ICON_HEIGHT;
    /**
     * Region code that the constructor taking a Context, an Item and an int passes to super.
     */
    static final short M303STATE_OPEN = 303;
    /**
     * Region code passed to super by the constructor that takes only a Context and by the one that
     * takes a Context and an int level.
     */
    static final short M1024STATE_OPEN = 1024;
    public static int BASE_VALUE;
    public static int LIMIT_VALUE;
    /**
     * Design width that the later constructors divide by. It equals the literal 320 used
     * elsewhere, so x * width / fixedWidth is the same scaling.
     */
    private static final int fixedWidth=320;
    public static float scale;

    static {
        // Runs once at class load, so these constants keep the screen width known at that moment
        // even if ScreenConst.screenWidth changes later.
        short width = app.game.ScreenConst.screenWidth;
        // For a 480-pixel width: 480 * 294 / 320 = 441, 480 * 42 / 320 = 63, 480 * 11 / 320 = 16
        // and 480 * 32 / 320 = 48.
        LAYOUT_ALIGN_START = width * 294 / 320;
        ICON_SIZE = width * 42 / 320;
        STATE_EMPTY = width * 11 / 320;
        STATE_LOCKED = width * 32 / 320;
        // STATE_OPEN copies STATE_LOCKED rather than using its own ratio, so both constants hold
        // the same number.
        STATE_OPEN = STATE_LOCKED;
    }

    /**
     * Runs an ObjectAnimator on the view's alpha from 0 to 1 over 1500 ms, starting at once. The
     * view jumps to fully transparent when the animation starts, then rises to opaque. The
     * byte-type constructor calls it on most of its views for type 1.
     */
    public static void fadeIn(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F});
        objectAnimator.setDuration(1500L);
        objectAnimator.start();
    }

    /**
     * The byte passed is 1, so the panel takes the type-1 branch of the byte constructor: the
     * flash layer plus fade-in of the map, portrait and text.
     */
    public static HomeScreen create(Context context) {
        return new HomeScreen(context, (byte) 1);
    }

    /**
     * A Button is a View, so this reaches the constructor taking a Context, two Strings and a
     * View. That constructor places the button as a full-width row under the description and then
     * adds the footer button.
     */
    public static HomeScreen createWithButton(Context context, String title, String message, Button button) {
        return new HomeScreen(context, title, message, button);
    }

    /**
     * Reaches the constructor that passes value to buildView as the icon resource id, adds text as
     * a tappable action row, and ends with the footer button.
     */
    public static HomeScreen createWithText(Context context, short type, String title, String message, int value, String text) {
        return new HomeScreen(context, type, title, message, value, text);
    }

    /**
     * Reaches the constructor that passes value as the icon resource id, adds one tappable row per
     * item through addItemRows, and ends with the footer button.
     */
    public static HomeScreen createWithItems(Context context, short type, String title, String message, int value, String[] items) {
        return new HomeScreen(context, type, title, message, value, items);
    }

    /**
     * Builds a centred password prompt. It holds a bold title, a scrolling box with the message, a
     * masked field limited to 10 characters, the hint under that field, and two full-width buttons
     * that hand codes 15 and 16 to MenuClickListener9. The box height is estimated with
     * measureLines rather than taken from a measured layout.
     */
    public HomeScreen(Context context, String title, String message, String hint) {
        super(context, (short) 57);
        short width = app.game.ScreenConst.screenWidth;
        this.iconSize = width * 42 / 320;
        // titleGap and footerGap are only summed into panelHeight, which is used to centre the
        // panel and its title vertically.
        int titleGap = width * 14 / 320;
        int footerGap = width * 11 / 320;
        this.padding = width * 6 / 320;
        this.rowHeight = width * 41 / 320;
        this.label = "";
        this.context = context;
        new StateListDrawable();
        short baseWidth = app.game.ScreenConst.screenWidth;
        // Panel width comes from LayoutUtil.scaledDifference applied to the screen width with the
        // 26/320 ratio. innerWidth is computed the same way with 90/320.
        int panelWidth = LayoutUtil.scaledDifference(baseWidth, 26, 320, baseWidth);
        int inputHeight = baseWidth * 27 / 320;
        int innerWidth = LayoutUtil.scaledDifference(baseWidth, 90, 320, baseWidth);
        int scrollMarginLeft = baseWidth * 6 / 320;
        int margin = baseWidth * 7 / 320;
        int lineGap = baseWidth * 30 / 320;
        int innerLeft = baseWidth * 13 / 320;
        // Upper bound for the scroll box: the screen's centre y. It is lowered below when the text
        // needs less room.
        int contentHeight = app.game.ScreenConst.centerY;
        Paint paint = new Paint();
        int buttonHeight = this.rowHeight;
        paint.setTextSize(app.game.ResUtil.bodyTextSize);
        int headerHeight = this.iconSize;
        TextView_MMO2 messageView = new TextView_MMO2(context, null);
        messageView.setTextSize(app.game.ResUtil.contentTextSize);
        messageView.setTextColor(Color.rgb(45, 39, 15));
        messageView.setMarkupText(app.game.ResUtil.convertColorTags(message));
        TextView_MMO2 hintView = new TextView_MMO2(context, null);
        hintView.setTextSize(app.game.ResUtil.contentTextSize);
        hintView.setTextColor(Color.rgb(45, 39, 15));
        hintView.setMarkupText(app.game.ResUtil.convertColorTags(hint));
        // Estimates the lines for message and hint together, measured with the paint at
        // bodyTextSize as set above.
        int totalLines = measureLines(messageView.getText().toString() + hintView.getText().toString(), paint);
        // Needed height = 2 paddings + 2 margins + 2 line gaps + lines × line height. On a
        // 320-wide screen (padding 6, margin 7, lineGap 30) with 20-pixel lines and 5 lines this
        // is 12 + 14 + 60 + 100 = 186.
        int neededHeight = this.padding * 2 + (margin * 2 + (lineGap * 2 + messageView.getLineHeight() * totalLines));
        // Keeps the smaller of the estimated need and centerY. Text longer than the box scrolls
        // inside the fixed-height ScrollView.
        if (neededHeight <= contentHeight)
            contentHeight = neededHeight;
        // Room for the two full-width buttons below the content, one rowHeight each.
        int buttonsHeight = buttonHeight * 2;
        // Added before the panel so the full-screen backdrop lies under it; later children are
        // drawn on top and get touches first.
        addCloseIcon(context);
        int panelX = app.game.ScreenConst.centerX - panelWidth / 2;
        // Estimated total height, used only to place the panel and title vertically; the panel's
        // own height is wrap-content.
        int panelHeight = headerHeight + contentHeight + footerGap + buttonsHeight + titleGap;
        int halfHeight = panelHeight / 2;
        int counter = DialogView.sCounter;
        ViewGroup panel = ViewFactory.createLinearLayout(context, 2131167952, 1);
        // Top = centerY minus half the estimate, which centres the panel vertically when the
        // estimate matches its wrapped height. Height -2 is WRAP_CONTENT; the width is panelWidth.
        AbsoluteLayout.LayoutParams layoutParams1 = new AbsoluteLayout.LayoutParams(panelWidth, -2, panelX, app.game.ScreenConst.centerY - halfHeight);
        this.layoutParams = layoutParams1;
        addView(panel, layoutParams1);
        // Switches the measuring paint to the title size before the title is measured, because the
        // measured width drives the horizontal centring below.
        paint.setTextSize(app.game.ResUtil.titleMeasureTextSize);
        TextView textView = new TextView(context);
        textView.setTextSize(0, app.game.ResUtil.titleTextSize);
        textView.setSingleLine(true);
        textView.setTextColor(app.game.ScreenConst.toArgb32(2692104));
        int titleWidth = app.game.ScreenConst.getTextWidth(title, paint);
        int titleHeight = app.game.ScreenConst.getTextHeight(title, paint);
        String str = ViewFactory.concatStrings("<b>", title, "</b>");
        textView.getPaint().setFakeBoldText(true);
        textView.setText(Html.fromHtml(str));
        // Centres the title on its measured width and puts it at centerY − (panelHeight −
        // titleHeight) / 2. With centerY 240, panelHeight 300 and titleHeight 20 that is 240 − 140
        // = 100.
        AbsoluteLayout.LayoutParams layoutParams2 = new AbsoluteLayout.LayoutParams(-2, -2, app.game.ScreenConst.centerX - titleWidth / 2, app.game.ScreenConst.centerY - (panelHeight - titleHeight) / 2);
        this.layoutParams = layoutParams2;
        addView(textView, layoutParams2);
        // The scroll box wraps an AbsoluteLayout so the message, the field and the hint can be
        // placed at computed y offsets inside content that scrolls.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setBackgroundResource(2131167940);
        AbsoluteLayout absoluteLayout = new AbsoluteLayout(context);
        scrollView.addView(absoluteLayout);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, contentHeight);
        // The left margin is 6/320 of the width; the top, right and bottom margins are 7/320.
        scrollParams.setMargins(scrollMarginLeft, margin, margin, margin);
        panel.addView(scrollView, scrollParams);
        // The message is innerWidth wide, at innerLeft (13/320) and y 0 inside the scrolling area,
        // with wrap-content height.
        AbsoluteLayout.LayoutParams layoutParams3 = new AbsoluteLayout.LayoutParams(innerWidth, -2, innerLeft, 0);
        this.layoutParams = layoutParams3;
        absoluteLayout.addView(messageView, layoutParams3);
        InputFilter[] filters = new InputFilter[1];
        // Limits the entered text to 10 characters.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(10);
        filters[0] = lengthFilter;
        this.content = new HtmlImageEditText(context);
        this.content.setBackgroundResource(2131167527);
        // Two design pixels of padding on each side of the field.
        int inputPadding = app.game.ScreenConst.screenWidth * 2 / 320;
        this.content.setPadding(inputPadding, inputPadding, inputPadding, inputPadding);
        this.content.setSingleLine();
        // Shows the typed characters as dots instead of the real text.
        PasswordTransformationMethod transformationMethod = new PasswordTransformationMethod();
        this.content.setTransformationMethod(transformationMethod);
        this.content.setFilters(filters);
        int messageLines = measureLines(messageView.getText().toString(), paint);
        // The field sits one margin below the message's estimated bottom. With 20-pixel lines, a
        // 4-line message estimate and margin 7, inputTop = 87.
        int inputTop = messageView.getLineHeight() * messageLines + margin;
        AbsoluteLayout.LayoutParams layoutParams4 = new AbsoluteLayout.LayoutParams(innerWidth, inputHeight, innerLeft, inputTop);
        this.layoutParams = layoutParams4;
        absoluteLayout.addView(this.content, layoutParams4);
        // The hint starts lineGap below the field's top. The field's 27/320 height must stay under
        // lineGap (30/320) for the two not to overlap.
        AbsoluteLayout.LayoutParams layoutParams5 = new AbsoluteLayout.LayoutParams(innerWidth, -2, innerLeft, inputTop + lineGap);
        this.layoutParams = layoutParams5;
        absoluteLayout.addView(hintView, layoutParams5);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(2131167941);
        // Full-width divider image between the scroll box and the buttons.
        panel.addView(imageView, new LinearLayout.LayoutParams(-1, -2));
        // StateListDrawable uses the first state set that matches, and ENABLED_STATE_SET also
        // matches a pressed view. The pressed image is therefore added first; swapping the two
        // addState calls would hide the pressed look.
        StateListDrawable newDrawable = new StateListDrawable();
        Drawable drawable11 = getResources().getDrawable(2131165702);
        int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
        newDrawable.addState(pressedState, drawable11);
        Drawable drawable12 = getResources().getDrawable(2131165701);
        int[] enabledState = View.ENABLED_STATE_SET;
        newDrawable.addState(enabledState, drawable12);
        Button button = new Button(context);
        button.setText(app.game.ResUtil.getResString(2131624508));
        button.setTextColor(-16777216);
        button.setTextSize(0, app.game.ResUtil.buttonTextSize);
        button.setBackgroundDrawable(newDrawable);
        // Code 15 tells the shared listener that the first of this dialog's buttons was tapped;
        // the second button passes 16.
        button.setOnClickListener(new MenuClickListener9(this, 15));
        panel.addView(button, new LinearLayout.LayoutParams(-1, -2));
        // The second button gets its own StateListDrawable, since one drawable instance tracks the
        // state of one view; sharing it would make both buttons light up together.
        StateListDrawable newDrawable2 = new StateListDrawable();
        newDrawable2.addState(pressedState, getResources().getDrawable(2131165702));
        newDrawable2.addState(enabledState, getResources().getDrawable(2131165701));
        Button button1 = new Button(context);
        button1.setText(app.game.ResUtil.getResString(2131624484));
        button1.setTextColor(-16777216);
        button1.setTextSize(0, app.game.ResUtil.buttonTextSize);
        button1.setBackgroundDrawable(newDrawable2);
        button1.setOnClickListener(new MenuClickListener9(this, 16));
        panel.addView(button1, new LinearLayout.LayoutParams(-1, -2));
    }

    // Number of text lines the string needs at the current text size, including line breaks.
    public static int measureLines(String text, Paint paint) {
        // Wrapped lines = measured text width / usable width, where usable width is the screen
        // width less 60/320 of it. A 320-wide screen gives 260, so text 600 pixels wide counts 2
        // wrapped lines after integer division.
        int lineCount, lines = app.game.ScreenConst.getTextWidth(text, paint) / (app.game.ScreenConst.screenWidth - 60 * app.game.ScreenConst.screenWidth / 320);
        int breaks = app.game.ResUtil.countLines(text);
        // A count from ResUtil.countLines above 3 is reduced by one; a count of 3 or less is used
        // as it is.
        if (breaks > 3)
            lineCount = breaks - 1;
        else
            lineCount = breaks;
        // Adds one line for each counted line beyond the first, plus 2 spare lines. With 2 wrapped
        // lines and a count of 5, lineCount is 4 and the result is 2 + 2 + 3 = 7; a count of 1
        // gives 2 + 2 = 4.
        if (lineCount - 1 > 0) {
            int total = 2 + lines + (lineCount - 1);
            return total;
        }
        return 2 + lines;
    }

    /**
     * The three RegionLayout hooks below are left empty: the panel is made of child views, which
     * draw and lay themselves out.
     */
    @Override
    public final void prepare() {
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {

    }

    @Override
    public final void refresh() {

    }

    /**
     * Appends a full-width button, rowHeight tall, to contentLayout. TextDrawButton draws its
     * label at an offset LayoutUtil computes from the label's measured size, and the button passes
     * code 14 to MenuClickListener9. contentLayout is used without a null check, so this must
     * follow a builder that creates it.
     */
    public final void addFooterButton() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable drawable = getResources().getDrawable(2131165702);
        stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, drawable);
        Drawable drawable2 = getResources().getDrawable(2131165701);
        stateListDrawable.addState(View.ENABLED_STATE_SET, drawable2);
        TextDrawButton drawButton = new TextDrawButton(this.context);
        drawButton.setTextColor(-16777216);
        Paint paint = new Paint();
        paint.setTextSize(app.game.ResUtil.labelTextSize);
        String str = app.game.ResUtil.getResString(2131624484);
        int textWidth = app.game.ScreenConst.getTextWidth(str, paint);
        int textHeight = app.game.ScreenConst.getTextHeight(str, paint);
        // LayoutUtil places the label inside a 270 by 36 design box using its measured width and
        // height. Those sizes must be measured at the same size the entry is drawn with,
        // labelTextSize.
        int x = LayoutUtil.centeredX(app.game.ScreenConst.screenWidth, 270, 320, textWidth, 2);
        int y = LayoutUtil.centeredY(app.game.ScreenConst.screenWidth, 36, 320, textHeight, 2);
        drawButton.addEntry(x, y, str, 2, 0, 16777215, app.game.ResUtil.labelTextSize, true);
        drawButton.setBackgroundDrawable(stateListDrawable);
        drawButton.setOnClickListener(new MenuClickListener9(this, 14));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, this.rowHeight);
        // Side margins of 12/320, matching the left margin of the item rows.
        int margin = app.game.ScreenConst.screenWidth * 12 / 320;
        layoutParams.setMargins(margin, 0, margin, 0);
        this.contentLayout.addView(drawButton, layoutParams);
    }

    public final void addItemRows(String[] items) {
        // Returns without changes when there is no list yet or the array is null or empty.
        if (this.contentLayout == null || items == null || items.length == 0)
            return;
        for (int i = 0; i < items.length; i++) {
            // One marquee row per item, in array order. Every row passes the same code 12 to its
            // listener.
            ScrollForeverTextView marqueeScrollTextView = new ScrollForeverTextView(this.context, 0);
            marqueeScrollTextView.setTextColor(-16777216);
            marqueeScrollTextView.setTextSize(0, app.game.ResUtil.buttonTextSize);
            marqueeScrollTextView.setSingleLine(true);
            marqueeScrollTextView.setGravity(17);
            marqueeScrollTextView.setText(items[i]);
            // A marquee scrolls only while its view is selected, hence setSelected(true). A repeat
            // limit of -1 loops it indefinitely, so long item names stay readable on a single
            // line.
            marqueeScrollTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            marqueeScrollTextView.setMarqueeRepeatLimit(-1);
            marqueeScrollTextView.setSelected(true);
            StateListDrawable newDrawable = new StateListDrawable();
            Drawable drawable1 = getResources().getDrawable(2131165702);
            int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
            newDrawable.addState(pressedState, drawable1);
            Drawable drawable2 = getResources().getDrawable(2131165701);
            int[] enabledState = View.ENABLED_STATE_SET;
            newDrawable.addState(enabledState, drawable2);
            marqueeScrollTextView.setBackgroundDrawable(newDrawable);
            marqueeScrollTextView.setOnClickListener(new MenuClickListener9(this, 12));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            // Margins of 12, 2, 10 and 8 design pixels (left, top, right, bottom), scaled to the
            // screen width.
            layoutParams.setMargins(app.game.ScreenConst.screenWidth * 12 / 320, app.game.ScreenConst.screenWidth * 2 / 320, app.game.ScreenConst.screenWidth * 10 / 320, app.game.ScreenConst.screenWidth * 8 / 320);
            this.contentLayout.addView(marqueeScrollTextView, layoutParams);
        }
    }

    /**
     * Covers the whole screen from (0, 0) with a tappable image whose listener gets code 14. Views
     * added after it are drawn above it and receive touches first, so callers choose what it
     * covers by when they call it. It also overwrites iconView and layoutParams.
     */
    public final void addCloseIcon(Context context) {
        this.iconView = new ImageView(context);
        this.iconView.setImageResource(2131165777);
        AbsoluteLayout.LayoutParams layoutParams1 = new AbsoluteLayout.LayoutParams(app.game.ScreenConst.screenWidth, app.game.ScreenConst.screenHeight, 0, 0);
        this.layoutParams = layoutParams1;
        this.iconView.setOnClickListener(new ActionClickListener7(14));
        addView(this.iconView, this.layoutParams);
    }

	/**
	 * Builds the reminder panel in one pass. It creates three bitmap slices for the frame, two
	 * toggles whose listeners each receive both views, two numeric fields, a notice box, a
	 * horizontal strip of slot icons built from GameState.profile.events, and a confirm button.
	 * Positions differ between GameState.layoutMode 1 and 2; in any other mode the views placed by
	 * the switches are created but not added.
	 */
	public final void buildContent(Context c) {
		// Maps a slot number to its icon view: key 1 for the default cell, and the event's slot
		// for each event cell. Every SingleSelectListener and the confirm listener share this one
		// map. A later event whose slot is already present replaces the earlier entry.
		HashMap<Integer, ImageView> hashmap = new HashMap<Integer, ImageView>();
		// right reminder switch, created first so the left one can refer to it
		final ImageView view_reminder_right = new ImageView(this.context);
		DisplayMetrics dm = new DisplayMetrics();
		MainActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(dm);

		short w_screen = app.game.ScreenMetrics.width;
		// Dialog width from LayoutUtil.scaleOffset; tw and tw_b are the 6/320 and 7/320 spacing
		// units used for the vertical offsets below.
		int dialogWidth = LayoutUtil.scaleOffset(w_screen, 26, 320, w_screen);
		int tw = w_screen * 6 / 320;
		int tw_b = w_screen * 7 / 320;
		int w_switch;
		int h_switch;
		Paint p = new Paint();
		new Canvas();
		// x of the dialog's left edge, centring it as centerX − width / 2. Every other x is
		// derived from it through LayoutUtil.scalePos.
		int leftMargin = app.game.ScreenMetrics.centerX - dialogWidth / 2;
		int count = DialogView.sCounter;

		// Decoded once and sliced twice: the top piece drops the bottom 50 pixels, and the bottom
		// piece is the last 35 pixels of the same bitmap.
		Bitmap bgTop = BitmapFactory.decodeResource(
				MainActivity.instance.getResources(), 2131165868);
		// createBitmap needs a positive height, so the bitmap must be taller than 50 pixels or
		// this throws IllegalArgumentException.
		Bitmap bgTop_s = Bitmap.createBitmap(bgTop, 0, 0, bgTop.getWidth(),
				bgTop.getHeight() - 50);

		Bitmap bgMid = BitmapFactory.decodeResource(
				MainActivity.instance.getResources(), 2131165871);

		// Start y = height − 35 and height = height − (height − 35) = 35; for a 200-pixel bitmap
		// that covers rows 165 to 199. A bitmap shorter than 35 pixels gives a negative y and
		// createBitmap throws.
		Bitmap bgDown_s = Bitmap.createBitmap(bgTop, 0,
				bgTop.getHeight() - 35,
				bgTop.getWidth(),
				bgTop.getHeight() - (bgTop.getHeight() - 35));

		ImageView dialogTop = new ImageView(c);
		dialogTop.setImageBitmap(bgTop_s);
		int dtwidth = bgTop_s.getWidth();
		int dtheight = bgTop_s.getHeight();
		int dtx = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 5, 320,
				leftMargin);
		// Top of the dialog: half the screen height minus twice iconSize plus five tw_b. On 320 by
		// 480 (iconSize 42, tw_b 7) that is 240 − 84 + 35 = 191.
		int dty = app.game.ScreenMetrics.height / 2 - iconSize * 2 + 5 * tw_b;
		this.addView(dialogTop, new AbsoluteLayout.LayoutParams(dtwidth,
				dtheight, dtx, dty));

		BitmapDrawable bgd = new BitmapDrawable(bgMid);
		View dialogMid = new ImageView(c);
		dialogMid.setBackground(bgd);
		int dmwidth = bgMid.getWidth();
		// The middle piece is stretched to 280/320 of the width in height, whatever the bitmap's
		// own height. The bottom slice is then placed that far below the middle piece's top.
		int dmheight = app.game.ScreenMetrics.width * 280 / 320;
		int dmx = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
				leftMargin);
		// This sum, the divideOffset result plus the top slice's height, is the y just under the
		// top slice. It is recomputed for almost every row below, and each row adds its own
		// scalePos offset of 40, 80, 125, 165, 170 or 250 design pixels.
		int dmy = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
				iconSize * 2, 5 * tw_b)
				+ bgTop_s.getHeight();
		this.addView(dialogMid, new AbsoluteLayout.LayoutParams(dmwidth,
				dmheight, dmx, dmy));

		BitmapDrawable bgdDown = new BitmapDrawable(bgDown_s);
		View dialogDown = new ImageView(c);
		dialogDown.setBackground(bgdDown);
		int dwidth = bgDown_s.getWidth();
		int dheight = app.game.ScreenMetrics.width * 10 / 320;
		int dx = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 5, 320,
				leftMargin);
		int dy = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
				iconSize * 2, 5 * tw_b)
				+ bgTop_s.getHeight();
		// Moves the bottom slice down by the scaled 280 design pixels that the middle piece is
		// tall.
		dy = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 280, 320, dy);
		this.addView(dialogDown, new AbsoluteLayout.LayoutParams(dwidth,
				dheight, dx, dy));

		int cilv = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
				iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
		// Stores the same y as the bottom slice into the static textScale.
		textScale = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 280,
				320, cilv);

		// view reminder

		StateListDrawable sd = new StateListDrawable();
		// The selected image is added before the plain enabled one, because StateListDrawable
		// takes the first match and a selected view also matches ENABLED_STATE_SET.
		Drawable d_i_checked = this.getResources().getDrawable(2131165735);
		int[] checked = View.ENABLED_SELECTED_STATE_SET;
		sd.addState(checked, d_i_checked);
		Drawable d_i_uncheck = this.getResources().getDrawable(2131165736);
		int[] uncheck = View.ENABLED_STATE_SET;
		sd.addState(uncheck, d_i_uncheck);
		final ImageView view_reminder_left = new ImageView(this.context);
		view_reminder_left.setBackgroundDrawable(sd);
		// The left toggle starts selected and the right one unselected. Each
		// ToggleSelectionListener gets the tapped view, the other view and an index: 0 for left, 1
		// for right.
		view_reminder_left.setSelected(true);
		view_reminder_left.setOnClickListener(new ToggleSelectionListener(
				view_reminder_left, view_reminder_right, 0));
		// Only layout modes 1 and 2 add the toggle, and they differ only in its x offset: 15 or 5
		// design pixels in from the dialog's inset edge.
		switch (GameState.layoutMode) {
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 26 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 15, 320, x1);
			int y1 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			this.addView(view_reminder_left,
					layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
							w_switch, x2, y1));
		}
			break;
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 26 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 5, 320, x1);
			int y1 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			this.addView(view_reminder_left,
					layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
							w_switch, x2, y1));
		}
			break;
		}

		// view switch open
		p.setTextSize(app.game.GameStateHelper.smallTextSize);
		// Bold label beside the left toggle that marquee-scrolls when longer than its box. Its
		// params use the same 100/320 value for both width and height.
		TextView f2_view_switch_open = new ScrollForeverTextView(this.context);
		f2_view_switch_open.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.game.GameStateHelper.mediumTextSize);
		f2_view_switch_open.setSingleLine(true);
		f2_view_switch_open.setTextColor(app.game.ScreenMetrics.toArgb32(594459));
		String str_switch_open = app.game.GameStateHelper
				.getResString(2131625468);
		f2_view_switch_open.getPaint().setFakeBoldText(true);
		app.game.ScreenMetrics.getTextWidth(str_switch_open, p);
		app.game.ScreenMetrics.getTextHeight(str_switch_open, p);
		f2_view_switch_open.setText(Html.fromHtml("<b>" + str_switch_open
				+ "</b>"));
		f2_view_switch_open.setSingleLine(true);
		f2_view_switch_open.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		f2_view_switch_open.setMarqueeRepeatLimit(-1);
		switch (GameState.layoutMode) {
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 60, 320, x1);
			// This row's y is computed directly, as six tw_b plus half the height less twice
			// iconSize plus the top slice's height, rather than through divideOffset.
			int y1 = tw_b * 6 + (app.game.ScreenMetrics.height / 2 - iconSize * 2)
					+ bgTop_s.getHeight();
			this.addView(f2_view_switch_open,
					layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
							w_switch, x2, y1));
		}
			break;
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 33, 320, x1);
			int y1 = tw_b * 6 + (app.game.ScreenMetrics.height / 2 - iconSize * 2)
					+ bgTop_s.getHeight();
			this.addView(f2_view_switch_open,
					layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
							w_switch, x2, y1));
		}
			break;
		}

		// view reminder right

		StateListDrawable sd_right = new StateListDrawable();
		// The right toggle uses its own StateListDrawable with the same two images, so its look
		// follows its own selection state.
		sd_right.addState(checked, this.getResources().getDrawable(2131165735));
		sd_right.addState(uncheck, this.getResources().getDrawable(2131165736));
		view_reminder_right.setBackgroundDrawable(sd_right);
		// Starts unselected, so exactly one of the two toggles is selected when the panel opens.
		view_reminder_right.setSelected(false);
		view_reminder_right.setOnClickListener(new ToggleSelectionListener(
				view_reminder_right, view_reminder_left, 1));
		switch (GameState.layoutMode) {
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 26 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 150, 320, x1);
			int y1 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			this.addView(view_reminder_right,
					layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
							w_switch, x2, y1));
		}
			break;
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 26 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 138, 320, x1);
			int y1 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			this.addView(view_reminder_right,
					layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
							w_switch, x2, y1));
		}
			break;
		}

		// view switch close

		p.setTextSize(app.game.GameStateHelper.smallTextSize);
		TextView f2_view_switch_close = new ScrollForeverTextView(this.context);
		f2_view_switch_close.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.game.GameStateHelper.mediumTextSize);
		f2_view_switch_close.setSingleLine(true);
		f2_view_switch_close
				.setTextColor(app.game.ScreenMetrics.toArgb32(594459));
		String str_switch_close = app.game.GameStateHelper
				.getResString(2131625925);
		f2_view_switch_close.getPaint().setFakeBoldText(true);
		app.game.ScreenMetrics.getTextWidth(str_switch_close, p);
		app.game.ScreenMetrics.getTextHeight(str_switch_close, p);
		f2_view_switch_close.setText(Html.fromHtml("<b>" + str_switch_close
				+ "</b>"));
		f2_view_switch_close.setSingleLine(true);
		f2_view_switch_close.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		f2_view_switch_close.setMarqueeRepeatLimit(-1);
		switch (GameState.layoutMode) {
		case 1: {
			// The close label's box is 120/320 wide and 100/320 tall, wider than the open label's
			// 100/320.
			w_switch = app.game.ScreenMetrics.width * 120 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 177, 320, x1);
			int y1 = tw_b * 6 + (app.game.ScreenMetrics.height / 2 - iconSize * 2)
					+ bgTop_s.getHeight();
			this.addView(f2_view_switch_close,
					layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
							h_switch, x2, y1));
		}
			break;
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 120 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 165, 320, x1);
			int y1 = tw_b * 6 + (app.game.ScreenMetrics.height / 2 - iconSize * 2)
					+ bgTop_s.getHeight();
			this.addView(f2_view_switch_close,
					layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
							h_switch, x2, y1));
		}
			break;
		}

		// current open time
		p.setTextSize(app.game.GameStateHelper.smallTextSize);
		// Row label 40 design pixels below the top slice. Mode 2 gives it 110/320 of width and
		// mode 1 only 60/320, because mode 1 starts the field beside it further left.
		TextView time_open1 = new ScrollForeverTextView(this.context);
		time_open1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.game.GameStateHelper.mediumTextSize);
		time_open1.setSingleLine(true);
		time_open1.setTextColor(app.game.ScreenMetrics.toArgb32(594459));
		String str_open1 = app.game.GameStateHelper
				.getResString(2131626170);
		time_open1.getPaint().setFakeBoldText(true);
		time_open1.setText(Html.fromHtml("<b>" + str_open1 + "</b>"));
		time_open1.setSingleLine(true);
		time_open1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		time_open1.setMarqueeRepeatLimit(-1);
		switch (GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 110 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 5, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 40, 320, y0);
			this.addView(time_open1, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 60 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 15, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 40, 320, y0);
			this.addView(time_open1, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		}

		// current open time_content
		final EditText timehour = new EditText(this.context);
		// Hours field: numeric input with white, centred text on the field drawable, and
		// RangeInputFilter(1, 100) as its only filter.
		timehour.setBackgroundDrawable(this.getResources().getDrawable(
				2131165636));
		timehour.setInputType(InputType.TYPE_CLASS_NUMBER);
		timehour.setTextColor(Color.WHITE);
		timehour.setGravity(Gravity.CENTER);
		InputFilter[] filters0 = new InputFilter[] { new RangeInputFilter(1,
				100) };
		timehour.setFilters(filters0);
		int editPadding = app.game.ScreenMetrics.width * 2 / 320;
		timehour.setPadding(editPadding, editPadding, editPadding, editPadding);
		timehour.setSingleLine();
		// Set after setInputType because setKeyListener replaces the listener that setInputType
		// installed. DigitsKeyListener(false, true) accepts digits and a decimal point but no
		// sign.
		timehour.setKeyListener(new DigitsKeyListener(false, true));
		switch (GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 97 / 320;
			h_switch = app.game.ScreenMetrics.width * 25 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 128, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 40, 320, y0);
			this.addView(timehour, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 105 / 320;
			h_switch = app.game.ScreenMetrics.width * 25 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 65, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 40, 320, y0);
			this.addView(timehour, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		}

		// view hour part
		p.setTextSize(app.game.GameStateHelper.smallTextSize);
		// Unit label that follows the hours field on the same 40-pixel row.
		TextView view_hour = new ScrollForeverTextView(this.context);
		view_hour.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.game.GameStateHelper.mediumTextSize);
		view_hour.setSingleLine(true);
		view_hour.setTextColor(app.game.ScreenMetrics.toArgb32(594459));
		String str_hour = app.game.GameStateHelper
				.getResString(2131624639);
		time_open1.getPaint().setFakeBoldText(true);
		view_hour.setText(Html.fromHtml("<b>" + str_hour + "</b>"));
		view_hour.setSingleLine(true);
		view_hour.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		view_hour.setMarqueeRepeatLimit(-1);
		switch (GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 50 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 230, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 40, 320, y0);
			this.addView(view_hour, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 65 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 180, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 40, 320, y0);
			this.addView(view_hour, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		}

		// view minute part
		p.setTextSize(app.game.GameStateHelper.smallTextSize);
		// Start of the second row, 80 design pixels below the top slice: a label, the minutes
		// field and a separator image.
		TextView view_minute = new ScrollForeverTextView(this.context);
		view_minute.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.game.GameStateHelper.mediumTextSize);
		view_minute.setSingleLine(true);
		view_minute.setTextColor(app.game.ScreenMetrics.toArgb32(594459));
		String str_minute = StringUtil.concat("<b>", app.game.GameStateHelper
				.getResString(2131626741), "</b>");
		view_minute.getPaint().setFakeBoldText(true);
		view_minute.setText(Html.fromHtml(str_minute));
		view_minute.setSingleLine(true);
		view_minute.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		view_minute.setMarqueeRepeatLimit(-1);
		switch (GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 110 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 5, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 80, 320, y0);
			this.addView(view_minute, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 50 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 15, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 80, 320, y0);
			this.addView(view_minute, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		}

		// current open time_content
		final EditText timeminute = new EditText(this.context);
		timeminute.setBackgroundDrawable(this.getResources().getDrawable(
				2131165636));
		timeminute.setInputType(InputType.TYPE_CLASS_NUMBER);
		timeminute.setTextColor(Color.WHITE);
		timeminute.setGravity(Gravity.CENTER);
		// The minutes field is set up like the hours field but filtered by RangeInputFilter(1,
		// 9999).
		InputFilter[] filters1 = new InputFilter[] { new RangeInputFilter(1,
				9999) };
		timeminute.setFilters(filters1);
		int editPadding1 = app.game.ScreenMetrics.width * 2 / 320;
		timeminute.setPadding(editPadding1, editPadding1, editPadding1, editPadding1);
		timeminute.setSingleLine();
		timeminute.setKeyListener(new DigitsKeyListener(false, true));
		switch (GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 135 / 320;
			h_switch = app.game.ScreenMetrics.width * 25 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 90, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 80, 320, y0);
			this.addView(timeminute, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 135 / 320;
			h_switch = app.game.ScreenMetrics.width * 25 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 65, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 80, 320, y0);
			this.addView(timeminute, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		}

		// line
		ImageView line_auto_cyc = LayoutUtil.createImageView(context, 2131167444);
		// Separator image at the end of the 80-pixel row, 35 by 25 design pixels.
		switch (GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 35 / 320;
			h_switch = app.game.ScreenMetrics.width * 25 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 235, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 80, 320, y0);
			this.addView(line_auto_cyc, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 35 / 320;
			h_switch = app.game.ScreenMetrics.width * 25 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 220, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 80, 320, y0);
			this.addView(line_auto_cyc, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		}

		// view hour part
		p.setTextSize(app.game.GameStateHelper.smallTextSize);
		TextView view_hour1 = new ScrollForeverTextView(this.context);
		view_hour1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.game.GameStateHelper.mediumTextSize);
		view_hour1.setSingleLine(true);
		view_hour1.setTextColor(app.game.ScreenMetrics.toArgb32(594459));
		String str_hour1 = StringUtil.concat("<b>", app.game.GameStateHelper
				.getResString(2131624642), "</b>");
		view_hour1.getPaint().setFakeBoldText(true);
		view_hour1.setText(Html.fromHtml(str_hour1));
		view_hour1.setSingleLine(true);
		view_hour1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		view_hour1.setMarqueeRepeatLimit(-1);
		switch (GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 110 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 5, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 125, 320, y0);
			this.addView(view_hour1, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 50 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 15, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 125, 320, y0);
			this.addView(view_hour1, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		}

		// view dialog show
		titleView = new TextView(this.context);
		// Notice box showing the first entry of GameState.profile.notices, or a fixed literal when
		// that list is empty. setTextSize(12) uses the default unit, scaled pixels, unlike the
		// pixel sizes of the other labels.
		titleView.setBackgroundResource(2131165636);
		titleView.setTextColor(Color.BLACK);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(12);
		if (GameState.profile.notices.size() > 0) {
		titleView.setText((CharSequence) GameState.profile.notices.get(0));
		}
		else
			titleView.setText("恭喜发财！新年快乐！");
		int titlePadding = app.game.ScreenMetrics.width * 2 / 320;
		titleView.setPadding(titlePadding, titlePadding, titlePadding, titlePadding);
		titleView.setSingleLine();
		switch (GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 135 / 320;
			h_switch = app.game.ScreenMetrics.width * 25 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 90, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 125, 320, y0);
			this.layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
					h_switch, x2, y1);
			this.addView(titleView, this.layoutParams);
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 135 / 320;
			h_switch = app.game.ScreenMetrics.width * 25 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 65, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 125, 320, y0);
			this.layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
					h_switch, x2, y1);
			this.addView(titleView, this.layoutParams);
		}
			break;
		}

		// line
		ImageView line_dialog_show = LayoutUtil.createImageView(context, 2131167466);
		// Tappable separator on the notice row that sends code 18 through ScreenClickListener. Its
		// params use 35/320 for both width and height.
		switch (GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 35 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 235, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 125, 320, y0);
			this.addView(line_dialog_show, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, w_switch, x2, y1));
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 35 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 220, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 125, 320, y0);
			this.addView(line_dialog_show, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, w_switch, x2, y1));
		}
			break;
		}
		line_dialog_show.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(c, 18));

		// view dialog show
		p.setTextSize(app.game.GameStateHelper.titleTextSize);
		// Dialog header, measured with titleTextSize and drawn at subTextSize.
		final TextView titleView_0 = new ScrollForeverTextView(this.context);
		titleView_0.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.game.GameStateHelper.subTextSize);
		titleView_0.setSingleLine(true);
		titleView_0.setTextColor(app.game.ScreenMetrics.toArgb32(16316671));
		String txt_smth = app.game.GameStateHelper
				.getResString(2131625082);
		titleView_0.getPaint().setFakeBoldText(true);
		int texkcw_0 = app.game.ScreenMetrics.getTextWidth(txt_smth, p);
		int texkch_0 = app.game.ScreenMetrics.getTextHeight(txt_smth, p);
		titleView_0.setText(Html.fromHtml("<b>" + txt_smth + "</b>"));
		titleView_0.setSingleLine(true);
		titleView_0.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleView_0.setMarqueeRepeatLimit(-1);
		// A header too wide for the dialog gets a fixed box dialogWidth − 16·tw wide, starting
		// 8·tw in from the left, so the marquee scrolls. Otherwise it is centred on its measured
		// width. With tw 6 and a 290-wide dialog the limit is 188, so a 200-pixel header gets a
		// 194-pixel box.
		if (texkcw_0 >= dialogWidth - tw * 17) {
			int ty_0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b)
					+ (app.game.ScreenMetrics.width * 32 / 320 - texkch_0) / 2 - 10;
			layoutParams = new AbsoluteLayout.LayoutParams(dialogWidth - tw * 16,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, tw * 8 + leftMargin, ty_0);
		} else {
			int tx_0 = app.game.ScreenMetrics.centerX - texkcw_0 / 2;
			int ty_0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b)
					+ (app.game.ScreenMetrics.width * 32 / 320 - texkch_0) / 2 - 10;
			layoutParams = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, tx_0, ty_0);
		}
		this.addView(titleView_0, layoutParams);

		// view auto cyc content
		p.setTextSize(app.game.GameStateHelper.smallTextSize);
		// Label for the slot strip, 165 design pixels below the top slice.
		TextView auto_cyc_content = new ScrollForeverTextView(this.context);
		auto_cyc_content.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.game.GameStateHelper.mediumTextSize);
		auto_cyc_content.setSingleLine(true);
		auto_cyc_content.setTextColor(app.game.ScreenMetrics.toArgb32(594459));
		String str_auto_cyc_content = StringUtil.concat("<b>",
				app.game.GameStateHelper.getResString(2131624641), "</b>");
		view_hour1.getPaint().setFakeBoldText(true);
		auto_cyc_content.setText(Html.fromHtml(str_auto_cyc_content));
		auto_cyc_content.setSingleLine(true);
		auto_cyc_content.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		auto_cyc_content.setMarqueeRepeatLimit(-1);
		switch (GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 75 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 5, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 165, 320, y0);
			this.addView(auto_cyc_content, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 50 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 15, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 165, 320, y0);
			this.addView(auto_cyc_content, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		}

		// The strip scrolls sideways with its scroll bars hidden.
		HorizontalScrollView scrollview = new HorizontalScrollView(this.context);
		scrollview.setHorizontalScrollBarEnabled(false);
		scrollview.setVerticalScrollBarEnabled(false);

		// add linear layout to the scrollview
		contentLayout = new LinearLayout(this.context);
		// The strip's content is a horizontal LinearLayout stored in contentLayout, so on this
		// panel contentLayout holds cells side by side instead of the vertical list other builders
		// make. The 5/320 right padding keeps the last cell off the strip's edge.
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setPadding(0, 0, app.game.ScreenMetrics.width * 5 / 320, 0);
		w_switch = app.game.ScreenMetrics.width * 180 / 320;
		h_switch = app.game.ScreenMetrics.width * 80 / 320;
		int cx1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
				leftMargin);
		int cx2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 65, 320, cx1);
		int cy0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
				iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
		int cy1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 165, 320, cy0);
		scrollview.addView(contentLayout, layoutParams = new AbsoluteLayout.LayoutParams(
				w_switch, h_switch, cx2, cy1));

		final ArrayList<Integer> array_image = new ArrayList<Integer>();
		LinearLayout view_content = new LinearLayout(this.context);
		// Each cell is 50 by 80 design pixels. The icon is 45 by 45, and event cells add a 50 by
		// 20 text line under it.
		int w_m = app.game.ScreenMetrics.width * 50 / 320;
		int h_m = app.game.ScreenMetrics.width * 80 / 320;
		LinearLayout.LayoutParams layout_module = new LinearLayout.LayoutParams(
				w_m, h_m);
		view_content.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(view_content, layout_module);

		// Default cell, stored under key 1 with selection index 0. showImage is set true here,
		// while event cells keep the class default.
		BackgroundImageView ic_view = new BackgroundImageView(this.context);
		ic_view.setImageResource(2131165566);
		w_switch = app.game.ScreenMetrics.width * 45 / 320;
		view_content.addView(ic_view, layoutParams = new AbsoluteLayout.LayoutParams(
				w_switch, w_switch, 0, 0));
		ic_view.showImage = true;
		hashmap.put(1, ic_view);
		ic_view.setOnClickListener(new SingleSelectListener(hashmap,
				ic_view, 0));

		// Slot 2 is marked as shown even though the default cell is stored under key 1. As a
		// result, slot 2 never receives an alternate cell below.
		array_image.add(2);

		// add one entry per event of the profile
		for (int i_event = 0; i_event < GameState.profile.events.size(); i_event++) {
			LinearLayout view_content1 = new LinearLayout(this.context);
			int w_m1 = app.game.ScreenMetrics.width * 50 / 320;
			int h_m1 = app.game.ScreenMetrics.width * 80 / 320;
			LinearLayout.LayoutParams layout_module1 = new LinearLayout.LayoutParams(
					w_m1, h_m1);
			view_content1.setOrientation(LinearLayout.VERTICAL);
			contentLayout.addView(view_content1, layout_module1);
			BackgroundImageView ic_view1 = new BackgroundImageView(this.context);
			// Slots 2 to 6 each have their own icon and are recorded in array_image. Any other
			// slot leaves the cell without an image and unrecorded, but it still enters the map
			// and gets a listener.
			int slot = ((app.game.Event) GameState.profile.events.get(i_event)).slot;
			switch (slot) {
			case 2:
				ic_view1.setImageResource(2131165568);
				array_image.add(2);
				break;
			case 3:
				ic_view1.setImageResource(2131165570);
				array_image.add(3);
				break;
			case 4:
				ic_view1.setImageResource(2131165572);
				array_image.add(4);
				break;
			case 5:
				ic_view1.setImageResource(2131165576);
				array_image.add(5);
				break;
			case 6:
				ic_view1.setImageResource(2131165574);
				array_image.add(6);
				break;
			}
			w_switch = app.game.ScreenMetrics.width * 45 / 320;
			view_content1.addView(ic_view1, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, w_switch, 0, 0));

			final TextView tv = new TextView(this.context);

			// kind 1 events get no countdown text. For the others, the remaining time in whole
			// minutes, (timestamp − now) / 60000, chooses the unit shown.
			if (((app.game.Event) GameState.profile.events.get(i_event)).kind != 1) {
				long currentTime = System.currentTimeMillis();
				int cicle = (int) ((((app.game.Event) GameState.profile.events
						.get(i_event)).timestamp - currentTime) / 1000L / 60L);
				// Under an hour it shows minutes + 1, so 30 minutes 20 seconds left truncates to
				// 30 and shows 31. A timestamp already past gives zero or a negative count, which
				// also takes this branch.
				if (cicle < 60) {
					cicle = cicle + 1;
					tv.setText(cicle
							+ app.game.GameStateHelper.getResString(2131625610));
				} else {
					int hours;
					// From 61 to 1439 minutes it shows hours + 1: 150 minutes gives 150 / 60 = 2,
					// shown as 3. Exactly 60 minutes matches neither this branch nor the minute
					// branch, so the text stays empty.
					if (cicle > 60 && (hours = cicle / 60) < 24) {
						hours = hours + 1;
						tv.setText(hours
								+ app.game.GameStateHelper.getResString(2131625196));
					} else if (cicle > 1440) {
						tv.setText(cicle / 60 / 24 + 1
								+ app.game.GameStateHelper.getResString(2131624724));
					}
				}
			}
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(9);
			// Mode 2 replaces the 9 sp size with the pixel size tinyTextSize.
			if (GameState.layoutMode == 2) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						app.game.GameStateHelper.tinyTextSize);
			}
			w_switch = app.game.ScreenMetrics.width * 50 / 320;
			h_switch = app.game.ScreenMetrics.width * 20 / 320;
			view_content1.addView(tv, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, 0, 0));
			// A repeated slot overwrites the earlier cell's map entry, while both cells stay in
			// the strip.
			hashmap.put(slot, ic_view1);
			ic_view1.setOnClickListener(new SingleSelectListener(hashmap,
					ic_view1, 1));
		}

		ArrayList<Integer> array_notimage = new ArrayList<Integer>();
		// Starts with every slot from 2 to 6. The loop below removes those already shown, leaving
		// the slots that get an alternate cell.
		array_notimage.add(Integer.valueOf(3));
		array_notimage.add(Integer.valueOf(4));
		array_notimage.add(Integer.valueOf(5));
		array_notimage.add(Integer.valueOf(6));
		array_notimage.add(Integer.valueOf(2));

		// drop the slots already shown above
		for (int i_d = 0; i_d < array_image.size(); i_d++) {
			// array_image.get returns an Integer, so remove(Object) is chosen and the value itself
			// is removed; an int argument would pick remove(int) and remove by position. A value
			// not in the list leaves it unchanged.
			if (array_image.size() > 0
					&& (array_image.get(i_d) == 2 || array_image.get(i_d) == 3
							|| array_image.get(i_d) == 4
							|| array_image.get(i_d) == 5 || array_image.get(i_d) == 6)) {
				array_notimage.remove(array_image.get(i_d));
			}
		}

		// remaining slots get their alternate icon
		for (int i_d = 0; i_d < array_notimage.size(); i_d++) {
			// One alternate cell per slot still listed, in the list's order (3, 4, 5, 6, 2, minus
			// those removed). These cells get no listener and are not entered in the map.
			LinearLayout view_content2 = new LinearLayout(this.context);
			int w_m2 = app.game.ScreenMetrics.width * 50 / 320;
			int h_m2 = app.game.ScreenMetrics.width * 80 / 320;
			LinearLayout.LayoutParams layout_module2 = new LinearLayout.LayoutParams(
					w_m2, h_m2);
			view_content2.setOrientation(LinearLayout.VERTICAL);
			contentLayout.addView(view_content2, layout_module2);
			ImageView ic_view_back = new BackgroundImageView(this.context);
			switch (array_notimage.get(i_d)) {

			case 2:
				ic_view_back.setImageResource(2131165569);
				break;
			case 3:
				ic_view_back.setImageResource(2131165573);
				break;
			case 4:
				ic_view_back.setImageResource(2131165571);
				break;
			case 5:
				ic_view_back.setImageResource(2131165575);
				break;
			case 6:
				ic_view_back.setImageResource(2131165577);
				break;
			}
			w_switch = app.game.ScreenMetrics.width * 45 / 320;
			view_content2.addView(ic_view_back,
					layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
							w_switch, 0, 0));
		}

		// Mode 1 places the strip 60 design pixels in from the dialog's inset edge and mode 2 at
		// 85. Both are 180 by 90 design pixels, 170 below the top slice.
		switch (GameState.layoutMode) {
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 180 / 320;
			h_switch = app.game.ScreenMetrics.width * 90 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 60, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 170, 320, y0);
			this.addView(scrollview, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 180 / 320;
			h_switch = app.game.ScreenMetrics.width * 90 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 85, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 170, 320, y0);
			this.addView(scrollview, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		}

		// button confirm
		TextView confirmView = new TextView(this.context);
		// Confirm button. Mode 2 makes it 180/320 wide with bigTextSize, mode 1 makes it 120/320
		// wide, and other modes reuse whatever params were last stored in layoutParams.
		confirmView.setGravity(Gravity.CENTER);
		confirmView.setTextColor(Color.WHITE);
		confirmView
				.setText(app.game.GameStateHelper
						.getResString(2131626353));
		confirmView.setBackgroundResource(2131165564);
		if (GameState.layoutMode == 2) {
			confirmView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					app.game.GameStateHelper.bigTextSize);
			w_switch = app.game.ScreenMetrics.width * 180 / 320;
			h_switch = app.game.ScreenMetrics.width * 30 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 50, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 250, 320, y0);
			layoutParams = new AbsoluteLayout.LayoutParams(w_switch, h_switch,
					x2, y1);
		} else if (GameState.layoutMode == 1) {
			w_switch = app.game.ScreenMetrics.width * 120 / 320;
			h_switch = app.game.ScreenMetrics.width * 30 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 90, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 250, 320, y0);
			layoutParams = new AbsoluteLayout.LayoutParams(w_switch, h_switch,
					x2, y1);
		}
		this.addView(confirmView, layoutParams);
		// The listener is given the live fields, toggles and the shared map, so it reads the
		// current text and selection state at tap time rather than values captured now.
		confirmView.setOnClickListener(new RedPacketSendListener(this, timeminute,
				timehour, view_reminder_left, view_reminder_right, hashmap));

	}

    /**
     * Builds the common message panel: a backdrop, a tall outer layout, a title band with a bold
     * header, and a content box. The box holds the optional item icon and label, the optional
     * resource icon and the description in a ScrollView. It ends with a scrolling vertical list
     * stored in contentLayout for rows added later, and itemInfo and iconResId choose between two
     * description layouts.
     */
    public final void buildView(Context context, String title, String description, int iconResId, Item itemInfo) {
        new StateListDrawable();
        short screenWidth = ScreenMetrics.screenWidth;
        int width = LayoutUtil.scaledSpan(screenWidth, 26, 320, screenWidth);
        int margin = screenWidth * 6 / 320;
        int spacing = screenWidth * 7 / 320;
        int sideMargin = screenWidth * 13 / 320;
        Paint paint = new Paint();
        Context viewContext = this.context;
        TextView descView = new TextView(viewContext);
        // Colour tags in the description are converted to HTML before Html.fromHtml parses the
        // text.
        String desc = GameStateHelper.convertColorTags(description);
        descView.setText(Html.fromHtml(desc));
        descView.setTextSize(0, GameStateHelper.bodyTextSize);
        int textWidth;

        // Without an item, the text width is the panel width less two side margins and two
        // margins. That width is read only in the branch below that also requires iconResId to be
        // 0; with an item it is set to 0 and not read.
        if (itemInfo == null) {
            paint.setTextSize(GameStateHelper.captionTextSize);
            textWidth = width - (sideMargin * 2 + margin * 2);
            descView.setTextColor(-16777216);
            int measuredLines = ScreenMetrics.getTextWidth(descView.getText().toString(), paint) / textWidth;
            GameStateHelper.countLines(desc);
            descView.getLineHeight();
        } else {
            textWidth = 0;
        }

        // The backdrop is added before the panel's own views, so they are drawn above it.
        addCloseIcon(viewContext);

        int outerLeft = ScreenMetrics.centerX - width / 2;
        int counter = DialogView.sCounter;

        ViewGroup outerLayout = ViewFactory.createLinearLayout(viewContext, 2131165439, 1);
        short screenHeight = ScreenMetrics.screenHeight;
        int doubleIconSize = iconSize * 2;
        int topInset = MainActivity.topOffset;
        // Panel top is half the viewport height minus twice iconSize. Its height is the screen
        // height less twice iconSize and MainActivity.topOffset.
        int outerTop = ScreenMetrics.viewportHeight / 2 - doubleIconSize;
        addView(outerLayout, layoutParams = new AbsoluteLayout.LayoutParams(width, screenHeight - doubleIconSize - topInset, outerLeft, outerTop));

        View frameLayout = new ImageView(viewContext);
        frameLayout.setBackgroundResource(2131167883);
        int frameHeight = ScreenMetrics.screenWidth * 34 / 320;
        int doubleMargin = margin * 2;
        int frameTop = ScreenMetrics.viewportHeight / 2 - doubleIconSize;
        int topOffset = spacing * 5;
        // Title band: 4·margin narrower than the panel and inset 2·margin on the left, 34/320
        // tall, five spacings below the panel top.
        addView(frameLayout, layoutParams = new AbsoluteLayout.LayoutParams(width - margin * 4, frameHeight, outerLeft + doubleMargin, frameTop + topOffset));

        paint.setTextSize(GameStateHelper.titleTextSize);
        TextView page2 = new ScrollForeverTextView(viewContext, 0);
        page2.setTextSize(0, GameStateHelper.subTextSize);
        page2.setSingleLine(true);
        page2.setTextColor(ScreenMetrics.toArgb32(0x291408));
        String text;
        // A null title is shown and measured as an empty string.
        if (title == null) {
            text = "";
        } else {
            text = title;
        }

        int titleWidth = ScreenMetrics.getTextWidth(text, paint);
        int titleHeight = ScreenMetrics.getTextHeight(text, paint);
        String boldText = StringUtil.concat("<b>", text, "</b>");
        page2.getPaint().setFakeBoldText(true);
        page2.setText(Html.fromHtml(boldText));
        page2.setSingleLine(true);
        page2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        page2.setMarqueeRepeatLimit(-1);

        // Same rule as the other headers. A title at least width − 17·margin wide gets a fixed box
        // width − 16·margin wide starting 8·margin in, and scrolls; a shorter one is centred on
        // centerX.
        if (titleWidth >= width - margin * 17) {
            int tY = ViewFactory.divideOffset(ScreenMetrics.viewportHeight, 2, doubleIconSize, topOffset);
            // Centres the title's height inside the 32/320 band: a 32-pixel band and a 14-pixel
            // title give (32 − 14) / 2 = 7 below the divideOffset result.
            int offset = (ScreenMetrics.screenWidth * 32 / 320 - titleHeight) / 2 + tY;
            layoutParams = new AbsoluteLayout.LayoutParams(
                width - margin * 16,
                -2,
                margin * 8 + outerLeft,
                offset
            );
        } else {
            int tX = ScreenMetrics.centerX - titleWidth / 2;
            int tY = ViewFactory.divideOffset(ScreenMetrics.viewportHeight, 2, doubleIconSize, topOffset);
            int offset = (ScreenMetrics.screenWidth * 32 / 320 - titleHeight) / 2 + tY;
            layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, tX, offset);
        }

        addView(page2, layoutParams);

        AbsoluteLayout contentLayout2 = new AbsoluteLayout(viewContext);
        int iconTotalWidth;

        if (itemInfo != null) {
            // The item icon is shown only when the scaled bitmap is not null. Otherwise
            // iconTotalWidth stays 0 and only the label is added.
            Bitmap bitmap = ScreenMetrics.scaleBitmap(GameState.resolveIcon(GameState.iconSet, itemInfo));
            if (bitmap != null) {
                ImageView imageView = new ImageView(viewContext);
                imageView.setImageDrawable(new BitmapDrawable(bitmap));
                int bitmapWidth = bitmap.getWidth();
                int scale = HDImage.scale;
                // Width in screen pixels: the bitmap width is divided by HDImage.scale first, then
                // scaled by width / 320. A 96-pixel bitmap with scale 2 on a 480-wide screen gives
                // 96 / 2 = 48, then 48 × 480 / 320 = 72. Dividing first truncates odd widths.
                iconTotalWidth = bitmapWidth / scale * ScreenMetrics.screenWidth / 320;
                int iconW2 = bitmap.getWidth() / scale * ScreenMetrics.screenWidth / 320;
                int scaledHeight = bitmap.getHeight() / scale;
                short currentWidth = ScreenMetrics.screenWidth;
                int iconH = scaledHeight * currentWidth / 320;
                int iconTop = LayoutUtil.scaledOffset(currentWidth, 20, 320, 10);
                // Right-aligned at x = panel width − icon width − margin − 3·padding, at the y
                // that LayoutUtil.scaledOffset gives.
                contentLayout2.addView(imageView, layoutParams = new AbsoluteLayout.LayoutParams(iconW2, iconH, width - iconTotalWidth - margin - padding * 3, iconTop));
            } else {
                iconTotalWidth = 0;
            }

            TextView titleLabel = new TextView(context);
            titleLabel.setTextSize(0, GameStateHelper.bodyTextSize);
            titleLabel.setText(Html.fromHtml("<b> <font color='#572917'>    " + GameStateHelper.getResString(2131626435)
                    + "</font><br/> <font color='#DEC799'>---------------</font></b>"));
            // The label's x subtracts one padding instead of three, so it starts two paddings to
            // the right of the icon's left edge, at y 10.
            contentLayout2.addView(titleLabel, layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, width - iconTotalWidth - margin - padding, 10));
        } else {
            iconTotalWidth = 0;
        }

        int iconWidth;
        // A non-zero iconResId adds that image at the box's left, ICON_WIDTH by ICON_HEIGHT, and
        // its width shifts the description to the right.
        if (iconResId != 0) {
            ImageView iconImageView = ViewFactory.createImageView(viewContext, iconResId);
            int iconHeight = ICON_HEIGHT;
            iconWidth = ICON_WIDTH;
            contentLayout2.addView(iconImageView, layoutParams = new AbsoluteLayout.LayoutParams(iconWidth, iconHeight, 0, 10));
        } else {
            iconWidth = 0;
        }

        ScrollView scrollView = ViewFactory.createScrollView(viewContext, false, false);
        int totalAvailableHeight = ScreenMetrics.viewportHeight - iconSize;
        int scrollHeight = ViewFactory.scaleSubtractFrom(ScreenMetrics.screenWidth, 54, 320, totalAvailableHeight, 18);
        String descText = desc == null ? "" : desc;

        // Plain description: with neither an item nor an icon, the preformatted descView fills
        // textWidth at x = iconWidth, which is 0 here.
        if (itemInfo == null && iconResId == 0) {
            scrollView.addView(descView);
            contentLayout2.addView(scrollView, layoutParams = new AbsoluteLayout.LayoutParams(textWidth, scrollHeight, iconWidth, 10));
        } else {
            // Otherwise the description goes into a fresh label at footerTextSize. Its width is
            // the panel less both icons and two margins, and less two side margins as well when
            // there is no item icon. For a 294-wide panel with side margin 13, a 40-wide icon and
            // margin 6: 294 − (26 + 40 + 0 + 12) = 216.
            int scrollWidth = iconTotalWidth == 0
                    ? width - (sideMargin * 2 + (iconWidth + iconTotalWidth + doubleMargin))
                    : width - (iconWidth + iconTotalWidth + doubleMargin);
            contentLayout2.addView(scrollView, layoutParams = new AbsoluteLayout.LayoutParams(scrollWidth, scrollHeight, iconWidth + margin, 10));
            TextView descLabel = new TextView(viewContext);
            descLabel.setTextSize(0, GameStateHelper.footerTextSize);
            descLabel.setTextColor(-16777216);
            descLabel.setText(Html.fromHtml(GameStateHelper.convertColorTags(descText)));
            scrollView.addView(descLabel);
        }

        int frameLayoutH = ScreenMetrics.viewportHeight - iconSize;
        // The content box is the viewport height less iconSize tall, inset 2·margin at the sides,
        // five spacings at the top and one spacing at the bottom.
        ViewGroup.MarginLayoutParams frameLayoutParams2 = new LinearLayout.LayoutParams(-1, frameLayoutH);
        frameLayoutParams2.setMargins(doubleMargin, topOffset, doubleMargin, spacing);
        contentLayout2.setBackgroundResource(2131167881);
        // the title band lies over the box's top: what the box holds starts below it
        contentLayout2.setPadding(0, frameHeight, 0, 0);
        outerLayout.addView(contentLayout2, frameLayoutParams2);

        ScrollView scrollView2 = ViewFactory.createScrollView(viewContext, false, false);
        contentLayout = new LinearLayout(viewContext);
        contentLayout.setOrientation(1);
        // The row list's ScrollView is three fifths of the viewport height. Integer division
        // happens first, so a viewport of 800 gives 800 / 5 × 3 = 480.
        int scrollH = ScreenMetrics.viewportHeight / 5 * 3;
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(-1, scrollH);
        scrollView2.addView(contentLayout, scrollLp);
        outerLayout.addView(scrollView2, scrollLp);
    }

    /**
     * Same full-screen catcher as addCloseIcon, but dimmed to alpha 100 out of 255 and stretched
     * with FIT_XY. Taps go to ActionClickListener7 with code 16, and touches to
     * TouchDismissListener with a range of 220/320 of the width and mode 1.
     */
    public final void initCloseButton(Context context) {
        int touchRange = ScreenMetrics.screenWidth * 220 / 320;
        iconView = new ImageView(context);
        iconView.setImageResource(2131165490);
        iconView.setAlpha(100);
        iconView.setAdjustViewBounds(true);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight, 0, 0);
        iconView.setOnClickListener(new ActionClickListener7(16));
        iconView.setOnTouchListener(new TouchDismissListener(this, touchRange, 1));
        addView(iconView, layoutParams);
    }

    /**
     * Message panel with an optional resource icon, followed by the footer button. This and the
     * other builder constructors give the panel the fixed id 888888.
     */
    public HomeScreen(Context context, short itemId, String title, String description, int iconResId) {
        super(context, itemId);
        iconSize = 42 * ScreenMetrics.screenWidth / 320;
        padding = 6 * ScreenMetrics.screenWidth / 320;
        rowHeight = 41 * ScreenMetrics.screenWidth / 320;
        label = "";

        setId(888888);
        this.context = context;
        buildView(context, title, description, iconResId, null);
        addFooterButton();
    }

    public HomeScreen(Context context, short itemId, String title, String description, int iconResId, Item itemInfo, Vector buttons) {
        super(context, itemId);
        iconSize = 42 * ScreenMetrics.screenWidth / 320;
        padding = 6 * ScreenMetrics.screenWidth / 320;
        rowHeight = 41 * ScreenMetrics.screenWidth / 320;
        label = "";

        setId(888888);
        this.context = context;

        // The casts throw ClassCastException for any element that is not a View, before anything
        // is built.
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                View btn = (View) buttons.get(i);
            }
        }

        buildView(context, title, description, iconResId, itemInfo);

        // After buildView, each non-null element becomes a full-width row of rowHeight with 12/320
        // side margins and an 8/320 bottom gap. Buttons and other TextViews get bodyTextSize. Null
        // elements are skipped, and the footer button follows the last row.
        if (contentLayout != null && buttons != null && buttons.size() != 0) {
            for (int i = 0; i < buttons.size(); i++) {
                View btnView = (View) buttons.get(i);
                if (btnView != null) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, rowHeight);
                    if (btnView instanceof Button) {
                        Button btn = (Button) btnView;
                        btn.setTextSize(0, GameStateHelper.bodyTextSize);
                    } else if (btnView instanceof TextView) {
                        TextView tv = (TextView) btnView;
                        tv.setTextSize(0, GameStateHelper.bodyTextSize);
                    }

                    lp.setMargins(12 * ScreenMetrics.screenWidth / 320,
                        0,
                        12 * ScreenMetrics.screenWidth / 320,
                        8 * ScreenMetrics.screenWidth / 320);
                    contentLayout.addView(btnView, lp);
                }
            }
        }

        addFooterButton();
    }

    /**
     * Adds one extra view under the description, with a 5/320 top margin and no bottom margin,
     * followed by the footer.
     */
    public HomeScreen(Context context, String title, String description, View view) {
        super(context, (short) 75);
        iconSize = 42 * ScreenMetrics.screenWidth / 320;
        padding = 6 * ScreenMetrics.screenWidth / 320;
        rowHeight = 41 * ScreenMetrics.screenWidth / 320;
        label = "";

        setId(888888);
        this.context = context;
        buildView(context, title, description, 0, null);

        if (contentLayout != null && view != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, rowHeight);
            if (view instanceof Button) {
                Button btn = (Button) view;
                btn.setTextSize(0, GameStateHelper.bodyTextSize);
            } else if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setTextSize(0, GameStateHelper.bodyTextSize);
            }
            lp.setMargins(12 * ScreenMetrics.screenWidth / 320,
                5 * ScreenMetrics.screenWidth / 320,
                10 * ScreenMetrics.screenWidth / 320,
                0);
            contentLayout.addView(view, lp);
        }

        addFooterButton();
    }

    /**
     * Description panel followed by one row per item and then the footer; addItemRows ignores a
     * null or empty array.
     */
    public HomeScreen(Context context, short itemId, String title, String description, int iconResId, String[] items) {
        super(context, itemId);
        iconSize = 42 * ScreenMetrics.screenWidth / 320;
        padding = 6 * ScreenMetrics.screenWidth / 320;
        rowHeight = 41 * ScreenMetrics.screenWidth / 320;
        label = "";

        setId(888888);
        this.context = context;
        buildView(context, title, description, iconResId, null);
        addItemRows(items);
        addFooterButton();
    }

    /**
     * List-only panel: a header, a small close button that passes code 8, and one row per item
     * that passes code 11. It adds no full-screen backdrop. items is read without a null check, so
     * it must not be null; an empty array gives an empty list.
     */
    public HomeScreen(Context context, String title, String[] items) {
        super(context, (short) 295);
        iconSize = 42 * ScreenMetrics.screenWidth / 320;
        padding = 6 * ScreenMetrics.screenWidth / 320;
        rowHeight = 41 * ScreenMetrics.screenWidth / 320;
        label = "";

        setId(888888);
        this.context = context;
        short screenWidth = ScreenMetrics.screenWidth;
        int width = LayoutUtil.scaledSpan(screenWidth, 26, 320, screenWidth);
        int margin = screenWidth * 6 / 320;
        Paint paint = new Paint();
        new TextView(context);

        short centerX = ScreenMetrics.centerX;
        int halfWidth = width / 2;
        int counter = DialogView.sCounter;
        int baseSize = GameStateHelper.baseSize;
        ViewGroup linearLayout = ViewFactory.createLinearLayout(context, 2131165439, 1);
        // Height 880 − topOffset is in raw pixels, not scaled by the screen width like most sizes
        // here.
        int outerHeight = 880 - MainActivity.topOffset;
        int outerTop = ScreenMetrics.viewportHeight / 2;
        addView(linearLayout, layoutParams = new AbsoluteLayout.LayoutParams(width, outerHeight, centerX - halfWidth, outerTop));

        paint.setTextSize(GameStateHelper.titleTextSize);
        TextView leftTextView = new ScrollForeverTextView(context, 0);
        leftTextView.setTextSize(0, GameStateHelper.subTextSize);
        leftTextView.setSingleLine(true);
        leftTextView.setTextColor(ScreenMetrics.toArgb32(0x291408));

        int textWidth = ScreenMetrics.getTextWidth(title, paint);
        ScreenMetrics.getTextHeight(title, paint);
        String boldTitle = "<b>" + title + "</b>";
        leftTextView.getPaint().setFakeBoldText(true);
        leftTextView.setText(Html.fromHtml(boldTitle));
        leftTextView.setSingleLine(true);
        leftTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        leftTextView.setMarqueeRepeatLimit(-1);

        // A long header gets a box width − 16·margin wide starting at the panel's left edge; a
        // short one is centred. Both sit 15 pixels below the middle of the viewport.
        if (textWidth >= width - margin * 17) {
            int left = ScreenMetrics.centerX - halfWidth;
            int top = ScreenMetrics.viewportHeight / 2 + 15;
            layoutParams = new AbsoluteLayout.LayoutParams(width - margin * 16, -2, left, top);
        } else {
            int left = ScreenMetrics.centerX - textWidth / 2;
            int top = ScreenMetrics.viewportHeight / 2 + 15;
            layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, left, top);
        }

        addView(leftTextView, layoutParams);

        View btn = new TextDrawButton(context);
        StateListDrawable btnDrawable = new StateListDrawable();
        Drawable pressed = getResources().getDrawable(2131165655);
        int[] statePressed = View.PRESSED_ENABLED_STATE_SET;
        btnDrawable.addState(statePressed, pressed);
        Drawable normal = getResources().getDrawable(2131165654);
        int[] stateNormal = View.ENABLED_STATE_SET;
        btnDrawable.addState(stateNormal, normal);
        btn.setBackgroundDrawable(btnDrawable);
        // Sound effects are turned off for the close button.
        btn.setSoundEffectsEnabled(false);
        btn.setOnClickListener(new MenuClickListener9(this, 8));
        short currentWidth = ScreenMetrics.screenWidth;
        int btnWidth = currentWidth * 35 / 320;
        int btnHeight = currentWidth * 29 / 320;
        // The close button's x is derived from DialogView.sWidth rather than this panel's width:
        // 250 design pixels in from that dialog's left edge.
        int btnBase = ScreenMetrics.centerX - DialogView.sWidth / 2;
        int btnX = LayoutUtil.scaledOffset(ScreenMetrics.screenWidth, 250, 320, btnBase);
        int btnY = ScreenMetrics.viewportHeight / 2 + 5;
        addView(btn, layoutParams = new AbsoluteLayout.LayoutParams(btnWidth, btnHeight, btnX, btnY));

        new AbsoluteLayout(context);
        // Created and configured, but never attached to the layout.
        View scrollView = new ScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        ScrollView scrollView2 = new ScrollView(context);
        scrollView2.setHorizontalScrollBarEnabled(false);
        scrollView2.setVerticalScrollBarEnabled(false);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(1);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
            -1, ScreenMetrics.viewportHeight / 5 * 3);
        scrollView2.addView(contentLayout, layoutParams2);

        int scrollHeight = ScreenMetrics.viewportHeight / 5 * 3;
        ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(-1, scrollHeight);
        // A 120-pixel top margin, unscaled, leaves room for the header above the list.
        marginParams.setMargins(0, 120, 0, 0);
        scrollView2.setLayoutParams(marginParams);
        linearLayout.addView(scrollView2, marginParams);

        // Rows use bodyTextSize and the same two-state background as addItemRows, but report code
        // 11 instead of 12.
        if (contentLayout != null && items.length != 0) {
            for (int i = 0; i < items.length; i++) {
                ScrollForeverTextView itemView = new ScrollForeverTextView(this.context, 0);
                itemView.setTextColor(-16777216);
                itemView.setTextSize(0, GameStateHelper.bodyTextSize);
                itemView.setSingleLine(true);
                itemView.setGravity(17);
                itemView.setText(items[i]);
                itemView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                itemView.setMarqueeRepeatLimit(-1);
                itemView.setSelected(true);
                StateListDrawable stateList = new StateListDrawable();
                stateList.addState(statePressed, getResources().getDrawable(2131165702));
                stateList.addState(stateNormal, getResources().getDrawable(2131165701));
                itemView.setBackgroundDrawable(stateList);
                itemView.setOnClickListener(new MenuClickListener9(this, 11));
                ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                lp.setMargins(12 * ScreenMetrics.screenWidth / 320, 2 * ScreenMetrics.screenWidth / 320, 10 * ScreenMetrics.screenWidth / 320, 8 * ScreenMetrics.screenWidth / 320);
                contentLayout.addView(itemView, lp);
            }
        }
    }

	/**
	 * Three-choice menu for the given id. The first two rows report to SlotClickListener with
	 * indices 0 and 1, and the third to OrderClickListener; each listener carries id.
	 */
	public HomeScreen(Context ctx, short regionType, int id) {
		super(ctx, regionType);
		this.setId(888888);
		context = ctx;
		iconSize = 42 * ScreenConst.screenWidth / 320;
		padding = 6 * ScreenConst.screenWidth / 320;
		rowHeight = 41 * ScreenConst.screenWidth / 320;
		int pWidth = LayoutUtil.scaledWidth(ScreenConst.screenWidth, 26,
				320, ScreenConst.screenWidth);
		int pad6 = ScreenConst.screenWidth * 6 / 320;
		Paint paint = new Paint();
		addCloseIcon(ctx);
		@SuppressWarnings("deprecation")
		ViewGroup vg = ViewFactory.createLinearLayout(ctx, 2131165439, 1);
		// Used as the panel's height, 180/320 of the width. The panel's top is the middle of the
		// screen.
		int menuWidth = ScreenConst.screenWidth * 180 / 320;
		layoutParams = new AbsoluteLayout.LayoutParams(
				pWidth,
				menuWidth,
				ScreenConst.centerX - pWidth / 2,
				ScreenConst.screenHeight / 2);
		addView(vg, layoutParams);
		paint.setTextSize(GameStateHelper.textSizeLarge);
		TextView tv = new ScrollForeverTextView(ctx, 0);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeMedium);
		tv.setSingleLine(true);
		tv.setTextColor(ScreenConst.toArgb32(2692104));
		String str = GameStateHelper.getResString(2131626055);
		int measuredWidth = ScreenConst.getTextWidth(str, paint);
		int measuredHeight = ScreenConst.getTextHeight(str, paint);
		String text = "<b>" + str + "</b>";
		tv.getPaint().setFakeBoldText(true);
		Spanned spannedText = Html.fromHtml(text);
		tv.setText(spannedText);
		tv.setSingleLine(true);
		tv.setEllipsize(TruncateAt.MARQUEE);
		tv.setMarqueeRepeatLimit(-1);
		// A long title gets a fixed box 16·pad6 narrower than the panel, so the marquee scrolls; a
		// shorter one is centred. Both sit 15 pixels below the screen's middle.
		if (measuredWidth >= pWidth - pad6 * 17) {
			layoutParams = new AbsoluteLayout.LayoutParams(pWidth - pad6 * 16,
					-2, ScreenConst.centerX - pWidth / 2,
					ScreenConst.screenHeight / 2 + 15);
		} else {
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
					ScreenConst.centerX - measuredWidth / 2,
					ScreenConst.screenHeight / 2 + 15);
		}
		addView(tv, layoutParams);
		TextDrawButton closeBtn = new TextDrawButton(ctx);
		StateListDrawable btnBg = new StateListDrawable();
		Drawable dw = getResources().getDrawable(2131165655);
		btnBg.addState(View.PRESSED_ENABLED_STATE_SET, dw);
		Drawable dw1 = getResources().getDrawable(2131165654);
		btnBg.addState(View.ENABLED_STATE_SET, dw1);
		closeBtn.setBackgroundDrawable(btnBg);
		closeBtn.setSoundEffectsEnabled(false);
		closeBtn.setOnClickListener(new MenuClickListener9(this, 9));
		layoutParams = new AbsoluteLayout.LayoutParams(
				ScreenConst.screenWidth * 35 / 320,
				ScreenConst.screenWidth * 29 / 320,
				LayoutUtil.scaledX(
						ScreenConst.screenWidth,
						250,
						320,
						ScreenConst.centerX - DialogView.sWidth / 2),
				ScreenConst.screenHeight / 2 + 5);
		addView(closeBtn, layoutParams);
		@SuppressWarnings("deprecation")
		LinearLayout bg3 = new LinearLayout(ctx);
		// An empty row 40/320 tall pushes the choices below the title.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1,
				ScreenConst.screenWidth * 40 / 320);
		bg3.setLayoutParams(lp2);
		vg.addView(bg3);
		@SuppressWarnings("deprecation")
		LinearLayout bg4 = new LinearLayout(ctx);
		bg4.setOrientation(1);
		// Left padding of 10/320 indents the column of choices.
		bg4.setPadding(ScreenConst.screenWidth * 10 / 320, 0, 0, 0);
		contentLayout = new LinearLayout(ctx);
		contentLayout.setOrientation(1);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutUtil.scaledWidth(
				ScreenConst.screenWidth, 20, 320, pWidth),
				-1, ScreenConst.screenWidth*15/320, ScreenConst.screenHeight / 2 + 45);
		bg4.addView(contentLayout, layoutParams);
		bg4.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		vg.addView(bg4);
		ScrollForeverTextView tv1 = new ScrollForeverTextView(ctx, 0);
		tv1.setBackgroundResource(2131165701);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GameStateHelper.textSizeMedium);
		tv1.setTypeface(Typeface.SANS_SERIF);
		tv1.setSingleLine(true);
		tv1.setTextColor(ScreenConst.toArgb32(2692104));
		String s1 = ViewFactory.concatStrings("<b>",
				GameStateHelper.getResString(2131625279), "</b>");
		tv.getPaint().setFakeBoldText(true);
		Spanned span1 = Html.fromHtml(s1);
		tv1.setText(span1);
		tv1.setSingleLine(true);
		tv1.setEllipsize(TruncateAt.MARQUEE);
		tv1.setMarqueeRepeatLimit(-1);
		tv1.setGravity(17);
		layoutParams = new AbsoluteLayout.LayoutParams(-1,
				ScreenConst.screenWidth * 40 / 320,
				ScreenConst.screenWidth * 3 / 320,
				0);
		contentLayout.addView(tv1, layoutParams);
		// Choice index 0; the next row passes 1 to the same listener type with the same id.
		tv1.setOnClickListener(new SlotClickListener(this, id, 0));
		ScrollForeverTextView jiaosB = new ScrollForeverTextView(ctx, 0);
		jiaosB.setBackgroundResource(2131165701);
		jiaosB.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GameStateHelper.textSizeMedium);
		jiaosB.setTypeface(Typeface.SANS_SERIF);
		jiaosB.setSingleLine(true);
		jiaosB.setTextColor(ScreenConst.toArgb32(2692104));
		String s2 = ViewFactory.concatStrings("<b>",
				GameStateHelper.getResString(2131624057), "</b>");
		tv.getPaint().setFakeBoldText(true);
		Spanned span2 = Html.fromHtml(s2);
		jiaosB.setText(span2);
		jiaosB.setSingleLine(true);
		jiaosB.setEllipsize(TruncateAt.MARQUEE);
		jiaosB.setMarqueeRepeatLimit(-1);
		jiaosB.setGravity(17);
		layoutParams = new AbsoluteLayout.LayoutParams(-1,
				ScreenConst.screenWidth * 40 / 320,
				ScreenConst.screenWidth * 3 / 320,
				ScreenConst.screenWidth * 10 / 320);
		contentLayout.addView(jiaosB, layoutParams);
		jiaosB.setOnClickListener(new SlotClickListener(this, id, 1));
		ScrollForeverTextView yaopijcB = new ScrollForeverTextView(ctx, 0);
		yaopijcB.setBackgroundResource(2131165701);
		yaopijcB.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GameStateHelper.textSizeMedium);
		yaopijcB.setTypeface(Typeface.SANS_SERIF);
		yaopijcB.setSingleLine(true);
		yaopijcB.setTextColor(ScreenConst.toArgb32(2692104));
		String s3 = ViewFactory.concatStrings("<b>",
				GameStateHelper.getResString(2131624820), "</b>");
		tv.getPaint().setFakeBoldText(true);
		Spanned span3 = Html.fromHtml(s3);
		yaopijcB.setText(span3);
		yaopijcB.setSingleLine(true);
		yaopijcB.setEllipsize(TruncateAt.MARQUEE);
		yaopijcB.setMarqueeRepeatLimit(-1);
		yaopijcB.setGravity(17);
		layoutParams = new AbsoluteLayout.LayoutParams(-1,
				ScreenConst.screenWidth * 40 / 320,
				ScreenConst.screenWidth * 3 / 320,
				ScreenConst.screenWidth * 10 / 320);
		contentLayout.addView(yaopijcB, layoutParams);
		// The third choice goes to a different listener that receives only id.
		yaopijcB.setOnClickListener(new OrderClickListener(id));
	}

	/**
	 * Price table panel: orderInfo as the header (null shows an empty header), then a scrolled
	 * table. The table holds a price line, a column header row and one row per city entry,
	 * followed by a full-width buy button that reports code 10.
	 */
	public HomeScreen(Context ctx, String orderInfo) {
		super(ctx, (short) 1025);
		this.setId(888888);
		context = ctx;
		iconSize = 42 * ScreenConst.screenWidth / 320;
		padding = 6 * ScreenConst.screenWidth / 320;
		rowHeight = 41 * ScreenConst.screenWidth / 320;
		new StateListDrawable();
		int pWidth = LayoutUtil.scaledWidth(ScreenConst.screenWidth, 26,
				320, ScreenConst.screenWidth);
		int pad6 = ScreenConst.screenWidth * 6 / 320;
		int pad7 = ScreenConst.screenWidth * 7 / 320;
		Paint paint = new Paint();
		addCloseIcon(ctx);
		@SuppressWarnings("deprecation")
		ViewGroup vg = ViewFactory.createLinearLayout(ctx, 2131165439, 1);
		// The panel's height, 400/320 of the width. It starts twice iconSize above the screen's
		// middle.
		int menuWidth = ScreenConst.screenWidth * 400 / 320;
		layoutParams = new AbsoluteLayout.LayoutParams(
				pWidth,
				menuWidth,
				ScreenConst.centerX - pWidth / 2,
				ScreenConst.screenHeight / 2 - iconSize * 2);
		addView(vg, layoutParams);
		ImageView iv = new ImageView(ctx);
		iv.setBackgroundResource(2131167883);
		// Title band 34/320 tall, inset 2·pad6 on the left and five pad7 below the panel top.
		int title_Height = ScreenConst.screenWidth * 34 / 320;
		layoutParams = new AbsoluteLayout.LayoutParams(
				pWidth - pad6 * 4,
				title_Height,
				ScreenConst.centerX - pWidth / 2 + pad6 * 2,
				ScreenConst.screenHeight / 2 - iconSize * 2 + pad7
						* 5);
		addView(iv, layoutParams);
		paint.setTextSize(GameStateHelper.textSizeLarge);
		TextView tv = new ScrollForeverTextView(ctx, 0);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeMedium);
		tv.setSingleLine(true);
		tv.setTextColor(ScreenConst.toArgb32(2692104));
		if (orderInfo == null) {
			orderInfo = "";
		}
		String str = orderInfo;
		int measuredWidth = ScreenConst.getTextWidth(str, paint);
		int measuredHeight = ScreenConst.getTextHeight(str, paint);
		String text = ViewFactory.concatStrings("<b>", str, "</b>");
		tv.getPaint().setFakeBoldText(true);
		Spanned spannedText = Html.fromHtml(text);
		tv.setText(spannedText);
		tv.setSingleLine(true);
		tv.setEllipsize(TruncateAt.MARQUEE);
		tv.setMarqueeRepeatLimit(-1);

		// A long header gets a box 16·pad6 narrower than the panel and scrolls; a shorter one is
		// centred on centerX. Both are centred in a 32/320 band.
		if (measuredWidth >= pWidth - pad6 * 17) {
			layoutParams = new AbsoluteLayout.LayoutParams(
					pWidth - pad6 * 16,
					-2,
					LayoutUtil.scaledX(
							ScreenConst.screenWidth,
							5,
							320,
							ScreenConst.centerX - pWidth / 2 + pad6
									* 8),
					(ViewFactory
							.divideOffset(
								ScreenConst.screenHeight,
								2,
								iconSize * 2,
								pad7 * 5)
							+ (ScreenConst.screenWidth * 32 / 320 - measuredHeight) / 2));
		} else {
			layoutParams = new AbsoluteLayout.LayoutParams(
					-2,
					-2,
					ScreenConst.centerX - measuredWidth / 2,
					(ViewFactory
							.divideOffset(
								ScreenConst.screenHeight,
								2,
								iconSize * 2,
								pad7 * 5)
							+ (ScreenConst.screenWidth * 32 / 320 - measuredHeight) / 2));
		}

		addView(tv, layoutParams);

		AbsoluteLayout mAbsoluteLayout = new AbsoluteLayout(ctx);

		@SuppressWarnings("deprecation")
		ScrollView mss_scrollView = new ScrollView(ctx);
		mss_scrollView.setHorizontalScrollBarEnabled(false);
		mss_scrollView.setVerticalScrollBarEnabled(false);
		int h = ScreenConst.screenHeight - iconSize;
		LinearLayout.LayoutParams mss_lParams = new LinearLayout.LayoutParams(-1, h);
		mss_lParams.setMargins(pad6 * 2, pad7 * 5, pad6 * 2, pad7);
		mAbsoluteLayout.setBackgroundResource(2131167882);
		vg.addView(mAbsoluteLayout, mss_lParams);
		ScrollView mScrollView = new ScrollView(ctx);
		int mss_h = ScreenConst.screenWidth * 230 / 320;
		// The table's ScrollView is 230/320 of the width tall, inside a background box that is the
		// screen height less iconSize.
		mAbsoluteLayout.addView(mScrollView, new LinearLayout.LayoutParams(-1, mss_h));
		// Translation moves the drawn table 30/320 down and 10/320 right without changing its
		// layout slot.
		mScrollView.setTranslationY(ScreenConst.screenWidth * 30 / 320);
		mScrollView.setTranslationX(ScreenConst.screenWidth * 10 / 320);

		@SuppressWarnings("deprecation")
		LinearLayout mL7 = new LinearLayout(ctx);
		mL7.setOrientation(1); //设置线性布局的方向:1   方向竖直的
		mScrollView.addView(mL7, new ViewGroup.LayoutParams(-1, -1));

		// 横向布局
		@SuppressWarnings("deprecation")
		LinearLayout mL8 = new LinearLayout(ctx);
		int mL8h = ScreenConst.screenWidth * 35 / 320;
		LinearLayout.LayoutParams mL8lparams = new LinearLayout.LayoutParams(-1, mL8h);
		mL8.setY(ScreenConst.screenWidth * 5 / 320);
		mL7.addView(mL8, mL8lparams);
		TextView mRefleshTime = new ScrollForeverTextView(ctx, 0);
		mRefleshTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeSmall);
		mRefleshTime.setSingleLine(true);
		mRefleshTime.setTextColor(ScreenConst.toArgb32(2692104));
		tv.getPaint().setFakeBoldText(true);
		Spanned span01 = Html.fromHtml(GameStateHelper.getResString(2131625704));
		mRefleshTime.setText(span01);
		int mDetailInfow = ScreenConst.screenWidth * 80 / 320;
		mL8.addView(mRefleshTime, layoutParams = new AbsoluteLayout.LayoutParams(mDetailInfow, -2, 0, 0));
		TextView mRefleshTimeValue = new ScrollForeverTextView(ctx, 0);
		mRefleshTimeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeSmall);
		mRefleshTimeValue.setSingleLine(true);
		mRefleshTimeValue.setTextColor(ScreenConst.toArgb32(15540532));
		tv.getPaint().setFakeBoldText(true);
		// Shows GameState.cityData.priceBase as plain text beside its label.
		String deldelline = "" + GameState.cityData.priceBase;
		Spanned spannedText01 = Html.fromHtml(deldelline);
		mRefleshTimeValue.setText(spannedText01);
		mDetailInfow = ScreenConst.screenWidth * 70 / 320;
		int mDiQu_LMarginw = ScreenConst.screenWidth * 35 / 320;
		// The value sits 35/320 to the right of its label.
		mL8.addView(mRefleshTimeValue, layoutParams = new AbsoluteLayout.LayoutParams(mDetailInfow, -2, mDiQu_LMarginw, 0));


		// 横向布局
		@SuppressWarnings("deprecation")
		LinearLayout mL81 = new LinearLayout(ctx);
		mL81.setOrientation(LinearLayout.HORIZONTAL);
		mL8h = ScreenConst.screenWidth * 35 / 320;
		mL8lparams = new LinearLayout.LayoutParams(-1, mL8h);
		mL7.addView(mL81, mL8lparams);

		TextView mDetailInfo = new ScrollForeverTextView(ctx, 0);
		mDetailInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeSmall);
		mDetailInfo.setSingleLine(true);
		mDetailInfo.setTextColor(ScreenConst.toArgb32(2692104));
		mDetailInfo.getPaint().setFakeBoldText(true);
		Spanned span0 = Html.fromHtml(GameStateHelper.getResString(2131626738));
		mDetailInfo.setText(span0);

		mDetailInfow = ScreenConst.screenWidth * 70 / 320;
		mL81.addView(mDetailInfo, layoutParams = new AbsoluteLayout.LayoutParams(mDetailInfow, -2, 0, 0));

		TextView mDetailInfo0 = new ScrollForeverTextView(ctx, 0);
		mDetailInfo0.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeSmall);
		mDetailInfo0.setSingleLine(true);
		mDetailInfo0.setTextColor(ScreenConst.toArgb32(2692104));
		mDetailInfo0.getPaint().setFakeBoldText(true);
		Spanned span1 = Html.fromHtml(GameStateHelper.getResString(2131625709));
		mDetailInfo0.setText(span1);

		mDetailInfow = ScreenConst.screenWidth * 70/320;
		int mLMarginw = ScreenConst.screenWidth * 10/320;
		mL81.addView(mDetailInfo0, layoutParams = new AbsoluteLayout.LayoutParams(mDetailInfow, -2, mLMarginw, 0));

		LinearLayout mLayout = new LinearLayout(ctx);
		int mLayoutw = ScreenConst.screenWidth * 30/320;
		int mLayoutMarginw = ScreenConst.screenWidth * 80/320;
		// An empty layout 30/320 wide with an 80/320 left value separates the middle and last
		// column headers.
		mL81.addView(mLayout, layoutParams = new AbsoluteLayout.LayoutParams(mLayoutw, -2, mLayoutMarginw, 0));

		TextView mDetailInfo1 = new ScrollForeverTextView(ctx, 0);
		mDetailInfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeSmall);
		mDetailInfo1.setSingleLine(true);
		mDetailInfo1.setTextColor(ScreenConst.toArgb32(2692104));
		mDetailInfo1.getPaint().setFakeBoldText(true);
		Spanned span2 = Html.fromHtml(GameStateHelper.getResString(2131626740));
		mDetailInfo1.setText(span2);

		mDetailInfow = ScreenConst.screenWidth * 70/320;
		mLMarginw = ScreenConst.screenWidth * 80/320;
		mL81.addView(mDetailInfo1, layoutParams = new AbsoluteLayout.LayoutParams(mDetailInfow, -2, mLMarginw, 0));

		// one horizontal row per entry
		for (int row = 0; row < GameState.cityData.entryIds.size(); row++) {
			// entryIds, entryNames and entryValues are read at the same index, so the other two
			// lists must be at least as long as entryIds. Each row shows the id, the name (as a
			// marquee), an empty spacer and the value.
			LinearLayout mRow = new LinearLayout(ctx);
			mRow.setOrientation(LinearLayout.HORIZONTAL);
			int mRowh = ScreenConst.screenWidth * 35 / 320;
			mL7.addView(mRow, new LinearLayout.LayoutParams(-1, mRowh));

			TextView mRowId = new ScrollForeverTextView(ctx, 0);
			mRowId.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeSmall);
			mRowId.setSingleLine(true);
			mRowId.setTextColor(ScreenConst.toArgb32(2692104));
			mRowId.getPaint().setFakeBoldText(true);
			mRowId.setText(Html.fromHtml("" + GameState.cityData.entryIds.get(row)));
			int mRowIdw = ScreenConst.screenWidth * 40 / 320;
			mRow.addView(mRowId, layoutParams = new AbsoluteLayout.LayoutParams(mRowIdw, -2, 0, 0));

			TextView mRowName = new ScrollForeverTextView(ctx, 0);
			mRowName.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeSmall);
			mRowName.setSingleLine(true);
			mRowName.setTextColor(ScreenConst.toArgb32(2692104));
			mRowName.getPaint().setFakeBoldText(true);
			mRowName.setText(Html.fromHtml((String) GameState.cityData.entryNames.get(row)));
			mRowName.setSingleLine(true);
			mRowName.setEllipsize(TruncateAt.MARQUEE);
			mRowName.setMarqueeRepeatLimit(-1);
			int mRowNamew = ScreenConst.screenWidth * 120 / 320;
			int mRowNameMarginw = ScreenConst.screenWidth * 5 / 320;
			mRow.addView(mRowName, layoutParams = new AbsoluteLayout.LayoutParams(mRowNamew, -2, mRowNameMarginw, 0));

			LinearLayout mRowSpacer = new LinearLayout(ctx);
			int mRowSpacerw = ScreenConst.screenWidth * 20 / 320;
			// The spacer's 125/320 left value lines up the value column under the last header.
			int mRowSpacerMarginw = ScreenConst.screenWidth * 125 / 320;
			mRow.addView(mRowSpacer, layoutParams = new AbsoluteLayout.LayoutParams(mRowSpacerw, -2, mRowSpacerMarginw, 0));

			TextView mRowValue = new ScrollForeverTextView(ctx, 0);
			mRowValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeSmall);
			mRowValue.setSingleLine(true);
			mRowValue.setTextColor(ScreenConst.toArgb32(2692104));
			mRowValue.getPaint().setFakeBoldText(true);
			new Random().nextInt(10000);
			mRowValue.setText(Html.fromHtml("" + GameState.cityData.entryValues.get(row)));
			int mRowValuew = ScreenConst.screenWidth * 40 / 320;
			mRow.addView(mRowValue, layoutParams = new AbsoluteLayout.LayoutParams(mRowValuew, -2, mRowValuew, 0));
		}

		ScrollView mListScroll = ViewFactory.createScrollView(ctx, false, false);
		contentLayout = new LinearLayout(ctx);
		contentLayout.setOrientation(1);
		// List under the table that holds the buy button, three fifths of the screen height.
		int mListh = ScreenConst.screenHeight / 5 * 3;
		LinearLayout.LayoutParams mListParams = new LinearLayout.LayoutParams(-1, mListh);
		mListScroll.addView(contentLayout, mListParams);
		vg.addView(mListScroll, mListParams);
		StateListDrawable btnBg = new StateListDrawable();
		Drawable dw = getResources().getDrawable(2131165702);
		btnBg.addState(View.PRESSED_ENABLED_STATE_SET, dw);
		Drawable dw1 = getResources().getDrawable(2131165701);
		btnBg.addState(View.ENABLED_STATE_SET, dw1);
		TextDrawButton mBuy = new TextDrawButton(context);
		mBuy.setTextColor(0xff000000);
		Paint mPaint = new Paint();
		mPaint.setTextSize(GameStateHelper.textSizeMini);
		String mBuyText = GameStateHelper.getResString(2131624508);
		int delStrWidth = ScreenConst.getTextWidth(mBuyText, mPaint);
		int delStrHeight = ScreenConst.getTextHeight(mBuyText, mPaint);
		// The buy label is drawn inside a 270 by 36 design box, at an offset LayoutUtil computes
		// from the label's size measured at textSizeMini.
		mBuy.addEntry(LayoutUtil.scaledBoxWidth(ScreenConst.screenWidth, 270, 320, delStrWidth, 2),
				LayoutUtil.scaledBoxHeight(ScreenConst.screenWidth, 36, 320, delStrHeight, 2), mBuyText, 2, 0x000000, 0xffffff, GameStateHelper.textSizeMini, true);
		mBuy.setBackgroundDrawable(btnBg);
		mBuy.setOnClickListener(new MenuClickListener9(this, 10));
		LinearLayout.LayoutParams mLParams = new LinearLayout.LayoutParams(-1, rowHeight);//设置高度 宽度
		int mddMarint = ScreenConst.screenWidth * 12/320;
		mLParams.setMargins(mddMarint,0,mddMarint,0);

		contentLayout.addView(mBuy, mLParams);
	}

	/**
	 * Quantity picker for an item: icon and name, a minus button, a numeric field, a plus button,
	 * a line showing the amount, and Cancel/Confirm buttons. The starting and maximum quantity
	 * depend on the item's type and the wallet balance. Confirm gives ClickHandler2 the field with
	 * code 5, and Cancel passes code 6.
	 */
	public HomeScreen(
			final Context context, final Item item)
	{
		super(context, (short) 304);
		this.iconSize = ScreenConst.width * 42 / 320;
		this.padding = ScreenConst.width * 6 / 320;
		this.rowHeight = ScreenConst.width * 41 / 320;
		this.label = "";
		this.setId(888888);
		this.context = context;
		// One-element holder given to both step listeners and written twice below, the second time
		// with the label text. The listeners hold the same array, so they see its current element
		// when tapped.
		final String[] textBuf =
			{null};
		final TextView cologneCountView = new TextView(context);
		final DisplayMetrics dm = new DisplayMetrics();
		MainActivity.instance.getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		final int boxWidth = LayoutUtil.scaleSize(
				ScreenConst.width, 26, 320,
				ScreenConst.width),
			entryHeight_50pc = ScreenConst.width * 6 / 320,
			entryHeight25pc = ScreenConst.width * 7 / 320;
		final Paint paint = new Paint();
		new Canvas();
		final int x =
				ScreenConst.centerX - boxWidth / 2;
		LinearLayout layout = new LinearLayout(context);
		final int contentWidth = boxWidth - entryHeight_50pc * 4,
			contentX = entryHeight_50pc * 2 + x,
			doubleIconSize = this.iconSize * 2,
			rowOffset = entryHeight25pc * 5;
		// Background box 4·pad narrower than boxWidth and 300/320 tall, starting rowOffset below
		// half the height less twice iconSize.
		AbsoluteLayout.LayoutParams listParams = new AbsoluteLayout.LayoutParams(
				contentWidth,
				ScreenConst.width * 300 / 320,
				contentX,
				ScreenConst.height / 2 - doubleIconSize + rowOffset);
		layout.setBackgroundResource(2131167882);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setVerticalGravity(Gravity.CENTER_VERTICAL);
		this.addView(layout, listParams);
		// The backdrop is added after the background box, so it is drawn over that box but under
		// everything added later.
		this.addCloseIcon(context);
		LinearLayout iconLayout = new LinearLayout(context);
		// Icon area with the same width and x as the box, half the box height plus 50 pixels tall,
		// starting at the divideOffset y.
		AbsoluteLayout.LayoutParams iconLayoutParams = new AbsoluteLayout.LayoutParams(
				contentWidth,
				ScreenConst.width * 300 / 320 / 2 + 50,
				contentX,
				ViewFactory.divideOffset(ScreenConst.height, 2,
						doubleIconSize, rowOffset));
		iconLayout.setOrientation(LinearLayout.VERTICAL);
		iconLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
		this.addView(iconLayout, iconLayoutParams);
		NumberBadgeView badgeView =
				new NumberBadgeView(context, item.tierLevel, false, true);
		final short levelCode = item.levelBoost;
		final int icon = ResUtil.getIconId(
			item.tier,
			levelCode);
		badgeView.setImageBitmap(BitmapFactory.decodeResource(
				this.getResources(), icon));
		final int mySize = ScreenConst.width * 32
				/ 320;
		LinearLayout.LayoutParams tmp = new LinearLayout.LayoutParams(
				mySize, mySize);
		tmp.gravity = Gravity.CENTER;
		badgeView.setLayoutParams(tmp);
		iconLayout.addView(badgeView);
		TextView title = new TextView(context);
		title.setTextSize(0, ResUtil.textSize);
		title.setSingleLine(true);
		title.setTextColor(
			ScreenConst.toArgb32(0));
		title.setText(Html.fromHtml(item.displayName));
		title.setSingleLine(true);
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		title.setMarqueeRepeatLimit(-1);
		title.setGravity(Gravity.CENTER);
		iconLayout.addView(title);
		final EditText editText =
				new EditText(context);
		LinearLayout field = new LinearLayout(context);
		// The quantity row starts at the middle of the screen.
		AbsoluteLayout.LayoutParams fieldLayoutParams = new AbsoluteLayout.LayoutParams(
				contentWidth,
				ScreenConst.width * 300 / 320 / 2 + 50,
				contentX,
				ScreenConst.height / 2);
		field.setOrientation(LinearLayout.HORIZONTAL);
		field.setVerticalGravity(Gravity.CENTER_VERTICAL);
		this.addView(field, fieldLayoutParams);
		ViewGroup subfield = new FrameLayout(context);
		field.addView(subfield);
		StateListDrawable slDrawable = new StateListDrawable();
		Drawable drawable = this.getResources()
				.getDrawable(2131165671);
		slDrawable.addState(
				View.PRESSED_ENABLED_STATE_SET,
				drawable);
		drawable = this.getResources()
				.getDrawable(2131165670);
		slDrawable.addState(
				View.ENABLED_STATE_SET, drawable);
		ImageView leftBtn =
				new ImageView(context);
		leftBtn.setBackgroundDrawable(slDrawable);
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				ScreenConst.width * 32 / 320, ScreenConst.width * 32 / 320);
		frameParams.gravity = Gravity.LEFT;
		// Minus button 32/320 square, left-aligned in its frame with a 50/320 left margin.
		frameParams.setMargins(
				ScreenConst.width * 50 / 320,
				LayoutUtil.scaleOffset(ScreenConst.width, 2, 320, 50),
				ScreenConst.width * 10 / 320,
				ScreenConst.width * 8 / 320);
		leftBtn.setLayoutParams(frameParams);
		subfield.addView(leftBtn);
		leftBtn.setOnClickListener(new androidx.appcompat.app.FormButtonListener(editText, textBuf,
				item, cologneCountView));
		final TextView labelView = new TextView(context);
		int cologneCount;
		// Quantity cap. Equipment with a positive balance gets the Building's maxAffordable capped
		// at 99, so 150 gives 99. Equipment with a zero or negative balance gets 99 minus the
		// catalog entry's tierLevel, or 0 when the catalog has no entry. Other items get the
		// smaller of maxAffordable and the balance (12 and 5 give 5), with no 99 cap.
		if (item.isEquipment())
		{
			if (GameState.getWallet().getBalance() > 0)
			{
				cologneCount =
						Math.min(((Building) item).maxAffordable(), 99);
			}
			else
			{
				final Item refItem =
						GameState.items.catalog.findItem(item.itemCode);
				if (refItem != null)
					cologneCount =
							Math.min(99 - refItem.tierLevel, 99);
				else
					cologneCount = 0;
			}
		}
		else
		{
			// item is cast to Building on every path, including when the count text is built, so
			// an Item that is not a Building throws ClassCastException.
			final Building building = (Building) item;
			cologneCount = building
					.maxAffordable() >
					GameState.getWallet()
							.getBalance()
							? GameState.getWallet()
									.getBalance()
							: building
									.maxAffordable();
		}
		// The count description comes from the item and is also kept in textBuf.
		cologneCountView.setText(Html.fromHtml(
				textBuf[0] = ((Building) item).describeCount(cologneCount)));
		editText.setBackgroundDrawable(this.getResources()
				.getDrawable(2131165636));
		// Field 90 by 37 design pixels, centred in the row.
		int myWidth = ScreenConst.width * 90 / 320,
			myHeight = ScreenConst.width * 37 / 320;
		frameParams = new FrameLayout.LayoutParams(
				myWidth, myHeight);
		frameParams.gravity = Gravity.CENTER;
		frameParams.setMargins(0,
				LayoutUtil.scaleOffset(ScreenConst.width, 2, 320, 20),
				ScreenConst.width * 10 / 320,
				ScreenConst.width * 8 / 320);
		editText.setLayoutParams(frameParams);
		editText.setInputType(
				InputType.TYPE_CLASS_NUMBER);
		editText.setTextColor(Color.WHITE);
		// The field starts at the cap, so the picker opens with the largest allowed amount.
		editText.setText("" + cologneCount);
		editText.setGravity(Gravity.CENTER);
		field.addView(editText);
		// The lowest accepted value is 1 unless nothing can be taken
		if (cologneCount > 0)
			editText.setFilters(
				new InputFilter[]
					{new RangeInputFilter(1, cologneCount)});
		else
			editText.setFilters(
				new InputFilter[]
					{new RangeInputFilter(0, cologneCount)});
		ViewGroup plusField = new FrameLayout(context);
		field.addView(plusField);
		slDrawable = new StateListDrawable();
		slDrawable.addState(
				View.PRESSED_ENABLED_STATE_SET,
				this.getResources().getDrawable(2131165678));
		slDrawable.addState(
				View.ENABLED_STATE_SET,
				this.getResources().getDrawable(2131165677));
		ImageView plusBtn = new ImageView(context);
		plusBtn.setBackgroundDrawable(slDrawable);
		frameParams = new FrameLayout.LayoutParams(
				ScreenConst.width * 32 / 320,
				ScreenConst.width * 32 / 320);
		frameParams.gravity = Gravity.RIGHT;
		frameParams.setMargins(
			0,
			LayoutUtil.scaleOffset(ScreenConst.width, 2, 320, 50),
			ScreenConst.width * 10 / 320,
			ScreenConst.width * 8 / 320);
		plusBtn.setLayoutParams(frameParams);
		plusField.addView(plusBtn);
		plusBtn.setOnClickListener(new QuantityStepListener(editText, cologneCount, textBuf,
				item, cologneCountView));
		// With nothing to take, both step buttons stop accepting clicks, and the field's filter
		// above is built with the range 0 to 0.
		if (cologneCount == 0)
		{
			leftBtn.setClickable(false);
			plusBtn.setClickable(false);
		}
		// Four small 12/320 images are laid over the step frames at fixed margins, two on the
		// minus frame and two on the plus frame.
		ImageView sign;
		sign = ViewFactory
				.createImageView(context, 2131167972);
		sign.setScaleType(ImageView.ScaleType.CENTER);
		myHeight = ScreenConst.width * 12 / 320;
		frameParams = new FrameLayout.LayoutParams(
				myHeight, myHeight);
		frameParams.gravity = Gravity.RIGHT;
		frameParams.setMargins(
			0,
			LayoutUtil.scaleOffset(
				ScreenConst.width, 2,
				320, 75),
			ScreenConst.width * 25 / 320,
			ScreenConst.width * 8 / 320);
		sign.setLayoutParams(frameParams);
		subfield.addView(sign);
		sign = new ImageView(context);
		sign.setImageResource(2131167975);
		sign.setScaleType(ImageView.ScaleType.CENTER);
		myHeight = ScreenConst.width * 12 / 320;
		frameParams = new FrameLayout.LayoutParams(
				myHeight, myHeight);
		frameParams.gravity = Gravity.RIGHT;
		frameParams.setMargins(
			0,
			LayoutUtil.scaleOffset(
				ScreenConst.width, 2,
				320, 75),
			ScreenConst.width * 15 / 320,
			ScreenConst.width * 8 / 320);
		sign.setLayoutParams(frameParams);
		subfield.addView(sign);
		sign = new ImageView(context);
		sign.setImageResource(2131167973);
		sign.setScaleType(ImageView.ScaleType.CENTER);
		myHeight = ScreenConst.width * 12 / 320;
		frameParams = new FrameLayout.LayoutParams(
				myHeight, myHeight);
		frameParams.gravity = Gravity.LEFT;
		frameParams.setMargins(
			ScreenConst.width * 3 / 320,
			LayoutUtil.scaleOffset(
				ScreenConst.width, 2,
				320, 75),
			0,
			ScreenConst.width * 8 / 320);
		sign.setLayoutParams(frameParams);
		plusField.addView(sign);
		sign = new ImageView(context);
		sign.setImageResource(2131167974);
		sign.setScaleType(ImageView.ScaleType.CENTER);
		myHeight = ScreenConst.width * 12 / 320;
		frameParams = new FrameLayout.LayoutParams(
				myHeight, myHeight);
		frameParams.gravity = Gravity.LEFT;
		frameParams.setMargins(
			ScreenConst.width * 13 / 320,
			LayoutUtil.scaleOffset(
				ScreenConst.width, 2,
				320, 75),
			0,
			ScreenConst.width * 8 / 320);
		sign.setLayoutParams(frameParams);
		plusField.addView(sign);
		// Overwrites textBuf with the label text, replacing the count description stored earlier.
		labelView.setText(Html.fromHtml(textBuf[0] =
				ResUtil.getResString(2131624554) +
						ResUtil.getResString(2131625306) +
						":"));
		LinearLayout.LayoutParams labelLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		labelLayout.gravity = Gravity.LEFT;
		labelView.setLayoutParams(labelLayout);
		labelView.setTextColor(Color.BLACK);
		labelView.setGravity(Gravity.LEFT);
		// These margins still apply after setLayoutParams because the view holds the same params
		// object. The 50-pixel left margin is unscaled.
		labelLayout.setMargins(50,
				ScreenConst.width * 75 / 320, 0, 0);
		layout.addView(labelView);
		labelLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		labelLayout.gravity = Gravity.LEFT;
		labelLayout.setMargins(50, 0, 0, 0);
		cologneCountView.setLayoutParams(labelLayout);
		cologneCountView.setTextColor(Color.BLACK);
		cologneCountView.setGravity(Gravity.LEFT);
		layout.addView(cologneCountView);
		paint.setTextSize(ResUtil.headerTextSize);
		TextView headerView = new ScrollForeverTextView(context, 0);
		headerView.setTextSize(0, ResUtil.textSize);
		headerView.setSingleLine(true);
		headerView.setTextColor(ScreenConst.toArgb32(16316671));
		final String headerText = ResUtil.getResString(2131624214);
		headerView.getPaint().setFakeBoldText(true);
		final int textWidth = ScreenConst.getTextWidth(headerText, paint),
			textHeight = ScreenConst.getTextHeight(headerText, paint);
		headerView.setText(Html.fromHtml("<b>" + headerText + "</b>"));
		headerView.setSingleLine(true);
		headerView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		headerView.setMarqueeRepeatLimit(-1);
		// A header too wide for the box gets a fixed width and scrolls; otherwise it is centred
		if (textWidth >= boxWidth - entryHeight_50pc * 17)
		{
			// A header too wide for the box is centred in a 32/320 band below the dialog top and
			// lifted 10 pixels, as in the other headers.
			final int top = ViewFactory.divideOffset(ScreenConst.height, 2,
					doubleIconSize, rowOffset);
			final int y = (ScreenConst.width * 32 / 320 - textHeight) / 2 + top - 10;
			this.layoutParams = new AbsoluteLayout.LayoutParams(
					boxWidth - entryHeight_50pc * 16, -2,
					entryHeight_50pc * 8 + x, y);
		}
		else
		{
			final int left = ScreenConst.centerX - textWidth / 2;
			final int top = ViewFactory.divideOffset(ScreenConst.height, 2,
					doubleIconSize, rowOffset);
			final int y = (ScreenConst.width * 32 / 320 - textHeight) / 2 + top - 10;
			this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, left, y);
		}
		this.addView(headerView, this.layoutParams);
		LinearLayout buttonRow = new LinearLayout(context);
		// The button row's top is 355/320 of the width, measured from the screen top rather than
		// from the dialog.
		AbsoluteLayout.LayoutParams buttonRowParams = new AbsoluteLayout.LayoutParams(
				contentWidth,
				ScreenConst.width * 200 / 320,
				contentX,
				ScreenConst.width * 355 / 320);
		buttonRow.setVerticalGravity(Gravity.CENTER_HORIZONTAL);
		this.addView(buttonRow, buttonRowParams);
		TextView closeBtn = new TextView(context);
		closeBtn.setTextColor(Color.BLACK);
		closeBtn.setTextSize(0, ResUtil.buttonTextSize);
		closeBtn.setSingleLine();
		closeBtn.setGravity(Gravity.CENTER);
		closeBtn.setText(ResUtil.getResString(2131624492));
		closeBtn.setTextColor(Color.WHITE);
		slDrawable = new StateListDrawable();
		slDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				this.getResources().getDrawable(2131165617));
		slDrawable.addState(View.ENABLED_STATE_SET,
				this.getResources().getDrawable(2131165616));
		closeBtn.setBackgroundDrawable(slDrawable);
		closeBtn.setOnClickListener(new MenuClickListener9(this, 6));
		// Cancel is 100 by 30 design pixels with 20/320 left and 50/320 top margins.
		ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(
				ScreenConst.width * 100 / 320,
				ScreenConst.width * 30 / 320);
		buttonParams.setMargins(
				ScreenConst.width * 20 / 320,
				ScreenConst.width * 50 / 320,
				0,
				ScreenConst.width * 8 / 320);
		closeBtn.setLayoutParams(buttonParams);
		buttonRow.addView(closeBtn);
		TextView confirmBtn = new TextView(context);
		confirmBtn.setTextColor(Color.BLACK);
		confirmBtn.setTextSize(0, ResUtil.buttonTextSize);
		confirmBtn.setSingleLine();
		confirmBtn.setGravity(Gravity.CENTER);
		confirmBtn.setText(ResUtil.getResString(2131626891));
		confirmBtn.setTextColor(Color.WHITE);
		slDrawable = new StateListDrawable();
		slDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				this.getResources().getDrawable(2131165617));
		slDrawable.addState(View.ENABLED_STATE_SET,
				this.getResources().getDrawable(2131165616));
		confirmBtn.setBackgroundDrawable(slDrawable);
		confirmBtn.setOnClickListener(new ClickHandler2(this, editText, 5));
		buttonParams = new LinearLayout.LayoutParams(
				ScreenConst.width * 100 / 320,
				ScreenConst.width * 30 / 320);
		// setMargins after setLayoutParams still takes effect, since the params object is shared
		// by reference and read when the row is laid out.
		confirmBtn.setLayoutParams(buttonParams);
		buttonParams.setMargins(
				ScreenConst.width * 30 / 320,
				ScreenConst.width * 50 / 320,
				ScreenConst.width * 20 / 320,
				ScreenConst.width * 8 / 320);
		buttonRow.addView(confirmBtn);
		View scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		View secondScrollView = new ScrollView(context);
		secondScrollView.setHorizontalScrollBarEnabled(false);
		secondScrollView.setVerticalScrollBarEnabled(false);
		(this.contentLayout = new LinearLayout(context)).setOrientation(LinearLayout.VERTICAL);
	}

    /**
     * Purchase box for an item: badge and name, a minus button, a numeric field, a plus button, a
     * line stating the amount, and Cancel (code 7) and Buy buttons. Buy gives
     * SelectionClickListener2 the field and the item. The amount depends on primaryEffect and the
     * balance.
     */
    public HomeScreen(Context ctx, Item getInfo, int level) {
        super(ctx, M303STATE_OPEN);
        this.context=ctx;
        iconSize = 42 * ScreenConst.screenWidth / 320;
        padding = 6 * ScreenConst.screenWidth / 320;
        rowHeight = 41 * ScreenConst.screenWidth / 320;
        this.setId(888888);
        StateListDrawable d = new StateListDrawable();
        DisplayMetrics dm = new DisplayMetrics();
        MainActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
        short screenSize=ScreenConst.screenWidth;
        // boxSize comes from LayoutUtil.scaledRemainder on the width with 26 and the design width.
        int boxSize= LayoutUtil.scaledRemainder(screenSize, 26, fixedWidth, screenSize);
        int lineSpacing= 6*screenSize/fixedWidth;
        int lineTopSpacing= 7*screenSize/fixedWidth;
        Paint paint = new Paint();
        Canvas canvas = new Canvas();
        int x=(ScreenConst.centerX) - boxSize/ 2;
        // Dialog top: half the display height minus twice iconSize. The box starts five
        // lineTopSpacing below it.
        int y=ScreenConst.displayHeight / 2 -iconSize*2;
        int index= DialogView.sCounter;

        LinearLayout boxLayout = new LinearLayout(ctx);
        // Main box, 300/320 of the width tall.
        AbsoluteLayout.LayoutParams mainboxparams = new AbsoluteLayout.LayoutParams(boxSize - lineSpacing * 4, 300 * ScreenConst.screenWidth / fixedWidth, x + lineSpacing * 2, y + lineTopSpacing * 5);
        boxLayout.setBackgroundResource(2131167882);
        boxLayout.setOrientation(LinearLayout.VERTICAL);
        boxLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        addView(boxLayout, mainboxparams);
        addCloseIcon(ctx);

        LinearLayout AppenBmpLayout = new LinearLayout(ctx);
        AbsoluteLayout.LayoutParams AppenBmpLayoutParams = new AbsoluteLayout.LayoutParams(boxSize - lineSpacing * 4, 300 * ScreenConst.screenWidth / fixedWidth / 2+50, x + lineSpacing * 2, ViewFactory.divideOffset(ScreenConst.displayHeight, 2, iconSize * 2, lineTopSpacing * 5));
        AppenBmpLayout.setOrientation(LinearLayout.VERTICAL);
        AppenBmpLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        addView(AppenBmpLayout, AppenBmpLayoutParams);
        NumberBadgeView iv = new NumberBadgeView(ctx, getInfo.tierLevel, false, true);
        short tmp;
        tmp = getInfo.levelBoost;
        int ic = ResUtil.getIconId(getInfo.tier, tmp);
        iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), ic));
        int imagesize = ScreenConst.screenWidth * 32 / fixedWidth;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imagesize, imagesize);
        lp.gravity = 17;
        iv.setLayoutParams(lp);
        AppenBmpLayout.addView(iv);
        TextView tv = new TextView(ctx);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeNormal);
        tv.setSingleLine(true);
        tv.setTextColor(ScreenConst.toArgb32(0));

        // Name line: display name, an X, then tierLevel as an integer.
        String GetInfotip = getInfo.displayName + "X" + (int) getInfo.tierLevel;
        tv.setText(Html.fromHtml(GetInfotip));
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯效果
        tv.setMarqueeRepeatLimit(-1);
        tv.setGravity(17);
        AppenBmpLayout.addView(tv);
        EditText inputBuy=new EditText(ctx);
        LinearLayout AppenInputLayout = new LinearLayout(ctx);
        AbsoluteLayout.LayoutParams AppenInputLayoutParams = new AbsoluteLayout.LayoutParams(boxSize - lineSpacing * 4, 300 * ScreenConst.screenWidth / fixedWidth / 2 + 50, x + lineSpacing * 2, ScreenConst.displayHeight / 2);
        AppenInputLayout.setOrientation(LinearLayout.HORIZONTAL);
        AppenInputLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        addView(AppenInputLayout, AppenInputLayoutParams);

        FrameLayout minusFrame = new FrameLayout(ctx);
        AppenInputLayout.addView(minusFrame);
        StateListDrawable dralist = new StateListDrawable();
        Drawable minusp = getResources().getDrawable(2131165671);
        dralist.addState(PRESSED_ENABLED_STATE_SET, minusp);
        Drawable minus = getResources().getDrawable(2131165670);
        dralist.addState(ENABLED_STATE_SET, minus);
        ImageView iv_quantityp = new ImageView(ctx);
        iv_quantityp.setBackgroundDrawable(dralist);
        int img = ScreenConst.screenWidth * 32 / fixedWidth;
        FrameLayout.LayoutParams listImgParams = new FrameLayout.LayoutParams(img, img);
        listImgParams.gravity = Gravity.LEFT;
        listImgParams.setMargins(50 * ScreenConst.screenWidth / fixedWidth, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 2, 320, 50), 10 * ScreenConst.screenWidth / fixedWidth, 8 * ScreenConst.screenWidth / fixedWidth);
        iv_quantityp.setLayoutParams(listImgParams);
        minusFrame.addView(iv_quantityp);
        iv_quantityp.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(inputBuy, 17));


        TextView tv_input = new TextView(ctx);
        String str;
        // Amount rule: primaryEffect 109 or 111 uses tierLevel, and 100 uses tierLevel capped at
        // the balance. Other effects use tierLevel unless secondaryValue × tierLevel exceeds the
        // balance, and then balance / secondaryValue. With secondaryValue 30, tierLevel 10 and
        // balance 200: 300 > 200, so the amount is 200 / 30 = 6.
        if (getInfo.primaryEffect == 109||getInfo.primaryEffect == 111)
        {
            index = getInfo.tierLevel;
            str = ResUtil.getResString(2131624225) + index + ResUtil.getResString(2131624092);
        }else if( getInfo.primaryEffect == 100) {
            if (getInfo.tierLevel > GameState.getInstance().getBalance() ) {
                index = GameState.getInstance().getBalance() ;
                str = ResUtil.getResString(2131624225) + index + ResUtil.getResString(2131624092);
            } else {
                index = getInfo.tierLevel;
                str = LayoutUtil.appendResString(new StringBuilder().append(ResUtil.getResString(2131624225)), getInfo.tierLevel, 2131624092);
            }
        } else if( getInfo.secondaryValue*getInfo.tierLevel> GameState.getInstance().getBalance() )
        {
            // Integer division rounds down to whole units. A secondaryValue of 0 reaches this line
            // only when the balance is negative, and then throws ArithmeticException.
            index = GameState.getInstance().getBalance() / getInfo.secondaryValue;
            str = ResUtil.getResString(2131624225) + index + ResUtil.getResString(2131624092);
        }
        else{
            index = getInfo.tierLevel;
            str = LayoutUtil.appendResString(new StringBuilder().append(ResUtil.getResString(2131624225)), getInfo.tierLevel, 2131624092);
        }

        inputBuy.setBackgroundDrawable(getResources().getDrawable(2131165636));
        int editWidth = ScreenConst.screenWidth * 90 / fixedWidth;
        int editHeight = ScreenConst.screenWidth * 37 / fixedWidth;
        listImgParams = new FrameLayout.LayoutParams(editWidth, editHeight);
        listImgParams.gravity = Gravity.CENTER;
        listImgParams.setMargins(0, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 2, 320, 50), 10 * ScreenConst.screenWidth / fixedWidth, 8 * ScreenConst.screenWidth / fixedWidth);
        inputBuy.setLayoutParams(listImgParams);
        inputBuy.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputBuy.setTextColor(Color.WHITE);
        // The field starts at the computed amount.
        inputBuy.setText(index +"");
        inputBuy.setGravity(Gravity.CENTER);
        AppenInputLayout.addView(inputBuy);
        // The field's RangeInputFilter gets 1 to index, or 0 to index when index is not positive.
        // The step buttons are made unclickable only when index is exactly 0.
        if (index >0)
            inputBuy.setFilters(new InputFilter[]{new RangeInputFilter(1,index)});
        else
            inputBuy.setFilters(new InputFilter[]{new RangeInputFilter(0,index)});

        FrameLayout plusFrame = new FrameLayout(ctx);
        AppenInputLayout.addView(plusFrame);
        dralist = new StateListDrawable();
        dralist.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165678));
        dralist.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165677));
        ImageView iv_quantity = new ImageView(ctx);
        iv_quantity.setBackgroundDrawable(dralist);
        img = ScreenConst.screenWidth * 32 / fixedWidth;
        listImgParams = new FrameLayout.LayoutParams(img, img);
        listImgParams.gravity = Gravity.RIGHT;
        listImgParams.setMargins(0, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 2, 320, 50), 10 * ScreenConst.screenWidth / fixedWidth, 8 * ScreenConst.screenWidth / fixedWidth);
        iv_quantity.setLayoutParams(listImgParams);
        plusFrame.addView(iv_quantity);
        // The plus button's ClickRouter gets the field and index as its upper bound; the minus
        // button's ScreenClickListener got only the field.
        iv_quantity.setOnClickListener(new ClickRouter(inputBuy, index, 10));
        if(index==0){
            iv_quantityp.setClickable(false);
            iv_quantity.setClickable(false);
        }


        ImageView number = ViewFactory.createImageView(ctx, 2131167972);
        number.setScaleType(ImageView.ScaleType.CENTER);
        int sizetem = ScreenConst.screenWidth * 12 / fixedWidth;
        FrameLayout.LayoutParams AppenInputImgLayoutParams =
                new FrameLayout.LayoutParams(sizetem, sizetem);
        AppenInputImgLayoutParams.gravity = Gravity.RIGHT;
        AppenInputImgLayoutParams.setMargins(0, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 2, 320, 75), 25 * ScreenConst.screenWidth / fixedWidth, 8 * ScreenConst.screenWidth / fixedWidth);
        number.setLayoutParams(AppenInputImgLayoutParams);
        minusFrame.addView(number);

        ImageView number1 = new ImageView(ctx);
        number1.setImageResource(2131167975);
        number1.setScaleType(ImageView.ScaleType.CENTER);
        img = ScreenConst.screenWidth * 12 / fixedWidth;
        listImgParams = new FrameLayout.LayoutParams(img, img);
        listImgParams.gravity = Gravity.RIGHT;
        listImgParams.setMargins(0, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 2, 320, 75), 15 * ScreenConst.screenWidth / fixedWidth, 8 * ScreenConst.screenWidth / fixedWidth);
        number1.setLayoutParams(listImgParams);
        minusFrame.addView(number1);

        ImageView number2 = new ImageView(ctx);
        number2.setImageResource(2131167973);
        number2.setScaleType(ImageView.ScaleType.CENTER);
        img = ScreenConst.screenWidth * 12 / fixedWidth;
        listImgParams = new FrameLayout.LayoutParams(img, img);
        listImgParams.gravity = Gravity.LEFT;
        listImgParams.setMargins(3 * ScreenConst.screenWidth / fixedWidth, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 2, 320, 75), 0, 8 * ScreenConst.screenWidth / fixedWidth);
        number2.setLayoutParams(listImgParams);
        plusFrame.addView(number2);

        ImageView number3 = new ImageView(ctx);
        number3.setImageResource(2131167974);
        number3.setScaleType(ImageView.ScaleType.CENTER);
        img = ScreenConst.screenWidth * 12 / fixedWidth;
        listImgParams = new FrameLayout.LayoutParams(img, img);
        listImgParams.gravity = Gravity.LEFT;
        listImgParams.setMargins(13 * ScreenConst.screenWidth / fixedWidth, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 2, 320, 75), 0, 8 * ScreenConst.screenWidth / fixedWidth);
        number3.setLayoutParams(listImgParams);
        plusFrame.addView(number3);

        tv_input.setText(Html.fromHtml(str));
        LinearLayout.LayoutParams buyparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buyparams.gravity = Gravity.CENTER;
        tv_input.setLayoutParams(buyparams);
        tv_input.setTextColor(Color.BLACK);
        tv_input.setGravity(Gravity.CENTER);
        // This margin still applies after setLayoutParams because the view keeps the same params
        // object.
        buyparams.setMargins(0, 55 * ScreenConst.screenWidth / fixedWidth, 0, 0);
        boxLayout.addView(tv_input);

        paint.setTextSize(ResUtil.titleTextSize);
        String title;
        TextView mExplanation = new ScrollForeverTextView(ctx, 0);
        mExplanation.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeNormal);
        mExplanation.setSingleLine(true);
        mExplanation.setTextColor(ScreenConst.toArgb32(0xF8F8FF));

        title = ResUtil.getResString(2131624215);
        mExplanation.getPaint().setFakeBoldText(true);
        int titleW = ScreenConst.getTextWidth(title, paint);
        int titleH = ScreenConst.getTextHeight(title, paint);
        title = "<b>" + title + "</b>";
        mExplanation.setText(Html.fromHtml(title));
        mExplanation.setSingleLine(true);
        mExplanation.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯效果
        mExplanation.setMarqueeRepeatLimit(-1);
        // Header rule shared with the other panels: a title at least boxSize − 17·lineSpacing wide
        // gets a fixed scrolling box, otherwise it is centred.
        if (titleW >= boxSize - lineSpacing * 17) {
            layoutParams = new AbsoluteLayout.LayoutParams(boxSize - lineSpacing * 16, ViewGroup.LayoutParams.WRAP_CONTENT, x + lineSpacing * 8, ViewFactory.divideOffset(ScreenConst.displayHeight, 2, iconSize * 2, lineTopSpacing * 5) + (32 * screenSize / fixedWidth - titleH) / 2 - 10);

        } else {
            layoutParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, (ScreenConst.centerX)  - titleW / 2, ViewFactory.divideOffset(ScreenConst.displayHeight, 2, iconSize * 2, lineTopSpacing * 5) + (32 * screenSize / fixedWidth - titleH) / 2 - 10);
        }
        addView(mExplanation, layoutParams);

        LinearLayout buttonLayout = new LinearLayout(ctx);
        // The button row's top is 355/320 of the width from the screen top.
        AbsoluteLayout.LayoutParams buttonLayoutParams = new AbsoluteLayout.LayoutParams(boxSize - lineSpacing * 4, 200 * ScreenConst.screenWidth / fixedWidth, x + lineSpacing * 2, 355 * ScreenConst.screenWidth / fixedWidth);
        buttonLayout.setVerticalGravity(Gravity.CENTER_HORIZONTAL);
        addView(buttonLayout, buttonLayoutParams);
        TextView cancel = new TextView(ctx);
        cancel.setTextColor(Color.BLACK);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.buttonTextSize);
        cancel.setSingleLine();
        cancel.setGravity(Gravity.CENTER);

        cancel.setText(ResUtil.getResString(2131624492));
        cancel.setTextColor(Color.WHITE);
        dralist = new StateListDrawable();
        dralist.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165617));
        dralist.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165616));
        cancel.setBackgroundDrawable(dralist);
        cancel.setOnClickListener(new MenuClickListener9(this, 7));
        img = ScreenConst.screenWidth * 100 / fixedWidth;
        int newitmebuyHeight = ScreenConst.screenWidth * 30 / fixedWidth;
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(img, newitmebuyHeight);
        buttonParams.setMargins(20 * ScreenConst.screenWidth / fixedWidth, 50 * ScreenConst.screenWidth / fixedWidth, 0, 8 * ScreenConst.screenWidth / fixedWidth);
        cancel.setLayoutParams(buttonParams);
        buttonLayout.addView(cancel);

        TextView buysure = new TextView(ctx);
        buysure.setTextColor(Color.BLACK);
        buysure.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.buttonTextSize);
        buysure.setSingleLine();
        buysure.setGravity(Gravity.CENTER);
        buysure.setText(ResUtil.getResString(2131626891));
        buysure.setTextColor(Color.WHITE);
        dralist = new StateListDrawable();
        dralist.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165617));
        dralist.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165616));
        buysure.setBackgroundDrawable(dralist);
        buysure.setOnClickListener(new SelectionClickListener2(this, inputBuy, getInfo, 0));
        img = ScreenConst.screenWidth * 100 / fixedWidth;
        newitmebuyHeight = ScreenConst.screenWidth * 30 / fixedWidth;
        buttonParams = new LinearLayout.LayoutParams(img, newitmebuyHeight);
        buysure.setLayoutParams(buttonParams);
        buttonParams.setMargins(30 * ScreenConst.screenWidth / fixedWidth, 50 * ScreenConst.screenWidth / fixedWidth, 20 * ScreenConst.screenWidth / fixedWidth, 8 * ScreenConst.screenWidth / fixedWidth);
        buttonLayout.addView(buysure);

        AbsoluteLayout parentLayout1 = new AbsoluteLayout(ctx);
        // 创建第一个ScrollView并设置其属性
        ScrollView scrollview1 = new ScrollView(ctx);
        scrollview1.setHorizontalScrollBarEnabled(false);
        scrollview1.setVerticalScrollBarEnabled(false);
        // 创建第二个ScrollView并设置其属性
        ScrollView scrollview2 = new ScrollView(ctx);
        scrollview2.setHorizontalScrollBarEnabled(false);
        scrollview2.setVerticalScrollBarEnabled(false);

        // 创建LinearLayout
        contentLayout = new LinearLayout(ctx);
        contentLayout.setOrientation(LinearLayout.VERTICAL);




    }

    /**
     * Opens the reminder panel: a dimmed full-screen catcher with click code 15 and a
     * TouchDismissListener in mode 0, then everything else from buildContent.
     */
    public HomeScreen(Context ctx) {
        super(ctx, M1024STATE_OPEN);
        this.context=ctx;
        iconSize = 42 * ScreenConst.screenWidth / 320;
        padding = 6 * ScreenConst.screenWidth / 320;
        rowHeight = 41 * ScreenConst.screenWidth / 320;

        // Offset handed to the touch listener: 7/320 of the width times five, plus half the
        // display height less twice iconSize. On 320 by 480 that is 35 + 156 = 191, the same value
        // as buildContent's dialog top when both heights agree. On a 480-wide screen, 480·7/320
        // truncates to 10 first, which gives 50.
        int touchOffset = ScreenConst.screenWidth * 7 / fixedWidth * 5 + (ScreenConst.displayHeight / 2 - iconSize * 2);
        this.iconView = new ImageView(ctx);
        this.iconView.setImageResource(2131165490);

        this.iconView.setAlpha(100);
        this.iconView.setAdjustViewBounds(true);
        this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        AbsoluteLayout.LayoutParams fullScreenParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth, ScreenConst.screenHeight, 0, 0);
        layoutParams = fullScreenParams;
        this.iconView.setOnClickListener(new ActionClickListener7(15));
        this.iconView.setOnTouchListener(new TouchDismissListener(this, touchOffset, 0));
        this.addView(iconView, layoutParams);

        buildContent(ctx);


    }


    /**
     * Animated pop-up for a level from 1 to 6. It shows a dimmed catcher from initCloseButton, a
     * picture chosen by level, a large background image, a shadow and a bubble image that starts
     * hidden.
     */
    public HomeScreen(Context ctx, int level) {
        super(ctx, M1024STATE_OPEN);
        this.context=ctx;
        iconSize = 42 * ScreenConst.screenWidth / 320;
        padding = 6 * ScreenConst.screenWidth / 320;
        rowHeight = 41 * ScreenConst.screenWidth / 320;
        initCloseButton(ctx);
        // Two animations from the app's resources: one drives the picture and its shadow, the
        // other the background image.
        Animation shopAnimation = AnimationUtils.loadAnimation(ctx, 2130771980);
        Animation inAnimation = AnimationUtils.loadAnimation(ctx, 2130771998);


        ImageView dog = new ImageView(ctx);
        // Levels 1 to 6 pick the picture. Level 3 sets it as the background instead of the image,
        // so it stretches to the view's bounds. Other levels leave the view empty.
        switch (level) {

            case 1:
                dog.setImageResource(2131165763);
                break;
            case 2:
                dog.setImageResource(2131165764);
                break;
            case 3:
                dog.setBackgroundResource(2131165765);
                break;
            case 4:
                dog.setImageResource(2131165766);
                break;
            case 5:
                dog.setImageResource(2131165767);
                break;
            case 6:
                dog.setImageResource(2131165768);
                break;
        }

        View cat = LayoutUtil.createBackgroundImage(ctx, 2131167796);
        ImageView bubble = new ImageView(ctx);
        // displayMode picks the bubble artwork; other values leave it without one.
        if (GameState.displayMode == 2)
            bubble.setBackgroundResource(2131168674);
        else if (GameState.displayMode == 1)
            bubble.setBackgroundResource(2131168673);
        layoutParams = new AbsoluteLayout.LayoutParams(  ScreenConst.screenWidth*300/fixedWidth, ScreenConst.screenWidth * 110/fixedWidth, ScreenConst.screenWidth * 10/fixedWidth, ScreenConst.screenWidth * 120/fixedWidth);
        this.addView(bubble, layoutParams);
        // Hidden at first. RevealListener, attached to the picture's animation below, receives the
        // bubble and the picture.
        bubble.setVisibility(INVISIBLE);
        // This image is 400/320 wide and starts 40 design pixels left of the screen edge, so part
        // of it lies off screen.
        layoutParams = new AbsoluteLayout.LayoutParams( ScreenConst.screenWidth*400/fixedWidth, ScreenConst.screenWidth*400/fixedWidth, ScreenConst.screenWidth*(-40)/fixedWidth, ScreenConst.screenWidth*150/fixedWidth);
        this.addView(cat, layoutParams);

        // A disabled view consumes touches without performing clicks, so the listener set below
        // fires only after something enables this view.
        dog.setEnabled(false);

        View shadow = LayoutUtil.createBackgroundImage(ctx, 2131165703);
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth*190/fixedWidth,  ScreenConst.screenWidth*230/fixedWidth, ScreenConst.screenWidth*65/fixedWidth, ScreenConst.screenWidth * 260/fixedWidth);
        this.addView(dog, layoutParams);
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth*200/fixedWidth,  ScreenConst.screenWidth*110/fixedWidth, ScreenConst.screenWidth*60/fixedWidth, ScreenConst.screenWidth * 260/fixedWidth);
        this.addView(shadow, layoutParams);
        // One Animation object drives both the picture and the shadow, so they move in step.
        dog.startAnimation(shopAnimation);
        shadow.startAnimation(shopAnimation);
        cat.startAnimation(inAnimation);
        shopAnimation.setAnimationListener(new RevealListener(bubble,dog));
        dog.setOnClickListener(new ClickHandler2(this, cat, 4));

    }

/**
 * A full-screen panel built entirely in its constructor. It reads GameState.player.battle and
 * GameState.sizeMode once, so later changes to them do not reach an existing panel.
 */
    public HomeScreen(Context context, byte type) {
        super(context, (short) 1024);
        this.label = "";
        this.iconSize = 42 * ScreenMetrics.width / 320;
        this.padding = 6 * ScreenMetrics.width / 320;
        this.rowHeight = 41 * ScreenMetrics.width / 320;
        this.context = context;
        // initCloseButton already adds one full-screen catcher with code 16. The lines below add a
        // second image above it, with code 17 and touch mode 2, and iconView then refers to that
        // second one.
        initCloseButton(context);
        // Threshold handed to TouchDismissListener: 150/320 of the width, which is 225 on a
        // 480-wide screen.
        int dragThreshold = 150 * ScreenMetrics.width / 320;
        this.iconView = new ImageView(context);
        this.iconView.setImageResource(R.drawable.img_mapbar);
        this.iconView.setAlpha(100);
        this.iconView.setAdjustViewBounds(true);
        this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.height, 0, 0);
        this.iconView.setOnClickListener(new ActionClickListener7(17));
        this.iconView.setOnTouchListener(new TouchDismissListener(this, dragThreshold, 2));
        addView(this.iconView, this.layoutParams);
        // Type -1 shows a separate screen. A background image and a text image fade in, each with
        // its own copy of the animation, and an underlined link sends code 0 to ClickHandler5. It
        // returns before the map section.
        if (type == -1) {
            Animation fadeInAnim1 = AnimationUtils.loadAnimation(context, R.anim.alpha_oos);
            Animation fadeInAnim2 = AnimationUtils.loadAnimation(context, R.anim.alpha_oos);
            Animation fadeInAnim3 = AnimationUtils.loadAnimation(context, R.anim.alpha_oos);
            ImageView bgImage = new ImageView(context);
            ImageView textImage = new ImageView(context);
            bgImage.setClickable(false);
            if (GameState.sizeMode == 2) {
                textImage.setBackgroundResource(R.drawable.layout_oos_text3);
            } else if (GameState.sizeMode == 1) {
                textImage.setBackgroundResource(R.drawable.layout_oos_text2);
            }
            bgImage.setBackgroundResource(R.drawable.img_oos);
            this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 320 / 320, 480 * ScreenMetrics.width / 320, 0, 100 * ScreenMetrics.width / 320);
            addView(bgImage, this.layoutParams);
            this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 150 / 320, 60 * ScreenMetrics.width / 320, 90 * ScreenMetrics.width / 320, 290 * ScreenMetrics.width / 320);
            addView(textImage, this.layoutParams);
            textImage.startAnimation(fadeInAnim2);
            bgImage.startAnimation(fadeInAnim1);
            this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 180 / 320, 50 * ScreenMetrics.width / 320, 90 * ScreenMetrics.width / 320, 350 * ScreenMetrics.width / 320);
            LinearLayout container = new LinearLayout(context);
            addView(container, this.layoutParams);
            TextView textView = new TextView(context);
            // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, so the link text is underlined.
            textView.getPaint().setFlags(8);
            textView.setTextSize(0, GameStateHelper.textSizeBody);
            textView.setTextColor(ScreenMetrics.toArgb32(0));
            textView.setSingleLine(true);
            textView.setText(Html.fromHtml("<b>" + LayoutUtil.appendResString(R.string.BACKREGISTER, " >", new StringBuilder("< ")) + "</b>"));
            textView.setOnClickListener(new ClickHandler5(this, 0));
            // sizeMode 1 and 2 each give the link their own box, and sizeMode 2 also switches it
            // to textSizeWide; other sizeModes reuse the params stored before.
            if (GameState.sizeMode == 1) {
                this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 150 / 320, 60 * ScreenMetrics.width / 320, 100 * ScreenMetrics.width / 320, 360 * ScreenMetrics.width / 320);
            } else if (GameState.sizeMode == 2) {
                textView.setTextSize(0, GameStateHelper.textSizeWide);
                this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 210 / 320, 60 * ScreenMetrics.width / 320, 95 * ScreenMetrics.width / 320, 360 * ScreenMetrics.width / 320);
            }
            addView(textView, this.layoutParams);
            textView.startAnimation(fadeInAnim3);
            return;
        }
        // Types other than -1, 0 and 1 stop here, leaving only the two full-screen catchers.
        if (type != 0 && type != 1) {
            return;
        }
        // Types 0 and 1 share the map image, the portrait, the name line, the level line, the
        // counts and the cache rows. They differ only in the flash layer and the fade-in.
        ImageView imageView = LayoutUtil.createImageView(context, R.drawable.map_open);
        new AbsoluteLayout(context);
        this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 230 / 320, 280 * ScreenMetrics.width / 320, 46 * ScreenMetrics.width / 320, 260 * ScreenMetrics.width / 320);
        addView(imageView, this.layoutParams);
        ImageView bgImage = new ImageView(context);
        if (type == 1) {
            AnimationDrawable flashAnim = null;
            // Type 1 with battle.sixth 0 plays the flash animation and adds battle.first to the
            // player's atkSpeedBonus, each time such a panel is constructed. Otherwise the
            // background is set to null.
            if (GameState.player.battle.sixth == 0) {
                flashAnim = (AnimationDrawable) getResources().getDrawable(
                    R.drawable.layout_xunxun_occur_flash);
                UnitStats unitStats = GameState.player;
                unitStats.atkSpeedBonus += unitStats.battle.first;
            }
            bgImage.setBackground(flashAnim);
            if (flashAnim != null)
                flashAnim.start();
            // The flash image is far larger than the screen, 1120 by 2130 design pixels, and is
            // shifted up and to the left.
            this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 1120 / 320, 2130 * ScreenMetrics.width / 320, -(400 * ScreenMetrics.width / 320), -(747 * ScreenMetrics.width / 320));
            addView(bgImage, this.layoutParams);
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1.0f);
            fadeAnimator.setDuration(2000);
            fadeAnimator.start();
        } else if (type == 0) {
            bgImage.setBackgroundResource(R.drawable.flash_empty);
            this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 230 / 320, 150 * ScreenMetrics.width / 320, 46 * ScreenMetrics.width / 320, 110 * ScreenMetrics.width / 320);
            addView(bgImage, this.layoutParams);
        }
        // The map picture is positioned with setX and setY, 140 and 175 design pixels in, and
        // added without params.
        Bitmap mapBitmap = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.currentmap);
        ImageView mapImage = new ImageView(context);
        mapImage.setImageBitmap(mapBitmap);
        this.layoutParams = new AbsoluteLayout.LayoutParams(mapBitmap.getWidth() * ScreenMetrics.width / 320, mapBitmap.getHeight() * ScreenMetrics.width / 320, 147 * ScreenMetrics.width / 320, 180 * ScreenMetrics.width / 320);
        mapImage.setX(140 * ScreenMetrics.width / 320);
        mapImage.setY((float) (175 * ScreenMetrics.width / 320));
        addView(mapImage);
        ImageHolder imageHolder;
        byte battleType = GameState.player.battle.sixth;
        // battle.sixth picks the portrait. 0 renders an CityState model built from the battle's tile
        // position, shape and flag, and 1 uses the fixed peripheralview bitmap. The same value
        // later picks the portrait size, the name line and the row icons.
        if (battleType == 0) {
            CityState actor = new CityState();
            // The battle's width, height, shape and flag become the model's tileX, tileY, hidden
            // and orientation. Its flag bits come from the model's own stat 2.
            actor.tileX = (byte) GameState.player.battle.width;
            actor.tileY = (byte) GameState.player.battle.height;
            actor.hidden = GameState.player.battle.shape;
            actor.orientation = GameState.player.battle.flag;
            actor.setFlagBits((byte) actor.getStat((byte) 2, false));
            imageHolder = Sprite.getFrame(actor.buildDefaultModel(false));
        } else {
            if (battleType != 1) {
                imageHolder = null;
            } else {
                Bitmap overlayBitmap = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.peripheralview);
                imageHolder = new ImageHolder(overlayBitmap);
            }
        }
        // Copies the portrait bitmap's full area. imageHolder must not be null here, so
        // battle.sixth must be 0 or 1 for types 0 and 1.
        Bitmap trimmedBitmap = Bitmap.createBitmap(imageHolder.bitmap, 0, 0, imageHolder.bitmap.getWidth(), imageHolder.bitmap.getHeight());
        ImageView trimmedImage = new ImageView(context);
        trimmedImage.setImageDrawable(new BitmapDrawable(trimmedBitmap));
        byte battleType2 = GameState.player.battle.sixth;
        if (battleType2 == 0) {
            // sixth 0 sizes the portrait from the holder's own width and height; sixth 1 uses a
            // fixed 30 by 30.
            this.layoutParams = new AbsoluteLayout.LayoutParams(imageHolder.width * ScreenMetrics.width / 320, imageHolder.height * ScreenMetrics.width / 320, 150 * ScreenMetrics.width / 320, 183 * ScreenMetrics.width / 320);
        } else if (battleType2 == 1) {
            this.layoutParams = new AbsoluteLayout.LayoutParams(30 * ScreenMetrics.width / 320, 30 * ScreenMetrics.width / 320, 146 * ScreenMetrics.width / 320, 176 * ScreenMetrics.width / 320);
        }
        addView(trimmedImage, this.layoutParams);
        Paint paint = new Paint();
        paint.setTextSize(GameStateHelper.sizeMedium);
        TextView nameText = new TextView(context);
        nameText.setTextSize(0, GameStateHelper.textSizeSub);
        nameText.setSingleLine(true);
        nameText.setTextColor(ScreenMetrics.toArgb32(16448210));
        // Name line: the battle label for sixth 0, or the fixed MONSTERLEVEL string for sixth 1.
        String nameStr = "<b>" + LayoutUtil.appendToString(new StringBuilder(), GameState.player.battle.label, "") + "</b>";
        nameText.getPaint().setFakeBoldText(true);
        byte battleType3 = GameState.player.battle.sixth;
        if (battleType3 == 0) {
            nameText.setText(Html.fromHtml(nameStr));
        } else if (battleType3 == 1) {
            nameText.setText(Html.fromHtml(GameStateHelper.getResString(R.string.MONSTERLEVEL)));
        }
        nameText.setGravity(17); // Gravity.CENTER
        LinearLayout nameContainer = new LinearLayout(context);
        this.layoutParams = new AbsoluteLayout.LayoutParams(250 * ScreenMetrics.width / 320, 40 * ScreenMetrics.width / 320, 35 * ScreenMetrics.width / 320, 215 * ScreenMetrics.width / 320);
        addView(nameContainer, this.layoutParams);
        nameContainer.addView(nameText, new LinearLayout.LayoutParams(-1, -1));
        LinearLayout nameScrollContainer = new LinearLayout(context);
        this.layoutParams = new AbsoluteLayout.LayoutParams(80 * ScreenMetrics.width / 320, 50 * ScreenMetrics.width / 320, 65 * ScreenMetrics.width / 320, 293 * ScreenMetrics.width / 320);
        addView(nameScrollContainer, this.layoutParams);
        paint.setTextSize(GameStateHelper.sizeMedium);
        TextView nameScrollText = new ScrollForeverTextView(context, 0);
        nameScrollText.setTextSize(0, GameStateHelper.textSizeSmall);
        nameScrollText.setSingleLine(true);
        nameScrollText.setTextColor(ScreenMetrics.toArgb32(16448210));
        String titleStr = GameStateHelper.getResString(R.string.UPDATENAME);
        // sizeMode 2 switches the scrolling caption to sizeMedium text.
        if (GameState.sizeMode == 2) {
            nameScrollText.setTextSize(0, GameStateHelper.sizeMedium);
            this.layoutParams = new AbsoluteLayout.LayoutParams(50 * ScreenMetrics.width / 320, 30 * ScreenMetrics.width / 320, 65 * ScreenMetrics.width / 320, 293 * ScreenMetrics.width / 320);
        } else if (GameState.sizeMode == 1) {
            this.layoutParams = new AbsoluteLayout.LayoutParams(80 * ScreenMetrics.width / 320, 50 * ScreenMetrics.width / 320, 65 * ScreenMetrics.width / 320, 293 * ScreenMetrics.width / 320);
        }
        Paint scrollPaint = nameScrollText.getPaint();
        scrollPaint.setFakeBoldText(true);
        nameScrollText.setText(Html.fromHtml(titleStr));
        nameScrollText.setSingleLine(true);
        nameScrollText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nameScrollText.setMarqueeRepeatLimit(-1);
        nameScrollContainer.addView(nameScrollText);
        ImageView typeIcon = new ImageView(context);
        byte battleType4 = GameState.player.battle.sixth;
        if (battleType4 == 0) {
            typeIcon.setBackgroundResource(R.drawable.img_lv);
        } else if (battleType4 == 1) {
            typeIcon.setBackgroundResource(R.drawable.img_bloodnumber);
        }
        this.layoutParams = new AbsoluteLayout.LayoutParams(20 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 160 * ScreenMetrics.width / 320, 300 * ScreenMetrics.width / 320);
        addView(typeIcon, this.layoutParams);
        TextView levelText = new TextView(context);
        levelText.setTextSize(0, GameStateHelper.textSizeSmall);
        levelText.setSingleLine(true);
        levelText.setTextColor(ScreenMetrics.toArgb32(16448210));
        // The level text is battle.first written as a decimal string.
        String levelStr = GameState.player.battle.first + "";
        levelText.getPaint();
        scrollPaint.setFakeBoldText(true);
        levelText.setText(Html.fromHtml(levelStr));
        this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 80 / 320, 50 * ScreenMetrics.width / 320, 210 * ScreenMetrics.width / 320, 293 * ScreenMetrics.width / 320);
        // A level of 1000 or more moves the text 13 design pixels left (197 instead of 210) so
        // four digits fit.
        if (GameState.player.battle.first >= 1000) {
            this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 80 / 320, 50 * ScreenMetrics.width / 320, 197 * ScreenMetrics.width / 320, 293 * ScreenMetrics.width / 320);
        }
        addView(levelText, this.layoutParams);
        // Type 0 with battle.first of 0 or less hides the caption, the level text and its icon.
        if (type == 0 && GameState.player.battle.first <= 0) {
            nameScrollContainer.setVisibility(View.INVISIBLE);
            levelText.setVisibility(View.INVISIBLE);
            typeIcon.setVisibility(View.INVISIBLE);
        }
        paint.setTextSize(GameStateHelper.sizeMedium);
        TextView typeText = new TextView(context);
        typeText.setTextSize(0, GameStateHelper.textSizeBody);
        typeText.setSingleLine(true);
        typeText.setTextColor(ScreenMetrics.toArgb32(0));
        typeText.setText(Html.fromHtml("<b>" + GameStateHelper.getResString(R.string.MONSTERTYPE) + "</b>"));
        // Count caption 30/320 wide at y 330. sizeMode 2 uses the tiny text size and a 60/320 box
        // five pixels lower.
        this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 30 / 320, 20 * ScreenMetrics.width / 320, 65 * ScreenMetrics.width / 320, 330 * ScreenMetrics.width / 320);
        if (GameState.sizeMode == 2) {
            typeText.setTextSize(0, GameStateHelper.textSizeTiny);
            this.layoutParams = new AbsoluteLayout.LayoutParams(60 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 65 * ScreenMetrics.width / 320, 335 * ScreenMetrics.width / 320);
        }
        addView(typeText, this.layoutParams);
        TextView typeNumText = new TextView(context);
        typeNumText.setTextSize(0, GameStateHelper.textSizeBody);
        typeNumText.setSingleLine(true);
        typeNumText.setTextColor(ScreenMetrics.toArgb32(52480));
        String typeNumStr = "";
        // Shows second/third, with the slash and third in a second colour. sizeMode 1 adds a
        // literal unit suffix, and other sizeModes leave the text empty.
        if (GameState.sizeMode == 2) {
            StringBuilder sb = new StringBuilder().append(GameState.player.battle.second)
                    .append("<font color=\"#d16a1a\">/");
            typeNumStr = ViewFactory.appendIntAndString(GameState.player.battle.third, "</font>", sb);
        } else if (GameState.sizeMode == 1) {
            StringBuilder sb = new StringBuilder().append(GameState.player.battle.second)
                    .append("<font color=\"#d16a1a\">/");
            typeNumStr = ViewFactory.appendIntAndString(GameState.player.battle.third, "</font><font color=\"#000000\">個</font>", sb);
        }
        typeNumText.setText(Html.fromHtml("<b>" + typeNumStr + "</b>"));
        this.layoutParams = new AbsoluteLayout.LayoutParams(70 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 95 * ScreenMetrics.width / 320, 330 * ScreenMetrics.width / 320);
        if (GameState.sizeMode == 2) {
            this.layoutParams = new AbsoluteLayout.LayoutParams(70 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 125 * ScreenMetrics.width / 320, 330 * ScreenMetrics.width / 320);
        }
        addView(typeNumText, this.layoutParams);
        TextView dropLabel = new TextView(context);
        dropLabel.setTextSize(0, GameStateHelper.textSizeLabel);
        dropLabel.setSingleLine(true);
        dropLabel.setTextColor(ScreenMetrics.toArgb32(0));
        // dropStr is also placed at the start of the value text built below.
        String dropStr = StringUtil.concat("<b>", GameStateHelper.getResString(R.string.MONSTERDROPITEM), "</b>");
        dropLabel.setText(Html.fromHtml(dropStr));
        TextView dropValueText = new TextView(context);
        dropValueText.setTextSize(0, GameStateHelper.textSizeBody);
        dropValueText.setSingleLine(true);
        dropValueText.setTextColor(ScreenMetrics.toArgb32(52480));
        String dropValueStr = "";
        if (GameState.sizeMode == 2) {
            StringBuilder sb = LayoutUtil.builderOf("<font color=\"#000000\">", dropStr, "</font>")
                    .append(GameState.player.battle.fourth).append("<font color=\"#d16a1a\">/");
            dropValueStr = ViewFactory.appendIntAndString(GameState.player.battle.fifth, "</font>", sb);
        } else if (GameState.sizeMode == 1) {
            StringBuilder sb;
            int amountMax;
            String suffix;
            // sizeMode 1 picks one of two literal unit suffixes: one for battle.kind 0, the other
            // for any other kind.
            if (GameState.player.battle.kind == 0) {
                sb = LayoutUtil.builderOf("<font color=\"#000000\">", dropStr, "</font>");
                sb.append(GameState.player.battle.fourth);
                sb.append("<font color=\"#d16a1a\">/");
                amountMax = GameState.player.battle.fifth;
                suffix = "</font><font color=\"#000000\">金</font>";
            } else {
                sb = LayoutUtil.builderOf("<font color=\"#000000\">", dropStr, "</font>");
                sb.append(GameState.player.battle.fourth);
                sb.append("<font color=\"#d16a1a\">/");
                amountMax = GameState.player.battle.fifth;
                suffix = "</font><font color=\"#000000\">銀</font>";
            }
            dropValueStr = ViewFactory.appendIntAndString(amountMax, suffix, sb);
        }
        dropValueText.setText(Html.fromHtml("<b>" + dropValueStr + "</b>"));
        // Value box by size: either number at 1000 or more gives a 160-wide box at x 160; both
        // under 100 give an 85-wide box; any other case gives a 90-wide box, the last two at x
        // 165.
        if (GameState.player.battle.fifth >= 1000 || GameState.player.battle.fourth >= 1000) {
            this.layoutParams = new AbsoluteLayout.LayoutParams(160 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 160 * ScreenMetrics.width / 320, 330 * ScreenMetrics.width / 320);
            // sizeMode 2 with large numbers shrinks both count texts and moves typeNumText five
            // pixels down by removing it and adding it again with new params.
            if (GameState.sizeMode == 2) {
                dropValueText.setTextSize(0, GameStateHelper.textSizeCompact);
                typeNumText.setTextSize(0, GameStateHelper.textSizeCompact);
                removeView(typeNumText);
                this.layoutParams = new AbsoluteLayout.LayoutParams(70 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 125 * ScreenMetrics.width / 320, 335 * ScreenMetrics.width / 320);
                addView(typeNumText, this.layoutParams);
                this.layoutParams = new AbsoluteLayout.LayoutParams(160 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 170 * ScreenMetrics.width / 320, 335 * ScreenMetrics.width / 320);
                if (GameState.player.battle.third >= 100) {
                    this.layoutParams = new AbsoluteLayout.LayoutParams(160 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 170 * ScreenMetrics.width / 320, 335 * ScreenMetrics.width / 320);
                }
            }
            addView(dropValueText, this.layoutParams);
        } else if (GameState.player.battle.fifth < 100 && GameState.player.battle.fourth < 100) {
            this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 85 / 320, 20 * ScreenMetrics.width / 320, 165 * ScreenMetrics.width / 320, 330 * ScreenMetrics.width / 320);
            addView(dropValueText, this.layoutParams);
        } else {
            this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 90 / 320, 20 * ScreenMetrics.width / 320, 165 * ScreenMetrics.width / 320, 330 * ScreenMetrics.width / 320);
            addView(dropValueText, this.layoutParams);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        // The cache list scrolls inside a 220 by 150 design-pixel box at (50, 355).
        this.layoutParams = new AbsoluteLayout.LayoutParams(220 * ScreenMetrics.width / 320, 150 * ScreenMetrics.width / 320, 50 * ScreenMetrics.width / 320, 355 * ScreenMetrics.width / 320);
        addView(scrollView, this.layoutParams);
        this.contentLayout = new LinearLayout(context);
        this.contentLayout.setOrientation(1);
        this.layoutParams = new AbsoluteLayout.LayoutParams(220 * ScreenMetrics.width / 320, 150 * ScreenMetrics.width / 320, 50 * ScreenMetrics.width / 320, 355 * ScreenMetrics.width / 320);
        scrollView.addView(this.contentLayout, this.layoutParams);

        int yOffset = 0;
        // One row per cache key, stacked in keySet iteration order. yOffset steps 26 design pixels
        // per row before scaling, so the third row's y is 52 × width / 320.
        for (String key : (Set<String>) GameState.player.battle.cache.keySet()) {
            AbsoluteLayout row = new AbsoluteLayout(context);
            this.layoutParams = new AbsoluteLayout.LayoutParams(200 * ScreenMetrics.width / 320, 26 * ScreenMetrics.width / 320, 0, yOffset * ScreenMetrics.width / 320);
            this.contentLayout.addView(row, this.layoutParams);

            TextView rowText = new ScrollForeverTextView(context, 0);
            rowText.setTextSize(0, GameStateHelper.textSizeBody);
            rowText.setSingleLine(true);
            rowText.setTextColor(ScreenMetrics.toArgb32(0));
            rowText.setText(Html.fromHtml("<b>" + key + "</b>"));
            rowText.setSingleLine(true);
            rowText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            rowText.setMarqueeRepeatLimit(-1);

            LinearLayout rowInner = new LinearLayout(context);
            this.layoutParams = new AbsoluteLayout.LayoutParams(60 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 15 * ScreenMetrics.width / 320, 5 * ScreenMetrics.width / 320);
            row.addView(rowInner, this.layoutParams);
            rowInner.addView(rowText);

            ImageView rowToken = new ImageView(context);
            byte battleType5 = GameState.player.battle.sixth;
            if (battleType5 == 0) {
                rowToken.setBackgroundResource(R.drawable.img_lv);
            } else if (battleType5 == 1) {
                rowToken.setBackgroundResource(R.drawable.img_bloodnumber);
            }
            this.layoutParams = new AbsoluteLayout.LayoutParams(20 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 120 * ScreenMetrics.width / 320, 5 * ScreenMetrics.width / 320);
            // ViewFactory adds the row icon with these params and returns the value text view,
            // which is then styled and placed at x 150.
            TextView rowValue = ViewFactory.addImageAndCreateTextView(row, rowToken, this.layoutParams, context);

            rowValue.setTextSize(0, GameStateHelper.textSizeBody);
            rowValue.setSingleLine(true);
            rowValue.setTextColor(ScreenMetrics.toArgb32(13724186));
            String rowValueStr = "" + GameState.player.battle.cache.get(key);
            rowValue.setText(Html.fromHtml("<b>" + rowValueStr + "</b>"));
            // Each cache value must be an Integer for this cast; both branches give it the same 45
            // by 20 box.
            if (((Integer) GameState.player.battle.cache.get(key)).intValue() >= 100) {
                this.layoutParams = new AbsoluteLayout.LayoutParams(45 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 150 * ScreenMetrics.width / 320, 5 * ScreenMetrics.width / 320);
            } else {
                this.layoutParams = new AbsoluteLayout.LayoutParams(45 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 150 * ScreenMetrics.width / 320, 5 * ScreenMetrics.width / 320);
            }
            rowValue.setGravity(5); // Gravity.RIGHT
            row.addView(rowValue, this.layoutParams);
            yOffset += 26;
        }
        // Type 1 fades in the map, the portrait and every text block together, each with its own
        // 1500 ms animator.
        if (type == 1) {
            fadeIn(mapImage);
            fadeIn(trimmedImage);
            fadeIn(nameText);
            fadeIn(nameScrollContainer);
            fadeIn(typeIcon);
            fadeIn(levelText);
            fadeIn(this.contentLayout);
            fadeIn(typeText);
            fadeIn(typeNumText);
            fadeIn(dropLabel);
            fadeIn(dropValueText);
        }
    }

    /**
     * Description panel with item rows and no footer button; offset 0 means buildView adds no
     * resource icon.
     */
    public HomeScreen(Context context, short viewType, String title, String subtitle, String[] items) {
        super(context, viewType);
        iconSize = ScreenConst.width * 42 / 320;
        padding = ScreenConst.width * 6 / 320;
        rowHeight = ScreenConst.width * 41 / 320;
        int offset = 0;
        label = "";
        setId(888888);
        this.context = context;
        buildView(context, title, subtitle, offset, null);
        addItemRows(items);
    }

    /**
     * index is passed to buildView as the icon resource id, so a non-zero value adds that icon.
     * The action row reports code 13, and the footer follows it.
     */
    public HomeScreen(Context context, short viewType, String title, String subtitle, int index, String actionLabel) {
        super(context, viewType);
        iconSize = ScreenConst.width * 42 / 320;
        padding = ScreenConst.width * 6 / 320;
        rowHeight = ScreenConst.width * 41 / 320;
        label = "";
        setId(888888);
        this.context = context;
        buildView(context, title, subtitle, index, null);
        if (contentLayout != null) {
            TextView actionButton = new TextView(context);
            actionButton.setTextColor(-16777216);
            actionButton.setTextSize(0, ResUtil.itemTextSize);
            actionButton.setSingleLine();
            actionButton.setGravity(17);
            actionButton.setText(actionLabel);

            StateListDrawable buttonDrawable = new StateListDrawable();
            buttonDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165702));
            buttonDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165701));
            actionButton.setBackgroundDrawable(buttonDrawable);
            actionButton.setOnClickListener(new MenuClickListener9(this, 13));

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, rowHeight);
            int sideMargin = ScreenConst.width * 12 / 320;
            buttonParams.setMargins(sideMargin, 0, sideMargin, 0);
            contentLayout.addView(actionButton, buttonParams);
        }
        addFooterButton();
    }

    /**
     * Two-row options panel: a mode row worded by modeIndex (0 or 1) and a settings row worded by
     * settingsIndex (0 to 5), reporting codes 2 and 3. The close button reports code 1.
     */
    public HomeScreen(Context context, int modeIndex, int settingsIndex) {
        super(context, (short) 1026);
        iconSize = ScreenConst.width * 42 / 320;
        padding = ScreenConst.width * 6 / 320;
        rowHeight = ScreenConst.width * 41 / 320;
        label = "";
        this.context = context;
        addCloseIcon(context);

        AbsoluteLayout modeLayout = new AbsoluteLayout(context);
        modeLayout.setBackgroundResource(2131165439);
        // Height 580 − topOffset is in raw pixels. The panel's top is 220/320 of the width below
        // the screen top.
        addView(modeLayout, layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutUtil.scaleSize(ScreenConst.width, 26, 320, ScreenConst.width),
                580 - MainActivity.topOffset, ScreenConst.width * 13 / 320, ScreenConst.width * 220 / 320));

        View closeButton = new TextDrawButton(context);
        StateListDrawable closeDrawable = new StateListDrawable();
        closeDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165655));
        closeDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165654));
        closeButton.setBackgroundDrawable(closeDrawable);
        closeButton.setSoundEffectsEnabled(false);
        closeButton.setOnClickListener(new MenuClickListener9(this, 1));
        addView(closeButton, layoutParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.width * 35 / 320,
                ScreenConst.width * 29 / 320,
                LayoutUtil.scalePosition(ScreenConst.width, 250, 320,
                        ScreenConst.centerX - DialogView.sWidth / 2),
                ScreenConst.width * 225 / 320));

        Paint paint = new Paint();
        paint.setTextSize(ResUtil.textSize);

        TextView titleText = new ScrollForeverTextView(context, 0);
        String title = ResUtil.getResString(2131626055);
        titleText.setTextSize(0, ResUtil.captionTextSize);
        titleText.setSingleLine(true);
        titleText.setTextColor(-16777216);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setText(Html.fromHtml(StringUtil.concat("<b>", title, "</b>")));
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleText.setMarqueeRepeatLimit(-1);
        titleText.setTypeface(Typeface.SANS_SERIF);

        // Other layout modes keep the previous layout params for the title.
        if (GameState.layoutMode == 2) {
            layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
                    LayoutUtil.scalePosition(ScreenConst.width, 25, 320,
                            ScreenConst.height / 2),
                    ScreenConst.width * 15 / 320);
        } else if (GameState.layoutMode == 1) {
            layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
                    LayoutUtil.scalePosition(ScreenConst.width, 38, 320,
                            ScreenConst.height / 2),
                    ScreenConst.width * 15 / 320);
        }
        modeLayout.addView(titleText, layoutParams);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        layoutParams = new AbsoluteLayout.LayoutParams(-2,
                380 - MainActivity.topOffset, 0,
                ScreenConst.width * 40 / 320);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The list is three fifths of ScreenConst.scaledHeight, with the division done first.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1,
                ScreenConst.scaledHeight / 5 * 3);
        scrollView.addView(contentLayout, contentParams);
        modeLayout.addView(scrollView, layoutParams);

        ScrollForeverTextView modeButton = new ScrollForeverTextView(context, 0);
        modeButton.setTextColor(-16777216);
        modeButton.setSingleLine(true);
        modeButton.setGravity(17);
        if (modeIndex == 0) {
            modeButton.setText(ResUtil.getResString(2131626496));
        } else if (modeIndex == 1) {
            modeButton.setText(ResUtil.getResString(2131626495));
        }
        // With modeIndex 0 or 1 the mode row's id is 7 or 8, distinct from the settings row ids 0
        // to 5.
        modeButton.setId(modeIndex + 7);
        modeButton.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        modeButton.setMarqueeRepeatLimit(-1);
        modeButton.setSelected(true);

        StateListDrawable option = new StateListDrawable();
        option.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165702));
        option.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165701));
        modeButton.setBackgroundDrawable(option);
        modeButton.setOnClickListener(new MenuClickListener9(this, 2));

        LinearLayout.LayoutParams modeParams = new LinearLayout.LayoutParams(-1, -2);
        modeParams.setMargins(ScreenConst.width * 12 / 320,
                ScreenConst.width * 5 / 320,
                ScreenConst.width * 10 / 320,
                ScreenConst.width * 8 / 320);
        contentLayout.addView(modeButton, modeParams);

        ScrollForeverTextView settingsBtn = new ScrollForeverTextView(context, 0);
        settingsBtn.setTextColor(-16777216);
        settingsBtn.setSingleLine(true);
        settingsBtn.setGravity(17);
        // Each settings label is a common prefix plus a value. That value is the one stored in
        // GameState.optionValues when BoardScreen.hasOption reports the index as set, and a
        // per-index default otherwise. Index 0 uses a fixed suffix, and indexes outside 0 to 5
        // leave the row blank.
        switch (settingsIndex) {
            case 0:
                settingsBtn.setText(ResUtil.getResString(2131626491)
                        .concat(ResUtil.getResString(2131624205)));
                break;
            case 1:
                settingsBtn.setText(ResUtil.getResString(2131626491) +
                        (BoardScreen.hasOption("1") ? (String) GameState.optionValues.get(settingsIndex) : ResUtil.getResString(2131626557)));
                break;
            case 2:
                settingsBtn.setText(ResUtil.getResString(2131626491) +
                        (BoardScreen.hasOption("2") ? (String) GameState.optionValues.get(settingsIndex) : ResUtil.getResString(2131626558)));
                break;
            case 3:
                settingsBtn.setText(ResUtil.getResString(2131626491) +
                        (BoardScreen.hasOption("3") ? (String) GameState.optionValues.get(settingsIndex) : ResUtil.getResString(2131626559)));
                break;
            case 4:
                settingsBtn.setText(ResUtil.getResString(2131626491) +
                        (BoardScreen.hasOption("4") ? (String) GameState.optionValues.get(settingsIndex) : ResUtil.getResString(2131626560)));
                break;
            case 5:
                settingsBtn.setText(ResUtil.getResString(2131626491) +
                        (BoardScreen.hasOption("5") ? (String) GameState.optionValues.get(settingsIndex) : ResUtil.getResString(2131626561)));
                break;
        }
        settingsBtn.setId(settingsIndex);
        settingsBtn.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        settingsBtn.setMarqueeRepeatLimit(-1);
        settingsBtn.setSelected(true);

        StateListDrawable settingsDrawable = new StateListDrawable();
        settingsDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165702));
        settingsDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165701));
        settingsBtn.setBackgroundDrawable(settingsDrawable);
        settingsBtn.setOnClickListener(new MenuClickListener9(this, 3));

        LinearLayout.LayoutParams settingsParams = new LinearLayout.LayoutParams(-1, -2);
        settingsParams.setMargins(ScreenConst.width * 12 / 320,
                ScreenConst.width * 5 / 320,
                ScreenConst.width * 10 / 320,
                ScreenConst.width * 8 / 320);
        contentLayout.addView(settingsBtn, settingsParams);
    }

    /**
     * List of names from GameState.itemData.names, one row per name, each reporting code 5; the
     * close button reports code 4.
     */
    public HomeScreen(Context context, Object obj) {
        super(context, (short) 1024);
        iconSize = ScreenConst.width * 42 / 320;
        padding = ScreenConst.width * 6 / 320;
        rowHeight = ScreenConst.width * 41 / 320;
        label = "";
        this.context = context;
        addCloseIcon(context);

        AbsoluteLayout leftPanel = new AbsoluteLayout(context);
        leftPanel.setBackgroundResource(2131165869);
        addView(leftPanel, layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutUtil.scaleSize(ScreenConst.width, 26, 320, ScreenConst.width),
                580 - MainActivity.topOffset, ScreenConst.width * 13 / 320, ScreenConst.width * 220 / 320));

        View closeButton = new TextDrawButton(context);
        StateListDrawable closeDrawable = new StateListDrawable();
        closeDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165655));
        closeDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165654));
        closeButton.setBackgroundDrawable(closeDrawable);
        closeButton.setSoundEffectsEnabled(false);
        closeButton.setOnClickListener(new MenuClickListener9(this, 4));
        addView(closeButton, layoutParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.width * 35 / 320,
                ScreenConst.width * 29 / 320,
                LayoutUtil.scalePosition(ScreenConst.width, 250, 320,
                        ScreenConst.centerX - DialogView.sWidth / 2),
                ScreenConst.width * 225 / 320));

        Paint paint = new Paint();
        paint.setTextSize(ResUtil.textSize);

        TextView titleText = new ScrollForeverTextView(context, 0);
        String title = ResUtil.getResString(2131626438);
        titleText.setTextSize(0, ResUtil.captionTextSize);
        titleText.setSingleLine(true);
        titleText.setTextColor(ScreenConst.toArgb32(16776960));
        titleText.getPaint().setFakeBoldText(true);
        titleText.setText(Html.fromHtml(StringUtil.concat("<b>", title, "</b>")));
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleText.setMarqueeRepeatLimit(-1);
        titleText.setTypeface(Typeface.SANS_SERIF);

        // Other layout modes keep the previous layout params for the title.
        if (GameState.layoutMode == 2) {
            layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
                    ScreenConst.height / 2,
                    ScreenConst.width * 15 / 320);
        } else if (GameState.layoutMode == 1) {
            layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
                    LayoutUtil.scalePosition(ScreenConst.width, 20, 320,
                            ScreenConst.height / 2),
                    ScreenConst.width * 15 / 320);
        }
        leftPanel.addView(titleText, layoutParams);

        ScrollView rightPanel = new ScrollView(context);
        rightPanel.setHorizontalScrollBarEnabled(false);
        rightPanel.setVerticalScrollBarEnabled(false);
        layoutParams = new AbsoluteLayout.LayoutParams(-2,
                380 - MainActivity.topOffset, 0,
                ScreenConst.width * 40 / 320);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1,
                ScreenConst.scaledHeight / 5 * 3);
        rightPanel.addView(contentLayout, contentParams);
        leftPanel.addView(rightPanel, layoutParams);

        // Rows follow the list's order, and each row's id is its index in the list.
        for (int si = 0; si < GameState.itemData.names.size(); si++) {
            ScrollForeverTextView itemText = new ScrollForeverTextView(context, 0);
            itemText.setTextColor(-16777216);
            itemText.setTextSize(0, ResUtil.itemTextSize);
            itemText.setSingleLine(true);
            itemText.setGravity(17);
            itemText.setText((CharSequence) GameState.itemData.names.get(si));
            itemText.setId(si);
            itemText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            itemText.setMarqueeRepeatLimit(-1);
            itemText.setBackgroundResource(2131165565);

            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -2);
            itemParams.setMargins(ScreenConst.width * 12 / 320,
                    ScreenConst.width * 2 / 320,
                    ScreenConst.width * 10 / 320,
                    ScreenConst.width * 8 / 320);
            contentLayout.addView(itemText, itemParams);
            itemText.setOnClickListener(new MenuClickListener9(this, 5));
        }
    }
}
