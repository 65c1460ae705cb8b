/*
 * Panel listing every map in WorldMapData.dataList, each name followed by an asterisk when its
 * marker byte is non-zero and by its state byte in parentheses. Either array may be null or
 * shorter than the list; rows past its end just lack that part. Row taps record selectedRow before
 * the base class handles them, and getPointer measures a row on screen for a guide.
 */
package caltetec.android.view;

import android.content.Context;
import android.view.View;

import caltetec.android.main.WorldMapData;

/**
 * The world map at a level (1 to 10): its maps (WorldMapData.dataList) one row each, with the
 * map's marker and state as the reply gave them by row (null when it gave none). Tapping a map
 * chooses it (selectedRow) and asks to go there (1); back closes the screen (2). A guide may
 * scroll to a row and point at it.
 */
public class WorldMapLayout extends PanelLayout {
    /** The screen's id among the main view's screens. */
    static final short VIEW_ID = 91;

    public final int mapLevel;
    private final byte[] markers;
    private final byte[] states;
    /** The row chosen or scrolled to, -1 before. */
    public int selectedRow = -1;

    public WorldMapLayout(Context context, int mapLevel, byte[] markers, byte[] states) {
        super(context, VIEW_ID, "");
        this.mapLevel = mapLevel;
        this.markers = markers;
        this.states = states;
        // Called only after the arrays are stored, since fillRows reads them.
        fillRows();
    }

    @Override
    void fillRows() {
        clearRows();
        for (int i = 0; WorldMapData.dataList != null && i < WorldMapData.dataList.size(); i++) {
            WorldMapData map = (WorldMapData) WorldMapData.dataList.elementAt(i);
            // A null entry still gets a row with empty text, keeping row indexes equal to dataList
            // indexes and array positions.
            StringBuffer text = new StringBuffer(map == null ? "" : map.name);
            if (markers != null && i < markers.length && markers[i] != 0) {
                text.append(" *");
            }
            if (states != null && i < states.length) {
                // The byte prints as a decimal number: a map named Forest with marker 1 and state
                // 3 reads "Forest *  (3)".
                text.append("  (").append(states[i]).append(')');
            }
            addRow(text.toString(), 1);
        }
    }

    /** Shows the maps again, on the screen's thread. */
    public void refresh() {
        // Posted rather than run here, so the rebuild happens on the view's own thread whoever
        // calls refresh.
        post(new RowsRefresh(this));
    }

    @Override
    void onRowClicked(int index, int action) {
        selectedRow = index;
        super.onRowClicked(index, action);
    }

    /** Scrolls to a row and makes it the chosen one. */
    public void scrollToRow(int row) {
        selectedRow = row;
        scrollToRowView(row);
    }

    /** The area of a row on the screen, for a guide to point at, or null without the row. */
    public PointerData getPointer(int row) {
        View view = getRow(row);
        if (view == null) {
            return null;
        }
        int[] at = new int[2];
        // Fills at with the view's left and top in screen pixels.
        view.getLocationOnScreen(at);
        return new PointerData(at[0], at[1], view.getWidth(), view.getHeight(), row);
    }
}
