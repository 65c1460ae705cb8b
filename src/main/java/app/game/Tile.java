/*
 * Plain data record of an x, y position and two kind bytes.
 */
package app.game;

public final class Tile
{
  public int x;

  public int y;

  public byte kindA;

  public byte kindB;

}
