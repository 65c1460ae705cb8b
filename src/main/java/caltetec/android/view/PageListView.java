/*
 * Builds a table screen on the panel frame whose visible rows and row objects arrive separately.
 * setRows adds the cell rows and keeps each row's cells in rowCells, while appendData grows the
 * data array with the matching objects. The optional header is itself a frame row, so onRowClicked
 * shifts indices down by one and selectedIndex lines up with rowCells and data. Data must be
 * appended in the same order as the rows for getSelectedItem to match the tapped row.
 */
package caltetec.android.view;

import android.content.Context;

import java.util.Vector;

import caltetec.android.main.PlayerHome;
import caltetec.android.main.PlayerWedding;

/**
 * A paged table screen: a header of column names, rows given a page at a time and, when a more
 * label is given, a button for the next page (result 6). Tapping a row chooses it (result 1);
 * back closes the screen (result 2). data runs parallel to the rows and grows as pages are
 * appended; the last cell of the chosen row is its action label.
 */
public class PageListView extends PanelLayout {
    /** The objects of the rows, in row order. */
    public Object[] data;
    /**
     * Kept to rebuild the header after setRows replaces the rows; null means no header and no
     * index shift.
     */
    private final String[] columns;
    private final int[] widths;
    /**
     * The cells of each data row, not counting the header; index n is entry n.
     */
    private final Vector rowCells = new Vector();

    public PageListView(Context context, short viewId, String[] columns, String title, String moreLabel, int[] widths) {
        super(context, viewId, title);
        this.columns = columns;
        this.widths = widths;
        if (columns != null) {
            // Action -1 leaves the header without a click listener, so it never becomes the
            // selection.
            addTableRow(columns, widths, -1);
        }
        if (moreLabel != null) {
            addButton(moreLabel, 6);
        }
    }

    public static PageListView create(Context context, short viewId, String[] columns, String title, String moreLabel, int[] widths) {
        return new PageListView(context, viewId, columns, title, moreLabel, widths);
    }

    /** Shows rows of cells (a String[] each); replace drops the rows shown so far. */
    public void setRows(Vector rows, boolean replace) {
        if (replace) {
            // clearRows removes the header too, so it is added back before the new rows.
            clearRows();
            rowCells.removeAllElements();
            if (columns != null) {
                addTableRow(columns, widths, -1);
            }
        }
        for (int i = 0; i < rows.size(); i++) {
            String[] cells = (String[]) rows.elementAt(i);
            rowCells.addElement(cells);
            // Every data row reports action 1.
            addTableRow(cells, widths, 1);
        }
    }

    /** Appends a page of weddings to data. */
    public void appendData(PlayerWedding[] page) {
        append(page);
    }

    /** Appends a page of homes to data. */
    public void appendData(PlayerHome[] page) {
        append(page);
    }

    /**
     * Builds a new array of both lengths and copies the old objects, then the new ones. For
     * example, 20 held plus a page of 10 gives 30, with the page at 20 to 29. A null page throws
     * before data is replaced.
     */
    private void append(Object[] page) {
        int old = data == null ? 0 : data.length;
        Object[] joined = new Object[old + page.length];
        if (old > 0) {
            System.arraycopy(data, 0, joined, 0, old);
        }
        System.arraycopy(page, 0, joined, old, page.length);
        data = joined;
    }

    /** The header is row 0 when there is one, so entry n is row n + 1. */
    @Override
    void onRowClicked(int index, int action) {
        // With a header, the first data row is frame row 1 and is reported as index 0.
        super.onRowClicked(columns != null ? index - 1 : index, action);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** The object of the chosen row, or null. */
    public Object getSelectedItem() {
        // An index out of range, such as -1 before any tap or a row past the appended data, yields
        // null.
        return data != null && selectedIndex >= 0 && selectedIndex < data.length ? data[selectedIndex] : null;
    }

    /** The label in the last cell of the chosen row, or null. */
    public String getSelectedAction() {
        if (selectedIndex < 0 || selectedIndex >= rowCells.size()) {
            return null;
        }
        String[] cells = (String[]) rowCells.elementAt(selectedIndex);
        // An empty cell array gives null instead of throwing.
        return cells.length == 0 ? null : cells[cells.length - 1];
    }
}
