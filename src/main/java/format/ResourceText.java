/*
 * Appends the looked-up resource string before text, in that order, and returns the same builder
 * so calls can chain.
 */
package format;

import app.game.GameStateHelper;

/**
 * Text built from string resources.
 */
public final class ResourceText {
    /** Appends the resource's text and then text to builder; returns builder. */
    public static StringBuilder append(int resId, String text, StringBuilder builder) {
        return builder.append(GameStateHelper.getResString(resId)).append(text);
    }
}
