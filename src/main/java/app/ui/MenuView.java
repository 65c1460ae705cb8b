/*
 * Implements a full-screen editor for four item presets, where preset n (1 to 4) is the bit 1, 2,
 * 4 or 8 in each Item's bitFlags. The constructor builds the fixed header, tabs and buttons, then
 * calls rebuildLayout(1), which gathers every item carrying the bit (equipped slots 0-16, slots
 * 20-49, bag pages from 50) and draws their icons at slotPositions[weight]. onResult handles two
 * dialogs. Kind 776 moves the current preset's bit onto the equipped slots and queues a command
 * reporting it. Kind 1005 stores a tab name in GameState's three parallel name vectors. The static
 * player must be set before any call to getSkillBook, and detailLayer exists only after
 * rebuildLayout has run.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import caltetec.android.main.HDImage;
import caltetec.android.view.MarqueeTextView;
import caltetec.android.view.ScrollForeverTextView;

import app.entity.Sprite;
import app.game.CityState;
import app.game.Command;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Inventory;
import app.game.Item;
import app.game.ItemStat;
import app.game.Mission;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;
import app.util.StringUtil;

/**
 * Owns all preset views and shares static state with the click listener classes it builds; those
 * listeners get an int code that separates buttons (0 back, 1-4 tabs, 5 skill button, 6 confirm, 7
 * slots and close).
 */
public final class MenuView extends RegionLayout implements View.OnTouchListener,
		GestureDetector.OnGestureListener, ResultCallback {
	/**
	 * Set by rebuildLayout to true when the last rebuild matched any item; the constructor reads
	 * it together with menuState == 3 to pick the first confirm drawable.
	 */
	public static boolean confirmEnabled;
	/**
	 * Read by the rename branch of onResult as the key stored with a new name, and parsed there
	 * with Integer.parseInt as a tab index, so it must hold "0" to "3" when a rename is accepted.
	 */
	public static String pendingSlotKey;
	/**
	 * Actor whose inventory is edited, set by the constructor; getSkillBook and getPlayerId use
	 * GameState.currentActor instead when this actor is a proxy.
	 */
	public static CityState player;
	/**
	 * Replaced by each rebuildLayout call; showPetDetail, showSkillDetail and addSkillDetail add
	 * their views into whichever layer is current, so they need at least one rebuild first.
	 */
	public static AbsoluteLayout detailLayer;
	/**
	 * Holds 50 x,y pairs indexed by item weight or slot number; the constructor fills only rows 0
	 * to 16 from defaultPositions, and this class leaves every other row at 0,0.
	 */
	public static int[][] slotPositions;
	/**
	 * Items shown for the current preset, refilled by rebuildLayout, onResult and refreshSlots
	 * after they clear it.
	 */
	public static final ArrayList placedSkills = new ArrayList<>();
	/**
	 * Off-screen canvas shared with ActionScreen; drawContent draws hoverInfo onto it rather than
	 * onto the canvas it is passed.
	 */
	public static final Canvas drawCanvas = ActionScreen.sharedCanvas;
	/**
	 * Scratch list that collectSkillsByType appends to; rebuildLayout and onResult drain and clear
	 * it after use, so it must be empty before the next page scan.
	 */
	public static final ArrayList bagSkills = new ArrayList<>();
	// default icon positions of the 17 equipped slots, scaled from a 320 wide layout
	public static final int[][] defaultPositions = new int[][] {
			new int[] { (ScreenMetrics.screenWidth * 26) / 320, (ScreenMetrics.screenWidth * 78) / 320 }, // 0
			new int[] { (ScreenMetrics.screenWidth * 72) / 320, (ScreenMetrics.screenWidth * 63) / 320 }, // 1
			new int[] { (ScreenMetrics.screenWidth * 118) / 320, (ScreenMetrics.screenWidth * 78) / 320 }, // 2
			new int[] { (ScreenMetrics.screenWidth * 17) / 320, (ScreenMetrics.screenWidth * 121) / 320 }, // 3
			new int[] { (ScreenMetrics.screenWidth * 127) / 320, (ScreenMetrics.screenWidth * 121) / 320 }, // 4
			new int[] { (ScreenMetrics.screenWidth * 27) / 320, (ScreenMetrics.screenWidth * 163) / 320 }, // 5
			new int[] { (ScreenMetrics.screenWidth * 72) / 320, (ScreenMetrics.screenWidth * 180) / 320 }, // 6
			new int[] { (ScreenMetrics.screenWidth * 180) / 320, (ScreenMetrics.screenWidth * 68) / 320 }, // 7
			new int[] { (ScreenMetrics.screenWidth * 222) / 320, (ScreenMetrics.screenWidth * 68) / 320 }, // 8
			new int[] { (ScreenMetrics.screenWidth * 180) / 320, (ScreenMetrics.screenWidth * 104) / 320 }, // 9
			new int[] { (ScreenMetrics.screenWidth * 222) / 320, (ScreenMetrics.screenWidth * 104) / 320 }, // 10
			new int[] { (ScreenMetrics.screenWidth * 180) / 320, (ScreenMetrics.screenWidth * 140) / 320 }, // 11
			new int[] { (ScreenMetrics.screenWidth * 222) / 320, (ScreenMetrics.screenWidth * 140) / 320 }, // 12
			new int[] { (ScreenMetrics.screenWidth * 265) / 320, (ScreenMetrics.screenWidth * 104) / 320 }, // 13
			new int[] { (ScreenMetrics.screenWidth * 265) / 320, (ScreenMetrics.screenWidth * 140) / 320 }, // 14
			new int[] { (ScreenMetrics.screenWidth * 265) / 320, (ScreenMetrics.screenWidth * 68) / 320 }, // 15
			new int[] { (ScreenMetrics.screenWidth * 114) / 320, (ScreenMetrics.screenWidth * 162) / 320 }, // 16
			new int[] { 0, 0 }, // 17
			new int[] { (ScreenMetrics.screenWidth * 226) / 320, (ScreenMetrics.screenWidth * 168) / 320 }, // 18
	};

	/**
	 * Sprite chain built at the end of rebuildLayout from the matched items; drawContent draws it
	 * only once layoutReady is true.
	 */
	public Sprite hoverInfo;
	/**
	 * Created by showRenameDialog and read by onResult for dialog kind 1005, so it is null until
	 * the rename dialog has been opened.
	 */
	public EditText nameInput;
	/**
	 * Item shown by showSkillDetail and addSkillDetail; both dereference it, so it must be
	 * non-null before either runs.
	 */
	public Item selectedSkill;
	/**
	 * showPetDetail takes its icon and effect lines from this field, while the title comes from
	 * its own pet argument.
	 */
	public Mission selectedPet;
	/**
	 * Scratch layout params reused for most addView calls; every call builds a fresh object, so
	 * views added earlier keep their own params.
	 */
	public AbsoluteLayout.LayoutParams lastLayoutParams = null;
	/**
	 * True after a rebuild that matched at least one item, false after one that matched none.
	 */
	public boolean dirty;
	/**
	 * Index 0 to 3 into tabButtons; updateTabSelection marks that tab as selected.
	 */
	public int selectedTab;
	/**
	 * Three footer buttons, recreated by each bindSlotButtons call with ids 1 to 3; onResult and
	 * refreshSlots later set their images from inventory slots 17 to 19.
	 */
	public final ImageView[] petButtons;
	/**
	 * Current preset, 1 to 4, starting at 1; the code maps it to flag bit 1, 2, 4 or 8, and any
	 * other value maps to no bit.
	 */
	public short filterMode;
	/**
	 * Becomes true at the end of rebuildLayout; drawContent skips the sprite until then.
	 */
	public boolean layoutReady;
	/**
	 * Working list inside rebuildLayout; it is emptied at the end of that method, so outside it
	 * the list is always empty.
	 */
	public final ArrayList currentSkills;
	public final HashMap skillMap;
	/**
	 * Looked up by sendPetCommand with the boxed slot number as key.
	 */
	public final HashMap petMap;
	public final Context context;
	public final MenuView self;
	/**
	 * Starts as the actor's inventory; findConflictingSkill reassigns it to
	 * GameState.currentActor's inventory on every call.
	 */
	public Inventory skillBook;
	public final ImageView backButton;
	public final LabelView counterView;
	/**
	 * Holds the four tab buttons and their label holders inside the upper panel.
	 */
	public final AbsoluteLayout gridLayer;
	public final ImageView[] tabButtons;
	/**
	 * Reused while building each tab, so after the constructor it holds the drawable of tab 3.
	 */
	public StateListDrawable tabDrawable;
	public final ScrollForeverTextView[] tabLabels;
	/**
	 * Confirm button with id 103 and listener code 6; rebuildLayout, refreshSlots and the
	 * constructor swap its drawable and clickability together.
	 */
	public final TextView confirmButton;
	public StateListDrawable confirmDrawable;
	public final Bitmap background;
	/**
	 * Fifty icon slots indexed by item weight (addSlotView) or by inventory slot 0 to 16
	 * (onResult, refreshSlots).
	 */
	public final NumberBadgeView[] slotViews;
	/**
	 * Listener with code 7, shared by the three footer buttons and the close button of both detail
	 * panels; those views carry ids 1 to 3 and 102.
	 */
	public final MenuClickListener5 slotClickListener;
	/**
	 * Replaced by every rebuild, which removes the old layer and adds a new, empty one.
	 */
	public AbsoluteLayout slotLayer;
	/**
	 * Created once and re-added on every rebuild; bindSlotButtons adds the footer buttons into it.
	 */
	public final AbsoluteLayout footerLayer;

	/**
	 * Builds the static chrome top to bottom, then fills slotPositions and calls rebuildLayout(1).
	 * That order matters: addSlotView reads slotPositions and bindSlotButtons attaches
	 * slotClickListener, so both must exist before the rebuild.
	 */
	public MenuView(final Context context, CityState actor) {
		super(context, (short) 2048);
		new ArrayList<>();
		this.dirty = false;
		this.selectedTab = 0;
		this.petButtons = new ImageView[3];
		new ArrayList<>();
		this.filterMode = 1;
		this.layoutReady = false;
		this.currentSkills = new ArrayList<>();
		this.skillMap = new HashMap<>();
		this.petMap = new HashMap<>();
		this.context = context;
		this.self = this;
		// Stored statically so that getSkillBook, reached from rebuildLayout at the end of this
		// constructor, can find the inventory.
		player = actor;
		this.skillBook = actor.inventory;
		final Paint paint = new Paint();
		// Vertical offset added to most y positions below, so the layout starts under the top
		// inset.
		int statusBarHeight = MainActivity.topOffset;
		ImageView header = LayoutUtil.loadImageView(context, 2131165426);
		// Width -1 is MATCH_PARENT; height is 48/320 of the screen width, e.g. 108 px on a 720 px
		// wide screen.
		this.lastLayoutParams = new AbsoluteLayout.LayoutParams(-1, (ScreenMetrics.screenWidth * 48) / 320, 0, statusBarHeight);
		addView(header, this.lastLayoutParams);
		this.backButton = new ImageView(context);
		StateListDrawable drawable = new StateListDrawable();
		int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
		// The pressed state is added before the plain enabled state because StateListDrawable uses
		// the first entry that matches, and ENABLED_STATE_SET also matches a pressed, enabled
		// button.
		ViewFactory.addStateDrawableToGroup(this,
				2131165621, drawable, pressedState);
		int[] enabledState = View.ENABLED_STATE_SET;
		ViewFactory.addStateDrawableToGroup(this,
				2131165620, drawable, enabledState);
		this.backButton.setBackgroundDrawable(drawable);
		this.backButton.setSoundEffectsEnabled(false);
		this.backButton.setOnClickListener(new MenuClickListener5(this, 0));
		lastLayoutParams = new AbsoluteLayout.LayoutParams(
				(ScreenMetrics.screenWidth * 44) / 320,
				(ScreenMetrics.screenWidth * 44) / 320, 0,
				LayoutUtil.scaleY(ScreenMetrics.screenWidth, 3, 320, statusBarHeight));
		addView(this.backButton, lastLayoutParams);
		// The measured width centres the title label: x = centerX - width / 2, e.g. centerX 360
		// and width 100 give x 310.
		int measuredTextWidth = LayoutUtil.measureText(paint,
				GameStateHelper.labelFont, 2131626161, paint);
		this.counterView = new LabelView(context, 4, 0, 16777215);
		this.counterView.text = GameStateHelper.getResString(2131626161);
		this.counterView.setFontSize(GameStateHelper.labelFont);
		lastLayoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.centerX - measuredTextWidth / 2,
				LayoutUtil.scaleY(ScreenMetrics.screenWidth, 15, 320, statusBarHeight));
		addView(this.counterView, lastLayoutParams);
		// Re-read before the panel block so that the panel and its children use the current
		// offset.
		statusBarHeight = MainActivity.topOffset;
		AbsoluteLayout panel = new AbsoluteLayout(context);
		panel.setBackgroundResource(2131165398);
		// Panel is inset 5/320 of the width from the left and 100/320 of the width tall, placed
		// below the 48/320 header.
		lastLayoutParams = new AbsoluteLayout.LayoutParams(
				LayoutUtil.scaleX(ScreenMetrics.screenWidth, 10, 320,
						ScreenMetrics.screenWidth),
				(ScreenMetrics.screenWidth * 100) / 320,
				(ScreenMetrics.screenWidth * 5) / 320,
				LayoutUtil.scaleY(ScreenMetrics.screenWidth, 48, 320, statusBarHeight));
		addView(panel, lastLayoutParams);
		this.gridLayer = new AbsoluteLayout(context);
		this.gridLayer.setBackgroundResource(2131165471);
		// Grid layer sits inside the panel at 5,10 in 320-based units, so its children are
		// positioned relative to the panel.
		lastLayoutParams = new AbsoluteLayout.LayoutParams(
				LayoutUtil.scaleX(ScreenMetrics.screenWidth, 15, 320,
						ScreenMetrics.screenWidth),
				(ScreenMetrics.screenWidth * 86) / 320,
				(ScreenMetrics.screenWidth * 5) / 320,
				(ScreenMetrics.screenWidth * 10) / 320);
		panel.addView(this.gridLayer, lastLayoutParams);
		TextView titleView = new TextView(context);
		// -16777216 is opaque black as an ARGB int.
		titleView.setTextColor(-16777216);
		titleView.setText(2131626675);
		lastLayoutParams = new AbsoluteLayout.LayoutParams(
				LayoutUtil.scaleX(ScreenMetrics.screenWidth, 20, 320,
						ScreenMetrics.screenWidth),
				(ScreenMetrics.screenWidth * 18) / 320,
				(ScreenMetrics.screenWidth * 3) / 320,
				(ScreenMetrics.screenWidth * 5) / 320);
		panel.addView(titleView, lastLayoutParams);
		TextView hintView = new TextView(context);
		hintView.setTextColor(-16777216);
		// The text width is measured before the text is set, from the same resource string,
		// because the battleState 1 layout needs it.
		int hintWidth = ScreenMetrics.getTextWidth(GameStateHelper.getResString(2131626203),
				hintView.getPaint());
		hintView.setText(2131626203);
		hintView.setTextSize(10.0F);
		// For battleState 1, x = hintWidth / 5 + screenWidth - hintWidth; e.g. width 720 and hint
		// 200 give 40 + 520 = 560. For values other than 1 and 2, lastLayoutParams still holds the
		// title's params, so the hint is added at the title's position.
		final int mode = GameState.battleState;
		if (mode == 1) {
			lastLayoutParams = new AbsoluteLayout.LayoutParams(
					LayoutUtil.scaleX(ScreenMetrics.screenWidth, 20, 320,
							ScreenMetrics.screenWidth),
					(ScreenMetrics.screenWidth * 18) / 320,
					hintWidth / 5 + (ScreenMetrics.screenWidth - hintWidth),
					(ScreenMetrics.screenWidth * 11) / 320);
		} else if (mode == 2) {
			// Mode 2 uses a slightly larger text size and puts the hint under the title at y
			// 19/320.
			hintView.setTextSize(11.0F);
			lastLayoutParams = new AbsoluteLayout.LayoutParams(
					LayoutUtil.scaleX(ScreenMetrics.screenWidth, 20, 320,
							ScreenMetrics.screenWidth),
					(ScreenMetrics.screenWidth * 18) / 320,
					(ScreenMetrics.screenWidth * 3) / 320,
					(ScreenMetrics.screenWidth * 19) / 320);
		}

		panel.addView(hintView, lastLayoutParams);
		Resources resources = context.getResources();
		this.tabButtons = new ImageView[4];
		// Pressed and selected share one image, so the selected tab looks held down; both come
		// before the plain enabled state for the first-match rule.
		int[] selectedState = View.ENABLED_SELECTED_STATE_SET;
		this.tabDrawable = new StateListDrawable();
		this.tabDrawable.addState(pressedState,
				resources.getDrawable(2131168617));
		this.tabDrawable.addState(selectedState,
				resources.getDrawable(2131168617));
		this.tabDrawable.addState(enabledState,
				resources.getDrawable(2131168616));
		this.tabButtons[0] = new ImageView(context);
		this.tabButtons[0].setImageDrawable(this.tabDrawable);
		this.tabButtons[0].setSoundEffectsEnabled(false);
		this.tabButtons[0].setOnClickListener(new MenuClickListener5(this, 1));
		this.tabLabels = new ScrollForeverTextView[4];
		this.tabLabels[0] = new ScrollForeverTextView(context, 0);
		this.tabLabels[0].setTextColor(-16777216);
		// An empty result from lookupSavedName means no stored name for tab "0" and this actor, so
		// the default label is built instead.
		final String ae = lookupSavedName("0");
		if ("".equals(ae)) {
			// default label followed by a pen symbol
			String emoji = new String(Character.toChars(0x1F58B));
			String aff = Html.fromHtml("<b><u>" + GameStateHelper.getResString(2131624832) + "</u></b>") + emoji;
			this.tabLabels[0].setText(aff);
		} else {
			this.tabLabels[0].setText(ae);
		}
		// 8 is Paint.UNDERLINE_TEXT_FLAG; setFlags replaces the paint's whole flag set with that
		// value.
		this.tabLabels[0].getPaint().setFlags(8);
		this.tabLabels[0].setSingleLine(true);
		this.tabLabels[0].setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 makes the marquee scroll without end once the label is selected or
		// focused.
		this.tabLabels[0].setMarqueeRepeatLimit(-1);
		// Each label's long press goes to ModeClickListener3 with its tab index 0 to 3.
		this.tabLabels[0].setOnLongClickListener(new ModeClickListener3(this, 0));
		this.tabDrawable = new StateListDrawable();
		this.tabDrawable.addState(pressedState,
				resources.getDrawable(2131168619));
		this.tabDrawable.addState(selectedState,
				resources.getDrawable(2131168619));
		this.tabDrawable.addState(enabledState,
				resources.getDrawable(2131168618));
		this.tabButtons[1] = new ImageView(context);
		this.tabButtons[1].setImageDrawable(this.tabDrawable);
		this.tabButtons[1].setSoundEffectsEnabled(false);
		this.tabButtons[1].setOnClickListener(new MenuClickListener5(this, 2));
		this.tabLabels[1] = new ScrollForeverTextView(context, 0);
		this.tabLabels[1].setTextColor(-16777216);
		// Same saved-name lookup as tab 0, keyed "1"; tabs 2 and 3 below use keys "2" and "3".
		final String ag = lookupSavedName("1");
		if ("".equals(ag)) {
			String ah = GameStateHelper.getResString(2131624833);
			this.tabLabels[1].setText(ah);
		} else {
			this.tabLabels[1].setText(ag);
		}
		this.tabLabels[1].getPaint().setFlags(8);
		this.tabLabels[1].setSingleLine(true);
		this.tabLabels[1].setEllipsize(TextUtils.TruncateAt.MARQUEE);
		this.tabLabels[1].setMarqueeRepeatLimit(-1);
		this.tabLabels[1].setOnLongClickListener(new ModeClickListener3(this, 1));
		this.tabDrawable = new StateListDrawable();
		this.tabDrawable.addState(pressedState,
				resources.getDrawable(2131168621));
		this.tabDrawable.addState(selectedState,
				resources.getDrawable(2131168621));
		this.tabDrawable.addState(enabledState,
				resources.getDrawable(2131168620));
		this.tabButtons[2] = new ImageView(context);
		this.tabButtons[2].setImageDrawable(this.tabDrawable);
		this.tabButtons[2].setSoundEffectsEnabled(false);
		this.tabButtons[2].setOnClickListener(new MenuClickListener5(this, 3));
		this.tabLabels[2] = new ScrollForeverTextView(context, 0);
		this.tabLabels[2].setTextColor(-16777216);
		final String as = lookupSavedName("2");
		if ("".equals(as)) {
			this.tabLabels[2].setText(2131624834);
		} else {
			this.tabLabels[2].setText(as);
		}
		this.tabLabels[2].getPaint().setFlags(8);
		this.tabLabels[2].setSingleLine(true);
		this.tabLabels[2].setEllipsize(TextUtils.TruncateAt.MARQUEE);
		this.tabLabels[2].setMarqueeRepeatLimit(-1);
		this.tabLabels[2].setOnLongClickListener(new ModeClickListener3(this, 2));
		this.tabDrawable = new StateListDrawable();
		this.tabDrawable.addState(pressedState,
				resources.getDrawable(2131168623));
		this.tabDrawable.addState(selectedState,
				resources.getDrawable(2131168623));
		this.tabDrawable.addState(enabledState,
				resources.getDrawable(2131168622));
		this.tabButtons[3] = new ImageView(context);
		this.tabButtons[3].setImageDrawable(this.tabDrawable);
		this.tabButtons[3].setSoundEffectsEnabled(false);
		this.tabButtons[3].setOnClickListener(new MenuClickListener5(this, 4));
		this.tabLabels[3] = new ScrollForeverTextView(context, 0);
		this.tabLabels[3].setTextColor(-16777216);
		final String aw = lookupSavedName("3");
		if ("".equals(aw)) {
			this.tabLabels[3].setText(2131624835);
		} else {
			this.tabLabels[3].setText(aw);
		}
		this.tabLabels[3].getPaint().setFlags(8);
		this.tabLabels[3].setSingleLine(true);
		this.tabLabels[3].setEllipsize(TextUtils.TruncateAt.MARQUEE);
		this.tabLabels[3].setMarqueeRepeatLimit(-1);
		this.tabLabels[3].setOnLongClickListener(new ModeClickListener3(this, 3));
		// Must run after all four tabButtons exist, because it touches every entry and then
		// selects selectedTab, which starts at 0.
		this.updateTabSelection();

		// labelX steps 10, 80, 150, 220 in 320-based units; e.g. on a 720 px screen tab 2 sits at
		// 150 * 720 / 320 = 337 px.
		for (int tab = 0, labelX = 10; tab < 4; tab++, labelX += 70) {
			lastLayoutParams = new AbsoluteLayout.LayoutParams(
					(ScreenMetrics.screenWidth * 51) / 320,
					(ScreenMetrics.screenWidth * 51) / 320,
					(labelX * ScreenMetrics.screenWidth) / 320,
					(ScreenMetrics.screenWidth * 10) / 320);
			this.gridLayer.addView(this.tabButtons[tab], lastLayoutParams);
			AbsoluteLayout labelHolder;
			// Tab 0's label holder is built with 12 where the others use 17, so its label is
			// offset differently from tabs 1 to 3.
			if (tab == 0) {
				lastLayoutParams = new AbsoluteLayout.LayoutParams(
						(ScreenMetrics.screenWidth * 44) / 320,
						(ScreenMetrics.screenWidth * 51) / 320,
						LayoutUtil.scaleY(labelX, ScreenMetrics.screenWidth, 320, 12),
						(ScreenMetrics.screenWidth * 48) / 320);
				labelHolder = new AbsoluteLayout(context);
				this.gridLayer.addView(labelHolder, lastLayoutParams);
			} else {
				lastLayoutParams = new AbsoluteLayout.LayoutParams(
						(ScreenMetrics.screenWidth * 44) / 320,
						(ScreenMetrics.screenWidth * 51) / 320,
						LayoutUtil.scaleY(labelX, ScreenMetrics.screenWidth, 320, 17),
						(ScreenMetrics.screenWidth * 48) / 320);
				labelHolder = new AbsoluteLayout(context);
				this.gridLayer.addView(labelHolder, lastLayoutParams);
			}

			// Labels fill their holder's width, which the marquee needs in order to know where to
			// scroll.
			labelHolder.addView(this.tabLabels[tab], new LinearLayout.LayoutParams(-1, -2));
		}

		// layoutMode 1 leaves only tab 0's label active, and mode 2 leaves tabs 0 and 1; other
		// values keep all four. rebuildLayout applies the same limits to the confirm button.
		final int layoutMode = GameState.currentActor.layoutMode;
		for (int tab = 0; tab < 4; tab++) {
			if (layoutMode == 1 && tab != 0) {
				this.tabLabels[tab].setClickable(false);
				this.tabLabels[tab].setLongClickable(false);
			}

			if (layoutMode == 2 && tab != 0 && tab != 1) {
				this.tabLabels[tab].setClickable(false);
				this.tabLabels[tab].setLongClickable(false);
			}
		}

		// Skill button with id 101 and listener code 5, placed next to the confirm button at the
		// same y.
		final TextView skillButton = new TextView(context);
		StateListDrawable skillDrawable = new StateListDrawable();
		skillDrawable.addState(pressedState, getResources().getDrawable(2131165688));
		skillDrawable.addState(enabledState, getResources().getDrawable(2131165687));
		skillButton.setBackgroundDrawable(skillDrawable);
		skillButton.setText(2131626167);
		skillButton.setTextColor(-1);
		skillButton.setGravity(17);
		skillButton.setId(101);
		skillButton.setOnClickListener(new MenuClickListener5(this, 5));
		lastLayoutParams = new AbsoluteLayout.LayoutParams(
				(ScreenMetrics.screenWidth * 60) / 320,
				(ScreenMetrics.screenWidth * 25) / 320,
				LayoutUtil.scaleY(ScreenMetrics.screenWidth, 165, 320, 12),
				LayoutUtil.scaleY(ScreenMetrics.screenWidth, 305, 320, statusBarHeight));
		addView(skillButton, lastLayoutParams);
		this.confirmButton = new TextView(context);
		StateListDrawable newConfirmDrawable = new StateListDrawable();
		this.confirmDrawable = newConfirmDrawable;
		// The confirm button starts enabled only if the previous rebuild matched items and the
		// actor's menuState is 3; the rebuildLayout(1) call at the end of the constructor replaces
		// this drawable anyway.
		if (confirmEnabled && GameState.currentActor.menuState == 3) {
			ViewFactory.addStateDrawableToGroup(this, 2131165688, newConfirmDrawable, pressedState);
			ViewFactory.addStateDrawableToGroup(this, 2131165687, this.confirmDrawable, enabledState);
			this.confirmButton.setClickable(true);
		} else {
			// Both states get the same image, so the disabled button shows no pressed feedback.
			ViewFactory.addStateDrawableToGroup(this, 2131165689, newConfirmDrawable, pressedState);
			ViewFactory.addStateDrawableToGroup(this, 2131165689, this.confirmDrawable, enabledState);
			this.confirmButton.setClickable(false);
		}
		this.confirmButton.setBackgroundDrawable(this.confirmDrawable);
		this.confirmButton.setText(2131626896);
		this.confirmButton.setTextColor(-1);
		this.confirmButton.setGravity(17);
		this.confirmButton.setId(103);
		this.confirmButton.setOnClickListener(new MenuClickListener5(this, 6));
		lastLayoutParams = new AbsoluteLayout.LayoutParams(
				(ScreenMetrics.screenWidth * 60) / 320,
				(ScreenMetrics.screenWidth * 25) / 320,
				LayoutUtil.scaleY(ScreenMetrics.screenWidth, 235, 320, 12),
				LayoutUtil.scaleY(ScreenMetrics.screenWidth, 305, 320, statusBarHeight));
		addView(this.confirmButton, lastLayoutParams);
		this.background = BitmapFactory.decodeResource(MainActivity.resources,
				2131165385);
		// Fifty entries so that any inventory index 0 to 49 used as weight can address an icon and
		// a position.
		this.slotViews = new NumberBadgeView[50];
		slotPositions = new int[50][2];

		// Only the 17 equipped positions are copied; the other rows of slotPositions stay at 0,0.
		for (int slot = 0; slot < 17; slot++) {
			slotPositions[slot][0] = defaultPositions[slot][0];
			slotPositions[slot][1] = defaultPositions[slot][1];
		}

		// Created before rebuildLayout because bindSlotButtons, reached through it, attaches this
		// listener to the footer buttons.
		this.slotClickListener = new MenuClickListener5(this, 7);
		this.slotLayer = new AbsoluteLayout(this.context);
		this.footerLayer = new AbsoluteLayout(this.context);
		// bagSkills is static, so it is cleared here in case another instance left entries behind.
		this.currentSkills.clear();
		bagSkills.clear();
		// Shows preset 1, in line with filterMode's starting value.
		this.rebuildLayout(1);
	}

	// Adds the skills of one 30 slot bag page that carry the bit of the given filter.
	public static void collectSkillsByType(byte page, byte filter) {
		Inventory book = getSkillBook();
		ArrayList found = new ArrayList<>();
		// First slot is page * 30 + 50, e.g. page 2 gives slots 110 to 139.
		short first = (short) (page * 30 + 50);
		short last = (short) (first + 29);
		for (short i = first; i <= last; i++) {
			Item skill = book.slots[i];
			if (skill != null) {
				if (filter == 1) {
					if ((skill.bitFlags & 1) == 1) {
						found.add(skill);
					}
				} else if (filter == 2) {
					if ((skill.bitFlags & 2) == 2) {
						found.add(skill);
					}
				} else if (filter == 3) {
					if ((skill.bitFlags & 4) == 4) {
						found.add(skill);
					}
				} else if (filter == 4 && (skill.bitFlags & 8) == 8) {
					found.add(skill);
				}
			}
		}
		for (int i = 0; i < found.size(); i++) {
			bagSkills.add((Item) found.get(i));
		}
	}

	/**
	 * Stacks three background pieces, a close button, the pet icon, a marquee title and a
	 * scrolling effect text into detailLayer; detailLayer must exist from an earlier
	 * rebuildLayout, and view.selectedPet must be set.
	 */
	public static void showPetDetail(MenuView view, Mission pet) {
		String title = GameStateHelper.convertColorTags(StringUtil
				.builderOf(LayoutUtil.concat(new StringBuilder(), pet.target.name, "lv"))
				.append(pet.target.level).toString());
		final Context context = view.context;
		ImageView topView = new ImageView(context);
		topView.setBackgroundResource(2131165433);
		topView.setOnClickListener(new ButtonClickListener(6));
		// Each chained assignment keeps the view's lastLayoutParams pointing at the params just
		// used.
		AbsoluteLayout.LayoutParams params = view.lastLayoutParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.screenWidth,
				(ScreenMetrics.screenWidth * 46) / 320, 0, 0);
		// LayoutUtil adds topView with params and returns the middle piece, which gets its own
		// params and listener next.
		final ImageView middleView = LayoutUtil.addViewAndCreateImage(
				detailLayer, topView, params, context, 2131165434);
		middleView.setOnClickListener(new ButtonClickListener(7));
		params = view.lastLayoutParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.screenWidth,
				LayoutUtil.scaleX(ScreenMetrics.screenWidth, 60, 320,
						(ScreenMetrics.screenWidth * 245) / 320), 0,
				(ScreenMetrics.screenWidth * 46) / 320);
		final View bottomView = LayoutUtil.addViewAndCreateImage(
				detailLayer, middleView, params, context, 2131165435);
		bottomView.setOnClickListener(new ButtonClickListener(8));
		params = view.lastLayoutParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.screenWidth,
				(ScreenMetrics.screenWidth * 14) / 320, 0,
				LayoutUtil.scaleX(ScreenMetrics.screenWidth, 15, 320,
						(ScreenMetrics.screenWidth * 245) / 320));
		// The bottom piece goes under the middle piece, 14/320 of the width tall.
		detailLayer.addView(bottomView, params);
		final ImageView closeButton = new ImageView(context);
		StateListDrawable closeDrawable = new StateListDrawable();
		ViewFactory.addStateDrawableToGroup(view, 2131165659, closeDrawable, View.PRESSED_ENABLED_STATE_SET);
		ViewFactory.addStateDrawableToGroup(view, 2131165658, closeDrawable, View.ENABLED_STATE_SET);
		closeButton.setBackgroundDrawable(closeDrawable);
		// Id 102 separates this close button from the footer buttons (ids 1 to 3) that share
		// slotClickListener.
		closeButton.setId(102);
		closeButton.setOnClickListener(view.slotClickListener);
		params = view.lastLayoutParams = new AbsoluteLayout.LayoutParams(
				(ScreenMetrics.screenWidth * 41) / 320,
				(ScreenMetrics.screenWidth * 31) / 320,
				LayoutUtil.scaleX(ScreenMetrics.screenWidth, 45, 320, ScreenMetrics.screenWidth),
				(ScreenMetrics.screenWidth * 4) / 320);
		detailLayer.addView(closeButton, params);
		// Same expression as the middle piece's height; the scroll view's height below is derived
		// from it.
		int bodyHeight = LayoutUtil.scaleX(ScreenMetrics.screenWidth, 60, 320,
				(ScreenMetrics.screenWidth * 245) / 320);
		// The drawable id is a base id plus the pet's iconOffset, which relies on the pet icons
		// having consecutive resource ids.
		final ImageView iconView = LayoutUtil.loadImageView(context,
				2131166714 + view.selectedPet.iconOffset);
		params = view.lastLayoutParams = new AbsoluteLayout.LayoutParams(
				(ScreenMetrics.screenWidth * 32) / 320,
				(ScreenMetrics.screenWidth * 32) / 320,
				(ScreenMetrics.screenWidth * 10) / 320,
				(ScreenMetrics.screenWidth * 10) / 320);
		detailLayer.addView(iconView, params);
		MarqueeTextView titleView = new MarqueeTextView(context, 0);
		titleView.setText(Html.fromHtml(title));
		titleView.setTextSize(0, GameStateHelper.titleSize);
		titleView.setTextColor(Color.rgb(45, 28, 29));
		titleView.getPaint().setFakeBoldText(true);
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleView.setMarqueeRepeatLimit(-1);
		titleView.setFocusable(true);
		titleView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
		params = view.lastLayoutParams = new AbsoluteLayout.LayoutParams(
				LayoutUtil.scaleX(ScreenMetrics.screenWidth, 105, 320, ScreenMetrics.screenWidth), -2,
				(ScreenMetrics.screenWidth * 50) / 320,
				(ScreenMetrics.screenWidth * 15) / 320);
		detailLayer.addView(titleView, params);
		ScrollView scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		params = view.lastLayoutParams = new AbsoluteLayout.LayoutParams(
				(ScreenMetrics.screenWidth * 206) / 320,
				LayoutUtil.scaleX(ScreenMetrics.screenWidth, 42, 320, bodyHeight),
				(ScreenMetrics.screenWidth * 10) / 320,
				(ScreenMetrics.screenWidth * 50) / 320);
		detailLayer.addView(scrollView, params);
		TextView textView = new TextView(context);
		textView.setTextSize(0, GameStateHelper.bodySize);
		textView.setTextColor(-16777216);
		// Both effect strings come from selectedPet; an empty second effect means the body text
		// has a single effect line.
		String effect = ItemStat.formatEffect(
				(byte) view.selectedPet.effectType,
				view.selectedPet.effectValue);
		String secondEffect = ItemStat.formatEffect(
				view.selectedPet.secondaryType,
				view.selectedPet.secondaryValue);
		StringBuilder builder = new StringBuilder().append(view.selectedPet.target.name).append("lv");
		String text = ViewFactory.appendIntAndString(view.selectedPet.target.level, "\n", builder)
				+ "\u6548\u679c\uff1a" + effect + "\n";
		// The second effect line is appended only when its string is not empty; color tags are
		// converted before HTML parsing.
		textView.setText(Html.fromHtml(GameStateHelper.convertColorTags(
				!secondEffect.equals("") ? ViewFactory.concatStrings(text, "\u6548\u679c\uff1a", secondEffect) : text)));
		scrollView.addView(textView);
	}

	/**
	 * Builds the same frame as showPetDetail with its own listener codes 9 to 11, then hands the
	 * icon, name and body to addSkillDetail; view.selectedSkill must be non-null, since its
	 * description is read first.
	 */
	public static void showSkillDetail(MenuView view) {
		String description = GameStateHelper.convertColorTags(view.selectedSkill.getDescription());
		final Context context = view.context;
		ImageView topView = new ImageView(context);
		topView.setBackgroundResource(2131165433);
		topView.setOnClickListener(new ButtonClickListener(9));
		AbsoluteLayout.LayoutParams params = view.lastLayoutParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.screenWidth,
				(ScreenMetrics.screenWidth * 46) / 320, 0, 0);
		final ImageView middleView = LayoutUtil.addViewAndCreateImage(
				detailLayer, topView, params, context, 2131165434);
		middleView.setOnClickListener(new ButtonClickListener(10));
		params = view.lastLayoutParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.screenWidth,
				LayoutUtil.scaleX(ScreenMetrics.screenWidth, 60, 320,
						(ScreenMetrics.screenWidth * 245) / 320), 0,
				(ScreenMetrics.screenWidth * 46) / 320);
		final View bottomView = LayoutUtil.addViewAndCreateImage(
				detailLayer, middleView, params, context, 2131165435);
		bottomView.setOnClickListener(new ButtonClickListener(11));
		params = view.lastLayoutParams = new AbsoluteLayout.LayoutParams(
				ScreenMetrics.screenWidth,
				(ScreenMetrics.screenWidth * 14) / 320, 0,
				LayoutUtil.scaleX(ScreenMetrics.screenWidth, 15, 320,
						(ScreenMetrics.screenWidth * 245) / 320));
		detailLayer.addView(bottomView, params);
		final ImageView closeButton = new ImageView(context);
		StateListDrawable closeDrawable = new StateListDrawable();
		ViewFactory.addStateDrawableToGroup(view, 2131165659, closeDrawable, View.PRESSED_ENABLED_STATE_SET);
		ViewFactory.addStateDrawableToGroup(view, 2131165658, closeDrawable, View.ENABLED_STATE_SET);
		closeButton.setBackgroundDrawable(closeDrawable);
		closeButton.setId(102);
		closeButton.setOnClickListener(view.slotClickListener);
		params = view.lastLayoutParams = new AbsoluteLayout.LayoutParams(
				(ScreenMetrics.screenWidth * 41) / 320,
				(ScreenMetrics.screenWidth * 31) / 320,
				LayoutUtil.scaleX(ScreenMetrics.screenWidth, 45, 320, ScreenMetrics.screenWidth),
				(ScreenMetrics.screenWidth * 4) / 320);
		detailLayer.addView(closeButton, params);
		int bodyHeight = LayoutUtil.scaleX(ScreenMetrics.screenWidth, 60, 320,
				(ScreenMetrics.screenWidth * 245) / 320);
		if (player.locked) {
			view.addSkillDetail(bodyHeight, description);
			return;
		}
		view.addSkillDetail(bodyHeight, description);
	}

	/**
	 * These accessors return View's shared state-set arrays through AbsoluteLayout; the Alt and
	 * Second variants return the same arrays as this pair.
	 */
	public static int[] getPressedStateSet() {
		return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
	}

	public static int[] getEnabledStateSet() {
		return AbsoluteLayout.ENABLED_STATE_SET;
	}

	public static int[] getPressedStateSetAlt() {
		return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
	}

	public static int[] getEnabledStateSetAlt() {
		return AbsoluteLayout.ENABLED_STATE_SET;
	}

	public static int[] getPressedStateSetSecond() {
		return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
	}

	public static int[] getEnabledStateSetSecond() {
		return AbsoluteLayout.ENABLED_STATE_SET;
	}

	/**
	 * Returns null when no player is set; every caller here dereferences the result, so player
	 * must be assigned before any layout or command method runs.
	 */
	public static Inventory getSkillBook() {
		CityState character = player;
		if (character == null) {
			return null;
		}
		if (character.isProxy()) {
			return GameState.currentActor.inventory;
		}
		return player.inventory;
	}

	/**
	 * Returns -1 without a player; commands built while player is null would carry that id.
	 */
	public static int getPlayerId() {
		CityState character = player;
		if (character == null) {
			return -1;
		}
		if (character.isProxy()) {
			return GameState.currentActor.typeCode;
		}
		return player.typeCode;
	}

	/**
	 * serverKeys, serverIds and serverNames are parallel vectors, and the first index whose key
	 * and id both match wins. E.g. keys ["0","1"], ids [7,7], names ["A","B"], actor typeCode 7
	 * and key "1" give "B". It returns "" when nothing matches or there is no current actor.
	 */
	public static String lookupSavedName(String key) {
		CityState current = GameState.currentActor;
		if (current != null) {
			for (int i = 0; i < GameState.serverKeys.size(); i++) {
				if (((String) GameState.serverKeys.elementAt(i)).equals(key)
						&& current.typeCode == ((Integer) GameState.serverIds.elementAt(i)).intValue()) {
					return (String) GameState.serverNames.get(i);
				}
			}
			return "";
		}
		return "";
	}

	/**
	 * height is the body height computed by the caller, from which the scroll view's height is
	 * derived; a null text becomes an empty body rather than failing in the HTML parser.
	 */
	public final void addSkillDetail(int height, String text) {
		Item skill = this.selectedSkill;
		final short levelBoost = skill.levelBoost;
		// The icon is chosen from the item's tier and levelBoost, the same pair used for the slot
		// icons.
		int iconId = GameStateHelper.getIconId(skill.tier, levelBoost);
		final Context context = this.context;
		ImageView iconView = new ImageView(context);
		iconView.setBackgroundResource(iconId);
		this.lastLayoutParams = new AbsoluteLayout.LayoutParams(
				(ScreenMetrics.screenWidth * 32) / 320,
				(ScreenMetrics.screenWidth * 32) / 320,
				(ScreenMetrics.screenWidth * 10) / 320,
				(ScreenMetrics.screenWidth * 10) / 320);
		detailLayer.addView(iconView, lastLayoutParams);
		MarqueeTextView nameView = new MarqueeTextView(context, 0);
		// The name is HTML-parsed, so markup in the item name renders as styled text.
		nameView.setText(Html.fromHtml(GameStateHelper.getItemName(this.selectedSkill)));
		nameView.setTextSize(0, GameStateHelper.titleSize);
		nameView.setTextColor(Color.rgb(45, 28, 29));
		nameView.getPaint().setFakeBoldText(true);
		nameView.setSingleLine();
		nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		nameView.setMarqueeRepeatLimit(-1);
		nameView.setFocusable(true);
		nameView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
		this.lastLayoutParams = new AbsoluteLayout.LayoutParams(
				LayoutUtil.scaleX(ScreenMetrics.screenWidth, 105, 320, ScreenMetrics.screenWidth), -2,
				(ScreenMetrics.screenWidth * 50) / 320,
				(ScreenMetrics.screenWidth * 15) / 320);
		detailLayer.addView(nameView, lastLayoutParams);
		ScrollView scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		this.lastLayoutParams = new AbsoluteLayout.LayoutParams(
				(ScreenMetrics.screenWidth * 206) / 320,
				LayoutUtil.scaleX(ScreenMetrics.screenWidth, 42, 320, height),
				(ScreenMetrics.screenWidth * 10) / 320,
				(ScreenMetrics.screenWidth * 50) / 320);
		detailLayer.addView(scrollView, lastLayoutParams);
		String body = text == null ? "" : text;
		TextView textView = new TextView(context);
		textView.setTextSize(0, GameStateHelper.bodySize);
		textView.setTextColor(-16777216);
		textView.setText(Html.fromHtml(GameStateHelper.convertColorTags(body)));
		scrollView.addView(textView);
	}

	/**
	 * Rebuilds everything that depends on the preset. Old slot and detail layers are replaced,
	 * matching items are gathered from equipped slots, slots 20-49 and the bag, and icons are
	 * placed by weight. The footer is rebound from the first match, confirm is enabled or
	 * disabled, and a sprite chain is built for drawContent.
	 */
	public final void rebuildLayout(int filter) {
		removeView(this.slotLayer);
		AbsoluteLayout footer = this.footerLayer;
		removeView(footer);
		// detailLayer is static, so this removes the layer created by the previous rebuild of any
		// instance that is a child here.
		removeView(detailLayer);
		ArrayList skills = this.currentSkills;
		skills.clear();
		ArrayList placed = placedSkills;
		placed.clear();
		// skillMap and hoverInfo are reset so nothing from the previous preset survives the
		// rebuild.
		this.skillMap.clear();
		this.hoverInfo = null;
		int statusBarHeight = MainActivity.topOffset;
		this.slotLayer = new AbsoluteLayout(this.context);
		int index = 0;
		// slotLayer sits at the y where the background bitmap area begins and spans its height, so
		// icon positions are relative to that area.
		lastLayoutParams = new AbsoluteLayout.LayoutParams(-12,
				LayoutUtil.scaleY(ScreenMetrics.screenWidth, 348, 320, statusBarHeight), 0,
				LayoutUtil.scaleY(ScreenMetrics.screenWidth, 101, 320, statusBarHeight));
		addView(this.slotLayer, lastLayoutParams);
		lastLayoutParams = new AbsoluteLayout.LayoutParams(
				(ScreenMetrics.screenWidth * 150) / 320,
				(ScreenMetrics.screenWidth * 50) / 320, 0,
				LayoutUtil.scaleY(ScreenMetrics.screenWidth, 305, 320, statusBarHeight));
		addView(footer, lastLayoutParams);
		// A fresh detail layer is placed at 340/320 of the width down; the detail panels add into
		// it later.
		detailLayer = new AbsoluteLayout(this.context);
		lastLayoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth,
				(ScreenMetrics.screenWidth * 245) / 320, 0,
				(ScreenMetrics.screenWidth * 340) / 320);
		addView(detailLayer, lastLayoutParams);
		Inventory book = getSkillBook();
		// Slots 17 to 19 are not scanned here; onResult and refreshSlots use them only for the
		// three footer button images.
		for (short slot = 0; slot < 17; slot++) {
			Item skill = book.getSlotAt(slot);
			if (skill != null) {
				if (filter == 1) {
					if ((skill.bitFlags & 1) == 1) {
						skills.add(skill);
						// weight is the icon position index; it must be 0 to 49 because it indexes
						// slotViews and slotPositions.
						addSlotView(skill.weight, skill);
					}
				} else if (filter == 2) {
					if ((skill.bitFlags & 2) == 2) {
						skills.add(skill);
						addSlotView(skill.weight, skill);
					}
				} else if (filter == 3) {
					if ((skill.bitFlags & 4) == 4) {
						skills.add(skill);
						addSlotView(skill.weight, skill);
					}
				} else if (filter == 4 && (skill.bitFlags & 8) == 8) {
					skills.add(skill);
					addSlotView(skill.weight, skill);
				}
			}
		}
		// Scans slots 20 to 49 with the same bit test; those icons are also placed by weight, so a
		// weight under 17 puts such an item on an equipped position.
		for (short slot = 20; slot < 50; slot++) {
			Item skill = book.getSlotAt(slot);
			if (skill != null) {
				if (filter == 1) {
					if ((skill.bitFlags & 1) == 1) {
						skills.add(skill);
						addSlotView(skill.weight, skill);
					}
				} else if (filter == 2) {
					if ((skill.bitFlags & 2) == 2) {
						skills.add(skill);
						addSlotView(skill.weight, skill);
					}
				} else if (filter == 3) {
					if ((skill.bitFlags & 4) == 4) {
						skills.add(skill);
						addSlotView(skill.weight, skill);
					}
				} else if (filter == 4 && (skill.bitFlags & 8) == 8) {
					skills.add(skill);
					addSlotView(skill.weight, skill);
				}
			}
		}
		// rowCount picks how many 30-slot bag pages are scanned, e.g. 3 scans slots 50 to 139; any
		// value outside 1 to 5 skips the bag.
		int rows = book.rowCount;
		if (rows == 1) {
			collectSkillsByType((byte) 0, (byte) filter);
		} else if (rows == 2) {
			byte filterByte = (byte) filter;
			collectSkillsByType((byte) 0, filterByte);
			collectSkillsByType((byte) 1, filterByte);
		} else if (rows == 3) {
			byte filterByte = (byte) filter;
			collectSkillsByType((byte) 0, filterByte);
			collectSkillsByType((byte) 1, filterByte);
			collectSkillsByType((byte) 2, filterByte);
		} else if (rows == 4) {
			byte filterByte = (byte) filter;
			collectSkillsByType((byte) 0, filterByte);
			collectSkillsByType((byte) 1, filterByte);
			collectSkillsByType((byte) 2, filterByte);
			collectSkillsByType((byte) 3, filterByte);
		} else if (rows == 5) {
			byte filterByte = (byte) filter;
			collectSkillsByType((byte) 0, filterByte);
			collectSkillsByType((byte) 1, filterByte);
			collectSkillsByType((byte) 2, filterByte);
			collectSkillsByType((byte) 3, filterByte);
			collectSkillsByType((byte) 4, filterByte);
		}
		// Bag matches are appended after the inventory matches, so a bag item sharing a weight
		// with an earlier one replaces its entry in slotViews.
		for (int i = 0; i < bagSkills.size(); i++) {
			skills.add((Item) bagSkills.get(i));
			addSlotView(((Item) bagSkills.get(i)).weight, (Item) bagSkills.get(i));
		}
		// The first match, if any, decides which missions fill the footer buttons; with no match
		// the buttons keep their placeholder.
		if (skills.size() > 0) {
			bindSlotButtons(filter, (Item) skills.get(0));
		} else {
			bindSlotButtons(filter, null);
		}
		int[] enabledState = View.ENABLED_STATE_SET;
		int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
		// At least one match enables confirm and copies all matches into placedSkills; none
		// disables confirm and leaves placedSkills empty.
		if (skills.size() > 0) {
			confirmEnabled = true;
			this.confirmDrawable = null;
			this.confirmDrawable = new StateListDrawable();
			ViewFactory.addStateDrawableToGroup(this, 2131165688, this.confirmDrawable, pressedState);
			ViewFactory.addStateDrawableToGroup(this, 2131165687, this.confirmDrawable, enabledState);
			this.confirmButton.setBackgroundDrawable(this.confirmDrawable);
			this.confirmButton.setClickable(true);
			this.dirty = true;
			for (int i = 0; i < skills.size(); i++) {
				placed.add((Item) skills.get(i));
			}
		} else {
			this.dirty = false;
			confirmEnabled = false;
			this.confirmDrawable = null;
			this.confirmDrawable = new StateListDrawable();
			ViewFactory.addStateDrawableToGroup(this, 2131165689, this.confirmDrawable, pressedState);
			ViewFactory.addStateDrawableToGroup(this, 2131165689, this.confirmDrawable, enabledState);
			this.confirmButton.setBackgroundDrawable(this.confirmDrawable);
			this.confirmButton.setClickable(false);
		}
		// layoutMode 1 disables confirm unless filterMode is 1, and mode 2 disables it unless
		// filterMode is 1 or 2, matching the tab label limits in the constructor.
		int layoutMode = GameState.currentActor.layoutMode;
		if (layoutMode == 1) {
			for (int i = 0; i < 3; i++) {
				if (this.filterMode != 1) {
					this.confirmDrawable = null;
					this.confirmDrawable = new StateListDrawable();
					ViewFactory.addStateDrawableToGroup(this, 2131165689, this.confirmDrawable, pressedState);
					ViewFactory.addStateDrawableToGroup(this, 2131165689, this.confirmDrawable, enabledState);
					this.confirmButton.setBackgroundDrawable(this.confirmDrawable);
					this.confirmButton.setClickable(false);
				}
			}
		} else if (layoutMode == 2) {
			for (int i = 0; i < 2; i++) {
				short mode = this.filterMode;
				if (mode != 1 && mode != 2) {
					this.confirmDrawable = null;
					this.confirmDrawable = new StateListDrawable();
					ViewFactory.addStateDrawableToGroup(this, 2131165689, this.confirmDrawable, pressedState);
					ViewFactory.addStateDrawableToGroup(this, 2131165689, this.confirmDrawable, enabledState);
					this.confirmButton.setBackgroundDrawable(this.confirmDrawable);
					this.confirmButton.setClickable(false);
				}
			}
		}
		// Cleared here so the next collectSkillsByType scan starts from an empty list.
		bagSkills.clear();
		byte filterByte = (byte) filter;
		System.gc();
		Sprite sprite = null;
		// Each buildSprite call gets the sprite returned by the previous one, and the last result
		// becomes hoverInfo; with no matches a single call with a null item supplies it.
		for (; index < skills.size(); index++) {
			sprite = GameState.buildSprite(GameState.currentActor, sprite, (Item) skills.get(index), filterByte);
		}
		this.hoverInfo = skills.size() == 0
				? GameState.buildSprite(GameState.currentActor, sprite, null, filterByte)
				: sprite;
		// The working list is emptied; placedSkills keeps the items.
		skills.clear();
		// Set last, so drawContent never draws a half-built sprite.
		this.layoutReady = true;
	}

	/**
	 * Returns false only when slots 20 to 49 are all occupied. Otherwise it moves the item out of
	 * fromSlot, queues the move commands and, unless a hero has no child, rebuilds the player's
	 * model and view. E.g. with 20 and 21 used and 22 empty, freeSlot is 22.
	 */
	public final boolean equipSkill(final Item skill, final short fromSlot) {
		int freeSlot = 20;
		while (true) {
			// 0 doubles as the "none free" marker, which works because the search starts at 20.
			if (freeSlot >= 50) {
				freeSlot = 0;
				break;
			}
			if (this.skillBook.getSlotAt((short) freeSlot) == null) {
				break;
			}
			freeSlot++;
		}

		if (freeSlot == 0) {
			return false;
		}
		// The reserved flags move from the source slot to the target; fromSlot must index inside
		// ActionScreen.slotReserved.
		boolean[] reserved = ActionScreen.slotReserved;
		reserved[freeSlot] = true;
		reserved[fromSlot] = false;
		Inventory book = getSkillBook();
		// moveToFreeSlot returns the slot it used; when that differs from freeSlot, a second move
		// and a second command put the item at freeSlot.
		short movedSlot = (short) book.moveToFreeSlot(fromSlot);
		Command command = Command.newCmd14((byte) 3, (byte) 0, (byte) fromSlot,
				getPlayerId(), skill.itemCode);
		// The pending index is reset before the first command is queued and submitted.
		GameState.pendingIndex = -1;
		Command.queue.addElement(command);
		GameState.submitCommands((byte) 4, true);
		if (movedSlot != freeSlot) {
			book.moveSlot(movedSlot, (short) freeSlot);
			Command moveCommand = Command.newCmd14((byte) 4, (byte) movedSlot,
					(byte) freeSlot, getPlayerId(), skill.itemCode);
			Command.queue.addElement(moveCommand);
			GameState.submitCommands((byte) 4, true);
		}

		// For a hero item whose owner has no child, a message is shown and the method returns true
		// early, without clearing pending state or rebuilding the model.
		if (skill.isHero()) {
			CityState owner = player;
			if (owner.child == null) {
				GameView.showMessage(
						GameStateHelper.getResString(2131624846),
						GameStateHelper.getResString(2131626919));
				return true;
			}

			// With a child present, the owner's aux registration is dropped and the child cleared
			// before the model is rebuilt.
			Command.unregisterAux(owner.typeCode);
			player.child = null;
		}

		GameState.clearPending();
		System.gc();
		CityState character = player;
		// The default model is rebuilt and the current mode reapplied, so the player's appearance
		// reflects the changed equipment before the view is rebuilt.
		character.primaryModel = character.buildDefaultModel(false);
		CityState current = player;
		current.setMode(current.mode);
		ActionScreen.currentModel = CityState.modelOf(player);
		GameState.rebuildView();
		return true;
	}

	/**
	 * Does nothing unless petMap holds the slot; both the check and the get box slot to the same
	 * Integer key, and the command carries the mission's slotKey.
	 */
	public final void sendPetCommand(int slot) {
		Integer key = slot;
		HashMap pets = this.petMap;
		if (pets.containsKey(key)) {
			Command command = Command.newCmd14((byte) 17, (byte) 0, (byte) slot,
					GameState.currentActor.typeCode, ((Mission) pets.get(slot)).slotKey);
			Command.queue.addElement(command);
			GameState.submitCommands((byte) 4, true);
			GameState.postMessage(GameState.buildMessage(null, -1879045698, true));
		}
	}

	/**
	 * Scans slots 20 to 249 of the current actor's inventory for the first item with the same code
	 * but a different weight; returns null if none. The inventory must have at least 250 slots.
	 */
	public final Item findConflictingSkill(int itemCode, short weight) {
		this.skillBook = GameState.currentActor.inventory;
		for (int i = 20; i < 250; i++) {
			Item skill = this.skillBook.slots[i];
			if (skill != null && skill.itemCode == itemCode && skill.weight != weight) {
				return skill;
			}
		}
		return null;
	}

	/**
	 * selectedTab must be 0 to 3, or the final index goes out of range.
	 */
	public final void updateTabSelection() {
		for (int i = 0; i < 4; i++) {
			this.tabButtons[i].setSelected(false);
		}
		this.tabButtons[this.selectedTab].setSelected(true);
	}

	@Override
	public final void onResult(final RegionLayout dialog, int result) {
		short messageId = dialog.kind;
		if (messageId != 776) {
			if (messageId != 1005) {
				return;
			}
			if (result == 1) {
				CityState actorA = GameState.currentActor;
				if (String.valueOf(this.nameInput.getText()).length() > 0
						&& !String.valueOf(this.nameInput.getText()).equals("")) {
					String nameText = String.valueOf(this.nameInput.getText()).trim();
					String slotKey = pendingSlotKey;
					int typeCode = actorA.typeCode;

					// The new triple is always appended to the end of the three parallel vectors,
					// and the loop below then removes one older entry for the same key and id.
					GameState.serverNames.add(nameText);
					GameState.serverKeys.add(slotKey);
					GameState.serverIds.add(Integer.valueOf(typeCode));

					// drop one duplicate entry for the same key and character
					outer:
					for (int i = 0; i < GameState.serverNames.size(); i++) {
						for (int j = 0; j < GameState.serverNames.size(); j++) {
							if ((!GameState.serverIds.elementAt(i).equals(GameState.serverIds.elementAt(j))
									|| !((String) GameState.serverKeys.elementAt(i)).equals(GameState.serverKeys.elementAt(j))
									|| i == j) && nameText.length() > 0) {
								continue;
							}

							// The overwrite at i needs a non-empty name and key and a positive
							// typeCode; without them, only entry j is removed.
							if (nameText.length() > 0 && slotKey.length() > 0 && typeCode > 0) {
								GameState.serverNames.setElementAt(nameText, i);
							}

							GameState.serverNames.removeElementAt(j);
							GameState.serverKeys.removeElementAt(j);
							GameState.serverIds.removeElementAt(j);
							break outer;
						}
					}

					// All three vectors are saved before the label changes; the label index comes
					// from pendingSlotKey, so it must parse to 0 to 3.
					GameStateHelper.saveAll();
					int tab = Integer.parseInt(pendingSlotKey);
					this.tabLabels[tab].setText(String.valueOf(this.nameInput.getText()).trim());
				}
			}
			MainActivity.rootLayout.removeView(dialog);
			return;
		}

		// For each non-null item in slots 20 to 49, the current preset's bit is cleared; the pair
		// in slots 11 and 12 is made consistent once, on the first such item. Bag items lose the
		// bit next, then the equipped slots 0 to 16 gain it, and a command reports the change.
		if (result == 1) {
			Inventory book = this.getSkillBook();
			int pairChecked = 0;
			for (short slot = 20; slot < 50; slot++) {
				Item skill = book.getSlotAt(slot);
				Item[] slots = book.slots;
				if (skill != null) {
					Item left = slots[11];
					if (left != null) {
						Item right = slots[12];
						// pairChecked makes the slot 11/12 adjustment run at most once per accept,
						// however many items slots 20 to 49 hold.
						if (right != null && pairChecked == 0) {
							// keep positions and flags of the pair in slots 11 and 12 consistent
							int leftCode = left.itemCode;
							// If both slots hold the same code at the same position, the item in
							// slot 12 loses all preset bits.
							if (leftCode == right.itemCode && left.weight == right.weight) {
								right.bitFlags = 0;
							}
							// findConflictingSkill is called again inside, relying on it returning
							// the same non-null item for the same arguments.
							if (this.findConflictingSkill(leftCode, left.weight) != null) {
								Item firstCheck = slots[11];
								int firstCode = firstCheck.itemCode;
								if (firstCode == this.findConflictingSkill(firstCode, firstCheck.weight).itemCode) {
									Item swapSource = slots[11];
									short sourcePosition = swapSource.weight;
									if (sourcePosition == slots[12].weight) {
										byte sourceFlags = swapSource.bitFlags;
										Item duplicate = this.findConflictingSkill(swapSource.itemCode, sourcePosition);
										Item target = slots[11];
										// Swaps weight and flags with the duplicate elsewhere.
										// E.g. slot 11 at weight 11 with flags 1, slot 12 also at
										// weight 11, duplicate at weight 30 with flags 2: slot 11
										// ends at weight 30 with flags 2, the duplicate at weight
										// 11 with flags 1.
										target.weight = duplicate.weight;
										target.bitFlags = duplicate.bitFlags;
										duplicate.weight = sourcePosition;
										duplicate.bitFlags = sourceFlags;
									}
								}
							}

							// Same swap for the item in slot 12, run after slot 11 may already
							// have changed its weight.
							Item secondCheck = slots[12];
							if (this.findConflictingSkill(secondCheck.itemCode, secondCheck.weight) != null) {
								Item secondSkill = slots[12];
								int secondCode = secondSkill.itemCode;
								if (secondCode == this.findConflictingSkill(secondCode, secondSkill.weight).itemCode) {
									short leftPosition = slots[11].weight;
									Item swapSource = slots[12];
									short sourcePosition = swapSource.weight;
									if (leftPosition == sourcePosition) {
										byte sourceFlags = swapSource.bitFlags;
										Item duplicate = this.findConflictingSkill(swapSource.itemCode, sourcePosition);
										Item target = slots[12];
										target.weight = duplicate.weight;
										target.bitFlags = duplicate.bitFlags;
										duplicate.weight = sourcePosition;
										duplicate.bitFlags = sourceFlags;
									}
								}
							}

							Item second = slots[12];
							int secondItemCode = second.itemCode;
							Item first = slots[11];
							// For a same-code pair, equal weights are split into 11 and 12. If
							// slot 11's item still has weight 12, the two array entries swap and
							// their minLevel becomes 11 and 12. E.g. weights 12 and 11 end with
							// slots[11] holding the weight 11 item.
							if (secondItemCode == first.itemCode) {
								if (first.weight == 11 && second.weight == 11) {
									second.weight = 12;
								}
								if (first.weight == 12 && second.weight == 12) {
									first.weight = 11;
								}
								short firstPosition = first.weight;
								if (firstPosition != second.weight && firstPosition == 12) {
									slots[11] = second;
									second.minLevel = 11;
									slots[12] = first;
									first.minLevel = 12;
								}
							}

							Item lower = slots[12];
							int lowerCode = lower.itemCode;
							Item upper = slots[11];
							// Different items at the same weight, with no duplicates elsewhere,
							// get weights 11 and 12, adjusting whichever side is not already at
							// its own number.
							if (lowerCode != upper.itemCode) {
								short upperPosition = upper.weight;
								short lowerPosition = lower.weight;
								if (upperPosition == lowerPosition && this.findConflictingSkill(lowerCode, lowerPosition) == null) {
									Item lowerAgain = slots[12];
									if (this.findConflictingSkill(lowerAgain.itemCode, lowerAgain.weight) == null) {
										Item head = slots[11];
										short headPosition = head.weight;
										if (headPosition == 11) {
											slots[12].weight = 12;
										} else if (headPosition == 12) {
											head.weight = 11;
										}
									}
								}
							}
							pairChecked = 1;
						}
					}

					// Clears the current preset's bit, e.g. filterMode 3 uses bit 4, and flags 6
					// become 2.
					short filter = this.filterMode;
					if (filter == 1) {
						byte flags = skill.bitFlags;
						if ((flags & 1) == 1) {
							skill.bitFlags = (byte) (flags & ~1);
						}
					} else if (filter == 2) {
						byte flags = skill.bitFlags;
						if ((flags & 2) == 2) {
							skill.bitFlags = (byte) (flags & ~2);
						}
					} else if (filter == 3) {
						byte flags = skill.bitFlags;
						if ((flags & 4) == 4) {
							skill.bitFlags = (byte) (flags & ~4);
						}
					} else if (filter == 4) {
						byte flags = skill.bitFlags;
						if ((flags & 8) == 8) {
							skill.bitFlags = (byte) (flags & ~8);
						}
					}
				}
			}

			// Bag pages are gathered exactly as in rebuildLayout, so their items also lose the
			// bit.
			int rows = book.rowCount;
			if (rows == 1) {
				collectSkillsByType((byte) 0, (byte) this.filterMode);
			} else if (rows == 2) {
				collectSkillsByType((byte) 0, (byte) this.filterMode);
				collectSkillsByType((byte) 1, (byte) this.filterMode);
			} else if (rows == 3) {
				collectSkillsByType((byte) 0, (byte) this.filterMode);
				collectSkillsByType((byte) 1, (byte) this.filterMode);
				collectSkillsByType((byte) 2, (byte) this.filterMode);
			} else if (rows == 4) {
				collectSkillsByType((byte) 0, (byte) this.filterMode);
				collectSkillsByType((byte) 1, (byte) this.filterMode);
				collectSkillsByType((byte) 2, (byte) this.filterMode);
				collectSkillsByType((byte) 3, (byte) this.filterMode);
			} else if (rows == 5) {
				collectSkillsByType((byte) 0, (byte) this.filterMode);
				collectSkillsByType((byte) 1, (byte) this.filterMode);
				collectSkillsByType((byte) 2, (byte) this.filterMode);
				collectSkillsByType((byte) 3, (byte) this.filterMode);
				collectSkillsByType((byte) 4, (byte) this.filterMode);
			}

			for (int i = 0; i < bagSkills.size(); i++) {
				short filter = this.filterMode;
				if (filter == 1) {
					if ((((Item) bagSkills.get(i)).bitFlags & 1) == 1) {
						((Item) bagSkills.get(i)).bitFlags &= ~1;
					}
				} else if (filter == 2) {
					if ((((Item) bagSkills.get(i)).bitFlags & 2) == 2) {
						((Item) bagSkills.get(i)).bitFlags &= ~2;
					}
				} else if (filter == 3) {
					if ((((Item) bagSkills.get(i)).bitFlags & 4) == 4) {
						((Item) bagSkills.get(i)).bitFlags &= ~4;
					}
				} else if (filter == 4 && (((Item) bagSkills.get(i)).bitFlags & 8) == 8) {
					((Item) bagSkills.get(i)).bitFlags &= ~8;
				}
			}
			// Emptied so that the next scan starts fresh.
			bagSkills.clear();

			// Recreates the slot layer and footer and places an icon for every equipped slot, this
			// time without click listeners.
			this.removeView(this.slotLayer);
			AbsoluteLayout footer = this.footerLayer;
			this.removeView(footer);
			int statusBarHeight = MainActivity.topOffset;
			this.slotLayer = new AbsoluteLayout(this.context);
			this.lastLayoutParams = new AbsoluteLayout.LayoutParams(
					-12,
					LayoutUtil.scaleY(ScreenMetrics.screenWidth, 348, 320, statusBarHeight),
					0, LayoutUtil.scaleY(ScreenMetrics.screenWidth, 101, 320, statusBarHeight));
			this.addView(this.slotLayer, this.lastLayoutParams);
			this.lastLayoutParams = new AbsoluteLayout.LayoutParams(
					(ScreenMetrics.screenWidth * 150) / 320,
					(ScreenMetrics.screenWidth * 50) / 320, 0,
					LayoutUtil.scaleY(ScreenMetrics.screenWidth, 305, 320, statusBarHeight));
			this.addView(footer, this.lastLayoutParams);

			Inventory shownBook = this.getSkillBook();
			for (short slot = 0; slot < 17; slot++) {
				Item shown = shownBook.getSlotAt(slot);
				if (shown != null) {
					this.slotViews[slot] = new NumberBadgeView(
							this.context, shown.tierLevel, shown.maxDurability == 1, true,
							shown.slotIndex);
					this.slotViews[slot].setImageResource(GameStateHelper.getIconId(
							shown.tier, shown.levelBoost));
					this.slotViews[slot].setId(slot);
					this.lastLayoutParams = new AbsoluteLayout.LayoutParams(
							(ScreenMetrics.screenWidth * 32) / 320,
							(ScreenMetrics.screenWidth * 32) / 320,
							slotPositions[slot][0],
							slotPositions[slot][1]);
					this.slotViews[slot].setLayoutParams(new AbsoluteLayout.LayoutParams(
							(ScreenMetrics.screenWidth * 32) / 320,
							(ScreenMetrics.screenWidth * 32) / 320,
							slotPositions[slot][0],
							slotPositions[slot][1]));
					this.slotLayer.addView(this.slotViews[slot], this.lastLayoutParams);
				}
			}

			// Footer buttons whose inventory slot 17 to 19 is filled show the item's tier icon;
			// empty slots keep their current image here.
			for (short slot = 17; slot < 20; slot++) {
				Item shown = shownBook.getSlotAt(slot);
				if (shown != null) {
					this.petButtons[slot - 17].setImageResource(2131166714 + shown.tier);
				}
			}

			short mode = this.filterMode;
			// Maps the preset to its bit, e.g. mode 2 gives 2; any value outside 1 to 4 gives 0
			// and sets nothing.
			int bitFlag = mode == 1 ? 1 : mode == 2 ? 2 : mode == 3 ? 4 : mode == 4 ? 8 : 0;
			for (short slot = 0; slot < 17; slot++) {
				Item equipped = this.skillBook.getSlotAt(slot);
				if (equipped != null) {
					// Items outside minLevel 11 to 12 take their slot number as weight. Items at
					// 11 or 12 keep a positive weight, so the pair arrangement above survives.
					// E.g. slot 5 with minLevel 3 gets weight 5, and a weight 0 item in slot 12
					// gets 12.
					short level = equipped.minLevel;
					if (level > 12 || level < 11) {
						equipped.weight = slot;
					}
					if (level >= 11 && level <= 12 && equipped.weight <= 0) {
						equipped.weight = slot;
					}
					// The equipped items now carry the preset bit that was just cleared from slots
					// 20 to 49 and the bag.
					equipped.bitFlags |= bitFlag;
				}
			}

			// The layers are rebuilt once more, and the icons placed this time get click listeners
			// and are listed in placedSkills.
			this.removeView(this.slotLayer);
			this.removeView(footer);
			ArrayList placed = placedSkills;
			placed.clear();
			statusBarHeight = MainActivity.topOffset;
			this.slotLayer = new AbsoluteLayout(this.context);
			lastLayoutParams = new AbsoluteLayout.LayoutParams(
					-12,
					LayoutUtil.scaleY(ScreenMetrics.screenWidth, 348, 320, statusBarHeight),
					0,
					LayoutUtil.scaleY(ScreenMetrics.screenWidth, 101, 320, statusBarHeight));
			this.addView(this.slotLayer, lastLayoutParams);
			lastLayoutParams = new AbsoluteLayout.LayoutParams(
					(ScreenMetrics.screenWidth * 150) / 320,
					(ScreenMetrics.screenWidth * 50) / 320, 0,
					LayoutUtil.scaleY(ScreenMetrics.screenWidth, 305, 320, statusBarHeight));
			this.addView(footer, lastLayoutParams);
			Inventory f2 = getSkillBook();
			for (short i = 0; i < 17; i++) {
				final Item _skill_var = f2.getSlotAt(i);
				if (_skill_var != null) {
					this.slotViews[i] = new NumberBadgeView(
							this.context, _skill_var.tierLevel, _skill_var.maxDurability == 1,
							true, _skill_var.slotIndex);
					this.slotViews[i].setImageResource(GameStateHelper
							.getIconId(_skill_var.tier, _skill_var.levelBoost));
					this.slotViews[i].setId(i);
					// Mode 1 marks these as icons built after a save; addSlotView uses mode 0.
					this.slotViews[i].setOnClickListener(new StateClickListener(this, _skill_var, 1));
					lastLayoutParams = new AbsoluteLayout.LayoutParams(
							(ScreenMetrics.screenWidth * 32) / 320,
							(ScreenMetrics.screenWidth * 32) / 320,
							slotPositions[i][0], slotPositions[i][1]);
					this.slotViews[i].setLayoutParams(new AbsoluteLayout.LayoutParams(
							(ScreenMetrics.screenWidth * 32) / 320,
							(ScreenMetrics.screenWidth * 32) / 320,
							slotPositions[i][0], slotPositions[i][1]));
					this.slotLayer.addView(this.slotViews[i], lastLayoutParams);
					placed.add(_skill_var);
				}
			}

			for (short i = 17; i < 20; i++) {
				final Item _skill_var = f2.getSlotAt(i);
				if (_skill_var != null) {
					// Empty footer slots get the placeholder drawable, so no stale icon remains.
					this.petButtons[i - 17].setImageResource(_skill_var.tier + 2131166714);
				} else {
					this.petButtons[i - 17].setImageResource(2131167472);
				}
			}

			// The command is queued, executed locally at once and then submitted; it carries
			// opcode 14, arg1 22 and the preset number.
			byte filterByte = (byte) this.filterMode;
			int playerId = getPlayerId();
			Command cmd = new Command();
			cmd.opcode = 14;
			cmd.arg1 = 22;
			cmd.arg2 = 0;
			cmd.arg3 = filterByte;
			cmd.targetId = playerId;
			Command.queue.addElement(cmd);
			cmd.execute();
			GameState.submitCommands((byte) 4, true);
			GameView.resetInputState();
		}

		// Reached for kind 776 with any result.
		MainActivity.rootLayout.removeView(dialog);
	}

	@Override
	public final void prepare() {
	}

	/**
	 * Clears the canvas, fills it with a solid color and stretches the background bitmap over the
	 * full width between the 148 and 348 marks. Then it draws the hover sprite onto the shared
	 * drawCanvas at 88/320 of the width, not onto the canvas passed in.
	 */
	@Override
	public final void drawContent(final Canvas canvas, final Paint paint) {
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		final int statusBarHeight = MainActivity.topOffset;
		canvas.drawColor(Color.rgb(52, 35, 80));
		Bitmap image = this.background;
		if (image != null) {
			// The right edge is screenWidth * 320 / 320, which is the full screen width.
			Rect bounds = new Rect(0,
					LayoutUtil.scaleY(ScreenMetrics.screenWidth, 148, 320, statusBarHeight),
					ScreenMetrics.screenWidth * 320 / 320,
					LayoutUtil.scaleY(ScreenMetrics.screenWidth, 348, 320, statusBarHeight));
			canvas.drawBitmap(image, null, bounds, paint);
		}

		Sprite sprite = this.hoverInfo;
		if (sprite != null && this.layoutReady) {
			sprite.update();
			int x = ScreenMetrics.screenWidth * 88 / 320;
			int y = LayoutUtil.scaleY(ScreenMetrics.screenWidth, 268, 320, statusBarHeight);
			Canvas target = drawCanvas;
			// restore() below needs a matching save on drawCanvas, so prepareCanvas and restore
			// must stay paired.
			HDImage.prepareCanvas(target, x, y);
			new Paint();
			this.hoverInfo.draw(target, x, y, true);
			target.restore();
		}
	}

	@Override
	public final void refresh() {
	}

	/**
	 * Creates a dialog of kind 1005 with this as listener, so that onResult receives the answer.
	 * The dialog is posted to the UI handler with message 27, and a single-line EditText is then
	 * added to it.
	 */
	public final void showRenameDialog() {
		String message = GameStateHelper.getResString(2131625772);
		DialogView dialog = DialogView.createItemDialog(GameView.activity, (short) 1005,
				GameStateHelper.getResString(2131626055), message, null, 0);
		dialog.listener = this;
		Handler handler = GameView.uiHandler;
		handler.sendMessage(handler.obtainMessage(27, dialog));
		new InputFilter.LengthFilter(20);
		(this.nameInput = new EditText(this.context)).setSingleLine();
		this.nameInput.setBackgroundResource(2131167527);
		View input = this.nameInput;
		input.setPadding((ScreenMetrics.screenWidth * 5) / 320, (ScreenMetrics.screenWidth * 6) / 320,
				(ScreenMetrics.screenWidth * 25) / 320, (ScreenMetrics.screenWidth * 8) / 320);
		// The field starts with one space rather than empty.
		this.nameInput.setText(" ");
		this.nameInput.setTextSize(0, GameStateHelper.bodySize);
		dialog.getX();
		dialog.getY();
		// The input sits at screenHeight / 3.8, truncated, e.g. 1280 / 3.8 = 336.8, which gives
		// 336 px.
		this.lastLayoutParams = new AbsoluteLayout.LayoutParams(
				(ScreenMetrics.screenWidth * 150) / 320,
				(ScreenMetrics.screenWidth * 33) / 320,
				(ScreenMetrics.screenWidth * 35) / 320,
				(int) (ScreenMetrics.screenHeight / 3.8));
		dialog.addView(this.nameInput, this.lastLayoutParams);
	}

	/**
	 * Every gesture callback returns false, so no gesture is consumed here.
	 */
	@Override
	public final boolean onDown(final MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onFling(final MotionEvent a, final MotionEvent b,
			final float velocityX, final float velocityY) {
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent var1) {
	}

	@Override
	public final boolean onScroll(MotionEvent var1, MotionEvent var2, float var3, float var4) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent var1) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent var1) {
		return false;
	}

	/**
	 * Returning false lets the slot icons' own click and long-click handling run after this
	 * listener.
	 */
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		return false;
	}

	/**
	 * Recreates the three footer buttons at x = (i * 52 + 10) / 320 of the width, e.g. 139 px for
	 * button 1 on a 720 px screen. It adds them to footerLayer with ids 1 to 3 and a placeholder
	 * background. With an item, it then assigns missions to them from the item's key list.
	 */
	public final void bindSlotButtons(int category, Item skill) {
		int slotIndex = 0;
		while (slotIndex < 3) {
			ImageView button = this.petButtons[slotIndex] = new ImageView(this.context);
			int nextIndex = slotIndex + 1;
			button.setId(nextIndex);
			this.petButtons[slotIndex].setOnClickListener(this.slotClickListener);
			this.petButtons[slotIndex].setBackgroundResource(2131167472);
			this.lastLayoutParams = new AbsoluteLayout.LayoutParams(
					(ScreenMetrics.screenWidth * 28) / 320,
					(ScreenMetrics.screenWidth * 28) / 320,
					(slotIndex * 52 + 10) * ScreenMetrics.screenWidth / 320,
					(ScreenMetrics.screenWidth * 13) / 320);
			this.footerLayer.addView(this.petButtons[slotIndex], this.lastLayoutParams);
			slotIndex = nextIndex;
		}
		if (skill != null) {
			// iconName is read as a comma list of at least 12 keys: entries 0 to 3 belong to
			// button 0, 4 to 7 to button 1 and 8 to 11 to button 2. The category picks the entry
			// within each group, e.g. category 2 checks button 1 against entry 5.
			String[] keySlots = skill.iconName.split(",");
			String[] page1 = Arrays.copyOfRange(keySlots, 0, 4);
			String[] page2 = Arrays.copyOfRange(keySlots, 4, 8);
			String[] page3 = Arrays.copyOfRange(keySlots, 8, 12);
			ArrayList missions = GameState.missionList;
			int size = missions.size();
			for (int i = 0; i < size; i++) {
				Mission petSlotKey = (Mission) missions.get(i);
				// The listener code is (category * 3 + button) mod 12, e.g. category 1 button 0
				// gives 3 and category 4 button 0 gives 0. A later mission matching the same key
				// replaces an earlier one's icon and listener.
				if (category == 1) {
					if (String.valueOf(petSlotKey.slotKey).equals(page1[0].trim())) {
						this.petButtons[0].setImageResource(2131166714 + petSlotKey.iconOffset);
						this.petButtons[0].setOnClickListener(new SelectClickListener(this, petSlotKey, 3));
					} else if (String.valueOf(petSlotKey.slotKey).equals(page2[0].trim())) {
						this.petButtons[1].setImageResource(2131166714 + petSlotKey.iconOffset);
						this.petButtons[1].setOnClickListener(new SelectClickListener(this, petSlotKey, 4));
					} else if (page3[0].trim().equals(String.valueOf(petSlotKey.slotKey))) {
						this.petButtons[2].setImageResource(2131166714 + petSlotKey.iconOffset);
						this.petButtons[2].setOnClickListener(new SelectClickListener(this, petSlotKey, 5));
					}
				} else if (category == 2) {
					if (String.valueOf(petSlotKey.slotKey).equals(page1[1].trim())) {
						this.petButtons[0].setImageResource(2131166714 + petSlotKey.iconOffset);
						this.petButtons[0].setOnClickListener(new SelectClickListener(this, petSlotKey, 6));
					} else if (String.valueOf(petSlotKey.slotKey).equals(page2[1].trim())) {
						this.petButtons[1].setImageResource(2131166714 + petSlotKey.iconOffset);
						this.petButtons[1].setOnClickListener(new SelectClickListener(this, petSlotKey, 7));
					} else if (page3[1].trim().equals(String.valueOf(petSlotKey.slotKey))) {
						this.petButtons[2].setImageResource(2131166714 + petSlotKey.iconOffset);
						this.petButtons[2].setOnClickListener(new SelectClickListener(this, petSlotKey, 8));
					}
				} else if (category == 3) {
					if (String.valueOf(petSlotKey.slotKey).equals(page1[2].trim())) {
						this.petButtons[0].setImageResource(2131166714 + petSlotKey.iconOffset);
						this.petButtons[0].setOnClickListener(new SelectClickListener(this, petSlotKey, 9));
					} else if (String.valueOf(petSlotKey.slotKey).equals(page2[2].trim())) {
						this.petButtons[1].setImageResource(2131166714 + petSlotKey.iconOffset);
						this.petButtons[1].setOnClickListener(new SelectClickListener(this, petSlotKey, 10));
					} else if (page3[2].trim().equals(String.valueOf(petSlotKey.slotKey))) {
						this.petButtons[2].setImageResource(2131166714 + petSlotKey.iconOffset);
						this.petButtons[2].setOnClickListener(new SelectClickListener(this, petSlotKey, 11));
					}
				} else if (category == 4) {
					if (String.valueOf(petSlotKey.slotKey).equals(page1[3].trim())) {
						this.petButtons[0].setImageResource(2131166714 + petSlotKey.iconOffset);
						this.petButtons[0].setOnClickListener(new SelectClickListener(this, petSlotKey, 0));
					} else if (String.valueOf(petSlotKey.slotKey).equals(page2[3].trim())) {
						this.petButtons[1].setImageResource(2131166714 + petSlotKey.iconOffset);
						this.petButtons[1].setOnClickListener(new SelectClickListener(this, petSlotKey, 1));
					} else if (page3[3].trim().equals(String.valueOf(petSlotKey.slotKey))) {
						this.petButtons[2].setImageResource(2131166714 + petSlotKey.iconOffset);
						this.petButtons[2].setOnClickListener(new SelectClickListener(this, petSlotKey, 2));
					}
				}
			}
		}
	}

	/**
	 * position must be 0 to 49; a later item with the same position replaces the earlier entry in
	 * slotViews, though both views stay in slotLayer.
	 */
	public final void addSlotView(int position, Item skill) {
		NumberBadgeView icon = new NumberBadgeView(this.context, skill.tierLevel, skill.maxDurability == 1, true,
				skill.slotIndex);
		this.slotViews[position] = icon;
		short levelBoost = skill.levelBoost;
		this.slotViews[position].setImageResource(GameStateHelper.getIconId(skill.tier, levelBoost));
		this.slotViews[position].setId(position);
		// This view's touch listener returns false, so the click handler with mode 0 and the
		// long-click flag still apply.
		this.slotViews[position].setOnTouchListener(this);
		this.slotViews[position].setLongClickable(true);
		this.slotViews[position].setOnClickListener(new StateClickListener(this, skill, 0));
		lastLayoutParams = new AbsoluteLayout.LayoutParams(
				(ScreenMetrics.screenWidth * 32) / 320,
				(ScreenMetrics.screenWidth * 32) / 320,
				slotPositions[position][0], slotPositions[position][1]);
		this.slotViews[position].setLayoutParams(new AbsoluteLayout.LayoutParams(
				(ScreenMetrics.screenWidth * 32) / 320,
				(ScreenMetrics.screenWidth * 32) / 320,
				slotPositions[position][0], slotPositions[position][1]));
		this.slotLayer.addView(this.slotViews[position], lastLayoutParams);
	}

	/**
	 * Rebuilds the slot layer from equipped slots 0 to 16, sets the current preset's bit on each
	 * and lists them in placedSkills. It always enables confirm and submits the same opcode 14
	 * command as onResult, without first clearing the bit elsewhere or adjusting weights.
	 */
	public final void refreshSlots() {
		removeView(slotLayer);
		AbsoluteLayout footer = footerLayer;
		removeView(footer);
		ArrayList placed = placedSkills;
		placed.clear();
		int statusBarHeight = MainActivity.topOffset;
		slotLayer = new AbsoluteLayout(this.context);
		lastLayoutParams = new AbsoluteLayout.LayoutParams(-12, LayoutUtil.scaleY(ScreenMetrics.screenWidth, 348, 320, statusBarHeight), 0,
				LayoutUtil.scaleY(ScreenMetrics.screenWidth, 101, 320, statusBarHeight));
		addView(slotLayer, lastLayoutParams);
		lastLayoutParams = new AbsoluteLayout.LayoutParams(
				(ScreenMetrics.screenWidth * 150) / 320,
				(ScreenMetrics.screenWidth * 50) / 320, 0,
				LayoutUtil.scaleY(ScreenMetrics.screenWidth, 305, 320, statusBarHeight));
		addView(footer, lastLayoutParams);
		final Inventory f2 = getSkillBook();
		// Maps 1 to 4 onto bits 1, 2, 4 and 8; any other filterMode leaves 0, so no bit is set.
		int bitFlag = 0;
		if (this.filterMode == 1) {
			bitFlag = 1;
		} else if (this.filterMode == 2) {
			bitFlag = 2;
		} else if (this.filterMode == 3) {
			bitFlag = 4;
		} else if (this.filterMode == 4) {
			bitFlag = 8;
		}

		for (short i = 0; i < 17; i++) {
			final Item _skill_var = f2.getSlotAt(i);
			if (_skill_var != null) {
				this.slotViews[i] = new NumberBadgeView(
						this.context, _skill_var.tierLevel, _skill_var.maxDurability == 1, true,
						_skill_var.slotIndex);
				this.slotViews[i].setImageResource(GameStateHelper
						.getIconId(_skill_var.tier, _skill_var.levelBoost));
				this.slotViews[i].setId(i);
				lastLayoutParams = new AbsoluteLayout.LayoutParams(
						(ScreenMetrics.screenWidth * 32) / 320,
						(ScreenMetrics.screenWidth * 32) / 320,
						slotPositions[i][0], slotPositions[i][1]);
				this.slotViews[i].setLayoutParams(new AbsoluteLayout.LayoutParams(
						(ScreenMetrics.screenWidth * 32) / 320,
						(ScreenMetrics.screenWidth * 32) / 320,
						slotPositions[i][0], slotPositions[i][1]));
				this.slotLayer.addView(this.slotViews[i], lastLayoutParams);
				_skill_var.bitFlags |= bitFlag;
				placed.add(_skill_var);
			}
		}

		// Only filled pet slots change their button image; empty ones keep whatever they showed.
		for (short i = 17; i < 20; i++) {
			final Item _skill_var = f2.getSlotAt(i);
			if (_skill_var != null) {
				this.petButtons[i - 17].setImageResource(2131166714 + _skill_var.tier);
			}
		}

		// Unlike rebuildLayout, confirm is enabled here even when nothing is equipped and whatever
		// the actor's layoutMode.
		this.confirmDrawable = null;
		this.confirmDrawable = new StateListDrawable();
		ViewFactory.addStateDrawableToGroup(this,
				2131165688, this.confirmDrawable,
				View.PRESSED_ENABLED_STATE_SET);
		ViewFactory.addStateDrawableToGroup(this,
				2131165687, this.confirmDrawable,
				View.ENABLED_STATE_SET);
		this.confirmButton.setBackgroundDrawable(this.confirmDrawable);
		this.confirmButton.setClickable(true);
		byte filterByte = (byte) this.filterMode;
		int playerId = getPlayerId();
		Command cmd = new Command();
		cmd.opcode = 14;
		cmd.arg1 = 22;
		cmd.arg2 = 0;
		cmd.arg3 = filterByte;
		cmd.targetId = playerId;
		byte sendMode = 4;
		// Queued, executed locally and then submitted with send mode 4, in the same order as the
		// save path in onResult.
		Command.queue.addElement(cmd);
		cmd.execute();
		GameState.submitCommands(sendMode, true);
		GameView.resetInputState();
	}

}
