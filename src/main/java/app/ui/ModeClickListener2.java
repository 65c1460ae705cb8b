/*
 * Switches the shared view mode: mode 0 selects 1, mode 1 selects 2, and any other mode selects 0.
 * Each click plays sound 1, highlights the matching image, stores the mode in ResUtil.viewMode,
 * saves settings and notifies the game state.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import app.game.GameState;
import app.game.ResUtil;

public final class ModeClickListener2 implements View.OnClickListener
{
  public final int mode;	
  /**
   * Passed whole to selectImage along with the chosen index.
   */
  public final ImageView[] images;
  
  public ModeClickListener2(int mode,ImageView[] images)
  {
	  this.mode = mode;
	  this.images =images;
  }

	@Override
	public void onClick(View view) {
		switch (mode)
		{
		case 0:  
	        ResUtil.playSoundEffect(1);
			ResUtil.selectImage(1,this.images);
	        // viewMode is set before saveAll and notifyChanged so both see the new value.
	        ResUtil.viewMode = 1;
	        ResUtil.saveAll();
	        GameState.notifyChanged();			
			return;
		case 1: 
	        ResUtil.playSoundEffect(1);
			ResUtil.selectImage(2,this.images);
	        ResUtil.viewMode = 2;
	        ResUtil.saveAll();
	        GameState.notifyChanged();			
			return;
		default: 
	        ResUtil.playSoundEffect(1);
			ResUtil.selectImage(0,this.images);
	        ResUtil.viewMode = 0;
	        ResUtil.saveAll();
	        GameState.notifyChanged();		
			return;
		}
	}
	
}
