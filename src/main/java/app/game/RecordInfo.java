/*
 * Reads one record from a binary stream into public fields, then formats its stats and timestamp
 * for display. read must find the fields in exactly the order and widths it consumes them, and
 * describe and formatDate work only from the values it filled in.
 */
package app.game;

import app.ui.ViewFactory;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public final class RecordInfo {

   public int recordId = 0;
   public String name = "";
   public long timestamp;
   public String summary = "";
   public String note = "";
   public byte kind = 0;
   public byte grade = 0;
   public String ownerName = "";
   public String ownerTag = "";
   public int primaryStat = 0;
   public int secondaryStat = 0;
   public int tertiaryStat = 0;
   public int extraOne = 0;
   public int extraTwo = 0;
   public int extraThree = 0;
   public short auxX = 0;
   public short auxY = 0;
   public byte flagA = 0;
   public byte flagB = 0;


   /**
    * Ints, the long, shorts and bytes use DataInputStream's big-endian layout, and strings use its
    * modified UTF-8 form. A stream that ends early throws EOFException, and the half-built record
    * is dropped.
    */
   public static RecordInfo read(DataInputStream dis) throws IOException {
      RecordInfo r = new RecordInfo();
      r.recordId = dis.readInt();
      r.name = dis.readUTF();
      r.timestamp = dis.readLong();
      r.summary = dis.readUTF();
      r.note = dis.readUTF();
      r.kind = dis.readByte();
      r.grade = dis.readByte();
      r.ownerName = dis.readUTF();
      r.ownerTag = dis.readUTF();
      r.primaryStat = dis.readInt();
      r.secondaryStat = dis.readInt();
      r.tertiaryStat = dis.readInt();
      r.extraOne = dis.readInt();
      r.extraTwo = dis.readInt();
      r.extraThree = dis.readInt();
      r.auxX = dis.readShort();
      r.auxY = dis.readShort();
      r.flagA = dis.readByte();
      return r;
   }

   /**
    * Starts with the three main stats joined by GameStateHelper.formatAmounts. Unless compact,
    * each positive extra value follows with its label and a trailing space. An empty result is
    * replaced with a fallback text.
    */
   public final String describe(boolean compact) {
      StringBuffer sb = new StringBuffer();

      sb.append(GameStateHelper.formatAmounts(primaryStat, secondaryStat, tertiaryStat, "", " ", true));
      if (!compact) {
         if (extraOne > 0) {
            sb.append(extraOne + GameStateHelper.getResString(2131627010) + " ");
         }
         if (extraTwo > 0) {
            sb.append(extraTwo + GameStateHelper.getResString(2131625297) + " ");
         }
         if (extraThree > 0) {
            sb.append(extraThree + GameStateHelper.getResString(2131626292) + " ");
         }
      }
      if (sb.length() == 0) {
         sb.append(GameStateHelper.getResString(2131627031));
      }
      return sb.toString();
   }

   /**
    * Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH in the default time zone; MONTH
    * counts from 0, hence the +1. Month and day are padded to two digits, so month 3, day 5 ends
    * in "-03-05".
    */
   public final String formatDate() {
      Calendar cal = Calendar.getInstance();
      cal.setTime(new Date(timestamp));
      int year = cal.get(1);
      int month = cal.get(2) + 1;
      String monthStr = ViewFactory.concatIntAndString(month, "");
      if (month >= 1 && month < 10) {
         monthStr = "0" + monthStr;
      }
      int day = cal.get(5);
      String dayStr = ViewFactory.concatIntAndString(day, "");
      if (day >= 1 && day < 10) {
         dayStr = "0" + dayStr;
      }
      StringBuilder result = new StringBuilder();
      result.append(year).append("-").append(monthStr).append("-").append(dayStr);
      return result.toString();
   }
}
