/*
 * Handles buttons on FormView, a compose form with a separate full-screen text editor panel. The
 * mode chooses whether to close the editor back into the note, report a plain result code, open
 * the editor, or validate the whole form. The default branch reads every input and rejects bad
 * values with a message. On success it fills a new PlayerData on the form and reports 14, or 15
 * with a summary built in extraText.
 */
package app.ui;

import android.view.View;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.PlayerData;
import app.game.UnitStats;

public final class EditClickListener implements View.OnClickListener {
    public final int mode;
    public final FormView dialog;

    public EditClickListener(FormView dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                FormView formView = this.dialog;
                // Visibility 0 is VISIBLE and 4 is INVISIBLE. When the editor is open, its text is
                // copied into the note, the note is scrolled to its end (130 is FOCUS_DOWN), and
                // the form content is shown again.
                if (formView.editorPanel.getVisibility() == 0) {
                    formView.noteText.setText(formView.editorInput.getText());
                    formView.noteScroll.fullScroll(130);
                    formView.editorPanel.setVisibility(4);
                    formView.contentLayout.setVisibility(0);
                }
                GameStateHelper.hideKeyboard();
                return;
            case 1:
                GameStateHelper.hideKeyboard();
                FormView activeForm = this.dialog;
                // Back works in two steps: with the editor open it only closes the editor;
                // otherwise result 2 closes the form.
                if (activeForm.editorPanel.getVisibility() == 0) {
                    activeForm.noteText.setText(activeForm.editorInput.getText());
                    activeForm.noteScroll.fullScroll(130);
                    activeForm.editorPanel.setVisibility(4);
                    activeForm.contentLayout.setVisibility(0);
                    return;
                }
                activeForm.notifyResult(2);
                return;
            case 2:
                GameStateHelper.hideKeyboard();
                this.dialog.notifyResult(12);
                return;
            case 3:
                GameStateHelper.hideKeyboard();
                // Modes 3 and 4 both report result 13.
                this.dialog.notifyResult(13);
                return;
            case 4:
                GameStateHelper.hideKeyboard();
                this.dialog.notifyResult(13);
                return;
            case 5:
                // The reverse of mode 0: it shows the editor, hides the content, focuses the input
                // and scrolls it to its end.
                GameStateHelper.toggleKeyboard();
                FormView openForm = this.dialog;
                openForm.editorPanel.setVisibility(0);
                openForm.contentLayout.setVisibility(4);
                openForm.editorInput.requestFocus();
                openForm.editorScroll.fullScroll(130);
                return;
            default:
                GameStateHelper.hideKeyboard();
                FormView form = this.dialog;
                String amountText = form.titleInput.getText().toString().trim();
                // The title is required; every other field may be left blank.
                if (amountText.equals("")) {
                    GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625699));
                    return;
                }
                String addressText = form.noteText.getText().toString().trim();
                String codeText = form.countInput.getText().toString().trim();
                // Blank numeric fields skip parsing and count as 0.
                int codeValue = !codeText.equals("") ? GameStateHelper.parseIntOr(0, codeText) : 0;
                String cvvText = form.upperLeftInput.getText().toString().trim();
                int cvvValue = !cvvText.equals("") ? GameStateHelper.parseIntOr(0, cvvText) : 0;
                String pinText = form.upperRightInput.getText().toString().trim();
                int pinValue = !pinText.equals("") ? GameStateHelper.parseIntOr(0, pinText) : 0;
                String phoneText = form.lowerLeftInput.getText().toString().trim();
                int phoneValue = !phoneText.equals("") ? GameStateHelper.parseIntOr(0, phoneText) : 0;
                String accountText = form.lowerRightInput.getText().toString().trim();
                int accountValue = 0;
                if (!accountText.equals("")) {
                    accountValue = GameStateHelper.parseIntOr(0, accountText);
                }
                // Negative values are refused here, but codeValue is checked only later, when an
                // item is attached.
                if (cvvValue < 0 || phoneValue < 0 || pinValue < 0 || accountValue < 0) {
                    GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131627029));
                    return;
                }
                UnitStats unitStats = GameState.player;
                // phoneValue is capped by the player's atkSpeedBonus and accountValue by
                // critBonus. For example, 50 against an atkSpeedBonus of 40 is refused.
                if (phoneValue > unitStats.atkSpeedBonus) {
                    GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625807));
                    return;
                } else if (accountValue > unitStats.critBonus) {
                    GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625809));
                    return;
                } else if ((cvvValue > 0 || pinValue > 0) && phoneValue <= 0 && form.currentEntry == null) {
                    GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624387));
                    return;
                } else if (addressText.equals("") && form.currentEntry == null && cvvValue == 0 && phoneValue == 0 && pinValue == 0 && accountValue == 0) {
                    GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624386));
                    return;
                } else {
                    // A fresh PlayerData replaces any earlier one on each submit that gets this
                    // far.
                    form.playerData = new PlayerData();
                    form.playerData.count = GameState.player.typeCode;
                    form.playerData.title = GameState.player.name;
                    form.playerData.detail = amountText;
                    form.playerData.sprite = addressText;
                    form.playerData.attack = phoneValue;
                    form.playerData.speed = accountValue;
                    if (form.currentEntry != null) {
                        // An entry whose maxDurability is 1 cannot be attached.
                        if (form.currentEntry.maxDurability == 1) {
                            GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625484));
                            return;
                        }
                        form.playerData.slot = form.currentEntry.itemCode;
                        byte itemLevel = (byte) form.currentEntry.minLevel;
                        PlayerData data = form.playerData;
                        data.name = form.currentEntry.displayName;
                        data.minLevel = codeValue;
                        // With an item slot above 0, codeValue must be from 1 to the entry's
                        // tierLevel. For example, tier 5 accepts 1 to 5.
                        if (codeValue < 1 && data.slot > 0) {
                            GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625891));
                            return;
                        } else if (codeValue > form.currentEntry.tierLevel && data.slot > 0) {
                            GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625892));
                            return;
                        }
                    }
                    form.playerData.fireBonus = cvvValue;
                    form.playerData.poisonBonus = pinValue;
                    // If hasStats reports nothing set, result 14 is sent and no summary is built.
                    if (!form.playerData.hasStats()) {
                        form.notifyResult(14);
                        return;
                    }
                    form.extraText = GameStateHelper.getResString(2131625895) + " " + GameStateHelper.getResString(2131626355) + "?\n";
                    // isUsable must be true only when currentEntry is set, because its
                    // displayName is read here.
                    if (form.playerData.isUsable()) {
                        form.extraText += GameStateHelper.colorText(255, form.currentEntry.displayName + "x" + form.playerData.minLevel);
                    }
                    // Each summary line is added only when its formatted text is non-empty.
                    // defence and iceBonus are never set here, so they keep whatever the new
                    // PlayerData starts with.
                    String statsText = GameStateHelper.formatAmounts(form.playerData.attack, form.playerData.defence, form.playerData.speed, ":", " ", false);
                    if (statsText.length() > 0) {
                        form.extraText += GameStateHelper.colorText(65280, "\n" + GameStateHelper.getResString(2131625079) + ": " + statsText);
                    }
                    String bonusText = GameStateHelper.formatAmounts(form.playerData.fireBonus, form.playerData.iceBonus, form.playerData.poisonBonus, ":", " ", false);
                    if (bonusText.length() > 0) {
                        form.extraText += GameStateHelper.colorText(16711680, "\n" + GameStateHelper.getResString(2131626246) + ": " + bonusText);
                    }
                    form.notifyResult(15);
                    return;
                }
        }
    }
}
