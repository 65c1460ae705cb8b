/*
 * Builds a fixed-position chat bar out of absolutely placed child views, sizing and offsetting
 * each one from a 320-pixel-wide design scaled to ScreenConst.width. It then paints its own
 * bitmaps beneath those children on each frame. The constructor decodes three bitmaps and wires
 * the buttons to ActionClickListener7 and MenuClickListener. It also publishes the input field,
 * clear button, avatar and both labels in static fields, so other code always reaches the most
 * recently built panel's views. drawContent pushes the current touch and the selected flag into
 * GameView.renderer3, and draws that renderer only while selected is true and selectedBitmap
 * exists.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.battle.BattleView;

import com.perception.soc.hk.MainActivity;

import app.game.GameView;
import app.game.ResUtil;
import app.game.ScreenConst;

import app.layout.LayoutUtil;

public final class PersonalChatPanel extends RegionLayout
{

    /**
     * These five fields are static, so each new panel overwrites them and code that reads them
     * reaches only the latest panel's views.
     */
    public static HtmlImageEditText inputField;
    public static ImageView clearButton;
    public static ImageView avatarView;
    public static TextView leftLabel;
    public static TextView rightLabel;
    /**
     * Scratch field reused for every addView call; each child gets a fresh LayoutParams object, so
     * reassigning this field leaves earlier children where they were placed.
     */
    public AbsoluteLayout.LayoutParams layoutParams;
    /**
     * drawContent reads this to choose between selectedBitmap and unselectedBitmap and copies it
     * into renderer3 each frame; the toggle button is set to match it, starting at false.
     */
    public boolean selected;
    public Bitmap backgroundBitmap;
    public Bitmap unselectedBitmap;
    public Bitmap selectedBitmap;
    public final Context context;

    public PersonalChatPanel(Context context1)
    {
        super(context1, (short) 58);
        layoutParams = null;
        selected = false;
        backgroundBitmap = null;
        unselectedBitmap = null;
        selectedBitmap = null;
        context = context1;
        // Each panel decodes its own copies of the three bitmaps at construction; a null decode
        // result only makes drawContent skip that bitmap.
        backgroundBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131165426);
        unselectedBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131165598);
        selectedBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131165599);
        // Color 0 is fully transparent, so the area shows whatever drawContent paints.
        setBackgroundColor(0);
        ImageView leftButton = new ImageView(context1);
        StateListDrawable statelistdrawable = new StateListDrawable();
        int pressedState[] = View.PRESSED_ENABLED_STATE_SET;
        // The pressed state is added first because a StateListDrawable uses the first entry that
        // matches; added after the enabled state, the pressed image would never show.
        statelistdrawable.addState(pressedState, getResources().getDrawable(2131165621));
        int enabledState[] = View.ENABLED_STATE_SET;
        statelistdrawable.addState(enabledState, getResources().getDrawable(2131165620));
        leftButton.setBackgroundDrawable(statelistdrawable);
        leftButton.setSoundEffectsEnabled(false);
        leftButton.setOnClickListener(new ActionClickListener7(26));
        // Every size and offset scales a 320-wide design value: at width 480, (480*44)/320 = 66,
        // so this button is 66 by 66 at the top-left corner, with integer division truncating.
        int i = (ScreenConst.width * 44) / 320;
        layoutParams = new AbsoluteLayout.LayoutParams(i, i, 0, 0);
        addView(leftButton, layoutParams);
        ImageView toggleButton = new ImageView(context1);
        StateListDrawable statelistdrawable1 = new StateListDrawable();
        // Both states use the same drawable, so selecting the toggle does not change how it looks.
        statelistdrawable1.addState(View.SELECTED_STATE_SET, getResources().getDrawable(2131167863));
        statelistdrawable1.addState(enabledState, getResources().getDrawable(2131167863));
        toggleButton.setBackgroundDrawable(statelistdrawable1);
        selected = false;
        toggleButton.setSelected(selected);
        toggleButton.setSoundEffectsEnabled(false);
        toggleButton.setOnClickListener(new MenuClickListener(this, 0));
        i = (ScreenConst.width * 44) / 320;
        int j = (ScreenConst.width * 3) / 320;
        // The x value of width - i right-aligns the toggle; at width 480 it sits at x 414 and y
        // (480*3)/320 = 4.
        layoutParams = new AbsoluteLayout.LayoutParams(i, i, ScreenConst.width - i, j);
        addView(toggleButton, layoutParams);
        ImageView keyImage = new ImageView(context1);
        keyImage.setImageResource(2131165427);
        i = (ScreenConst.width * 30) / 320;
        j = LayoutUtil.scaled(ScreenConst.width, 26, 320, ScreenConst.height);
        // A width of -2 is WRAP_CONTENT, so the image decides its width while the height stays
        // fixed.
        layoutParams = new AbsoluteLayout.LayoutParams(-2, i, 0, j);
        addView(keyImage, layoutParams);

        // Caps the typed text at 40 characters.
        InputFilter filters[] = {
            new InputFilter.LengthFilter(40)
        };
        inputField = new HtmlImageEditText(context1);
        inputField.setSingleLine();
        inputField.setBackgroundResource(2131165729);
        HtmlImageEditText field = inputField;
        i = (ScreenConst.width * 48) / 320;
        j = (ScreenConst.width * 5) / 320;
        int k = (ScreenConst.width * 42) / 320;
        // At 320 scale the left inset of 48 ends past the avatar's right edge at 6+29 = 35, and
        // the right inset of 42 starts at the clear button's x of 278, so text does not run under
        // either overlay.
        field.setPadding(i, j, k, j);
        inputField.setFilters(filters);
        inputField.setTextSize(15F);
        // Screen 109 puts pendingName after the bracketed label; any other screen puts a resource
        // string inside the brackets and adds no name.
        if(GameView.screenId == 109)
            inputField.setHint((new StringBuilder("<")).append(MessagePanel2.labelFor(GameView.screenId)).append(">").append(GameView.pendingName).toString());
        else
            inputField.setHint((new StringBuilder("<")).append(MessagePanel2.labelFor(GameView.screenId)).append(ResUtil.getResString(2131624431)).append(">").toString());
        // Action id 4 is EditorInfo.IME_ACTION_SEND.
        inputField.setImeOptions(4);
        inputField.setOnKeyListener(new KeySubmitListener(2));
        i = (ScreenConst.width * 41) / 320;
        j = (ScreenConst.width * 44) / 320;
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.width, i, 0, j);
        addView(inputField, layoutParams);
        // The field, clear button and avatar all start invisible, and nothing in this class makes
        // them visible again.
        inputField.setVisibility(View.INVISIBLE);
        clearButton = new ImageView(context1);
        clearButton.setImageResource(2131167489);
        clearButton.setOnClickListener(new MenuClickListener(this, 1));
        i = (ScreenConst.width * 22) / 320;
        j = (ScreenConst.width * 278) / 320;
        k = (ScreenConst.width * 54) / 320;
        layoutParams = new AbsoluteLayout.LayoutParams(i, i, j, k);
        addView(clearButton, layoutParams);
        clearButton.setVisibility(View.INVISIBLE);
        avatarView = new ImageView(context1);
        // MessagePanel2 picks the avatar's image from the current screen id.
        MessagePanel2.setKeyIcon(GameView.screenId, avatarView);
        avatarView.setOnClickListener(new MenuClickListener(this, 2));
        i = (ScreenConst.width * 29) / 320;
        j = (ScreenConst.width * 35) / 320;
        k = (ScreenConst.width * 6) / 320;
        int l = (ScreenConst.width * 49) / 320;
        layoutParams = new AbsoluteLayout.LayoutParams(i, j, k, l);
        addView(avatarView, layoutParams);
        avatarView.setVisibility(View.INVISIBLE);
        TextDrawButton captionview = new TextDrawButton(context1);
        StateListDrawable statelistdrawable2 = new StateListDrawable();
        statelistdrawable2.addState(pressedState, getResources().getDrawable(2131165305));
        statelistdrawable2.addState(enabledState, getResources().getDrawable(2131165304));
        captionview.setBackgroundDrawable(statelistdrawable2);
        captionview.setOnClickListener(new ActionClickListener7(28));
        i = (ScreenConst.width * 40) / 320;
        j = (ScreenConst.width * 46) / 320;
        k = (ScreenConst.width * 7) / 320;
        l = LayoutUtil.scaled(ScreenConst.width, 49, 320, ScreenConst.height);
        layoutParams = new AbsoluteLayout.LayoutParams(i, j, k, l);
        addView(captionview, layoutParams);

        TextView textview = new TextView(context1);
        // Color -1 is opaque white.
        textview.setTextColor(-1);
        textview.setText(ResUtil.getResString(2131624431));
        textview.setOnClickListener(new ActionClickListener7(29));
        i = (ScreenConst.width * 28) / 320;
        j = (ScreenConst.width * 20) / 320;
        k = (ScreenConst.width * 17) / 320;
        l = LayoutUtil.scaled(ScreenConst.width, 20, 320, ScreenConst.height);
        layoutParams = new AbsoluteLayout.LayoutParams(i, j, k, l);
        addView(textview, layoutParams);
        rightLabel = new TextView(context1);
        rightLabel.setTextSize(14F);
        rightLabel.setTextColor(-1);
        rightLabel.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Gravity 17 is CENTER, which centers the text both horizontally and vertically.
        rightLabel.setGravity(17);
        // Starts empty; MessagePanel.lock is passed as the image getter for the HTML parse.
        rightLabel.setText(Html.fromHtml("", MessagePanel.lock, null));
        // Both labels share MessagePanel's width and left margin and differ only in their y
        // position.
        int panelWidth = MessagePanel.panelWidth;
        int panelMargin = MessagePanel.panelMargin;
        k = ScreenConst.height - BattleView.bottomMargin;
        l = LayoutUtil.scaledOffset(ScreenConst.width, 10, 320, k);
        layoutParams = new AbsoluteLayout.LayoutParams(panelWidth, -2, panelMargin, l);
        addView(rightLabel, layoutParams);
        ImageView labelBackground = new ImageView(context1);
        labelBackground.setBackgroundResource(2131168641);
        i = (ScreenConst.width * 84) / 320;
        j = (ScreenConst.width * 26) / 320;
        k = LayoutUtil.scaled(ScreenConst.width, 26, 320, ScreenConst.height);
        // Right-aligned the same way as the toggle button.
        layoutParams = new AbsoluteLayout.LayoutParams(i, j, ScreenConst.width - i, k);
        addView(labelBackground, layoutParams);
        leftLabel = new TextView(context1);
        leftLabel.setTextSize(14F);
        leftLabel.setTextColor(-1);
        leftLabel.setBackgroundColor(Color.argb(0, 0, 0, 0));
        leftLabel.setText(Html.fromHtml("", MessagePanel.lock, null));
        k = MessagePanel.panelTop;
        layoutParams = new AbsoluteLayout.LayoutParams(panelWidth, -2, panelMargin, k);
        addView(leftLabel, layoutParams);
    }

    /**
     * Both helpers return View's state-set constants, reached through AbsoluteLayout, which
     * inherits them.
     */
    public static int[] getPressedStateSet()
    {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] getEnabledStateSet()
    {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    /**
     * refresh and prepare do nothing for this panel.
     */
    @Override
    public final void refresh()
    {
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint)
    {
        // Without renderer3 nothing is drawn at all, not even the background strip.
        if(GameView.renderer3 == null)
            return;
        if(backgroundBitmap != null)
        {
            short width = ScreenConst.width;
            // A null source rect stretches the whole bitmap into the strip; (width*320)/320 is
            // just width, so at width 480 the strip is 480 by 72.
            canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, (width * 320) / 320, (width * 48) / 320), null);
        }
        // The touch point is set and processed before touchState is copied, so the renderer
        // receives this frame's touch state.
        MainActivity.gameView.setTouch(GameView.touchX, GameView.touchY);
        MainActivity.gameView.updateTouch();
        GameView.renderer3.touchState = MainActivity.gameView.touchState;
        GameView.renderer3.selected = selected;
        // When selectedBitmap is null the renderer is neither drawn nor updated, even while
        // selected is true.
        if(selected)
        {
            if(selectedBitmap != null)
            {
                short width = ScreenConst.width;
                canvas.drawBitmap(selectedBitmap, LayoutUtil.scaled(width, 44, 320, width), (width * 3) / 320, null);
                // The bitmap is drawn unscaled at the toggle's top, y (width*3)/320; the renderer
                // draws before it updates, so each frame shows the state left by the previous
                // update.
                GameView.renderer3.draw(canvas, paint);
                GameView.renderer3.update();
            }
        } else
        if(unselectedBitmap != null)
        {
            short width = ScreenConst.width;
            canvas.drawBitmap(unselectedBitmap, LayoutUtil.scaled(width, 44, 320, width), (width * 3) / 320, null);
        }
    }

    @Override
    public final void prepare()
    {
    }
}
