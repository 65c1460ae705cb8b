/*
 * Starts StringBuilders from one or two strings, joins strings, appends a resource string or a
 * scaled number to a caller's builder, and maps screen choices to switch cases. The appending
 * helpers change the builder they are given and return its whole text, so calling one twice on the
 * same builder adds the text twice.
 */
package app.util;

import app.game.GameStateHelper;

/**
 * String building helpers the screens share. Most start a builder from one or two strings so that
 * the caller can go on appending; the screens call them under several names.
 */
public abstract class StringUtil {

    /** A new builder holding text. */
    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    /**
     * Aliases of builderOf; each call makes a fresh builder.
     */
    public static StringBuilder newBuilder(String text) { return builderOf(text); }
    public static StringBuilder startBuilder(String text) { return builderOf(text); }

    /** A new builder holding first followed by second. Example: ("abc", "(") holds "abc(". */
    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /**
     * Aliases of the two-string concat, each returning a fresh builder.
     */
    public static StringBuilder newBuilder(String first, String second) { return concat(first, second); }
    public static StringBuilder startBuilder(String first, String second) { return concat(first, second); }

    /** first, second and third as one string. Example: ("<b>", "Title", "</b>") gives "<b>Title</b>". */
    public static String concat(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    /** first followed by second. */
    public static String append(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }


    /** The string resId followed by suffix, appended to sb; returns all of sb's text. */
    public static String appendLabel(int resId, String suffix, StringBuilder sb) {
        // GameStateHelper.getResString supplies the text; with sb holding "Lv ", a resource
        // reading "up" and suffix "!", the result is "Lv up!".
        return sb.append(GameStateHelper.getResString(resId)).append(suffix).toString();
    }

    /** The string resId appended to sb (a unit after a number); returns all of sb's text. */
    public static String finishWithRes(int resId, StringBuilder sb) {
        return sb.append(GameStateHelper.getResString(resId)).toString();
    }

    /** value in units of divisor with the unit's letter, appended to sb. Example: (25000, 1000, "k") gives "25k". */
    public static String formatScaled(int value, int divisor, String unit, StringBuilder sb) {
        // Integer division drops the remainder, so 25999 with divisor 1000 still gives "25k"; a
        // divisor of 0 throws ArithmeticException.
        return sb.append(value / divisor).append(unit).toString();
    }

    /** value * units / design + offset: a scaled length placed after an offset. */
    public static int scaleAdd(int value, int units, int design, int offset) {
        // Example: (100, 720, 320, 5) gives 72000 / 320 = 225, plus 5 is 230.
        return value * units / design + offset;
    }

    /**
     * The case a choice selects: choices count from 1 and cases from 0 (InfoPopup: option 1, the
     * primary button, opens the item menu in case 0; option 3 the repair in case 2; option 4, the
     * secondary button, the tool in case 3).
     */
    public static int classifyResult(int which) {
        // A choice of 0 gives -1.
        return which - 1;
    }

    /** The case a screen state selects: states are numbered as the cases that handle them. */
    public static int ordinalOf(int state) {
        return state;
    }
}
