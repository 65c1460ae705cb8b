/*
 * Three urgency levels, each looked up for its own delays.
 */
package app.transport;

/**
 * How soon queued work should run: each priority has its own delays in a PriorityScheduler.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
