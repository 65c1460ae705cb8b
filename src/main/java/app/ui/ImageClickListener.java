/*
 * Handles clicks inside a KeypadPanel. The panel's styleId (30, 31, 91 or 92) picks one of four
 * GameView dialogs and the static input field that goes with it. Mode 0 only detaches that dialog
 * from the activity's root layout. Any other mode first appends the clicked image's view id to the
 * matching input field and then detaches the dialog. Both paths end with ResUtil.toggleKeyboard,
 * whether or not a dialog matched.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import app.game.GameView;
import app.game.ResUtil;

import com.perception.soc.hk.MainActivity;

public final class ImageClickListener implements View.OnClickListener {
    /**
     * 0 only closes the dialog; every other value treats the clicked view as an image to insert.
     */
    public final int mode;
    public final KeypadPanel owner;

    public ImageClickListener(KeypadPanel owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // A dialog is removed only when it exists and still has a parent. A styleId
                // outside the four listed removes nothing.
                switch (owner.styleId) {
                    case 30:
                        if (GameView.dialogFirst != null && GameView.dialogFirst.getParent() != null) {
                            MainActivity.rootLayout.removeView(GameView.dialogFirst);
                        }
                        break;
                    case 31:
                        if (GameView.dialogSecond != null && GameView.dialogSecond.getParent() != null) {
                            MainActivity.rootLayout.removeView(GameView.dialogSecond);
                        }
                        break;
                    case 91:
                        if (GameView.dialogThird != null && GameView.dialogThird.getParent() != null) {
                            MainActivity.rootLayout.removeView(GameView.dialogThird);
                        }
                        break;
                    case 92:
                        if (GameView.dialogFourth != null && GameView.dialogFourth.getParent() != null) {
                            MainActivity.rootLayout.removeView(GameView.dialogFourth);
                        }
                        break;
                }
                // The keyboard toggles even when styleId matched no case or the dialog was already
                // detached.
                ResUtil.toggleKeyboard();
                break;
            default:
                // The cast requires the clicked view to be an ImageView; its view id, not its
                // drawable, is what gets appended.
                ImageView imageView = (ImageView) view;

                switch (owner.styleId) {
                    case 30:
                        // The id is appended only while the dialog is attached, so a detached or
                        // null dialog leaves MessagePanel2's field unchanged; the other three
                        // cases follow the same rule with their own fields.
                        if (GameView.dialogFirst != null && GameView.dialogFirst.getParent() != null) {
                            MessagePanel2.inputField.appendImage(imageView.getId());
                            MainActivity.rootLayout.removeView(GameView.dialogFirst);
                        }
                        break;
                    case 31:
                        if (GameView.dialogSecond != null && GameView.dialogSecond.getParent() != null) {
                            MainMenuView.inputField.appendImage(imageView.getId());
                            MainActivity.rootLayout.removeView(GameView.dialogSecond);
                        }
                        break;
                    case 91:
                        if (GameView.dialogThird != null && GameView.dialogThird.getParent() != null) {
                            GamePanel.inputField.appendImage(imageView.getId());
                            MainActivity.rootLayout.removeView(GameView.dialogThird);
                        }
                        break;
                    case 92:
                        if (GameView.dialogFourth != null && GameView.dialogFourth.getParent() != null) {
                            PersonalChatPanel.inputField.appendImage(imageView.getId());
                            MainActivity.rootLayout.removeView(GameView.dialogFourth);
                        }
                        break;
                }

                ResUtil.toggleKeyboard();
                break;
        }
    }
}
