/*
 * Holds one map unit's record and the static item-slot tables its helpers search, and converts the
 * unit's look between packed words and per-slot values. read parses a record from a stream whose
 * section bits choose the optional blocks, while copyFrom and copyMeta copy the look and the group
 * fields from another record. The look lives in x, y and extraBits: buildBits packs the equipped
 * items into those three words through packInto, and getStat unpacks one field at a time, so the
 * shifts, widths and offsets on both sides must stay matched. buildModelWith turns the decoded
 * fields, costume or bonus overrides and any cached skin into a Sprite, and setMode and tick drive
 * that sprite's action through a two-bit field in flagsB. Several static helpers index itemSlots
 * and linkedItemSlots by the plane of GameState.player or its child, so a change of plane changes
 * which row they read.
 */
package app.game;

import app.entity.Sprite;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

/**
 * Instances link to each other through parent and child, the static fields are shared by every
 * instance, and the members after the instance methods are plain fields and settings that other
 * classes use.
 */
public class CityState {
    /**
     * Four rows of slot numbers; the last row holds a single entry, so code that reads a second
     * entry of a row must check the row length first.
     */
    public static final byte[][] SLOT_PAIRS = {
        {
            1,
            2
        },
        {
            1,
            3
        },
        {
            4,
            6
        },
        {
            5
        }
    };
    /**
     * Both constants are assigned 1 in the static initializer; DEFAULT_MARK is also the starting
     * value of mark in every new instance.
     */
    public static final short DEFAULT_SHORT;
    public static final byte DEFAULT_MARK;
    /**
     * Four rows of 28 item stats created at class load; a row is picked by plane or by a group
     * index, and findSlot treats entries 0 to 21 as the lower range and 22 to 26 as the upper
     * range, which is also the range isInEquipmentRange tests.
     */
    public static ItemStat[][] itemSlots;
    /**
     * Starts null; containsItemId and removeItemById return false until it is assigned, and its
     * rows are indexed by the plane of the local player's child.
     */
    public static ItemStat[][] linkedItemSlots;
    /**
     * Bounds the scan in containsItemId instead of the row length, so it must stay within the
     * length of the row being read.
     */
    public static int linkedItemCount;
    /**
     * Filled from the byte that read takes just before the trailing active flag.
     */
    public byte statusByte;
    /**
     * First packed look word: read stores the first look int here, getStat decodes fields from its
     * bits, buildModel takes its low two bytes, and a parent treats a child's low byte as the
     * child type in updateChildStats.
     */
    public int x;
    /**
     * Companion word for x: extractBits places the same bit range of y above the bits taken from
     * x, so each packed field has its low part in x and its high part here.
     */
    public int y;
    public int skinId;
    public String title;
    /**
     * Bit 0 is the flag tested by isFlagged.
     */
    public byte optionFlags;
    /**
     * Three bit fields share this byte: bits 0-1 are written by setFlagBits and read by flagsLow,
     * bits 2-4 are written by setFlagBits2, and bits 5-6 are written by setFlagField and stepped
     * through by tick.
     */
    public byte flagsB;
    public Sprite sprite;
    public Sprite altSprite;
    public Sprite extraSprite;
    public int id;
    /**
     * Size in tiles; setSize keeps pixelWidth and pixelHeight at 24 pixels per tile, and a parent
     * derives its child's size from these two values in updateChildStats.
     */
    public byte sizeX;
    public byte sizeY;
    public short pixelWidth;
    public short pixelHeight;
    /**
     * Top bit of the packed look byte, so setPacked leaves 0 or 1 here; isProtected treats the
     * value 99 as protected.
     */
    public byte hidden;
    /**
     * Low four bits of the packed look byte, 0 to 15.
     */
    public byte variant;
    /**
     * Bits 4-6 of the packed look byte, 0 to 7; getStat returns it for both stats 0 and 1.
     */
    public byte colorTag;
    /**
     * Set from the final boolean of a record in read and copied by copyFrom.
     */
    public boolean active;
    /**
     * The value 126 is the one the shown code acts on: with an expiry still in the future it makes
     * read consume skin data and copyFrom take the skin, and buildModelWith then tries the skin
     * cached under skinId before any composite.
     */
    public int effectType;
    /**
     * Absolute time in milliseconds, compared with System.currentTimeMillis; read turns a negative
     * value from the stream into 0.
     */
    public long expiry;
    /**
     * When true, reset clears it and posts one command, so the command goes out once for each time
     * the flag is set.
     */
    public boolean extended;
    /**
     * Keyed by EditField.key; addBonus keeps the first entry for each key, and buildModelWith
     * reads costume and item overrides from the local player's map.
     */
    public final HashMap bonuses;
    /**
     * State code: 2, the default, lets hasChild report a child; 0 and 1 count as idle; 4 is the
     * state tested by isStateFour and isInCombat.
     */
    public byte stateFlags;
    public String linkName;
    // the title the unit wears (the title row of TownPanel and PlayerDetailView)
    public String description;
    /**
     * Read and copied only when GameState.protocolVersion reaches GameState.extraLevelVersion;
     * otherwise it stays 0.
     */
    public int extraLevel;
    public int level;
    /** On the map the unit's state (stat 30; 3 while it sells, 1, 2 and 5 fighting); in a battle its place. */
    public byte slot;
    /**
     * Drives setMode: 0 and 1 try the same actions, flipped and unflipped, while 2 and 3 only set
     * action 0; with no sprite, updateChildStats treats mode 1 as placing the child ahead.
     */
    public byte mode;
    /**
     * Set to 1 by the parent's updateChildStats for some child types and never reset there, so
     * from then on it adds one tile to the child's horizontal offset.
     */
    public byte tierBonus;
    /**
     * Likewise set to 1 for another set of child types and then subtracted from the parent's sizeY
     * to give the child's.
     */
    public byte bonusStep;
    public byte rank;
    /**
     * Third packed look word; getStat decodes stats 13 to 18 from it, and buildBits produces the
     * matching layout as its third result.
     */
    public int extraBits;
    /**
     * Bit mask tested by hasMaskA; read replaces a received 0 with a fixed nonzero default, and
     * opcode 32 overwrites it.
     */
    public int maskA;
    /**
     * Bit mask tested by hasMaskB; bit 1 enables the item-based paths in getStat, getStatValue and
     * computeBits and the bonus override in buildModelWith, and opcode 123 overwrites it.
     */
    public int maskB;
    /**
     * Passed to Sprite.setEffect on the sprite buildModelWith returns, except for composites built
     * with plain set.
     */
    public byte tint;
    /**
     * -1 until read fills it from the look block; copyFrom copies it.
     */
    public int refId;
    /**
     * A real group has a positive id: isEngaged and sameGroup both require a value above 0, so the
     * default -1 never matches.
     */
    public int groupId;
    public String groupName;
    /**
     * isEngaged needs a value above 1, and isLinkedTo needs exactly 4.
     */
    public byte groupStatus;
    /**
     * Same rule as extraLevel, gated by GameState.secondaryLevelVersion.
     */
    public int secondaryLevel;
    public boolean pinned;
    public long stamp;
    public int marker;
    public String caption;
    public int rating;
    /**
     * Read as an int count of minutes; read and copyMeta carry it, and read also turns it into
     * endTime.
     */
    public long durationMinutes;
    /**
     * Absolute end time in milliseconds, computed by read from durationMinutes and the local
     * clock.
     */
    public long endTime;
    public int counter;
    public int total;
    public Vector order;
    /**
     * Owner link; sameOwner compares it by identity, and hasParent ignores a record that is its
     * own parent.
     */
    public CityState parent;
    /**
     * Sized and ticked by this record: setSize, updateChildStats and tick reach it only while
     * hasChild is true.
     */
    public CityState child;
    public byte mark;
    /**
     * May be null; computeBits and findLinkStat return their empty results then, and buildBits
     * skips every slot.
     */
    public Inventory inventory;
    /**
     * Row index into itemSlots and linkedItemSlots when this record is the local player or its
     * child; opcode 124 sets it.
     */
    public byte plane;

    static {
        new ArrayList<>();
        DEFAULT_SHORT = 1;
        DEFAULT_MARK = 1;
        // Four rows of 28 cover the upper range 22 to 26 used by findSlot and isInEquipmentRange;
        // the limit of 46 in removeFromGroup is cut to this length.
        itemSlots = new ItemStat[4][28];
        linkedItemSlots = null;
        linkedItemCount = 0;
    }
    
    /**
     * Starts as a state-2 record in mode 1 with no parent, child, inventory or sprite; read
     * replaces the -1 defaults of refId and groupId with values from the stream.
     */
    public CityState() {
        active = false;
        effectType = 0;
        expiry = 0L;
        extended = false;
        bonuses = new HashMap<>();
        stateFlags = 2;
        linkName = "";
        description = "";
        extraLevel = 0;
        level = 0;
        slot = 0;
        mode = 1;
        tierBonus = 0;
        bonusStep = 0;
        rank = 0;
        extraBits = 0;
        maskA = 0;
        maskB = 0;
        tint = 0;
        refId = -1;
        groupId = -1;
        groupName = "";
        groupStatus = 0;
        secondaryLevel = 0;
        pinned = false;
        stamp = 0L;
        marker = -1;
        caption = "";
        rating = 0;
        durationMinutes = 0L;
        endTime = 0L;
        counter = 0;
        total = 0;
        order = null;
        parent = null;
        child = null;
        // mark starts from the shared constant, 1.
        mark = DEFAULT_MARK;
        inventory = null;
        plane = 0;
    }
    
    // Reads a state record; the bits of "sections" select which optional blocks follow.
    public static CityState read(final DataInputStream in, final byte sections) throws IOException {
        // An id of 0 or less ends the record: nothing more is read and null is returned, so the
        // stream is left just after the id.
        final int stateId = in.readInt();
        if (stateId <= 0) {
            return null;
        }
        final CityState city = new CityState();
        city.id = stateId;
        city.stateFlags = 2;
        // Bit 0 of sections: a 30-byte look block holding refId, width, height, two look words,
        // the extra word, the packed byte, the slot byte, two mask words, the tint byte and one
        // skipped byte, in that order.
        if ((sections & 1) != 0) {
            city.refId = in.readInt();
            // Width is read before height because Java evaluates arguments left to right; setSize
            // also lays out a child, which a new record does not have yet.
            city.setSize(in.readByte(), in.readByte());
            final int lookBits = in.readInt();
            final int lookBitsHigh = in.readInt();
            final int extra = in.readInt();
            final byte packed = in.readByte();
            final byte slotValue = in.readByte();
            final int maskValueA = in.readInt();
            final int maskValueB = in.readInt();
            final byte tintValue = in.readByte();
            in.readByte();
            // The packed byte is split into hidden, colorTag and variant before the look words are
            // stored.
            city.setPacked(packed);
            city.extraBits = extra;
            city.x = lookBits;
            city.y = lookBitsHigh;
            // x and y must be stored before this call, because getStat(2) decodes bits 30-31 of x
            // and y; with x = 0x80000000 the low field is 2, so flagsLow becomes 2.
            city.setFlagBits((byte) city.getStat((byte) 2, false));
            city.slot = slotValue;
            city.maskA = maskValueA;
            // A mask of 0 from the stream is replaced by a fixed nonzero default, so records read
            // with section bit 0 never keep an empty maskA.
            if (maskValueA == 0) {
                city.maskA = 4524361;
            }
            city.maskB = maskValueB;
            city.tint = tintValue;
        }
        // Bit 1 of sections: two UTF strings, rank, groupId, a third UTF string, groupStatus, mode
        // and level, then the version-gated levels, rating and a minutes count.
        if ((sections & 2) != 0) {
            city.linkName = in.readUTF();
            city.description = in.readUTF();
            city.rank = in.readByte();
            city.groupId = in.readInt();
            city.groupName = in.readUTF();
            city.groupStatus = in.readByte();
            city.mode = in.readByte();
            city.level = in.readInt();
            // The optional ints are present only for newer protocol versions, so this order must
            // match GameState.protocolVersion exactly or every later field is misread.
            if (GameState.protocolVersion >= GameState.extraLevelVersion) {
                city.extraLevel = in.readInt();
            }
            if (GameState.protocolVersion >= GameState.secondaryLevelVersion) {
                city.secondaryLevel = in.readInt();
            }
            city.rating = in.readInt();
            city.durationMinutes = in.readInt();
            final long now = System.currentTimeMillis();
            // For example 90 minutes gives an end time 5,400,000 ms after the local clock reading.
            city.endTime = city.durationMinutes * 60000L + now;
        }
        // The tail is always present: effect type, an ignored int, an expiry long, an optional
        // skin block, the status byte and the active flag.
        city.effectType = in.readInt();
        in.readInt();
        final long until = in.readLong();
        city.expiry = ((until > 0L) ? until : 0L);
        final long now = System.currentTimeMillis();
        // The skin block is read only for effect 126 with an expiry after this machine's current
        // time, so the local clock decides whether these bytes are consumed; the skin id comes
        // before what GameState.readSkin reads from the same stream.
        if (city.effectType == 126 && until > now) {
            city.skinId = in.readInt();
            GameState.readSkin(in);
        }
        city.statusByte = in.readByte();
        // The final boolean decides active; both branches return the same record.
        if (in.readBoolean()) {
            city.active = true;
            return city;
        }
        city.active = false;
        return city;
    }
    
    /**
     * Matches by level in the row of linkedItemSlots for the local player's child plane, looking
     * only at the first linkedItemCount entries; null input, a missing table or an empty row give
     * false, and GameState.player and its child must be set once the table exists.
     */
    public static boolean containsItemId(final ItemStat stat) {
        if (stat == null) {
            return false;
        }
        if (CityState.linkedItemSlots != null && CityState.linkedItemSlots.length >= 1) {
            if (CityState.linkedItemSlots[GameState.player.child.plane] != null && CityState.linkedItemSlots[GameState.player.child.plane].length >= 1) {
                for (int i = 0; i < CityState.linkedItemCount; ++i) {
                    if (CityState.linkedItemSlots[GameState.player.child.plane][i] != null && stat.level == CityState.linkedItemSlots[GameState.player.child.plane][i].level) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Finds the last index in the local player's row whose level equals the item's; with no match
     * the index stays 0, so the result is true only when the final match lies in 22 to 26. Matches
     * at 5 and 24 give 24 and true.
     */
    public static boolean isInEquipmentRange(final ItemStat stat) {
        if (stat == null || CityState.itemSlots == null || CityState.itemSlots.length < 1) {
            return false;
        }
        if (CityState.itemSlots[GameState.player.plane] == null || CityState.itemSlots[GameState.player.plane].length < 1) {
            return false;
        }
        int index = 0;
        for (int i = 0; i < CityState.itemSlots[GameState.player.plane].length; ++i) {
            if (CityState.itemSlots[GameState.player.plane][i] != null && stat.level == CityState.itemSlots[GameState.player.plane][i].level) {
                index = i;
            }
        }
        return index >= 22 && index <= 26;
    }
    
    /**
     * True when both records have the same non-null parent; a null first record gives false.
     */
    public static boolean sameOwner(final CityState first, final CityState second) {
        return first != null && !first.isUnparented() && !second.isUnparented() && first.parent == second.parent;
    }
    
    /**
     * Clears the first entry in the child-plane row whose level equals the argument and reports
     * whether one was found; it scans the whole row, not only the first linkedItemCount entries.
     */
    public static boolean removeItemById(final int level) {
        if (CityState.linkedItemSlots == null) {
            return false;
        }
        if (CityState.linkedItemSlots[GameState.player.child.plane] == null) {
            return false;
        }
        for (int i = 0; i < CityState.linkedItemSlots[GameState.player.child.plane].length; ++i) {
            if (CityState.linkedItemSlots[GameState.player.child.plane][i] != null && CityState.linkedItemSlots[GameState.player.child.plane][i].level == level) {
                CityState.linkedItemSlots[GameState.player.child.plane][i] = null;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Clears the first entry of itemSlots[group] with the given level; the limit of 46 is cut
     * short by the row length, and reaching the end of the row returns false.
     */
    public static boolean removeFromGroup(final int group, final int level) {
        if (CityState.itemSlots == null || CityState.itemSlots[group] == null) {
            return false;
        }
        for (int i = 0; i < 46; ++i) {
            if (i >= CityState.itemSlots[group].length) {
                return false;
            }
            if (CityState.itemSlots[group][i] != null && CityState.itemSlots[group][i].level == level) {
                CityState.itemSlots[group][i] = null;
                return true;
            }
        }
        return false;
    }
    
    // Returns the last item of the given weight and skill type in the 30-slot row of the category.
    public static Item findStat(final byte category, final byte weight, final byte skillType) {
        // Rows of 30 slots begin at 50 in the current inventory: category 0 covers slots 50 to 79
        // and category 2 covers 110 to 139.
        final Inventory slotByEquipType = GameState.currentInventory();
        Item info = null;
        final short last = (short) ((short) (category * 30 + 50) + 29);
        for (short i = (short) (category * 30 + 50); i <= last; ++i) {
            if (slotByEquipType.slots[i] != null && slotByEquipType.slots[i].weight == weight) {
                // skillType 1 to 4 test flag bits 0 to 3 and any other value never matches, giving
                // null; since the loop never stops early, a later match replaces an earlier one.
                if (skillType == 1) {
                    if ((slotByEquipType.slots[i].flagMask & 0x1) == 1) {
                        info = slotByEquipType.slots[i];
                    }
                }
                else if (skillType == 2) {
                    if ((slotByEquipType.slots[i].flagMask & 0x2) == 0x2) {
                        info = slotByEquipType.slots[i];
                    }
                }
                else if (skillType == 3) {
                    if ((slotByEquipType.slots[i].flagMask & 0x4) == 0x4) {
                        info = slotByEquipType.slots[i];
                    }
                }
                else if (skillType == 4 && (slotByEquipType.slots[i].flagMask & 0x8) == 0x8) {
                    info = slotByEquipType.slots[i];
                }
            }
        }
        return info;
    }
    
    // Packs the values at two indices into the low and high words of target; extended values win over base values.
    public static int[] packInto(final int[] target, final int[] base, final int[] extended, final int first, final int second, final int firstShift, final int secondShift, final int firstMask, final int secondMask, final int firstHighShift, final int secondHighShift) {
        // With a null or short target, a source array shorter than 20 or an index of 20 or more,
        // target is returned unchanged.
        if (target != null && target.length >= 2 && base.length >= 20 && extended.length >= 20 && first < 20 && second < 20) {
            int firstExtended;
            // A positive extended value replaces the base value; bits under the mask go to
            // target[0] at the shift and the bits above highShift to target[1]. For first 4 with
            // base 37, shift 23, mask 31 and high shift 5, target[0] gets 5 at bit 23 and
            // target[1] gets 1 there.
            if (first >= 0) {
                firstExtended = extended[first];
                int value = base[first];
                if (firstExtended > 0) {
                    value = firstExtended;
                }
                target[0] |= (value & firstMask) << firstShift;
                // Index 14 also stores value bits 6-7 at bits 26-27, and index 18 stores bit 6 at
                // bit 28, of the low word; getStat reads stats 14 and 18 from exactly these places
                // in the third packed word.
                if (first == 14) {
                    target[0] |= (value >> 6 & 0x3) << 26;
                }
                if (first == 18) {
                    target[0] |= (value >> 6 & 0x1) << 28;
                }
                target[1] |= (value >> firstHighShift & firstMask) << firstShift;
            }
            else {
                firstExtended = 0;
            }
            // The second index takes its extended value only when the first one had a positive
            // extended value; with first below 0 the base value is always used.
            if (second >= 0) {
                int value2 = extended[second];
                if (firstExtended <= 0) {
                    value2 = base[second];
                }
                target[0] |= (value2 & secondMask) << secondShift;
                target[1] |= (value2 >> secondHighShift & secondMask) << secondShift;
            }
        }
        return target;
    }
    
    /**
     * Splits a packed item word into the field array layout buildBits uses, placing the same field
     * of the item's power value above each field; with no item the power is -1, so every high part
     * is all ones and, for example, index 2 becomes the top two bits of packed plus 12.
     */
    public static int[] decodeBits(final int packed, final Item info) {
        int power;
        if (info != null) {
            power = info.getPowerValue();
        }
        else {
            power = -1;
        }
        final int[] array = new int[20];
        array[2] = ((packed >> 30 & 0x3) | ((power >> 30 & 0x3) << 2));
        array[3] = ((packed >> 28 & 0x3) | ((power >> 28 & 0x3) << 2));
        array[4] = ((packed >> 23 & 0x1F) | ((power >> 23 & 0x1F) << 5));
        array[5] = ((packed >> 21 & 0x3) | ((power >> 21 & 0x3) << 2));
        array[6] = ((packed >> 16 & 0x1F) | ((power >> 16 & 0x1F) << 5));
        array[15] = ((packed >> 14 & 0x3) | ((power >> 14 & 0x3) << 2));
        array[16] = ((packed >> 9 & 0x1F) | ((power >> 9 & 0x1F) << 5));
        array[17] = ((packed >> 7 & 0x3) | ((power >> 7 & 0x3) << 2));
        array[18] = ((packed >> 1 & 0x3F) | ((power >> 1 & 0x3F) << 6));
        // Index 12 takes only bit 0 of packed, with no power part.
        array[12] = packed & 0x1;
        return array;
    }
    
    // Returns the slot holding itemId, else the first free slot (-1 if none), or -3 without a usable table.
    public static int findSlot(final int group, final CityState state, final int itemId, final boolean upper) {
        if (state != null) {
            // State four uses the linked table of the local player's child plane and has no upper
            // range; other states use the group row limited to its first 22 entries.
            final boolean stateFour = state.isStateFour();
            int index = 22;
            ItemStat[] items;
            int length;
            if (stateFour) {
                if (upper) {
                    return -1;
                }
                items = CityState.linkedItemSlots[GameState.player.child.plane];
                length = CityState.linkedItemSlots[GameState.player.child.plane].length;
            }
            else {
                items = CityState.itemSlots[group];
                length = 22;
            }
            if (items != null) {
                // The upper scan covers 22 to 26 and the lower one 0 to length minus 1, in both
                // cases cut to the row's real length.
                int last = length - 1;
                if (upper) {
                    last = 26;
                }
                else {
                    index = 0;
                }
                if (last >= items.length) {
                    last = items.length - 1;
                }
                // The first empty slot is remembered while the scan continues, so a matching item
                // after a gap still wins: with slot 3 empty and slot 10 holding itemId the result
                // is 10, and without that match it is 3.
                int free = -1;
                for (; index <= last; index++) {
                    final ItemStat item = items[index];
                    if (item == null) {
                        if (free == -1) {
                            free = index;
                        }
                    }
                    else if (item.level == itemId) {
                        return index;
                    }
                }
                return free;
            }
        }
        // Reached when state is null or the selected row is null.
        return -3;
    }
    
    // Joins "width" bits at "shift" of low with the same bits of high placed above them.
    public static int extractBits(final int low, final int high, final int shift, final int width) {
        // For low 0xC0000000, high 0x40000000, shift 30 and width 2 the mask is 3, the low part 3
        // and the high part 1, giving 7; the shifts keep the sign, but the mask removes it.
        int mask = 0;
        for (int i = 0; i < width; i++) {
            mask |= 1 << i;
        }
        return low >> shift & mask | (high >> shift & mask) << width;
    }
    
    /**
     * Builds the default model, plain when no item sits in inventory slot 14; null input gives
     * null.
     */
    public static Sprite modelOf(final CityState cityState) {
        if (cityState == null) {
            return null;
        }
        return cityState.buildDefaultModel(cityState.findLinkStat() == null);
    }
    
    /**
     * Counts non-null entries of the given type, or every non-null entry for type -1; a null array
     * gives 0, and because the count is a byte it wraps negative past 127.
     */
    public static byte countItems(final ItemStat[] array, final byte type) {
        if (array == null) {
            return 0;
        }
        byte count = 0;
        for (int i = 0; i < array.length; ++i) {
            if (array[i] != null && (type == -1 || array[i].type == type)) {
                count = (byte)(count + 1);
            }
        }
        return count;
    }
    
    /**
     * Lists the status names for the set bits 3 to 15, comma-separated, skipping bits beyond
     * GameStateHelper.statusIds; flags 0x18 set bits 3 and 4 and give two names joined by a comma
     * and a space.
     */
    public static String describeFlags(final int flags) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 3; i <= 15; ++i) {
            if ((flags >> i & 0x1) != 0x0 && i < GameStateHelper.statusIds.length) {
                if (sb.length() != 0) {
                    sb.append(", ");
                }
                sb.append(GameStateHelper.getResString(GameStateHelper.statusIds[i]));
            }
        }
        return sb.toString();
    }
    
    /**
     * A child counts only while stateFlags is 2.
     */
    public final boolean hasChild() {
        return this.stateFlags == 2 && this.child != null;
    }
    
    /**
     * Places the child beside this record: one tile plus the child's tierBonus ahead or behind
     * horizontally, and sizeY less the child's bonusStep. With sizeX 10, child type 62 and the
     * child ahead, the child gets sizeX 12 and a pixel width of 288.
     */
    public final void updateChildStats() {
        if (this.hasChild()) {
            // A sprite decides the side from its flag bit 0x10, clear meaning ahead; without a
            // sprite, mode 1 means ahead.
            boolean ahead = this.mode == 1;
            if (this.sprite != null) {
                ahead = ((this.sprite.flags & 0x10) == 0x0);
            }
            // The child type is the low byte of the child's x word.
            final byte childType = (byte)(this.child.x & 0xFF);
            if (childType == 58 || childType == 62 || childType == 65 || childType == 64 || childType == 63) {
                this.child.tierBonus = 1;
            }
            if (ahead) {
                this.child.sizeX = (byte)(this.sizeX + 1 + this.child.tierBonus);
            }
            else {
                this.child.sizeX = (byte)(this.sizeX - 1 - this.child.tierBonus);
            }
            this.child.pixelWidth = (short)(this.child.sizeX * 24);
            if (childType == 40 || childType == 41 || childType == 42 || childType == 44 || childType == 49 || childType == 50 || childType == 56 || childType == 57) {
                this.child.bonusStep = 1;
            }
            this.child.sizeY = (byte)(this.sizeY - this.child.bonusStep);
            this.child.pixelHeight = (short)(this.child.sizeY * 24);
            // Three of the types also lose 17 pixels of height after the tile-based value is set.
            if (childType == 63 || childType == 64 || childType == 65) {
                this.child.pixelHeight -= 17;
            }
        }
    }
    
    /**
     * Needs a positive group and a groupStatus above 1, so a record with groupId 0 or -1 is never
     * engaged.
     */
    public final boolean isEngaged() {
        return this.groupId > 0 && this.groupStatus > 1;
    }
    
    /**
     * True only for groupStatus 4 within the given group.
     */
    public final boolean isLinkedTo(final int order) {
        return this.groupId == order && this.groupStatus == 4;
    }
    
    /**
     * A record pointing at itself counts as having no parent.
     */
    public final boolean hasParent() {
        return this.parent != null && this.parent != this;
    }
    
    public final boolean isLocalPlayer() {
        return this == GameState.player;
    }
    
    /**
     * With no local player the comparison is against null, so the result is false.
     */
    public final boolean isLocalChild() {
        return this == ((GameState.player != null) ? GameState.player.child : null);
    }
    
    /**
     * States 0 and 1 are idle; buildBits then returns only x.
     */
    public final boolean isIdle() {
        return this.stateFlags == 1 || this.stateFlags == 0;
    }

    /** Not idle (isIdle): MapView refuses to travel then. */
    public final boolean isBusy() {
        return !this.isIdle();
    }
    
    public final boolean isFlagged() {
        return (this.optionFlags & 1) == 1;
    }
    
    public final boolean isStateFour() {
        return this.stateFlags == 4;
    }
    
    public final boolean isUnparented() {
        return this.parent == null;
    }
    
    public final boolean isProtected() {
        // A hidden value of 99, a pin, or being the local player or its child each protect the
        // record.
        if (this.hidden == 99) {
            return true;
        }
        return this.pinned || this.isLocalPlayer() || this.isLocalChild();
    }
    
    /**
     * Rebuilds the sprite before setMode, because setMode applies its action and flip to the
     * current sprite; an extended record then drops the flag and posts its command once.
     */
    public final void reset() {
        this.sprite = this.buildDefaultModel(false);
        this.setMode(this.mode);
        if (this.extended) {
            this.extended = false;
            GameState.post(GameState.buildCommand(null, -1879045698, true));
        }
    }
    
    public final void setMode(final byte mode) {
        this.mode = mode;
        if (this.sprite != null) {
            // setAction's result picks the fallback: when action 0 reports false, action 4 is
            // tried, each with the flip of the mode, and if both fail the flip is left as it was;
            // modes other than 0 to 3 are only stored.
            switch (mode) {
                case 0: {
                    if (this.sprite.setAction(0)) {
                        this.sprite.setFlipped(true);
                        break;
                    }
                    if (this.sprite.setAction(4)) {
                        this.sprite.setFlipped(true);
                        break;
                    }
                    break;
                }
                case 1: {
                    if (this.sprite.setAction(0)) {
                        this.sprite.setFlipped(false);
                        break;
                    }
                    if (this.sprite.setAction(4)) {
                        this.sprite.setFlipped(false);
                        break;
                    }
                    break;
                }
                case 3:
                case 2: {
                    this.sprite.setAction(0);
                    break;
                }
            }
        }
    }
    
    /**
     * Replaces bits 0-1 and keeps the rest: flagsB 0x7D with bits 2 becomes 0x7E.
     */
    public final void setFlagBits(final byte bits) {
        this.flagsB = (byte)((bits & 0x3) | (byte)(this.flagsB & ~0x3));
    }
    
    /**
     * Takes two words in the layout buildBits produces for x and y, then refreshes flagsLow from
     * bits 30-31 of the new x.
     */
    public final void applyBits(final int[] array) {
        this.x = array[0];
        this.y = array[1];
        this.setFlagBits((byte)this.getStat((byte) 2, false));
    }
    
    /** AdapterHolder's form: setFlagBits((byte) getStat(2, false)). */
    public final void applyPart(final byte bits) {
        this.setFlagBits(bits);
    }

    /**
     * Delegates to getStat with the same arguments.
     */
    public final int defaultPart(final byte stat, final boolean fromLink) {
        return this.getStat(stat, fromLink);
    }

    /**
     * Replaces bits 5-6 with the low two bits of the argument; tick reads this field, so setting 1
     * starts its sequence.
     */
    public final void setFlagField(final byte bits) {
        this.flagsB = (byte)((bits & 0x3) << 5 | (byte)(this.flagsB & ~0x60));
    }
    
    /**
     * Also lays out the child, so a size change moves it at once; width 3 gives a pixel width of
     * 72.
     */
    public final void setSize(final byte width, final byte height) {
        this.sizeX = width;
        this.sizeY = height;
        this.pixelWidth = (short)(width * 24);
        this.pixelHeight = (short)(height * 24);
        this.updateChildStats();
    }
    
    /**
     * Splits the look byte into bit 7, bits 4-6 and bits 0-3; 0xB5 gives hidden 1, colorTag 3 and
     * variant 5, and the masks remove the sign extension of a negative byte.
     */
    public final void setPacked(final byte packed) {
        this.hidden = (byte)(packed >> 7 & 0x1);
        this.colorTag = (byte)(packed >> 4 & 0x7);
        this.variant = (byte)(packed & 0xF);
    }
    
    /**
     * Replaces bits 2-4 with the low three bits of the argument.
     */
    public final void setFlagBits2(final byte bits) {
        this.flagsB = (byte)((bits & 0x7) << 2 | (byte)(this.flagsB & ~0x1C));
    }
    
    /**
     * Copies the look fields; setSize runs first so the child is laid out from the new size, and
     * the low flag bits come from the source's flagsLow rather than from the new x.
     */
    public final void copyFrom(final CityState cityState) {
        final Session session = GameState.session;
        this.setSize(cityState.sizeX, cityState.sizeY);
        this.hidden = cityState.hidden;
        this.colorTag = cityState.colorTag;
        this.variant = cityState.variant;
        this.x = cityState.x;
        this.y = cityState.y;
        this.extraBits = cityState.extraBits;
        this.setFlagBits(cityState.flagsLow());
        this.refId = cityState.refId;
        this.maskA = cityState.maskA;
        this.maskB = cityState.maskB;
        this.slot = cityState.slot;
        this.tint = cityState.tint;
        this.active = cityState.active;
        // A skin effect is copied only while it has not expired; otherwise this record keeps its
        // own effect, expiry and skin id.
        if (cityState.effectType == 126 && cityState.expiry > System.currentTimeMillis()) {
            this.effectType = cityState.effectType;
            this.expiry = cityState.expiry;
            this.skinId = cityState.skinId;
        }
    }
    
    public final void addBonus(final EditField editField) {
        // The first bonus for a key is kept; later ones with the same key are ignored.
        if (!this.bonuses.containsKey(editField.key)) {
            this.bonuses.put(editField.key, editField);
        }
    }
    
    /**
     * Copies identity and group fields, with the version-gated levels under the same checks as
     * read; level, endTime and the look fields are left as they are.
     */
    public final void copyMeta(final CityState cityState) {
        this.linkName = cityState.linkName;
        this.description = cityState.description;
        this.groupId = cityState.groupId;
        this.groupName = cityState.groupName;
        this.groupStatus = cityState.groupStatus;
        this.rank = cityState.rank;
        if (GameState.protocolVersion >= GameState.extraLevelVersion) {
            this.extraLevel = cityState.extraLevel;
        }
        if (GameState.protocolVersion >= GameState.secondaryLevelVersion) {
            this.secondaryLevel = cityState.secondaryLevel;
        }
        this.rating = cityState.rating;
        this.durationMinutes = cityState.durationMinutes;
        // The local player keeps its own mode, so a copy does not change its sprite's action.
        if (this != GameState.player) {
            this.setMode(cityState.mode);
        }
    }
    
    /**
     * Opcode 0 changes GameState.player's hp, not this record's. The result is clamped to
     * 0..hpMax, so 90 + 25 with a max of 100 gives 100, and reaching 0 calls resetCombatStats.
     */
    public void applyOpcode(final byte opcode, final int value) {
        switch (opcode) {
            case 0: {
                final UnitStats player = GameState.player;
                player.hpCurrent += value;
                if (player.hpCurrent > player.hpMax) {
                    player.hpCurrent = player.hpMax;
                }
                else if (player.hpCurrent < 0) {
                    player.hpCurrent = 0;
                }
                if (player.hpCurrent <= 0) {
                    player.resetCombatStats();
                }
                break;
            }
            // Recognised and ignored, as is any opcode without a case.
            case 11:
            case 29:
            case 80: {
                break;
            }
            // Opcodes 30, 32, 123 and 124 each overwrite one field of this record, with 30 and 124
            // narrowed to a byte.
            case 30: {
                this.slot = (byte)value;
                break;
            }
            case 32: {
                this.maskA = value;
                break;
            }
            case 123: {
                this.maskB = value;
                break;
            }
            case 124: {
                // On the local player or its child this changes the table rows that the static
                // lookups read.
                this.plane = (byte)value;
                break;
            }
        }
    }
    
    /**
     * Runs bits 5-6 of flagsB as a short sequence: 1 becomes 2 on one tick; on the next, 2 resets
     * the sprite and its overlay and sub animations to action 0 for modes 0 to 3 and returns to 0;
     * 0 and 3 change nothing. The child, when present, ticks after this record.
     */
    public final void tick() {
        switch ((byte)(this.flagsB >> 5 & 0x3)) {
            case 0: {
                break;
            }
            case 2: {
                final byte mode = this.mode;
                if (mode == 0 || mode == 1 || mode == 2 || mode == 3) {
                    if (this.sprite != null) {
                        this.sprite.setAction(0);
                        if (this.sprite.overlayAnimation != null) {
                            this.sprite.overlayAnimation.setAction(0);
                        }
                        if (this.sprite.subAnimation != null) {
                            this.sprite.subAnimation.setAction(0);
                        }
                    }
                }
                this.setFlagField((byte)0);
                break;
            }
            case 1: {
                this.setFlagField((byte)2);
                break;
            }
        }
        if (this.hasChild()) {
            this.child.tick();
        }
    }
    
    /**
     * Finds an item of weight 15 whose flag bit matches skillType, first in slots 0 to 16, then
     * through getSlotAt in 19 to 49, then in the rows findStat covers; slots 17 and 18 are not
     * searched, and unlike findStat the slot scans return the first match.
     */
    public final Item findStatForType(final byte skillType) {
        final int rowCount = this.inventory.rowCount;
        Item info = new Item();
        for (short index = 0; index < 17; ++index) {
            info = this.inventory.slots[index];
            if (info != null && info.weight == 15) {
                if (skillType == 1) {
                    if ((info.flagMask & 0x1) == 1) {
                        return info;
                    }
                }
                else if (skillType == 2) {
                    if ((info.flagMask & 0x2) == 0x2) {
                        return info;
                    }
                }
                else if (skillType == 3) {
                    if ((info.flagMask & 0x4) == 0x4) {
                        return info;
                    }
                }
                else if (skillType == 4 && (info.flagMask & 0x8) == 0x8) {
                    return info;
                }
            }
        }
        for (short index = 19; index < 50; ++index) {
            info = this.inventory.getSlotAt(index);
            if (info != null && info.weight == 15) {
                if (skillType == 1) {
                    if ((info.flagMask & 0x1) == 1) {
                        return info;
                    }
                }
                else if (skillType == 2) {
                    if ((info.flagMask & 0x2) == 0x2) {
                        return info;
                    }
                }
                else if (skillType == 3) {
                    if ((info.flagMask & 0x4) == 0x4) {
                        return info;
                    }
                }
                else if (skillType == 4 && (info.flagMask & 0x8) == 0x8) {
                    return info;
                }
            }
        }
        // rowCount decides how many 30-slot rows are searched, one to five, from row 0 upward; the
        // first row that yields an item wins.
        if (rowCount == 1) {
            return findStat((byte)0, (byte)15, skillType);
        }
        if (rowCount == 2) {
            info = findStat((byte)0, (byte)15, skillType);
            if (info != null) {
                return info;
            }
            info = findStat((byte)1, (byte)15, skillType);
        }
        else if (rowCount == 3) {
            info = findStat((byte)0, (byte)15, skillType);
            if (info != null) {
                return info;
            }
            info = findStat((byte)1, (byte)15, skillType);
            if (info != null) {
                return info;
            }
            info = findStat((byte)2, (byte)15, skillType);
        }
        else if (rowCount == 4) {
            info = findStat((byte)0, (byte)15, skillType);
            if (info != null) {
                return info;
            }
            info = findStat((byte)1, (byte)15, skillType);
            if (info != null) {
                return info;
            }
            info = findStat((byte)2, (byte)15, skillType);
            if (info != null) {
                return info;
            }
            info = findStat((byte)3, (byte)15, skillType);
        }
        else if (rowCount == 5) {
            info = findStat((byte)0, (byte)15, skillType);
            if (info != null) {
                return info;
            }
            info = findStat((byte)1, (byte)15, skillType);
            if (info != null) {
                return info;
            }
            info = findStat((byte)2, (byte)15, skillType);
            if (info != null) {
                return info;
            }
            info = findStat((byte)3, (byte)15, skillType);
            if (info != null) {
                return info;
            }
            info = findStat((byte)4, (byte)15, skillType);
        }
        if (info != null) {
            return info;
        }
        return null;
    }
    
    /**
     * Builds a character sprite from byte 0 and byte 1 of x.
     */
    public final Sprite buildModel(final boolean plain) {
        return Sprite.createCharacter((byte)(this.x & 0xFF), (byte)(this.x >> 8 & 0xFF), plain);
    }
    
    /**
     * Gathers each slot's kind and power from getStat's word decoding, lets costume or item
     * bonuses replace four of the pairs for the local player, then returns a skin sprite if one
     * loads or otherwise a composite; the result is null when neither can be built.
     */
    public final Sprite buildModelWith(final int hiddenValue, final int colorValue, final int flagValue, final boolean plain) {
        // These come from x, y and extraBits; the slot 4 and slot 3 values, and the slot 3 flag,
        // are never replaced by the overrides below.
        int slot1Power = this.getStat((byte) 4, false);
        int slot1Kind = this.getStat((byte) 3, false);
        int slot2Power = this.getStat((byte) 6, false);
        int slot2Kind = this.getStat((byte) 5, false);
        final int slot4Power = this.getStat((byte) 8, false);
        final int slot4Kind = this.getStat((byte) 7, false);
        final int slot3Power = this.getStat((byte) 10, false);
        final int slot3Kind = this.getStat((byte) 9, false);
        int slot0Power = this.getStat((byte) 16, false);
        int slot0Kind = this.getStat((byte) 15, false);
        int slot16Power = this.getStat((byte) 18, false);
        int slot16Kind = this.getStat((byte) 17, false);
        final int slot3Flag = this.getStat((byte) 12, false);
        // An active costume replaces the slot 1, slot 2, slot 0 and slot 16 pairs with the fields
        // of the EditField stored under costumeKey.
        if (GameState.player != null && this.isLocalPlayer()) {
            final UnitStats player = GameState.player;
            if (player.costumeActive && player.bonuses.get(player.costumeKey) != null) {
                slot1Power = ((EditField) GameState.player.bonuses.get(GameState.player.costumeKey)).slot1Power;
                slot1Kind = ((EditField) GameState.player.bonuses.get(GameState.player.costumeKey)).slot1Kind;
                slot2Power = ((EditField) GameState.player.bonuses.get(GameState.player.costumeKey)).slot2Power;
                slot2Kind = ((EditField) GameState.player.bonuses.get(GameState.player.costumeKey)).slot2Kind;
                slot0Power = ((EditField) GameState.player.bonuses.get(GameState.player.costumeKey)).slot0Power;
                slot0Kind = ((EditField) GameState.player.bonuses.get(GameState.player.costumeKey)).slot0Kind;
                slot16Power = ((EditField) GameState.player.bonuses.get(GameState.player.costumeKey)).slot16Power;
                slot16Kind = ((EditField) GameState.player.bonuses.get(GameState.player.costumeKey)).slot16Kind;
            }
        }
        final UnitStats localPlayer = GameState.player;
        // Without a costume, an item in slot 15 with item type 32, base attack 0 and primary
        // effect 125, together with maskB bit 1, selects the EditField stored under the item's
        // primaryValue, if the local player's bonuses hold one.
        if (this == localPlayer && !localPlayer.costumeActive && localPlayer.inventory.getSlotAt((short)15) != null && GameState.player.inventory.getSlotAt((short)15).itemType == 32 && GameState.player.inventory.getSlotAt((short)15).baseAttack == 0 && GameState.player.inventory.getSlotAt((short)15).primaryEffect == 125 && GameState.player.bonuses.size() > 0 && this.hasMaskB(1)) {
            final short primaryValue = GameState.player.inventory.getSlotAt((short)15).primaryValue;
            boolean found = false;
            for (final Integer key : (Set<Integer>) GameState.player.bonuses.keySet()) {
                if (key.intValue() == primaryValue) {
                    found = true;
                }
            }
            if (found) {
                slot1Power = ((EditField) GameState.player.bonuses.get((int) primaryValue)).slot1Power;
                slot1Kind = ((EditField) GameState.player.bonuses.get((int) primaryValue)).slot1Kind;
                slot2Power = ((EditField) GameState.player.bonuses.get((int) primaryValue)).slot2Power;
                slot2Kind = ((EditField) GameState.player.bonuses.get((int) primaryValue)).slot2Kind;
                slot0Power = ((EditField) GameState.player.bonuses.get((int) primaryValue)).slot0Power;
                slot0Kind = ((EditField) GameState.player.bonuses.get((int) primaryValue)).slot0Kind;
                slot16Power = ((EditField) GameState.player.bonuses.get((int) primaryValue)).slot16Power;
                slot16Kind = ((EditField) GameState.player.bonuses.get((int) primaryValue)).slot16Kind;
            }
        }
        final int linkValue;
        // Other units get no link layer while that option bit is set, which sends them to the full
        // composite without link data.
        if (!this.isLocalPlayer() && GameState.hasOption(536870912)) {
            linkValue = 0;
        }
        else {
            linkValue = this.getStat((byte) 14, false);
        }
        // linkKind is always read but passed only when linkValue is positive.
        final int linkKind = this.getStat((byte) 13, false);
        // Another unit with a nonzero id and effect 126 tries the skin cached under skinId; the
        // three cache maps supply its bytes, tables and layers, and a loaded skin always gets the
        // tint.
        if (this != GameState.player && this.id != 0 && this.effectType == 126) {
            final Short key = Short.valueOf((short)this.skinId);
            final byte[] bytes = (byte[]) GameState.skinBytes.get(key);
            final byte[][] tables = (byte[][]) GameState.skinTables.get(key);
            final byte[][] layers = (byte[][]) GameState.skinLayers.get(key);
            final Sprite skin = Sprite.loadFromBytes(this.skinId, bytes, layers, tables, false);
            if (skin != null) {
                skin.setEffect(this.tint);
                return skin;
            }
            // With a link layer the composite gets zeros for the slot 4 pair plus the link value
            // and kind; without one it gets every pair and zero link arguments. plain rules out
            // the link path and the tint.
            if (!plain && linkValue > 0) {
                final Sprite composed = Sprite.createComposite(hiddenValue, colorValue, flagValue, slot1Power, slot2Power, 0, slot3Power, slot0Power, slot16Power, slot1Kind, slot2Kind, 0, slot3Kind, slot0Kind, slot16Kind, slot3Flag, linkValue, linkKind, false);
                if (composed != null) {
                    composed.setEffect(this.tint);
                    return composed;
                }
            }
            else {
                final Sprite composed = Sprite.createComposite(hiddenValue, colorValue, flagValue, slot1Power, slot2Power, slot4Power, slot3Power, slot0Power, slot16Power, slot1Kind, slot2Kind, slot4Kind, slot3Kind, slot0Kind, slot16Kind, slot3Flag, 0, 0, plain);
                if (composed != null) {
                    if (!plain) {
                        composed.setEffect(this.tint);
                    }
                    return composed;
                }
            }
        }
        else {
            // The local player uses its own skinId only while skinActive; a failed load falls
            // through to the composites.
            if (this.isLocalPlayer() && GameState.player.skinActive) {
                final Short key = Short.valueOf((short)GameState.player.skinId);
                final byte[] bytes = (byte[]) GameState.skinBytes.get(key);
                final byte[][] tables = (byte[][]) GameState.skinTables.get(key);
                final byte[][] layers = (byte[][]) GameState.skinLayers.get(key);
                final Sprite skin = Sprite.loadFromBytes(GameState.player.skinId, bytes, layers, tables, false);
                if (skin != null) {
                    skin.setEffect(this.tint);
                    return skin;
                }
            }
            if (!plain && linkValue > 0) {
                final Sprite composed = Sprite.createComposite(hiddenValue, colorValue, flagValue, slot1Power, slot2Power, 0, slot3Power, slot0Power, slot16Power, slot1Kind, slot2Kind, 0, slot3Kind, slot0Kind, slot16Kind, slot3Flag, linkValue, linkKind, false);
                if (composed != null) {
                    composed.setEffect(this.tint);
                    return composed;
                }
            }
            else {
                final Sprite composed = Sprite.createComposite(hiddenValue, colorValue, flagValue, slot1Power, slot2Power, slot4Power, slot3Power, slot0Power, slot16Power, slot1Kind, slot2Kind, slot4Kind, slot3Kind, slot0Kind, slot16Kind, slot3Flag, 0, 0, plain);
                if (composed != null) {
                    if (!plain) {
                        composed.setEffect(this.tint);
                    }
                    return composed;
                }
            }
        }
        // Reached when every builder returned null.
        return null;
    }
    
    /**
     * Uses the record's own hidden, colorTag and low flag bits as the first three arguments.
     */
    public final Sprite buildDefaultModel(final boolean plain) {
        return this.buildModelWith(this.hidden, this.colorTag, this.flagsLow(), plain);
    }
    
    /**
     * Decodes the extended field array from the item in slot 15, in the same layout as decodeBits;
     * without an inventory, that item or maskB bit 1 every entry is 0, so packInto falls back to
     * the base values.
     */
    public final int[] computeBits() {
        final int[] array = new int[20];
        if (this.inventory == null) {
            return array;
        }
        final Item info = this.inventory.getSlotAt((short)15);
        if (info == null) {
            return array;
        }
        if (!this.hasMaskB(1)) {
            return array;
        }
        // primaryValue forms the high 16 bits and secondaryValue the low 16; with primaryValue
        // 0x0B80 and a power value of 0, index 4 becomes 23.
        final int packed = info.primaryValue << 16 & 0xFFFF0000 | (info.secondaryValue & 0xFFFF);
        final int powerValue = info.getPowerValue();
        array[2] = ((packed >> 30 & 0x3) | ((powerValue >> 30 & 0x3) << 2));
        array[3] = ((packed >> 28 & 0x3) | ((powerValue >> 28 & 0x3) << 2));
        array[4] = ((packed >> 23 & 0x1F) | ((powerValue >> 23 & 0x1F) << 5));
        array[5] = ((packed >> 21 & 0x3) | ((powerValue >> 21 & 0x3) << 2));
        array[6] = ((packed >> 16 & 0x1F) | ((powerValue >> 16 & 0x1F) << 5));
        array[15] = ((packed >> 14 & 0x3) | ((powerValue >> 14 & 0x3) << 2));
        array[16] = ((packed >> 9 & 0x1F) | ((powerValue >> 9 & 0x1F) << 5));
        array[17] = ((packed >> 7 & 0x3) | ((powerValue >> 7 & 0x3) << 2));
        array[18] = ((packed >> 1 & 0x3F) | ((powerValue >> 1 & 0x3F) << 6));
        array[12] = packed & 0x1;
        return array;
    }
    
    /**
     * Item in inventory slot 14, or null when there is no inventory or no item there.
     */
    public final Item findLinkStat() {
        if (this.inventory == null) {
            return null;
        }
        final Item info = this.inventory.getSlotAt((short)14);
        if (info == null) {
            return null;
        }
        return info;
    }
    
    public final byte flagsLow() {
        return (byte)(this.flagsB & 0x3);
    }
    
    public final int getTileX() {
        return this.x;
    }
    
    /**
     * Decodes one look stat. With fromLink false every field comes from the packed words; with
     * fromLink true the words are used only when the slot 15 item gives a nonzero check value for
     * the stat, and otherwise the value comes from the equipped item in the stat's slot.
     */
    public final int getStat(final byte stat, final boolean fromLink) {
        final int x = this.x;
        final int y = this.y;
        boolean useBits;
        if (fromLink) {
            Item info;
            if (this.inventory == null) {
                info = null;
            }
            else {
                info = this.inventory.getSlotAt((short)15);
            }
            // The check value only chooses the branch: when it is nonzero the stat is still
            // decoded from x, y and extraBits, not from the item, and stats 3 and 4 always give 1.
            if (info != null && this.hasMaskB(1)) {
                final int packed = info.primaryValue << 16 & 0xFFFF0000 | (info.secondaryValue & 0xFFFF);
                final int powerValue = info.getPowerValue();
                int bitsValue;
                switch (stat) {
                    case 2: {
                        bitsValue = ((packed >> 30 & 0x3) | ((powerValue >> 30 & 0x3) << 2));
                        break;
                    }
                    case 3:
                    case 4: {
                        bitsValue = 1;
                        break;
                    }
                    case 5:
                    case 6: {
                        bitsValue = ((packed >> 16 & 0x1F) | (powerValue >> 16 & 0x3E0));
                        break;
                    }
                    case 7:
                    case 8: {
                        bitsValue = ((packed >> 11 & 0x7) | ((powerValue >> 11 & 0x7) << 3));
                        break;
                    }
                    case 9:
                    case 10: {
                        bitsValue = ((packed >> 1 & 0xFF) | ((powerValue >> 1 & 0xFF) << 8));
                        break;
                    }
                    case 12: {
                        bitsValue = ((packed & 0x1) | ((powerValue & 0x1) << 1));
                        break;
                    }
                    default: {
                        bitsValue = 0;
                        break;
                    }
                }
                useBits = bitsValue != 0;
            }
            else {
                useBits = false;
            }
        }
        else {
            useBits = true;
        }
        // Stats come in kind and power pairs: 3-4 slot 1, 5-6 slot 2, 7-8 slot 4 (item type 11
        // only), 9-10 slot 3, 15-16 slot 0 and 17-18 slot 16; stat 12 is set by a slot 3 item with
        // at least 7 skill points, and 13-14 come from the slot 14 item's packed form.
        switch (stat) {
            case 0: {
                return this.colorTag;
            }
            case 1: {
                return this.colorTag;
            }
            case 2: {
                if (!useBits) {
                    return this.flagsLow();
                }
                // Bits 30-31 of x with the same bits of y above them, 0 to 15.
                return extractBits(x, y, 30, 2);
            }
            case 3: {
                if (!useBits) {
                    final Item slotAt = this.inventory.getSlotAt((short)1);
                    if (slotAt == null) {
                        break;
                    }
                    return slotAt.getKind();
                }
                return extractBits(x, y, 28, 2);
            }
            case 4: {
                if (!useBits) {
                    final Item slotAt = this.inventory.getSlotAt((short)1);
                    if (slotAt == null) {
                        break;
                    }
                    return slotAt.getPowerValue();
                }
                return extractBits(x, y, 23, 5);
            }
            case 5: {
                if (!useBits) {
                    final Item slotAt = this.inventory.getSlotAt((short)2);
                    if (slotAt == null) {
                        break;
                    }
                    return slotAt.getKind();
                }
                return extractBits(x, y, 21, 2);
            }
            case 6: {
                if (!useBits) {
                    final Item slotAt = this.inventory.getSlotAt((short)2);
                    if (slotAt == null) {
                        return 250;
                    }
                    return slotAt.getPowerValue();
                }
                // Powers are stored less an offset: buildBits subtracts 250 and this adds it back,
                // so a power of 285 is stored as 35, that is 3 in bits 16-20 of x and 1 in the
                // same bits of y, and decodes to 35 plus 250.
                return extractBits(x, y, 16, 5) + 250;
            }
            case 7: {
                if (!useBits) {
                    final Item slotAt = this.inventory.getSlotAt((short)4);
                    if (slotAt != null && slotAt.itemType == 11) {
                        return slotAt.getKind();
                    }
                    break;
                }
                return extractBits(x, y, 14, 2);
            }
            case 8: {
                if (!useBits) {
                    final Item slotAt = this.inventory.getSlotAt((short)4);
                    if (slotAt != null && slotAt.itemType == 11) {
                        return slotAt.getPowerValue();
                    }
                    return 500;
                }
                // Three bits at bit 11 from each word, offset 500.
                return extractBits(x, y, 11, 3) + 500;
            }
            case 9: {
                if (!useBits) {
                    final Item slotAt = this.inventory.getSlotAt((short)3);
                    if (slotAt == null) {
                        break;
                    }
                    return slotAt.getKind();
                }
                return extractBits(x, y, 9, 2);
            }
            case 10: {
                if (!useBits) {
                    final Item slotAt = this.inventory.getSlotAt((short)3);
                    if (slotAt == null) {
                        return 750;
                    }
                    return slotAt.getPowerValue();
                }
                // Eight bits from bit 1 of each word, offset 750.
                return extractBits(x, y, 1, 8) + 750;
            }
            case 12: {
                if (!useBits) {
                    final Item slotAt = this.inventory.getSlotAt((short)3);
                    if (slotAt == null || slotAt.skillPoints < 7) {
                        break;
                    }
                    return 1;
                }
                return extractBits(x, y, 0, 1);
            }
            case 13: {
                int value;
                if (fromLink) {
                    value = this.getPackedValue();
                }
                else {
                    value = this.extraBits;
                }
                // With fromLink the third word of buildBits is decoded instead of extraBits; bits
                // 6-7 give the kind.
                return value >> 6 & 0x3;
            }
            case 14: {
                int value;
                if (fromLink) {
                    value = this.getPackedValue();
                }
                else {
                    value = this.extraBits;
                }
                // Bits 26-27 supply value bits 6-7 and bits 0-5 the rest: 0x0800002A gives 128
                // plus 42, which is 170.
                return ((value >> 26 & 0x3) << 6) + (value & 0x3F);
            }
            case 15: {
                if (!useBits) {
                    final Item slotAt = this.inventory.getSlotAt((short)0);
                    if (slotAt == null) {
                        break;
                    }
                    return slotAt.getKind();
                }
                return this.extraBits >> 14 & 0x3;
            }
            case 16: {
                if (!useBits) {
                    final Item slotAt = this.inventory.getSlotAt((short)0);
                    if (slotAt == null) {
                        return 1250;
                    }
                    return slotAt.getPowerValue();
                }
                // Stats 15 to 17 always use extraBits on the packed path; only stat 18 switches to
                // the buildBits word with fromLink.
                return (this.extraBits >> 8 & 0x3F) + 1250;
            }
            case 17: {
                if (!useBits) {
                    final Item slotAt = this.inventory.getSlotAt((short)16);
                    if (slotAt == null) {
                        break;
                    }
                    return slotAt.getKind();
                }
                return this.extraBits >> 22 & 0x3;
            }
            case 18: {
                if (!useBits) {
                    final Item slotAt = this.inventory.getSlotAt((short)16);
                    if (slotAt == null) {
                        return 1314;
                    }
                    return slotAt.getPowerValue();
                }
                int value;
                if (fromLink) {
                    value = this.getPackedValue();
                }
                else {
                    value = this.extraBits;
                }
                // Bits 16-21, plus bit 28 as value bit 6, offset 1314.
                return (value >> 16 & 0x3F) + ((value >> 28 & 0x1) << 6) + 1314;
            }
            default: {
                return -1;
            }
        }
        // A kind stat whose slot is empty leaves the switch here and gives 0; unknown stats
        // already returned -1.
        return 0;
    }
    
    /**
     * Packs the equipped look into three words for x, y and extraBits; idle and state-four records
     * return their current x and two zeros. Each slot fills a kind and a power, with power offsets
     * of 250, 500, 750, 1250 and 1314 taken off, the last two clamped at 0.
     */
    public final int[] buildBits() {
        if (this.isIdle() || this.isStateFour()) {
            return new int[] { this.x, 0, 0 };
        }
        final Session session = GameState.session;
        final int[] array = new int[20];
        // Index 2 holds the current low flag bits, so getStat(2) on the packed result gives them
        // back.
        array[2] = (this.flagsLow() & 0x3);
        if (this.inventory != null) {
            if (GameState.player.costumeActive) {
                array[3] = 0;
                array[4] = 0;
            }
            else {
                final Item slotAt = this.inventory.getSlotAt((short)1);
                if (slotAt != null) {
                    final byte kind = slotAt.getKind();
                    final int powerValue = slotAt.getPowerValue();
                    array[3] = kind;
                    array[4] = powerValue;
                }
            }
            if (GameState.player.costumeActive) {
                array[5] = 0;
                array[6] = -250;
            }
            else {
                final Item slotAt2 = this.inventory.getSlotAt((short)2);
                if (slotAt2 != null) {
                    final byte kind2 = slotAt2.getKind();
                    final int powerValue2 = slotAt2.getPowerValue() - 250;
                    array[5] = kind2;
                    array[6] = powerValue2;
                }
            }
            // Slot 4 counts only for item type 11, as in getStat.
            final Item slotAt3 = this.inventory.getSlotAt((short)4);
            if (slotAt3 != null && slotAt3.itemType == 11) {
                final byte kind3 = slotAt3.getKind();
                final int powerValue3 = slotAt3.getPowerValue() - 500;
                array[7] = kind3;
                array[8] = powerValue3;
            }
            final Item slotAt4 = this.inventory.getSlotAt((short)3);
            if (slotAt4 != null) {
                final byte kind4 = slotAt4.getKind();
                final int powerValue4 = slotAt4.getPowerValue() - 750;
                final boolean skilled = slotAt4.skillPoints >= 7;
                array[9] = kind4;
                array[10] = powerValue4;
                // Index 12 is 1 under a costume or for an item with at least 7 skill points.
                array[12] = (GameState.player.costumeActive ? 1 : (skilled ? 1 : 0));
            }
            final Item slotAt5 = this.inventory.getSlotAt((short)14);
            if (slotAt5 != null) {
                array[13] = slotAt5.getKind();
                array[14] = slotAt5.getPowerValue();
            }
            if (GameState.player.costumeActive) {
                array[15] = 0;
                array[16] = 0;
            }
            else {
                final Item slotAt6 = this.inventory.getSlotAt((short)0);
                if (slotAt6 != null) {
                    final byte kind5 = slotAt6.getKind();
                    // The clamp keeps a power below the offset from packing as a negative field.
                    int power5 = slotAt6.getPowerValue() - 1250;
                    if (power5 < 0) {
                        power5 = 0;
                    }
                    array[15] = kind5;
                    array[16] = power5;
                }
            }
            if (GameState.player.costumeActive) {
                array[17] = 0;
                array[18] = 0;
            }
            else {
                final Item slotAt7 = this.inventory.getSlotAt((short)16);
                if (slotAt7 != null) {
                    final byte kind6 = slotAt7.getKind();
                    int power6 = slotAt7.getPowerValue() - 1314;
                    if (power6 < 0) {
                        power6 = 0;
                    }
                    array[17] = kind6;
                    array[18] = power6;
                }
            }
        }
        final int[] result = new int[3];
        final int[] computeBits = this.computeBits();
        // Each packInto call adds one kind and power pair to the two low words, innermost call
        // first; computeBits supplies the extended values, which win where positive, and the
        // shifts and widths here match the extractBits calls in getStat.
        final int[] lowWords = packInto(packInto(packInto(packInto(packInto(packInto(new int[] { 0, 0 }, array, computeBits, 2, -1, 30, 0, 3, 0, 2, 0), array, computeBits, 4, 3, 23, 28, 31, 3, 5, 2), array, computeBits, 6, 5, 16, 21, 31, 3, 5, 2), array, computeBits, 8, 7, 11, 14, 7, 3, 3, 2), array, computeBits, 10, 9, 1, 9, 255, 3, 8, 2), array, computeBits, 12, -1, 0, 0, 1, 0, 1, 0);
        // The extra group packs slot 0, slot 16 and the slot 14 item into one word; only its low
        // word is kept, and bits above a field's mask reach that word only for indices 14 and 18.
        final int[] extraWords = packInto(packInto(packInto(new int[] { 0, 0 }, array, computeBits, 16, 15, 8, 14, 63, 3, 6, 2), array, computeBits, 18, 17, 16, 22, 63, 3, 6, 2), array, computeBits, 14, 13, 0, 6, 63, 3, 6, 2);
        // x and y take the two low words and extraBits the low word of the extra group.
        result[0] = lowWords[0];
        result[1] = lowWords[1];
        result[2] = extraWords[0];
        return result;
    }
    
    /**
     * Like getStat, but each item stat is searched among all items that match slotMask: slots 0 to
     * 16, then 19 to 49, then rowCount rows through findStat. Only stat 2 depends on the fromLink
     * check.
     */
    public final int getStatValue(final byte stat, final boolean fromLink, final byte slotMask) {
        final int tileX = this.getTileX();
        final int y = this.y;
        final int rowCount = this.inventory.rowCount;
        boolean useBits;
        if (!fromLink) {
            useBits = true;
        }
        else {
            // The check mirrors getStat, using the item findStatForType returns instead of the
            // slot 15 item.
            Item statForType = this.findStatForType(slotMask);
            if (this.inventory == null) {
                statForType = null;
            }
            if (statForType != null && this.hasMaskB(1)) {
                final int packed = (statForType.primaryValue << 16 & 0xFFFF0000) | (statForType.secondaryValue & 0xFFFF);
                final int powerValue = statForType.getPowerValue();
                int bitsValue;
                switch (stat) {
                    case 2: {
                        bitsValue = ((packed >> 30 & 0x3) | ((powerValue >> 30 & 0x3) << 2));
                        break;
                    }
                    case 3:
                    case 4: {
                        bitsValue = 1;
                        break;
                    }
                    case 5:
                    case 6: {
                        bitsValue = ((packed >> 16 & 0x1F) | (powerValue >> 16 & 0x3E0));
                        break;
                    }
                    case 7:
                    case 8: {
                        bitsValue = ((packed >> 11 & 0x7) | ((powerValue >> 11 & 0x7) << 3));
                        break;
                    }
                    case 9:
                    case 10: {
                        bitsValue = ((packed >> 1 & 0xFF) | ((powerValue >> 1 & 0xFF) << 8));
                        break;
                    }
                    case 12: {
                        bitsValue = ((packed & 0x1) | ((powerValue & 0x1) << 1));
                        break;
                    }
                    default: {
                        bitsValue = 0;
                        break;
                    }
                }
                useBits = bitsValue != 0;
            }
            else {
                useBits = false;
            }
        }
        // Stats 0 to 2 decode as in getStat.
        switch (stat) {
            case 0: {
                return this.colorTag;
            }
            case 1: {
                return this.colorTag;
            }
            case 2: {
                if (!useBits) {
                    return this.flagsLow();
                }
                return extractBits(tileX, y, 30, 2);
            }
            case 3: {
                // Stats 3 and 4 look for weight 1 items; slotMask 1 to 4 test flag bits 0 to 3,
                // other values never match, the first hit in slot order wins, and 0 is the
                // default.
                Item info = this.inventory.getSlotAt((short)1);
                for (short index = 0; index < 17; ++index) {
                    info = this.inventory.slots[index];
                    if (info != null && info.weight == 1 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getKind();
                    }
                }
                for (short index = 19; index < 50; ++index) {
                    info = this.inventory.getSlotAt(index);
                    if (info != null && info.weight == 1 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getKind();
                    }
                }
                // The row fallback walks rows from 0 while they return null; the last row's result
                // is used even when it is null.
                if (rowCount == 1) {
                    info = findStat((byte)0, (byte)1, slotMask);
                }
                else if (rowCount == 2) {
                    info = findStat((byte)0, (byte)1, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)1, slotMask);
                }
                else if (rowCount == 3) {
                    info = findStat((byte)0, (byte)1, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)1, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)2, (byte)1, slotMask);
                }
                else if (rowCount == 4) {
                    info = findStat((byte)0, (byte)1, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)1, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)2, (byte)1, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)3, (byte)1, slotMask);
                }
                else if (rowCount == 5) {
                    info = findStat((byte)0, (byte)1, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)1, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)2, (byte)1, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)3, (byte)1, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)4, (byte)1, slotMask);
                }
                if (info == null) {
                    return 0;
                }
                return info.getKind();
            }
            // Same search as stat 3, returning the power value.
            case 4: {
                Item info = this.inventory.getSlotAt((short)1);
                for (short index = 0; index < 17; ++index) {
                    info = this.inventory.slots[index];
                    if (info != null && info.weight == 1 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getPowerValue();
                    }
                }
                for (short index = 19; index < 50; ++index) {
                    info = this.inventory.getSlotAt(index);
                    if (info != null && info.weight == 1 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getPowerValue();
                    }
                }
                if (rowCount == 1) {
                    info = findStat((byte)0, (byte)1, slotMask);
                }
                else if (rowCount == 2) {
                    info = findStat((byte)0, (byte)1, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)1, slotMask);
                }
                else if (rowCount == 3) {
                    info = findStat((byte)0, (byte)1, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)1, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)2, (byte)1, slotMask);
                }
                else if (rowCount == 4) {
                    info = findStat((byte)0, (byte)1, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)1, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)2, (byte)1, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)3, (byte)1, slotMask);
                }
                else if (rowCount == 5) {
                    info = findStat((byte)0, (byte)1, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)1, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)2, (byte)1, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)3, (byte)1, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)4, (byte)1, slotMask);
                }
                if (info == null) {
                    return 0;
                }
                return info.getPowerValue();
            }
            // Weight 2 items serve stats 5 and 6.
            case 5: {
                Item info = this.inventory.getSlotAt((short)2);
                for (short index = 0; index < 17; ++index) {
                    info = this.inventory.slots[index];
                    if (info != null && info.weight == 2 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getKind();
                    }
                }
                for (short index = 19; index < 50; ++index) {
                    info = this.inventory.getSlotAt(index);
                    if (info != null && info.weight == 2 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getKind();
                    }
                }
                if (rowCount == 1) {
                    info = findStat((byte)0, (byte)2, slotMask);
                }
                else if (rowCount == 2) {
                    info = findStat((byte)0, (byte)2, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)2, slotMask);
                }
                else if (rowCount == 3) {
                    info = findStat((byte)0, (byte)2, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)2, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)2, (byte)2, slotMask);
                }
                else if (rowCount == 4) {
                    info = findStat((byte)0, (byte)2, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)2, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)2, (byte)2, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)3, (byte)2, slotMask);
                }
                else if (rowCount == 5) {
                    info = findStat((byte)0, (byte)2, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)2, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)2, (byte)2, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)3, (byte)2, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)4, (byte)2, slotMask);
                }
                if (info == null) {
                    return 0;
                }
                return info.getKind();
            }
            case 6: {
                Item info = this.inventory.getSlotAt((short)2);
                for (short index = 0; index < 17; ++index) {
                    info = this.inventory.slots[index];
                    if (info != null && info.weight == 2 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getPowerValue();
                    }
                }
                for (short index = 19; index < 50; ++index) {
                    info = this.inventory.getSlotAt(index);
                    if (info != null && info.weight == 2 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getPowerValue();
                    }
                }
                if (rowCount == 1) {
                    info = findStat((byte)0, (byte)2, slotMask);
                }
                else if (rowCount == 2) {
                    info = findStat((byte)0, (byte)2, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)2, slotMask);
                }
                else if (rowCount == 3) {
                    info = findStat((byte)0, (byte)2, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)2, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)2, (byte)2, slotMask);
                }
                else if (rowCount == 4) {
                    info = findStat((byte)0, (byte)2, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)2, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)2, (byte)2, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)3, (byte)2, slotMask);
                }
                else if (rowCount == 5) {
                    info = findStat((byte)0, (byte)2, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)2, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)2, (byte)2, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)3, (byte)2, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)4, (byte)2, slotMask);
                }
                // 250 matches the value getStat uses for an empty slot 2.
                if (info == null) {
                    return 250;
                }
                return info.getPowerValue();
            }
            // Weight 4 items serve stats 7 and 8; only the row fallback result is checked for item
            // type 11, and stat 8 defaults to 500.
            case 7: {
                Item info = this.inventory.getSlotAt((short)4);
                for (short index = 0; index < 17; ++index) {
                    info = this.inventory.slots[index];
                    if (info != null && info.weight == 4 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getKind();
                    }
                }
                for (short index = 19; index < 50; ++index) {
                    info = this.inventory.getSlotAt(index);
                    if (info != null && info.weight == 4 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getKind();
                    }
                }
                if (rowCount == 1) {
                    info = findStat((byte)0, (byte)4, slotMask);
                }
                else if (rowCount == 2) {
                    info = findStat((byte)0, (byte)4, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)4, slotMask);
                }
                else if (rowCount == 3) {
                    info = findStat((byte)0, (byte)4, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)4, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)2, (byte)4, slotMask);
                }
                else if (rowCount == 4) {
                    info = findStat((byte)0, (byte)4, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)4, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)2, (byte)4, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)3, (byte)4, slotMask);
                }
                else if (rowCount == 5) {
                    info = findStat((byte)0, (byte)4, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)4, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)2, (byte)4, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)3, (byte)4, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)4, (byte)4, slotMask);
                }
                if (info != null && info.itemType == 11) {
                    return info.getKind();
                }
                return 0;
            }
            case 8: {
                Item info = this.inventory.getSlotAt((short)4);
                for (short index = 0; index < 17; ++index) {
                    info = this.inventory.slots[index];
                    if (info != null && info.weight == 4 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getPowerValue();
                    }
                }
                for (short index = 19; index < 50; ++index) {
                    info = this.inventory.getSlotAt(index);
                    if (info != null && info.weight == 4 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getPowerValue();
                    }
                }
                if (rowCount == 1) {
                    info = findStat((byte)0, (byte)4, slotMask);
                }
                else if (rowCount == 2) {
                    info = findStat((byte)0, (byte)4, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)4, slotMask);
                }
                else if (rowCount == 3) {
                    info = findStat((byte)0, (byte)4, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)4, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)2, (byte)4, slotMask);
                }
                else if (rowCount == 4) {
                    info = findStat((byte)0, (byte)4, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)4, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)2, (byte)4, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)3, (byte)4, slotMask);
                }
                else if (rowCount == 5) {
                    info = findStat((byte)0, (byte)4, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)4, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)2, (byte)4, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)3, (byte)4, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)4, (byte)4, slotMask);
                }
                if (info != null && info.itemType == 11) {
                    return info.getPowerValue();
                }
                return 500;
            }
            // Weight 3 items serve stats 9, 10 and 12; stat 10 defaults to 750.
            case 9: {
                Item info = this.inventory.getSlotAt((short)3);
                for (short index = 0; index < 17; ++index) {
                    info = this.inventory.slots[index];
                    if (info != null && info.weight == 3 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getKind();
                    }
                }
                for (short index = 19; index < 50; ++index) {
                    info = this.inventory.getSlotAt(index);
                    if (info != null && info.weight == 3 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getKind();
                    }
                }
                if (rowCount == 1) {
                    info = findStat((byte)0, (byte)3, slotMask);
                }
                else if (rowCount == 2) {
                    info = findStat((byte)0, (byte)3, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)3, slotMask);
                }
                else if (rowCount == 3) {
                    info = findStat((byte)0, (byte)3, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)3, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)2, (byte)3, slotMask);
                }
                else if (rowCount == 4) {
                    info = findStat((byte)0, (byte)3, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)3, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)2, (byte)3, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)3, (byte)3, slotMask);
                }
                else if (rowCount == 5) {
                    info = findStat((byte)0, (byte)3, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)3, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)2, (byte)3, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)3, (byte)3, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)4, (byte)3, slotMask);
                }
                if (info != null) {
                    return info.getKind();
                }
                return 0;
            }
            case 10: {
                Item info = this.inventory.getSlotAt((short)3);
                for (short index = 0; index < 17; ++index) {
                    info = this.inventory.slots[index];
                    if (info != null && info.weight == 3 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getPowerValue();
                    }
                }
                for (short index = 19; index < 50; ++index) {
                    info = this.inventory.getSlotAt(index);
                    if (info != null && info.weight == 3 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getPowerValue();
                    }
                }
                if (rowCount == 1) {
                    info = findStat((byte)0, (byte)3, slotMask);
                }
                else if (rowCount == 2) {
                    info = findStat((byte)0, (byte)3, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)3, slotMask);
                }
                else if (rowCount == 3) {
                    info = findStat((byte)0, (byte)3, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)3, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)2, (byte)3, slotMask);
                }
                else if (rowCount == 4) {
                    info = findStat((byte)0, (byte)3, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)3, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)2, (byte)3, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)3, (byte)3, slotMask);
                }
                else if (rowCount == 5) {
                    info = findStat((byte)0, (byte)3, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)3, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)2, (byte)3, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)3, (byte)3, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)4, (byte)3, slotMask);
                }
                if (info == null) {
                    return 750;
                }
                return info.getPowerValue();
            }
            // Same weight 3 search; the found item's skill points decide, 7 or more giving 1 and
            // anything else 0.
            case 12: {
                Item info = this.inventory.getSlotAt((short)3);
                for (short index = 0; index < 17; ++index) {
                    info = this.inventory.slots[index];
                    if (info != null && info.weight == 3 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.skillPoints >= 7 ? 1 : 0;
                    }
                }
                for (short index = 19; index < 50; ++index) {
                    info = this.inventory.getSlotAt(index);
                    if (info != null && info.weight == 3 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.skillPoints >= 7 ? 1 : 0;
                    }
                }
                if (rowCount == 1) {
                    info = findStat((byte)0, (byte)3, slotMask);
                }
                else if (rowCount == 2) {
                    info = findStat((byte)0, (byte)3, slotMask);
                    if (info != null) {
                        return info.skillPoints >= 7 ? 1 : 0;
                    }
                    info = findStat((byte)1, (byte)3, slotMask);
                }
                else if (rowCount == 3) {
                    info = findStat((byte)0, (byte)3, slotMask);
                    if (info != null) {
                        return info.skillPoints >= 7 ? 1 : 0;
                    }
                    info = findStat((byte)1, (byte)3, slotMask);
                    if (info != null) {
                        return info.skillPoints >= 7 ? 1 : 0;
                    }
                    info = findStat((byte)2, (byte)3, slotMask);
                }
                else if (rowCount == 4) {
                    info = findStat((byte)0, (byte)3, slotMask);
                    if (info != null) {
                        return info.skillPoints >= 7 ? 1 : 0;
                    }
                    info = findStat((byte)1, (byte)3, slotMask);
                    if (info != null) {
                        return info.skillPoints >= 7 ? 1 : 0;
                    }
                    info = findStat((byte)2, (byte)3, slotMask);
                    if (info != null) {
                        return info.skillPoints >= 7 ? 1 : 0;
                    }
                    info = findStat((byte)3, (byte)3, slotMask);
                }
                else if (rowCount == 5) {
                    info = findStat((byte)0, (byte)3, slotMask);
                    if (info != null) {
                        return info.skillPoints >= 7 ? 1 : 0;
                    }
                    info = findStat((byte)1, (byte)3, slotMask);
                    if (info != null) {
                        return info.skillPoints >= 7 ? 1 : 0;
                    }
                    info = findStat((byte)2, (byte)3, slotMask);
                    if (info != null) {
                        return info.skillPoints >= 7 ? 1 : 0;
                    }
                    info = findStat((byte)3, (byte)3, slotMask);
                    if (info != null) {
                        return info.skillPoints >= 7 ? 1 : 0;
                    }
                    info = findStat((byte)4, (byte)3, slotMask);
                }
                if (info == null || info.skillPoints < 7) {
                    return 0;
                }
                return 1;
            }
            // Stats 13 and 14 always use the buildBits word here, whatever fromLink is.
            case 13: {
                return this.getPackedValue() >> 6 & 0x3;
            }
            case 14: {
                final int packedValue = this.getPackedValue();
                return ((packedValue >> 26 & 0x3) << 6) + (packedValue & 0x3F);
            }
            // Weight 0 items serve stats 15 and 16; stat 16 defaults to 1250.
            case 15: {
                Item info = this.inventory.getSlotAt((short)0);
                for (short index = 0; index < 17; ++index) {
                    info = this.inventory.slots[index];
                    if (info != null && info.weight == 0 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getKind();
                    }
                }
                for (short index = 19; index < 50; ++index) {
                    info = this.inventory.getSlotAt(index);
                    if (info != null && info.weight == 0 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getKind();
                    }
                }
                if (rowCount == 1) {
                    info = findStat((byte)0, (byte)0, slotMask);
                }
                else if (rowCount == 2) {
                    info = findStat((byte)0, (byte)0, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)0, slotMask);
                }
                else if (rowCount == 3) {
                    info = findStat((byte)0, (byte)0, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)0, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)2, (byte)0, slotMask);
                }
                else if (rowCount == 4) {
                    info = findStat((byte)0, (byte)0, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)0, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)2, (byte)0, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)3, (byte)0, slotMask);
                }
                else if (rowCount == 5) {
                    info = findStat((byte)0, (byte)0, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)0, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)2, (byte)0, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)3, (byte)0, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)4, (byte)0, slotMask);
                }
                if (info == null) {
                    return 0;
                }
                return info.getKind();
            }
            case 16: {
                Item info = this.inventory.getSlotAt((short)0);
                for (short index = 0; index < 17; ++index) {
                    info = this.inventory.slots[index];
                    if (info != null && info.weight == 0 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getPowerValue();
                    }
                }
                for (short index = 19; index < 50; ++index) {
                    info = this.inventory.getSlotAt(index);
                    if (info != null && info.weight == 0 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getPowerValue();
                    }
                }
                if (rowCount == 1) {
                    info = findStat((byte)0, (byte)0, slotMask);
                }
                else if (rowCount == 2) {
                    info = findStat((byte)0, (byte)0, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)0, slotMask);
                }
                else if (rowCount == 3) {
                    info = findStat((byte)0, (byte)0, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)0, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)2, (byte)0, slotMask);
                }
                else if (rowCount == 4) {
                    info = findStat((byte)0, (byte)0, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)0, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)2, (byte)0, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)3, (byte)0, slotMask);
                }
                else if (rowCount == 5) {
                    info = findStat((byte)0, (byte)0, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)0, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)2, (byte)0, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)3, (byte)0, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)4, (byte)0, slotMask);
                }
                if (info == null) {
                    return 1250;
                }
                return info.getPowerValue();
            }
            // Weight 16 items serve stats 17 and 18; stat 18 defaults to 1314.
            case 17: {
                Item info = this.inventory.getSlotAt((short)16);
                for (short index = 0; index < 17; ++index) {
                    info = this.inventory.slots[index];
                    if (info != null && info.weight == 16 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getKind();
                    }
                }
                for (short index = 19; index < 50; ++index) {
                    info = this.inventory.getSlotAt(index);
                    if (info != null && info.weight == 16 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getKind();
                    }
                }
                if (rowCount == 1) {
                    info = findStat((byte)0, (byte)16, slotMask);
                }
                else if (rowCount == 2) {
                    info = findStat((byte)0, (byte)16, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)16, slotMask);
                }
                else if (rowCount == 3) {
                    info = findStat((byte)0, (byte)16, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)16, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)2, (byte)16, slotMask);
                }
                else if (rowCount == 4) {
                    info = findStat((byte)0, (byte)16, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)16, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)2, (byte)16, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)3, (byte)16, slotMask);
                }
                else if (rowCount == 5) {
                    info = findStat((byte)0, (byte)16, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)1, (byte)16, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)2, (byte)16, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)3, (byte)16, slotMask);
                    if (info != null) {
                        return info.getKind();
                    }
                    info = findStat((byte)4, (byte)16, slotMask);
                }
                if (info == null) {
                    return 0;
                }
                return info.getKind();
            }
            case 18: {
                Item info = this.inventory.getSlotAt((short)16);
                for (short index = 0; index < 17; ++index) {
                    info = this.inventory.slots[index];
                    if (info != null && info.weight == 16 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getPowerValue();
                    }
                }
                for (short index = 19; index < 50; ++index) {
                    info = this.inventory.getSlotAt(index);
                    if (info != null && info.weight == 16 && (slotMask == 1 ? (info.flagMask & 0x1) == 1 : slotMask == 2 ? (info.flagMask & 0x2) == 2 : slotMask == 3 ? (info.flagMask & 0x4) == 4 : slotMask == 4 && (info.flagMask & 0x8) == 8)) {
                        return info.getPowerValue();
                    }
                }
                if (rowCount == 1) {
                    info = findStat((byte)0, (byte)16, slotMask);
                }
                else if (rowCount == 2) {
                    info = findStat((byte)0, (byte)16, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)16, slotMask);
                }
                else if (rowCount == 3) {
                    info = findStat((byte)0, (byte)16, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)16, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)2, (byte)16, slotMask);
                }
                else if (rowCount == 4) {
                    info = findStat((byte)0, (byte)16, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)16, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)2, (byte)16, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)3, (byte)16, slotMask);
                }
                else if (rowCount == 5) {
                    info = findStat((byte)0, (byte)16, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)1, (byte)16, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)2, (byte)16, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)3, (byte)16, slotMask);
                    if (info != null) {
                        return info.getPowerValue();
                    }
                    info = findStat((byte)4, (byte)16, slotMask);
                }
                if (info == null) {
                    return 1314;
                }
                return info.getPowerValue();
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * First two words of buildBits, the values for x and y; an idle record gives its x and 0.
     */
    public final int[] getPair() {
        final int[] buildBits = this.buildBits();
        if (buildBits.length < 1) {
            return new int[] { 0, 0 };
        }
        return new int[] { buildBits[0], buildBits[1] };
    }
    
    public final boolean hasMaskA(final int mask) {
        return (mask & this.maskA) != 0x0;
    }
    
    public final boolean hasMaskB(final int mask) {
        return (mask & this.maskB) != 0x0;
    }
    
    /**
     * Third word of buildBits, in the extraBits layout; idle and state-four records give 0.
     */
    public final int getPackedValue() {
        final int[] buildBits = this.buildBits();
        if (buildBits.length < 3) {
            return 0;
        }
        return buildBits[2];
    }


    // ---- methods the other classes call ----

    /**
     * Remembers an account that logged in, with its password when "remember password" is on
     * (GameStateHelper.remPwd), so saveSettings keeps it in userCredentials.
     */
    public static void saveMemUse(final String name, final String password) {
        // A null or blank name is ignored; the trimmed name is the key, so a later login under the
        // same name replaces the stored entry.
        if (name == null || name.trim().length() == 0) {
            return;
        }
        // The trimmed password is kept only while remPwd is set and a password is given; otherwise
        // the name is stored with an empty string.
        userCredentials.put(name.trim(), GameStateHelper.remPwd && password != null ? password.trim() : "");
    }

    /** Two characters of the same group (a groupId above 0). */
    public static boolean sameGroup(final CityState first, final CityState second) {
        return first != null && second != null && first.groupId > 0 && first.groupId == second.groupId;
    }

    /**
     * True only when leader points at this record itself.
     */
    public final boolean isGroupLeader() {
        return this.leader == this;
    }

    /** In a fight: state four is the battle state. */
    public final boolean isInCombat() {
        return this.isStateFour();
    }

    /** Free for an invitation or a trade: idle and not fighting. */
    public final boolean isAvailable() {
        return this.isIdle() && !this.isInCombat();
    }

    // ---- members the other classes read (typed from their use) ----
    /**
     * A proxy stands for another player's character (UnitStats.isProxy): MenuView then works on
     * GameState.currentActor's skill book and id instead of this one's.
     */
    public final boolean isProxy() {
        // Only UnitStats records can be proxies.
        return this instanceof UnitStats && ((UnitStats) this).isProxy;
    }

    public int typeCode;
    public Sprite primaryModel;
    public String name;
    public static HashMap enhanceLevels = new HashMap();
    public byte tileX;
    public int orientation;
    /**
     * Account name mapped to its saved password or an empty string, filled by saveMemUse.
     */
    public static HashMap userCredentials = new HashMap();
    public static Vector steelListK = new Vector();
    public static Vector steelList2K = new Vector();
    public static ItemStat[][] activeItems;
    public byte state;
    public static Vector recentList = new Vector();
    /**
     * Compared with this record in isGroupLeader.
     */
    public CityState leader;
    public static Vector myFriendList = new Vector();
    public int ownerIndex;
    public Sprite tertiaryModel;
    public long lastRefreshTime;
    public byte tier;
    // the account kept with its password (the settings saved in record store "mmo2")
    public static String userName = "";
    public static String userPwd = "";
    public static Vector steelListA = new Vector();
    public static Vector steelList2A = new Vector();
    public static Vector recentListA = new Vector();
    public static HashMap trainingCounts = new HashMap();
    public int spriteId;
    public byte tileY;
    public boolean locked;
    public static Vector steelListS = new Vector();
    public static Vector steelList2S = new Vector();
    public static Vector myFriendListH = new Vector();
    public static Vector myFriendListP = new Vector();
    public boolean visible;
    public Sprite secondaryModel;
    public int sex;
    public int race;
    public int hair;
    public int skin;
    public int layoutMode;
    public static byte[][] routeTable;
    public static int savedLevel;
    public static boolean useSavedServer;
    public static String loginName = "";
    public static String loginPwd = "";
    public static int lastUsed;
    public static int bMusicOn;
    public static int tutorialStep;
    public static int tutorialFlag;
    public static int tutorialCount;
    public String tag;
    public int color;
    public int dimension;
    public int properties;
    public int model;
    public static int offlineState;
    public int menuState;
    public int roleId;
    public int altTypeCode;
    public String text;
    public HashMap labelMap = new HashMap();
    public UnitStats partner;
    public int gridIndex;
    public int phase;
    public int linkId;
    public static int slotLimit;
    public int packedFlags;
    public int kind;
    public int groupKind;
    // ---- end of members the other classes read ----
}
