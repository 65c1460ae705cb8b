/*
 * Sends result 2 to the owning message table on a tap, without changing selectedIndex.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Close button of a message table: closes it (result 2).
 */
final class TableMessageCloseClickListener implements View.OnClickListener {
    private final TableView owner;

    TableMessageCloseClickListener(TableView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(2);
    }
}
