package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import caltetec.android.view.ScrollForeverTextView;

/** Mutable view references cached for one icon-list row. */
public final class IconRowHolder {
    /**
     * All fields start null and are set by the code that builds the row.
     */
    public AbsoluteLayout container;
	public ImageView icon;
	public TextView label;
	public ScrollForeverTextView scrollingTitle;
}
