/*
 * Redraws the main view's top screen on the UI thread, whatever the message code.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import caltetec.android.view.MMO2LayOut;
import com.perception.soc.hk.MainActivity;

/**
 * Refreshes the market screen on the UI thread once the server answered (MainView.sellHandler):
 * 0 a page of goods (World.exchangeItems), 66 the player's own goods for sale, 1 to 4 the result
 * of buying, cancelling or selling, 63 to 65 a list of orders (World.buyOrders). The data is in
 * World; the open screen shows it anew.
 */
public class SellHandler extends Handler {
    public void handleMessage(Message msg) {
        // The code only tells why; every code takes the same path, since the data is read from
        // World by the screen.
        MMO2LayOut top = MainActivity.mainView == null ? null : MainActivity.mainView.getTopLayout();
        if (top != null) {
            top.updateState();
            top.invalidateLayout();
        }
    }
}
