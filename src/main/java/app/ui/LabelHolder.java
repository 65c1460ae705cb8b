/*
 * Holds an absolute layout together with the text views placed in it.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.TextView;

public final class LabelHolder {
    public AbsoluteLayout layout;
    public TextView[] cells;
}
