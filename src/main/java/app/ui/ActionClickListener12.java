/*
 * Click handler whose kind, fixed at construction, picks the result code it reports to its
 * StatusPanel2 owner. Kinds 0 to 2 also reset the shared GameView.actionId to 0 before reporting.
 */
package app.ui;

import android.view.View;

import app.game.GameState;
import app.game.GameView;

public final class ActionClickListener12 implements View.OnClickListener {

    public final int kind;
    public final StatusPanel2 owner;

    public ActionClickListener12(StatusPanel2 host, int what) {
        this.kind = what;
        this.owner = host;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                GameView.actionId = 0;
                this.owner.notifyResult(43);
                break;
            case 1:
                GameView.actionId = 0;
                this.owner.notifyResult(44);
                break;
            case 2:
                GameView.actionId = 0;
                this.owner.notifyResult(48);
                break;
            case 3:
                // Kind 3 depends on the owner's mode. Mode 2 reports 45 and mode 4 reports 500,
                // each only while GameState.actionLocked is false. Mode 3 always reports 600, and
                // any other mode reports nothing.
                if (this.owner.mode == 2) {
                    if (!GameState.actionLocked) {
                        this.owner.notifyResult(45);
                        break;
                    }
                } else if (this.owner.mode == 4) {
                    if (GameState.actionLocked) {
                        return;
                    }
                    this.owner.notifyResult(500);
                    return;
                } else if (this.owner.mode == 3) {
                    this.owner.notifyResult(600);
                    return;
                } else {
                    return;
                }
                return;
            // Any kind outside 0 to 3 reports 46 and leaves actionId unchanged.
            default:
                this.owner.notifyResult(46);
                break;
        }
    }
}
