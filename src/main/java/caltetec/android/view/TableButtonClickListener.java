/*
 * Stores the tapped button's id as the table's selectedIndex and only then sends result 1, so the
 * index is in place when sendResult runs.
 */
package caltetec.android.view;

import android.view.View;

/**
 * A button of a table: its id is its index; selects it (result 1).
 */
final class TableButtonClickListener implements View.OnClickListener {
    private final TableView owner;

    TableButtonClickListener(TableView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.selectedIndex = view.getId();
        owner.sendResult(1);
    }
}
