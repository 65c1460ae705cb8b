/*
 * UnitStats subtype that only adds a Vector of members.
 */
package app.game;

import java.util.Vector;

public final class ItemGroup extends UnitStats
{
  public Vector members;

}
