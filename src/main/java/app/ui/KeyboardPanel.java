/*
 * Builds a fixed-pixel option screen: a title, a column of row captions, 28 arrow buttons each
 * paired with a text label, and a close button placed from the screen height. The arrows are kept
 * in seven rows of buttons, one per entry of the shared GameStateHelper.toggles7 byte array. Each
 * finished row goes to GameStateHelper.selectImage together with that entry's value. Each arrow
 * gets a MoveClickListener holding this panel and its own code from 0 to 27. setValue writes a
 * range-checked value back into toggles7, refresh drops the button grid, and prepare and
 * drawContent do nothing.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.perception.soc.hk.R;
import app.game.GameStateHelper;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;
import app.core.Clock;

/**
 * Option panel laid out in absolute pixels: seven groups of arrow buttons, each bound to one entry
 * of GameStateHelper.toggles7 by its index in buttons. Option rows are 33 px apart (80, 113,
 * 146, ... 410).
 */
public final class KeyboardPanel extends RegionLayout {

  /**
   * Builds every child view once, in a fixed order. All positions are AbsoluteLayout pixel offsets
   * with a width and height of -2, which is ViewGroup.LayoutParams.WRAP_CONTENT. Each arrow button
   * sits 28 px left of and 3 px above the text label it belongs to. For example, a label at (148,
   * 113) gets its button at (120, 110). Keep that offset when moving a label, or the arrow and its
   * text separate.
   */
  public KeyboardPanel(Context ctx) {

    super(ctx, (short) 149);

    {
      // Title line: a plain TextView with its own size and color rather than a LabelView from
      // ViewFactory. It joins two resource strings and sits at (142, 52), above the first option
      // line at y 80.
      final TextView tv = new TextView(ctx);
      tv.setTextSize(14.0F);
      tv.setTextColor(Color.rgb(120, 48, 0));
      tv.setText(
        GameStateHelper.getResString(R.string.slLabel149).concat(GameStateHelper.getResString(R.string.slLabelTotal))
      );
      addView(tv, new AbsoluteLayout.LayoutParams(-2, -2, 142, 52));
    }

    {
      // Row captions sit in a column at x 10, each on the y of the first option label in its row.
      // The option lines at y 212, 278, 311 and 377 carry the extra labels of the group above
      // them, so they have no caption of their own.
      final LabelView tv = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffffff, 16);
      tv.setText(GameStateHelper.getResString(R.string.slLabelDiplomacy).concat(":"));
      addView(tv, new AbsoluteLayout.LayoutParams(-2, -2, 10, 80));
    }
    {
      final LabelView tv = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffffff, 16);
      tv.setText(GameStateHelper.getResString(R.string.slLabel044).concat(":"));
      addView(tv, new AbsoluteLayout.LayoutParams(-2, -2, 10, 113));
    }
    {
      final LabelView tv = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffffff, 16);
      tv.setText(GameStateHelper.getResString(R.string.slLabel111).concat(":"));
      addView(tv, new AbsoluteLayout.LayoutParams(-2, -2, 10, 146));
    }
    {
      final LabelView tv = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffffff, 16);
      tv.setText(GameStateHelper.getResString(R.string.slLabel161).concat(":"));
      addView(tv, new AbsoluteLayout.LayoutParams(-2, -2, 10, 179));
    }
    {
      final LabelView tv = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffffff, 16);
      // This caption and the one at y 344 set the text field directly and add no trailing colon.
      // The other captions go through setText with ":" appended.
      tv.text = GameStateHelper.getResString(R.string.slLabel312);
      addView(tv, new AbsoluteLayout.LayoutParams(-2, -2, 10, 245));
    }
    {
      final LabelView slLabel = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffffff, 16);
      slLabel.text = GameStateHelper.getResString(R.string.slLabel108);
      addView(slLabel, new AbsoluteLayout.LayoutParams(-2, -2, 10, 344));
    }
    {
      final LabelView tv = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffffff, 16);
      tv.setText(GameStateHelper.getResString(R.string.slLabel119).concat(":"));
      addView(tv, new AbsoluteLayout.LayoutParams(-2, -2, 10, 410));
    }

    // These two state sets are the StateListDrawable keys for the arrow images. The
    // selected-and-enabled set picks the arrow_left_select image and the plain enabled set picks
    // arrow_left. Both are read once here and reused for all 28 buttons.
    final int[] enabled_selected_state = View.ENABLED_SELECTED_STATE_SET;
    final int[] enabled_state = View.ENABLED_STATE_SET;

    // Jagged array with one row per group. A row's index must equal the index into
    // GameStateHelper.toggles7 passed to selectImage for it. Row lengths are 2, 3, 3, 5, 7, 3, 5
    // for indices 0 to 6.
    buttons = new ImageView[7][];

    {
      // Group 0's first label is added here with a plain addView at (80, 80). Every later option
      // label is instead passed, with its position, to
      // ViewFactory.addViewToGroupAndCreateStateList, which also returns the drawable for that
      // label's button.
      final LabelView stateTextViewLabel = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewLabel.text = GameStateHelper.getResString(R.string.slLabelLeft);

      AbsoluteLayout.LayoutParams labellParams = new AbsoluteLayout.LayoutParams(-2, -2, 80, 80);
      addView(stateTextViewLabel, labellParams);
    }

    // Row 0 holds two buttons, both on the y 80 line.
    buttons[0] = new ImageView[2];

    {
      // This drawable is filled by two explicit LayoutUtil.addDrawableState calls. The other 27
      // arrow buttons use the factory plus createStateDrawable pattern instead.
      final StateListDrawable imgBtnLeft = new StateListDrawable();

      // Order matters here. StateListDrawable uses the first entry whose state set matches the
      // view's state, and a selected, enabled view also matches ENABLED_STATE_SET. If the enabled
      // entry were added first, the _select image could never be reached.
      LayoutUtil.addDrawableState(ctx, R.drawable.arrow_left_select, imgBtnLeft, enabled_selected_state);
      LayoutUtil.addDrawableState(ctx, R.drawable.arrow_left, imgBtnLeft, enabled_state);

      buttons[0][0] = new ImageView(ctx);
      buttons[0][0].setImageDrawable(imgBtnLeft);
      // Sound effects are switched off on every arrow button; the close button keeps the default.
      buttons[0][0].setSoundEffectsEnabled(false);
      // Click codes run from 0 to 27 across the 28 arrow buttons, each used exactly once, but not
      // in row order. Row 0 gets 10 and 20, row 1 gets 21 to 23, row 2 gets 24 to 26, row 3 gets
      // 27 and 0 to 3, row 4 gets 4 to 9 and 11, row 6 gets 12 to 16, and row 5 gets 17 to 19.
      // Reusing a code would give two buttons listeners built with identical arguments.
      buttons[0][0].setOnClickListener(new MoveClickListener(this, 10));

      AbsoluteLayout.LayoutParams slBtnLeftParams = new AbsoluteLayout.LayoutParams(-2, -2, 52, 77);
      addView(buttons[0][0], slBtnLeftParams);
    }

    {
      // From here on, every arrow button follows the same pattern: a label passed to the factory,
      // a drawable completed with createStateDrawable, and then an ImageView placed 28 px left of
      // the label.
      final LabelView stateTextViewRight = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewRight.text = GameStateHelper.getResString(R.string.slLabelRight);

      final StateListDrawable iconRightText = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewRight,
              new AbsoluteLayout.LayoutParams(-2, -2, 148, 80));

      // Java evaluates the createStateDrawable argument first, and that call receives this same
      // drawable and the selected state set. Anything it adds to the drawable is therefore
      // registered before the outer addState inserts the enabled_state entry, which matters
      // because StateListDrawable matches earlier entries first.
      iconRightText.addState(enabled_state, LayoutUtil.createStateDrawable(
              ctx,
              R.drawable.arrow_left_select,
              iconRightText,
              enabled_selected_state,
              R.drawable.arrow_left));

      buttons[0][1] = new ImageView(ctx);
      buttons[0][1].setImageDrawable(iconRightText);
      buttons[0][1].setSoundEffectsEnabled(false);
      buttons[0][1].setOnClickListener(new MoveClickListener(this, 20));

      AbsoluteLayout.LayoutParams btnRightTextParams = new AbsoluteLayout.LayoutParams(-2, -2, 120, 77);
      this.addView(buttons[0][1], btnRightTextParams);
    }

    // This runs only after both slots of row 0 are assigned. It passes the complete row together
    // with toggles7[0], the group's currently stored value.
    GameStateHelper.selectImage(
        GameStateHelper.toggles7[0],
        buttons[0]);

    // Row 1 holds three buttons on the y 113 line, with labels at x 80, 148 and 208.
    buttons[1] = new ImageView[3];

    {
      final LabelView stateTextViewLabel = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewLabel.text = GameStateHelper.getResString(R.string.slLabelLeft);

      final StateListDrawable iconLeftText = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewLabel,
              new AbsoluteLayout.LayoutParams(-2, -2, 80, 113));

      iconLeftText.addState(enabled_state, LayoutUtil.createStateDrawable(
              ctx,
              R.drawable.arrow_left_select,
              iconLeftText,
              enabled_selected_state,
              R.drawable.arrow_left));

      buttons[1][0] = new ImageView(ctx);
      buttons[1][0].setImageDrawable(iconLeftText);
      buttons[1][0].setSoundEffectsEnabled(false);
      buttons[1][0].setOnClickListener(new MoveClickListener(this, 21));

      AbsoluteLayout.LayoutParams btnLeftTextParams = new AbsoluteLayout.LayoutParams(-2, -2, 52, 110);
      this.addView(buttons[1][0], btnLeftTextParams);
    }

    {
      final LabelView stateTextViewRight = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      // The slLabel171 and slLabel080 strings used in this row appear again as the second and
      // third labels of row 5, on the y 410 line.
      stateTextViewRight.text = GameStateHelper.getResString(R.string.slLabel171);

      final StateListDrawable iconRightText = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewRight,
              new AbsoluteLayout.LayoutParams(-2, -2, 148, 113));

      iconRightText.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconRightText,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[1][1] = new ImageView(ctx);
      buttons[1][1].setImageDrawable(iconRightText);
      buttons[1][1].setSoundEffectsEnabled(false);
      buttons[1][1].setOnClickListener(new MoveClickListener(this, 22));

      final AbsoluteLayout.LayoutParams btnTextRightParams = new AbsoluteLayout.LayoutParams(-2, -2, 120, 110);
      this.addView(buttons[1][1], btnTextRightParams);
    }

    {
      // The third label on a line sits at x 208, so its button lands at x 180 (208 - 28).
      final LabelView stateTextViewMiddle = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewMiddle.text = GameStateHelper.getResString(R.string.slLabel080);

      final StateListDrawable iconMid = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewMiddle,
              new AbsoluteLayout.LayoutParams(-2, -2, 208, 113));

      iconMid.addState(enabled_state, LayoutUtil.createStateDrawable(
              ctx,
              R.drawable.arrow_left_select,
              iconMid,
              enabled_selected_state,
              R.drawable.arrow_left));

      buttons[1][2] = new ImageView(ctx);
      buttons[1][2].setImageDrawable(iconMid);
      buttons[1][2].setSoundEffectsEnabled(false);
      buttons[1][2].setOnClickListener(new MoveClickListener(this, 23));

      final AbsoluteLayout.LayoutParams btnMiddleTextParams = new AbsoluteLayout.LayoutParams(-2, -2, 180, 110);
      this.addView(buttons[1][2], btnMiddleTextParams);
    }

    // Same pattern as row 0: the three-slot row goes to selectImage together with toggles7[1].
    GameStateHelper.selectImage(
        GameStateHelper.toggles7[1],
        buttons[1]);

    // Row 2 holds three buttons on the y 146 line, laid out the same way as row 1.
    buttons[2] = new ImageView[3];
    {
      final LabelView stateTextViewLabel = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewLabel.text = GameStateHelper.getResString(R.string.slLabelLeft);

      final StateListDrawable iconLeftText = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewLabel,
              new AbsoluteLayout.LayoutParams(-2, -2, 80, 146));

      iconLeftText.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconLeftText,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[2][0] = new ImageView(ctx);
      buttons[2][0].setImageDrawable(iconLeftText);
      buttons[2][0].setSoundEffectsEnabled(false);
      buttons[2][0].setOnClickListener(new MoveClickListener(this, 24));

      AbsoluteLayout.LayoutParams btnLeftTextParams = new AbsoluteLayout.LayoutParams(-2, -2, 52, 143);
      this.addView(buttons[2][0], btnLeftTextParams);
    }

    {
      final LabelView stateTextViewRight = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewRight.text = GameStateHelper.getResString(R.string.slLabelRight2);

      final StateListDrawable iconRightText = ViewFactory.addViewToGroupAndCreateStateList(
          this,
          stateTextViewRight,
          new AbsoluteLayout.LayoutParams(-2, -2, 148, 146));

      iconRightText.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconRightText,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[2][1] = new ImageView(ctx);
      buttons[2][1].setImageDrawable(iconRightText);
      buttons[2][1].setSoundEffectsEnabled(false);
      buttons[2][1].setOnClickListener(new MoveClickListener(this, 25));

      final AbsoluteLayout.LayoutParams btnRightTextParams = new AbsoluteLayout.LayoutParams(-2, -2, 120, 143);

      this.addView(buttons[2][1], btnRightTextParams);
    }

    {
      final LabelView stateTextViewMiddle = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewMiddle.text = GameStateHelper.getResString(R.string.slLabelMid2);

      final StateListDrawable iconMid = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewMiddle,
              new AbsoluteLayout.LayoutParams(-2, -2, 208, 146));

      iconMid.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconMid,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[2][2] = new ImageView(ctx);
      buttons[2][2].setImageDrawable(iconMid);
      buttons[2][2].setSoundEffectsEnabled(false);
      buttons[2][2].setOnClickListener(new MoveClickListener(this, 26));

      final AbsoluteLayout.LayoutParams btnMiddleTextParams = new AbsoluteLayout.LayoutParams(-2, -2, 180, 143);
      this.addView(buttons[2][2], btnMiddleTextParams);
    }

    GameStateHelper.selectImage(
            GameStateHelper.toggles7[2],
            buttons[2]);

    // Row 3 holds five buttons over two lines. The y 179 line holds slots 0, 1 and 2, and the y
    // 212 line holds slots 3 and 4.
    buttons[3] = new ImageView[5];

    {
      final LabelView stateTextViewLabel = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewLabel.text = GameStateHelper.getResString(R.string.slLabelLeft);

      final StateListDrawable iconLeftText = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewLabel,
              new AbsoluteLayout.LayoutParams(-2, -2, 80, 179));

      iconLeftText.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconLeftText,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[3][0] = new ImageView(ctx);
      buttons[3][0].setImageDrawable(iconLeftText);
      buttons[3][0].setSoundEffectsEnabled(false);
      buttons[3][0].setOnClickListener(new MoveClickListener(this, 27));

      AbsoluteLayout.LayoutParams btnLeftTextParams = new AbsoluteLayout.LayoutParams(-2, -2, 52, 176);
      this.addView(buttons[3][0], btnLeftTextParams);
    }

    {
      final LabelView stateTextViewRight = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewRight.text = GameStateHelper.getResString(R.string.slLabelRight3);

      final StateListDrawable iconRightText = ViewFactory.addViewToGroupAndCreateStateList(
          this,
          stateTextViewRight,
          new AbsoluteLayout.LayoutParams(-2, -2, 148, 179));

      iconRightText.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconRightText,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[3][1] = new ImageView(ctx);
      buttons[3][1].setImageDrawable(iconRightText);
      buttons[3][1].setSoundEffectsEnabled(false);
      buttons[3][1].setOnClickListener(new MoveClickListener(this, 0));

      final AbsoluteLayout.LayoutParams btnRightTextParams = new AbsoluteLayout.LayoutParams(-2, -2, 120, 176);
      this.addView(buttons[3][1], btnRightTextParams);
    }

    {
      final LabelView stateTextViewMiddle = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewMiddle.text = GameStateHelper.getResString(R.string.slLabelMid3);

      // This third label sits at x 248 rather than 208, which puts its button at x 220. The second
      // line below returns to labels at x 80 and 208.
      final StateListDrawable iconMid = ViewFactory.addViewToGroupAndCreateStateList(
          this,
          stateTextViewMiddle,
          new AbsoluteLayout.LayoutParams(-2, -2, 248, 179));

      iconMid.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconMid,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[3][2] = new ImageView(ctx);
      buttons[3][2].setImageDrawable(iconMid);
      buttons[3][2].setSoundEffectsEnabled(false);
      buttons[3][2].setOnClickListener(new MoveClickListener(this, 1));

      final AbsoluteLayout.LayoutParams btnMiddleTextParams = new AbsoluteLayout.LayoutParams(-2, -2, 220, 176);
      this.addView(buttons[3][2], btnMiddleTextParams);
    }

    {
      final LabelView stateTextViewLabel = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewLabel.text = GameStateHelper.getResString(R.string.slLabelLeft3);

      // This is the second line of row 3, at y 212; it has no caption in the x 10 column.
      final StateListDrawable iconLeftText = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewLabel,
              new AbsoluteLayout.LayoutParams(-2, -2, 80, 212));

      iconLeftText.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconLeftText,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[3][3] = new ImageView(ctx);
      buttons[3][3].setImageDrawable(iconLeftText);
      buttons[3][3].setSoundEffectsEnabled(false);
      buttons[3][3].setOnClickListener(new MoveClickListener(this, 2));

      AbsoluteLayout.LayoutParams btnLeftTextParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 52, 209);
      this.addView(buttons[3][3], btnLeftTextParams2);
    }

    {
      final LabelView stateTextViewRight = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewRight.text = GameStateHelper.getResString(R.string.slLabelRight4);

      final StateListDrawable iconRightText = ViewFactory.addViewToGroupAndCreateStateList(
          this,
          stateTextViewRight,
          new AbsoluteLayout.LayoutParams(-2, -2, 208, 212));

      iconRightText.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconRightText,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[3][4] = new ImageView(ctx);
      buttons[3][4].setImageDrawable(iconRightText);
      buttons[3][4].setSoundEffectsEnabled(false);
      buttons[3][4].setOnClickListener(new MoveClickListener(this, 3));

      AbsoluteLayout.LayoutParams btnRightTextParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 180, 209);
      this.addView(buttons[3][4], btnRightTextParams2);
    }

    GameStateHelper.selectImage(
            GameStateHelper.toggles7[3],
            buttons[3]);

    // Row 4 holds seven buttons over three lines (y 245, 278 and 311). Reading the screen left to
    // right and top to bottom gives slots 0, 1, 3, then 2, 4, 5, then 6. The index order that
    // selectImage receives is therefore not the screen order.
    buttons[4] = new ImageView[7];
    {
      final LabelView stateTextViewLabel = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewLabel.text = GameStateHelper.getResString(R.string.slLabelLeft);

      final StateListDrawable iconLeftText = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewLabel,
              new AbsoluteLayout.LayoutParams(-2, -2, 80, 245));

      iconLeftText.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconLeftText,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[4][0] = new ImageView(ctx);
      buttons[4][0].setImageDrawable(iconLeftText);
      buttons[4][0].setSoundEffectsEnabled(false);
      buttons[4][0].setOnClickListener(new MoveClickListener(this, 4));

      AbsoluteLayout.LayoutParams btnLeftTextParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 52, 242);
      this.addView(buttons[4][0], btnLeftTextParams2);
    }

    {
      final LabelView stateTextViewRight = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewRight.text = GameStateHelper.getResString(R.string.slLabelRight5);

      final StateListDrawable iconRightText = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewRight,
              new AbsoluteLayout.LayoutParams(-2, -2, 148, 245));

      iconRightText.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconRightText,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[4][1] = new ImageView(ctx);
      buttons[4][1].setImageDrawable(iconRightText);
      buttons[4][1].setSoundEffectsEnabled(false);
      buttons[4][1].setOnClickListener(new MoveClickListener(this, 5));

      AbsoluteLayout.LayoutParams btnRightTextParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 120, 242);
      this.addView(buttons[4][1], btnRightTextParams2);
    }

    {
      final LabelView stateTextViewMiddle = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewMiddle.setText(GameStateHelper.getResString(R.string.slLabelG1));

      final StateListDrawable iconMid = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewMiddle,
              new AbsoluteLayout.LayoutParams(-2, -2, 208, 245));

      iconMid.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconMid,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      // This button is stored at index 3 even though its label is the third on the y 245 line. The
      // next block, which is first on the y 278 line, fills index 2.
      buttons[4][3] = new ImageView(ctx);
      buttons[4][3].setImageDrawable(iconMid);
      buttons[4][3].setSoundEffectsEnabled(false);
      buttons[4][3].setOnClickListener(new MoveClickListener(this, 6));

      AbsoluteLayout.LayoutParams btnMiddleTextParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 180, 242);
      this.addView(buttons[4][3], btnMiddleTextParams2);
    }

    {
      final LabelView stateTextViewLabel = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewLabel.setText(GameStateHelper.getResString(R.string.slLabelG2));

      final StateListDrawable iconLeftText = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewLabel,
              new AbsoluteLayout.LayoutParams(-2, -2, 80, 278));

      iconLeftText.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconLeftText,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[4][2] = new ImageView(ctx);
      buttons[4][2].setImageDrawable(iconLeftText);
      buttons[4][2].setSoundEffectsEnabled(false);
      buttons[4][2].setOnClickListener(new MoveClickListener(this, 7));

      AbsoluteLayout.LayoutParams btnLeftTextParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 52, 275);
      this.addView(buttons[4][2], btnLeftTextParams2);
    }

    {
      final LabelView stateTextViewRight = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewRight.setText(GameStateHelper.getResString(R.string.slLabelG3));

      final StateListDrawable iconRightText = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewRight,
              new AbsoluteLayout.LayoutParams(-2, -2, 148, 278));

      iconRightText.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconRightText,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[4][4] = new ImageView(ctx);
      buttons[4][4].setImageDrawable(iconRightText);
      buttons[4][4].setSoundEffectsEnabled(false);
      buttons[4][4].setOnClickListener(new MoveClickListener(this, 8));

      AbsoluteLayout.LayoutParams btnRightTextParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 120, 275);
      this.addView(buttons[4][4], btnRightTextParams2);
    }

    {
      final LabelView stateTextViewMiddle = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewMiddle.setText(GameStateHelper.getResString(R.string.slLabelG4));

      final StateListDrawable iconMid = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewMiddle,
              new AbsoluteLayout.LayoutParams(-2, -2, 208, 278));

      iconMid.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconMid,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[4][5] = new ImageView(ctx);
      buttons[4][5].setImageDrawable(iconMid);
      buttons[4][5].setSoundEffectsEnabled(false);
      buttons[4][5].setOnClickListener(new MoveClickListener(this, 9));

      AbsoluteLayout.LayoutParams btnMiddleTextParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 180, 275);
      this.addView(buttons[4][5], btnMiddleTextParams2);
    }

    {
      final LabelView stateTextViewLabel = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewLabel.setText(GameStateHelper.getResString(R.string.slLabelG5));

      final StateListDrawable iconLeftText = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewLabel,
              new AbsoluteLayout.LayoutParams(-2, -2, 80, 311));

      iconLeftText.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconLeftText,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[4][6] = new ImageView(ctx);
      buttons[4][6].setImageDrawable(iconLeftText);
      buttons[4][6].setSoundEffectsEnabled(false);
      // This button gets code 11, because 10 is already taken by the first button of row 0.
      buttons[4][6].setOnClickListener(new MoveClickListener(this, 11));

      AbsoluteLayout.LayoutParams btnLeftTextParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 52, 308);
      this.addView(buttons[4][6], btnLeftTextParams2);
    }

    // Row 4 is complete only after the block above, because indices 2 and 3 were filled out of
    // screen order.
    GameStateHelper.selectImage(
            GameStateHelper.toggles7[4],
            buttons[4]);

    // Row 6 is built and placed before row 5: index 6 takes the y 344 and 377 lines, and index 5
    // takes the y 410 line. Each row's index must still match the toggles7 entry passed to
    // selectImage for it.
    buttons[6] = new ImageView[5];
    {
      final LabelView labelTextView = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);

      // This label shows the value Clock.now() returned when the panel was built; nothing in this
      // class sets it again.
      labelTextView.setText(Clock.now());

      final StateListDrawable iconLeftText = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              labelTextView,
              new AbsoluteLayout.LayoutParams(-2, -2, 80, 344));

      iconLeftText.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconLeftText,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[6][0] = new ImageView(ctx);
      buttons[6][0].setImageDrawable(iconLeftText);
      buttons[6][0].setSoundEffectsEnabled(false);
      buttons[6][0].setOnClickListener(new MoveClickListener(this, 12));

      AbsoluteLayout.LayoutParams btnLeftTextParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 52, 341);
      this.addView(buttons[6][0], btnLeftTextParams2);
    }

    {
      final LabelView stateTextViewRight = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewRight.setText(GameStateHelper.getResString(R.string.slLabelT1));

      final StateListDrawable iconRightText = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewRight,
              new AbsoluteLayout.LayoutParams(-2, -2, 148, 344));

      iconRightText.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconRightText,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[6][1] = new ImageView(ctx);
      buttons[6][1].setImageDrawable(iconRightText);
      buttons[6][1].setSoundEffectsEnabled(false);
      buttons[6][1].setOnClickListener(new MoveClickListener(this, 13));

      AbsoluteLayout.LayoutParams btnRightTextParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 120, 341);
      this.addView(buttons[6][1], btnRightTextParams2);
    }

    {
      final LabelView stateTextViewMiddle = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewMiddle.setText(GameStateHelper.getResString(R.string.slLabelT2));

      final StateListDrawable iconMid = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewMiddle,
              new AbsoluteLayout.LayoutParams(-2, -2, 208, 344));

      iconMid.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconMid,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[6][2] = new ImageView(ctx);
      buttons[6][2].setImageDrawable(iconMid);
      buttons[6][2].setSoundEffectsEnabled(false);
      buttons[6][2].setOnClickListener(new MoveClickListener(this, 14));

      AbsoluteLayout.LayoutParams btnMiddleTextParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 180, 341);
      this.addView(buttons[6][2], btnMiddleTextParams2);
    }

    {
      final LabelView stateTextViewLabel = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      // Resource slLabelT4 is shown in the left slot of the y 377 line, and slLabelT3 appears to
      // its right.
      stateTextViewLabel.setText(GameStateHelper.getResString(R.string.slLabelT4));

      final StateListDrawable iconLeftText = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewLabel,
              new AbsoluteLayout.LayoutParams(-2, -2, 80, 377));

      iconLeftText.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconLeftText,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[6][3] = new ImageView(ctx);
      buttons[6][3].setImageDrawable(iconLeftText);
      buttons[6][3].setSoundEffectsEnabled(false);
      buttons[6][3].setOnClickListener(new MoveClickListener(this, 15));

      AbsoluteLayout.LayoutParams btnLeftTextParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 52, 374);
      this.addView(buttons[6][3], btnLeftTextParams2);
    }

    {
      final LabelView stateTextViewRight = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewRight.setText(GameStateHelper.getResString(R.string.slLabelT3));

      final StateListDrawable iconRightText = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewRight,
              new AbsoluteLayout.LayoutParams(-2, -2, 148, 377));

      iconRightText.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconRightText,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[6][4] = new ImageView(ctx);
      buttons[6][4].setImageDrawable(iconRightText);
      buttons[6][4].setSoundEffectsEnabled(false);
      buttons[6][4].setOnClickListener(new MoveClickListener(this, 16));

      AbsoluteLayout.LayoutParams btnRightTextParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 120, 374);
      this.addView(buttons[6][4], btnRightTextParams2);
    }

    // The selectImage call for row 6 uses toggles7[6], matching the row index rather than the
    // build order.
    GameStateHelper.selectImage(
            GameStateHelper.toggles7[6],
            buttons[6]);

    buttons[5] = new ImageView[3];
    {
      final LabelView stateTextViewLabel = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      // As in row 6, this label holds the Clock.now() value from construction time and is not
      // updated here.
      stateTextViewLabel.setText(Clock.now());

      final StateListDrawable iconLeftText = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewLabel,
              new AbsoluteLayout.LayoutParams(-2, -2, 80, 410));

      iconLeftText.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconLeftText,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[5][0] = new ImageView(ctx);
      buttons[5][0].setImageDrawable(iconLeftText);
      buttons[5][0].setSoundEffectsEnabled(false);
      buttons[5][0].setOnClickListener(new MoveClickListener(this, 17));

      AbsoluteLayout.LayoutParams btnLeftTextParams = new AbsoluteLayout.LayoutParams(-2, -2, 52, 407);
      this.addView(buttons[5][0], btnLeftTextParams);
    }

    {
      final LabelView stateTextViewRight = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewRight.setText(GameStateHelper.getResString(R.string.slLabel171));

      final StateListDrawable iconRightText = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewRight,
              new AbsoluteLayout.LayoutParams(-2, -2, 148, 410));

      iconRightText.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconRightText,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[5][1] = new ImageView(ctx);
      buttons[5][1].setImageDrawable(iconRightText);
      buttons[5][1].setSoundEffectsEnabled(false);
      buttons[5][1].setOnClickListener(new MoveClickListener(this, 18));

      final AbsoluteLayout.LayoutParams btnRightTextParams = new AbsoluteLayout.LayoutParams(-2, -2, 120, 407);
      this.addView(buttons[5][1], btnRightTextParams);
    }

    {
      final LabelView stateTextViewMiddle = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffd88b, 16);
      stateTextViewMiddle.setText(GameStateHelper.getResString(R.string.slLabel080));

      final StateListDrawable iconMid = ViewFactory.addViewToGroupAndCreateStateList(
              this,
              stateTextViewMiddle,
              new AbsoluteLayout.LayoutParams(-2, -2, 208, 410));

      iconMid.addState(
              enabled_state,
              LayoutUtil.createStateDrawable(
                      ctx,
                      R.drawable.arrow_left_select,
                      iconMid,
                      enabled_selected_state,
                      R.drawable.arrow_left));

      buttons[5][2] = new ImageView(ctx);
      buttons[5][2].setImageDrawable(iconMid);
      buttons[5][2].setSoundEffectsEnabled(false);
      buttons[5][2].setOnClickListener(new MoveClickListener(this, 19));

      final AbsoluteLayout.LayoutParams btnMiddleTextParams = new AbsoluteLayout.LayoutParams(-2, -2, 180, 407);
      this.addView(buttons[5][2], btnMiddleTextParams);
    }

    // Row 5 is the last row filled. All seven entries of buttons are non-null from this point
    // until refresh runs.
    GameStateHelper.selectImage(
            GameStateHelper.toggles7[5],
            buttons[5]);

    // close button

    final LabelView txtViewClose = ViewFactory.createAndConfigureView(ctx, 3, 0, 0xffffff, 16);
    // The close label joins the close string with the same slLabelTotal suffix used by the title.
    // It is anchored to the bottom edge, so with a ScreenMetrics.height of 480 it sits at y 438.
    txtViewClose.setText(GameStateHelper.getResString(R.string.close).concat(GameStateHelper.getResString(R.string.slLabelTotal)));

    final StateListDrawable btnStateClose = ViewFactory.addViewToGroupAndCreateStateList(
            this,
            txtViewClose,
            new AbsoluteLayout.LayoutParams(-2, -2, 198, ScreenMetrics.height - 42));

    // Unlike the arrows, the close image switches on the pressed-and-enabled state, not the
    // selected one.
    btnStateClose.addState(
            enabled_state,
            LayoutUtil.createStateDrawable(
                    ctx,
                    R.drawable.common_close_btn_pressed,
                    btnStateClose,
                    View.PRESSED_ENABLED_STATE_SET,
                    R.drawable.common_close_btn_normal));

    // btnClose is a local variable and is not stored in buttons, so it is not part of the grid
    // that selectImage receives or that refresh clears.
    final ImageView btnClose = new ImageView(ctx);
    btnClose.setImageDrawable(btnStateClose);
    // ButtonClickListener(5) receives no reference to this panel, unlike the arrows'
    // MoveClickListener.
    btnClose.setOnClickListener(new ButtonClickListener(5));
    // The button sits 53 px above the bottom edge and 11 px above its label's y, so a height of
    // 480 gives y 427. Both y values read ScreenMetrics.height once at construction, so they use
    // whatever height was set before this panel was created.
    AbsoluteLayout.LayoutParams btnCloseParams = new AbsoluteLayout.LayoutParams(-2, -2, 264, ScreenMetrics.height - 53);
    this.addView(btnClose, btnCloseParams);
  }

  /**
   * The "= null" initializer runs after the RegionLayout constructor returns and before the
   * constructor body above. Anything stored in buttons during super(...) is cleared, and the body
   * then replaces it with the full grid.
   */
  public ImageView buttons[][] = null;

  /**
   * Does nothing, because every view is already created in the constructor.
   */
  @Override
  public final void prepare() {
  }

  @Override
  public final void refresh() {
    // Only the array reference is dropped: the button views stay attached to this layout with
    // their listeners. After this call buttons is null, so any code that later indexes it must
    // check for null first.
    this.buttons = null;
  }

  /**
   * Draws nothing itself; what appears on screen comes from the child views added in the
   * constructor.
   */
  @Override
  public final void drawContent(final Canvas canvas, final Paint paint) {
  }

  /**
   * Stores val as the current choice for group grp in the shared GameStateHelper.toggles7 array.
   * Out-of-range input is dropped silently, with no error and no return value. This method does
   * not touch buttons or call selectImage, so the arrow images are not updated here.
   */
  public final void setValue(final byte val, final int grp) {
    // A negative group index is ignored before any array is read.
    if (grp >= 0) {
      byte[] scts = GameStateHelper.toggles7;

      // grp is checked against the length of toggles7 before flagGroups[grp] is read below.
      if (grp < scts.length) {
        // The upper bound is inclusive: if flagGroups[grp] has length 3, the values 0, 1, 2 and 3
        // are stored and 4 is ignored. Because val is a byte, values above 127 arrive as negative
        // numbers and fail the first check.
        if ((val >= 0) && (val <= GameStateHelper.flagGroups[grp].length)) {
          // This writes into the static shared array, so any code that reads toggles7[grp]
          // afterwards, including a later selectImage call, sees the new value.
          scts[grp] = val;
        }
      }
    }
  }
}
