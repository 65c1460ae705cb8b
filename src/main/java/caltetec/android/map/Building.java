/*
 * Holds a building's fixed bytes. Its NPC ids are code * 100 plus an index from 1 to level, which
 * hasNpc checks and which Map uses to find the building of an NPC.
 */
package caltetec.android.map;

/**
 * A building standing on a map: its code (the kind of building), its category, its level and its
 * position in the map's block (Map.toIndex). A building offers one NPC per level; the NPCs of a
 * building are keyed by its code and their 1-based index (npcId).
 */
public class Building {
    public final byte code;
    public final byte category;
    /** The kind of building (its code), its level and the number of its NPCs. */
    public final byte type;
    public final byte level;
    public final int npcCount;
    /** The building's position in the map's block, which names it on the map. */
    public final int id;

    public Building(byte code, byte category, byte level, byte position) {
        this.code = code;
        this.category = category;
        this.type = code;
        this.level = level;
        this.npcCount = level;
        this.id = position;
    }

    /** The id of a building's NPC: the building's code and the NPC's 1-based index. */
    public static int npcId(byte code, byte index) {
        // For example, code 3 and index 2 give 302; a negative byte code gives a negative id.
        return code * 100 + index;
    }

    /** The code of a building kind at a level: the kind times 100 plus the level. */
    public static int getCode(byte kind, byte level) {
        return kind * 100 + level;
    }

    /** The building has the NPC with this id. */
    boolean hasNpc(int npcId) {
        // A level of zero or less gives no NPCs, so the result is then false.
        for (int i = 1; i <= npcCount; i++) {
            if (npcId(code, (byte) i) == npcId) {
                return true;
            }
        }
        return false;
    }
}
