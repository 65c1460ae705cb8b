package caltetec.android.view;

import android.content.Context;

import caltetec.android.main.FarmBuilding;
import caltetec.android.main.Item;

/**
 * What a farm building makes: the building at the farm position set (setIndex), the item it is to
 * make, how many and for how long. The buttons choose the time (21), the item from the building's
 * goods (22) or materials (23), start making (24), harvest (25) and show the output (26); back
 * closes the screen (2).
 */
public class FarmProduceDetailView extends PanelLayout {
    /**
     * These row indexes follow the order in which the constructor adds its rows: 0 is the row with
     * action 22, 1 the row with 23, and 2 the row with 21.
     */
    static final int ITEM_ROW = 0, COUNT_ROW = 1, TIME_ROW = 2;

    /** The building shown, or null when no building stands at the position. */
    public FarmBuilding farmBuilding;

    public FarmProduceDetailView(Context context, short viewId) {
        super(context, viewId, "");
        addRow("", 22);
        addRow("", 23);
        addRow("", 21);
        addButton("Make", 24);
        addButton("Harvest", 25);
        addButton("Output", 26);
    }

    /** Shows the building at a farm position. */
    public void setIndex(int position) {
        farmBuilding = BuildingPanel.findFarmBuilding(position);
        // With no building at the position, the title and rows keep what they showed before.
        if (farmBuilding != null) {
            setTitle(FarmBuilding.getTypeName(farmBuilding.type) + " Lv" + farmBuilding.level);
            // A produceItem of 0 or below means nothing is set and shows as an empty item row.
            showProduce(farmBuilding.produceItem > 0 ? Item.create(farmBuilding.produceItem) : null, "");
        }
    }

    /** The product chosen from a shop's list: its name and item, or none (null). */
    public void fillDetail(int shopId, String name, Item item) {
        if (farmBuilding != null) {
            farmBuilding.produceItem = item == null ? 0 : item.id;
            // Choosing an item keeps the count already set, while clearing it resets the count to
            // 0; with a count of 5, a new item still shows x5.
            farmBuilding.produceCount = item == null ? 0 : farmBuilding.produceCount;
        }
        showProduce(item, name);
    }

    /** The product and how many of it are made. */
    public void setProduce(int count, String title, Item item) {
        if (farmBuilding != null) {
            farmBuilding.produceItem = item == null ? 0 : item.id;
            farmBuilding.produceCount = count;
        }
        showProduce(item, title);
    }

    private void showProduce(Item item, String title) {
        // The given name is used only when there is no item; an item always shows its own name.
        setRowText(ITEM_ROW, item == null ? (title == null ? "" : title) : item.name);
        setRowText(COUNT_ROW, farmBuilding == null ? "" : "x" + farmBuilding.produceCount);
        // Hours get an h suffix, so 8 is shown as 8h.
        setRowText(TIME_ROW, farmBuilding == null ? "" : farmBuilding.produceHours + "h");
    }
}
