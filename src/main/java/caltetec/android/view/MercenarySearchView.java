/*
 * Builds the mercenary search screen on the shared panel frame. It has one single-line text field
 * placed below the title bar and a search button in the bottom bar that reports action 1.
 */
package caltetec.android.view;

import android.content.Context;

import caltetec.android.main.ViewDraw;

/**
 * Looking for mercenaries (view 501): a field for the name looked for and a button that asks
 * for the search (1); back closes the screen (2).
 */
public class MercenarySearchView extends PanelLayout {
    public MercenarySearchView(Context context, short viewId) {
        super(context, viewId, "");
        EditText_MMO2 input = new EditText_MMO2(context);
        input.setSingleLine();
        int unit = ViewDraw.screenWidth;
        // Positions are in 320-wide design units scaled by screenWidth; on a 640-pixel screen the
        // field is 640 - 28 = 612 wide and 72 tall, at x 14, y 120.
        addView(input, new LayoutParams(ViewDraw.screenWidth - 14 * unit / 320, 36 * unit / 320, 7 * unit / 320, 60 * unit / 320));
        addButton("Search", 1);
    }
}
