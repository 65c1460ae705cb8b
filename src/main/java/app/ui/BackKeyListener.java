package app.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Handles the hardware back key for a specific locked editor.
 */
public final class BackKeyListener implements View.OnKeyListener {

    public BackKeyListener(CountryView countryView, int mode) {
        super();
        this.mode  = mode;
        this.owner = countryView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Each mode acts only on the back key (code 4) and consumes it. Other keys return false
        // and pass on. onKey receives both the down and the up event; the action runs on the up event only.
        switch (mode) {
            case 0: {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        CountryView.commitValues(owner);
                    }
                    handled = true;
                }
                return handled;
            }

            case 1: {
                boolean handled = false;
                if (keyCode == 4) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        owner.submitCountry();
                    }
                    handled = true;
                }
                return handled;
            }

            default: {
                boolean handled = false;
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        CountryView.commitInput(owner);
                    }
                    handled = true;
                }
                return handled;
            }

        }
    }

    public final CountryView owner;
    public final int         mode;

}
