/*
 * Keeps its owner and tab tag, and on each long press builds a new ClickHandler2 with action 1 and
 * passes it the pressed view.
 */
package app.ui;

import android.view.View;

/**
 * Long press on a BoardScreen tab, bound by TabChangeListener2 together with the tab's click
 * handler and the same tabTag. The press does what a tap on the tab does (ClickHandler2 action 1)
 * and is consumed, so the tap handler does not run a second time.
 */
public final class LongClickListener implements View.OnLongClickListener {
   public final TabChangeListener2 owner;
   public final String tabTag;

   public LongClickListener(TabChangeListener2 owner, String tabTag) {
      this.owner = owner;
      this.tabTag = tabTag;
   }

   @Override
   public final boolean onLongClick(View view) {
      new ClickHandler2(this.owner, this.tabTag, 1).onClick(view);
      // Returning true marks the long press as handled.
      return true;
   }
}
