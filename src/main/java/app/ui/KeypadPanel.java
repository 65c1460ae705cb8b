/*
 * Builds a full-screen panel of absolutely positioned views. It holds a screen-sized header image
 * at the origin, a scaled frame image, a 6 × 6 grid of button backgrounds each overlaid with an
 * icon, and an action button whose look changes when pressed. Sizes and positions are written in a
 * 320-unit reference width and scaled by ScreenConst.width / 320. The panel's own dimensions are
 * fixed once in the static initializer. Each value from EmojiPanel.emojiGrid serves as both a
 * button's view id and its icon's image resource. The prepare, refresh and drawContent overrides
 * do nothing.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import app.game.EmojiPanel;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

public final class KeypadPanel extends RegionLayout
{
    /**
     * Set once in the static initializer from ScreenConst.width at class load. At a width of 640
     * they come to 588, 84, 44, 22 and 444.
     */
    public static final int panelWidth;
    public static final int rowSpacing;
    public static final int labelHeight;
    public static final int margin;
    public static final int gridSize;
    public final Context context;
    public final int styleId;
    public final StateListDrawable background;

    public final ImageView headerImage;
    /**
     * Reassigned before each addView, so after construction it holds the action button's
     * parameters.
     */
    public AbsoluteLayout.LayoutParams layoutParams = null;

    public KeypadPanel(Context context, short styleId)
    {
        super(context, styleId);
        this.context = context;
        this.styleId = styleId;
        this.background = new StateListDrawable();
        this.headerImage = new ImageView(context);
        this.headerImage.setImageResource(2131165777);
        short screenWidth = ScreenConst.width;
        short screenHeight = ScreenConst.height;
        this.layoutParams = new AbsoluteLayout.LayoutParams(screenWidth, screenHeight, 0, 0);
        this.headerImage.setOnClickListener(new ActionClickListener7(2));
        this.addView(this.headerImage, this.layoutParams);
        // At width 320, gridHeight is 11 × 21 = 231 and panelHeight is 22 + 42 + 231 = 295.
        int gridHeight = margin * 21;
        int panelHeight = labelHeight + rowSpacing + gridHeight;
        View frame = ViewFactory.createImageView(context, 2131165439);
        short frameScale = ScreenConst.width;
        int frameWidth = frameScale * 308 / 320;
        int frameHeight = frameScale * 430 / 320;
        int frameX = ScreenConst.centerX - ScreenConst.width * 308 / 320 / 2;
        short centerY = ScreenConst.centerY;
        short frameYScale = ScreenConst.width;
        int frameY = LayoutUtil.scaleFromBottom(frameYScale, 50, 320, centerY - frameYScale * 430 / 320 / 2);
        this.layoutParams = new AbsoluteLayout.LayoutParams(frameWidth, frameHeight, frameX, frameY);
        // These scales shrink the 308 × 430 frame to the panel's size in reference units:
        // 0.95454544 is 294 / 308, and 295 / 430 uses panelHeight at width 320.
        frame.setScaleX(0.95454544F);
        frame.setScaleY(295 / 430.0F);
        this.addView(frame, this.layoutParams);

        // In reference units the columns start 38 apart and each button is 32 wide, so the sixth
        // column ends at 5 × 38 + 32 = 222, the same value as gridSize. Rows use the same 38 step.
        for (int column = 0; column < 6; ++column)
        {
            for (int row = 0; row < 6; ++row)
            {
                View button = ViewFactory.createImageView(context, 2131165850);
                int[][] buttonIds = EmojiPanel.emojiGrid;
                // Because the cell's grid value becomes the view id, the view handed to this
                // button's ImageClickListener carries it.
                button.setId(buttonIds[column][row]);
                button.setOnClickListener(new ImageClickListener(this, 1));
                int buttonSize = ScreenConst.width * 32 / 320;
                short centerX = ScreenConst.centerX;
                int halfGrid = gridSize / 2;
                int columnOffset = column * 38;
                int buttonX = LayoutUtil.scaleOffset(columnOffset, ScreenConst.width, 320, centerX - halfGrid);
                short rowCenterY = ScreenConst.centerY;
                int halfPanel = panelHeight / 2;
                short buttonScale = ScreenConst.width;
                int gridTop = (gridHeight - buttonScale * 222 / 320) / 2 + (rowCenterY - halfPanel + rowSpacing);
                int rowOffset = row * 38;
                int buttonY = LayoutUtil.scaleFromBottom(buttonScale, 50, 320, LayoutUtil.scaleOffset(rowOffset, buttonScale, 320, gridTop));
                this.addView(button, this.layoutParams = new AbsoluteLayout.LayoutParams(buttonSize, buttonSize, buttonX, buttonY));
                // The icon is a separate 19-unit view added after its button, so it draws on top.
                // It uses the same column and row offsets plus an inset of 6.
                ImageView icon = new ImageView(context);
                icon.setImageResource(buttonIds[column][row]);
                int iconSize = ScreenConst.width * 19 / 320;
                int iconLeft = ScreenConst.centerX - halfGrid;
                short iconXScale = ScreenConst.width;
                int iconX = LayoutUtil.scaleOffset(columnOffset, iconXScale, 320, LayoutUtil.scaleOffset(iconXScale, 6, 320, iconLeft));
                int iconTop = ScreenConst.centerY - halfPanel + rowSpacing;
                short iconYScale = ScreenConst.width;
                int iconTopInset = LayoutUtil.scaleOffset(iconYScale, 6, 320, iconTop);
                int iconY = LayoutUtil.scaleFromBottom(iconYScale, 50, 320, LayoutUtil.scaleOffset(rowOffset, iconYScale, 320, (gridHeight - iconYScale * 222 / 320) / 2 + iconTopInset));
                this.addView(icon, this.layoutParams = new AbsoluteLayout.LayoutParams(iconSize, iconSize, iconX, iconY));
            }
        }

        View actionButton = new TextDrawButton(this.context);
        Drawable pressedDrawable = this.getResources().getDrawable(2131165655);
        // Pressed is added before plain enabled because a StateListDrawable picks the first set
        // that matches, and a pressed, enabled view also matches ENABLED_STATE_SET.
        this.background.addState(View.PRESSED_ENABLED_STATE_SET, pressedDrawable);
        Drawable normalDrawable = this.getResources().getDrawable(2131165654);
        this.background.addState(View.ENABLED_STATE_SET, normalDrawable);
        actionButton.setBackgroundDrawable(this.background);
        actionButton.setOnClickListener(new ImageClickListener(this, 0));
        short actionScale = ScreenConst.width;
        int actionWidth = actionScale * 35 / 320;
        int actionHeight = actionScale * 29 / 320;
        int panelLeft = ScreenConst.centerX - panelWidth / 2;
        int actionX = LayoutUtil.scaleOffset(ScreenConst.width, 250, 320, panelLeft);
        short actionCenterY = ScreenConst.centerY;
        short actionYScale = ScreenConst.width;
        int actionY = LayoutUtil.scaleFromBottom(actionYScale, 60, 320, actionCenterY - (panelHeight - actionYScale * 29 / 320) / 2);
        this.addView(actionButton, this.layoutParams = new AbsoluteLayout.LayoutParams(actionWidth, actionHeight, actionX, actionY));
    }

    @Override
    public final void prepare()
    {
    }

    @Override
    public final void refresh()
    {
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint)
    {
    }

    /**
     * Runs once when the class loads, so ScreenConst.width must already hold the screen width
     * before KeypadPanel is first used.
     */
    static
    {
        panelWidth = ScreenConst.width * 294 / 320;
        rowSpacing = ScreenConst.width * 42 / 320;
        labelHeight = ScreenConst.width * 22 / 320;
        margin = ScreenConst.width * 11 / 320;
        gridSize = ScreenConst.width * 222 / 320;
    }
}
