/*
 * Sends result 2 to its MessageView on click, leaving text and subText as they were.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Close of a prompt (result 2).
 */
final class PromptCloseListener implements View.OnClickListener {
    private final MessageView owner;

    PromptCloseListener(MessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(2);
    }
}
