/*
 * Holds one combat unit's stored stats and derives its effective values on demand. getStat builds
 * most figures from stored bases, point stats, equipment rows, timed buff and debuff entries, gem
 * codes and the inventory's scene bonuses. setStat replaces stored values and applyOpcode adds to
 * them, each under per-code clamps. getStat, setStat and applyOpcode share one byte code per stat,
 * while sumEquipBonus and the scene bonuses use their own effect codes (getStat(4) reads effect 1,
 * for example). displaySlot copies persisted state from an older instance, and read builds a unit
 * from a stream and files its skills in shared static tables.
 */
package app.game;

import android.os.Build;

import app.entity.Sprite;
import app.layout.LayoutUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Fields this class uses but does not declare, such as inventory, typeCode, name and tier, come
 * from CityState, as do the isStateFour and isProtected checks. Those two checks choose between
 * scaled and unscaled formulas in most stat reads here.
 */
public class UnitStats extends CityState {
    // ==================== 公共字段 ====================
    public static ArrayList sharedList;
    public static byte sharedState = -1;
    /**
     * Shared by every unit. isFlagSet tests its bit of value 2. When that bit is set,
     * sumEquipBonus counts equipment for any unit, and skill lookups use equipment rows instead of
     * itemIds.
     */
    public static int bitMask;
    public boolean active;
    public int extraCount;
    /**
     * applyOpcode 27 sets bits and 28 clears them. isBlocked tests a type against it for any unit
     * kind, and a revive through opcode 91 clears every bit.
     */
    public int buffMask;
    public ArrayList effectList;
    public ArrayList targetList;
    public ArrayList historyList;
    public byte stateCode;
    public int stateValue;
    public int stateExtra;
    public ArrayList pendingList;
    /**
     * Max HP as stored. getStat(2) returns it directly when isProtected is false. setStat 2
     * replaces it, applyOpcode 2 adds to it, and resetCombatStats zeroes it.
     */
    public int hpGainBase;
    /**
     * Stored MP base, kept within 0 and 32767 by setStat 3 and applyOpcode 3. getStat(3) uses it
     * alone when unprotected, and adds it to the derived value when protected.
     */
    public int mpGainBase;
    public int meritPoints;
    public PartyInfo partyInfo;
    public int famePoints;
    /**
     * Stored part of stat 48. applyOpcode 48 adds to it, getStat(48) scales it with applyPercent,
     * and resetCombatStats zeroes it.
     */
    public int attackBase;
    public int rankValue;
    /**
     * The skill level for unit kind 4, read by getStat(77), and the fallback of getSkillLevel,
     * where 0 reads as 1.
     */
    public byte baseSkillLevel;
    /**
     * Stored bases of stats 75 and 76, used only when isFlagSet is false and the unit is not
     * summoned. displaySlot copies them only in state four.
     */
    public int physPower;
    public int magicPower;
    /**
     * physAttack through resistMag are the stored parts of getStat codes 49 to 59, 72 and 73.
     * getStat scales each one with applyPercent and, when protected, adds a value derived from
     * point stats and equipment. applyOpcode adds to them, and resetCombatStats zeroes them all.
     */
    public int physAttack;
    public int defense;
    public int spellPower;
    public int resistance;
    public int evasion;
    public int cooldownReduction;
    public int turboFlag;
    public int shieldAmount;
    public int moveSpeed;
    public int critChance;
    public int deadlock;
    public int resistPhys;
    public int resistMag;
    public byte grade;
    public ImageHolder iconImage;
    // Gem codes: the last two digits name the stat, the rest is the amount.
    public int gemStat1;
    public ImageHolder frameImage;
    // Tier codes: the hundreds hold the tier.
    public int gemTier1;
    public Vector eventQueue;
    public int gemStat2;
    public int gemTier2;
    public int gemStat3;
    public int gemTier3;
    public int gemStat4;
    public int gemTier4;
    public int gemStat5;
    public int luckBonus;
    public int gemTier5;
    public int mpRegenTimer;
    public int comboBonus;
    public byte subState;
    public int spirit = 0;
    public boolean ready = false;
    public boolean hidden = false;
    public boolean marked = false;
    public String caption = "";
    public boolean dirty = false;
    public int sequence = 0;
    public final ArrayList rewardList = new ArrayList<>();
    public final ArrayList itemList = new ArrayList<>();
    public int armorPierce = 0;
    public int healBonus = 0;
    public int attackInterval = 0;
    public int killCount = 0;
    public int dodgeBonus = 0;
    public int blockBonus = 0;
    public int counterBonus = 0;
    public int energy = 0;
    public int stunResist = 0;
    public int poisonResist = 0;
    public int freezeResist = 0;
    public int silenceResist = 0;
    public int unitTurn = 0;
    /**
     * isBlocked reads only bits 9 to 15 of this value (mask 0xfe00), and only for unit kind 1.
     */
    public short stateFlags = 0;
    public int queuedAction = 0;
    public int actionTarget = 0;
    public byte recordType = 0;
    public int recordValue = 0;
    public long recordTime = 0L;
    public int atkSpeedBonus = 0;
    public int critDmgBonus = 0;
    public int critBonus = 0;
    public int threatLevel = 0;
    public int prestige = 0;
    /**
     * Stored points for stat codes 4 to 9, each kept within 0 and 500 by setStat and applyOpcode.
     * getStat(2) and getStat(3) build max HP and MP from the derived values of these stats.
     */
    public short hpBonus = 0;
    public short physAtkBonus = 0;
    public short physDefBonus = 0;
    public short magAtkBonus = 0;
    public short magDefBonus = 0;
    public short speedBonus = 0;
    public int karma = 0;
    /**
     * Current HP, held within 0 and getStat(2) by every writer here. getStat(0) also lowers it to
     * the max on each read, so a lower max takes effect lazily.
     */
    public int hpCurrent = 0;
    public int mpCurrent = 0;
    public int shieldBonus = 0;
    public byte slotState = 0;
    /**
     * Number of gem sockets. countActions subtracts the filled ones from it, and isCombineEnabled
     * is true while it is above zero.
     */
    public byte gemSlotCount = 0;
    /**
     * Scale in thousandths, applied only in state four by applyPercent, getStatByteBonus and
     * resolveSkillLevelBonus. A scale of 1000 leaves values unchanged in applyPercent.
     */
    public short scalePermille = 0;
    public long growthTime = 0L;
    public short growthValue = 0;
    public byte growthType = 0;
    /**
     * Stat 11. When a write pushes it above powerCap (stat 80), the cap is subtracted once, so 120
     * with a cap of 100 becomes 20, and 230 with the same cap becomes 130.
     */
    public int rawPower = 0;
    public int powerCap = 0;
    /**
     * One timed buff: buffType names the effect code it adds to, buffValue the amount, and
     * buffEndTime when it lapses. setAnimState kind 1 fills it and tickTimer kind 1 clears it.
     * hasBuffTimer and sumEquipBonus zero the type once the end is a full minute past.
     */
    public int buffType = 0;
    public int buffValue = 0;
    public long buffDeadline = 0L;
    public long buffSavedTime = 0L;
    public long buffEndTime = 0L;
    public int tickCount = 0;
    public long lastUpdate = 0L;
    public boolean autoMode = false;
    public boolean autoSkill = false;
    public int targetIndex = -1;
    /**
     * The debuff counterpart of the buff fields. setAnimState kind 2 fills it, tickTimer kind 2
     * clears it, and hasDebuffTimer and sumEquipBonus expire it.
     */
    public int debuffType = 0;
    public int debuffValue = 0;
    public long debuffDeadline = 0L;
    public long debuffEndTime = 0L;
    public final String remark;
    public byte titleLevel;
    public final Vector buffQueue;
    public int queueSize;
    public final ChainNode chainHead;
    public byte lastStatus;
    public boolean revived;
    public Vector pendingEvents;
    public final Vector eventLog;
    public byte spriteIndex;
    public byte spriteFrame;
    public byte spriteState;
    /**
     * Four rows of four ids, where 0 marks an empty place. addSlot fills the first 0, removeSlot
     * closes the gap left behind, and findSlot and hasSlot search a row. parent must be 0 to 3.
     */
    public final int[][] skillSlots;
    public int maxActions;
    /**
     * Four codes in the constructor's array. Stat 78 reads and writes the entry at slotIndex, so
     * slotIndex must index this array whenever code 78 is used.
     */
    public short[] slotCodes;
    public short slotCode;
    /**
     * Parallel to itemTypes. Index i holds the id that, packed with the type at i, finds the
     * ItemStat in GameState.itemTable. Both arrays stay null until read fills them for a player's
     * unit.
     */
    public int[] itemIds;
    public byte[] itemTypes;
    public byte[] itemCounts;
    public byte pageIndex;
    public byte pageCount;
    public int turnCounter;
    public int damageTaken;
    public int score;
    public String alias;
    public byte titleId;
    public String fullName;
    public short growthRank;
    public short baseStr;
    public short baseAgi;
    public short baseInt;
    public short baseVit;
    public short baseSpi;
    public short baseLuck;
    /**
     * applyOpcode 102 keeps it within 0 and maxCharges.
     */
    public byte charges;
    public byte maxCharges;
    /**
     * The alternate point set that getStat 34 to 39 return in place of the normal points in state
     * four. displaySlot copies it.
     */
    public short altLevel;
    public short altHpBonus;
    public short altPhysAtkBonus;
    public short altPhysDefBonus;
    public short altMagAtkBonus;
    public short altMagDefBonus;
    public short altSpeedBonus;

    // ==================== 构造函数 ====================
    public UnitStats() {
        // Only the final fields and those without declared defaults are set here. skillSlots gets
        // four empty rows of four, slotCodes four zeros, and the sprite index, frame and state
        // start at 1.
        remark = "";
        titleLevel = 0;
        buffQueue = new Vector<>();
        queueSize = 0;
        // The chain head starts inactive with zero times and counts. It is final, so this node
        // stays the unit's head for its whole life.
        ChainNode node = new ChainNode();
        node.active = false;
        node.startTime = 0L;
        node.lastTime = 0L;
        node.endTime = 0L;
        node.count = 0;
        node.total = 0;
        chainHead = node;
        lastStatus = 0;
        revived = false;
        pendingEvents = null;
        eventLog = new Vector<>();
        spriteIndex = 1;
        spriteFrame = 1;
        spriteState = 1;
        skillSlots = new int[4][4];
        maxActions = 0;
        slotCodes = new short[]{0, 0, 0, 0};
        slotCode = 0;
        itemIds = null;
        itemTypes = null;
        itemCounts = null;
        pageIndex = 0;
        pageCount = 0;
        turnCounter = 0;
        damageTaken = 0;
        score = 0;
        alias = "";
        titleId = 0;
        fullName = "";
        growthRank = 0;
        baseStr = 0;
        baseAgi = 0;
        baseInt = 0;
        baseVit = 0;
        baseSpi = 0;
        baseLuck = 0;
        charges = 0;
        maxCharges = 0;
        altLevel = 0;
        altHpBonus = 0;
        altPhysAtkBonus = 0;
        altPhysDefBonus = 0;
        altMagAtkBonus = 0;
        altMagDefBonus = 0;
        altSpeedBonus = 0;
    }

    // ==================== 公共方法 ====================
    public static boolean isUnlocked(int group, int skillId) {
        // Walks GameState.skillUnlocks from the local player's key to a map of groups, and from
        // there to a list of skill ids. Each level is tested before it is read, so a missing
        // player or group gives false instead of a null dereference.
        HashMap unlocks = GameState.skillUnlocks;
        return unlocks.containsKey(GameState.player.playerKey)
                && ((Map) unlocks.get(GameState.player.playerKey)).containsKey(group)
                && ((List) ((Map) unlocks.get(GameState.player.playerKey)).get(group)).contains(skillId);
    }

    /** Whether this unit has anything unlocked in group (the one-group form of isUnlocked above). */
    public final boolean isUnlocked(int group) {
        // Uses this unit's own playerKey instead of the local player's. A group whose list is
        // empty still counts as unlocked.
        HashMap unlocks = GameState.skillUnlocks;
        return unlocks.containsKey(this.playerKey) && ((Map) unlocks.get(this.playerKey)).containsKey(group);
    }

    public static boolean isFlagSet() {
        // A static test, so its result is the same for every unit at the same moment.
        return (bitMask & 2) != 0;
    }

    /**
     * Matches a tier exactly, not as a minimum. It is true when any of the five gem tier codes has
     * hundreds equal to tier, so 305 matches 3 but not 2. A tier of zero or less is always false,
     * which keeps empty sockets (code 0) from matching.
     */
    public final boolean isTierAtLeast(int tier) {
        if (tier <= 0) {
            return false;
        }
        if (this.gemTier1 / 100 == tier) {
            return true;
        }
        if (this.gemTier2 / 100 == tier) {
            return true;
        }
        if (this.gemTier3 / 100 == tier) {
            return true;
        }
        if (this.gemTier4 / 100 == tier) {
            return true;
        }
        return this.gemTier5 / 100 == tier;
    }

    /**
     * Linear search of row parent, returning the first index holding id, or -1. Searching for 0
     * finds the first empty place. A parent outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public final int findSlot(int parent, int id) {
        int i = 0;
        while (true) {
            int[] row = this.skillSlots[parent];
            if (i >= row.length) {
                return -1;
            }
            if (row[i] == id) {
                return i;
            }
            i++;
        }
    }

    /**
     * The same search as findSlot, reporting only whether id is present.
     */
    public final boolean hasSlot(int parent, int id) {
        int i = 0;
        while (true) {
            int[] row = this.skillSlots[parent];
            if (i >= row.length) {
                return false;
            }
            if (row[i] == id) {
                return true;
            }
            i++;
        }
    }

    public final boolean isDead() {
        // Reads the field directly, whereas canAct goes through getStat(0), which can first lower
        // HP to the current max.
        return this.hpCurrent <= 0;
    }

    /**
     * A unit acts only with HP above zero and type bit 1 not blocked. getStat(0) is called first,
     * so a stale HP above a lowered max is corrected here.
     */
    public final boolean canAct() {
        if (getStat((byte) 0) <= 0) {
            return false;
        }
        return !isBlocked(1);
    }

    public final boolean isBlocked(int type) {
        // Because && binds tighter than ||, buffMask is checked for every unit kind, and
        // stateFlags only for kind 1. A type of 1 can only match buffMask, since bit value 1 lies
        // outside the 0xfe00 mask.
        return this.unitKind == 1 && (this.stateFlags & 0xfe00 & type) != 0 || (type & buffMask) != 0;
    }

    /**
     * Only type-1 items pass, and only if their class requirement fits. An effectId of zero or
     * less means no requirement. Otherwise the current class, the item type of inventory slot 3 or
     * 0, must be listed for that requirement. Class 0 passes requirements 1, 26 and 46, and a
     * requirement id with no entry fails. sumEquipBonus repeats this table, so the two must change
     * together.
     */
    public final boolean canUseSkill(ItemStat skill) {
        int currentClass;
        if (skill == null) {
            return false;
        }
        if (skill.type != 1) {
            return false;
        }
        if (skill.effectId <= 0) {
            return true;
        }
        if (skill.effectId == 1) {
            switch (getCurrentClass()) {
                case 0:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 36:
                case 46:
                    return true;
            }
        }
        if (skill.effectId == 2) {
            switch (getCurrentClass()) {
                case 22:
                case 23:
                    return true;
            }
        }
        if (skill.effectId == 13) {
            switch (getCurrentClass()) {
                case 12:
                case 13:
                case 14:
                    return true;
            }
        }
        if (skill.effectId == 15) {
            switch (getCurrentClass()) {
                case 15:
                case 16:
                case 17:
                    return true;
            }
        }
        if (skill.effectId == 18) {
            switch (getCurrentClass()) {
                case 18:
                case 19:
                case 20:
                    return true;
            }
        }
        if (skill.effectId == 21) {
            switch (getCurrentClass()) {
                case 21:
                    return true;
            }
        }
        if (skill.effectId == 22) {
            switch (getCurrentClass()) {
                case 22:
                    return true;
            }
        }
        if (skill.effectId == 23) {
            switch (getCurrentClass()) {
                case 23:
                    return true;
            }
        }
        if (skill.effectId == 25 || skill.effectId == 3) {
            switch (getCurrentClass()) {
                case 25:
                    return true;
            }
        }
        if (skill.effectId == 26) {
            switch (getCurrentClass()) {
                case 0:
                case 46:
                    return true;
            }
        }
        if (skill.effectId == 27 && getCurrentClass() == 36) {
            return true;
        }
        if (skill.effectId == 28 && getCurrentClass() == 36) {
            return true;
        }
        if (skill.effectId != 46 || ((currentClass = getCurrentClass()) != 46 && currentClass != 0)) {
            return false;
        }
        return true;
    }

    /**
     * Ends a timed effect. Kind 1 clears the buff and kind 2 the debuff, leaving their end times
     * in place; kind 3 with type 114 lowers stackCount by amount. Other kinds do nothing. With the
     * type and value zeroed, sumBonus and sumEquipBonus no longer count the effect.
     */
    public final void tickTimer(byte kind, byte type, short amount) {
        if (kind == 1) {
            this.buffType = 0;
            this.buffValue = 0;
            this.buffDeadline = 0L;
            return;
        }
        if (kind == 2) {
            this.debuffType = 0;
            this.debuffValue = 0;
            this.debuffDeadline = 0L;
            return;
        }
        // The subtraction is stored first and then tested, so stackCount 2 with amount 5 briefly
        // holds -3 and is then reset to 0.
        if (kind == 3 && type == 114 && (this.stackCount -= amount) < 0) {
            this.stackCount = 0;
        }
    }

    /**
     * Zeroes karma and the stored combat bases that applyOpcode adds into. Point stats, current HP
     * and MP, and fields such as dodgeBonus, blockBonus and the four resist values are left
     * untouched.
     */
    public final void resetCombatStats() {
        this.karma = 0;
        this.hpGainBase = 0;
        this.mpGainBase = 0;
        this.attackBase = 0;
        this.physAttack = 0;
        this.defense = 0;
        this.spellPower = 0;
        this.resistance = 0;
        this.evasion = 0;
        this.cooldownReduction = 0;
        this.turboFlag = 0;
        this.shieldAmount = 0;
        this.moveSpeed = 0;
        this.critChance = 0;
        this.deadlock = 0;
        this.resistPhys = 0;
        this.resistMag = 0;
        this.luckBonus = 0;
        this.mpRegenTimer = 0;
        this.comboBonus = 0;
        this.armorPierce = 0;
        this.healBonus = 0;
    }

    /**
     * Puts id in the first 0 entry of row parent and returns that index. It returns -1 when the
     * row is full and -3 when there is no row. Nothing looks for an existing copy, so one id can
     * take two places.
     */
    public final int addSlot(int parent, int id) {
        int[][] slots = this.skillSlots;
        if (slots == null || slots[parent] == null) {
            return -3;
        }
        int i = 0;
        while (true) {
            int[] row = slots[parent];
            if (i >= row.length) {
                return -1;
            }
            if (row[i] == 0) {
                row[i] = id;
                return i;
            }
            i++;
        }
    }

    /**
     * Returns the index of the last match, -1 when id is absent, or -3 with no row. Example: row
     * [3, 8, 6, 0] with id 8 becomes [3, 6, 0, 0] and returns 1. The final place is always reset
     * to 0 once a match is found, so the row keeps its length.
     */
    public final int removeSlot(int parent, int id) {
        int[][] slots = this.skillSlots;
        if (slots == null || slots[parent] == null) {
            return -3;
        }
        int index = -1;
        boolean flag = false;
        int i = 0;
        while (true) {
            int[] row = slots[parent];
            if (i >= row.length) {
                return index;
            }
            if (row[i] == id) {
                row[i] = 0;
                index = i;
                flag = true;
            }
            // Once the entry is removed, the following entries move up one place.
            if (flag) {
                if (i < row.length - 1) {
                    row[i] = row[i + 1];
                } else {
                    row[i] = 0;
                }
            }
            i++;
        }
    }

    /**
     * Replaces a stored stat by code. Points (codes 4 to 9) are clamped to 0 and 500, and MP
     * values to 0 and 32767. After a change that moves a maximum, current HP or MP is pulled down
     * to it: codes 4 and 5 recheck HP and codes 6 and 7 recheck MP, because getStat(2) counts
     * stats 4 and 5 and getStat(3) counts stats 6 and 7. Unknown codes are ignored.
     */
    public final void setStat(byte statType, int value) {
        switch (statType) {
            case 0:
                // Example: with max HP 300, a value of 450 stores 300 and a value of -20 stores 0.
                this.hpCurrent = value;
                if (value > getStat((byte) 2)) {
                    this.hpCurrent = getStat((byte) 2);
                    return;
                }
                if (this.hpCurrent < 0) {
                    this.hpCurrent = 0;
                }
                return;
            case 1:
                // MP is limited to 32767 before it is compared with the maximum, so the stored
                // value never exceeds either bound.
                if (value > 32767) {
                    value = 32767;
                } else if (value < 0) {
                    value = 0;
                }
                this.mpCurrent = value;
                if (value >= getStat((byte) 3)) {
                    this.mpCurrent = getStat((byte) 3);
                }
                if (this.mpCurrent < 0) {
                    this.mpCurrent = 0;
                }
                return;
            case 2:
                // Max HP can shrink here, so current HP is lowered to the new getStat(2) at once.
                this.hpGainBase = value;
                if (this.hpCurrent >= getStat((byte) 2)) {
                    this.hpCurrent = getStat((byte) 2);
                }
                return;
            case 3:
                if (value > 32767) {
                    value = 32767;
                } else if (value < 0) {
                    value = 0;
                }
                this.mpGainBase = value;
                if (this.mpCurrent >= getStat((byte) 3)) {
                    this.mpCurrent = getStat((byte) 3);
                }
                return;
            case 4: {
                if (value > 500) {
                    value = 500;
                } else if (value < 0) {
                    value = 0;
                }
                this.hpBonus = (short) value;
                int maxHp = getStat((byte) 2);
                if (this.hpCurrent > maxHp) {
                    this.hpCurrent = maxHp;
                }
                return;
            }
            case 5: {
                if (value > 500) {
                    value = 500;
                } else if (value < 0) {
                    value = 0;
                }
                this.physAtkBonus = (short) value;
                int maxHp = getStat((byte) 2);
                if (this.hpCurrent > maxHp) {
                    this.hpCurrent = maxHp;
                }
                return;
            }
            case 6: {
                if (value > 500) {
                    value = 500;
                } else if (value < 0) {
                    value = 0;
                }
                this.physDefBonus = (short) value;
                int maxMp = getStat((byte) 3);
                if (this.mpCurrent > maxMp) {
                    this.mpCurrent = maxMp;
                }
                return;
            }
            case 7: {
                if (value > 500) {
                    value = 500;
                } else if (value < 0) {
                    value = 0;
                }
                this.magAtkBonus = (short) value;
                int maxMp = getStat((byte) 3);
                if (this.mpCurrent > maxMp) {
                    this.mpCurrent = maxMp;
                }
                return;
            }
            case 8:
                if (value > 500) {
                    value = 500;
                } else if (value < 0) {
                    value = 0;
                }
                this.magDefBonus = (short) value;
                return;
            case 9:
                if (value > 500) {
                    value = 500;
                } else if (value < 0) {
                    value = 0;
                }
                this.speedBonus = (short) value;
                return;
            // The level, which getStat(10) reads back (max HP and MP count it).
            case 10:
                this.actionTimer = value;
                return;
            case 11: {
                // The value is cut to a short before the cap test, so 70000 becomes 4464.
                short power = (short) value;
                this.rawPower = power;
                int cap = this.powerCap;
                if (power > cap) {
                    this.rawPower = power - cap;
                }
                return;
            }
            // A negative value is stored as 0. Codes 16, 17 and 109 below follow the same rule.
            case 15:
                if (value > 0 && value < 0) {
                    value = Integer.MAX_VALUE;
                } else if (value < 0) {
                    value = 0;
                }
                this.atkSpeedBonus = value;
                return;
            case 16:
                if (value > 0 && value < 0) {
                    value = Integer.MAX_VALUE;
                } else if (value < 0) {
                    value = 0;
                }
                this.critDmgBonus = value;
                return;
            case 17:
                if (value > 0 && value < 0) {
                    value = Integer.MAX_VALUE;
                } else if (value < 0) {
                    value = 0;
                }
                this.critBonus = value;
                return;
            case 78:
                // Writes the code at slotIndex. applyOpcode 124 picks that index.
                this.slotCodes[this.slotIndex] = (short) value;
                return;
            case 79:
                this.slotCode = (short) value;
                return;
            case 80:
                this.powerCap = value;
                return;
            case 109:
                if (value > 0 && value < 0) {
                    value = Integer.MAX_VALUE;
                } else if (value < 0) {
                    value = 0;
                }
                this.threatLevel = value;
                return;
            case 115:
                this.dodgeBonus = value;
                return;
            case 117:
                this.counterBonus = value;
                return;
            case 118:
                this.energy = value;
                return;
            case -16:
                this.silenceResist = value;
                return;
            case -15:
                this.freezeResist = value;
                return;
            case -14:
                this.poisonResist = value;
                return;
            case -13:
                this.stunResist = value;
                return;
            // Unlike the other codes here, -11 adds to attackInterval instead of replacing it.
            case -11:
                this.attackInterval += value;
                return;
            default:
                return;
        }
    }

    /**
     * Copies the persisted state of old onto this unit; a null old does nothing. skillSlots rows
     * are copied value by value into this unit's own arrays. slotCodes is assigned by reference,
     * so both units then share one array. After copying, HP and MP are pulled down to the maxima
     * this unit now derives, and the scene is resized from the sprite index.
     */
    public final void displaySlot(UnitStats old) {
        if (old != null) {
            int[][] oldSlots = old.skillSlots;
            this.hpBonus = old.hpBonus;
            this.physAtkBonus = old.physAtkBonus;
            this.speedBonus = old.speedBonus;
            this.magDefBonus = old.magDefBonus;
            this.magAtkBonus = old.magAtkBonus;
            this.physDefBonus = old.physDefBonus;
            this.hpCurrent = old.hpCurrent;
            this.mpCurrent = old.mpCurrent;
            this.slotCodes = old.slotCodes;
            this.slotCode = old.slotCode;
            this.actionTimer = old.actionTimer;
            this.rawPower = old.rawPower;
            this.powerCap = old.powerCap;
            this.atkSpeedBonus = old.atkSpeedBonus;
            this.critDmgBonus = old.critDmgBonus;
            this.critBonus = old.critBonus;
            this.threatLevel = old.threatLevel;
            // A null skill table on old leaves this unit's rows as they were. The copy reads four
            // entries from each of old's first four rows.
            if (oldSlots != null) {
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 4; j++) {
                        this.skillSlots[i][j] = oldSlots[i][j];
                    }
                }
            }
            this.nameId = old.nameId;
            this.maxActions = old.maxActions;
            this.damageTaken = old.damageTaken;
            this.meritPoints = old.meritPoints;
            this.famePoints = old.famePoints;
            // rankValue and vigor are copied only when GameState.serverVersion reaches the
            // matching threshold in GameState.
            if (GameState.serverVersion >= GameState.rankVersion) {
                this.rankValue = old.rankValue;
            }
            if (GameState.serverVersion >= GameState.vigorVersion) {
                this.vigor = old.vigor;
                int helper = GameStateHelper.helperCode;
            }
            this.buffType = old.buffType;
            this.buffValue = old.buffValue;
            this.buffDeadline = old.buffDeadline;
            this.buffSavedTime = old.buffSavedTime;
            this.debuffType = old.debuffType;
            this.debuffValue = old.debuffValue;
            this.debuffDeadline = old.debuffDeadline;
            this.upgradeCount = old.upgradeCount;
            this.tickCount = old.tickCount;
            this.lastUpdate = old.lastUpdate;
            this.sideId = old.sideId;
            this.rowIndex = old.rowIndex;
            this.autoMode = old.autoMode;
            this.autoSkill = old.autoSkill;
            this.spriteIndex = old.spriteIndex;
            this.spriteFrame = old.spriteFrame;
            this.recordType = old.recordType;
            this.recordValue = old.recordValue;
            this.recordTime = old.recordTime;
            this.baseStr = old.baseStr;
            this.baseAgi = old.baseAgi;
            this.baseInt = old.baseInt;
            this.baseVit = old.baseVit;
            this.baseSpi = old.baseSpi;
            this.baseLuck = old.baseLuck;
            this.altLevel = old.altLevel;
            this.altHpBonus = old.altHpBonus;
            this.altPhysAtkBonus = old.altPhysAtkBonus;
            this.altSpeedBonus = old.altSpeedBonus;
            this.altMagDefBonus = old.altMagDefBonus;
            this.altMagAtkBonus = old.altMagAtkBonus;
            this.altPhysDefBonus = old.altPhysDefBonus;
            this.titleLevel = old.titleLevel;
            this.charges = old.charges;
            this.maxCharges = old.maxCharges;
            this.growthRank = old.growthRank;
            // The caps are checked after every stat field has been copied, because getStat(2) and
            // getStat(3) derive the maxima from those fields.
            if (this.hpCurrent > getStat((byte) 2)) {
                this.hpCurrent = getStat((byte) 2);
            }
            if (this.mpCurrent > getStat((byte) 3)) {
                this.mpCurrent = getStat((byte) 3);
            }
            // The current scene gets maxSlot spriteIndex x 10 + 19, so 1 gives 29. In state four
            // the scene is then replaced by old's.
            Inventory scene = this.inventory;
            if (scene != null) {
                scene.maxSlot = this.spriteIndex * 10 + 19;
                scene.rowCount = this.spriteFrame;
            }
            this.lastStatus = old.lastStatus;
            // In state four, the identity, power bases, all ten gem codes, scale and growth fields
            // also come from old.
            if (old.isStateFour()) {
                this.titleId = old.titleId;
                this.fullName = old.fullName;
                this.slotCodes[0] = old.slotCodes[0];
                this.spirit = old.spirit;
                this.physPower = old.physPower;
                this.magicPower = old.magicPower;
                this.gemStat1 = old.gemStat1;
                this.gemStat2 = old.gemStat2;
                this.gemStat3 = old.gemStat3;
                this.gemStat4 = old.gemStat4;
                this.gemStat5 = old.gemStat5;
                this.gemTier1 = old.gemTier1;
                this.gemTier2 = old.gemTier2;
                this.gemTier3 = old.gemTier3;
                this.gemTier4 = old.gemTier4;
                this.gemTier5 = old.gemTier5;
                this.shieldBonus = old.shieldBonus;
                this.scalePermille = old.scalePermille;
                this.growthTime = old.growthTime;
                this.growthValue = old.growthValue;
                this.growthType = old.growthType;
                this.groupId = old.groupId;
                this.groupRank = old.groupRank;
                this.inventory = old.inventory;
            }
        }
    }

    /**
     * Adds value to the stat named by opcode, the incremental counterpart of setStat; read applies
     * each (code, value) pair of a reply through it. The point stats keep 0 to 500, and counters
     * 15, 16, 17, 109 and -126 saturate at Integer.MAX_VALUE when a positive add wraps. HP and MP
     * changes are clamped to 0 and their maxima. Codes 22, 29, 30, 32, 80, 123 and 124 set the
     * value instead of adding it, and unknown codes are ignored.
     */
    @Override
    public final void applyOpcode(byte opcode, int value) {
        switch (opcode) {
            case 0:
                // Example: HP 250 with max 300 and value 80 reaches 330 and stores 300; value -400
                // reaches -150 and stores 0.
                if ((this.hpCurrent += value) > getStat((byte) 2)) {
                    this.hpCurrent = getStat((byte) 2);
                    return;
                }
                if (this.hpCurrent < 0) {
                    this.hpCurrent = 0;
                }
                return;
            case 1: {
                int mp = this.mpCurrent + value;
                int maxMp = getStat((byte) 3);
                if (mp > maxMp) {
                    mp = maxMp;
                } else if (mp < 0) {
                    mp = 0;
                }
                this.mpCurrent = mp;
                if (mp >= getStat((byte) 3)) {
                    this.mpCurrent = getStat((byte) 3);
                }
                if (this.mpCurrent < 0) {
                    this.mpCurrent = 0;
                }
                return;
            }
            case 2:
                this.hpGainBase += value;
                if (this.hpCurrent >= getStat((byte) 2)) {
                    this.hpCurrent = getStat((byte) 2);
                }
                return;
            // The MP base is kept within 0 to 32767, as in setStat.
            case 3: {
                // Example: mpGainBase 32700 plus 100 gives 32800, stored as 32767; 50 minus 80
                // stores 0.
                int gain = this.mpGainBase + value;
                int maxMp = 32767;
                int result = 0;
                if (gain > maxMp) {
                    result = maxMp;
                } else if (gain >= 0) {
                    result = gain;
                }
                this.mpGainBase = result;
                if (this.mpCurrent >= getStat((byte) 3)) {
                    this.mpCurrent = getStat((byte) 3);
                }
                return;
            }
            case 4: {
                // Example: 480 plus 40 gives 520 and stores 500. Codes 5 to 9 clamp the same way,
                // and codes 5 to 7 then recheck HP or MP as setStat does.
                int bonus = this.hpBonus + value;
                int result = 0;
                if (bonus > 500) {
                    result = 500;
                } else if (bonus >= 0) {
                    result = bonus;
                }
                this.hpBonus = (short) result;
                int maxHp = getStat((byte) 2);
                if (this.hpCurrent > maxHp) {
                    this.hpCurrent = maxHp;
                }
                return;
            }
            case -4:
                // Only the upper bound of 50000 is applied to vigor.
                if ((this.vigor += value) > 50000) {
                    this.vigor = 50000;
                }
                return;
            case 5: {
                int bonus = this.physAtkBonus + value;
                int result = 0;
                if (bonus > 500) {
                    result = 500;
                } else if (bonus >= 0) {
                    result = bonus;
                }
                this.physAtkBonus = (short) result;
                int maxHp = getStat((byte) 2);
                if (this.hpCurrent > maxHp) {
                    this.hpCurrent = maxHp;
                }
                return;
            }
            case 6: {
                int bonus = this.physDefBonus + value;
                int result = 0;
                if (bonus > 500) {
                    result = 500;
                } else if (bonus >= 0) {
                    result = bonus;
                }
                this.physDefBonus = (short) result;
                int maxMp = getStat((byte) 3);
                if (this.mpCurrent > maxMp) {
                    this.mpCurrent = maxMp;
                }
                return;
            }
            case 7: {
                int bonus = this.magAtkBonus + value;
                int result = 0;
                if (bonus > 500) {
                    result = 500;
                } else if (bonus >= 0) {
                    result = bonus;
                }
                this.magAtkBonus = (short) result;
                int maxMp = getStat((byte) 3);
                if (this.mpCurrent > maxMp) {
                    this.mpCurrent = maxMp;
                }
                return;
            }
            case 8: {
                int bonus = this.magDefBonus + value;
                int result = 0;
                if (bonus > 500) {
                    result = 500;
                } else if (bonus >= 0) {
                    result = bonus;
                }
                this.magDefBonus = (short) result;
                return;
            }
            case 9: {
                int bonus = this.speedBonus + value;
                int result = 0;
                if (bonus > 500) {
                    result = 500;
                } else if (bonus >= 0) {
                    result = bonus;
                }
                this.speedBonus = (short) result;
                return;
            }
            case 10:
                // Only positive values raise the level; zero or negative values leave it as it
                // was.
                if (value > 0) {
                    this.actionTimer += value;
                }
                return;
            case 11: {
                // Example: rawPower 90 plus 30 with a cap of 100 gives 120, stored as 20.
                int power = this.rawPower + value;
                this.rawPower = power;
                int cap = this.powerCap;
                if (power > cap) {
                    this.rawPower = power - cap;
                }
                return;
            }
            case 15: {
                // Saturating add: 2147483600 plus 100 wraps negative, and because value is
                // positive the result becomes Integer.MAX_VALUE. A total driven below 0 by a
                // negative value becomes 0.
                int sum = this.atkSpeedBonus + value;
                int result = 0;
                if (value > 0 && sum < 0) {
                    result = Integer.MAX_VALUE;
                } else if (sum >= 0) {
                    result = sum;
                }
                this.atkSpeedBonus = result;
                return;
            }
            case 16: {
                int sum = this.critDmgBonus + value;
                int result = 0;
                if (value > 0 && sum < 0) {
                    result = Integer.MAX_VALUE;
                } else if (sum >= 0) {
                    result = sum;
                }
                this.critDmgBonus = result;
                return;
            }
            case 17: {
                int sum = this.critBonus + value;
                int result = 0;
                if (value > 0 && sum < 0) {
                    result = Integer.MAX_VALUE;
                } else if (sum >= 0) {
                    result = sum;
                }
                this.critBonus = result;
                return;
            }
            case 22:
                this.turnCounter = value;
                return;
            case 23:
                // One code raises the stored bases of stats 49, 50 and 51 together, and code 24
                // raises those of 52, 53 and 54. getStat reads 23 and 24 back through 49 and 52.
                this.physAttack += value;
                this.defense += value;
                this.spellPower += value;
                return;
            case 24:
                this.resistance += value;
                this.evasion += value;
                this.cooldownReduction += value;
                return;
            case 27:
                // Example: mask 5 with opcode 27 and value 2 becomes 7; opcode 28 with value 4
                // then leaves 3.
                this.buffMask |= value;
                return;
            case 28:
                this.buffMask &= ~value;
                return;
            case 29:
                this.rawPower = value;
                return;
            case 30:
                this.camp = (byte) value;
                return;
            case 32:
                this.honorPoints = value;
                return;
            case 33:
                // Karma is kept within -100000 and 100000.
                this.karma += value;
                if (this.karma > 100000) {
                    this.karma = 100000;
                    return;
                }
                if (this.karma < -100000) {
                    this.karma = -100000;
                }
                return;
            case 48:
                this.attackBase += value;
                return;
            case 49:
                this.physAttack += value;
                return;
            case 50:
                this.defense += value;
                return;
            case 51:
                this.spellPower += value;
                return;
            case 52:
                this.resistance += value;
                return;
            case 53:
                this.evasion += value;
                return;
            case 54:
                this.cooldownReduction += value;
                return;
            case 55:
                this.turboFlag += value;
                return;
            case 56:
                this.shieldAmount += value;
                return;
            case 57:
                this.moveSpeed += value;
                return;
            case 58:
                this.critChance += value;
                return;
            case 59:
                this.deadlock += value;
                return;
            case 61:
                // Codes 61, 62 and 74 cap their totals at 32767 and apply no lower bound.
                if ((this.luckBonus += value) > 32767) {
                    this.luckBonus = 32767;
                }
                return;
            case 62:
                if ((this.mpRegenTimer += value) > 32767) {
                    this.mpRegenTimer = 32767;
                }
                return;
            case 66: {
                if (value > 0) {
                    return;
                }
                int ratio = 0 / (100 - value);
                return;
            }
            case 67: {
                if (value > 0) {
                    return;
                }
                int ratio = 0 / (100 - value);
                return;
            }
            case 72:
                this.resistPhys += value;
                return;
            case 73:
                this.resistMag += value;
                return;
            case 74:
                if ((this.comboBonus += value) > 32767) {
                    this.comboBonus = 32767;
                }
                return;
            case 78:
                this.slotCodes[this.slotIndex] += value;
                return;
            case 79:
                this.slotCode += value;
                return;
            case 80:
                this.powerCap = value;
                return;
            case 91: {
                // Revive acts only on a unit at 0 HP or less. value is a percent of max HP, capped
                // at the max: with max 400, value 25 gives 100 HP, and value 150 gives 600, which
                // is cut to 400. It also marks the unit revived and clears every buffMask bit.
                if (this.hpCurrent > 0) {
                    return;
                }
                int maxHp = getStat((byte) 2);
                int restored = value * maxHp / 100;
                if (restored <= maxHp) {
                    maxHp = restored;
                }
                this.hpCurrent = maxHp < 0 ? 0 : maxHp;
                this.revived = true;
                this.buffMask = 0;
                return;
            }
            case 95: {
                // Kept within 0 and 10000000. Code 96 uses the same bounds for damageTaken.
                int sum = this.maxActions + value;
                this.maxActions = sum;
                if (sum > 10000000) {
                    this.maxActions = 10000000;
                    return;
                }
                if (sum < 0) {
                    this.maxActions = 0;
                }
                return;
            }
            case 96: {
                int sum = this.damageTaken + value;
                this.damageTaken = sum;
                if (sum > 10000000) {
                    this.damageTaken = 10000000;
                    return;
                }
                if (sum < 0) {
                    this.damageTaken = 0;
                }
                return;
            }
            case 98:
                this.meritPoints += value;
                return;
            case 99:
                this.famePoints += value;
                return;
            case 100: {
                // Sets HP and MP from value through LayoutUtil.percentOfMax with the current
                // amounts, then clamps each result into 0 and its own max.
                int hpMax = getStat((byte) 2);
                int mpMax = getStat((byte) 3);
                int hpNow = getStat((byte) 0);
                int mpNow = getStat((byte) 1);
                int newHp = LayoutUtil.percentOfMax(value, hpMax, 100, hpNow);
                int newMp = LayoutUtil.percentOfMax(value, mpMax, 100, mpNow);
                if (newHp <= hpMax) {
                    if (newHp < 0) {
                        hpMax = 0;
                    } else {
                        hpMax = newHp;
                    }
                }
                int mpResult = 0;
                if (newMp > mpMax) {
                    mpResult = mpMax;
                } else if (newMp >= 0) {
                    mpResult = newMp;
                }
                this.hpCurrent = hpMax;
                this.mpCurrent = mpResult;
                return;
            }
            case 102: {
                // Example: charges 3 with maxCharges 5 and value 4 gives 7, stored as 5; value -6
                // gives -3, stored as 0.
                int sum = this.charges + value;
                int result = 0;
                if (sum >= 0) {
                    result = sum;
                }
                byte cap = this.maxCharges;
                this.charges = (byte) (result > cap ? (int) cap : result);
                return;
            }
            case 103: {
                // The same value is added to both HP and MP, each clamped on its own. Both maxima
                // are read before the change.
                int hpMax = getStat((byte) 2);
                int mpMax = getStat((byte) 3);
                int hp = this.hpCurrent + value;
                this.hpCurrent = hp;
                int mp = this.mpCurrent + value;
                this.mpCurrent = mp;
                if (hp > hpMax) {
                    this.hpCurrent = hpMax;
                } else if (hp < 0) {
                    this.hpCurrent = 0;
                }
                if (mp > mpMax) {
                    this.mpCurrent = mpMax;
                    return;
                }
                if (mp < 0) {
                    this.mpCurrent = 0;
                }
                return;
            }
            case 109: {
                int sum = this.threatLevel + value;
                int result = 0;
                if (value > 0 && sum < 0) {
                    result = Integer.MAX_VALUE;
                } else if (sum >= 0) {
                    result = sum;
                }
                this.threatLevel = result;
                return;
            }
            case 115:
                this.dodgeBonus += value;
                return;
            case 116:
                this.blockBonus += value;
                return;
            case 117:
                this.counterBonus += value;
                return;
            case 118:
                if ((this.energy += value) < 0) {
                    this.energy = 0;
                }
                return;
            case 119:
                this.healBonus += value;
                return;
            case 120:
                this.armorPierce += value;
                return;
            case 123:
                this.influence = value;
                return;
            case 124:
                // Selects the slotCodes entry that stat 78 reads and writes, and the equipment row
                // that sumBonus and getSkillAt use in state four. The value is cut to a byte.
                this.slotIndex = (byte) value;
                return;
            case -126: {
                int sum = this.prestige + value;
                int result = 0;
                if (value > 0 && sum < 0) {
                    result = Integer.MAX_VALUE;
                } else if (sum >= 0) {
                    result = sum;
                }
                this.prestige = result;
                return;
            }
            case -16:
                this.silenceResist += value;
                return;
            case -15:
                this.freezeResist += value;
                return;
            case -14:
                this.poisonResist += value;
                return;
            case -13:
                this.stunResist += value;
                return;
            default:
                return;
        }
    }

    /**
     * Starts a timed effect lasting minutes from now; minutes 30 puts the end 1800000 ms ahead.
     * Kind 1 replaces the buff, kind 2 replaces the debuff, and kind 3 adds one stack and moves
     * stackEndTime. Other kinds change nothing.
     */
    public final void setAnimState(byte kind, byte type, short value, short minutes) {
        long endTime = System.currentTimeMillis() + minutes * 60000;
        if (kind == 1) {
            this.buffType = type;
            this.buffValue = value;
            this.buffDeadline = endTime;
            this.buffEndTime = endTime;
            return;
        }
        if (kind == 2) {
            this.debuffType = type;
            this.debuffValue = value;
            this.debuffDeadline = endTime;
            this.debuffEndTime = endTime;
            return;
        }
        if (kind == 3) {
            this.stackCount++;
            this.stackEndTime = endTime;
        }
    }

    /**
     * Scales lvId by a class-specific percent. The class (12 to 23, 36 or 46) picks one equipment
     * effect code, and its total comes from sumEquipBonus plus the inventory's own sum. The
     * scalePermille share is added only when there is an inventory, in state four, with a positive
     * scale. A class without an entry, or a total of 0, returns lvId unchanged.
     */
    public final int resolveSkillLevelBonus(int slot, int lvId) {
        int lv;
        switch (slot) {
            case 12:
            case 13:
            case 14: {
                lv = sumEquipBonus(11);
                Inventory scene = this.inventory;
                if (scene != null) {
                    lv = scene.sumEffectValue((byte) 11) + lv;
                    if (isStateFour() && scalePermille > 0) {
                        // Example: lv 40 with scalePermille 250 adds ceil(250 x 40 / 1000.0) = 10,
                        // giving 50.
                        lv += (int) Math.ceil(scalePermille * lv / 1000.0);
                    }
                }
                break;
            }
            case 15:
            case 16:
            case 17: {
                lv = sumEquipBonus(12);
                Inventory scene = this.inventory;
                if (scene != null) {
                    lv = scene.sumEffectValue((byte) 12) + lv;
                    if (isStateFour() && scalePermille > 0) {
                        lv += (int) Math.ceil(scalePermille * lv / 1000.0);
                    }
                }
                break;
            }
            case 18:
            case 19:
            case 20: {
                lv = sumEquipBonus(15);
                Inventory scene = this.inventory;
                if (scene != null) {
                    lv = scene.sumEffectValue((byte) 15) + lv;
                    if (isStateFour() && scalePermille > 0) {
                        lv += (int) Math.ceil(scalePermille * lv / 1000.0);
                    }
                }
                break;
            }
            case 21: {
                lv = sumEquipBonus(13);
                Inventory scene = this.inventory;
                if (scene != null) {
                    lv = scene.sumEffectValue((byte) 13) + lv;
                    if (isStateFour() && scalePermille > 0) {
                        lv += (int) Math.ceil(scalePermille * lv / 1000.0);
                    }
                }
                break;
            }
            case 22: {
                lv = sumEquipBonus(16);
                Inventory scene = this.inventory;
                if (scene != null) {
                    lv = scene.sumEffectValue((byte) 16) + lv;
                    if (isStateFour() && scalePermille > 0) {
                        lv += (int) Math.ceil(scalePermille * lv / 1000.0);
                    }
                }
                break;
            }
            case 23: {
                lv = sumEquipBonus(17);
                Inventory scene = this.inventory;
                if (scene != null) {
                    lv = scene.sumEffectValue((byte) 17) + lv;
                    if (isStateFour() && scalePermille > 0) {
                        lv += (int) Math.ceil(scalePermille * lv / 1000.0);
                    }
                }
                break;
            }
            case 36: {
                lv = sumEquipBonus(18);
                Inventory scene = this.inventory;
                if (scene != null) {
                    lv = scene.sumEffectValue((byte) 18) + lv;
                    if (isStateFour() && scalePermille > 0) {
                        lv += (int) Math.ceil(scalePermille * lv / 1000.0);
                    }
                }
                break;
            }
            case 46: {
                lv = sumEquipBonus(14);
                Inventory scene = this.inventory;
                if (scene != null) {
                    lv = scene.sumEffectValue((byte) 14) + lv;
                    if (isStateFour() && scalePermille > 0) {
                        lv += (int) Math.ceil(scalePermille * lv / 1000.0);
                    }
                }
                break;
            }
            default:
                lv = 0;
                break;
        }
        if (lv == 0) {
            return lvId;
        }
        // Combines the total with lvId through LayoutUtil.scalePercent, the same helper that
        // getStat uses for its percent steps.
        return LayoutUtil.scalePercent(lv, 100, lvId, 100);
    }

    /**
     * Applies a (code, value) pair through applyOpcode. The value is negated when invert is set,
     * so the same pair can add a bonus and later remove it. Only codes 15, 16 and 17 are acted on,
     * and null or shorter arrays are ignored. The code is cut to a byte first, so 271 acts as 15.
     */
    public final void applyPair(int[] a, boolean invert) {
        if (a != null && a.length >= 2) {
            byte opcode = (byte) a[0];
            int value = a[1];
            switch (opcode) {
                case 15:
                case 16:
                case 17:
                    applyOpcode(opcode, invert ? -value : value);
                    return;
                default:
                    break;
            }
        }
    }

    public final void addUnitTurn(int a) {
        this.unitTurn += a;
    }

    /**
     * Derives a stat by code. Many codes follow one pattern: when isProtected is false, the stored
     * field alone is returned, scaled by applyPercent. When it is true, a base built from point
     * stats and flat equipment and scene bonuses is scaled by a percent bonus and added to the
     * scaled stored field. Negative results read as 0. Codes 0 and 1 also lower the stored current
     * HP and MP, so a read can change state. Unknown codes give 0.
     */
    public final int getStat(byte statType) {
        switch (statType) {
            case 0: {
                int maxHp = getStat((byte) 2);
                if (this.hpCurrent > maxHp) {
                    this.hpCurrent = maxHp;
                }
                return this.hpCurrent;
            }
            case 1: {
                int maxMp = getStat((byte) 3);
                if (this.mpCurrent > maxMp) {
                    this.mpCurrent = maxMp;
                }
                return this.mpCurrent;
            }
            case -1: {
                // Flat total of effect -1 from equipment, adjusted by the scene when there is an
                // inventory.
                int bonus = sumEquipBonus(-1);
                Inventory scene = this.inventory;
                return scene != null ? LayoutUtil.applySceneBonus(scene, (byte) -1, this, bonus) : bonus;
            }
            // Max HP. Protected units add 100, 3 x stat 4, 5 x stat 5 and 20 per level above 1,
            // plus equipment effect 7. The total is then scaled by percent effect 8 and capped at
            // getStat(-17). Example: stat 4 at 10, stat 5 at 20 and level 3 give a base of 100 +
            // 30 + 100 + 40 = 270 before the percent step.
            case 2: {
                int value;
                if (!isProtected()) {
                    value = this.hpGainBase;
                } else {
                    int i1 = getStat((byte) 5) * 5;
                    int i2 = getStat((byte) 4) * 3 + i1 + 100;
                    int i3 = (getStat((byte) 10) - 1) * 20 + i2;
                    int base = sumEquipBonus(7) + i3;
                    int pct = sumEquipBonus(8);
                    Inventory scene = this.inventory;
                    if (scene != null) {
                        base = LayoutUtil.applySceneBonus(scene, (byte) 7, this, base);
                        pct = LayoutUtil.applySceneBonus(this.inventory, (byte) 8, this, pct);
                    }
                    value = LayoutUtil.scalePercent(pct, 100, base, 100);
                    int cap = getStat((byte) -17);
                    if (value >= cap) {
                        value = cap;
                    }
                }
                // A result of 0 or less reads as 1, so max HP is never below 1.
                if (value <= 0) {
                    return 1;
                }
                return value;
            }
            // Max MP. Protected units add 40, 3 x stat 7, 5 x stat 6 and 5 per level above 1, plus
            // effect 9. The total is scaled by percent effect 10 only when that percent is
            // nonzero, and then mpGainBase is added. Example: stat 6 at 8, stat 7 at 4 and level 2
            // give 40 + 12 + 40 + 5 = 97. Unlike max HP, a result may be 0, and getStat(-18) caps
            // it.
            case 3: {
                int value;
                if (!isProtected()) {
                    value = this.mpGainBase;
                } else {
                    int i1 = getStat((byte) 6) * 5;
                    int i2 = getStat((byte) 7) * 3 + i1 + 40;
                    int i3 = (getStat((byte) 10) - 1) * 5 + i2;
                    int base = sumEquipBonus(9) + i3;
                    int pct = sumEquipBonus(10);
                    Inventory scene = this.inventory;
                    if (scene != null) {
                        base = LayoutUtil.applySceneBonus(scene, (byte) 9, this, base);
                        pct = LayoutUtil.applySceneBonus(this.inventory, (byte) 10, this, pct);
                    }
                    int scaled = pct != 0 ? LayoutUtil.scalePercent(pct, 100, base, 100) : base;
                    value = this.mpGainBase + scaled;
                }
                if (value < 0) {
                    value = 0;
                }
                int cap = getStat((byte) -18);
                if (value >= cap) {
                    return cap;
                }
                return value;
            }
            // Point stat 4 adds the stored points, gem bonuses for unit kind 4, and equipment
            // effect 1. percentOf then adds the percent bonus of effect 73, and the scene adjusts
            // the total. Example: a base of 50 at 20 percent gives 60 before the scene step. Codes
            // 5 to 9 repeat this with their own effect pairs: 2 and 74, 5 and 77, 6 and 78, 3 and
            // 75, and 4 and 76.
            case 4: {
                int bonus = this.hpBonus;
                int withGems = this.unitKind == 4 ? bonus + getStatByteBonus((byte) 4) : bonus;
                int base = sumEquipBonus(1) + withGems;
                int total = percentOf(base, 73) + base;
                Inventory scene = this.inventory;
                return scene != null ? LayoutUtil.applySceneBonus(scene, (byte) 1, this, total) : total;
            }
            case 5: {
                int bonus = this.physAtkBonus;
                int withGems = this.unitKind == 4 ? bonus + getStatByteBonus((byte) 5) : bonus;
                int base = sumEquipBonus(2) + withGems;
                int total = percentOf(base, 74) + base;
                Inventory scene = this.inventory;
                return scene != null ? LayoutUtil.applySceneBonus(scene, (byte) 2, this, total) : total;
            }
            case 6: {
                int bonus = this.physDefBonus;
                int withGems = this.unitKind == 4 ? bonus + getStatByteBonus((byte) 6) : bonus;
                int base = sumEquipBonus(5) + withGems;
                int total = percentOf(base, 77) + base;
                Inventory scene = this.inventory;
                return scene != null ? LayoutUtil.applySceneBonus(scene, (byte) 5, this, total) : total;
            }
            case 7: {
                int bonus = this.magAtkBonus;
                int withGems = this.unitKind == 4 ? bonus + getStatByteBonus((byte) 7) : bonus;
                int base = sumEquipBonus(6) + withGems;
                int total = percentOf(base, 78) + base;
                Inventory scene = this.inventory;
                return scene != null ? LayoutUtil.applySceneBonus(scene, (byte) 6, this, total) : total;
            }
            case 8: {
                int bonus = this.magDefBonus;
                int withGems = this.unitKind == 4 ? bonus + getStatByteBonus((byte) 8) : bonus;
                int base = sumEquipBonus(3) + withGems;
                int total = percentOf(base, 75) + base;
                Inventory scene = this.inventory;
                return scene != null ? LayoutUtil.applySceneBonus(scene, (byte) 3, this, total) : total;
            }
            case 9: {
                int bonus = this.speedBonus;
                int withGems = this.unitKind == 4 ? bonus + getStatByteBonus((byte) 9) : bonus;
                int base = sumEquipBonus(4) + withGems;
                int total = percentOf(base, 76) + base;
                Inventory scene = this.inventory;
                return scene != null ? LayoutUtil.applySceneBonus(scene, (byte) 4, this, total) : total;
            }
            case 10:
                return this.actionTimer;
            case 11:
                return this.rawPower;
            case 12:
                return this.typeCode;
            case 13:
                return this.typeLevel;
            case 14:
                return this.typeGrade;
            case 15:
                return this.atkSpeedBonus;
            case 16:
                return this.critDmgBonus;
            case 17:
                return this.critBonus;
            case 18:
                return this.wins;
            case 19:
                return this.losses;
            case 22:
                return this.turnCounter;
            case 23:
                // Codes 23 and 24 are read through 49 and 52, matching applyOpcode, where 23 and
                // 24 each raise three bases.
                return getStat((byte) 49);
            case 24:
                return getStat((byte) 52);
            case 30:
                return this.camp;
            case 32:
                return this.honorPoints;
            // Codes 34 to 39 give the stored points without any bonus, taken from the alt set in
            // state four. Their order differs from 4 to 9: 36 reads magic defense and 38 physical
            // defense.
            case 34:
                if (isStateFour()) {
                    return this.altHpBonus;
                }
                return this.hpBonus;
            case 35:
                if (isStateFour()) {
                    return this.altPhysAtkBonus;
                }
                return this.physAtkBonus;
            case 36:
                if (isStateFour()) {
                    return this.altMagDefBonus;
                }
                return this.magDefBonus;
            case 37:
                if (isStateFour()) {
                    return this.altSpeedBonus;
                }
                return this.speedBonus;
            case 38:
                if (isStateFour()) {
                    return this.altPhysDefBonus;
                }
                return this.physDefBonus;
            case 39:
                if (isStateFour()) {
                    return this.altMagAtkBonus;
                }
                return this.magAtkBonus;
            case 40: {
                // Weapon power is the power value of the item in inventory slot 4, scaled by
                // percent effect 19 when that percent is nonzero. No inventory or no item gives 0,
                // and a negative result reads as 0.
                Inventory scene = this.inventory;
                Item weapon = scene != null ? scene.getSlotAt((short) 4) : null;
                int power;
                if (weapon != null) {
                    power = weapon.getPowerValue();
                    int pct = sumEquipBonus(19);
                    Inventory current = this.inventory;
                    if (current != null) {
                        pct = LayoutUtil.applySceneBonus(current, (byte) 19, this, pct);
                    }
                    if (pct != 0) {
                        power = LayoutUtil.scalePercent(pct, 100, power, 100);
                    }
                } else {
                    power = 0;
                }
                if (power < 0) {
                    return 0;
                }
                return power;
            }
            case 41: {
                // Adds the scene's count of effect 41, scaled by applyPercent, to the weapon power
                // of code 40; without an inventory it is 0.
                Inventory scene = this.inventory;
                if (scene == null) {
                    return 0;
                }
                int value = applyPercent(scene.countEffect((byte) 41));
                int weaponPower = getStat((byte) 40);
                return weaponPower + value;
            }
            case 42: {
                // Unit kind 4 reads its own spirit field, scaled. Other kinds count effect 42 in
                // the scene, and read 0 without an inventory.
                if (this.unitKind == 4) {
                    return applyPercent(this.spirit);
                }
                Inventory scene = this.inventory;
                if (scene == null) {
                    return 0;
                }
                return scene.countEffect((byte) 42);
            }
            case 48: {
                int value;
                // Protected units build a base of stat 7 + 2 x stat 8 + effect 41, scale it by
                // percent effect 20, and add the scaled stored attackBase.
                if (!isProtected()) {
                    value = applyPercent(this.attackBase);
                } else {
                    int i = getStat((byte) 8) * 2;
                    int i1 = getStat((byte) 7) + i;
                    int base = sumEquipBonus(41) + i1;
                    int pct = sumEquipBonus(20);
                    Inventory scene = this.inventory;
                    if (scene != null) {
                        base = LayoutUtil.applySceneBonus(scene, (byte) 41, this, base);
                        pct = LayoutUtil.applySceneBonus(this.inventory, (byte) 20, this, pct);
                    }
                    int scaled = pct != 0 ? LayoutUtil.scalePercent(pct, 100, base, 100) : base;
                    value = applyPercent(this.attackBase) + scaled;
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case 49: {
                int value;
                // Protected base: twice (stat 8 + stat 4 x 15 / 10), plus effect 54. Example: stat
                // 4 at 10 and stat 8 at 6 give 15, then (6 + 15) x 2 = 42. Percent effect 25 is
                // raised by class effect 14, from equipment and from the scene, only when
                // inventory slot 3 is empty or holds item type 46.
                if (!isProtected()) {
                    value = applyPercent(this.physAttack);
                } else {
                    int i = getStat((byte) 4) * 15 / 10;
                    int i1 = (getStat((byte) 8) + i) * 2;
                    int base = sumEquipBonus(54) + i1;
                    int pct = sumEquipBonus(25);
                    int classPct = sumEquipBonus(14);
                    Inventory scene = this.inventory;
                    Item weapon = scene != null ? scene.getSlotAt((short) 3) : null;
                    if (classPct != 0 && (weapon == null || weapon.itemType == 46)) {
                        pct += classPct;
                    }
                    Inventory current = this.inventory;
                    if (current != null) {
                        base = LayoutUtil.applySceneBonus(current, (byte) 54, this, base);
                        pct = LayoutUtil.applySceneBonus(this.inventory, (byte) 25, this, pct);
                        int scenePct = applyPercent(this.inventory.sumEffectValue((byte) 14));
                        if (scenePct != 0 && (weapon == null || weapon.itemType == 46)) {
                            pct += scenePct;
                        }
                    }
                    value = (pct != 0 ? LayoutUtil.scalePercent(pct, 100, base, 100) : base)
                            + applyPercent(this.physAttack);
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case 50: {
                int value;
                // Same form as code 49 with stats 4 and 8 swapped, effects 55 and 26, and the same
                // slot-3 rule for class effect 14.
                if (!isProtected()) {
                    value = applyPercent(this.defense);
                } else {
                    int i = getStat((byte) 8) * 15 / 10;
                    int i1 = (getStat((byte) 4) + i) * 2;
                    int base = sumEquipBonus(55) + i1;
                    int pct = sumEquipBonus(26);
                    int classPct = sumEquipBonus(14);
                    Inventory scene = this.inventory;
                    Item weapon = scene != null ? scene.getSlotAt((short) 3) : null;
                    if (classPct != 0 && (weapon == null || weapon.itemType == 46)) {
                        pct += classPct;
                    }
                    Inventory current = this.inventory;
                    if (current != null) {
                        base = LayoutUtil.applySceneBonus(current, (byte) 55, this, base);
                        pct = LayoutUtil.applySceneBonus(this.inventory, (byte) 26, this, pct);
                        int scenePct = applyPercent(this.inventory.sumEffectValue((byte) 14));
                        if (scenePct != 0 && (weapon == null || weapon.itemType == 46)) {
                            pct += scenePct;
                        }
                    }
                    value = (pct != 0 ? LayoutUtil.scalePercent(pct, 100, base, 100) : base)
                            + applyPercent(this.defense);
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case 51: {
                int value;
                // Protected base: stat 7 + stat 6 x 15 / 10 + effect 56, scaled by percent effect
                // 27. Example: stat 6 at 9 and stat 7 at 4 give 13 + 4 = 17.
                if (!isProtected()) {
                    value = applyPercent(this.spellPower);
                } else {
                    int i = getStat((byte) 6) * 15 / 10;
                    int i1 = getStat((byte) 7) + i;
                    int base = sumEquipBonus(56) + i1;
                    int pct = sumEquipBonus(27);
                    Inventory scene = this.inventory;
                    if (scene != null) {
                        base = LayoutUtil.applySceneBonus(scene, (byte) 56, this, base);
                        pct = LayoutUtil.applySceneBonus(this.inventory, (byte) 27, this, pct);
                    }
                    value = (pct != 0 ? LayoutUtil.scalePercent(pct, 100, base, 100) : base)
                            + applyPercent(this.spellPower);
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case 52: {
                int value;
                // Protected base: 5 x (stat 9 + 2 x stat 5) + effect 58, scaled by percent effect
                // 28. Example: stat 5 at 3 and stat 9 at 4 give 50.
                if (!isProtected()) {
                    value = applyPercent(this.resistance);
                } else {
                    int i = getStat((byte) 5) * 2;
                    int i1 = (getStat((byte) 9) + i) * 5;
                    int base = sumEquipBonus(58) + i1;
                    int pct = sumEquipBonus(28);
                    Inventory scene = this.inventory;
                    if (scene != null) {
                        base = LayoutUtil.applySceneBonus(scene, (byte) 58, this, base);
                        pct = LayoutUtil.applySceneBonus(this.inventory, (byte) 28, this, pct);
                    }
                    value = (pct != 0 ? LayoutUtil.scalePercent(pct, 100, base, 100) : base)
                            + applyPercent(this.resistance);
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case 53: {
                int value;
                // Protected base: 5 x (stat 7 + 2 x stat 9) + effect 59, scaled by percent effect
                // 29.
                if (!isProtected()) {
                    value = applyPercent(this.evasion);
                } else {
                    int i = getStat((byte) 9) * 2;
                    int i1 = (getStat((byte) 7) + i) * 5;
                    int base = sumEquipBonus(59) + i1;
                    int pct = sumEquipBonus(29);
                    Inventory scene = this.inventory;
                    if (scene != null) {
                        base = LayoutUtil.applySceneBonus(scene, (byte) 59, this, base);
                        pct = LayoutUtil.applySceneBonus(this.inventory, (byte) 29, this, pct);
                    }
                    value = (pct != 0 ? LayoutUtil.scalePercent(pct, 100, base, 100) : base)
                            + applyPercent(this.evasion);
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case 54: {
                int value;
                // Protected base: stat 6 + 2 x stat 7 + effect 57, scaled by percent effect 30.
                // Codes 58 and 59 derive from this value, so changing it moves both.
                if (!isProtected()) {
                    value = applyPercent(this.cooldownReduction);
                } else {
                    int i = getStat((byte) 7) * 2;
                    int i1 = getStat((byte) 6) + i;
                    int base = sumEquipBonus(57) + i1;
                    int pct = sumEquipBonus(30);
                    Inventory scene = this.inventory;
                    if (scene != null) {
                        base = LayoutUtil.applySceneBonus(scene, (byte) 57, this, base);
                        pct = LayoutUtil.applySceneBonus(this.inventory, (byte) 30, this, pct);
                    }
                    value = (pct != 0 ? LayoutUtil.scalePercent(pct, 100, base, 100) : base)
                            + applyPercent(this.cooldownReduction);
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case 55: {
                int value;
                // Protected base: (stat 8 + stat 9) / 3, rounded down, plus effect 53, scaled by
                // percent effect 22. Example: 10 and 11 give 7.
                if (!isProtected()) {
                    value = applyPercent(this.turboFlag);
                } else {
                    int magDef = getStat((byte) 8);
                    int i = (getStat((byte) 9) + magDef) / 3;
                    int base = sumEquipBonus(53) + i;
                    int pct = sumEquipBonus(22);
                    Inventory scene = this.inventory;
                    if (scene != null) {
                        base = LayoutUtil.applySceneBonus(scene, (byte) 53, this, base);
                        pct = LayoutUtil.applySceneBonus(this.inventory, (byte) 22, this, pct);
                    }
                    value = (pct != 0 ? LayoutUtil.scalePercent(pct, 100, base, 100) : base)
                            + applyPercent(this.turboFlag);
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case 56: {
                int value;
                // Protected base: stat 42 + effect 52, scaled by percent effect 21.
                if (!isProtected()) {
                    value = applyPercent(this.shieldAmount);
                } else {
                    int spiritStat = getStat((byte) 42);
                    int base = sumEquipBonus(52) + spiritStat;
                    int pct = sumEquipBonus(21);
                    Inventory scene = this.inventory;
                    if (scene != null) {
                        base = LayoutUtil.applySceneBonus(scene, (byte) 52, this, base);
                        pct = LayoutUtil.applySceneBonus(this.inventory, (byte) 21, this, pct);
                    }
                    int scaled = pct != 0 ? LayoutUtil.scalePercent(pct, 100, base, 100) : base;
                    value = applyPercent(this.shieldAmount) + scaled;
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case 57: {
                int value;
                // No percent step applies here: flat effect 46 plus the scaled stored moveSpeed.
                if (!isProtected()) {
                    value = applyPercent(this.moveSpeed);
                } else {
                    int bonus = sumEquipBonus(46);
                    Inventory scene = this.inventory;
                    value = (scene != null ? LayoutUtil.applySceneBonus(scene, (byte) 46, this, bonus) : bonus)
                            + applyPercent(this.moveSpeed);
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case 58: {
                int value;
                // Protected base: one seventh of stat 54, rounded down, plus effect 47. Code 59
                // uses one eighth and effect 48. Example: stat 54 at 50 gives 7 here and 6 for
                // code 59.
                if (!isProtected()) {
                    value = applyPercent(this.critChance);
                } else {
                    int i = getStat((byte) 54) / 7;
                    int base = sumEquipBonus(47) + i;
                    Inventory scene = this.inventory;
                    int total = scene != null ? LayoutUtil.applySceneBonus(scene, (byte) 47, this, base) : base;
                    value = applyPercent(this.critChance) + total;
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case 59: {
                int value;
                if (!isProtected()) {
                    value = applyPercent(this.deadlock);
                } else {
                    int i = getStat((byte) 54) / 8;
                    int base = sumEquipBonus(48) + i;
                    Inventory scene = this.inventory;
                    int total = scene != null ? LayoutUtil.applySceneBonus(scene, (byte) 48, this, base) : base;
                    value = applyPercent(this.deadlock) + total;
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case 61: {
                int value;
                if (!isProtected()) {
                    value = applyPercent(this.luckBonus);
                } else {
                    int base = sumEquipBonus(37);
                    int pct = sumEquipBonus(38);
                    Inventory scene = this.inventory;
                    if (scene != null) {
                        base = LayoutUtil.applySceneBonus(scene, (byte) 37, this, base);
                        pct = LayoutUtil.applySceneBonus(this.inventory, (byte) 38, this, pct);
                    }
                    value = (pct != 0 ? LayoutUtil.scalePercent(pct, 100, base, 100) : base)
                            + applyPercent(this.luckBonus);
                }
                // Kept within 0 and 700; the protected path uses flat effect 37 and percent effect
                // 38.
                if (value >= 0) {
                    return value > 700 ? 700 : value;
                }
                return 0;
            }
            case 62: {
                int value;
                if (!isProtected()) {
                    value = applyPercent(this.mpRegenTimer);
                } else {
                    int base = sumEquipBonus(39);
                    int pct = sumEquipBonus(40);
                    Inventory scene = this.inventory;
                    if (scene != null) {
                        base = LayoutUtil.applySceneBonus(scene, (byte) 39, this, base);
                        pct = LayoutUtil.applySceneBonus(this.inventory, (byte) 40, this, pct);
                    }
                    value = (pct != 0 ? LayoutUtil.scalePercent(pct, 100, base, 100) : base)
                            + applyPercent(this.mpRegenTimer);
                }
                // Floored at 0 with no upper cap; the protected path uses effects 39 and 40.
                if (value >= 0) {
                    return value;
                }
                return 0;
            }
            case 65: {
                // Stat 51 plus stat 76, but only for a leader or in state four.
                int extra = !isLeader() && !isStateFour() ? 0 : getStat((byte) 76);
                return getStat((byte) 51) + extra;
            }
            case 72: {
                int value;
                if (!isProtected()) {
                    value = applyPercent(this.resistPhys);
                } else {
                    // The protected base starts at 100 plus effect 49 before percent effect 23.
                    // Code 73 does the same with effects 50 and 24.
                    int base = sumEquipBonus(49) + 100;
                    int pct = sumEquipBonus(23);
                    Inventory scene = this.inventory;
                    if (scene != null) {
                        base = LayoutUtil.applySceneBonus(scene, (byte) 49, this, base);
                        pct = LayoutUtil.applySceneBonus(this.inventory, (byte) 23, this, pct);
                    }
                    value = (pct != 0 ? LayoutUtil.scalePercent(pct, 100, base, 100) : base)
                            + applyPercent(this.resistPhys);
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case 73: {
                int value;
                if (!isProtected()) {
                    value = applyPercent(this.resistMag);
                } else {
                    int base = sumEquipBonus(50) + 100;
                    int pct = sumEquipBonus(24);
                    Inventory scene = this.inventory;
                    if (scene != null) {
                        base = LayoutUtil.applySceneBonus(scene, (byte) 50, this, base);
                        pct = LayoutUtil.applySceneBonus(this.inventory, (byte) 24, this, pct);
                    }
                    int scaled = pct != 0 ? LayoutUtil.scalePercent(pct, 100, base, 100) : base;
                    value = applyPercent(this.resistMag) + scaled;
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case 74: {
                int value;
                if (!isProtected()) {
                    value = applyPercent(this.comboBonus);
                } else {
                    int base = sumEquipBonus(79);
                    int pct = sumEquipBonus(80);
                    Inventory scene = this.inventory;
                    if (scene != null) {
                        base = LayoutUtil.applySceneBonus(scene, (byte) 79, this, base);
                        pct = LayoutUtil.applySceneBonus(this.inventory, (byte) 80, this, pct);
                    }
                    int scaled = pct != 0 ? LayoutUtil.scalePercent(pct, 100, base, 100) : base;
                    value = applyPercent(this.comboBonus) + scaled;
                }
                if (value < 0) {
                    return 0;
                }
                // Kept within 0 and 500; the protected path uses effects 79 and 80.
                if (value > 500) {
                    return 500;
                }
                return value;
            }
            case 75: {
                int power;
                int scaled;
                // Physical power. When isFlagSet is false and the unit is not summoned, it is the
                // stored physPower scaled by applyPercent plus scaledBy's share of it. Otherwise
                // the scene's count of effect 75 goes through resolveSkillLevelBonus for the
                // current class, and scaledBy's share is added. Example: power 200 with effect 31
                // at 15 gives 230. Code 76 does the same with magicPower and effect 76.
                if (!isFlagSet() && !this.summoned) {
                    power = scaledBy(this.physPower);
                    scaled = applyPercent(this.physPower);
                    return scaled + power;
                }
                Inventory scene = this.inventory;
                int base = scene != null ? scene.countEffect((byte) 75) : 0;
                power = resolveSkillLevelBonus(getCurrentClass(), base);
                scaled = scaledBy(power);
                return scaled + power;
            }
            case 76: {
                int power;
                int scaled;
                if (!isFlagSet() && !this.summoned) {
                    power = scaledBy(this.magicPower);
                    scaled = applyPercent(this.magicPower);
                    return scaled + power;
                }
                Inventory scene = this.inventory;
                int base = scene != null ? scene.countEffect((byte) 76) : 0;
                power = resolveSkillLevelBonus(getCurrentClass(), base);
                scaled = scaledBy(power);
                return scaled + power;
            }
            case 77: {
                // Unit kind 4 reads its baseSkillLevel; other kinds count effect 77 in the scene,
                // or read 0 without an inventory.
                if (this.unitKind == 4) {
                    return this.baseSkillLevel;
                }
                Inventory scene = this.inventory;
                if (scene == null) {
                    return 0;
                }
                return scene.countEffect((byte) 77);
            }
            case 78:
                return this.slotCodes[this.slotIndex];
            case 79:
                return this.slotCode;
            case 80:
                return this.powerCap;
            case 81:
                return this.guildId;
            case 94:
                return this.nameId;
            case 95:
                return this.maxActions;
            case 96:
                return this.damageTaken;
            case 98:
                return this.meritPoints;
            case 99:
                return this.famePoints;
            case 107:
                return this.jobId;
            case 109:
                return this.threatLevel;
            case 113:
                return this.rankValue;
            case 115: {
                // Dodge uses equipment effect 115, and its result is returned as computed, without
                // the floor at 0 that the codes around it apply.
                if (!isProtected()) {
                    return applyPercent(this.dodgeBonus);
                }
                int bonus = sumEquipBonus(115);
                Inventory scene = this.inventory;
                int total = scene != null ? LayoutUtil.applySceneBonus(scene, (byte) 115, this, bonus) : bonus;
                return applyPercent(this.dodgeBonus) + total;
            }
            case 116: {
                int value;
                // Block reads equipment effect 117, and counter (code 117) reads 119, so the stat
                // and effect codes differ here.
                if (!isProtected()) {
                    value = applyPercent(this.blockBonus);
                } else {
                    int bonus = sumEquipBonus(117);
                    Inventory scene = this.inventory;
                    int total = scene != null ? LayoutUtil.applySceneBonus(scene, (byte) 117, this, bonus) : bonus;
                    value = applyPercent(this.blockBonus) + total;
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case 117: {
                int value;
                if (!isProtected()) {
                    value = applyPercent(this.counterBonus);
                } else {
                    int bonus = sumEquipBonus(119);
                    Inventory scene = this.inventory;
                    int total = scene != null ? LayoutUtil.applySceneBonus(scene, (byte) 119, this, bonus) : bonus;
                    value = applyPercent(this.counterBonus) + total;
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case 118:
                return this.energy;
            case 119: {
                int value;
                // The protected heal bonus starts from 100 plus effect 122.
                if (!isProtected()) {
                    value = applyPercent(this.healBonus);
                } else {
                    int bonus = sumEquipBonus(122) + 100;
                    Inventory scene = this.inventory;
                    int total = scene != null ? LayoutUtil.applySceneBonus(scene, (byte) 122, this, bonus) : bonus;
                    value = applyPercent(this.healBonus) + total;
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case 120: {
                int value;
                if (!isProtected()) {
                    value = applyPercent(this.armorPierce);
                } else {
                    int bonus = sumEquipBonus(123);
                    Inventory scene = this.inventory;
                    value = (scene != null ? LayoutUtil.applySceneBonus(scene, (byte) 123, this, bonus) : bonus)
                            + applyPercent(this.armorPierce);
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case 123:
                return this.influence;
            case -126:
                return this.prestige;
            case -11: {
                // Returns thousandths over an offset of 32767. Unprotected, it is the scaled
                // attackInterval x 1000 + 32767. Protected, it is effect -6, floored at 0, x 1000
                // + 32767, without the stored interval. Example: an interval of 2, unscaled, gives
                // 34767.
                if (!isProtected()) {
                    return applyPercent(this.attackInterval * 1000) + 32767;
                }
                int bonus = sumEquipBonus(-6);
                Inventory scene = this.inventory;
                if (scene != null) {
                    bonus = LayoutUtil.applySceneBonus(scene, (byte) -6, this, bonus);
                }
                return (bonus < 0 ? 0 : bonus) * 1000 + 32767;
            }
            case -19: {
                int value;
                // There is no stored field for this code; the unprotected result is
                // applyPercent(0), which is 0.
                if (!isProtected()) {
                    value = applyPercent(0);
                } else {
                    int bonus = sumEquipBonus(-16);
                    Inventory scene = this.inventory;
                    value = (scene != null ? LayoutUtil.applySceneBonus(scene, (byte) -16, this, bonus) : bonus)
                            + applyPercent(0);
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case -18: {
                // The MP cap used by getStat(3): 32767 plus sumBonus for effect -15 (already x
                // 1000) plus the scene's scaled sum x 1000. Negatives are floored before the
                // offset. Example: an equipment total of 3 gives 35767.
                int sum = sumBonus((byte) -15);
                Inventory scene = this.inventory;
                if (scene != null) {
                    sum += applyPercent(scene.sumEffectValue((byte) -15)) * 1000;
                }
                if (sum < 0) {
                    sum = 0;
                }
                sum += 32767;
                return sum;
            }
            case -17: {
                // The HP cap used by getStat(2): 60000 plus the same kind of sum for effect -14.
                // Example: a total of 2 gives 62000.
                int sum = sumBonus((byte) -14);
                Inventory scene = this.inventory;
                if (scene != null) {
                    sum += applyPercent(scene.sumEffectValue((byte) -14)) * 1000;
                }
                return (sum < 0 ? 0 : sum) + 60000;
            }
            case -16: {
                int value;
                // Resist codes -16 to -13 read equipment effects -13, -11, -9 and -7 respectively.
                if (!isProtected()) {
                    value = applyPercent(this.silenceResist);
                } else {
                    int bonus = sumEquipBonus(-13);
                    Inventory scene = this.inventory;
                    value = (scene != null ? LayoutUtil.applySceneBonus(scene, (byte) -13, this, bonus) : bonus)
                            + applyPercent(this.silenceResist);
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case -15: {
                int value;
                if (!isProtected()) {
                    value = applyPercent(this.freezeResist);
                } else {
                    int bonus = sumEquipBonus(-11);
                    Inventory scene = this.inventory;
                    int total = scene != null ? LayoutUtil.applySceneBonus(scene, (byte) -11, this, bonus) : bonus;
                    value = applyPercent(this.freezeResist) + total;
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case -14: {
                int value;
                if (!isProtected()) {
                    value = applyPercent(this.poisonResist);
                } else {
                    int bonus = sumEquipBonus(-9);
                    Inventory scene = this.inventory;
                    value = (scene != null ? LayoutUtil.applySceneBonus(scene, (byte) -9, this, bonus) : bonus)
                            + applyPercent(this.poisonResist);
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            case -13: {
                int value;
                if (!isProtected()) {
                    value = applyPercent(this.stunResist);
                } else {
                    int bonus = sumEquipBonus(-7);
                    Inventory scene = this.inventory;
                    value = (scene != null ? LayoutUtil.applySceneBonus(scene, (byte) -7, this, bonus) : bonus)
                            + applyPercent(this.stunResist);
                }
                if (value < 0) {
                    return 0;
                }
                return value;
            }
            default:
                return 0;
        }
    }

    /**
     * Level of a skill, never 0. A real skill gives its rank. With no skill (null or
     * ItemStat.EMPTY), the level comes from the scene's effect 77 when isFlagSet is true and the
     * unit kind is not 4, and otherwise from baseSkillLevel. Any source that yields 0, or a
     * missing inventory, reads as 1.
     */
    public final byte getSkillLevel(ItemStat skill) {
        if (skill != null && skill != ItemStat.EMPTY) {
            byte level = skill.rank;
            if (level == 0) {
                return 1;
            }
            return level;
        }
        if (isFlagSet() && this.unitKind != 4) {
            Inventory scene = this.inventory;
            if (scene == null) {
                return 1;
            }
            byte level = (byte) scene.countEffect((byte) 77);
            if (level == 0) {
                return 1;
            }
            return level;
        }
        byte level = this.baseSkillLevel;
        if (level == 0) {
            return 1;
        }
        return level;
    }

    /**
     * Totals one effect over the unit's equipment row, counting both the primary and secondary
     * effect of each item. A running buff or debuff of the same code is added, the sum is floored
     * at 0 and then multiplied by 1000 for the -17 and -18 caps. Example: items giving 2 and 3
     * with a buff of 1 give 6000.
     */
    public final int sumBonus(byte opcode) {
        ItemStat[] equip;
        // In state four the row comes from activeItems, otherwise from itemSlots, both indexed by this
        // unit's slotIndex. A null activeItems gives no equipment part.
        if (isStateFour()) {
            ItemStat[][] active = CityState.activeItems;
            if (active == null) {
                equip = null;
            } else {
                equip = active[this.slotIndex];
            }
        } else {
            equip = CityState.itemSlots[this.slotIndex];
        }
        int sum = 0;
        // At most 28 entries of the chosen row are read. A shorter row is read to its end, and
        // entries past 28 are ignored.
        for (int i = 0; i < 28 && (equip == null || i < equip.length); i++) {
            if (equip != null) {
                ItemStat item = equip[i];
                if (item != null) {
                    if (item.primaryEffect == opcode) {
                        sum += item.primaryValue;
                    }
                    if (item.secondaryEffect == opcode) {
                        sum += item.secondaryValue;
                    }
                }
            }
        }
        // hasBuffTimer and hasDebuffTimer clear an expired type before answering, so this check
        // can change state.
        if (this.buffType == opcode && hasBuffTimer()) {
            sum += this.buffValue;
        }
        if (this.debuffType == opcode && hasDebuffTimer()) {
            sum += this.debuffValue;
        }
        return (sum >= 0 ? sum : 0) * 1000;
    }

    /**
     * Counts free gem sockets: gemSlotCount minus each filled socket, where a socket is filled
     * when its stat or tier code is nonzero. Sockets 1 to 3 are always checked, socket 4 only with
     * 4 or 5 sockets, and socket 5 only with 5. Example: 5 sockets with sockets 1, 2 and 5 filled
     * gives 2.
     */
    public final int countActions() {
        byte slots = this.gemSlotCount;
        int realActionCount;
        if (this.gemStat1 == 0 && this.gemTier1 == 0) {
            realActionCount = slots;
        } else {
            realActionCount = slots - 1;
        }
        if (this.gemStat2 != 0 || this.gemTier2 != 0) {
            realActionCount--;
        }
        if (this.gemStat3 != 0 || this.gemTier3 != 0) {
            realActionCount--;
        }
        if (slots == 4 && (this.gemStat4 != 0 || this.gemTier4 != 0)) {
            realActionCount--;
        }
        if (slots == 5) {
            if (this.gemStat4 != 0 || this.gemTier4 != 0) {
                realActionCount--;
            }
            if (this.gemStat5 == 0 && this.gemTier5 == 0) {
                return realActionCount;
            }
            realActionCount--;
        }
        return realActionCount;
    }

    /**
     * Finds a player's skill by position. The id and type at index build the key under which read
     * stored the ItemStat. Example: type 2 with id 300 gives 33554732. Returns null when the table
     * or arrays are missing or the index is out of range.
     */
    public final ItemStat findSkillById(byte index) {
        Hashtable table = GameState.itemTable;
        if (table != null) {
            int[] ids = this.itemIds;
            if (ids != null) {
                byte[] types = this.itemTypes;
                if (types != null && index >= 0 && index < ids.length) {
                    int skillEntry = ids[index];
                    byte skillType = types[index];
                    if (table == null) {
                        return null;
                    }
                    int helper = GameStateHelper.helperCode;
                    // The table key packs the type into the top byte and the id into the low 24 bits.
                    Integer key = new Integer(skillType << 24 | 0xffffff & skillEntry);
                    return (ItemStat) GameState.itemTable.get(key);
                }
            }
        }
        return null;
    }

    /**
     * Totals one equipment effect code. It starts from the buff and debuff values when their type
     * matches, then adds the primary and secondary values of each type-1 item in the chosen row
     * whose class requirement fits. Units that are not flagged, linked, guests (typeCode 99) or
     * summoned get 0.
     */
    public final int sumEquipBonus(int bonus) {
        boolean flagSet = isFlagSet();
        if (!flagSet && !isLinked() && this.typeCode != 99 && !this.summoned) {
            return 0;
        }
        // Expiry pass: a lapsed buff or debuff has its type and deadline cleared. When either one
        // lapsed, a message built by GameState.buildMessage(null, 2, true) is posted.
        if (this.buffType != 0 || this.debuffType != 0) {
            long buffLeft;
            if (this.buffDeadline > 0L) {
                // Minutes left, truncated toward zero, so a buff only lapses once its end is a
                // full minute past. At 30 seconds late the division gives 0 and the buff stays.
                buffLeft = (this.buffEndTime - System.currentTimeMillis()) / 60000L;
                if (buffLeft < 0L) {
                    this.buffType = 0;
                    this.buffDeadline = 0L;
                }
            } else {
                buffLeft = 0L;
            }
            long debuffLeft;
            if (this.debuffDeadline > 0L) {
                debuffLeft = (this.debuffEndTime - System.currentTimeMillis()) / 60000L;
                if (debuffLeft < 0L) {
                    this.debuffType = 0;
                    this.debuffDeadline = 0L;
                }
            } else {
                debuffLeft = 0L;
            }
            if (buffLeft < 0L || debuffLeft < 0L) {
                GameState.post(GameState.buildMessage(null, 2, true));
            }
        }
        int sum;
        if (this.buffType == bonus) {
            sum = this.buffValue;
        } else {
            sum = 0;
        }
        if (this.debuffType == bonus) {
            sum += this.debuffValue;
        }
        // The player's own itemSlots row is the default. A linked unit uses the partner's
        // activeItems row, typeCode 99 the guest row, and a summoned unit the summon row. A null
        // row leaves only the buff and debuff part.
        ItemStat[] equip = CityState.itemSlots[GameState.player.slotIndex];
        if (isLinked()) {
            equip = CityState.activeItems[GameState.player.partner.slotIndex];
        } else if (this.typeCode == 99) {
            equip = GameState.guestItems[GameState.guestUnit.slotIndex];
        } else if (this.summoned) {
            equip = GameState.summonItems[GameState.summonUnit.slotIndex];
        }
        if (equip == null) {
            return sum;
        }
        for (int i = 0; i < equip.length; i++) {
            ItemStat item = equip[i];
            if (item != null && item.type == 1) {
                // Skip items whose class requirement does not fit the current class.
                if (item.effectId > 0) {
                    if (item.effectId == 1 && getCurrentClass() != 12 && getCurrentClass() != 14
                            && getCurrentClass() != 13 && getCurrentClass() != 15 && getCurrentClass() != 16
                            && getCurrentClass() != 17 && getCurrentClass() != 18 && getCurrentClass() != 19
                            && getCurrentClass() != 20 && getCurrentClass() != 21 && getCurrentClass() != 46
                            && getCurrentClass() != 36 && getCurrentClass() != 0
                            || item.effectId == 2 && getCurrentClass() != 22 && getCurrentClass() != 23
                            || item.effectId == 13 && getCurrentClass() != 12 && getCurrentClass() != 13
                                    && getCurrentClass() != 14
                            || item.effectId == 15 && getCurrentClass() != 15 && getCurrentClass() != 16
                                    && getCurrentClass() != 17
                            || item.effectId == 18 && getCurrentClass() != 18 && getCurrentClass() != 19
                                    && getCurrentClass() != 20
                            || item.effectId == 21 && getCurrentClass() != 21
                            || item.effectId == 22 && getCurrentClass() != 22
                            || item.effectId == 23 && getCurrentClass() != 23) {
                        continue;
                    }
                    byte req = item.effectId;
                    if ((req == 25 || req == 3) && getCurrentClass() != 25
                            || item.effectId == 26 && getCurrentClass() != 46 && getCurrentClass() != 0
                            || item.effectId == 27 && getCurrentClass() != 36
                            || item.effectId == 28 && getCurrentClass() != 36
                            || item.effectId == 46 && getCurrentClass() != 46 && getCurrentClass() != 0) {
                        continue;
                    }
                }
                if (item.primaryEffect == bonus) {
                    // In state four, each matching value is scaled by applyPercent before it is
                    // added.
                    sum += isStateFour() ? applyPercent(item.primaryValue) : (int) item.primaryValue;
                }
                if (item.secondaryEffect == bonus) {
                    boolean scaled = isStateFour();
                    int value = item.secondaryValue;
                    if (scaled) {
                        value = applyPercent(value);
                    }
                    sum += value;
                }
            }
        }
        return sum;
    }

    /**
     * Returns base times the percent of effect 31, truncated, or 0 when that percent is 0.
     * Example: base 250 at 12 percent gives 30.
     */
    public final int scaledBy(int base) {
        int scale = sumEquipBonus(31);
        if (scale == 0) {
            return 0;
        }
        return base * scale / 100;
    }

    /**
     * Sums the gem bonuses aimed at one stat; only positive gem codes count. In state four each
     * amount is scaled by scalePermille and rounded up. Example: code 1204 with bonus 4 gives 12,
     * and 18 at scalePermille 1500.
     */
    public final int getStatByteBonus(byte bonus) {
        int code = this.gemStat1;
        int sum;
        if (code > 0 && bonus == code % 100) {
            if (isStateFour()) {
                sum = (int) Math.ceil(this.gemStat1 / 100 * this.scalePermille / 1000.0);
            } else {
                sum = this.gemStat1 / 100;
            }
        } else {
            sum = 0;
        }
        int code2 = this.gemStat2;
        if (code2 > 0 && bonus == code2 % 100) {
            sum += isStateFour() ? (int) Math.ceil(this.gemStat2 / 100 * this.scalePermille / 1000.0) : this.gemStat2 / 100;
        }
        int code3 = this.gemStat3;
        if (code3 > 0 && bonus == code3 % 100) {
            sum += isStateFour() ? (int) Math.ceil(this.gemStat3 / 100 * this.scalePermille / 1000.0) : this.gemStat3 / 100;
        }
        int code4 = this.gemStat4;
        if (code4 > 0 && bonus == code4 % 100) {
            sum += isStateFour() ? (int) Math.ceil(this.gemStat4 / 100 * this.scalePermille / 1000.0) : this.gemStat4 / 100;
        }
        int code5 = this.gemStat5;
        return code5 > 0 && bonus == code5 % 100
                ? sum + (isStateFour() ? (int) Math.ceil(this.gemStat5 / 100 * this.scalePermille / 1000.0) : this.gemStat5 / 100)
                : sum;
    }

    /**
     * Scales a value by scalePermille in state four, rounding up. Outside state four, or at a
     * scale of 1000, positive values pass through. Negative values use the mirror factor 2 -
     * scale, so a penalty grows as the scale shrinks, and the result is cut to a short. Example:
     * scale 800 turns 100 into 80 and -100 into -120.
     */
    public final int applyPercent(int value) {
        if (value < 0) {
            if (isStateFour()) {
                return (short) (int) Math.ceil((2.0 - this.scalePermille / 1000.0) * value);
            }
        } else if (isStateFour() && this.scalePermille != 1000 && isStateFour()) {
            value = (int) Math.ceil(value * this.scalePermille / 1000.0);
        }
        return value;
    }

    /**
     * Skill at a slot position. Units that are neither flagged nor in state four look it up
     * through findSkillById. Otherwise it is the entry of this unit's activeItems row in state
     * four, or of the player's itemSlots row. An out-of-range slot or a missing row gives null.
     */
    public final ItemStat getSkillAt(byte slot) {
        if (!isFlagSet() && !isStateFour()) {
            ResourceFetcher client = GameState.client;
            return findSkillById(slot);
        }
        ItemStat[] skills;
        if (isStateFour()) {
            skills = CityState.activeItems[this.slotIndex];
        } else {
            skills = CityState.itemSlots[GameState.player.slotIndex];
        }
        if (skills == null) {
            return null;
        }
        if (slot >= 0 && slot < skills.length) {
            return skills[slot];
        }
        return null;
    }

    public final ItemStat getSkillByIndex(int id) {
        // Searches the local player's itemSlots row, or the partner's active row for a linked
        // unit.
        return findSkillInTable(GameState.player.slotIndex, id);
    }

    /**
     * Finds a skill by id, not by position. Units that are neither flagged nor linked scan itemIds
     * for the id and fetch the ItemStat from GameState.itemTable by packed key. The others scan a
     * row and match each skill's level field against id. read stores each skill's level as its id
     * in itemIds, so both paths compare the same number. Returns null when nothing matches.
     */
    public final ItemStat findSkillInTable(int plane, int id) {
        boolean flagSet = isFlagSet();
        boolean linked = isLinked();
        int i = 0;
        if (!flagSet && !linked) {
            ResourceFetcher client = GameState.client;
            if (this.itemIds != null && this.itemTypes != null) {
                while (true) {
                    int[] ids = this.itemIds;
                    if (i >= ids.length) {
                        return null;
                    }
                    if (id == ids[i]) {
                        byte skillType = this.itemTypes[i];
                        if (GameState.itemTable == null) {
                            return null;
                        }
                        int helper = GameStateHelper.helperCode;
                        Integer key = new Integer(skillType << 24 | id & 0xffffff);
                        return (ItemStat) GameState.itemTable.get(key);
                    }
                    i++;
                }
            }
        } else {
            ItemStat[] skills;
            if (linked) {
                skills = CityState.activeItems[GameState.player.partner.slotIndex];
            } else {
                skills = CityState.itemSlots[plane];
                ResourceFetcher client = GameState.client;
            }
            if (skills != null) {
                for (; i < skills.length; i++) {
                    ItemStat skill = skills[i];
                    if (skill != null && skill.level == id) {
                        return skill;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns base times the percent bonus of one effect, taken from equipment and adjusted by the
     * scene, or 0 when that percent is 0. getStat 4 to 9 add this to their base. Example: base 80
     * at 25 percent gives 20.
     */
    public final int percentOf(int base, int bonus) {
        int pct = sumEquipBonus(bonus);
        Inventory scene = this.inventory;
        if (scene != null) {
            pct = LayoutUtil.applySceneBonus(scene, (byte) bonus, this, pct);
        }
        if (pct == 0) {
            return 0;
        }
        return base * pct / 100;
    }

    /**
     * Position of the skill whose level equals id, in the partner's activeItems row in state four
     * or the player's itemSlots row otherwise; -1 when absent.
     */
    public final byte indexOfSkill(int id) {
        ItemStat[] skills;
        if (isStateFour()) {
            skills = CityState.activeItems[GameState.player.partner.slotIndex];
        } else {
            skills = CityState.itemSlots[GameState.player.slotIndex];
        }
        if (skills == null) {
            return -1;
        }
        for (int i = 0; i < skills.length; i++) {
            ItemStat skill = skills[i];
            if (skill != null && skill.level == id) {
                return (byte) i;
            }
        }
        return -1;
    }

    /**
     * Text for a few stat codes. -7 names record types 0, 1 and 3 through resource strings, and
     * other record types, like -9, fall through to the record time. Guild name and alias fall back
     * to a resource string when empty. Code 96 gives H- and damageTaken, so 42 reads H-42. Other
     * codes give an empty string.
     */
    public final String describeStat(byte opcode) {
        switch (opcode) {
            case -9:
                break;
            case -7: {
                byte type = this.recordType;
                if (type == 0) {
                    return GameStateHelper.getResString(2131626962);
                }
                if (type == 1) {
                    return GameStateHelper.getResString(2131626960);
                }
                if (type == 3) {
                    return GameStateHelper.getResString(2131626961);
                }
                break;
            }
            case 81:
            case 93: {
                String name = this.guildName;
                if (name != null && !name.equals("")) {
                    return this.guildName;
                }
                return GameStateHelper.getResString(2131625843);
            }
            case 94:
                return GameStateHelper.getNameById(this.nameId);
            case 96:
                return "H-" + this.damageTaken;
            case 97: {
                String name = this.alias;
                if (name != null && !name.equals("")) {
                    return this.alias;
                }
                return GameStateHelper.getResString(2131625873);
            }
            default:
                return "";
        }
        // Below API level 24 the method returns the fixed pattern text instead of a formatted
        // record time.
        if (Build.VERSION.SDK_INT >= 24) {
            return androidx.appcompat.app.DateFormats.dateTime().format(new Date(this.recordTime));
        }
        return "yyyy-MM-dd hh:mm:ss";
    }

    /**
     * The class is the item type in inventory slot 3, counted only when its tierLevel is positive.
     * It is 0 with no inventory, no item or no tier. getRawClass skips the tier check.
     */
    public final int getCurrentClass() {
        Inventory scene = this.inventory;
        if (scene == null) {
            return 0;
        }
        Item item = scene.getSlotAt((short) 3);
        if (item == null) {
            return 0;
        }
        if (item.tierLevel <= 0) {
            return 0;
        }
        return item.itemType;
    }

    public final int getRawClass() {
        Inventory scene = this.inventory;
        if (scene == null) {
            return 0;
        }
        Item item = scene.getSlotAt((short) 3);
        if (item == null) {
            return 0;
        }
        return item.itemType;
    }

    /**
     * Clears a buff type whose end is a full minute past. It then reports whether the remaining
     * type is countable: any positive code or one of the listed negative ones. hasDebuffTimer
     * applies the same rule to the debuff.
     */
    public final boolean hasBuffTimer() {
        if (this.buffType != 0 && (this.buffEndTime - System.currentTimeMillis()) / 60000L < 0L) {
            this.buffType = 0;
        }
        int type = this.buffType;
        return type > 0 || type == -6 || type == -7 || type == -8 || type == -9 || type == -11 || type == -13
                || type == -14 || type == -15 || type == -16;
    }

    public final boolean hasDebuffTimer() {
        if (this.debuffType != 0 && (this.debuffEndTime - System.currentTimeMillis()) / 60000L < 0L) {
            this.debuffType = 0;
        }
        int type = this.debuffType;
        return type > 0 || type == -6 || type == -7 || type == -8 || type == -9 || type == -11 || type == -13
                || type == -14 || type == -15 || type == -16;
    }


    // ---- methods the other classes call ----

    public final boolean hasStatusA() {
        // Running while the type is set and the end time is still ahead. Unlike the buff fields,
        // nothing is cleared here when it lapses.
        return this.statusAType != 0 && this.statusAEnd > System.currentTimeMillis();
    }

    public final boolean hasStatusB() {
        return this.statusBType != 0 && this.statusBEnd > System.currentTimeMillis();
    }

    /** A timed buff or debuff (status A or B) still running. */
    public final boolean hasTempEffect() {
        return this.hasStatusA() || this.hasStatusB();
    }

    /** An extra status or poison on the unit. */
    public final boolean hasTempStatus() {
        return this.hasExtraStatusA || this.hasExtraStatusB || this.poisonCount > 0;
    }

    /**
     * Ends statuses A and B, both extra statuses and poison at once, so hasTempEffect and
     * hasTempStatus are both false afterwards.
     */
    public final void clearTempEffects() {
        this.statusAType = 0;
        this.statusAEnd = 0L;
        this.statusBType = 0;
        this.statusBEnd = 0L;
        this.hasExtraStatusA = false;
        this.hasExtraStatusB = false;
        this.poisonCount = 0;
        this.poisonEnd = 0L;
    }

    /** A shield took the amount of damage: it is counted against the unit's shield. */
    public final void absorbDamage(int amount) {
        // Example: a shield of 50 hit for 80 drops to 0, and the excess 30 is neither returned nor
        // carried over.
        this.shieldAmount -= amount;
        if (this.shieldAmount < 0) {
            this.shieldAmount = 0;
        }
    }

    /** A unit that belongs to a player (has a player id). */
    public final boolean isPlayerUnit() {
        return this.playerId > 0;
    }

    public final boolean isMonster() {
        // A unit with playerId 0 or less. read uses this to decide where a unit's skills are
        // stored.
        return !this.isPlayerUnit();
    }

    /** The unit of the local player. */
    public final boolean isSelfOwned() {
        return GameState.player != null && this.playerId == GameState.player.playerId;
    }

    /** The player's partner, whose active row gives this unit's equipment. */
    public final boolean isLinked() {
        // Compared by identity with the local player's partner object, not by id.
        return GameState.player != null && GameState.player.partner == this;
    }

    public final boolean hasCompanion() {
        return this.child != null;
    }

    public final boolean hasGroup() {
        return this.groupId > 0;
    }

    /** Group roles: 1 the commander, 2 a member. */
    public final boolean isCommander() {
        return this.role == 1;
    }

    public final boolean isMember() {
        return this.role == 2;
    }

    public final boolean isLeader() {
        // The same test as isCommander. getStat(65) adds stat 76 when it holds.
        return this.isCommander();
    }

    public final boolean isTierOf(int level) {
        // A minimum test on the unit's tier, unlike isTierAtLeast, which matches gem tier codes
        // exactly.
        return this.tier >= level;
    }

    public final boolean isPromoted() {
        return this.upgradeCount > 0;
    }

    public final boolean isQualified() {
        // Compares the unit's tier with the shared GameState.tierThreshold.
        return this.tier >= GameState.tierThreshold;
    }

    /** Dead or stunned units can do nothing. */
    public final boolean isDisabled() {
        // Stunned means stunTimer above zero. Death is read from hpCurrent without clamping to the
        // max.
        return this.isDead() || this.stunTimer > 0;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    /** A proxy unit stands for another player and uses the alternate slot limit. */
    public final boolean isAlternate() {
        return this.isProxy;
    }

    public final boolean isCombineEnabled() {
        // True while the unit has any gem sockets, whether filled or not.
        return this.gemSlotCount > 0;
    }

    /** A preview (another player's unit) can be looked at but not edited. */
    public final boolean canEdit() {
        // Only the local player's own unit can be edited, and only when it is not a preview.
        return !this.isPreview && this.isSelfOwned();
    }

    /** Stage moves within 0 to maxLevel. */
    public final boolean canAdvance() {
        return this.stage < this.maxLevel;
    }

    public final boolean canRetreat() {
        return this.stage > 0;
    }

    public final void advance(byte step) {
        int next = this.stage + step;
        // Clamps the new stage into 0 and maxLevel. Example: stage 4 with maxLevel 5 and step 3
        // gives 5, and a step of -9 gives 0.
        this.stage = next < 0 ? 0 : next > this.maxLevel ? this.maxLevel : next;
    }

    // ---- members the other classes read (typed from their use) ----
    public Sprite iconA;
    public Session battle;
    public int playerId;
    public Vector cache = new Vector();
    public int coins;
    public int costumeKey;
    public int power;
    public byte activeTab;
    public int bonusRate;
    public int poisonCount;
    public int classId;
    public boolean costumeActive;
    // the account's kind as the server gave it (MainMenuView compares it with 1)
    public byte accountType;
    public int slotIndex;
    public ArrayList cardItems = new ArrayList();
    public static ArrayList cachedList = new ArrayList();
    public int hpDisplay;
    public boolean ownerFlag;
    public UnitStats activeUnit;
    public static int defaultType;
    public int aggroValue;
    public Vector skillList = new Vector();
    public int playerKey;
    public int vigor;
    public byte defaultRange;
    public int formIndex;
    public boolean isDead;
    public int requiredAmount;
    public int hpMax;
    public int modeFlag;
    public int rawValue1;
    public int shield;
    public int stunTimer;
    public boolean isPreview;
    public int tradeState;
    public boolean pendingLayout;
    public boolean pendingRefresh;
    public Sprite renderer;
    // the reward page's state (RewardPanel, StatButtonListener): none active until it is set
    public StatusRecord statusRecord = new StatusRecord();
    public String playerName;
    public int ownedCount;
    public int boardMode;
    public byte activeSlot;
    public int stage;
    public int travelMode;
    public int playerMode;
    public int countB;
    public int extraValue;
    public boolean isProxy;
    public int stamina;
    public int concentration;
    public GameState.Stats stats;
    public int pets;
    public int statusBType;
    public int statusBValue;
    public long statusBEnd;
    public long poisonEnd;
    public boolean hasExtraStatusA;
    public boolean hasExtraStatusB;
    public boolean isBlind;
    public int playerLevel;
    public int sizeClass;
    public boolean skinActive;
    public int actionTimer;
    public byte nameId;
    public int upgradeCount;
    public int sideId;
    public int rowIndex;
    public int groupRank;
    public int side;
    public byte defenseGrade;
    public int secondStorageExtra;
    public int firstStorageExtra;
    public int extraFlag;
    public int rawValue2;
    public int bonusBase;
    public int maxLevel;
    public int battleMode;
    public int turnMeter;
    public boolean hasSetup;
    public int startHp;
    public int[] skillRules;
    public byte defaultCondition;
    public byte[] skillRuleFlags;
    public int immunityMode;
    public int immunityMask;
    public int damageReduction;
    public int[][] gridCells;
    public int tradeLimit;
    public UnitStats linkedUnit;
    public int gameState;
    public int packupState;
    public int bagExpansion;
    public Object cardData;
    public int session;
    public ArrayList pendingItems = new ArrayList();
    public int classType;
    public int ownedMaterial1;
    public int ownedMaterial2;
    public int ownedMaterial3;
    public Item equipped;
    public int regionId;
    public int cityInfo;
    public int jobIndex;
    public int observerInfo;
    public byte role;
    public int serverId;
    public int proxyId;
    public String proxyName;
    public int strength;
    public int agility;
    public int wisdom;
    public int intellect;
    public int charisma;
    public int luck;
    public int unitClass;
    public int growStrength;
    public int growAgility;
    public int growWisdom;
    public int growIntellect;
    public int growCharisma;
    public int growLuck;
    public int primaryStock;
    public int secondaryStock;
    public int tertiaryStock;
    public int ownerId;
    public int extraOption;
    public int tabId;
    public int bleedTimer;
    public boolean poisoned;
    public boolean cursed;
    public int slot0;
    public int slot1;
    public int slot2;
    public int slot3;
    public int slot4;
    public int slot5;
    public int career;
    public int currentCount;
    public int maxCount;
    public int rankPoints;
    public long vigorTime;
    public short vigorRate;
    public int vigorLevel;
    public int rewardCount;
    public int statusAType;
    public int statusAValue;
    public long statusAEnd;
    public long extraStatusEnd;
    public String extraStatusText;
    public int job;
    public int firstAmount;
    public int secondAmount;
    public int thirdAmount;
    public int cityIndex;
    public int specialCount;
    public int phaseValue;
    public int activeSetIndex;
    public Item equippedWeapon;
    public static int selected;
    public int unitType;
    public int unitId;
    public String speechText;
    public byte unitKind;
    public boolean summoned;
    public int stackCount;
    public byte camp;
    public int honorPoints;
    public int influence;
    public String guildName;
    public long stackEndTime;
    public int typeLevel;
    public int typeGrade;
    public int wins;
    public int losses;
    public int guildId;
    public int jobId;
    public boolean effectActive;
    public boolean effectPending;
    /** A boss: during a timed event (GameState.eventTimer) its hp bar stays full (SpriteEffect). */
    public boolean boss;

    public final boolean isBoss() {
        return this.boss;
    }
    // ---- end of members the other classes read ----
    // ---- the forms other classes call these under ----

    public final String getStatText(byte opcode) {
        return describeStat(opcode);
    }

    public final int getAttribute(byte statType) {
        // An alias of getStat, so reading code 0 or 1 here can still lower current HP or MP to its
        // max.
        return getStat(statType);
    }

    /** The unit's figure as buildDefaultModel composes it. */
    public final Sprite buildSprite(boolean plain) {
        return buildDefaultModel(plain);
    }

    /** Rebuilds the figure PlayerInfoView draws (renderer) once a change of look asks for it. */
    public final void rebuildLayout() {
        this.renderer = modelOf(this);
    }

    /**
     * Whether the player picked skill level for the companion of type childType: the picks are
     * kept, in order, in GameState.pendingMap under the current unit's typeCode and then the
     * companion's (TownPanel's kind-48 list marks and numbers these rows).
     */
    public static boolean isSelectedSlot(int childType, byte level) {
        // Each lookup level gives false when missing, including when there is no local player.
        Map byChild = GameState.player == null ? null
                : (Map) GameState.pendingMap.get(Integer.valueOf(GameState.player.typeCode));
        List levels = byChild == null ? null : (List) byChild.get(Integer.valueOf(childType));
        return levels != null && levels.contains(Integer.valueOf(level));
    }

    /**
     * A unit of a battle as a reply carries it (GameState.readElement 'U'): id, player id (0 for a
     * monster), name, slot, level, form, its stats as (code, value) pairs added in order through
     * applyOpcode (max HP, code 2, before HP, code 0), then the skills of its form (title, type,
     * sub, rank, turns, level). A monster's skills are its form's row of CityState.activeItems,
     * where nextAction looks them up; a player's are its own (itemIds, GameState.unitSkillMap).
     */
    public static UnitStats read(java.io.DataInputStream in) throws java.io.IOException {
        UnitStats unit = new UnitStats();
        unit.id = in.readInt();
        unit.playerId = in.readInt();
        unit.name = in.readUTF();
        unit.slot = in.readByte();
        unit.level = in.readInt();
        unit.formIndex = in.readByte();
        // The count is a signed short, so zero or less reads no pairs. Each pair goes through
        // applyOpcode, so it is clamped against the stats read before it.
        for (int count = in.readShort(); count > 0; count--) {
            unit.applyOpcode(in.readByte(), in.readInt());
        }
        ItemStat[] skills = new ItemStat[in.readShort()];
        for (int index = 0; index < skills.length; index++) {
            // A fresh ItemStat is created for each entry, so units never share skill objects from
            // the stream.
            ItemStat skill = skills[index] = new ItemStat();
            skill.title = in.readUTF();
            skill.type = in.readByte();
            skill.sub = in.readByte();
            skill.rank = in.readByte();
            skill.turns = in.readShort();
            skill.level = in.readByte();
        }
        if (unit.isMonster()) {
            ItemStat[][] table = CityState.activeItems;
            // The shared activeItems table grows to fit formIndex, keeping its existing rows. A
            // later monster of the same form replaces that row for every unit reading it.
            if (table == null || table.length <= unit.formIndex) {
                CityState.activeItems = new ItemStat[unit.formIndex + 1][];
                if (table != null) {
                    System.arraycopy(table, 0, CityState.activeItems, 0, table.length);
                }
            }
            CityState.activeItems[unit.formIndex] = skills;
        } else {
            // a player's unit finds its skill at an index through itemIds and itemTypes in
            // GameState.itemTable (getSkillAt), and offers those indexes through unitSkillMap
            unit.itemIds = new int[skills.length];
            unit.itemTypes = new byte[skills.length];
            int[] indexes = new int[skills.length];
            for (int index = 0; index < skills.length; index++) {
                unit.itemIds[index] = skills[index].level;
                unit.itemTypes[index] = skills[index].type;
                // The key packs the type into the top byte and the id's low 24 bits, the same key
                // that findSkillById and findSkillInTable build.
                GameState.itemTable.put(Integer.valueOf(skills[index].type << 24 | skills[index].level & 0xffffff), skills[index]);
                // The index list runs 0 to n - 1 in stream order, one entry for each skill.
                indexes[index] = index;
            }
            GameState.unitSkillMap.put(Integer.valueOf(unit.typeCode), indexes);
        }
        return unit;
    }
}
