/*
 * Holds a mutable pair of ints, level and power, with no behavior of its own.
 */
package app.game;

/**
 * An effect attached to an item (or a hole in it): the effect type, kept as level, and its power.
 * Inventory.sumEffectValue adds the power of equipped items' effects by type.
 */
public final class ItemEffect {
    public int level;
    public int power;
}
