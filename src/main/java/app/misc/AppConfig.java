package app.misc;

/**
 * Start-up settings of the client.
 */
public abstract class AppConfig {
    /** How many sign-in attempts have been made; the start screen changes its offer past 10. */
    public static int retryCount;
}
