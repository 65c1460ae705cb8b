/*
 * Plain holder of view references for one screen, with every field starting as null until the code
 * that builds the screen assigns it. It has no behaviour, and all fields are public and mutable,
 * so the code that fills it decides which views are present.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import caltetec.android.view.ScrollForeverTextView;

public final class ScreenViews {
    public AbsoluteLayout rootLayout = null;
    public TextView titleLabel = null;
    public ImageView topImage = null;
    public ScrollForeverTextView scrollText = null;
    public ImageView badgeImage = null;
    public ImageView divider = null;
    public ImageView bottomImage = null;
    public TextView countLabel = null;
    public ImageView headerImage = null;
    public TextView valueLabel = null;
    public TextView footerLabel = null;
    public ImageView leftIcon = null;
    public ImageView footerImage = null;
    public ImageView rightIcon = null;
    public ImageView cornerImage = null;
    /**
     * The only field typed as OutlinedTextView2, so it draws its text with the stroked outline.
     */
    public OutlinedTextView2 outlinedText = null;
    public TextView subtitleLabel = null;
    public ImageView shadow = null;
    public ImageView leftEdge = null;
    public ImageView rightEdge = null;
    public ImageView bottomEdge = null;
    public ImageView badgeIcon = null;
    public TextView titleLabel2 = null;
}
