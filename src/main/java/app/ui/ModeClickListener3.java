/*
 * Long-press handler that calls the owner's showRenameDialog and then stores the mode as a key
 * string in the shared static MenuView.pendingSlotKey.
 */
package app.ui;

import android.view.View;

public final class ModeClickListener3 implements View.OnLongClickListener {
	public final MenuView owner;
	public final int mode;

	public ModeClickListener3(MenuView owner, int mode) {
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public final boolean onLongClick(View v) {
		switch (mode) {
			case 0:
				// The key is written after showRenameDialog returns, so code run inside that call
				// still sees the previous key.
				owner.showRenameDialog();
				MenuView.pendingSlotKey = "0";
				break;
			case 1:
				owner.showRenameDialog();
				MenuView.pendingSlotKey = "1";
				break;
			case 2:
				owner.showRenameDialog();
				MenuView.pendingSlotKey = "2";
				break;
			// Any mode outside 0 to 2, negatives included, maps to key "3".
			default:
				owner.showRenameDialog();
				MenuView.pendingSlotKey = "3";
				break;
		}
		return true;
	}
}
