/*
 * Sends result 1 through the owning MessageView on any tap, the same code the message view's other
 * buttons report.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Open-bag button of an item list (view 289): goes on (result 1).
 */
final class OpenBagListener implements View.OnClickListener {
    private final MessageView owner;

    OpenBagListener(MessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(1);
    }
}
