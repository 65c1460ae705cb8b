package caltetec.android.view;

import java.util.Vector;

/**
 * Puts lines on the page of a player info screen on the UI thread.
 */
final class InfoPageFill implements Runnable {
    private final PlayerInfoView owner;
    private final Vector lines;
    private final boolean replace;

    InfoPageFill(PlayerInfoView owner, Vector lines, boolean replace) {
        this.owner = owner;
        this.lines = lines;
        this.replace = replace;
    }

    @Override
    public void run() {
        owner.fillPage(lines, replace);
    }
}
