/*
 * Forwards any tap on the member list footer to the owning EmpireMemberListView as result 22,
 * whatever view was tapped.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Footer of the member list: asks for the next page (result 22).
 */
final class MoreClickListener implements View.OnClickListener {
    private final EmpireMemberListView owner;

    MoreClickListener(EmpireMemberListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(22);
    }
}
