package caltetec.android.view;

import android.view.View;

/**
 * Next button of the role creation: takes the chosen sex, race and job (result 12).
 */
final class FastCreateRoleNextListener implements View.OnClickListener {
    private final FastCreateRoleView owner;

    FastCreateRoleNextListener(FastCreateRoleView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(12);
    }
}
