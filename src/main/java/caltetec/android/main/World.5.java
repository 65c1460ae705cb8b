package caltetec.android.main;
import com.perception.soc.en.R;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class World
{
    public static Map currentMap;
    public static int worldState;
    public static Vector objectList;
    public static int protocolVersion;
    public static int day;
    public static int requestFlags;
    public static long lastTime = 0L;
    public static String tag = "World";
    public static short[] shortTable = null;
    public static short[] shortCache = null;
    public static short[] shortBuffer = null;
    public static byte[][] byteTable = null;
    public static byte[][] byteRows = null;
    public static Hashtable models = new Hashtable<>();
    public static Hashtable loadedObjects = new Hashtable<>();
    public static Hashtable lookupTable = null;
    public static int[] objectData = null;
    public static int mapId = -1;
    public static int lastIndex = -1;
    public static int pendingId = -1;
    public static boolean ready = false;
    public static int playerId = 0;
    public static int resultCode = 0;
    public static Player myPlayer = null;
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
    public static String platform = "android";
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
                Model m = findModel(target.id);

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

    public static String sortedPageQuery(int sort, byte page, int filter, byte type)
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
            boolean reloadData = fullRefresh ? true : objectData == null;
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
                        ids = getPendingIds();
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
        androidInfo = buildAndroidInfo();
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
        String url = "" + battle.id + "&pid=" + playerId + "&rnd=" + battle.round + "&msg=" + encodeMessage(battleMessage);

        battleMessage = "";

        return url;
    }

    public static String battleResultQuery(Battle battle, int mgid)
    {
        int fallbackId = 0;
        StringBuffer buffer = new StringBuffer();
        buffer.append("");
        buffer.append(33);

        androidInfo = buildAndroidInfo();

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
        String url = "" + battle.id + "&pid=" + playerId + "&rnd=" + battle.round + "" + encoded + "&msg=" + encodeMessage(battleMessage);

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
}
