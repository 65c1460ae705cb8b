/*
 * Turns a tap on a region entry into a choice: the view's id becomes the list's selectedIndex, and
 * only then is result 3 sent, so the handler reads the new index.
 */
package caltetec.android.view;

import android.view.View;

/**
 * A region of the character list's region popup; its id is its index. Chooses it (result 3).
 */
final class RegionClickListener implements View.OnClickListener {
    private final CharListView owner;

    RegionClickListener(CharListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.selectedIndex = view.getId();
        owner.sendResult(3);
    }
}
