package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import caltetec.android.view.ScrollForeverTextView;

/**
 * Plain holder for one panel's views. Every field starts null.
 */
public final class PanelViews {
    public TextView countView;
    public TextView extraText;
    public ImageView image;
    public TextView levelView;
    public AbsoluteLayout layout;
    public TextView nameView;
    public ScrollForeverTextView scrollText;

    public PanelViews() {
    }
}
