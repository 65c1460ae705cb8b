/*
 * In mode 1 this View repeatedly renders its target Sprite, and in any other mode it behaves as a
 * plain View. For mode 1 the constructor clears target and enables drawing. Each onDraw then
 * advances the sprite, paints it bottom-centred into an offscreen bitmap the size of the layout
 * params and schedules the next redraw, so frames keep coming while a target is set. The static
 * buildFrameAnimation separately builds a looping frame animation from drawable resource ids.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.entity.Sprite;
import caltetec.android.main.HDImage;

public final class PreviewView extends View {

	public final int mode;
	public Object target;
	
	public PreviewView(Context context, int mode) {
		
		super(context);
		this.mode = mode;
		
		switch(mode) {
		
			case 1:{
			
				this.target = null;
				this.setWillNotDraw(false);
				// falls through
			}
			default:{
			
				return;
			}
		}
	}
	
	public static AnimationDrawable buildFrameAnimation(Context context, int[] resourceIds, int[] durations) {
		
		AnimationDrawable anim = new AnimationDrawable();
		int x = 0;
		anim.setOneShot(false);
		if (resourceIds.length > 0) {
			
			for (x = 0; x < resourceIds.length; x = x + 1) {
				
				// frames without a listed duration get 20 ms
				int duration = x < durations.length ? durations[x] : 20;
				Resources res = context.getResources();
				Drawable frameSource = res.getDrawable(resourceIds[x]);
				anim.addFrame(frameSource,duration);
			}
		}
		
		return anim;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		
		switch(mode) {
		
			case 1:{
			
				super.onDraw(canvas);
				Sprite sprite = (Sprite)this.target;
				if (null != sprite) {
					
					// Animation is switched off on the sprite before update is called, and target
					// is read again afterwards.
					sprite.setAnimated(false);
					((Sprite)this.target).update();
					sprite = (Sprite)this.target;
					
					Bitmap img = null;
					if(sprite != null) {	
						
						// Width and height must be concrete positive sizes. Bitmap.createBitmap
						// throws for values of 0 or below, such as the -1 and -2 of MATCH_PARENT
						// and WRAP_CONTENT.
						int w = this.getLayoutParams().width;
						int h = this.getLayoutParams().height;
						Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
						Canvas c = new Canvas(bm);
						Paint p = new Paint();
						int halfW = w / 2;
						HDImage.prepareCanvas(c, halfW, h);
						// The sprite is drawn at half the width and the full height, which anchors
						// it at the bottom centre; for 200x300 that point is (100, 300).
						int cx = w / 2;
						sprite.draw(c, cx, h, true);
						c.restore();
						
						img = bm;
					}
					
					canvas.drawBitmap(img, 0, 0, null);
					// A 33 ms delay asks for roughly 30 redraws a second. Redrawing stops once
					// target is null, because this branch is then skipped.
					long delay = 0x21;
					this.postInvalidateDelayed(delay);
				}
				return;
			}
			default :break;
		}
		super.onDraw(canvas);
		return;
	}
}
