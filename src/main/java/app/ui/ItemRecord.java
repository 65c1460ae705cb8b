/*
 * Plain mutable holder of item fields, all public and without behaviour, filled and read directly
 * by callers.
 */
package app.ui;

public final class ItemRecord {
    public int value;
    public String name;
    public int cost;
    public byte kind;
    public byte slot;
    public int count;
    public String label;
    public boolean enabled;
    public String description;
    public int id;
    public byte rank;
    public byte tier;
}
