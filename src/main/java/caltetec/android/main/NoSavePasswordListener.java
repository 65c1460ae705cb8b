/*
 * Clears the stored sub-password from World, clears bit 8 of the password flags, saves the
 * settings and closes the active table.
 */
package caltetec.android.main;

import android.view.View;

/**
 * Do-not-save button of the sub-password dialog: forgets the saved password and its remember
 * flag (8), keeps the settings, and closes the dialog.
 */
final class NoSavePasswordListener implements View.OnClickListener {
    private final MainView owner;

    NoSavePasswordListener(MainView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        World.savedPasswordKey = null;
        World.savedPasswordText = null;
        // Only bit 8 is cleared; the other bits of passwordFlags are kept.
        Common.passwordFlags = (byte) (Common.passwordFlags & ~8);
        Common.saveSettings();
        owner.onLayoutResult(owner.activeTable, 2);
    }
}
