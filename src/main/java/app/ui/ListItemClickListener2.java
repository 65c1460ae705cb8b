/*
 * Handles a tap on one row of an InputPanel's list. It reaches the panel through the
 * AdapterHolder's owner, stores the row's entry as selectedEntry and reports a result code to the
 * panel.
 */
package app.ui;

import android.view.View;

import app.game.ItemTemplate;

public final class ListItemClickListener2 implements View.OnClickListener {
	public final int mode;
	public final AdapterHolder owner;
	public final int position;

	public ListItemClickListener2(AdapterHolder paramAdapter, int listPos, int mode) {
		this.mode = mode;
		this.owner = paramAdapter;
		this.position = listPos;
	}

	@Override
	public final void onClick(View param) {
		switch (this.mode) {
		case 0:
			AdapterHolder adapter = this.owner;
			// A position at or past items.size() reports 14 without touching selectedEntry. The
			// other branch has no such check, so its get() needs a valid position.
			if (this.position >= ((InputPanel)adapter.owner).items.size())
				((InputPanel)adapter.owner).notifyResult(14);
			else {
				((InputPanel)adapter.owner).selectedEntry = (ItemTemplate)((InputPanel)adapter.owner).items.get(this.position);
				((InputPanel)adapter.owner).listView.setSelection(this.position);
				((InputPanel)adapter.owner).notifyResult(11);
			}
			return;
		default:
			AdapterHolder itemAdapter = this.owner;
			((InputPanel)itemAdapter.owner).selectedEntry = (ItemTemplate)((InputPanel)itemAdapter.owner).items.get(this.position);
			((InputPanel)itemAdapter.owner).notifyResult(12);
		}
	}
}
