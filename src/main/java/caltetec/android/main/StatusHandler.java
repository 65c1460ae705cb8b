/*
 * Routes HUD updates from the game thread to the main layout on the UI thread.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import caltetec.android.view.MainLayout;

/**
 * Redraws the head-up display of the main layout on the UI thread: 0 when the player's or the
 * companion's hit points, mana or experience changed, 6 when the player's state changed.
 */
public class StatusHandler extends Handler {
    public static final int STATS = 0, STATE = 6;

    public void handleMessage(Message msg) {
        MainLayout layout = MainView.mainLayout;
        // Messages that arrive before the main layout exists are dropped.
        if (layout == null) {
            return;
        }
        if (msg.what == STATS) {
            layout.rebuildHud();
        } else if (msg.what == STATE) {
            // Other codes are ignored.
            layout.updateModeIcon();
        }
    }
}
