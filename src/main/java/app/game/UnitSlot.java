package app.game;

/**
 * The player's 25 saved unit slots; an empty slot, or one without a label, is not offered in the
 * slot list (GameStateHelper.handleMenuAction).
 */
public final class UnitSlot {
    public static final UnitSlot[] slots = new UnitSlot[25];

    public String label;
}
