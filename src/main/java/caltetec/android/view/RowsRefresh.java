/*
 * Calls fillRows on its view when the view's UI thread runs this runnable.
 */
package caltetec.android.view;

/** Fills a screen's rows again on the UI thread, when new data came on another thread. */
final class RowsRefresh implements Runnable {
    private final PanelLayout view;

    RowsRefresh(PanelLayout view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.fillRows();
    }
}
