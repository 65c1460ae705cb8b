/*
 * Groups public references to one AbsoluteLayout and its ImageView, TextView and OutlinedTextView
 * children; the class has no methods, so callers assign and read every field directly.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Every field starts null until a caller assigns it.
 */
public final class CardLayoutHolder {
    public AbsoluteLayout layout;
    public ImageView iconTop;
    public TextView labelTop;
    public OutlinedTextView slotTop;
    public ImageView imageA;
    public ImageView imageB;
    public ImageView imageC;
    public TextView labelMiddle;
    public ImageView imageD;
    public OutlinedTextView slotMiddle;
    public ImageView imageE;
    public OutlinedTextView slotLower;
    public ImageView iconMiddle;
    public ImageView imageF;
    public OutlinedTextView slotBottom;
    public ImageView iconBottom;
    public OutlinedTextView slotExtra;
    public ImageView imageG;
    public ImageView imageH;
    public ImageView imageI;
    public ImageView imageJ;
    public TextView labelLeft;
    public TextView labelRight;
}
