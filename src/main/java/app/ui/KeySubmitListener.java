/*
 * Sends the text of a chat input box when a key is released, then resets the panel that owns the
 * box. Mode 1 serves the message panel, 0 the game panel, and any other value the personal chat
 * panel. Each branch converts the editor text to a plain string and passes it to
 * GameState.sendChatText.
 */
package app.ui;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;

import app.game.GameState;
import app.game.GameView;
import app.game.ResUtil;

import com.perception.soc.hk.MainActivity;

/**
 * 按鍵提交監聽器。
 * 辦：處理ENTER鍵和BACK鍵的提交行為。
 */
public final class KeySubmitListener implements View.OnKeyListener
{
	public final int mode;

	public KeySubmitListener(int mode)
	{
		this.mode = mode;
	}

	/**
	 * The argument is ignored; it only selects mode 1.
	 */
	public KeySubmitListener(MessagePanel2 messagePanel)
	{
		this.mode = 1; // MessagePanel2
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		switch(mode)
		{
		case 1: // MessagePanel2
			{
				// 66 is KEYCODE_ENTER and 1 is ACTION_UP, so each press sends once, on release.
				if(keyCode == 66 && event.getAction() == 1)
				{
					MessagePanel2.hideKeyboard();
					// v must be an HtmlImageEditText; its text goes to HTML, through
					// ResUtil.emojiImagesToCodes, and back to a plain string.
					String s = android.text.Html.fromHtml(ResUtil
						.emojiImagesToCodes(android.text.Html
						.toHtml(((HtmlImageEditText)v)
						.getText()))).toString();
					GameState.sendChatText(s);
					MessagePanel2.inputField.setText("");
				}
				break;
			}
		case 0: // GamePanel
			{
				// In this mode Back (4) submits too.
				if(keyCode == 66 || keyCode == 4)
				{
					if(event.getAction() == 1)
					{
						ResUtil.hideKeyboard();
						String s = android.text.Html.fromHtml(ResUtil
							.emojiImagesToCodes(android.text.Html
							.toHtml(((HtmlImageEditText)v)
							.getText()))).toString();
						GameState.sendChatText(s);
						GamePanel.inputField.setText("");
						GamePanel.inputField.setVisibility(View.INVISIBLE);
						GamePanel.clearButton.setVisibility(View.INVISIBLE);
						GamePanel.helpIcon.setVisibility(View.INVISIBLE);
						// Removes cpData only while it is attached.
						if(GameView.cpData != null
								&& GameView.cpData
								.getParent() != null)
						{
							MainActivity.rootLayout
								.removeView(GameView.cpData);
						}
					}
				}
				break;
			}
		default:
			{
				if(keyCode == 66 || keyCode == 4)
				{
					if(event.getAction() == 1)
					{
						ResUtil.hideKeyboard();
						String s = Html.fromHtml(ResUtil
							.emojiImagesToCodes(Html
							.toHtml(((HtmlImageEditText)v).getText()))).toString();
						GameState.sendChatText(s);
						PersonalChatPanel.inputField.setText("");
						PersonalChatPanel.inputField.setVisibility(View.INVISIBLE);
						PersonalChatPanel.clearButton.setVisibility(View.INVISIBLE);
						PersonalChatPanel.avatarView.setVisibility(View.INVISIBLE);
						if(GameView.cpData != null
								&& GameView.cpData
								.getParent() != null)
						{
							MainActivity.rootLayout
								.removeView(GameView.cpData);
						}
					}
				}
				break;
			}
		}
		// Returning false leaves the event unconsumed, so default key handling still runs.
		return false;
	}
}
