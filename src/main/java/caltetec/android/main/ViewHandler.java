/*
 * Adds a View carried in a Message's obj to MainActivity.rootLayout on the handler's looper
 * thread.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.perception.soc.hk.MainActivity;

/**
 * Adds the input dialogs posted to MainView.viewHandler to the root layout, on the UI thread.
 */
public class ViewHandler extends Handler {
    public void handleMessage(Message msg) {
        // Views that already have a parent are skipped, since addView throws for them.
        if (msg.obj instanceof View && ((View) msg.obj).getParent() == null) {
            MainActivity.rootLayout.addView((View) msg.obj, MainActivity.layoutParams);
        }
    }
}
