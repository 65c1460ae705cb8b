package caltetec.android.view;

import android.content.Context;

/**
 * The content of the player info screen (PlayerInfoView.contentView): the pages of the player's
 * information (the attribute page is view 2100, its rows 2101 on), found by their ids.
 */
public class InfoBase extends MMO2LayOut {
    public InfoBase(Context context, short viewId) {
        super(context, viewId);
    }
}
