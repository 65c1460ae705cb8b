/*
 * Long presses do one of two things. Actions 0 to 3 open a TownPanel's name input and record which
 * key is being edited. Any other action starts dragging the pressed view for a BoardDragListener's
 * board.
 */
package app.ui;

import android.view.View;

public final class DragLongClickListener implements View.OnLongClickListener {
   public final int action;
   public final Object owner;

   public DragLongClickListener(Object owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final boolean onLongClick(View view) {
      // Actions 0, 1 and 2 set keys "1", "2" and "3", but action 3 sets "0". The owner must be the
      // type its action casts to, or a ClassCastException is thrown.
      switch(this.action) {
      case 0: {
         TownPanel panel = (TownPanel)this.owner;
         panel.showNameInput();
         panel.editingKey = "1";
         break;
      }
      case 1: {
         TownPanel panel = (TownPanel)this.owner;
         panel.showNameInput();
         panel.editingKey = "2";
         break;
      }
      case 2: {
         TownPanel panel = (TownPanel)this.owner;
         panel.showNameInput();
         panel.editingKey = "3";
         break;
      }
      case 3: {
         TownPanel panel = (TownPanel)this.owner;
         panel.showNameInput();
         panel.editingKey = "0";
         break;
      }
      default: {
         ((BoardDragListener)this.owner).board.anchorView = view;
         view.startDrag(null, new View.DragShadowBuilder(view), view, 0);
         return false;
      }
      }

      return true;
   }
}
