/*
 * Keeps the kinds screen's selection in static fields, so all code shares one value.
 */
package app.ui;

/**
 * The character picked on the kinds screen: its position in the list and its id. Saved with the
 * settings (GameStateHelper.saveSettings / loadSettings).
 */
public final class DragthData {
    public static int kindsPosIndex;
    public static long kindsCharaid;
}
