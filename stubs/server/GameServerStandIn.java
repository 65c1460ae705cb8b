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
 *         without tag and locked), its title, its map (int: 1, the town, when town=1, the revival
 *         in town, asks it there; else 0), then its stats as a count and (code byte, value int) pairs:
 *         first the options that its commands of kind 32 and 123 set and its points (79, what
 *         its commands of kind 79 added, r=18), then, worked out
 *         from its level, 4-9 its points p (10 + 2 * level, at most 500; each plus what its
 *         commands of that kind added, r=18), 10 its level, 80 the exp
 *         to the next level, 0, 1 and 11 its hp (0 after a lost battle, until the sync after the one that
 *         said so: the revival in town, or one whose queue q uses the revive as r=18 would), mp
 *         and exp (the hp and mp the client works out from p and the level: 100 + 8p +
 *         20 * (level - 1), 40 + 8p + 5 * (level - 1)), 15, 16 and 17 its money (40 * level + 10,
 *         5 * level, 100 * level); its
 *         country from level 5 (id % 3 + 1, "Country <n>", rank 2;
 *         from level 10 rank 4, its king; below: 0, "", 0); then 1 and its pet: "<name>'s pet"
 *         (id + 100000, the same look) with its stats 10 level, 0 hp, 4 points; then the notices (GameHandler mode 5
 *         what 37, one 'S' of two, naming the character, the account and the level), its bag
 *         (as r=31 t=0 page 0) and its quests (as r=21 with quests on the map a map change
 *         (r=20 t=5, a), a route (r=33 with from, to) or the revival in town (1) last moved it
 *         to, else 0), and the notices r=18 gives for the commands in q. Unknown
 *         pid: 13, -3, message. The refresh (main screen result 3) sends the same request for the
 *         player in the game. The character and its pet each come with a title (UTF, none here)
 *         after their look.
 *   r=31 with t=81 (GameView.requestItemInfo): 81, short count, per id in ids its int id and the
 *         name "item <id>".
 *   r=25  a chat line: 25, 1, then a message for MessageHandler mode 10 with the line sent, as
 *         a 'W' element: the sender (the name of the character pid, else "player <pid>"), pid,
 *         the channel letter t (a char code) and msg, style 0. A command (no t): 25, 1 alone, when
 *         its first word is one of the client's commands (COMMANDS), else 25, -2, a message naming
 *         the word; the exchange of moneys ("xexchange from to amount") adds a tip (mode 13 what 542)
 *         naming the amount and the two moneys. An empty msg: 25, -2, message.
 *   r=39  mail. t=0 a page of box: box 100 (the mail home) GameHandler mode 5 what 128 with the
 *         boxes' titles ('S', eight, naming the pid and the boxes) and flags ('I', 1 for the
 *         game's boxes 7 and 6); any other box what 20 with
 *         psize mails ('P') for pages 0 and 1, none after: ids page * psize + 1 on, from
 *         "player <id>" (sender id <id>), the text naming box and id, every other one unread,
 *         every third one carrying id * 10 gold. t=1 a mail sent:
 *         what 1259 without obj, then MessageHandler mode 13 what 777 (a notice) naming to and
 *         msg. t=2 an action a on mail id: for a 2 (take) what 1264, for 3 (return) or 4 (delete)
 *         what 1258, without obj, and a tip (mode 13 what 542) naming it.
 *   r=41  who is near tile (x, y): GameHandler mode 5 what 8 with three 'A' actors (a look as
 *         for r=13, then the tile x and y), ids pid * 10 + 1 on, named "player <id>", of the level
 *         their information gives (r=20 t=1), race 1 to 3, on the tiles beside (x, y).
 *   r=58  notices (the settings screen's notices tab): 58, 1, one GameHandler mode 4 message
 *         whose obj is 'S' and the notices, naming the client version v and language lan sent.
 *   r=90 (the world map, GameView.requestMap), r=20 with t=5 and a map above 10 (a map change:
 *         the encounter there; none on a farm's map, 20000 on), r=18 with t=33 (a battle's
 *         result) and r=18 otherwise (a battle's orders): see below.
 *   other r (app.game.GameState.handleReply reads these): the code as one byte, then a status.
 *         Without pid: status -3 and a message (the client's error path). With pid: status 1, then
 *         r=21 (the list requests) a message for GameHandler type 5, what 26 (the records list):
 *         0 (MessageHandler) or 1 (GameHandler), mode, short what, int arg1, short count, and per
 *         entry 'R' and a RecordInfo as RecordInfo.read reads it: ids page * psize + 1 on, at
 *         most 3, each named "record <id>" and owned by the pid (auxY = its id: it has a detail);
 *         the social screen (TabPanel), each a GameHandler type 5 message with rows built from
 *         the request: r=84 (countries, page from 1) what 84, three 'F' rows "country <n>";
 *         r=85 (members of country cid, page from 1) what 85, three 'F' rows;
 *         r=40 (type 1 friends, 2 black list, 7 search; page) what 40, three 'F' rows named for
 *         the list and the pid; r=73 (a ranking of type; page) what 73, arg1 4 (the asker's
 *         place), three 'Q' rows; r=55 what 55, arg1 2, four 'D' cards; r=56 what 56, names and
 *         type codes of three kinds ('S', 'I'); r=38 what 38 (arg1 the type), no rows, and for
 *         type 3 (a red packet's code) a notice (mode 13 what 777) naming the code and the pid; r=105
 *         what 105, arg1 1, one 'E' farm of the name sent with five fields (type 2: arg1 2, five 'K'
 *         buildings, kinds 1 to 5, the first one idle); r=20 t=99 what 118,
 *         three 'V' heroes of the pid; r=20 t=1 with s (a record's detail) what 1265, the string
 *         "record <a> of <s>";
 *         r=115 (account: op 1 binds email, op 4 resets its password) a MessageHandler mode 13
 *         what 777 message, obj 's' a text naming the email and pid; without email status -3;
 *         r=118 type 1 (joins the arena) the same kind of message naming the pid (its types 5,
 *         a battle slot's skill, and 10, a cost paid, status only); r=26 t=1 (the Password
 *         tab's new password s) the same kind of message naming the pid;
 *         r=83 (a country, cid) a GameHandler mode 5 what 83 message, arg1 0, obj 'G' and the
 *         country cid: its name, leader, five notices, tax rate and three entry fees from cid;
 *         with type 2 its buildings instead (arg1 2, 'I' each: see buildings);
 *         r=107 (a page of the player's achievements, t=1, or titles, t=2): a message for
 *         MessageHandler mode 11, what 107 (achievements) or 88 (titles), and per entry 'N' and
 *         an ItemInfo as ItemInfo.readFrom reads it: ids page * psize + 1 on, at most 3, named
 *         "achievement <id>" or "title <id>", owned by the pid, each with the reward title
 *         "title <id>";
 *         r=44 (the pets to combine, pet1 and pet2): a message for GameHandler type 3 with one
 *         int[12] ('I'): entries 7 to 9 the bonuses (amount * 100 + stat) from pet1, pet2 and
 *         both, 10 the side (type) + 1, 11 stat name 0;
 *         r=30 (a player's home, oid) and r=28 (the unit tid of a detail view's Menu and View,
 *         GameState.buildInspectRequest: the stall of a seller, as the older version showed a
 *         stall's things for the seller it asked about): a message for MessageHandler mode 11,
 *         what 43, with three 'B' things put up there: ids oid (tid) * 10 + 1 on, named
 *         "thing <n> of <oid>", n of each, priced n * 100, n * 10 and n in the three currencies;
 *         r=20 t=1 with tid, r=20 t=2 with a alone, r=43 (petid): a unit's information, a
 *         GameHandler mode 5 what 41 message, obj 'O' and a unit ("player <id>" or "pet <petid>"
 *         as the character of r=13, of the level of the account's character id, else id % 50 + 1),
 *         a player's title "title <id % 3 + 1>" (a pet's none) and its stats 10 level and 0 hp
 *         (a player's as r=13 works it out, a pet's 50 * level as r=13's pet);
 *         r=90 GameHandler type 5 what 90, a trail 'T' and the nodes 'L' around the map sent
 *         (writeMap); r=20 t=5 to a map above 10 GameHandler type 5 what 32, a seed 'i' and units
 *         'U': the pid's and the map's beasts (writeBattle); r=18 t=33 MessageHandler mode 13 what
 *         777, the outcome res, the rounds rnd and the count of orders in d as one text (a lost
 *         battle, res 2, leaves the pid dead: r=13);
 *         r=33 with n (the shop's route): MessageHandler mode 6 what 1, 'S' two option names of
 *         the variant n, 'I' their product ids (1207: bought through r=24; 1001 + n: the payment
 *         form). r=21 with shop (a shop tab's goods): mode 6 what 3, three 'M' items of tab t.
 *         r=31 with t=0 (the bag): mode 7 what 1, four 'M' items in slots 20 + 10 * page on, of
 *         kinds 35, 20, 31 and 29, the third with effect 64 (a revive), the fourth used in battle.
 *         Then two pets (kind 27), "pet <slot> of <pid>", of level slot % 10 + 1, for pet combining.
 *         r=42 (a page of the bag from slot 50, store): mode 11 what 34, arg1 store, two 'M' items
 *         in slots 50 + 30 * store on, named "page <store> item <n> of <pid>", each of refining
 *         value slot % 4 + 1 (the points the equipment page totals).
 *         r=18 (the command queue d): a notice (mode 13 what 542) per purchase in it (opcode 15,
 *         kind 1) and per item used (opcode 14, kind 5; from a bag page's third slot it revives),
 *         and per recipe made (opcode 15, kind 6 or 7) a notice and a GameHandler type 1
 *         message (the crafting screen shows the recipe anew); the value of a command of opcode
 *         12 and kind 32 or 123 (the player's option masks) is kept for its target, and one of
 *         kind 79 (its points, not below 0) or 4-9 (points spent on a stat) added to what it
 *         has, whom r=13 sends them with.
 *         r=76 (a shop's compose list) and r=108 (a smith's) with shop: GameHandler mode 5 what 76
 *         or 108, arg1 the shop, its kind ('i', shop % 100) and two recipes ('X': the item made,
 *         2 of the bag item in slot 20 or 21, 10 or 20 of the first currency and, a smith's, the
 *         odds of two outcomes). r=80 (a shop's action, shop and type): a notice (mode 13 what
 *         777) naming them. r=24 (a purchase): a notice that product id was not paid (with the
 *         form's result res when sent); nothing is ever paid here.
 *         r=21 with quests (and map): GameHandler mode 5 what 209, two 'J' quests of the player, one
 *         on map map (reached by a walk), one on map + 1 (by a route), each naming its two
 *         rewards (items 10001 and 10002) as its texts A and B. r=20 with t=6 (a walk from
 *         a,b to c,d) and r=33 with from (a route to x,y of map to): GameHandler mode 5 what 45,
 *         arg1 the tile reached (x * 256 + y) and the 'Y' NPC standing there, offering two quests
 *         of that tile (ids 300 + ...), shown through its info menu, eight menu actions: 33, 34
 *         (the bag's crafting screens), its shop's (x + y) % 500 compose and smith lists
 *         (10000 + shop, 10500 + shop), 20 (the figure), 37 (pet combining), 23 (the exchange)
 *         and 229 (its ticket), two moves (to maps x + 1 and x + 2, tile x,y there) and
 *         two actors it points to (the NPCs of the tiles x+1,y and x,y+1).
 *         r=91 (activities): GameHandler mode 5 what 91, two 'H' activities, today's and the next
 *         day's.
 *         any other r (r=18 orders among them, where they hold no purchase): no message.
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
    // Each character's options (id -> kind 32 or 123 -> the mask the last command of that kind set)
    // and points (kind 79 or 4-9 -> what the commands of that kind added).
    private final Map<String, Map<Integer, Integer>> options = new HashMap<>();
    // The players a lost battle left dead (pid -> whether a sync has told them so).
    private final Map<String, Boolean> fallen = new java.util.concurrent.ConcurrentHashMap<>();
    // The map each player was last moved to (pid -> map): a map change (r=20 t=5), a route's end
    // (r=33 with from) or the revival in town (r=13 town=1); 0 until one moves it.
    private final Map<String, Integer> maps = new java.util.concurrent.ConcurrentHashMap<>();
    // An item used (opcode 14, kind 5) from a bag page's third slot, its revive, among queued commands.
    private static final String REVIVE = "(.*;)?14,5,0,[234]2,.*";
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
                out.writeUTF("");
                // the map: the town (1, as writeMap has it) for a revival in town, else 0 (unmoved)
                out.writeInt("1".equals(q.get("town")) ? 1 : 0);
                if ("1".equals(q.get("town"))) {
                    maps.put(q.get("pid"), 1);
                }
                int level = (Integer) found[2];
                int points = points(level);
                Map<Integer, Integer> kept = options.getOrDefault(String.valueOf(found[0]), new HashMap<>());
                // stats 4-9: the points of its level and those spent on them
                Map<Integer, Integer> stats = new HashMap<>(kept);
                for (int stat = 4; stat <= 9; stat++) {
                    stats.merge(stat, points, Integer::sum);
                }
                out.writeByte(8 + stats.size());
                for (Map.Entry<Integer, Integer> option : stats.entrySet()) {
                    out.writeByte(option.getKey());
                    out.writeInt(option.getValue());
                }
                // a player a lost battle left dead comes with no hit points; once told, its next
                // sync (a client syncs a dead player only to revive it in town) brings it back
                String pid = q.get("pid");
                // the sync's queued commands (q) revive as r=18's do
                if (q.getOrDefault("q", "").matches(REVIVE)) {
                    fallen.remove(pid);
                }
                boolean dead = Boolean.FALSE.equals(fallen.get(pid));
                if (fallen.containsKey(pid) && !fallen.replace(pid, false, true)) {
                    fallen.remove(pid);
                }
                int[][] rest = {{10, level}, {80, 100 * level}, {0, dead ? 0 : hp(level)}, {1, 40 + 8 * points + 5 * (level - 1)}, {11, 37 * level},
                    {15, 40 * level + 10}, {16, 5 * level}, {17, 100 * level}};
                for (int[] stat : rest) {
                    out.writeByte(stat[0]);
                    out.writeInt(stat[1]);
                }
                // its country, from its level: from level 5 a member (rank 2) of country id % 3 + 1,
                // from level 10 its king (rank 4); below none
                int country = level >= 5 ? (Integer) found[0] % 3 + 1 : 0;
                out.writeInt(country);
                out.writeUTF(country > 0 ? "Country " + country : "");
                out.writeByte(level >= 10 ? 4 : level >= 5 ? 2 : 0);
                // its pet, named after it, of its level
                out.writeByte(1);
                writeLook(out, new Object[] {(Integer) found[0] + 100000, found[1] + "'s pet", level, found[3], found[4], found[5], found[6]});
                out.writeUTF("");
                out.writeByte(3);
                for (int[] stat : new int[][] {{10, level}, {0, 50 * level}, {4, 5 + level}}) {
                    out.writeByte(stat[0]);
                    out.writeInt(stat[1]);
                }
                writeHeader(out, 1, 5, 37, -1);
                out.writeByte('S');
                out.writeShort(2);
                out.writeUTF("Welcome, " + found[1] + "!");
                out.writeUTF("Notice for account " + q.get("un") + ": level " + level + " reached.");
                // its bag comes with it, as the bag request's first page (r=31 t=0)
                shopAndBag(31, Map.of("pid", pid, "t", "0"), out);
                // and its quests, as the quest request (r=21 with quests) on the map it was moved to
                quests(21, Map.of("pid", pid, "quests", "1", "map", String.valueOf(maps.getOrDefault(pid, 0))), out);
                // and the notices of the commands the sync carried, as r=18 answers them
                shopAndBag(18, Map.of("pid", pid, "d", q.getOrDefault("q", "")), out);
                break;
            }
            case 58: {
                out.writeByte(58);
                out.writeByte(1);
                writeHeader(out, 1, 4, 0, -1);
                out.writeByte('S');
                out.writeShort(2);
                out.writeUTF("Notice 1: client version " + q.getOrDefault("v", "") + " is current");
                out.writeUTF("Notice 2: news in language " + q.getOrDefault("lan", ""));
                break;
            }
            case 25:
                if (q.getOrDefault("msg", "").isEmpty()) {
                    out.writeByte(25);
                    out.writeByte(-2);
                    out.writeUTF("nothing to say");
                    break;
                }
                if (!q.containsKey("t") && !COMMANDS.contains(q.get("msg").split(" ")[0])) {
                    out.writeByte(25);
                    out.writeByte(-2);
                    out.writeUTF("unknown command " + q.get("msg").split(" ")[0]);
                    break;
                }
                // the other answers go on below
            case 39:
            case 41:
                if (q.get("pid") != null) {
                    out.writeByte(code);
                    out.writeByte(1);
                    chatMailNearby(out, code, q);
                    break;
                }
                // without pid the error below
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
                String email = q.getOrDefault("email", "");
                if (code == 115 && email.isEmpty()) {
                    out.writeByte(-3);
                    out.writeUTF("no e-mail");
                    break;
                }
                out.writeByte(1);
                if (code == 115 || code == 118 && "1".equals(q.get("type"))) {
                    notice(out, 777, code == 118 ? "Player " + pid + " joined the arena"
                            : "1".equals(q.get("op")) ? email + " is bound to player " + pid
                            : "A new password for " + email + " was sent");
                }
                if (code == 26 && "1".equals(q.get("t"))) {
                    // the Password tab's new password (t 1, s)
                    notice(out, 777, "The password of player " + pid + " is changed");
                }
                if (code == 18) {
                    // the options that commands of kind 32 and 123 set (opcode 12: the player's masks)
                    // and the points that commands of kind 79 and 4-9 add
                    for (String command : q.getOrDefault("d", "").split(";")) {
                        String[] f = command.split(",");
                        if (f.length == 11 && "12".equals(f[0]) && ("32".equals(f[1]) || "123".equals(f[1]))) {
                            options.computeIfAbsent(f[9], k -> new HashMap<>()).put(Integer.parseInt(f[1]), Integer.parseInt(f[10]));
                        } else if (f.length == 11 && "12".equals(f[0]) && f[1].matches("79|[4-9]")) {
                            Map<Integer, Integer> kept = options.computeIfAbsent(f[9], k -> new HashMap<>());
                            int kind = Integer.parseInt(f[1]);
                            int sum = kept.getOrDefault(kind, 0) + Integer.parseInt(f[10]);
                            kept.put(kind, kind == 79 ? Math.max(0, sum) : sum);
                        }
                    }
                }
                if (code == 83 && "2".equals(q.get("type"))) {
                    buildings(out, Integer.parseInt(q.getOrDefault("cid", "0")));
                } else if (code == 83) {
                    int cid = Integer.parseInt(q.getOrDefault("cid", "0"));
                    writeHeader(out, 1, 5, 83, -1);
                    out.writeByte('G');
                    out.writeInt(cid);
                    out.writeUTF("Country " + cid);
                    out.writeUTF("Leader of " + cid);
                    for (int i = 1; i <= 5; i++) {
                        out.writeUTF("Notice " + i + " of country " + cid);
                    }
                    out.writeByte(cid % 100);
                    for (int i = 1; i <= 3; i++) {
                        out.writeInt(cid * i);
                    }
                }
                social(out, code, q, pid);
                String t = q.getOrDefault("t", "");
                if (code == 20 && ("1".equals(t) && q.containsKey("tid") || "2".equals(t) && q.containsKey("a") && !q.containsKey("b"))
                        || code == 43) {
                    // a unit's information (a map unit's, one from a list, a pet's): what 41, one 'O'
                    // unit named after the id asked for, of its level
                    String id = q.getOrDefault("petid", q.getOrDefault("tid", q.getOrDefault("a", "0")));
                    int level = levelOf(Integer.parseInt(id));
                    writeHeader(out, 1, 5, 41, -1);
                    out.writeByte('O');
                    writeLook(out, new Object[] {Integer.parseInt(id), (code == 43 ? "pet " : "player ") + id, level, 1, 0, 1, 0});
                    out.writeUTF(code == 43 ? "" : "title " + (Math.abs(Integer.parseInt(id)) % 3 + 1));
                    out.writeByte(2);
                    out.writeByte(10);
                    out.writeInt(level);
                    out.writeByte(0);
                    out.writeInt(code == 43 ? 50 * level : hp(level));
                }
                if (code == 107) {
                    // a page of achievements (t 1) or titles (t 2): MessageHandler mode 11, what 107
                    // or 88, with one 'N' ItemInfo per entry
                    int size = Math.min(Integer.parseInt(q.getOrDefault("psize", "3")), 3);
                    int first = Integer.parseInt(q.getOrDefault("page", "0")) * size + 1;
                    boolean titles = "2".equals(q.get("t"));
                    writeHeader(out, 0, 11, titles ? 88 : 107, size);
                    for (int id = first; id < first + size; id++) {
                        writeAchievement(out, id, titles ? "title " : "achievement ", pid);
                    }
                }
                if (code == 30 || code == 28) {
                    // the things put up on the home of oid (of tid, the unit a detail view's Menu
                    // and View ask about: a seller's stall), as its owner priced them
                    int owner = Integer.parseInt(q.getOrDefault("oid", q.getOrDefault("tid", "0")));
                    writeHeader(out, 0, 11, 43, 3);
                    for (int n = 1; n <= 3; n++) {
                        out.writeByte('B');
                        out.writeInt(owner * 10 + n);
                        out.writeUTF("thing " + n + " of " + owner);
                        out.writeByte(n);
                        out.writeShort(0);
                        out.writeShort(n);
                        out.writeInt(n * 100);
                        out.writeInt(n * 10);
                        out.writeInt(n);
                        out.writeUTF("put up by " + owner);
                    }
                }
                if (code == 44) {
                    // the two pets picked for combining (PetCombineView): GameHandler type 3 with
                    // one int[12] ('I') whose entries 7 to 9 are stat bonuses (amount * 100 + stat),
                    // 10 a count and 11 a stat name index, from the pets' codes and the side
                    int pet1 = Integer.parseInt(q.getOrDefault("pet1", "0"));
                    int pet2 = Integer.parseInt(q.getOrDefault("pet2", "0"));
                    int[] stats = new int[12];
                    stats[7] = (Math.abs(pet1) % 9 + 1) * 100 + 1;
                    stats[8] = (Math.abs(pet2) % 9 + 1) * 100 + 2;
                    stats[9] = (Math.abs(pet1 + pet2) % 9 + 1) * 100 + 3;
                    stats[10] = Integer.parseInt(q.getOrDefault("type", "0")) + 1;
                    writeHeader(out, 1, 3, 0, 1);
                    out.writeByte('I');
                    out.writeShort(stats.length);
                    for (int value : stats) {
                        out.writeInt(value);
                    }
                }
                if (code == 90) {
                    writeMap(out, Integer.parseInt(q.getOrDefault("map", "0")));
                }
                if (code == 20 && "5".equals(q.get("t")) && Integer.parseInt(q.getOrDefault("a", "0")) > 10
                        && Integer.parseInt(q.get("a")) < 20000) {
                    writeBattle(out, Integer.parseInt(pid), Integer.parseInt(q.get("a")));
                }
                if (code == 18 && "33".equals(q.get("t"))) {
                    // a lost battle (res 2) leaves the player dead, any other outcome alive
                    if ("2".equals(q.get("res"))) {
                        fallen.put(pid, false);
                    } else {
                        fallen.remove(pid);
                    }
                    String orders = q.getOrDefault("d", "");
                    String[] outcomes = {"", "won", "lost", "undecided"};
                    notice(out, 777, "Battle on map " + q.get("map") + " " + outcomes[Integer.parseInt(q.getOrDefault("res", "3")) & 3]
                            + " after " + q.get("rnd") + " rounds, " + (orders.isEmpty() ? 0 : orders.split(";").length) + " orders.");
                }
                // an item used (opcode 14, kind 5) from a bag page's third slot, its revive, revives
                if (code == 18 && q.getOrDefault("d", "").matches(REVIVE)) {
                    fallen.remove(pid);
                }
                if (code == 20 && "5".equals(q.get("t")) || code == 33 && q.containsKey("from")) {
                    maps.put(pid, Integer.parseInt(q.getOrDefault(code == 20 ? "a" : "to", "0")));
                }
                shopAndBag(code, q, out);
                crafting(code, q, out);
                quests(code, q, out);
                activities(code, q, out);
                if (code == 21 && !q.containsKey("shop") && !q.containsKey("quests")) {
                    int size = Math.min(Integer.parseInt(q.getOrDefault("psize", "3")), 3);
                    int first = Integer.parseInt(q.getOrDefault("page", "0")) * size + 1;
                    writeHeader(out, 1, 5, 26, size);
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
            writeHeader(out, 0, 6, 1, 2);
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
            writeHeader(out, 0, 6, 3, 3);
            for (int i = 0; i < 3; i++) {
                writeItem(out, 'M', 100 * tab + i, "goods " + tab + "-" + (i + 1), i == 2 ? 28 : 35, 1 + i, 0,
                        10 * (i + 1) * (tab + 1), 0);
            }
        } else if (code == 31 && "0".equals(q.get("t"))) {
            // MessageHandler mode 7 what 1: the bag of the page, slots 20 + 10 * page on
            int first = 20 + 10 * Integer.parseInt(q.getOrDefault("page", "0"));
            writeHeader(out, 0, 7, 1, 6);
            for (int i = 0; i < 4; i++) {
                writeItem(out, 'M', first + i, "item " + (first + i) + " of " + pid, i == 1 ? 20 : i == 2 ? 31 : i == 3 ? 29 : 35, i == 1 ? 1 : 3,
                        first + i, 0, 50);
            }
            for (int i = 4; i < 6; i++) {
                writeItem(out, 'M', first + i, "pet " + (first + i) + " of " + pid, 27, 1, first + i, 0, 50);
            }
        } else if (code == 42) {
            // MessageHandler mode 11 what 34, arg1 the page (store): slots 50 + 30 * store on
            int page = Integer.parseInt(q.getOrDefault("store", "0"));
            writeHeader(out, 0, 11, 34, page, 2);
            for (int i = 0; i < 2; i++) {
                writeItem(out, 'M', 50 + 30 * page + i, "page " + page + " item " + (i + 1) + " of " + pid, 35, 2 + i,
                        50 + 30 * page + i, 0, 50);
            }
        } else if (code == 18) {
            // a notice (MessageHandler mode 13 what 542) per purchase (opcode 15, kind 1) in d:
            // "opcode,arg1,arg2,arg3,arg4,short1,short2,short3,short4,target,target2;..."
            for (String command : q.getOrDefault("d", "").split(";")) {
                String[] f = command.split(",");
                if (f.length == 11 && "15".equals(f[0]) && "1".equals(f[1])) {
                    notice(out, 542, "bought " + f[2] + " of goods " + f[6] + " for player " + f[9]);
                } else if (f.length == 11 && "14".equals(f[0]) && "5".equals(f[1])) {
                    // an item used from its bag slot (opcode 14, kind 5)
                    notice(out, 542, "used item " + f[10] + " from slot " + f[3] + " for player " + f[9]);
                } else if (f.length == 11 && "15".equals(f[0]) && ("6".equals(f[1]) || "7".equals(f[1]))) {
                    // a recipe made (kind 6 composed, 7 smithed): a tip, and the crafting screen
                    // shows the recipe anew (GameHandler type 1)
                    notice(out, 542, ("6".equals(f[1]) ? "composed" : "smithed") + " recipe " + f[6] + " of shop " + f[5]
                            + " for player " + f[9]);
                    writeHeader(out, 1, 1, 1, -2);
                }
            }
        } else if (code == 24) {
            notice(out, 542, "product " + q.get("id") + " x" + q.getOrDefault("n", "1") + ": not paid"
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
            writeHeader(out, 1, 5, 209, 2);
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
        writeHeader(out, 1, 5, 45, (x << 8) | (y & 255), -1);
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
        // its menu's actions: the bag's crafting screens (33, 34), its shop's compose and smith
        // lists (10000 + n, 10500 + n), the player's figure (20), the pets' combining (37), the
        // exchange (23) and its ticket (229), each shown always (flag 0)
        int shop = (x + y) % 500;
        String[] labels = {"Use items", "Refine items", "Compose at shop " + shop, "Smith at shop " + shop, "Figure", "Combine pets",
            "Exchange", "Exchange ticket"};
        int[] actions = {33, 34, 10000 + shop, 10500 + shop, 20, 37, 23, 229};
        out.writeShort(labels.length);
        for (int i = 0; i < labels.length; i++) {
            out.writeUTF(labels[i]);
            out.writeShort(actions[i]);
            out.writeShort(0);
            out.writeByte(0);
        }
        // its moves (A entries): to maps x + 1 and x + 2, on the tile x,y there; and the actors
        // it points to (B entries): the NPCs of the tiles right and below of it (their ids as npc's)
        out.writeShort(2);
        for (int i = 1; i <= 2; i++) {
            out.writeUTF("Travel to map " + (x + i));
            out.writeShort(x + i);
            out.writeShort(x);
            out.writeShort(y);
            out.writeShort(0);
            out.writeByte(0);
        }
        out.writeShort(2);
        for (int i = 0; i < 2; i++) {
            int nx = x + 1 - i;
            int ny = y + i;
            out.writeUTF("Ask npc " + nx + "," + ny);
            out.writeShort(5000 + nx * 100 + ny);
            out.writeShort(0);
            out.writeByte(0);
        }
    }

    /**
     * The crafting requests (after the status): r=76 (compose) and r=108 (smith) with shop, a
     * GameHandler type 5 message what 76 / 108, arg1 the shop, its kind ('i') and two recipes ('X');
     * r=80 (a shop's action, shop and type) a notice (MessageHandler mode 13 what 777).
     */
    private static void crafting(int code, Map<String, String> q, DataOutputStream out) throws IOException {
        String pid = q.get("pid");
        int shop = Integer.parseInt(q.getOrDefault("shop", "0"));
        if (code == 76 || code == 108) {
            writeHeader(out, 1, 5, code, shop, 3);
            out.writeByte('i');
            out.writeInt(shop % 100);
            for (int i = 1; i <= 2; i++) {
                // the item made, then what it takes: 2 of the player's bag item in slot 19 + i
                // (recipe 2 asks more than the bag holds) and 10 * i of the first currency
                int made = shop % 1000 * 10 + i;
                String name = (code == 76 ? "compose " : "smith ") + shop + "-" + i;
                writeItem(out, 'X', made, name, 29, 1, 0, 0, 0);
                int input = 10019 + i;
                out.writeShort(input);
                out.writeUTF("item " + (input - 10000) + " of " + pid);
                out.writeByte(2);
                for (int unused = 0; unused < 2; unused++) {
                    out.writeShort(0);
                    out.writeUTF("");
                    out.writeByte(0);
                }
                out.writeInt(10 * i);
                out.writeInt(0);
                out.writeInt(0);
                out.writeInt(Integer.parseInt(pid));
                // a smith's recipe names the odds of its two outcomes, each a link of the description
                out.writeUTF(code == 76 ? "" : "<a id=" + (20000 + made) + " title=" + (i + 2) + ":1>fine " + name + "[Odds:25%]</a><a id="
                        + (30000 + made) + " title=" + (i + 4) + ":2>rare " + name + "[Odds:12.5%]</a>");
            }
        } else if (code == 80) {
            notice(out, 777, "Shop " + shop + " (type " + q.getOrDefault("type", "") + ") served player " + pid);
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
        // the texts of codes A to D (Unit.textFor): the names of the two rewards written last
        for (int i = 0; i < 4; i++) {
            out.writeInt(i < 2 ? 10001 + i : 0);
            out.writeUTF(i < 2 ? "item " + (10001 + i) : "");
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
            writeHeader(out, 1, 5, 91, 2);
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

    /** A line shown: MessageHandler mode 13 what 542 (a tip) or 777 (a message) with one string. */
    private static void notice(DataOutputStream out, int what, String text) throws IOException {
        writeHeader(out, 0, 13, what, -1);
        out.writeByte('s');
        out.writeUTF(text);
    }

    /** An item as the 'M' element of app.game.GameState.readElement reads it. */
    private static void writeItem(DataOutputStream out, char tag, int id, String name, int type, int count, int slot, int gold,
            int durability) throws IOException {
        out.writeByte(tag);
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
        out.writeUTF(name + ": " + (type == 35 ? "restores " + durability : type == 31 ? "revives" : type == 29 ? "used in battle" : "worn"));
        // its effect: a kind 31 thing revives (effect 64) half the hit points
        out.writeByte(type == 31 ? 64 : 0);
        out.writeShort(type == 31 ? 50 : 0);
        // its level: a pet's from its slot
        out.writeByte(type == 27 ? id % 10 + 1 : 0);
        // its refining value (the points the equipment page totals): a page's from its slot
        out.writeByte(slot >= 50 ? slot % 4 + 1 : 0);
    }

    /** The command words the server reads in a command line (r=25 without t): the client's "x..." commands. */
    private static final java.util.Set<String> COMMANDS = java.util.Set.of("xrelationadd", "xrelationdel",
            "xcontribute", "xcountryjoin", "xcountryleave", "xcountrydismiss", "xcountrycreate", "xcountrymodify",
            "xjoinworldwar", "xfarmcreate", "xfarmdelete", "xfarmupgrade", "xsettitle", "xachievereward",
            "xcombinepet", "xdeletecombinepet", "xinvitee_summon_req", "xappearance", "xpackup", "xhomestore_get",
            "xhomestore_put", "xexchange");

    /** The messages of a chat line (25), a mail request (39) and the players near a tile (41). */
    private void chatMailNearby(DataOutputStream out, int code, Map<String, String> q) throws IOException {
        String pid = q.get("pid");
        int id = Integer.parseInt(pid);
        if (code == 25) {
            if (!q.containsKey("t")) {
                // the shop's exchange of moneys, "xexchange <from> <to> <amount>": a tip naming it
                String[] words = q.get("msg").split(" ");
                if (words[0].equals("xexchange") && words.length == 4) {
                    String[] moneys = {"", "silver", "gems", "gold"};
                    notice(out, 542, "traded " + words[3] + " " + moneys[Integer.parseInt(words[1]) % 4] + " for "
                            + moneys[Integer.parseInt(words[2]) % 4] + " for player " + pid);
                }
                return;
            }
            writeHeader(out, 0, 10, 0, 1);
            out.writeByte('W');
            out.writeUTF(nameOf(id));
            out.writeInt(id);
            out.writeUTF((char) Integer.parseInt(q.get("t")) + q.get("msg"));
            out.writeByte(0);
        } else if (code == 41) {
            int x = Integer.parseInt(q.getOrDefault("x", "0"));
            int y = Integer.parseInt(q.getOrDefault("y", "0"));
            writeHeader(out, 1, 5, 8, 3);
            for (int i = 1; i <= 3; i++) {
                out.writeByte('A');
                writeLook(out, new Object[] {id * 10 + i, "player " + (id * 10 + i), levelOf(id * 10 + i), i, i % 2, i, 0});
                out.writeByte(x + i);
                out.writeByte(y - i);
            }
        } else if ("1".equals(q.get("t"))) {
            writeHeader(out, 1, 5, 1259, -2);
            notice(out, 777, "mail to " + q.getOrDefault("to", "") + " sent: " + q.getOrDefault("msg", ""));
        } else if ("2".equals(q.get("t"))) {
            String[] done = {" taken", " returned", " deleted"};
            int a = Integer.parseInt(q.getOrDefault("a", "1"));
            if (a >= 2 && a <= 4) {
                writeHeader(out, 1, 5, a == 2 ? 1264 : 1258, -2);
                notice(out, 542, "mail " + q.getOrDefault("id", "") + done[a - 2]);
            }
        } else if ("100".equals(q.get("box"))) {
            writeHeader(out, 1, 5, 128, 2);
            out.writeByte('S');
            // the rows of the mail home in order: a header, the boxes 2, 1, 3, 4, a header, 7, 6
            String[] boxes = {"mail of player " + pid, "box 2", "box 1", "box 3", "box 4", "game mail", "box 7", "box 6"};
            out.writeShort(boxes.length);
            for (String box : boxes) {
                out.writeUTF(box);
            }
            out.writeByte('I');
            out.writeShort(boxes.length);
            for (int i = 0; i < boxes.length; i++) {
                out.writeInt(i >= 5 ? 1 : 0);
            }
        } else {
            int page = Integer.parseInt(q.getOrDefault("page", "0"));
            int size = page < 2 ? Integer.parseInt(q.getOrDefault("psize", "10")) : 0;
            writeHeader(out, 1, 5, 20, size);
            for (int mail = page * size + 1; mail <= page * size + size; mail++) {
                writeMail(out, mail, q.getOrDefault("box", ""));
            }
        }
    }

    /** The name of the character pid, "player <pid>" for one no account here has. */
    private synchronized String nameOf(int pid) {
        Object[] character = character(pid);
        return character != null ? (String) character[1] : "player " + pid;
    }

    /** The level of the character pid, pid % 50 + 1 for one no account here has. */
    private synchronized int levelOf(int pid) {
        Object[] character = character(pid);
        return character != null ? (Integer) character[2] : Math.abs(pid) % 50 + 1;
    }

    private Object[] character(int pid) {
        for (List<Object[]> list : characters.values()) {
            for (Object[] character : list) {
                if (character[0].equals(pid)) {
                    return character;
                }
            }
        }
        return null;
    }

    /** A character's points of each of stats 4-9, from its level. */
    private static int points(int level) {
        return Math.min(10 + 2 * level, 500);
    }

    /** The kinds of a country's buildings, by their codes (app.ui.LevelPanel.levelCodes past the empty slot's). */
    private static final int[] BUILDING_KINDS = {51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 62, 64, 65, 66, 68, 70, 72};

    /**
     * The buildings of country cid (r=83 type 2): GameHandler mode 5 what 83, arg1 2, an 'I' each
     * (slot, kind's code, level, seconds left of its upgrade, 0: none is upgraded): its hall (slot
     * 0, the first kind) of the level of the number of its members this server keeps (the
     * characters r=13 places in it), then a building of each member, in the next slots and kinds,
     * of its member's level / 5 + 1 (twenty slots at most).
     */
    private synchronized void buildings(DataOutputStream out, int cid) throws IOException {
        List<Object[]> members = new ArrayList<>();
        for (List<Object[]> list : characters.values()) {
            for (Object[] character : list) {
                if ((Integer) character[2] >= 5 && (Integer) character[0] % 3 + 1 == cid) {
                    members.add(character);
                }
            }
        }
        int count = Math.min(1 + members.size(), 20);
        writeHeader(out, 1, 5, 83, 2, count);
        for (int slot = 0; slot < count; slot++) {
            out.writeByte('I');
            out.writeShort(4);
            out.writeInt(slot);
            out.writeInt(BUILDING_KINDS[slot % BUILDING_KINDS.length]);
            out.writeInt(slot == 0 ? members.size() : (Integer) members.get(slot - 1)[2] / 5 + 1);
            out.writeInt(0);
        }
    }

    /** A character's hp, as the client works it out from its points (stats 4 and 5) and level. */
    private static int hp(int level) {
        return 100 + 8 * points(level) + 20 * (level - 1);
    }

    /**
     * One entry as app.game.ItemInfo.readFrom reads it, after its tag: named prefix + id, owned by
     * the pid, a third done per id (the third and later are done), its reward title "title <id>".
     */
    private static void writeAchievement(DataOutputStream out, int id, String prefix, String owner) throws IOException {
        out.writeByte('N');
        out.writeShort(id);
        out.writeByte(id);
        out.writeUTF(prefix + id);
        out.writeUTF(owner);
        out.writeUTF("");
        out.writeByte(Math.min(id * 34, 100));
        out.writeInt(0);
        out.writeUTF("");
        out.writeByte(0);
        out.writeInt(id * 10);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeUTF("title " + id);
    }

    /**
     * The world map around map (GameHandler type 5, what 90): a trail 'T' from the first node to the
     * second, and the nodes 'L': the town (id 1: its label drawn, no icon) and three field maps
     * from map on (at least 11), the third for level 50 and up.
     */
    private static void writeMap(DataOutputStream out, int map) throws IOException {
        int first = Math.max(map, 11);
        writeHeader(out, 1, 5, 90, 5);
        out.writeByte('T');
        out.writeShort(3);
        for (int i = 1; i <= 3; i++) {
            out.writeShort(80 + 25 * i);
            out.writeShort(120 + 12 * i);
        }
        out.writeShort(0);
        writeNode(out, 1, "Town", 0, 60, 300, 0);
        for (int i = 0; i < 3; i++) {
            writeNode(out, first + i, "Map " + (first + i), i == 2 ? 50 : 0, 80 + 100 * i, 120 + 50 * (i % 2), i + 1);
        }
    }

    private static void writeNode(DataOutputStream out, int id, String label, int minLevel, int x, int y, int cell) throws IOException {
        out.writeByte('L');
        out.writeInt(id);
        out.writeUTF(label);
        out.writeByte(minLevel);
        out.writeByte(0);
        out.writeShort(x);
        out.writeShort(y);
        out.writeByte(cell);
        out.writeByte(cell);
        out.writeUTF("");
    }

    /**
     * The encounter on a field map (GameHandler type 5, what 32): the seed 'i', then the units 'U':
     * the player (slot 2, named as the account's character pid, of its level and hp, and the attack
     * the client works out from its points: (p + p * 15 / 10) * 2) and two or three beasts of the
     * map (slots 11, 12, 14, level 10).
     */
    private synchronized void writeBattle(DataOutputStream out, int pid, int map) throws IOException {
        String name = nameOf(pid);
        int level = levelOf(pid);
        int beasts = 2 + map % 2;
        writeHeader(out, 1, 5, 32, 1 + 1 + beasts);
        out.writeByte('i');
        out.writeInt(pid * 31 + map);
        writeUnit(out, pid, pid, name, 2, level, 0, hp(level), (points(level) + points(level) * 15 / 10) * 2);
        for (int k = 1; k <= beasts; k++) {
            writeUnit(out, map * 100 + k, 0, "Beast " + map + "-" + k, 9 + 2 * k - k / 2, 10, k, 30 + map % 10 * 3, 9);
        }
    }

    /**
     * A unit as app.game.UnitStats.read reads it, after its tag: max HP, HP, attack, hit; a player's
     * unit knows two skills (title, type, sub, rank, turns, id): one enemy (sub 11) and all of them (15).
     */
    private static void writeUnit(DataOutputStream out, int id, int playerId, String name, int slot, int level, int form, int hp,
            int attack) throws IOException {
        out.writeByte('U');
        out.writeInt(id);
        out.writeInt(playerId);
        out.writeUTF(name);
        out.writeByte(slot);
        out.writeInt(level);
        out.writeByte(form);
        out.writeShort(4);
        int[][] stats = {{2, hp}, {0, hp}, {49, attack}, {56, 80}};
        for (int[] stat : stats) {
            out.writeByte(stat[0]);
            out.writeInt(stat[1]);
        }
        String[] skills = playerId == 0 ? new String[0] : new String[] {"Strike", "Sweep"};
        out.writeShort(skills.length);
        for (int i = 0; i < skills.length; i++) {
            out.writeUTF(skills[i]);
            out.writeByte(1);
            out.writeByte(i == 0 ? 11 : 15);
            out.writeByte(1);
            out.writeShort(0);
            out.writeByte(i + 1);
        }
    }

    /** A message's head: the handler (0 MessageHandler, 1 GameHandler), its mode, what, arg1 0 and the count. */
    private static void writeHeader(DataOutputStream out, int handler, int mode, int what, int count) throws IOException {
        writeHeader(out, handler, mode, what, 0, count);
    }

    private static void writeHeader(DataOutputStream out, int handler, int mode, int what, int arg1, int count) throws IOException {
        out.writeByte(handler);
        out.writeByte(mode);
        out.writeShort(what);
        out.writeInt(arg1);
        out.writeShort(count);
    }

    /** One mail as app.game.PlayerData.read reads it, after its tag. */
    private static void writeMail(DataOutputStream out, int id, String box) throws IOException {
        out.writeByte('P');
        out.writeInt(id);
        out.writeInt(id);
        out.writeUTF("player " + id);
        out.writeUTF("");
        out.writeUTF("mail " + id + " of box " + box);
        // every third mail carries gold (id * 10)
        out.writeInt(id % 3 == 0 ? id * 10 : 0);
        for (int i = 1; i < 7; i++) {
            out.writeInt(0);
        }
        out.writeShort(0);
        out.writeByte(id % 2 == 0 ? 1 : 0);
        out.writeLong(0);
        out.writeLong(System.currentTimeMillis());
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
        writeHeader(out, 1, 5, -5, list.size());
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

    /** A row 'F' (app.game.ItemTemplate): a country or a player of the social lists. */
    private static void writeRow(DataOutputStream out, int id, String name, int i) throws IOException {
        out.writeByte('F');
        out.writeInt(id);
        out.writeUTF(name);
        out.writeUTF(name);
        out.writeByte(1 + i % 4);
        out.writeInt(10 + i);
        out.writeByte(1 + i);
        out.writeByte(1 + i % 4);
        out.writeByte(1 + i % 6);
        out.writeByte(0);
        out.writeByte(1);
    }

    /** The replies of the social screen (app.ui.TabPanel's pages), each built from its request. */
    private static void social(DataOutputStream out, int code, Map<String, String> q, String pid) throws IOException {
        int type = Integer.parseInt(q.getOrDefault("type", q.getOrDefault("t", "0")));
        int page = Integer.parseInt(q.getOrDefault("page", "0"));
        switch (code) {
            case 84:
            case 85: {
                // countries by rank (84) or the members of the country cid (85): page (from 1) of three
                String country = q.getOrDefault("cid", "0");
                writeHeader(out, 1, 5, code, code == 84 ? 1 : 0, 3);
                for (int i = 0; i < 3; i++) {
                    int id = (page - 1) * 3 + i + 1;
                    writeRow(out, id, code == 84 ? "country " + id : "member " + id + " of " + country, i);
                }
                return;
            }
            case 40: {
                // friends (type 1), the black list (2) or the players the search found (7); their
                // ids lie above the characters' (from 1000), so none is the asker
                String list = type == 1 ? "friend " : type == 2 ? "blocked " : "player ";
                writeHeader(out, 1, 5, 40, 0, 3);
                for (int i = 0; i < 3; i++) {
                    int id = page * 3 + i + 1;
                    writeRow(out, 100000 * type + id, list + id + " of " + pid, i);
                }
                return;
            }
            case 73:
                // a ranking of type: the asker stands fourth
                writeHeader(out, 1, 5, 73, 4, 3);
                for (int i = 0; i < 3; i++) {
                    int place = page * 20 + i + 1;
                    out.writeByte('Q');
                    out.writeInt(place);
                    out.writeUTF("rank " + type + " player " + place);
                    out.writeInt(place);
                    out.writeByte(1 + i);
                    out.writeInt(100 + place);
                    out.writeInt(50 - place);
                    out.writeUTF("pet " + place);
                    out.writeUTF("type " + type);
                    out.writeFloat(1000f / place);
                }
                return;
            case 55:
                // the records page: four player cards, the first two in its first section
                writeHeader(out, 1, 5, 55, 2, 4);
                for (int i = 1; i <= 4; i++) {
                    out.writeByte('D');
                    out.writeInt(i);
                    out.writeUTF("card " + i + " of " + pid);
                    out.writeInt(10 * i);
                    out.writeUTF("map " + i);
                    out.writeByte(i);
                    out.writeByte(2 * i);
                    out.writeUTF("seen at map " + i);
                    out.writeByte(0);
                    out.writeByte(1);
                    out.writeByte(i % 4);
                }
                return;
            case 56:
                // the kinds a ranking can be asked by: names and their type codes
                writeHeader(out, 1, 5, 56, 0, 2);
                out.writeByte('S');
                out.writeShort(3);
                for (int i = 1; i <= 3; i++) {
                    out.writeUTF("kind " + (10 + i));
                }
                out.writeByte('I');
                out.writeShort(3);
                for (int i = 1; i <= 3; i++) {
                    out.writeInt(10 + i);
                }
                return;
            case 38:
                writeHeader(out, 1, 5, 38, type, 0);
                if (type == 3) {
                    // a red packet's code, as the Account tab's question sends it
                    notice(out, 777, "Red packet " + q.getOrDefault("code", "") + " opened for player " + pid);
                }
                return;
            case 105: {
                String name = q.getOrDefault("name", "");
                if (type == 2) {
                    // the farm's buildings: five 'K' places, each its kind (1 to 5), level and the
                    // seconds its work has left (none for the first, which can be built on)
                    writeHeader(out, 1, 5, 105, 2, 5);
                    for (int i = 1; i <= 5; i++) {
                        out.writeByte('K');
                        out.writeByte(1);
                        out.writeByte(i);
                        out.writeByte(i + name.length() % 3);
                        out.writeInt(i == 1 ? 0 : 100 + i);
                        out.writeByte(-1);
                    }
                    return;
                }
                // the farm of the player named: its kind, owner, five fields (the page shows five or
                // more), each its state (0 idle, 1 at work), kind, level and the seconds its work has
                // left (the first idle, the others i - 1 half hours)
                writeHeader(out, 1, 5, 105, 1, 1);
                out.writeByte('E');
                out.writeByte(1);
                out.writeUTF("farm of " + name);
                out.writeUTF(name);
                out.writeInt(60);
                out.writeShort(5);
                for (int i = 1; i <= 5; i++) {
                    out.writeByte(i == 1 ? 0 : 1);
                    out.writeByte(i);
                    out.writeByte(i);
                    out.writeInt(i == 1 ? 0 : 1800 * (i - 1));
                    out.writeByte(-1);
                }
                return;
            }
            case 20:
                if (type == 99) {
                    // the hero ranking (PlayerInfoView)
                    writeHeader(out, 1, 5, 118, 0, 3);
                    for (int i = 1; i <= 3; i++) {
                        out.writeByte('V');
                        out.writeInt(i);
                        out.writeUTF("hero " + i + " of " + pid);
                        out.writeByte(i);
                        out.writeShort(300 - i);
                    }
                } else if (type == 1 && q.containsKey("s")) {
                    // a record's detail (InfoView): what 1265, one string
                    writeHeader(out, 1, 5, 1265, 0, -1);
                    out.writeByte('s');
                    out.writeUTF("record " + q.get("a") + " of " + q.get("s"));
                }
                return;
            default:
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
        // auxY: the record has a detail to ask for (r=20 t=1)
        out.writeShort(id);
        out.writeByte(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9080;
        GameServerStandIn standIn = new GameServerStandIn(port);
        standIn.start();
        System.out.println("game server stand-in on " + standIn.url());
    }
}
