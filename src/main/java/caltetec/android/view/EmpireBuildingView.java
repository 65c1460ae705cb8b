/*
 * Builds a panel that lists a country's buildings from a Vector of Building objects. setBuildings
 * stores the list and posts an EmpireBuildingFill, which calls fill on the UI thread to rebuild
 * one table row per building. getSelectedBuilding maps the PanelLayout selection back into the
 * same Vector.
 */
package caltetec.android.view;

import android.content.Context;

import java.util.Vector;

/**
 * A country's buildings (view 144): one row per building slot with its kind and level. Tapping
 * a building chooses it and shows its info (result 11); the buttons show its details as a
 * builder (result 12) or as a visitor (result 13), remove it (result 14) and open its menu
 * (result 15). Back closes the list (result 2).
 */
public class EmpireBuildingView extends PanelLayout {
    /** A building of a country: its id, slot, kind, level and place. */
    public static class Building {
        public int id;
        public int slot;
        public int type;
        public int level;
        public int position;
    }

    /**
     * Never null: setBuildings replaces a null list with an empty Vector.
     */
    private Vector buildings = new Vector();

    public EmpireBuildingView(Context context, short viewId) {
        super(context, viewId, "");
        addButton("Build", 12);
        addButton("Visit", 13);
        addButton("Remove", 14);
        addButton("Menu", 15);
    }

    /** Shows the buildings (Building each); null shows none. */
    public void setBuildings(Vector buildings) {
        this.buildings = buildings == null ? new Vector() : buildings;
        // The rows are rebuilt later on the UI thread, so setBuildings may be called from any
        // thread.
        post(new EmpireBuildingFill(this));
    }

    void fill() {
        clearRows();
        for (int i = 0; i < buildings.size(); i++) {
            Building building = (Building) buildings.elementAt(i);
            // Slots are shown counting from 1 (slot 0 shows "1"); a type of 0 or less shows "--"
            // and leaves the level cell empty. Every row reports action 11.
            addTableRow(new String[] {String.valueOf(building.slot + 1), building.type > 0 ? "Kind " + building.type : "--",
                    building.type > 0 ? "Lv " + building.level : ""}, null, 11);
        }
    }

    /** The chosen building, or null. */
    public Building getSelectedBuilding() {
        // The bounds check guards against a selection that outlives a shorter list set later.
        return selectedIndex >= 0 && selectedIndex < buildings.size() ? (Building) buildings.elementAt(selectedIndex) : null;
    }
}
