/*
 * Describes one upgrade step's requirements, renders them as display text, and gives a toString of
 * the raw fields. buildText picks one of two resource sets by mode, 1 or anything else, and one of
 * two bodies by bonus. A positive bonus shows the level change and a time; otherwise the text
 * shows the target level and lists every money, item and time requirement.
 */
package app.game;

import app.layout.LayoutUtil;

public final class UpgradeRequirement {
    public String name;
    public byte level;
    public byte id;
    public int reqMinutes;
    public int reqItemId;
    public int reqItemCount;
    public int mode;
    public int reqMoney1;
    public int reqMoney2;
    public int reqMoney3;
    public int bonus;

    public final String buildText() {
        StringBuffer sb = new StringBuffer();
        if (this.mode == 1) {
            if (this.bonus > 0) {
                StringBuilder line = new StringBuilder();
                LayoutUtil.appendResString(2131625192, "(", line);
                sb.append(line.append(this.level - 1).append(GameStateHelper.getResString(2131624314)).append(")\n").toString());
            } else {
                StringBuilder line = new StringBuilder();
                LayoutUtil.appendResString(2131625192, "(", line);
                sb.append(line.append(this.level - 1).append(GameStateHelper.getResString(2131624314)).append(")\n").toString());
            }
            sb.append(GameStateHelper.getResString(2131626974));
        } else {
            if (this.bonus > 0) {
                StringBuilder line = new StringBuilder();
                LayoutUtil.appendResString(2131625190, "(", line);
                sb.append(line.append(this.level - 1).append(GameStateHelper.getResString(2131624314)).append(")\n").toString());
            } else {
                StringBuilder line = new StringBuilder();
                LayoutUtil.appendResString(2131625190, "(", line);
                sb.append(line.append(this.level - 1).append(GameStateHelper.getResString(2131624314)).append(")\n").toString());
            }
            sb.append(GameStateHelper.getResString(2131626506));
        }
        // bonus decides the body apart from mode: only the two resource strings inside this branch
        // still follow mode.
        if (this.bonus > 0) {
            sb.append((this.level - 1) + GameStateHelper.getResString(2131624314) + "->" + ((int) this.level) + GameStateHelper.getResString(2131624314) + "\n");
            if (this.mode == 1) {
                sb.append(GameStateHelper.getResString(2131626975));
            } else {
                sb.append(GameStateHelper.getResString(2131626507));
            }
            StringBuilder line = new StringBuilder();
            LayoutUtil.appendResString(2131626890, "(", line);
            sb.append(line.append(GameStateHelper.formatTimeLeft(this.bonus)).append(")").toString());
        } else {
            StringBuilder line = new StringBuilder();
            LayoutUtil.appendResString(2131626886, "(", line);
            sb.append(line.append(this.level).append(GameStateHelper.getResString(2131624314)).append(")").toString());
            sb.append(GameStateHelper.getResString(2131624277).concat(":\n"));
            StringBuilder money1Line = new StringBuilder();
            LayoutUtil.appendResString(2131625651, ":", money1Line);
            sb.append(money1Line.append(this.reqMoney1).append("\n").toString());
            StringBuilder money2Line = new StringBuilder();
            LayoutUtil.appendResString(2131625652, ":", money2Line);
            sb.append(money2Line.append(this.reqMoney2).append("\n").toString());
            StringBuilder money3Line = new StringBuilder();
            LayoutUtil.appendResString(2131625653, ":", money3Line);
            sb.append(money3Line.append(this.reqMoney3).append("\n").toString());
            // name is printed as it stands, so a null name shows as "null".
            sb.append(this.name + ":" + this.reqItemCount + "\n");
            sb.append(GameStateHelper.getResString(2131626888) + this.reqMinutes + GameStateHelper.getResString(2131625610) + "\n");
            sb.append(GameStateHelper.getResString(2131627003));
        }
        return sb.toString();
    }

    /**
     * Debug form of id, level, the time, item and money requirements; buffInterval always prints
     * as 0, and name, mode and bonus are not included.
     */
    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("id=" + ((int) this.id));
        sb.append(" level=" + ((int) this.level));
        sb.append(" reqTime(min)=" + this.reqMinutes);
        sb.append(" reqItemID=" + this.reqItemId);
        sb.append(" reqItemCount=" + this.reqItemCount);
        sb.append(" reqMoney1=" + this.reqMoney1);
        sb.append(" reqMoney2=" + this.reqMoney2);
        sb.append(" reqMoney3=" + this.reqMoney3);
        sb.append(" buffInterval=0");
        return sb.toString();
    }
}
