package caltetec.android.view;

import android.view.View;

/**
 * Job button 0: the job buttons come in pairs per race (race r owns 2r and 2r + 1), so it chooses job 0 of its race.
 */
final class FastCreateRoleJobButton0Listener implements View.OnClickListener {
    private final FastCreateRoleView owner;

    FastCreateRoleJobButton0Listener(FastCreateRoleView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.jobIndex = 0;
        owner.updateJobSelection();
    }
}
