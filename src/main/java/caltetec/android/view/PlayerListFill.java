/*
 * Carries a page of players and the replace flag to PlayerListView.fill, which runs when the
 * view's UI thread takes this runnable.
 */
package caltetec.android.view;

import java.util.Vector;

/**
 * Puts a page of players into a player list on the UI thread.
 */
final class PlayerListFill implements Runnable {
    private final PlayerListView owner;
    private final Vector page;
    private final boolean replace;

    PlayerListFill(PlayerListView owner, Vector page, boolean replace) {
        this.owner = owner;
        this.page = page;
        this.replace = replace;
    }

    @Override
    public void run() {
        owner.fill(page, replace);
    }
}
