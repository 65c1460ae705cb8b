/*
 * Mutable holder tying an int value to a label and an index.
 */
package app.game;

public final class ChoiceEntry {
   public int value;
   public String label;
   public int index;
}
