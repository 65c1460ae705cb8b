/*
 * A ScrollView that refuses ACTION_MOVE events whenever GameState.isTouchAllowed(null, null) is
 * false, which stops drag scrolling; every other action is dispatched normally.
 */
package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.game.GameState;

// ════════════════════════════════════════════════════════════════
//  LockableScrollView — overrides ScrollView.dispatchTouchEvent
// ════════════════════════════════════════════════════════════════

public final class LockableScrollView extends ScrollView {

    public LockableScrollView(Context ctx) { super(ctx); }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_MOVE
            && !GameState.isTouchAllowed(null, null)) {
            // The move never reaches ScrollView's own handling, and false tells the parent it was
            // not consumed.
            return false;
        }
        return super.dispatchTouchEvent(e);
    }
}
