/*
 * Handles a click with the position and action fields set beforehand. Action 2 sends packet type 6
 * with position, and action 4 sends type 8 with position + 1. Both reset input and store the
 * action in GameView.mode2, and any other action does nothing.
 */
package app.ui;

import android.view.View;

import app.game.GameState;
import app.game.GameView;

public final class ActionClickListener13 implements View.OnClickListener {
    public int position;
    public int action;

    @Override
    public final void onClick(View view) {
        int position = this.position;
        int action = this.action;
        if(action == 2) {
            GameState.send(GameState.buildPacket(((byte) 6), position, 0, 0));
            GameView.resetInputState();
            GameView.mode2 = 2;
        } else if(action == 4) {
            GameState.send(GameState.buildPacket(((byte) 8), 2, position + 1, 0));
            GameView.resetInputState();
            GameView.mode2 = 4;
        }
    }
}
