/*
 * A ListView that drops move events while GameState.isTouchAllowed(null, null) is false, so the
 * list cannot be dragged then; presses, releases and all other actions still reach it.
 */
package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

import app.game.GameState;

// ════════════════════════════════════════════════════════════════
//  LockableListView — overrides ListView.dispatchTouchEvent
// ════════════════════════════════════════════════════════════════

public final class LockableListView extends ListView {

    public LockableListView(Context ctx) { super(ctx); }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_MOVE
            && !GameState.isTouchAllowed(null, null)) {
            // Returning false reports the move as unhandled without passing it to the ListView.
            return false;
        }
        return super.dispatchTouchEvent(e);
    }
}
