/*
 * Holds one unit as the server describes it, plus the static skill tables that all models share.
 * read builds a bare Model from a list record, and NPC.readList and Player.applyModel then pass
 * its fields through copyFrom into the richer subclasses. Team state is kept as links: leader
 * points to the team's leading model and members holds the leader's list, which isRelated and
 * isFull test. attach ties a companion to this model and sets its back link linkedModel.
 * updateCompanion must run after this model moves, so the companion takes the same position and
 * tile.
 */
package caltetec.android.main;

import android.graphics.Bitmap;
import caltetec.android.aniObject.GameSprite;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A unit on the map or in a list of the older version: a player, a pet, a monster or an NPC. It
 * carries what the server tells of it (id, name, look, position, state, level) and its team links:
 * leader is the model leading its team (itself for the leader, null outside a team), members the
 * leader's team. Player and NPC extend it.
 */
public class Model {
    /** A team member whose teamStatus is this takes no part (left or offline). */
    public static final int inactiveTeamStatus = 0;

    /** Role ids of the quick role creation, by race and job. */
    public static int[][] roleIds = {
            { 1, 2, 3, 4, 5, 6, 7 },
            { 11, 12, 13, 14, 15, 16, 17 },
            { 21, 22, 23, 24, 25, 26, 27 },
            { 31, 32, 33, 34, 35, 36, 37 } };

    /** The local player's skills, by slot. */
    public static Skill[] playerSkills;
    /** The skill slots of the model being looked at. */
    public static Skill[] skills = new Skill[28];
    /** Skill slots of the two skill sets a model may use: its main set and its second one. */
    public static Skill[] mainSkills = new Skill[28];
    /**
     * findSkillSlot picks this table over mainSkills when the caller asks for it or when bit 0 of
     * the model's style is set.
     */
    public static Skill[] altSkills = new Skill[28];
    /** The skills the primary and the secondary set need to be enhanced. */
    public static Skill[] primarySkills = new Skill[0];
    /**
     * Both start empty, so any loop over them does nothing until they are replaced.
     */
    public static Skill[] secondarySkills = new Skill[0];
    /** Models every map shares (the town's NPCs), merged into each map's list. */
    public static Model[] commonList = new Model[0];

    /** Kinds of unit (kind). */
    public static final byte KIND_PLAYER = 1, KIND_PET = 2, KIND_NPC = 3, KIND_MONSTER = 4;

    public int id;
    public int uid;
    public String name;
    /**
     * Holds one of the KIND_ constants; isPlayer, isPet, isNpc and getMount compare against it.
     */
    public int kind;
    public int unitType;
    public int level;
    public byte rank;
    /**
     * Zero means idle. applyState clears the action for any other value, isInBattle tests for 2,
     * and in member lists isOnline reads zero as offline.
     */
    public int state;
    /**
     * getActionType returns this, and Player.isRestricted treats any non-zero value as restricted.
     */
    public int status;
    /**
     * Bit 0 selects the second skill set (usesAltSkills, usesSecondarySkills).
     */
    public byte style;
    public String title;
    public int relation;
    public int classType;
    public int contribution;
    public int countryId;
    public String countryName;
    public int countryTitle;
    public int mapId;
    public int posX;
    public int posY;
    /**
     * Tile coordinates are bytes, so they range from -128 to 127; NPC.getScreenPosition multiplies
     * them by 24.
     */
    public byte tileX;
    public byte tileY;
    public int listType;
    public int listFlag;
    /** Body (low byte) and colour (high byte) of the model's look. */
    public int appearance;
    /**
     * The colour part of the look: buildAppearance shifts it into the high byte and getColorId
     * returns it.
     */
    public byte look;
    public byte sex;
    public int costume;
    /**
     * createSprite and Player.loadSprite pass this to GameSprite.load.
     */
    public int spriteId;
    /** The animation the model plays (0: standing). */
    public int action;
    /** The state bits the server sends (statusEffect): selling, in battle, in a team room, ... */
    public int statusEffect;
    /** The model's attributes by number, as setAttribute stored them. */
    protected int[] attributes = new int[128];

    /**
     * createPortrait takes its bitmap from here; Player.refresh and Player.updateModel set it to
     * null.
     */
    public GameSprite sprite;
    public GameSprite costumeSprite;
    /** The sprite a costume replaced, put back when the costume is taken off. */
    public GameSprite savedSprite;
    public Bitmap portrait;

    /**
     * May be null, in which case getEquipLook gives 0 and getItem and Player's bag accessors give
     * null.
     */
    public PlayerBag bag;
    /**
     * Set by attach, updateLinkedModel and copyFrom, and moved by updateCompanion; getMount
     * returns it only when it is a pet.
     */
    public Model companion;
    /**
     * attach sets this on the sub-model to point back at the model that owns it.
     */
    public Model linkedModel;
    public Model leader;
    /**
     * Starts at -1. copyFrom copies this number but not the leader link itself.
     */
    public int leaderId = -1;
    /**
     * Filled only on the leader. isFull counts it, and a null vector means there is no team list.
     */
    public Vector members;
    /**
     * Compared with inactiveTeamStatus (0) to spot members who take no part.
     */
    public int teamStatus;

    public Vector pathNodes;
    public Model moveTarget;

    /** Reads a model the way the server lists them: id (0 or less: none), name, two look bytes. */
    public static Model read(DataInputStream in, byte flags) throws IOException {
        // The id comes first. A non-positive id ends the record at once, so nothing more is read
        // for it and the caller gets null.
        int id = in.readInt();
        if (id <= 0) {
            return null;
        }
        Model model = new Model();
        model.id = id;
        model.name = in.readUTF();
        // Each byte is masked to 0..255 so that a byte above 127 does not turn negative before
        // packing. Example: body 0x12 and colour 0x34 give appearance 0x3412.
        int body = in.readByte() & 0xff;
        int colour = in.readByte() & 0xff;
        model.appearance = colour << 8 | body;
        return model;
    }

    /** Player and model are related when they share a team or, outside a team, a country. */
    public static boolean isRelated(Player player, Model model) {
        // The non-null check keeps two models that are both outside any team (leader null on each)
        // from counting as teammates.
        if (player.leader != null && player.leader == model.leader) {
            return true;
        }
        // A countryId of 0 or less means no country, so two such models never match on country.
        return player.countryId > 0 && player.countryId == model.countryId;
    }

    /** Talent skills (category 9) belong to the role and cannot be dropped. */
    public static boolean isTalentSkill(Skill skill) {
        return skill != null && skill.category == 9;
    }

    /** Protected skills (category 8) cannot be dropped or replaced. */
    public static boolean isProtectedSkill(Skill skill) {
        return skill != null && skill.category == 8;
    }

    /** The slot of the skill in the model's skill set (the same id, or the first free slot), or -1. */
    public static int findSkillSlot(Model model, int skillId, boolean alt) {
        // Either the caller's alt flag or the model's style bit picks the alternative table. Both
        // tables are static and shared by every model.
        Skill[] slots = alt || model.usesAltSkills() ? altSkills : mainSkills;
        int free = -1;
        // A matching id wins even after a free slot was seen. With slot 2 empty and the id in slot
        // 5, the result is 5. With no match the result is the first empty slot, and -1 when all 28
        // slots are filled.
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].id == skillId) {
                return i;
            }
            if (slots[i] == null && free < 0) {
                free = i;
            }
        }
        return free;
    }

    /**
     * The looks a fashion item sets, by look slot (0 to 18): the fashion key's high half is the
     * body look (slot 5), its low half the hair look (17); the item's own look is its colour (18).
     */
    public static int[] getFashionLooks(int key, Item item) {
        int[] looks = new int[19];
        // The unsigned shift keeps the high half positive: key 0x00070003 gives body 7 and hair 3.
        // All other slots stay 0.
        looks[5] = key >>> 16;
        looks[17] = key & 0xffff;
        looks[18] = item.lookColor;
        return looks;
    }

    /** The appearance from the look: body in the low byte, colour (look) in the high byte. */
    public int buildAppearance(boolean keepBody) {
        // The body byte is kept and the colour byte replaced: look 2 and appearance 0x0105 give
        // 0x0205.
        return (look & 0xff) << 8 | (appearance & 0xff);
    }

    /** Takes the state the server gave: a model in battle or selling stops its action. */
    public void applyState(int state) {
        this.state = state;
        if (state != 0) {
            action = 0;
        }
    }

    public void setAction(int action) {
        this.action = action;
    }

    public GameSprite createSprite(boolean icon) {
        return GameSprite.load(spriteId);
    }

    /**
     * Copies look, state, position and team id, but not id, kind, uid, spriteId, leader, members
     * or sprites. Callers such as NPC.readList and Player.copy set id and kind themselves
     * afterwards. The companion reference is shared, not duplicated.
     */
    public void copyFrom(Model other) {
        name = other.name;
        level = other.level;
        state = other.state;
        status = other.status;
        appearance = other.appearance;
        look = other.look;
        sex = other.sex;
        costume = other.costume;
        statusEffect = other.statusEffect;
        countryId = other.countryId;
        posX = other.posX;
        posY = other.posY;
        tileX = other.tileX;
        tileY = other.tileY;
        leaderId = other.leaderId;
        companion = other.companion;
    }

    /** Attaches a sub-model (the pet or mount that goes along with this one). */
    public void attach(Model sub) {
        companion = sub;
        // The sub-model gets a back link to its owner; sub must not be null.
        sub.linkedModel = this;
    }

    /** Takes the linked model as the one that goes along with this one. */
    public void updateLinkedModel() {
        companion = linkedModel;
    }

    /** The companion's picture follows this model's. */
    public void updateCompanion() {
        if (companion != null) {
            // Only position fields are copied; look and state of the companion stay its own.
            companion.posX = posX;
            companion.posY = posY;
            companion.tileX = tileX;
            companion.tileY = tileY;
        }
    }

    public boolean hasCompanion() {
        return companion != null;
    }

    public Model getMount() {
        // Only a companion of pet kind counts as a mount; any other companion gives null.
        return companion != null && companion.kind == KIND_PET ? companion : null;
    }

    public void setType(byte type) {
        kind = type;
    }

    public void setLook(byte look) {
        this.look = look;
    }

    public byte getColorId() {
        return look;
    }

    public int getAttribute(byte n, boolean withBonus) {
        // The index is masked to 0..127, so any byte, including a negative one, falls inside the
        // 128-slot array. For example, n = -1 reads slot 127.
        return attributes[n & 0x7f];
    }

    public void setAttribute(byte n, int value) {
        // Uses the same masking as getAttribute, so a read and a write with the same n touch the
        // same slot.
        attributes[n & 0x7f] = value;
    }

    /** The look of what the model wears in the bag slot, or 0. */
    public int getEquipLook(byte slot, boolean fromBag) {
        // The item's iconId stands for its look. A missing bag or an empty slot gives 0.
        Item item = bag == null ? null : bag.getItem(slot);
        return item == null ? 0 : item.iconId;
    }

    /** The item the model stands for in a list of items (a pet's or a mount's item). */
    public Item getItem() {
        // The item is taken from slot 0 of the bag.
        return bag == null ? null : bag.getItem((short) 0);
    }

    public boolean hasState(int bits) {
        // True when any one of the given bits is set, not only when all of them are.
        return (statusEffect & bits) != 0;
    }

    public boolean isBusy() {
        return state != 0;
    }

    public int getActionType() {
        return status;
    }

    public boolean isInBattle() {
        return state == 2;
    }

    /** In a member list state 0 is an offline member, 1 to 7 what an online one is doing. */
    public boolean isOnline() {
        // This is the same test as isBusy; which meaning applies depends on whether the model came
        // from a member list.
        return state != 0;
    }

    /** A team has no more than five members. */
    public boolean isFull() {
        // A model with no members vector is never full.
        return members != null && members.size() >= 5;
    }

    public boolean isPlayer() {
        return kind == KIND_PLAYER;
    }

    public boolean isPet() {
        return kind == KIND_PET;
    }

    public boolean isNpc() {
        return kind == KIND_NPC;
    }

    public boolean isTeamMember() {
        // The leader also counts, since its leader link points to itself.
        return leader != null;
    }

    public boolean usesAltSkills() {
        return (style & 1) != 0;
    }

    public boolean usesSecondarySkills() {
        // The secondary set follows the same style bit as the alternative skill set.
        return usesAltSkills();
    }

    /** The head of the model's sprite, as a bitmap; scaled to a square icon when asked. */
    public Bitmap createPortrait(boolean icon) {
        // Without a sprite or bitmap the result is null. Without icon, the sprite's own bitmap is
        // returned unscaled.
        Bitmap bitmap = sprite == null ? null : sprite.getBitmap();
        if (bitmap == null || !icon) {
            return bitmap;
        }
        // The icon side scales with screen width from 32 pixels on a 320-pixel screen: 480 gives
        // 48 and 720 gives 72, using integer division.
        int size = 32 * ViewDraw.screenWidth / 320;
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }
}
