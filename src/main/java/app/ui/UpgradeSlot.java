package app.ui;

/**
 * A slot of the upgrade panel: the skill type it shows, its level and the seconds left.
 */
public final class UpgradeSlot {
    public int type;
    public int level;
    public int remaining;
}
