package app.settings;

/**
 * Settings the option screens show and change.
 */
public abstract class SettingsStore {
    /** The option on row 18 of the selection screen, stored as on or off. */
    public static boolean optionEnabled;
}
