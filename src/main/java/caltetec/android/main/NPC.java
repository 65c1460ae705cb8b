/*
 * Extends Model with the fields an NPC record adds, plus a static switch that blocks talks.
 * readList parses a map's NPC block: for each NPC it reads the base record with Model.read, copies
 * it into a fresh NPC, then reads the NPC fields that follow. update merges a newer copy into an
 * existing NPC. setPlayerMoving and reset flip the shared talkEnabled flag, which canTalk checks
 * together with npcType.
 */
package caltetec.android.main;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A non-player character on the map: a Model with its tile, facing, kind of service (npcType,
 * functionType) and the state of its animation. Talking to NPCs can be switched off while the
 * player is being moved along a route (setPlayerMoving).
 */
public class NPC extends Model {
    public int aniState;
    public int functionType;
    public short markerX;
    public short markerY;
    public int mode;
    public int npcType;
    /**
     * readList sets these to the tile just read, keeping where the NPC started; copyFrom and
     * update leave them alone.
     */
    public int spawnX;
    public int spawnY;
    public byte direction;

    /** False while the player is being walked to a target: NPCs do not start talks then. */
    private static boolean talkEnabled = true;

    public static boolean isTalkEnabled() {
        return talkEnabled;
    }

    public static void setPlayerMoving(boolean moving) {
        talkEnabled = !moving;
    }

    /** After a map change: talks are allowed again (and, when asked, NPC modes reset). */
    public static void reset(boolean all) {
        talkEnabled = true;
    }

    /**
     * Reads the NPCs of a map: a count, then per NPC the model record (see Model.read), its tile,
     * kind of service, function, sprite and, with flag 1, the marker position of its sign.
     */
    public static NPC[] readList(DataInputStream in, byte flags) throws IOException {
        // The count is a signed short, so a negative count gives an empty array rather than an
        // exception.
        int n = in.readShort();
        NPC[] npcs = new NPC[Math.max(0, n)];
        for (int i = 0; i < npcs.length; i++) {
            Model m = Model.read(in, flags);
            // A record whose id is 0 or less leaves its slot null and no NPC fields are read for
            // it, so callers must allow null entries in the array.
            if (m == null) {
                continue;
            }
            NPC npc = new NPC();
            // copyFrom does not copy the id, so it is set next, and kind is set to NPC here.
            npc.copyFrom(m);
            npc.id = m.id;
            npc.kind = KIND_NPC;
            npc.tileX = in.readByte();
            npc.tileY = in.readByte();
            npc.npcType = in.readByte();
            npc.functionType = in.readByte();
            npc.spriteId = in.readShort();
            // The marker pair is present only when bit 0 of flags is set; otherwise markerX and
            // markerY stay 0.
            if ((flags & 1) != 0) {
                npc.markerX = in.readShort();
                npc.markerY = in.readShort();
            }
            npc.spawnX = npc.tileX;
            npc.spawnY = npc.tileY;
            npcs[i] = npc;
        }
        return npcs;
    }

    /** Takes over what a newer copy of this NPC from the server says. */
    public void update(NPC other) {
        // copyFrom brings look, state, position and tile. The NPC-only fields are copied below,
        // while spawn point, direction and animation state stay as they are.
        copyFrom(other);
        npcType = other.npcType;
        functionType = other.functionType;
        markerX = other.markerX;
        markerY = other.markerY;
    }

    public void setDirection(byte direction) {
        this.direction = direction;
    }

    /** Starts the NPC's animation (aniState 1). */
    public void activate() {
        aniState = 1;
    }

    /** Back from an interaction (mode 3) to standing. */
    public void resetMode() {
        mode = 0;
    }

    /**
     * npcType 0 marks an NPC that never talks, whatever talkEnabled is.
     */
    public boolean canTalk() {
        return talkEnabled && npcType != 0;
    }

    /** NPCs with a task (functionType 2) ask the server before they are linked. */
    public boolean hasTask() {
        return functionType == 2;
    }

    /** NPCs that show information (functionType 3) ask the server for it first. */
    public boolean needsInfo() {
        return functionType == 3;
    }

    /** NPCs of a service (npcType above 1) need the map data of the service. */
    public boolean needsRequest() {
        return npcType > 1;
    }

    /** The NPC's place on the screen (24 pixels a tile) into xy. */
    public int getScreenPosition(int[] xy) {
        // Example: tile (3, 5) gives pixels (72, 120). The return value is always 0.
        xy[0] = tileX * 24;
        xy[1] = tileY * 24;
        return 0;
    }

}
