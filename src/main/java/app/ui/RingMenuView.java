/*
 * Draws a four-slot rotating ring of entries from GameView.gameList with left and right arrows and
 * action buttons under it, plus a scrolling list of server groups in which one group can open into
 * a three-column grid of servers. The constructor loads the bitmaps, lays out fixed views in a
 * 320-unit design space scaled by screenWidth / 320 and shifted down by MainActivity.topOffset,
 * then has rebuildList fill the scroll view. On each draw, drawContent paints the ring and
 * registers touch regions by id. onPointer reads those ids on press and release, and prepare eases
 * spinOffset back to zero so that a turn animates. The ring shares GameView.currentIndex with the
 * rest of the program, and ready decides whether drawContent shows a loading screen or the ring.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.perception.soc.hk.MainActivity;

import java.util.Enumeration;
import java.util.Vector;

import caltetec.android.main.HDImage;

import app.layout.LayoutUtil;

public final class RingMenuView extends RegionLayout {
	public Paint textPaint;
	
	/**
	 * These pixel constants are fixed once, when the class is initialised, so screenWidth and
	 * topOffset must already hold their final values by then. With a 640-pixel width and no top
	 * offset, TOP_Y is 566, PANEL_WIDTH is 628 and GAP is 20.
	 */
	public static final int TOP_Y                 = (283 * app.game.ScreenConst.screenWidth) / 320 + MainActivity.topOffset;
	public static final int LEFT_PAD              = (3 * app.game.ScreenConst.screenWidth) / 320;
	public static final int PANEL_WIDTH           = (314 * app.game.ScreenConst.screenWidth) / 320;
	public static final int GAP                   = (10 * app.game.ScreenConst.screenWidth) / 320;
	/**
	 * Three cells and two gaps share the panel. At 640 pixels wide, (628 - 40) / 3 gives 196, so
	 * rebuildList puts cells at x 20, 216 and 412.
	 */
	public static final int CELL_WIDTH            = (PANEL_WIDTH - (2 * GAP)) / 3;
	
	/**
	 * Holds one view per server of the open group, in slot order. rebuildList replaces the array
	 * and passes it to ResUtil.selectImage.
	 */
	public ImageView[] cellViews;
	public String[] labels;
	public int labelCount;
	/**
	 * itemCount is the number of servers in the open group and rowCount is the number of rows of
	 * three they need, rounded up. The constructor sets both before rebuildList reads them.
	 */
	public int itemCount;
	public int rowCount;
	/**
	 * Resting turn of the ring in degrees. Slot i is drawn at (ANGLES[i] + baseAngle + spinOffset)
	 * mod 360, and the slot at 0 is the front. The right arrow adds 90 without wrapping, so values
	 * of 360 and above occur and are reduced only when drawn.
	 */
	public int baseAngle;
	/**
	 * Right after an arrow changes baseAngle, this holds the opposite amount, so the ring is first
	 * drawn where it was. prepare then shrinks it to 0, which animates the turn, and captions are
	 * hidden while it is not 0.
	 */
	public int spinOffset;
	public final int ROTATION_STEP = 90;
	public final int[] ANGLES = {0, 90, 180, 270};
	public final int OUTER_RADIUS = 110;
	public final int INNER_RADIUS = 38;
	public final int CENTER_X = 161;
	public final int CENTER_Y = 168;
	/**
	 * Height, in design units, of the open group's grid: 45 per row plus 5. rebuildList stacks the
	 * other group headers below it.
	 */
	public int listHeight;
	/**
	 * Server entries indexed by group. Only the open group's row is filled; every other row stays
	 * null.
	 */
	public app.game.TextEntry[][] levels;
	/**
	 * Index of the open group, or -1 when no group is open.
	 */
	public int selectedIndex = -1;
	public final Context context;
	public TextDrawButton primaryButton;
	public TextDrawButton secondaryButton;
	public StateListDrawable buttonDrawable;
	public ScrollView scrollView;
	public LabelView selectedServerLabel;
	/**
	 * 1-based position of the chosen server within the open group, numbered the same way as the
	 * cell ids. It stays -1 until findCurrentSlot sets it.
	 */
	public int selectedSlot = -1;
	/**
	 * Java requires a final field to be assigned before the constructor can finish, so this one is
	 * set before any of the constructor's early returns.
	 */
	public final ImageView levelIcon;
	public Bitmap backgroundBitmap = null;
	public Bitmap centerBitmap = null;
	public Bitmap sideBitmap = null;
	public Bitmap dimBitmap = null;
	public Bitmap emptyBitmap = null;
	public Bitmap loadingBitmap = null;
	/**
	 * These are the normal and pressed images for the two arrows and the two bottom buttons.
	 */
	public Bitmap leftOnIcon = null;
	public Bitmap rightOnIcon = null;
	public Bitmap bottomOnIcon = null;
	public Bitmap bottomOffIcon = null;
	public Bitmap leftPressedIcon = null;
	public Bitmap rightPressedIcon = null;
	public Bitmap bottomPressedIcon = null;
	public Bitmap bottomDimIcon = null;
	/**
	 * These four hold the image each control shows right now. onPointer swaps them between the
	 * normal and pressed images.
	 */
	public Bitmap leftIcon = null;
	public Bitmap rightIcon = null;
	public Bitmap bottomLeftIcon = null;
	public Bitmap bottomRightIcon = null;
	/**
	 * While false, drawContent shows the loading screen and adds no touch regions. The constructor
	 * sets it when the server list is already loaded; otherwise markReady does.
	 */
	public boolean ready = false;
	
	public RingMenuView(Context context) {
		super(context, (short) 4);
		textPaint = new Paint();
		this.context = context;
		// A ring built again keeps the focus: it starts turned so that the slot currentIndex
		// stands in front (angle 0), as the arrows keep it.
		baseAngle = (360 - ROTATION_STEP * app.game.GameView.currentIndex) % 360;
		// All bitmaps are decoded here so that drawContent only has to draw them; refresh drops
		// these references.
		backgroundBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131165412);
		centerBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131168563);
		sideBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131168562);
		dimBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131168561);
		emptyBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131165771);
		loadingBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131167335);
		leftOnIcon = BitmapFactory.decodeResource(MainActivity.resources, 2131165670);
		rightOnIcon = BitmapFactory.decodeResource(MainActivity.resources, 2131165677);
		bottomOnIcon = BitmapFactory.decodeResource(MainActivity.resources, 2131165646);
		bottomOffIcon = BitmapFactory.decodeResource(MainActivity.resources, 2131167979);
		leftPressedIcon = BitmapFactory.decodeResource(MainActivity.resources, 2131165671);
		rightPressedIcon = BitmapFactory.decodeResource(MainActivity.resources, 2131165678);
		bottomPressedIcon = BitmapFactory.decodeResource(MainActivity.resources, 2131165647);
		bottomDimIcon = BitmapFactory.decodeResource(MainActivity.resources, 2131167980);
		// Every control starts on its normal image. For the right bottom button, the off image is
		// the normal one and the dim image is the pressed one.
		leftIcon = leftOnIcon;
		rightIcon = rightOnIcon;
		bottomLeftIcon = bottomOnIcon;
		bottomRightIcon = bottomOffIcon;
		// Group names become the list headers. With no names, labelCount stays 0 and rebuildList
		// adds no headers.
		String[] names = app.game.ResUtil.groupNames;
		if (names != null) {
			labels = names;
			labelCount = names.length;
			selectedIndex = -1;
			selectedSlot = findCurrentSlot();
			listHeight = 0;
			new Paint();
		}
		setBackgroundColor(0);
		// Every top position below adds this inset. When the inset is positive, a solid view fills
		// the strip above the header.
		int topInset = MainActivity.topOffset;
		if (topInset > 0) {
			View cover = new View(context);
			cover.setBackgroundColor(Color.rgb(52, 35, 80));
			short width = app.game.ScreenConst.screenWidth;
			addView(cover, new AbsoluteLayout.LayoutParams((314 * width) / 320, topInset, (3 * width) / 320, 0));
		}
		ImageView header = LayoutUtil.createImageView(context, 2131165426);
		short width = app.game.ScreenConst.screenWidth;
		addView(header, new AbsoluteLayout.LayoutParams((314 * width) / 320, (48 * width) / 320, (3 * width) / 320, topInset));
		View topBar = new ImageView(context);
		topBar.setBackgroundResource(2131165451);
		addView(topBar, new AbsoluteLayout.LayoutParams((314 * width) / 320, (28 * width) / 320, (3 * width) / 320,
				LayoutUtil.scaleY(width, 48, 320, topInset)));
		View bottomBar = new ImageView(context);
		bottomBar.setBackgroundResource(2131165451);
		addView(bottomBar, new AbsoluteLayout.LayoutParams((314 * width) / 320, (28 * width) / 320, (3 * width) / 320,
				LayoutUtil.scaleY(width, 255, 320, topInset)));
		View footer = new ImageView(context);
		footer.setBackgroundResource(2131165413);
		// The footer runs from design y 283, the same line as TOP_Y, down to the bottom of the
		// screen.
		int footerTop = (283 * app.game.ScreenConst.screenWidth) / 320;
		addView(footer, new AbsoluteLayout.LayoutParams(width, app.game.ScreenConst.screenHeight - footerTop - topInset, 0, footerTop + topInset));
		primaryButton = new TextDrawButton(context);
		// A StateListDrawable uses the first state set that matches, and a pressed view also
		// matches the enabled set. The pressed image is therefore added first, or it would never
		// show.
		StateListDrawable drawable = buttonDrawable = new StateListDrawable();
		Drawable pressed = getResources().getDrawable(2131165621);
		int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
		drawable.addState(pressedState, pressed);
		Drawable normal = getResources().getDrawable(2131165620);
		int[] enabledState = View.ENABLED_STATE_SET;
		buttonDrawable.addState(enabledState, normal);
		primaryButton.setBackgroundDrawable(buttonDrawable);
		// Each click listener carries a code: 0 and 1 for the two buttons, 2 for group headers and
		// 3 for server cells.
		primaryButton.setOnClickListener(new GameClickListener(this, 0));
		textPaint.setTextSize(app.game.ResUtil.titleTextSize);
		// The width is measured at the title text size so the title can be centred on
		// ScreenConst.centerX.
		int titleWidth = app.game.ScreenConst.getTextWidth(app.game.ResUtil.getResString(2131624430), textPaint);
		app.game.ScreenConst.getTextHeight(app.game.ResUtil.getResString(2131624430), textPaint);
		LabelView title = new LabelView(context, 4, 0, 16777215);
		title.text = app.game.ResUtil.getResString(2131624430);
		title.setFontSize(app.game.ResUtil.titleTextSize);
		addView(title, new AbsoluteLayout.LayoutParams(-2, -2, app.game.ScreenConst.centerX - titleWidth / 2,
				LayoutUtil.scaleY(width, 13, 320, topInset)));
		textPaint.setTextSize(app.game.ResUtil.nameTextSize);
		int listTitleWidth = app.game.ScreenConst.getTextWidth(app.game.ResUtil.getResString(2131626364), textPaint);
		app.game.ScreenConst.getTextHeight(app.game.ResUtil.getResString(2131626364), textPaint);
		LabelView listTitle = new LabelView(context, 3, 0, 16777215);
		listTitle.text = app.game.ResUtil.getResString(2131626364);
		listTitle.setFontSize(app.game.ResUtil.nameTextSize);
		addView(listTitle, new AbsoluteLayout.LayoutParams(-2, -2, app.game.ScreenConst.centerX - listTitleWidth / 2,
				LayoutUtil.scaleY(width, 258, 320, topInset)));
		secondaryButton = new TextDrawButton(context);
		(buttonDrawable = new StateListDrawable()).addState(pressedState, getResources().getDrawable(2131168020));
		buttonDrawable.addState(enabledState, getResources().getDrawable(2131168019));
		secondaryButton.setBackgroundDrawable(buttonDrawable);
		secondaryButton.setOnClickListener(new GameClickListener(this, 1));
		int buttonSize = (44 * width) / 320;
		addView(primaryButton, new AbsoluteLayout.LayoutParams(buttonSize, buttonSize, 0, LayoutUtil.scaleY(width, 3, 320, topInset)));
		addView(secondaryButton, new AbsoluteLayout.LayoutParams((27 * width) / 320, (30 * width) / 320, (290 * width) / 320,
				LayoutUtil.scaleY(width, 253, 320, topInset)));
		// This runs before the server fields below are read.
		app.game.ResUtil.initServerData();
		(scrollView = new ScrollView(context)).setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		// The current group is opened and the view made ready only when serverListStatus is 1.
		// With any other status, ready stays false until markReady is called.
		if (app.game.GameView.serverListStatus == 1) {
			byte groupIndex = app.game.ResUtil.indexOfString(app.game.ResUtil.currentGroupName, app.game.ResUtil.groupNames);
			if (groupIndex != -1) {
				// When the current group name equals the fixed name shown here, group 0 is opened
				// instead of the index found in groupNames.
				if (app.game.ResUtil.currentGroupName.equals("\u8de8\u670dPK\u6218"))
					groupIndex = 0;
				selectedSlot = findCurrentSlot();
				app.game.TextEntry[] servers = app.game.ResUtil.servers;
				if (servers != null && servers.length > 0) {
					// levels is sized by labelCount, so the bounds check below skips any group
					// index at or beyond it.
					if (levels == null)
						levels = new app.game.TextEntry[labelCount][];
					if (groupIndex >= 0 && groupIndex < labelCount) {
						levels[groupIndex] = servers;
						selectedIndex = groupIndex;
						itemCount = servers.length;
						// Rows of three round up: 7 servers give 7 / 3 + 1 = 3 rows and a
						// listHeight of 3 * 45 + 5 = 140.
						rowCount = itemCount < 0 ? 0 : itemCount % 3 == 0 ? itemCount / 3 : itemCount / 3 + 1;
						listHeight = rowCount * 45 + 5;
					}
				}
			}
			// ready is set even when the group name is not found, in which case the ring shows
			// with no group open.
			ready = true;
		}
		// rebuildList reads scrollView, selectedIndex, levels, itemCount and rowCount, so it must
		// run after they are set above.
		rebuildList();
		addView(scrollView, new AbsoluteLayout.LayoutParams(PANEL_WIDTH, app.game.ScreenConst.screenHeight - TOP_Y, LEFT_PAD, TOP_Y));
		levelIcon = new ImageView(context);
		int iconSize = (50 * width) / 320;
		addView(levelIcon, new AbsoluteLayout.LayoutParams(iconSize, iconSize, (10 * width) / 320, LayoutUtil.scaleY(width, 37, 320, topInset)));
		// Builds the caption of the chosen server: the group label followed by the server name.
		StringBuffer text = new StringBuffer();
		if (ready) {
			// Each of these returns ends the constructor before selectedServerLabel is created and
			// added, so that field then stays null.
			if (selectedIndex == -1)
				return;
			text.append(labelAt(selectedIndex));
			if (levels == null || selectedIndex < 0 || selectedIndex > levels.length - 1)
				return;
			app.game.TextEntry[] entries = levels[selectedIndex];
			if (entries == null)
				return;
			// selectedSlot is 1-based, so slot 1 maps to entries[0].
			int slot = selectedSlot - 1;
			if (slot < 0 || slot > entries.length - 1 || entries[slot] == null)
				return;
			text.append(entries[slot].getName());
			byte flags = levels[selectedIndex][slot].flags;
			// The icon is picked by flags in three bands: below 30, below 100, and the rest.
			// rebuildList uses the same bands for each cell.
			if (flags < 30)
				levelIcon.setImageResource(2131167789);
			else if (flags < 100)
				levelIcon.setImageResource(2131167790);
			else
				levelIcon.setImageResource(2131167791);
		}
		selectedServerLabel = new LabelView(context, 4, 0, 16777215);
		selectedServerLabel.setText(text.toString());
		selectedServerLabel.setFontSize(app.game.ResUtil.detailTextSize);
		addView(selectedServerLabel, new AbsoluteLayout.LayoutParams(-2, -2, (50 * width) / 320, LayoutUtil.scaleY(width, 53, 320, topInset)));
	}
	
	@Override
	public final void refresh() {
		// Drops the references to views, drawables, bitmaps and the paint. drawContent uses
		// bitmaps such as centerBitmap and loadingBitmap without null checks, so this must come
		// after the last draw.
		scrollView = null;
		primaryButton = null;
		secondaryButton = null;
		buttonDrawable = null;
		backgroundBitmap = null;
		centerBitmap = null;
		sideBitmap = null;
		dimBitmap = null;
		emptyBitmap = null;
		loadingBitmap = null;
		leftOnIcon = null;
		rightOnIcon = null;
		bottomOnIcon = null;
		bottomOffIcon = null;
		leftPressedIcon = null;
		rightPressedIcon = null;
		bottomPressedIcon = null;
		bottomDimIcon = null;
		leftIcon = null;
		rightIcon = null;
		bottomLeftIcon = null;
		bottomRightIcon = null;
		textPaint = null;
	}
	
	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
		int screenY = MainActivity.topOffset;
		// The background band runs from design y 76 to y 255.
		if (backgroundBitmap != null) {
			int y1 = LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 76, 320, screenY);
			int y2 = LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 255, 320, screenY);
			canvas.drawBitmap(backgroundBitmap, null, new Rect(0, y1, app.game.ScreenConst.screenWidth, y2), null);
		}
		// Until ready, only a loading image and a centred message are drawn, and no touch region
		// is added, so onPointer finds nothing to hit.
		if (!ready) {
			int x = (app.game.ScreenConst.screenWidth - ((31 * app.game.ScreenConst.screenWidth) / 320)) / 2;
			int y1 = LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 190, 320, screenY);
			int x2 = LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 31, 320, x);
			int y2 = LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 225, 320, screenY);
			canvas.drawBitmap(loadingBitmap, null, new Rect(x, y1, x2, y2), null);
			paint.setTextSize(app.game.ResUtil.titleTextSize);
			Paint paint1 = new Paint();
			int n = LayoutUtil.measureResText(paint1, app.game.ResUtil.titleTextSize, 2131624427, paint1);
			// y1 is reused here as the x that centres the message.
			y1 = (app.game.ScreenConst.screenWidth - n) / 2;
			y2 = LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 150, 320, screenY);
			app.game.ScreenConst.drawOutlinedText(canvas, 0, 16777215, app.game.ResUtil.getResString(2131624427), y1, y2, paint, 4);
			return;
		}
		// spinOffset is included so an arrow press causes no jump. A left press from baseAngle 0
		// gives baseAngle 270 and spinOffset 90, which still sum to 360, that is 0.
		int rotation = baseAngle + spinOffset;
		app.game.ItemTemplate focus = null;
		int x = 0;
		int y1 = 0;
		for (int index = 0; index < ANGLES.length; index++) {
			// With baseAngle 270 (currentIndex 1), slot 1 lands at (90 + 270) % 360 = 0, the
			// front, and slot 3 at 180. Java's % keeps the sign of its left side, so the next
			// check lifts any negative result into 0..359 before it indexes the tables.
			int angle = (ANGLES[index] + rotation) % 360;
			if (angle < 0)
				angle += 360;
			int n = angle % 360;
			// x adds the table value times OUTER_RADIUS, shifted right by 10 (divided by 1024), to
			// CENTER_X; y does the same with INNER_RADIUS around CENTER_Y, indexing the table at
			// angle plus angleOffset. Both are in design units before scaling. A table value of
			// 512 gives 512 * 110 >> 10 = 55, so x is 216 units, or 432 pixels at width 640.
			int cx = (CENTER_X + (app.game.ResUtil.sinTable[n] * OUTER_RADIUS >> 10)) * app.game.ScreenConst.screenWidth / 320;
			int angleShift = (app.game.ResUtil.angleOffset + angle) % 360;
			int cy = LayoutUtil.scaleY(CENTER_Y + (app.game.ResUtil.sinTable[angleShift] * INNER_RADIUS >> 10), app.game.ScreenConst.screenWidth, 320, screenY);
			Vector vector = app.game.GameView.gameList;
			app.game.ItemTemplate template = null;
			if (vector != null) {
				if (index < vector.size())
					template = (app.game.ItemTemplate) app.game.GameView.gameList.elementAt(index);
			}
			// At rest the angles are 0, 90, 180 and 270. The front slot gets centerBitmap, the
			// back slot (135 to 225) gets dimBitmap, and the two sides get sideBitmap.
			Bitmap icon;
			if (angle == 0)
				icon = centerBitmap;
			else if (angle >= 135 && angle <= 225)
				icon = dimBitmap;
			else
				icon = sideBitmap;
			canvas.drawBitmap(icon, cx - icon.getWidth() / 2, cy - icon.getHeight() / 2, null);
			// The empty image is centred on x but sits with its bottom edge on the slot's point.
			if (template == null)
				canvas.drawBitmap(emptyBitmap, cx - emptyBitmap.getWidth() / 2, cy - emptyBitmap.getHeight(), null);
			else if (template.primaryModel != null) {
				// canvas.restore pops a saved canvas state, so it must stay paired with
				// prepareCanvas around the model draw.
				template.primaryModel.update();
				HDImage.prepareCanvas(canvas, cx, cy);
				template.primaryModel.draw(canvas, cx, cy, true);
				canvas.restore();
			}
			// The focus is the slot at currentIndex, which the arrows keep at angle 0. Its point
			// is stored for the captions.
			if (template != null && index == app.game.GameView.currentIndex) {
				y1 = cy;
				focus = template;
				x = cx;
			}
		}
		// Captions are drawn only when the ring is at rest, so they never slide with a rotating
		// slot. They stand above the front slot's point: below it are Delete, Enter and the
		// regions bar.
		if (focus != null && spinOffset == 0) {
			paint.setTextSize(app.game.ResUtil.nameTextSize);
			String name = focus.name;
			// A locked entry's name goes through formatResString with the brackets shown here; an
			// unlocked entry shows the plain name.
			String display = focus.locked ? LayoutUtil.formatResString(2131626036, ")", new StringBuilder().append(name).append("(")) : name;
			int textX = x - app.game.ScreenConst.getTextWidth(display, paint) / 2;
			int textY = LayoutUtil.scaleYFromBottom(app.game.ScreenConst.screenWidth, 57, 320, y1);
			app.game.ScreenConst.drawOutlinedText(canvas, 0, 16777215, display, textX, textY, paint, 2);
			int screenType = app.game.GameView.screenState;
			// An orientation outside 0..4 is shown as "--".
			String raceName = (focus.orientation >= 0) && (focus.orientation < 5) ? app.game.ResUtil.getRaceName(focus.orientation) : "--";
			String sexName = app.game.ResUtil.getSexName(focus.hidden);
			String desc = new StringBuilder().append(raceName).append(" ").append(sexName).append(" ").
				append(app.game.ResUtil.getResString(app.game.ResUtil.descIds[focus.colorTag])).toString();
			int descWidth = app.game.ScreenConst.getTextWidth(desc, paint);
			desc = LayoutUtil.formatStat(app.game.ResUtil.descIds[focus.colorTag], new StringBuilder().append(raceName).append(" ").append(sexName).append(" "));
			textX = x - descWidth / 2;
			textY = LayoutUtil.scaleYFromBottom(app.game.ScreenConst.screenWidth, 35, 320, y1);
			app.game.ScreenConst.drawOutlinedText(canvas, 0, 16777215, desc, textX, textY, paint, 2);
			String lv = "Lv" + (int) focus.tier;
			// The level text starts two fifths of centerBitmap's width to the left of the slot's
			// point.
			int lvX = x - centerBitmap.getWidth() * 2 / 5;
			int lvY = LayoutUtil.scaleYFromBottom(app.game.ScreenConst.screenWidth, 15, 320, y1);
			app.game.ScreenConst.drawOutlinedText(canvas, 0, 16777215, lv, lvX, lvY, paint, 2);
		}
		// Each control is drawn and its touch region added in the same step, so a control that is
		// not drawn cannot be hit. Ids 5 and 6 are the arrows that onPointer turns the ring with,
		// and regions are added again on every draw.
		if (leftIcon != null) {
			canvas.drawBitmap(leftIcon, null, new Rect((20 * app.game.ScreenConst.screenWidth) / 320, LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 175, 320, screenY), (66 * app.game.ScreenConst.screenWidth) / 320, LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 217, 320, screenY)), null);
			addRegionById(new Integer(5), (20 * app.game.ScreenConst.screenWidth) / 320, LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 175, 320, screenY), (46 * app.game.ScreenConst.screenWidth) / 320, (42 * app.game.ScreenConst.screenWidth) / 320);
		}
		if (rightIcon != null) {
			canvas.drawBitmap(rightIcon, null, new Rect((254 * app.game.ScreenConst.screenWidth) / 320, LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 175, 320, screenY), (300 * app.game.ScreenConst.screenWidth) / 320, LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 217, 320, screenY)), null);
			addRegionById(new Integer(6), (254 * app.game.ScreenConst.screenWidth) / 320, LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 175, 320, screenY), (46 * app.game.ScreenConst.screenWidth) / 320, (42 * app.game.ScreenConst.screenWidth) / 320);
		}
		// The bottom buttons depend on the front entry. With no entry, a non-guest gets only id 9.
		// With an unlocked entry, a non-guest gets id 7 and every user gets id 8. A locked entry
		// gets neither button.
		app.game.ItemTemplate current = currentItem();
		paint.setTextSize(app.game.ResUtil.detailTextSize);
		if (current == null) {
			if (!app.game.GameState.isGuest) {
				canvas.drawBitmap(bottomRightIcon, null, new Rect((190 * app.game.ScreenConst.screenWidth) / 320, LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 221, 320, screenY), LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 36, 320, (190 * app.game.ScreenConst.screenWidth) / 320), LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 255, 320, screenY)), null);
				addRegionById(new Integer(9), (190 * app.game.ScreenConst.screenWidth) / 320, LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 221, 320, screenY), (36 * app.game.ScreenConst.screenWidth) / 320, (34 * app.game.ScreenConst.screenWidth) / 320);
				String text = app.game.ResUtil.getResString(2131624424);
				int textX = (226 * app.game.ScreenConst.screenWidth) / 320;
				int textY = LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 248, 320, screenY);
				app.game.ScreenConst.drawOutlinedText(canvas, 0, 12573952, text, textX, textY, paint, 2);
			}
		} else if (!current.locked) {
			if (!app.game.GameState.isGuest) {
				canvas.drawBitmap(bottomLeftIcon, null, new Rect((60 * app.game.ScreenConst.screenWidth) / 320, LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 223, 320, screenY), LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 32, 320, (60 * app.game.ScreenConst.screenWidth) / 320), LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 254, 320, screenY)), null);
				addRegionById(new Integer(7), (60 * app.game.ScreenConst.screenWidth) / 320, LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 223, 320, screenY), (32 * app.game.ScreenConst.screenWidth) / 320, (31 * app.game.ScreenConst.screenWidth) / 320);
				String text = app.game.ResUtil.getResString(2131624425);
				int textX = (97 * app.game.ScreenConst.screenWidth) / 320;
				int textY = LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 248, 320, screenY);
				app.game.ScreenConst.drawOutlinedText(canvas, 0, 16364039, text, textX, textY, paint, 2);
			}
			canvas.drawBitmap(bottomRightIcon, null, new Rect((190 * app.game.ScreenConst.screenWidth) / 320, LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 221, 320, screenY), LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 36, 320, (190 * app.game.ScreenConst.screenWidth) / 320), LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 255, 320, screenY)), null);
			addRegionById(new Integer(8), (190 * app.game.ScreenConst.screenWidth) / 320, LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 221, 320, screenY), (36 * app.game.ScreenConst.screenWidth) / 320, (34 * app.game.ScreenConst.screenWidth) / 320);
			String text = app.game.ResUtil.getResString(2131624426);
			int textX = (226 * app.game.ScreenConst.screenWidth) / 320;
			int textY = LayoutUtil.scaleY(app.game.ScreenConst.screenWidth, 248, 320, screenY);
			app.game.ScreenConst.drawOutlinedText(canvas, 0, 12573952, text, textX, textY, paint, 2);
		}
	}
	
	@Override
	public final void onPointer(float x, float y, byte action) {
		// Action 0 is ignored, 1 shows a pressed image and 3 acts on release; 2 and any other
		// value do nothing.
		if (action == 0)
			return;
		if (x < 0 || y < 0)
			return;
		int component = -1;
		// The result is the id of the region under the point, or -1 when there is none. The cast
		// relies on drawContent adding only Integer ids.
		Object o = findRegionAt(x, y);
		if (o != null)
			component = (Integer) o;
		// When GameView.mode4 is 3 or 4, the left or right arrow is acted on no matter what was
		// touched.
		if (app.game.GameView.mode4 == 3)
			component = 5;
		else if (app.game.GameView.mode4 == 4)
			component = 6;
		switch (action) {
		case 1:
			// pressed: show the pressed image of the touched control
			if (component == 5)
				leftIcon = leftPressedIcon;
			else if (component == 6)
				rightIcon = rightPressedIcon;
			else if (component == 7)
				bottomLeftIcon = bottomPressedIcon;
			else if (component == 8 || component == 9)
				bottomRightIcon = bottomDimIcon;
			return;
		case 2:
		default:
			return;
		case 3:
			// The left arrow lowers baseAngle by 90 with wrap and raises currentIndex with wrap at
			// 4, which keeps baseAngle at (360 - 90 * currentIndex) mod 360, as the constructor
			// sets it. Going from index 3 to 0 moves baseAngle from 90 to 0.
			if (component == 5) {
				spinOffset += ROTATION_STEP;
				baseAngle -= ROTATION_STEP;
				if (baseAngle < 0)
					baseAngle = baseAngle + 360;
				if (++app.game.GameView.currentIndex >= 4)
					app.game.GameView.currentIndex = 0;
				leftIcon = leftOnIcon;
			} else if (component == 6) {
				// The right arrow mirrors this but never wraps baseAngle. Going from index 0 to 3
				// moves it from 0 to 90, and from 360 it goes on to 450.
				spinOffset -= ROTATION_STEP;
				baseAngle += ROTATION_STEP;
				if (--app.game.GameView.currentIndex < 0)
					app.game.GameView.currentIndex = 3;
				rightIcon = rightOnIcon;
			} else if (component == 7) {
				// Button 7 only resets its image and passes code 7 to notifyResult.
				bottomLeftIcon = bottomOnIcon;
				notifyResult(7);
			} else if (component == 8) {
				bottomRightIcon = bottomOffIcon;
				// These checks need an open group and a 1-based selectedSlot within its entries. A
				// failed check returns from onPointer before regions is cleared.
				if (levels == null)
					return;
				if (selectedIndex < 0 || selectedIndex > levels.length - 1)
					return;
				app.game.TextEntry[] entries = levels[selectedIndex];
				if (entries == null)
					return;
				if (selectedSlot < 1 || selectedSlot > entries.length)
					return;
				app.game.TextEntry entry = entries[selectedSlot - 1];
				if (entry == null)
					return;
				// The chosen entry's kind becomes the current serverIndex, and findServer must
				// resolve it. If it does not, a message naming the index is shown and nothing is
				// saved.
				app.game.ResUtil.serverIndex = entry.kind;
				app.game.TextEntry altEntry = app.game.ResUtil.findServer(app.game.ResUtil.serverIndex);
				if (altEntry == null) {
					String title = app.game.ResUtil.getResString(2131624846);
					StringBuilder builder = new StringBuilder();
					LayoutUtil.appendResWith(2131624846, ":", builder);
					MainActivity.gameView.showMessage(title, builder.append(app.game.ResUtil.serverIndex).toString());
					return;
				}
				if (app.game.ResUtil.serverMode == 1) {
					String note = altEntry.note;
				} else
					app.game.GameView.serverUrl = altEntry.tag;
				// Guests skip saveAll, but saveSettings runs for every user who reaches this
				// point.
				if (app.game.GameState.isGuest)
					;
				else
					app.game.ResUtil.saveAll();
				app.game.ResUtil.saveSettings();
				// With a serverMap, the option list starts with one fixed item keyed by "" and
				// adds one item per remaining key, skipping null keys and currentKey. vec1 holds
				// the texts and vec2 the matching keys at the same index. Without a serverMap, the
				// release ends after saving.
				if (app.game.GameState.serverMap != null) {
					int count = 0;
					Vector vec1 = new Vector();
					Vector vec2 = new Vector();
					vec1.addElement(app.game.ResUtil.getResString(2131625444));
					vec2.addElement("");
					for (Enumeration enumValue = app.game.GameState.serverMap.keys(); enumValue.hasMoreElements();) {
						String districtName = (String) enumValue.nextElement();
						if(districtName == null) {
							continue;
						} else if (districtName.equals(app.game.GameState.currentKey)) {
							continue;
						} else {
							String districtId = (String) app.game.GameState.serverMap.get(districtName);
							String itemText = new StringBuilder().append(app.game.ResUtil.getResString(2131624420)).append(app.game.ResUtil.colorText(255, districtId))
									.append(app.game.ResUtil.getResString(2131625439)).toString();
							vec1.addElement(itemText);
							vec2.addElement(districtName);
							count++;
						}
					}
					// When every key was skipped, code 8 goes to notifyResult instead of a dialog.
					if (count == 0) {
						notifyResult(8);
						return;
					}
					int size = vec1.size();
					String[] dialogText = new String[size];
					vec1.copyInto(dialogText);
					String[] dialogKeys = new String[vec2.size()];
					vec2.copyInto(dialogKeys);
					String select = app.game.ResUtil.getResString(2131626293);
					short bottomHeight = OptionDialog.halfHeight;
					// The dialog gets one int per text, all zero.
					OptionDialog selectDialog = new OptionDialog(this.context, (short) 238, dialogText, new int[size],
							true, select, null, null);
					// The dialog reports to gameView and carries the keys and the front entry. It
					// is posted as message 50 to uiHandler2 rather than shown from this call.
					selectDialog.listener = MainActivity.gameView;
					selectDialog.itemData = dialogKeys;
					selectDialog.tag = currentItem();
					Handler handler = app.game.GameView.uiHandler2;
					handler.sendMessage(handler.obtainMessage(50, selectDialog));
				}
			} else if (component == 9) {
				// Button 9 resets its image and passes code 9 to notifyResult.
				bottomRightIcon = bottomOffIcon;
				notifyResult(9);
			}
			// Every release, even one that hits no control, empties regions.
			regions.clear();
			return;
		}
	}
	
	@Override
	public final void prepare() {
		int offset = spinOffset;
		if (offset != 0) {
			// ease the ring back towards its resting position
			int step = -offset / 6;
			if (Math.abs(step) <= 1) {
				spinOffset = 0;
				return;
			}
			spinOffset += step;
		}
	}
	
	/**
	 * Returns the 1-based position of the last server whose kind equals serverIndex. If none
	 * matches or the array is empty it returns 1, and with no array it returns -1. For example,
	 * kinds {4, 7, 9} with serverIndex 7 give 2.
	 */
	public static int findCurrentSlot() {
		if (app.game.ResUtil.servers == null)
			return -1;
		int index = 0;
		int slot = 0;
		for (; index < app.game.ResUtil.servers.length; ++index)
			if (app.game.ResUtil.servers[index].kind == app.game.ResUtil.serverIndex)
				slot = index;
		return slot + 1;
	}
	
	/**
	 * Returns the gameList entry at currentIndex, or null when the list is missing or too short;
	 * drawContent treats null as no entry and offers only button 9.
	 */
	public static app.game.ItemTemplate currentItem() {
		if (app.game.GameView.gameList == null)
			return null;
		if (app.game.GameView.currentIndex >= app.game.GameView.gameList.size())
			return null;
		return (app.game.ItemTemplate) app.game.GameView.gameList.elementAt(app.game.GameView.currentIndex);
	}
	
	/**
	 * Switches drawContent from the loading screen to the ring; it neither opens a group nor
	 * rebuilds the list.
	 */
	public final void markReady() {
		ready = true;
	}
	
	/**
	 * Returns "" for a missing array or an out-of-range index, so callers can append the result
	 * directly.
	 */
	public final String labelAt(int index) {
		if ((labels == null) || (index < 0) || (index >= labels.length))
			return "";
		return labels[index];
	}
	
	/**
	 * Builds the whole list again in a new AbsoluteLayout on each call. The open group's header
	 * sits at top 0 with its grid below. Every other header, whether before or after it in order,
	 * is stacked from listHeight + 38 in steps of 38. For example, groups A, B and C with B open
	 * and listHeight 140 put B at 0, A at 178 and C at 216.
	 */
	public final void rebuildList() {
		if (scrollView.getChildCount() > 0)
			scrollView.removeAllViews();
		ViewGroup group = new AbsoluteLayout(context);
		int nextTop;
		if (selectedIndex > -1)
			nextTop = listHeight + 38;
		else
			nextTop = 0;
		for (int groupIndex = 0; groupIndex < labelCount; groupIndex++) {
			ImageView arrow = new ImageView(context);
			TextDrawButton header = new TextDrawButton(context);
			// Header ids are group indexes and cell ids are 1-based slots, matching selectedIndex
			// and selectedSlot.
			header.setId(groupIndex);
			header.setSoundEffectsEnabled(false);
			header.setOnClickListener(new GameClickListener(this, 2));
			String label = labelAt(groupIndex);
			short width = app.game.ScreenConst.screenWidth;
			header.addEntry((30 * width) / 320, (25 * width) / 320, label, 3, 16777215, 0, (16 * width) / 320, true);
			int top;
			if (selectedIndex == groupIndex) {
				arrow.setImageResource(2131165978);
				header.setBackgroundResource(2131167805);
				// Cells stop once cellId passes itemCount, so the last row may hold fewer than
				// three cells; with 7 servers, row 3 has only column 0.
				cellViews = new ImageView[itemCount];
				int row = 0;
				int cellId = 1;
				int cell = 0;
				rows: while (true) {
					// After the last row, selectImage gets the 0-based slot. A break out of rows
					// below skips this call.
					if (row >= rowCount) {
						app.game.ResUtil.selectImage(selectedSlot - 1, cellViews);
						break;
					}
					for (int column = 0; column < 3; column++) {
						if (cellId <= itemCount) {
							// cellX is already in pixels, because CELL_WIDTH and GAP are
							// pre-scaled. rowY is in design units and is scaled together with the
							// +44 that puts the first row below the 37-unit header.
							int cellX = CELL_WIDTH * column + GAP;
							int rowY = row * 45;
							cellViews[cell] = new ImageView(context);
							StateListDrawable drawable = new StateListDrawable();
							Drawable selected = getResources().getDrawable(2131168551);
							drawable.addState(View.SELECTED_STATE_SET, selected);
							Drawable normal = getResources().getDrawable(2131168554);
							drawable.addState(View.ENABLED_STATE_SET, normal);
							cellViews[cell].setBackgroundDrawable(drawable);
							cellViews[cell].setId(cellId);
							cellViews[cell].setSoundEffectsEnabled(false);
							cellViews[cell].setOnClickListener(new GameClickListener(this, 3));
							short cellWidth = app.game.ScreenConst.screenWidth;
							group.addView(cellViews[cell], new AbsoluteLayout.LayoutParams((104 * cellWidth) / 320, (37 * cellWidth) / 320, cellX, cellWidth * (rowY + 44) / 320));
							View image = new ImageView(context);
							// The cell view is added before these checks, so a failed check leaves
							// that cell without icon or name and ends the whole grid.
							if (levels == null)
								break rows;
							if (selectedIndex < 0 || selectedIndex >= levels.length || cell < 0)
								break rows;
							app.game.TextEntry[] entries = levels[selectedIndex];
							if (cell >= entries.length)
								break rows;
							byte flags = entries[cell].flags;
							image.setBackgroundResource(flags < 30 ? 2131167789 : flags < 100 ? 2131167790 : 2131167791);
							int imageSize = (50 * cellWidth) / 320;
							group.addView(image, new AbsoluteLayout.LayoutParams(imageSize, imageSize, cellX, LayoutUtil.scaleSum(rowY, 36, cellWidth, 320)));
							LabelView nameLabel = new LabelView(context, 2, 16777215, 2033223);
							nameLabel.setFontSize(app.game.ResUtil.nameTextSize);
							nameLabel.setText(levels[selectedIndex][cell].getName());
							group.addView(nameLabel, new AbsoluteLayout.LayoutParams((64 * cellWidth) / 320, imageSize, LayoutUtil.scaleY(cellWidth, 40, 320, cellX), LayoutUtil.scaleSum(rowY, 54, cellWidth, 320)));
							// A separator image goes before the cells in columns 1 and 2 only.
							if (column != 0) {
								group.addView(ViewFactory.createImageView(context, 2131168027), new AbsoluteLayout.LayoutParams((24 * cellWidth) / 320, (27 * cellWidth) / 320,
										LayoutUtil.scaleYFrom(cellWidth, 8, 320, cellX), LayoutUtil.scaleSum(rowY, 48, cellWidth, 320)));
							}
							cellId++;
							cell++;
						}
					}
					row++;
				}
				// The open group's header stays at the top of the list.
				top = 0;
			} else {
				top = nextTop;
				arrow.setImageResource(2131168605);
				header.setBackgroundResource(2131167804);
				nextTop = top + 38;
			}
			short rowWidth = app.game.ScreenConst.screenWidth;
			// Headers are full width and 37 units high; top is in design units and is scaled here.
			group.addView(header, new AbsoluteLayout.LayoutParams((320 * rowWidth) / 320, (37 * rowWidth) / 320, 0, (top * rowWidth) / 320));
			int arrowSize = (17 * rowWidth) / 320;
			group.addView(arrow, new AbsoluteLayout.LayoutParams(arrowSize, arrowSize, LayoutUtil.scaleYFrom(rowWidth, 27, 320, PANEL_WIDTH), LayoutUtil.scaleSum(top, 8, rowWidth, 320)));
		}
		// The new layout becomes the scroll view's only child, since any old one was removed at
		// the start.
		scrollView.addView(group);
	}
}
