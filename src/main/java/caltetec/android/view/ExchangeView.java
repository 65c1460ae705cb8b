package caltetec.android.view;

import android.content.Context;

/**
 * The exchange's front page (view 60): buying (11), selling (12) and the player's own orders (13)
 * each ask the listener for their list; back closes the screen (2).
 */
public class ExchangeView extends PanelLayout {
    public ExchangeView(Context context, short viewId) {
        super(context, viewId, "");
        addRow("Buy", 11);
        addRow("Sell", 12);
        addRow("My orders", 13);
    }
}
