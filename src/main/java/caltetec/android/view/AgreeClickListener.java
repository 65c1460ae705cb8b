/*
 * Flips the register screen's agreed flag on each tap and copies it into the tapped view's
 * selected state, so the mark always matches the flag.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Agree mark of the register screen: turns the agreement on and off.
 */
final class AgreeClickListener implements View.OnClickListener {
    private final RegisterView owner;

    AgreeClickListener(RegisterView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.agreed = !owner.agreed;
        view.setSelected(owner.agreed);
    }
}
