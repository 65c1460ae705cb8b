/*
 * Builds a multi-line text summary of an item. The title and note lines appear only when those
 * fields are set, and the attribute, tier and grade lines always do.
 */
package app.game;

import app.layout.LayoutUtil;

public final class ItemSummary
{
  public int code;

  public int baseValue;

  public int bonusValue;

  public int extraValue;

  public String title;

  public String note;

  public int stock;

  public short tier;

  public short grade;

  public final String describe() {
    StringBuffer buffer = new StringBuffer();
    StringBuilder builder;
    if(this.title != null) {
      builder = new StringBuilder();
      LayoutUtil.appendResLabel(2131624341, ":", builder);
      buffer.append(builder.append(this.title).toString());
      buffer.append("\n");
    }

    if(this.note != null) {
      builder = new StringBuilder();
      LayoutUtil.appendResLabel(2131625306, ":", builder);
      builder = builder.append(this.note);
      buffer.append(builder.toString());
      buffer.append("\n");
    }

    buffer.append(GameStateHelper.getResString(2131626447) + ":" + this.describeAttribute()).append("\n");
    buffer.append(GameStateHelper.getResString(2131626209) + GameStateHelper.getResString(2131625889) + ":" + this.tier).append("\n");
    buffer.append(GameStateHelper.getResString(2131626246) + GameStateHelper.getResString(2131625889) + ":" + this.grade).append("\n");
    return buffer.toString();
  }

  public final String describeAttribute() {
    // formatAmounts joins the three values. An empty result falls back to a resource string, so
    // the attribute line is never blank after the colon.
    String joined = GameStateHelper.formatAmounts(this.baseValue, this.bonusValue, this.extraValue, "", "", true);
    return joined.length() == 0?GameStateHelper.getResString(2131625012):joined;
  }
}
