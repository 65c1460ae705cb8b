package server;

/*
 * Stand-in for the game's server, which is not part of this project. A small HTTP server on
 * 127.0.0.1 that answers each request the client sends (GET <path>?r=CODE&name=value..., see
 * app.game.GameState) with a well-formed reply in the binary form the client reads, built from
 * what the request carries. It keeps no game of its own, only the characters each account made
 * while it runs.
 *
 *   r=1   server list (GameThread mode 1): 59, count, count x (key, value, extra), host count,
 *         hosts "host:port"; the keys are the regions "Region 1", "Region 2" (lan n: "... lan n"
 *         past 1), each valued with this server's address. Without v: 59, -2, message. With v
 *         below minVersion: 59, -45, message, address of the update.
 *   r=112 account request (GameThread mode 2): 0, short 0, message naming the account un.
 *   r=2   sign-in (GameState.handleReply reads it): 2, 1, the name sent in un, the account id,
 *         then its region g (or the first), two servers of it (" Server 1/2 (<region>)": number,
 *         name, address, load), two districts ("District 1", "District 2" with their numbers),
 *         and the account's characters as one message (1, mode 5, what -5, count, each 'C'
 *         and a character: id, name, level, race, sex, colour tag, look, locked). An account
 *         signed in for the first time has two characters, "<un> 1" and "<un> 2". Without un:
 *         2, -3, message.
 *   r=63  create (un, cn name, ra race, sx sex, ct colour tag, lk look): the character joins
 *         the account's and the reply is 63, 1 and the characters as for r=2. An empty cn
 *         names it "<un> <n>". Refused (63, -3, message): no un, a name the account has, or
 *         four characters already (the ring's places).
 *   r=64  delete (un, pid): the character leaves the account's; 64, 1 and the characters.
 *   r=13  enter (un, pid of one of the account's characters): 13, 1, the character (as 'C'
 *         without tag and locked), then its stats as a count and (code byte, value int) pairs,
 *         worked out from its level: 4-9 its points, 10 its level, 80 the exp to the next
 *         level, 0, 1 and 11 its hp, mp and exp, 15, 16 and 17 its money (40 * level + 10,
 *         5 * level, 100 * level). Unknown pid: 13, -3, message. The refresh
 *         (main screen result 3) sends the same request for the player in the game (its sync).
 *   r=31 with t=81 (GameView.requestItemInfo): 81, short count, per id in ids its int id and the
 *         name "item <id>".
 *   other r (app.game.GameState.handleReply reads these): the code as one byte, then a status.
 *         Without pid: status -3 and a message (the client's error path). With pid: status 1, then
 *         r=21 (the list requests) a message for GameHandler type 5, what 26 (the records list):
 *         0 (MessageHandler) or 1 (GameHandler), mode, short what, int arg1, short count, and per
 *         entry 'R' and a RecordInfo as RecordInfo.read reads it: ids page * psize + 1 on, at
 *         most 3, each named "record <id>" and owned by the pid.
 *         r=33 with n (the shop's route): MessageHandler mode 6 what 1, 'S' two option names of
 *         the variant n, 'I' their product ids (1207: bought through r=24; 1001 + n: the payment
 *         form). r=21 with shop (a shop tab's goods): mode 6 what 3, three 'M' items of tab t.
 *         r=31 with t=0 (the bag): mode 7 what 1, three 'M' items in slots 20 + 10 * page on.
 *         r=18 (the command queue d): a notice (mode 13 what 542) per purchase in it (opcode 15,
 *         kind 1). r=24 (a purchase): a notice that product id was not paid (with the form's
 *         result res when sent); nothing is ever paid here.
 *         r=21 with quests (and map): GameHandler mode 5 what 209, two 'J' quests of the player, one
 *         on map map (reached by a walk), one on map + 1 (by a route). r=20 with t=6 (a walk from
 *         a,b to c,d) and r=33 with from (a route to x,y of map to): GameHandler mode 5 what 45,
 *         arg1 the tile reached (x * 256 + y) and the 'Y' NPC standing there, offering two quests
 *         of that tile (ids 300 + ...), shown through its info menu.
 *         r=91 (activities): GameHandler mode 5 what 91, two 'H' activities, today's and the next
 *         day's.
 *         Any other r: no message.
 *   no r, or r not a number: HTTP 404.
 * Strings are DataOutputStream.writeUTF (two-byte length, modified UTF-8). Replies carry the
 * content type audio/midi, which ResourceFetcher.download expects.
 *
 * Start: new GameServerStandIn(port).start() (port 0 picks a free one; url() gives the address
 * to put in GameStateHelper.serverUrls[0]), or from a shell, after `mvn compile`:
 *   java -cp target/classes server.GameServerStandIn 9080
 * and run the client with -Dgame.server=http://127.0.0.1:9080/m/h? (the default address).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameServerStandIn {
    public static final String PATH = "/m/h";

    private final HttpServer server;
    // A server-list request whose v is below this gets the update reply (-45).
    public volatile int minVersion = 0;
    // The number of requests answered, for a caller that waits on them.
    public volatile int answered = 0;
    // The query of each request, in the order they came, for a caller that checks what was sent.
    public final List<String> queries = new java.util.concurrent.CopyOnWriteArrayList<>();
    // Each account's characters (name -> rows of id, name, level, race, sex, colour tag, look).
    private final Map<String, List<Object[]>> characters = new HashMap<>();
    private int nextId = 1000;

    public GameServerStandIn(int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.server.createContext(PATH, this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the client appends its queries to. */
    public String url() {
        return "http://127.0.0.1:" + port() + PATH + "?";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        queries.add(String.valueOf(exchange.getRequestURI().getQuery()));
        byte[] body;
        try {
            body = reply(query);
        } catch (NumberFormatException e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "audio/midi");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
        answered++;
    }

    static Map<String, String> parse(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** The reply to one request, or null for none (404). */
    byte[] reply(Map<String, String> q) throws IOException {
        String r = q.get("r");
        if (r == null) {
            return null;
        }
        int code = Integer.parseInt(r);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        switch (code) {
            case 1: {
                out.writeByte(59);
                String v = q.get("v");
                if (v == null || v.isEmpty()) {
                    out.writeByte(-2);
                    out.writeUTF("missing version");
                } else if (Integer.parseInt(v) < minVersion) {
                    out.writeByte(-45);
                    out.writeUTF("version " + v + " is too old");
                    out.writeUTF("http://127.0.0.1:" + port() + "/update");
                } else {
                    String lan = q.getOrDefault("lan", "1");
                    out.writeByte(2);
                    for (int i = 1; i <= 2; i++) {
                        out.writeUTF("Region " + i + ("1".equals(lan) ? "" : " lan " + lan));
                        out.writeUTF("127.0.0.1:" + port());
                        out.writeUTF("");
                    }
                    out.writeByte(1);
                    out.writeUTF("127.0.0.1:" + port());
                }
                break;
            }
            case 112: {
                out.writeByte(0);
                out.writeShort(0);
                out.writeUTF("account " + q.getOrDefault("un", "") + ": mail sent to " + q.getOrDefault("email", ""));
                break;
            }
            case 2: {
                out.writeByte(2);
                String name = q.getOrDefault("un", "");
                if (name.isEmpty()) {
                    out.writeByte(-3);
                    out.writeUTF("no account name");
                } else {
                    out.writeByte(1);
                    out.writeUTF(name);
                    out.writeInt(name.hashCode() & 0x7fffffff);
                    String region = q.getOrDefault("g", "");
                    out.writeUTF(region = region.isEmpty() ? "Region 1" : region);
                    out.writeByte(2);
                    for (int i = 1; i <= 2; i++) {
                        out.writeByte(i - 1);
                        out.writeUTF(" Server " + i + " (" + region + ")");
                        out.writeUTF("127.0.0.1:" + port());
                        out.writeByte(40 * i);
                    }
                    out.writeByte(2);
                    for (int i = 1; i <= 2; i++) {
                        out.writeUTF("District " + i);
                        out.writeUTF("" + i);
                    }
                    writeCharacters(out, account(name));
                }
                break;
            }
            case 63: {
                List<Object[]> list = account(q.getOrDefault("un", ""));
                String name = q.getOrDefault("cn", "");
                name = name.isEmpty() ? q.get("un") + " " + (list == null ? 0 : list.size() + 1) : name;
                boolean taken = false;
                for (int i = 0; list != null && i < list.size(); i++) {
                    taken |= name.equals(list.get(i)[1]);
                }
                out.writeByte(63);
                if (list == null || taken || list.size() >= 4) {
                    out.writeByte(-3);
                    out.writeUTF(list == null ? "no account" : taken ? "the account has " + name : "no free place");
                    break;
                }
                list.add(new Object[] {nextId++, name, 1, number(q, "ra"), number(q, "sx"), number(q, "ct"), number(q, "lk")});
                out.writeByte(1);
                writeCharacters(out, list);
                break;
            }
            case 64: {
                List<Object[]> list = account(q.getOrDefault("un", ""));
                out.writeByte(64);
                if (list == null) {
                    out.writeByte(-3);
                    out.writeUTF("no account");
                    break;
                }
                list.removeIf(c -> c[0].equals(number(q, "pid")));
                out.writeByte(1);
                writeCharacters(out, list);
                break;
            }
            case 13: {
                List<Object[]> list = account(q.getOrDefault("un", ""));
                Object[] found = null;
                for (int i = 0; list != null && i < list.size(); i++) {
                    found = list.get(i)[0].equals(number(q, "pid")) ? list.get(i) : found;
                }
                out.writeByte(13);
                if (found == null) {
                    out.writeByte(-3);
                    out.writeUTF("no such character");
                    break;
                }
                out.writeByte(1);
                writeLook(out, found);
                int level = (Integer) found[2];
                int points = Math.min(10 + 2 * level, 500);
                out.writeByte(14);
                for (int stat = 4; stat <= 9; stat++) {
                    out.writeByte(stat);
                    out.writeInt(points);
                }
                int[][] rest = {{10, level}, {80, 100 * level}, {0, 100000}, {1, 100000}, {11, 37 * level},
                    {15, 40 * level + 10}, {16, 5 * level}, {17, 100 * level}};
                for (int[] stat : rest) {
                    out.writeByte(stat[0]);
                    out.writeInt(stat[1]);
                }
                break;
            }
            case 31:
                if ("81".equals(q.get("t"))) {
                    // items' data (GameView.handlePacket): 81, count, per item its id and a name
                    String ids = q.getOrDefault("ids", "");
                    String[] parts = ids.isEmpty() ? new String[0] : ids.split(",");
                    out.writeByte(81);
                    out.writeShort(parts.length);
                    for (String id : parts) {
                        out.writeInt(Integer.parseInt(id.trim()));
                        out.writeUTF("item " + id.trim());
                    }
                    break;
                }
                // other item requests get the plain answer below
            default: {
                out.writeByte(code);
                String pid = q.get("pid");
                if (pid == null || pid.isEmpty()) {
                    out.writeByte(-3);
                    out.writeUTF("no player");
                    break;
                }
                out.writeByte(1);
                shopAndBag(code, q, out);
                quests(code, q, out);
                activities(code, q, out);
                if (code == 21 && !q.containsKey("shop")) {
                    int size = Math.min(Integer.parseInt(q.getOrDefault("psize", "3")), 3);
                    int first = Integer.parseInt(q.getOrDefault("page", "0")) * size + 1;
                    out.writeByte(1);
                    out.writeByte(5);
                    out.writeShort(26);
                    out.writeInt(0);
                    out.writeShort(size);
                    for (int id = first; id < first + size; id++) {
                        writeRecord(out, id, pid);
                    }
                }
            }
        }
        out.close();
        return bytes.toByteArray();
    }

    /**
     * The messages of the shop, the bag and the buying requests (after the status): r=33 with n
     * the shop's option rows, r=21 with shop a tab's goods, r=31 t=0 the bag, r=18 a notice per
     * purchase in the command queue d, r=24 the purchase's refusal.
     */
    private static void shopAndBag(int code, Map<String, String> q, DataOutputStream out) throws IOException {
        String pid = q.get("pid");
        if (code == 33 && q.containsKey("n")) {
            // MessageHandler mode 6 what 1: {String[] names, int[] ids}; 1207 is bought through the
            // server (r=24), 1001 + n through the payment form
            int variant = Integer.parseInt(q.get("n"));
            message(out, 0, 6, 1, 0, 2);
            out.writeByte('S');
            out.writeShort(2);
            out.writeUTF("gems x" + (variant + 1) * 60 + " (world " + q.getOrDefault("w", "0") + ")");
            out.writeUTF("gems x" + (variant + 1) * 300 + " (world " + q.getOrDefault("w", "0") + ")");
            out.writeByte('I');
            out.writeShort(2);
            out.writeInt(1207);
            out.writeInt(1001 + variant);
        } else if (code == 21 && q.containsKey("shop")) {
            // MessageHandler mode 6 what 3: the goods of tab t, priced by tab and place
            int tab = Integer.parseInt(q.getOrDefault("t", "0"));
            message(out, 0, 6, 3, 0, 3);
            for (int i = 0; i < 3; i++) {
                writeItem(out, 100 * tab + i, "goods " + tab + "-" + (i + 1), i == 2 ? 28 : 35, 1 + i, 0,
                        10 * (i + 1) * (tab + 1), 0);
            }
        } else if (code == 31 && "0".equals(q.get("t"))) {
            // MessageHandler mode 7 what 1: the bag of the page, slots 20 + 10 * page on
            int first = 20 + 10 * Integer.parseInt(q.getOrDefault("page", "0"));
            message(out, 0, 7, 1, 0, 3);
            for (int i = 0; i < 3; i++) {
                writeItem(out, first + i, "item " + (first + i) + " of " + pid, i == 1 ? 28 : 35, i == 1 ? 1 : 3,
                        first + i, 0, 50);
            }
        } else if (code == 18) {
            // a notice (MessageHandler mode 13 what 542) per purchase (opcode 15, kind 1) in d:
            // "opcode,arg1,arg2,arg3,arg4,short1,short2,short3,short4,target,target2;..."
            for (String command : q.getOrDefault("d", "").split(";")) {
                String[] f = command.split(",");
                if (f.length == 11 && "15".equals(f[0]) && "1".equals(f[1])) {
                    notice(out, "bought " + f[2] + " of goods " + f[6] + " for player " + f[9]);
                }
            }
        } else if (code == 24) {
            notice(out, "product " + q.get("id") + " x" + q.getOrDefault("n", "1") + ": not paid"
                    + (q.containsKey("res") ? " (" + q.get("res") + ")" : ""));
        }
    }

    /**
     * The quests' messages (after the status): r=21 with quests the player's two quests, r=20 t=6
     * (a walk from a,b to c,d) and r=33 with from (a route to x,y of map to) the arrival there with
     * the NPC standing on the tile, who offers two quests of that tile.
     */
    private static void quests(int code, Map<String, String> q, DataOutputStream out) throws IOException {
        String pid = q.get("pid");
        if (code == 21 && q.containsKey("quests")) {
            // GameHandler mode 5 what 209: one quest on the player's map (a walk), one on the next
            // map (a route), each to bring 3 of an item (the player has 1)
            int map = Integer.parseInt(q.getOrDefault("map", "0"));
            message(out, 1, 5, 209, 0, 2);
            writeQuest(out, 101, "quest 101 for " + pid, map, 5, 7, map, 2, 3, -1, 7000, false);
            writeQuest(out, 102, "quest 102 for " + pid, map + 1, 9, 4, map + 1, 1, 1, -1, 7001, false);
            return;
        }
        int x;
        int y;
        if (code == 20 && "6".equals(q.get("t"))) {
            x = Integer.parseInt(q.getOrDefault("c", "0"));
            y = Integer.parseInt(q.getOrDefault("d", "0"));
        } else if (code == 33 && q.containsKey("from")) {
            x = Integer.parseInt(q.getOrDefault("x", "0"));
            y = Integer.parseInt(q.getOrDefault("y", "0"));
        } else {
            return;
        }
        // GameHandler mode 5 what 45: the tile reached (x * 256 + y) and the NPC there ('Y')
        int npc = 5000 + x * 100 + y;
        message(out, 1, 5, 45, (x << 8) | (y & 255), -1);
        out.writeByte('Y');
        out.writeInt(npc);
        out.writeUTF("npc " + x + "," + y);
        out.writeShort(x);
        out.writeShort(y);
        out.writeUTF("npc " + x + "," + y);
        out.writeUTF("");
        out.writeUTF("");
        out.writeUTF("");
        out.writeShort(2);
        for (int i = 0; i < 2; i++) {
            int id = 300 + 10 * i + (x + y) % 10;
            writeQuest(out, id, "quest " + id + " at " + x + "," + y, -1, x, y, -1, x, y, npc, npc, true);
        }
    }

    /**
     * A quest as the 'J' element reads it (Unit.readFrom, then its map, NPC, info-menu flag and two
     * rewards): to bring 3 of item 10001 (1 held) to tile x,y of map target, handed in at sx,sy of
     * map submit.
     */
    private static void writeQuest(DataOutputStream out, int id, String name, int target, int x, int y, int submit,
            int sx, int sy, int map, int npc, boolean offered) throws IOException {
        out.writeByte('J');
        out.writeShort(id);
        out.writeUTF(name);
        out.writeUTF("bring 3 of item 10001 to " + x + "," + y);
        for (int i = 0; i < 3; i++) {
            out.writeByte(0);
            out.writeByte(0);
            out.writeInt(0);
            out.writeShort(0);
        }
        out.writeInt(10001);
        out.writeUTF("item 10001");
        out.writeByte(3);
        out.writeByte(1);
        for (int i = 0; i < 2; i++) {
            out.writeInt(0);
            out.writeUTF("");
            out.writeByte(0);
            out.writeByte(0);
        }
        for (int i = 0; i < 4; i++) {
            out.writeInt(0);
            out.writeUTF("");
            out.writeByte(0);
        }
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        for (int i = 0; i < 5; i++) {
            out.writeUTF(name);
        }
        out.writeBoolean(false);
        out.writeBoolean(true);
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeShort(id);
        out.writeUTF("");
        out.writeUTF("");
        out.writeByte(1);
        out.writeByte(0);
        out.writeShort(target);
        out.writeUTF("");
        out.writeByte(x);
        out.writeByte(y);
        out.writeBoolean(false);
        out.writeShort(submit);
        out.writeByte(sx);
        out.writeByte(sy);
        out.writeShort(submit);
        out.writeShort(npc);
        out.writeShort(0);
        for (int i = 0; i < 6; i++) {
            out.writeInt(-1);
        }
        out.writeInt(map);
        out.writeInt(npc);
        out.writeBoolean(offered);
        out.writeInt(10001);
        out.writeInt(2);
        out.writeInt(10002);
        out.writeInt(1);
    }

    /** r=91 (the activities): GameHandler mode 5 what 91, two 'H' activities, today's and the next day's. */
    private static void activities(int code, Map<String, String> q, DataOutputStream out) throws IOException {
        if (code == 91) {
            int day = java.time.LocalDate.now().getDayOfWeek().getValue();
            long hour = 3600000L;
            message(out, 1, 5, 91, 0, 2);
            for (int i = 0; i < 2; i++) {
                out.writeByte('H');
                out.writeByte(i);
                out.writeByte((day + i - 1) % 7 + 1);
                out.writeLong((20 + i) * hour);
                out.writeLong((22 + i) * hour);
                out.writeShort(10 * (i + 1));
                out.writeShort(10 * (i + 1) + 20);
                out.writeInt(i + 1);
                out.writeInt(Integer.parseInt(q.getOrDefault("pid", "0")) % 100);
            }
        }
    }

    /** A message's head: handler (0 MessageHandler, 1 GameHandler), mode, what, arg1, count. */
    private static void message(DataOutputStream out, int handler, int mode, int what, int arg1, int count)
            throws IOException {
        out.writeByte(handler);
        out.writeByte(mode);
        out.writeShort(what);
        out.writeInt(arg1);
        out.writeShort(count);
    }

    /** A line shown as a tip: MessageHandler mode 13 what 542 with one string. */
    private static void notice(DataOutputStream out, String text) throws IOException {
        message(out, 0, 13, 542, 0, -1);
        out.writeByte('s');
        out.writeUTF(text);
    }

    /** An item as the 'M' element of app.game.GameState.readElement reads it. */
    private static void writeItem(DataOutputStream out, int id, String name, int type, int count, int slot, int gold,
            int durability) throws IOException {
        out.writeByte('M');
        out.writeShort(id);
        out.writeInt(10000 + id);
        out.writeUTF(name);
        out.writeByte(type);
        out.writeByte(1);
        out.writeShort(id % 5);
        out.writeShort(count);
        out.writeShort(slot);
        out.writeInt(gold);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(durability);
        out.writeInt(100);
        out.writeUTF(name + ": " + (type == 35 ? "restores " + durability : "worn"));
    }

    /** The characters of an account, two made for it when it first signs in; null for no name. */
    private synchronized List<Object[]> account(String name) {
        if (name.isEmpty()) {
            return null;
        }
        return characters.computeIfAbsent(name, n -> new ArrayList<>(List.of(
                new Object[] {nextId++, n + " 1", 12, 1, 0, 1, 0}, new Object[] {nextId++, n + " 2", 7, 3, 1, 5, 2})));
    }

    private static int number(Map<String, String> q, String key) {
        return Integer.parseInt(q.getOrDefault(key, "0"));
    }

    /** The account's characters as one message for GameHandler mode 5, what -5. */
    private static void writeCharacters(DataOutputStream out, List<Object[]> list) throws IOException {
        out.writeByte(1);
        out.writeByte(5);
        out.writeShort(-5);
        out.writeInt(0);
        out.writeShort(list.size());
        for (Object[] character : list) {
            out.writeByte('C');
            writeLook(out, character);
            out.writeBoolean(false);
        }
    }

    private static void writeLook(DataOutputStream out, Object[] character) throws IOException {
        out.writeInt((Integer) character[0]);
        out.writeUTF((String) character[1]);
        for (int i = 2; i < 7; i++) {
            out.writeByte((Integer) character[i]);
        }
    }

    /** One entry as app.game.RecordInfo.read reads it, after its tag. */
    private static void writeRecord(DataOutputStream out, int id, String owner) throws IOException {
        out.writeByte('R');
        out.writeInt(id);
        out.writeUTF("record " + id);
        out.writeLong(System.currentTimeMillis());
        out.writeUTF("");
        out.writeUTF("");
        out.writeByte(0);
        out.writeByte(0);
        out.writeUTF(owner);
        out.writeUTF("");
        for (int i = 0; i < 6; i++) {
            out.writeInt(0);
        }
        out.writeShort(0);
        out.writeShort(0);
        out.writeByte(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9080;
        GameServerStandIn standIn = new GameServerStandIn(port);
        standIn.start();
        System.out.println("game server stand-in on " + standIn.url());
    }
}
