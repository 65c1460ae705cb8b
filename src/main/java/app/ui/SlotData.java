/*
 * A plain record of an int value and a byte flag, with no behavior.
 */
package app.ui;

public final class SlotData {
    public int value;
    public byte flag;
}
