/*
 * Handles clicks on rows of a ListItemAdapter2 whose owner is an EntryListPanel, reading the row's
 * ItemRecord by position. Kind 0 opens a DialogView for that record, using the adapter's variant
 * as the dialog type, and posts it as message 12 to uiHandler2. Any other kind toggles the view's
 * selected state and records the new state in ResUtil.textMap as 1 or 0.
 */
package app.ui;

import app.game.GameState;
import app.game.GameView;
import app.game.ItemRecord;
import app.game.ResUtil;

import com.perception.soc.hk.MainActivity;

import java.util.Vector;

public final class ItemClickListener4 implements android.view.View.OnClickListener {

	public final int kind;
	public final ListItemAdapter2 holder;
	public final int position;

	public ItemClickListener4(ListItemAdapter2 adapterref, int position,int kind) {
		super();
		this.kind = kind;
		this.holder = adapterref;
		this.position = position;
	}

	@Override
	public void onClick(android.view.View view) {
		switch(kind)
		{
		default:
			boolean selected = view.isSelected();
			int i = position;
			ListItemAdapter2 adapter = holder;
			if(selected)
			{
			ItemRecord item = (ItemRecord) ((EntryListPanel)adapter.owner).entries.get(i);
			if(item!=null)
			{	
            // String concatenation, not addition: typeCode 12 and id 5 give the key "125".
            String key = ""+GameState.player.typeCode+(int) item.id;
            ResUtil.textMap.remove(key);
            ResUtil.textMap.put(key,0);
			}
		    view.setSelected(false);
			}else
			{
			ItemRecord item = (ItemRecord) ((EntryListPanel)adapter.owner).entries.get(i);
			if(item!=null)
			{	
            String key = ""+GameState.player.typeCode+(int) item.id;
            ResUtil.textMap.remove(key);
            ResUtil.textMap.put(key,1);
			} 	
		    view.setSelected(true);
			}
			return;
			
		case 0:
			// The dialog opens only when GameState.checkClick accepts the click and the row holds
			// a record.
			if(GameState.checkClick(view, null)) {
				ListItemAdapter2 rowAdapter = holder;
				ItemRecord item = (ItemRecord) ((EntryListPanel)rowAdapter.owner).entries.get(position);
				if(item != null) {
					// animFrame receives the record id before the dialog is built.
					GameView.animFrame = item.id;
					String description = item.description;
					Vector options = item.options;
					MainActivity activity = GameView.activity;
					DialogView dialog = new DialogView(activity,(short) rowAdapter.variant, options, description, item.info);
					dialog.listener = MainActivity.gameView;
					GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(12, dialog));
				}
			}
			return;
		}
	}
}
