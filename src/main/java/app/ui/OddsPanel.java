/*
 * Builds a two-slot item picker screen, with a first item chosen from inventory slots 20–49 and a
 * second chosen from the odds list inside the first item's note, above a scrolling list of the
 * player's saved records. The constructor lays out every view once, scaling each position from a
 * 320-unit reference width, and then fills the list through buildRows. loadCandidates turns
 * inventory or note data into an OptionDialog and stores the row-to-id mapping in boundIds.
 * onResult reads that mapping back when the dialog closes, then updates primary, secondary and
 * candidates and redraws the slots through refreshPrimary and refreshSecondary. A confirmed
 * DialogView result queues a Command, and when both slots were filled it resets the panel to mode
 * 62.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.game.Command;
import app.game.GameState;
import app.game.GameView;
import app.game.Inventory;
import app.game.Item;
import app.game.ResUtil;
import app.game.SaveData;
import app.game.ScreenConst;
import app.game.UnitStats;
import app.layout.LayoutUtil;
import app.util.StringUtil;

import com.perception.soc.hk.MainActivity;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Registers itself as the listener of the dialogs it opens, so every pick and confirmation comes
 * back through onResult.
 */
public final class OddsPanel extends RegionLayout implements ResultCallback {

	public static final int columnWidth;
	public static final int listWidth;
	public static final int listMargin;

	static {
		// Sizes scale against a 320-unit reference width: with ScreenConst.width 640, columnWidth
		// is 380, listWidth 624 and listMargin 6, while width 480 gives 285, 468 and 4 because
		// integer division truncates.
		short unit = ScreenConst.width;
		columnWidth = unit * 190 / 320;
		listWidth = unit * 312 / 320;
		listMargin = unit * 3 / 320;
	}

	/**
	 * Maps each dialog row to an id, filled by the latest non-empty loadCandidates call: an
	 * inventory slot index for category 0, an item code for category 1.
	 */
	public Integer[] boundIds;
	/**
	 * Narrowed to a byte and sent as arg1 of opcodes 46 and 47 in onResult.
	 */
	public int selectedIndex = -1;
	/**
	 * Set from a catalog slot or GameState.pendingItem; its note supplies the entries that
	 * category 1 of loadCandidates parses.
	 */
	public Item primary = null;
	/**
	 * A fresh Item copied from a matching entry of candidates, so clearing candidates does not
	 * affect it.
	 */
	public Item secondary = null;
	/**
	 * The eligible parsed entries from the last non-empty category 1 load; onResult searches it by
	 * itemCode, and it is cleared whenever primary changes.
	 */
	public Vector candidates = null;
	public Inventory catalog = null;
	// The source and target slots of catalog and the ready flag that ActionClickListener9's confirm
	// checks in that order (-1: no slot picked yet).
	public int sourceIndex = -1;
	public int targetIndex = -1;
	public boolean ready;
	public final Context context;
	public final MenuClickListener2 clickHandler;
	/**
	 * Decides isActive, which picks the command opcode and the material rule in loadCandidates;
	 * onResult sets it to 62 after a completed pair.
	 */
	public int mode;
	public final ImageView primaryIcon;
	public final ImageView primaryAddButton;
	public final TextView primaryLabel;
	public final ImageView secondaryIcon;
	public final ImageView secondaryAddButton;
	public final TextView secondaryLabel;
	public final TextView countLabel;
	public final ScrollView listScroll;

	public OddsPanel(Context context, int mode) {
		super(context, (short) 584);
		this.context = context;
		this.clickHandler = new MenuClickListener2(this);
		this.mode = mode;
		// Captured once here, so slot lookups in loadCandidates and onResult see this Inventory
		// object and not a later replacement.
		this.catalog = GameState.getInventory();
		ScreenConst.addFrameViews(context, this, true, true);
		int topOffset = MainActivity.topOffset;

		LabelView titleLabel = new LabelView(context, 4, 0, 16777215);
		titleLabel.text = ResUtil.getResString(2131624467);
		Paint titlePaint = new Paint();
		int titleWidth = LayoutUtil.measureTextWidth(titlePaint, ResUtil.textSizeTitle, 2131625245, titlePaint);
		titleLabel.setFontSize(ResUtil.textSizeTitle);
		// Centers the title on ScreenConst.centerX by moving its left edge back by half the
		// measured text width.
		int labelX = ScreenConst.centerX - titleWidth / 2;
		int labelY = LayoutUtil.scaledOffset(ScreenConst.width, 13, 320, topOffset);
		this.addView(titleLabel, new AbsoluteLayout.LayoutParams(-2, -2, labelX, labelY));

		ImageView backButton = new ImageView(context);
		backButton.setImageResource(2131165620);
		backButton.setSoundEffectsEnabled(false);
		backButton.setOnClickListener(new MenuClickListener2(10));
		short size_1 = ScreenConst.width;
		// Square 44-unit button; at width 640 it is 88 pixels on each side.
		int backSize = size_1 * 44 / 320;
		int backY = LayoutUtil.scaledOffset(size_1, 3, 320, topOffset);
		this.addView(backButton, new AbsoluteLayout.LayoutParams(backSize, backSize, 0, backY));

		ImageView cancelButton = new ImageView(context);
		cancelButton.setImageResource(2131165624);
		cancelButton.setSoundEffectsEnabled(false);
		cancelButton.setOnClickListener(new MenuClickListener2(11));
		short size_2 = ScreenConst.width;
		int cancelSize = size_2 * 44 / 320;
		int cancelY = LayoutUtil.scaledOffset(size_2, 3, 320, topOffset);
		// Placed at width minus its own size so it sits flush against the right edge.
		this.addView(cancelButton, new AbsoluteLayout.LayoutParams(cancelSize, cancelSize, size_2 - cancelSize, cancelY));

		int bannerTop = LayoutUtil.scaledOffset(ScreenConst.width, 44, 320, topOffset);
		ImageView banner = LayoutUtil.loadImageView(context, 2131165454);
		short size_3 = ScreenConst.width;
		int bannerW = size_3 * 320 / 320;
		int bannerH = size_3 * 127 / 320;
		this.addView(banner, new AbsoluteLayout.LayoutParams(bannerW, bannerH, 0, bannerTop));

		// first slot: the item whose odds are used
		int iconTop_1 = LayoutUtil.scaledOffset(ScreenConst.width, 10, 320, bannerTop);
		this.primaryIcon = new ImageView(context);
		this.primaryIcon.setBackgroundResource(2131165850);
		// Starts disabled; refreshPrimary enables it only once an item fills the slot.
		this.primaryIcon.setEnabled(false);
		this.primaryIcon.setSoundEffectsEnabled(false);
		// The integer passed to each PurchaseClickListener tells the five controls apart: 0 and 1
		// for the first slot's icon and add button, 2 and 3 for the second slot's, 4 for confirm.
		this.primaryIcon.setOnClickListener(new PurchaseClickListener(this, 0));
		short size_4 = ScreenConst.width;
		int iconSize_1 = size_4 * 32 / 320;
		int iconX_1 = size_4 * 80 / 320;
		this.addView(this.primaryIcon, new AbsoluteLayout.LayoutParams(iconSize_1, iconSize_1, iconX_1, iconTop_1));

		this.primaryAddButton = new ImageView(context);
		StateListDrawable div_1 = new StateListDrawable();
		Drawable pressedAdd = this.getResources().getDrawable(2131165274);
		int[] pressedStates = View.PRESSED_ENABLED_STATE_SET;
		// The pressed set is added before the plain enabled set because StateListDrawable uses the
		// first matching entry, and a pressed view also matches ENABLED_STATE_SET.
		div_1.addState(pressedStates, pressedAdd);
		Drawable normalAdd = this.getResources().getDrawable(2131165273);
		int[] enabledStates = View.ENABLED_STATE_SET;
		div_1.addState(enabledStates, normalAdd);
		this.primaryAddButton.setBackgroundDrawable(div_1);
		this.primaryAddButton.setId(233);
		this.primaryAddButton.setSoundEffectsEnabled(false);
		this.primaryAddButton.setOnClickListener(new PurchaseClickListener(this, 1));
		short size_5 = ScreenConst.width;
		int w_1 = size_5 * 22 / 320;
		int addX_1 = size_5 * 85 / 320;
		int addY_1 = LayoutUtil.scaledOffset(size_5, 5, 320, iconTop_1);
		this.addView(this.primaryAddButton, new AbsoluteLayout.LayoutParams(w_1, w_1, addX_1, addY_1));

		this.primaryLabel = new TextView(context);
		this.primaryLabel.setTextColor(Color.rgb(39, 12, 5));
		this.primaryLabel.setText(ResUtil.getResString(2131624470));
		// Screen mode 2 takes its own text size; refreshPrimary restores the same choice when the
		// slot empties.
		this.primaryLabel.setTextSize(0, GameState.screenMode == 2 ? ResUtil.textSizePrimaryWide : ResUtil.textSizeLabel);
		short size_6 = ScreenConst.width;
		int x_3 = size_6 * 122 / 320;
		int y_2 = LayoutUtil.scaledOffset(size_6, 4, 320, iconTop_1);
		int labelWidth = columnWidth;
		// Both slot labels share columnWidth, starting 122 units from the left edge.
		this.addView(this.primaryLabel, new AbsoluteLayout.LayoutParams(labelWidth, -2, x_3, y_2));

		// second slot: the item picked from the first item's odds list
		int iconTop_2 = LayoutUtil.scaledOffset(ScreenConst.width, 37, 320, iconTop_1);
		this.secondaryIcon = new ImageView(context);
		this.secondaryIcon.setBackgroundResource(2131165850);
		this.secondaryIcon.setEnabled(false);
		this.secondaryIcon.setSoundEffectsEnabled(false);
		this.secondaryIcon.setOnClickListener(new PurchaseClickListener(this, 2));
		short size_7 = ScreenConst.width;
		int iconSize_3 = size_7 * 32 / 320;
		int iconX_2 = size_7 * 80 / 320;
		this.addView(this.secondaryIcon, new AbsoluteLayout.LayoutParams(iconSize_3, iconSize_3, iconX_2, iconTop_2));

		this.secondaryAddButton = new ImageView(context);
		StateListDrawable selState = new StateListDrawable();
		selState.addState(pressedStates, this.getResources().getDrawable(2131165274));
		selState.addState(enabledStates, this.getResources().getDrawable(2131165273));
		this.secondaryAddButton.setBackgroundDrawable(selState);
		this.secondaryAddButton.setId(234);
		this.secondaryAddButton.setSoundEffectsEnabled(false);
		this.secondaryAddButton.setOnClickListener(new PurchaseClickListener(this, 3));
		short size_8 = ScreenConst.width;
		int w_2 = size_8 * 22 / 320;
		int addX_2 = size_8 * 85 / 320;
		int addY_2 = LayoutUtil.scaledOffset(size_8, 5, 320, iconTop_2);
		this.addView(this.secondaryAddButton, new AbsoluteLayout.LayoutParams(w_2, w_2, addX_2, addY_2));

		this.secondaryLabel = new TextView(context);
		this.secondaryLabel.setTextColor(Color.rgb(39, 12, 5));
		this.secondaryLabel.setText(ResUtil.getResString(2131624471));
		this.secondaryLabel.setTextSize(0, GameState.screenMode == 2 ? ResUtil.textSizeSecondaryWide : ResUtil.textSizeLabel);
		short size_9 = ScreenConst.width;
		int x_5 = size_9 * 122 / 320;
		int y_3 = LayoutUtil.scaledOffset(size_9, 4, 320, iconTop_2);
		this.addView(this.secondaryLabel, new AbsoluteLayout.LayoutParams(labelWidth, -2, x_5, y_3));

		int btnAreaY = LayoutUtil.scaledOffset(ScreenConst.width, 37, 320, iconTop_2);
		View confirmBtn = new ImageView(context);
		StateListDrawable confirmSel = new StateListDrawable();
		confirmSel.addState(pressedStates, this.getResources().getDrawable(2131165607));
		confirmSel.addState(enabledStates, this.getResources().getDrawable(2131165606));
		confirmBtn.setBackgroundDrawable(confirmSel);
		confirmBtn.setId(235);
		confirmBtn.setSoundEffectsEnabled(false);
		confirmBtn.setOnClickListener(new PurchaseClickListener(this, 4));
		short size_10 = ScreenConst.width;
		int confirmW = size_10 * 78 / 320;
		int confirmH = size_10 * 32 / 320;
		short centerX = ScreenConst.centerX;
		int confirmX = LayoutUtil.scaledDiff(ScreenConst.width, 39, 320, centerX);
		// Offsets the 78-unit button by 39 units from centerX, half its width, which centers it.
		this.addView(confirmBtn, new AbsoluteLayout.LayoutParams(confirmW, confirmH, confirmX, btnAreaY));

		LabelView statsLabel = new LabelView(context, 1, 16776960, 0);
		statsLabel.setFontSize(GameState.screenMode == 2 ? ResUtil.textSizeStatsWide : ResUtil.textSizeStats);
		statsLabel.text = ResUtil.getResString(2131624453);
		Paint statsPaint = new Paint();
		int statsTextWidth = LayoutUtil.measureTextWidth(statsPaint, GameState.screenMode == 2 ? ResUtil.statsMeasureSizeWide : ResUtil.statsMeasureSize, 2131624453, statsPaint);
		short size_11 = ScreenConst.width;
		// The label width scales the measured text width by width/320, while its left edge comes
		// from half the unscaled width.
		int statsLabelW = statsTextWidth * size_11 / 320;
		int statsLabelH = size_11 * 20 / 320;
		int statsLeft = ScreenConst.centerX - statsTextWidth / 2;
		int statsX = LayoutUtil.scaledOffset(GameState.screenMode == 2 ? 3 : 2, ScreenConst.width, 320, statsLeft);
		int statsY = LayoutUtil.scaledOffset(GameState.screenMode == 2 ? 8 : 6, ScreenConst.width, 320, btnAreaY);
		this.addView(statsLabel, new AbsoluteLayout.LayoutParams(statsLabelW, statsLabelH, statsX, statsY));

		int statsEnd = LayoutUtil.scaledOffset(ScreenConst.width, 127, 320, bannerTop);
		ImageView divider = LayoutUtil.loadImageView(context, 2131165451);
		short size_12 = ScreenConst.width;
		int dividerW = size_12 * 310 / 320;
		int dividerH = size_12 * 28 / 320;
		int dividerX = size_12 * 5 / 320;
		this.addView(divider, new AbsoluteLayout.LayoutParams(dividerW, dividerH, dividerX, statsEnd));

		int headerColX = ScreenConst.width * 10 / 320;
		StringBuilder str1_1 = new StringBuilder();
		LayoutUtil.appendResString(2131624454, "(", str1_1);
		Vector records = GameState.player.cache;
		// Shows the record count as n out of 10, with 0 when the cache is null; buildRows rewrites
		// the same text after each rebuild.
		String str_3 = ViewFactory.appendIntAndString(records == null ? 0 : records.size(), "/10)", str1_1);
		this.countLabel = new TextView(context);
		this.countLabel.setTextColor(-1);
		this.countLabel.setTextSize(0, ResUtil.textSizeHeader);
		this.countLabel.setText(str_3);
		double listW = listWidth;
		// The header columns take 35%, 35% and 20% of listWidth: with listWidth 624 they are 218,
		// 218 and 124 pixels wide, and buildRows uses the same split for its rows.
		int headerColW = (int) (0.35 * listW);
		int headerY_1 = LayoutUtil.scaledOffset(ScreenConst.width, 4, 320, statsEnd);
		this.addView(this.countLabel, new AbsoluteLayout.LayoutParams(headerColW, -2, headerColX, headerY_1));

		int x_6 = headerColX + headerColW;
		TextView header = new TextView(context);
		header.setTextColor(-1);
		header.setTextSize(0, GameState.screenMode == 2 ? ResUtil.textSizeHeaderWide : ResUtil.textSizeHeader);
		header.setText(ResUtil.getResString(2131624466));
		header.setGravity(Gravity.CENTER);
		int headerY_2 = LayoutUtil.scaledOffset(ScreenConst.width, 4, 320, statsEnd);
		this.addView(header, new AbsoluteLayout.LayoutParams(headerColW, -2, x_6, headerY_2));

		TextView rightHeader = new TextView(context);
		rightHeader.setTextColor(-1);
		rightHeader.setTextSize(0, ResUtil.textSizeHeader);
		rightHeader.setText(ResUtil.getResString(2131624461));
		rightHeader.setGravity(Gravity.RIGHT);
		int headerY_3 = LayoutUtil.scaledOffset(ScreenConst.width, 4, 320, statsEnd);
		this.addView(rightHeader, new AbsoluteLayout.LayoutParams((int) (listW * 0.2), -2, x_6 + headerColW, headerY_3));

		int listTop = LayoutUtil.scaledOffset(ScreenConst.width, 28, 320, statsEnd);
		int remaining = ScreenConst.height - listTop;
		int tabCellH = LayoutUtil.scaledDiff(ScreenConst.width, 15, 320, remaining);
		this.listScroll = new ScrollView(context);
		// The list fills the height from listTop down to the screen bottom, less a 15-unit margin.
		this.addView(this.listScroll, new AbsoluteLayout.LayoutParams(listWidth, tabCellH, listMargin, listTop));
		this.buildRows();
		// In an active mode a pending item fills the first slot at once, with the second slot and
		// candidates reset to empty.
		if (this.isActive()) {
			Item pending = GameState.pendingItem;
			if (pending != null) {
				this.primary = pending;
				this.refreshPrimary();
				this.candidates = null;
				this.secondary = null;
				this.refreshPrimary();
				this.refreshSecondary();
				// Runs after refreshPrimary, which had enabled the icon, so the preset first item
				// cannot be re-picked through its icon.
				this.primaryIcon.setEnabled(false);
			}
		}
	}

	@Override
	public final void onResult(RegionLayout panel, int res) {
		// Kinds 0 and 1 are handled as OptionDialog picks and kind 2 as a DialogView confirmation;
		// other kinds fall through untouched.
		short kind = panel.kind;
		if (kind != 0 && kind != 1) {
			if (kind == 2) {
				DialogView resultDialog = (DialogView) panel;
				Handler handler = GameView.uiHandler3;
				// The dialog is posted to uiHandler3 whatever the answer, before res is checked.
				handler.sendMessage(handler.obtainMessage(27, resultDialog));
				if (res == 1) {
					int smallTextSize = ResUtil.textSizeSmall;
					int[] dst = (int[]) resultDialog.extra;
					if (dst != null && dst.length >= 3) {
						UnitStats player = GameState.player;
						// When dst[2] is 1 the player must meet ResUtil.requirement; falling short
						// shows a message and returns before any command is queued.
						if (dst[2] == 1) {
							int[] requirement = ResUtil.requirement;
							int statType = requirement[0];
							int required = requirement[1];
							// Stat types 15, 16 and 17 compare atkSpeedBonus, critDmgBonus and
							// critBonus against requirement[1]; any other type passes.
							if (statType == 15 && player.atkSpeedBonus < required || statType == 16 && player.critDmgBonus < required || statType == 17 && player.critBonus < required) {
								String reqStr = ResUtil.getFormattedString(new Object[]{ResUtil.formatPair(requirement)}, 2131624463);
								GameView.showMessage(ResUtil.getResString(2131626702), reqStr);
								return;
							}
						}
						// Whether the player holds item 46695 decides between opcodes 46 and 47 in
						// active mode.
						Item ticket = GameState.player.inventory.findItem(46695);
						if (this.isActive()) {
							// Both active opcodes send selectedIndex and GameState.activeId, with
							// dst[1] as the target.
							if (ticket != null) {
								Command command = new Command();
								command.opcode = 46;
								command.arg1 = (byte) this.selectedIndex;
								command.shortArg1 = (short) GameState.activeId;
								command.targetId2 = GameState.player.playerId;
								command.targetId = dst[1];
								Command.queue.addElement(command);
							} else {
								Command command = new Command();
								command.opcode = 47;
								command.arg1 = (byte) this.selectedIndex;
								command.shortArg1 = (short) GameState.activeId;
								command.targetId2 = GameState.player.playerId;
								command.targetId = dst[1];
								Command.queue.addElement(command);
							}
						} else {
							// Inactive mode sends opcode 45 with the values from dst instead,
							// dst[2] as arg1 and dst[0] as shortArg1.
							Command command = new Command();
							command.opcode = 45;
							command.arg1 = (byte) dst[2];
							command.shortArg1 = (short) dst[0];
							command.targetId2 = GameState.player.playerId;
							command.targetId = dst[1];
							Command.queue.addElement(command);
						}
						GameState.setFlag((byte) 4, true);
						// Clears both slots only when both were filled, then switches to mode 62
						// and rebuilds the list, so isActive returns false from then on.
						if (this.primary != null && this.secondary != null) {
							this.primary = null;
							this.candidates.clear();
							this.candidates = null;
							this.secondary = null;
							this.mode = 62;
							this.refreshPrimary();
							this.refreshSecondary();
							this.buildRows();
						}
					}
				}
			}
		} else {
			OptionDialog optionDialog = (OptionDialog) panel;
			Handler handler = GameView.uiHandler3;
			// Unlike the kind 2 path, this posts message 50.
			handler.sendMessage(handler.obtainMessage(50, optionDialog));
			if (res == 1) {
				Inventory catalog = this.catalog;
				if (catalog == null) {
					return;
				}
				Integer[] boundIds = this.boundIds;
				if (boundIds == null) {
					return;
				}
				int idx = optionDialog.selectedIndex;
				// An index outside boundIds is ignored, so a dialog built from a list that has
				// since been replaced cannot index past it.
				if (idx >= 0 && idx <= boundIds.length - 1) {
					int entryIdx = boundIds[idx];
					// A new first item makes the old candidates and second item stale, so both are
					// dropped.
					if (optionDialog.kind == 0) {
						this.primary = catalog.getSlotAt((short) entryIdx);
						this.refreshPrimary();
						if (this.candidates != null) {
							this.candidates.clear();
							this.candidates = null;
						}
						this.secondary = null;
					} else if (this.candidates != null && this.candidates.size() > 0) {
						Enumeration entryEnum = this.candidates.elements();
						while (entryEnum.hasMoreElements()) {
							Item saveEntry = (Item) entryEnum.nextElement();
							if (saveEntry.itemCode == entryIdx) {
								this.secondary = new Item();
								this.secondary.copyCoreFrom(saveEntry);
								break;
							}
						}
					}
					// Runs for both kinds, so a first-slot pick also redraws the now-empty second
					// slot.
					this.refreshSecondary();
				}
			}
		}
	}

	@Override
	public final void refresh() {
	}

	@Override
	public final void drawContent(Canvas cvs, Paint paint) {
	}

	@Override
	public final void prepare() {
	}

	/**
	 * Builds the list for one slot and opens an OptionDialog for it: category 0 lists inventory
	 * items, category 1 lists entries parsed from primary's note, so a category 1 call needs
	 * primary set first. An empty result shows a message instead and leaves boundIds and
	 * candidates as they were.
	 */
	public final void loadCandidates(short category) {
		Vector tempList = new Vector<>();
		Vector idList = new Vector<>();
		Inventory catalog = this.catalog;
		if (catalog == null) {
			return;
		}
		Item current = this.primary;
		// Message for an empty category 1 list, naming the first item when there is one.
		String str3 = current != null ? ResUtil.getFormattedString(new Object[]{current.displayName}, 2131624465) : ResUtil.getResString(2131624460);
		UnitStats player = GameState.player;
		Vector sourceItems;
		if (category == 0) {
			sourceItems = new Vector<>();
			// Scans 30 slots, 20 through 49 inclusive.
			for (short slot = 20; slot <= 49; slot++) {
				Item panelEntry = catalog.slots[slot];
				if (panelEntry == null || panelEntry.tierLevel <= 0) {
					continue;
				}
				// Equipment and banned items are skipped unless secondaryEffect 91 pairs with
				// primaryEffect 85–89, or primaryEffect is 100.
				boolean exempt = false;
				if (panelEntry.secondaryEffect == 91) {
					byte effect = panelEntry.primaryEffect;
					exempt = effect == 85 || effect == 86 || effect == 87 || effect == 88 || effect == 89;
				}
				if (!exempt && panelEntry.primaryEffect != 100 && (panelEntry.isEquipment() || panelEntry.isBanned())) {
					continue;
				}
				// Only items whose note holds at least one id= entry qualify, and a later slot
				// with an item code already listed is left out.
				if (panelEntry.note.split("id=").length - 1 > 0) {
					// add each item code only once
					boolean duplicate = false;
					Enumeration savedEntries = sourceItems.elements();
					while (savedEntries.hasMoreElements()) {
						if (((Item) savedEntries.nextElement()).itemCode == panelEntry.itemCode) {
							duplicate = true;
							break;
						}
					}
					if (!duplicate) {
						sourceItems.add(panelEntry);
					}
				}
			}
		} else if (this.primary == null) {
			// Without a first item there is nothing to parse, which leads to the empty-list
			// message.
			sourceItems = null;
		} else {
			sourceItems = new Vector<>();
			// each entry reads: <code> title=<level>:<tier>><name>[...Odds:<percent>%]
			String[] aSource = this.primary.note.split("id=");
			if (aSource.length >= 2) {
				// Segment 0 is the text before the first id= and is skipped; for example "1203
				// title=5:2>Blade[...Odds:25%]" gives itemId 1203, level 5, tier 2 and name Blade.
				for (int offset = 1; offset < aSource.length; offset++) {
					int numericIdx = aSource[offset].indexOf(" title=");
					int itemId = Integer.parseInt(aSource[offset].substring(0, numericIdx));
					int endIdx = aSource[offset].indexOf(">");
					// Adding 7, the length of " title=", skips to the level:tier pair, which ends
					// at the segment's first ">".
					String[] tsp = aSource[offset].substring(numericIdx + 7, endIdx).split(":");
					short itemLevel = Short.parseShort(tsp[0]);
					byte itemTier = Byte.parseByte(tsp[1]);
					int bracketIdx = aSource[offset].indexOf("[");
					String itemName = aSource[offset].substring(endIdx + 1, bracketIdx);
					int oddsStart = aSource[offset].indexOf("Odds:") + 5;
					int oddsEnd = aSource[offset].indexOf("%]");
					String oddsStr = aSource[offset].substring(oddsStart, oddsEnd);
					Item newItem = new Item();
					newItem.itemCode = itemId;
					newItem.displayName = itemName;
					newItem.levelBoost = itemLevel;
					newItem.tier = itemTier;
					// The note field keeps only the odds text, "25" in the example, which later
					// Float.parseFloat calls read.
					newItem.note = oddsStr;
					sourceItems.add(newItem);
				}
			}
		}
		Vector eligibleItems = new Vector<>();
		if (sourceItems != null) {
			if (category == 0) {
				Enumeration iterator = sourceItems.elements();
				while (iterator.hasMoreElements()) {
					Item candidate = (Item) iterator.nextElement();
					if (candidate == null) {
						break;
					}
					// String.split drops trailing empty strings, so an id= at the very end of the
					// note is not counted.
					int linkCount = candidate.note.split("id=").length - 1;
					short recipeMaterial = candidate.primaryValue;
					int memoryCount = 0;
					if (player.cache != null) {
						for (int j = 0; j < player.cache.size(); j++) {
							SaveData memoryEntry = (SaveData) player.cache.get(j);
							if (memoryEntry != null && memoryEntry.score == recipeMaterial) {
								memoryCount++;
							}
						}
					}
					// An item stays listed while it has more links than matching records: 3 links
					// and 2 records with score equal to its primaryValue keep it, 3 records drop
					// it.
					if (linkCount > memoryCount) {
						eligibleItems.add(candidate);
					}
				}
			} else if (category == 1) {
				Enumeration entries = sourceItems.elements();
				label51:
				while (entries.hasMoreElements()) {
					Item candidate = (Item) entries.nextElement();
					if (candidate == null) {
						break;
					}
					if (player.cache != null) {
						for (int j = 0; j < player.cache.size(); j++) {
							SaveData recipeData = (SaveData) player.cache.get(j);
							if (recipeData == null) {
								continue;
							}
							int primaryMat = recipeData.score;
							int secondaryMat;
							// The material compared with each record's score is primaryValue for
							// equipment or banned items when inactive, and stackLimit otherwise.
							if (!this.isActive()) {
								Item selected = this.primary;
								if (selected.isEquipment() || selected.isBanned()) {
									secondaryMat = this.primary.primaryValue;
								} else {
									secondaryMat = this.primary.stackLimit;
								}
							} else {
								secondaryMat = this.primary.stackLimit;
							}
							// A record with another material still counts in active mode when its
							// flags equals primary.uniqueId; in inactive mode it never counts,
							// because the id must be positive yet equal 0.
							if (primaryMat != secondaryMat) {
								int linkedId = recipeData.flags;
								if (linkedId <= 0 || linkedId != (this.isActive() ? this.primary.uniqueId : 0)) {
									continue;
								}
							}
							// already recorded: skip this candidate
							if (recipeData.version == candidate.itemCode) {
								continue label51;
							}
						}
					}
					// Reached only when no counted record already has this candidate's code as its
					// version.
					eligibleItems.add(candidate);
				}
			}
		}
		for (short fIdx = 0; fIdx < eligibleItems.size(); fIdx++) {
			Item b4 = (Item) eligibleItems.get(fIdx);
			if (b4 != null) {
				if (category == 0) {
					tempList.addElement(b4.displayName);
					// Category 0 binds slot indexes, which onResult passes to catalog.getSlotAt.
					idList.addElement(new Integer(b4.slotIndex));
				} else if (category == 1) {
					// Odds "25" gives ceil(100/25 × 1.2) = ceil(4.8) = 5.
					int percent = (int) Math.ceil(100.0F / Float.parseFloat(b4.note) * 1.2);
					tempList.addElement(ResUtil.getFormattedString(new Object[]{b4.displayName, percent}, 2131624462));
					idList.addElement(new Integer(b4.itemCode));
				}
			}
		}
		// An empty list shows a message and opens no dialog.
		if (tempList.size() == 0) {
			String mx = category == 0 ? ResUtil.getResString(2131624464) : str3;
			GameView.showMessage(ResUtil.getResString(2131626702), mx);
			return;
		}
		// Candidates are replaced only for a non-empty category 1 list, so an empty reload keeps
		// the previous choices.
		if (category == 1) {
			if (this.candidates != null) {
				this.candidates.clear();
				this.candidates = null;
			}
			this.candidates = eligibleItems;
		}
		int size = tempList.size();
		String[] displayNames = new String[size];
		// boundIds and displayNames line up index by index, because both vectors gained entries
		// together.
		this.boundIds = new Integer[idList.size()];
		idList.copyInto(this.boundIds);
		tempList.copyInto(displayNames);
		String srcCode = ResUtil.getResString(2131626055);
		// Screen mode 2 puts a space between the two title parts.
		if (category == 0) {
			srcCode = StringUtil.builderOf(srcCode).append(GameState.screenMode == 2 ? " " : "").append(ResUtil.getResString(2131624454)).toString();
		} else if (category == 1) {
			srcCode = StringUtil.builderOf(srcCode).append(GameState.screenMode == 2 ? " " : "").append(ResUtil.getResString(2131624466)).toString();
		}
		short dialogHeight = OptionDialog.halfHeight;
		int[] flagArray = new int[size];
		OptionDialog dialog = new OptionDialog(this.context, category, displayNames, flagArray, true, srcCode, null, null);
		// Makes the closed dialog report to onResult; the category passed to the constructor sits
		// next to the kind that onResult tests.
		dialog.listener = this;
		Handler handler = GameView.uiHandler2;
		handler.sendMessage(handler.obtainMessage(50, dialog));
	}

	/**
	 * Mode 0, negative modes and 62 are inactive; any other positive mode, such as 5, is active.
	 */
	public final boolean isActive() {
		int mode = this.mode;
		return mode != 62 && mode > 0;
	}

	/**
	 * Mirrors the first slot's state: empty shows the placeholder and add button with a cleared,
	 * disabled icon, while filled shows the name and tier icon and enables the icon.
	 */
	public final void refreshPrimary() {
		if (this.primary == null) {
			this.primaryLabel.setText(ResUtil.getResString(2131624470));
			this.primaryLabel.setTextSize(0, GameState.screenMode == 2 ? ResUtil.textSizePrimaryWide : ResUtil.textSizeLabel);
			this.primaryAddButton.setVisibility(View.VISIBLE);
			this.primaryIcon.setImageResource(0);
			this.primaryIcon.setEnabled(false);
			return;
		}
		this.primaryLabel.setText(this.primary.displayName);
		this.primaryIcon.setImageResource(ResUtil.getIconId(this.primary.tier, this.primary.levelBoost));
		// INVISIBLE keeps the button's layout space, so nothing shifts when the slot empties
		// again.
		this.primaryAddButton.setVisibility(View.INVISIBLE);
		this.primaryIcon.setEnabled(true);
	}

	/**
	 * Same as refreshPrimary, for the second slot, with the label also showing the value derived
	 * from the stored odds.
	 */
	public final void refreshSecondary() {
		if (this.secondary == null) {
			this.secondaryLabel.setText(ResUtil.getResString(2131624471));
			this.secondaryLabel.setTextSize(0, GameState.screenMode == 2 ? ResUtil.textSizeSecondaryWide : ResUtil.textSizeLabel);
			this.secondaryAddButton.setVisibility(View.VISIBLE);
			this.secondaryIcon.setImageResource(0);
			this.secondaryIcon.setEnabled(false);
			return;
		}
		// Same formula as loadCandidates, so the label matches the dialog row that was picked.
		int levelPercent = (int) Math.ceil(100.0F / Float.parseFloat(this.secondary.note) * 1.2);
		String hx_1 = ResUtil.getFormattedString(new Object[]{this.secondary.displayName, levelPercent}, 2131624462);
		this.secondaryLabel.setText(hx_1);
		this.secondaryLabel.setHorizontallyScrolling(true);
		// shrink long labels to fit
		float lenRatio = (float) (GameState.screenMode == 2 ? 24 : 14) / hx_1.length();
		// A 28-character label in normal mode gets 14/28 = 0.5 of textSizeLabel; anything of 14
		// characters or fewer stays at full size.
		if (lenRatio > 1.0F) {
			lenRatio = 1.0F;
		}
		this.secondaryLabel.setTextSize(0, ResUtil.textSizeLabel * lenRatio);
		this.secondaryIcon.setImageResource(ResUtil.getIconId(this.secondary.tier, this.secondary.levelBoost));
		this.secondaryAddButton.setVisibility(View.INVISIBLE);
		this.secondaryIcon.setEnabled(true);
	}

	/**
	 * Rebuilds the whole record list from GameState.player.cache into a new AbsoluteLayout, swaps
	 * it into listScroll and refreshes the count label.
	 */
	public final void buildRows() {
		// With no cache, both the old list and the count label stay as they were.
		if (GameState.player.cache == null) {
			return;
		}
		Context context = this.context;
		ViewGroup listLayout = new AbsoluteLayout(context);
		int cacheCount = GameState.player.cache.size();
		for (int rowIdx = 0; rowIdx < cacheCount; rowIdx++) {
			View bgImage = new ImageView(context);
			StateListDrawable bgSelector = new StateListDrawable();
			int[] enabledStates = View.ENABLED_STATE_SET;
			int[] pressedStates = View.PRESSED_ENABLED_STATE_SET;
			// Even and odd rows alternate between two enabled backgrounds and share one pressed
			// background.
			if (rowIdx % 2 == 0) {
				bgSelector.addState(pressedStates, this.getResources().getDrawable(2131167808));
				bgSelector.addState(enabledStates, this.getResources().getDrawable(2131167806));
			} else {
				bgSelector.addState(pressedStates, this.getResources().getDrawable(2131167808));
				bgSelector.addState(enabledStates, this.getResources().getDrawable(2131167807));
			}
			bgImage.setBackgroundDrawable(bgSelector);
			// Rows step 36 reference units while each background is 38 tall, so neighbouring
			// backgrounds overlap by 2; for row 2 at width 640, rowTop is 72 and the background
			// starts at 144 pixels.
			int rowTop = rowIdx * 36;
			short unit = ScreenConst.width;
			listLayout.addView(bgImage, new AbsoluteLayout.LayoutParams(unit * 318 / 320, unit * 38 / 320, unit * 3 / 320, unit * rowTop / 320));
			SaveData entryData = (SaveData) GameState.player.cache.get(rowIdx);
			if (entryData != null) {
				int colX = ScreenConst.width * 5 / 320;
				TextView nameTv = new TextView(context);
				// The name shrinks to fit about 7 characters, or 14 in screen mode 2; a
				// 14-character name in normal mode gets half of textSizeRow.
				float sizeRatio = (float) (GameState.screenMode == 2 ? 14 : 7) / entryData.name.length();
				if (sizeRatio > 1.0F) {
					sizeRatio = 1.0F;
				}
				nameTv.setTextSize(0, ResUtil.textSizeRow * sizeRatio);
				nameTv.setTextColor(-16777216);
				nameTv.setText(entryData.name);
				nameTv.setHorizontallyScrolling(true);
				double listW = listWidth;
				int colW = (int) (listW * 0.35);
				int nameY = rowTop + 5;
				short unit_1 = ScreenConst.width;
				listLayout.addView(nameTv, new AbsoluteLayout.LayoutParams(colW, unit_1 * 20 / 320, colX, unit_1 * nameY / 320));
				String timeStr;
				// On API 24 and up, lastTime is formatted as a Date from epoch milliseconds.
				if (Build.VERSION.SDK_INT >= 24) {
					timeStr = androidx.appcompat.app.DateFormats.dateTime().format(new Date(entryData.lastTime));
				} else {
					timeStr = "yyyy-MM-dd hh:mm:ss";
				}
				String saveDate = ResUtil.getFormattedString(new Object[]{timeStr}, 2131624459);
				TextView dateTv = new TextView(context);
				dateTv.setTextSize(0, ResUtil.textSizeSmall);
				dateTv.setTextColor(-16777216);
				dateTv.setText(saveDate);
				short unit_2 = ScreenConst.width;
				// The date line sits 25 units below the row top and spans 70% of listWidth, under
				// both the name and owner columns.
				listLayout.addView(dateTv, new AbsoluteLayout.LayoutParams((int) (listW * 0.7), unit_2 * 10 / 320, colX, LayoutUtil.scaledPosition(rowTop, 25, unit_2, 320)));
				float flagSizeRatio = (float) (GameState.screenMode == 2 ? 14 : 7) / entryData.owner.length();
				if (flagSizeRatio > 1.0F) {
					flagSizeRatio = 1.0F;
				}
				int x_1 = colX + colW;
				TextView ownerTv = new TextView(context);
				ownerTv.setTextSize(0, ResUtil.textSizeRow * flagSizeRatio);
				ownerTv.setTextColor(-16777216);
				ownerTv.setText(entryData.owner);
				ownerTv.setGravity(Gravity.RIGHT);
				ownerTv.setHorizontallyScrolling(true);
				short unit_3 = ScreenConst.width;
				listLayout.addView(ownerTv, new AbsoluteLayout.LayoutParams(colW, unit_3 * 20 / 320, x_1, unit_3 * nameY / 320));
				x_1 += colW;
				TextView levelTv = new TextView(context);
				levelTv.setTextColor(-16777216);
				// The level column shows score/level, shrunk by the same rule as the name.
				String levelStr = entryData.score + "/" + entryData.level;
				levelTv.setText(levelStr);
				float levelSizeRatio = (float) (GameState.screenMode == 2 ? 14 : 7) / levelStr.length();
				if (levelSizeRatio > 1.0F) {
					levelSizeRatio = 1.0F;
				}
				levelTv.setTextSize(0, ResUtil.textSizeRow * levelSizeRatio);
				levelTv.setHorizontallyScrolling(true);
				levelTv.setGravity(Gravity.RIGHT);
				// rowTop is derived again from rowIdx on each pass, so this 10-unit shift affects
				// only this row's level text and arrow.
				rowTop += 10;
				int levelW = (int) (0.2 * listW);
				short unit_4 = ScreenConst.width;
				listLayout.addView(levelTv, new AbsoluteLayout.LayoutParams(levelW, unit_4 * 20 / 320, x_1, unit_4 * rowTop / 320));
				int arrowX = ScreenConst.width * 5 / 320 + levelW + x_1;
				View arrowIcon = new ImageView(context);
				// Each arrow gets a distinct id of 1000 plus its row index, while all arrows share
				// clickHandler.
				arrowIcon.setId(rowIdx + 1000);
				StateListDrawable iconSelector = new StateListDrawable();
				iconSelector.addState(pressedStates, this.getResources().getDrawable(2131167378));
				iconSelector.addState(enabledStates, this.getResources().getDrawable(2131167377));
				arrowIcon.setBackgroundDrawable(iconSelector);
				arrowIcon.setOnClickListener(this.clickHandler);
				short unit_5 = ScreenConst.width;
				listLayout.addView(arrowIcon, new AbsoluteLayout.LayoutParams(unit_5 * 20 / 320, unit_5 * 21 / 320, arrowX, rowTop * unit_5 / 320));
			}
		}
		ScrollView scroll = this.listScroll;
		// A ScrollView holds only one direct child, so the previous list is removed before the new
		// one is added.
		if (scroll.getChildCount() > 0) {
			scroll.removeAllViews();
		}
		scroll.addView(listLayout);
		StringBuilder sb = new StringBuilder();
		LayoutUtil.appendResString(2131624454, "(", sb);
		Vector records = GameState.player.cache;
		// Keeps the header count in step with the cache size after each rebuild.
		String countStr = ViewFactory.appendIntAndString(records == null ? 0 : records.size(), "/10)", sb);
		this.countLabel.setText(countStr);
	}
}
