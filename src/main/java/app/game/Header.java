/*
 * Plain data record of two counts, a start and end time, two levels and two flags.
 */
package app.game;

public final class Header
{
  public int count;

  public int size;

  public long timeStart;

  public long timeEnd;

  public short levelA;

  public short levelB;

  public byte flagA;

  public byte flagB;

}
