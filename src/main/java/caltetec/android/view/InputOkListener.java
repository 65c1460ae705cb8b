package caltetec.android.view;

import android.view.View;

/**
 * OK of an input dialog: keeps the typed texts and confirms (result 1).
 */
final class InputOkListener implements View.OnClickListener {
    private final MessageView owner;

    InputOkListener(MessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.inputField1 != null) {
            owner.text = owner.inputField1.getText().toString();
        }
        if (owner.inputField2 != null) {
            owner.subText = owner.inputField2.getText().toString();
        }
        owner.sendResult(1);
    }
}
