/*
 * A plain record of an item's name, count, byte flags and boxed code, which can be null.
 */
package app.ui;

public final class ItemData {
    public String name;
    public int count;
    public byte flags;
    public Short code;
}
