/*
 * Behaves the same as JumpButtonListener on click. It hides tableMix if it is attached, then
 * queues a control of type 10 carrying the local player's id and the activity's map id, and sets
 * callbackState to 11.
 */
package caltetec.android.main;

import android.view.View;

import com.perception.soc.hk.MainActivity;

/**
 * Jump button of an activity's details: closes them and sends the player to the activity's map
 * (a move control to the map, then state 11).
 */
final class JumpToActivityListener implements View.OnClickListener {
    private final MainView owner;

    JumpToActivityListener(MainView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.tableMix != null && owner.tableMix.getParent() != null) {
            MainActivity.rootLayout.removeView(owner.tableMix);
        }
        // Both the activity data and the local player are required; if either is null, the click
        // only closes the table.
        if (owner.activityData != null && World.localPlayer != null) {
            Control control = Control.create((byte) 10, (byte) 10, World.localPlayer.id, owner.activityData.mapId);
            Control.queue.addElement(control);
            owner.callbackState = 11;
        }
    }
}
