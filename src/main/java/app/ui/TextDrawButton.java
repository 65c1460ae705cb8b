/*
 * A Button that keeps an ordered list of text commands and paints each at its own position before
 * calling the button's normal onDraw. Entry text therefore lands above the background but below
 * the button's own label. Entries persist until clearEntries, and neither addEntry nor
 * clearEntries calls invalidate.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

import java.util.Vector;

import app.game.ScreenConst;

// ════════════════════════════════════════════════════════════════
//  TextDrawButton — overrides onDraw to render multiple text entries
//  with optional outline/shadow via ScreenConst.drawOutlinedText()
// ════════════════════════════════════════════════════════════════

public final class TextDrawButton extends Button {
    /**
     * Holds TextDrawCommand objects in insertion order, so later entries paint over earlier ones.
     */
    public final Vector entries;

    public TextDrawButton(Context ctx) {
        super(ctx);
        new StateListDrawable();
        entries = new Vector();
    }

    /** Adds a text entry to be drawn during onDraw. */
    public final void addEntry(int x, int y, String text, int shadowColor,
                        int shadowX, int shadowY, int textSize, boolean outlined) {
        TextDrawCommand cmd = new TextDrawCommand();
        cmd.x = x;
        cmd.y = y;
        cmd.text = text;
        cmd.shadowColor = shadowColor;
        cmd.shadowX = shadowX;
        cmd.shadowY = shadowY;
        cmd.textSize = textSize;
        cmd.outlined = outlined;
        entries.add(cmd);
    }

    /** Clears all text entries. */
    public final void clearEntries() {
        entries.removeAllElements();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (entries.size() > 0) {
            int i = 0;
            while (i < entries.size()) {
                TextDrawCommand cmd = (TextDrawCommand) entries.elementAt(i);
                // Null entries are skipped, and the remaining entries still draw.
                if (cmd != null) {
                    int cx = cmd.x;
                    int cy = cmd.y;
                    String text = cmd.text;
                    int shadowC = cmd.shadowColor;
                    int shadowX = cmd.shadowX;
                    int shadowY = cmd.shadowY;
                    int textSize = cmd.textSize;
                    boolean outlined = cmd.outlined;

                    // A new Paint per entry sets only the text size, so color and typeface stay at
                    // Paint's defaults.
                    Paint paint = new Paint();
                    paint.setTextSize(textSize);
                    // Outlined entries delegate to ScreenConst.drawOutlinedText with the shadow
                    // offsets and color. Plain entries ignore the shadow fields and draw
                    // anti-aliased, with y as the text baseline.
                    if (outlined) {
                        ScreenConst.drawOutlinedText(canvas,
                                shadowX, shadowY, text, cx, cy, paint, shadowC);
                    } else {
                        paint.setAntiAlias(true);
                        canvas.drawText(text, cx, cy, paint);
                    }
                }
                ++i;
            }
        }
        super.onDraw(canvas);
    }
}
