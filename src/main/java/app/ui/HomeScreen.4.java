package app.ui;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.Random;
import game.GameState;
import app.game.GameStateHelper;
import game.ScreenConst;
import caltetec.android.view.ScrollForeverTextView;
import util.LayoutUtil;

/**
 * Region panel built entirely in code. Every size and offset is scaled from a 320-pixel-wide
 * reference, so a value written as N/320 of screenWidth keeps its proportion on any screen. The
 * first constructor builds a three-option menu; the second builds an order view with a price, an
 * entry list and a buy button.
 */
public final class HomeScreen extends RegionLayout {
	public final Context context;
	public LinearLayout contentLayout;
	public AbsoluteLayout.LayoutParams layoutParams = null;
	public ImageView iconView;
	/**
	 * Integer math on a 480-wide screen gives iconSize 63, rowHeight 61 (61.5 truncated) and
	 * padding 9.
	 */
	public final int iconSize = ScreenConst.screenWidth*42/320;
	public final int rowHeight = ScreenConst.screenWidth*41/320;
	public String label = "";
	public static TextView titleView;
	public static float textScale;
	public final int padding = ScreenConst.screenWidth*6/320;

	public HomeScreen(Context ctx, short regionType, int id) {
		super(ctx, regionType);
		// Both constructors assign the same id, 888888.
		this.setId(888888);
		context = ctx;
		int pWidth = LayoutUtil.scaledWidth(ScreenConst.screenWidth, 26,
				320, ScreenConst.screenWidth);
		int pad6 = ScreenConst.screenWidth * 6 / 320;
		Paint paint = new Paint();
		addCloseIcon(ctx);
		@SuppressWarnings("deprecation")
		ViewGroup vg = ViewFactory.createLinearLayout(ctx, 2131165439, 1);
		// This value is passed as the panel's height, not its width: 180/320 of screenWidth, so
		// 360 on a 640-wide screen.
		int menuWidth = ScreenConst.screenWidth * 180 / 320;
		layoutParams = new AbsoluteLayout.LayoutParams(
				pWidth,
				menuWidth,
				ScreenConst.centerX - pWidth / 2,
				ScreenConst.screenHeight / 2);
		// Children drawn later paint over earlier ones, so the panel background goes in before the
		// title and close button.
		addView(vg, layoutParams);
		// The text is measured at textSizeLarge but shown at textSizeMedium, so the measured width
		// is larger than the drawn text.
		paint.setTextSize(GameStateHelper.textSizeLarge);
		TextView tv = new ScrollForeverTextView(ctx, 0);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeMedium);
		tv.setSingleLine(true);
		tv.setTextColor(ScreenConst.resolveColor(2692104));
		String str = GameStateHelper.getResString(2131626055);
		int measuredWidth = ScreenConst.measureTextWidth(str, paint);
		int measuredHeight = ScreenConst.measureTextHeight(str, paint);
		String text = "<b>" + str + "</b>";
		tv.getPaint().setFakeBoldText(true);
		Spanned spannedText = Html.fromHtml(text);
		tv.setText(spannedText);
		tv.setSingleLine(true);
		tv.setEllipsize(TruncateAt.MARQUEE);
		// -1 repeats the marquee indefinitely.
		tv.setMarqueeRepeatLimit(-1);
		// A title too wide for the panel gets a fixed width so the marquee scrolls inside it. A
		// shorter title wraps its content and is centred on centerX. On a 320-wide screen pad6 is
		// 6, so the cut-off is pWidth-102 and the fixed width is pWidth-96.
		if (measuredWidth >= pWidth - pad6 * 17) {
			layoutParams = new AbsoluteLayout.LayoutParams(pWidth - pad6 * 16,
					-2, ScreenConst.centerX - pWidth / 2,
					ScreenConst.screenHeight / 2 + 15);
		} else {
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
					ScreenConst.centerX - measuredWidth / 2,
					ScreenConst.screenHeight / 2 + 15);
		}
		addView(tv, layoutParams);
		TextDrawButton closeBtn = new TextDrawButton(ctx);
		StateListDrawable btnBg = new StateListDrawable();
		Drawable dw = getResources().getDrawable(2131165655);
		// StateListDrawable uses the first state set that matches, in the order added. The pressed
		// entry must come before the plain enabled entry, or it would never be chosen.
		btnBg.addState(View.PRESSED_ENABLED_STATE_SET, dw);
		Drawable dw1 = getResources().getDrawable(2131165654);
		btnBg.addState(View.ENABLED_STATE_SET, dw1);
		closeBtn.setBackgroundDrawable(btnBg);
		closeBtn.setSoundEffectsEnabled(false);
		closeBtn.setOnClickListener(new MenuClickListener(this, 9));
		layoutParams = new AbsoluteLayout.LayoutParams(
				ScreenConst.screenWidth * 35 / 320,
				ScreenConst.screenWidth * 29 / 320,
				LayoutUtil.scaledX(
						ScreenConst.screenWidth,
						250,
						320,
						ScreenConst.centerX - DialogView.sWidth / 2),
				ScreenConst.screenHeight / 2 + 5);
		addView(closeBtn, layoutParams);
		@SuppressWarnings("deprecation")
		LinearLayout bg3 = new LinearLayout(ctx);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1,
				ScreenConst.screenWidth * 40 / 320);
		bg3.setLayoutParams(lp2);
		vg.addView(bg3);
		@SuppressWarnings("deprecation")
		LinearLayout bg4 = new LinearLayout(ctx);
		bg4.setOrientation(1);
		bg4.setPadding(ScreenConst.screenWidth * 10 / 320, 0, 0, 0);
		contentLayout = new LinearLayout(ctx);
		contentLayout.setOrientation(1);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutUtil.scaledWidth(
				ScreenConst.screenWidth, 20, 320, pWidth),
				-1, ScreenConst.screenWidth*15/320, ScreenConst.screenHeight / 2 + 45);
		bg4.addView(contentLayout, layoutParams);
		bg4.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		vg.addView(bg4);
		ScrollForeverTextView tv1 = new ScrollForeverTextView(ctx, 0);
		tv1.setBackgroundResource(2131165701);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GameStateHelper.textSizeMedium);
		tv1.setTypeface(Typeface.SANS_SERIF);
		tv1.setSingleLine(true);
		tv1.setTextColor(ScreenConst.resolveColor(2692104));
		String s1 = ViewFactory.concatStrings("<b>",
				GameStateHelper.getResString(2131625279), "</b>");
		tv.getPaint().setFakeBoldText(true);
		Spanned span1 = Html.fromHtml(s1);
		tv1.setText(span1);
		tv1.setSingleLine(true);
		tv1.setEllipsize(TruncateAt.MARQUEE);
		tv1.setMarqueeRepeatLimit(-1);
		// 17 is Gravity.CENTER.
		tv1.setGravity(17);
		layoutParams = new AbsoluteLayout.LayoutParams(-1,
				ScreenConst.screenWidth * 40 / 320,
				ScreenConst.screenWidth * 3 / 320,
				0);
		contentLayout.addView(tv1, layoutParams);
		// The first two options share SlotClickListener with slot indices 0 and 1; the third
		// option uses OrderClickListener.
		tv1.setOnClickListener(new SlotClickListener(this, id, 0));
		ScrollForeverTextView jiaosB = new ScrollForeverTextView(ctx, 0);
		jiaosB.setBackgroundResource(2131165701);
		jiaosB.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GameStateHelper.textSizeMedium);
		jiaosB.setTypeface(Typeface.SANS_SERIF);
		jiaosB.setSingleLine(true);
		jiaosB.setTextColor(ScreenConst.resolveColor(2692104));
		String s2 = ViewFactory.concatStrings("<b>",
				GameStateHelper.getResString(2131624057), "</b>");
		tv.getPaint().setFakeBoldText(true);
		Spanned span2 = Html.fromHtml(s2);
		jiaosB.setText(span2);
		jiaosB.setSingleLine(true);
		jiaosB.setEllipsize(TruncateAt.MARQUEE);
		jiaosB.setMarqueeRepeatLimit(-1);
		jiaosB.setGravity(17);
		layoutParams = new AbsoluteLayout.LayoutParams(-1,
				ScreenConst.screenWidth * 40 / 320,
				ScreenConst.screenWidth * 3 / 320,
				ScreenConst.screenWidth * 10 / 320);
		contentLayout.addView(jiaosB, layoutParams);
		jiaosB.setOnClickListener(new SlotClickListener(this, id, 1));
		ScrollForeverTextView yaopijcB = new ScrollForeverTextView(ctx, 0);
		yaopijcB.setBackgroundResource(2131165701);
		yaopijcB.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GameStateHelper.textSizeMedium);
		yaopijcB.setTypeface(Typeface.SANS_SERIF);
		yaopijcB.setSingleLine(true);
		yaopijcB.setTextColor(ScreenConst.resolveColor(2692104));
		String s3 = ViewFactory.concatStrings("<b>",
				GameStateHelper.getResString(2131624820), "</b>");
		tv.getPaint().setFakeBoldText(true);
		Spanned span3 = Html.fromHtml(s3);
		yaopijcB.setText(span3);
		yaopijcB.setSingleLine(true);
		yaopijcB.setEllipsize(TruncateAt.MARQUEE);
		yaopijcB.setMarqueeRepeatLimit(-1);
		yaopijcB.setGravity(17);
		layoutParams = new AbsoluteLayout.LayoutParams(-1,
				ScreenConst.screenWidth * 40 / 320,
				ScreenConst.screenWidth * 3 / 320,
				ScreenConst.screenWidth * 10 / 320);
		contentLayout.addView(yaopijcB, layoutParams);
		yaopijcB.setOnClickListener(new OrderClickListener(id));
	}

	public HomeScreen(Context ctx, String orderInfo) {
		super(ctx, (short) 1025);
		this.setId(888888);
		context = ctx;
		new StateListDrawable();
		int pWidth = LayoutUtil.scaledWidth(ScreenConst.screenWidth, 26,
				320, ScreenConst.screenWidth);
		int pad6 = ScreenConst.screenWidth * 6 / 320;
		int pad7 = ScreenConst.screenWidth * 7 / 320;
		Paint paint = new Paint();
		addCloseIcon(ctx);
		@SuppressWarnings("deprecation")
		ViewGroup vg = ViewFactory.createLinearLayout(ctx, 2131165439, 1);
		// Used as the panel height: 400/320 of screenWidth, taller than the screen width itself
		// (800 on a 640-wide screen).
		int menuWidth = ScreenConst.screenWidth * 400 / 320;
		layoutParams = new AbsoluteLayout.LayoutParams(
				pWidth,
				menuWidth,
				ScreenConst.centerX - pWidth / 2,
				ScreenConst.screenHeight / 2 - iconSize * 2);
		addView(vg, layoutParams);
		ImageView iv = new ImageView(ctx);
		iv.setBackgroundResource(2131167883);
		int title_Height = ScreenConst.screenWidth * 34 / 320;
		layoutParams = new AbsoluteLayout.LayoutParams(
				pWidth - pad6 * 4,
				title_Height,
				ScreenConst.centerX - pWidth / 2 + pad6 * 2,
				ScreenConst.screenHeight / 2 - iconSize * 2 + pad7
						* 5);
		addView(iv, layoutParams);
		paint.setTextSize(GameStateHelper.textSizeLarge);
		TextView tv = new ScrollForeverTextView(ctx, 0);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeMedium);
		tv.setSingleLine(true);
		tv.setTextColor(ScreenConst.resolveColor(2692104));
		// A null order text is shown as empty. It then measures 0 wide, so it always takes the
		// centred wrap-content branch.
		if (orderInfo == null) {
			orderInfo = "";
		}
		String str = orderInfo;
		int measuredWidth = ScreenConst.measureTextWidth(str, paint);
		int measuredHeight = ScreenConst.measureTextHeight(str, paint);
		String text = ViewFactory.concatStrings("<b>", str, "</b>");
		tv.getPaint().setFakeBoldText(true);
		Spanned spannedText = Html.fromHtml(text);
		tv.setText(spannedText);
		tv.setSingleLine(true);
		tv.setEllipsize(TruncateAt.MARQUEE);
		tv.setMarqueeRepeatLimit(-1);

		// Same wrap-or-marquee rule as the menu title, using the same pWidth-pad6*17 cut-off.
		if (measuredWidth >= pWidth - pad6 * 17) {
			layoutParams = new AbsoluteLayout.LayoutParams(
					pWidth - pad6 * 16,
					-2,
					LayoutUtil.scaledX(
							ScreenConst.screenWidth,
							5,
							320,
							ScreenConst.centerX - pWidth / 2 + pad6
									* 8),
					(ViewFactory
							.divideOffset(
								ScreenConst.screenHeight,
								2,
								iconSize * 2,
								pad7 * 5)
							+ (ScreenConst.screenWidth * 32 / 320 - measuredHeight) / 2));
		} else {
			layoutParams = new AbsoluteLayout.LayoutParams(
					-2,
					-2,
					ScreenConst.centerX - measuredWidth / 2,
					(ViewFactory
							.divideOffset(
								ScreenConst.screenHeight,
								2,
								iconSize * 2,
								pad7 * 5)
							+ (ScreenConst.screenWidth * 32 / 320 - measuredHeight) / 2));
		}

		addView(tv, layoutParams);

		AbsoluteLayout mAbsoluteLayout = new AbsoluteLayout(ctx);

		@SuppressWarnings("deprecation")
		ScrollView mss_scrollView = new ScrollView(ctx);
		mss_scrollView.setHorizontalScrollBarEnabled(false);
		mss_scrollView.setVerticalScrollBarEnabled(false);
		int h = ScreenConst.screenHeight - iconSize;
		LinearLayout.LayoutParams mss_lParams = new LinearLayout.LayoutParams(-1, h);
		mss_lParams.setMargins(pad6 * 2, pad7 * 5, pad6 * 2, pad7);
		mAbsoluteLayout.setBackgroundResource(2131167882);
		vg.addView(mAbsoluteLayout, mss_lParams);
		ScrollView mScrollView = new ScrollView(ctx);
		int mss_h = ScreenConst.screenWidth * 230 / 320;
		mAbsoluteLayout.addView(mScrollView, new LinearLayout.LayoutParams(-1, mss_h));
		// Translation only moves where the scroll view is drawn. The parent still lays it out at
		// its untranslated position.
		mScrollView.setTranslationY(ScreenConst.screenWidth * 30 / 320);
		mScrollView.setTranslationX(ScreenConst.screenWidth * 10 / 320);

		@SuppressWarnings("deprecation")
		LinearLayout mL7 = new LinearLayout(ctx);
		mL7.setOrientation(1); //设置线性布局的方向:1   方向竖直的
		mScrollView.addView(mL7, new ViewGroup.LayoutParams(-1, -1));

		// 横向布局
		@SuppressWarnings("deprecation")
		LinearLayout mL8 = new LinearLayout(ctx);
		int mL8h = ScreenConst.screenWidth * 35 / 320;
		LinearLayout.LayoutParams mL8lparams = new LinearLayout.LayoutParams(-1, mL8h);
		// setY is a draw-time position, like the translation above, and does not change the row's
		// measured layout.
		mL8.setY(ScreenConst.screenWidth * 5 / 320);
		mL7.addView(mL8, mL8lparams);
		TextView mRefleshTime = new ScrollForeverTextView(ctx, 0);
		mRefleshTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeSmall);
		mRefleshTime.setSingleLine(true);
		mRefleshTime.setTextColor(ScreenConst.resolveColor(2692104));
		tv.getPaint().setFakeBoldText(true);
		Spanned span01 = Html.fromHtml(GameStateHelper.getResString(2131625704));
		mRefleshTime.setText(span01);
		int mDetailInfow = ScreenConst.screenWidth * 80 / 320;
		mL8.addView(mRefleshTime, layoutParams = new AbsoluteLayout.LayoutParams(mDetailInfow, -2, 0, 0));
		TextView mRefleshTimeValue = new ScrollForeverTextView(ctx, 0);
		mRefleshTimeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeSmall);
		mRefleshTimeValue.setSingleLine(true);
		mRefleshTimeValue.setTextColor(ScreenConst.resolveColor(15540532));
		tv.getPaint().setFakeBoldText(true);
		// priceBase is shown as its plain decimal text.
		String deldelline = "" + GameState.cityData.priceBase;
		Spanned spannedText01 = Html.fromHtml(deldelline);
		mRefleshTimeValue.setText(spannedText01);
		mDetailInfow = ScreenConst.screenWidth * 70 / 320;
		int mDiQu_LMarginw = ScreenConst.screenWidth * 35 / 320;
		mL8.addView(mRefleshTimeValue, layoutParams = new AbsoluteLayout.LayoutParams(mDetailInfow, -2, mDiQu_LMarginw, 0));


		// 横向布局
		@SuppressWarnings("deprecation")
		LinearLayout mL81 = new LinearLayout(ctx);
		mL81.setOrientation(LinearLayout.HORIZONTAL);
		mL8h = ScreenConst.screenWidth * 35 / 320;
		mL8lparams = new LinearLayout.LayoutParams(-1, mL8h);
		mL7.addView(mL81, mL8lparams);

		TextView mDetailInfo = new ScrollForeverTextView(ctx, 0);
		mDetailInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeSmall);
		mDetailInfo.setSingleLine(true);
		mDetailInfo.setTextColor(ScreenConst.resolveColor(2692104));
		mDetailInfo.getPaint().setFakeBoldText(true);
		Spanned span0 = Html.fromHtml(GameStateHelper.getResString(2131626738));
		mDetailInfo.setText(span0);

		mDetailInfow = ScreenConst.screenWidth * 70 / 320;
		mL81.addView(mDetailInfo, layoutParams = new AbsoluteLayout.LayoutParams(mDetailInfow, -2, 0, 0));

		TextView mDetailInfo0 = new ScrollForeverTextView(ctx, 0);
		mDetailInfo0.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeSmall);
		mDetailInfo0.setSingleLine(true);
		mDetailInfo0.setTextColor(ScreenConst.resolveColor(2692104));
		mDetailInfo0.getPaint().setFakeBoldText(true);
		Spanned span1 = Html.fromHtml(GameStateHelper.getResString(2131625709));
		mDetailInfo0.setText(span1);

		mDetailInfow = ScreenConst.screenWidth * 70/320;
		int mLMarginw = ScreenConst.screenWidth * 10/320;
		mL81.addView(mDetailInfo0, layoutParams = new AbsoluteLayout.LayoutParams(mDetailInfow, -2, mLMarginw, 0));

		LinearLayout mLayout = new LinearLayout(ctx);
		int mLayoutw = ScreenConst.screenWidth * 30/320;
		int mLayoutMarginw = ScreenConst.screenWidth * 80/320;
		mL81.addView(mLayout, layoutParams = new AbsoluteLayout.LayoutParams(mLayoutw, -2, mLayoutMarginw, 0));

		TextView mDetailInfo1 = new ScrollForeverTextView(ctx, 0);
		mDetailInfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeSmall);
		mDetailInfo1.setSingleLine(true);
		mDetailInfo1.setTextColor(ScreenConst.resolveColor(2692104));
		mDetailInfo1.getPaint().setFakeBoldText(true);
		Spanned span2 = Html.fromHtml(GameStateHelper.getResString(2131626740));
		mDetailInfo1.setText(span2);

		mDetailInfow = ScreenConst.screenWidth * 70/320;
		mLMarginw = ScreenConst.screenWidth * 80/320;
		mL81.addView(mDetailInfo1, layoutParams = new AbsoluteLayout.LayoutParams(mDetailInfow, -2, mLMarginw, 0));

		// one horizontal row per entry
		for (int row = 0; row < GameState.cityData.entryIds.size(); row++) {
			LinearLayout mRow = new LinearLayout(ctx);
			mRow.setOrientation(LinearLayout.HORIZONTAL);
			int mRowh = ScreenConst.screenWidth * 35 / 320;
			mL7.addView(mRow, new LinearLayout.LayoutParams(-1, mRowh));

			TextView mRowId = new ScrollForeverTextView(ctx, 0);
			mRowId.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeSmall);
			mRowId.setSingleLine(true);
			mRowId.setTextColor(ScreenConst.resolveColor(2692104));
			mRowId.getPaint().setFakeBoldText(true);
			mRowId.setText(Html.fromHtml("" + GameState.cityData.entryIds.get(row)));
			int mRowIdw = ScreenConst.screenWidth * 40 / 320;
			mRow.addView(mRowId, layoutParams = new AbsoluteLayout.LayoutParams(mRowIdw, -2, 0, 0));

			TextView mRowName = new ScrollForeverTextView(ctx, 0);
			mRowName.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeSmall);
			mRowName.setSingleLine(true);
			mRowName.setTextColor(ScreenConst.resolveColor(2692104));
			mRowName.getPaint().setFakeBoldText(true);
			mRowName.setText(Html.fromHtml((String) GameState.cityData.entryNames.get(row)));
			mRowName.setSingleLine(true);
			mRowName.setEllipsize(TruncateAt.MARQUEE);
			mRowName.setMarqueeRepeatLimit(-1);
			int mRowNamew = ScreenConst.screenWidth * 120 / 320;
			int mRowNameMarginw = ScreenConst.screenWidth * 5 / 320;
			mRow.addView(mRowName, layoutParams = new AbsoluteLayout.LayoutParams(mRowNamew, -2, mRowNameMarginw, 0));

			LinearLayout mRowSpacer = new LinearLayout(ctx);
			int mRowSpacerw = ScreenConst.screenWidth * 20 / 320;
			int mRowSpacerMarginw = ScreenConst.screenWidth * 125 / 320;
			mRow.addView(mRowSpacer, layoutParams = new AbsoluteLayout.LayoutParams(mRowSpacerw, -2, mRowSpacerMarginw, 0));

			TextView mRowValue = new ScrollForeverTextView(ctx, 0);
			mRowValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeSmall);
			mRowValue.setSingleLine(true);
			mRowValue.setTextColor(ScreenConst.resolveColor(2692104));
			mRowValue.getPaint().setFakeBoldText(true);
			new Random().nextInt(10000);
			mRowValue.setText(Html.fromHtml("" + GameState.cityData.entryValues.get(row)));
			int mRowValuew = ScreenConst.screenWidth * 40 / 320;
			mRow.addView(mRowValue, layoutParams = new AbsoluteLayout.LayoutParams(mRowValuew, -2, mRowValuew, 0));
		}

		ScrollView mListScroll = ViewFactory.createScrollView(ctx, false, false);
		// The field now points at the list inside the scroll view, so later additions go below the
		// order rows instead of into the first constructor's menu.
		contentLayout = new LinearLayout(ctx);
		contentLayout.setOrientation(1);
		// Division happens before multiplication: 1280/5*3 is 768, and 1284 also gives 768.
		int mListh = ScreenConst.screenHeight / 5 * 3;
		LinearLayout.LayoutParams mListParams = new LinearLayout.LayoutParams(-1, mListh);
		// The scroll child and the scroll view share one params instance. Changing it later
		// changes both.
		mListScroll.addView(contentLayout, mListParams);
		vg.addView(mListScroll, mListParams);
		StateListDrawable btnBg = new StateListDrawable();
		Drawable dw = getResources().getDrawable(2131165702);
		btnBg.addState(View.PRESSED_ENABLED_STATE_SET, dw);
		Drawable dw1 = getResources().getDrawable(2131165701);
		btnBg.addState(View.ENABLED_STATE_SET, dw1);
		TextDrawButton mBuy = new TextDrawButton(context);
		mBuy.setTextColor(0xff000000);
		Paint mPaint = new Paint();
		// The button label is measured at textSizeMini, the same size passed to addEntry.
		mPaint.setTextSize(GameStateHelper.textSizeMini);
		String mBuyText = GameStateHelper.getResString(2131624508);
		int delStrWidth = ScreenConst.measureTextWidth(mBuyText, mPaint);
		int delStrHeight = ScreenConst.measureTextHeight(mBuyText, mPaint);
		mBuy.addEntry(LayoutUtil.scaledBoxWidth(ScreenConst.screenWidth, 270, 320, delStrWidth, 2),
				LayoutUtil.scaledBoxHeight(ScreenConst.screenWidth, 36, 320, delStrHeight, 2), mBuyText, 2, 0x000000, 0xffffff, GameStateHelper.textSizeMini, true);
		mBuy.setBackgroundDrawable(btnBg);
		mBuy.setOnClickListener(new MenuClickListener(this, 10));
		// Full-width button, rowHeight tall, with a 12/320 margin on each side (24 px each on a
		// 640-wide screen).
		LinearLayout.LayoutParams mLParams = new LinearLayout.LayoutParams(-1, rowHeight);//设置高度 宽度
		int mddMarint = ScreenConst.screenWidth * 12/320;
		mLParams.setMargins(mddMarint,0,mddMarint,0);

		contentLayout.addView(mBuy, mLParams);
	}

}
