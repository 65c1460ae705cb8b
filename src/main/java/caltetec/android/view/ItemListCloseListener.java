package caltetec.android.view;

import android.view.View;

/**
 * Close area of an item list (result 2).
 */
final class ItemListCloseListener implements View.OnClickListener {
    private final MessageView owner;

    ItemListCloseListener(MessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(2);
    }
}
