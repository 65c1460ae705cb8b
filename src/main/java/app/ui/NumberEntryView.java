/*
 * Lays out a fixed six-row amount form on an absolute layout, with most positions and sizes
 * computed as screenWidth times a value on a 320-wide reference grid, divided by 320, plus the
 * activity's top offset. Each row lines up a resource name, an editable amount field, an "of"
 * caption and a red value label, and index i of digitFields and valueLabels belongs to row i.
 * These arrays are public so that code outside the constructor can read the amounts and set the
 * labels. The back and confirm images share PageNavClickListener and are told apart by the codes 0
 * and 1.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.GameStateHelper;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;

/**
 * Six-row numeric entry screen built entirely in the constructor. refresh, drawContent and prepare
 * do nothing here, so all layout happens once, at construction. It is the contribution to the
 * country: each row names its resource (LINE_NAMES), takes the amount to give and shows "of" what
 * the player holds (valueLabels, which its opener fills); the third label column, whose word no
 * code tells, stays empty.
 */
public final class NumberEntryView extends RegionLayout {
    /**
     * Hint label laid over notePanel at the same y of 260 reference units; it is added after the
     * panel, so it draws on top of it.
     */
    public TextView totalLabel;
    /**
     * Red per-row labels at x 175, each 64 by 18 reference units, starting at "0".
     */
    public TextView[] valueLabels;
    /**
     * Amount inputs, each limited to 8 characters except index 2, the third money row, which takes
     * 9.
     */
    public EditText[] digitFields;
    public int[] digitValues;
    public int selectedIndex;
    public final int[] digitOffsets;
    /** The lines' names, as the older contribution's: the three moneys, wood, iron and rock. */
    public static final int[] LINE_NAMES = { R.string.MONEY1, R.string.MONEY2, R.string.MONEY3, R.string.WOOD, R.string.IRON, R.string.ROCK };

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
     * Children are added in drawing order, because AbsoluteLayout draws later children over
     * earlier ones: frame views, title, back button, panel, dividers and note panel come first,
     * then the four label columns, the hint, the six fields, the caption and the confirm button.
     */
    public NumberEntryView(Context context) {
        super(context, (short) 145);
        valueLabels = null;
        totalLabel = null;
        digitFields = null;
        digitValues = new int[6];
        selectedIndex = 0;
        digitOffsets = new int[6];
        // A default Paint used only to measure the title string for centring.
        Paint paint = new Paint();
        ScreenMetrics.addFrameViews(context, this, true, true);
        int topOffset = MainActivity.topOffset;
        // Positions and sizes are scaled from a 320-unit reference width.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.centerX - LayoutUtil.stringWidth(paint, GameStateHelper.titleTextSize, 2131624584, paint) / 2, LayoutUtil.scaleAndOffset(ScreenMetrics.screenWidth, 0x0F, 0x140, topOffset));
        // The title's x is centerX minus half its measured width, so with centerX 240 and a
        // 100-pixel string it starts at 190.
        LabelView titleLabel = new LabelView(context, 0x04, 0, 0xFFFFFF);
        titleLabel.text = GameStateHelper.getResString(2131624584);
        titleLabel.setFontSize(GameStateHelper.titleTextSize);
        this.addView(titleLabel, params);
        // The pressed set is added before the enabled one because StateListDrawable uses the first
        // set that matches, and a pressed, enabled button matches both; in the other order the
        // pressed image would never show.
        StateListDrawable backDrawable = new StateListDrawable();
        LayoutUtil.addState(context, 2131165621, backDrawable, View.PRESSED_ENABLED_STATE_SET);
        ImageView backButton = LayoutUtil.addStateAndCreateView(context, 2131165620, backDrawable, View.ENABLED_STATE_SET, context);
        backButton.setImageDrawable(backDrawable);
        backButton.setOnClickListener(new PageNavClickListener(this, 0));
        // Multiplying before dividing truncates only once: at screenWidth 640 the button is
        // 640*44/320 = 88 pixels square.
        int buttonSize = ScreenMetrics.screenWidth * 0x2C / 0x140;
        AbsoluteLayout.LayoutParams backParams = new AbsoluteLayout.LayoutParams(buttonSize, buttonSize, 0, LayoutUtil.scaleAndOffset(ScreenMetrics.screenWidth, 2, 0x140, topOffset));
        this.addView(backButton, backParams);
        ImageView panelImage = new ImageView(context);
        panelImage.setBackgroundResource(2131165401);
        // The panel covers x 37 to 154 and y 48 to 253 in reference units, which encloses the
        // amount fields at x 84 to 148 and y 60 to 241.
        int viewWidth = ScreenMetrics.screenWidth * 0x75 / 0x140;
        int viewHeight = ScreenMetrics.screenWidth * 0xCD / 0x140;
        AbsoluteLayout.LayoutParams viewParams = new AbsoluteLayout.LayoutParams(viewWidth, viewHeight, ScreenMetrics.screenWidth * 0x25 / 0x140, LayoutUtil.scaleAndOffset(ScreenMetrics.screenWidth, 0x30, 0x140, topOffset));
        this.addView(panelImage, viewParams);
        // The upper divider sits at y 255 with height 5 and ends at 260, where notePanel starts;
        // notePanel's height of 50 ends at 310, where the lower divider begins, so the three stack
        // without gaps.
        ImageView upperDivider = new ImageView(context);
        upperDivider.setBackgroundResource(2131165760);
        int lineWidth = ScreenMetrics.screenWidth * 0x133 / 0x140;
        int lineHeight = ScreenMetrics.screenWidth * 5 / 0x140;
        viewParams = new AbsoluteLayout.LayoutParams(lineWidth, lineHeight, ScreenMetrics.screenWidth * 6 / 0x140, LayoutUtil.scaleAndOffset(ScreenMetrics.screenWidth, 0xFF, 0x140, topOffset));
        this.addView(upperDivider, viewParams);
        ImageView lowerDivider = new ImageView(context);
        lowerDivider.setBackgroundResource(2131165762);
        lineWidth = ScreenMetrics.screenWidth * 0x133 / 0x140;
        lineHeight = ScreenMetrics.screenWidth * 5 / 0x140;
        viewParams = new AbsoluteLayout.LayoutParams(lineWidth, lineHeight, ScreenMetrics.screenWidth * 6 / 0x140, LayoutUtil.scaleAndOffset(ScreenMetrics.screenWidth, 0x136, 0x140, topOffset));
        this.addView(lowerDivider, viewParams);
        ImageView notePanel = new ImageView(context);
        notePanel.setBackgroundResource(2131165761);
        lineWidth = ScreenMetrics.screenWidth * 0x133 / 0x140;
        lineHeight = ScreenMetrics.screenWidth * 50 / 0x140;
        viewParams = new AbsoluteLayout.LayoutParams(lineWidth, lineHeight, ScreenMetrics.screenWidth * 6 / 0x140, LayoutUtil.scaleAndOffset(ScreenMetrics.screenWidth, 0x104, 0x140, topOffset));
        this.addView(notePanel, viewParams);
        // Row y is screenWidth*(58+33*row)/320 + topOffset, which gives 58, 91, 124, 157, 190 and
        // 223 reference units; at screenWidth 480, row 2 lands 480*124/320 = 186 pixels below
        // topOffset.
        int row = 0;
        while (row < 6) {
            TextView label1 = new TextView(context);
            label1.setTextColor(Color.rgb(0x39, 0x21, 9));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so labelTextSize is applied as raw pixels and
            // is not scaled by density.
            label1.setTextSize(0, GameStateHelper.labelTextSize);
            params = new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.screenWidth * 10 / 0x140, (ScreenMetrics.screenWidth * ((0x21 * row) + 0x3A) / 0x140) + topOffset);
            // LINE_NAMES is indexed by row, so it needs at least six entries.
            label1.setText(GameStateHelper.getResString(LINE_NAMES[row]));
            this.addView(label1, params);
            row += 1;
        }
        // The "of" column sits at x 151, on the same row heights as the names.
        row = 0;
        while (row < 6) {
            TextView label2 = new TextView(context);
            label2.setTextColor(Color.rgb(0x39, 0x21, 9));
            label2.setTextSize(0, GameStateHelper.labelTextSize);
            label2.setText(GameStateHelper.getResString(R.string.contribution_of));
            params = new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.screenWidth * 0x97 / 0x140, (ScreenMetrics.screenWidth * ((0x3A) + (0x21 * row)) / 0x140) + topOffset);
            this.addView(label2, params);
            row += 1;
        }
        // The third column sits at x 217, again on the shared row heights.
        row = 0;
        while (row < 6) {
            TextView label3 = new TextView(context);
            label3.setTextColor(Color.rgb(0x39, 0x21, 9));
            label3.setTextSize(0, GameStateHelper.labelTextSize);
            params = new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.screenWidth * 0xD9 / 0x140, (ScreenMetrics.screenWidth * ((0x3A) + (0x21 * row)) / 0x140) + topOffset);
            label3.setText("");
            this.addView(label3, params);
            row += 1;
        }
        // Value labels sit at x 175, between the "of" caption at 151 and the third column at 217.
        this.valueLabels = new TextView[0x06];
        row = 0;
        while (row < 6) {
            this.valueLabels[row] = new TextView(context);
            this.valueLabels[row].setTextColor(0xFFFF0000);
            this.valueLabels[row].setTextSize(0, GameStateHelper.labelTextSize);
            this.valueLabels[row].setText("0");
            viewWidth = ScreenMetrics.screenWidth * 0x40 / 0x140;
            viewHeight = ScreenMetrics.screenWidth * 0x12 / 0x140;
            AbsoluteLayout.LayoutParams labelParams = new AbsoluteLayout.LayoutParams(viewWidth, viewHeight, ScreenMetrics.screenWidth * 0xAF / 0x140, (ScreenMetrics.screenWidth * ((0x3A) + (0x21 * row)) / 0x140) + topOffset);
            this.addView(this.valueLabels[row], labelParams);
            row += 1;
        }
        this.totalLabel = new TextView(context);
        this.totalLabel.setTextSize(0, GameStateHelper.hintTextSize);
        this.totalLabel.setTextColor(Color.rgb(0x39, 0x21, 9));
        this.totalLabel.setText(GameStateHelper.getResString(2131625262));
        viewWidth = ScreenMetrics.screenWidth * 0x11E / 0x140;
        viewHeight = ScreenMetrics.screenWidth * 0x42 / 0x140;
        viewParams = new AbsoluteLayout.LayoutParams(viewWidth, viewHeight, ScreenMetrics.screenWidth * 0x10 / 0x140, LayoutUtil.scaleAndOffset(ScreenMetrics.screenWidth, 0x104, 0x140, topOffset));
        this.addView(this.totalLabel, viewParams);
        this.digitFields = new EditText[0x06];
        // Two filter arrays are shared by all the fields: five fields use the 8-character one and
        // index 2 uses the 9-character one. The limit counts characters, so a decimal point uses
        // one of them.
        InputFilter[] lengthFilters = new InputFilter[0x01];
        lengthFilters[0x00] = new android.text.InputFilter.LengthFilter(0x08);
        InputFilter[] longLengthFilters = new InputFilter[0x01];
        longLengthFilters[0x00] = new android.text.InputFilter.LengthFilter(0x09);
        int i = 0;
        while (i < 6) {
            this.digitFields[i] = new EditText(context);
            this.digitFields[i].setBackgroundColor(0);
            this.digitFields[i].setTextColor(0xFFFFFFFF);
            this.digitFields[i].setTextSize(0, GameStateHelper.inputTextSize);
            View v = this.digitFields[i];
            int padding = ScreenMetrics.screenWidth * 4 / 0x140;
            v.setPadding(padding, 0, padding, 0);
            // The third field accepts one more digit than the others.
            if (i == 0x02) {
                this.digitFields[i].setFilters(longLengthFilters);
            } else {
                this.digitFields[i].setFilters(lengthFilters);
            }
            this.digitFields[i].setSingleLine();
            // DigitsKeyListener(false, true) lets through digits and one decimal point but no sign
            // character.
            this.digitFields[i].setKeyListener(new DigitsKeyListener(false, true));
            // The watcher is attached before setText("0"), so the initial text change already
            // reaches it.
            this.digitFields[i].addTextChangedListener(new androidx.appcompat.widget.NumberFieldWatcher(this, 1));
            // 0x15 is Gravity.RIGHT | Gravity.CENTER_VERTICAL, so amounts align to the right edge
            // of the field.
            this.digitFields[i].setGravity(0x15);
            this.digitFields[i].setText("0");
            i += 1;
        }
        // The fields are placed one by one at y 60, 92, 125, 158, 190 and 223 reference units.
        // These are close to, but not all equal to, the row formula's 58, 91, 124, 157, 190 and
        // 223, so moving the rows means editing these values too.
        viewWidth = ScreenMetrics.screenWidth * 0x40 / 0x140;
        viewHeight = ScreenMetrics.screenWidth * 0x12 / 0x140;
        viewParams = new AbsoluteLayout.LayoutParams(viewWidth, viewHeight, ScreenMetrics.screenWidth * 0x54 / 0x140, LayoutUtil.scaleAndOffset(ScreenMetrics.screenWidth, 0x3C, 0x140, topOffset));
        this.addView(this.digitFields[0x00], viewParams);
        viewWidth = ScreenMetrics.screenWidth * 0x40 / 0x140;
        viewHeight = ScreenMetrics.screenWidth * 0x12 / 0x140;
        viewParams = new AbsoluteLayout.LayoutParams(viewWidth, viewHeight, ScreenMetrics.screenWidth * 0x54 / 0x140, LayoutUtil.scaleAndOffset(ScreenMetrics.screenWidth, 0x5C, 0x140, topOffset));
        this.addView(this.digitFields[0x01], viewParams);
        viewWidth = ScreenMetrics.screenWidth * 0x40 / 0x140;
        viewHeight = ScreenMetrics.screenWidth * 0x12 / 0x140;
        viewParams = new AbsoluteLayout.LayoutParams(viewWidth, viewHeight, ScreenMetrics.screenWidth * 0x54 / 0x140, LayoutUtil.scaleAndOffset(ScreenMetrics.screenWidth, 0x7D, 0x140, topOffset));
        this.addView(this.digitFields[0x02], viewParams);
        viewWidth = ScreenMetrics.screenWidth * 0x40 / 0x140;
        viewHeight = ScreenMetrics.screenWidth * 0x12 / 0x140;
        viewParams = new AbsoluteLayout.LayoutParams(viewWidth, viewHeight, ScreenMetrics.screenWidth * 0x54 / 0x140, LayoutUtil.scaleAndOffset(ScreenMetrics.screenWidth, 0x9E, 0x140, topOffset));
        this.addView(this.digitFields[0x03], viewParams);
        viewWidth = ScreenMetrics.screenWidth * 0x40 / 0x140;
        viewHeight = ScreenMetrics.screenWidth * 0x12 / 0x140;
        viewParams = new AbsoluteLayout.LayoutParams(viewWidth, viewHeight, ScreenMetrics.screenWidth * 0x54 / 0x140, LayoutUtil.scaleAndOffset(ScreenMetrics.screenWidth, 0xBE, 0x140, topOffset));
        this.addView(this.digitFields[0x04], viewParams);
        viewWidth = ScreenMetrics.screenWidth * 0x40 / 0x140;
        viewHeight = ScreenMetrics.screenWidth * 0x12 / 0x140;
        viewParams = new AbsoluteLayout.LayoutParams(viewWidth, viewHeight, ScreenMetrics.screenWidth * 0x54 / 0x140, LayoutUtil.scaleAndOffset(ScreenMetrics.screenWidth, 0xDF, 0x140, topOffset));
        this.addView(this.digitFields[0x05], viewParams);
        // The caption repeats the title string behind a leading space and is aligned with the
        // value column at x 175; its y comes from scaleFromEnd with screenHeight, unlike the
        // topOffset-based rows.
        LabelView captionLabel = new LabelView(context, 0x04, 0, 0xFFFFFF);
        captionLabel.setText(" ".concat(GameStateHelper.getResString(2131624584)));
        captionLabel.setFontSize(GameStateHelper.captionTextSize);
        int captionLeft = ScreenMetrics.screenWidth * 0xAF / 0x140;
        short screenHeight = ScreenMetrics.screenHeight;
        params = new AbsoluteLayout.LayoutParams(-2, -2, captionLeft, LayoutUtil.scaleFromEnd(ScreenMetrics.screenWidth, 0x32, 0x140, screenHeight));
        this.addView(captionLabel, params);
        // Java evaluates the argument first, so addStateAndLoad, given PRESSED_ENABLED_STATE_SET,
        // runs before the outer addState registers ENABLED_STATE_SET, which keeps pressed ahead of
        // enabled.
        StateListDrawable confirmDrawable = new StateListDrawable();
        confirmDrawable.addState(android.view.View.ENABLED_STATE_SET, LayoutUtil.addStateAndLoad(context, 2131167984, confirmDrawable, android.view.View.PRESSED_ENABLED_STATE_SET, 2131167983));
        ImageView confirmButton = new ImageView(context);
        confirmButton.setImageDrawable(confirmDrawable);
        confirmButton.setOnClickListener(new PageNavClickListener(this, 1));
        // The confirm button is 45 by 39 reference units at x 260; at screenWidth 320 these values
        // are used as pixels directly.
        int confirmWidth = ScreenMetrics.screenWidth * 0x2D / 0x140;
        int confirmHeight = ScreenMetrics.screenWidth * 0x27 / 0x140;
        int confirmLeft = ScreenMetrics.screenWidth * 0x104 / 0x140;
        screenHeight = ScreenMetrics.screenHeight;
        params = new AbsoluteLayout.LayoutParams(confirmWidth, confirmHeight, confirmLeft, LayoutUtil.scaleFromEnd(ScreenMetrics.screenWidth, 0x3C, 0x140, screenHeight));
        this.addView(confirmButton, params);
    }
}
