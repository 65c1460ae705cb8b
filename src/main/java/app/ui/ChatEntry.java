/*
 * Holds the data of one BannerPanel row in public mutable fields, with no logic of its own.
 */
package app.ui;

/**
 * One row of a BannerPanel: a group or event the player can join. kind picks the row's layout and
 * timer (1 runs the panel's own countdown, 2 a countdown of durationSec seconds, 3 is shown as
 * locked); requiredA is the tier and requiredB the amount the player needs to join; startTime
 * and durationMinutes give the time left of a running entry.
 */
public final class ChatEntry {
    /**
     * kind is a boxed Byte, so unlike the other numeric fields it can hold null, and comparing it
     * with == compares references, not values.
     */
    public Byte kind;
    public byte iconIndex;
    public String name;
    public int extraSlot;
    public int level;
    public int colorIndex;
    public boolean locked;
    public int durationSec;
    public int requiredA;
    public int requiredB;
    public long startTime;
    public long durationMinutes;
    public String description;
}
