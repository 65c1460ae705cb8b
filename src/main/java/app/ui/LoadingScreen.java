/*
 * Draws a loading screen as region 6: a background, a stage picture chosen from
 * GameView.selectCount, an orange progress bar with an animated sprite at its tip, a percent
 * label, a blinking pointer and, on screens taller than 480 pixels, a bottom overlay. The
 * constructor decodes all bitmaps and builds the shared progressSprite from random parameters only
 * while it is null. prepare() drives the pointer blink that drawContent() reads. refresh()
 * recycles the frames and drops every reference, so no drawing may follow it.
 */
package app.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import app.game.GameView;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.entity.Sprite;

import com.perception.soc.hk.MainActivity;

import caltetec.android.main.HDImage;

/**
 * 載入畫面。
 * 辦：載入畫面組件，包含進度條和載入信息。
 */
public final class LoadingScreen extends RegionLayout
{
	/**
	 * Bar geometry is in 320-wide design units scaled by screen width: on a 640-pixel screen the
	 * bar starts at x 96, y 822 and measures 448 by 6.
	 */
	public static final int barLeft = ScreenConst.screenWidth
		* 0x30 / 320;
	public static final int barTop = ScreenConst.screenWidth
		* 0x19b / 320;
	public static final int barWidth =
		(ScreenConst.screenWidth * 0xe0) / 320;

	public static final int barHeight = (ScreenConst.screenWidth * 0x3)
		/ 320;
	/**
	 * Shared by all instances; the constructor builds it only when null, and refresh() clears it
	 * so the next screen builds a new one.
	 */
	public static Sprite progressSprite = null;
	public TextView messageText;
	/**
	 * Fourteen slots: 0 is the background, 1 the picture shown before any progress, and 2 to 13
	 * the stages picked by drawContent.
	 */
	public Bitmap[] frames = null;
	public Bitmap pointerBitmap = null;
	public Bitmap overlayBitmap = null;

	@Override
	public final void refresh()
	{
		int i;
		int nCount = frames.length;
		// Every slot must hold a bitmap and frames must be non-null, so this may run only once per
		// instance; pointerBitmap and overlayBitmap are dropped but not recycled.
		for (i=0; i < nCount; i++)
		{
			frames[i].recycle();
		}
		messageText = null;
		frames = null;
		pointerBitmap = null;
		overlayBitmap = null;
		progressSprite = null;
		int resVersion = ResUtil.resVersion;
	}
	@Override
	public final void drawContent(Canvas c, Paint p)
	{
		int frameIndex;
		int gameProgress;
		gameProgress = GameView.selectCount;
		// Twelve counts per stage: a selectCount of 50 gives 50 / 12 + 2 = 6; the index stays
		// inside the 14 frames only while selectCount is at most 143.
		frameIndex = (gameProgress / 12)+2;
		Rect outRect = new Rect(0, 0, 
			ScreenConst.screenWidth, ScreenConst.screenWidth
			* 480 / 320);
		c.drawBitmap(frames[0], null, outRect, p);
		// The stage picture is a square as wide as the screen, starting 90 design units down; at
		// width 320 it spans y 90 to 410.
		outRect = new Rect(0, ScreenConst.screenWidth * 90 / 320,
			ScreenConst.screenWidth, 
			ScreenConst.screenWidth * 90 / 320
			+ ScreenConst.screenWidth);

		if (GameView.selectCount < 1)
		{
			c.drawBitmap(frames[1], null, outRect, p);
		}
		else
		{
			c.drawBitmap(frames[frameIndex], null, outRect, p);
		}

// 遊戲進度
		if (gameProgress > 100)	gameProgress = 100;
		// Clamped progress scales the bar: at 50 percent with barWidth 224 the filled part is 112
		// pixels.
		int progressW = (gameProgress * barWidth) / 100;
// 進度欄
		p.setColor(ScreenConst.toArgb32(0xEF5F16));
		c.drawRect(barLeft, barTop, barLeft + progressW
			, barTop + barHeight, p);
// 進度指示器
		if(progressSprite != null)
		{
			// The sprite stops animating once progress reaches 100 but is still drawn at the bar's
			// end.
			if(gameProgress < 100)
				progressSprite.update();
			HDImage.prepareCanvas(c, barLeft + progressW
				, barTop-2);
			progressSprite.draw(c, barLeft + progressW
				, barTop-2, true);
			c.restore();
		}
		if(gameProgress >= 0)
		{
			p.setTextSize(ResUtil.percentTextSize);
			String percentText = gameProgress + "%";
			ScreenConst.drawOutlinedText(c, 0, 0xFFFFFF, percentText
				, ScreenConst.screenWidth * 150 / 320
				, ScreenConst.screenWidth * 417 / 320
				, p, 2);
		}

		// Drawn only while flipState is 0, which flips every 8 prepare() calls; its 82-unit-wide
		// rectangle is centred, e.g. x 119 to 201 at width 320.
		if(flipState == 0)
		{
			c.drawBitmap(pointerBitmap, null, new Rect(
			((ScreenConst.screenWidth -
				(ScreenConst.screenWidth * 82) / 320) / 2),
			ScreenConst.screenWidth * 425 / 320,
			ScreenConst.screenWidth / 2 +
			(ScreenConst.screenWidth * 82) /640,
			ScreenConst.screenWidth * 448 / 320), null);
		}
		// The overlay fills what lies below the background, which is 1.5 screen widths tall, down
		// to the screen bottom.
		if ((overlayBitmap != null) && (ScreenConst.screenHeight > 480))
		{
			c.drawBitmap(overlayBitmap, null, new Rect(0,
				ScreenConst.screenWidth * 480 / 320,
				ScreenConst.screenWidth,
				ScreenConst.screenHeight), null);
		}
	}
	public int flipState = 0;

	@Override
	public final void prepare()
	{
		ticks ++;
		// 每 8 次切換一次指示圖的顯示狀態
		if(ticks == 8)
		{
			ticks = 0;
			flipState = 1 - flipState;
		}
	}
	public int ticks = 0;

	static
	{
		progressSprite = null;
	}
	/**
	 * 建構函數。
	 * 辦：創建載入畫面界面。
	 *
	 * @param context Android Context物件。
	 * @param str 顯示的訊息。
	 */
	public LoadingScreen(Context context, String str)
	{
		super(context, (short) 6);
		messageText = new TextView(context);
		messageText.setText(str);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSize);
		messageText.setTextColor(0xFFFFFFFF);
		// AbsoluteLayout.LayoutParams takes width, height, x, y: a 200 by 52 unit box at (62, 47).
		AbsoluteLayout.LayoutParams lParams = new AbsoluteLayout.LayoutParams(
			(ScreenConst.screenWidth * 200) / 320,
			(ScreenConst.screenWidth * 52) / 320, 
			(ScreenConst.screenWidth * 62) / 320,
			(ScreenConst.screenWidth * 47 / 320));
		addView(messageText, lParams);

		ActivityManager am=(ActivityManager)
			MainActivity.instance.getSystemService(
			Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo ramInfo =
			new ActivityManager.MemoryInfo();
		//獲取剩余RAM
		am.getMemoryInfo(ramInfo);
		String.valueOf(ramInfo.availMem
			/(1024 * 1024));

//載入資源
		frames = new Bitmap[14];
		frames[0] = ScreenConst.decodeRawResource(context, 2131167816);
		frames[12] = ScreenConst.decodeRawResource(context, 2131167820);
		frames[1] = ScreenConst.decodeRawResource(context, 2131167817);
		frames[2] = ScreenConst.decodeRawResource(context, 2131167823);
		frames[3] = ScreenConst.decodeRawResource(context, 2131167824);
		frames[4] = ScreenConst.decodeRawResource(context, 2131167825);
		frames[5] = ScreenConst.decodeRawResource(context, 2131167826);
		frames[6] = ScreenConst.decodeRawResource(context, 2131167827);
		frames[7] = ScreenConst.decodeRawResource(context, 2131167828);
		frames[8] = ScreenConst.decodeRawResource(context, 2131167829);
		frames[9] = ScreenConst.decodeRawResource(context, 2131167830);
		frames[10] = ScreenConst.decodeRawResource(context, 2131167818);
		frames[11] = ScreenConst.decodeRawResource(context, 2131167819);
		frames[13] = ScreenConst.decodeRawResource(context, 2131167821);
		pointerBitmap = ScreenConst.decodeRawResource(context,
			2131167831);
		overlayBitmap = ScreenConst.decodeRawResource(context,
			2131167822);

		if(progressSprite == null)
		{
			ResUtil.randomInt(12, 25);
			int barFrameStart = ResUtil.randomInt(0, 1);
			int barFrameCount = ResUtil.randomInt(1, 4);
			int barFps = ResUtil.randomInt(0, 3);
			int barImageWidth = ResUtil.randomInt(0, 25);
			int barFrameWidth = ResUtil.randomInt(0, 3);
			int bodyImageType = ResUtil.randomInt(258, 274);
			int bodyFrameStart = ResUtil.randomInt(0, 3);
			int backImageType = ResUtil.randomInt(500, 507);
			int backFrameStart = ResUtil.randomInt(0, 3);
			int backEffectType = ResUtil.randomInt(0, 3);
			int frontParamIndex = ResUtil.randomInt(0, 32);
			int[] frontParamValues = new int[]{
			765, 766, 767
			, 797, 798
			, 1039, 1040
			, 811, 812, 813
			, 845, 846
			, 1087
			, 860, 861, 862
			, 892, 893, 894
			, 907, 908, 909
			, 922, 923, 924
			, 937, 938, 939
			, 971, 972, 973
			, 985, 986
			};
			int frontParamValue = frontParamValues[frontParamIndex];
			int headImageType = ResUtil.randomInt(1261, 1266);
			int partImageType = 1278;
			int detailFrameStart = ResUtil.randomInt(0, 3);

			Sprite sprite = Sprite.createComposite(
				barFrameStart, barFrameCount, barFps
				, barImageWidth, bodyImageType, backImageType
				, frontParamValue, headImageType, partImageType
				, barFrameWidth, bodyFrameStart, backFrameStart
				, backEffectType, detailFrameStart, 0, 0, 0, 0
				, false);
			// Stored even when null, so a later constructor tries again and drawContent skips the
			// indicator meanwhile.
			progressSprite = sprite;
			if(sprite != null)
			{
				sprite.playAction(2, -1);
				progressSprite.setVisible(true);
			}
		}
	}
	
}
