/*
 * On any message, removes from MainActivity.rootLayout each MMO2LayOut child that the given
 * MainView's layoutStack no longer holds, calling its onHide first; other children stay.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import caltetec.android.view.MMO2LayOut;
import com.perception.soc.hk.MainActivity;

/**
 * Takes off the root layout, on the UI thread, the layouts that are no longer on the main
 * view's stack once it went back to the main layout (MainView.resetHandler).
 */
public class ViewResetHandler extends Handler {
    private final MainView view;

    public ViewResetHandler(MainView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        // Counts down so that removeViewAt does not shift the indices of children still to be
        // checked.
        for (int i = MainActivity.rootLayout.getChildCount() - 1; i >= 0; i--) {
            View child = MainActivity.rootLayout.getChildAt(i);
            if (child instanceof MMO2LayOut && !view.layoutStack.contains(child)) {
                ((MMO2LayOut) child).onHide();
                MainActivity.rootLayout.removeViewAt(i);
            }
        }
    }
}
