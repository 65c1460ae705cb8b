/*
 * Lists the fixed menu rows, each reporting its position as the action, so adding or moving a row
 * changes the numbers the handler sees.
 */
package caltetec.android.view;

import android.content.Context;

import com.perception.soc.en.R;

/**
 * Main menu before the game: each entry reports its index (0 start on the last server, 1 account,
 * 2 servers, 3 settings, 4 rate the game, 5 help, 6 community, 7 enter the server, 8 quick
 * server).
 */
public class MainMenuView extends PanelLayout {
    public MainMenuView(Context context, short viewId) {
        super(context, viewId, "", false);
        addRow("Start game", 0);
        addRow(context.getString(R.string.LOGIN), 1);
        addRow("Servers", 2);
        addRow("Settings", 3);
        addRow("Rate the game", 4);
        addRow("Help", 5);
        addRow("Community", 6);
        addRow("Enter server", 7);
        addRow("Quick server", 8);
    }

    public void dispose() {
        // Only the views are removed; the menu holds no other state.
        removeAllViews();
    }
}
