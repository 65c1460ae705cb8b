/*
 * When the animation ends, makes imageView visible (0 is View.VISIBLE) and enables targetView;
 * start and repeat events do nothing.
 */
package app.ui;

import android.view.animation.Animation;
import android.widget.ImageView;

public final class RevealListener implements Animation.AnimationListener {
    public final ImageView imageView;
    public final ImageView targetView;

    public RevealListener(ImageView imageView2, ImageView imageView3) {
        this.imageView = imageView2;
        this.targetView = imageView3;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.imageView.setVisibility(0);
        this.targetView.setEnabled(true);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
