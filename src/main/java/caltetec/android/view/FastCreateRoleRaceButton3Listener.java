package caltetec.android.view;

import android.view.View;

/**
 * Race button 3: chooses race 3 and shows its jobs.
 */
final class FastCreateRoleRaceButton3Listener implements View.OnClickListener {
    private final FastCreateRoleView owner;

    FastCreateRoleRaceButton3Listener(FastCreateRoleView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.raceIndex = 3;
        // the fourth race has only its first job
        owner.jobIndex = 0;
        owner.updateRaceSelection();
        owner.updateJobSelection();
    }
}
