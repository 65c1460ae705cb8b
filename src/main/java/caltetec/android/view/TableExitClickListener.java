/*
 * Makes the close icon act as a tap on the exit entry: the index fixed at construction becomes
 * selectedIndex, then result 1 is sent, as for a row.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Close icon of a table with an exit entry: selects the exit entry (result 1).
 */
final class TableExitClickListener implements View.OnClickListener {
    private final TableView owner;
    private final int exitIndex;

    TableExitClickListener(TableView owner, int exitIndex) {
        this.owner = owner;
        this.exitIndex = exitIndex;
    }

    @Override
    public void onClick(View view) {
        owner.selectedIndex = exitIndex;
        owner.sendResult(1);
    }
}
