/*
 * Holds one program-wide int, which starts at 0 until something assigns it.
 */
package androidx.appcompat.widget;

/**
 * A setting of the program kept under this name: GameStateHelper writes it to the saved settings
 * record beside the view scale and reads it back on load.
 */
public final class r_2 {
    public static int f;
}
