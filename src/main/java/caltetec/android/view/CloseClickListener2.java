/*
 * Click handler that reports result 2 to its MessageTableMix through sendResult, the close action
 * of a dialog with choices.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Close button of a dialog with choices (result 2).
 */
final class CloseClickListener2 implements View.OnClickListener {
    private final MessageTableMix owner;

    CloseClickListener2(MessageTableMix owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(2);
    }
}
