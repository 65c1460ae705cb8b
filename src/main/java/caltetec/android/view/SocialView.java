/*
 * Shows one of several lists (friends, black list, members, country ranks) as rows built from the
 * shown vector, every row carrying the action of the list handed in last. show either starts over
 * or appends a page, keeps countryIds aligned with the rows, and refresh rebuilds all rows from
 * shown. onButton turns the More button's -1 into the next-page action of the list button pressed
 * last. The getters map selectedIndex back to the element, its label or a Country.
 */
package caltetec.android.view;

import android.content.Context;

import java.util.Vector;

import caltetec.android.main.Country;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;

/**
 * The social screen (view 142): friends (12, next page 26), the black list (13, next page 27)
 * and the countries (11, next page 17), as the main view hands them in; the first page of a
 * reply replaces the rows, a later page adds to them. Tapping a player asks for its menu (28),
 * tapping a country for its info (15), and a member row adds the member as a friend (31). The
 * input field names a country to found (24). Back closes the screen (2).
 */
public class SocialView extends PanelLayout {
    /** How the screen was opened: by the auto path, an invitation, a promotion, the list or group menu. */
    public static boolean active;
    public static boolean fromInvite;
    public static boolean fromPromotion;
    public static boolean groupRequested;
    public static boolean listRequested;

    /** Name of the farm to found (action 33). */
    public String farmName;

    /** What the rows show, in order, and the action a row reports. */
    private final Vector shown = new Vector();
    /**
     * Action given to every row on refresh; the latest show call sets it.
     */
    private int rowAction = 28;
    /** Country ids of the rank rows, by row. */
    private int[] countryIds;
    /** The list asked for last, whose next page More asks for. */
    private int moreAction = 26;
    private final EditText_MMO2 input;

    public SocialView(Context context, short viewId) {
        super(context, viewId, "");
        input = new EditText_MMO2(context);
        input.setSingleLine();
        int unit = ViewDraw.screenWidth;
        addView(input, new LayoutParams(ViewDraw.screenWidth - 100 * unit / 320, 36 * unit / 320, 7 * unit / 320,
                ViewDraw.screenHeight - 84 * unit / 320));
        addButton("Friends", 12);
        addButton("Black list", 13);
        addButton("Countries", 11);
        // -1 here stands for More; onButton swaps it for moreAction before passing it on.
        addButton("More", -1);
        addButton("Create", 24);
    }

    /** Players of the friend or black list (28 on a row). */
    public void showPlayers(Vector players, boolean firstPage, int idLength, boolean self) {
        show(players, firstPage, 28, null);
    }

    /** The same from a player list reply. */
    public void setPlayers(Vector players, boolean firstPage) {
        show(players, firstPage, 28, null);
    }

    /** Members of a country (31 on a row, befriending the member). */
    public void showMembers(Vector members, int count, int statusType, String name, boolean firstPage) {
        if (name != null) {
            setTitle(name);
        }
        show(members, firstPage, 31, null);
    }

    /** Countries by rank with their ids (15 on a row). */
    public void showRanks(Vector names, int[] ids, boolean firstPage) {
        show(names, firstPage, 15, ids);
    }

    private void show(Vector list, boolean firstPage, int action, int[] ids) {
        if (firstPage) {
            shown.removeAllElements();
            countryIds = null;
        }
        if (ids != null) {
            // Appends after the ids already held unless this is a first page: with ids {5, 8} kept
            // and a next page {9}, start is 2 and countryIds becomes {5, 8, 9}, so row 2 still
            // finds its id.
            int start = firstPage || countryIds == null ? 0 : countryIds.length;
            int[] all = new int[start + ids.length];
            if (start > 0) {
                System.arraycopy(countryIds, 0, all, 0, start);
            }
            System.arraycopy(ids, 0, all, start, ids.length);
            countryIds = all;
        }
        // A null list adds no rows but still sets the action and refreshes.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                shown.addElement(list.elementAt(i));
            }
        }
        // The new action replaces the old one for all rows, including rows kept from earlier
        // pages.
        rowAction = action;
        refresh();
    }

    /** Shows the rows again from what the screen holds. */
    public void refresh() {
        // All rows are rebuilt, not only the new page, so row i always shows element i of shown.
        clearRows();
        for (int i = 0; i < shown.size(); i++) {
            addRow(labelOf(shown.elementAt(i)), rowAction);
        }
    }

    private Object selected() {
        // An unset or out-of-range selection gives null.
        return selectedIndex >= 0 && selectedIndex < shown.size() ? shown.elementAt(selectedIndex) : null;
    }

    public Model getSelectedModel() {
        Object o = selected();
        return o instanceof Model ? (Model) o : null;
    }

    public String getSelectedName() {
        Object o = selected();
        return o == null ? null : labelOf(o);
    }

    /** The country of the chosen rank row: as handed in, or made from its name and id. */
    public Country getSelectedCountry() {
        Object o = selected();
        // A Country element, or no selection, is returned as it is; any other element is turned
        // into a new Country.
        if (o instanceof Country || o == null) {
            return (Country) o;
        }
        Country country = new Country();
        country.countryName = labelOf(o);
        // If fewer ids than rows were handed in, countryId is left as the new Country sets it.
        if (countryIds != null && selectedIndex < countryIds.length) {
            country.countryId = countryIds[selectedIndex];
        }
        return country;
    }

    public String getInputText() {
        return input.getText().toString().trim();
    }

    /** A list button remembers its list for More; More asks for that list's next page. */
    @Override
    void onButton(int action) {
        // Each list button records its next-page action before the action is passed on: Friends
        // 26, Black list 27, Countries 17. Until one of them is pressed, More asks for 26.
        if (action == 12) {
            moreAction = 26;
        } else if (action == 13) {
            moreAction = 27;
        } else if (action == 11) {
            moreAction = 17;
        } else if (action == -1) {
            // More passes the remembered action instead of -1.
            action = moreAction;
        }
        super.onButton(action);
    }
}
