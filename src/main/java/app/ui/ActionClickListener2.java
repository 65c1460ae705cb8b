/*
 * Handles taps on a character settings screen, with the fixed action code given at construction
 * choosing the branch. Codes 0 to 6 pick a job, 9 and 10 pick a toggle, and 11 and above pick a
 * race, while 7 and 8 report a result to the screen through notifyResult. Most branches first play
 * sound effect 1 and hide the keyboard. They then write the choice into the screen's public fields
 * and ask it to redraw the affected buttons.
 */
package app.ui;

import android.view.View;

import app.game.GameStateHelper;
import app.game.GameView;

public final class ActionClickListener2
        implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Even codes from 0 to 6 set job 0 and odd ones set job 1, so several buttons share each
        // job value.
        switch (action) {
            case 0:
                GameStateHelper.playSoundEffect(1);
                GameStateHelper.hideKeyboard();
                CharacterSettingsView screen = this.screen;
                screen.selectedJob = 0;
                screen.refreshJobButtons();
                break;

            case 1:
                GameStateHelper.playSoundEffect(1);
                GameStateHelper.hideKeyboard();
                CharacterSettingsView screen2 = this.screen;
                screen2.selectedJob = 1;
                screen2.refreshJobButtons();
                break;

            case 2:
                GameStateHelper.playSoundEffect(1);
                GameStateHelper.hideKeyboard();
                CharacterSettingsView screen3 = this.screen;
                screen3.selectedJob = 0;
                screen3.refreshJobButtons();
                break;

            case 3:
                GameStateHelper.playSoundEffect(1);
                GameStateHelper.hideKeyboard();
                CharacterSettingsView screen4 = this.screen;
                screen4.selectedJob = 1;
                screen4.refreshJobButtons();
                break;

            case 4:
                GameStateHelper.playSoundEffect(1);
                GameStateHelper.hideKeyboard();
                CharacterSettingsView screen5 = this.screen;
                screen5.selectedJob = 0;
                screen5.refreshJobButtons();
                break;

            case 5:
                GameStateHelper.playSoundEffect(1);
                GameStateHelper.hideKeyboard();
                CharacterSettingsView screen6 = this.screen;
                screen6.selectedJob = 1;
                screen6.refreshJobButtons();
                break;

            case 6:
                GameStateHelper.playSoundEffect(1);
                GameStateHelper.hideKeyboard();
                CharacterSettingsView screen7 = this.screen;
                screen7.selectedJob = 0;
                screen7.refreshJobButtons();
                break;

            // Reports result 12 only while GameView.screenState is 12; in any other state the tap
            // only plays the sound.
            case 7:
                GameStateHelper.playSoundEffect(1);
                if (GameView.screenState == 12) {
                    this.screen.notifyResult(12);
                }
                break;

            // Unlike the other branches, this one plays no sound before reporting result 1.
            case 8:
                GameStateHelper.hideKeyboard();
                this.screen.notifyResult(1);
                break;

            case 9:
                GameStateHelper.playSoundEffect(1);
                GameStateHelper.hideKeyboard();
                CharacterSettingsView screen8 = this.screen;
                // The check skips the refresh when this toggle is already selected, so a repeat
                // tap only plays the sound and hides the keyboard.
                if (screen8.selectedToggle != 0) {
                    screen8.selectedToggle = 0;
                    screen8.refreshToggle();
                }
                break;

            case 10:
                GameStateHelper.playSoundEffect(1);
                GameStateHelper.hideKeyboard();
                CharacterSettingsView screen9 = this.screen;
                if (screen9.selectedToggle != 1) {
                    screen9.selectedToggle = 1;
                    screen9.refreshToggle();
                }
                break;

            case 11:
                GameStateHelper.playSoundEffect(1);
                GameStateHelper.hideKeyboard();
                CharacterSettingsView panel6 = this.screen;
                // A race change also refreshes the job buttons, but the selected job is kept for
                // races 0 to 2.
                if (panel6.selectedRace != 0) {
                    panel6.selectedRace = 0;
                    panel6.refreshRaceButtons();
                    panel6.refreshJobButtons();
                }
                break;

            case 12:
                GameStateHelper.playSoundEffect(1);
                GameStateHelper.hideKeyboard();
                CharacterSettingsView panel = this.screen;
                if (panel.selectedRace != 1) {
                    panel.selectedRace = 1;
                    panel.refreshRaceButtons();
                    panel.refreshJobButtons();
                }
                break;

            case 13:
                GameStateHelper.playSoundEffect(1);
                GameStateHelper.hideKeyboard();
                CharacterSettingsView panel2 = this.screen;
                if (panel2.selectedRace != 2) {
                    panel2.selectedRace = 2;
                    panel2.refreshRaceButtons();
                    panel2.refreshJobButtons();
                }
                break;

            // Any code not listed above, including 14 and negative values, selects race 3 and also
            // resets the job to 0.
            default:
                GameStateHelper.playSoundEffect(1);
                GameStateHelper.hideKeyboard();
                CharacterSettingsView panel3 = this.screen;
                if (panel3.selectedRace != 3) {
                    panel3.selectedRace = 3;
                    panel3.selectedJob = 0;
                    panel3.refreshRaceButtons();
                    panel3.refreshJobButtons();
                }
                break;
        }
    }

    /**
     * Fixed at construction and compared in onClick, so it picks the same branch for every tap.
     */
    public final int action;

    /**
     * The screen whose selection fields this listener writes and whose refresh and notify methods
     * it calls.
     */
    public final CharacterSettingsView screen;

    public ActionClickListener2(CharacterSettingsView panel, int mode) {
        action = mode;
        screen = panel;
    }
}
