/*
 * Holds references to the views of one banner row and has no behavior of its own, so every field
 * is assigned and read by the code that builds and fills rows.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a row of the banner (chat) list, kept in the row's tag by AdapterHolder.
 */
public final class ChatHolder {
    public AbsoluteLayout container;
    public ImageView topBanner;
    public ImageView leftBar;
    public ImageView rightBar;
    public ImageView overlayImage;
    public ImageView cornerIcon;
    public ImageView sideIcon;
    public ImageView rankIcon;
    public ImageView starIcon;
    public ImageView starIcon2;
    public ImageView tagView;
    public ImageView joinIcon;
    public ImageView lockIcon;
    public ImageView lockOverlay;
    public TextView nameView;
    public TextView scoreA;
    public TextView scoreB;
    public TextView timerView;
    /**
     * The last five fields are typed as OutlinedTextView rather than TextView, so only views of
     * that type can be stored in them.
     */
    public OutlinedTextView accentView;
    public OutlinedTextView descView;
    public OutlinedTextView levelLabel;
    public OutlinedTextView joinText;
    public OutlinedTextView lockText;
}
