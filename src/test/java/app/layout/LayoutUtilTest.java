package app.layout;

import static org.junit.Assert.assertEquals;

import app.util.StringUtil;

import org.junit.Test;

/**
 * The screens lay out on a 320-unit-wide design: these are the rules that turn design units into
 * pixels (here on a 640-pixel-wide screen, 2 pixels per unit) and that build their texts.
 */
public class LayoutUtilTest {
    private static final short WIDTH = 640;

    @Test
    public void designUnitsScaleWithTheScreenWidth() {
        // 48 units below a 20-pixel top inset.
        assertEquals(116, LayoutUtil.addScaled(WIDTH, 48, 320, 20));
        // The bottom band: 195 units measured up from a 1280-pixel-high screen.
        assertEquals(890, LayoutUtil.scaleFromBottom(WIDTH, 195, 320, 1280));
        // A 40-pixel text centred in a 70-unit button starts 50 pixels in.
        assertEquals(50, LayoutUtil.alignCenter(WIDTH, 70, 320, 40, 2));
        // A design position moved by 19 units, then scaled: (100 + 19) * 2.
        assertEquals(238, LayoutUtil.scaleRight(100, 19, WIDTH, 320));
        // One name, two forms: a screen-width first argument measures back from the last one, a
        // screen-width third argument scales a moved design position.
        assertEquals(292, LayoutUtil.scaleX(WIDTH, 4, 320, 300));
        assertEquals(238, LayoutUtil.scaleX(100, 19, WIDTH, 320));
        // Integer division drops the fraction: 3 units at width 480 are 4 pixels, not 4.5.
        assertEquals(4, LayoutUtil.addScaled((short) 480, 3, 320, 0));
    }

    @Test
    public void percentagesApplyToTheBase() {
        // A 20% bonus on 50.
        assertEquals(60, LayoutUtil.scalePercent(20, 100, 50, 100));
        // Restoring 10% of a 300 maximum to 50.
        assertEquals(80, LayoutUtil.percentOfMax(10, 300, 100, 50));
    }

    @Test
    public void textsAreBuiltInTheOrderTheScreensShowThem() {
        assertEquals("Gold 1500k", LayoutUtil.formatKilo(1500000, 1000, "k", new StringBuilder("Gold ")));
        assertEquals("<b>Title</b>", LayoutUtil.appendAll(new StringBuilder("<b>"), "Title", "</b>"));
        assertEquals("Lv 5 (x2)", StringUtil.concat("Lv 5", " (").append("x2").append(")").toString());
        assertEquals("<b>Name</b>", StringUtil.concat("<b>", "Name", "</b>"));
    }
}
