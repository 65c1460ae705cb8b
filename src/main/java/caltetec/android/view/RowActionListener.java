/*
 * Forwards a tap on a child view to the child's parent row by calling performClick on it, which
 * runs the row's own click listener; a child with no parent does nothing.
 */
package caltetec.android.view;

import android.view.View;

/**
 * The state text of a member row: acts as a tap on its row, whose listener knows the member.
 */
final class RowActionListener implements View.OnClickListener {
    private final EmpireMemberListView$MenberListAdapter owner;

    RowActionListener(EmpireMemberListView$MenberListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        View row = (View) view.getParent();
        if (row != null) {
            row.performClick();
        }
    }
}
