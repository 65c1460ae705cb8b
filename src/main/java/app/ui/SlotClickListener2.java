/*
 * Sets the BannerPanel behind the AdapterHolder to its item at the fixed index, then reports
 * result 21 for mode 0 or 20 for any other mode.
 */
package app.ui;

import android.view.View;

public final class SlotClickListener2 implements View.OnClickListener {
	public final AdapterHolder owner;
	public final int index;
	public final int mode;
	public SlotClickListener2(AdapterHolder owner, int index, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		switch (this.mode) {
		case 0:
			// owner.owner must be a BannerPanel, or this cast throws ClassCastException.
			BannerPanel panel = (BannerPanel) this.owner.owner;
			panel.selected = panel.items[this.index];
			panel.notifyResult(21);
			break;
		default:
			BannerPanel panel2 = (BannerPanel) this.owner.owner;
			panel2.selected = panel2.items[this.index];
			panel2.notifyResult(20);
		}
	}
}
