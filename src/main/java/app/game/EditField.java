/*
 * A plain record of one costume: its key, and the power and kind it supplies for slots 0, 1, 2 and
 * 16. Other code reads these fields; nothing here acts on them.
 */
package app.game;

/**
 * A costume's stat values, kept in CityState.bonuses under its key. While the costume is worn the
 * slot powers and kinds replace the stats of the same slots (see CityState's stat readout).
 */
public final class EditField {
    public int key;
    public int slot0Power;
    public int slot0Kind;
    public int slot1Power;
    public int slot1Kind;
    public int slot2Power;
    public int slot2Kind;
    public int slot16Power;
    public int slot16Kind;
}
