package app.game;

import java.util.Vector;

public final class Creature extends UnitStats
{
  public String label2;

  public long timeout;

  public int cooldown;

  public short speed2;

  public byte grade;

  public String title2;

  public Vector list;

  public long timestamp;

  public int hits;

  public int amount;

  public ItemGroup group;

  public byte flagA;

  public byte flagB;

  public byte flagC;

  public int defense;

  public int health;

  /** Costs shown in PlayerInfoView's confirm screens: a fixed one, and one per started 60 of the chat limit. */
  public int flatCost;

  public int unitCost;

  /**
   * The list starts as an empty Vector so callers can add to it at once. The group stays null
   * until assigned.
   */
  public Creature()
  {
    this.list = new Vector();
  }


}
