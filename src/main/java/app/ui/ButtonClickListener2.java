/*
 * Turns a StartView button click into a result code: modes 0, 1 and 2 send 2, 3 and 4 to
 * notifyResult.
 */
package app.ui;

import android.view.View;

import app.game.ResUtil;

public final class ButtonClickListener2 implements View.OnClickListener {
    public final int mode;
    public final StartView owner;

    public ButtonClickListener2(StartView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                int shared = ResUtil.sharedValue;
                this.owner.notifyResult(2);
                return;
            case 1:
                this.owner.notifyResult(3);
                return;
            case 2:
                this.owner.notifyResult(4);
                return;
            // Any mode outside 0 to 2, negative values included, lands here and reports 5.
            default:
                this.owner.notifyResult(5);
                return;
        }
    }
}
