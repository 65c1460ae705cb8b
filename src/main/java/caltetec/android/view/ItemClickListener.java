package caltetec.android.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row of the member list: chooses that member and asks for the actions on it (result 21).
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    private final EmpireMemberListView owner;

    ItemClickListener(EmpireMemberListView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the footer row ("more") lies past the members
        if (position >= 0 && position < owner.members.size()) {
            owner.selectedIndex = position;
            owner.model = (caltetec.android.main.Model) owner.members.get(position);
            owner.sendResult(21);
        }
    }
}
