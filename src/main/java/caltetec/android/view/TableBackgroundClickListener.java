/*
 * Set on the full-screen image under a table so taps outside the dialog are consumed there;
 * onClick sends no result and changes nothing.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Full-screen image under a table: takes the taps that land outside the dialog.
 */
final class TableBackgroundClickListener implements View.OnClickListener {
    private final TableView owner;

    TableBackgroundClickListener(TableView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // the tap stops here, so nothing under the full-screen image reacts to it
    }
}
