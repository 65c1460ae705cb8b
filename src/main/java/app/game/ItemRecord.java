/*
 * Fills one item record from a binary stream in a fixed field order: id, two strings, a Unit, rank
 * and flags, then a counted list of Item options.
 */
package app.game;

import java.io.DataInputStream;
import java.util.Vector;

public final class ItemRecord {
   public String description;
   public short id;
   public String name;
   public Vector options;
   public Unit info;
   public byte rank;
   public boolean enabled;
   public byte type;

   public final void read(DataInputStream input) {
      try {
         this.id = input.readShort();
         this.name = input.readUTF();
         this.description = input.readUTF();
         this.info = new Unit();
         this.info.id = input.readShort();
         this.info.level = input.readShort();
         this.info.kind = input.readByte();
         this.info.group = input.readByte();
         this.rank = input.readByte();
         // This boolean between rank and type is read only to keep the later fields aligned.
         input.readBoolean();
         this.type = input.readByte();
         this.enabled = input.readBoolean();
         // The count is a signed byte, so a value above 127 reads as negative and the loop adds
         // nothing.
         byte count = input.readByte();
         this.options = new Vector();

         for(int i = 0; i < count; ++i) {
            Item option = new Item();
            option.itemCode = input.readShort();
            option.displayName = input.readUTF();
            option.levelBoost = input.readShort();
            // Every option is read to consume its bytes, but only the first four are kept.
            if(i < 4) {
               this.options.addElement(option);
            }
         }
      } catch (Exception e) {
         // A read error is printed and swallowed, so the record keeps whatever fields were set
         // before it.
         e.printStackTrace();
      }

   }
}
