/*
 * On a tap, fetches the member at the slot's index from MainLayout's shared team list, points
 * MainView's static chat channel and target at them, then opens the chat input.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.MainView;
import caltetec.android.main.Model;

/**
 * A team slot of the main layout; its id is its index into the team members. Opens a private chat
 * (channel 109) with that member.
 */
final class TeamSlotClickListener implements View.OnClickListener {
    private final MainLayout owner;

    TeamSlotClickListener(MainLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        int index = view.getId();
        // An id beyond the list's current size is ignored, so a slot left over from a larger team
        // opens nothing.
        if (index >= 0 && index < MainLayout.teamMembers.size()) {
            Model member = (Model) MainLayout.teamMembers.elementAt(index);
            MainView.chatChannel = 109;
            MainView.chatTarget = member.name;
            MainLayout.showChatInput();
        }
    }
}
