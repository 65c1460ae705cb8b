/*
 * Describes one war, which read fills from a stream and getTimeText and getDetail turn into
 * display text.
 */
package caltetec.android.main;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A war between two countries: who attacks and defends, where, when, its state and winner.
 */
public class WorldWar {
    public int acceptState;
    public int attackerId;
    public String attackerName;
    public int defenderId;
    public String defenderName;
    public int endTime;
    public int id;
    public int joined;
    public String mapName;
    public int score;
    public int startTime;
    public int state;
    public String time;
    public String title;
    public int winnerId;
    public String winnerName;

    /** Reads a war as the server lists it (the form World's war list reads too). */
    public static WorldWar read(DataInputStream in) throws IOException {
        // Follows the stream's order: id, attacker id and name, defender id and name, map name,
        // start, end, state, winner name, score and a joined flag; swapping any two reads misreads
        // all later fields.
        WorldWar war = new WorldWar();
        war.id = in.readInt();
        war.attackerId = in.readInt();
        war.attackerName = in.readUTF();
        war.defenderId = in.readInt();
        war.defenderName = in.readUTF();
        war.mapName = in.readUTF();
        war.startTime = in.readInt();
        war.endTime = in.readInt();
        war.state = in.readInt();
        war.winnerName = in.readUTF();
        war.score = in.readInt();
        // joined becomes 1 only when the flag is true; otherwise it keeps its default of 0.
        if (in.readBoolean()) {
            war.joined = 1;
        }
        return war;
    }

    /** The side the player joins: 1 attacking, 2 defending. */
    public int getCamp() {
        // Any acceptState other than 2, including the default 0, yields 1.
        return acceptState == 2 ? 2 : 1;
    }

    public String getTimeText(boolean withEnd) {
        String start = Common.formatSeconds(startTime);
        return withEnd ? start + " - " + Common.formatSeconds(endTime) : start;
    }

    public String getDetail() {
        // The winner line is added only when winnerName is non-empty, so a war without a winner
        // gives three lines.
        return attackerName + " - " + defenderName + "\n" + mapName + "\n" + getTimeText(true)
                + (winnerName != null && winnerName.length() > 0 ? "\n" + winnerName : "");
    }

}
