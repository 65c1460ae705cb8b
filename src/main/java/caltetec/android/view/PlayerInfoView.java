/*
 * Builds a tabbed information screen. A TabRow under the title calls selectTab, which replaces
 * contentView with an EquipView for tab 2 or an InfoBase page holding a scrolling column with id
 * 2100. Page text arrives through setAttributes or showAchievements, which post an InfoPageFill
 * carrying the lines; fillPage adds lines to the current page's column. The last built screen
 * stays reachable through the static instance until it is released. The listener is passed to each
 * new page and again whenever it changes.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Vector;

import caltetec.android.main.Achievement;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;

/**
 * A player's (or pet's) information, by tabs: 0 the attributes, 1 the achievements, 2 the
 * equipment worn; a pet (petInfoMode) shows its own attributes as tab 11. The tab's page is the
 * contentView. Back closes the screen (result 2). The page counters are shared with the requests
 * that fill the pages.
 */
public class PlayerInfoView extends PanelLayout implements TabbedLayout {
    /** The screen last opened. */
    public static PlayerInfoView instance;
    /** Pages asked for: attributes, achievements and works. */
    public static int currentPage;
    /**
     * These counters are static and shared by every screen; this class only declares them.
     */
    public static int achievementPage;
    public static int workPage;
    public static int page;
    /** The level of the achievement last chosen. */
    public static int achievementLevel;

    /** Tab ids of the tab row, in order. */
    static final int[] TAB_IDS = {0, 1, 2};

    public final Model player;
    public final int mode;
    /**
     * Stays -1 until a tab is chosen, which is how init knows to build the first page.
     */
    public int tab = -1;
    public TabRow tabBar;
    /** The page of the tab shown. */
    public MMO2LayOut contentView;

    public PlayerInfoView(Context context, short viewId, Model player, int mode) {
        super(context, viewId, player == null ? "" : player.name);
        this.player = player;
        this.mode = mode;
        // A newer screen replaces this one here; release clears the field only while it still
        // points at this screen.
        instance = this;
        tabBar = new TabRow(context, new String[] {"Info", "Achievements", "Equipment"}, this);
        // The tab row sits just under the 48-unit title bar and is 36 units tall.
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, 36 * ViewDraw.screenWidth / 320, 0,
                48 * ViewDraw.screenWidth / 320));
    }

    /** Builds the first page, for a screen opened without a tab. */
    public void init() {
        if (tab < 0) {
            // Once a tab is shown, calling init again does nothing.
            selectTab(0);
        }
    }

    /** Sets the screen's mode of use (0 shows the tabs). */
    public void setMode(int mode) {
        // Only mode 0 shows the tab row; the argument is not stored, and the final mode field
        // keeps the constructor's value.
        tabBar.setVisibility(mode == 0 ? VISIBLE : GONE);
        init();
    }

    /** Shows a tab: its page becomes the content. */
    @Override
    public void selectTab(int index) {
        // The old page is removed and released before the new one is built, so only one page is
        // attached at a time.
        if (contentView != null) {
            removeView(contentView);
            contentView.release();
        }
        tab = index;
        int unit = ViewDraw.screenWidth;
        if (index == 2) {
            contentView = new EquipView(context, (short) 34, player);
        } else {
            // Tab 1 builds page id 29 and every other index builds 28; the page gets a scrolling
            // column with id 2100, which pageRows finds later.
            contentView = new InfoBase(context, (short) (index == 1 ? 29 : 28));
            LinearLayout rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            rows.setId(2100);
            ScrollView scroll = new ScrollView(context);
            scroll.addView(rows);
            contentView.addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));
        }
        // The new page gets the screen's current listener; setListener keeps them in step later.
        contentView.setListener(listener);
        // The page runs from 84 units down to 44 units above the bottom, between the tab row and
        // the button bar; on 320 by 480 it is 352 tall at y 84.
        addView(contentView, new LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight - 128 * unit / 320, 0, 84 * unit / 320));
        // The tab row is marked by position, found by matching the index in TAB_IDS; an index not
        // in the table, such as 11, marks nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == index) {
                tabBar.mark(i);
            }
        }
    }

    @Override
    public void setListener(ItemSlotListener listener) {
        super.setListener(listener);
        if (contentView != null) {
            contentView.setListener(listener);
        }
    }

    /** The rows of the attribute or achievement page, or null on another tab. */
    private LinearLayout pageRows() {
        // finds the column built in selectTab; an EquipView page gives null.
        return contentView instanceof InfoBase ? (LinearLayout) contentView.findViewById(2100) : null;
    }

    /** Shows attribute lines (a String each); replace drops the lines shown so far. */
    public void setAttributes(Vector attributes, boolean replace) {
        post(new InfoPageFill(this, attributes, replace));
    }

    void fillPage(Vector lines, boolean replace) {
        LinearLayout rows = pageRows();
        // Lines that arrive while the equipment tab shows are dropped.
        if (rows == null) {
            return;
        }
        if (replace) {
            rows.removeAllViews();
        }
        for (int i = 0; i < lines.size(); i++) {
            TextView row = new TextView(context);
            // Each line is turned into text with String.valueOf and parsed as HTML.
            row.setText(android.text.Html.fromHtml(String.valueOf(lines.elementAt(i))));
            row.setTextColor(Color.BLACK);
            // Ids continue from the rows already present, so after 3 rows the next row gets 2104.
            row.setId(2101 + rows.getChildCount());
            rows.addView(row);
        }
    }

    /**
     * Shows achievements: lines (String[] of name and state each) with their Achievement and the
     * label of each one's button; replace drops the ones shown so far.
     */
    public void showAchievements(Vector lines, boolean replace, Achievement[] achievements, String[] buttons) {
        Vector texts = new Vector();
        for (int i = 0; i < lines.size(); i++) {
            Object line = lines.elementAt(i);
            if (line instanceof String[]) {
                String[] cells = (String[]) line;
                // A String[] keeps only its first cell, with the button label of the same index
                // added in brackets; e.g. {"Hunter", "done"} with the label "Claim" gives "Hunter
                // [Claim]". An empty array gives an empty line.
                texts.addElement(cells.length > 0 ? cells[0] + (i < buttons.length && buttons[i] != null ? "  [" + buttons[i] + "]" : "") : "");
            } else {
                // Any other entry is shown by its string form.
                texts.addElement(String.valueOf(line));
            }
        }
        post(new InfoPageFill(this, texts, replace));
    }

    /** Shows the tab again. */
    public void refresh() {
        // Only the equipment page refreshes here; info pages change only when new lines are
        // posted.
        if (contentView instanceof EquipView) {
            ((EquipView) contentView).refresh();
        }
    }

    @Override
    public void release() {
        // Checked so that releasing an older screen does not clear a newer screen's reference.
        if (instance == this) {
            instance = null;
        }
    }
}
