/*
 * Builds a region, passing 603 to RegionLayout, that holds frame views, a horizontally centred
 * title label and a square button at the left edge; the button's click goes to PayClickListener
 * action 0. Its prepare, drawContent and refresh hooks do nothing, so everything visible comes
 * from the child views added in the constructor. Two static helpers work without an instance:
 * cancelTimers stops and empties the shared activeTimers list, and createGradientBitmap makes a
 * tall gradient bitmap sized from a given one.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;

import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

public final class BannerPanel extends RegionLayout {

	public final Context context;
	public ChatEntry[] items;
	
	/**
	 * Shared by all instances. cancelTimers casts every entry to CountDownTimer, so entries must
	 * be timers or null.
	 */
	public static final ArrayList activeTimers = new ArrayList<>();
	public static final ArrayList spareList = new ArrayList<>();
	
	public ListView listView = null;
	public AdapterHolder adapter = null;
	public ChatEntry selected = null;
	
	public final int[] iconIds = new int[]{
			2131165495, 2131165499, 2131165500, 2131165501, 2131165502, 2131165503, 2131165504,
			2131165505, 2131165506, 2131165496, 2131165497, 2131165498
	};
	public final int[] sideIconIds = new int[]{
			2131165525, 2131165526, 2131165527, 2131165528
	};
	public final int[] cornerIconIds = new int[]{
			2131165512, 2131165510
	};
	
	public BannerPanel(Context context) {
		
		super(context, (short) 603);
		this.context = context;
		
		Paint paint = new Paint();
		ScreenConst.addFrameViews(context, this, true, true);
		
		int screenHeight = MainActivity.screenHeight;
		int textWidth = LayoutUtil.measureWidth(paint, ResUtil.fontFace, 2131627017, paint);
		
		LabelView textView = new LabelView(context, 4, 0, 0xFFFFFF);
		textView.text = ResUtil.getResString(2131627017);
		textView.setFontSize(ResUtil.fontFace);
		
		int centerX = ScreenConst.centerX;
		// Subtracting half the measured text width from the screen centre centres the label. For
		// example, a centre of 640 and a width of 200 give x 540.
		int targetX = centerX - textWidth / 2;
		int textY = LayoutUtil.computeY(ScreenConst.screenWidth, 15, 320, screenHeight);
		
		AbsoluteLayout.LayoutParams textParams = new AbsoluteLayout.LayoutParams(-2, -2, targetX, textY);
		addView(textView, textParams);
		
		StateListDrawable stateList = new StateListDrawable();
		LayoutUtil.applyStateDrawable(context, 2131165621, stateList, View.PRESSED_ENABLED_STATE_SET);
		
		ImageView actionBtn = LayoutUtil.createIcon(context, 2131165620, stateList, View.ENABLED_STATE_SET, context);
		actionBtn.setImageDrawable(stateList);
		PayClickListener pl = new PayClickListener(this, 0x00);
		actionBtn.setOnClickListener(pl);
		
		int width = ScreenConst.screenWidth;
		// The button is a square whose side is 44/320 of the screen width. For example, 1280 px
		// gives 1280*44/320 = 176 px.
		int btnSize = width * 0x2C / 0x140;
		int layoutBtnWidth = btnSize;
		int layoutBtnHeight = btnSize;
		int layoutBtnX = 0;
		int layoutBtnY = LayoutUtil.computeY(ScreenConst.screenWidth, 2, 320, screenHeight);
		AbsoluteLayout.LayoutParams layoutBtnParams = new AbsoluteLayout.LayoutParams(layoutBtnWidth, layoutBtnHeight, layoutBtnX, layoutBtnY);
		addView(actionBtn, layoutBtnParams);
	}
	
	@Override
	public final void prepare() {
	}
	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}
	@Override
	public final void refresh() {
	}

	public static void cancelTimers() {
		
		int index = 0x00;
		// The list size is read on each pass and null entries are skipped. The list is cleared
		// only after every timer has been cancelled, so later calls start from an empty list.
		while (true) {
			
			ArrayList timerList = BannerPanel.activeTimers;
			if (index >= timerList.size()) {timerList.clear();return;}
			
			Object value = timerList.get(index);
			CountDownTimer timer = (CountDownTimer) value;
			if (timer != null) timer.cancel();
			
			++index;
		}
	}
	
	public static Bitmap createGradientBitmap(Bitmap bitmap, int startColor, int endColor) {
		
		// Only the source's dimensions are used and none of its pixels are drawn. The result keeps
		// the source width and is 40 times as tall, so 10x4 gives 10x160.
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() * 40, Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		
		// The gradient runs left to right across the width and is clamped at the edges, so each
		// column gets one colour. DARKEN over the fresh transparent bitmap leaves the gradient
		// colours unchanged.
		LinearGradient gradient = new LinearGradient(0, 0, bitmap.getWidth(), 0, startColor, endColor, Shader.TileMode.CLAMP);
		paint.setShader(gradient);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
		float top = 0;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight() * 40;
		
		canvas.drawRect(top, top, w, h, paint);
		return result;
	}
}
