/*
 * Maps each InputPanel button index to a result code reported through notifyResult, with a check
 * first for some buttons. Buttons 2 and 13 test whether the player is linked to its own owner
 * index, with opposite outcomes. Button 8 checks the typed text before reporting. Buttons 11 and
 * 12 attach a new ItemTemplate for the player's slot before reporting. A failed check shows a
 * message and reports nothing.
 */
package app.ui;

import android.view.View;

import app.game.GameState;
import app.game.GameView;
import app.game.ItemTemplate;
import app.game.ResUtil;

public final class MenuClickListener4 implements View.OnClickListener {
    /**
     * Button index; values outside 0 to 13 fall to the default branch and report 22.
     */
    public final int action;
    public final InputPanel menu;

    public MenuClickListener4(InputPanel inputPanel, int i) {
        this.action = i;
        this.menu = inputPanel;
    }

    @Override
    public final void onClick(View view) {
        int index = this.action;
        InputPanel owner = this.menu;
        switch (index) {
            case 0: {
                // Buttons 0 and 9 both report 29, and buttons 1 and 10 both report 30.
                owner.notifyResult(29);
                return;
            }
            case 1: {
                owner.notifyResult(30);
                return;
            }
            case 2: {
                // Reports 17 only when the player is linked to its own owner index, and otherwise
                // shows a message; button 13 reverses this test.
                if (GameState.player.isLinkedTo(GameState.player.ownerIndex)) {
                    owner.notifyResult(17);
                    return;
                }
                GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131624804));
                return;
            }
            case 3: {
                owner.notifyResult(18);
                return;
            }
            case 4: {
                owner.notifyResult(19);
                return;
            }
            case 5: {
                owner.notifyResult(20);
                return;
            }
            case 6: {
                owner.notifyResult(14);
                return;
            }
            case 7: {
                owner.notifyResult(15);
                return;
            }
            case 8: {
                // The trimmed text is stored in pendingText before any check, so it stays stored
                // even when it is rejected.
                String trimmed = owner.input.getText().toString().trim();
                owner.pendingText = trimmed;
                if (trimmed == null || trimmed.equals("")) {
                    GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131624857));
                    return;
                }
                String candidate = owner.pendingText;
                // Refuses text that contains an ASCII space, an ideographic space (U+3000) or a
                // slash; after the trim these can only sit inside the text. Example: "a b" is
                // refused and "ab" passes.
                String[] invalidChars = {" ", "\u3000", "/"};
                int j = 0;
                while (j < 3) {
                    if (candidate.indexOf(invalidChars[j]) >= 0) {
                        GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625710));
                        return;
                    }
                    j++;
                }
                // Length counts UTF-16 chars, so at most 8 are allowed; a 9-character entry is
                // refused.
                if (owner.pendingText.length() > 8) {
                    GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131624429));
                    return;
                }
                owner.notifyResult(21);
                return;
            }
            case 9: {
                owner.notifyResult(29);
                return;
            }
            case 10: {
                owner.notifyResult(30);
                return;
            }
            case 11: {
                // A new template is made on each click, so nothing from an earlier choice carries
                // over; only slotIndex is set before reporting.
                owner.selectedEntry = new ItemTemplate();
                owner.selectedEntry.slotIndex = GameState.player.ownerIndex;
                owner.notifyResult(11);
                return;
            }
            case 12: {
                owner.selectedEntry = new ItemTemplate();
                owner.selectedEntry.slotIndex = GameState.player.ownerIndex;
                owner.notifyResult(13);
                return;
            }
            case 13: {
                if (GameState.player.isLinkedTo(GameState.player.ownerIndex)) {
                    GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131624806));
                    return;
                }
                owner.notifyResult(16);
                return;
            }
            default: {
                owner.notifyResult(22);
                return;
            }
        }
    }
}
