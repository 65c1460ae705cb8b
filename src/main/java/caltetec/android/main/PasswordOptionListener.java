/*
 * Closes the active dialog first, then builds a settings view, makes the owner its listener and
 * pushes it. The settings therefore open on top once the dialog has closed.
 */
package caltetec.android.main;

import android.view.View;

import caltetec.android.view.SettingView;

/**
 * Options button of the sub-password dialog: closes it and opens the account settings (123).
 */
final class PasswordOptionListener implements View.OnClickListener {
    private final MainView owner;

    PasswordOptionListener(MainView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onLayoutResult(owner.activeTable, 2);
        SettingView settings = new SettingView(MainView.context, (short) 123);
        settings.setListener(owner);
        owner.pushLayout(settings);
    }
}
