/*
 * Holds an absolute layout and a text view, with no behavior.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.TextView;

public final class TitleViews {
    public AbsoluteLayout layout;
    public TextView textView;
}
