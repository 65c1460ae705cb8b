/*
 * Extends Model with the full player record and routes four numbered attributes to named fields.
 * getAttribute and setAttribute send 0, 1, 11 and 79 to hp, mp, exp and bonusPoints and every
 * other number to the attributes array, and addAttribute builds on both. Skills are looked up in
 * the static playerSkills table, falling back to Model.skills while playerSkills is null. Position
 * is kept as pixels and tiles: updatePosition and resetPosition derive one from the other at 24
 * pixels a tile.
 */
package caltetec.android.main;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A player, a pet or a soldier of the older version, with all the server sends of it: attributes,
 * money, stats, resistances, buffs, country, team, bag. The numbered attributes (getAttribute /
 * setAttribute) hold what the server addresses by number: 0 hp, 1 mp, 11 experience, 15 level of
 * the soldier rank, 28 the revive state, 78 the skill points, 79 the unspent bonus points, 80 the
 * experience of the next level.
 */
public class Player extends Model {
    /** Modes of the info screen of a player: one's own, a pet's, another player's. */
    public static final byte selfInfoMode = 0;
    public static final byte petInfoMode = 1;
    public static final byte current = 2;

    /** A status value above this, for the status level, counts as a bad status. */
    public static int statusLimit(int level) {
        // Example: level 0 gives 10 and level 3 gives 40. hasBadStatus compares statusValue with
        // this limit.
        return 10 + level * 10;
    }

    public String accountId;
    public int achievementPoints;
    public int actionState;
    public int agility;
    public int attack;
    public byte avatarFrame;
    public int battleBonus;
    public int battlePos;
    public int battleScore;
    public int battleSlot;
    public int blockRate;
    /**
     * A short, so setAttribute(79) narrows the int it is given.
     */
    public short bonusPoints;
    public long buffExpireTime;
    public int buffMinutes;
    public byte buffType;
    public int buffValue;
    public int buildingId;
    public Vector buildings;
    public int constitution;
    public int contributionTotal;
    public int contributionWeek;
    public int controlId;
    public int cooldown;
    public int counterRate;
    public byte countryRank;
    public int coupleId;
    public String coupleName;
    public int creditCount;
    public int critRate;
    public String currentTitle;
    public int deathCount;
    public int defense;
    public Vector detailList;
    public int diamonds;
    public int dodgeRate;
    public int earthResist;
    public short[] elements;
    public byte[] equipColors;
    public byte[] equipGrades;
    public int[] equipIds;
    public int exp;
    public byte facing;
    public int fame;
    public String farmName;
    public int fireResist;
    public int gems;
    public int gold;
    public int groupId;
    public int guildId;
    public String guildName;
    public int headId;
    public int hitRate;
    public int honor;
    public int hp;
    public int iceResist;
    public byte iconId;
    public int intelligence;
    public byte interactionTarget;
    public byte job;
    public int karma;
    public int killCount;
    public int luck;
    public int magicAttack;
    public int magicDefense;
    public int mana;
    public String mapName;
    public int maxHp;
    public int maxMp;
    public int maxSp;
    public int merit;
    /**
     * The map model of this player. updateModel pushes appearance into it and clears its sprite.
     */
    public Model model;
    public int money;
    public int money1;
    public int money2;
    public int money3;
    public int money4;
    public int mountId;
    public int mp;
    public byte nameColor;
    public int nameState;
    public String note;
    public int occupation;
    public Model partner;
    public Vector path;
    public int pendingName;
    public Model pet;
    public Vector pets;
    public byte photo;
    public short pixelX;
    public short pixelY;
    public byte pkMode;
    public int playerId;
    public int pointerId;
    public int poisonResist;
    public byte position;
    public int profession;
    public int pylon;
    public byte race;
    public byte rebirth;
    public int recruitMoney1;
    public int recruitMoney2;
    public int recruitMoney3;
    public String roleId;
    public Vector route;
    /**
     * Index into route; resetPosition sets it back to 0 when it empties the route.
     */
    public int routeStep;
    public int sceneId;
    public long secondBuffExpireTime;
    public int secondBuffMinutes;
    public byte secondBuffType;
    public int secondBuffValue;
    public int skillPoints;
    public int sleepResist;
    public byte slot;
    public int soldierId;
    public int soldierIndex;
    public String soldierInfo;
    public int sp;
    public int spawnDir;
    /**
     * resetPosition reads these together with spawnDir and narrows them to byte.
     */
    public int spawnX;
    public int spawnY;
    public int speed;
    public int spouseId;
    public String spouseName;
    public int stamina;
    public int statPoints;
    /**
     * Created in the constructor, so it is never null on a new Player.
     */
    public Stats stats;
    public int statusLevel;
    public int statusValue;
    public int strength;
    public int stunResist;
    public Model target;
    public int teamId;
    public byte titleId;
    public int type;
    public byte vipLevel;
    public int weaponDurability;
    public int weaponType;
    public int windResist;
    public int wisdom;

    // what World.readModel reads of a player
    public int ridePetTemplateId;
    public int ridePetItemId;
    public int promotionLevel;
    public int guildOfficer;
    public int guildContribution;
    public int activityStatus;
    public int dexterity;
    public int apRate, dpRate, spRate, epRate, rpRate, hpRate;
    public int fireAttack, aquaAttack, terrainAttack;
    public int aquaResist, terrainResist, skyResist;
    public int physicalDamage, magicalDamage, petDamage;
    public int physicalDefence, magicalDefence, petDefence;
    public int headAc, breechAc;
    public int duelState;
    public int[] bonusValues = new int[4];

    /** Values of the player's record that the server keys by number (contribution counters, ...). */
    public static class Stats {
        private final Hashtable values = new Hashtable();

        public void setValue(int key, int value) {
            values.put(Integer.valueOf(key), Integer.valueOf(value));
        }

        public int getValue(int key) {
            Integer value = (Integer) values.get(Integer.valueOf(key));
            // A key that was never set reads as 0, so a stored 0 and a missing value cannot be
            // told apart.
            return value == null ? 0 : value.intValue();
        }
    }

    public Player() {
        // kind is set first so that isPlayer holds for every new Player. The three vectors start
        // empty, so route, path and pets are never null on a new object.
        kind = KIND_PLAYER;
        stats = new Stats();
        route = new Vector();
        path = new Vector();
        pets = new Vector();
    }

    /**
     * Takes one argument, so this is a separate method from Model.getAttribute(byte, boolean),
     * which reads only the array.
     */
    public int getAttribute(byte n) {
        switch (n) {
        case 0:
            return hp;
        case 1:
            return mp;
        case 11:
            return exp;
        case 79:
            // The short field is widened to int here.
            return bonusPoints;
        default:
            // Masked as in Model. Numbers 0, 1, 11 and 79 return before this line, so their array
            // slots are never read through this method.
            return attributes[n & 0x7f];
        }
    }

    /**
     * Overrides Model.setAttribute, so every caller of this signature sends the four named numbers
     * to their fields.
     */
    public void setAttribute(byte n, int value) {
        switch (n) {
        case 0:
            hp = value;
            break;
        case 1:
            mp = value;
            break;
        case 11:
            exp = value;
            break;
        case 79:
            // This is a narrowing cast: a value of 40000 would be stored as -25536.
            bonusPoints = (short) value;
            break;
        default:
            attributes[n & 0x7f] = value;
        }
    }

    public void addAttribute(byte n, int delta) {
        // Reads and writes through the same routing, so addAttribute((byte) 0, -30) lowers hp by
        // 30 with no floor at zero.
        setAttribute(n, getAttribute(n) + delta);
    }

    /** getHp(0) is the current hit points, any other the maximum. */
    public int getHp(byte which) {
        return which == 0 ? hp : maxHp;
    }

    public boolean isDead() {
        // Zero and negative hit points both count as dead.
        return hp <= 0;
    }

    public boolean isAlive() {
        return !isDead();
    }

    public void setModel(Model model) {
        this.model = model;
    }

    /** Takes over what the map model of this player shows: look, position, state. */
    public void applyModel(Model model) {
        copyFrom(model);
    }

    public void setCountry(byte country) {
        countryId = country;
    }

    public boolean hasCountry() {
        return countryId > 0;
    }

    public boolean inCountry() {
        return hasCountry();
    }

    /** The player leads the country (is its king). */
    public boolean isKingOf(int country) {
        return countryId == country && countryRank == 1;
    }

    public boolean hasPet() {
        return pet != null;
    }

    public boolean hasPartner() {
        return partner != null;
    }

    /** Pet items can be worn by a player that has a pet out. */
    public boolean canEquipPet() {
        return hasPet();
    }

    /** A pet is active when it is out and alive. */
    public boolean isActive() {
        // actionState 0 means free; any other value makes isLocked true and isActive false.
        return isAlive() && actionState == 0;
    }

    public boolean isLocked() {
        return actionState != 0;
    }

    /** The player is ready for the next step once no battle or action is pending. */
    public boolean isReady() {
        // state 0 is the same idle value Model.isBusy tests.
        return state == 0 && actionState == 0;
    }

    /** Engaged: in a fight that is not over, so a touch on the map does nothing. */
    public boolean isEngaged() {
        // state 2 is battle, as in Model.isInBattle; a dead player in battle is not engaged.
        return state == 2 && isAlive();
    }

    public boolean isTeamLeader() {
        return leader == this;
    }

    public boolean isLeaderOrSolo() {
        // True outside any team or for the leader, and false for a member led by someone else.
        return leader == null || leader == this;
    }

    public boolean isTargetingPlayer() {
        // A null target, or a target that is a plain Model or NPC, gives false.
        return target instanceof Player;
    }

    public boolean hasBadStatus() {
        return statusValue > statusLimit(statusLevel);
    }

    /** In a restricted state (status non-zero) only the skills usable in that state can be used. */
    public boolean isRestricted() {
        return status != 0;
    }

    public int getStatus() {
        return status;
    }

    public Skill getSkill(int id) {
        // playerSkills wins whenever it is set; otherwise the table of the model being looked at,
        // Model.skills, is searched. The first slot holding the id is returned.
        Skill[] slots = playerSkills != null ? playerSkills : skills;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null && slots[i].id == id) {
                return slots[i];
            }
        }
        return null;
    }

    public int getSkillLevel(int id) {
        Skill skill = getSkill(id);
        // A skill the player does not hold reads as level 0.
        return skill == null ? 0 : skill.level;
    }

    /** The id of the skill in the battle skill slot. */
    public int getSkillId(byte slot) {
        Skill[] slots = playerSkills != null ? playerSkills : skills;
        // An out-of-range or empty slot gives -1, so -1 means no skill.
        return slot >= 0 && slot < slots.length && slots[slot] != null ? slots[slot].id : -1;
    }

    public boolean isSkillLocked(int id) {
        Skill skill = getSkill(id);
        // An unknown skill is not locked; only a held skill whose usable flag is false is locked.
        return skill != null && !skill.usable;
    }

    /** Players under rebirth 1 can learn fewer skills than the 22 the skill list holds. */
    public boolean hasSkillLimit() {
        return rebirth == 0;
    }

    public int getSkillSlots() {
        // Example: level 25 gives 12 + 2 = 14 slots, since integer division drops the remainder.
        return 12 + level / 10;
    }

    /** The item in the weapon slot of the bag. */
    public Item getHeldItem() {
        return bag == null ? null : bag.getItem((short) 4);
    }

    /** The item in the body slot of the bag. */
    public Item getEquippedItem() {
        return bag == null ? null : bag.getItem((short) 5);
    }

    /**
     * updatePosition reads pixelX and pixelY, not the posX and posY set here, so the tiles follow
     * the pixel fields.
     */
    public void setPosition(int[] xy) {
        posX = xy[0];
        posY = xy[1];
        updatePosition();
    }

    /** The tile from the pixel position (24 pixels a tile). */
    public void updatePosition() {
        // Example: pixel (100, 50) gives tile (4, 2), and the result is narrowed to byte.
        tileX = (byte) (pixelX / 24);
        tileY = (byte) (pixelY / 24);
    }

    /** Back to where the player entered the map. */
    public void resetPosition() {
        tileX = (byte) spawnX;
        tileY = (byte) spawnY;
        facing = (byte) spawnDir;
        // Pixels are recomputed from the narrowed tile, so pixel and tile agree at the tile's
        // top-left corner.
        pixelX = (short) (tileX * 24);
        pixelY = (short) (tileY * 24);
        // Emptying the route and resetting the step stops any walk in progress.
        route.removeAllElements();
        routeStep = 0;
    }

    /** The hit and mana points are topped to what the maximums now allow. */
    public void refreshStats() {
        // This only lowers values; hit and mana points below their maximums stay as they are.
        if (hp > maxHp) {
            hp = maxHp;
        }
        if (mp > maxMp) {
            mp = maxMp;
        }
    }

    public void refresh() {
        refreshStats();
        // The sprite stays null until loadSprite or another caller sets it again.
        sprite = null;
    }

    /** The sprite is made anew from the look on the next frame. */
    public void updateModel() {
        if (model != null) {
            // Does nothing when there is no map model.
            model.appearance = appearance;
            model.sprite = null;
        }
    }

    public void loadSprite() {
        sprite = caltetec.android.aniObject.GameSprite.load(spriteId);
    }

    public Player copy() {
        // copyFrom leaves out id, kind and the Player fields, so the ones the copy needs are set
        // here. attributes is cloned, so changes on the copy do not reach this player. The copy
        // gets its own empty stats and vectors from the constructor, while bag, pet and the other
        // Player fields keep their defaults.
        Player copy = new Player();
        copy.copyFrom(this);
        copy.id = id;
        copy.kind = kind;
        copy.job = job;
        copy.race = race;
        copy.hp = hp;
        copy.maxHp = maxHp;
        copy.mp = mp;
        copy.maxMp = maxMp;
        copy.slot = slot;
        copy.attributes = (int[]) attributes.clone();
        return copy;
    }

    /** The soldier's card: name, level, job, hit and mana points, attack and defence. */
    public String buildSoldierInfo(boolean withName) {
        StringBuffer buf = new StringBuffer();
        if (withName) {
            buf.append(name).append('\n');
        }
        buf.append("Lv").append(level).append('\n');
        // The lines read like Lv12, then label:hp/maxHp, where Common.statName gives the label for
        // indexes 0 to 3. The last line has no trailing newline.
        buf.append(Common.statName(0)).append(':').append(hp).append('/').append(maxHp).append('\n');
        buf.append(Common.statName(1)).append(':').append(mp).append('/').append(maxMp).append('\n');
        buf.append(Common.statName(2)).append(':').append(attack).append('\n');
        buf.append(Common.statName(3)).append(':').append(defense);
        return buf.toString();
    }
}
