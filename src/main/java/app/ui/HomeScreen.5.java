package app.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;
import app.game.Building;
import game.GameState;
import game.ItemEntry;
import game.ResUtil;
import game.ScreenConst;
import caltetec.android.view.ScrollForeverTextView;
import util.LayoutUtil;

public final class HomeScreen
		extends RegionLayout
{
	public static float textScale;

	public static TextView titleView;

	public static final int LAYOUT_ALIGN_START;

	public static final int STATE_LOCKED;

	public static final int STATE_OPEN;

	public AbsoluteLayout.LayoutParams layoutParams = null;

	public final int iconSize;

	public final int padding;

	public final int rowHeight;

	public String label;

	public final Context context;

	public ImageView iconView;

	public LinearLayout contentLayout;

	public HomeScreen(
			final Context context, final ItemEntry item)
	{
		super(context, (short) 304);
		// Sizes scale from a 320-unit reference width with truncating integer division. At width
		// 640, iconSize is 84, padding is 12 and rowHeight is 82.
		this.iconSize = ScreenConst.width * 42 / 320;
		this.padding = ScreenConst.width * 6 / 320;
		this.rowHeight = ScreenConst.width * 41 / 320;
		this.label = "";
		// This is a fixed id, so two such views under one parent would share it.
		this.setId(888888);
		this.context = context;
		// This is a one-element array, so the step listeners read whatever it holds when they run.
		// It is set to the count text at 212 and replaced by the label text at 334 before any
		// click can happen.
		final String[] textBuf =
			{null};
		// This is created before the step listeners so they can update it, and is only added to
		// the layout at 356.
		final TextView cologneCountView = new TextView(context);
		final DisplayMetrics dm = new DisplayMetrics();
		MainActivity.instance.getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		final int boxWidth = LayoutUtil.scaleSize(
				ScreenConst.width, 26, 320,
				ScreenConst.width),
			entryHeight_50pc = ScreenConst.width * 6 / 320,
			entryHeight25pc = ScreenConst.width * 7 / 320;
		final Paint paint = new Paint();
		new Canvas();
		final int x =
				ScreenConst.centerX - boxWidth / 2;
		LinearLayout layout = new LinearLayout(context);
		// The content is inset by two entryHeight_50pc on each side. At width 320 it is 24
		// narrower than the box and starts 12 to its right. There, doubleIconSize is 84 and
		// rowOffset is 35.
		final int contentWidth = boxWidth - entryHeight_50pc * 4,
			contentX = entryHeight_50pc * 2 + x,
			doubleIconSize = this.iconSize * 2,
			rowOffset = entryHeight25pc * 5;
		// On a 320 by 480 screen the list top is 240 - 84 + 35 = 191.
		AbsoluteLayout.LayoutParams listParams = new AbsoluteLayout.LayoutParams(
				contentWidth,
				ScreenConst.width * 300 / 320,
				contentX,
				ScreenConst.height / 2 - doubleIconSize + rowOffset);
		// Children draw in the order they are added, so this background view goes first to sit
		// under later siblings. The close icon at 104 is added after it so it draws on top.
		layout.setBackgroundResource(2131167882);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setVerticalGravity(Gravity.CENTER_VERTICAL);
		this.addView(layout, listParams);
		this.addCloseIcon(context);
		LinearLayout iconLayout = new LinearLayout(context);
		// The height is half the scaled 300 plus 50 raw pixels, so the extra does not scale with
		// the screen.
		AbsoluteLayout.LayoutParams iconLayoutParams = new AbsoluteLayout.LayoutParams(
				contentWidth,
				ScreenConst.width * 300 / 320 / 2 + 50,
				contentX,
				ViewFactory.offsetFromHalf(ScreenConst.height, 2,
						doubleIconSize, rowOffset));
		iconLayout.setOrientation(LinearLayout.VERTICAL);
		iconLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
		this.addView(iconLayout, iconLayoutParams);
		NumberBadgeView badgeView =
				new NumberBadgeView(context, item.tierLevel, false, true);
		final short levelCode = item.levelBoost;
		final int icon = ResUtil.getIconId(
			item.tier,
			levelCode);
		badgeView.setImageBitmap(BitmapFactory.decodeResource(
				this.getResources(), icon));
		final int mySize = ScreenConst.width * 32
				/ 320;
		LinearLayout.LayoutParams tmp = new LinearLayout.LayoutParams(
				mySize, mySize);
		tmp.gravity = Gravity.CENTER;
		badgeView.setLayoutParams(tmp);
		iconLayout.addView(badgeView);
		TextView title = new TextView(context);
		title.setTextSize(0, ResUtil.textSize);
		title.setSingleLine(true);
		title.setTextColor(
			ScreenConst.getColor(0));
		title.setText(Html.fromHtml(item.displayName));
		title.setSingleLine(true);
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 scrolls the marquee indefinitely. The marquee only runs while the
		// view is selected or focused.
		title.setMarqueeRepeatLimit(-1);
		title.setGravity(Gravity.CENTER);
		iconLayout.addView(title);
		final EditText editText =
				new EditText(context);
		LinearLayout field = new LinearLayout(context);
		AbsoluteLayout.LayoutParams fieldLayoutParams = new AbsoluteLayout.LayoutParams(
				contentWidth,
				ScreenConst.width * 300 / 320 / 2 + 50,
				contentX,
				ScreenConst.height / 2);
		field.setOrientation(LinearLayout.HORIZONTAL);
		field.setVerticalGravity(Gravity.CENTER_VERTICAL);
		this.addView(field, fieldLayoutParams);
		ViewGroup subfield = new FrameLayout(context);
		field.addView(subfield);
		StateListDrawable slDrawable = new StateListDrawable();
		Drawable drawable = this.getResources()
				.getDrawable(2131165671);
		slDrawable.addState(
				View.PRESSED_ENABLED_STATE_SET,
				drawable);
		drawable = this.getResources()
				.getDrawable(2131165670);
		slDrawable.addState(
				View.ENABLED_STATE_SET, drawable);
		ImageView leftBtn =
				new ImageView(context);
		leftBtn.setBackgroundDrawable(slDrawable);
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				ScreenConst.width * 32 / 320, ScreenConst.width * 32 / 320);
		frameParams.gravity = Gravity.LEFT;
		frameParams.setMargins(
				ScreenConst.width * 50 / 320,
				LayoutUtil.scaleOffset(ScreenConst.width, 2, 320, 50),
				ScreenConst.width * 10 / 320,
				ScreenConst.width * 8 / 320);
		leftBtn.setLayoutParams(frameParams);
		subfield.addView(leftBtn);
		leftBtn.setOnClickListener(new androidx.appcompat.app.b0_2(editText, textBuf,
				item, cologneCountView));
		final TextView labelView = new TextView(context);
		// The count is the most the field allows. Equipment with a positive balance gets
		// maxAffordable capped at 99. Equipment with no balance falls back to the catalog entry
		// for the same itemCode. Anything else gets the lesser of maxAffordable and the balance.
		// The item must be a Building, because the casts here and at 212 throw otherwise.
		int cologneCount;
		if (item.isEquipment())
		{
			if (GameState.getWallet().getBalance() > 0)
			{
				cologneCount =
						Math.min(((Building) item).maxAffordable(), 99);
			}
			else
			{
				final ItemEntry refItem =
						GameState.items.catalog.findItem(item.itemCode);
				if (refItem != null)
					cologneCount =
							Math.min(99 - refItem.tierLevel, 99);
				else
					cologneCount = 0;
			}
		}
		else
		{
			// If maxAffordable is 40 and the balance is 25, the count is 25.
			final Building building = (Building) item;
			cologneCount = building
					.maxAffordable() >
					GameState.getWallet()
							.getBalance()
							? GameState.getWallet()
									.getBalance()
							: building
									.maxAffordable();
		}
		// textBuf keeps the raw markup string, and the view shows it parsed as HTML.
		cologneCountView.setText(Html.fromHtml(
				textBuf[0] = ((Building) item).describeCount(cologneCount)));
		editText.setBackgroundDrawable(this.getResources()
				.getDrawable(2131165636));
		int myWidth = ScreenConst.width * 90 / 320,
			myHeight = ScreenConst.width * 37 / 320;
		frameParams = new FrameLayout.LayoutParams(
				myWidth, myHeight);
		frameParams.gravity = Gravity.CENTER;
		frameParams.setMargins(0,
				LayoutUtil.scaleOffset(ScreenConst.width, 2, 320, 20),
				ScreenConst.width * 10 / 320,
				ScreenConst.width * 8 / 320);
		editText.setLayoutParams(frameParams);
		editText.setInputType(
				InputType.TYPE_CLASS_NUMBER);
		editText.setTextColor(Color.WHITE);
		// The field starts at the maximum, not at 1.
		editText.setText("" + cologneCount);
		editText.setGravity(Gravity.CENTER);
		field.addView(editText);
		// The lowest accepted value is 1 unless nothing can be taken
		if (cologneCount > 0)
			editText.setFilters(
				new InputFilter[]
					{new RangeInputFilter(1, cologneCount)});
		else
			editText.setFilters(
				new InputFilter[]
					{new RangeInputFilter(0, cologneCount)});
		ViewGroup plusField = new FrameLayout(context);
		field.addView(plusField);
		slDrawable = new StateListDrawable();
		slDrawable.addState(
				View.PRESSED_ENABLED_STATE_SET,
				this.getResources().getDrawable(2131165678));
		slDrawable.addState(
				View.ENABLED_STATE_SET,
				this.getResources().getDrawable(2131165677));
		ImageView plusBtn = new ImageView(context);
		plusBtn.setBackgroundDrawable(slDrawable);
		frameParams = new FrameLayout.LayoutParams(
				ScreenConst.width * 32 / 320,
				ScreenConst.width * 32 / 320);
		frameParams.gravity = Gravity.RIGHT;
		frameParams.setMargins(
			0,
			LayoutUtil.scaleOffset(ScreenConst.width, 2, 320, 50),
			ScreenConst.width * 10 / 320,
			ScreenConst.width * 8 / 320);
		plusBtn.setLayoutParams(frameParams);
		plusField.addView(plusBtn);
		// Only this listener receives cologneCount as its upper limit. The one on leftBtn gets no
		// bound.
		plusBtn.setOnClickListener(new QuantityStepListener(editText, cologneCount, textBuf,
				item, cologneCountView));
		// With a count of 0 the filter allows only 0, so both step buttons stop responding. The
		// confirm button stays active.
		if (cologneCount == 0)
		{
			leftBtn.setClickable(false);
			plusBtn.setClickable(false);
		}
		ImageView sign;
		sign = ViewFactory
				.createImageView(context, 2131167972);
		sign.setScaleType(ImageView.ScaleType.CENTER);
		myHeight = ScreenConst.width * 12 / 320;
		frameParams = new FrameLayout.LayoutParams(
				myHeight, myHeight);
		frameParams.gravity = Gravity.RIGHT;
		frameParams.setMargins(
			0,
			LayoutUtil.scaleOffset(
				ScreenConst.width, 2,
				320, 75),
			ScreenConst.width * 25 / 320,
			ScreenConst.width * 8 / 320);
		sign.setLayoutParams(frameParams);
		subfield.addView(sign);
		sign = new ImageView(context);
		sign.setImageResource(2131167975);
		sign.setScaleType(ImageView.ScaleType.CENTER);
		myHeight = ScreenConst.width * 12 / 320;
		frameParams = new FrameLayout.LayoutParams(
				myHeight, myHeight);
		frameParams.gravity = Gravity.RIGHT;
		frameParams.setMargins(
			0,
			LayoutUtil.scaleOffset(
				ScreenConst.width, 2,
				320, 75),
			ScreenConst.width * 15 / 320,
			ScreenConst.width * 8 / 320);
		sign.setLayoutParams(frameParams);
		subfield.addView(sign);
		sign = new ImageView(context);
		sign.setImageResource(2131167973);
		sign.setScaleType(ImageView.ScaleType.CENTER);
		myHeight = ScreenConst.width * 12 / 320;
		frameParams = new FrameLayout.LayoutParams(
				myHeight, myHeight);
		frameParams.gravity = Gravity.LEFT;
		frameParams.setMargins(
			ScreenConst.width * 3 / 320,
			LayoutUtil.scaleOffset(
				ScreenConst.width, 2,
				320, 75),
			0,
			ScreenConst.width * 8 / 320);
		sign.setLayoutParams(frameParams);
		plusField.addView(sign);
		sign = new ImageView(context);
		sign.setImageResource(2131167974);
		sign.setScaleType(ImageView.ScaleType.CENTER);
		myHeight = ScreenConst.width * 12 / 320;
		frameParams = new FrameLayout.LayoutParams(
				myHeight, myHeight);
		frameParams.gravity = Gravity.LEFT;
		frameParams.setMargins(
			ScreenConst.width * 13 / 320,
			LayoutUtil.scaleOffset(
				ScreenConst.width, 2,
				320, 75),
			0,
			ScreenConst.width * 8 / 320);
		sign.setLayoutParams(frameParams);
		plusField.addView(sign);
		labelView.setText(Html.fromHtml(textBuf[0] =
				ResUtil.getResString(2131624554) +
						ResUtil.getResString(2131625306) +
						":"));
		LinearLayout.LayoutParams labelLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		labelLayout.gravity = Gravity.LEFT;
		labelView.setLayoutParams(labelLayout);
		labelView.setTextColor(Color.BLACK);
		labelView.setGravity(Gravity.LEFT);
		// The margins are set on the params already assigned at 342. The same object is mutated,
		// so they still apply. The left margin of 50 is in raw pixels.
		labelLayout.setMargins(50,
				ScreenConst.width * 75 / 320, 0, 0);
		layout.addView(labelView);
		labelLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		labelLayout.gravity = Gravity.LEFT;
		labelLayout.setMargins(50, 0, 0, 0);
		cologneCountView.setLayoutParams(labelLayout);
		cologneCountView.setTextColor(Color.BLACK);
		cologneCountView.setGravity(Gravity.LEFT);
		layout.addView(cologneCountView);
		// The header is measured at headerTextSize, but headerView draws at textSize. The width
		// check at 371 depends on this measurement.
		paint.setTextSize(ResUtil.headerTextSize);
		TextView headerView = new ScrollForeverTextView(context, 0);
		headerView.setTextSize(0, ResUtil.textSize);
		headerView.setSingleLine(true);
		headerView.setTextColor(ScreenConst.getColor(16316671));
		final String headerText = ResUtil.getResString(2131624214);
		headerView.getPaint().setFakeBoldText(true);
		final int textWidth = ScreenConst.getTextWidth(headerText, paint),
			textHeight = ScreenConst.getTextHeight(headerText, paint);
		headerView.setText(Html.fromHtml("<b>" + headerText + "</b>"));
		headerView.setSingleLine(true);
		headerView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		headerView.setMarqueeRepeatLimit(-1);
		// A header too wide for the box gets a fixed width and scrolls; otherwise it is centred
		if (textWidth >= boxWidth - entryHeight_50pc * 17)
		{
			final int top = ViewFactory.offsetFromHalf(ScreenConst.height, 2,
					doubleIconSize, rowOffset);
			// This centres the text in a 32/320-scaled row starting at top, then lifts it 10 raw
			// pixels.
			final int y = (ScreenConst.width * 32 / 320 - textHeight) / 2 + top - 10;
			this.layoutParams = new AbsoluteLayout.LayoutParams(
					boxWidth - entryHeight_50pc * 16, -2,
					entryHeight_50pc * 8 + x, y);
		}
		else
		{
			final int left = ScreenConst.centerX - textWidth / 2;
			final int top = ViewFactory.offsetFromHalf(ScreenConst.height, 2,
					doubleIconSize, rowOffset);
			final int y = (ScreenConst.width * 32 / 320 - textHeight) / 2 + top - 10;
			this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, left, y);
		}
		this.addView(headerView, this.layoutParams);
		LinearLayout buttonRow = new LinearLayout(context);
		// The row's y position scales from the width, not the height. At width 320 it sits at 355.
		AbsoluteLayout.LayoutParams buttonRowParams = new AbsoluteLayout.LayoutParams(
				contentWidth,
				ScreenConst.width * 200 / 320,
				contentX,
				ScreenConst.width * 355 / 320);
		buttonRow.setVerticalGravity(Gravity.CENTER_HORIZONTAL);
		this.addView(buttonRow, buttonRowParams);
		TextView closeBtn = new TextView(context);
		closeBtn.setTextColor(Color.BLACK);
		closeBtn.setTextSize(0, ResUtil.buttonTextSize);
		closeBtn.setSingleLine();
		closeBtn.setGravity(Gravity.CENTER);
		closeBtn.setText(ResUtil.getResString(2131624492));
		closeBtn.setTextColor(Color.WHITE);
		slDrawable = new StateListDrawable();
		slDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				this.getResources().getDrawable(2131165617));
		slDrawable.addState(View.ENABLED_STATE_SET,
				this.getResources().getDrawable(2131165616));
		closeBtn.setBackgroundDrawable(slDrawable);
		closeBtn.setOnClickListener(new DialogActionListener(this, 6));
		ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(
				ScreenConst.width * 100 / 320,
				ScreenConst.width * 30 / 320);
		buttonParams.setMargins(
				ScreenConst.width * 20 / 320,
				ScreenConst.width * 50 / 320,
				0,
				ScreenConst.width * 8 / 320);
		closeBtn.setLayoutParams(buttonParams);
		buttonRow.addView(closeBtn);
		TextView confirmBtn = new TextView(context);
		confirmBtn.setTextColor(Color.BLACK);
		confirmBtn.setTextSize(0, ResUtil.buttonTextSize);
		confirmBtn.setSingleLine();
		confirmBtn.setGravity(Gravity.CENTER);
		confirmBtn.setText(ResUtil.getResString(2131626891));
		confirmBtn.setTextColor(Color.WHITE);
		slDrawable = new StateListDrawable();
		slDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				this.getResources().getDrawable(2131165617));
		slDrawable.addState(View.ENABLED_STATE_SET,
				this.getResources().getDrawable(2131165616));
		confirmBtn.setBackgroundDrawable(slDrawable);
		// The confirm listener is given the field itself, so it reads the entered value at click
		// time.
		confirmBtn.setOnClickListener(new DialogInputListener(this, editText, 5));
		buttonParams = new LinearLayout.LayoutParams(
				ScreenConst.width * 100 / 320,
				ScreenConst.width * 30 / 320);
		confirmBtn.setLayoutParams(buttonParams);
		// Same as above: the margins are set after setLayoutParams on the same object, so they
		// take effect.
		buttonParams.setMargins(
				ScreenConst.width * 30 / 320,
				ScreenConst.width * 50 / 320,
				ScreenConst.width * 20 / 320,
				ScreenConst.width * 8 / 320);
		buttonRow.addView(confirmBtn);
		View scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		View secondScrollView = new ScrollView(context);
		secondScrollView.setHorizontalScrollBarEnabled(false);
		secondScrollView.setVerticalScrollBarEnabled(false);
		(this.contentLayout = new LinearLayout(context)).setOrientation(LinearLayout.VERTICAL);
	}
}
