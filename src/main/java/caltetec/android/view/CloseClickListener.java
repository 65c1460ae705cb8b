/*
 * Click handler that reports result 2 to its EmpireMemberListView through sendResult, the close
 * action of the member list.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Close button of the member list (result 2).
 */
final class CloseClickListener implements View.OnClickListener {
    private final EmpireMemberListView owner;

    CloseClickListener(EmpireMemberListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(2);
    }
}
