/*
 * Runs on the handler's thread when the main view posts a layout change. If the message names the
 * layout on top of layoutStack, that layout is attached to the root layout, brought to the front
 * and told it is shown.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import caltetec.android.view.MMO2LayOut;
import com.perception.soc.hk.MainActivity;

/**
 * Shows, on the UI thread, the layout the main view pushed (MainView.layoutChangeHandler, what =
 * its viewId, -1 the main layout): it goes onto the root layout, in front, and the one under it is
 * told it is hidden.
 */
public class LayoutChangeHandler extends Handler {
    private final MainView view;

    public LayoutChangeHandler(MainView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        int n = view.layoutStack.size();
        if (n == 0) {
            return;
        }
        MMO2LayOut top = (MMO2LayOut) view.layoutStack.elementAt(n - 1);
        // A message for a layout that is no longer on top is dropped. This covers a layout popped
        // before the message arrived.
        if (top == null || top.viewId != msg.what) {
            return;
        }
        // The layout beneath is told it is hidden before the new top layout is attached and shown.
        if (n > 1 && view.layoutStack.elementAt(n - 2) != null) {
            ((MMO2LayOut) view.layoutStack.elementAt(n - 2)).onHide();
        }
        top.attach(MainActivity.rootLayout);
        top.bringToFront();
        top.onShow();
    }
}
