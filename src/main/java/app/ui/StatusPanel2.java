/*
 * Status panel whose views are all built once in the constructor, positioned in 320-unit design
 * coordinates scaled by screen width, with vertical positions shifted by the top offset through
 * LayoutUtil.scaleWithOffset. From top to bottom it holds a right-aligned title and value, a row
 * of buttons, a banner with a centred message, a row of four texts, and a ListView backed by
 * ListItemAdapter2 over items with a click footer. GameState.compact changes the title, some texts
 * and which buttons are added. Button, hint and footer clicks go to ActionClickListener12 with
 * indices 0 to 4. drawContent paints a background bitmap behind the upper area and, when the
 * player has a model, its figure.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;

import app.game.GameState;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.game.UnitStats;
import app.layout.LayoutUtil;
import caltetec.android.main.HDImage;

public final class StatusPanel2 extends RegionLayout {
    /**
     * Decoded once when the class loads; drawContent skips it when decoding returned null.
     */
    public static final Bitmap background = BitmapFactory.decodeResource(MainActivity.resources, 2131165412);
    public LabelView messageView;
    public final TextView valueView;
    public final TextView rankView;
    public int mode;
    public int selected;
    public boolean expanded;
    public final TextView hintView;
    public final TextView scoreView;
    public final TextView titleView;
    public AbsoluteLayout.LayoutParams params;
    /**
     * Backing list passed to the adapter; createFooter reads its size to pick the footer
     * background.
     */
    public final ArrayList items;
    /**
     * Set to GameState.player in the constructor; drawContent draws a figure only while this and
     * its primaryModel are non-null.
     */
    public UnitStats model;
    public final Context context;
    public ListItemAdapter2 adapter;
    public TextView footerView;
    public int count;
    public ListView listView;
    /**
     * Width of the title string resource measured with paint at 15 units; in compact mode it
     * excludes the player name.
     */
    public int textWidth;
    public final Paint paint;
    /**
     * Captured once from MainActivity.topOffset, so later changes to it do not move the laid-out
     * views or the figure.
     */
    public final int offsetY;
    public final AbsoluteLayout container;

    public StatusPanel2(Context context) {
        super(context, (short) 273);
        mode = 1;
        selected = 0;
        expanded = false;
        params = null;
        items = new ArrayList();
        adapter = null;
        footerView = null;
        count = 0;
        listView = null;
        textWidth = 0;
        paint = new Paint();
        offsetY = MainActivity.topOffset;
        this.context = context;
        AbsoluteLayout frame = new AbsoluteLayout(context);
        params = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 310/320, ScreenConst.screenWidth * 120/320, ScreenConst.screenWidth * 4/320, ScreenConst.screenWidth * 48/320);
        addView(frame);
        container = new AbsoluteLayout(context);
        // Example at screenWidth 640: width 620 (as the band below it, so the right-aligned title
        // and value end 5 units short of the edge), height 180, x 10, y from design unit 48
        // shifted by offsetY.
        params = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 310/320, ScreenConst.screenWidth * 90/320, ScreenConst.screenWidth * 5/320, LayoutUtil.scaleWithOffset(ScreenConst.screenWidth, 48, 320, offsetY));
        addView(container, params);
        // 15 units, or 30 px at screenWidth 640, used only for measuring text.
        paint.setTextSize(ScreenConst.screenWidth * 15/320);
        titleView = new TextView(context);
        // Compact mode shows the label resource, ":" and the player name; otherwise it shows a
        // single resource string.
        if(!GameState.compact) {
            titleView.setText(ResUtil.getResString(2131626726));
            textWidth = ScreenConst.getTextWidth(ResUtil.getResString(2131626726), paint);
        } else {
            StringBuilder builder = new StringBuilder();
            LayoutUtil.appendText(2131626730, ":", builder);
            titleView.setText(builder.append(GameState.player.playerName).toString());
            textWidth = ScreenConst.getTextWidth(ResUtil.getResString(2131626730), paint);
        }
        titleView.setTextColor(0xff000000);
        // Reads the width from the params given at addView above, so the container must be added
        // with params before this line. measure(0, 0) is UNSPECIFIED, giving the text's natural
        // width. With a width of 620 and a 120 px title, x = 500, so the text ends at the right
        // edge.
        int titleX = container.getLayoutParams().width;
        titleView.measure(0, 0);
        titleX -= titleView.getMeasuredWidth();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeMain);
        params = new AbsoluteLayout.LayoutParams(-2, -2, titleX, ((65 * ScreenConst.screenWidth)/320));
        valueView = ViewFactory.addTextAndCreateTextView(container, titleView, params, context);
        if(GameState.compact) {
            new TextView(context);
        }
        // Orientation 0 is horizontal. The first button is INVISIBLE, so it keeps its space and
        // shifts the visible buttons right.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(0);
        StateListDrawable drawable;
        drawable = new StateListDrawable();
        LayoutUtil.addDrawableState(context, 2131165604, drawable, View.PRESSED_ENABLED_STATE_SET);
        drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(2131165606));
        Button button = new Button(context);
        button.setPadding(0, 0, 0, 0);
        button.setBackgroundDrawable(drawable);
        // Gravity 17 is CENTER.
        button.setGravity(17);
        layout.addView(button);
        button.setVisibility(View.INVISIBLE); //hide button
        drawable = new StateListDrawable();
        drawable.addState(View.ENABLED_STATE_SET, LayoutUtil.addStateAndGetDrawable(context, 2131165604, drawable, View.PRESSED_ENABLED_STATE_SET, 2131165606));
        button = new Button(context);
        button.setTextColor(0xff000000);
        // Compact mode relabels button 0, and button 0 is the only one added to the row in that
        // mode.
        if(GameState.compact)
            button.setText(ResUtil.getResString(2131626005));
        else
            button.setText(ResUtil.getResString(2131624997));
        button.setPadding(0, 0, 0, 0);
        button.setBackgroundDrawable(drawable);
        button.setGravity(17);
        button.setOnClickListener(new ActionClickListener12(this, 0));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeMain);
        layout.addView(button);
        drawable = new StateListDrawable();
        drawable.addState(View.ENABLED_STATE_SET, LayoutUtil.addStateAndGetDrawable(context, 2131165604, drawable, View.PRESSED_ENABLED_STATE_SET, 2131165606));
        button = new Button(context);
        button.setTextColor(0xff000000);
        button.setText(ResUtil.getResString(2131625995));
        button.setPadding(0, 0, 0, 0);
        button.setBackgroundDrawable(drawable);
        button.setGravity(17);
        button.setOnClickListener(new ActionClickListener12(this, 1));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeMain);
        // Params for the button row, used at the addView below: full screen width, 32 units high,
        // x 3 units, y 135 units plus offset.
        params = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth, ScreenConst.screenWidth * 32/320, ScreenConst.screenWidth * 3/320, LayoutUtil.scaleWithOffset(ScreenConst.screenWidth, 135, 320, offsetY));
        if(!GameState.compact)
            layout.addView(button);
        drawable = new StateListDrawable();
        drawable.addState(View.ENABLED_STATE_SET, LayoutUtil.addStateAndGetDrawable(context, 2131165604, drawable, View.PRESSED_ENABLED_STATE_SET, 2131165606));
        button = new Button(context);
        button.setTextColor(0xff000000);
        button.setText(ResUtil.getResString(2131626733));
        button.setPadding(0, 0, 0, 0);
        button.setBackgroundDrawable(drawable);
        button.setGravity(17);
        button.setOnClickListener(new ActionClickListener12(this, 2));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeMain);
        if(!GameState.compact)
            layout.addView(button);
        addView(layout, params);
        ImageView imgView = new ImageView(context);
        imgView.setBackgroundResource(2131165451);
        // Banner image at 170 units; the message drawn over it starts at 173 units.
        params = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 310/320, ScreenConst.screenWidth * 28/320, ScreenConst.screenWidth * 5/320, LayoutUtil.scaleWithOffset(ScreenConst.screenWidth, 170, 320, offsetY));
        addView(imgView, params);
        // The centring width is measured before the text is chosen, so in compact mode the other
        // message is centred with the same width.
        int labelWidth = LayoutUtil.measureResText(paint, ResUtil.labelWidth, 2131626733, paint);
        messageView = new LabelView(context, 2, 0, 0x00ffffff);
        if(GameState.compact)
            messageView.text = ResUtil.getResString(2131626737);
        else
            messageView.text = ResUtil.getResString(2131626732);
        messageView.setFontSize(ResUtil.labelWidth);
        // x = centerX - labelWidth/2 centres the label on the screen.
        params = new AbsoluteLayout.LayoutParams(-2, -2, (ScreenConst.centerX - labelWidth/2), LayoutUtil.scaleWithOffset(ScreenConst.screenWidth, 173, 320, offsetY));
        addView(messageView, params);
        // Four texts share y 203 units at x 20, 70, 167 and 266. hintView, rankView and scoreView
        // are kept in fields, and hintView is clickable with index 3.
        TextView textView = new TextView(context);
        ViewFactory.setTextWithColor(2131626738, textView, 0xff000000);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeMain);
        params = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20/320, LayoutUtil.scaleWithOffset(ScreenConst.screenWidth, 203, 320, offsetY));
        addView(textView, params);
        textView = new TextView(context);
        textView.setText(ResUtil.getResString(2131626731));
        textView.setSingleLine();
        textView.setTextColor(0xff000000);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeMain);
        textView.setOnClickListener(new ActionClickListener12(this, 3));
        hintView = textView;
        params = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 70/320, LayoutUtil.scaleWithOffset(ScreenConst.screenWidth, 203, 320, offsetY));
        addView(textView, params);
        textView = new TextView(context);
        ViewFactory.setTextWithColor(2131626740, textView, 0xff000000);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeMain);
        params = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 167/320, LayoutUtil.scaleWithOffset(ScreenConst.screenWidth, 203, 320, offsetY));
        addView(textView, params);
        rankView = textView;
        textView = new TextView(context);
        ViewFactory.setTextWithColor(2131626718, textView, 0xff000000);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeMain);
        params = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 266/320, LayoutUtil.scaleWithOffset(ScreenConst.screenWidth, 203, 320, offsetY));
        addView(textView, params);
        scoreView = textView;
        model = GameState.player;
        // model is assigned before the adapter is created.
        adapter = new ListItemAdapter2(this, context, items, 1, 1);
        listView = new ListView(context);
        View view = listView;
        // The footer is created while items is still empty, so the even-count background is
        // chosen. addFooterView runs before setAdapter, which older Android releases require.
        footerView = createFooter();
        ((ListView) (view)).setDividerHeight(0);
        ((ListView) (view)).setCacheColorHint(0xff888888);
        ((ListView) (view)).addFooterView(footerView);
        ((ListView) (view)).setScrollingCacheEnabled(false);
        // expanded is false at construction, so the footer starts hidden but still takes its space
        // in the list.
        if(!expanded)
            footerView.setVisibility(android.view.View.INVISIBLE);
        ((ListView) (view)).setAdapter(adapter);
        ((ListView) (view)).setOnScrollListener(new androidx.appcompat.widget.ListScrollListener(this, 13));
        // The list starts at 227 units, where the drawn background ends. Its height comes from
        // ViewFactory.scaleSubtractFrom using 230 units, ScreenConst.bottomInset and offsetY.
        params = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 308/320, ViewFactory.scaleSubtractFrom(ScreenConst.screenWidth, 230, 320, ScreenConst.bottomInset, offsetY), ScreenConst.screenWidth * 6/320, LayoutUtil.scaleWithOffset(ScreenConst.screenWidth, 227, 320, offsetY));
        addView(view, params);
    }

    /**
     * These four helpers return the shared View state arrays, and two pairs return the same array.
     * Callers must not modify them.
     */
    public static int[] getPressedFocusStateSet() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] getEnabledFocusStateSet() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    public static int[] getPressedStateSet() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] getEnabledStateSet() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
        if(background != null)
            canvas.drawBitmap(background, null, new Rect(0, MainActivity.topOffset + ((ScreenConst.screenWidth * 48)/320), ((ScreenConst.screenWidth * 0x140)/320), MainActivity.topOffset + ((ScreenConst.screenWidth * 227)/320)), paint);
        // Without a unit only the background is drawn.
        // the figure is left out while it has no model (no sprite data), as RingMenuView's is
        if(model == null || model.primaryModel == null)
            return;
        // draw the current unit's figure
        model.setMode((byte)1);
        model.primaryModel.update();
        // The figure is anchored at 55 units across and 140 units down plus offsetY. restore pairs
        // with the canvas state set up by HDImage.prepareCanvas, so later drawing is not shifted.
        int drawPosX = (ScreenConst.screenWidth * 55)/320;
        int drawPosY = offsetY + ((ScreenConst.screenWidth * 140)/320);
        HDImage.prepareCanvas(canvas, drawPosX, drawPosY);
        model.primaryModel.draw(canvas, drawPosX, drawPosY, true);
        canvas.restore();
    }

    @Override
    public final void prepare() {
    }

    /**
     * An even item count gives one enabled background and an odd count another, with the same
     * pressed image for both. The result depends on items.size() at the time of the call. Padding
     * of 4 units above and below is 6 px at screenWidth 480, gravity 17 centres the text, and a
     * click sends index 4.
     */
    public final TextView createFooter() {
        StateListDrawable sld = new StateListDrawable();
        if(items.size() % 2 == 0) {
            sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131167808));
            sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131167807));
        } else {
            sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131167808));
            sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131167806));
        }
        TextView view = new TextView(context);
        view.setBackgroundDrawable(sld);
        view.setText(ResUtil.getResString(2131626723));
        view.setTextColor(0xff000000);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeSub);
        int y = (ScreenConst.screenWidth * 4)/320;
        view.setPadding(0, y, 0, y);
        view.setGravity(17);
        view.setOnClickListener(new ActionClickListener12(this, 4));
        return view;
    }
}
