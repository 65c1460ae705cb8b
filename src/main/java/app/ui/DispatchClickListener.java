/*
 * Forwards a click as a result code with no other effect: kinds 0 to 4 send 3, 4, 0, 1 and 2, and
 * any other kind sends 6.
 */
package app.ui;

import android.view.View;

public final class DispatchClickListener implements View.OnClickListener {
	public final int kind;
	public final RedPacketSendView owner;

	public DispatchClickListener(RedPacketSendView owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0: {
				this.owner.notifyResult(3);
				break;
			}
			case 1: {
				this.owner.notifyResult(4);
				break;
			}
			case 2: {
				this.owner.notifyResult(0);
				break;
			}
			case 3: {
				this.owner.notifyResult(1);
				break;
			}
			case 4: {
				this.owner.notifyResult(2);
				break;
			}
			default: {
				this.owner.notifyResult(6);
				break;
			}
		}
	}
}
