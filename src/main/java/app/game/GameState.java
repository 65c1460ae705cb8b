/*
 * Keeps the client's game state in static fields and talks to the game server through one
 * background ResourceFetcher. Request builders produce "r=CODE&name=value" queries, and
 * sendRequest prefixes the server address, queues the query and wakes the worker. readPacket takes
 * replies oldest first, and handleReply reads a reply's header and body, then decodes its tagged
 * elements into Messages posted to UI handlers. Commands gathered in Command.queue travel inside
 * such requests as encodeQueue text. Most remaining methods are aliases of these or small lookups
 * over the shared static fields.
 */
package app.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import com.perception.soc.hk.MainActivity;

import app.data.ItemTable;
import app.entity.Sprite;
import app.map.LevelMap;
import app.map.MapCell;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The game's state on the client (the player, its units, the town and the map, settings) and its
 * requests to the game server.
 *
 * A request is the query part of a GET address, "r=CODE&name=value...", appended to
 * GameStateHelper.serverUrls[0]. sendRequest queues it on the one ResourceFetcher worker
 * (config, also read as fetcher, resourceFetcher and client); each reply body, or ResourceFetcher's short
 * error code, is appended to the worker's results and taken in order by readPacket. The first
 * byte of a reply is its type (59 the server list, 81 an item's info, ...).
 */
public final class GameState {
   // request codes the client sends; the ones the screens write out themselves (12, 43, 44, 45, 53,
   // 58, 73, 77, 112, 116, 122) are not repeated here
   public static final int REQ_SERVER_LIST = 1;
   public static final int REQ_LOGIN = 2;
   // the account's characters: enter the game with one, create one, delete one
   public static final int REQ_ENTER = 13;
   public static final int REQ_CREATE = 63;
   public static final int REQ_DELETE = 64;
   public static final int REQ_ACTION = 20;
   public static final int REQ_LIST = 21;
   public static final int REQ_TRADE = 22;
   public static final int REQ_SEARCH = 23;
   public static final int REQ_PURCHASE = 24;
   public static final int REQ_CHAT = 25;
   public static final int REQ_COMMANDS = 18;
   public static final int REQ_DIALOG = 26;
   public static final int REQ_PAIR = 27;
   public static final int REQ_INSPECT = 28;
   public static final int REQ_UPGRADE = 29;
   public static final int REQ_VISIT = 30;
   public static final int REQ_ITEM = 31;
   public static final int REQ_WORLD = 32;
   public static final int REQ_ROUTE = 33;
   public static final int REQ_ACTIVITY = 91;
   // a page of the player's achievements (t 1) or titles (t 2), the older version's 107
   public static final int REQ_PAGE = 107;
   // the mail (t: 0 a box's page, 1 a mail sent, 2 an action on one mail) and who is near the player
   public static final int REQ_MAIL = 39;
   public static final int REQ_NEARBY = 41;
   // the world map around a map (the older version's map request, World.buildMapUrl)
   public static final int REQ_MAP = 90;

   // the worker that carries requests; one instance under the four names the code reads
   public static ResourceFetcher config;
   public static ResourceFetcher fetcher;
   public static ResourceFetcher resourceFetcher;

   // session
   public static String sessionKey = "";
   /**
    * Besides the session, handleReply stores in this byte the kind of the shop whose compose or
    * smith recipes came last (what 76 or 108), taken from the reply's first element.
    */
   public static byte sessionId;
   public static Session session;
   public static SessionInfo sessionInfo = new SessionInfo();
   public static boolean loaded;
   // set by the sign-in reply (the account's regions, servers and characters came)
   public static boolean signedIn;
   public static boolean offline;
   // while set, the battle panel confirms its current target by itself, no tap (GamePanel.updateState),
   // and BackgroundLoader swaps in other looks: a mode that nothing in the code turns on
   public static boolean onlineMode;
   public static boolean requestPending;
   /**
    * The protocol number that sessionToken and buildLoginRequest send as pv.
    */
   public static int protocolVersion = 3;
   public static int pv = 3;
   public static int serverVersion;
   public static int rankVersion = 2;
   public static int vigorVersion = 3;
   public static int extraLevelVersion = 2;
   public static int secondaryLevelVersion = 3;
   public static int language = 1;
   public static int languageMode = 1;
   public static String userAgent = "android";
   public static String udid = "";
   public static String accountId = "";
   public static int currentId;
   public static String userName = "";
   public static String userPassword = "";
   public static String playerName = "";
   public static String savedUserName = "";
   public static String savedPassword = "";
   public static String savedServer = "";
   public static int defaultLoginType = 1;
   public static int savedLoginType = 1;
   public static HashMap settingsMap = new HashMap();
   public static HashMap savedNames = new HashMap();
   public static Product product = new Product();
   /**
    * startWorker assigns the same worker here as to config, fetcher and resourceFetcher, so once
    * it has run, all four names refer to one object.
    */
   public static ResourceFetcher client;
   public static int payChannel;

   // the player and what is selected
   public static UnitStats player;
   public static UnitStats guestUnit;
   public static UnitStats summonUnit;
   public static UnitStats[] units;
   public static CityState selectedActor;
   public static CityState currentActor;
   public static UnitStats pairedActor;
   public static UnitStats currentUnit;
   public static UnitStats selectedTemplate;
   public static ItemTemplate currentTemplate;
   public static ItemTemplate activeTemplate;
   public static Object viewedUnit;
   public static Village village;
   public static WorldState worldState;
   // the map the player stands on (as the enter reply puts it), its id also in currentMapId
   public static LevelMap currentMap;
   /**
    * readPlayer keeps the old value when the enter reply carries map 0, and changeMap overwrites
    * it from a map key. Both times, currentMap's id and mapId are set to the same number.
    */
   public static int currentMapId;
   public static int currentWorld;
   // the player's id once the game is entered (readPlayer); the account's is GameStateHelper.userId
   public static int playerId;
   public static int localPlayerId;
   public static int playerLevel;
   public static int level;
   public static int rankLevel;
   public static int faction;
   public static long curValue;
   public static long maxValue;
   public static int sceneId;
   public static int currentArea;
   public static Vector blockedAreas = new Vector();
   public static Vector blockedList = new Vector();
   public static Hashtable actors = new Hashtable();
   public static Vector nearbyPlayers = new Vector();
   public static ArrayList ownedUnits = new ArrayList();
   public static ArrayList playerUnits = new ArrayList();
   public static PlayerData[] playerSlots = new PlayerData[0];
   public static int currentSlot;
   public static ItemStat[][] cellGrid;
   public static ItemStat[][] tradeGrid;

   // items, stores and lists filled from replies
   public static ItemTable itemTable = new ItemTable();
   public static Vector itemList = new Vector();
   public static Vector bagItems = new Vector();
   public static Vector marketItems;
   public static Vector infoEntries = new Vector();
   public static Vector records = new Vector();
   public static ArrayList missionList = new ArrayList();
   // a shop's compose or smith recipes (GameHandler what 76 / 108), which InfoPopup 197 / 198 lists
   public static Vector buildingList = new Vector();
   public static ItemStat[][] itemStats;
   public static ArrayList ownedCards;
   public static Item pendingItem;
   public static String[] itemNames = new String[0];
   public static int[] itemCodes = new int[0];
   public static int[] setItemTypes = new int[0];
   public static int[] setItemCodes = new int[0];
   public static ItemStat[][] guestItems = new ItemStat[8][];
   public static ItemStat[][] summonItems = new ItemStat[8][];
   // the shortcut slots, one array under the three names the screens read: four skills per skill
   // page (page 0 at 0..3, page p > 0 at (p + 1) * 4), items at 4..7; GameView saves it
   public static int[] slotIds = new int[32];
   public static int[] equipSlots = slotIds;
   public static int[] shortcutKeys = slotIds;
   public static Slot[] slots = new Slot[0];
   public static Byte selectedSlot;
   public static CheckBox[] PackItemChechboxes;
   public static int itemType;
   public static int selectedCount;
   public static int slotLimit = 5;
   public static int pointLimit = 100;
   public static int tierThreshold = 6;
   public static int requiredTier;
   public static String requiredCount = "0";
   public static String rewardType = "";
   public static String rewardValue = "";
   public static int pendingReward;
   public static Vector refreshStamps = new Vector();
   public static Vector refreshRoleIds = new Vector();
   /**
    * 600000 milliseconds is ten minutes.
    */
   public static long cooldownMillis = 600000L;

   // names and keys read from replies
   public static ArrayList typeNames = new ArrayList();
   public static ArrayList typeIds = new ArrayList();
   public static Vector tabNames = new Vector();
   public static Vector tabKeys = new Vector();
   public static Vector tabOwnerTypes = new Vector();
   public static Vector serverKeys = new Vector();
   public static Vector serverNames = new Vector();
   public static Vector serverIds = new Vector();
   public static Vector labelKeys = new Vector();
   public static Vector labelNames = new Vector();
   public static Vector labelOwners = new Vector();
   public static Vector optionValues = new Vector();
   public static String[] parts = new String[0];
   public static String combineName1 = "";
   public static String combineName2 = "";
   public static String combineName3 = "";
   public static String combineName4 = "";
   public static String combineName5 = "";
   public static String levelLimitText = "0";
   public static String fallbackTitle = "";
   public static String flagString = "";
   public static String trueFlag = "";
   public static String cpData = "";
   public static String pendingConfig = "";
   public static String pendingText = "";
   public static String searchKeyword;
   public static String row28Flag = "";
   public static String row29Flag = "";
   public static String row30Flag = "";
   public static String row31Flag = "";
   public static String row32Flag = "";
   public static String row33Flag = "";
   public static String row34Flag = "";
   public static String row35Flag = "";

   // tables
   public static HashMap nestedStatMap = new HashMap();
   public static HashMap pendingMap = new HashMap();
   public static HashMap childSlotMap = new HashMap();
   public static HashMap skillRotations = new HashMap();
   public static HashMap skillUnlocks = new HashMap();
   public static HashMap unitSkillMap = new HashMap();
   public static HashMap groupIndexMap = new HashMap();
   public static Hashtable spriteData = new Hashtable();
   public static Hashtable spriteFrames = new Hashtable();
   public static Hashtable spriteExtra = new Hashtable();
   public static Hashtable frameTable = new Hashtable();
   public static Hashtable frameOffsets = new Hashtable();
   public static Hashtable skinBytes = new Hashtable();
   public static Hashtable skinTables = new Hashtable();
   public static Hashtable skinLayers = new Hashtable();
   public static short[] frameIds = new short[0];
   public static byte[][] frameBuffers = new byte[0][];
   // item icons by drawable id, filled by resolveIcon
   public static Hashtable iconSet = new Hashtable();
   // item templates by type code
   public static Hashtable templates = new Hashtable();

   // display and settings
   public static boolean lightMode;
   public static boolean compactMode;
   public static boolean compact;
   public static boolean compactTabs;
   public static int layoutMode;
   public static int screenMode;
   public static int sizeMode;
   public static int displayMode;
   public static int battleMode;
   public static int statMode;
   public static int viewMode;
   public static int mode;
   public static int battleState;
   public static byte notifyOn = 1;
   public static byte soundOn = 1;
   public static byte vibrateOn = 1;
   public static boolean notifyFlag = true;
   public static boolean toastsEnabled = true;
   public static int effectsEnabled = 1;
   public static boolean playEffects = true;
   public static int weatherMode;
   public static int weatherType;
   public static boolean weatherActive;
   public static boolean useAlternateSprites;
   public static boolean useAltSource;
   public static boolean externalItemList;
   public static boolean showBanner;
   public static int DEBUG;
   public static int upgradeMask;

   // flow flags
   public static boolean busy;
   public static boolean locked;
   public static boolean lockFlag;
   public static boolean actionLocked;
   public static boolean suppressEvents;
   public static boolean suppressed;
   public static boolean confirmShown;
   public static boolean confirmPending;
   public static boolean dialogOpen;
   public static boolean tutorialActive;
   public static boolean indicatorAdded;
   public static boolean observerMode;
   public static boolean inBattle;
   public static boolean bonusActive;
   public static int lockState;
   public static boolean hintSeen;
   public static boolean initialized;
   public static boolean isReady;
   public static boolean isDataReady;
   public static boolean dataReady2;
   public static boolean detailShown;
   public static boolean overlayClosed;
   public static boolean panelActive;
   public static boolean animating;
   public static boolean inventoryChanged;
   public static boolean pendingMove;
   public static boolean pendingRefresh;
   public static boolean capacityExceeded;
   public static boolean specialEntryFound;
   public static boolean useSelectedActor;
   public static boolean hasPaidUnit;
   public static boolean hasSaveData;
   public static boolean autoMode;
   public static boolean paused;
   public static int pendingAction;
   /**
    * -1 means no index is pending; clearPending puts it back to -1.
    */
   public static int pendingIndex = -1;
   public static int pendingPage;
   public static int pendingActorId;
   public static int pendingCode;
   public static int pendingTargetId;
   public static int inspectedId;
   public static int lastItemKey;
   public static int activeId;
   public static int activeUnitId;
   public static int activeBuildTime;
   public static int activeUpkeep;
   public static int activeBonusCost;
   public static int activeBonusTime;
   public static long lastActionTime;
   public static long lastSyncTime;
   public static long eventTimer;
   public static int lastAction;
   public static String layout;
   public static byte selectedMenu;
   public static byte commandTarget;
   public static int commandIndex;
   public static short actionPending;
   public static int actionTarget;
   public static int sendType;
   public static int dialogTypeB;
   public static int currentLevel;
   public static app.ui.DialogView activeDialog;
   public static View activePanel;
   public static View currentPanel;
   public static Group currentGroup = new Group();
   public static KindTable kindTable = new KindTable();
   public static RankConfig rankConfig = new RankConfig();
   public static CityData cityData = new CityData();
   public static Stats stats = new Stats();
   public static MemberData memberData = new MemberData();
   public static Character character = new Character();
   public static Plan initialPlan = new Plan();
   public static UnitStats current;
   public static Profile profile = new Profile();
   public static World world = new World();
   public static Catalog items = new Catalog();
   public static NameList itemData = new NameList();
   public static WorldMap worldMap = new WorldMap();
   public static Wallet wallet = new Wallet();
   public static boolean isGuest;
   public static Hashtable serverMap;
   public static String currentKey = "";
   public static int myRecordId;
   // the panel the main screen shows (0 the default one)
   public static int currentScreen;
   /**
    * markDirty sets bits here, and notifyChanged posts the whole mask as a message's what and then
    * clears it.
    */
   public static int dirtyFlags;
   /**
    * setFlag sets bits here, and buildSyncRequest sends them as f and then zeroes them.
    */
   public static int pendingFlags;

   private GameState() {
   }

   // ---- requests ----

   /**
    * The query of the server-list request that GameThread mode 1 appends to each server address.
    * A new session key is made once and then reused.
    */
   public static String sessionToken() {
      if (sessionKey == null || sessionKey.length() == 0) {
         // The key is made once, while it is null or empty, and reused after that. For example,
         // millis 0xff with random low bits 0x1000 gives "ff1000". The random part has no fixed
         // width, so key lengths vary.
         sessionKey = Long.toHexString(System.currentTimeMillis()) + Integer.toHexString(GameStateHelper.random.nextInt() & 0xffff);
      }
      // With the defaults this reads "r=1&sk=<key>&v=<version>&pv=3&lan=1". Nothing here is
      // escaped.
      return "r=" + REQ_SERVER_LIST + "&sk=" + sessionKey + "&v=" + GameStateHelper.versionNumber + "&pv=" + protocolVersion + "&lan=" + language;
   }

   /**
    * Starts the request worker on first use. The three names read for it are set together.
    */
   public static synchronized ResourceFetcher startWorker() {
      // A new worker is made on the first call, and again whenever the current one has cleared its
      // running flag. The method is synchronized, so two threads cannot both create one.
      if (config == null || !config.running) {
         ResourceFetcher worker = new ResourceFetcher();
         // queue and results are set before the thread starts. Thread.start makes these writes
         // visible to the new thread.
         worker.queue = new Vector();
         worker.results = new Vector();
         worker.running = true;
         Thread thread = new Thread(worker, "requests");
         // setDaemon must come before start, or it throws IllegalThreadStateException. As a daemon
         // thread, it does not keep the JVM alive by itself.
         thread.setDaemon(true);
         thread.start();
         // The worker is published under all four names, so readPacket, which reads config, also
         // sees replies to requests queued through any other name.
         config = worker;
         fetcher = worker;
         resourceFetcher = worker;
         client = worker;
      }
      return config;
   }

   /** Queues one request (its query) to the game server and wakes the worker. */
   public static void sendRequest(String query) {
      // A null query is dropped without any error.
      if (query == null) {
         return;
      }
      ResourceFetcher worker = startWorker();
      synchronized (worker) {
         // The query is appended to the first server address exactly as it is, with no separator
         // added. The worker's lock guards the append.
         worker.queue.addElement(GameStateHelper.serverUrls[0] + query);
      }
      // The worker is woken after the lock has been released.
      worker.wakeWorker();
   }

   public static void send(String query) {
      sendRequest(query);
   }

   public static void sendPacket(String query) {
      sendRequest(query);
   }

   /**
    * A command line ("x...") of the screens: it goes as a chat line without channel and addressee,
    * as the older version sent its commands with the action sync.
    */
   public static void sendText(String command) {
      // The command is trimmed and percent-encoded, and it carries no t or to, unlike
      // sendChatText.
      sendRequest(request(REQ_CHAT, "pid", playerId(), "msg", escapeText(command.trim())));
   }

   /** A request's query (r=...) as it stands; a command line ("x...") goes through sendText. */
   public static void sendCommand(String query) {
      sendRequest(query);
   }

   /**
    * A line typed in the chat, on the channel GameView.screenId; a whisper (109) goes to
    * GameView.pendingName. The line goes without the blank lines the inputs' HTML leaves at its
    * end, so it comes back as its channel letter and text. Commands ("x...") go through sendText.
    */
   public static void sendChatText(String text) {
      // to is filled only for channel 109. For example, GameView.pendingName "a b" is sent as
      // to=a+b, and every other channel sends an empty to.
      sendRequest(request(REQ_CHAT, "pid", playerId(), "t", GameView.screenId,
            "to", GameView.screenId == 109 ? escapeText(GameView.pendingName) : "", "msg", escapeText(text.trim())));
   }

   public static void logMessage(String command) {
      sendText(command);
   }

   public static void log(String command) {
      sendText(command);
   }

   /**
    * Takes the oldest reply, or null when none has come yet. A reply is the body the server sent, or
    * ResourceFetcher's short code ({99}, {-99}, or the HTTP status low byte first).
    */
   public static byte[] readPacket() {
      // config is read once into a local, so the check and the use see the same worker even if
      // startWorker replaces it meanwhile.
      ResourceFetcher worker = config;
      if (worker == null) {
         return null;
      }
      // The results Vector is locked so that checking the size, reading element 0 and removing it
      // happen as one step.
      synchronized (worker.results) {
         if (worker.results.size() == 0) {
            return null;
         }
         // Element 0 is the oldest reply, so replies come out in the order they were appended.
         byte[] packet = (byte[]) worker.results.elementAt(0);
         worker.results.removeElementAt(0);
         return packet;
      }
   }

   /**
    * Hands one reply to the code that reads it (GameView.handlePacket passes every type but 81 here).
    * A reply is its type (the request's r) and a status. A status of 0 or below is an error code and
    * its text, shown like GameThread's errors; ResourceFetcher's failure codes ({99}, {-99}, the HTTP
    * status) show the message of an unreachable server. A login (type 2) carries the account's name and
    * id and its servers (readServers), and the character ring comes again; a create (63) brings the
    * ring back; an enter (13) carries the player (readPlayer), and the main screen comes. Then any
    * reply carries messages for the UI handlers up to its end, each: the handler (byte: 0
    * a MessageHandler, 1 a GameHandler), its mode (byte), what (short), arg1 (int) and obj: a count
    * (short; -1 one element as obj, -2 no obj) of elements, each a tag and its data: 's' a UTF
    * string, 'i' an int, 'S' a String[] and 'I' an int[] (a short count, then the values), 'R' a
    * RecordInfo, 'K' a SkillInfo, 'N' an ItemInfo, 'P' a PlayerData, 'U' a battle's UnitStats, 'L' a
    * world map node (LevelRange), 'T' a PairTable, as their own readers read them,
    * 'W' a chat line (a Purchase: sender UTF, sender id int, channel letter and text UTF, style
    * byte), 'A' an actor on the map (its look as readCharacter reads it without locked, then its
    * tile x and y bytes), which joins GameState.actors under its id; 'C' a character
    * (readCharacter); the account's characters come as GameHandler mode 5, what -5;
    * 'F' an ItemTemplate, 'Q' a ScheduledQuestData, 'V' a Creature, 'E' a RankEntry and 'D' an
    * app.ui.ItemRecord (the social screen's rows), as readElement reads them;
    * 'G' a country's overview (an ItemTemplate), as readElement reads it; 'O' a unit (readUnit);
    * 'B' a thing put up on a player's home (an Item); MessageHandler mode 11 what 43 lists them from
    * itemList on the home page that asked.
    * 'M' items of a bag page from slot 50 (MessageHandler mode 11 what 34, the page in arg1) fill
    * that page of the player's inventory.
    * 'M' an Item, 'J' a quest Unit (readQuest), 'Y' an NPC's QuestData with its quests, menu
    * actions, moves and actors, 'H' an activity (Header), 'X' a shop's recipe (a Building); a shop's recipes come as
    * GameHandler what 76 (compose) or 108 (smith), the shop in arg1, its kind ('i') first.
    * A GameHandler what 1259 without obj (a mail was sent) is given the window on top, the form
    * the mail was written in; a what 1258 or 1264 without obj (the mail read was returned or
    * deleted, or taken) the box open, after the mail's reading screen is closed.
    */
   public static void handleReply(final GameView view, byte[] packet) {
      // busy is cleared first, on every reply including failures, so isBusy no longer holds input
      // back unless requests are still queued.
      busy = false;
      GameView.cancelRefresh();
      // A reply shorter than two bytes, or one whose first byte is negative or 99, is a transport
      // failure and not a game reply. Examples are {99}, {-99}, or an HTTP 404, whose low byte
      // 0x94 reads as -108. No messages are read from it.
      if (packet.length < 2 || packet[0] < 0 || packet[0] == 99) {
         GameView.showMessage(GameStateHelper.getResString(2131624846), GameStateHelper.getResString(2131626365));
         leaveLoading(view);
         return;
      }
      // The stream starts after the two header bytes (type and status), so every reader below
      // begins at the body.
      DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(packet, 2, packet.length - 2));
      try {
         // A status of 0 or below ends the reply's handling here. The screen shows the server's
         // text when bytes follow, otherwise getErrorMessage's text for the code, and no UI
         // messages are dispatched.
         if (packet[1] <= 0) {
            // the server's reason follows a refusal, as the older version's Common.errorText
            GameView.showMessage(GameStateHelper.getResString(2131624846), in.available() > 0 ? in.readUTF() : GameStateHelper.getErrorMessage(packet[1]));
            leaveLoading(view);
         } else {
            // The reads must follow the reply's field order. For a login that is the name, then
            // the numeric account id (kept as a String), then the server block, all before the
            // message loop reads the rest.
            if (packet[0] == REQ_LOGIN) {
               userName = in.readUTF();
               GameStateHelper.userId = String.valueOf(in.readInt());
               readServers(in);
               signedIn = true;
               view.nextState = GameView.STATE_SERVERS;
            } else if (packet[0] == REQ_CREATE) {
               // A create has no body of its own before its messages; moving to STATE_SERVERS
               // shows the character ring again.
               view.nextState = GameView.STATE_SERVERS;
            } else if (packet[0] == REQ_ENTER) {
               // readPlayer consumes the whole player block first, so the loop below starts
               // exactly at the first message.
               readPlayer(in);
               GameView.selectCount = 100;
               view.nextState = GameView.STATE_GAME;
            }
            // Each message header is the handler byte, mode byte, what (short), arg1 (int) and
            // count (short). A count of 3 makes obj a Vector of three. -1 reads one element and
            // makes it obj itself. -2 reads none and leaves obj null. Any other negative count
            // reads none and leaves an empty Vector.
            while (in.available() > 0) {
               // Only the byte 1 selects a GameHandler; 0, 2 or any other value selects a
               // MessageHandler.
               final boolean game = in.readByte() == 1;
               final int mode = in.readByte();
               // The Message has no target handler, since the handler is chosen when the Runnable
               // runs. arg2 is 0 for every message read here.
               final Message message = Message.obtain(null, in.readShort(), in.readInt(), 0);
               int count = in.readShort();
               Vector elements = new Vector();
               for (int i = 0; i < (count == -1 ? 1 : count); i++) {
                  elements.addElement(readElement(in));
               }
               message.obj = count == -2 ? null : count == -1 ? elements.elementAt(0) : elements;
               // A what of 1259 with count -2 is a sent-mail acknowledgement; it is handed the
               // window on top instead of data.
               if (game && message.what == 1259 && count == -2) {
                  message.obj = view.topWindow();
               }
               // a mail taken (1264), or returned or deleted (1258): the box shows again with it
               if (game && (message.what == 1258 || message.what == 1264) && count == -2) {
                  // The mail's reading screen is popped first, so the box in marketPanel is what
                  // shows when the handler runs.
                  if (view.topWindow() instanceof app.ui.ItemDetailView) {
                     view.goBack();
                  }
                  message.obj = view.marketPanel;
               }
               // the records list (GameHandler what 26) is read from infoEntries
               if (game && message.what == 26) {
                  // When the count is above 0, infoEntries becomes the same Vector that
                  // message.obj holds, so both see the same list.
                  infoEntries = elements;
               }
               // the ranking table (what 56) is read from itemNames and itemCodes; a ranking
               // (what 73) carries the player's own place in arg1
               if (game && message.what == 56 && elements.size() == 2) {
                  itemNames = (String[]) elements.elementAt(0);
                  itemCodes = (int[]) elements.elementAt(1);
               }
               if (game && message.what == 73) {
                  // The player's own place, from arg1, is left in needsRefresh for the ranking
                  // screen to read.
                  GameView.needsRefresh = message.arg1;
               }
               // a shop's recipes (what 76 / 108): InfoPopup lists them from buildingList, and its
               // commands name the shop (sceneId) and its kind (sessionId)
               if (game && (message.what == 76 || message.what == 108) && count > 0) {
                  sceneId = message.arg1;
                  sessionId = ((Integer) elements.remove(0)).byteValue();
                  buildingList = elements;
               }
               // the things on a home (MessageHandler mode 11 what 43) are listed from itemList, on
               // the home page of the player's screen that asked for them
               if (!game && mode == 11 && message.what == 43) {
                  // obj is the town panel's current view only when that view is a ControlPanel2;
                  // otherwise it is null.
                  itemList = elements;
                  app.ui.TownPanel town = GameView.townPanel;
                  message.obj = town != null && town.currentView instanceof app.ui.ControlPanel2 ? town.currentView : null;
               }
               // a page of the bag from slot 50 (MessageHandler mode 11 what 34, the page in arg1), as
               // the older store reply fills it: the page is emptied, its items of slot 50 on put in,
               // and the equipment page showing, if any, is redrawn
               if (!game && mode == 11 && message.what == 34) {
                  // The page is emptied before items are restored, so items absent from the reply
                  // disappear from it. Items whose slot (minLevel) is below 50 are skipped: slot
                  // 52 is restored, slot 30 is not.
                  player.inventory.clearGroup((byte) message.arg1);
                  for (Object item : elements) {
                     if (((Item) item).minLevel >= 50) {
                        player.inventory.restoreSlot((Item) item);
                     }
                  }
                  app.ui.TownPanel town = GameView.townPanel;
                  message.obj = town != null && town.currentView instanceof app.ui.BoardScreen ? town.currentView : null;
               }
               // the bag that comes with the player (an enter or a sync, as the older world update
               // brought it in its part 16): its items take their places in the player's bag, and
               // no bag opens
               if (!game && mode == 7 && message.what == 1 && packet[0] == REQ_ENTER) {
                  player.inventory.restoreSlots(elements);
                  continue;
               }
               // the handler is made on the main thread, where it touches the views
               GameView.uiHandler.post(new Runnable() {
                  public void run() {
                     (game ? new GameHandler(view, mode) : new MessageHandler(mode)).handleMessage(message);
                  }
               });
            }
         }
      } catch (IOException e) {
         // a reply cut short hands on what came whole
      }
   }

   /** A game that could not be entered leaves the loading screen for the character ring. */
   private static void leaveLoading(GameView view) {
      // Only the loading screen is switched back; a failure that arrives on any other screen
      // leaves that screen as it is.
      if (GameView.screenState == GameView.STATE_LOADING) {
         view.nextState = GameView.STATE_SERVERS;
      }
   }

   /**
    * An item of the bag or of a shop ('M'): its ids, name, kind, icon, count, bag slot (kept in
    * minLevel, where Inventory.restoreSlot puts it), the prices in the player's three currencies
    * and in tokens, its durability, description and effect (kind, value), its level
    * (energyCost, which a pet's name shows with its Lv) and its refining value (refineLevel, the
    * points of the items the equipment page picks), read into item.
    */
   private static Item readItem(Item item, DataInputStream in) throws IOException {
      // Fields are read in the exact wire order. The Item is passed in so that a subclass such as
      // Building is filled the same way and returned as that same object.
      item.id = in.readShort();
      item.itemCode = in.readInt();
      item.displayName = in.readUTF();
      item.name = item.displayName;
      item.itemType = in.readByte();
      item.tier = in.readByte();
      item.levelBoost = in.readShort();
      item.tierLevel = in.readShort();
      item.minLevel = in.readShort();
      item.goldCost = in.readInt();
      item.gemCost = in.readInt();
      item.sellPriceBase = in.readInt();
      item.buyPriceBase = in.readInt();
      item.durability = in.readInt();
      item.maxDurability = in.readInt();
      item.description = in.readUTF();
      item.primaryEffect = in.readByte();
      item.primaryValue = in.readShort();
      item.energyCost = in.readByte();
      item.refineLevel = in.readByte();
      return item;
   }

   private static Object readElement(DataInputStream in) throws IOException {
      // The tag is a byte compared with char constants, so 's' matches byte 115. Nested elements,
      // such as an NPC's quests, go through this same switch with their own tag.
      switch (in.readByte()) {
         case 's':
            return in.readUTF();
         case 'i':
            return Integer.valueOf(in.readInt());
         case 'S': {
            // The short count sizes the array, and exactly that many UTF strings follow; 'I' works
            // the same way with ints.
            String[] values = new String[in.readShort()];
            for (int i = 0; i < values.length; i++) {
               values[i] = in.readUTF();
            }
            return values;
         }
         case 'I': {
            int[] values = new int[in.readShort()];
            for (int i = 0; i < values.length; i++) {
               values[i] = in.readInt();
            }
            return values;
         }
         case 'R':
            return RecordInfo.read(in);
         case 'K': {
            SkillInfo skill = new SkillInfo();
            skill.read(in);
            return skill;
         }
         case 'N': {
            ItemInfo item = new ItemInfo();
            item.readFrom(in);
            return item;
         }
         case 'P':
            return PlayerData.read(in);
         case 'J':
            return readQuest(in);
         case 'Y': {
            // an NPC with quests (QuestData): its actor id, where it stands, its menu's texts, and
            // the quests it offers or takes back ('J' each)
            QuestData npc = new QuestData();
            npc.id = in.readInt();
            npc.actorId = npc.id;
            npc.name = in.readUTF();
            npc.tileX = in.readShort();
            npc.tileY = in.readShort();
            npc.title = in.readUTF();
            npc.subtitle = in.readUTF();
            npc.description2 = in.readUTF();
            npc.hint = in.readUTF();
            // Each entry of the NPC's list is a full tagged element, read recursively through
            // readElement.
            for (int i = in.readShort(); i > 0; i--) {
               npc.completedList.addElement(readElement(in));
            }
            // its menu's actions (QuestData's C entries): a count, each a label, its action code and
            // the flag id and value it is shown for
            int actions = in.readShort();
            // These four arrays are parallel: index i of each belongs to the i-th action, because
            // one loop fills them together. The moves and actors below follow the same pattern.
            npc.typeCNames = new String[actions];
            npc.typeCCounts = new short[actions];
            npc.typeCLevels = new short[actions];
            npc.typeCFlags = new byte[actions];
            for (int i = 0; i < actions; i++) {
               npc.typeCNames[i] = in.readUTF();
               npc.typeCCounts[i] = in.readShort();
               npc.typeCLevels[i] = in.readShort();
               npc.typeCFlags[i] = in.readByte();
            }
            // its moves (the A entries): a count, each a label, the map, the tile x and y there and
            // the flag id and value
            int moves = in.readShort();
            npc.typeANames = new String[moves];
            npc.typeACounts = new short[moves];
            npc.typeALevels = new short[moves];
            npc.typeAMinLevels = new short[moves];
            npc.typeAMaxLevels = new short[moves];
            npc.typeAFlags = new byte[moves];
            for (int i = 0; i < moves; i++) {
               npc.typeANames[i] = in.readUTF();
               npc.typeACounts[i] = in.readShort();
               npc.typeALevels[i] = in.readShort();
               npc.typeAMinLevels[i] = in.readShort();
               npc.typeAMaxLevels[i] = in.readShort();
               npc.typeAFlags[i] = in.readByte();
            }
            // the actors it points to (the B entries): a count, each a label, the actor's id and the
            // flag id and value
            int actors = in.readShort();
            npc.typeBNames = new String[actors];
            npc.typeBCounts = new short[actors];
            npc.typeBLevels = new short[actors];
            npc.typeDFlags = new byte[actors];
            for (int i = 0; i < actors; i++) {
               npc.typeBNames[i] = in.readUTF();
               npc.typeBCounts[i] = in.readShort();
               npc.typeBLevels[i] = in.readShort();
               npc.typeDFlags[i] = in.readByte();
            }
            return npc;
         }
         case 'H': {
            // an activity of the week: its kind (0 or 1), weekday (1 Monday to 7), start and end
            // time, level range, and the tile it is entered at (count, size)
            Header activity = new Header();
            activity.flagA = in.readByte();
            activity.flagB = in.readByte();
            activity.timeStart = in.readLong();
            activity.timeEnd = in.readLong();
            activity.levelA = in.readShort();
            activity.levelB = in.readShort();
            activity.count = in.readInt();
            activity.size = in.readInt();
            return activity;
         }
         case 'M':
            return readItem(new Item(), in);
         case 'X': {
            // a recipe of a shop's compose or smith list (InfoPopup 197 / 198): the item it makes
            // (as 'M'), what it takes (Building.readFrom) and the odds of its outcomes (its note,
            // "id=<code> title=<level>:<tier>><name>[Odds:<percent>%]" each, which OddsPanel reads)
            Building recipe = (Building) readItem(new Building(), in);
            recipe.readFrom(in);
            recipe.note = in.readUTF();
            return recipe;
         }
         case 'O':
            return readUnit(in);
         case 'W':
            return new Purchase(in.readUTF(), in.readInt(), in.readUTF(), in.readByte());
         // The actor enters actors under its id, replacing any earlier actor with the same id, so
         // findActor finds it before the message reaches its handler.
         case 'A': {
            CityState actor = new CityState();
            readLook(actor, in);
            actor.linkId = actor.id;
            actor.setSize(in.readByte(), in.readByte());
            actors.put(Integer.valueOf(actor.id), actor);
            return actor;
         }
         case 'U':
            return UnitStats.read(in);
         case 'L':
            return LevelRange.read(in);
         case 'T': {
            PairTable table = new PairTable();
            table.readFrom(in);
            return table;
         }
         case 'C':
            return readCharacter(in);
         case 'G': {
            // a country's overview (CountryView): id, name, leader, five notices, tax rate, three
            // entry fees
            ItemTemplate country = new ItemTemplate();
            country.typeCode = in.readInt();
            country.name = in.readUTF();
            country.label = in.readUTF();
            for (int i = 0; i < 5; i++) {
               country.setSlot(i, in.readUTF());
            }
            country.tierFlag = in.readByte();
            country.power = in.readInt();
            country.range = in.readInt();
            country.radius = in.readInt();
            return country;
         }
         case 'F': {
            // a row of the social lists: a country (label, type, members) or a player (name, id,
            // level, kind, rank, relation, online flag)
            ItemTemplate row = new ItemTemplate();
            row.typeCode = in.readInt();
            row.name = in.readUTF();
            row.label = in.readUTF();
            row.elementType = in.readByte();
            row.maxStack = in.readInt();
            row.tier = in.readByte();
            row.orientation = in.readByte();
            row.colorTag = in.readByte();
            row.level = in.readByte();
            row.optionFlags = in.readByte();
            return row;
         }
         case 'Q': {
            // a row of the rankings (StatusPanel2): place, name, owner id, values
            ScheduledQuestData row = new ScheduledQuestData();
            row.idA = in.readInt();
            row.nameA = in.readUTF();
            row.levelA = in.readInt();
            row.kindA = in.readByte();
            row.countA = in.readInt();
            row.levelB = in.readInt();
            row.textA = in.readUTF();
            row.textB = in.readUTF();
            row.value = in.readFloat();
            return row;
         }
         case 'V': {
            // a row of the hero ranking (PlayerInfoView): place, name, job, level
            Creature row = new Creature();
            row.cooldown = in.readInt();
            row.title2 = in.readUTF();
            row.flagA = in.readByte();
            row.speed2 = in.readShort();
            return row;
         }
         case 'D': {
            // a record of the social screen's records page (ChoiceDialog): a player's card
            app.ui.ItemRecord card = new app.ui.ItemRecord();
            card.id = in.readInt();
            card.name = in.readUTF();
            card.value = in.readInt();
            card.label = in.readUTF();
            card.slot = in.readByte();
            card.tier = in.readByte();
            card.description = in.readUTF();
            card.cost = in.readByte();
            card.kind = in.readByte();
            card.rank = in.readByte();
            return card;
         }
         case 'E': {
            // the player's farm (ListMenu page 1): kind, name, owner, ripe time, its fields
            RankEntry farm = new RankEntry();
            farm.kind = in.readByte();
            farm.title = in.readUTF();
            farm.text = in.readUTF();
            // The reply carries the seconds that remain. Multiplying by 1000L keeps the arithmetic
            // in long and gives an absolute device time: 90 seconds becomes now plus 90000 ms.
            farm.time = System.currentTimeMillis() + in.readInt() * 1000L;
            farm.items = new SkillInfo[in.readShort()];
            for (int i = 0; i < farm.items.length; i++) {
               farm.items[i] = new SkillInfo();
               farm.items[i].read(in);
            }
            return farm;
         }
         case 'B': {
            // a thing on a player's home (ControlPanel2's list): its code, name, icon, count, the
            // three prices it was put up for (as r=77 sends them) and its text
            Item thing = new Item();
            thing.itemCode = in.readInt();
            thing.displayName = in.readUTF();
            thing.name = thing.displayName;
            thing.tier = in.readByte();
            thing.levelBoost = in.readShort();
            // One short read sets baseValue, tierLevel and spawnDelay together through chained
            // assignment.
            thing.baseValue = thing.tierLevel = thing.spawnDelay = in.readShort();
            thing.spawnX = in.readInt();
            thing.spawnY = in.readInt();
            thing.spawnZ = in.readInt();
            // The flag marks the item as one with spawn data, the kind that getView's doc says
            // ControlPanel2 lists.
            thing.hasSpawnData = true;
            thing.description = in.readUTF();
            return thing;
         }
         default:
            // An unknown tag throws here, and handleReply's catch then drops the rest of the
            // reply, including any messages after it.
            throw new IOException("unknown element");
      }
   }

   /**
    * A quest as Unit.readFrom reads it, then the map and the NPC (actor id) it belongs to, whether
    * its NPC offers it through the info menu, and its first two rewards (item id and count).
    */
   private static Unit readQuest(DataInputStream in) throws IOException {
      Unit quest = new Unit();
      quest.readFrom(in, false);
      // The quest's own fields follow whatever Unit.readFrom consumed, in this order.
      quest.mapId = in.readInt();
      quest.ownerId = in.readInt();
      quest.showsOptions = in.readBoolean();
      quest.reward1Id = in.readInt();
      quest.reward1Count = in.readInt();
      quest.reward2Id = in.readInt();
      quest.reward2Count = in.readInt();
      return quest;
   }

   /**
    * The regions and servers of a sign-in: the region the servers stand in (UTF), a count (byte) of
    * servers, each its number (byte), name and address (UTF) and load (byte), then a count (byte) of
    * the region's districts, each its name and number (UTF); the account stands in the first.
    */
   private static void readServers(DataInputStream in) throws IOException {
      GameStateHelper.currentGroupName = in.readUTF();
      // The server count is a signed byte, and the array is made to that size before any server is
      // read.
      TextEntry[] servers = new TextEntry[in.readByte()];
      for (int i = 0; i < servers.length; i++) {
         TextEntry server = servers[i] = new TextEntry();
         server.kind = in.readByte();
         server.text = in.readUTF();
         server.tag = in.readUTF();
         server.flags = in.readByte();
         // note starts empty for every server.
         server.note = "";
      }
      GameStateHelper.servers = servers;
      serverMap = new Hashtable();
      // The downward counter only counts; the pairs are read in stream order, each a name and then
      // its number. currentKey ends as the name of the last pair read, which buildEnterRequest
      // sends as d. A count of 0 reads nothing and keeps the previous key.
      for (int i = in.readByte() - 1; i >= 0; i--) {
         currentKey = in.readUTF();
         serverMap.put(currentKey, in.readUTF());
      }
   }

   /**
    * One character of the account: id (int), name (UTF), level, race (1 to 4), sex, colour tag, look
    * bits (bytes) and locked (boolean). Its model is built as SetupView builds its preview.
    */
   private static ItemTemplate readCharacter(DataInputStream in) throws IOException {
      ItemTemplate character = new ItemTemplate();
      readLook(character, in);
      // locked follows the look bytes, which is why readCharacter reads more than readLook alone.
      character.locked = in.readBoolean();
      return character;
   }

   private static void readLook(CityState character, DataInputStream in) throws IOException {
      character.id = in.readInt();
      character.name = in.readUTF();
      character.tier = in.readByte();
      // level is a copy of tier.
      character.level = character.tier;
      character.orientation = in.readByte();
      character.hidden = in.readByte();
      character.colorTag = in.readByte();
      character.setFlagBits(in.readByte());
      // The model is built last, once hidden, orientation, colour tag and flag bits have all been
      // read.
      character.primaryModel = character.buildModelWith(character.hidden, character.orientation, character.flagsLow(), true);
   }

   /**
    * The player of the game just entered: the character's look as readCharacter reads it, its worn
    * title (UTF, as the older player block carried it), the map it is on when the reply moves it
    * (int, as the older sync's reply carried it: the town of a revival in town; 0 leaves it where it
    * was), then a count (byte) of stats, each its code
    * (byte) and value (int), set in order with setStat (the player's maxima follow from its other
    * stats, so it is pinned, as the player is, before they are set; the option masks 32 and 123 as
    * CityState.applyOpcode sets them); then its country (as the older player's detail carried its
    * countryId): id (int, 0 for none), name and its rank there (byte, 4 the king); then 1 and its
    * pet (look, title and stats the same way), or 0.
    */
   private static void readPlayer(DataInputStream in) throws IOException {
      UnitStats unit = new UnitStats();
      readLook(unit, in);
      unit.description = in.readUTF();
      int map = in.readInt();
      // A map of 0 keeps currentMapId, so a reply carrying 0 leaves the player on the map it was
      // on.
      currentMapId = map != 0 ? map : currentMapId;
      // the id the requests and commands name the player by (typeCode, as a unit read has it)
      playerId = unit.playerId = unit.typeCode = unit.id;
      unit.pinned = true;
      // the bag: three pages of ten places, slots 20 to 49, filled by the bag that comes with the
      // player (handleReply) and when the bag is asked for
      unit.spriteIndex = 3;
      unit.inventory = new Inventory(unit);
      // A fresh LevelMap replaces the old one on every reply that reads the player, and it carries
      // only the map id.
      currentMap = new LevelMap();
      currentMap.id = currentMap.mapId = currentMapId;
      for (int i = in.readByte(); i > 0; i--) {
         byte code = in.readByte();
         int value = in.readInt();
         // the option masks, by the codes CityState.applyOpcode gives them (32, 123)
         if (code == 32) {
            unit.maskA = value;
         } else if (code == 123) {
            unit.maskB = value;
         } else {
            unit.setStat(code, value);
         }
      }
      // its country: the requests name it by ownerIndex, and the country's members (as the map's
      // actors) carry it as groupId with their rank in groupStatus (isLinkedTo: its king)
      unit.ownerIndex = unit.groupId = in.readInt();
      unit.groupName = in.readUTF();
      unit.groupStatus = in.readByte();
      // its pet (the child that follows it), when a 1 says it has one
      if (in.readByte() == 1) {
         UnitStats pet = readUnit(in);
         pet.parent = unit;
         unit.child = pet;
      }
      // the player once read whole: the main thread's header reads it meanwhile
      player = unit;
      playerName = unit.name;
      level = unit.level;
      // A rank below 1 is shown as 1, so rank 0 gives rankLevel 1.
      rankLevel = Math.max(unit.rank, 1);
      // curValue and maxValue copy stats 1 and 3 from the unit that has just been read in full.
      curValue = unit.getStat((byte) 1);
      maxValue = unit.getStat((byte) 3);
   }

   /** A unit other than the player ('O', a pet): its look, title and stats as the player's. */
   private static UnitStats readUnit(DataInputStream in) throws IOException {
      UnitStats unit = new UnitStats();
      readLook(unit, in);
      unit.description = in.readUTF();
      // the id the server knows it by, which the detail view's buttons aim at (selectedTileId)
      unit.playerId = unit.typeCode = unit.id;
      // Unlike readPlayer, every code here, 32 and 123 included, goes to setStat, and the unit is
      // not pinned.
      for (int i = in.readByte(); i > 0; i--) {
         unit.setStat(in.readByte(), in.readInt());
      }
      return unit;
   }

   /** True while a request is queued and its reply has not come back. */
   public static boolean isBusy() {
      ResourceFetcher worker = config;
      // A non-empty queue counts as busy. Once the worker has taken a request off the queue, only
      // busy (set by applyState, cleared by handleReply) keeps this true.
      return busy || (worker != null && worker.queue.size() > 0);
   }

   public static boolean isConnected() {
      // failures is a static count on ResourceFetcher, and any value other than 0 reports the
      // client as disconnected.
      return config != null && config.running && ResourceFetcher.failures == 0;
   }

   public static boolean isOnline() {
      // offline takes precedence: while it is set, onlineMode does not count.
      return !offline && onlineMode;
   }

   public static boolean isSessionActive() {
      // sessionToken makes the key; while it is empty, no session counts as active even if loaded
      // is set.
      return loaded && sessionKey.length() > 0;
   }

   /** Builds "r=CODE&name=value..." from name/value pairs. */
   public static String request(int code, Object... pairs) {
      // Values are appended as they stand, not escaped; callers escape text first. request(21,
      // "pid", 7, "t", 2, "x") gives "r=21&pid=7&t=2", dropping the lone trailing name, and a null
      // value gives "name=".
      StringBuilder sb = new StringBuilder("r=").append(code);
      for (int i = 0; i + 1 < pairs.length; i += 2) {
         sb.append('&').append(pairs[i]).append('=').append(pairs[i + 1] == null ? "" : pairs[i + 1]);
      }
      return sb.toString();
   }

   private static int playerId() {
      // The id on the player object is preferred. Before readPlayer sets player, the static
      // playerId is used.
      return player != null ? player.playerId : playerId;
   }

   /** Percent-encodes text for a query value (UTF-8). */
   public static String escapeText(String text) {
      // null becomes "", so a missing text is sent as an empty value.
      if (text == null) {
         return "";
      }
      try {
         // For example, "a b&c" becomes "a+b%26c". Every Java platform supports UTF-8, so the
         // catch branch returns the text unencoded only if that lookup ever failed.
         return URLEncoder.encode(text, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         return text;
      }
   }

   /** The sign-in of an account in the region picked on the character ring (g). */
   public static String buildLoginRequest(int loginType, String account, String password) {
      // sk is sent unescaped, since sessionToken builds it from hex digits. The account name,
      // password and region name are percent-encoded.
      return request(REQ_LOGIN, "lt", loginType, "un", escapeText(account), "pw", escapeText(password), "sk", sessionKey,
            "v", GameStateHelper.versionNumber, "pv", protocolVersion, "g", escapeText(GameStateHelper.currentGroupName));
   }

   /** A new character of the signed-in account: its name, look and the code typed with it. */
   public static String buildCreateRequest(String name, int race, int sex, int colorTag, int look, String code) {
      return request(REQ_CREATE, "uid", GameStateHelper.userId, "un", escapeText(userName), "cn", escapeText(name), "ra", race, "sx", sex,
            "ct", colorTag, "lk", look, "cp", code);
   }

   public static String buildDeleteRequest(int characterId) {
      return request(REQ_DELETE, "uid", GameStateHelper.userId, "un", escapeText(userName), "pid", characterId);
   }

   /** Enters the game with a character, on the server and in the district picked on the ring. */
   public static String buildEnterRequest(int characterId) {
      // s is the server index, and d is the district name that readServers left in currentKey.
      return request(REQ_ENTER, "uid", GameStateHelper.userId, "un", escapeText(userName), "pid", characterId, "enter", 1,
            "s", GameStateHelper.serverIndex, "d", escapeText(currentKey));
   }

   /** The account page's e-mail: bind it with a password (op 1) or reset its password (op 4). */
   public static String buildAccountRequest(int op, String email, String password) {
      return request(115, "pid", playerId(), "op", op, "email", escapeText(email), "pw", escapeText(password));
   }

   /** A country's data (type 1: its overview, GameHandler what 83). */
   public static String buildCountryRequest(int type, int countryId) {
      return request(83, "pid", playerId(), "type", type, "cid", countryId);
   }

   /** The arena: 1 joins it. */
   public static String buildArenaRequest(int type) {
      return request(118, "pid", playerId(), "type", type);
   }

   public static String buildRequest(byte type, int a, int b, int c) {
      return request(REQ_ACTION, "pid", playerId(), "t", type, "a", a, "b", b, "c", c);
   }

   public static String buildRequest(int type, int a, int b, int c) {
      // The int is narrowed to a byte, so 300 becomes 44.
      return buildRequest((byte) type, a, b, c);
   }

   /**
    * A page of a player list (1 friends, 2 black list, 7 the search's filter), as the older
    * pageQuery asks for it; the reply is GameHandler what 40.
    */
   public static String buildRequest(byte type, byte page, int filter) {
      // The sort is fixed at 0 and pages hold 20 rows.
      return request(40, "pid", playerId(), "type", type, "sort", 0, "page", page, "psize", 20, "f", filter);
   }

   public static String buildRequest(byte type, String target) {
      return request(REQ_ACTION, "pid", playerId(), "t", type, "tg", target);
   }

   /**
    * Page (0 on) of the player's bag from slot 50, as the older store request asks for it; the
    * reply is MessageHandler mode 11 what 34 (handleReply).
    */
   public static String buildRequest(int page) {
      return request(42, "pid", playerId(), "store", page);
   }

   public static String buildPacket(byte type, int a, int b, int c) {
      return buildRequest(type, a, b, c);
   }

   public static String buildPacket(byte type, int id, String text) {
      return request(REQ_ACTION, "pid", playerId(), "t", type, "a", id, "s", escapeText(text));
   }

   /** The goods of page (a shop tab) of the shop of kind. */
   public static String buildShopRequest(int kind, int page) {
      return request(REQ_LIST, "pid", playerId(), "shop", kind, "t", page);
   }

   /**
    * The sync of the older refresh icon, which is its enter request (r=13) for the player in the
    * game, with the parts marked for refresh (pendingFlags, then cleared) and the commands waiting
    * in Command.queue; its reply brings the player again.
    */
   public static String buildSyncRequest() {
      // encodeQueue(false) empties Command.queue while the query is built, so those commands are
      // sent once, inside this sync.
      String query = request(REQ_ENTER, "uid", GameStateHelper.userId, "un", escapeText(userName), "pid", playerId(), "f", pendingFlags,
            "q", Command.encodeQueue(false));
      // pendingFlags is cleared only after the query has taken its value.
      pendingFlags = 0;
      return query;
   }

   /** The list of the game's activities, as the older activity icon asks for it (id -1, type 0). */
   public static String buildActivityRequest() {
      return request(REQ_ACTIVITY, "pid", playerId(), "id", -1, "t", 0);
   }

   /** The player's quests, asked for on map mapId. */
   public static String buildQuestRequest(int mapId) {
      return request(REQ_LIST, "pid", playerId(), "quests", 1, "map", mapId);
   }

   /** The items of the player's bag, from page on. */
   public static String buildBagRequest(int page) {
      return request(REQ_ITEM, "pid", playerId(), "t", 0, "page", page);
   }

   public static String buildTabRequest(byte tab, int page, int a, int b) {
      return request(REQ_LIST, "pid", playerId(), "t", tab, "page", page, "a", a, "b", b);
   }

   public static String buildListRequest(int type) {
      return request(REQ_LIST, "pid", playerId(), "t", type, "page", 0, "psize", 20);
   }

   public static String buildListRequest(byte type, int page, int size, int ownerId) {
      return request(REQ_PAGE, "pid", playerId(), "t", type, "page", page, "psize", size, "oid", ownerId);
   }

   public static String buildQuery(int type, int a, int page, int size) {
      return request(REQ_LIST, "pid", playerId(), "t", type, "a", a, "page", page, "psize", size);
   }

   public static String buildRequestPacket(int type, int a, int page, int size) {
      return buildQuery(type, a, page, size);
   }

   public static String buildRequestFor(int id, int type) {
      return request(REQ_ACTION, "pid", playerId(), "t", type, "a", id);
   }

   public static String buildRemoveRequest(int key, int itemCode) {
      return request(REQ_ITEM, "pid", playerId(), "t", 3, "k", key, "ic", itemCode);
   }

   public static String buildItemQuery(String token, int colorCode) {
      return request(REQ_ITEM, "pid", playerId(), "t", 1, "tk", token, "c", colorCode);
   }

   public static String createPurchaseRequest(Integer itemId, int count) {
      return request(REQ_PURCHASE, "pid", playerId(), "id", itemId, "n", count);
   }

   public static String createTradePacket(int type, int itemCode, int page, int size) {
      return request(REQ_TRADE, "pid", playerId(), "t", type, "ic", itemCode, "page", page, "psize", size);
   }

   public static String buildTradePacket(byte type, int itemId, int target) {
      return request(REQ_TRADE, "pid", playerId(), "t", type, "ic", itemId, "tg", target);
   }

   public static String createSearchPacket(String keyword, int type, int key, int dialogId) {
      return request(REQ_SEARCH, "pid", playerId(), "t", type, "k", key, "d", dialogId, "q", escapeText(keyword));
   }

   public static String buildSelectPacket(String keyword, int type, int a, int b) {
      return createSearchPacket(keyword, type, a, b);
   }

   public static String buildDialogCommand(byte type, String text) {
      return request(REQ_DIALOG, "pid", playerId(), "t", type, "s", escapeText(text));
   }

   public static String formatText(String text, int type, int key, int dialogId) {
      return request(REQ_DIALOG, "pid", playerId(), "t", type, "k", key, "d", dialogId, "s", escapeText(text));
   }

   public static String encodeText(byte type, String text) {
      return request(REQ_DIALOG, "pid", playerId(), "t", type, "s", escapeText(text));
   }

   public static String buildSelectCommand(int tileId, int type) {
      return request(REQ_ACTION, "pid", playerId(), "t", type, "tid", tileId);
   }

   public static String buildCommand(int a, int type) {
      return request(REQ_ACTION, "pid", playerId(), "t", type, "a", a);
   }

   public static String buildPacketRequest(String data, int code, boolean all) {
      return request(code, "pid", playerId(), "d", data, "all", all ? 1 : 0);
   }

   public static String buildPairRequest(int first, int second) {
      return request(REQ_PAIR, "pid", playerId(), "a", first, "b", second);
   }

   public static String buildInspectRequest(int tileId) {
      return request(REQ_INSPECT, "pid", playerId(), "tid", tileId);
   }

   public static String buildQueueRequest(int tileId, String queue) {
      return request(REQ_COMMANDS, "pid", playerId(), "tid", tileId, "d", queue);
   }

   public static String buildUpgradeRequest(byte type, int ownerId, int heroId) {
      return request(REQ_UPGRADE, "pid", playerId(), "t", type, "a", ownerId, "b", heroId);
   }

   public static String buildVisitRequest(int ownerId) {
      return request(REQ_VISIT, "pid", playerId(), "oid", ownerId);
   }

   public static String buildMapRequest(int mapId) {
      return request(REQ_MAP, "pid", playerId(), "map", mapId);
   }

   public static String encodeTarget(int serverId, int typeCode) {
      return serverId + "_" + typeCode;
   }

   public static String getItemKey(int owner, int index) {
      return owner + "_" + index;
   }

   public static String createBagCommand(int ownerId, byte type, byte pack, int a, int b, int c) {
      return request(REQ_ITEM, "pid", playerId(), "oid", ownerId, "t", type, "pk", pack, "a", a, "b", b, "c", c);
   }

   /** The address of a page of the game's site for the map and three values, opened by openUrl. */
   public static String buildMessage(int mapId, int a, int b, int c) {
      // Unlike the other builders, this one returns a full address that starts with the first
      // server address.
      return GameStateHelper.serverUrls[0] + request(REQ_ACTION, "pid", playerId(), "map", mapId, "a", a, "b", b, "c", c);
   }

   /** An item moved between slots of a board (type 2), within the layout given. */
   public static String buildMessage(Session session, byte type, byte layout, int itemCode, int fromSlot, int toSlot) {
      return request(REQ_ITEM, "pid", playerId(), "t", type, "l", layout, "ic", itemCode, "from", fromSlot, "to", toSlot,
            "s", session != null ? session.label : "");
   }

   public static void post(String query) {
      sendRequest(query);
   }

   // ---- UI messages ----

   /** A message for the UI handler: what is the refresh mask, obj the data, arg1 1 when forced. */
   public static Message buildMessage(Object obj, int what, boolean force) {
      // Message.obtain reuses a pooled Message; arg1 is 1 for a forced refresh and 0 otherwise.
      Message message = Message.obtain();
      message.what = what;
      message.obj = obj;
      message.arg1 = force ? 1 : 0;
      return message;
   }

   public static Message createMessage(Object obj, int what, boolean force) {
      return buildMessage(obj, what, force);
   }

   public static Message buildCommand(Object obj, int what, boolean force) {
      return buildMessage(obj, what, force);
   }

   public static void post(Message message) {
      Handler handler = GameView.uiHandler2;
      // With no handler set yet, the message is not sent.
      if (handler != null) {
         handler.sendMessage(message);
      }
   }

   public static void dispatch(Message message) {
      post(message);
   }

   public static void enqueue(Message message) {
      post(message);
   }

   public static void postMessage(Message message) {
      post(message);
   }

   // ---- input gate: a click or touch is taken only while no request waits for its reply ----

   public static boolean isAllowed(View view, Object bounds) {
      // view and bounds are not read, so every gate below gives the same answer: input is refused
      // while a request is queued or busy, or while locked is set.
      return !isBusy() && !locked;
   }

   public static boolean confirmAction(View view, Object bounds) {
      return isAllowed(view, bounds);
   }

   public static boolean isTapAllowed(View view, Object bounds) {
      return isAllowed(view, bounds);
   }

   public static boolean isTouchAllowed(View view, Object bounds) {
      return isAllowed(view, bounds);
   }

   public static boolean isViewAllowed(View view, Object bounds) {
      return isAllowed(view, bounds);
   }

   public static boolean isClickAllowed(View view, Object bounds) {
      return isAllowed(view, bounds);
   }

   public static boolean checkAccess(View view, Object bounds) {
      return isAllowed(view, bounds);
   }

   public static boolean checkClick(View view, Object bounds) {
      return isAllowed(view, bounds);
   }

   public static boolean allowInput(View view, Object bounds) {
      return isAllowed(view, bounds);
   }

   public static boolean isViewReady(View view, Object bounds) {
      return isAllowed(view, bounds);
   }

   public static boolean isEnabledView(View view, Object bounds) {
      return isAllowed(view, bounds);
   }

   public static boolean isTabReady(View view, Object bounds) {
      return isAllowed(view, bounds);
   }

   public static boolean hitTest(View view, Object bounds) {
      return isAllowed(view, bounds);
   }

   public static boolean canInteract(View view, Object bounds) {
      return isAllowed(view, bounds);
   }

   public static boolean acceptClick(View view, Object bounds) {
      return isAllowed(view, bounds);
   }

   public static boolean checkView(View view, Object bounds) {
      return isAllowed(view, bounds);
   }

   /**
    * A button no screen handles itself (ButtonClickListener above 25: the world map's close) closes
    * its screen, and the main screen comes back; true when the click was taken.
    */
   public static boolean handleButtonClick(View view, Object bounds) {
      if (!isAllowed(view, bounds)) {
         return false;
      }
      // The click is taken by switching MainActivity.gameView to the main game state.
      MainActivity.gameView.nextState = GameView.STATE_GAME;
      return true;
   }

   // ---- flags and lookups ----

   /** The player's option bits: its maskA, which the Game tab sets and the sync brings back. */
   public static boolean hasFlag(int mask) {
      // Without a player, every flag reads false.
      return player != null && (player.maskA & mask) != 0;
   }

   public static boolean isOptionSet(int mask) {
      return hasFlag(mask);
   }

   public static boolean hasOption(int mask) {
      return hasFlag(mask);
   }

   public static boolean hasSpecialFlag() {
      return hasFlag(0x40000000);
   }

   /** Upgrade bits: upgrade n is bit n of upgradeMask; ids past 31 are never set. */
   public static boolean hasUpgrade(int id) {
      // Without the range check, Java's shift would use only the low five bits of the count, so id
      // 33 would test bit 1 and a negative id would wrap as well.
      return id >= 0 && id < 32 && (upgradeMask & (1 << id)) != 0;
   }

   public static boolean isPaused() {
      return paused;
   }

   public static boolean isAutoMode() {
      return autoMode;
   }

   public static void setAutoMode(boolean on) {
      autoMode = on;
   }

   public static boolean isDaytime() {
      // Uses the device's local hour, so 06:00 to 17:59 counts as day.
      int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
      return hour >= 6 && hour < 18;
   }

   public static boolean isRestricted() {
      return observerMode || offline;
   }

   public static boolean hasPendingAction() {
      return pendingAction != 0;
   }

   public static void clearPending() {
      pendingAction = 0;
      pendingIndex = -1;
      pendingItem = null;
   }

   public static void cancelPending() {
      clearPending();
   }

   public static void cancelAction() {
      clearPending();
   }

   public static void cancel() {
      busy = false;
      clearPending();
   }

   public static Unit findUnit(short id) {
      return unitById(id);
   }

   /**
    * The quest of the id: the player's (Unit.units), else one an NPC on the map offers or takes
    * back (its QuestData's list), where Unit.applyCommand finds a quest to add.
    */
   public static Unit unitById(int id) {
      // The player's own quests are searched first, then each QuestData actor's list, stopping at
      // the first id that matches. The result is null when neither has it.
      Unit unit = Unit.findById(id);
      for (java.util.Enumeration e = actors.elements(); unit == null && e.hasMoreElements(); ) {
         Object actor = e.nextElement();
         if (actor instanceof QuestData) {
            Vector quests = ((QuestData) actor).completedList;
            for (int i = 0; i < quests.size() && unit == null; i++) {
               if (((Unit) quests.elementAt(i)).id == id) {
                  unit = (Unit) quests.elementAt(i);
               }
            }
         }
      }
      return unit;
   }

   public static CityState findActor(int id) {
      // Returns null when no actor has the id.
      return (CityState) actors.get(Integer.valueOf(id));
   }

   public static CityState findTownActor(int id) {
      return findActor(id);
   }

   public static String mapKeyOf(int id) {
      return "m" + id;
   }

   /** Switches to the map of the key (as made by mapKeyOf) and asks the server for it. */
   public static void changeMap(String key) {
      // Keys that do not start with "m" are ignored. "m12" switches to map 12 and sends an action
      // of type 5 with that id, while "mx" makes parseInt throw NumberFormatException.
      if (key == null || !key.startsWith("m")) {
         return;
      }
      currentMapId = currentMap.id = currentMap.mapId = Integer.parseInt(key.substring(1));
      sendRequest(buildRequest((byte) 5, currentMapId, 0, 0));
   }

   public static String menuLink(int index) {
      String[] urls = GameStateHelper.urls;
      // Returns null for an index outside the array, or when urls is unset.
      return urls != null && index >= 0 && index < urls.length ? urls[index] : null;
   }

   public static void openUrl(String url) {
      if (url == null || MainActivity.instance == null) {
         return;
      }
      // ACTION_VIEW lets the system choose an app that opens the address.
      MainActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
   }

   /**
    * An action on mail id: type 1 marks it read, 2 takes what it carries, 3 returns it to its
    * sender, 4 deletes it.
    */
   public static String getItemText(byte type, int id) {
      return request(REQ_MAIL, "pid", playerId(), "t", 2, "a", type, "id", id);
   }

   /**
    * A page of mail box type (box 100 is the mail home: the boxes with their unread counts), ten
    * mails a page.
    */
   public static String buildMailListRequest(int box, int page) {
      return request(REQ_MAIL, "pid", playerId(), "t", 0, "box", box, "page", page, "psize", 10);
   }

   /**
    * A mail to the player named to ("GM" for the game masters) with its title and text; data, when
    * given, carries what goes with it: an item (slot, count minLevel) and the amounts.
    */
   public static String buildMailRequest(String to, String title, String text, PlayerData data) {
      // Without data, a blank PlayerData supplies the values. The slot is raised to at least 0, so
      // -1 is sent as 0.
      PlayerData with = data != null ? data : new PlayerData();
      return request(REQ_MAIL, "pid", playerId(), "t", 1, "to", escapeText(to), "title", escapeText(title), "msg", escapeText(text),
            "ic", Math.max(with.slot, 0), "n", with.minLevel, "a", with.attack, "b", with.speed, "c", with.fireBonus, "d", with.poisonBonus);
   }

   /** The players around the tile (x, y). */
   public static String buildNearbyRequest(int x, int y) {
      return request(REQ_NEARBY, "pid", playerId(), "x", x, "y", y);
   }

   /** Reads the skin block of a character's data: count, then per entry key, bytes, tables, layers. */
   public static void readSkin(DataInputStream in) throws IOException {
      // Counts are unsigned bytes (0 to 255) and lengths unsigned shorts (0 to 65535). All three
      // parts of an entry go under the same key and replace any earlier entry with that key.
      int count = in.readUnsignedByte();
      for (int i = 0; i < count; i++) {
         Integer key = Integer.valueOf(in.readInt());
         byte[] bytes = new byte[in.readUnsignedShort()];
         in.readFully(bytes);
         byte[][] tables = readBlocks(in);
         byte[][] layers = readBlocks(in);
         skinBytes.put(key, bytes);
         skinTables.put(key, tables);
         skinLayers.put(key, layers);
      }
   }

   private static byte[][] readBlocks(DataInputStream in) throws IOException {
      // readFully waits until each block is complete, or throws EOFException when the stream ends
      // first.
      byte[][] blocks = new byte[in.readUnsignedByte()][];
      for (int i = 0; i < blocks.length; i++) {
         blocks[i] = new byte[in.readUnsignedShort()];
         in.readFully(blocks[i]);
      }
      return blocks;
   }

   /** Nested data shown by panels: a group with an id, a subgroup, progress out of 3. */
   public static final class Group {
      public int id;
      public Group subGroup;
      public int progress;
      public boolean autoPlay;
   }

   public static final class KindTable {
      public String firstName = "";
      public String secondName = "";
      public String thirdName = "";
      public String fourthName = "";
      public int level;
   }

   public static final class RankConfig {
      public String firstRankName = "";
      public String secondRankName = "";
      public String thirdRankName = "";
      public String fourthRankName = "";
   }

   public static final class CityData {
      public int priceBase;
      public ArrayList entryIds = new ArrayList();
      public ArrayList entryNames = new ArrayList();
      public ArrayList entryValues = new ArrayList();
   }

   public static final class Stats {
      public int total;
   }

   public static final class MemberData {
      public int roleLevel;
   }

   public static final class Character {
      public int race = 1;
   }

   public static final class Plan {
      public int planId;
   }

   public static final class SessionInfo {
      public boolean loaded;
      public String sessionToken = "";
   }

   public static final class Product {
      public int id;
   }

   /** A reward slot of the daily panel. */
   public static final class Slot {
      public byte typeId;
   }

   // ---- queued commands: Command.queue travels as the d of one request ----

   /** Sends the queued commands as one request of type t and empties the queue. */
   public static void submitCommands(byte type, boolean all) {
      // With nothing queued, no request is sent.
      if (Command.queue.size() == 0) {
         return;
      }
      // encodeQueue(false) already empties the queue as it encodes.
      sendRequest(request(REQ_COMMANDS, "pid", playerId(), "t", type, "d", Command.encodeQueue(false), "all", all ? 1 : 0));
      Command.queue.removeAllElements();
   }

   public static void sendCommand(byte type, boolean all) {
      submitCommands(type, all);
   }

   /**
    * The end of a battle (the older version's battle result, type 33 here): the map it was fought
    * on, the winner (BattleEngine.winner), the rounds, the seed and as d every round's orders as
    * saveActions kept them, so that the server can play the battle again.
    */
   public static String buildBattleResult(BattleEngine battle) {
      synchronized (Command.queue) {
         // Each round below battle.round that has a copy adds its non-null orders behind anything
         // already queued. For example, round 3 with two copies sends rounds 0 and 1.
         for (int round = 0; round < battle.round && round < battle.actionListCopies.length; round++) {
            Command[] orders = battle.actionListCopies[round];
            for (int index = 0; orders != null && index < orders.length; index++) {
               if (orders[index] != null) {
                  Command.queue.addElement(orders[index]);
               }
            }
         }
      }
      // The result, round count and seed travel with every round's orders, and encodeQueue(false)
      // empties the queue once they are encoded.
      return request(REQ_COMMANDS, "pid", playerId(), "t", 33, "map", currentMapId, "res", battle.winner(), "rnd", battle.round,
            "seed", battle.seed, "d", Command.encodeQueue(false));
   }

   public static void sendCommands(byte type, boolean all) {
      submitCommands(type, all);
   }

   public static void sendPending(byte type, boolean all) {
      submitCommands(type, all);
   }

   public static void applyCommand(byte type, boolean all) {
      submitCommands(type, all);
   }

   public static void setPending(byte type, boolean all) {
      submitCommands(type, all);
   }

   /** Marks a part of the state for the next refresh: bit (type) of pendingFlags. */
   public static void setFlag(byte bit, boolean on) {
      if (on) {
         // setFlag(3, true) sets the bit worth 8, and setFlag(3, false) clears it again.
         pendingFlags |= 1 << bit;
      } else {
         pendingFlags &= ~(1 << bit);
      }
   }

   public static void markDirty(int bit) {
      dirtyFlags |= 1 << bit;
   }

   public static void notifyChanged() {
      // The whole mask goes as what, with force set, and it is cleared once the post has been
      // handed over.
      post(buildMessage(null, dirtyFlags, true));
      dirtyFlags = 0;
   }

   public static void refreshAll() {
      // -1 has every bit set, which asks for every part at once.
      post(buildMessage(null, -1, true));
   }

   public static void refreshInventory() {
      // Inventory uses bit 3 (mask 8), and refreshEquipment uses bit 2 (mask 4).
      markDirty(3);
      notifyChanged();
   }

   public static void refreshEquipment() {
      markDirty(2);
      notifyChanged();
   }

   public static void rebuildView() {
      refreshAll();
   }

   public static void onUnitsChanged(int change) {
      markDirty(change);
      notifyChanged();
   }

   public static void onItemCountChanged(UnitStats owner, int itemCode, int delta) {
      // This marks the bit for the player's own items and posts nothing; the next notifyChanged
      // carries it.
      if (owner == player) {
         markDirty(3);
      }
   }

   public static void clearActiveUnit() {
      activeUnitId = 0;
      activeBuildTime = 0;
      activeUpkeep = 0;
      activeBonusCost = 0;
      activeBonusTime = 0;
   }

   /** The settings the client keeps between runs. */
   public static void saveState() {
      GameStateHelper.saveSettings();
   }

   // ---- the player's things ----

   /** The player's bag, the Inventory readPlayer gives it and the bag reply fills. */
   public static Inventory getInventory() {
      return player != null ? player.inventory : null;
   }

   public static Inventory currentInventory() {
      return getInventory();
   }

   public static Inventory inventory() {
      return getInventory();
   }

   /** The bag's slots 20 on, as the player's page of things (ControlPanel2) shows them. */
   public static Inventory getStore() {
      return getInventory();
   }

   public static Inventory getBag() {
      return getInventory();
   }

   public static Wallet getWallet() {
      return wallet;
   }

   public static Wallet getInstance() {
      return wallet;
   }

   public static CityState getCity(int id) {
      return currentMap != null ? currentMap.findCity(id) : null;
   }

   public static boolean hasTeam() {
      return player != null && player.partyInfo != null;
   }

   public static PartyInfo getPartyOf(UnitStats unit) {
      return unit != null ? unit.partyInfo : null;
   }

   public static boolean isBlocked(UnitStats unit) {
      return unit != null && blockedList.contains(Integer.valueOf(unit.playerId));
   }

   public static ItemTemplate findTemplate(int typeCode) {
      return (ItemTemplate) templates.get(Integer.valueOf(typeCode));
   }

   public static ItemStat findCard(ArrayList cards, int level) {
      if (cards == null) {
         return null;
      }
      for (int i = 0; i < cards.size(); i++) {
         ItemStat card = (ItemStat) cards.get(i);
         if (card != null && card.level == level) {
            return card;
         }
      }
      return null;
   }

   /** The card of the next level up, for the upgrade preview. */
   public static ItemStat findAltCard(ArrayList cards, int level) {
      return findCard(cards, level + 1);
   }

   public static void selectTarget(short id) {
      GameView.selectedTileId = id;
   }

   // ---- resources: cost pairs {type, amount} as in GameStateHelper.cost15_350 ----

   /** The amount of a resource the player holds: 15 silver, 16 gems (stats 15 and 16). */
   public static int resourceAmount(int type) {
      if (player == null) {
         return 0;
      }
      // Any type other than 15 or 16 reports 0.
      return type == 15 ? player.atkSpeedBonus : type == 16 ? player.critDmgBonus : 0;
   }

   public static boolean hasResources(int[] cost) {
      // The cost is read as {type, amount} pairs, so {15, 350, 16, 10} needs 350 silver and 10
      // gems. An odd last value is ignored, and an empty cost passes.
      for (int i = 0; i + 1 < cost.length; i += 2) {
         if (resourceAmount(cost[i]) < cost[i + 1]) {
            return false;
         }
      }
      return true;
   }

   public static boolean meetsRequirements(int[] cost) {
      return hasResources(cost);
   }

   public static boolean hasRequiredItems(int[] cost) {
      return hasResources(cost);
   }

   public static boolean validateValues(int[] cost) {
      return hasResources(cost);
   }

   /** Spends a cost the player can pay: asks the server and answers whether it was sent. */
   public static boolean tryApply(int[] cost) {
      if (!hasResources(cost)) {
         return false;
      }
      // The request carries the first pair's type and amount.
      sendRequest(request(REQ_PURCHASE, "pid", playerId(), "t", cost[0], "n", cost[1]));
      return true;
   }

   /** Map coordinates {x, y} within the world map's bounds (0 to 255). */
   public static boolean checkCoords(int[] coords) {
      // null arrays, and arrays with fewer than two values, fail.
      return coords != null && coords.length >= 2 && coords[0] >= 0 && coords[0] < 256 && coords[1] >= 0 && coords[1] < 256;
   }

   // ---- records sent inside requests: bytes written as hex ----

   /** minLevel, delay, x, y, z as shorts, item code as int: 12 bytes as 24 hex digits. */
   public static String buildItemRecord(int minLevel, int delay, int x, int y, int z, int itemCode) {
      // minLevel and delay keep only their low byte. x, y and z are written high byte first as 16
      // bits, and itemCode as 32 bits. For example, x 300 gives 01 2C, and itemCode 258 gives 00
      // 00 01 02.
      return GameStateHelper.bytesToHex(new byte[]{(byte) minLevel, (byte) delay, (byte) (x >> 8 & 255), (byte) (x & 255),
            (byte) (y >> 8 & 255), (byte) (y & 255), (byte) (z >> 8 & 255), (byte) (z & 255), (byte) (itemCode >> 24 & 255),
            (byte) (itemCode >> 16 & 255), (byte) (itemCode >> 8 & 255), (byte) (itemCode & 255)});
   }

   public static String createItemPacket(int minLevel, int base, int first, int second, int third, int itemCode) {
      return buildItemRecord(minLevel, base, first, second, third, itemCode);
   }

   public static String buildItemPacket(int action, String record) {
      return request(REQ_ITEM, "pid", playerId(), "t", action, "sl", record);
   }

   public static String createWrappedPacket(byte action, String record) {
      return buildItemPacket(action, record);
   }

   public static String encodePacket(String key, String text, byte type, int a, String extra, int b) {
      return request(REQ_DIALOG, "pid", playerId(), "t", type, "k", key, "s", escapeText(text), "a", a, "x", escapeText(extra), "b", b);
   }

   public static void sendAction(boolean confirm, byte type, String text, String extra, short target, byte mode) {
      sendRequest(request(REQ_ACTION, "pid", playerId(), "t", type, "tg", target, "m", mode, "s", escapeText(text),
            "x", escapeText(extra), "c", confirm ? 1 : 0));
   }

   // ---- skills and quick slots: unitSkillMap maps a unit's typeCode to its skill indexes ----

   /** The unit's skill indexes, or null when it has none to cast. */
   public static int[] getSkillCodes(UnitStats unit) {
      if (unit == null) {
         return null;
      }
      int[] codes = (int[]) unitSkillMap.get(Integer.valueOf(unit.typeCode));
      // An empty array is reported the same way as a missing one.
      return codes == null || codes.length == 0 ? null : codes;
   }

   public static int[] getSkillIds(int tab, UnitStats unit) {
      return getSkillCodes(unit);
   }

   public static int[] getAllSkillSlots(UnitStats unit) {
      return getSkillCodes(unit);
   }

   /** Only the slots that hold a skill (index not 0). */
   public static int[] getSkillSlots(UnitStats unit) {
      return nonZero(getSkillCodes(unit));
   }

   /** 0 when the unit can use the skill at the index, -1 when it has no skill there. */
   public static byte checkUsable(UnitStats unit, byte index) {
      // The result depends only on whether getSkillAt returns a skill; no cost or cooldown is
      // checked here.
      return unit != null && unit.getSkillAt(index) != null ? (byte) 0 : (byte) -1;
   }

   public static byte checkRequirement(UnitStats unit, byte index) {
      return checkUsable(unit, index);
   }

   /**
    * The bag's slots (20 to 49) that hold an item used in battle (types 29 and 30, which carry a
    * target type), as the older World.findSpecialItemSlots; null when there is none.
    */
   public static int[] getItemIds() {
      // Slot 20 goes to index 0 and slot 49 to index 29. The loop also stops when player or its
      // inventory is missing, and the zeros left behind are removed by nonZero.
      int[] slots = new int[30];
      for (short slot = 20; player != null && player.inventory != null && slot <= 49; slot++) {
         Item item = player.inventory.getSlot(slot);
         if (item != null && (item.itemType == 29 || item.itemType == 30)) {
            slots[slot - 20] = slot;
         }
      }
      return nonZero(slots);
   }

   public static int[] getItemSlots() {
      return getItemIds();
   }

   private static int[] nonZero(int[] values) {
      if (values == null) {
         return null;
      }
      // Works in two passes: first it counts the non-zero values, then it copies them in order.
      // {0, 5, 0, 7} gives {5, 7}, and all zeros or null gives null.
      int n = 0;
      for (int v : values) {
         if (v != 0) {
            n++;
         }
      }
      if (n == 0) {
         return null;
      }
      int[] result = new int[n];
      n = 0;
      for (int v : values) {
         if (v != 0) {
            result[n++] = v;
         }
      }
      return result;
   }

   public static boolean isExtendedMode() {
      return layoutMode == 2;
   }

   public static boolean isAlternateLayout() {
      return displayMode == 2;
   }

   /** Sends a request: TabItemClickListener hands it the read mark of a mail (getItemText). */
   public static void showInfo(String query) {
      sendRequest(query);
   }

   // ---- packed data in the app's assets ----

   /**
    * A packed file of the assets, dir + kind: a count (short), then each block as its length (int)
    * and bytes. Null when the file is missing or cut short.
    */
   public static byte[][] loadAsset(int kind, String dir) {
      // The path is dir followed by kind, so "data/" and 4 open "data/4". The stream is closed
      // either way, and any exception, such as a missing or truncated file, gives null.
      try (DataInputStream in = new DataInputStream(MainActivity.instance.getAssets().open(dir + kind))) {
         byte[][] blocks = new byte[in.readShort()][];
         for (int i = 0; i < blocks.length; i++) {
            blocks[i] = new byte[in.readInt()];
            in.readFully(blocks[i]);
         }
         return blocks;
      } catch (Exception e) {
         return null;
      }
   }

   /** One animation file: kind 0 the image, 1 its frame table, 2 its palette. */
   public static byte[] loadPackedData(byte kind, int id) {
      // Kind 1 with id 12 opens "ani/12.rc"; any kind other than 0 or 1 reads the ".pal" file.
      String name = "ani/" + id + (kind == 0 ? ".png" : kind == 1 ? ".rc" : ".pal");
      try (java.io.InputStream in = MainActivity.instance.getAssets().open(name)) {
         java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
         byte[] buffer = new byte[4096];
         // read returns -1 at the end of the stream, which ends the copy.
         for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
         }
         return out.toByteArray();
      } catch (Exception e) {
         return null;
      }
   }

   // ---- requests added for their callers ----

   /** A page of the countries (type 1 by rank), or one country by name (type 5): GameHandler what 84. */
   public static String buildCountryQuery(int page, int type, int target, String name) {
      return request(84, "pid", playerId(), "page", page, "type", type, "tg", target, "name", escapeText(name));
   }

   /** A page of a ranking of type (sorted by sort) in pages of 20: GameHandler what 73. */
   public static String buildRankQuery(int type, int sort, int page) {
      return request(73, "pid", playerId(), "type", type, "sort", sort, "page", page, "psize", 20, "f", 0);
   }

   /** The records of the social screen's records page (GameHandler what 55). */
   public static String buildRecordQuery() {
      return request(55, "pid", playerId());
   }

   /** The kinds of rankings, for the ranking table (GameHandler what 56). */
   public static String buildRankTypesQuery() {
      return request(56, "pid", playerId());
   }

   /** The reward codes: 1 ask for one, 2 the list, 3 redeem code (GameHandler what 38). */
   public static String buildCodeQuery(byte type, String code) {
      return request(38, "pid", playerId(), "type", type, "code", escapeText(code));
   }

   /** A page (from 1) of the members of country: GameHandler what 85 (the RecordListPanel on top). */
   public static String buildMemberQuery(int country, int page) {
      return request(85, "pid", playerId(), "cid", country, "page", page);
   }

   /** The farm of the player name (type 1), or its fields (type 2): GameHandler what 105. */
   public static String buildFarmQuery(byte type, String name, int pos) {
      return request(105, "pid", playerId(), "type", type, "pos", pos, "name", escapeText(name));
   }

   /** The queued commands (data) of one request, with a pending action and its target. */
   public static String buildCommand(String data, int pending, int type, int target) {
      return request(REQ_COMMANDS, "pid", playerId(), "t", type, "a", pending, "tg", target, "d", data);
   }

   /** The queued commands (data) sent for a player as a request of type 14. */
   public static String buildMessage(int playerId, String data) {
      return request(REQ_COMMANDS, "pid", playerId, "t", 14, "d", data);
   }

   public static String buildRequest(byte type, int a, int b) {
      return buildRequest(type, a, b, 0);
   }

   /** A search of players (HudPanel): the same fields as encodePacket. */
   public static String enqueuePlayerIntent(String key, String text, byte type, int filters, String extra, int page) {
      return encodePacket(key, text, type, filters, extra, page);
   }

   public static void assert2(String query) {
      sendPacket(query);
   }

   /** Opens panel type on the server side: the queued commands travel with it. */
   public static void openPanel(byte type, boolean all) {
      submitCommands(type, all);
   }

   /** Reloads a world; the commands queued before it travel with it (d) and the queue is emptied. */
   public static String loadWorld(int worldId) {
      // encodeQueue(false) empties the queue while the query is built.
      String query = request(REQ_WORLD, "pid", playerId(), "w", worldId, "d", Command.encodeQueue(false));
      Command.queue.removeAllElements();
      return query;
   }

   /** The route of layout variant n (0 for 380, 1 for 390) on the current world. */
   public static String buildRoute(int variant) {
      return request(REQ_ROUTE, "pid", playerId(), "w", currentWorld, "n", variant);
   }

   /** Sends a world or route request; input waits (busy) until its reply has been read. */
   public static void applyState(String query) {
      // busy is set before sending, so isBusy stays true after the worker takes the request off
      // the queue, until handleReply clears it.
      busy = true;
      sendRequest(query);
   }

   // ---- screens ----

   public static int defaultPanel() {
      return 0;
   }

   /** A plan opens on its own panel; a plan without one (0 or below) on the default panel. */
   public static int startPanelFor(int planId) {
      // A planId of 0 or -3 both give the default panel, 0.
      return planId > 0 ? planId : defaultPanel();
   }

   public static void setCurrentScreen(int panel) {
      currentScreen = panel;
   }

   /** The player's bag, whose items with spawn data ControlPanel2 lists. */
   public static Inventory getView() {
      return getInventory();
   }

   /** The battle being fought, null outside a battle. */
   public static BattleEngine currentBattle() {
      return GameView.gameState;
   }

   /** The item of the given id among the known items, or null. */
   public static ItemData findItem(short id) {
      // A linear scan that returns the first item whose id matches, skipping null entries.
      for (int i = 0; i < ItemData.allItems.length; i++) {
         ItemData item = ItemData.allItems[i];
         if (item != null && item.id == id) {
            return item;
         }
      }
      return null;
   }

   // ---- previews: the player drawn wearing an item ----

   // the slot values each folded preview was built from, so the next fold starts from them
   private static final java.util.WeakHashMap foldValues = new java.util.WeakHashMap();

   /** Stats 3 to 18 of the actor: stored (fromLink false) or rebuilt from its link. */
   private static int[] slotValues(CityState actor, boolean fromLink) {
      // The array has 19 entries so that stat n sits at index n; indexes 0 to 2 stay 0.
      int[] values = new int[19];
      for (int stat = 3; stat <= 18; stat++) {
         values[stat] = actor.getStat((byte) stat, fromLink);
      }
      return values;
   }

   /** Puts the item's kind and power in place of the stats of its slot (the weight, as in getStatValue). */
   private static void putItem(int[] values, Item item) {
      int kind;
      // The weight picks the kind's index, and the power goes in the index after it. Weight 4
      // fills values[7] and values[8]; any weight not listed leaves the values unchanged.
      switch (item.weight) {
         case 1: kind = 3; break;
         case 2: kind = 5; break;
         case 4: kind = 7; break;
         case 3: kind = 9; break;
         case 14: kind = 13; break;
         case 0: kind = 15; break;
         case 16: kind = 17; break;
         default: return;
      }
      values[kind] = item.getKind();
      values[kind + 1] = item.getPowerValue();
   }

   /** The composite sprite of the values, as CityState.buildModelWith composes it. */
   private static Sprite compose(CityState actor, int[] v, boolean plain) {
      Sprite sprite;
      // A positive v[14], the power that a weight-14 item puts in, selects the first form. That
      // form passes 0 for stats 7 and 8 and passes v[12], v[14] and v[13] last. The other form
      // passes 7 and 8, then 0 and 0 and the plain flag.
      if (!plain && v[14] > 0) {
         sprite = Sprite.createComposite(actor.hidden, actor.colorTag, actor.flagsLow(), v[4], v[6], 0, v[10], v[16], v[18],
               v[3], v[5], 0, v[9], v[15], v[17], v[12], v[14], v[13], false);
      } else {
         sprite = Sprite.createComposite(actor.hidden, actor.colorTag, actor.flagsLow(), v[4], v[6], v[8], v[10], v[16], v[18],
               v[3], v[5], v[7], v[9], v[15], v[17], v[12], 0, 0, plain);
      }
      if (sprite != null && !plain) {
         // The tint is applied only to sprites that are not plain.
         sprite.setEffect(actor.tint);
      }
      return sprite;
   }

   /** The unit as it would look with the item on, from its stored slots. */
   public static Sprite buildSprite(UnitStats unit, Item item) {
      if (unit == null) {
         return null;
      }
      int[] values = slotValues(unit, false);
      if (item != null) {
         putItem(values, item);
      }
      return compose(unit, values, false);
   }

   /** The same, from the slots rebuilt from the unit's link (the alternate sprites). */
   public static Sprite buildSpriteAlt(UnitStats unit, Item item) {
      if (unit == null) {
         return null;
      }
      int[] values = slotValues(unit, true);
      if (item != null) {
         putItem(values, item);
      }
      return compose(unit, values, false);
   }

   public static Sprite spriteFor(UnitStats unit, Item item) {
      return buildSprite(unit, item);
   }

   public static Sprite altSpriteFor(UnitStats unit, Item item) {
      return buildSpriteAlt(unit, item);
   }

   /**
    * Folds one more item into a preview: starts from the values of previous (or, without one, from
    * the actor's slots for the filter) and puts the item on. A null item gives the preview as it is.
    */
   public static Sprite buildSprite(CityState actor, Sprite previous, Item item, byte filter) {
      if (actor == null) {
         return null;
      }
      // previous must have been built by this method and still be held in foldValues. Otherwise
      // the fold starts again from the actor's stats for the filter.
      int[] base = previous != null ? (int[]) foldValues.get(previous) : null;
      int[] values;
      if (base != null) {
         // The values are cloned so that previous keeps the values it was built from.
         values = (int[]) base.clone();
      } else {
         values = new int[19];
         for (int stat = 3; stat <= 18; stat++) {
            values[stat] = actor.getStatValue((byte) stat, true, filter);
         }
      }
      if (item != null) {
         putItem(values, item);
      }
      Sprite sprite = compose(actor, values, false);
      if (sprite != null) {
         // The values are keyed by the new sprite. WeakHashMap drops the entry once the sprite is
         // no longer reachable.
         foldValues.put(sprite, values);
      }
      return sprite;
   }

   /** The bitmap of the item's icon, kept in iconSet by drawable id. */
   public static Bitmap resolveIcon(Hashtable icons, Item item) {
      if (item == null) {
         return null;
      }
      // Bitmaps are cached by drawable id in the table the caller passes, so each icon is
      // converted once per table.
      Integer id = Integer.valueOf(GameStateHelper.getIconId(item.iconId, item.iconGroup));
      Bitmap bitmap = (Bitmap) icons.get(id);
      if (bitmap == null) {
         bitmap = GameStateHelper.toBitmap(MainActivity.instance.getResources().getDrawable(id.intValue()));
         icons.put(id, bitmap);
      }
      return bitmap;
   }

   // ---- map moves ----

   public static void moveActor(int fromX, int fromY, int toX, int toY) {
      // Sends an action of type 6 with the from tile as a and b and the to tile as c and d.
      sendRequest(request(REQ_ACTION, "pid", playerId(), "t", 6, "a", fromX, "b", fromY, "c", toX, "d", toY));
   }

   /** Walks the player from its tile (x, y) to the tile (toX, toY): a quest's destination (Action 45). */
   public static void openBuildDialog(int x, int y, byte toX, byte toY) {
      // The byte coordinates widen to int for moveActor, so a negative byte stays negative.
      moveActor(x, y, toX, toY);
   }

   public static final class Profile {
      public int playerId;
      public int balance;
      public ItemTable itemTable;
      public Vector events = new Vector();
      public Vector notices = new Vector();
   }

   public static final class World {
      public int worldId;
      public int unlockedLevel;
      public ArrayList itemList = new ArrayList();
   }

   public static final class Catalog {
      public Inventory catalog;
   }

   public static final class NameList {
      public ArrayList names = new ArrayList();
   }

   /** The player's place on the world map. */
   public static final class WorldMap {
      public int id;
      public byte x;
      public int y;

      public void placeAt(byte x, int y) {
         this.x = x;
         this.y = y;
      }
   }

   public static final class Wallet {
      public int balance;

      public int getBalance() {
         return balance;
      }
   }
}
