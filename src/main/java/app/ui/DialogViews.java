/*
 * Holds one dialog's layout with its text and badge views, so they travel as one object; every
 * field is null until assigned.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.TextView;

public final class DialogViews {
    public TextView hintView;
    public NumberBadgeView content;
    public AbsoluteLayout layout;
    public TextView subtitleView;
    public TextView titleView;
    public TextView valueView;

    public DialogViews() {
    }
}
