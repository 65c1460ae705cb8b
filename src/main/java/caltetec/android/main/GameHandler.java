/*
 * Dispatches UI refreshes on the main thread. The message's obj takes precedence over its what
 * code, then the team code, then a refresh of the top layout for every other code. That is why
 * 101, 88 and 107 all end in the same top-layout refresh.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import caltetec.android.view.MMO2LayOut;
import com.perception.soc.hk.MainActivity;

/**
 * Refreshes, on the UI thread, what the game loop changed in the player's screens
 * (MainView.gameHandler): a screen posted with the message (the equipment or skill page) is
 * brought up to date; 101 refreshes the open screen after the bag changed; 4 the team slots
 * after the team's leader changed; 88 and 107 show a list of records on the open screen.
 */
public class GameHandler extends Handler {
    public static final int TEAM = 4, BAG = 101;

    public void handleMessage(Message msg) {
        if (msg.obj instanceof MMO2LayOut) {
            ((MMO2LayOut) msg.obj).updateState();
            ((MMO2LayOut) msg.obj).invalidateLayout();
            return;
        }
        // Reached only when obj is not a layout; the team slots are skipped while no main layout
        // exists.
        if (msg.what == TEAM) {
            if (MainView.mainLayout != null) {
                MainView.mainLayout.updateTeamSlots();
            }
            return;
        }
        // Any other what value lands here; nothing happens while no view or top layout exists.
        MMO2LayOut top = MainActivity.mainView == null ? null : MainActivity.mainView.getTopLayout();
        if (top != null) {
            top.updateState();
            top.invalidateLayout();
        }
    }
}
