/*
 * Builds and draws the start screen as a RegionLayout. The constructor places a logo, four menu
 * buttons and a version label at absolute positions scaled from a 320-unit-wide design, and
 * decodes the background, footer and animation bitmaps. drawContent paints those bitmaps each
 * pass, draws the prompt text, runs the flame and spark loops through drawAnimation and registers
 * the tap area with addRegion. onPointer turns a release on region 1 into a result code for
 * notifyResult, chosen from the debug flag, an account lookup, the login type and a retry count.
 * refresh drops the view and frame references, after which drawAnimation draws nothing.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import app.account.AppContextHelper;
import app.game.GameState;
import app.game.GameView;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;
import app.misc.AppConfig;

import com.perception.soc.hk.MainActivity;

public final class StartView extends RegionLayout implements ResultCallback {
	/**
	 * Top of the animation cell, placed 144 design units above the bottom edge through
	 * scaleFromEnd, the same way the logo and buttons are placed.
	 */
	public static final int logoY;
	/**
	 * Left edge of the animation cell and of the registered tap area: width*119/320, for example
	 * 238 px at width 640.
	 */
	public static final int menuWidth;
	/**
	 * 80 design units, 160 px at width 640; used as both size arguments when the tap area is
	 * registered.
	 */
	public static final int cellSize;
	public ImageView logoView;
	public TextDrawButton startButton;
	public StateListDrawable buttonBackground;
	/**
	 * Advanced only in drawAnimation; it drives the pulsing alpha of the direct-play prompt.
	 */
	public int tick;
	public final Paint bitmapPaint;
	public Bitmap backgroundBitmap;
	public Bitmap topBitmap;
	public Bitmap bottomBitmap;
	public Bitmap footerBitmap;
	/**
	 * The constructor fills 8 flame frames and 26 spark frames, which play in index order; refresh
	 * sets both arrays to null.
	 */
	public Bitmap[] flameFrames;
	public Bitmap[] sparkFrames;
	/**
	 * Raw step counters that only grow; drawAnimation maps them onto 0..length-1 with a modulo.
	 */
	public int flameIndex;
	public int sparkIndex;
	/**
	 * Times in milliseconds before which each animation is skipped; 0 means no pause.
	 */
	public long flameNextTime;
	public long sparkNextTime;

	static {
        // Computed once from ScreenConst, so its width and height must already hold the screen
        // size when StartView is first used. Integer division rounds each value down.
        menuWidth = ScreenConst.width * 119 / 320;
        logoY = LayoutUtil.scaleFromEnd(ScreenConst.width, 144, 320, ScreenConst.height);
        cellSize = ScreenConst.width * 80 / 320;
    }
	
	public StartView(Context context) {
		super(context, (short) 5);
		backgroundBitmap = null;
		topBitmap = null;
		bottomBitmap = null;
		footerBitmap = null;
		
		ResUtil.getFormattedStrings(2130837510);
		tick = 0;
		flameIndex = 0;
		sparkIndex = 0;
		flameNextTime = 0L;
		sparkNextTime = 0L;
		// A colour of 0 is fully transparent, so only what drawContent paints is visible behind
		// the child views.
		setBackgroundColor(0);
		new StateListDrawable();
		buttonBackground = new StateListDrawable();
		final StateListDrawable listDrawable2 = new StateListDrawable();
		final StateListDrawable listDrawable3 = new StateListDrawable();
		final StateListDrawable listDrawable4 = new StateListDrawable();
		boolean small;
		// width/320 < 2 selects the small artwork for widths under 640 px: 480 gives 1 (small),
		// 720 gives 2 (large).
		if (ScreenConst.width / 320 < 2) {
			small = true;
		} else {
			small = false;
		}
		logoView = new ImageView(context);
		ImageView imageView;
		if (small) {
			imageView = logoView;
			imageView.setBackgroundResource(2131167844);
		} else {
			imageView = logoView;
			imageView.setBackgroundResource(2131167833);
		}
		
		// Full-width logo, width*96/320 tall. The y offset centres it vertically in the span
		// returned by scaleFromEnd for 430 (from the top to 430 units above the bottom). Both
		// terms use the same height expression, so they must change together.
		final AbsoluteLayout.LayoutParams absoluteLayoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.width, ScreenConst.width * 96 / 320, 0, (LayoutUtil.scaleFromEnd(ScreenConst.width, 430, 320, ScreenConst.height) - ScreenConst.width * 96 / 320) / 2);
		this.addView(logoView, absoluteLayoutParams);

		startButton = new TextDrawButton(context);
		// The pressed state has to be added before the plain enabled state, because
		// StateListDrawable takes the first matching set and a pressed button also matches
		// ENABLED_STATE_SET.
		buttonBackground.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165692));
		buttonBackground.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131165691));
		startButton.setBackgroundDrawable(buttonBackground);
		final Paint paint = new Paint();
		final int measureTextSize = LayoutUtil.measureTextSize(paint, ResUtil.colorPrimary, 2131625503, paint);
		// The entry is sized with scaleSize against the 103-unit button width and the measured
		// value from the previous line.
		startButton.addEntry(LayoutUtil.scaleSize(ScreenConst.width, 103, 320, measureTextSize, 2), ScreenConst.width * 25 / 320, ResUtil.getResString(2131625503), 4, 0, 16777215, ResUtil.colorPrimary, true);
		// Each button gets its own action code from 0 to 3 in its click listener.
		startButton.setOnClickListener(new ButtonClickListener2(this, 0));
		// Buttons are 103 by 37 design units, 206 by 74 px at width 640. The first row sits 130
		// units above the bottom at x 5 and 212, the second row 88 units above at x 20 and 197.
		final AbsoluteLayout.LayoutParams absoluteLayoutParams2 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 103 / 320, ScreenConst.width * 37 / 320, ScreenConst.width * 5 / 320, LayoutUtil.scaleFromEnd(ScreenConst.width, 130, 320, ScreenConst.height));
		if (!ResUtil.debugEnabled) {
			this.addView(startButton, absoluteLayoutParams2);
		} else if (ResUtil.savedUserId != null && !ResUtil.savedUserId.equals("")) {
			this.addView(startButton, absoluteLayoutParams2);
		} else {
			this.addView(startButton, absoluteLayoutParams2);
		}
		
		final TextDrawButton startButton2 = new TextDrawButton(context);
		listDrawable2.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165693));
		listDrawable2.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131165690));
		startButton2.setBackgroundDrawable(listDrawable2);
		final int measureWidth = ScreenConst.getTextWidth(ResUtil.getResString(2131625504), paint);
		startButton2.addEntry(LayoutUtil.scaleSize(ScreenConst.width, 103, 320, measureWidth, 2), ScreenConst.width * 25 / 320, ResUtil.getResString(2131625504), 4, 0, 16777215, ResUtil.colorSecondary, true);
		startButton2.setOnClickListener(new ButtonClickListener2(this, 0x1));
		final AbsoluteLayout.LayoutParams absoluteLayoutParams3 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 103 / 320, ScreenConst.width * 37 / 320, ScreenConst.width * 212 / 320, LayoutUtil.scaleFromEnd(ScreenConst.width, 130, 320, ScreenConst.height));
		if (!ResUtil.debugEnabled) {
			this.addView(startButton2, absoluteLayoutParams3);
		} else if (ResUtil.savedUserId != null && !ResUtil.savedUserId.equals("")) {
			this.addView(startButton2, absoluteLayoutParams3);
		} else {
			this.addView(startButton2, absoluteLayoutParams3);
		}
		
		final TextDrawButton startButton3 = new TextDrawButton(context);
		listDrawable3.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165692));
		listDrawable3.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131165691));
		startButton3.setBackgroundDrawable(listDrawable3);
		final int measureWidth2 = ScreenConst.getTextWidth(ResUtil.getResString(2131625497), paint);
		startButton3.addEntry(LayoutUtil.scaleSize(ScreenConst.width, 103, 320, measureWidth2, 2), ScreenConst.width * 25 / 320, ResUtil.getResString(2131625502), 4, 0, 16777215, ResUtil.colorSecondary, true);
		startButton3.setOnClickListener(new ButtonClickListener2(this, 0x2));
		
		final AbsoluteLayout.LayoutParams absoluteLayoutParams4 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 103 / 320, ScreenConst.width * 37 / 320, ScreenConst.width * 20 / 320, LayoutUtil.scaleFromEnd(ScreenConst.width, 88, 320, ScreenConst.height));
		this.addView(startButton3, absoluteLayoutParams4);
		final TextDrawButton startButton4 = new TextDrawButton(context);
		listDrawable4.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165693));
		listDrawable4.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131165690));
		startButton4.setBackgroundDrawable(listDrawable4);
		final int measureWidth3 = ScreenConst.getTextWidth(ResUtil.getResString(2131625498), paint);
		startButton4.addEntry(LayoutUtil.scaleSize(ScreenConst.width, 103, 320, measureWidth3, 2), ScreenConst.width * 25 / 320, ResUtil.getResString(2131625498), 4, 0, 16777215, ResUtil.colorSecondary, true);
		startButton4.setOnClickListener(new ButtonClickListener2(this, 0x3));
		final AbsoluteLayout.LayoutParams absoluteLayoutParams5 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 103 / 320, ScreenConst.width * 37 / 320, ScreenConst.width * 197 / 320, LayoutUtil.scaleFromEnd(ScreenConst.width, 88, 320, ScreenConst.height));
		if (!ResUtil.debugEnabled) {
			this.addView(startButton4, absoluteLayoutParams5);
		} else if (ResUtil.savedUserId != null && !ResUtil.savedUserId.equals("")) {
			this.addView(startButton4, absoluteLayoutParams5);
		} else {
			this.addView(startButton4, absoluteLayoutParams5);
		}
		// Version label, 98 by 30 design units, placed 35 units above the bottom.
		final LabelView labelView = new LabelView(context, 3, 0, 16777215);
		labelView.setFontSize(ResUtil.labelSize);
		labelView.setText("Ver: " + ResUtil.versionName);
		final AbsoluteLayout.LayoutParams absoluteLayoutParams6 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 98 / 320, ScreenConst.width * 30 / 320, (ScreenConst.width - ScreenConst.width * 72 / 320) / 2, LayoutUtil.scaleFromEnd(ScreenConst.width, 35, 320, ScreenConst.height));
		
		this.addView(labelView, absoluteLayoutParams6);
		final LabelView sizedLabel = ViewFactory.createAndConfigureView(context, 3, 0, 16777215, 18);
		sizedLabel.text = ResUtil.getResString(2131625397);
		final int textWidth = (int) sizedLabel.paint.measureText(sizedLabel.text);
		final int displayWidth = MainActivity.screenWidth;
		// Shrinks the font in proportion when the text at size 18 is wider than the screen: 900 px
		// of text on a 720 px screen gives 720*18/900 = 14. The next line measures again at the
		// new size.
		if (textWidth > displayWidth) {
			sizedLabel.setFontSize(displayWidth * 18 / textWidth);
		}
		final int labelWidth = (int) sizedLabel.paint.measureText(sizedLabel.text);
		final int labelX = (MainActivity.screenWidth - labelWidth) / 2;
		final int labelY = ScreenConst.height - 30;
		new AbsoluteLayout.LayoutParams(labelWidth, -2, labelX, labelY);
		tick = 0;
		bitmapPaint = new Paint();
		if (ScreenConst.width / 320 < 2) {
			small = true;
		} else {
			small = false;
		}
		// Background, top and bottom art use the same small test as the logo; the footer has a
		// single resource.
		backgroundBitmap = BitmapFactory.decodeResource(MainActivity.resources, small ? 2131165480 : 2131165479);
		topBitmap = BitmapFactory.decodeResource(MainActivity.resources, small ? 2131165477 : 2131165476);
		bottomBitmap = BitmapFactory.decodeResource(MainActivity.resources, small ? 2131165482 : 2131165481);
		footerBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131165478);
		flameFrames = new Bitmap[8];
		sparkFrames = new Bitmap[26];
		
		for (int i = 0; i < flameFrames.length; ++i) {
			final Bitmap[] flameFrames = this.flameFrames;
			final int index = i;
			int resId = 0;
			switch (i) {
				default: {
					resId = -1;
					break;
				}
				case 0: {
					resId = 2131165778;
					break;
				}
				case 7: {
					resId = 2131165785;
					break;
				}
				case 6: {
					resId = 2131165784;
					break;
				}
				case 5: {
					resId = 2131165783;
					break;
				}
				case 4: {
					resId = 2131165782;
					break;
				}
				case 3: {
					resId = 2131165781;
					break;
				}
				case 2: {
					resId = 2131165780;
					break;
				}
				case 1: {
					resId = 2131165779;
					break;
				}
			}
			// Indexes 0 to 7 each map to their own resource through the switch above.
			flameFrames[index] = BitmapFactory.decodeResource(MainActivity.resources, resId);
		}
		for (int j = 0; j < sparkFrames.length; ++j) {
			// The spark frames come from 26 consecutive resource ids, taken in index order.
			sparkFrames[j] = BitmapFactory.decodeResource(MainActivity.resources, 2131168571 + j);
		}
    }

	/**
	 * Results reported to this layout are ignored.
	 */
	@Override
	public final void onResult(RegionLayout regionLayout, int resultCode) {
		
	}

	@Override
	public final void refresh() {
		// Once these are null, the null checks in drawAnimation skip both animations; the bitmaps
		// drawContent paints stay loaded.
		logoView = null;
		flameFrames = null;
		sparkFrames = null;
		startButton = null;
		buttonBackground = null;
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
		// The loop count is ceil(height / width), since width*320/320 is just width; a 720x1280
		// screen gives 2 passes. Each pass stretches the background down to the bottom edge, with
		// its top taken from scaleFromEnd.
		for (int i = (int) Math.ceil((double) ScreenConst.height / (ScreenConst.width * 320 / 320)), j = 0; j < i; ++j) {
			canvas.drawBitmap(backgroundBitmap, null, new Rect(0, LayoutUtil.scaleFromEnd((j + 1) * 320, ScreenConst.width, 320, ScreenConst.height), ScreenConst.width, ScreenConst.height), bitmapPaint);
		}
		// The top banner appears only on screens taller than 480 px, spanning the full width and
		// 205 design units of height.
		if (topBitmap != null && ScreenConst.height > 480) {
			canvas.drawBitmap(topBitmap, null, new Rect(0, 0, ScreenConst.width, ScreenConst.width * 205 / 320), bitmapPaint);
		}
		if (bottomBitmap != null) {
			canvas.drawBitmap(bottomBitmap, null, new Rect(0, LayoutUtil.scaleFromEnd(ScreenConst.width, 626, 320, ScreenConst.height), ScreenConst.width, ScreenConst.height), bitmapPaint);
		}
		final String resString = ResUtil.getResString(2131625499);
		// The prompt is 18 design units high: 720*18/320 = 40.5, so 40 px at width 640 is wrong
		// and 720 gives 40.
		int textSize = ScreenConst.width * 18 / 320;
		final boolean debugEnabled = ResUtil.debugEnabled;
		final int logoTop = StartView.logoY;
		final int menuWidth = StartView.menuWidth;
		// Outside debug mode the footer is drawn from 480 units above the bottom, and the tap area
		// is registered from (menuWidth, logoY) with the screen width and height as its last two
		// arguments. In debug mode the blocks below register it with cellSize for both.
		if (!debugEnabled && footerBitmap != null) {
			canvas.drawBitmap(footerBitmap, null, new Rect(0, LayoutUtil.scaleFromEnd(ScreenConst.width, 480, 320, ScreenConst.height), ScreenConst.width, ScreenConst.height), bitmapPaint);
			addRegion(menuWidth, logoTop, ScreenConst.width, ScreenConst.height);
		}
		final int cellSize = StartView.cellSize;
		// In debug mode with a saved id, the footer and tap area are added whether that id is
		// empty or not.
		if (debugEnabled && ResUtil.savedUserId != null) {
			if (!ResUtil.savedUserId.equals("")) {
				if (footerBitmap != null) {
					canvas.drawBitmap(footerBitmap, null, new Rect(0, LayoutUtil.scaleFromEnd(ScreenConst.width, 480, 320, ScreenConst.height), ScreenConst.width, ScreenConst.height), bitmapPaint);
					addRegion(menuWidth, logoTop, cellSize, cellSize);
				}
			} else if (footerBitmap != null) {
				canvas.drawBitmap(footerBitmap, null, new Rect(0, LayoutUtil.scaleFromEnd(ScreenConst.width, 480, 320, ScreenConst.height), ScreenConst.width, ScreenConst.height), bitmapPaint);
				addRegion(menuWidth, logoTop, cellSize, cellSize);
			}
			if (ResUtil.savedUserId != null && !ResUtil.savedUserId.equals("") && !ResUtil.autoLogin) {
				textSize = ScreenConst.width * 18 / 320;
			}
		}
		// The same paint is used for the bitmap draws and the text, so this text size stays on it
		// in later passes.
		bitmapPaint.setTextSize(textSize);
		final int measureWidth = ScreenConst.getTextWidth(resString, bitmapPaint);
		ScreenConst.getTextHeight(resString, bitmapPaint);
		// Centres the string horizontally: at width 720 with a measured text width of 300, x is
		// 210.
		final int textX = (ScreenConst.width - measureWidth) / 2;
		int scaleY = LayoutUtil.scaleFromEnd(ScreenConst.width, 100, 320, ScreenConst.height);
		if (ResUtil.savedUserId != null && !ResUtil.savedUserId.equals("")) {
			if (!ResUtil.autoLogin) {
				scaleY = LayoutUtil.scaleFromEnd(ScreenConst.width, 100, 320, ScreenConst.height);
			}
		} else if (footerBitmap != null) {
			canvas.drawBitmap(footerBitmap, null, new Rect(0, LayoutUtil.scaleFromEnd(ScreenConst.width, 480, 320, ScreenConst.height), ScreenConst.width, ScreenConst.height), bitmapPaint);
			addRegion(menuWidth, logoTop, cellSize, cellSize);
		}
		if (ResUtil.loginType == 0) {
			// Alpha follows 145 + 110*sin(tick/3), so it swings between 35 and 255; tick 0 gives
			// 145. The prompt is drawn only while loginType is 0.
			ScreenConst.drawStrokedText(canvas, 0, 255, 16777215, (int) (145.0 + 110.0 * Math.sin(tick / 3.0)), "Tap start to play directly", (int) (ScreenConst.width * 57 / 320), (int) LayoutUtil.scaleFromEnd(ScreenConst.width, 180, 320, ScreenConst.height), bitmapPaint, (int) 4, -1.0f);
		}
		ScreenConst.drawStrokedText(canvas, 0, 255, -1, 255, resString, textX, scaleY, bitmapPaint, (int) 4, -1.0f);
		
		// Outside debug mode the animation always runs. In debug mode it runs, and adds the tap
		// area again, only while autoLogin is off.
		if (!debugEnabled) {
			drawAnimation(canvas, bitmapPaint);
		} else if (ResUtil.savedUserId != null && !ResUtil.savedUserId.equals("")) {
			if (!ResUtil.autoLogin) {
				drawAnimation(canvas, bitmapPaint);
				addRegion(menuWidth, logoTop, cellSize, cellSize);
			}
		} else if (!ResUtil.autoLogin) {
			drawAnimation(canvas, bitmapPaint);
			addRegion(menuWidth, logoTop, cellSize, cellSize);
		}
	}

	@Override
	public final void onPointer(final float x, final float y, final byte action) {
		// Action 0 and negative coordinates are ignored, and only action 3 landing on region 1 has
		// an effect. A point outside every region maps to -1.
		if (action != 0 && !(x < 0.0f) && !(y < 0.0f)) {
			Integer region = null;
			Object findRegionAt = findRegionAt(x, y);
			int regionId = 0;
			if (findRegionAt != null) {
				region = (Integer) findRegionAt;
			}
			if (region == null) {
				regionId = -1;
			} else {
				regionId = region;
			}
			if (action == 3 && regionId == 1) {
				// While the game is paused, the tap only shows a message and clears the pause
				// flag, so the next tap goes through normally.
				if (GameView.paused) {
					GameView.showMessage(ResUtil.getResString(2131624846), ResUtil.getResString(2131626365));
					GameView.paused = false;
					return;
				}
				if (!ResUtil.debugEnabled) {
					// Clearing the regions keeps more taps from matching until drawContent
					// registers the area again.
					notifyResult(0x1);
					this.regions.clear();
				} else {
					// In debug mode nothing happens unless the account lookup for
					// GameState.currentId finds zero matches.
					if (AppContextHelper.findAccount(GameView.activity, GameState.currentId).matchCount == 0) {
						// LoginType 0 with more than 10 retries sends result 7 with the default
						// target. Otherwise result 1 is sent, unless loginType equals maxLoginType
						// with more than 10 retries; then savedFlag 1 still gives 1, and any other
						// value sets the default target and sends 0. Example: loginType 2,
						// maxLoginType 2, retryCount 11, savedFlag 0 gives 0.
						if (ResUtil.loginType != 0 || AppConfig.retryCount <= 10) {
							if (ResUtil.loginType != ResUtil.maxLoginType || AppConfig.retryCount <= 10) {
								notifyResult(0x1);
								this.regions.clear();
								System.out.println("MORE ID LOGIN");
								return;
							}
							if (ResUtil.savedFlag == 1) {
								notifyResult(0x1);
								this.regions.clear();
								System.out.println("HAS ID,HAS PASSWORD LOGIN");
								return;
							}
							ResUtil.loginTarget = ResUtil.defaultTarget;
							notifyResult(0x0);
							this.regions.clear();
							System.out.println("ONE ID,NOPASSWORD LOGIN");
							return;
						} else {
							ResUtil.loginTarget = ResUtil.defaultTarget;
							notifyResult(0x7);
							this.regions.clear();
							System.out.println("NOID,NOPASSWORD LOGIN");
							return;
						}
					}
				}
			}
		}
	}

	@Override
	public final void prepare() {
	}

	// Each animation pauses after its last frame: 1 s for the flames, 2 s for the sparks.
	public final void drawAnimation(final Canvas canvas, final Paint paint) {
		// Because tick advances only here, the prompt stops pulsing in the branches where
		// drawContent skips the animation.
		++tick;
		final long currentTimeMillis = System.currentTimeMillis();
		if (flameFrames != null && currentTimeMillis > flameNextTime) {
			// The step is count % length, with 0 replaced by length, minus one. This walks frames
			// 0..length-1: count 8 gives frame 7, and count 9 gives frame 0.
			int flameIndex = this.flameIndex + 1;
			this.flameIndex = flameIndex;
			final int wrapped = flameIndex % flameFrames.length;
			int flameIndex2 = flameFrames.length;
			if (wrapped != 0) {
				flameIndex2 = wrapped;
			}
			--flameIndex2;
			flameIndex = StartView.menuWidth;
			final int logoY = StartView.logoY;
			// The frame is stretched into a cell whose top-left corner is (menuWidth, logoY) and
			// whose far corner comes from scaleValue with 80 design units, the same size as
			// cellSize.
			canvas.drawBitmap(flameFrames[flameIndex2], null, new Rect(flameIndex, logoY, LayoutUtil.scaleValue(ScreenConst.width, 80, 320, flameIndex), LayoutUtil.scaleValue(ScreenConst.width, 80, 320, logoY)), paint);
			// The pause starts only right after frame 7 is drawn. While it lasts, the whole block
			// is skipped and no flame frame appears.
			if (flameIndex2 == 7) {
				flameNextTime = System.currentTimeMillis() + 1000L;
			}
		}
		// Sparks keep their own counter and timer, so the two loops drift apart. Both compare
		// against the single time read above.
		if (sparkFrames != null && currentTimeMillis > sparkNextTime) {
			int sparkIndex = this.sparkIndex + 1;
			this.sparkIndex = sparkIndex;
			final int wrapped2 = sparkIndex % sparkFrames.length;
			int sparkIndex2 = sparkFrames.length;
			if (wrapped2 != 0) {
				sparkIndex2 = wrapped2;
			}
			--sparkIndex2;
			sparkIndex = StartView.menuWidth;
			final int logoY2 = StartView.logoY;
			canvas.drawBitmap(sparkFrames[sparkIndex2], null, new Rect(sparkIndex, logoY2, LayoutUtil.scaleValue(ScreenConst.width, 80, 320, sparkIndex), LayoutUtil.scaleValue(ScreenConst.width, 80, 320, logoY2)), paint);
			// Frame 25 is the last of the 26 spark frames, so the pause starts only after a full
			// cycle.
			if (sparkIndex2 == 25) {
				sparkNextTime = System.currentTimeMillis() + 2000L;
			}
		}
	}
}
