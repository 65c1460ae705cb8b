/*
 * Routes clicks for three kinds of owner, with the kind fixed at construction choosing how owner
 * is cast. Kinds 0 and 1 close a BannerPanel or an InfoView with result 2. Any other kind advances
 * a PayFormStep's form according to its current stage, and stages not listed do nothing.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.lantenor.sdk.lantenorTool.pay.PayForm;
import app.pay.ui.PayFormStep;
import app.account.AppContextHelper;

public final class PayClickListener implements View.OnClickListener {
	public final int kind;
	public final Object owner;

	public PayClickListener(Object owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
		// The owner's real type must match kind, or the cast throws ClassCastException.
		case 0:
			((BannerPanel) owner).notifyResult(2);
			break;
		case 1:
			((InfoView) owner).notifyResult(2);
			break;
		default:
			PayForm payform = ((PayFormStep) owner).form;

			switch (payform.stage) {
			case 2:
				payform.showPrice();
				break;
			case 4:
				payform.showPrice();
				break;
			case 6:
				// Stage 6 needs both phone and code text to be non-empty. Otherwise a short toast
				// shows a string resource looked up by name at runtime.
				if ("".equals(payform.phoneInput.getText().toString())
						|| "".equals(payform.codeInput.getText().toString())) {
					Toast toast = Toast.makeText(
							PayForm.instance,
							AppContextHelper.resolveString(payform.getApplicationContext().getResources()
									.getIdentifier(
											"pay_NO_PWD_EMPTY", "string",
											PayForm.packageName)),
							Toast.LENGTH_SHORT);

					toast.setMargin(0F, 0.4F);
					toast.show();
				} else {
					String s1 = PayForm.getParam("secondMsg",
							payform.params);
					// An empty "secondMsg" parameter skips the confirm dialog and goes straight to
					// the progress view.
					if (s1.equals(""))
						payform.showProgress();
					else
						payform.showConfirmDialog();
				}
				break;
			case 8:
				payform.showProgress();
				break;
			case 9:
				payform.handleResultCode(payform.pendingCode);
				break;
			}
		}
	}
}
