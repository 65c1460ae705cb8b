/*
 * Item record filled from a binary stream, with two text builders for display. readFrom must be
 * called before describe or buildDetails give useful text. describe shows the rating, and
 * buildDetails lists the positive bonuses, the reward and the note.
 */
package app.game;

import app.ui.ViewFactory;
import app.util.StringUtil;

import java.io.DataInputStream;
import java.io.IOException;

public final class ItemInfo
{
  public int code;

  public byte kind;

  public String title;

  public String author;

  public String website;

  public byte rating;

  public int price;

  public String subtitle;

  public byte quantity;

  public int hpBonus;

  public int powerBonus;

  public int defenseBonus;

  public int speedBonus;

  public String note;

  /**
   * Fields are read in a fixed order that must match the sender's layout. code comes in as a
   * short, so it is sign-extended when stored as an int.
   */
  public final void readFrom(DataInputStream stream) throws IOException {
    this.code = stream.readShort();
    this.kind = stream.readByte();
    this.title = stream.readUTF();
    this.author = stream.readUTF();
    this.website = stream.readUTF();
    this.rating = stream.readByte();
    this.price = stream.readInt();
    this.subtitle = stream.readUTF();
    this.quantity = stream.readByte();
    this.hpBonus = stream.readInt();
    this.powerBonus = stream.readInt();
    this.defenseBonus = stream.readInt();
    this.speedBonus = stream.readInt();
    this.note = stream.readUTF();
  }

  public final String describe(boolean highlight) {
    // A rating of 100 or more shows a fixed resource string, with a colored suffix when highlight
    // is set. Lower ratings are passed with "%" to ViewFactory.appendIntAndString.
    if(this.rating >= 100) {
      String text = GameStateHelper.getResString(2131624545);
      if(highlight) {
        text = StringUtil.builderOf(text).append(GameStateHelper.colorText(16711680, "(" + GameStateHelper.getResString(2131624390) + ")")).toString();
      }
      return text;
    } else {
      StringBuilder builder = new StringBuilder();
      return ViewFactory.appendIntAndString(this.rating, "%", builder);
    }
  }

  /**
   * Each positive bonus adds one numbered line. number only grows when a line is written, so the
   * numbers stay in sequence: with no hpBonus, a powerBonus and a price, the lines are 1 and 2.
   */
  public final String buildDetails() {
    StringBuffer buffer = new StringBuffer();
    int number = 0;
    if(this.hpBonus > 0) {
      buffer.append(GameStateHelper.getResString(2131626284));
      ++number;
      buffer.append(number);
      buffer.append(":");
      buffer.append(GameStateHelper.colorText(40764, GameStateHelper.getStringFromArray(11) + this.hpBonus));
      buffer.append("\n");
    }

    if(this.powerBonus > 0) {
      buffer.append(GameStateHelper.getResString(2131626284));
      ++number;
      buffer.append(number);
      buffer.append(":");
      buffer.append(GameStateHelper.colorText(40764, GameStateHelper.getStringFromArray(15) + this.powerBonus));
      buffer.append("\n");
    }

    if(this.defenseBonus > 0) {
      buffer.append(GameStateHelper.getResString(2131626284));
      ++number;
      buffer.append(number);
      buffer.append(":");
      buffer.append(GameStateHelper.colorText(40764, GameStateHelper.getStringFromArray(16) + this.defenseBonus));
      buffer.append("\n");
    }

    if(this.speedBonus > 0) {
      buffer.append(GameStateHelper.getResString(2131626284));
      ++number;
      buffer.append(number);
      buffer.append(":");
      buffer.append(GameStateHelper.colorText(40764, GameStateHelper.getStringFromArray(17) + this.speedBonus));
      buffer.append("\n");
    }

    // The price line shows subtitle, and adds " x " and the quantity only when quantity is above
    // 1.
    if(this.price > 0) {
      buffer.append(GameStateHelper.getResString(2131626284));
      ++number;
      buffer.append(number);
      buffer.append(":");
      buffer.append(GameStateHelper.colorText(40764, this.subtitle));
      if(this.quantity > 1) {
        buffer.append(" x ");
        buffer.append(GameStateHelper.colorText(40764, "" + this.quantity));
      }

      buffer.append("\n");
    }

    String noteText = this.note;
    // The note is added after a blank line, and only when it is neither null nor empty.
    if(noteText != null && !"".equals(noteText)) {
      buffer.append("\n");
      buffer.append(GameStateHelper.getResString(2131624392));
      buffer.append(":");
      buffer.append(GameStateHelper.colorText(255, this.note));
    }
    return buffer.toString();
  }
}
