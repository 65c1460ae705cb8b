/*
 * Keeps one map's size, tiles, NPCs and buildings, together with static tables that all maps
 * share. load fills the tile arrays and sizes the path-search arrays to match. isPassable, npcAt
 * and getBuildingAt answer questions about single tiles, and update moves the static screen offset
 * onto World.localPlayer each frame. The static helpers split map ids into kind, sub kind and
 * country by their decimal digits. clearCache empties the shared tile and piece tables but leaves
 * imageCache and spriteCache as they are.
 */
package caltetec.android.map;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.main.NPC;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * A map of the world: a grid of tiles, columns wide and rows high, each with a tile id and flags
 * (bit 0 blocks the way), the NPCs standing on it and the grids the path search works in. The
 * tile pictures and the map pieces come in separate replies and are kept, for every map, in the
 * static tables below, keyed by tile or piece id.
 *
 * The map reply gives, after the map's id and name, the map body read by load: columns and rows
 * (shorts), the flags (a byte; 0x04 battles, 0x10 a safe map), the map's location (an int), then
 * for each tile, row by row, its id (a short) and its flags (a byte).
 */
public class Map {
    /** Tile layers by tile id: each a table of layer number to tile bytes. */
    public static Hashtable tileTable = new Hashtable();
    /** Base layer bytes by block id, and the other layers by layerKey(block, layer). */
    public static Hashtable baseData = new Hashtable();
    public static Hashtable layerData = new Hashtable();
    /** Map pieces by piece id: their headers and their data, and the bytes held in all. */
    public static Hashtable pieceHeaders = new Hashtable();
    public static Hashtable pieceData = new Hashtable();
    public static int dataSize;
    /** Decoded pictures of tiles, of images and of sprites. */
    public static Hashtable tileCache = new Hashtable();
    public static Hashtable imageCache = new Hashtable();
    public static Hashtable spriteCache = new Hashtable();
    /** Screen position of the map's top left corner, in pixels. */
    public static int offsetX;
    public static int offsetY;

    public final int id;
    public String name;
    public int flags;
    /** Where the map lies in the world. */
    public int location;
    public short columns;
    public short rows;
    /** Tile ids and tile flags, row by row. */
    public short[] tileIds = new short[0];
    public byte[] tileFlags = new byte[0];
    /** The path search's steps per tile ([row][column], -1 not reached) and its queue of tiles. */
    public byte[][] steps = new byte[0][0];
    public byte[] queueX = new byte[0];
    public byte[] queueY = new byte[0];
    public NPC[] npcs;
    /** The buildings standing on the map. */
    private final Vector buildings = new Vector();
    /** Index of the map files among the game's resources (folder "m/"). */
    public static short[] mapIndex;

    /** Pixels of a tile on the screen. */
    static final int TILE = 24;
    /** Map ids: the ten thousands give the kind (0 the countries' maps, 2 the farms), the thousands the sub kind. */
    static final int KIND_STRIDE = 10000, SUB_KIND_STRIDE = 1000;

    public Map(int id) {
        this.id = id;
    }

    /** A key for a block's layer that no other block and layer share (layers run below 32). */
    public static int layerKey(short block, int layer) {
        // Example: block 3 and layer 5 give 3 * 32 + 5 = 101.
        return block << 5 | layer;
    }

    /** Empties the tables of tiles and pieces. */
    public static void clearCache() {
        tileTable.clear();
        baseData.clear();
        layerData.clear();
        pieceHeaders.clear();
        pieceData.clear();
        tileCache.clear();
        dataSize = 0;
    }

    /** Reads the map body (see the class comment). */
    public void load(DataInputStream in) throws IOException {
        columns = in.readShort();
        rows = in.readShort();
        flags = in.readByte();
        location = in.readInt();
        // The tile count is columns * rows; for example, 20 by 15 gives 300 entries, each an id
        // and a flags byte.
        int count = columns * rows;
        tileIds = new short[count];
        tileFlags = new byte[count];
        for (int i = 0; i < count; i++) {
            tileIds[i] = in.readShort();
            tileFlags[i] = in.readByte();
        }
        // steps is indexed [row][column], and the queue arrays hold one entry per tile, the most a
        // search can enqueue.
        steps = new byte[rows][columns];
        queueX = new byte[count];
        queueY = new byte[count];
    }

    /** A new map of the same id keeps the NPCs of the map it replaces until its own arrive. */
    public void inheritFrom(Map old) {
        // Only a map of the same id with no NPCs of its own takes the old array, and it shares
        // that array rather than copying it.
        if (old != null && old.id == id && npcs == null) {
            npcs = old.npcs;
        }
    }

    public void setNpcs(NPC[] npcs) {
        this.npcs = npcs;
    }

    /** The tile lies on the map and does not block the way. */
    public boolean isPassable(int x, int y) {
        // The bounds are checked first so that the index y * columns + x stays in range; for
        // example, with 20 columns, tile (3, 2) reads tileFlags[43].
        return x >= 0 && y >= 0 && x < columns && y < rows && (tileFlags[y * columns + x] & 1) == 0;
    }

    /** The NPC with this id, or null. */
    public NPC findNpc(int npcId) {
        // A null npcs array or null slots give null.
        for (int i = 0; npcs != null && i < npcs.length; i++) {
            if (npcs[i] != null && npcs[i].id == npcId) {
                return npcs[i];
            }
        }
        return null;
    }

    /** The NPC standing on a tile, or null. */
    public NPC npcAt(int x, int y) {
        for (int i = 0; npcs != null && i < npcs.length; i++) {
            if (npcs[i] != null && npcs[i].tileX == x && npcs[i].tileY == y) {
                return npcs[i];
            }
        }
        return null;
    }

    /** The ids of the map's tiles whose pictures have not come yet, each once. */
    public short[] getVisibleIds() {
        // missing is sized for the worst case, where every tile is distinct, and is trimmed to
        // count at the end.
        short[] missing = new short[tileIds.length];
        int count = 0;
        Hashtable seen = new Hashtable();
        for (short tile : tileIds) {
            Short key = Short.valueOf(tile);
            // seen keeps a tile id from being listed twice when many tiles share it.
            if (!tileTable.containsKey(key) && !seen.containsKey(key)) {
                seen.put(key, key);
                missing[count++] = tile;
            }
        }
        short[] ids = new short[count];
        System.arraycopy(missing, 0, ids, 0, count);
        return ids;
    }

    /** The kind of a map by its id: 0 the countries' maps, 1 to 3 the other kinds, 2 the farms. */
    public static byte getMapKind(int id) {
        // Example: id 21005 gives 2, a farm.
        return (byte) (id / KIND_STRIDE);
    }

    /** The sub kind of a map by its id. */
    public static byte getMapSubKind(int id) {
        // Example: id 21005 gives 21005 / 1000 = 21, and 21 % 10 = 1.
        return (byte) (id / SUB_KIND_STRIDE % 10);
    }

    /** The country a map belongs to: the thousand-block of its id (1001 to 1999 the first country). */
    public static int getCountryIndex(int id) {
        // Takes the same digit as the sub kind: id 1005 gives 1.
        return id / SUB_KIND_STRIDE % 10;
    }

    /** The entry map of a country: the first map of its thousand-block. */
    public static int getEntry(int country) {
        // Country 3 gives 3001, which getCountryIndex maps back to 3.
        return country * SUB_KIND_STRIDE + 1;
    }

    /** The map of a farm by the farm's number. */
    public static int farmMapOf(int farm) {
        // Farm 7 gives 20007, which has kind 2.
        return 2 * KIND_STRIDE + farm;
    }

    /** The block of a map's location: its low four bits. */
    public static byte toBlock(int location) {
        return (byte) (location & 0x0f);
    }

    /** A position inside a block: the block in the high four bits, the index in the low four. */
    public static byte toIndex(byte block, byte index) {
        // A shift binds tighter than &, and & tighter than |, so index is masked first. Block 2
        // and index 5 give 0x25, and any bits of block above the fourth are lost in the byte.
        return (byte) (block << 4 | index & 0x0f);
    }

    /** The tiles as the server takes them: each tile's id followed by its flags. */
    public static short[] packTiles(short[] ids, byte[] tileFlags) {
        // Uses the shorter length so that arrays of unequal size are never indexed past their end.
        int count = Math.min(ids.length, tileFlags.length);
        short[] packed = new short[count * 2];
        for (int i = 0; i < count; i++) {
            packed[2 * i] = ids[i];
            // The flags byte widens with its sign, so a flag of 0x80 or more becomes negative.
            packed[2 * i + 1] = tileFlags[i];
        }
        return packed;
    }

    public void addBuilding(Building building) {
        buildings.addElement(building);
    }

    /** The building one of whose NPCs has this id, or null. */
    public Building findBuilding(int npcId) {
        for (int i = 0; i < buildings.size(); i++) {
            Building building = (Building) buildings.elementAt(i);
            if (building.hasNpc(npcId)) {
                return building;
            }
        }
        return null;
    }

    /** The building of the NPC standing on a tile, or null. */
    public Building getBuildingAt(int x, int y) {
        NPC npc = npcAt(x, y);
        // Goes through the tile's NPC, so a building with no NPC standing on that tile is not
        // found.
        return npc == null ? null : findBuilding(npc.id);
    }

    /**
     * One frame of the map: the map's corner moves so that the local player stands in the middle
     * of the screen, without showing anything beyond the map's edges.
     */
    public void update() {
        if (World.localPlayer == null) {
            return;
        }
        offsetX = follow(ViewDraw.screenWidth, columns * TILE, World.localPlayer.tileX);
        offsetY = follow(ViewDraw.screenHeight, rows * TILE, World.localPlayer.tileY);
    }

    private static int follow(int screen, int size, int tile) {
        // offset puts the middle of the player's tile at the middle of the screen.
        int offset = screen / 2 - tile * TILE - TILE / 2;
        // A map no larger than the screen is centered and does not scroll.
        if (size <= screen) {
            return (screen - size) / 2;
        }
        // Clamped to the range from screen - size to 0. With screen 320 and size 960, tile 5 gives
        // 28, which clamps to 0; tile 30 gives -572, which stays; tile 39 gives -788, which clamps
        // to -640.
        return Math.max(screen - size, Math.min(0, offset));
    }
}
