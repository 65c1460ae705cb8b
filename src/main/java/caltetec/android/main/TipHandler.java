/*
 * Redraws the chat screen, when one is open, on the UI thread.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;

/**
 * Shows new chat lines in the open chat screen, on the UI thread (MainView.tipHandler).
 */
public class TipHandler extends Handler {
    public void handleMessage(Message msg) {
        // Messages are dropped when no chat screen is open.
        if (MainView.chatView != null) {
            MainView.chatView.updateState();
            MainView.chatView.invalidateLayout();
        }
    }
}
