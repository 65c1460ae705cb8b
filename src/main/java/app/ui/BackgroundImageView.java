/*
 * Draws a bitmap, decoded from an app resource when the view is built, over the normal ImageView
 * content, but only while showImage is set and decoding returned a bitmap.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

import app.game.ScreenConst;

public final class BackgroundImageView extends ImageView {
    public boolean showImage;
    public Bitmap bitmap = null;

    public BackgroundImageView(Context context) {
        super(context);
        bitmap = BitmapFactory.decodeResource(getResources(), 2131168566);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null && showImage) {
            // Scales against a 320 base: at width 640 the box spans -7,-17 to 96,104, so it
            // overhangs the top-left corner.
            Rect dest = new Rect(-7, -17, ScreenConst.width * 48 / 320, ScreenConst.width * 52 / 320);
            canvas.drawBitmap(bitmap, null, dest, null);
        }
    }
}
