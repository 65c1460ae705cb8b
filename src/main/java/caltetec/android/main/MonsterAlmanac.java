/*
 * Holds one almanac entry as a plain record whose fields are filled one by one through their
 * setters. The model that draws the monster is kept private: addModel sets it and getMonster reads
 * it.
 */
package caltetec.android.main;

import java.util.Vector;

/**
 * A monster of the almanac: where it lives, its stats, what it drops, and the model that shows it.
 */
public class MonsterAlmanac {
    /**
     * Reachable only through addModel and getMonster, and null until addModel is called.
     */
    private Model monster;
    public short monsterId;
    public String monsterName;
    public short areaId;
    public String areaName;
    public short imageId;
    /**
     * Stored as given by setDropItems, so the caller's vector is shared rather than copied.
     */
    public Vector dropItems;
    public byte level;
    public int hp;
    public byte rank;
    public int attack;
    public int defense;
    public String description;
    public byte stage;
    public byte kind;
    public byte grade;
    public byte mode;
    public int playerLevel;

    /**
     * Replaces any model set before.
     */
    public void addModel(Model model) { monster = model; }
    public Model getMonster() { return monster; }
    public void setMonsterId(short monsterId) { this.monsterId = monsterId; }
    public void setMonsterName(String monsterName) { this.monsterName = monsterName; }
    public void setAreaId(short areaId) { this.areaId = areaId; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public void setImageId(short imageId) { this.imageId = imageId; }
    public void setDropItems(Vector dropItems) { this.dropItems = dropItems; }
    public void setLevel(byte level) { this.level = level; }
    public void setHp(int hp) { this.hp = hp; }
    public void setRank(byte rank) { this.rank = rank; }
    public void setAttack(int attack) { this.attack = attack; }
    public void setDefense(int defense) { this.defense = defense; }
    public void setDescription(String description) { this.description = description; }
    public void setStage(byte stage) { this.stage = stage; }
    public void setKind(byte kind) { this.kind = kind; }
    public void setGrade(byte grade) { this.grade = grade; }
    public void setMode(byte mode) { this.mode = mode; }
    public void setPlayerLevel(int playerLevel) { this.playerLevel = playerLevel; }

}
