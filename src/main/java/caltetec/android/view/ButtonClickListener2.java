/*
 * Copies the tapped view's text into the dialog's text field before sending result 1, so the
 * handler of the result can read which choice was tapped. The tapped view must be a TextView.
 */
package caltetec.android.view;

import android.view.View;
import android.widget.TextView;

/**
 * A button of a dialog with choices: the dialog's text becomes the button's, and it confirms (result 1).
 */
final class ButtonClickListener2 implements View.OnClickListener {
    private final MessageTableMix owner;

    ButtonClickListener2(MessageTableMix owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.text = ((TextView) view).getText().toString();
        owner.sendResult(1);
    }
}
