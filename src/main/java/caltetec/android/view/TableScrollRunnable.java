/*
 * On the UI thread, looks the row up and, only if it exists, selects it and smoothly scrolls so
 * the row's top reaches the scroll view's top; otherwise nothing changes.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Scrolls a list table to a row; posted to the UI thread by TableView.updateOnUiThread.
 */
final class TableScrollRunnable implements Runnable {
    private final TableView owner;
    private final int index;

    TableScrollRunnable(TableView owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        View row = owner.getRowView(index);
        if (row != null) {
            owner.selectedIndex = index;
            owner.scrollView.smoothScrollTo(0, row.getTop());
        }
    }
}
