/*
 * Builds a status and reward screen from GameState.player. The constructor places three buttons,
 * three date lines, two point lines and two labels, all enabled and shown only while the status
 * record's active flag is set. It also adds a name field and a confirm button when the player
 * passes the entry check. Buttons and the field go into a full-size inner AbsoluteLayout, and text
 * views go onto the panel itself, each at a position computed from a 320-unit design width and
 * MainActivity.topOffset. refresh2 must run after the constructor: it re-reads the record, fills
 * in the texts, sets the static levels and adds one row per entry of menuLabels, starting at
 * rowOffset.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import java.util.Date;

import app.game.GameState;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.game.StatusRecord;
import app.layout.LayoutUtil;

public final class RewardPanel extends RegionLayout {

	/**
	 * Kept as fields so refresh2 can enable, show, hide and fill these widgets after construction.
	 */
	public TextDrawButton firstButton = null;

	public TextView dateView1 = null;

	public TextView dateView2 = null;

	public TextView dateView3 = null;

	public TextView pointsView1 = null;

	public TextView pointsView2 = null;

	public TextDrawButton secondButton = null;

	public TextDrawButton thirdButton = null;

	public TextView labelView1 = null;

	public TextView labelView2 = null;

	/**
	 * Scratch holder that is reassigned before every addView, so each child still gets its own
	 * LayoutParams object.
	 */
	public AbsoluteLayout.LayoutParams layoutParams = null;

	/**
	 * Set by refresh2 to the record's level divided by 100 with integer division, so 1234 gives
	 * 12.
	 */
	public static int firstLevel;

	/**
	 * Set by refresh2 to the record's count divided by 100 in the same way.
	 */
	public static int secondLevel;

	/**
	 * Held statically so it can be reached without this panel; this class assigns it only when the
	 * constructor shows the name field.
	 */
	public static EditText nameInput;
	
	/**
	 * This class only reads it, in the constructor's check for showing the name field.
	 */
	public static boolean inputShown;

	/**
	 * Must be set before refresh2 runs; refresh2 adds one background row and one label per entry.
	 */
	public static String[] menuLabels;

	public static String caption;

	/**
	 * Design-unit y of the row placed most recently. The constructor ends with 320, and refresh2
	 * starts its menu rows there.
	 */
	public int rowOffset = 0;

	public final Context context;

	public RewardPanel(Context context) {
		super(context, (short) 541);
		this.rowOffset = 0;
		this.dateView1 = null;
		this.dateView2 = null;
		this.dateView3 = null;
		this.pointsView1 = null;
		this.pointsView2 = null;
		this.secondButton = null;
		this.thirdButton = null;
		this.labelView1 = null;
		this.labelView2 = null;
		this.layoutParams = null;
		this.context = context;
		ScreenConst.addFrameViews(context, this, false, true);
		int h = MainActivity.topOffset;
		// The inner layout fills the panel; buttons and the name field go into it, while text
		// views are added to the panel directly.
		AbsoluteLayout al = new AbsoluteLayout(context);
		layoutParams = new android.widget.AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0);
		this.addView(al, layoutParams);
		Paint p = new Paint();
		StateListDrawable d;
		Bitmap b;
		TextDrawButton pwr;
		
		d = new StateListDrawable();
		pwr = this.firstButton = new TextDrawButton(context);
		int fw = LayoutUtil.measureResText(p, ResUtil.buttonTextSize,
				2131625062, p);
		int fh = ScreenConst
				.getTextHeight(ResUtil.getResString(2131625062), p);
		b = BitmapFactory.decodeResource(this.getResources(),
				2131165697);
		b.getWidth();
		b.getHeight();
		// The vertical text offset centers the text in the 32-unit button height: on a 320 screen
		// with 12-pixel-tall text, (32 + 12) / 2 - 2 = 20.
		pwr.addEntry(LayoutUtil.centerInWidth(ScreenConst.screenWidth,	108, 320, fw, 2),
				(ScreenConst.screenWidth * 32 / 320 + fh) / 2 - 2,
				ResUtil.getResString(2131625062), 2, 0,
				16777215, ResUtil.buttonTextSize, true);
		pwr.setOnClickListener(new StatButtonListener(this, 0));
		final Drawable b1 = this.getResources().getDrawable(
				2131165698);
		d.addState(PRESSED_ENABLED_STATE_SET, b1);
		final Drawable b2 = this.getResources().getDrawable(
				2131165697);
		d.addState(ENABLED_STATE_SET, b2);
		pwr.setBackgroundDrawable(d);
		// Button box of 108 by 32 design units at x 110, so on a 640 screen it is 216 by 64 pixels
		// at x 220.
		layoutParams = new AbsoluteLayout.LayoutParams(
				ScreenConst.screenWidth * 108 / 320,
				ScreenConst.screenWidth * 32 / 320,
				ScreenConst.screenWidth * 110 / 320, LayoutUtil.scaleOffset(
						ScreenConst.screenWidth, 70, 320, h));
		al.addView(pwr, layoutParams);
		// The record's active flag decides, here and again in refresh2, whether each status widget
		// is enabled and shown; hidden ones are set to GONE.
		boolean pv = GameState.player.statusRecord.active;
		pwr.setEnabled(pv);
		pwr.setVisibility(pv ? android.view.View.VISIBLE
				: android.view.View.GONE);
		this.rowOffset = 110;
		TextView tv1;
		tv1 = this.dateView1 = new TextView(context);
		tv1.setTextColor(Color.BLACK);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ResUtil.textSize);
		tv1.setVisibility(pv ? android.view.View.VISIBLE
				: android.view.View.GONE);
		// Text rows sit at x 16 design units, 32 pixels on a 640 screen, stacked down the left
		// edge.
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ScreenConst.screenWidth * 16 / 320,
				LayoutUtil.scaleOffset(110, ScreenConst.screenWidth, 320, h));
		this.addView(tv1, layoutParams);
		this.rowOffset = 130;
		tv1 = this.dateView2 = new TextView(context);
		tv1.setTextColor(Color.BLACK);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ResUtil.textSize);
		tv1.setVisibility(pv ? android.view.View.VISIBLE
				: android.view.View.GONE);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ScreenConst.screenWidth * 16 / 320,
				LayoutUtil.scaleOffset(130, ScreenConst.screenWidth,	320, h));
		this.addView(tv1, layoutParams);
		this.rowOffset = 150;
		tv1 = this.dateView3 = new TextView(context);
		tv1.setTextColor(Color.BLACK);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ResUtil.textSize);
		tv1.setVisibility(pv ? android.view.View.VISIBLE
				: android.view.View.GONE);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ScreenConst.screenWidth * 16 / 320,
				LayoutUtil.scaleOffset(150, ScreenConst.screenWidth, 320, h));
		this.addView(tv1, layoutParams);
		this.rowOffset = 175;
		tv1 = this.pointsView1 = new TextView(context);
		tv1.setTextColor(Color.BLACK);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ResUtil.textSize);
		tv1.setVisibility(pv ? android.view.View.VISIBLE
				: android.view.View.GONE);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ScreenConst.screenWidth * 16 / 320,
				LayoutUtil.scaleOffset(175, ScreenConst.screenWidth, 320, h));
		this.addView(tv1, layoutParams);
		this.rowOffset = 195;
		d = new StateListDrawable();
		pwr = this.secondButton = new TextDrawButton(context);
		fw = LayoutUtil.measureResText(p, ResUtil.buttonTextSize, 2131625584, p);
		fh = ScreenConst.getTextHeight(ResUtil.getResString(2131625584), p);
		fw = LayoutUtil.centerInWidth(ScreenConst.screenWidth, 98,	320, fw, 2);
		fh = LayoutUtil.centerInHeight(ScreenConst.screenWidth, 32,	320, fh, 2);
		// The text offsets come from centering in a 98 by 32 box, then move one design unit
		// (screenWidth / 320 pixels) left and 2 pixels up.
		pwr.addEntry(
				fw - ScreenConst.screenWidth / 320,
				fh - 2,
				ResUtil.getResString(2131625584), 2, 0,
				16777215, ResUtil.buttonTextSize, true);
		// Each button gets its own index in StatButtonListener: 0 for firstButton, 1 here, 2 for
		// thirdButton and 3 for the name confirm button.
		pwr.setOnClickListener(new StatButtonListener(this, 1));
		int sy;
		d.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				2131165698));
		d.addState(ENABLED_STATE_SET, getResources().getDrawable(
				2131165697));
		pwr.setBackgroundDrawable(d);
		sy = LayoutUtil.scaleOffset(195, ScreenConst.screenWidth, 320, h);
		// Unlike firstButton, this button gets a WRAP_CONTENT box at x 16, so its size comes from
		// the button itself.
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ScreenConst.screenWidth * 16 / 320,
				sy);
		al.addView(pwr, layoutParams);
		pwr.setEnabled(pv);
		pwr.setVisibility(pv ? android.view.View.VISIBLE
				: android.view.View.GONE);
		this.rowOffset = 235;
		tv1 = this.pointsView2 = new TextView(context);
		tv1.setTextColor(Color.BLACK);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ResUtil.textSize);
		tv1.setVisibility(pv ? android.view.View.VISIBLE
				: android.view.View.GONE);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ScreenConst.screenWidth * 16 / 320,
				LayoutUtil.scaleOffset(235, ScreenConst.screenWidth, 320, h));
		this.addView(tv1, layoutParams);
		this.rowOffset = 255;
		d = new StateListDrawable();
		pwr = this.thirdButton = new TextDrawButton(context);
		fw = LayoutUtil.measureResText(p, ResUtil.buttonTextSize, 2131625584, p);
		fh = ScreenConst.getTextHeight(ResUtil.getResString(2131625584), p);
		fw = LayoutUtil.centerInWidth(ScreenConst.screenWidth, 98,	320, fw, 2);
		fh = LayoutUtil.centerInHeight(ScreenConst.screenWidth, 32,	320, fh, 2);
		pwr.addEntry(
				fw - ScreenConst.screenWidth / 320,
				fh - 2,
				ResUtil.getResString(2131625584), 2, 0,
				16777215, ResUtil.buttonTextSize, true);
		pwr.setOnClickListener(new StatButtonListener(this, 2));
		d.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				2131165698));
		d.addState(ENABLED_STATE_SET, getResources().getDrawable(
				2131165697));
		pwr.setBackgroundDrawable(d);
		sy = LayoutUtil.scaleOffset(255, ScreenConst.screenWidth, 320, h);
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ScreenConst.screenWidth * 16 / 320, sy);
		al.addView(pwr, layoutParams);
		pwr.setEnabled(pv);
		pwr.setVisibility(pv ? android.view.View.VISIBLE
				: android.view.View.GONE);
		this.rowOffset = 295;
		tv1 = this.labelView2 = new TextView(context);
		ViewFactory.setTextWithColor(2131626072, tv1, Color.BLACK);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSize);
			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ScreenConst.screenWidth * 16 / 320,
				LayoutUtil.scaleOffset(295, ScreenConst.screenWidth, 320, h));
		tv1.setVisibility(pv ? android.view.View.VISIBLE
				: android.view.View.GONE);
		this.addView(tv1, layoutParams);
		tv1 = this.labelView1 = new TextView(context);
		ViewFactory.setTextWithColor(2131626513, tv1, Color.BLACK);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSize);
		// Shares row 295 with labelView2 but sits at x 265 on the right, so the two labels face
		// each other across the row.
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ScreenConst.screenWidth * 265 / 320,
				LayoutUtil.scaleOffset(295, ScreenConst.screenWidth, 320, h));
		tv1.setVisibility(pv ? android.view.View.VISIBLE
				: android.view.View.GONE);
		this.addView(tv1, layoutParams);
		
		this.rowOffset = 320;
		EditText edit;
		// name input is offered only to low-tier players who have not entered one yet
		if (GameState.player.tier < 6
				&& GameState.player.level == 0
				&& !inputShown) {
			edit = nameInput = new EditText(context);
			edit.setBackgroundResource(2131167527);
			// Padding in design units (5 left, 6 top, 8 right and bottom) scales with screen
			// width, as the field's 130 by 35 box does.
			edit.setPadding(ScreenConst.screenWidth * 5 / 320,
					ScreenConst.screenWidth * 6 / 320,
					ScreenConst.screenWidth * 8 / 320,
					ScreenConst.screenWidth * 8 / 320);
			edit.setSingleLine();
			edit.setHint(ResUtil.getResString(2131624826));
			edit.setGravity(Gravity.LEFT);
			edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSize);
			layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 130 / 320,
					ScreenConst.screenWidth * 35 / 320, ScreenConst.screenWidth * 95 / 320,
					LayoutUtil.scaleOffset(ScreenConst.screenWidth, 70, 320, h));
			al.addView(edit, layoutParams);

			d = new StateListDrawable();
			pwr = new TextDrawButton(context);
			fw = LayoutUtil.measureResText(p, ResUtil.buttonTextSize, 2131624512, p);
			fh = ScreenConst.getTextHeight(ResUtil.getResString(2131624512), p);
			b = BitmapFactory.decodeResource(this.getResources(),
					2131165697);
			b.getWidth();
			b.getHeight();
			fw = LayoutUtil.centerInWidth(ScreenConst.screenWidth, 108,
					320, fw, 2);
			// Like the first button, this text y does not add the status bar height h.
			pwr.addEntry(fw, (ScreenConst.screenWidth * 32 / 320 + fh) / 2 - 2,
					ResUtil.getResString(2131624512), 2, 0,
					16777215, ResUtil.buttonTextSize, true);
			final StatButtonListener l6 = new StatButtonListener(this, 3);
			pwr.setOnClickListener(l6);
			final Drawable b16 = this.getResources().getDrawable(
					2131165698);
			d.addState(PRESSED_ENABLED_STATE_SET, b16);
			final Drawable b17 = this.getResources().getDrawable(
					2131165697);
			d.addState(ENABLED_STATE_SET, b17);
			pwr.setBackgroundDrawable(d);
			// The confirm button goes below the field at design y 120, with the same 108 by 32 box
			// as firstButton.
			layoutParams = new AbsoluteLayout.LayoutParams(
					ScreenConst.screenWidth * 108 / 320,
					ScreenConst.screenWidth * 32 / 320,
					ScreenConst.screenWidth * 106 / 320,
					LayoutUtil.scaleOffset(ScreenConst.screenWidth, 120,
							320, h));
			al.addView(pwr, layoutParams);
		}

	}

	@Override
	public final void refresh() {

	}

	@Override
	public final void drawContent(Canvas c, Paint p) {

	}

	@Override
	public final void prepare() {

	}

	/**
	 * Needs the constructor's views and a non-null menuLabels. It re-reads the status record each
	 * call. Texts are rewritten only while the record is active; when inactive, the old text stays
	 * in the hidden views.
	 */
	public final void refresh2() {
		StatusRecord data = GameState.player.statusRecord;
		final boolean fv = data.active;
		this.firstButton.setEnabled(fv);
		this.firstButton
				.setVisibility(fv ? android.view.View.VISIBLE
						: android.view.View.GONE);
		int h = MainActivity.topOffset;
		this.dateView1.setVisibility(fv ? android.view.View.VISIBLE
				: android.view.View.GONE);
		this.dateView2.setVisibility(fv ? android.view.View.VISIBLE
				: android.view.View.GONE);
		this.dateView3.setVisibility(fv ? android.view.View.VISIBLE
				: android.view.View.GONE);
		this.pointsView1.setVisibility(fv ? android.view.View.VISIBLE
				: android.view.View.GONE);
		this.pointsView2.setVisibility(fv ? android.view.View.VISIBLE
				: android.view.View.GONE);
		long t;
			if (fv) {
				// Each timestamp is passed to java.util.Date as milliseconds since the epoch,
				// formatted with the shared date-time format and inserted into its string
				// resource.
				t = data.startTime;
				this.dateView1.setText(ResUtil.getFormattedString(
						new Object[] { androidx.appcompat.app.DateFormats.dateTime()
								.format(new Date(t)) }, 2131625583));
				t = data.endTime;
				this.dateView2.setText(ResUtil.getFormattedString(
						new Object[] { androidx.appcompat.app.DateFormats.dateTime()
								.format(new Date(t)) }, 2131625588));
				t = data.elapsed;
				this.dateView3.setText(ResUtil.getFormattedString(
						new Object[] { androidx.appcompat.app.DateFormats.dateTime()
								.format(new Date(t)) }, 2131625587));

				final int level1 = data.level;
				RewardPanel.firstLevel = level1 / 100;
				// Both the raw value and its hundreds go into the format, so a level of 1234
				// supplies 1234 and 12.
				this.pointsView1.setText(ResUtil.getFormattedString(
						new Object[] { level1, RewardPanel.firstLevel },
						2131625585));
				final int level2 = data.count;
				RewardPanel.secondLevel = level2 / 100;
				this.pointsView2.setText(ResUtil.getFormattedString(
						new Object[] { level2, RewardPanel.secondLevel },
						2131625586));
			}
			this.secondButton.setEnabled(fv);
			this.secondButton
					.setVisibility(fv ? android.view.View.VISIBLE
							: android.view.View.GONE);
			this.thirdButton.setEnabled(fv);
			this.thirdButton
					.setVisibility(fv ? android.view.View.VISIBLE
							: android.view.View.GONE);
			this.labelView1.setVisibility(fv ? android.view.View.VISIBLE
					: android.view.View.GONE);
			this.labelView2.setVisibility(fv ? android.view.View.VISIBLE
					: android.view.View.GONE);
	
		int len = menuLabels.length;
		StateListDrawable d;
		TextView tv;
		int sy;
		// Each entry adds two views: a full-width row with an alternating background and a label
		// at x 259 on the same row.
		for (int i = 0; i < len; i++) {
			d = new StateListDrawable();
			// alternate row backgrounds
			if (i % 2 == 0) {
				// Both branches use the same pressed drawable; only the resting drawable differs
				// between even and odd rows.
				d.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
						2131167808));
				d.addState(ENABLED_STATE_SET, getResources().getDrawable(
						2131167807));
			} else {
				d.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
						2131167808));
				d.addState(ENABLED_STATE_SET, getResources().getDrawable(
						2131167806));
			}
			tv = new TextView(this.context);
			tv.setText(menuLabels[i]);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ResUtil.textSize);
			tv.setBackgroundDrawable(d);
			// Rows are 30 design units apart and are scaled after rowOffset is added: with
			// rowOffset 320, row 2 on a 640 screen with h 50 lands at (320 + 60) * 640 / 320 + 50
			// = 810.
			sy = i * 30;
			tv.setPadding(ScreenConst.screenWidth * 10 / 320,
					ScreenConst.screenWidth * 5 / 320,
					ScreenConst.screenWidth * -5 / 320, 0);
			layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 308 / 320,
					LayoutParams.WRAP_CONTENT, ScreenConst.screenWidth * 7 / 320,
					(rowOffset + sy) * ScreenConst.screenWidth / 320 + h);
			this.addView(tv, layoutParams);
			tv = new TextView(this.context);
			ViewFactory.setTextWithColor(2131625822, tv, Color.BLACK);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ResUtil.textSize);
			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT,
					ScreenConst.screenWidth * 259 / 320,
					(rowOffset + 5 + sy) * ScreenConst.screenWidth / 320 + h);
			// The label sits 5 design units below its row's top.
			this.addView(tv, layoutParams);
		}

	}

}
