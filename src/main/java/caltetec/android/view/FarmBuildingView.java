package caltetec.android.view;

import android.content.Context;

import caltetec.android.main.FarmBuilding;

/**
 * The buildings of the player's farm (BuildingPanel.farmBuildings), one row each with its kind and
 * level; tapping one chooses it. The buttons show the chosen building's info (24), upgrade it
 * (25), go to the farm (22), show the farm anew (23) and delete the farm (21); back closes the
 * screen (2).
 */
public class FarmBuildingView extends PanelLayout {
    /** A chosen building as its code (kind and level, see FarmBuilding) and its slot on the farm. */
    public static class FarmBuildingData {
        public final int code;
        public final int slot;

        FarmBuildingData(int code, int slot) {
            this.code = code;
            this.slot = slot;
        }
    }

    /** Slot on the farm of the building chosen, -1 before one is chosen. */
    public int selectedSlot = -1;

    public FarmBuildingView(Context context, short viewId) {
        super(context, viewId, "");
        addButton("Info", 24);
        addButton("Upgrade", 25);
        addButton("Go", 22);
        addButton("Refresh", 23);
        addButton("Delete", 21);
        fillRows();
    }

    @Override
    void fillRows() {
        clearRows();
        // Row i describes element i of the vector, and chosen relies on that index link.
        for (int i = 0; i < BuildingPanel.farmBuildings.size(); i++) {
            FarmBuilding building = (FarmBuilding) BuildingPanel.farmBuildings.elementAt(i);
            addRow(BuildingPanel.describeFarmBuilding(building.position, building.type, building.level, building.getLevel()), -1);
        }
        // The rows were rebuilt, so the slot chosen from the old list is cleared.
        selectedSlot = -1;
    }

    /** The rows are made anew once the farm's buildings changed. */
    @Override
    public void updateState() {
        // Only a change in count triggers a rebuild, and the rebuild is posted so it runs on the
        // view's thread.
        if (BuildingPanel.farmBuildings.size() != getRowCount()) {
            post(new RowsRefresh(this));
        }
    }

    /** A row chooses its building. */
    @Override
    void onRowClicked(int index, int action) {
        // There is no super call, so a tap picks a building without sending a result; selectedSlot
        // becomes the building's farm position, or -1 when the index lies outside the list.
        selectedIndex = index;
        selectedSlot = chosen() == null ? -1 : chosen().position;
    }

    private FarmBuilding chosen() {
        return selectedIndex >= 0 && selectedIndex < BuildingPanel.farmBuildings.size()
                ? (FarmBuilding) BuildingPanel.farmBuildings.elementAt(selectedIndex) : null;
    }

    /** The chosen building's code and slot, or null. */
    public FarmBuildingData getSelectedData() {
        FarmBuilding building = chosen();
        // The code is (type + 80) * 100 + level; for type 3 at level 2 that gives 83 * 100 + 2 =
        // 8302.
        return building == null ? null : new FarmBuildingData((building.type + 80) * 100 + building.level, building.position);
    }

    /** The farm position of the building chosen. */
    public int getFarmIndex() {
        return selectedSlot;
    }
}
