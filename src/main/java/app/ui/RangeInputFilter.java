package app.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an edit only when the current text followed by the inserted text parses as an int within
 * both bounds, inclusive.
 */
public final class RangeInputFilter implements InputFilter {
    public final int from;
    public final int to;

    public RangeInputFilter(int from, int to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            int value = Integer.parseInt(dest.toString() + source.toString());
            int from = this.from;
            int to = this.to;
            // accept values between the two bounds, whichever of them is larger
            if (to > from ? value >= from && value <= to : value >= to && value <= from) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number: the edit is rejected below
        }
        // An empty replacement drops the insertion. Empty text, non-numeric text and text too
        // large for an int all land here through the exception.
        return "";
    }
}
