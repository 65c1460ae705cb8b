/*
 * Updates a gallery's page counter whenever the selected page changes. The position is zero-based,
 * so 1 is added, and the total is the gallery's slot count. Every mode, not only 2, takes this
 * path. Clearing the selection leaves the text as it was.
 */
package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

import app.ui.GalleryItemView;

/**
 * Selection listener with an owner; mode picks the work. Mode 2 keeps a GalleryItemView's page
 * counter ("2/3") on the selected page.
 */
public final class PageSelectionListener implements AdapterView.OnItemSelectedListener {
    public final Object owner;
    public final int mode;

    public PageSelectionListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (this.mode) {
            case 2:
            default: {
                GalleryItemView gallery = (GalleryItemView) this.owner;
                gallery.title.setText((position + 1) + "/" + gallery.slots.length);
                return;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
