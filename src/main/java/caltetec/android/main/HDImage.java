/*
 * Picks a pixel scale once, when the class loads, from the system display width. Drawing code
 * enlarges bitmaps with scale(Bitmap), then prepareCanvas shrinks the canvas by the same factor
 * around the drawing point.
 */
package caltetec.android.main;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The game's pictures in high definition: on a large screen (640 pixels wide or more) pictures
 * are made scale times the size they are designed at, and drawn through a canvas scaled back by
 * the same factor, so they keep their place and size on screen but show their full detail.
 */
public class HDImage {
    /** Pixels of a picture per design unit: 2 on a large screen, else 1. */
    public static int scale = Resources.getSystem().getDisplayMetrics().widthPixels >= 640 ? 2 : 1;

    /** The picture at the high-definition size (scale times its own). */
    public static Bitmap scale(Bitmap bitmap) {
        if (scale == 1 || bitmap == null) {
            return bitmap;
        }
        // Filtering smooths the enlarged pixels; a 30x20 bitmap becomes 60x40.
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale, true);
    }

    /** Which size a picture made by scale(Bitmap) is: the factor it was made with. */
    public static int getVariant(Bitmap bitmap) {
        // The bitmap is not inspected; every bitmap gets the current scale.
        return scale;
    }

    /**
     * Saves the canvas and scales it down by the factor around (x, y), so a high-definition
     * picture drawn at (x, y) covers its design size. The caller restores the canvas after drawing.
     */
    public static void prepareCanvas(Canvas canvas, int x, int y) {
        canvas.save();
        // At scale 2 the canvas halves around (x, y), so that point stays put while a 60-pixel
        // bitmap covers 30 on screen.
        canvas.scale(1f / scale, 1f / scale, x, y);
    }
}
