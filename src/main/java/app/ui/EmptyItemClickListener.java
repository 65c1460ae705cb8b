/*
 * Item click listener that does nothing, since onItemClick has an empty body.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

public final class EmptyItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
    }
}
