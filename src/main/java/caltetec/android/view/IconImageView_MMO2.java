package caltetec.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * An item icon (its image set as the background) with the item count drawn in its lower right
 * corner when showCount is set and the count is above one; a marked icon gets a frame.
 */
@SuppressLint("AppCompatCustomView")
public class IconImageView_MMO2 extends ImageView {
    private final int count;
    private final boolean showCount;
    private final boolean marked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconImageView_MMO2(Context context, int count, boolean showCount, boolean marked) {
        super(context);
        this.count = count;
        this.showCount = showCount;
        this.marked = marked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (marked) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.YELLOW);
            // A 2-pixel stroke centred on a rectangle inset by 1 keeps the frame inside the view's
            // bounds.
            canvas.drawRect(1, 1, w - 1, h - 1, paint);
        }
        if (showCount && count > 1) {
            String text = String.valueOf(count);
            // The text height is a third of the view; at 48 pixels high that is 16, placed 2
            // pixels from the right edge with its baseline 3 above the bottom.
            paint.setTextSize(h / 3f);
            float x = w - paint.measureText(text) - 2;
            float y = h - 3;
            // A 3-pixel black outline is drawn first and the white fill on top, so the number
            // stays readable on light or dark icons.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(Color.BLACK);
            canvas.drawText(text, x, y, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawText(text, x, y, paint);
        }
    }
}
