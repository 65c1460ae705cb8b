package caltetec.android.main;
import com.perception.soc.hk.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.map.Map;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import android.content.Context;
import android.os.Message;
import com.lantenor.empire.utility.RClassReader;
import com.perception.soc.en.R;
import android.view.View;
import android.widget.TextView;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.EquipView;
import caltetec.android.view.InfoBase;
import caltetec.android.view.ListLayout;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SkillLayout;
import caltetec.android.view.TableView;
import java.util.Enumeration;
import org.json.JSONObject;
import caltetec.android.aniObject.GameSprite;
import org.json.JSONException;
import java.io.InputStream;
import caltetec.android.view.PointerData;
import com.lantenor.empire.utility.BtteryInfo;
import android.widget.ImageView;
import caltetec.android.view.MixPetView;
import caltetec.android.view.MissionView;
import caltetec.android.view.WorldMapLayout;
import caltetec.android.view.AlchemistView;
import android.content.SharedPreferences;
import com.lantenor.passport.LoginSdk;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.LoginView;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.PromotionView;
import android.content.Intent;
import android.net.Uri;

/** 当前 世界 */
/**
 * Global game state kept in static fields and shared across the app, together with the tutorial
 * guide driver.
 */
/**
 * Static client state plus the step-by-step guides. A guide is driven by tutorialStep and
 * stepReady. Each step runs only when stepReady is set and its target view is found and
 * ready. It then shows its tip, clears stepReady, zeroes idleFrames and moves tutorialStep on by
 * one. A step whose view is missing changes nothing and is tried again on the next call. Step 0,
 * and any value past the last case, falls into default and does nothing.
 */
/**
 * Step machines for the in-game tutorials. Each update method handles the step in rcActionIndex. A
 * step advances only when its target layout, view or pointer is present; otherwise the same step
 * is tried again on the next call.
 */
/**
 * Drives the scripted tutorials by step number. Each guide method is meant to be called
 * repeatedly. A step does nothing until stepReady is true and its target view exists and is ready.
 * A missing view leaves the step in place, so it is tried again on the next call.
 */
/**
 * Static game state shared across the client, plus parsers for server packets. Most packets start
 * with one ignored byte followed by a status, where a negative status means an error.
 */
public class World {
    // state the screens set and read through World (flags, pending values, texts of the last request)
    public static boolean acceptAndDelete;
    public static boolean autoMode;
    public static boolean autoMove;
    public static boolean bagChanged;
    public static boolean battleViewDirty;
    public static boolean battleWaiting;
    public static boolean chatOpen;
    public static boolean controlPending;
    public static boolean dB;
    public static boolean eventDone;
    public static boolean fastAward;
    public static boolean guideShown;
    public static boolean inputLocked;
    public static boolean isAutoSell;
    public static boolean isBlocked;
    public static boolean isDone;
    public static boolean isGuildLeader;
    public static boolean isHidden;
    public static boolean isLocked;
    public static boolean isMuted;
    public static boolean isRunning;
    public static boolean loginRetried;
    public static boolean mailLoading;
    public static boolean noticeShown;
    public static boolean pendingRefresh;
    public static boolean petGuideShown;
    public static boolean playerQuerySent;
    public static boolean refreshDone;
    public static boolean resultMismatch;
    public static boolean running;
    public static boolean systemInfoRead;
    public static boolean targetReached;
    public static boolean tutorialDone;
    public static int busyCount;
    public static int currentScreen;
    public static int duelCount;
    public static int duelRound;
    public static int energyCap;
    public static int energyCurrent;
    public static int expTotal;
    public static int goldAmount;
    public static int lastSelectedId;
    public static int lastX;
    public static int loadFlags;
    public static int pendingItemId;
    public static int requestCount;
    public static int routeMapArea;
    public static int routeMapId;
    public static int screenMode;
    public static int selectedAction;
    public static int selectedCharId;
    public static int targetLayer;
    public static int trackedMissionId;
    public static int warTargetId;
    public static String asNumber;
    public static String chatLog = "";
    public static String filterText = "";
    public static String gameVersion;
    public static String handset;
    public static String kickMessage;
    public static String pendingRequest;
    public static String referrer;
    public static String savedPasswordKey;
    public static String savedPasswordText;
    public static String screenRequest;
    public static String searchResult = "";
    public static String searchText = "";
    public static String simSerial;
    public static String smsCenter;
    public static String subscriberId;
    public static String systemInfo;
    public static String whisperName;
    public static String currentServer;
    public static Vector activities;
    public static Vector exchangeItems;
    public static Mission currentMission;
    public static Battle activeBattle;
    public static java.util.HashMap referralParams;


	/**
	 * Current map.
	 */
	public static Map currentMap;
    public static int serverIndex;
    public static Player[] players;
    public static String[] serverNames;
    public static int serverCount;
    public static int selectedServer;
    public static int onlineCount;
    public static String[] noticeLines;
    public static byte[] statusBytes;
    public static String[] menuTexts;
    public static String[] menuTips;
    public static int[] menuIds;
    public static int[] menuValues;
    public static int[] menuFlags;
    public static Vector chatMessages;
	public static int protocolVersion; //协议版本
    public static String deviceModel;
    public static HashMap settings;
    public static byte loginMode;
    public static int loginStep;
    public static short loginState;
    public static long lastHeartbeat;
    public static int mailCount;
    public static int unreadMailCount;
    public static NPC currentNpc;
    public static NPC lastNpc;
    public static boolean conditionMet;
    public static int viewX;
    public static int viewY;
    public static int viewWidth;
    public static int viewHeight;
    public static Hashtable friendTable;
    public static int teamId;
    public static int teamLeaderId;
    public static int teamSize;
    public static int teamMode;
    public static short teamMapX;
    public static short teamMapY;
    public static int eventId;
    public static long endTime;
    public static int battleX;
    public static int battleY;
  public static int battleRound = 0;
    public static byte battleState;
    public static boolean autoBattle;
    public static MessageView messageView;
    public static Vector messageQueue;
    public static int messageIndex;
    public static int idleTime;
    public static TCPConnector tcpConnector;
    public static String serverHost;
    public static String serverAddress;
    public static Vector taskList;
    public static Vector finishedTaskList;
    public static Vector guildMembers;
	public static String guildName = "";
    public static Vector guildApplicants;
    public static Vector guildLogs;
    public static long startTime = 0L;
    public static String TAG = "World";
	
	//网络
	public static HttpConnector httpConnector = new HttpConnector();
	//国家数据
	/** 国家信息 */
	public static Country												country					= null;
    public static short[] levelExpTable = null;
    public static short[] hpTable = null;
    public static short[] mpTable = null;
    public static short[] attackTable = null;
    public static short[] defenseTable = null;
    public static short[] speedTable = null;
    public static short[] skillCostTable = null;
    public static int[] priceTable;
    public static byte[][] itemIcons = null;
    public static byte[][] skillIcons = null;
    public static Hashtable itemTable = new Hashtable<>();
    public static Hashtable skillTable = new Hashtable<>();
    public static Hashtable missionTable = new Hashtable<>();
    public static Hashtable playerTable = new Hashtable<>();
    public static Hashtable npcTable = new Hashtable<>();
    public static Hashtable shopTable = new Hashtable<>();
    public static Hashtable buffTable = new Hashtable<>();
    public static Hashtable monsterTable = new Hashtable<>();
    public static Hashtable imageCache = null;
    public static int[] idList = null;
    public static byte[] idFlags = null;
    public static short[][] portalData = null;
    public static byte[] mapData;
    public static int currentMapId = -1;
    public static byte mapLayer = 1;
    public static final int[] ICON_IDS = {60, 61, 62, 63};
    /**
     * One slot is reserved per entry of ICON_IDS, at the same index. The slots start out null.
     */
    public static byte[][] iconData = new byte[World.ICON_IDS.length][];
    public static String mapName = null;
    public static int targetX = -1;
    public static int targetY = -1;
    public static int targetMapId = -1;
    public static int targetNpcId = -1;
    public static int targetItemId = -1;
    public static boolean loggedIn = false;
	
	//帐号
	public static int playerId;
    public static String playerName = "";
    public static int selectedIndex = -1;
    public static int refreshCount = 0;
    public static int mapChannel = 0;
    public static long lastMoveTime = 0L;
    public static long lastSyncTime = 0L;
    public static boolean isMoving = false;
    public static boolean isLoading = false;
    public static boolean isPaused = false;
    public static Player myPlayer = null;
    public static boolean showMap = false;
    public static boolean showChat = false;
    public static int[] hotKeys = null;
    public static int pageIndex = 0;
    public static int pageCount = 0;
    public static int pageSize = 0;
    public static boolean soundOn = true;
    public static boolean vibrateOn = false;
    public static boolean autoPick = false;
    public static boolean autoFight = false;
    public static byte shopType = 0;
    public static int shopId = 0;
    public static String shopName = null;
    public static int tradeId = 0;
    public static int tradeTarget = -1;
    public static byte tradeState = -99;
    public static boolean tradeLocked = false;
    public static boolean tradeConfirmed = false;
    public static short petId = -1;
    public static short petSkin = -1;
    public static short petMood = -1;
    public static byte mountId = -1;
    public static byte mountState = -1;
    public static String bulletin = "";
    public static boolean bulletinShown = false;
    public static String announcement = "";
    public static boolean hasAnnouncement = false;
    public static String infoName = "";
    public static String infoLevel = "";
    public static String infoJob = "";
    public static String infoGuild = "";
    public static String infoCountry = "";
    public static String infoTitle = "";
    public static String infoSpouse = "";
    public static String infoMaster = "";
    public static String inviteCode = "";
    public static int inviteCount = 0;
    public static String rewardText = "";
    public static short rewardId = 0;
    public static int rewardCount = 0;
    public static Vector sceneObjects = new Vector<>();
    public static Vector effectList = new Vector<>();
    public static Vector dropList = null;
    public static int dropCount = 0;
    public static boolean dropsChanged = false;
    public static Skill[] playerSkills = null;
    public static boolean skillsLoaded = false;
    public static boolean itemsLoaded = false;
    public static boolean missionsLoaded = false;
    public static String appKey = "APP_KEY_PLACEHOLDER";
    public static String appSecret = "APP_SECRET_PLACEHOLDER";
    public static boolean sdkReady = false;
    public static boolean payEnabled = false;
    public static byte imageQuality = 75;
    public static byte soundVolume = 70;
    public static String sdkToken = "";
    public static String channelCode = "0";
    public static String sdkUserId = "";
    public static String sdkUserName = "";
    public static String sdkSession = "";
    public static String sdkNickname = "";
    public static String sdkAvatar = "";
    public static String sdkExtra = "";
    public static String sdkSign = "";
    public static String sdkTimestamp = "";
    public static String sdkOrderId = "";
    public static int sdkPayAmount = 0;
    public static String userAgent = "";
	public static String platform = "android"; //平台
    public static String deviceId = "";
    public static String[] serverUrls = null;
    public static String[] serverTitles = null;
    public static String[] serverStates = null;
    public static int tabHome = 0;
    public static int tabBag = 2;
    public static int tabSkill = 3;
    public static int tabTask = 4;
    public static int tabFriend = 6;
    public static int tabGuild = 7;
    public static int tabSystem = 8;
    public static int flagSound = 1;
    public static int flagMusic = 2;
    public static int flagVibrate = 4;
    public static String userName = "";
    public static String password = "";
    public static String savedServer = "";
    public static boolean rememberPassword = false;
    public static String loginToken = "";
    public static String loginSign = "";
    public static int requestTime = 0;
    public static byte gender = 1;
    public static String roleName = "";
    public static String roleTitle = "";
    public static byte roleJob = 1;
    public static String rechargeUrl = "";
    public static String forumUrl = "";
    public static String helpUrl = "";
    public static String noticeUrl = "";
    public static String updateUrl = "";
    public static int pageLogin = 1;
    public static int pageServer = 2;
    public static int pageRole = 3;
    public static int pageCreate = 4;
    public static int pageLoading = 5;
    public static int pageGame = 6;
    public static int pageShop = 7;
    public static int pageMail = 8;
    public static int pageHelp = 9;
    public static boolean hasNewMail = false;
    public static boolean hasNewTask = false;
    public static boolean hasNewFriend = false;
    public static boolean hasNewGuild = false;
    public static boolean hasNewTrade = false;
    public static boolean hasNewSystem = false;
    public static String mailSender = "";
    public static String mailTitle = "";
    public static String mailBody = "";
    public static int mailPage = 0;
    public static int mailPageCount = 0;
    public static String mailReceiver = "";
    public static Mail[] mails = null;
    public static Vector mailAttachments = null;
    public static int mailId;
    public static String passwordKey;
    public static int bannerY;
    public static int mazeX;
    public static int mazeY;
    public static int mazeId;
    public static int mapType;
    public static int viewedEquips;
    public static Player nearbyPlayer = null;
    public static Player playerToc = null;
    public static int state;
    public static boolean limitedMode;
    public static int farmYieldRate = 100;
    public static int farmTaxRate;
    public static String systemInfoLinkFlag = "";
    public static String systemInfoLink = "";
    public static int friendCount;
    public static int signStart;
    public static boolean toastEnabled;
    public static String primaryServer;
    public static String secondaryServer;
    public static Object lastScene = null;
    public static Vector pendingItems = new Vector<>();
    public static Vector pendingSlots = new Vector<>();
    public static Vector buffList = new Vector<>();
    public static Vector eventList = new Vector<>();
    public static String lastQuery = "";
    public static boolean pendingTrigger;
    public static String stateText = "";
    public static String defaultHost;
    public static String backupHost;
    public static String backupHost2;
    public static Hashtable cachedMaps = null;
    public static Hashtable cachedNpcs = null;
    public static Hashtable cachedItems = null;
    public static boolean spectating;
    public static int battleStartIndex;
    public static int animationSpeed;
    public static byte filterMode;
    public static boolean statusChanged;
    private static int pendingCount = 0;
    private static int pendingId = -1;
    private static int conditionMode = -1;
    private static int conditionType = -1;
    private static int firstRequiredItem = -1;
    private static int secondRequiredItem = -1;
    public static boolean eventActive = false;
    public static boolean eventShown = false;
    public static int eventNpcId = -1;
    public static int eventMapId = -1;
    public static int[] giftItemIds = {52008, 52009, 52010, 52011, 34519, 34520};
    public static int[] bonusItemIds = {55416, 55417, 55418, 55419, 55420, 55421};
    public static boolean showGuide = true;
    public static int[] capitalMapIds = {1001, 2001, 3001, 4001};
    public static byte guideState = 0;
    public static boolean showNames = true;
    public static boolean showEffects = false;
    public static boolean showShadows = false;
    public static int[] statusCounts = {0, 0, 0, 0, 0, 0, 0, 0};
    public static Vector systemMessages = new Vector<>();
    public static int maxTeamSize = 4;
    public static boolean isReconnecting = false;
    public static int languageId = 0;
    public static boolean languageChanged = false;
    public static int heartbeatInterval = 15000;
    public static int heartbeatCount = 0;
    public static final int[] STATUS_MASKS = {256, 1048576, 33588736, 262144, 524288};
    public static int statusMask = 0;
    public static boolean inBattle = false;
    public static int battleId = 0;
    public static byte battleSide = 0;
    public static byte battleResult = 0;
   public static Vector battleLog;
    public static String arenaName = "";
    public static String arenaRank = "";
    public static int arenaScore = 0;
    public static int arenaWins = 0;
    public static int arenaLosses = 0;
    public static int arenaRankValue = 0;
    public static Vector arenaList = null;
    public static boolean arenaOpen = false;
    static String pendingCommand = "";
    public static boolean guildOpen = false;
    public static boolean guildChanged = false;
    public static boolean guildLoaded = false;
    public static Player selectedPlayer = null;
    public static Player focusedPlayer = null;
    public static int selectedOption = -1;
    public static String[] optionTexts = null;
    public static int[] optionValues = null;
    public static int optionCount = 0;
    public static int optionResult = -1;
    public static int optionPage = 0;
    public static boolean optionsShown = false;
    public static boolean optionsLocked = false;
    public static boolean optionsDirty = false;

    // 2 for ids 9000-9499, 3 for ids 9500-9999, 1 otherwise
    public static int getIdRangeType(int i) {
        return i <= 9499 && i >= 9000 ? 2 : i <= 9999 && i >= 9500 ? 3 : 1;
    }

    /**
     * The reply starts with one ignored byte, then a short status. A negative status means
     * Common.errorText gets the text that follows, and that status is returned. Otherwise the
     * status is also the number of home records, which come after one more ignored byte.
     */
    public static int parsePlayerHomes(byte[] bs, Vector vector) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            } else {
                stream1.readByte();
                for (int i = 0; i < readShort; i++) {
                    PlayerHome home = new PlayerHome();
                    home.id = stream1.readInt();
                    home.name = stream1.readUTF();
                    home.owner = stream1.readUTF();
                    home.level = stream1.readShort();
                    vector.addElement(home);
                }
                // On success the return is 0 whatever the count was, so callers tell success from
                // failure by the sign only.
                readShort = 0;
            }
        } catch (Exception e) {
            // A read failure also returns 0. Homes read before the failure stay in the vector, so
            // truncated data looks like a short successful list.
            readShort = 0;
        }
        return readShort;
    }

    public static boolean leaveWorld() {
        boolean z = true;
        sendRequest("r=18&pid=" + playerId + "&d=" + Control.buildDeviceData(false) + "&t=" + requestTime);
        // wait up to 8 seconds for the server's reply
        long l = System.currentTimeMillis() + 8000L;
        // The reply is polled every 100 ms until the deadline. If nothing matching arrives in
        // time, the method returns false, but the teardown below still runs.
        while (true) {
            try {
                Thread.sleep(100L);
            } catch (Exception e) {}
            if (System.currentTimeMillis() > l) {
                z = false;
                break;
            }
            byte[] bs = World.httpConnector.receive();
            if (bs == null || bs.length < 3 || bs[0] != 18) {
                continue;
            }
            // Only a reply whose first byte is 18 and that has at least 3 bytes ends the wait.
            // Shorter replies and replies to other requests are dropped and polling goes on.
            if ((bs[1] << 8 & bs[2]) < 0) {
                z = false;
            }
            break;
        }
        // Local state is torn down whatever the server answered, so the caller gets a cleared
        // world even when this returns false.
        MainActivity.mainView.showMainLayout();
        clearWorld();
        ViewDraw.reset();
        // A new empty array of 28 slots replaces the old skill list rather than clearing it in
        // place.
        Model.skills = new Skill[28];
        NpcLinker.current = null;
        MainActivity.gameView.pendingData = null;
        currentNpc = null;
        MainLayout.modeState = 0;
        Control.reset();
        System.gc();
        return z;
    }

    /**
     * This returns null for a null stream or a count of zero or less. Otherwise it returns a
     * count-by-4 array filled row by row from consecutive shorts. For example, a count of 2 reads
     * 8 shorts.
     */
    private static short[][] readShortQuads(DataInputStream stream) throws IOException {
        short[][] ss = null;
        if (stream != null) {
            short readShort = stream.readShort();
            if (readShort >= 0 && readShort != 0) {
                int[] is = {readShort, 4};
                ss = (short[][]) Array.newInstance(short.class, is);
                for (int i = 0; i < readShort; i++) {
                    ss[i][0] = stream.readShort();
                    ss[i][1] = stream.readShort();
                    ss[i][2] = stream.readShort();
                    ss[i][3] = stream.readShort();
                }
            }
        }
        return ss;
    }

    /**
     * For kind-0 maps, each thousand-block of ids maps to a pair of codes: the listed ids get the
     * first code and the other ids in that block get the second. For example, 2004 gives 3 and
     * 2005 gives 4, while 1001 gives 1 and 1500 gives 2.
     */
    public static int getMapAreaType(int i) {
        int i1 = 2;
        byte c = Map.getMapKind(i);
        if (c == 0) {
            if (i >= 0 && i <= 1999) {
                if (i == 1001 || i == 1004 || i == 1010 || i == 1018 || i == 1024) {
                    i1 = 1;
                }
            } else {
                // Kind-0 ids outside 0-4999, including negative ones, give 11.
                i1 = i >= 2000 && i <= 2999 ? i != 2001 && i != 2004 && i != 2009 && i != 2010 && i != 2015 ? 4 : 3
                        : i >= 3000 && i <= 3999
                        ? i != 3001 && i != 3004 && i != 3012 && i != 3026 && i != 3017 && i != 3018 ? 8 : 7
                        : i >= 4000 && i <= 4999 ? i != 4001 && i != 4006 && i != 4010 ? 6 : 5 : 11;
            }
        } else {
            // For maps of other kinds: kind 1 gives 9, kinds 2 and 3 give 10, and any other kind
            // gives -1.
            i1 = c == 1 ? 9 : c != 3 && c != 2 ? -1 : 10;
        }
        return i1;
    }

    /**
     * After the header and one skipped byte, exactly two shorts are added to the vector as
     * Integers, in wire order. A failure partway can leave only the first one added.
     */
    public static int parseShortPair(byte[] bs, Vector vector) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            } else {
                stream1.readByte();
                short readShort1 = stream1.readShort();
                short readShort2 = stream1.readShort();
                vector.addElement(new Integer(readShort1));
                vector.addElement(new Integer(readShort2));
                readShort = 0;
            }
        } catch (Exception e) {
            readShort = 0;
        }
        return readShort;
    }

    /**
     * resetWorldCaches runs before the tables are swapped. The tables are replaced by new empty
     * ones rather than cleared, so anything still holding the old ones keeps their contents.
     */
    public static void clearWorld() {
        myPlayer = null;
        ViewDraw.focusModel = null;
        currentMap = null;
        clearCaches();
        playerTable = new Hashtable<>();
        monsterTable = new Hashtable<>();
        dropList = null;
        sceneObjects = new Vector<>();
        Map.tileCache = new Hashtable<>();
        Map.imageCache = new Hashtable<>();
        System.gc();
    }

    /**
     * This has the same header as parsePlayerHomes, but the record count is a signed byte read
     * after the status. A count byte of 0x80 or more reads as negative and yields no entries.
     */
    public static int parseMailModels(byte[] bs, Vector vector) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            } else {
                byte readByte1 = stream1.readByte();
                for (int i = 0; i < readByte1; i++) {
                    MailModel model = new MailModel();
                    model.type = stream1.readByte();
                    model.text = stream1.readUTF();
                    model.id = stream1.readInt();
                    vector.addElement(model);
                }
                readShort = 0;
            }
        } catch (Exception e) {
            readShort = 0;
        }
        return readShort;
    }

    /**
     * Nothing changes while the player exists and has state 0, so conditionMet keeps its previous
     * value then.
     */
    public static void updateConditionMet(int i) {
        boolean z = false;
        if (myPlayer == null || myPlayer.state != 0) {
            byte b = (byte) conditionType;
            // Only condition types 1-50, 88 and 99 can be met. Any other type forces conditionMet
            // to false.
            if ((b > 0 && b <= 50 || b == 99 || b == 88 || b == 29 ? 1 : 0) == 0) {
                conditionMet = false;
            } else if (conditionMode > 0 && conditionType > 0) {
                boolean z1 = conditionMode == i && conditionType != -1;
                // In mode 3, type 15 needs both configured items in the bag. Other types in mode 3
                // are met by holding either configured item. Item ids of 0 or less are ignored.
                if (conditionType == 15 && i == 3 && firstRequiredItem > 0 && secondRequiredItem > 0) {
                    int i1 = myPlayer.bag.findItem(firstRequiredItem) != null ? 1 : 0;
                    int i2 = myPlayer.bag.findItem(secondRequiredItem) != null ? 1 : 0;
                    if (i1 != 0 && i2 != 0) {
                        z = true;
                    }
                } else if (i == 3) {
                    int i1;
                    if (firstRequiredItem > 0 && myPlayer.bag.findItem(firstRequiredItem) != null) {
                        i1 = 1;
                    } else {
                        i1 = 0;
                    }
                    int i2;
                    if (secondRequiredItem > 0 && myPlayer.bag.findItem(secondRequiredItem) != null) {
                        i2 = 1;
                    } else {
                        i2 = 0;
                    }
                    if (firstRequiredItem > 0 && i1 != 0 && secondRequiredItem > 0 && i2 != 0) {
                        z = true;
                    } else if (firstRequiredItem > 0 && i1 != 0) {
                        z = true;
                    } else if (secondRequiredItem > 0 && i2 != 0) {
                        z = true;
                    }
                } else {
                    // Outside mode 3, the condition holds exactly when the stored mode equals the
                    // mode passed in.
                    z = z1;
                }
                conditionMet = z;
            } else {
                conditionMet = false;
            }
        }
    }

    // slots 20-49 of the bag holding items of type 29 or 30
    public static int[] findSpecialItemSlots() {
        int[] is = null;
        if (myPlayer != null && myPlayer.bag != null) {
            Vector vector = new Vector<>();
            for (int i = 20; i <= 49; i++) {
                Item item = myPlayer.bag.slots[i];
                if (item != null && (item.type == 29 || item.type == 30)) {
                    vector.addElement(new Integer(i));
                }
            }
            int size = vector.size();
            if (size > 0) {
                is = new int[size];
                for (int i = 0; i < size; i++) {
                    is[i] = (Integer) vector.elementAt(i);
                }
            }
        }
        return is;
    }

    /**
     * The vector always gets the status Integer first. After that comes either the error text, or
     * a boolean[2] followed by a String[2]. Unlike the other parsers, this one returns -11 on a
     * read failure and 0 otherwise, even for a negative status.
     */
    public static int parseFlagsAndTexts(byte[] bs, Vector vector) {
        int i = 0;
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        try {
            stream1.readByte();
            short readShort = stream1.readShort();
            vector.addElement(new Integer(readShort));
            if (readShort < 0) {
                vector.addElement(stream1.readUTF());
            } else {
                boolean readBoolean = stream1.readBoolean();
                boolean readBoolean1 = stream1.readBoolean();
                String s = stream1.readUTF();
                String s1 = stream1.readUTF();
                vector.addElement(new boolean[]{readBoolean, readBoolean1});
                vector.addElement(new String[]{s, s1});
            }
        } catch (Exception e) {
            i = -11;
        }
        return i;
    }

    /**
     * The quick path is used only when there are no roles yet and fast creation is enabled. It
     * sends an empty name and auto=1. Both paths send the four look values in the order 1, 0, 3,
     * 2.
     */
    public static String buildCreateRoleRequest() {
        String s;
        if (!Common.hasRole && Common.fastCreateRole) {
            byte b = (byte) MainView.accountKeys[0];
            byte b1 = (byte) MainView.accountKeys[1];
            byte b2 = (byte) MainView.accountKeys[2];
            byte[] bs = {b1, b, (byte) MainView.accountKeys[3], b2};
            s = "r=63&uid=" + Common.userId + "&un=" + userName + "&cn=&cp=" + channelCode + "&d=" + Common.encodeBytes(bs) + "&auto=1&tutor=1&pv="
                    + protocolVersion;
            System.out.println("isFastCreateRole!!!!!!!!!!!!!!" + s);
        } else {
            // The typed name is encoded as UTF-8 first, so non-ASCII names survive encoding.
            String s1 = Common.encodeBytes(Common.toBytes(MainView.lastError));
            byte b = (byte) MainView.roleAttributes[0];
            byte b1 = (byte) MainView.roleAttributes[1];
            byte b2 = (byte) MainView.roleAttributes[2];
            byte[] bs = {b1, b, (byte) MainView.roleAttributes[3], b2};
            s = "r=63&uid=" + Common.userId + "&un=" + userName + "&cn=" + s1 + "&cp=" + channelCode + "&d=" + Common.encodeBytes(bs)
                    + "&tutor=1&pv=" + protocolVersion;
        }
        return s;
    }

    public static String buildActivityRequest(int i) {
        return "r=122&pid=" + myPlayer.id + "&type=" + i;
    }

    /**
     * As a side effect this stores the list type and the player's own rank in MainView before the
     * entries are read. It always returns 0. Read failures are only printed, and any entries
     * already added stay in the vector.
     */
    private static int parseTopList(byte[] bs, Vector vector) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        try {
            stream1.readByte();
            stream1.readShort();
            byte b = (byte) (MainView.topListType = stream1.readByte());
            byte readByte1 = stream1.readByte();
            short s1 = (short) (MainView.myRank = stream1.readShort());
            System.out.println("type:" + (int) b + ";sort:" + (int) readByte1 + ";myRank:" + (int) s1);
            short readShort = stream1.readShort();
            System.out.println("listsize:" + (int) readShort);
            for (int i = 0; i < readShort; i++) {
                System.out.println("\u7b2c" + i + "\u4e2a");
                PlayerOnTopList list = new PlayerOnTopList();
                list.playerId = stream1.readInt();
                list.score = stream1.readInt();
                list.level = stream1.readInt();
                list.name = stream1.readUTF();
                list.job = stream1.readByte();
                vector.addElement(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String buildDailyActivityRequest(int i) {
        return "r=122&pid=" + myPlayer.id + "&type=10&day=" + i;
    }

    /**
     * The cooldown is reset only when the held item's owner id equals the targeted player's id.
     * The item's use time is restamped at the same moment.
     */
    public static void resetTargetCooldown() {
        if (myPlayer != null && myPlayer.isTargetingPlayer()) {
            Player target = (Player) myPlayer.target;
            Item item = myPlayer.getHeldItem();
            if (target != null && item != null && item.getOwnerId() == target.id) {
                target.cooldown = 0;
                item.useTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * This returns the first matching position, or -1 when idList is null or does not contain the
     * id.
     */
    private static int indexOfId(int i) {
        if (idList != null) {
            for (int i1 = 0; i1 < idList.length; i1++) {
                if (idList[i1] == i) {
                    return i1;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Besides building the string, this sets MainView.listType, so the list type is set as soon as
     * the request is built.
     */
    public static String buildRequest45Type4() {
        MainView.listType = 4;
        return "r=45&pid=" + playerId + "&type=4";
    }

    public static String buildRequest45Type1() {
        MainView.listType = 1;
        return "r=45&pid=" + playerId + "&type=1";
    }

    /**
     * This searches the static Player.skills array, but only while a player exists. With no player
     * or no skill array, it reports false.
     */
    private static boolean hasSkill(int i) {
        boolean z = false;
        if (myPlayer != null) {
            if (Player.skills != null) {
                int i1 = 0;
                while (true) {
                    if (i1 >= Player.skills.length) {
                        return z;
                    }
                    Skill skill = Player.skills[i1];
                    if (skill != null && skill.id == i) {
                        return true;
                    }
                    i1++;
                }
            }
        }
        return z;
    }

    public static String buildRequest46Type1() {
        MainView.listType = 1;
        return "r=46&pid=" + playerId + "&type=1";
    }

    /**
     * The list is recreated lazily, so callers never receive null even after sceneObjects was
     * nulled.
     */
    public static Vector getSceneObjects() {
        if (sceneObjects == null) {
            sceneObjects = new Vector<>();
        }
        return sceneObjects;
    }

    // false only on the special maps when the player's job has the matching skill
    public static boolean lacksMapSkill() {
        boolean z = false;
        if (currentMap != null && myPlayer != null) {
            // For example, on map 3906 a job-5 player who has skill 423 gets false. The same
            // player on any map not listed here gets true.
            if (currentMap.id == 1906) {
                if ((1 != myPlayer.job || !hasSkill(31)) && (2 != myPlayer.job || !hasSkill(127))) {
                    z = true;
                }
            } else if (currentMap.id == 2906) {
                if ((1 != myPlayer.job || !hasSkill(31)) && (3 != myPlayer.job || !hasSkill(243))) {
                    z = true;
                }
            } else if (currentMap.id == 4906) {
                if ((4 != myPlayer.job || !hasSkill(328)) && (6 != myPlayer.job || !hasSkill(522))) {
                    z = true;
                }
            } else if (currentMap.id == 3906) {
                if (5 != myPlayer.job || !hasSkill(423)) {
                    z = true;
                }
            } else {
                z = true;
            }
        } else {
            z = true;
        }
        return z;
    }

    public static String buildRequest25() {
        return "r=25&pid=" + myPlayer.id;
    }

    public static String buildRequest26() {
        return "r=26&pid=" + myPlayer.id;
    }

    public static String buildRequest47() {
        return "r=47&pid=" + playerId;
    }

    /**
     * Whole minutes are rounded down, except that any positive remainder under a minute reports 1.
     * For example, 30 s gives 1, 90 s gives 1 and 150 s gives 2. A past endTime gives 0.
     */
    public static int getMinutesRemaining() {
        long currentTimeMillis = System.currentTimeMillis();
        long l = endTime - currentTimeMillis;
        return l <= 0L ? 0 : l < 60000L ? 1 : (int) (l / 60000L);
    }

    public static boolean isSpecialMap() {
        byte kind = Map.getMapKind(currentMapId);
        byte subKind = Map.getMapSubKind(currentMapId);
        return kind == 3 && subKind == 1;
    }

    public static String buildRequest49() {
        return "r=49&pid=" + myPlayer.id;
    }

    public static String buildRequest52() {
        return "r=52&pid=" + myPlayer.id;
    }

    public static String buildRequest58() {
        // Unlike most builders here, this request uses the account id rather than a player id, so
        // it can be built before any player exists.
        return "r=58&lan=" + languageId + "&v=135474&ua=" + userAgent + "&uid=" + Common.userId + "&pv=" + protocolVersion;
    }
	/** 是否 有 待处理 的 指引 */
	public static boolean dirty;
	public static long baseTime = 0L;

	/**
	 * Tables loaded from the game resources.
	 */
	public static short[] aniIdsType0 = null;
	public static short[] aniIdsType1 = null;
	public static short[] dataBlock = null;
	public static Hashtable modelCache = new Hashtable<>();
	public static int pendingSeq = 0;
	public static int rewardStep = 0;
	public static long lastSaveTime = 0L;
	public static long lastRefreshTime = 0L;
	/**
	 * Current local player.
	 */
	/** 本地 玩家 */
	public static Player localPlayer = null;
	public static boolean enabled = true;
	public static byte hideCmdId = -1;

	// Trigger type, sub trigger type and the values of the current trigger.
	private static int lastTarget = -1;
	private static int pendingTutorial = -1;
	/** 当前 指引 ID */
	private static int currentTutorial = -1;
	/** 宝石道具ID */
   /**
    * Starts at -1. The guides compare it with item ids and pass it to enterMap and buildShopUrl.
    */
   private static int bijouItemId = -1;
	/** 引导道具ID */
	private static int					guideItemId						= -1;
	public static int activeMode = 0;
	public static int[] duelScores = null;

	/**
	 * Consumes the dirty flag: every path clears dirty and pendingTutorial, so each pending
	 * tutorial is handled at most once per dirty set.
	 */
	public static void showPendingTutorial() {
		if (!World.dirty) return;
		switch (World.currentTutorial) {
			case 1:
			case 2:
			case 3:
			case 5:
			case 14:
			case 15:
				Common.updateState();
				int tutorialId = World.currentTutorial;
				boolean flag = true;
				Common.updateState();
				// 仅在 指定 视图 模式 下 显示 指引
				if (MainView.viewMode != 10) flag = false;
				else switch (tutorialId) {
					case 1:
						flag = localPlayer.getAttribute((byte)79) > 0;
						break;
					case 2:
						flag = (localPlayer == null ? null : localPlayer.bag).findItem(47115) != null;
						break;
					case 4:
						flag = (localPlayer == null ? null : localPlayer.bag).findItem(19003) != null;
						break;
					default:
						break;
				}
				// When flag is false no dialog is shown, yet dirty is still cleared below, so the
				// tutorial is dropped rather than retried on a later call.
				if (flag) {
					MessageView messageView = null;
					Context context = MainView.context;
					String diglogTitle = AndroidText.tutorialTitle;
					String diglogMsg = null;
					switch (tutorialId) {
						case 1:
							R.string cls2 = RClassReader.strings;
							diglogMsg = Common.getString(R.string.TUTORIAL_ATTRIBUTE_1);
							break;
						case 2:
							diglogMsg = AndroidText.tutorialText2 + AndroidText.tutorialSuffix;
							break;
						case 3:
							R.string cls3 = RClassReader.strings;
							diglogMsg = Common.getString(R.string.TUTORIAL_MAIL_USE_1);
							break;
						case 4:
							diglogMsg = AndroidText.tutorialText4;
							break;
						case 5:
							R.string cls5 = RClassReader.strings;
							diglogMsg = Common.getString(R.string.TUTORIAL_PET_EGG_1) + AndroidText.tutorialSuffix;
							break;
						case 6:
							diglogMsg = AndroidText.tutorialText6 + AndroidText.tutorialSuffix;
							break;
						case 7:
							diglogMsg = AndroidText.tutorialText7 + AndroidText.tutorialSuffix;
							break;
						case 8:
							diglogMsg = AndroidText.tutorialText8 + AndroidText.tutorialSuffix;
							break;
						case 9:
							diglogMsg = AndroidText.tutorialText9 + AndroidText.tutorialSuffix;
							break;
						case 10:
							diglogMsg = AndroidText.tutorialText10 + AndroidText.tutorialSuffix;
							break;
						case 11:
							diglogMsg = AndroidText.tutorialText11 + AndroidText.tutorialSuffix;
							break;
						case 12:
							diglogMsg = AndroidText.tutorialText12 + AndroidText.tutorialSuffix;
							break;
						case 13:
							diglogMsg = AndroidText.tutorialText13 + AndroidText.tutorialSuffix;
							break;
						case 14:
							R.string cls15 = RClassReader.strings;
							diglogMsg = Common.getString(R.string.TUTORIAL_CHAT_1);
							break;
						case 15:
							R.string cls16 = RClassReader.strings;
							diglogMsg = Common.getString(R.string.TUTORIAL_ATTACH_BIJOU_1) + AndroidText.tutorialSuffix;
							break;
						case 99:
							diglogMsg = AndroidText.tutorialText99 + AndroidText.tutorialSuffix;
							break;
					}
					// The same 537 is passed as the dialog id here and as the message what below;
					// keep the two in step.
					messageView = MessageView.createItemDialog(context, (short)537, diglogTitle,
					 diglogMsg, null, 0);
					if (messageView != null) {
						messageView.setTag(MainActivity.instance);
						Message msg = MainView.dialogHandler.obtainMessage(537, messageView);
						MainView.dialogHandler.sendMessage(msg);
					}
				}
				// Only the pending marker is cleared; currentTutorial keeps its value.
				World.dirty = false;
				World.pendingTutorial = -1;
				break;
			case 4:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 26:
			case 29:
			case 30:
			case 50:
			case 77:
			case 88:
			case 99:
			case 100:
				Common.updateState();
				// These ids get no dialog here and are handed to beginPendingMode; currentTutorial
				// keeps its value.
				beginPendingMode();
				World.dirty = false;
				World.pendingTutorial = -1;
				break;
			default:
				// Any id not listed above wipes all tutorial state, the same as resetTutorial.
				World.dirty = false;
				World.lastTarget = -1;
				World.pendingTutorial = -1;
				World.currentTutorial = -1;
				World.bijouItemId = -1;
				World.guideItemId = -1;
				break;
		}
	}

	/**
	 * Sets every tutorial id field to -1 and dirty to false, matching the default branch of
	 * showPendingTutorial.
	 */
	public static void resetTutorial() {
		World.dirty = false;
		World.lastTarget = -1;
		World.pendingTutorial = -1;
		World.currentTutorial = -1;
		World.bijouItemId = -1;
		World.guideItemId = -1;
	}

	public static int getPendingTutorial() {
		return World.pendingTutorial;
	}

	/**
	 * Any nonzero activeMode counts as busy, negative values included.
	 */
	public static boolean isBusy() {
		return World.activeMode != 0;
	}
   public static NPC targetNpc;
   public static byte dropMode;
	/**
	 * Gates every step after the first of each tutorial: a step returns early while this is false,
	 * and each step clears it again after showing its message.
	 */
	/**
	 * Every step clears this right after showing its tip, so the next step waits for it to be
	 * raised again before acting.
	 */
	public static boolean				stepReady					= false;
   public static long lastUpdateTime = 0L;
   public static String logTag = "World";
   public static short[] shortData = null;
   public static short[] shortBuffer = null;
   public static short[] shortValues = null;
   public static short[] shortIds = null;
   public static short[] shortList = null;
   public static short[] shortArray = null;
   public static byte[][] byteTables = null;
   public static Hashtable primaryTable = new Hashtable<>();
   public static Hashtable secondaryTable = new Hashtable<>();
   public static Hashtable extraTable = new Hashtable<>();
   public static Hashtable lazyTable = null;
   public static int[] intData = null;
   /**
    * blockData has one entry for each id in BLOCK_IDS, at the same index.
    */
   public static final int[] BLOCK_IDS = {60, 61, 62, 63};
   public static byte[][] blockData = new byte[World.BLOCK_IDS.length][];
   public static boolean loaded = false;
   public static int activeSlot = -1;
   public static int counter = 0;
   public static long timestamp = 0L;
	
	public static boolean busy; // 是否在忙
   public static boolean initialized = false;
   public static boolean ready = false;
   public static boolean started = false;
   public static byte mode = 0;
   public static int amount = 0;
   public static String pendingText = null;
   public static int pendingValue = 0;
   /**
    * Starts at -99 before any error is recorded.
    */
   public static byte lastError = -99;
   public static boolean pending = false;
   public static boolean finished = false;
   public static short lastItemId = -1;
   public static short lastSkillId = -1;
   public static short lastTargetId = -1;
   public static byte activeSlot2 = -1;
   public static byte lastBagSlot = -1;
   public static boolean updated = false;
   public static boolean composeDone = false;
	/**
	 * Reset to 0 whenever any step advances.
	 */
   /**
    * Cleared to 0 each time a guide step advances.
    */
   private static int idleFrames = 0;
   public static boolean composeTriggered = false;
	/**
	 * No guide has a case for 0, so nothing happens while this is 0; the guides act only from step
	 * 1 on.
	 */
   /**
    * Guide step counter. Handled steps start at 1, and each guide's last step closes it.
    */
   public static byte tutorialStep = 0;
   /**
    * One counter per rank, eight in all. In tutorial mode 8, index 0 also serves as a one-time
    * marker.
    */
   public static int[] rankCounts = {0, 0, 0, 0, 0, 0, 0, 0};
   public static int[] extraValues = null;
   public static boolean aborted = false;
   public static boolean battleActive = false;

   /**
    * Runs one pass of the guided tutorial selected by activeMode, at the step held in
    * tutorialStep. It is meant to be called repeatedly. A step that leaves by break keeps its step
    * number and is checked again on the next call. Most steps wait for stepReady and for a
    * particular layout or view to be on screen. When they act, they show a hint and move
    * tutorialStep on by one. Step 0 matches no case in any mode, so it does nothing and still
    * returns true. The method returns true whenever the mode is handled, and false for unknown
    * modes and for the few waiting paths that return early.
    */
   public static boolean processGuideStep() {
      switch (activeMode) {
         case 1:
            switch (tutorialStep) {
               case 1:
                  if (stepReady) {
                     MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                     if (layout == null || !(layout instanceof MainLayout)) {
                        break;
                     }

                     // View id 55555 is looked up on MainView.mainLayout, not on the layout just
                     // checked.
                     View target = MainView.mainLayout.findViewById(55555);
                     if (!isViewReady(target)) {
                        break;
                     }

                     showMessageView(null, 1, -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, null, 0, 0, 0, 0, true, false);
                     stepReady = false;
                     idleFrames = 0;
                     tutorialStep++;
                  }
                  break;
               case 2: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  View page = ((InfoBase)infoView.contentView).findViewById(2100);
                  if (page == null) {
                     break;
                  }

                  View attributes = page.findViewById(2101);
                  if (attributes == null) {
                     break;
                  }

                  // Picks which attribute row to point at. Jobs 2 and 4 use id 1203, jobs 3 and 5
                  // use 1204, and every other job uses 1200.
                  int jobOffset;
                  switch(localPlayer.job) {
                     case 2:
                     case 4:
                        jobOffset = 3;
                        break;
                     case 3:
                     case 5:
                        jobOffset = 4;
                        break;
                     default:
                        jobOffset = 0;
                  }

                  View target = attributes.findViewById(1200 + jobOffset);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showMessageView(Common.getText(Common.jobNameIds[localPlayer.job]), 1, -1, ViewDraw.dialogHeight / 4, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, null, 0, 0, 0, 0, true, false);
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  break;
               }
               case 3: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  View target = ((InfoBase)infoView.contentView).findViewById(2104);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showMessageView(Common.getString(R.string.TUTORIAL_ATTRIBUTE_3), 1, -1, ViewDraw.dialogHeight / 2, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, null, 0, 0, 0, 0, true, false);
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  break;
               }
               case 4: {
                  if (!stepReady) {
                     break;
                  }

                  // Popups are found from the root view by id 99999, and the step proceeds only
                  // when that view is a MessageView.
                  View popup = MainActivity.rootLayout.findViewById(99999);
                  if (popup == null || !(popup instanceof MessageView)) {
                     break;
                  }

                  View target = popup.findViewById(4003);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showMessageView(Common.getString(R.string.TUTORIAL_ATTRIBUTE_4), 1, -1, ViewDraw.dialogHeight, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, null, 0, 0, 0, 0, true, false);
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  break;
               }
               case 5: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout != null && layout instanceof PlayerInfoView) {
                     break;
                  }

                  // Opens the player info view of type 18 on tab 1. This happens only when no
                  // PlayerInfoView is current, so a view already open is not replaced.
                  PlayerInfoView playerInfoView = new PlayerInfoView(MainActivity.instance, (short)18, localPlayer, Player.selfInfoMode);
                  playerInfoView.selectTab(1);
                  playerInfoView.setListener(MainActivity.mainView);
                  MainActivity.mainView.replaceLayouts(playerInfoView);
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  break;
               }
               case 6: {
                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  // Waits only while a PlayerInfoView of some other type is showing. The step
                  // finishes once the type 18 view from step 5, or any non-PlayerInfoView layout,
                  // is current.
                  if (layout != null && layout instanceof PlayerInfoView && 18 != ((PlayerInfoView)layout).viewId) {
                     break;
                  }

                  resetWorldState(false);
                  isPaused = true;
                  break;
               }
            }

            if (Mission.guideActive) {
               Mission.guideActive = true;
            }
            return true;
         case 2:
            switch (tutorialStep) {
               case 1:
                  // This mode has a single step that only closes the tutorial.
                  resetWorldState(true);
            }

            return true;
         case 3:
            switch (tutorialStep) {
               case 1: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof MainLayout)) {
                     break;
                  }

                  View target = MainView.mainLayout.findViewById(18);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.TUTORIAL_MAIL_USE_2), -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  break;
               }
               case 2:
                  if (stepReady) {
                     resetWorldState(true);
                  }
            }

            return true;
         case 4:
            switch (tutorialStep) {
               case 1: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof MainLayout)) {
                     break;
                  }

                  View target = layout.findViewById(3);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.TUTORIAL_EQUIP_OPEN_1), -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 2: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  if (PlayerInfoView.instance.contentView == null || !(PlayerInfoView.instance.contentView instanceof EquipView)) {
                     break;
                  }

                  EquipView equipView = (EquipView)PlayerInfoView.instance.contentView;
                  Item item = null;

                  int slot;
                  // Searches equip slots 19 to 48 for the item whose id equals bijouItemId. The
                  // first match wins and leaves item set to it.
                  for (slot = 19; slot < 49; slot++) {
                     item = equipView.getItem(slot);
                     if (item != null && item.id == bijouItemId) {
                        break;
                     }
                  }
                  // The loop ends with slot at 49 only when nothing matched. That case is turned
                  // into -1, so the tutorial ends instead of pointing at a slot that does not
                  // exist.
                  if (slot >= 49) {
                     slot = -1;
                  }

                  if (slot == -1) {
                     // Closes the tutorial when no matching item is equipped in the searched
                     // slots.
                     resetWorldState(true);
                  } else {
                     View target = equipView.findViewById(slot);
                     if (!isViewReady(target)) {
                        break;
                     }

                     int[] bounds = new int[]{0, 0, 0, 0};
                     if (target != null) {
                        bounds = new int[]{target.getLeft(), target.getTop(), target.getRight(), target.getBottom()};
                     }

                     // The slot rectangle comes from the found item's type. When no rectangle
                     // exists for that type, the tutorial is ended.
                     int[] slotRect = EquipView.getSlotRect((short)item.type);
                     if (slotRect == null) {
                        resetWorldState(true);
                        break;
                     }

                     // Places the hint 32 px below the target's bottom edge, the last entry of
                     // bounds. A bottom of 200 puts it at 232.
                     final int hintY = bounds[bounds.length - 1] + 32;
                     String hint = Common.getString(R.string.TUTORIAL_EQUIP_OPEN_2);
                     Common.prepareDialog(3);
                     messageView = new MessageView(MainView.context, (short)538, hint, target, -1, hintY, bounds, slotRect, true);
                     messageView.setListener(MainActivity.mainView);
                     // The hint view is handed to messageHandler2 with what 539, so that handler's
                     // thread shows it rather than this call.
                     Message message = MainView.messageHandler2.obtainMessage(539, messageView);
                     MainView.messageHandler2.sendMessage(message);
                     advanceStep();
                  }
                  break;
               }
               case 3: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  View target = layout.findViewById(20000);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(null, -1, ViewDraw.screenHeight * 2 / 3, ViewDraw.screenWidth * 2 / 3, ViewDraw.screenHeight * 1 / 3, false, target, -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, true);
                  advanceStep();
                  break;
               }
               case 4:
                  if (stepReady) {
                     resetWorldState(true);
                     isPaused = true;
                  }
            }

            if (Mission.guideActive) {
               Mission.guideActive = true;
            }
            return true;
         case 5:
            switch (tutorialStep) {
               case 1: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof MainLayout)) {
                     break;
                  }

                  View target = MainView.mainLayout.findViewById(11);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.TUTORIAL_PET_EGG_2), -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 2: {
                  if (!stepReady) {
                     break;
                  }

                  View table = MainActivity.rootLayout.findViewById(88888);
                  if (table == null || !(table instanceof TableView)) {
                     break;
                  }

                  TableView tableView = (TableView)table;
                  Item[] items = (Item[])tableView.items2;
                  // A table with no item array ends the tutorial. So does one whose array holds no
                  // item matching bijouItemId, as checked below.
                  if (items == null) {
                     resetWorldState(true);
                  } else {
                     int count = items.length;

                     int row;
                     for (row = 0; row < count; row++) {
                        Item item = items[row];
                        if (item != null && item.id == bijouItemId) {
                           break;
                        }
                     }
                     // As with the equip search, running off the end means no match, and the row
                     // becomes -1.
                     if (row >= count) {
                        row = -1;
                     }

                     if (row == -1) {
                        resetWorldState(true);
                     } else {
                        View rowView = tableView.getRowView(row);
                        if (!isViewReady(rowView)) {
                           break;
                        }

                        // Centres the wanted row when it lies below the first screenful. For
                        // example, a content height of 400 and rows 50 high give 8 visible rows.
                        // For row 10 of 12 the offset is 50 * (10 - 4) = 300, which is then
                        // clamped to 50 * 12 - 400 = 200 so the table never scrolls past its last
                        // row.
                        int visibleRows = tableView.getContentHeight() / rowView.getHeight();
                        int scrollOffset = 0;
                        if (row >= visibleRows) {
                           scrollOffset = rowView.getHeight() * (row - (visibleRows >> 1));
                           if (scrollOffset > rowView.getHeight() * count - tableView.getContentHeight()) {
                              scrollOffset = rowView.getHeight() * count - tableView.getContentHeight();
                           }
                        }

                        final String itemText = ((TableView) table).getItemText(row);
                        String hint = AndroidText.petEggHint + "/cff0000/i" + itemText + "/c\u3002";
                        int[] location = new int[2];
                        rowView.getLocationOnScreen(location);
                        int width = rowView.getWidth();
                        int height = rowView.getHeight();
                        // The highlight box uses the row's on-screen y minus scrollOffset. That
                        // matches where the row will sit once updateOnUiThread below applies the
                        // same offset.
                        showMessageView(hint, 1, -1, ViewDraw.screenHeight, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, rowView, null, location[0], location[1] - scrollOffset, width, height, true, true);
                        // Scrolls the table by the same offset used for the highlight, then blocks
                        // touches so the highlighted row stays where the hint points.
                        tableView.updateOnUiThread(scrollOffset);
                        tableView.lockTouch();
                        advanceStep();
                     }
                  }
                  break;
               }
               case 3:
                  if (!stepReady) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.TUTORIAL_PET_EGG_3), -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, true, null, 0, 0, 0, 0, false);
                  advanceStep();
                  // the next step is checked in the same pass
               case 4: {
                  if (!stepReady) {
                     break;
                  }

                  Item egg = null;
                  int eggSlot = 0;

                  // Scans bag slots 20 to 49 inclusive. Every egg found overwrites the previous
                  // one, so the egg in the highest slot is the one used.
                  for (int slot = 20; slot <= 49; slot += 1) {
                     Item bagItem = localPlayer.bag.getItem((short)slot);
                     if (bagItem != null && bagItem.isPetEgg()) {
                        egg = bagItem;
                        eggSlot = slot;
                     }
                  }

                  if (egg == null) {
                     resetWorldState(true);
                  } else {
                     // The bag slot is narrowed to a byte. The scanned range of 20 to 49 always
                     // fits.
                     Control control = Control.create((byte)2, (byte)0, (byte)eggSlot, localPlayer.id, egg.id);
                     Control.queue.addElement(control);
                     // The control is queued first, then both requests are sent and the pending
                     // state is set. After that the tutorial is closed and paused in a single
                     // pass.
                     sendSimpleRequest(false, (byte)4);
                     sendRequest(syncQuery(16, null, false));
                     MainView.setPendingState(15);
                     resetWorldState(true);
                     isPaused = true;
                  }
                  break;
               }
            }

            if (Mission.guideActive) {
               Mission.guideActive = true;
            }
            return true;
         case 6:
            return runGuildEquipGuide();
         case 7:
            return updateBattleAttackTutorial();
         case 8:
            // With no local player, this mode sets selectedIndex4 to 100 and reports the pass as
            // not handled.
            if (localPlayer == null) {
               MainView.selectedIndex4 = 100;
               return false;
            } else {
               // rankCounts[0] acts as a one-time marker for this mode. While it is 0, the id of
               // skill 1 is stored and the shortcut keys are sent. If that skill id is itself 0,
               // this repeats on every pass.
               if (rankCounts[0] == 0) {
                  rankCounts[0] = localPlayer.getSkill((byte)1).id;
                  MainView.sendShortcutKeys();
               }

               switch (tutorialStep) {
                  case 1:
                     // Nothing is attempted while the HTTP connector is busy, so the step is
                     // retried on a later pass.
                     if (!httpConnector.isBusy()) {
                        // A result of 0 from enterMap moves the tutorial on and sets
                        // selectedIndex4 to 27. Any other result ends the tutorial.
                        if (enterMap(bijouItemId) == 0) {
                           MainView.selectedIndex4 = 27;
                           advanceStep();
                        } else {
                           resetWorldState(true);
                        }
                     }
                     break;
                  case 2: {
                     MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                     if (layout != null && layout instanceof BattleLayout) {
                        // aborted is raised as soon as a battle layout is seen, even when the
                        // target view is not ready yet. Step 4 is the place that clears it again.
                        aborted = true;
                        View target = layout.findViewById(0);
                        if (!isViewReady(target)) {
                           break;
                        }

                        showSimpleMessage(Common.getString(R.string.TUTORIAL_BATTLE_SKILL_ATTACK_1), -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                        advanceStep();
                     }
                     break;
                  }
                  case 3:
                     if (!stepReady) {
                        // Unlike most waiting steps, this one returns false while stepReady is
                        // unset.
                        return false;
                     }

                     // Without a battle engine the tutorial ends. With one, it acts only in view
                     // mode 22, during an active battle.
                     if (MainView.battleEngine == null) {
                        resetWorldState(true);
                     } else if (MainView.viewMode == 22) {
                        MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                        if (layout != null && layout instanceof BattleLayout && battleActive) {
                           layout.findViewById(0);
                           aborted = true;
                           View target = layout.findViewById(0);
                           if (!isViewReady(target)) {
                              break;
                           }

                           showSimpleMessage(Common.getString(R.string.TUTORIAL_BATTLE_SKILL_ATTACK_3), -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                           advanceStep();
                        }
                     }
                     break;
                  case 4:
                     // Finishing needs both an active battle and stepReady. Both battle flags are
                     // cleared before the reset.
                     if (battleActive && stepReady) {
                        aborted = false;
                        battleActive = false;
                        resetWorldState(true);
                     }
               }

               return true;
            }
         case 9:
            return updateMedicineTutorial();
         case 10:
            return updateTransferTutorial();
         case 11:
            switch (tutorialStep) {
               case 1:
                  resetWorldState(true);
            }

            return true;
         case 12:
            switch (tutorialStep) {
               case 1:
                  if (!stepReady) {
                     break;
                  }

                  // The step is advanced before the shop request is sent. A repeated pass
                  // therefore cannot send the request twice.
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  sendRequest(buildShopUrl(bijouItemId));
                  MainView.setPendingState(80);
                  break;
               case 2: {
                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout != null && layout instanceof SkillLayout) {
                     ListLayout skillList = ((SkillLayout)layout).skillList;
                     if (skillList != null) {
                        View target = skillList.getItemView(guideItemId);
                        if (!isViewReady(target)) {
                           break;
                        }

                        String skillName = skillList.getItemName(guideItemId);
                        showMessageView(Common.formatString(R.string.TUTORIAL_LEARN_SKILL_3, new Object[]{"/cff0000/i" + skillName + "/c"}), 1, -1, -2, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, null, 0, 0, 0, 0, true, false);
                        stepReady = false;
                        idleFrames = 0;
                        tutorialStep++;
                     }
                  }
                  break;
               }
               case 3: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout != null && layout instanceof SkillLayout) {
                     MessageTableMix detailPanel = ((SkillLayout)layout).detailPanel;
                     if (detailPanel != null) {
                        View target = detailPanel.findViewById(3002);
                        if (!isViewReady(target)) {
                           break;
                        }

                        showMessageView(null, 1, -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, null, 0, 0, 0, 0, true, false);
                        stepReady = false;
                        idleFrames = 0;
                        tutorialStep++;
                     }
                  }
                  break;
               }
               case 4: {
                  if (!stepReady) {
                     break;
                  }

                  View popup = MainActivity.rootLayout.findViewById(99999);
                  if (popup == null || !(popup instanceof MessageView)) {
                     break;
                  }

                  View target = popup.findViewById(4003);
                  if (!isViewReady(target)) {
                     break;
                  }

                  Common.getString(R.string.TUTORIAL_LEARN_SKILL_5);
                  showMessageView(null, 1, -1, ViewDraw.dialogHeight / 2, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, null, 0, 0, 0, 0, true, false);
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  break;
               }
               case 5:
                  if (!stepReady) {
                     break;
                  }

                  // While the view is full screen, this step neither advances nor reports the pass
                  // as handled.
                  if (MainView.fullScreen) {
                     return false;
                  }

                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  break;
               case 6: {
                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof SkillLayout)) {
                     break;
                  }

                  // Advances and then marks the next step ready at once. Step 7 therefore closes
                  // the tutorial on the next pass without waiting for stepReady to be set
                  // elsewhere.
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  stepReady = true;
                  break;
               }
               case 7:
                  if (stepReady) {
                     resetWorldState(false);
                     isPaused = true;
                  }
            }

            if (Mission.guideActive) {
               Mission.guideActive = true;
            }
            return true;
         case 13:
            return updateWorldMapTutorial();
         case 14:
            return updateChatTutorial();
         case 15:
            return runBijouTutorialGuide();
         case 19:
            return runGuildPetMixGuide();
         case 20:
         case 30:
            switch (tutorialStep) {
               case 1: {
                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  // This mode returns false until the main layout is showing, instead of waiting
                  // with break.
                  if (layout == null || !(layout instanceof MainLayout)) {
                     return false;
                  }

                  findTutorialNpc();
                  advanceStep();
                  break;
               }
               case 2: {
                  // A missing NPC after step 1's search ends the tutorial and reports the pass as
                  // not handled.
                  if (targetNpc == null) {
                     resetWorldState(true);
                     return false;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof MainLayout)) {
                     break;
                  }

                  int[] position = new int[]{0, 0};
                  targetNpc.getScreenPosition(position);
                  int x = position[0];
                  int y = position[1];
                  // The NPC must lie strictly inside the screen. A coordinate of 0, or one equal
                  // to the screen width or height, counts as off-screen and ends the tutorial.
                  if (x <= 0 || y <= 0 || x >= ViewDraw.screenWidth || y >= ViewDraw.screenHeight) {
                     resetWorldState(true);
                     return false;
                  }

                  // When the NPC sits within dialogHeight of the top, the hint goes lower down. On
                  // a 480 px screen it goes at 320 instead of 120.
                  int hintY = (y < ViewDraw.dialogHeight) ? (ViewDraw.screenHeight * 2 / 3) : (ViewDraw.screenHeight / 4);
                  // No target view is passed here. The NPC's screen point with a fixed 24 by 48
                  // box is passed in its place.
                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_COMPOSE_TIPS_1), -1, hintY, ViewDraw.screenWidth * 2 / 3, ViewDraw.screenHeight * 1 / 3, false, null, x, y, 24, 48, true);
                  advanceStep();
                  break;
               }
               case 3:
                  if (stepReady) {
                     // The player and NPC tiles are read here before targetNpc is cleared below.
                     rankQuery(localPlayer.tileX, localPlayer.tileY, targetNpc.tileX, targetNpc.tileY);
                     composeDone = true;
                     targetNpc = null;
                     resetWorldState(true);
                     composeTriggered = true;
                  }
            }

            return true;
         case 21:
            switch (tutorialStep) {
               case 1: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof MainLayout)) {
                     break;
                  }

                  View target = MainView.mainLayout.findViewById(55555);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_SKILL_SHOP_TIPS_1), -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 2: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  View page = ((InfoBase)infoView.contentView).findViewById(2100);
                  if (page == null) {
                     break;
                  }

                  View attributes = page.findViewById(2101);
                  if (attributes == null) {
                     break;
                  }

                  // Steps 2 to 7 of this mode point at attribute rows 1000 to 1005 in turn, each
                  // with the same tip text.
                  View target = attributes.findViewById(1000);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_EQUIP_ATTRIBUTE_TIPS_1), -1, ViewDraw.dialogHeight, ViewDraw.dialogHeight / 4, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 3: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  View page = ((InfoBase)infoView.contentView).findViewById(2100);
                  if (page == null) {
                     break;
                  }

                  View attributes = page.findViewById(2101);
                  if (attributes == null) {
                     break;
                  }

                  View target = attributes.findViewById(1001);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_EQUIP_ATTRIBUTE_TIPS_1), -1, ViewDraw.dialogHeight, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 4: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  View page = ((InfoBase)infoView.contentView).findViewById(2100);
                  if (page == null) {
                     break;
                  }

                  View attributes = page.findViewById(2101);
                  if (attributes == null) {
                     break;
                  }

                  View target = attributes.findViewById(1002);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_EQUIP_ATTRIBUTE_TIPS_1), -1, ViewDraw.dialogHeight / 4, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 5: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  View page = ((InfoBase)infoView.contentView).findViewById(2100);
                  if (page == null) {
                     break;
                  }

                  View attributes = page.findViewById(2101);
                  if (attributes == null) {
                     break;
                  }

                  View target = attributes.findViewById(1003);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_EQUIP_ATTRIBUTE_TIPS_1), -1, ViewDraw.dialogHeight / 4, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 6: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  View page = ((InfoBase)infoView.contentView).findViewById(2100);
                  if (page == null) {
                     break;
                  }

                  View attributes = page.findViewById(2101);
                  if (attributes == null) {
                     break;
                  }

                  View target = attributes.findViewById(1004);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_EQUIP_ATTRIBUTE_TIPS_1), -1, ViewDraw.dialogHeight / 4, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 7: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  View page = ((InfoBase)infoView.contentView).findViewById(2100);
                  if (page == null) {
                     break;
                  }

                  View attributes = page.findViewById(2101);
                  if (attributes == null) {
                     break;
                  }

                  View target = attributes.findViewById(1005);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_EQUIP_ATTRIBUTE_TIPS_1), -1, ViewDraw.dialogHeight / 4, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 8: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  InfoBase infoBase = (InfoBase)infoView.contentView;
                  if (localPlayer.getAttribute((byte)79) <= 0) {
                     resetWorldState(true);
                     isPaused = true;
                  }

                  View target = infoBase.findViewById(2107);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_EQUIP_ATTRIBUTE_TIPS_2), -1, ViewDraw.dialogHeight / 4, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 9: {
                  if (!stepReady) {
                     break;
                  }

                  View popup = MainActivity.rootLayout.findViewById(99999);
                  if (popup == null || !(popup instanceof MessageView)) {
                     break;
                  }

                  View target = popup.findViewById(4004);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_EQUIP_ATTRIBUTE_TIPS_4), -1, ViewDraw.dialogHeight, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 10: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null || !(infoView.contentView instanceof InfoBase)) {
                     break;
                  }

                  View target = ((InfoBase)infoView.contentView).findViewById(2104);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_EQUIP_ATTRIBUTE_TIPS_3), -1, ViewDraw.dialogHeight / 4, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 11:
                  if (stepReady) {
                     resetWorldState(true);
                     isPaused = true;
                  }
            }

            return true;
         case 22:
            return runCrustificationGuide();
         case 23:
            switch (tutorialStep) {
               case 1: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof MainLayout)) {
                     break;
                  }

                  View target = layout.findViewById(20);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_COUNTRY_TIPS), -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 2:
                  if (stepReady) {
                     resetWorldState(true);
                     isPaused = true;
                  }
            }

            return true;
         case 24:
            return runTutorialSellGuide();
         case 26:
            switch (tutorialStep) {
               case 1: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof MainLayout)) {
                     break;
                  }

                  View target = layout.findViewById(42);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_CAPTURING_TIPS_1), -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 2: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_CAPTURING_TIPS_2), -1, ViewDraw.dialogHeight, ViewDraw.dialogWidth, ViewDraw.dialogHeight, true, null, 0, 0, 0, 0, false);
                  advanceStep();
                  break;
               }
               case 3:
                  if (stepReady) {
                     resetWorldState(true);
                     isPaused = true;
                  }
            }

            return true;
         case 29:
            switch (tutorialStep) {
               case 1: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof MainLayout)) {
                     break;
                  }

                  View target = MainView.mainLayout.findViewById(55555);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_SKILL_SHOP_TIPS_1), ViewDraw.dialogWidth / 2, ViewDraw.dialogHeight, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 2: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  // Points at the third tab of the player info tab bar.
                  TextView tab = ((PlayerInfoView)layout).tabBar.tabs[2];
                  if (!isViewReady(tab)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_SKILL_SHOP_TIPS_2), ViewDraw.dialogWidth / 2, ViewDraw.dialogHeight, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, tab, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 3: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null) {
                     break;
                  }

                  View target = layout.findViewById(20002);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showSimpleMessage(Common.getString(R.string.NEW_GUILD_SKILL_SHOP_TIPS_3), ViewDraw.dialogWidth / 2, ViewDraw.dialogHeight, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 4: {
                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof SkillLayout)) {
                     break;
                  }

                  ListLayout skillList = ((SkillLayout)layout).skillList;
                  if (skillList != null) {
                     int skillId = 0;
                     // Skill to point at for each job from 1 to 6. Any other job leaves the id at
                     // 0.
                     switch(localPlayer.job) {
                        case 1:
                           skillId = 66;
                           break;
                        case 2:
                           skillId = 162;
                           break;
                        case 3:
                           skillId = 262;
                           break;
                        case 4:
                           skillId = 346;
                           break;
                        case 5:
                           skillId = 444;
                           break;
                        case 6:
                           skillId = 535;
                     }

                     View target = skillList.getItemView(skillId);
                     if (!isViewReady(target)) {
                        break;
                     }

                     String skillName = skillList.getItemName(skillId);
                     showSimpleMessage(Common.formatString(R.string.TUTORIAL_LEARN_SKILL_3, new Object[]{"/cff0000/i" + skillName + "/c"}), -1, -2, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                     advanceStep();
                  }
                  break;
               }
               case 5: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof SkillLayout)) {
                     break;
                  }

                  MessageTableMix detailPanel = ((SkillLayout)layout).detailPanel;
                  if (detailPanel != null) {
                     View target = detailPanel.findViewById(3002);
                     if (!isViewReady(target)) {
                        break;
                     }

                     showSimpleMessage(null, -1, -1, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                     advanceStep();
                  }
                  break;
               }
               case 6: {
                  if (!stepReady) {
                     break;
                  }

                  View popup = MainActivity.rootLayout.findViewById(99999);
                  if (popup == null || !(popup instanceof MessageView)) {
                     break;
                  }

                  View target = popup.findViewById(4003);
                  if (!isViewReady(target)) {
                     break;
                  }

                  Common.getString(R.string.TUTORIAL_LEARN_SKILL_5);
                  showSimpleMessage(null, -1, ViewDraw.dialogHeight / 2, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, 0, 0, 0, 0, true);
                  advanceStep();
                  break;
               }
               case 7:
                  if (!stepReady) {
                     break;
                  }

                  // Same full-screen wait as in the skill learning tutorial. The step advances
                  // only once the view is not full screen.
                  if (MainView.fullScreen) {
                     return false;
                  }

                  advanceStep();
                  break;
               case 8: {
                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof SkillLayout)) {
                     break;
                  }

                  final String hint = Common.getString(R.string.NEW_GUILD_SKILL_SHOP_TIPS_4);
                  Common.prepareDialog(3);
                  // Built directly instead of through showMessageView, then posted to
                  // messageHandler2 with what 539 like the equip hint.
                  messageView = new MessageView(MainView.context, (short)538, hint, 1, ViewDraw.dialogWidth / 2, ViewDraw.dialogHeight, ViewDraw.dialogWidth, ViewDraw.dialogHeight, true, null, null, 0, 0, 0, 0, true, false, true);
                  messageView.setListener(MainActivity.mainView);
                  Message message = MainView.messageHandler2.obtainMessage(539, messageView);
                  MainView.messageHandler2.sendMessage(message);
                  advanceStep();
                  break;
               }
               case 9:
                  if (stepReady) {
                     resetWorldState(false);
                     isPaused = true;
                  }
            }

            return true;
         case 50:
            switch (tutorialStep) {
               case 1:
                  if (!stepReady) {
                     break;
                  }

                  // activeSlot records the id the shop request is made for.
                  activeSlot = bijouItemId;
                  sendRequest(buildShopUrl(bijouItemId));
                  MainView.setPendingState(80);
                  advanceStep();
                  break;
               case 2: {
                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  // Either a skill layout or a shop view counts as the result of the request sent
                  // in step 1.
                  if (layout != null && (layout instanceof SkillLayout || layout instanceof ShopView)) {
                     advanceStep();
                     // stepReady is set after advanceStep, so step 3 can close the tutorial on the
                     // following pass.
                     stepReady = true;
                  }
                  break;
               }
               case 3:
                  if (stepReady) {
                     resetWorldState(true);
                  }
            }

            return true;
         case 77:
            return runGuildComposeGuide();
         case 88:
            switch (tutorialStep) {
               case 1: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof PlayerInfoView)) {
                     break;
                  }

                  PlayerInfoView infoView = (PlayerInfoView)layout;
                  if (infoView.contentView == null) {
                     break;
                  }

                  View target = layout.findViewById(20002);
                  if (!isViewReady(target)) {
                     break;
                  }

                  showMessageView(Common.getString(R.string.GUILD_NEW_SKILL_SHOP_TIPS_1), 1, -1, -2, ViewDraw.dialogWidth, ViewDraw.dialogHeight, false, target, null, 0, 0, 0, 0, true, false);
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  break;
               }
               case 2: {
                  if (!stepReady) {
                     break;
                  }

                  MMO2LayOut layout = MainActivity.mainView.getTopLayout();
                  if (layout == null || !(layout instanceof SkillLayout)) {
                     break;
                  }

                  showMessageView(Common.getString(R.string.GUILD_NEW_SKILL_SHOP_TIPS_2), 1, -1, -1, ViewDraw.screenWidth * 3 / 4, ViewDraw.dialogHeight, true, null, null, 0, 0, 0, 0, false, false);
                  stepReady = false;
                  idleFrames = 0;
                  tutorialStep++;
                  break;
               }
               case 3:
                  if (stepReady) {
                     resetWorldState(false);
                     isPaused = true;
                     // Besides closing and pausing the tutorial, this finish sets dropMode to 1
                     // and refreshes.
                     dropMode = 1;
                     Common.refresh();
                  }
            }

            return true;
         case 99:
            return updateTutorialStep();
         case 100:
            return updateTalkTutorial();
         default:
            return false;
      }
   }
    public static String[] itemNames;
    public static int arenaApplyFlag;
    public static int arenaApplyLevel;
    public static int lastPageIndex;
    public static String[] chartboostExcludeCp;
    public static String[] pylonChargeCosts;
    public static String[] descNames;
    public static int[] levelRequirements;
    public static int[] iconTable;
    public static short[] effectIds = null;
    public static byte[][] attrData = null;
    public static final int[] aniFileIds;
    public static boolean dirtyFlag = false;
    public static int lastStatus = 0;
    public static boolean busy2 = false;
    public static boolean levelUp = false;
    public static int currentMapId2 = -1;
    public static String lastMessage = "";
    public static String reviewTips = "";
    public static String dailyReward = "";
    public static String autoEquipConfig = "";
    public static String dailyMissionConfig = "";
    public static String dailyMissionRefreshTime = "";
    public static String dailyRefreshCostType = "";
    public static String countryCode = "";
    public static String dailyMissionRefreshMaxTime = "";
    public static String autoAssignedCp = "";
    public static String nicknameDraft = "";
    public static int draftLength = 0;
    public static String bannerText = "";
    public static Vector pendingItemList = null;
    public static String statusText2 = "";
    public static int minVersion = 6;
    public static int guildMemberCount = 0;
    public static int guildMaxMembers = 0;
    public static int guildFund = 0;
    public static int guildLevelCap = 0;
    public static boolean hasError2 = false;

    public static void flushPendingMessage() {
        if (messageView != null) {
            Message msg = MainView.messageHandler2.obtainMessage(540, messageView);
            MainView.messageHandler2.sendMessage(msg);
            messageView = null;
        }
    }

    public static boolean hasLocalPlayerCv() {
        return localPlayer.creditCount > 0;
    }

    public static boolean hasRemainingCount() {
        return pendingTutorial > 0;
    }

    public static byte checkSkillUsable(Player player, byte skill) {
        byte ret = 0;
        if (player == null) {
            ret = -4;
        } else {
            Skill s = player.getSkill(skill);
            if (s == null) {
                ret = -1;
            } else if (player.isRestricted() && !s.isUsableIn(player.getStatus())) {
                ret = -2;
            } else if (player.mana < s.manaCost) {
                ret = -3;
            }
        }
        return ret;
    }

    public static int parseItemList(Vector itemList, byte[] data) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        short id = 0;
        try {
            dis.readByte();
            id = dis.readShort();
            if (id < 0) {
                Common.errorText = dis.readUTF();
            } else {
                Common.itemListMode = dis.readByte();
                int num = dis.readByte();
                for (int i = 0; i < num; i++) {
                    Item item = parseItem(dis);
                    if (item != null) {
                        item.tradeId = dis.readInt();
                        dis.readUTF();
                        item.tradeCount = (short) dis.readByte();
                        item.tradePrice = dis.readInt();
                        item.tradeCurrency = dis.readInt();
                        item.tradeTime = dis.readInt();
                        itemList.addElement(item);
                    }
                }
            }
        } catch (Exception e) {
            id = -1;
        }
        int ret = id;
        return ret;
    }

    public static int addMissionProgress(Model model, int missionType, int amount) {
        int count = 0;
        if (model == null) {
            return -3;
        }
        if (Mission.missions == null) {
            return -3;
        }
        for (int i = 0; i < Mission.missions.length; i++) {
            Mission m = Mission.missions[i];
            if (m != null) {
                byte result = 0;
                int j = 0;
                Mission m2 = Mission.missions[i];
                if (m2 == null) {
                    j = -3;
                } else {
                    if (m2.typeOne == missionType) {
                        result = 0 | 1;
                        int val = m2.countOne + amount;
                        if (val > 99) {
                            val = 99;
                        }
                        m2.countOne = (byte) val;
                        if (amount > 0) {
                            MainView.postText(m2.name + " " + m2.objectiveOne + "(" + ((int) m2.countOne) + "/" + ((int) m2.requiredOne) + ")");
                        }
                    }
                    if (m2.typeTwo == missionType) {
                        result |= 1;
                        int val2 = m2.countTwo + amount;
                        if (val2 > 99) {
                            val2 = 99;
                        }
                        m2.countTwo = (byte) val2;
                        if (amount > 0) {
                            MainView.postText(m2.name + " " + m2.objectiveTwo + "(" + ((int) m2.countTwo) + "/" + ((int) m2.requiredTwo) + ")");
                        }
                    }
                    if (m2.typeThree == missionType) {
                        result |= 1;
                        int val3 = m2.countThree + amount;
                        if (val3 > 99) {
                            val3 = 99;
                        }
                        m2.countThree = (byte) val3;
                        if (amount > 0) {
                            MainView.postText(m2.name + " " + m2.objectiveThree + "(" + ((int) m2.countThree) + "/" + ((int) m2.requiredThree) + ")");
                        }
                    }
                    MainView.chatHandler.sendEmptyMessage(7);
                    j = result != 0 ? 1 : 0;
                }
                count = j < 0 ? count : count + j;
            }
        }
        return count;
    }

    public static int setModelSkill(Model model, Skill skill, boolean is) {
        int err = -3;
        if (skill != null && model != null) {
            Skill[] skills = null;
            if (model.usesAltSkills()) {
                skills = Model.altSkills;
            } else {
                skills = Model.mainSkills;
            }
            if (skills != null) {
                int index = Model.findSkillSlot(model, skill.id, is);
                if (index >= 0) {
                    skills[index] = skill.copy();
                }
                err = 0;
            }
        }
        return err;
    }

    public static int checkSkillLearnable(Player player, Skill skill) {
        int ret = -5;
        if (skill == null) {
            ret = -3;
        } else if (skill.level <= 0) {
            ret = -1;
        } else if (Model.findSkillSlot(player, skill.id, false) < 0) {
            ret = -2;
        } else if (player == null) {
            ret = -7;
        } else {
            int[] needs = skill.getRequirements((Model) player);
            if (needs == null || needs.length < 4) {
                ret = -8;
            } else if (player.getAttribute((byte) 78) < needs[0]) {
                ret = -4;
            } else {
                if (FastPay.buyQueues.equals("true") && !SkillLayout.fastPayDisabled) {
                    if (localPlayer.getAttribute((byte) 15) < needs[1]) {
                        FastPay.requiredGold = needs[1];
                        FastPay.requiredPoints = needs[3];
                        FastPay.payMode = 1;
                        return -11;
                    }
                    if (localPlayer.getAttribute((byte) 16) < needs[2]) {
                        FastPay.requiredCoins = needs[2];
                        FastPay.requiredPoints = needs[3];
                        FastPay.payMode = 1;
                        return -12;
                    }
                } else if (localPlayer.getAttribute((byte) 15) < needs[1] || localPlayer.getAttribute((byte) 16) < needs[2]) {
                    return ret;
                }
                if (localPlayer.getAttribute((byte) 17) >= needs[3]) {
                    ret = player.getAttribute((byte) 10) < skill.requiredLevel ? -10 : 0;
                }
            }
        }
        return ret;
    }

    public static int parseConfigJson(byte[] data) {
        int result = 0;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            dis.readByte();
            dis.readShort();
            String jsonArray = dis.readUTF();
            JSONObject jsonObject = new JSONObject(jsonArray);
            String status_chartboost = getJsonStringOrDefault(jsonObject, "chartboost_status");
            result = Integer.parseInt(status_chartboost);
            String cps = getJsonStringOrDefault(jsonObject, "chartboost_exclude_cp");
            chartboostExcludeCp = cps.split(",");
            String level = getJsonStringOrDefault(jsonObject, "review_level");
            FastPay.buyQueues = getJsonStringOrDefault(jsonObject, "buy_queues");
            FastPay.buyQueues = "false";
            itemNames = level.split(",");
            reviewTips = getJsonStringOrDefault(jsonObject, "review_tips");
            dailyReward = getJsonStringOrDefault(jsonObject, "daily_reward");
            autoEquipConfig = getJsonStringOrDefault(jsonObject, "auto_equip");
            dailyMissionConfig = getJsonStringOrDefault(jsonObject, "daily_mission");
            dailyMissionRefreshTime = getJsonStringOrDefault(jsonObject, "daily_mission_refresh_time");
            dailyMissionRefreshMaxTime = getJsonStringOrDefault(jsonObject, "daily_mission_refresh_max_time");
            String[] temp1 = getJsonStringOrDefault(jsonObject, "daily_mission_refresh_cost").split(":");
            dailyRefreshCostType = temp1[0];
            countryCode = temp1[1];
            autoAssignedCp = getJsonStringOrDefault(jsonObject, "auto_assigned_cp");
            getJsonStringOrDefault(jsonObject, "arena_apply_arena_level");
            arenaApplyFlag = Integer.parseInt(getJsonStringOrDefault(jsonObject, "arena_is_apply"));
            arenaApplyLevel = Integer.parseInt(getJsonStringOrDefault(jsonObject, "arena_apply_arena_level"));
            lastPageIndex = Integer.parseInt(getJsonStringOrDefault(jsonObject, "enable_new_mycard"));
            bannerText = getJsonStringOrDefault(jsonObject, "pylon_auto_bind");
            nicknameDraft = getJsonStringOrDefault(jsonObject, "skill_menu_shop_id");
            parseRateSettings(nicknameDraft);
            draftLength = Integer.parseInt(getJsonStringOrDefault(jsonObject, "pylon_max"));
            String pylon_activated_item = getJsonStringOrDefault(jsonObject, "pylon_activated_item_types");
            String[] temp2 = pylon_activated_item.split(",");
            if (temp2 != null) {
                mapData = new byte[temp2.length];
                for (int i = 0; i < temp2.length; i++) {
                    mapData[i] = (byte) Integer.parseInt(temp2[i]);
                    String xxx = "PYLON_ACTIVATED_ITEM_TYPES:" + ((int) mapData[i]);
                    Common.debugLog();
                }
            }
            String charge_cost_text = getJsonStringOrDefault(jsonObject, "pylon_charge_cost");
            pylonChargeCosts = charge_cost_text.split(":");
            String remould_cost_text = getJsonStringOrDefault(jsonObject, "pylon_remould_cost");
            String[] temp3 = remould_cost_text.split(";");
            String lock_cost_text = getJsonStringOrDefault(jsonObject, "pylon_lock_cost");
            descNames = lock_cost_text.split(":");
            if (temp3.length > 0) {
                String[] temp4 = temp3[0].split(",");
                String temp5 = temp4[0];
                int level1 = Integer.parseInt(temp5.split(":")[1]);
                String temp6 = temp4[1];
                int price1 = Integer.parseInt(temp6.split(":")[1]);
                String[] temp4_2 = temp3[1].split(",");
                String temp5_2 = temp4_2[0];
                int level2 = Integer.parseInt(temp5_2.split(":")[1]);
                String temp6_2 = temp4_2[1];
                int price2 = Integer.parseInt(temp6_2.split(":")[1]);
                String[] temp4_3 = temp3[2].split(",");
                String temp5_3 = temp4_3[0];
                int level3 = Integer.parseInt(temp5_3.split(":")[1]);
                String temp6_3 = temp4_3[1];
                int price3 = Integer.parseInt(temp6_3.split(":")[1]);
                levelRequirements = new int[]{level1, price1};
                priceTable = new int[]{level2, price2};
                iconTable = new int[]{level3, price3};
            }

            String xxx2 = "Pylonmax = " + draftLength;
            Common.debugLog();
            String xxx3 = "pylon_charge_cost_text=" + charge_cost_text;
            Common.debugLog();
            String xxx4 = "pylon_remould_cost_text=" + remould_cost_text;
            Common.debugLog();
            String xxx5 = "pylon_lock_cost_text=" + lock_cost_text;
            Common.debugLog();
        } catch (Exception localException) {
            result = 0;
        }
        return result;
    }

    public static int readMessageText(byte[] data, StringBuffer buffer) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        short code = 0;
        try {
            dis.readByte();
            short code2 = dis.readShort();
            if (code2 < 0) {
                buffer.append(dis.readUTF());
                code = code2;
            } else {
                buffer.append(dis.readUTF());
                code = code2;
            }
        } catch (Exception e) {
            code = -11;
        }
        return code;
    }

    public static int readItems(byte[] data, Vector rewards) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            dis.readByte();
            short code2 = dis.readShort();
            if (code2 < 0) {
                dis.readUTF();
            } else {
                for (int i = 0; i < code2; i++) {
                    Item item = parseItem(dis);
                    if (item != null) {
                        rewards.addElement(item);
                    }
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static int handleBattleResponse(byte[] data, Vector controls, StringBuffer buffer) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        if (controls == null) {
            controls = new Vector();
        }
        int result = -1;
        try {
            byte code = dis.readByte();
            short subCode = dis.readShort();
            boolean showTips = code == 106;
            if (subCode < 0) {
                String ret = dis.readUTF();
                String[] msgs = Common.split(ret, "\n");
                if (msgs != null) {
                    for (int i = 0; i < msgs.length; i++) {
                        String ii = msgs[i];
                        if (!showTips) {
                            if (ii.startsWith("x")) {
                                ii = ii.substring(1);
                            }
                            R.string stringR = RClassReader.strings;
                            MainView.showMessage(Common.getString(R.string.ERROR), ii);
                        }
                        R.string stringR2 = RClassReader.strings;
                        String a = Common.getString(R.string.TIPS);
                        MainView.addChatMessage(a, "x" + msgs[i]);
                    }
                }
                if (showTips) {
                    result = 0;
                } else {
                    pendingItemList = null;
                    hasError2 = true;
                    result = 11;
                }
            } else {
                if (levelUp) {
                    levelUp = false;
                    ViewDraw.refresh();
                    Common.triggerEvent(2);
                }
                short num = dis.readShort();
                for (int i2 = 0; i2 < num; i2++) {
                    short size = dis.readShort();
                    byte[] control = new byte[size];
                    try {
                        Common.readFully(dis, control, 0, size);
                    } catch (Exception e) {
                    }
                    Control word = Control.parse(control);
                    String log = "response control=" + word;
                    Common.debugLog();
                    if (word != null) {
                        controls.addElement(word);
                    }
                }
                Vector items = parseItemList(dis);
                Vector skills = readSkills(dis, true);
                Model model = readModel(dis, true, true);
                if (model != null) {
                    localPlayer.model = model;
                    localPlayer.updateModel();
                    localPlayer.model.appearance = localPlayer.model.buildAppearance(false);
                    localPlayer.model.applyState(localPlayer.model.state);
                }
                int num2 = dis.readByte();
                for (int i3 = 0; i3 < num2; i3++) {
                    dis.readByte();
                    dis.readInt();
                    dis.readUTF();
                    byte[] len2 = null;
                    if (protocolVersion >= minVersion) {
                        int Len = dis.readInt();
                        len2 = new byte[Len];
                    } else {
                        int Len2 = dis.readByte() & 255;
                        len2 = new byte[Len2];
                    }
                    Common.readFully(dis, len2, 0, len2.length);
                    String text = new String(Common.decode(len2), "UTF-8");
                    if (MainView.isGmCommand(text)) {
                        MainView.handleGmCommand(text);
                    } else if (buffer != null && text.length() > 1) {
                        text = text.substring(1, text.length());
                        buffer.append(text);
                    }
                }
                Enumeration enu = items.elements();
                while (enu.hasMoreElements()) {
                    Item item = (Item) enu.nextElement();
                    if (item != null) {
                        cacheItem(item);
                        if (!Mission.itemsChanged) {
                            Mission.itemsChanged = true;
                        }
                    }
                }
                Enumeration enu2 = skills.elements();
                while (enu2.hasMoreElements()) {
                    Skill skill = (Skill) enu2.nextElement();
                    if (skill != null) {
                        addSkill(skill);
                    }
                }
                result = (Control.collectFlags(controls) & 8) != 0 && activeMode == 0
                        && enterMap(currentMapId2) == 0 ? 27 : 10;
            }
        } catch (Exception e2) {
        }
        return result;
    }

    public static int parseTopListResponse(byte[] data, Vector playerList, Vector monsterList) {
        int i;
        int i2;
        if (dirtyFlag) {
            parseTopList(data, playerList);
        } else {
            ByteArrayInputStream is = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(is);
            try {
                dis.readByte();
                dis.readShort();
                MainView.bagType = dis.readByte();
                byte sort = dis.readByte();
                MainView.dialogState = dis.readShort();
                System.out.println("type:" + ((int) MainView.bagType) + ";sort:" + ((int) sort) + ";myRank:" + MainView.dialogState);
                if (MainView.bagType == 2) {
                    short chooseListSize = dis.readShort();
                    System.out.println("chooseListSize:" + ((int) chooseListSize));
                    for (int c = 0; c < chooseListSize; c++) {
                        MonsterOnTopList monster = new MonsterOnTopList();
                        monster.id = dis.readInt();
                        monster.name = dis.readUTF();
                        monsterList.addElement(monster);
                    }
                }
                short size = dis.readShort();
                System.out.println("listsize:" + ((int) size));
                if (MainView.bagType == 1) {
                    int i3 = 0;
                    while (true) {
                        i2 = i3;
                        if (i2 >= size) {
                            break;
                        }
                        System.out.println("\u7b2c" + i2 + "\u4e2a");
                        PlayerOnTopList list = new PlayerOnTopList();
                        list.id = dis.readInt();
                        list.value = dis.readInt();
                        list.level = dis.readInt();
                        list.name = dis.readUTF();
                        list.job = dis.readByte();
                        playerList.addElement(list);
                        i3 = i2 + 1;
                    }
                } else if (MainView.bagType == 2) {
                    int i4 = 0;
                    while (true) {
                        i = i4;
                        if (i >= size) {
                            break;
                        }
                        System.out.println("\u7b2c" + i + "\u4e2a");
                        PlayerOnTopList list2 = new PlayerOnTopList();
                        list2.id = dis.readInt();
                        if (sort == 0) {
                            list2.value = dis.readInt();
                        } else {
                            list2.valueText = dis.readUTF();
                        }
                        list2.level = dis.readInt();
                        list2.name = dis.readUTF();
                        list2.job = dis.readByte();
                        playerList.addElement(list2);
                        i4 = i + 1;
                    }
                } else if (MainView.bagType == 3) {
                    for (int i5 = 0; i5 < size; i5++) {
                        PlayerOnTopList list3 = new PlayerOnTopList();
                        list3.id = dis.readInt();
                        list3.value = dis.readInt();
                        list3.level = dis.readInt();
                        list3.name = dis.readUTF();
                        list3.job = dis.readByte();
                        list3.clanId = dis.readInt();
                        list3.clanName = dis.readUTF();
                        playerList.addElement(list3);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static int parseCountryList(byte[] data, Vector countryList, int[] vipLv) {
        int result = 0;
        if (vipLv != null && vipLv.length >= 2) {
            ByteArrayInputStream is = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(is);
            if (countryList != null) {
                try {
                    dis.readByte();
                    short code = dis.readShort();
                    if (code < 0) {
                        dis.readUTF();
                    } else {
                        for (int i = 0; i < code; i++) {
                            Country country = new Country();
                            country.countryId = dis.readInt();
                            country.countryName = dis.readUTF();
                            country.leaderId = dis.readInt();
                            country.level = dis.readByte();
                            country.populationCount = dis.readInt();
                            country.wealth = dis.readInt();
                            country.power = dis.readInt();
                            countryList.addElement(country);
                        }
                        byte gold_lv = dis.readByte();
                        byte legend_lv = dis.readByte();
                        vipLv[0] = gold_lv;
                        vipLv[1] = legend_lv;
                        guildFund = dis.readInt();
                        guildLevelCap = dis.readInt();
                        guildMemberCount = dis.readInt();
                        guildMaxMembers = dis.readInt();
                    }
                } catch (Exception e) {
                }
            }
        } else {
            result = -3;
        }
        return result;
    }

    public static int parseCountryInfo(byte[] data, Country country) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        short status = -1;
        try {
            dis.readByte();
            status = dis.readByte();
            short status3 = dis.readShort();
            if (status3 < 0) {
                Common.errorText = dis.readUTF();
                status = status3;
            } else {
                switch (status) {
                    case 1:
                        if (country != null) {
                            country.countryId = dis.readInt();
                            if (country.countryId > 0) {
                                country.level = dis.readByte();
                                country.countryName = dis.readUTF();
                                country.setAfficheText(0, dis.readUTF());
                                country.treasury = dis.readInt();
                                country.foodAmount = dis.readInt();
                                country.wood = dis.readInt();
                                country.stone = dis.readInt();
                                country.iron = dis.readInt();
                                country.technology = dis.readInt();
                                country.honor = dis.readInt();
                                country.warPoints = dis.readInt();
                                country.buildPoints = dis.readInt();
                                country.taxRate = dis.readByte();
                                country.populationCount = dis.readInt();
                                country.wealth = dis.readInt();
                                country.power = dis.readInt();
                                country.warState = dis.readByte();
                                country.rank = dis.readShort();
                                country.score = dis.readInt();
                                country.createTime = dis.readLong();
                                country.leaderName = dis.readUTF();
                                country.viceLeaderName = dis.readUTF();
                                country.ministerName = dis.readUTF();
                                country.generalName = dis.readUTF();
                                country.treasurerName = dis.readUTF();
                                country.envoyName = dis.readUTF();
                                country.judgeName = dis.readUTF();
                                country.flagId = dis.readInt();
                                country.flagColor = dis.readByte();
                                country.flagShape = dis.readByte();
                                country.allyId = dis.readInt();
                                country.allianceName = dis.readUTF();
                                country.enemyId = dis.readInt();
                                country.enemyName = dis.readUTF();
                                country.warWins = dis.readInt();
                                country.warLosses = dis.readInt();
                            }
                        }
                        break;
                    case 2:
                        readCountryData(dis, country);
                        break;
                    case 3:
                        if (country != null) {
                            country.setAfficheText(0, dis.readUTF());
                            country.setAfficheText(1, dis.readUTF());
                            country.setAfficheText(2, dis.readUTF());
                            country.setAfficheText(3, dis.readUTF());
                            country.setAfficheText(4, dis.readUTF());
                            break;
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
        return status;
    }
    public static int worldState;
    public static Vector objectList;
    public static int day;
    public static int requestFlags;
    public static long lastTime = 0L;
    public static String tag = "World";
    public static short[] shortTable = null;
    public static short[] shortCache = null;
    public static byte[][] byteTable = null;
    public static byte[][] byteRows = null;
    public static Hashtable models = new Hashtable<>();
    public static Hashtable loadedObjects = new Hashtable<>();
  public static Hashtable lookupTable = new Hashtable<>();
    public static int[] objectData = null;
    public static int mapId = -1;
    public static int lastIndex = -1;
    public static int resultCode = 0;
    public static int[] idArray = null;
    public static int sessionKey = 0;
    public static String asno = "";
    public static String clientCode = "0";
    public static String deviceName = "";
    public static String imsi = "";
    public static String iccid = "";
    public static String imei = "";
    public static String accountName = "";
    public static String androidInfo = "";
    public static String macAddress = "";
    public static int simState = 0;
    public static String hardwareInfo = "";
    public static String[] textLines = null;
    public static String accountId = "";
    public static int mapVersion = 0;
    public static int serverId = 0;
    public static boolean fullRefresh = false;
    static String battleMessage = "";
    public static int listType = -1;

    private static int updateModels(Model[] model)
    {
        int result = 0;

        if(model == null)
            result = -3;
        else if(model.length == 0)
            result = -3;
        else
        {
            Hashtable table = new Hashtable<>();
            for(int i=0; i<model.length; i++)
            {
                Model target = model[i];
                if(target == null)
                    continue;

                boolean isSelf = myPlayer != null && myPlayer.id == target.id;
                Model m = findModelById(target.id);

                if(m != null)
                {
                    // copy attributes
                    m.copyFrom(target);

                    // frame data: update
                    if(!isSelf) // others
                    {
                        if(m.companion != null && target.companion != null)
                        {
                            GameSprite sprite = m.companion.sprite;
                            if(sprite != null && m.companion.spriteId == target.companion.spriteId)
                            {
                                target.companion.sprite = sprite;
                                target.updateCompanion();
                                target.companion.setAction(target.companion.action);
                            }
                        }

                        m.companion = target.companion;
                    }

                    // reset
                    model[i] = m;
                }
                else
                {
                    m = target;
                }

                m.pathNodes = null;
                m.moveTarget = null;

                table.put(new Integer(m.id), m);
            }

            if(models == null) models = new Hashtable<>();

            Enumeration es = models.elements();
            while(es.hasMoreElements())
            {
                Model m = (Model)es.nextElement();

                if(m == null)
                    continue;

                if(m.id < 10000) // game objects
                    table.put(new Integer(m.id), m);
            }

            models = table;

            if(myPlayer != null)
            {
                if(myPlayer.sprite == null)
                {
                    myPlayer.loadSprite();
                }

                if(ViewDraw.playerSprite == null)
                {
                    ViewDraw.playerSprite = GameSprite.copy(myPlayer.sprite);
                }

                if(myPlayer.hasCompanion())
                {
                    myPlayer.updateCompanion();

                    if(myPlayer.companion.sprite == null)
                    {
                        myPlayer.companion.sprite = myPlayer.companion.createSprite(false);
                    }

                    myPlayer.companion.setAction(myPlayer.companion.action);
                }
            }

            for(int j = 0; j < model.length; j++)
            {
                Model m = model[j];
                if (m == null)
                {
                    continue;
                }

                if (m.sprite == null)
                {
                    Worker.addTask(16, m);
                }

                if (m.hasCompanion() && m.companion.sprite == null)
                {
                    Worker.addTask(64, m);
                }
            }

            linkModels();
        }

        return result;
    }

    private static int getSkillLevel(Skill[] skills, int skillId)
    {
        byte level = 0;

        if (skills != null)
        {
            for (int i = 0; i < skills.length; i++)
            {
                if (skills[i] != null && skills[i].id == skillId)
                {
                    return skills[i].level;
                }
            }

            return level;
        }

        return level;
    }

    private static int updateItemAttachments(int[][] rows)
    {
        if (rows == null)
        {
            return -3;
        }

        if (myPlayer == null)
        {
            return -3;
        }

        if (myPlayer.bag == null)
        {
            return -3;
        }

        for (int i = 0; i < rows.length; i++)
        {
            int[] array = rows[i];
            if (array == null || array.length < 5)
            {
                continue;
            }

            short itemId = (short)array[0];
            Item item = myPlayer.bag.findItem(itemId);
            if (item == null)
            {
                continue;
            }

            item.hasAttachment = true;
            item.attachmentId = (short)array[1];
            item.attachmentValue = array[2];
            item.attachmentTime = array[3];
            item.attachmentCount = array[4];
        }

        return 0;
    }

    public static String firstPageQuery(byte type)
    {
        MainView.loginStage = type;

        return "r=73&pid=" + myPlayer.id + "&type=" + (int)type + "&sort=0&page=0&psize=20&f=0";
    }

    public static String pageQuery(byte type, byte page, int filter)
    {
        MainView.loginStage = type;

        return "r=40&pid=" + myPlayer.id + "&type=" + (int)type + "&sort=0&page=" + (int)page + "&psize=20&f=" + filter;
    }

    public static String emptyQuery(byte type, byte page, int value1, int value2, int value3, int value4)
    {
        return Common.toHex(new byte[] {});
    }

    // Requests whose replies MainView.handlePacket reads under the same code (r=N, reply N).
    // 50: the wedding lists of a map (type 3 and 2) and the home list (0) or visits (1); the reply
    // is read by MainView.loginStage, so the type is kept there, as pageQuery does.
    public static String rankRequest(byte type, int mapId, int page)
    {
        MainView.loginStage = type;
        return "r=50&pid=" + myPlayer.id + "&type=" + (int)type + "&map=" + mapId + "&page=" + page;
    }

    public static String homeRequest(byte type, int page)
    {
        MainView.loginStage = type;
        return "r=50&pid=" + myPlayer.id + "&type=" + (int)type + "&page=" + page;
    }

    // 107: a page of psize entries of the achievements (type 1) or works (type 2).
    public static String buildPageQuery(byte type, int page, int psize)
    {
        return "r=107&pid=" + myPlayer.id + "&type=" + (int)type + "&page=" + page + "&psize=" + psize;
    }

    // 91: the activity list (id -1) or one activity.
    public static String buildActivityUrl(int id, byte type)
    {
        return "r=91&pid=" + myPlayer.id + "&id=" + id + "&type=" + (int)type;
    }

    // 83: a country's information.
    public static String countryRequest(int type, int countryId)
    {
        return "r=83&pid=" + myPlayer.id + "&type=" + type + "&cid=" + countryId;
    }

    // 105: a farm, by its owner's name (type 1 and 2) and a position (-1: the whole farm), as
    // positionQuery asks for it by the owner's id.
    public static String farmRequest(byte type, String name, int pos)
    {
        return "r=105&pid=" + myPlayer.id + "&type=" + (int)type + "&pos=" + pos + "&name=" + Common.toHex(Common.toBytes(name));
    }

    // 43: a pet's information.
    public static String buildPetQuery(int type, int petId)
    {
        return "r=43&pid=" + myPlayer.id + "&type=" + type + "&id=" + petId;
    }

    public static String requestR22(byte type, int value)
    {
        return "r=22&pid=" + myPlayer.id + "" + (int)type + "" + value;
    }

    public static String positionQuery(byte type, int value, int pos)
    {
        return "r=105&pid=" + myPlayer.id + "&type=" + (int)type + "&pos=" + pos + "" + value;
    }

    public static String requestR118(byte type, int param, int pos, int srcPos)
    {
        String url = "";

        try
        {
            switch (type)
            {
                case 1:
                    url = "r=118&pid=" + myPlayer.id + "&type=1";
                    break;
                case 2:
                    url = "r=118&pid=" + myPlayer.id + "&type=2";
                    break;
                case 3:
                    url = "r=118&pid=" + myPlayer.id + "&type=3";
                    break;
                case 4:
                    url = "r=118&pid=" + myPlayer.id + "&type=4";
                    break;
                case 5:
                    url = "r=118&pid=" + myPlayer.id + "" + pos + "&spos=" + srcPos;
                    break;
                case 6:
                    url = "r=118&pid=" + myPlayer.id + "&type=6&tpos=" + param;
                    break;
                case 7:
                    url = "r=118&pid=" + myPlayer.id + "&type=7";
                    break;
                case 8:
                    url = "r=118&pid=" + myPlayer.id + "&type=8&sort=" + param + "" + pos;
                    break;
                case 9:
                    url = (param == 2 ?
                           "r=118&pid=" + myPlayer.id + "&tpos=" + pos + "&type=9&sort=" + param :
                           "r=118&pid=" + myPlayer.id + "&type=9&sort=" + param + "&tpos=" + pos);
                    break;
                case 10:
                    url = "r=118&pid=" + myPlayer.id + "&type=10&sort=" + srcPos;
                    break;
                default:
                    url = "r=118&pid=" + myPlayer.id;
                    break;
            }
        }
        catch (Exception ex)
        {
        }

        return url;
    }

    public static String worldMapQuery(byte type, int worldMap, String extra)
    {
        String url = "r=27&pid=" + myPlayer.id + "&type=" + (int)type;

        if (type == 1)
        {
            url += ("&wmap=" + worldMap) + "" + extra;
        }

        return url;
    }

    public static String codeQuery(byte type, String code)
    {
        return type == 3 ? "r=38&type=" + (int)type + "&pid=" + myPlayer.id + "&code=" + code
                         : "r=38&type=" + (int)type + "&pid=" + myPlayer.id;
    }

    public static String emptyShortQuery(byte type, short value, int value1, int value2, int value3, int value4)
    {
        return Common.toHex(new byte[] {});
    }

    public static String messageListQuery(int page, byte type, int id)
    {
        listType = type;
        return "r=20&pid=" + myPlayer.id + "&page=" + page + "&psize=10&id=" + id + "&type=" + (int)type + "&android=1";
    }

    public static String sortedPageQuery(int sort, int page, int filter, byte type)
    {
        String url = "r=45&pid=" + myPlayer.id + "&type=" + (int)type + "&sort=" + sort + "&page=" + (int)page + "&psize=20&f=" + filter;

        MainView.loginStage = type;

        return url;
    }

    public static String deviceQuery(int prefix, int type)
    {
        String deviceImei = Common.useCipher ? Common.encryptField(World.imei) : World.imei;
        String deviceImsi = Common.useCipher ? Common.encryptField(World.imsi) : World.imsi;
        String deviceMac = Common.useCipher ? Common.encryptField(World.macAddress) : World.macAddress;
        String query = "";
        query = query + prefix;
        query = query + "&imei=" + deviceImei;
        query = query + "&imsi=" + deviceImsi;
        query = query + "&mac=" + deviceMac;
        query = query + "&pid=" + myPlayer.id;
        query = query + "&key=" + Common.apiKey;
        String gateway = String.valueOf(Common.netInfo[0].substring(0, Common.netInfo[0].indexOf(":")));
        query = query + gateway;
        query = query + "&genid=&type=" + type;

        return Common.useCipher ? Common.encryptQuery(query) : query;
    }

    public static String requestR88(int value1, int value2, int value3)
    {
        return "r=88&pid=" + myPlayer.id + "" + value1 + "" + value2 + "" + value3;
    }

    public static String rankQuery(int type, int page, int rank, int level)
    {
        return "r=85&page=" + page + "" + type + "&pid=" + playerId + "&rank=" + rank + "&level=" + level + "" + serverId;
    }

    public static String playerSearchQuery(int page, int type, int value, String name)
    {
        String url = "r=84&pid=" + myPlayer.id + "" + myPlayer.groupId + "&page=" + page + "&type=" + type + "" + serverId + "" + value;

        if (name != null)
        {
            url += "&name=" + Common.toHex(Common.toBytes(name));
        }

        return url;
    }

    public static String nameSearchQuery(int type, int value, String name, int page)
    {
        String url = "r=93&pid=" + myPlayer.id + "&type=" + type + "&value=" + value + "&page=" + page + "&psize=30";

        if (name != null)
        {
            url += "&name=" + Common.toHex(Common.toBytes(name));
        }

        return url;
    }

    public static String loginQuery(int pid, String token)
    {
        String value = Common.useCipher ? Common.encryptField(token) : token;
        String query = "";

        query = query + serverId;
        query = query + "&pid=" + pid;
        query = query + "&key=" + Common.apiKey;
        query = query + accountId;
        query = query + value;

        return Common.useCipher ? Common.encryptQuery(query) : query;
    }

    public static String purchaseVerifyQuery(int startId, String signedData, String signature)
    {
        return "r=116&pid=" + myPlayer.id + "&udid=" + imei + "&lakooid=" + accountId + ""
                + Common.netInfo[0].substring(0, Common.netInfo[0].indexOf(":")) + "&key=" + Common.apiKey + "&startId=" + startId
                + "&lakoopayid=" + Common.payId + "" + Common.payChannel + "&signedData=" + signedData + "&signature=" + signature;
    }

    public static String syncQuery(int flags, String extra, boolean append)
    {
        // a full sync also asks for the object data and the loaded objects when they are missing
        if ((flags & 0x2008600) == 33588736)
        {
            boolean reloadData = fullRefresh ? true : idList == null;
            boolean reloadObjects = !(!fullRefresh && World.loadedObjects != null && World.loadedObjects.size() > 0);

            if (reloadData)
            {
                flags |= 0x10000;
            }

            if (reloadObjects)
            {
                flags |= 0x20000;
            }
        }

        String url = "r=13&pid=" + playerId + "" + flags + "&map=" + mapId + "" + mapVersion;

        if (append)
        {
            url = url + "";
        }

        if (extra != null && !extra.trim().equals(""))
        {
            String withExtra = url + "" + extra;
            url = withExtra + "" + mapVersion;
        }

        for (int bit = 0; bit < 32; bit++)
        {
            int flag = flags & 1 << bit;
            if (flag == 0)
            {
                continue;
            }

            switch (flag)
            {
                case 262144:
                case 4194304:
                {
                    short[] ids;
                    if (currentMap == null)
                    {
                        ids = new short[0];
                    }
                    else
                    {
                        ids = collectPendingIds();
                    }

                    url = url + "" + Common.joinShorts(ids);

                    // nothing to send: drop the request flag
                    if (ids != null && ids.length > 0)
                    {
                        break;
                    }

                    requestFlags &= ~flag;
                    break;
                }
                case 524288:
                {
                    short[] ids;
                    if (currentMap == null)
                    {
                        ids = new short[0];
                    }
                    else
                    {
                        ids = currentMap.getVisibleIds();
                    }

                    url = url + "" + Common.joinShorts(ids);

                    if (ids != null && ids.length > 0)
                    {
                        break;
                    }

                    requestFlags &= ~flag;
                    break;
                }
                case 1048576:
                {
                    short[] ids;
                    if (currentMap == null)
                    {
                        ids = new short[0];
                    }
                    else
                    {
                        ids = Map.packTiles(currentMap.tileIds, currentMap.tileFlags);
                    }

                    url = url + "" + Common.joinShorts(ids);

                    if (ids != null && ids.length > 0)
                    {
                        break;
                    }

                    requestFlags &= ~flag;
                    break;
                }
                case 134217728:
                    url = url + "&day=" + day;
                    break;
                default:
                    break;
            }
        }

        return url;
    }

    public static String skillErrorText(int code, Player player)
    {
        String text;

        switch (code)
        {
            case -10:
                text = Common.getString(R.string.NOT_ENOUGH_LEVEL);
                break;
            case -9:
                text = Common.getString(R.string.NOT_ENOUGH_LEVEL);
                break;
            case -8:
            case -7:
            case -3:
            {
                String system = Common.getString(R.string.SYSTEM);
                text = system + Common.getString(R.string.ERROR) + "" + code;
                break;
            }
            case -5:
                text = Common.getString(R.string.NOT_ENOUGH_MONEY);
                break;
            case -4:
                text = Common.getString(R.string.NOT_ENOUGH_SP);
                break;
            case -2:
            {
                int max = player != null && player.hasSkillLimit() ? player.getSkillSlots() - 1 : 22;
                String maxLearn = Common.getString(R.string.MAX_LEARN);
                text = maxLearn + max + Common.getString(R.string.SKILL_NUM);
                break;
            }
            case -1:
                text = Common.getString(R.string.TOP_LEVEL);
                break;
            default:
                text = "";
                break;
        }

        return text;
    }

    public static String requestR92(String value, byte type)
    {
        return "r=92&pid=" + myPlayer.id + "" + value + "&type=" + (int)type;
    }

    public static String createCharacterQuery(String name, int value1, int value2)
    {
        String encodedName = Common.toHex(Common.toBytes(name));
        byte[] looks = {(byte) value1, myPlayer.look, myPlayer.style, (byte) value2};

        return "r=68&uid=" + Common.userId + "&pid=" + myPlayer.id + "" + accountId + "" + encodedName + "" + clientCode + "" + Common.toHex(looks)
                + "&tutor=1&pv=" + protocolVersion + "";
    }

    public static String emailQuery(String prefix, String email)
    {
        String query = "" + prefix + "&email=" + (Common.useCipher ? Common.encryptField(email) : email);

        return Common.useCipher ? Common.encryptQuery(query) : query;
    }

    public static String registerQuery(String account, String password, String extra, String email, byte kind)
    {
        int type = 1;
        androidInfo = buildInfoJson();
        String deviceImsi = World.imsi;
        String deviceImei = World.imei;
        String deviceMac = World.macAddress;

        if (Common.useCipher)
        {
            deviceImsi = Common.encryptField(deviceImsi);
            deviceImei = Common.encryptField(deviceImei);
            deviceMac = Common.encryptField(deviceMac);
            password = Common.encryptField(password);
            email = Common.encryptField(email);
        }

        String referrer;
        if (Common.referrers != null && !Common.referrers.equals(""))
        {
            if (Common.referrerMode == 0 && Common.referrers.length == 1)
            {
                referrer = Common.referrers[0];
            }
            else
            {
                type = 0;
                referrer = "";
            }
        }
        else
        {
            type = 0;
            referrer = "";
        }

        String query = "" + account + "" + password + "&email=" + email + "" + (int)kind + "&imsi=" + deviceImsi + "&imei=" + deviceImei
                + "" + hardwareInfo + "&iccid=" + iccid + "&andinfo=" + androidInfo + "" + clientCode + "&mac=" + deviceMac + "&asno=" + asno
                + "" + extra + "" + serverId + "" + deviceName + "" + platform + "&sim=" + simState + "" + protocolVersion
                + "" + referrer + "" + account + "&type=" + type + "&key=" + Common.apiKey;

        if (Common.needsAgreement)
        {
            query += "&agreement=" + Common.agreementVersion;
        }

        return Common.useCipher ? Common.encryptQuery(query) : query;
    }

    public static String battleMessageQuery(Battle battle)
    {
        String url = "" + battle.id + "&pid=" + playerId + "&rnd=" + battle.round + "&msg=" + encodeString(battleMessage);

        battleMessage = "";

        return url;
    }

    public static String battleResultQuery(Battle battle, int mgid)
    {
        int fallbackId = 0;
        StringBuffer buffer = new StringBuffer();
        buffer.append("");
        buffer.append(33);

        androidInfo = buildInfoJson();

        buffer.append("&andinfo=" + androidInfo);
        buffer.append("&pid=" + playerId);
        if (battle.mode == 1)
        {
            buffer.append("" + ((battle != null) ? battle.id : fallbackId));
        }
        else
        {
            byte[] record = battle.getRecord();
            record = Control.compress(record);
            String seed = "0";
            seed = seed + battle.seed;
            seed = seed + sessionKey;

            byte[] key = seed.getBytes();

            // encrypt the record with the battle seed
            TEA tea = new TEA(key);
            byte[] encrypted = tea.encrypt(record);

            String hex = Common.toHex(encrypted);

            buffer.append("&mgid=" + mgid);
            buffer.append("" + ((battle == null) ? 1 : (int)battle.getResult()));
            buffer.append("" + hex);
            buffer.append("" + battle.turnCount);
            buffer.append("" + battle.timeUsed);
            buffer.append("" + myPlayer.battleScore);
            buffer.append("" + myPlayer.battleBonus);
            buffer.append("&seed=" + battle.seed);
        }

        return buffer.toString();
    }

    public static String battleActionQuery(Battle battle, Vector actions)
    {
        String encoded = Control.encodeActions(actions == null ? null : actions);
        String url = "" + battle.id + "&pid=" + playerId + "&rnd=" + battle.round + "" + encoded + "&msg=" + encodeString(battleMessage);

        battleMessage = "";

        return url;
    }

    public static String mailQuery(Mail mail)
    {
        return (mail == null) ? null : ("r=21&pid=" + myPlayer.id + "" + mail.getTargetParam() + "&msg=" + mail.getText());
    }

    private static String getConfigValue(JSONObject object, String key)
    {
        String value = null;

        try
        {
            value = object.getString(key);
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();

            // defaults for keys the server did not send
            if (key == "chartboost_status")
            {
                value = "0";
            }
            else if (key == "chartboost_exclude_cp")
            {
                value = "0";
            }else if (key == "review_level")
            {
                value = "0";
            }else if (key == "buy_queues")
            {
                value = "false";
            }
            else if (key == "review_tips")
            {
                value = "";
            }
            else if (key == "daily_reward")
            {
                value = "false";
            }
            else if (key == "auto_equip")
            {
                value = "false";
            }else if (key == "daily_mission")
            {
                value = "0";
            }
            else if (key == "daily_mission_refresh_time")
            {
                value = "8";
            }else if (key == "daily_mission_refresh_cost")
            {
                value = "";
            }else if (key == "arena_apply_arena_level")
            {
                value = "0";
            }else if (key == "arena_is_apply")
            {
                value = "0";
            }else if (key == "auto_assigned_cp")
            {
                value = "";
            }else if (key == "enable_new_mycard")
            {
                value = "0";
            }else if (key == "skill_menu_shop_id")
            {
                value = "";
            }else if (key == "pylon_max")
            {
                value = "0";
            } else if (key == "pylon_activated_item_types")
            {
                value = "0";
            } else if (key == "pylon_charge_cost")
            {
                value = "0";
            } else if (key == "pylon_remould_cost")
            {
                value = "0";
            }
            else if (key == "pylon_lock_cost")
            {
                value = "0";
            } else if (key == "daily_mission_refresh_max_time")
            {
                value = "10";
            } else if (key == "pylon_auto_bind")
            {
                value = "true";
            } else if (key == "revive_money")
            {
                value = "45";
            }
        }

        return value;
    }

    public static String mapSyncQuery(short[] ids)
    {
        String url = "r=13&pid=" + playerId + "" + mapId + "" + mapVersion;
        return url + "" + Common.joinShorts(ids);
    }
	public static short[] aniOffsetsType0 = null;
	public static short[] aniIdsType2 = null;
	public static short[] aniOffsetsType2 = null;
	public static short[] spriteIndexes = null;
	public static short[] aniOffsetsType1 = null;
	public static byte[][] byteRecordsM = null;

	public static short[][] regionCoordsX = null;
	public static int rowTotal = 0;

	public static Vector friendList = new Vector();

	/**
	 * Skills of the last player read who is not the local player.
	 */
	public static Skill[] skillSlots = null;

	/**
	 * Tail and head of the path search queue.
	 */
	public static int dialogY;
	public static int dialogState;

	public static Vector composeInfos;

	public static String accountName2 = "";
	public static String tipBody = "";
	private static int sellItemId = -1;

	/**
	 * Reads a vector of skills from a DataInputStream.
	 *
	 * Format:
	 * - byte: length
	 * - If not of special type, a byte used as the slot of the skill is
	 *   read first.
	 * - The bytes to read the skill.
	 * - If of special type, a byte and three ints are then read as other
	 *   information.
	 *
	 * @param in Input stream that contains the skills.
	 * @param isSpecial Whether each skill carries extra data instead of a leading slot byte.
	 * @return Vector of skills added.
	 * @throws IOException When an error occurs in reading.
	 */
	private static Vector readSkills(DataInputStream in, boolean isSpecial)
			throws IOException {
		Vector vector = new Vector();

		byte index = 0;
		// Vector length.
		byte length = 0;

		if (in != null) {
			// A negative length reads nothing more and returns an empty vector. A null stream also
			// gives an empty vector, never null.
			if ((length = in.readByte()) >= 0) {
				for (index = 0; index < length; index++) {
					// Initialize vector index.
					byte vectorIndex = 0;

					// If not of special type, reads a byte in the vector index.
					if (!isSpecial) {
						// Without the special flag the slot byte comes before each skill; with it,
						// a byte and three ints follow the skill.
						vectorIndex = in.readByte();
					}

					// Reads skill information.
					Skill skill = readSkill(in);

					if (skill != null) {
						// If not of special type, set the vector index of the skill.
						if (!isSpecial) {
							skill.slot = vectorIndex;
						}

						// If of special type, reads other information.
						if (isSpecial) {
							skill.effectState = in.readByte();
							skill.effectValue = in.readInt();
							skill.effectTime = in.readInt();
							skill.effectTimeLeft = in.readInt();
						}

						// Add skill information to the caller vector.
						vector.addElement(skill);
					}
				}
			}
		}

		return vector;
	}

	/**
	 * Creates a <code>GameSprite</code> instance of the model (<code>Model</code>) wearing the item (<code>Item</code>).
	 *
	 * @param localPlayerModel Model to draw.
	 * @param bagItem Item (<code>Item</code>) to try on the model.
	 * @return The created sprite, or "null" if the model, its bag or the item is missing.
	 * @see caltetec.android.main.PlayerBag
	 * @see caltetec.android.main.Item
	 */
	public static caltetec.android.aniObject.GameSprite createModelSprite(Model localPlayerModel, Item bagItem) {
		caltetec.android.aniObject.GameSprite sprite = null;

		if (localPlayerModel == null) {
			return sprite;
		}

		if (localPlayerModel.bag == null) {
			return sprite;
		}

		if (bagItem == null) {
			return sprite;
		}

		// Reads the looks currently worn by the model.
		int bagRightHandId = localPlayerModel.getEquipLook((byte) 4, true);
		int bagLeftHandId = localPlayerModel.getEquipLook((byte) 3, true);
		int bagRightLegId = localPlayerModel.getEquipLook((byte) 6, true);
		int bagLeftLegId = localPlayerModel.getEquipLook((byte) 5, true);
		int bagRightArmId = localPlayerModel.getEquipLook((byte) 8, true);
		int bagLeftArmId = localPlayerModel.getEquipLook((byte) 7, true);
		int bagBodyId = localPlayerModel.getEquipLook((byte) 10, true);
		int bagHeadId = localPlayerModel.getEquipLook((byte) 9, true);
		int bagClothId = localPlayerModel.getEquipLook((byte) 16, true);
		int bagHairId = localPlayerModel.getEquipLook((byte) 15, true);
		int bagBreechId = localPlayerModel.getEquipLook((byte) 18, true);
		int bagSkinId = localPlayerModel.getEquipLook((byte) 17, true);
		int bagBackItemId = localPlayerModel.getEquipLook((byte) 12, true);
		int bagWingId = localPlayerModel.getEquipLook((byte) 14, false);
		int bagRideId = localPlayerModel.getEquipLook((byte) 13, false);

		// Cleared when the model has a mount or the item is worn in slot 14.
		boolean useHandleOrUseGems = true;
		if (localPlayerModel.getMount() != null) {
			useHandleOrUseGems = false;
		}

		// Obtains the look of the item.
		int itemBodyId = bagItem.lookId;
		int itemHairId = bagItem.lookColor;
		int itemSkinId = bagItem.itemType;

		// Gets the equipment slot from the item type.
		short skinIndex = 0;
		skinIndex = PlayerBag.getEquipSlot((short) itemSkinId);

		// Reads player information.
		Item playerItem = null;

		if (localPlayerModel.bag != null) {
			// Get the item in bag slot 15.
			playerItem = localPlayerModel.bag.getItem((short) 15);
		}

		// Puts the item look into its slot; the cloth and hair looks of the bag are used otherwise.
		switch (skinIndex) {
		// Clears the arm looks, then falls through to the same head and body handling as slot 3.
		case -3:
			bagRightArmId = 0;
			bagLeftArmId = 0;
			// falls through
		case 3:
			bagHeadId = itemHairId;
			bagBodyId = itemBodyId;
			itemHairId = bagHairId;
			itemBodyId = bagClothId;
			break;
		case 0:
			break;
		case 1:
			bagLeftHandId = itemHairId;
			itemHairId = bagHairId;
			bagRightHandId = itemBodyId;
			itemBodyId = bagClothId;
			break;
		case 2:
			bagRightLegId = itemBodyId;
			itemBodyId = bagClothId;
			bagLeftLegId = itemHairId;
			itemHairId = bagHairId;
			break;
		case 4:
			bagLeftArmId = itemHairId;
			bagRightArmId = itemBodyId;
			itemBodyId = bagClothId;
			itemHairId = bagHairId;
			break;
		case 14:
			// Cleared so that the winged sprite is built when a wing look is present.
			useHandleOrUseGems = false;
			bagRideId = itemHairId;
			bagWingId = itemBodyId;
			itemHairId = bagHairId;
			itemBodyId = bagClothId;
			break;
		case 16:
			if (playerItem != null) {
				if (bagBreechId == 0) {
					bagSkinId = itemHairId;
					bagBreechId = itemBodyId;
					itemHairId = bagHairId;
					itemBodyId = bagClothId;
				} else {
					// The fashion key joins fashionHigh as the high 16 bits with fashionLow as the
					// low 16 bits. Example: 0x0001 and 0x0002 give 0x00010002.
					int[] looks = Model.getFashionLooks(playerItem.fashionHigh << 16 & ~0xffff | playerItem.fashionLow & 0xffff, playerItem);
					int customHairId = looks[17];
					int customSkinId = looks[18];
					if (customSkinId != 0) {
						// A non-zero fashion ID is moved into its look range by adding an offset;
						// 0 keeps the current look. Example: 3 gives 1317.
						bagBreechId = customSkinId + 1314;
					} else {
						customHairId = bagSkinId;
					}
					itemHairId = bagHairId;
					itemBodyId = bagClothId;
					bagSkinId = customHairId;
				}

			} else {
				bagSkinId = itemHairId;
				bagBreechId = itemBodyId;
				itemHairId = bagHairId;
				itemBodyId = bagClothId;
			}

			break;
		default:
			itemHairId = bagHairId;
			itemBodyId = bagClothId;
			break;
		}

		byte playerColorId = localPlayerModel.getColorId();

		// The fashion item in bag slot 15 overrides slots 17 and 18.
		if (playerItem != null) {
			int[] looks = Model.getFashionLooks(playerItem.fashionHigh << 16 & ~0xffff | playerItem.fashionLow & 0xffff, playerItem);
			int customHairId = looks[17];
			int customSkinId = looks[18];

			if (customSkinId != 0) {
				bagBreechId = customSkinId + 1314;
				bagSkinId = customHairId;
			}
		}

		// Reads the fashion data of the item itself.
		int backItemId;
		int colorId;
		// Runs last, so the fashion data of an item of type 32 wins over both the switch and bag
		// slot 15.
		if (bagItem.itemType == 32) {
			int[] looks = Model.getFashionLooks(bagItem.fashionHigh << 16 & ~0xffff | bagItem.fashionLow & 0xffff, bagItem);
			colorId = looks[2];
			if (colorId == 0) {
				// A fashion color of 0 keeps the model's own color.
				colorId = playerColorId;
			}
			bagLeftHandId = looks[3];
			bagRightHandId = looks[4];

			int legColor = looks[5];
			int legId = looks[6];
			if (legId != 0) {
				// Each offset maps a fashion ID into its look range. Example: leg 5 gives 255,
				// cloth 5 gives 1255.
				bagRightLegId = legId + 250;
				bagLeftLegId = legColor;
			}

			int clothColor = looks[15];
			int clothId = looks[16];
			if (clothId != 0) {
				itemBodyId = clothId + 1250;
				itemHairId = clothColor;
			}

			int skinColor = looks[17];
			int breechId = looks[18];
			if (breechId != 0) {
				bagBreechId = breechId + 1314;
				bagSkinId = skinColor;
			}

			backItemId = looks[12];
			if (backItemId == 0) {
				backItemId = bagBackItemId;
			}
		} else {
			backItemId = bagBackItemId;
			colorId = playerColorId;
		}

		// Creates and returns the "GameSprite" instance.
		if (useHandleOrUseGems == false && (bagWingId > 0)) {
			sprite = caltetec.android.aniObject.GameSprite.createWinged(localPlayerModel.appearance & 0xff,
					localPlayerModel.appearance >> 8 & 0xff, colorId, bagRightHandId, bagRightLegId, bagBodyId, itemBodyId,
					bagBreechId, bagLeftHandId, bagLeftLegId, bagHeadId, itemHairId, bagSkinId, backItemId, bagWingId,
					bagRideId);
		} else {
			sprite = caltetec.android.aniObject.GameSprite.create(localPlayerModel.appearance & 0xff, localPlayerModel.appearance >> 8 & 0xff,
					colorId, bagRightHandId, bagRightLegId, bagRightArmId, bagBodyId, itemBodyId, bagBreechId,
					bagLeftHandId, bagLeftLegId, bagLeftArmId, bagHeadId, itemHairId, bagSkinId, backItemId,
					useHandleOrUseGems);
		}
		return sprite;
	}

	/**
	 * Gets the compose information of the composition item at the slot specified by "index".
	 *
	 * @param index Slot index.
	 * @return Compose information if found; or "null" otherwise.
	 */
	public static caltetec.android.main.ComposeInfo getComposeInfo(short index) {
		// Any index outside 0 up to size - 1 returns null rather than throwing.
		if (composeInfos != null && composeInfos.size() > 0 && index >= 0 && index < composeInfos.size()) {
			return (caltetec.android.main.ComposeInfo) composeInfos.elementAt(index);
		}

		return null;
	}

	/**
	 * Reads mission information of the data input stream provided.
	 *
	 * @param in Input stream that contains mission information.
	 * @return "null" if the stream passed in is "null", a new mission read from it otherwise.
	 * @see caltetec.android.main.Mission
	 */
	public static caltetec.android.main.Mission readMission(DataInputStream in) throws IOException {
		caltetec.android.main.Mission mission = null;

		// If no data in stream, returns "null".
		if (in == null) {
			return mission;
		}

		// Creates a new mission instance.
		mission = new Mission();

		// Updates mission details.
		mission.read(in, false);

		return mission;
	}

	private static Model readModel(DataInputStream in, boolean isPlayer, boolean isLocal)
			throws IOException {
		Model model = null;

		if (in == null) {
			return model;
		}

		// unit ID
		int monsterID = in.readInt();
		// An ID of 0 or less returns null after consuming only this int.
		if (monsterID > 0) {
			if (!isPlayer) {
				// Creates a simple "Model" instance if the unit is not a player.
				model = new Model();
				model.unitType = 4;
				model.id = monsterID;
				model.name = in.readUTF();
				// Low byte first, then high byte.
				int a = in.readByte() & 0xff;
				int b = in.readByte() & 0xff;
				// Example: bytes 0x12 then 0x03 give appearance 0x0312.
				model.appearance = (b << 8 & 0xff00) | (a & 0xff);
			} else {
				// Reads detailed character information in the stream.
				model = new Player();
				model.unitType = 4;
				model.id = monsterID;
				model.name = in.readUTF();
				// Low byte first, then high byte.
				int bodyId = in.readByte() & 0xff;
				int painId = in.readByte() & 0xff;

				((Player) model).titleId = in.readByte();
				((Player) model).level = in.readByte();
				((Player) model).title = in.readUTF();
				((Player) model).ridePetTemplateId = in.readInt();
				((Player) model).ridePetItemId = in.readInt();
				((Player) model).promotionLevel = in.readShort();
				((Player) model).guildId = in.readShort();
				((Player) model).sex = in.readByte();
				((Player) model).guildOfficer = in.readInt();
				((Player) model).guildContribution = in.readInt();
				((Player) model).activityStatus = in.readInt();
				((Player) model).maxHp = in.readShort();
				((Player) model).maxMp = in.readShort();
				((Player) model).strength = in.readShort();
				((Player) model).dexterity = in.readShort();
				((Player) model).intelligence = in.readShort();
				((Player) model).constitution = in.readShort();
				((Player) model).apRate = in.readByte();
				((Player) model).dpRate = in.readByte();
				((Player) model).spRate = in.readByte();
				((Player) model).epRate = in.readByte();
				((Player) model).rpRate = in.readByte();
				((Player) model).hpRate = in.readByte();
				((Player) model).fireAttack = in.readShort();
				((Player) model).aquaAttack = in.readShort();
				((Player) model).terrainAttack = in.readShort();
				((Player) model).fireResist = in.readShort();
				((Player) model).aquaResist = in.readShort();
				((Player) model).terrainResist = in.readShort();
				((Player) model).skyResist = in.readShort();
				((Player) model).physicalDamage = in.readInt();
				((Player) model).magicalDamage = in.readInt();
				((Player) model).petDamage = in.readInt();
				((Player) model).physicalDefence = in.readInt();
				((Player) model).magicalDefence = in.readInt();
				((Player) model).petDefence = in.readInt();
				// These three strings are static, so reading any player, local or not, overwrites
				// them.
				accountName2 = in.readUTF();
				tipBody = in.readUTF();
				guildName = in.readUTF();
				((Player) model).headAc = in.readByte();
				((Player) model).breechAc = in.readByte();
				((Player) model).statusEffect = in.readInt();
				((Player) model).duelState = in.readShort();
				for (int i = 0; i < 4; i++) {
					((Player) model).bonusValues[i] = in.readShort();
				}
				// Same packing as for a monster: the body byte is the low byte and the second byte
				// the high byte. Example: 0x12 then 0x03 gives 0x0312.
				model.appearance = (painId << 8 & 0xff00) | (bodyId & 0xff);

				Vector skills = readSkills(in, false); // Read skill information.

				// The local player's skills go to Model.playerSkills, the others' to skillSlots.
				if (isLocal) {
					Model.playerSkills = new Skill[28];
					fillSkillSlots(Model.playerSkills, skills);
					bindItemOwner(localPlayer, model);
				} else {
					skillSlots = new Skill[28];
					fillSkillSlots(skillSlots, skills);
				}
			}
		}

		return model;
	}

	/**
	 * Finds the best skill with the specific type ID.
	 *
	 * @param skills	Vector of available skills.
	 * @param typeId	The specified type ID of skill.
	 * @return The higher level one of the first two skills found, or "null" if fewer than two exist.
	 * @see caltetec.android.main.Skill
	 */
	public static caltetec.android.main.Skill findBestSkill(Vector skills, int typeId) {
		caltetec.android.main.Skill found = null;
		caltetec.android.main.Skill tmpSkill = null;

		// If no skill is provided, return "null".
		if (skills == null) {
			return null;
		}

		// Creates a temporary vector.
		Vector tmpVector = new Vector();
		for (int i = 0; i < skills.size(); i++) {
			tmpSkill = (caltetec.android.main.Skill) skills.elementAt(i);
			if (tmpSkill != null && tmpSkill.typeId == typeId) {
				tmpVector.addElement(tmpSkill);
			}
		}

		// With more than one match, returns the one with higher level.
		if (tmpVector.size() > 1) {
			caltetec.android.main.Skill skill1 = (caltetec.android.main.Skill) tmpVector.elementAt(0);
			caltetec.android.main.Skill skill2 = (caltetec.android.main.Skill) tmpVector.elementAt(1);
			if (skill1.skillLevel > skill2.skillLevel) {
				found = skill1;
			} else {
				found = skill2;
			}
		}

		return found;
	}

	/**
	 * Obtains the NPC interaction with the NPC.
	 *
	 * @param npc Npc information.
	 * @param tp Direction code; turned into the direction the NPC faces.
	 * @return The NPC interaction, or "null" if none exist.
	 * @see caltetec.android.main.NpcLinker
	 */
	public static caltetec.android.main.NpcLinker getNpcInteraction(caltetec.android.main.NPC npc, byte tp) {
		caltetec.android.main.NpcLinker npcLinker = null;

		if (npc != null) {
			byte playerDirection = -1;
			// Swaps 0 with 1 and 2 with 3; any other code gives -1.
			switch (tp) {
			case 0:
				playerDirection = 1;
				break;
			case 1:
				playerDirection = 0;
				break;
			case 2:
				playerDirection = 3;
				break;
			case 3:
				playerDirection = 2;
				break;
			default:
				playerDirection = -1;
				break;
			}

			// Change the face of the NPC.
			if (playerDirection != 2) {
				npc.setDirection(playerDirection);
			}

			// Get the NPC interaction.
			npcLinker = caltetec.android.main.NpcLinker.create(npc);
			if (npcLinker != null) {
				if (npc.unitType == 1) {
					if (!NPC.isTalkEnabled()) {
						return null;
					}
					// For a unit of type 1 in a special map, no interaction is returned when the
					// player's country matches the map's country index.
					if (isSpecialMap2()) {
						int index = -1;
						boolean bound = false;
						index = Map.getCountryIndex(World.currentMap.id);
						if (index >= 0 && World.localPlayer.countryId == index) {
							bound = true;
						} else {
							bound = false;
						}

						if (bound) {
							return null;
						}
					}
				}
				// Mode 3 is reset only when an interaction is returned.
				if (npc.mode == 3) {
					npc.resetMode();
				}
			}
		}

		return npcLinker;
	}

	// A tile the path may enter: one the map lets through, or the goal (x2, y2) itself, where the
	// NPC or player walked to stands.
	private static boolean isTilePassable(int x, int y, byte x2, byte y2) {
		return (x == x2 && y == y2) || currentMap.isPassable(x, y);
	}

	// Finds the path from the "start point" to the "end point".

	public static void findPath(byte x1, byte y1, byte x2, byte y2) {
		if (currentMap == null) {
			return;
		}

		// Using Breadth-first search
		friendList.removeAllElements();
		// Initializes the access matrix.
		for (int col = 0; col < (int) currentMap.columns; col++) {
			for (int row = 0; row < (int) currentMap.rows; row++) {
				currentMap.steps[row][col] = -1;
			}
		}

		// Initializes the search.
		dialogState = 0;
		dialogY = 0;
		// The start is range-checked only after the grid is cleared, so a bad start leaves every
		// cell at -1 and returns with friendList already emptied.
		if (y1 >= currentMap.steps.length || y1 < 0 || x1 >= currentMap.steps[y1].length || x1 < 0) {
			return;
		}
		currentMap.steps[y1][x1] = 0;
		currentMap.queueX[dialogY] = x1;
		currentMap.queueY[dialogY++] = y1;

		// Breadth-first queue: dialogState is the head and dialogY the tail. A cell is marked in
		// steps before it is enqueued, so no cell enters the queue twice.
		while (dialogY > dialogState) {
			// Gets the unit to process.
			byte currentX = currentMap.queueX[dialogState];
			byte currentY = currentMap.queueY[dialogState++];
			// steps holds the distance from the start. Example: start (2,2), target (4,2): (3,2)
			// gets 1 and (4,2) gets 2, then buildPath(4, 2, 2) runs.
			byte currentGrid = currentMap.steps[currentY][currentX];
			currentGrid = (byte) (currentGrid + 1);// Adds one to the grid.

			// The four-neighborhood (up, down, left, right)
			int startX = currentX - 1;
			int startY = currentY - 1;
			int endX = currentX + 1;
			int endY = currentY + 1;

			// Left
			if (startX >= 0 && isTilePassable(startX, currentY, x2, y2)) {
				if (currentMap.steps[currentY][startX] == -1) {
					currentMap.queueX[dialogY] = (byte) startX;
					currentMap.queueY[dialogY++] = (byte) currentY;
					currentMap.steps[currentY][startX] = currentGrid;
					if (startX == x2 && currentY == y2) {
						buildPath(x2, y2, currentMap.steps[y2][x2]);
						return;
					}
				}
			}

			// Bottom
			if (endY < currentMap.rows && isTilePassable(currentX, endY, x2, y2)) {
				if (currentMap.steps[endY][currentX] == -1) {
					currentMap.queueX[dialogY] = (byte) currentX;
					currentMap.queueY[dialogY++] = (byte) endY;
					currentMap.steps[endY][currentX] = currentGrid;
					if (currentX == x2 && endY == y2) {
						buildPath(x2, y2, currentMap.steps[y2][x2]);
						return;
					}
				}
			}

			// Right
			if (endX < currentMap.columns && isTilePassable(endX, currentY, x2, y2)) {
				if (currentMap.steps[currentY][endX] == -1) {
					currentMap.queueX[dialogY] = (byte) endX;
					currentMap.queueY[dialogY++] = (byte) currentY;
					currentMap.steps[currentY][endX] = currentGrid;
					if (endX == x2 && currentY == y2) {
						buildPath(x2, y2, currentMap.steps[y2][x2]);
						return;
					}
				}
			}

			// Top
			if (startY >= 0 && isTilePassable(currentX, startY, x2, y2)) {
				if (currentMap.steps[startY][currentX] == -1) {
					currentMap.queueX[dialogY] = (byte) currentX;
					currentMap.queueY[dialogY++] = (byte) startY;
					currentMap.steps[startY][currentX] = currentGrid;
					if (currentX == x2 && startY == y2) {
						buildPath(x2, y2, currentMap.steps[y2][x2]);
						return;
					}
				}
			}
		}
	}

	/**
	 * Stores the current trigger and refreshes the guide.
	 *
	 * @param triggerType Trigger type.
	 * @param triggerSubType Sub trigger type.
	 * @param value1	Value of the trigger.
	 * @param value2	Parameter 1 associated with sub trigger type.
	 * @param value3	Parameter 2 associated with sub trigger type.
	 */
	public static void setTrigger(int triggerType, int triggerSubType, int value1, int value2, int value3) {
		// All five values are stored before the guide refresh runs.
		lastTarget = triggerType;
		pendingTutorial = triggerSubType;
		currentTutorial = value1;
		targetItemId = value2;
		sellItemId = value3;
		String msg = "subTriggerType=" + pendingTutorial + ",subValue1=" + targetItemId + ",subValue2=" + sellItemId;
		Common.refreshGuide();
	}

	/**
	 * Reads the mail information from the input stream provided.
	 *
	 * Format:
	 * - Byte: length
	 * - Details of the mail itself, which is detailed in caltetec.android.main.Mail.readMail(DataInputStream)
	 * - Byte: 0 = no attachment, not 0 = attached item
	 * - If attached, details of the item, which is detailed in parseItem(DataInputStream)
	 * - Byte: location of the mail
	 *
	 * @param in Input stream to be read.
	 * @param mails Mail information vector.
	 * @throws IOException When an error occurs in reading a byte or mail.
	 * @see #parseItem(DataInputStream)
	 */
	/**
	 * The mail list reply: one ignored byte and a short status; a negative status carries the
	 * message (Common.errorText) and is returned, otherwise the mails follow as readMails reads
	 * them into the vector.
	 */
	public static int parseMailList(byte[] bs, Vector mails) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bs));
		short status;
		try {
			in.readByte();
			status = in.readShort();
			if (status < 0) {
				Common.errorText = in.readUTF();
			} else {
				readMails(in, mails);
			}
		} catch (IOException e) {
			status = -1;
		}
		return status;
	}

	private static void readMails(DataInputStream in, Vector mails) throws IOException {
		byte length = in.readByte();

		// A length of 0 or less returns after consuming only the length byte.
		if (length < 0 || length == 0) {
			return;
		}

		// Reads each item in the stream.
		for (int i = 0; i < length; i++) {
			// Initialize a new Mail instance.
			caltetec.android.main.Mail mail = null;

			// Get Mail information for a mail
			mail = caltetec.android.main.Mail.readMail(in);
			if (mail != null) {
				// Manage attachments.
				if (in.readByte() != 0) {
					mail.attachment = parseItem(in);
				}

				// Reads the location of the mail.
				mail.location = in.readByte();

				// Add to the list of mails.
				mails.addElement(mail);
			}
		}
	}

	private static void readCountryData(DataInputStream in, Country country)
			throws IOException {

		// With a null country nothing is read, so the stream stays at the start of the country
		// data.
		if (country == null) {
			return;
		}
		int value = 0;
		byte length = 0;

		// Reads the first list of records.
		length = in.readByte();
		country.regionRecords = new Vector();
		// A negative length gives an empty list, but the old list is still replaced.
		for (int i = 0; i < length; i++) {
			// Each region record is 3 bytes and an int: 7 bytes, stored sign-extended in an
			// int[4].
			int[] data = new int[4];
			value = in.readByte();
			data[0] = value;
			value = in.readByte();
			data[1] = value;
			value = in.readByte();
			data[2] = value;
			value = in.readInt();
			data[3] = value;
			country.regionRecords.addElement(data);
		}

		// Reads the second list of records.
		length = in.readByte();

		country.monsterRecords = new Vector();
		for (int i = 0; i < length; i++) {
			// Each monster record is 2 bytes, 2 shorts, an int, 3 shorts, an int and 2 bytes: 22
			// bytes in an int[11].
			int[] data = new int[11];
			value = in.readByte();
			data[0] = value;
			value = in.readByte();
			data[1] = value;
			value = in.readShort();
			data[2] = value;
			value = in.readShort();
			data[3] = value;
			value = in.readInt();
			data[4] = value;
			value = in.readShort();
			data[5] = value;
			value = in.readShort();
			data[6] = value;
			value = in.readShort();
			data[7] = value;
			value = in.readInt();
			data[8] = value;
			value = in.readByte();
			data[9] = value;
			value = in.readByte();
			data[10] = value;
			country.monsterRecords.addElement(data);
		}
	}

	/**
	 * Loads the aniIdsType0, spriteIndexes and aniIdsType2 tables with their offsets from the asset "s" + "99".
	 *
	 * @param s Asset name prefix.
	 */
	public static void loadTables(String s) {
		try {
			// The asset name is the prefix plus "99". Example: "a" opens "a99".
			String fn = s + "99";

			InputStream inputStream = MainActivity.instance.getAssets().open(fn);

			DataInputStream in = new DataInputStream(inputStream);

			int i = 0;
			short m;
			short n;

			// Each of the three sections is a short count followed by that many (ID, offset) short
			// pairs.
			m = in.readShort();
			World.aniIdsType0 = new short[m];
			// The offset arrays are one longer than the count, and this method leaves their last
			// entry 0.
			aniOffsetsType0 = new short[m + 1];
			for (i = 0; i < m; i++) {
				World.aniIdsType0[i] = in.readShort();
				aniOffsetsType0[i] = in.readShort();
			}

			m = in.readShort();
			World.spriteIndexes = new short[m];
			aniOffsetsType1 = new short[m + 1];
			for (i = 0; i < m; i++) {
				World.spriteIndexes[i] = in.readShort();
				aniOffsetsType1[i] = in.readShort();
			}

			n = in.readShort();
			World.aniIdsType2 = new short[n];
			aniOffsetsType2 = new short[n + 1];
			for (i = 0; i < n; i++) {
				World.aniIdsType2[i] = in.readShort();
				aniOffsetsType2[i] = in.readShort();
			}

			// Any exception is swallowed, so tables may be left partly loaded, and a negative
			// count fails at the array allocation.
			in.close();
		} catch (Exception e) {
		}

	}

	// Shows a message view and hands it to the UI thread.
	private static void showMessageView(String strCaption, int iCloseBtn, int iIconRecourId, int iWidth, int iHeight,
			int iLineSpace, boolean bFull, View targetView, caltetec.android.view.PointerData strategy, int iScreenWidth,
			int nPageWord, int btnWidth, int iBtnStartHeight, boolean auto, boolean bExit) {
		// The popup state is set before the view is built, and the view is passed to the UI thread
		// as message 539 rather than shown here.
		Common.setPopupState(3);

		messageView = new MessageView(MainView.context, (short) 538, strCaption, iCloseBtn, iIconRecourId, iWidth,
				iHeight, iLineSpace, bFull, targetView, strategy, iScreenWidth, nPageWord, btnWidth, iBtnStartHeight,
				auto, bExit,false);
		messageView.setListener(MainActivity.mainView);

		Message msg = MainView.messageHandler2.obtainMessage(539, messageView);
		// Send message to UI thread
		MainView.messageHandler2.sendMessage(msg);
	}

	/**
	 * Display a simple note box.
	 *
	 * @param caption  Message caption.
	 * @param iconResourceId	Image resource ID.
	 * @param width	Width of the message view.
	 * @param height	Height of the message view.
	 * @param lineSpace	Line spacing.
	 * @param full Whether it fills the whole page.
	 * @param targetView  The target view of the result.
	 * @param screenWidth	 Screen width.
	 * @param pageWords	 Words per page.
	 * @param btnWidth 		The width of the button.
	 * @param btnStartHeight Y offset of the buttons.
	 * @param isManual  Passed as the "auto" flag of the view.
	 * @see #messageView
	 * @see MessageView
	 */
	private static void showSimpleMessage(String caption, int iconResourceId, int width, int height, int lineSpace,
			boolean full, View targetView, int screenWidth, int pageWords, int btnWidth, int btnStartHeight,
			boolean isManual) {

		// Always one close button, no pointer strategy and no exit flag.
		showMessageView(caption, 1, iconResourceId, width, height, lineSpace, full, targetView,
				null, screenWidth, pageWords, btnWidth, btnStartHeight, isManual, false);
	}

	/**
	 * Append reward information to the <code>StringBuffer</code> instance.
	 *
	 * @param sb The <code>StringBuffer</code> to append the information.
	 * @param levelGain Level shown for the rewards.
	 * @param petLevelGain Pet level shown for the rewards.
	 * @param controls the reward information.
	 */
	private static void appendRewardInfo(StringBuffer sb, int levelGain, int petLevelGain,
			Control[] controls) {
		Control ctrl = null;

		if (levelGain > 0) {
			sb.append(Common.getLabel(11));
			sb.append("\uff1a");
			sb.append(levelGain);
			sb.append("\n");

			// A gain of exactly 1 adds a red warning line under the level.
			if (levelGain <= 1) {
				sb.append(Common.colorText("(" + Common.getString(R.string.LEVEL_DIS_FAR) + ")", "#ff0000"));
				sb.append("\n");
			}
		}

		if (petLevelGain > 0) {
			sb.append(Common.getString(R.string.PET) + Common.getLabel(11));
			sb.append("\uff1a");
			sb.append(petLevelGain);
			sb.append("\n");
		}

		for (int i = 0; i < controls.length; i++) {
			ctrl = controls[i];
			// A control may match several of the type checks below; each adds its own line.
			if (ctrl.type == 12) {
				switch (ctrl.subType) {
				case 78: // Skill points
					sb.append(Common.getString(R.string.SKILL_POINT));
					sb.append("\uff1a");
					sb.append(ctrl.value);
					sb.append("\n");
					break;
				case 79:// Attribute points
					sb.append(Common.getString(R.string.ATTRIBUTE_POINT));
					sb.append("\uff1a");
					sb.append(ctrl.value);
					sb.append("\n");
					break;
				case 10:// Level Gain
					sb.append(Common.getString(R.string.LEVELGAIN));
					sb.append(Common.getString(R.string.RISE));
					sb.append(ctrl.value);
					sb.append(Common.getString(R.string.LEVEL));
					sb.append("\n");
					break;
				case 17:
					if (ctrl.value > 0) {
						sb.append(Common.getString(R.string.MONEY3));
						sb.append("\uff1a");
						sb.append(ctrl.value);
						sb.append("\n");
					}
					break;

				}
			}
			if (ctrl.type == 19) {
				switch (ctrl.subType) {
				case 78:// Pet skill points
					sb.append(Common.getString(R.string.PET) + Common.getString(R.string.SKILL_POINT) + "\uff1a"
							+ ctrl.petValue);
					sb.append("\n");
					break;
				case 10:// Pet level gain
					sb.append(Common.getString(R.string.PET) + Common.getString(R.string.RISE) + ctrl.petValue
							+ Common.getString(R.string.LEVEL));
					sb.append("\n");
					break;
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					sb.append(Common.getString(R.string.PET) + Common.getBonusText((int) ctrl.subType, ctrl.petValue));
					sb.append("\n");
					break;
				}
			}
			if (ctrl.type == 14) {
				if (ctrl.subType == 1) {
					// Type 14, sub type 1 prints the count whenever it is positive; sub type 9
					// prints it only above 1.
					if (ctrl.count > 0) {
						sb.append(getItem(ctrl.value).itemName);
						if (ctrl.count > 0) {
							sb.append("x");
							sb.append(ctrl.count);
						}
						sb.append("\n");
					}
				} else if (ctrl.subType == 9) {
					if (ctrl.count > 0) {
						Item cItem = getItem(ctrl.value);
						sb.append(Common.getString(R.string.COST) + ":" + cItem.itemName);
						if (ctrl.count > 1) {
							sb.append("x");
							sb.append(ctrl.count);
						}
						sb.append("\n");
					}
				}
				if (ctrl.subType == 9) {
					// A negative count means param is a slot in the local player's bag, whose item
					// is listed as expiring.
					if (ctrl.count < 0) {
						// Item in the bag of the local player.
						short index = (short) ctrl.param;
						Item item = localPlayer.bag.getItem(index);
						if (item != null) {
							sb.append(item.itemName + " " + Common.getString(R.string.REWARD_ITEM_EXPIRY));
							sb.append("\n");
						}
					}
				}
			}
			if (ctrl.type == 18) {
				if (ctrl.subType == 1) {
					byte id = ctrl.param;
					byte lv = ctrl.paramLevel;
					// Only a positive effect ID is described.
					if (id > 0) {
						sb.append(Skill.describeEffect(id, lv));
						sb.append(" " + Common.getString(R.string.EFFECT_TIME_OUT));
						sb.append("\n");
					}
				}
			}
		}
		// The full-bag warning depends on the whole buffer, so text the caller put there earlier
		// also triggers it; localPlayer must be set.
		if (!"".equals(sb.toString()) && localPlayer.bag.getSlotIndex() < 0) {
			sb.append(Common.colorText(Common.getString(R.string.FULL_BAG), "#ff0000"));
			sb.append("\n");

		}
	}
    public static int cacheSize;

	public static Hashtable												cache					= new Hashtable<>();
    public static Hashtable almanacCache = new Hashtable();
    public static Hashtable farmTable = new Hashtable();
    public static Hashtable cache2 = new Hashtable();
    public static boolean autoPath;
    public static int[] pendingParams;
    public static int autoFightFlag;
    public static int autoRoute;
    public static int aiMode;
    public static boolean autoPlay;
    public static String statusText = null;
    public static boolean canAct;
    public static boolean autoSave;
    public static boolean active;
  public static Vector nearbyPlayers = new Vector<>();
    public static int maxNearbyPlayers;
    public static int cacheLimit;

    static
    {
        World.lastUpdateTime = 0L;
        World.logTag = "World";
        World.httpConnector = new HttpConnector();
        World.country = null;
        World.aniIdsType0 = null;
        World.aniOffsetsType0 = null;
        World.aniIdsType2 = null;
        World.aniOffsetsType2 = null;
        World.aniIdsType1 = null;
        World.aniOffsetsType1 = null;
        World.dataBlock = null;
        World.cache = new Hashtable();
        World.almanacCache = new Hashtable();
        World.farmTable = new Hashtable();
        World.itemTable = new Hashtable();
        World.modelCache = new Hashtable();
        World.cache2 = new Hashtable();
        World.missionTable = new Hashtable();
        World.idList = null;
        World.regionCoordsX = null;
        World.byteTable = null;
        // -1 means no map has been entered.
        World.currentMapId = -1;
        aniFileIds = new int[] { 60, 61, 62, 63 };
        // aniData has one slot per entry in aniFileIds, matched by index.
        World.aniData = new byte[World.aniFileIds.length][];
        World.loaded = false;
        World.localPlayer = null;
        World.autoFight = false;
        World.autoPath = false;
        World.pendingParams = null;
        World.autoFightFlag = 0;
        World.autoRoute = 0;
        World.aiMode = 0;
        World.enabled = true;
        World.autoPlay = false;
        World.lastBagSlot = (byte)(-1);
        World.pendingItemList = null;
        World.statusText = "";
        World.idleFrames = 0;
        World.lastTarget = -1;
        World.pendingTutorial = -1;
        World.currentTutorial = -1;
        World.bijouItemId = -1;
        World.guideItemId = -1;
        World.canAct = false;
        World.autoSave = true;
        World.activeMode = 0;
        World.tutorialStep = 0;
        World.active = true;
        World.nearbyPlayers = new Vector();
        World.maxNearbyPlayers = 4;
        // Limit on the byte total counted in cacheSize; reaching it makes collectPendingIds
        // rebuild the caches.
        World.cacheLimit = 15000;
        World.aborted = false;
    }

  /**
   * Sized to match aniFileIds, one entry per animation file.
   */
  public static byte[][] aniData = new byte[World.aniFileIds.length][];

    /**
     * Adds an item to the item table cache
     */
    private static void cacheItem(Item item)
    {
        if (World.itemTable == null)
        {
            World.itemTable = new Hashtable();
        }
        // An item with an id already in the table replaces the old one.
        World.itemTable.put(new Integer(item.id), item);
    }

    /**
     * Caches a mission in the mission table
     */
    public static void cacheMission(Mission mission)
    {
        if (World.missionTable == null)
        {
            World.missionTable = new Hashtable();
        }
        // A mission with an id already in the table replaces the old one.
        World.missionTable.put(new Integer(mission.id), mission);
    }

    /**
     * Links an item to its owner model
     */
    public static void bindItemOwner(Model holder, Model target)
    {
        if (holder == null || target == null)
        {
            return;
        }
        final Item item = holder.getItem();
        if (item == null)
        {
            return;
        }
        // The owner is set only when the item's owner id matches the target, and the target is
        // then used as a Player.
        if (item.getOwnerId() == target.id)
        {
            item.setOwner((Player)target);
        }
    }

    /**
     * Adds a player to the nearby players list
     */
    public static void addNearbyPlayer(Player player)
    {
        if (player == null)
        {
            return;
        }
        // Players already present by id and players beyond maxNearbyPlayers (4 by default) are
        // dropped without notice.
        if (findPlayer(player.id) != null)
        {
            return;
        }
        if (World.nearbyPlayers.size() >= World.maxNearbyPlayers)
        {
            return;
        }
        World.nearbyPlayers.addElement(player);
    }

    /**
     * Adds or replaces a skill in the pending item list by id
     */
    private static void addSkill(Skill skill)
    {
        if (skill == null)
        {
            return;
        }
        if (World.pendingItemList == null)
        {
            World.pendingItemList = new Vector();
        }
        int index = -1;

        // Search for existing skill with same id
        for (int i = 0; i < World.pendingItemList.size(); ++i)
        {
            final Skill existing = (Skill)World.pendingItemList.elementAt(i);

            if (existing == null)
            {
                continue;
            }
            if (existing.id == skill.id)
            {
                index = i;
                break;
            }
        }

        if (index < 0)
        {
            World.pendingItemList.addElement(skill);
            return;
        }
        World.pendingItemList.removeElementAt(index);
        World.pendingItemList.insertElementAt(skill, index);
    }

    /**
     * Called when message view result is generated
     * 2 = resets the world state
     * 1 = starts the pending mode
     */
    public static void handleMessageResult(MessageView view, int result)
    {
        // The message view is removed and the views refreshed before the result is acted on.
        MainActivity.rootLayout.removeView(view);
        MainActivity.mainView.showMainLayout();
        if (result == 2)
        {
            resetWorldState(true);
        }
        else if (result == 1)
        {
            beginPendingMode();
        }
    }

    /**
     * Reset global state and tutorial.
     */
    public static void resetWorldState(boolean refresh)
    {
        World.active = true;
        World.stepReady = false;
        World.canAct = false;
        World.activeMode = 0;
        World.idleFrames = 0;
        tutorialStep = 0;
        World.aborted = false;
        World.dirty = false;

        World.lastTarget = -1;
        World.pendingTutorial = -1;
        currentTutorial = -1;
        World.bijouItemId = -1;
        World.guideItemId = -1;
        flushPendingMessage();

        // The screen is reset only when the current screen id is -1 or 7.
        if (refresh)
        {
            if (MainActivity.mainView.getTopLayout() == null)
            {
                return;
            }
            if (MainActivity.mainView.getTopLayout().viewId == -1)
            {
                MainActivity.mainView.showMainLayout();
                return;
            }
            if (MainActivity.mainView.getTopLayout().viewId != 7)
            {
                return;
            }
            MainActivity.mainView.showMainLayout();
        }
    }

    /**
     * Sends a request without message, command, teleport or type
     */
    public static void sendSimpleRequest(boolean stateFlag, byte requestCode)
    {
        sendRequestWithParams(stateFlag, requestCode, null, null, (short)(-1), (byte)(-1));
    }

    /**
     * Sends an encoded request to the server.
     *
     * 1) If commandList is not null,
     * 	=> it is sent as the cmd parameter
     *
     * 2) Otherwise the request is only sent if Control.queue is not empty,
     *    with optional message, teleport and type parameters; the queue is cleared afterwards.
     */
    public static void sendRequestWithParams(boolean stateFlag, byte requestCode, String message, String commandList, short teleport, byte type)
    {
        // A command list is sent at once; the queue is then neither checked nor cleared.
        if (commandList != null)
        {
            String data = buildStateQuery(stateFlag, requestCode);

            if (commandList != null)
            {
                data = data + "&cmd=" + encodeString(commandList);
            }
            sendRequest(data);
            return;
        }

        // Without a command list nothing is sent while the queue is empty.
        if (Control.queue == null || Control.queue.isEmpty())
        {
            return;
        }

        String data = buildStateQuery(stateFlag, requestCode);
        if (message != null)
        {
            data = data + "&msg=" + encodeString(message);
        }
        // Zero and negative teleport values are left out of the query.
        if (teleport > 0)
        {
            data = data + "&teleport=" + teleport;
        }
        // A negative type, such as the -1 from sendSimpleRequest, leaves the type parameter out.
        sendRequest(type >= 0 ? data + "&type=" + type : data);
        // The queue is cleared only after sending, so queued commands belong to this request.
        Control.queue.removeAllElements();
    }

    /**
     * Updates NPCs on the given map from the new NPC array.
     */
    private static void updateNpcs(NPC[] npcs, Map map)
    {
        if (npcs == null || map == null)
        {
            return;
        }

        // target keeps only the result of the last lookup, so it is null when the last non-null
        // NPC has no match on the map.
        NPC target = null;

        for (int i = 0; i < npcs.length; ++i)
        {
            if (npcs[i] == null)
            {
                continue;
            }

            target = map.findNpc(npcs[i].id);
            if (target != null)
            {
                target.update(npcs[i]);
            }
        }

        // Refresh NPC interaction unless on one of the special maps
        if (!isSpecialMap2())
        {
            // localPlayer must be set here.
            NpcLinker.interaction = getNpcInteraction(target, World.localPlayer.interactionTarget);
        }
    }

    /**
     * Fill skill slots from skill pool
     */
    private static void fillSkillSlots(Skill[] slots, Vector skills)
    {
        if (skills == null || slots == null)
        {
            return;
        }
        // All slots are cleared first so that slots of removed skills do not keep old entries.
        for (int i = 0; i < slots.length; ++i)
        {
            slots[i] = null;
        }
        final int len = skills.size();
        for (int i = 0; i < len; ++i)
        {
            final Skill skill = (Skill)skills.elementAt(i);
            if (skill == null)
            {
                continue;
            }
            final byte index = skill.slot;
            if (index < 0)
            {
                continue;
            }
            // Skills with a slot outside the array are skipped; for two skills with the same slot
            // the later one wins.
            if (index >= slots.length)
            {
                continue;
            }
            slots[index] = skill;
        }
    }

    /**
     * Returns isConnected() from http connector
     */
    public static boolean isConnected()
    {
        return World.httpConnector.isConnected();
    }

    /**
     * Returns hasFlag(int) from local player model
     */
    public static boolean hasPlayerFlag(int flag)
    {
        final Player player = World.localPlayer;
        if (player == null)
        {
            return false;
        }
        return player.hasState(flag);
    }

    /**
     * Checks whether a step from (x, y) in the given direction stays inside the bounds
     */
    public static boolean canMove(int width, int height, int x, int y, byte direction)
    {
        boolean result = true;
        if (Common.freeMovement)
        {
            return result;
        }
        // Directions are 0 = +x, 1 = -x, 2 = +y, 3 = -y, the same as in moveCoords; any other
        // value is allowed.
        switch (direction)
        {
            case 0:
                if (x >= width - 1)
                {
                    result = false;
                }
                break;
            case 1:
                if (x <= 0)
                {
                    result = false;
                }
                break;
            case 2:
                if (y >= height - 1)
                {
                    result = false;
                }
                break;
            case 3:
                if (y <= 0)
                {
                    result = false;
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns true if there is no message view,
     * or if the view is the message view's target view
     */
    public static boolean isViewTarget(View view)
    {
        boolean result = false;

        // With a mode active and no message view, no view is a target, so all input is blocked.
        if (World.activeMode == 0 || World.messageView != null)
        {
            if (World.messageView == null)
            {
                result = true;
            }
            else if (World.messageView.anchorView != null && view != null)
            {
                int targetId = World.messageView.anchorView.getId();
                int viewId = view.getId();

                if (World.messageView.anchorView == view || viewId == targetId)
                {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Handles a touch against the message view's target
     * if there is one, else returns true
     */
    public static boolean handleTouch(View view, PointerData data)
    {
        boolean handled = false;

        // With a mode active and no message view, touches are not handled.
        if (World.activeMode != 0 && World.messageView == null)
        {
            return handled;
        }

        if (World.messageView == null)
        {
            handled = true;
        }
        else if (World.messageView.isTargeted() && view != null)
        {
            // A blocking message ignores its target and is dismissed only by a touch on the view
            // with id 9999.
            if (view.getId() == 9999)
            {
                flushPendingMessage();
                handled = true;
            }
        }
        else if (World.messageView.anchorView != null && view != null)
        {
            int targetId = World.messageView.anchorView.getId();
            int viewId = view.getId();

            if (World.messageView.anchorView == view || viewId == targetId)
            {
                flushPendingMessage();
                handled = true;
            }
        }
        else if (World.messageView.pointer != null && data != null)
        {
            int pointerId = World.messageView.pointer.id;

            if (World.messageView.pointer == data || data.id == pointerId)
            {
                flushPendingMessage();
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Returns true if player has same uid as input model
     */
    public static boolean isPlayerModel(Model model)
    {
        // localPlayer must be set whenever model is not null.
        if (model == null || model.uid != World.localPlayer.uid)
        {
            return false;
        }
        return true;
    }


    /**
     * Returns true if the pointer has a position and a non-zero size.
     * A missing pointer counts as an idle frame; after 20 the world state is reset.
     */
    private static boolean isPointerActive(PointerData pointerData)
    {
        boolean result = false;
        if (pointerData == null)
        {
            // Each call with no pointer counts as an idle frame; the 20th resets the world state,
            // and resetWorldState and advanceStep set the count back to zero.
            ++World.idleFrames;
            if (World.idleFrames >= 20)
            {
                resetWorldState(true);
            }
        }
        else
        {
            int x = pointerData.x;
            int y = pointerData.y;
            int width = pointerData.width;
            int height = pointerData.height;
            // A pointer at (0, 0) or with a zero width or height counts as inactive.
            if ((x != 0 || y != 0) && width != 0 && height != 0)
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * Checks if player's skill level >= level in data
     */
    public static boolean isSkillLevelMet(int[] data)
    {
        boolean result = false;
        if (data == null
            || data.length < 2
            || World.localPlayer == null)
        {
            return result;
        }
        // The skill id is cut to a byte; only skills 15, 16 and 17 can meet the level, and any
        // other id returns false.
        byte skillId = (byte)data[0];
        int skillLevel = data[1];

        switch (skillId)
        {
            case 15:
            case 16:
            case 17:
                if (skillLevel <= World.localPlayer.getSkillLevel(skillId))
                {
                    result = true;
                }
                break;
        }
        return result;
    }

    /**
     * Returns updated (X,Y) coordinate based on direction
     */
    public static byte[] moveCoords(byte x, byte y, byte direction)
    {
        // There is no bounds check, and byte arithmetic wraps: x = 127 moved in direction 0
        // becomes -128. canMove checks the bounds.
        switch (direction)
        {
            case 0:
                ++x;
                break;
            case 1:
                --x;
                break;
            case 2:
                ++y;
                break;
            case 3:
                --y;
                break;
            default:
                break;
        }
        return new byte[]{x, y};
    }

    /**
     * Loads ani item data at given index.
     */
    public static byte[] loadAnimationData(int id, byte type)
    {
        byte[] result = null;
        try
        {
            short[] table;
            short[] offsetTable;
            int fileId = 0;
            String folder;

            if (type == 0)
            {
                table = World.aniIdsType0;
                offsetTable = World.aniOffsetsType0;
                fileId = GameSprite.getFileIdType0(id);
                folder = "ani/" + fileId;
            }
            else if (type == 2)
            {
                table = World.aniIdsType2;
                offsetTable = World.aniOffsetsType2;
                fileId = GameSprite.getFileIdType2(id);
                folder = "ani/" + fileId;
            }
            else
            {
                table = World.aniIdsType1;
                offsetTable = World.aniOffsetsType1;
                fileId = GameSprite.getFileIdType1(id);
                folder = "ani/" + fileId;
            }

            int index = Common.indexOf(table, id + GameSprite.getBaseId(fileId));
            // Offsets are stored as signed shorts, so masking with 0xFFFF reads them as unsigned
            // 0..65535; a stored -32768 becomes offset 32768.
            int offset = offsetTable[index] & 0xFFFF;
            // An entry's size is the next offset minus its own, so the offset table needs one more
            // entry than the id table; offsets 100 and 340 give 240 bytes.
            int size = (offsetTable[index + 1] & 0xFFFF) - offset;
            byte[] bytes = new byte[size];

            // Files listed in aniFileIds are served from the preloaded aniData at the same index;
            // only other files are read from the assets.
            for (int i = 0; i < World.aniFileIds.length; ++i)
            {
                if (World.aniFileIds[i] == fileId)
                {
                    System.arraycopy(World.aniData[i], offset, bytes, 0, size);
                    result = bytes;
                    return result;
                }
            }

            final InputStream stream = MainActivity.instance.getAssets().open(folder);

            if (stream == null)
            {
                return result;
            }

            final DataInputStream input = new DataInputStream(stream);

            // The asset is read from its start, so skipping the offset puts the stream at this
            // entry.
            input.skip((long)offset);
            input.readFully(bytes);
            input.close();
            result = bytes;
        }
        catch (Exception e)
        {
        }
        return result;
    }

    /**
     * Reads an array of models from the stream based on specified flags.
     * If bit 1 of the flags is set, a linked model is read after each model.
     * Returns an empty array if the count is negative,
     * and null if there is no stream.
     *
     * @param stream	The data source
     * @param mmo2Flags	The read flags
     */
    private static Model[] readModels(DataInputStream stream, byte mmo2Flags) throws IOException
    {
        Model[] models = null;

        if (stream == null)
        {
            return models;
        }

        // Number of models to read
        int length = stream.readShort();

        if (length < 0)
        {
            models = new Model[0];
            return models;
        }

        models = new Model[length];

        for (int i = 0; i < models.length; ++i)
        {
            models[i] = Model.read(stream, mmo2Flags);

            // The linked model is read even when the model itself is null, so the stream stays
            // aligned for the next entry.
            if ((mmo2Flags & 1) != 0)
            {
                Model linkedModel = readModel(stream, false, false);
                if (models[i] != null)
                {
                    models[i].linkedModel = linkedModel;
                    models[i].updateLinkedModel();
                }
            }
        }

        return models;
    }

    /**
     * Builds a list with one skill per id, preferring a higher usable level
     */
    public static Skill[] buildSkillList(Vector skillInfos, Model model)
    {
        if (skillInfos == null)
        {
            return new Skill[0];
        }

        Skill[] enhanceSkillReq = Model.primarySkills;
        // model is used whenever skillInfos is not null, so it must not be null then.
        if (model.usesSecondarySkills())
        {
            enhanceSkillReq = Model.secondarySkills;
        }

        Vector resultSkills = new Vector();
        Skill skillToAdd = null;
        Skill existingSkill = null;

        for (int i = 0; i < skillInfos.size(); ++i)
        {
            skillToAdd = (Skill)skillInfos.elementAt(i);
            if (skillToAdd == null)
            {
                continue;
            }

            // Each input skill object has its usable flag overwritten here.
            skillToAdd.usable = (getSkillLevel(enhanceSkillReq, skillToAdd.id) >= skillToAdd.level);

            int index = -1;

            // Look for skill by id
            for (int j = 0; j < resultSkills.size(); ++j)
            {
                existingSkill = (Skill)resultSkills.elementAt(j);
                if (existingSkill == null)
                {
                    continue;
                }
                if (existingSkill.id != skillToAdd.id)
                {
                    continue;
                }
                index = j;
                break;
            }

            // If there's already such skill by id, only replace it with a usable higher level
            if (index == -1 || existingSkill == null)
            {
                resultSkills.addElement(skillToAdd);
            }
            else
            {
                if (skillToAdd.level > existingSkill.level
                    && skillToAdd.usable)
                {
                    resultSkills.removeElementAt(index);
                    resultSkills.insertElementAt(skillToAdd, index);
                }
            }
        }

        Skill[] result = new Skill[resultSkills.size()];
        for (int i = 0; i < resultSkills.size(); ++i)
        {
            result[i] = (Skill)resultSkills.elementAt(i);
        }
        return result;
    }

    /** The animation index ("ani/1k") and the animation frame blocks ("ani/2k"), read at start. */
    public static short[] animationIndex = null;
    public static byte[][] animationFrames = null;

    /**
     * Returns a short array read from the asset named path + index + "k"
     *
     * Layout follows:
     * length - 2
     * data   - 2 * length
     */
    public static short[] loadShortArray(String path, int index)
    {
        short[] values = null;

        try
        {
            // The asset name is the path, then the index, then "k": path "map/" and index 3 give
            // "map/3k".
            path = path + index + "k";
            InputStream stream = MainActivity.instance.getAssets().open(path);
            DataInputStream input = new DataInputStream(stream);

            int length = input.readShort();
            // A negative length causes an exception and null is returned; an error part-way
            // through returns the array with the rest left zero.
            values = new short[length];

            int i;
            for (i = 0; i < length; ++i)
            {
                values[i] = input.readShort();
            }
        }
        catch (Exception e)
        {
        }

        return values;
    }

    /**
     * Checks if current tutorialStep is more than zero
     */
    public static boolean isStepActive()
    {
        return World.tutorialStep > 0;
    }

    /**
     * Gets the firstIntoSecondMap flag
     */
    public static void loadTutorialFlag()
    {
        World.autoSave = MainActivity.instance.getSharedPreferences("tutorial_info", 0)
                .getBoolean("firstIntoSecondMap", true);
    }

    /**
     * Builds a device info json string and returns it encoded
     *
     * @see com.lantenor.empire.utility.BtteryInfo
     */
    private static String buildInfoJson()
    {
        StringBuffer buffer = new StringBuffer().append("{\"processor\":").append(BtteryInfo.processor).append(",");
        buffer = buffer.append("\"bogo_mips\":").append(BtteryInfo.bogoMips).append(",");
        buffer = buffer.append("\"country\":").append(BtteryInfo.country).append(",");
        buffer = buffer.append("\"language\":").append(BtteryInfo.language).append(",");
        buffer = buffer.append("\"bat_health\":").append(BtteryInfo.health).append(",");
        buffer = buffer.append("\"bat_status\":").append(BtteryInfo.status).append(",");
        buffer = buffer.append("\"bat_level\":").append(BtteryInfo.level).append(",");
        buffer = buffer.append("\"bat_scale\":").append(BtteryInfo.scale).append(",");
        buffer = buffer.append("\"bat_present\":").append(BtteryInfo.present).append(",");
        buffer = buffer.append("\"bat_plugged\":").append(BtteryInfo.plugged).append(",");
        buffer = buffer.append("\"bat_volt\":").append(BtteryInfo.voltage).append(",");
        buffer = buffer.append("\"bat_temp\":").append(BtteryInfo.temperature).append(",");
        buffer = buffer.append("\"bat_technology\":").append(BtteryInfo.technology).append("}");

        return Common.encodeText(Common.prepareText(buffer.toString()));
    }

    /**
     * Returns the ids (sprite id - 5000) of cached models and map NPCs
     * whose sprite data is not loaded yet, each id once.
     *
     * May return an empty array if nothing is found.
     */
    private static short[] collectPendingIds()
    {
        Hashtable missing = new Hashtable();
        short[] ids = new short[0];
        boolean rebuild;
        Enumeration enumeration;

        if (World.cache2 == null)
        {
            return ids;
        }

        // Once the counted size reaches the limit, the caches are rebuilt
        // with only the entries still in use and the size is counted again
        if (World.cacheSize >= World.cacheLimit)
        {
            rebuild = true;
            World.cacheSize = 0;
        }
        else
        {
            rebuild = false;
        }

        Hashtable newCache = null;
        Hashtable newAlmanacCache = null;
        Hashtable newFarmTable = null;

        if (rebuild)
        {
            newCache = new Hashtable();
            newAlmanacCache = new Hashtable();
            newFarmTable = new Hashtable();
        }

        for (enumeration = World.cache2.elements(); enumeration.hasMoreElements(); )
        {
            Model model = (Model)enumeration.nextElement();

            if (model == null || model.spriteId <= 0)
            {
                continue;
            }

            // Sprite ids are cut to short for the cache key, so ids above 32767 wrap to negative
            // keys.
            Short key = new Short((short)model.spriteId);
            byte[] data = (byte[])World.cache.get(key);

            if (data == null)
            {
                // Missing ids are reported as spriteId - 5000, so sprite 5012 is reported as 12;
                // the Hashtable is used as a set so each id appears once.
                Short missingId = new Short((short)(model.spriteId - 5000));
                missing.put(missingId, missingId);
                continue;
            }
            // The newCache check keeps a sprite shared by several models from being counted twice
            // in cacheSize.
            if (rebuild && newCache.get(key) == null)
            {
                newCache.put(key, data);
                World.cacheSize += data.length;
                byte[][] parts = (byte[][])World.almanacCache.get(key);

                if (parts != null)
                {
                    newAlmanacCache.put(key, parts);

                    for (int i = 0; i < parts.length; ++i)
                    {
                        byte[] part = parts[i];

                        if (part == null)
                        {
                            continue;
                        }

                        World.cacheSize += part.length;
                    }
                }

                parts = (byte[][])World.farmTable.get(key);

                if (parts == null)
                {
                    continue;
                }

                newFarmTable.put(key, parts);

                for (int i = 0; i < parts.length; ++i)
                {
                    byte[] part = parts[i];
                    if (part != null)
                    {
                        World.cacheSize += part.length;
                    }
                }
            }
        }

        // These early returns happen before the rebuilt caches are assigned and return an empty
        // array even when missing already holds ids.
        if (currentMap == null)
        {
            return ids;
        }

        if (currentMap.npcs == null)
        {
            return ids;
        }

        for (int n = 0; n < currentMap.npcs.length; ++n)
        {
            NPC npc = currentMap.npcs[n];

            if (npc == null)
            {
                continue;
            }
            if (npc.spriteId <= 0)
            {
                continue;
            }

            Short key = new Short((short)npc.spriteId);
            byte[] data = (byte[])World.cache.get(key);

            if (data == null)
            {
                Short missingId = new Short((short)(npc.spriteId - 5000));
                missing.put(missingId, missingId);
                continue;
            }

            // Without a rebuild, NPCs with loaded data only need the missing check.
            if (!rebuild)
            {
                continue;
            }

            if (newCache.get(key) != null)
            {
                continue;
            }

            newCache.put(key, data);
            World.cacheSize += data.length;
            byte[][] parts = (byte[][])World.almanacCache.get(key);

            if (parts != null)
            {
                newAlmanacCache.put(key, parts);

                for (int i = 0; i < parts.length; ++i)
                {
                    byte[] part = parts[i];

                    if (part == null)
                    {
                        continue;
                    }

                    World.cacheSize += part.length;
                }
            }

            parts = (byte[][])World.farmTable.get(key);

            if (parts == null)
            {
                continue;
            }

            newFarmTable.put(key, parts);

            for (int i = 0; i < parts.length; ++i)
            {
                byte[] part = parts[i];
                if (part != null)
                {
                    World.cacheSize += part.length;
                }
            }
        }

        // Replace the caches with the rebuilt copies
        if (rebuild)
        {
            World.cache = newCache;
            World.almanacCache = newAlmanacCache;
            World.farmTable = newFarmTable;
        }

        ids = new short[missing.size()];

        int index = 0;
        for (enumeration = missing.keys(); enumeration.hasMoreElements(); ++index)
        {
            ids[index] = (Short)enumeration.nextElement();
        }

        return ids;
    }

    /**
     * Clears model caches, id list, region table and byte table, and resets the mission table
     */
    private static void clearCaches()
    {
        World.modelCache.clear();
        World.cache2.clear();
        World.idList = null;
        World.regionCoordsX = null;
        World.byteTable = null;
        World.missionTable = new Hashtable();
    }

    /**
     * Activates NPCs of function type 1 in animation state 3
     * that are within two tiles of the local player
     */
    private static void triggerNearbyNpcs()
    {
        if (World.currentMap == null)
        {
            return;
        }

        final Map map = World.currentMap;
        // map.npcs must not be null here.
        for (int i = 0; i < map.npcs.length; ++i)
        {
            final NPC npc = map.npcs[i];
            if (npc == null)
            {
                continue;
            }
            if (npc.functionType != 1)
            {
                continue;
            }
            // Distance is measured from the NPC's spawn tile, not where it now stands; NPCs up to
            // two tiles away on each axis, diagonals included, are in range.
            int xDist = Math.abs(localPlayer.tileX - npc.spawnX);
            int yDist = Math.abs(localPlayer.tileY - npc.spawnY);
            if (xDist > 2 || yDist > 2)
            {
                continue;
            }
            if (npc.aniState != 3)
            {
                continue;
            }
            npc.activate();
        }
    }

    /**
     * Is player currently on one of the special maps?
     */
    public static boolean isSpecialMap2()
    {
        final int[] ids = {1906, 2906, 3906, 4906};
        for (int i = 0; i < ids.length; ++i)
        {
            if (World.currentMapId != ids[i])
            {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Makes the current tutorial the active mode and starts its first step
     */
    private static void beginPendingMode()
    {
        // Tutorials 12, 88, 29 and 77 start without refreshing the views.
        if (currentTutorial != 12
            && currentTutorial != 88
            && currentTutorial != 29
            && currentTutorial != 77)
        {
            MainActivity.mainView.showMainLayout();
        }
        NpcLinker.interaction = null;
        // The current tutorial id becomes the active mode, so activeMode is nonzero while a
        // tutorial runs.
        activeMode = currentTutorial;
        tutorialStep = 1;
        stepReady = true;
    }

    /**
     * Moves to next tutorial step.
     *
     * Sets stepReady to false and idle frames to zero.
     */
    private static void advanceStep()
    {
        World.stepReady = false;
        // The idle count restarts so each step gets its own 20 idle frames before a reset.
        World.idleFrames = 0;
        ++World.tutorialStep;
    }
	public static HttpConnector connector = new HttpConnector();//通信对象
	public static short[] tileData = null;
	public static short[] layerData = null;
	public static short[] npcData = null;
	public static Hashtable resourceCache = new Hashtable();
	public static Hashtable stringCache = new Hashtable();
	public static int shopItemId = -1;
	public static int shopPage = 0;
	public static Player player = null;
	public static boolean paused = false;
	public static byte buildState = 0;
	public static boolean guildEquipGuideDone = false;
	
	/* 公会装备向导 */
	private static boolean runGuildEquipGuide() {
		
		// Guild equipment guide, steps 1 to 5. The targets are main-screen view 3, then the guided
		// item in the equipment grid, then control 20007 in the first detail view, then control
		// 20000. Step 5 resets the guide state and sets guildEquipGuideDone. Always returns true.
		View rootView = null;
		View v = null;
		
		switch (tutorialStep) {
			case 1 :
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					if (rootView != null && rootView instanceof MainLayout) {
						v = rootView.findViewById(3);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
							
					   		showMessageView(Common.getString(R.string.NEW_GUILD_EQUIP_WARP_TIPS_1),1,-1,-1,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
					   		//复位所有状态
					   		stepReady = false;
					   		// idleFrames goes back to 0 on every advance, so each step's count
					   		// starts fresh.
					   		idleFrames = 0;
					   		tutorialStep += 1;
						}
					}
				}				
				break;			//第二步 等待玩家打开装备栏
			case 2 : 
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					if (rootView != null && rootView instanceof PlayerInfoView
							&& PlayerInfoView.instance.contentView != null
							&& PlayerInfoView.instance.contentView instanceof EquipView) {
						int itemLoc = -1;
						EquipView equipView = (EquipView) PlayerInfoView.instance.contentView;
						// 各装备装备栏开始： 由左至右
						for (int i = 19; i < 49; i++) {
							Item item = equipView.getItem(i);
							if (item != null && item.id == guideItemId) {
								itemLoc = i;
								break;
							}
						}
						// If the guided item is in no slot, the guide ends instead of waiting.
						if (itemLoc == -1) {
							resetWorldState(true);
						} else {
							v = equipView.findViewById(itemLoc);
							if(isViewReady(v)){
					   			R.string r = RClassReader.strings;
						   		showMessageView(Common.getString(R.string.NEW_GUILD_EQUIP_WARP_TIPS_2),1,-1,ViewDraw.canvasHeight * 2 / 3, ViewDraw.canvasWidth * 2 / 3, ViewDraw.canvasHeight * 1 / 3,false, v,null,-1,-1,ViewDraw.screenWidth, ViewDraw.screenHeight,true,false);
						   		stepReady = false;
						   		idleFrames = 0;
						   		tutorialStep += 1;
							}
						}
					}
				}
				break;
			case 3 :
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					
					if (rootView != null && rootView instanceof PlayerInfoView
							&& PlayerInfoView.instance.contentView != null
							&& PlayerInfoView.instance.contentView instanceof EquipView
							) {
						EquipView equipView = (EquipView) PlayerInfoView.instance.contentView;
						// The step waits while detailViews[0] is null.
						if(equipView.infoPanels[0] != null){
							v = equipView.infoPanels[0].findViewById(20007);
							if(isViewReady(v)){
					   			R.string r = RClassReader.strings;
						   		showMessageView(Common.getString(R.string.NEW_GUILD_EQUIP_WARP_TIPS_3),1,-1,ViewDraw.screenHeight,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
						   		//复位所有状态
						   		stepReady = false;
						   		idleFrames = 0;
						   		tutorialStep += 1;
							}
						}
					}					
				}
				
				break;
			case 4 :
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					if(rootView != null && rootView instanceof PlayerInfoView){
						v = rootView.findViewById(20000);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
					   		showMessageView(Common.getString(R.string.NEW_GUILD_EQUIP_WARP_TIPS_3),1,-1,ViewDraw.canvasHeight * 2 / 3, ViewDraw.canvasWidth * 2 / 3, ViewDraw.canvasHeight * 1 / 3,false, v,null,-1,-1,ViewDraw.screenWidth, ViewDraw.screenHeight,true,false);
					   		//复位所有状态
					   		stepReady = false;
					   		idleFrames = 0;
					   		tutorialStep += 1;
						}
					}
				}
				break;
			case 5 :
				if(stepReady){
					resetWorldState(true);
					// Set after resetWorldState(true) has run.
					guildEquipGuideDone = true;
				}				
				break;
			default:
				break;
		}
		boolean doing = Mission.guideActive;
		if(doing) {
			Mission.guideActive = true;
		}
		return true;	
	}
	
	/* 公会宠物融合向导 */
	private static boolean runGuildPetMixGuide() {
		// Guild pet-mix guide, steps 1 to 14. It moves from the main screen through the equipment
		// grid and the player info tabs into MixPetView. There it alternates between MixPetView
		// controls 233, 234 and 235 and cell 0 of the table at id 88888. It finishes on message
		// control 4002 and then resets at step 14. Always returns true.
		View rootView;
		View v;
		switch (tutorialStep) {
			case 1 :
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					if (rootView != null && rootView instanceof MainLayout) {
						v = rootView.findViewById(3);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
					   		showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_1),1,-1,-1,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
					   		//复位所有状态
					   		stepReady = false;
					   		idleFrames = 0;
					   		tutorialStep += 1;
						}
					}
				}				
				break;			//第二步 等待玩家打开装备栏
			case 2 : 
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					if (rootView != null && rootView instanceof PlayerInfoView
							&& PlayerInfoView.instance.contentView != null
							&& PlayerInfoView.instance.contentView instanceof EquipView) {
						int itemLoc = -1;
						EquipView equipView = (EquipView) PlayerInfoView.instance.contentView;
						// 各装备装备栏开始： 由左至右
						for (int i = 19; i < 49; i++) {
							Item item = equipView.getItem(i);
							if (item != null && item.id == guideItemId) {
								itemLoc = i;
								break;
							}
						}
						if (itemLoc == -1) {
							resetWorldState(true);
						} else {
							v = equipView.findViewById(itemLoc);
							if(isViewReady(v)){
					   			R.string r = RClassReader.strings;
						   		showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_2),1,-1,ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
						   		//复位所有状态
						   		stepReady = false;
						   		idleFrames = 0;
						   		tutorialStep += 1;
							}
						}
					}
				}
				break;
			case 3 :
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					
					if (rootView != null && rootView instanceof PlayerInfoView
							&& PlayerInfoView.instance.contentView != null
							&& PlayerInfoView.instance.contentView instanceof EquipView
							) {
						EquipView equipView = (EquipView) PlayerInfoView.instance.contentView;
						if(equipView.infoPanels[0] != null){
							v = equipView.infoPanels[0].findViewById(20008);
							if(isViewReady(v)){
					   			R.string r = RClassReader.strings;
						   		showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_2),1,-1,ViewDraw.screenHeight,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
						   		//复位所有状态
						   		stepReady = false;
						   		idleFrames = 0;
						   		tutorialStep += 1;
							}
						}
					}					
				}
				
				break;
			case 4 :
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					if(rootView != null && rootView instanceof PlayerInfoView){
						v = rootView.findViewById(20000);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
					   		showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_3),1,-1,ViewDraw.canvasHeight * 2 / 3, ViewDraw.canvasWidth * 2 / 3, ViewDraw.canvasHeight * 1 / 3,false, v,null,-1,-1,ViewDraw.screenWidth, ViewDraw.screenHeight,true,false);
					   		//复位所有状态
					   		stepReady = false;
					   		idleFrames = 0;
					   		tutorialStep += 1;
						}
					}
				}
				break;
			case 5:
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					if(rootView != null && rootView instanceof MainLayout){
						// Without a pet the remaining pet steps cannot run, so the guide ends
						// here. player must be non-null when this step runs.
						if (player.pet == null) {
							//还未拥有宠物
							resetWorldState(true);							
						}else{
							v = rootView.findViewById(2);
							if(isViewReady(v)){
					   			R.string r = RClassReader.strings;
						   		showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_4),1,-1,-1,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
						   		//复位所有状态
						   		stepReady = false;
						   		idleFrames = 0;
						   		tutorialStep += 1;
							}
						}
					}
				}				
				break;
			case 6:
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					if(rootView != null && rootView instanceof PlayerInfoView ){
						// Highlights the second tab of the PlayerInfoView tab bar.
						v = ((PlayerInfoView)rootView).tabBar.tabs[1];
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
					   		showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_5),1,ViewDraw.screenWidth / 2, ViewDraw.screenHeight,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
					   		//复位所有状态
					   		stepReady = false;
					   		idleFrames = 0;
					   		tutorialStep += 1;
						}
					}
				}				
				break;
			case 7:
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					if(rootView != null && rootView instanceof PlayerInfoView ){
						v = rootView.findViewById(1234);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
					   		showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_5),1,ViewDraw.screenWidth / 2, ViewDraw.screenHeight,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
					   		//复位所有状态
					   		stepReady = false;
					   		idleFrames = 0;
					   		tutorialStep += 1;
						}
					}
				}				
				break;
			case 8 :
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					if(rootView != null && rootView instanceof MixPetView){
						v = rootView.findViewById(233);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
							showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_6),1,ViewDraw.screenWidth / 2, ViewDraw.screenHeight,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							//复位所有状态
							stepReady = false;
							idleFrames = 0;
							tutorialStep += 1;
						}
					}
				}
				break;
			case 9:
				if(stepReady){
					// The table is looked up by id 88888 on MainActivity.rootLayout, not on the
					// current layout. Its cell 0 is the target.
					rootView = MainActivity.rootLayout.findViewById(88888);
					if(rootView != null && rootView instanceof TableView){
						v = ((TableView)rootView).getRowView(0);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
					   		showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_8),1,-1,ViewDraw.canvasHeight, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
					   		//复位所有状态
					   		stepReady = false;
					   		idleFrames = 0;
					   		tutorialStep += 1;
						}
					}
				}
							
				break;
			case 10 :
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					if(rootView != null && rootView instanceof MixPetView){
						v = rootView.findViewById(234);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
							showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_6),1,ViewDraw.screenWidth / 2, ViewDraw.screenHeight,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							//复位所有状态
							stepReady = false;
							idleFrames = 0;
							tutorialStep += 1;
						}
					}
				}
				break;
			case 11:
				if(stepReady){
					rootView = MainActivity.rootLayout.findViewById(88888);
					if(rootView != null && rootView instanceof TableView){
						v = ((TableView)rootView).getRowView(0);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
							showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_7),1,-1,ViewDraw.canvasHeight, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							//复位所有状态
							stepReady = false;
							idleFrames = 0;
							tutorialStep += 1;
						}
					}
				}
				break;
			case 12:
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					if(rootView != null && rootView instanceof MixPetView){
						v = rootView.findViewById(235);
						if(isViewReady(v)){
							R.string r = RClassReader.strings;
							showMessageView(Common.getString(R.string.NEW_GUILD_PET_MIX_TIPS_9),1,ViewDraw.screenWidth / 2, ViewDraw.screenHeight,ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							//复位所有状态
							stepReady = false;
							idleFrames = 0;
							tutorialStep += 1;
							
						}
					}
				}
				
				break;
			case 13:
				if(stepReady){
					// The MessageView is found on the root layout by id 99999, and its control
					// 4002 is the target.
					rootView = MainActivity.rootLayout.findViewById(99999);
					if(rootView != null && rootView instanceof MessageView){
						v = rootView.findViewById(4002);
						if(isViewReady(v)){
							showMessageView(null,1,-1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							
							//复位所有状态
							stepReady = false;
							idleFrames = 0;
							tutorialStep += 1;
							
						}
					}
				}
				
				break;
			case 14:
				if(stepReady){
					resetWorldState(true);
				}
				break;
			default:
				break;
		}

		
		return true;		
	}

	/* 出售道具教程 */
	private static boolean runTutorialSellGuide() {

		// Item selling tutorial, steps 1 to 14. Step 2 opens the shop for guideItemId. Later steps
		// highlight the sell tab, the bag icon holding sellItemId and option controls 5004 or
		// 5002. They continue through message controls 4001 and 4003, the first tab, the sell-list
		// icon for item 41003, option 5005 and control 5000. Step 14 resets. Always returns true.
		View rootView;
		View v;
		
		switch (tutorialStep) {
			case 1 :
				if(stepReady){
					R.string r = RClassReader.strings;
					// Steps 1 and 7 point at no view, so they advance as soon as stepReady is
					// set; step 7 also needs a ShopView to be current.
					showMessageView(Common.getString(R.string.TUTORIAL_SELL_ITEM_1),1,-1,-1,ViewDraw.screenWidth, ViewDraw.screenHeight,true, null,null,0,0,0,0,false,false);
						   		stepReady = false;
						   		idleFrames = 0;
						   		tutorialStep += 1;
				}						
				break;
			// 第二步 自动打开道具交易界面
			case 2 :
				if(stepReady){
					// shopItemId is set to guideItemId before the request is sent and before the
					// state changes to 80.
					shopItemId = World.guideItemId;
					
					// This step advances without checking that the shop opened. Step 3 keeps
					// polling until a ShopView with a tab bar is current.
					sendRequest(buildShopUrl(World.guideItemId));
					MainView.setState(80);
					
					stepReady = false;
					idleFrames = 0;
					tutorialStep += 1;
				}
				break;
			case 3 :
				// Unlike the other steps, this one does not wait for stepReady. Step 2 has
				// just cleared the flag, and this step advances as soon as the shop's second tab
				// can be highlighted.
				rootView = MainActivity.mainView.getTopLayout();
				if ((rootView != null) && (rootView instanceof ShopView)
						&& ((ShopView) rootView).tabBar != null) {
					v = ((ShopView) rootView).tabBar.tabs[1];
					if (World.isViewReady(v)) {
						showMessageView(null,1,-1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
						stepReady = false;
						idleFrames = 0;
						tutorialStep += 1;
					}
				}
				break;
			case 4 :
				if(stepReady){
					ImageView view = null;
					rootView = MainActivity.mainView.getTopLayout();
					if(rootView != null && rootView instanceof ShopView
							&& ((ShopView)rootView).bagIcons != null
							){
						String sName = "";
						// Scans 30 bag slots. Pack slot i+20 maps to bagIcons[i]: pack slot 20 is
						// icon 0, and slot 49 is icon 29. There is no break, so when several slots
						// hold sellItemId the last one is highlighted. If no slot holds it, view
						// stays null and sName stays empty.
						for(int i = 0;i < 30;i++){
							Item item = player.bag.getItem((short)(i+20));
							if(item != null && item.id == World.sellItemId){
								sName = item.name;
								view= ((ShopView)rootView).bagIcons[i];
							}
						}
						
						if(World.isViewReady(view)){
							R.string r = RClassReader.strings;
					   		showMessageView(Common.getString(R.string.TUTORIAL_SELL_ITEM_4,new Object[]{"/cff0000/i" + sName + "/c" }),1,-1,ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, view,null,0,0,0,0,true,false);
					   		stepReady = false;
					   		idleFrames = 0;
					   		tutorialStep += 1;
						}
					}
				}
				break;
			case 5:
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					if ((rootView != null) && (rootView instanceof ShopView)
							&& ((ShopView) rootView).optionPanel != null) {
						v = ((ShopView) rootView).optionPanel.findViewById(5004);
						// Falls back to control 5002 when the option panel has no 5004. Either
						// layout of the panel lets the step advance.
						if(v == null){
							v = ((ShopView) rootView).optionPanel.findViewById(5002);
						}
						if (World.isViewReady(v)) {
							showMessageView(null,1,-1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							stepReady = false;
							idleFrames = 0;
							tutorialStep += 1;
						}
					}
				}
				break;
			case 6:
				if(stepReady){
					// Same lookup as the pet guide: the MessageView is at id 99999 on the root
					// layout, and here control 4001 is the target.
					rootView = MainActivity.rootLayout.findViewById(99999);
					if(rootView != null && rootView instanceof MessageView){
						v = rootView.findViewById(4001);
						if(isViewReady(v)){
							showMessageView(null,1,-1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							
							//复位所有状态
							stepReady = false;
							idleFrames = 0;
							tutorialStep += 1;
							
						}
					}
				}
				break;
			case 7:
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					if(rootView != null && rootView instanceof ShopView
							){
						R.string r = RClassReader.strings;
				   		showMessageView(Common.getString(R.string.TUTORIAL_SELL_ITEM_5),1,-1,ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,true, null,null,0,0,0,0,false,false);
				   		//复位所有状态
					   		stepReady = false;
					   		idleFrames = 0;
					   		tutorialStep += 1;
					}
				}
				break;	
				
			case 8:
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					if ((rootView != null) && (rootView instanceof ShopView)
							&& ((ShopView) rootView).tabBar != null) {
						// Returns to the shop's first tab after the sale steps.
						v = ((ShopView) rootView).tabBar.tabs[0];
						if (World.isViewReady(v)) {
							showMessageView(null,1,-1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							stepReady = false;
							idleFrames = 0;
							tutorialStep += 1;
						}
					}
				}
				break;				

			case 9:
				if(stepReady){
					ImageView view = null;
					rootView = MainActivity.mainView.getTopLayout();
					if(rootView != null && rootView instanceof ShopView
							&& ((ShopView)rootView).sellItems != null
							&& ((ShopView)rootView).sellIcons != null
							){
						String sName = "";
						Vector vec = ((ShopView)rootView).sellItems;
						int count = vec.size();
						// sellIcons is indexed in step with sellItems, so icon i belongs to item
						// i. The first item with id 41003 wins. If none matches, view stays null.
						for(int i = 0;i < count;i++){
							Item item = (Item)vec.get(i);
							if(item != null && item.id  == 41003){
								sName = item.name;
								view= ((ShopView)rootView).sellIcons[i];
								break;
							}
						}
						if(World.isViewReady(view)){
							showMessageView(null,1,-1,ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, view,null,0,0,0,0,true,false);
					   		stepReady = false;
					   		idleFrames = 0;
					   		tutorialStep += 1;
						}
					}
				}
				break;
			case 10:
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					if(rootView != null && rootView instanceof ShopView
							&& ((ShopView)rootView).optionPanel != null
							){
						v = ((ShopView)rootView).optionPanel.findViewById(5005);
						if(isViewReady(v)){
							showMessageView(null,1,-1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
					   		stepReady = false;
					   		idleFrames = 0;
					   		tutorialStep += 1;
						}
					}
				}
				break;
			case 11:
				if(stepReady){
					rootView = MainActivity.rootLayout.findViewById(99999);
					if(rootView != null && rootView instanceof MessageView){
						v = rootView.findViewById(4003);
						if(isViewReady(v)){
							showMessageView(null,1,-1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							stepReady = false;
							idleFrames = 0;
							tutorialStep += 1;
						}
					}
				}			
				break;				
			case 12:
				if(stepReady){
					rootView = MainActivity.rootLayout.findViewById(99999);
					if(rootView != null && rootView instanceof MessageView){
						v = rootView.findViewById(4001);
						if(isViewReady(v)){
							showMessageView(null,1,-1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							stepReady = false;
							idleFrames = 0;
							tutorialStep += 1;
						}
					}
				}
				break;
			case 13:
				if(stepReady){
					rootView = MainActivity.mainView.getTopLayout();
					if(rootView != null && rootView instanceof ShopView){
						// Control 5000 is looked up on the ShopView itself, not on its option
						// panel.
						v = rootView.findViewById(5000);
						if(isViewReady(v)){
							showMessageView(null,1,-1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,false, v,null,0,0,0,0,true,false);
							//复位所有状态
							stepReady = false;
							idleFrames = 0;
							tutorialStep += 1;	
						}
					}
				}
				break;
			// 向导结束
			case 14:
				if(stepReady){
					resetWorldState(true);
				}
				break;
			default:
				break;
		}
		return true;
	}

	// ===========================================================================
	// 静态变量
	// ===========================================================================

	public static String[]												textList;

	public static long													timeStamp				= 0L;

	/** HTTP 连接器 */
	public static HttpConnector											conn					= new HttpConnector();

	public static short[]												codeTable				= null;
  public static Hashtable indexTable = new Hashtable<>();

	public static short[]												offsetTable				= null;

	public static short[]												valueTable				= null;

	public static short[]												lengthTable				= null;

	public static byte[][]												dataBlocks				= null;

	public static Hashtable												resources				= new Hashtable<>();

	/**
	 * Sized from aniFileIds while the class is being initialized. Static fields initialize in
	 * textual order, so aniFileIds must already hold its array at this point.
	 */
	public static byte[][]												dataBuffers				= new byte[World.aniFileIds.length][];

	public static int													mapID					= -1;

	/** 当前角色 */
	public static Player												curPlayer				= null;

	public static int													selectChat				= 0;

	public static int													selectType				= 0;

	public static String												selectName				= null;

	public static int													selectIndex				= 0;

	public static int													pendingIndex			= -1;

	public static byte													warState				= -99;

	public static byte													actionType				= -1;

	/**
	 * Reset to 0 every time a tutorial step advances.
	 */
	private static int													sleepCount				= 0;
	/**
	 * Compared with Mission.id to pick which mission row the transfer tutorial points at.
	 */
	public static int missionId = -1;

	/**
	 * Used as a map id, both for enterMap and for matching WorldMapData.mapId in the world map
	 * tutorial.
	 */
	private static int													sellHotel				= -1;

	/**
	 * Current tutorial step. The steps handled start at 1, so 0 or any value past the last case
	 * matches nothing and the update method returns true.
	 */
	public static byte													rcActionIndex			= 0;

	public static boolean												juhePause				= false;

	// ===========================================================================
	// 静态方法
	// ===========================================================================

	private static boolean updateBattleAttackTutorial() {
		// With no current player, set selectedIndex4 to 100 and return false without touching the
		// step.
		if (curPlayer == null) {
			MainView.selectedIndex4 = 100;
			return false;
		}
		switch (rcActionIndex) {
		case 1 :
			// Waits for the connection to go idle before calling enterMap, which stays on step 1.
			if (conn.isBusy() == true) { return true; }
			// Any nonzero result from enterMap ends the tutorial; only 0 moves on to the battle
			// steps.
			if (enterMap(sellHotel) != 0) {
				resetWorldState(true);
			} else {
				MainView.selectedIndex4 = 27;
				stepReady = false;
				sleepCount = 0;
				rcActionIndex++;
			};
			break;

		// ===========================================================================
		// 进入战斗
		// ===========================================================================
		case 2 : {
			MMO2LayOut layout = MainActivity.mainView.getTopLayout();
			if (layout != null && layout instanceof BattleLayout) {
				PointerData pio = null;
				Enumeration keys = MainView.pointerMap.keys();
				while (keys.hasMoreElements()) {
					Integer key = (Integer) keys.nextElement();
					pio = (PointerData) MainView.pointerMap.get(key);
					if (key != null && pio != null) {
						if (key.intValue() == MainActivity.mainView.cursorIndex) { break; }
					}
				}
				if (isPointerActive(pio)) {
					showMessageView(Common.getString(R.string.TUTORIAL_BATTLE_ATTACK_1),
							1,
							-1,
							ViewDraw.contentHeight * 2 / 3,
							ViewDraw.screenWidth,
							ViewDraw.contentHeight / 3,
							false,
							null,
							pio,
							0,
							0,
							0,
							0,
							true,
							false);
					stepReady = false;
					sleepCount = 0;
					rcActionIndex++;
				}
			}
		}
			break;

		case 3 :
			// Unlike most steps, this one returns false rather than true while stepReady is false.
			if (!stepReady) { return false; }
			// The battle having ended, i.e. no battleEngine, ends the tutorial instead of waiting.
			if (MainView.battleEngine == null) {
				resetWorldState(true);
			} else {
				// Outside view mode 22 the step waits and returns true.
				if (MainView.viewMode != 22) { return true; }
				PointerData pio = null;
				Enumeration keys = MainView.pointerMap.keys();
				while (keys.hasMoreElements()) {
					Integer key = (Integer) keys.nextElement();
					pio = (PointerData) MainView.pointerMap.get(key);
					if (key != null && pio != null) {
						if (key.intValue() == MainActivity.mainView.cursorIndex) { break; }
					}
				}
				if (isPointerActive(pio)) {
					showMessageView(Common.getString(R.string.TUTORIAL_BATTLE_ATTACK_2),
							1,
							-1,
							ViewDraw.contentHeight * 2 / 3,
							ViewDraw.screenWidth,
							ViewDraw.contentHeight / 3,
							false,
							null,
							pio,
							0,
							0,
							0,
							0,
							true,
							false);
					stepReady = false;
					sleepCount = 0;
					rcActionIndex++;
				}
			}
			break;

		// ===========================================================================
		// 教程结束
		// ===========================================================================

		case 4 :
			if (!stepReady) { return false; }
			// juhePause is set only on this exit, not when the tutorial is cut short by
			// resetWorldState elsewhere.
			juhePause = true;
			resetWorldState(true);
			break;
		}
		return true;
	}

	/**
	 * Battle tutorial for using a medicine item. It enters the map, opens a battle, picks an item
	 * from the bag table, then targets the player's own pointer.
	 */
	private static boolean updateMedicineTutorial() {
		if (curPlayer == null) {
			MainView.selectedIndex4 = 100;
			return false;
		}
		switch (rcActionIndex) {
		case 1 :
			if (conn.isBusy() == true) { return true; }
			if (enterMap(sellHotel) != 0) {
				resetWorldState(true);
			} else {
				MainView.selectedIndex4 = 27;
				stepReady = false;
				sleepCount = 0;
				rcActionIndex++;
			};
			break;

		// ===========================================================================
		// 进入战斗
		// ===========================================================================

		case 2 : {
			MMO2LayOut layout = MainActivity.mainView.getTopLayout();
			if (layout != null && layout instanceof BattleLayout) {
				showMessageView(Common.getString(R.string.TUTORIAL_BATTLE_USE_MEDICINE_1),
						1,
						-1,
						-1,
						ViewDraw.screenWidth,
						ViewDraw.screenHeight,
						true,
						null,
						null,
						88,
						10,
						2,
						2,
						false,
						false);
				stepReady = false;
				sleepCount = 0;
				rcActionIndex++;
			}
		}
			break;

		case 3 :
			if (!stepReady) { return true; }
			{
				MMO2LayOut layout = MainActivity.mainView.getTopLayout();
				if (layout != null && layout instanceof BattleLayout) {
					View clickView = layout.findViewById(1007);
					if (isViewReady(clickView)) {
						showMessageView(Common.getString(R.string.TUTORIAL_BATTLE_USE_MEDICINE_2),
								1,
								-1,
								-1,
								ViewDraw.screenWidth,
								ViewDraw.screenHeight,
								false,
								clickView,
								null,
								0,
								0,
								0,
								0,
								true,
								false);
						stepReady = false;
						sleepCount = 0;
						rcActionIndex++;
					}
				}
			}
			break;

		// ===========================================================================
		// 查找属性 42 或 43 大于 0 的道具
		// ===========================================================================

		case 4 :
			if (!stepReady) { return true; }
			{
				View view = MainActivity.rootLayout.findViewById(88888);
				if (view != null && view instanceof TableView) {
					TableView tv = (TableView) view;
					int[] bagNoArray = tv.values;
					// A table without itemIds ends the tutorial.
					if (bagNoArray == null) {
						resetWorldState(true);
						break;
					}
					int idx = -1;
					Item item = null;
					// Scans rows in table order, so idx is both the index into itemIds and the row
					// index passed to getRowView and getItemText. The first item with attribute 42
					// or 43 above zero wins, and items the bag no longer holds are skipped.
					for (int i = 0, c = bagNoArray.length; i < c; i++) {
						item = curPlayer.bag.getItem((short) bagNoArray[i]);
						if (item == null) { continue; }
						if (item.getAttribute((byte) 42) > 0 || item.getAttribute((byte) 43) > 0) {
							idx = i;
							break;
						}
					}
					// No qualifying item in the bag ends the tutorial instead of leaving it stuck
					// on this step.
					if (idx == -1) {
						resetWorldState(true);
					} else {
						View clickView = tv.getRowView(idx);
						if (isViewReady(clickView)) {
							String itemName = tv.getItemText(idx);
							showMessageView(AndroidText.CLICK_HINT + "/cff0000/i" + itemName + "/c。",
									1,
									-1,
									ViewDraw.contentHeight,
									ViewDraw.screenWidth,
									ViewDraw.screenHeight,
									false,
									clickView,
									null,
									0,
									0,
									0,
									0,
									true,
									false);
							stepReady = false;
							sleepCount = 0;
							rcActionIndex++;
						}
					}
				}
			}
			break;

		// ===========================================================================
		// 指向玩家角色
		// ===========================================================================

		case 5 :
			if (!stepReady) { return true; }
			// Retargets to the player's own pointer so the pointerMap scan below looks for the
			// player, not the enemy.
			MainActivity.mainView.cursorIndex = curPlayer.pointerId;
			PointerData pio = null;
			Enumeration keys = MainView.pointerMap.keys();
			while (keys.hasMoreElements()) {
				Integer key = (Integer) keys.nextElement();
				pio = (PointerData) MainView.pointerMap.get(key);
				if (key != null && pio != null) {
					if (key.intValue() == MainActivity.mainView.cursorIndex) { break; }
				}
			}
			if (isPointerActive(pio)) {
				showMessageView(Common.getString(R.string.TUTORIAL_BATTLE_USE_MEDICINE_3),
						1,
						-1,
						-1,
						ViewDraw.screenWidth,
						ViewDraw.screenHeight,
						false,
						null,
						pio,
						0,
						0,
						0,
						0,
						true,
						false);
				stepReady = false;
				sleepCount = 0;
				rcActionIndex++;
			}
			break;

		case 6 :
			if (!stepReady) { return false; }
			if (MainView.battleEngine == null) {
				resetWorldState(true);
			} else {
				// Here, unlike step 3 of the attack tutorial, waiting for view mode 22 returns
				// false.
				if (MainView.viewMode != 22) { return false; }
				showMessageView(Common.getString(R.string.TUTORIAL_BATTLE_USE_MEDICINE_4),
						1,
						-1,
						-1,
						ViewDraw.screenWidth,
						ViewDraw.screenHeight,
						true,
						null,
						null,
						0,
						0,
						0,
						0,
						false,
						false);
				stepReady = false;
				sleepCount = 0;
				rcActionIndex++;
				// Returns false on the call that shows the message, not true as the other steps
				// do.
				return false;
			}
			break;

		// ===========================================================================
		// 教程结束
		// ===========================================================================

		case 7 :
			if (!stepReady) { return true; }
			resetWorldState(true);
			break;
		}
		return true;
	}

	/**
	 * Unlike the battle tutorials, this one does not check curPlayer or the connection first.
	 */
	private static boolean updateTransferTutorial() {
		switch (rcActionIndex) {
		case 1 :
			if (!stepReady) { return true; }
			MMO2LayOut layout = MainActivity.mainView.getTopLayout();
			if (layout != null && layout instanceof MainLayout) {
				View clickView = MainView.mainLayout.findViewById(22);
				if (isViewReady(clickView)) {
					showMessageView(Common.getString(R.string.TUTORIAL_TRANSFER_1_1),
							1,
							-1,
							-1,
							ViewDraw.screenWidth,
							ViewDraw.screenHeight,
							false,
							clickView,
							null,
							0,
							0,
							0,
							0,
							true,
							false);
					stepReady = false;
					sleepCount = 0;
					rcActionIndex++;
				}
			}
			break;

		case 2 :
			if (!stepReady) { return true; }
			layout = MainActivity.mainView.getTopLayout();
			if (layout != null && layout instanceof MissionView) {
				String message = "";
				MissionView mv = (MissionView) layout;
				View clickView = null;
				// Only the first 10 slots of Mission.missionList are checked. The view id for slot
				// i is i + 1000, e.g. slot 3 is found as view 1003.
				for (int i = 0; i < 10; i++) {
					Mission m = Mission.missions[i];
					if (m == null) { continue; }
					if (missionId == m.id) {
						message = m.name;
						clickView = mv.findViewById(i + 1000);
						break;
					}
				}
				// An empty message means no mission matched missionId; a mission whose name is
				// empty is treated the same way.
				if ("".equals(message)) {
					/**
					 * 没有匹配的任务,跳过教程
					 */
					resetWorldState(true);
				} else {
					if (isViewReady(clickView)) {
						showMessageView(AndroidText.CLICK_HINT + "/cff0000/i" + message + "/c。",
								1,
								-1,
								-1,
								ViewDraw.screenWidth,
								ViewDraw.screenHeight,
								false,
								clickView,
								null,
								0,
								0,
								0,
								0,
								true,
								false);
						stepReady = false;
						sleepCount = 0;
						rcActionIndex++;
					}
				}
			}
			break;

		case 3 :
			if (!stepReady) { return true; }
			{
				View view = MainActivity.rootLayout.findViewById(888888);
				if (view != null && view instanceof MessageTableMix) {
					View clickView = view.findViewById(102);
					if (isViewReady(clickView)) {
						showMessageView(Common.getString(R.string.TUTORIAL_TRANSFER_1_3),
								1,
								-1,
								ViewDraw.screenHeight / 2,
								ViewDraw.screenWidth,
								ViewDraw.screenHeight,
								false,
								clickView,
								null,
								0,
								0,
								0,
								0,
								true,
								false);
						stepReady = false;
						sleepCount = 0;
						rcActionIndex++;
					}
				}
			}
			break;

		// ===========================================================================
		// 教程结束
		// ===========================================================================

		case 4 :
			if (!stepReady) { return true; }
			resetWorldState(true);
			break;
		}
		return true;
	}

	/**
	 * Walks the player from the main layout through the world map list to the hotel given by
	 * sellHotel, then back to the main layout.
	 */
	private static boolean updateWorldMapTutorial() {
		switch (rcActionIndex) {
		case 1 :
			if (!stepReady) { return true; }
			showMessageView(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_1),
					1,
					-1,
					-1,
					ViewDraw.screenWidth,
					ViewDraw.screenHeight,
					true,
					null,
					null,
					0,
					0,
					0,
					0,
					false,
					false);
			stepReady = false;
			sleepCount = 0;
			rcActionIndex++;
			break;

		case 2 :
			if (!stepReady) { return true; }
			MMO2LayOut layout = MainActivity.mainView.getTopLayout();
			if (layout != null && layout instanceof MainLayout) {
				View clickView = MainView.mainLayout.findViewById(4);
				if (isViewReady(clickView)) {
					showMessageView(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_2),
							1,
							-1,
							-1,
							ViewDraw.screenWidth,
							ViewDraw.screenHeight,
							false,
							clickView,
							null,
							0,
							0,
							0,
							0,
							true,
							false);
					stepReady = false;
					sleepCount = 0;
					rcActionIndex++;
				}
			}
			break;

		case 3 :
			if (!stepReady) { return true; }
			layout = MainActivity.mainView.getTopLayout();
			if (layout != null && layout instanceof MainLayout) {
				showMessageView(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_3),
						1,
						-1,
						ViewDraw.contentHeight,
						ViewDraw.screenWidth,
						ViewDraw.screenHeight,
						true,
						null,
						null,
						0,
						0,
						0,
						0,
						false,
						false);
				stepReady = false;
				sleepCount = 0;
				rcActionIndex++;
			}
			break;

		case 4 :
			if (!stepReady) { return true; }
			layout = MainActivity.mainView.getTopLayout();
			if (layout != null && layout instanceof WorldMapLayout) {
				// Without world map data the step stays put and is retried.
				if (WorldMapData.dataList == null) { break; }
				int index = -1;
				WorldMapData wmd = null;
				for (int i = 0, c = WorldMapData.dataList.size(); i < c; i++) {
					wmd = (WorldMapData) WorldMapData.dataList.elementAt(i);
					if (wmd == null) { continue; }
					if (sellHotel == wmd.mapId) {
						index = i;
						break;
					}
				}
				WorldMapLayout wml = (WorldMapLayout) layout;
				// Until the hotel's row is selected, ask for a scroll and return false. The
				// pointer is read on a later call, once selectedRow equals index.
				if (wml.selectedRow != index) {
					wml.scrollToRow(index);
					return false;
				}
				PointerData pointer = wml.getPointer(index);
				if (isPointerActive(pointer)) {
					showMessageView(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_4),
							1,
							-1,
							ViewDraw.contentHeight,
							ViewDraw.screenWidth,
							ViewDraw.screenHeight,
							false,
							null,
							pointer,
							0,
							0,
							0,
							0,
							true,
							false);
					stepReady = false;
					sleepCount = 0;
					rcActionIndex++;
				}
			}
			break;

		case 5 :
			if (!stepReady) { return true; }
			{
				View view = MainActivity.rootLayout.findViewById(88888);
				if (view != null && view instanceof TableView) {
					View clickView = view.findViewById(1);
					if (isViewReady(clickView)) {
						showMessageView(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_5),
								1,
								-1,
								ViewDraw.screenHeight / 2,
								ViewDraw.screenWidth,
								ViewDraw.screenHeight,
								false,
								clickView,
								null,
								0,
								0,
								0,
								0,
								true,
								false);
						stepReady = false;
						sleepCount = 0;
						rcActionIndex++;
					}
				}
			}
			break;

		case 6 :
			if (!stepReady) { return true; }
			{
				View view = MainActivity.rootLayout.findViewById(99999);
				if (view != null && view instanceof MessageView) {
					View clickView = view.findViewById(4003);
					if (isViewReady(clickView)) {
						showMessageView(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_6),
								1,
								-1,
								ViewDraw.screenHeight / 2,
								ViewDraw.screenWidth,
								ViewDraw.screenHeight,
								false,
								clickView,
								null,
								0,
								0,
								0,
								0,
								true,
								false);
						stepReady = false;
						sleepCount = 0;
						rcActionIndex++;
					}
				}
			}
			break;

		case 7 :
			if (!stepReady) { return true; }
			// Waits while the screen is full screen or an action is still pending, so the closing
			// message shows only after the map move settles.
			if (MainView.fullScreen || MainView.actionPending) { return true; }
			{
				layout = MainActivity.mainView.getTopLayout();
				if (layout != null && layout instanceof MainLayout) {
					showMessageView(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_7),
							1,
							-1,
							-1,
							ViewDraw.screenWidth,
							ViewDraw.screenHeight,
							true,
							null,
							null,
							0,
							0,
							0,
							0,
							false,
							false);
					stepReady = false;
					sleepCount = 0;
					rcActionIndex++;
				}
			}
			break;

		// ===========================================================================
		// 教程结束
		// ===========================================================================
		case 8 :
			if (!stepReady) { return true; }
			resetWorldState(true);
			break;
		}
		return true;
	}

	/**
	 * Points at chat button 16, then waits for the chat input to close before the final message.
	 */
	private static boolean updateChatTutorial() {
		switch (rcActionIndex) {
		case 1 :
			if (!stepReady) { return true; }
			MMO2LayOut layout = MainActivity.mainView.getTopLayout();
			if (layout != null && layout instanceof MainLayout) {
				View clickView = layout.findViewById(16);
				if (isViewReady(clickView)) {
					showMessageView(Common.getString(R.string.TUTORIAL_CHAT_2),
							1,
							-1,
							-1,
							ViewDraw.screenWidth,
							ViewDraw.screenHeight,
							false,
							clickView,
							null,
							0,
							0,
							0,
							0,
							true,
							false);
					stepReady = false;
					sleepCount = 0;
					rcActionIndex++;
				}
			}
			break;

		case 2 :
			if (!stepReady) { return true; }
			layout = MainActivity.mainView.getTopLayout();
			if (layout != null && layout instanceof MainLayout) {
				showMessageView(Common.getString(R.string.TUTORIAL_CHAT_3),
						1,
						-1,
						ViewDraw.screenHeight / 2,
						ViewDraw.screenWidth,
						ViewDraw.screenHeight,
						false,
						null,
						null,
						0,
						0,
						0,
						0,
						false,
						false);
				stepReady = false;
				sleepCount = 0;
				rcActionIndex++;
			}
			break;

		case 3 :
			if (!stepReady) { return true; }
			// While the chat input is open the step stays put. The closing message appears only
			// after the input is hidden.
			if (MainLayout.chatInput.isShown()) { break; }
				showMessageView(Common.getString(R.string.TUTORIAL_CHAT_4),
						1,
						-1,
						ViewDraw.screenHeight / 2,
						ViewDraw.screenWidth,
						ViewDraw.screenHeight,
						true,
						null,
						null,
						0,
						0,
						0,
						0,
						false,
						false);
				stepReady = false;
				sleepCount = 0;
				rcActionIndex++;
			break;

		// ===========================================================================
		// 教程结束
		// ===========================================================================
		case 4 :
			if (!stepReady) { return true; }
			resetWorldState(true);
			break;
		}
		return true;
	}
	public static boolean				battleReady					= false;
	public static boolean				guideSkipped				= false;
	public static short[]				dataTable					= null;
	public static short[]				auxTable					= null;
	public static short[]				backupTable					= null;
	public static int					spareIndex						= 0;

	/** 合成教学用的装备ID（玩家类型为0时） */
	public static int[]					composeItemIdsPrimary			= { 52008, 52009, 52010, 52011, 34519, 34520 };
	/** 合成教学用的装备ID（其他玩家类型） */
	public static int[]					composeItemIdsAlternate			= { 55416, 55417, 55418, 55419, 55420, 55421 };

	/**
	 * 镶嵌宝石教学
	 * 
	 * @return 教学结束时返回false
	 */
	private static boolean runBijouTutorialGuide() {
		// This is never changed; the method returns false only from its final step.
		boolean temp = true;

		// Steps 1 to 8 each show one tip and move to the next step; step 9 resets and reports the
		// end.
		switch (tutorialStep) {
		case 1:
			if (stepReady) {
				View v = MainActivity.mainView.getTopLayout();
				if (v != null && v instanceof MainLayout) {
					MainLayout m = (MainLayout) v;
					View v2 = m.findViewById(3);
					if (isViewReady(v2)) {
						short toX = ViewDraw.tipWidth;
						short toY = ViewDraw.tipHeight;
						String msg = Common
								.getString(R.string.TUTORIAL_ATTACH_BIJOU_2);
						showMessageView(msg, 1,
								-1, -1, toX, toY, false, v2, null, 0, 0, 0, 0,
								true, false);

						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 2:
			if (stepReady) {
				MMO2LayOut v = MainActivity.mainView.getTopLayout();
				if (v != null && v instanceof PlayerInfoView) {
					MMO2LayOut mmo2LayOut = PlayerInfoView.instance.contentView;
					if (mmo2LayOut != null && mmo2LayOut instanceof EquipView) {
						EquipView ev = (EquipView) mmo2LayOut;
						Item item = null;
						int pos = -1;
						// Scans slots 19 through 48 for the first item whose id equals
						// bijouItemId. If none is found, the guide is abandoned through
						// resetWorldState(true) instead of waiting.
						for (int i = 19; i < 49; i++) {
							item = ev.getItem(i);
							if (item != null && item.id == bijouItemId) {
								pos = i;
								break;
							}
						}
						if (pos == -1) {
							resetWorldState(true);
						}
						else {
							View v2 = ev.findViewById(pos);
							if (isViewReady(v2)) {
								// Integer division: tipHeight 40 gives an x of 20, and tipHeight
								// 41 also gives 20.
								short x = (short) (ViewDraw.tipHeight / 2);
								short y = ViewDraw.tipWidth;
								short w = ViewDraw.tipHeight;

								String msg = Common
										.getString(R.string.TUTORIAL_ATTACH_BIJOU_3);
								showMessageView(msg, 1, -1, x, y, w, false, v2, null, 0, 0, 0,
										0, true, false);

								stepReady = false;
								idleFrames = 0;
								tutorialStep++;
							}
						}
					}
				}
			}
			break;

		case 3:
			if (stepReady) {
				MMO2LayOut v = MainActivity.mainView.getTopLayout();
				if (v != null && v instanceof PlayerInfoView) {
					MMO2LayOut mmo2LayOut = PlayerInfoView.instance.contentView;
					if (mmo2LayOut != null && mmo2LayOut instanceof EquipView) {
						EquipView ev = (EquipView) mmo2LayOut;
						if (ev.infoPanels[0] != null) {
							View v2 = ev.infoPanels[0]
									.findViewById(20005);
							if (isViewReady(v2)) {
								// Quarter of tipHeight: 40 gives 10.
								short x = (short) (ViewDraw.tipHeight / 4);
								short y = ViewDraw.tipWidth;
								short w = ViewDraw.tipHeight;
								String msg = Common
										.getString(R.string.TUTORIAL_ATTACH_BIJOU_4);
								showMessageView(msg, 1,
										-1, x, y, w, false, v2, null, 0, 0,
										0, 0, true, false);
								stepReady = false;
								idleFrames = 0;
								tutorialStep++;
							}
						}
					}
				}
			}
			break;

		case 4:
			if (stepReady) {
				View v = MainActivity.rootLayout.findViewById(99999);
				if (v != null && v instanceof MessageView) {
					MessageView mv = (MessageView) v;
					View v2 = mv.findViewById(4001);
					if (isViewReady(v2)) {
						short x = (short) (ViewDraw.tipHeight / 2);
						short y = ViewDraw.tipWidth;
						short w = ViewDraw.tipHeight;
						String msg = (AndroidText.tipPrefix + AndroidText.tipTarget);
						showMessageView(msg, 1, -1, x, y, w, false, v2, null, 0, 0, 0, 0, true, false);
						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 5:
			if (stepReady) {
				if (PlayerInfoView.instance.contentView != null && PlayerInfoView.instance.contentView instanceof EquipView) {
					EquipView ownerView = (EquipView) PlayerInfoView.instance.contentView;
					if (ownerView.infoPanels[1] != null && ownerView.itemListView != null) {
						View v2 = null;
						// The list view's tag is read as the Item[] behind its rows, and the row
						// at the same index is taken as the matching child. The matched row is
						// given id 777777 before it is used as the tip anchor.
						Item[] itemList = (Item[]) ownerView.itemListView.getTag();
						int listLength = itemList.length;
						for (int idx = 0; idx < listLength; idx++) {
							if (itemList[idx] != null && itemList[idx].id == guideItemId) {
								v2 = ownerView.itemListView.getChildAt(idx);
								v2.setId(777777);
								break;
							}
						}

						if (isViewReady(v2)) {
							short x = (short) (ViewDraw.tipHeight / 4);
							short y = ViewDraw.tipWidth;
							short w = ViewDraw.tipHeight;
							String msg = Common.getString(R.string.TUTORIAL_ATTACH_BIJOU_5);
							showMessageView(msg, 1, -1, x, y, w, false, v2, null, 0, 0, 0, 0, false, false);
							stepReady = false;
							idleFrames = 0;
							tutorialStep++;
						}
					}
				}
			}
			break;

		case 6:
			if (stepReady) {
				View v = MainActivity.rootLayout.findViewById(99999);
				if (v != null && v instanceof MessageView) {
					MessageView mv = (MessageView) v;
					View v2 = mv.findViewById(4001);
					if (isViewReady(v2)) {
						short x = (short) (ViewDraw.tipHeight / 3);
						short y = ViewDraw.tipWidth;
						short w = ViewDraw.tipHeight;
						String msg = AndroidText.tipPrefix + "/cff0000/i" + AndroidText.tipTarget + "/c\u3002";
						showMessageView(msg, 1, -1, x, y, w, false, v2, null, 0, 0, 0, 0, true, false);
						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 7:
			if (stepReady) {
				short y = ViewDraw.tipWidth;
				short w = ViewDraw.tipHeight;
				String msg = Common.getString(R.string.TUTORIAL_ATTACH_BIJOU_6);
				// No anchor view is passed here. Only this call and compose step 9 pass true as
				// the seventh argument, and both pair it with a null anchor.
				showMessageView(msg, 1, -1, -1, y, w, true, null, null, 0, 0, 0, 0, false, false);
				stepReady = false;
				idleFrames = 0;
				tutorialStep++;
			}
			break;

		case 8:
			if (stepReady) {
				View v = MainActivity.mainView.getTopLayout();
				if (v != null && v instanceof PlayerInfoView) {
					PlayerInfoView m = (PlayerInfoView) v;
					View v2 = m.findViewById(20000);
					if (isViewReady(v2)) {
						short y = ViewDraw.tipWidth;
						short w = ViewDraw.tipHeight;
						String msg = AndroidText.tipPrefix + "/cff0000/i" + AndroidText.tipTarget + "/c\u3002";
						showMessageView(msg, 1, -1, -1, y, w, false, v2, null, 0, 0, 0, 0, true, false);
						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 9:
			if (stepReady) {
				// Reset comes first; returning false then tells the caller the tutorial is over.
				// Until stepReady is raised, this step keeps returning true.
				resetWorldState(true);
				return false;
			}
			break;

		}
		return temp;
	}

	/**
	 * NEW_GUILD_CRUSTIFICATION 系列提示的教学
	 * 
	 * @return 教学结束时返回false
	 */
	private static boolean runCrustificationGuide() {
		boolean temp = true;

		// Same pattern as runBijouTutorialGuide, but step 7 is the last.
		switch (tutorialStep) {
		case 1:
			if (stepReady) {
				View v = MainActivity.mainView.getTopLayout();
				if (v != null && v instanceof MainLayout) {
					MainLayout m = (MainLayout) v;
					View v2 = m.findViewById(3);
					if (isViewReady(v2)) {
						short toX = ViewDraw.tipWidth;
						short toY = ViewDraw.tipHeight;
						String msg = Common
								.getString(R.string.NEW_GUILD_CRUSTIFICATION_TIPS_1);
						showMessageView(msg, 1,
								-1, -1, toX, toY, false, v2, null, 0, 0, 0, 0,
								true, false);
						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 2:
			if (stepReady) {
				MMO2LayOut v = MainActivity.mainView.getTopLayout();
				if (v != null && v instanceof PlayerInfoView) {
					MMO2LayOut mmo2LayOut = PlayerInfoView.instance.contentView;
					if (mmo2LayOut != null && mmo2LayOut instanceof EquipView) {
						EquipView ev = (EquipView) mmo2LayOut;
						// This guide needs an item in slot 2. Without one it is abandoned rather
						// than left waiting.
						if (ev.getItem(2) == null) {
							resetWorldState(true);
						}
						else {
							View v2 = ev.findViewById(3);
							if (isViewReady(v2)) {
								short x = (short) (ViewDraw.tipHeight / 2);
								short y = ViewDraw.tipWidth;
								short w = ViewDraw.tipHeight;

								String msg = Common
										.getString(R.string.NEW_GUILD_CRUSTIFICATION_TIPS_2);
								showMessageView(msg, 1, -1, x, y, w, false, v2, null, 0, 0, 0,
										0, true, false);

								stepReady = false;
								idleFrames = 0;
								tutorialStep++;
							}
						}
					}
				}
			}
			break;

		case 3:
			if (stepReady) {
				MMO2LayOut v = MainActivity.mainView.getTopLayout();
				if (v != null && v instanceof PlayerInfoView) {
					MMO2LayOut mmo2LayOut = PlayerInfoView.instance.contentView;
					if (mmo2LayOut != null && mmo2LayOut instanceof EquipView) {
						EquipView ev = (EquipView) mmo2LayOut;
						if (ev.infoPanels[1] != null) {
							View v2 = ev.infoPanels[1]
									.findViewById(20005);
							if (isViewReady(v2)) {
								short x = (short) (ViewDraw.tipHeight / 4);
								short y = ViewDraw.tipWidth;
								short w = ViewDraw.tipHeight;
								String msg = Common
										.getString(R.string.NEW_GUILD_CRUSTIFICATION_TIPS_3);
								showMessageView(msg, 1,
										-1, x, y, w, false, v2, null, 0, 0,
										0, 0, true, false);
								stepReady = false;
								idleFrames = 0;
								tutorialStep++;
							}
						}
					}
				}
			}
			break;

		case 4:
			if (stepReady) {
				View v = MainActivity.rootLayout.findViewById(99999);
				if (v != null && v instanceof MessageView) {
					MessageView mv = (MessageView) v;
					View v2 = mv.findViewById(4001);
					if (isViewReady(v2)) {
						// The full tipHeight is used here, where the bijou guide's matching step
						// uses half.
						short x = (short) (ViewDraw.tipHeight);
						short y = ViewDraw.tipWidth;
						short w = ViewDraw.tipHeight;
						String msg = (AndroidText.tipPrefix + AndroidText.tipTarget);
						showMessageView(msg, 1,
								-1, x, y, w, false, v2, null, 0, 0, 0, 0, true,
								false);
						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 5:
			if (stepReady) {
				if (PlayerInfoView.instance.contentView != null && PlayerInfoView.instance.contentView instanceof EquipView) {
					EquipView ownerView = (EquipView) PlayerInfoView.instance.contentView;
					if (ownerView.infoPanels[1] != null && ownerView.itemListView != null) {
						View v2 = null;
						Item[] itemList = (Item[]) ownerView.itemListView.getTag();
						int listLength = itemList.length;
						for (int idx = 0; idx < listLength; idx++) {
							if (itemList[idx] != null && itemList[idx].id == bijouItemId) {
								v2 = ownerView.itemListView.getChildAt(idx);
								v2.setId(777777);
								break;
							}
						}

						if (isViewReady(v2)) {
							// The sum is cast to short: tipHeight 40 gives 40 + 10 = 50.
							short x = (short) (ViewDraw.tipHeight + ViewDraw.tipHeight / 4);
							short y = ViewDraw.tipWidth;
							short w = ViewDraw.tipHeight;
							String msg = Common.getString(R.string.TUTORIAL_ATTACH_BIJOU_5);
							showMessageView(msg, 1, -1, x, y, w, false, v2, null, 0, 0, 0, 0, false, false);
							stepReady = false;
							idleFrames = 0;
							tutorialStep++;
						}
					}
					else {
						// Unlike most steps, a missing panel or item list ends the guide instead
						// of retrying.
						resetWorldState(true);
					}
				}
				else {
					// The guide also ends when the equipment content is not an EquipView.
					resetWorldState(true);
				}
			}
			break;

		case 6:
			if (stepReady) {
				View v = MainActivity.mainView.getTopLayout();
				if (v != null && v instanceof PlayerInfoView) {
					PlayerInfoView m = (PlayerInfoView) v;
					View v2 = m.findViewById(20000);
					if (isViewReady(v2)) {
						short y = ViewDraw.tipWidth;
						short w = ViewDraw.tipHeight;
						// Multiplication happens before division, so the results truncate only
						// once. For a 480-high, 800-wide screen, x is 320, left_x is 533 and top_y
						// is 160. In this call the tip sizes move to the last two numeric
						// arguments.
						int x = ViewDraw.screenHeight * 2 / 3;
						int left_x = ViewDraw.screenWidth * 2 / 3;
						int top_y = ViewDraw.screenHeight * 1 / 3;
						String msg = Common
								.getString(R.string.NEW_GUILD_CRUSTIFICATION_TIPS_4);
						showMessageView(msg,
								1, -1, x, left_x,
								top_y, false, v2, null, -1, -1, y, w, true,
								false);
						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 7:
			if (stepReady) {
				resetWorldState(true);
				return false;
			}
			break;

		}
		return temp;
	}

	/**
	 * 合成教学
	 * 
	 * @return 始终返回true
	 */
	private static boolean runGuildComposeGuide() {
		boolean temp = true;
		// Step 3 runs without waiting for stepReady, and step 10 is the final step.
		switch (tutorialStep) {
		case 1:
			if (stepReady) {
				View v = MainActivity.rootLayout
						.findViewById(88888);
				if (v != null && v instanceof TableView) {
					View v2 = v.findViewById(1);
					// This guide abandons at once if its first target is not ready, where the
					// other guides would retry.
					if (!isViewReady(v2)) {
						resetWorldState(true);
					}
					else {
						short toX = ViewDraw.screenHeight;
						short toY = ViewDraw.tipWidth;
						short toZ = ViewDraw.tipHeight;

						String msg = Common
								.getString(R.string.NEW_GUILD_COMPOSE_TIPS_2);
						showMessageView(msg, 1,
								-1, toX, toY, toZ, false, v2, null, 0, 0, 0, 0,
								true, false);

						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
				else {
					// A missing or differently typed view 88888 also abandons the guide.
					resetWorldState(true);
				}
			}
			break;

		case 2:
			if (stepReady) {
				// The guide item id doubles as the view to open, cast to short for onMenuAction. The
				// step advances without checking that the view opened; step 3 then waits for an
				// AlchemistView.
				activeSlot = guideItemId;
				MainActivity.mainView.onMenuAction((short) activeSlot);
				stepReady = false;
				idleFrames = 0;
				tutorialStep++;
			}
			break;

		case 3: {
			// 这一步不等待 stepReady
			MMO2LayOut v = MainActivity.mainView.getTopLayout();
			if (v != null && v instanceof AlchemistView) {
				AlchemistView m = (AlchemistView) v;
				View v2 = m.slotGroup.getChildAt(0);
				if (isViewReady(v2)) {
					short toY = ViewDraw.tipWidth;
					short toZ = ViewDraw.tipHeight;
					String msg = Common.getString(R.string.NEW_GUILD_COMPOSE_TIPS_3);
					showMessageView(msg, 1, -1,
							-1, toY, toZ, false, v2, null, 0, 0, 0, 0, true,
							false);

					stepReady = false;
					idleFrames = 0;
					tutorialStep++;
				}
			}
			break;
		}

		case 4:
			if (stepReady) {
				MMO2LayOut v = MainActivity.mainView.getTopLayout();
				if (v != null && v instanceof AlchemistView) {
					AlchemistView m = (AlchemistView) v;
					View v2 = m.findViewById(555);
					if (isViewReady(v2)) {
						// Kept as int: tipHeight 40 gives 60.
						int toX = ViewDraw.tipHeight + ViewDraw.tipHeight / 2;
						short toY = ViewDraw.tipWidth;
						short toZ = ViewDraw.tipHeight;
						String msg = Common.getString(R.string.NEW_GUILD_COMPOSE_TIPS_4);
						showMessageView(msg, 1,
								-1, toX, toY, toZ, false, v2, null, 0, 0, 0, 0,
								true, false);

						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 5:
			if (stepReady) {
				MMO2LayOut v = MainActivity.mainView.getTopLayout();
				if (v != null && v instanceof AlchemistView) {
					AlchemistView m = (AlchemistView) v;
					View v2 = m.findViewById(666);
					if (isViewReady(v2)) {
						short toY = ViewDraw.tipWidth;
						short toZ = ViewDraw.tipHeight;
						String msg = Common.getString(R.string.NEW_GUILD_COMPOSE_TIPS_5);
						showMessageView(msg, 1, -1,
								-1, toY, toZ, false, v2, null, 0, 0, 0, 0, true,
								false);

						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 6:
			if (stepReady) {
				View v = MainActivity.mainView.getTopLayout();
				if (v != null && v instanceof MainLayout) {
					View v2 = v
							.findViewById(3);
					if (isViewReady(v2)) {
						short toY = ViewDraw.tipWidth;
						short toZ = ViewDraw.tipHeight;
						String msg = Common.getString(R.string.NEW_GUILD_COMPOSE_TIPS_6);
						showMessageView(msg, 1,
								-1, -1, toY, toZ, false, v2, null, 0, 0, 0, 0,
								true, false);
						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 7:
			if (stepReady) {
				MMO2LayOut v = MainActivity.mainView.getTopLayout();
				if (v != null
						&& v instanceof PlayerInfoView
						&& PlayerInfoView.instance.contentView != null
						&& PlayerInfoView.instance.contentView instanceof EquipView) {
					EquipView ev = (EquipView) PlayerInfoView.instance.contentView;
					Item _item = null;
					int pIdx = -1;
					int i = 19;
					// Same slot range as the bijou guide, 19 through 48. Finding no bijou abandons
					// the guide.
					for (; i < 49; i++) {
						_item = ev.getItem(i);
						if (_item != null && _item.id == bijouItemId) {
							pIdx = i;
							break;
						}
					}
					if (pIdx == -1) {
						resetWorldState(true);
					}
					else {
						View v2 = ev.findViewById(pIdx);
						if (isViewReady(v2)) {
							int toZ = ViewDraw.tipHeight / 2;
							short toY = ViewDraw.tipWidth;
							short toW = ViewDraw.tipHeight;
							String msg = Common
									.getString(R.string.NEW_GUILD_COMPOSE_TIPS_7);
							showMessageView(msg,
									1, -1, toZ,
									toY, toW, false, v2, null, 0, 0, 0, 0,
									true, false);
							stepReady = false;
							idleFrames = 0;
							tutorialStep++;
						}
					}
				}
			}
			break;

		case 8:
			if (stepReady) {
				MMO2LayOut v = MainActivity.mainView.getTopLayout();
				if (v != null && v instanceof PlayerInfoView
						&& PlayerInfoView.instance.contentView != null
						&& PlayerInfoView.instance.contentView instanceof EquipView) {
					EquipView ev = (EquipView) PlayerInfoView.instance.contentView;
					if (ev.infoPanels[0] != null) {
						View v2 = ev.infoPanels[0].findViewById(20008);
						if (isViewReady(v2)) {
							short toZ = ViewDraw.tipHeight;
							short toY = ViewDraw.tipWidth;
							short toW = ViewDraw.tipHeight;
							String msg = Common
									.getString(R.string.NEW_GUILD_COMPOSE_TIPS_8);
							showMessageView(msg,
									1, -1, toZ,
									toY, toW, false, v2, null, 0, 0, 0, 0,
									true, false);
							stepReady = false;
							idleFrames = 0;
							tutorialStep++;
						}
					}
				}
			}
			break;

		case 9:
			if (stepReady) {
				MMO2LayOut v = MainActivity.mainView.getTopLayout();
				if (v != null && v instanceof PlayerInfoView
						&& PlayerInfoView.instance.contentView != null
						&& PlayerInfoView.instance.contentView instanceof EquipView) {
					// Counts matching items across the whole pass over the slots.
					int counter = 0;
					EquipView ownerView = (EquipView) PlayerInfoView.instance.contentView;
					Item _item = null;
					int[] itemIdList = null;
					int tempIdx = 19;

					for (; tempIdx < 49; tempIdx++) {
						_item = ownerView.getItem(tempIdx);
						if (_item != null) {
							// Player type 0 selects the primary id list and any other type the
							// alternate one. Both lists must hold at least six ids, since j runs
							// from 0 to 5.
							itemIdList = (localPlayer.type == 0) ? composeItemIdsPrimary : composeItemIdsAlternate;
							for (int j = 0; j < 6; j++) {
								if (_item.id == itemIdList[j]) {
									// Each match queues one Control, sends a request at once, then
									// refreshes the bag flags and the view. The inner break stops
									// at the first matching id for that slot.
									Control c = Control.create((byte) 2,(byte) 0,(byte) _item.position, localPlayer.id,_item.id);
									Control.queue.addElement(c);
									sendRequestWithParams(true, (byte) 4, null, null, (short) -1, (byte) -1);
									updateBagFlag();
									ownerView.refresh();
									updateEquipFlags();
									counter++;
									break;
								}
							}
						}
					}

					// The step advances only when a single pass matched six or more items.
					// Otherwise it stays at step 9, and the next ready call scans again.
					if (counter >= 6) {
						short toZ = ViewDraw.tipHeight;
						short toY = ViewDraw.tipWidth;
						short toW = ViewDraw.tipHeight;
						String msg = Common.getString(R.string.NEW_GUILD_COMPOSE_TIPS_9);
						// Shown with no anchor view, like bijou step 7.
						showMessageView(msg,
								1,
								-1, toZ, toY, toW, true, null, null, 0, 0, 0, 0, false, false);

						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 10:
			if (stepReady) {
				// This final step resets first, then sends its requests. It never increments
				// tutorialStep, and the method still returns true.
				resetWorldState(true);
				sendRequest(syncQuery(274, null, true));
				MMO2LayOut mmo2LayOut = PlayerInfoView.instance.contentView;
				sendRequestWithParams(false, (byte) 8, null, "xpackup 0",(short) -1, (byte) -1);
				MainView.setState(15);
				EquipView.pendingRefresh = true;
				// Message 101 is posted last, after the state switch to 15 and after
				// EquipView.pendingRefresh is set.
				Message msg = MainView.gameHandler.obtainMessage(101, null);
				MainView.gameHandler.sendMessage(msg);
			}
			break;
		}
		return temp;
	}
  public static NPC lastTutorialNpc;
  public static short[] primaryShorts = null;
  public static short[] secondaryShorts = null;
  public static short[] tertiaryShorts = null;
  public static Hashtable secondaryCache = new Hashtable<>();
  /**
   * -1 means no target is pending.
   */
  public static int pendingTargetId = -1;
  public static int currentTargetId = -1;
  public static int resultState = 0;
  public static long nextTargetTime = 0L;
  public static int requestSerial = 0;
  public static short firstShortMark = -1;
  public static short secondShortMark = -1;
  public static byte byteMark = -1;
  public static Vector itemList = new Vector<>();
  public static Vector pathSteps = new Vector<>();
  public static Vector skillList = null;
  public static byte byteSetting = 75;
  public static String extraText = "";
  public static String channelId = "0";
  public static int intSetting = 7;
  public static String lastRequest = "";
  public static int lastChannelId = -1;
  public static boolean firstIntoSecondMap = true;
  public static int sendFailures = 0;
  public static byte composeType = 0;
  static String pendingMessage = "";

  /** The local player exists and has nothing pending (no battle or action under way). */
  public static boolean isLocalPlayerReady() {
	  return localPlayer != null && localPlayer.isReady();
  }

  /** The model is on the local player's side: in the player's team or, outside a team, country. */
  public static boolean isAlly(Model model) {
	  return localPlayer != null && model != null && Model.isRelated(localPlayer, model);
  }

  /** A text as it goes into a request's parameter: URL-encoded (an absent text as empty). */
  static String encodeString(String text) {
	  return Common.urlEncode(text == null ? "" : text);
  }

  /** The string under key in the server's settings, or "" when the key is absent. */
  private static String getJsonStringOrDefault(org.json.JSONObject json, String key) {
	  return json.optString(key, "");
  }

  /** A chat command ("x..." or text) for the server: it goes with the next sync request (sendMessage). */
  public static void sendCommand(String command) {
	  pendingMessage = command;
  }

  public static int parseMapResponse(byte[] resp) {
		DataInputStream ds = new DataInputStream(
				new ByteArrayInputStream( resp));
		
		int tid;
		short cnt;
		byte r;
		byte reason;
		Vector controls;
		
		try {
			ds.readByte();
			r = ds.readByte();
			tid = ds.readInt();
			cnt = ds.readShort();
			reason = ds.readByte();
			controls = readControls(ds);
			ds.readByte();
			readChatMessages(ds);
		} catch( Exception ex ) {
			MainView.currentBattle.script = null;
			return 24;
		}
    	
    	MainView.currentBattle.round = r;
    	MainView.currentBattle.battleId = tid;
    	
    	// Reason 12 returns 0, with only round and turn id updated. Every other reason applies the
    	// controls and returns 24, the same value as a parse failure.
    	if( reason != 12 ) {
    		for( int i = 0; i < controls.size(); i++ ) {
    			controls.elementAt( i );
    		}
    		
    		MainView.currentBattle.applyControls( controls );
    		MainView.battleQueue = MainView.currentBattle.script;
    		MainView.currentBattle.battleId = tid;
    		// The next play time is now plus toSeconds(cnt) in milliseconds. For example, a result
    		// of 5 gives now + 5000.
    		MainView.currentBattle.nextPlayTime = System.currentTimeMillis() + Common.toSeconds( cnt ) * 1000;
    		MainView.currentBattle.reason = reason;
    		lastError = reason;
    		return 24;
    	}
    	return 0;
	}
  public static int parseTextResponse(byte[] resp, StringBuffer rs){
      DataInputStream ds = new DataInputStream(
      new ByteArrayInputStream( resp));
      
      short reason = 0;
      
      try {
          ds.readByte();
          reason = ds.readShort();
          String ret = ds.readUTF();
          rs.append(ret);

      } catch( Exception ex ) {
          reason = -11;
          return reason;
      }
      return reason;
  }
  public static int parseBattleResponse(byte[] resp, Vector result) {
	DataInputStream ds = new DataInputStream(
			new ByteArrayInputStream( resp));
	
	byte b;
    short reason = 0;
    
    try {
    	b = ds.readByte();
        reason = ds.readShort();
    	
        // A negative reason carries the server's message (shown by the caller) instead of battle data.
        if( reason < 0 ) {
	    	Common.errorText = ds.readUTF();
        } else {
	    	// Type byte 35 marks the local player as state 2 before the body is read. A later read
	    	// failure returns -11 but leaves that state set.
	    	if( b == 35 ) {
	    		localPlayer.state = 2;
	    	}
	    	
	    	int tid = ds.readInt();
	        byte r = ds.readByte();
	        short cnt = ds.readShort();
	        short m = ds.readShort();
	        byte err = ds.readByte();
	        Player[] players = readPlayers( ds );
	        
	        // place each player at its battle slot
	        Player[] npcs = new Player[20];
	        // Only slots 0..19 are kept. Null players and out-of-range slots are dropped, and a
	        // later player with the same slot replaces an earlier one.
	        for( int i = 0; i < players.length; i++ ) {
	        	Player npc = players[i];
	        	if( npc == null )
	        		continue;
	        	else if( npc.battleSlot < 0 || npc.battleSlot >= npcs.length )
	        		continue;
	        	
	        	npcs[npc.battleSlot] = npc;
	        }
	        
	        Battle battle = new Battle( 0L, npcs, 0, (byte) 1);
	        battle.playState = 1;
	        battle.round = r;
	        battle.battleId = tid;
	        battle.count = cnt;
	        battle.nextPlayTime = System.currentTimeMillis() + Common.toSeconds( m ) * 1000;
	        lastError = err;
	        
	        result.addElement( battle );
	        
	        battleId = tid;
        }
    } catch( IOException ex ) {
    	reason = -11;
    }
    
    return reason;
}
  private static int parseSkillResponse( byte[] resp, Vector skills, StringBuffer skillStr ) {
    	int errorCode = -1;
    	
    	if( resp == null ) {
    		return errorCode;
    	} else if( skills == null ) {
    		return -3;
    	}
    	
    	DataInputStream ds = new DataInputStream(
                new ByteArrayInputStream( resp));
    	
    	try {
	    	ds.readByte();
	    	int errorCodeTemp = ds.readInt();
	    	
	    	// A negative server code carries a message for skillStr and returns -1.
	    	if ( errorCodeTemp < 0 ) {
	    		String str = ds.readUTF();
	    		skillStr.append(str);
	    		return errorCode;
	    	}
	    	
	    	// composeType is set before the list is read, so it changes even if the list then
	    	// fails.
	    	composeType = ds.readByte();
	    	
	    	int cnt = ds.readByte();
	    	
	    	for( int i = 0; i < cnt; i++ ) {
	    		Skill currentSkill = readSkill(ds);
	    		if( currentSkill != null ) {
		    		currentSkill.tag = ds.readByte();
		    		currentSkill.honor = ds.readInt();
		    		currentSkill.currentValue = ds.readInt();
		    		currentSkill.maxValue = ds.readInt();
		    		
		    		skills.addElement( currentSkill );
	    		}
	    	}
	    	
	    	// A read failure partway through returns -1, but the skills already added stay in the
	    	// vector.
	    	errorCode = errorCodeTemp;
    	} catch( Exception ex ) {
    	}
    	
    	return errorCode;
    }
  
  private static int attachSubModels( Model[] models ) {
	  int errorCode = 0; 
	  if( models == null ) {
		  return -3;
	  } else if( models.length == 0 ) {
		  return -3;
	  }
	  
	  for( int i = 0; i < models.length; i++ ) {
		  Model subModel = models[i];
		  if( subModel == null ) {
			  continue;
		  }
		  
		  // The sub-model goes onto the model sharing its id. Ids with no match are skipped, and
		  // the result is still 0.
		  Model mainModel = findModelById( subModel.id );
		  if( mainModel != null ) {
			  mainModel.attach( subModel );
		  }
	  }
	  
      return errorCode;
  }
  public static String buildTypeQuery(byte type){
	  String s = "r=51&type=" + type +"&pid="+localPlayer.id;
	  MainView.loginStage=type;
	  return s;
  }
  public static String buildOpQuery(byte op, int mid){
	  return buildItemOpQuery(op, mid, -1);
  }
  public static String buildItemOpQuery(byte op, int mid, int cnt){
	  String str = "r=94&pid=" + localPlayer.id + "&op="+op+"&mid="+mid; 
	  if(cnt > 0)
		  str += "&cnt=" + cnt;
	  return str;
  }
  public static String buildPasswordQuery(byte type, String secure){
	  String str = "r=28&pid=" + localPlayer.id + "&type="+type;
	  String pwd = secure;
	  // With encoding on, the password is encoded and then the whole query is encoded again. A
	  // null secret omits the pwd field.
	  if(Common.encodeEnabled){
		  pwd = Common.encodePassword(secure);
	  }
	  if(secure!=null){
		  str += "&pwd=" + pwd; 
	  }
	  return Common.encodeEnabled ? Common.encodeQuery(str) : str;
  }
  public static String buildDetailQuery(int type, int oid){
	  return "r=103&pid=" + localPlayer.id + "&type="+type+"&id="+oid;
  }
  public static String buildListQuery(int type, int sort, int page){
      return "r=73&pid=" + localPlayer.id
              + "&type=" + type+ "&sort=" + sort + "&page="+page
              + "&psize=" + 20;
  }
  public static String buildMoveQuery(int stmap, int edmap,
          int x, int y){
		  return "r=123&pid=" + localPlayer.id+"&stmap="
					+stmap+"&edmap="+edmap + "&destx="+x + "&desty="+y;
  }
  public static String buildChatQuery(int tp, String des){
	  String s="r=35&pid="+ playerId+"&tid="+tp+"&map="+ currentMapId+"&t="+ lastChannelId+"&b=" + 2304;
	  if (des!=null) {
	    s += "&d=" + des;
	  }
	  // The pending message is consumed here, so each message is sent with exactly one chat query.
	  s += "&msg="+encodeString(pendingMessage);
	  pendingMessage = "";

	  return s;
	}
    
    public static String buildLogQuery( String log ) {
    	return ( localPlayer != null ? "r=120&pid=" + localPlayer.id : "r=120" )
    			+ "&v=135474"
    			+ "&hs=" + platform
    			+ "&pv=" + protocolVersion
    			+ "&cp=" + channelId
    			+ "&log=" + log;
    }
    
    private static String buildStateQuery( boolean forward, byte op ) {
    	
    	String deviceInfo = Control.serialize( Control.queue );
    	// Building the query also refreshes the stored androidInfo.
    	androidInfo = buildInfoJson();
    	
    	return "r=15"
    			+ "&pid=" + localPlayer.id
    			+ "&d=" + deviceInfo
    			+ "&map=" + currentMap.id
    			+ "&t=" + lastChannelId
    			+ "&up=" + forward
    			+ "&a=" + op
    			+ "&b=" + 2304
    			+ "&andinfo=" + androidInfo
    			+ "&pv=" + protocolVersion;
    }
    
    public static String buildItemQuery(int[] itemIds){
    	return "r=81&pid=" + localPlayer.id + "&item=" + Common.joinInts(itemIds);
    }
  public static Item getItem(short index){
    if(itemList != null && index >= 0 && index < itemList.size())
      return (Item)itemList.elementAt(index);
    else
      return null;
  }
  public static Model findModelById(int id){
    // The local player is matched before the cache, and a null cache is recreated empty.
    if(localPlayer != null && id == localPlayer.id) 
      return localPlayer;
    else {
    	if( modelCache == null ) {
    		modelCache = new Hashtable();
    	}
    	
        Model m = (Model)modelCache.get(new Integer(id));
        if(m == null)
          return null;
        return m;
    }
  }

  public static Skill findSkill(int it, byte lv){
  	if(skillList != null) {
        for(int i = 0; i < skillList.size(); i++){
            Skill skill = (Skill)skillList.elementAt(i);
            // Level -1 matches any level. The first matching entry wins.
            if(skill != null && it == skill.id && (lv == -1 || lv == skill.level)){
              return skill;
            }
        }
      return null;
    }
    return null;
  }

  public static void loadAnimations(){
	  for( int i = 0; i < aniFileIds.length; i++ ) {
		  // aniData[i] holds the file for aniFileIds[i], so the two arrays stay index-aligned.
		  String path = "ani/" + aniFileIds[i];
		  aniData[i] = Common.loadFile( path );
	  }
  }

  /**
   * Walks back from (x, y) over the map's step grid and prepends each move to pathSteps.
   */
  private static void buildPath(byte x, byte y, byte steps){
	int nx = x;
    int ny = y;
    while(steps > 0) { --steps;
      int x0 = nx - 1;
      int x1 = nx + 1;
      int y0 = ny - 1;
      int y1 = ny + 1;
      // The distance grid is indexed [row y][column x], so a horizontal neighbour changes the
      // second index.
      if(x0 >= 0 && currentMap.steps[ny][x0] == steps){
        pathSteps.insertElementAt(new Byte((byte)0), 0);/* left */
        nx = x0; continue;
      }
      if(x1 < currentMap.columns && currentMap.steps[ny][x1] == steps){
        pathSteps.insertElementAt(new Byte((byte)1), 0);/* right */
        nx = x1; continue;
      }
      if(y0 >= 0 && currentMap.steps[y0][nx] == steps){
        pathSteps.insertElementAt(new Byte((byte)2), 0);/* up */
        ny = y0; continue;
      }
      if(y1 < currentMap.rows && currentMap.steps[y1][nx] == steps){
        pathSteps.insertElementAt(new Byte((byte)3), 0);/* down */
        ny = y1; continue;
      }
    }
  }
  public static void setPendingTarget(Model model){
	  // While a target is pending, nothing new is chosen. The pending id is only cleared once it
	  // has become the current target.
	  if(pendingTargetId>0){
		  if(currentTargetId == pendingTargetId){ pendingTargetId = -1; }
	  }
	  else if(System.currentTimeMillis() - nextTargetTime >= 0L
			  && localPlayer != null && model != null && localPlayer != model
			  && ((currentMap.id >= 6001 && currentMap.id <= 6100)
					  || (model.countryId != localPlayer.countryId && model.countryId > 0))
			  && !(model instanceof NPC)
			  && !localPlayer.isBusy() && !localPlayer.isLocked()
			  && model.state == 0 && !model.isBusy() && model.getActionType() == 0
			  && Math.abs(localPlayer.tileX - model.tileX) + Math.abs(localPlayer.tileY - model.tileY) <= 1){
		  pendingTargetId = model.id;
	  }
	}
  
  // The nearby player with the id, or null.
  public static Player findPlayer(int id) {
	  for( int i = 0; nearbyPlayers != null && i < nearbyPlayers.size(); i++ ) {
		  Player nearbyPlayer = (Player)nearbyPlayers.elementAt( i );
		  if( nearbyPlayer != null && nearbyPlayer.id == id ) {
			  return nearbyPlayer;
		  }
	  }
	  return null;
  }

  public static void removeNearbyPlayer( Player player ) {
	  if( nearbyPlayers != null ) {
		  for( int i = 0; i < nearbyPlayers.size(); i++ ) {
			  Player nearbyPlayer = (Player)nearbyPlayers.elementAt( i );
			  if( nearbyPlayer == null ) {
				  continue;
			  } else if( nearbyPlayer.id == player.id ) {
				  nearbyPlayers.removeElementAt( i );
			  }
		  }
	  }
  }

  private static boolean isViewReady( View v ) {
	  if( v == null ) {
		  // A missing view counts toward 20 idle frames, after which the world state is reset. A
		  // view at the screen origin or with zero size is also not ready.
		  ++idleFrames;
		  if( idleFrames >= 20 ){
			  resetWorldState( true );
		  }
		  return false;
	  }
	  int[] locations = new int[2];
	  
	  locations[0] = 0;
	  locations[1] = 0;
	  
	  v.getLocationOnScreen( locations );
	  
	  int x = locations[0];
  	  int y = locations[1];
  	  int width = v.getWidth();
  	  int height = v.getHeight();
  	  if( ((x == 0 && y == 0) || width == 0 || height == 0) ) {
  		  return false;
  	  }
  	  return true;
  }

  private static Player[] readPlayers( DataInputStream ds ) throws IOException {
	  if( ds == null ) {
		  return null;
	  }
	  // The count is a signed byte. A slot whose player could not be read stays null.
	  byte cnt = ds.readByte();
	  Player[] players = new Player[cnt];
	  for( int i = 0; i < cnt; i++ ) {
		  Player player = parsePlayerDetail( ds );
		  if( player != null ) {
			  players[i] = player;
		  }
	  }
	  return players;
  }

  // reads an asset file of length-prefixed data blocks
  public static byte[][] loadDataBlocks( String prefix, int index ) {
	  byte[][] blocks = null;
	  try {
		  // The asset name is prefix, index, then "k". The layout is a short block count, then a
		  // short length and that many bytes per block.
		  String name = prefix + index + "k";
		  InputStream in = MainActivity.instance.getAssets().open( name );
		  DataInputStream ds = new DataInputStream( in );
		  short cnt = ds.readShort();
		  blocks = new byte[cnt][];
		  for( int i = 0; i < cnt; i++ ) {
			  byte[] block = new byte[ds.readShort()];
			  ds.readFully( block );
			  blocks[i] = block;
		  }
	  } catch( Exception ex ) {
	  }
	  // Returns null if the header fails. If a later block fails, the array is only partly filled.
	  return blocks;
  }

  public static int sendRequest( String query ) {
	  int result = 0;
	  lastRequest = query;
	  if( query != null && !query.equals( "" ) ) {
		  String s = query + "&s=" + requestSerial;
		  if( s.startsWith( "local://" ) ) {
			  httpConnector.send( s );
		  } else if( Common.connectionType == 1 ) {
			  // The TCP link is connected lazily and its reader thread is started only on a fresh
			  // connect. A failed connect returns -1 before anything is sent.
			  if( !tcpConnector.isRunning() ) {
				  if( tcpConnector.connect() < 0 ) {
					  return -1;
				  }
				  new Thread( tcpConnector ).start();
			  }
			  // Only three consecutive send failures report -1. Any successful send resets the
			  // counter.
			  if( tcpConnector.send( s ) == 0 ) {
				  sendFailures = 0;
			  } else if( ++sendFailures >= 3 ) {
				  result = -1;
			  }
		  } else {
			  httpConnector.send( MainView.serverAddress + s );
			  String message = logTag + " : httpConn.doSend==" + MainView.serverAddress + s;
			  Common.debugLog();
		  }
	  } else {
		  result = -3;
	  }
	  return result;
  }

  public static int parseSimpleResponse( byte[] resp ) {
	  // Returns -11 for null or unreadable input and the code itself when it is negative (the new
	  // server URL is stored). Any non-negative code returns 1.
	  short reason = -11;
	  if( resp != null ) {
		  DataInputStream ds = new DataInputStream(
				  new ByteArrayInputStream( resp ) );
		  try {
			  ds.readByte();
			  ds.readByte();
			  short code = ds.readShort();
			  if( code < 0 ) {
				  Common.serverUrl = ds.readUTF();
				  reason = code;
			  } else {
				  ds.readUTF();
				  reason = 1;
			  }
		  } catch( Exception ex ) {
		  }
	  }
	  return reason;
  }

  private static boolean updateTutorialStep() {
	  // Each advance clears stepReady and idleFrames. Returning false means the tutorial was
	  // abandoned and the state reset.
	  switch( tutorialStep ) {
	  case 0:
		  break;
	  case 1:
		  if( stepReady ) {
			  MMO2LayOut mainLayout = MainActivity.mainView.getTopLayout();
			  if( mainLayout != null && mainLayout instanceof MainLayout) {
			  	int w = ViewDraw.screenWidth * 2 / 3;
			  	int h = ViewDraw.screenHeight * 2 / 3;

			  	showMessageView( Common.getString( RClassReader.strings.TUTORIAL_CONTEXT_TIPS_1 ) , 2, -1, -1, w, h, true, null, null, 0, 0, 0, 0, false, false);
  				
  				stepReady = false;
  				idleFrames = 0;
  				tutorialStep++;
			  }
		  }
		  break;
	  case 2:
		  if( stepReady ) {
			  findTutorialNpc();
			  
			  stepReady = false;
			  idleFrames = 0;
			  tutorialStep++;
		  }
		  break;
	  case 3:
		  if( targetNpc == null ) {
			  resetWorldState( true );
			  return false;
		  }else{
			MMO2LayOut mainLayout = MainActivity.mainView.getTopLayout();
		    if( mainLayout != null && mainLayout instanceof MainLayout) {
				  int[] locations = {0,0};
				  targetNpc.getScreenPosition( locations );
				  int x = locations[0];
				  int y = locations[1];
				  // An NPC on or past the screen edge cannot be pointed at, so the tutorial is
				  // dropped.
				  if( x <= 0 || y <= 0 ||
						  x >= ViewDraw.screenWidth || y >= ViewDraw.screenHeight ) {
					  resetWorldState( true );
					  return false;
				  }else{
					  
					  int h = ViewDraw.screenHeight * 1 / 3;
					  int lw = ViewDraw.screenWidth *2/3;
				  
					  // the bubble goes low when the NPC is in the upper part of the screen
					  int ly = ViewDraw.screenHeight / 4;
					if( y< ViewDraw.middleY){
						ly = ViewDraw.screenHeight * 2 / 3;
					}

					showMessageView( Common.getString( RClassReader.strings.TUTORIAL_CONTEXT_TIPS_2) , 1, -1, ly, lw, h, false, null, null, x, y, 24, 48, true, false);

					stepReady = false;
					idleFrames = 0;
					tutorialStep++;
				  }
				}
		  }
		  break;
	  case 4:
		  if( stepReady ) {
			  // The last step walks to the NPC, then resets and remembers it as lastTutorialNpc.
			  findPath( localPlayer.tileX, localPlayer.tileY, targetNpc.tileX, targetNpc.tileY );
			  
			  composeDone = true;
			  resetWorldState( true );
			  
			  lastTutorialNpc = targetNpc;
			  targetNpc = null;
		  }
		  break;
	  default:
		  break;
	  }
	  
	  return true;
  }
  private static boolean updateTalkTutorial(){
	  
	  // This tutorial is dropped for players above level 5.
	  if( localPlayer.level > 5 ) {
		  resetWorldState( true );
		  return false;
	  }
	
	  switch( tutorialStep ) {
	  case 0:
		  break;
	  case 1:
		  {
			MMO2LayOut mainLayout = MainActivity.mainView.getTopLayout();
		    // Without the main layout, the step waits and returns false without resetting.
		    if( mainLayout != null && mainLayout instanceof MainLayout) {
				findTutorialNpc();
				stepReady = false;
				idleFrames = 0;
				tutorialStep++;
			}else{
				return false;
			}
		  }
		  break;
	  case 2:
		  if( targetNpc == null ) {
			  resetWorldState( true );
			  return false;
		  }else{
			MMO2LayOut mainLayout = MainActivity.mainView.getTopLayout();
		    if( mainLayout != null && mainLayout instanceof MainLayout) {
				  int[] locations = {0,0};
				  targetNpc.getScreenPosition( locations );
				  int x = locations[0];
				  int y = locations[1];
				  if( x <= 0 || y <= 0 ||
						  x >= ViewDraw.screenWidth || y >= ViewDraw.screenHeight ) {
					  resetWorldState( true );
					  return false;
				  }else{
					  
					  int h = ViewDraw.screenHeight * 1 / 3;
					  int lw = ViewDraw.screenWidth *2/3;
					  
					  // the bubble goes low when the NPC is in the upper part of the screen
					int ly = ViewDraw.screenHeight / 4;
					if( y< ViewDraw.middleY){
						ly = ViewDraw.screenHeight * 2 / 3;
					}
					
					String msg= Common.getString( RClassReader.strings.TUTORIAL_TALK_2_FINGER_NPC_TIPS2 );
					showMessageView( msg , 1, -1, ly, lw, h, false, null, null, x, y, 24, 48, true, false);

					stepReady = false;
					idleFrames = 0;
					tutorialStep++;
				  }
				}
		  }
		  break;
	  case 3:
		  if( stepReady ) {
			  findPath( localPlayer.tileX, localPlayer.tileY, targetNpc.tileX, targetNpc.tileY );
			  
			  composeDone = true;
			  resetWorldState( true );
			  
			  targetNpc = null;

			  firstIntoSecondMap = false;
		      // The flag is written to preferences so it survives a restart. commit writes
		      // synchronously.
		      SharedPreferences.Editor tutorialEditor = MainActivity.instance.getSharedPreferences("tutorial_info", 0).edit(); 
		      tutorialEditor.putBoolean("firstIntoSecondMap", firstIntoSecondMap);
		      tutorialEditor.commit();
		  }
		  break;
	  default:
		  break;
	  }
	  
	  return true;
  }
  private static void findTutorialNpc() {
	  if( currentMap == null || currentMap.npcs == null ) {
		  return;
	  
	  }
	  
	  // The first NPC of type 5 is chosen. If none exists, targetNpc is left as it was.
	  for( int i = 0 ; i < currentMap.npcs.length; i++ ) {
		  if( currentMap.npcs[i] != null && currentMap.npcs[i].npcType == 5 )
		  {
			  targetNpc = currentMap.npcs[i];
			  return;
		  }
	  }
  }
  public static long serverTime;
  public static int mailTotal;
  public static int mailFree;
  public static Hashtable extraParams;
  public static int eventParam1;
  public static int eventParam2;
  public static short eventParam3;
  public static short eventParam4;
  public static int eventParam5;
  public static long eventEndTime;
  public static String sessionToken;
  public static String userSecret;
  public static short[] shortTable1 = null;
  public static short[] shortTable2 = null;
  public static short[] shortTable3 = null;
  public static short[] shortTable4 = null;
  public static short[] shortTable5 = null;
  public static short[] shortTable6 = null;
  public static short[] shortTable7 = null;
  public static byte[][] byteTable1 = null;
  public static byte[][] byteTable2 = null;
  public static Hashtable cacheTable = new Hashtable<>();
  public static Hashtable modelTable = new Hashtable<>();
  public static Hashtable recordTable = new Hashtable<>();
  public static Hashtable extraModelTable = new Hashtable<>();
  public static Hashtable tempTable = null;
  public static int pendingResult = -1;
  public static int serverFlag = 0;
  public static int battleTurn = 0;
  public static int retryCount = 0;
  public static int keySalt = 0;
  public static int lastOwnerId = 0;
  public static boolean safeMap = false;
  public static int loginType = 4;
  public static String accountPassword = "";
	public static int lastRevision = 0;   // 联络线路编号 (最大线路编号)
  public static int minVersionForFlags = 7;
  public static int minVersionForTime = 9;
  public static String mailMessage = "";
  public static Vector mailList = null;
  public static boolean mapChanged = false;
  public static int activeFlags = 0;
  public static byte mapLevel = 0;
  public static String eventTitle = "";
  public static String eventDescription = "";

  /**
   * Parses the login reply and returns its result code. A negative result carries an error text.
   * With SDK login and bit 4 set, the reply carries an SDK message list instead of account data.
   * Any read failure returns -11, and fields already read stay set.
   */
  public static int parseLoginResponse(byte[] response) {
    ByteArrayInputStream bais = new ByteArrayInputStream(response);
    DataInputStream dis = new DataInputStream(bais);
    short result;
    try {
      dis.readByte();
      result = dis.readShort();
      if (result < 0) {
        Common.errorText = dis.readUTF();
        MainView.billingReady = false;
        // The SDK is told about the failure only when no login key is held yet.
        if (Common.sdkLogin && (null == Common.loginKey || Common.loginKey.equals(
            ""))) {
          LoginSdk.callbackLoginKey(result, false, Common.loginKey, "",
                                    MainView.context);
        }
      }
      else if (Common.sdkLogin && (result & 4) != 0) {
        String[] as;
        byte bv = dis.readByte();
        // The count is stored even when it is negative. In that case sdkMessages keeps its
        // previous array.
        Common.sdkMessageCount = bv;
        if (bv >= 0) {
          as = new String[bv];
          for (int ib = 0; ib < bv; ib++) {
            as[ib] = dis.readUTF();
          }
          Common.sdkMessages = as;
        }
      }
      else {
        Common.accountId = dis.readUTF();
        Common.loginKey = dis.readUTF();
        Common.loginParams = dis.readUTF();
        Common.userName = dis.readUTF();
        Common.userInfo = dis.readUTF();
        Common.noticeMinLevel = dis.readByte();
        Common.accountType = dis.readByte();
        Common.deviceIdFlag = dis.readByte();
        // A device id follows only when this flag byte is nonzero.
        if (0 != Common.deviceIdFlag) {
          deviceId = dis.readUTF();
        }
        Common.loginPending = false;
        MainView.battleUnits = readModelList(dis);
        readServerList(dis);
        Common.serverMode = dis.readByte();
        keySalt = dis.readInt();

        // A marker byte of 1 means an account name and password follow.
        if (dis.readByte() == 1) {
          accountName = dis.readUTF();
          accountPassword = dis.readUTF();
        }
        // The table is rebuilt on each login, so keys from an earlier login do not carry over. A
        // count of zero or less adds none.
        extraParams = new Hashtable<>();
        sessionToken = dis.readUTF();
        userSecret = dis.readUTF();

        byte dn = dis.readByte();
        for (int i = 0; i < dn; i++) {
          String k = dis.readUTF();
          String v = dis.readUTF();
          extraParams.put(k, v);
        }

        readAttributeTable(dis);

        // This boolean is present only from protocol version 7 (minVersionForFlags).
        if (protocolVersion >= minVersionForFlags) {
          dirtyFlag = dis.readBoolean();
        }

        if (Common.lastServerMap.containsKey(Common.accountId)) {
          Common.lastServerId = (String) Common.lastServerMap.get(Common.accountId);
        }
        else {
          // Accounts with no remembered server default to server id "0".
          Common.lastServerId = "0";
        }

        Common.saveLoginInfo();

        if (Common.sdkLogin) {
          LoginSdk.callbackLoginKey(result, true, Common.loginKey, "",
                                    MainView.context);
        }
      }
    }
    catch (Exception ex) {
      result = -11;
      MainView.billingReady = false;
    }

    return result;
  }

  /**
   * Parses a shop or owner item list. A negative owner id carries only a message, which is
   * appended to the buffer. It always returns 10, and read errors, including a missing
   * localPlayer, are swallowed.
   */
  public static int parseOwnerItems(byte[] data, StringBuffer buffer) {
    ByteArrayInputStream bais = new ByteArrayInputStream(data);
    DataInputStream dis = new DataInputStream(bais);
    try {
      dis.readByte();
      int ownerId = dis.readInt();
      if (ownerId < 0) {
        buffer.append(dis.readUTF());
      }
      else {
        composeType = dis.readByte();
        // The count is an unsigned byte, from 0 to 255.
        int count = dis.readByte() & 0xff;
        Vector items = new Vector<>();
        for (int index = 0; index < count; index++) {
          Item item = parseItem(dis);
          if (item != null) {
            // All three prices are read for every item that readItem returns, even when only one
            // is used, so the stream stays aligned.
            int sellPrice = dis.readInt();
            int buyPrice = dis.readInt();
            int pointPrice = dis.readInt();
            // owners of type 9 only carry a single price
            if (getMapAreaType(ownerId) == 9) {
              item.exchangePrice = pointPrice;
            }
            else {
              item.sellPrice = sellPrice;
              item.buyPrice = buyPrice;
              item.pointPrice = pointPrice;
            }
            items.addElement(item);
            // In the local player's own shop, a listed item missing from the bag gets a
            // placeholder with amount 10000. An existing bag item is marked as in the shop only
            // once; later lists leave its shop prices alone.
            if (ownerId == localPlayer.id) {
              Item owned = localPlayer.bag.findByType(item.typeId);
              if (owned == null) {
                Item placeholder = new Item();
                placeholder.amount = 10000;
                placeholder.name = item.name;
                placeholder.icon = item.icon;
                placeholder.quality = item.quality;
                placeholder.inShop = true;
                placeholder.typeId = item.typeId;
                localPlayer.bag.addItem(placeholder);
              }
              else if (!owned.inShop) {
                owned.inShop = true;
                owned.shopUid = item.uid;
                owned.shopSellPrice = item.sellPrice;
                owned.shopBuyPrice = item.buyPrice;
                owned.shopPointPrice = item.pointPrice;
              }
            }
          }
        }
        lastOwnerId = ownerId;
        if (ownerId == localPlayer.id) {
          localPlayer.bag.setShopItems(itemList);
        }
        else {
          itemList = items;
        }
      }
    }
    catch (Exception e) {
    }
    return 10;
  }

  /**
   * Appends models to the caller's vector. A negative status carries a message that is read and
   * dropped. Only IO errors are caught. It always returns 10.
   */
  public static int parseModelListResponse(byte[] data, Vector models) {
    ByteArrayInputStream bais = new ByteArrayInputStream(data);
    DataInputStream dis = new DataInputStream(bais);
    try {
      dis.readByte();
      if (dis.readShort() < 0) {
        dis.readUTF();
      }
      else {
        short count = dis.readShort();
        for (int i = 0; i < count; i++) {
          // Each model is followed by two list bytes, which are read only when Model.read returns
          // non-null.
          Model model = Model.read(dis, (byte) 3);
          if (model != null) {
            model.listType = dis.readByte();
            model.listFlag = dis.readByte();
            models.addElement(model);
          }
        }
      }
    }
    catch (IOException e) {
    }
    return 10;
  }

  /**
   * Requires localPlayer to be set.
   */
  public static String buildSlQuery(String sl) {
    return "r=77&pid=" + localPlayer.id + "&sl=" + sl;
  }

  /**
   * Recreates modelCache when it is null, so callers always get an enumeration.
   */
  public static Enumeration getModels() {
    if (modelCache == null) {
      modelCache = new Hashtable<>();
    }
    return modelCache.elements();
  }

  public static Mission getMission(int missionId) {
    if (missionTable == null) {
      missionTable = new Hashtable<>();
    }
    Mission mission = (Mission) missionTable.get(new Integer(missionId));
    return mission == null ? null : mission;
  }

  /**
   * The count is a signed byte, so the list can hold at most 127 servers. Zero or a negative count
   * gives an empty array, never null.
   */
  private static void readServerList(DataInputStream dis) throws IOException {
    if (dis == null) {
      return;
    }
    byte count = dis.readByte();
    if (count <= 0) {
      Common.servers = new ServerInfo[0];
      return;
    }
    Common.servers = new ServerInfo[count];
    ServerInfo si;
    for (int i = 0; i < count; i++) {
      si = new ServerInfo();
      si.id = dis.readByte();
      si.name = dis.readUTF();
      si.address = dis.readUTF();
      si.note = dis.readUTF();
      si.status = dis.readByte();
      Common.servers[i] = si;
    }
  }

  /**
   * Models are keyed by id, so a later model with the same id replaces the earlier one. The model
   * whose id is playerId becomes the view focus. It becomes localPlayer only if it is a Player.
   */
  // The models of the map just entered, each added as addModel adds one.
  private static void setModels(Model[] models) {
    for (int i = 0; models != null && i < models.length; i++) {
      addModel(models[i]);
    }
  }

  // The map just arrived still holds the NPCs of the map it replaced (inheritFrom): they are
  // brought up to date by the NPC update (16384).
  private static boolean needsNpcRefresh() {
    return currentMap != null && currentMap.npcs != null;
  }

  // The shared models in the list take the state of the same model read again; every model read
  // is known to the world as addModel makes it.
  private static void mergeModels(Model[] list, Vector models) {
    for (int i = 0; i < models.size(); i++) {
      Model model = (Model) models.elementAt(i);
      if (model == null) {
        continue;
      }
      for (int j = 0; list != null && j < list.length; j++) {
        if (list[j] != null && list[j].id == model.id) {
          list[j].copyFrom(model);
        }
      }
      addModel(model);
    }
  }

  private static void addModel(Model model) {
    if (modelCache == null) {
      modelCache = new Hashtable<>();
    }
    if (model != null) {
      if (model.id == playerId) {
        if (model instanceof Player) {
          localPlayer = (Player) model;
        }
        ViewDraw.focusModel = model;
      }
      modelCache.put(new Integer(model.id), model);
    }
  }

  // a sub mode of -1 matches any sub mode
  public static boolean isMode(int mode, int subMode) {
    boolean matches = true;
    if (subMode == -1) {
      if (activeMode != mode) {
        matches = false;
      }
    }
    else if (activeMode != mode || tutorialStep != subMode) {
      matches = false;
    }
    return matches;
  }

  /**
   * Applies one world update. The header fields come first in a fixed order, then one data block
   * for each set flag bit, in ascending bit order. Returns 10 when bit 0x100 is in activeFlags and
   * 0 otherwise. If any read throws, it returns 6 and busy is left unchanged.
   */
  public static int parseWorldUpdate(byte[] data) {
    boolean flagged = false;
    ByteArrayInputStream bais = new ByteArrayInputStream(data);
    DataInputStream dis = new DataInputStream(bais);
    int result = 6;
    try {
      dis.readByte();
      int revision = dis.readInt();
      // serverTime is present only from protocol version 9 (minVersionForTime), so every later
      // offset depends on protocolVersion.
      if (protocolVersion >= minVersionForTime) {
        serverTime = dis.readLong();
      }
      int mapId = dis.readInt();
      int spawnX = dis.readInt();
      int spawnY = dis.readInt();
      int spawnDir = dis.readInt();
      int flags = dis.readInt();
      // activeFlags carries over from the previous update only when bit 0x4000 is set. So with
      // 0x4000 set, a 0x100 seen earlier still makes the result 10.
      if ((flags & 0x4000) == 0) {
        activeFlags = 0;
      }
      // each set bit of the flags is followed by its own block of data
      for (int bit = 0; bit < 32; bit++) {
        int flag = 1 << bit & flags;
        if (flag != 0) {
          activeFlags |= flag;
          switch (flag) {
            case 2: {
              Player player = parsePlayerDetail(dis);
              if (player != null) {
                if (localPlayer == null) {
                  localPlayer = player;
                  playerId = player.id;
                  addModel(localPlayer);
                }
                else {
                  localPlayer.copyFrom(player);
                  if (localPlayer.hasPet()) {
                    // The old pet sprite is reused only when the pet id is unchanged. A different
                    // pet gets a null sprite.
                    if (player.hasPet()) {
                      GameSprite sprite = null;
                      if (localPlayer.pet.id == player.pet.id) {
                        sprite = localPlayer.pet.sprite;
                      }
                      localPlayer.pet = player.pet;
                      localPlayer.pet.sprite = sprite;
                    }
                    else {
                      localPlayer.pet = null;
                    }
                  }
                  else {
                    localPlayer.pet = player.pet;
                  }
                  localPlayer.refresh();
                }
                ViewDraw.focusModel = localPlayer;
              }
              break;
            }
            case 4: {
              byte[] progress = new byte[1000];
              dis.read(progress);
              Mission.progressData = progress;
              break;
            }
            case 8: {
              Vector missions = readMissions(dis);
              if (missions != null) {
                Mission.activeCount = missions.size();
                Enumeration enumeration = missions.elements();
                // At most 10 missions are kept, but activeCount is the full vector size, including
                // nulls. For example, 12 missions give activeCount 12 with 10 array slots filled.
                Mission.missions = new Mission[10];
                int count = 0;
                while (enumeration.hasMoreElements()) {
                  Mission mission = (Mission) enumeration.nextElement();
                  if (mission != null) {
                    Mission.missions[count] = mission;
                    count++;
                    if (count < 10) {
                      continue;
                    }
                    break;
                  }
                }
              }
              break;
            }
            case 16: {
              Vector items = parseItemList(dis);
              if (localPlayer != null) {
                PlayerBag bag = new PlayerBag(localPlayer);
                bag.setItems(items);
                localPlayer.bag = bag;
                if (localPlayer.bag != null) {
                  localPlayer.setPosition(new int[] {localPlayer.posX, localPlayer.posY});
                  updateBagFlag();
                }
              }
              break;
            }
            case 32: {
              Vector models = readModelList(dis);
              mergeModels(Model.commonList, models);
              break;
            }
            case 256: {
              // A currentMapId of 0 always counts as a map change. Queued requests are dropped
              // only when the revision moves forward.
              mapChanged = currentMapId == 0 || currentMapId != mapId;
              if (revision > lastRevision && Control.requests != null) {
                Control.requests.removeAllElements();
              }
              lastRevision = revision;
              if (mapChanged) Common.previousMapId = currentMapId;
              currentMapId = mapId;
              Model[] models = readModels(dis, (byte) 1);
              Control.resetRequests();
              // State is reset before setModels, so the freshly read models go in after the clear.
              if (mapChanged) {
                clearCaches();
                Common.resetMapCache();
              }
              setModels(models);
              System.gc();
              // The spawn header values are applied to the player only when this block is present.
              if (localPlayer != null) {
                localPlayer.spawnX = spawnX;
                localPlayer.spawnY = spawnY;
                localPlayer.spawnDir = spawnDir;
              }
              break;
            }
            case 512: {
              updateModels(readModels(dis, (byte) 2));
              break;
            }
            case 1024:
              readPartyInfo(dis);
              break;
            case 2048:
            case 4096: {
              int newMapId = dis.readInt();
              Map map;
              // A new map id of 0 carries no map data and leaves currentMap and currentMapId as
              // they were.
              if (newMapId == 0) {
                map = null;
              }
              else {
                dis.readByte();
                String name = dis.readUTF();
                map = new Map(newMapId);
                map.name = name;
                // Flags are zeroed before load, so bit 0x10 below reflects only what load read.
                map.flags = 0;
                map.load(dis);
                int mapNo = map.id;
                safeMap = false;
                if (mapNo >= 4034 && mapNo <= 4046 || mapNo >= 3001 && mapNo <= 3011
                    || mapNo == 1998 || mapNo == 1999 || mapNo == 2050 || mapNo == 2051
                    || mapNo == 3050 || mapNo == 3051 || mapNo == 4027 || mapNo == 4028
                    || mapNo == 1001 || mapNo == 2001 || mapNo == 3001 || mapNo == 4001) {
                  safeMap = true;
                }
                else if (mapNo == 1002 || mapNo == 1003 || mapNo == 1004 || mapNo == 1045 || mapNo == 2002
                    || mapNo == 2003 || mapNo == 2004 || mapNo == 2064 || mapNo == 2065 || mapNo == 4002
                    || mapNo == 4003 || mapNo == 4004 || mapNo == 4005 || mapNo == 4006 || mapNo == 1006
                    || mapNo == 1021 || mapNo == 1034 || mapNo == 1035 || mapNo == 1046 || mapNo == 1048
                    || mapNo == 1050 || mapNo == 1051 || mapNo == 1094 || mapNo == 2007 || mapNo == 2008
                    || mapNo == 2013 || mapNo == 2014 || mapNo == 2021 || mapNo == 2022 || mapNo == 2026
                    || mapNo == 2027 || mapNo == 2033 || mapNo == 2034 || mapNo == 2035 || mapNo == 2038
                    || mapNo == 2039 || mapNo == 2046 || mapNo == 2064 || mapNo == 2065 || mapNo == 3020
                    || mapNo == 3021 || mapNo == 3030 || mapNo == 3031 || mapNo == 3032 || mapNo == 3033
                    || mapNo == 3040 || mapNo == 3041 || mapNo == 3047 || mapNo == 3048 || mapNo == 3057
                    || mapNo == 3060 || mapNo == 4008 || mapNo == 4009 || mapNo == 4015 || mapNo == 4016
                    || mapNo == 4023 || mapNo == 4032 || mapNo == 4033 || mapNo == 4036 || mapNo == 4037
                    || mapNo == 4038 || mapNo == 4039 || mapNo == 4040 || mapNo == 4041 || mapNo == 4042
                    || mapNo == 4043 || mapNo == 4044 || mapNo == 4045 || mapNo == 4046 || mapNo == 4049
                    || mapNo == 4050 || mapNo == 4051 || mapNo == 4052 || mapNo == 4053 || mapNo == 4054
                    || mapNo == 4066 || mapNo == 4073 || mapNo == 4074 || mapNo == 4075 || mapNo == 4076
                    || mapNo == 4078) {
                  safeMap = true;
                }
                if ((map.flags & 0x10) == 16) {
                  safeMap = true;
                }
                currentMapId = map.id;
              }
              if (map != null) {
                // inheritFrom runs before currentMap is replaced, while the old map is still
                // reachable.
                map.inheritFrom(currentMap);
                currentMap = map;
                System.gc();
                if (needsNpcRefresh()) {
                  sendRequest(syncQuery(16384, null, false));
                }
              }
              break;
            }
            case 8192: {
              // enabled is cleared even when there is no current map to receive the NPCs.
              enabled = false;
              NPC[] npcs = NPC.readList(dis, (byte) 1);
              if (currentMap != null) {
                currentMap.setNpcs(npcs);
                for (int index = 0; index < npcs.length; index++) {
                  NPC npc = npcs[index];
                  if (npc != null) {
                    addModel(npc);
                  }
                }
                triggerNearbyNpcs();
              }
              break;
            }
            case 16384: {
              NPC[] npcs = NPC.readList(dis, (byte) 2);
              if (currentMap != null) {
                updateNpcs(npcs, currentMap);
              }
              break;
            }
            case 32768: {
              // Marks are always read to keep the stream aligned, even though the minimap uses
              // them only for map type 1.
              byte[][] marks = parseByteTable(dis);
              if (Map.getMapKind(mapId) == 1) {
                MainView.placeBuildings(currentMap, mapLevel, marks);
              }
              break;
            }
            case 65536:
              readRegions(dis);
              break;
            case 131072: {
              Vector others = readModelList(dis);
              Vector nearby = readModelList(dis);
              Enumeration enumeration = others.elements();
              while (enumeration.hasMoreElements()) {
                Model model = (Model) enumeration.nextElement();
                if (model != null) {
                  loadedObjects.put(new Integer(model.id), model);
                }
              }
              sceneObjects = nearby;
              break;
            }
            case 262144: {
              readPieceCache(dis);
              Worker.post(4, null);
              break;
            }
            case 524288: {
              readMapTiles(dis);
              Worker.post(8, null);
              break;
            }
            case 1048576: {
              parseMapData(dis);
              Worker.post(2, null);
              break;
            }
            case 2097152: {
              // Notices are read before the level check, so the stream stays in step even when
              // they are not shown. For example, with noticeMinLevel 10, a level 5 player keeps
              // the old noticeText.
              String[] notices = readStringArray(dis);
              if (localPlayer != null && localPlayer.level > 0 && Common.noticeMinLevel >= 0
                  && localPlayer.level < Common.noticeMinLevel) {
                break;
              }
              StringBuffer buffer = new StringBuffer();
              for (int index = 0; index < notices.length; index++) {
                buffer.append(notices[index]);
                buffer.append("\n\n");
              }
              MainView.noticeText = buffer.toString();
              break;
            }
            case 8388608:
              // An eventId of zero or less means the event fields are absent from the stream.
              if ((eventId = dis.readInt()) > 0) {
                eventParam1 = dis.readInt();
                eventParam2 = dis.readInt();
                eventParam3 = dis.readShort();
                eventParam4 = dis.readShort();
                eventParam5 = dis.readInt();
                short minutesLeft = dis.readShort();
                // The product is computed in int. The largest short, 32767 * 60000 =
                // 1,966,020,000, stays below 2^31, so it cannot overflow. For example, 90 minutes
                // gives now + 5,400,000 ms, and a negative count gives an end time in the past.
                eventEndTime = System.currentTimeMillis() + minutesLeft * 60000;
                eventTitle = dis.readUTF();
                eventDescription = dis.readUTF();
              }
              break;
            case 16777216:
              // busy takes this value only after the whole loop completes.
              flagged = true;
              break;
            case 134217728:
              mailTotal = dis.readInt();
              mailFree = dis.readInt();
              mailMessage = dis.readUTF();
              mailList = new Vector<>();
              readMails(dis, mailList);
              mails = new Mail[mailList.size()];
              for (int index = 0; index < mailList.size(); index++) {
                Mail mail = (Mail) mailList.elementAt(index);
                mails[index] = mail;
              }
              break;
            case 268435456:
              readStatValues(dis);
              break;
            case 536870912:
              readMissions2(dis);
              break;
            case 1073741824:
              break;
            default:
              break;
          }
        }
      }
      busy = flagged;
      result = (activeFlags & 0x100) == 256 ? 10 : 0;
    }
    catch (Exception e) {
    }
    return result;
  }

  /**
   * The previous pendingItemList is kept unless the read result is zero or more. It always returns
   * 10.
   */
  public static int parsePendingItems(byte[] data, StringBuffer buffer) {
    Vector items = new Vector<>();
    if ((pendingResult = handleBattleResponse(data, items, buffer)) >= 0) {
      pendingItemList = items;
    }
    return 10;
  }

  /**
   * A nonzero result shows its message in a dialog and is returned. Otherwise it returns 0, even
   * when a read fails partway; missions added before the failure remain in the vector.
   */
  public static int parseDailyMissions(byte[] data, Vector missions) {
    ByteArrayInputStream bais = new ByteArrayInputStream(data);
    DataInputStream dis = new DataInputStream(bais);
    try {
      dis.readByte();
      short result = dis.readShort();
      if (result != 0) {
        String message = dis.readUTF();
        R.string strings = RClassReader.strings;
        MainView.showMessage(Common.getString(com.perception.soc.en.R.string.TIPS), message);
        return result;
      }
      byte doneCount = dis.readByte();
      byte maxCount = dis.readByte();
      byte count = dis.readByte();
      MainView.dailyMissionCount = doneCount;
      MainView.dailyMissionMax = maxCount;
      for (int i = 0; i < count; i++) {
        DailyMission mission = new DailyMission();
        int id = dis.readInt();
        byte type = dis.readByte();
        String title = dis.readUTF();
        String description = dis.readUTF();
        String rewardText = dis.readUTF();
        byte progress = dis.readByte();
        byte goal = dis.readByte();
        byte status = dis.readByte();
        int rewardMoney = dis.readInt();
        int rewardItemId = dis.readInt();
        Item item = null;
        // An item block follows only when the reward item id is nonzero.
        if (rewardItemId != 0) {
          item = parseItem(dis);
        }
        mission.id = id;
        mission.type = type;
        mission.title = title;
        mission.description = description;
        mission.rewardText = rewardText;
        mission.progress = progress;
        mission.goal = goal;
        mission.status = status;
        mission.rewardMoney = rewardMoney;
        mission.rewardItemId = rewardItemId;
        mission.rewardItem = item;
        missions.addElement(mission);
      }
    }
    catch (Exception e) {
    }
    return 0;
  }

  /**
   * Each value is URL-encoded before concatenation, then the whole query is encrypted. Both steps
   * happen only when encodeParams is set.
   */
  public static String buildEmailLoginUrl(String strEmail) {
    String strPhone = imei;
    String strWifiMac = macAddress;

    if (Common.encodeParams) {
      strPhone = Common.urlEncode(strPhone);
      strWifiMac = Common.urlEncode(strWifiMac);
      strEmail = Common.urlEncode(strEmail);
    }

    String strUrl = "r=115&op=" + loginType + "&email=" + strEmail + "&imei=" +
        strPhone + "&mac=" + strWifiMac + "&hs=" + platform + "&dn=";
    if (Common.encodeParams) {
      strUrl = Common.encryptQuery(strUrl);
    }
    return strUrl;
  }

  /**
   * The count is a signed byte. Zero or a negative count yields an empty vector. Each model starts
   * with status 0.
   */
  /** A short count, then each control as a short length and its bytes (Control.parse), as the item reply carries them. */
  private static Vector readControls(DataInputStream dis) throws IOException {
    Vector controls = new Vector();
    short num = dis.readShort();
    for (int i = 0; i < num; i++) {
      byte[] control = new byte[dis.readShort()];
      Common.readFully(dis, control, 0, control.length);
      Control word = Control.parse(control);
      if (word != null) {
        controls.addElement(word);
      }
    }
    return controls;
  }

  // The party block of the sync reply (1024): the team's id and leader, its size and mode, and
  // the tile where the team gathers.
  private static void readPartyInfo(DataInputStream dis) throws IOException {
    teamId = dis.readInt();
    teamLeaderId = dis.readInt();
    teamSize = dis.readByte();
    teamMode = dis.readByte();
    teamMapX = dis.readShort();
    teamMapY = dis.readShort();
  }

  // The attribute table of the login reply: a byte count of rows, each a short length and its
  // bytes (the layout of loadDataBlocks).
  private static void readAttributeTable(DataInputStream dis) throws IOException {
    byte count = dis.readByte();
    attrData = new byte[count < 0 ? 0 : count][];
    for (int i = 0; i < count; i++) {
      byte[] row = new byte[dis.readShort()];
      dis.readFully(row);
      attrData[i] = row;
    }
  }

  // A byte count, then that many models as readModel reads them.
  private static Vector readPlayerList(DataInputStream dis, boolean isPlayer, boolean isLocal) throws IOException {
    Vector players = new Vector<>();
    byte count = dis.readByte();
    for (int i = 0; i < count; i++) {
      Model model = readModel(dis, isPlayer, isLocal);
      if (model != null) {
        players.addElement(model);
      }
    }
    return players;
  }

  private static Vector readModelList(DataInputStream dis) throws IOException {
    Vector models = new Vector<>();
    if (dis != null) {
      byte count = dis.readByte();
      if (count != 0) {
        for (int i = 0; i < count; i++) {
          int id = dis.readInt();
          String name = dis.readUTF();
          int posX = dis.readInt();
          int posY = dis.readInt();
          int mapId = dis.readInt();
          byte type = dis.readByte();
          byte level = dis.readByte();
          Model model = new Model();
          model.id = id;
          model.name = name;
          model.setType(type);
          model.posX = posX;
          model.posY = posY;
          model.mapId = mapId;
          model.setLook((byte) model.getAttribute((byte) 2, false));
          model.level = level;
          model.status = 0;
          models.addElement(model);
        }
      }
    }
    return models;
  }

  /**
   * Falls back to Item.create when the id is not in itemTable. debugInfo records why:
   * "(itemList=null)" when the table is missing, or for example "42=(null)" for id 42.
   */
  public static Item getItem(int itemId) {
    String info = "";
    Item item;
    if (itemTable == null) {
      info = "(itemList=null)";
      item = null;
    }
    else {
      item = (Item) itemTable.get(new Integer(itemId));
      if (item == null) {
        info = itemId + "=(null)";
      }
    }
    if (item == null) {
      item = Item.create(itemId);
      item.debugInfo = info;
    }
    return item;
  }
    public static Hashtable itemCache = new Hashtable();
    public static int regionCode = 0;
    public static int mapCount;
    public static int[] counterList = null;
    public static byte lastStep = (byte) 0;
    public static boolean connected = false;
    public static String deviceToken = "";
    public static int shareCount = 0;
    public static String[] zoneNames = null;
    public static String[] zoneAddresses = null;
    public static int loginTypeAuto = 3;
    public static int loginTypeLantenor = 4;
    public static int loginTypeAccount = 1;
    public static int loginTypeEmail = 2;
    public static Player duelOpponent = null;
    public static int[] extraIds = null;

    public static void linkModels() {
        Model model;
        Enumeration en = modelCache.elements();
        while (en.hasMoreElements()) {
            model = (Model) en.nextElement();
            if (model != null && model.id >= 1000) {
                if (model.leaderId == -1) {
                    model.leader = null;
                    model.members = null;
                } else if (model.leaderId == model.id) {
                    model.leader = model;
                    if (model.members == null) {
                        model.members = new Vector();
                    }
                } else if (model.leader == null) {
                    Model server = findModelById(model.leaderId);
                    if (server != null) {
                        model.leader = server;
                        if (server.leaderId == -1) {
                            server.leaderId = server.id;
                        }
                        if (server.leader == null) {
                            server.leader = server;
                        }
                        if (server.members == null) {
                            server.members = new Vector();
                        }
                        if (!server.members.contains(model)) {
                            server.members.addElement(model);
                        }
                    }
                }
            }
        }
        // A leader left without any members is no longer a group
        en = modelCache.elements();
        while (en.hasMoreElements()) {
            model = (Model) en.nextElement();
            if (model.leader == model && (model.members == null || model.members.isEmpty())) {
                model.leader = null;
            }
        }
    }

    public static int parseLoginResponse2(byte[] response) {
        ByteArrayInputStream bytes = new ByteArrayInputStream(response);
        DataInputStream data = new DataInputStream(bytes);
        try {
            int i;
            data.readByte();
            short res = data.readShort();
            if (res < (short) 0) {
                Common.errorText = data.readUTF();
                i = res;
            } else {
                sessionToken = data.readUTF();
                MainView.battleUnits = readModelList(data);
                i = 0;
            }
            return i;
        } catch (Exception e) {
            return -11;
        }
    }

    public static int applyControls(byte[] data, StringBuffer reason) {
        int i;
        ByteArrayInputStream bytes = new ByteArrayInputStream(data);
        DataInputStream stream = new DataInputStream(bytes);
        try {
            stream.readByte();
            short res = stream.readShort();
            String msg = stream.readUTF();
            reason.append(msg);
            if (res < (short) 0) {
                Common.errorText = msg;
                i = res;
            } else {
                byte flag = stream.readByte();
                byte[] buf = new byte[12];
                Vector controls = new Vector();
                short count = stream.readShort();
                for (i = 0; i < count; i++) {
                    try {
                        Common.readFully(stream, buf, 0, 12);
                    } catch (Exception e) {
                    }
                    Control ctrl = Control.parse(buf);
                    if (flag == (byte) 1) {
                        byte type = ctrl.subType;
                        if (ctrl.type == (byte) 14 && type == (byte) 9) {
                            byte slot = ctrl.byteArg;
                            PlayerBag bag = localPlayer == null ? null : localPlayer.bag;
                            if (bag == null) {
                                continue;
                            } else {
                                Item item = bag.getItem((short) slot);
                                if (item == null) {
                                    continue;
                                } else {
                                    item.state = res;
                                }
                            }
                        }
                    }
                    if (ctrl != null) {
                        controls.addElement(ctrl);
                    }
                }
                Control.processAll(controls);
                return flag;
            }
        } catch (Exception e2) {
            i = -1;
        }
        return i;
    }

    public static int parseModels(byte[] data, Vector out) {
        ByteArrayInputStream bytes = new ByteArrayInputStream(data);
        DataInputStream stream = new DataInputStream(bytes);
        try {
            stream.readByte();
            short count = stream.readShort();
            if (count >= (short) 0) {
                mapCount = stream.readInt();
                for (int i = 0; i < count; i++) {
                    Model m = new Model();
                    m.id = stream.readInt();
                    m.name = stream.readUTF();
                    m.kind = stream.readByte();
                    m.rank = stream.readByte();
                    m.state = stream.readByte();
                    m.style = stream.readByte();
                    out.addElement(m);
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static String buildEmailUrl(String email) {
        String imeiVal = imei;
        String macVal = macAddress;
        if (Common.encodeEnabled) {
            imeiVal = Common.encodeParam(imeiVal);
            macVal = Common.encodeParam(macVal);
            email = Common.encodeParam(email);
        }
        String url = new StringBuffer().append("r=115&op=").append(loginTypeEmail).append("&email=").append(email).append("&imei=").append(imeiVal).append("&mac=").append(macVal).append("&hs=").append(platform).append("&dn=").toString();
        return Common.encodeEnabled ? Common.encodeQuery(url) : url;
    }

    private static Skill readSkill(DataInputStream stream) throws IOException {
        if (stream == null) {
            return null;
        }
        Skill s = new Skill();
        s.id = stream.readShort();
        s.type = stream.readByte();
        s.category = stream.readByte();
        s.name = stream.readUTF();
        s.description = stream.readUTF();
        s.iconId = stream.readShort();
        s.level = stream.readByte();
        s.maxLevel = stream.readByte();
        s.targetType = stream.readByte();
        s.range = stream.readByte();
        s.area = stream.readByte();
        s.element = stream.readByte();
        s.effectType = stream.readByte();
        s.effectRate = stream.readByte();
        s.cost = stream.readShort();
        s.costType = stream.readByte();
        s.cooldownType = stream.readByte();
        s.cooldown = stream.readShort();
        s.castType = stream.readByte();
        s.hitCount = stream.readByte();
        s.power = stream.readShort();
        s.powerType = stream.readByte();
        if (protocolVersion >= 4) {
            s.extraValue = stream.readShort();
            s.extraType = stream.readByte();
        }
        return s;
    }

    public static boolean isTrialMode() {
        return false;
    }

    public static boolean isMaxTier(int n) {
        return levelTier(n) == (byte) 9;
    }

    public static byte levelTier(int level) {
        byte tier;
        if (level <= 9) {
            tier = (byte) 1;
        } else if (level <= 19) {
            tier = (byte) 2;
        } else if (level <= 99) {
            tier = (byte) 3;
        } else if (level <= 2999) {
            tier = (byte) 4;
        } else if (level <= 3999) {
            tier = (byte) 9;
        } else if (level <= 4999) {
            tier = (byte) 5;
        } else if (level <= 7999) {
            tier = (byte) 6;
        } else if (level <= 9999) {
            tier = (byte) 7;
        } else {
            tier = (byte) ((level > 14999 || level < 14000) ? -1 : 10);
        }
        return tier;
    }

    public static int parseControlUpdate(byte[] data) {
        int result = 0;
        Control.incoming.removeAllElements();
        ByteArrayInputStream bytes = new ByteArrayInputStream(data);
        DataInputStream stream = new DataInputStream(bytes);
        try {
            if (stream.readByte() != 12) {
                result = 255;
            } else {
                boolean sameRev;
                int updateRev = stream.readInt();
                if (lastRevision == updateRev) {
                    sameRev = true;
                } else {
                    sameRev = false;
                }
                if (updateRev > lastRevision && Control.incoming != null) {
                    Control.incoming.removeAllElements();
                }
                lastRevision = updateRev;
                if (protocolVersion >= minVersionForTime) {
                    serverTime = stream.readLong();
                }
                Model[] models = readModels(stream, (byte) 3);
                short count = stream.readShort();
                Control[] sortedControls = new Control[count];
                short j = 0;
                while (j < count) {
                    short dataLen = stream.readShort();
                    byte[] buf = new byte[dataLen];
                    try {
                        Common.readFully(stream, buf, 0, dataLen);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sortedControls[j] = Control.parse(buf);
                    j++;
                }
                for (int i = 0; i < sortedControls.length; i++) {
                    Control ctrl = sortedControls[i];
                    if (ctrl != null && !sameRev) {
                        String str;
                        if (ctrl.type == (byte) 35 && ctrl.subType == (byte) 1) {
                            ctrl.execute();
                            Model target = findModelById(ctrl.targetId);
                            str = findModelById(ctrl.sourceId).name;
                            R.string stringClass = RClassReader.stringRes;
                            ChatMessageView.addMessage(new StringBuffer().append(str).append(" ").append(Common.getString(R.string.TRANSFER_LEADER)).append(" ").append(target.name).toString());
                            MainView.gameHandler.sendEmptyMessage(4);
                        }
                        boolean found = ctrl.type == (byte) 12 && (ctrl.subType == (byte) 15 || ctrl.subType == (byte) 16 || ctrl.subType == (byte) 17);
                        if (found) {
                            ctrl.execute();
                        }
                        // The local player's own controls of these types are not queued
                        if (ctrl.getOwnerId() != localPlayer.id || (ctrl.type != (byte) 1 && ctrl.type != (byte) 2 && ctrl.type != (byte) 11 && ctrl.type != (byte) 12 && ctrl.type != (byte) 3)) {
                            if (ctrl.type == (byte) 7) {
                                short offset = ctrl.shortArg;
                                byte len = ctrl.byteArg;
                                if (len <= (byte) 0 || offset < (short) 0 || (offset + len) - 1 >= models.length) {
                                    continue;
                                } else {
                                    Model[] subset = new Model[len];
                                    for (int k = 0; k < len; k++) {
                                        subset[k] = models[offset + k];
                                    }
                                    ctrl.models = subset;
                                }
                            } else if (ctrl.type == (byte) 37 || ctrl.type == (byte) 38 || ctrl.type == (byte) 40 || ctrl.type == (byte) 41) {
                                Control.handleSpecial(ctrl);
                                continue;
                            }
                            Control.enqueue(ctrl);
                        }
                    }
                }
                readChatMessages(stream);
            }
        } catch (Exception e2) {
            result = 6;
        }
        return result;
    }

    public static int parsePlayer(byte[] data, StringBuffer out) {
        int i;
        ByteArrayInputStream bytes = new ByteArrayInputStream(data);
        DataInputStream stream = new DataInputStream(bytes);
        try {
            stream.readByte();
            short res = stream.readShort();
            if (res < (short) 0) {
                out.append(stream.readUTF());
                i = res;
            } else {
                duelOpponent = (Player) readModel(stream, true, false);
                duelOpponent.refreshStats();
                i = 0;
            }
            return i;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseItems(byte[] data, Vector out) {
        int i;
        ByteArrayInputStream bytes = new ByteArrayInputStream(data);
        DataInputStream stream = new DataInputStream(bytes);
        try {
            stream.readByte();
            short res = stream.readShort();
            if (res < (short) 0) {
                Common.errorText = stream.readUTF();
                i = res;
            } else {
                res = stream.readByte();
                byte count = stream.readByte();
                for (i = 0; i < count; i++) {
                    Item item = parseItem(stream);
                    if (item != null) {
                        out.addElement(item);
                    }
                }
                i = res;
            }
            return i;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String buildLoginUrl(String email) {
        String imeiVal = imei;
        String imsiVal = imsi;
        if (Common.encodeEnabled) {
            imeiVal = Common.encodeParam(imeiVal);
            imsiVal = Common.encodeParam(imsiVal);
            email = Common.encodeParam(email);
        }
        String url = new StringBuffer().append("r=115&op=").append(loginTypeAccount).append("&key=").append(Common.appKey).append("&email=").append(email).append("&imei=").append(imeiVal).append("&imsi=").append(imsiVal).append("&hs=").append(platform).append("&dn=").toString();
        return Common.encodeEnabled ? Common.encodeQuery(url) : url;
    }

    private static Vector readMissions(DataInputStream stream) throws IOException {
        Vector list = null;
        if (stream != null) {
            if (stream != null) {
                Vector missions = new Vector();
                byte count = stream.readByte();
                if (count >= (byte) 0) {
                    if (count != (byte) 0) {
                        for (int i = 0; i < count; i++) {
                            Mission m = new Mission();
                            m.read(stream, true);
                            missions.addElement(m);
                        }
                    }
                    list = missions;
                }
            }
        }
        return list;
    }

    public static void updateBagFlag() {
        lastStep = (byte) (lastStep & -3);
        if (localPlayer != null) {
            PlayerBag bag = localPlayer.bag;
            if (bag != null) {
                for (int i = 0; i < 17; i = (short) (i + 1)) {
                    Item item = bag.getItem((short) i);
                    if (item != null && item.isEquipment() && item.hasDurability() && item.durability == (byte) 0 && item.maxDurability > (short) 0) {
                        lastStep = (byte) (lastStep | 2);
                        return;
                    }
                }
            }
        }
    }

    public static int parseMonsterAlmanac(byte[] data) {
        ByteArrayInputStream bytes = new ByteArrayInputStream(data);
        DataInputStream stream = new DataInputStream(bytes);
        short res;
        try {
            if (stream.readByte() != 53) {
                res = -1;
            } else {
                res = stream.readShort();
                if (res < (short) 0) {
                    Common.errorText = stream.readUTF();
                } else {
                    stream.readByte();
                    byte page = stream.readByte();
                    byte pageCount = stream.readByte();
                    int count = stream.readInt();
                    MonsterAlmanacView.page = page;
                    MonsterAlmanacView.pageCount = pageCount;
                    MonsterAlmanacView.refreshPage();
                    if (count < 0) {
                        res = -1;
                    } else {
                        MonsterAlmanacView.entries.removeAllElements();
                        for (int i = 0; i < count; i++) {
                            MonsterAlmanac almanac = new MonsterAlmanac();
                            short monsterId = stream.readShort();
                            String monsterName = stream.readUTF();
                            short areaId = stream.readShort();
                            String areaName = stream.readUTF();
                            short imageId = stream.readShort();
                            byte level = stream.readByte();
                            int hp = stream.readInt();
                            byte rank = stream.readByte();
                            int attack = stream.readInt();
                            int defense = stream.readInt();
                            String description = stream.readUTF();
                            byte kind = stream.readByte();
                            byte stage = stream.readByte();
                            byte grade = stream.readByte();
                            byte mode = stream.readByte();
                            Vector models = readModelList(stream);
                            Vector drops = parseItemList(stream);
                            Enumeration en = models.elements();
                            while (en.hasMoreElements()) {
                                Model model = (Model) en.nextElement();
                                if (model != null) {
                                    almanac.addModel(model);
                                    cache2.put(new Integer(model.id), model);
                                }
                            }
                            for (int d = 0; drops != null && d < drops.size(); d++) {
                                cacheItem((Item) drops.elementAt(d));
                            }
                            almanac.setMonsterId(monsterId);
                            almanac.setMonsterName(monsterName);
                            almanac.setAreaId(areaId);
                            almanac.setAreaName(areaName);
                            almanac.setImageId(imageId);
                            almanac.setDropItems(drops);
                            almanac.setLevel(level);
                            almanac.setHp(hp);
                            almanac.setRank(rank);
                            almanac.setAttack(attack);
                            almanac.setDefense(defense);
                            almanac.setDescription(description);
                            almanac.setStage(stage);
                            almanac.setKind(kind);
                            almanac.setGrade(grade);
                            almanac.setMode(mode);
                            almanac.setPlayerLevel((int) ((Player) almanac.getMonster()).level);
                            MonsterAlmanacView.entries.add(almanac);
                        }
                    }
                }
            }
        } catch (IOException e) {
            res = -1;
        }
        return res;
    }

    public static int parseMessage(byte[] data, StringBuffer out) {
        ByteArrayInputStream bytes = new ByteArrayInputStream(data);
        DataInputStream stream = new DataInputStream(bytes);
        short res;
        try {
            stream.readByte();
            res = stream.readShort();
            out.append(stream.readUTF());
        } catch (Exception e) {
            res = -1;
        }
        return res;
    }

    public static int parseNamedIds(byte[] data, Vector out) {
        ByteArrayInputStream bytes = new ByteArrayInputStream(data);
        DataInputStream stream = new DataInputStream(bytes);
        try {
            stream.readByte();
            short count = stream.readShort();
            if (count < (short) 0) {
                Common.errorText = stream.readUTF();
                return count;
            }
            String[] names = new String[count];
            int[] ids = new int[count];
            for (int i = 0; i < count; i++) {
                ids[i] = stream.readInt();
                names[i] = stream.readUTF();
            }
            if (out != null) {
                out.removeAllElements();
                out.addElement(names);
                out.addElement(ids);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static String buildLoginRequest(int loginType) {
        String url;
        String password = accountPassword;
        LoginView.userName = accountName;
        LoginView.password = password;
        if (BtteryInfo.level < 10) {
            shareCount = 1;
        }
        androidInfo = buildInfoJson();
        if (Common.useLoginSdk) {
            LoginSdk.LoginData data = LoginSdk.loadAutoLoginData("en_US", androidInfo, MainView.context);
            url = "r=60";
            if (loginType == loginTypeAuto) {
                try {
                    url = new StringBuffer().append("r=60").append("&deviceinfo=").append(URLEncoder.encode(data.getLoginData(), "UTF-8")).append("&ltype=").append(loginType).append("&v=135474").append("&hs=").append(platform).append("&Simulator=").append(shareCount).append("&pv=").append(protocolVersion).append("&cp=").append(channelId).toString();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (loginType == loginTypeLantenor) {
                data = LoginSdk.loadLantenorIdLoginData(accountName, password, "en_US", androidInfo, MainView.context);
                try {
                    url = new StringBuffer().append(url).append("&deviceinfo=").append(URLEncoder.encode(data.getLoginData(), "UTF-8")).append("&ltype=").append(loginType).append("&v=135474").append("&hs=").append(platform).append("&Simulator=").append(shareCount).append("&pv=").append(protocolVersion).append("&cp=").append(channelId).toString();
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            String pwdVal = password;
            String imeiVal = imei;
            String imsiVal = imsi;
            String macVal = macAddress;
            LoginSdk.LoginData data = LoginSdk.loadAutoLoginData("en_US", androidInfo, MainView.context);
            if (Common.encodeEnabled) {
                pwdVal = Common.encodeParam(pwdVal);
                imeiVal = Common.encodeParam(imeiVal);
                imsiVal = Common.encodeParam(imsiVal);
                macVal = Common.encodeParam(macVal);
            }
            try {
                url = new StringBuffer().append("r=60&un=").append(accountName).append("&pwd=").append(pwdVal).append("&imsi=").append(imsiVal).append("&imei=").append(imeiVal).append("&mac=").append(macVal).append("&ua=").append(userAgent).append("&iccid=").append(iccid).append("&andinfo=").append(androidInfo).append("&cp=").append(channelId).append("&rop=10").append("&ltype=").append(loginType).append("&v=135474").append("&lan=").append(languageId).append("&scc=").append(deviceToken).append("&hs=").append(platform).append("&sim=").append(shareCount).append("&LoginType=1").append("&deviceinfo=").append(URLEncoder.encode(data.getLoginData(), "UTF-8")).append("&pv=").append(protocolVersion).toString();
            } catch (UnsupportedEncodingException e22) {
                e22.printStackTrace();
                url = "r=60";
            }
            if (Common.encodeEnabled) {
                url = Common.encodeQuery(url);
            }
        }
        return url;
    }

    public static String buildZoneUrl(String zoneName) {
        String password = accountPassword;
        if (Common.encodeEnabled) {
            password = Common.encodeParam(password);
        }
        String url = new StringBuffer().append("r=54").append("&uid=").append(Common.userId).append("&pwd=").append(password).append("&zone=").append(zoneName).append("&cp=").append(channelId).append("&rop=10").append("&s=").append(keySalt).append("&v=135474").append("&lan=").append(languageId).append("&scc=").append(deviceToken).append("&pv=").append(protocolVersion).toString();
        return Common.encodeEnabled ? Common.encodeQuery(url) : url;
    }
    public static int activeCount;
    public static int nextStageFlag;
    public static short[] firstShortTable = null;
    public static short[] secondShortTable = null;
    public static short[] thirdShortTable = null;
    public static short[] fourthShortTable = null;
    public static short[] fifthShortTable = null;
    public static short[] sixthShortTable = null;
    public static Hashtable primaryCache = new Hashtable<>();
    public static int statusValue = 0;
    public static byte currentMode = 0;
    public static boolean equipBit4Set = false;
    public static boolean equipBit1Set = false;
    public static boolean equipBit2Set = false;
    public static int versionPlayerFlags = 3;
    public static int versionAchievement = 7;
    public static int versionPylon = 8;
    public static int versionTeamStatus = 9;
    public static int activeStageFlag = 0;
    public static final int[] STAGE_FLAGS = {256, 1048576, 33588736, 262144, 524288};
    public static int detailValue = 0;

    /**
     * Field order and widths must match the server layout exactly. Any added or dropped read
     * shifts every later field. Fields read under a protocolVersion check exist only from that
     * version on.
     */
    private static Player parsePlayerDetail(DataInputStream stream) throws IOException {
        int i = 0;
        Player player;
        if (stream == null) {
            player = null;
        } else {
            player = new Player();
            player.id = stream.readInt();
            player.hp = stream.readShort();
            player.maxHp = stream.readShort();
            player.mp = stream.readShort();
            player.maxMp = stream.readShort();
            player.sp = stream.readShort();
            player.maxSp = stream.readShort();
            player.exp = stream.readInt();
            player.level = stream.readShort();
            player.statPoints = stream.readShort();
            player.skillPoints = stream.readShort();
            player.sex = stream.readByte();
            player.gold = stream.readInt();
            player.money = stream.readInt();
            player.strength = stream.readInt();
            player.agility = stream.readInt();
            player.intelligence = stream.readInt();
            player.stamina = stream.readInt();
            for (int i1 = 0; i1 < 4; i1++) {
                player.elements[i1] = stream.readShort();
            }
            detailValue = stream.readInt();
            player.countryId = stream.readByte();
            player.guildId = stream.readInt();
            player.honor = stream.readInt();
            player.killCount = stream.readInt();
            player.deathCount = stream.readInt();
            player.buffType = stream.readByte();
            player.buffValue = stream.readInt();
            player.buffMinutes = stream.readInt();
            // The long literal makes the product a long, so large minute counts do not overflow
            // int. For example, 60 minutes gives now plus 3,600,000 ms.
            player.buffExpireTime = System.currentTimeMillis() + player.buffMinutes * 60000L;
            player.secondBuffType = stream.readByte();
            player.secondBuffValue = stream.readInt();
            player.secondBuffMinutes = stream.readInt();
            player.secondBuffExpireTime = System.currentTimeMillis() + player.secondBuffMinutes * 60000L;
            player.vipLevel = stream.readByte();
            player.titleId = stream.readByte();
            // avatarFrame and nameColor are present only when protocolVersion is at least
            // versionPlayerFlags.
            if (protocolVersion >= versionPlayerFlags) {
                player.avatarFrame = stream.readByte();
                player.nameColor = stream.readByte();
            }
            // The byte right after pkMode is read only to keep the stream in step.
            player.pkMode = stream.readByte();
            stream.readByte();
            player.teamId = stream.readInt();
            player.spouseId = stream.readInt();
            player.spouseName = stream.readUTF();
            if (protocolVersion >= versionAchievement) {
                player.achievementPoints = stream.readInt();
            }
            if (protocolVersion >= versionPylon) {
                player.pylon = stream.readInt();
                String s = "parsePlayerDetail - player.pylon=" + player.pylon;
                Common.logDebug();
            }
            if (protocolVersion >= versionTeamStatus) {
                player.teamStatus = stream.readByte();
                String s = "parsePlayerDetail player.teamstatus=" + (int) player.teamStatus;
                Common.logDebug();
            }
            player.detailList = readPlayerList(stream, true, true);
            player.refreshStats();
            // Trailing int pairs are read and dropped so the stream ends past this record. A count
            // of zero or less reads nothing.
            short readShort = stream.readShort();
            for (; i < readShort; i++) {
                stream.readInt();
                stream.readInt();
            }
        }
        return player;
    }

    /**
     * Requires localPlayer to be set.
     */
    public static boolean isInStateTwo() {
        return localPlayer.state == 2;
    }

    /**
     * Returns -1 when the packet is short or malformed. The buffer is appended to only after the
     * whole message has been read.
     */
    public static int parseResultMessage(byte[] bs, StringBuffer buffer) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            buffer.append(stream1.readUTF());
        } catch (Exception e) {
            readShort = -1;
        }
        return readShort;
    }

    /**
     * Reply 111 (shop open): a negative status stores the message and is returned; -11 on a read failure.
     */
    public static int parseShopOpen(byte[] bs) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Reply 123 (settings saved): a negative status stores the message and is returned; -11 on a read failure.
     */
    public static int parseSettingsResult(byte[] bs) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Reply 77 (compose): a negative status stores the message and is returned; -11 on a read failure.
     */
    public static int parseComposeResult(byte[] bs) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Reply 116 (purchase): a negative status stores the message and is returned; -11 on a read failure.
     */
    public static int parsePurchase(byte[] bs) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Reply 68 (character chosen): a negative status stores the message and is returned; -11 on a read failure.
     */
    public static int parseSelectPlayer(byte[] bs) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Reply 26: a negative status stores the message and is returned, else the war state byte (0 = no world war).
     */
    public static int parseWorldWarState(byte[] bs) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            } else {
                readShort = stream1.readByte();
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Reply 124: a negative status stores the message and is returned, else the promotion state byte.
     */
    public static int parsePromotionState(byte[] bs) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            } else {
                readShort = stream1.readByte();
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Reply 54: the account's characters, read as the login reply reads them into
     * MainView.battleUnits (what CharListView shows). A negative status stores the message.
     */
    public static int parseCharList(byte[] bs) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            } else {
                MainView.battleUnits = readModelList(stream1);
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Reply 81: one item's details, added to the vector. A negative status stores the message.
     */
    public static int parseItemInfo(byte[] bs, Vector vector) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            } else {
                Item item = parseItem(stream1);
                if (item != null) {
                    vector.addElement(item);
                }
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Reply 103: a page of the country's members (models). 0 on success; a negative status stores the message.
     */
    public static int parseMemberList(byte[] bs, Vector vector) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            } else {
                short count = stream1.readShort();
                for (int i = 0; i < count; i++) {
                    Model model = Model.read(stream1, (byte) 3);
                    if (model != null) {
                        vector.addElement(model);
                    }
                }
                readShort = 0;
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Reply 40: the social list (models). 0 on success; a negative status stores the message.
     */
    public static int parseSocialList(byte[] bs, Vector vector) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            } else {
                short count = stream1.readShort();
                for (int i = 0; i < count; i++) {
                    Model model = Model.read(stream1, (byte) 3);
                    if (model != null) {
                        vector.addElement(model);
                    }
                }
                readShort = 0;
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Reply 84: a page of the country's members (models), after the page number and the page count,
     * which go to pageInfo[0] and [1]. 0 on success; a negative status stores the message.
     */
    public static int parseCountryMembers(byte[] bs, Vector vector, int[] pageInfo) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            } else {
                pageInfo[0] = stream1.readShort();
                pageInfo[1] = stream1.readShort();
                short count = stream1.readShort();
                for (int i = 0; i < count; i++) {
                    Model model = Model.read(stream1, (byte) 3);
                    if (model != null) {
                        vector.addElement(model);
                    }
                }
                readShort = 0;
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Reply 73: the friends (models), then the names of the friend groups. 0 on success; a negative
     * status stores the message.
     */
    public static int parseFriendList(byte[] bs, Vector vector, Vector groups) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            } else {
                short count = stream1.readShort();
                for (int i = 0; i < count; i++) {
                    Model model = Model.read(stream1, (byte) 3);
                    if (model != null) {
                        vector.addElement(model);
                    }
                }
                short groupCount = stream1.readShort();
                for (int i = 0; i < groupCount; i++) {
                    groups.addElement(stream1.readUTF());
                }
                readShort = 0;
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Reply 79: the updated mission, cached and made the current one (missionId). A negative status
     * puts the server's text in the buffer instead.
     */
    public static int parseMissionUpdate(byte[] bs, StringBuffer buffer) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                buffer.append(stream1.readUTF());
            } else {
                Mission mission = new Mission();
                mission.read(stream1, true);
                cacheMission(mission);
                missionId = mission.id;
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Reply 80: the mission just taken, cached and made the current one (missionId). A negative
     * status puts the server's text in the buffer instead.
     */
    public static int parseMissionStart(byte[] bs, StringBuffer buffer) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                buffer.append(stream1.readUTF());
            } else {
                Mission mission = new Mission();
                mission.read(stream1, true);
                cacheMission(mission);
                missionId = mission.id;
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Reply 49: the farm store. The vector gets the status (Integer), then the capacity (Integer)
     * and the places (a Vector of FarmStoreView.Store). A negative status stores the message.
     */
    public static int parseFarmStore(byte[] bs, Vector vector) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            vector.addElement(new Integer(readShort));
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            } else {
                vector.addElement(new Integer(stream1.readShort()));
                Vector stores = new Vector<>();
                short count = stream1.readShort();
                for (int i = 0; i < count; i++) {
                    caltetec.android.view.FarmStoreView.Store store = new caltetec.android.view.FarmStoreView.Store();
                    store.storeId = stream1.readInt();
                    stores.addElement(store);
                }
                vector.addElement(stores);
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Reply 48: a match report, one line of text per entry. A negative status stores the message.
     */
    public static int parseMatchReport(byte[] bs, Vector vector) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            } else {
                short count = stream1.readShort();
                for (int i = 0; i < count; i++) {
                    vector.addElement(stream1.readUTF());
                }
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Returns -1 on any read failure. On a negative status it stores the message and returns the
     * status. Otherwise it returns the mode byte, not the status.
     */
    public static int parseBuyOrders(byte[] bs, Vector vector) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            } else {
                // The mode picks the name fields per order: 1 means buyer only, 2 means seller
                // only, and any other value means buyer then seller. A negative order count reads
                // no orders.
                readShort = stream1.readByte();
                byte readByte1 = stream1.readByte();
                for (int i = 0; i < readByte1; i++) {
                    BuyOrder order = new BuyOrder();
                    order.id = stream1.readInt();
                    order.itemId = stream1.readShort();
                    order.count = stream1.readShort();
                    order.price = stream1.readInt();
                    order.totalPrice = stream1.readInt();
                    order.time = stream1.readInt();
                    // An int per order is read only to keep the stream aligned.
                    stream1.readInt();
                    if (readShort == 1) {
                        order.buyerName = stream1.readUTF();
                    } else if (readShort == 2) {
                        order.sellerName = stream1.readUTF();
                    } else {
                        order.buyerName = stream1.readUTF();
                        order.sellerName = stream1.readUTF();
                    }
                    vector.addElement(order);
                }
            }
        } catch (Exception e) {
            readShort = -1;
        }
        return readShort;
    }

    public static String getPlayerRequestParams(int i) {
        return "r=124&v=135474&cp=" + channelCode + "&hs=" + platform + "&pid=" + i;
    }

    /**
     * Returns "" for an empty string or when UTF-8 encoding fails. Otherwise returns the hex text
     * of the digest.
     */
    private static String hashString(String s) {
        String s1;
        if (s.length() <= 0) {
            s1 = "";
        } else {
            s1 = "";
            byte[] bytes;
            try {
                bytes = s.getBytes("UTF-8");
            } catch (Exception e) {
                return s1;
            }
            s1 = Common.toHex(Common.digest(bytes));
        }
        return s1;
    }

    /**
     * Returns null only for a null stream. Which fields follow the common header depends on
     * getCategory(), so kind and slot must be read before the switch.
     */
    private static Item parseItem(DataInputStream stream) throws IOException {
        Item item;
        if (stream == null) {
            item = null;
        } else {
            item = new Item();
            item.iconId = Common.unsignedShort(stream.readShort());
            item.itemId = stream.readShort();
            item.name = stream.readUTF();
            item.description = stream.readUTF();
            item.quality = stream.readByte();
            item.kind = stream.readByte();
            item.quantity = stream.readShort();
            item.price = stream.readInt();
            item.bindType = stream.readByte();
            item.slotType = stream.readByte();
            // A raw value of -1 means no expiry. A signed short caps the other cases at 32767
            // minutes or days.
            long l = stream.readShort();
            // The pylon strings and pylonValue are present only from versionPylon on. Current
            // pylons are added only when split by "," gives a result; incoming pylons are added
            // without that check.
            if (protocolVersion >= versionPylon) {
                String s = stream.readUTF();
                if (s != null && !s.equals("")) {
                    String[] ss = Common.split(s, ";");
                    if (ss != null) {
                        for (int i = 0; i < ss.length; i++) {
                            if (Common.split(ss[i], ",") != null) {
                                Pylon pylon = new Pylon(0, ss[i]);
                                item.pylons.add(pylon);
                                String s1 = "parseItem - item.name=" + item.name;
                                Common.logDebug();
                            }
                        }
                    }
                }
                String s1 = stream.readUTF();
                if (s1 != null && !s1.equals("")) {
                    String[] ss = Common.split(s1, ";");
                    if (ss != null) {
                        for (int i = 0; i < ss.length; i++) {
                            Pylon pylon = new Pylon(0, ss[i]);
                            item.comingPylons.add(pylon);
                            String s2 = "parseItem - coming item.name=" + item.name;
                            Common.logDebug();
                        }
                    }
                }
                item.pylonValue = stream.readShort();
                String s2 = "item.pylonValue=" + item.pylonValue;
                Common.logInfo();
            }
            // kind 27 counts days already passed, the others count minutes left
            if (l == -1L) {
                item.expireTime = -1L;
            } else if (item.kind == 27) {
                item.expireTime = System.currentTimeMillis() - l * 86400000L;
            } else {
                // For example, l = 30 on a non-27 kind gives now plus 1,800,000 ms.
                item.expireTime = System.currentTimeMillis() + l * 60000L;
            }
            byte b = item.getCategory();
            // Defaults to 1. Only categories 4 and 5 read a stack size, as an unsigned byte from 0
            // to 255.
            item.stackSize = 1;
            switch (b) {
                // Categories 1, 2 and 3 share most fields but differ in order and tail. Category 1
                // ends with enchant data, 2 ends with attackSpeed, and 3 has gemLevel after the
                // sub attribute and no crafter or set fields. Keep each case matched to its own
                // layout.
                case 1:
                    item.mainAttrType = stream.readByte();
                    item.mainAttrValue = stream.readShort();
                    item.subAttrType = stream.readByte();
                    item.subAttrValue = stream.readShort();
                    item.levelRequirement = stream.readInt();
                    item.jobRequirement = stream.readByte();
                    item.grade = stream.readByte();
                    item.attackMin = stream.readShort();
                    item.attackMax = stream.readShort();
                    item.defense = stream.readShort();
                    item.magicDefense = stream.readShort();
                    item.hitRate = stream.readShort();
                    item.dodgeRate = stream.readShort();
                    item.bonusType = stream.readByte();
                    item.bonusValue = stream.readShort();
                    item.extraBonusType = stream.readByte();
                    item.extraBonusValue = stream.readShort();
                    item.refineLevel = stream.readByte();
                    item.maxRefineLevel = stream.readByte();
                    item.holeCount = stream.readByte();
                    item.maxHoleCount = stream.readByte();
                    item.durability = stream.readShort();
                    item.crafterId = stream.readShort();
                    // The flag and name are on the wire only when crafterId is positive. Reading
                    // them in other cases would misalign everything after.
                    if (item.crafterId > 0) {
                        item.crafterFlag = stream.readByte();
                        item.crafterName = stream.readUTF();
                    }
                    item.setId = stream.readShort();
                    item.setPart = stream.readByte();
                    item.setBonus = stream.readShort();
                    item.enchantType = stream.readByte();
                    item.enchantValue = stream.readShort();
                    item.enchantMax = stream.readShort();
                    item.enchantLevel = stream.readByte();
                    break;
                case 2:
                    item.mainAttrType = stream.readByte();
                    item.mainAttrValue = stream.readShort();
                    item.subAttrType = stream.readByte();
                    item.subAttrValue = stream.readShort();
                    item.levelRequirement = stream.readInt();
                    item.jobRequirement = stream.readByte();
                    item.grade = stream.readByte();
                    item.attackMin = stream.readShort();
                    item.attackMax = stream.readShort();
                    item.defense = stream.readShort();
                    item.magicDefense = stream.readShort();
                    item.hitRate = stream.readShort();
                    item.dodgeRate = stream.readShort();
                    item.bonusType = stream.readByte();
                    item.bonusValue = stream.readShort();
                    item.extraBonusType = stream.readByte();
                    item.extraBonusValue = stream.readShort();
                    item.refineLevel = stream.readByte();
                    item.maxRefineLevel = stream.readByte();
                    item.holeCount = stream.readByte();
                    item.maxHoleCount = stream.readByte();
                    item.durability = stream.readShort();
                    item.crafterId = stream.readShort();
                    if (item.crafterId > 0) {
                        item.crafterFlag = stream.readByte();
                        item.crafterName = stream.readUTF();
                    }
                    item.setId = stream.readShort();
                    item.setPart = stream.readByte();
                    item.setBonus = stream.readShort();
                    item.attackSpeed = stream.readShort();
                    break;
                case 3:
                    item.mainAttrType = stream.readByte();
                    item.mainAttrValue = stream.readShort();
                    item.subAttrType = stream.readByte();
                    item.subAttrValue = stream.readShort();
                    item.gemLevel = stream.readByte();
                    item.levelRequirement = stream.readInt();
                    item.jobRequirement = stream.readByte();
                    item.grade = stream.readByte();
                    item.attackMin = stream.readShort();
                    item.attackMax = stream.readShort();
                    item.defense = stream.readShort();
                    item.magicDefense = stream.readShort();
                    item.hitRate = stream.readShort();
                    item.dodgeRate = stream.readShort();
                    item.bonusType = stream.readByte();
                    item.bonusValue = stream.readShort();
                    item.extraBonusType = stream.readByte();
                    item.extraBonusValue = stream.readShort();
                    item.refineLevel = stream.readByte();
                    item.maxRefineLevel = stream.readByte();
                    item.holeCount = stream.readByte();
                    item.maxHoleCount = stream.readByte();
                    item.durability = stream.readShort();
                    item.enchantType = stream.readByte();
                    item.enchantValue = stream.readShort();
                    item.enchantMax = stream.readShort();
                    item.enchantLevel = stream.readByte();
                    break;
                case 4:
                    item.mainAttrType = stream.readByte();
                    item.mainAttrValue = stream.readShort();
                    item.subAttrType = stream.readByte();
                    item.subAttrValue = stream.readShort();
                    item.stackSize = Common.unsignedByte(stream.readByte());
                    item.useCount = stream.readByte();
                    item.gemLevel = stream.readByte();
                    break;
                case 5:
                    item.stackSize = Common.unsignedByte(stream.readByte());
                    break;
                default:
                    break;
            }
        }
        return item;
    }

    /**
     * All three flags are cleared first so that unequipping also resets them. The main attribute
     * wins over the sub attribute when both have type 106. For example, a value of 5 sets the
     * bit-4 and bit-1 flags but not the bit-2 flag.
     */
    public static void updateEquipFlags() {
        short s = 0;
        equipBit4Set = false;
        equipBit1Set = false;
        equipBit2Set = false;
        if (localPlayer != null) {
            Item item = localPlayer.getEquippedItem();
            if (item != null) {
                if (item.mainAttrType == 106) {
                    s = item.mainAttrValue;
                } else if (item.subAttrType == 106) {
                    s = item.subAttrValue;
                }
                if ((s & 4) != 0) {
                    equipBit4Set = true;
                }
                if ((s & 1) != 0) {
                    equipBit1Set = true;
                }
                if ((s & 2) != 0) {
                    equipBit2Set = true;
                }
            }
        }
    }

    /**
     * Skips the header byte, status short and one more byte before the extra data. IO errors are
     * printed and not passed on.
     */
    public static void parseExtraPacket(byte[] bs) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        try {
            stream1.readByte();
            stream1.readShort();
            stream1.readByte();
            parseHomes(stream1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 on success and records when the token arrived. Returns the server status when it
     * is negative, and -11 when the packet cannot be read.
     */
    public static int parseSessionToken(byte[] bs) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            } else {
                Common.sessionToken = stream1.readUTF();
                Common.sessionTokenTime = System.currentTimeMillis();
                readShort = 0;
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Returns 10 on success and 0 when the server status is negative, with the message in the
     * buffer. Returns -1 on a read failure. Each control is a fixed 12-byte record.
     */
    public static int parseControls(byte[] bs, StringBuffer buffer) {
        int i = 0;
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        byte[] bs1 = new byte[12];
        Vector vector = new Vector<>();
        try {
            stream1.readByte();
            if (stream1.readShort() < 0) {
                buffer.append(stream1.readUTF());
            } else {
                short readShort = stream1.readShort();
                for (; i < readShort; i++) {
                    try {
                        Common.readBytes(stream1, bs1, 0, 12);
                    } catch (Exception e) {}
                    Control control = Control.fromBytes(bs1);
                    if (control != null) {
                        vector.addElement(control);
                    }
                }
                Control.applyAll(vector);
                R.string strings = RClassReader.strings;
                buffer.append(Common.getText(com.perception.soc.en.R.string.SEND_SUCCESS));
                i = 10;
            }
        } catch (Exception e) {
            i = -1;
        }
        return i;
    }

    /**
     * The status selects the layout. 0 fills the vector with a list and returns -1 when the count
     * is zero or less. 1, 2 and 3 add a single entry with more fields at each step. Any other
     * non-negative status adds an empty entry.
     */
    public static int parseActivities(byte[] bs, Vector vector) {
        int i = 0;
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        ActivityData data = new ActivityData();
        short readShort;
        try {
            stream1.readByte();
            readShort = stream1.readShort();
            if (readShort < 0) {
                Common.errorText = stream1.readUTF();
            } else {
                switch (readShort) {
                    case 0:
                        {
                            byte readByte1 = stream1.readByte();
                            if (readByte1 <= 0) {
                                return -1;
                            }
                            for (; i < readByte1; i++) {
                                ActivityData data1 = new ActivityData();
                                data1.id = stream1.readShort();
                                data1.title = stream1.readUTF();
                                data1.summary = stream1.readUTF();
                                data1.iconId = stream1.readShort();
                                data1.type = stream1.readByte();
                                data1.state = stream1.readByte();
                                data1.flag = stream1.readByte();
                                vector.addElement(data1);
                            }
                            return readShort;
                        }
                    case 1:
                        data.id = stream1.readShort();
                        data.content = stream1.readUTF();
                        break;
                    case 2:
                        {
                            data.id = stream1.readShort();
                            data.content = stream1.readUTF();
                            byte readByte1 = stream1.readByte();
                            // A negative reward count throws on array creation, which the catch
                            // turns into -11.
                            data.rewardIds = new int[readByte1];
                            data.rewardNames = new String[readByte1];
                            for (; i < readByte1; i++) {
                                data.rewardIds[i] = stream1.readShort();
                                data.rewardNames[i] = stream1.readUTF();
                            }
                            break;
                        }
                    case 3:
                        data.id = stream1.readShort();
                        data.content = stream1.readUTF();
                        data.detail = stream1.readUTF();
                        break;
                    default:
                        break;
                }
                vector.addElement(data);
            }
        } catch (Exception e) {
            readShort = -11;
        }
        return readShort;
    }

    /**
     * Returns null for a null stream or a negative count, and an empty vector for a count of 0.
     * updateEquipFlags runs only when at least one item was read.
     */
    private static Vector parseItemList(DataInputStream stream) throws IOException {
        Vector vector = null;
        if (stream != null) {
            Vector vector1 = new Vector<>();
            byte readByte = stream.readByte();
            if (readByte >= 0) {
                if (readByte == 0) {
                    vector = vector1;
                } else {
                    for (int i = 0; i < readByte; i++) {
                        Item item = parseItem(stream);
                        if (item != null) {
                            vector1.addElement(item);
                        }
                    }
                    updateEquipFlags();
                    vector = vector1;
                }
            }
        }
        return vector;
    }

    /**
     * For each flag whose bits are all set in i, requests the flag after it. A later match
     * overwrites nextStageFlag from an earlier one. The last flag has no successor, so the loop
     * stops one short.
     */
    public static void advanceStages(int i) {
        for (int i1 = 0; i1 < STAGE_FLAGS.length - 1; i1++) {
            if ((STAGE_FLAGS[i1] & i) == STAGE_FLAGS[i1]) {
                nextStageFlag = STAGE_FLAGS[i1 + 1];
                String s = syncQuery(STAGE_FLAGS[i1 + 1], null, false);
                if (nextStageFlag != 0) {
                    sendRequest(s);
                } else {
                    int i2 = STAGE_FLAGS[i1 + 1];
                    if ((0x80000 & i2) != 0) {
                        Worker.post(8, null);
                    }
                    if ((0x100000 & i2) != 0) {
                        Worker.post(2, null);
                    }
                    if ((0x40000 & i2) != 0 || (0x400000 & i2) != 0) {
                        Worker.post(4, null);
                    }
                    activeStageFlag = i2;
                }
            }
        }
    }

    /**
     * Expects comma-separated "key:value" pairs, e.g. "2:150,7:20". With job 2 this sets jobRate
     * to 150 and firstRate to 20. Keys 1 to 6 apply only to a matching job, so localPlayer must be
     * set. Keys 7 to 9 are cast to short. Unknown keys are ignored.
     */
    private static void parseRateSettings(String s) {
        if (s != null) {
            String[] ss = Common.split(s, ",");
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = Common.split(ss[i], ":");
                int key = Common.parseInt(ss1[0], 0);
                switch (key) {
                    case 1:
                        if (localPlayer.job == key) {
                            Common.jobRate = Common.parseInt(ss1[1], 0);
                        }
                        break;
                    case 2:
                        if (localPlayer.job == key) {
                            Common.jobRate = Common.parseInt(ss1[1], 0);
                        }
                        break;
                    case 3:
                        if (localPlayer.job == key) {
                            Common.jobRate = Common.parseInt(ss1[1], 0);
                        }
                        break;
                    case 4:
                        if (localPlayer.job == key) {
                            Common.jobRate = Common.parseInt(ss1[1], 0);
                        }
                        break;
                    case 5:
                        if (localPlayer.job == key) {
                            Common.jobRate = Common.parseInt(ss1[1], 0);
                        }
                        break;
                    case 6:
                        if (localPlayer.job == key) {
                            Common.jobRate = Common.parseInt(ss1[1], 0);
                        }
                        break;
                    case 7:
                        Common.firstRate = (short) Common.parseInt(ss1[1], 0);
                        break;
                    case 8:
                        Common.secondRate = (short) Common.parseInt(ss1[1], 0);
                        break;
                    case 9:
                        Common.thirdRate = (short) Common.parseInt(ss1[1], 0);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * False unless both names are non-null and non-empty and equal.
     */
    public static boolean isOnPlayerMap() {
        boolean z = false;
        if (localPlayer != null && currentMap != null) {
            String playerMapName = localPlayer.mapName;
            String mapName = currentMap.name;
            if (playerMapName != null && !"".equals(playerMapName) && mapName != null && !"".equals(mapName)) {
                z = playerMapName.equals(mapName);
            }
        }
        return z;
    }

    /**
     * Reads up to 255 map blocks. Each block is an id followed by two 12-bit masks that pick which
     * of 24 layers follow. Each block adds 3 to the counter checked against the count, so a count
     * of 7 reads 3 blocks. On a read failure the full count is still returned, and the entries
     * stored so far stay in the maps.
     */
    private static int parseMapData(DataInputStream stream) {
        if (stream != null) {
            int i;
            int i1;
            try {
                i = stream.readByte() & 0xff;
                i1 = 0;
            } catch (Exception e) {
                return 0;
            }
            while (i1 < i) {
                try {
                    short readShort = stream.readShort();
                    i1++;
                    short readShort1 = stream.readShort();
                    short readShort2 = stream.readShort();
                    i1 = i1 + 1 + 1;
                    // two 12-bit masks tell which of the 24 layers follow
                    for (int i2 = 0; i2 < 24; i2++) {
                        int i3 = i2 % 12;
                        int i4;
                        if (i2 < 12) {
                            // Bit i3 of the first mask covers layers 0 to 11 and bit i3 of the
                            // second mask covers 12 to 23. For example, a first mask of 5 marks
                            // layers 0 and 2 as present.
                            if ((1 << i3 & readShort1) != 0) {
                                i4 = 1;
                            } else {
                                i4 = 0;
                            }
                        } else if (i2 < 24 && (1 << i3 & readShort2) != 0) {
                            i4 = 1;
                        } else {
                            i4 = 0;
                        }
                        if (i4 != 0) {
                            // Layer 0 has a short length prefix and is stored under the block id.
                            // The other layers have an unsigned byte length, so at most 255 bytes,
                            // and are stored under Map.layerKey(id, layer). A length of 0 reads
                            // and stores nothing.
                            if (i2 == 0) {
                                short readShort3 = stream.readShort();
                                if (readShort3 > 0) {
                                    byte[] bs = new byte[readShort3];
                                    stream.read(bs);
                                    Map.baseData.put(new Integer(readShort), bs);
                                }
                            } else {
                                int i5 = stream.readByte() & 0xff;
                                if (i5 > 0) {
                                    byte[] bs = new byte[i5];
                                    stream.read(bs);
                                    int f = Map.layerKey(readShort, i2);
                                    Map.layerData.put(new Integer(f), bs);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    return i;
                }
            }
            return i;
        }
        return 0;
    }

    /**
     * Returns 0 on success, the negative status unchanged, or -11 on a read failure. Notices are
     * appended to serverNotices, not replacing earlier ones.
     */
    /**
     * The server list reply (56): one ignored byte and a short status; a negative status carries
     * the message (Common.errorText) and is returned. Otherwise a byte count follows and, per
     * server, its name and its address ("host:port"), which become Common.serverNames and
     * Common.serverHosts (the lists the server choice reads).
     */
    public static int parseServerData(byte[] bs) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bs));
        short status;
        try {
            in.readByte();
            status = in.readShort();
            if (status < 0) {
                Common.errorText = in.readUTF();
                return status;
            }
            int count = in.readByte();
            String[] names = new String[Math.max(0, count)];
            String[] hosts = new String[names.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = in.readUTF();
                hosts[i] = in.readUTF();
            }
            Common.serverNames = names;
            Common.serverHosts = hosts;
        } catch (IOException e) {
            status = -11;
        }
        return status;
    }

    public static int parseServerConfig(byte[] bs) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bs);
        DataInputStream stream1 = new DataInputStream(stream);
        byte readByte;
        try {
            stream1.readByte();
            readByte = stream1.readByte();
            if (readByte >= 0) {
                Common.serverId = stream1.readInt();
                int readInt = stream1.readInt();
                for (int i = 0; i < readInt; i++) {
                    String s = stream1.readUTF();
                    Common.serverNotices.add(s);
                }
                Common.noticeEnabled = stream1.readBoolean();
                readByte = 0;
            }
        } catch (Exception e) {
            readByte = -11;
        }
        return readByte;
    }

    /**
     * Returns -3 without reading when vector is null, and -11 on a read failure. Wars parsed
     * before the failure stay in the vector.
     */
    public static int parseWorldWars(byte[] bs, Vector vector) {
        short s;
        if (vector == null) {
            s = -3;
        } else {
            ByteArrayInputStream stream = new ByteArrayInputStream(bs);
            DataInputStream stream1 = new DataInputStream(stream);
            try {
                stream1.readByte();
                s = stream1.readShort();
                for (int i = 0; i < s; i++) {
                    WorldWar war = new WorldWar();
                    war.id = stream1.readInt();
                    war.attackerId = stream1.readInt();
                    war.attackerName = stream1.readUTF();
                    war.defenderId = stream1.readInt();
                    war.defenderName = stream1.readUTF();
                    war.mapName = stream1.readUTF();
                    war.startTime = stream1.readInt();
                    war.endTime = stream1.readInt();
                    war.state = stream1.readInt();
                    war.winnerName = stream1.readUTF();
                    war.score = stream1.readInt();
                    // joined is set only when true. Otherwise it keeps WorldWar's default.
                    if (stream1.readBoolean()) {
                        war.joined = 1;
                    }
                    vector.addElement(war);
                }
            } catch (Exception e) {
                s = -11;
            }
        }
        return s;
    }

    public static String buildAlmanacQuery(int i) {
        // The page size is fixed at 20, and the page number is read from the view each time the
        // query is built.
        return "r=53&pid=" + playerId + "&type=" + i + "&page=" + MonsterAlmanacView.page + "&psize=20";
    }

    public static boolean hasActive() {
        return activeCount > 0;
    }
   public static int ownerId;
   public static Vector buyOrders;
   public static long lastNetworkTime = 0L;
   public static byte[] mapFlags = null;
   public static int zoneCount = 0;
   public static String lastMessage2 = "";
   public static Player pendingPlayer = null;

   public static int enterMap(int mapId) {
      int result = 0;
      if(localPlayer.isBusy()) {
         result = -1;
      } else {
         if(mapId <= 0) {
            if(idList == null || idList.length <= 0) {
               return -2;
            }

            int index = Common.random(0, idList.length - 1);
            mapId = idList[index];
         }

         currentMapId2 = mapId;
         if((Common.configFlags & 2) != 0) {
            MainView.queueControl(0, 0, (short)currentMapId2);
            result = 1;
         } else {
            if(localPlayer != null) {
               Vector playerPets = localPlayer.pets;
            }

            Vector pets = localPlayer.pets;
            int noPet;
            search: {
               if(pets != null) {
                  for(int index = 0; index < pets.size(); ++index) {
                     Model model = (Model)pets.elementAt(index);
                     if(model != null) {
                        int petId = model.id;
                        noPet = 0;
                        break search;
                     }
                  }
               }

               noPet = 1;
            }

            if(noPet == 0) {
               MainView.queueControl(0, 0, (short)currentMapId2);
               result = 1;
            } else {
               Control control = Control.create((short)-5, localPlayer.id, -1);
               control.prepare();
               Control.queue.addElement(control);
               MainView.lastActionTime = 0L;
            }
         }
      }

      return result;
   }

   private static int readMapTiles(DataInputStream stream) throws IOException {
      int count;
      if(stream == null) {
         count = 0;
      } else {
         count = stream.readByte() & 255;
         if(count < 2) {
            count = 0;
         } else {
            // every map entry uses up two of the counted shorts
            int index = 0;
            while(index < count) {
               short mapId = stream.readShort();
               index++;
               short layerMask = stream.readShort();
               index++;
               if(layerMask > 0) {
                  for(byte layer = 1; layer <= 10; ++layer) {
                     if(((1 << layer) & layerMask) != 0) {
                        short length = stream.readShort();
                        if(length > 0) {
                           byte[] tiles = new byte[length];
                           stream.read(tiles);
                           Short key = new Short(mapId);
                           Hashtable layers = (Hashtable)Map.tileTable.get(key);
                           if(layers == null) {
                              layers = new Hashtable();
                              Map.tileTable.put(key, layers);
                           }

                           layers.put(new Byte(layer), tiles);
                        }
                     }
                  }
               }
            }

            int pieceCount = stream.readByte() & 255;

            for(int piece = 0; piece < pieceCount; ++piece) {
               short pieceId = stream.readShort();
               Short key = new Short(pieceId);
               int headerLength = stream.readByte() & 255;
               if(headerLength > 0) {
                  byte[] header = new byte[headerLength];
                  stream.read(header);
                  Map.pieceHeaders.put(key, header);
                  short dataLength = stream.readShort();
                  if(dataLength > 0) {
                     byte[] data = new byte[dataLength];
                     stream.read(data);
                     Map.pieceData.put(key, data);
                     Map.dataSize = dataLength + Map.dataSize;
                  }
               }
            }
         }
      }

      return count;
   }

   public static int parsePlayerInfo(byte[] bs) {
      ByteArrayInputStream input = new ByteArrayInputStream(bs);
      DataInputStream data = new DataInputStream(input);
      short code;
      try {
         data.readByte();
         code = data.readShort();
         if(code < 0) {
            Common.errorText = data.readUTF();
         } else {
            Model model = Model.read(data, (byte)3);
            Player player = new Player();
            player.id = model.id;
            player.setModel(model);
            player.applyModel(model);
            player.money = data.readInt();
            player.vipLevel = data.readByte();
            player.exp = data.readInt();
            player.guildName = data.readUTF();
            player.gold = data.readInt();
            player.diamonds = data.readInt();
            if(dirtyFlag) {
               player.rank = model.rank;
            }

            PlayerBag bag = new PlayerBag(player);
            Vector items = parseItemList(data);
            bag.setItems(items == null ? new Vector() : items);
            pendingPlayer = player;
            player.bag = bag;
            code = 0;
         }
      } catch (Exception e) {
         Common.errorText = Common.errorText(-5);
         code = -5;
      }

      return code;
   }

   public static int parseCountries(byte[] bs, Vector vector) {
      int index = 0;
      short result;
      if(vector == null) {
         result = -3;
      } else {
         ByteArrayInputStream input = new ByteArrayInputStream(bs);
         DataInputStream data = new DataInputStream(input);

         try {
            data.readByte();
            result = data.readShort();
            if(result < 0) {
               Common.errorText = data.readUTF();
            } else {
               result = data.readByte();
               short count = data.readShort();
               switch(result) {
               case 1:
                  for(; index < count; ++index) {
                     Country entry = new Country();
                     entry.countryId = data.readInt();
                     entry.countryName = data.readUTF();
                     entry.level = data.readShort();
                     entry.memberCount = data.readShort();
                     entry.status = data.readByte();
                     vector.addElement(entry);
                  }
                  break;
               case 2:
               case 3:
                  for(; index < count; ++index) {
                     vector.addElement(new String[]{data.readUTF(), data.readUTF(), data.readUTF()});
                  }
                  break;
               default:
                  break;
               }
            }
         } catch (Exception e) {
            result = -11;
         }
      }

      return result;
   }

   public static boolean isOwner() {
      return ownerId == localPlayer.id;
   }

   private static int readPieceCache(DataInputStream stream) throws IOException {
      int count = 0;
      if(stream != null) {
         count = stream.readByte() & 255;

         for(int index = 0; index < count; ++index) {
            short pieceId = stream.readShort();
            if(stream.readShort() > 0) {
               short length = stream.readShort();
               Short key = new Short(pieceId);
               if(length > 0) {
                  byte[] data = new byte[length];
                  stream.read(data);
                  cache.put(key, data);
                  cacheSize += length;
               }

               byte partCount = stream.readByte();
               byte[][] parts = new byte[partCount][];
               byte[][] headers = new byte[partCount][];
               almanacCache.put(key, headers);
               farmTable.put(key, parts);

               for(int part = 0; part < partCount; ++part) {
                  int headerLength = stream.readByte() & 255;
                  if(headerLength > 0) {
                     headers[part] = new byte[headerLength];
                     stream.read(headers[part]);
                     cacheSize = headerLength + cacheSize;
                     short partLength = stream.readShort();
                     if(partLength > 0) {
                        parts[part] = new byte[partLength];
                        stream.read(parts[part]);
                        cacheSize = partLength + cacheSize;
                     }
                  }
               }
            }
         }
      }

      return count;
   }

   public static int parseArenaApply(byte[] bs) {
      ByteArrayInputStream input = new ByteArrayInputStream(bs);
      DataInputStream data = new DataInputStream(input);
      short code;
      try {
         data.readByte();
         code = data.readShort();
         Common.errorText = data.readUTF();
         if(code >= 0) {
            code = data.readByte();
         }
      } catch (Exception e) {
         code = -11;
      }

      return code;
   }

   public static int parseStatValues(byte[] bs, Vector vector) {
      ByteArrayInputStream input = new ByteArrayInputStream(bs);
      DataInputStream data = new DataInputStream(input);
      short code;
      try {
         data.readByte();
         code = data.readShort();
         if(code < 0) {
            Common.errorText = data.readUTF();
         } else {
            vector.addElement(new int[]{data.readByte(), data.readShort(), data.readShort(),
                  data.readShort(), data.readShort(), data.readShort(), data.readShort(),
                  data.readInt(), data.readInt(), data.readInt(), data.readByte(), data.readByte()});
            code = 0;
         }
      } catch (Exception e) {
         code = 0;
      }

      return code;
   }

   public static boolean hasFlag() {
      int index = indexOfId(currentMapId2);
      return index >= 0 && mapFlags != null && index < mapFlags.length && mapFlags[index] > 0;
   }

   public static Player[] buildPlayers(int mapId) {
      Player[] players;
      if(idList == null) {
         players = null;
      } else {
         int index = indexOfId(mapId);
         short[] ids;
         if(regionCoordsX == null) {
            ids = null;
         } else if(index >= 0 && index < regionCoordsX.length) {
            ids = regionCoordsX[index];
         } else {
            ids = null;
         }

         if(ids == null) {
            players = null;
         } else {
            byte[] slots;
            if(byteTable == null) {
               slots = null;
            } else if(index >= 0 && index < byteTable.length) {
               slots = byteTable[index];
            } else {
               slots = null;
            }

            if(slots == null) {
               players = null;
            } else if(ids == null) {
               players = null;
            } else if(slots == null) {
               players = null;
            } else {
               players = new Player[ids.length];

               for(int position = 0; position < ids.length; ++position) {
                  int placeholderId = position + 100;
                  short id = ids[position];
                  Player template;
                  if(modelCache == null) {
                     template = null;
                  } else {
                     template = (Player)modelCache.get(new Integer(id));
                  }

                  Player copy;
                  if(template == null) {
                     copy = null;
                  } else {
                     copy = new Player();
                     copy.kind = 1;
                     copy.id = template.id;
                     copy.name = template.name;
                     copy.iconId = template.iconId;
                     copy.headId = template.headId;
                     copy.appearance = template.appearance;
                     copy.sex = template.sex;
                     copy.race = template.race;
                     copy.level = template.level;
                     copy.kind = template.kind;
                     copy.job = template.job;
                     copy.maxHp = template.hp;
                     copy.maxMp = template.mp;
                     copy.strength = template.strength;
                     copy.stamina = template.stamina;
                     copy.agility = template.agility;
                     copy.wisdom = template.wisdom;
                     copy.dodgeRate = template.dodgeRate;
                     copy.critRate = template.critRate;
                     copy.blockRate = template.blockRate;
                     copy.magicAttack = template.magicAttack;
                     copy.magicDefense = template.magicDefense;
                     copy.hitRate = template.hitRate;
                     copy.fireResist = template.fireResist;
                     copy.iceResist = template.iceResist;
                     copy.windResist = template.windResist;
                     copy.earthResist = template.earthResist;
                     copy.poisonResist = template.poisonResist;
                     copy.stunResist = template.stunResist;
                     copy.sleepResist = template.sleepResist;
                     copy.titleId = template.titleId;
                     copy.guildId = template.guildId;
                     copy.mountId = template.mountId;
                     copy.honor = template.honor;
                     copy.karma = template.karma;
                     copy.counterRate = template.counterRate;
                     copy.actionState = 0;
                     copy.hp = copy.maxHp;
                     copy.mp = copy.maxMp;
                  }

                  if(copy == null) {
                     // empty seat
                     copy = new Player();
                     copy.id = placeholderId;
                     copy.kind = 1;
                     copy.name = Common.getString(RClassReader.strings.EMPTY);
                     copy.maxHp = 50;
                     copy.hp = 50;
                     copy.maxMp = 50;
                     copy.mp = 50;
                     copy.level = 1;
                     copy.stamina = 1;
                     copy.speed = 50;
                     copy.attack = 100;
                     copy.defense = 150;
                  }

                  copy.slot = slots[position];
                  players[position] = copy;
               }
            }
         }
      }

      return players;
   }

   public static int parseSync(byte[] bs) {
      int index = 0;
      ByteArrayInputStream input = new ByteArrayInputStream(bs);
      DataInputStream data = new DataInputStream(input);
      short code;
      try {
         data.readByte();
         code = data.readShort();
         if(code < 0) {
            Common.errorText = data.readUTF();
         } else {
            int orderId = data.readInt();
            byte syncType = data.readByte();
            Vector controls = new Vector();
            byte[] buffer = new byte[12];
            short controlCount = data.readShort();

            for(int position = 0; position < controlCount; ++position) {
               try {
                  Common.readBytes(data, buffer, 0, 12);
               } catch (Exception e) {
               }

               Control control = Control.parse(buffer);
               if(control != null) {
                  controls.addElement(control);
               }
            }

            if(data.readByte() > 0) {
               cacheItem(parseItem(data));
            }

            Control.applyAll(controls);
            if(syncType == 4) {
               Vector orders = World.buyOrders;

               for(; index < World.buyOrders.size(); ++index) {
                  BuyOrder order = (BuyOrder)World.buyOrders.elementAt(index);
                  if(order != null && order.id == orderId) {
                     World.buyOrders.removeElementAt(index);
                     break;
                  }
               }
            }

            code = syncType;
         }
      } catch (Exception e) {
         code = -1;
      }

      return code;
   }

   public static int parseArenaUpdate(byte[] bs, Vector vector) {
      short result = 1;
      int index = 0;
      ByteArrayInputStream input = new ByteArrayInputStream(bs);
      DataInputStream data = new DataInputStream(input);

      try {
         data.readByte();
         short code = data.readShort();
         if(code != 0) {
            Common.errorText = data.readUTF();
            MainView.showMessage(Common.getString(RClassReader.strings.TIPS), Common.errorText);
            result = code;
         } else {
            byte updateType = data.readByte();
            MainView.arenaOpen = data.readBoolean();
            MainView.arenaPoints = data.readInt();
            MainView.accountName = data.readUTF();
            Vector arenaPlayers = readArenaPlayers(data);
            if(arenaPlayers.size() != 0) {
               MainView.arenaPlayers = arenaPlayers;
            }

            switch(updateType) {
            case 1: {
               MainView.arenaState = updateType;
               String title = Common.getString(RClassReader.strings.TIPS);
               MainView.showMessage(title, Common.getString(RClassReader.strings.ARENA_JOINED));
               arenaApplyFlag = 1;
               break;
            }
            case 2: {
               MainView.arenaState = updateType;
               short count = data.readShort();
               if(count > 0) {
                  for(; index < count; ++index) {
                     ArenaPlayer player = new ArenaPlayer();
                     player.id = data.readInt();
                     player.name = data.readUTF();
                     player.score = data.readInt();
                     player.job = data.readByte();
                     player.level = (short)data.readByte();
                     vector.addElement(player);
                  }
               }

               sendRequest(syncQuery(2, null, false));
               MainView.setPendingState(15);
               result = code;
               break;
            }
            case 3: {
               MainView.arenaState = updateType;
               short count = data.readShort();
               if(count > 0) {
                  for(; index < count; ++index) {
                     ArenaPlayer player = new ArenaPlayer();
                     player.battleId = data.readInt();
                     player.result = data.readByte();
                     player.time = data.readLong();
                     player.name = data.readUTF();
                     player.opponentName = data.readUTF();
                     vector.addElement(player);
                  }
               }

               result = code;
               break;
            }
            case 4: {
               MainView.arenaState = updateType;
               short count = data.readShort();
               if(count > 0) {
                  for(; index < count; ++index) {
                     ArenaPlayer player = new ArenaPlayer();
                     player.id = data.readInt();
                     player.name = data.readUTF();
                     player.score = data.readInt();
                     player.job = data.readByte();
                     player.level = (short)data.readByte();
                     vector.addElement(player);
                  }
               }

               result = code;
               break;
            }
            case 5:
            case 7:
               MainView.arenaState = updateType;
               for(; index < 8; ++index) {
                  int value = data.readInt();
                  MainView.arenaValues[index] = value;
               }

               result = code;
               break;
            case 6:
            case 8: {
               MainView.arenaState = updateType;
               data.readInt();
               byte sceneId = data.readByte();
               Common.battleFinished = false;
               byte[] buffer = new byte[12];
               Vector controls = new Vector();
               short playerCount = data.readShort();
               Player[] players = new Player[20];
               if(playerCount > 0) {
                  for(int position = 0; position < playerCount; ++position) {
                     Player player = parsePlayerDetail(data);
                     if(player != null) {
                        addModel(player);
                        players[player.slot] = player;
                     }
                  }
               }

               short controlCount = data.readShort();
               if(controlCount > 0) {
                  for(int position = 0; position < controlCount; ++position) {
                     try {
                        Common.readBytes(data, buffer, 0, 12);
                     } catch (Exception e) {
                     }

                     Control control = Control.parse(buffer);
                     if(control != null) {
                        if(control.type == 11) {
                           retryCount = control.back;
                        }

                        controls.addElement(control);
                     }
                  }
               }

               int flags = Control.applyAll(controls);
               Battle battle = new Battle(0L, players, 0, (byte)1);
               autoFight = true;
               battle.mode = 1;
               MainView.currentBattle = battle;
               battle.state = 1;
               battleRound = 0;
               MainView.currentBattle.sceneId = sceneId;
               short turnCount = (short)data.readByte();
               if(turnCount > 0) {
                  battleLog = new Vector();

                  for(; index < turnCount; ++index) {
                     Vector turn = readControls(data);
                     String logText = "i=" + index + "," + turn.toString();
                     Common.log();
                     battleLog.addElement(turn);
                     battleTurn = 0;
                  }
               }

               if((flags & 8) != 0) {
                  result = 28;
                  break;
               }

               result = code;
               break;
            }
            case 9: {
               short count = data.readShort();
               if(count > 0) {
                  for(int position = 0; position < count; ++position) {
                     data.readByte();
                     data.readShort();
                     Model model = Model.read(data, (byte)3);
                     Player player = new Player();
                     player.id = model.id;
                     player.setModel(model);
                     player.applyModel(model);
                     player.money = data.readInt();
                     player.vipLevel = data.readByte();
                     player.exp = data.readInt();
                     player.guildName = data.readUTF();
                     player.gold = data.readInt();
                     player.diamonds = data.readInt();
                     PlayerBag bag = new PlayerBag(player);
                     Vector items = parseItemList(data);
                     if(items == null) {
                        items = new Vector();
                     }

                     bag.setItems(items);
                     pendingPlayer = player;
                     player.bag = bag;
                  }

                  result = 9;
                  break;
               }

               result = code;
               break;
            }
            default:
               result = code;
               break;
            }

            readChatMessages2(data);
         }
      } catch (Exception e) {
         result = -11;
      }

      return result;
   }

   public static String getBaseUrl() {
      return MainView.serverUrl;
   }

   public static String buildArenaQuery(int sceneId) {
      MainView.queryType = 2;
      return "r=46&pid=" + localPlayer.id + "&sid=" + sceneId + "&type=2";
   }
    public static byte[][] byteRecords = null;
    public static String androidId = "";
    public static String[] itemNameList = null;
    public static Vector stallList;
    public static HashMap cacheMap;
    public static int duelSlot = -1;
    public static String[] duelNames = null;

    private static Vector parseHomes(DataInputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        byte _n = in.readByte();
        if (_n == 0) {
            return new Vector();
        }
        Vector v = new Vector();
        for (int pi = 0; pi < _n; pi++) {
            Player p = new Player();
            p.equipIds = new int[4];
            p.equipGrades = new byte[4];
            p.equipColors = new byte[4];
            p.id = in.readShort();
            p.name = in.readUTF();
            p.gold = in.readInt();
            p.money = in.readInt();
            p.setCountry(in.readByte());
            p.race = in.readByte();
            p.job = in.readByte();
            p.sex = in.readByte();
            p.kind = 1;
            p.vipLevel = in.readByte();
            p.exp = in.readInt();
            p.fame = in.readShort();
            p.level = in.readShort();
            p.rebirth = in.readByte();
            p.hp = in.readShort();
            p.mp = in.readShort();
            p.intelligence = in.readShort();
            p.wisdom = in.readShort();
            p.luck = in.readShort();
            p.strength = in.readShort();
            p.constitution = in.readShort();
            p.agility = in.readShort();
            p.attack = in.readShort();
            p.defense = in.readShort();
            p.magicAttack = in.readShort();
            p.magicDefense = in.readShort();
            p.hitRate = in.readShort();
            p.dodgeRate = in.readShort();
            p.critRate = in.readShort();
            p.equipIds[0] = in.readShort();
            p.equipGrades[0] = in.readByte();
            p.equipColors[0] = in.readByte();
            p.equipIds[1] = in.readShort();
            p.equipGrades[1] = in.readByte();
            p.equipColors[1] = in.readByte();
            p.equipIds[2] = in.readShort();
            p.equipGrades[2] = in.readByte();
            p.equipColors[2] = in.readByte();
            p.equipIds[3] = in.readShort();
            p.equipGrades[3] = in.readByte();
            p.equipColors[3] = in.readByte();
            p.titleId = in.readByte();
            p.iconId = in.readByte();
            p.speed = in.readShort();
            v.addElement(p);
        }
        return v;
    }

    public static int getClientFlags() {
        return 2304;
    }

    public static int parseWorldWars(byte[] v) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(v));
        try {
            in.readByte();
            short n = in.readShort();
            if (n < 0) {
                Common.errorText = in.readUTF();
                return n;
            }
            stallList = new Vector();
            for (int i = 0; i < n; i++) {
                WorldWar p = WorldWar.read(in);
                stallList.addElement(p);
            }
            duelSlot = in.readInt();
            return n;
        } catch (Exception ex) {
        }
        return -11;
    }

    public static int parsePromotions(byte[] v, Vector promotions) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(v));
        try {
            in.readByte();
            short n = in.readShort();
            if (n < 0) {
                Common.errorText = in.readUTF();
            } else {
                n = in.readByte();
                if (n == 2) {
                    byte m = in.readByte();
                    String[] promotionStrings = new String[m];
                    for (int j = 0; j < m; j++) {
                        promotionStrings[j] = in.readUTF();
                    }
                    promotions.addElement(promotionStrings);
                    PromotionView.promotionLines = promotionStrings;
                } else if (n == 1 || n == 3) {
                    PromotionView.promotionText = in.readUTF();
                }
            }
            return n;
        } catch (Exception ex) {
        }
        return -11;
    }

    public static String buildStoreUrl(int storeId) {
        String url = "r=42&pid=" + localPlayer.id;
        url += ("&store=" + storeId);
        return url;
    }

    private static byte[][] parseByteTable(DataInputStream in) throws IOException {
        byte[][] byteTable = null;
        if (in != null) {
            byte m = in.readByte();
            if (m != 0) {
                mapLevel = m;
                statusText = in.readUTF();
                byteTable = new byte[5][];
                for (int i = 0; i < 5; i++) {
                    byteTable[i] = new byte[]{in.readByte(), in.readByte()};
                }
            }
        }
        return byteTable;
    }

    public static int getBitMask() {
        return 268437950;
    }

    public static int parseComposeInfos(byte[] v) {
        composeInfos = new Vector();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(v));
        try {
            in.readByte();
            activeSlot = in.readInt();
            if (activeSlot < 0) {
                Common.errorText = in.readUTF();
                return activeSlot;
            }
            composeType = in.readByte();
            int n = in.readByte() & 0xFF;
            for (int i = 0; i < n; i++) {
                Item compose = parseItem(in);
                ComposeInfo cinfo = new ComposeInfo();
                cinfo.setItem(compose);
                cinfo.count = cinfo.quantity;
                cinfo.readData(in);
                composeInfos.addElement(cinfo);
            }
            return n;
        } catch (Exception ex) {
        }
        return -11;
    }

    public static int parseAchievements(byte[] v, Vector achievements) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(v));
        try {
            in.readByte();
            short n = in.readShort();
            if (n < 0) {
                Common.errorText = in.readUTF();
                return n;
            }
            byte complete = in.readByte();
            for (int i = 0; i < n; i++) {
                Achievement p = new Achievement();
                if (complete == 1) {
                    p.readFull(in);
                } else {
                    p.readSummary(in);
                }
                achievements.addElement(p);
            }
            return complete;
        } catch (Exception ex) {
        }
        return -11;
    }

    public static String buildShopUrl(int param) {
        String url = "r=80&pid=" + localPlayer.id;
        url += ("&shop=" + param + "&type=1");
        return url;
    }

    private static String[] readStringArray(DataInputStream in) throws IOException {
        if (in == null) {
            return new String[0];
        }
        byte m = in.readByte();
        String[] arr = new String[m];
        for (int i = 0; i < m; i++) {
            arr[i] = in.readUTF();
        }
        return arr;
    }

    public static int parseAndApplyPlayers(byte[] v) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(v));
        Vector buyList = new Vector();
        try {
            in.readByte();
            short n = in.readShort();
            if (n < 0) {
                PlayerBag pb = localPlayer == null ? null : localPlayer.bag;
                if (pb != null) {
                    pb.clear();
                }
                Common.errorText = in.readUTF();
                return n;
            }
            int[][] modelSetings = readIntTable(in);
            updateItemAttachments(modelSetings);
            if (localPlayer != null) {
                localPlayer.status = 3;
            }
            return 0;
        } catch (Exception ex) {
        }
        return -1;
    }

    public static int parseFarmBuildings(byte[] v, Vector farms) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(v));
        try {
            in.readByte();
            short n = in.readShort();
            if (n < 0) {
                Common.errorText = in.readUTF();
                return n;
            }
            switch (n) {
                case 1: {
                    Farm farm = new Farm();
                    byte m = in.readByte();
                    farm.buildings = new FarmBuilding[m];
                    for (int i = 0; i < m; i++) {
                        FarmBuilding building = new FarmBuilding();
                        building.type = in.readByte();
                        building.position = in.readByte();
                        building.level = in.readByte();
                        int st = in.readInt();
                        building.finishTime = System.currentTimeMillis() + st * 1000;
                        farm.buildings[i] = building;
                    }
                    farm.ownerName = in.readUTF();
                    farm.guardLevel = in.readByte();
                    farm.guardEndTime = in.readInt() * 1000 + System.currentTimeMillis();
                    farms.addElement(farm);
                    return n;
                }
                case 2: {
                    byte m = in.readByte();
                    for (int i = 0; i < m; i++) {
                        FarmBuilding building = new FarmBuilding();
                        building.read(in);
                        farms.addElement(building);
                    }
                    return n;
                }
                case 3: {
                    FarmBuilding building = new FarmBuilding();
                    building.position = in.readByte();
                    building.status = in.readByte();
                    building.type = in.readByte();
                    building.level = in.readByte();
                    building.stage = in.readByte();
                    building.ownerId = in.readInt();
                    building.ownerName = in.readUTF();
                    building.targetId = in.readInt();
                    building.targetName = in.readUTF();
                    building.yield = in.readInt();
                    building.maxYield = in.readInt();
                    int st3 = in.readInt();
                    building.finishTime = System.currentTimeMillis() + st3 * 1000;
                    building.reward = in.readInt();
                    building.cost = in.readInt();
                    MainView.farmIndex = in.readByte();
                    int st4 = in.readInt();
                    MainView.lastTickTime = System.currentTimeMillis() + st4 * 1000;
                    farms.addElement(building);
                    return n;
                }
                default: {
                    return n;
                }
            }
        } catch (Exception ex) {
        }
        return -11;
    }

    public static String buildLoginUrl() {
        if (BtteryInfo.level < 10) {
            shareCount = 1;
        }
        androidInfo = buildInfoJson();
        String _im = imsi;
        String _im2 = imei;
        String _mc = macAddress;
        if (Common.encryptParams) {
            _im = Common.encodeField(_im);
            _im2 = Common.encodeField(_im2);
            _mc = Common.encodeField(_mc);
        }
        String url = "r=65&uid=" + Common.userId;
        url += ("&pid=" + playerId + "&pwd=");
        url += ("&imsi=" + _im + "&imei=" + _im2 + "&ua=" + userAgent + "&iccid=" + iccid);
        url += ("&andinfo=" + androidInfo);
        url += ("&v=135474&hs=" + platform);
        url += ("&b=404752830&cp=" + channelId + "&lan=" + languageId);
        url += ("&scc=" + deviceToken);
        url += ("&sim=" + shareCount);
        url += ("&mac=" + _mc);
        url += ("&pv=" + protocolVersion);
        return Common.encryptParams ? Common.encodeQuery(url) : url;
    }

    public static String buildRmbUrl(int type) {
        String url = "r=87&pid=" + localPlayer.id;
        url += "&rmb=0";
        url += ("&type=" + type);
        url += "&f=1";
        url += "&v=135474";
        return url;
    }

    private static void readStatValues(DataInputStream in) throws IOException {
        if (in != null) {
            in.readUTF();
            for (int i = 0; i < 8; i++) {
                rankCounts[i] = in.readInt();
            }
        }
    }

    public static int parseStringTable(byte[] v) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(v));
        try {
            in.readByte();
            short n = in.readShort();
            if (n < 0) {
                Common.errorText = in.readUTF();
                return n;
            }
            String[] strnames = new String[n];
            int[] numdata = new int[n];
            for (int i = 0; i < n; i++) {
                numdata[i] = in.readByte();
                strnames[i] = in.readUTF();
            }
            duelScores = numdata;
            duelNames = strnames;
            return 0;
        } catch (Exception ex) {
        }
        return -11;
    }

    public static int parseMapData(byte[] v, Vector out) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(v));
        try {
            in.readByte();
            short n = in.readShort();
            if (n > 0 && n <= 10) {
                boolean hasRegionData;
                Vector worldMaps = readWorldMaps(in);
                short[][] coordTable = readShortQuads(in);
                out.addElement(worldMaps);
                out.addElement(coordTable);
                hasRegionData = in.readByte() == 1;
                if (hasRegionData) {
                    int j = in.readShort();
                    byte[] regionA = new byte[j];
                    if (j > 0) {
                        in.read(regionA);
                    }
                    int k = in.readShort();
                    byte[] regionB = new byte[k];
                    if (k > 0) {
                        in.read(regionB);
                    }
                    out.addElement(regionA);
                    out.addElement(regionB);
                }
            } else if (n > 10) {
                String mapName = in.readUTF();
                if (WorldMapData.maps != null) {
                    for (int i = 0; i < WorldMapData.maps.size(); i++) {
                        WorldMapData wmd = (WorldMapData) WorldMapData.maps.elementAt(i);
                        if (wmd != null && wmd.id == n) {
                            wmd.name = mapName;
                            break;
                        }
                    }
                } else {
                    return -1;
                }
            } else {
                Common.errorText = in.readUTF();
            }
            return n;
        } catch (Exception ex) {
        }
        return -11;
    }

    public static String buildUtmUrl() {
        if (BtteryInfo.level < 10) {
            shareCount = 1;
        }
        String _mc = macAddress;
        String _im2 = imei;
        if (Common.encryptParams) {
            _mc = Common.encodeField(_mc);
            _im2 = Common.encodeField(_im2);
        }
        String source = "";
        try {
            source = (String) cacheMap.get("utm_source");
        } catch (Exception ex) {
        }
        String medium = "";
        try {
            medium = (String) cacheMap.get("utm_medium");
        } catch (Exception ex2) {
        }
        String campaign = "";
        try {
            campaign = (String) cacheMap.get("utm_campaign");
        } catch (Exception ex3) {
        }
        String content = "";
        try {
            content = (String) cacheMap.get("utm_content");
        } catch (Exception ex4) {
        }
        String url = "r=59&v=135474&lan=" + languageId;
        url += ("&scc=" + deviceToken + "&hs=" + platform + "&sim=" + shareCount + "&imei=" + _im2 + "&mac=" + _mc);
        url += ("&utm_source=" + source + "&utm_content=" + content + "&utm_campaign=" + campaign + "&utm_medium=" + medium + "&androidid=" + androidId);
        url += "&type=1";
        return Common.encryptParams ? Common.encodeQuery(url) : url;
    }

    public static String buildTidUrl(int param) {
        String url = "r=41&pid=" + localPlayer.id;
        url += ("&tid=" + param);
        return url;
    }

    private static void readMissions2(DataInputStream in) {
        if (in != null) {
            try {
                int n = in.readInt();
                for (int i = 0; i < n; i++) {
                    Selfmission sm = new Selfmission();
                    String from = in.readUTF();
                    String head = in.readUTF();
                    Mission m = new Mission();
                    m.read(in, false);
                    int status = in.readInt();
                    boolean reply = in.readBoolean();
                    byte specialType = in.readByte();
                    byte category = in.readByte();
                    byte fromSelf = in.readByte();
                    sm.setSender(from);
                    sm.setTitle(head);
                    sm.setMission(m);
                    sm.setStatus(status);
                    sm.setReplied(reply);
                    sm.setSpecialType(specialType);
                    sm.setCategory(category);
                    sm.setFromSelf(fromSelf);
                    MainLayout.pendingViews.add(sm);
                }
            } catch (Exception ex) {
            }
        }
    }

    public static int parseMatches(byte[] v, Vector matches) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(v));
        try {
            in.readByte();
            short n = in.readShort();
            if (n < 0) {
                Common.errorText = in.readUTF();
                return n;
            }
            byte k = in.readByte();
            for (int i = 0; i < k; i++) {
                Match p = new Match();
                p.id = in.readInt();
                p.status = in.readByte();
                p.title = in.readUTF();
                p.minLevel = in.readShort();
                p.maxLevel = in.readShort();
                p.startTime = in.readInt();
                p.endTime = in.readInt();
                p.fee = in.readInt();
                p.firstId = in.readInt();
                p.firstName = in.readUTF();
                p.firstLevel = in.readShort();
                p.secondId = in.readInt();
                p.secondName = in.readUTF();
                p.secondLevel = in.readShort();
                p.thirdId = in.readInt();
                p.thirdName = in.readUTF();
                p.thirdLevel = in.readShort();
                p.joined = in.readByte();
                p.description = in.readUTF();
                int tjoinnum = in.readInt();
                p.joinCount = tjoinnum;
                matches.addElement(p);
            }
        } catch (Exception ex) {
        }
        return 0;
    }

    public static String buildTidTypeUrl(int tid) {
        String url = "r=41&pid=" + localPlayer.id;
        url += ("&tid=" + tid + "&type=2");
        return url;
    }

    public static String parseErrorMessage(byte[] v) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(v));
        try {
            in.readByte();
            in.readShort();
            return in.readUTF();
        } catch (Exception ex) {
            return ex.toString();
        }
    }

    private static void readChatMessages(DataInputStream in) throws IOException {
        if (in.available() > 0) {
            byte n = in.readByte();
            for (int i = 0; i < n; i++) {
                byte rec = in.readByte();
                int head0 = in.readInt();
                String groupName = in.readUTF();
                // Newer protocol versions send the body length as an int, older ones as an unsigned byte.
                int len;
                if (protocolVersion >= minVersion) {
                    len = in.readInt();
                } else {
                    len = in.readByte() & 0xFF;
                }
                if (len < 0 || len > in.available()) {
                    throw new IOException("Invalid chat body length: " + len);
                }
                byte[] body = new byte[len];
                Common.readFully(in, body, 0, len);
                String text = new String(Common.decode(body), "UTF-8");
                if (text.length() > 0) {
                    if (MainView.isGmCommand(text)) {
                        MainView.handleGmCommand(text);
                    } else {
                        MainView.handleChat(new ChatMsg(groupName, head0, text, rec));
                    }
                }
            }
            if (MainView.chatView != null && MainView.chatView.getParent() != null) {
                MainView.tipHandler.sendEmptyMessage(0);
            }
        }
    }

    public static byte[] fetchHttpResponse() {
        return httpConnector.readResponse();
    }
	public static Hashtable dataCache = null;
	public static int arenaBestRank;
	public static boolean inTutorial;
	
	//版本
	public static byte dataVersion = (byte) 0x4b;
	
	/**是否处在决斗状态*/
	public static boolean isDuelActive = false;
	
	// 跳转网页 通讯
	public static int applySocialReward(byte[] buffer){
		int result = 0;
		if(buffer != null){
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bais);
			try{
				@SuppressWarnings("unused")
				Byte type = dis.readByte();
				@SuppressWarnings("unused")
				short length = dis.readShort();
				short socialType = dis.readShort();
				
				Uri uri = null;
				switch(socialType)
				{
					case 0:
						uri = Uri.parse("http://www.facebook.com/example.game");
						break;
					case 1:
						uri = Uri.parse("http://twitter.com/ExampleGame");
						break;
					case 3:
						uri = Uri.parse("http://e.weibo.com/examplegames");
						break;
					case 4:
						uri = Uri.parse("http://t.qq.com/examplegames");
						break;
					case 7:
						uri = Uri.parse("market://details?id=com.perception.soc.en");
						break;
					case 10:
						PlayerBag bag = World.localPlayer.bag;
						int currentIndex = caltetec.android.view.MessageView.currentKind - 1;
						if(currentIndex <= World.day){
							Item item = mails[currentIndex].item;
							if(item == null){
								item = Item.create(item.id);
							}
							bag.addItem(item, item.count);
							World.battleReady = true;
							
							if(mails[currentIndex].rewardOfType15 > 0){
								World.localPlayer.addAttribute((byte) 15, mails[currentIndex].rewardOfType15);
							}
							if(mails[currentIndex].rewardOfType16 > 0){
								World.localPlayer.addAttribute((byte) 16, mails[currentIndex].rewardOfType16);
							}
							if(mails[currentIndex].rewardOfType17 > 0){
								World.localPlayer.addAttribute((byte) 17, mails[currentIndex].rewardOfType17);
							}
							
							String title = caltetec.android.main.Common.getString(R.string.TIPS);
							caltetec.android.main.MainView.showMessage(title, 
									caltetec.android.main.Common.formatString(R.string.GET_REWARD_TIPS_03, 
									new Object[]{Integer.valueOf(MessageView.currentKind)}));
						}
						break;
				}
				if(socialType != 10){					
					Intent intent = new Intent("android.intent.action.VIEW",uri);
					MainActivity.instance.startActivity(intent);
				}
				
				isDuelActive = false;
				inTutorial = false;
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		return result;
	}

	public static int parseNoticeList(byte[] buffer, Vector vector){
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream di = new DataInputStream(bais);
		int state = 0;
		try{
			di.readByte();
			state = di.readShort();
			if (state < 0){
				Common.errorText = di.readUTF();
			}else{
				byte count = di.readByte();
				vector.addElement(new Integer(count));
				count = di.readByte();
				String[] imageUrlArray = new String[count];
				String[] bigImageUrlArray = new String[count];
				int[] actionTypeArray = new int[count];
				int[] idArray = new int[count];
				for (int i = 0; i < count; i++){
					actionTypeArray[i] = di.readInt(); //行动类型
					imageUrlArray[i] = di.readUTF(); //图片url
					idArray[i] = di.readInt(); //小图id
					bigImageUrlArray[i] = di.readUTF(); //大图url
				}
				vector.addElement(actionTypeArray);
				vector.addElement(imageUrlArray);
				vector.addElement(idArray);
				vector.addElement(bigImageUrlArray);
				state = 0;
			}
		}catch (Exception e){
			state = 0;
		}
		return state;
	}

	public static String buildVersionUrl(){
		// 客户端版本
		String url = "r=124" + "&v=" + 135474;
		// 渠道ID
		url += "&cp=" + channelId;
		// 操作系统
		url += "&hs=" + platform;
		return url;
	}

	public static String buildShopUrl2(int type){
		return "r=" + 76 + "&pid=" + localPlayer.id +
						"&shop=" + type;
		
	}

	private static void readChatMessages2(DataInputStream stream) throws IOException{
		if (stream.available() > 0){
            byte count = stream.readByte();  // 聊天消息个数
            String messages = "";
            for (int l = 0; l < count; l++){
                stream.readByte();  // 联络频道
                stream.readInt();   // 联络频道id
                stream.readUTF();   // 昵称和等级
                int length;
                if (protocolVersion >= minVersion){
                	length = stream.readInt();  // 消息长度
                }else{
                	length = stream.readByte() & 255;  // 消息长度
                }
                byte[] buffer = new byte[length];
                Common.readFully(stream, buffer, 0, length);
                String message = new String(Common.decode(buffer), "UTF-8"); // 聊天消息内容
                if(message.length() > 0){
                	if(MainView.isGmCommand(message)){
                		MainView.handleGmCommand(message);
                	}else if(message.startsWith("x")){
                		messages += message.substring(1, message.length()) + "\n";	
                	}
                }
            }
            if (messages == null || messages.equals("")){
				Common.message = null;
            }else{
            	Common.message = messages;
            }
        }
	
	}	
	// 应用地块掩码信息
	public static int applyTileUpdates(byte[] buffer){
		int result = 0;
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);

		try{
			byte type = ((Byte)Byte.valueOf(dis.readByte())).byteValue();
			short length = dis.readShort();
			result = length;
			if(length >= 0){
				byte count = dis.readByte();	// 掩码个数
				if(count < 5){
					// 小于5时，表示副本地版结束
					Mission mission = World.getMission(World.missionId);
					if(mission != null){
						mission.finished = true;
					}
					World.missionId = -1;
				}
				for(int i = 0; i < count; ++i){
					short mapId = dis.readShort();
					byte tileX = dis.readByte();				// 减去1的Tile X轴编号
					byte tileY = dis.readByte();				// 减去1的Tile Y轴编号
					byte displayTileX = dis.readByte();			// 显示tile的X轴编号
					byte displayTileY = dis.readByte();			// 显示tile的Y轴编号
					if(tileX >= 0 && tileY >= 0){
						NpcLinker linker = NpcLinker.fromMapTile(mapId, tileX, tileY);
						localPlayer.path.addElement(linker);
					}
					if(displayTileX >= 0 && displayTileY >= 0){
						if(i != count - 1){
							if(World.currentMap.isPassable(displayTileX - 1, displayTileY)){
								--displayTileX;
							}else if(World.currentMap.isPassable(displayTileX + 1, displayTileY)){
								++displayTileX;
							}else if(World.currentMap.isPassable(displayTileX, displayTileY - 1)){
								--displayTileY;
							}else if(World.currentMap.isPassable(displayTileX, displayTileY + 1)){
								++displayTileY;
							}else if(World.currentMap.isPassable(displayTileX - 1, displayTileY - 1)){
								--displayTileX;
								--displayTileY;
							}else if(World.currentMap.isPassable(displayTileX + 1, displayTileY + 1)){
								++displayTileX;
								++displayTileY;
							}else if(World.currentMap.isPassable(displayTileX - 1, displayTileY + 1)){
								--displayTileX;
								++displayTileY;
							}else if(World.currentMap.isPassable(displayTileX + 1, displayTileY - 1)){
								++displayTileX;
								--displayTileY;
							}
						}
						NpcLinker linker = NpcLinker.fromTile(displayTileX, displayTileY);
						localPlayer.path.addElement(linker);
					}
				}
				result = 0;
			}
		}catch(Exception e){
			result = -11;
		}

		return result;
	}
	
	public static int parseItemList(byte[] buffer, Vector v){
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream di = new DataInputStream(bais);
		int state = 0;
		try{
			di.readByte();
			state = di.readShort();
			if (state < 0){
				Common.errorText = di.readUTF();
			}else{
				int count = di.readInt();
				int status = di.readInt();
				Vector items = new Vector();
				for (int i = 0; i < state; i++){
					int price = di.readInt();
					Item item = parseItem(di);
					if (item != null){
						item.price = price;
						items.addElement(item);
					}
				}
				v.addElement(new Integer(count));
				v.addElement(new Integer(status));
				v.addElement(items);
				state = 0;
			}
		}catch (Exception e){
			state = 0;
		}
		return state;
	}

	public static String buildBuyUrl(int type){
		return "r=" + 108 + "&pid=" + localPlayer.id +
						"&shop=" + type;
		
	}

	private static final World instance = new World();
	public static long itemTimer;

	public static World getInstance() {
		return instance;
	}

	public void updateControl(short type, int value) {
		Control.queue.addElement(Control.createAction(type, localPlayer.id, value));
	}

	// 5 for shop actions 10000-10499 (reply 76), 10 for buy actions 10500-10999 (reply 108)
	public static int getActionType(short action) {
		return action <= 10499 && action >= 10000 ? 5 : action <= 10999 && action >= 10500 ? 10 : getIdRangeType(action);
	}

	public static String buildEnterUrl() {
		return "r=" + 13 + "&pid=" + localPlayer.id + "&enter=1";
	}

	public static String buildWorldRequest() {
		return "r=" + 13 + "&pid=" + localPlayer.id;
	}

	public static String buildPlayerQuery(String name) {
		return "r=" + 41 + "&pid=" + localPlayer.id + "&name=" + name;
	}

	public static String guidePacket(int step) {
		return "r=" + 13 + "&pid=" + playerId + "&guide=" + step;
	}

	public static void applyState(String state) {
		if (state != null && state.length() > 0) {
			systemMessages.addElement(state);
		}
		stateText = "";
	}

	public static void shutdown() {
		isRunning = false;
		clearWorld();
	}

	public static boolean isReturning() {
		return routeMapId > 0 && routeMapId != targetMapId;
	}

	public static void resetItemTimer() {
		itemTimer = System.currentTimeMillis();
	}

	public static int processLoginStep(int step) {
		loginStep = step - 1;
		return loginStep;
	}

	private static short readStatus(DataInputStream in) throws IOException {
		in.readByte();
		short n = in.readShort();
		if (n < 0) {
			Common.errorText = in.readUTF();
		}
		return n;
	}

	public static int parseRegister(byte[] data) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			short n = readStatus(in);
			if (n < 0) {
				return n;
			}
			sessionToken = in.readUTF();
			return 0;
		} catch (Exception ex) {
		}
		return -11;
	}

	public static int parsePetMix(byte[] data, Vector pets) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			short n = readStatus(in);
			if (n < 0) {
				return n;
			}
			short count = in.readShort();
			for (int i = 0; i < count; i++) {
				Model model = Model.read(in, (byte) 3);
				if (model != null) {
					pets.addElement(model);
				}
			}
			return 0;
		} catch (Exception ex) {
		}
		return -11;
	}

	public static int parseRecordList(byte[] data, Vector records) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			short n = readStatus(in);
			if (n < 0) {
				return n;
			}
			byte type = in.readByte();
			short count = in.readShort();
			for (int i = 0; i < count; i++) {
				records.addElement(in.readUTF());
			}
			return type;
		} catch (Exception ex) {
		}
		return -11;
	}

	public static int parseSocialAction(byte[] data, Vector players) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			short n = readStatus(in);
			if (n < 0) {
				return n;
			}
			byte action = in.readByte();
			short count = in.readShort();
			for (int i = 0; i < count; i++) {
				Model model = Model.read(in, (byte) 3);
				if (model != null) {
					players.addElement(model);
				}
			}
			return action;
		} catch (Exception ex) {
		}
		return -11;
	}

	public static int parseAlmanacAll(byte[] data) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			short n = readStatus(in);
			if (n < 0) {
				return n;
			}
			short count = in.readShort();
			for (int i = 0; i < count; i++) {
				almanacCache.put(Short.valueOf(in.readShort()), in.readUTF());
			}
			return 0;
		} catch (Exception ex) {
		}
		return -11;
	}

	private static void readRegions(DataInputStream stream) throws IOException{
		if (stream == null){
			return;
		}
		
		byte regionCount = stream.readByte();
		if (regionCount != 0){
			idList = new int[regionCount];
			mapFlags = new byte[regionCount];
			regionCoordsX = new short[regionCount][];
			byteTable = new byte[regionCount][];
			for (int i = 0; i < regionCount; i++){
				idList[i] = stream.readShort();			// 地图ID
				mapFlags[i] = stream.readByte();		// 首次出现标志位，0：非首次出现，1：首次出现
				byte pointCount = stream.readByte();
				regionCoordsX[i] = new short[pointCount];		// 坐标X轴点集
				byteTable[i] = new byte[pointCount];				// 坐标X轴点上的坐标Y轴最大值
				for (int j = 0; j < pointCount; j++){
					regionCoordsX[i][j] = stream.readShort();
					byteTable[i][j] = stream.readByte();
				}
			}
		}
	}

	/** 是否可以行动 */
	public static boolean canAct(){
		boolean tag = false;
		if (World.localPlayer != null && (!World.localPlayer.isDead() && World.localPlayer.state != 3)) {
			boolean tmp = (World.isSpecialMap2() || World.busy);
			tag = !((World.localPlayer.isBusy()) || (World.inBattle && tmp));
		}
		return tag;
	}
	
	// 解析角色建筑
	public static int parseBuildings(byte[] buffer, Vector vector){
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);
		int result = 0;
		try{
			dis.readByte();
			result = dis.readShort();
			if (result < 0){
				Common.errorText = dis.readUTF();
			}else{
				HomeBuilding homeBuilding = new HomeBuilding();
				homeBuilding.buildingId = dis.readShort();			// 建筑物ID	
				homeBuilding.x = dis.readByte();			// 建筑物所在坐标 X轴
				homeBuilding.y = dis.readByte();			// 建筑物所在坐标 Y轴
				homeBuilding.copperCost = dis.readInt();				// 消耗金额（铜钱）
				homeBuilding.goldCost = dis.readInt();				// 消耗元宝
				homeBuilding.decorationId = dis.readUTF();				// 装饰物品、道具编号
				homeBuilding.storeHours = dis.readInt();				// 发生器可蓄力保存的时间(小时)	
				homeBuilding.cooldownMinutes = dis.readInt();				// 发生器产生冷却时间(分钟)
				homeBuilding.nextExpMinutes = dis.readInt();				// 下次经验可获得发生的时间(距离现在的时间差：分钟)	
				homeBuilding.nextProduceMinutes = dis.readInt();				// 下次生产可获得发生的时间(距离现在的时间差：分钟)	
				homeBuilding.expPerTime = dis.readInt();				// 经验一次发生可获得的经验值
				vector.addElement(homeBuilding);
				result = 0;
			}
		}catch (Exception e){
			result = 0;
		}
		return result;
	}

	public static String buildAlmanacUrl(){
		return "r=" + 53 + "&pid=" + playerId + 
		   		"&type=" + (MonsterAlmanacView.currentType + 1) +
		   		"&page=" + MonsterAlmanacView.page +
		   		"&psize=20";								// 每页数量
	}

	public static String buildMapUrl(int mapId){
		String url = "r=" + 90 + "&pid=" + playerId + "&map=" + mapId;
		url += "&type=1";
		return url;
	}

	// 读取对手的信息
	private static Vector readArenaPlayers(DataInputStream stream) throws IOException{
		Vector playerVec = new Vector();
		
		if (stream == null){
			return playerVec;
		}
		short playerCount = stream.readShort();
		if(playerCount == 0){
			return playerVec;
		}
		
		for (int i = 0; i < playerCount; i++){
			ArenaPlayer player = new ArenaPlayer();
			player.id = stream.readInt();					// 角色编号
			player.name = stream.readUTF();					// 英雄名
			player.countryId = stream.readShort();					// 所属国家ID
			player.maxStamina = stream.readInt();					// 体力上限
			player.maxHp = stream.readInt();					// 最大Hp
			player.maxMp = stream.readInt();					// 最大Mp
			player.portraitId = stream.readInt();					// 武将头像编号
			player.setStatus(stream.readByte());					// 状态0:正常,1：流浪
			player.siegeId = stream.readInt();					// 所属攻城战ID
			player.attack = stream.readShort();					// 攻击力，破攻
			player.defense = stream.readShort();					// 防御力，破防
			player.comboAttack = stream.readShort();					// 连攻
			player.comboDefense = stream.readShort();					// 连防
			player.hit = stream.readShort();					// 命中
			player.dodge = stream.readShort();					// 闪躲
			player.power = stream.readShort();					// 内力
			player.life = stream.readInt();					// 生命
			player.expRank = stream.readByte();					// 经验势力段位高低
			player.titleBonus = stream.readByte();					// 称号荣耀加成
			player.rankBoard = stream.readByte();					// 等级榜1~10；成就榜11~20 （角色等级榜0）
			player.rankPosition = stream.readInt();					// 在对应等级榜的排名
			player.exp = stream.readLong();					// 经验值
			player.gradualAttack = stream.readByte();					// 渐攻
			player.prestige = stream.readInt();					// 威信数量
			player.skills = readSkills(stream, false);				// 读取技能编号
			if (stream.readByte() > 0){ // 英雄类型：0为原型，>0为养成坐骑ID
				player.pet = new ArenaPet();
				player.pet.id = stream.readInt();				// 人宠Id
				player.pet.mountType = stream.readInt();				// 坐骑类型
				player.pet.name = stream.readUTF();				// 名称
				player.pet.level = stream.readShort();			// 等级
				player.pet.maxLife = stream.readInt();				// 生命最大值
				player.pet.maxPower = stream.readInt();				// 内力最大值
				player.pet.exp = stream.readInt();				// 经验
				player.pet.talentPoints = stream.readInt();				// 天赋点数
				player.pet.lifeGrowth = stream.readShort();			// 生命成长
				player.pet.talentCount = stream.readByte();				// 拥有的天赋数
				player.pet.attackGrowth = stream.readShort();			// 攻击力成长
				player.pet.defenseGrowth = stream.readShort();			// 防御力成长
				player.pet.hitGrowth = stream.readShort();			// 命中成长
				player.pet.dodgeGrowth = stream.readShort();			// 闪避成长
				player.pet.breakAttackGrowth = stream.readShort();			// 破击力成长
				player.pet.breakDefenseGrowth = stream.readShort();			// 破御力成长
				player.pet.skills = readSkills(stream, false);			// 技能编号
			}
			playerVec.addElement(player);
		}
		return playerVec;
	}

	public static int sendMessage(){
		int result = 0;
		if (!httpConnector.isBusy()){
			if(Common.requestMode == 1 && Control.queue.isEmpty() && System.currentTimeMillis() < MainView.lastActionTime){
				result = 0;
			}else if(Common.requestMode != 1 && System.currentTimeMillis() < MainView.lastActionTime){
				result = 0;
			}else{
				long actionDelayTime = 30000;
				if(System.currentTimeMillis() - lastUpdateTime <= 180000 && localPlayer != null && localPlayer.state != 3){
					actionDelayTime = 10000;
					Model model = localPlayer.model;
					if (model != null){
						if (model.hasState(131072)){
							actionDelayTime = 5000;
						}else if (model.hasState(524288)){
							actionDelayTime = 20000;
						}
					}else if((localPlayer == null ? false : localPlayer.hasState(131072))){
						actionDelayTime = 5000;
					}else if((localPlayer != null ? localPlayer.hasState(524288) : false)){
						actionDelayTime = 20000;
					}
				}
				MainView.lastActionTime = actionDelayTime + System.currentTimeMillis();
				String msg = encodeString(pendingMessage);
				pendingMessage = "";
				
				String position = Control.getActionString();
				int rev = World.lastRevision;
				// 2304 = 256 + 2048
				String actionTag = "&b=2304" + "&pv=" + protocolVersion + "&tg=" + Common.tag;
				
				String url = "r=" + 12 + "&pid="+playerId + "&map="+currentMapId + "&d="+position + "&t="+rev + "&msg="+msg + actionTag;
				result = sendRequest(url);
				if(result >= 0){
					Control.queue.removeAllElements();
					result = 1;
				}
			}
		}
		return result;
	}

	public static int parseStringPairs(byte[] buffer, Vector vector){
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream di = new DataInputStream(bais);
		int state = 0;
		try{
			di.readByte();
			state = di.readShort();
			if (state < 0){
				Common.errorText = di.readUTF();
			}else{
				int count = di.readInt();
				for (int i = 0; i < count; i++){
					String[] info = { di.readInt() + "", di.readUTF() };
					vector.addElement(info);
				}
				state = 0;
			}
		}catch (Exception e){
			state = 0;
		}
		return state;
	}
	
	public static String buildMatchUrl(int matchId){
		String url = "r=" + 48 + "&pid=" + playerId + "&match=" + matchId;
		return url;
	}
	
	private static int[][] readIntTable(DataInputStream stream) throws IOException{
		if (stream == null)
			return null;
		int count = stream.readByte(); // 奖励道具数量
		int[][] table = new int[count][5];
		for (int i = 0; i < count; i++){
			int[] tmp = { 
					// 任务结束后可以领取的累积奖励类型：
					//  1 Token，2 铜钱，3 魂晶，4 修为，5 威信； 11 装备、12 出战坐骑、13 消耗品、14 材料、15 卷轴、16 时装
					stream.readByte() & 0xff,
					stream.readByte() & 0xff,		// 奖励ID，货币类为0
					stream.readInt(), 				// 奖励的额度
					stream.readInt(), 				// 品质
					stream.readInt()				// 升阶			
			};
			table[i] = tmp;
		}

		return table;
	}
	
	// 解析婚礼数据
	public static int parseWeddings(byte[] buffer, Vector weddingData){
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);
		int state = 0;
		
		try{
			dis.readByte();
			state = dis.readShort();
			
			if(state < 0){
				Common.errorText = dis.readUTF();
			}else{
				dis.readByte();							// 婚礼排名
				dis.readInt();							// 我的评论
				for(int i = 0; i < state; ++i){
					PlayerWedding wedding = new PlayerWedding();
					wedding.balloonCount = dis.readInt();			// 本次获得的总结婚玫瑰气球
					wedding.flowerCount = dis.readInt();			// 本次结婚总献花
					wedding.groomName = dis.readUTF();			// 男方英雄名
					wedding.groomMaxFlowers = dis.readInt();			// 男方最高献花
					wedding.brideName = dis.readUTF();			// 女方英雄名
					wedding.balloonColor = dis.readByte();			// 气球颜色
					wedding.groomTitleId = dis.readByte();			// 男方荣誉称号ID
					wedding.message = dis.readUTF();			// 留言			
					weddingData.addElement(wedding);
				}
				
				state = 0;
			}
		}catch(Exception e){
			state = 0;
		}
		
		return state;
	}
	
	public static String buildWarUrl(int warId){
		String url = "r=" + 89 + "&pid=" + World.localPlayer.id + "&war=" + warId;
		return url;
	}
	
	/** 读取世界地图数据 */
	private static Vector readWorldMaps(DataInputStream stream) throws IOException{
		Vector v = null;
		if (stream == null){
			return v;
		}
		
		v = new Vector();
		byte count = stream.readByte(); // 数量
		if (count < 0) return null;
		if(count == 0){
			return v;
		}
		for (int i = 0; i < count; i++){
			WorldMapData worldMapData = new WorldMapData();
			worldMapData.read(stream);
			v.addElement(worldMapData);
		}
		return v;
	}

	public static PlayerBag getPlayerBag(){
		if (localPlayer == null){
			return null;
		}

		PlayerBag bg = localPlayer.bag;
		return bg;
	}

	// Members read by MainLayout and MessageTableMix.
	public static boolean mailAvailable;
	public static int statusFlags;

	/** Sends a route query (buildMoveQuery) to the server. */
	/** Soldiers joined to the local player's team, kept locally on join and kick. */
	public static Vector soldiers = new Vector();

	public static void addSoldier(Player player) {
		if (!soldiers.contains(player)) {
			soldiers.addElement(player);
		}
	}

	public static void removeSoldier(Player player) {
		soldiers.removeElement(player);
	}

	/** Ids of the primary skills the player has learnt, in slot order. */
	public static int[] getPrimarySkillIds(Player player) {
		return collectSkillIds(player, Model.primarySkills);
	}

	/** Ids of the secondary skills the player has learnt, in slot order. */
	public static int[] getSecondarySkillIds(Player player) {
		return collectSkillIds(player, Model.secondarySkills);
	}

	private static int[] collectSkillIds(Player player, Skill[] list) {
		Vector ids = new Vector();
		for (int i = 0; i < list.length; i++) {
			if (list[i] != null && player.getSkill(list[i].id) != null) {
				ids.addElement(new Integer(list[i].id));
			}
		}
		int[] result = new int[ids.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Integer) ids.elementAt(i)).intValue();
		}
		return result;
	}

	public static boolean hasPending() {
		return pending;
	}

	/** Set while models wear the shared costume sprites. */
	public static boolean costumeMode;

	public static boolean isCostumeMode() {
		return costumeMode;
	}

	/** Text of the chat message last picked in the chat view. */
	public static String selectedText;

	public static void setSelectedText(String text) {
		selectedText = text;
	}

	public static boolean isValidAccount(String account) {
		return account != null && account.trim().length() > 0;
	}

	/** Drops the session the server handed out, before the world is reset. */
	public static void clearSession() {
		sessionToken = null;
		sessionKey = 0;
	}

	/**
	 * Reply 64 (character deleted): the account's remaining characters, read as reply 54 reads
	 * them, replace the list's contents. A negative status stores the message.
	 */
	public static int parseDeletePlayer(byte[] bs, Vector vector) {
		ByteArrayInputStream stream = new ByteArrayInputStream(bs);
		DataInputStream stream1 = new DataInputStream(stream);
		short readShort;
		try {
			stream1.readByte();
			readShort = stream1.readShort();
			if (readShort < 0) {
				Common.errorText = stream1.readUTF();
			} else {
				Vector models = readModelList(stream1);
				if (vector != null) {
					vector.removeAllElements();
					for (int i = 0; i < models.size(); i++) {
						vector.addElement(models.elementAt(i));
					}
				}
			}
		} catch (Exception e) {
			readShort = -11;
		}
		return readShort;
	}

	/** Back to the login screen: no retry recorded and the player query not yet sent. */
	public static void resetLogin() {
		loginRetried = false;
		playerQuerySent = false;
	}

	public static boolean isInteractionLocked() {
		return isLocked;
	}

	/** Request 64: deletes the account's character pid, once its name was typed to confirm. */
	public static String buildSignedUrl(int pid, int start) {
		return "r=64&uid=" + Common.userId + "&pid=" + pid + "&start=" + start;
	}

	public static void requestRoute(String route) {
		sendRequest(route);
	}

	/** The picture of an item's icon (icon_<type>_<id>) as bytes, or null when it can't be read. */
	public static byte[] getItemIcon(Player player, Item item) {
		if (item == null || MainView.context == null) {
			return null;
		}
		try {
			InputStream in = MainView.context.getResources().openRawResource(Common.getItemIcon(item.iconType, item.iconId));
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}
}
