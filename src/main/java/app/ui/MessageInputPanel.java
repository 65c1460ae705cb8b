/*
 * Builds a full-screen message composing panel in code, placing every view at absolute coordinates
 * scaled from a 320-unit-wide reference to the real screen width, with MainActivity.topOffset
 * worked into vertical positions. Taps go to FormClickListener2 instances that share this panel
 * and differ only by action code: 0 for the background, 1 for the top-left button, 2 for the
 * recipient field and 3 for the bottom-right button. The message body is the EditText kept in
 * inputField. hideKeyboard dismisses the soft keyboard from whichever view currently holds focus.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import app.game.GameStateHelper;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;

public final class MessageInputPanel extends RegionLayout {

    /**
     * The eight strings are resolved once, when the class is initialised.
     */
    public static final String[] labels = {GameStateHelper.getResString(2131625969), GameStateHelper.getResString(2131623948),
            GameStateHelper.getResString(2131625463), GameStateHelper.getResString(2131623949),
            GameStateHelper.getResString(2131625030), GameStateHelper.getResString(2131625032),
            GameStateHelper.getResString(2131624276), GameStateHelper.getResString(2131625931)};
    public TextView hintText = null;
    public EditText inputField = null;
    public String inputText = "";
    public String hintString = "";

    /**
     * Focus is checked before hiding because hideSoftInputFromWindow needs a window token; when no
     * view has focus, or the focused view has no token yet, nothing happens. Flag 2 is
     * InputMethodManager.HIDE_NOT_ALWAYS.
     */
    public static void hideKeyboard(MessageInputPanel owner) {
        InputMethodManager inputMethodManager = (InputMethodManager)MainActivity.instance.getSystemService("input_method");
        if (MainActivity.instance.getCurrentFocus() != null && MainActivity.instance.getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(MainActivity.instance.getCurrentFocus().getWindowToken(), 2);
        }
    }

    /**
     * The three RegionLayout hooks are empty here, so everything shown comes from the views the
     * constructor adds.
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

    public MessageInputPanel(final Context context) {
        super(context, (short)0x82);
        Paint paint = new Paint();
        // Full-screen background
        View imageView = ViewFactory.createImageView(context, 2131165370);
        // The background is added first and gets action 0. A ViewGroup offers touches to its most
        // recently added children first, so the background only receives taps that no later view
        // takes.
        FormClickListener2 l0 = new FormClickListener2(this, 0);
        imageView.setOnClickListener(l0);
        short screenW = ScreenMetrics.width;
        short screenH = ScreenMetrics.height;
        AbsoluteLayout.LayoutParams lpBg = new AbsoluteLayout.LayoutParams(screenW, screenH, 0, 0);
        addView(imageView, lpBg);
        // The frame views are added after the background so they draw above it.
        ScreenMetrics.addFrameViews(context, this, true, true);
        int statusBarHeight = MainActivity.topOffset;
        // Top-left button
        StateListDrawable bgDrawable = new StateListDrawable();
        int[] statePressed = View.PRESSED_ENABLED_STATE_SET;
        // The pressed drawable must be registered before the enabled one. StateListDrawable uses
        // the first matching state set, and a pressed button is also enabled, so the reverse order
        // would never show the pressed image.
        LayoutUtil.addStateDrawable(context, 2131165621, bgDrawable, statePressed);
        int[] stateEnabled = View.ENABLED_STATE_SET;
        ImageView btn = LayoutUtil.createStateImageView(context, 2131165620, bgDrawable, stateEnabled, context);
        btn.setImageDrawable(bgDrawable);
        FormClickListener2 backListener = new FormClickListener2(this, 1);
        btn.setOnClickListener(backListener);
        // The button is a square of 44 units on the 320 reference; a 480-pixel-wide screen gives
        // 44*480/320 = 66 pixels.
        int btnSize = ScreenMetrics.width * 44 / 320;
        int btnTop = LayoutUtil.scaleY(ScreenMetrics.width, 3, 320, statusBarHeight);
        AbsoluteLayout.LayoutParams btnlp = new AbsoluteLayout.LayoutParams(btnSize, btnSize, 0, btnTop);
        addView(btn, btnlp);
        // Title text, centered
        int txtW = LayoutUtil.measureTextWidth(paint, GameStateHelper.defaultFont, 2131624573, paint);
        LabelView label = new LabelView(context, 4, 0, 16777215);
        label.text = GameStateHelper.getResString(2131624573);
        label.setFontSize(GameStateHelper.defaultFont);
        int txtX = ScreenMetrics.centerX - txtW / 2;
        int txtY = LayoutUtil.scaleY(ScreenMetrics.width, 13, 320, statusBarHeight);
        // -2 is WRAP_CONTENT, so the label sizes itself and only its position is fixed.
        AbsoluteLayout.LayoutParams txtlp = new AbsoluteLayout.LayoutParams(-2, -2, txtX, txtY);
        addView(label, txtlp);
        // Created but never added to the layout
        ImageView iconImg = new ImageView(context);
        iconImg.setImageResource(2131167862);
        int iconSize = ScreenMetrics.width * 31 / 320;
        int iconX = ScreenMetrics.width * 11 / 320;
        int iconY = LayoutUtil.scaleY(ScreenMetrics.width, 54, 320, statusBarHeight);
        AbsoluteLayout.LayoutParams iconlp = new AbsoluteLayout.LayoutParams(iconSize, iconSize, iconX, iconY);
        // Recipient field frame
        ImageView iconImg2 = LayoutUtil.createImageView(context, 2131168662);
        int iconSizeA = ScreenMetrics.width * 2 / 320;
        int iconSizeB = ScreenMetrics.width * 31 / 320;
        int iconX4 = ScreenMetrics.width * 50 / 320;
        int iconY4 = LayoutUtil.scaleY(ScreenMetrics.width, 55, 320, statusBarHeight);
        AbsoluteLayout.LayoutParams iconlp4 = new AbsoluteLayout.LayoutParams(iconSizeA, iconSizeB, iconX4, iconY4);
        addView(iconImg2, iconlp4);
        ImageView clearBtn = new ImageView(context);
        clearBtn.setBackgroundResource(2131168663);
        int clearW = ScreenMetrics.width * 259 / 320;
        int clearH = ScreenMetrics.width * 31 / 320;
        int clearX = ScreenMetrics.width * 52 / 320;
        int clearImgY = LayoutUtil.scaleY(ScreenMetrics.width, 55, 320, statusBarHeight);
        AbsoluteLayout.LayoutParams clearlp = new AbsoluteLayout.LayoutParams(clearW, clearH, clearX, clearImgY);
        addView(clearBtn, clearlp);
        ImageView rightIcon1 = new ImageView(context);
        rightIcon1.setBackgroundResource(2131168664);
        int ri1W = ScreenMetrics.width * 2 / 320;
        int ri1H = ScreenMetrics.width * 31 / 320;
        int ri1X = ScreenMetrics.width * 311 / 320;
        int ri1Y = LayoutUtil.scaleY(ScreenMetrics.width, 55, 320, statusBarHeight);
        AbsoluteLayout.LayoutParams ri1lp = new AbsoluteLayout.LayoutParams(ri1W, ri1H, ri1X, ri1Y);
        addView(rightIcon1, ri1lp);
        ImageView checkIcon = new ImageView(context);
        // The check icon sits inside the right end of the frame, from x 290 to 310 units.
        checkIcon.setBackgroundResource(2131168685);
        int chkW = ScreenMetrics.width * 20 / 320;
        int chkH = ScreenMetrics.width * 17 / 320;
        int chkX = ScreenMetrics.width * 290 / 320;
        int chkY = LayoutUtil.scaleY(ScreenMetrics.width, 57, 320, statusBarHeight);
        AbsoluteLayout.LayoutParams chklp = new AbsoluteLayout.LayoutParams(chkW, chkH, chkX, chkY);
        addView(checkIcon, chklp);
        // Transparent click area over the recipient field
        ImageView checkBtn = new ImageView(context);
        checkBtn.setBackgroundColor(0);
        FormClickListener2 checkListener = new FormClickListener2(this, 2);
        checkBtn.setOnClickListener(checkListener);
        int chkBtnW = ScreenMetrics.width * 261 / 320;
        int chkBtnH = ScreenMetrics.width * 29 / 320;
        int chkBtnX = ScreenMetrics.width * 51 / 320;
        int chkBtnY = LayoutUtil.scaleY(ScreenMetrics.width, 56, 320, statusBarHeight);
        AbsoluteLayout.LayoutParams chkBtnlp = new AbsoluteLayout.LayoutParams(chkBtnW, chkBtnH, chkBtnX, chkBtnY);
        addView(checkBtn, chkBtnlp);
        // Hint text
        this.hintText = new TextView(context);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so textSize is taken in pixels, not scaled sp.
        this.hintText.setTextSize(0, GameStateHelper.textSize);
        this.hintText.setTextColor(-16777216);
        String hint_format = "<" + GameStateHelper.getResString(2131626319) + ">";
        this.hintText.setHint(hint_format);
        int hintX = ScreenMetrics.width * 60 / 320;
        // Unlike the other rows, the top here is made by adding topOffset to the scaled x value
        // directly, so the hint's x and y are both 60 units.
        int hintY = hintX + statusBarHeight;
        AbsoluteLayout.LayoutParams hintlp = new AbsoluteLayout.LayoutParams(-2, -2, hintX, hintY);
        this.addView(this.hintText, hintlp);
        // "+" label
        TextView plusLabel = new TextView(context);
        float ts2 = GameStateHelper.textSize;
        plusLabel.setTextSize(0, ts2);
        plusLabel.setText("+");
        int plusX = ScreenMetrics.width * 295 / 320;
        int plusY = LayoutUtil.scaleY(ScreenMetrics.width, 60, 320, statusBarHeight);
        AbsoluteLayout.LayoutParams pluslp = new AbsoluteLayout.LayoutParams(-2, -2, plusX, plusY);
        addView(plusLabel, pluslp);
        // Message body frame
        ImageView dot1 = new ImageView(context);
        dot1.setBackgroundResource(2131168665);
        int dotW = ScreenMetrics.width * 306 / 320;
        int dotH = ScreenMetrics.width * 2 / 320;
        int dotX = ScreenMetrics.width * 7 / 320;
        int dotY = LayoutUtil.scaleY(ScreenMetrics.width, 91, 320, statusBarHeight);
        AbsoluteLayout.LayoutParams dotlp = new AbsoluteLayout.LayoutParams(dotW, dotH, dotX, dotY);
        addView(dot1, dotlp);
        ImageView dot2 = new ImageView(context);
        dot2.setBackgroundResource(2131168666);
        int dotW2 = ScreenMetrics.width * 306 / 320;
        int dotH2 = ScreenMetrics.width * 202 / 320;
        int dotX2 = ScreenMetrics.width * 7 / 320;
        int dotY2 = LayoutUtil.scaleY(ScreenMetrics.width, 93, 320, statusBarHeight);
        AbsoluteLayout.LayoutParams dotlp2 = new AbsoluteLayout.LayoutParams(dotW2, dotH2, dotX2, dotY2);
        addView(dot2, dotlp2);
        ImageView dot3 = new ImageView(context);
        dot3.setBackgroundResource(2131168667);
        int dotW3 = ScreenMetrics.width * 306 / 320;
        int dotH3 = ScreenMetrics.width * 2 / 320;
        int dotX3 = ScreenMetrics.width * 7 / 320;
        int dotY3 = LayoutUtil.scaleY(ScreenMetrics.width, 295, 320, statusBarHeight);
        AbsoluteLayout.LayoutParams dotlp3 = new AbsoluteLayout.LayoutParams(dotW3, dotH3, dotX3, dotY3);
        addView(dot3, dotlp3);
        // Multi-line message input inside a scroll view
        ScrollView scroll = new ScrollView(context);
        this.inputField = new EditText(context);
        this.inputField.setBackgroundColor(0);
        this.inputField.setTextSize(0, GameStateHelper.textSize);
        int edH = ScreenMetrics.width * 195 / 320;
        this.inputField.setMinHeight(edH);
        // Top-left gravity starts the text at the top of the tall field rather than at its
        // vertical centre.
        this.inputField.setGravity(Gravity.TOP | Gravity.LEFT);
        String editHint = GameStateHelper.getResString(2131624577);
        this.inputField.setHint(editHint);
        // Asks the soft keyboard for a Done action key.
        this.inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        scroll.addView(this.inputField);
        short sw2 = ScreenMetrics.width;
        int scW = sw2 * 304 / 320;
        int scH = sw2 * 195 / 320;
        int scX = sw2 * 8 / 320;
        int scY = LayoutUtil.scaleY(sw2, 92, 320, statusBarHeight);
        AbsoluteLayout.LayoutParams sclp = new AbsoluteLayout.LayoutParams(scW, scH, scX, scY);
        addView(scroll, sclp);
        LabelView charCount1 = new LabelView(context, 4, 4071704, 16777215);
        charCount1.text = GameStateHelper.getResString(2131625086);
        charCount1.setFontSize(GameStateHelper.fontStyle);
        int cc1X = ScreenMetrics.width * 50 / 320;
        // Integer division runs before the multiply, so a height of 800 gives 266*2 = 532, not
        // 533.
        int cc1Y = ScreenMetrics.height / 3 * 2;
        AbsoluteLayout.LayoutParams cc1lp = new AbsoluteLayout.LayoutParams(-2, -2, cc1X, cc1Y);
        addView(charCount1, cc1lp);
        LabelView charCount2 = new LabelView(context, 4, 4071704, 16777215);
        charCount2.text = GameStateHelper.getResString(2131626355);
        charCount2.setFontSize(GameStateHelper.fontStyle);
        int cc2X = ScreenMetrics.width * 206 / 320;
        // This row and the send button are placed with ViewFactory.scaleSubtractFrom, which takes
        // the screen height, instead of the top-anchored scaleY.
        int cc2Y = ViewFactory.scaleSubtractFrom(ScreenMetrics.width, 42, 320, ScreenMetrics.height, statusBarHeight);
        AbsoluteLayout.LayoutParams cc2lp = new AbsoluteLayout.LayoutParams(-2, -2, cc2X, cc2Y);
        addView(charCount2, cc2lp);
        // Bottom-right button
        StateListDrawable btnIcon = new StateListDrawable();
        // LayoutUtil is handed the pressed state set before the enabled entry is added here. This
        // keeps the same first-match order as the top-left button.
        Drawable btnStroke = LayoutUtil.createStateDrawable(context, 2131167984, btnIcon, statePressed, 2131167983);
        btnIcon.addState(stateEnabled, btnStroke);
        ImageView sendBtn = new ImageView(context);
        sendBtn.setImageDrawable(btnIcon);
        FormClickListener2 sendListener = new FormClickListener2(this, 3);
        sendBtn.setOnClickListener(sendListener);
        // The button is 45 by 39 units at x 268, so its right edge is at 313 units, flush with the
        // body frame.
        int sbW = ScreenMetrics.width * 45 / 320;
        int sbH = ScreenMetrics.width * 39 / 320;
        int sbX = ScreenMetrics.width * 268 / 320;
        int sbY = ViewFactory.scaleSubtractFrom(ScreenMetrics.width, 57, 320, ScreenMetrics.height, statusBarHeight);
        AbsoluteLayout.LayoutParams sblp = new AbsoluteLayout.LayoutParams(sbW, sbH, sbX, sbY);
        addView(sendBtn, sblp);
    }
}
