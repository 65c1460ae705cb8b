/*
 * Keeps the target, the items and the waiting flag in static fields shared by every instance, so a
 * reply can be stored before any screen exists. The expected order is open, then setItems, then
 * update. A screen built in the meantime reads the current target and items itself, and update
 * only reaches the screen registered as current.
 */
package caltetec.android.view;

import android.content.Context;

import java.util.Vector;

/**
 * The items of an event mission. open(target) starts waiting for the items of the mission the
 * target gave; the item reply hands them in (setItems) and update shows them on the screen open,
 * one row each; tapping one chooses it (1). Back closes the screen (2).
 */
public class EventMissionView extends PanelLayout {
    private static boolean waitingItems;
    private static String target;
    private static Vector items = new Vector();
    /** The screen open, or null. */
    private static EventMissionView current;

    /**
     * Registers itself as current before filling its rows, so a later update refreshes this
     * screen; the title comes from the static target that open set.
     */
    public EventMissionView(Context context, short viewId) {
        super(context, viewId, target);
        current = this;
        fillRows();
    }

    @Override
    void fillRows() {
        setTitle(target);
        clearRows();
        for (int i = 0; i < items.size(); i++) {
            addRow(labelOf(items.elementAt(i)), 1);
        }
    }

    /** Waits for the items of the mission the target gave. */
    public static void open(String missionTarget) {
        target = missionTarget;
        waitingItems = true;
    }

    public static boolean isWaitingItems() {
        return waitingItems;
    }

    public static void setItems(Vector list) {
        // A null reply is stored as an empty list, so fillRows can always loop over items.
        items = list == null ? new Vector() : list;
        waitingItems = false;
    }

    /** Shows the items on the screen open, on its thread. */
    public static void update() {
        // Copied to a local so the check and the post use the same screen even if current changes
        // in between.
        EventMissionView view = current;
        if (view != null) {
            view.post(new RowsRefresh(view));
        }
    }

    @Override
    public void release() {
        // Only the registered screen clears current, so releasing an older screen leaves a newer
        // one reachable by update.
        if (current == this) {
            current = null;
        }
    }
}
