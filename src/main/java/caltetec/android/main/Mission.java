/*
 * Holds one mission read from the server, together with the player's missions in a shared static
 * table of ten slots. start fills the first free slot. refresh drops finished missions and
 * recounts activeCount, which isAvailable uses to decide whether a slot is free. read must follow
 * the server's field order exactly; the full form adds the routing fields at the end.
 */
package caltetec.android.main;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A mission (quest) of the older version: who gives it and where (npcMapId, npcX, npcY), where it
 * is done (targetMapId, targetX, targetY, or the map and position it sends the player to), and up to
 * three objectives, each with its kind (typeOne ...), name (objectiveOne ...), the count needed
 * (requiredOne ...) and the count reached (countOne ...). missions holds the player's missions
 * by slot (at most ten).
 */
public class Mission {
    /**
     * A null entry is a free slot. activeCount is kept in step with this table by start and
     * refresh.
     */
    public static Mission[] missions = new Mission[10];
    /**
     * Counts the occupied slots; isAvailable compares it with the table's length of 10.
     */
    public static int activeCount;
    /** The player's progress over all missions, one byte a mission, as the server sent it. */
    public static byte[] progressData;
    public static boolean enabled = true;
    public static boolean guideActive;
    public static boolean itemsChanged;
    public static boolean needRefresh;
    public static boolean needsUpdate;
    public static boolean refreshNeeded;

    public short id;
    public short missionId;
    public String code;
    public String name;
    public String title;
    public int level;
    public boolean completed;
    public boolean finished;

    public int typeOne, typeTwo, typeThree;
    public String objectiveOne, objectiveTwo, objectiveThree;
    public byte requiredOne, requiredTwo, requiredThree;
    public byte countOne, countTwo, countThree;

    public int npcMapId;
    public byte npcX, npcY;
    public int targetMapId;
    public byte targetX, targetY;
    public int viaMapId;
    public int viaMapArea;
    public short mapId;
    public byte posX, posY;
    public short sceneId;
    public short altSceneId;
    public byte altPosX, altPosY;
    public short returnMapId;
    public byte returnPosX, returnPosY;
    public boolean useTeleport;
    public boolean needsRoute;
    public boolean needsTransferItem;
    public boolean needsTransporter;

    /**
     * Reads a mission: id, name, level, the giver's and the target's map and tile, then the three
     * objectives (kind, name, count needed, count reached). The full form (full) goes on with the
     * places the mission sends the player to and its route flags.
     */
    public void read(DataInputStream in, boolean full) throws IOException {
        // id and missionId hold the same value, as do name and title set below.
        id = in.readShort();
        missionId = id;
        name = in.readUTF();
        title = name;
        level = in.readShort();
        npcMapId = in.readInt();
        npcX = in.readByte();
        npcY = in.readByte();
        targetMapId = in.readInt();
        targetX = in.readByte();
        targetY = in.readByte();
        // Each objective is read as kind, name, count needed, count reached. A missing or extra
        // field shifts every later read out of place.
        typeOne = in.readByte();
        objectiveOne = readName(in);
        requiredOne = in.readByte();
        countOne = in.readByte();
        typeTwo = in.readByte();
        objectiveTwo = readName(in);
        requiredTwo = in.readByte();
        countTwo = in.readByte();
        typeThree = in.readByte();
        objectiveThree = readName(in);
        requiredThree = in.readByte();
        countThree = in.readByte();
        // Only the full form reads this tail. The short form leaves these fields at their previous
        // values.
        if (full) {
            viaMapId = in.readInt();
            viaMapArea = in.readByte();
            mapId = in.readShort();
            posX = in.readByte();
            posY = in.readByte();
            sceneId = in.readShort();
            altSceneId = in.readShort();
            altPosX = in.readByte();
            altPosY = in.readByte();
            returnMapId = in.readShort();
            returnPosX = in.readByte();
            returnPosY = in.readByte();
            // Each bit of this byte sets one flag: 1 teleport, 2 route, 4 transfer item, 8
            // transporter. For example, flags 5 sets useTeleport and needsTransferItem.
            byte flags = in.readByte();
            useTeleport = (flags & 1) != 0;
            needsRoute = (flags & 2) != 0;
            needsTransferItem = (flags & 4) != 0;
            needsTransporter = (flags & 8) != 0;
        }
    }

    /** An objective's name; an empty one means the mission has no such objective. */
    private static String readName(DataInputStream in) throws IOException {
        String s = in.readUTF();
        // An empty name is turned into null.
        return s.length() == 0 ? null : s;
    }

    public static Mission findById(int id) {
        // Scans the slots in order and returns the first mission whose short id equals the given
        // int.
        for (int i = 0; i < missions.length; i++) {
            if (missions[i] != null && missions[i].id == id) {
                return missions[i];
            }
        }
        return null;
    }

    public static boolean isActive(int id) {
        return findById(id) != null;
    }

    /** Done when every objective it has reached its count. */
    public static boolean isComplete(Mission m, Player player) {
        // The completed flag overrides the counts. Otherwise all three objectives must have
        // reached their required counts; for example, required 3 and reached 2 on any one
        // objective means not done.
        return m.completed || (m.countOne >= m.requiredOne && m.countTwo >= m.requiredTwo && m.countThree >= m.requiredThree);
    }

    /** The player may take the mission when they have its level and a free mission slot. */
    public static boolean isAvailable(Mission m, Player player) {
        // Returns false when there is no player, when the player's level is below the mission's
        // level, or when activeCount has reached 10.
        return player != null && player.level >= m.level && activeCount < missions.length;
    }

    /** Takes the mission into the first free slot; false when there is none. */
    public static boolean start(Mission m) {
        // Takes the lowest-numbered free slot and sets needRefresh so the mission view is redrawn.
        for (int i = 0; i < missions.length; i++) {
            if (missions[i] == null) {
                missions[i] = m;
                activeCount++;
                needRefresh = true;
                return true;
            }
        }
        return false;
    }

    /** Drops the finished missions from their slots and counts the rest. */
    public static void refresh() {
        // activeCount is rebuilt from zero, so it matches the table even if the slots were changed
        // directly.
        activeCount = 0;
        for (int i = 0; i < missions.length; i++) {
            // A finished mission's slot is cleared before it would be counted, so only unfinished
            // missions add to activeCount.
            if (missions[i] != null && missions[i].finished) {
                missions[i] = null;
            }
            if (missions[i] != null) {
                activeCount++;
            }
        }
    }

    /** A mission whose target is its giver sends the player back to the NPC once done. */
    public boolean returnsToNpc() {
        // A targetMapId of 0 also counts as returning to the giver, as does a target on the
        // giver's map at the giver's exact tile.
        return targetMapId == 0 || (targetMapId == npcMapId && targetX == npcX && targetY == npcY);
    }

}
