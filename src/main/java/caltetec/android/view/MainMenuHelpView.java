/*
 * Fills the help list with one row per string of the GAME_TIPS array, each row giving action 0.
 */
package caltetec.android.view;

import android.content.Context;

import com.perception.soc.en.R;

/**
 * Help of the main menu: the game tips, one per row; back closes it (result 2).
 */
public class MainMenuHelpView extends PanelLayout {
    public MainMenuHelpView(Context context, short viewId) {
        super(context, viewId, "Help");
        for (String tip : context.getResources().getStringArray(R.array.GAME_TIPS)) {
            addRow(tip, 0);
        }
    }
}
