/*
 * Builds one table row per buy order from the vector it is given and records which order a tap
 * picked, so the listener can read it from the public fields.
 */
package caltetec.android.view;

import android.content.Context;

import java.util.Vector;

import caltetec.android.main.BuyOrder;

/**
 * A list of the exchange's buy orders, one row each with the item's count and price. Tapping an
 * order chooses it (order, at row selectedPos) and reports it (1); the amount sold to it is kept
 * here. Back closes the screen (2).
 */
public class ExchangeListView extends PanelLayout {
    private final Vector orders;
    /** The order chosen and its row. */
    public BuyOrder order;
    public int selectedPos = -1;
    /** How many items are sold to the chosen order. */
    public int amount;

    public ExchangeListView(Context context, short viewId, Vector orders) {
        super(context, viewId, "");
        // A null list counts as empty, so the row loop and the later lookup by row index never
        // meet null.
        this.orders = orders == null ? new Vector() : orders;
        for (int i = 0; i < this.orders.size(); i++) {
            BuyOrder o = (BuyOrder) this.orders.elementAt(i);
            // Each row shows the buyer name, count and price, in that order, and every row reports
            // action 1.
            addTableRow(new String[] {o.buyerName, String.valueOf(o.count), String.valueOf(o.price)}, null, 1);
        }
    }

    @Override
    void onRowClicked(int index, int action) {
        // Both are stored before the super call, so whatever it reports already sees the chosen
        // row and order.
        selectedPos = index;
        order = (BuyOrder) orders.elementAt(index);
        super.onRowClicked(index, action);
    }
}
