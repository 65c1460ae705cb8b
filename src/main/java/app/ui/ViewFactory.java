/*
 * Static helpers that let the screens build and fill Android views, drawables and strings in one
 * call each. Several pair two steps: they add a given child or state drawable to a parent, then
 * return a new StateListDrawable, TextView or Drawable for the caller's next step, and the
 * returned object is never attached here. The rest do integer layout arithmetic, string
 * concatenation, text colouring, and a mapping from layout rule numbers to names.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import app.game.GameStateHelper;

/**
 * Declared abstract with only static members, so callers use it without creating an instance.
 */
public abstract class ViewFactory {

    /**
     * Integer division truncates before the offset is subtracted: (100, 3, 4, 5) gives 300/4 - 5 =
     * 70.
     */
    public static int scaleSubtract(int value, int multiplier, int divisor, int offset) {
        return (value * multiplier) / divisor - offset;
    }

    /**
     * The scaled value and the offset are both taken from base: (100, 3, 4, 200, 5) gives 200 - 75
     * - 5 = 120.
     */
    public static int scaleSubtractFrom(int value, int multiplier, int divisor, int base, int offset) {
        return base - (value * multiplier) / divisor - offset;
    }

    /**
     * Adds the first drawable to the list for stateSet, then loads the second separately and
     * returns it unadded, leaving the caller to place it.
     */
    public static Drawable addStateAndGetDrawable(
            BoardScreen activity,
            int stateDrawableId,
            StateListDrawable stateListDrawable,
            int[] stateSet,
            int normalDrawableId) {
        stateListDrawable.addState(stateSet, activity.getResources().getDrawable(stateDrawableId));
        return activity.getResources().getDrawable(normalDrawableId);
    }

    public static Drawable addStateAndGetDrawableFromView(
            SelectionScreen view,
            int stateDrawableId,
            StateListDrawable stateListDrawable,
            int[] stateSet,
            int normalDrawableId) {
        stateListDrawable.addState(stateSet, view.getResources().getDrawable(stateDrawableId));
        return view.getResources().getDrawable(normalDrawableId);
    }

    /**
     * The returned StateListDrawable is new and empty and has no link to the view just added.
     */
    public static StateListDrawable addViewAndCreateStateList(GameMenu menu, LabelView labelView, AbsoluteLayout.LayoutParams params) {
        menu.addView(labelView, params);
        return new StateListDrawable();
    }

    /**
     * Same two steps as the menu variant, with a keyboard panel as the parent.
     */
    public static StateListDrawable addViewToGroupAndCreateStateList(
            KeyboardPanel keyboardPanel, LabelView labelView, AbsoluteLayout.LayoutParams params) {
        keyboardPanel.addView(labelView, params);
        return new StateListDrawable();
    }

    public static ImageView createImageView(Context context, int resourceId) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resourceId);
        return imageView;
    }

    public static LinearLayout createLinearLayout(Context context, int backgroundResId, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundResource(backgroundResId);
        layout.setOrientation(orientation);
        return layout;
    }

    /**
     * The two flags only toggle scrollbar visibility; they do not change the scroll direction.
     */
    public static ScrollView createScrollView(Context context, boolean horizontalScrollEnabled, boolean verticalScrollEnabled) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(horizontalScrollEnabled);
        scrollView.setVerticalScrollBarEnabled(verticalScrollEnabled);
        return scrollView;
    }

    /**
     * The returned TextView is new and not attached to any layout.
     */
    public static TextView addImageAndCreateTextView(
            AbsoluteLayout layout, ImageView imageView, AbsoluteLayout.LayoutParams params, Context context) {
        layout.addView(imageView, params);
        return new TextView(context);
    }

    public static TextView addTextAndCreateTextView(
            AbsoluteLayout layout, TextView textView, AbsoluteLayout.LayoutParams params, Context context) {
        layout.addView(textView, params);
        return new TextView(context);
    }

    /**
     * The last argument is passed to setFontSize, while scale, width and height go to the
     * LabelView constructor.
     */
    public static LabelView createAndConfigureView(
            Context context, int scale, int width, int height, int offset) {
        LabelView labelView = new LabelView(context, scale, width, height);
        labelView.setFontSize(offset);
        return labelView;
    }

    /**
     * The string comes first despite the parameter order: (5, "x") gives "x5".
     */
    public static String concatIntAndString(int value, String str) {
        StringBuilder builder = new StringBuilder(str);
        builder.append(value);
        return builder.toString();
    }

    /**
     * Appends to the caller's builder, which keeps the growth, and returns its whole contents: a
     * builder holding "a" with (5, "b") gives "a5b".
     */
    public static String appendIntAndString(int value, String str, StringBuilder sb) {
        sb.append(value);
        sb.append(str);
        return sb.toString();
    }

    public static String buildMixedString(
            String str1, int num1, String str2, int num2) {
        // ("L", 1, "/", 2) gives "L1/2".
        StringBuilder result = new StringBuilder(str1);
        result.append(num1);
        result.append(str2);
        result.append(num2);
        return result.toString();
    }

    public static String concatThreeStrings(String str1, String str2, String str3) {
        return str1 + str2 + str3;
    }

    /**
     * The colour is a packed ARGB int, so its alpha byte decides opacity.
     */
    public static void setTextWithColor(int resId, TextView textView, int color) {
        textView.setText(GameStateHelper.getResString(resId));
        textView.setTextColor(color);
    }

    public static void setTextWithRgbColor(int resId, TextView textView, int redValue, int greenValue, int blueValue) {
        textView.setText(GameStateHelper.getResString(resId));
        // Color.rgb always gives an opaque colour; each channel is expected in 0..255.
        textView.setTextColor(Color.rgb(redValue, greenValue, blueValue));
    }

    public static void addStateDrawable(
            BoardScreen activity, int drawableId, StateListDrawable stateListDrawable, int[] stateSet) {
        stateListDrawable.addState(stateSet, activity.getResources().getDrawable(drawableId));
    }

    public static void addStateDrawableToView(
            DialogView view, int drawableId, StateListDrawable stateListDrawable, int[] stateSet) {
        stateListDrawable.addState(stateSet, view.getResources().getDrawable(drawableId));
    }

    public static void addStateDrawableToGroup(
            MenuView menuView, int drawableId, StateListDrawable stateListDrawable, int[] stateSet) {
        stateListDrawable.addState(stateSet, menuView.getResources().getDrawable(drawableId));
    }

    public static boolean isNotNull(Object o) { return o != null; }

    /**
     * Division happens before the offset and base are applied: (100, 3, 5, 10) gives 33 - 5 + 10 =
     * 38.
     */
    public static int divideOffset(int value, int divisor, int offset, int base) { return (value / divisor) - offset + base; }

    /**
     * CardActionView's rank change: value moves by step / divisor for every rank of diff (diff may
     * be negative). For example, (40, 2, 2, 30) gives 40 + 2 * 30 / 2 = 70.
     */
    public static int adjustByRank(int value, int divisor, int diff, int step) { return value + diff * step / divisor; }

    /**
     * Gives the same result as concatThreeStrings, built with an explicit StringBuilder.
     */
    public static String concatStrings(String s1, String s2, String s3) {
        return new StringBuilder(s1).append(s2).append(s3).toString();
    }

    /**
     * Maps rule numbers 1 to 9 to layout rule names.
     */
    public static String ruleName(int rule) {
        switch (rule) {
            case 1: return "NONE";
            case 2: return "LEFT";
            case 3: return "TOP";
            case 4: return "RIGHT";
            case 5: return "BOTTOM";
            case 6: return "BASELINE";
            case 7: return "CENTER";
            case 8: return "CENTER_X";
            case 9: return "CENTER_Y";
            // Any number outside 1 to 9 throws a NullPointerException, because throw null throws
            // one.
            default: throw null;
        }
    }
}
