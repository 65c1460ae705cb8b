/*
 * Holds a home's ids, names, level and owner as public fields; describe builds its three-line
 * card.
 */
package caltetec.android.main;


/**
 * A player's home: its owner, name and level.
 */
public class PlayerHome {
    public int homeId;
    public String homeName;
    public int id;
    public int level;
    public String name;
    public String owner;
    public String ownerName;

    /**
     * Name, owner, then "Lv" and the level, each on its own line.
     */
    public static String describe(PlayerHome home) {
        return home.name + "\n" + home.owner + "\nLv" + home.level;
    }

}
