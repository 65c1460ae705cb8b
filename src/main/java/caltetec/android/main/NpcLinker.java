/*
 * Describes one route step and keeps the shared steps in static fields. create and the to/from
 * builders only make links, while link also makes the new one current. step, called each tick,
 * checks arrival against World.localPlayer or World.currentMapId and clears current once the step
 * is reached.
 */
package caltetec.android.main;


/**
 * A step of the route the player is walked along: to an NPC (type 1, talk on arrival), to a tile of
 * the current map (type 45, destX / destY) or to another map (type 9, destX is the map). current is
 * the step being walked, linked the NPC link made by the last talk request, active a step that
 * belongs to a running mission, interaction the talk offered by the NPC the player stands by.
 */
public class NpcLinker {
    public static final int TYPE_NPC = 1, TYPE_MAP = 9, TYPE_TILE = 45;

    public static NpcLinker current;
    public static NpcLinker linked;
    public static NpcLinker active;
    public static NpcLinker interaction;

    public int type;
    public short destX;
    public short destY;
    public NPC npc;
    private boolean finished;

    /**
     * Coordinates are narrowed to short, so values outside -32768..32767 wrap.
     */
    private static NpcLinker make(int type, int x, int y) {
        NpcLinker link = new NpcLinker();
        link.type = type;
        link.destX = (short) x;
        link.destY = (short) y;
        return link;
    }

    /** A link to talk to the NPC, made when the player reaches it. */
    public static NpcLinker create(NPC npc) {
        NpcLinker link = make(TYPE_NPC, npc.tileX, npc.tileY);
        link.npc = npc;
        return link;
    }

    /** Walks to the NPC and talks to it: the link becomes the current step. */
    public static NpcLinker link(NPC npc) {
        current = create(npc);
        return current;
    }

    public static NpcLinker toTile(short x, short y) {
        return make(TYPE_TILE, x, y);
    }

    /** A tile of the map on the way to mapId (tile numbers from the server are one less). */
    public static NpcLinker fromMapTile(short mapId, byte tileX, byte tileY) {
        NpcLinker link = make(TYPE_MAP, mapId, 0);
        // Addition binds tighter than shift, so this packs tileX+1 into the high byte and tileY+1
        // into the low one. Example: tile (4, 6) gives 0x0507.
        link.destY = (short) (tileX + 1 << 8 | tileY + 1);
        return link;
    }

    public static NpcLinker fromTile(byte tileX, byte tileY) {
        return make(TYPE_TILE, tileX, tileY);
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * One tick of the current step: 0 while there is none or it is still under way, 2 once the
     * player stands on its tile (the step is then finished and dropped).
     */
    public static int step() {
        NpcLinker link = current;
        Player player = World.localPlayer;
        if (link == null || player == null) {
            return 0;
        }
        // A map step counts as reached as soon as the map id matches, whatever the tile. Other
        // steps need the player on the exact tile.
        boolean arrived = link.type == TYPE_MAP ? World.currentMapId == link.destX
                : player.tileX == link.destX && player.tileY == link.destY;
        if (!arrived) {
            return 0;
        }
        // The finished mark stays on the link after current is cleared, so anything still holding
        // the link can see the step is done.
        link.finished = true;
        current = null;
        return 2;
    }

}
