/*
 * Tests whether a map rectangle, shifted by the map's scroll offset, overlaps the screen.
 */
package app.game;

import app.map.LevelMap;

/**
 * Whether a piece of the map shows on the screen: map coordinates are shifted by the map's
 * scroll offset (LevelMap.offsetX, offsetY), as QuestData.computeScreenPosition does.
 */
public final class ScreenBounds {
    public static boolean isInView(int x, int y, int width, int height) {
        int left = LevelMap.offsetX + x;
        int top = LevelMap.offsetY + y;
        // Edges that only touch don't count: offsetX -50, x 40 and width 10 end at 0, so the
        // rectangle is hidden.
        return left + width > 0 && left < ScreenConst.width && top + height > 0 && top < ScreenConst.height;
    }
}
