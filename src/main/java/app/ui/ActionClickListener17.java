/*
 * Maps an action code, fixed at construction, to what a click on its view does. Most codes pass a
 * numeric result to the owning MenuPanel through notifyResult. Some codes depend on the panel's
 * mode, and two show the trimmed text of a value field in a message.
 */
package app.ui;

import android.view.View;

import app.game.GameView;
import app.game.ResUtil;

public final class ActionClickListener17 implements View.OnClickListener {
    public final int action;
    public final MenuPanel screen;

    public ActionClickListener17(MenuPanel screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.screen.notifyResult(2);
                return;
            // Action 1 reports result 21 only while the panel is in mode 1; in any other mode the
            // click is only logged.
            case 1:
                System.out.println("uiType : " + this.screen.mode);
                if (this.screen.mode == 1) {
                    this.screen.notifyResult(21);
                    return;
                }
                return;
            case 2:
                this.screen.notifyResult(22);
                return;
            case 3:
                // Reads the third value view; an empty or whitespace-only entry shows nothing, and
                // actions 3 and 5 use the same title resource.
                String msg1 = this.screen.valueViews[2].getText().toString().trim();
                if (!msg1.equals("")) {
                    GameView.showMessage(ResUtil.getResString(2131625225), msg1);
                    return;
                }
                return;
            case 4:
                this.screen.notifyResult(23);
                return;
            case 5:
                String msg2 = this.screen.valueViews[4].getText().toString().trim();
                if (!msg2.equals("")) {
                    GameView.showMessage(ResUtil.getResString(2131625225), msg2);
                    return;
                }
                return;
            // Every code above 5, and any negative code, picks its result from the panel mode:
            // mode 1 gives 24, 2 gives 25 and 3 gives 26. Any other mode does nothing.
            default:
                if (this.screen.mode == 1) {
                    this.screen.notifyResult(24);
                    return;
                } else if (this.screen.mode == 2) {
                    this.screen.notifyResult(25);
                    return;
                } else {
                    if (this.screen.mode == 3) {
                        this.screen.notifyResult(26);
                        return;
                    }
                    return;
                }
        }
    }
}
