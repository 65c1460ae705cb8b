/*
 * Handles clicks on OddsPanel buttons, and the panel number given at construction picks the
 * behaviour. Values 0 and 2 load candidates of kind 0 or 1 at once, while 1 and 3 do the same only
 * when GameState.isAllowed accepts the clicked view. Any other value checks the panel's source
 * slot, target slot and ready flag. It then posts a confirmation dialog naming both slots to
 * GameView.uiHandler2, with the panel set as the dialog's listener.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Inventory;
import app.game.Item;

/**
 * Click handler for several OddsPanel buttons. The panel value fixed at construction picks the
 * branch; there is no per-click state.
 */
public final class ActionClickListener9 implements View.OnClickListener {
    public final int panel;
    public final OddsPanel actionPanel;

    public ActionClickListener9(OddsPanel actionPanel, int panel) {
        this.panel = panel;
        this.actionPanel = actionPanel;
    }

    @Override
    public final void onClick(View paramAnonymousView) {
        switch (this.panel) {
            case 0:
                GameStateHelper.playSoundEffect(1);
                actionPanel.loadCandidates((short) 0);
                return;

            case 1:
                // Same as case 0 but gated: a rejected view gets neither the sound nor the load.
                if (GameState.isAllowed(paramAnonymousView, null)) {
                    GameStateHelper.playSoundEffect(1);
                    actionPanel.loadCandidates((short) 0);
                }
                return;

            case 2:
                GameStateHelper.playSoundEffect(1);
                actionPanel.loadCandidates((short) 1);
                return;

            case 3:
                if (GameState.isAllowed(paramAnonymousView, null)) {
                    GameStateHelper.playSoundEffect(1);
                    actionPanel.loadCandidates((short) 1);
                }
                return;

            default:
                // The gate runs before the sound effect, so a rejected click is silent.
                if (!GameState.isAllowed(paramAnonymousView, null)) {
                    return;
                }

                GameStateHelper.playSoundEffect(1);
                // The checks run in the order source, target, ready, and only the first one that
                // fails shows its message; a negative index counts as unset here.
                if (actionPanel.sourceIndex < 0) {
                    GameView.showMessage("", GameStateHelper.getResString(2131625252));
                    return;
                }
                if (actionPanel.targetIndex < 0) {
                    GameView.showMessage("", GameStateHelper.getResString(2131625253));
                    return;
                }
                if (!actionPanel.ready) {
                    GameView.showMessage("", GameStateHelper.getResString(2131625251));
                    return;
                }
                Context localContext = actionPanel.context;
                String str1 = GameStateHelper.getResString(2131625245);
                Inventory localInventoryManager = actionPanel.catalog;
                // Both names come from actionPanel.catalog, and an empty slot is shown as "--"
                // instead of a name.
                Item localItemInfo2Source = localInventoryManager.getSlotAt((short) actionPanel.sourceIndex);
                String str2;
                if (localItemInfo2Source != null) {
                    str2 = localItemInfo2Source.displayName;
                } else {
                    str2 = "--";
                }
                Item localItemInfo2 = localInventoryManager.getSlotAt((short) actionPanel.targetIndex);
                String str3;
                if (localItemInfo2 != null) {
                    str3 = localItemInfo2.displayName;
                } else {
                    str3 = "--";
                }
                // The source name is passed twice in the format arguments, so the format string
                // can use it at two positions.
                DialogView localDialogView = DialogView.createFlaggedDialog(localContext, (short) 2, str1, GameStateHelper.getFormattedString(new Object[]{str2, str3, str2}, 2131625246), GameStateHelper.getResString(2131625895), true, true);
                // Unlike the names, the item code is read from GameState.inventory() rather than
                // actionPanel.catalog; -1 marks an empty source slot.
                Item localItemInfo22 = GameState.inventory().getSlotAt((short) actionPanel.sourceIndex);
                int j;
                if (localItemInfo22 != null) {
                    j = localItemInfo22.itemCode;
                } else {
                    j = -1;
                }
                // extra holds {sourceIndex, targetIndex, source item code}, for example {3, 5, -1}
                // when source slot 3 is empty.
                localDialogView.extra = new int[]{actionPanel.sourceIndex, actionPanel.targetIndex, j};
                localDialogView.listener = actionPanel;
                Handler localHandler = GameView.uiHandler2;
                // The dialog is not shown directly: message 27, carrying the dialog, is posted to
                // the UI handler, which shows it when it runs.
                localHandler.sendMessage(localHandler.obtainMessage(27, localDialogView));
                return;
        }
    }
}
