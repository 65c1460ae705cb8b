/*
 * Holds one farm building's data, filled from a reply stream by read, and turns it into text for
 * the farm screens. Building codes are split by typeOf and levelOf. getTypeName and computeOutput
 * accept a kind only as an index within Farm.typeNames. finishTime is absolute, fixed when read
 * runs, so getSummary's remaining time counts down without another read.
 */
package caltetec.android.main;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A building of a farm: its kind (type), place, level and state, who owns it and who it is aimed
 * at, what it yields and what it costs, and the item it is making. A building code packs the kind
 * (plus 80, as the farm kinds follow the map's own building kinds) and the level as
 * kind * 100 + level.
 */
public class FarmBuilding {
    public byte id;
    public byte type;
    public byte position;
    public byte level;
    public byte status;
    public byte stage;
    public int ownerId;
    public String ownerName;
    public int targetId;
    public String targetName;
    public int yield;
    public int maxYield;
    /** When the running work ends, in ms of the clock. */
    public long finishTime;
    public int reward;
    public int cost;
    /** The item being made, how many and for how many hours. */
    public int produceItem;
    public int produceCount;
    public int produceHours;
    /** Items an upgrade by items takes. */
    public int primaryItemId;
    public int secondaryItemId;

    /** The farm kind of a building code. */
    public static int typeOf(int code) {
        // Integer division drops the level: code 8203 gives 82 - 80 = 2.
        return code / 100 - 80;
    }

    /** The level of a building code. */
    public static int levelOf(int code) {
        // Code 8203 gives level 3.
        return code % 100;
    }

    /**
     * Reads a building as the farm replies give it: place, state, kind, level and stage (bytes),
     * owner and target (id and name each), yield and its maximum, the seconds until the work
     * ends, the reward and the cost.
     */
    public void read(DataInputStream in) throws IOException {
        position = in.readByte();
        status = in.readByte();
        type = in.readByte();
        level = in.readByte();
        stage = in.readByte();
        ownerId = in.readInt();
        ownerName = in.readUTF();
        targetId = in.readInt();
        targetName = in.readUTF();
        yield = in.readInt();
        maxYield = in.readInt();
        // Seconds become an absolute clock time; multiplying by 1000L does the arithmetic in long,
        // so large second counts cannot overflow int.
        finishTime = System.currentTimeMillis() + in.readInt() * 1000L;
        reward = in.readInt();
        cost = in.readInt();
    }

    /** The name of a farm kind (Farm.typeNames), or "" for an unknown kind. */
    public static String getTypeName(int type) {
        // Out-of-range kinds, negatives included, give "" instead of an array exception.
        return type >= 0 && type < Farm.typeNames.length ? Farm.typeNames[type] : "";
    }

    /**
     * How many of an item a building of a kind makes at a level, before the farm's yield rate:
     * OUTPUT_PER_LEVEL a level; none for an unknown kind or without an item.
     */
    public static int computeOutput(byte type, int item, byte level) {
        if (type < 0 || type >= Farm.typeNames.length || item <= 0) {
            return 0;
        }
        // Level 3 gives 3 * 50 = 150; the item only gates the result and does not change it.
        return level * OUTPUT_PER_LEVEL;
    }

    /** Items a building makes per level. */
    static final int OUTPUT_PER_LEVEL = 50;

    public int getLevel() {
        return level;
    }

    /** The upgrade by money: the next level and its cost. */
    public String getMoneyUpgradeText() {
        return "Lv " + level + " -> " + (level + 1) + ": " + cost;
    }

    /** The upgrade by items: the next level and the items it takes. */
    public String getItemUpgradeText() {
        Item first = primaryItemId > 0 ? Item.create(primaryItemId) : null;
        Item second = secondaryItemId > 0 ? Item.create(secondaryItemId) : null;
        StringBuilder text = new StringBuilder("Lv " + level + " -> " + (level + 1) + ":");
        if (first != null) {
            text.append(' ').append(first.name);
        }
        if (second != null) {
            text.append(", ").append(second.name);
        }
        return text.toString();
    }

    /** One line for the farm's card: level, yield and what is left of the work. */
    public String getSummary() {
        long left = finishTime - System.currentTimeMillis();
        // Integer division rounds down: 150000 ms left shows "2 min", and the minutes part
        // vanishes once the time has passed.
        return "Lv " + level + "  " + yield + "/" + maxYield + (left > 0 ? "  " + left / 60000L + " min" : "");
    }
}
