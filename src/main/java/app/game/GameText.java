/*
 * Turns a career number into text: the number picks a resource id from HudPanel's table, and
 * GameStateHelper reads that id back as a string.
 */
package app.game;

import app.ui.HudPanel;

/**
 * Display names looked up by number. careerName gives a career's name from the title table
 * (HudPanel.titleIds), so the career must lie within 0 to 6.
 */
public final class GameText {
    public static String careerName(int career) {
        return GameStateHelper.getResString(HudPanel.titleIds[career]);
    }
}
