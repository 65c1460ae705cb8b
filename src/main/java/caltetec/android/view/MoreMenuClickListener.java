/*
 * Handles taps on more-menu entries: it toggles the menu through MainLayout, then reports the
 * entry's view id offset by 30, so entry 2 becomes 32.
 */
package caltetec.android.view;

import android.view.View;

/**
 * An entry of the more menu; its id is its index. The menu closes and the main view gets the
 * entry as action 30 + index.
 */
final class MoreMenuClickListener implements View.OnClickListener {
    private final MainLayout owner;

    MoreMenuClickListener(MainLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        MainLayout.toggleMoreMenu(owner);
        owner.sendResult(30 + view.getId());
    }
}
