/*
 * A Gallery whose onFling always returns false without calling the superclass, so a fling never
 * sets it scrolling by momentum.
 */
package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Gallery;

public final class NoFlingGallery extends Gallery {
    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    public NoFlingGallery(Context context) {
        super(context);
    }
}
