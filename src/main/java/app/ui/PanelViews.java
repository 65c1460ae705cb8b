/*
 * Groups one panel's layout, its icon, a scrolling name view and four text views, so one object
 * carries them all; every field starts null.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import caltetec.android.view.ScrollForeverTextView;

public final class PanelViews {
    public TextView secondAmountView;
    public TextView limitView;
    public ImageView iconView;
    public TextView thirdAmountView;
    public AbsoluteLayout layout;
    public TextView firstAmountView;
    public ScrollForeverTextView nameView;

    public PanelViews() {
    }
}
