/*
 * Draws text with a black 6-pixel outline by painting it twice through the TextView's own paint,
 * first stroked in black and then filled in the color given at construction.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

public final class OutlinedTextView extends TextView {
    public final int textColor;
    public final int outlineColor = Color.BLACK;
    public final float strokeWidth = 6.0f;
    
    public OutlinedTextView(Context ctx, int color) {
        super(ctx);
        textColor = color;
    }

    // Draws the text twice: a stroked outline first, then the filled text on top.
    @Override
    public final void onDraw(Canvas canvas) {
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(strokeWidth);
        setTextColor(outlineColor);
        super.onDraw(canvas);
        
        // Fill must be restored before the second pass, or that pass would only stroke over the
        // outline and leave the text without a filled body.
        getPaint().setStyle(Paint.Style.FILL);
        setTextColor(textColor);
        super.onDraw(canvas);
    }
}
