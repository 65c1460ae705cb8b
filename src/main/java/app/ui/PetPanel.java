/*
 * Builds a scrollable list of slots and clears one slot when a dialog is confirmed. buildLayout
 * lays out each of gameData.gemSlotCount slots as a header row, an optional clear button and two
 * value rows. The value rows decode the packed codes in the parallel arrays levels, amounts and
 * names with formatAmount and formatLabel. onResult handles dialog kind 53: on confirmation it
 * zeroes that slot's pair in the static gameData, removes the matching item, sends a text command,
 * reloads the arrays and rebuilds every child view. context, slot, the three arrays and gameData
 * must be set before either method runs.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import app.game.GameState;
import app.game.GameView;
import app.game.ItemTemplate;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.game.ItemStat;
import app.game.SkillInfo;
import app.game.UnitStats;
import app.layout.LayoutUtil;
import caltetec.android.view.MarqueeTextView;
import app.util.StringUtil;

// PetCombinePanel — 펫 합성 슬롯 관리 패널 UI
public final class PetPanel extends RegionLayout implements ResultCallback {

	/**
	 * 1-based slot used by onResult; it indexes the arrays as slot - 1, so it must lie in 1 to the
	 * array length.
	 */
	public int slot;
	/**
	 * Per-slot packed codes, index i - 1 for slot i: levels entries go to formatAmount, amounts
	 * entries to formatLabel.
	 */
	public int[] levels, amounts;
	/**
	 * Fallback pet names per slot, passed to formatLabel when combining is disabled.
	 */
	public String[] names;
	/**
	 * The constructor does not set this; it must be assigned before buildLayout.
	 */
	public Context context;
	/**
	 * Static and shared by every panel; formatAmount and formatLabel read it without a null check.
	 */
	public static UnitStats gameData;
	public TextView totalView;
	/**
	 * One view per slot, recreated by each buildLayout call and indexed by slot - 1 in onResult.
	 */
	public TextView[] valueViews;
	public MarqueeTextView[] nameViews;
	public PetPanel parent;

	public PetPanel(Context g, short flags) {
		super(g, flags);
	}

	@Override
	public final void prepare() {
	}

	@Override
	public final void refresh() {
	}

	/**
	 * Nothing is drawn here; the visible content comes only from the child views that buildLayout
	 * adds.
	 */
	@Override
	public final void drawContent(Canvas c, Paint p) {
	}

	// amount % 100: 속성 문자열 인덱스, amount / 100: 수치 (배율은 천분율)
	public static String formatAmount(int amount) {
		UnitStats d = gameData;
		// Example: amount 1203 gives frac 3 and val 12; with scalePermille 1234, ceil(12 * 1234 /
		// 1000.0) = ceil(14.808) = 15.
		int frac = amount % 100;
		int val = amount / 100;
		// Covers exact multiples of 100 and negative amounts, since Java's remainder keeps the
		// sign (-205 % 100 is -5).
		if (frac <= 0) return ResUtil.getResString(2131625792);

		// A scalePermille of 0 leaves val unscaled.
		if (d.scalePermille != 0) {
			val = (int) Math.ceil(val * d.scalePermille / 1000.0);
		}
		return StringUtil.append(ResUtil.getStringFromArray(frac), ViewFactory.concatIntAndString(val, "+"));
	}

	// id / 100: 펫 종류, id % 100: 레벨
	public static String formatLabel(int id, String fallback) {
		UnitStats d = gameData;
		// Example: id 705 gives type 7 and level 5.
		int type = id / 100;
		int level = id % 100;
		// Any id below 100 yields the same placeholder string as an empty amount.
		if (type <= 0) return ResUtil.getResString(2131625792);
		String name = fallback;
		// When combining is disabled, the fallback name is used as given and no lookup happens.
		if (d.isCombineEnabled()) {
			ItemStat skill = d.getSkillByIndex(type);
			if (skill == null) {
				// An unknown type still produces a visible label, built from "BUG_" and the type
				// number.
				name = ViewFactory.concatIntAndString(type, "BUG_");
			} else {
				name = skill.title;
			}
		}
		// The level is appended directly after the name, with no separator, before formatting.
		return LayoutUtil.formatRes(2131625423, new StringBuilder().append(name).append(level));
	}

	@Override
	public final void onResult(RegionLayout dlg, int confirmed) {
		if (dlg.kind != 53) return;

		DialogView d = (DialogView) dlg;
		// Message 27 carrying the dialog is posted before the confirmed check, so it is sent
		// whether or not the user confirmed.
		GameView.uiHandler3.sendMessage(
				GameView.uiHandler3.obtainMessage(27, d));
		if (confirmed != 1) return;
		if (gameData == null) return;

		int s = slot;
		// Read from the current amounts array before that array is replaced further down.
		int petId = amounts[s - 1];
		// A slot outside 1 to 5 clears no fields, but the steps after the switch still run.
		switch (s) {
		case 1: gameData.gemStat1 = 0; gameData.gemTier1 = 0; break;
		case 2: gameData.gemStat2 = 0; gameData.gemTier2 = 0; break;
		case 3: gameData.gemStat3 = 0; gameData.gemTier3 = 0; break;
		case 4: gameData.gemStat4 = 0; gameData.gemTier4 = 0; break;
		case 5: gameData.gemStat5 = 0; gameData.gemTier5 = 0; break;
		}
		// The type part of the packed id, as in formatLabel: 705 gives 7.
		int qty = petId / 100;
		if (gameData.getSkillByIndex(qty) != null) {
			ItemTemplate.removeItemById(qty);
			// The pet entry is removed only when findSlot reports it present (index 0 or more).
			if (gameData.findSlot(gameData.pets, qty) >= 0) {
				UnitStats d2 = gameData;
				d2.removeSlot(d2.pets, qty);
			}
		}
		// The command carries the player id and the 1-based slot number.
		GameState.sendText(
				"xdeletecombinepet " + gameData.playerId + " " + s);

		// Reloaded after clearing, so the cleared slot now reads 0 and 0 and buildLayout shows
		// "--" for it.
		levels = new int[]{
			gameData.gemStat1, gameData.gemStat2,
			gameData.gemStat3, gameData.gemStat4, gameData.gemStat5};
		amounts = new int[]{
			gameData.gemTier1, gameData.gemTier2,
			gameData.gemTier3, gameData.gemTier4, gameData.gemTier5};
		names = new String[]{
			GameState.combineName1, GameState.combineName2,
			GameState.combineName3, GameState.combineName4, GameState.combineName5};

		totalView.setText("" + gameData.countActions());
		valueViews[s - 1].setText("--");
		nameViews[s - 1].setText("--");
		// The earlier frame and slot views go before the layout is built again.
		removeAllViews();
		buildLayout();
	}

	public final void buildLayout() {
		Context ctx = context;
		ScreenConst.addFrameViews(ctx, this, false, false);
		ScrollView sv = new ScrollView(ctx);
		short screenW = ScreenConst.screenWidth;
		// Positions use a 320-unit design width scaled by screenWidth; for example, at 640 pixels
		// scrollX is 4 and scrollY is 100.
		int scrollW = LayoutUtil.subtractScaled(screenW, 4, 320, screenW);
		int scrollH = LayoutUtil.subtractScaled(ScreenConst.screenWidth, 50, 320, ScreenConst.screenHeight) - MainActivity.topOffset;
		int scrollX = ScreenConst.screenWidth * 2 / 320;
		int scrollY = ScreenConst.screenWidth * 50 / 320;
		addView(sv, new AbsoluteLayout.LayoutParams(scrollW, scrollH, scrollX, scrollY));
		sv.setVerticalScrollBarEnabled(false);

		AbsoluteLayout inner = new AbsoluteLayout(ctx);
		// -1 is MATCH_PARENT, so the inner layout fills the scroll view.
		sv.addView(inner, new AbsoluteLayout.LayoutParams(-1, -1, 0, 0));

		TextView title = new TextView(ctx);
		title.setTextSize(0, ResUtil.textSize);
		title.setSingleLine();
		title.setTextColor(Color.rgb(151, 1, 0));
		String titleHtml = LayoutUtil.appendResString(2131626212, "</b>", new StringBuilder("<b>"));
		title.getPaint().setFakeBoldText(true);
		title.setText(Html.fromHtml(titleHtml));
		// Gravity 3 is LEFT; the total view below uses 5, RIGHT.
		title.setGravity(3);
		short s_1 = ScreenConst.screenWidth;
		int titleX = s_1 * 3 / 320;
		int titleY = s_1 * 2 / 320;
		totalView = ViewFactory.addTextAndCreateTextView(
				inner, title,
				new AbsoluteLayout.LayoutParams(-2, -2, titleX, titleY),
				ctx);

		totalView.setTextSize(0, ResUtil.textSize);
		totalView.setSingleLine();
		totalView.setTextColor(Color.rgb(151, 1, 0));
		String totalStr = "<b>" + gameData.countActions() + "</b>";
		totalView.getPaint().setFakeBoldText(true);
		totalView.setText(Html.fromHtml(totalStr));
		totalView.setGravity(5);
		short s_2 = ScreenConst.screenWidth;
		int totalW = s_2 * 50 / 320;
		int totalX = s_2 * 250 / 320;
		int totalY = s_2 * 2 / 320;
		inner.addView(totalView, new AbsoluteLayout.LayoutParams(totalW, -2, totalX, totalY));

		// levels, amounts and names must hold at least gemSlotCount entries, or the loop
		// indexes past them.
		valueViews = new TextView[gameData.gemSlotCount];
		nameViews = new MarqueeTextView[gameData.gemSlotCount];
		// Vertical position in design units; each slot takes 108 units (header at yPos, rows at
		// +36 and +72), so slots start at 28, 136, 244 and so on.
		int yPos = 28;
		for (int i = 1; i < gameData.gemSlotCount + 1; i++) {
			ImageView icon = LayoutUtil.createImageView(ctx, 2131167806);
			int width = ScreenConst.screenWidth;
			int iconW = width * 308 / 320;
			int iconH = width * 36 / 320;
			int iconX = width * 4 / 320;
			int iconY = width * yPos / 320;
			TextView slotLabel = ViewFactory.addImageAndCreateTextView(inner, icon, new AbsoluteLayout.LayoutParams(iconW, iconH, iconX, iconY), ctx);
			slotLabel.setTextSize(0, ResUtil.textSize);
			slotLabel.setSingleLine();
			slotLabel.setTextColor(Color.rgb(151, 1, 0));
			String boldSlot = ResUtil.getResString(2131624763) + i;
			String slotStr = "<b>"
					+ boldSlot + ResUtil.getResString(2131626697)
					+ "</b>";
			slotLabel.getPaint().setFakeBoldText(true);
			slotLabel.setText(Html.fromHtml(slotStr));
			slotLabel.setGravity(3);
			int labelY = ScreenConst.screenWidth * (yPos + 10) / 320;
			// The x offset 14 is raw pixels, unlike the scaled x of the rows below.
			inner.addView(slotLabel, new AbsoluteLayout.LayoutParams(-2, -2, 14, labelY));

			int remaining = gameData.countActions();
			// 남은 횟수 조건은 첫 번째 슬롯에만 적용된다
			if (gameData.isCombineEnabled()
					&& (remaining < gameData.gemSlotCount
					&& i == 1 && (gameData.gemStat1 != 0 || gameData.gemTier1 != 0)
					|| (i == 2 && (gameData.gemStat2 != 0 || gameData.gemTier2 != 0))
					|| (i == 3 && (gameData.gemStat3 != 0 || gameData.gemTier3 != 0))
					|| (i == 4 && (gameData.gemStat4 != 0 || gameData.gemTier4 != 0))
					|| (i == 5 && (gameData.gemStat5 != 0 || gameData.gemTier5 != 0)))) {
				// The button's id is the 1-based slot number, and its clicks go to a
				// ScreenClickListener built with this panel and code 23.
				ImageView clearBtn = new ImageView(ctx);
				StateListDrawable sld = new StateListDrawable();
				Drawable pressed = getResources().getDrawable(2131165653);
				// StateListDrawable picks the first matching state set, so the pressed state must
				// be added before the plain enabled one or it would never show.
				sld.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
				Drawable normal = getResources().getDrawable(2131165652);
				sld.addState(View.ENABLED_STATE_SET, normal);
				clearBtn.setId(i);
				clearBtn.setBackgroundDrawable(sld);
				clearBtn.setSoundEffectsEnabled(false);
				clearBtn.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(this, 23));
				int clearW = ScreenConst.screenWidth * 36 / 320;
				int clearH = ScreenConst.screenWidth * 35 / 320;
				int clearX = LayoutUtil.subtractScaled(ScreenConst.screenWidth, 75, 320, ScreenConst.screenWidth);
				int clearY = ScreenConst.screenWidth * yPos / 320;
				inner.addView(clearBtn, new AbsoluteLayout.LayoutParams(clearW, clearH, clearX, clearY));

				String clearStr = ResUtil.getResString(2131623936);
				LabelView clearLabel = new LabelView(ctx, 4, 4529181, 15445564);
				clearLabel.setFontSize(ResUtil.labelTextSize);
				clearLabel.text = clearStr;
				Paint tp = new Paint();
				tp.setTextSize(ResUtil.measureTextSize);
				ScreenConst.getTextWidth(slotStr, tp);
				int labelW = ScreenConst.screenWidth * 100 / 320;
				int labelX = LayoutUtil.subtractScaled(ScreenConst.screenWidth, 40, 320, ScreenConst.screenWidth);
				int labelBtnY = LayoutUtil.scaleOffset(yPos, 7, ScreenConst.screenWidth, 320);
				inner.addView(clearLabel, new AbsoluteLayout.LayoutParams(labelW, labelW, labelX, labelBtnY));
			}

			int type = levels[i - 1];
			String valText;
			String nameText;
			// A slot counts as empty only when both its level code and its amount code are 0.
			if (type == 0 && amounts[i - 1] == 0) {
				valText = "--";
				nameText = "--";
			} else {
				valText = formatAmount(type);
				nameText = formatLabel(
						amounts[i - 1], names[i - 1]);
			}

			// The first value row sits 36 units below the header; its text is at +46.
			int levelRowY = yPos + 36;
			ImageView levelIcon = LayoutUtil.createImageView(ctx, 2131167807);
			int s_ll = ScreenConst.screenWidth;
			int levelIW = s_ll * 308 / 320;
			int levelIH = s_ll * 36 / 320;
			int levelIX = s_ll * 4 / 320;
			int levelIY = s_ll * levelRowY / 320;
			TextView levelLabel = ViewFactory.addImageAndCreateTextView(inner, levelIcon, new AbsoluteLayout.LayoutParams(levelIW, levelIH, levelIX, levelIY), ctx);
			levelLabel.setTextSize(0, ResUtil.textSize);
			levelLabel.setSingleLine();
			levelLabel.setTextColor(Color.rgb(69, 28, 29));
			String levelStr = LayoutUtil.appendResString(2131625641, "1</b>", new StringBuilder("<b>"));
			levelLabel.getPaint().setFakeBoldText(true);
			levelLabel.setText(Html.fromHtml(levelStr));
			levelLabel.setGravity(3);
			int s_ll2 = ScreenConst.screenWidth;
			int llX = s_ll2 * 14 / 320;
			int levelTextY = yPos + 46;
			int llY = s_ll2 * levelTextY / 320;
			inner.addView(levelLabel, new AbsoluteLayout.LayoutParams(-2, -2, llX, llY));

			// Kept in valueViews so onResult can reach this slot's view by index.
			valueViews[i - 1] = new TextView(ctx);
			valueViews[i - 1].setTextSize(0, ResUtil.textSize);
			valueViews[i - 1].setSingleLine();
			valueViews[i - 1].setTextColor(Color.rgb(69, 28, 29));
			String valBold = LayoutUtil.appendAll(new StringBuilder("<b>"), valText, "</b>");
			valueViews[i - 1].getPaint().setFakeBoldText(true);
			valueViews[i - 1].setText(Html.fromHtml(valBold));
			valueViews[i - 1].setGravity(5);
			int valW = ScreenConst.screenWidth * 150 / 320;
			int valX = ScreenConst.screenWidth * 160 / 320;
			int valY = ScreenConst.screenWidth * levelTextY / 320;
			inner.addView(valueViews[i - 1], new AbsoluteLayout.LayoutParams(valW, -2, valX, valY));

			ImageView thirdIcon = LayoutUtil.createImageView(ctx, 2131167807);
			int s_ti = ScreenConst.screenWidth;
			int titleIW = s_ti * 308 / 320;
			int titleIH = s_ti * 36 / 320;
			int titleIX = s_ti * 4 / 320;
			// The second value row is 72 units below the header; its text is at +82.
			int titleIY = (yPos + 72) * s_ti / 320;
			TextView titleLabel = ViewFactory.addImageAndCreateTextView(inner, thirdIcon, new AbsoluteLayout.LayoutParams(titleIW, titleIH, titleIX, titleIY), ctx);
			titleLabel.setTextSize(0, ResUtil.textSize);
			titleLabel.setSingleLine();
			titleLabel.setTextColor(Color.rgb(69, 28, 29));
			String titleStr = LayoutUtil.appendResString(2131625641, "2</b>", new StringBuilder("<b>"));
			titleLabel.getPaint().setFakeBoldText(true);
			titleLabel.setText(Html.fromHtml(titleStr));
			titleLabel.setGravity(3);
			int s_th = ScreenConst.screenWidth;
			int thX = s_th * 14 / 320;
			int nameTextY = yPos + 82;
			int thY = s_th * nameTextY / 320;
			inner.addView(titleLabel, new AbsoluteLayout.LayoutParams(-2, -2, thX, thY));

			String nameStr = "<b>" + nameText + "</b>";
			nameViews[i - 1] = new MarqueeTextView(ctx, 0);
			nameViews[i - 1].setSingleLine();
			nameViews[i - 1].getPaint().setFakeBoldText(true);
			// Color tags are converted before Html.fromHtml parses the markup.
			nameViews[i - 1].setText(Html.fromHtml(ResUtil.convertColorTags(nameStr)));
			nameViews[i - 1].setTextColor(Color.rgb(69, 28, 29));
			nameViews[i - 1].setTextSize(0, ResUtil.textSize);
			nameViews[i - 1].setTransformationMethod(SingleLineTransformationMethod.getInstance());
			nameViews[i - 1].setEllipsize(TextUtils.TruncateAt.MARQUEE);
			nameViews[i - 1].setMarqueeRepeatLimit(20);
			// A TextView marquee scrolls only while the view is focused or selected, so the view
			// is made focusable; the repeat limit is 20.
			nameViews[i - 1].setFocusable(true);
			nameViews[i - 1].setGravity(5);
			int s_3c = ScreenConst.screenWidth;
			int nameW3 = s_3c * 150 / 320;
			int nameX3 = s_3c * 160 / 320;
			int nameY3 = nameTextY * s_3c / 320;
			inner.addView(nameViews[i - 1], new AbsoluteLayout.LayoutParams(nameW3, -2, nameX3, nameY3));

			// Moves to the next slot's header, 108 design units below.
			yPos += 108;
		}
	}
}
