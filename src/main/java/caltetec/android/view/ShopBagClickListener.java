/*
 * Passes the id of the tapped bag icon, which showBag sets to the slot number, to
 * ShopView.onBagSlot.
 */
package caltetec.android.view;

import android.view.View;

/**
 * A bag slot on a shop's sell tab; its id is its slot. Chooses that item for selling.
 */
final class ShopBagClickListener implements View.OnClickListener {
    private final ShopView owner;

    ShopBagClickListener(ShopView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onBagSlot(view.getId());
    }
}
