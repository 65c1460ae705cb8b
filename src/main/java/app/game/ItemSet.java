package app.game;

/**
 * A listing of the market: the item offered (null for a plain notice), how many (minLevel), its
 * description and the values shown for it. A listing taken off the market keeps its place with
 * typeId 2 and its values cleared (GameHandler).
 */
public final class ItemSet {
    public Item item;
    public int itemId;
    public int typeId;
    public int minLevel;
    public String description;
    public int attack;
    public int defence;
    public int speed;
    public int fireBonus;
    public int iceBonus;
    public int poisonBonus;
    public int rarity;
    public int slot;
}
