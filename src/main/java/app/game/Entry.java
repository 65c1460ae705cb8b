/*
 * Plain data holder that ButtonClickListener reads (slot, tier, level, cost) to queue an upgrade.
 */
package app.game;

public final class Entry
{
  public String[] labels;

  public int[] costs;

  public short index;

  public int cost;

  public String icon;

  public String name;

  public byte slot;

  public byte level;

  public byte tier;

  public String description;

}
