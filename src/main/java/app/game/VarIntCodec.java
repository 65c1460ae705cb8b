/*
 * Encodes a list of Integers for RecordStoreManager as 7-bit groups, lowest group first. The high
 * bit of each byte marks that more bytes follow.
 */
package app.game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.storage.RecordStoreManager;

public final class VarIntCodec extends RecordStoreManager {
   public VarIntCodec(int kind) {
      super(kind);
   }

   @Override
   public final byte[] encodeList(ArrayList list) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      try {
         for (int i = 0; i < list.size(); i++) {
               // The sign is dropped, so -5 and 5 encode the same.
               int value = Math.abs(((Integer) list.get(i)).intValue());

               do {
                  // For 300 the first byte is 0x2C|0x80 = 0xAC, then 300>>7 = 2 is written as
                  // 0x02; 0 writes a single 0x00.
                  int b = value & 0x7F;
                  value >>= 7;
                  if (value == 0) {
                     baos.write(b);
                     break;
                  }

                  baos.write(b | 0x80);
               } while (true);
         }

         return baos.toByteArray();
      } finally {
         try {
            baos.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
   }
}
