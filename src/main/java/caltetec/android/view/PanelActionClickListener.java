/*
 * Reports a fixed action straight through MMO2LayOut.sendResult on every tap, skipping any
 * onButton override of a PanelLayout; MixPetView's slots use it for that reason.
 */
package caltetec.android.view;

import android.view.View;

/**
 * A button of a screen's panel: reports its action to the screen's listener.
 */
final class PanelActionClickListener implements View.OnClickListener {
    private final MMO2LayOut owner;
    private final int action;

    PanelActionClickListener(MMO2LayOut owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(action);
    }
}
