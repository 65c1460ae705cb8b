/*
 * Turns a fling that moves more than 30 pixels sideways, faster horizontally than vertically, into
 * GameView.swipeDirection, 4 for rightward and 3 for leftward; any other gesture is left
 * unhandled.
 */
package app.game;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class FlingListener extends GestureDetector.SimpleOnGestureListener {
	@Override
	public final boolean onFling(MotionEvent first, MotionEvent last,
			float velocityX, float velocityY) {
		if (first != null && last != null) {
			int deltaX = (int) (last.getX() - first.getX());
			if (Math.abs(deltaX) > 30 && Math.abs(velocityX) > Math.abs(velocityY)) {
				if (velocityX > 0.0f) {
					GameView.swipeDirection = 4;
				} else {
					GameView.swipeDirection = 3;
				}
				return true;
			}
			return false;
		}
		return false;
	}
}
