package caltetec.android.main;
import android.os.Message;
import com.lantenor.empire.utility.RClassReader;
import com.perception.soc.en.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.view.MessageView;
import caltetec.android.view.SkillLayout;
import org.json.JSONObject;

public class World {
    public static Player[] players;
    public static String[] itemNames;
    public static int arenaApplyFlag;
    public static int arenaApplyLevel;
    public static int lastPageIndex;
    public static String[] chartboostExcludeCp;
    public static byte[] mapData;
    public static String[] pylonChargeCosts;
    public static String[] descNames;
    public static int[] levelRequirements;
    public static int[] priceTable;
    public static int[] iconTable;
    public static int protocolVersion;
    public static MessageView messageView;
    public static long lastUpdateTime = 0;
    public static short[] aniIdsType0 = null;
    public static short[] aniIdsType1 = null;
    public static short[] dataBlock = null;
    public static short[] effectIds = null;
    public static byte[][] attrData = null;
    public static Hashtable modelCache = new Hashtable();
    public static final int[] aniFileIds = {60, 61, 62, 63};
    public static boolean dirtyFlag = false;
    public static int lastStatus = 0;
    public static boolean busy2 = false;
    public static Player localPlayer = null;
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
    private static int pendingTutorial = -1;
    public static int activeMode = 0;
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
                Common.errorMessage = dis.readUTF();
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
                    if (m2.firstTargetType == missionType) {
                        result = 0 | 1;
                        int val = m2.firstTargetProgress + amount;
                        if (val > 99) {
                            val = 99;
                        }
                        m2.firstTargetProgress = (byte) val;
                        if (amount > 0) {
                            MainView.postText(m2.name + " " + m2.firstTargetName + "(" + ((int) m2.firstTargetProgress) + "/" + ((int) m2.firstTargetRequired) + ")");
                        }
                    }
                    if (m2.secondTargetType == missionType) {
                        result |= 1;
                        int val2 = m2.secondTargetProgress + amount;
                        if (val2 > 99) {
                            val2 = 99;
                        }
                        m2.secondTargetProgress = (byte) val2;
                        if (amount > 0) {
                            MainView.postText(m2.name + " " + m2.secondTargetName + "(" + ((int) m2.secondTargetProgress) + "/" + ((int) m2.secondTargetRequired) + ")");
                        }
                    }
                    if (m2.thirdTargetType == missionType) {
                        result |= 1;
                        int val3 = m2.thirdTargetProgress + amount;
                        if (val3 > 99) {
                            val3 = 99;
                        }
                        m2.thirdTargetProgress = (byte) val3;
                        if (amount > 0) {
                            MainView.postText(m2.name + " " + m2.thirdTargetName + "(" + ((int) m2.thirdTargetProgress) + "/" + ((int) m2.thirdTargetRequired) + ")");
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
            } else if (player.getStat((byte) 78) < needs[0]) {
                ret = -4;
            } else {
                if (FastPay.buyQueues.equals("true") && !SkillLayout.fastPayDisabled) {
                    if (localPlayer.getStat((byte) 15) < needs[1]) {
                        FastPay.requiredGold = needs[1];
                        FastPay.requiredPoints = needs[3];
                        FastPay.payMode = 1;
                        return -11;
                    }
                    if (localPlayer.getStat((byte) 16) < needs[2]) {
                        FastPay.requiredCoins = needs[2];
                        FastPay.requiredPoints = needs[3];
                        FastPay.payMode = 1;
                        return -12;
                    }
                } else if (localPlayer.getStat((byte) 15) < needs[1] || localPlayer.getStat((byte) 16) < needs[2]) {
                    return ret;
                }
                if (localPlayer.getStat((byte) 17) >= needs[3]) {
                    ret = player.getStat((byte) 10) < skill.requiredLevel ? -10 : 0;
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
            parseSettings(nicknameDraft);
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
                Vector items = readItemList(dis);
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
                            country.id = dis.readInt();
                            country.name = dis.readUTF();
                            country.leaderId = dis.readInt();
                            country.level = dis.readByte();
                            country.population = dis.readInt();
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
                Common.errorMessage = dis.readUTF();
                status = status3;
            } else {
                switch (status) {
                    case 1:
                        if (country != null) {
                            country.id = dis.readInt();
                            if (country.id > 0) {
                                country.level = dis.readByte();
                                country.name = dis.readUTF();
                                country.setNotice(0, dis.readUTF());
                                country.treasury = dis.readInt();
                                country.food = dis.readInt();
                                country.wood = dis.readInt();
                                country.stone = dis.readInt();
                                country.iron = dis.readInt();
                                country.technology = dis.readInt();
                                country.honor = dis.readInt();
                                country.warPoints = dis.readInt();
                                country.buildPoints = dis.readInt();
                                country.taxRate = dis.readByte();
                                country.population = dis.readInt();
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
                                country.allyName = dis.readUTF();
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
                            country.setNotice(0, dis.readUTF());
                            country.setNotice(1, dis.readUTF());
                            country.setNotice(2, dis.readUTF());
                            country.setNotice(3, dis.readUTF());
                            country.setNotice(4, dis.readUTF());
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
}
