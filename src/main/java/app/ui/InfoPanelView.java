/*
 * Builds a full-screen panel that compares the player's unit with the current village. It uses a
 * 320-unit design width scaled by the screen width, and shows six attribute rows, skill and item
 * slots, two emblem sprites, upgrade costs and material counts. The constructor reads GameState
 * once, caches stat arrays and bitmaps in fields, adds the fixed views and finally calls
 * buildCityPanel, which reads those fields. drawContent repaints backgrounds, emblems, slot frames
 * and arrows from the same cached bitmaps. buildHeroPanel reads the static selectedEntry, so that
 * must be set before it is called.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import java.util.Vector;

import app.game.GameState;
import app.game.Inventory;
import app.game.Item;
import app.game.ItemStat;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.game.Unit;
import app.game.UnitStats;
import app.game.Village;
import app.layout.LayoutUtil;
import app.entity.Sprite;
import caltetec.android.main.HDImage;
import caltetec.android.view.MarqueeTextView;

public final class InfoPanelView extends RegionLayout {
	public static ItemStat selectedStat;
	/**
	 * Static and shared by every instance. buildHeroPanel reads its description, icon ids, count,
	 * quality and name, so it must be non-null before that call. Nothing in this class assigns it.
	 */
	public static Item selectedEntry;
	/**
	 * The three material count labels (buildingText3 for itemC, buildingText2 for itemB,
	 * buildingText1 for itemA) are created by buildCityPanel only when the matching village item
	 * exists; otherwise they stay null.
	 */
	public TextView buildingText3;
	public TextView buildingText2;
	public TextView buildingText1;
	/**
	 * Read once from MainActivity.topOffset when the view is built. A later change to contentTop
	 * does not move this panel.
	 */
	public final int topOffset = MainActivity.topOffset;
	/**
	 * One-slot holder for the container made by buildHeroPanel. The next call empties that
	 * container's children, then stores its new container here.
	 */
	public final AbsoluteLayout[] layoutCache = new AbsoluteLayout[1];
	public final Context context;
	public final UpgradeClickListener clickListener;
	/**
	 * Taken from GameState.player.child; the constructor's cast requires that child to be a
	 * UnitStats.
	 */
	public final UnitStats playerInfo;
	/**
	 * Left null when the player has no inventory, because the constructor assigns it only on a
	 * non-null value.
	 */
	public Inventory inventory;
	/**
	 * Index i of currentStats, villageStats, growthRates and villageRates feeds row i of the
	 * attribute table in buildCityPanel, so all four arrays keep the same six-entry order.
	 */
	public final int[] currentStats;
	public final int[] villageStats;
	/**
	 * Filled only when the unit's class is 4; otherwise it stays null and buildCityPanel
	 * substitutes six zeros.
	 */
	public int[] growthRates;
	public final int[] villageRates;
	/**
	 * markerBitmap, barBitmap, sliderBitmap and the two portrait slices are cut from one sheet in
	 * the constructor and painted into cardBackground.
	 */
	public final Bitmap markerBitmap;
	public final Bitmap barBitmap;
	public final Bitmap sliderBitmap;
	public final Bitmap portraitLeft;
	public final Bitmap portraitRight;
	public final Bitmap backgroundBitmap;
	/**
	 * The arrow after two applySepia passes. mirroredBitmap is this image turned 180 degrees and
	 * is null if making that copy ran out of memory.
	 */
	public final Bitmap tintedBitmap;
	public final Bitmap mirroredBitmap;
	public final Bitmap frameBitmap;
	public final Bitmap cardBackground;
	public final Bitmap overlayBitmap;
	public Sprite leftEmblem;
	public Sprite rightEmblem;
	public final Paint paint;
	public final LabelView percentText;
	/**
	 * Seven border pieces in the index order drawContent relies on: 0 top-left, 1 middle, 2
	 * top-right, 3 left edge, 4 bottom-left, 5 bottom-right, 6 right edge.
	 */
	public final Bitmap[] tileBitmaps;

	/**
	 * Reads GameState.player, its child and GameState.village once, so later game changes reach
	 * the panel only when a new one is built. Both player and village must be set, because their
	 * fields are read without checks. Order matters here: stat arrays, cut bitmaps, cardBackground
	 * and paint are all set before the final buildCityPanel call, which reads them.
	 */
	public InfoPanelView(Context context) {
		super(context, (short) 1031);
		this.context = context;
		// Shared by the back button here (id 20000) and the close button in buildHeroPanel (id 1).
		this.clickListener = new UpgradeClickListener(this, 4);
		UnitStats player = GameState.player;
		this.playerInfo = (UnitStats) player.child;
		Inventory scene = player.inventory;
		if (scene != null) {
			inventory = scene;
		}
		// Order is strength, agility, wisdom, intellect, charisma, luck; the growth array below
		// follows the same order.
		currentStats = new int[]{playerInfo.strength, playerInfo.agility, playerInfo.wisdom, playerInfo.intellect, playerInfo.charisma, playerInfo.luck};
		int[] maxValues = new int[6];
		Village village = GameState.village;
		// The village's six max values fill villageStats one per index, matching currentStats so
		// that each table row compares like with like.
		maxValues[0] = village.maxValue0;
		maxValues[1] = village.maxValue1;
		maxValues[2] = village.maxValue2;
		maxValues[3] = village.maxValue3;
		maxValues[4] = village.maxValue4;
		maxValues[5] = village.maxValue5;
		villageStats = maxValues;
		// Only class 4 gets growth rates; every other class leaves growthRates null.
		if (playerInfo.unitClass == 4) {
			growthRates = new int[]{playerInfo.growStrength, playerInfo.growAgility, playerInfo.growWisdom, playerInfo.growIntellect, playerInfo.growCharisma, playerInfo.growLuck};
		}
		villageRates = new int[]{village.bonusValue0, village.bonusValue1, village.bonusValue2, village.bonusValue3, village.bonusValue4, village.bonusValue5};
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A fresh TypedValue has density 0, and with inScaled false the sheet decodes at its
		// stored pixel size. The slice rectangles below are in those source pixels, so density
		// scaling would make them miss their pieces.
		options.inTargetDensity = new TypedValue().density;
		options.inScaled = false;
		Bitmap frameSheet = BitmapFactory.decodeResource(MainActivity.resources, 2131165529, options);
		Bitmap.createBitmap(frameSheet, 0, 0, 27, 29);
		Bitmap.createBitmap(frameSheet, 29, 0, 27, 29);
		// Slices: marker 10x5 at (0,29), bar 20x5 at (11,29), slider 4x17 at (27,55), portraits
		// 25x39 and 27x39 at y 33. The sheet must be at least 56 px wide and 72 px tall, or
		// createBitmap throws IllegalArgumentException.
		markerBitmap = Bitmap.createBitmap(frameSheet, 0, 29, 10, 5);
		barBitmap = Bitmap.createBitmap(frameSheet, 11, 29, 20, 5);
		Bitmap.createBitmap(frameSheet, 46, 29, 10, 5);
		sliderBitmap = Bitmap.createBitmap(frameSheet, 27, 55, 4, 17);
		portraitLeft = Bitmap.createBitmap(frameSheet, 0, 33, 25, 39);
		portraitRight = Bitmap.createBitmap(frameSheet, 29, 33, 27, 39);
		backgroundBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131165875);
		Bitmap arrowSource = BitmapFactory.decodeResource(MainActivity.resources, 2131165456, options);
		// Each applySepia pass works on a full-size copy, and two passes multiply each channel by
		// its factor squared. For example, a blue value of 200 becomes about 200 × 0.9217 × 0.9217
		// ≈ 170.
		Bitmap arrowTinted = applySepia(Bitmap.createBitmap(arrowSource, 0, 0, arrowSource.getWidth(), arrowSource.getHeight()));
		tintedBitmap = applySepia(Bitmap.createBitmap(arrowTinted, 0, 0, arrowTinted.getWidth(), arrowTinted.getHeight()));
		Matrix matrix = new Matrix();
		// A 180-degree turn about the centre flips the arrow both horizontally and vertically,
		// giving the opposite-facing arrow drawn right of centre. The true filter flag smooths the
		// copy.
		matrix.setRotate(180, tintedBitmap.getWidth() / 2.0F, tintedBitmap.getHeight() / 2.0F);
		Bitmap rotated = null;
		try {
			rotated = Bitmap.createBitmap(tintedBitmap, 0, 0, tintedBitmap.getWidth(), tintedBitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			// the rotated copy is left out when memory runs short
		}
		// On OutOfMemoryError rotated is still null here, so mirroredBitmap is null.
		mirroredBitmap = rotated;
		frameBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131165374);

		// compose the card background from the frame pieces
		short w = ScreenConst.screenWidth;
		// The card is composed in pixels from 320-unit coordinates. Its height is w * 150 / 320,
		// so at w = 1080 it is 162000 / 320 = 506.25, truncated to 506. Integer division truncates
		// every such coordinate.
		Bitmap card = Bitmap.createBitmap(LayoutUtil.subtractScaled(w, 8, 320, w), w * 150 / 320, Bitmap.Config.ARGB_8888);
		Canvas cardCanvas = new Canvas(card);
		Paint cardPaint = new Paint();
		// w is reread from ScreenConst before each rectangle, so each piece uses the current
		// width.
		w = ScreenConst.screenWidth;
		// The markers form the left and right strips, the bar fills the top between them, the
		// slider runs along the bottom from 142 to 150 units, and the portraits fill the bottom
		// corners. Later draws lie on top of earlier ones.
		cardCanvas.drawBitmap(markerBitmap, null, new Rect(0, 0, w * 3 / 320, LayoutUtil.subtractScaled(w, 17, 320, w * 150 / 320)), cardPaint);
		w = ScreenConst.screenWidth;
		cardCanvas.drawBitmap(barBitmap, null, new Rect(w * 3 / 320, 0, LayoutUtil.subtractScaled(w, 7, 320, w), LayoutUtil.subtractScaled(w, 8, 320, w * 150 / 320)), cardPaint);
		w = ScreenConst.screenWidth;
		cardCanvas.drawBitmap(markerBitmap, null, new Rect(LayoutUtil.subtractScaled(w, 11, 320, w), 0, LayoutUtil.subtractScaled(w, 8, 320, w), LayoutUtil.subtractScaled(w, 17, 320, w * 150 / 320)), cardPaint);
		w = ScreenConst.screenWidth;
		cardCanvas.drawBitmap(sliderBitmap, null, new Rect(w * 8 / 320, w * 142 / 320, LayoutUtil.subtractScaled(w, 12, 320, w), w * 150 / 320), cardPaint);
		w = ScreenConst.screenWidth;
		cardCanvas.drawBitmap(portraitLeft, null, new Rect(0, w * 132 / 320, w * 8 / 320, w * 150 / 320), cardPaint);
		w = ScreenConst.screenWidth;
		cardCanvas.drawBitmap(portraitRight, null, new Rect(LayoutUtil.subtractScaled(w, 16, 320, w), w * 132 / 320, LayoutUtil.subtractScaled(w, 8, 320, w), w * 150 / 320), cardPaint);
		Bitmap frame = frameBitmap;
		// decodeResource returns null when the resource cannot be decoded; the frame is then left
		// out and the other pieces still form the card.
		if (frame != null) {
			w = ScreenConst.screenWidth;
			cardCanvas.drawBitmap(frame, null, new Rect(w * 3 / 320, 0, LayoutUtil.subtractScaled(w, 11, 320, w), LayoutUtil.subtractScaled(w, 2, 320, w * 150 / 320)), cardPaint);
		}
		cardBackground = card;
		overlayBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131165372, options);
		// leftEmblem stays null when the player has no child, and drawContent then skips both
		// emblems.
		UnitStats child = (UnitStats) GameState.player.child;
		if (child != null) {
			leftEmblem = child.buildSprite(true);
		}
		Village villageInfo = GameState.village;
		if (villageInfo != null) {
			// colorBits packs two byte arguments, the low byte first, then the next byte. For
			// 0x12C8 the call gets (byte) 0xC8 = -56 and (byte) 0x12 = 18, because the byte cast
			// wraps values above 127 to negatives.
			int colorBits = villageInfo.colorBits;
			rightEmblem = Sprite.createCharacter((byte) (colorBits & 0xff), (byte) (colorBits >> 8 & 0xff), true);
		}
		// Used both to measure text widths below and to draw every bitmap in drawContent and the
		// button composition.
		paint = new Paint();

		View header = new ImageView(context);
		header.setBackgroundColor(Color.rgb(52, 35, 80));
		// The resource background replaces the plain colour drawable set on the line above.
		header.setBackgroundResource(2131165426);
		w = ScreenConst.screenWidth;
		int top = this.topOffset;
		// The header is full width and 48 units tall at topOffset. Most later y positions add
		// topOffset, so the whole panel moves down together.
		addView(header, new AbsoluteLayout.LayoutParams(w, w * 48 / 320, 0, top));

		StateListDrawable backDrawable = new StateListDrawable();
		LayoutUtil.addStateDrawable(context, 2131165621, backDrawable, View.PRESSED_ENABLED_STATE_SET);
		ImageView backButton = LayoutUtil.addStateDrawableView(context, 2131165620, backDrawable, View.ENABLED_STATE_SET, context);
		backButton.setImageDrawable(backDrawable);
		backButton.setId(20000);
		backButton.setOnClickListener(this.clickListener);
		w = ScreenConst.screenWidth;
		int backSize = w * 44 / 320;
		addView(backButton, new AbsoluteLayout.LayoutParams(backSize, backSize, 0, LayoutUtil.addScaled(w, 3, 320, top)));

		paint.setTextSize(ResUtil.fontTitle);
		// The title is measured with paint at fontTitle size and centred on halfWidth, with x =
		// halfWidth − width / 2. halfTitle is reused for the caption's x.
		int titleWidth = ScreenConst.getTextWidth(ResUtil.getResString(2131625979), paint);
		LabelView title = new LabelView(context, 4, 0, 16777215);
		title.text = ResUtil.getResString(2131625979);
		title.setFontSize(ResUtil.fontTitle);
		short halfWidth = ScreenConst.halfWidth;
		int halfTitle = titleWidth / 2;
		int titleTop = LayoutUtil.addScaled(ScreenConst.screenWidth, 13, 320, top);
		// -2 is WRAP_CONTENT, so the label sizes itself to its text and only x and y are fixed.
		addView(title, new AbsoluteLayout.LayoutParams(-2, -2, halfWidth - halfTitle, titleTop));

		View overlayView = new ImageView(context);
		overlayView.setBackgroundResource(2131165372);
		w = ScreenConst.screenWidth;
		int overlayHeight = LayoutUtil.addScaled(w, 140, 320, top);
		int overlayTop = LayoutUtil.addScaled(w, 49, 320, top);
		new AbsoluteLayout.LayoutParams(-2, overlayHeight, 1, overlayTop);
		overlayView.setAlpha(0.8F);

		LabelView caption = new LabelView(context, 1, 0, 0);
		caption.text = ResUtil.getResString(2131624891);
		caption.setFontSize(ResUtil.fontCaption);
		// The caption's x comes from the title's half width rather than its own, so the caption
		// lines up with the title's start.
		int captionBase = ScreenConst.halfWidth - halfTitle;
		w = ScreenConst.screenWidth;
		addView(caption, new AbsoluteLayout.LayoutParams(-2, -2, LayoutUtil.addScaled(w, 2, 320, captionBase), LayoutUtil.addScaled(w, 66, 320, top)));

		w = ScreenConst.screenWidth;
		new AbsoluteLayout.LayoutParams(w * 100 / 320, w * 90 / 320, w * 34 / 320, LayoutUtil.addScaled(w, 38, 320, top));
		new PreviewView(context, 1).target = leftEmblem;
		ImageView versusView = LayoutUtil.createBackgroundImage(context, 2131165278);
		w = ScreenConst.screenWidth;
		addView(versusView, new AbsoluteLayout.LayoutParams(w * 45 / 320, w * 30 / 320, LayoutUtil.subtractScaled(w, 20, 320, w / 2), LayoutUtil.addScaled(w, 125, 320, top)));

		w = ScreenConst.screenWidth;
		new AbsoluteLayout.LayoutParams(w * 100 / 320, w * 90 / 320, LayoutUtil.addScaled(w, 36, 320, w / 2), LayoutUtil.addScaled(w, 38, 320, top));
		new PreviewView(context, 1).target = rightEmblem;
		ImageView emptyView = new ImageView(context);
		emptyView.setImageDrawable(new BitmapDrawable((Bitmap) null));
		w = ScreenConst.screenWidth;
		addView(emptyView, new AbsoluteLayout.LayoutParams(w * 40 / 320, w * 25 / 320, LayoutUtil.subtractScaled(w, 22, 320, w / 2), LayoutUtil.addScaled(w, 94, 320, top)));

		percentText = new LabelView(context, 1, 1841429, 11870754);
		String percent;
		// A zero rate shows "100%". Otherwise the rate is divided by one million and multiplied by
		// 100 as a double, so 250000 gives "25.0%" with a decimal point.
		if (GameState.village.growthRate == 0) {
			percent = "100%";
		} else {
			percent = GameState.village.growthRate / 1E06 * 100.0 + "%";
		}
		// Measured while paint still has the fontTitle size set above, even though the label is
		// drawn at fontSmall; the centring uses this measured width.
		int percentWidth = ScreenConst.getTextWidth(percent, paint);
		percentText.setText(percent);
		percentText.setFontSize(ResUtil.fontSmall);
		int percentBase = ScreenConst.halfWidth - percentWidth / 2;
		w = ScreenConst.screenWidth;
		addView(percentText, new AbsoluteLayout.LayoutParams(-2, -2, LayoutUtil.addScaled(w, 2, 320, percentBase), LayoutUtil.addScaled(w, 94, 320, top)));

		View sectionBar = new ImageView(context);
		sectionBar.setBackgroundResource(2131168632);
		w = ScreenConst.screenWidth;
		addView(sectionBar, new AbsoluteLayout.LayoutParams(LayoutUtil.subtractScaled(w, 13, 320, -1), w * 28 / 320, w * 4 / 320, LayoutUtil.addScaled(w, 213, 320, top)));

		int sectionWidth = ScreenConst.getTextWidth(ResUtil.getResString(2131624174), paint);
		LabelView sectionTitle = new LabelView(context, 4, 0, 16777215);
		sectionTitle.text = ResUtil.getResString(2131624174);
		sectionTitle.setFontSize(ResUtil.fontHeader);
		w = ScreenConst.screenWidth;
		addView(sectionTitle, new AbsoluteLayout.LayoutParams(-2, -2, w / 2 - sectionWidth / 2, LayoutUtil.addScaled(w, 214, 320, top)));

		GradientDrawable leftBox = new GradientDrawable();
		leftBox.setGradientType(0);
		// Eight radii, one x/y pair per corner, all 8 px, so every corner of the box is rounded
		// equally.
		leftBox.setCornerRadii(new float[]{8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F});
		leftBox.setColor(Color.rgb(250, 233, 187));
		View leftBoxView = new TextView(context);
		leftBoxView.setBackground(leftBox);
		w = ScreenConst.screenWidth;
		// The left box starts at 10 units and the right box at 170 units; both use the same size
		// and colour.
		addView(leftBoxView, new AbsoluteLayout.LayoutParams(LayoutUtil.addScaled(w, 143, 320, 1), LayoutUtil.addScaled(w, 43, 320, 2), w * 10 / 320, w * 164 / 320 + top));

		String slotTitle = ResUtil.getResString(2131625989);
		int slotTitleWidth = ScreenConst.getTextWidth(slotTitle, paint);
		LabelView leftSlotTitle = new LabelView(context, 4, 0, 16777215);
		leftSlotTitle.text = slotTitle;
		leftSlotTitle.setFontSize(ResUtil.fontMedium);
		w = ScreenConst.screenWidth;
		int halfSlotTitle = slotTitleWidth / 2;
		// The left slot title is centred on x = 95 units. The right one passes 255 and the same
		// half width to ViewFactory.scaleSubtract.
		addView(leftSlotTitle, new AbsoluteLayout.LayoutParams(-2, -2, w * 95 / 320 - halfSlotTitle, LayoutUtil.addScaled(w, 152, 320, top)));

		GradientDrawable rightBox = new GradientDrawable();
		rightBox.setGradientType(0);
		rightBox.setCornerRadii(new float[]{8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F});
		rightBox.setColor(Color.rgb(250, 233, 187));
		View rightBoxView = new TextView(context);
		rightBoxView.setBackground(rightBox);
		w = ScreenConst.screenWidth;
		addView(rightBoxView, new AbsoluteLayout.LayoutParams(LayoutUtil.addScaled(w, 143, 320, 1), LayoutUtil.addScaled(w, 43, 320, 2), w * 170 / 320, LayoutUtil.addScaled(w, 164, 320, top)));

		LabelView rightSlotTitle = new LabelView(context, 4, 0, 16777215);
		rightSlotTitle.text = slotTitle;
		rightSlotTitle.setFontSize(ResUtil.fontMedium);
		w = ScreenConst.screenWidth;
		addView(rightSlotTitle, new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(w, 255, 320, halfSlotTitle), LayoutUtil.addScaled(w, 152, 320, top)));

		// empty slot frames on the left
		int offset = 0;
		// Four empty frames go first, with offset advanced by 34 units per frame. The skill loop
		// reuses the same positions, and later children draw above earlier ones, so skill icons
		// cover these frames.
		for (int index = 0; index < 4; index++) {
			ImageView slotView = ViewFactory.createImageView(context, 2131165296);
			w = ScreenConst.screenWidth;
			int size = w * 28 / 320;
			addView(slotView, new AbsoluteLayout.LayoutParams(size, size, LayoutUtil.addScaled(w, 15, 320, offset), LayoutUtil.addScaled(w, 171, 320, top)));
			offset = LayoutUtil.addScaled(ScreenConst.screenWidth, 34, 320, offset);
		}
		// slotLimit sets how many skill icons are added. A null skill keeps the empty-frame image
		// and still gets a click listener holding null; side code 0 marks the player's side.
		int slotCount = GameState.slotLimit;
		offset = 0;
		for (byte slot = 0; slot < slotCount; slot++) {
			ItemStat stat = ((UnitStats) GameState.player.child).getSkillAt(slot);
			ImageView slotView = new ImageView(context);
			if (stat == null) {
				slotView.setImageResource(2131165296);
			} else {
				slotView.setImageResource(stat.getIconResId());
			}
			w = ScreenConst.screenWidth;
			int size = w * 28 / 320;
			addView(slotView, new AbsoluteLayout.LayoutParams(size, size, LayoutUtil.addScaled(w, 15, 320, offset), LayoutUtil.addScaled(w, 171, 320, top)));
			offset = LayoutUtil.addScaled(ScreenConst.screenWidth, 34, 320, offset);
			slotView.setOnClickListener(new InfoClickListener(stat, context, 0));
		}
		// empty slot frames on the right
		offset = 0;
		for (int index = 0; index < 4; index++) {
			ImageView slotView = ViewFactory.createImageView(context, 2131165296);
			w = ScreenConst.screenWidth;
			int size = w * 28 / 320;
			// Right-side x starts at w/2 plus 16 units, so at w = 1080 the first frame is at 540 +
			// 54 = 594 px.
			int x = w * 16 / 320 + w / 2 + offset;
			addView(slotView, new AbsoluteLayout.LayoutParams(size, size, x, LayoutUtil.addScaled(w, 171, 320, top)));
			offset = LayoutUtil.addScaled(ScreenConst.screenWidth, 34, 320, offset);
		}
		// Icons come from village.items by index, so items must hold at least slotCount entries or
		// Vector.get throws. A null entry shows the empty frame, and its listener gets side code
		// 1.
		Vector items = GameState.village.items;
		offset = 0;
		for (byte index = 0; index < GameState.village.slotCount; index++) {
			ItemStat stat = (ItemStat) items.get(index);
			ImageView slotView = new ImageView(context);
			if (stat == null) {
				slotView.setImageResource(2131165296);
			} else {
				slotView.setImageResource(stat.getIconResId());
			}
			w = ScreenConst.screenWidth;
			int size = w * 28 / 320;
			int x = w * 16 / 320 + w / 2 + offset;
			addView(slotView, new AbsoluteLayout.LayoutParams(size, size, x, LayoutUtil.addScaled(w, 171, 320, top)));
			offset = LayoutUtil.addScaled(ScreenConst.screenWidth, 34, 320, offset);
			slotView.setOnClickListener(new InfoClickListener(stat, context, 1));
		}

		BitmapFactory.Options tileOptions = new BitmapFactory.Options();
		tileOptions.inTargetDensity = new TypedValue().density;
		tileOptions.inScaled = false;
		Bitmap tileSheet = BitmapFactory.decodeResource(MainActivity.resources, 2131165959, tileOptions);
		// The sheet is cut into a 24x24 top-left, an 8-px middle column at x 24 spanning the full
		// height, a 24x24 top-right at x 32, 2-px edge strips at y 24 and 24x30 bottom corners at
		// y 26. It must therefore be at least 56 px wide and 56 px tall.
		Bitmap topLeft = Bitmap.createBitmap(tileSheet, 0, 0, 24, 24);
		Bitmap middle = Bitmap.createBitmap(tileSheet, 24, 0, 8, tileSheet.getHeight());
		Bitmap topRight = Bitmap.createBitmap(tileSheet, 32, 0, 24, 24);
		Bitmap leftEdge = Bitmap.createBitmap(tileSheet, 0, 24, 24, 2);
		Bitmap rightEdge = Bitmap.createBitmap(tileSheet, 32, 24, 24, 2);
		Bitmap bottomLeft = Bitmap.createBitmap(tileSheet, 0, 26, 24, 30);
		Bitmap bottomRight = Bitmap.createBitmap(tileSheet, 32, 26, 24, 30);
		// The index order differs from the cutting order, since the right edge is index 6, after
		// the bottom corners. drawContent addresses the pieces by these indices.
		tileBitmaps = new Bitmap[7];
		tileBitmaps[0] = topLeft;
		tileBitmaps[1] = middle;
		tileBitmaps[2] = topRight;
		tileBitmaps[3] = leftEdge;
		tileBitmaps[4] = bottomLeft;
		tileBitmaps[5] = bottomRight;
		tileBitmaps[6] = rightEdge;
		// Must stay last, because it reads the stat arrays, cardBackground and paint set above.
		buildCityPanel(context);
	}

	/**
	 * Returns a new ARGB_8888 bitmap of the same size and leaves the source as it was. The 4x5
	 * ColorMatrix rows are R, G, B, A, with only diagonal entries and no offsets. Red is scaled by
	 * 0.9922, green by 0.9765 and blue by 0.9217, and alpha is unchanged. A white pixel (255, 255,
	 * 255) becomes about (253, 249, 235).
	 */
	public static Bitmap applySepia(Bitmap source) {
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		ColorMatrix matrix = new ColorMatrix(new float[]{0.9922F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.9765F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.9217F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
		Paint filterPaint = new Paint();
		filterPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
		canvas.drawBitmap(source, 0.0F, 0.0F, filterPaint);
		return result;
	}

	/**
	 * Empty: the content comes from the constructor and the two build methods.
	 */
	@Override
	public final void refresh() {
	}

	/**
	 * Paints in order: background, overlay, both emblems, the two slot frames and the centre
	 * arrows, each later draw lying on top. All rectangles are recomputed from
	 * ScreenConst.screenWidth and topOffset on every call, so a width change shows on the next
	 * draw.
	 */
	@Override
	public final void drawContent(Canvas canvas, Paint canvasPaint) {
		int top = this.topOffset;
		short w;
		Bitmap background = this.backgroundBitmap;
		if (background != null) {
			w = ScreenConst.screenWidth;
			// The background fills from 48 units below topOffset to the screen bottom, then is
			// drawn again from 438 units down over the lower part.
			canvas.drawBitmap(background, null, new Rect(0, LayoutUtil.addScaled(w, 48, 320, top), w, ScreenConst.screenHeight), this.paint);
			w = ScreenConst.screenWidth;
			Rect rect = new Rect(0, LayoutUtil.addScaled(w, 438, 320, top), w, ScreenConst.screenHeight);
			canvas.drawBitmap(this.backgroundBitmap, null, rect, this.paint);
		}
		Bitmap overlay = this.overlayBitmap;
		if (overlay != null) {
			w = ScreenConst.screenWidth;
			canvas.drawBitmap(overlay, null, new Rect(1, LayoutUtil.addScaled(w, 49, 320, top), w - 2, LayoutUtil.addScaled(w, 185, 320, top)), this.paint);
		}
		Sprite emblem = this.leftEmblem;
		// rightEmblem is used under the leftEmblem check, so it must be set whenever leftEmblem
		// is; both are set only when the player child and the village exist. Each update() call
		// advances that sprite before it is drawn.
		if (emblem != null) {
			emblem.update();
			w = ScreenConst.screenWidth;
			int leftX = w * 84 / 320;
			int leftY = LayoutUtil.addScaled(w, 120, 320, top);
			// Each prepareCanvas is followed by canvas.restore, and the two must stay paired.
			// Canvas.restore throws when it has no saved state to pop.
			HDImage.prepareCanvas(canvas, leftX, leftY);
			this.leftEmblem.draw(canvas, leftX, leftY, true);
			canvas.restore();
			this.rightEmblem.update();
			w = ScreenConst.screenWidth;
			int rightX = w * 243 / 320;
			int rightY = LayoutUtil.addScaled(w, 120, 320, top);
			HDImage.prepareCanvas(canvas, rightX, rightY);
			this.rightEmblem.draw(canvas, rightX, rightY, true);
			canvas.restore();
		}
		Bitmap[] tiles = this.tileBitmaps;
		// Each frame puts 20-unit corners at both ends of a stretched middle, with edge strips
		// between y 180 and 204. The left frame spans x 7 to 157 units and the right frame 167 to
		// 317. At w = 1080 the left frame runs from 23 to 529 px (7 × 1080 / 320 = 23.6 and 157 ×
		// 1080 / 320 = 529.9, both truncated).
		if (tiles.length > 0) {
			w = ScreenConst.screenWidth;
			canvas.drawBitmap(tiles[0], null, new Rect(w * 7 / 320, LayoutUtil.addScaled(w, 161, 320, top), w * 27 / 320, LayoutUtil.addScaled(w, 180, 320, top)), this.paint);
			w = ScreenConst.screenWidth;
			canvas.drawBitmap(this.tileBitmaps[1], null, new Rect(w * 27 / 320, LayoutUtil.addScaled(w, 161, 320, top), w * 136 / 320, LayoutUtil.addScaled(w, 210, 320, top)), this.paint);
			w = ScreenConst.screenWidth;
			canvas.drawBitmap(this.tileBitmaps[2], null, new Rect(w * 136 / 320, LayoutUtil.addScaled(w, 161, 320, top), w * 157 / 320, LayoutUtil.addScaled(w, 189, 320, top)), this.paint);
			w = ScreenConst.screenWidth;
			canvas.drawBitmap(this.tileBitmaps[3], null, new Rect(w * 7 / 320, LayoutUtil.addScaled(w, 180, 320, top), w * 27 / 320, LayoutUtil.addScaled(w, 204, 320, top)), this.paint);
			w = ScreenConst.screenWidth;
			canvas.drawBitmap(this.tileBitmaps[4], null, new Rect(w * 7 / 320, LayoutUtil.addScaled(w, 190, 320, top), w * 27 / 320, LayoutUtil.addScaled(w, 210, 320, top)), this.paint);
			w = ScreenConst.screenWidth;
			canvas.drawBitmap(this.tileBitmaps[5], null, new Rect(w * 136 / 320, LayoutUtil.addScaled(w, 190, 320, top), w * 157 / 320, LayoutUtil.addScaled(w, 210, 320, top)), this.paint);
			w = ScreenConst.screenWidth;
			canvas.drawBitmap(this.tileBitmaps[6], null, new Rect(w * 136 / 320, LayoutUtil.addScaled(w, 180, 320, top), w * 157 / 320, LayoutUtil.addScaled(w, 204, 320, top)), this.paint);
			w = ScreenConst.screenWidth;
			canvas.drawBitmap(this.tileBitmaps[0], null, new Rect(w * 167 / 320, LayoutUtil.addScaled(w, 161, 320, top), w * 187 / 320, LayoutUtil.addScaled(w, 180, 320, top)), this.paint);
			w = ScreenConst.screenWidth;
			canvas.drawBitmap(this.tileBitmaps[1], null, new Rect(w * 187 / 320, LayoutUtil.addScaled(w, 161, 320, top), w * 306 / 320, LayoutUtil.addScaled(w, 210, 320, top)), this.paint);
			w = ScreenConst.screenWidth;
			canvas.drawBitmap(this.tileBitmaps[2], null, new Rect(w * 296 / 320, LayoutUtil.addScaled(w, 161, 320, top), w * 317 / 320, LayoutUtil.addScaled(w, 189, 320, top)), this.paint);
			w = ScreenConst.screenWidth;
			canvas.drawBitmap(this.tileBitmaps[3], null, new Rect(w * 167 / 320, LayoutUtil.addScaled(w, 180, 320, top), w * 187 / 320, LayoutUtil.addScaled(w, 204, 320, top)), this.paint);
			w = ScreenConst.screenWidth;
			canvas.drawBitmap(this.tileBitmaps[4], null, new Rect(w * 167 / 320, LayoutUtil.addScaled(w, 190, 320, top), w * 187 / 320, LayoutUtil.addScaled(w, 210, 320, top)), this.paint);
			w = ScreenConst.screenWidth;
			canvas.drawBitmap(this.tileBitmaps[5], null, new Rect(w * 296 / 320, LayoutUtil.addScaled(w, 190, 320, top), w * 317 / 320, LayoutUtil.addScaled(w, 210, 320, top)), this.paint);
			w = ScreenConst.screenWidth;
			canvas.drawBitmap(this.tileBitmaps[6], null, new Rect(w * 296 / 320, LayoutUtil.addScaled(w, 180, 320, top), w * 317 / 320, LayoutUtil.addScaled(w, 204, 320, top)), this.paint);
		}
		Bitmap tinted = this.tintedBitmap;
		// tintedBitmap fills from w/2 − 40 to w/2 + 3 units and mirroredBitmap from w/2 + 3 to w/2
		// + 35, both between y 91 and 119, so the two arrows meet just right of the centre line.
		if (tinted != null) {
			w = ScreenConst.screenWidth;
			canvas.drawBitmap(tinted, null, new Rect(LayoutUtil.subtractScaled(w, 40, 320, w / 2), LayoutUtil.addScaled(w, 91, 320, top), LayoutUtil.addScaled(w, 3, 320, w / 2), LayoutUtil.addScaled(w, 119, 320, top)), this.paint);
			w = ScreenConst.screenWidth;
			Rect rect = new Rect(LayoutUtil.subtractScaled(w, 40, 320, w / 2), LayoutUtil.addScaled(w, 91, 320, top), LayoutUtil.addScaled(w, 3, 320, w / 2), LayoutUtil.addScaled(w, 119, 320, top));
			canvas.drawBitmap(this.tintedBitmap, null, rect, this.paint);
			w = ScreenConst.screenWidth;
			rect = new Rect(LayoutUtil.subtractScaled(w, 40, 320, w / 2), LayoutUtil.addScaled(w, 91, 320, top), LayoutUtil.addScaled(w, 3, 320, w / 2), LayoutUtil.addScaled(w, 119, 320, top));
			canvas.drawBitmap(this.tintedBitmap, null, rect, this.paint);
			w = ScreenConst.screenWidth;
			rect = new Rect(LayoutUtil.subtractScaled(w, 40, 320, w / 2), LayoutUtil.addScaled(w, 91, 320, top), LayoutUtil.addScaled(w, 3, 320, w / 2), LayoutUtil.addScaled(w, 119, 320, top));
			canvas.drawBitmap(this.tintedBitmap, null, rect, this.paint);
			w = ScreenConst.screenWidth;
			rect = new Rect(LayoutUtil.addScaled(w, 3, 320, w / 2), LayoutUtil.addScaled(w, 91, 320, top), LayoutUtil.addScaled(w, 35, 320, w / 2), LayoutUtil.addScaled(w, 119, 320, top));
			canvas.drawBitmap(this.mirroredBitmap, null, rect, this.paint);
			w = ScreenConst.screenWidth;
			rect = new Rect(LayoutUtil.addScaled(w, 3, 320, w / 2), LayoutUtil.addScaled(w, 91, 320, top), LayoutUtil.addScaled(w, 35, 320, w / 2), LayoutUtil.addScaled(w, 119, 320, top));
			canvas.drawBitmap(this.mirroredBitmap, null, rect, this.paint);
			w = ScreenConst.screenWidth;
			rect = new Rect(LayoutUtil.addScaled(w, 3, 320, w / 2), LayoutUtil.addScaled(w, 91, 320, top), LayoutUtil.addScaled(w, 35, 320, w / 2), LayoutUtil.addScaled(w, 119, 320, top));
			canvas.drawBitmap(this.mirroredBitmap, null, rect, this.paint);
		}
	}

	@Override
	public final void prepare() {
	}

	/**
	 * Builds a detail popup for selectedEntry in a new AbsoluteLayout, 245 units tall and 257
	 * units below topOffset. It holds header, body and footer images with ButtonClickListener
	 * codes 0, 1 and 2, a close button, the item icon with a count and quality badge, a marquee
	 * name and a scrolling description. Each call first empties the previous container's children
	 * and then stores the new container in layoutCache. The emptied container itself stays a child
	 * of this panel.
	 */
	public final void buildHeroPanel() {
		Context context = this.context;
		ImageView headerView = new ImageView(context);
		headerView.setBackgroundResource(2131165433);
		headerView.setOnClickListener(new ButtonClickListener(0));
		AbsoluteLayout[] cache = this.layoutCache;
		ViewGroup previous = cache[0];
		// The cache slot is null on the first call, so there is nothing to clear then.
		if (previous != null) {
			previous.removeAllViews();
		}
		short w = ScreenConst.screenWidth;
		int panelHeight = w * 245 / 320;
		int panelTop = w * 257 / 320 + topOffset;
		AbsoluteLayout.LayoutParams panelParams = new AbsoluteLayout.LayoutParams(w, panelHeight, 0, panelTop);
		AbsoluteLayout layout = new AbsoluteLayout(context);
		cache[0] = layout;
		addView(layout, panelParams);
		w = ScreenConst.screenWidth;
		// Each addViewAndCreateImage call receives the view built before it and returns the next
		// one, chaining header to body to footer. The footer is added by the explicit addView
		// below.
		ImageView bodyView = LayoutUtil.addViewAndCreateImage(layout, headerView, new AbsoluteLayout.LayoutParams(w, w * 46 / 320, 0, 0), context, 2131165434);
		bodyView.setOnClickListener(new ButtonClickListener(1));
		w = ScreenConst.screenWidth;
		int bodyHeight = LayoutUtil.subtractScaled(w, 60, 320, w * 245 / 320);
		View footerView = LayoutUtil.addViewAndCreateImage(layout, bodyView, new AbsoluteLayout.LayoutParams(w, bodyHeight, 0, w * 46 / 320), context, 2131165435);
		footerView.setOnClickListener(new ButtonClickListener(2));
		w = ScreenConst.screenWidth;
		// The footer is 14 units tall, placed 15 units above the container's 245-unit bottom, at
		// 230 units.
		layout.addView(footerView, new AbsoluteLayout.LayoutParams(w, w * 14 / 320, 0, LayoutUtil.subtractScaled(w, 15, 320, w * 245 / 320)));

		View closeButton = new ImageView(context);
		StateListDrawable closeDrawable = new StateListDrawable();
		Drawable pressed = getResources().getDrawable(2131165659);
		// The pressed state is added before the enabled one because StateListDrawable uses the
		// first matching state set. A pressed button also matches ENABLED_STATE_SET, so the
		// reverse order would never show the pressed image.
		closeDrawable.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
		Drawable normal = getResources().getDrawable(2131165658);
		closeDrawable.addState(View.ENABLED_STATE_SET, normal);
		closeButton.setBackgroundDrawable(closeDrawable);
		closeButton.setId(1);
		closeButton.setOnClickListener(clickListener);
		w = ScreenConst.screenWidth;
		// The close button is 41x31 units with its right edge 4 units from the screen edge (x = w
		// − 45 units).
		layout.addView(closeButton, new AbsoluteLayout.LayoutParams(w * 41 / 320, w * 31 / 320, LayoutUtil.subtractScaled(w, 45, 320, w), w * 4 / 320));

		// Throws if selectedEntry is null, as it is read without a check here and in the lines
		// below.
		String lore = ResUtil.convertColorTags(selectedEntry.getDescription());
		Item entry = selectedEntry;
		short tier = entry.tierLevel;
		int iconRes = ResUtil.getIconId(entry.itemId, tier);
		Object shared = NumberBadgeView.frameSize;
		Item current = selectedEntry;
		short count = current.count;
		short quality = current.quality;
		View iconView = new NumberBadgeView(this.context, count, false, false, quality);
		iconView.setBackgroundResource(iconRes);
		w = ScreenConst.screenWidth;
		int iconSize = w * 32 / 320;
		int iconMargin = w * 10 / 320;
		// The icon is a 32-unit square inset 10 units from the container's top-left corner.
		layout.addView(iconView, new AbsoluteLayout.LayoutParams(iconSize, iconSize, iconMargin, iconMargin));

		MarqueeTextView nameView = new MarqueeTextView(context, 0);
		nameView.setText(Html.fromHtml(ResUtil.getItemName(selectedEntry)));
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so ResUtil.fontName is taken as a pixel size.
		nameView.setTextSize(0, ResUtil.fontName);
		nameView.setTextColor(Color.rgb(45, 28, 29));
		nameView.getPaint().setFakeBoldText(true);
		nameView.setSingleLine();
		// With single-line mode and MARQUEE ellipsizing, a long name scrolls sideways instead of
		// wrapping, and a repeat limit of -1 makes the scrolling repeat indefinitely.
		nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		nameView.setMarqueeRepeatLimit(-1);
		// A TextView marquee only runs while the view is selected or focused, so it must be
		// focusable.
		nameView.setFocusable(true);
		nameView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
		w = ScreenConst.screenWidth;
		layout.addView(nameView, new AbsoluteLayout.LayoutParams(LayoutUtil.subtractScaled(w, 105, 320, w), -2, w * 50 / 320, w * 15 / 320));

		ScrollView scroll = new ScrollView(context);
		scroll.setHorizontalScrollBarEnabled(false);
		scroll.setVerticalScrollBarEnabled(false);
		w = ScreenConst.screenWidth;
		// The scroll area is 206 units wide, starts 50 units down, and is 43 units shorter than
		// the 245-unit container.
		layout.addView(scroll, new AbsoluteLayout.LayoutParams(w * 206 / 320, LayoutUtil.subtractScaled(w, 43, 320, w * 245 / 320), w * 10 / 320, w * 50 / 320));
		TextView loreView = new TextView(context);
		loreView.setTextSize(0, ResUtil.fontTiny);
		// -16777216 is opaque black in ARGB.
		loreView.setTextColor(-16777216);
		loreView.setText(Html.fromHtml(ResUtil.convertColorTags(lore)));
		scroll.addView(loreView);
	}

	/**
	 * Adds the lower half: a scrolling six-row attribute table, a card with the upgrade title and
	 * required level, the upgrade button, three cost boxes and up to three material icons with
	 * owned/required counts. Each view is added as a new child, so a second call would stack a
	 * second copy. Positions that depend on screen height branch on screenHeight > 1280 px.
	 */
	public final void buildCityPanel(Context context) {
		ScrollView scroll = new ScrollView(context);
		scroll.setVerticalScrollBarEnabled(false);
		short w = ScreenConst.screenWidth;
		int scrollWidth = LayoutUtil.subtractScaled(w, 6, 320, w);
		short screenHeight = ScreenConst.screenHeight;
		w = ScreenConst.screenWidth;
		// Scroll height is screenHeight minus 442 units, with topOffset added when the params are
		// built. At 2340 px high and w = 1080 it is 2340 − 1491 = 849 px before topOffset.
		int scrollHeight = screenHeight - w * 442 / 320;
		int top = this.topOffset;
		addView(scroll, new AbsoluteLayout.LayoutParams(scrollWidth, scrollHeight + top, w * 3 / 320, LayoutUtil.addScaled(w, 242, 320, top)));
		ViewGroup group = new AbsoluteLayout(context);
		AbsoluteLayout.LayoutParams groupParams;
		// The inner group is 200 units tall on screens over 1280 px and 150 units otherwise.
		if (ScreenConst.screenHeight > 1280) {
			groupParams = new AbsoluteLayout.LayoutParams(-1, ScreenConst.screenWidth * 200 / 320, 0, 0);
		} else {
			groupParams = new AbsoluteLayout.LayoutParams(-1, ScreenConst.screenWidth * 150 / 320, 0, 0);
		}
		scroll.addView(group, groupParams);

		// one row per attribute: current value, growth, village value, village rate
		int rowTop = 0;
		// Each row is 36 units tall, and rowTop holds design units that are scaled when used. Row
		// 2 starts at 72 units, which is 72 × 1080 / 320 = 243 px at w = 1080.
		for (int row = 0; row < 6; row++) {
			ImageView rowBackground = new ImageView(context);
			// Even and odd rows alternate between two background images.
			rowBackground.setImageResource(row % 2 == 0 ? 2131167806 : 2131167807);
			w = ScreenConst.screenWidth;
			group.addView(rowBackground, new AbsoluteLayout.LayoutParams(-1, w * 36 / 320, 0, rowTop * w / 320));

			LabelView nameLabel = new LabelView(context, 1, 0, 0);
			nameLabel.setText(StatsPanel.statNames[row] + ": ");
			nameLabel.setFontSize(ResUtil.fontSmall);
			w = ScreenConst.screenWidth;
			int cellSize = w * 40 / 320;
			// Text sits 7 units below the row top. Because w * textTop / 320 multiplies before
			// dividing, row 2 text lands at 79 × 1080 / 320 = 266 px.
			int textTop = rowTop + 7;
			group.addView(nameLabel, new AbsoluteLayout.LayoutParams(cellSize, cellSize, w * 5 / 320, w * textTop / 320));

			LabelView currentLabel = new LabelView(context, 1, 0, 0);
			int[] current = this.currentStats;
			currentLabel.setText("" + current[row]);
			currentLabel.setFontSize(ResUtil.fontSmall);
			w = ScreenConst.screenWidth;
			cellSize = w * 40 / 320;
			group.addView(currentLabel, new AbsoluteLayout.LayoutParams(cellSize, cellSize, w * 45 / 320, w * textTop / 320));

			LabelView growthLabel = new LabelView(context, 1, 0, 0);
			// Null growthRates stand in as six zeros, so each growth cell shows "0%".
			int[] growth = this.growthRates != null ? this.growthRates : new int[6];
			growthLabel.setText(growth[row] + "%");
			growthLabel.setFontSize(ResUtil.fontSmall);
			w = ScreenConst.screenWidth;
			cellSize = w * 40 / 320;
			group.addView(growthLabel, new AbsoluteLayout.LayoutParams(cellSize, cellSize, w * 115 / 320, w * textTop / 320));

			View arrow = new ImageView(context);
			arrow.setBackgroundResource(2131165278);
			arrow.setAlpha(0.5F);
			w = ScreenConst.screenWidth;
			group.addView(arrow, new AbsoluteLayout.LayoutParams(w * 25 / 320, w * 20 / 320, w * 165 / 320, w * textTop / 320));

			int[] villageValues = this.villageStats;
			int villageValue = villageValues[row];
			int currentValue = current[row];
			LabelView villageLabel;
			// A three-way comparison picks the label's colour arguments: village value above the
			// player's, below it, or equal. For example, a village value of 12 against a player
			// value of 10 takes the first branch.
			if (villageValue > currentValue) {
				villageLabel = new LabelView(context, 1, 0, 5373783);
			} else if (villageValue < currentValue) {
				villageLabel = new LabelView(context, 1, 0, 16711680);
			} else {
				villageLabel = new LabelView(context, 1, 0, 0);
			}
			villageLabel.setText("" + villageValues[row]);
			villageLabel.setFontSize(ResUtil.fontSmall);
			w = ScreenConst.screenWidth;
			cellSize = w * 40 / 320;
			group.addView(villageLabel, new AbsoluteLayout.LayoutParams(cellSize, cellSize, w * 205 / 320, w * textTop / 320));

			int[] rates = this.villageRates;
			int rate = rates[row];
			int growthValue = growth[row];
			LabelView rateLabel;
			// The village rate is compared with the player's growth in the same three-way way.
			// With growthRates null the comparison is against 0, so any positive rate takes the
			// first branch.
			if (rate > growthValue) {
				rateLabel = new LabelView(context, 1, 0, 5373783);
			} else if (rate < growthValue) {
				rateLabel = new LabelView(context, 1, 0, 16711680);
			} else {
				rateLabel = new LabelView(context, 1, 0, 0);
			}
			rateLabel.setText(rates[row] + "%");
			rateLabel.setFontSize(ResUtil.fontSmall);
			w = ScreenConst.screenWidth;
			cellSize = w * 40 / 320;
			group.addView(rateLabel, new AbsoluteLayout.LayoutParams(cellSize, cellSize, w * 255 / 320, w * textTop / 320));
			rowTop += 36;
		}

		AbsoluteLayout card = new AbsoluteLayout(context);
		w = ScreenConst.screenWidth;
		int cardWidth = LayoutUtil.subtractScaled(w, 5, 320, w);
		int cardHeight = w * 200 / 320;
		int cardLeft = w * 3 / 320;
		int cardTop = LayoutUtil.subtractScaled(ScreenConst.screenWidth, 200, 320, ScreenConst.screenHeight);
		AbsoluteLayout.LayoutParams cardParams = new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, cardLeft, cardTop);
		// The card uses cardBackground, composed in the constructor, as its background.
		card.setBackground(new BitmapDrawable(cardBackground));
		addView(card, cardParams);
		new ImageView(context).setBackgroundResource(2131165374);
		new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth, -1, 0, 0);
		ImageView cardHeader = LayoutUtil.createBackgroundImage(context, 2131168633);
		w = ScreenConst.screenWidth;
		// The card header is full width, 32 units tall and starts 2 units left of the card's edge.
		card.addView(cardHeader, new AbsoluteLayout.LayoutParams(w, w * 32 / 320, w * -2 / 320, 0));

		LabelView cardTitle = new LabelView(context, 4, 0, 16777215);
		cardTitle.text = ResUtil.getResString(2131624890);
		cardTitle.setFontSize(ResUtil.fontLarge);
		w = ScreenConst.screenWidth;
		AbsoluteLayout.LayoutParams titleParams = new AbsoluteLayout.LayoutParams(w * 140 / 320, w * 40 / 320, w * 15 / 320, w * 5 / 320);
		// Layout mode 2 only shrinks the title font; its position is unchanged.
		if (GameState.layoutMode == 2) {
			cardTitle.setFontSize(ResUtil.fontMedium);
		}
		card.addView(cardTitle, titleParams);

		StringBuilder builder = new StringBuilder();
		String levelText = ViewFactory.appendIntAndString(GameState.village.requiredLevel, "", builder);
		LabelView levelLabel;
		// A child level at or above requiredLevel picks the first style. For example, level 9
		// against a required level of 10 picks the second.
		if (GameState.player.child.level >= GameState.village.requiredLevel) {
			levelLabel = new LabelView(context, 4, 0, 16777215);
		} else {
			levelLabel = new LabelView(context, 4, 1315346, 13959703);
		}
		levelLabel.setText(ResUtil.getResString(2131626246) + ": " + levelText + ResUtil.getResString(2131625423));
		levelLabel.setFontSize(ResUtil.fontLarge);
		w = ScreenConst.screenWidth;
		AbsoluteLayout.LayoutParams levelParams = new AbsoluteLayout.LayoutParams(w * 130 / 320, w * 40 / 320, LayoutUtil.subtractScaled(w, 100, 320, w), w * 5 / 320);
		// Layout mode 2 uses a smaller font and moves the level label 20 units further left.
		if (GameState.layoutMode == 2) {
			levelLabel.setFontSize(ResUtil.fontCompact);
			w = ScreenConst.screenWidth;
			levelParams = new AbsoluteLayout.LayoutParams(w * 130 / 320, w * 40 / 320, LayoutUtil.subtractScaled(w, 120, 320, w), w * 5 / 320);
		}
		card.addView(levelLabel, levelParams);

		// build the upgrade button background from its left, middle and right pieces
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inTargetDensity = new TypedValue().density;
		options.inScaled = false;
		// The sheet is cut into an 11-px left column, a 3-px middle and an 11-px right column, so
		// it must be at least 25 px wide.
		Bitmap buttonSheet = BitmapFactory.decodeResource(MainActivity.resources, 2131165538, options);
		Bitmap leftPiece = Bitmap.createBitmap(buttonSheet, 0, 0, 11, buttonSheet.getHeight());
		Bitmap middlePiece = Bitmap.createBitmap(buttonSheet, 11, 0, 3, buttonSheet.getHeight());
		Bitmap rightPiece = Bitmap.createBitmap(buttonSheet, 14, 0, 11, buttonSheet.getHeight());
		// The bitmap is w/2 wide and a fixed 100 px tall. At w = 1080 it is 540 px wide, the left
		// piece fills 0–11, the middle stretches from 11 to 518 (540 − 2 × 11) and the right piece
		// from 518 to 540.
		Bitmap buttonBitmap = Bitmap.createBitmap(ScreenConst.screenWidth * 160 / 320, 100, Bitmap.Config.ARGB_8888);
		Canvas buttonCanvas = new Canvas(buttonBitmap);
		Paint paint = this.paint;
		buttonCanvas.drawBitmap(leftPiece, null, new Rect(0, 0, leftPiece.getWidth(), 100), paint);
		int middleLeft = leftPiece.getWidth();
		int middleRight = ScreenConst.screenWidth * 160 / 320 - leftPiece.getWidth() * 2;
		buttonCanvas.drawBitmap(middlePiece, null, new Rect(middleLeft, 0, middleRight, 100), paint);
		int rightLeft = ScreenConst.screenWidth * 160 / 320 - leftPiece.getWidth() * 2;
		int rightRight = ScreenConst.screenWidth * 160 / 320;
		buttonCanvas.drawBitmap(rightPiece, null, new Rect(rightLeft, 0, rightRight, 100), paint);
		TextView upgradeButton = new TextView(context);
		upgradeButton.setBackground(new BitmapDrawable(buttonBitmap));
		// Gravity 17 is Gravity.CENTER, which centres the label on the button.
		upgradeButton.setGravity(17);
		upgradeButton.setTextColor(Color.rgb(50, 31, 21));
		upgradeButton.setText(ResUtil.getResString(2131624889));
		// Listener codes in this class: 0 for this button, 1 to 3 for the three materials, and 4
		// for the listener shared by the back and close buttons.
		upgradeButton.setOnClickListener(new UpgradeClickListener(this, 0));
		short height = ScreenConst.screenHeight;
		// On screens over 1280 px the button sits 45 units above the bottom instead of 40.
		int buttonTop = height > 1280 ? LayoutUtil.subtractScaled(ScreenConst.screenWidth, 45, 320, height) : LayoutUtil.subtractScaled(ScreenConst.screenWidth, 40, 320, height);
		w = ScreenConst.screenWidth;
		addView(upgradeButton, new AbsoluteLayout.LayoutParams(w * 160 / 320, w * 30 / 320, LayoutUtil.subtractScaled(w, 80, 320, w / 2), buttonTop));

		// dark boxes behind the three costs
		int boxOffset = 0;
		// Three boxes with offset advanced by 105 units per box. They start at 20 units on tall
		// screens and 15 otherwise, and sit 80 or 70 units above the bottom.
		for (int index = 0; index < 3; index++) {
			GradientDrawable box = new GradientDrawable();
			box.setShape(0);
			box.setCornerRadius(5.0F);
			box.setColor(Color.rgb(50, 31, 21));
			View boxView = new TextView(context);
			boxView.setBackground(box);
			AbsoluteLayout.LayoutParams boxParams;
			if (ScreenConst.screenHeight > 1280) {
				w = ScreenConst.screenWidth;
				boxParams = new AbsoluteLayout.LayoutParams(w * 80 / 320, w * 25 / 320, LayoutUtil.addScaled(w, 20, 320, boxOffset), LayoutUtil.subtractScaled(ScreenConst.screenWidth, 80, 320, ScreenConst.screenHeight));
			} else {
				w = ScreenConst.screenWidth;
				boxParams = new AbsoluteLayout.LayoutParams(w * 80 / 320, w * 25 / 320, LayoutUtil.addScaled(w, 15, 320, boxOffset), LayoutUtil.subtractScaled(ScreenConst.screenWidth, 70, 320, ScreenConst.screenHeight));
			}
			addView(boxView, boxParams);
			boxOffset = LayoutUtil.addScaled(ScreenConst.screenWidth, 105, 320, boxOffset);
		}

		ImageView primaryIcon = LayoutUtil.createBackgroundImage(context, 2131167443);
		AbsoluteLayout.LayoutParams primaryIconParams;
		w = ScreenConst.screenWidth;
		// The icon x positions 18, 123 and 228 units share the boxes' 105-unit step, and the icons
		// sit 77 or 67 units above the bottom.
		if (ScreenConst.screenHeight > 1280) {
			primaryIconParams = new AbsoluteLayout.LayoutParams(w * 26 / 320, w * 20 / 320, w * 18 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 77, 320, ScreenConst.screenHeight));
		} else {
			primaryIconParams = new AbsoluteLayout.LayoutParams(w * 26 / 320, w * 20 / 320, w * 18 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 67, 320, ScreenConst.screenHeight));
		}
		addView(primaryIcon, primaryIconParams);
		View secondaryIcon = new ImageView(context);
		secondaryIcon.setBackgroundResource(2131167445);
		AbsoluteLayout.LayoutParams secondaryIconParams;
		w = ScreenConst.screenWidth;
		if (ScreenConst.screenHeight > 1280) {
			secondaryIconParams = new AbsoluteLayout.LayoutParams(w * 26 / 320, w * 20 / 320, w * 123 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 77, 320, ScreenConst.screenHeight));
		} else {
			secondaryIconParams = new AbsoluteLayout.LayoutParams(w * 26 / 320, w * 20 / 320, w * 123 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 67, 320, ScreenConst.screenHeight));
		}
		addView(secondaryIcon, secondaryIconParams);
		View tertiaryIcon = new ImageView(context);
		tertiaryIcon.setBackgroundResource(2131167444);
		AbsoluteLayout.LayoutParams tertiaryIconParams;
		w = ScreenConst.screenWidth;
		if (ScreenConst.screenHeight > 1280) {
			tertiaryIconParams = new AbsoluteLayout.LayoutParams(w * 26 / 320, w * 20 / 320, w * 228 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 77, 320, ScreenConst.screenHeight));
		} else {
			tertiaryIconParams = new AbsoluteLayout.LayoutParams(w * 26 / 320, w * 20 / 320, w * 228 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 67, 320, ScreenConst.screenHeight));
		}
		addView(tertiaryIcon, tertiaryIconParams);

		TextView primaryCostView = new TextView(context);
		primaryCostView.setTextSize(0, ResUtil.fontStat);
		primaryCostView.setTextColor(-1);
		primaryCostView.setGravity(17);
		int primaryCost = GameState.village.goldCost;
		String primaryText = "" + primaryCost;
		// Only costs above one million go through dividedText with 1000 and "k"; exactly 1000000
		// stays as plain digits.
		if (primaryCost > 1000000) {
			primaryText = LayoutUtil.dividedText(primaryCost, 1000, "k", new StringBuilder());
		}
		// -65536 is opaque red in ARGB, shown when the player's primary stock is below the cost.
		if (GameState.player.primaryStock < primaryCost) {
			primaryCostView.setTextColor(-65536);
		}
		// This gravity replaces the CENTER set above, so the cost text ends up left-aligned
		// (Gravity.LEFT is 3).
		primaryCostView.setGravity(3);
		primaryCostView.setText(primaryText);
		AbsoluteLayout.LayoutParams primaryCostParams;
		w = ScreenConst.screenWidth;
		if (ScreenConst.screenHeight > 1280) {
			primaryCostParams = new AbsoluteLayout.LayoutParams(w * 71 / 320, w * 17 / 320, w * 44 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 77, 320, ScreenConst.screenHeight));
		} else {
			primaryCostParams = new AbsoluteLayout.LayoutParams(w * 71 / 320, w * 20 / 320, w * 44 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 67, 320, ScreenConst.screenHeight));
		}
		addView(primaryCostView, primaryCostParams);

		TextView secondaryCostView = new TextView(context);
		secondaryCostView.setTextSize(0, ResUtil.fontStat);
		secondaryCostView.setTextColor(-1);
		secondaryCostView.setGravity(17);
		int secondaryCost = GameState.village.gemCost;
		String secondaryText = "" + secondaryCost;
		if (secondaryCost > 1000000) {
			secondaryText = LayoutUtil.dividedText(secondaryCost, 1000, "k", new StringBuilder());
		}
		// Same rule for the secondary cost: red when the secondary stock is below it.
		if (GameState.player.secondaryStock < secondaryCost) {
			secondaryCostView.setTextColor(-65536);
		}
		secondaryCostView.setText(secondaryText);
		secondaryCostView.setGravity(3);
		AbsoluteLayout.LayoutParams secondaryCostParams;
		w = ScreenConst.screenWidth;
		if (ScreenConst.screenHeight > 1280) {
			secondaryCostParams = new AbsoluteLayout.LayoutParams(w * 71 / 320, w * 20 / 320, w * 149 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 77, 320, ScreenConst.screenHeight));
		} else {
			secondaryCostParams = new AbsoluteLayout.LayoutParams(w * 71 / 320, w * 20 / 320, w * 149 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 67, 320, ScreenConst.screenHeight));
		}
		addView(secondaryCostView, secondaryCostParams);

		TextView tertiaryCostView = new TextView(context);
		float statFont = ResUtil.fontStat;
		int frameOffset = 0;
		tertiaryCostView.setTextSize(0, statFont);
		tertiaryCostView.setTextColor(-1);
		tertiaryCostView.setGravity(17);
		int tertiaryCost = GameState.village.xpCost;
		String tertiaryText = "" + tertiaryCost;
		if (tertiaryCost > 1000000) {
			tertiaryText = LayoutUtil.dividedText(tertiaryCost, 1000, "k", new StringBuilder());
		}
		// Same rule for the tertiary cost.
		if (GameState.player.tertiaryStock < tertiaryCost) {
			tertiaryCostView.setTextColor(-65536);
		}
		tertiaryCostView.setText(tertiaryText);
		tertiaryCostView.setGravity(3);
		AbsoluteLayout.LayoutParams tertiaryCostParams;
		w = ScreenConst.screenWidth;
		if (ScreenConst.screenHeight > 1280) {
			tertiaryCostParams = new AbsoluteLayout.LayoutParams(w * 71 / 320, w * 17 / 320, w * 253 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 77, 320, ScreenConst.screenHeight));
		} else {
			tertiaryCostParams = new AbsoluteLayout.LayoutParams(w * 71 / 320, w * 17 / 320, w * 253 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 67, 320, ScreenConst.screenHeight));
		}
		addView(tertiaryCostView, tertiaryCostParams);

		// frames for the three required materials
		for (int index = 0; index < 3; index++) {
			// Three frames with offset advanced by 65 units, matching the material icons at x 80,
			// 145 and 210 units.
			ImageView materialFrame = LayoutUtil.createBackgroundImage(context, 2131165850);
			AbsoluteLayout.LayoutParams frameParams;
			w = ScreenConst.screenWidth;
			int size = w * 35 / 320;
			if (ScreenConst.screenHeight > 1280) {
				frameParams = new AbsoluteLayout.LayoutParams(size, size, LayoutUtil.addScaled(w, 80, 320, frameOffset), LayoutUtil.subtractScaled(ScreenConst.screenWidth, 140, 320, ScreenConst.screenHeight));
			} else {
				frameParams = new AbsoluteLayout.LayoutParams(size, size, LayoutUtil.addScaled(w, 80, 320, frameOffset), LayoutUtil.subtractScaled(ScreenConst.screenWidth, 130, 320, ScreenConst.screenHeight));
			}
			addView(materialFrame, frameParams);
			frameOffset = LayoutUtil.addScaled(ScreenConst.screenWidth, 65, 320, frameOffset);
		}

		// Read straight from GameState; it must be non-null whenever any village item exists,
		// because find is called on it.
		Inventory playerInventory = GameState.player.inventory;
		// itemA, itemB and itemC go through three parallel blocks that differ only in x (80, 145,
		// 210), listener code (1, 2, 3), count field and target label, so a change to one usually
		// belongs in all three.
		if (GameState.village.itemA != null) {
			ImageView materialView = new ImageView(context);
			Item material = GameState.village.itemA;
			short tier = material.tierLevel;
			int iconRes = ResUtil.getIconId(material.itemId, tier);
			Bitmap icon = BitmapFactory.decodeResource(MainActivity.resources, iconRes);
			materialView.setImageDrawable(new BitmapDrawable(icon));
			AbsoluteLayout.LayoutParams iconParams;
			w = ScreenConst.screenWidth;
			int size = w * 35 / 320;
			if (ScreenConst.screenHeight > 1280) {
				iconParams = new AbsoluteLayout.LayoutParams(size, size, w * 80 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 140, 320, ScreenConst.screenHeight));
			} else {
				iconParams = new AbsoluteLayout.LayoutParams(size, size, w * 80 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 130, 320, ScreenConst.screenHeight));
			}
			addView(materialView, iconParams);
			materialView.setOnClickListener(new UpgradeClickListener(this, 1));
			buildingText1 = new TextView(context);
			String countText;
			// If the player owns none, the label shows "0/need" in red. Otherwise it shows
			// "owned/need", red when need exceeds owned: owned 3 with need 5 gives "3/5" in red,
			// and owned 7 gives "7/5" in the light colour.
			if (playerInventory.find(GameState.village.itemA.typeId) != null) {
				Village village = GameState.village;
				if (village.countA > playerInventory.find(village.itemA.typeId).count) {
					buildingText1.setTextColor(-65536);
				} else {
					buildingText1.setTextColor(Color.rgb(235, 231, 205));
				}
				countText = (int) playerInventory.find(GameState.village.itemA.typeId).count + "/" + (int) GameState.village.countA;
			} else {
				buildingText1.setTextColor(-65536);
				countText = "0/" + (int) GameState.village.countA;
			}
			ScreenConst.getTextWidth(countText, paint);
			buildingText1.setText(countText);
			// setTextSize(float) uses scaled SP units, unlike the pixel sizes set elsewhere.
			buildingText1.setTextSize(12.0F);
			buildingText1.setGravity(17);
			AbsoluteLayout.LayoutParams textParams;
			w = ScreenConst.screenWidth;
			size = w * 35 / 320;
			if (ScreenConst.screenHeight > 1280) {
				textParams = new AbsoluteLayout.LayoutParams(size, size, w * 80 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 113, 320, ScreenConst.screenHeight));
			} else {
				textParams = new AbsoluteLayout.LayoutParams(size, size, w * 80 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 107, 320, ScreenConst.screenHeight));
			}
			addView(buildingText1, textParams);
		}
		if (GameState.village.itemB != null) {
			ImageView materialView = new ImageView(context);
			Item material = GameState.village.itemB;
			short tier = material.tierLevel;
			int iconRes = ResUtil.getIconId(material.itemId, tier);
			Bitmap icon = BitmapFactory.decodeResource(MainActivity.resources, iconRes);
			materialView.setImageDrawable(new BitmapDrawable(icon));
			AbsoluteLayout.LayoutParams iconParams;
			w = ScreenConst.screenWidth;
			int size = w * 35 / 320;
			if (ScreenConst.screenHeight > 1280) {
				iconParams = new AbsoluteLayout.LayoutParams(size, size, w * 145 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 140, 320, ScreenConst.screenHeight));
			} else {
				iconParams = new AbsoluteLayout.LayoutParams(size, size, w * 145 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 130, 320, ScreenConst.screenHeight));
			}
			addView(materialView, iconParams);
			materialView.setOnClickListener(new UpgradeClickListener(this, 2));
			buildingText2 = new TextView(context);
			String countText;
			if (playerInventory.find(GameState.village.itemB.typeId) != null) {
				Village village = GameState.village;
				// Same rule as itemA, using countB.
				if (village.countB > playerInventory.find(village.itemB.typeId).count) {
					buildingText2.setTextColor(-65536);
				} else {
					buildingText2.setTextColor(Color.rgb(235, 231, 205));
				}
				countText = (int) playerInventory.find(GameState.village.itemB.typeId).count + "/" + (int) GameState.village.countB;
			} else {
				buildingText2.setTextColor(-65536);
				countText = "0/" + (int) GameState.village.countB;
			}
			ScreenConst.getTextWidth(countText, paint);
			buildingText2.setTextSize(12.0F);
			buildingText2.setText(countText);
			buildingText2.setGravity(17);
			AbsoluteLayout.LayoutParams textParams;
			w = ScreenConst.screenWidth;
			size = w * 35 / 320;
			if (ScreenConst.screenHeight > 1280) {
				textParams = new AbsoluteLayout.LayoutParams(size, size, w * 145 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 113, 320, ScreenConst.screenHeight));
			} else {
				textParams = new AbsoluteLayout.LayoutParams(size, size, w * 145 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 107, 320, ScreenConst.screenHeight));
			}
			addView(buildingText2, textParams);
		}
		if (GameState.village.itemC != null) {
			ImageView materialView = new ImageView(context);
			Item material = GameState.village.itemC;
			short tier = material.tierLevel;
			int iconRes = ResUtil.getIconId(material.itemId, tier);
			Bitmap icon = BitmapFactory.decodeResource(MainActivity.resources, iconRes);
			materialView.setImageDrawable(new BitmapDrawable(icon));
			AbsoluteLayout.LayoutParams iconParams;
			w = ScreenConst.screenWidth;
			int size = w * 35 / 320;
			if (ScreenConst.screenHeight > 1280) {
				iconParams = new AbsoluteLayout.LayoutParams(size, size, w * 210 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 140, 320, ScreenConst.screenHeight));
			} else {
				iconParams = new AbsoluteLayout.LayoutParams(size, size, w * 210 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 130, 320, ScreenConst.screenHeight));
			}
			addView(materialView, iconParams);
			materialView.setOnClickListener(new UpgradeClickListener(this, 3));
			buildingText3 = new TextView(context);
			String countText;
			if (playerInventory.find(GameState.village.itemC.typeId) != null) {
				Village village = GameState.village;
				// Same rule as itemA, using countC.
				if (village.countC > playerInventory.find(village.itemC.typeId).count) {
					buildingText3.setTextColor(-65536);
				} else {
					buildingText3.setTextColor(Color.rgb(235, 231, 205));
				}
				countText = (int) playerInventory.find(GameState.village.itemC.typeId).count + "/" + (int) GameState.village.countC;
			} else {
				buildingText3.setTextColor(-65536);
				countText = "0/" + (int) GameState.village.countC;
			}
			ScreenConst.getTextWidth(countText, paint);
			buildingText3.setText(countText);
			buildingText3.setTextSize(12.0F);
			buildingText3.setGravity(17);
			AbsoluteLayout.LayoutParams textParams;
			w = ScreenConst.screenWidth;
			size = w * 35 / 320;
			if (ScreenConst.screenHeight > 1280) {
				textParams = new AbsoluteLayout.LayoutParams(size, size, w * 210 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 113, 320, ScreenConst.screenHeight));
			} else {
				textParams = new AbsoluteLayout.LayoutParams(size, size, w * 210 / 320, LayoutUtil.subtractScaled(ScreenConst.screenWidth, 107, 320, ScreenConst.screenHeight));
			}
			addView(buildingText3, textParams);
		}
	}
}
