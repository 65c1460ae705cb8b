/*
 * Reports itself as focused at all times, letting TextView features that only run while focused,
 * like marquee scrolling of a single-line text, keep running without real input focus.
 */
package caltetec.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** TextView that always reports itself as focused. */
public class ScrollForeverTextView extends TextView
{

    public ScrollForeverTextView(final Context context)
    {
        super(context);
    }

    public ScrollForeverTextView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ScrollForeverTextView(final Context context, final AttributeSet attrs, final int defaultStyle)
    {
        super(context, attrs, defaultStyle);
    }

    @Override
    public final boolean isFocused()
    {
        return true;
    }

    /**
     * Set up the same way as the context-only constructor, with default attributes and style.
     */
    public ScrollForeverTextView(final Context context, final int i)
    {
        super(context);
    }

}
