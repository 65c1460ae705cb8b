/*
 * Refreshes a screen on the UI thread, whatever the message code.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import caltetec.android.view.MMO2LayOut;
import com.perception.soc.hk.MainActivity;

/**
 * On the UI thread (MainView.rankHandler): 0 shows the shop's tip on the shop screen posted with
 * it; 1 shows a ranking list that came in (the open ranking screen is shown anew).
 */
public class RankHandler extends Handler {
    public static final int SHOP_TIP = 0, RANKING = 1;

    public void handleMessage(Message msg) {
        // A screen posted as msg.obj wins; otherwise the main view's top screen, and nothing when
        // the main view is not set.
        MMO2LayOut layout = msg.obj instanceof MMO2LayOut ? (MMO2LayOut) msg.obj
                : MainActivity.mainView == null ? null : MainActivity.mainView.getTopLayout();
        if (layout != null) {
            layout.updateState();
            layout.invalidateLayout();
        }
    }
}
