/*
 * Shows and hides one reused ProgressBar centred on the root layout, driven by START and STOP
 * messages on the UI thread, and keeps MainView.handlerBusy in step with it.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import com.perception.soc.hk.MainActivity;

/**
 * Shows the busy indicator while a request waits for the server (MainView.listHandler): 0 when
 * the refresh timer starts, 1 when the world flags are reset. MainView.handlerBusy tells whether
 * it is shown.
 */
public class ResetHandler extends Handler {
    public static final int START = 0, STOP = 1;

    private ProgressBar busy;

    public void handleMessage(Message msg) {
        if (msg.what == START) {
            MainView.handlerBusy = true;
            // Built once and reused for every later START.
            if (busy == null) {
                busy = new ProgressBar(MainActivity.rootLayout.getContext());
            }
            // Added only when not already attached, since adding a view that has a parent throws;
            // two STARTs in a row show one indicator.
            if (busy.getParent() == null) {
                // An eighth of the screen width, centred; e.g. on 480 x 800 it is 60 px square at
                // (210, 370).
                int size = ViewDraw.screenWidth / 8;
                MainActivity.rootLayout.addView(busy, new AbsoluteLayout.LayoutParams(size, size,
                        (ViewDraw.screenWidth - size) / 2, (ViewDraw.screenHeight - size) / 2));
            }
        } else if (msg.what == STOP) {
            MainView.handlerBusy = false;
            // Removed only when attached, so a STOP without a START does nothing but clear the
            // flag.
            if (busy != null && busy.getParent() != null) {
                MainActivity.rootLayout.removeView(busy);
            }
        }
    }
}
