package caltetec.android.view;

import android.view.View;

/**
 * OK button of the role creation: takes the chosen sex, race and job (result 12).
 */
final class FastCreateRoleOkListener implements View.OnClickListener {
    private final FastCreateRoleView owner;

    FastCreateRoleOkListener(FastCreateRoleView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(12);
    }
}
