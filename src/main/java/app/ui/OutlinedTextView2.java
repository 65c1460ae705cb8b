/*
 * Draws its text twice to get an outline: first stroked with strokeWidth in fillColor, then filled
 * in white (color -1) on top. Both mode branches do the same thing.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

public final class OutlinedTextView2 extends TextView {
    /**
     * Colour of the stroked pass drawn beneath the white text.
     */
    public int fillColor;
    public final int mode;
    /**
     * Width of the outline stroke; it is 0 until a caller sets it.
     */
    public float strokeWidth;

    public OutlinedTextView2(Context activity, int mode2) {
        super(activity);
        this.mode = mode2;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        switch (this.mode) {
            case 0:
                getPaint().setStyle(Paint.Style.STROKE);
                getPaint().setStrokeWidth(this.strokeWidth);
                setTextColor(this.fillColor);
                super.onDraw(canvas);
                // Switches the paint back to FILL so the second pass draws solid glyphs over the
                // stroke.
                getPaint().setStyle(Paint.Style.FILL);
                setTextColor(-1);
                super.onDraw(canvas);
                return;
            default:
                getPaint().setStyle(Paint.Style.STROKE);
                getPaint().setStrokeWidth(this.strokeWidth);
                setTextColor(this.fillColor);
                super.onDraw(canvas);
                getPaint().setStyle(Paint.Style.FILL);
                setTextColor(-1);
                super.onDraw(canvas);
                return;
        }
    }
}
