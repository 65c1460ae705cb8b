/*
 * Builds a panel's contents for one of two modes and swaps them into layout. buildLayout skips the
 * work when asked for the mode it already recorded. Otherwise it assembles a fresh AbsoluteLayout
 * and fills it for mode 10 (a titled text input with three buttons) or mode 11 (the player's
 * country link, a rank title, an icon and eight buttons). It leaves the container empty for any
 * other mode, then replaces every child of layout with it. Every position and size is written in
 * units of a 320-wide design and scaled by ScreenConst.width, so the panel keeps its proportions
 * across screen widths. Each clickable view gets a MenuClickListener4 holding this panel and its
 * own action number, and createActionButton makes one more such button, with action 6.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.game.ItemTemplate;
import app.game.GameState;
import app.game.ItemRecord;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

import java.util.ArrayList;

public final class InputPanel extends RegionLayout {
    /**
     * Container whose children buildLayout replaces. The constructor does not assign it, so it
     * must be set before buildLayout runs.
     */
    public AbsoluteLayout layout;
    /**
     * Mode last built. As an int field it starts at 0, so a first call of buildLayout(0) returns
     * without building anything.
     */
    public int mode;
    /**
     * Underlined red country link built in mode 11; clicking it sends action 11.
     */
    public TextView linkLabel;
    /**
     * Rank title of mode 11, shown in its own fixed-size box.
     */
    public TextView titleLabel;
    /**
     * Text field of mode 10, created anew on each rebuild of that mode, so a reference kept from
     * an earlier build points at a view that is no longer shown.
     */
    public EditText input;
    /**
     * Context for every view that buildLayout and createActionButton create; it must be set before
     * either runs.
     */
    public Context context;
    /**
     * Only its size is read here, to choose createActionButton's idle background.
     */
    public ArrayList items;
    public AdapterHolder adapter;
    public TextView infoLabel;
    public ListView listView;
    public boolean expanded;
    public int position;
    public TextView countLabel;
    public ItemRecord record;
    // The entry last picked in the list (ListItemClickListener2), read by TabPanel on results 11 to 13.
    public ItemTemplate selectedEntry;
    public String pendingText;
    public String[] labels;
    public String[] options;

    /**
     * pressedEnabledStates and pressedStateSet return the same framework array, as do
     * enabledStates and enabledStateSet. AbsoluteLayout inherits these constants from View, whose
     * sets buildLayout reads directly.
     */
    public static int[] pressedEnabledStates() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStates() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    public static int[] pressedStateSet() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStateSet() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    /**
     * Builds a clickable text button whose idle background depends on the parity of items.size();
     * the pressed background is the same either way. items must be non-null. Clicks reach
     * MenuClickListener4 with action 6.
     */
    public final TextView createActionButton() {
        // The pressed entry is added before the plain enabled one because a StateListDrawable uses
        // the first set that matches, and a pressed button also matches the enabled set.
        StateListDrawable selector = new StateListDrawable();

        // Alternate the background depending on the number of items
        if (items.size() % 2 == 0) {
            selector.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131167808));
            selector.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131167807));
        } else {
            selector.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131167808));
            selector.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131167806));
        }

        TextView btn = new TextView(context);
        btn.setBackgroundDrawable(selector);
        btn.setText(ResUtil.getResString(2131625665));
        btn.setTextColor(Color.BLACK);
        // Four design units, using integer division. On a 1080-pixel-wide screen, 1080 * 4 / 320 =
        // 13.5 truncates to 13 pixels on each side.
        int pad = ScreenConst.width * 4 / 320;
        btn.setPadding(pad, pad, pad, pad);
        // COMPLEX_UNIT_PX makes the size a raw pixel count, so ResUtil.itemTextSize is applied
        // with no density scaling.
        btn.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.itemTextSize);
        btn.setGravity(Gravity.CENTER);
        btn.setOnClickListener(new MenuClickListener4(this, 6));
        return btn;
    }

    public final void buildLayout(int mode) {
        Context ctx = this.context;
        // The mode is recorded before any view is built. If building throws, a later call with the
        // same mode returns here and does not retry.
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        // Built detached and attached only at the end, so layout gets the new views once they are
        // all in place.
        AbsoluteLayout abs = new AbsoluteLayout(ctx);

        // These two arrays are passed to LayoutUtil for the enabled and pressed entries of each
        // button's selector.
        int[] enabledState = View.ENABLED_STATE_SET;
        int[] pressedState = View.PRESSED_ENABLED_STATE_SET;

        switch (mode) {
            // Any mode other than 10 and 11 leaves abs empty, so the rebuild clears the panel.
            default:
                break;

            case 10: {
                TextView items = new TextView(ctx);
                ViewFactory.setTextWithColor(2131624803, items, Color.BLACK);
                items.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.buttonTextSize);
                // AbsoluteLayout.LayoutParams takes width, height, x and y. On a 640-pixel-wide
                // screen this label is 600 by 86 at (12, 16).
                AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ScreenConst.width * 300 / 320, ScreenConst.width * 43 / 320, ScreenConst.width * 6 / 320, ScreenConst.width * 8 / 320);
                abs.addView(items, lp);
                // The field and the action button share the row at y 50: the field spans x 15 to
                // 223, and the button spans x 230 to 304.
                input = new EditText(ctx);
                input.setBackgroundResource(2131167527);
                input.setHint(ResUtil.getResString(2131624802));
                input.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.buttonTextSize);
                input.setSingleLine();
                input.setPadding(ScreenConst.width * 8 / 320, 0, ScreenConst.width * 8 / 320, 0);
                input.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
                // 6 is EditorInfo.IME_ACTION_DONE, so the keyboard offers a done action for this
                // single-line field.
                input.setImeOptions(6);
                AbsoluteLayout.LayoutParams lp2 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 208 / 320, ScreenConst.width * 30 / 320, ScreenConst.width * 15 / 320, ScreenConst.width * 50 / 320);
                abs.addView(input, lp2);

                StateListDrawable actionSel = new StateListDrawable();
                // The drawable that LayoutUtil.addPressedState returns is registered as
                // actionSel's enabled state; the call is also given actionSel and the pressed
                // state set.
                actionSel.addState(View.ENABLED_STATE_SET, LayoutUtil.addPressedState(ctx, 2131165609, actionSel, pressedState, 2131165608));
                Button actionBtn = new Button(ctx);
                actionBtn.setTextColor(Color.BLACK);
                actionBtn.setText(ResUtil.getResString(2131624649));
                actionBtn.setPadding(0, 0, 0, 0);
                actionBtn.setBackgroundDrawable(actionSel);
                actionBtn.setGravity(android.view.Gravity.CENTER);
                // Mode 10 sends actions 8, 9 and 10 to MenuClickListener4. The two lower buttons,
                // 78 by 32 each, sit at x 10 and x 100 on y 86.
                actionBtn.setOnClickListener(new MenuClickListener4(this, 8));
                actionBtn.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.buttonTextSize);
                AbsoluteLayout.LayoutParams lp3 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 74 / 320, ScreenConst.width * 32 / 320, ScreenConst.width * 230 / 320, ScreenConst.width * 50 / 320);
                abs.addView(actionBtn, lp3);

                StateListDrawable sel1 = new StateListDrawable();
                Button b1 = LayoutUtil.createButton(sel1, enabledState, LayoutUtil.addPressedState(ctx, 2131165607, sel1, pressedState, 2131165606), ctx, sel1);
                b1.setPadding(0, 0, 0, 0);
                b1.setGravity(android.view.Gravity.CENTER);
                b1.setTextColor(Color.BLACK);
                b1.setText(ResUtil.getResString(2131624637));
                b1.setOnClickListener(new MenuClickListener4(this, 9));
                b1.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.buttonTextSize);
                AbsoluteLayout.LayoutParams lp4 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 78 / 320, ScreenConst.width * 32 / 320, ScreenConst.width * 10 / 320, ScreenConst.width * 86 / 320);
                abs.addView(b1, lp4);

                StateListDrawable sel2 = new StateListDrawable();
                Button b2 = LayoutUtil.createButton(sel2, enabledState, LayoutUtil.addPressedState(ctx, 2131165607, sel2, pressedState, 2131165606), ctx, sel2);
                b2.setPadding(0, 0, 0, 0);
                b2.setGravity(android.view.Gravity.CENTER);
                b2.setTextColor(Color.BLACK);
                b2.setText(ResUtil.getResString(2131627020));
                b2.setOnClickListener(new MenuClickListener4(this, 10));
                b2.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.buttonTextSize);
                AbsoluteLayout.LayoutParams lp5 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 78 / 320, ScreenConst.width * 32 / 320, ScreenConst.width * 100 / 320, ScreenConst.width * 86 / 320);
                abs.addView(b2, lp5);
                break;
            }

            // Mode 11: a row of labels (below the frame's strip, 11 units high), the player's
            // country as a link, its rank there as its title, an icon and a four-by-two grid of
            // buttons.
            case 11: {
                // Each addTextAndCreateTextView call gets the view just configured and a position
                // (x 4, 192 and 275 at y 11, then x 4 at y 30) and returns the next view to
                // configure. -2 is LayoutParams.WRAP_CONTENT, so those views take their content's
                // size.
                TextView tv = new TextView(ctx);
                ViewFactory.setTextWithColor(2131625703, tv, Color.BLACK);
                tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.labelTextSize);
                TextView tv2 = ViewFactory.addTextAndCreateTextView(abs, tv, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 4 / 320, ScreenConst.width * 11 / 320), ctx);
                ViewFactory.setTextWithColor(2131626139, tv2, Color.BLACK);
                tv2.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.labelTextSize);
                TextView tv3 = ViewFactory.addTextAndCreateTextView(abs, tv2, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 192 / 320, ScreenConst.width * 11 / 320), ctx);
                ViewFactory.setTextWithColor(2131626963, tv3, Color.BLACK);
                tv3.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.labelTextSize);
                linkLabel = ViewFactory.addTextAndCreateTextView(abs, tv3, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 275 / 320, ScreenConst.width * 11 / 320), ctx);
                linkLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.labelTextSize);
                linkLabel.setTextColor(Color.RED);
                linkLabel.setGravity(Gravity.CENTER);
                // The player's country (the one the link opens) is read from GameState.player once, at build time.
                linkLabel.setText(Html.fromHtml(LayoutUtil.concat(new StringBuilder("<u>    "), GameState.player.ownerIndex, "    </u>")));
                linkLabel.setSingleLine();
                linkLabel.setOnClickListener(new MenuClickListener4(this, 11));
                titleLabel = ViewFactory.addTextAndCreateTextView(abs, linkLabel, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 4 / 320, ScreenConst.width * 30 / 320), ctx);
                // a size whose line fits the title's box (52 by 14 units, below)
                titleLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeTiny);
                // Color.rgb(0x70, 0x0E, 0x3D) gives the title a dark red-purple, set apart from
                // the black labels.
                titleLabel.setTextColor(Color.rgb(0x70, 0x0E, 0x3D));
                titleLabel.setGravity(Gravity.CENTER);
                // labels (the country ranks, 4 its king) must be set and the player's rank in its
                // country (groupStatus) must be a valid index into it, or building mode 11 throws.
                titleLabel.setText(labels[GameState.player.groupStatus]);
                // Unlike the wrap-sized views before it, the title is added directly, with a fixed
                // 52 by 14 box at (179, 30).
                abs.addView(titleLabel, new AbsoluteLayout.LayoutParams(ScreenConst.width * 52 / 320, ScreenConst.width * 14 / 320, ScreenConst.width * 179 / 320, ScreenConst.width * 30 / 320));

                ImageView iv = new ImageView(ctx);
                iv.setImageResource(2131167337);
                // The icon, 44 by 21 at (264, 29), sends action 12.
                iv.setOnClickListener(new MenuClickListener4(this, 12));
                abs.addView(iv, new AbsoluteLayout.LayoutParams(ScreenConst.width * 44 / 320, ScreenConst.width * 21 / 320, ScreenConst.width * 264 / 320, ScreenConst.width * 29 / 320));

                StateListDrawable sel = new StateListDrawable();
                // The eight buttons form two rows of four, each 78 by 32, at x 0, 78, 156 and 234
                // and at y 50 and 86, so the grid spans 234 + 78 = 312 of the 320 units. The top
                // row sends actions 13, 14, 0 and 1, and the bottom row sends 2, 3, 4 and 5.
                Button b1 = LayoutUtil.createButton(sel, enabledState, LayoutUtil.addPressedState(ctx, 2131165605, sel, pressedState, 2131165604), ctx, sel);
                b1.setPadding(0, 0, 0, 0);
                b1.setGravity(android.view.Gravity.CENTER);
                b1.setTextColor(Color.BLACK);
                b1.setText(ResUtil.getResString(2131624245));
                b1.setOnClickListener(new MenuClickListener4(this, 13));
                b1.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.buttonTextSize);
                AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ScreenConst.width * 78 / 320, ScreenConst.width * 32 / 320, 0, ScreenConst.width * 50 / 320);
                abs.addView(b1, lp);

                StateListDrawable selB = new StateListDrawable();
                Button b2 = LayoutUtil.createButton(selB, enabledState, LayoutUtil.addPressedState(ctx, 2131165607, selB, pressedState, 2131165606), ctx, selB);
                b2.setPadding(0, 0, 0, 0);
                b2.setGravity(android.view.Gravity.CENTER);
                b2.setTextColor(Color.BLACK);
                b2.setText(ResUtil.getResString(2131624728));
                b2.setOnClickListener(new MenuClickListener4(this, 14));
                b2.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.buttonTextSize);
                AbsoluteLayout.LayoutParams lp6 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 78 / 320, ScreenConst.width * 32 / 320, ScreenConst.width * 78 / 320, ScreenConst.width * 50 / 320);
                abs.addView(b2, lp6);

                StateListDrawable selC = new StateListDrawable();
                Button b3 = LayoutUtil.createButton(selC, enabledState, LayoutUtil.addPressedState(ctx, 2131165607, selC, pressedState, 2131165606), ctx, selC);
                b3.setPadding(0, 0, 0, 0);
                b3.setGravity(android.view.Gravity.CENTER);
                b3.setTextColor(Color.BLACK);
                b3.setText(ResUtil.getResString(2131624811));
                b3.setOnClickListener(new MenuClickListener4(this, 0));
                b3.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.buttonTextSize);
                AbsoluteLayout.LayoutParams lp7 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 78 / 320, ScreenConst.width * 32 / 320, ScreenConst.width * 156 / 320, ScreenConst.width * 50 / 320);
                abs.addView(b3, lp7);

                StateListDrawable selD = new StateListDrawable();
                Button b4 = LayoutUtil.createButton(selD, enabledState, LayoutUtil.addPressedState(ctx, 2131165607, selD, pressedState, 2131165606), ctx, selD);
                b4.setPadding(0, 0, 0, 0);
                b4.setGravity(android.view.Gravity.CENTER);
                b4.setTextColor(Color.BLACK);
                b4.setText(ResUtil.getResString(2131627020));
                b4.setOnClickListener(new MenuClickListener4(this, 1));
                b4.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.buttonTextSize);
                AbsoluteLayout.LayoutParams lp8 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 78 / 320, ScreenConst.width * 32 / 320, ScreenConst.width * 234 / 320, ScreenConst.width * 50 / 320);
                abs.addView(b4, lp8);

                StateListDrawable selE = new StateListDrawable();
                // Like b1, the first button of the second row uses its own pair of drawables; the
                // other six buttons share a second pair.
                Button b5 = LayoutUtil.createButton(selE, enabledState, LayoutUtil.addPressedState(ctx, 2131165605, selE, pressedState, 2131165604), ctx, selE);
                b5.setPadding(0, 0, 0, 0);
                b5.setGravity(android.view.Gravity.CENTER);
                b5.setTextColor(Color.BLACK);
                b5.setText(ResUtil.getResString(com.perception.soc.hk.R.string.DISMISS));
                b5.setOnClickListener(new MenuClickListener4(this, 2));
                b5.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.buttonTextSize);
                AbsoluteLayout.LayoutParams lp9 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 78 / 320, ScreenConst.width * 32 / 320, 0, ScreenConst.width * 86 / 320);
                abs.addView(b5, lp9);

                StateListDrawable selF = new StateListDrawable();
                Button b6 = LayoutUtil.createButton(selF, enabledState, LayoutUtil.addPressedState(ctx, 2131165607, selF, pressedState, 2131165606), ctx, selF);
                b6.setPadding(0, 0, 0, 0);
                b6.setGravity(android.view.Gravity.CENTER);
                b6.setTextColor(Color.BLACK);
                b6.setText(ResUtil.getResString(2131624808));
                b6.setOnClickListener(new MenuClickListener4(this, 3));
                b6.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.buttonTextSize);
                AbsoluteLayout.LayoutParams lp10 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 78 / 320, ScreenConst.width * 32 / 320, ScreenConst.width * 78 / 320, ScreenConst.width * 86 / 320);
                abs.addView(b6, lp10);

                StateListDrawable selG = new StateListDrawable();
                Button b7 = LayoutUtil.createButton(selG, enabledState, LayoutUtil.addPressedState(ctx, 2131165607, selG, pressedState, 2131165606), ctx, selG);
                b7.setPadding(0, 0, 0, 0);
                b7.setGravity(android.view.Gravity.CENTER);
                b7.setTextColor(Color.BLACK);
                b7.setText(ResUtil.getResString(2131624799));
                b7.setOnClickListener(new MenuClickListener4(this, 4));
                b7.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.buttonTextSize);
                AbsoluteLayout.LayoutParams lp11 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 78 / 320, ScreenConst.width * 32 / 320, ScreenConst.width * 156 / 320, ScreenConst.width * 86 / 320);
                abs.addView(b7, lp11);

                StateListDrawable selH = new StateListDrawable();
                Button b8 = LayoutUtil.createButton(selH, enabledState, LayoutUtil.addPressedState(ctx, 2131165607, selH, pressedState, 2131165606), ctx, selH);
                b8.setPadding(0, 0, 0, 0);
                b8.setGravity(android.view.Gravity.CENTER);
                b8.setTextColor(Color.BLACK);
                b8.setText(ResUtil.getResString(2131624584));
                b8.setOnClickListener(new MenuClickListener4(this, 5));
                b8.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ResUtil.buttonTextSize);
                AbsoluteLayout.LayoutParams lp12 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 78 / 320, ScreenConst.width * 32 / 320, ScreenConst.width * 234 / 320, ScreenConst.width * 86 / 320);
                abs.addView(b8, lp12);
                break;
            }
        }

        // All old children are removed first, so only the newest content shows. layout must be
        // non-null here even for modes that add nothing.
        layout.removeAllViews();
        layout.addView(abs);
    }

    /**
     * Passes ctx and flags to RegionLayout and assigns none of this class's fields, so layout,
     * context and, for mode 11, labels must be set before buildLayout.
     */
    public InputPanel(Context ctx, short flags) {
        super(ctx, flags);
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
}
