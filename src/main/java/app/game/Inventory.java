/*
 * Keeps one unit's items in a 550-entry slot array and handles equipping, stacking, searching,
 * counting and removal over it. The equipment methods read slots 0 to 19, slots 20 to maxSlot form
 * the bag, groups of 30 start at slot 50, and two storage areas start at 250 and 400. Each Item
 * records its own index in minLevel and its stack size in tierLevel, and the move methods keep
 * both in step. Equipping runs processSlot, which looks up the item type with lookupSlotGroup and
 * then calls swapSlots or allocateSlots; updateDisplayState then recomputes the owner's derived
 * values. When the static syncEnabled flag is set, swaps also copy slots 0 to 19 into
 * owner.child.inventory, and the player's slots are rebuilt from it, with backupSlots holding the
 * previous set.
 */
package app.game;

import app.ui.PackupView;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public final class Inventory {

    /**
     * Indexed by item type through lookupSlotGroup; it has 47 entries, so types 0 to 46.
     * processSlot treats -1 as "cannot be equipped", -11 and -3 as the two special placements, and
     * any other value as the equipment slot index to swap into.
     */
    public static final byte[] slotTypes = new byte[]{
        -1, 0, 1, 2, 10, 9, 5, 6, 7, 8, -11, 4, 3, -3, -3, 3, -3, -3, 3, -3, 
        -3, -3, -3, -3, 4, -3, 14, 13, -1, -1, -1, -1, 15, -1, -1, -1, 
        -3, 18, 16, -1, 7, 16, 9, 11, -1, -1, -3
    };
    
    /**
     * Length of slots. isValidSlot and findItemInAllSlots repeat 550 as a literal, so changing
     * this alone would leave them on the old bound.
     */
    public static final int MAX_SLOTS = 550;
  
    /**
     * Static, so it is shared by every Inventory. While true, swapSlots mirrors slots 0 to 19 to
     * owner.child.inventory, getItemTotals reads backupSlots instead of slots, and
     * updateDisplayState rebuilds the player's equipment from the companion.
     */
    public static boolean syncEnabled = false;
   
    /**
     * Can be null: the constructor, reduceSlot, processSlot and moveToFreeSlot check for that.
     * syncToOwner, getItemTotals and updateDisplayState dereference it directly.
     */
    public final UnitStats owner;
    
    /**
     * Defaults to 3 and is replaced by owner.spriteFrame when an owner is given.
     */
    public int rowCount = 3;
    
    /**
     * Last bag slot, inclusive, used by most bag scans. The default of 49 gives a bag of 20 to 49,
     * which is 30 slots.
     */
    public int maxSlot = 49;
    
    /**
     * The index is the slot number. An occupied entry's Item.minLevel should equal that index,
     * because placeSlot, insertItem and restoreSlot all locate items through minLevel.
     */
    public final Item[] slots = new Item[MAX_SLOTS];
    
    /**
     * Snapshot of slots 0 to 19 taken by updateDisplayState while syncEnabled. restoreFromBackup
     * copies it back, and consumeCharge reads it in buffMode.
     */
    public final Item[] backupSlots = new Item[20];

    public Inventory(UnitStats owner) {
        this.owner = owner;
        if (owner != null) {
            // The bag size follows the owner. For example, spriteIndex 3 gives maxSlot 49 and
            // spriteIndex 5 gives 69. Values above 54 would run past MAX_SLOTS in the bag scans.
            this.maxSlot = owner.spriteIndex * 10 + 19;
            this.rowCount = owner.spriteFrame;
        }
    }

    /**
     * Accepts 0 to 549 inclusive, which is exactly the index range of slots.
     */
    public static boolean isValidSlot(short s) {
        return s >= 0 && s < 550;
    }

    /**
     * Each element must be an Item, or the cast throws. Each item goes back to the index in its
     * minLevel, but only if that slot is empty, so when two items claim one index the earlier one
     * in the vector keeps it.
     */
    public final void restoreSlots(Vector v) {
        if (v == null) return;
        int size = v.size();
        for (int i = 0; i < size; i++) {
            Item item = (Item) v.elementAt(i);
            restoreSlot(item);
        }
    }

    /**
     * Acts only when src holds an item and dst is empty, and it does nothing otherwise. It passes
     * the whole stack size as the count, so mergeOrMoveSlot takes its full-swap path and moves the
     * entire stack.
     */
    public final synchronized void moveSlot(short src, short dst) {
        Item itemA = getSlotAt(src);
        Item itemB = getSlotAt(dst);
        
        if (itemA == null) return;
        
        if (itemB != null) return;
        
        mergeOrMoveSlot(src, dst, itemA.tierLevel);
    }

    /**
     * Indexes outside 0 to 46 give -1, the same value as an unequippable type, so callers never
     * index past the table.
     */
    public static short lookupSlotGroup(short index) {
        if (index >= 0 && index < 47) {
            return slotTypes[index];
        }
        return -1;
    }

    /**
     * Either side may be empty, so this also serves as a plain move. Both moved items get their
     * minLevel rewritten to their new index. It returns false only for an out-of-range index.
     */
    public final synchronized boolean swapSlots(short a, short b) {
        if (!isValidSlot(a) || !isValidSlot(b)) return false;
        
        Item itemA = this.slots[a];
        Item itemB = this.slots[b];
        this.slots[b] = itemA;
        if (itemA != null) itemA.minLevel = b;
        
        this.slots[a] = itemB;
        if (itemB != null) itemB.minLevel = a;
      
        // Mirroring happens after both slots are written, so the companion sees the finished swap.
        if (syncEnabled) { 
            syncToOwner(); 
        }
        return true;
    }

    /**
     * Return codes: -3 for no unit or an empty slot, -6 for an inactive item, -1 for a negative
     * cost, -2 when the player cannot pay, and 0 on success. The cost is paid from
     * GameState.player's stat 17, not from gs, and useCount is refilled to maxCount. slotIndex
     * must be in 0 to 19 in buffMode and 0 to 549 otherwise, or the array access throws.
     */
    public final int consumeCharge(UnitStats gs, short slotIndex, boolean buffMode) {
        if (gs == null) return -3;
        Item item2 = buffMode ? this.backupSlots[slotIndex] : this.slots[slotIndex];
        if (item2 == null) return -3;
        if (!item2.isActive()) return -6;
        int cost = item2.getRepairCost();
        if (cost < 0) return -1;
        // The cost is checked before anything is deducted. For example, a cost of 30 against a
        // stat of 25 returns -2 and leaves both the stat and the item unchanged.
        if (cost > GameState.player.getStat((byte) 17)) return -2;
        GameState.player.applyOpcode((byte) 17, -cost);
        item2.useCount = item2.maxCount;
        GameState.refreshEquipment();
        return 0;
    }

    /**
     * Silently skips an item whose recorded index is out of range or already taken, so it never
     * overwrites an existing slot.
     */
    public final void restoreSlot(Item item) {
        if (item == null) return;
        short mkIdx = item.minLevel;
        if (mkIdx >= 0 && mkIdx < this.slots.length && this.slots[mkIdx] == null) {
            this.slots[mkIdx] = item;
        }
    }
    
    /**
     * Return codes: -3 for an empty or invalid slot, -2 when count exceeds the stack, -1 for a
     * negative count, and 0 on success. The checks run in that order. Listeners always get -count,
     * even when the stack empties. For example, a stack of 5 reduced by 5 reaches 0 and the slot
     * is cleared.
     */
    public final int reduceStack(int count, short slot_src) {
        Item item = getSlotAt(slot_src);
        if (item == null) return -3;
        if (count > item.tierLevel) return -2;
        if (count < 0) return -1;
        item.tierLevel = (short) (item.tierLevel - count);
        if (item.tierLevel <= 0) {
            this.slots[slot_src] = null;
        }
        // Applies to items with spawn data and a negative lastSpawnTime. Their spawnDelay is
        // reduced by the same count.
        if (item.hasSpawnData && item.lastSpawnTime < 0) {
            item.spawnDelay -= count;
            
            // 以空白佔位物品保留該格
            if (this.slots[slot_src] == null) {
                // The placeholder uses item code 10000 with a stack of 0. clearTemporarySlots
                // removes it later, and collectTemporarySlots still reports it because
                // hasSpawnData is true.
                Item clone = new Item();
                clone.itemCode = 10000;
                clone.displayName = item.displayName;
                clone.levelBoost = item.levelBoost;
                clone.tier = item.tier;
                clone.hasSpawnData = true;
                clone.spawnDelay = 0;
                clone.tierLevel = 0;
                clone.minLevel = slot_src;
                this.slots[slot_src] = clone;
            }
        }
        int itemId = item.itemCode;
        // itemCode is read from the original item, so listeners see the real code even when a
        // placeholder now fills the slot.
        GameState.onItemCountChanged(owner, itemId, -count);
        return 0;
    }

    /**
     * Runs only for an owned inventory with an occupied, valid slot, and it ignores reduceStack's
     * result code.
     */
    public final void reduceSlot(byte amount, short slot) {
        if (!isValidSlot((short) slot)) return;
        if (this.owner == null) return;
        if (this.slots[slot] == null) return;
        reduceStack(amount, slot);
    }

    /**
     * Scans only the bag (20 to maxSlot) and returns the lowest-indexed match.
     */
    public final Item findSlotByType(int itemCode) {
        for (int i = 20; i <= this.maxSlot;   i++) { 
            Item item = this.slots[i];
            if (item != null && item.itemCode == itemCode) {
                return item;
            }
        }
        return null;
    } 

    /**
     * Unlike findSlotByType, this also searches the equipment slots, the groups and the storage
     * areas.
     */
    public final Item findItemInAllSlots(int itemCode) {
        for (int i = 0; i < 550; i++) {
            Item item = this.slots[i];
            if (item != null && item.itemCode == itemCode) {
                return item;
            }
        }
        return null;
    }
    
   /**
    * baseIndex is categoryIndex * 30. For equipment, it first looks in baseIndex+20 to
    * baseIndex+49 for a stack that can take newItem's whole count; if none is found, it takes the
    * first empty slot from baseIndex+20 to baseIndex+maxSlot. Other items only get an empty slot.
    * For example, category 1 scans 50 to 79 for stacks. It returns -1 when nothing fits.
    */
   public final short findSlotForItem(int categoryIndex, Item newItem) {
        if (newItem == null) return -1;
        short baseIndex = (short) (categoryIndex * 30);
        if (newItem.isEquipment()) {
            short startScan = (short) (baseIndex + RESERVED_SLOTS);
            short maxLimit = (short) (baseIndex + 49);
            int foundIndex = -1; // 初始化為 -1

            for (int i = startScan; i <= maxLimit; i++) {
                Item slot = this.slots[i];
                if (slot != null && slot.itemCode == newItem.itemCode && slot.isSpecial() == newItem.isSpecial()) {

                    // Together with the next check, this lets two stacks merge only when both have
                    // maxDurability 1 or neither does.
                    if (newItem.maxDurability == 1) {
                        if (slot.maxDurability != 1) continue;
                    }
                    if (slot.maxDurability == 1 && newItem.maxDurability != 1) continue;

                    // The combined count uses newItem.tierLevel, so the whole incoming stack must
                    // fit under 99. For example, 60 + 40 is rejected.
                    if ((slot.tierLevel + newItem.tierLevel) <= 99) {
                        foundIndex = i;
                        break;
                    }
                }
            }
            if (foundIndex == -1) {
                // The fallback scans only empty slots, and its upper bound follows maxSlot rather
                // than the fixed 49 used for stacking.
                for (int i = startScan; i <= maxSlot + baseIndex; i++) {
                    if (this.slots[i] == null) return (short) i;
                }
            }
            return (short) foundIndex;
        }else {
            short startScan = (short) (baseIndex + RESERVED_SLOTS);
            short maxLimit = (short) (baseIndex + maxSlot);
            for (int i = startScan; i <= maxLimit; i++) {
              if (this.slots[i] == null) return (short) i;
            }
        }
        return -1;
    }

    // 0: slots 250 and up, 1: slots 400 and up; each has 10 base slots plus the player's extra slots
    public final int findStorageSlot(int storageIndex, Item newItem) {
        // Any storageIndex other than 0 or 1 gets 0 extra slots here, but the later branch returns
        // -2 for it anyway.
        int extraSlots;
        if (storageIndex != 0) {
            if (storageIndex != 1) {
                extraSlots = 0;
            } else {
                extraSlots = GameState.player.secondStorageExtra;
            }
        } else {
            extraSlots = GameState.player.firstStorageExtra;
        }
        if (storageIndex == 0) {
            // The end is exclusive. For example, firstStorageExtra 5 makes slots 250 to 264
            // searchable.
            int endSlot = 260 + extraSlots;
            if (newItem.isEquipment()) {
                for (int i = 250; i < endSlot; i++) {
                    Item slot = this.slots[i];
                    if (slot != null && slot.itemCode == newItem.itemCode && slot.isSpecial() == newItem.isSpecial()) {
                        if (newItem.maxDurability == 1 && slot.maxDurability != 1) continue;
                        if (slot.maxDurability == 1 && newItem.maxDurability != 1) continue;
                        // As in findSlotForItem, a stack qualifies only if newItem's full
                        // tierLevel fits under 99. After that, the first empty slot is used.
                        if ((slot.tierLevel + newItem.tierLevel) <= 99) {
                            return i;
                        }
                    }
                }
                for (int i = 250; i < endSlot; i++) {
                    if (this.slots[i] == null) return i;
                }
                return -1;
            }
            for (int i = 250; i < endSlot; i++) {
                if (this.slots[i] == null) return i;
            }
        } else {
            if (storageIndex != 1) {
                return -2;
            }
            // The second area works the same way from slot 400, sized by secondStorageExtra.
            int endSlot = 410 + extraSlots;
            if (newItem.isEquipment()) {
                for (int i = 400; i < endSlot; i++) {
                    Item slot = this.slots[i];
                    if (slot != null && slot.itemCode == newItem.itemCode && slot.isSpecial() == newItem.isSpecial()) {
                        if (newItem.maxDurability == 1 && slot.maxDurability != 1) continue;
                        if (slot.maxDurability == 1 && newItem.maxDurability != 1) continue;
                        if ((slot.tierLevel + newItem.tierLevel) <= 99) {
                            return i;
                        }
                    }
                }
                for (int i = 400; i < endSlot; i++) {
                    if (this.slots[i] == null) return i;
                }
                return -1;
            }
            for (int i = 400; i < endSlot; i++) {
                if (this.slots[i] == null) return i;
            }
        }
        return -1;
    }

     /**
      * Same scan as findSlotByType, but it returns the index, or -1 when no bag slot holds the
      * code.
      */
     public final short findSlotIndexOfType(int itemCode) {
        for (short i = 20; i <= this.maxSlot;  i++) { 
            if (this.slots[i] != null && this.slots[i].itemCode == itemCode) {
                return i;
            }
        }
        return -1;
    }
     
    /**
     * Sums stack sizes (tierLevel), not slots. For example, stacks of 10 and 25 give 35.
     */
    public final int countItemsOfType(int itemCode) {
        int totalCount = 0;
        byte i = 20;
        while (i <= this.maxSlot) {
            Item item = this.slots[i];
            if (item != null && item.itemCode == itemCode) {
                totalCount += item.tierLevel;
            }
            byte nextSlot = (byte) (i + 1);
            i = nextSlot;
        }
        return totalCount;
    }
    
    /**
     * Only codes 40 to 42 and 75 to 77 are handled, and every other code gives 0. Code 40 reads
     * only slot 4, codes 41 and 42 sum slots 0 to 19, and codes 75 to 77 read only slot 3.
     */
    public final int countEffect(byte effectType) {
        switch (effectType) {
            case 40: {
                Item bodyArmor = this.slots[4];
                return (bodyArmor != null) ? bodyArmor.getBonusFor(effectType) : 0;
            }
             
            case 41:
            case 42: {
                int total = 0;
                for (int i = 0; i <= 19; i++) {
                    if (this.slots[i] != null) {
                        total += this.slots[i].getBonusFor(effectType);
                    }
                }
                return total;
            }
            case 75:
            case 76:
            case 77: {
                Item weapon = this.slots[3];
                // With slot 3 empty, code 77 yields 1 instead of 0.
                return (weapon != null) ? weapon.getBonusFor(effectType) : (effectType == 77 ? 1 : 0);
            } 
        }
        return 0;
    }
    
    /**
     * For each occupied slot from 0 to 19, it adds the power of the attachment whose level equals
     * effectType, and then the item's own getTotalBonus.
     */
    public final int sumEffectValue(byte effectType) {
        int grandTotal = 0;
        for (int slotIdx = 0; slotIdx <= 19; slotIdx++) {
            Item currentItem = this.slots[slotIdx];
            if (currentItem != null) {
                if (currentItem.attachments.size() > 0) {
                    // The map keeps one power per level, and a later attachment overwrites an
                    // earlier one. For example, levels and powers (5,3) then (5,7) contribute 7
                    // for effectType 5.
                    HashMap effectMap = new HashMap(); 
                    for (int attIdx = 0; attIdx < this.slots[slotIdx].attachments.size(); attIdx++) {
                        ItemEffect effect = (ItemEffect) this.slots[slotIdx].attachments.get(attIdx);
                        effectMap.put(effect.level, effect.power);
                    }
                    if (effectMap.get((int) effectType) != null) {
                        grandTotal += ((Integer) effectMap.get((int) effectType)).intValue();
                    }
                }
                grandTotal += this.slots[slotIdx].getTotalBonus(effectType);
            }
        }
        return grandTotal;
    }
    
    /**
     * Returns {total repair cost, number of items needing repair}. For example, two items costing
     * 10 and 25 give {35, 2}. The i > 19 test never holds inside 0 to 18, so only slots 0 to 16
     * are counted. owner must be non-null.
     */
    public final int[] getItemTotals() {
        int totalCost = 0;
        int totalCount = 0;

        for (short i = 0; i <= 18 ; i++) {
            Item item = null;
            if (i < 17 || i > 19) {
                // While syncing, the snapshot in backupSlots is used, and getBackupSlot skips
                // stacks whose tierLevel is 0 or less.
                if (syncEnabled)
                    item = getBackupSlot(i);
                else
                    item = getSlotAt((short) i);

                if (item != null && item.needsRepair()) {
                    totalCost += item.getRepairCost();
                    totalCount++;
                }
            }
        }

        // The companion's slots 0 to 16 are added to the same totals when it has an inventory.
        CityState cityState = (UnitStats) this.owner.child;
        if (cityState != null) {
            Inventory cityInventory = cityState.inventory;
            if (cityInventory != null) {
                for (short j = 0; j <= 18; j++) {
                    Item cityItem = null;
                    if (j < 17 || j > 19) {
                        cityItem = cityInventory.getSlotAt((short) j);
                        if (cityItem != null && cityItem.needsRepair()) {
                            totalCost += cityItem.getRepairCost();
                            totalCount++;
                        }
                    }
                }
            }
        }
        
        return new int[]{totalCost, totalCount};
    }
 
    /**
     * itemCount is the amount about to be added. Only equipment can join an existing bag stack,
     * under the same maxDurability rule and a total of 99 or less. For example, a stack of 95
     * refuses 5 because 100 exceeds 99. Otherwise it falls back to the first empty bag slot, or
     * -1.
     */
    public final short findStackableSlot(int itemCount, Item newItem) {
        if (newItem == null) return -1;
        int foundSlot = -1;
        if (newItem.isEquipment()) {
            for (int i = 20; i <= this.maxSlot; i++) {
                if (this.slots[i] != null && this.slots[i].itemCode == newItem.itemCode
                        && this.slots[i].isSpecial() == newItem.isSpecial()) {
                    if (newItem.maxDurability != 1 || this.slots[i].maxDurability == 1) {
                        if (this.slots[i].maxDurability != 1 || newItem.maxDurability == 1) {
                            if (this.slots[i].tierLevel + itemCount <= 99) {
                                foundSlot = i;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (foundSlot >= 0) {
            return (short) foundSlot;
        }
        return findFirstEmptySlot();
    }

    /**
     * Equips the item in bag slot slotIndex, which must be in 20 to maxSlot. It returns 0 when a
     * move happened and -1 otherwise. Every failure path leaves moveResult null, either through
     * break check or by skipping the branches.
     */
    public final int processSlot(short slotIndex) {
        short[] moveResult;
        check: {
            synchronized (this) {
                moveResult = null;
                if (slotIndex >= 20 && slotIndex <= this.maxSlot) {
                    Item item2 = this.slots[slotIndex];
                    if (item2 != null) {
                        short slotLevel = Inventory.lookupSlotGroup((short) item2.itemType);
                        if (slotLevel != -1) {
                            // Group -11 can use slot 11 or 12. If both are free it uses 11, and if
                            // one is taken it uses the free one.
                            if (slotLevel == -11) {
                                short targetSlot = 11;
                                short usedCount = this.countUsedSlots((short) 11, (short) 12);
                                moveResult = new short[] { -1, -1, -1 };
                                if (usedCount == 2) {
                                    // 兩格都有物品：放入 11，原 11 的物品移至 12
                                    this.swapSlots((short) 11, slotIndex);
                                    this.swapSlots((short) 12, (short) 11);
                                    moveResult[0] = 12;
                                    moveResult[1] = slotIndex;
                                } else {
                                    if (usedCount == 1) {
                                        targetSlot = findEmptySlot((short) 11, (short) 12);
                                    }
                                    this.swapSlots(targetSlot, slotIndex);
                                    moveResult[0] = targetSlot;
                                    moveResult[1] = slotIndex;
                                }
                            } else if (slotLevel == -3) {
                                // Group -3 items take both slots 3 and 4. allocateSlots returns
                                // null when the bag cannot hold what it displaces.
                                moveResult = this.allocateSlots(slotIndex);
                            } else {
                                // 第 3 格的物品佔用兩格時，第 4 格不能裝備
                                if (slotLevel == 4) {
                                    Item equippedWeapon = this.slots[3];
                                    // A slot-4 item is refused while slot 3 holds a group -3 item,
                                    // because that item occupies both slots.
                                    if (equippedWeapon != null && Inventory.lookupSlotGroup((short) equippedWeapon.itemType) == -3) {
                                        break check;
                                    }
                                }
                                if (!this.swapSlots(slotLevel, slotIndex)) {
                                    break check;
                                }
                                moveResult = new short[] { slotLevel, slotIndex, -1 };
                            }
                            // Indexes 1 and 2 hold the items that were pushed into the bag, or -1.
                            // Those items get their mark cleared.
                            if (moveResult != null && moveResult.length >= 3) {
                                short first = moveResult[1];
                                short second = moveResult[2];
                                if (first >= 0 && this.slots[first] != null) {
                                    this.slots[first].setMarked(false);
                                }
                                if (second >= 0 && this.slots[second] != null) {
                                    this.slots[second].setMarked(false);
                                }
                            }
                            if (this.owner != null) {
                                this.updateDisplayState();
                            }
                        }
                    }
                }
            }
        }
        if (moveResult == null) {
            return -1;
        }
        return 0;
    }

    /**
     * Clears slots 3 and 4 for a two-slot item from bag slot slotIndex and returns {3, slotIndex,
     * extra bag slot or -1}, or null when it cannot. emptyCount actually holds the number of
     * occupied slots among 3 and 4.
     */
    public final short[] allocateSlots(short slotIndex) {
        short magicSlot1 = 3;
        short magicSlot2 = 4;
        short emptyCount = this.countUsedSlots(magicSlot1, magicSlot2);
        // One displaced item can take the source slot, so only emptyCount - 1 further free bag
        // slots are needed. For example, both slots filled need at least 1.
        if (this.countFreeSlots() < emptyCount - 1) {
            return null;
        }
        short[] moveResult = new short[] { -1, -1, -1 };
        if (emptyCount == 2) {
            short availableSlot = this.findFirstEmptySlot();
            if (availableSlot < 0) {
                return null;
            }
            // The slot-4 item goes to a free bag slot first. Then the slot-3 item and the new item
            // trade places.
            this.swapSlots(magicSlot2, availableSlot);
            this.swapSlots(magicSlot1, slotIndex);
            moveResult[0] = magicSlot1;
            moveResult[1] = slotIndex;
            moveResult[2] = availableSlot;
            return moveResult;
        } else {
            if (emptyCount == 1) {
                if (this.slots[magicSlot1] != null) {
                    this.swapSlots(magicSlot1, slotIndex);
                    moveResult[0] = magicSlot1;
                    moveResult[1] = slotIndex;
                    return moveResult;
                } else {
                    if (this.slots[magicSlot2] != null) {
                        // Traced: the new item first enters 4 while the old item from 4 goes to
                        // slotIndex, and the second swap moves the new item from 4 into the empty
                        // 3.
                        this.swapSlots(magicSlot2, slotIndex);
                        this.swapSlots(magicSlot2, magicSlot1);
                        moveResult[0] = magicSlot1;
                        moveResult[1] = slotIndex;
                        return moveResult;
                    }
                }
            } else {
                this.swapSlots(magicSlot1, slotIndex);
                moveResult[0] = magicSlot1;
                moveResult[1] = slotIndex;
                return moveResult;
            }
        }
        return null;
    }

    /**
     * Group g covers slots 50+30g to 79+30g, and group 5 extends 20 further, to 249. For example,
     * group 2 clears 110 to 139. It only nulls entries and sends no notification. Indexes outside
     * 0 to 5 are ignored.
     */
    public final void clearGroup(byte groupIndex) {
        if (groupIndex < 0 || groupIndex >= 6) {
            return;
        }

        // 1. 計算該分組的起始和結束索引
        short startIndex = (short) (groupIndex * 30 + 50);
        short endIndex = (short) (startIndex + 29);
        
        if(groupIndex==5) endIndex+=20;
        
        int size = endIndex;
        // 2. 遍歷該分組的所有格子，並清空
        for (int i = startIndex; i <= size; i++) {
            this.slots[i] = null;
        }
    }

    /**
     * 將來源格的 count 個物品移到目標格的堆疊上，目標格最多 99 個。
     * @param srcIdx 來源索引
     * @param dstIdx 目標索引
     * @return true 如果已移動
     */
    public final synchronized boolean mergeSlots(short srcIdx, short dstIdx, short count) {
        // 1. 驗證索引是有效的
        if (!isValidSlot((short) srcIdx) || !isValidSlot((short) dstIdx)) {
            return false;
        }
        // 2. 不能與自己合併
        if (srcIdx == dstIdx) {
            return false;
        }
       
        Item srcItem = this.slots[srcIdx];
        Item dstItem = this.slots[dstIdx];

        // 3. 兩個格子都必須有物品
        if (srcItem == null || dstItem == null) {
            return false;
        }
        // A count of zero or less, or more than the source holds, returns false with both stacks
        // unchanged.
        if(count>0) {
            if(srcItem.tierLevel<count) return false;
            
            // The destination is capped at 99 and the source keeps the rest of the combined total.
            // For example, src 10, dst 95 and count 10 give dst 99 and src 6. Without the cap, src
            // simply loses count: 10, 20 and count 3 give 23 and 7.
            int newVal = dstItem.tierLevel + count;
            if (newVal >= 99) newVal = 99;
            int srcNewVal = (srcItem.tierLevel + dstItem.tierLevel) - newVal;
            dstItem.tierLevel =(byte) newVal;
            srcItem.tierLevel =(byte) srcNewVal;
            
            if (srcItem.tierLevel == 0) this.slots[srcIdx] = null;
            if (this.slots[dstIdx].tierLevel == 0) this.slots[dstIdx] = null; 
            return true;
        }
         
        return false;
    }

    // 將裝備欄 (前 20 格) 複製到同伴的物品欄
    public final void syncToOwner() {
        // Copies references, not item copies. An empty slot here also empties the companion's
        // slot. owner.child.inventory must be non-null.
        for (int i = 0; i < 20; i++) {
            // Read on every pass, so this throws on the first iteration if owner or its child
            // inventory is missing.
            Inventory scene = owner.child.inventory;
            Item[] x = scene.slots;
            if (x[i] != null) {
                 x[i] = null;
            }

            Item item = this.slots[i];
            if (item != null) {
                x[i] = item;
            }
        }
    }

    /**
     * Copies nulls too, so after this call slots 0 to 19 hold exactly the backup, empty entries
     * included. minLevel is not touched.
     */
    public final void restoreFromBackup() {
        for (int i = 0; i < 20; i++) {
            Item item = this.backupSlots[i];
            this.slots[i] = item;
        }
    }

    /**
     * owner is cast to CityState, so it must be one, and it must be non-null. When syncing, the
     * player's equipment is mirrored out and restored from backup before the owner's values are
     * recomputed, then snapshotted again and rebuilt from the companion.
     */
    public final void updateDisplayState() {
        if (syncEnabled) {
            GameState.player.inventory.syncToOwner();
            GameState.player.inventory.restoreFromBackup();
        }
        CityState cityState = (CityState) this.owner;
        // color and dimension come from the two entries of getPair(), and properties from
        // getPackedValue(), all read after the slots have settled.
        cityState.color = cityState.getPair()[0];  
        cityState.dimension = cityState.getPair()[1];  
        cityState.properties = cityState.getPackedValue();  

        if(syncEnabled) {
            Inventory scene = GameState.player.inventory; 
            for (int i = 0; i < 20; i++) {
                scene.backupSlots[i] = scene.slots[i];
            }
            Inventory scene2 = GameState.player.inventory; 
            Item item;
           
            // Each player slot i gets the first companion item, scanning companion slots 0 to 19,
            // whose slot group has absolute value i. Slots 17 to 19 also accept the companion item
            // in that same slot. For example, a group -3 item at companion slot 5 lands in player
            // slot 3. A slot with no match becomes null.
            for (int i = 0; i < 20; i++) { 
                Item[] x = scene2.slots;
                Item[] y = scene2.owner.child.inventory.slots;
                Byte j = 0;
                while (true) {
                    if (j > 19) {
                       item = null;
                       break;
                    }

                    if (y[j] != null) {
                        if (i >= 17 && i <= 19 && j == i) {
                            item = y[j];
                            break;
                        }
                        short val = Inventory.lookupSlotGroup((short) y[j].itemType);
                        if (Math.abs(i) == Math.abs(val)) {
                            item = y[j];
                            break;
                        }
                    }

                    j++;
                }
                x[i] = item;
            }
        }
    }

/**
 * Unequips equipment slot 0 to 19 into the first empty bag slot. It returns -6 for an out-of-range
 * index, -3 for an empty slot, -2 for a full bag, or the bag index it used. The item's mark is
 * cleared after the display update.
 */
public final synchronized int moveToFreeSlot(short slotIndex) {
    if (slotIndex < 0 || slotIndex > 19) {
        return -6;
    }
    Item item2 = this.slots[slotIndex];
    if (item2 == null) return -3;

    short freeSlot = findFirstEmptySlot();
    if (freeSlot < 0) return -2;
    
    swapSlots(slotIndex, freeSlot);
    if (this.owner != null) {
        updateDisplayState();
    }
    item2.setMarked(false);
    return freeSlot;
}

    // 卸下裝備到背包第一個空格 (20~49) 並送出對應指令
    public final void unequipToBag(Item item, short slot) {
        // Searches this inventory's slots 20 to 49 regardless of maxSlot. A result of 0 stands for
        // "none", which is safe because 0 is never in the searched range.
        int freeSlot = 20;
        while (true) {
            if (freeSlot >= 50) {
                freeSlot = 0;
                break;
            }
            if (getSlotAt((short) freeSlot) == null) {
                break;
            }
            freeSlot++;
        }
        if (freeSlot == 0) {
            return;
        }
        boolean[] marks = PackupView.cardPlaced;
        // cardPlaced is flagged at freeSlot - 1 but cleared at slot, so the two indexes differ by
        // one.
        marks[freeSlot - 1] = true;
        marks[slot] = false;
        // The move happens in GameState.currentInventory(), which may differ from this inventory,
        // so its chosen slot can disagree with freeSlot. The second command handles that case.
        Inventory inventory = GameState.currentInventory();
        short movedSlot = (short) inventory.moveToFreeSlot(slot);
        // The first command carries the equipment slot and the item code, and it is sent right
        // away.
        Command command = Command.newCmd14((byte) 3, (byte) 0, (byte) slot, GameState.player.id, item.itemCode);
        GameState.pendingAction = -1;
        Command.queue.addElement(command);
        GameState.sendCommands((byte) 4, true);
        if (movedSlot != freeSlot) {
            inventory.moveSlot(movedSlot, (short) freeSlot);
            Command moveCommand = Command.newCmd14((byte) 4, (byte) movedSlot, (byte) freeSlot, GameState.player.id, item.itemCode);
            Command.queue.addElement(moveCommand);
            GameState.sendCommands((byte) 4, true);
        }
        GameState.refreshInventory();
    }

    public final void removeItems(int itemType, int quantity) {
        if (quantity < 0) return;
        // Nothing is removed unless the removable bag stacks hold at least quantity in total.
        // Listeners always receive the full quantity.
        int availableCount = 0;
        // First pass: only items with maxDurability 0 or less count. Equipment counts its
        // tierLevel, and anything else counts 1 per slot.
        for (int k = 20; k <= this.maxSlot; k++) {
            Item it = this.slots[k];
            if (it != null && it.itemCode == itemType && it.maxDurability <= 0) {
                availableCount += it.isEquipment() ? it.tierLevel : 1;
            }
        }
        if (quantity > availableCount) {
            return;
        }
        int remaining = quantity;
        byte i = 20;
        while (i <= this.maxSlot) {
            Item item = this.slots[i];
            // Second pass, lowest slot first. For example, equipment stacks of 30 and 50 with
            // quantity 60 become an empty slot and a stack of 20.
            if (item != null && item.itemCode == itemType && item.maxDurability <= 0) {
                if (!item.isEquipment()) {
                    this.slots[i] = null;
                    remaining--;
                } else {
                    int removeAmount;
                    if (item.tierLevel < remaining) {
                        removeAmount = item.tierLevel;
                    } else {
                        removeAmount = remaining;
                    }
                    item.tierLevel = (short) (item.tierLevel - removeAmount);
                    if (item.tierLevel == 0) {
                        this.slots[i] = null;
                    }
                    remaining -= removeAmount;
                }
                if (remaining <= 0) {
                    break;
                }
            }
            i++;
        }
        GameState.onItemCountChanged(this.owner, itemType, -quantity);
    }

    /**
     * Removes the code-10000 placeholders that reduceStack leaves behind, and resets spawn data on
     * real items so that they stop being collected as temporary.
     */
    public final void clearTemporarySlots() {
        for (int i = 20; i <= this.maxSlot; i++) {
            Item item = this.slots[i];
            if (item != null) {
                if(item.itemCode == 10000) {
                    this.slots[i] = null;
                }else if (item.hasSpawnData) {
                    item.hasSpawnData = false;
                    item.spawnX = (short) 0;
                    item.spawnY = (short) 0;
                    item.spawnZ = (short) 0;
                    item.spawnDelay = (short) 0;
                }
            }
        }
    }

    /**
     * The vector is emptied first, so it ends up holding only bag items with spawn data,
     * placeholders included.
     */
    public final void collectTemporarySlots(Vector itemVector) {
        if (itemVector == null) {
            return;
        }
        itemVector.removeAllElements();
        for (int i = 20; i <= this.maxSlot;  i++) { 
            Item item = this.slots[i];
            if (item != null && item.hasSpawnData) {
                itemVector.addElement(item);
            }
        }
    }
    
    /**
     * A null list leaves that part of the item as it is. A non-null list replaces the item's
     * contents entirely, so the slot must be occupied, or the clear throws.
     */
    public final void setEffectLists(short itemIdx, List vAttachments, List vHoles) {
        // 1. 檢查索引是否合法 (參考 Inventory.isValidSlot)
        if (!isValidSlot(itemIdx)) {
            return;
        }
        
        // 2. 處理附魔清單 (Attachments)
        if (vAttachments != null) {
            Item item = this.slots[itemIdx];
            // 清空目前的附魔清單
            item.attachments.clear();

            for (int i = 0; i < vAttachments.size(); i++) {
                ItemEffect effect = (ItemEffect) vAttachments.get(i);
                this.slots[itemIdx].attachments.add(effect);
            }
        }
 
        if (vHoles != null) {
            Item item = this.slots[itemIdx];
            // Clear existing holes
            item.subItems.clear();

            for (int i = 0; i < vHoles.size(); i++) {
                ItemEffect h = (ItemEffect) vHoles.get(i);
                // Add hole to the item
                this.slots[itemIdx].subItems.add(h);
            }
        }
    }
   
    /**
     * Returns -3 for an invalid index or an empty source, 0 on success, and -1 when the operation
     * fails.
     */
    public final synchronized short mergeOrMoveSlot(short i, short j, short count) {
        // 1. 驗證索引
        if (!isValidSlot((short) i) || !isValidSlot((short) j)) {
            return -3;
        }

        Item item1 = this.slots[i];
        Item item2 = this.slots[j];

        // 如果來源格為空，無法合併/移動
        if (item1 == null) {
            return -3;
        }

        // 2. 根據目標格狀態決定動作
        if (item2 == null) {
            // Moves the whole stack to an empty target only when count equals the stack. A count
            // larger than the stack returns -1.
            if (item1.tierLevel == count) {
                return (short) (swapSlots(i, j) ? 0 : -1);
            }
            if (item1.tierLevel > count) {
                flush();
                return 0;
            }
            return -1;
        }

        // Different item codes swap places instead of merging. The same code goes through
        // mergeSlots and its 99 cap.
        if (item1.itemCode != item2.itemCode) {
            return (short) (swapSlots(i, j) ? 0 : -1);
        }

        return (short) (mergeSlots(i, j, count) ? 0 : -1);
    }
 
    public final short findFirstEmptySlot() {
        return findEmptySlot((short) 20, (short) this.maxSlot);
    }

    /**
     * Both bounds are inclusive, and the first empty index found is returned, or -1.
     */
    public final short findEmptySlot(short startSlot, short endSlot) {
        for (int i = startSlot; i <= endSlot; i++) {
            if (this.slots[i] == null) {
                return (short) i;
            }
        }
        return -1;
    }

    /**
     * The item's old slot is found through itemData.minLevel, so that field must hold its current
     * index. The target index is not range-checked.
     */
    public final synchronized void placeSlot(Item itemData, short targetSlotIndex) {
        // 1. 取得目標格子的物品
        Item destItem = this.slots[targetSlotIndex];

        // 2. 如果目標格子是空的
        if (destItem == null) {
            // 將物品從舊位置移除
            this.slots[itemData.minLevel] = null;

            // 將物品放入新位置
            this.slots[targetSlotIndex] = itemData;

            // 更新物品裡記錄的格子索引
            itemData.minLevel = targetSlotIndex;

        } else {
            // 3. 如果目標格子已經有東西，數量加到目標格
            destItem.tierLevel += itemData.tierLevel;
            // 並將原始放置位置清空
            this.slots[itemData.minLevel] = null;
        }
    }

    /**
     * Types 86 to 89 each map to one of the item codes 47001 to 47004 and count as unlocked only
     * when the bag holds at least one of that code. Every other type is unlocked.
     */
    public final boolean isUnlocked(int itemType) {
        int countItemsOfType = 0;
        if (itemType == 86) {
            countItemsOfType = 47001;
        }
        if (itemType == 87) {
            countItemsOfType = 47002;
        }
        if (itemType == 88) {
            countItemsOfType = 47003;
        }
        if (itemType == 89) {
            countItemsOfType = 47004;
        }
        if (countItemsOfType == 0 || countItemsOfType(countItemsOfType) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Inclusive range. For example, (11, 12) returns 0, 1 or 2.
     */
    public final short countUsedSlots(short startSlot, short endSlot) {
        int usedCount = 0;
        for (int i = startSlot; i <= endSlot; i++) {
            if (this.slots[i] != null) {
                usedCount++;
            }
        }
        return (byte) usedCount;
    }

    /**
     * Counts empty slots from 20 to maxSlot only.
     */
    public final short countFreeSlots() {
        int freeCount = 0;
        int i = 20;
        while (i <= this.maxSlot) {
            if (this.slots[i] == null) {
                freeCount++;
            }
            i++;
        }
        return (short) freeCount;
    }

    /**
     * A quantity of 0, or equipment over 99, is ignored. findStackableSlot joins equipment onto an
     * existing stack with room, and otherwise a fresh copy goes into the first empty bag slot. A
     * full bag is also ignored.
     */
    public final void addItem(Item newItem, short quantity) {
        
        if (quantity == 0) {
            return;
        }
        if (newItem.isEquipment()) {
            if (quantity > 99) {
                return;
            }
        }

        short targetSlot = findStackableSlot(quantity, newItem);
        if (targetSlot < 0) {
            return;
        }

        Item existingItem = this.slots[targetSlot];
        UnitStats gs = this.owner;
        if (existingItem != null) { 
            if (!newItem.isEquipment()) {
                // 非裝備物品：不做任何事
                return;
            } else {
                // 裝備物品：直接將數量添加到現有物品上
                this.slots[targetSlot].tierLevel += quantity;
                
                GameState.onItemCountChanged(gs, newItem.itemCode, quantity);
            }
        }else {

            if (!newItem.isEquipment()) {

                // Items that are not equipment never stack, so a new slot always holds 1.
                quantity = 1;
            }  
            // Fragile items are stored with flags 2 and others with 0.
            byte itemStatus = (byte) (newItem.isFragile() ? 2 : 0);
            // These fields are read from newItem before the copy and written back afterwards, so
            // they match newItem whatever copyFrom sets.
            byte statusEffectLength = newItem.useCount;
            byte animationCheckInterval = newItem.skillPoints;
            byte mapTypeLength = newItem.effectKind;
            short minLevelRequirement = newItem.effectValue;
            short playerLevel = newItem.extraCount;
            byte itemCode = newItem.extraLevel;
            String recoil = newItem.extraName;
            long si = newItem.expireTime;
            String ctaGroupIndex = newItem.ownerName;
           
            Item itemToAdd = new Item();
            itemToAdd.copyFrom(newItem);
            itemToAdd.minLevel = targetSlot;
            itemToAdd.tierLevel = quantity;
            itemToAdd.flags = itemStatus;
            itemToAdd.useCount = statusEffectLength;
            itemToAdd.skillPoints = animationCheckInterval;
            itemToAdd.effectKind = mapTypeLength;
            itemToAdd.effectValue = minLevelRequirement;
            
            itemToAdd.expireTime = si;

            itemToAdd.extraCount = playerLevel;
            itemToAdd.extraLevel = itemCode;
            itemToAdd.extraName = recoil;
            itemToAdd.ownerName = ctaGroupIndex;

            this.slots[targetSlot] = itemToAdd;
             
            // Only the new-slot path calls markDirty; growing an existing stack only notifies
            // listeners.
            GameState.markDirty(3);

            int addedCode = itemToAdd.itemCode;
            GameState.onItemCountChanged(gs, addedCode, quantity);
        }
    }
 
  /**
   * Changes useCount by delta on eligible items in slots 0 to 16, clamped to 0 through maxCount.
   * For example, 3 + 9 with a maxCount of 10 stores 10. Eligible means types 1 to 25, the listed
   * types, or an isSpecialClass item.
   */
  public final void adjustCharges(int delta) {
    for (short i = 0; i <= 19; i++) {
      // 跳過 17, 18, 19
      if ((i < 17 || i > 19) && this.slots[i] != null) {
        
        boolean canRecharge = false;
        byte itemType = this.slots[i].itemType;

        // --- 設定可充能的 ItemType 白名單 ---
        if (itemType >= 1 && itemType <= 25) { 
            canRecharge = true;
        }else if (itemType == 36 || itemType == 38 || itemType == 26 || itemType == 32 || itemType == 46 ) { 
            canRecharge = true;
        }else if (this.slots[i].isSpecialClass()  ) { 
            canRecharge = true;
        } 
        // --- 白名單設定結束 ---
 
        if (canRecharge) {
          int newValue = this.slots[i].useCount + delta;

          // Clamp MIN
          if (newValue < 0) {
            newValue = 0;
          }
          // Clamp MAX
          byte maxVal = this.slots[i].maxCount;  
          if (newValue > maxVal) {
            newValue = maxVal;
          }
          // 重置回 byte
          this.slots[i].useCount = (byte) newValue;
        }
      }
    }
    // Refreshes once after the loop, not once per item.
    GameState.refreshEquipment();
  }

    // 依 primaryValue 由小到大排序
    public static Vector findSlotsOfType(byte targetItemType) {
        // Reads the current inventory, not a specific one, and scans the fixed range 20 to 49. It
        // returns null only when there is no current inventory.
        Vector temp = new Vector();
        Inventory ms = GameState.currentInventory();
        if (ms == null) {
            return null;
        }

        for (short i = 20 ; i <= 49; i++) {
            if (ms.getSlotAt(i) != null && ms.getSlotAt(i).primaryEffect == targetItemType && ms.getSlotAt(i).isAvailable()) {
                // Insertion sort. A new item goes before the first one with an equal or larger
                // value, so ties end newest first. For example, 5a, 3 and 5b give [3, 5b, 5a].
                for (int j = 0; j < temp.size() || temp.size() == 0; j++) {
                    Item newItem = ms.getSlotAt(i);
                    if (temp.size() == 0) {
                        temp.add(newItem);
                        break;
                    } else if (newItem.primaryValue <= ((Item) temp.get(j)).primaryValue) {
                        temp.add(j, newItem);
                        break;
                    } else if (j == temp.size() - 1) {
                        temp.add(j + 1, newItem);
                        break;
                    }
                }
            }
        }
        return temp;
    }
    
    /**
     * Out-of-range indexes give null instead of throwing.
     */
    public final Item getSlotAt(short slotIndex) {
        // 檢查範圍
        if (!isValidSlot(slotIndex)) {
            return null;
        }
        // 檢查陣列是否已被初始化
        if (this.slots == null) {
            return null;
        }

        // 直接回傳陣列中的元素 (如果格子是空的，本來就會是 null)
        return this.slots[slotIndex];
    }

    /**
     * Only 0 to 19 are accepted, and a stack of 0 or less counts as empty.
     */
    public final Item getBackupSlot(int charSlot) {
        if (charSlot < 0 || charSlot >= 550 || charSlot > 19) {
            return null;
        }
        if (this.backupSlots == null) {
            return null;
        }
        Item item = this.backupSlots[charSlot];
        if (item == null || item.tierLevel <= 0) {
            return null;
        }
        return item;
    }

    /**
     * Unlike getSlotAt, this accepts only bag indexes 20 to maxSlot.
     */
    public final Item getSlot(short slotIndex) {
        if (slotIndex < 20 || slotIndex > this.maxSlot) {
            return null;
        }
       
        // 檢查陣列是否已被初始化
        if (this.slots == null) {
            return null;
        }

        // 直接回傳陣列中的元素 (如果格子是空的，本來就會是 null)
        return this.slots[slotIndex];
    }

    /**
     * Writes slot 0 to standard output, then returns the slot at slotIndex with no range check.
     */
    public final Item printSlot(int slotIndex) {
        System.out.println(this.slots[0] + ">>>");
        Item printSlot = this.slots[slotIndex];
        if (printSlot == null) {
            return null;
        }
        return printSlot;
    }

    public final synchronized void flush() {

    }
    
    /**
     * Like countItemsOfType, but items with maxDurability 1 are left out.
     */
    public final int countUnlockedItems(int itemType) {
        int totalCount = 0;
        byte i = 20;
        
        while (i <= this.maxSlot) {
            Item item = this.slots[i];
            
            if (item != null) {
                // 只計算狀態不為 1 的物品數量
                if (item.itemCode == itemType && item.maxDurability != 1) {
                    totalCount += item.tierLevel;
                }
            }
            i++;
        }
        return totalCount;
    }
    
    // 分組範圍為 groupIndex * 30 + 50 起的 30 格，第 5 組多 20 格
    public final short findSlotInGroup(Item newItem, byte groupIndex, int count) {
        short startScan = (short) (groupIndex * 30 + 50);
        short maxLimit = (short) (startScan + 29);
        if (groupIndex == 5) {
            maxLimit = (short) (maxLimit + 20);
        }
        int foundIndex = -1; // 初始化為 -1
        // Only equipment can join an existing stack, and count must fit with the stack under 99.
        // Otherwise the first empty slot in the group is used, or -1.
        if (newItem.isEquipment()) {
            for (int i = startScan; i <= maxLimit; i++) {
                Item slot = this.slots[i];
                // Stacks are matched by isSpecial, as in the other searches.
                if (slot != null && slot.itemCode == newItem.itemCode && slot.isSpecial() == newItem.isSpecial()) {

                    if (slot.maxDurability == 1) {
                        if (newItem.maxDurability != 1) continue;
                    } else if (newItem.maxDurability == 1) {
                        continue;
                    }

                    if ((slot.tierLevel + count) <= 99) {
                        foundIndex = i;
                        break;
                    }
                }
            }
        }
        if (foundIndex >= 0) {
            return (short) foundIndex;
        }
        return findEmptySlot(startScan, maxLimit);
    }

    /**
     * Moves the item from its recorded slot (minLevel) into the group. It returns -2 when the
     * group has no room, and otherwise mergeOrMoveSlot's code.
     */
    public final synchronized short insertItemInGroup(Item item2, byte groupIndex, short count) {
        short targetIdx = findSlotInGroup(item2, groupIndex, count);

        // 如果找不到空位或合適的堆疊位置
        if (targetIdx < 0) {
            return -2;
        }

        return mergeOrMoveSlot(item2.minLevel, targetIdx, count);
    }
 
    /**
     * Same as insertItemInGroup but over the bag. A count below the stack is also needed to find
     * room in a partly full stack.
     */
    public final synchronized short insertItem(Item item2, short count) {
        // findStackableSlot 找到空位或可堆疊位置
        short targetIdx = findStackableSlot(count, item2);

        // 如果找不到空位或合適的堆疊位置
        if (targetIdx < 0) {
            return -2;
        }

        return mergeOrMoveSlot(item2.minLevel, targetIdx, count);
    }

    /**
     * The offset from each category base where findSlotForItem starts scanning; it matches the 20
     * slots, 0 to 19, that the equipment methods read.
     */
    private static final byte RESERVED_SLOTS = 20;
  
    // ---- the forms other classes call these under ----

    public final Item findItem(short slotIndex) {
        return getSlotAt(slotIndex);
    }

    public final Item getItem(short slotIndex) {
        return getSlotAt(slotIndex);
    }

    public final Item getSlotItem(short slotIndex) {
        return getSlotAt(slotIndex);
    }

    public final Item getItemAt(int slotIndex) {
        return getSlotAt((short) slotIndex);
    }

    public final Item findItemByCode(short slotIndex) {
        return getSlotAt(slotIndex);
    }

    /** The first bag item of the code. */
    public final Item findItem(int itemCode) {
        return findSlotByType(itemCode);
    }

    /** The slot (0 to 549) holding an item of the code, or -1. */
    public final int indexOfItem(int itemCode) {
        // Covers every slot, equipment and storage included, and 549 still fits the short cast in
        // indexOf.
        for (int i = 0; i < MAX_SLOTS; i++) {
            if (this.slots[i] != null && this.slots[i].itemCode == itemCode) {
                return i;
            }
        }
        return -1;
    }

    public final int countOf(int itemCode) {
        return countItemsOfType(itemCode);
    }

    public final short count() {
        // Returns the number of empty bag slots, not an item count.
        return countFreeSlots();
    }

    public final short freeSlotCount() {
        return countFreeSlots();
    }

    public final short availableCount() {
        return countFreeSlots();
    }

    public final short indexOf(int itemCode) {
        return (short) indexOfItem(itemCode);
    }

    public final Item find(int itemCode) {
        return findSlotByType(itemCode);
    }

    /** The first bag item of the type id (Item.typeId), or null. */
    public final Item find(byte typeId) {
        for (int i = 20; i <= this.maxSlot; i++) {
            if (this.slots[i] != null && this.slots[i].typeId == typeId) {
                return this.slots[i];
            }
        }
        return null;
    }

    public final Item findItemByIndex(int itemCode) {
        return findItemInAllSlots(itemCode);
    }

    public final void assignNewSlot(Item item, short slot) {
        // Delegates everything to unequipToBag, including its commands and refresh.
        unequipToBag(item, slot);
    }

    public final void load(Vector itemVector) {
        // load, loadInto and setLoadingState all refill the vector with this bag's spawn-data
        // items.
        collectTemporarySlots(itemVector);
    }

    public final void loadInto(Vector itemVector) {
        collectTemporarySlots(itemVector);
    }

    public final void setLoadingState(Vector itemVector) {
        collectTemporarySlots(itemVector);
    }
}
