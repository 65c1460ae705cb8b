/*
 * Routes messages from the game loop to the main layout on the handler's thread. A View carried in
 * obj is added to the root layout. Otherwise the message code picks which part of MainLayout to
 * refresh: chat animation, icon button, team slots or mission panel.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import caltetec.android.view.MainLayout;
import com.perception.soc.hk.MainActivity;

/**
 * Brings the main layout up to date on the UI thread when the game loop sees a change
 * (MainView.chatHandler and messageHandler): 0 and 1 a new chat or private line, 2 a new pass over
 * the world's controls, 4 a change of the team, 7 progress on a mission. A view posted here (the
 * notices of the main layout) is shown.
 */
public class LayoutHandler extends Handler {
    public static final int CHAT = 0, PRIVATE_CHAT = 1, WORLD_PASS = 2, TEAM = 4, MISSION = 7;

    public void handleMessage(Message msg) {
        if (msg.obj instanceof View) {
            // A view that already has a parent is not added again, so posting the same view twice
            // adds it once.
            if (((View) msg.obj).getParent() == null) {
                MainActivity.rootLayout.addView((View) msg.obj, MainActivity.layoutParams);
            }
            // Messages carrying a view return here and never reach the switch below.
            return;
        }
        MainLayout layout = MainView.mainLayout;
        // Before the main layout exists, refresh messages are dropped, not queued.
        if (layout == null) {
            return;
        }
        switch (msg.what) {
        case CHAT:
        case PRIVATE_CHAT:
            layout.updateChatAnimation();
            break;
        case WORLD_PASS:
            layout.updateIconButton();
            break;
        case TEAM:
            layout.updateTeamSlots();
            break;
        case MISSION:
            layout.refreshMissionPanel();
            break;
        // Codes without a constant, such as 3, 5 and 6, are ignored.
        default:
            break;
        }
    }
}
