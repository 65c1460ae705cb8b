/*
 * Plain holder of one list row's icon view and name view, with no logic of its own.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a row of an item list: its icon and name, kept in the row's tag by AdapterHolder.
 */
public final class ItemInfoHolder {
    public ImageView iconView;
    public TextView nameView;
}
