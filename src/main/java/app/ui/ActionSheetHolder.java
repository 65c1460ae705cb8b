/*
 * Groups the child views of one row so they can be reached through the row's tag; it has no
 * behaviour, and each field is set by the code that builds the row.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;
import caltetec.android.view.ScrollForeverTextView;

/**
 * The views of a row of an action sheet, kept in the row's tag by AdapterHolder.
 */
public final class ActionSheetHolder {
    public AbsoluteLayout root;
    public ImageView frameIcon;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public ImageView badgeIcon;
    public ImageView bottomIcon;
    public TextView titleText;
    public TextView subText;
    public OutlinedTextView2 outlinedText;
    public ScrollForeverTextView scrollText;
}
