/*
 * Sends result 21 to the member list on a tap, but only when the list's model is set; with no
 * model the tap is dropped.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Action link of the member list: the actions on the chosen member (result 21).
 */
final class ActionClickListener implements View.OnClickListener {
    private final EmpireMemberListView owner;

    ActionClickListener(EmpireMemberListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.model != null) {
            owner.sendResult(21);
        }
    }
}
