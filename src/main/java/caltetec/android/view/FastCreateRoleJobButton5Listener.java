package caltetec.android.view;

import android.view.View;

/**
 * Job button 5: the job buttons come in pairs per race (race r owns 2r and 2r + 1), so it chooses job 1 of its race.
 */
final class FastCreateRoleJobButton5Listener implements View.OnClickListener {
    private final FastCreateRoleView owner;

    FastCreateRoleJobButton5Listener(FastCreateRoleView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.jobIndex = 1;
        owner.updateJobSelection();
    }
}
