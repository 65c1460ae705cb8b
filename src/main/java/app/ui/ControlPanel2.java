/*
 * Builds the absolutely positioned views of an item panel: a list of GameState.itemList in
 * headerLayout or bottomLayout, a detail pane and a numeric-entry dialog for selectedItem, and an
 * icon grid of store slots. Every size and offset is ScreenMetrics.size * n / 320, so a 320-unit
 * design scales with the screen. The items list is the shared model, and each change to it is
 * followed by a new ItemListAdapter over a copy, set on listView. Taps go to listener objects
 * tagged with a mode number. onResult takes a dialog's answer, clearing editItem's spawn data and
 * refreshing the list and grid.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Item;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;

/**
 * Receives dialog answers through ResultCallback.onResult. No method of this class assigns
 * context, items or the three container layouts, so they must be set before the build methods that
 * use them run.
 */
public final class ControlPanel2 extends RegionLayout implements ResultCallback {
	/**
	 * Item that onResult strips of spawn data and drops from the list when a dialog answers 1.
	 * While it is null, that answer only posts the dialog message.
	 */
	public Item editItem;
	/**
	 * Appends every element of vector to items in order, including ones already present, then
	 * swaps in a new adapter over a shallow copy of the whole list. listView must already exist.
	 * Calling it twice with the same vector lists each entry twice.
	 */
	public final void addItems(Vector vector) {
		ArrayList localArrayList = this.items;
		for (int i = 0; i < vector.size(); i++) {
			Item localItemInfo = (Item) vector.get(i);
			localArrayList.add(localItemInfo);
		}
		this.adapter = new ItemListAdapter(this, this.context,
				(List) localArrayList.clone(), 10);
		this.listView.setAdapter(this.adapter);
	}

	/**
	 * Replaces everything in bottomLayout with a detail pane for selectedItem: icon, bold name,
	 * scrollable HTML description, an action button shown only when the item has no spawn data,
	 * and a top-right image button. Does nothing if selectedItem or bottomLayout is null. The pane
	 * is 320 by 204 units placed 48 units down, so with ScreenMetrics.size 640 it is 640 by 408
	 * pixels at y 96.
	 */
	public final void buildDetailPanel() {
		Context context = this.context;
		if (this.selectedItem == null) {
			return;
		}
		if (this.bottomLayout == null) {
			return;
		}
		if (this.bottomLayout.getChildCount() > 0) {
			this.bottomLayout.removeAllViews();
		}
		AbsoluteLayout panel = new AbsoluteLayout(context);
		panel.setBackgroundResource(2131165431);

		panel.setOnClickListener(new ButtonClickListener(24));

		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.size * 320 / 320,
				ScreenMetrics.size * 204 / 320,
				0, ScreenMetrics.size * 48 / 320);
		this.bottomLayout.addView(panel, params);

		// The description goes through convertColorTags and is then rendered as HTML by
		// Html.fromHtml in the text view below.
		String description = GameStateHelper.convertColorTags(selectedItem.getDescription());
		short levelBoost = selectedItem.levelBoost;
		// The icon depends on both tier and levelBoost, the same lookup buildItemGrid uses for its
		// slots.
		int iconResId = GameStateHelper.getIconId(selectedItem.tier, levelBoost);
		{
			ScrollView scrollView = ViewFactory.createScrollView(context, false, false);
			panel.addView(scrollView, new AbsoluteLayout.LayoutParams(
					LayoutUtil.subtractScaled(ScreenMetrics.size, 165, 320, ScreenMetrics.size),
					ScreenMetrics.size * 130 / 320, 
					ScreenMetrics.size * 15 / 320, 
					ScreenMetrics.size * 52 / 320));
			{
				TextView textView = new TextView(context);
				textView.setTextColor(0xFF000000);
				textView.setTextSize(14.0F);
				textView.setText(Html.fromHtml(description));
				scrollView.addView(textView);
			}
		}
		{
			panel.addView(LayoutUtil.createIcon(context, iconResId), new AbsoluteLayout.LayoutParams(
					ScreenMetrics.size * 27 / 320,
					ScreenMetrics.size * 27 / 320, 
					ScreenMetrics.size * 14 / 320, 
					ScreenMetrics.size * 10 / 320));
		}
		{
			TextView textView = new TextView(context);
			textView.setTextSize(16.0F);
			textView.setTextColor(Color.rgb(45, 28, 29));
			textView.getPaint().setFakeBoldText(true);

			textView.setText(this.selectedItem.displayName);
			panel.addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.size * 50 / 320,
					ScreenMetrics.size * 15 / 320));
		}
		// The pressed state is added before the plain enabled state because StateListDrawable uses
		// the first state set that matches, and a pressed enabled view also matches
		// ENABLED_STATE_SET. In the reverse order the pressed image would never show.
		StateListDrawable stateList = new StateListDrawable();
		// Only items without spawn data get this button, and its clicks go to ActionClickListener6
		// mode 4.
		if (!this.selectedItem.hasSpawnData) {
			TextView textView = new TextView(context);
			textView.setTextColor(Color.rgb(45, 28, 29));
			textView.setTextSize(14.0F);
			// 17 is Gravity.CENTER, which centres the label text within its background.
			textView.setGravity(17);
			textView.setText(GameStateHelper.getResString(2131625700));
			stateList.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(2131165661));
			stateList.addState(View.ENABLED_STATE_SET, 
					getResources().getDrawable(2131165660));
			textView.setBackgroundDrawable(stateList);
			textView.setOnClickListener(new ActionClickListener6(this, 4));
			panel.addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, LayoutUtil.subtractScaled(
					ScreenMetrics.size, 120, 320, ScreenMetrics.size),
					ScreenMetrics.size * 150 / 320));
		}

		ImageView iconView = new ImageView(context);
		// The second view gets a fresh selector because one drawable holds a single state and set
		// of bounds, so sharing it would tie the two views' pressed images together.
		stateList = new StateListDrawable();
		stateList.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165659));
		stateList.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131165658));
		iconView.setBackgroundDrawable(stateList);

		// Mode 0 marks this image button; buildInputPanel puts an image button with the same
		// drawables and position under mode 2.
		iconView.setOnClickListener(new ActionClickListener6(this, 0));
		panel.addView(iconView,
				new AbsoluteLayout.LayoutParams(ScreenMetrics.size * 41 / 320,
						ScreenMetrics.size * 31 / 320,
						LayoutUtil.subtractScaled(ScreenMetrics.size, 45, 320, ScreenMetrics.size), ScreenMetrics.size * 4 / 320));

	}

	/**
	 * Fills headerLayout with a title, a list of all items, a background bar and a centred button
	 * whose text joins two resource strings. items is cleared first, so after addItems the list
	 * holds exactly GameState.itemList's entries.
	 */
	public final void buildListPanel() {
		Context context = this.context;

		LabelView textView = new LabelView(context, 3, 0, 16777215);
		textView.text = GameStateHelper.getResString(2131625707);
		textView.setFontSize(GameStateHelper.font);
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				-2,
				-2,
				ScreenMetrics.size * 116 / 320,
				ScreenMetrics.size * 3 / 320);
		this.headerLayout.addView(textView, params);

		this.items.clear();
		// The ListView is given an empty adapter when it is created; addItems below replaces it
		// with one holding the items.
		this.adapter = new ItemListAdapter(this, this.context, (List) this.items.clone(), 10);

		this.listView = new ListView(context);
		this.listView.setDividerHeight(0);
		this.listView.setCacheColorHint(-7829368);
		this.listView.setScrollingCacheEnabled(false);
		this.listView.setAdapter(this.adapter);

		// Row taps go to ItemClickListener2 mode 1 and scrolling to ScrollModeListener 5.
		// buildSecondaryPanel uses mode 0 and 4 instead.
		this.listView.setOnItemClickListener(new ItemClickListener2(this, 1));

		this.listView.setOnScrollListener(new ScrollModeListener(5));
		// The list spans 320 by 324 units starting 25 units down, just below the title at y 3.
		params = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.size * 320 / 320,
				ScreenMetrics.size * 324 / 320,
				0,
				ScreenMetrics.size * 25 / 320);
		this.headerLayout.addView(this.listView, params);

		addItems(GameState.itemList);

		ImageView view = new ImageView(context);
		view.setBackgroundResource(2131165290);

		// getHeight() returns the size from the last layout pass, so these offsets depend on
		// headerLayout having been laid out before this runs. The bar and its button stand back
		// from its bottom, the button (77 wide) centred.
		TextView button = ViewFactory.addImageAndCreateTextView(this.headerLayout, view,
				new AbsoluteLayout.LayoutParams(
						ScreenMetrics.size * 320 / 320,
						ScreenMetrics.size * 50 / 320, 0,
						LayoutUtil.subtractScaled(ScreenMetrics.size, 50, 320, this.headerLayout.getHeight())),
				context);

		button.setTextColor(Color.rgb(45, 28, 29));
		button.setTextSize(14.0F);
		button.setGravity(17);
		button.setText(
				GameStateHelper.getResString(2131626397).concat(GameStateHelper.getResString(2131626427)));

		StateListDrawable selector = new StateListDrawable();
		Drawable drawable = getResources().getDrawable(2131165661);

		selector.addState(View.PRESSED_ENABLED_STATE_SET, drawable);
		drawable = getResources().getDrawable(2131165660);

		selector.addState(View.ENABLED_STATE_SET, drawable);
		button.setBackgroundDrawable(selector);
		// This button is tagged 23, buildSecondaryPanel's matching button 22, and the detail pane
		// background 24.
		button.setOnClickListener(new ButtonClickListener(23));
		params = new AbsoluteLayout.LayoutParams(ScreenMetrics.size * 77 / 320,
				ScreenMetrics.size * 31 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.size, 38, 320, ScreenMetrics.centerX),
				LayoutUtil.subtractScaled(ScreenMetrics.size, 40, 320, this.headerLayout.getHeight()));

		this.headerLayout.addView(button, params);

	}

	/**
	 * Builds the same titled item list inside a new 320 by 252 panel at the top of bottomLayout.
	 * It uses fixed offsets instead of headerLayout's height, so it needs no earlier layout pass.
	 * With ScreenMetrics.size 480 the panel is 480 by 378 and the list is 258 high from y 37. The
	 * bar sits at y 295, because 197 * 480 / 320 = 295.5 truncates in integer division.
	 */
	public final void buildSecondaryPanel() {
		Context context = this.context;

		AbsoluteLayout panel = new AbsoluteLayout(context);
		panel.setBackgroundResource(2131165442);

		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.size * 320 / 320,
				ScreenMetrics.size * 252 / 320, 0, 0);

		this.bottomLayout.addView(panel, params);

		LabelView textView = new LabelView(context, 3, 0, 16777215);

		textView.text = GameStateHelper.getResString(2131625707);
		textView.setFontSize(GameStateHelper.font);

		params = new AbsoluteLayout.LayoutParams(
				-2,
				-2,
				ScreenMetrics.size * 116 / 320,
				ScreenMetrics.size * 3 / 320);

		panel.addView(textView, params);
		{
			this.items.clear();

			this.adapter = new ItemListAdapter(this, this.context,
					(List) this.items.clone(), 10);

			this.listView = new ListView(context);

			this.listView.setDividerHeight(0);
			this.listView.setCacheColorHint(-7829368);
			this.listView.setScrollingCacheEnabled(false);
			this.listView.setAdapter(this.adapter);
			this.listView.setOnItemClickListener(new ItemClickListener2(this, 0));

			this.listView.setOnScrollListener(new ScrollModeListener(4));

			params = new AbsoluteLayout.LayoutParams(320 * ScreenMetrics.size / 320,
					ScreenMetrics.size * 172 / 320, 0,
					ScreenMetrics.size * 25 / 320);

			panel.addView(this.listView, params);

			// Replaces the empty adapter set above with one over a copy of the filled items list.
			addItems(GameState.itemList);

			ImageView view = new ImageView(context);

			view.setBackgroundResource(2131165290);

			TextView button = ViewFactory.addImageAndCreateTextView(panel, view,
					new AbsoluteLayout.LayoutParams(ScreenMetrics.size * 320 / 320,
							ScreenMetrics.size * 50 / 320, 0,
							ScreenMetrics.size * 197 / 320), context);

			button.setTextColor(Color.rgb(45, 28, 29));

			button.setTextSize(14.0F);
			button.setGravity(17);

			button.setText(GameStateHelper.getResString(2131624291));
			
			StateListDrawable selector = new StateListDrawable();

			Drawable drawable = getResources().getDrawable(2131165661);

			selector.addState(View.PRESSED_ENABLED_STATE_SET, drawable);
			drawable = getResources().getDrawable(2131165660);
			selector.addState(View.ENABLED_STATE_SET, drawable);
			button.setBackgroundDrawable(selector);

			button.setOnClickListener(new ButtonClickListener(22));

			// The button is 31 high at y 207, which puts it ten units into the 50-high bar placed
			// at y 197.
			params = new AbsoluteLayout.LayoutParams(ScreenMetrics.size * 77 / 320,
					ScreenMetrics.size * 31 / 320,
					LayoutUtil.subtractScaled(ScreenMetrics.size, 38, 320, ScreenMetrics.centerX),
					ScreenMetrics.size * 207 / 320);

			panel.addView(button, params);
		}
	}

	/**
	 * Replaces bottomLayout's contents with a numeric-entry dialog for selectedItem. The dialog
	 * has a title, a name line, two labelled digit fields, a text button (mode 1) and an image
	 * button (mode 2). Equipment items also get a third field whose hint is their tierLevel.
	 * Returns at once when selectedItem is null.
	 */
	public final void buildInputPanel() {
		Context context = this.context;
		if (this.selectedItem == null) {
			return;
		}
		if (this.bottomLayout.getChildCount() > 0) {
			this.bottomLayout.removeAllViews();
		}

		AbsoluteLayout dialog = new AbsoluteLayout(context);
		dialog.setOnClickListener(new ButtonClickListener(21));

		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.size * 320 / 320,
				ScreenMetrics.size * 252 / 320, 0, 0);
		this.bottomLayout.addView(dialog, params);

		// A fragile item stops here after a message is shown. The empty dialog stays in
		// bottomLayout, and inputA, inputB and inputC keep whatever an earlier call left in them.
		if (this.selectedItem.isFragile()) {
			GameView.showMessage(GameStateHelper.getResString(2131626702),
					GameStateHelper.getResString(2131624401));
			return;
		}

		int cap = GameStateHelper.baseValue;
		// A single LengthFilter array is given to every field, capping each at 5 characters.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(5);
		String text = this.selectedItem.displayName;

		// Vertical shift of the amount/player rows when the extra tier row is shown
		int y;
		if (this.selectedItem.isEquipment()) {
			LabelView label = new LabelView(context, 3, 4600610, 13811339);
			label.text = GameStateHelper.getResString(2131624593);
			label.setFontSize(GameStateHelper.font);

			params = new AbsoluteLayout.LayoutParams(ScreenMetrics.size * 50 / 320,
					ScreenMetrics.size * 35 / 320,
					ScreenMetrics.size * 55 / 320,
					ScreenMetrics.size * 80 / 320);
			dialog.addView(label, params);
			dialog.setBackgroundResource(2131165444);

			this.inputC = new HtmlImageEditText(context);
			this.inputC.setBackgroundColor(0);
			this.inputC.setPadding(2, 2, 2, 2);
			this.inputC.setSingleLine();
			this.inputC.setFilters(filters);
			// DigitsKeyListener(false, true) accepts digits and a decimal point but no sign, so
			// negative values cannot be typed.
			this.inputC.setKeyListener(new DigitsKeyListener(false, true));
			// The hint shows the current tierLevel cast to int and is visible only while the field
			// is empty.
			this.inputC.setHint("" + (int) this.selectedItem.tierLevel);
			params = new AbsoluteLayout.LayoutParams(ScreenMetrics.size * 105 / 320,
					ScreenMetrics.size * 25 / 320,
					ScreenMetrics.size * 116 / 320,
					ScreenMetrics.size * 76 / 320);

			dialog.addView(this.inputC, params);
			y = 36;
		} else {
			dialog.setBackgroundResource(2131165443);
			// For non-equipment items the name line comes from LayoutUtil.formatString, given the
			// name plus "(" and the string "1)".
			text = LayoutUtil.formatString(2131624593, "1)", new StringBuilder().append(text).append("("));

			// Non-equipment items keep y at 0, so the rows below use their base offsets 80, 76,
			// 117 and 113; equipment passes 36 to offsetFrom instead.
			y = 0;
		}

		LabelView label = new LabelView(context, 3, 4600610, 13811339);

		// The title joins two resource strings, and the first is the same one shown by the detail
		// pane's action button.
		label.setText(GameStateHelper.getResString(2131625700).concat(GameStateHelper.getResString(2131625327)));

		label.setFontSize(GameStateHelper.font);

		params = new AbsoluteLayout.LayoutParams(
				-2,
				-2,
				ScreenMetrics.size * 120 / 320,
				ScreenMetrics.size * 15 / 320);

		dialog.addView(label, params);
		label = new LabelView(context, 3, 4600610, 13811339);

		label.setText(text);
		label.setFontSize(GameStateHelper.font);

		params = new AbsoluteLayout.LayoutParams(
				-2,
				-2,
				ScreenMetrics.size * 55 / 320,
				ScreenMetrics.size * 48 / 320);

		dialog.addView(label, params);

		label = new LabelView(context, 3, 4600610, 13811339);

		label.text = GameStateHelper.getResString(2131625651);
		label.setFontSize(GameStateHelper.font);

		params = new AbsoluteLayout.LayoutParams(
				-2,
				-2,
				ScreenMetrics.size * 55 / 320,
				LayoutUtil.offsetFrom(y, 80, ScreenMetrics.size, 320));

		dialog.addView(label, params);

		this.inputA = new HtmlImageEditText(context);
		this.inputA.setBackgroundColor(0);
		this.inputA.setPadding(2, 2, 2, 2);
		this.inputA.setSingleLine();
		this.inputA.setFilters(filters);
		this.inputA.setKeyListener(new DigitsKeyListener(false, true));

		params = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.size * 105 / 320,
				ScreenMetrics.size * 25 / 320,
				ScreenMetrics.size * 116 / 320,
				LayoutUtil.offsetFrom(y, 76, ScreenMetrics.size, 320));

		dialog.addView(this.inputA, params);

		label = new LabelView(context, 3, 4600610, 13811339);

		label.text = GameStateHelper.getResString(2131625653);
		label.setFontSize(GameStateHelper.font);

		params = new AbsoluteLayout.LayoutParams(
				-2,
				-2,
				ScreenMetrics.size * 55 / 320,
				LayoutUtil.offsetFrom(y, 117, ScreenMetrics.size, 320));
		dialog.addView(label, params);

		this.inputB = new HtmlImageEditText(context);
		this.inputB.setBackgroundColor(0);
		this.inputB.setPadding(2, 2, 2, 2);
		this.inputB.setSingleLine();
		this.inputB.setFilters(filters);
		this.inputB.setKeyListener(new DigitsKeyListener(false, true));
		params = new AbsoluteLayout.LayoutParams(ScreenMetrics.size * 105 / 320,
				ScreenMetrics.size * 25 / 320,
				ScreenMetrics.size * 116 / 320,
				LayoutUtil.offsetFrom(y, 113, ScreenMetrics.size, 320));

		dialog.addView(this.inputB, params);
		TextView btn = new TextView(context);
		StateListDrawable stateList = new StateListDrawable();
		Drawable drawable = getResources().getDrawable(2131165609);

		stateList.addState(View.PRESSED_ENABLED_STATE_SET, drawable);
		drawable = getResources().getDrawable(2131165608);

		stateList.addState(View.ENABLED_STATE_SET, drawable);
		btn.setBackgroundDrawable(stateList);
		btn.setText(GameStateHelper.getResString(2131625895));

		// -16777216 is 0xFF000000, opaque black.
		btn.setTextColor(-16777216);
		btn.setTextSize(16.0F);
		btn.setGravity(17);
		btn.setOnClickListener(new ActionClickListener6(this, 1));

		params = new AbsoluteLayout.LayoutParams(-2, -2,
				ScreenMetrics.size * 130 / 320,
				ScreenMetrics.size * 210 / 320);

		dialog.addView(btn, params);
		ImageView iconView = new ImageView(context);
		stateList = new StateListDrawable();
		stateList.addState(android.view.View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(2131165659));

		stateList.addState(android.view.View.ENABLED_STATE_SET,
				getResources().getDrawable(2131165658));

		iconView.setBackgroundDrawable(stateList);
		iconView.setOnClickListener(new ActionClickListener6(this, 2));

		params = new AbsoluteLayout.LayoutParams(ScreenMetrics.size * 41 / 320,
				ScreenMetrics.size * 31 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.size, 45, 320, ScreenMetrics.size),
				ScreenMetrics.size * 4 / 320);

		dialog.addView(iconView, params);
	}

	/**
	 * Rebuilds gridLayout from store slots 20 to 49, one 32-unit icon per slot on a 38-unit pitch,
	 * eight per row. Does nothing without gridLayout. Empty slots and items with spawn data are
	 * skipped, which leaves their entries in icons null and a gap in the grid.
	 */
	public final void buildItemGrid() {
		if (this.gridLayout == null) {
			return;
		}
		if (this.gridLayout.getChildCount() > 0) {
			this.gridLayout.removeAllViews();
		}

		NumberBadgeView[] icons = new NumberBadgeView[30];

		// Store slots 20..49 fill a grid of 8 columns
		for (int slot = 20; slot < 50; slot++) {
			Item item = GameState.getStore().getSlotAt(
					(short) slot);

			if ((item == null) || (item.hasSpawnData)) {
				continue;
			}

			int index = slot - 20;
			// With a non-zero slotIndex the badge gets 0 in place of tierLevel; slotIndex is
			// passed as the last argument either way.
			if (item.slotIndex != 0) {
				icons[index] = new NumberBadgeView(this.context, 0, false, true, item.slotIndex);
			}
			else {
				icons[index] = new NumberBadgeView(this.context, item.tierLevel, false, true, item.slotIndex);
			}

			short hp = item.levelBoost;
			int icon = GameStateHelper.getIconId(item.tier, hp);

			icons[index].setImageResource(icon);
			// The view id carries the store slot number. Every icon uses ActionClickListener6 mode
			// 3, so the id is the only thing that differs between the clicked views.
			icons[index].setId(slot);
			icons[index].setOnClickListener(new ActionClickListener6(this, 3));

			// Example: slot 37 gives index 17, column 1 and row 2, so at ScreenMetrics.size 320
			// the icon sits at x 38, y 76. The last row, indices 24 to 29, holds six icons.
			int xScale = index % 8;
			int yScale = index / 8;
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
					ScreenMetrics.size * 32 / 320,
					ScreenMetrics.size * 32 / 320,
					xScale * 38 * ScreenMetrics.size / 320,
					yScale * 38 * ScreenMetrics.size / 320);
			this.gridLayout.addView(icons[index], params);
		}
	}

	/**
	 * Acts only on layouts whose kind is 0, which are cast to DialogView, and posts message 12
	 * with the dialog to uiHandler3 whatever the answer. For answer 1 with an editItem set, it
	 * zeroes the item's spawn position and delay and clears hasSpawnData. It then removes the
	 * item's first equal entry from items, rebinds the list, passes GameState.itemList to the
	 * view's setLoadingState and rebuilds the grid. The item can now appear there, because
	 * buildItemGrid skips only items with spawn data.
	 */
	@Override
	public final void onResult(RegionLayout  layout, int dialog) {
		if (layout.kind != 0) {
			return;
		}
		DialogView dialog2 = (DialogView) layout;
		GameView.uiHandler3.sendMessage(GameView.uiHandler3.obtainMessage(12, dialog2));

		if (dialog == 1) {
			if (this.editItem != null) {
				this.editItem.hasSpawnData = false;
				this.editItem.spawnX = 0;
				this.editItem.spawnY = 0;
				this.editItem.spawnZ = 0;
				this.editItem.spawnDelay = 0;
				if ((this.items != null) && (this.editItem != null)) {
					this.items.remove(this.editItem);
					this.adapter = new ItemListAdapter(this, this.context,
							(List) this.items.clone(), 10);
					this.listView.setAdapter(this.adapter);
				}

				GameState.getView().setLoadingState(GameState.itemList);
				buildItemGrid();
			}
		}
	}

	/**
	 * Draws nothing itself; what shows on screen comes from the child views the build methods add.
	 */
	@Override
	public final void drawContent(Canvas g, Paint paint) {

	}

	/**
	 * Container for buildItemGrid; while it is null that method does nothing.
	 */
	public AbsoluteLayout gridLayout;
	/**
	 * Item shown by buildDetailPanel and buildInputPanel; both return early while it is null.
	 */
	public Item selectedItem;
	/**
	 * Digit field rebuilt by every buildInputPanel call that gets past the fragile check, as is
	 * inputB.
	 */
	public HtmlImageEditText inputA;
	public HtmlImageEditText inputB;
	/**
	 * Assigned only for equipment items, so after a non-equipment dialog it still refers to a
	 * field from an earlier call, or is null.
	 */
	public HtmlImageEditText inputC;

	/**
	 * Returns the state set inherited from View, the same array the selectors above use. The array
	 * is shared, so callers should not change it.
	 */
	public static int[] pressedEnabledStateSet() {
		return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
	}

	public static int[] enabledStateSet() {
		return AbsoluteLayout.ENABLED_STATE_SET;
	}

	/**
	 * Host for the detail pane, the input dialog and the secondary list. buildDetailPanel and
	 * buildInputPanel clear it before adding their view.
	 */
	public AbsoluteLayout bottomLayout;

	@Override
	public final void refresh() {
	}
	
	/**
	 * Passes w straight to RegionLayout and sets no field.
	 */
	public ControlPanel2(Context context, short w) {
		super(context, w);
	}
	public Context context;
	@Override
	public final void prepare() {
	}
/**
 * Host for buildListPanel's views; its height at call time positions the bar and the button.
 */
public AbsoluteLayout headerLayout;
/**
 * Model behind listView. Adapters get shallow copies, so a change shows only after a new adapter
 * is set.
 */
public ArrayList items;
public ItemListAdapter adapter;
public ListView listView;
}
