/*
 * Builds a panel with an empty title and one row per good, labelled by labelOf and tapped with
 * action 1; a null goods list leaves it empty.
 */
package caltetec.android.view;

import android.content.Context;

import java.util.Vector;

/**
 * A player's stall, shown inside the player's card: the goods on sale, one row each; tapping one
 * chooses it (1). Back closes it (2).
 */
public class StallView extends PanelLayout {
    public StallView(Context context, short viewId, Vector goods) {
        super(context, viewId, "");
        for (int i = 0; goods != null && i < goods.size(); i++) {
            addRow(labelOf(goods.elementAt(i)), 1);
        }
    }
}
