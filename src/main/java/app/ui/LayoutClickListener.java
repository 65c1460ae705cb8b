/*
 * Handles clicks inside an OptionDialog, and every action is gated by GameState.isAllowed. Action
 * 0 stores the clicked LinearLayout's id as the dialog's selected index and reports result 1.
 * Every other action reports result 2 and leaves the selection as it was.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.game.GameState;

public final class LayoutClickListener implements View.OnClickListener {
    public final int action;
    public final OptionDialog dialog;

    public LayoutClickListener(OptionDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View paramAnonymousView) {
        switch (this.action) {
            case 0:
                if (GameState.isAllowed(paramAnonymousView, null)) {
                    // The view's id becomes selectedIndex, and the cast needs action 0 listeners
                    // to be attached to LinearLayout views.
                    int i = ((LinearLayout) paramAnonymousView).getId();
                    OptionDialog optionDialog = this.dialog;
                    optionDialog.selectedIndex = i;
                    optionDialog.notifyResult(1);
                }
                return;
            case 1:
                if (GameState.isAllowed(paramAnonymousView, null)) {
                    this.dialog.notifyResult(2);
                }
                return;
            default:
                if (GameState.isAllowed(paramAnonymousView, null)) {
                    this.dialog.notifyResult(2);
                }
                return;
        }
    }
}
