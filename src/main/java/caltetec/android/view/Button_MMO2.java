/*
 * Draws the normal button first. If setLabel has given a label, it then draws that text at its own
 * x and baseline with a separate paint, optionally outlined. relabel swaps only the text and keeps
 * the place, colors and size from the last setLabel.
 */
package caltetec.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.Button;

/**
 * A button that can carry a label drawn at a given place: the text, its baseline position, an
 * outline color (style 2 draws the outline) and a fill color, a size in pixels and bold.
 */
@SuppressLint("AppCompatCustomView")
public class Button_MMO2 extends Button {
    private String label;
    private int labelX;
    private int labelY;
    private int labelStyle;
    private int borderColor;
    private int labelColor;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Button_MMO2(Context context) {
        super(context);
    }

    public void setLabel(int x, int y, String text, int style, int borderColor, int textColor, int textSize, boolean bold) {
        this.label = text;
        this.labelX = x;
        this.labelY = y;
        this.labelStyle = style;
        // Both colors pass through BorderTextView.opaque, so a zero alpha becomes fully opaque.
        this.borderColor = BorderTextView.opaque(borderColor);
        this.labelColor = BorderTextView.opaque(textColor);
        labelPaint.setTextSize(textSize);
        labelPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // invalidate schedules a redraw so the new label appears.
        invalidate();
    }

    /** Shows another text in the label's place. */
    void relabel(String text) {
        this.label = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a label only the plain button is drawn.
        if (label == null) {
            return;
        }
        // Style 2 adds a 3-pixel stroked outline underneath; the fill pass below is drawn for
        // every style.
        if (labelStyle == 2) {
            labelPaint.setStyle(Paint.Style.STROKE);
            labelPaint.setStrokeWidth(3);
            labelPaint.setColor(borderColor);
            canvas.drawText(label, labelX, labelY, labelPaint);
        }
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(labelColor);
        canvas.drawText(label, labelX, labelY, labelPaint);
    }
}
