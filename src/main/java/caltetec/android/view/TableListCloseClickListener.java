/*
 * Sends result 2 to the owning list table on a tap; selectedIndex is left unchanged.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Close button of a list table: closes it (result 2).
 */
final class TableListCloseClickListener implements View.OnClickListener {
    private final TableView owner;

    TableListCloseClickListener(TableView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(2);
    }
}
