/*
 * Refreshes the kept battle layout on the handler's thread: START also calls onShow first, and
 * then every message, whatever its what, updates the layout's state and redraws it. With no battle
 * layout the message is dropped.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;

/**
 * Brings the battle screen up to date on the UI thread (MainView.battleHandler): 100 when a
 * battle starts on the kept battle layout, 5 when a resolved turn starts playing, 101 when a
 * line of the battle's text came in.
 */
public class BattleMessageHandler extends Handler {
    public static final int TURN = 5, START = 100, TEXT = 101;

    public void handleMessage(Message msg) {
        if (MainView.battleLayout == null) {
            return;
        }
        if (msg.what == START) {
            MainView.battleLayout.onShow();
        }
        MainView.battleLayout.updateState();
        MainView.battleLayout.invalidateLayout();
    }
}
