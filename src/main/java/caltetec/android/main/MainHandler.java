/*
 * Runs a Runnable carried in a message's obj on the handler's thread. A message with any other obj
 * does nothing.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import java.lang.Runnable;

/**
 * The main view's handler on the thread that loaded it (the UI thread): runs what is posted to it
 * (nothing posts to it in this version).
 */
public class MainHandler extends Handler {
    public void handleMessage(Message msg) {
        if (msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }
}
