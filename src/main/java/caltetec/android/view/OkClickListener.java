/*
 * Confirms a MessageTableMix dialog. When the dialog has a password field, its text is copied into
 * owner.text before result 1 is sent, so the receiver reads it there.
 */
package caltetec.android.view;

import android.view.View;

/**
 * OK of a dialog: keeps the typed password, if there is a field, and confirms (result 1).
 */
final class OkClickListener implements View.OnClickListener {
    private final MessageTableMix owner;

    OkClickListener(MessageTableMix owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Without a field, owner.text keeps whatever it held before.
        if (owner.passwordInput != null) {
            owner.text = owner.passwordInput.getText().toString();
        }
        owner.sendResult(1);
    }
}
