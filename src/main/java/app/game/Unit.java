/*
 * Unit records carry three requirement slots (attack, defense and range, each a code, needed
 * amount and current amount), text pairs, map placement and timing values read from a stream. The
 * static units array is a 25-slot roster, and unitFlags keeps two state bits per id. applyCommand
 * is the entry point: it sets those bits, adds units to or removes them from the roster, and
 * publishes the affected unit's timing values into GameState. meetsRequirement and
 * describeRequirement interpret slot codes by the same ranges, and refreshRanks fills current
 * amounts from the player's inventory. Roster changes post messages to GameView.frameHandler.
 */
package app.game;

import android.os.Handler;

import app.layout.LayoutUtil;
import app.map.LevelMap;
import app.ui.ViewFactory;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;

import java.io.DataInputStream;

public final class Unit {
    public static boolean loaded = false;
    // Two flag bits per unit id, four ids packed into each byte.
    public static byte[] unitFlags = new byte[1000];

    /**
     * Roster of up to 25 units; null marks a free slot, and applyCommand refuses to add a unit
     * once all 25 slots are filled.
     */
    public static Unit[] units = new Unit[25];
    // Where a unit stands (QuestData matches it against the current map and the quest's actor).
    public int mapId;
    public int ownerId;
    public int x;
    public int y;
    public int width;
    public int height;
    public short level;
    public byte kind;

    public String label = "";
    public String description = "";
    public byte kindA;
    public byte subkindA;
    public int amountA;
    public short sortKey = -1;
    public byte tier = -1;
    public byte group = -1;
    public short rank = -1;
    public boolean showInMenu = true;
    public boolean isHidden = false;
    public byte kindB;
    public byte subkindB;
    public int amountB;
    public short powerB;
    public byte kindC;
    public byte subkindC;
    public int amountC;
    public short powerC;
    /**
     * Requirement slot 1: attackPower is the code, attackNeed the amount needed and attackHave the
     * current amount; the defense and range fields form slots 2 and 3 the same way.
     */
    public int attackPower;
    public String attackLabel;

    public byte attackNeed;

    public int defensePower;
    public String defenseLabel;
    public byte rangeHave;
    public int capacity;
    public short extraA;
    public String subtitleText = "";
    public boolean canRecruit = false;
    public boolean isSpecial = false;

    public byte rangeNeed;

    public int rangePower;
    /**
     * Four code/text pairs that textFor searches in order A to D.
     */
    public int codeA;
    public String textA;
    public byte flagA;
    public int codeB;
    public String textB;
    public byte flagB;
    public int codeC;
    public String textC;
    public byte flagC;
    public int codeD;
    public String textD;
    public byte flagD;
    public String tooltipText = "";
    public String hintText = "";
    public String iconName = "";
    public String spriteName = "";
    public short id;
    public byte attackHave;
    public byte defenseNeed;
    public byte defenseHave;
    public String summaryText = "";
    /**
     * These stay -1 until readFrom sets them; hasLevels needs both costGold and costFood above
     * zero, and publishState treats -1 in buildTime or upkeep as nothing to publish.
     */
    public int costGold = -1;
    public int costFood = -1;
    public int buildTime = -1;
    public int upkeep = -1;
    /**
     * attackState requires both bounds above zero, so the -1 defaults exclude a unit until real
     * values are read.
     */
    public byte levelLow = -1;
    public byte levelHigh = -1;
    public int bonusCost = -1;
    public int bonusTime = -1;
    /**
     * On removal, a positive priceA or priceB sets GameState.hasPaidUnit.
     */
    public short priceA = -1;
    public byte submitX;
    public byte submitY;
    public short priceB = -1;
    public short extraB;
    public short reserveC = 0;
    public short reserveD = 0;
    public String rangeLabel;
    public short powerA;
    public boolean isBoss = false;

    public boolean active = false;
    public boolean flagged = false;

    public String titleText = "";

    /**
     * Returns the two flag bits of id from byte id/4, shifted by 2*(id%4). Example: id 6 reads
     * byte 1 shifted right by 4. Ids outside the table, negatives included, give -1, whose low two
     * bits are both set, so hasBitOne and hasBitTwo report true for them.
     */
    public static byte flagsFor(int id) {
        byte[] bytes = unitFlags;
        int byteIndex = id >> 2;
        int shift = (id & 3) << 1;
        if (byteIndex >= 0 && byteIndex < bytes.length) {
            return (byte)((bytes[byteIndex] >> shift) & 0x3);
        }
        return -1;
    }

    /**
     * Returns the text of the first matching code, so a duplicated code always yields the earlier
     * text; no match or a null unit gives an empty string.
     */
    public static String textFor(Unit unit, int id) {
        if (unit == null) {
            return "";
        }
        if (id == unit.codeA) {
            return unit.textA;
        }
        if (id == unit.codeB) {
            return unit.textB;
        }
        if (id == unit.codeC) {
            return unit.textC;
        }
        if (id == unit.codeD) {
            return unit.textD;
        }
        return "";
    }

    /**
     * Formats one requirement line by code range: 0 gives nothing, 1 to 3999 a mission line, 5000
     * to 9999 a guild progress line, and 10000 to 59999 a rank line. The remaining codes
     * (negatives, 4000 to 4999 and above 59999) go to the fallback block.
     */
    public static String describeRequirement(int code, String label, int have, int need, UnitStats state) {
        int value;
        if (code == 0) {
            return "";
        }
        if (code >= 1 && code <= 3999) {
            StringBuilder builder = new StringBuilder();
            builder.append(GameStateHelper.getResString(R.string.MISSION));
            builder.append(GameStateHelper.getResString(R.string.NOT_MET));
            builder.append(" ");
            builder.append(label);
            builder.append(" ");
            // The status word depends on flag bit two of the code taken as a unit id, the same
            // test meetsRequirement applies to this range.
            return LayoutUtil.appendStrings(builder, hasBitTwo(code) ? GameStateHelper.getResString(R.string.MISSION) : GameStateHelper.getResString(R.string.MISSION_FAILED), "\n");
        }
        if (code > 4999 && code <= 9999) {
            return GameStateHelper.getResString(R.string.GUILD) + GameStateHelper.getResString(R.string.PROGRESS) + " " + label + " " + have + "/" + need + "\n";
        }
        if (code <= 9999 || code > 59999) {
            // 4001 and 4002 ignore label and have and show a player stat against need; 4002 scales
            // need by 100, as meetsRequirement does. Example: need 3 with the stat at 250 prints
            // 250/300.
            if (code == 4001) {
                value = state != null ? state.getStat((byte)96) : 0;
                StringBuilder builder = new StringBuilder();
                builder.append(GameStateHelper.getResString(R.string.STORAGE));
                builder.append(" ");
                builder.append(value);
                builder.append("/");
                return ViewFactory.appendIntAndString(need, "\n", builder);
            }
            if (code == 4002) {
                value = need * 100;
                int reserve = state != null ? state.getStat((byte)95) : 0;
                StringBuilder builder = new StringBuilder();
                builder.append(GameStateHelper.getResString(R.string.CHIEFTAIN_HALL));
                builder.append(" ");
                builder.append(reserve);
                builder.append("/");
                return ViewFactory.appendIntAndString(value, "\n", builder);
            }
            // Any other leftover code prints the raw code with have/need; for example, code 4500
            // with have 1 and need 2 gives "--4500 1/2".
            StringBuilder builder = new StringBuilder();
            builder.append("--");
            builder.append(code);
            builder.append(" ");
            builder.append(have);
            builder.append("/");
            return ViewFactory.appendIntAndString(need, "\n", builder);
        }
        // Reached only for codes 10000 to 59999, the range whose current amounts refreshRanks
        // counts from the inventory.
        return GameStateHelper.getResString(R.string.RANK) + " " + label + " " + have + "/" + need + "\n";
    }

    /**
     * True only when all three slots pass meetsRequirement; a null unit or a null state fails.
     */
    public static boolean allRequirementsMet(Unit unit, UnitStats state) {
        if (unit == null) {
            return false;
        }
        for (int i = 1; i <= 3; ++i) {
            if (!unit.meetsRequirement(i, state)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Bit two is toggled by applyCommand's removal (bit 8) and cleared by bit 4.
     */
    public static boolean hasBitTwo(int id) {
        return (flagsFor(id) & 2) == 2;
    }

    /**
     * Bit one is toggled by applyCommand's add (bit 2) and cleared by bit 1.
     */
    public static boolean hasBitOne(int id) {
        return (flagsFor(id) & 1) == 1;
    }

    /**
     * For each roster unit, a slot whose code lies in 10000 to 59999 gets its current amount from
     * countUnlockedItems for that code, capped at 99 to fit the byte field (150 becomes 99); other
     * slots keep their amounts. Units are skipped while there is no player or inventory, and
     * message 7 is posted once after the loop either way.
     */
    public static void refreshRanks(Unit[] units) {
        for (int i = 0; i < units.length; ++i) {
            Unit unit = units[i];
            if (unit == null) {
                continue;
            }
            CityState actor = GameState.player;
            if (actor == null) {
                continue;
            }
            Inventory inventory = actor.inventory;
            if (inventory == null) {
                continue;
            }

            int id;
            if (unit.attackPower >= 10000 && unit.attackPower <= 59999) {
                id = inventory.countUnlockedItems(unit.attackPower);
                if (id > 99) {
                    id = 99;
                }
                unit.attackHave = (byte)id;
            }
            if (unit.defensePower >= 10000 && unit.defensePower <= 59999) {
                id = inventory.countUnlockedItems(unit.defensePower);
                if (id > 99) {
                    id = 99;
                }
                unit.defenseHave = (byte)id;
            }
            if (unit.rangePower >= 10000 && unit.rangePower <= 59999) {
                id = inventory.countUnlockedItems(unit.rangePower);
                if (id > 99) {
                    id = 99;
                }
                unit.rangeHave = (byte)id;
            }
        }
        GameView.frameHandler.sendEmptyMessage(7);
    }

    /**
     * Linear search for the first roster unit with this id; returns null when none matches or the
     * array is null.
     */
    public static final Unit findById(int id) {
        if (units == null) {
            return null;
        }
        for (int i = 0; i < units.length; ++i) {
            if (units[i] != null && units[i].id == id) {
                return units[i];
            }
        }
        return null;
    }

    /**
     * Matches by id rather than by reference, clears only the first matching slot, and posts the
     * two frame messages only when something was removed.
     */
    public static final void removeUnit(Unit unit) {
        if (unit == null) {
            return;
        }
        for (int i = 0; i < units.length; ++i) {
            if (units[i] == null || units[i].id != unit.id) {
                continue;
            }
            units[i] = null;
            Handler handler = GameView.frameHandler;
            handler.sendEmptyMessage(1);
            handler.sendEmptyMessage(7);
            return;
        }
    }

    /**
     * Clears the two bits at the id's position and writes the low two bits of value there;
     * out-of-range ids are ignored. Example: id 5 with value 2 clears bits 2 and 3 of byte 1 and
     * sets bit 3.
     */
    public static void setFlagBits(byte[] bytes, int id, byte value) {
        int byteIndex = id >> 2;
        int shift = (id & 3) << 1;
        if (byteIndex < 0 || byteIndex >= bytes.length) {
            return;
        }
        bytes[byteIndex] = (byte)((bytes[byteIndex] & ~(3 << shift)) | ((value & 3) << shift));
    }

    /**
     * Handles the command bits in order 1, 2, 4, 8, so one command can combine them. Bit 1 clears
     * flag bit one, bit 2 adds the unit and toggles bit one, bit 4 clears bit two, and bit 8
     * removes the unit and toggles bit two. Example: command 3 first clears bit one, then a
     * successful add sets it again. An early return in the add or remove branch skips the later
     * bits and the final message 7.
     */
    public static void applyCommand(byte command, int id) {
        if ((command & 1) == 1) {
            byte state = (byte)(flagsFor(id) & 2);
            setFlagBits(unitFlags, id, state);
        }
        if ((command & 2) == 2) {
            // The unit comes from GameState, not from the roster, and the sound plays before the
            // duplicate check, so re-adding a unit already present still plays it.
            Unit unit = GameState.unitById(id);
            if (unit == null) {
                return;
            }
            GameStateHelper.playSoundEffect(8);
            if (findById(unit.id) != null) {
                return;
            }
            // Counting occupied slots first ensures the following loop finds a free slot whenever
            // it runs.
            int used = 0;
            for (int i = 0; i < units.length; ++i) {
                if (units[i] != null) {
                    used++;
                }
            }
            if (used >= 25) {
                return;
            }
            boolean added = false;
            for (int i = 0; i < units.length; ++i) {
                if (units[i] == null) {
                    units[i] = unit;
                    // Current amounts are reset before refreshRanks recomputes them, so slots with
                    // codes outside 10000 to 59999 stay at 0.
                    unit.attackHave = 0;
                    unit.defenseHave = 0;
                    unit.rangeHave = 0;
                    GameView.frameHandler.sendEmptyMessage(1);
                    byte state = (byte)(flagsFor(id) ^ 1);
                    setFlagBits(unitFlags, id, state);
                    refreshRanks(units);
                    unit.publishState();
                    GameState.onUnitsChanged(1);
                    added = true;
                    break;
                }
            }
            if (!added) {
                return;
            }
        }
        if ((command & 4) == 4) {
            byte state = (byte)(flagsFor(id) & 1);
            setFlagBits(unitFlags, id, state);
        }
        if ((command & 8) == 8) {
            Unit unit = findById(id);
            if (unit == null) {
                return;
            }
            // hasPaidUnit is not reset in this method, so after a removed unit with a positive
            // priceA or priceB, later removals here no longer set GameView.autoRefresh.
            short cost = unit.priceB;
            ResourceFetcher fetcher = GameState.resourceFetcher;
            if (cost > 0 || unit.priceA > 0) {
                GameState.hasPaidUnit = true;
            }
            GameStateHelper.playSoundEffect(9);
            removeUnit(unit);
            byte state = (byte)(flagsFor(id) ^ 2);
            setFlagBits(unitFlags, id, state);
            // publishState copies the removed unit's values into GameState, or clears them if
            // buildTime or upkeep is -1; the check below then clears the active unit again when
            // GameState.activeBuildTime is 1.
            unit.publishState();
            GameState.onUnitsChanged(2);
            if (GameState.activeBuildTime == 1) {
                GameState.clearActiveUnit();
            }
            if (!GameState.hasPaidUnit) {
                GameView activity = MainActivity.gameView;
                GameView.autoRefresh = true;
            }
        }
        GameView.frameHandler.sendEmptyMessage(7);
    }

    /**
     * Returns 1 when the unit is available and its rank equals the current map's id, 2 when it is
     * available but the ids differ, and 0 otherwise or with no current map. Rank and both level
     * bounds must be above zero. A unit with no positive slot code is also excluded when priceA is
     * positive, or when hasLevels is false while buildTime or upkeep is positive. Any unit with
     * buildTime 1 and positive upkeep is excluded. Example: rank 7, levels 1 and 10, attackPower
     * 12000 on map 7 gives 1.
     */
    public static int attackState(Unit unit) {
        LevelMap mc = GameState.currentMap;
        boolean challengeable = unit.rank > 0 && unit.levelLow > 0 && unit.levelHigh > 0;
        boolean available = challengeable && !(unit.attackPower <= 0 && unit.defensePower <= 0 && unit.rangePower <= 0
            && (((unit.priceB > 0) && (unit.levelLow < 0 || unit.levelHigh < 0))
            || unit.priceA > 0
            || (!unit.hasLevels() && (unit.buildTime > 0 || unit.upkeep > 0))));
        boolean recruitable = !(unit.buildTime == 1 && unit.upkeep > 0) && available;
        if (recruitable) {
            if (mc != null && unit.rank >= 0 && unit.rank == mc.id) {
                return 1;
            }
            if (mc != null && unit.rank >= 0 && unit.rank != mc.id) {
                return 2;
            }
        }
        return 0;
    }

    /** Every requirement is met for the player, so the quest is to be handed in next. */
    public final boolean isSubmitStage() {
        return allRequirementsMet(this, GameState.player);
    }

    /**
     * Applies the same test attackState makes inline: some slot carries a positive code.
     */
    public final boolean hasPositiveStat() {
        return (this.attackPower > 0 || this.defensePower > 0 || this.rangePower > 0);
    }

    /**
     * True only when both costGold and costFood are above zero, so the -1 defaults count as
     * absent.
     */
    public final boolean hasLevels() {
        return (this.costGold > 0 && this.costFood > 0);
    }

    /**
     * Reads fields in a fixed wire order, and summaryOnly must match how the record was written.
     * It skips the slot detail groups, the code/text pairs with display texts and flags, and the
     * price block. Skipped fields keep their previous or default values. Any read error is
     * swallowed, so fields read before the failure are updated and the rest are left unchanged.
     */
    public final void readFrom(DataInputStream stream, boolean summaryOnly) {
        try {
            this.id = stream.readShort();
            this.label = stream.readUTF();
            this.description = stream.readUTF();
            if (!summaryOnly) {
                this.kindA = stream.readByte();
                this.subkindA = stream.readByte();
                this.amountA = stream.readInt();
                this.powerA = stream.readShort();
                this.kindB = stream.readByte();
                this.subkindB = stream.readByte();
                this.amountB = stream.readInt();
                this.powerB = stream.readShort();
                this.kindC = stream.readByte();
                this.subkindC = stream.readByte();
                this.amountC = stream.readInt();
                this.powerC = stream.readShort();
            }
            this.attackPower = stream.readInt();
            this.attackLabel = stream.readUTF();
            this.attackNeed = stream.readByte();
            this.attackHave = stream.readByte();
            this.defensePower = stream.readInt();
            this.defenseLabel = stream.readUTF();
            this.defenseNeed = stream.readByte();
            this.defenseHave = stream.readByte();
            this.rangePower = stream.readInt();
            this.rangeLabel = stream.readUTF();
            this.rangeNeed = stream.readByte();
            this.rangeHave = stream.readByte();
            if (!summaryOnly) {
                this.codeA = stream.readInt();
                this.textA = stream.readUTF();
                this.flagA = stream.readByte();
                this.codeB = stream.readInt();
                this.textB = stream.readUTF();
                this.flagB = stream.readByte();
                this.codeC = stream.readInt();
                this.textC = stream.readUTF();
                this.flagC = stream.readByte();
                this.codeD = stream.readInt();
                this.textD = stream.readUTF();
                this.flagD = stream.readByte();
                // Masking keeps the value in 0 to 65535, so a raw -1 becomes 65535.
                this.capacity = stream.readShort() & 65535;
                this.extraA = stream.readShort();
                this.extraB = stream.readShort();
                this.titleText = stream.readUTF();
                this.subtitleText = stream.readUTF();
                this.hintText = stream.readUTF();
                this.tooltipText = stream.readUTF();
                this.summaryText = stream.readUTF();
                this.canRecruit = stream.readBoolean();
                this.showInMenu = stream.readBoolean();
                this.isHidden = stream.readBoolean();
                this.isSpecial = stream.readBoolean();
            }
            this.sortKey = stream.readShort();
            this.iconName = stream.readUTF();
            this.spriteName = stream.readUTF();
            this.tier = stream.readByte();
            this.group = stream.readByte();
            this.rank = stream.readShort();
            // This string is read and dropped so the following fields stay aligned.
            stream.readUTF();
            this.levelLow = stream.readByte();
            this.levelHigh = stream.readByte();
            this.isBoss = stream.readBoolean();
            if (!summaryOnly) {
                this.priceA = stream.readShort();
                // The tile on map priceA where the quest is handed in (MainMenuView.goToQuestSubmit).
                this.submitX = stream.readByte();
                this.submitY = stream.readByte();
                this.priceB = stream.readShort();
                this.reserveC = stream.readShort();
                this.reserveD = stream.readShort();
            }
            this.costGold = stream.readInt();
            this.costFood = stream.readInt();
            this.buildTime = stream.readInt();
            this.upkeep = stream.readInt();
            this.bonusCost = stream.readInt();
            this.bonusTime = stream.readInt();
        } catch (Exception e) {
        }
    }

    /**
     * Picks the code, current and needed amounts of slot 1, 2 or 3; other slots and a null state
     * fail. Codes 1 to 3999 pass on flag bit two of that id, whatever the amounts. 4001 and 4002
     * replace the current amount with a player stat, and 4002 also scales need by 100 (need 3
     * requires 300). All other codes, 0 included, pass when the current amount is at least need.
     */
    public final boolean meetsRequirement(int slot, UnitStats state) {
        if (slot <= 0 || slot >= 4) {
            return false;
        }
        if (state == null) {
            return false;
        }
        int req = (slot == 1 ? this.attackPower : (slot == 2 ? this.defensePower : this.rangePower));
        int rank = (slot == 1 ? this.attackHave : (slot == 2 ? this.defenseHave : this.rangeHave));
        int need = (slot == 1 ? this.attackNeed : (slot == 2 ? this.defenseNeed : this.rangeNeed));
        if (req >= 1 && req <= 3999) {
            return hasBitTwo(req);
        }
        if (req == 4001) {
            rank = state.getStat((byte)96);
        }
        if (req == 4002) {
            rank = state.getStat((byte)95);
            need *= 100;
        }
        return rank >= need;
    }

    /**
     * Copies this unit's id and four timing and cost values into GameState's active fields; a -1
     * buildTime or upkeep clears the active unit instead, so partial values are never published.
     */
    public final void publishState() {
        if (this.buildTime == -1 || this.upkeep == -1) {
            GameState.clearActiveUnit();
            return;
        }
        GameState.activeUnitId = this.id;
        GameState.activeBuildTime = this.buildTime;
        GameState.activeUpkeep = this.upkeep;
        GameState.activeBonusCost = this.bonusCost;
        GameState.activeBonusTime = this.bonusTime;
        int dummy = GameStateHelper.mode;
    }

    // ---- members the other classes read (typed from their use) ----
    public boolean isMaxed;
    public int destX;
    public int destY;
    public short bonusFood;
    public short bonusWood;
    public int bonusPower;
    public short moraleDelta;
    public short moodDelta;
    public boolean showsOptions;
    public UnitStats child;
    public boolean repeatable;
    public byte conditionA;
    public byte conditionB;
    public byte opA;
    public short valueA;
    public int paramA;
    public int attackBonus;
    public int defenseBonus;
    public int rangeBonus;
    public int reward1Id;
    public int reward2Id;
    public int reward3Id;
    public int reward4Id;
    public int slotCount;
    public int race;
    public int job;
    public String detailsText;
    public byte opB;
    public short valueB;
    public int paramB;
    public byte conditionC;
    public byte opC;
    public short valueC;
    public int paramC;
    public boolean showRewards;
    public String closingText;
    public String resultText;
    public int reward1Count;
    public int reward2Count;
    public int reward3Count;
    public int reward4Count;
    public String targetName;
    public int targetMap;
    public int targetX;
    public int targetY;
    // ---- end of members the other classes read ----
}
