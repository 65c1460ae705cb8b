/*
 * Keeps a player's items in one 250-slot array indexed by each item's own slot, with slots 0 to 19
 * mirrored into equips so worn items can be read directly. Items are placed by setItems and
 * addItem. addItem(item, count) and removeItem(itemId, delta) keep stack counts, while findItem,
 * getItemCount, getSlotIndex and freeCount look only at bag slots 20 to 49. A store page is
 * emptied with clearPage before the server's page is placed by slot. setShopItems recomputes every
 * item's inShop flag from a listing.
 */
package caltetec.android.main;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A player's items by slot: slots 0 to 19 are what the player wears (equips), 20 to 49 the bag,
 * 50 and up the pages of the store that the server sends one at a time (currentPage, -1 when no
 * page is open).
 */
public class PlayerBag {
    /**
     * EQUIP_SLOTS equals BAG_START, so the equips mirror ends exactly where the bag begins; SIZE
     * fits the store's slots 50 on as eight full 25-slot pages (50 + 8 * 25 = 250).
     */
    public static final int EQUIP_SLOTS = 20, BAG_START = 20, BAG_END = 49, SIZE = 250;

    /** The store page open on the bag screen, -1 for none. */
    public static byte currentPage = -1;

    public final Player owner;
    /**
     * Every lookup and removal assumes an item sits at slots[item.slot].
     */
    public Item[] slots = new Item[SIZE];
    /**
     * Holds the same objects as slots 0 to 19; addItem and removeItem(short) keep the two in step,
     * and clear replaces both together.
     */
    public Item[] equips = new Item[EQUIP_SLOTS];

    public PlayerBag(Player owner) {
        this.owner = owner;
    }

    /**
     * The equip slot of an item type: the type's last two digits. Types from 100 on take their
     * slot and the one paired with it, which the caller gets as the negative slot.
     */
    public static short getEquipSlot(short itemType) {
        // Example: type 205 gives 5, returned as -5; type 7 returns 7.
        int slot = itemType % 100;
        return (short) (itemType >= 100 ? -slot : slot);
    }

    public void setItems(Vector items) {
        for (Enumeration e = items.elements(); e.hasMoreElements();) {
            addItem((Item) e.nextElement());
        }
    }

    public void addItem(Item item) {
        // Null items and slots outside 0 to 249 are dropped silently; an item already at that slot
        // is overwritten.
        if (item == null || item.slot < 0 || item.slot >= SIZE) {
            return;
        }
        slots[item.slot] = item;
        if (item.slot < EQUIP_SLOTS) {
            equips[item.slot] = item;
        }
    }

    /** Adds count of the item: onto a stack of the same item in the bag, else into its own slot. */
    public void addItem(Item item, int count) {
        // Only stackable items look for a stack, and only in bag slots 20 to 49; otherwise the
        // item goes to its own slot.
        Item stack = item.isStackable() ? findItem(item.itemId) : null;
        if (stack != null) {
            stack.stackSize += count;
        } else {
            addItem(item);
        }
    }

    /** Changes the count of the item id in the bag by delta; a stack that runs out leaves the bag. */
    public void removeItem(int itemId, int delta) {
        // Only the first matching stack in slots 20 to 49 changes; further stacks of the same id
        // are left alone.
        Item stack = findItem(itemId);
        if (stack == null) {
            return;
        }
        stack.stackSize += delta;
        // A non-stackable item is removed on any call; a stackable one only when its count reaches
        // 0 or below, e.g. 3 with delta -3.
        if (stack.stackSize <= 0 || !stack.isStackable()) {
            removeItem((short) stack.slot);
        }
    }

    public void removeItem(short slot) {
        slots[slot] = null;
        // Clearing a worn slot also clears its equips entry, so the two arrays stay in step.
        if (slot < EQUIP_SLOTS) {
            equips[slot] = null;
        }
    }

    /** Empties the store page (slots 50 + 25 * page on) before the page the server sent is filled in. */
    public void clearPage(byte page) {
        // Example: page 0 covers slots 50 to 74, page 7 slots 225 to 249; the SIZE bound stops any
        // page that would run past the array.
        int start = 50 + 25 * page;
        for (int i = start; i < start + 25 && i < SIZE; i++) {
            slots[i] = null;
        }
    }

    /** The first item of the type anywhere in the bag, or null. */
    public Item findByType(int typeId) {
        for (int i = 0; i < SIZE; i++) {
            // Scans all 250 slots, so worn items and store pages match too, lowest slot first.
            if (slots[i] != null && slots[i].typeId == typeId) {
                return slots[i];
            }
        }
        return null;
    }

    /** Marks the bag's items that the player's shop lists as in the shop. */
    public void setShopItems(Vector shopItems) {
        // Every flag is reset first, so items no longer listed lose their mark.
        for (int i = 0; i < SIZE; i++) {
            if (slots[i] != null) {
                slots[i].inShop = false;
            }
        }
        for (Enumeration e = shopItems.elements(); e.hasMoreElements();) {
            Item listed = (Item) e.nextElement();
            // Matching is by type and reaches only the first item of that type; two listings of
            // one type mark the same item.
            Item owned = findByType(listed.typeId);
            if (owned != null) {
                owned.inShop = true;
            }
        }
    }

    public void clear() {
        // New arrays rather than emptying in place, so code still holding the old arrays keeps
        // seeing the old items.
        slots = new Item[SIZE];
        equips = new Item[EQUIP_SLOTS];
    }

    public Item getItem(int slot) {
        return slot >= 0 && slot < SIZE ? slots[slot] : null;
    }

    /** The first item in the bag (slots 20 to 49) with the item id, or null. */
    public Item findItem(int itemId) {
        for (int i = BAG_START; i <= BAG_END; i++) {
            if (slots[i] != null && slots[i].itemId == itemId) {
                return slots[i];
            }
        }
        return null;
    }

    /** How many of the item id the bag holds, stacks counted in full. */
    public int getItemCount(int itemId) {
        int count = 0;
        for (int i = BAG_START; i <= BAG_END; i++) {
            if (slots[i] != null && slots[i].itemId == itemId) {
                // A non-stackable item counts once whatever its stackSize; a stack of 5 plus two
                // single items gives 7.
                count += slots[i].isStackable() ? slots[i].stackSize : 1;
            }
        }
        return count;
    }

    /** The first empty bag slot, or -1 when the bag is full. */
    public int getSlotIndex() {
        for (int i = BAG_START; i <= BAG_END; i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }

    public int freeCount() {
        int free = 0;
        for (int i = BAG_START; i <= BAG_END; i++) {
            if (slots[i] == null) {
                free++;
            }
        }
        return free;
    }

    /** The level of the bag's owner, which item requirements are checked against. */
    public int getLevel() {
        // With no owner the level is 0.
        return owner == null ? 0 : owner.level;
    }
}
