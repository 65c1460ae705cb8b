/*
 * Data holder of one game event, with public fields and no behaviour; rewardIds and rewardNames
 * are separate arrays, and nothing here keeps them the same length.
 */
package caltetec.android.main;


/**
 * An event of the game: title, summary, the full text, its date, the map it is held on and what it
 * rewards.
 */
public class ActivityData {
    public String content;
    public String date;
    public String description;
    public String detail;
    public int flag;
    public int iconId;
    public int id;
    public int mapId;
    public int[] rewardIds;
    public String[] rewardNames;
    public int state;
    public String summary;
    public String title;
    public int type;
}
