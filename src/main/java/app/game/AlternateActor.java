/*
 * Holds one static limit shared by every alternate unit. It starts at 0 until other code sets it.
 */
package app.game;

/**
 * Limits of alternate (proxy) units, which stand for another player: how many of their skills
 * count as slotted (GameStateHelper.fillSection), beside CityState.slotLimit for the player's own.
 */
public final class AlternateActor {
    public static int slotLimit;
}
