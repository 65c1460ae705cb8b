package app.core;

/**
 * Shared state of a purchase or build the player cannot pay for yet: the shop and build screens
 * record the amounts and item that fell short, so that a top-up can pick the purchase up again,
 * and the switches that say how strictly costs are checked. The shop restarts the two counters on
 * each click.
 */
public abstract class Clock {
    /** "true" turns the top-up path on in the shop; anything else only hides the overlay. */
    public static String enabledFlag = "false";
    /** "false" makes building refuse on any unmet cost or item requirement. */
    public static String checkMode = "false";
    /** "true" reports the first short material alone (-11 or -12) instead of both together (-5). */
    public static String strictCostCheck = "false";

    public static int elapsed;
    public static int ticks;

    /** Shop purchase that fell short: gold or gem total, the unit cost, the item and how many. */
    public static int goldTotal;
    public static int gemTotal;
    public static int goldCost;
    public static String itemName;
    public static int quantity;
    public static int resetFlag;

    /** Build that fell short: the primary or secondary cost still needed, and the step it waits at. */
    public static int pendingPrimary;
    public static int pendingSecondary;
    public static int pendingStep;

    /** Upgrade that fell short: the material amounts required, and 1 while the shortage is pending. */
    public static int requiredMaterial1;
    public static int requiredMaterial2;
    public static int pendingShortage;
}
