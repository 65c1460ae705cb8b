/*
 * Holds the views of one level-panel row for reuse: a container, three icons, two slot images, a
 * top label, a title and a subtitle.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a row of the level panel, kept in the row's tag by AdapterHolder.
 */
public final class LevelRowHolder {
    public AbsoluteLayout container;
    public ImageView iconTop;
    public ImageView iconMiddle;
    public ImageView iconBottom;
    public ImageView slotTop;
    public ImageView slotExtra;
    public TextView labelTop;
    public TextView titleView;
    public TextView subtitleView;
}
