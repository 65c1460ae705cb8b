/*
 * Reacts to any message by checking the top layout, and restores it only when it is the
 * sub-password view. A message that arrives while another screen is on top does nothing.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import caltetec.android.view.MMO2LayOut;

/**
 * Closes the sub-password screen (viewId 123) on the UI thread once the password is set
 * (MainView.passwordHandler).
 */
public class PasswordHandler extends Handler {
    public static final int PASSWORD_VIEW = 123;

    private final MainView view;

    public PasswordHandler(MainView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        MMO2LayOut top = view.getTopLayout();
        if (top != null && top.viewId == PASSWORD_VIEW) {
            view.restoreLayout(top);
        }
    }
}
