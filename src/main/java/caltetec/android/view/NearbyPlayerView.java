/*
 * Takes a snapshot of World.nearbyPlayers at construction; rows are labelled by labelOf and do not
 * follow later changes to the vector, and a row's index matches its vector index.
 */
package caltetec.android.view;

import android.content.Context;

import caltetec.android.main.World;

/**
 * The players near the local player (World.nearbyPlayers), one row each; tapping one chooses it
 * (1). Back closes the screen (2).
 */
public class NearbyPlayerView extends PanelLayout {
    public NearbyPlayerView(Context context, short viewId) {
        super(context, viewId, "");
        for (int i = 0; i < World.nearbyPlayers.size(); i++) {
            addRow(labelOf(World.nearbyPlayers.elementAt(i)), 1);
        }
    }
}
