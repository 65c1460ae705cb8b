/*
 * Routes a click on a CountryView control to one of twelve numbered behaviours or a default,
 * chosen by the action code fixed at construction. Most branches call CountryView.commitInput and
 * then commitValues, sometimes followed by validateValues, while actions 2 to 7 only forward a
 * fixed result code to notifyResult. Action 1 and the default branch hide a label, show an edit
 * field seeded with its text and toggle the keyboard. Action 9 marks which fields differ from the
 * screen's settings template, reports result 2 and blanks the whole form. Action 11 builds a
 * status dialog from the same template.
 */
package app.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

import app.game.GameState;
import app.game.GameView;
import app.game.ItemTemplate;
import app.game.ResUtil;
import app.layout.LayoutUtil;
import app.util.StringUtil;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;

/**
 * Keeps no state besides the two final fields, so every click with the same action code runs the
 * same branch against the same screen.
 */
public final class ActionClickListener14 implements View.OnClickListener {
    /**
     * Selects the branch in onClick; codes 0 to 11 have their own cases, and any other value runs
     * the default branch.
     */
    public final int action;
    /**
     * The view whose fields, labels and edit controls each branch reads and mutates directly.
     */
    public final CountryView screen;
    public ActionClickListener14(CountryView screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        CountryView screen = this.screen;
        switch (action) {
            case 0:
                // Submits the country first, then commits input and values in the same order the
                // other commit branches use.
                screen.submitCountry();
                CountryView.commitInput(screen);
                CountryView.commitValues(screen);
                break;
            case 1: {
                CountryView.commitInput(screen);
                CountryView.commitValues(screen);
                // The value editor opens only in player modes 3 and 4; in any other mode the click
                // ends after the two commits.
                if (GameState.player.mode != 4 && GameState.player.mode != 3)
                    return;
                // Seeds the editor with the first slot value and shows it in place of
                // selectedView, which becomes invisible but keeps its layout space.
                screen.valueEdit.setText(screen.values[0]);
                screen.valueEdit.setVisibility(View.VISIBLE);
                ResUtil.toggleKeyboard();
                screen.selectedView.setVisibility(View.INVISIBLE);
                screen.valueEdit.requestFocus();
                Editable text = screen.valueEdit.getText();
                // Moves the cursor to the end so typing appends to the seeded text; an empty field
                // needs no selection.
                if (text.length() > 0)
                    Selection.setSelection(text, text.length());
                break;
            }
            // Actions 2 to 7 only forward a result code; note that 6 maps to 17 and 7 maps to 16,
            // not in sequence.
            case 2:
                screen.notifyResult(12);
                break;
            case 3:
                screen.notifyResult(13);
                break;
            case 4:
                screen.notifyResult(14);
                break;
            case 5:
                screen.notifyResult(15);
                break;
            case 6:
                screen.notifyResult(17);
                break;
            case 7:
                screen.notifyResult(16);
                break;
            case 8:
                // Same three steps as action 10: commit input, commit values, then validate.
                CountryView.commitInput(screen);
                CountryView.commitValues(screen);
                CountryView.validateValues(screen);
                break;
            case 9: {
                // Validates before comparing, so the comparison below works on the validated
                // values.
                CountryView.validateValues(screen);
                int[] offsets = screen.offsets;
                boolean[] changed = screen.editFlags;

                // Without a settings template, editFlags and offsets keep whatever they held
                // before; notifyResult(2) and the reset still run.
                if (screen.settings != null) {
                    // Clears all seven flags: indices 0 to 4 are the five slots, 5 is the tier
                    // field and 6 covers the three stats.
                    for (int i = 0; i < 7; i++)
                        changed[i] = false;

                    for (int i = 0; i < 5; i++) {
                        // A slot counts as changed when the template has no option but the value
                        // is non-empty, or when the option differs from the value. Example: option
                        // null and value "" stays unchanged; option "A" and value "B" is changed.
                        if (screen.settings.slotOptions[i] == null && !screen.values[i].equals(""))
                            changed[i] = true;
                        if (screen.settings.slotOptions[i] != null && !screen.settings.slotOptions[i].equals(screen.values[i]))
                            changed[i] = true;
                    }

                    // The tenth label's text is parsed with 0 passed as the default; screen.index
                    // is updated only when it differs from tierFlag.
                    int index = ResUtil.parseIntOr(0, screen.tenthLabel.getText().toString());
                    if (screen.settings.tierFlag != index) {
                        changed[5] = true;
                        screen.index = index;
                    }

                    // Reads the three summary fields in the order power, range, radius. Any
                    // mismatch sets flag 6 and stores that single value in offsets; matching stats
                    // leave their offsets entry untouched.
                    int[] parsed = new int[3];
                    for (int i = 0; i < 3; i++)
                        parsed[i] = ResUtil.parseIntOr(0, screen.summaryViews[i].getText().toString());

                    ItemTemplate itemTemplate = screen.settings;
                    if (itemTemplate.power != parsed[0]) {
                        changed[6] = true;
                        offsets[0] = parsed[0];
                    }
                    if (itemTemplate.range != parsed[1]) {
                        changed[6] = true;
                        offsets[1] = parsed[1];
                    }
                    if (itemTemplate.radius != parsed[2]) {
                        changed[6] = true;
                        offsets[2] = parsed[2];
                    }
                }

                // Reports result 2 after editFlags and offsets are filled and before the reset
                // below clears values, index and offsets.
                screen.notifyResult(2);
                String title = screen.title;
                // Submits when there is no title, or when valueEdit exists and its trimmed text
                // differs from the title; a title with a null valueEdit skips submission.
                if (title != null) {
                    EditText editText = screen.valueEdit;
                    if (editText != null && !title.equals(editText.getText().toString().trim()))
                        screen.submitCountry();
                } else {
                    screen.submitCountry();
                }
                CountryView.commitInput(screen);
                CountryView.commitValues(screen);
                // Resets the edit state to empty values, index 0 and zero offsets, matching the
                // blanked labels below.
                for (int i = 0; i < 5; i++)
                    screen.values[i] = "";
                screen.index = 0;
                for (int i = 0; i < 3; i++)
                    screen.offsets[i] = 0;

                // Rebuilds the menu and buttons in mode 2, then clears every label, summary, row
                // and grid text field.
                screen.buildMenu(2);
                screen.buildButtons(2);
                screen.showTitle("");
                screen.hintView.setText("");
                screen.firstLabel.setText("");
                screen.secondLabel.setText("");
                screen.thirdLabel.setText("");
                screen.fourthLabel.setText("");
                screen.fifthLabel.setText("");
                screen.sixthLabel.setText("");
                screen.seventhLabel.setText("");
                screen.eighthLabel.setText("");
                screen.ninthLabel.setText("");
                screen.tenthLabel.setText("");
                screen.eleventhLabel.setText("");
                screen.twelfthLabel.setText("");
                screen.summaryViews[0].setText("");
                screen.summaryViews[1].setText("");
                screen.summaryViews[2].setText("");
                screen.thirteenthLabel.setText("");
                screen.fourteenthLabel.setText("");
                screen.fifteenthLabel.setText("");
                screen.rowValues[0].setText("");
                screen.rowValues[1].setText("");
                screen.rowValues[2].setText("");
                screen.rowValues[3].setText("");
                screen.rowValues[4].setText("");
                screen.gridLabels[0].setText("");
                screen.gridLabels[1].setText("");
                screen.gridLabels[2].setText("");
                screen.gridLabels[3].setText("");
                screen.gridLabels[4].setText("");
                screen.gridLabels[5].setText("");
                break;
            }
            case 10:
                CountryView.commitInput(screen);
                CountryView.commitValues(screen);
                CountryView.validateValues(screen);
                break;
            case 11: {
                // A dialog appears only when a template is loaded and its selectedSlot is
                // positive; otherwise the click does nothing.
                if (screen.settings != null && screen.settings.selectedSlot > 0) {
                    // The heading is note_blue plus the template label. When the player's ownerId
                    // equals the template's slotIndex, it becomes note_purple alone.
                    String heading = ResUtil.getResString(R.string.note_blue) + screen.settings.label;
                    if (GameState.player.ownerId == screen.settings.slotIndex)
                        heading = ResUtil.getResString(R.string.note_purple);

                    // Contribution block: the contribute title, then score and ranking formatted
                    // by formatAmounts with ":" and "\n" separators.
                    StringBuilder contribBuilder = new StringBuilder();
                    LayoutUtil.appendResText(R.string.contribute, ":\n", contribBuilder);
                    ItemTemplate itemTemplate = screen.settings;
                    String contribPart = contribBuilder.append(ResUtil.formatAmounts(itemTemplate.score, itemTemplate.ranking, 0, ":", "\n", false)).toString();
                    String dialogText;
                    // At stage 0 the heading comes first, followed by the management text with the
                    // hint in red. flagMask 1 appends grand_auth in 0xFF; any other value appends
                    // noble_auth in 0x3366FF.
                    if (screen.settings.stage == 0) {
                        dialogText = StringUtil.append(heading + ResUtil.getFormattedString(new Object[]{
                                ResUtil.colorText(0xFF0000, screen.settings.hint)
                        }, R.string.management) + '\n', contribPart);
                        if (screen.settings.flagMask == 1) {
                            dialogText = StringUtil.builderOf(dialogText)
                                    .append(ResUtil.colorText(0xFF, ResUtil.getResString(R.string.note_blue) + screen.settings.hint + ResUtil.getResString(R.string.grand_auth)))
                                    .toString();
                        } else {
                            dialogText = StringUtil.builderOf(dialogText)
                                    .append(ResUtil.colorText(0x3366FF, ResUtil.getResString(R.string.note_blue) + screen.settings.hint + ResUtil.getResString(R.string.noble_auth)))
                                    .toString();
                        }
                    } else {
                        // At later stages the red hint comes first and the heading is formatted
                        // into the management string.
                        dialogText = StringUtil.append(ResUtil.colorText(0xFF0000, screen.settings.hint) + ResUtil.getFormattedString(new Object[]{heading}, R.string.management), contribPart);
                        if (screen.settings.flagMask == 1) {
                            dialogText = StringUtil.builderOf(dialogText)
                                    .append(ResUtil.colorText(0xFF,
                                            StringUtil.builderOf(heading)
                                                    .append(ResUtil.getResString(R.string.delegated)).append(ResUtil.getResString(R.string.grand_auth)).toString()))
                                    .toString();
                        } else if (GameState.player.isUnlocked(screen.settings.slotIndex)) {
                            // Each owned stat is coloured 0xFF00 when it meets or exceeds its
                            // requirement and 0xFF0000 otherwise. Example: value 50 against score
                            // 40 takes 0xFF00; value 30 takes 0xFF0000.
                            int statColor1 = 0xFF0000;
                            if (screen.settings.value >= screen.settings.score) {
                                statColor1 = 0xFF00;
                            }
                            int statColor2 = 0xFF0000;
                            if (screen.settings.speed >= screen.settings.ranking) {
                                statColor2 = 0xFF00;
                            }
                            StringBuilder infoBuilder = new StringBuilder();
                            LayoutUtil.appendResText(R.string.info, ":", infoBuilder);
                            // Lists the required defensive score and refining speed, then the
                            // owned values with the colours chosen above, inside the msg_see_info
                            // format.
                            String formattedDialogText = LayoutUtil.formatResString(R.string.msg_see_info, infoBuilder.append(ResUtil.colorText(0xFF0000, screen.settings.hint)).append("\n").append(ResUtil.getResString(R.string.req)).append("\n").append(ResUtil.getResString(R.string.defensive_score)).append(":").append(screen.settings.score).append("\n").append(ResUtil.getResString(R.string.refining_speed)).append(":").append(screen.settings.ranking).append("\n").append(ResUtil.getResString(R.string.own)).append(":\n").append(ResUtil.getResString(R.string.defensive_score)).append(":").append(ResUtil.colorText(statColor1, "" + screen.settings.value)).append("\n").append(ResUtil.getResString(R.string.refining_speed)).append(":").append(ResUtil.colorText(statColor2, "" + screen.settings.speed)).append("\n"));
                            // This case posts a flagged dialog with id 231 to uiHandler2 as
                            // message 12 and returns, so the generic showMessage call below never
                            // runs for it.
                            RegionLayout seeInfoDialog = DialogView.createFlaggedDialog(screen.context, (short) 231, ResUtil.getResString(R.string.game_tip2), formattedDialogText, ResUtil.getResString(R.string.btn_ok), true, true);
                            seeInfoDialog.listener = MainActivity.gameView;
                            Handler handler = GameView.uiHandler2;
                            handler.sendMessage(handler.obtainMessage(12, seeInfoDialog));
                            return;
                        } else {
                            dialogText = StringUtil.builderOf(dialogText)
                                    .append(ResUtil.colorText(0x3366FF, StringUtil.builderOf(heading).append(ResUtil.getResString(R.string.noble_auth)).toString()))
                                    .toString();
                            // A positive rarity wraps the whole text in the must_accept format
                            // string.
                            if (screen.settings.rarity > 0) {
                                dialogText = LayoutUtil.formatResString(R.string.must_accept, StringUtil.builderOf(dialogText));
                            }
                        }
                    }
                    // Every dialog path except the unlocked-slot one ends here with a plain
                    // message titled game_tip2.
                    GameView.showMessage(ResUtil.getResString(R.string.game_tip2), dialogText);
                }
                break;
            }
            default:
                // Commits values only, not input. The inline editor opens only while the screen is
                // both editing and active.
                CountryView.commitValues(screen);
                if (screen.editing && screen.active) {
                    // Scrolls to the bottom, then swaps tenthLabel for inputEdit seeded with its
                    // text and moves the cursor to the end, mirroring action 1.
                    screen.scrollView.fullScroll(View.FOCUS_DOWN);
                    ResUtil.toggleKeyboard();
                    screen.inputEdit.setText(screen.tenthLabel.getText());
                    screen.tenthLabel.setVisibility(View.INVISIBLE);
                    screen.inputEdit.setVisibility(View.VISIBLE);
                    screen.inputEdit.requestFocus();

                    Editable text = screen.inputEdit.getText();
                    if (text.length() > 0)
                        Selection.setSelection(text, text.length());
                }
                break;
        }
    }
}
