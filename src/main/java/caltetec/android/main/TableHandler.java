/*
 * Adds or removes a view posted as msg.obj, on the UI thread.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import com.perception.soc.hk.MainActivity;

/**
 * Closes the dialogs posted to MainView.messageHandler2 and tableHandler on the UI thread: the
 * view leaves the layout it is on. Only a guide's hint (what 539) is shown instead.
 */
public class TableHandler extends Handler {
    public static final int SHOW_HINT = 539;

    public void handleMessage(Message msg) {
        // Anything posted that is not a View is ignored.
        if (!(msg.obj instanceof View)) {
            return;
        }
        View view = (View) msg.obj;
        if (msg.what == SHOW_HINT) {
            // Added only when it has no parent, so a hint posted twice is not added twice.
            if (view.getParent() == null) {
                MainActivity.rootLayout.addView(view, MainActivity.layoutParams);
            }
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
