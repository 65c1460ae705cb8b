/*
 * Fills emojiGrid once, when the class is first initialised, by looking up drawables f0 to f35 by
 * name. The grid is row-major, so emojiGrid[2][3] holds the id of f15.
 */
package app.game;

/**
 * The 6 x 6 emoji grid of the chat. Chat text carries emoji as "/f<n>/" (n = row * 6 + column);
 * emojiGrid holds the drawable id of each, resolved by the drawable's name f<n> (0 or -1 when the
 * app has none).
 */
public final class EmojiPanel {
    public static final int[][] emojiGrid = new int[6][6];

    static {
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                emojiGrid[i][j] = GameStateHelper.getDrawableId("f" + (i * 6 + j));
            }
        }
    }
}
