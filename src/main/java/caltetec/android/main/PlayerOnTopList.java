/*
 * Plain holder of one ranking row, filled and read by other code; it has no behaviour.
 */
package caltetec.android.main;


/**
 * A row of a ranking list: the player, the value ranked and the clan.
 */
public class PlayerOnTopList {
    public int clanId;
    public String clanName;
    public int id;
    public byte job;
    public int level;
    public String name;
    public int playerId;
    public int score;
    public int value;
    public String valueText;
}
