/*
 * Sends result 2 to the owning table on a tap and leaves selectedIndex as it was.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Close button of a table: closes it (result 2).
 */
final class TableCloseClickListener implements View.OnClickListener {
    private final TableView owner;

    TableCloseClickListener(TableView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(2);
    }
}
