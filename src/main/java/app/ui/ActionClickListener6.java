/*
 * Handles clicks for one ControlPanel2 button, and the fixed action code set at construction
 * decides what happens. Actions 0 and 2 reload GameState.itemList from the store and rebuild the
 * secondary panel. Action 3 selects an item by the clicked view's id and opens its detail panel,
 * and any other code opens the input panel for the selected item unless it is blocked. Action 1
 * reads the panel's input fields and checks them against limits, then either shows an error
 * message or applies them through setSpawn and rebuilds the panels. Action 1 dereferences inputA
 * and inputB without a null check, so those fields must be set when it runs.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import app.game.GameState;
import app.game.GameView;
import app.game.Item;
import app.game.ResUtil;

public final class ActionClickListener6 implements View.OnClickListener {

    public final int action;
    public final ControlPanel2 panel;

    public ActionClickListener6(ControlPanel2 panel, int action) {
        this.action = action;
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {

        	case 0:{
        		// The bottom area is cleared first so the rebuilt secondary panel replaces the old
        		// views instead of stacking on them. If the reloaded list is empty, nothing is
        		// rebuilt and the area stays empty.
        		if(panel.bottomLayout.getChildCount() > 0) {
        			panel.bottomLayout.removeAllViews();
        		}
        		GameState.getStore().load(GameState.itemList);
        		if(GameState.itemList.size() > 0) {
        			panel.buildSecondaryPanel();
        		}
        		return;
        	}
        	case 1:{
        		ResUtil.hideKeyboard();
            	Item item = panel.selectedItem;
            	if(item != null){
            		// The count defaults to the item's tier level. For tierLevel 5, an entered 3
            		// gives a count of 3 and an entered 9 keeps 5. With no count field the count
            		// is 1.
            		int maxCount = item.tierLevel;
                	int[] values = new int[4];
                	values[0] = 1;
                	EditText inputC = panel.inputC;
                	if(inputC != null){
                		String text = inputC.getText().toString();
                    	int entered = ResUtil.parseIntOr(1, text);
                    	// counts outside 0..tierLevel fall back to the tier level
                    	if(entered >= 0 && entered <= maxCount) {
                    		maxCount = entered;
                    	}
                    	values[0] = maxCount;
                	}

                	// The first and third spawn values come from inputA and inputB, and the second
                	// is fixed at 0.
                	int first = ResUtil.parseIntOr(0, panel.inputA.getText().toString());
                	values[1] = first;
                	values[2] = 0;
        			int third = ResUtil.parseIntOr(0, panel.inputB.getText().toString());
        			values[3] = third;
        			int count = values[0];
        			Item selected = panel.selectedItem;
                	StringBuilder builder;
                	int limit = 50000;
                	// The checks run in order, and only the first failing one shows a message,
                	// with nothing applied. Because of the clamp above, the tier check can only
                	// trip when there is no count field and tierLevel is below 1.
                	if (count > selected.tierLevel) {
                		String title = ResUtil.getResString(2131624846);
                    	builder = new StringBuilder();
                    	builder.append(ResUtil.getResString(2131627028));
                    	builder.append((int) panel.selectedItem.tierLevel);
                    	GameView.showMessage(title, builder.toString());
                	}
                	else if (values[1] > limit) {
                		String title = ResUtil.getResString(2131624846);
                		builder = new StringBuilder();
                		builder.append(ResUtil.getResString(2131625651));
                		builder.append(ResUtil.getResString(2131624874));
                		builder.append(limit);
                		GameView.showMessage(title, builder.toString());
                	}
                	else if (values[2] > limit) {
                		String title = ResUtil.getResString(2131624846);
                		builder = new StringBuilder();
                		builder.append(ResUtil.getResString(2131625652));
                		builder.append(ResUtil.getResString(2131624874));
                		builder.append(limit);
                		GameView.showMessage(title, builder.toString());
                	}
                	else if (third > limit) {
                		String title = ResUtil.getResString(2131624846);
                		builder = new StringBuilder();
                		builder.append(ResUtil.getResString(2131625653));
                		builder.append(ResUtil.getResString(2131624874));
                		builder.append(limit);
                		GameView.showMessage(title, builder.toString());
                	}
                	else {
                		// On success the values are applied to the selected item. The list is then
                		// reloaded, and both the secondary panel and the item grid are rebuilt so
                		// they show the change.
                		selected.setSpawn(values[1], values[2], third, (short) count);
                		GameState.getStore().load(GameState.itemList);
                		if(panel.bottomLayout.getChildCount() > 0) {
                			panel.bottomLayout.removeAllViews();
                		}
                		if(GameState.itemList.size() > 0) {
                			panel.buildSecondaryPanel();
                		}
                		panel.buildItemGrid();
                	}
            	}
            	return;
        	}
        	case 2:{
        		if(panel.bottomLayout.getChildCount() > 0) {
        			panel.bottomLayout.removeAllViews();
        		}
        		GameState.getStore().load(GameState.itemList);
        		if(GameState.itemList.size() > 0) {
        			panel.buildSecondaryPanel();
        		}
        		return;
        	}
        	case 3:{
        		// The clicked view's id is used as the item id. The short cast keeps only the low
        		// 16 bits, so ids must fit in a short to match.
        		short id = (short) v.getId();
            	Item result = GameState.getStore().findItem(id);
            	panel.selectedItem = result;
            	panel.buildDetailPanel();
            	return;
        	}
        	default:{
	            Item item = panel.selectedItem;
	            if(item != null){
	            	// A maxDurability of 1 and a locked item each stop with a message before the
	            	// input panel is built, and the durability check runs first.
	            	int type = item.maxDurability;
	                if(type == 1) {
	                	String title = ResUtil.getResString(2131626702);
	                	String content = ResUtil.getResString(2131626508);
	                	GameView.showMessage(title, content);
	                    return;
	                }

	                if(item.isLocked()) {
	                	String title = ResUtil.getResString(2131626702);
	                	String content = ResUtil.getResString(2131624401);
	                	GameView.showMessage(title, content);
	                	return;
	                }

	                panel.buildInputPanel();
	                return;
	            }
	            return;
	        }
        }
    }
}
