/*
 * Extends SeekBar so that a fixed 0 to 100 progress maps to a float value, swapping the thumb
 * drawable by the value's sign. In mode 0 the value runs linearly from 0 to maxValue. In mode 1,
 * progress 50 is zero, with negativeRange spread below it and positiveRange above it.
 * applyProgress turns a progress into value, and setValueFromProgress turns a value into a
 * progress.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.SeekBar;

public final class ScaledSeekBar extends SeekBar {
	public float maxValue;
	public float value;
	public Drawable trackDrawable = null;
	public Drawable centerThumb = null;
	public Drawable negativeThumb = null;
	public Drawable positiveThumb = null;
	public float positiveRange;
	public float negativeRange;
	public int mode = 0;

	public final void applyProgress(int progress) {
		if (mode == 0) {
			// For example, with maxValue 200, progress 25 gives a value of 50.
			value = (float) (progress * maxValue) / 100F;
			setThumbDrawable(centerThumb);

		} else {

			if (mode == 1) {
				if (progress == 50)
					value = 0.0F;
				else if (progress < 50)
					value = ((float) (progress - 50) * negativeRange) / 50F;
				else if (progress > 50)
					value = ((float) (progress - 50) * positiveRange) / 50F;

				if (value == 0.0F) {
					setThumbDrawable(centerThumb);
				} else {
					if (value < 0.0F) {
						setThumbDrawable(negativeThumb);
					} else {
						if (value > 0.0F)
							setThumbDrawable(positiveThumb);
					}
				}
			}
		}

	}

	public ScaledSeekBar(Context context, int maxValue) {
		super(context);
		// Both ranges default to 50, so in mode 1 the value equals progress minus 50.
		positiveRange = 50F;
		negativeRange = 50F;
		this.maxValue = maxValue;
		value = 0.0F;
		setMax(100);
		setProgress(0);
		this.setPadding(10, 0, 10, 0);
	}

	public final void setTrackDrawable(Drawable drawable) {
		if (drawable == null) {

		} else {
			trackDrawable = drawable;
			Rect rect = getProgressDrawable().getBounds();
			int i = trackDrawable.getIntrinsicWidth();
			int j = trackDrawable.getIntrinsicHeight();
			// The track is centred inside the current progress drawable's bounds. The layout
			// params are replaced with the track's intrinsic size plus padding.
			int k = (rect.left + rect.right - i) / 2;
			int l = (rect.top + rect.bottom - j) / 2;
			Rect rect1 = new Rect(k, l, i + k, j + l);
			trackDrawable.setBounds(rect1);
			setProgressDrawable(trackDrawable);
			int width = i + getPaddingLeft() + getPaddingRight();
			int height = j + getPaddingTop() + getPaddingBottom();
			setLayoutParams(new ViewGroup.LayoutParams(width, height));
		}
	}

	public final void setThumbDrawable(Drawable drawable) {
		if (drawable == null) {

		} else {
			Rect rect = getProgressDrawable().getBounds();
			int i = rect.width();
			int j = rect.height();
			int k = drawable.getIntrinsicWidth();
			int l = drawable.getIntrinsicHeight();
			// The thumb's left edge is the progress share of the track width, and it is centred
			// vertically. For example, a 200-pixel track at progress 30 puts the left edge at 60.
			int left = (getProgress() * i) / 100;
			int top = (j - l) / 2;
			Rect rect1 = new Rect(left, top, left + k, top + l);
			drawable.setBounds(rect1);
			setThumb(drawable);
		}
	}

	public final void setValueFromProgress(int progress) {
		int newProgress;
		if (mode == 0) {
			// Values above maxValue leave the bar unchanged. Otherwise, with maxValue 200, an
			// input of 50 gives progress 25.
			if (progress > maxValue)
				return;
			value = progress;
			newProgress = (int) Math.rint((progress * 100F) / maxValue);
			setProgress(newProgress);
			setThumbDrawable(centerThumb);
		}

		if (mode == 1) {
			float newValue = progress;
			if (newValue < -negativeRange || newValue > positiveRange)
				return;
			value = newValue;
			if (newValue == 0.0F) {

				newProgress = (int) Math.rint(50F);
			} else {
				if (newValue < 0.0F) {
					// The range -negativeRange to 0 maps onto progress 0 to 50. With negativeRange
					// 50, -25 gives 25; with positiveRange 100, 40 gives 50 + 20 = 70. Values
					// outside either range are ignored.
					newProgress = (int) Math.rint(((50F * (newValue + negativeRange)) / negativeRange));


				} else {
					if (newValue > 0.0F) {
						newProgress = (int) Math.rint((50F + (50F * newValue) / positiveRange));

					} else {
						newProgress = (int) Math.rint(0.0F);

					}
				}
			}

			setProgress(newProgress);
			if (value == 0.0F) {
				setThumbDrawable(centerThumb);
			} else {
				if (value < 0.0F) {
					setThumbDrawable(negativeThumb);
				} else {
					if (value > 0.0F)
						setThumbDrawable(positiveThumb);
				}
			}
		}

	}

	/**
	 * This constructor leaves maxValue, both ranges and the drawables at their defaults, and keeps
	 * SeekBar's own max and padding.
	 */
	public ScaledSeekBar(Context context) {
		super(context);
	}
}
