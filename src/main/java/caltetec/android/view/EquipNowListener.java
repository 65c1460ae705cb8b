/*
 * Click handler for the equip-now button that reports result 1 to its MessageView through
 * sendResult.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Equip-now button of an item list (view 288): goes on (result 1).
 */
final class EquipNowListener implements View.OnClickListener {
    private final MessageView owner;

    EquipNowListener(MessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(1);
    }
}
