/*
 * Builds a row holding only the single-line search field, where androidx's SearchView also has its
 * search and close buttons. setImeVisibility shows or hides the keyboard directly.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

/*
 * Stand-in for androidx.appcompat's SearchView (androidx ships as Android archives this Maven
 * build can't use): a row holding the search text field (mSearchSrcTextView).
 */
public class SearchView extends LinearLayout {
    public final SearchAutoComplete mSearchSrcTextView;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSearchSrcTextView = new SearchAutoComplete(context);
        mSearchSrcTextView.setSingleLine(true);
        mSearchSrcTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(mSearchSrcTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /** The search text field, whose soft keyboard can be shown or hidden. */
    public static class SearchAutoComplete extends AutoCompleteTextView {
        public SearchAutoComplete(Context context) {
            super(context);
        }

        public void setImeVisibility(boolean visible) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            if (visible) {
                requestFocus();
                imm.showSoftInput(this, 0);
            } else {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }
}
