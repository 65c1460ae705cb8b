package app.game;

/**
 * The reward table of a quest, read by DialogView's quest panel: one row per reward entry of the
 * quest (its type A arrays), row i matching the quest's item i. Each row is {kind, amount}: kind
 * the entry's id, amount its count, where a positive amount is a gain and zero or below a cost.
 */
public final class QuestRewards {
    public static int[][] getRewardTable(QuestData quest) {
        if (quest == null || quest.typeACounts == null) {
            return new int[0][];
        }
        int[][] table = new int[quest.typeACounts.length][];
        for (int i = 0; i < table.length; i++) {
            int kind = quest.typeAIds != null && i < quest.typeAIds.length ? quest.typeAIds[i] : i;
            table[i] = new int[]{kind, quest.typeACounts[i]};
        }
        return table;
    }
}
