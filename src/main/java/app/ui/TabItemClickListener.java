/*
 * A click handler for MarketListPanel rows. Both modes check GameState.isTouchAllowed first, store
 * the row's PlayerData as the panel's pendingListing and notify the panel: mode 0 with 13, other
 * modes with 11.
 */
package app.ui;

import android.view.View;
import app.game.GameState;
import app.game.GameView;
import app.game.PlayerData;

public final class TabItemClickListener implements View.OnClickListener {
    public final ItemListAdapter owner;
    public final int index;
    public final int mode;

    public TabItemClickListener(ItemListAdapter owner, int index, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        if (mode == 0) {
            boolean allowed = GameState.isTouchAllowed(v, null);
            if (allowed) {
                MarketListPanel panel = (MarketListPanel) owner.host;
                panel.pendingListing = (PlayerData) panel.items.get(index);
                ((MarketListPanel) owner.host).notifyResult(13);
            }
        } else {
            MarketListPanel panel = (MarketListPanel) owner.host;
            boolean allowed = GameState.isTouchAllowed(v, null);
            // Other modes also ignore a click whose index is no longer below items.size().
            if (allowed && index < panel.items.size()) {
                panel.pendingListing = (PlayerData) panel.items.get(index);
                panel.notifyResult(11);
                PlayerData pending = panel.pendingListing;
                // An entry with typeId 0 first shows its item text through showInfo. typeId is
                // then set to 1 for every handled entry and the list is refreshed, so a second
                // click on the same entry shows no info.
                if (pending.typeId == 0) {
                    String text = GameState.getItemText((byte) 1, pending.itemId);
                    GameView.resetInputState();
                    GameState.showInfo(text);
                }
                panel.pendingListing.typeId = 1;
                panel.refreshList(panel.items);
            }
        }
    }
}
