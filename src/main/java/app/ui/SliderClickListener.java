/*
 * Handles the settings panel's step buttons; each listener holds its SettingsPanel and an action
 * number. Actions 2 and 3 move GameView.maxItems2, the volume, down or up by 10, and actions 5 and
 * 6 move GameView.defaultItems, the level shown on brightnessSeekBar, the same way. Each step is
 * clamped to 0..100, mirrored in the panel's seek bar, applied and saved. Actions 0 and 4 reset
 * the volumes, and action 1 saves and reports result 1 to the panel.
 */
package app.ui;

import android.view.View;

import app.game.GameView;
import app.game.ResUtil;

public final class SliderClickListener implements View.OnClickListener {

    public final int action;
    public final SettingsPanel owner;

    public SliderClickListener(SettingsPanel owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SettingsPanel panel = this.owner;
        int n = this.action;
        switch (n) {
            // Actions 0 and 4 share one branch.
            case 0: 
            case 4: {
                ResUtil.playSoundEffect(1);
                SettingsPanel.resetVolumes(panel);
                return;
            }
            case 1: {
                ResUtil.saveAll();
                panel.notifyResult(1);
                return;
            }
            case 2: {
                GameView.maxItems2 -= 10;
                // Clamped after the step: 5 - 10 = -5 becomes 0, and 0 stays 0.
                if (GameView.maxItems2 <= 0) {
                    GameView.maxItems2 = 0;
                }
                panel.volumeSeekBar.setProgress(GameView.maxItems2);
                // Volume receives the stored value over 100, as the bar gives it: 70 becomes 0.7f.
                ResUtil.setVolume((float)GameView.maxItems2 / 100.0f);
                ResUtil.saveAll();
                return;
            }
            case 3: {
                GameView.maxItems2 += 10;
                if (GameView.maxItems2 >= 100) {
                    GameView.maxItems2 = 100;
                }
                panel.volumeSeekBar.setProgress(GameView.maxItems2);
                ResUtil.setVolume((float)GameView.maxItems2 / 100.0f);
                ResUtil.saveAll();
                return;
            }
            case 5: {
                GameView.defaultItems -= 10;
                if (GameView.defaultItems <= 0) {
                    GameView.defaultItems = 0;
                }
                panel.brightnessSeekBar.setProgress(GameView.defaultItems);
                GameView.dialogPanel.setLevel((float)GameView.defaultItems / 100.0f);
                ResUtil.saveAll();
                return;
            }
        }
        // Reached for action 6 and for any number that no case matches, since every case returns.
        GameView.defaultItems += 10;
        if (GameView.defaultItems >= 100) {
            GameView.defaultItems = 100;
        }
        panel.brightnessSeekBar.setProgress(GameView.defaultItems);
        GameView.dialogPanel.setLevel((float)GameView.defaultItems / 100.0f);
        ResUtil.saveAll();
    }
}
