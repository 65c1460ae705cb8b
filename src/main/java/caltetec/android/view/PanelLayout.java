/*
 * Lays out the shared list screen on an absolute layout. It stacks a full-screen background, a
 * title bar with bordered text, an optional back button, a scroll view holding a vertical column
 * of rows, and a bottom button bar. Rows and buttons get listeners that call back into
 * onRowClicked and onButton, which subclasses may override before the result reaches sendResult.
 * selectedIndex is the only selection state: a row tap sets it and clearRows resets it. Every size
 * uses screenWidth as the unit, with design values divided by 320.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.en.R;

import caltetec.android.main.ViewDraw;

/**
 * Frame shared by the main view's list screens: a background, a title, a back button that closes
 * the screen (result 2) when asked for, a scrolling column of rows and a bar of buttons. Tapping a row makes it
 * the selection and reports the row's action; a button reports its own action. Sizes are for a
 * design 320 units wide, scaled to the screen.
 */
abstract class PanelLayout extends MMO2LayOut {
    /**
     * Kept for the row and button builders called after construction.
     */
    protected final Context context;
    private final BorderTextView titleView;
    private final LinearLayout rows;
    private final ScrollView scroll;
    private final LinearLayout buttons;
    /** Index of the chosen row, -1 before a row is chosen. */
    public int selectedIndex = -1;

    PanelLayout(Context context, short viewId, String title) {
        this(context, viewId, title, true);
    }

    PanelLayout(Context context, short viewId, String title, boolean withBack) {
        super(context, viewId);
        this.context = context;
        // unit is the screen width, so a design value v becomes v * unit / 320 pixels; e.g. 48 on
        // a 480-wide screen gives 72.
        int unit = ViewDraw.screenWidth;
        ImageView background = new ImageView(context);
        background.setBackgroundResource(R.drawable.bg_create);
        // Background taps go to BackgroundClickListener; it is added first so every later view
        // draws above it.
        background.setOnClickListener(new BackgroundClickListener(this));
        addView(background, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0));
        ImageView titleBar = new ImageView(context);
        titleBar.setBackgroundResource(R.drawable.bg_bar);
        addView(titleBar, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, 48 * unit / 320, 0, 0));
        titleView = new BorderTextView(context, Gravity.CENTER, 0, 0xffffff);
        titleView.setBorderText(title == null ? "" : title);
        titleView.setBorderTextSize(18 * unit / 320);
        // The title text shares the bar's bounds and is added after it, so it draws on top.
        addView(titleView, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, 48 * unit / 320, 0, 0));
        if (withBack) {
            StateListDrawable backDrawable = new StateListDrawable();
            // The pressed state is added before the plain enabled one because StateListDrawable
            // uses the first state set that matches.
            backDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
            backDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
            ImageView back = new ImageView(context);
            back.setImageDrawable(backDrawable);
            // Routed through onButton like the bar buttons, so an override also sees action 2.
            back.setOnClickListener(new PanelButtonClickListener(this, 2));
            addView(back, new AbsoluteLayout.LayoutParams(44 * unit / 320, 44 * unit / 320, 0, 3 * unit / 320));
        }
        scroll = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        int barHeight = 44 * unit / 320;
        // The scroll area starts at 52 units, below the 48-unit title bar, and stops above the
        // bottom bar; on 320 by 480 its height is 480 - 56 - 44 = 380.
        addView(scroll, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth - 14 * unit / 320,
                ViewDraw.screenHeight - 56 * unit / 320 - barHeight, 7 * unit / 320, 52 * unit / 320));
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        // The bar is pinned to the bottom edge at full width.
        addView(buttons, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, barHeight, 0, ViewDraw.screenHeight - barHeight));
    }

    protected final void setTitle(String title) {
        titleView.setBorderText(title == null ? "" : title);
    }

    /** Adds a row; tapping it selects it and reports action. Returns the row's text view. */
    protected final TextView addRow(CharSequence text, int action) {
        int unit = ViewDraw.screenWidth;
        // The index fixed in the listener is the child count at this moment, so it matches the
        // row's position only while rows are appended in order and removed all at once by
        // clearRows.
        int index = rows.getChildCount();
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(Color.BLACK);
        row.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * unit / 320);
        row.setPadding(8 * unit / 320, 6 * unit / 320, 8 * unit / 320, 6 * unit / 320);
        StateListDrawable rowDrawable = new StateListDrawable();
        rowDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
        // Even and odd rows alternate between two backgrounds by that index.
        rowDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(index % 2 == 0 ? R.drawable.list_2_1 : R.drawable.list_2_2));
        row.setBackgroundDrawable(rowDrawable);
        row.setOnClickListener(new PanelRowClickListener(this, index, action));
        rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * Adds a row of cells; widths are in design units (320 wide), or null for equal columns.
     * Tapping it selects it and reports action.
     */
    protected final LinearLayout addTableRow(String[] cells, int[] widths, int action) {
        int unit = ViewDraw.screenWidth;
        int index = rows.getChildCount();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = new TextView(context);
            // Cell text is parsed as HTML, so markup in a cell shows formatted, and a null cell
            // shows empty.
            cell.setText(cells[i] == null ? "" : android.text.Html.fromHtml(cells[i]));
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13 * unit / 320);
            cell.setSingleLine();
            cell.setPadding(4 * unit / 320, 6 * unit / 320, 4 * unit / 320, 6 * unit / 320);
            // A given design width scales like other sizes; cells past the end of the widths
            // array, or all cells when widths is null, get weight 1 and share the leftover space
            // equally.
            LinearLayout.LayoutParams params = widths != null && i < widths.length
                    ? new LinearLayout.LayoutParams(widths[i] * unit / 320, LinearLayout.LayoutParams.WRAP_CONTENT)
                    : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            row.addView(cell, params);
        }
        // A negative action leaves the row plain and untappable, as used for headers.
        if (action >= 0) {
            StateListDrawable rowDrawable = new StateListDrawable();
            rowDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
            rowDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(index % 2 == 0 ? R.drawable.list_2_1 : R.drawable.list_2_2));
            row.setBackgroundDrawable(rowDrawable);
            row.setOnClickListener(new PanelRowClickListener(this, index, action));
        }
        rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** A row was tapped: it becomes the selection and its action is reported. */
    void onRowClicked(int index, int action) {
        // Set before reporting so the receiver of the result can read the selection.
        selectedIndex = index;
        sendResult(action);
    }

    /** A button was tapped: its action is reported. */
    void onButton(int action) {
        sendResult(action);
    }

    protected final void clearRows() {
        rows.removeAllViews();
        // Resetting here keeps selectedIndex from pointing at a removed row.
        selectedIndex = -1;
    }

    protected final int getRowCount() {
        return rows.getChildCount();
    }

    /** A row made by addRow or addTableRow, or null. */
    protected final android.view.View getRow(int index) {
        // An index out of range returns null instead of throwing.
        return index >= 0 && index < rows.getChildCount() ? rows.getChildAt(index) : null;
    }

    /** Scrolls the rows until the row is at the top. */
    protected final void scrollToRowView(int index) {
        android.view.View row = getRow(index);
        if (row != null) {
            // getTop is the row's offset inside the column, which is the scroll position that puts
            // the row at the top; before layout it is 0.
            scroll.scrollTo(0, row.getTop());
        }
    }

    /** Fills the rows from what the screen holds; screens whose data changes later do it here. */
    void fillRows() {
    }

    /** Shows new text on a row made by addRow. */
    protected final void setRowText(int index, CharSequence text) {
        // Table rows are LinearLayouts, so the instanceof check leaves them unchanged.
        if (index >= 0 && index < rows.getChildCount() && rows.getChildAt(index) instanceof TextView) {
            ((TextView) rows.getChildAt(index)).setText(text);
        }
    }

    /** How a row names what the caller handed the screen: a model or country by its name, an item by its name. */
    static String labelOf(Object o) {
        // Checked in this order; anything else uses toString, and null gives an empty label.
        if (o instanceof caltetec.android.main.Model) {
            return ((caltetec.android.main.Model) o).name;
        }
        if (o instanceof caltetec.android.main.Country) {
            return ((caltetec.android.main.Country) o).countryName;
        }
        if (o instanceof caltetec.android.main.Item) {
            return ((caltetec.android.main.Item) o).name;
        }
        return o == null ? "" : o.toString();
    }

    /** Adds a button to the bottom bar reporting action. */
    protected final Button_MMO2 addButton(String text, int action) {
        int unit = ViewDraw.screenWidth;
        Button_MMO2 button = new Button_MMO2(context);
        button.setText(text);
        button.setTextColor(Color.BLACK);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * unit / 320);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_2_new));
        drawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_1_new));
        button.setBackgroundDrawable(drawable);
        button.setOnClickListener(new PanelButtonClickListener(this, action));
        // Width 0 with weight 1 splits the bar evenly, e.g. three buttons take a third each.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return button;
    }
}
