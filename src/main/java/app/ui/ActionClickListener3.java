/*
 * Turns clicks on an appearance screen into updates of the owning AppearanceView, and the action
 * code given to the constructor chooses the branch. Style and piece buttons carry their index as a
 * view tag. The chosen index is stored on the view, only the matching button stays selected, and
 * then the preview, confirm button and status are refreshed in that order. The last branch posts a
 * confirmation dialog to the UI handler, but only when the selection differs from the starting
 * one.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import app.game.GameStateHelper;
import app.game.GameView;

public final class ActionClickListener3 implements View.OnClickListener {
    public final int action;
    public final AppearanceView owner;

    public ActionClickListener3(AppearanceView appearanceView, int action) {
        this.action = action;
        this.owner = appearanceView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.owner.notifyResult(2);
                break;
            case 1: {
                GameStateHelper.playSoundEffect(1);
                // The tag must hold a decimal integer that is a valid index into styleButtons;
                // otherwise parseInt throws or the array access below fails.
                int style = Integer.parseInt(view.getTag().toString());
                AppearanceView appearanceView = this.owner;
                appearanceView.selectedStyle = style;
                int index = 0;
                ImageView[] buttons;
                while (true) {
                    buttons = appearanceView.styleButtons;
                    if (index >= buttons.length) {
                        break;
                    }
                    buttons[index].setSelected(false);
                    index++;
                }
                buttons[appearanceView.selectedStyle].setSelected(true);
                appearanceView.updatePreview();
                // Confirm stays enabled only while isChanged reports a difference, so picking the
                // original style again disables it.
                appearanceView.confirmButton.setEnabled(appearanceView.isChanged());
                appearanceView.updateStatus();
                break;
            }
            case 2: {
                GameStateHelper.playSoundEffect(1);
                int piece = Integer.parseInt(view.getTag().toString());
                AppearanceView appearanceView = this.owner;
                appearanceView.selectedPiece = piece;
                // Clears a fixed four buttons, so pieceButtons needs at least four entries and the
                // parsed tag must be 0 to 3.
                for (int index = 0; index < 4; index++) {
                    appearanceView.pieceButtons[index].setSelected(false);
                }
                appearanceView.pieceButtons[appearanceView.selectedPiece].setSelected(true);
                appearanceView.updatePreview();
                appearanceView.confirmButton.setEnabled(appearanceView.isChanged());
                appearanceView.updateStatus();
                break;
            }
            default: {
                GameStateHelper.playSoundEffect(1);
                AppearanceView appearanceView = this.owner;
                // With no change, no dialog appears and the click only plays the sound.
                if (appearanceView.isChanged()) {
                    String resString = GameStateHelper.getResString(2131626702);
                    String resString2 = GameStateHelper.getResString(2131624417);
                    RegionLayout dialogView = DialogView.createItemDialog(GameView.activity, (short) 577, resString, resString2, null, 0);
                    // The AppearanceView becomes the dialog's listener, and the dialog is handed
                    // to uiHandler2 as message 27 instead of being shown here.
                    dialogView.listener = appearanceView;
                    Handler handler = GameView.uiHandler2;
                    handler.sendMessage(handler.obtainMessage(27, dialogView));
                }
                break;
            }
        }
    }
}
