/*
 * A mutable record with no behaviour: other code writes and reads its flag, its three timestamps
 * and its step counters directly.
 */
package app.game;

/**
 * The timing of a unit's action chain: whether one runs, when it started, last ticked and ends,
 * and how many of its steps are done out of the total.
 */
public final class ChainNode {
    public boolean active;
    public long startTime;
    public long lastTime;
    public long endTime;
    public int count;
    public int total;
}
