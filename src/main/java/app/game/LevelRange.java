package app.game;

import java.util.Vector;

public final class LevelRange {
    public int id;
    public byte minLevel;
    public byte maxLevel;
    public int valueB;
    public int valueC;
    public String label;
    public String rangeText;
    public int valueA;
    public int valueD;
    public static Vector pool = new Vector();
    // Where MapView draws the node on the map (design units of a 420-wide map), the grid cell a
    // travel command names, and the notice shown before entering (empty: none).
    public int x;
    public int y;
    public int gridX;
    public int gridY;
    public String notice;

    /**
     * A node of the world map as the map reply carries it (GameState.readElement 'L'): id, label,
     * level bounds, place on the map, grid cell, notice.
     */
    public static LevelRange read(java.io.DataInputStream in) throws java.io.IOException {
        LevelRange node = new LevelRange();
        node.id = in.readInt();
        node.label = in.readUTF();
        node.minLevel = in.readByte();
        node.maxLevel = in.readByte();
        node.x = in.readShort();
        node.y = in.readShort();
        node.gridX = in.readByte();
        node.gridY = in.readByte();
        node.notice = in.readUTF();
        return node;
    }

    /**
     * Bounds are inclusive and a bound ≤ 0 is ignored. Min 5 with max 0 accepts every level from 5
     * up; both ≤ 0 accept every level.
     */
    public final boolean inRange(int level) {
        if (this.minLevel <= 0 && this.maxLevel <= 0) {
            return true;
        }
        if (this.minLevel > 0 && level < this.minLevel) {
            return false;
        }
        return !(this.maxLevel > 0 && level > this.maxLevel);
    }
}
