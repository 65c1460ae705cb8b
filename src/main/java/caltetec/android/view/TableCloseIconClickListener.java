/*
 * Sends result 2 when the close icon is tapped; unlike TableExitClickListener it chooses no row
 * and leaves selectedIndex unchanged.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Close icon of a table without an exit entry: closes it (result 2).
 */
final class TableCloseIconClickListener implements View.OnClickListener {
    private final TableView owner;

    TableCloseIconClickListener(TableView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(2);
    }
}
