/*
 * Draws the text twice with the view's own layout and paint: a stroked pass in the border color,
 * then a filled pass in the text color on top. Colors are made opaque at construction, so callers
 * can pass plain 0xRRGGBB values.
 */
package caltetec.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A text view whose text is drawn with an outline: first stroked in the border color, then filled
 * in the text color. Colors are given as RGB; an alpha of 0 is taken as opaque.
 */
@SuppressLint("AppCompatCustomView")
public class BorderTextView extends TextView {
    private final int borderColor;
    private final int fillColor;

    public BorderTextView(Context context, int gravity, int borderColor, int textColor) {
        super(context);
        this.borderColor = opaque(borderColor);
        this.fillColor = opaque(textColor);
        setGravity(gravity);
        setTextColor(this.fillColor);
    }

    static int opaque(int color) {
        // Only a zero alpha byte is changed: 0x00ff0000 becomes 0xffff0000, while 0x80ff0000 stays
        // half transparent.
        return (color & 0xff000000) == 0 ? color | 0xff000000 : color;
    }

    public void setBorderText(String text) {
        setText(text);
    }

    /** The size is in pixels. */
    public void setBorderTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the text is laid out there is nothing to outline, so the normal drawing is used.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        Paint.Style style = paint.getStyle();
        float strokeWidth = paint.getStrokeWidth();
        canvas.save();
        // Moves the origin past the padding so layout.draw puts the text where TextView itself
        // would.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        // the outline: the same text stroked wider in the border color, then the fill over it
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(borderColor);
        layout.draw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(fillColor);
        layout.draw(canvas);
        // The paint belongs to the TextView, so its style is restored; its color is left at the
        // fill color.
        paint.setStyle(style);
        canvas.restore();
    }
}
