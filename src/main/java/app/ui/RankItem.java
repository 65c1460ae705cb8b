/*
 * Four public fields, no behaviour; itemName starts null and the rest zero.
 */
package app.ui;

/**
 * The item of one rank row of the ranking reward table.
 */
public final class RankItem {
    public int iconId;
    public short iconGroup;
    public String itemName;
    public int itemCount;
}
