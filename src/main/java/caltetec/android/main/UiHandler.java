/*
 * Dispatches server replies to the main view on the UI thread by reply code. List codes pass their
 * list in msg.obj to the matching show method, and COUNTRY passes the country and arg1. Every
 * other code either shows a posted String as a toast or redraws the screen posted with it, or the
 * top screen when none was posted.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import caltetec.android.view.MMO2LayOut;
import java.util.Vector;

/**
 * Shows on the UI thread what a server reply brought (MainView.uiHandler, what = the reply's
 * code): 20 the mail list, 73 the friend list and 85 a ranking (the player lists), 84 and 103 the
 * country's members, 83 the country (arg1 says which of its screens); a text (1265, the countries
 * at war) is shown as a notice; a screen posted with the message (the mail screens after a mail
 * was deleted, sent or taken, 1258, 1259, 1264) is shown anew. The other replies (the data is
 * already in World) show the open screen anew.
 */
public class UiHandler extends Handler {
    public static final int MAIL_LIST = 20, FRIEND_LIST = 73, COUNTRY = 83, COUNTRY_MEMBERS = 84,
            RANKING = 85, MEMBER_LIST = 103;

    private final MainView view;

    public UiHandler(MainView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        // List codes return right after showing their list, so they never reach the generic redraw
        // below.
        switch (msg.what) {
        case MAIL_LIST:
            view.showMailList((Vector) msg.obj);
            return;
        case FRIEND_LIST:
        case RANKING:
            view.showPlayerList((Vector) msg.obj);
            return;
        case COUNTRY_MEMBERS:
        case MEMBER_LIST:
            view.showMemberList((Vector) msg.obj);
            return;
        case COUNTRY:
            // arg1 is narrowed to a byte to pick which country screen updates.
            MainView.updateCountryView(view, (byte) msg.arg1, (Country) msg.obj);
            return;
        default:
            break;
        }
        // Codes outside the switch are told apart only by the type of msg.obj, not by their code.
        if (msg.obj instanceof String) {
            MainView.showCenterToast((String) msg.obj);
            return;
        }
        // A posted screen is redrawn even when it is not on top; with nothing posted the top
        // screen is, and nothing when there is none.
        MMO2LayOut layout = msg.obj instanceof MMO2LayOut ? (MMO2LayOut) msg.obj : view.getTopLayout();
        if (layout != null) {
            layout.updateState();
            layout.invalidateLayout();
        }
    }
}
