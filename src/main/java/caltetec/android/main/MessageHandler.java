/*
 * Runs on the handler's thread. A String in obj is shown as a centered toast. A View in obj is
 * added to the root layout if it has no parent; any other obj is ignored.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.perception.soc.hk.MainActivity;

/**
 * Shows the dialogs and texts posted to MainView.dialogHandler and m_handlerMessage on the UI
 * thread: a view (MessageView, TableView, MessageTableMix) goes onto the root layout unless it is
 * already shown; a text (what 542, from postText) is shown as a short notice.
 */
public class MessageHandler extends Handler {
    public void handleMessage(Message msg) {
        if (msg.obj instanceof String) {
            MainView.showCenterToast((String) msg.obj);
        } else if (msg.obj instanceof View && ((View) msg.obj).getParent() == null) {
            MainActivity.rootLayout.addView((View) msg.obj, MainActivity.layoutParams);
        }
    }
}
