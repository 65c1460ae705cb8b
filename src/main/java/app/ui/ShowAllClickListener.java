/*
 * On each click, after the base toggle handling, copies the selected state of the first button
 * beside the clicked view into the panel's includeEmpty flag, prints both filter flags and
 * rebuilds the item list.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public final class ShowAllClickListener extends ToggleGroupListener
{
	
	public final ItemListPanel2 owner;
	
	public ShowAllClickListener(ItemListPanel2 panel)
	{
		super();
		owner=panel;
	}

	@Override
	public final void onClick(View v)
	{
			super.onClick(v);
							
				Button time=(Button)((ViewGroup)v.getParent()).getChildAt(0);
	    		
				owner.includeEmpty=time.isSelected();
	    		
				System.out.println("showNpc is :"+owner.ownedOnly);
				
				System.out.println("showAll is : "+owner.includeEmpty);	
				
				owner.buildItemList();
	}

}
