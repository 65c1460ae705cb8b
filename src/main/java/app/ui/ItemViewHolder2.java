/*
 * Plain holder of one row's layout, icon and two marquee text views, with no behaviour.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import caltetec.android.view.MarqueeTextView;

public final class ItemViewHolder2 {
	public MarqueeTextView subtitleView;
	public ImageView iconView;
	public MarqueeTextView titleView;
	public AbsoluteLayout layout;
}
