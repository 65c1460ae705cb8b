/*
 * Builds and draws a character status panel in an absolute layout, arranged one of three ways by
 * this.kind (29, 49 or 592), with a hexagon chart of six stat values. The constructor first reads
 * six paired stats into parallel per-row arrays (sources, baseValues, maxValues, stepValues,
 * tmpDeltas). It then adds the views for its kind, delegating kind 29 to buildLayout, and finally
 * builds the chart path. drawContent paints background, value bars, chart outline and figure on
 * each draw. Widgets report to ItemActionListener and BarChangeListener instances that are handed
 * this panel, alongside tmpDeltas, savedCount, popupView and selectedIndex. refresh releases
 * bitmaps and the timer and then calls commitChanges, after which isComplete reports true.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.Timer;

import app.game.GameState;
import app.game.GameText;
import app.game.RankEntry;
import app.game.ItemStat;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.game.TickTask;
import app.game.Unit;
import app.game.UnitStats;
import app.layout.LayoutUtil;
import caltetec.android.main.HDImage;
import caltetec.android.view.ScrollForeverTextView;

public final class StatusPanelView extends RegionLayout {
	/**
	 * Top of the kind-29 list in 320-unit design coordinates. buildLayout scales it by
	 * screenWidth/320 for the list position and adds the six 36-unit rows to it, giving 228 + 216
	 * = 444 for the edge strip and the buttons beneath the list.
	 */
	private static final int LIST_TOP = 228;

	/**
	 * Row count shared by the list loops, buttonTexts, the chart corners and vertexCoords. Several
	 * per-row arrays are sized with a literal 6, so changing this alone leaves them out of step.
	 */
	private static final int BUTTON_NUM = 6;

	public static int viewCount;

	/**
	 * Decoded once at class initialization from MainActivity.resources, so that field must already
	 * be set the first time this class is touched. drawContent draws this one behind kind 49 and
	 * backgroundBitmapAlt behind kinds 29 and 592, and skips either one if decoding produced null.
	 */
	public static final Bitmap backgroundBitmap = BitmapFactory.decodeResource(
			MainActivity.resources, 2131165419);

	public static final Bitmap backgroundBitmapAlt = BitmapFactory.decodeResource(
			MainActivity.resources, 2131165420);

	/**
	 * Captions for rows 0 to 5 of every list. Index k lines up with getCodeAt(k) and with element
	 * k of sources, baseValues and stepValues. The captions are resolved once, at class
	 * initialization.
	 */
	public static final String[] buttonTexts = {
		ResUtil.getResString(2131624097),
		ResUtil.getResString(2131624098),
		ResUtil.getResString(2131624102),
		ResUtil.getResString(2131624101),
		ResUtil.getResString(2131624100),
		ResUtil.getResString(2131624099),
	};

	public TextView coinsView;
	public Counter[] progressBars;
	public TextView[] levelViews;
	public TextView[] valueViews;
	public TextView[] counterViews;
	/**
	 * Six stats read at construction with the codes of getCodeAt, in the same order. sources and
	 * the offsets are derived from these values.
	 */
	public int[] initialValues = null;
	/**
	 * Pending change per row, zero at construction. sumOthers adds them up, isComplete requires
	 * every one to be zero, and commitChanges applies each one negated and then clears it.
	 */
	public int[] tmpDeltas = null;
	/**
	 * Each row's initial value minus its paired stat. Rows 0 to 5 pair codes 4, 5, 9, 8, 7 and 6
	 * with 34, 35, 37, 36, 39 and 38. The result becomes stepValues.
	 */
	public int[] offsets = null;
	/**
	 * Current value per row. It is shown in the value columns, and buildPath uses it for the
	 * length of each chart corner.
	 */
	public int[] sources = null;
	public int[] baseValues = null;
	public int[] maxValues = null;
	public int[] stepValues = null;
	/**
	 * Both savedCount and originCount start from stat 79. originCount stays as the reference
	 * value: isComplete compares savedCount with it, and commitChanges undoes their difference and
	 * then resets savedCount to it.
	 */
	public int savedCount = 0;
	public int originCount = 0;
	/**
	 * -1 means no row is selected. popupView holds at most one popup, which clearSelection
	 * removes, as does a touch outside it in onInterceptTouchEvent.
	 */
	public int selectedIndex = -1;
	public LinearLayout popupView = null;
	public final int itemWidth;
	public final Path chartPath;
	/**
	 * These two values are design units for header rows. 2*20+60 = 100 places the level line for
	 * kinds 29 and 592, and 3*20+60 = 120 places the race and job line.
	 */
	public final int ITEM_PADDING = 20;
	public final int ITEM_HEIGHT = 60;
	public Bitmap badgeBitmap = null;
	public Bitmap frameBitmap = null;
	public Bitmap iconBitmap = null;
	/**
	 * Scratch params reused for every addView. Each view needs a fresh assignment before it is
	 * added, or it shares the previous view's params object.
	 */
	public AbsoluteLayout.LayoutParams layoutParams = null;
	public String[] descriptions = null;
	public int lastIndex = -1;
	public final ItemActionListener clickListener;
	public Context context;
	public final UnitStats gameState;
	public final Paint textPaint;
	/**
	 * Six (x, y) corners in the chart's 108 by 91 path space, overwritten by every buildPath call.
	 */
	public final int[][] vertexCoords;
	public final int levelCount;
	public final String[] labels;
	/**
	 * Snapshot of stats 2 and 3 taken at construction. drawContent reads those stats afresh on
	 * every draw rather than using these.
	 */
	public final int statusA;
	public final int statusB;
	public int[] slotValues;
	/**
	 * Refers to this panel while it is live. onInterceptTouchEvent removes popups through it, and
	 * refresh sets it to null, after which that removal is skipped.
	 */
	public StatusPanelView self;
	/**
	 * Row background picked by the most recent list loop, alternating on row parity.
	 */
	public int pendingImageRes;
	/**
	 * Chart geometry in path units. Radius 54 and centerX 54 put the centre halfway across the
	 * 108-wide PathShape, so a full-length corner spans at most the half-width.
	 */
	public final int radius;
	public final int centerX;
	public final int centerY;
	public final ShapeDrawable borderDrawable;
	/**
	 * Created only for the kind-49 reward animation; refresh cancels it and clears the field.
	 */
	private Timer animTimer;

	/**
	 * Returns the stat code for row 0 to 5, in the same order the constructor read initialValues.
	 * commitChanges therefore reverts each delta on the stat that row came from. Any index outside
	 * 0..5 throws ArrayIndexOutOfBoundsException.
	 */
	public static byte getCodeAt(int i)
	{
		final byte codes[] = new byte[] {4, 5, 9, 8, 7, 6};
		return codes[i];
	}

	/**
	 * Order matters here: stats are read first, then the views for this.kind are added, and the
	 * chart is set up last, because buildPath needs sources, radius and both centre coordinates
	 * already assigned.
	 */
	public StatusPanelView(Context context, short id, UnitStats player) {
		super(context, id);

		// Two-thirds of the screen height, for example 480 px gives 320.
		this.itemWidth = (2 * ScreenConst.screenHeight) / 3;
		this.chartPath = new Path();

		do
		{
			ArrayList box = new ArrayList();
		} while (false);

		this.clickListener = new ItemActionListener(this, 2);

		// A null context falls back to MainActivity.instance, and every view below is built with
		// the resolved one.
		if (context == null)
			context = MainActivity.instance;
		this.context = context;
		this.gameState = player;
		this.textPaint = new Paint();

		this.savedCount = this.gameState.getStat((byte) 79);
		this.originCount = this.gameState.getStat((byte) 79);

		// The same six codes, in the same order, as getCodeAt. Both lists must change together, or
		// commitChanges would revert onto different stats than were read.
		byte[] indices = new byte[] {4, 5, 9, 8, 7, 6};

		this.initialValues = new int[indices.length];
		for (int i = 0; i < indices.length; ++i)
			initialValues[i] = gameState.getStat(indices[i]);

		this.tmpDeltas = new int[6];
		this.sources = new int[6];

		this.offsets = new int[] {
				initialValues[0] - gameState.getStat((byte) 34),
				initialValues[1] - gameState.getStat((byte) 35),
				initialValues[2] - gameState.getStat((byte) 37),
				initialValues[3] - gameState.getStat((byte) 36),
				initialValues[4] - gameState.getStat((byte) 39),
				initialValues[5] - gameState.getStat((byte) 38),
				};

		this.baseValues = new int[6];
		this.maxValues = new int[6];
		this.stepValues = new int[6];

		this.vertexCoords = new int[BUTTON_NUM][2];

		this.levelCount = gameState.atkSpeedBonus;

		this.labels = ResUtil.buildLabels(gameState);
		for (int i = 0; i < BUTTON_NUM; i++)
		{
			this.tmpDeltas[i] = 0;
			this.sources[i] = this.initialValues[i];

			// Subtracting the offset leaves the paired stat itself. For example, an initial 50
			// with paired stat 42 gives offset 8, so baseValues and maxValues become 42 and
			// stepValues becomes 8, while sources stays 50.
			this.baseValues[i] = this.initialValues[i] - this.offsets[i];

			this.maxValues[i] = this.baseValues[i];
			this.stepValues[i] = this.offsets[i];
		}
		this.statusA = this.gameState.getStat((byte) 2);
		this.statusB = this.gameState.getStat((byte) 3);
		this.lastIndex = -1;
		// The slot array is filled only when the id argument is 49, whereas the layout below
		// branches on this.kind. For any other id, slotValues stays null.
		if (id == 49) {
			this.slotValues = new int[] { this.gameState.slot0,
					this.gameState.slot1, this.gameState.slot2, this.gameState.slot3,
					this.gameState.slot4, this.gameState.slot5};
		}
		self = this;
		Context vv = this.context;
		this.badgeBitmap = ScreenConst.decodeRawResource(vv, 2131165981);
		this.frameBitmap = ScreenConst.decodeRawResource(vv, 2131167888);
		this.iconBitmap = ScreenConst.decodeRawResource(vv, 2131165809);

		UnitStats e = this.gameState;
		ImageView listItemBg = new ImageView(context);
		listItemBg.setBackgroundResource(2131165451);
		// Header strip behind the list titles, placed 226 design units down for kind 49 and 198
		// for kinds 29 and 592. For example, 226 on a 480 px wide screen is 480*226/320 = 339 px.
		switch (this.kind)
		{
		case 49:
			layoutParams = new AbsoluteLayout.LayoutParams(
					ScreenConst.screenWidth * 313 / 320, ScreenConst.screenWidth * 28 / 320,
					ScreenConst.screenWidth *   3 / 320, ScreenConst.screenWidth * 226 / 320);
			break;
		case 29:
		case 592:
			layoutParams = new AbsoluteLayout.LayoutParams(
					ScreenConst.screenWidth * 313 / 320, ScreenConst.screenWidth * 28 / 320,
					ScreenConst.screenWidth *   3 / 320, ScreenConst.screenWidth * 198 / 320);
			break;
		}
		addView(listItemBg, layoutParams);

		// Height runs from 460 units down to the screen bottom (screenHeight minus
		// 460*screenWidth/320), and only kind 49 adds it.
		ImageView bg = new ImageView(context);
		bg.setBackgroundResource(2131167806);
		layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 312 / 320,
				ScreenConst.screenHeight - ScreenConst.screenWidth * 460 / 320,
				ScreenConst.screenWidth * 3 / 320, ScreenConst.screenWidth * 460 / 320);
		if (this.kind == 49) {
			addView(bg, layoutParams);
		}

		// The six captions reuse the strings of buttonTexts and are laid out in two columns around
		// the chart box that drawContent strokes at 37–145 by 73–164 design units.
		LabelView name = new LabelView(context, 4, 0, 16777215);
		name.text = ResUtil.getResString(2131624097);
		name.setFontSize(ResUtil.textSizeLabel);
		layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2, ScreenConst.screenWidth * 40 / 320, ScreenConst.screenWidth * 60 / 320);
		addView(name, layoutParams);

		name = new LabelView(context, 4, 0, 16777215);
		name.text = ResUtil.getResString(2131624099);
		name.setFontSize(ResUtil.textSizeLabel);
		layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2, ScreenConst.screenWidth * 110 / 320, ScreenConst.screenWidth * 60 / 320);
		addView(name, layoutParams);

		name = new LabelView(context, 4, 0, 16777215);
		name.text = ResUtil.getResString(2131624098);
		name.setFontSize(ResUtil.textSizeLabel);
		layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2, ScreenConst.screenWidth * 10 / 320, ScreenConst.screenWidth * 110 / 320);
		addView(name, layoutParams);

		name = new LabelView(context, 4, 0, 16777215);
		name.text = ResUtil.getResString(2131624100);
		name.setFontSize(ResUtil.textSizeLabel);
		// its room ends at 180, where the rows beside the chart (the pet's Title) start: a caption
		// wider than 40 units ends there instead of running over them
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				Math.min(ScreenConst.screenWidth * 140 / 320, ScreenConst.screenWidth * 180 / 320 - name.textWidth()),
				ScreenConst.screenWidth * 110 / 320);
		addView(name, layoutParams);

		name = new LabelView(context, 4, 0, 16777215);
		name.text = ResUtil.getResString(2131624102);
		name.setFontSize(ResUtil.textSizeLabel);
		layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2, ScreenConst.screenWidth * 40 / 320, ScreenConst.screenWidth * 160 / 320);
		addView(name, layoutParams);

		name = new LabelView(context, 4, 0, 16777215);
		name.text = ResUtil.getResString(2131624101);
		name.setFontSize(ResUtil.textSizeLabel);
		layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2, ScreenConst.screenWidth * 110 / 320, ScreenConst.screenWidth * 160 / 320);
		addView(name, layoutParams);

		TextView nameView = new TextView(context);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
		nameView.setTextColor(Color.rgb(151, 1, 0));
		StringBuilder nameBuilder = new StringBuilder();
		LayoutUtil.appendRes(2131625709, ":<b>", nameBuilder);
		String nameText = LayoutUtil.appendAndBuild(nameBuilder, e.name, "</b>");
		// For a self-owned unit, the prefixed text is replaced by just the name, bold and
		// underlined. The view then takes id 2105 and clickListener, the same id the kind-49
		// backing image gets below.
		if (e.isSelfOwned()) {
			nameText = "<b><u>" + e.name + "</u></b>";
			nameView.setId(2105);
			nameView.setOnClickListener(clickListener);
		}
		nameView.getPaint().setFakeBoldText(true);
		nameView.setSingleLine(true);
		nameView.setText(Html.fromHtml(nameText));

		layoutParams = new AbsoluteLayout.LayoutParams(
				ScreenConst.screenWidth * 120 / 320, ScreenConst.screenWidth * 20 / 320,
				ScreenConst.screenWidth * 180 / 320, ScreenConst.screenWidth * 60 / 320);
		// This image is added for every kind, but only kind 49 gives it a background and id 2105,
		// and only for a self-owned unit does it get the click listener.
		bg = new ImageView(context);
		if (this.kind == 49) {
			bg.setId(2105);
			bg.setBackgroundResource(2131167536);
			if (e.isSelfOwned()) {
				bg.setOnClickListener(clickListener);
			}
		}
		addView(bg, layoutParams);
		layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2, ScreenConst.screenWidth * 180 / 320, ScreenConst.screenWidth * 60 / 320);
		addView(nameView, layoutParams);

		nameView = new TextView(context);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
		nameView.setSingleLine(true);
		nameView.setText(Html.fromHtml(" <font color='#451C1D'> id :</font> <font color='#970100'>" + e.id + "</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2, ScreenConst.screenWidth * 180 / 320,
				LayoutUtil.scaleSum(this.ITEM_HEIGHT, this.ITEM_PADDING, ScreenConst.screenWidth, 320));
		// The id line appears only for kinds 29 and 592; kind 49 shows title, career and rank in
		// that area instead.
		if (this.kind == 29 || this.kind == 592) {
			addView(nameView, layoutParams);
		}

		nameView = new TextView(context);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
		String levelText = "" + (int) e.level;
		nameView.setText(Html.fromHtml(" <font color='#451C1D'>" + ResUtil.getResString(2131624103)
				+ ":</font> <font color='#970100'>   " + levelText + "</font>"));
		// The level line sits at 100 design units for kinds 29 and 592 and at 90 for kind 49. Any
		// other kind reuses whatever params were last assigned.
		if (this.kind == 29 || this.kind == 592) {
			layoutParams = new AbsoluteLayout.LayoutParams(
					-2, -2,
					ScreenConst.screenWidth * 180 / 320,
					(this.ITEM_PADDING * 2 + this.ITEM_HEIGHT) * ScreenConst.screenWidth / 320);
		} else if (this.kind == 49) {
			layoutParams = new AbsoluteLayout.LayoutParams(
					-2, -2,
					ScreenConst.screenWidth * 180 / 320, ScreenConst.screenWidth * 90 / 320);
		}
		addView(nameView, layoutParams);

		// Shown only on a self-owned kind-49 panel while GameState.player's level is below its
		// child's level. The box is 70 units wide and a repeat limit of -1 makes the marquee
		// scroll indefinitely.
		if (this.kind == 49 && e.isSelfOwned()) {
			UnitStats localPlayer = GameState.player;
			if (localPlayer.level < localPlayer.child.level) {
				TextView rankUpView = new ScrollForeverTextView(context, 0);
				rankUpView.setTextColor(Color.rgb(151, 1, 0));
				rankUpView.setSingleLine(true);
				rankUpView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				rankUpView.setMarqueeRepeatLimit(-1);
				rankUpView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
				rankUpView.setText(ResUtil.getResString(2131626047));
				layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 70 / 320, -2,
						ScreenConst.screenWidth * 240 / 320, ScreenConst.screenWidth * 90 / 320);
				addView(rankUpView, layoutParams);
			}
		}

		// A break out of this labelled block jumps straight to the chart setup, skipping any
		// remaining rows and the reward button.
		branches:
		{
			if (this.kind == 29) {
				buildLayout();
			} else if (this.kind == 49) {
				int[] slots = slotValues;

				nameView = new TextView(context);
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
				nameView.setSingleLine();
				StringBuilder titleBuilder = new StringBuilder(" <font color='#451C1D'>");
				LayoutUtil.appendRes(2131625929, ":</font> <font color='#970100'> ", titleBuilder);
				nameView.setText(Html.fromHtml(titleBuilder.append(e.description).append("</font>").toString()));
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
						ScreenConst.screenWidth * 180 / 320, ScreenConst.screenWidth * 110 / 320);
				addView(nameView, layoutParams);

				nameView = new TextView(context);
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
				nameView.setSingleLine();
				StringBuilder careerBuilder = new StringBuilder(" <font color='#451C1D'>");
				LayoutUtil.appendRes(2131626868, ":</font> <font color='#970100'> ", careerBuilder);
				nameView.setText(Html.fromHtml(careerBuilder.append(GameText.careerName(e.career)).append("</font>").toString()));
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
						ScreenConst.screenWidth * 180 / 320, ScreenConst.screenWidth * 130 / 320);
				addView(nameView, layoutParams);

				nameView = new TextView(context);
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
				nameView.setSingleLine();
				StringBuilder rankBuilder = new StringBuilder(" <font color='#451C1D'>");
				LayoutUtil.appendRes(2131625980, ":</font> <font color='#970100'> ", rankBuilder);
				nameView.setText(Html.fromHtml(rankBuilder.append(RankEntry.getRankName(e.rank)).append("</font>").toString()));
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
						ScreenConst.screenWidth * 180 / 320, ScreenConst.screenWidth * 150 / 320);
				addView(nameView, layoutParams);

				nameView = new TextView(context);
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
				nameView.setSingleLine();
				nameView.setText(Html.fromHtml(" <font color='#451C1D'>" + ResUtil.getResString(2131625202) + ":</font>"));
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
						ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 180 / 320);
				addView(nameView, layoutParams);

				nameView = new TextView(context);
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
				nameView.setSingleLine();
				nameView.setText(Html.fromHtml(" <font color='#451C1D'>" + ResUtil.getResString(2131623983) + ":</font>"));
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
						ScreenConst.screenWidth * 110 / 320, ScreenConst.screenWidth * 180 / 320);
				addView(nameView, layoutParams);

				nameView = new TextView(context);
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
				nameView.setSingleLine();
				nameView.setText(Html.fromHtml(" <font color='#970100'>" + (int) e.currentCount + "/" + (int) e.maxCount + "</font>"));
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
						ScreenConst.screenWidth * 30 / 320, ScreenConst.screenWidth * 197 / 320);
				addView(nameView, layoutParams);

				nameView = new TextView(context);
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
				nameView.setSingleLine();
				// The denominator is rank*10 + 70 cast through short, so rank 3 shows points out
				// of 100.
				nameView.setText(Html.fromHtml(" <font color='#970100'>" + (int) e.rankPoints + "/"
						+ (int) (short) (e.rank * 10 + 70) + "</font>"));
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
						ScreenConst.screenWidth * 120 / 320, ScreenConst.screenWidth * 197 / 320);
				addView(nameView, layoutParams);

				nameView = new TextView(context);
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
				nameView.setSingleLine();
				nameView.setText(Html.fromHtml(" <font color='#451C1D'>" + ResUtil.getResString(2131625986) + ":</font>"));
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
						ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 210 / 320);
				if (e.isSelfOwned()) {
					addView(nameView, layoutParams);
				}
				if (e.isSelfOwned()) {
					TextView vigorView = new TextView(context);
					vigorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
					vigorView.setSingleLine();
					// regained per elapsed hour, clamped to 300..1000
					int hours = (int) ((System.currentTimeMillis() - e.vigorTime) / 3600000L);
					short rate = e.vigorRate;
					// With rate 20 and stored vigor 400, three hours give 460. Above 1000, only
					// the excess over 1000 counts, multiplied by ((vigorLevel - level)/10 + 1) per
					// hour: rate 1005, vigorLevel 35 and level 12 give 5 * 3 per hour.
					short vigor = (short) (e.vigor + (rate > 1000
							? (rate - 1000) * (((e.vigorLevel - e.level) / 10 + 1) * hours)
							: rate * hours));
					if (vigor > 1000) {
						vigor = 1000;
					} else if (vigor < 300) {
						vigor = 300;
					}
					// A stored vigor of exactly 1000 is shown as 1000 without the hourly gain; any
					// other value shows the computed, clamped figure.
					vigorView.setText(Html.fromHtml(" <font color='#970100'>" + (e.vigor != 1000 ? (int) vigor : 1000)
							+ "/1000</font>"));
					int vigorX = ScreenConst.screenWidth * 70 / 320;
					// Layout mode 2 moves the vigor figure from 70 to 120 design units.
					if (GameState.layoutMode == 2) {
						vigorX = ScreenConst.screenWidth * 120 / 320;
					}
					layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, vigorX, ScreenConst.screenWidth * 210 / 320);
					if (e.isSelfOwned()) {
						vigorView.invalidate();
						addView(vigorView, layoutParams);
					}
				}

				name = new LabelView(context, 4, 0, 16777215);
				name.text = ResUtil.getResString(2131624093);
				name.setFontSize(ResUtil.textSizeLabel);
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
						ScreenConst.screenWidth * 15 / 320, ScreenConst.screenWidth * 228 / 320);
				addView(name, layoutParams);

				name = new LabelView(context, 4, 0, 16777215);
				name.text = ResUtil.getResString(2131625105);
				name.setFontSize(ResUtil.textSizeLabel);
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
						ScreenConst.screenWidth * 100 / 320, ScreenConst.screenWidth * 228 / 320);
				addView(name, layoutParams);

				// The list scrolls from 253 design units down to the screen bottom, below the
				// column titles placed at 228.
				int listTop = ScreenConst.screenWidth * 253 / 320;
				ScrollView scrollView = ViewFactory.createScrollView(context, false, false);
				layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth,
						ScreenConst.screenHeight - listTop, 0, listTop);
				addView(scrollView, layoutParams);
				AbsoluteLayout listLayout = new AbsoluteLayout(context);
				scrollView.addView(listLayout);
				// Each of the first six description strings gets a newline plus a line formatted
				// from slots[k], passed twice. The array from getFormattedStrings must therefore
				// hold at least six entries.
				descriptions = ResUtil.getFormattedStrings(2130837504);
				for (int k = 0; k < BUTTON_NUM; k++)
				{
					String skillText = ResUtil.getFormattedString(new Object[] {slots[k], slots[k]}, 2131625104);
					descriptions[k] = descriptions[k] + "\n" + skillText;
				}

				int rowY = 0;
				// In this loop, rowY is in pixels and advances by a scaled 36-unit step per row.
				// Row backgrounds alternate between two images on row parity.
				for (int k = 0; k < BUTTON_NUM; k++)
				{
					ImageView rowBg = new ImageView(context);
					if (k % 2 == 0) {
						pendingImageRes = 2131167806;
					} else {
						pendingImageRes = 2131167807;
					}
					rowBg.setImageResource(pendingImageRes);
					layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 312 / 320,
							ScreenConst.screenWidth * 36 / 320, ScreenConst.screenWidth * 3 / 320, rowY);
					// Each ViewFactory call is handed the view just configured, together with its
					// params, and returns the next TextView to fill. The last view in a row is
					// added with listLayout.addView directly.
					TextView tv = ViewFactory.addImageAndCreateTextView(listLayout, rowBg, layoutParams, context);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeSmall);
					tv.setTextColor(Color.rgb(57, 29, 17));
					String tempstr = "<u>" + buttonTexts[k] + "</u>";
					tv.setId(k);
					tv.setText(Html.fromHtml(tempstr));
					// The caption's id is its row index 0 to 5. Its listener is built with
					// argument 0 here, 1 in the kind-592 list, and 2 for clickListener.
					tv.setOnClickListener(new ItemActionListener(this, 0));
					layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 15 / 320,
							LayoutUtil.scaleDelta(ScreenConst.screenWidth, 10, 320, rowY));

					TextView midView = ViewFactory.addTextAndCreateTextView(listLayout, tv, layoutParams, context);
					midView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeSmall);
					midView.setTextColor(Color.rgb(57, 29, 17));
					// The value's x position is derived from its width measured at textSizeMini
					// plus a scaled 4 units, so its placement shifts with the number of digits.
					String cc = "" + sources[k];
					this.textPaint.setTextSize(ResUtil.textSizeMini);
					int lw = ScreenConst.getTextWidth(cc, this.textPaint);
					int ll = LayoutUtil.scaleDelta(ScreenConst.screenWidth, 4, 320, lw);
					midView.setText(Html.fromHtml(" <font color='#970100'>" + cc + "</font>"));
					layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
							ViewFactory.scaleSubtract(ScreenConst.screenWidth, 120, 320, ll),
							LayoutUtil.scaleDelta(ScreenConst.screenWidth, 10, 320, rowY));

					midView = ViewFactory.addTextAndCreateTextView(listLayout, midView, layoutParams, context);
					midView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeValue);
					midView.setTextColor(Color.rgb(57, 29, 17));
					StringBuilder maxBuilder = new StringBuilder("(");
					LayoutUtil.appendRes(2131625928, " : ", maxBuilder);
					// Renders the stored maxValues and stepValues entries, which start out as the
					// row's paired stat and its offset from the constructor.
					midView.setText(Html.fromHtml(maxBuilder.append(maxValues[k]).append(" ")
							.append(ResUtil.getResString(2131625228)).append(" ").append(stepValues[k]).append(")").toString()));
					layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
							ScreenConst.screenWidth * 120 / 320,
							LayoutUtil.scaleDelta(ScreenConst.screenWidth, 11, 320, rowY));

					midView = ViewFactory.addTextAndCreateTextView(listLayout, midView, layoutParams, context);
					midView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeSmall);
					midView.setTextColor(-65536);
					// If slots is null, this leaves the labelled block after the current row's
					// first views have been added.
					if (slots == null) {
						break branches;
					}
					midView.setText(Html.fromHtml(slots[k] + "%"));
					layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
							ScreenConst.screenWidth * 275 / 320,
							LayoutUtil.scaleDelta(ScreenConst.screenWidth, 10, 320, rowY));
					listLayout.addView(midView, layoutParams);
					rowY = LayoutUtil.scaleDelta(ScreenConst.screenWidth, 36, 320, rowY);
				}

				// The reward button appears only for a self-owned kind-49 unit with a positive
				// rewardCount. It carries id 8848 and the shared clickListener.
				if (this.gameState.rewardCount > 0 && this.gameState.isSelfOwned())
				{
					StateListDrawable dr = new StateListDrawable();
					Drawable draw = getResources().getDrawable(2131165547);
					dr.addState(View.PRESSED_ENABLED_STATE_SET, draw);
					draw = getResources().getDrawable(2131165546);
					dr.addState(View.ENABLED_STATE_SET, draw);
					Button btn = new Button(context);
					btn.setBackgroundDrawable(dr);
					btn.setTextSize(14.0F);
					btn.setTextColor(0xFFFFFFA0);
					btn.setPadding(0, 0, 0, 0);
					btn.setGravity(Gravity.CENTER);
					btn.setText(2131625979);
					btn.setId(8848);
					btn.setOnClickListener(clickListener);
					layoutParams = new AbsoluteLayout.LayoutParams(
							ScreenConst.screenWidth * 100 / 320, ScreenConst.screenWidth * 35 / 320,
							LayoutUtil.scaleBase(ScreenConst.screenWidth, 50, 320, ScreenConst.screenWidth / 2),
							LayoutUtil.scaleBase(ScreenConst.screenWidth, 70, 320, ScreenConst.screenHeight));
					addView(btn, layoutParams);

					// Seven frames play for 6*200 + 500 = 1700 ms per pass.
					AnimationDrawable anima = new AnimationDrawable();
					anima.addFrame(MainActivity.resources.getDrawable(2131165539), 200);
					anima.addFrame(MainActivity.resources.getDrawable(2131165540), 200);
					anima.addFrame(MainActivity.resources.getDrawable(2131165541), 200);
					anima.addFrame(MainActivity.resources.getDrawable(2131165542), 200);
					anima.addFrame(MainActivity.resources.getDrawable(2131165543), 200);
					anima.addFrame(MainActivity.resources.getDrawable(2131165544), 200);
					anima.addFrame(MainActivity.resources.getDrawable(2131165545), 500);

					// Given the same rect as the button and added after it, so the animation is
					// drawn over the button.
					ImageView image = new ImageView(context);
					image.setBackground(anima);
					layoutParams = new AbsoluteLayout.LayoutParams(
							ScreenConst.screenWidth * 100 / 320, ScreenConst.screenWidth * 35 / 320,
							LayoutUtil.scaleBase(ScreenConst.screenWidth, 50, 320, ScreenConst.screenWidth / 2),
							LayoutUtil.scaleBase(ScreenConst.screenWidth, 70, 320, ScreenConst.screenHeight));
					addView(image, layoutParams);

					// The Timer runs TickTask on its own thread immediately and then every 2000
					// ms. It is kept in animTimer so that refresh can cancel it and stop that
					// thread.
					Timer t = new Timer();
					this.animTimer = t;
					TickTask task = new TickTask(anima, 2);
					t.schedule(task, 0L, 2000L);
				}
			} else if (this.kind == 592) {
				Paint g = this.textPaint;
				UnitStats unit = this.gameState;

				nameView = new TextView(context);
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
				String raceText = " <font color='#970100'> " + ResUtil.getRaceName(unit.race) + "</font>";
				nameView.setSingleLine();
				nameView.setText(Html.fromHtml(raceText));
				// 3*20 + 60 = 120 design units, the same row buildLayout uses for race and job.
				int headerY = this.ITEM_PADDING * 3 + this.ITEM_HEIGHT;
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
						ScreenConst.screenWidth * 180 / 320, ScreenConst.screenWidth * headerY / 320);
				addView(nameView, layoutParams);

				nameView = new TextView(context);
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
				// nameResIds is indexed by the unit's job, so the job value must lie within that
				// array.
				String jobText = " <font color='#970100'> " + ResUtil.getResString(ResUtil.nameResIds[unit.job]) + "</font>";
				nameView.setSingleLine();
				nameView.setText(Html.fromHtml(jobText));
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
						ScreenConst.screenWidth * 240 / 320, headerY * ScreenConst.screenWidth / 320);
				addView(nameView, layoutParams);

				// The kind-592 list title sits at 202 units and the scroll list starts at 226.
				LabelView item = new LabelView(context, 4, 0, 16777215);
				item.text = ResUtil.getResString(2131624093);
				item.setFontSize(ResUtil.textSizeLabel);
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
						ScreenConst.screenWidth * 15 / 320, ScreenConst.screenWidth * 202 / 320);
				addView(item, layoutParams);

				int listTop = ScreenConst.screenWidth * 226 / 320;
				ScrollView scrollView = ViewFactory.createScrollView(context, false, false);
				layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth,
						ScreenConst.screenHeight - listTop, 0, listTop);
				addView(scrollView, layoutParams);
				AbsoluteLayout listLayout = new AbsoluteLayout(context);
				scrollView.addView(listLayout);
				descriptions = ResUtil.getFormattedStrings(2130837504);

				int rowY = 0;
				for (int k = 0; k < BUTTON_NUM; k++)
				{
					ImageView rowBg = new ImageView(context);
					if (k % 2 == 0) {
						pendingImageRes = 2131167806;
					} else {
						pendingImageRes = 2131167807;
					}
					rowBg.setImageResource(pendingImageRes);
					layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 312 / 320,
							ScreenConst.screenWidth * 36 / 320, ScreenConst.screenWidth * 3 / 320, rowY);
					TextView tv = ViewFactory.addImageAndCreateTextView(listLayout, rowBg, layoutParams, context);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeSmall);
					tv.setTextColor(Color.rgb(57, 29, 17));
					String tempstr = "<u>" + buttonTexts[k] + "</u>";
					tv.setId(k);
					tv.setText(Html.fromHtml(tempstr));
					// Rows here have no percentage column, so the max/step text is the last view
					// of each row and is added directly.
					tv.setOnClickListener(new ItemActionListener(this, 1));
					layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 15 / 320,
							LayoutUtil.scaleDelta(ScreenConst.screenWidth, 10, 320, rowY));

					TextView midView = ViewFactory.addTextAndCreateTextView(listLayout, tv, layoutParams, context);
					midView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeSmall);
					midView.setTextColor(Color.rgb(57, 29, 17));
					String cc = "" + sources[k];
					g.setTextSize(ResUtil.textSizeMini);
					int lw = ScreenConst.getTextWidth(cc, g);
					int ll = LayoutUtil.scaleDelta(ScreenConst.screenWidth, 4, 320, lw);
					midView.setText(Html.fromHtml(" <font color='#970100'>" + cc + "</font>"));
					layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
							ViewFactory.scaleSubtract(ScreenConst.screenWidth, 120, 320, ll),
							LayoutUtil.scaleDelta(ScreenConst.screenWidth, 10, 320, rowY));

					midView = ViewFactory.addTextAndCreateTextView(listLayout, midView, layoutParams, context);
					midView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeValue);
					midView.setTextColor(Color.rgb(57, 29, 17));
					StringBuilder maxBuilder = new StringBuilder("(");
					LayoutUtil.appendRes(2131625928, " : ", maxBuilder);
					midView.setText(Html.fromHtml(maxBuilder.append(maxValues[k]).append(" ")
							.append(ResUtil.getResString(2131625228)).append(" ").append(stepValues[k]).append(")").toString()));
					layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
							ScreenConst.screenWidth * 120 / 320,
							LayoutUtil.scaleDelta(ScreenConst.screenWidth, 11, 320, rowY));
					listLayout.addView(midView, layoutParams);
					rowY = LayoutUtil.scaleDelta(ScreenConst.screenWidth, 36, 320, rowY);
				}
			}
		}

		// The sine table must be initialized before centerY and buildPath read it.
		ResUtil.initSinTable();
		this.radius = 54;
		this.centerX = 54;
		// The product is shifted right by 10, dividing it by 1024, which gives the centre height
		// in path units.
		this.centerY = ResUtil.sinTable[60] * 58 >> 10;
		buildPath();
		// PathShape scales the path from this 108 by 91 space to the drawable's bounds.
		// drawContent sets bounds of 108 by 91 design units, so the scale is 1:1 on a 320 px wide
		// screen and 1.5 on a 480 px one.
		PathShape shape = new PathShape(this.chartPath, 108.0F, 91.0F);
		this.borderDrawable = new ShapeDrawable(shape);
		// Stroke only, so the polygon is drawn as an outline over whatever the background shows.
		this.borderDrawable.getPaint().setStyle(Paint.Style.STROKE);
		this.borderDrawable.getPaint().setColor(Color.argb(185, 255, 255, 255));
		this.borderDrawable.getPaint().setStrokeWidth(2.0F);
	}

	@Override
	public final void prepare() {
	}

	/**
	 * Recycles the three decoded bitmaps, cancels the reward animation timer if one exists, clears
	 * self, and then reverts pending changes through commitChanges. From then on the bitmaps
	 * cannot be drawn.
	 */
	@Override
	public final void refresh()
	{
		this.badgeBitmap.recycle();
		this.frameBitmap.recycle();
		this.iconBitmap.recycle();
		if (this.animTimer != null) {
			this.animTimer.cancel();
			this.animTimer = null;
		}
		self = null;
		commitChanges();
	}

	/**
	 * Drops the row selection and closes the row's popup if one is open, before the saved points
	 * are applied (ItemActionListener, id 2107).
	 */
	public final void clearSelection() {
		this.selectedIndex = -1;
		if (this.popupView != null) {
			removeView(this.popupView);
			this.popupView = null;
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		View popup = this.popupView;
		// Only a down event with a popup open is examined; every other event goes straight to the
		// superclass.
		if (popup != null && action == MotionEvent.ACTION_DOWN) {
			int[] location = new int[] {0, 0};
			int[] ll = new int[] {0, 0};
			popup.getLocationOnScreen(location);
			ll[0] = this.popupView.getWidth();
			ll[1] = this.popupView.getHeight();

			float xx = event.getRawX();
			float yy = event.getRawY();
			// Edges count as inside, so a touch on the popup's border keeps it open.
			if (!(xx < location[0]) && !(xx > location[0] + ll[0])
					&& !(yy < location[1]) && !(yy > location[1] + ll[1])) {
				return super.onInterceptTouchEvent(event);
			}
			// a touch outside the popup closes it
			ViewGroup group = self;
			if (group != null && popupView != null) {
				group.removeView(popupView);
				popupView = null;
			}
		}
		// Every path returns the superclass result, so closing a popup does not consume the touch.
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Every vertical position is offset by MainActivity.topOffset, held in y, and horizontal
	 * positions are design units scaled by screenWidth/320.
	 */
	@Override
	public final void drawContent(Canvas g, Paint paint)
	{
		int y = MainActivity.topOffset;
		UnitStats e = this.gameState;
		// Kind 49 gets the taller background (48 to 228 units) and bars in mode 1 at x 210. Kinds
		// 29 and 592 get the alternate background (48 to 203) and bars in mode 2 at x 213. Any
		// other kind draws only the chart outline and figure.
		if (this.kind != 29 && this.kind != 592) {
			if (this.kind == 49) {
				if (backgroundBitmap != null)
				{
					g.drawBitmap(backgroundBitmap, null,
							new Rect(0, LayoutUtil.scaleDelta(ScreenConst.screenWidth, 48, 320, y), ScreenConst.screenWidth,
									LayoutUtil.scaleDelta(ScreenConst.screenWidth, 228, 320, y)),
							paint);
				}
				ScreenConst.drawValueBar(g, this.iconBitmap,
						e.getStat((byte) 11),
						e.getStat((byte) 80),
						ScreenConst.screenWidth * 210 / 320,
						LayoutUtil.scaleDelta(ScreenConst.screenWidth, 177, 320, y), 1);
				ScreenConst.drawValueBar(g, this.badgeBitmap,
						e.getStat((byte) 0),
						e.getStat((byte) 2),
						ScreenConst.screenWidth * 210 / 320,
						LayoutUtil.scaleDelta(ScreenConst.screenWidth, 192, 320, y), 1);
				// The third bar's y reuses the x expression, so it lands 210 units below the top
				// offset, under the rows at 177 and 192.
				int frameX = ScreenConst.screenWidth * 210 / 320;
				ScreenConst.drawValueBar(g, this.frameBitmap,
						e.getStat((byte) 1),
						e.getStat((byte) 3),
						frameX,
						frameX + y, 1);
			}
		} else {
			if (backgroundBitmapAlt != null)
			{
				g.drawBitmap(backgroundBitmapAlt, null,
						new Rect(0, LayoutUtil.scaleDelta(ScreenConst.screenWidth, 48, 320, y), ScreenConst.screenWidth,
								LayoutUtil.scaleDelta(ScreenConst.screenWidth, 203, 320, y)),
						paint);
			}
			ScreenConst.drawValueBar(g, this.iconBitmap,
					e.getStat((byte) 11),
					e.getStat((byte) 80),
					ScreenConst.screenWidth * 213 / 320,
					LayoutUtil.scaleDelta(ScreenConst.screenWidth, 180, 320, y),
					2);
			ScreenConst.drawValueBar(g, this.badgeBitmap,
					e.getStat((byte) 0),
					e.getStat((byte) 2),
					ScreenConst.screenWidth * 213 / 320,
					LayoutUtil.scaleDelta(ScreenConst.screenWidth, 152, 320, y),
					2);
			ScreenConst.drawValueBar(g, this.frameBitmap,
					e.getStat((byte) 1),
					e.getStat((byte) 3),
					ScreenConst.screenWidth * 213 / 320,
					LayoutUtil.scaleDelta(ScreenConst.screenWidth, 166, 320, y),
					2);
		}

		// A 108 by 91 design-unit box, matching the PathShape's standard size, so the chart keeps
		// its proportions at any screen width.
		int left = ScreenConst.screenWidth * 37 / 320;
		int top = LayoutUtil.scaleDelta(ScreenConst.screenWidth, 73, 320, y);
		int right = ScreenConst.screenWidth * 145 / 320;
		int bottom = LayoutUtil.scaleDelta(ScreenConst.screenWidth, 164, 320, y);
		this.borderDrawable.setBounds(left, top, right, bottom);
		this.borderDrawable.draw(g);

		// The figure, as the character ring draws it, when one could be built. Canvas.restore
		// throws when restores outnumber saves, so this relies on clipAt leaving one save on the
		// canvas.
		if (e.primaryModel == null) {
			return;
		}
		// The model is updated before it is drawn at the same point prepareCanvas received, so
		// each frame shows its current state.
		e.primaryModel.update();
		int effectX = ScreenConst.screenWidth * 91 / 320;
		int effectY = LayoutUtil.scaleDelta(ScreenConst.screenWidth, 148, 320, y);
		HDImage.prepareCanvas(g, effectX, effectY);
		e.primaryModel.draw(g, effectX, effectY, true);
		g.restore();
	}

	/**
	 * Builds three lines: effect text, remaining minutes, and a coloured note. Mode 1 uses status
	 * A, mode 2 status B or poison, and mode 3 GameState.player's extra status; any other mode
	 * returns an empty string.
	 */
	public final String buildStatusText(int mode)
	{
		StringBuffer buffer = new StringBuffer();
		UnitStats e = this.gameState;
		String statusText;
		long remainingMinutes;

		if (mode == 1)
		{
			statusText = ItemStat.formatEffect((byte) e.statusAType, e.statusAValue);
			// Minutes are truncated toward zero, so 90 s left shows 1 and an already-passed end
			// time gives a negative value that is clamped below.
			remainingMinutes = (e.statusAEnd - System.currentTimeMillis()) / 60000L;
		}
		else if (mode == 2)
		{
			int effectId = e.statusBType;
			// For effect 114 with active poison, the longer of the two remaining times is shown: 3
			// minutes of status and 7 of poison show 7.
			if (effectId == 114)
			{
				statusText = ItemStat.formatEffect((byte) effectId, e.statusBValue);
				remainingMinutes = (e.statusBEnd - System.currentTimeMillis()) / 60000L;
				if (e.poisonCount > 0)
				{
					long poisonMinutes = (e.poisonEnd - System.currentTimeMillis()) / 60000L;
					if (remainingMinutes <= poisonMinutes) {
						remainingMinutes = poisonMinutes;
					}
				}
			}
			else if (e.poisonCount > 0)
			{
				statusText = ItemStat.formatEffect((byte) 114, 0);
				remainingMinutes = (e.poisonEnd - System.currentTimeMillis()) / 60000L;
			}
			else
			{
				statusText = ItemStat.formatEffect((byte) effectId, e.statusBValue);
				remainingMinutes = (e.statusBEnd - System.currentTimeMillis()) / 60000L;
			}
		}
		else {
			if (mode != 3)
			{
				return "";
			}
			long now = System.currentTimeMillis();
			UnitStats localPlayer = GameState.player;
			// The cast applies to the millisecond difference, and one minute is added. 90,000 ms
			// left gives 1 + 1 = 2, and an end five minutes past gives -4, which is raised to 1,
			// so mode 3 never shows less than 1.
			int minutes = (int) (localPlayer.extraStatusEnd - now) / 1000 / 60 + 1;
			if ((minutes == 0) || (minutes < 0))
			{
				minutes = 1;
			}
			statusText = localPlayer.extraStatusText;
			remainingMinutes = minutes;
		}
		if (0L > remainingMinutes)
		{
			remainingMinutes = 0L;
		}

		// The middle line is the label, a full-width colon, the minute count and a unit string.
		return buffer.append(statusText).append("\n")
				.append(ResUtil.getResString(2131625594) + "\uff1a" + remainingMinutes + ResUtil.getResString(2131625610))
				.append("\n")
				.append(ResUtil.colorText(0xFF6600, ResUtil.getResString(2131624942)))
				.toString();
	}

	/**
	 * Adds the pending deltas of every row except index. With {2, 0, 1, 0, 0, 3} and index 5 it
	 * returns 3; an index outside 0..5 sums all six.
	 */
	public final int sumOthers(int index)
	{
		int sum = 0;
		for (int traversal = 0; traversal < 6; traversal++)
		{
			if (traversal != index) {
				sum += this.tmpDeltas[traversal];
			}
		}
		return sum;
	}

	/**
	 * Adds the kind-29 views: race and job, coins, status icons, six adjustable rows, and the
	 * save, reset, points and reward buttons. It fills progressBars, levelViews, valueViews,
	 * counterViews and coinsView for later updates.
	 */
	public final void buildLayout() {
		Context context = this.context;
		UnitStats e = this.gameState;

		TextView raceView = new TextView(context);
		raceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
		String raceText = " <font color='#970100'> " + ResUtil.getRaceName(e.race) + "</font>";
		raceView.setSingleLine();
		raceView.setText(Html.fromHtml(raceText));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 180 / 320,
				(this.ITEM_PADDING * 3 + this.ITEM_HEIGHT) * ScreenConst.screenWidth / 320);
		addView(raceView, layoutParams);

		TextView jobView = new TextView(context);
		jobView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
		String jobText = " <font color='#970100'> " + ResUtil.getResString(ResUtil.nameResIds[e.job]) + "</font>";
		jobView.setSingleLine();
		jobView.setText(Html.fromHtml(jobText));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 240 / 320,
				(this.ITEM_PADDING * 3 + this.ITEM_HEIGHT) * ScreenConst.screenWidth / 320);
		addView(jobView, layoutParams);

		// built but not shown
		TextView atkLabel = new TextView(context);
		atkLabel.setSingleLine();
		atkLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
		atkLabel.setText(Html.fromHtml(" <font color='#451C1D'>" + ResUtil.getResString(2131624595) + ":</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				ScreenConst.screenWidth * 10 / 320, ScreenConst.screenWidth * 180 / 320);

		TextView defLabel = new TextView(context);
		defLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
		defLabel.setSingleLine();
		defLabel.setText(Html.fromHtml(" <font color='#451C1D'>" + ResUtil.getResString(2131624635) + ":</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				ScreenConst.screenWidth * 90 / 320, ScreenConst.screenWidth * 180 / 320);

		TextView atkValue = new TextView(context);
		atkValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
		atkValue.setSingleLine();
		atkValue.setText(Html.fromHtml(" <font color='#970100'>" + e.getStatText((byte) 93) + "</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 197 / 320);

		TextView defValue = new TextView(context);
		defValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeBase);
		defValue.setSingleLine();
		defValue.setText(Html.fromHtml(" <font color='#970100'>" + e.getStatText((byte) 94) + "</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				ScreenConst.screenWidth * 100 / 320, ScreenConst.screenWidth * 197 / 320);

		LabelView tipLabel = new LabelView(context, 4, 0, 16777215);
		tipLabel.setFontSize(ResUtil.hintSize);
		String tipText = tipLabel.text = ResUtil.getResString(2131625771);
		Paint tipPaint = new Paint();
		tipPaint.setTextSize(ResUtil.textSizeLabel);
		ScreenConst.getTextWidth(tipText, tipPaint);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				ScreenConst.screenWidth * 10 / 320, ScreenConst.screenWidth * 202 / 320);
		addView(tipLabel, layoutParams);

		// Shows savedCount at x 45 units in layout mode 2 and at 100 otherwise.
		coinsView = new TextView(context);
		coinsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeSmall);
		coinsView.setTextColor(Color.WHITE);
		String str12 = "" + this.savedCount;
		coinsView.setText(Html.fromHtml(str12));
		int coinsX = GameState.layoutMode == 2 ? 45 : 100;
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				coinsX * ScreenConst.screenWidth / 320, ScreenConst.screenWidth * 199 / 320);
		addView(coinsView, layoutParams);

		// In this method, rowY counts design units (36 per row) and is scaled at each use, unlike
		// the pixel rowY of the kind-49 and kind-592 lists.
		int listTop = ScreenConst.screenWidth * LIST_TOP / 320;
		this.progressBars = new Counter[6];
		this.levelViews = new TextView[6];
		this.valueViews = new TextView[6];
		this.counterViews = new TextView[6];
		ScrollView scrollView = new ScrollView(context);
		scrollView.setId(2100);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * ScreenConst.screenWidth / 320,
				ScreenConst.screenHeight - listTop, 0, listTop);
		addView(scrollView, layoutParams);
		AbsoluteLayout listLayout = new AbsoluteLayout(context);
		listLayout.setId(2101);
		scrollView.addView(listLayout);

		ItemActionListener listener = this.clickListener;
		// A transparent tap area with id 2108 covers the status icons whenever any status or
		// poison is present.
		if (e.hasStatusA() || e.hasStatusB() || e.hasExtraStatusA || e.hasExtraStatusB || e.poisonCount > 0) {
			View statusArea = new ImageView(context);
			statusArea.setId(2108);
			statusArea.setOnClickListener(listener);
			layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.centerX * ScreenConst.screenWidth / 320,
					ScreenConst.screenHeight / 4, ScreenConst.screenWidth * 3 / 320, ScreenConst.screenWidth * 60 / 320);
			addView(statusArea, layoutParams);
		}
		if (e.hasStatusA()) {
			ImageView statusAIcon = new ImageView(context);
			statusAIcon.setImageResource(2131167807);
			statusAIcon.setImageResource(2131165580);
			layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 24 / 320,
					ScreenConst.screenWidth * 18 / 320, ScreenConst.screenWidth * 7 / 320, ScreenConst.screenWidth * 60 / 320);
			addView(statusAIcon, layoutParams);
		}
		// Effect 114, or any poison, uses the wider icon frame; other B statuses use the 34 by 15
		// unit one.
		if (e.hasStatusB() || e.poisonCount > 0) {
			ImageView statusBIcon = new ImageView(context);
			if (e.statusBType != 114 && e.poisonCount <= 0) {
				statusBIcon.setImageResource(2131165578);
				layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 34 / 320,
						ScreenConst.screenWidth * 15 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 80 / 320);
			} else {
				statusBIcon.setImageResource(2131165581);
				layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 24 / 320,
						ScreenConst.screenWidth * 18 / 320, ScreenConst.screenWidth * 7 / 320, ScreenConst.screenWidth * 80 / 320);
			}
			addView(statusBIcon, layoutParams);
		}
		// The icon follows GameState.player's flags, not this unit's. Its y is 125 units when A
		// and B are both present, 60 without A, and 85 with A only; these three cases cover every
		// combination.
		ImageView extraIcon = new ImageView(context);
		UnitStats localPlayer = GameState.player;
		if (localPlayer.hasExtraStatusA) {
			extraIcon.setImageResource(2131165579);
		} else if (localPlayer.hasExtraStatusB) {
			extraIcon.setImageResource(2131165582);
		}
		int extraSize = ScreenConst.screenWidth * 25 / 320;
		if (e.hasStatusA() && e.hasStatusB()) {
			layoutParams = new AbsoluteLayout.LayoutParams(extraSize, extraSize,
					ScreenConst.screenWidth * 7 / 320, ScreenConst.screenWidth * 125 / 320);
		} else if (!e.hasStatusA()) {
			layoutParams = new AbsoluteLayout.LayoutParams(extraSize, extraSize,
					ScreenConst.screenWidth * 7 / 320, ScreenConst.screenWidth * 60 / 320);
		} else if (e.hasStatusA() && !e.hasStatusB()) {
			layoutParams = new AbsoluteLayout.LayoutParams(extraSize, extraSize,
					ScreenConst.screenWidth * 7 / 320, ScreenConst.screenWidth * 85 / 320);
		}
		addView(extraIcon, layoutParams);
		if (e.poisonCount > 0) {
			new ImageView(context).setImageResource(2131165581);
			layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 24 / 320,
					ScreenConst.screenWidth * 18 / 320, ScreenConst.screenWidth * 7 / 320, ScreenConst.screenWidth * 180 / 320);
			TextView countView = new TextView(context);
			Paint countPaint = new Paint();
			countPaint.setTextSize(ResUtil.paintSizeTiny);
			countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeTiny);
			countView.setTextColor(-65536);
			countView.setText("" + e.poisonCount);
			int countWidth = ScreenConst.getTextWidth("" + e.poisonCount, countPaint);
			layoutParams = new AbsoluteLayout.LayoutParams(countWidth * ScreenConst.screenWidth / 320,
					ScreenConst.screenWidth * 14 / 320, ScreenConst.screenWidth * 31 / 320, ScreenConst.screenWidth * 180 / 320);
		}
		descriptions = ResUtil.getFormattedStrings(2130837504);
		if (GameState.isConnected()) {
			View helpButton = new ImageView(context);
			helpButton.setId(88);
			helpButton.setOnClickListener(new ActionClickListener7(7));
			layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 38 / 320,
					ScreenConst.screenWidth * 230 / 320, ScreenConst.screenWidth * 10 / 320, ScreenConst.screenWidth * 230 / 320);
			addView(helpButton, layoutParams);
		}

		int[] enabledState = View.ENABLED_STATE_SET;
		int rowY = 0;
		for (int row = 0; row < BUTTON_NUM; row++) {
			ImageView rowBg = new ImageView(context);
			if (row % 2 == 0) {
				pendingImageRes = 2131167806;
			} else {
				pendingImageRes = 2131167807;
			}
			rowBg.setImageResource(pendingImageRes);
			layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 312 / 320,
					ScreenConst.screenWidth * 36 / 320, ScreenConst.screenWidth * 3 / 320, ScreenConst.screenWidth * rowY / 320);
			TextView rowName = ViewFactory.addImageAndCreateTextView(listLayout, rowBg, layoutParams, context);
			rowName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeSmall);
			rowName.setTextColor(Color.rgb(57, 29, 17));
			rowName.setText(Html.fromHtml("<u>" + buttonTexts[row] + "</u>"));
			// Row n's caption, decrease and increase buttons get ids 1000+n, 1100+n and 1200+n, so
			// the row stays recoverable from the id under one shared listener; for example, row
			// 3's increase button is 1203.
			int tagId = row + 1000;
			rowName.setId(tagId);
			rowName.setTag(Integer.valueOf(tagId));
			rowName.setOnClickListener(listener);
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 15 / 320,
					LayoutUtil.scaleSum(rowY, 7, ScreenConst.screenWidth, 320));
			listLayout.addView(rowName, layoutParams);

			View decreaseButton = new TextDrawButton(context);
			StateListDrawable decreaseDrawable = new StateListDrawable();
			Drawable decreasePressed = getResources().getDrawable(2131165773);
			int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
			decreaseDrawable.addState(pressedState, decreasePressed);
			decreaseDrawable.addState(enabledState, getResources().getDrawable(2131165772));
			decreaseButton.setBackgroundDrawable(decreaseDrawable);
			decreaseButton.setId(row + 1100);
			decreaseButton.setOnClickListener(listener);
			// Both buttons are 22 units square, placed 10 units into the row, at x 66 and x 233.
			int buttonSize = ScreenConst.screenWidth * 22 / 320;
			int buttonRowY = rowY + 10;
			layoutParams = new AbsoluteLayout.LayoutParams(buttonSize, buttonSize,
					ScreenConst.screenWidth * 66 / 320, ScreenConst.screenWidth * buttonRowY / 320);
			listLayout.addView(decreaseButton, layoutParams);

			View increaseButton = new TextDrawButton(context);
			StateListDrawable increaseDrawable = new StateListDrawable();
			increaseDrawable.addState(pressedState, getResources().getDrawable(2131165272));
			increaseDrawable.addState(enabledState, getResources().getDrawable(2131165271));
			increaseButton.setBackgroundDrawable(increaseDrawable);
			increaseButton.setId(row + 1200);
			increaseButton.setOnClickListener(listener);
			layoutParams = new AbsoluteLayout.LayoutParams(buttonSize, buttonSize,
					ScreenConst.screenWidth * 233 / 320, ScreenConst.screenWidth * buttonRowY / 320);
			listLayout.addView(increaseButton, layoutParams);

			TextView baseLabel = new TextView(context);
			baseLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeTiny);
			baseLabel.setTextColor(Color.rgb(65, 53, 37));
			String baseText = ResUtil.getResString(2131625232);
			// textPaint keeps this size for the three widths measured in this row, so the base
			// label, base value, step label and step value line up left to right, each with a
			// 4-unit gap.
			textPaint.setTextSize(ResUtil.paintSizeTiny);
			int baseLabelWidth = ScreenConst.getTextWidth(baseText, textPaint);
			int afterBaseLabel = LayoutUtil.scaleDelta(ScreenConst.screenWidth, 4, 320, baseLabelWidth);
			baseLabel.setText(Html.fromHtml("<b>" + baseText + "</b>"));
			int textRowY = rowY + 2;
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
					ScreenConst.screenWidth * 112 / 320, ScreenConst.screenWidth * textRowY / 320);
			listLayout.addView(baseLabel, layoutParams);

			counterViews[row] = new TextView(context);
			counterViews[row].setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeTiny);
			counterViews[row].setTextColor(Color.rgb(65, 53, 37));
			String baseValueText = "" + baseValues[row];
			counterViews[row].setText(baseValueText);
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
					LayoutUtil.scaleDelta(ScreenConst.screenWidth, 112, 320, afterBaseLabel),
					ScreenConst.screenWidth * textRowY / 320);
			listLayout.addView(counterViews[row], layoutParams);
			int baseValueWidth = ScreenConst.getTextWidth(baseValueText, textPaint);
			int afterBaseValue = ScreenConst.screenWidth * 4 / 320 + baseValueWidth + afterBaseLabel;

			TextView stepLabel = new TextView(context);
			stepLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeTiny);
			stepLabel.setTextColor(Color.rgb(65, 53, 37));
			String stepText = ResUtil.getResString(2131625228);
			stepLabel.setText(Html.fromHtml("<b>" + stepText + "</b>"));
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
					LayoutUtil.scaleDelta(ScreenConst.screenWidth, 112, 320, afterBaseValue),
					ScreenConst.screenWidth * textRowY / 320);
			listLayout.addView(stepLabel, layoutParams);
			int stepLabelWidth = ScreenConst.getTextWidth(stepText, textPaint);
			int afterStepLabel = ScreenConst.screenWidth * 4 / 320 + stepLabelWidth + afterBaseValue;

			this.levelViews[row] = new TextView(context);
			this.levelViews[row].setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeTiny);
			this.levelViews[row].setTextColor(Color.rgb(65, 53, 37));
			String stepValueText = "" + stepValues[row];
			this.levelViews[row].setText(stepValueText);
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
					LayoutUtil.scaleDelta(ScreenConst.screenWidth, 112, 320, afterStepLabel),
					ScreenConst.screenWidth * textRowY / 320);
			listLayout.addView(this.levelViews[row], layoutParams);

			this.valueViews[row] = new TextView(context);
			this.valueViews[row].setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeSmall);
			this.valueViews[row].setTextColor(Color.rgb(65, 53, 37));
			String valueText = "" + sources[row];
			this.valueViews[row].setText(Html.fromHtml(valueText));
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 275 / 320,
					LayoutUtil.scaleSum(rowY, 8, ScreenConst.screenWidth, 320));
			listLayout.addView(this.valueViews[row], layoutParams);

			// Zero totals or bases become 1 before being handed to the bar; negative values pass
			// through unchanged.
			int total = this.savedCount;
			int base = baseValues[row];
			if (total == 0) {
				total = 1;
			}
			if (base == 0) {
				base = 1;
			}
			Counter bar = new Counter(context);
			bar.backgroundImage = null;
			bar.progressImage = null;
			bar.thumbImage = null;
			bar.thumbPressedImage = null;
			// The bar runs 0 to 100 and starts at 50, midway. Its id is the row index, and its
			// listener is built with argument 2.
			bar.scale = 100.0F;
			bar.stepSize = 1;
			bar.maxPoints = total;
			bar.baseValue = base;
			bar.fraction = 0.0F;
			bar.setMax(100);
			bar.setProgress(50);
			bar.setPadding(10, 0, 10, 0);
			this.progressBars[row] = bar;
			this.progressBars[row].setId(row);
			this.progressBars[row].setBackgroundImage(getResources().getDrawable(2131168606));
			Counter current = this.progressBars[row];
			current.setProgressImage(current.progressImage = getResources().getDrawable(2131168609));
			this.progressBars[row].thumbImage = getResources().getDrawable(2131168608);
			this.progressBars[row].thumbPressedImage = getResources().getDrawable(2131168607);
			this.progressBars[row].setOnSeekBarChangeListener(new BarChangeListener(this, 2));
			layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 130 / 320,
					ScreenConst.screenWidth * 22 / 320, ScreenConst.screenWidth * 95 / 320,
					LayoutUtil.scaleSum(rowY, 17, ScreenConst.screenWidth, 320));
			listLayout.addView(this.progressBars[row], layoutParams);
			// Advances one 36-unit row, so after six rows rowY is 216.
			rowY += 36;
		}

		ImageView listEdge = LayoutUtil.createImageView(context, 2131165388);
		// 216 + 228 = 444 units: the list's bottom edge, where the edge strip goes and from which
		// the buttons are positioned.
		int listBottom = rowY + LIST_TOP;
		layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth, ScreenConst.screenWidth * 21 / 320,
				0, listBottom * ScreenConst.screenWidth / 320);
		addView(listEdge, layoutParams);

		View panelBg = new ImageView(context);
		panelBg.setBackgroundResource(2131165387);
		// 216 + 249 = 465 units, where the panel background starts; its height reaches the screen
		// bottom less topOffset.
		rowY += 249;
		int panelHeight = LayoutUtil.scaleBase(rowY, ScreenConst.screenWidth, 320, ScreenConst.screenHeight)
				- MainActivity.topOffset;
		layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth, panelHeight,
				0, rowY * ScreenConst.screenWidth / 320);
		addView(panelBg, layoutParams);

		View bottomBar = new ImageView(context);
		bottomBar.setBackgroundResource(2131165386);
		layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth, ScreenConst.screenWidth * 19 / 320, 0,
				LayoutUtil.scaleBase(ScreenConst.screenWidth, 19, 320, ScreenConst.screenHeight) - MainActivity.topOffset);
		addView(bottomBar, layoutParams);

		// buttons sit centred in the space below the list
		int buttonY = (LayoutUtil.scaleBase(listBottom, ScreenConst.screenWidth, 320, ScreenConst.screenHeight)
				- ScreenConst.screenWidth * 32 / 320) / 2 + ScreenConst.screenWidth * listBottom / 320;

		View saveView = new TextDrawButton(context);
		StateListDrawable dr1 = new StateListDrawable();
		// The save button's resting image depends on whether savedCount was zero at build time. It
		// and its label are added only while GameState.activePanel is set.
		if (this.savedCount == 0) {
			dr1.addState(enabledState, getResources().getDrawable(2131165613));
		} else {
			dr1.addState(enabledState, getResources().getDrawable(2131165608));
		}
		Drawable draw1 = getResources().getDrawable(2131165609);
		int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
		dr1.addState(pressedState, draw1);
		saveView.setBackgroundDrawable(dr1);
		saveView.setId(2107);
		saveView.setOnClickListener(listener);
		layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 90 / 320, ScreenConst.screenWidth * 32 / 320,
				LayoutUtil.scaleBase(ScreenConst.screenWidth, 45, 320, ScreenConst.centerX), buttonY);
		if (GameState.activePanel != null) {
			addView(saveView, layoutParams);
		}

		LabelView saveLabel = new LabelView(context, 4, 0, 16777215);
		saveLabel.text = ResUtil.getResString(2131625229);
		saveLabel.setFontSize(ResUtil.textSizeButton);
		String ll = ResUtil.getResString(2131624181);
		Paint g3 = new Paint();
		g3.setTextSize(ResUtil.textSizeButton);
		int nameLw = ScreenConst.getTextWidth(ll, g3);
		int nameLh = ScreenConst.getTextHeight(ll, g3);
		saveLabel.text = ll;
		// The label is centred on centerX by its measured width: 60 px of text starts at centerX -
		// 30.
		int halfWidth = nameLw / 2;
		int scaleH = LayoutUtil.centerOffset(ScreenConst.screenWidth, 32, 320, nameLh, 2);
		int saveLabelX = ScreenConst.centerX - halfWidth;
		int saveLabelY = scaleH + buttonY;
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, saveLabelX, saveLabelY);
		if (GameState.activePanel != null) {
			addView(saveLabel, layoutParams);
		}

		View resetView = new TextDrawButton(context);
		StateListDrawable dr11 = new StateListDrawable();
		dr11.addState(pressedState, getResources().getDrawable(2131165609));
		dr11.addState(enabledState, getResources().getDrawable(2131165608));
		resetView.setBackgroundDrawable(dr11);
		// The reset button, id 2106, sits at screenWidth/17 with its label 26 units further right
		// and its icon at the button's left edge.
		resetView.setId(2106);
		resetView.setOnClickListener(listener);
		layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 90 / 320, ScreenConst.screenWidth * 32 / 320,
				ScreenConst.screenWidth / 17, buttonY);
		addView(resetView, layoutParams);

		LabelView resetLabel = new LabelView(context, 4, 0, 16777215);
		resetLabel.text = ResUtil.getResString(2131625229);
		resetLabel.setFontSize(ResUtil.textSizeButton);
		String ll1 = ResUtil.getResString(2131625229);
		Paint g2 = new Paint();
		g2.setTextSize(ResUtil.textSizeTitle);
		ScreenConst.getTextWidth(ll1, g2);
		int resetLh = ScreenConst.getTextHeight(ll1, g2);
		resetLabel.text = ll1;
		int resetOffset = LayoutUtil.centerOffset(ScreenConst.screenWidth, 32, 320, resetLh, 2);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				LayoutUtil.scaleDelta(ScreenConst.screenWidth, 26, 320, ScreenConst.screenWidth / 17),
				buttonY + resetOffset);
		addView(resetLabel, layoutParams);

		View resetIcon = new ImageView(context);
		resetIcon.setBackgroundResource(2131167465);
		int resetIconSize = ScreenConst.screenWidth * 26 / 320;
		layoutParams = new AbsoluteLayout.LayoutParams(resetIconSize, resetIconSize,
				ScreenConst.screenWidth / 17, resetOffset / 2 + buttonY);
		addView(resetIcon, layoutParams);

		View pointsView = new TextDrawButton(context);
		StateListDrawable pointsDrawable = new StateListDrawable();
		if (this.savedCount == 0) {
			pointsDrawable.addState(enabledState, getResources().getDrawable(2131165613));
		} else {
			pointsDrawable.addState(enabledState, getResources().getDrawable(2131165608));
		}
		pointsDrawable.addState(pressedState, getResources().getDrawable(2131165609));
		pointsView.setBackgroundDrawable(pointsDrawable);
		// The points button, id 2104, uses the same savedCount-dependent resting image as the save
		// button and sits at ten-fifteenths of the screen width.
		pointsView.setId(2104);
		pointsView.setOnClickListener(listener);
		layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 90 / 320, ScreenConst.screenWidth * 32 / 320,
				ScreenConst.screenWidth * 10 / 15, buttonY);
		addView(pointsView, layoutParams);

		LabelView pointsLabel = new LabelView(context, 4, 0, 16777215);
		pointsLabel.setFontSize(ResUtil.textSizeButton);
		String pointsText = ResUtil.getResString(2131625231);
		Paint pointsPaint = new Paint();
		pointsPaint.setTextSize(ResUtil.textSizeTitle);
		ScreenConst.getTextWidth(pointsText, pointsPaint);
		int pointsLh = ScreenConst.getTextHeight(pointsText, pointsPaint);
		pointsLabel.text = pointsText;
		int pointsOffset = LayoutUtil.centerOffset(ScreenConst.screenWidth, 32, 320, pointsLh, 2);
		int pointsLabelY = pointsOffset + buttonY;
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				LayoutUtil.scaleDelta(ScreenConst.screenWidth, 26, 320, ScreenConst.screenWidth * 10 / 15), pointsLabelY);
		addView(pointsLabel, layoutParams);

		View pointsIcon = new ImageView(context);
		pointsIcon.setBackgroundResource(2131168026);
		layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 21 / 320, ScreenConst.screenWidth * 18 / 320,
				ScreenConst.screenWidth * 10 / 15, pointsLabelY);
		addView(pointsIcon, layoutParams);

		View rewardView = new TextDrawButton(context);
		StateListDrawable rewardDrawable = new StateListDrawable();
		rewardDrawable.addState(pressedState, getResources().getDrawable(2131165609));
		rewardDrawable.addState(enabledState, getResources().getDrawable(2131165608));
		rewardView.setBackgroundDrawable(rewardDrawable);
		rewardView.setId(2106);
		// The later setId wins, so this button's id is 2109, separate from the reset button's
		// 2106.
		rewardView.setId(2109);
		rewardView.setOnClickListener(listener);
		layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 90 / 320, ScreenConst.screenWidth * 32 / 320,
				LayoutUtil.scaleBase(ScreenConst.screenWidth, 45, 320, ScreenConst.centerX),
				LayoutUtil.scaleDelta(ScreenConst.screenWidth, 50, 320, buttonY));
		addView(rewardView, layoutParams);

		LabelView rewardLabel = new LabelView(context, 4, 0, 16777215);
		rewardLabel.text = ResUtil.getResString(2131626439);
		rewardLabel.setFontSize(ResUtil.textSizeButton);
		String rewardText = ResUtil.getResString(2131626439);
		Paint rewardPaint = new Paint();
		g3.setTextSize(ResUtil.textSizeButton);
		ScreenConst.getTextWidth(rewardText, rewardPaint);
		ScreenConst.getTextHeight(rewardText, rewardPaint);
		rewardLabel.text = rewardText;
		// The x position reuses halfWidth measured from the save label's text, and layout mode 2
		// shifts it 15 units right; the label sits 50 units below the save label.
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - halfWidth,
				LayoutUtil.scaleDelta(ScreenConst.screenWidth, 50, 320, saveLabelY));
		if (GameState.layoutMode == 2) {
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
					LayoutUtil.scaleDelta(ScreenConst.screenWidth, 15, 320, ScreenConst.centerX - halfWidth),
					LayoutUtil.scaleDelta(ScreenConst.screenWidth, 50, 320, saveLabelY));
		}
		addView(rewardLabel, layoutParams);
	}

	/**
	 * Returns true only when tmpDeltas exists, every row's delta is zero, and savedCount equals
	 * originCount, which is the state commitChanges leaves behind.
	 */
	public final boolean isComplete() {
		if (this.tmpDeltas == null) {
			return false;
		}
		for (int i = 0; i < this.tmpDeltas.length; i++) {
			if (0 != this.tmpDeltas[i]) {
				return false;
			}
		}
		if (this.savedCount != this.originCount) {
			return false;
		}
		return true;
	}

	/**
	 * Rebuilds chartPath as a closed hexagon from sources. It must run after sources, radius and
	 * both centre coordinates are set, and again whenever sources changes if the chart is to
	 * follow.
	 */
	public final void buildPath()
	{
		Path chartPath = this.chartPath;
		chartPath.reset();
		int i = 0;
		final int[] currentValues = this.sources;
		// Finds the largest of the six values so that value reaches the full radius.
		int maxValue = currentValues[0];
		while (i < BUTTON_NUM)
		{
			if (maxValue < currentValues[i])
				maxValue = currentValues[i];
			i++;
		}
		// An all-zero row set would divide by zero; with 1 instead, every corner collapses to the
		// centre.
		if (maxValue == 0)
		{
			maxValue = 1;
		}
		// hexagon corners at 30 + 60*j degrees, scaled by each value
		int j = 0;
		while (j < 6) {
			// Integer scaling to the radius: value 10 with maximum 30 gives 10*54/30 = 18, and the
			// maximum itself gives 54.
			final int level = currentValues[j] * this.radius / maxValue;
			final int angle = j * 60 + 30;
			vertexCoords[j][0] = this.centerX - (ResUtil.sinTable[angle % 360] * level >> 10);
			vertexCoords[j][1] = this.centerY - (ResUtil.sinTable[(angle + ResUtil.cosOffset) % 360] * level >> 10);
			j++;
		}
		// Corners are joined in row order 0 to 5 and the figure is closed back to corner 0.
		chartPath.moveTo(vertexCoords[0][0], vertexCoords[0][1]);

		chartPath.lineTo(vertexCoords[1][0], vertexCoords[1][1]);
		chartPath.lineTo(vertexCoords[2][0], vertexCoords[2][1]);
		chartPath.lineTo(vertexCoords[3][0], vertexCoords[3][1]);
		chartPath.lineTo(vertexCoords[4][0], vertexCoords[4][1]);
		chartPath.lineTo(vertexCoords[5][0], vertexCoords[5][1]);
		chartPath.close();
	}

	/*
	 * Reverts the pending point changes on the unit.
	 */
	public final void commitChanges()
	{
		int i = 0;
		while (i < this.tmpDeltas.length)
		{
			// Each row's delta is applied negated to the stat getCodeAt gives for that row, then
			// cleared, so calling this twice changes nothing the second time.
			this.gameState.applyOpcode(getCodeAt(i), -this.tmpDeltas[i]);
			this.tmpDeltas[i] = 0;
			i++;
		}
		// The stat-79 change is undone the same way. With originCount 13 and savedCount 10, it
		// applies +3 and skips the pair step; with savedCount 15, it applies -2 and passes
		// defaultPair with its second element multiplied by 2.
		final int savedValue = savedCount - originCount;
		gameState.applyOpcode((byte) 79, -savedValue);
		if (savedValue > 0)
		{
			int[] savedDelta = new int[2];

			savedDelta[0] = ResUtil.defaultPair[0];
			savedDelta[1] = ResUtil.defaultPair[1] * savedValue;
			gameState.applyPair(savedDelta, false);
		}
		// With deltas cleared and the counts equal again, isComplete now returns true.
		savedCount = originCount;
	}
}
