/*
 * Setting this listener makes the background clickable, so it absorbs touches, and its empty
 * handler does nothing with them.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Full-screen background of a screen: takes the taps that hit no control.
 */
final class BackgroundClickListener implements View.OnClickListener {
    private final MMO2LayOut owner;

    BackgroundClickListener(MMO2LayOut owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // the tap stops here, so nothing under the full-screen image reacts to it
    }
}
