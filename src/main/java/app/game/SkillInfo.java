/*
 * Holds one skill or work slot: its stored numbers, the texts built from them, and costs, stats
 * and durations that two items in the player's inventory adjust. read fills the state from a
 * stream and turns the seconds left into an absolute expireAt, which getStatusText later compares
 * with the clock. computeTotalStat, computeCost and computeDuration each look up skillIdA and
 * skillIdB in GameState.player's inventory, and they use Item.levelOf of each item found to decide
 * whether its primaryValue applies. The two build methods turn stored fields into red-highlighted
 * markup text.
 */
package app.game;

import app.layout.LayoutUtil;

import java.io.DataInputStream;
import java.io.IOException;

public final class SkillInfo {
    public byte kind;
    public byte slot;
    public int tier;
    public long expireAt;
    public int count;
    public byte status;
    public int baseA;
    public int effectId;
    public String textA = "";
    public String textB = "";
    public String textC = "";
    public String textD = "";
    public int skillIdA;
    public int skillIdB;
    public int countA;
    public String nameA = null;
    public int countB;
    public String nameB = null;
    public int pointA;
    public int costA;
    public int costB;
    public int costC;
    public int baseValue;
    public int valueA;
    public int valueB;
    public int flag;
    // the level the upgrade panel shows and works with (forced to 1 while an upgrade is offered)
    public byte rank;
    /**
     * Filled once when the class loads, so resource strings must already be available at that
     * point.
     */
    public static final String[] LABELS_A = {GameStateHelper.getResString(2131624918), GameStateHelper.getResString(2131624916), GameStateHelper.getResString(2131624920), GameStateHelper.getResString(2131624912), GameStateHelper.getResString(2131624930)};
    public static final String[] LABELS_B = {GameStateHelper.getResString(2131624919), GameStateHelper.getResString(2131624917), GameStateHelper.getResString(2131624921), GameStateHelper.getResString(2131624913), GameStateHelper.getResString(2131624935)};

    /**
     * Accepts 1 to 5, the same range as LABELS_A's five entries, and each case looks up the
     * resource at the matching LABELS_A slot. Any other index gives null.
     */
    public static String getLabel(int index) {
        int idx = index - 1;
        if (idx < 0 || idx >= LABELS_A.length) {
            return null;
        }
        switch (index) {
            case 1:
                return GameStateHelper.getResString(2131624918);
            case 2:
                return GameStateHelper.getResString(2131624916);
            case 3:
                return GameStateHelper.getResString(2131624920);
            case 4:
                return GameStateHelper.getResString(2131624912);
            case 5:
                return GameStateHelper.getResString(2131624930);
            default:
                return null;
        }
    }

    /**
     * All steps use integer math: duration is first cut to whole minutes, then multiplied by
     * rate*15*tier and divided by 120. Example: rate 2, tier 3, duration 600 gives 10 * 90 / 120 =
     * 7. Any duration under 60 gives 0.
     */
    public static int computeBonus(int rate, int tier, int duration) {
        int interval = duration / 60;
        return (interval * (rate * 15 * tier)) / 120;
    }

    /**
     * The order must match the writer. A negative flag ends the record after five fields. tier is
     * read as a signed byte. The two unassigned readInt calls still consume four bytes each to
     * keep later fields aligned. The first byte is the state getStatusText and the farm's detail
     * read (status), the int the seconds left of the work under way (effectId; expireAt ends it).
     */
    public final void read(DataInputStream dis) throws IOException {
        this.status = dis.readByte();
        this.slot = dis.readByte();
        this.tier = dis.readByte();
        this.effectId = dis.readInt();
        // The 1000L makes the product a long, so a large second count does not overflow int before
        // it is added to the clock.
        this.expireAt = System.currentTimeMillis() + this.effectId * 1000L;
        this.flag = dis.readByte();
        if (this.flag < 0) {
            return;
        }
        this.valueA = dis.readInt();
        this.valueB = dis.readInt();
        dis.readInt();
        this.countA = dis.readInt();
        this.nameA = dis.readUTF();
        dis.readInt();
        this.countB = dis.readInt();
        this.nameB = dis.readUTF();
        this.costC = dis.readInt();
        this.costA = dis.readInt();
        this.costB = dis.readInt();
    }

    /**
     * Status 0 gives a fixed text. Status 1 shows the whole seconds left until expireAt, or a
     * fixed text once that moment has passed, with a bracketed part chosen by
     * GameState.isExtendedMode(). Status 2 gives another fixed text with a mode-dependent suffix.
     * Statuses 1 and 2 are wrapped in red font markup, and any other status gives an empty string.
     */
    public final String getStatusText() {
        switch (this.status) {
            case 0:
                return GameStateHelper.getResString(2131625015);
            case 1:
                long t = System.currentTimeMillis();
                if (t >= this.expireAt) {
                    if (GameState.isExtendedMode()) {
                        return GameStateHelper.wrapFontColor(
                                GameStateHelper.getResString(2131624004) + "(" + GameStateHelper.getResString(2131624391) + ")", "#ff0000");
                    }
                    return GameStateHelper.wrapFontColor(
                            GameStateHelper.getResString(2131624004) + "(" + GameStateHelper.getResString(2131624405) + ")", "#ff0000");
                }
                int s = (int) (this.expireAt - t);
                // Milliseconds are truncated, so 1999 ms left shows as 1 second.
                return GameStateHelper.wrapFontColor(GameStateHelper.formatTimeLeft(s / 1000), "#ff0000");
            case 2:
                if (GameState.isExtendedMode()) {
                    return GameStateHelper.wrapFontColor(
                            GameStateHelper.getResString(2131624247) + "(" + GameStateHelper.getResString(2131624581) + ")", "#ff0000");
                }
                return GameStateHelper.wrapFontColor(GameStateHelper.getResString(2131624247), "#ff0000");
            default:
                return "";
        }
    }

    /**
     * Adds to count a percentage share for each of the two items found; an item that is missing
     * adds 0. Example: count 200 plus one level-1 item with primaryValue 15 gives 200 + 30 = 230.
     */
    public final int computeTotalStat() {
        Item first = GameState.player.inventory.findItemInAllSlots(this.skillIdA);
        Item second = GameState.player.inventory.findItemInAllSlots(this.skillIdB);
        int a = first != null ? computeSkillContribution(first) : 0;
        int b = 0;
        if (second != null) {
            b = computeSkillContribution(second);
        }
        return this.count + a + b;
    }

    /**
     * Only items whose Item.levelOf is 1 or 5 contribute count * primaryValue / 100, rounded
     * toward zero; any other level gives 0.
     */
    private int computeSkillContribution(Item itemInfo) {
        int type = Item.levelOf(itemInfo.itemCode);
        if (type == 1) {
            return (this.count * itemInfo.primaryValue) / 100;
        }
        if (type == 5) {
            return (this.count * itemInfo.primaryValue) / 100;
        }
        return 0;
    }

    /**
     * Lists nameA and nameB with their counts, each only when its count is positive, with a comma
     * only when both appear. A time line from costB and a line with costC follow. When both counts
     * are 0 the brackets stay empty.
     */
    public final String buildDetailText() {
        StringBuffer sb = new StringBuffer();
        sb.append(GameStateHelper.wrapFontColor(GameStateHelper.getResString(2131626246), "#ff0000"));
        sb.append("(");
        if (this.countA > 0) {
            sb.append(this.nameA + GameStateHelper.wrapFontColor("X" + this.countA, "#ff0000"));
            if (this.countB > 0) {
                sb.append(",");
            }
        }
        if (this.countB > 0) {
            sb.append(this.nameB + GameStateHelper.wrapFontColor("X" + this.countB, "#ff0000"));
        }
        sb.append(")\n");
        sb.append(GameStateHelper.wrapFontColor(
                GameStateHelper.getResString(2131625435).concat(GameStateHelper.getResString(2131626692)), "#ff0000")
                + "\uff1a" + GameStateHelper.formatTimeLeft(this.costB));
        sb.append("\n");
        sb.append(GameStateHelper.wrapFontColor(GameStateHelper.getResString(2131626252), "#ff0000") + this.costC);
        return sb.toString();
    }

    /**
     * Same layout as buildDetailText, but it always shows valueA and valueB with their labels and
     * takes the time from costA instead of costB.
     */
    public final String buildSummaryText() {
        StringBuffer sb = new StringBuffer();
        sb.append(GameStateHelper.wrapFontColor(GameStateHelper.getResString(2131626246), "#ff0000"));
        sb.append("(");
        sb.append(GameStateHelper.wrapFontColor(this.valueA + "", "#ff0000") + GameStateHelper.getResString(2131625651));
        sb.append(",");
        sb.append(GameStateHelper.wrapFontColor(this.valueB + "", "#ff0000") + GameStateHelper.getResString(2131625654));
        sb.append(")\n");
        sb.append(GameStateHelper.wrapFontColor(
                GameStateHelper.getResString(2131625435).concat(GameStateHelper.getResString(2131626692)), "#ff0000")
                + "\uff1a" + GameStateHelper.formatTimeLeft(this.costA));
        sb.append("\n");
        sb.append(GameStateHelper.wrapFontColor(GameStateHelper.getResString(2131626252), "#ff0000") + this.costC);
        return sb.toString();
    }

    /**
     * The base cost is tier + 2*baseA - 1 and the full cost is three times that. reductionRate
     * adds primaryValue percent of the full cost for each found item of level 3. Statuses 2, 3, 4
     * and 5 paired with slots 2, 4, 3 and 1 return the full cost plus
     * LayoutUtil.combinePercent(baseCost, 60, 100, reductionRate); every other case returns the
     * full cost plus reductionRate. Example: tier 2, baseA 1 gives base 3 and full 9; one level-3
     * item with primaryValue 50 adds 4, so a non-paired status returns 13.
     */
    public final int computeCost(int status) {
        int baseCost = (this.tier + (this.baseA * 2)) - 1;
        int originalCost = baseCost * 3;
        int totalCost = originalCost;
        Item first = GameState.player.inventory.findItemInAllSlots(this.skillIdA);
        Item second = GameState.player.inventory.findItemInAllSlots(this.skillIdB);
        int reductionRate = 0;
        if (first != null && Item.levelOf(first.itemCode) == 3) {
            reductionRate = (first.primaryValue * originalCost) / 100;
        }
        if (second != null && Item.levelOf(second.itemCode) == 3) {
            reductionRate += (second.primaryValue * originalCost) / 100;
        }
        switch (status) {
            case 2:
                if (this.slot != 2) {
                    totalCost += reductionRate;
                    break;
                } else {
                    return totalCost + LayoutUtil.combinePercent(baseCost, 60, 100, reductionRate);
                }
            case 3:
                if (this.slot != 4) {
                    totalCost += reductionRate;
                    break;
                } else {
                    return totalCost + LayoutUtil.combinePercent(baseCost, 60, 100, reductionRate);
                }
            case 4:
                if (this.slot != 3) {
                    totalCost += reductionRate;
                    break;
                } else {
                    return totalCost + LayoutUtil.combinePercent(baseCost, 60, 100, reductionRate);
                }
            case 5:
                if (this.slot != 1) {
                    totalCost += reductionRate;
                    break;
                } else {
                    return totalCost + LayoutUtil.combinePercent(baseCost, 60, 100, reductionRate);
                }
            default:
                return originalCost + reductionRate;
        }
        return totalCost;
    }

    /**
     * Sums primaryValue over the found items of level 2, then multiplies by 3600 (two steps of
     * 60). Example: values 2 and 3 give 5 * 3600 = 18000; with no such item the result is 0.
     */
    public final int computeDuration() {
        Item first = GameState.player.inventory.findItemInAllSlots(this.skillIdA);
        Item second = GameState.player.inventory.findItemInAllSlots(this.skillIdB);
        int duration = 0;
        if (first != null && Item.levelOf(first.itemCode) == 2) {
            duration = first.primaryValue * 60;
        }
        if (second != null && Item.levelOf(second.itemCode) == 2) {
            duration += second.primaryValue * 60;
        }
        return duration * 60;
    }
}
