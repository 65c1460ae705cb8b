/*
 * Click handler shared by the buttons of a RingMenuView, with mode picking the behaviour. Modes 0
 * and 1 only report a result code to the owner. Mode 2 toggles which group is open and reports
 * whether it closed or opened. Any other mode picks a server from the open group's row of levels:
 * it records its kind in ResUtil.serverIndex, looks it up, and on success saves state, then
 * updates the owner's label, level icon and cell highlight.
 */
package app.ui;

import android.view.View;

import app.game.GameState;
import app.game.GameView;
import app.game.ResUtil;
import app.game.TextEntry;
import app.layout.LayoutUtil;

import com.perception.soc.hk.R;

public final class GameClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor; fixed for the listener's lifetime.
     */
    public final int mode;
    public final RingMenuView owner2;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RingMenuView ringMenuView = this.owner2;
        switch (mode) {
            case 0:
                // Result codes passed to notifyResult: 1 and 4 here, 2 on closing a group, 3 on
                // opening one.
                ringMenuView.notifyResult(1);
                break;
            case 1:
                ringMenuView.notifyResult(4);
                break;
            case 2:
                ResUtil.playSoundEffect(1);
                // In mode 2 the view must be a TextDrawButton, or the cast throws.
                int id = ((TextDrawButton) view).getId();
                // Clicking the group that is already open closes it: selectedIndex goes to -1, the
                // list height to 0 and ready to false. Clicking another group only changes
                // selectedIndex.
                if (ringMenuView.selectedIndex == id) {
                    ringMenuView.selectedIndex = -1;
                    ringMenuView.listHeight = 0;
                    ringMenuView.ready = false;
                    ringMenuView.notifyResult(2);
                    break;
                } else {
                    ringMenuView.selectedIndex = ((TextDrawButton) view).getId();
                    ringMenuView.notifyResult(3);
                    break;
                }
            default:
                ResUtil.playSoundEffect(1);
                int id2 = view.getId();
                // selectedSlot is written before any check, so it keeps the clicked id even when a
                // later check exits early.
                ringMenuView.selectedSlot = id2;
                TextEntry[][] levels = ringMenuView.levels;
                if (levels == null) {
                    break;
                } else {
                    int i2 = ringMenuView.selectedIndex;
                    // selectedIndex is -1 when no group is open, so this check also covers that
                    // case and returns without changes.
                    if (i2 >= 0 && i2 < levels.length) {
                        TextEntry[] row = levels[i2];
                        if (row == null) {
                            break;
                        } else {
                            // slot ids start at 1
                            int i3 = id2 - 1;
                            if (i3 < 0 || i3 >= row.length) {
                                break;
                            } else {
                                // serverIndex is set before the lookup, so it keeps the new kind
                                // even when findServer returns null.
                                ResUtil.serverIndex = row[i3].kind;
                                TextEntry server = ResUtil.findServer(ResUtil.serverIndex);
                                // On a missing server the message shows the resource string plus
                                // "name:index", and the method returns before saving or touching
                                // the label.
                                if (server == null) {
                                    String resString = ResUtil.getResString(R.string.server_not_found);
                                    StringBuilder sb = new StringBuilder();
                                    LayoutUtil.appendResAndString(R.string.server_not_found, ":", sb);
                                    sb.append(ResUtil.serverIndex);
                                    GameView.showMessage(resString, sb.toString());
                                    return;
                                }
                                if (ResUtil.displayMode == 1) {
                                    String note = server.note;
                                    int screenState = GameView.screenState;
                                } else {
                                    GameView.serverUrl = server.tag;
                                }
                                // saveAll runs only while GameState.loaded is false; saveSettings
                                // runs on every successful pick.
                                if (!GameState.loaded) {
                                    ResUtil.saveAll();
                                }
                                ResUtil.saveSettings();
                                // Same zero-based index as i3 above, because selectedSlot was set
                                // to the clicked id.
                                int i5 = ringMenuView.selectedSlot - 1;
                                StringBuffer stringBuffer = new StringBuffer();
                                // The label is the group's label followed directly by the entry's
                                // name, with no separator added.
                                stringBuffer.append(ringMenuView.labelAt(ringMenuView.selectedIndex)).append(ringMenuView.levels[ringMenuView.selectedIndex][i5].getName());
                                ringMenuView.selectedServerLabel.setText(stringBuffer.toString());
                                ringMenuView.selectedServerLabel.invalidate();
                                // icon chosen by the entry's flags value
                                byte b2 = ringMenuView.levels[ringMenuView.selectedIndex][i5].flags;
                                // The thresholds on the signed byte are: below 30 gives lav_d1, 30
                                // to 99 gives lav_2, and 100 or more gives lav_3. Negative values,
                                // for example, fall into the first band.
                                if (b2 < 30) {
                                    ringMenuView.levelIcon.setImageResource(R.drawable.lav_d1);
                                } else if (b2 < 100) {
                                    ringMenuView.levelIcon.setImageResource(R.drawable.lav_2);
                                } else {
                                    ringMenuView.levelIcon.setImageResource(R.drawable.lav_3);
                                }
                                // Highlights the cell at the chosen zero-based index among
                                // cellViews.
                                ResUtil.selectImage(i5, ringMenuView.cellViews);
                                break;
                            }
                        }
                    } else {
                        return;
                    }
                }
        }
    }

    public GameClickListener(RingMenuView ringMenuView, int i) {
        this.mode = i;
        this.owner2 = ringMenuView;
    }
}
