/*
 * updateState compares World.stallList with the list last shown, by reference, and when a
 * different non-null list is there it posts a WorldWarRefresh whose fill rebuilds the rows.
 * getSelectedWar reads selectedIndex against the list shown, so the index matches the rows on
 * screen even after a newer list arrives.
 */
package caltetec.android.view;

import android.content.Context;

import java.util.Vector;

import com.perception.soc.en.R;

import caltetec.android.main.World;
import caltetec.android.main.WorldWar;

/**
 * The world wars (World.stallList, filled by the war list reply): one row per war with its sides
 * and time. Tapping a war chooses it (result 11); back closes the screen (result 2). The rows
 * are built again whenever a new list arrives.
 */
public class WorldWarView extends PanelLayout {
    private Vector shownWars;

    public WorldWarView(Context context, short viewId) {
        super(context, viewId, context.getString(R.string.COUNTRY_WAR_LIST));
    }

    @Override
    public void updateState() {
        if (shownWars != World.stallList && World.stallList != null) {
            post(new WorldWarRefresh(this));
        }
    }

    void fill() {
        clearRows();
        // Taken when fill runs, so a list that replaced the one that triggered the post is the one
        // shown.
        shownWars = World.stallList;
        for (int i = 0; i < shownWars.size(); i++) {
            WorldWar war = (WorldWar) shownWars.elementAt(i);
            addTableRow(new String[] {war.attackerName + " - " + war.defenderName, war.getTimeText(false)}, null, 11);
        }
    }

    /** The chosen war, or null. */
    public WorldWar getSelectedWar() {
        return shownWars != null && selectedIndex >= 0 && selectedIndex < shownWars.size()
                ? (WorldWar) shownWars.elementAt(selectedIndex) : null;
    }

    @Override
    public void release() {
        // With shownWars null, getSelectedWar returns null and the next updateState with a list
        // rebuilds the rows.
        shownWars = null;
    }
}
