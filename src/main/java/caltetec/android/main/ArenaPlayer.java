/*
 * Field holder for one arena fighter, combining ranking data, combat stats, an optional pet and
 * the last fight's result. Only status has a setter; every other field is written directly. exp
 * and time are long, the rest are int.
 */
package caltetec.android.main;


/**
 * A fighter of the arena: its ranking, stats and pet, and the result of its last fight.
 */
public class ArenaPlayer {
    public int attack;
    public int battleId;
    public int comboAttack;
    public int comboDefense;
    public int countryId;
    public int defense;
    public int dodge;
    public long exp;
    public int expRank;
    public int gradualAttack;
    public int hit;
    public int id;
    public int job;
    public int level;
    public int life;
    public int maxHp;
    public int maxMp;
    public int maxStamina;
    public String name;
    public String opponentName;
    public ArenaPet pet;
    public int portraitId;
    public int power;
    public int prestige;
    public int rankBoard;
    public int rankPosition;
    public int result;
    public int score;
    public int siegeId;
    public java.util.Vector skills;
    public long time;
    public int titleBonus;
    public byte status;

    public void setStatus(byte status) {
        this.status = status;
    }

}
