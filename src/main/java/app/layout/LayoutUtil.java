/*
 * Gathers one-line static helpers that many screens call under different names. They cover integer
 * layout formulas on the 320-unit design, string assembly from resource ids into caller-owned
 * builders, text width measuring, state-list drawables and image views built from drawable ids,
 * and queuing a command before asking GameState to send it. Aliases either forward to one shared
 * private body or repeat the same expression, so changing a formula means changing every copy in
 * its group. Several names are overloaded across groups with different parameter lists, so the
 * argument types at the call site decide which formula runs. Nothing here keeps state between
 * calls.
 */
package app.layout;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import app.game.Command;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.Inventory;
import app.game.ScreenMetrics;
import app.game.UnitStats;

/**
 * Static helpers the screens share for laying out on the 320-unit design (lengths scale by
 * screen width / 320 with integer division), for state drawables and image views built from
 * drawable ids, and for texts built from string ids. The screens call one helper under many
 * names; each group below shares one rule.
 */
public abstract class LayoutUtil {

    // value * units / design (+ or -) offset: the offset is a position (a top inset, a row's y) that the
    // scaled length is added to. Example: (640, 48, 320, 20) gives 96 + 20 = 116.
    public static int addScaled(int value, int units, int design, int offset) {
        // Multiplying before dividing keeps precision, and the quotient is truncated toward zero:
        // (480, 13, 320, 0) gives 6240 / 320 = 19, not 19.5.
        return value * units / design + offset;
    }
    public static int combinePercent(int value, int units, int design, int offset) {
        // A design of 0 throws ArithmeticException from the integer division.
        return value * units / design + offset;
    }
    public static int percentOfMax(int value, int units, int design, int offset) {
        // The product is an int and can overflow: value 100000 times units 30000 already exceeds
        // Integer.MAX_VALUE before the division.
        return value * units / design + offset;
    }
    public static int scaleAdd(int value, int units, int design, int offset) {
        // A negative offset moves back: (320, 50, 320, -10) gives 40.
        return value * units / design + offset;
    }
    public static int scaleAndAdd(int value, int units, int design, int offset) {
        // With a negative value the product is truncated toward zero: (-7, 10, 320, 0) gives -70 /
        // 320 = 0, not -1.
        return value * units / design + offset;
    }
    public static int scaleAndOffset(int value, int units, int design, int offset) {
        // Example: (360, 20, 320, 8) gives 7200 / 320 = 22, plus 8 = 30.
        return value * units / design + offset;
    }
    public static int scaleDelta(int value, int units, int design, int offset) {
        return value * units / design + offset;
    }
    public static int scaleFrom(int value, int units, int design, int offset) {
        // units equal to design returns value unchanged: (1080, 320, 320, 0) gives 1080.
        return value * units / design + offset;
    }
    public static int scaleFromOffset(int value, int units, int design, int offset) {
        return value * units / design + offset;
    }
    public static int scaleOffset(int value, int units, int design, int offset) {
        // This four-int scaleOffset adds the offset; the scaleOffset with a short third argument
        // sums position and units before scaling.
        return value * units / design + offset;
    }
    public static int scalePos(int value, int units, int design, int offset) {
        return value * units / design + offset;
    }
    public static int scalePosition(int value, int units, int design, int offset) {
        return value * units / design + offset;
    }
    public static int scaleTop(int value, int units, int design, int offset) {
        return value * units / design + offset;
    }
    public static int scaleWithInset(int value, int units, int design, int offset) {
        // An offset of 0 makes this a plain scale: (480, 100, 320, 0) gives 150.
        return value * units / design + offset;
    }
    public static int scaleWithOffset(int value, int units, int design, int offset) {
        return value * units / design + offset;
    }
    public static int scaleY(int value, int units, int design, int offset) {
        // Example on a 480-wide screen: 480 * 100 / 320 = 150, plus a top inset of 12, gives 162.
        return value * units / design + offset;
    }
    public static int scaleYFrom(int value, int units, int design, int offset) {
        return value * units / design + offset;
    }
    public static int scaledFrom(int value, int units, int design, int offset) {
        return value * units / design + offset;
    }
    public static int scaledOffset(int value, int units, int design, int offset) {
        // value and units only meet in their product, so swapping the first two arguments never
        // changes the result.
        return value * units / design + offset;
    }
    public static int scaledWithOffset(int value, int units, int design, int offset) {
        return value * units / design + offset;
    }
    public static int scaledX(int value, int units, int design, int offset) {
        return value * units / design + offset;
    }
    public static int scaledY(int value, int units, int design, int offset) {
        // Example at 720 wide: (720, 300, 320, 0) gives 675.
        return value * units / design + offset;
    }
    public static int sp(int value, int units, int design, int offset) {
        // The same scaled-plus-offset sum as the rest of this group; no other scaling factor
        // enters.
        return value * units / design + offset;
    }

    // base - value * units / design: measured back from an end (the screen height or width, a centre
    // line, a box's size). Example: (320, 195, 320, 480) gives 480 - 195 = 285.
    public static int computeCount(int value, int units, int design, int base) {
        // Truncation happens before the subtraction, so the result rounds up rather than down:
        // (480, 13, 320, 100) gives 100 - 19 = 81, where the exact value is 80.5.
        return base - value * units / design;
    }
    public static int computeOffset(int value, int units, int design, int base) {
        // The four-int computeOffset subtracts from base; with a short third argument the
        // position-sum computeOffset runs instead.
        return base - value * units / design;
    }
    public static int computeX(int value, int units, int design, int base) {
        // The result goes negative when the scaled length exceeds base: (320, 50, 320, 30) gives
        // -20.
        return base - value * units / design;
    }
    /**
     * The one member of this group that adds instead of subtracting: (320, 20, 320, 40) gives 60,
     * where computeX would give 20.
     */
    public static int computeY(int value, int units, int design, int base) {
        // down from base (ShopView's header rows below the top inset)
        return base + value * units / design;
    }
    public static int fromBottom(int value, int units, int design, int base) {
        // Example on an 800-high screen: (480, 60, 320, 800) gives 800 - 90 = 710.
        return base - value * units / design;
    }
    public static int minusScaled(int value, int units, int design, int base) {
        return base - value * units / design;
    }
    public static int offsetFromEnd(int value, int units, int design, int base) {
        // Subtracting from a base of 0 negates: (320, 40, 320, 0) gives -40.
        return base - value * units / design;
    }
    public static int scale(int value, int units, int design, int base) {
        // Subtracts from base like its neighbours; the bare scaled length comes from the adding
        // group with an offset of 0.
        return base - value * units / design;
    }
    public static int scaleBase(int value, int units, int design, int base) {
        // base need not be a screen size; any end point works. A centre line at 240 minus 30 units
        // at 480 wide gives 240 - 45 = 195.
        return base - value * units / design;
    }
    public static int scaleBottom(int value, int units, int design, int base) {
        return base - value * units / design;
    }
    public static int scaleExtent(int value, int units, int design, int base) {
        return base - value * units / design;
    }
    public static int scaleFromBottom(int value, int units, int design, int base) {
        // Exact when value * units divides evenly: (640, 25, 320, 960) gives 960 - 50 = 910.
        return base - value * units / design;
    }
    public static int scaleFromEnd(int value, int units, int design, int base) {
        return base - value * units / design;
    }
    public static int scaleHeight(int value, int units, int design, int base) {
        // With four arguments this subtracts; the five-argument scaleHeight below centres a
        // baseline instead.
        return base - value * units / design;
    }
    public static int scaleSize(int value, int units, int design, int base) {
        // The five-argument scaleSize below centres text instead of subtracting.
        return base - value * units / design;
    }
    public static int scaleSpan(int value, int units, int design, int base) {
        // Four ints pick this subtracting form; a short third argument picks the position-sum
        // scaleSpan.
        return base - value * units / design;
    }
    public static int scaleSub(int value, int units, int design, int base) {
        return base - value * units / design;
    }
    public static int scaleSubtract(int value, int units, int design, int base) {
        return base - value * units / design;
    }
    public static int scaleSubtractFromHeight(int value, int units, int design, int base) {
        return base - value * units / design;
    }
    public static int scaleValue(int value, int units, int design, int base) {
        return base - value * units / design;
    }
    public static int scaleX(int value, int units, int design, int base) {
        // Four int arguments pick this subtracting form; a short third argument picks the
        // position-sum scaleX further down.
        return base - value * units / design;
    }
    public static int scaleXRight(int value, int units, int design, int base) {
        return base - value * units / design;
    }
    public static int scaleYFromBottom(int value, int units, int design, int base) {
        return base - value * units / design;
    }
    public static int scaled(int value, int units, int design, int base) {
        return base - value * units / design;
    }
    public static int scaledBottom(int value, int units, int design, int base) {
        return base - value * units / design;
    }
    public static int scaledDiff(int value, int units, int design, int base) {
        return base - value * units / design;
    }
    public static int scaledDifference(int value, int units, int design, int base) {
        return base - value * units / design;
    }
    public static int scaledHeight(int value, int units, int design, int base) {
        // A height measured up from base: (480, 80, 320, 400) gives 280.
        return base - value * units / design;
    }
    public static int scaledInset(int value, int units, int design, int base) {
        return base - value * units / design;
    }
    public static int scaledRemainder(int value, int units, int design, int base) {
        return base - value * units / design;
    }
    public static int scaledSpan(int value, int units, int design, int base) {
        return base - value * units / design;
    }
    public static int scaledWidth(int value, int units, int design, int base) {
        // Example: (360, 40, 320, 360) gives 360 - 45 = 315.
        return base - value * units / design;
    }
    public static int subtractScaled(int value, int units, int design, int base) {
        return base - value * units / design;
    }
    public static int topFor(int value, int units, int design, int base) {
        return base - value * units / design;
    }

    // (value * units / design - size) / parts: where a text of the given size starts when centred in a
    // box of units design units (parts is 2). Example: (640, 70, 320, 40, 2) gives (140 - 40) / 2 = 50.
    public static int alignCenter(int value, int units, int design, int size, int parts) {
        // Truncation happens twice, after the scaling and after the halving: (320, 45, 320, 20, 2)
        // gives (45 - 20) / 2 = 12.
        return (value * units / design - size) / parts;
    }
    public static int alignMiddle(int value, int units, int design, int size, int parts) {
        return (value * units / design - size) / parts;
    }
    public static int centerHorizontal(int value, int units, int design, int size, int parts) {
        // The result is negative when size is larger than the scaled box: (320, 10, 320, 30, 2)
        // gives -10.
        return (value * units / design - size) / parts;
    }
    public static int centerIn(int value, int units, int design, int size, int parts) {
        return (value * units / design - size) / parts;
    }
    public static int centerInHeight(int value, int units, int design, int size, int parts) {
        return (value * units / design - size) / parts;
    }
    public static int centerInWidth(int value, int units, int design, int size, int parts) {
        // Example on 480 wide: (480, 100, 320, 60, 2) gives (150 - 60) / 2 = 45.
        return (value * units / design - size) / parts;
    }
    public static int centerOffset(int value, int units, int design, int size, int parts) {
        return (value * units / design - size) / parts;
    }
    public static int centerVertical(int value, int units, int design, int size, int parts) {
        // A parts value other than 2 places the text at that fraction of the spare room; parts 3
        // gives a third of it.
        return (value * units / design - size) / parts;
    }
    public static int centeredX(int value, int units, int design, int size, int parts) {
        return (value * units / design - size) / parts;
    }
    public static int centeredY(int value, int units, int design, int size, int parts) {
        // A parts value of 0 throws ArithmeticException, like a design of 0.
        return (value * units / design - size) / parts;
    }
    public static int scaleBaseline(int value, int units, int design, int size, int parts) {
        return (value * units / design - size) / parts;
    }
    public static int scaleCenterX(int value, int units, int design, int size, int parts) {
        return (value * units / design - size) / parts;
    }
    public static int scaleCenterY(int value, int units, int design, int size, int parts) {
        return (value * units / design - size) / parts;
    }
    public static int scaleCentered(int value, int units, int design, int size, int parts) {
        return (value * units / design - size) / parts;
    }
    /** The baseline (drawText's y) of text size high, centred in a box of the scaled height. */
    public static int scaleHeight(int value, int units, int design, int size, int parts) {
        // Adding size moves the point from the text's top to its baseline: (640, 40, 320, 30, 2)
        // gives (80 + 30) / 2 = 55, while scaleSize with the same arguments gives 25.
        return (value * units / design + size) / parts;
    }
    public static int scaleSize(int value, int units, int design, int size, int parts) {
        return (value * units / design - size) / parts;
    }
    public static int scaledBoxHeight(int value, int units, int design, int size, int parts) {
        // The same centring as alignCenter; only scaleHeight and scaledCenterY in this group add
        // size instead of subtracting it.
        return (value * units / design - size) / parts;
    }
    public static int scaledBoxWidth(int value, int units, int design, int size, int parts) {
        return (value * units / design - size) / parts;
    }
    public static int scaledCenterX(int value, int units, int design, int size, int parts) {
        return (value * units / design - size) / parts;
    }
    /** The baseline (drawText's y) of text size high, centred in a box of the scaled height. */
    public static int scaledCenterY(int value, int units, int design, int size, int parts) {
        // The result exceeds scaledCenterX's by size, up to one from truncation: a box of 80 and a
        // size of 30 give 55 against 25.
        return (value * units / design + size) / parts;
    }

    // (position + units) * scale / design: a design-unit position moved by units, then scaled (the
    // short third argument is the screen scale). Example: (100, 19, 640, 320) gives 119 * 2 = 238.
    public static int computeOffset(int position, int units, short scale, int design) {
        // Chosen over the four-int computeOffset when the third argument is a short, because Java
        // prefers the more specific short parameter; a short variable therefore selects this sum.
        return (position + units) * scale / design;
    }
    public static int offsetFrom(int position, int units, short scale, int design) {
        return (position + units) * scale / design;
    }
    public static int scaleOffset(int position, int units, short scale, int design) {
        // A short third argument picks this scaleOffset; an int one picks the adding form above.
        return (position + units) * scale / design;
    }
    public static int scaleRight(int position, int units, short scale, int design) {
        return (position + units) * scale / design;
    }
    public static int scaleSpan(int position, int units, short scale, int design) {
        // Negative units move left before scaling: (20, -30, 640, 320) gives -20.
        return (position + units) * scale / design;
    }
    public static int scaleSum(int position, int units, short scale, int design) {
        return (position + units) * scale / design;
    }
    public static int scaleX(int position, int units, short scale, int design) {
        // Adding before scaling moves by units in design units, not pixels: (20, 10, 480, 320)
        // gives 30 * 480 / 320 = 45.
        return (position + units) * scale / design;
    }
    public static int scaledPosition(int position, int units, short scale, int design) {
        return (position + units) * scale / design;
    }
    public static int scaledSum(int position, int units, short scale, int design) {
        return (position + units) * scale / design;
    }

    /** (level + 100) * base / 100: base raised by level percent. Example: (20, 100, 50, 100) gives 60. */
    public static int scalePercent(int percent, int hundred, int base, int divisor) {
        // A negative percent lowers base: (-30, 100, 50, 100) gives 70 * 50 / 100 = 35.
        return (percent + hundred) * base / divisor;
    }

    /**
     * value plus the scene's effect power of that kind, taken through stats.applyPercent as the
     * equipment's values are (so it grows or shrinks with scalePermille in state four only; getStat
     * codes -17 and -18 do the same inline). Example: value 5, scene power 10, outside state four
     * gives 15.
     */
    public static int applySceneBonus(Inventory scene, byte kind, UnitStats stats, int value) {
        // value is added after the percent step, so it is never scaled itself.
        return stats.applyPercent(scene.sumEffectValue(kind)) + value;
    }

    // ---- texts from string ids ----

    /** The string resId followed by suffix, appended to sb; returns all of sb's text. */
    private static String resThen(int resId, String suffix, StringBuilder sb) {
        // StringBuilder.append writes "null" for a null suffix, and sb keeps everything appended,
        // so reusing sb carries earlier text into the next result.
        return sb.append(GameStateHelper.getResString(resId)).append(suffix).toString();
    }

    /**
     * Example: sb holding "HP ", a string "max" and the suffix ":" give "HP max:".
     */
    public static String appendLabel(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    public static String appendRes(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    public static String appendResAndString(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    public static String appendResAndText(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    public static String appendResLabel(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    /**
     * Also overloaded: (int, StringBuilder) drops the suffix, and (StringBuilder, short, int)
     * writes a number before the string.
     */
    public static String appendResString(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    public static String appendResStringTo(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    public static String formatResString(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    public static String appendResText(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    public static String appendResWith(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    public static String appendResWithSuffix(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    /**
     * One of three appendResource overloads: this one takes the suffix, the (int, StringBuilder)
     * one appends none, and the (StringBuilder, int, int) one puts a number first.
     */
    public static String appendResource(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    public static String appendResourceLabel(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    public static String appendString(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    /**
     * With an empty sb the result is just the string and the suffix: "Gold" and ": " give "Gold:
     * ".
     */
    public static String appendText(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    public static String buildLabel(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    public static String formatString(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    public static String formatStringRes(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    public static String formatWrapped(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    public static String joinResource(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }
    /**
     * The string always goes after whatever sb already holds, never before it.
     */
    public static String wrapWithResString(int resId, String suffix, StringBuilder sb) { return resThen(resId, suffix, sb); }

    /** The string resId appended to sb; returns all of sb's text. Example: "30" and "s" give "30s". */
    public static String resourceWith(int resId, StringBuilder sb) { return resThen(resId, "", sb); }
    public static String appendResource(int resId, StringBuilder sb) { return resThen(resId, "", sb); }
    public static String buildFormat(int resId, StringBuilder sb) { return resThen(resId, "", sb); }
    public static String finishWithText(int resId, StringBuilder sb) { return resThen(resId, "", sb); }
    public static String formatRes(int resId, StringBuilder sb) { return resThen(resId, "", sb); }
    public static String formatResString(int resId, StringBuilder sb) { return resThen(resId, "", sb); }
    public static String appendResString(int resId, StringBuilder sb) { return resThen(resId, "", sb); }
    public static String formatString(int resId, StringBuilder sb) { return resThen(resId, "", sb); }
    /**
     * No formatting or number conversion takes place; the string is appended as it is.
     */
    public static String formatStat(int resId, StringBuilder sb) { return resThen(resId, "", sb); }

    /** The string resId followed by suffix, appended to sb; returns all of sb's text. */
    private static String resThen(int resId, StringBuffer sb, String suffix) {
        // StringBuffer's append is synchronized; otherwise this matches the StringBuilder version,
        // and the different parameter order keeps the two overload sets apart.
        return sb.append(GameStateHelper.getResString(resId)).append(suffix).toString();
    }

    /**
     * Picked over the StringBuilder appendLabel by the type and position of the builder argument.
     */
    public static String appendLabel(int resId, StringBuffer sb, String suffix) { return resThen(resId, sb, suffix); }
    public static String appendResLabel(int resId, StringBuffer sb, String suffix) { return resThen(resId, sb, suffix); }
    public static String appendResourceTo(int resId, StringBuffer sb, String suffix) { return resThen(resId, sb, suffix); }
    public static String appendString(int resId, StringBuffer sb, String suffix) { return resThen(resId, sb, suffix); }

    /** value and then the string resId (a unit), appended to sb. Example: "Lv" + 5 + "级". */
    private static String numberThenRes(StringBuilder sb, int value, int resId) {
        // The number is written with StringBuilder.append(int), so negatives keep their sign: -3
        // and "s" give "-3s".
        return sb.append(value).append(GameStateHelper.getResString(resId)).toString();
    }

    public static String appendNumberResource(StringBuilder sb, int value, int resId) { return numberThenRes(sb, value, resId); }
    public static String appendNumberWithRes(StringBuilder sb, int value, int resId) { return numberThenRes(sb, value, resId); }
    public static String appendResource(StringBuilder sb, int value, int resId) { return numberThenRes(sb, value, resId); }
    public static String appendResourceString(StringBuilder sb, int value, int resId) { return numberThenRes(sb, value, resId); }
    /**
     * The short widens to int, so it prints the same digits as the int overloads.
     */
    public static String appendResString(StringBuilder sb, short value, int resId) { return numberThenRes(sb, value, resId); }
    public static String withUnit(StringBuilder sb, int value, int resId) { return numberThenRes(sb, value, resId); }
    /**
     * An int second argument picks this form; a String one picks the two-string appendWithText
     * below.
     */
    public static String appendWithText(StringBuilder sb, int value, int resId) { return numberThenRes(sb, value, resId); }

    /** first and then second appended to sb; returns all of sb's text. */
    private static String both(StringBuilder sb, String first, String second) {
        // Null strings come out as "null" through StringBuilder.append.
        return sb.append(first).append(second).toString();
    }

    public static String appendAll(StringBuilder sb, String first, String second) { return both(sb, first, second); }
    public static String appendAndBuild(StringBuilder sb, String first, String second) { return both(sb, first, second); }
    public static String appendPair(StringBuilder sb, String first, String second) { return both(sb, first, second); }
    public static String appendStrings(StringBuilder sb, String first, String second) { return both(sb, first, second); }
    public static String appendToString(StringBuilder sb, String first, String second) { return both(sb, first, second); }
    public static String appendWithText(StringBuilder sb, String first, String second) { return both(sb, first, second); }
    public static String concat(StringBuilder sb, String first, String second) { return both(sb, first, second); }
    /**
     * The int is turned into text first, so (sb, 12, " pts") gives sb's text plus "12 pts".
     */
    public static String concat(StringBuilder sb, int first, String second) { return both(sb, String.valueOf(first), second); }
    /**
     * No separator goes between first and second: "a" and "b" give "ab".
     */
    public static String joinParts(StringBuilder sb, String first, String second) { return both(sb, first, second); }

    /** A request's parameters in order, appended to sb. */
    public static String appendParams(StringBuilder sb, int first, String second, int third, String fourth) {
        // The separators come from the caller's strings: (empty sb, 12, ",", 40, ";") gives
        // "12,40;".
        return sb.append(first).append(second).append(third).append(fourth).toString();
    }

    /** A new builder holding first, second and third. */
    public static StringBuilder builderOf(String first, String second, String third) {
        // The StringBuilder constructor throws NullPointerException for a null first; a null
        // second or third becomes "null".
        return new StringBuilder(first).append(second).append(third);
    }

    /** Shows text on view and starts a new builder with start, for the next text. */
    private static StringBuilder showThenStart(TextView view, String text, String start) {
        // The new builder ignores any earlier builder, so the text must be complete when it is
        // passed in.
        view.setText(text);
        return new StringBuilder(start);
    }

    /**
     * Unlike the other concat overloads, this returns a builder and shows text on view instead of
     * returning it.
     */
    public static StringBuilder concat(TextView view, String text, String start) { return showThenStart(view, text, start); }
    public static StringBuilder setTextAndBegin(TextView view, String text, String start) { return showThenStart(view, text, start); }
    public static StringBuilder setTextAndBuilder(TextView view, String text, String start) { return showThenStart(view, text, start); }
    public static StringBuilder setTextAndStart(TextView view, String text, String start) { return showThenStart(view, text, start); }

    /** Shows sb's text followed by value on view. */
    private static void showNumber(StringBuilder sb, int value, TextView view) {
        // sb keeps the number afterward: with sb "x" and value 5, two calls show "x5" and then
        // "x55".
        view.setText(sb.append(value).toString());
    }

    public static void appendAndSet(StringBuilder sb, int value, TextView view) { showNumber(sb, value, view); }
    public static void appendAndSetText(StringBuilder sb, int value, TextView view) { showNumber(sb, value, view); }
    public static void appendIntAndSetText(StringBuilder sb, int value, TextView view) { showNumber(sb, value, view); }
    public static void formatAndSet(StringBuilder sb, int value, TextView view) { showNumber(sb, value, view); }
    public static void setAppendedText(StringBuilder sb, int value, TextView view) { showNumber(sb, value, view); }
    public static void setNumberText(StringBuilder sb, int value, TextView view) { showNumber(sb, value, view); }

    /**
     * value in units of divisor with the unit's letter, appended to sb: the short form of a large
     * amount. Example: (1500000, 1000, "k") gives "1500k".
     */
    private static String inUnits(int value, int divisor, String unit, StringBuilder sb) {
        // Integer division truncates, so (1999, 1000, "k") gives "1k"; a divisor of 0 throws
        // ArithmeticException.
        return sb.append(value / divisor).append(unit).toString();
    }

    public static String abbreviate(int value, int divisor, String unit, StringBuilder sb) { return inUnits(value, divisor, unit, sb); }
    public static String dividedText(int value, int divisor, String unit, StringBuilder sb) { return inUnits(value, divisor, unit, sb); }
    public static String formatCompact(int value, int divisor, String unit, StringBuilder sb) { return inUnits(value, divisor, unit, sb); }
    public static String formatCount(int value, int divisor, String unit, StringBuilder sb) { return inUnits(value, divisor, unit, sb); }
    public static String formatKilo(int value, int divisor, String unit, StringBuilder sb) { return inUnits(value, divisor, unit, sb); }
    public static String formatScaled(int value, int divisor, String unit, StringBuilder sb) { return inUnits(value, divisor, unit, sb); }
    public static String formatThousands(int value, int divisor, String unit, StringBuilder sb) { return inUnits(value, divisor, unit, sb); }
    public static String formatUnit(int value, int divisor, String unit, StringBuilder sb) { return inUnits(value, divisor, unit, sb); }
    /**
     * Nothing compares value with divisor: (500, 1000, "k") gives "0k".
     */
    public static String shortNumber(int value, int divisor, String unit, StringBuilder sb) { return inUnits(value, divisor, unit, sb); }

    /** The value of stat statId of unit, appended to sb. */
    public static String statText(UnitStats unit, byte statId, StringBuilder sb) {
        // Whatever getStat returns is appended in StringBuilder's text form, and sb keeps it
        // afterward.
        return sb.append(unit.getStat(statId)).toString();
    }

    public static String appendStat(UnitStats unit, byte statId, StringBuilder sb) {
        return statText(unit, statId, sb);
    }

    // ---- text measures ----

    /** Width in pixels of the string resId at text size size, set on paint first. */
    private static int resWidth(Paint paint, float size, int resId, Paint measure) {
        // paint's size is set before the width is taken from measure; passing the same Paint for
        // both makes the width follow size.
        paint.setTextSize(size);
        return ScreenMetrics.getTextWidth(GameStateHelper.getResString(resId), measure);
    }

    public static int measureLabel(Paint paint, int size, int resId, Paint measure) { return resWidth(paint, size, resId, measure); }
    public static int measureResText(Paint paint, int size, int resId, Paint measure) { return resWidth(paint, size, resId, measure); }
    public static int measureText(Paint paint, int size, int resId, Paint measure) { return resWidth(paint, size, resId, measure); }
    public static int measureTextSize(Paint paint, int size, int resId, Paint measure) { return resWidth(paint, size, resId, measure); }
    /**
     * The only overload taking a float size; the int ones widen to float on the way in.
     */
    public static int measureTextWidth(Paint paint, float size, int resId, Paint measure) { return resWidth(paint, size, resId, measure); }
    public static int measureWidth(Paint paint, int size, int resId, Paint measure) { return resWidth(paint, size, resId, measure); }
    public static int stringWidth(Paint paint, int size, int resId, Paint measure) { return resWidth(paint, size, resId, measure); }
    public static int textWidth(Paint paint, int size, int resId, Paint measure) { return resWidth(paint, size, resId, measure); }

    // ---- state drawables: a drawable id shown for a set of view states ----

    /** Adds drawable drawableId to states for stateSet. */
    private static void add(Context context, int drawableId, StateListDrawable states, int[] stateSet) {
        // Each call loads a drawable from the resources afresh, so the same id added twice gives
        // two drawable objects.
        states.addState(stateSet, context.getResources().getDrawable(drawableId));
    }

    public static void addDrawableState(Context c, int id, StateListDrawable s, int[] set) { add(c, id, s, set); }
    public static void addState(Context c, int id, StateListDrawable s, int[] set) { add(c, id, s, set); }
    public static void addStateBackground(Context c, int id, StateListDrawable s, int[] set) { add(c, id, s, set); }
    public static void addStateDrawable(Context c, int id, StateListDrawable s, int[] set) { add(c, id, s, set); }
    public static void addStateFromId(Context c, int id, StateListDrawable s, int[] set) { add(c, id, s, set); }
    public static void addStateFromRes(Context c, int id, StateListDrawable s, int[] set) { add(c, id, s, set); }
    public static void addStateFromResource(Context c, int id, StateListDrawable s, int[] set) { add(c, id, s, set); }
    public static void addStateIcon(Context c, int id, StateListDrawable s, int[] set) { add(c, id, s, set); }
    public static void addStateResource(Context c, int id, StateListDrawable s, int[] set) { add(c, id, s, set); }
    /**
     * An empty state set matches every state, so one added with it hides any set added after it.
     */
    public static void applyStateDrawable(Context c, int id, StateListDrawable s, int[] set) { add(c, id, s, set); }

    /**
     * Adds drawable drawableId for stateSet and returns drawable nextId, for the caller's next
     * state. A StateListDrawable takes the first state set that matches, so the pressed state goes
     * in first and the plain one after it.
     */
    private static Drawable addThenLoad(Context context, int drawableId, StateListDrawable states, int[] stateSet,
            int nextId) {
        add(context, drawableId, states, stateSet);
        // The drawable for nextId is only loaded, not added; the caller still has to add it for a
        // state.
        return context.getResources().getDrawable(nextId);
    }

    public static Drawable addPressedState(Context c, int id, StateListDrawable s, int[] set, int next) { return addThenLoad(c, id, s, set, next); }
    public static Drawable addStateAndGetDrawable(Context c, int id, StateListDrawable s, int[] set, int next) { return addThenLoad(c, id, s, set, next); }
    public static Drawable addStateAndLoad(Context c, int id, StateListDrawable s, int[] set, int next) { return addThenLoad(c, id, s, set, next); }
    public static Drawable addStateDrawableAndGet(Context c, int id, StateListDrawable s, int[] set, int next) { return addThenLoad(c, id, s, set, next); }
    public static Drawable addStateDrawableRes(Context c, int id, StateListDrawable s, int[] set, int next) { return addThenLoad(c, id, s, set, next); }
    public static Drawable addStateWithId(Context c, int id, StateListDrawable s, int[] set, int next) { return addThenLoad(c, id, s, set, next); }
    public static Drawable buildStateDrawable(Context c, int id, StateListDrawable s, int[] set, int next) { return addThenLoad(c, id, s, set, next); }
    public static Drawable createStateDrawable(Context c, int id, StateListDrawable s, int[] set, int next) { return addThenLoad(c, id, s, set, next); }
    public static Drawable loadStateDrawable(Context c, int id, StateListDrawable s, int[] set, int next) { return addThenLoad(c, id, s, set, next); }
    public static Drawable pressedDrawable(Context c, int id, StateListDrawable s, int[] set, int next) { return addThenLoad(c, id, s, set, next); }
    public static Drawable stateDrawable(Context c, int id, StateListDrawable s, int[] set, int next) { return addThenLoad(c, id, s, set, next); }

    /** Adds drawable drawableId for stateSet and returns a new image view for the caller to dress. */
    private static ImageView addThenView(Context context, int drawableId, StateListDrawable states, int[] stateSet,
            Context viewContext) {
        add(context, drawableId, states, stateSet);
        // The new view gets neither the states nor a drawable; the caller sets them and adds the
        // view to a layout.
        return new ImageView(viewContext);
    }

    public static ImageView addStateAndCreateImage(Context c, int id, StateListDrawable s, int[] set, Context v) { return addThenView(c, id, s, set, v); }
    public static ImageView addStateAndCreateImageView(Context c, int id, StateListDrawable s, int[] set, Context v) { return addThenView(c, id, s, set, v); }
    public static ImageView addStateAndCreateView(Context c, int id, StateListDrawable s, int[] set, Context v) { return addThenView(c, id, s, set, v); }
    public static ImageView addStateDrawableView(Context c, int id, StateListDrawable s, int[] set, Context v) { return addThenView(c, id, s, set, v); }
    public static ImageView createIcon(Context c, int id, StateListDrawable s, int[] set, Context v) { return addThenView(c, id, s, set, v); }
    public static ImageView createStateImage(Context c, int id, StateListDrawable s, int[] set, Context v) { return addThenView(c, id, s, set, v); }
    public static ImageView createStateImageView(Context c, int id, StateListDrawable s, int[] set, Context v) { return addThenView(c, id, s, set, v); }
    public static ImageView loadImageView(Context c, int id, StateListDrawable s, int[] set, Context v) { return addThenView(c, id, s, set, v); }
    public static ImageView stateImageView(Context c, int id, StateListDrawable s, int[] set, Context v) { return addThenView(c, id, s, set, v); }

    /** Adds drawable for stateSet to states and returns a new button drawn with background. */
    public static Button createButton(StateListDrawable states, int[] stateSet, Drawable drawable, Context context,
            StateListDrawable background) {
        states.addState(stateSet, drawable);
        Button button = new Button(context);
        // Only background is set on the button; states gets drawable but reaches the button only
        // if the same StateListDrawable is also passed as background.
        button.setBackgroundDrawable(background);
        return button;
    }

    public static Button createStateButton(StateListDrawable states, int[] stateSet, Drawable drawable,
            Context context, StateListDrawable background) {
        return createButton(states, stateSet, drawable, context, background);
    }

    // ---- image views from drawable ids ----

    /** A new image view showing drawable drawableId. */
    public static ImageView createImageView(Context context, int drawableId) {
        ImageView view = new ImageView(context);
        // setImageResource draws the id as the view's content, whereas createBackgroundImage sets
        // it as the background.
        view.setImageResource(drawableId);
        return view;
    }

    /**
     * The two-argument createIcon makes a plain image view; the five-argument one adds a state and
     * returns an empty view.
     */
    public static ImageView createIcon(Context c, int id) { return createImageView(c, id); }
    public static ImageView loadImageView(Context c, int id) { return createImageView(c, id); }

    /** A new image view with drawable drawableId as its background, stretched over the whole view. */
    public static ImageView createBackgroundImage(Context context, int drawableId) {
        ImageView view = new ImageView(context);
        view.setBackgroundResource(drawableId);
        return view;
    }


    /** Adds view to layout at params and returns a new image view of drawable nextId, to be placed next. */
    public static ImageView addViewAndCreateImage(AbsoluteLayout layout, View view, AbsoluteLayout.LayoutParams params,
            Context context, int nextId) {
        // view is added before the next image is made; the returned view is not added anywhere
        // yet.
        layout.addView(view, params);
        return createImageView(context, nextId);
    }


    // ---- commands to the server ----

    /**
     * Queues command in buffer (Command.queue) and has the game state send the pending
     * commands of kind type, as the screens do by hand elsewhere.
     */
    public static void sendCommand(Vector buffer, Command command, boolean flag, byte type) {
        // Adding first means the new command is already queued when sendPending runs.
        buffer.addElement(command);
        // The argument order flips here: the helper takes flag then type, and sendPending takes
        // type then flag.
        GameState.sendPending(type, flag);
    }

    public static void addCommand(Vector b, Command c, boolean flag, byte type) { sendCommand(b, c, flag, type); }
    public static void dispatch(Vector b, Command c, boolean flag, byte type) { sendCommand(b, c, flag, type); }
    public static void enqueueCommand(Vector b, Command c, boolean flag, byte type) { sendCommand(b, c, flag, type); }
    public static void executeCommand(Vector b, Command c, boolean flag, byte type) { sendCommand(b, c, flag, type); }
    /**
     * Sends as well as queues: like every alias here, it calls sendPending right after adding.
     */
    public static void queueCommand(Vector b, Command c, boolean flag, byte type) { sendCommand(b, c, flag, type); }
}
