/*
 * Shows one input line and three action buttons. The input field is held in a static, so
 * getInputText can read it without a reference to the screen, and each new SettingView replaces it
 * with its own field.
 */
package caltetec.android.view;

import android.content.Context;
import android.widget.LinearLayout;

import caltetec.android.main.ViewDraw;

/**
 * Account settings: one input line (account, e-mail) kept in a static field so that the dialogs
 * that follow can read it; bind the account (result 12), bind an e-mail (result 8), log in by
 * e-mail (result 11), back (result 2).
 */
public class SettingView extends PanelLayout {
    private static EditText_MMO2 input;

    public SettingView(Context context, short viewId) {
        super(context, viewId, "Settings");
        LinearLayout form = new LinearLayout(context);
        // Overwrites the field of any earlier settings screen.
        input = new EditText_MMO2(context);
        input.setSingleLine();
        form.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(form, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, ViewDraw.screenWidth * 60 / 320));
        addButton("Account", 12);
        addButton("E-mail", 8);
        addButton("E-mail login", 11);
    }

    /** The text of the input line, "" before a settings screen was shown. */
    public static String getInputText() {
        // Trimmed, so an input of spaces only reads as empty.
        return input == null ? "" : input.getText().toString().trim();
    }
}
