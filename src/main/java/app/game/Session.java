/*
 * Plain data record: a label, a HashMap cache, five ints, a width and height, and several byte
 * flags.
 */
package app.game;

import java.util.HashMap;

public final class Session
{
  public String label;

  public HashMap cache;

  public int first;

  public int second;

  public int third;

  public int fourth;

  public int fifth;

  public byte kind;

  public byte sixth;

  public byte flag;

  public int width;

  public int height;

  public byte shape;

}
