/*
 * Bundles, fixed at construction, a RecordStoreManager used as the clock and a raw Map of
 * per-priority delays, both kept as passed.
 */
package app.scheduling;

import java.util.Map;

import app.storage.RecordStoreManager;

/**
 * The delays per priority (app.transport.Priority to PriorityConfig), with the clock that times
 * them.
 */
public class PriorityScheduler {
    public final RecordStoreManager clock;
    public final Map configs;

    public PriorityScheduler(RecordStoreManager clock, Map configs) {
        this.clock = clock;
        this.configs = configs;
    }
}
