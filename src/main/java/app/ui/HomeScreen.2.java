package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import caltetec.android.view.ScrollForeverTextView;

/**
 * A dialog laid out by absolute positions scaled from a 320 px design width. Its background is
 * three bitmap pieces, over which go the reminder switches, the time fields, the notice line and a
 * scrollable row of slot icons.
 */
public final class HomeScreen extends RegionLayout {
	public static float textScale;
	public static TextView titleView;
	public Object tag;
	public AbsoluteLayout.LayoutParams layoutParams = null;
	public final int iconSize;
	public final int padding;
	public final Context context;
	public ImageView iconView;
	public LinearLayout contentLayout;

	public final void buildContent(Context c) {
		// Selectable icons keyed by slot number. The fixed first icon uses key 1, and each event
		// icon uses its own slot.
		HashMap<Integer, ImageView> hashmap = new HashMap<Integer, ImageView>();
		// right reminder switch, created first so the left one can refer to it
		final ImageView view_reminder_right = new ImageView(this.context);
		DisplayMetrics dm = new DisplayMetrics();
		MainActivity.c.getWindowManager().getDefaultDisplay().getMetrics(dm);

		short w_screen = app.game.ScreenMetrics.width;
		int dialogWidth = LayoutUtil.scaleOffset(w_screen, 26, 320, w_screen);
		// tw and tw_b are spacing units scaled from a 320 px design width and truncated by integer
		// division. For example, width 480 gives tw = 9 and tw_b = 10 (10.5 truncated).
		int tw = w_screen * 6 / 320;
		int tw_b = w_screen * 7 / 320;
		int w_switch;
		int h_switch;
		Paint p = new Paint();
		new Canvas();
		// The left edge that centres a dialog of dialogWidth on the screen. Every x position below
		// is derived from it.
		int leftMargin = app.game.ScreenMetrics.centerX - dialogWidth / 2;
		int count = DialogView.sCounter;

		Bitmap bgTop = BitmapFactory.decodeResource(
				MainActivity.c.getResources(), 2131165868);
		// The top piece is the top-region bitmap with its bottom 50 rows cut off.
		// Bitmap.createBitmap throws IllegalArgumentException if the bitmap is 50 px tall or less,
		// because the height would not be positive.
		Bitmap bgTop_s = Bitmap.createBitmap(bgTop, 0, 0, bgTop.getWidth(),
				bgTop.getHeight() - 50);

		Bitmap bgMid = BitmapFactory.decodeResource(
				MainActivity.c.getResources(), 2131165871);

		// The height expression always equals 35, so this takes the last 35 rows of the same
		// bitmap as the bottom cap. The rows between the two cuts are used by neither piece. With
		// a 200 px bitmap, rows 0-149 form the top, rows 165-199 form the bottom, and rows 150-164
		// are dropped.
		Bitmap bgDown_s = Bitmap.createBitmap(bgTop, 0,
				bgTop.getHeight() - 35,
				bgTop.getWidth(),
				bgTop.getHeight() - (bgTop.getHeight() - 35));

		ImageView dialogTop = new ImageView(c);
		dialogTop.setImageBitmap(bgTop_s);
		int dtwidth = bgTop_s.getWidth();
		int dtheight = bgTop_s.getHeight();
		int dtx = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 5, 320,
				leftMargin);
		// The top piece's y is written out inline, while the middle and bottom pieces compute
		// theirs with ViewFactory.divideOffset from the same inputs.
		int dty = app.game.ScreenMetrics.height / 2 - iconSize * 2 + 5 * tw_b;
		this.addView(dialogTop, new AbsoluteLayout.LayoutParams(dtwidth,
				dtheight, dtx, dty));

		BitmapDrawable bgd = new BitmapDrawable(bgMid);
		View dialogMid = new ImageView(c);
		dialogMid.setBackground(bgd);
		int dmwidth = bgMid.getWidth();
		// The middle piece keeps the bitmap's own width but is stretched to 280/320 of the screen
		// width in height, for example 560 px on a 640 px wide screen.
		int dmheight = app.game.ScreenMetrics.width * 280 / 320;
		int dmx = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
				leftMargin);
		int dmy = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
				iconSize * 2, 5 * tw_b)
				+ bgTop_s.getHeight();
		this.addView(dialogMid, new AbsoluteLayout.LayoutParams(dmwidth,
				dmheight, dmx, dmy));

		BitmapDrawable bgdDown = new BitmapDrawable(bgDown_s);
		View dialogDown = new ImageView(c);
		dialogDown.setBackground(bgdDown);
		int dwidth = bgDown_s.getWidth();
		// The bottom cap keeps its bitmap width and is drawn 10/320 of the screen width tall, for
		// example 20 px on a 640 px wide screen.
		int dheight = app.game.ScreenMetrics.width * 10 / 320;
		int dx = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 5, 320,
				leftMargin);
		int dy = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
				iconSize * 2, 5 * tw_b)
				+ bgTop_s.getHeight();
		// The bottom cap is placed from the same base y as the middle piece, passed through
		// scalePos with 280 of 320, the same ratio used for the middle piece's height.
		dy = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 280, 320, dy);
		this.addView(dialogDown, new AbsoluteLayout.LayoutParams(dwidth,
				dheight, dx, dy));

		int cilv = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
				iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
		// textScale is static, so every HomeScreen shares it, and each call to buildContent
		// overwrites it with this int position.
		textScale = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 280,
				320, cilv);

		// view reminder

		StateListDrawable sd = new StateListDrawable();
		Drawable d_i_checked = this.getResources().getDrawable(2131165735);
		// StateListDrawable uses the first state set that matches. The selected set must be added
		// before the plain enabled set, because the enabled set also matches selected views and
		// would hide the checked image.
		int[] checked = View.ENABLED_SELECTED_STATE_SET;
		sd.addState(checked, d_i_checked);
		Drawable d_i_uncheck = this.getResources().getDrawable(2131165736);
		int[] uncheck = View.ENABLED_STATE_SET;
		sd.addState(uncheck, d_i_uncheck);
		final ImageView view_reminder_left = new ImageView(this.context);
		view_reminder_left.setBackgroundDrawable(sd);
		// The left switch starts selected and the right one starts unselected. Each listener gets
		// its own view, the other view, and an index: 0 here, 1 for the right switch.
		view_reminder_left.setSelected(true);
		view_reminder_left.setOnClickListener(new ToggleSelectionListener(
				view_reminder_left, view_reminder_right, 0));
		// Only layout modes 1 and 2 place this view. Any other mode value leaves it out of the
		// layout, and the same holds for every switch on layoutMode below.
		switch (game.GameState.layoutMode) {
		case 1: {
			// The reminder switch is a square 26/320 of the screen width on a side, for example 52
			// px on a 640 px wide screen.
			w_switch = app.game.ScreenMetrics.width * 26 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 15, 320, x1);
			int y1 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			this.addView(view_reminder_left,
					layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
							w_switch, x2, y1));
		}
			break;
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 26 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 5, 320, x1);
			int y1 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			this.addView(view_reminder_left,
					layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
							w_switch, x2, y1));
		}
			break;
		}

		// view switch open
		p.setTextSize(app.game.GameStateHelper.smallTextSize);
		TextView f2_view_switch_open = new ScrollForeverTextView(this.context);
		f2_view_switch_open.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.game.GameStateHelper.mediumTextSize);
		f2_view_switch_open.setSingleLine(true);
		f2_view_switch_open.setTextColor(app.game.ScreenMetrics.getColor(594459));
		String str_switch_open = app.game.GameStateHelper
				.getResString(2131625468);
		f2_view_switch_open.getPaint().setFakeBoldText(true);
		app.game.ScreenMetrics.measureWidth(str_switch_open, p);
		app.game.ScreenMetrics.measureHeight(str_switch_open, p);
		f2_view_switch_open.setText(Html.fromHtml("<b>" + str_switch_open
				+ "</b>"));
		f2_view_switch_open.setSingleLine(true);
		f2_view_switch_open.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 makes the marquee scroll indefinitely instead of stopping after a
		// few passes.
		f2_view_switch_open.setMarqueeRepeatLimit(-1);
		switch (game.GameState.layoutMode) {
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 60, 320, x1);
			int y1 = tw_b * 6 + (app.game.ScreenMetrics.height / 2 - iconSize * 2)
					+ bgTop_s.getHeight();
			this.addView(f2_view_switch_open,
					layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
							w_switch, x2, y1));
		}
			break;
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 33, 320, x1);
			int y1 = tw_b * 6 + (app.game.ScreenMetrics.height / 2 - iconSize * 2)
					+ bgTop_s.getHeight();
			this.addView(f2_view_switch_open,
					layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
							w_switch, x2, y1));
		}
			break;
		}

		// view reminder right

		StateListDrawable sd_right = new StateListDrawable();
		sd_right.addState(checked, this.getResources().getDrawable(2131165735));
		sd_right.addState(uncheck, this.getResources().getDrawable(2131165736));
		view_reminder_right.setBackgroundDrawable(sd_right);
		// This mirrors the left switch: it starts unselected and its listener gets this view
		// first, the left view second, and index 1.
		view_reminder_right.setSelected(false);
		view_reminder_right.setOnClickListener(new ToggleSelectionListener(
				view_reminder_right, view_reminder_left, 1));
		switch (game.GameState.layoutMode) {
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 26 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 150, 320, x1);
			int y1 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			this.addView(view_reminder_right,
					layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
							w_switch, x2, y1));
		}
			break;
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 26 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 138, 320, x1);
			int y1 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			this.addView(view_reminder_right,
					layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
							w_switch, x2, y1));
		}
			break;
		}

		// view switch close

		p.setTextSize(app.game.GameStateHelper.smallTextSize);
		TextView f2_view_switch_close = new ScrollForeverTextView(this.context);
		f2_view_switch_close.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.game.GameStateHelper.mediumTextSize);
		f2_view_switch_close.setSingleLine(true);
		f2_view_switch_close
				.setTextColor(app.game.ScreenMetrics.getColor(594459));
		String str_switch_close = app.game.GameStateHelper
				.getResString(2131625925);
		f2_view_switch_close.getPaint().setFakeBoldText(true);
		app.game.ScreenMetrics.measureWidth(str_switch_close, p);
		app.game.ScreenMetrics.measureHeight(str_switch_close, p);
		f2_view_switch_close.setText(Html.fromHtml("<b>" + str_switch_close
				+ "</b>"));
		f2_view_switch_close.setSingleLine(true);
		f2_view_switch_close.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		f2_view_switch_close.setMarqueeRepeatLimit(-1);
		switch (game.GameState.layoutMode) {
		case 1: {
			// In both modes the close label is 120/320 of the width wide and 100/320 tall. In mode
			// 1 it sits 177 units in from x1, in mode 2 it sits 165 units in.
			w_switch = app.game.ScreenMetrics.width * 120 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 177, 320, x1);
			int y1 = tw_b * 6 + (app.game.ScreenMetrics.height / 2 - iconSize * 2)
					+ bgTop_s.getHeight();
			this.addView(f2_view_switch_close,
					layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
							h_switch, x2, y1));
		}
			break;
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 120 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 165, 320, x1);
			int y1 = tw_b * 6 + (app.game.ScreenMetrics.height / 2 - iconSize * 2)
					+ bgTop_s.getHeight();
			this.addView(f2_view_switch_close,
					layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
							h_switch, x2, y1));
		}
			break;
		}

		// current open time
		p.setTextSize(app.game.GameStateHelper.smallTextSize);
		TextView time_open1 = new ScrollForeverTextView(this.context);
		time_open1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.game.GameStateHelper.mediumTextSize);
		time_open1.setSingleLine(true);
		time_open1.setTextColor(app.game.ScreenMetrics.getColor(594459));
		String str_open1 = app.game.GameStateHelper
				.getResString(2131626170);
		time_open1.getPaint().setFakeBoldText(true);
		time_open1.setText(Html.fromHtml("<b>" + str_open1 + "</b>"));
		time_open1.setSingleLine(true);
		time_open1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		time_open1.setMarqueeRepeatLimit(-1);
		switch (game.GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 110 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 5, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			// Rows below the switches share one base y, offset by 40, 80, 125, 165 and 250 through
			// scalePos. Changing the base moves the whole form together.
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 40, 320, y0);
			this.addView(time_open1, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 60 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 15, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 40, 320, y0);
			this.addView(time_open1, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		}

		// current open time_content
		final EditText timehour = new EditText(this.context);
		timehour.setBackgroundDrawable(this.getResources().getDrawable(
				2131165636));
		timehour.setInputType(InputType.TYPE_CLASS_NUMBER);
		timehour.setTextColor(Color.WHITE);
		timehour.setGravity(Gravity.CENTER);
		InputFilter[] filters0 = new InputFilter[] { new RangeInputFilter(1,
				100) };
		// setFilters replaces every filter already on the field, so RangeInputFilter with bounds 1
		// and 100 is the only filter on the hour field.
		timehour.setFilters(filters0);
		// The inner padding is 2/320 of the screen width, truncated, so a 320 px wide screen gets
		// 2 px and a 100 px wide screen gets 0.
		int editPadding = app.game.ScreenMetrics.width * 2 / 320;
		timehour.setPadding(editPadding, editPadding, editPadding, editPadding);
		timehour.setSingleLine();
		// Setting the key listener replaces the input type given above, so this call decides what
		// the keyboard offers. The arguments allow no sign but do allow a decimal point.
		timehour.setKeyListener(new DigitsKeyListener(false, true));
		switch (game.GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 97 / 320;
			h_switch = app.game.ScreenMetrics.width * 25 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 128, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 40, 320, y0);
			this.addView(timehour, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 105 / 320;
			h_switch = app.game.ScreenMetrics.width * 25 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 65, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 40, 320, y0);
			this.addView(timehour, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		}

		// view hour part
		p.setTextSize(app.game.GameStateHelper.smallTextSize);
		TextView view_hour = new ScrollForeverTextView(this.context);
		view_hour.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.game.GameStateHelper.mediumTextSize);
		view_hour.setSingleLine(true);
		view_hour.setTextColor(app.game.ScreenMetrics.getColor(594459));
		String str_hour = app.game.GameStateHelper
				.getResString(2131624639);
		time_open1.getPaint().setFakeBoldText(true);
		view_hour.setText(Html.fromHtml("<b>" + str_hour + "</b>"));
		view_hour.setSingleLine(true);
		view_hour.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		view_hour.setMarqueeRepeatLimit(-1);
		switch (game.GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 50 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 230, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 40, 320, y0);
			this.addView(view_hour, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 65 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 180, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 40, 320, y0);
			this.addView(view_hour, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		}

		// view minute part
		p.setTextSize(app.game.GameStateHelper.smallTextSize);
		TextView view_minute = new ScrollForeverTextView(this.context);
		view_minute.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.game.GameStateHelper.mediumTextSize);
		view_minute.setSingleLine(true);
		view_minute.setTextColor(app.game.ScreenMetrics.getColor(594459));
		String str_minute = ViewFactory.concat("<b>", app.game.GameStateHelper
				.getResString(2131626741), "</b>");
		view_minute.getPaint().setFakeBoldText(true);
		view_minute.setText(Html.fromHtml(str_minute));
		view_minute.setSingleLine(true);
		view_minute.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		view_minute.setMarqueeRepeatLimit(-1);
		switch (game.GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 110 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 5, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 80, 320, y0);
			this.addView(view_minute, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 50 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 15, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 80, 320, y0);
			this.addView(view_minute, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		}

		// current open time_content
		final EditText timeminute = new EditText(this.context);
		timeminute.setBackgroundDrawable(this.getResources().getDrawable(
				2131165636));
		timeminute.setInputType(InputType.TYPE_CLASS_NUMBER);
		timeminute.setTextColor(Color.WHITE);
		timeminute.setGravity(Gravity.CENTER);
		InputFilter[] filters1 = new InputFilter[] { new RangeInputFilter(1,
				9999) };
		// As with the hour field, this is the only filter on the field, here with bounds 1 and
		// 9999.
		timeminute.setFilters(filters1);
		int editPadding1 = app.game.ScreenMetrics.width * 2 / 320;
		timeminute.setPadding(editPadding1, editPadding1, editPadding1, editPadding1);
		timeminute.setSingleLine();
		timeminute.setKeyListener(new DigitsKeyListener(false, true));
		switch (game.GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 135 / 320;
			h_switch = app.game.ScreenMetrics.width * 25 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 90, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 80, 320, y0);
			this.addView(timeminute, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 135 / 320;
			h_switch = app.game.ScreenMetrics.width * 25 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 65, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 80, 320, y0);
			this.addView(timeminute, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		}

		// line
		ImageView line_auto_cyc = LayoutUtil.loadView(context, 2131167444);
		switch (game.GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 35 / 320;
			h_switch = app.game.ScreenMetrics.width * 25 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 235, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 80, 320, y0);
			this.addView(line_auto_cyc, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 35 / 320;
			h_switch = app.game.ScreenMetrics.width * 25 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 220, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 80, 320, y0);
			this.addView(line_auto_cyc, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		}

		// view hour part
		p.setTextSize(app.game.GameStateHelper.smallTextSize);
		TextView view_hour1 = new ScrollForeverTextView(this.context);
		view_hour1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.game.GameStateHelper.mediumTextSize);
		view_hour1.setSingleLine(true);
		view_hour1.setTextColor(app.game.ScreenMetrics.getColor(594459));
		String str_hour1 = ViewFactory.concat("<b>", app.game.GameStateHelper
				.getResString(2131624642), "</b>");
		view_hour1.getPaint().setFakeBoldText(true);
		view_hour1.setText(Html.fromHtml(str_hour1));
		view_hour1.setSingleLine(true);
		view_hour1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		view_hour1.setMarqueeRepeatLimit(-1);
		switch (game.GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 110 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 5, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 125, 320, y0);
			this.addView(view_hour1, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 50 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 15, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 125, 320, y0);
			this.addView(view_hour1, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		}

		// view dialog show
		titleView = new TextView(this.context);
		titleView.setBackgroundResource(2131165636);
		titleView.setTextColor(Color.BLACK);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(12);
		// The first profile notice is shown when there is one. With an empty notices list, a fixed
		// string is shown instead.
		if (game.GameState.profile.notices.size() > 0) {
		titleView.setText((CharSequence) game.GameState.profile.notices.get(0));
		}
		else
			titleView.setText("恭喜发财！新年快乐！");
		// The same 2/320 padding as the edit fields, so the notice box lines up with them.
		int titlePadding = app.game.ScreenMetrics.width * 2 / 320;
		titleView.setPadding(titlePadding, titlePadding, titlePadding, titlePadding);
		titleView.setSingleLine();
		switch (game.GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 135 / 320;
			h_switch = app.game.ScreenMetrics.width * 25 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 90, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 125, 320, y0);
			this.layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
					h_switch, x2, y1);
			this.addView(titleView, this.layoutParams);
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 135 / 320;
			h_switch = app.game.ScreenMetrics.width * 25 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 65, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 125, 320, y0);
			this.layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
					h_switch, x2, y1);
			this.addView(titleView, this.layoutParams);
		}
			break;
		}

		// line
		ImageView line_dialog_show = LayoutUtil.loadView(context, 2131167466);
		switch (game.GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 35 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 235, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 125, 320, y0);
			this.addView(line_dialog_show, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, w_switch, x2, y1));
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 35 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 220, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 125, 320, y0);
			this.addView(line_dialog_show, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, w_switch, x2, y1));
		}
			break;
		}
		line_dialog_show.setOnClickListener(new androidx.appcompat.app.a_2(c, 18));

		// view dialog show
		p.setTextSize(app.game.GameStateHelper.titleTextSize);
		final TextView titleView_0 = new ScrollForeverTextView(this.context);
		titleView_0.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.game.GameStateHelper.subTextSize);
		titleView_0.setSingleLine(true);
		titleView_0.setTextColor(app.game.ScreenMetrics.getColor(16316671));
		String txt_smth = app.game.GameStateHelper
				.getResString(2131625082);
		titleView_0.getPaint().setFakeBoldText(true);
		int texkcw_0 = app.game.ScreenMetrics.measureWidth(txt_smth, p);
		int texkch_0 = app.game.ScreenMetrics.measureHeight(txt_smth, p);
		titleView_0.setText(Html.fromHtml("<b>" + txt_smth + "</b>"));
		titleView_0.setSingleLine(true);
		titleView_0.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleView_0.setMarqueeRepeatLimit(-1);
		// A title at least 17 tw narrower than the dialog does not fit. It gets a fixed width of
		// dialogWidth - 16 tw, starting 8 tw inside leftMargin, so the marquee has a bounded box
		// to scroll in. Shorter titles use wrap_content centred on centerX.
		if (texkcw_0 >= dialogWidth - tw * 17) {
			int ty_0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b)
					+ (app.game.ScreenMetrics.width * 32 / 320 - texkch_0) / 2 - 10;
			layoutParams = new AbsoluteLayout.LayoutParams(dialogWidth - tw * 16,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, tw * 8 + leftMargin, ty_0);
		} else {
			int tx_0 = app.game.ScreenMetrics.centerX - texkcw_0 / 2;
			int ty_0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b)
					+ (app.game.ScreenMetrics.width * 32 / 320 - texkch_0) / 2 - 10;
			layoutParams = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, tx_0, ty_0);
		}
		this.addView(titleView_0, layoutParams);

		// view auto cyc content
		p.setTextSize(app.game.GameStateHelper.smallTextSize);
		TextView auto_cyc_content = new ScrollForeverTextView(this.context);
		auto_cyc_content.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				app.game.GameStateHelper.mediumTextSize);
		auto_cyc_content.setSingleLine(true);
		auto_cyc_content.setTextColor(app.game.ScreenMetrics.getColor(594459));
		String str_auto_cyc_content = ViewFactory.concat("<b>",
				app.game.GameStateHelper.getResString(2131624641), "</b>");
		view_hour1.getPaint().setFakeBoldText(true);
		auto_cyc_content.setText(Html.fromHtml(str_auto_cyc_content));
		auto_cyc_content.setSingleLine(true);
		auto_cyc_content.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		auto_cyc_content.setMarqueeRepeatLimit(-1);
		switch (game.GameState.layoutMode) {
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 75 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 5, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 165, 320, y0);
			this.addView(auto_cyc_content, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 50 / 320;
			h_switch = app.game.ScreenMetrics.width * 100 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 15, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 165, 320, y0);
			this.addView(auto_cyc_content, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		}

		HorizontalScrollView scrollview = new HorizontalScrollView(this.context);
		scrollview.setHorizontalScrollBarEnabled(false);
		scrollview.setVerticalScrollBarEnabled(false);

		// add linear layout to the scrollview
		contentLayout = new LinearLayout(this.context);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setPadding(0, 0, app.game.ScreenMetrics.width * 5 / 320, 0);
		w_switch = app.game.ScreenMetrics.width * 180 / 320;
		h_switch = app.game.ScreenMetrics.width * 80 / 320;
		int cx1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
				leftMargin);
		int cx2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 65, 320, cx1);
		int cy0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
				iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
		int cy1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 165, 320, cy0);
		scrollview.addView(contentLayout, layoutParams = new AbsoluteLayout.LayoutParams(
				w_switch, h_switch, cx2, cy1));

		final ArrayList<Integer> array_image = new ArrayList<Integer>();
		LinearLayout view_content = new LinearLayout(this.context);
		// Each icon cell is 50/320 wide and 80/320 tall, for example 100 x 160 on a 640 px wide
		// screen. The icon inside is 45/320 square, with the countdown label under it.
		int w_m = app.game.ScreenMetrics.width * 50 / 320;
		int h_m = app.game.ScreenMetrics.width * 80 / 320;
		LinearLayout.LayoutParams layout_module = new LinearLayout.LayoutParams(
				w_m, h_m);
		view_content.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(view_content, layout_module);

		BackgroundImageView ic_view = new BackgroundImageView(this.context);
		ic_view.setImageResource(2131165566);
		w_switch = app.game.ScreenMetrics.width * 45 / 320;
		view_content.addView(ic_view, layoutParams = new AbsoluteLayout.LayoutParams(
				w_switch, w_switch, 0, 0));
		ic_view.showImage = true;
		// The fixed first icon is registered under key 1 with flag 0. Event icons are registered
		// under their slot number with flag 1.
		hashmap.put(1, ic_view);
		ic_view.setOnClickListener(new SingleSelectListener(hashmap,
				ic_view, 0));

		// Slot 2 is recorded for the fixed first icon, so slot 2 is always removed below and never
		// gets an alternate icon.
		array_image.add(2);

		// add one entry per event of the profile
		for (int i_event = 0; i_event < game.GameState.profile.events.size(); i_event++) {
			LinearLayout view_content1 = new LinearLayout(this.context);
			int w_m1 = app.game.ScreenMetrics.width * 50 / 320;
			int h_m1 = app.game.ScreenMetrics.width * 80 / 320;
			LinearLayout.LayoutParams layout_module1 = new LinearLayout.LayoutParams(
					w_m1, h_m1);
			view_content1.setOrientation(LinearLayout.VERTICAL);
			contentLayout.addView(view_content1, layout_module1);
			BackgroundImageView ic_view1 = new BackgroundImageView(this.context);
			// A slot outside 2..6 sets no image and is not recorded in array_image, but the icon
			// is still added and still put into hashmap under that slot.
			int slot = ((game.CycleEvent) game.GameState.profile.events.get(i_event)).slot;
			switch (slot) {
			case 2:
				ic_view1.setImageResource(2131165568);
				array_image.add(2);
				break;
			case 3:
				ic_view1.setImageResource(2131165570);
				array_image.add(3);
				break;
			case 4:
				ic_view1.setImageResource(2131165572);
				array_image.add(4);
				break;
			case 5:
				ic_view1.setImageResource(2131165576);
				array_image.add(5);
				break;
			case 6:
				ic_view1.setImageResource(2131165574);
				array_image.add(6);
				break;
			}
			w_switch = app.game.ScreenMetrics.width * 45 / 320;
			view_content1.addView(ic_view1, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, w_switch, 0, 0));

			final TextView tv = new TextView(this.context);

			// Only events whose kind is not 1 get a countdown label; for kind 1 the label is added
			// with no text. The remaining time is whole minutes, truncated by integer division, so
			// 89.9 minutes counts as 89.
			if (((game.CycleEvent) game.GameState.profile.events.get(i_event)).kind != 1) {
				long currentTime = System.currentTimeMillis();
				int cicle = (int) ((((game.CycleEvent) game.GameState.profile.events
						.get(i_event)).timestamp - currentTime) / 1000L / 60L);
				// Anything under 60 minutes, including a timestamp already in the past (a negative
				// value), shows as minutes plus one. For example 30 minutes left shows 31, and 2
				// minutes overdue (-2) shows -1.
				if (cicle < 60) {
					cicle = cicle + 1;
					tv.setText(cicle
							+ app.game.GameStateHelper.getResString(2131625610));
				} else {
					int hours;
					// Exactly 60 minutes fails both tests and leaves the label empty. From 61 to
					// 1439 minutes the label shows whole hours plus one, for example 90 -> 1 -> 2
					// and 1439 -> 23 -> 24.
					if (cicle > 60 && (hours = cicle / 60) < 24) {
						hours = hours + 1;
						tv.setText(hours
								+ app.game.GameStateHelper.getResString(2131625196));
					} else if (cicle > 1440) {
						tv.setText(cicle / 60 / 24 + 1
								+ app.game.GameStateHelper.getResString(2131624724));
					}
				}
			}
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(9);
			// The 9 sp size set just above applies only outside mode 2. Mode 2 overrides it with
			// tinyTextSize in pixels.
			if (game.GameState.layoutMode == 2) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						app.game.GameStateHelper.tinyTextSize);
			}
			w_switch = app.game.ScreenMetrics.width * 50 / 320;
			h_switch = app.game.ScreenMetrics.width * 20 / 320;
			view_content1.addView(tv, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, 0, 0));
			// HashMap.put replaces the entry for a slot already present, so if two events share a
			// slot, only the later icon stays in the map. Both icons stay on screen.
			hashmap.put(slot, ic_view1);
			ic_view1.setOnClickListener(new SingleSelectListener(hashmap,
					ic_view1, 1));
		}

		// Every slot from 2 to 6 starts here, and the loop below removes the ones already shown.
		// The order 3, 4, 5, 6, 2 is the order in which the remaining alternate icons are appended
		// to the strip.
		ArrayList<Integer> array_notimage = new ArrayList<Integer>();
		array_notimage.add(Integer.valueOf(3));
		array_notimage.add(Integer.valueOf(4));
		array_notimage.add(Integer.valueOf(5));
		array_notimage.add(Integer.valueOf(6));
		array_notimage.add(Integer.valueOf(2));

		// drop the slots already shown above
		for (int i_d = 0; i_d < array_image.size(); i_d++) {
			if (array_image.size() > 0
					&& (array_image.get(i_d) == 2 || array_image.get(i_d) == 3
							|| array_image.get(i_d) == 4
							|| array_image.get(i_d) == 5 || array_image.get(i_d) == 6)) {
				// The argument is an Integer, so this calls remove(Object) and drops the first
				// element equal to that slot. Unboxing it to int would call remove(int) and remove
				// by position instead.
				array_notimage.remove(array_image.get(i_d));
			}
		}

		// remaining slots get their alternate icon
		for (int i_d = 0; i_d < array_notimage.size(); i_d++) {
			LinearLayout view_content2 = new LinearLayout(this.context);
			int w_m2 = app.game.ScreenMetrics.width * 50 / 320;
			int h_m2 = app.game.ScreenMetrics.width * 80 / 320;
			LinearLayout.LayoutParams layout_module2 = new LinearLayout.LayoutParams(
					w_m2, h_m2);
			view_content2.setOrientation(LinearLayout.VERTICAL);
			contentLayout.addView(view_content2, layout_module2);
			ImageView ic_view_back = new BackgroundImageView(this.context);
			switch (array_notimage.get(i_d)) {

			case 2:
				ic_view_back.setImageResource(2131165569);
				break;
			case 3:
				ic_view_back.setImageResource(2131165573);
				break;
			case 4:
				ic_view_back.setImageResource(2131165571);
				break;
			case 5:
				ic_view_back.setImageResource(2131165575);
				break;
			case 6:
				ic_view_back.setImageResource(2131165577);
				break;
			}
			w_switch = app.game.ScreenMetrics.width * 45 / 320;
			view_content2.addView(ic_view_back,
					layoutParams = new AbsoluteLayout.LayoutParams(w_switch,
							w_switch, 0, 0));
		}

		// The scroll strip is placed only after all cells have been added to it. It is 180/320 of
		// the width wide and 90/320 tall, and only its x offset differs by mode: 60 or 85.
		switch (game.GameState.layoutMode) {
		case 1: {
			w_switch = app.game.ScreenMetrics.width * 180 / 320;
			h_switch = app.game.ScreenMetrics.width * 90 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 60, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 170, 320, y0);
			this.addView(scrollview, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		case 2: {
			w_switch = app.game.ScreenMetrics.width * 180 / 320;
			h_switch = app.game.ScreenMetrics.width * 90 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 85, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 170, 320, y0);
			this.addView(scrollview, layoutParams = new AbsoluteLayout.LayoutParams(
					w_switch, h_switch, x2, y1));
		}
			break;
		}

		// button confirm
		TextView confirmView = new TextView(this.context);
		confirmView.setGravity(Gravity.CENTER);
		confirmView.setTextColor(Color.WHITE);
		confirmView
				.setText(app.game.GameStateHelper
						.getResString(2131626353));
		confirmView.setBackgroundResource(2131165564);
		// The confirm button is wider in mode 2 (180/320) than in mode 1 (120/320), and only mode
		// 2 sets its text size to bigTextSize.
		if (game.GameState.layoutMode == 2) {
			confirmView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					app.game.GameStateHelper.bigTextSize);
			w_switch = app.game.ScreenMetrics.width * 180 / 320;
			h_switch = app.game.ScreenMetrics.width * 30 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 50, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 250, 320, y0);
			layoutParams = new AbsoluteLayout.LayoutParams(w_switch, h_switch,
					x2, y1);
		} else if (game.GameState.layoutMode == 1) {
			w_switch = app.game.ScreenMetrics.width * 120 / 320;
			h_switch = app.game.ScreenMetrics.width * 30 / 320;
			int x1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 6, 320,
					leftMargin);
			int x2 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 90, 320, x1);
			int y0 = ViewFactory.divideOffset(app.game.ScreenMetrics.height, 2,
					iconSize * 2, 5 * tw_b) + bgTop_s.getHeight();
			int y1 = LayoutUtil.scalePos(app.game.ScreenMetrics.width, 250, 320, y0);
			layoutParams = new AbsoluteLayout.LayoutParams(w_switch, h_switch,
					x2, y1);
		}
		this.addView(confirmView, layoutParams);
		// The listener receives both time fields, both reminder switches, and the slot-to-icon map
		// built above. The map is filled before this point, so it already holds every event icon.
		confirmView.setOnClickListener(new ConfirmClickListener(this, timeminute,
				timehour, view_reminder_left, view_reminder_right, hashmap));

	}

}
