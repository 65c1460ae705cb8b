/*
 * A TextView whose isFocused always returns true, so focus-dependent TextView behaviour, such as
 * marquee scrolling, runs whether or not the view actually holds focus.
 */
package caltetec.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** TextView that always reports itself as focused. */
public class MarqueeTextView extends TextView
{

    public MarqueeTextView(final Context context)
    {
        super(context);
    }

    public MarqueeTextView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MarqueeTextView(final Context context, final AttributeSet attrs, final int defaultStyle)
    {
        super(context, attrs, defaultStyle);
    }

    @Override
    public final boolean isFocused()
    {
        return true;
    }

    /**
     * Builds the view exactly like the single-argument constructor, with default attributes and
     * style.
     */
    public MarqueeTextView(final Context context, final int i)
    {
        super(context);
    }

}
