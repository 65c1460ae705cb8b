/*
 * Plain field bag with no behavior that keeps one card row's container layout, three text views, a
 * marquee name view and an icon view, all public and reassignable.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import caltetec.android.view.ScrollForeverTextView;

/** Mutable view references for a card-selection row. */
public final class CardHolder {
    public AbsoluteLayout container;
	public TextView nameText;
	public ScrollForeverTextView scrollingName;
	public TextView valueText;
	public TextView rankText;
	public ImageView iconView;
}
