/*
 * Holds one skill's numbers as public fields and answers small questions on them: whether it can
 * be cast with the boost at hand, fits a weapon type, or is allowed in a status. getRequirements
 * works out the cost of the next level. copy gives a separate object that can be changed without
 * touching the original.
 */
package caltetec.android.main;

/**
 * A skill as the server describes it (readSkill): id, kind, level, target, range, element, its
 * cost and cooldown, power; for a model's own skills also the slot and the effect running.
 */
public class Skill implements Cloneable {
    /** The skill points spent on the skill. */
    public short points;
    public int area;
    public int castType;
    public int category;
    public int cooldown;
    public int cooldownType;
    public int cost;
    public int costType;
    public int currentValue;
    public String description;
    public int effectRate;
    public int effectState;
    public int effectTime;
    public int effectTimeLeft;
    public int effectType;
    public int effectValue;
    public int element;
    public int extraType;
    public int extraValue;
    public int hitCount;
    public int honor;
    public int iconId;
    public int id;
    public boolean learned;
    public byte level;
    public int manaCost;
    public int maxLevel;
    public int maxValue;
    public String name;
    public int power;
    public int powerType;
    public int range;
    public int requiredLevel;
    public int skillLevel;
    public byte slot;
    public int tag;
    public int targetType;
    public int type;
    public int typeId;
    public boolean usable;

    /** The skill's name, level and description, as the skill's info shows it. */
    public String getDescription() {
        // The description line is left off when it is null or empty.
        return name + " Lv" + level + (description == null || description.length() == 0 ? "" : "\n" + description);
    }

    /** "Effect n at level lv" for the battle log. */
    public static String describeEffect(int id, int lv) {
        return Common.statName(id) + " Lv" + lv;
    }

    /**
     * Object.clone is shallow: primitive fields are copied and Strings are shared, which is
     * harmless as Strings cannot change.
     */
    public Skill copy() {
        try {
            return (Skill) clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen in practice, since the class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether the skill can be cast with the boost the caster has: a skill whose cost is paid in
     * boost (costType 2) needs at least its cost in boost; the others can always be cast.
     */
    public boolean canUse(int boost) {
        // Example: costType 2, cost 30 and boost 20 give false; boost 30 gives true.
        return costType != 2 || boost >= cost;
    }

    /** A skill with a weapon type (extraType) needs that weapon in hand; 0 fits any weapon. */
    public boolean matchesWeapon(int weaponType) {
        return extraType == 0 || extraType == weaponType;
    }

    /**
     * What learning the next level needs: skill points, gold, coins and points. The cost grows
     * with the level: cost (or 1) skill points a level, 100 gold and 10 coins a level.
     */
    public int[] getRequirements(Model model) {
        int next = level + 1;
        // Example: level 2 and cost 5 give next 3 and {15, 300, 30, 3}; cost 0 still charges 1
        // point a level.
        return new int[] { Math.max(1, cost) * next, 100 * next, 10 * next, next };
    }

    /** In a restricted status, only skills of the status's category can be cast. */
    public boolean isUsableIn(int status) {
        // An exact match, so a skill of category 0 is usable only in status 0.
        return category == status;
    }
}
