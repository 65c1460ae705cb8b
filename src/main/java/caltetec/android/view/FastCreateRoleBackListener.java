package caltetec.android.view;

import android.view.View;

/**
 * Back button of the role creation: goes back a step (result 1).
 */
final class FastCreateRoleBackListener implements View.OnClickListener {
    private final FastCreateRoleView owner;

    FastCreateRoleBackListener(FastCreateRoleView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(1);
    }
}
