package caltetec.android.view;

import android.content.Context;

import java.util.Vector;


/**
 * A farm's store: what it holds (stores, one row each) of its capacity. Tapping a row chooses it
 * (1); New asks for a new place while there is room (3): the place waits as pendingStore and
 * joins stores once the server gave its id. Back closes the screen (2). The screen is shown anew
 * after its stores changed.
 */
public class FarmStoreView extends PanelLayout {
    /** A place in the store: its id from the server. */
    public static class Store {
        /**
         * Stays -1, shown as #-1, until it is set from outside.
         */
        public int storeId = -1;

        @Override
        public String toString() {
            return "#" + storeId;
        }
    }

    public final Vector stores;
    public final int capacity;
    /** The place asked for, until its id came. */
    public Store pendingStore;

    public FarmStoreView(Context context, short viewId, Vector stores, int capacity) {
        super(context, viewId, "");
        this.stores = stores == null ? new Vector() : stores;
        this.capacity = capacity;
        addButton("New", 3);
        fillRows();
    }

    @Override
    void fillRows() {
        // The title reads stored/capacity, for example 2/5.
        setTitle(stores.size() + "/" + capacity);
        clearRows();
        for (int i = 0; i < stores.size(); i++) {
            addRow(labelOf(stores.elementAt(i)), 1);
        }
    }

    /** The rows are made anew once the stores changed; a place that came is no longer pending. */
    @Override
    public void updateState() {
        // Store does not override equals, so contains matches only this very object and not
        // another place with the same id.
        if (pendingStore != null && stores.contains(pendingStore)) {
            pendingStore = null;
        }
        if (stores.size() != getRowCount()) {
            post(new RowsRefresh(this));
        }
    }

    /** New asks for a place while the store has room. */
    @Override
    void onButton(int action) {
        if (action == 3) {
            // A full store swallows the tap: no pending place is made and no result is sent.
            if (stores.size() >= capacity) {
                return;
            }
            // Made before the super call, so the pending place already exists when the tap is
            // passed on.
            pendingStore = new Store();
        }
        super.onButton(action);
    }
}
