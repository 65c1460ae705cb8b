/*
 * Gives the main view's gesture detector a listener. Every callback keeps the
 * SimpleOnGestureListener default, which returns false, so all handling stays in MainView.
 */
package caltetec.android.main;

import android.view.GestureDetector;

/**
 * Gesture listener of the main view's gesture detector. The main view handles taps, presses and
 * releases itself in onTouchEvent, so the detector's callbacks keep their defaults and consume
 * no event.
 */
public class MainGestureListener extends GestureDetector.SimpleOnGestureListener {
    /** The main view whose touches the detector sees. */
    final MainView view;

    public MainGestureListener(MainView view) {
        this.view = view;
    }
}
