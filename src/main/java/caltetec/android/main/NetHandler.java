/*
 * Runs on the thread of the handler's looper. For a RELATION_REMOVED message it drops the model
 * carried in msg.obj from World.modelCache by its id, then refreshes and redraws the top layout.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import caltetec.android.view.MMO2LayOut;

/**
 * After the player removed a relation (MainView.netHandler, what 1257, the model removed), the
 * open relation list is shown anew on the UI thread, without that model.
 */
public class NetHandler extends Handler {
    public static final int RELATION_REMOVED = 1257;

    private final MainView view;

    public NetHandler(MainView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what != RELATION_REMOVED) {
            return;
        }
        // msg.obj must be a Model, because the cache is keyed by the boxed id.
        World.modelCache.remove(Integer.valueOf(((Model) msg.obj).id));
        MMO2LayOut top = view.getTopLayout();
        if (top != null) {
            top.updateState();
            top.invalidateLayout();
        }
    }
}
