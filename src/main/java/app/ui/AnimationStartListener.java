/*
 * Starts an AnimationDrawable from a global-layout callback, so the animation begins after the
 * view tree has been laid out. Every value of kind leads to the same start call. A null drawable
 * makes the callback do nothing.
 */
package app.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

public final class AnimationStartListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int kind;
    public final AnimationDrawable drawable;

    public AnimationStartListener(AnimationDrawable animationDrawable, int i) {
        this.kind = i;
        this.drawable = animationDrawable;
    }

    /**
     * Nothing here unregisters this listener, so each later layout pass calls start again.
     */
    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0:
                if (this.drawable != null) {
                    this.drawable.start();
                    return;
                }
                return;
            case 1:
                if (this.drawable != null) {
                    this.drawable.start();
                    return;
                }
                return;
            default:
                if (this.drawable != null) {
                    this.drawable.start();
                    return;
                }
                return;
        }
    }
}
