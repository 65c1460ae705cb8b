/*
 * Stores the member list's first visible position in selectedIndex each time scrolling stops;
 * onScroll does nothing, so positions passed during a scroll are not recorded.
 */
package caltetec.android.view;

import android.widget.AbsListView;

/**
 * Keeps the first shown row of the member list, so the list comes back there when it is rebuilt.
 */
final class ScrollListener implements AbsListView.OnScrollListener {
    private final EmpireMemberListView owner;

    ScrollListener(EmpireMemberListView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fling and touch-scroll states are skipped, so only the position where the list comes to
        // rest is stored.
        if (scrollState == SCROLL_STATE_IDLE) {
            owner.selectedIndex = view.getFirstVisiblePosition();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
