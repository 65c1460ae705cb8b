/*
 * Holds item stats, either parsed from a comma-separated line or set directly, and writes them
 * back in the same field order.
 */
package app.game;

public final class ItemStats {
   public int level;
   public int kind;
   public int power;
   public int speed;
   public int range;
   public int id = 0;

   /**
    * parts[0] is skipped, so id stays 0; "7,2,15,300,40,12" gives kind 2, level 15, power 300,
    * range 40, speed 12. A value out of byte or short range throws NumberFormatException.
    */
   public ItemStats(String line) {
      String[] parts = line.split(",");
      this.kind = Byte.parseByte(parts[1]);
      this.level = Byte.parseByte(parts[2]);
      this.power = Short.parseShort(parts[3]);
      this.range = Short.parseShort(parts[4]);
      this.speed = Short.parseShort(parts[5]);
   }

   public ItemStats() {
   }

   public final int getKind() {
      return this.kind;
   }

   public final int getSpeed() {
      return this.speed;
   }

   public final int getLevel() {
      return this.level;
   }

   public final int getPower() {
      return this.power;
   }

   @Override
   public final String toString() {
      return this.id + "," + this.kind + "," + this.level + "," + this.power + "," + this.range + "," + this.speed;
   }
}
