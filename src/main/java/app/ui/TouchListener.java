/*
 * Touch handler whose mode, fixed at construction, picks one behavior: hiding the keyboard and
 * saving a scroll offset, swapping background drawables, tinting while pressed, or blocking
 * touches through a game-state check.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import app.game.GameState;
import app.game.GameView;

public final class TouchListener implements View.OnTouchListener {
   public final int mode;

   public TouchListener(int mode) {
      this.mode = mode;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      switch(this.mode) {
      case 0:
         MessagePanel2.hideKeyboard();
         // Action 2 is ACTION_MOVE, so the offset is saved while dragging; the view must be a
         // ScrollView or the cast fails.
         if(event.getAction() == 2) {
            int state = GameView.screenState;
            GameView.frameCount4 = ((ScrollView)view).getScrollY();
         }
         break;
      case 1:
         // ACTION_DOWN shows one drawable, and UP or MOVE restores the other.
         if(event.getAction() == 0) {
            view.setBackgroundResource(2131165607);
         } else if(event.getAction() == 1) {
            view.setBackgroundResource(2131165606);
         } else if(event.getAction() == 2) {
            view.setBackgroundResource(2131165606);
         }
         break;
      case 2:
         if(event.getAction() == 0) {
            // Only ACTION_DOWN sets the color; the other listed actions reset it to 0, which is
            // transparent.
            view.setBackgroundColor(-7829368);
         } else if(event.getAction() == 1) {
            view.setBackgroundColor(0);
         } else if(event.getAction() == 2) {
            view.setBackgroundColor(0);
         } else if(event.getAction() == 3) {
            view.setBackgroundColor(0);
         } else if(event.getAction() == 4) {
            view.setBackgroundColor(0);
         } else if(event.getAction() == 255) {
            view.setBackgroundColor(0);
         }
         break;
      case 3:
         // Returning true consumes the touch when the view is not allowed.
         return !GameState.isViewAllowed(view, null);
      case 4:
      }

      return false;
   }

   public TouchListener(MessagePanel2 inventory) {
      this.mode = 0;
   }
}
