/*
 * Holds just a count and a short type, both starting at zero.
 */
package app.game;

/**
 * The record selected on the list screen (ListScreen.selectedRecord): a list of kind 64 opens on
 * its count and type (MessageHandler).
 */
public final class RecordEntry {
   public int count;
   public short type;
}
