/*
 * Click handler for a weekly schedule panel, with its behaviour fixed by the action code given at
 * construction. Code 0 saves through GameStateHelper and reports result 2 to the panel. Every
 * other code removes four views from the panel, sends a type-2 packet carrying the player's id,
 * then resets input.
 */
package app.ui;

import android.view.View;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;

public final class ActionClickListener18 implements View.OnClickListener {

    public final int action;
    public final WeeklySchedulePanel panel;

    public ActionClickListener18(WeeklySchedulePanel panel, int action) {
        this.action = action;
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                GameStateHelper.saveAll();
                panel.notifyResult(2);
                break;
            }
            default: {
                panel.removeView(panel.bannerImage);
                panel.removeView(panel.badgeImage);
                panel.removeView(panel.counterLabel);
                panel.removeView(panel.actionButton);
                GameState.sendPacket(GameState.buildPacket((byte)2, GameState.player.id, 0, 0));
                GameView.resetInputState();
                break;
            }
        }
    }
}
