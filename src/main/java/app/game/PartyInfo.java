package app.game;

/**
 * The party a unit belongs to; a unit outside any party has none (UnitStats.partyInfo is null).
 */
public final class PartyInfo {
}
