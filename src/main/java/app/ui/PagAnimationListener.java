/*
 * Reacts to PAG animations played on a MainMenuView; only the end callback does anything, and the
 * other four are empty in every mode. When an animation ends, it clears GameState.animating and
 * removes the finished view from the host. Mode 0 drops the view from queuedItems. Any other mode
 * drops it from pendingItems and starts the new head of that list, so pending animations play one
 * at a time in list order.
 */
package app.ui;

import java.util.ArrayList;

import org.libpag.PAGView;

import app.game.GameState;

public final class PagAnimationListener implements PAGView.PAGViewListener {
	
	public final int mode;
	public final MainMenuView host;
	
	public PagAnimationListener(MainMenuView host, int mode) {
		this.mode = mode;
		this.host = host;
	}
	

	@Override
	public final void onAnimationCancel(PAGView view) {
		int mode2 = this.mode;
		switch(mode2) {
		
			case 0: 
			default: break;
		}return;
	}

	@Override
	public final void onAnimationEnd(PAGView view) {
		ArrayList list;
		switch(this.mode) {
			case 0: {
				GameState.animating = false;
				list = MainMenuView.queuedItems;
				if(list.contains(view)) {
					list.remove(view);
				}
				this.host.removeView(view);
				break;
			}
			default:{
				GameState.animating = false;
				list = MainMenuView.pendingItems;
				list.remove(view);
				if(list.size() > 0) {
					Object next = list.get(0);
					((PAGView)next).play();
				}
				this.host.removeView(view);
			}
		}
	}

	@Override
	public final void onAnimationRepeat(PAGView view) {
		int mode2 = this.mode;
		switch(mode2) {
			case 0: 
			default: break;
		}return;
	}

	@Override
	public final void onAnimationStart(PAGView view) {
		int mode2 = this.mode;
		switch(mode2) {
			case 0: 
			default: break;
		}return;
	}

	@Override
	public final void onAnimationUpdate(PAGView view) {
		int mode2 = this.mode;
		switch(mode2) {
			case 0: 
			default: break;
		}return;
	}
}
