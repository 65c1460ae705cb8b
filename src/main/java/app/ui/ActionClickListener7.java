/*
 * Dispatches button clicks by the action number fixed at construction. The branches hide or toggle
 * the soft keyboard, advance MainActivity.gameView, show a titled message through
 * GameView.showMessage, cancel GameState work, flip the RedPacketSendView password flag, or choose
 * a key for a chat input field. Actions 8 to 10 and 19 to 21 first check GameState.isBusy() and do
 * nothing while it is true, whereas action 7 acts only when it is true. The branches share state
 * through static fields, chiefly GameView.screenId, which actions 13 and 27 set and action 28
 * reads back to rebuild the input hint.
 */
package app.ui;

import android.view.View;

import app.game.GameState;
import app.game.GameView;
import app.game.ResUtil;

import com.perception.soc.hk.MainActivity;

public final class ActionClickListener7 implements View.OnClickListener {

    /**
     * Fixed at construction. Values 0 to 28 have their own case, and any other value falls to the
     * default branch, which opens the personal chat input without touching its hint.
     */
    public final int action;

    public ActionClickListener7(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ResUtil.hideKeyboard();
                break;
            case 1:
                GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131626703));
                break;
            case 2:
                break;
            case 3:
                ResUtil.playSoundEffect(1);
                // Unlike actions 8 and 19, this plays the sound and proceeds even while GameState
                // reports busy.
                MainActivity.gameView.proceed();
                break;
            case 4:
                ResUtil.hideKeyboard();
                break;
            case 5:
                ResUtil.hideKeyboard();
                break;
            case 6:
                ResUtil.hideKeyboard();
                break;
            case 7:
                // This guard is the reverse of the other checks: cancelling is attempted only
                // while GameState is busy, so a click while idle does nothing.
                if (GameState.isBusy()) {
                    GameState.cancel();
                }
                break;
            case 8: {
                // While busy the click is ignored entirely, sound effect included.
                if (!GameState.isBusy()) {
                    ResUtil.playSoundEffect(1);
                    MainActivity.gameView.proceed();
                }
                break;
            }
            case 9: {
                // Actions 9 and 10 run the same code with the same title and text strings, as do
                // actions 20 and 21 with another pair.
                if (!GameState.isBusy()) {
                    ResUtil.playSoundEffect(1);
                    String info = ResUtil.getResString(2131625248);
                    GameView.showMessage(ResUtil.getResString(2131625247), info);
                }
                break;
            }
            case 10: {
                if (!GameState.isBusy()) {
                    ResUtil.playSoundEffect(1);
                    String info = ResUtil.getResString(2131625248);
                    GameView.showMessage(ResUtil.getResString(2131625247), info);
                }
                break;
            }
            case 11: {
                ResUtil.hideKeyboard();
                break;
            }
            case 12: {
                ResUtil.playSoundEffect(1);
                // The flag is static, so the flip is seen by every reader of
                // RedPacketSendView.sPasswordEnabled. The clicked view's selected state is then
                // set to match, so the button shows selected exactly when the flag is true.
                RedPacketSendView.sPasswordEnabled = !RedPacketSendView.sPasswordEnabled;
                view.setSelected(RedPacketSendView.sPasswordEnabled);
                break;
            }
            case 13: {
                int keyIndex;
                // The view id is used as an index into MessagePanel2.keyCodes, so it must lie within
                // that array or the click throws.
                keyIndex = view.getId();
                // screenId is written before setKeyIcon and labelFor, which are both passed its
                // new value, and it stays set for action 28 to read on a later click.
                GameView.screenId = MessagePanel2.keyCodes[keyIndex];
                // Action 13 removes GameView.channelName and sets the icon on
                // MainMenuView.channelIcon; action 27 does the same with GameView.layout and
                // PersonalChatPanel.avatarView.
                MainActivity.rootLayout.removeView(GameView.channelName);
                MessagePanel2.setKeyIcon(GameView.screenId, MainMenuView.channelIcon);
                String label = MessagePanel2.labelFor(GameView.screenId);

                // The hint is '<', the key's label, a resource suffix, then '>'. If labelFor
                // returns All and the suffix is S, the hint reads <AllS>.
                StringBuilder sb = new StringBuilder();
                sb.append("<");
                sb.append(label);
                sb.append(ResUtil.getResString(2131624431));
                sb.append(">");
                String hint = sb.toString();

                MainMenuView.inputField.setHint(hint);
                break;
            }
            case 14: {
                ResUtil.hideKeyboard();
                break;
            }
            case 15: {
                ResUtil.hideKeyboard();
                break;
            }
            case 16: {
                ResUtil.hideKeyboard();
                break;
            }
            case 17: {
                ResUtil.hideKeyboard();
                break;
            }
            case 18:
                break;
            case 19: {
                if (!GameState.isBusy()) {
                    ResUtil.playSoundEffect(1);
                    MainActivity.gameView.proceed();
                }
                break;
            }
            case 20: {
                if (!GameState.isBusy()) {
                    ResUtil.playSoundEffect(1);
                    String info = ResUtil.getResString(2131625990);
                    GameView.showMessage(ResUtil.getResString(2131626709), info);
                }
                break;
            }
            case 21: {
                if (!GameState.isBusy()) {
                    ResUtil.playSoundEffect(1);
                    String info = ResUtil.getResString(2131625990);
                    GameView.showMessage(ResUtil.getResString(2131626709), info);
                }
                break;
            }
            case 22: {
                ResUtil.hideKeyboard();
                break;
            }
            case 23: {
                break;
            }
            case 24: {
                break;
            }
            case 25: {
                break;
            }
            case 26: {
                ResUtil.playSoundEffect(1);
                // Only stores 45 as the view's next state; unlike actions 3, 8 and 19, proceed is
                // not called here.
                MainActivity.gameView.nextState = 45;
                break;
            }
            case 27: {
                int keyIndex;
                // Same steps as action 13 but for PersonalChatPanel, so the view id must again be
                // a valid index into MessagePanel2.keyCodes.
                keyIndex = view.getId();
                GameView.screenId = MessagePanel2.keyCodes[keyIndex];
                MainActivity.rootLayout.removeView(GameView.layout);
                MessagePanel2.setKeyIcon(GameView.screenId, PersonalChatPanel.avatarView);
                String label = MessagePanel2.labelFor(GameView.screenId);

                StringBuilder sb = new StringBuilder();
                sb.append("<");
                sb.append(label);
                sb.append(ResUtil.getResString(2131624431));
                sb.append(">");
                String hint = sb.toString();

                PersonalChatPanel.inputField.setHint(hint);
                break;
            }
            case 28: {
                // Visibility 0 is View.VISIBLE. The input, clear button and avatar are shown and
                // the input takes focus before the hint is rebuilt from the current screenId.
                ResUtil.toggleKeyboard();
                PersonalChatPanel.inputField.setVisibility(0);
                PersonalChatPanel.clearButton.setVisibility(0);
                MessagePanel2.setKeyIcon(GameView.screenId, PersonalChatPanel.avatarView);
                PersonalChatPanel.avatarView.setVisibility(0);
                PersonalChatPanel.inputField.requestFocus();

                // For screenId 109 the resource suffix is dropped and GameView.pendingName follows
                // the closing bracket, so label A and name Bo give <A>Bo. Every other key gets the
                // same <label plus suffix> form as actions 13 and 27.
                if (GameView.screenId == 109) {
                    String label = MessagePanel2.labelFor(GameView.screenId);

                    StringBuilder sb = new StringBuilder();
                    sb.append("<");
                    sb.append(label);
                    sb.append(">");
                    sb.append(GameView.pendingName);
                    String hint = sb.toString();

                    PersonalChatPanel.inputField.setHint(hint);
                } else {
                    String label = MessagePanel2.labelFor(GameView.screenId);

                    StringBuilder sb = new StringBuilder();
                    sb.append("<");
                    sb.append(label);
                    sb.append(ResUtil.getResString(2131624431));
                    sb.append(">");
                    String hint = sb.toString();

                    PersonalChatPanel.inputField.setHint(hint);
                }
                break;
            }
            default:
                // Shows the input and clear button and focuses the input like action 28, but
                // leaves the avatar, key icon and hint as they were.
                ResUtil.toggleKeyboard();
                PersonalChatPanel.inputField.setVisibility(0);
                PersonalChatPanel.clearButton.setVisibility(0);
                PersonalChatPanel.inputField.requestFocus();
                break;
        }
    }

    private final void onAction(View v) {
        return;
    }

    private final void onSelect(View v) {
        return;
    }

    private final void onCancel(View v) {
        return;
    }

    private final void onDismiss(View v) {
        return;
    }

    private final void onConfirm(View v) {
        return;
    }
}
