/*
 * Sends result 2 for the owning MessageView on a tap, without copying the typed texts into it as
 * the OK listener does.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Cancel of an input dialog (result 2).
 */
final class InputCancelListener implements View.OnClickListener {
    private final MessageView owner;

    InputCancelListener(MessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(2);
    }
}
