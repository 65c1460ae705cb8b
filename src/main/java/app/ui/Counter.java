/*
 * Maps a SeekBar position onto a signed point change whose negative and positive halves are scaled
 * separately. setValue turns a position into a change and a fraction without moving the bar, and
 * setValueSilently does the reverse, moving the bar while hiding the move from the listener kept
 * in changeListener. The track is rebuilt whenever an image is set, and the thumb is built when
 * the view is attached.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.SeekBar;

/**
 * The point bar of one StatusPanelView row. The bar runs 0..scale and its middle is no change:
 * the left half takes the row down to -baseValue, the right half adds up to maxPoints. progress
 * is the change the bar stands at, fraction where the bar stands (0..1). BarChangeListener moves
 * it by hand (setValue); the row's plus and minus buttons and a refused move put it on a change
 * without calling the listener again (setValueSilently, setValueFromProgress).
 */
public final class Counter extends SeekBar {
    public Drawable backgroundImage;
    public Drawable progressImage;
    public Drawable thumbImage;
    public Drawable thumbPressedImage;
    public float scale;
    public int stepSize;
    public int maxPoints;
    public int baseValue;
    public float fraction;
    public float progress;
    /**
     * Kept because SeekBar has no getter for its listener, and setValueSilently must put the
     * listener back after a silent move.
     */
    private SeekBar.OnSeekBarChangeListener changeListener;

    public Counter(Context context) {
        super(context);
    }

    @Override
    public final void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.changeListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    public final void setBackgroundImage(Drawable drawable) {
        this.backgroundImage = drawable;
        applyTrack();
    }

    public final void setProgressImage(Drawable drawable) {
        this.progressImage = drawable;
        applyTrack();
    }

    /** The bar was moved to position (0..scale): the change it stands for, in whole steps. */
    public final void setValue(int position) {
        // Example with scale 100, baseValue 10, maxPoints 20 and stepSize 5: position 25 gives
        // (25-50)*10/50 = -5, which stays -5, with fraction 0.25; position 80 gives 30*20/50 = 12,
        // and 12/5 = 2.4 rounds to 2 steps, so progress is 10.
        float half = this.scale / 2;
        float value;
        if (position < half) {
            value = (position - half) * this.baseValue / half;
        } else {
            value = (position - half) * this.maxPoints / half;
        }
        // A stepSize of 0 or less counts as 1, and Math.rint rounds a half to the even step, so
        // 2.5 steps become 2.
        int step = this.stepSize > 0 ? this.stepSize : 1;
        this.progress = (float) (Math.rint(value / step) * step);
        this.fraction = position / this.scale;
    }

    /** Puts the bar on change value, clamped to -baseValue..maxPoints, without calling the listener. */
    public final void setValueSilently(int value) {
        // The clamp runs before the division, so a negative value can only reach the baseValue
        // branch when baseValue is above 0.
        if (value < -this.baseValue) {
            value = -this.baseValue;
        }
        if (value > this.maxPoints) {
            value = this.maxPoints;
        }
        float half = this.scale / 2;
        int position;
        if (value < 0) {
            // This is the inverse of setValue: with scale 100 and maxPoints 20, value 15 gives
            // rint(50 + 37.5) = 88; progress keeps exactly 15, not rounded to stepSize.
            position = (int) Math.rint(half + value * half / this.baseValue);
        } else {
            position = (int) Math.rint(half + value * half / this.maxPoints);
        }
        this.progress = value;
        this.fraction = position / this.scale;
        // With the listener detached, setProgress does not report this move as a change; the
        // stored listener is then put back.
        super.setOnSeekBarChangeListener(null);
        setProgress(position);
        super.setOnSeekBarChangeListener(this.changeListener);
    }

    public final void setValueFromProgress(int value) {
        // Has the same effect as setValueSilently, including the clamp and the silent listener
        // swap.
        setValueSilently(value);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The thumbs are set on the fields after construction, so the bar takes them when shown.
        if (this.thumbImage != null) {
            StateListDrawable thumb = new StateListDrawable();
            if (this.thumbPressedImage != null) {
                // The pressed state goes in before the enabled one because StateListDrawable takes
                // the first matching state. Without a pressed image the thumb looks the same while
                // pressed, and without thumbImage the default thumb is kept.
                thumb.addState(PRESSED_ENABLED_STATE_SET, this.thumbPressedImage);
            }
            thumb.addState(ENABLED_STATE_SET, this.thumbImage);
            setThumb(thumb);
        }
    }

    private void applyTrack() {
        // Both setters call this, so the track is built as soon as the second image arrives, in
        // either order, and rebuilt on each later change.
        if (this.backgroundImage == null || this.progressImage == null) {
            return;
        }
        LayerDrawable track = new LayerDrawable(new Drawable[] {this.backgroundImage,
                new ClipDrawable(this.progressImage, Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        // ProgressBar finds its layers by these two ids, and the clip on the progress layer is
        // what shows the filled part up to the current progress.
        track.setId(0, android.R.id.background);
        track.setId(1, android.R.id.progress);
        setProgressDrawable(track);
    }
}
