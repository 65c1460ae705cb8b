/*
 * Plain holder for a row's container layout and its title, subtitle and detail text views; the
 * fields stay null until assigned.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.TextView;

public final class ItemViewHolder {
	
	public AbsoluteLayout container;
	public TextView detailView;
	public TextView subtitleView;
	public TextView titleView;
	
	public ItemViewHolder() {
		
	}
}
