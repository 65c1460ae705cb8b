/*
 * Reacts to clicks for one PlayerInfoView, with the action chosen by the index fixed at
 * construction. Indices 0 and 1 each build a HomeScreen with a cost string, set
 * MainActivity.gameView as its listener, add it over the root layout and reset the detail tabs to
 * tab 0. Index 2 opens a pick dialog over the game state. Any other index opens one over the card
 * pool, or shows a message when there is no pool.
 */
package app.ui;

import android.view.View;

import app.game.GameView;
import app.game.ResUtil;

import com.perception.soc.hk.MainActivity;

public final class ActionClickListener8 implements View.OnClickListener {
    public final int _idx;
    public final PlayerInfoView _self;

    public ActionClickListener8(PlayerInfoView selfRef, int idx) {
        this._idx = idx;
        this._self = selfRef;
    }

    @Override
    public final void onClick(View v) {
        int i = this._idx;
        PlayerInfoView lv = this._self;
        switch (i) {
            case 0: {
                // Code 564 shows flatCost as it is, while code 565 below shows unitCost multiplied
                // by a number of blocks.
                RegionLayout ev = new HomeScreen(lv.context, (short) 564, ResUtil.getResString(2131626055), ResUtil.getFormattedString(new Object[]{lv.player.flatCost}, 2131624028), 0, ResUtil.getResString(2131625895));
                ev.listener = MainActivity.gameView;
                MainActivity.rootLayout.addView(ev, MainActivity.layoutParams);
                lv.detailTabs.setCurrentTab(0);
                return;
            }
            case 1: {
                // round the limit up to whole blocks of 60
                int fm = GameView.chatLimit / 60;
                // For example, chatLimit 125 gives 125/60 = 2 with remainder 5, so fm becomes 3
                // and the cost shown is unitCost * 3. A limit of 120 stays at 2.
                if (GameView.chatLimit % 60 > 0) {
                    fm++;
                }
                RegionLayout ev2 = new HomeScreen(lv.context, (short) 565, ResUtil.getResString(2131626055), ResUtil.getFormattedString(new Object[]{lv.player.unitCost * fm}, 2131624034), 0, ResUtil.getResString(2131625895));
                ev2.listener = MainActivity.gameView;
                MainActivity.rootLayout.addView(ev2, MainActivity.layoutParams);
                lv.detailTabs.setCurrentTab(0);
                return;
            }
            case 2: {
                // When gameState is null the click does nothing.
                if (lv.gameState != null) {
                    lv.showPickDialog(v.getId(), lv.gameState);
                    return;
                }
                return;
            }
            default: {
                // Every index other than 0, 1 and 2 lands here, negatives included. The clicked
                // view's id goes to the dialog along with the pool.
                if (lv.cardPool != null) {
                    lv.showPickDialog(v.getId(), lv.cardPool);
                    return;
                } else {
                    GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131624051));
                    return;
                }
            }
        }
    }
}
