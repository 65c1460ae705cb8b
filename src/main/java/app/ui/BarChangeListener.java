/*
 * Reacts to seek-bar movement for two kinds of panel, chosen by the target number. Targets 0 and 1
 * treat the panel as a SettingsPanel: each progress change is mirrored to a display bar, stored in
 * a GameView static, applied scaled to 0–1, and saved at once. Other targets treat it as a
 * StatusPanelView and use the bar's view id as an index into its parallel arrays. Progress changes
 * there only move the bar, and the stats are recomputed when the touch stops. At that point the
 * panel's lastIndex picks one of two modes: mode 0 allocates from a shared pool, mode 1 removes
 * points through GameState.tryApply.
 */
package app.ui;

import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.UnitStats;
import app.layout.LayoutUtil;

public final class BarChangeListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * 0 and 1 select the settings branches; any other value needs the panel to be a
     * StatusPanelView.
     */
    public final int target;
    public final RegionLayout panel;

    public BarChangeListener(RegionLayout panel, int target) {
        this.target = target;
        this.panel = panel;
    }

    private final void ignoreBar(SeekBar paramSeekBar) {
    }

    private final void resetBar(SeekBar paramSeekBar) {
    }

    private final void holdBar(SeekBar paramSeekBar) {
    }

    private final void releaseBar(SeekBar paramSeekBar) {
    }

    private final void syncBar(SeekBar paramSeekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar paramSeekBar, int progress, boolean paramBoolean) {

        switch (this.target) {
            case 0:
                ((SettingsPanel) this.panel).volumeSeekBar.applyProgress(progress);
                // Dividing by 100 turns progress 75 into volume 0.75. The raw progress stays in
                // GameView.maxItems2 and is persisted by saveAll.
                GameView.maxItems2 = progress;
                GameStateHelper.setVolume(progress / 100.0F);
                GameStateHelper.saveAll();
                return;

            case 1:
                ((SettingsPanel) this.panel).brightnessSeekBar.applyProgress(progress);
                GameView.defaultItems = progress;
                // The level is read from the static that was just stored, which equals progress at
                // this point.
                GameView.dialogPanel.setLevel(GameView.defaultItems / 100.0F);
                GameStateHelper.saveAll();
                return;
            default: {
                StatusPanelView statusPanel = (StatusPanelView) this.panel;
                // A rejected change snaps the bar back to tmpDeltas[id], its last accepted delta.
                // The seek bar's id doubles as the index into all of the panel's arrays.
                if (!GameState.isAllowed(paramSeekBar, null)) {
                    int id = paramSeekBar.getId();
                    statusPanel.selectedIndex = id;
                    statusPanel.progressBars[id].setValueSilently(statusPanel.tmpDeltas[id]);
                } else {
                    int index = statusPanel.selectedIndex = paramSeekBar.getId();
                    // Only the display bar moves here; the stats, pool and labels are updated in
                    // onStopTrackingTouch.
                    statusPanel.progressBars[index].setValue(progress);
                }
                return;
            }
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar paramSeekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar paramSeekBar) {
        // Settings bars are already saved on every progress change, so nothing is left to do when
        // their touch ends.
        switch (this.target) {
            case 0:
            case 1:
                break;

            default: {
                StatusPanelView statusPanel = (StatusPanelView) this.panel;
                if (!GameState.isAllowed(paramSeekBar, null)) {
                    // Not allowed: restore the bar to its pending value
                    int id = paramSeekBar.getId();
                    statusPanel.selectedIndex = id;
                    statusPanel.progressBars[id].setValueSilently(statusPanel.tmpDeltas[id]);
                    break;
                }

                statusPanel.selectedIndex = paramSeekBar.getId();
                // Math.rint rounds the bar's progress to the nearest integer, giving the requested
                // delta j for this row.
                int j = (int) Math.rint(statusPanel.progressBars[statusPanel.selectedIndex].progress);
                // When isComplete holds, the sign of j overrides the mode: positive selects mode
                // 0, while negative shows a message and selects mode 1. A j of 0 keeps the current
                // lastIndex.
                boolean complete = statusPanel.isComplete();
                int applied = 0;

                if (complete) {
                    if (j > 0) {
                        statusPanel.lastIndex = 0;
                    } else if (j < 0) {
                        String message = GameStateHelper.getResString(2131624737);
                        GameView.showMessage(GameStateHelper.getResString(2131626702), message);
                        statusPanel.lastIndex = 1;
                    }
                }
                // This row's stat code, used with setStat once its values are recomputed.
                byte b = StatusPanelView.getCodeAt(statusPanel.selectedIndex);
                int i;
                // In mode 0, negative requests clamp to 0, and k is what the pool would have left
                // after j; a negative k trims i by the overshoot. Example: originCount 10,
                // sumOthers 6 and j 7 give k = -3 and i = 4, which leaves savedCount at 0.
                if (statusPanel.lastIndex == 0) {
                    if (j < 0) {
                        i = 0;
                    } else {
                        i = j;
                    }
                    int k = statusPanel.originCount - statusPanel.sumOthers(statusPanel.selectedIndex) - j;
                    if (k < 0) {
                        i = j + k;
                    }
                    statusPanel.progressBars[statusPanel.selectedIndex].setValueSilently(i);
                    int index = statusPanel.selectedIndex;
                    // tmpDeltas keeps the accepted delta, so a later rejected change can restore
                    // the bar to it.
                    statusPanel.tmpDeltas[index] = i;
                    // stepValues is offsets plus i, and sources is stepValues plus
                    // baseValues.
                    statusPanel.stepValues[index] = statusPanel.offsets[index] + i;
                    TextView levelView = statusPanel.levelViews[index];
                    LayoutUtil.setAppendedText(new StringBuilder(""), statusPanel.stepValues[statusPanel.selectedIndex], levelView);
                    int index1 = statusPanel.selectedIndex;
                    statusPanel.sources[index1] = statusPanel.stepValues[index1] + statusPanel.baseValues[index1];
                    // A zero delta restores the neutral text colour; in this mode a nonzero delta
                    // shows green (the value of Color.GREEN).
                    if (statusPanel.tmpDeltas[index1] == 0) {
                        statusPanel.valueViews[index1].setTextColor(Color.rgb(65, 53, 37));
                    } else {
                        statusPanel.valueViews[index1].setTextColor(-16711936);
                    }
                    TextView valueView = statusPanel.valueViews[statusPanel.selectedIndex];
                    LayoutUtil.setAppendedText(new StringBuilder(""), statusPanel.sources[statusPanel.selectedIndex], valueView);
                    // savedCount is originCount minus every row's delta: sumOthers covers the
                    // other rows and i covers this one.
                    statusPanel.savedCount = statusPanel.originCount - statusPanel.sumOthers(statusPanel.selectedIndex) - i;
                    TextView coinsView = statusPanel.coinsView;
                    LayoutUtil.setAppendedText(new StringBuilder(""), statusPanel.savedCount, coinsView);
                    UnitStats stats = statusPanel.gameState;
                    int index2 = statusPanel.selectedIndex;
                    // The stored stat leaves out offsets: sources minus offsets equals baseValues
                    // plus i.
                    stats.setStat(b, statusPanel.sources[index2] - statusPanel.offsets[index2]);
                    statusPanel.gameState.setStat((byte) 79, statusPanel.savedCount);
                    statusPanel.buildPath();
                } else {
                    // Outside mode 0, j is carried forward unclamped, and mode 1 below applies its
                    // own clamps.
                    i = j;
                }
                // Mode 1 allows only reductions: a positive j becomes 0, and a j below -baseValues
                // is raised to that floor. Example: baseValues 3 and j -5 give i = -3.
                if (statusPanel.lastIndex == 1) {
                    if (j > 0) {
                        i = 0;
                    }
                    int l = -statusPanel.baseValues[statusPanel.selectedIndex];
                    if (j < l) {
                        i = l;
                    }
                    // tryApply gets 15 and twice the removed amount, so i = -3 sends 6. On failure
                    // a network error is shown and applied stays 0, so the bar, tmpDeltas and the
                    // stats fall back to no change.
                    if (!GameState.tryApply(new int[]{15, -i * 2})) {
                        MainActivity.gameView.showNetworkError();
                    } else {
                        applied = i;
                    }
                    statusPanel.progressBars[statusPanel.selectedIndex].setValueSilently(applied);
                    int index = statusPanel.selectedIndex;
                    statusPanel.tmpDeltas[index] = applied;
                    // Here sources is computed directly as baseValues plus applied plus offsets,
                    // the same total mode 0 reaches through stepValues.
                    statusPanel.sources[index] = statusPanel.baseValues[index] + applied + statusPanel.offsets[index];
                    if (statusPanel.tmpDeltas[index] == 0) {
                        statusPanel.valueViews[index].setTextColor(Color.rgb(65, 53, 37));
                    } else {
                        // In this mode a nonzero delta shows red (the value of Color.RED).
                        statusPanel.valueViews[index].setTextColor(-65536);
                    }
                    TextView valueView = statusPanel.valueViews[statusPanel.selectedIndex];
                    LayoutUtil.setAppendedText(new StringBuilder(""), statusPanel.sources[statusPanel.selectedIndex], valueView);
                    statusPanel.savedCount = statusPanel.originCount - statusPanel.sumOthers(statusPanel.selectedIndex) - applied;
                    TextView coinsView = statusPanel.coinsView;
                    LayoutUtil.setAppendedText(new StringBuilder(""), statusPanel.savedCount, coinsView);
                    UnitStats stats = statusPanel.gameState;
                    int index1 = statusPanel.selectedIndex;
                    stats.setStat(b, statusPanel.sources[index1] - statusPanel.offsets[index1]);
                    statusPanel.gameState.setStat((byte) 79, statusPanel.savedCount);
                    int index2 = statusPanel.selectedIndex;
                    // maxValues takes the new stored stat, baseValues plus applied, and its
                    // counter label is refreshed to match.
                    statusPanel.maxValues[index2] = statusPanel.sources[index2] - statusPanel.offsets[index2];
                    statusPanel.counterViews[index2].setText("" + statusPanel.maxValues[statusPanel.selectedIndex]);
                    statusPanel.buildPath();
                    // spent equals originCount minus savedCount, which is the total delta across
                    // all rows. Stat 15 becomes twice that plus levelCount, so 4 spent with
                    // levelCount 10 gives 18.
                    int spent = -(statusPanel.savedCount - statusPanel.originCount);
                    statusPanel.gameState.setStat((byte) 15, spent * 2 + statusPanel.levelCount);
                }
                break;
            }
        }
    }
}
