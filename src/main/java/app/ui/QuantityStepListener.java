/*
 * Click handler for a plus-ten quantity step. It raises the number in the field by 10, capped at
 * the maximum, and refreshes the price text from the item's describeCount HTML.
 */
package app.ui;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.game.Building;
import app.game.Item;

public final class QuantityStepListener implements View.OnClickListener {
    /**
     * This one-element array comes from the creator, so the latest HTML written here can be read
     * outside this listener.
     */
    public final String[] htmlHolder;
    public final Item item;
    public final int maxQuantity;
    public final EditText quantityField;
    public final TextView priceView;

    public QuantityStepListener(EditText editText, int maxQuantity, String[] htmlHolder, Item item, TextView textView) {
        this.quantityField = editText;
        this.maxQuantity = maxQuantity;
        this.htmlHolder = htmlHolder;
        this.item = item;
        this.priceView = textView;
    }

    @Override
    public void onClick(View view) {
        // Text that is empty or not a number leaves the field and the price as they are.
        int v;
        try {
            v = Integer.parseInt(this.quantityField.getText().toString());
        } catch(NumberFormatException e) {
            return;
        }
        int v1 = v + 10;
        // For example, 95 with a maximum of 100 gives 105, which is over the cap, so the field is
        // set to 100; 85 gives 95 unchanged. The item must be a Building for the cast to work.
        if(v1 <= this.maxQuantity) {
            this.quantityField.setText(v1 + "");
            this.htmlHolder[0] = ((Building)this.item).describeCount(v1);
            this.priceView.setText(Html.fromHtml(this.htmlHolder[0]));
            return;
        }

        this.quantityField.setText(this.maxQuantity + "");
        this.htmlHolder[0] = ((Building)this.item).describeCount(this.maxQuantity);
        this.priceView.setText(Html.fromHtml(this.htmlHolder[0]));
    }
}
