/*
 * Handles OddsPanel button clicks. Actions 0 to 3 load candidates of kind 0 or 1, and the odd ones
 * are gated by GameState.isAllowed. Any other action first requires the panel to have a primary
 * and a secondary item and the player's cache to hold fewer than 10 entries. It then posts a
 * confirmation dialog whose text depends on whether the inventory holds an item of type 46695,
 * with the panel set as the dialog's listener.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import java.util.Vector;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Item;

public final class PurchaseClickListener implements View.OnClickListener {
    public final int action;
    public final OddsPanel panel;

    public PurchaseClickListener(OddsPanel panel, int action) {
        this.action = action;
        this.panel = panel;
    }

    @Override
    public final void onClick(View paramAnonymousView) {
        // i stays 0 and serves as the item code when secondary is null. j is the flag written into
        // extra, and it is cleared to 0 only when a type 46695 item is found.
        int i = 0;
        int j = 1;
        switch (this.action) {
            case 0:
                GameStateHelper.playSoundEffect(1);
                panel.loadCandidates((short) 0);
                return;

            case 1:
                if (GameState.isAllowed(paramAnonymousView, null)) {
                    GameStateHelper.playSoundEffect(1);
                    panel.loadCandidates((short) 0);
                }
                return;

            case 2:
                GameStateHelper.playSoundEffect(1);
                panel.loadCandidates((short) 1);
                return;

            case 3:
                if (GameState.isAllowed(paramAnonymousView, null)) {
                    GameStateHelper.playSoundEffect(1);
                    panel.loadCandidates((short) 1);
                }
                return;

            default:
                if (GameState.isAllowed(paramAnonymousView, null)) {
                    GameStateHelper.playSoundEffect(1);
                    Item primary = panel.primary;
                    String localObject = "";
                    if (primary == null) {
                        GameView.showMessage("", GameStateHelper.getResString(2131624470));
                    } else if (panel.secondary == null) {
                        GameView.showMessage("", GameStateHelper.getResString(2131624471));
                    } else {
                        Vector cache = GameState.player.cache;
                        // A null cache counts as size 0, so the limit message appears only with 10
                        // or more entries.
                        if ((cache == null ? 0 : cache.size()) >= 10) {
                            GameView.showMessage("", GameStateHelper.getResString(2131624472));
                        } else {
                            Item ticket = GameState.player.inventory.findSlotByType(46695);
                            if (ticket == null) {
                                // When no such item is held, the message shows the formatted
                                // defaultPair instead of an item name.
                                localObject = GameStateHelper.formatPair(GameStateHelper.defaultPair);
                            }
                            String message;
                            if (ticket != null) {
                                message = GameStateHelper.getFormattedString(new Object[]{ticket.displayName, 1}, 2131624455);
                                j = 0;
                            } else {
                                message = GameStateHelper.getFormattedString(new Object[]{localObject}, 2131624456);
                            }
                            DialogView localDialogView = DialogView.createFlaggedDialog(panel.context, (short) 2, GameStateHelper.getResString(2131624467), message, GameStateHelper.getResString(2131625895), true, true);
                            Item selectedPrimary = panel.primary;
                            // extra holds {primary.minLevel, secondary item code, j}, with 0 in
                            // place of a missing primary or secondary. For example, it is {5,
                            // 1203, 0} when the type 46695 item is held.
                            short k = selectedPrimary != null ? selectedPrimary.minLevel : (short) 0;
                            Item secondary = panel.secondary;
                            localDialogView.extra = new int[]{k, secondary != null ? secondary.itemCode : i, j};
                            localDialogView.listener = panel;
                            Handler handler = GameView.uiHandler2;
                            handler.sendMessage(handler.obtainMessage(27, localDialogView));
                        }
                    }
                }
                return;
        }
    }
}
