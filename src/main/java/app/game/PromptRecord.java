/*
 * Holds a single byte field, state, which starts at 0.
 */
package app.game;

/** One step of the level prompt (World.promptRecords): a state other than 0 means it was already answered. */
public final class PromptRecord {
    public byte state;
}
