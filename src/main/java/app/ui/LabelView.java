/*
 * Draws one line of text twice, stroked and then filled, inside a view sized to the text plus a
 * 3-pixel margin on every side. setText and setFontSize change what that size depends on, so both
 * request a new layout as well as a redraw; writing the text field directly does neither.
 * onMeasure, updateLayout and onDraw all use textWidth and textHeight, so the measured size and
 * the drawn box agree.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A one-line label drawn with an outline: the text is stroked in the outline colour, then filled
 * in the text colour on top. Colours are given as RGB; an alpha of 0 is taken as opaque, so
 * (0, 0xFFFFFF) is white text with a black outline. The first number places the text inside the
 * view as a Gravity value (3 = left and top). Callers set the text field directly and the size
 * in pixels; a label laid out with -2 (wrap content) takes the size of its text.
 */
public class LabelView extends View {
    public static final int OUTLINE_WIDTH = 3;
    public String text;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int gravity;
    public final int outlineColor;
    public final int textColor;
    private final Rect box = new Rect();
    private final Rect placed = new Rect();

    public LabelView(Context context, int gravity, int outlineColor, int textColor) {
        super(context);
        this.gravity = gravity;
        this.outlineColor = opaque(outlineColor);
        this.textColor = opaque(textColor);
    }

    static int opaque(int color) {
        // Only a zero alpha byte is replaced: 0x00FFFFFF becomes 0xFFFFFFFF, while 0x80FF0000
        // keeps its half alpha, so a fully transparent colour cannot be given.
        return (color & 0xff000000) == 0 ? color | 0xff000000 : color;
    }

    public final void setText(String text) {
        this.text = text;
        requestLayout();
        invalidate();
    }

    /** The size is in pixels. */
    public final void setFontSize(int size) {
        this.paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public final int textWidth() {
        // Example: text measuring 40.2 pixels gives 41 + 6 = 47; null text gives 0, with no
        // margin.
        return this.text == null ? 0 : (int) Math.ceil(this.paint.measureText(this.text)) + OUTLINE_WIDTH * 2;
    }

    public final int textHeight() {
        Paint.FontMetricsInt fm = this.paint.getFontMetricsInt();
        // Depends only on the font, so null text still reports the font's height plus 6; ascent is
        // negative, so the difference is positive.
        return fm.descent - fm.ascent + OUTLINE_WIDTH * 2;
    }

    /**
     * Shrinks the layout params to the size of the text, so that a caller can then place the
     * label by its real width and height.
     */
    public final void updateLayout() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = textWidth();
            params.height = textHeight();
            setLayoutParams(params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps this size under UNSPECIFIED, caps it under AT_MOST and takes the
        // parent's size under EXACTLY.
        setMeasuredDimension(resolveSize(textWidth(), widthMeasureSpec), resolveSize(textHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.text == null) {
            return;
        }
        // box and placed are reused fields, so drawing allocates no Rect.
        this.box.set(0, 0, getWidth(), getHeight());
        Gravity.apply(this.gravity, textWidth(), textHeight(), this.box, this.placed);
        float x = this.placed.left + OUTLINE_WIDTH;
        float y = this.placed.top + OUTLINE_WIDTH - this.paint.getFontMetricsInt().ascent;
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(OUTLINE_WIDTH);
        this.paint.setColor(this.outlineColor);
        canvas.drawText(this.text, x, y, this.paint);
        // The fill is drawn last, over the stroke, so the outline shows only where the stroke
        // reaches past the glyphs.
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(0);
        this.paint.setColor(this.textColor);
        canvas.drawText(this.text, x, y, this.paint);
    }
}
