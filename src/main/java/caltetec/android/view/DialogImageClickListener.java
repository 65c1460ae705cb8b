package caltetec.android.view;

import android.view.View;

/**
 * Full-screen image under a dialog: takes the taps that land outside it.
 */
final class DialogImageClickListener implements View.OnClickListener {
    private final MessageTableMix owner;

    DialogImageClickListener(MessageTableMix owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // the tap stops here, so nothing under the full-screen image reacts to it
    }
}
