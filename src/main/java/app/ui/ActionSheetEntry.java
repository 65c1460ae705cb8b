/*
 * Holds one ranking row as public mutable fields; nothing here checks ranges, and depth is an int
 * while the other look values are bytes.
 */
package app.ui;

/**
 * A row of an ActionSheet (a ranking): the player's name (nameFlag 1 adds a suffix), level and
 * count, and the look its figure is drawn from (tileX, tileY, height and depth become the
 * template's tileX, tileY, hidden and orientation in AdapterHolder).
 */
public final class ActionSheetEntry {
    public String name;
    public byte nameFlag;
    public int level;
    public int count;
    public byte tileX;
    public byte tileY;
    public byte height;
    public int depth;
}
