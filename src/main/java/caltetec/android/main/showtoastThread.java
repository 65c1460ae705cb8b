/*
 * Reads Common.message on its own thread and, if the message is non-empty, posts a long toast of
 * it to the UI thread through the view.
 */
package caltetec.android.main;

import android.widget.Toast;

/**
 * Shows, once billing is ready, the notice the server left for the player (Common.message) as a
 * toast on the UI thread.
 */
public class showtoastThread extends Thread {
    private final MainView view;

    public showtoastThread(MainView view) {
        this.view = view;
    }

    public void run() {
        final String text = Common.message;
        if (text == null || text.length() == 0) {
            return;
        }
        // A Toast needs a looper thread, so it is queued through view.post instead of being shown
        // from this thread.
        view.post(new Runnable() {
            public void run() {
                Toast.makeText(view.getContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
