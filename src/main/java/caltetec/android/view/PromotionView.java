/*
 * Builds the promotion screen from static fields that are filled before construction, and places
 * its views in units scaled from a 320-wide screen. On OK it keeps the trimmed code in the static
 * code field before passing the action on, so getCode returns that code to whoever handles 41.
 */
package caltetec.android.view;

import android.content.Context;
import android.widget.TextView;

import caltetec.android.main.ViewDraw;

/**
 * The promotion screen: the promotion's lines and text as the server sent them
 * (promotionLines, promotionText), and a field for a promotion code; OK keeps the code entered
 * (code) and asks for it to be used (41). Back closes the screen (2).
 */
public class PromotionView extends PanelLayout {
    public static String[] promotionLines;
    public static String promotionText;
    /** The code entered last. */
    public static String code = "";
    /** Set once the promotion was opened from the social screen. */
    public static boolean opened;

    private final EditText_MMO2 input;

    public PromotionView(Context context, short viewId) {
        super(context, viewId, "");
        for (int i = 0; promotionLines != null && i < promotionLines.length; i++) {
            addRow(promotionLines[i], -1);
        }
        // Sizes are written for a 320-pixel width and scaled by screenWidth / 320: on a 640-wide
        // screen the side margin 7 * unit / 320 becomes 14 and the text width becomes 640 - 28 =
        // 612.
        int unit = ViewDraw.screenWidth;
        TextView text = new TextView(context);
        text.setText(promotionText == null ? "" : android.text.Html.fromHtml(promotionText));
        text.setTextColor(0xff000000);
        addView(text, new LayoutParams(ViewDraw.screenWidth - 14 * unit / 320, LayoutParams.WRAP_CONTENT, 7 * unit / 320,
                ViewDraw.screenHeight / 2));
        input = new EditText_MMO2(context);
        input.setSingleLine();
        // The code kept last is filled back in, since code is static and outlives the screen.
        input.setText(code);
        addView(input, new LayoutParams(ViewDraw.screenWidth - 14 * unit / 320, 36 * unit / 320, 7 * unit / 320,
                ViewDraw.screenHeight - 84 * unit / 320));
        addButton("OK", 41);
    }

    public static String getCode() {
        return code;
    }

    /** OK keeps the code entered before it is reported. */
    @Override
    void onButton(int action) {
        if (action == 41) {
            // Stored before super.onButton runs, so the code is in place when action 41 is passed
            // on.
            code = input.getText().toString().trim();
        }
        super.onButton(action);
    }
}
