/*
 * Builds a scrolling list in which each row is an AbsoluteLayout holding a pressable background
 * button, an optional icon, a marquee label and a right-aligned value, all sized by scaling
 * 320-unit design coordinates to ScreenConst.screenWidth. The first constructor lists labels from
 * index 0. The second adds an optional heading, treats markerRows as section header rows, starts
 * at index 1 and precomputes section heights in offsets. Both constructors create a ScrollView and
 * call buildRows, which rebuilds the whole content, while drawContent paints a header bar above
 * the scroll area naming the section currently scrolled to.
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
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.ScaleMath;
import app.game.GameState;
import app.game.ItemStat;
import app.game.UnitStats;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;

import caltetec.android.view.ScrollForeverTextView;

/**
 * Scrollable two-column text list with optional icon rows and image buttons.
 */
public final class ItemListView extends RegionLayout {
	/**
	 * Static and computed once at class load: 308 design units scaled to the screen, e.g.
	 * 308*640/320 = 616 pixels on a 640-pixel-wide screen.
	 */
	public static final int itemWidth = 308 * ScreenConst.screenWidth / 320;
	public final int itemBackgroundRes = 2131165452;
	public final int evenIconRes = 2131167806;
	public final int oddIconRes = 2131167807;
	public final int pressedRes = 2131167808;
	public final int badgeRes = 2131167511;
	public final int badgeSelectedRes = 2131167512;
	public final Context context;
	/**
	 * One layout per label index; hidden rows, and index 0 in the sectioned layout, keep null
	 * entries.
	 */
	public AbsoluteLayout[] rows;
	public final UnitStats listener2;
	public ScrollView scrollView;
	public Bitmap background;
	/**
	 * Label indices drawn as section header bars instead of selectable rows; null in the simple
	 * layout.
	 */
	public int[] highlightedRows = null;
	public String[] labels = null;
	public String[] rightLabels = null;
	public String[] tags = null;
	/**
	 * Per-section scroll heights that drawContent sums to map scrollY to a section.
	 */
	public int[] offsets;
	/**
	 * Static, so the last list constructed sets both ids for every instance: labels get the label
	 * count, values get that count plus one.
	 */
	public static int textViewId;
	public static int rightTextViewId;
	/**
	 * Header rows use 28 units and item rows 36 units, e.g. 28 and 36 pixels at screenWidth 320.
	 */
	public final int rowHeight = 28 * ScreenConst.screenWidth / 320;
	public final int shortRowHeight = 36 * ScreenConst.screenWidth / 320;
	public int top;
	/**
	 * First label index buildRows renders: 0 for the simple list, 1 for the sectioned one.
	 */
	public int startIndex;
	/**
	 * getSelected returns items[selectedIndex] only while items is set and this index is inside
	 * it; -1 means nothing is selected.
	 */
	public int selectedIndex = -1;
	public Object[] items = null;
	/**
	 * Holds the last requested scroll position until the runnable posted by setScrollY reads it.
	 */
	public int scrollOffset = 0;
	public AbsoluteLayout.LayoutParams lastParams = null;

	/**
	 * Simple labeled list.
	 *
	 * @param context         owning context
	 * @param screenType      screen type
	 * @param itemLabels      item labels to display
	 * @param rightItemLabels right-side values paired with labels
	 * @param startTop        first pixel row
	 * @param listener        callback template
	 */
	public ItemListView(Context context, short screenType, String[] itemLabels,
			String[] rightItemLabels, int startTop, UnitStats listener) {
		super(context, screenType);
		this.context = context;
		this.top = startTop;
		this.listener2 = listener;
		// Null or mismatched arrays return early, leaving labels, rows and scrollView unset.
		if (itemLabels == null || rightItemLabels == null
				|| itemLabels.length != rightItemLabels.length)
			return;
		labels = itemLabels;
		textViewId = labels.length;
		rightLabels = rightItemLabels;
		rightTextViewId = labels.length + 1;
		this.startIndex = 0;
		scrollView = new ScrollView(this.context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		// The height comes from LayoutUtil.subtractScaled over the space below top, minus
		// MainActivity.topOffset; the view sits 6 units from the left.
		lastParams = new AbsoluteLayout.LayoutParams(itemWidth,
				LayoutUtil.subtractScaled(ScreenConst.screenWidth, 4, 320,
						ScreenConst.screenHeight - this.top)
						- MainActivity.topOffset, 6 * ScreenConst.screenWidth / 320, this.top);
		addView(scrollView, lastParams);
		this.rows = new AbsoluteLayout[labels.length];
		// Rows are stacked from y 0 inside the scroll content.
		buildRows(0);
	}

	/**
	 * Labeled and optionally icon-tagged list with section header rows.
	 *
	 * @param context         owning context
	 * @param screenType      screen type
	 * @param titleText       optional heading text
	 * @param markerRows      section header rows, used for row offsets
	 * @param iconNames       drawable names for row icons
	 * @param itemLabels      item labels
	 * @param rightItemLabels right-side values
	 * @param startTop        first pixel row
	 * @param margin          horizontal margin of the heading
	 * @param itemMargin      inset applied to rows
	 * @param listener        callback template
	 */
	public ItemListView(Context context, short screenType, String titleText,
			int[] markerRows, String[] iconNames, String[] itemLabels,
			String[] rightItemLabels, int startTop, int margin, int itemMargin,
			UnitStats listener) {
		super(context, screenType);
		this.context = context;
		this.top = startTop;
		this.listener2 = listener;
		if (titleText != null) {
			final TextView textView = new TextView(context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.titleTextSize);
			textView.setTextColor(ScreenConst.toArgb32(0xC64338));

			String htmlText = "<b>" + titleText + "</b>";
			TextPaint paint = textView.getPaint();
			paint.setFakeBoldText(true);
			textView.setText(Html.fromHtml(htmlText));
			textView.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			// The heading is itemWidth wide and 30 units tall, at margin units from the left and a
			// LayoutUtil-derived y near startTop.
			lastParams = new AbsoluteLayout.LayoutParams(itemWidth,
					30 * ScreenConst.screenWidth / 320, margin * ScreenConst.screenWidth / 320,
					LayoutUtil.subtractScaled(ScreenConst.screenWidth, 10, 320, startTop));
			addView(textView, lastParams);
			// Rows begin 40 units lower to make room for the heading.
			this.top += 40 * ScreenConst.screenWidth / 320;
		}
		// Requires non-null itemLabels, rightItemLabels and markerRows; only a length mismatch
		// returns early.
		if (itemLabels.length != rightItemLabels.length)
			return;
		tags = iconNames;
		labels = itemLabels;
		textViewId = itemLabels.length;
		rightLabels = rightItemLabels;
		rightTextViewId = itemLabels.length + 1;
		background = BitmapFactory.decodeResource(MainActivity.resources,
				itemBackgroundRes);
		highlightedRows = markerRows;
		// One offset per gap between consecutive markers, so markerRows needs at least one
		// element.
		offsets = new int[markerRows.length - 1];
		startIndex = 1;
		// Reserves a rowHeight strip above the scroll view for the header bar that drawContent
		// paints.
		this.top = this.top + rowHeight;
		for (int i2 = 0; i2 < offsets.length; i2++) {
			// For markers {0,3,7} at screenWidth 320: offsets[0] = 0*28 + 36*3 = 108 and
			// offsets[1] = 1*28 + 36*4 = 172.
			offsets[i2] = i2 * rowHeight
					+ shortRowHeight * (markerRows[i2 + 1] - markerRows[i2]);
		}
		scrollView = new ScrollView(this.context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		// Height is the screen height below the shifted top, minus 4 units, plus itemMargin;
		// buildRows then starts the rows at itemMargin plus topOffset.
		lastParams = new AbsoluteLayout.LayoutParams(itemWidth, ScreenConst
				.screenHeight
				- this.top
				- (4 * ScreenConst.screenWidth / 320)
				+ itemMargin, 6 * ScreenConst.screenWidth / 320, this.top);
		addView(scrollView, lastParams);
		this.rows = new AbsoluteLayout[itemLabels.length];
		buildRows(itemMargin + MainActivity.topOffset);
	}

	@Override
	public final void prepare() {
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
		ScreenConst.drawBackground(canvas, paint);
		// The header strip is the rowHeight band just above the scroll view, shifted by topOffset.
		int top = this.top - rowHeight + MainActivity.topOffset;
		// Only sectioned lists draw a header bar; the simple list shows just the background.
		if (highlightedRows == null)
			return;
		if (background != null) {
			int margin = 6 * ScreenConst.screenWidth / 320;
			canvas
					.drawBitmap(background, null, new Rect(margin, top,
							ScreenConst.screenWidth - margin, top + rowHeight), null);
			int scrollY = scrollView.getScrollY();
			int rowIndex = 0;

			// find the section whose header is scrolled past the top
			if (offsets != null) {
				int pixel = 0;
				// The loop adds section heights while the running total stays at or below scrollY,
				// then the adjustments give a marker index. With offsets {108,172}: scrollY 0
				// exits at rowIndex 1 and gives 0; scrollY 108 or 150 exits at rowIndex 2 with
				// pixel 280 and gives 1.
				for (rowIndex = 0; rowIndex < offsets.length
						&& scrollY >= pixel; pixel += offsets[rowIndex++])
					;
				// This step applies only once scrollY passes the sum of all offsets, e.g. 300 >
				// 280 gives index 2, the last marker.
				if (scrollY > pixel)
					rowIndex++;
				rowIndex -= 1;
			}
			paint.setTextSize(ResUtil.labelTextSize);
			ScreenConst.drawOutlinedText(canvas, 0, 16777215,
					labels[highlightedRows[rowIndex]], 141 * ScreenConst.screenWidth / 320,
					LayoutUtil.addScaled(ScreenConst.screenWidth, 20, 320, top), paint, 3);
		}
	}

	@Override
	public final void refresh() {
	}

	/**
	 * Updates the visible label for one existing row.
	 *
	 * @param index     row index
	 * @param labelText replacement label text
	 */
	public final void setItemText(int index, String labelText) {
		if (rows == null || index < 0 || index > rows.length)
			return;
		// In an item row the label follows the background button, so it is child 1, or child 2
		// when an icon comes first.
		int i = tags != null ? 2 : 1;
		// A dimmed icon adds a shade view before the label.
		if (tags != null && !(rows[index].getChildAt(i) instanceof ScrollForeverTextView))
			i++;
		ScrollForeverTextView sfView = (ScrollForeverTextView) rows[index].getChildAt(i);
		// Text is replaced only when the child found carries textViewId, the id every label gets.
		if (sfView.getId() == textViewId)
			sfView.setText(labelText);
	}

	/**
	 * Adds a custom button view to one row.
	 *
	 * @param index  button index
	 * @param x      left position
	 * @param y      top position
	 * @param row    row index
	 * @param width  button width
	 * @param height button height
	 * @param button button view to add
	 */
	public final void addItemView(int index, int x, int y, int row, int width,
			int height, TextDrawButton button) {
		// Header rows take no added buttons.
		if (isHighlighted(row) || row < 0 || row > labels.length)
			return;
		// The id sits above the label and value ids, e.g. 10 labels, index 2 and row 4 give 11 + 1
		// + 2 + 4 = 18.
		button.setId(rightTextViewId + 1 + index + row);
		lastParams = new AbsoluteLayout.LayoutParams(width, height, x, y);
		rows[row].addView(button, lastParams);
	}

	/**
	 * Returns the selected menu object.
	 *
	 * @return the selected menu object
	 */
	public final Object getSelected() {
		if (items == null)
			return null;
		if (selectedIndex < 0 || selectedIndex >= items.length)
			return null;
		return items[selectedIndex];
	}

	/**
	 * Finds the label text associated with an internal id.
	 *
	 * @param id menu id
	 * @return matching label text or {@code null}
	 */
	public final String getTextForId(int id) {
		// Works only when items is an ItemStat array, matching on level rather than position and
		// returning the first match's title.
		if (items == null || !(items instanceof ItemStat[]))
			return null;
		int count = items.length;
		for (int i = 0; i < count; ++i) {
			Object item = items[i];
			if (item != null && ((ItemStat) item).level == id) {
				return ((ItemStat) item).title;
			}
		}
		return null;
	}

	/**
	 * Finds the view currently representing the requested id.
	 *
	 * @param id target id
	 * @return matching view or {@code null}
	 */
	public final View findItemView(int id) {
		if (items == null || !(items instanceof ItemStat[]))
			return null;
		// When no item matches, j stays 0 and row 0 is searched.
		int i = 0, j = 0, k = items.length;
		for (i = 0; i < k; i++) {
			Object el = items[i];
			if (el != null && ((ItemStat) el).level == id) {
				j = i;
				break;
			}
		}
		if (rows != null && j >= 0 && j <= rows.length) {
			View rowView = rows[j];
			if (rowView == null) {
				return null;
			} else {
				// Returns the first view in the row whose id equals the position j, which in
				// buildRows is that row's background button.
				return rowView.findViewById(j);
			}
		} else
			return null;
	}

	/**
	 * Builds row views for the current content layout.
	 *
	 * @param startTop first pixel row to draw
	 */
	public final void buildRows(int startTop) {

		ScrollView scrollView = this.scrollView;
		int scrollOffsetY = startTop;
		// Each call rebuilds from scratch: old scroll content is dropped and a fresh
		// AbsoluteLayout receives every visible row.
		if (scrollView.getChildCount() > 0)
			scrollView.removeAllViews();
		AbsoluteLayout absRows = new AbsoluteLayout(this.context);

		ArrayList<Integer> hiddenList = new ArrayList<>();
		// In kind 35 lists of the local player or child, each row tied to a GameState flag that is
		// not exactly "true" is left out; the child's indices (29 to 36) run one higher than the
		// player's (28 to 35).
		if (listener2 != null
				&& (listener2.isLocalPlayer() || listener2.isLocalChild())
				&& kind == 35) {
			boolean p1 = "true".equals(GameState.row28Flag), p2 = "true"
					.equals(GameState.row29Flag), p3 = "true"
					.equals(GameState.row30Flag), p4 = "true".equals(GameState.row31Flag), p5 = "true"
					.equals(GameState.row32Flag), p6 = "true".equals(GameState.row33Flag), p7 = "true"
					.equals(GameState.row34Flag), p8 = "true".equals(GameState.row35Flag);
			if (listener2.isLocalChild()) {
				if (!p1)
					hiddenList.add(29);
				if (!p2)
					hiddenList.add(30);
				if (!p3)
					hiddenList.add(31);
				if (!p4)
					hiddenList.add(32);
				if (!p5)
					hiddenList.add(33);
				if (!p6)
					hiddenList.add(34);
				if (!p7)
					hiddenList.add(35);
				if (!p8)
					hiddenList.add(36);
			} else {
				if (!p1)
					hiddenList.add(28);
				if (!p2)
					hiddenList.add(29);
				if (!p3)
					hiddenList.add(30);
				if (!p4)
					hiddenList.add(31);
				if (!p5)
					hiddenList.add(32);
				if (!p6)
					hiddenList.add(33);
				if (!p7)
					hiddenList.add(34);
				if (!p8)
					hiddenList.add(35);
			}
		}
		for (int itemIndex = startIndex; itemIndex < labels.length; itemIndex++) {
			// Hidden rows get no layout and no height, so the rows after them close the gap.
			if (!hiddenList.contains(itemIndex)) {
				final AbsoluteLayout container = new AbsoluteLayout(this.context);
				rows[itemIndex] = container;
				int rowSize;
				// A header row is one button showing the label, rowHeight tall, with no id or
				// click listener.
				if (isHighlighted(itemIndex)) {
					if (rows[itemIndex].getChildCount() > 0)
						rows[itemIndex].removeAllViews();
					TextDrawButton textButton = new TextDrawButton(context);
					textButton.setBackgroundResource(itemBackgroundRes);
					textButton.addEntry(135 * ScreenConst.screenWidth / 320,
							20 * ScreenConst.screenWidth / 320, labels[itemIndex],
							3, 0, 0xFFFFFF,
							14 * ScreenConst.screenWidth / 320, true);
					rowSize = rowHeight;
					lastParams = new AbsoluteLayout.LayoutParams(itemWidth,
							rowSize, 0, 0);
					rows[itemIndex].addView(textButton, lastParams);
				} else {
					if (rows[itemIndex].getChildCount() > 0)
						rows[itemIndex].removeAllViews();
					// The item background alternates by the parity of the label index.
					int iconRes = itemIndex % 2 == 0 ? evenIconRes : oddIconRes;
					final TextDrawButton textButton = new TextDrawButton(
							this.context);
					// The button's id is the label index, which findItemView and the click
					// listener can read back.
					textButton.setId(itemIndex);
					StateListDrawable stateListDrawable = new StateListDrawable();
					Drawable drawable = getResources().getDrawable(pressedRes);
					// Pressed is added first because StateListDrawable uses the first matching
					// set, and a pressed enabled button also matches ENABLED_STATE_SET.
					stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
							drawable);
					drawable = getResources().getDrawable(iconRes);
					stateListDrawable.addState(View.ENABLED_STATE_SET,
							drawable);
					textButton.setBackgroundDrawable(stateListDrawable);
					textButton
							.setOnClickListener(new SelectClickListener2(this, 0));
					rowSize = shortRowHeight;
					lastParams = new AbsoluteLayout.LayoutParams(itemWidth,
							rowSize, 0, 0);
					rows[itemIndex].addView(textButton, lastParams);
					int leftInset = 10;
					String labelText;
					if (tags != null) {
						// tags is read by label index, so it must be at least as long as labels.
						labelText = tags[itemIndex];
						boolean isHighlighted = false;
						// a trailing '?' marks an icon that is shown dimmed
						if (labelText.contains(String.valueOf('?'))) {
							labelText = labelText.substring(0,
									labelText.length() - 1);
							isHighlighted = true;
						}
						int tagRes = ResUtil.getDrawableId(labelText);
						ImageView imageView = new ImageView(this.context);
						// A negative id from ResUtil.getDrawableId falls back to a fixed
						// placeholder background.
						if (tagRes < 0) {
							imageView.setBackgroundResource(2131165297);
						} else {
							Bitmap imageBitmap = BitmapFactory.decodeResource(
									getResources(), tagRes);
							// render the icon at 320dpi
							imageBitmap.setDensity(320);
							imageView.setImageBitmap(imageBitmap);
							int iconSize = 320 * ScreenConst.screenWidth / 320;
							imageView.setLayoutParams(new AbsoluteLayout.LayoutParams(
									iconSize, iconSize, 4 * ScreenConst.screenWidth / 320,
									4 * ScreenConst.screenWidth / 320));
						}
						// The icon box is 28 units square at (4,4); passing these params to
						// addView replaces any params set on the view before.
						lastParams = new AbsoluteLayout.LayoutParams(
								28 * ScreenConst.screenWidth / 320,
								28 * ScreenConst.screenWidth / 320, 4 * ScreenConst.screenWidth / 320,
								4 * ScreenConst.screenWidth / 320);
						rows[itemIndex].addView(imageView, lastParams);
						if (isHighlighted) {
							// A black view at 30% opacity covers the icon with the same bounds and
							// becomes an extra child before the label, which setItemText accounts
							// for.
							ImageView shadeView = new ImageView(this.context);
							shadeView.setBackgroundColor(-16777216);
							shadeView.setAlpha(0.3F);
							rows[itemIndex].addView(shadeView, lastParams);
						}

						// The label moves from 10 to 35 units to clear the 28-unit icon.
						leftInset = 35;
					}
					labelText = labels[itemIndex];
					ScrollForeverTextView sfView = new ScrollForeverTextView(
							this.context, 0);
					sfView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.itemTextSize);
					sfView.setTextColor(Color.rgb(87, 41, 23));
					// The label is parsed as HTML, so any markup in the label text is interpreted.
					labelText = "<b>" + labelText + "</b>";
					TextPaint paint = sfView.getPaint();
					paint.setFakeBoldText(true);
					sfView.setText(Html.fromHtml(labelText));
					sfView
							.setGravity(Gravity.LEFT);
					sfView.setId(ItemListView.textViewId);

					sfView.setSingleLine(true);

					// Single line, focusability and MARQUEE ellipsis with repeat limit -1 let long
					// labels scroll without end once focused.
					sfView.setFocusable(true);
					sfView.setFocusableInTouchMode(true);
					sfView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					sfView.setMarqueeRepeatLimit(-1);
					// The label box is 150 units wide and the row height minus 10 units tall,
					// placed leftInset units from the left and 10 units down.
					lastParams = new AbsoluteLayout.LayoutParams(
							150 * ScreenConst.screenWidth / 320, rowSize
									- (10 * ScreenConst.screenWidth / 320), leftInset
									* ScreenConst.screenWidth / 320, 10 * ScreenConst.screenWidth / 320);

					rows[itemIndex].addView(sfView, lastParams);

					// The badge needs kind 19 with the local player or kind 21 with the local
					// child, plus memberData.roleLevel 3.
					if (listener2 != null
							&& ((kind == 19 && listener2.isLocalPlayer()) || (kind == 21 && listener2
									.isLocalChild()))
							&& GameState.memberData.roleLevel == 3) {
						// the badge button is added only when the right label marks it
						TextDrawButton textButton2 = new TextDrawButton(
								this.context);
						textButton2.setId(itemIndex);
						StateListDrawable stateListDrawable2 = new StateListDrawable();
						stateListDrawable2.addState(
								View.PRESSED_ENABLED_STATE_SET, this
										.getResources().getDrawable(
												badgeSelectedRes));
						stateListDrawable2.addState(
								View.ENABLED_STATE_SET, this.getResources()
										.getDrawable(badgeRes));
						textButton2.setBackgroundDrawable(stateListDrawable2);
						textButton2
								.setOnClickListener(new SelectClickListener2(this, 1));
						lastParams = new AbsoluteLayout.LayoutParams(
								40 * ScreenConst.screenWidth / 320, 38 * ScreenConst.screenWidth / 320,
								LayoutUtil.subtractScaled(ScreenConst.screenWidth, 77, 320, ItemListView.itemWidth),
								3 * ScreenConst.screenWidth / 320);
						// String.split treats the localized separator as a regular expression;
						// only the first part is compared to "1".
						if (rightLabels[itemIndex].split(ResUtil.getResString(2131625423))[0].equals("1"))
							rows[itemIndex].addView(textButton2, lastParams);
					}

					labelText = rightLabels[itemIndex];
					TextView labelRight = new TextView(this.context);
					labelRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.itemTextSize);
					labelRight.setTextColor(Color.rgb(161, 0, 0));

					labelText = "<b>" + labelText + "</b>";
					TextPaint paint2 = sfView.getPaint();
					paint2.setFakeBoldText(true);
					labelRight.setText(Html.fromHtml(labelText));
					labelRight.setGravity(Gravity.RIGHT);
					labelRight.setId(rightTextViewId);
					labelRight.setSingleLine();
					Paint localPaint = new Paint();
					localPaint.setTextSize(ResUtil.labelTextSize);
					// The value view is as wide as the wrapped text measured at labelTextSize, and
					// its x comes from ScaleMath.subtractScaled over itemWidth and that width.
					int textWidth = ScreenConst.getTextWidth(labelText, localPaint);
					lastParams = new AbsoluteLayout.LayoutParams(
							textWidth, rowSize - 10 * ScreenConst.screenWidth / 320,
									ScaleMath.subtractScaled(ScreenConst.screenWidth, 9, 320, itemWidth, textWidth),
									10 * ScreenConst.screenWidth / 320);
					rows[itemIndex].addView(labelRight, lastParams);
				}
				// Each row sits at the running offset and advances it by its own height, e.g. at
				// screenWidth 320 with startTop 0, a header and two items land at y 0, 28 and 64.
				lastParams = new AbsoluteLayout.LayoutParams(itemWidth, rowSize,
						0, scrollOffsetY);
				absRows.addView(rows[itemIndex], lastParams);
				scrollOffsetY += rowSize;
			}
		}
		scrollView.addView(absRows);
	}

	/**
	 * Checks whether a row is marked as highlighted.
	 *
	 * @param index row index
	 */
	public final boolean isHighlighted(int index) {
		// Linear scan; a null array means no headers, so every row is an item.
		if (highlightedRows == null)
			return false;
		for (int i = 0; i < highlightedRows.length; i++) {
			if (index == highlightedRows[i])
				return true;
		}
		return false;
	}

	@Override
	public final void setScrollY(int posY) {
		scrollOffset = posY;
		// The scroll runs later on the UI thread and reads scrollOffset then, so if several calls
		// queue up, the latest value wins.
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				scrollView.fling(100);
				scrollView.scrollTo(0, scrollOffset);
			}

		});

	}

}
