/*
 * Consumes every Enter event but acts only on key up, so one press sends once; all other keys are
 * left to the field.
 */
package caltetec.android.view;

import android.view.KeyEvent;
import android.view.View;

import caltetec.android.main.MainView;

/**
 * Keys of the main layout's chat input: Enter sends the typed text to the chat and closes the
 * input.
 */
final class ChatKeyListener implements View.OnKeyListener {
    private final MainLayout owner;

    ChatKeyListener(MainLayout owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            String text = MainLayout.chatInput.getText().toString();
            // Blank or whitespace-only text is not logged, but the field is still cleared and the
            // input closed.
            if (text.trim().length() > 0) {
                MainView.appendChatLog(text);
            }
            MainLayout.chatInput.setText("");
            MainLayout.hideChatInput();
            MainLayout.hideKeyboard();
        }
        return true;
    }
}
