/*
 * Reprices the shop's selected item whenever its quantity field is edited. Only afterTextChanged
 * does any work: it parses the whole field, raises the value to at least 1 and stores it on the
 * shop before touching any labels. The shop's kind decides which labels change, and a label that
 * is null is skipped.
 */
package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import app.game.Item;
import app.ui.ShopView;

/**
 * Text watcher of the program's number fields, created with its owner and an action number.
 * 2 is ShopView's quantity field: the typed number (1 when the field is empty or holds no
 * number) becomes quantityMultiplier, and the cost labels of the selected item show its prices
 * times that quantity, as showItemDetail first fills them. Other actions do nothing.
 */
public final class NumberFieldWatcher implements TextWatcher {
    public final Object owner;
    public final int action;

    public NumberFieldWatcher(Object owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (this.action != 2) {
            return;
        }
        ShopView shop = (ShopView) this.owner;
        int quantity;
        try {
            // trim lets spaces around the number through; empty or non-numeric text, or a value
            // beyond int range, throws and becomes 1.
            quantity = Integer.parseInt(s.toString().trim());
        } catch (NumberFormatException e) {
            quantity = 1;
        }
        // Zero, or a negative entry such as -3, also becomes 1, so prices are never shown for
        // fewer than one.
        if (quantity < 1) {
            quantity = 1;
        }
        shop.quantityMultiplier = quantity;
        // The multiplier is stored before this check, so it is kept even when there is no valid
        // selection.
        if (shop.items == null || shop.selectedIndex < 0 || shop.selectedIndex >= shop.items.size()) {
            return;
        }
        Item item = (Item) shop.items.get(shop.selectedIndex);
        if (item == null) {
            return;
        }
        // Kind 153 shows the token cost; the other kinds show the three prices.
        if (shop.kind == 153) {
            if (shop.quantityLabel != null) {
                // For example, a buyPriceBase of 40 and a quantity of 3 shows 120.
                shop.quantityLabel.setText("" + item.buyPriceBase * quantity);
            }
            return;
        }
        if (shop.priceLabel != null) {
            shop.priceLabel.setText("" + item.sellPriceBase * quantity);
        }
        if (shop.attackValueLabel != null) {
            shop.attackValueLabel.setText("" + item.gemCost * quantity);
        }
        if (shop.defenseValueLabel != null) {
            shop.defenseValueLabel.setText("" + item.goldCost * quantity);
        }
    }
}
