/*
 * Click listener that takes the owner's tableMix view off the activity's root layout.
 */
package caltetec.android.main;

import android.view.View;

import com.perception.soc.hk.MainActivity;

/**
 * Close button of an activity's details: takes them off the screen.
 */
final class BackButtonListener implements View.OnClickListener {
    private final MainView owner;

    BackButtonListener(MainView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Only an existing, attached tableMix is removed, so repeated clicks do nothing.
        if (owner.tableMix != null && owner.tableMix.getParent() != null) {
            MainActivity.rootLayout.removeView(owner.tableMix);
        }
    }
}
