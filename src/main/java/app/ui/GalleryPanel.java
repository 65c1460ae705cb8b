/*
 * Title-bar panel that holds a Gallery and a label; drawing and preparing do nothing, and refresh
 * nulls the gallery, label, title label and text paint it holds.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Gallery;
import android.widget.TextView;

public final class GalleryPanel extends TitleBarView {
   public Gallery gallery;
   public TextView label;

   public GalleryPanel(Context context, short type) {
      super(context, type);
   }

   public final void drawContent(Canvas canvas, Paint paint) {
   }

   public final void prepare() {
   }

   public final void refresh() {
      this.gallery = null;
      this.label = null;
      this.titleLabel = null;
      this.textPaint = null;
   }
}
