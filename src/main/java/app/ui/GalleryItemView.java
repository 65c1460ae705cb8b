/*
 * A TitleBarView subclass holding a title, a Gallery and a slot array. Its prepare and drawContent
 * hooks do nothing.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Gallery;
import android.widget.TextView;

public final class GalleryItemView extends TitleBarView {
    public TextView title;
    public Gallery gallery;
    public int[] slots;

    public GalleryItemView(Context context, short dialogId) {
        super(context, dialogId);
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final void refresh() {
        // refresh only drops references, including the inherited titleLabel and textPaint, so any
        // later use must assign them again.
        title = null;
        gallery = null;
        titleLabel = null;
        textPaint = null;
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }
}
