/*
 * Acts as an AbsListView scroll listener whose behaviour is fixed by the mode given at
 * construction. It shares the list position through the static ListState.listPosition rather than
 * through instance state.
 */
package app.ui;

import android.widget.AbsListView;

/**
 * Only mode 3 has an effect: while the list scrolls, its first visible position is stored as
 * ListState.listPosition. Other modes, and scroll state changes, do nothing.
 */
public final class ScrollModeListener implements AbsListView.OnScrollListener {
   public final int mode;

   public ScrollModeListener(int mode) {
      this.mode = mode;
   }

   private void onScrollStart(AbsListView view, int first, int visible, int total) {
   }

   private void onScrollMove(AbsListView view, int first, int visible, int total) {
   }

   private void onScrollEnd(AbsListView view, int first, int visible, int total) {
   }

   private void onScrollHold(AbsListView view, int first, int visible, int total) {
   }

   private void onScrollRelease(AbsListView view, int first, int visible, int total) {
   }

   private void onScrollStateIdle(AbsListView view, int scrollState) {
   }

   private void onScrollStateTouch(AbsListView view, int scrollState) {
   }

   private void onScrollStateFling(AbsListView view, int scrollState) {
   }

   private void onScrollStatePaused(AbsListView view, int scrollState) {
   }

   private void onScrollStateResume(AbsListView view, int scrollState) {
   }

   private void onScrollStateStop(AbsListView view, int scrollState) {
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // Modes 0 to 2, and any value other than 3, pass through without effect.
      switch(this.mode) {
         case 0:
         case 1:
         case 2:

            break;
         case 3:
            // Each onScroll in mode 3 overwrites the value with the adapter position of the top
            // visible row, so it holds the latest scroll of whichever mode-3 list scrolled last.
            ListState.listPosition = firstVisibleItem;
      }

   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
      int mode = this.mode;
   }
}
