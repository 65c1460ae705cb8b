/*
 * Opens one of two dialogs from a button. Kind 0 shows an input dialog when an email is saved in
 * preferences and a message otherwise, while any other kind shows an item dialog. Each dialog
 * takes the clicked view's id and the owner's owner, cast to InfoPanel, as its listener, and is
 * posted to a UI handler as message 27.
 */
package app.ui;

import android.view.View;

import app.game.GameView;
import app.game.ResUtil;

import com.perception.soc.hk.MainActivity;

public final class ReportClickListener implements View.OnClickListener {
	public final int kind;
	public final AdapterHolder owner;

	public ReportClickListener(AdapterHolder owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0: {
				ResUtil.playSoundEffect(1);
				// 检查邮箱地址是否已保存
				String savedEmail = MainActivity.instance.getSharedPreferences("SP", 0).getString("saveKey_email", "");
				// A missing key yields the default empty string, so an absent or empty saved email
				// both lead to the message.
				if (savedEmail != null && !savedEmail.equals("")) {
					// 邮箱已填写，弹出输入对话框
					String hint = ViewFactory.concatThreeStrings(ResUtil.getResString(2131626042), "\n", ResUtil.getResString(2131626044));
					DialogView dialog = DialogView.createInputDialog(GameView.activity, (short)588, ResUtil.getResString(2131626032), ResUtil.getResString(2131626040), ResUtil.getResString(2131626035), null, hint, 2);
					dialog.setId(view.getId());
					dialog.listener = (InfoPanel)this.owner.owner;
					GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(27, dialog));
					break;
				}
				// 邮箱未填写，弹出提示
				GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131626030));
				break;
			}
			default: {
				ResUtil.playSoundEffect(1);
				// 弹出对话框
				DialogView dialog = DialogView.createItemDialog(GameView.activity, (short)589, ResUtil.getResString(2131626702), ResUtil.getResString(2131626034), null, 0);
				dialog.setId(view.getId());
				dialog.listener = (InfoPanel)this.owner.owner;
				GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(27, dialog));
				break;
			}
		}
	}
}
