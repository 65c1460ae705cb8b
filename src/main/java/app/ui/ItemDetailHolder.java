package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for one item row. Every field stays null until assigned.
 */
public final class ItemDetailHolder {
    public AbsoluteLayout layout;
    public TextView label;
    public TextView subtitle;
    public TextView count;
    public ImageView icon;
    public ImageView iconA;
    public ImageView iconB;
    public ImageView badge;
    public TextView name;
}
