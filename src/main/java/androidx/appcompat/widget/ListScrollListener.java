/*
 * Remembers each list's scroll place. onScroll fires repeatedly during a scroll, and each call
 * writes the first visible row index into the owner field chosen by the action, so that field
 * always holds the latest value. Owners keep the index under different field names, which is why
 * each action casts to its own type. An owner that does not match its action throws
 * ClassCastException on the first scroll.
 */
package androidx.appcompat.widget;

import android.widget.AbsListView;

import app.ui.HudPanel;
import app.ui.InfoView;
import app.ui.InputPanel;
import app.ui.ListPanel;
import app.ui.ListPanel2;
import app.ui.ListPanel3;
import app.ui.ListScreen;
import app.ui.MarketListPanel;
import app.ui.OptionDialog;
import app.ui.PlayerInfoView;
import app.ui.RecordListPanel;
import app.ui.StatusPanel2;

/**
 * Scroll listener shared by the program's list screens. While the list scrolls, the first visible
 * row is kept in the owner's position field, which the owner hands to setSelection when it rebuilds
 * the list. The action number names the owner: 1 ListPanel, 2 PlayerInfoView, 3 InputPanel (a
 * TabPanel page), 4 RecordListPanel, 7 ListScreen, 8 MarketListPanel, 9 ListPanel3, 10 HudPanel,
 * 11 ListPanel2, 12 OptionDialog, 13 StatusPanel2, 14 InfoView. Other actions, and scroll state
 * changes, do nothing.
 */
public final class ListScrollListener implements AbsListView.OnScrollListener {
    public final Object owner;
    public final int action;

    public ListScrollListener(Object owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        switch (this.action) {
            // For example, after scrolling so that the fifth row is at the top, firstVisibleItem
            // is 4, and selectedIndex becomes 4, the value later given to setSelection.
            case 1:
                ((ListPanel) this.owner).selectedIndex = firstVisibleItem;
                break;
            case 2:
                ((PlayerInfoView) this.owner).selectedIndex = firstVisibleItem;
                break;
            case 3:
                ((InputPanel) this.owner).position = firstVisibleItem;
                break;
            case 4:
                ((RecordListPanel) this.owner).selectedIndex = firstVisibleItem;
                break;
            case 7:
                ((ListScreen) this.owner).scrollPosition = firstVisibleItem;
                break;
            case 8:
                ((MarketListPanel) this.owner).selectedIndex = firstVisibleItem;
                break;
            case 9:
                ((ListPanel3) this.owner).scrollPosition = firstVisibleItem;
                break;
            case 10:
                ((HudPanel) this.owner).listPosition = firstVisibleItem;
                break;
            case 11:
                ((ListPanel2) this.owner).selection = firstVisibleItem;
                break;
            case 12:
                ((OptionDialog) this.owner).scrollOffset = firstVisibleItem;
                break;
            case 13:
                ((StatusPanel2) this.owner).selected = firstVisibleItem;
                break;
            case 14:
                ((InfoView) this.owner).position = firstVisibleItem;
                break;
            // Unknown actions are ignored, and so are 5 and 6, which have no case.
            default:
                break;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
