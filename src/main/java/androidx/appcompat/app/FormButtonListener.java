/*
 * Handles the clicks of two forms with one listener. The constructor that is called fixes the
 * action and fills four untyped slots in order, and onClick casts them back to the types that
 * constructor took. Action 0 copies three text fields into the dialog before notifying it. Action
 * 1 rewrites a quantity field and the HTML price text together, keeping the shared one-element
 * array in step with what the price view shows.
 */
package androidx.appcompat.app;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.game.Building;
import app.game.Item;
import app.ui.DialogView;

/**
 * Click listener of two of the program's forms, told apart by the constructor that made it.
 * Action 0 is the OK button of DialogView's three-field form (type 98): the account, the password
 * and its repeat go into the dialog's titleText, subText and footerText, and the dialog reports
 * result 1 to its listener (its cancel button reports 2). Action 1 is the minus button of
 * HomeScreen's quantity dialog: the counterpart of QuantityStepListener, it lowers the quantity by
 * ten, not below 1 (the field's own lower limit), and refreshes the price text.
 */
public final class FormButtonListener implements View.OnClickListener {
    /**
     * Only the two constructors set this field, to 0 or 1, and it is final, so the default branch
     * in onClick is never reached. The four Object slots below hold the constructor's arguments in
     * the order they were passed.
     */
    public final int action;
    public final Object b_2;
    public final Object c_3;
    public final Object d;
    public final Object e;

    public FormButtonListener(DialogView dialog, EditText account, EditText password, EditText confirm) {
        this.action = 0;
        this.b_2 = dialog;
        this.c_3 = account;
        this.d = password;
        this.e = confirm;
    }

    public FormButtonListener(EditText quantityField, String[] htmlHolder, Item item, TextView priceView) {
        this.action = 1;
        this.b_2 = quantityField;
        this.c_3 = htmlHolder;
        this.d = item;
        this.e = priceView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                DialogView dialog = (DialogView) this.b_2;
                dialog.titleText = ((EditText) this.c_3).getText().toString();
                dialog.subText = ((EditText) this.d).getText().toString();
                dialog.footerText = ((EditText) this.e).getText().toString();
                // The three texts are copied before the result is reported, so whatever handles
                // result 1 finds them already in place.
                dialog.notifyResult(1);
                return;
            }
            case 1: {
                EditText field = (EditText) this.b_2;
                String[] html = (String[]) this.c_3;
                // Text that is empty or not a number leaves the field and the price as they are,
                // as in QuantityStepListener.
                int value;
                try {
                    // For example, 25 gives 15, and 7 gives -3, which the check below raises to 1.
                    value = Integer.parseInt(field.getText().toString()) - 10;
                } catch (NumberFormatException ex) {
                    return;
                }
                if (value < 1) {
                    value = 1;
                }
                field.setText(value + "");
                // The item must be a Building, or the cast throws.
                html[0] = ((Building) this.d).describeCount(value);
                ((TextView) this.e).setText(Html.fromHtml(html[0]));
                return;
            }
            default:
                return;
        }
    }
}
