/*
 * Builds and manages a full-screen bag panel whose views sit at absolute positions scaled from a
 * 320-unit-wide design. It holds two tab bars, a 30-slot card grid for the selected lower tab, and
 * a scrollable 150-slot grid in which slots past the unlocked count are marked. The static arrays
 * slotViews, itemViews and cardPlaced are indexed by slot number and shared with the drag and
 * click listeners. slotPositions records each slot's pixel origin, so a moved card's badge can be
 * drawn there. Dialog results in onResult send bag commands and advance the unlock counters.
 * buildActionButtons then showDetail fill the detail layer chosen by dragIndex.
 */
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
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;

import app.game.CityState;
import app.game.Command;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Inventory;
import app.game.Item;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;

import caltetec.android.view.MarqueeTextView;
import caltetec.android.view.ScrollForeverTextView;

/**
 * Drag events are handled by dragListener on each slot view rather than by this view itself, and
 * dialog outcomes arrive through onResult.
 */
public final class PackupView extends RegionLayout implements View.OnDragListener, ResultCallback {
	/**
	 * These three arrays are static but are replaced by every constructor call, so the latest
	 * instance owns them. All are indexed by slot number: showTab uses 20 to 30·tab+49, and
	 * buildSlotGrid uses 250 to 399.
	 */
	public static ToggleImageView[] slotViews;
	public static NumberBadgeView[] itemViews;
	/**
	 * True while a badge view for a card sits in that slot; moveCardToSlot checks it before
	 * merging counts.
	 */
	public static boolean[] cardPlaced;
	public static final byte MAX_LEVEL;
	public static int lastSelected;
	public static final Bitmap tabBackground;
	public static final Bitmap frameBitmap;
	public static final Bitmap borderBitmap;
	public static final Bitmap dividerBitmap;
	public static final String[] tabTitles;
	/**
	 * Set by matchesTabKey to the index of its latest match and read by getTabLabels straight
	 * after, so any call in between would change which name is read.
	 */
	public static int selectedPosition;
	public ScrollView scrollView;
	public Item detailCard;
	public Item actionCard;
	/** The item whose icon is being dragged (BoardDragListener). */
	public Item draggedItem;
	public NumberBadgeView cardBackground;
	public View anchorView;
	public AbsoluteLayout slotLayer;
	/**
	 * Set to 7 when buildSlotGrid runs.
	 */
	public int layoutMode = 0;
	/**
	 * Added to most y coordinates. When it is above zero, buildSlotGrid and the border height
	 * switch to formulas that also take it into account.
	 */
	public final int statusBarHeight;
	/**
	 * Index 0 holds the height of the upper detail layer and index 1 the bottom bar height.
	 * buildActionButtons reads the entry for dragIndex.
	 */
	public final int[] rowHeights;
	/**
	 * Values of 250 or more mean a slot in the scrollable grid, which selects button id 20003
	 * instead of 20002 in buildActionButtons.
	 */
	public int selectedSlot;
	/**
	 * Slot index of the first locked cell found by buildSlotGrid, or -1 when none is locked. Each
	 * confirmed unlock on primary tab 0 clears that cell's mark and moves on by one.
	 */
	public int firstFreeSlot;
	/**
	 * Advanced by one on each confirmed action in onResult while the primary tab is 1.
	 */
	public int secondTabSlot;
	public final BoardDragListener dragListener;
	/**
	 * Chooses which entry of tabLayers and rowHeights the detail views use; it starts at -1, so it
	 * must be set before buildActionButtons or showDetail runs.
	 */
	public int dragIndex;
	public int currentTab;
	public int tabOffset;
	public final Context context;
	public final Handler mainHandler;
	/**
	 * Pixel x and y of each slot inside its container (cardLayer or slotLayer), filled in as the
	 * grids are laid out.
	 */
	public final int[][] slotPositions;
	public final AbsoluteLayout[] tabLayers;
	public final androidx.appcompat.app.ScreenClickListener clickListener;
	/**
	 * Player inventory whose slots array is indexed by slot number, matching the view arrays.
	 */
	public final Inventory cardStore;
	/**
	 * Scratch params object that is reassigned before every addView, so its value only matters
	 * right after it is set.
	 */
	public AbsoluteLayout.LayoutParams layoutParams;
	public final TabBar primaryTabs;
	public final TabBar secondaryTabs;
	public final AbsoluteLayout cardLayer;

	static {
		// 先計算一次分頁標籤, 以更新選中位置與標籤快取
		getTabLabels();
		MAX_LEVEL = (byte) 6;
		lastSelected = -1;
		// Bitmaps are decoded once at class load from the activity's resources, so the activity
		// instance must exist before this class is first used. tabBackground's height then sets
		// the bottom bar layout everywhere.
		tabBackground = BitmapFactory.decodeResource(MainActivity.instance.getResources(), 2131165381);
		frameBitmap = BitmapFactory.decodeResource(MainActivity.instance.getResources(), 2131165487);
		borderBitmap = BitmapFactory.decodeResource(MainActivity.instance.getResources(), 2131165488);
		dividerBitmap = BitmapFactory.decodeResource(MainActivity.instance.getResources(), 2131165489);
		tabTitles = new String[]{GameStateHelper.getResString(2131625099), GameStateHelper.getResString(2131625577)};
		selectedPosition = 0;
	}

	/**
	 * Views are added in z-order: background, tab bars, bottom bar, card layer, frame, border,
	 * divider, button, scroll grid, then the two detail layers on top. The card layer and tab bars
	 * must exist before showTab(0) runs.
	 */
	public PackupView(Context context) {
		super(context, (short) 596);
		int[] heights = new int[2];
		this.statusBarHeight = MainActivity.topOffset;
		// Height of the upper detail layer: the screen height minus the bottom bar, reduced by a
		// 122-unit amount and the status bar offset through the helper.
		heights[0] = ViewFactory.scaleSubtractFrom(ScreenMetrics.width, 122, 320, ScreenMetrics.height - tabBackground.getHeight(), this.statusBarHeight);
		heights[1] = tabBackground.getHeight();
		this.rowHeights = heights;
		this.selectedSlot = -1;
		this.firstFreeSlot = -1;
		this.secondTabSlot = -1;
		new ArrayList<>();
		this.dragListener = new BoardDragListener(this);
		this.dragIndex = -1;
		currentTab = 0;
		tabOffset = 0;
		this.context = context;
		mainHandler = new Handler(Looper.getMainLooper());
		// A size of 550 covers both index ranges, 20 to 199 for the six lower tabs and 250 to 399
		// for the scroll grid.
		slotViews = new ToggleImageView[550];
		cardPlaced = new boolean[550];
		this.slotPositions = new int[550][2];
		this.tabLayers = new AbsoluteLayout[2];
		itemViews = new NumberBadgeView[550];
		// One click listener is shared by every button and slot; it tells them apart by view id,
		// such as 20000 to 20003, 20009 and up, or the slot number.
		this.clickListener = new androidx.appcompat.app.ScreenClickListener(this, 21);
		// Turns on the framework hook that lets a subclass change the order in which child views
		// are drawn.
		setChildrenDrawingOrderEnabled(true);
		this.cardStore = GameState.player.inventory;

		// 設定背景色
		this.setBackgroundColor(Color.rgb(52, 35, 80));
		// 背景圖
		ImageView bgView = new ImageView(context);
		bgView.setBackgroundResource(2131165426);
		// Inline arithmetic converts design units to pixels; for example, on a 640-pixel-wide
		// screen this header is 640·48/320 = 96 pixels tall.
		this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.width*48/320, 0, 0+this.statusBarHeight);
		addView(bgView, layoutParams);
		bgView.setOnClickListener(new ActionClickListener7(22));

		// 主分頁
		primaryTabs = new TabBar(context);
		String[] tabs = tabTitles;
		primaryTabs.setTitles(tabs);
		int actWidth = ScreenMetrics.width*320/320; // 分頁寬度
		int actHeight = ScreenMetrics.width*37/320; // 分頁高度
		int actX = ScreenMetrics.width*11/320; // 分頁X位置
		// The primary tabs sit just under the 48-unit header, pushed down by the status bar
		// offset.
		int actY = LayoutUtil.addScaled(ScreenMetrics.width, 48, 320, this.statusBarHeight); // 分頁Y位置
		layoutParams = new AbsoluteLayout.LayoutParams(actWidth, actHeight, actX, actY);
		addView(primaryTabs, layoutParams);
		primaryTabs.setOnTabChangedListener(new TabChangeListener(this, 0));

		// 左上標題容器
		LinearLayout headerBox = new LinearLayout(context);
		int boxWidth = ScreenMetrics.width*160/320;
		int boxHeight = ScreenMetrics.width*50/320;
		int boxX = LayoutUtil.addScaled(ScreenMetrics.width, 10, 320, ScreenMetrics.width / 2);
		int boxY = boxHeight + this.statusBarHeight;
		layoutParams = new AbsoluteLayout.LayoutParams(boxWidth, boxHeight, boxX, boxY);
		addView(headerBox, layoutParams);

		// 左上標題文字
		TextView titleText = new ScrollForeverTextView(context,0);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeNormal);

		titleText.setTextColor(Color.WHITE);
		titleText.setText(GameStateHelper.getResString(2131625887));

		titleText.setSingleLine(true);
		titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleText.setMarqueeRepeatLimit(-1);
		if (GameState.displayMode == 2) {
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeCompact);
		}
		headerBox.addView(titleText);
		int titleWidth = ScreenMetrics.width*320/320;
		int titleHeight = ScreenMetrics.width*37/320;
		// 對齊左邊
		int titleX = 0;
		int titleY = LayoutUtil.addScaled(ScreenMetrics.width, 46, 320, this.statusBarHeight);
		layoutParams = new AbsoluteLayout.LayoutParams(titleWidth, titleHeight, titleX, titleY);

		// 添加功能按鈕
		ImageView btnHose = new ImageView(context);
		StateListDrawable btnHoseState = new StateListDrawable();
		Drawable hoseDown = getResources().getDrawable(2131165621);
		// StateListDrawable uses the first state set that matches, so the two-state entry has to
		// come before the one-state entry; in the other order the second image would never show.
		btnHoseState.addState(new int[] {16842919, 16842910}, hoseDown);
		Drawable hoseUp = getResources().getDrawable(2131165620);
		btnHoseState.addState(new int[] {16842910}, hoseUp);
		btnHose.setBackgroundDrawable((Drawable)btnHoseState);
		// This id is the key the shared click listener uses for this button.
		btnHose.setId(20000);
		btnHose.setOnClickListener(this.clickListener);

		// 次分頁
		this.secondaryTabs = new TabBar(context);
		// Called again here, so selectedPosition and the label cache reflect the player's current
		// type.
		String[] tabLabels = getTabLabels();
		secondaryTabs.setTitles(tabLabels);

		int BZA = ScreenMetrics.width*320/320; //寬
		int BZB = ScreenMetrics.width*37/320; //高
		int x = ScreenMetrics.width*11/320; // x 文字
		int y = LayoutUtil.subtractScaled(ScreenMetrics.width, 37, 320, ScreenMetrics.height - tabBackground.getHeight()); // y 文字
		this.layoutParams = new AbsoluteLayout.LayoutParams(BZA,BZB, x, y);
		addView(secondaryTabs, this.layoutParams);
		secondaryTabs.setOnTabChangedListener(new TabChangeListener(this, 1));

		// 分頁次記錄索引
		this.currentTab = secondaryTabs.getCurrentTab();
		int lineWidth = ScreenMetrics.width;
		int lineHeight = tabBackground.getHeight();
		int lineX = 0;
		int lineY = ScreenMetrics.height - tabBackground.getHeight();
		layoutParams = new AbsoluteLayout.LayoutParams(lineWidth, lineHeight, lineX, lineY);
		// 分頁背景
		ImageView lineView = new ImageView(context);
		lineView.setImageBitmap(tabBackground);
		addView(lineView, layoutParams);

		// 添加圖示容器
		this.cardLayer = new AbsoluteLayout(context);
		int layerWidth = ScreenMetrics.width;
		int layerHeight = tabBackground.getHeight();
		int layerX = 0;
		int layerY = ScreenMetrics.height - tabBackground.getHeight();
		layoutParams = new AbsoluteLayout.LayoutParams(layerWidth,layerHeight,layerX, layerY);
		addView(cardLayer, layoutParams);
		// Runs here because it needs cardLayer and secondaryTabs from the lines above; it also
		// fills cardStore through syncCards.
		showTab(0);

		ImageView frameView = new ImageView(context);
		frameView.setImageBitmap(frameBitmap);
		int frameWidth = ScreenMetrics.width;
		int frameHeight = frameBitmap.getHeight();
		int frameX = 0;
		int frameY = LayoutUtil.addScaled(ScreenMetrics.width, 85, 320, this.statusBarHeight);

		// 包包圖示與標籤外框
		layoutParams = new AbsoluteLayout.LayoutParams(frameWidth, frameHeight, frameX, frameY);
		addView(frameView, layoutParams);

		// 包包格子的背景大範圍
		ImageView borderView = new ImageView(context);
		Drawable borderDrawable = new BitmapDrawable(borderBitmap);
		borderView.setBackground(borderDrawable);

		// -1 is LayoutParams.MATCH_PARENT, so the border spans the full width.
		int borderWidth = -1;
		int y_cg = ScreenMetrics.height - tabBackground.getHeight() - dividerBitmap.getHeight() - frameBitmap.getHeight();
		int borderHeight = LayoutUtil.subtractScaled(ScreenMetrics.width, 122, 320, y_cg);

		// 定义 borderX 和 borderY
		int borderX = 0;
		int borderY = LayoutUtil.addScaled(ScreenMetrics.width, 85, 320, this.statusBarHeight) + frameBitmap.getHeight();

		// With a status bar offset, the height is recomputed through the helper that also takes
		// the offset into account.
		if (this.statusBarHeight > 0) {
			borderHeight = ViewFactory.scaleSubtractFrom(ScreenMetrics.width, 122, 320, y_cg, this.statusBarHeight);
		}

		layoutParams = new AbsoluteLayout.LayoutParams(borderWidth, borderHeight, borderX, borderY);
		addView(borderView, layoutParams);

		// 包包格子底的線圖
		ImageView lineImageView1 = new ImageView(context);
		lineImageView1.setImageBitmap(dividerBitmap);
		int lineImageView1Width = ScreenMetrics.width;
		int lineImageView1Height = dividerBitmap.getHeight();
		int lineImageView1X = 0;
		int lineImageView1Y = ScreenMetrics.height - tabBackground.getHeight();
		lineImageView1Y = LayoutUtil.subtractScaled(ScreenMetrics.width, 37, 320, lineImageView1Y) - dividerBitmap.getHeight();
		layoutParams = new AbsoluteLayout.LayoutParams(lineImageView1Width, lineImageView1Height, lineImageView1X, lineImageView1Y);
		addView(lineImageView1, layoutParams);

		// 功能按鈕
		int buttonWidth = ScreenMetrics.width*44/320;
		int buttonHeight = ScreenMetrics.width*44/320;
		int buttonX = ScreenMetrics.width*0/320;
		int buttonY = LayoutUtil.addScaled(ScreenMetrics.width, 7, 320, this.statusBarHeight);
		addView(btnHose, layoutParams = new AbsoluteLayout.LayoutParams(buttonWidth, buttonHeight, buttonX, buttonY));
		// 添加格子
		buildSlotGrid();

		// 包包格子詳情區域
		tabLayers[0] = new AbsoluteLayout(context);
		int detailWidth = ScreenMetrics.width;
		int detailHeight = rowHeights[0];
		int detailX = 0;
		layoutParams = new AbsoluteLayout.LayoutParams(detailWidth, detailHeight, detailX, frameY);
		addView(this.tabLayers[0], this.layoutParams);

		// 底部詳情區域
		tabLayers[1] = new AbsoluteLayout(context);
		int funcWidth = ScreenMetrics.width;
		int funcHeight = rowHeights[1];
		int funcX = 0;
		int funcY = ScreenMetrics.height - tabBackground.getHeight();
		layoutParams = new AbsoluteLayout.LayoutParams(funcWidth, funcHeight, funcX, funcY);
		addView(this.tabLayers[1], this.layoutParams);

		// Copies card items into cardStore a second time, after both grids are built.
		syncCards();
	}

	/**
	 * Returns six labels: a fixed first one, then one for each key "1" to "5". Each of those is
	 * either a GameState.tabNames entry or its own default string. Each name is read at
	 * selectedPosition right after its own call.
	 */
	public static String[] getTabLabels() {
		// When a key has no match, the default string is used and selectedPosition is not read,
		// keeping any earlier value.
		boolean checkEquipment1 = matchesTabKey("1");
		String name1 = checkEquipment1 ? (String) GameState.tabNames.get(selectedPosition) : GameStateHelper.getResString(2131626557);
		boolean checkEquipment2 = matchesTabKey("2");
		String name2 = checkEquipment2 ? (String) GameState.tabNames.get(selectedPosition) : GameStateHelper.getResString(2131626558);
		boolean checkEquipment3 = matchesTabKey("3");
		String name3 = checkEquipment3 ? (String) GameState.tabNames.get(selectedPosition) : GameStateHelper.getResString(2131626559);
		boolean checkEquipment4 = matchesTabKey("4");
		String name4 = checkEquipment4 ? (String) GameState.tabNames.get(selectedPosition) : GameStateHelper.getResString(2131626560);
		boolean checkEquipment5 = matchesTabKey("5");
		String name5 = checkEquipment5 ? (String) GameState.tabNames.get(selectedPosition) : GameStateHelper.getResString(2131626561);

		String[] result = new String[] {
				GameStateHelper.getResString(2131624205),
				name1,
				name2,
				name3,
				name4,
				name5
		};

		return result;
	}

	/**
	 * Scans the parallel vectors tabKeys and tabOwnerTypes for the first entry with this key and
	 * the player's typeCode. It returns false when the player is null or nothing matches. On a
	 * match it also caches the tab name under the integer key, but only the first time that key is
	 * seen. Example: with keys ["1","3","3"], owner types [4,2,5] and typeCode 5, key "3" matches
	 * at index 2.
	 */
	public static boolean matchesTabKey(String key) {
		CityState player = GameState.player;
		if (player != null) {
			int index = 0;

			while (true) {
				if (index >= GameState.tabKeys.size()) {
					return false;
				}

				// 鍵相同且角色類型相同
				if (((String) GameState.tabKeys.elementAt(index)).equals(key)
						&& player.typeCode == ((Integer) GameState.tabOwnerTypes.elementAt(index)).intValue()) {
					// The position of the match is stored so the caller can read tabNames at the
					// same index.
					selectedPosition = index;

					// 尚未快取時記錄此標籤
					if (!ArrayView.tabLabelCache.containsKey(Integer.parseInt(key))) {
						ArrayView.tabLabelCache.put(Integer.parseInt(key), (String) GameState.tabNames.get(selectedPosition));
					}

					return true;
				}
				index++;
			}
		}

		return false;
	}

	/**
	 * The sound plays before validation, so even rejected codes play it. Codes 0 to 5, 7 and 8 map
	 * to an "xpackup N" text command; 6 and any other value produce an empty command and return
	 * early.
	 */
	public static void sendPackupCommand(int operationCode) {
		GameStateHelper.playSoundEffect(1);
		String command;
		switch (operationCode) {
		case 0:
			command = "xpackup 0";
			break;
		case 1:
			command = "xpackup 1";
			break;
		case 2:
			command = "xpackup 2";
			break;
		case 3:
			command = "xpackup 3";
			break;
		case 4:
			command = "xpackup 4";
			break;
		case 5:
			command = "xpackup 5";
			break;
		case 7:
			command = "xpackup 7";
			break;
		case 8:
			command = "xpackup 8";
			break;
		default:
			command = "";
			break;
		}

		// An empty string marks a code that has no command.
		if ("".equals(command)) {
			return;
		}
		// Code 8 goes through only while packupState is 3; otherwise a message is shown and
		// nothing is sent.
		if (operationCode == 8 && GameState.player.packupState != 3) {
			GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624870));
			return;
		}
		// Hides the menu before sending, then clears input state.
		MainActivity.gameView.hideMenu();
		GameState.sendText(command);
		GameView.resetInputState();
	}

	@Override
	public final void onResult(RegionLayout dialog, int result) {
		short kind = dialog.kind;
		if (kind == 135 || kind == 136 || kind == 578 || kind == 579) {
			DialogView dialogView = (DialogView) dialog;
			Handler handler = GameView.uiHandler3;
			handler.sendMessage(handler.obtainMessage(27, dialogView));
			if (result == 1) {
				short dialogKind = dialogView.kind;
				if (dialogKind == 135 || dialogKind == 136 || dialogKind == 578 || dialogKind == 579) {
					// Each dialog kind selects its own required-items array; kind 135 keeps the
					// default small cost.
					int[] required = GameStateHelper.sizeSmallCost;
					if (dialogKind == 136) {
						required = GameStateHelper.sizeMediumCost;
					} else if (dialogKind == 578) {
						required = GameStateHelper.sizeLarge;
					} else if (dialogKind == 579) {
						required = GameStateHelper.sizeXLarge;
					}

					// If the player lacks the items, the shortage dialog is shown and nothing is
					// queued.
					if (!GameState.hasRequiredItems(required)) {
						MainActivity.gameView.showShortageDialog();
						return;
					}
					// After queueing, panel 5 is opened and the lower tab is reset to 0.
					Command command = Command.newCmd39((byte) 3, (byte) 0, (short) 0, (short) 0, GameState.player.typeCode);
					Command.queue.addElement(command);
					GameState.openPanel((byte) 5, false);
					this.secondaryTabs.setCurrentTab(0);
					GameView.resetInputState();
				}
			}
		} else if (kind == 1027 || kind == 1028) {
			DialogView dialogView = (DialogView) dialog;
			Handler handler = GameView.uiHandler3;
			handler.sendMessage(handler.obtainMessage(27, dialogView));
			if (result == 1) {
				short dialogKind = dialogView.kind;
				// Primary tab 0 uses pack code 7 and consumes firstFreeSlot. Tab 1 uses pack code
				// 8 and consumes secondTabSlot. Any other tab gets -1 and no slot changes.
				// Clearing showBitmap removes the lock mark, and the counter then points at the
				// next locked cell.
				if (dialogKind == 1027) {
					int packCode = 7;
					int tab = this.primaryTabs.getCurrentTab();
					if (tab != 0) {
						if (tab != 1) {
							packCode = -1;
						} else {
							ToggleImageView slot = slotViews[this.secondTabSlot];
							slot.showBitmap = false;
							slot.invalidate();
							this.secondTabSlot++;
							packCode = 8;
						}
					} else {
						ToggleImageView slot = slotViews[this.firstFreeSlot];
						slot.showBitmap = false;
						slot.invalidate();
						this.firstFreeSlot++;
					}

					// The command carries actionCard's slot (minLevel) and item code, so
					// actionCard must be set before this dialog is answered.
					Item card = this.actionCard;
					Command command = Command.newCmd14((byte) 5, (byte) packCode, (byte) card.minLevel, GameState.player.typeCode, card.itemCode);
					LayoutUtil.enqueueCommand(Command.queue, command, false, (byte) 4);
					Item current = this.actionCard;
					// A count of 1 removes the badge and its placed flag. A higher count updates
					// only the badge, to count minus 1, and actionCard.tierLevel itself is left as
					// it was.
					short count = current.tierLevel;
					if (count == 1) {
						this.cardLayer.removeView(itemViews[current.minLevel]);
						cardPlaced[this.actionCard.minLevel] = false;
						return;
					}
					itemViews[current.minLevel].setCount(count - 1, false);
					itemViews[this.actionCard.minLevel].invalidate();
					return;
				}
				if (dialogKind == 1028) {
					// This path requires player level 28 or more; below that a message is shown
					// and no slot is consumed.
					if (GameState.player.level < 28) {
						GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625807));
						return;
					}

					int packCode;
					int tab = this.primaryTabs.getCurrentTab();
					// Same slot selection as the 1027 branch, but the bag command is sent at once
					// through GameState.send instead of being queued.
					if (tab != 0) {
						if (tab != 1) {
							packCode = -1;
						} else {
							ToggleImageView slot = slotViews[this.secondTabSlot];
							slot.showBitmap = false;
							slot.invalidate();
							this.secondTabSlot++;
							packCode = 8;
						}
					} else {
						ToggleImageView slot = slotViews[this.firstFreeSlot];
						slot.showBitmap = false;
						slot.invalidate();
						this.firstFreeSlot++;
						packCode = 7;
					}

					GameState.send(GameState.createBagCommand(GameState.player.typeCode, (byte) 3, (byte) packCode, 0, -1, -1));
					GameView.resetInputState();
				}
			}
		}
	}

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
	 * Writes each player card into cardStore.slots at the index given by its minLevel. Later cards
	 * with the same minLevel overwrite earlier ones. Slots of cards no longer in the list are not
	 * cleared, and nothing happens when the list is empty or the store is null.
	 */
	public final void syncCards() {
		if (GameState.player.cardItems.size() > 0) {
			Inventory store = this.cardStore;
			if (store != null) {
				for (int i = 0; i < GameState.player.cardItems.size(); ++i) {
					store.slots[((Item) GameState.player.cardItems.get(i)).minLevel] = (Item) GameState.player.cardItems.get(i);
				}
			}
		}
	}

	/**
	 * Rebuilds cardLayer for one lower tab: it clears the layer, re-syncs cards, adds the confirm
	 * button, lays out 30 slot cells, then adds icon badges over occupied cells.
	 */
	public final void showTab(int tabIndex) {
		this.cardLayer.removeAllViews();
		this.currentTab = tabIndex;
		this.secondaryTabs.setCurrentTab(tabIndex);
		this.syncCards();

		// 確定按鈕
		View button = new NumberBadgeView(context);
		// The pressed-state set is added first for the same first-match reason as the header
		// button.
		StateListDrawable stateListDrawable = new StateListDrawable();
		Drawable drawable = getResources().getDrawable(2131165635);
		stateListDrawable.addState(new int[] {16842919, 16842910}, drawable);
		drawable = getResources().getDrawable(2131165634);
		stateListDrawable.addState(new int[] {16842910}, drawable);
		button.setBackgroundDrawable((Drawable)stateListDrawable);

		// The button is 40 by 41 units, 46 units in from the right edge and 123 units down.
		int width = (int)(40.0F * ScreenMetrics.width / 320.0F);
		int height = (int)(41.0F * ScreenMetrics.width / 320.0F);
		int x = LayoutUtil.subtractScaled(ScreenMetrics.width, 46, 320, ScreenMetrics.width); // 確定按鈕位置
		int y = (int)(123.0F * ScreenMetrics.width / 320.0F);
		this.layoutParams = new AbsoluteLayout.LayoutParams(width, height, x, y);
		button.setId(20001);
		button.setOnClickListener(this.clickListener);
		this.cardLayer.addView(button, this.layoutParams);

		// 設定圖示與格子位置, 每個分頁 30 格, 每行 8 格
		int firstSlot = tabIndex * 30 + 20;
		// Each tab owns 30 consecutive slots starting at 30·tab+20; for example, tab 2 covers
		// slots 80 to 109.
		int lastSlot = tabIndex * 30 + 49;
		int iconX = (int)(10.0F * ScreenMetrics.width / 320.0F);
		int iconY = iconX;
		int col = 0;
		// Cells run 8 to a row with a 38-unit pitch starting 10 units in, so 30 cells form rows of
		// 8, 8, 8 and 6. On a 640-pixel screen the x values are 20, 96, 172 and so on.
		for (int slot = firstSlot; slot <= lastSlot; ++slot) {
			col++;
			slotViews[slot] = new ToggleImageView(context);

			// Flags are reset here and set again in the second loop only for slots whose store
			// entry is non-null.
			cardPlaced[slot] = false;
			slotViews[slot].setOnClickListener(clickListener);

			slotViews[slot].setId(slot);
			slotViews[slot].setOnDragListener(this.dragListener);

			int imgWidth = (int)(34.0F * ScreenMetrics.width / 320.0F);
			int imgHeight = (int)(32.0F * ScreenMetrics.width / 320.0F);
			this.layoutParams = new AbsoluteLayout.LayoutParams(imgWidth, imgHeight, iconX, iconY);
			AbsoluteLayout.LayoutParams slotParams = this.layoutParams;
			this.slotPositions[slot][0] = iconX;
			this.slotPositions[slot][1] = iconY;
			int step = (int)(38.0F * ScreenMetrics.width / 320.0F);
			iconX += step;
			if (col == 8) {
				iconX = (int)(10.0F * ScreenMetrics.width / 320.0F);
				iconY += step;
				col = 0;
			}
			this.cardLayer.addView(slotViews[slot], slotParams);
		}

		iconX = (int)(10.0F * ScreenMetrics.width / 320.0F);
		iconY = iconX;
		col = 0;
		// The second pass walks the same cell positions again, so each badge lands on top of its
		// slot view.
		for (int slot = firstSlot; slot <= lastSlot; ++slot) {
			Item card = this.cardStore.slots[slot];
			col++;
			if (card != null) {
				cardPlaced[slot] = true;

				// The badge shows tierLevel as its count, and maxDurability of 1 turns on its
				// second flag.
				itemViews[slot] = new NumberBadgeView(context, card.tierLevel, card.maxDurability == 1, true, card.slotIndex);

				// A card with a negative levelBoost or tier stays flagged as placed but gets no
				// badge, and the cursor does not move for it.
				if (card.levelBoost >= 0 && card.tier >= 0) {
					int resId = GameStateHelper.getIconId(card.tier, card.levelBoost);
					Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), resId);
					// Sets the decoded bitmap's density to 320 dpi, which changes how the
					// framework scales it when drawn.
					bmp.setDensity(320);
					itemViews[slot].setImageBitmap(bmp);
					itemViews[slot].setId(slot);
					itemViews[slot].setLongClickable(true);

					int imgWidth = (int)(34.0F * ScreenMetrics.width / 320.0F);
					int imgHeight = (int)(32.0F * ScreenMetrics.width / 320.0F);
					this.layoutParams = new AbsoluteLayout.LayoutParams(imgWidth, imgHeight, iconX, iconY);
					this.slotPositions[slot][0] = iconX;
					this.slotPositions[slot][1] = iconY;
					itemViews[slot].setOnLongClickListener(new DragStartListener(this, 2));
					itemViews[slot].setOnDragListener(this.dragListener);
					itemViews[slot].setOnClickListener(this.clickListener);

					// 包包格子頭圖
					int step = (int)(38.0F * ScreenMetrics.width / 320.0F);
					iconX += step;
					if (col == 8) {
						iconX = (int)(10.0F * ScreenMetrics.width / 320.0F);
						iconY += step;
						col = 0;
					}

					NumberBadgeView numberButton2 = itemViews[slot];
					AbsoluteLayout.LayoutParams a2 = this.layoutParams;
					this.cardLayer.addView(numberButton2, a2);
				}
			} else {
				// For an empty slot the cursor moves on by a 38-unit cell without adding a view,
				// and wraps after the eighth column.
				if (col == 8) {
					iconX = (int)(10.0F * ScreenMetrics.width / 320.0F);
					iconY = LayoutUtil.addScaled(ScreenMetrics.width, 38, 320, iconY);
					col = 0;
				} else {
					iconX = LayoutUtil.addScaled(ScreenMetrics.width, 38, 320, iconX);
				}
			}
		}
	}

	@Override
	public final boolean onDrag(View v, DragEvent event) {
		return false;
	}

	/**
	 * Fills tabLayers[dragIndex] with the detail card's icon, its name as a marquee title, and a
	 * scrolling description. totalHeight is the y of the action buttons, so the scroll area ends
	 * 42 units above them. detailCard and dragIndex must be set beforehand.
	 */
	public final void showDetail(int totalHeight, String description) {
		// 詳情頁圖片
		short hwid = this.detailCard.levelBoost;
		int hwa = GameStateHelper.getIconId(this.detailCard.tier, hwid);
		View numberButton3 = new NumberBadgeView(this.context, this.detailCard.tierLevel, false, false, this.detailCard.slotIndex);
		numberButton3.setBackgroundResource(hwa);
		int w = (int)(32.0F * ScreenMetrics.width / 320.0F);
		int h = (int)(10.0F * ScreenMetrics.width / 320.0F);
		// The icon is a 32-unit square placed 10 units from the layer's top-left corner.
		this.layoutParams = new AbsoluteLayout.LayoutParams(w, w, h, h);
		this.tabLayers[this.dragIndex].addView(numberButton3, this.layoutParams);

		// 詳情第一個字 (名字)
		MarqueeTextView title = new MarqueeTextView(this.context, 0);
		title.setText(Html.fromHtml(GameStateHelper.getItemName(this.detailCard)));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeItemName);

		title.setTextColor(Color.rgb(45, 28, 29));
		title.getPaint().setFakeBoldText(true);

		title.setSingleLine();
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		title.setMarqueeRepeatLimit(-1);
		// The title needs focus so its marquee can scroll, and it repeats without limit.
		title.setFocusable(true);
		title.setTransformationMethod(SingleLineTransformationMethod.getInstance());

		int textW = LayoutUtil.subtractScaled(ScreenMetrics.width, 105, 320, ScreenMetrics.width);
		w = (int)(50.0F * ScreenMetrics.width / 320.0F);
		h = (int)(15.0F * ScreenMetrics.width / 320.0F); // 詳情頁字位置
		this.layoutParams = new AbsoluteLayout.LayoutParams(textW, -2, w, h);
		this.tabLayers[this.dragIndex].addView(title, this.layoutParams);

		ScrollView sv = new ScrollView(this.context);
		sv.setHorizontalScrollBarEnabled(false);
		sv.setVerticalScrollBarEnabled(false);

		w = (int)(206.0F * ScreenMetrics.width / 320.0F);
		// Example: with totalHeight 300 on a 320-pixel screen, the helper gives the scroll area
		// its height from 300 minus 42 units.
		h = LayoutUtil.subtractScaled(ScreenMetrics.width, 42, 320, totalHeight);
		int sx = (int)(10.0F * ScreenMetrics.width / 320.0F);
		int sy = (int)(50.0F * ScreenMetrics.width / 320.0F);
		this.layoutParams = new AbsoluteLayout.LayoutParams(w, h, sx, sy);
		this.tabLayers[this.dragIndex].addView(sv, this.layoutParams);

		// A null description becomes empty so color-tag conversion and HTML parsing get a string.
		if (description == null) {
			description = "";
		}

		// 詳情說明
		TextView dt = new TextView(this.context);
		dt.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.textSizeNormal);
		dt.setTextColor(-16777216);
		// Color tags are turned into HTML before Html.fromHtml builds the styled text.
		dt.setText(Html.fromHtml(GameStateHelper.convertColorTags(description)));
		sv.addView(dt);
	}

	/**
	 * Rebuilds the scrollable grid of slots 250 to 399 and places badges for the cards found
	 * there. Unlocked cells number bagExpansion plus 10. Every cell past that gets showBitmap set,
	 * and the first such cell becomes firstFreeSlot.
	 */
	public final void buildSlotGrid() {
		this.layoutMode = 7;
		// Any earlier scroll view is detached before a new one replaces it.
		this.removeView(this.scrollView);
		this.scrollView = new ScrollView(this.context);
		this.scrollView.setVerticalScrollBarEnabled(false);
		int scrollW = ScreenMetrics.width;
		int scrollH = ScreenMetrics.height - tabBackground.getHeight() - dividerBitmap.getHeight();
		// Height of the scroll area without a status bar; the branch below replaces it when an
		// offset exists.
		scrollH = LayoutUtil.subtractScaled(ScreenMetrics.width, 122, 320, scrollH);
		int scrollX = (int)(3.0F * ScreenMetrics.width / 320.0F);
		int scrollY = (int)(85.0F * ScreenMetrics.width / 320.0F) + this.statusBarHeight;
		this.layoutParams = new AbsoluteLayout.LayoutParams(scrollW, scrollH, scrollX, scrollY);

		if (this.statusBarHeight > 0) {
			scrollH = ScreenMetrics.height - tabBackground.getHeight() - dividerBitmap.getHeight()-frameBitmap.getHeight();
			scrollH = ViewFactory.scaleSubtractFrom(ScreenMetrics.width,112, 320, scrollH, this.statusBarHeight);
			scrollX = (int)(3.0F * ScreenMetrics.width / 320.0F);
			scrollY = LayoutUtil.addScaled(ScreenMetrics.width, 85, 320, this.statusBarHeight);
			this.layoutParams = new AbsoluteLayout.LayoutParams(scrollW, scrollH, scrollX, scrollY);
		}

		this.addView(this.scrollView, this.layoutParams);
		this.slotLayer = new AbsoluteLayout(this.context);
		scrollW = ScreenMetrics.width;
		scrollH = ScreenMetrics.height - tabBackground.getHeight() - dividerBitmap.getHeight()-frameBitmap.getHeight();
		scrollH = ViewFactory.scaleSubtractFrom(ScreenMetrics.width,138, 320, scrollH, this.statusBarHeight);
		scrollX = (int)(3.0F * ScreenMetrics.width / 320.0F);
		scrollY = LayoutUtil.addScaled(ScreenMetrics.width, 101, 320, this.statusBarHeight); /* 包包格子相對位置 */

		this.layoutParams = new AbsoluteLayout.LayoutParams(scrollW, scrollH, scrollX, scrollY);
		this.scrollView.addView(this.slotLayer, this.layoutParams);

		int gridX = (int)(8.0F * ScreenMetrics.width / 320.0F);
		int gridY = (int)(10.0F * ScreenMetrics.width / 320.0F);
		int rowCount = 0;
		int col = GameState.player.bagExpansion;

		// 包包格子 250 至 399, 超出已開放數量的格子設為鎖定
		for (int row = 1; row <= 150; ++row) {
			// Row r maps to slot 249+r, so rows 1 to 150 give slots 250 to 399.
			int i = row + 249;
			slotViews[i] = new ToggleImageView(this.context);
			// Example: with bagExpansion 6, rows 1 to 16 (slots 250 to 265) are unlocked, and slot
			// 266 becomes firstFreeSlot. If bagExpansion plus 10 reaches 150, no cell is locked
			// and firstFreeSlot stays -1.
			if (row > col + 10) {
				if (rowCount == 0) {
					this.firstFreeSlot = i;
					rowCount = 1;
				}
				slotViews[i].showBitmap = true;
			}

			cardPlaced[i] = false;
			slotViews[i].setBackgroundResource(2131165850);

			// setOnClickListener makes the view clickable, so the setClickable(false) for unlocked
			// cells must come after it to stick.
			slotViews[i].setOnClickListener(this.clickListener);

			slotViews[i].setId(i);
			slotViews[i].setOnDragListener(this.dragListener);
			ToggleImageView toggle = slotViews[i];
			// Only locked cells stay clickable, so a tap is answered only on locked cells.
			if (!toggle.showBitmap) {
				toggle.setClickable(false);
			}

			int imgWidth = (int)(33.0F * ScreenMetrics.width / 320.0F);
			int imgHeight = (int)(32.0F * ScreenMetrics.width / 320.0F);
			this.layoutParams = new AbsoluteLayout.LayoutParams(imgWidth, imgHeight, gridX, gridY);
			this.slotLayer.addView(slotViews[i], this.layoutParams);

			this.slotPositions[i][0] = gridX;
			this.slotPositions[i][1] = gridY;
			// 格子間距離
			gridX = LayoutUtil.addScaled(ScreenMetrics.width, 38, 320, gridX);
			// Every eighth cell wraps to the next row, which is 36 units lower, while columns are
			// 38 units apart.
			if (row % 8 == 0 && row != 0) {
				gridX = (int)(8.0F * ScreenMetrics.width / 320.0F);
				gridY = LayoutUtil.addScaled(ScreenMetrics.width, 36, 320, gridY);
			}
		}

		// Only cards whose minLevel is in 250 to 399 are drawn here. Each badge is positioned from
		// slotPositions recorded by the loop above, so this loop must run after it.
		for (int i = 0; i < GameState.player.cardItems.size(); ++i) {
			Item card = (Item) GameState.player.cardItems.get(i);
			if (card != null && card.minLevel >= 250 && card.minLevel < 400) {
				short levelBoost = card.levelBoost;
				int resId = GameStateHelper.getIconId(card.tier, levelBoost);

				itemViews[card.minLevel] = new NumberBadgeView(context, card.tierLevel, card.maxDurability == 1, false, card.slotIndex);
				itemViews[card.minLevel].setBackgroundResource(resId);
				cardPlaced[card.minLevel] = true;
				// The badge takes the slot view's id, which is the slot number, so clicks and
				// drags resolve to the same slot.
				itemViews[card.minLevel].setId(slotViews[card.minLevel].getId());
				itemViews[card.minLevel].setOnDragListener(this.dragListener);
				itemViews[card.minLevel].setLongClickable(true);
				itemViews[card.minLevel].setOnLongClickListener(new DragStartListener(this, 3));
				itemViews[card.minLevel].setOnClickListener(this.clickListener);

				int imgWidth = (int)(33.0F * ScreenMetrics.width / 320.0F);
				int imgHeight = (int)(32.0F * ScreenMetrics.width / 320.0F);

				gridX = this.slotPositions[card.minLevel][0];
				gridY = this.slotPositions[card.minLevel][1];
				this.layoutParams = new AbsoluteLayout.LayoutParams(imgWidth, imgHeight, gridX, gridY);
				this.slotLayer.addView(itemViews[card.minLevel], this.layoutParams);
			}
		}
	}

	/**
	 * Moves a dragged card's badge to targetSlot. Its old view and flag are cleared first. If the
	 * target already shows a placed card with a view, the counts are added into the target item
	 * and its badge, and the method returns. Otherwise a new badge is placed at the target's
	 * recorded position and the store entry is written. card.minLevel keeps its old value here.
	 */
	public final void moveCardToSlot(Item card, short targetSlot) {
		this.cardLayer.removeView(itemViews[card.minLevel]);
		itemViews[card.minLevel] = null;
		cardPlaced[card.minLevel] = false;
		Inventory store = this.cardStore;
		Item target = store.slots[targetSlot];
		// The merge path needs both a store entry and a placed flag for the target; either one
		// alone leads to a new badge instead.
		if (target != null && cardPlaced[targetSlot]) {
			NumberBadgeView targetView = itemViews[targetSlot];
			if (targetView != null) {
				// 同一格時累加數量
				targetView.setCount(target.tierLevel += card.tierLevel, false);
				itemViews[targetSlot].invalidate();
				return;
			}
		}
		// The new badge reuses cardBackground's drawable, so cardBackground must be set before
		// this runs.
		NumberBadgeView badge = new NumberBadgeView(this.context, card.tierLevel, card.maxDurability == 1, false, card.slotIndex);
		badge.setBackground(this.cardBackground.getDrawable());
		int badgeWidth = (int)(33.0F * ScreenMetrics.width / 320.0F);
		int badgeHeight = (int)(32.0F * ScreenMetrics.width / 320.0F);
		int badgeX = this.slotPositions[targetSlot][0];
		int badgeY = this.slotPositions[targetSlot][1];
		this.layoutParams = new AbsoluteLayout.LayoutParams(badgeWidth, badgeHeight, badgeX, badgeY);
		badge.setId(targetSlot);
		itemViews[targetSlot] = badge;
		cardPlaced[targetSlot] = true;
		this.slotLayer.addView(badge, this.layoutParams);
		itemViews[targetSlot].setOnClickListener(this.clickListener);
		itemViews[targetSlot].setOnDragListener(this.dragListener);
		itemViews[targetSlot].setLongClickable(true);
		itemViews[targetSlot].setOnLongClickListener(new DragStartListener(this, 1));
		itemViews[targetSlot].setOnClickListener(this.clickListener);
		// Only the target entry is written; the store entry at the card's old slot is left as it
		// was.
		store.slots[targetSlot] = card;
	}

	/**
	 * Same flow as moveCardToSlot, except the old badge is removed from slotLayer. The new badge
	 * shows the decoded icon bitmap at 35 by 33 units and is added to cardLayer with its own
	 * drag-start variant.
	 */
	public final void moveCardToSlotWithIcon(Item card, short targetSlot) {
		this.slotLayer.removeView(itemViews[card.minLevel]);
		itemViews[card.minLevel] = null;
		cardPlaced[card.minLevel] = false;
		Inventory store = this.cardStore;
		Item target = store.slots[targetSlot];
		if (target != null && cardPlaced[targetSlot]) {
			NumberBadgeView targetView = itemViews[targetSlot];
			if (targetView != null) {
				// 同一格時累加數量
				targetView.setCount(target.tierLevel += card.tierLevel, false);
				itemViews[targetSlot].invalidate();
				return;
			}
		}
		NumberBadgeView badge = new NumberBadgeView(this.context, card.tierLevel, card.maxDurability == 1, false, card.slotIndex);
		int resId = GameStateHelper.getIconId(card.tier, card.levelBoost);
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), resId);
		bmp.setDensity(320);
		badge.setImageBitmap(bmp);
		// These badges are 35 by 33 units, slightly larger than the 33 by 32 cells.
		int badgeWidth = (int)(35.0F * ScreenMetrics.width / 320.0F);
		int badgeHeight = (int)(33.0F * ScreenMetrics.width / 320.0F);
		int badgeX = this.slotPositions[targetSlot][0];
		int badgeY = this.slotPositions[targetSlot][1];
		this.layoutParams = new AbsoluteLayout.LayoutParams(badgeWidth, badgeHeight, badgeX, badgeY);
		badge.setId(targetSlot);
		itemViews[targetSlot] = badge;
		cardPlaced[targetSlot] = true;
		// Positions come from slotPositions, which are relative to the container each slot was
		// laid out in.
		this.cardLayer.addView(badge, this.layoutParams);
		itemViews[targetSlot].setOnClickListener(this.clickListener);
		itemViews[targetSlot].setOnDragListener(this.dragListener);
		itemViews[targetSlot].setLongClickable(true);
		itemViews[targetSlot].setOnLongClickListener(new DragStartListener(this, 0));
		itemViews[targetSlot].setOnClickListener(this.clickListener);
		store.slots[targetSlot] = card;
	}

	/**
	 * Builds the detail panel in tabLayers[dragIndex]: three stacked background strips, a button
	 * with id 20009 plus the layer index, and one action button with a label. It ends by calling
	 * showDetail with the buttons' y, so the description stops above them. Which action button
	 * appears depends on selectedSlot.
	 */
	public final void buildActionButtons() {
		String description = GameStateHelper.convertColorTags(this.detailCard.getDescription());
		int layerIndex = this.dragIndex;
		androidx.appcompat.app.ScreenClickListener listener = this.clickListener;
		int[] enabledState = View.ENABLED_STATE_SET;
		int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
		int[] heights = this.rowHeights;
		Context ctx = this.context;
		AbsoluteLayout[] layers = this.tabLayers;
		// The layer is cleared first, so repeated calls do not stack views.
		if (layerIndex >= 0 && layerIndex <= 2) {
			if (layers[layerIndex].getChildCount() > 0) {
				layers[layerIndex].removeAllViews();
			}

			// The top strip is 46 units tall and the bottom strip 14 units. The middle one fills
			// the space between them, from 46 units down to 60 units above the layer height.
			ImageView topView = LayoutUtil.createImageView(ctx, 2131165433);
			topView.setOnClickListener(new ActionClickListener7(23));
			AbsoluteLayout.LayoutParams topParams = this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.width * 46 / 320, 0, 0);
			// The helper gets the previous strip with its params and returns the next strip; the
			// last strip is then added directly.
			ImageView middleView = LayoutUtil.addViewAndCreateImage(layers[layerIndex], topView, topParams, ctx, 2131165434);
			middleView.setOnClickListener(new ActionClickListener7(24));
			AbsoluteLayout.LayoutParams middleParams = this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width,
					LayoutUtil.subtractScaled(ScreenMetrics.width, 60, 320, heights[layerIndex]), 0, ScreenMetrics.width * 46 / 320);
			View bottomView = LayoutUtil.addViewAndCreateImage(layers[layerIndex], middleView, middleParams, ctx, 2131165435);
			bottomView.setOnClickListener(new ActionClickListener7(25));
			AbsoluteLayout.LayoutParams bottomParams = this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.width * 14 / 320, 0,
					LayoutUtil.subtractScaled(ScreenMetrics.width, 15, 320, heights[layerIndex]));
			layers[layerIndex].addView(bottomView, bottomParams);

			View wearButton = new ImageView(ctx);
			StateListDrawable wearState = new StateListDrawable();
			wearState.addState(pressedState, getResources().getDrawable(2131165659));
			wearState.addState(enabledState, getResources().getDrawable(2131165658));
			wearButton.setBackgroundDrawable(wearState);
			// Adding the layer index gives ids 20009 and 20010, so the shared click listener can
			// tell which layer was tapped.
			wearButton.setId(layerIndex + 20009);
			wearButton.setOnClickListener(listener);
			AbsoluteLayout.LayoutParams wearParams = this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 41 / 320, ScreenMetrics.width * 31 / 320,
					LayoutUtil.subtractScaled(ScreenMetrics.width, 45, 320, ScreenMetrics.width), ScreenMetrics.width * 4 / 320);
			layers[layerIndex].addView(wearButton, wearParams);
		}

		// Slots of 250 and above belong to the scrollable grid and get button id 20003 with their
		// own label. Other slots get 20002. Both buttons sit 85 units in from the right and 60
		// units above the layer's bottom.
		if (this.selectedSlot >= 250) {
			int rowHeight = heights[this.dragIndex];
			int buttonY = LayoutUtil.subtractScaled(ScreenMetrics.width, 60, 320, rowHeight);
			int buttonHeight = ScreenMetrics.width * 38 / 320;
			View actionButton = new Button(ctx);
			StateListDrawable actionState = new StateListDrawable();
			actionState.addState(pressedState, getResources().getDrawable(2131167496));
			actionState.addState(enabledState, getResources().getDrawable(2131167495));
			actionButton.setBackgroundDrawable(actionState);
			actionButton.setId(20003);
			actionButton.setOnClickListener(listener);
			AbsoluteLayout.LayoutParams buttonParams = this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 40 / 320, ScreenMetrics.width * 38 / 320,
					LayoutUtil.subtractScaled(ScreenMetrics.width, 85, 320, ScreenMetrics.width), buttonY);
			layers[this.dragIndex].addView(actionButton, buttonParams);
			LabelView label = new LabelView(ctx, 3, 0, 16777215);
			label.text = GameStateHelper.getResString(2131627008);
			label.setFontSize(GameStateHelper.textSizeButton);
			int margin = ScreenMetrics.width * 10 / 320;
			AbsoluteLayout.LayoutParams labelParams = this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
					LayoutUtil.subtractScaled(ScreenMetrics.width, 85, 320, ScreenMetrics.width) + margin, buttonHeight + buttonY - margin);
			layers[this.dragIndex].addView(label, labelParams);
			// buttonY is passed as the height limit for the description area.
			this.showDetail(buttonY, description);
			return;
		}

		int rowHeight = heights[this.dragIndex];
		int buttonY = LayoutUtil.subtractScaled(ScreenMetrics.width, 60, 320, rowHeight);
		int buttonHeight = ScreenMetrics.width * 38 / 320;
		View actionButton = new Button(ctx);
		StateListDrawable actionState = new StateListDrawable();
		actionState.addState(pressedState, getResources().getDrawable(2131167485));
		actionState.addState(enabledState, getResources().getDrawable(2131167486));
		actionButton.setBackgroundDrawable(actionState);
		// The label is offset by 10 units right of the button's left edge and sits 10 units above
		// its bottom.
		actionButton.setId(20002);
		actionButton.setOnClickListener(listener);
		AbsoluteLayout.LayoutParams buttonParams = this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 40 / 320, ScreenMetrics.width * 38 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 85, 320, ScreenMetrics.width), buttonY);
		layers[this.dragIndex].addView(actionButton, buttonParams);
		LabelView label = new LabelView(ctx, 3, 0, 16777215);
		label.text = GameStateHelper.getResString(2131624761);
		label.setFontSize(GameStateHelper.textSizeButton);
		int margin = ScreenMetrics.width * 10 / 320;
		AbsoluteLayout.LayoutParams labelParams = this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 85, 320, ScreenMetrics.width) + margin, buttonHeight + buttonY - margin);
		layers[this.dragIndex].addView(label, labelParams);
		// Same call as in the grid branch, so both kinds of slot get the same detail layout.
		this.showDetail(buttonY, description);
	}
}
