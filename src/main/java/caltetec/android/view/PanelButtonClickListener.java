/*
 * Routes a bottom-bar or back-button tap through PanelLayout.onButton with the action fixed at
 * construction, so subclasses such as MixPetView can act before the result is sent.
 */
package caltetec.android.view;

import android.view.View;

/**
 * A button of a list screen: hands its action to the screen (2 closes it).
 */
final class PanelButtonClickListener implements View.OnClickListener {
    private final PanelLayout owner;
    private final int action;

    PanelButtonClickListener(PanelLayout owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        owner.onButton(action);
    }
}
