/*
 * Opens a confirmation dialog describing one ItemStat when its view is clicked. Every kind, 0 or
 * any other, runs the same steps: publish the stat as InfoPanelView.selectedStat, build a confirm
 * dialog from its describe() text, make the game view the dialog's listener, and post the dialog
 * as message 12 to uiHandler2 so the UI thread shows it.
 */
package app.ui;

import android.content.Context;

import app.game.GameView;
import app.game.ItemStat;
import app.game.ResUtil;

import com.perception.soc.hk.MainActivity;

public final class InfoClickListener implements android.view.View.OnClickListener {

	public final int kind;
	public final ItemStat info;
	public final Context context;

	public InfoClickListener(ItemStat stat,Context ctx,int kind) {
		this.kind = kind;
	    this.info = stat;
	    this.context = ctx;
	}

	@Override
	public void onClick(android.view.View view) {
		switch(kind)
		{
		default:
			// Set first because the dialog text on the next lines is read back out of this shared
			// static field, not from info directly.
			InfoPanelView.selectedStat = info;
            String title = ResUtil.getResString(2131624481);
            DialogView dialog = DialogView.createConfirmDialog(context,title, InfoPanelView.selectedStat.describe());
            dialog.listener = MainActivity.gameView;
            GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(12, dialog));
            return;
            
		case 0:
			   InfoPanelView.selectedStat = info;
	            String title2 = ResUtil.getResString(2131624481);
	            DialogView dialog2 = DialogView.createConfirmDialog(context,title2, InfoPanelView.selectedStat.describe());
	            dialog2.listener = MainActivity.gameView;
	            GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(12, dialog2));
	        return;   
		}
	}

}
