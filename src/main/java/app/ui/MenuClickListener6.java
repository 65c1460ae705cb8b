/*
 * Click handler for HudPanel buttons whose kind, fixed at construction, picks one action; every
 * kind except 3 plays sound effect 1 first. Kinds 0, 1 and 5 to 9 open a message built from a
 * resource string, one of HudPanel's id tables and a short tag, and kinds with equal numbers show
 * the same message. Kinds 2 and 4 read the panel's input field and queue a player intent through
 * GameState with that text and GameView.pageCount, then reset GameView's input state.
 */
package app.ui;

import android.view.View;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;

public final class MenuClickListener6 implements View.OnClickListener {
    public final int kind;
    public final HudPanel owner;

    public MenuClickListener6(HudPanel panel, int what) {
        this.kind = what;
        this.owner = panel;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                GameStateHelper.playSoundEffect(1);
                this.owner.showMessage(GameStateHelper.getResString(2131626021), HudPanel.footerIds, (short) 3);
                break;

            case 1:
                GameStateHelper.playSoundEffect(1);
                this.owner.showMessage(GameStateHelper.getResString(2131626021), HudPanel.footerIds, (short) 3);
                break;

            case 2: {
                GameStateHelper.playSoundEffect(1);
                // Kind 2 increments pageCount before queuing, so the intent carries the next page
                // number, e.g. 2 becomes 3.
                GameView.pageCount++;
                String searchText = owner.inputField.getText().toString();
                // Both search kinds send the same byte 3 and the same codes assembled from
                // HudPanel.codes; only the page number differs between them.
                GameState.assert2(GameState.enqueuePlayerIntent("", "", (byte) 3, GameStateHelper.assemble(HudPanel.codes), searchText, GameView.pageCount));
                GameView.resetInputState();
                break;
            }

            case 3:
                owner.notifyResult(2);
                // Kind 3 reports 2 to the owner, then clears the shared GameState.panelActive and
                // TownPanel.skillTabEnabled flags.
                GameState.panelActive = false;
                TownPanel.skillTabEnabled = false;
                break;

            case 4: {
                GameStateHelper.playSoundEffect(1);
                GameStateHelper.hideKeyboard();
                // Kind 4 restarts from page 0, hides the keyboard first and, after queuing,
                // empties the owner's current item list.
                GameView.pageCount = 0;
                String searchText = owner.inputField.getText().toString();
                GameState.assert2(GameState.enqueuePlayerIntent("", "", (byte) 3, GameStateHelper.assemble(HudPanel.codes), searchText, GameView.pageCount));
                GameView.resetInputState();
                owner.items.clear();
                break;
            }

            case 5:
                GameStateHelper.playSoundEffect(1);
                this.owner.showMessage(GameStateHelper.getResString(2131626023), HudPanel.titleIds, (short) 0);
                break;

            case 6:
                GameStateHelper.playSoundEffect(1);
                this.owner.showMessage(GameStateHelper.getResString(2131626023), HudPanel.titleIds, (short) 0);
                break;

            case 7:
                GameStateHelper.playSoundEffect(1);
                this.owner.showMessage(GameStateHelper.getResString(2131626024), HudPanel.subtitleIds, (short) 1);
                break;

            case 8:
                GameStateHelper.playSoundEffect(1);
                this.owner.showMessage(GameStateHelper.getResString(2131626024), HudPanel.subtitleIds, (short) 1);
                break;

            // Kind 9 and any unknown kind share the hint message with tag 2.
            case 9:
            default:
                GameStateHelper.playSoundEffect(1);
                this.owner.showMessage(GameStateHelper.getResString(2131626019), HudPanel.hintIds, (short) 2);
                break;
        }
    }
}
