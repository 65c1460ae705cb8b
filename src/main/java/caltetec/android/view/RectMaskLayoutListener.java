/*
 * Waits until the MessageView's background has been laid out before starting its animation, so the
 * animation runs on a view that already has its size.
 */
package caltetec.android.view;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;

/**
 * Starts the fade-in of the dim layer with a clear rectangle once the message view is laid out; it runs once.
 */
final class RectMaskLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final MessageView owner;
    private final Animation animation;

    RectMaskLayoutListener(MessageView owner, Animation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that later layout passes don't start the animation again.
        owner.background.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        owner.background.startAnimation(animation);
    }
}
