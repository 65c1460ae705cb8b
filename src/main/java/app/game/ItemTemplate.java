/*
 * Holds one template's public data on top of CityState: mostly plain fields that other code fills
 * and reads, plus a five-slot option table. The constructor starts slotIndex and selectedSlot at
 * -1, the text fields at empty strings and the counters at 0, and allocates both slot arrays.
 * setSlot is the one method that writes the table, and it keeps slotFilled in step with
 * slotOptions for non-empty values.
 */
package app.game;

import java.util.Vector;

public final class ItemTemplate extends CityState {

    static {
        GameStateHelper.getResString(2131626119).concat(GameStateHelper.getResString(2131623973));
        GameStateHelper.getResString(2131626146).concat(GameStateHelper.getResString(2131623973));
        GameStateHelper.getResString(2131626143).concat(GameStateHelper.getResString(2131623973));
        GameStateHelper.getResString(2131626490).concat(GameStateHelper.getResString(2131623973));
        GameStateHelper.getResString(2131625589).concat(GameStateHelper.getResString(2131623973));
    }

    /** The value of an option command (SelectionScreen.sendItem): none is set, so 0. */
    public static short defaultShort;
    /** How many of a commander's skill rows count as set (TownPanel; GameState.slotLimit for others). */
    public static int itemCount;
    public short templateId;
    public int slotIndex;
    public String label;
    public byte state;
    /**
     * Parallel to slotOptions and final, so it stays five long; this class only ever sets entries
     * to true, never back to false.
     */
    public final boolean[] slotFilled;
    public String[] slotOptions;
    public int selectedSlot;
    public byte stage;
    public byte categoryFlag;
    public byte tierFlag;
    public byte flagMask;
    public String hint;
    public String tag;
    public int score;
    public int ranking;
    public long startTime;
    public int costGold;
    public int costGems;
    public String title;
    public String description;
    public String effectText;
    public String extraText;
    public int durationSec;
    public int coolDown;
    public int minLevel;
    public int maxLevel;
    public int power;
    public int range;
    public int radius;
    public byte elementType;
    public int maxStack;
    public int rarity;
    public int weight;
    public int value;
    public int speed;
    public int damage;
    public int armor;
    public String iconName;
    public String modelName;
    public String soundName;
    public Vector requirements;
    public Vector rewards;
    /** The view id given to a report row's two buttons (AdapterHolder). */
    public int label2;
    /** The stored values CountryView restores an out-of-range entry to: a percent (0..100) and an amount (0..100000). */
    public int percent;
    public int amount;

    public ItemTemplate() {
        this.slotIndex = -1;
        this.label = "";
        this.state = 0;
        this.slotFilled = new boolean[5];
        this.slotOptions = new String[5];
        this.selectedSlot = -1;
        this.stage = 0;
        this.flagMask = 0;
        this.hint = "";
        this.tag = "";
        this.score = 0;
        this.ranking = 0;
        this.startTime = 0L;
    }

    /**
     * An index outside slotOptions is ignored. The slot is marked filled only for a non-null,
     * non-empty value, so storing null or "" replaces the text but keeps an earlier true flag.
     * Example: setSlot(2, "x") then setSlot(2, "") leaves slotOptions[2] empty and slotFilled[2]
     * true.
     */
    public final void setSlot(int slotIndex, String value) {
        if (slotIndex >= 0 && slotIndex < this.slotOptions.length) {
            this.slotOptions[slotIndex] = value;
            // slotFilled gets its own bounds check because slotOptions is not final and may be
            // replaced by a longer array.
            if (value != null && !value.equals("") && slotIndex >= 0 && slotIndex < this.slotFilled.length) {
                this.slotFilled[slotIndex] = true;
            }

        }
    }
}
