package caltetec.android.main;

import android.graphics.Bitmap;
import android.content.res.Resources;
import android.graphics.Canvas;

/**
 * Draws sprites sharper on large screens. Sprite art is made for a 320-unit wide screen; scale is
 * how many whole times wider the screen is (at least 1, e.g. 2 at a width of 720). Bitmaps are
 * enlarged by that factor when loaded, and sprite drawing runs on a canvas scaled by it around
 * the sprite's anchor, so coordinates in the art stay in design units.
 */
public class HDImage {
    /** Read once, when the class loads, from the width of the display in pixels. */
    public static final int scale = Math.max(1, Resources.getSystem().getDisplayMetrics().widthPixels / 320);

    /**
     * Saves the canvas and scales it by scale around (x, y), the point the sprite is then drawn
     * at. The caller must restore the canvas after drawing.
     */
    public static void prepareCanvas(Canvas canvas, int x, int y) {
        canvas.save();
        canvas.scale(scale, scale, x, y);
    }

    /** The bitmap enlarged by scale; at scale 1 the same bitmap. */
    public static Bitmap scale(Bitmap bitmap) {
        if (bitmap == null || scale == 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale, false);
    }

    /** The factor scale(bitmap) enlarged the bitmap by. */
    public static int getVariant(Bitmap bitmap) {
        return bitmap == null ? 1 : scale;
    }
}
