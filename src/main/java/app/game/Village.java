/*
 * A plain data holder: every field is public and mutable with no checks, and other classes fill
 * and read it.
 */
package app.game;

import java.util.Vector;

/**
 * The player's village as the server last described it (GameState.village): the caps and bonus
 * rates of the six stats (strength, agility, wisdom, intellect, charisma, luck, in that order), its
 * growth rate in millionths, its item slots, and what the next upgrade costs: amounts of the
 * player's three stocks (goldCost, gemCost, xpCost), a minimum hero tier and level, and up to
 * three required items with their counts.
 * InfoPanelView shows it and UpgradeClickListener checks and pays the upgrade from it.
 */
public final class Village {
    public int maxValue0;
    public int maxValue1;
    public int maxValue2;
    public int maxValue3;
    public int maxValue4;
    public int maxValue5;
    public int bonusValue0;
    public int bonusValue1;
    public int bonusValue2;
    public int bonusValue3;
    public int bonusValue4;
    public int bonusValue5;
    public int colorBits;
    public int growthRate;
    /**
     * Starts as an empty Vector, so readers see no null until a caller replaces it.
     */
    public Vector items = new Vector();
    /**
     * A byte, so values above 127 cannot be held.
     */
    public byte slotCount;
    public int requiredLevel;
    public byte minTier;
    public int goldCost;
    public int gemCost;
    public int xpCost;
    /**
     * The three items start null; each pairs with countA, countB or countC by letter.
     */
    public Item itemA;
    public Item itemB;
    public Item itemC;
    public short countA;
    public short countB;
    public short countC;
}
