/*
 * Holds one row's views: an AbsoluteLayout, a NumberBadgeView, three TextViews and a
 * ScrollForeverTextView.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.TextView;

import caltetec.android.view.ScrollForeverTextView;

public final class RowHolder2 {
    public AbsoluteLayout layout;
    public NumberBadgeView controller;
    public TextView titleView;
    public TextView subtitleView;
    public TextView detailView;
    public ScrollForeverTextView marqueeView;
}
