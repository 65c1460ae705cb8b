/*
 * Builds a fixed-position settings screen on an AbsoluteLayout-based region: a centred title, a
 * help button, five white group headers, five rows of option buttons and a final action button,
 * all placed at hard-coded pixel coordinates. Each option button shows a StateListDrawable whose
 * selected state uses the "on" background. After a group's buttons are created, the group's stored
 * choice from ResUtil.toggles5 and its row of the buttons array are passed to ResUtil.selectImage.
 * Every click is sent to an ActionClickListener15 with its own integer code. setSelection writes
 * choices back into ResUtil.toggles5, and buildLayout must run before the buttons array holds
 * anything.
 */
package app.ui;

import com.perception.soc.hk.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import app.core.Clock;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

/**
 * Views are built only by buildLayout, not by the constructor, so the region stays empty until
 * buildLayout is called; prepare and drawContent do nothing, so everything on screen comes from
 * child views.
 */
public final class GameMenu extends RegionLayout {
    public Context context;
    /**
     * Starts as the title label, but buildLayout reassigns this field for every label it creates,
     * so afterwards it holds the last one, the action button's caption.
     */
    public LabelView label;
    /**
     * Reassigned for each button in buildLayout; when the method returns it refers to the action
     * button's drawable, not to any option button's drawable.
     */
    public StateListDrawable buttonDrawable;
    public ImageView actionButton;

    public ImageView helpButton;
    /**
     * Null until buildLayout runs and null again after refresh. Row lengths are 2, 4, 7, 3 and 10,
     * one row per settings group.
     */
    public ImageView[][] buttons;

    @Override
    public final void prepare() {
    }

    @Override
    public final void refresh() {
        // Only the array reference is dropped; the ImageViews already added as children of this
        // layout are not removed, so they stay on screen until the layout itself is torn down.
        buttons = null;
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    // Stores the chosen option of a settings group when both indices are in range.
    public final void setSelection(byte option, int group) {
        String[][] optionNames;
        // A negative option or group, or a group index past the end of optionNames, leaves the
        // stored choice unchanged without any error. Only ResUtil.toggles5 changes here;
        // the button images are not touched.
        if (group >= 0 && group < (optionNames = ResUtil.optionTexts).length && option >= 0 && option <= optionNames[group].length)
            ResUtil.toggles5[group] = option;
    }

    /**
     * Only stores the context; building the views is left to buildLayout, which reads this field.
     */
    public GameMenu(Context context, short style) {
        super(context, style);
        this.context = context;
    }

    /**
     * Adds every child view in one pass and removes none, so each further call would add a second
     * full set on top of the first. Children are drawn in the order they are added, so later views
     * sit above earlier ones.
     */
    public final void buildLayout() {
        Context context = this.context;

        StateListDrawable buttonDrawable;

        // Runs first so the frame views added by ScreenConst come before, and are drawn beneath,
        // everything else in this screen.
        ScreenConst.addFrameViews(context, this, true, true);
        Paint paint = new Paint();
        paint.setTextSize(20.0F);
        String str = ResUtil.getResString(R.string.title);

        // Half the title's pixel width at 20 px, used to centre the title. For example, a text
        // width of 120 gives 60, and with ScreenConst.centerX at 240 the label starts at x = 180.
        int width = ScreenConst.getTextWidth(str, paint) / 2;
        ScreenConst.getTextHeight(str, paint);
        // Font size 20 here must match the paint size used above; otherwise the measured width no
        // longer matches the drawn text and the title is off centre.
        this.label = new LabelView(context, 4, 0, 0xFFFFFF);
        label.setText(str);
        label.setFontSize(20);
        // The -2 values are WRAP_CONTENT for both width and height; only the x and y pixel origin
        // is set, and y = 13 is a fixed top margin.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - width, 13);
        this.addView(this.label, params);

        this.helpButton = new ImageView(context);
        buttonDrawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the pressed entry must come
        // before the plain enabled one; in the other order a pressed button also matches
        // ENABLED_STATE_SET and never shows the "on" image.
        buttonDrawable.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.lbtn_bg_on_flat));
        buttonDrawable.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.lbtn_bg_off_flat));
        this.helpButton.setBackgroundDrawable(buttonDrawable);
        // Code 10 identifies the help button; the option buttons below use other codes, and group
        // 4 skips 10 for that reason.
        this.helpButton.setOnClickListener(new ActionClickListener15(this, 10));
        // Placed at the top-left corner, x = 0 and y = 3, on the same band as the centred title.
        params = new AbsoluteLayout.LayoutParams(-2, -2, 0, 3);
        this.addView(this.helpButton, params);

        StateListDrawable stateListDrawable;

        // Group headers
        label = new LabelView(context, 3, 0, 0xFFFFFF);
        label.setFontSize(16);
        // A colon is appended to each header. The header y values 52, 87, 157, 227 and 262 match
        // the first option row of each group, so every header lines up with its group's first
        // buttons.
        label.setText(ResUtil.getResString(2131626868).concat(":"));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 10, 52);
        this.addView(label, params);

        label = new LabelView(context, 3, 0, 0xFFFFFF);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131624103).concat(":"));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 10, 87);
        this.addView(label, params);

        label = new LabelView(context, 3, 0, 0xFFFFFF);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131624106).concat(":"));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 10, 157);
        this.addView(label, params);

        label = new LabelView(context, 3, 0, 0xFFFFFF);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131624105).concat(":"));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 10, 227);
        this.addView(label, params);

        label = new LabelView(context, 3, 0, 0xFFFFFF);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(R.string.game_menu_create).concat(":"));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 10, 262);
        this.addView(label, params);

        // Option buttons, one row of the array per group
        this.buttons = new ImageView[5][];
        // The first index of buttons matches the group index in ResUtil.toggles5 and
        // ResUtil.optionTexts. Each row's length must equal the number of buttons placed in that
        // group: 2, 4, 7, 3 and 10.
        this.buttons[0] = new ImageView[2];
        // Option captions use 0xFFD88B, while headers use 0xFFFFFF, so options and headers differ
        // in colour.
        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131625595));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 80, 52);
        // The factory receives this layout, the caption and its params, and returns the drawable
        // that the button below displays; each button gets its own drawable, so selecting one does
        // not change the others.
        buttonDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = buttonDrawable;
        // The selected entry is listed before the plain enabled one for the same first-match
        // reason as above; option buttons show their choice through the selected state, and no
        // pressed image is given to them.
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[0][0] = new ImageView(context);
        this.buttons[0][0].setImageDrawable(this.buttonDrawable);
        // Click sounds are turned off for every option button; the help and action buttons keep
        // the default.
        this.buttons[0][0].setSoundEffectsEnabled(false);
        this.buttons[0][0].setOnClickListener(new ActionClickListener15(this, 20));
        // Each button sits 2 px above its caption and 28 px to its left (80 to 52, 52 to 50), so
        // the caption falls inside the button's background image.
        params = new AbsoluteLayout.LayoutParams(-2, -2, 52, 50);
        this.addView(this.buttons[0][0], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131625602));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 210, 52);
        buttonDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = buttonDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[0][1] = new ImageView(context);
        this.buttons[0][1].setImageDrawable(this.buttonDrawable);
        this.buttons[0][1].setSoundEffectsEnabled(false);
        this.buttons[0][1].setOnClickListener(new ActionClickListener15(this, 21));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 180, 50);
        this.addView(this.buttons[0][1], params);
        // Runs only after both slots of row 0 are filled; if it ran earlier, the row passed in
        // would still contain null entries.
        ResUtil.selectImage(ResUtil.toggles5[0], this.buttons[0]);

        // Group 1 forms a 2 by 2 grid: columns at x = 52 and 180, and rows at y = 85 and 120,
        // which is 35 px apart.
        this.buttons[1] = new ImageView[4];
        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(R.string.game_menu_type));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 80, 87);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[1][0] = new ImageView(context);
        this.buttons[1][0].setImageDrawable(this.buttonDrawable);
        this.buttons[1][0].setSoundEffectsEnabled(false);
        // Codes 20 to 25 cover groups 0 and 1 in array order, and 26 and 27 continue into group 2.
        this.buttons[1][0].setOnClickListener(new ActionClickListener15(this, 22));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 52, 85);
        this.addView(this.buttons[1][0], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131624766));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 210, 87);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[1][1] = new ImageView(context);
        this.buttons[1][1].setImageDrawable(this.buttonDrawable);
        this.buttons[1][1].setSoundEffectsEnabled(false);
        this.buttons[1][1].setOnClickListener(new ActionClickListener15(this, 23));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 180, 85);
        this.addView(this.buttons[1][1], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131624764));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 80, 122);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[1][2] = new ImageView(context);
        this.buttons[1][2].setImageDrawable(this.buttonDrawable);
        this.buttons[1][2].setSoundEffectsEnabled(false);
        this.buttons[1][2].setOnClickListener(new ActionClickListener15(this, 24));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 52, 120);
        this.addView(this.buttons[1][2], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131624765));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 210, 122);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[1][3] = new ImageView(context);
        this.buttons[1][3].setImageDrawable(this.buttonDrawable);
        this.buttons[1][3].setSoundEffectsEnabled(false);
        this.buttons[1][3].setOnClickListener(new ActionClickListener15(this, 25));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 180, 120);
        this.addView(this.buttons[1][3], params);
        ResUtil.selectImage(ResUtil.toggles5[1], this.buttons[1]);

        // Group 2 has four buttons in its first row, at x = 52, 120, 180 and 248, and three in its
        // second row. The first two captions come from Clock rather than from string resources.
        this.buttons[2] = new ImageView[7];
        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(Clock.getPrimaryText());
        params = new AbsoluteLayout.LayoutParams(-2, -2, 80, 157);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[2][0] = new ImageView(context);
        this.buttons[2][0].setImageDrawable(this.buttonDrawable);
        this.buttons[2][0].setSoundEffectsEnabled(false);
        this.buttons[2][0].setOnClickListener(new ActionClickListener15(this, 26));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 52, 155);
        this.addView(this.buttons[2][0], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(Clock.getSecondaryText());
        // Captions in the four-column rows sit at x = 80, 148, 208 and 276, each 28 to 30 px right
        // of its button, so narrow captions must fit the 60 to 68 px column pitch.
        params = new AbsoluteLayout.LayoutParams(-2, -2, 148, 157);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[2][1] = new ImageView(context);
        this.buttons[2][1].setImageDrawable(this.buttonDrawable);
        this.buttons[2][1].setSoundEffectsEnabled(false);
        this.buttons[2][1].setOnClickListener(new ActionClickListener15(this, 27));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 120, 155);
        this.addView(this.buttons[2][1], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131625362));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 208, 157);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[2][2] = new ImageView(context);
        this.buttons[2][2].setImageDrawable(this.buttonDrawable);
        this.buttons[2][2].setSoundEffectsEnabled(false);
        // From this button on, the click codes restart at 0 and run upward through groups 2, 3 and
        // 4, except for 10, which the help button uses.
        this.buttons[2][2].setOnClickListener(new ActionClickListener15(this, 0));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 180, 155);
        this.addView(this.buttons[2][2], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131625365));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 276, 157);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[2][3] = new ImageView(context);
        this.buttons[2][3].setImageDrawable(this.buttonDrawable);
        this.buttons[2][3].setSoundEffectsEnabled(false);
        this.buttons[2][3].setOnClickListener(new ActionClickListener15(this, 1));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 248, 155);
        this.addView(this.buttons[2][3], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131625360));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 80, 192);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[2][4] = new ImageView(context);
        this.buttons[2][4].setImageDrawable(this.buttonDrawable);
        this.buttons[2][4].setSoundEffectsEnabled(false);
        this.buttons[2][4].setOnClickListener(new ActionClickListener15(this, 2));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 52, 190);
        this.addView(this.buttons[2][4], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131625363));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 148, 192);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[2][5] = new ImageView(context);
        this.buttons[2][5].setImageDrawable(this.buttonDrawable);
        this.buttons[2][5].setSoundEffectsEnabled(false);
        this.buttons[2][5].setOnClickListener(new ActionClickListener15(this, 3));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 120, 190);
        this.addView(this.buttons[2][5], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131625359));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 208, 192);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[2][6] = new ImageView(context);
        this.buttons[2][6].setImageDrawable(this.buttonDrawable);
        this.buttons[2][6].setSoundEffectsEnabled(false);
        this.buttons[2][6].setOnClickListener(new ActionClickListener15(this, 4));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 180, 190);
        this.addView(this.buttons[2][6], params);
        // Group 2's stored choice is applied only after all seven slots exist, so
        // ResUtil.toggles5[2] indexes a fully built row.
        ResUtil.selectImage(ResUtil.toggles5[2], this.buttons[2]);

        // Group 3 repeats group 2's first-row spacing but with three buttons: x = 52, 120 and 180.
        this.buttons[3] = new ImageView[3];
        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(Clock.getPrimaryText());
        params = new AbsoluteLayout.LayoutParams(-2, -2, 80, 227);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[3][0] = new ImageView(context);
        this.buttons[3][0].setImageDrawable(this.buttonDrawable);
        this.buttons[3][0].setSoundEffectsEnabled(false);
        this.buttons[3][0].setOnClickListener(new ActionClickListener15(this, 5));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 52, 225);
        this.addView(this.buttons[3][0], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131626424));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 148, 227);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        // The array index does not follow screen order here: the middle button (x = 120, code 6)
        // is element 2 and the right one (x = 180, code 7) is element 1. Any index from
        // ResUtil.toggles5[3] therefore maps to the array position, not to the visual position.
        this.buttons[3][2] = new ImageView(context);
        this.buttons[3][2].setImageDrawable(this.buttonDrawable);
        this.buttons[3][2].setSoundEffectsEnabled(false);
        this.buttons[3][2].setOnClickListener(new ActionClickListener15(this, 6));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 120, 225);
        this.addView(this.buttons[3][2], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131626425));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 208, 227);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[3][1] = new ImageView(context);
        this.buttons[3][1].setImageDrawable(this.buttonDrawable);
        this.buttons[3][1].setSoundEffectsEnabled(false);
        this.buttons[3][1].setOnClickListener(new ActionClickListener15(this, 7));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 180, 225);
        this.addView(this.buttons[3][1], params);
        // Receives row 3 in array order, so a stored value of 1 refers to the button at x = 180
        // and a value of 2 to the one at x = 120.
        ResUtil.selectImage(ResUtil.toggles5[3], this.buttons[3]);

        // Group 4 has five rows of two buttons at x = 52 and 180. The rows are at y = 260, 295,
        // 330, 360 and 395, so the gap is 35 px except for 30 px between the third and fourth
        // rows.
        this.buttons[4] = new ImageView[10];
        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131625864));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 80, 262);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[4][0] = new ImageView(context);
        this.buttons[4][0].setImageDrawable(this.buttonDrawable);
        this.buttons[4][0].setSoundEffectsEnabled(false);
        this.buttons[4][0].setOnClickListener(new ActionClickListener15(this, 8));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 52, 260);
        this.addView(this.buttons[4][0], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131626230));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 208, 262);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[4][1] = new ImageView(context);
        this.buttons[4][1].setImageDrawable(this.buttonDrawable);
        this.buttons[4][1].setSoundEffectsEnabled(false);
        this.buttons[4][1].setOnClickListener(new ActionClickListener15(this, 9));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 180, 260);
        this.addView(this.buttons[4][1], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131625571));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 80, 297);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[4][2] = new ImageView(context);
        this.buttons[4][2].setImageDrawable(this.buttonDrawable);
        this.buttons[4][2].setSoundEffectsEnabled(false);
        // Code 11 follows 9 because 10 is already taken by the help button; codes 11 to 18
        // continue through the rest of this group.
        this.buttons[4][2].setOnClickListener(new ActionClickListener15(this, 11));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 52, 295);
        this.addView(this.buttons[4][2], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131625575));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 208, 297);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[4][3] = new ImageView(context);
        this.buttons[4][3].setImageDrawable(this.buttonDrawable);
        this.buttons[4][3].setSoundEffectsEnabled(false);
        this.buttons[4][3].setOnClickListener(new ActionClickListener15(this, 12));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 180, 295);
        this.addView(this.buttons[4][3], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131626138));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 80, 332);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[4][4] = new ImageView(context);
        this.buttons[4][4].setImageDrawable(this.buttonDrawable);
        this.buttons[4][4].setSoundEffectsEnabled(false);
        this.buttons[4][4].setOnClickListener(new ActionClickListener15(this, 13));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 52, 330);
        this.addView(this.buttons[4][4], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131625471));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 208, 332);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[4][5] = new ImageView(context);
        this.buttons[4][5].setImageDrawable(this.buttonDrawable);
        this.buttons[4][5].setSoundEffectsEnabled(false);
        this.buttons[4][5].setOnClickListener(new ActionClickListener15(this, 14));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 180, 330);
        this.addView(this.buttons[4][5], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131624830));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 80, 362);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[4][6] = new ImageView(context);
        this.buttons[4][6].setImageDrawable(this.buttonDrawable);
        this.buttons[4][6].setSoundEffectsEnabled(false);
        this.buttons[4][6].setOnClickListener(new ActionClickListener15(this, 15));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 52, 360);
        this.addView(this.buttons[4][6], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131624793));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 208, 362);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[4][7] = new ImageView(context);
        this.buttons[4][7].setImageDrawable(this.buttonDrawable);
        this.buttons[4][7].setSoundEffectsEnabled(false);
        this.buttons[4][7].setOnClickListener(new ActionClickListener15(this, 16));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 180, 360);
        this.addView(this.buttons[4][7], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131624674));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 80, 397);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[4][8] = new ImageView(context);
        this.buttons[4][8].setImageDrawable(this.buttonDrawable);
        this.buttons[4][8].setSoundEffectsEnabled(false);
        this.buttons[4][8].setOnClickListener(new ActionClickListener15(this, 17));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 52, 395);
        this.addView(this.buttons[4][8], params);

        label = new LabelView(context, 3, 0, 0xFFD88B);
        label.setFontSize(16);
        label.setText(ResUtil.getResString(2131624192));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 208, 397);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on_2x, this.buttonDrawable, View.ENABLED_SELECTED_STATE_SET);
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_off_2x, this.buttonDrawable, View.ENABLED_STATE_SET);
        this.buttons[4][9] = new ImageView(context);
        this.buttons[4][9].setImageDrawable(this.buttonDrawable);
        this.buttons[4][9].setSoundEffectsEnabled(false);
        this.buttons[4][9].setOnClickListener(new ActionClickListener15(this, 18));
        params = new AbsoluteLayout.LayoutParams(-2, -2, 180, 395);
        this.addView(this.buttons[4][9], params);
        // Applied last among the groups, after all ten slots of row 4 are filled.
        ResUtil.selectImage(ResUtil.toggles5[4], this.buttons[4]);

        label = new LabelView(context, 3, 0, 0xFFFFFF);
        label.setFontSize(16);
        // The caption is two resource strings joined with no separator, drawn in white like the
        // headers rather than in the option colour.
        str = ResUtil.getResString(2131624558).concat(ResUtil.getResString(2131626301));
        label.setText(str);
        params = new AbsoluteLayout.LayoutParams(-2, -2, 198, 438);
        stateListDrawable = ViewFactory.addViewAndCreateStateList(this, label, params);
        this.buttonDrawable = stateListDrawable;
        // Unlike the option buttons, the action button uses the pressed state, so it highlights
        // while touched. The pressed entry is added before the enabled one that is passed to
        // LayoutUtil.createStateImageView on the next line.
        LayoutUtil.addDrawableState(context, R.drawable.lbtn_bg_on, this.buttonDrawable, View.PRESSED_ENABLED_STATE_SET);
        actionButton = LayoutUtil.createStateImageView(context, R.drawable.lbtn_bg_off, this.buttonDrawable, View.ENABLED_STATE_SET, context);
        actionButton.setImageDrawable(this.buttonDrawable);
        // Code 19 identifies the action button, distinct from every option code and from the help
        // code 10.
        actionButton.setOnClickListener(new ActionClickListener15(this, 19));
        // The button origin (264, 427) lies right of and above the caption origin (198, 438), so
        // unlike the option rows the caption starts left of the button.
        params = new AbsoluteLayout.LayoutParams(-2, -2, 264, 427);
        this.addView(this.actionButton, params);
    }
}
