/*
 * A click handler for ListPanel2 buttons that maps its mode to a result code for notifyResult.
 * Modes 0 and 1 send 2. Modes 2 and 3 send 13 or 14 only after a non-empty trimmed input. Any
 * other mode sends 11.
 */
package app.ui;

import android.view.View;

import app.game.GameView;
import app.game.ResUtil;

public final class PanelClickListener implements View.OnClickListener {
    public final ListPanel2 owner;
    public final int mode;

    public PanelClickListener(ListPanel2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (mode == 0) { owner.notifyResult(2); return; }
        if (mode == 1) { owner.notifyResult(2); return; }
        if (mode == 2) {
            String name = owner.input.getText().toString().trim();
            // The trimmed text is stored in owner.title before the empty check, so an empty entry
            // still overwrites it.
            owner.title = name;
            // Empty input shows a message built from string resources and returns without
            // notifying.
            if (name.equals("")) {
                GameView.showMessage(ResUtil.getResString(2131626702),
                                     ResUtil.getResString(2131625266));
                return;
            }
            owner.notifyResult(13);
        } else if (mode == 3) {
            String keyword = owner.input.getText().toString().trim();
            // Mirrors mode 2, but stores into owner.hint and shows a different message.
            owner.hint = keyword;
            if (keyword.equals("")) {
                GameView.showMessage(ResUtil.getResString(2131626702),
                                     ResUtil.getResString(2131625272));
                return;
            }
            owner.notifyResult(14);
        } else {
            owner.notifyResult(11);
        }
    }
}
