/*
 * On a tap, stores sex index 1 in the role creation view and refreshes its sex choice.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Girl head: chooses sex index 1.
 */
final class FastCreateRoleGirlHeadListener implements View.OnClickListener {
    private final FastCreateRoleView owner;

    FastCreateRoleGirlHeadListener(FastCreateRoleView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sexIndex = 1;
        // Runs after the assignment, so the refresh reads the new index.
        owner.updateSexSelection();
    }
}
