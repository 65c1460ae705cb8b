package app.config;

/**
 * Display choices the player sets in the options and that are saved with the settings.
 */
public abstract class DisplayOptions {
    /** Hide other players' names on the map. */
    public static boolean bShieldSomeName;
}
