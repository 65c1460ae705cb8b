/*
 * Supplies Html with drawables by reading each image source string as a numeric Android resource
 * id.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

public final class ResourceImageGetter implements Html.ImageGetter {
	public final HtmlImageEditText context;

	public ResourceImageGetter(HtmlImageEditText context) {
		this.context = context;
	}

	@Override
	public final Drawable getDrawable(String resId) {
		// A source that is not a decimal integer throws NumberFormatException to the caller.
		int id = Integer.parseInt(resId);
		Drawable d = context.getResources().getDrawable(id);
		// Bounds are set to the intrinsic size so the image is drawn at its natural size in the
		// text.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}
}
