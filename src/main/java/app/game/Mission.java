/*
 * Plain quest-data holder with only public fields, filled and read by other classes, adding no
 * behavior beyond what QuestData supplies.
 */
package app.game;

import java.util.Vector;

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
    /**
     * Both vectors are created empty for every instance, so code that iterates steps or effects on
     * a fresh Mission meets an empty list rather than null.
     */
    public Vector steps = new Vector();
    public byte minLevel;
    public String rewardText;
    public byte maxLevel;
    // a pet of the player's, as the pet list (GameHandler what 53), ListState and MenuView read it
    public short missionId;
    public int reward;
    public int flags;
    public short current;
    public short max;
    public int itemCode;
    public String price;
    public Vector effects = new Vector();
    public int count;
    public String note;
    public byte statA;
    public short statB;
    public byte statC;
    public short statD;
    public String ownerName;
    public int iconOffset;
    public short effectValue;
    public byte secondaryType;
    public short secondaryValue;
    public int slotKey;
}
