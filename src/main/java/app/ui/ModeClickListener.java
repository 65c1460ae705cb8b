/*
 * Click handler for a MessagePanel2 whose mode picks the action. Modes 0, 1 and 2 and any unlisted
 * mode hide the keyboard, store the clicked view's id as selectedIndex and report result 1. Mode 3
 * reports 2, and mode 4 plays a sound and toggles ready.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import app.game.GameStateHelper;

public final class ModeClickListener implements View.OnClickListener {
	public ModeClickListener(MessagePanel2 dialog, int mode) {
	owner = dialog;
	this.mode = mode;
}

@Override
public final void onClick(View v) {
  switch (mode) {
		case 0:
			MessagePanel2.hideKeyboard();
			owner.selectedIndex = v.getId();
			owner.notifyResult(1);
			return;
		case 1:
			MessagePanel2.hideKeyboard();
			owner.selectedIndex = v.getId();
			owner.notifyResult(1);
			return;

		case 2:
			MessagePanel2.hideKeyboard();
			owner.selectedIndex = v.getId();
			owner.notifyResult(1);
			return;
		case 3:
			owner.notifyResult(2);
			return;

		case 4:
			GameStateHelper.playSoundEffect(1);
			// When ready becomes true, the tab bar scrolls fully right (66 is View.FOCUS_RIGHT)
			// and the button shows inactiveDrawable. Otherwise it scrolls left (17, FOCUS_LEFT)
			// and shows activeDrawable.
			boolean ready = (owner.ready = !owner.ready);

			ImageView imageBtn = (ImageView) v;
			if (ready) {

				owner.tabBar.scroller.fullScroll(66);
				imageBtn.setBackgroundDrawable(owner.inactiveDrawable);
			} else {
				owner.tabBar.scroller.fullScroll(17);
				imageBtn.setBackgroundDrawable(owner.activeDrawable);
			}
			return;

		default:
			MessagePanel2.hideKeyboard();
			owner.selectedIndex = v.getId();
			owner.notifyResult(1);


	}

}

public final MessagePanel2 owner;
public final int mode;
}
