/*
 * Redraws the top screen on the UI thread, but only when it is the screen the message names.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import caltetec.android.view.MMO2LayOut;

/**
 * Shows the open screen anew on the UI thread when a reward changed what it shows
 * (MainView.refreshLayoutHandler, what = the screen's viewId).
 */
public class RefreshHandler extends Handler {
    private final MainView view;

    public RefreshHandler(MainView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        MMO2LayOut top = view.getTopLayout();
        // The viewId check keeps a refresh meant for one screen from redrawing another that opened
        // since.
        if (top != null && top.viewId == msg.what) {
            top.updateState();
            top.invalidateLayout();
        }
    }
}
