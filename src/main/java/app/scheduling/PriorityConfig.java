/*
 * Groups a first delay, the ceiling a retry's delay may grow to, and a raw Set of wait conditions;
 * all three are final and assigned exactly as passed.
 */
package app.scheduling;

import java.util.Set;

/**
 * Delays for one priority: the first delay in milliseconds, the longest delay a retry may reach,
 * and the conditions the job waits for.
 */
public class PriorityConfig {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set flags;

    public PriorityConfig(long delta, long maxAllowedDelay, Set flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
