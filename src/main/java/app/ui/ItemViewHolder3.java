/*
 * A plain holder for one item's container, icon and three text views, with no logic of its own.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder3 {
   public TextView detailView;
   public AbsoluteLayout container;
   public ImageView iconView;
   public TextView titleView;
   public TextView subtitleView;
}
