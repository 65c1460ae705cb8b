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

}
