/*
 * Runnable that swaps the footer of one of two list screens: mode 0 treats the target as a
 * RecordListView, any other mode as a ListScreen. It always removes the current footer first,
 * then, only if showFooter is set, builds a fresh button, stores it back in the owner's footer
 * field and adds it to the list.
 */
package app.ui;

import android.widget.TextView;

public final class FooterUpdater implements Runnable {
    public final int mode;
    public final boolean showFooter;
    public final RegionLayout target;

    public FooterUpdater(RegionLayout target, boolean showFooter, int mode) {
        this.mode = mode;
        this.target = target;
        this.showFooter = showFooter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // The cast throws ClassCastException if mode 0 is paired with a target that is not
                // a RecordListView.
                RecordListView recordListView = (RecordListView)this.target;
                recordListView.listView.removeFooterView(recordListView.emptyView);
                // When showFooter is false the list is left with no footer, while emptyView still
                // refers to the removed view.
                if (this.showFooter) {
                    TextView button = recordListView.emptyView = recordListView.createButton();
                    recordListView.listView.addFooterView(button);
                    break;
                }
                break;
            default:
                // Any mode other than 0 lands here, so the target must be a ListScreen.
                ListScreen listScreen = (ListScreen)this.target;
                listScreen.listView.removeFooterView(listScreen.footerView);
                if (this.showFooter) {
                    TextView closeButton = listScreen.footerView = listScreen.createCloseButton();
                    listScreen.listView.addFooterView(closeButton);
                    break;
                }
                break;
        }
    }
}
