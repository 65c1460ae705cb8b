/*
 * Hands the clicked view's id, which is the slot number, to EquipView.onSlot, so every slot can
 * use this one listener class.
 */
package caltetec.android.view;

import android.view.View;

/**
 * A slot of the equipment page; its id is its slot. Chooses the item in it.
 */
final class SlotClickListener implements View.OnClickListener {
    private final EquipView owner;

    SlotClickListener(EquipView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onSlot(view.getId());
    }
}
