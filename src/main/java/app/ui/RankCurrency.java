/*
 * Two public fields, no behaviour; both start at zero.
 */
package app.ui;

/**
 * The currency of one rank row of the ranking reward table.
 */
public final class RankCurrency {
    public byte currencyType;
    public int currencyAmount;
}
