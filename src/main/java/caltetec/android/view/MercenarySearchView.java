package caltetec.android.view;

import android.content.Context;

import caltetec.android.main.ViewDraw;

/**
 * Looking for mercenaries (view 501): a field for the name looked for and a button that asks
 * for the search (1); back closes the screen (2).
 */
public class MercenarySearchView extends PanelLayout {
    private final EditText_MMO2 input;

    public MercenarySearchView(Context context, short viewId) {
        super(context, viewId, "");
        input = new EditText_MMO2(context);
        input.setSingleLine();
        int unit = ViewDraw.screenWidth;
        addView(input, new LayoutParams(ViewDraw.screenWidth - 14 * unit / 320, 36 * unit / 320, 7 * unit / 320, 60 * unit / 320));
        addButton("Search", 1);
    }

    /** The name typed for the search. */
    public String getInputText() {
        return input.getText().toString().trim();
    }
}
