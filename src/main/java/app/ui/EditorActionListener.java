/*
 * Handles the keyboard action key. Kinds 0 and 1 cast the owner to CountryView and commit on
 * action id 6, while any other kind treats the owner as a SearchView.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
	public final int kind;
	public final ViewGroup owner;

	public EditorActionListener(ViewGroup owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		switch (this.kind) {
			case 0: {
				// 6 is EditorInfo.IME_ACTION_DONE; any other action returns false so default
				// editor handling still runs.
				if (actionId == 6) {
					CountryView.commitInput((CountryView)this.owner);
					handled = true;
				}
				break;
			}
			case 1: {
				if (actionId == 6) {
					CountryView.commitValues((CountryView)this.owner);
					handled = true;
				}
				break;
			}
			default: {
				SearchView.SearchAutoComplete searchView = ((SearchView)this.owner).mSearchSrcTextView;
				Editable text = searchView.getText();
				if (text != null && TextUtils.getTrimmedLength(text) > 0) {
					searchView.setImeVisibility(false);
					searchView.dismissDropDown();
				}
				// Returns true even for empty or whitespace-only text, consuming the action
				// without hiding the keyboard.
				handled = true;
				break;
			}
		}
		return handled;
	}
}
