package app.ui;

public final class ViewInvalidator implements Runnable {

	public final int mode;
	public final androidx.appcompat.app.a_2 host;

	public ViewInvalidator(androidx.appcompat.app.a_2 holder, int n) {
		mode = n;
		host = holder;
	}

	/**
	 * Every mode shows the static quantity padded with three spaces; postInvalidate lets this run
	 * off the UI thread.
	 */
	public final void run() {
		switch (mode) {
			case 0: {
				androidx.appcompat.app.a_2 stateHolder = host;
				((ListState) stateHolder.b_2).quantityLabel.setText("   " + ListState.defaultQuantity);
				((ListState) stateHolder.b_2).quantityLabel.postInvalidate();
				break;
			}
			default: {
				androidx.appcompat.app.a_2 stateHolder = host;
				((ListState) stateHolder.b_2).quantityLabel.setText("   " + ListState.defaultQuantity);
				((ListState) stateHolder.b_2).quantityLabel.postInvalidate();
				break;
			}
		}
	}
}
