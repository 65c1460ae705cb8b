/*
 * Runs CharListView.refresh when posted, which moves the list rebuild onto the UI thread.
 */
package caltetec.android.view;

/**
 * Refreshes the character list on the UI thread.
 */
final class CharListRefresh implements Runnable {
    private final CharListView owner;

    CharListRefresh(CharListView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refresh();
    }
}
