/*
 * Adds insertText to the platform EditText; it puts a string in at the cursor and replaces any
 * selected text.
 */
package caltetec.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

/**
 * The game's text field; codes picked from lists (faces, item links) are put in at the cursor.
 */
@SuppressLint("AppCompatCustomView")
public class EditText_MMO2 extends EditText {
    public EditText_MMO2(Context context) {
        super(context);
    }

    /** Puts text in at the cursor, replacing the selection. */
    public void insertText(String text) {
        Editable editable = getText();
        // The selection ends can come in either order, and a missing cursor reports -1, so the
        // lower end is clamped to 0: a selection dragged from 5 back to 2 replaces 2..5, and a
        // field with no cursor gets the text at position 0.
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        editable.replace(start, end, text);
    }
}
