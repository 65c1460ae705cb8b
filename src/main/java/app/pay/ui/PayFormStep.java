/*
 * Keeps a fixed reference to the PayForm a payment step reports to, and holds no other state.
 */
package app.pay.ui;

import com.lantenor.sdk.lantenorTool.pay.PayForm;

/**
 * A step of the phone payment form: its buttons report clicks to the form it belongs to.
 */
public class PayFormStep {
    public final PayForm form;

    public PayFormStep(PayForm form) {
        this.form = form;
    }
}
