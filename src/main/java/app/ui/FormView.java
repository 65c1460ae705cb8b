/*
 * Builds a fixed-position form screen with a title field, an item row with icon, text and a count,
 * two labelled pairs of numeric fields, a scrolling note, an action button and a hidden editor
 * panel. Every size and position is a value on a 320-unit design grid, scaled by
 * ScreenConst.width. Most rows sit in contentLayout, which is shifted down by
 * MainActivity.topOffset. Taps are routed to EditClickListener with this view and an index, and
 * key events in the editor go to FieldKeyListener. The widget fields are public, so those
 * listeners can reach them, and clearFields resets them.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.game.GameState;
import app.game.Item;
import app.game.PlayerData;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;
import com.perception.soc.hk.MainActivity;

/**
 * All children are placed with AbsoluteLayout.LayoutParams as (width, height, x, y). On a
 * 1080-pixel-wide screen, 44 grid units become 1080 * 44 / 320 = 148, because the integer division
 * drops the .5.
 */
public final class FormView extends RegionLayout {
	public PlayerData playerData;
	/**
	 * Holds most of the form. Because it sits at y = top, its children's y values are relative to
	 * the top offset, so they do not add top themselves.
	 */
	public AbsoluteLayout contentLayout = null;
	public EditText titleInput = null;
	public ImageView itemIcon = null;
	public TextView itemText = null;
	public EditText countInput = null;
	public EditText upperLeftInput = null;
	public EditText upperRightInput = null;
	public EditText lowerLeftInput = null;
	public EditText lowerRightInput = null;
	/** 初始隐藏的编辑面板. */
	public AbsoluteLayout editorPanel = null;
	public ScrollView editorScroll = null;
	public EditText editorInput = null;
	public ScrollView noteScroll = null;
	public TextView noteText = null;

	/** 当前操作数据. */
	public Item currentEntry = null;

	/**
	 * Read by buildLayout when it fills titleInput, so each constructor must assign it before
	 * calling buildLayout.
	 */
	public final String initialTitle;

	public String extraText;

	/**
	 * Uses an empty initial title, so titleInput starts blank and shows its hint.
	 */
	public FormView(Context context) {
		super(context, (short) 129);
		initialTitle = "";
		extraText = "";
		// Every widget field stays null until this call returns, so nothing may use them earlier.
		buildLayout(context);
	}

	/**
	 * The three overrides below are empty because all visible content consists of child views
	 * created in buildLayout; this view does no drawing or refreshing of its own.
	 */
	@Override
	public final void prepare() { }

	@Override
	public final void drawContent(Canvas canvas, Paint paint) { }

	@Override
	public final void refresh() { }

	/** 清空输入内容并重置图标. */
	public final void clearFields() {
		// Emptying the text lets each field's hint show again. The lower inputs' hints keep the
		// player amounts read when the layout was built.
		titleInput.setText("");
		// Restores the same image resource that buildLayout sets on itemIcon.
		itemIcon.setImageResource(2131165601);
		itemText.setText("");
		countInput.setText("");
		noteText.setText("");
		editorInput.setText("");
		upperLeftInput.setText("");
		upperRightInput.setText("");
		lowerLeftInput.setText("");
		lowerRightInput.setText("");

		// The editor panel's visibility is not touched here, so a shown panel stays shown.
		currentEntry = null;
	}

	/**
	 * 构造页面布局.
	 * @param context 原生Android上下文
	 */
	public final void buildLayout(Context context) {
		// Used only to measure the title text width below.
		Paint p = new Paint();
		// This full-screen image is added first, so it sits beneath every later child. Taps on
		// empty areas that no other view takes fall through to its listener, index 0.
		View ic = ViewFactory.createImageView(context, 2131165370);
		ic.setOnClickListener(new EditClickListener(this, 0));
		// The view is placed at (0, 0) with the full screen size, so it is not shifted by top.
		addView(ic, new AbsoluteLayout.LayoutParams(ScreenConst.width, ScreenConst.height, 0, 0));
		ScreenConst.addFrameViews(context, this, true, true);
		int top = MainActivity.topOffset;
		// 顶部按钮
		StateListDrawable topDrawable = new StateListDrawable();
		// A StateListDrawable uses the first state set that matches. A pressed button also matches
		// the enabled set, so the pressed entry is added before the enabled one.
		LayoutUtil.addStateDrawable(context, 2131165621, topDrawable, View.PRESSED_ENABLED_STATE_SET);
		ImageView topButton = LayoutUtil.createStateImageView(context, 2131165620, topDrawable, View.ENABLED_STATE_SET, context);
		topButton.setImageDrawable(topDrawable);
		topButton.setOnClickListener(new EditClickListener(this, 1));
		// This button is added straight to this view, not to contentLayout, so its y adds top
		// itself through scaledY.
		addView(topButton, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 44 / 320, ScreenConst.width * 44 / 320,
				0, LayoutUtil.scaledY(ScreenConst.width, 3, 320, top)));
		// tw is used as the label's width to centre it. With centerX 540 and tw 200, the label's x
		// is 540 - 100 = 440.
		int tw = LayoutUtil.measureText(p, ResUtil.textFont, 2131624574, p);
		LabelView titleLabel = new LabelView(context, 4, 0, 0xFFFFFF);
		titleLabel.text = ResUtil.getResString(2131624574);
		titleLabel.setFontSize(ResUtil.textFont);
		addView(titleLabel, new AbsoluteLayout.LayoutParams(
				-2, -2, ScreenConst.centerX - tw / 2, LayoutUtil.scaledY(ScreenConst.width, 13, 320, top)));

		// Added after the header views, so it is drawn above them where they overlap.
		this.contentLayout = new AbsoluteLayout(context);
		addView(this.contentLayout, new AbsoluteLayout.LayoutParams(ScreenConst.width, ScreenConst.height, 0, top));

		ImageView bg = new ImageView(context);
		bg.setBackgroundResource(2131168670);
		// Each call in this chain gets the view returned by the previous call, together with a
		// layout. Its return value is handed to the next call, and the last one is added directly
		// with addView.
		ImageView frame = LayoutUtil.addViewAndCreateImage(this.contentLayout, bg, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 307 / 320, ScreenConst.width * 78 / 320,
				ScreenConst.width * 6 / 320, ScreenConst.width * 90 / 320),
				context, 2131167884);
		frame = LayoutUtil.addViewAndCreateImage(this.contentLayout, frame, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 200 / 320, ScreenConst.width * 27 / 320,
				ScreenConst.width * 103 / 320, ScreenConst.width * 136 / 320),
				context, 2131168671);
		frame = LayoutUtil.addViewAndCreateImage(this.contentLayout, frame, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 307 / 320, ScreenConst.width * 37 / 320,
				ScreenConst.width * 6 / 320, ScreenConst.width * 173 / 320),
				context, 2131167884);
		frame = LayoutUtil.addViewAndCreateImage(this.contentLayout, frame, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 200 / 320, ScreenConst.width * 27 / 320,
				ScreenConst.width * 103 / 320, ScreenConst.width * 181 / 320),
				context, 2131168665);
		frame = LayoutUtil.addViewAndCreateImage(this.contentLayout, frame, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 306 / 320, ScreenConst.width * 2 / 320,
				ScreenConst.width * 7 / 320, ScreenConst.width * 215 / 320),
				context, 2131168666);
		// Unlike its neighbours, this piece's height is computed from ScreenConst.height and top
		// as well, so it changes with screen height, not only with width.
		frame = LayoutUtil.addViewAndCreateImage(this.contentLayout, frame, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 306 / 320, ViewFactory.scaleSubtractFrom(
				ScreenConst.width, 277, 320, ScreenConst.height, top),
				ScreenConst.width * 7 / 320, ScreenConst.width * 217 / 320),
				context, 2131168667);
		// Closes the note-area border. It is a 2-unit-tall strip whose y also depends on screen
		// height and top.
		this.contentLayout.addView(frame, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 306 / 320, ScreenConst.width * 2 / 320,
				ScreenConst.width * 7 / 320, ViewFactory.scaleSubtractFrom(
				ScreenConst.width, 60, 320, ScreenConst.height, top)));

		// Builds the frame row behind titleInput: a 31-unit square at x 11, then pieces at x 50,
		// 52 and 311. The input at x 51, 256 units wide, fits between the edge pieces.
		bg = new ImageView(context);
		bg.setImageResource(2131165600);
		bg.setOnClickListener(new EditClickListener(this, 2));
		bg = LayoutUtil.addViewAndCreateImage(this.contentLayout, bg, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 31 / 320, ScreenConst.width * 31 / 320,
				ScreenConst.width * 11 / 320, ScreenConst.width * 54 / 320),
				context, 2131168662);
		bg = LayoutUtil.addViewAndCreateImage(this.contentLayout, bg, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 2 / 320, ScreenConst.width * 31 / 320,
				ScreenConst.width * 50 / 320, ScreenConst.width * 55 / 320),
				context, 2131168663);
		bg = LayoutUtil.addViewAndCreateImage(this.contentLayout, bg, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 259 / 320, ScreenConst.width * 31 / 320,
				ScreenConst.width * 52 / 320, ScreenConst.width * 55 / 320),
				context, 2131168664);
		this.contentLayout.addView(bg, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 2 / 320, ScreenConst.width * 31 / 320,
				ScreenConst.width * 311 / 320, ScreenConst.width * 55 / 320));

		// A transparent background lets the frame images drawn beneath show through. Single-line
		// input with IME_ACTION_DONE keeps the keyboard from adding new lines.
		this.titleInput = new EditText(context);
		this.titleInput.setBackgroundColor(Color.TRANSPARENT);
		this.titleInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.fontSizeLarge);
		this.titleInput.setSingleLine();
		// Empty for the one-argument constructor, so the hint is shown instead.
		this.titleInput.setText(initialTitle);
		this.titleInput.setPadding(ScreenConst.width * 8 / 320, 0, ScreenConst.width * 8 / 320, 0);
		this.titleInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.titleInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		this.titleInput.setHint(ResUtil.getResString(2131623968));
		this.contentLayout.addView(this.titleInput, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 256 / 320, ScreenConst.width * 29 / 320,
				ScreenConst.width * 51 / 320, ScreenConst.width * 56 / 320));

		// The starting image here must match the one clearFields restores, so a cleared form looks
		// like a new one.
		this.itemIcon = new ImageView(context);
		this.itemIcon.setImageResource(2131165601);
		this.itemIcon.setOnClickListener(new EditClickListener(this, 3));
		// Same chained frame pattern as the title row, at y 98 to 99, with a 179-unit-wide centre
		// piece that sits behind itemText.
		ImageView iconFrame = LayoutUtil.addViewAndCreateImage(this.contentLayout, this.itemIcon, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 31 / 320, ScreenConst.width * 31 / 320,
				ScreenConst.width * 11 / 320, ScreenConst.width * 98 / 320),
				context, 2131168662);

		iconFrame = LayoutUtil.addViewAndCreateImage(this.contentLayout, iconFrame, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 2 / 320, ScreenConst.width * 31 / 320,
				ScreenConst.width * 50 / 320, ScreenConst.width * 99 / 320),
				context, 2131168663);

		iconFrame = LayoutUtil.addViewAndCreateImage(this.contentLayout, iconFrame, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 179 / 320, ScreenConst.width * 31 / 320,
				ScreenConst.width * 52 / 320, ScreenConst.width * 99 / 320),
				context, 2131168664);

		this.contentLayout.addView(iconFrame, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 2 / 320, ScreenConst.width * 31 / 320,
				ScreenConst.width * 231 / 320, ScreenConst.width * 99 / 320));

		// WRAP_CONTENT (-2) sizes the label to its text. Its x of 240 falls between itemText,
		// which ends at 51 + 182 = 233, and countInput, which starts at 265.
		LabelView tag = new LabelView(context, 2, 0x694209, 0xFFFDE6);
		tag.setFontSize(ResUtil.badgeStyle);
		// The multiplication sign shown between the item text and the count.
		tag.text = "\u00D7";
		this.contentLayout.addView(tag, new AbsoluteLayout.LayoutParams(
				-2, -2, ScreenConst.width * 240 / 320, ScreenConst.width * 103 / 320));

		ImageView countFrame = new ImageView(context);
		countFrame.setBackgroundResource(2131168662);
		countFrame = LayoutUtil.addViewAndCreateImage(this.contentLayout, countFrame, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 2 / 320, ScreenConst.width * 31 / 320,
				ScreenConst.width * 264 / 320, ScreenConst.width * 99 / 320),
				context, 2131168663);

		countFrame = LayoutUtil.addViewAndCreateImage(this.contentLayout, countFrame, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 45 / 320, ScreenConst.width * 31 / 320,
				ScreenConst.width * 266 / 320, ScreenConst.width * 99 / 320),
				context, 2131168664);

		// itemText is created through the same chain: the count frame's last piece goes in, and a
		// TextView comes back. It is then placed by the addView below at its own position.
		this.itemText = ViewFactory.addImageAndCreateTextView(this.contentLayout, countFrame, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 2 / 320, ScreenConst.width * 31 / 320,
				ScreenConst.width * 311 / 320, ScreenConst.width * 99 / 320),
				context);
		this.itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.fontSizeLarge);
		this.itemText.setTextColor(Color.BLACK);
		this.itemText.setHint(ResUtil.getResString(2131623960));
		this.itemText.setPadding(ScreenConst.width * 4 / 320, 0, ScreenConst.width * 4 / 320, 0);
		this.itemText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// itemText is a plain TextView, not an EditText, so its content changes only in code. Its
		// taps go to listener index 4.
		this.itemText.setOnClickListener(new EditClickListener(this, 4));
		this.contentLayout.addView(this.itemText, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 182 / 320, ScreenConst.width * 29 / 320,
				ScreenConst.width * 51 / 320, ScreenConst.width * 99 / 320));

		this.countInput = new EditText(context);
		this.countInput.setBackgroundColor(Color.TRANSPARENT);
		this.countInput.setTextColor(Color.BLACK);
		this.countInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.fontSizeMedium);
		this.countInput.setSingleLine();
		this.countInput.setPadding(ScreenConst.width * 8 / 320, 0, ScreenConst.width * 8 / 320, 0);
		// DigitsKeyListener(false, true) accepts digits and a decimal point but no sign, so
		// negative values cannot be typed.
		this.countInput.setKeyListener(new DigitsKeyListener(false, true));
		this.countInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.countInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// At most two characters, so the largest whole count is 99.
		this.countInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});
		this.contentLayout.addView(this.countInput, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 42 / 320, ScreenConst.width * 29 / 320,
				ScreenConst.width * 265 / 320, ScreenConst.width * 99 / 320));

		LabelView upperLabel = new LabelView(context, 2, 0xF1CC7C, 0xA50000);
		upperLabel.text = ResUtil.getResString(2131624423);
		upperLabel.setFontSize(ResUtil.labelStyle);
		this.contentLayout.addView(upperLabel, new AbsoluteLayout.LayoutParams(
				-2, -2, ScreenConst.width * 14 / 320, ScreenConst.width * 140 / 320));

		this.upperLeftInput = new EditText(context);
		this.upperLeftInput.setBackgroundColor(Color.TRANSPARENT);
		this.upperLeftInput.setTextColor(Color.WHITE);
		this.upperLeftInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.fontSizeSmall);
		this.upperLeftInput.setSingleLine();
		this.upperLeftInput.setPadding(ScreenConst.width * 4 / 320, 0, ScreenConst.width * 4 / 320, 0);
		this.upperLeftInput.setKeyListener(new DigitsKeyListener(false, true));
		this.upperLeftInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.upperLeftInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// Seven characters allow values up to 9999999.
		this.upperLeftInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(7)});
		// Added to contentLayout, so its y of 140 units is offset by top the same way
		// upperRightInput's is.
		this.contentLayout.addView(this.upperLeftInput, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 60 / 320, ScreenConst.width * 17 / 320,
				ScreenConst.width * 135 / 320, ScreenConst.width * 140 / 320));

		this.upperRightInput = new EditText(context);
		this.upperRightInput.setBackgroundColor(Color.TRANSPARENT);
		this.upperRightInput.setTextColor(Color.WHITE);
		this.upperRightInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.fontSizeSmall);
		this.upperRightInput.setSingleLine();
		this.upperRightInput.setPadding(ScreenConst.width * 4 / 320, 0, ScreenConst.width * 4 / 320, 0);
		this.upperRightInput.setKeyListener(new DigitsKeyListener(false, true));
		this.upperRightInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.upperRightInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		this.upperRightInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(7)});
		this.contentLayout.addView(this.upperRightInput, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 60 / 320, ScreenConst.width * 17 / 320,
				ScreenConst.width * 238 / 320, ScreenConst.width * 140 / 320));

		LabelView lowerLabel = new LabelView(context, 2, 0xF1CC7C, 0x003A7C);
		lowerLabel.text = ResUtil.getResString(2131625079);
		lowerLabel.setFontSize(ResUtil.labelStyle);
		this.contentLayout.addView(lowerLabel, new AbsoluteLayout.LayoutParams(
				-2, -2, ScreenConst.width * 14 / 320, ScreenConst.width * 183 / 320));

		this.lowerLeftInput = new EditText(context);
		this.lowerLeftInput.setBackgroundColor(Color.TRANSPARENT);
		this.lowerLeftInput.setTextColor(Color.WHITE);
		this.lowerLeftInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.fontSizeSmall);
		this.lowerLeftInput.setSingleLine();
		this.lowerLeftInput.setPadding(ScreenConst.width * 4 / 320, 0, ScreenConst.width * 4 / 320, 0);
		// The most this field may send, the player's amount that EditClickListener checks it
		// against, is only used as a hint; the field text stays empty.
		String act = "" + GameState.player.atkSpeedBonus;
		this.lowerLeftInput.setKeyListener(new DigitsKeyListener(false, true));
		this.lowerLeftInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.lowerLeftInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// A hint appears only while the field is empty, so the amount is not part of the field's
		// text.
		this.lowerLeftInput.setHint(act);
		this.lowerLeftInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(7)});

		this.contentLayout.addView(this.lowerLeftInput, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 60 / 320, ScreenConst.width * 17 / 320,
				ScreenConst.width * 135 / 320, ScreenConst.width * 185 / 320));

		this.lowerRightInput = new EditText(context);
		this.lowerRightInput.setBackgroundColor(Color.TRANSPARENT);
		this.lowerRightInput.setTextColor(Color.WHITE);
		this.lowerRightInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.fontSizeSmall);
		this.lowerRightInput.setSingleLine();
		this.lowerRightInput.setPadding(ScreenConst.width * 4 / 320, 0, ScreenConst.width * 4 / 320, 0);
		// Read only once, when the layout is built. Later changes to critBonus do not update this
		// hint.
		String ist = "" + GameState.player.critBonus;
		this.lowerRightInput.setKeyListener(new DigitsKeyListener(false, true));
		this.lowerRightInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.lowerRightInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		this.lowerRightInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(7)});

		this.lowerRightInput.setHint(ist);
		this.contentLayout.addView(this.lowerRightInput, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 60 / 320, ScreenConst.width * 17 / 320,
				ScreenConst.width * 238 / 320, ScreenConst.width * 185 / 320));

		this.noteText = new TextView(context);
		this.noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.fontSizeNote);
		// The minimum height keeps the tap target at least 150 units tall even when the note is
		// empty.
		this.noteText.setMinHeight(ScreenConst.width * 150 / 320);
		this.noteText.setTextColor(Color.BLACK);
		this.noteText.setGravity(Gravity.LEFT | Gravity.TOP);
		this.noteText.setPadding(ScreenConst.width * 5 / 320, ScreenConst.width * 5 / 320,
				ScreenConst.width * 5 / 320, ScreenConst.width * 5 / 320);
		this.noteText.setHint(ResUtil.getResString(2131624577));
		this.noteText.setOnClickListener(new EditClickListener(this, 5));

		this.noteScroll = new ScrollView(context);
		// Wrapping noteText in a ScrollView lets long notes scroll within the fixed area placed
		// below.
		this.noteScroll.addView(this.noteText);

		// Starts at y 215, the same height as the border strip built earlier, and is 304 units
		// wide, inside the 306-unit border.
		this.contentLayout.addView(this.noteScroll, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 304 / 320,
				LayoutUtil.scaledHeight(ScreenConst.width, 277, 320, ScreenConst.height),
				ScreenConst.width * 8 / 320,
				ScreenConst.width * 215 / 320));

		LabelView buttonLabel = new LabelView(context, 4, 0x3E2118, 0xFFFFFF);
		buttonLabel.text = ResUtil.getResString(2131626355);
		buttonLabel.setFontSize(ResUtil.labelStyle);
		this.contentLayout.addView(buttonLabel, new AbsoluteLayout.LayoutParams(
				-2, -2, ScreenConst.width * 206 / 320,
				ViewFactory.scaleSubtractFrom(ScreenConst.width, 42, 320, ScreenConst.height, top)));

		StateListDrawable buttonDrawable = new StateListDrawable();
		// The addStateAndLoad call that gets PRESSED_ENABLED_STATE_SET runs first, as an argument,
		// so ENABLED_STATE_SET is added after it. That order lets the pressed look win in the
		// state list.
		buttonDrawable.addState(View.ENABLED_STATE_SET, LayoutUtil.addStateAndLoad(
				context, 2131167984, buttonDrawable, View.PRESSED_ENABLED_STATE_SET, 2131167983));
		ImageView actionButton = new ImageView(context);
		actionButton.setImageDrawable(buttonDrawable);
		// Index 6 is this button's click route. The other views in this layout use indexes 0 to 5.
		actionButton.setOnClickListener(new EditClickListener(this, 6));

		this.contentLayout.addView(actionButton, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 45 / 320, ScreenConst.width * 39 / 320,
				ScreenConst.width * 268 / 320, ViewFactory.scaleSubtractFrom(ScreenConst.width, 57, 320, ScreenConst.height, top)));

		// INVISIBLE keeps the panel's space but hides it and its children until some code makes it
		// visible.
		this.editorPanel = new AbsoluteLayout(context);
		this.editorPanel.setVisibility(View.INVISIBLE);

		ImageView panelFrame = new ImageView(context);
		panelFrame.setBackgroundResource(2131165760);
		// The panel frame is built by the same chain as above: a 5-unit top strip at y 10, a
		// bottom strip whose y depends on top, and a 176-unit-tall body at y 15.
		panelFrame = LayoutUtil.addViewAndCreateImage(this.editorPanel, panelFrame, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 307 / 320, ScreenConst.width * 5 / 320,
				ScreenConst.width * 6 / 320, ScreenConst.width * 10 / 320),
				context, 2131165762);

		panelFrame = LayoutUtil.addViewAndCreateImage(this.editorPanel, panelFrame, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 307 / 320, ScreenConst.width * 5 / 320,
				ScreenConst.width * 6 / 320, LayoutUtil.scaleWithOffset(ScreenConst.width, 191, 320, top)),
				context, 2131165761);

		this.editorPanel.addView(panelFrame, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 307 / 320, ScreenConst.width * 176 / 320,
				ScreenConst.width * 6 / 320, ScreenConst.width * 15 / 320));

		// Added to this view after contentLayout, so when it is visible it is drawn above the
		// form. Its y is 48 units plus top, and its height is the screen height minus those 48
		// units.
		this.addView(this.editorPanel, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 320 / 320, ScreenConst.height - ScreenConst.width * 48 / 320,
				0, ScreenConst.width * 48 / 320 + top));

		// The scroll view's 176-unit height matches the panel body, and the input's minimum height
		// of 170 units fills most of it.
		this.editorScroll = new ScrollView(context);
		this.editorPanel.addView(this.editorScroll, new AbsoluteLayout.LayoutParams(
				ScreenConst.width * 304 / 320, ScreenConst.width * 176 / 320,
				ScreenConst.width * 4 / 320, ScreenConst.width * 7 / 320));

		this.editorInput = new EditText(context);
		this.editorInput.setBackgroundColor(Color.TRANSPARENT);
		this.editorInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.fontSizeNote);
		this.editorInput.setMinHeight(ScreenConst.width * 170 / 320);
		this.editorInput.setGravity(Gravity.LEFT | Gravity.TOP);
		this.editorInput.setHint(ResUtil.getResString(2131624577));
		// IME_ACTION_SEND gives the keyboard a send action instead of done.
		this.editorInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
		// Key events are handled by FieldKeyListener, which gets this view and the index 2.
		this.editorInput.setOnKeyListener(new androidx.appcompat.widget.FieldKeyListener(this, 2));
		this.editorScroll.addView(this.editorInput);
	}

	/**
	 * Same as the one-argument constructor, but the given title is stored first so that
	 * buildLayout puts it into titleInput.
	 */
	public FormView(Context context, String initialTitle) {
		super(context, (short) 129);
		extraText = "";
		this.initialTitle = initialTitle;
		buildLayout(context);
	}

}
