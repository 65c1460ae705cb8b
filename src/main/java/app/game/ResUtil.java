package app.game;

/**
 * ResUtil is the name about half of the screens use for GameStateHelper (the code was renamed file by
 * file): resource strings, sounds, text sizes and saved settings all live in GameStateHelper.
 */
public abstract class ResUtil extends GameStateHelper {
}
