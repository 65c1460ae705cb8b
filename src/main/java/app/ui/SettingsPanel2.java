/*
 * Builds a kind-210 region panel holding an expandable grouped list, a bar image, and two image
 * buttons with text labels, all sized from a 320-unit design width. One click listener serves both
 * buttons and both labels, which it tells apart by ids 1000 and 1001. groups holds the items whose
 * extraB is 0, and findItemById scans items by extraA.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.ResUtil;
import app.game.ScreenConst;
import app.game.AdvancedQuestData;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;

public final class SettingsPanel2 extends RegionLayout {
	public final Context context;
	public ExpandableListView expandList = null;
	/**
	 * Holds the AdvancedQuestData entries that findItemById searches and buildGroupIndex scans.
	 */
	public final ArrayList items = new ArrayList();
	/**
	 * Holds the items whose extraB is 0, filled by buildGroupIndex.
	 */
	public final ArrayList groups = new ArrayList();
	public final int[] slots = new int[]{0, 0, 0, 0, 0};

	public SettingsPanel2(Context context) {
		super(context, (short)210);
		this.context = context;

		// 两个按钮及其文字共用同一监听器, 以id区分
		androidx.appcompat.app.ScreenClickListener closeListener = new androidx.appcompat.app.ScreenClickListener(this, 8);

		// Field initializers have run by this point but items is still empty, so this call leaves
		// groups empty.
		this.buildGroupIndex();

		this.expandList = new ExpandableListView(context);
		GroupedListAdapter adapter = new GroupedListAdapter(this);
		this.expandList.setAdapter(adapter);
		this.expandList.setGroupIndicator(null);
		int topOffset = MainActivity.topOffset;
		short width = ScreenConst.width;
		// The list is 308/320 of the width at a 6/320 left offset, which leaves equal margins; on
		// a 640-wide screen it is 616 wide at x 12.
		this.addView(this.expandList, new AbsoluteLayout.LayoutParams(width * 308 / 320, ViewFactory.scaleSubtractFrom(width, 100, 320, ScreenConst.height, topOffset), width * 6 / 320, LayoutUtil.scaledX(width, 50, 320, topOffset)));

		ImageView barImage = new ImageView(context);
		barImage.setBackgroundResource(2131165290);
		// Spans the full screen width with height width*50/320, which is 100 on a 640-wide screen.
		this.addView(barImage, new AbsoluteLayout.LayoutParams(ScreenConst.width, ScreenConst.width * 50 / 320, 0, LayoutUtil.scaledY(ScreenConst.width, 50, 320, ScreenConst.height)));

		ImageView leftButton = new ImageView(context);
		StateListDrawable leftDrawable = new StateListDrawable();
		int[] pressed = View.PRESSED_ENABLED_STATE_SET;
		LayoutUtil.addStateDrawable(context, 2131165669, leftDrawable, pressed);
		int[] enabled = View.ENABLED_STATE_SET;
		LayoutUtil.addStateDrawable(context, 2131165668, leftDrawable, enabled);
		leftButton.setBackgroundDrawable(leftDrawable);
		// Giving the button and its label the same id lets the shared listener treat a tap on
		// either the same way; 1001 pairs the right button with its label.
		leftButton.setId(1000);
		leftButton.setOnClickListener(closeListener);
		this.addView(leftButton, new AbsoluteLayout.LayoutParams(ScreenConst.width * 36 / 320, ScreenConst.width * 35 / 320, ScreenConst.width * 13 / 320, LayoutUtil.scaledY(ScreenConst.width, 43, 320, ScreenConst.height)));

		TextView leftLabel = new TextView(context);
		leftLabel.setTextSize(0, ResUtil.textSize);
		leftLabel.setTextColor(-1);
		leftLabel.setText(ResUtil.getResString(2131624696));
		leftLabel.setId(1000);
		leftLabel.setOnClickListener(closeListener);
		this.addView(leftLabel, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 56 / 320, LayoutUtil.scaledY(ScreenConst.width, 38, 320, ScreenConst.height)));

		ImageView addListener = new ImageView(context);
		StateListDrawable rightDrawable = new StateListDrawable();
		rightDrawable.addState(enabled, LayoutUtil.addStateDrawableAndGet(context, 2131166429, rightDrawable, pressed, 2131166429));
		addListener.setBackgroundDrawable(rightDrawable);
		addListener.setId(1001);
		addListener.setOnClickListener(closeListener);
		this.addView(addListener, new AbsoluteLayout.LayoutParams(ScreenConst.width * 32 / 320, ScreenConst.width * 32 / 320, ScreenConst.width / 2, LayoutUtil.scaledY(ScreenConst.width, 41, 320, ScreenConst.height)));

		TextView rightLabel = new TextView(context);
		rightLabel.setTextSize(0, ResUtil.textSize);
		rightLabel.setTextColor(-1);
		rightLabel.setText(ResUtil.getResString(2131624709));
		rightLabel.setId(1001);
		rightLabel.setOnClickListener(closeListener);
		this.addView(rightLabel, new AbsoluteLayout.LayoutParams(-2, -2, LayoutUtil.scaledX(ScreenConst.width, 42, 320, ScreenConst.width / 2), LayoutUtil.scaledY(ScreenConst.width, 38, 320, ScreenConst.height)));
	}

	/**
	 * Each returns the shared View constant itself, not a copy: the pressed variants return
	 * PRESSED_ENABLED_STATE_SET and the enabled variants ENABLED_STATE_SET.
	 */
	public static int[] enabledStates() { return ENABLED_STATE_SET; }
	public static int[] pressedStates() { return PRESSED_ENABLED_STATE_SET; }
	public static int[] pressedStatesCopy() { return PRESSED_ENABLED_STATE_SET; }
	public static int[] enabledStatesCopy() { return ENABLED_STATE_SET; }
	public static int[] pressedStatesAgain() { return PRESSED_ENABLED_STATE_SET; }
	public static int[] enabledStatesAgain() { return ENABLED_STATE_SET; }

	@Override
	public final void prepare() {
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	@Override
	public final void refresh() {
	}

	/**
	 * Scans linearly and returns the first item whose extraA equals targetId, or null when items
	 * is empty or nothing matches.
	 */
	public final AdvancedQuestData findItemById(int targetId) {
		AdvancedQuestData result = null;
		if (this.items.size() == 0) {
			result = null;
		} else {
			for(int i = 0; i < this.items.size(); ++i) {
				if (((AdvancedQuestData)this.items.get(i)).extraA == targetId) {
					result = (AdvancedQuestData)this.items.get(i);
					break;
				}
			}
			if (result == null) result = null;
		}
		return result;
	}

	/**
	 * Appends each item with extraB == 0 to groups in item order. It does nothing when items is
	 * empty or groups already has entries, so repeat calls add no duplicates, but items added
	 * later are not indexed.
	 */
	public final void buildGroupIndex() {
		new AdvancedQuestData();
		if (this.items.size() != 0 && this.groups.size() == 0) {
			for(int i = 0; i < this.items.size(); ++i) {
				AdvancedQuestData entry = (AdvancedQuestData)this.items.get(i);
				if (entry.extraB == 0) {
					this.groups.add(entry);
				}
			}
		}
	}
}
