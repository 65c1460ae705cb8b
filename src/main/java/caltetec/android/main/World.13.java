package caltetec.android.main;

import com.lantenor.empire.utility.BtteryInfo;
import com.lantenor.empire.utility.RClassReader;
import com.lantenor.passport.LoginSdk;
import com.perception.soc.en.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.LoginView;
import caltetec.android.view.MonsterAlmanacView;

public class World {
    public static String sessionToken;
    public static String logTag = "World";
    public static long lastUpdateTime = 0L;
    public static Country country = null;
    public static short[] aniIdsType0 = null;
    public static short[] aniOffsetsType0 = null;
    public static short[] aniIdsType2 = null;
    public static short[] aniOffsetsType2 = null;
    public static short[] aniIdsType1 = null;
    public static short[] aniOffsetsType1 = null;
    public static short[] dataBlock = null;
    public static byte[][] byteRecordsM = null;
    public static byte[][] attrData = null;
    public static Hashtable almanacCache = new Hashtable();
    public static Hashtable farmTable = new Hashtable();
    public static Hashtable itemTable = new Hashtable();
    public static Hashtable modelCache = new Hashtable();
    public static Hashtable itemCache = new Hashtable();
    public static Hashtable cache2 = new Hashtable();
    public static int[] idList = null;
    public static byte[][] aniData = new byte[aniFileIds.length][];
    public static int lastChannelId = -1;
    public static boolean dirtyFlag = false;
    public static int playerId = 0;
    public static int regionCode = 0;
    public static Player localPlayer = null;
    public static int mapCount;
    public static int protocolVersion;
    public static int[] counterList = null;
    public static byte lastStep = (byte) 0;
    public static int keySalt = 0;
    public static byte activeSlot2 = (byte) -1;
    public static boolean connected = false;
    public static String statusText2 = "";
    public static String channelId = "0";
    public static String deviceToken = "";
    public static String imsi = "";
    public static String iccid = "";
    public static String imei = "";
    public static String androidInfo = "";
    public static String macAddress = "";
    public static int shareCount = 0;
    public static String userAgent = "";
    public static String platform = "android";
    public static String[] zoneNames = null;
    public static String[] zoneAddresses = null;
    public static int loginTypeAuto = 3;
    public static int loginTypeLantenor = 4;
    public static int loginTypeAccount = 1;
    public static int loginTypeEmail = 2;
    public static String accountName = "";
    public static String accountPassword = "";
    public static int lastRevision = 0;
    public static int minVersionForTime = 9;
    public static int languageId = 0;
    public static long serverTime;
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
                Common.errorMessage = data.readUTF();
                i = res;
            } else {
                sessionToken = data.readUTF();
                MainView.modelList = readModelList(data);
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
                Common.errorMessage = msg;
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
        Control.pendingQueue.removeAllElements();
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
                if (updateRev > lastRevision && Control.pendingQueue != null) {
                    Control.pendingQueue.removeAllElements();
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
                            ChatMessageView.addSystemMessage(new StringBuffer().append(str).append(" ").append(Common.getString(R.string.TRANSFER_LEADER)).append(" ").append(target.name).toString());
                            MainView.handler.sendEmptyMessage(4);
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
                Common.errorMessage = stream.readUTF();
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
                    Common.errorMessage = stream.readUTF();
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
                            Vector models = readAlmanacModels(stream);
                            Vector drops = readDropItems(stream, false);
                            Enumeration en = models.elements();
                            while (en.hasMoreElements()) {
                                Model model = (Model) en.nextElement();
                                if (model != null) {
                                    almanac.addModel(model);
                                    cache2.put(new Integer(model.id), model);
                                }
                            }
                            MainView.cacheItems(drops);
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
                Common.errorMessage = stream.readUTF();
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
}
