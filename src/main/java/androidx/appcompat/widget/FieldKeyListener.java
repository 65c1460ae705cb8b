/*
 * Listens for keys on input fields, with the action choosing which field. onKey's return value
 * decides whether the key goes on to other handlers. Action 2 consumes back presses while the
 * editor panel shows and acts once, on release, by copying the editor text into the note and
 * swapping the editor for the content layout. Action 3 sends chat when enter or back is released
 * and never consumes the key.
 */
package androidx.appcompat.widget;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.ui.FormView;
import app.ui.HtmlImageEditText;
import app.ui.MainMenuView;

import com.perception.soc.hk.MainActivity;

/**
 * Key listener of the program's input fields, created with its owner and an action number.
 * 2 is FormView's full-screen note editor: the back key closes the editor as its close button
 * (EditClickListener mode 0) does, keeping the text in the note. It acts on the key's release and
 * consumes both events while the editor shows, so the back key does not go on to close the form.
 * 3 is MainMenuView's chat field: enter or back, on release, sends the text as chat and hides the
 * field, as KeySubmitListener does for the other chat fields; the key still goes on.
 */
public final class FieldKeyListener implements View.OnKeyListener {
    public final Object owner;
    public final int action;

    public FieldKeyListener(Object owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (this.action) {
            case 2: {
                FormView form = (FormView) this.owner;
                if (keyCode != KeyEvent.KEYCODE_BACK || form.editorPanel.getVisibility() != View.VISIBLE) {
                    // Other keys, or back while the editor is hidden, return false, so the form
                    // handles them as usual.
                    return false;
                }
                // Both the down and the up event reach this line, but only the release changes
                // state, so one press copies the text exactly once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    form.noteText.setText(form.editorInput.getText());
                    form.noteScroll.fullScroll(View.FOCUS_DOWN);
                    form.editorPanel.setVisibility(View.INVISIBLE);
                    form.contentLayout.setVisibility(View.VISIBLE);
                    GameStateHelper.hideKeyboard();
                }
                return true;
            }
            case 3:
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // The field's spannable text is turned into HTML, its emoji images are
                    // replaced by codes, and the result is parsed back to plain text for sending.
                    String text = Html.fromHtml(GameStateHelper.emojiImagesToCodes(
                            Html.toHtml(((HtmlImageEditText) view).getText()))).toString();
                    GameState.sendChatText(text);
                    MainMenuView.inputField.setText("");
                    MainMenuView.hideInput();
                    // The cpData view is removed only while it still has a parent.
                    if (GameView.cpData != null && GameView.cpData.getParent() != null) {
                        MainActivity.rootLayout.removeView(GameView.cpData);
                    }
                }
                return false;
            default:
                return false;
        }
    }
}
