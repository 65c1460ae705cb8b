/*
 * On a tap, stores sex index 0 in the role creation view and refreshes its sex choice.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Boy head: chooses sex index 0.
 */
final class FastCreateRoleBoyHeadListener implements View.OnClickListener {
    private final FastCreateRoleView owner;

    FastCreateRoleBoyHeadListener(FastCreateRoleView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sexIndex = 0;
        // Runs after the assignment, so the refresh reads the new index.
        owner.updateSexSelection();
    }
}
