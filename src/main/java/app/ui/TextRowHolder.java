package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.TextView;

import caltetec.android.view.ScrollForeverTextView;

/** Mutable view references cached for one two-column list row. */
public final class TextRowHolder {
    /**
     * All fields start null and are set by the code that builds the row.
     */
    public AbsoluteLayout container;
	public TextView caption;
	public ScrollForeverTextView scrollingName;
	public ScrollForeverTextView scrollingValue;
	public TextView valueText;
}
