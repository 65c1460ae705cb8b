package app.game;

/**
 * Has no constructor of its own, so its fields start at 0 or null.
 */
public final class ScheduledQuestData extends QuestData {
    public int idA;
    public String nameA;
    public int levelA;
    public byte kindA;
    public int countA;
    public int levelB;
    public String textA;
    public String textB;
    /** The row's score, shown truncated to an int by ListItemAdapter2 (modes 1, 2 and 4). */
    public float value;
}
