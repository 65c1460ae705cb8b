/*
 * Gives every screen an id, a result listener and empty hooks for drawing, ticking, touch, show,
 * hide and release that subclasses override. Results leave only through sendResult, which hands
 * the screen itself and the action number to the listener, so one listener can serve several
 * screens by checking viewId. The show and hide hooks are tied to window attachment, so adding and
 * removing the view drives them.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.widget.AbsoluteLayout;

/**
 * Base of every screen of the main view: an absolute layout that the main view keeps on its layout
 * stack, draws each frame and ticks. viewId names the screen (-1 is the main layout); the screen
 * reports its results to its listener as (this, action), 1 confirming and 2 closing.
 */
public class MMO2LayOut extends AbsoluteLayout {
    /** The screen's id; the main view routes results and messages by it. -1 is the main layout. */
    public short viewId;
    /** Receives the screen's results. */
    protected ItemSlotListener listener;

    public MMO2LayOut(Context context, short viewId) {
        super(context);
        this.viewId = viewId;
    }

    public void setListener(ItemSlotListener listener) {
        this.listener = listener;
    }

    /** Reports an action of this screen to its listener. */
    public final void sendResult(int action) {
        // Without a listener the result is dropped.
        if (listener != null) {
            listener.onLayoutResult(this, action);
        }
    }

    /** Puts the screen on a host layout over its whole area, unless it is already on one. */
    public void attach(AbsoluteLayout host) {
        // Android will not add a view that already has a parent, so this check makes repeated
        // calls harmless.
        if (getParent() == null) {
            host.addView(this, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));
        }
    }

    /**
     * A screen without an opaque background lets the screens below it show, so the main view
     * draws the whole stack under it.
     */
    public boolean isOverlay() {
        Drawable background = getBackground();
        // A null background, or one whose opacity is anything other than PixelFormat.OPAQUE,
        // counts as see-through.
        return background == null || background.getOpacity() != PixelFormat.OPAQUE;
    }

    /** Draws what the screen paints on the game surface; its child views draw themselves. */
    public void draw(Canvas canvas, int x, int y, Paint paint) {
    }

    /** Frees what the screen holds once it is closed. */
    public void release() {
    }

    /** Called when the screen is put on the window. */
    public void onShow() {
    }

    /** Called when the screen is taken off the window. */
    public void onHide() {
    }

    /** One tick of the main view's update; the screen may change its state. */
    public void updateState() {
    }

    /** Touch point of this tick (-1, -1 without a touch) and the touch mode. */
    public void handleTouch(float x, float y, int type) {
    }

    /** Asks for the screen to be drawn again. */
    public void invalidateLayout() {
        // postInvalidate may be called from any thread, unlike invalidate.
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onShow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // onHide runs before the superclass detaches, while the screen is still on the window;
        // onShow runs only after attachment has completed.
        onHide();
        super.onDetachedFromWindow();
    }
}
