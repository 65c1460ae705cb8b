/*
 * Models one game item as a large set of public fields and derives its rules and display text from
 * them. Most decisions key off itemType (through getCategory and the is* predicates), bit tests on
 * statusFlags and flags, and the six effect/value slot pairs. canPlace and checkRequirements
 * compare an item with a UnitStats and write one line per failed requirement into a caller's
 * StringBuffer, while getDescription and getNotice build display strings through GameStateHelper,
 * LayoutUtil and ItemStat.formatEffect. Both text builders read shared static state such as
 * GameState.player, GameState.config and ItemInfoDialog.open, and getNotice can change
 * MainActivity.gameView and the player, so all of these must be set before text is built.
 */
package app.game;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;

import app.layout.LayoutUtil;
import app.ui.ItemInfoDialog;
import app.ui.ViewFactory;

import java.util.ArrayList;

// Class: app.game.Item
public class Item {


    static {
        // Runs once, when the Item class is first initialized, so the lookup happens before any
        // Item field or method is used.
        GameStateHelper.getFormattedStrings(2130837506);
    }

    public short tierLevel;
    public int sellPriceBase;
    /**
     * Compared with maxCount by needsRepair, getRepairCost and the count lines of getDescription;
     * zero or below makes getTotalBonus return 0 and getBonusFor return 0 for every kind except
     * 77.
     */
    public byte useCount;
    public byte skillPoints;
    public byte effectKind;
    public short effectValue;
    public short extraCount;
    public byte extraLevel;
    public String extraName;
    public short bonusCount;
    public byte bonusLevel;
    public String bonusName;
    public String ownerName;
    public short minLevel;
    /**
     * Bit 2 marks an enhanced item (isEnhanced), bit 4 is the mark that setMarked sets, and bit 8
     * together with itemType 37 blanks getTotalBonus and adds a red tag to the description.
     */
    public byte flags;
    /**
     * Millisecond timestamp compared with System.currentTimeMillis; the default -1 and any value
     * at or below zero count as no expiry in isAvailable and in the non-hero branch of
     * getDescription, while the hero branch counts days forward from it.
     */
    public long expireTime;
    public int itemCode;
    public String displayName;
    public int baseAttack;
    /**
     * Returned by getKind only while attackOverride is zero or below.
     */
    public byte typeCode;
    /**
     * A positive value replaces baseAttack in getPowerValue and makes getKind return overrideKind
     * instead of typeCode.
     */
    public int attackOverride;
    public byte overrideKind;
    public short levelBoost;
    public String note;
    /**
     * Drives getCategory and most is* predicates; for example 27 is a hero item, 28 to 31 and 35
     * are equipment, and 40 to 45 are the special classes.
     */
    public byte itemType;
    /**
     * Used as an index into the tier name tables, as the (tier + 1) multiplier in getRepairCost,
     * and for the hero day limit tier * 10 + 70.
     */
    public byte tier;
    /**
     * Compared with UnitStats.energy in checkRequirements and with the player's energy in the hero
     * branch of getDescription; getRepairCost also divides it by ten.
     */
    public byte energyCost;
    public short strengthReq;
    public short agilityReq;
    public short wisdomReq;
    public short intellectReq;
    public short charismaReq;
    public short luckReq;
    public short strengthBonus;
    public short agilityBonus;
    public short wisdomBonus;
    public short intellectBonus;
    public short charismaBonus;
    public short luckBonus;
    /**
     * Bit 1 is locked, bit 2 tradable, bit 4 fragile and bit 8 banned; bit 16 works the other way,
     * since isUnbound is true while it is clear.
     */
    public byte statusFlags;
    // Equipment group bits 1, 2, 4, 8 that CityState.getStatValue matches against a slot mask.
    public byte flagMask;
    public int ownerId;
    public int durability;
    public int maxDurability;
    public short weight;
    public byte grade;
    public String description;
    public String nameKey;
    public String iconName;
    public String subtitle;
    public String categoryLabel;
    public String rarityLabel;
    public long createdTime;
    public String sourceName;
    public short slotIndex;
    /**
     * Six effect slots, each an effect kind with its value; getTotalBonus adds the first two
     * whenever the item is usable and slots three to six only when the item is enhanced.
     */
    public byte primaryEffect;
    public short primaryValue;
    public byte secondaryEffect;
    public short secondaryValue;
    public byte thirdEffect;
    public short thirdValue;
    public byte fourthEffect;
    public short fourthValue;
    public byte fifthEffect;
    public short fifthValue;
    public byte sixthEffect;
    public short sixthValue;
    /**
     * Shown over useLimit in the hero description; both default to 1000.
     */
    public short maxUses;
    public short useLimit;
    public long lockTime;
    public byte gradeLevel;
    public short minDamage;
    public short maxDamage;
    public byte critChance;
    public short blockValue;
    /**
     * Upper bound for useCount; its default of 100 makes a fresh active item report needsRepair
     * until useCount reaches 100.
     */
    public byte maxCount;
    public byte refineLevel;
    public byte extraType;
    public int posX;
    public int posY;
    public int posZ;
    public int auxValue;
    public boolean hasSpawnData;
    public short spawnDelay;
    public int spawnX;
    public int spawnY;
    public int spawnZ;
    public int lastSpawnTime;
    /**
     * Created once in the constructor and final; copyFrom casts each element to ItemEffect, so
     * only ItemEffect objects may be stored here.
     */
    public final ArrayList subItems;
    /**
     * Listed by getDescription, one line per entry whose power is non-zero, and appended to by
     * copyFrom; elements must be ItemEffect for the casts there to succeed.
     */
    public final ArrayList attachments;
    public int parentId;
    public int stackLimit;
    public int cooldown;
    public short enhanceLevel;
    public byte setType;
    public int setBonus;
    /**
     * Decides whether a unit may use the item: a null unit or item gives false, and a null buffer
     * is swapped for a local one, so the reasons are then thrown away. Worked case: a hero item
     * (itemType 27) with a unit in mode 4 starts allowed, is refused because it is not a special
     * class and again because it is a hero, and returns false even when every requirement is met.
     */
    public static boolean canPlace(UnitStats state, Item item, StringBuffer stringBuffer) {
        if (state == null || item == null) {
            return false;
        }

        if (stringBuffer == null) {
            stringBuffer = new StringBuffer();
        }

        // Starting value: every itemType outside category 3, 4 and 5 counts as active, and heroes
        // are added on top, so equipment types 28 to 31 and 35 start refused.
        boolean allowed = item.isActive() || item.isHero();

        byte mode = state.mode;

        // Mode 2 shuts out the special classes 40 to 45, mode 4 admits only them; other modes add
        // no class filter.
        if (mode == 2) {
            if (item.isSpecialClass()) {
                allowed = false;
            }
        } else if (mode == 4) {
            if (!item.isSpecialClass()) {
                allowed = false;
            }
            if (item.isHero()) {
                allowed = false;
            }
        }

        // Always runs, even when allowed is already false, so the buffer gets every failed
        // requirement; skipHeroStats is true here, so heroes are checked on energy only.
        if (!checkRequirements(state, item, stringBuffer, true)) {
            allowed = false;
        }

        return allowed;
    }

    /**
     * Checks energy first, then the six stats in the order getStat codes 4, 5, 9, 8, 7, 6, each
     * labeled with getStringFromArray of the same code. Each shortfall appends "label requirement
     * needed series current)\n" and clears the result, so the buffer can hold up to seven lines.
     * state, item and stringBuffer are dereferenced without null checks. Example: energyCost 5
     * against energy 3 appends one energy line and returns false.
     */
    public static boolean checkRequirements(UnitStats state, Item item, StringBuffer stringBuffer, boolean skipHeroStats) {
        boolean allowed = true;

        if (state.energy < item.energyCost) {
            // Unlike the stat lines below, the energy line is built without spaces between its
            // parts.
            stringBuffer.append(
                    GameStateHelper.getStringFromArray(10) +
                            GameStateHelper.getResString(R.string.requirements_c) +
                            item.energyCost +
                            GameStateHelper.getResString(R.string.requirements_series_c) +
                            state.energy + ")\n"
            );
            allowed = false;
        }

        // Stats are skipped only when the caller asks to skip them and the item is a hero;
        // appendTo passes false, so heroes are fully checked there.
        if (!skipHeroStats || !item.isHero()) {
            if (state.getStat((byte) 4) < item.strengthReq) {
                stringBuffer.append(
                        GameStateHelper.getStringFromArray(4) + " " +
                                GameStateHelper.getResString(R.string.requirements_c) + " " +
                                item.strengthReq + " " +
                                GameStateHelper.getResString(R.string.requirements_series_c) + " " +
                                state.getStat((byte) 4) + ")\n"
                );
                allowed = false;
            }

            if (state.getStat((byte) 5) < item.agilityReq) {
                stringBuffer.append(
                        GameStateHelper.getStringFromArray(5) + " " +
                                GameStateHelper.getResString(R.string.requirements_c) + " " +
                                item.agilityReq + " " +
                                GameStateHelper.getResString(R.string.requirements_series_c) + " " +
                                state.getStat((byte) 5) + ")\n"
                );
                allowed = false;
            }

            if (state.getStat((byte) 9) < item.wisdomReq) {
                stringBuffer.append(
                        GameStateHelper.getStringFromArray(9) + " " +
                                GameStateHelper.getResString(R.string.requirements_c) + " " +
                                item.wisdomReq + " " +
                                GameStateHelper.getResString(R.string.requirements_series_c) + " " +
                                state.getStat((byte) 9) + ")\n"
                );
                allowed = false;
            }

            if (state.getStat((byte) 8) < item.intellectReq) {
                stringBuffer.append(
                        GameStateHelper.getStringFromArray(8) + " " +
                                GameStateHelper.getResString(R.string.requirements_c) + " " +
                                item.intellectReq + " " +
                                GameStateHelper.getResString(R.string.requirements_series_c) + " " +
                                state.getStat((byte) 8) + ")\n"
                );
                allowed = false;
            }

            if (state.getStat((byte) 7) < item.charismaReq) {
                stringBuffer.append(
                        GameStateHelper.getStringFromArray(7) + " " +
                                GameStateHelper.getResString(R.string.requirements_c) + " " +
                                item.charismaReq + " " +
                                GameStateHelper.getResString(R.string.requirements_series_c) + " " +
                                state.getStat((byte) 7) + ")\n"
                );
                allowed = false;
            }

            if (state.getStat((byte) 6) < item.luckReq) {
                stringBuffer.append(
                        GameStateHelper.getStringFromArray(6) + " " +
                                GameStateHelper.getResString(R.string.requirements_c) + " " +
                                item.luckReq + " " +
                                GameStateHelper.getResString(R.string.requirements_series_c) + " " +
                                state.getStat((byte) 6) + ")\n"
                );
                // Luck is the last check, so returning here gives the same false result that
                // clearing the flag would.
                return false;
            }
        }

        return allowed;
    }

    /**
     * Maps five runs of five consecutive codes onto levels 1 to 5, for example 46597 to 2 and
     * 46614 to 5; anything outside 46590..46614 gives -1. isAvailable refuses exactly this code
     * range.
     */
    public static byte levelOf(int code) {
        if (code >= 46590 && code <= 46594) return 1;
        if (code >= 46595 && code <= 46599) return 2;
        if (code >= 46600 && code <= 46604) return 3;
        if (code >= 46605 && code <= 46609) return 4;
        if (code >= 46610 && code <= 46614) return 5;
        return -1;
    }

    /**
     * Indexes a four-entry label table that is rebuilt from resources on every call; a type
     * outside 0..3, such as -1 or 4, falls back to ViewFactory.concatIntAndString(type, "").
     */
    public static String typeName(int type) {
        String[] names = {
                GameStateHelper.getResString(R.string.s669),
                GameStateHelper.getResString(R.string.tier),
                GameStateHelper.getResString(R.string.s234),
                GameStateHelper.getResString(R.string.flaw)
        };
        return type >= 0 && type < names.length
                ? names[type]
                : ViewFactory.concatIntAndString(type, "");
    }

    /**
     * Most fields start at zero, but expireTime and lockTime start at -1 (no expiry), parentId at
     * -1, gradeLevel at 1, maxUses and useLimit at 1000 and maxCount at 100. displayName and note
     * start as "--", so a fresh item's description shows "--" as its note line, while fields not
     * listed here, such as iconName or setType, keep Java defaults (null or zero).
     */
    public Item() {
        this.tierLevel = 0;
        this.useCount = 0;
        this.skillPoints = 0;
        this.effectKind = 0;
        this.effectValue = 0;
        this.extraCount = 0;
        this.extraLevel = 0;
        this.extraName = "";
        this.bonusCount = 0;
        this.bonusLevel = 0;
        this.bonusName = "";
        this.ownerName = "";
        this.minLevel = 0;
        this.flags = 0;
        this.expireTime = -1L;
        this.itemCode = 0;
        this.displayName = "--";
        this.baseAttack = 0;
        this.attackOverride = 0;
        this.overrideKind = 0;
        this.levelBoost = 0;
        this.note = "--";
        this.itemType = 0;
        this.tier = 0;
        this.energyCost = 0;
        this.strengthReq = 0;
        this.agilityReq = 0;
        this.wisdomReq = 0;
        this.intellectReq = 0;
        this.charismaReq = 0;
        this.luckReq = 0;
        this.statusFlags = 0;
        this.durability = 0;
        this.maxDurability = 0;
        this.weight = 0;
        this.grade = 0;
        this.description = "";
        this.createdTime = 0L;
        this.sourceName = "";
        this.primaryEffect = 0;
        this.primaryValue = 0;
        this.secondaryEffect = 0;
        this.secondaryValue = 0;
        this.thirdEffect = 0;
        this.thirdValue = 0;
        this.fourthEffect = 0;
        this.fourthValue = 0;
        this.fifthEffect = 0;
        this.fifthValue = 0;
        this.sixthEffect = 0;
        this.sixthValue = 0;
        this.maxUses = 1000;
        this.useLimit = 1000;
        this.lockTime = -1L;
        this.gradeLevel = 1;
        this.minDamage = 0;
        this.maxDamage = 0;
        this.critChance = 0;
        this.blockValue = 0;
        this.maxCount = 100;
        this.refineLevel = 0;
        this.extraType = 0;
        this.hasSpawnData = false;
        this.spawnDelay = 0;
        this.spawnX = 0;
        this.spawnY = 0;
        this.spawnZ = 0;
        this.lastSpawnTime = 0;
        this.subItems = new ArrayList();
        this.attachments = new ArrayList();
        this.parentId = -1;
        this.cooldown = 0;
        this.enhanceLevel = 0;
    }

    /**
     * The label line is appended before the null check, so the buffer gets it even when false is
     * returned for a null unit; skipHeroStats is false, so hero items are checked on all six stats
     * as well.
     */
    public final boolean appendTo(UnitStats gameState2, StringBuffer stringBuffer) {
        LayoutUtil.appendLabel(R.string.s15, stringBuffer, "\n");
        if (gameState2 == null) {
            return false;
        }
        return checkRequirements(gameState2, this, stringBuffer, false);
    }

    /**
     * Writes nothing when energy and all six requirements are zero or below; otherwise a label,
     * then each positive value followed by its name, comma-separated, in the order energy,
     * strength, agility, wisdom, intellect, charisma, luck, and a final newline. Example:
     * energyCost 3 and agilityReq 10 give the label, "3" with the energy unit, ",", "10" with the
     * agility name, then "\n".
     */
    public final void appendStats(StringBuffer stringBuffer) {
        if (energyCost <= 0 && strengthReq <= 0 && agilityReq <= 0 && wisdomReq <= 0
                && intellectReq <= 0 && luckReq <= 0 && charismaReq <= 0) {
            return;
        }

        LayoutUtil.appendLabel(R.string.requirements_c, stringBuffer, "：");

        boolean first = true;

        if (energyCost > 0) {
            stringBuffer.append(energyCost + GameStateHelper.getResString(R.string.s650));
            first = false;
        }

        if (strengthReq > 0) {
            if (!first) {
                stringBuffer.append(",");
            }
            stringBuffer.append(strengthReq + GameStateHelper.getStringFromArray(4));
            first = false;
        }

        if (agilityReq > 0) {
            if (!first) {
                stringBuffer.append(",");
            }
            stringBuffer.append(agilityReq + GameStateHelper.getStringFromArray(5));
            first = false;
        }

        if (wisdomReq > 0) {
            if (!first) {
                stringBuffer.append(",");
            }
            stringBuffer.append(wisdomReq + GameStateHelper.getStringFromArray(9));
            first = false;
        }

        if (intellectReq > 0) {
            if (!first) {
                stringBuffer.append(",");
            }
            stringBuffer.append(intellectReq + GameStateHelper.getStringFromArray(8));
            first = false;
        }

        if (charismaReq > 0) {
            if (!first) {
                stringBuffer.append(",");
            }
            stringBuffer.append(charismaReq + GameStateHelper.getStringFromArray(7));
            first = false;
        }

        if (luckReq > 0) {
            if (!first) {
                stringBuffer.append(",");
            }
            stringBuffer.append(luckReq + GameStateHelper.getStringFromArray(6));
        }

        stringBuffer.append("\n");
    }

    /**
     * The refusals come first, in order: the levelOf code range, effect 95 in either of the first
     * two slots, two further code ranges and an expired expireTime. Only then do itemType 30 or 31
     * or primaryEffect 83 or 100 give true; for example itemType 31 with the default expireTime of
     * -1 is available.
     */
    public final boolean isAvailable() {
        if (itemCode >= 46590 && itemCode <= 46614) {
            return false;
        }

        if (primaryEffect == 95 || secondaryEffect == 95) {
            return false;
        }

        if ((itemCode >= 46060 && itemCode <= 46062) ||
                (itemCode >= 47001 && itemCode <= 47007)) {
            return false;
        }

        // Only positive expiry times are checked, so the default -1 never counts as expired.
        if (expireTime > 0
                && expireTime - System.currentTimeMillis() <= 0) {
            return false;
        }

        if (itemType == 31 || itemType == 30
                || primaryEffect == 83
                || primaryEffect == 100) {
            return true;
        }

        return false;
    }

    /**
     * True only for active items that have a positive maxCount and are below it; a fresh active
     * item with useCount 0 and maxCount 100 gives true.
     */
    public final boolean needsRepair() {
        if (!isActive()) {
            return false;
        }
        return maxCount > 0 && useCount < maxCount;
    }

    /**
     * Copies the item's definition, requirements, effect slots and counters, but leaves position,
     * spawn data, the display-text strings (description, iconName and so on), createdTime,
     * sourceName, useLimit and both lists untouched.
     */
    public final void copyCoreFrom(Item source) {
        itemCode = source.itemCode;
        displayName = source.displayName;
        note = source.note;
        baseAttack = source.baseAttack;
        typeCode = source.typeCode;
        attackOverride = source.attackOverride;
        overrideKind = source.overrideKind;
        levelBoost = source.levelBoost;
        itemType = source.itemType;

        // itemType has already been overwritten above, so this tests the source's type: expireTime
        // is copied only when the source is a hero item.
        if (itemType == 27) {
            expireTime = source.expireTime;
        }

        tier = source.tier;
        energyCost = source.energyCost;
        strengthReq = source.strengthReq;
        agilityReq = source.agilityReq;
        wisdomReq = source.wisdomReq;
        intellectReq = source.intellectReq;
        charismaReq = source.charismaReq;
        luckReq = source.luckReq;
        statusFlags = source.statusFlags;
        durability = source.durability;
        primaryEffect = source.primaryEffect;
        primaryValue = source.primaryValue;
        secondaryEffect = source.secondaryEffect;
        secondaryValue = source.secondaryValue;
        thirdEffect = source.thirdEffect;
        thirdValue = source.thirdValue;
        fourthEffect = source.fourthEffect;
        fourthValue = source.fourthValue;
        fifthEffect = source.fifthEffect;
        fifthValue = source.fifthValue;
        sixthEffect = source.sixthEffect;
        sixthValue = source.sixthValue;
        gradeLevel = source.gradeLevel;
        minDamage = source.minDamage;
        maxDamage = source.maxDamage;
        blockValue = source.blockValue;
        critChance = source.critChance;
        maxCount = source.maxCount;
        enhanceLevel = source.enhanceLevel;
        setType = source.setType;
        setBonus = source.setBonus;
        refineLevel = source.refineLevel;
        extraType = source.extraType;
        maxDurability = source.maxDurability;
        weight = source.weight;
        grade = source.grade;
        slotIndex = source.slotIndex;
        useCount = source.useCount;
        minLevel = source.minLevel;
        parentId = source.parentId;
        flags = source.flags;
        tierLevel = source.tierLevel;
        stackLimit = source.stackLimit;
        skillPoints = source.skillPoints;
        effectKind = source.effectKind;
        effectValue = source.effectValue;
        extraCount = source.extraCount;
        extraLevel = source.extraLevel;
        extraName = source.extraName;
        bonusCount = source.bonusCount;
        bonusName = source.bonusName;
        bonusLevel = source.bonusLevel;
        maxUses = source.maxUses;
        lockTime = source.lockTime;
        ownerName = source.ownerName;
    }

    /**
     * A null source leaves this item unchanged. Unlike copyCoreFrom, this also copies position,
     * the display-text strings, createdTime, sourceName and both lists, but not useCount,
     * minLevel, flags, tierLevel, expireTime, ownerName, maxUses's partner useLimit, or skill data
     * beyond skillPoints.
     */
    public final void copyFrom(Item item) {
        if (item == null) {
            return;
        }

        // The source lists are read by reference, so passing this item as its own source would
        // have the loops below read lists that are growing as they are walked.
        ArrayList arrayList = item.subItems;
        ArrayList arrayList2 = item.attachments;
        itemCode = item.itemCode;
        displayName = item.displayName;
        baseAttack = item.baseAttack;
        typeCode = item.typeCode;
        attackOverride = item.attackOverride;
        overrideKind = item.overrideKind;
        levelBoost = item.levelBoost;
        note = item.note;
        itemType = item.itemType;
        tier = item.tier;
        energyCost = item.energyCost;
        strengthReq = item.strengthReq;
        agilityReq = item.agilityReq;
        wisdomReq = item.wisdomReq;
        intellectReq = item.intellectReq;
        charismaReq = item.charismaReq;
        luckReq = item.luckReq;
        statusFlags = item.statusFlags;
        durability = item.durability;
        primaryEffect = item.primaryEffect;
        primaryValue = item.primaryValue;
        secondaryEffect = item.secondaryEffect;
        secondaryValue = item.secondaryValue;
        thirdEffect = item.thirdEffect;
        thirdValue = item.thirdValue;
        fourthEffect = item.fourthEffect;
        fourthValue = item.fourthValue;
        fifthEffect = item.fifthEffect;
        fifthValue = item.fifthValue;
        sixthEffect = item.sixthEffect;
        sixthValue = item.sixthValue;
        gradeLevel = item.gradeLevel;
        minDamage = item.minDamage;
        maxDamage = item.maxDamage;
        blockValue = item.blockValue;
        critChance = item.critChance;
        maxCount = item.maxCount;
        enhanceLevel = item.enhanceLevel;
        setType = item.setType;
        setBonus = item.setBonus;
        refineLevel = item.refineLevel;
        extraType = item.extraType;
        posX = item.posX;
        posY = item.posY;
        posZ = item.posZ;
        durability = item.durability;
        maxDurability = item.maxDurability;
        weight = item.weight;
        grade = item.grade;
        description = item.description;
        iconName = item.iconName;
        subtitle = item.subtitle;
        categoryLabel = item.categoryLabel;
        nameKey = item.nameKey;
        rarityLabel = item.rarityLabel;
        skillPoints = item.skillPoints;
        effectKind = item.effectKind;
        effectValue = item.effectValue;
        sourceName = item.sourceName;
        slotIndex = item.slotIndex;
        createdTime = item.createdTime;
        extraCount = item.extraCount;
        extraLevel = item.extraLevel;
        extraName = item.extraName;
        maxUses = item.maxUses;
        lockTime = item.lockTime;
        bonusCount = item.bonusCount;
        bonusLevel = item.bonusLevel;
        bonusName = item.bonusName;
        parentId = item.parentId;

        // Entries are appended after any this item already holds, and the same ItemEffect objects
        // end up shared by both items; a non-ItemEffect element throws ClassCastException at the
        // cast.
        if (arrayList2.size() > 0) {
            for (int i = 0; i < arrayList2.size(); i++) {
                ItemEffect itemEffect = (ItemEffect) arrayList2.get(i);
                attachments.add(itemEffect);
            }
        }

        if (arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                ItemEffect itemEffect = (ItemEffect) arrayList.get(i);
                subItems.add(itemEffect);
            }
        }

        stackLimit = item.stackLimit;
    }

    /**
     * While the item has uses left, kind 40 returns blockValue only for itemType 11 and kind 41
     * only for other types, 42 and 56 return critChance, and 75, 76 and 77 return min damage, max
     * damage and gradeLevel. The first switch has no default, so unmatched kinds fall into the
     * second one, which returns 0. With no uses left, kind 77 still gives 1 and all else 0.
     * Example: itemType 11, blockValue 30, useCount 5 gives 30 for kind 40 and 0 for kind 41.
     */
    public final int getBonusFor(byte kind) {
        if (useCount > 0) {
            switch (kind) {
                case 40:
                    return itemType == 11 ? blockValue : 0;
                case 41:
                    return itemType == 11 ? 0 : blockValue;
                case 42:
                case 56:
                    return critChance;
            }

            switch (kind) {
                case 75:
                    return minDamage;
                case 76:
                    return maxDamage;
                case 77:
                    return gradeLevel;
                default:
                    return 0;
            }
        }

        return kind == 77 ? 1 : 0;
    }

    /**
     * Builds one of two multi-line texts: a hero sheet for itemType 27 and a general one for all
     * other items. Most lines use a full-width colon and some parts are wrapped in font-color
     * markup. Except for the early returns for itemCode 10000 and primaryEffect 100, the text is
     * trimmed before it is returned.
     */
    public final String getDescription() {
        // Read once here: bit 16 of statusFlags set makes every empty effect slot below print a
        // "none" line, while bit 16 clear hides empty slots and shows only the listed negative
        // effect kinds.
        boolean unbound = isUnbound();

        int index;

        if (isHero()) {
            StringBuffer description = new StringBuffer();
            description.append(displayName);

            // The hero branch reads GameState.player, so it must be non-null before a hero
            // item is described. Energy below the cost shows the cost in red, otherwise in blue.
            int energy = GameState.player.energy;
            String color;

            if (energy < energyCost) {
                color = "#ff0000";
            } else {
                color = "#3366FF";
            }

            description.append(
                    GameStateHelper.wrapFontColor(
                            "(" + energyCost + GameStateHelper.getResString(R.string.s650) + ")",
                            color
                    )
            );
            description.append("\n");

            // A hero with no uses left gets a red notice line with a count of 0.
            if (useCount == 0) {
                String text = GameStateHelper.getResString(R.string.bonus_count)
                        + GameStateHelper.getResString(R.string.solvency)
                        + "0";

                description.append(
                        GameStateHelper.wrapFontColor(
                                "(" + text + ")",
                                "#ff0000"
                        )
                );
                description.append("\n");
            }

            // Whole days elapsed since the stored time
            index = (int) ((System.currentTimeMillis() - expireTime) / 86400000L);

            byte currentTier = tier;
            ArrayList list = UnitStats.cachedList;
            // The day limit grows by ten per tier: tier 0 allows 70 days and tier 2 allows 90, so
            // with tier 2 an item stored 95 days ago gets the red warning line below.
            short expireDays = (short) (currentTier * 10 + 70);

            // A set ItemInfoDialog.open flag is consumed here: it is cleared, and this one
            // description shows 0 days and no expiry warning, so calling getDescription has a side
            // effect on shared state.
            if (ItemInfoDialog.open) {
                ItemInfoDialog.open = false;
                index = 0;
            }

            if (index >= expireDays) {
                description.append(
                        GameStateHelper.wrapFontColor(
                                "(" + GameStateHelper.getResString(R.string.s651) + ")",
                                "#ff0000"
                        )
                );
                description.append("\n");
            }

            description.append(GameStateHelper.getResString(R.string.rarity));
            description.append("：");
            description.append(typeName(tier)
                    + GameStateHelper.getResString(R.string.bearing));
            description.append("\n");

            // itemCode 10000 stops after the rarity line and returns untrimmed text.
            if (itemCode == 10000) {
                description.append("(" + GameStateHelper.getResString(R.string.use_prompt_7) + ")");
                return description.toString();
            }

            // The note is shown unless it is empty or exactly "0", so the default "--" is shown.
            if (note.length() > 0 && !"0".equals(note)) {
                description.append(note);
                description.append("\n");
            }

            // Shows the elapsed days over the tier's limit, for example "12/80" for tier 1.
            description.append(
                    GameStateHelper.getResString(R.string.storage)
                            + "："
                            + index
                            + "/"
                            + expireDays
            );
            description.append("\n");

            // Two counters follow: useCount over maxCount, then maxUses over useLimit.
            StringBuilder stringBuilder = new StringBuilder();
            LayoutUtil.buildLabel(R.string.bonus_count, "：", stringBuilder);
            stringBuilder.append(useCount).append("/").append(maxCount);
            description.append(stringBuilder.toString());
            description.append("\n");

            stringBuilder = new StringBuilder();
            LayoutUtil.buildLabel(R.string.s628, ":", stringBuilder);
            stringBuilder.append(maxUses).append("/").append(useLimit);
            description.append(stringBuilder.toString());
            description.append("\n");

            // All six requirements are printed even when zero, two per line, in the pairs strength
            // and agility, wisdom and intellect, charisma and luck.
            description.append(
                    GameStateHelper.getStringFromArray(4)
                            + ":"
                            + strengthReq
            );
            description.append(" ");

            description.append(
                    GameStateHelper.getStringFromArray(5)
                            + ":"
                            + agilityReq
            );
            description.append("\n");

            description.append(
                    GameStateHelper.getStringFromArray(9)
                            + ":"
                            + wisdomReq
            );
            description.append(" ");

            description.append(
                    GameStateHelper.getStringFromArray(8)
                            + ":"
                            + intellectReq
            );
            description.append("\n");

            description.append(
                    GameStateHelper.getStringFromArray(7)
                            + ":"
                            + charismaReq
            );
            description.append(" ");

            description.append(
                    GameStateHelper.getStringFromArray(6)
                            + ":"
                            + luckReq
            );
            description.append("\n");

            // A damage range appears only when both ends are positive.
            if (minDamage > 0 && maxDamage > 0) {
                description.append(GameStateHelper.getResString(R.string.role));
                description.append(GameStateHelper.getResString(R.string.attack_range));
                description.append("：");
                description.append(minDamage + "-" + maxDamage);
                description.append("\n");
            }

            // Inside this branch the item is a hero of itemType 27, so both tests pass and the
            // owner line is always written, with a "none" text for an empty owner name.
            if (isActive() || isSpecialClass() || isHero()) {
                if (itemType != 32) {
                    String ownerText;

                    if (ownerName.isEmpty()) {
                        ownerText = GameStateHelper.getResString(R.string.none);
                    } else {
                        ownerText = ownerName;
                    }

                    description.append(GameStateHelper.getResString(R.string.owner));
                    description.append("：");
                    description.append(ownerText);
                    description.append("\n");
                }
            }

            return description.toString().trim();
        }

        // Non-hero items: a header line with status tags, then tier, note, flags, effect slots,
        // bonuses, requirements, counters, attachments and owner, each only when its condition
        // holds.
        StringBuffer description = new StringBuffer();
        description.append(displayName);

        // Active items with no uses left get a cannot-use tag on the name line.
        if (isActive() && useCount == 0) {
            description.append(
                    "(" + GameStateHelper.getResString(R.string.cannot_use) + ")"
            );
        }

        // The expired tag needs both the banned bit and a positive expireTime that has passed.
        if (isBanned() && expireTime > 0
                && expireTime - System.currentTimeMillis() <= 0) {
            description.append(
                    "(" + GameStateHelper.getResString(R.string.fixed) + ")"
            );
        }

        // The same itemType 37 plus flags bit 8 case makes getTotalBonus return 0 for every kind.
        if (itemType == 37 && (flags & 8) > 0) {
            description.append(
                    GameStateHelper.wrapFontColor(
                            "(" + GameStateHelper.getResString(R.string.null_1) + ")",
                            "#ff0000"
                    )
            );
        }

        description.append("\n");

        StringBuilder stringBuilder = new StringBuilder();
        LayoutUtil.buildLabel(R.string.bearing1, "：", stringBuilder);

        // This table matches typeName at positions 0 and 2 but uses different labels at 1 and 3;
        // an out-of-range tier falls back to ViewFactory.concatIntAndString.
        int tierIndex = tier;
        String[] tierNames = {
                GameStateHelper.getResString(R.string.s669),
                GameStateHelper.getResString(R.string.s1_4),
                GameStateHelper.getResString(R.string.s234),
                GameStateHelper.getResString(R.string.s1_5)
        };

        String tierName = (tierIndex >= 0 && tierIndex < tierNames.length)
                ? tierNames[tierIndex]
                : ViewFactory.concatIntAndString(tierIndex, "");

        description.append(stringBuilder.append(tierName).toString());
        description.append("\n");

        // Like the hero branch, itemCode 10000 returns early with untrimmed text.
        if (itemCode == 10000) {
            description.append(
                    "(" + GameStateHelper.getResString(R.string.use_prompt_7) + ")"
            );
            return description.toString();
        }

        if (note.length() > 0 && !"0".equals(note)) {
            description.append(note);
            description.append("\n");
        }

        // Type 37 items never show the fragile line even when statusFlags bit 4 is set.
        if (itemType != 37 && isFragile()) {
            description.append(
                    "(" + GameStateHelper.getResString(R.string.fragile) + ")"
            );
            description.append("\n");
        }

        if (isEnhanced()) {
            description.append(
                    "(" + GameStateHelper.getResString(R.string.integral) + ")"
            );
            description.append("\n");
        }

        // Tradable items show skillPoints out of 20, and the effect line only once skillPoints is
        // positive.
        if (isTradable()) {
            description.append(
                    GameStateHelper.getResString(R.string.s140)
            );
            description.append("：");
            description.append(skillPoints + "/20");
            description.append("\n");

            if (skillPoints > 0) {
                LayoutUtil.appendLabel(R.string.affect, description, "：");
                description.append(ItemStat.formatEffect(effectKind, effectValue));
                description.append("\n");
            }
        }

        // Remaining time is cut to whole seconds; a passed time shows the no_0 text, and a
        // positive time for which formatDuration gives null or empty shows the s627 text instead.
        if (isBanned()) {
            int remainSeconds = (int) ((expireTime - System.currentTimeMillis()) / 1000L);
            String durationText = GameStateHelper.formatDuration(remainSeconds);

            if (remainSeconds <= 0) {
                durationText = GameStateHelper.getResString(R.string.no_0);
            } else if (durationText == null || durationText.length() == 0) {
                durationText = GameStateHelper.getResString(R.string.s627);
            }

            description.append(
                    GameStateHelper.getResString(R.string.be_banned)
                            + "："
                            + durationText
            );
            description.append("\n");
        }

        // primaryEffect 100 shows only the requirements after this point and returns untrimmed
        // text.
        if (primaryEffect == 100) {
            appendStats(description);
            return description.toString();
        }

        // Type 37 has no rarity line; other types map itemType to a resource id through
        // getResIdForCode, and a null text skips the line.
        String typeText = itemType == 37
                ? null
                : GameStateHelper.getResString(GameStateHelper.getResIdForCode(itemType));

        if (typeText != null) {
            description.append(GameStateHelper.getResString(R.string.rarity));
            description.append("：");
            description.append(typeText);
            description.append("\n");
        }

        if (minDamage > 0 && maxDamage > 0) {
            stringBuilder = new StringBuilder();
            LayoutUtil.buildLabel(R.string.attack_range, "：", stringBuilder);

            description.append(
                    stringBuilder.append(minDamage)
                            .append("-")
                            .append(maxDamage)
                            .toString()
            );
            description.append("\n");
        }

        // Crit and block lines appear for any non-zero value, negative ones included.
        if (critChance != 0) {
            stringBuilder = new StringBuilder();
            LayoutUtil.buildLabel(R.string.critical_hit_rate, "：", stringBuilder);

            description.append(
                    stringBuilder.append(critChance).toString()
            );
            description.append("\n");
        }

        if (blockValue != 0) {
            stringBuilder = new StringBuilder();
            LayoutUtil.buildLabel(R.string.block_value, "：", stringBuilder);

            description.append(
                    stringBuilder.append(blockValue).toString()
            );
            description.append("\n");
        }

        String effectText;

        // Slot one (and slot two below): a positive kind is formatted and printed unless the
        // formatter returns empty text. A non-positive kind prints an "effect: none" line when bit
        // 16 of statusFlags is set; with bit 16 clear only the kinds -5, -6, -7, -9, -11, -13,
        // -14, -15 and -16 are printed. Example: bit 16 set and primaryEffect 0 gives one "none"
        // line.
        if (primaryEffect > 0) {
            effectText = ItemStat.formatEffect(primaryEffect, primaryValue);

            if (effectText.length() != 0) {
                description.append(GameStateHelper.getResString(R.string.effect));
                description.append("：");
                description.append(effectText);
                description.append("\n");
            }
        } else if (!unbound) {
            description.append(GameStateHelper.getResString(R.string.effect));
            description.append("：");
            description.append(GameStateHelper.getResString(R.string.none_1));
            description.append("\n");
        } else if (primaryEffect == -5
                || primaryEffect == -6
                || primaryEffect == -7
                || primaryEffect == -9
                || primaryEffect == -11
                || primaryEffect == -13
                || primaryEffect == -14
                || primaryEffect == -15
                || primaryEffect == -16) {
            effectText = ItemStat.formatEffect(primaryEffect, primaryValue);

            if (effectText.length() != 0) {
                description.append(GameStateHelper.getResString(R.string.effect));
                description.append("：");
                description.append(effectText);
                description.append("\n");
            }
        }

        if (secondaryEffect > 0) {
            effectText = ItemStat.formatEffect(secondaryEffect, secondaryValue);

            if (effectText.length() != 0) {
                description.append(GameStateHelper.getResString(R.string.effect));
                description.append("：");
                description.append(effectText);
                description.append("\n");
            }
        } else if (!unbound) {
            description.append(GameStateHelper.getResString(R.string.effect));
            description.append("：");
            description.append(GameStateHelper.getResString(R.string.none_1));
            description.append("\n");
        } else if (secondaryEffect == -5
                || secondaryEffect == -6
                || secondaryEffect == -7
                || secondaryEffect == -9
                || secondaryEffect == -11
                || secondaryEffect == -13
                || secondaryEffect == -14
                || secondaryEffect == -15
                || secondaryEffect == -16) {
            effectText = ItemStat.formatEffect(secondaryEffect, secondaryValue);

            if (effectText.length() != 0) {
                description.append(GameStateHelper.getResString(R.string.effect));
                description.append("：");
                description.append(effectText);
                description.append("\n");
            }
        }

        // Slots three to six also accept kind -1 and, unlike slots one and two, test the listed
        // negative kinds whether or not bit 16 is set; bit 16 only adds the "none" line for an
        // empty slot.
        if (thirdEffect > 0
                || thirdEffect == -1
                || thirdEffect == -5
                || thirdEffect == -6
                || thirdEffect == -7
                || thirdEffect == -9
                || thirdEffect == -11
                || thirdEffect == -13
                || thirdEffect == -14
                || thirdEffect == -15
                || thirdEffect == -16) {
            effectText = ItemStat.formatEffect(thirdEffect, thirdValue);

            if (effectText.length() != 0) {
                description.append(GameStateHelper.getResString(R.string.s548));
                description.append("：");

                // Dark text for enhanced items, grey otherwise, which matches getTotalBonus, which
                // counts slots three to six only for enhanced items.
                if (isEnhanced()) {
                    description.append(
                            GameStateHelper.wrapFontColor(effectText, "#0B0B0A")
                    );
                } else {
                    description.append(
                            GameStateHelper.wrapFontColor(effectText, "#989794")
                    );
                }

                description.append("\n");
            }
        } else if (!unbound) {
            description.append(GameStateHelper.getResString(R.string.s548));
            description.append("：");
            description.append(GameStateHelper.getResString(R.string.none_1));
            description.append("\n");
        }

        if (fourthEffect > 0
                || fourthEffect == -1
                || fourthEffect == -5
                || fourthEffect == -6
                || fourthEffect == -7
                || fourthEffect == -9
                || fourthEffect == -11
                || fourthEffect == -13
                || fourthEffect == -14
                || fourthEffect == -15
                || fourthEffect == -16) {
            effectText = ItemStat.formatEffect(fourthEffect, fourthValue);

            if (effectText.length() != 0) {
                description.append(GameStateHelper.getResString(R.string.s548));
                description.append("：");

                if (isEnhanced()) {
                    description.append(
                            GameStateHelper.wrapFontColor(effectText, "#0B0B0A")
                    );
                } else {
                    description.append(
                            GameStateHelper.wrapFontColor(effectText, "#989794")
                    );
                }

                description.append("\n");
            }
        } else if (!unbound) {
            description.append(GameStateHelper.getResString(R.string.s548));
            description.append("：");
            description.append(GameStateHelper.getResString(R.string.none_1));
            description.append("\n");
        }

        if (fifthEffect > 0
                || fifthEffect == -1
                || fifthEffect == -5
                || fifthEffect == -6
                || fifthEffect == -7
                || fifthEffect == -9
                || fifthEffect == -11
                || fifthEffect == -13
                || fifthEffect == -14
                || fifthEffect == -15
                || fifthEffect == -16) {
            effectText = ItemStat.formatEffect(fifthEffect, fifthValue);

            if (effectText.length() != 0) {
                description.append(GameStateHelper.getResString(R.string.s548));
                description.append("：");

                if (isEnhanced()) {
                    description.append(
                            GameStateHelper.wrapFontColor(effectText, "#0B0B0A")
                    );
                } else {
                    description.append(
                            GameStateHelper.wrapFontColor(effectText, "#989794")
                    );
                }

                description.append("\n");
            }
        } else if (!unbound) {
            description.append(GameStateHelper.getResString(R.string.s548));
            description.append("：");
            description.append(GameStateHelper.getResString(R.string.none_1));
            description.append("\n");
        }

        if (sixthEffect > 0
                || sixthEffect == -1
                || sixthEffect == -5
                || sixthEffect == -6
                || sixthEffect == -7
                || sixthEffect == -9
                || sixthEffect == -11
                || sixthEffect == -13
                || sixthEffect == -14
                || sixthEffect == -15
                || sixthEffect == -16) {
            effectText = ItemStat.formatEffect(sixthEffect, sixthValue);

            if (effectText.length() != 0) {
                description.append(GameStateHelper.getResString(R.string.s548));
                description.append("：");

                if (isEnhanced()) {
                    description.append(
                            GameStateHelper.wrapFontColor(effectText, "#0B0B0A")
                    );
                } else {
                    description.append(
                            GameStateHelper.wrapFontColor(effectText, "#989794")
                    );
                }

                description.append("\n");
            }
        } else if (!unbound) {
            description.append(GameStateHelper.getResString(R.string.s548));
            description.append("：");
            description.append(GameStateHelper.getResString(R.string.none_1));
            description.append("\n");
        }

        // Shown with the same label and colors as slots three to six: bonusName followed by its
        // level and unit in parentheses.
        if (bonusCount > 0) {
            description.append(GameStateHelper.getResString(R.string.s548));
            description.append("：");

            if (isEnhanced()) {
                description.append(
                        GameStateHelper.wrapFontColor(
                                bonusName
                                        + "("
                                        + bonusLevel
                                        + GameStateHelper.getResString(R.string.s650)
                                        + ")",
                                "#0B0B0A"
                        )
                );
            } else {
                description.append(
                        GameStateHelper.wrapFontColor(
                                bonusName
                                        + "("
                                        + bonusLevel
                                        + GameStateHelper.getResString(R.string.s650)
                                        + ")",
                                "#989794"
                        )
                );
            }

            description.append("\n");
        }

        // A setType that is zero, positive-free or not one of the listed negatives prints " -- ";
        // note that -5 is missing from this list, so setType -5 prints " -- " here although the
        // effect slots print it. Otherwise the set effect is blue when flags bit 4 (the setMarked
        // mark) is set, the same bit that makes getTotalBonus add setBonus.
        if (enhanceLevel > 0) {
            LayoutUtil.appendLabel(R.string.strengthening_value, description, "：");

            if (setType <= 0
                    && setType != -6
                    && setType != -7
                    && setType != -9
                    && setType != -11
                    && setType != -13
                    && setType != -14
                    && setType != -15
                    && setType != -16) {
                description.append(" -- ");
            } else {
                effectText = ItemStat.formatEffect(setType, setBonus);

                if (effectText.length() != 0) {
                    if ((flags & 4) > 0) {
                        description.append(
                                GameStateHelper.wrapFontColor(effectText, "#3366FF")
                        );
                    } else {
                        description.append(
                                GameStateHelper.wrapFontColor(effectText, "#B0A67A")
                        );
                    }
                }
            }

            description.append("\n");
        }

        // extraName is shown with its level and unit, under the same format as the bonus line.
        if (extraCount > 0) {
            description.append(GameStateHelper.getResString(R.string.s124));
            description.append("：");
            description.append(
                    extraName
                            + "("
                            + extraLevel
                            + GameStateHelper.getResString(R.string.s650)
                            + ")"
            );
            description.append("\n");
        }

        if (refineLevel > 0) {
            LayoutUtil.appendLabel(R.string.refining_value, description, "：");
            description.append(refineLevel);
            description.append("\n");
        }

        // Only itemType 29 and 30 show the extraType name line.
        if (itemType == 29 || itemType == 30) {
            LayoutUtil.appendLabel(R.string.s552, description, "：");
            description.append(ItemStat.typeName(extraType));
            description.append("\n");
        }

        // Appends nothing when every requirement is zero or below.
        appendStats(description);

        // Active items show useCount over maxCount under the curse label, for example "40/100".
        if (isActive()) {
            LayoutUtil.appendLabel(R.string.curse, description, "：");
            description.append(useCount);
            description.append("/");
            description.append(maxCount);
            description.append("\n");
        }

        // Entries with power 0 are skipped; each remaining one gets its own labeled line, its
        // level narrowed to byte and used as the effect kind. Type 32 items color the text by
        // isEnhanced, all other types always use the dark color.
        if (attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                ItemEffect itemEffect = (ItemEffect) attachments.get(i);

                if (itemEffect.power != 0) {
                    LayoutUtil.appendLabel(R.string.other_available_effects, description, "：");

                    effectText = ItemStat.formatEffect(
                            (byte) itemEffect.level,
                            itemEffect.power
                    );

                    if (itemType == 32) {
                        if (isEnhanced()) {
                            description.append(
                                    GameStateHelper.wrapFontColor(effectText, "#0B0B0A")
                            );
                        } else {
                            description.append(
                                    GameStateHelper.wrapFontColor(effectText, "#989794")
                            );
                        }
                    } else {
                        description.append(
                                GameStateHelper.wrapFontColor(effectText, "#0B0B0A")
                        );
                    }

                    description.append("\n");
                }
            }
        }

        // The owner line has no trailing newline because it is the last possible line; the final
        // trim removes any trailing newline left by earlier lines.
        if (isActive() || isSpecialClass() || isHero()) {
            if (itemType != 32) {
                String ownerText;

                if (ownerName.isEmpty()) {
                    ownerText = GameStateHelper.getResString(R.string.none);
                } else {
                    ownerText = ownerName;
                }

                description.append(GameStateHelper.getResString(R.string.owner));
                description.append("：");
                description.append(ownerText);
            }
        }

        return description.toString().trim();
    }

    /**
     * Example: attackOverride 50 returns overrideKind, attackOverride 0 returns typeCode.
     */
    public final byte getKind() {
        return attackOverride > 0 ? overrideKind : typeCode;
    }

    /**
     * Effects 125 and 126 return an empty string outright when GameState.config.code is 4091; in
     * every other case the filters below run. Several effects and item codes, premium ones
     * included, also get an empty string, and the rest build a short effect summary.
     */
    public final String getNotice() {
        if ((primaryEffect != 125 && primaryEffect != 126)
                || GameState.config.code != 4091) {

            if (primaryEffect == -128) {
                return "";
            }
            if (primaryEffect >= 85 && primaryEffect <= 90) {
                return "";
            }
            if (primaryEffect == 100) {
                return "";
            }
            if (primaryEffect == 82) {
                return "";
            }
            if (primaryEffect == 83) {
                return "";
            }
            if (primaryEffect == 127
                    || primaryEffect == -2
                    || primaryEffect == -3) {
                return "";
            }

            if (itemCode == 46657
                    || itemCode == 46576
                    || itemCode == 46577
                    || itemCode == 46570
                    || itemCode == 46579
                    || itemCode == 46528
                    || itemCode == 46665
                    || isPremium()) {
                return "";
            }

            if (itemCode == 46256
                    || itemCode == 46707
                    || itemCode == 46708
                    || itemCode == 46709
                    || itemCode == 46710) {
                return "";
            }

            StringBuffer notice = new StringBuffer();
            String effectText;

            // Effect 97 prints the second slot's effect, then the s649 label and a duration, with
            // no newline between them; primaryValue is multiplied by 60 before formatting, so 30
            // is passed as 1800.
            if (primaryEffect == 97) {
                notice.append(
                        ItemStat.formatEffect(secondaryEffect, secondaryValue)
                );

                StringBuilder stringBuilder = new StringBuilder();
                LayoutUtil.buildLabel(R.string.s649, ": ", stringBuilder);

                notice.append(
                        stringBuilder.append(
                                GameStateHelper.formatDuration(primaryValue * 60)
                        ).toString()
                );
            } else {
                // Otherwise each positive slot among the first two gives one line, and a slot
                // whose formatted text is empty is left out.
                if (primaryEffect > 0) {
                    effectText = ItemStat.formatEffect(primaryEffect, primaryValue);

                    if (effectText.length() != 0) {
                        notice.append(effectText);
                        notice.append("\n");
                    }
                }

                if (secondaryEffect > 0) {
                    effectText = ItemStat.formatEffect(secondaryEffect, secondaryValue);

                    if (effectText.length() != 0) {
                        notice.append(effectText);
                        notice.append("\n");
                    }
                }
            }

            // Reached only when config.code is not 4091: it removes the current view and shows
            // GameView.mainView with 3 before returning, so this getter changes the screen and
            // needs MainActivity.gameView set.
            if (primaryEffect == 125 || primaryEffect == 126) {
                GameView gameActivity = MainActivity.gameView;
                gameActivity.remove(gameActivity.currentView());
                gameActivity.show(GameView.mainView, 3);
                return notice.toString();
            }

            // Item 46698 has another side effect inside a getter: it clears both effect flags on
            // GameState.player and refreshes MainActivity.gameView, so both must be set.
            if (itemCode == 46698) {
                UnitStats state = GameState.player;
                state.effectActive = false;
                state.effectPending = false;
                MainActivity.gameView.refresh();
                return notice.toString();
            }

            // An empty summary is replaced by the ownable_item text; the 46698 path above returns
            // before this, so it can return an empty string.
            if (notice.length() == 0) {
                return GameStateHelper.getResString(R.string.ownable_item);
            }

            return notice.toString();
        }

        return "";
    }

    /**
     * Returns 3 for heroes (27), 5 for 28, 1 for 12 to 25, 36 and 46, 4 for 29 to 31 and 35, and 2
     * for everything else, including the default itemType 0 and the special classes 40 to 45.
     */
    public final byte getCategory() {
        if (itemType == 27) {
            return 3;
        }
        if (itemType == 28) {
            return 5;
        }
        if ((itemType >= 12 && itemType <= 25)
                || itemType == 36
                || itemType == 46) {
            return 1;
        }
        if ((itemType >= 29 && itemType <= 31)
                || itemType == 35) {
            return 4;
        }
        return 2;
    }

    /**
     * Negative minLevel values are not low level; 0 through 19 are.
     */
    public final boolean isLowLevel() {
        return minLevel >= 0 && minLevel <= 19;
    }

    public final boolean isEffect() {
        return itemType == 35;
    }

    /**
     * Example: itemType 24 is not consumable while 23 and 25 are; 26 and 38 are included, 4 to 10
     * are not.
     */
    public final boolean isConsumable() {
        return (itemType >= 1 && itemType <= 3)
                || (itemType >= 11 && itemType <= 23)
                || itemType == 25
                || itemType == 36
                || itemType == 38
                || itemType == 26
                || itemType == 46;
    }

    /**
     * True for 3, 5, 8, 9, 12 to 23, 25, 36 and 46, so 24 is in category 1 but not a material.
     */
    public final boolean isMaterial() {
        if (itemType == 5 || itemType == 9) {
            return true;
        }

        if (itemType == 8) {
            return true;
        }

        if (itemType == 3) {
            return true;
        }

        if (itemType == 25
                || itemType == 36
                || itemType == 46) {
            return true;
        }

        return itemType >= 12 && itemType <= 23;
    }

    /**
     * False only for categories 3, 4 and 5, that is itemType 27 to 31 and 35.
     */
    public final boolean isActive() {
        byte category = getCategory();
        return category == 1 || category == 2;
    }

    /**
     * A banned item is never equipment, whatever its type; setSpawn relies on this for the spawn
     * delay.
     */
    public final boolean isEquipment() {
        if (isBanned()) {
            return false;
        }
        return (itemType >= 28 && itemType <= 31) || itemType == 35;
    }

    public final boolean isHero() {
        return itemType == 27;
    }

    /**
     * Types 40 to 45 fall into category 2, so they are also active.
     */
    public final boolean isSpecialClass() {
        return itemType >= 40 && itemType <= 45;
    }

    /**
     * getNotice returns an empty string for these seven codes.
     */
    public final boolean isPremium() {
        return itemCode == 46669
                || itemCode == 46670
                || itemCode == 46671
                || itemCode == 46672
                || itemCode == 46673
                || itemCode == 46674
                || itemCode == 46675;
    }

    public final boolean isBanned() {
        return (statusFlags & 8) > 0;
    }

    /** A locked item (statusFlags bit 1) can't be put up for sale (ActionClickListener6). */
    public final boolean isLocked() {
        return (statusFlags & 1) > 0;
    }

    /**
     * True while bit 16 is clear, so a fresh item with statusFlags 0 is unbound.
     */
    public final boolean isUnbound() {
        return (statusFlags & 16) <= 0;
    }

    public final boolean isTradable() {
        return (statusFlags & 2) > 0;
    }

    public final boolean isFragile() {
        return (statusFlags & 4) > 0;
    }

    /**
     * Reads flags, not statusFlags, unlike the neighbouring bit tests.
     */
    public final boolean isEnhanced() {
        return (flags & 2) > 0;
    }

    public final boolean isSpecial() {
        return isFragile() || isEnhanced();
    }

    public final int getPowerValue() {
        return attackOverride > 0 ? attackOverride : baseAttack;
    }

    /**
     * Adds up the value of every slot whose kind matches: the first two slots always, slots three
     * to six only when enhanced, then the effectKind pair, and setBonus when marked and setType
     * matches. Example: slots one and two of kind 5 with 10 and 3, effectKind 5 with 2, not
     * enhanced, gives 15, and marking it with setType 5 and setBonus 4 gives 19.
     */
    public final int getTotalBonus(byte kind) {
        if (itemType == 37 && (flags & 8) > 0) {
            return 0;
        }

        if (useCount <= 0) {
            return 0;
        }

        int total = 0;

        if (primaryEffect == kind) {
            total += primaryValue;
        }

        if (secondaryEffect == kind) {
            total += secondaryValue;
        }

        if (isEnhanced()) {
            if (thirdEffect == kind) {
                total += thirdValue;
            }
            if (fourthEffect == kind) {
                total += fourthValue;
            }
            if (fifthEffect == kind) {
                total += fifthValue;
            }
            if (sixthEffect == kind) {
                total += sixthValue;
            }
        }

        if (effectKind == kind) {
            total += effectValue;
        }

        return (flags & 4) > 0 && setType == kind
                ? total + setBonus
                : total;
    }

    // Packs effect kind, skill points and effect value into one int
    public final int getColorCode() {
        // Non-hero items always give 0.
        if (itemType != 27) {
            return 0;
        }

        // Shifts bind before the masks, so effectKind fills the top byte, skillPoints the next one
        // and effectValue the low 16 bits; example: 3, 2 and 500 give 0x030201F4. The masks also
        // drop the sign-extended bits of negative values.
        return effectKind << 24 & 0xFF000000
                | skillPoints << 16 & 0xFF0000
                | effectValue & 0xFFFF;
    }

    /**
     * The per-point price is energyCost / 10 + 1 with integer division, times the missing uses and
     * (tier + 1). Example: energyCost 25 gives 3; maxCount 100 and useCount 40 give 60 missing;
     * tier 1 gives 2 * 60 * 3 = 360. A useCount above maxCount makes the result negative.
     */
    public final int getRepairCost() {
        int min = energyCost / 10 + 1;
        int missing = maxCount - useCount;
        return (tier + 1) * missing * min;
    }

    // Type 32 items only count when their code is listed as well
    public final boolean isInSet() {
        int i;

        // The first matching type decides the answer, so duplicate entries in setItemTypes don't
        // change it.
        for (i = 0; i < GameState.setItemTypes.length; i++) {
            if (itemType == GameState.setItemTypes[i]) {

                if (itemType == 32) {
                    for (int j = 0; j < GameState.setItemCodes.length; j++) {
                        if (itemCode == GameState.setItemCodes[j]) {
                            return true;
                        }
                    }
                } else {
                    return true;
                }

                // Type 32 with no code match stops the search here and gives false.
                return false;
            }
        }

        return false;
    }

    /**
     * Sets the spawn point and marks the spawn data present; only equipment keeps the given delay,
     * so every other item, banned equipment included, gets a delay of 1.
     */
    public final void setSpawn(int x, int y, int z, short delay) {
        hasSpawnData = true;
        spawnX = x;
        spawnY = y;
        spawnZ = z;

        if (isEquipment()) {
            spawnDelay = delay;
        } else {
            spawnDelay = 1;
        }
    }

    /**
     * Sets or clears bit 4 of flags, the bit getTotalBonus checks before adding setBonus and
     * getDescription uses to color the set effect blue; other bits of flags are left as they were.
     */
    public final void setMarked(boolean set) {
        if (set) {
            flags |= 0x4;
        } else {
            flags &= ~0x4;
        }
    }

    /** The mark that setMarked sets (flags bit 4). */
    public final boolean isMarked() {
        return (flags & 4) > 0;
    }

    // ---- members the other classes read (typed from their use) ----
    public byte bitFlags;
    public int goldCost;
    public int gemCost;
    public String name;
    public int buyPriceBase;
    public byte typeId;
    public byte effectType;
    public byte effectType2;
    public short iconGroup;
    public int iconId;
    public int baseValue;
    public short count;
    public byte bonusType1;
    public byte bonusType2;
    public byte bonusType3;
    public byte bonusType4;
    public int rangeMin;
    public int rangeMax;
    public int tabMask;
    public short iconVariant;
    public int itemId;
    public short iconIndex;
    public int effectValue2;
    public int bonusValue1;
    public int bonusValue2;
    public int bonusValue3;
    public int bonusValue4;
    public int specialLevel;
    public byte specialType;
    public int specialValue;
    public int attr5;
    public int attr4;
    public int attr3;
    public int attr2;
    public int attr1;
    public int attr6;
    public int acquiredTime;
    public int uniqueId;
    public short id;
    public String slotCodes;
    public int bindState;
    public int serial;
    public short quality;
    public int baseAttr;
    public int primaryAttr;
    public int secondaryAttr;
    public int tertiaryAttr;
    public int status;
    public int attackPower;
    public int defensePower;
    public int speedBonus;
    public int magicBonus;
    public int healthBonus;
    // ---- end of members the other classes read ----
    // ---- the forms other classes call these under ----

    public final byte getItemType() {
        return itemType;
    }

    /** Whether a preview of the player wearing it is drawn (as ShopView decides: an active item...). */
    public final boolean hasSprite() {
        return isActive();
    }

    /** ...that is not of the special classes, which show only their name and text. */
    public final boolean isSpriteHidden() {
        return isSpecialClass();
    }
}
