package caltetec.android.view;

import android.view.View;

/**
 * Background of the role creation: takes the taps that hit no control.
 */
final class FastCreateRoleBackgroundListener implements View.OnClickListener {
    private final FastCreateRoleView owner;

    FastCreateRoleBackgroundListener(FastCreateRoleView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // the tap stops here, so nothing under the full-screen image reacts to it
    }
}
