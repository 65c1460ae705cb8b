/*
 * Builds the battle-watching screen without a back button. Its chat field is exposed through a
 * static field so other code can write into it while the screen is open.
 */
package caltetec.android.view;

import android.content.Context;
import android.widget.LinearLayout;

import caltetec.android.main.ViewDraw;

/**
 * Watching a battle: a chat line at the bottom (chatInput, kept while the screen is open so
 * codes picked from lists can be put in) and a leave button (result 2).
 */
public class OBLayout extends PanelLayout {
    /** The chat line of the open screen, null while none is open. */
    public static EditText_MMO2 chatInput;

    public OBLayout(Context context, short viewId) {
        // false drops the frame's back button; leaving is done by the bar button that reports 2.
        super(context, viewId, "", false);
        LinearLayout bar = new LinearLayout(context);
        chatInput = new EditText_MMO2(context);
        chatInput.setSingleLine();
        bar.addView(chatInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0,
                ViewDraw.screenHeight - 90 * ViewDraw.screenWidth / 320));
        addButton("Leave", 2);
    }

    @Override
    public void release() {
        // Clears the shared field so writes stop once the screen is released.
        chatInput = null;
    }
}
