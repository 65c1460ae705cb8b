package caltetec.android.main;
import com.lantenor.empire.utility.RClassReader;
import com.perception.soc.en.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.map.Map;
import caltetec.android.view.MonsterAlmanacView;

/**
 * Static game state shared across the client, plus parsers for server packets. Most packets start
 * with one ignored byte followed by a status, where a negative status means an error.
 */
public class World {
    public static Map currentMap;
    public static int protocolVersion;
    public static int activeCount;
    public static int nextStageFlag;
    public static long timestamp = 0L;
    public static String tag = "World";
    public static HttpConnector httpConnector = new HttpConnector();
    public static short[] firstShortTable = null;
    public static short[] secondShortTable = null;
    public static short[] thirdShortTable = null;
    public static short[] fourthShortTable = null;
    public static short[] fifthShortTable = null;
    public static short[] sixthShortTable = null;
    public static byte[][] byteTables = null;
    public static Hashtable primaryCache = new Hashtable<>();
    public static Hashtable secondaryCache = new Hashtable<>();
    public static int playerId = 0;
    public static int statusValue = 0;
    public static Player localPlayer = null;
    public static byte currentMode = 0;
    public static boolean equipBit4Set = false;
    public static boolean equipBit1Set = false;
    public static boolean equipBit2Set = false;
    public static String extraText = "";
    public static String channelCode = "0";
    public static String platform = "android";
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
            player.experience = stream.readInt();
            player.level = stream.readShort();
            player.statPoints = stream.readShort();
            player.skillPoints = stream.readShort();
            player.gender = stream.readByte();
            player.gold = stream.readInt();
            player.money = stream.readInt();
            player.strength = stream.readInt();
            player.agility = stream.readInt();
            player.intellect = stream.readInt();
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
                Common.errorMessage = stream1.readUTF();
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
            readExtraData(stream1);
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
                Common.errorMessage = stream1.readUTF();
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
                Common.errorMessage = stream1.readUTF();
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
     * onItemsLoaded runs only when at least one item was read.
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
                    onItemsLoaded();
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
                String s = buildStageRequest(STAGE_FLAGS[i1 + 1], null, false);
                if (nextStageFlag != 0) {
                    sendRequest(s);
                } else {
                    int i2 = STAGE_FLAGS[i1 + 1];
                    if ((0x80000 & i2) != 0) {
                        Worker.sendEvent(8, null);
                    }
                    if ((0x100000 & i2) != 0) {
                        Worker.sendEvent(2, null);
                    }
                    if ((0x40000 & i2) != 0 || (0x400000 & i2) != 0) {
                        Worker.sendEvent(4, null);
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
        return "r=53&pid=" + playerId + "&type=" + i + "&page=" + MonsterAlmanacView.currentPage + "&psize=20";
    }

    public static boolean hasActive() {
        return activeCount > 0;
    }
}
