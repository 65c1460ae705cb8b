/*
 * Lists the player's missions on the panel frame, rebuilding the rows from the static
 * Mission.missions array on construction and whenever refresh is called.
 */
package caltetec.android.view;

import android.content.Context;
import android.widget.TextView;

import caltetec.android.main.Mission;

/**
 * The player's missions (Mission.missions), one row each, the row of slot i having the id
 * 1000 + i; tapping one chooses it (1). Back closes the screen (2).
 */
public class MissionView extends PanelLayout {
    public MissionView(Context context, short viewId) {
        super(context, viewId, "");
        refresh();
    }

    /** Shows the missions again. */
    public void refresh() {
        // clearRows also resets selectedIndex to -1, so a selection made before a refresh does not
        // carry over.
        clearRows();
        for (int i = 0; i < Mission.missions.length; i++) {
            Mission mission = Mission.missions[i];
            // Empty slots are skipped, so selectedIndex counts rows, not slots; the id 1000 + i
            // keeps the slot, e.g. slot 3 becomes 1003.
            if (mission != null) {
                TextView row = addRow(mission.name, 1);
                row.setId(i + 1000);
            }
        }
    }
}
