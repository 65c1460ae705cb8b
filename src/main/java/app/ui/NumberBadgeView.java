/*
 * Renders a small badge on an ImageView by layering, in order, an optional count string, an
 * optional icon, an optional overlay, a two-digit number with a prefix cut from a sprite sheet,
 * and a highlight that runs around the border. The constructors decide which layers exist: they
 * decode bitmaps, call setCount to fill text, and call loadDigits to fill prefix, tensDigit and
 * onesDigit. The third constructor also installs a frame animation as the background and sets
 * animState. onDraw reads only these fields, so changing a layer means setting its field, and its
 * flag where one exists, before the next draw. Most sizes scale with ScreenConst.ScreenWidth
 * against a 320-pixel base.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.widget.ImageView;

import app.game.ScreenConst;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;

public final class NumberBadgeView extends ImageView {
	public Bitmap icon = null;

	/**
	 * onDraw draws icon only while this is true, even when icon is loaded.
	 */
	public boolean showIcon;

	public boolean showDigits;

	/**
	 * Count string drawn at the bottom-right; null hides it. Set by setCount.
	 */
	public String text = null;

	public Bitmap tensDigit = null;
	public Bitmap onesDigit = null;
	public Bitmap prefix = null;

	public boolean hasOverlay;
	public Bitmap overlay = null;
	/**
	 * Width and height passed with frameIds to build the background frame animation in the
	 * animated constructor.
	 */
	public static final int[] frameSize = { 50, 50 };

	public static final int[] frameIds = { R.drawable.indicator_bg0,
			R.drawable.indicator_bg1 };

	public int animColor = 0;

	public AnimationDrawable animation;

	/**
	 * Only the value 1 turns on the border highlight in onDraw; the animated constructor sets it.
	 */
	public byte animState = 0;

	/**
	 * Step counter for the border highlight, advanced once per onDraw and wrapped at cycleLength.
	 */
	public int animFrame = 0;

	/**
	 * Starts at 32 and is replaced by the view's width when the animation first starts in onDraw;
	 * it serves as both the width and the height of the highlight path.
	 */
	public int animWidth = 32;

	/**
	 * Field initializers run in declaration order, so these use the starting animWidth of 32:
	 * segmentSize is 8 and cycleLength is 32, and neither changes when animWidth does later.
	 */
	public final int segmentSize = this.animWidth / 4;
	public final int cycleLength = this.segmentSize * 4;

	public NumberBadgeView(Context context) {
		super(context);

		this.icon = BitmapFactory.decodeResource(getResources(),
				R.drawable.indicator_bag);
	}

	/**
	 * Builds prefix, tensDigit and onesDigit from the indicator_number sheet and turns showDigits
	 * on; a value of zero or below changes nothing. Digit d is the 13-pixel slice at x = 13·d of
	 * the digit strip. Example: 47 gives tens 4 at x 52 and units 7 at x 91, while 7 gives tens 0,
	 * so it draws as 07. A value of 100 or more yields a tens above 9, which matches no case, so
	 * tensDigit keeps its earlier value.
	 */
	public final void loadDigits(short value) {
		if (value > 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTargetDensity = new TypedValue().density;
			// Stopping the decoder from scaling keeps the sheet at its pixel size, which the fixed
			// 29- and 13-pixel offsets below depend on.
			options.inScaled = false;

			Bitmap sheet = BitmapFactory.decodeResource(
					MainActivity.instance.getResources(),
					R.drawable.indicator_number,
					options);

			// the sheet holds a 29px wide prefix followed by the digits 0-9, 13px each
			Bitmap prefixStrip = Bitmap.createBitmap(sheet, 0, 0, 29,
					sheet.getHeight());
			Bitmap digitStrip = Bitmap.createBitmap(sheet, 29, 0,
					sheet.getWidth() - 29, sheet.getHeight());

			// Scales each 13x16 digit crop to 19x22 (13·38/26 = 19, 16·22/16 = 22). The crops take
			// 16 rows, so the sheet must be at least 16 pixels tall.
			Matrix digitScale = new Matrix();
			digitScale.postScale(38.0F / 26.0F, 22.0F / 16.0F);

			Matrix prefixScale = new Matrix();
			// Turns the 29x16 prefix crop into 35x22.
			prefixScale.postScale(35.0F / 29.0F, 22.0F / 16.0F);
			prefix = Bitmap.createBitmap(prefixStrip, 0, 0, 29, 16,
					prefixScale, true);

			this.showDigits = true;

			int tens = 0;
			int units = value;
			if (value >= 10) {
				tens = value / 10;
				units = value % 10;
			}
			switch (tens) {
			case 0:

				tensDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 0, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;

			case 1:

				tensDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 13, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;

			case 2:

				tensDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 26, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;

			case 3:

				tensDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 39, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;

			case 4:

				tensDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 52, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;

			case 5:

				tensDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 65, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;

			case 6:

				tensDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 78, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;

			case 7:

				tensDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 91, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;

			case 8:

				tensDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 104, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;

			case 9:

				tensDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 117, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;
			}
			switch (units) {
			case 0:

				onesDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 0, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;

			case 1:

				onesDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 13, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;

			case 2:

				onesDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 26, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;

			case 3:

				onesDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 39, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;

			case 4:

				onesDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 52, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;

			case 5:

				onesDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 65, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;

			case 6:

				onesDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 78, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;

			case 7:

				onesDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 91, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;

			case 8:

				onesDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 104, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;

			case 9:

				onesDigit = Bitmap.createBitmap(
						Bitmap.createBitmap(digitStrip, 117, 0, 13,
								digitStrip.getHeight()), 0, 0, 13, 16,
						digitScale, true);
				break;
			}
		}
	}

	/**
	 * text becomes the count string when force is set and count is positive, and otherwise only
	 * when count exceeds 1. Example: count 1 gives "1" with force and null without it, and count 0
	 * gives null either way.
	 */
	public final void setCount(int count, boolean force) {
		if ((!force) || (count <= 0)) {
			if (count > 1) {
				this.text = (count + "");
			} else {
				this.text = null;
			}
		} else {
			this.text = (count + "");
		}
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.text != null) {
			Paint paint = new Paint();
			// Text size is 12 at a 320-pixel screen width and grows in proportion, for example 24
			// at 640.
			paint.setTextSize(12 * ScreenConst.ScreenWidth / 320);
			// Right-aligns the text at a scaled margin of 2 from the right edge, measuring its
			// width with the same paint, and sets it that same margin above the bottom.
			ScreenConst.drawOutlinedText(
					canvas,
					-16777216,
					-1,
					this.text,
					getWidth() - 2 * ScreenConst.ScreenWidth
							/ 320
							- ScreenConst.getTextWidth(this.text, paint),
					getHeight() - 2 * ScreenConst.ScreenWidth
							/ 320, paint, 2);
		}

		if ((this.icon != null) && (this.showIcon)) {
			// The icon rectangle scales with the screen width, but its origin stays at -5,-5, so
			// part of it falls outside the view.
			Rect rect = new Rect(-5, -5, 35 * ScreenConst.ScreenWidth / 320,
					35 * ScreenConst.ScreenWidth / 320);
			canvas.drawBitmap(this.icon, null, rect, null);
		}
		if ((this.overlay != null) && (this.hasOverlay)) {
			// Unlike the icon, the overlay rectangle is a fixed 40 pixels and does not scale.
			Rect rect = new Rect(-5, -5, 35, 35);
			canvas.drawBitmap(this.overlay, null, rect, null);
		}
		// Only tensDigit is checked, because prefix and onesDigit are filled in the same
		// loadDigits call. Layout works right to left from 32 scaled units: with ScreenWidth 320
		// and a 19-pixel digit, tens sits at 32 - 38 = -6, ones at 32 - 19 - 2 = 11, and the
		// 35-pixel prefix at -41.
		if ((this.tensDigit != null) && (this.showDigits)) {
			canvas.drawBitmap(this.prefix, 32 * ScreenConst.ScreenWidth / 320
					- this.tensDigit.getWidth() * 2
					- this.prefix.getWidth(), 25 * ScreenConst.ScreenWidth / 320,
					null);

			canvas.drawBitmap(this.tensDigit, 32 * ScreenConst.ScreenWidth / 320
					- this.tensDigit.getWidth() * 2,
					25 * ScreenConst.ScreenWidth / 320, null);
			canvas.drawBitmap(this.onesDigit, 32 * ScreenConst.ScreenWidth / 320
					- this.tensDigit.getWidth() - 2,
					25 * ScreenConst.ScreenWidth / 320, null);
		}

		AnimationDrawable anim = this.animation;
		// The highlight runs only in animated mode; the width is captured on the first draw that
		// finds the background animation stopped.
		if ((anim != null) && (this.animState == 1)) {
			if (!anim.isRunning()) {
				anim.start();
				this.animWidth = getWidth();
			}

			Paint paint = new Paint();

			this.animFrame += 1;
			if (this.animFrame >= this.cycleLength) {
				this.animFrame = 0;
			}

			// a highlight segment of up to 10px travels along each of the four edges
			int i = this.animFrame % this.segmentSize * 4;

			// j is the part of the 10-pixel segment that fits before the corner, and k is the
			// rest, which wraps onto the next edge. Example: width 32 with i 28 gives j 4 and k 6,
			// while width 50 keeps j at 10 and k at 0.
			int j = this.animWidth - i;
			if (j >= 10) {
				j = 10;
			}
			int k = 10 - j;

			paint.setColor(this.animColor);

			Rect rect = new Rect();

			// Top edge segment, moving right as i grows; the other three edges mirror it, so the
			// segments travel clockwise.
			rect.left = i;
			rect.top = 0;
			rect.right = (i + j);
			rect.bottom = 2;

			canvas.drawRect(rect, paint);

			if (k > 0) {

				// Wrapped piece on the right edge, 11 - j = k + 1 pixels tall from the top corner.
				rect.left = (this.animWidth - 2);
				rect.top = 0;
				rect.right = this.animWidth;
				rect.bottom = (11 - j);

				canvas.drawRect(rect, paint);
			}

			// Right edge segment, moving down from the top by i.
			rect.left = (this.animWidth - 2);
			rect.top = i;
			rect.right = this.animWidth;
			rect.bottom = (i + j);

			canvas.drawRect(rect, paint);

			if (k > 0) {

				// Wrapped piece at the right end of the bottom edge; the bottom edge uses
				// animWidth as its y, which treats the view as square.
				rect.left = (this.animWidth - k);
				rect.top = (this.animWidth - 1);
				rect.right = (rect.left + k);
				rect.bottom = (this.animWidth + 1);

				canvas.drawRect(rect, paint);
			}

			// Bottom edge segment, measured from the right so it moves left.
			rect.left = (this.animWidth - i - j);
			rect.top = (this.animWidth - 1);
			rect.right = (rect.left + j);
			rect.bottom = (this.animWidth + 1);

			canvas.drawRect(rect, paint);

			if (k > 0) {

				// Wrapped piece at the bottom of the left edge.
				rect.left = 0;
				rect.top = (this.animWidth - k);
				rect.right = 2;
				rect.bottom = (rect.top + k);

				canvas.drawRect(rect, paint);
			}

			rect.left = 0;
			// Left edge segment, measured from the bottom so it moves up.
			rect.top = (this.animWidth - i - j);
			rect.right = 2;
			rect.bottom = (rect.top + j);
			canvas.drawRect(rect, paint);

			if (k <= 0) {
				return;
			}

			// Last wrapped piece, at the left end of the top edge.
			rect.left = 0;
			rect.top = 0;
			rect.right = (11 - j);
			rect.bottom = 2;

			canvas.drawRect(rect, paint);
		}
	}

	/**
	 * Count-only badge: the icon is decoded only when withIcon is set, and forceCount lets a count
	 * of 1 show.
	 */
	public NumberBadgeView(Context context, int count, boolean forceCount, boolean withIcon) {
		super(context);
		if (withIcon) {
			this.icon = BitmapFactory.decodeResource(getResources(),
					R.drawable.indicator_bag);
		}

		setCount(count, forceCount);
	}

	/**
	 * Badge with a count that shows only above 1, an optional overlay and a two-digit number; a
	 * number of zero or less leaves the digits hidden.
	 */
	public NumberBadgeView(Context context, int count, boolean withOverlay, boolean withIcon,
						   short number) {
		super(context);
		if (withIcon) {
			this.icon = BitmapFactory.decodeResource(getResources(),
					R.drawable.indicator_bag);
		}

		setCount(count, false);

		if (withOverlay) {
			this.overlay = BitmapFactory.decodeResource(getResources(),
					R.drawable.indicator);
			this.hasOverlay = withOverlay;
		}
		loadDigits(number);
	}

	/**
	 * Animated badge: it always loads the icon, sets the highlight colour, enables the border
	 * highlight through animState 1, and uses a two-frame animation built from frameIds and
	 * frameSize as the background.
	 */
	public NumberBadgeView(Context context, boolean withOverlay, int color, short number) {
		super(context);

		this.icon = BitmapFactory.decodeResource(getResources(),
				R.drawable.indicator_bag);

		this.animColor = color;
		this.animState = 1;

		this.animation = PreviewView.buildFrameAnimation(context, frameIds,
				frameSize);

		setBackgroundDrawable(this.animation);

		this.animation = this.animation;
		if (withOverlay) {
			this.overlay = BitmapFactory.decodeResource(getResources(),
					R.drawable.indicator);
			this.hasOverlay = withOverlay;
		}
		loadDigits(number);
	}
}
