/*
 * Hides the keyboard, then reports a result code to the owning NumberEntryView: 2 for action 0 and
 * 1 for any other action.
 */
package app.ui;

import android.view.View;

import app.game.ResUtil;

public final class PageNavClickListener implements View.OnClickListener {
	
	public final int action;
	public final NumberEntryView owner;
	public PageNavClickListener(NumberEntryView owner, int action) {
		
		this.action = action;
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		
		switch(this.action) {
		
			case 0: {
				ResUtil.hideKeyboard();
				owner.notifyResult(0x02);
				return;
			}
			default: {
				ResUtil.hideKeyboard();
				owner.notifyResult(0x01);
				return;
			}
		}
	}
}
