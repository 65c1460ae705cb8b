/*
 * Reports result 2 to its MessageView when the view it is set on is clicked; nothing typed is
 * kept.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Cancel of a prompt (result 2).
 */
final class PromptCancelListener implements View.OnClickListener {
    private final MessageView owner;

    PromptCancelListener(MessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(2);
    }
}
