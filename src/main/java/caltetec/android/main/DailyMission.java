/*
 * A plain holder for one daily mission's text, goal, progress, status and reward, with no
 * behaviour of its own.
 */
package caltetec.android.main;


/**
 * The mission of the day: what to do, how far the player is, what it rewards.
 */
public class DailyMission {
    public String description;
    public int goal;
    public int id;
    public int progress;
    public Item rewardItem;
    public int rewardItemId;
    public int rewardMoney;
    public String rewardText;
    public int status;
    public String title;
    public int type;
}
