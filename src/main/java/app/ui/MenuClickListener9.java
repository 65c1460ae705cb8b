/*
 * Routes clicks on a HomeScreen by action number to one of three outcomes: removing all its views,
 * reporting result 1, or reporting result 2 to the owner. Several actions first require
 * GameState.confirmAction to approve the pressed view. Some actions store what was picked before
 * reporting: the view id in PackupView.lastSelected, a TextView's text in owner.label, or an actor
 * label as the screen title.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import app.game.Command;
import app.game.GameState;
import app.game.GameView;

public final class MenuClickListener9 implements View.OnClickListener {
   public final int action;
   public final HomeScreen owner;

   public MenuClickListener9(HomeScreen owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         this.owner.removeAllViews();
         // The views are removed first. Then a queued command is built from the pending action,
         // the constant 16 and the action target, and input is reset.
         GameState.sendCommand(GameState.buildCommand(Command.encodeQueue(false), GameState.actionPending, (short)16, GameState.actionTarget));
         GameView.resetInputState();
         return;
      case 1:
         this.owner.notifyResult(2);
         return;
      case 2: {
         TextView textView = (TextView)view;
         // Actions 2 and 3 behave the same. Each requires a TextView, although only its id is
         // kept.
         PackupView.lastSelected = view.getId();
         this.owner.notifyResult(1);
         return;
      }
      case 3: {
         TextView textView = (TextView)view;
         PackupView.lastSelected = view.getId();
         this.owner.notifyResult(1);
         return;
      }
      case 4:
         this.owner.notifyResult(2);
         return;
      case 5:
         // The clicked view's id is the key into the current actor's labelMap for the new title
         // text.
         HomeScreen.titleView.setText((CharSequence)GameState.currentActor.labelMap.get(view.getId()));
         this.owner.notifyResult(2);
         return;
      case 6:
         this.owner.notifyResult(2);
         return;
      case 7:
         this.owner.notifyResult(2);
         return;
      case 8:
         // Wherever confirmAction gates a case, a false return leaves the screen and its result
         // untouched.
         if(GameState.confirmAction(view, null)) {
            this.owner.notifyResult(2);
         }
         return;
      case 9:
         this.owner.removeAllViews();
         return;
      case 10:
         if(GameState.confirmAction(view, null)) {
            this.owner.removeAllViews();
         }
         return;
      case 11: {
         String label = ((TextView)view).getText().toString();
         HomeScreen owner = this.owner;
         owner.label = label;
         owner.notifyResult(1);
         return;
      }
      case 12: {
         String label = ((TextView)view).getText().toString();
         HomeScreen owner = this.owner;
         owner.label = label;
         owner.notifyResult(1);
         return;
      }
      case 13:
         // Action 13 stores the label only after confirmation, whereas actions 11 and 12 store it
         // immediately.
         if(GameState.confirmAction(view, null)) {
            String label = ((TextView)view).getText().toString();
            HomeScreen owner = this.owner;
            owner.label = label;
            owner.notifyResult(1);
         }
         return;
      case 14:
         if(GameState.confirmAction(view, null)) {
            this.owner.notifyResult(2);
         }
         return;
      case 15:
         this.owner.notifyResult(1);
         return;
      default:
         if(GameState.confirmAction(view, null)) {
            this.owner.notifyResult(2);
         }
         return;
      }
   }
}
