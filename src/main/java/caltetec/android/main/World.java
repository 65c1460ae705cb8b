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

public class World {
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
    public static int protocolVersion;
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
    public static int battleRound;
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
    public static String guildName;
    public static Vector guildApplicants;
    public static Vector guildLogs;
    public static long startTime = 0L;
    public static String TAG = "World";
    public static HttpConnector httpConnector = new HttpConnector();
    public static Country country = null;
    public static short[] levelExpTable = null;
    public static short[] hpTable = null;
    public static short[] mpTable = null;
    public static short[] attackTable = null;
    public static short[] defenseTable = null;
    public static short[] speedTable = null;
    public static short[] skillCostTable = null;
    public static short[] priceTable = null;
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
    public static byte[][] mapData = null;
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
    public static int playerId = 0;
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
    public static String platform = "android";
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
    public static int guideStep = 0;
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
    public static String battleLog = "";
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
     * Common.errorMessage gets the text that follows, and that status is returned. Otherwise the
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
                Common.errorMessage = stream1.readUTF();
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
        MainView.resetView();
        clearWorld();
        ViewDraw.reset();
        // A new empty array of 28 slots replaces the old skill list rather than clearing it in
        // place.
        Model.skills = new Skill[28];
        DialogState.active = null;
        MainActivity.instance.currentDialog = null;
        currentNpc = null;
        MainLayout.state = 0;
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
                Common.errorMessage = stream1.readUTF();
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
        resetWorldCaches();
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
                Common.errorMessage = stream1.readUTF();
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
                Item item = myPlayer.bag.items[i];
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
        if (MainView.roleList.size() == 0 && Common.fastCreateRole) {
            byte b = (byte) MainView.defaultLook[0];
            byte b1 = (byte) MainView.defaultLook[1];
            byte b2 = (byte) MainView.defaultLook[2];
            byte[] bs = {b1, b, (byte) MainView.defaultLook[3], b2};
            s = "r=63&uid=" + Common.userId + "&un=" + userName + "&cn=&cp=" + channelCode + "&d=" + Common.encodeBytes(bs) + "&auto=1&tutor=1&pv="
                    + protocolVersion;
            System.out.println("isFastCreateRole!!!!!!!!!!!!!!" + s);
        } else {
            // The typed name is encoded as UTF-8 first, so non-ASCII names survive encoding.
            String s1 = Common.encodeBytes(Common.toUtf8Bytes(MainView.roleName));
            byte b = (byte) MainView.roleLook[0];
            byte b1 = (byte) MainView.roleLook[1];
            byte b2 = (byte) MainView.roleLook[2];
            byte[] bs = {b1, b, (byte) MainView.roleLook[3], b2};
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
}
