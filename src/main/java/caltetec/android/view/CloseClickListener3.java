/*
 * Click handler that reports result 2 to its RegisterView through sendResult, the close action of
 * the register screen.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Close button of the register screen (result 2).
 */
final class CloseClickListener3 implements View.OnClickListener {
    private final RegisterView owner;

    CloseClickListener3(RegisterView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(2);
    }
}
