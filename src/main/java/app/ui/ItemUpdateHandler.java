/*
 * Handles messages for one row of the town panel's current ItemListView. A message with what 1
 * sets that row's text to the item's title, a resource string and, in parentheses, the 1-based
 * position of the item's level in the current subgroup list. A level missing from the list gives
 * (0).
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.ItemStat;

import java.util.List;
import java.util.Map;

public final class ItemUpdateHandler extends Handler
{

	public final TownPanel owner;
	
	public final int position;
	
	public final ItemStat[]items;
	
	public ItemUpdateHandler(TownPanel owner,int position,ItemStat[]items)
	{
		this.owner=owner;
		this.position=position;
		this.items=items;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
			super.handleMessage(msg);
			if(msg.what==1)
			{
				ItemListView tblTown=(ItemListView)owner.currentView;

				tblTown.setItemText(position, items[position].title+GameStateHelper.getResString(2131624745)+"("+(((List)((Map)GameState.nestedStatMap.get(GameState.currentGroup.id)).get(GameState.currentGroup.subGroup.id)).indexOf(items[position].level)+1)+")");
				
			}
	}
	
}
