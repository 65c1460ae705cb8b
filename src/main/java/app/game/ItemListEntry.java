package app.game;

/**
 * An entry of InputPanel's list: its label, its element type (an index into the panel's texts)
 * and the most that stack on one slot.
 */
public final class ItemListEntry {
    public String label;
    public int elementType;
    public int maxStack;
}
