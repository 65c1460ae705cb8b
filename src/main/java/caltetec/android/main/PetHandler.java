/*
 * Ignores what the message holds: any message makes the top layout, if there is one, re-read its
 * state and redraw, whatever screen that is.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import caltetec.android.view.MMO2LayOut;

/**
 * Shows the pets that came in on the open pet screen, on the UI thread (MainView.petHandler).
 */
public class PetHandler extends Handler {
    private final MainView view;

    public PetHandler(MainView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        MMO2LayOut top = view.getTopLayout();
        if (top != null) {
            top.updateState();
            top.invalidateLayout();
        }
    }
}
