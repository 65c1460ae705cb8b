/*
 * Forwards any tap to the dialog as result 2 without changing its state.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Cancel of a dialog (result 2).
 */
final class CancelClickListener implements View.OnClickListener {
    private final MessageTableMix owner;

    CancelClickListener(MessageTableMix owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(2);
    }
}
