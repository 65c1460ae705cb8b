/*
 * Wraps a bitmap and records the passed-in bitmap's size, then swaps in HDImage.scale's result.
 */
package app.game;

import android.graphics.Bitmap;

import java.util.HashMap;

import caltetec.android.main.HDImage;

public final class ImageHolder {
   public final int width;
   public Bitmap bitmap;
   public final int height;
   public HashMap cache = null;
   public final int variant;

   public ImageHolder(Bitmap bitmap) {
      this.bitmap = bitmap;
      // These are read from the parameter before the swap, so they keep the unscaled dimensions.
      this.width = bitmap.getWidth();
      this.height = bitmap.getHeight();
      this.bitmap = HDImage.scale(bitmap);
      this.variant = HDImage.getVariant(bitmap);
   }
}
