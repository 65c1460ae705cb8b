/*
 * Holds one item as the server describes it and answers questions about it. Most of those
 * questions come from the kind, which getCategory maps onto five categories; isEquipment,
 * isGemItem, isStackable and isUsable are all built on that mapping. getDescription builds the
 * text shown for the item. It uses the item set by the most recent setCompare call and then clears
 * it, so set the compared item again before each description that should show differences.
 */
package caltetec.android.main;

import java.util.Vector;

/**
 * An item of the older version as the server describes it: ids, name, kind, price, binding,
 * expiry, and by category the stats of equipment and weapons, the level of gems or the stack of
 * goods. The category follows from the kind (see getCategory).
 */
public class Item {
    /** Categories (getCategory): what the server sends after the common fields. */
    public static final byte CATEGORY_EQUIPMENT = 1, CATEGORY_WEAPON = 2, CATEGORY_GEM = 3,
            CATEGORY_GOODS = 4, CATEGORY_OTHER = 5;
    /** Kinds of item (kind) that the rules below name. */
    public static final int KIND_PET = 24, KIND_PET_EGG = 25, KIND_SKILL_BOOK = 26, KIND_TIMED = 27,
            KIND_IDENTIFY_SCROLL = 28, KIND_FARM = 29, KIND_PET_EQUIP = 30;

    public short amount;
    public int attachLevel;
    public int attachmentCount;
    public int attachmentId;
    public int attachmentTime;
    public int attachmentValue;
    public int attackMax;
    public int attackMin;
    public int attackSpeed;
    public int bindEffectType;
    public int bindEffectValue;
    public int bindType;
    public int bonusType;
    public int bonusValue;
    public int buyPrice;
    public String code;
    public Vector comingPylons = new Vector();
    public int count;
    public int crafterFlag;
    public int crafterId;
    public String crafterName;
    public String debugInfo;
    public int defense;
    public String description;
    public int dodgeRate;
    public int durability;
    public int effectType;
    public int effectValue;
    public int enchantLevel;
    public int enchantMax;
    public int enchantType;
    public int enchantValue;
    public int exchangePrice;
    public long expireTime;
    public int extraBindEffectType;
    public int extraBindEffectValue;
    public int extraBonusType;
    public int extraBonusValue;
    public int extraEffectType;
    public int extraEffectValue;
    public int fashionHigh;
    public int fashionLow;
    public int fifthStat;
    public int firstStat;
    public int fourthStat;
    public int gemLevel;
    public int grade;
    public boolean hasAttachment;
    public int hitRate;
    public int holeCount;
    public int icon;
    public int iconGroup;
    public int iconId;
    public int iconIndex;
    public int iconType;
    public int id;
    public boolean inShop;
    public int itemId;
    public String itemName;
    public int itemType;
    public int jobRequirement;
    public int kind;
    public int levelRequirement;
    public int lookColor;
    public int lookId;
    public int magicDefense;
    public int mainAttrType;
    public short mainAttrValue;
    public int maxAttack;
    public int maxDurability;
    public int maxHoleCount;
    public int maxRefineLevel;
    public int minAttack;
    public String name;
    public String ownerName;
    public int pointPrice;
    public int position;
    public int price;
    public int pylonValue;
    public Vector pylons = new Vector();
    public int quality;
    public int quantity;
    public int refineLevel;
    public int reqLevel;
    public int reqY;
    public int secondStat;
    public int sellPrice;
    public int setBonus;
    public int setEffectType;
    public int setEffectValue;
    public int setId;
    public int setPart;
    public int shopBuyPrice;
    public int shopPointPrice;
    public int shopSellPrice;
    public int shopUid;
    public int sixthStat;
    public int slot;
    public int slotIndex;
    public int slotType;
    public int stackSize;
    public int state;
    public int subAttrType;
    public short subAttrValue;
    public int subType;
    public int thirdStat;
    public int tradeCount;
    public int tradeCurrency;
    public int tradeId;
    public int tradePrice;
    public int tradeTime;
    public int type;
    public int typeId;
    public int uid;
    public int useCount;
    public long useTime;
    public long viewTime;

    /** The item compared with this one in its description (the one worn in the same slot). */
    private Item compare;

    /**
     * Sets itemId and id to the same value. The kind stays 0, so getCategory returns
     * CATEGORY_OTHER until the kind is set.
     */
    public static Item create(int itemId) {
        Item item = new Item();
        item.itemId = itemId;
        item.id = itemId;
        return item;
    }

    /** The kind of an item id: the thousands of the id. */
    public static int getKind(int itemId) {
        // Integer division drops the last three digits. For example, id 13042 gives kind 13, which
        // is a weapon, and id 999 gives kind 0.
        return itemId / 1000;
    }

    /**
     * Kinds 1 to 12 are worn equipment, 13 to 15 weapons, 16 gems, 17 to 23 goods that stack;
     * the rest (pets, eggs, books, scrolls) are other items, which stack too.
     */
    public byte getCategory() {
        // The ranges are tested in order and nothing else matches. Kind 0, negative kinds and
        // kinds 24 and up all fall through to CATEGORY_OTHER; kind 24, a pet, is one example.
        if (kind >= 1 && kind <= 12) {
            return CATEGORY_EQUIPMENT;
        }
        if (kind >= 13 && kind <= 15) {
            return CATEGORY_WEAPON;
        }
        if (kind == 16) {
            return CATEGORY_GEM;
        }
        if (kind >= 17 && kind <= 23) {
            return CATEGORY_GOODS;
        }
        return CATEGORY_OTHER;
    }

    /**
     * Weapons count as equipment here, so every check built on this one covers both categories.
     */
    public boolean isEquipment() {
        byte c = getCategory();
        return c == CATEGORY_EQUIPMENT || c == CATEGORY_WEAPON;
    }

    public boolean isGemItem() {
        return getCategory() == CATEGORY_GEM;
    }

    /**
     * CATEGORY_OTHER counts as stackable, so pets, eggs and books stack too.
     */
    public boolean isStackable() {
        byte c = getCategory();
        return c == CATEGORY_GOODS || c == CATEGORY_OTHER;
    }

    public boolean isPet() {
        return kind == KIND_PET;
    }

    public boolean isPetEgg() {
        return kind == KIND_PET_EGG;
    }

    public boolean isPetItem() {
        return kind == KIND_PET_EQUIP;
    }

    public boolean isSkillItem() {
        return kind == KIND_SKILL_BOOK;
    }

    public boolean isIdentifyScroll() {
        return kind == KIND_IDENTIFY_SCROLL;
    }

    public boolean isFarmUsable() {
        return kind == KIND_FARM;
    }

    /** Timed items carry an expiry (expireTime -1: none). */
    public boolean isTimed() {
        // Both -1 and 0 mean the item has no expiry.
        return expireTime != -1L && expireTime != 0L;
    }

    public boolean hasDurability() {
        return maxDurability > 0;
    }

    /** Bound items (bindType non-zero) cannot be traded or attached. */
    public boolean isBound() {
        return bindType != 0;
    }

    /** The attach level is not shown on bound items. */
    public boolean hidesAttach() {
        return isBound();
    }

    /** Equipment is worn, not used; everything else is used from the bag. */
    public boolean isUsable() {
        // Only equipment, weapons and gems are excluded. Goods and every kind in CATEGORY_OTHER
        // are usable.
        return !isEquipment() && !isGemItem();
    }

    /** Farm goods are used on the farm, everything else usable anywhere on the map. */
    public boolean isWorldUsable() {
        // Kind 29 falls in CATEGORY_OTHER, so it is usable, but it is not usable on the world map.
        return isUsable() && !isFarmUsable();
    }

    /** Items used on something the player names (a pet to rename, an item to identify) ask first. */
    public boolean needsInput() {
        return isIdentifyScroll() || isPetEgg();
    }

    /** Whether the player can use the item now; if not, errors gets the reason. */
    public boolean checkUsable(Player player, StringBuffer errors) {
        // With no player, the method returns false and appends no reason.
        if (player == null) {
            return false;
        }
        // The level is checked before the job, so only the first failing reason is appended. For
        // example, with levelRequirement 30 and a level-25 player, the NEED string is appended
        // followed by 30.
        if (levelRequirement > player.level) {
            errors.append(Common.getString(com.perception.soc.en.R.string.NEED)).append(levelRequirement);
            return false;
        }
        // A jobRequirement of 0 means any job may use the item.
        if (jobRequirement != 0 && jobRequirement != player.job) {
            errors.append(Common.getString(com.perception.soc.en.R.string.TIPS));
            return false;
        }
        return true;
    }

    /**
     * The four attribute slots are checked in order: main, sub, bonus, extra. The first slot whose
     * type equals n supplies the value. A type held in none of the slots gives 0.
     */
    public int getAttribute(byte n) {
        if (n == mainAttrType) {
            return mainAttrValue;
        }
        if (n == subAttrType) {
            return subAttrValue;
        }
        if (n == bonusType) {
            return bonusValue;
        }
        if (n == extraBonusType) {
            return extraBonusValue;
        }
        return 0;
    }

    /** The owner of a pet or crafted item. */
    public int getOwnerId() {
        return crafterId;
    }

    /** The pet an attached pet item stands for. */
    public int getPetId() {
        return typeId;
    }

    /** The player the item (a pet's or a crafted one) belongs to. */
    public Player owner;

    /**
     * Copies the owner's name at the time of the call, so a later rename is not reflected in
     * ownerName. The owner must not be null, because its name is read.
     */
    public void setOwner(Player owner) {
        this.owner = owner;
        this.ownerName = owner.name;
    }

    /**
     * The compared item is used by the next getDescription only, because that call clears it.
     */
    public void setCompare(Item other) {
        compare = other;
    }

    /** Name, quality, description and, for equipment, its stats (beside the compared item's). */
    public String getDescription() {
        StringBuffer buf = new StringBuffer();
        buf.append(name).append('\n');
        if (description != null && description.length() > 0) {
            buf.append(description).append('\n');
        }
        if (isEquipment()) {
            // Takes the compared item's value for the same attribute type. With no compared item,
            // the value is 0, and appendStat then shows no difference.
            appendStat(buf, mainAttrType, mainAttrValue, compare == null ? 0 : compare.getAttribute((byte) mainAttrType));
            appendStat(buf, subAttrType, subAttrValue, compare == null ? 0 : compare.getAttribute((byte) subAttrType));
        }
        if (isTimed() && expireTime > 0) {
            // Computes the whole minutes left and turns them back into seconds, which drops the
            // leftover seconds. For example, 150 s left becomes 2 minutes, shown as 120 s. Time
            // already past gives a negative value, which max clamps to 0.
            long minutes = (expireTime - System.currentTimeMillis()) / 60000L;
            buf.append(Common.formatSeconds((int) Math.max(0, minutes * 60))).append('\n');
        }
        // Clearing here means a later description without a fresh setCompare shows no difference.
        compare = null;
        return buf.toString();
    }

    private static void appendStat(StringBuffer buf, int type, int value, int worn) {
        // A type of 0 or less means the slot holds no stat, so no line is written.
        if (type <= 0) {
            return;
        }
        buf.append(Common.getLabel(type)).append(value);
        // A difference is shown only when the worn value is non-zero and not equal to this one.
        // For example, value 12 against worn 9 gives " (+3)". Value 5 against worn 9 gives "
        // (-4)", because a negative number carries its own sign.
        if (worn != 0 && worn != value) {
            buf.append(" (").append(value > worn ? "+" : "").append(value - worn).append(')');
        }
        buf.append('\n');
    }

    /** The tip shown before the item is used: its description. */
    public String getUseTip() {
        // Never returns null; a missing description gives an empty string.
        return description == null ? "" : description;
    }

    /** The text shown once the item is used: its name. */
    public String getUseText() {
        // Never returns null; a missing name gives an empty string.
        return name == null ? "" : name;
    }
}
