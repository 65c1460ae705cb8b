/*
 * Base for screens with a three-piece frame, a corner menu button and a centred title, all built
 * when a subclass calls buildLayout. The constructor only creates textPaint. buildLayout must
 * follow it because buildLayout sizes that paint and fills titleLabel, menuButton and
 * buttonDrawable. Positions are screenWidth times a value on a 320-wide reference grid, divided by
 * 320, and most are shifted down by the activity's top offset.
 */
package app.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import app.game.GameStateHelper;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

public abstract class TitleBarView extends RegionLayout {
    public LabelView titleLabel;
    public ImageView menuButton;
    public StateListDrawable buttonDrawable;
    public Paint textPaint;

    public TitleBarView(Context context, short viewId) {
        super(context, viewId);
        this.titleLabel = null;
        this.menuButton = null;
        this.textPaint = null;
        this.textPaint = new Paint();
    }

    /**
     * The frame pieces stack without gaps: the top piece at y 50 with height 12 ends at 62, and
     * the middle piece of height 381 ends at 443, where the 39-high bottom piece starts.
     */
    public final void buildLayout(Context context) {
        ScreenMetrics.addFrameViews(context, this, true, true);
        int topOffset = MainActivity.topOffset;
        String title = GameStateHelper.getResString(2131625498);
        new ImageView(context);
        ImageView topFrame = new ImageView(context);
        topFrame.setBackgroundResource(2131167788);
        // Positions and sizes are scaled from a 320-unit reference width.
        int frameWidth = LayoutUtil.scaleFromEnd(ScreenMetrics.screenWidth, 0x0C, 0x140, ScreenMetrics.screenWidth);
        // Every frame piece shares this 6-unit left edge and frameWidth, so the pieces line up
        // vertically.
        int frameLeft = ScreenMetrics.screenWidth * 6 / 0x140;
        int frameHeight = ScreenMetrics.screenWidth * 0x0C / 0x140;
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(frameWidth, frameHeight, frameLeft, LayoutUtil.scaleAndOffset(ScreenMetrics.screenWidth, 50, 0x140, topOffset));
        this.addView(topFrame, params);
        ImageView middleFrame = new ImageView(context);
        middleFrame.setBackgroundResource(2131167787);
        frameHeight = ScreenMetrics.screenWidth * 381 / 0x140;
        params = new AbsoluteLayout.LayoutParams(frameWidth, frameHeight, frameLeft, LayoutUtil.scaleAndOffset(ScreenMetrics.screenWidth, 62, 0x140, topOffset));
        this.addView(middleFrame, params);
        ImageView bottomFrame = new ImageView(context);
        bottomFrame.setBackgroundResource(2131167786);
        frameHeight = ScreenMetrics.screenWidth * 0x27 / 0x140;
        params = new AbsoluteLayout.LayoutParams(frameWidth, frameHeight, frameLeft, LayoutUtil.scaleAndOffset(ScreenMetrics.screenWidth, 443, 0x140, topOffset));
        this.addView(bottomFrame, params);
        StateListDrawable drawable = new StateListDrawable();
        this.buttonDrawable = drawable;
        // Pressed is registered before enabled because StateListDrawable takes the first matching
        // set, and a pressed button also matches the enabled one.
        LayoutUtil.addState(context, 2131165621, drawable, android.view.View.PRESSED_ENABLED_STATE_SET);
        ImageView button = LayoutUtil.addStateAndCreateView(context, 2131165620, this.buttonDrawable, android.view.View.ENABLED_STATE_SET, context);
        this.menuButton = button;
        button.setImageDrawable(this.buttonDrawable);
        // Click sound effects are off, and clicks go to ScreenClickListener with code 0xE.
        this.menuButton.setSoundEffectsEnabled(false);
        this.menuButton.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(this, 0xE));
        params = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth * 0x2C / 0x140, ScreenMetrics.screenWidth * 0x2C / 0x140, 0, LayoutUtil.scaleAndOffset(ScreenMetrics.screenWidth, 3, 0x140, topOffset));
        this.addView(this.menuButton, params);
        // The title is measured at the size it is drawn with, 20 reference units (32 pixels at
        // screenWidth 512), so centerX - titleWidth/2 centres it; changing only one of the two
        // sizes moves it off centre.
        this.textPaint.setTextSize(ScreenMetrics.screenWidth * 0x14 / 0x140);
        int titleWidth = ScreenMetrics.getTextWidth(title, this.textPaint);
        this.titleLabel = new LabelView(context, 4, 0, 0xFFFFFF);
        this.titleLabel.text = title;
        this.titleLabel.setFontSize(ScreenMetrics.screenWidth * 0x14 / 0x140);
        params = new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.centerX - titleWidth / 2, LayoutUtil.scaleAndOffset(ScreenMetrics.screenWidth, 0x0F, 0x140, topOffset));
        this.addView(this.titleLabel, params);
    }
}
