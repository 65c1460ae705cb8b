/*
 * Run on the UI thread, it asks the input method manager to close the soft keyboard for the
 * input's window. It then takes the input out of the layout with GONE.
 */
package caltetec.android.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides an input line and its keyboard on the UI thread.
 */
final class InputHide implements Runnable {
    private final View input;

    InputHide(View input) {
        this.input = input;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the service lookup gives null, the keyboard step is skipped but the input is still
        // hidden.
        if (manager != null) {
            manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        input.setVisibility(View.GONE);
    }
}
