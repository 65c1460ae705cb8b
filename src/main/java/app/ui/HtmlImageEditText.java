/*
 * An EditText whose draw and measure overrides defer entirely to the platform; it only adds a way
 * to append an inline drawable resource as an HTML img span.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.text.Spanned;
import android.widget.EditText;

// ════════════════════════════════════════════════════════════════
//  HtmlImageEditText — EditText subclass
//  Override: onDraw(Canvas), onMeasure(int,int)
// ════════════════════════════════════════════════════════════════

public final class HtmlImageEditText extends EditText {

    public HtmlImageEditText(Context ctx) { super(ctx); }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    /** Appends an HTML &lt;img&gt; span to the editable text. */
    public final void appendImage(int drawableResId) {
        // Html.fromHtml hands each img src string to this getter, which is built around this view,
        // to obtain the span's drawable.
        ResourceImageGetter imageGetter = new ResourceImageGetter(this);
        // The resource id travels as decimal text in the src attribute, e.g. id 42 gives <img
        // src='42'/>, and that text is what the getter receives.
        String html = "<img src='" + drawableResId + "'/>";
        Spanned spanned = Html.fromHtml(html, imageGetter, null);
        append(spanned);
    }
}
