/*
 * Builds the table from column names and string rows through the panel's addTableRow, giving the
 * header action -1 and each entry action 1. Because the header occupies row 0, row clicks are
 * shifted down by one before the panel handles them, so the selected index lines up with data.
 */
package caltetec.android.view;

import android.content.Context;

/**
 * A table screen: a header row of column names and one row per entry. Tapping a row chooses it
 * (result 1); back closes the table (result 2). data runs parallel to the rows, so the chosen row
 * maps back to its object.
 */
public class ListView_MMO2 extends PanelLayout {
    /** The objects of the rows, in row order; may be null. */
    public Object[] data;
    private final boolean hasHeader;

    public ListView_MMO2(Context context, short viewId, String title, int[] widths, String[] columns, String[][] rows) {
        super(context, viewId, title);
        hasHeader = columns != null;
        if (hasHeader) {
            addTableRow(columns, widths, -1);
        }
        for (int i = 0; rows != null && i < rows.length; i++) {
            addTableRow(rows[i], widths, 1);
        }
    }

    public static ListView_MMO2 create(Context context, short viewId, String title, int[] widths, String[] columns, String[][] rows) {
        return new ListView_MMO2(context, viewId, title, widths, columns, rows);
    }

    /** The header row is row 0, so entry n is row n + 1 when there is a header. */
    @Override
    void onRowClicked(int index, int action) {
        // With a header, tapping row 3 passes 2, which is the entry's index in rows and data.
        super.onRowClicked(hasHeader ? index - 1 : index, action);
    }

    /** The object of the chosen row, or null. */
    public Object getSelected() {
        // A null data, a negative selection or one past the end of data gives null.
        return data != null && selectedIndex >= 0 && selectedIndex < data.length ? data[selectedIndex] : null;
    }
}
