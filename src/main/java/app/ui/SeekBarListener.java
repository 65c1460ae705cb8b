/*
 * Routes slider changes from SelectionScreen. Index 0 pushes progress into soundSlider,
 * GameView.defaultItems and the dialog panel's level, then saves everything. Any other index
 * pushes it into musicSlider, GameView.maxItems2 and the volume without saving. Progress is
 * divided by 100, so 75 becomes 0.75. The touch start and stop callbacks and the private helpers
 * do nothing.
 */
package app.ui;

import android.widget.SeekBar;

import app.game.GameStateHelper;
import app.game.GameView;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int index;
    public final SelectionScreen target;

    public SeekBarListener(SelectionScreen target, int index) {
        this.index = index;
        this.target = target;
    }

    private final void onDragStartA(SeekBar seekBar) {
    }

    private final void onDragStartB(SeekBar seekBar) {
    }

    private final void onDragStopA(SeekBar seekBar) {
    }

    private final void onDragStopB(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        switch (this.index) {
            case 0:
                SelectionScreen home = this.target;
                home.soundSlider.applyProgress(i);
                GameView.defaultItems = i;
                GameView.dialogPanel.applyLevel(((float) GameView.defaultItems) / 100.0f);
                GameStateHelper.saveAll();
                return;
            default:
                SelectionScreen homeView = this.target;
                homeView.musicSlider.applyProgress(i);
                GameView.maxItems2 = i;
                // Unlike index 0, this branch does not call saveAll.
                GameStateHelper.setVolume(((float) GameView.maxItems2) / 100.0f);
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.index) {
            case 0:
            default:
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.index) {
            case 0:
            default:
                return;
        }
    }
}
