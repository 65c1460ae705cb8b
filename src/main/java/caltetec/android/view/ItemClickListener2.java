package caltetec.android.view;

import android.view.View;
import android.widget.TextView;

/**
 * A row of a dialog's item list: the dialog's text becomes the row's, and it confirms (result 1).
 */
final class ItemClickListener2 implements View.OnClickListener {
    private final MessageTableMix owner;

    ItemClickListener2(MessageTableMix owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.text = ((TextView) view).getText().toString();
        owner.sendResult(1);
    }
}
