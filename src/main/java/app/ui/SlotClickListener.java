/*
 * Handles a click on one of a home screen's slots. It clears the screen, records the slot index in
 * GameState.selectedSlot, and sends a request built from the player id and the count and size of
 * the cached Header at that index. Mode 0 sends request type 3 and any other mode type 4.
 */
package app.ui;

import android.view.View;

import app.game.GameState;
import app.game.GameView;
import app.game.Header;
import app.game.UnitStats;

public final class SlotClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeScreen container; public final int index;
    
    public SlotClickListener(HomeScreen screen, int slotIndex, int layoutId) {
        mode = layoutId;
        container = screen; index = slotIndex;}
    
    @Override
    public final void onClick(View v) {
    switch (mode) {
        case 0:
            // Views are cleared before the request goes out; the index must lie within
            // UnitStats.cachedList and its entry must be a Header, or the lookup throws.
            container.removeAllViews();
            int idx = index;
            // The byte cast keeps only the low 8 bits, so an index above 127 is stored as a
            // negative value.
            GameState.selectedSlot = (byte)(idx);
            GameState.sendPacket(GameState.buildRequest((byte)3, GameState.profile.playerId, ((Header) UnitStats.cachedList.get(idx)).count, ((Header) UnitStats.cachedList.get(idx)).size));
            GameView.resetInputState();
            break;
            
        default:
            container.removeAllViews();
            int idx2 = index;
            GameState.selectedSlot = (byte)(idx2);
            GameState.sendPacket(GameState.buildRequest((byte)4, GameState.profile.playerId, ((Header) UnitStats.cachedList.get(idx2)).count, ((Header) UnitStats.cachedList.get(idx2)).size));
            GameView.resetInputState();
            break;
        }
    }
}
