/*
 * Holds the mission vector and rebuilds its rows from it on the UI thread. setMissions stores the
 * list and posts a fill, and a row tap maps the tapped index back into the same vector to publish
 * the chosen mission's id.
 */
package caltetec.android.view;

import android.content.Context;

import java.util.Vector;

import caltetec.android.main.MainView;
import caltetec.android.main.Mission;

/**
 * The player's missions (view 209): one row per mission, with the count of missions taken in the
 * title. Tapping a mission chooses it (MainView.missionIndex); the buttons go to where it is done
 * (result 4), go back to where it is handed in (result 5) and invite others to it (result 7).
 * Back closes the list (result 2).
 */
public class AllMissionView extends PanelLayout {
    private Vector missions = new Vector();

    public AllMissionView(Context context, short viewId) {
        super(context, viewId, "");
        addButton("Go", 4);
        addButton("Return", 5);
        addButton("Invite", 7);
    }

    /** Shows the missions (Mission each) and how many are taken. */
    public void setMissions(Vector list, int count) {
        // A null list is replaced by an empty one so fill and onRowClicked never see null.
        missions = list == null ? new Vector() : list;
        post(new AllMissionFill(this, count));
    }

    void fill(int count) {
        clearRows();
        setTitle(String.valueOf(count));
        for (int i = 0; i < missions.size(); i++) {
            Mission mission = (Mission) missions.elementAt(i);
            addRow(mission.name, 0);
        }
    }

    /** A mission row chooses the mission. */
    @Override
    void onRowClicked(int index, int action) {
        // The index is kept even when it falls past the list; only an in-range index updates
        // MainView.missionIndex.
        selectedIndex = index;
        if (index < missions.size()) {
            MainView.missionIndex = ((Mission) missions.elementAt(index)).id;
        }
    }
}
