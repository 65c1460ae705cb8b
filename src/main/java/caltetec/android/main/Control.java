/*
 * Builds, encodes and tracks the game's controls. Every factory funnels through make, so the
 * common fields and the senderId and receiverId mirrors are filled one way. The four vectors and
 * flags are static, so one client-wide state is shared by every caller. Outgoing controls leave
 * queue only when getActionString, collectText(true) or clearText empty it. Incoming ones reach
 * incoming through enqueue or processAll and run only when process is called. clearAll is the one
 * call that resets everything at once.
 */
package caltetec.android.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.Deflater;

/**
 * One action of the older version's game: a move, a turn, an item used, a skill cast, a team or
 * battle request. The client queues its own in queue, which World sends with the next map sync
 * (serialize / getActionString); the server's come back in a sync reply, are read by parse /
 * fromBytes, queued in incoming and carried out on the next tick (process). requests holds what
 * other players asked of this one (team or battle invitations), pendingPrompts the ones waiting
 * for the player's answer.
 *
 * Wire form (parse / toBytes): type, subType, byteArg, param, paramLevel (bytes), shortArg, targetX,
 * targetY (shorts), sourceId, targetId, value (ints), then the text as UTF when there is one.
 * The short form of fromBytes (12 bytes): type, subType, shortArg, sourceId, value.
 */
public class Control {
    /** Types of control. */
    public static final byte TYPE_DEFAULT = 0, TYPE_MOVE = 1, TYPE_ITEM = 2, TYPE_BATTLE = 3,
            TYPE_REVIVE = 4, TYPE_EQUIP = 5, TYPE_COMPOSE = 6, TYPE_MODELS = 7, TYPE_MISSION = 8,
            TYPE_MESSAGE = 9, TYPE_TURN = 10, TYPE_TEAM = 12, TYPE_PK = 13, TYPE_BAG = 14, TYPE_BONUS = 79;
    /** Sub-types of TYPE_TEAM, TYPE_PK and TYPE_MESSAGE. */
    public static final byte TEAM_INVITE = 1, TEAM_ACCEPT = 2, TEAM_KICK = 3, TEAM_LEAVE = 4, TEAM_DISBAND = 5,
            PK_CHALLENGE = 1, PK_INVITE = 2, PK_ACCEPT = 3, MESSAGE_REPLY = 1, MESSAGE_REQUEST = 2;

    /** The client's own controls, sent with the next sync. */
    public static Vector queue = new Vector();
    /** The server's controls, carried out on the next tick. */
    public static Vector incoming = new Vector();
    /** What other players asked of this one. */
    public static Vector requests = new Vector();
    /** Requests whose prompt is open. */
    public static Vector pendingPrompts = new Vector();
    /** The flags of the controls carried out by the last process(). */
    private static int flags;

    /**
     * Only type through value, plus text, are carried by toBytes and parse; every field below
     * stays on this client.
     */
    public byte type;
    public byte subType;
    public byte byteArg;
    public byte param;
    public byte paramLevel;
    public short shortArg;
    public short targetX;
    public short targetY;
    public int sourceId;
    public int targetId;
    public int value;
    public String text;
    /** 1 once prepared and waiting to be sent. */
    public int status;
    /** Flag bits the control raises when carried out: 2 ends the tick, 4 asks a sync, 8 a map change. */
    public int mode;
    public int count;
    public int action;
    public int command;
    public byte group;
    public byte subGroup;
    public int petValue;
    public int back;
    /**
     * Copies of sourceId and targetId set by make and parse; fromBytes sets senderId only, so
     * receiverId stays 0 there.
     */
    public int senderId;
    public int receiverId;
    public int targetIndex;
    public Model[] models;

    // ---- making controls

    private static Control make(int type, int subType, int byteArg, int shortArg, int sourceId, int targetId, int value) {
        Control c = new Control();
        c.type = (byte) type;
        c.subType = (byte) subType;
        c.byteArg = (byte) byteArg;
        c.shortArg = (short) shortArg;
        c.sourceId = sourceId;
        c.targetId = targetId;
        c.value = value;
        c.senderId = sourceId;
        c.receiverId = targetId;
        return c;
    }

    public static Control create(byte type, byte subType, byte byteArg, int sourceId, int targetId) {
        // targetId is stored twice, in targetId and in value, so code reading either field sees
        // it.
        return make(type, subType, byteArg, 0, sourceId, targetId, targetId);
    }

    /**
     * Overloads are chosen by the static argument types: a byte third argument picks this one, an
     * int picks create(byte, byte, int, int), so callers cast to choose the meaning.
     */
    public static Control create(byte type, byte subType, byte byteArg, int value) {
        return make(type, subType, byteArg, 0, 0, 0, value);
    }

    public static Control create(byte type, byte subType, int sourceId, int value) {
        return make(type, subType, 0, 0, sourceId, 0, value);
    }

    public static Control create(byte type, short shortArg, int sourceId, int value) {
        return make(type, 0, 0, shortArg, sourceId, 0, value);
    }

    /**
     * type arrives as a short and make narrows it to a byte.
     */
    public static Control create(short type, int sourceId, int value) {
        return make(type, 0, 0, 0, sourceId, 0, value);
    }

    public static Control create(byte type, byte subType, String text, int value) {
        Control c = make(type, subType, 0, 0, 0, 0, value);
        c.text = text;
        return c;
    }

    public static Control createAction(short type, int sourceId, int value) {
        return create(type, sourceId, value);
    }

    public static Control createDefault() {
        return make(TYPE_DEFAULT, 0, 0, 0, 0, 0, 0);
    }

    public static Control createRevive() {
        return make(TYPE_REVIVE, 0, 0, 0, 0, 0, 0);
    }

    public static Control createMission(int sourceId, int missionId) {
        return make(TYPE_MISSION, 0, 0, 0, sourceId, 0, missionId);
    }

    public static Control createReply(int itemId, int playerId) {
        // The player goes in sourceId and the item in value, so findById and removeById match
        // these by the player.
        return make(TYPE_MESSAGE, MESSAGE_REPLY, 0, 0, playerId, 0, itemId);
    }

    public static Control createRequest(int itemId, int playerId) {
        return make(TYPE_MESSAGE, MESSAGE_REQUEST, 0, 0, playerId, 0, itemId);
    }

    // team and battle requests: from the player sourceId to the player targetId

    public static Control createTeamInvite(int sourceId, int targetId) {
        // Team and battle requests carry no value; their kind lives only in subType.
        return make(TYPE_TEAM, TEAM_INVITE, 0, 0, sourceId, targetId, 0);
    }

    public static Control createTeamAccept(int sourceId, int targetId) {
        return make(TYPE_TEAM, TEAM_ACCEPT, 0, 0, sourceId, targetId, 0);
    }

    public static Control createKick(int sourceId, int targetId) {
        return make(TYPE_TEAM, TEAM_KICK, 0, 0, sourceId, targetId, 0);
    }

    public static Control createLeaveTeam(int sourceId, int targetId) {
        return make(TYPE_TEAM, TEAM_LEAVE, 0, 0, sourceId, targetId, 0);
    }

    public static Control createDisband(int sourceId, int targetId) {
        return make(TYPE_TEAM, TEAM_DISBAND, 0, 0, sourceId, targetId, 0);
    }

    public static Control createPk(int sourceId, int targetId) {
        return make(TYPE_PK, PK_CHALLENGE, 0, 0, sourceId, targetId, 0);
    }

    public static Control createBattleInvite(int sourceId, int targetId) {
        return make(TYPE_PK, PK_INVITE, 0, 0, sourceId, targetId, 0);
    }

    public static Control createBattleAccept(int sourceId, int targetId) {
        return make(TYPE_PK, PK_ACCEPT, 0, 0, sourceId, targetId, 0);
    }

    // battle actions

    public static Control createAttack(int sourceId, int targetId) {
        return make(TYPE_BATTLE, 0, 0, 0, sourceId, targetId, 0);
    }

    /** A battle action of the fighter in slot on its automatic choice. */
    public static Control createAttack(byte slot, byte autoAction) {
        // The slot goes in byteArg and the automatic choice in value; sourceId and targetId stay
        // 0.
        return make(TYPE_BATTLE, 0, slot, 0, 0, 0, autoAction);
    }

    public static Control createSkill(byte slot, byte target, byte skillIndex) {
        // Sub-type 1 marks a skill; the target is kept in both targetId and targetIndex, the skill
        // index in value.
        Control c = make(TYPE_BATTLE, 1, slot, 0, 0, target, skillIndex);
        c.targetIndex = target;
        return c;
    }

    // item and equipment actions: type, sub-type, slot, then the ids

    public static Control createItemAction(byte type, byte subType, int value) {
        return make(type, subType, 0, 0, 0, 0, value);
    }

    public static Control create(byte type, byte subType, byte slot, short itemId, int sourceId, byte part) {
        // The part is kept in both value and param; itemId is narrowed into shortArg.
        Control c = make(type, subType, slot, itemId, sourceId, 0, part);
        c.param = part;
        return c;
    }

    public static Control create(byte type, byte subType, byte slot, short shortArg, short value2, int sourceId) {
        Control c = make(type, subType, slot, shortArg, sourceId, 0, value2);
        return c;
    }

    public static Control create(byte type, byte slotFrom, byte slotTo, short itemFrom, short itemTo, String name) {
        // slotFrom lands in subType, slotTo in byteArg, itemFrom in shortArg and itemTo in both
        // targetId and value.
        Control c = make(type, slotFrom, slotTo, itemFrom, 0, itemTo, itemTo);
        c.text = name;
        return c;
    }

    public static Control create(byte type, byte subType, byte slot, String name, int itemId) {
        Control c = make(type, subType, slot, 0, 0, itemId, itemId);
        c.text = name;
        return c;
    }

    // moves

    public static Control createMove(byte x, byte y, int sourceId, short mapId) {
        // mapId goes into both shortArg and value. x and y are widened with their sign, so a tile
        // passed as (byte) 200 is stored as -56; apply casts back to byte, restoring the same
        // bits.
        Control c = make(TYPE_MOVE, 0, 0, mapId, sourceId, 0, mapId);
        c.targetX = x;
        c.targetY = y;
        return c;
    }

    public static Control createMove(int x, int y, int sourceId, int mapId) {
        // Ints are narrowed to shorts here, so a coordinate of 70000 is stored as 4464.
        Control c = make(TYPE_MOVE, 0, 0, 0, sourceId, 0, mapId);
        c.targetX = (short) x;
        c.targetY = (short) y;
        return c;
    }

    public static Control createMoveAction(byte type, int value, byte x, byte y) {
        // The type argument becomes subType; the control's own type is always TYPE_MOVE.
        Control c = make(TYPE_MOVE, type, 0, 0, 0, 0, value);
        c.targetX = x;
        c.targetY = y;
        return c;
    }

    public static Control move(byte direction, int sourceId) {
        // The direction goes in byteArg; targetX and targetY stay 0.
        return make(TYPE_MOVE, 0, direction, 0, sourceId, 0, 0);
    }

    public static Control turn(byte direction, int sourceId) {
        // The direction goes in byteArg, which apply copies into the player's facing.
        return make(TYPE_TURN, 0, direction, 0, sourceId, 0, 0);
    }

    // ---- the wire form

    public byte[] toBytes() {
        // The fixed part is 23 bytes (five bytes, three shorts, three ints); text adds a 2-byte
        // length and its modified UTF-8, so "ab" gives 27 bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(type);
            out.writeByte(subType);
            out.writeByte(byteArg);
            out.writeByte(param);
            out.writeByte(paramLevel);
            out.writeShort(shortArg);
            out.writeShort(targetX);
            out.writeShort(targetY);
            out.writeInt(sourceId);
            out.writeInt(targetId);
            out.writeInt(value);
            if (text != null) {
                out.writeUTF(text);
            }
        } catch (IOException e) {
            // Writes to a byte array do not fail, but writeUTF throws when the encoded text
            // exceeds 65535 bytes; that surfaces here as an unchecked exception.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static Control parse(byte[] data) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            Control c = new Control();
            c.type = in.readByte();
            c.subType = in.readByte();
            c.byteArg = in.readByte();
            c.param = in.readByte();
            c.paramLevel = in.readByte();
            c.shortArg = in.readShort();
            c.targetX = in.readShort();
            c.targetY = in.readShort();
            c.sourceId = in.readInt();
            c.targetId = in.readInt();
            c.value = in.readInt();
            // Exactly 23 bytes leaves text null; any extra bytes are read as a UTF string, and if
            // they do not form one, readUTF throws and parse returns null.
            if (in.available() > 0) {
                c.text = in.readUTF();
            }
            c.senderId = c.sourceId;
            c.receiverId = c.targetId;
            return c;
        } catch (IOException e) {
            // Input shorter than 23 bytes or malformed gives null instead of an exception, so
            // callers must check the result.
            return null;
        }
    }

    /**
     * Reads 1 + 1 + 2 + 4 + 4 = 12 bytes, ignores anything after them and leaves every other field
     * at its default.
     */
    public static Control fromBytes(byte[] data) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            Control c = new Control();
            c.type = in.readByte();
            c.subType = in.readByte();
            c.shortArg = in.readShort();
            c.sourceId = in.readInt();
            c.value = in.readInt();
            c.senderId = c.sourceId;
            return c;
        } catch (IOException e) {
            return null;
        }
    }

    /** The controls as text for a request: each control's wire form in hex, joined by ".". */
    public static String serialize(Vector controls) {
        StringBuffer buf = new StringBuffer();
        // A null or empty vector gives "", and a single control gives its hex with no dot.
        for (int i = 0; controls != null && i < controls.size(); i++) {
            if (i > 0) {
                buf.append('.');
            }
            buf.append(Common.toHex(((Control) controls.elementAt(i)).toBytes()));
        }
        return buf.toString();
    }

    public static String encodeActions(Vector actions) {
        // Adds the query parameter prefix; an empty vector still yields "&a=".
        return "&a=" + serialize(actions);
    }

    /** The queued controls for the next sync; they leave the queue. */
    public static String getActionString() {
        String s = serialize(queue);
        // Clearing right after serializing means each queued control is sent once.
        queue.removeAllElements();
        return s;
    }

    public static String collectText(boolean clear) {
        String s = serialize(queue);
        // With clear false the queue is kept, so the same controls go out again with the next
        // getActionString.
        if (clear) {
            clearText();
        }
        return s;
    }

    public static void clearText() {
        queue.removeAllElements();
    }

    /** What is still queued when the player leaves the world, sent with the leave request. */
    public static String buildDeviceData(boolean clear) {
        return collectText(clear);
    }

    public static byte[] compress(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Drains the compressed output 1024 bytes at a time until the deflater reports the end;
        // end() then frees its native state.
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return out.toByteArray();
    }

    // ---- the queues

    public int prepare() {
        status = 1;
        // Always returns 0; only status changes.
        return 0;
    }

    public static void sendNow(Control c) {
        c.prepare();
        // Inserting at index 0 puts this control ahead of everything already queued in the
        // serialized order.
        queue.insertElementAt(c, 0);
    }

    public static void enqueue(Control c) {
        // Goes to incoming rather than queue, so it is carried out by the next process and never
        // sent.
        incoming.addElement(c);
    }

    public static void processAll(Vector controls) {
        for (int i = 0; i < controls.size(); i++) {
            enqueue((Control) controls.elementAt(i));
        }
    }

    /** Invitations and challenges wait for the player's answer. */
    public static void handleSpecial(Control c) {
        // Only stores the request; pendingPrompts is not touched here.
        requests.addElement(c);
    }

    public static int collectFlags(Vector controls) {
        // ORs the mode bits together; modes 2 and 4 give 6.
        int bits = 0;
        for (int i = 0; i < controls.size(); i++) {
            bits |= ((Control) controls.elementAt(i)).mode;
        }
        return bits;
    }

    /** Carries out the server's controls that came in and keeps the flags they raised. */
    public static void process() {
        // Flags are taken before executing, so controls appended to incoming during execution
        // still run (the loop rereads size) but their modes are not counted.
        flags = collectFlags(incoming);
        for (int i = 0; i < incoming.size(); i++) {
            ((Control) incoming.elementAt(i)).execute();
        }
        // Everything that ran, including anything appended during the loop, is dropped here.
        incoming.removeAllElements();
    }

    public static int getFlags() {
        return flags;
    }

    public static Control findById(int id) {
        // Searches queue only, not incoming, and returns the oldest match.
        for (int i = 0; i < queue.size(); i++) {
            Control c = (Control) queue.elementAt(i);
            if (c.sourceId == id) {
                return c;
            }
        }
        return null;
    }

    public static void removeById(int id) {
        // Walking backwards keeps removals from shifting elements not yet visited.
        for (int i = queue.size() - 1; i >= 0; i--) {
            if (((Control) queue.elementAt(i)).sourceId == id) {
                queue.removeElementAt(i);
            }
        }
        for (int i = incoming.size() - 1; i >= 0; i--) {
            if (((Control) incoming.elementAt(i)).sourceId == id) {
                incoming.removeElementAt(i);
            }
        }
    }

    /** The player may act when nothing of theirs waits in the queue and they stand still. */
    public static boolean isIdle(Player player) {
        // Only queue is consulted, so controls waiting in incoming do not make the player busy.
        return findById(player.id) == null && player.state == 0;
    }

    /** The target picked by the player's last queued action, or -1. */
    public static int getSelection(boolean battle) {
        // Searches newest first; with battle false the newest control of any type answers. An
        // empty queue, or no battle control, gives -1.
        for (int i = queue.size() - 1; i >= 0; i--) {
            Control c = (Control) queue.elementAt(i);
            if (!battle || c.type == TYPE_BATTLE) {
                return c.targetId;
            }
        }
        return -1;
    }

    public static void resetRequests() {
        requests.removeAllElements();
        pendingPrompts.removeAllElements();
    }

    public static void clearAll() {
        queue.removeAllElements();
        incoming.removeAllElements();
        resetRequests();
        // Zeroing flags means getFlags reads 0 until the next process.
        flags = 0;
    }

    public static void reset() {
        clearAll();
    }

    public int getOwnerId() {
        return sourceId;
    }

    // ---- carrying out

    public static void apply(Control c) {
        c.apply();
    }

    /** Applies the controls in order; returns the flags they raise (see collectFlags). */
    public static int applyAll(Vector controls) {
        // Unlike process, this leaves the vector untouched and takes the flags after applying.
        for (int i = 0; i < controls.size(); i++) {
            ((Control) controls.elementAt(i)).apply();
        }
        return collectFlags(controls);
    }

    /** Carries out a control of the server on the model it names. */
    public void execute() {
        apply();
    }

    /**
     * What the control changes on the model it comes from: a turn sets the facing, a move the
     * tile, a bonus control adds its value to the attribute it names.
     */
    public void apply() {
        Model model = World.findModelById(sourceId);
        // instanceof is false for null, so a missing model or a non-player is skipped without
        // effect.
        if (!(model instanceof Player)) {
            return;
        }
        Player player = (Player) model;
        switch (type) {
        case TYPE_TURN:
            player.facing = byteArg;
            break;
        case TYPE_MOVE:
            // Coordinates are narrowed to bytes, so a targetX of 300 becomes 44.
            player.tileX = (byte) targetX;
            player.tileY = (byte) targetY;
            break;
        case TYPE_BONUS:
            player.addAttribute(TYPE_BONUS, value);
            break;
        default:
            break;
        }
    }
}
