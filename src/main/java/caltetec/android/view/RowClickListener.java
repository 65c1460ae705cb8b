/*
 * Holds a member row's position. On click it sets the list's selectedIndex and model to that
 * member and then sends result 21, so the handler finds the member already chosen.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Model;

/**
 * A row of the member list, bound to its position: chooses that member and asks for the actions
 * on it (result 21).
 */
final class RowClickListener implements View.OnClickListener {
    private final EmpireMemberListView$MenberListAdapter owner;
    private final int position;

    RowClickListener(EmpireMemberListView$MenberListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        EmpireMemberListView list = owner.memberListView;
        list.selectedIndex = position;
        list.model = (Model) list.members.get(position);
        list.sendResult(21);
    }
}
