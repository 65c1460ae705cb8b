/*
 * Sends result 1 to its RegisterView when the button it is set on is clicked.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Register button (result 1).
 */
final class RegisterClickListener implements View.OnClickListener {
    private final RegisterView owner;

    RegisterClickListener(RegisterView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(1);
    }
}
