/*
 * Builds a paged table screen. The constructor lays out an optional centered title with a close
 * button, a header image carrying up to five column captions, and an empty container below them.
 * Rows arrive later through setItems, which adds String[] rows to visibleItems, builds a new
 * ListView over a copy of them and swaps it into the container. When the last batch filled a page,
 * the list gets a tappable footer. items and currentIndex form a separate selection store that
 * getCurrentItem reads and appendItems grows. Without the title bar, the header and container y
 * positions move up by MainActivity.topOffset.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.Vector;

import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

public final class ListPanel3 extends RegionLayout {

	/**
	 * Scaled from a 308-unit width on a 320-unit design screen, multiplying before dividing, so a
	 * 720-pixel screen gives 308 * 720 / 320 = 693. The header image, the container and each list
	 * use this width.
	 */
	public static final int itemWidth = 308 * ScreenConst.screenWidth / 320;
	
	public final String[] titles;
	
	public final boolean withTitle;
	
	public final String moreLabel;
	
	public int pageSize;

	/**
	 * Accumulated rows, each a String[]; setItems appends to it and gives the adapter a copy.
	 */
	public final ArrayList visibleItems = new ArrayList();

	/**
	 * True when the last setItems batch held exactly pageSize rows; decides whether the next list
	 * built gets the footer.
	 */
	public boolean hasFooter;

	/**
	 * Kept apart from visibleItems: getCurrentItem reads it by currentIndex and appendItems grows
	 * it. Nothing in this class creates it, and appendItems does nothing while it is null.
	 */
	public Object[] items;

	public int currentIndex;

	public ItemListAdapter adapter = null;

	public ListView listView = null;

	public boolean isLoaded;

	public AbsoluteLayout container = null;

	public final Context context;

	public String[] labels;

	public int itemCount;

	/**
	 * Row that setItems scrolls each newly built list to; it starts at 0.
	 */
	public int scrollPosition;

	/**
	 * Pixel width of each header column, left to right. A supplied array needs at least as many
	 * entries as there are captions (up to five), or the caption loop indexes past its end.
	 */
	public int[] columnWidths;

	public ListPanel3(
			Context context,
			short id,
			String[] titles,
			int[] columnWidths,
			String titleText,
			final String moreLabel,
			boolean hasDragItem,
			int pageSize) {
		super(context, id);
		this.hasFooter = false;
		this.adapter = null;
		this.listView = null;
		this.isLoaded = false;
		this.container = null;
		this.itemCount = 0;
		this.scrollPosition = 0;
		this.titles = titles;
		this.columnWidths = columnWidths;
		this.withTitle = hasDragItem;
		this.moreLabel = moreLabel;
		this.pageSize = pageSize;
		
		// Zero is taken as unset and replaced by 10, the size setItems compares each batch
		// against.
		if (pageSize == 0) {
			this.pageSize = 10;
		}
		 
		this.context = context;
		
		if (hasDragItem) {
			ScreenConst.addFrameViews(context, this, true, true);
		} else {
			ScreenConst.addFrameViews(context, this, false, false);
		}
		
		int statusBarHeight =  MainActivity.topOffset;
		
		// The title is centered by its measured width: a 100-pixel title with centerX 160 starts
		// at 160 - 50 = 110. The close button sits at x 0 and uses MenuClickListener3 with index
		// 0, while the footer in setItems uses index 1.
		if (hasDragItem) {
			Paint p = new Paint();
			p.setTextSize(ResUtil.titleTextSize);
			int w = ScreenConst.getTextWidth(titleText, p);
			LabelView title = new LabelView(context, 4, 0,
					16777215);
			title.text = titleText;
			title.setFontSize(ResUtil.titleTextSize);
			int titleX = ScreenConst.centerX - w / 2;
			int titleY = LayoutUtil.scaleOffset(ScreenConst.screenWidth,
					13, 320, statusBarHeight);
			this.addView(title, new AbsoluteLayout.LayoutParams(
					android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					titleX, titleY));
			
			ImageView close = new ImageView(context);
			StateListDrawable d = new StateListDrawable();
			Drawable eDr = getResources().getDrawable(2131165621);  
			// The pressed state goes in before the plain enabled state because StateListDrawable
			// picks the first matching entry; in the other order the enabled drawable would also
			// match while pressed.
			d.addState(PRESSED_ENABLED_STATE_SET, eDr);
			Drawable nDr = getResources().getDrawable(2131165620);  
			d.addState(ENABLED_STATE_SET, nDr);
			close.setBackgroundDrawable(d);
			
			close.setOnClickListener(new MenuClickListener3(this, 0));
			int closeY = LayoutUtil.scaleOffset(ScreenConst.screenWidth, 3, 320, statusBarHeight);
			this.addView(close, new AbsoluteLayout.LayoutParams(
					android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0,
					closeY));
		}
		
		ImageView topND = ViewFactory.createImageView(context,
				2131167809);
		int th = ScoreTableView.ROW_HEIGHT;
		int tlx = ScoreTableView.CELL_PADDING;
		int tsy = ScoreTableView.HEADER_TOP;
		int tly = tsy;
		// Without the title bar the header row moves up by MainActivity.topOffset, and the
		// captions and container below do the same.
		if (!hasDragItem) {
			tly -= statusBarHeight;
		}
		this.addView(topND, new AbsoluteLayout.LayoutParams(itemWidth, th, tlx,
				tly));

		this.itemCount = titles.length;

		// at most five header columns
		if (this.itemCount > 5) {
			this.itemCount = 5;
		}

		// Default widths are equal integer shares of itemWidth, so 308 over 3 columns gives 102
		// each and leaves 2 pixels unused on the right.
		if (columnWidths == null) {
			this.columnWidths = new int[this.itemCount];
			for (int i = 0; i < itemCount; i++) {
				this.columnWidths[i] = itemWidth / itemCount;
			}
		}
		
		final int titleX = LayoutUtil.scaleOffset(ScreenConst.screenWidth, 10, 320, ScoreTableView.CELL_PADDING);
		
		// lx walks right by each column width so the captions sit side by side: widths 102, 102,
		// 102 from a start of 10 place them at 10, 112 and 214.
		int lx = titleX;
		if (this.titles != null) {
			byte index = 0;

			while (index < this.itemCount) {
				TextView t1 = new TextView(this.context);
				// Captions pass through ResUtil.convertColorTags and then Html.fromHtml, so they
				// can carry markup.
				t1.setText(Html.fromHtml(ResUtil
						.convertColorTags(this.titles[index])));
				t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScoreTableView.TEXT_SIZE);
				t1.setTextColor(Color.BLACK);
				t1.getPaint().setFakeBoldText(true);
				t1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

				final int scrWidth = this.columnWidths[index];
				int scrHeight = LayoutUtil.scaleExtent(ScreenConst.screenWidth, 4, 320,
						ScoreTableView.ROW_HEIGHT);
				
				int scrX = lx;
				int scrY = LayoutUtil.scaleOffset(ScreenConst.screenWidth, 2, 320,
						ScoreTableView.HEADER_TOP);
				if (!hasDragItem) {
					scrY -= statusBarHeight;
				}

				this.addView(t1, new AbsoluteLayout.LayoutParams(scrWidth,
						scrHeight, scrX, scrY));
				lx += this.columnWidths[index];
				
				index++;
			}
		}

		// Holder that setItems fills with the list. Its height is computed the same way as the
		// list's height in setItems, so the list fills it.
		this.container = new AbsoluteLayout(this.context);
		int ch = LayoutUtil.scaleExtent(ScreenConst.screenWidth, 90, 320,
				ScreenConst.screenHeight) - MainActivity.topOffset;
		int cx = ScoreTableView.CELL_PADDING;
		int cy = ScoreTableView.HEADER_TOP + ScoreTableView.ROW_HEIGHT;
		if (!hasDragItem) {
			cy -= statusBarHeight;
		}
		this.addView(this.container, new AbsoluteLayout.LayoutParams(itemWidth,
				ch, cx, cy));
	}

	/**
	 * These four accessors return the View state sets used by the state drawables.
	 * pressedEnabledState and pressedStateSet return the same array, and so do enabledState and
	 * enabledStateSet.
	 */
	public static int[] pressedEnabledState() {
		return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
	}

	public static int[] enabledState() {
		return AbsoluteLayout.ENABLED_STATE_SET;
	}

	public static int[] pressedStateSet() {
		return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
	}

	public static int[] enabledStateSet() {
		return AbsoluteLayout.ENABLED_STATE_SET;
	}

	/**
	 * refresh, drawContent and prepare are empty here; the panel's content lives in the child
	 * views built by the constructor and setItems.
	 */
	@Override
	public final void refresh() {
	}

	@Override
	public final void drawContent(Canvas c, Paint p) {

	}

	@Override
	public final void prepare() {

	}

	/**
	 * Needs the container built by the constructor, and every element of v must be a String[] or
	 * the cast throws. With clear_it false, rows accumulate: two pages of 10 leave 20 rows, and
	 * each call builds a fresh adapter and ListView over all of them.
	 */
	public final void setItems(final Vector v, boolean clear_it) {
		ArrayList list = this.visibleItems;
		if (clear_it) {
			list.clear();
		}
		final int len = v.size();
		for (int i = 0; i < len; i++) {
			list.add((String[]) v.get(i));
		}
		// a full page means more items may follow
		if (len == pageSize) {
			hasFooter = true;
		} else {
			// Only this batch's size counts, not the total, so 10 rows followed by 4 rows remove
			// the footer.
			hasFooter = false;
		}
		// ArrayList.clone copies the list structure, so rows added to visibleItems later reach no
		// adapter until the next setItems call.
		ArrayList l = (ArrayList) list.clone();
		final Context c = this.context;
		this.adapter = new ItemListAdapter(this, c, l, 8);
		this.listView = new ListView(c);
		this.listView.setDividerHeight(0);
		this.listView.setCacheColorHint(Color.GRAY);
		this.listView.setScrollingCacheEnabled(false);
		// The footer is added before setAdapter; on older Android versions, adding a footer after
		// the adapter is set throws.
		if (hasFooter) {
			StateListDrawable d = new StateListDrawable();
			d.addState(AbsoluteLayout.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(2131167808));
			d.addState(AbsoluteLayout.ENABLED_STATE_SET, getResources()
					.getDrawable(2131167806));	
			TextView footIt = new TextView(c);
			footIt.setBackgroundDrawable(d);
			footIt.setText(this.moreLabel + "...");
			footIt.setTextColor(Color.BLACK);
			footIt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ResUtil.footerTextSize);
			// Equal padding that scales with width: 4 pixels at 320, 9 at 720.
			final int wy = ScreenConst.screenWidth * 4 / 320;
			footIt.setPadding(wy, wy, wy, wy);
			footIt.setGravity(Gravity.CENTER);
			footIt.setOnClickListener(new MenuClickListener3(this, 1));
			this.listView.addFooterView(footIt);
		}
		this.listView.setAdapter(this.adapter);
		this.listView.setSelection(scrollPosition);
		this.listView.setOnScrollListener(new androidx.appcompat.widget.ListScrollListener(this, 9));
		// Removing the old children first keeps exactly one list in the container across repeated
		// calls.
		this.container.removeAllViews();
		int h = LayoutUtil.scaleExtent(ScreenConst.screenWidth, 90, 320,
				ScreenConst.screenHeight) - MainActivity.topOffset;
		final android.widget.AbsoluteLayout.LayoutParams lp = new android.widget.AbsoluteLayout.LayoutParams(
				itemWidth, h, 0, 0);
		this.container.addView(this.listView, lp);
	}

	/**
	 * Builds a new array with the old entries first and sel after them: 2 old and 3 new give 5,
	 * with sel at positions 2 to 4. If either array is empty, items stays as it was.
	 */
	public final void appendItems(Object[] sel) {
		final Object[] o1 = this.items;
		if (o1 == null) {
			return;
		}
		int index;
		final int len1 = o1.length;
		if (len1 > 0 && sel.length > 0) {
			final int len2 = sel.length;
			Object[] o2 = new Object[len1 + len2];
			int index1 = 0;
			index = 0;
			// index moves with index1, so when this copy ends it points at the first free slot,
			// len1.
			while (index1 < len1) {
				o2[index1] = o1[index1];
				index++;
				index1++;
			}
			for (int index2 = 0; index2 < len2;) {
				o2[index] = sel[index2];
				index2++;
				index++;
			}
			this.items = o2;
		}
	}

	/**
	 * Returns null instead of throwing when nothing is stored or currentIndex lies outside the
	 * array: with 3 items, a currentIndex of 3 or -1 gives null.
	 */
	public final Object getCurrentItem() {
		if (this.items == null) {
			return null;
		}
		if (this.currentIndex < 0
				|| this.currentIndex >= this.items.length) {
			return null;
		}
		return this.items[this.currentIndex];
	}
}
