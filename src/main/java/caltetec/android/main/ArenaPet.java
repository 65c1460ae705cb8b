/*
 * Field holder for an arena fighter's pet: base stats, experience, talent points and a growth
 * value per stat, plus a raw Vector of skills; it has no behaviour.
 */
package caltetec.android.main;


/**
 * The pet an arena fighter brings.
 */
public class ArenaPet {
    public int id;
    public String name;
    public int level;
    public int hp;
    public int attack;
    public int defense;
    public int mountType;
    public int maxLife;
    public int maxPower;
    public int exp;
    public int talentPoints;
    public int lifeGrowth;
    public int talentCount;
    public int attackGrowth;
    public int defenseGrowth;
    public int hitGrowth;
    public int dodgeGrowth;
    public int breakAttackGrowth;
    public int breakDefenseGrowth;
    public java.util.Vector skills;

}
