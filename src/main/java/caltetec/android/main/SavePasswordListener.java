/*
 * Ties a dialog button to the main view's result handling.
 */
package caltetec.android.main;

import android.view.View;

/**
 * Save button of the sub-password dialog: the password stays saved (it was saved when the dialog
 * was built) and the dialog closes.
 */
final class SavePasswordListener implements View.OnClickListener {
    private final MainView owner;

    SavePasswordListener(MainView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Reports result 1 for the table that is active at click time, not the one shown when the
        // listener was made.
        owner.onLayoutResult(owner.activeTable, 1);
    }
}
