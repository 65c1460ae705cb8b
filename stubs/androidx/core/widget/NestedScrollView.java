/*
 * Extends ScrollView, unlike androidx's NestedScrollView, which extends FrameLayout.
 */
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/*
 * Stand-in for androidx.core's NestedScrollView (androidx ships as Android archives this Maven
 * build can't use): a vertical scrolling view, here the platform's ScrollView with nested
 * scrolling switched on.
 */
public class NestedScrollView extends ScrollView {
    public NestedScrollView(Context context) {
        this(context, null);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
