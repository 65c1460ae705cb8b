/*
 * Called by the check box on each change, it writes the static option on LoginView, which
 * saveAccount and every new login screen read.
 */
package caltetec.android.view;

import android.widget.CompoundButton;

/**
 * Remember-password option of the login screen: sets the login option (1 remembers).
 */
final class LoginOptionListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        LoginView.setLoginOption(checked ? 1 : 0);
    }
}
