/*
 * On each message refreshes the layout carried in msg.obj, or the main view's top layout when obj
 * is not an MMO2LayOut, and does nothing when neither is there.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import caltetec.android.view.MMO2LayOut;

/**
 * A handler of the main view for the screen posted with a message: it is shown anew on the UI
 * thread (nothing posts to it in this version).
 */
public class CallbackHandler extends Handler {
    private final MainView view;

    public CallbackHandler(MainView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        MMO2LayOut layout = msg.obj instanceof MMO2LayOut ? (MMO2LayOut) msg.obj : view.getTopLayout();
        if (layout != null) {
            layout.updateState();
        }
    }
}
