/*
 * Routes clicks on a list menu. Kinds 0, 1 and 2 send result codes 22, 24 and 23, and any other
 * unlisted kind sends 21. Kinds 3 to 7 play sound 1 and select rows 0 to 4.
 */
package app.ui;

import android.view.View;

import app.game.ResUtil;

public final class MenuClickListener7 implements View.OnClickListener {
	public final int kind;
	public final ListMenu owner;

	public MenuClickListener7(ListMenu owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0: {
				this.owner.notifyResult(22);
				break;
			}
			case 1: {
				this.owner.notifyResult(24);
				break;
			}
			case 2: {
				this.owner.notifyResult(23);
				break;
			}
			case 3: {
				ResUtil.playSoundEffect(1);
				// selectedIndex is assigned before refreshSelection is called; for kinds 3 to 7
				// the index is kind - 3, so kind 5 selects 2.
				this.owner.selectedIndex = 0;
				this.owner.refreshSelection();
				break;
			}
			case 4: {
				ResUtil.playSoundEffect(1);
				this.owner.selectedIndex = 1;
				this.owner.refreshSelection();
				break;
			}
			case 5: {
				ResUtil.playSoundEffect(1);
				this.owner.selectedIndex = 2;
				this.owner.refreshSelection();
				break;
			}
			case 6: {
				ResUtil.playSoundEffect(1);
				this.owner.selectedIndex = 3;
				this.owner.refreshSelection();
				break;
			}
			case 7: {
				ResUtil.playSoundEffect(1);
				this.owner.selectedIndex = 4;
				this.owner.refreshSelection();
				break;
			}
			default: {
				this.owner.notifyResult(21);
				break;
			}
		}
	}
}
