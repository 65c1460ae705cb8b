/*
 * On a tap, stores race 0 in the role creation view and refreshes its race choice first, then its
 * job choice.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Race button 0: chooses race 0 and shows its jobs.
 */
final class FastCreateRoleRaceButton0Listener implements View.OnClickListener {
    private final FastCreateRoleView owner;

    FastCreateRoleRaceButton0Listener(FastCreateRoleView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.raceIndex = 0;
        owner.updateRaceSelection();
        // jobIndex is kept from before, unlike race button 3, which resets it to 0.
        owner.updateJobSelection();
    }
}
