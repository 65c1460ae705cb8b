/*
 * Reports a result code to a RewardPanel for each mode: 0 reports 39, and any mode outside 0 to 2
 * reports 41. Modes 1 and 2 report 52 or 53 only once the player's status level or count reaches
 * 100; below that they do nothing.
 */
package app.ui;

import android.view.View;

import app.game.GameState;

public final class StatButtonListener implements View.OnClickListener {
    public final int mode;
    public final RewardPanel owner;

    public StatButtonListener(RewardPanel rewardPanel, int i) {
        this.mode = i;
        this.owner = rewardPanel;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        RewardPanel panel = this.owner;
        switch (mode) {
            case 0: {
                panel.notifyResult(39);
                break;
            }
            case 1: {
                // Example: level 99 does nothing, and level 100 reports 52.
                if (GameState.player.statusRecord.level >= 100) {
                    panel.notifyResult(52);
                    return;
                }
                break;
            }
            case 2: {
                if (GameState.player.statusRecord.count >= 100) {
                    panel.notifyResult(53);
                    return;
                }
                break;
            }
            default:
                panel.notifyResult(41);
                break;
        }
    }
}
