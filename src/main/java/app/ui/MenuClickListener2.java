/*
 * Routes a click to one of many behaviours chosen by the fixed action code: going back, sending a
 * request built by GameState and then resetting input state, showing a message, changing
 * GameView.screenId from a key table, or opening a dialog for a cached record. Action 5 shows
 * screen retryCount2 and sets GameView.rejectInput. A later action 0 click consumes that flag by
 * clearing it and showing screen 8888. Codes 1, 14 to 24, 26 and any unlisted code do nothing,
 * except that 25 first cancels pending work when busy and 27 first hides the keyboard.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import com.perception.soc.hk.MainActivity;

import java.util.Vector;

import app.game.GameState;
import app.game.GameView;
import app.game.ResUtil;
import app.game.SaveData;

/**
 * The action code selects the handler. The OddsPanel constructor always uses action 12.
 */
public final class MenuClickListener2 implements View.OnClickListener{
	
	public final int action;
	
	public MenuClickListener2(int action){
		
		this.action = action;
	}
	
	@Override
	public final void onClick(View view){
		
		switch(this.action){
			case 0: {
				// The click plays a sound and goes back only when checkAccess passes.
				if(GameState.checkAccess(view, null)) {
					ResUtil.playSoundEffect(1);
					MainActivity.gameView.goBack();
					if(GameView.rejectInput) {
						GameView.mode2 = 2;
						GameView.rejectInput = false;
						MainActivity.gameView.showScreen((short) 8888);
					}
				}
				return;
			}
			case 1:
				break;
			case 2: {
				// Each request-sending action resets input state right after sending. Actions 2,
				// 3, 6 and 7 differ only in the code and arguments passed to buildRequest.
				GameState.send(GameState.buildRequest((byte) 9, 2, GameState.world.worldId, -1));
				GameView.resetInputState();
				break;
			}
			case 3: {
				GameState.send(GameState.buildRequest((byte) 7, 0, -1, -1));
				GameView.resetInputState();
				return;
			}
			case 4:
				GameView.showMessage(ResUtil.getResString(2131624069), ResUtil.getResString(2131624070).concat("\n\n\n"));
				return;
			case 5:
				MainActivity.gameView.showScreen((short) GameView.retryCount2);
				GameView.rejectInput = true;
				return;
			case 6: {
				GameState.send(GameState.buildRequest((byte) 11, 0, 0, 0));
				GameView.resetInputState();
				return;
			}
			case 7: {
				GameState.send(GameState.buildRequest((byte) 1, 0, -1, -1));
				GameView.resetInputState();
				return;
			}
			case 8:
				// The clicked view's id indexes MessagePanel2.keyCodes, so the id must lie within
				// that table. The overlay is then removed from the root layout, and the icon and
				// hint follow the new code.
				GameView.screenId = MessagePanel2.keyCodes[view.getId()];
				MainActivity.rootLayout.removeView(GameView.cpData);
				MessagePanel2.setKeyIcon(GameView.screenId, GamePanel.helpIcon);
				GamePanel.inputField.setHint("<" + MessagePanel2.labelFor(GameView.screenId) + "\u804a\u5929>");
				return;
			case 9:
				GameView.screenId = MessagePanel2.keyCodes[view.getId()];
				MainActivity.rootLayout.removeView(GameView.overlayLayout);
				MessagePanel2.setKeyIcon(GameView.screenId, MessagePanel2.keyIcon);
				MessagePanel2.inputField.setHint("<" + MessagePanel2.labelFor(GameView.screenId) + ResUtil.getResString(2131624431) + ">");
				return;
			case 10:
				if(!GameState.isBusy()) {
					ResUtil.playSoundEffect(1);
					MainActivity.gameView.goBack();
				}
				return;
			case 11:
				if(!GameState.isBusy()) {
					ResUtil.playSoundEffect(1);
					GameView.showMessage(ResUtil.getResString(2131624468), ResUtil.getResString(2131624469));
				}
				return;
			case 12:
				if(view != null) {
					int id = view.getId();
					// entry views carry ids starting at 1000
					if(GameState.checkAccess(view, null) && id >= 1000) {
						// the records the panel's rows are drawn from (OddsPanel: the player's cache)
						Vector entries = GameState.player.cache;
						// A null cache counts as empty, so no id passes. With 3 entries only ids
						// 1000 to 1002 pass, and id 1002 opens entry 2.
						if(id < (entries == null ? 0 : entries.size()) + 1000) {
							ResUtil.playSoundEffect(1);
							int index = view.getId() - 1000;
							SaveData entry = (SaveData) entries.get(index);
							if(entry != null) {
								String title = ResUtil.getResString(2131624458);
								DialogView dialog = DialogView.createItemDialog(GameView.activity, (short) 585, title,
										ResUtil.getFormattedString(new Object[]{ResUtil.getResString(2131624454), entry.name,
										ResUtil.getResString(2131624466), entry.owner,
										ResUtil.getResString(2131624461), entry.score, entry.level}, 2131624457), null, 0);
								// The dialog carries the entry's version and flags for its
								// listener. It is handed to uiHandler2 as message 27 instead of
								// being shown directly.
								dialog.extra = new int[]{entry.version, entry.flags};
								dialog.listener = MainActivity.gameView;
								Handler uiHandler = GameView.uiHandler2;
								uiHandler.sendMessage(uiHandler.obtainMessage(27, dialog));
							}
						}
					}
				}
				return;
			case 13:
				ResUtil.hideKeyboard();
				return;
			case 25:
				if(GameState.isBusy()) {
					GameState.cancelPending();
				}
				// falls through
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
				return;
			case 27:
				ResUtil.hideKeyboard();
				// falls through
			case 26:
				return;
			case 28: {
				ResUtil.playSoundEffect(1);
				// The counter is increased before either text is built, so whichever text is sent
				// carries the new id. A non-empty pendingText is sent with code 2; otherwise the
				// code 3 request is sent.
				GameView.pendingDialogId++;
				String request = GameState.formatText(null, 3, ResUtil.bytesToInt(ResUtil.defaultKey), GameView.pendingDialogId);
				String pending = GameState.pendingText;
				GameState.send(pending != null && !"".equals(pending) ? GameState.formatText(GameState.pendingText, 2, 0, GameView.pendingDialogId) : request);
				GameView.resetInputState();
				return;
			}
			default:
				return;
		}
		
		return;
	}

	/**
	 * The owner argument is not stored.
	 */
	public MenuClickListener2(OddsPanel owner) {
		this.action = 12;
	}
	
}
