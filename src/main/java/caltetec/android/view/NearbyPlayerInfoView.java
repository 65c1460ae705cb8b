/*
 * Builds a read-only card of another player from the Model given at construction, adding level, an
 * optional title and the country id as rows with action -1.
 */
package caltetec.android.view;

import android.content.Context;

import caltetec.android.main.Model;

/**
 * Another player's card: name, level, title and country. Back closes it (result 2).
 */
public class NearbyPlayerInfoView extends PanelLayout {
    private final Model player;

    public NearbyPlayerInfoView(Context context, short viewId, Model player) {
        // A null player gives an empty title and no rows, leaving only the back button.
        super(context, viewId, player == null ? "" : player.name);
        this.player = player;
        if (player != null) {
            addRow("Lv " + player.level, -1);
            // A null or empty title adds no row, so the card has two or three rows.
            if (player.title != null && player.title.length() > 0) {
                addRow(player.title, -1);
            }
            addRow("Country " + player.countryId, -1);
        }
    }

    /** Rows of the card are not choices. */
    @Override
    void onRowClicked(int index, int action) {
    }

}
