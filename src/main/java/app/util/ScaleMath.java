/*
 * Finds where a block starts when it is measured back from base by a scaled design-unit distance
 * and then by its own size; the scaled part truncates toward zero.
 */
package app.util;

/**
 * Screen arithmetic on the 320-unit design width, as LayoutUtil's helpers do it.
 */
public final class ScaleMath {

    /**
     * Where a block of the given size starts when it ends units design units before base: base -
     * value * units / design - size. Example: (640, 9, 320, 200, 50) gives 200 - 18 - 50 = 132.
     */
    public static int subtractScaled(int value, int units, int design, int base, int size) {
        return base - value * units / design - size;
    }
}
