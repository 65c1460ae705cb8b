/*
 * Holds one building's map data as plain public fields; MapCell2.finish treats a piece as drawable
 * only after this object's sprite field has been set.
 */
package app.map;

import app.entity.Sprite;

/**
 * A building standing on a map tile: its sprite id and level (the loader builds the sprite from
 * them once the map is shown), the way it faces, and the tile it stands on.
 */
public class MapCell {
    public short spriteId;
    public byte level;
    public byte direction;
    public byte tileX;
    public byte tileY;
    /** Null until the loader has built it. */
    public Sprite sprite;
}
