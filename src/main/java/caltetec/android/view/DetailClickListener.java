package caltetec.android.view;

import android.view.View;

/**
 * Detail link of the member list: the country ranks (result 23).
 */
final class DetailClickListener implements View.OnClickListener {
    private final EmpireMemberListView owner;

    DetailClickListener(EmpireMemberListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.sendResult(23);
    }
}
