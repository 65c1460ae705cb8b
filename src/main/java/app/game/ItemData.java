/*
 * Holds item definitions plus two static text helpers built from resource strings.
 */
package app.game;

public final class ItemData
{
  /** Every item the client knows, looked up by id. */
  public static ItemData[] allItems = new ItemData[0];

  public int id;

  public String title;

  public int code;

  public byte mode;

  public short rank;

  public short cost;

  public short level;

  public short weight;

  public short damage;

  public short range;

  public short power;

  public String text;

  public int expGain;

  public String note;

  public short minLevel;

  public short maxLevel;

  public String nameKey;

  public String detail;

  public String summary;

  public int mpMax;

  public int hpMax;

  public int gold;

  public int silver;

  public static String typeLabel(int type)
  {
    return type == 0?GameStateHelper.getResString(2131626448):GameStateHelper.getResString(2131626448);
  }

  /**
   * Kind 0 or 1 adds a resource label after the opening bracket, and other kinds leave it empty.
   * For example, kind 2 with 3 and 7 starts "[][3~7" and then appends the resource suffixes.
   */
  public static String formatRange(int kind, int from, int to) {
    String prefix = "[";
    if(kind == 0) {
      prefix = "[".concat(GameStateHelper.getResString(2131626445));
    } else if(kind == 1) {
      prefix = "[".concat(GameStateHelper.getResString(2131626652));
    }

    return prefix + "][" + from + "~" + to + GameStateHelper.getResString(2131625423) + "]" + GameStateHelper.getResString(2131624984);
  }
}
