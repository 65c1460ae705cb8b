/*
 * Image view that, when showBitmap is true, draws one preloaded bitmap as a small square over its
 * normal image content.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

import app.game.ScreenConst;

public final class ToggleImageView extends ImageView {

	public Bitmap bitmap;

	public boolean showBitmap;

	public ToggleImageView(Context context) {
		super(context);
		this.bitmap = null;
		this.bitmap = BitmapFactory.decodeResource(this.getResources(),
				2131167359);
		BitmapFactory.decodeResource(this.getResources(),
				2131165850);
	}

	@Override
	public final void onDraw(Canvas c) {
		super.onDraw(c);
		if (this.bitmap != null) {
			if (this.showBitmap) {
				final int xw = ScreenConst.screenWidth * 30 / 320;
				// The square runs from (4, 4) to a corner 30 design units in, (30, 30) on a 320
				// screen, and the whole bitmap is scaled into it.
				final Rect rect = new Rect(4, 4, xw, xw);
				c.drawBitmap(this.bitmap, (Rect) null, rect, null);
			}
		}
	}

}
