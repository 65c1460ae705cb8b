/*
 * Builds the six captions once, when the class is first loaded, from string-array entries 4, 5, 9,
 * 8, 7 and 6 in that order. The array reference is final, but its slots are not.
 */
package app.ui;

import app.game.ResUtil;

/**
 * The captions of the six growth stats InfoPanelView lists row by row, in the order of its
 * currentStats and growthRates: the same string-array entries, in the same order, that
 * PetCombineView.setStats and DialogView's attribute lines use.
 */
public final class StatsPanel {
    public static final String[] statNames = new String[]{
        ResUtil.getStringFromArray(4),
        ResUtil.getStringFromArray(5),
        ResUtil.getStringFromArray(9),
        ResUtil.getStringFromArray(8),
        ResUtil.getStringFromArray(7),
        ResUtil.getStringFromArray(6)
    };
}
