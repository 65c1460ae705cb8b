/*
 * Reads two lists of short key/value pairs from a stream into parallel arrays, each list prefixed
 * by its length.
 */
package app.game;

import java.io.DataInputStream;

public final class PairTable {
   /**
    * The arrays are static, so each readFrom replaces the tables every instance sees, while countA
    * and countB stay per instance.
    */
   public static short[] keysA;
   public static short[] valuesA;
   public static short[] keysB;
   public static short[] valuesB;
   public short countA;
   public short countB;

   public final void readFrom(DataInputStream in) {
      // Read errors are swallowed; a negative length throws before its arrays are replaced.
      try {
         short count = in.readShort();
         this.countA = count;
         keysA = new short[count];
         valuesA = new short[count];

         int index;
         for(index = 0; index < this.countA; ++index) {
            keysA[index] = in.readShort();
            valuesA[index] = in.readShort();
         }

         count = in.readShort();
         this.countB = count;
         keysB = new short[count];
         valuesB = new short[count];

         for(index = 0; index < this.countB; ++index) {
            keysB[index] = in.readShort();
            valuesB[index] = in.readShort();
         }

      } catch (Exception e) {
      }
   }
}
