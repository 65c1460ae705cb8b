/*
 * A plain holder grouping one absolute layout with an entry's title, time, mark and amount texts
 * and its state, mark, amount and star icons; it has no behavior.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemDetailHolder {
    public AbsoluteLayout layout;
    public TextView markLabel;
    public TextView timeView;
    public TextView amountLabel;
    public ImageView stateIcon;
    public ImageView markIcon;
    public ImageView amountIcon;
    public ImageView starIcon;
    public TextView titleView;
}
