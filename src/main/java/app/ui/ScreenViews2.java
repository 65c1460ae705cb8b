/*
 * Plain holder with no behaviour of its own. It groups one screen's root layout, its icons, title
 * and subtitle texts, an outlined frame text and a marquee text view.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import caltetec.android.view.ScrollForeverTextView;

public final class ScreenViews2 {

    public AbsoluteLayout root;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public ImageView bottomIcon;
    public TextView titleText;
    public ImageView badgeIcon;
    public ImageView frameIcon;
    public OutlinedTextView2 frame;
    public ScrollForeverTextView marquee;
    public TextView subtitleText;
}
