package app.game;

/**
 * ScreenConst is the name about two thirds of the screens use for ScreenMetrics (the code was renamed
 * file by file): its screen sizes, text measures and bitmap helpers all live in ScreenMetrics.
 */
public abstract class ScreenConst extends ScreenMetrics {
}
