/*
 * Plain holder for one row's container, icon, marquee name view and detail text view.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import caltetec.android.view.MarqueeTextView;

public final class ItemViewHolder4 {
    public LinearLayout container;
    public TextView detailText;
    public ImageView icon;
    public MarqueeTextView nameText;
}
