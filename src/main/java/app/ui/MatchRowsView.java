/*
 * Builds a scrollable screen of matches from a Vector of parallel arrays: a centered title, a
 * button with pressed and normal images, and a scroll view holding one tappable row per entry. All
 * work happens in the constructor. Rows are placed absolutely, with sizes scaled from a 320-unit
 * design to ScreenMetrics.screenWidth. Each row button reports clicks through a ModeClickListener4
 * in mode 1, and the top button uses mode 0.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.game.GameStateHelper;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;

import java.util.Vector;

public final class MatchRowsView extends RegionLayout {

	public int rowCount;

	public int values[], counts[];
	public String names[], subtitles[];

	public LabelView titleBar = null;

	public ImageView actionButton = null;
	public ScrollView scrollView = null;
	public AbsoluteLayout contentLayout = null;

	public ImageView rowButtons[] = null;

	/**
	 * After construction this holds the last row label created.
	 */
	public TextView rowLabel = null;

	public int selectedRow = 0;

	/**
	 * Elements 1 to 4 of vector must be int[], String[], int[] and String[]. names and subtitles
	 * need at least counts.length entries, or the row loop throws. With fewer than five elements,
	 * the view keeps only what the superclass built.
	 */
	public MatchRowsView(Context context, Vector vector, String titleText, String footerText) {
		super(context, (short) 518);
		if (vector.size() < 5) {
			return;
		}
		values = (int[]) vector.elementAt(1);
		names = (String[]) vector.elementAt(2);
		counts = (int[]) vector.elementAt(3);
		subtitles = (String[]) vector.elementAt(4);
		rowCount = counts.length;
		ScreenMetrics.addFrameViews(context, this, true, true);
		int y = MainActivity.topOffset;
		Paint paint = new Paint();
		// The title width is measured first so that x = centerX - width/2 centers the label.
		int titleWidth = LayoutUtil.measureTextWidth(paint, GameStateHelper.titleTextSize, R.string.string_the_matches_of_week, paint);
		titleBar = new LabelView(context, 4, 0, 0xffffff);
		titleBar.text = GameStateHelper.getResString(R.string.string_the_matches_of_week);
		titleBar.setFontSize(GameStateHelper.titleTextSize);
		addView(titleBar, new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.centerX - titleWidth / 2, LayoutUtil.scaleOffset(ScreenMetrics.screenWidth, 13, 320, y))); // R:2131625559
		actionButton = new ImageView(context);
		StateListDrawable stateListDrawable = new StateListDrawable();
		Drawable drawable = getResources().getDrawable(R.drawable.match_pressed);
		// The pressed state is added before the plain enabled state because StateListDrawable uses
		// the first entry that matches. In the reverse order, a pressed button would still show
		// the normal image. Both state sets are reused for every row.
		int[] state = View.PRESSED_ENABLED_STATE_SET;
		stateListDrawable.addState(state, drawable);
		Drawable drawable2 = getResources().getDrawable(R.drawable.match_normal);
		int[] state2 = View.ENABLED_STATE_SET;
		stateListDrawable.addState(state2, drawable2);
		actionButton.setBackgroundDrawable(stateListDrawable);
		ModeClickListener4 modeClickListener4 = new ModeClickListener4(this, 0);
		actionButton.setOnClickListener(modeClickListener4);
		addView(actionButton, new AbsoluteLayout.LayoutParams(-2, -2, 0, LayoutUtil.scaleOffset(ScreenMetrics.screenWidth, 3, 320, y)));

		y = MainActivity.topOffset;

		contentLayout = new AbsoluteLayout(context);
		TextView titleView = new TextView(context);
		titleView.setTextColor(ScreenMetrics.toArgb32(0x472e12));
		titleView.setTextSize(0, GameStateHelper.headerTextSize);
		titleView.setText(titleText);
		// Spacing follows screenWidth * n / 320, so on a 640-pixel-wide screen this 5-unit offset
		// is 10 pixels.
		int titleOffset = ScreenMetrics.screenWidth * 5 / 320;
		contentLayout.addView(titleView, new AbsoluteLayout.LayoutParams(-2, -2, titleOffset, titleOffset));

		// Rows start 35 design units down, or 65 when a footer line takes the slot at 35.
		int headerHeight = 35;
		if (footerText != null) {
			TextView textView = new TextView(context);
			textView.setTextColor(ScreenMetrics.toArgb32(0x472e12));
			textView.setTextSize(0, GameStateHelper.headerTextSize);
			textView.setText(footerText);
			contentLayout.addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.screenWidth * 5 / 320, ScreenMetrics.screenWidth * headerHeight / 320));
			headerHeight = 65;
		}

		rowButtons = new ImageView[rowCount];

		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {

			rowButtons[rowIndex] = new ImageView(context);
			// The view id is the row index. All rows share listener mode 1, so the id is what
			// tells one row's click from another.
			rowButtons[rowIndex].setId(rowIndex);

			StateListDrawable rowDrawable = new StateListDrawable();
			// Even and odd rows alternate their normal backgrounds but share one pressed image.
			if (rowIndex % 2 == 0) {
				Drawable background = getResources().getDrawable(R.drawable.match_social_pressed);
				rowDrawable.addState(state, background);
				background = getResources().getDrawable(R.drawable.match_sociaL_normal);
				rowDrawable.addState(state2, background);
			} else {
				Drawable background = getResources().getDrawable(R.drawable.match_social_pressed);
				rowDrawable.addState(state, background);
				background = getResources().getDrawable(R.drawable.match_social_alt_normal);
				rowDrawable.addState(state2, background);
			}
			rowButtons[rowIndex].setBackgroundDrawable(rowDrawable);

			ModeClickListener4 rowClickListener = new ModeClickListener4(this, 1);
			rowButtons[rowIndex].setOnClickListener(rowClickListener);

			// Each row fills the width and is screenWidth*30/320 tall, which is 60 pixels on a
			// 640-pixel screen. rowIndex * 30 keeps the vertical step equal to that height in
			// design units.
			AbsoluteLayout.LayoutParams rowParams = new AbsoluteLayout.LayoutParams(-1, ScreenMetrics.screenWidth * 30 / 320, 0, LayoutUtil.scaleOffset(rowIndex * 30, ScreenMetrics.screenWidth, 320, ScreenMetrics.screenWidth * headerHeight / 320));

			// Each helper call receives the label returned before it and returns the next one. The
			// row's texts sit at x values of 5, 120 and 200 design units over the button.
			rowLabel = ViewFactory.addImageAndCreateTextView(contentLayout, rowButtons[rowIndex], rowParams, context);
			rowLabel.setText(names[rowIndex]);
			rowLabel.setTextSize(0, GameStateHelper.rowTextSize);
			rowLabel.setTextColor(ScreenMetrics.toArgb32(0x472e12));

			AbsoluteLayout.LayoutParams textParams = new AbsoluteLayout.LayoutParams(-2, ScreenMetrics.screenWidth * 25 / 320, ScreenMetrics.screenWidth * 5 / 320, LayoutUtil.scaleOffset(rowIndex * 30, ScreenMetrics.screenWidth, 320, ScreenMetrics.screenWidth * headerHeight / 320));
			rowLabel = ViewFactory.addTextAndCreateTextView(contentLayout, rowLabel, textParams, context);
			rowLabel.setText("对阵");
			rowLabel.setTextSize(0, GameStateHelper.rowTextSize);
			rowLabel.setTextColor(ScreenMetrics.toArgb32(0x472e12));

			textParams = new AbsoluteLayout.LayoutParams(-2, ScreenMetrics.screenWidth * 25 / 320, ScreenMetrics.screenWidth * 120 / 320, LayoutUtil.scaleOffset(rowIndex * 30, ScreenMetrics.screenWidth, 320, ScreenMetrics.screenWidth * headerHeight / 320));
			rowLabel = ViewFactory.addTextAndCreateTextView(contentLayout, rowLabel, textParams, context);
			rowLabel.setText(subtitles[rowIndex]);
			rowLabel.setTextSize(0, GameStateHelper.rowTextSize);
			rowLabel.setTextColor(ScreenMetrics.toArgb32(0x472e12));

			textParams = new AbsoluteLayout.LayoutParams(-2, ScreenMetrics.screenWidth * 25 / 320, ScreenMetrics.screenWidth * 200 / 320, LayoutUtil.scaleOffset(rowIndex * 30, ScreenMetrics.screenWidth, 320, ScreenMetrics.screenWidth * headerHeight / 320));
			contentLayout.addView(rowLabel, textParams);

		}

		// The content layout goes inside a ScrollView so that rows beyond the visible area can be
		// scrolled into view.
		scrollView = new ScrollView(context);
		scrollView.addView(contentLayout);

		// On a 320-pixel-wide screen the scroll area is 304 pixels wide with an 8-pixel left
		// margin, which leaves 8 pixels on the right.
		AbsoluteLayout.LayoutParams scrollParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth * 304 / 320, ScreenMetrics.screenWidth * 423 / 320, ScreenMetrics.screenWidth * 8 / 320, LayoutUtil.scaleOffset(ScreenMetrics.screenWidth, 47, 320, y));
		addView(scrollView, scrollParams);
	}

	/**
	 * This is left empty, as are prepare and drawContent, because every element is a child view
	 * built once in the constructor.
	 */
	@Override
	public final void refresh() {

	}

	@Override
	public final void prepare() {
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}
}
