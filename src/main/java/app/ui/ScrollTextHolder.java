/*
 * A plain holder for an absolute layout, its label and a ScrollForeverTextView; it has no
 * behavior.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.TextView;

import caltetec.android.view.ScrollForeverTextView;

public final class ScrollTextHolder {
    public AbsoluteLayout layout;
    public TextView label;
    public ScrollForeverTextView scrollText;
}
