/*
 * On a tap, takes the list from the asset loader's second page and, for mode 4 or mode 2, sends a
 * type-9 request with sub-kind 2 or 1, then resets input state. Any other mode does nothing.
 */
package app.ui;

import android.view.View;

import app.game.Creature;
import app.game.GameState;
import app.game.GameView;

/**
 * Action button of a ranking row, built by RankListAdapter only in list modes 2 and 4. The adapter
 * sets position and mode on every bind. The list is the PlayerInfoView on GameView.assetLoader's
 * second page, the one the rank lists are shown in.
 */
public final class RankActionListener implements View.OnClickListener {
    public int position;
    public int mode;

    @Override
    public final void onClick(View view) {
        PlayerInfoView list = GameView.assetLoader.secondPage;
        // Mode 4 asks about the row's creature by its id (health), mode 2 about the row's place.
        if (this.mode == 4) {
            // position must be a valid index into list.items and that entry must be a Creature, or
            // the get or the cast throws.
            int id = ((Creature) list.items.get(this.position)).health;
            GameState.sendRequest(GameState.buildRequest((byte) 9, 2, id, -1));
            GameView.resetInputState();
        } else if (this.mode == 2) {
            GameState.sendRequest(GameState.buildRequest((byte) 9, 1, this.position, -1));
            GameView.resetInputState();
        }
    }
}
