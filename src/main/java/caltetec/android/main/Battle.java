/*
 * Keeps a battle's fighters and turn state and settles a turn locally. Callers begin, then submit
 * each turn's Controls, then call resolveTurn, which looks fighters up by slot, applies damage,
 * writes each played action's bytes to the record and clears the submissions; getRecord returns
 * everything recorded since begin. Sides come from the slot alone, and winner, result and status
 * are all counted from hp. applyControls instead keeps actions played elsewhere as the script.
 */
package caltetec.android.main;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * A battle of the older version between two sides of up to six fighters each: the players'
 * side (slots 0 to 5, side 0) and the enemies (slots 6 to 11, side 1). Each turn every fighter
 * submits one action (a Control of type TYPE_BATTLE: value is the skill index or, for an attack, the
 * action); resolveTurn carries them out in slot order and returns them, in the order played, for
 * the battle screen. The actions are recorded: getRecord gives them as bytes for the result request.
 */
public class Battle {
    public int battleId;
    public int count;
    public long deadline;
    public int id;
    public int mode;
    public long nextPlayTime;
    public int playState;
    public int playerHp;
    public int playerMp;
    public Player[] players;
    public int round;
    public int sceneId;
    public Vector script;
    /** Why the server ended the last turn (12: the turn goes on, nothing to play). */
    public byte reason;
    public int seed;
    public int state;
    public int timeUsed;
    public int turnCount;
    public int type;

    /** getWinner when no side has won yet. */
    public static final byte NO_WINNER = 4;

    private final Vector submitted = new Vector();
    private final ByteArrayOutputStream record = new ByteArrayOutputStream();

    /** A battle of the fighters, played with the seed (World.busyCount, which moves on after each). */
    public Battle(int seed, Player[] players) {
        this.seed = seed;
        this.players = players;
    }

    public Battle(long seed, Player[] players, int round, byte mode) {
        // Only the low 32 bits of the long seed are kept.
        this.seed = (int) seed;
        this.players = players;
        this.round = round;
        this.mode = mode;
    }

    /** Side 0 for slots 0 to 5, 1 for 6 to 11. */
    public static byte getSide(Player player) {
        // Every slot from 6 up, including any beyond 11, counts as side 1.
        return (byte) (player.slot < 6 ? 0 : 1);
    }

    /** The side the players fight. */
    public byte getEnemySide() {
        return 1;
    }

    /**
     * The slot a fighter aims at: the target picked on the battle screen, or when none is picked
     * the first slot of the other side.
     */
    public static byte getTarget(byte slot, byte targetIndex, int skillId) {
        if (targetIndex >= 0) {
            return targetIndex;
        }
        // With no target picked, side 0 aims at slot 6 and side 1 at slot 0.
        return (byte) (slot < 6 ? 6 : 0);
    }

    public boolean contains(Player player) {
        // Fighters match by id, not by reference.
        return find(player.id) != null;
    }

    private Player find(int id) {
        for (int i = 0; players != null && i < players.length; i++) {
            if (players[i] != null && players[i].id == id) {
                return players[i];
            }
        }
        return null;
    }

    private Player atSlot(int slot) {
        // When several fighters share a slot, the first in the array is used.
        for (int i = 0; players != null && i < players.length; i++) {
            if (players[i] != null && players[i].slot == slot) {
                return players[i];
            }
        }
        return null;
    }

    public int countAlive(byte side) {
        int alive = 0;
        for (int i = 0; players != null && i < players.length; i++) {
            if (players[i] != null && getSide(players[i]) == side && players[i].hp > 0) {
                alive++;
            }
        }
        return alive;
    }

    public boolean isFinished() {
        // Also true while players is null, because both sides then count zero alive.
        return countAlive((byte) 0) == 0 || countAlive((byte) 1) == 0;
    }

    /** The side left standing, or NO_WINNER while both still fight. */
    public byte getWinner() {
        // Side 1 is checked first, so when both sides fall together the players' side wins.
        if (countAlive((byte) 1) == 0) {
            return 0;
        }
        if (countAlive((byte) 0) == 0) {
            return 1;
        }
        return NO_WINNER;
    }

    public boolean hasWon(Player player) {
        return getWinner() == getSide(player);
    }

    /** The result sent to the server: 1 when the players' side won, 2 when not. */
    public byte getResult() {
        // Anything other than a side 0 win, NO_WINNER included, gives 2.
        return (byte) (getWinner() == 0 ? 1 : 2);
    }

    /** 1 when the fighter can choose its action this turn (alive and not held), else 0. */
    public int getStatus(Player player) {
        Player fighter = find(player.id);
        // A fighter not in this battle gives 0, as does one at 0 hp.
        return fighter != null && fighter.hp > 0 && !fighter.hasState(1) ? 1 : 0;
    }

    /** The action a fighter that cannot choose takes: a plain attack. */
    public byte getAutoAction() {
        return 0;
    }

    /** Starts the battle over from round start: no action waiting, played or recorded yet. */
    public void begin(int start) {
        round = start;
        turnCount = 0;
        script = null;
        submitted.removeAllElements();
        // Clearing the record makes getRecord cover only this run.
        record.reset();
    }

    public void submit(Control[] actions) {
        for (int i = 0; i < actions.length; i++) {
            // Actions wait until resolveTurn; submitting twice before it queues both sets.
            submitted.addElement(actions[i]);
        }
    }

    /**
     * Plays the submitted actions: each living attacker deals its attack less the target's
     * defence (at least 1) to the slot it aims at. Returns the actions played.
     */
    /** The actions the server played this turn become the script the battle screen plays. */
    public void applyControls(Vector controls) {
        // The vector is kept as given, not copied.
        script = controls;
    }

    public Vector resolveTurn() {
        Vector played = new Vector();
        for (int i = 0; i < submitted.size(); i++) {
            Control action = (Control) submitted.elementAt(i);
            Player attacker = atSlot(action.byteArg);
            // A picked target (0 or more) is used as given, otherwise the first slot of the other
            // side.
            Player target = atSlot(action.targetIndex >= 0 ? getTarget(action.byteArg, (byte) action.targetIndex, action.value) : getTarget(action.byteArg, (byte) -1, 0));
            // Actions from dead or missing attackers, or against dead or missing targets, are
            // dropped: neither played nor recorded.
            if (attacker == null || attacker.hp <= 0 || target == null || target.hp <= 0) {
                continue;
            }
            // Attack 30 against defence 12 deals 18; against defence 40 it still deals 1.
            int damage = Math.max(1, attacker.attack - target.defense);
            // hp stops at 0, which countAlive treats as out of the fight.
            target.hp = Math.max(0, target.hp - damage);
            // The submitted Control itself changes: value now holds the damage dealt, not the
            // skill index.
            action.value = damage;
            byte[] bytes = action.toBytes();
            // Recorded in the order played, which is the order submitted.
            record.write(bytes, 0, bytes.length);
            played.addElement(action);
        }
        submitted.removeAllElements();
        // round and turnCount advance even when no action was played.
        round++;
        turnCount++;
        return played;
    }

    public byte[] getRecord() {
        return record.toByteArray();
    }

    /** The played actions as the battle screen shows them. */
    public static Vector buildActions(Vector played) {
        // A shallow clone: the list is new, the Controls in it are the same objects.
        return played == null ? new Vector() : (Vector) played.clone();
    }

    /** The same in auto fight, where the screen plays them without waiting. */
    public static Vector buildAutoActions(Vector played) {
        return buildActions(played);
    }

}
