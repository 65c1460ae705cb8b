/*
 * Handles clicks on the controls of a SelectionScreen, with one listener per control told apart by
 * an action code fixed at construction. Most actions play sound effect 1, highlight a choice in
 * one row of the screen's iconGrid, then push the value to SelectionScreen's static apply methods
 * keyed by that row number. Multi-choice rows use ResUtil.selectImage with the option index.
 * On/off rows flip a 0/1 entry in mainSelection or secondarySelection and set the selected state
 * of the row's first icon. Two actions persist settings through ResUtil.saveAll, and one of them
 * also closes the screen with result 2.
 */
package app.ui;

import android.view.View;

import app.battle.BattleView;
import app.game.ResUtil;

public final class BoardClickListener implements View.OnClickListener {
    /**
     * Chooses the branch taken in onClick; each control gets its own listener instance.
     */
    public final int action;
    /**
     * Screen whose iconGrid rows and selection arrays this listener reads and changes.
     */
    public final SelectionScreen board;

    public BoardClickListener(SelectionScreen board2, int action2) {
        this.action = action2;
        this.board = board2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Actions 0 to 2 pick option 1, 2 or 3 in row 3; the same number is used as the icon
            // index and as the applied value.
            case 0:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(1, this.board.iconGrid[3]);
                SelectionScreen.applyMainOption(3, 1);
                return;
            case 1:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(2, this.board.iconGrid[3]);
                SelectionScreen.applyMainOption(3, 2);
                return;
            case 2:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(3, this.board.iconGrid[3]);
                SelectionScreen.applyMainOption(3, 3);
                return;
            // Row 7 toggle with an inverted icon state: value 0 shows the icon selected and value
            // 1 shows it unselected. The new value is applied after the flip, so applyMainOption
            // receives the post-click value.
            case 3:
                ResUtil.playSoundEffect(1);
                if (this.board.mainSelection[7] == 0) {
                    this.board.mainSelection[7] = 1;
                    this.board.iconGrid[7][0].setSelected(false);
                } else {
                    this.board.mainSelection[7] = 0;
                    this.board.iconGrid[7][0].setSelected(true);
                }
                SelectionScreen.applyMainOption(7, this.board.mainSelection[7]);
                return;
            // Row 8 follows the same inverted toggle scheme as row 7.
            case 4:
                ResUtil.playSoundEffect(1);
                if (this.board.mainSelection[8] == 0) {
                    this.board.mainSelection[8] = 1;
                    this.board.iconGrid[8][0].setSelected(false);
                } else {
                    this.board.mainSelection[8] = 0;
                    this.board.iconGrid[8][0].setSelected(true);
                }
                SelectionScreen.applyMainOption(8, this.board.mainSelection[8]);
                return;
            // Unlike the other toggles, this one keeps no selection array entry. The icon's own
            // selected state holds the setting, which is mirrored into the static
            // BattleView.showNames and saved at once.
            case 5:
                ResUtil.playSoundEffect(1);
                if (this.board.iconGrid[18][0].isSelected()) {
                    this.board.iconGrid[18][0].setSelected(false);
                    BattleView.showNames = false;
                } else {
                    this.board.iconGrid[18][0].setSelected(true);
                    BattleView.showNames = true;
                }
                ResUtil.saveAll();
                return;
            // Secondary toggles use the direct mapping, where value 1 shows the icon selected.
            // secondarySelection index 0 belongs to row 15.
            case 6:
                ResUtil.playSoundEffect(1);
                if (this.board.secondarySelection[0] == 0) {
                    this.board.secondarySelection[0] = 1;
                    this.board.iconGrid[15][0].setSelected(true);
                } else {
                    this.board.secondarySelection[0] = 0;
                    this.board.iconGrid[15][0].setSelected(false);
                }
                SelectionScreen.applySecondaryOption(15, this.board.secondarySelection[0]);
                return;
            // Row 4 choices are not in value order: action 7 gives 0, 8 gives 2 and 9 gives 1.
            // Keep each action and value pair together when editing.
            case 7:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(0, this.board.iconGrid[4]);
                SelectionScreen.applyMainOption(4, 0);
                return;
            case 8:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(2, this.board.iconGrid[4]);
                SelectionScreen.applyMainOption(4, 2);
                return;
            case 9:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(1, this.board.iconGrid[4]);
                SelectionScreen.applyMainOption(4, 1);
                return;
            // Saves all settings before reporting result 2 through the screen's notifyResult; it
            // plays no sound, unlike the other actions.
            case 10:
                ResUtil.saveAll();
                this.board.notifyResult(2);
                return;
            // Row 5 uses the same out-of-order mapping as row 4: action 11 gives 0, 12 gives 2 and
            // 13 gives 1.
            case 11:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(0, this.board.iconGrid[5]);
                SelectionScreen.applyMainOption(5, 0);
                return;
            case 12:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(2, this.board.iconGrid[5]);
                SelectionScreen.applyMainOption(5, 2);
                return;
            case 13:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(1, this.board.iconGrid[5]);
                SelectionScreen.applyMainOption(5, 1);
                return;
            // Row 16 has two choices and goes through setOptionLevel instead of applyMainOption;
            // action 14 gives 0 and 15 gives 1.
            case 14:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(0, this.board.iconGrid[16]);
                SelectionScreen.setOptionLevel(0);
                return;
            case 15:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(1, this.board.iconGrid[16]);
                SelectionScreen.setOptionLevel(1);
                return;
            // Direct-mapped secondary toggle for row 17, stored at secondarySelection index 2.
            case 16:
                ResUtil.playSoundEffect(1);
                if (this.board.secondarySelection[2] == 0) {
                    this.board.secondarySelection[2] = 1;
                    this.board.iconGrid[17][0].setSelected(true);
                } else {
                    this.board.secondarySelection[2] = 0;
                    this.board.iconGrid[17][0].setSelected(false);
                }
                SelectionScreen.applySecondaryOption(17, this.board.secondarySelection[2]);
                return;
            // Row 10 choices run in order: action 17 gives 0, 18 gives 1 and 19 gives 2.
            case 17:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(0, this.board.iconGrid[10]);
                SelectionScreen.applyMainOption(10, 0);
                return;
            case 18:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(1, this.board.iconGrid[10]);
                SelectionScreen.applyMainOption(10, 1);
                return;
            case 19:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(2, this.board.iconGrid[10]);
                SelectionScreen.applyMainOption(10, 2);
                return;
            // Rows 11 to 14, actions 20 to 23, use the same inverted toggle scheme as rows 7 and
            // 8: value 0 shows the icon selected.
            case 20:
                ResUtil.playSoundEffect(1);
                if (this.board.mainSelection[11] == 0) {
                    this.board.mainSelection[11] = 1;
                    this.board.iconGrid[11][0].setSelected(false);
                } else {
                    this.board.mainSelection[11] = 0;
                    this.board.iconGrid[11][0].setSelected(true);
                }
                SelectionScreen.applyMainOption(11, this.board.mainSelection[11]);
                return;
            case 21:
                ResUtil.playSoundEffect(1);
                if (this.board.mainSelection[12] == 0) {
                    this.board.mainSelection[12] = 1;
                    this.board.iconGrid[12][0].setSelected(false);
                } else {
                    this.board.mainSelection[12] = 0;
                    this.board.iconGrid[12][0].setSelected(true);
                }
                SelectionScreen.applyMainOption(12, this.board.mainSelection[12]);
                return;
            case 22:
                ResUtil.playSoundEffect(1);
                if (this.board.mainSelection[13] == 0) {
                    this.board.mainSelection[13] = 1;
                    this.board.iconGrid[13][0].setSelected(false);
                } else {
                    this.board.mainSelection[13] = 0;
                    this.board.iconGrid[13][0].setSelected(true);
                }
                SelectionScreen.applyMainOption(13, this.board.mainSelection[13]);
                return;
            case 23:
                ResUtil.playSoundEffect(1);
                if (this.board.mainSelection[14] == 0) {
                    this.board.mainSelection[14] = 1;
                    this.board.iconGrid[14][0].setSelected(false);
                } else {
                    this.board.mainSelection[14] = 0;
                    this.board.iconGrid[14][0].setSelected(true);
                }
                SelectionScreen.applyMainOption(14, this.board.mainSelection[14]);
                return;
            // Row 9 choices run in reverse: action 24 gives 2, 25 gives 1 and 26 gives 0.
            case 24:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(2, this.board.iconGrid[9]);
                SelectionScreen.applyMainOption(9, 2);
                return;
            case 25:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(1, this.board.iconGrid[9]);
                SelectionScreen.applyMainOption(9, 1);
                return;
            case 26:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(0, this.board.iconGrid[9]);
                SelectionScreen.applyMainOption(9, 0);
                return;
            // Row 6 has two choices: action 27 gives 1 and 28 gives 0.
            case 27:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(1, this.board.iconGrid[6]);
                SelectionScreen.applyMainOption(6, 1);
                return;
            case 28:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(0, this.board.iconGrid[6]);
                SelectionScreen.applyMainOption(6, 0);
                return;
            // Every code from 29 upward, and any negative code, highlights the first of the bottom
            // buttons and sends item 0.
            default:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(0, this.board.bottomButtons);
                SelectionScreen.sendItem(0);
                return;
        }
    }
}
