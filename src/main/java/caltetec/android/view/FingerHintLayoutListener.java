package caltetec.android.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

/**
 * Starts the frames of the finger hint once the message view is laid out; it runs once.
 */
final class FingerHintLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final MessageView owner;
    private final AnimationDrawable animation;

    FingerHintLayoutListener(MessageView owner, AnimationDrawable animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public void onGlobalLayout() {
        owner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        animation.start();
    }
}
