/*
 * A plain holder pairing an image view with its text label; it has no behavior.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageTextHolder {
    public ImageView image;
    public TextView label;
}
