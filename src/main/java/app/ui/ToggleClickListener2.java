/*
 * Kind 0 sends result 2, and any kind other than 0 and 1 sends result 0. Kind 1 flips the owner's
 * selected flag and mirrors it on the clicked view.
 */
package app.ui;

import android.view.View;

public final class ToggleClickListener2 implements View.OnClickListener {
	public final int kind;
	public final LoginScreen owner;

	public ToggleClickListener2(LoginScreen owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0: {
				this.owner.notifyResult(2);
				break;
			}
			case 1: {
				this.owner.selected = this.owner.selected ^ true;
				view.setSelected(this.owner.selected);
				break;
			}
			default: {
				this.owner.notifyResult(0);
				break;
			}
		}
	}
}
