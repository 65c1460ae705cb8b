/*
 * On a tab change, sends one request built from the tab tag plus 2, then resets input.
 * GameView.chatEnabled is set first, and further changes are ignored while it stays set.
 */
package app.ui;

import android.widget.TabHost;

import app.game.GameState;
import app.game.GameView;

public final class TabChangeListener3 implements TabHost.OnTabChangeListener {
    @Override
    public final void onTabChanged(String paramAnonymousString) {
        if (GameView.chatEnabled) {
            return;
        }
        GameView.chatEnabled = true;
        // The tag must parse as an integer, or parseInt throws; tag "1" gives code 3.
        byte b = (byte) (Integer.parseInt(paramAnonymousString) + 2);
        GameState.sendRequest(GameState.buildTabRequest(b, 0, -1, -1));
        GameView.resetInputState();
    }
}
