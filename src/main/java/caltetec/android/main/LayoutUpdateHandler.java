/*
 * Runs on the handler's thread after the main view queues layouts. It attaches every layout
 * waiting in pendingTasks to the root layout, oldest first. It then shows the top layout, but only
 * if that layout's viewId matches the message.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import caltetec.android.view.MMO2LayOut;
import com.perception.soc.hk.MainActivity;

/**
 * Shows, on the UI thread, the layouts the main view has put on its stack from the game loop
 * (MainView.layoutHandler after restoreLayout): the layouts waiting in pendingTasks go onto the
 * root layout, and the one now on top (what = its viewId, -1 the main layout) is shown.
 */
public class LayoutUpdateHandler extends Handler {
    private final MainView view;

    public LayoutUpdateHandler(MainView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        // Each layout is taken from the front and removed before it is attached, so the queue is
        // empty when the loop ends.
        while (!view.pendingTasks.isEmpty()) {
            MMO2LayOut layout = (MMO2LayOut) view.pendingTasks.firstElement();
            view.pendingTasks.removeElementAt(0);
            layout.attach(MainActivity.rootLayout);
        }
        MMO2LayOut top = view.getTopLayout();
        // A message naming a layout that is no longer on top attaches the queued layouts but shows
        // nothing.
        if (top != null && top.viewId == msg.what) {
            top.attach(MainActivity.rootLayout);
            top.bringToFront();
            top.onShow();
        }
    }
}
