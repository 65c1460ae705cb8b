/*
 * Mutable holder for an active flag, three time values, a level and a count.
 */
package app.game;

public final class StatusRecord {
   public boolean active;
   public long startTime;
   public long endTime;
   public long elapsed;
   public int level;
   public int count;
}
