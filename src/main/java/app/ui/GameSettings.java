/*
 * A plain mutable record of public fields with no methods; whatever fills or reads it gives the
 * fields their meaning.
 */
package app.ui;

import java.util.Vector;

public final class GameSettings {
    public byte flag;
    public long timestamp;
    public String name;
    public int width;
    public int height;
    public int depth;
    public Vector itemsA;
    public Vector itemsB;
    public int count;
    public byte typeA;
    public byte typeB;
}
