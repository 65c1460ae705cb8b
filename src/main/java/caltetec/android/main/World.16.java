package caltetec.android.main;

import com.lantenor.empire.utility.BtteryInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.view.MainLayout;
import caltetec.android.view.PromotionView;

public class World {
    public static long lastUpdateTime = 0L;
    public static HttpConnector httpConnector = new HttpConnector();
    public static short[] aniIdsType0 = null;
    public static short[] aniIdsType1 = null;
    public static short[] dataBlock = null;
    public static byte[][] byteRecords = null;
    public static byte[][] attrData = null;
    public static Hashtable almanacCache = new Hashtable();
    public static Hashtable farmTable = new Hashtable();
    public static Hashtable itemTable = new Hashtable();
    public static Hashtable modelCache = new Hashtable();
    public static Hashtable itemCache = new Hashtable();
    public static Hashtable cache2 = new Hashtable();
    public static byte[] mapFlags = null;
    public static short[][] regionCoordsX = null;
    public static byte[][] byteTable = null;
    public static String statusText = null;
    public static int lastChannelId = -1;
    public static int playerId = 0;
    public static int activeSlot = -1;
    public static Player localPlayer = null;
    public static int[] counterList = null;
    public static String statusText2 = "";
    public static String channelId = "0";
    public static String deviceToken = "";
    public static String imsi = "";
    public static String iccid = "";
    public static String imei = "";
    public static String androidId = "";
    public static String androidInfo = "";
    public static String macAddress = "";
    public static int shareCount = 0;
    public static String userAgent = "";
    public static String platform = "android";
    public static String[] itemNameList = null;
    public static Vector stallList;
    public static Vector composeInfos;
    public static int minVersion = 6;
    public static int protocolVersion;
    public static HashMap cacheMap;
    public static int[] rankCounts = {0, 0, 0, 0, 0, 0, 0, 0};
    public static int languageId = 0;
    public static byte mapLevel = 0;
    public static byte composeType = 0;
    public static int duelSlot = -1;
    public static String[] duelNames = null;
    public static int[] duelScores = null;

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
                Common.errorMessage = in.readUTF();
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
                Common.errorMessage = in.readUTF();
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
                Common.errorMessage = in.readUTF();
                return activeSlot;
            }
            composeType = in.readByte();
            int n = in.readByte() & 0xFF;
            for (int i = 0; i < n; i++) {
                Item compose = parseItem(in);
                ComposeInfo cinfo = new ComposeInfo();
                cinfo.setItem(compose);
                cinfo.count = cinfo.itemCount;
                cinfo.read(in);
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
                Common.errorMessage = in.readUTF();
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
                Common.errorMessage = in.readUTF();
                return n;
            }
            int[][] modelSetings = readIntTable(in);
            applyItemFlags(modelSetings);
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
                Common.errorMessage = in.readUTF();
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
                Common.errorMessage = in.readUTF();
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
                short[][] coordTable = readShortTable(in);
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
                Common.errorMessage = in.readUTF();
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
                Common.errorMessage = in.readUTF();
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
}
