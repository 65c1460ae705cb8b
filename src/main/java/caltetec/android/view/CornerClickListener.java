/*
 * Click handler that passes its MainLayout to the static MainLayout.toggleMenu; it keeps no state
 * besides that owner.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Corner button of the main layout: opens and closes the menu.
 */
final class CornerClickListener implements View.OnClickListener {
    private final MainLayout owner;

    CornerClickListener(MainLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        MainLayout.toggleMenu(owner);
    }
}
