/*
 * Uses one flat record for both battle actions and client requests. Each factory sets the opcode
 * and the fields that opcode uses. execute applies a skill-slot request locally before it is sent.
 * The static queue collects requests, and encodeQueue turns them into one text of comma-separated
 * fields and semicolon-separated commands. unregisterAux and encodeQueue both lock the queue
 * Vector itself, so they do not interleave with each other.
 */
package app.game;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One command: a battle action worked out by BattleEngine, or a request the client queues for the
 * server. opcode says what it does; arg1 is the acting slot, and the other arguments depend on the
 * opcode (for 60 and 61: arg2 the step, arg3 the stat, arg4 the length in turns, shortArg1 the
 * amount, shortArg2 the status mask, and shortArg3 a display type in its high byte and a stance in
 * its low byte).
 */
public class Command {
    /** The commands waiting to be sent: they travel as the d of one request (encodeQueue). */
    public static Vector queue = new Vector();

    public byte opcode;
    public byte arg1;
    public byte arg2;
    public byte arg3;
    public byte arg4;
    public short shortArg1;
    public short shortArg2;
    public short shortArg3;
    public short shortArg4;
    public int targetId;
    public int targetId2;
    /** Cleared when the engine rejects the action; only enabled actions are passed on. */
    public boolean enabled = true;
    public String text;
    public boolean finished;
    public byte flags;

    public static Command newCmd51(byte slot, byte target) {
        Command command = new Command();
        command.opcode = 51;
        command.arg1 = slot;
        command.arg2 = target;
        return command;
    }

    public static Command newCmd53(byte slot) {
        Command command = new Command();
        command.opcode = 53;
        command.arg1 = slot;
        return command;
    }

    public static Command newCmd55(byte slot, byte code, byte index) {
        Command command = new Command();
        command.opcode = 55;
        command.arg1 = slot;
        command.arg2 = code;
        command.arg3 = index;
        return command;
    }

    /**
     * An effect of opcode 60, which acts again on each step until it runs out: stat is what it
     * changes (0 for HP, 1 for MP, 91 to revive), amount how much each time, turns how long.
     */
    public static Command newValueCommand(byte slot, byte stat, byte turns, short amount, short mask, byte type, byte stance) {
        return effect((byte) 60, slot, stat, turns, amount, mask, type, stance);
    }

    /** An effect of opcode 61: the amount is added to the stat once and taken off when it ends. */
    public static Command newStatCommand(byte slot, byte stat, byte turns, short amount, short mask, byte type, byte stance) {
        return effect((byte) 61, slot, stat, turns, amount, mask, type, stance);
    }

    /** Opcode 62: removes the effects on slot whose status mask shares a bit with mask. */
    public static Command newSimpleCommand(byte slot, short mask, byte type, byte stance) {
        Command command = new Command();
        command.opcode = 62;
        command.arg1 = slot;
        command.shortArg1 = mask;
        // The mask with 0xff keeps a negative byte from sign-extending over the other half. For
        // example, type 1 with stance -1 packs to 0x01FF (511) rather than -1. Type -1 with stance
        // 0 gives 0xFF00, which is -256 as a short.
        command.shortArg3 = (short) ((type & 0xff) << 8 | (stance & 0xff));
        return command;
    }

    private static Command effect(byte opcode, byte slot, byte stat, byte turns, short amount, short mask, byte type, byte stance) {
        Command command = new Command();
        command.opcode = opcode;
        command.arg1 = slot;
        // The step counter starts at 0 for every new effect. Opcode 60 and opcode 61 share this
        // helper and differ only in the opcode.
        command.arg2 = 0;
        command.arg3 = stat;
        command.arg4 = turns;
        command.shortArg1 = amount;
        command.shortArg2 = mask;
        command.shortArg3 = (short) ((type & 0xff) << 8 | (stance & 0xff));
        return command;
    }

    /*
     * The requests the client queues are named by opcode (newCmd4 gives opcode 4, and so on);
     * the first byte after it is the request's own kind or first value.
     */

    /** Opcode 4: a move to (x, y) on the map or in a list, by id for target. */
    public static Command newCmd4(byte x, byte y, int id, int target) {
        Command command = new Command();
        command.opcode = 4;
        command.arg1 = x;
        command.arg2 = y;
        command.targetId = id;
        command.targetId2 = target;
        return command;
    }

    /** Opcode 12: a change of value kind (for a stat, its number) by amount, for unit id. */
    public static Command createValue(byte kind, short value, int id, int amount) {
        Command command = new Command();
        command.opcode = 12;
        command.arg1 = kind;
        command.shortArg1 = value;
        command.targetId = id;
        command.targetId2 = amount;
        return command;
    }

    /** Opcode 14: an item or slot request of kind, from slot a to slot b, by id for item. */
    public static Command newCmd14(byte kind, byte a, byte b, int id, int item) {
        Command command = new Command();
        command.opcode = 14;
        command.arg1 = kind;
        command.arg2 = a;
        command.arg3 = b;
        command.targetId = id;
        command.targetId2 = item;
        return command;
    }

    /** Opcode 15: a request of kind with two small and two short values, by id. */
    public static Command newCmd15(byte kind, byte a, byte b, short first, short second, int id) {
        Command command = new Command();
        command.opcode = 15;
        command.arg1 = kind;
        command.arg2 = a;
        command.arg3 = b;
        command.shortArg1 = first;
        command.shortArg2 = second;
        command.targetId = id;
        return command;
    }

    /** Opcode 39: a request of kind with one small and two short values, by id. */
    public static Command newCmd39(byte kind, byte a, short first, short second, int id) {
        Command command = new Command();
        command.opcode = 39;
        command.arg1 = kind;
        command.arg2 = a;
        command.shortArg1 = first;
        command.shortArg2 = second;
        command.targetId = id;
        return command;
    }

    /**
     * Applies the request locally before it is sent, and returns its result: a negative result
     * means it is not to be sent. Opcode 12 of kind 92 or 104 turns skill targetId2 on (low
     * nibble of shortArg1 1) or off in the player's current row, as PanelClickListener2 reads back
     * with hasSlot (addSlot and removeSlot give -1 for a full row or an absent skill, -3 without
     * the row). A command the engine disabled gives -1; any other request gives 0.
     */
    public final byte execute() {
        // A disabled command is refused before its opcode is looked at, so even a skill-slot
        // request is not applied.
        if (!this.enabled) {
            return -1;
        }
        if (this.opcode == 12 && (this.arg1 == 92 || this.arg1 == 104)) {
            UnitStats unit = GameState.player;
            // Without a player there is no row to change, and the request is refused like a full
            // row.
            if (unit == null) {
                return -1;
            }
            // Only the low nibble of shortArg1 is read. 0x11 gives 1 and adds the skill; 0x02, or
            // any nibble other than 1, removes it.
            int result = (this.shortArg1 & 0x0f) == 1 ? unit.addSlot(unit.plane, this.targetId2)
                    : unit.removeSlot(unit.plane, this.targetId2);
            // A negative result such as -1 or -3 passes through as the refusal. Any result of 0 or
            // above becomes 0, meaning the request may be sent.
            return (byte) (result < 0 ? result : 0);
        }
        return 0;
    }

    /**
     * The companion of unit id is let go (MenuView.equipSkill): the commands still queued for it
     * (targetId id) are dropped, so none of them is sent.
     */
    public static void unregisterAux(int id) {
        synchronized (queue) {
            // Iterates from the end so that removeElementAt does not shift elements not yet
            // visited. Going forward over ids [5, 5], the second 5 would move into the removed
            // index and be skipped.
            for (int i = queue.size() - 1; i >= 0; i--) {
                if (((Command) queue.elementAt(i)).targetId == id) {
                    queue.removeElementAt(i);
                }
            }
        }
    }

    /** Whether the status mask (shortArg2) has any of the given bits. */
    public final boolean hasFlag(int bits) {
        return (this.shortArg2 & bits) != 0;
    }

    /**
     * The queued commands as text: each command's opcode, arg1 to arg4, shortArg1 to shortArg4,
     * targetId and targetId2 joined by commas, commands separated by semicolons. Unless keep is
     * set, the queue is emptied, so each command is sent once.
     */
    public static String encodeQueue(boolean keep) {
        // Worked example: the queued newCmd4(1, 2, 7, 9) encodes as "4,1,2,0,0,0,0,0,0,7,9". The
        // bytes print as signed decimals, and text, enabled, finished and flags are not sent.
        StringBuilder out = new StringBuilder();
        synchronized (queue) {
            for (Enumeration e = queue.elements(); e.hasMoreElements(); ) {
                Command c = (Command) e.nextElement();
                // The separator goes before every command except the first, so an empty queue
                // gives "".
                if (out.length() > 0) {
                    out.append(';');
                }
                out.append(c.opcode).append(',').append(c.arg1).append(',').append(c.arg2).append(',')
                        .append(c.arg3).append(',').append(c.arg4).append(',').append(c.shortArg1).append(',')
                        .append(c.shortArg2).append(',').append(c.shortArg3).append(',').append(c.shortArg4)
                        .append(',').append(c.targetId).append(',').append(c.targetId2);
            }
            // The queue is cleared inside the same lock as the reading, so a command added by
            // another locking caller cannot slip in between and be lost unsent.
            if (!keep) {
                queue.removeAllElements();
            }
        }
        return out.toString();
    }
}
