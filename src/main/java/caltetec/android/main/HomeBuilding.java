/*
 * Holds one home building's values and formats them into a multi-line card for display.
 */
package caltetec.android.main;

/**
 * A building of the player's home, as the home reply gives it: its id and place, the upgrade
 * costs, its decoration and the timings of the generator it holds.
 */
public class HomeBuilding {
    public short buildingId;
    public byte x;
    public byte y;
    /** Upgrade costs in copper and in gold. */
    public int copperCost;
    public int goldCost;
    public String decorationId;
    /** Hours the generator can store, its cooldown in minutes and the minutes until the next exp and produce. */
    public int storeHours;
    public int cooldownMinutes;
    public int nextExpMinutes;
    public int nextProduceMinutes;
    /** Exp given each time. */
    public int expPerTime;
    /** Seconds left of a running upgrade, 0 when none runs. */
    public int upgradeTime;
    public int level;

    /** The building's card: costs and the generator's timings. */
    public String getDescription() {
        // Level 2, copper 100 and gold 5 start the card "Lv 2", then "Copper: 100  Gold: 5".
        StringBuilder text = new StringBuilder();
        text.append("Lv ").append(level).append('\n');
        text.append("Copper: ").append(copperCost).append("  Gold: ").append(goldCost).append('\n');
        text.append("Stores ").append(storeHours).append(" h, cooldown ").append(cooldownMinutes).append(" min\n");
        text.append("Exp +").append(expPerTime).append(" in ").append(nextExpMinutes).append(" min\n");
        text.append("Produce in ").append(nextProduceMinutes).append(" min");
        // The upgrade line appears only while an upgrade runs, that is, while upgradeTime is above
        // 0.
        if (upgradeTime > 0) {
            text.append("\nUpgrading: ").append(upgradeTime).append(" s");
        }
        return text.toString();
    }
}
