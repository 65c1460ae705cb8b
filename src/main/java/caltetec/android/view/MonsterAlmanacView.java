/*
 * Shows one page of monster almanac entries from the static entries vector. All paging and mode
 * state sits in static fields, so request and reply code can set them without a reference to the
 * screen. A reply calls refreshPage, which only sets reload; the next updateState then posts a
 * RowsRefresh to the view's queue. selectCurrent swaps the list for a card of the row tapped last.
 */
package caltetec.android.view;

import android.content.Context;

import java.util.Vector;

import caltetec.android.main.MonsterAlmanac;

/**
 * The monster almanac: a page of the monsters of one type (currentType, chosen from the type
 * table) as the almanac reply fills entries, page of pageCount. In list mode (displayMode 1) the
 * rows are the monsters by name; choosing one (0) shows its card in place of the list. The
 * buttons open the function menu (7), the next page (9) and the list from its start (3); back
 * closes the screen (2). A reply marks the page for reloading; the screen then shows it anew.
 */
public class MonsterAlmanacView extends PanelLayout {
    /** The monsters of the page shown. */
    public static Vector entries = new Vector();
    /**
     * These fields are static, so every instance shares them and their values outlive the screen.
     */
    public static int currentType;
    public static int page;
    public static int pageCount;
    public static int displayMode;
    public static boolean listMode = true;
    /** The reply's page must be shown anew; scroll is where the list was scrolled to. */
    public static boolean reload;
    public static int scroll;
    /** The row chosen on the page. */
    public static int selectedRow;
    /** The whole almanac is asked for rather than a page. */
    public static boolean showAll;

    public MonsterAlmanacView(Context context, short viewId) {
        super(context, viewId, "");
        addButton("Menu", 7);
        addButton("Next", 9);
        addButton("List", 3);
        fillRows();
    }

    @Override
    void fillRows() {
        // Cleared here too, so a rebuild started some other way does not set off a second one from
        // updateState.
        reload = false;
        // page is zero-based and pageCount is clamped to at least 1, so page 0 with no count yet
        // reads 1/1, and page 2 of 5 reads 3/5.
        setTitle((page + 1) + "/" + Math.max(1, pageCount));
        clearRows();
        for (int i = 0; i < entries.size(); i++) {
            MonsterAlmanac almanac = (MonsterAlmanac) entries.elementAt(i);
            addRow(almanac.monsterName + "  Lv" + almanac.level + "  " + almanac.areaName, 0);
        }
    }

    /** A new page came: the screen shows it on its next update. */
    public static void refreshPage() {
        reload = true;
    }

    @Override
    public void updateState() {
        if (reload) {
            // Cleared before posting so later updates do not queue the same refresh again.
            reload = false;
            post(new RowsRefresh(this));
        }
    }

    /** Shows the card of the chosen monster in place of the list. */
    public void selectCurrent() {
        // selectedIndex is the row position set by the tap and is kept in the static selectedRow;
        // the bounds check skips a stale value such as -1 after clearRows.
        selectedRow = selectedIndex;
        if (selectedRow < 0 || selectedRow >= entries.size()) {
            return;
        }
        MonsterAlmanac almanac = (MonsterAlmanac) entries.elementAt(selectedRow);
        // The card replaces the rows, so clearRows resets the selection to -1; the heading row
        // reports action 3 and the detail rows report -1.
        listMode = false;
        clearRows();
        addRow(almanac.monsterName + "  Lv" + almanac.level, 3);
        addRow(almanac.areaName, -1);
        addRow("HP " + almanac.hp + "  ATK " + almanac.attack + "  DEF " + almanac.defense, -1);
        addRow(almanac.description == null ? "" : almanac.description, -1);
    }
}
