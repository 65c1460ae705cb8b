/*
 * Builds a fixed package screen from absolutely positioned children: a background, a centred
 * title, a back button, a description line, five rows and three action buttons. Every coordinate
 * is written in a 320-unit design width and scaled by ScreenConst.screenWidth; y values also add
 * MainActivity.topOffset. Each row has an icon, a name text, a value text and a button, and its
 * icon and button carry the row index as their view id. Clicks go to ListClickListener with code 0
 * for back, 1 for a row icon, 2 for a row button and 3 to 5 for the action buttons. The overridden
 * hooks are empty, so row content comes from other code writing into the public arrays.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;

public final class MainMenuView2 extends RegionLayout {
    /**
     * Five entries each once the constructor finishes, indexed by row 0 to 4.
     */
    public ImageView[] slotIcons = null;
    public TextView[] slotNameViews = null;
    public TextView[] slotValueViews = null;
    public ImageView[] slotButtons = null;
    public int selectedIndex;
    /**
     * -1 means no row is focused yet.
     */
    public int focusedIndex = -1;
    public IntTriple currentPanel;
    /**
     * Parallel to iconIds by index; entry 0 is an empty label paired with icon id 0.
     */
    public final String[] labels = { "", ResUtil.getResString(R.string.item), ResUtil.getResString(R.string.equip), ResUtil.getResString(R.string.productivity), ResUtil.getResString(R.string.buy), ResUtil.getResString(R.string.sell) };
    public final int[] iconIds = { 0, R.drawable.button_12, R.drawable.button_35, R.drawable.button_09, R.drawable.button_88, R.drawable.main_menu_73 };
    /**
     * Five IntTriple holders, one per row, created after all views are added.
     */
    public final IntTriple[] slots;

    /**
     * The three hooks are empty; all drawing is done by the child views added in the constructor.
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

    public MainMenuView2(Context context) {
        // Passes region id 184 to RegionLayout.
        super(context, (short)184);
        Paint paint = new Paint();

        ScreenConst.addFrameViews(context, this, true, true);

        int offset = MainActivity.topOffset;
        int screenWidth = ScreenConst.screenWidth;
        // The background is 308 by 430 design units at x 7; at a screen width of 640 that is 616
        // by 1232*... no: 616 by 860 pixels, placed at x 14.
        addView(LayoutUtil.createBackgroundImage(context, R.drawable.main_menu_b), new android.widget.AbsoluteLayout.LayoutParams(screenWidth * 308 / 320, screenWidth * 430 / 320, screenWidth * 7 / 320, LayoutUtil.scaleY(screenWidth, 60, 320, offset)));
        // Measures the title so that x = centerX - width / 2 centres it horizontally.
        int textWidth = LayoutUtil.measureTextWidth(paint, ResUtil.titleTextSize, R.string.my_package, paint);
        LabelView titleLabel = new LabelView(context, 4, 0, 0xFFFFFF);
        titleLabel.text = ResUtil.getResString(R.string.my_package);
        titleLabel.setFontSize(ResUtil.titleTextSize);
        addView(titleLabel, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - textWidth / 2, LayoutUtil.scaleY(ScreenConst.screenWidth, 15, 0x140, offset)));

        StateListDrawable backBtnDrawable = new StateListDrawable();
        // The back button pairs a pressed drawable with an enabled one, so it changes look while
        // held.
        LayoutUtil.addStateFromResource(context, 2131165621, backBtnDrawable, View.PRESSED_ENABLED_STATE_SET);
        ImageView backButton = LayoutUtil.createStateImage(context, 2131165620, backBtnDrawable, View.ENABLED_STATE_SET, context);
        backButton.setImageDrawable(backBtnDrawable);
        backButton.setOnClickListener(new ListClickListener(this, 0));

        addView(backButton, new AbsoluteLayout.LayoutParams(-2, -2, 0, LayoutUtil.scaleY(ScreenConst.screenWidth, 2, 0x140, offset)));
        LabelView descLabel = new LabelView(context, 3, 0, 0xFFFFFF);
        descLabel.text = ResUtil.getResString(R.string.authenticated_property);
        descLabel.setFontSize(ResUtil.bodyTextSize);

        short sw = ScreenConst.screenWidth;
        addView(descLabel, new AbsoluteLayout.LayoutParams(-2, -2, sw * 13 / 320, LayoutUtil.scaleY(sw, 54, 320, offset)));
        slotIcons = new ImageView[5];
        for (int i = 0; i < 5; i++) {
            slotIcons[i] = new ImageView(context);
            // Icons step 83 design units from y 81, while the text rows step 81 units. Example:
            // row 2 sits at (2*83+81)=247, scaled by screenWidth / 320, plus topOffset.
            addView(slotIcons[i], new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 27 / 320, (i * 83 + 81) * ScreenConst.screenWidth / 320 + offset));
            // The id is the row index, so all five icons can share listener code 1.
            slotIcons[i].setId(i);
            slotIcons[i].setOnClickListener(new ListClickListener(this, 1));
        }

        slotNameViews = new TextView[5];
        for (int i = 0; i < 5; i++) {
            slotNameViews[i] = new TextView(context);
            slotNameViews[i].setTextColor(Color.rgb(62, 33, 25));
            slotNameViews[i].setTextSize(14);
            // Names sit at y i*81+90 and values 37 units lower at i*81+127, both at x 106.
            addView(slotNameViews[i], new AbsoluteLayout.LayoutParams(-2, -2, 106 * ScreenConst.screenWidth / 320, (i * 81 + 90) * ScreenConst.screenWidth / 320 + offset));
        }
        slotValueViews = new TextView[5];
        for (int i = 0; i < 5; i++) {
            slotValueViews[i] = new TextView(context);
            slotValueViews[i].setTextColor(Color.rgb(62, 33, 25));
            slotValueViews[i].setTextSize(14);
            addView(slotValueViews[i], new AbsoluteLayout.LayoutParams(-2, -2, 106 * ScreenConst.screenWidth / 320, (i * 81 + 127) * ScreenConst.screenWidth / 320 + offset));
        }

        slotButtons = new ImageView[5];
        for (int i = 0; i < 5; i++) {
            StateListDrawable drawable = new StateListDrawable();
            // Pressed, selected and enabled states get separate drawables; the buttons sit at x
            // 266, y i*81+121.
            drawable.addState(View.PRESSED_ENABLED_STATE_SET, LayoutUtil.loadStateDrawable(context, 2131167431, drawable, View.ENABLED_SELECTED_STATE_SET, 2131167432));
            drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(2131167430));
            slotButtons[i] = new ImageView(context);
            slotButtons[i].setImageDrawable(drawable);
            slotButtons[i].setId(i);
            slotButtons[i].setOnClickListener(new ListClickListener(this, 2));
            addView(slotButtons[i], new AbsoluteLayout.LayoutParams(-2, -2, 266 * ScreenConst.screenWidth / 320, (i * 81 + 121) * ScreenConst.screenWidth / 320 + offset));
        }

        // The three action buttons share y 500 and are spaced 76 units apart at x 39, 115 and 191.
        StateListDrawable actionBtn1Drawable = new StateListDrawable();
        Button actionButton1 = LayoutUtil.createStateButton(
            actionBtn1Drawable,
            View.ENABLED_STATE_SET,
            LayoutUtil.loadStateDrawable(context, 2131165605, actionBtn1Drawable, View.PRESSED_ENABLED_STATE_SET, 2131165604),
            context, actionBtn1Drawable);
        actionButton1.setTextSize(14);
        actionButton1.setTextColor(Color.rgb(69, 45, 21));
        actionButton1.setPadding(0, 0, 0, 0);
        // Gravity 17 is Gravity.CENTER, which centres the label in both directions.
        actionButton1.setGravity(17);
        actionButton1.setText(ResUtil.getResString(R.string.synthesize));
        actionButton1.setOnClickListener(new ListClickListener(this, 3));
        short btnW = ScreenConst.screenWidth;
        addView(actionButton1, new AbsoluteLayout.LayoutParams(-2, -2, 39 * btnW / 320, LayoutUtil.scaleY(btnW, 500, 320, offset)));

        StateListDrawable actionBtn2Drawable = new StateListDrawable();
        Button actionButton2 = LayoutUtil.createStateButton(
            actionBtn2Drawable,
            View.ENABLED_STATE_SET,
            LayoutUtil.loadStateDrawable(context, 2131165607, actionBtn2Drawable, View.PRESSED_ENABLED_STATE_SET, 2131165606),
            context, actionBtn2Drawable);
        actionButton2.setTextSize(14);
        actionButton2.setTextColor(Color.rgb(69, 45, 21));
        actionButton2.setPadding(0, 0, 0, 0);
        actionButton2.setGravity(17);
        actionButton2.setText(ResUtil.getResString(R.string.encrypt));
        actionButton2.setOnClickListener(new ListClickListener(this, 4));
        btnW = ScreenConst.screenWidth;
        addView(actionButton2, new AbsoluteLayout.LayoutParams(-2, -2, 115 * btnW / 320, LayoutUtil.scaleY(btnW, 500, 320, offset)));

        StateListDrawable actionBtn3Drawable = new StateListDrawable();
        Button actionButton3 = LayoutUtil.createStateButton(
            actionBtn3Drawable,
            View.ENABLED_STATE_SET,
            LayoutUtil.loadStateDrawable(context, 2131165607, actionBtn3Drawable, View.PRESSED_ENABLED_STATE_SET, 2131165606),
            context, actionBtn3Drawable);
        actionButton3.setTextSize(14);
        actionButton3.setTextColor(Color.rgb(69, 45, 21));
        actionButton3.setPadding(0, 0, 0, 0);
        actionButton3.setGravity(17);
        actionButton3.setText(ResUtil.getResString(R.string.refresh));
        actionButton3.setOnClickListener(new ListClickListener(this, 5));
        btnW = ScreenConst.screenWidth;
        addView(actionButton3, new AbsoluteLayout.LayoutParams(-2, -2, 191 * btnW / 320, LayoutUtil.scaleY(btnW, 500, 320, offset)));

        // Slot holders exist only after every view is built, so nothing may read slots during
        // construction.
        slots = new IntTriple[5];
        for (int i = 0; i < 5; i++) {
            slots[i] = new IntTriple();
        }
    }
}
