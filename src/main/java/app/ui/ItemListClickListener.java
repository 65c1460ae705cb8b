/*
 * Handles taps in an ItemListPanel2. Action 0 closes the panel with result 2. Any other action
 * uses the tapped view's id as an index into the panel's item vector. That entry then either moves
 * the current actor to it or selects its linked tile through a select command.
 */
package app.ui;

import android.view.View;

import java.util.Vector;

import app.game.CityState;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.QuestData;

public final class ItemListClickListener implements View.OnClickListener {
   public final int action;
   public final ItemListPanel2 owner;

   public ItemListClickListener(ItemListPanel2 owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         this.owner.notifyResult(2);
         return;
      default: {
         GameStateHelper.playSoundEffect(1);
         int id = view.getId();
         ItemListPanel2 owner = this.owner;
         Vector items = owner.items;
         // View ids double as positions in items. A null vector, an id outside 0 to size-1, or a
         // null element is ignored, although the click sound has already played.
         if(items != null && id >= 0 && id < items.size()) {
            CityState entry = (CityState)owner.items.elementAt(id);
            if(entry != null) {
               // Quest entries take the move path only when the panel lists owned entries.
               // Otherwise every entry, quest or not, selects entry.linkId, sets menuState2 to 1,
               // sends the command and resets input.
               if(owner.ownedOnly && entry instanceof QuestData) {
                  owner.notifyResult(2);
                  CityState current = GameState.currentActor;
                  // The move runs from the current actor's sizeX/sizeY to the entry's, and
                  // pendingMove is raised afterwards.
                  GameState.moveActor(current.sizeX, current.sizeY, entry.sizeX, entry.sizeY);
                  GameState.pendingMove = true;
               } else {
                  int tileId = GameView.selectedTileId = entry.linkId;
                  GameView.menuState2 = 1;
                  GameState.sendCommand(GameState.buildSelectCommand(tileId, 1));
                  GameView.resetInputState();
               }
            }
         }
         return;
      }
      }
   }
}
