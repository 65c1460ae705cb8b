package caltetec.android.main;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A player's items by slot: slots 0 to 19 are what the player wears (equips), 20 to 49 the bag,
 * 50 and up the pages of the store that the server sends one at a time (currentPage, -1 when no
 * page is open).
 */
public class PlayerBag {
    public static final int EQUIP_SLOTS = 20, BAG_START = 20, BAG_END = 49, SIZE = 250;

    /** The store page open on the bag screen, -1 for none. */
    public static byte currentPage = -1;

    public final Player owner;
    public Item[] slots = new Item[SIZE];
    public Item[] equips = new Item[EQUIP_SLOTS];

    public PlayerBag(Player owner) {
        this.owner = owner;
    }

    /**
     * The equip slot of an item type: the type's last two digits. Types from 100 on take their
     * slot and the one paired with it, which the caller gets as the negative slot.
     */
    public static short getEquipSlot(short itemType) {
        int slot = itemType % 100;
        return (short) (itemType >= 100 ? -slot : slot);
    }

    public void setItems(Vector items) {
        for (Enumeration e = items.elements(); e.hasMoreElements();) {
            addItem((Item) e.nextElement());
        }
    }

    public void addItem(Item item) {
        if (item == null || item.slot < 0 || item.slot >= SIZE) {
            return;
        }
        slots[item.slot] = item;
        if (item.slot < EQUIP_SLOTS) {
            equips[item.slot] = item;
        }
    }

    public void removeItem(short slot) {
        slots[slot] = null;
        if (slot < EQUIP_SLOTS) {
            equips[slot] = null;
        }
    }

    public void clear() {
        slots = new Item[SIZE];
        equips = new Item[EQUIP_SLOTS];
    }

    public Item getItem(short slot) {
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
        return owner == null ? 0 : owner.level;
    }
}
