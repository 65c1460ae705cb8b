/*
 * Posted by WorldWarView.updateState so that fill, which rebuilds the rows, runs on the view's UI
 * thread.
 */
package caltetec.android.view;

/**
 * Shows the world wars again on the UI thread.
 */
final class WorldWarRefresh implements Runnable {
    private final WorldWarView owner;

    WorldWarRefresh(WorldWarView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fill();
    }
}
