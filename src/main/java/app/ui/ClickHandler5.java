/*
 * Forwards a click on HomeScreen's panel to the owner according to the mode fixed at construction.
 */
package app.ui;

import android.view.View;

/**
 * Click listener of HomeScreen's full-screen panel. Mode 0 is its back link, which closes the panel
 * with result 2 like a touch outside it does.
 */
public final class ClickHandler5 implements View.OnClickListener {
    public final int mode;
    public final HomeScreen owner;

    public ClickHandler5(HomeScreen owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Only mode 0 has a case and there is no default, so a handler built with any other mode
        // ignores its clicks.
        switch (this.mode) {
            case 0:
                this.owner.notifyResult(2);
                break;
        }
    }
}
