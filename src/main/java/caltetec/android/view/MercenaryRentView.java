/*
 * Keeps the rent form as six text entries, one per row, plus the values behind them, which the
 * listener fills in after a row tap. Taps on the period row are handled here: they advance
 * selectedIndex, which also serves as the period index, and redraw the period and price rows.
 * Every other row becomes the current tab and is reported, so the listener can ask for a player or
 * a skill. refresh shows the listener's changes, and getRecommendText joins the entries into the
 * text sent with Recommend.
 */
package caltetec.android.view;

import android.content.Context;

import java.util.Vector;

import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.World;

/**
 * Putting a mercenary up for rent: a form of rows, 0 the mercenary (chosen from players), 1 and 2
 * the two skills lent with it (from the owner's skills), 3 the rent's name, 4 the rent period
 * (tapping it steps through the periods, prices/units/minPrices by period) and 5 the price.
 * Tapping a row makes it the current tab and asks the listener to fill it (1); Recommend sends
 * the form (10); back closes the screen (2).
 */
public class MercenaryRentView extends PanelLayout {
    static final int ROWS = 6;

    /** The mercenaries that can be rented out, and the one chosen. */
    public final Vector players;
    public Player selectedMercenary;
    /** The renting player, and the skills it can lend. */
    public Player owner = World.localPlayer;
    /**
     * Both are read once, when the screen is built, from the local player and the model's skill
     * list at that moment.
     */
    public Skill[] skills = Model.skills;
    /** The two skills chosen, with the names they were chosen under. */
    public Skill firstSkill;
    public Skill secondSkill;
    public String firstSkillName;
    public String secondSkillName;
    /** The texts of the form's rows. */
    public String[] entries = new String[ROWS];
    /** Line about the chosen mercenary. */
    public String infoText = "";
    public String rentName = "";
    /** By period: the price asked, its unit and the lowest price allowed; selectedIndex is the period. */
    public int[] prices;
    public String[] units;
    public int[] minPrices;
    /** Attributes given to the mercenary, and the rent's options. */
    public int[] attributes = new int[3];
    public int[] options = new int[0];
    private int currentTab;

    public MercenaryRentView(Context context, short viewId, Vector players, int[] minPrices, String[] units) {
        super(context, viewId, "");
        this.players = players == null ? new Vector() : players;
        this.minPrices = minPrices;
        // prices starts as a copy of minPrices, so changing a price leaves the minimum intact.
        // minPrices must not be null, and units must be at least as long as it for the period
        // lookups.
        this.prices = minPrices.clone();
        this.units = units;
        // Period 0 is chosen at the start.
        selectedIndex = 0;
        entries[0] = "";
        entries[1] = firstSkillEntry();
        entries[2] = secondSkillEntry();
        entries[3] = formatRentName();
        entries[4] = units.length > 0 ? units[0] : "";
        entries[5] = formatRentPrice();
        for (int i = 0; i < ROWS; i++) {
            addRow(entries[i], 1);
        }
        addButton("Recommend", 10);
    }

    /** A row becomes the current tab; the period row steps to the next period. */
    @Override
    void onRowClicked(int index, int action) {
        currentTab = index;
        if (index == 4 && prices.length > 0) {
            // With three periods the choice runs 0, 1, 2 and back to 0; no result is sent for this
            // row.
            selectedIndex = (selectedIndex + 1) % prices.length;
            entries[4] = units[selectedIndex];
            entries[5] = formatRentPrice();
            refresh(4);
            refresh(5);
            return;
        }
        sendResult(action);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** The skill slot being chosen: 1 or 2 on the skill rows, else 0. */
    public int getSlot() {
        return currentTab == 1 || currentTab == 2 ? currentTab : 0;
    }

    public void selectPlayer(Player player) {
        selectedMercenary = player;
    }

    /** Shows a row's entry again, and the mercenary row with infoText. */
    public void refresh(int index) {
        entries[0] = infoText;
        // Row 0 is rewritten from infoText on every call, whatever index is passed.
        setRowText(0, entries[0]);
        if (index > 0 && index < ROWS) {
            setRowText(index, entries[index]);
        }
    }

    public String firstSkillEntry() {
        return "1: " + (firstSkillName == null ? "" : firstSkillName);
    }

    public String secondSkillEntry() {
        return "2: " + (secondSkillName == null ? "" : secondSkillName);
    }

    public String formatRentName() {
        return rentName;
    }

    public String formatRentPrice() {
        // Price 100 with unit "/day" gives "100/day"; with no periods the result is empty.
        return prices.length == 0 ? "" : prices[selectedIndex] + units[selectedIndex];
    }

    /** The form as the recommendation's text: mercenary, skills, name and price. */
    public String getRecommendText() {
        StringBuffer text = new StringBuffer(infoText);
        for (int i = 1; i < ROWS; i++) {
            // infoText comes first, then rows 1 to 5, one per line; row 0's entry is skipped
            // because infoText already stands for it.
            text.append('\n').append(entries[i]);
        }
        return text.toString();
    }
}
