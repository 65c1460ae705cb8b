/*
 * Builds a screen laid out with absolute pixel positions: a scrollable detail text area at the
 * top, a title, a top-left button, a second titled section with three column headers, and a list
 * of entries underneath. Every size and position is scaled from a 320-unit design width, and
 * vertical positions are also shifted by the top frame height. The list shows the entries
 * collection through an adapter. setInfoText fills the detail area from the current info record
 * and does nothing until both info and infoText are set. The prepare, refresh and drawContent
 * overrides are empty, so all content lives in child views.
 */
package app.ui;

import android.content.Context;
import android.graphics.Paint;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.ListScrollListener;

import app.game.GameStateHelper;
import app.game.RecordInfo;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

import app.util.StringUtil;

import java.util.ArrayList;

public final class InfoView extends RegionLayout {

	/**
	 * This same instance is handed to the adapter in the constructor, and being final that
	 * reference cannot be swapped out later.
	 */
	public final ArrayList entries = new ArrayList();

	public ItemListAdapter adapter = null;

	public ListView listView = null;

	public int position = 0;

	public final Context context;

	public TextView infoText = null;

	/**
	 * setInfoText reads this record; while it is null, setInfoText returns without touching the
	 * text.
	 */
	public RecordInfo info = null;

	public InfoView(final Context context) {
		super(context, (short) 78);
		this.context = context;

		final int targetHeight;
		{
			// targetHeight is read from MainActivity.topOffset only after the frame views are
			// added, and every scaleY call below uses it as the vertical offset.
			ScreenMetrics.addFrameViews(context, this, true, true);
			targetHeight = MainActivity.topOffset;
		}

		final Paint tempPaint = new Paint();

		// Info window (top detailed-info area)
		final ScrollView infoScrollView = ViewFactory.createScrollView(context, false, false);
		{
			// Multiplying before dividing keeps integer precision: on a 640-px-wide screen this
			// gives width 640*310/320 = 620, height 240 and x = 8.
			final AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth * 310 / 320,
					ScreenMetrics.screenWidth * 120 / 320,
					ScreenMetrics.screenWidth * 4 / 320,
					LayoutUtil.scaleY(ScreenMetrics.screenWidth, 48, 320, targetHeight));
			this.addView(infoScrollView, lp);
		}
		{
			infoText = new TextView(context);
			infoText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
					GameStateHelper.textSizeSmall);
			infoText.setTextColor(0xff000000);
			// The padding is 3/320 of the screen width, for example 6 px on a 640-px screen, and
			// it is applied on all four sides.
			final int padding = ScreenMetrics.screenWidth * 3 / 320;
			infoText.setPadding(padding, padding, padding, padding);
			infoText.setText("");
			infoScrollView.addView(infoText);
		}

		// Info title
		tempPaint.setTextSize(GameStateHelper.textSizeMedium);
		final String infoTextRes = GameStateHelper.getResString(com.perception.soc.hk.R.string.COUNTRY_WAR_LIST);
		// The title is measured with the medium text size so that x = centerX - width/2 centres
		// it; a 100-px title on a screen with centerX 320 starts at x = 270.
		final int infoTextWidth = ScreenMetrics.getTextWidth(infoTextRes, tempPaint);

		final LabelView infoTextView = new LabelView(context, 4, 0, 0xffffff);
		infoTextView.text = infoTextRes;
		infoTextView.setFontSize(GameStateHelper.textSizeMedium);
		this.addView(infoTextView, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ScreenMetrics.centerX - infoTextWidth / 2,
				LayoutUtil.scaleY(ScreenMetrics.screenWidth, 13, 320, targetHeight)));

		// Top-left button
		final ImageView filterBtn = new ImageView(context);
		{
			// StateListDrawable uses the first state set that matches. The pressed drawable is
			// added before the plain enabled one because a pressed view also matches the enabled
			// set and would otherwise never show as pressed.
			final android.graphics.drawable.StateListDrawable sd = new android.graphics.drawable.StateListDrawable();
			final android.graphics.drawable.Drawable pressedDrawable = getResources().getDrawable(2131165621);
			sd.addState(AbsoluteLayout.PRESSED_ENABLED_STATE_SET, pressedDrawable);
			final android.graphics.drawable.Drawable normalDrawable = getResources().getDrawable(2131165620);
			sd.addState(AbsoluteLayout.ENABLED_STATE_SET, normalDrawable);
			filterBtn.setBackgroundDrawable(sd);

			filterBtn.setOnClickListener(new PayClickListener(this, 1));

			this.addView(filterBtn, new AbsoluteLayout.LayoutParams(
					ScreenMetrics.screenWidth * 44 / 320,
					ScreenMetrics.screenWidth * 44 / 320,
					ScreenMetrics.screenWidth * 0 / 320,
					LayoutUtil.scaleY(ScreenMetrics.screenWidth, 3, 320, targetHeight)));
		}


		// Separator image
		final ImageView separatorImg = new ImageView(context);
		separatorImg.setBackgroundResource(2131165451);
		this.addView(separatorImg, new AbsoluteLayout.LayoutParams(
				ScreenMetrics.screenWidth * 310 / 320,
				ScreenMetrics.screenWidth * 28 / 320,
				ScreenMetrics.screenWidth * 5 / 320,
				LayoutUtil.scaleY(ScreenMetrics.screenWidth, 170, 320, targetHeight)));

		tempPaint.setTextSize(GameStateHelper.textSizeMedium);
		final String listTitleRes = GameStateHelper.getResString(2131627024);
		// This width is measured with the medium text size and sets the horizontal centring of the
		// list title below.
		final int listTitleWidth = ScreenMetrics.getTextWidth(listTitleRes, tempPaint);

		final LabelView listTitleView = new LabelView(context, 2, 0, 0xffffff);
		listTitleView.text = listTitleRes;
		listTitleView.setFontSize(GameStateHelper.textSizeLarge);
		this.addView(listTitleView, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ScreenMetrics.centerX - listTitleWidth / 2,
				LayoutUtil.scaleY(ScreenMetrics.screenWidth, 173, 320, targetHeight)));

		// Column headers
		final TextView titleHeaderText = new TextView(context);
		// The three column headers share y = 200 design units and sit at x = 15, 142 and 270.
		ViewFactory.setTextWithColor(2131626692, titleHeaderText, 0xff000000);
		titleHeaderText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				GameStateHelper.textSizeSmall);
		this.addView(titleHeaderText, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ScreenMetrics.screenWidth * 15 / 320,
				LayoutUtil.scaleY(ScreenMetrics.screenWidth, 200, 320, targetHeight)));

		final TextView gradeHeaderText = new TextView(context);
		ViewFactory.setTextWithColor(2131626989, gradeHeaderText, 0xff000000);
		gradeHeaderText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				GameStateHelper.textSizeSmall);
		this.addView(gradeHeaderText, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ScreenMetrics.screenWidth * 142 / 320,
				LayoutUtil.scaleY(ScreenMetrics.screenWidth, 200, 320, targetHeight)));

		final TextView stateHeaderText = new TextView(context);
		ViewFactory.setTextWithColor(2131625373, stateHeaderText, 0xff000000);
		stateHeaderText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				GameStateHelper.textSizeSmall);
		this.addView(stateHeaderText, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ScreenMetrics.screenWidth * 270 / 320,
				LayoutUtil.scaleY(ScreenMetrics.screenWidth, 200, 320, targetHeight)));

		// Info list
		adapter = new ItemListAdapter(this, context, entries, 12);

		listView = new ListView(context);
			final android.widget.ListView lv = this.listView;
			// A zero divider height leaves no gap between rows, and the scrolling cache is turned
			// off for this list.
			lv.setDividerHeight(0);

			lv.setCacheColorHint(0xff888888);
			lv.setScrollingCacheEnabled(false);
			lv.setAdapter(adapter);
			lv.setOnScrollListener(new ListScrollListener(this, 14));

			// Unlike the other sizes here, the list height also takes the screen height and the
			// top offset, through ViewFactory.scaleSubtractFrom, along with the 230/320 scale.
			final AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth * 308 / 320,
					ViewFactory.scaleSubtractFrom(ScreenMetrics.screenWidth, 230, 320, ScreenMetrics.screenHeight, targetHeight),
					ScreenMetrics.screenWidth * 6 / 320,
					LayoutUtil.scaleY(ScreenMetrics.screenWidth, 227, 320, targetHeight));
			this.addView(lv, lp);
	}

	/**
	 * Each of these six accessors returns the inherited View state-set array itself, including the
	 * Copy and Backup variants, so every caller shares one array.
	 */
	public static int[] getPressedStateSet() {
		return PRESSED_ENABLED_STATE_SET;
	}

	public static int[] getEnabledStateSet() {
		return ENABLED_STATE_SET;
	}

	public static int[] getPressedStateSetCopy() {
		return PRESSED_ENABLED_STATE_SET;
	}

	public static int[] getEnabledStateSetCopy() {
		return ENABLED_STATE_SET;
	}

	public static int[] getPressedStateSetBackup() {
		return PRESSED_ENABLED_STATE_SET;
	}

	public static int[] getEnabledStateSetBackup() {
		return ENABLED_STATE_SET;
	}

	/**
	 * Builds one "label: value" line per field of info in a StringBuffer, with each value wrapped
	 * by colorText in a given RGB color. It then appends extra, converts the color tags and sets
	 * the result on infoText as parsed HTML.
	 */
	public final void setInfoText(final String extra) {
		if (this.infoText == null || this.info == null) {
			return;
		}
		final app.game.RecordInfo info = this.info;
		final StringBuffer sb = new StringBuffer();
		LayoutUtil.appendLabel(2131626987, sb, ": ");
		sb.append(GameStateHelper.colorText(0x0000ff, info.summary));
		sb.append("\n");
		sb.append(GameStateHelper.getResString(2131625370));
		sb.append(": ");
		sb.append(GameStateHelper.colorText(0x0000ff, info.note));
		sb.append("\n");
		sb.append(GameStateHelper.getResString(2131626985));
		sb.append(": ");
		sb.append(GameStateHelper.colorText(0x0000ff, info.ownerName));
		sb.append("\n");
		sb.append(GameStateHelper.getResString(2131624594));
		sb.append(": ");
		// kind and grade are cast to int and joined with a dash, then a resource suffix is added:
		// kind 3 and grade 2 give "3-2" followed by that suffix.
		sb.append(GameStateHelper.colorText(0x8e569b, (int) info.kind + "-" + (int) info.grade + GameStateHelper.getResString(2131625423)));
		sb.append("\n");
		sb.append(GameStateHelper.getResString(2131626980));
		sb.append(": \n");
		// The label above ends with ": \n", so the description from describe(false) starts on its
		// own line.
		sb.append(GameStateHelper.colorText(0xff0000, info.describe(false)));
		sb.append("\n");
		LayoutUtil.appendLabel(2131625939, sb, ": ");
		sb.append(GameStateHelper.colorText(0x9f3c, info.ownerTag));
		sb.append("\n");
		sb.append(GameStateHelper.getResString(2131625369));
		sb.append(": ");
		// The order is auxY, then auxX: auxY 5 and auxX 10 give "5/10".
		sb.append(GameStateHelper.colorText(0x9f3c, (int) info.auxY + "/" + (int) info.auxX));
		sb.append("\n");
		sb.append(GameStateHelper.getResString(2131627016));
		sb.append(": \n");
			String html = sb.toString();
			// A null or empty extra is skipped, so the text ends with the last label.
			if (extra != null && !"".equals(extra)) {
				html = StringUtil.append(html, extra);
			}
			// Tag conversion runs after extra is appended, so any color markup inside extra is
			// converted along with the rest before Html.fromHtml parses it.
			html = GameStateHelper.convertColorTags(html);
			this.infoText.setText(android.text.Html.fromHtml(html));
	}

	/**
	 * These three overrides are left empty, since every visible element is a child view created in
	 * the constructor.
	 */
	@Override
	public final void prepare() {
	}

	@Override
	public final void refresh() {
	}

	@Override
	public final void drawContent(final android.graphics.Canvas canvas, final Paint paint) {
	}
}
