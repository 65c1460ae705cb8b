package app.game;

public final class QuestRewards {
}
