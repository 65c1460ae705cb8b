package app.game;

import java.util.Vector;

/**
 * Data holder only; steps starts as an empty Vector for each instance.
 */
public final class Mission extends QuestData {
    public byte minRank;
    public byte maxRank;
    public int goldReward;
    public int timeLimit;
    public byte bonusKind;
    public int rewardAmount;
    public short priority;
    public byte rewardKind;
    public int bonusAmount;
    public String failText;
    public CityState target;
    public String stepText;
    public int stepAmount;
    public Vector steps = new Vector();
    public byte minLevel;
    public String rewardText;
    public byte maxLevel;
}
