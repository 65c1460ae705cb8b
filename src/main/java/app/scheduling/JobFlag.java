/*
 * Names three conditions a job can require before it runs.
 */
package app.scheduling;

/**
 * A condition a scheduled job waits for.
 */
public enum JobFlag {
    NETWORK_UNMETERED,
    DEVICE_IDLE,
    DEVICE_CHARGING
}
