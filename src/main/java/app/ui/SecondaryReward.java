/*
 * Same fields as PrimaryReward, public and without behaviour; each starts at zero or null.
 */
package app.ui;

/**
 * One reward group of the ranking reward table: a currency with its amount and an item with its
 * icon and count.
 */
public final class SecondaryReward {
    public byte currencyType;
    public int currencyAmount;
    public int iconId;
    public short iconGroup;
    public String itemName;
    public int itemCount;
}
