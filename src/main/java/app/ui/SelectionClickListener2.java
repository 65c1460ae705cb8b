/*
 * Handles two kinds of click, chosen by mode. In mode 0 it reads an integer from an EditText into
 * HomeScreen.flagCount, maps the item's primary effect to a type code for the inventory, resets
 * the zoom level and reports result 18 to the owning HomeScreen. In any other mode it toggles the
 * clicked row's level in GameState.nestedStatMap under the current group and subgroup, keeps the
 * row's button selection in step, saves, and renumbers the rows after it. A level with no matching
 * player skill switches the panel to view 2 or 22 instead.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Inventory;
import app.game.Item;
import app.game.ItemStat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SelectionClickListener2 implements View.OnClickListener
{
	public final int mode;
	public final RegionLayout owner;
	/**
	 * In mode 0 this is an EditText; otherwise it is a HashMap from row index to that row's
	 * TextDrawButton.
	 */
	public final Object target;
	/**
	 * In mode 0 this is an Item; otherwise it is an int array whose element 1 is the index that
	 * renumbering starts after.
	 */
	public final Object extra;
	
	public SelectionClickListener2(RegionLayout owner,Object target,Object extra,int mode)
	{
		this.mode=mode;
		this.owner=owner;
		this.target=target;
		this.extra=extra;
	}
	
	@Override
	public final void onClick(View v)
	{
	
		switch(mode)
		{
		
			case 0:
			
				EditText targetText=(EditText)target;
	    		
	    		String content=targetText.getText().toString();
	    					// Empty text, or text that is not an integer, only shows a message and
	    					// leaves flagCount unchanged.
	    					if("".equals(content))
						{
							GameView.showMessage(GameStateHelper.getResString(2131626702),GameStateHelper.getResString(2131625269));
						}
						else
						{
							try
							{
								HomeScreen.flagCount=Integer.parseInt(targetText.getText().toString());
							}
							catch(NumberFormatException e)
							{
								GameView.showMessage(GameStateHelper.getResString(2131626702),GameStateHelper.getResString(2131625269));
								break;
							}
							
							Inventory inventory=GameState.getInventory();
							
							Item item=(Item)extra;
							
							byte effect=item.primaryEffect;
							
							int value=0;
							
							// Effect codes 86 to 89 map to 47001 to 47004 in order; any other
							// effect leaves value at 0.
							if(effect==89)
								value=47004;
							else if(effect==88)
								value=47003;
							else if(effect==87)
								value=47002;
							else if(effect==86)
								value=47001;
								
							inventory.countItemsOfType(value);
							
							GameView.zoomLevel=0;
							
							((HomeScreen)owner).notifyResult(18);
						}
						break;
		
			default:
		
		HashMap refs=(HashMap)target;
		
		// The row index comes from the view id: a view whose id is rightTextViewId+3 is row 2.
		int n=v.getId()-ItemListView.rightTextViewId-1;
		
		TownPanel panel=(TownPanel)owner;
		
		ItemListView tblTown=(ItemListView)panel.currentView;
		
		ItemStat[] towns=(ItemStat[])tblTown.items;
		
		int skillID=towns[n].level;
		
		// The row's level doubles as a skill index. Without that skill the click navigates instead
		// of toggling, and does nothing if the player can neither advance nor retreat.
		if(panel.player.getSkillByIndex(skillID)==null)
		{
			if(panel.player.canAdvance())
			{
				panel.switchView(2);
			}
			else if(panel.player.canRetreat())
			{
				panel.switchView(22);
			}
		}
		else
		{
				if(GameState.nestedStatMap.containsKey(GameState.currentGroup.id))
				{
					
					if(((Map)GameState.nestedStatMap.get(GameState.currentGroup.id)).containsKey(GameState.currentGroup.subGroup.id))
					{
						if(((List)((Map)GameState.nestedStatMap.get(GameState.currentGroup.id)).get(GameState.currentGroup.subGroup.id)).contains(towns[n].level))
						{
							
							((TextDrawButton)refs.get(n)).setSelected(false);
							
							String title=towns[n].title;
							
							((List)((Map)GameState.nestedStatMap.get(GameState.currentGroup.id)).get(GameState.currentGroup.subGroup.id)).remove(Integer.valueOf(towns[n].level));
							
							// An emptied list is dropped from the inner map, so the next selection
							// goes through the create branch below.
							if (((List)((Map)GameState.nestedStatMap.get(GameState.currentGroup.id)).get(GameState.currentGroup.subGroup.id)).size()<1)
								((Map)GameState.nestedStatMap.get(GameState.currentGroup.id)).remove(Integer.valueOf(GameState.currentGroup.subGroup.id));
							
							tblTown.setItemText(n, title);
						}
						else
						{
							((TextDrawButton)refs.get(n)).setSelected(true);
							((List)((Map)GameState.nestedStatMap.get(GameState.currentGroup.id)).get(GameState.currentGroup.subGroup.id)).add(Integer.valueOf(towns[n].level));
						}	
					}
					else
					{
						((TextDrawButton)refs.get(n)).setSelected(true);
						ArrayList<Integer> list=new ArrayList<Integer>();
						list.add(Integer.valueOf(towns[n].level));
						((Map)GameState.nestedStatMap.get(GameState.currentGroup.id)).put(Integer.valueOf(GameState.currentGroup.subGroup.id), list);
					}
					
				}
				else
				{
						
					((TextDrawButton)refs.get(n)).setSelected(true);
					ArrayList<Integer> list=new ArrayList<Integer>();
					list.add(Integer.valueOf(towns[n].level));
					HashMap<Integer,List<Integer>> map=new HashMap<Integer,List<Integer>>();
					map.put(Integer.valueOf(GameState.currentGroup.subGroup.id), list);
					GameState.nestedStatMap.put(GameState.currentGroup.id, map);
				}
			
			
			GameStateHelper.saveAll();
			
			// refresh the order numbers of the entries after the clicked one
			int startIndex=((int[])extra)[1];
			// Rows from startIndex+1 to endSlot-2 whose level is in the list show its 1-based
			// position; with list [5, 9], a row of level 9 gets (2). Other rows keep their text.
			for(int i=startIndex+1;i<panel.endSlot-1;i++)
			{
				if(GameState.nestedStatMap.get(GameState.currentGroup.id)!=null&&((Map)GameState.nestedStatMap.get(GameState.currentGroup.id)).get(GameState.currentGroup.subGroup.id)!=null&&((List)((Map)GameState.nestedStatMap.get(GameState.currentGroup.id)).get(GameState.currentGroup.subGroup.id)).contains(towns[i].level))
				{
					int order=((List)((Map)GameState.nestedStatMap.get(GameState.currentGroup.id)).get(GameState.currentGroup.subGroup.id)).indexOf(towns[i].level);
					tblTown.setItemText(i, towns[i].title+GameStateHelper.getResString(2131624745)+"("+(order+1)+")");
				}
			
			}
		}
		
	}
	}
}
