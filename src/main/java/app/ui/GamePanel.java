/*
 * Builds and runs the battle command panel: it lays out the controls as absolute views, draws the
 * units' info cards on a canvas, and steps a small phase machine that turns the player's choices
 * into Commands. The constructor loads bitmaps, calls bind to attach the GameView controller and
 * BattleView session and pick a first action, and then calls buildLayout. updateState is called
 * once per tick. It moves phase through a frame countdown, the current unit's turn, its
 * companion's turn and target picking, and then calls sendAction, which queues Commands in the
 * shared GameView.commands vector. The chosen target slot, skill ordinal and item index live in
 * controller.offsetX2, controller.state and controller.dragState, which onResult,
 * selectFirstAvailableSlot, tryNextSlot and sendAction all read or write. refresh recycles the
 * loaded bitmaps and drops the view references when the panel is torn down.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import java.util.HashMap;
import java.util.Vector;

import app.battle.BattleView;
import app.core.Clock;
import app.entity.Sprite;
import app.game.CityState;
import app.game.BattleEngine;
import app.game.Command;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.ImageHolder;
import app.game.Item;
import app.game.ItemStat;
import app.game.ResourceFetcher;
import app.game.ScreenMetrics;
import app.game.UnitStats;
import app.layout.LayoutUtil;
import caltetec.android.main.HDImage;

public final class GamePanel extends RegionLayout implements ResultCallback {
	/**
	 * Set in bind. Its offsetX2 holds the target slot, its state holds the skill ordinal and its
	 * dragState holds the item index that sendAction reads.
	 */
	public GameView controller;
	/**
	 * BattleView whose selection flags, highlighted slots and tooltip this panel drives.
	 * updateState does nothing while it is null.
	 */
	public BattleView session;
	/**
	 * The two badge images drawn in drawContent. Which one is drawn depends on
	 * session.inputLocked. Neither is loaded in light mode, so both stay null and nothing is
	 * drawn.
	 */
	public Bitmap normalBitmap;
	public Bitmap highlightBitmap;
	/**
	 * Static, so each new GamePanel replaces the one reference that other code sees.
	 */
	public static TextView titleView;
	/**
	 * Command for the current unit's companion. sendAction sets it, hasPendingAction reads it and
	 * resetSelection clears it.
	 */
	public static Command pendingFollowUp;
	/**
	 * Phase of the turn machine in updateState. Values 0 to 8 have cases there. The initial -1
	 * matches none, so only session.update runs until something sets a phase.
	 */
	public byte phase;
	/**
	 * Overwritten with every LayoutParams this class creates, so it only ever holds the most
	 * recent one.
	 */
	public AbsoluteLayout.LayoutParams lastLayoutParams;
	public LabelView buttonLabel1;
	public LabelView buttonLabel2;
	public TextDrawButton actionButton1;
	public TextDrawButton actionButton2;
	public TextDrawButton actionButton3;
	public LabelView buttonLabel3;
	public TextDrawButton upButton;
	public TextDrawButton homeButton;
	public TextDrawButton menuButton;
	public TextDrawButton cancelButton;
	public static AbsoluteLayout.LayoutParams hiddenLayoutParams;
	public static AbsoluteLayout.LayoutParams bottomLabelParams;
	public static TextView bottomLabel;
	public AbsoluteLayout menuLayout;
	/**
	 * Six menu icons and five labels. Icon 5 has no label, and setMenuEnabled only touches entries
	 * 2 and 4.
	 */
	public ImageView[] menuIcons;
	public TextView[] menuLabels;
	/**
	 * Passed to GameStateHelper.setLayoutVisible for the side menu in buildLayout. It is false at
	 * that point.
	 */
	public boolean isCompact;
	public ImageView turnIndicator;
	/**
	 * Eight quick slots: 0 to 3 show skills and 4 to 7 show items. An entry stays null when its
	 * slot id is 0.
	 */
	public ImageView[] unitSlots;
	/**
	 * Companion skill icons, with view ids 8 to 11.
	 */
	public ImageView[] cardSlots;
	/**
	 * 0 to 7 is a quick slot, 1005 is the id of menu icon 0 (targeting mode) and -1 is nothing.
	 */
	public int selectedSlot;
	/**
	 * buildSlotIcons reads it: 8 to 11 selects a companion icon and 1005 selects menu icon 0.
	 */
	public int lastSelectedSlot;
	/**
	 * Set when a skill's requirement check returns -3. The next time the fourth quick slot is
	 * reached, it switches the search to the item slots through tryNextSlot.
	 */
	public boolean pendingMoveFlag;
	/**
	 * Quick slot focused by the last automatic pick, or -1. refreshSelection highlights it unless
	 * returnToMenu is set.
	 */
	public int focusIndex;
	/**
	 * Target slot chosen for the auto-picked skill before any sub-6 adjustment.
	 */
	public int lastItemId;
	public int lastSlotType;
	public Bitmap topBarBitmap;
	public Bitmap cardBackBitmap;
	public Bitmap badgeBitmap;
	public Bitmap iconBitmap;
	public Bitmap goldIconBitmap;
	public Bitmap statIconBitmap;
	public Bitmap bottomBarBitmap;
	/**
	 * Width and height of the unit's sprite sheet frame, in 320-unit coordinates. drawPanel uses
	 * them as the portrait's rectangle size.
	 */
	public int rectWidth;
	/**
	 * Horizontally mirrored copy of the current unit's sprite, drawn as the portrait in drawPanel.
	 */
	public Bitmap flippedBitmap;
	public int rectOffsetY;
	/**
	 * Scratch composites of icon plus frame, rebuilt for each slot while the layout is built.
	 */
	public Bitmap portraitBitmap;
	public Bitmap portrait2Bitmap;
	/**
	 * When true, sendAction hands the whole queue to gameState.saveActions instead of calling
	 * checkPendingMessage.
	 */
	public boolean autoAdvance;
	/**
	 * Consumed once by refreshSelection: it then goes straight to targeting instead of
	 * auto-picking a slot.
	 */
	public boolean returnToMenu;
	public static HtmlImageEditText inputField;
	public boolean firstRun;
	public static ImageView clearButton;
	public static ImageView helpIcon;
	public TextView messageView;
	/**
	 * Set by tryNextSlot: true when an item slot was chosen, false after a slot was rejected or
	 * skipped.
	 */
	public boolean alive;
	/**
	 * The unit whose action is being chosen, either GameState.currentUnit or its companion child.
	 * It is static, so it is shared across instances.
	 */
	public static UnitStats selectedUnit;
	/**
	 * Cleared after each online-mode hit test in updateState.
	 */
	public static boolean skipNextUpdate;
	/**
	 * The current unit's queued command. hasPendingAction treats null as not yet chosen.
	 */
	public static Command pendingAction;
	/**
	 * Shared by most controls built here. They are told apart only by their view ids.
	 */
	public final MenuClickListener8 clickListener = new MenuClickListener8(
			this, 2);
	public final Context context;

	static {
		// Reading the value makes sure GameStateHelper is initialised first
		int initValue = GameStateHelper.initValue;
		// Static defaults: no unit is selected and updates are not skipped until a panel is in
		// use.
		selectedUnit = null;
		skipNextUpdate = false;
	}
	
	/**
	 * The order matters. bind runs first, so selectedSlot is already set when buildLayout
	 * preselects a quick slot or menu icon 0. bind reaches selectFirstAvailableSlot but not
	 * refreshSelection, because refreshSelection touches menuButton, which buildLayout has not
	 * created yet.
	 */
	public GamePanel(Context paramContext, GameView sessionController,
			BattleView currentSession) {
		super(paramContext, (short) 7);
		controller = null;
		session = null;
		normalBitmap = null;
		highlightBitmap = null;
		messageView = null;
		// -1 keeps updateState from acting until bind or a handler sets a real phase.
		phase = -1;
		lastLayoutParams = null;
		buttonLabel1 = null;
		buttonLabel2 = null;
		actionButton1 = null;
		actionButton2 = null;
		actionButton3 = null;
		buttonLabel3 = null;
		upButton = null;
		homeButton = null;
		menuButton = null;
		cancelButton = null;
		menuLayout = null;
		menuIcons = null;
		menuLabels = null;
		isCompact = false;
		turnIndicator = null;
		unitSlots = null;
		cardSlots = null;
		selectedSlot = -1;
		lastSelectedSlot = -1;
		pendingMoveFlag = false;
		focusIndex = -1;
		lastItemId = -1;
		lastSlotType = -1;
		topBarBitmap = null;
		cardBackBitmap = null;
		badgeBitmap = null;
		iconBitmap = null;
		goldIconBitmap = null;
		statIconBitmap = null;
		bottomBarBitmap = null;
		rectWidth = 0;
		rectOffsetY = 0;
		flippedBitmap = null;
		portraitBitmap = null;
		portrait2Bitmap = null;
		autoAdvance = true;
		returnToMenu = false;
		firstRun = true;
		alive = true;
		context = paramContext;
		// Light mode skips every decoded bitmap. drawContent and drawPanel check these for null
		// and then draw nothing.
		if (!GameState.lightMode) {
			normalBitmap = ScreenMetrics.decodeRawResource(paramContext, 2131165598);
			highlightBitmap = ScreenMetrics.decodeRawResource(paramContext, 2131165599);
		}
		bind(sessionController, currentSession);
		setBackgroundColor(0);
		// In light mode the text panel is added before any other child, so later views stack above
		// it.
		if (GameState.lightMode) showHintText();
		
		if (!GameState.lightMode) {
			topBarBitmap = ScreenMetrics.decodeRawResource(paramContext, 2131165426);
			cardBackBitmap = ScreenMetrics.decodeRawResource(paramContext,
					2131168010);
			badgeBitmap = ScreenMetrics.decodeRawResource(paramContext, 2131168005);
			iconBitmap = ScreenMetrics.decodeRawResource(paramContext, 2131168642);
			goldIconBitmap = ScreenMetrics.decodeRawResource(paramContext,
					2131165980);
			statIconBitmap = ScreenMetrics.decodeRawResource(paramContext,
					2131167887);
			bottomBarBitmap = ScreenMetrics.decodeRawResource(paramContext,
					2131165462);
			ImageHolder sheet = Sprite
					.getFrame(GameState.currentUnit.primaryModel);
			if (GameState.currentUnit != null && flippedBitmap == null
					&& sheet != null) {
				// The first sheet seen is kept globally. drawPanel draws the portrait only once
				// this holder is non-null.
				if (ScreenMetrics.cachedHolder == null) {
					ScreenMetrics.cachedHolder = sheet;
				}
				flippedBitmap = sheet.bitmap;
				rectWidth = sheet.width;
				rectOffsetY = sheet.height;
				// Mirror the unit's sprite horizontally
				Matrix matrix = new Matrix();
				// A -1 x-scale mirrors around x = 0. Bitmap.createBitmap with a matrix shifts the
				// transformed bounds back to the origin, so the copy keeps the source's width and
				// height.
				matrix.postScale(-1.0F, 1.0F);
				Bitmap flipped = Bitmap.createBitmap(flippedBitmap, 0, 0,
						flippedBitmap.getWidth(), flippedBitmap.getHeight(),
						matrix, true);
				flippedBitmap = flipped;
			}
		}
		// Runs after the bitmaps and bind, because it reads selectedSlot and the unit's slot ids.
		buildLayout();
		// Always created, even in light mode where it is not attached, so the static reference is
		// set after every construction.
		titleView = new TextView(context);
		titleView.setTextSize(0, GameStateHelper.smallTextSize);
		titleView.setTextColor(Color.rgb(255,255,255));
		titleView.setBackgroundColor(Color.argb(0,0,0,0));
		titleView.setText(Html.fromHtml("", MessagePanel.lock, null));
		// -2 is WRAP_CONTENT for the height. The width and position come from MessagePanel's panel
		// constants.
		lastLayoutParams = new AbsoluteLayout.LayoutParams(
			MessagePanel.panelWidth, -2, MessagePanel.panelMargin, MessagePanel.panelTop);
		if (GameState.lightMode == false) addView(titleView, lastLayoutParams);
	}
	
	/**
	 * Toggles a pop-up menu on the activity's root layout. It builds the shared
	 * GameView.bottomPanel on first use and later only adds or removes it. Each call hides the
	 * soft keyboard first.
	 */
	public static void attachMenuOverlay(GamePanel gamePanel) {
		Context localContext = gamePanel.context;
		GameStateHelper.hideKeyboard();
		// Built once and reused, so menuTexts is read only on the first call.
		if (GameView.bottomPanel == null) {
			GameView.bottomPanel = new AbsoluteLayout(localContext);
			// All geometry is in 320-unit coordinates, scaled by ScreenMetrics.width / 320. At
			// width 640, the 246-unit background is 492 px wide.
			int menuY = 22;
			int index = 0;
			int totalHeight = 0;
			// The background pieces stack by their own heights: 58 for the first, 44 for the last
			// and 36 between. The buttons start at 22 and step by 36. With four texts, the
			// backgrounds sit at 0, 58, 94 and 130 and the buttons at 22, 58, 94 and 130. A
			// one-entry list takes the first-piece branch.
			while (index < GameStateHelper.menuTexts.length) {
				int heightPx;
				ImageView menuBg = new ImageView(localContext);
				if (index == 0) {
					menuBg.setBackgroundResource(2131168652);
					heightPx = 58;
				} else if (index == GameStateHelper.menuTexts.length - 1) {
					menuBg.setBackgroundResource(2131168650);
					heightPx = 44;
				} else {
					menuBg.setBackgroundResource(2131168651);
					heightPx = 36;
				}
				AbsoluteLayout.LayoutParams bgParams = new AbsoluteLayout.LayoutParams(
						246 * ScreenMetrics.width / 320, heightPx
								* ScreenMetrics.width / 320, 0,
						totalHeight * ScreenMetrics.width / 320);
				gamePanel.lastLayoutParams = bgParams;
				GameView.bottomPanel.addView(menuBg, bgParams);
				// Accumulates the background heights so that each piece starts where the previous
				// one ended.
				totalHeight += heightPx;
				TextDrawButton menuButton = new TextDrawButton(localContext);
				StateListDrawable selector = new StateListDrawable();
				Drawable pressedDrawable = gamePanel.getResources()
						.getDrawable(2131167811);
				selector.addState(View.PRESSED_ENABLED_STATE_SET,
						pressedDrawable);
				Drawable normalDrawable = gamePanel.getResources()
						.getDrawable(2131167810);
				selector.addState(View.ENABLED_STATE_SET, normalDrawable);
				menuButton.setBackgroundDrawable(selector);
				menuButton.setSoundEffectsEnabled(false);
				// Mode 1 listener, unlike the panel's shared mode 2 listener and the side menu's
				// mode 0 one.
				menuButton
						.setOnClickListener(new MenuClickListener8(gamePanel, 1));
				menuButton.setTextColor(Color.BLACK);
				menuButton.setText(GameStateHelper.menuTexts[index]);
				// The view id carries the row index into menuTexts.
				menuButton.setId(index);
				menuButton.setTextSize(0, GameStateHelper.inputTextSize);
				AbsoluteLayout.LayoutParams buttonParams = new AbsoluteLayout.LayoutParams(
						232 * ScreenMetrics.width / 320, 36
								* ScreenMetrics.width / 320, 7
								* ScreenMetrics.width / 320, menuY
								* ScreenMetrics.width / 320);
				gamePanel.lastLayoutParams = buttonParams;
				GameView.bottomPanel.addView(menuButton, buttonParams);
				menuY += 36;
				index++;
			}
		}
		View bottomPanel = GameView.bottomPanel;
		if (bottomPanel != null) {
			// Toggle the overlay: remove it when shown, add it otherwise
			if (bottomPanel.getParent() != null) {
				MainActivity.rootLayout.removeView(GameView.bottomPanel);
			} else {
				// Wrap-content size, placed 75 units in and 76 units down, below the activity's
				// top offset.
				AbsoluteLayout.LayoutParams panelParams = new AbsoluteLayout.LayoutParams(
						-2, -2, 75 * ScreenMetrics.width / 320, 76
								* ScreenMetrics.width / 320
								+ MainActivity.topOffset);
				gamePanel.lastLayoutParams = panelParams;
				MainActivity.rootLayout.addView(GameView.bottomPanel,
						panelParams);
			}
		}
	}
	
	/**
	 * One tick of the turn machine. Phases 0 to 4 hand off between waiting, the current unit and
	 * its companion. Phases 5 to 8 hit-test the target each tick and call sendAction on a hit.
	 * Every path except a null session ends in session.update.
	 */
	public final void updateState() {
		if (session == null)
			return;
		
		switch (phase) {
			case 0:
				// Phase 0 counts down controller.frameCount and then starts the next choice at
				// phase 1. sendAction enters it after types 3 and 4.
				controller.frameCount--;
				if (controller.frameCount <= 0) {
					phase = 1;
				}
				break;
				
			case 1: {
				GamePanel.selectedUnit = GameState.currentUnit;
				// A current unit that cannot act passes the turn to its companion in phase 3.
				// Otherwise message 1 goes to the UI handler and phase 2 follows on the next tick.
				if (!GamePanel.selectedUnit.canAct()) {
					phase = 3;
					break;
				}
				GameView.uiHandler.sendEmptyMessage(1);
				phase = 2;
				break;
			}
			
			case 2: {
				GameView.uiHandler.sendEmptyMessage(103);
				// beginTargeting moves to phase 5, so phase 2 runs once.
				beginTargeting();
				break;
			}
			
			case 3:
				// Phase 3 chooses for the companion. If canAct is false, the phase stays 3 and is
				// checked again next tick.
				GamePanel.selectedUnit = (UnitStats) GameState.currentUnit.child;
				if (!canAct()) break;
				GameView.uiHandler.sendEmptyMessage(3);
				phase = 4;
				break;
				
			case 4:
				GameView.uiHandler.sendEmptyMessage(102);
				// Companion counterpart of phase 2: message 102 instead of 103, then targeting.
				beginTargeting();
				break;
				
			// Phases 5 to 8: waiting for the player to choose a target slot
			case 5:
			case 6:
			case 7:
			case 8: {
				boolean hit;
				// Hit-test touch coordinates against battle field to find which slot was clicked
				if(GameState.onlineMode){
					GameView.hasHotspots = true;
					final int x2 = session.getSlotCoord(controller.offsetX2, 0);
					final int y2 = session.getSlotCoord(controller.offsetX2, 1) * HDImage.scale;
					hit = controller.hitTestHotspot(x2*HDImage.scale, y2);
					skipNextUpdate = false;
				}else{
					hit = controller.hitTestHotspot(GameView.touchX,
						GameView.touchY);
				}
				// Cleared each tick so the same touch is not reused next tick.
				controller.resetTouch();
				session.selectedIndex = controller.offsetX2;
				session.hasSelection = true;
				// Phase 8 only locks input and shows the session's tooltip. It never sends an
				// action.
				if (phase == 8) {
					session.inputLocked = true;
					session.showTooltip();
					break;
				}
				session.inputLocked = false;
				if (hit)
				{
					// Hit confirmed, dispatch action based on menu type
					selectedSlot = -1;
					// Phase 5 sends type 0 (slot), 6 sends type 1 (skill) and 7 sends type 2
					// (item). sendAction can itself change phase to 0 or 3, which stops the
					// highlight step below.
					sendAction(phase == 6 ? 1 : (phase == 7) ? 2 : 0);
				}
				// Only skill targeting (phase 6) goes on to work out which slots to highlight.
				if (phase != 6) break;
				session.occupiedSlots = null;
				session.altMode = true;
				ItemStat skill = selectedUnit.getSkillAt(controller.state);
				byte sourceSlot = selectedUnit.slot;
				if (skill == null)
				{
					session.altMode = false;
					break;
				}
				int slot = controller.offsetX2;//target slot
				byte[] expectedSlots = BattleEngine.getTargetSlots(sourceSlot, (byte) slot, skill);
				// Skills outside subs 31–38 and 41–48 highlight the slots getTargetSlots gives for
				// the pointed slot, but only when hasMatchingSource accepts them. Otherwise
				// altMode is turned off.
				if ((skill.sub < 31 || skill.sub > 38)
						&& (skill.sub < 41 || skill.sub > 48)) {
					if (skill.hasMatchingSource(
							GameState.units,
							expectedSlots)) {
						session.occupiedSlots = expectedSlots;
					} else {
						session.altMode = false;
					}
				} else {
					boolean matched = false;
					// Group skills recompute their group. Sub 43 gives category 4 and
					// chooseTarget(1, 43), while sub 35 gives category 3 and range 2. The slots
					// are highlighted only if the pointed slot is one of the group's.
					byte slotCategory = (byte) (skill.sub / 10);
					if (slotCategory == 4) {
						byte range = 1;
						int opponentSlot = GameView.chooseTarget(
								range, skill.sub);
						expectedSlots = BattleEngine.getTargetSlots(
								sourceSlot,
								(byte) opponentSlot, skill);
					} else {
						byte range = 2;
						int opponentSlot = GameView.chooseTarget(
								range, skill.sub);
						expectedSlots = BattleEngine.getTargetSlots(
								sourceSlot,
								(byte) opponentSlot, skill);
					}
					// There is no early exit. matched only turns true, so any match in the array
					// counts.
					for (int i = 0; i < expectedSlots.length; ++i) {
						if (expectedSlots[i] != controller.offsetX2)
							continue;
						matched = true;
					}
					if (!matched) {
						session.altMode = false;
					} else {
						session.occupiedSlots = expectedSlots;
					}
					break;
				}
				break;
			}
		}
		
		// Update battle field state 
		session.update();
	}
	
	/**
	 * Shows or hides the slot icons.
	 * @param slotType 24 hides the slots, any other value shows them
	 */
	public final void updateSlotVisibility(int slotType) {
		
		// 4 is View.INVISIBLE and 0 is View.VISIBLE, so hidden slots keep their positions. Null
		// entries are empty slots that buildLayout never created.
		if (slotType == 24) {
			// Hide the unit slots and the card slots
			upButton.setVisibility(4);
			buttonLabel3.setVisibility(4);
			for (int i = 0; i < 8; ++i) {
				if (unitSlots[i] != null) {
					turnIndicator.setVisibility(4);
					unitSlots[i].setVisibility(4);
				}
			}
			for (int i = 0; i < 4; ++i) {
				if (cardSlots[i] != null) {
					cardSlots[i].setVisibility(4);
				}
			}
			return;
		}
		// Restore all battle slots 
		upButton.setVisibility(0);
		buttonLabel3.setVisibility(0);
		for (int i = 0; i < 8; ++i) {
			if (unitSlots[i] != null) {
				turnIndicator.setVisibility(0);
				unitSlots[i].setVisibility(0);
				// Every visible slot is deselected first, so at most one ends up highlighted.
				unitSlots[i].setSelected(false);
			}
		}
		
		// Highlight the selected slot 
		if (selectedSlot >= 0 && selectedSlot <= 7) {
			// A quick slot selection clears menu icon 0. The value 1005 selects menu icon 0
			// instead, and -1 leaves nothing selected.
			unitSlots[selectedSlot].setSelected(true);
			menuIcons[0].setSelected(false);
		} else if (selectedSlot == 1005) {
			menuIcons[0].setSelected(true);
		}
	}
	
	/**
	 * Enables or disables menu icons 2 and 4 and shows or hides their labels.
	 * @param enabled true to enable the icons
	 */
	public final void setMenuEnabled(boolean enabled) {
		// Checks for nulls, so a call made before buildLayout or after refresh does nothing.
		if (menuIcons != null && menuLabels != null
				&& menuIcons[2] != null && menuIcons[4] != null) {
			menuIcons[2].setEnabled(enabled);
			menuIcons[4].setEnabled(enabled);
			if (menuLabels[2] != null && menuLabels[4] != null) {
				if (enabled) {
					menuLabels[2].setVisibility(View.VISIBLE);
					menuLabels[4].setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the labels' space in the absolute layout.
					menuLabels[2].setVisibility(4);
					menuLabels[4].setVisibility(4);
				}
			}
		}
	}
	
	/**
	 * Handles the result of a dialog shown over this panel.
	 * @param dialog the dialog that completed
	 * @param resultCode 2 to cancel, 1 to confirm
	 */
	@Override
	public final void onResult(RegionLayout dialog, int resultCode) {
		// The dialog's kind picks the branch: 15 is the item list, 16 the skill list, and 102 goes
		// only to the removal at the end. Any other kind returns at once.
		short dialogKind = dialog.kind;
		
		switch (dialogKind) {
			case 15:
				// Item selection dialog
				if (resultCode == 2) {
					// A cancel posts message 50 with the dialog, the same message a confirm posts,
					// then returns to phase 1 through resetSelection.
					Handler msgHandler = GameView.uiHandler3;
					msgHandler.sendMessage(msgHandler.obtainMessage(50, dialog));
					resetSelection();
				} else if (resultCode == 1) {
					OptionDialog optionDlg = (OptionDialog) dialog;
					// The chosen value becomes the item index that sendAction's item branch reads.
					controller.dragState = (byte) optionDlg.getSelectedValue();
					StringBuffer missingItems = new StringBuffer();
					Item item = GameState.currentUnit.inventory.findItem(
							(short) controller.dragState);
					// A found item whose appendTo fails shows its missing-items text and leaves
					// the dialog and phase unchanged. A null item goes on as if valid.
					if (item != null && !item.appendTo(
							GameState.currentUnit, missingItems)) {
						GameView.showMessage(
								GameStateHelper.getResString(2131626702), missingItems.toString());
					} else {
						Handler msgHandler = GameView.uiHandler3;
						msgHandler.sendMessage(msgHandler.obtainMessage(50, dialog));
						controller.offsetX2 = GameView.findAvailableSlot(1);
						session.hasSelection = true;
						// Phase 7 makes the next updateState hit-test the target and send an item
						// action.
						phase = (byte) 7;
					}
				}
				break;
				
			case 16:
				// Skill selection dialog; this dialog is not removed here
				if (resultCode == 2) {
					Handler msgHandler = GameView.uiHandler3;
					msgHandler.sendMessage(msgHandler.obtainMessage(50, dialog));
					resetSelection();
					return;
				}
				if (resultCode == 1) {
					OptionDialog optionDlg = (OptionDialog) dialog;
					UnitStats unit = (UnitStats) optionDlg.tag;
					// With no unit or an unmet requirement, the call returns without posting
					// message 50, so the dialog's state is left as it was.
					if (unit == null) return;
					
					controller.state = (byte) optionDlg.getSelectedValue();
					ItemStat skill = unit.getSkillAt(controller.state);
					
					int reqError = GameState.checkRequirement(unit, controller.state);
					if (reqError != 0) return;
					
					// Requirements met — proceed with skill execution 
					Handler msgHandler = GameView.uiHandler3;
					msgHandler.sendMessage(msgHandler.obtainMessage(50, dialog));
					
					// Determine target based on skill type 
					if (skill != null && skill.sub / 10 == 2) {
						controller.offsetX2 = GameView.findAvailableSlot(1);
					} else if (skill != null && skill.sub / 10 == 4) {
						controller.offsetX2 = GameView.chooseTarget(1, skill.sub);
					} else {
						controller.offsetX2 = GameView.chooseTarget(2, skill.sub);
					}
					
					// Skill type 6 resolves its own target slot
					if (skill != null && skill.sub == 6) {
						byte resolvedSlot = BattleEngine.resolveCode(unit.slot,
								(byte) controller.offsetX2, skill);
						// The resolved slot is kept only when it falls in 0 to 19. A negative or
						// larger result keeps chooseTarget's pick.
						if (resolvedSlot >= 0 && resolvedSlot < 20) {
							controller.offsetX2 = resolvedSlot;
						}
					}
					
					session.hasSelection = true;
					// Phase 6 makes the next updateState hit-test the target and send a skill
					// action.
					phase = (byte) 6;
					return;
				}
				return;
				
			case 102:
				break;
				
			default:
				return;
		}
		
		// Only cancelled kind-15 and kind-102 dialogs are removed here. Kind 16 always returns
		// before this point.
		if (resultCode == 2) {
			removeView(dialog);
		}
	}
	
	/**
	 * Nothing is prepared here. Setup happens in the constructor, bind and buildLayout.
	 */
	@Override
	public final void prepare() {
	}
	
	/**
	 * Reset selection state and start choosing again.
	 * Clears the command queue and re-enables the menu.
	 */
	public final void resetSelection() {
		// Drops every queued and pending command, so both the unit's and the companion's choices
		// start over.
		session.inputLocked = false;
		session.hasSelection = false;
		session.occupiedSlots = null;
		session.altMode = true;
		GameView.commands.removeAllElements();
		pendingAction = null;
		pendingFollowUp = null;
		setMenuEnabled(true);
		// refreshSelection usually overwrites this with 5, 6 or 7. Phase 1 stays only if the
		// auto-pick returns early.
		phase = (byte) 1;
		refreshSelection();
	}
	
	/**
	 * Refresh slot highlights for the current unit and pick its next action.
	 */
	public final void refreshSelection() {
		// The menu and cancel buttons are deselected so that only the slot or menu icon chosen
		// below appears selected.
		menuButton.setSelected(false);
		cancelButton.setSelected(false);
		// A remembered focus re-highlights that quick slot and passes -1 to
		// GameStateHelper.selectImage for the menu icons. Otherwise it passes 0.
		if (focusIndex != -1 && !returnToMenu) {
			unitSlots[focusIndex].setSelected(true);
			GameStateHelper.selectImage(-1, menuIcons);
		} else {
			GameStateHelper.selectImage(0, menuIcons);
		}
		selectedUnit = GameState.currentUnit;
		// returnToMenu is used once and then cleared, going to manual targeting instead of
		// auto-picking.
		if (returnToMenu) {
			focusIndex = -1;
			beginTargeting();
			returnToMenu = false;
		} else {
			selectFirstAvailableSlot();
		}
	}
	
	/**
	 * Enter target selection mode with the default target.
	 */
	public final void beginTargeting() {
		// 1005 is menu icon 0's id. It marks manual targeting for updateSlotVisibility and
		// buildSlotIcons.
		focusIndex = -1;
		selectedSlot = 1005;
		lastSelectedSlot = 1005;
		session.altMode = true;
		session.occupiedSlots = null;
		// The default target comes from findAvailableSlot(2). Phase 5 then sends a plain slot
		// action on a hit.
		controller.offsetX2 = GameView.findAvailableSlot(2);
		phase = 5;
	}
	
	/**
	 * Pick the first usable skill among the unit's four quick slots.
	 * Falls back to the item slots or to manual targeting.
	 */
	public final void selectFirstAvailableSlot() {
		// The unit's plane picks its block of four skill ids in slotIds. Ids 4 to 7 belong to the
		// item slots. Plane 0 reads 0 to 3, plane 1 reads 8 to 11 and plane 2 reads 12 to 15.
		byte baseSlot = GameState.currentUnit.plane;
		int offset = (baseSlot + (baseSlot == 0 ? 0 : 1)) * 4;
		
		for (int slot = 0; slot <= 3; ++slot) {
			int slotId = GameState.slotIds[offset + slot];
			// A unit with no party skips every slot and falls through to manual targeting.
			if (GameState.getPartyOf(selectedUnit) == null)
				continue;
			
			byte slotIndex = selectedUnit.indexOfSkill(slotId);
			ItemStat skill = GameState.currentUnit.getSkillAt(slotIndex);
			
			if (skill == null) {
				// An empty fourth slot still hands over to the item slots when an earlier slot
				// returned -3.
				if (pendingMoveFlag && slot == 3) {
					pendingMoveFlag = false;
					tryNextSlot();
					return;
				}
				continue;
			}
			
			byte permission = GameState.checkRequirement(selectedUnit, slotIndex);
			
			// The first slot whose requirement check returns 0 wins. Its ordinal and target are
			// stored on the controller, and phase 6 waits for the hit test.
			if (permission == 0) {
				if (GameState.currentUnit == null)
					return;
				
				controller.state = slotIndex;
				lastSlotType = slotIndex;
				// The same target rule as the skill dialog: 2 gives the first free slot, 4 gives
				// range 1 and anything else gives range 2.
				int skillType = skill.sub / 10;
				if (skillType == 2) {
					controller.offsetX2 = GameView.findAvailableSlot(1);
				} else if (skillType == 4) {
					controller.offsetX2 = GameView.chooseTarget(1, skill.sub);
				} else {
					controller.offsetX2 = GameView.chooseTarget(2, skill.sub);
				}
				
				lastItemId = controller.offsetX2;
				
				if (skill.sub == 6) {
					byte resolvedSlot = BattleEngine.resolveCode(
							GameState.currentUnit.slot,
							(byte) lastItemId, skill);
					if (resolvedSlot >= 0 && resolvedSlot < 20) {
						controller.offsetX2 = resolvedSlot;
					}
				}
				
				session.hasSelection = true;
				phase = 6;
				
				GameStateHelper.playSoundEffect(1);
				
				// The slot index 0–3 becomes both the highlighted slot and the remembered focus.
				selectedSlot = slot;
				focusIndex = slot;
				firstRun = true;
				return;//Found a slot, done.
			}
			// The flag stays set as a field until it is used at the fourth slot, even across
			// calls.
			if (permission == -3) {
				pendingMoveFlag = true;
			}
			if (pendingMoveFlag && slot == 3) {
				pendingMoveFlag = false;
				tryNextSlot();
				return;
			}
		}
		
		// No available slot — enter targeting mode for manual selection
		beginTargeting();
	}
	
	/**
	 * Try the item quick slots 4 to 7 for an item of effect 44.
	 */
	public final void tryNextSlot() {
		// Item quick slots use slotIds 4 to 7 directly, with no plane offset. The first item with
		// primaryEffect 44 is chosen, and if none qualifies the method falls back to manual
		// targeting.
		for (int slot = 4; slot <= 7; ++slot) {
			int itemSlotId = GameState.slotIds[slot];
			// Without a current battle, each slot is skipped.
			if (GameState.currentBattle() == null) continue;
			
			controller.dragState =
					(byte) GameState.currentUnit.inventory.indexOfItem(itemSlotId);
			StringBuffer missingItems = new StringBuffer();
			Item item = GameState.currentUnit.inventory.findItem(
					(short) controller.dragState);
			// An item that fails appendTo is passed over and alive is set false.
			if (item != null && !item.appendTo(
					GameState.currentUnit, missingItems)) {
				alive = false;
				continue;
			}
			if (item != null && item.primaryEffect == 44) {
				// The item's name is shown by the session before the target is set and phase 7
				// begins.
				session.showMessage(
						GameStateHelper
								.getResString(2131626669),
						item.displayName, true);
				controller.offsetX2 = GameView.findAvailableSlot(1);
				session.hasSelection = true;
				phase = 7;
				selectedSlot = slot;
				focusIndex = slot;
				alive = true;
				return;
			}
			// Reached for a null item or one whose effect is not 44.
			alive = false;
		}
		
		beginTargeting();
	}
	
	/**
	 * Build the skill icons of the current unit's companion.
	 */
	public final void buildSlotIcons() {
		StateListDrawable slotDrawables = new StateListDrawable();
		ResourceFetcher fetcher = GameState.resourceFetcher;
		// '\004' is the char literal 4, so there are four companion icons.
		cardSlots = new ImageView['\004'];
		int xOffset = 165;
		for (int i = 0; i < 4; ++i) {
			// A unit with no companion gets no icons. Each entry stays null and only the x
			// position advances.
			if (GameState.currentUnit.child == null)
				continue;
			// unitSkillMap maps a companion's typeCode to four skill indices. A 0 entry means that
			// position shows no icon.
			HashMap typeMap = GameState.unitSkillMap;
			if (typeMap.containsKey(GameState.currentUnit.child.typeCode)
					&& ((int[]) typeMap.get(Integer.valueOf(GameState.currentUnit.child.typeCode)))[i] == 0) {
				if (i >= 4)
					continue;
			} else {
				cardSlots[i] = new ImageView(context);
				// Ids 8 to 11 match the lastSelectedSlot range checked at the end.
				cardSlots[i].setId(i + 8);
				StateListDrawable slotDrawable = new StateListDrawable();
				if (i < 4) {
					portraitBitmap = null;
					// For an unmapped type, the view stays in cardSlots but is never attached, and
					// this pass skips the x advance.
					if (!typeMap.containsKey(
							GameState.currentUnit.child.typeCode)) {
						continue;
					}
					CityState teammate = GameState.currentUnit.child;
					ItemStat item = ((UnitStats) teammate)
							.getSkillByIndex(((int[]) typeMap
									.get(teammate.typeCode))[i]);
					int activeResId;
					if (item != null) {
						// The drawable name is built from the skill's icon fields. iconId 12 with
						// iconIndex 0 gives "s_12_1".
						int drawableId = GameStateHelper
								.getDrawableId("s_" + (int) item.iconId + "_"
										+ (item.iconIndex + 1));
						Bitmap iconBase = ScreenMetrics
								.decodeScaledResource(getResources(),
										drawableId);
						Bitmap frameOverlay = ScreenMetrics
								.decodeScaledResource(getResources(),
										2131167872);
						// Scale the frame to the icon's size before combining
						Matrix matrix = new Matrix();
						// The frame is scaled to the icon's size. A 60 by 60 icon with a 30 by 30
						// frame gives a scale of 2.0 on both axes before overlayBitmaps combines
						// them.
						float scaleX = (float) iconBase.getWidth() / frameOverlay.getWidth();
						float scaleY = (float) iconBase.getHeight() / frameOverlay.getHeight();
						matrix.setScale(scaleX, scaleY);
						portraitBitmap = ScreenMetrics.overlayBitmaps(
								iconBase,
								Bitmap.createBitmap(frameOverlay, 0, 0,
										frameOverlay.getWidth(),
										frameOverlay.getHeight(), matrix,
										true));
						activeResId = drawableId;
					} else {
						activeResId = 0;
					}
					// The selected state shows the bare icon and the normal state shows the framed
					// composite. Fixed drawables stand in when either is missing.
					if (activeResId > 0) {
						slotDrawable.addState(
								View.ENABLED_SELECTED_STATE_SET,
								getResources().getDrawable(
										activeResId));
					} else {
						slotDrawable.addState(
								View.ENABLED_SELECTED_STATE_SET,
								getResources().getDrawable(2131165297));
					}
					if (portraitBitmap != null) {
						slotDrawable.addState(View.ENABLED_STATE_SET,
								new BitmapDrawable(
										getResources(),
										portraitBitmap));
					} else {
						slotDrawable
								.addState(
										View.ENABLED_STATE_SET,
										getResources()
												.getDrawable(
														2131165296));
					}
				}
				cardSlots[i].setBackgroundDrawable(slotDrawable);
				cardSlots[i].setSelected(false);
				cardSlots[i].setSoundEffectsEnabled(false);
				cardSlots[i].setOnClickListener(clickListener);
				// Starts invisible. updateSlotVisibility shows or hides the icons with the rest of
				// the slots.
				cardSlots[i].setVisibility(4);
				AbsoluteLayout.LayoutParams slotParams = new AbsoluteLayout.LayoutParams(
						ScreenMetrics.width * 28 / 320,
						ScreenMetrics.width * 28 / 320, ScreenMetrics.width
								* xOffset / 320,
						LayoutUtil.subtractScaled(ScreenMetrics.width, 76, 320, ScreenMetrics.height));
				lastLayoutParams = slotParams;
				if (!GameState.lightMode)
					addView(cardSlots[i], slotParams);
				// x runs 165, 200, 235 and 270 across the four icons. Slots skipped by a 0 map
				// entry still advance by 35.
				if (i >= 3) {
					xOffset = 25 + (i - 3) * 35;
					continue;
				}
			}
			xOffset += 35;
		}
		// Restores the last companion selection: 8 to 11 map to cardSlots 0 to 3, and 1005 selects
		// menu icon 0.
		if (lastSelectedSlot >= 8 && lastSelectedSlot <= 11) {
			cardSlots[lastSelectedSlot - 8].setSelected(true);
		}
		if (lastSelectedSlot == 1005) {
			menuIcons[0].setSelected(true);
			return;
		}
		menuIcons[0].setSelected(false);
	}
	
	/**
	 * Builds the panel's buttons, slot icons, labels and input field.
	 */
	public final void buildLayout() {
		// MainActivity.topOffset pushes the top controls down, and the colored band fills that
		// space.
		int statusBarHeight = MainActivity.topOffset;
		Context ctx = context;
		// Top area 
		if (statusBarHeight > 0) {
			View topBar = new View(ctx);
			topBar.setBackgroundColor(Color.rgb(52, 35, 80));
			AbsoluteLayout.LayoutParams topBarParams = new AbsoluteLayout.LayoutParams(
					ScreenMetrics.width, statusBarHeight, 0, 0);
			lastLayoutParams = topBarParams;
			addView(topBar, topBarParams);
		}
		
		// Used only to measure label widths for positioning.
		Paint measurePaint = new Paint();
		
		// Home button 
		homeButton = new TextDrawButton(ctx);
		StateListDrawable homeDrawable = new StateListDrawable();
		Drawable homePressed = getResources().getDrawable(
				2131165625);
		homeDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				homePressed);
		Drawable homeNormal = getResources().getDrawable(
				2131165624);
		homeDrawable.addState(View.ENABLED_STATE_SET, homeNormal);
		homeButton.setBackgroundDrawable(homeDrawable);
		// Each control here gets its own id, since they all share clickListener.
		homeButton.setId(1001);
		homeButton.setSoundEffectsEnabled(false);
		homeButton.setOnClickListener(clickListener);
		AbsoluteLayout.LayoutParams homeParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 45 / 320,
				ScreenMetrics.width * 45 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 50, 320, ScreenMetrics.width),
				LayoutUtil.scaleY(ScreenMetrics.width, 3, 320, statusBarHeight));
		lastLayoutParams = homeParams;
		// The home button appears only outside light mode. The up button and its label below are
		// always attached.
		if (!GameState.lightMode) addView(homeButton, homeParams);
	
		// Up button 
		upButton = new TextDrawButton(ctx);
		StateListDrawable upDrawable = new StateListDrawable();
		Drawable upPressed = getResources().getDrawable(
				2131165352);
		upDrawable.addState(View.ENABLED_SELECTED_STATE_SET, upPressed);
		Drawable upNormal = getResources().getDrawable(
				2131165351);
		upDrawable.addState(View.ENABLED_STATE_SET, upNormal);
		upButton.setBackgroundDrawable(upDrawable);
		upButton.setId(1002);
		upButton.setSoundEffectsEnabled(false);
		upButton.setOnClickListener(clickListener);
		AbsoluteLayout.LayoutParams upParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 44 / 320,
				ScreenMetrics.width * 44 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 21, 320, ScreenMetrics.centerX),
				LayoutUtil.scaleY(ScreenMetrics.width, 66, 320, ScreenMetrics.centerY));
		lastLayoutParams = upParams;
		addView(upButton, upParams);
	
		// Up button label 
		buttonLabel3 = new LabelView(ctx, 3, 0, 16777215);
		int upLabelWidth = LayoutUtil.measureText(measurePaint,
				GameStateHelper.labelTextSize, 2131624489,
				measurePaint);
		buttonLabel3
				.setFontSize(GameStateHelper.labelTextSize);
		buttonLabel3.setText(GameStateHelper
				.getResString(2131624489));
		// The label is centered on centerX. A 60 px wide label starts at centerX - 30.
		AbsoluteLayout.LayoutParams upLabelParams = new AbsoluteLayout.LayoutParams(
				-2, -2, ScreenMetrics.centerX - upLabelWidth / 2,
				LayoutUtil.scaleY(ScreenMetrics.width, 92, 320, ScreenMetrics.centerY));
		lastLayoutParams = upLabelParams;
		addView(buttonLabel3, upLabelParams);
	
		// Recover button, shown only in light mode
		actionButton3 = new TextDrawButton(ctx);
		StateListDrawable recoverDrawable = new StateListDrawable();
		Drawable recoverSelected = getResources().getDrawable(
				2131165620);
		recoverDrawable.addState(
				View.ENABLED_SELECTED_STATE_SET, recoverSelected);
		Drawable recoverNormal = getResources().getDrawable(
				2131165621);
		recoverDrawable.addState(View.ENABLED_STATE_SET,
				recoverNormal);
		actionButton3.setBackgroundDrawable(recoverDrawable);
		actionButton3.setId(1015);
		actionButton3.setSoundEffectsEnabled(false);
		actionButton3.setOnClickListener(clickListener);
		AbsoluteLayout.LayoutParams recoverParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 44 / 320, ScreenMetrics.width * 44 / 320, 0,
				statusBarHeight);
		lastLayoutParams = recoverParams;
		if (GameState.lightMode) addView(actionButton3, recoverParams);
		
		actionButton1 = new TextDrawButton(ctx);
		// The toggle images show bgToggled and bgToggled2 as they are when the layout is built.
		if (GameStateHelper.bgToggled) {
			// The background shows the toggle flag as it is now. It is not changed when the flag
			// changes later.
			actionButton1.setBackgroundResource(2131165733);
		} else {
			actionButton1.setBackgroundResource(2131165732);
		}
		actionButton1.setId(1003);
		actionButton1.setSoundEffectsEnabled(false);
		actionButton1.setOnClickListener(clickListener);
		AbsoluteLayout.LayoutParams toggle1Params = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 26 / 320, ScreenMetrics.width * 26 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 13, 320, ScreenMetrics.centerX),
				LayoutUtil.scaleY(ScreenMetrics.width, 30, 320, ScreenMetrics.centerY));
		lastLayoutParams = toggle1Params;
		if (!GameState.lightMode) addView(actionButton1, toggle1Params);
	
		// The label's right edge is placed 17 units left of centerX, and its top is centered on
		// the 26-unit toggle. At width 320 with a 14 px text height, the offset is (26 - 14) / 2 =
		// 6.
		buttonLabel1 = new LabelView(ctx, 3, 0, 16777215);
		int toggle1LabelWidth = LayoutUtil.measureText(measurePaint,
				GameStateHelper.labelTextSize, 2131626477,
				measurePaint);
		buttonLabel1.setFontSize(GameStateHelper.labelTextSize);
		buttonLabel1.setText(GameStateHelper
				.getResString(2131626477));
		// Each toggle's label stands on its left, level with it, clear of Back below.
		AbsoluteLayout.LayoutParams toggle1LabelParams = new AbsoluteLayout.LayoutParams(
				-2, -2, LayoutUtil.subtractScaled(ScreenMetrics.width, 17, 320, ScreenMetrics.centerX) - toggle1LabelWidth,
				LayoutUtil.scaleY(ScreenMetrics.width, 30, 320, ScreenMetrics.centerY)
						+ (ScreenMetrics.width * 26 / 320 - buttonLabel1.textHeight()) / 2);
		lastLayoutParams = toggle1LabelParams;
		if (!GameState.lightMode) addView(buttonLabel1, toggle1LabelParams);
	
		actionButton2 = new TextDrawButton(ctx);
		if (GameStateHelper.bgToggled2) {
			actionButton2.setBackgroundResource(2131165733);
		} else {
			actionButton2.setBackgroundResource(2131165732);
		}
		actionButton2.setId(1016);
		actionButton2.setSoundEffectsEnabled(false);
		actionButton2.setOnClickListener(clickListener);
		AbsoluteLayout.LayoutParams toggle2Params = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 26 / 320, ScreenMetrics.width * 26 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 13, 320, ScreenMetrics.centerX),
				LayoutUtil.scaleY(ScreenMetrics.width, 114, 320, ScreenMetrics.centerY));
		lastLayoutParams = toggle2Params;
		if (!GameState.lightMode) addView(actionButton2, toggle2Params);
	
		buttonLabel2 = new LabelView(ctx, 3, 0, 16777215);
		int toggle2LabelWidth = LayoutUtil.measureText(measurePaint,
				GameStateHelper.labelTextSize, 2131624182,
				measurePaint);
		buttonLabel2
				.setFontSize(GameStateHelper.labelTextSize);
		buttonLabel2.setText(GameStateHelper
				.getResString(2131624182));
		AbsoluteLayout.LayoutParams toggle2LabelParams = new AbsoluteLayout.LayoutParams(
				-2, -2, LayoutUtil.subtractScaled(ScreenMetrics.width, 17, 320, ScreenMetrics.centerX) - toggle2LabelWidth,
				LayoutUtil.scaleY(ScreenMetrics.width, 114, 320, ScreenMetrics.centerY)
						+ (ScreenMetrics.width * 26 / 320 - buttonLabel2.textHeight()) / 2);
		lastLayoutParams = toggle2LabelParams;
		if (!GameState.lightMode) addView(buttonLabel2, toggle2LabelParams);
	
		// Indicator strip 
		AbsoluteLayout.LayoutParams topIndicatorParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 320 / 320, ScreenMetrics.width * 26 / 320,
				0, LayoutUtil.subtractScaled(ScreenMetrics.width, 26, 320, ScreenMetrics.height));
		lastLayoutParams = topIndicatorParams;
		// A plain strip along the bottom edge. The turn indicator below reuses the same image
		// higher up.
		addView(ViewFactory.createImageView(ctx, 2131165427), topIndicatorParams);
	
		turnIndicator = new ImageView(ctx);
		turnIndicator.setImageResource(2131165427);
		AbsoluteLayout.LayoutParams indicatorParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 320 / 320,
				ScreenMetrics.width * 26 / 320, 0,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 70, 320, ScreenMetrics.height));
		lastLayoutParams = indicatorParams;
		// The flag is static and shared, so it is reset here and the slot loop attaches the
		// indicator to this new panel.
		if (GameState.indicatorAdded) {
			GameState.indicatorAdded = false;
		}
	
		// '\010' is the octal char literal 8, one entry for each quick slot.
		unitSlots = new ImageView['\010'];
	
		// Build unit slots
		int xPosition = 165;
		// The same plane offset as selectFirstAvailableSlot, so the icons show exactly the skills
		// that method searches.
		int planeOffset = (GameState.currentUnit.plane != 0 ? 1 : 0)
				+ GameState.currentUnit.plane;
		int slotBase = planeOffset * 4;
	
		for (int i = 0; i < 8; ++i) {
			// Slots 4 to 7 are shared, slots 0 to 3 depend on the unit's plane
			int sourceIndex = (i >= 4 && i <= 7) ? i : i + slotBase;
		
			if (GameState.slotIds[sourceIndex] == 0) {
				// Empty slots still advance x. The sequence is 165, 200, 235 and 270 for slots 0
				// to 3, then 25, 60, 95 and 130 for slots 4 to 7, a second row further left.
				xPosition = (i < 3) ? xPosition + 35 : 25 + (i - 3) * 35;
				continue;
			}
		
			// The indicator is added once, with the first filled slot
			if (!GameState.indicatorAdded) {
				GameState.indicatorAdded = true;
				if (!GameState.lightMode) addView(turnIndicator, indicatorParams);
			}
		
			StateListDrawable stateDrawable = new StateListDrawable();
			unitSlots[i] = new ImageView(ctx);
			unitSlots[i].setId(i);
		
			// Skill slots build their icon from the skill's icon fields. Item slots use
			// GameStateHelper.getIconId with tier and levelBoost. Each kind has its own fallback
			// drawables.
			if (i < 4) {
				portraitBitmap = null;
				ItemStat skill = GameState.currentUnit
						.getSkillByIndex(GameState.slotIds[sourceIndex]);
			
				int drawRes;
				if (skill != null) {
					int resId = GameStateHelper
							.getDrawableId("s_" + (int) skill.iconId + "_" + (skill.iconIndex + 1));
					Bitmap skillIcon = ScreenMetrics
							.decodeScaledResource(getResources(), resId);
					Bitmap fgOverlay = ScreenMetrics
							.decodeScaledResource(getResources(), 2131167872);
					Matrix transform = new Matrix();
					float sx = (float) skillIcon.getWidth() / fgOverlay.getWidth();
					float sy = (float) skillIcon.getHeight() / fgOverlay.getHeight();
					transform.setScale(sx, sy);
					portraitBitmap = ScreenMetrics.overlayBitmaps(skillIcon,
							Bitmap.createBitmap(fgOverlay, 0, 0,
									fgOverlay.getWidth(), fgOverlay.getHeight(),
									transform, true));
					drawRes = resId;
				} else {
					drawRes = 0;
				}
			
				if (drawRes > 0) {
					stateDrawable.addState(View.ENABLED_SELECTED_STATE_SET,
							getResources().getDrawable(drawRes));
				} else {
					stateDrawable.addState(View.ENABLED_SELECTED_STATE_SET,
							getResources().getDrawable(2131165297));
				}

				if (portraitBitmap != null) {
					stateDrawable.addState(View.ENABLED_STATE_SET,
							new BitmapDrawable(getResources(), portraitBitmap));
				} else {
					stateDrawable.addState(View.ENABLED_STATE_SET,
							getResources().getDrawable(2131165296));
				}

			} else {
				portrait2Bitmap = null;
				Item item = GameState.currentUnit.inventory
						.findItemByIndex(GameState.slotIds[sourceIndex]);
				
				int drawRes;
				if (item != null) {
					int itemIconId = GameStateHelper.getIconId(item.tier,
							item.levelBoost);
					Bitmap iconBitmap = ScreenMetrics
							.decodeScaledResource(getResources(), itemIconId);
					Bitmap mask = ScreenMetrics
							.decodeScaledResource(getResources(), 2131167872);
					Matrix transform2 = new Matrix();
					float sx = (float) iconBitmap.getWidth() / mask.getWidth();
					float sy = (float) iconBitmap.getHeight() / mask.getHeight();
					transform2.setScale(sx, sy);
					portrait2Bitmap = ScreenMetrics.overlayBitmaps(iconBitmap,
							Bitmap.createBitmap(mask, 0, 0,
									mask.getWidth(), mask.getHeight(),
									transform2, true));
					drawRes = itemIconId;
				} else {
					drawRes = 0;
				}
				
				if (drawRes > 0) {
					stateDrawable.addState(View.ENABLED_SELECTED_STATE_SET,
							getResources().getDrawable(drawRes));
				} else {
					stateDrawable.addState(View.ENABLED_SELECTED_STATE_SET,
							getResources().getDrawable(2131165299));
				}

				if (portrait2Bitmap != null) {
					stateDrawable.addState(View.ENABLED_STATE_SET,
							new BitmapDrawable(getResources(), portrait2Bitmap));
				} else {
					stateDrawable
							.addState(View.ENABLED_STATE_SET,
									getResources().getDrawable(2131165298));
				}
			}
		
			unitSlots[i].setBackgroundDrawable(stateDrawable);
			unitSlots[i].setSelected(false);
			unitSlots[i].setSoundEffectsEnabled(false);
			unitSlots[i].setOnClickListener(clickListener);
	
			// Each slot is 28 units square, or 56 px at width 640.
			int slotSize = ScreenMetrics.width * 28 / 320;
			AbsoluteLayout.LayoutParams slotParams = new AbsoluteLayout.LayoutParams(
					slotSize, slotSize,
					ScreenMetrics.width * xPosition / 320,
					LayoutUtil.subtractScaled(ScreenMetrics.width, 76, 320, ScreenMetrics.height));
			lastLayoutParams = slotParams;
			if (!GameState.lightMode) addView(unitSlots[i], slotParams);
				
			if (i < 3) {
				xPosition += 35;
			} else {
				xPosition = 25 + (i - 3) * 35;
			}
		}
	
		// Preselects the slot chosen by bind's auto-pick.
		if (selectedSlot >= 0 && selectedSlot <= 7) {
			unitSlots[selectedSlot].setSelected(true);
		}
	
		// Build side menu buttons
		menuIcons = new ImageView['\006'];
		menuLabels = new TextView['\005'];
	
		// Menu icon and label 0
		menuIcons[0] = new ImageView(ctx);
		StateListDrawable manualDrawable = new StateListDrawable();
		Drawable manualSelected = this.getResources().getDrawable(
				2131165295);
		manualDrawable.addState(View.ENABLED_SELECTED_STATE_SET,
				manualSelected);
		Drawable manualNormal = this.getResources().getDrawable(
				2131165294);
		manualDrawable.addState(View.ENABLED_STATE_SET, manualNormal);
		menuIcons[0].setBackgroundDrawable(manualDrawable);
		// Menu icon 0 starts selected when targeting mode (1005) is active.
		if (selectedSlot == 1005) {
			menuIcons[0].setSelected(true);
		} else {
			menuIcons[0].setSelected(false);
		}
		menuIcons[0].setId(1005);
		menuIcons[0].setSoundEffectsEnabled(false);
		menuIcons[0].setOnClickListener(clickListener);
		// The five labelled icons sit 38 units apart (121, 159, 197, 235, 273), with their labels
		// 20 units lower.
		AbsoluteLayout.LayoutParams manualIconParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 28 / 320,
				ScreenMetrics.width * 28 / 320,
				ScreenMetrics.width * 121 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 40, 320, ScreenMetrics.height));
		lastLayoutParams = manualIconParams;
		if (!GameState.lightMode) addView(menuIcons[0], manualIconParams);
	
		menuLabels[0] = new TextView(ctx);
		menuLabels[0].setTextColor(Color.rgb(255,255,255));
		menuLabels[0].setText(GameStateHelper
				.getResString(2131624085));
		menuLabels[0].setId(1005);
		menuLabels[0].setSoundEffectsEnabled(false);
		menuLabels[0].setOnClickListener(clickListener);
		menuLabels[0].setTextSize(0, GameStateHelper.smallTextSize);
		AbsoluteLayout.LayoutParams manualLabelParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 28 / 320,
				ScreenMetrics.width * 20 / 320,
				ScreenMetrics.width * 121 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 20, 320, ScreenMetrics.height));
		lastLayoutParams = manualLabelParams;
		if (!GameState.lightMode) addView(menuLabels[0], manualLabelParams);
	
		// Menu icon and label 1
		menuIcons[1] = new ImageView(ctx);
		StateListDrawable endBattleDrawable = new StateListDrawable();
		Drawable endSelected = this.getResources().getDrawable(
				2131165297);
		endBattleDrawable.addState(View.ENABLED_SELECTED_STATE_SET,
				endSelected);
		Drawable endNormal = this.getResources().getDrawable(
				2131165296);
		endBattleDrawable.addState(View.ENABLED_STATE_SET, endNormal);
		menuIcons[1].setBackgroundDrawable(endBattleDrawable);
		menuIcons[1].setId(1006);
		menuIcons[1].setSoundEffectsEnabled(false);
		menuIcons[1].setOnClickListener(clickListener);
		AbsoluteLayout.LayoutParams endIconParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 28 / 320,
				ScreenMetrics.width * 28 / 320,
				ScreenMetrics.width * 159 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 40, 320, ScreenMetrics.height));
		lastLayoutParams = endIconParams;
		if (!GameState.lightMode) addView(menuIcons[1], endIconParams);
	
		menuLabels[1] = new TextView(ctx);
		menuLabels[1].setTextColor(Color.rgb(255,255,255));
		menuLabels[1].setText(GameStateHelper
				.getResString(2131626450));
		menuLabels[1].setId(1006);
		menuLabels[1].setSoundEffectsEnabled(false);
		menuLabels[1].setOnClickListener(clickListener);
		menuLabels[1].setTextSize(0, GameStateHelper.smallTextSize);
		AbsoluteLayout.LayoutParams endLabelParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 28 / 320,
				ScreenMetrics.width * 20 / 320,
				ScreenMetrics.width * 159 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 20, 320, ScreenMetrics.height));
		lastLayoutParams = endLabelParams;
		if (!GameState.lightMode) addView(menuLabels[1], endLabelParams);
	
		// Menu icon and label 2
		menuIcons[2] = new ImageView(ctx);
		StateListDrawable trustDrawable = new StateListDrawable();
		Drawable trustSelected = this.getResources().getDrawable(
				2131165299);
		trustDrawable.addState(View.ENABLED_SELECTED_STATE_SET,
				trustSelected);
		Drawable trustNormal = this.getResources().getDrawable(
				2131165298);
		trustDrawable.addState(View.ENABLED_STATE_SET, trustNormal);
		menuIcons[2].setBackgroundDrawable(trustDrawable);
		menuIcons[2].setId(1007);
		menuIcons[2].setSoundEffectsEnabled(false);
		menuIcons[2].setOnClickListener(clickListener);
		AbsoluteLayout.LayoutParams trustIconParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 28 / 320,
				ScreenMetrics.width * 28 / 320,
				ScreenMetrics.width * 197 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 40, 320, ScreenMetrics.height));
		lastLayoutParams = trustIconParams;
		if (!GameState.lightMode) addView(menuIcons[2], trustIconParams);
	
		menuLabels[2] = new TextView(ctx);
		menuLabels[2].setTextColor(Color.rgb(255,255,255));
		menuLabels[2].setText(GameStateHelper
				.getResString(2131625306));
		menuLabels[2].setId(1007);
		menuLabels[2].setSoundEffectsEnabled(false);
		menuLabels[2].setOnClickListener(clickListener);
		menuLabels[2].setTextSize(0, GameStateHelper.smallTextSize);
		AbsoluteLayout.LayoutParams trustLabelParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 28 / 320,
				ScreenMetrics.width * 20 / 320,
				ScreenMetrics.width * 197 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 20, 320, ScreenMetrics.height));
		lastLayoutParams = trustLabelParams;
		if (!GameState.lightMode) addView(menuLabels[2], trustLabelParams);
	
		// Menu icon and label 3
		menuIcons[3] = new ImageView(ctx);
		StateListDrawable discardDrawable = new StateListDrawable();
		Drawable discardSelected = this.getResources().getDrawable(
				2131165301);
		discardDrawable.addState(View.ENABLED_SELECTED_STATE_SET,
				discardSelected);
		Drawable discardNormal = this.getResources().getDrawable(
				2131165300);
		discardDrawable.addState(View.ENABLED_STATE_SET, discardNormal);
		menuIcons[3].setBackgroundDrawable(discardDrawable);
		menuIcons[3].setId(1008);
		menuIcons[3].setSoundEffectsEnabled(false);
		menuIcons[3].setOnClickListener(clickListener);
		AbsoluteLayout.LayoutParams discardIconParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 28 / 320,
				ScreenMetrics.width * 28 / 320,
				ScreenMetrics.width * 235 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 40, 320, ScreenMetrics.height));
		lastLayoutParams = discardIconParams;
		if (!GameState.lightMode) addView(menuIcons[3], discardIconParams);
	
		menuLabels[3] = new TextView(ctx);
		menuLabels[3].setTextColor(Color.rgb(255,255,255));
		menuLabels[3].setText(GameStateHelper
				.getResString(2131624747));
		menuLabels[3].setId(1008);
		menuLabels[3].setSoundEffectsEnabled(false);
		menuLabels[3].setOnClickListener(clickListener);
		menuLabels[3].setTextSize(0, GameStateHelper.smallTextSize);
		AbsoluteLayout.LayoutParams discardLabelParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 28 / 320,
				ScreenMetrics.width * 20 / 320,
				ScreenMetrics.width * 235 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 20, 320, ScreenMetrics.height));
		lastLayoutParams = discardLabelParams;
		if (!GameState.lightMode) addView(menuLabels[3], discardLabelParams);
	
		// Menu icon and label 4
		menuIcons[4] = new ImageView(ctx);
		StateListDrawable abortDrawable = new StateListDrawable();
		Drawable abortSelected = this.getResources().getDrawable(
				2131165303);
		abortDrawable.addState(View.ENABLED_SELECTED_STATE_SET,
				abortSelected);
		Drawable abortNormal = this.getResources().getDrawable(
				2131165302);
		abortDrawable.addState(View.ENABLED_STATE_SET, abortNormal);
		menuIcons[4].setBackgroundDrawable(abortDrawable);
		menuIcons[4].setId(1009);
		menuIcons[4].setSoundEffectsEnabled(false);
		menuIcons[4].setOnClickListener(clickListener);
		AbsoluteLayout.LayoutParams abortIconParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 28 / 320,
				ScreenMetrics.width * 28 / 320,
				ScreenMetrics.width * 273 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 40, 320, ScreenMetrics.height));
		lastLayoutParams = abortIconParams;
		if (!GameState.lightMode) addView(menuIcons[4], abortIconParams);
	
		menuLabels[4] = new TextView(ctx);
		menuLabels[4].setTextColor(Color.rgb(255,255,255));
		menuLabels[4].setText(GameStateHelper
				.getResString(2131624888));
		menuLabels[4].setId(1009);
		menuLabels[4].setSoundEffectsEnabled(false);
		menuLabels[4].setOnClickListener(clickListener);
		menuLabels[4].setTextSize(0, GameStateHelper.smallTextSize);
		AbsoluteLayout.LayoutParams abortLabelParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 28 / 320,
				ScreenMetrics.width * 20 / 320,
				ScreenMetrics.width * 273 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 20, 320, ScreenMetrics.height));
		lastLayoutParams = abortLabelParams;
		if (!GameState.lightMode) addView(menuLabels[4], abortLabelParams);
	
		// Menu icon 5, without a label
		menuIcons[5] = new ImageView(ctx);
		StateListDrawable turnEndDrawable = new StateListDrawable();
		Drawable turnEndSelected = this.getResources().getDrawable(
				2131167863);
		turnEndDrawable.addState(View.ENABLED_SELECTED_STATE_SET,
				turnEndSelected);
		Drawable turnEndNormal = this.getResources().getDrawable(
				2131167863);
		turnEndDrawable.addState(View.ENABLED_STATE_SET, turnEndNormal);
		menuIcons[5].setBackgroundDrawable(turnEndDrawable);
		menuIcons[5].setId(1010);
		menuIcons[5].setSoundEffectsEnabled(false);
		menuIcons[5].setOnClickListener(clickListener);
		AbsoluteLayout.LayoutParams turnEndParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 40 / 320,
				ScreenMetrics.width * 40 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 80, 320, ScreenMetrics.width),
				ScreenMetrics.width * 3 / 320);
		lastLayoutParams = turnEndParams;
		if (!GameState.lightMode) addView(menuIcons[5], turnEndParams);
	
		// Text input field 
		InputFilter[] lenFilter = new InputFilter[] { new InputFilter.LengthFilter(40) };
		inputField = new HtmlImageEditText(ctx);
		inputField.setSingleLine();
		inputField.setBackgroundResource(2131165729);
		inputField.setPadding(ScreenMetrics.width * 48 / 320,
				ScreenMetrics.width * 5 / 320,
				ScreenMetrics.width * 42 / 320,
				ScreenMetrics.width * 5 / 320);
		inputField.setFilters(lenFilter);
		inputField.setTextSize(0, GameStateHelper.inputTextSize);
		// Screen 109 puts the pending name after the label in the hint. Other screens add a
		// resource string instead.
		if (GameView.screenId == 109) {
			inputField.setHint("<"+
					MessagePanel2
							.labelFor(GameView.screenId)+">"+GameView.pendingName);
		} else {
			inputField.setHint("<"+
					MessagePanel2
							.labelFor(GameView.screenId)
					+ GameStateHelper.getResString(2131624431)
					+ ">");
		}
		// 4 is EditorInfo.IME_ACTION_SEND for the keyboard's action key.
		inputField.setImeOptions(4);
		inputField.setOnKeyListener(new KeySubmitListener(0));
		AbsoluteLayout.LayoutParams inputParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 320 / 320,
				ScreenMetrics.width * 41 / 320, 0,
				LayoutUtil.scaleY(ScreenMetrics.width, 44, 320, statusBarHeight));
		lastLayoutParams = inputParams;
		if (!GameState.lightMode) addView(inputField, inputParams);
		// The input field, clear button and help icon start invisible. They are static, so each
		// new panel replaces the shared references.
		inputField.setVisibility(4);
	
		// Clear input button
		clearButton = new ImageView(ctx);
		clearButton.setImageResource(2131167489);
		clearButton.setId(1011);
		clearButton.setSoundEffectsEnabled(false);
		clearButton.setOnClickListener(clickListener);
		AbsoluteLayout.LayoutParams clearParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 22 / 320,
				ScreenMetrics.width * 22 / 320,
				ScreenMetrics.width * 278 / 320,
				LayoutUtil.scaleY(ScreenMetrics.width, 54, 320, statusBarHeight));
		lastLayoutParams = clearParams;
		if (!GameState.lightMode) addView(clearButton, clearParams);
		clearButton.setVisibility(4);
	
		// Help icon button
		helpIcon = new ImageView(ctx);
		MessagePanel2.setKeyIcon(GameView.screenId, helpIcon);
		helpIcon.setId(1012);
		helpIcon.setSoundEffectsEnabled(false);
		helpIcon.setOnClickListener(clickListener);
		AbsoluteLayout.LayoutParams helpIconParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 29 / 320,
				ScreenMetrics.width * 35 / 320,
				ScreenMetrics.width * 6 / 320,
				LayoutUtil.scaleY(ScreenMetrics.width, 49, 320, statusBarHeight));
		lastLayoutParams = helpIconParams;
		if (!GameState.lightMode) addView(helpIcon, helpIconParams);
		helpIcon.setVisibility(4);
	
		// Menu button 
		menuButton = new TextDrawButton(ctx);
		StateListDrawable menuDrawable = new StateListDrawable();
		Drawable menuPressed = getResources().getDrawable(
				2131165305);
		menuDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				menuPressed);
		Drawable menuNormal = getResources().getDrawable(
				2131165304);
		menuDrawable.addState(View.ENABLED_STATE_SET, menuNormal);
		menuButton.setBackgroundDrawable(menuDrawable);
		menuButton.setId(1004);
		menuButton.setSoundEffectsEnabled(false);
		menuButton.setOnClickListener(clickListener);
		AbsoluteLayout.LayoutParams menuBtnParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 40 / 320,
				ScreenMetrics.width * 46 / 320, ScreenMetrics.width * 7 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 49, 320, ScreenMetrics.height));
		lastLayoutParams = menuBtnParams;
		if (!GameState.lightMode) addView(menuButton, menuBtnParams);
	
		// Menu button label 
		TextView menuButtonLabel = new TextView(ctx);
		menuButtonLabel.setTextColor(Color.rgb(255,255,255));
		menuButtonLabel.setText(GameStateHelper
				.getResString(2131624431));
		// The label's id 1013 differs from the button's 1004, so the listener can tell a tap on
		// the label from a tap on the button.
		menuButtonLabel.setId(1013);
		menuButtonLabel.setSoundEffectsEnabled(false);
		menuButtonLabel.setOnClickListener(clickListener);
		menuButtonLabel.setTextSize(0, GameStateHelper.smallTextSize);
		AbsoluteLayout.LayoutParams menuLabelParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 28 / 320,
				ScreenMetrics.width * 20 / 320,
				ScreenMetrics.width * 17 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 20, 320, ScreenMetrics.height));
		lastLayoutParams = menuLabelParams;
		if (!GameState.lightMode) addView(menuButtonLabel, menuLabelParams);
	
		// Cancel button 
		cancelButton = new TextDrawButton(ctx);
		StateListDrawable cancelDrawable = new StateListDrawable();
		Drawable cancelSelected = getResources().getDrawable(
				2131165714);
		cancelDrawable.addState(View.ENABLED_SELECTED_STATE_SET,
				cancelSelected);
		Drawable cancelNormal = getResources().getDrawable(
				2131165713);
		cancelDrawable.addState(View.ENABLED_STATE_SET, cancelNormal);
		cancelButton.setBackgroundDrawable(cancelDrawable);
		cancelButton.setId(1014);
		cancelButton.setSoundEffectsEnabled(false);
		cancelButton.setOnClickListener(clickListener);
		AbsoluteLayout.LayoutParams cancelParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 66 / 320,
				ScreenMetrics.width * 33 / 320,
				ScreenMetrics.width * 47 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 42, 320, ScreenMetrics.height));
		lastLayoutParams = cancelParams;
		if (!GameState.lightMode) addView(cancelButton, cancelParams);
	
		// Cancel button label 
		TextView cancelLabel = new TextView(ctx);
		cancelLabel.setGravity(Gravity.CENTER);
		cancelLabel.setTextColor(Color.BLACK);
		cancelLabel.setTextSize(0, GameStateHelper.buttonTextSize);
		cancelLabel.setText(GameStateHelper
				.getResString(2131624228));
		AbsoluteLayout.LayoutParams cancelLabelParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.width * 55 / 320,
				ScreenMetrics.width * 33 / 320,
				ScreenMetrics.width * 47 / 320,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 42, 320, ScreenMetrics.height));
		lastLayoutParams = cancelLabelParams;
		if (!GameState.lightMode) addView(cancelLabel, cancelLabelParams);
	
		// Build initial slot icons
		buildSlotIcons();
	
		// Side menu buttons
		AbsoluteLayout sideMenu = new AbsoluteLayout(ctx);
		menuLayout = sideMenu;
		buildSideButtons(sideMenu, ctx);
	
		AbsoluteLayout.LayoutParams sideMenuParams = new AbsoluteLayout.LayoutParams(
				-2, -2, ScreenMetrics.width * 47 / 320, LayoutUtil.subtractScaled(ScreenMetrics.width, 278, 320, ScreenMetrics.height));
		lastLayoutParams = sideMenuParams;
		GameStateHelper.setLayoutVisible(isCompact, menuLayout);
		if (!GameState.lightMode) addView(menuLayout, sideMenuParams);

		// Bottom label
		bottomLabel = new TextView(ctx);
		bottomLabel.setTextSize(0, GameStateHelper.titleTextSize);
		bottomLabel.setTextColor(Color.rgb(255,255,255));
		bottomLabel.setBackgroundColor(Color.argb(0,0,0,0));
		bottomLabel.setGravity(Gravity.CENTER);
		bottomLabel.setText(Html.fromHtml("", MessagePanel.lock, null));
		int bottomMargin = BattleView.bottomMargin;
		bottomLabelParams = new AbsoluteLayout.LayoutParams(
				MessagePanel.panelWidth, -2,
				MessagePanel.panelMargin,
				LayoutUtil.scaleY(ScreenMetrics.width, 10, 320, ScreenMetrics.height - bottomMargin));
		addView(bottomLabel, bottomLabelParams);
		// Alternate layout for the bottom label
		hiddenLayoutParams = new AbsoluteLayout.LayoutParams(
				MessagePanel.panelWidth, -2,
				MessagePanel.panelMargin,
				LayoutUtil.subtractScaled(ScreenMetrics.width, 16, 320, ScreenMetrics.height - bottomMargin));
	}

	/**
	 * Draws the unit info cards and the top-right badge straight onto the canvas. Every element
	 * depends on its bitmap having been loaded, so light mode draws nothing.
	 */
	@Override
	public final void drawContent(Canvas paramCanvas, Paint paramPaint)
	{
		int statusBarHeight = MainActivity.topOffset;

		// Draw party info card 
		UnitStats unit = GameState.currentUnit;
		boolean hasChild = session.hasNeighbor;
		// The top bar spans the full width and 48 units down from the status offset.
		if (unit != null && topBarBitmap != null) {
			// Top info bar 
			paramCanvas.drawBitmap(
					topBarBitmap,
					null,
					new Rect(
							0,
							statusBarHeight,
							(ScreenMetrics.width * 320) / 320,
							ScreenMetrics.width * 48 / 320 + statusBarHeight),
					null);
	
			// Draw main unit info panel 
			drawPanel(paramCanvas, unit, false, 0);
			
			// Draw secondary unit info panel if has child 
			UnitStats secondaryUnit = (UnitStats) unit.child;
			if (secondaryUnit != null) {
				// The companion's card is drawn 119 units to the right, with the badge in place of
				// a portrait.
				drawPanel(paramCanvas, secondaryUnit, true, 119);
			}
		}

		// Badge chosen by the session's input lock
		if (session.inputLocked && highlightBitmap != null) {
			paramCanvas.drawBitmap(
					highlightBitmap,
					null,
					new Rect(
							LayoutUtil.subtractScaled(ScreenMetrics.width, 90, 320, ScreenMetrics.width),
							LayoutUtil
									.scaleY(ScreenMetrics.width, 3, 320,
											statusBarHeight), LayoutUtil
									.subtractScaled(ScreenMetrics.width, 46, 320, ScreenMetrics.width),
							LayoutUtil
									.scaleY(ScreenMetrics.width, 47, 320,
											statusBarHeight)), null);
			session.drawInfoCard(paramCanvas, paramPaint);
		} else if (!session.inputLocked && normalBitmap != null) {
			paramCanvas.drawBitmap(
					normalBitmap,
					null,
					new Rect(
							LayoutUtil.subtractScaled(ScreenMetrics.width, 90, 320, ScreenMetrics.width),
							LayoutUtil.scaleY(ScreenMetrics.width, 3,
									320, statusBarHeight),
							LayoutUtil.subtractScaled(ScreenMetrics.width, 46,
									320, ScreenMetrics.width),
							LayoutUtil.scaleY(ScreenMetrics.width, 47,
									320, statusBarHeight)), null);
		}
	}

	/**
	 * Release all bitmaps and reset view references to null
	 */
	@Override
	public final void refresh() {
		// Recycles every bitmap loaded by the constructor and drops the view references. Static
		// fields are cleared too, which affects every instance.
		lastLayoutParams = null;
		upButton = null;
		menuButton = null;
		cancelButton = null;
		menuLayout = null;
		menuIcons = null;
		menuLabels = null;
		hiddenLayoutParams = null;
		bottomLabelParams = null;
		if (topBarBitmap != null) topBarBitmap.recycle();
		if (cardBackBitmap != null) cardBackBitmap.recycle();
		if (badgeBitmap != null) badgeBitmap.recycle();
		if (iconBitmap != null) iconBitmap.recycle();
		if (goldIconBitmap != null) goldIconBitmap.recycle();
		if (statIconBitmap != null) statIconBitmap.recycle();
		if (bottomBarBitmap != null) bottomBarBitmap.recycle();
		if (normalBitmap != null) normalBitmap.recycle();
		if (highlightBitmap != null) highlightBitmap.recycle();
	}
	
	/**
	 * Draw a unit's info card.
	 * @param paramCanvas the drawing canvas
	 * @param unit the unit to display
	 * @param isSecondary true for secondary unit panel
	 * @param xOffset base X position offset
	 */
	public final void drawPanel(Canvas paramCanvas, UnitStats unit, boolean isSecondary, int xOffset) {
		// Without the card bitmap (light mode) nothing is drawn.
		if (cardBackBitmap == null) return;
		
		int statusBarHeight = MainActivity.topOffset;
		
		// Draw card background
		paramCanvas.drawBitmap(
				cardBackBitmap,
				null,
				new Rect(xOffset * ScreenMetrics.width / 320,
						LayoutUtil.scaleY(ScreenMetrics.width, 3, 320, statusBarHeight),
						LayoutUtil.scaleRight(xOffset, 119, ScreenMetrics.width, 320),
						LayoutUtil.scaleY(ScreenMetrics.width, 41,
								320, statusBarHeight)),
				null);
		
		// Draw badge or character portrait 
		if (isSecondary) {
			// Companion cards draw the badge where the primary card has its portrait.
			paramCanvas.drawBitmap(
					badgeBitmap,
					null,
					new Rect(((xOffset + 11) * ScreenMetrics.width) / 320,
							LayoutUtil.scaleY(ScreenMetrics.width, 10, 320, statusBarHeight),
							LayoutUtil.scaleRight(xOffset, 28, ScreenMetrics.width, 320),
							LayoutUtil.scaleY(26, ScreenMetrics.width, 320, statusBarHeight)), null);
		} else {
			// Units with sizeClass 1 start their portrait 9 units in. Others start 7 units in.
			int spriteX = unit.sizeClass == 1 ? 9 : 7;
			// The portrait is drawn only once a sheet is cached in ScreenMetrics.cachedHolder and
			// this panel has its mirrored bitmap.
			if (ScreenMetrics.cachedHolder != null && flippedBitmap != null) {
				paramCanvas.drawBitmap(
						flippedBitmap,
						null,
						new Rect(spriteX * ScreenMetrics.width / 320,
								LayoutUtil.scaleY(ScreenMetrics.width, 10, 320, statusBarHeight),
								LayoutUtil.scaleRight(spriteX, rectWidth, ScreenMetrics.width, 320),
								((10 + rectOffsetY) * ScreenMetrics.width / 320)
										+ statusBarHeight), null);
			}
			
			// GameState.hasSpecialFlag adds a small icon under the portrait on the primary card
			// only.
			if (GameState.hasSpecialFlag()) {
				paramCanvas.drawBitmap(
						iconBitmap,
						null,
						new Rect(9 * ScreenMetrics.width / 320,
								LayoutUtil.scaleY(ScreenMetrics.width, 30, 320, statusBarHeight),
								27 * ScreenMetrics.width / 320,
								LayoutUtil.scaleY(ScreenMetrics.width, 42, 320, statusBarHeight)), null);
			}
		}
		
		// First stat row: stats 0 and 2
		int hpMax = unit.getStat((byte) 0);
		int hpCurrent = unit.getStat((byte) 2);
		// Stats 0 and 2 go to the first bar and stats 1 and 3 to the second. The bars are offset
		// 59 and 57 units into the card.
		ScreenMetrics.drawValueBar(
				paramCanvas,
				goldIconBitmap,
				hpMax,
				hpCurrent,
				(xOffset + 59) * ScreenMetrics.width / 320,
				LayoutUtil.scaleY(ScreenMetrics.width, 9, 320, statusBarHeight),
				0);
		
		// Second stat row: stats 1 and 3
		int mpMax = unit.getStat((byte) 1);
		int mpCurrent = unit.getStat((byte) 3);
		ScreenMetrics.drawValueBar(
				paramCanvas,
				statIconBitmap,
				mpMax,
				mpCurrent,
				(xOffset + 57) * ScreenMetrics.width / 320,
				LayoutUtil.scaleY(ScreenMetrics.width, 21, 320, statusBarHeight),
				0);
		
		// Draw status/icon bar 
		paramCanvas.drawBitmap(
				bottomBarBitmap,
				null,
				new Rect((xOffset + 47) * ScreenMetrics.width / 320,
						LayoutUtil.scaleY(ScreenMetrics.width, 32, 320, statusBarHeight),
						LayoutUtil.scaleRight(xOffset, 122, ScreenMetrics.width, 320),
						LayoutUtil.scaleY(ScreenMetrics.width, 42,
								320, statusBarHeight)),
				null);
		// Draw status icon based on the unit's battle slot
		int statusIconX = (xOffset + 47) * ScreenMetrics.width / 320;
		// The status icons are drawn at the left end of the status bar, which starts 47 units into
		// the card.
		int statusIconY = LayoutUtil.scaleY(ScreenMetrics.width, 32, 320, statusBarHeight);
		// Canvas state set up by HDImage is restored after the icon is drawn
		HDImage.prepareCanvas(paramCanvas, statusIconX, statusIconY);
		ScreenMetrics.drawStatusIcons(paramCanvas, unit.slot, statusIconX, statusIconY);
		paramCanvas.restore();
	}
	
	/**
	 * Send a battle action for the selected unit.
	 * Builds the matching Command and adds it to GameView.commands.
	 * @param actionType 0 targets the slot, 1 uses the chosen skill, 2 uses the chosen item, 3 and 4 need no target
	 */
	public final void sendAction(int actionType) {
		// Does nothing when no unit is selected.
		if (GamePanel.selectedUnit == null) return;
		
		// Build the command based on action type 
		Command command = null;
		switch (actionType) {
			case 0:
				// Type 0 pairs the unit's slot with the target slot.
				command = Command.newCmd51(
						GamePanel.selectedUnit.slot,
						(byte) controller.offsetX2);
				break;
			case 1:
				// Returns null when the target does not fit the skill. The null command skips all
				// the queueing below.
				command = buildSkillCommand(
						GamePanel.selectedUnit.slot,
						(byte) controller.offsetX2,
						controller.state);
				break;
			case 2:
				Item selectedItem = GameState.currentUnit.inventory.findItemByCode((short) controller.dragState);
				// Items of extra type 21 and up are refused when the target slot and the unit's slot lie on different sides of 10
				if (selectedItem != null && selectedItem.extraType >= 21 && controller.offsetX2 < 10 && GameState.currentUnit.slot >= 10) {
					Object[] fmtArgs = new Object[] { selectedItem.displayName };
					String msg = GameStateHelper.getFormattedString(fmtArgs, 2131624402);
					GameView.showMessage(GameStateHelper.getResString(2131626702), msg);
					return;
				}
				if (selectedItem != null && selectedItem.extraType >= 21 && controller.offsetX2 >= 10 && GameState.currentUnit.slot < 10) {
					Object[] fmtArgs = new Object[] { selectedItem.displayName };
					String msg = GameStateHelper.getFormattedString(fmtArgs, 2131624402);
					GameView.showMessage(GameStateHelper.getResString(2131626702), msg);
					return;
				}
				command = buildItemUseCommand(
						GamePanel.selectedUnit.slot,
						(byte) controller.offsetX2,
						controller.dragState);
				break;
			case 3:
				command = Command.newCmd53(
						GamePanel.selectedUnit.slot);
				// Types 3 and 4 need no target and send phase back to the countdown.
				phase = 0;
				break;
			case 4:
				byte surrenderType = GamePanel.selectedUnit.slot;
				command = new Command();
				command.opcode = 54;
				command.arg1 = surrenderType;
				phase = 0;
				break;
		}
		
		if (command != null) {
			// The current unit's command replaces the whole queue, so it always comes first.
			if (GamePanel.selectedUnit == GameState.currentUnit) {
				GameView.commands.removeAllElements();
			}
			session.hasSelection = false;
			Vector commands = GameView.commands;
			commands.addElement(command);
			// After the current unit's command, a companion that can act either gets its own
			// choice (phase 3, when flag 268435456 is set) or gets the command from
			// gameState.nextAction appended. A companion's command is kept as pendingFollowUp.
			if (GamePanel.selectedUnit == GameState.currentUnit) {
				pendingAction = command;
				if (canAct()) {
					if (GameState.hasFlag(268435456)) {
						phase = 3;
					} else if (GameView.gameState != null
							&& GameState.currentUnit.child != null) {
						pendingFollowUp = GameView.gameState
								.nextAction(
										(UnitStats) GameState.currentUnit
												.child);
						if (pendingFollowUp != null) {
							commands.addElement(pendingFollowUp);
						}
					}
				}
			} else {
				pendingFollowUp = command;
			}
			// The whole queue is copied into an array and saved, and checkPendingMessage is not
			// called. Without a gameState, nothing is saved.
			if (autoAdvance) {
				Command[] commandArray = 
						new Command[commands.size()];
				for (int i = 0; i < GameView.commands.size(); ++i) {
					commandArray[i] = (Command) GameView.commands
							.elementAt(i);
				}
				if (GameView.gameState == null) return;
				GameView.gameState.saveActions(commandArray);
				return;
			}
			// Only reached when autoAdvance is false.
			if (hasPendingAction()) {
				controller.checkPendingMessage();
			}
		}
	}
	
	/**
	 * Builds the skill command for the selected unit, or null when the target does not fit.
	 */
	private Command buildSkillCommand(byte commandCode, byte targetIndex, byte ordinal) {
		// The first parameter is the acting unit's slot, despite its name.
		Command cmd = null;
		ItemStat skill = GamePanel.selectedUnit.getSkillAt(ordinal);
		if (skill == null) return cmd;
		
		byte combatCode = BattleEngine.resolveCode(commandCode, targetIndex, skill);
		
		// For group skills, a target inside the group's mapped slots gives the command at once. A
		// target that is neither inside the group nor equal to the group's own target gives null,
		// and an equal target falls through to the source check below.
		if ((skill.sub >= 31 && skill.sub <= 38) || (skill.sub >= 41 && skill.sub <= 48)) {
			int targetGroup;
			if (skill.sub / 10 == 4) {
				targetGroup = GameView.chooseTarget(1, skill.sub);
			} else {
				targetGroup = GameView.chooseTarget(2, skill.sub);
			}
			
			byte[] mappedSlots = BattleEngine.getTargetSlots(commandCode, (byte) targetGroup, skill);
			boolean controlled = false;
			int slotIdx = 0;
			while (slotIdx < mappedSlots.length) {
				if (mappedSlots[slotIdx] == targetIndex) {
					controlled = true;
					break;
				}
				slotIdx = slotIdx + 1;
			}
			
			if (controlled) {
				return Command.newCmd55(commandCode, combatCode, ordinal);
			}
			if (targetIndex != targetGroup) {
				return cmd;
			}
		}
		// Other skills, and group skills aimed at the group's own target, need hasMatchingSource
		// to accept the slots decoded from the resolved code.
		if (skill.hasMatchingSource(GameView.gameState.units,
				BattleEngine.decodeSlots(combatCode))) {
			cmd = Command.newCmd55(commandCode, combatCode, ordinal);
		}
		return cmd;
	}
	
	/**
	 * Builds the item command (opcode 56) and queues it right away when allowed.
	 */
	private Command buildItemUseCommand(byte actionId, byte slotIndex, byte itemIndex) {
		// Opcode 56 carries the unit's slot, target slot and item index, with arg4 set to 0.
		Command cmd = new Command();
		cmd.opcode = 56;
		cmd.arg1 = actionId;
		cmd.arg2 = slotIndex;
		cmd.arg3 = itemIndex;
		cmd.arg4 = 0;
		// The command is queued and checkPendingMessage is called right away when the unit has a
		// parent, or when its parent field points to itself. In every case the command is returned
		// for sendAction.
		if (!GameState.currentUnit.hasParent()) {
			CityState current = GameState.currentUnit;
			if (current.parent == current) {
				GameView.commands.add(cmd);
				controller.checkPendingMessage();
			}
		} else {
			GameView.commands.add(cmd);
			controller.checkPendingMessage();
		}
		return cmd;
	}
	
	/**
	 * Show the chat log text panel used in light mode.
	 */
	public final void showHintText() {
		// Any earlier panel is removed first, so repeated calls keep only one.
		removeView(messageView);
		messageView = new TextView(context);
		messageView.setTextSize(0, GameStateHelper.smallTextSize);
		messageView.setBackgroundResource(2131167943);
		messageView.setTextColor(Color.rgb(255,255,255));
		String hint = GameStateHelper.convertColorTags(GameView.chatLog);
		// The literal text "null" is not shown, and the view then stays empty.
		if (!hint.equals("null")) {
			messageView.setText(Html.fromHtml(hint));
		}
		// 90% of the screen width, 200 units tall, placed 15 units in and 396 units down.
		AbsoluteLayout.LayoutParams layoutParams = 
				new AbsoluteLayout.LayoutParams(
						ScreenMetrics.width * 9 / 10, ScreenMetrics.width * 200 / 320,
						ScreenMetrics.width * 15 / 320, ScreenMetrics.width * 396 / 320);
		addView(messageView, layoutParams);
	}

	/**
	 * True only when the current unit has a companion child, the session reports a neighbor and
	 * the companion itself can act.
	 */
	public final boolean canAct(){
		UnitStats actor = (UnitStats) GameState.currentUnit.child;
		return actor != null && session.hasNeighbor && actor.canAct();
	}

	/**
	 * Attaches the controller and session for a new turn: it resets autoAdvance, picks a default
	 * target with findAvailableSlot(0), empties the shared command queue and selects the current
	 * unit.
	 */
	public final void bind(GameView sessionController,
			BattleView currentSession) {
		controller = sessionController;
		session = currentSession;
		autoAdvance = true;
		sessionController.offsetX2 = GameView.findAvailableSlot(0);
		GameView.commands.removeAllElements();
		if (session != null) {
			session.showTimeWarning = true;
			session.occupiedSlots = null;
			session.initSlots();
		}
		selectedUnit = GameState.currentUnit;
		// Light mode skips the auto-pick, so phase stays where it was.
		if (!GameState.lightMode)
			selectFirstAvailableSlot();
	}

	/**
	 * False while the current unit can act and has not chosen. Otherwise true when the companion
	 * cannot act. Otherwise true only once the companion's follow-up command exists.
	 */
	public final boolean hasPendingAction() {
		if (GameState.currentUnit.canAct() && pendingAction == null) {
			return false;
		}
		if (!canAct()) {
			return true;
		}
		return pendingFollowUp != null;
	}
	
	/**
	 * Build the six side menu buttons.
	 * @param paramAbsoluteLayout the layout to add buttons to
	 * @param paramContext the Android context
	 */
	public final void buildSideButtons(
			AbsoluteLayout paramAbsoluteLayout, Context paramContext) {
		// Six rows: backgrounds 44, 36, 36, 36, 36 and 58 units tall stack from 0 to 246. The
		// buttons sit at y 8, 44, 80, 116, 152 and 188.
		int yPos = 8;
		int i = 0;
		int bgPos = 0;
		while (true) {
			Clock.getMenuLabels();
			if (i >= 6) {
				return;
			}
			int buttonHeight = 0;
			ImageView menuItem = new ImageView(paramContext);

			if (i == 0) {
				menuItem.setBackgroundResource(2131168649);
				buttonHeight = 44;
			} else {
				Clock.getMenuLabels();
				if (i == 5) {
					menuItem.setBackgroundResource(2131168653);
					buttonHeight = 58;
				} else {
					menuItem.setBackgroundResource(2131168651);
					buttonHeight = 36;
				}
			}
			AbsoluteLayout.LayoutParams bgLayoutParams =
					new AbsoluteLayout.LayoutParams(
							ScreenMetrics.width * 246 / 320,
							buttonHeight * ScreenMetrics.width / 320, 0, bgPos
									* ScreenMetrics.width / 320);
			lastLayoutParams = bgLayoutParams;
			paramAbsoluteLayout.addView(menuItem, bgLayoutParams);

			bgPos += buttonHeight;
			TextDrawButton menuButton = new TextDrawButton(paramContext);
			StateListDrawable stateListDrawable = new StateListDrawable();
			Drawable pressedDrawable = this.getResources()
					.getDrawable(2131167811);
			stateListDrawable.addState(
					View.PRESSED_ENABLED_STATE_SET,
					pressedDrawable);
			Drawable normalDrawable = this.getResources()
					.getDrawable(2131167810);
			stateListDrawable.addState(
					View.ENABLED_STATE_SET, normalDrawable);
			menuButton.setBackgroundDrawable(stateListDrawable);
			menuButton.setSoundEffectsEnabled(false);
			// Side-menu buttons use a mode 0 listener, and the view id carries the row index 0 to
			// 5.
			menuButton
					.setOnClickListener(new MenuClickListener8(
							this, 0));
			menuButton.setTextColor(Color.BLACK);
			// Each button's text is the matching entry of Clock.getMenuLabels().
			menuButton.setText(Clock
					.getMenuLabels()[i]);
			menuButton.setId(i);
			menuButton.setTextSize(0, GameStateHelper.buttonTextSize);
			AbsoluteLayout.LayoutParams btnLayoutParams =
					new AbsoluteLayout.LayoutParams(
							ScreenMetrics.width * 232 / 320,
							ScreenMetrics.width * 36 / 320,
							ScreenMetrics.width * 7 / 320, yPos
									* ScreenMetrics.width / 320);
			lastLayoutParams = btnLayoutParams;
			paramAbsoluteLayout.addView(menuButton, btnLayoutParams);
			yPos += 36;
			i++;
		}
	}
}
