/*
 * Runs one of two jobs on a shared owner and index, chosen by mode. Mode 2 centres tab index of a
 * TabBar in its scroller; any other mode asks a PayForm to request order index. The owner must
 * have the type the mode expects, or the cast throws ClassCastException.
 */
package com.google.android.gms.common.api.internal;

import android.view.View;
import android.widget.HorizontalScrollView;

import app.ui.TabBar;

import com.lantenor.sdk.lantenorTool.pay.PayForm;

/**
 * A task posted or run on its own thread, with an owner and an index; mode picks the work. Mode 2
 * scrolls a TabBar so that tab index sits in the middle of its strip; any other mode asks the
 * PayForm owner for an order on pay channel index.
 */
public final class IndexedTask implements Runnable {
    public final Object owner;
    public final int index;
    public final int mode;

    public IndexedTask(Object owner, int index, int mode) {
        this.owner = owner;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 2: {
                TabBar bar = (TabBar) this.owner;
                View tab = bar.getTabWidget().getChildTabViewAt(this.index);
                if (tab != null) {
                    HorizontalScrollView scroller = bar.scroller;
                    // Scroll x is the tab's left minus half the spare width: a 100-wide tab at 400
                    // in a 300-wide scroller gives 400 - (300 - 100) / 2 = 300, centring it.
                    scroller.smoothScrollTo(tab.getLeft() - (scroller.getWidth() - tab.getWidth()) / 2, 0);
                }
                return;
            }
            default:
                ((PayForm) this.owner).requestOrder(this.index);
                return;
        }
    }
}
