/*
 * Shows soldiers as rows and keeps a Vector of join flags parallel to them, so row n, soldier n
 * and flag n always refer to the same entry. Changing one flag rewrites only its row. Removing a
 * soldier drops its soldier and flag together and rebuilds every row, since the later rows shift
 * up by one.
 */
package caltetec.android.view;

import android.content.Context;

import java.util.Vector;

import caltetec.android.main.Player;

/**
 * The player's mercenaries (soldiers), one row each with a mark when the soldier has joined the
 * team. Tapping a row chooses it and asks for its menu (1); back closes the screen (2).
 */
public class MercenaryListView extends PanelLayout {
    private final Vector soldiers;
    /** Whether each soldier, by row, has joined the team. */
    private final Vector joined = new Vector();

    public MercenaryListView(Context context, short viewId, Vector soldiers) {
        super(context, viewId, "");
        this.soldiers = soldiers == null ? new Vector() : soldiers;
        for (int i = 0; i < this.soldiers.size(); i++) {
            // Every soldier starts unmarked.
            joined.addElement(Boolean.FALSE);
        }
        fill();
    }

    private void fill() {
        clearRows();
        for (int i = 0; i < soldiers.size(); i++) {
            addRow(label(i), 1);
        }
    }

    private String label(int index) {
        String name = labelOf(soldiers.elementAt(index));
        // A joined soldier labelled Guard shows as "Guard *".
        return Boolean.TRUE.equals(joined.elementAt(index)) ? name + " *" : name;
    }

    public Vector getSoldiers() {
        return soldiers;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Player getSelectedPlayer() {
        // Out-of-range selections give null.
        return selectedIndex >= 0 && selectedIndex < soldiers.size() ? (Player) soldiers.elementAt(selectedIndex) : null;
    }

    /** Marks a soldier as joined to the team or not. */
    public void setJoined(int index, boolean isJoined) {
        // Indexes outside the list are ignored.
        if (index >= 0 && index < soldiers.size()) {
            joined.setElementAt(Boolean.valueOf(isJoined), index);
            setRowText(index, label(index));
        }
    }

    /** Takes a soldier off the list. */
    public void removeSoldier(int index) {
        if (index >= 0 && index < soldiers.size()) {
            soldiers.removeElementAt(index);
            joined.removeElementAt(index);
            fill();
        }
    }
}
