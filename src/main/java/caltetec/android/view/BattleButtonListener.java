/*
 * Bound to one button index, 0 for attack through 3 for escape as in BattleLayout. It passes that
 * index to BattleLayout.onButton, which decides whether to act.
 */
package caltetec.android.view;

import android.view.View;

/** A button of the battle layout: hands its index to the layout. */
final class BattleButtonListener implements View.OnClickListener {
    private final BattleLayout owner;
    private final int button;

    BattleButtonListener(BattleLayout owner, int button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        owner.onButton(button);
    }
}
