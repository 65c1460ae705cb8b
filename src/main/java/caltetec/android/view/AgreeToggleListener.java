/*
 * Records agreement for one row and shows it by selecting the agree image and deselecting its
 * partner. Tapping again leaves the row agreed; nothing here turns it back.
 */
package caltetec.android.view;

import android.view.View;
import android.widget.ImageView;

/**
 * Agree mark of an agreement row: marks the row agreed.
 */
final class AgreeToggleListener implements View.OnClickListener {
    private final MessageTableMix owner;
    private final int row;
    private final ImageView agreeImage;
    private final ImageView disagreeImage;

    AgreeToggleListener(MessageTableMix owner, int row, ImageView agreeImage, ImageView disagreeImage) {
        this.owner = owner;
        this.row = row;
        this.agreeImage = agreeImage;
        this.disagreeImage = disagreeImage;
    }

    @Override
    public void onClick(View view) {
        // choiceStates is static, so the answer is shared by every dialog; row must lie within its
        // length or this throws.
        MessageTableMix.choiceStates[row] = true;
        agreeImage.setSelected(true);
        disagreeImage.setSelected(false);
    }
}
