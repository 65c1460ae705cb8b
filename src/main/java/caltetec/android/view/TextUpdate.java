/*
 * Bundles a text view with its new text so code off the UI thread can hand the change to
 * View.post; run only sets the text.
 */
package caltetec.android.view;

import android.widget.TextView;

/**
 * Sets a text view's text on the UI thread (posted by screens updated from the game thread).
 */
final class TextUpdate implements Runnable {
    private final TextView view;
    private final CharSequence text;

    TextUpdate(TextView view, CharSequence text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        view.setText(text);
    }
}
