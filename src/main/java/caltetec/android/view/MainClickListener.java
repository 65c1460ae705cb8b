/*
 * Sends each tap of the main layout either to a MainLayout helper or to the main view as a result,
 * choosing by the tapped view's id.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Click handler of the main layout, by the id of the tapped view. Mission labels (ids from 28 on)
 * walk to their mission; the mission tab (27), the chat channel icon (15), the chat button (16),
 * the more button (10), the control button (23) and the player portrait (55555) act on the layout;
 * every other button is passed to the main view as the action of its id.
 */
final class MainClickListener implements View.OnClickListener {
    private final MainLayout owner;

    MainClickListener(MainLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        case 55555:
            // The fixed ids are matched first, so 55555 never falls into the mission range below.
            MainLayout.openPanelEighteen(owner);
            break;
        case 27:
            MainLayout.toggleMissionPanel(owner);
            break;
        case 15:
            MainLayout.showChatChannelMenu(owner);
            break;
        case 16:
            MainLayout.showChatInput();
            break;
        case 10:
            MainLayout.toggleMoreMenu(owner);
            break;
        case 23:
            MainLayout.openControlPanel(owner, view);
            break;
        default:
            if (id >= 28) {
                // Mission labels are numbered from 28, so id 30 moves to mission 2.
                MainLayout.moveToMission(id - 28);
            } else {
                // Any id below 28 without its own case becomes the action number.
                owner.sendResult(id);
            }
            break;
        }
    }
}
