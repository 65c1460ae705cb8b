/*
 * Holds one ranking row as an id and a name.
 */
package caltetec.android.main;


/**
 * A row of the monster ranking list.
 */
public class MonsterOnTopList {
    public int id;
    public String name;
}
