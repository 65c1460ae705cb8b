/*
 * Runnable that resets the host owner's quantity label, cast to ListState, to three spaces
 * followed by ListState.defaultQuantity, then calls postInvalidate, which schedules a redraw from
 * any thread. Mode 0 and every other mode run identical code.
 */
package app.ui;

public final class ViewInvalidator implements Runnable {

	public final int mode;
	public final androidx.appcompat.app.ScreenClickListener host;

	public ViewInvalidator(androidx.appcompat.app.ScreenClickListener holder, int n) {
		mode = n;
		host = holder;
	}

	public final void run() {
		switch (mode) {
			case 0: {
				((ListState) host.owner).quantityLabel.setText("   " + ListState.defaultQuantity);
				((ListState) host.owner).quantityLabel.postInvalidate();
				break;
			}
			default: {
				((ListState) host.owner).quantityLabel.setText("   " + ListState.defaultQuantity);
				((ListState) host.owner).quantityLabel.postInvalidate();
				break;
			}
		}
	}
}
