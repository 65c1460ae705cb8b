/*
 * Builds a scrollable text table from absolutely positioned views scaled from a 320-unit design
 * width. It has an optional title bar with a back button, an optional fixed header row, and one
 * clickable background per data row with single-line marquee cells on top. Column widths come from
 * the caller or are split evenly from TABLE_WIDTH. Row backgrounds carry their row index as their
 * view id and report clicks to TabClickListener with code 1, and getSelectedItem maps
 * selectedIndex onto items. The static sizes are computed once at class load from
 * ScreenConst.screenWidth and topOffset.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

import caltetec.android.view.MarqueeTextView;

public final class ScoreTableView extends RegionLayout {
    /**
     * Fixed when the class loads; screen width and offset changes after that are not reflected.
     */
    public static final int TEXT_SIZE;
    public static final int TABLE_WIDTH;
    public static final int ROW_HEIGHT;
    public static final int CELL_PADDING;
    public static final int HEADER_TOP;
    public static final int CELL_GAP;
    public int selectedIndex;
    public Object selectedItem;
    public Object[] items;
    public int tableHeight;
    public int columnCount;
    public int[] columnWidths;
    public ScrollView scrollView;

    @Override
    public final void prepare() {
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    /**
     * Returns null when items is null or selectedIndex falls outside 0 to length-1, so -1 yields
     * null instead of throwing.
     */
    public final Object getSelectedItem() {
        if (items == null) return null;
        if (selectedIndex >= 0 && selectedIndex < items.length) {
            return items[selectedIndex];
        }
        return null;
    }

    public ScoreTableView(Context context, short s, String description, int[] columnWidths, String[] headers, String[][] data, boolean hasHeader, int scrollTop) {
        super(context, s);
        tableHeight = 0;
        columnCount = 0;
        this.columnWidths = columnWidths;
        int offset = MainActivity.topOffset;
        // A non-zero scrollTop is used directly as the scroll area height; 0 asks
        // scaleSubtractFrom to derive it from the screen height and the offset.
        tableHeight = scrollTop;
        if (scrollTop == 0) {
            tableHeight = ViewFactory.scaleSubtractFrom(ScreenConst.screenWidth, 90, 320, ScreenConst.screenHeight, offset);
        }

        // With a header the frame gets its title bar, a centred title and a back button; without
        // one, addFrameViews receives false for both flags.
        if (hasHeader) {
            ScreenConst.addFrameViews(context, this, true, true);
            Paint paint = new Paint();
            paint.setTextSize(ResUtil.titleTextSize);
            int descWidth = ScreenConst.getTextWidth(description, paint);

            LabelView titleLabel = new LabelView(context, 4, 0, 0xFFFFFF);
            titleLabel.setText(description);
            titleLabel.setFontSize(ResUtil.titleTextSize);
            addView(titleLabel, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - descWidth / 2, LayoutUtil.scaleY(ScreenConst.screenWidth, 13, 320, offset)));

            ImageView backButton = new ImageView(context);
            StateListDrawable btnDraw = new StateListDrawable();
            btnDraw.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165621));
            btnDraw.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131165620));
            backButton.setBackgroundDrawable(btnDraw);
            backButton.setSoundEffectsEnabled(false);
            // The back button reports code 0 to TabClickListener with click sound off.
            backButton.setOnClickListener(new TabClickListener(this, 0));

            addView(backButton, new AbsoluteLayout.LayoutParams(44 * ScreenConst.screenWidth / 320, 44 * ScreenConst.screenWidth / 320, 0, LayoutUtil.scaleY(ScreenConst.screenWidth, 3, 320, offset)));
        } else {
            ScreenConst.addFrameViews(context, this, false, false);
        }
        // A null data array leaves only the frame: columnCount stays 0 and scrollView stays null.
        if (data == null) return;

        int curY = 2 * ScreenConst.screenWidth / 320;
        int tableY = HEADER_TOP;
        int tablePadding = CELL_PADDING;
        int rowH = ROW_HEIGHT;
        int tableW = TABLE_WIDTH;

        if (headers != null) {
            // The header strip spans the table width at HEADER_TOP.
            addView(ViewFactory.createImageView(context, 2131167809), new AbsoluteLayout.LayoutParams(
                    LayoutUtil.scaleX(ScreenConst.screenWidth, 4, 320, tableW), rowH, tablePadding, tableY));

            columnCount = headers.length;
            if (this.columnWidths == null) {
                this.columnWidths = new int[headers.length];
                for (int c = 0; c < columnCount; c++) {
                    // Even split with integer division, so the remainder is dropped. Example: 312
                    // split across 5 columns gives 62 each, leaving 2 pixels unused.
                    this.columnWidths[c] = tableW / columnCount;
                }
            }

            // Header cells start at this x and advance by each column width, laid over the strip
            // at curY + tableY.
            int contentY = LayoutUtil.scaleY(ScreenConst.screenWidth, 10, 320, tablePadding);
            for (int h = 0; h < columnCount; h++) {
                TextView headerView = new TextView(context);
                headerView.setText(Html.fromHtml(ResUtil.convertColorTags(headers[h])));
                headerView.setTextSize(0, TEXT_SIZE);
                headerView.setTextColor(0xFF000000);
                headerView.getPaint().setFakeBoldText(true);
                headerView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                addView(headerView, new AbsoluteLayout.LayoutParams(this.columnWidths[h],
                        LayoutUtil.scaleX(ScreenConst.screenWidth, 4, 0x140, rowH), contentY, curY + tableY));
                contentY += this.columnWidths[h];
            }
            // With headers, rows start one row height below HEADER_TOP; without headers curY stays
            // 2 design units.
            curY = rowH;
        }

        if (headers == null) {
            // Without headers the column count comes from the first data row, so data must then
            // hold at least one row.
            columnCount = data[0].length;
            if (this.columnWidths == null) {
                this.columnWidths = new int[columnCount];
                for (int h = 0; h < columnCount; h++) {
                    this.columnWidths[h] = tableW / columnCount;
                }
            }
        }

        scrollView = new ScrollView(context);
        AbsoluteLayout container = new AbsoluteLayout(context);
        int rowCount = data.length;
        // Row r sits at screenWidth*(r*36)/320, the same 36-unit step as ROW_HEIGHT, inside a
        // container that scrolls as one.
        for (int r = 0; r < rowCount; r++) {
            ImageView rowSelect = new ImageView(context);
            // The view id carries the row index to the shared code 1 listener.
            rowSelect.setId(r);
            StateListDrawable rowStateDraw = new StateListDrawable();

            // alternate row backgrounds
            if (r % 2 == 0) {
                // Both parities share the pressed drawable; only the idle background alternates.
                rowStateDraw.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131167808));
                rowStateDraw.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131167806));
            } else {
                rowStateDraw.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131167808));
                rowStateDraw.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131167807));
            }

            rowSelect.setBackgroundDrawable(rowStateDraw);
            rowSelect.setOnClickListener(new TabClickListener(this, 1));
            container.addView(rowSelect, new AbsoluteLayout.LayoutParams(
                    LayoutUtil.scaleX(ScreenConst.screenWidth, 4, 0x140, tableW), rowH, 0, ScreenConst.screenWidth * (r * 36) / 320));

            // Cells start CELL_GAP from the left and advance by the unscaled column width, while
            // setWidth uses the width scaled by screenWidth / 320.
            int xPos = CELL_GAP;
            for (int c = 0; c < columnCount; c++) {
                MarqueeTextView cellText = new MarqueeTextView(context, 0);
                cellText.setText(Html.fromHtml(ResUtil.convertColorTags(data[r][c])));
                cellText.setTextColor(0xFF000000);
                cellText.setWidth(this.columnWidths[c] * ScreenConst.screenWidth / 320);
                cellText.setTextSize(0, ResUtil.rowTextSize);
                cellText.setTransformationMethod(SingleLineTransformationMethod.getInstance());
                cellText.setSingleLine(true);
                cellText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                cellText.setMarqueeRepeatLimit(20);
                cellText.setFocusable(true);
                cellText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                container.addView(cellText, new AbsoluteLayout.LayoutParams(this.columnWidths[c],
                        LayoutUtil.scaleX(ScreenConst.screenWidth, 4, 0x140, rowH), xPos, ScreenConst.screenWidth * (r * 36) / 320));
                xPos += this.columnWidths[c];
            }
        }
        if (scrollView.getChildCount() > 0) {
            scrollView.removeAllViews();
        }

        scrollView.addView(container);
        // The scroll area is TABLE_WIDTH wide and tableHeight tall, inset by CELL_PADDING and
        // starting at curY + tableY.
        addView(scrollView, new AbsoluteLayout.LayoutParams(tableW, tableHeight, tablePadding, curY + tableY));
    }

    static {
        // Each size scales a 320-unit design value by screenWidth; HEADER_TOP also adds topOffset.
        // Example: at width 640, ROW_HEIGHT is 72 and TABLE_WIDTH is 624.
        TABLE_WIDTH = 312 * ScreenConst.screenWidth / 320;
        ROW_HEIGHT = 36 * ScreenConst.screenWidth / 320;
        CELL_PADDING = 6 * ScreenConst.screenWidth / 320;
        HEADER_TOP = 51 * ScreenConst.screenWidth / 320 + MainActivity.topOffset;
        TEXT_SIZE = ResUtil.headerTextSize;
        CELL_GAP = 2 * ScreenConst.screenWidth / 320;
    }
}
