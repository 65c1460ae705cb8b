/*
 * Starts the stored AlphaAnimation each time the view tree it is registered on reports a global
 * layout. Both switch branches call start, so mode never changes the outcome, and nothing here
 * unregisters the listener.
 */
package app.ui;

import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;

public final class FadeStarter implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final AlphaAnimation animation;

    public FadeStarter(AlphaAnimation alphaAnimation, int i) {
        this.mode = i;
        this.animation = alphaAnimation;
    }

    @Override
    public final void onGlobalLayout() {
        int mode = this.mode;
        AlphaAnimation animation = this.animation;
        switch (mode) {
            case 0: {
                animation.start();
                return;
            }
            default: {
                animation.start();
                return;
            }
        }
    }
}
