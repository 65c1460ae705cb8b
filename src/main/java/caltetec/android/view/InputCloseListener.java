/*
 * Sends result 2 for the owning MessageView on a tap, just as the cancel listener does, leaving
 * the typed texts uncopied.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Close of an input dialog (result 2).
 */
final class InputCloseListener implements View.OnClickListener {
    private final MessageView owner;

    InputCloseListener(MessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(2);
    }
}
