/*
 * Moves items between two layers of board slots by drag and drop, and keeps the icon views, the
 * placed flags and the card store's slot array in step. A drag begins by hiding the source icon
 * and recording its item on the board. A drop on a free slot removes the source icon, builds a new
 * NumberBadgeView at the target's stored position, rewires its listeners, posts a move message and
 * updates the store. Slot ids below 250 belong to the card layer and ids from 250 on belong to the
 * slot layer. Each icon's view id is its slot index, so all shared arrays are indexed by view id.
 */
package app.ui;

import com.perception.soc.hk.R;
import android.view.DragEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Item;
import app.game.ScreenMetrics;

/**
 * Registered on slot views, so every view id it sees must be a valid index into PackupView's
 * slotViews, cardPlaced, itemViews and slotPositions arrays.
 */
public final class BoardDragListener implements View.OnDragListener 
{

 /**
  * Board whose layers, card store, positions and shared static arrays each drop reads and
  * rewrites.
  */
 public final PackupView board;

 public BoardDragListener(PackupView board) 
 {
  this.board= board;
 }

@Override
 public final boolean onDrag(View v, DragEvent event) 
 {
   int action = event.getAction();

   switch ( action) 
   {
      case   DragEvent.ACTION_DRAG_STARTED:
        // Hide the dragged icon and remember the item it carries
        if (event.getLocalState() == v)
        {
          v.setVisibility(View.INVISIBLE);
          // The icon's id is its slot index, so the store lookup finds the item under the dragged
          // icon.
          int slot = v.getId();
          board.draggedItem = board.cardStore.slots[slot];
        }
        // Returning true from the start event on every view, not only the source, keeps each view
        // eligible for the later drop event.
        return true;

     case DragEvent.ACTION_DRAG_ENTERED:
           event.getLocalState();
           return true;

          case DragEvent.ACTION_DRAG_ENDED:
              if (event.getLocalState() == v) 
              {
               // The source is shown again whether or not the drop moved it; after a move it has
               // already been removed from its layer and replaced by a new view at the target.
               v.setVisibility ( View. VISIBLE);
              }
              return true;
          case DragEvent.ACTION_DRAG_EXITED:
            return true;
     
         case DragEvent.ACTION_DROP:
           // A drop back on the dragging view itself changes nothing and falls through to the
           // final return.
           if (event.getLocalState() != v)
           {
            // The local state is the dragged icon, and its id is the slot it leaves.
            NumberBadgeView source= (NumberBadgeView) event.getLocalState();
           
            int target= v.getId();
            
            // Entered when the target shows no bitmap or already holds a card; the check below
            // narrows the move to a target that shows no bitmap and holds no card, so a target
            // that already holds a card only has its icon made visible.
            if (!PackupView.slotViews[target].showBitmap || PackupView.cardPlaced[target])
            {
             ToggleImageView slot = PackupView.slotViews[target];

             if (slot != null && !slot.showBitmap && !PackupView.cardPlaced[target])
             {
              Item item= null;
            
              // oldSlot and newSlot stay 0 unless one of the four move branches below runs.
              int oldSlot=0;

              int newSlot=0;

              // Slots from 250 on live in the slot layer, the others in the card layer
              if ( target >= 250 )
              {
               if ( source.getId() < 250 )
               {
                // While the first tab is showing and board mode is not 3, a move into the slot
                // layer is refused with a message, before any flag or view changes.
                if (board.primaryTabs.getCurrentTab()  ==	 1 &&  GameState.current.boardMode !=3)
                {
                	 GameView.showMessage ( GameStateHelper.getResString(R.string.message_same_applies),GameStateHelper.getResString(R.string.common_ok));
                	 return true; 
                }
                        
              // Flags flip before the views move: the target is marked occupied and the source is
              // freed.
              PackupView.cardPlaced[target]=true;
              PackupView.cardPlaced[source.getId() ]=false;
              
              oldSlot= source.getId();
              
              // The item must be read from the store now, before the store's old slot is cleared
              // at the end of the drop.
              if (board.cardStore !=null)
               item =board.cardStore.slots[(short)oldSlot];
              board.cardLayer.removeView(PackupView.itemViews[source.getId()] );
              PackupView.itemViews[source.getId()]=null;
              PackupView.itemViews[target]= new NumberBadgeView(board.context, item. tierLevel, item. maxDurability==1 , false, item.iconVariant);
              // The new icon copies the source's background, or its image drawable when no
              // background is set.
              PackupView.itemViews[target]. setBackground (source. getBackground( )==null? source. getDrawable( ):  source. getBackground ( )); 
              
                // Slot-layer icons are sized from screen width alone; on a 640-pixel-wide screen
                // this gives 640*33/320 = 66 wide and 640*32/320 = 64 high.
                int  width = ScreenMetrics.screenWidth * 33 / 320;
                
                int  height = ScreenMetrics.screenWidth * 32 / 320;
             
             // The position comes from the board's stored x and y for the target slot, and
             // AbsoluteLayout places the child at those coordinates.
             board.layoutParams =new AbsoluteLayout.LayoutParams( width ,
                      height
                       ,board.slotPositions[target][0],
                       board.slotPositions[target][1]);
             
               // The new view takes the target index as its id, so later drags and drops find it
               // in the arrays.
               PackupView.itemViews[target].setId(target); 
               
               board.slotLayer.addView(PackupView.itemViews[target],board.layoutParams);

               newSlot= target;
               }
               else
               {
                if (board.primaryTabs.getCurrentTab()  ==	 1 &&  GameState.current.boardMode !=3)
                {
                	 GameView.showMessage ( GameStateHelper.getResString(R.string.message_same_applies),GameStateHelper.getResString(R.string.common_ok));
                	 return true; 
                }

                // A slot-to-slot move also needs the target to have no icon view.
                if ( PackupView.itemViews[target]== null && !PackupView.cardPlaced[target]) //and the slot is empty
                {
                  oldSlot=source.getId();
                  PackupView.cardPlaced[target]=true;
                  PackupView.cardPlaced[ oldSlot ]= false;
                  
                  if (board.cardStore !=null)
                  item= board.cardStore.getSlotAt(( short)oldSlot  );

                  board.slotLayer.removeView(PackupView.itemViews[oldSlot]);
                  PackupView.itemViews[oldSlot]=  null;
                  
                  PackupView.itemViews[target]= new NumberBadgeView(board.context, item. tierLevel, item. maxDurability==1 , false, item.iconVariant);
                  PackupView.itemViews[target]. setBackground ( source. getBackground( )==null? source. getDrawable( ):  source. getBackground ( )); 

                   int  width = ScreenMetrics.screenWidth * 33 / 320;
                   
                   int  height = ScreenMetrics.screenWidth * 32 / 320;
                
                 board.layoutParams= new AbsoluteLayout.LayoutParams(width,height
                          ,board.slotPositions[target][0],
                          board.slotPositions[target][1]);
           
                  PackupView.itemViews[target].setId(target);
                  board.slotLayer.addView(PackupView.itemViews[target],board.layoutParams);

                  newSlot= target;
                }
               }
              }
              else if ( source.getId() >= 250 )
              {
                         PackupView.cardPlaced[target]=true;
                         PackupView.cardPlaced[source.getId()]=false;
                         oldSlot= source.getId();
                 		if (board.cardStore !=null)
                		 item =board.cardStore.getSlotAt((short)oldSlot);

                         board.slotLayer.removeView(PackupView.itemViews[source.getId() ] );
                         PackupView.itemViews[source.getId()]=null;
                
              PackupView.itemViews[target]= new NumberBadgeView(board.context, item. tierLevel, item. maxDurability==1 , false, item.iconVariant);
              
              PackupView.itemViews[target]. setBackground (source. getBackground( )==null? source. getDrawable( ):  source. getBackground ( )); 

                      // Card-layer icons are slightly larger: on a 640-pixel-wide screen,
                      // 640*35/320 = 70 wide and 640*33/320 = 66 high.
                      int  width = ScreenMetrics.screenWidth * 35 / 320;
                      
                     int  height = ScreenMetrics.screenWidth * 33 / 320;
                      
             board.layoutParams= new AbsoluteLayout.LayoutParams(width, height, board.slotPositions[target][0], board.slotPositions[target][1]);
             
                PackupView.itemViews[target].setId( target);  
                board.cardLayer.addView(PackupView.itemViews[target] ,board.layoutParams);

                newSlot= target;
              }
              else if  ( PackupView.itemViews[target]== null && !PackupView.cardPlaced[target]) //and the slot is empty
              {  
                  oldSlot=source.getId();
                  PackupView.cardPlaced[target]=true;
                  PackupView.cardPlaced[ oldSlot ]= false;
                  
                  if  ( GameState.current.cardData !=null )
                  item= board.cardStore.getSlotAt(( short)oldSlot  );

                  board.cardLayer.removeView(PackupView.itemViews[oldSlot]);
                  PackupView.itemViews[oldSlot]=  null;
                  
                  PackupView.itemViews[target]= new NumberBadgeView(board.context, item. tierLevel, item. maxDurability==1 , false, item.iconVariant);
                  PackupView.itemViews[target]. setBackground ( source. getBackground( )==null? source. getDrawable( ):  source. getBackground ( )); 

                   int  width = ScreenMetrics.screenWidth * 35 / 320;
                   
                   int  height = ScreenMetrics.screenWidth * 33 / 320;
                
                 board.layoutParams= new AbsoluteLayout.LayoutParams(width,height
                          ,board.slotPositions[target][0],
                          board.slotPositions[target][1]);
           
                  PackupView.itemViews[target].setId(target);
                  board.cardLayer.addView(PackupView.itemViews[target],board.layoutParams);

                  newSlot= target;
              }

                 // The tail shared by all branches records the item's new slot and gives the fresh
                 // icon the board's click and drag listeners.
                 item.slotIndex=(short)newSlot;
                 
                 PackupView.itemViews[target].setOnClickListener( board.clickListener);
                 PackupView.itemViews[target].setOnDragListener( board.dragListener);
                 
                 PackupView.itemViews[target].setLongClickable( true);
                
                 // The icon is made long-clickable and given a DragLongClickListener built around
                 // this listener.
                 PackupView.itemViews[target].setOnLongClickListener(new DragLongClickListener( this, 4));
                 PackupView.itemViews[target].setOnClickListener(this.board.clickListener);

                // Report the move of the item from its old slot to the new one
                GameState.post( GameState.buildMessage( GameState.session, (byte)2, (byte)board.layoutMode, item. itemCode, oldSlot, newSlot));
                
                // The store's slot array changes only after the move message is posted: the old
                // index is cleared, the item is stored at the target, then queued in the pending
                // items before input state is reset.
                Item[] slots = board.cardStore.slots;

                slots[oldSlot]= null;
                
                slots[target]=item;
                
                GameState.current.pendingItems.add(item  );
                
                GameView. resetInputState(  );
             }

             // Reached by every drop that passed the first check, whether or not a move happened.
             PackupView.itemViews[target].setVisibility(View.VISIBLE);
             return true;
            }
           }
              // A drop on the source itself, or on a slot that shows a bitmap and holds no card,
              // ends here and is still reported as handled.
              break;
         default:
         break;
        }  
   
   return true;
 }
}
