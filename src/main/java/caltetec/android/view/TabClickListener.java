/*
 * Hands the tapped view's id to the owner's selectTab; TabRow gives each tab its index as id, so
 * the id is the tab number.
 */
package caltetec.android.view;

import android.view.View;

/**
 * A tab of a tab row; its id is its index. Shows that tab of the screen.
 */
final class TabClickListener implements View.OnClickListener {
    private final TabbedLayout owner;

    TabClickListener(TabbedLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.selectTab(view.getId());
    }
}
