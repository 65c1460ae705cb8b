/*
 * Plain data record pairing a slot and a kind byte with a timestamp.
 */
package app.game;

public final class Event
{
  public int slot;

  public byte kind;

  public long timestamp;

}
