package org.libpag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

/*
 * Stand-in for libpag's PAGView, the view that plays a PAGFile. libpag's native renderer is not
 * available on this host: the view lays out and shows like any View, and while it plays it draws
 * a fading veil over its area for the file's duration instead of the file's frames; its listeners
 * hear start, update, end and cancel as with libpag.
 */
public class PAGView extends View {
    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        /**
         * Nothing here ever calls this: the stub has no repeat count and plays once, while
         * libpag's PAGView repeats as setRepeatCount asks and reports each repeat here.
         */
        void onAnimationRepeat(PAGView view);

        void onAnimationUpdate(PAGView view);
    }

    private final ArrayList<PAGViewListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint();
    private PAGFile composition;
    private ValueAnimator animator;
    private float progress;

    public PAGView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public void setComposition(PAGFile file) {
        this.composition = file;
    }

    public void addListener(PAGViewListener listener) {
        listeners.add(listener);
    }

    /** Plays the composition once; without one there is nothing to play. */
    public void play() {
        if (composition == null) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(composition.duration() / 1000L);
        animator.addUpdateListener(a -> {
            progress = (Float) a.getAnimatedValue();
            invalidate();
            for (PAGViewListener l : new ArrayList<>(listeners)) {
                l.onAnimationUpdate(this);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator a) {
                for (PAGViewListener l : new ArrayList<>(listeners)) {
                    l.onAnimationStart(PAGView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
                for (PAGViewListener l : new ArrayList<>(listeners)) {
                    l.onAnimationCancel(PAGView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (!cancelled) {
                    for (PAGViewListener l : new ArrayList<>(listeners)) {
                        l.onAnimationEnd(PAGView.this);
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator != null && animator.isRunning()) {
            paint.setAlpha((int) (96 * (1f - progress)));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
