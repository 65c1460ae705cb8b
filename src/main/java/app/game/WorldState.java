package app.game;

/**
 * The state of the world map the player is in, kept in GameState.worldState. The code only passes
 * it around; nothing reads a member of it yet.
 */
public final class WorldState {
}
