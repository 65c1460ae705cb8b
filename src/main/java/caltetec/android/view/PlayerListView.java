/*
 * Keeps a paged player list in which the players vector and the table rows grow side by side, so a
 * row's index is also its player's index. setPlayers posts each page, fill adds it on the UI
 * thread, and getSelectedModel maps the chosen row back to its Model.
 */
package caltetec.android.view;

import android.content.Context;

import java.util.Vector;

import caltetec.android.main.Model;

/**
 * A list of players (friends, members, ...) shown a page at a time: name and level per row.
 * Tapping a player chooses it (result 12); the more button asks for the next page (result 11);
 * back closes the list (result 2). The mode tells which list it is.
 */
public class PlayerListView extends PanelLayout {
    public final int mode;
    private final Vector players = new Vector();

    public PlayerListView(Context context, short viewId, int mode) {
        super(context, viewId, "");
        this.mode = mode;
        addButton("More", 11);
    }

    /** Shows players (Model each); replace drops the ones shown so far. */
    public void setPlayers(Vector page, boolean replace) {
        // The page is cloned before posting, so later changes the caller makes to its own Vector
        // don't reach the rows; the Model objects themselves are shared by both.
        post(new PlayerListFill(this, (Vector) page.clone(), replace));
    }

    void fill(Vector page, boolean replace) {
        if (replace) {
            clearRows();
            // Cleared together with the rows so both start again at index 0 and stay aligned.
            players.removeAllElements();
        }
        for (int i = 0; i < page.size(); i++) {
            Model model = (Model) page.elementAt(i);
            players.addElement(model);
            addTableRow(new String[] {model.name, "Lv " + model.level}, null, 12);
        }
    }

    /** The chosen player, or null. */
    public Model getSelectedModel() {
        return selectedIndex >= 0 && selectedIndex < players.size() ? (Model) players.elementAt(selectedIndex) : null;
    }
}
