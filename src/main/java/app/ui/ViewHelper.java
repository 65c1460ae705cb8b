/*
 * Integer layout sums that scale a design-unit value by units / design and shift it, plus helpers
 * that add a view to an absolute layout and set a text view's resource string and colour. The
 * multiplication comes before the division, so results truncate toward zero, and they overflow
 * only once value times units leaves int range.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import app.game.ResUtil;

/**
 * Placement sums on the 320-unit design width, in the forms the screens call them, and two small
 * view helpers.
 */
public final class ViewHelper {
    /** value * units / design - offset: a scaled position moved back by offset pixels. */
    public static int scaledMinusOffset(int value, int units, int design, int offset) {
        // Example: (160, 720, 320, 10) gives 115200 / 320 = 360, less 10 is 350.
        return value * units / design - offset;
    }

    /**
     * base - value * units / design - size: measured back from an end and then by a size. With
     * (98, 720, 320, 720, 33) it gives 720 - 220 - 33 = 467, just left of a 98-unit panel at the
     * right edge.
     */
    public static int offsetFromEndMinus(int value, int units, int design, int base, int size) {
        return base - value * units / design - size;
    }

    /** The same sum: what is left of base below a scaled top and an inset. */
    public static int scaledSpan(int value, int units, int design, int base, int size) {
        return offsetFromEndMinus(value, units, design, base, size);
    }

    /** Adds view to layout at params and returns a new text view, to be placed next. */
    public static TextView addText(AbsoluteLayout layout, View view, AbsoluteLayout.LayoutParams params, Context context) {
        // The view is added first, and the text view returned is in no layout yet, so the caller
        // has to add it itself.
        layout.addView(view, params);
        return new TextView(context);
    }

    /** Shows string resource id in view, in color. */
    public static void setTextRes(int id, TextView view, int color) {
        view.setText(ResUtil.getResString(id));
        view.setTextColor(color);
    }
}
