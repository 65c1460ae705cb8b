/*
 * Handles a long press by recording the pressed view as the owning PackupView's anchorView and
 * starting a platform drag. The drag's shadow is drawn from that same view.
 */
package app.ui;

import android.view.View;

// Starts dragging the long-pressed view; every mode does the same.
public final class DragStartListener implements View.OnLongClickListener {
    public final PackupView owner;
    public final int mode;

    public DragStartListener(PackupView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (mode == 0) {
            owner.anchorView = v;
            // The null ClipData and flags 0 carry no clip data; the view itself is passed as local
            // state, which drag listeners can read back with DragEvent.getLocalState. Returning
            // false reports the long press as not consumed, but the drag has already started.
            v.startDrag(null, new View.DragShadowBuilder(v), v, 0);
            return false;
        }
        if (mode == 1) {
            owner.anchorView = v;
            v.startDrag(null, new View.DragShadowBuilder(v), v, 0);
            return false;
        }
        if (mode == 2) {
            owner.anchorView = v;
            v.startDrag(null, new View.DragShadowBuilder(v), v, 0);
            return false;
        }
        if (mode == 3) {
            owner.anchorView = v;
            v.startDrag(null, new View.DragShadowBuilder(v), v, 0);
            return false;
        }
        owner.anchorView = v;
        v.startDrag(null, new View.DragShadowBuilder(v), v, 0);
        return false;
    }
}
