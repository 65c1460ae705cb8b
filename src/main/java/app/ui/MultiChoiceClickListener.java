/*
 * Click handler that opens a skill choice dialog for either the player or player.child, depending
 * on the action code. It reads the skill ids for the owner panel's current tab and turns each id
 * into its title. It then appends one extra trailing entry and posts the resulting OptionDialog to
 * GameView.uiHandler2 with message 50. The ids and the clicked view's id are stored on the dialog,
 * and the game view is set as its listener.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import com.perception.soc.hk.MainActivity;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.UnitStats;

public final class MultiChoiceClickListener implements View.OnClickListener{

    public final int action;
    public final TownPanel owner;
    public final String title;

    public MultiChoiceClickListener(TownPanel owner, String title, int action) {
        this.action = action;
        this.owner = owner;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                // Action 0 ignores clicks while GameState reports busy. It only opens the dialog
                // when the open tab is the player's own; otherwise a toast is shown instead.
                if (GameState.isBusy()) break;
                if (owner.currentTab == GameState.player.tabId) {
                    int tag = v.getId();
                    UnitStats ref = GameState.player;
                    int[] skills = GameState.getSkillIds(owner.currentTab, ref);
                    // A null id array shows a message dialog, and no list is built.
                    if (skills == null) {
                        GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625872));
                    } else {
                        int n = skills.length;
                        // The arrays are one longer than the ids so the last slot can hold the
                        // extra resource string. For example, three skills give four entries with
                        // the extra one at index 3, and every entry is flagged true.
                        int n1 = n + 1;
                        String[] names = new String[n1];
                        boolean[] flags = new boolean[n1];
                        for (int j = 0; j < n; ++j) {
                            // Each id is narrowed to byte before the lookup.
                            names[j] = GameState.player.getSkillAt((byte)skills[j]).title;
                            flags[j] = true;
                        }
                        names[n] = GameStateHelper.getResString(2131627032);
                        flags[n] = true;
                        short h = OptionDialog.halfHeight;
                        // Dialog code 555 is used here, and 1005 for the list of player.child
                        // below.
                        OptionDialog d = new OptionDialog(owner.context, (short) 555, names, new int[n1], true, title, flags, null);
                        d.listener = MainActivity.gameView;
                        Handler handler = GameView.uiHandler2;
                        handler.sendMessage(handler.obtainMessage(50, d));
                        // itemValues holds the ids in the same order as names, so index j in one
                        // matches index j in the other.
                        d.itemValues = skills;
                        d.tag = tag;
                    }
                } else {
                    GameView.showToastTop(GameStateHelper.getResString(2131625844));
                }
                break;
            }
            // Any other action code works on player.child, cast to UnitStats, with no busy or tab
            // check.
            default: {
                int tag = v.getId();
                UnitStats companion = (UnitStats) GameState.player.child;
                int[] itemValues = GameState.getSkillIds(owner.currentTab, companion);
                if (itemValues == null) {
                    GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625872));
                } else {
                    int length = itemValues.length;
                    int n = length + 1;
                    String[] list = new String[n];
                    boolean[] booleanList = new boolean[n];
                    for (int i = 0; i < length; ++i) {
                        list[i] = ((UnitStats) GameState.player.child).getSkillAt((byte)itemValues[i]).title;
                        booleanList[i] = true;
                    }
                    list[length] = GameStateHelper.getResString(2131627032);
                    booleanList[length] = true;
                    short s1 = OptionDialog.halfHeight;
                    OptionDialog dialog = new OptionDialog(owner.context, (short)1005, list, new int[n], true, title, booleanList, null);
                    dialog.listener = MainActivity.gameView;
                    Handler uiHandler2 = GameView.uiHandler2;
                    uiHandler2.sendMessage(uiHandler2.obtainMessage(50, dialog));
                    dialog.itemValues = itemValues;
                    dialog.tag = tag;
                }
            }
        }
    }
}
