/*
 * Re-reads and redraws the farm store layout passed in msg.obj on the UI thread.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import caltetec.android.view.MMO2LayOut;

/**
 * Shows a farm store screen anew on the UI thread after its stores changed (MainView.farmHandler,
 * the screen posted with the message).
 */
public class FarmStoreHandler extends Handler {
    public void handleMessage(Message msg) {
        // Messages whose obj is not a layout are ignored.
        if (msg.obj instanceof MMO2LayOut) {
            ((MMO2LayOut) msg.obj).updateState();
            ((MMO2LayOut) msg.obj).invalidateLayout();
        }
    }
}
