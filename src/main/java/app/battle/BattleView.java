package app.battle;

public final class BattleView {
}
