package app.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import caltetec.android.view.ScrollForeverTextView;
import caltetec.android.view.TextView_MMO2;

public final class HomeScreen extends RegionLayout {
    public static final int STATE_LOCKED;
    public static final int STATE_EMPTY;
    public static final int LAYOUT_ALIGN_START;
    public static final int STATE_OPEN;
    public static final int ICON_SIZE;
    public static int flagCount = 0;
    public static float textScale = 0.0F;
    public static TextView titleView = null;
    public final Context context;
    public final int Padding;
    public final int iconSize;
    public Object tag;
    public HtmlImageEditText content;
    public ImageView iconView;
    public LinearLayout contentLayout;
    public String label;
    public AbsoluteLayout.LayoutParams layoutParams = null;
    public final int rowHeight;

    static {
        // Every size here scales a 320-pixel reference width to the real screen width with integer
        // division. Screen width must already be set when this class first loads. At width 640,
        // ICON_SIZE is 84 and LAYOUT_ALIGN_START is 588.
        short width = Game.ScreenConst.screenWidth;
        LAYOUT_ALIGN_START = width * 294 / 320;
        ICON_SIZE = width * 42 / 320;
        STATE_EMPTY = width * 11 / 320;
        STATE_LOCKED = width * 32 / 320;
        // STATE_OPEN always equals STATE_LOCKED.
        STATE_OPEN = STATE_LOCKED;
    }

    public static void fadeIn(View view) {
        // The fade always starts from fully transparent, whatever the view's current alpha, and
        // lasts 1.5 seconds.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F});
        objectAnimator.setDuration(1500L);
        objectAnimator.start();
    }

    public static HomeScreen create(Context context) {
        return new HomeScreen(context, (byte) 1);
    }

    public static HomeScreen createWithButton(Context context, String title, String message, Button button) {
        return new HomeScreen(context, title, message, button);
    }

    public static HomeScreen createWithText(Context context, short type, String title, String message, int value, String text) {
        return new HomeScreen(context, type, title, message, value, text);
    }

    public static HomeScreen createWithItems(Context context, short type, String title, String message, int value, String[] items) {
        return new HomeScreen(context, type, title, message, value, items);
    }

    /**
     * Builds a centered dialog holding the message, a masked input of at most 10 characters, the
     * hint and two buttons.
     */
    public HomeScreen(Context context, String title, String message, String hint) {
        super(context, (short) 57);
        short width = Game.ScreenConst.screenWidth;
        this.iconSize = width * 42 / 320;
        int titleGap = width * 14 / 320;
        int footerGap = width * 11 / 320;
        this.Padding = width * 6 / 320;
        this.rowHeight = width * 41 / 320;
        this.label = "";
        this.context = context;
        new StateListDrawable();
        short baseWidth = Game.ScreenConst.screenWidth;
        int panelWidth = TextFormatter.LayoutUtil.scaledDifference(baseWidth, 26, 320, baseWidth);
        int inputHeight = baseWidth * 27 / 320;
        int innerWidth = TextFormatter.LayoutUtil.scaledDifference(baseWidth, 90, 320, baseWidth);
        int scrollMarginLeft = baseWidth * 6 / 320;
        int margin = baseWidth * 7 / 320;
        int lineGap = baseWidth * 30 / 320;
        int innerLeft = baseWidth * 13 / 320;
        int contentHeight = Game.ScreenConst.centerY;
        Paint paint = new Paint();
        int buttonHeight = this.rowHeight;
        paint.setTextSize(Game.ResUtil.bodyTextSize);
        int headerHeight = this.iconSize;
        TextView_MMO2 messageView = new TextView_MMO2(context, null);
        messageView.setTextSize(Game.ResUtil.contentTextSize);
        messageView.setTextColor(Color.rgb(45, 39, 15));
        messageView.setMarkupText(Game.ResUtil.convertColorTags(message));
        TextView_MMO2 hintView = new TextView_MMO2(context, null);
        hintView.setTextSize(Game.ResUtil.contentTextSize);
        hintView.setTextColor(Color.rgb(45, 39, 15));
        hintView.setMarkupText(Game.ResUtil.convertColorTags(hint));
        int totalLines = measureLines(messageView.getText().toString() + hintView.getText().toString(), paint);
        // At width 320 (padding 6, margin 7, line gap 30), a line height of 20 and 4 lines give 12
        // + 14 + 60 + 80 = 166.
        int neededHeight = this.Padding * 2 + (margin * 2 + (lineGap * 2 + messageView.getLineHeight() * totalLines));
        // Content height is the smaller of the needed height and centerY. Anything taller scrolls
        // inside the ScrollView.
        if (neededHeight <= contentHeight)
            contentHeight = neededHeight;
        int buttonsHeight = buttonHeight * 2;
        // Added before the panel, so this full-screen image lies beneath it. Only taps outside the
        // panel and title reach its listener.
        addCloseIcon(context);
        int panelX = Game.ScreenConst.centerX - panelWidth / 2;
        // Used only for vertical centering and for the title position. The panel itself is laid
        // out with wrap-content height.
        int panelHeight = headerHeight + contentHeight + footerGap + buttonsHeight + titleGap;
        int halfHeight = panelHeight / 2;
        int counter = DialogView.sCounter;
        ViewGroup panel = ViewFactory.createLinearLayout(context, 2131167952, 1);
        AbsoluteLayout.LayoutParams layoutParams1 = new AbsoluteLayout.LayoutParams(panelWidth, -2, panelX, Game.ScreenConst.centerY - halfHeight);
        this.layoutParams = layoutParams1;
        addView(panel, layoutParams1);
        paint.setTextSize(Game.ResUtil.titleMeasureTextSize);
        TextView textView = new TextView(context);
        textView.setTextSize(0, Game.ResUtil.titleTextSize);
        textView.setSingleLine(true);
        textView.setTextColor(Game.ScreenConst.toColor(2692104));
        int titleWidth = Game.ScreenConst.textWidth(title, paint);
        int titleHeight = Game.ScreenConst.textHeight(title, paint);
        String str = ViewFactory.concatStrings("<b>", title, "</b>");
        textView.getPaint().setFakeBoldText(true);
        textView.setText(Html.fromHtml(str));
        // Title sits near the top edge of the panel, since its y is centerY minus half of
        // (panelHeight - titleHeight).
        AbsoluteLayout.LayoutParams layoutParams2 = new AbsoluteLayout.LayoutParams(-2, -2, Game.ScreenConst.centerX - titleWidth / 2, Game.ScreenConst.centerY - (panelHeight - titleHeight) / 2);
        // The layoutParams field is overwritten by each child. It ends up holding the hint view's
        // parameters.
        this.layoutParams = layoutParams2;
        addView(textView, layoutParams2);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setBackgroundResource(2131167940);
        AbsoluteLayout absoluteLayout = new AbsoluteLayout(context);
        scrollView.addView(absoluteLayout);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, contentHeight);
        scrollParams.setMargins(scrollMarginLeft, margin, margin, margin);
        panel.addView(scrollView, scrollParams);
        AbsoluteLayout.LayoutParams layoutParams3 = new AbsoluteLayout.LayoutParams(innerWidth, -2, innerLeft, 0);
        this.layoutParams = layoutParams3;
        absoluteLayout.addView(messageView, layoutParams3);
        InputFilter[] filters = new InputFilter[1];
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(10);
        filters[0] = lengthFilter;
        this.content = new HtmlImageEditText(context);
        this.content.setBackgroundResource(2131167527);
        int inputPadding = Game.ScreenConst.screenWidth * 2 / 320;
        this.content.setPadding(inputPadding, inputPadding, inputPadding, inputPadding);
        this.content.setSingleLine();
        PasswordTransformationMethod transformationMethod = new PasswordTransformationMethod();
        this.content.setTransformationMethod(transformationMethod);
        // setFilters replaces any filters already on the field. That leaves the length limit of 10
        // as the only one.
        this.content.setFilters(filters);
        int messageLines = measureLines(messageView.getText().toString(), paint);
        // Places the input just below the measured message lines, one margin lower.
        int inputTop = messageView.getLineHeight() * messageLines + margin;
        AbsoluteLayout.LayoutParams layoutParams4 = new AbsoluteLayout.LayoutParams(innerWidth, inputHeight, innerLeft, inputTop);
        this.layoutParams = layoutParams4;
        absoluteLayout.addView(this.content, layoutParams4);
        // The hint starts one line gap (30/320) below the input top. The input is 27/320 tall, so
        // a 3/320 gap remains.
        AbsoluteLayout.LayoutParams layoutParams5 = new AbsoluteLayout.LayoutParams(innerWidth, -2, innerLeft, inputTop + lineGap);
        this.layoutParams = layoutParams5;
        absoluteLayout.addView(hintView, layoutParams5);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(2131167941);
        panel.addView(imageView, new LinearLayout.LayoutParams(-1, -2));
        StateListDrawable newDrawable = new StateListDrawable();
        Drawable drawable11 = getResources().getDrawable(2131165702);
        int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
        // Pressed must be added before enabled. StateListDrawable uses the first matching entry,
        // and ENABLED_STATE_SET also matches a pressed, enabled view.
        newDrawable.addState(pressedState, drawable11);
        Drawable drawable12 = getResources().getDrawable(2131165701);
        int[] enabledState = View.ENABLED_STATE_SET;
        newDrawable.addState(enabledState, drawable12);
        Button button = new Button(context);
        button.setText(Game.ResUtil.getResString(2131624508));
        button.setTextColor(-16777216);
        button.setTextSize(0, Game.ResUtil.buttonTextSize);
        button.setBackgroundDrawable(newDrawable);
        button.setOnClickListener(new MenuClickListener9(this, 15));
        panel.addView(button, new LinearLayout.LayoutParams(-1, -2));
        // Each button gets its own StateListDrawable, because a drawable carries its current
        // state. A shared one would show both buttons pressed at once.
        StateListDrawable newDrawable2 = new StateListDrawable();
        newDrawable2.addState(pressedState, getResources().getDrawable(2131165702));
        newDrawable2.addState(enabledState, getResources().getDrawable(2131165701));
        Button button1 = new Button(context);
        button1.setText(Game.ResUtil.getResString(2131624484));
        button1.setTextColor(-16777216);
        button1.setTextSize(0, Game.ResUtil.buttonTextSize);
        button1.setBackgroundDrawable(newDrawable2);
        button1.setOnClickListener(new MenuClickListener9(this, 16));
        panel.addView(button1, new LinearLayout.LayoutParams(-1, -2));
    }

    // Number of text lines the string needs at the current text size, including line breaks.
    public static int measureLines(String text, Paint paint) {
        // Wrapped lines count against the screen width less 60/320 of it. At width 320 that is
        // 260, so text 600 pixels wide gives 2.
        int lineCount, lines = Game.ScreenConst.textWidth(text, paint) / (Game.ScreenConst.screenWidth - 60 * Game.ScreenConst.screenWidth / 320);
        int breaks = Game.ResUtil.countLines(text);
        // More than 3 breaks count one less, so 4 breaks and 3 breaks both give 3.
        if (breaks > 3)
            lineCount = breaks - 1;
        else
            lineCount = breaks;
        // Result is 2 plus the wrapped lines plus one per extra break. For example, 5 breaks and 2
        // wrapped lines give 2 + 2 + 3 = 7. The result is at least 2 when the width is
        // non-negative.
        if (lineCount - 1 > 0) {
            int total = 2 + lines + (lineCount - 1);
            return total;
        }
        return 2 + lines;
    }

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
     * contentLayout is not checked here, so it must be set before this is called.
     */
    public final void addFooterButton() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable drawable = getResources().getDrawable(2131165702);
        stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, drawable);
        Drawable drawable2 = getResources().getDrawable(2131165701);
        stateListDrawable.addState(View.ENABLED_STATE_SET, drawable2);
        TextDrawButton drawButton = new TextDrawButton(this.context);
        // -16777216 is 0xFF000000, opaque black.
        drawButton.setTextColor(-16777216);
        Paint paint = new Paint();
        paint.setTextSize(Game.ResUtil.labelTextSize);
        String str = Game.ResUtil.getResString(2131624484);
        int textWidth = Game.ScreenConst.textWidth(str, paint);
        int textHeight = Game.ScreenConst.textHeight(str, paint);
        int x = TextFormatter.LayoutUtil.centeredX(Game.ScreenConst.screenWidth, 270, 320, textWidth, 2);
        int y = TextFormatter.LayoutUtil.centeredY(Game.ScreenConst.screenWidth, 36, 320, textHeight, 2);
        drawButton.addEntry(x, y, str, 2, 0, 16777215, Game.ResUtil.labelTextSize, true);
        drawButton.setBackgroundDrawable(stateListDrawable);
        drawButton.setOnClickListener(new MenuClickListener9(this, 14));
        // The row has a fixed height of rowHeight (41/320 of the width), with 12/320 side margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, this.rowHeight);
        int margin = Game.ScreenConst.screenWidth * 12 / 320;
        layoutParams.setMargins(margin, 0, margin, 0);
        this.contentLayout.addView(drawButton, layoutParams);
    }

    public final void addItemRows(String[] items) {
        // Silently adds nothing when there is no content layout or no items.
        if (this.contentLayout == null || items == null || items.length == 0)
            return;
        for (int i = 0; i < items.length; i++) {
            ScrollForeverTextView marqueeScrollTextView = new ScrollForeverTextView(this.context, 0);
            marqueeScrollTextView.setTextColor(-16777216);
            marqueeScrollTextView.setTextSize(0, Game.ResUtil.buttonTextSize);
            marqueeScrollTextView.setSingleLine(true);
            // Gravity 17 is Gravity.CENTER.
            marqueeScrollTextView.setGravity(17);
            marqueeScrollTextView.setText(items[i]);
            marqueeScrollTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A repeat limit of -1 makes the marquee scroll forever.
            marqueeScrollTextView.setMarqueeRepeatLimit(-1);
            // The marquee only scrolls while the view is selected.
            marqueeScrollTextView.setSelected(true);
            StateListDrawable newDrawable = new StateListDrawable();
            Drawable drawable1 = getResources().getDrawable(2131165702);
            int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
            newDrawable.addState(pressedState, drawable1);
            Drawable drawable2 = getResources().getDrawable(2131165701);
            int[] enabledState = View.ENABLED_STATE_SET;
            newDrawable.addState(enabledState, drawable2);
            marqueeScrollTextView.setBackgroundDrawable(newDrawable);
            // Every row gets the same listener code, 12.
            marqueeScrollTextView.setOnClickListener(new MenuClickListener9(this, 12));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            // At width 320 the margins are 12 left, 2 top, 10 right and 8 bottom.
            layoutParams.setMargins(Game.ScreenConst.screenWidth * 12 / 320, Game.ScreenConst.screenWidth * 2 / 320, Game.ScreenConst.screenWidth * 10 / 320, Game.ScreenConst.screenWidth * 8 / 320);
            this.contentLayout.addView(marqueeScrollTextView, layoutParams);
        }
    }

    public final void addCloseIcon(Context context) {
        this.iconView = new ImageView(context);
        this.iconView.setImageResource(2131165777);
        AbsoluteLayout.LayoutParams layoutParams1 = new AbsoluteLayout.LayoutParams(Game.ScreenConst.screenWidth, Game.ScreenConst.screenHeight, 0, 0);
        this.layoutParams = layoutParams1;
        this.iconView.setOnClickListener(new ActionClickListener7(14));
        addView(this.iconView, this.layoutParams);
    }
}
