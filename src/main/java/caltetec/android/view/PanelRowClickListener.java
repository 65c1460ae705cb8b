/*
 * Carries a row's position and action, both fixed when the row was built, and hands them to
 * PanelLayout.onRowClicked, which sets the selection before sending the action.
 */
package caltetec.android.view;

import android.view.View;

/**
 * A row of a list screen: makes it the selection and reports the row's action.
 */
final class PanelRowClickListener implements View.OnClickListener {
    private final PanelLayout owner;
    private final int index;
    private final int action;

    PanelRowClickListener(PanelLayout owner, int index, int action) {
        this.owner = owner;
        this.index = index;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        owner.onRowClicked(index, action);
    }
}
