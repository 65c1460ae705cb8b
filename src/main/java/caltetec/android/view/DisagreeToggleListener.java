/*
 * Records a disagree tap by clearing the row's entry in choiceStates. It then flips the row's two
 * marks so that disagree shows as selected and agree does not.
 */
package caltetec.android.view;

import android.view.View;
import android.widget.ImageView;

/**
 * Disagree mark of an agreement row: marks the row not agreed.
 */
final class DisagreeToggleListener implements View.OnClickListener {
    private final MessageTableMix owner;
    private final int row;
    private final ImageView agreeImage;
    private final ImageView disagreeImage;

    DisagreeToggleListener(MessageTableMix owner, int row, ImageView agreeImage, ImageView disagreeImage) {
        this.owner = owner;
        this.row = row;
        this.agreeImage = agreeImage;
        this.disagreeImage = disagreeImage;
    }

    @Override
    public void onClick(View view) {
        // row must be a valid index of choiceStates, which is static and so shared by every
        // MessageTableMix.
        MessageTableMix.choiceStates[row] = false;
        agreeImage.setSelected(false);
        disagreeImage.setSelected(true);
    }
}
