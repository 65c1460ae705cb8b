/*
 * On a tap, stores race 1 in the role creation view and refreshes its race choice first, then its
 * job choice.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Race button 1: chooses race 1 and shows its jobs.
 */
final class FastCreateRoleRaceButton1Listener implements View.OnClickListener {
    private final FastCreateRoleView owner;

    FastCreateRoleRaceButton1Listener(FastCreateRoleView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.raceIndex = 1;
        owner.updateRaceSelection();
        // jobIndex is kept from before, unlike race button 3, which resets it to 0.
        owner.updateJobSelection();
    }
}
