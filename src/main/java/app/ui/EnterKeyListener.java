/*
 * Editor action listener that submits the owning CountryView's country entry when the keyboard
 * sends or finishes, or when Enter goes down, and returns true to mark the event handled; any
 * other event returns false so default handling runs.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EnterKeyListener implements TextView.OnEditorActionListener {
    public final CountryView owner;

    public EnterKeyListener(CountryView view) {
        this.owner = view;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accept the IME send (4) and done (6) actions or an Enter (66) key-down (0)
        if (actionId != 4 && actionId != 6 && (event == null || event.getKeyCode() != 66 || event.getAction() != 0)) {
            return false;
        }
        this.owner.submitCountry();
        return true;
    }

}
