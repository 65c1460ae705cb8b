package caltetec.android.main;
import com.lantenor.empire.utility.RClassReader;
import com.lantenor.passport.LoginSdk;
import com.perception.soc.en.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Map;

public class World {
  public static Map currentMap;
  public static int protocolVersion;
  public static long serverTime;
  public static int mailTotal;
  public static int mailFree;
  public static Hashtable extraParams;
  public static int eventId;
  public static int eventParam1;
  public static int eventParam2;
  public static short eventParam3;
  public static short eventParam4;
  public static int eventParam5;
  public static long eventEndTime;
  public static String sessionToken;
  public static String userSecret;
  public static long lastUpdateTime = 0L;
  public static String logTag = "World";
  public static HttpConnector httpConnector = new HttpConnector();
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
  public static Hashtable lookupTable = new Hashtable<>();
  public static Hashtable indexTable = new Hashtable<>();
  public static Hashtable itemTable = new Hashtable<>();
  public static Hashtable modelTable = new Hashtable<>();
  public static Hashtable recordTable = new Hashtable<>();
  public static Hashtable extraModelTable = new Hashtable<>();
  public static Hashtable missionTable = new Hashtable<>();
  public static Hashtable tempTable = null;
  public static int currentMapId = -1;
  public static int lastChannelId = -1;
  public static boolean dirtyFlag = false;
  public static int playerId = 0;
  public static int pendingResult = -1;
  public static int serverFlag = 0;
  public static boolean busy = false;
  public static Player localPlayer = null;
  public static int battleTurn = 0;
  public static int battleRound = 0;
  public static int retryCount = 0;
  public static boolean enabled = true;
  public static int keySalt = 0;
  public static Vector itemList = new Vector<>();
  public static Vector pendingItemList = null;
  public static int lastOwnerId = 0;
  public static boolean safeMap = false;
  public static String statusText2 = "";
  public static String imei = "";
  public static String macAddress = "";
  public static String platform = "android";
  public static String deviceId = "";
  public static int loginType = 4;
  public static String accountName = "";
  public static String accountPassword = "";
  public static int lastRevision = 0;
  public static int minVersionForFlags = 7;
  public static int minVersionForTime = 9;
  public static String mailMessage = "";
  public static Mail[] mails = null;
  public static Vector mailList = null;
  public static int activeMode = 0;
  public static byte tutorialStep = 0;
  public static boolean mapChanged = false;
  public static int activeFlags = 0;
  public static byte mapLevel = 0;
  public static byte composeType = 0;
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
        Common.errorMessage = dis.readUTF();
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
          Item item = readItem(dis);
          if (item != null) {
            // All three prices are read for every item that readItem returns, even when only one
            // is used, so the stream stays aligned.
            int sellPrice = dis.readInt();
            int buyPrice = dis.readInt();
            int pointPrice = dis.readInt();
            // owners of type 9 only carry a single price
            if (getIdType(ownerId) == 9) {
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
                localPlayer.bag.add(placeholder);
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
   * Recreates modelTable when it is null, so callers always get an enumeration.
   */
  public static Enumeration getModels() {
    if (modelTable == null) {
      modelTable = new Hashtable<>();
    }
    return modelTable.elements();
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
  private static void addModel(Model model) {
    if (modelTable == null) {
      modelTable = new Hashtable<>();
    }
    if (model != null) {
      if (model.id == playerId) {
        if (model instanceof Player) {
          localPlayer = (Player) model;
        }
        ViewDraw.focusModel = model;
      }
      modelTable.put(new Integer(model.id), model);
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
              Player player = readPlayer(dis);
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
                Mission.activeMissions = new Mission[10];
                int count = 0;
                while (enumeration.hasMoreElements()) {
                  Mission mission = (Mission) enumeration.nextElement();
                  if (mission != null) {
                    Mission.activeMissions[count] = mission;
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
              Vector items = readBagItems(dis);
              if (localPlayer != null) {
                PlayerBag bag = new PlayerBag(localPlayer);
                bag.setItems(items);
                localPlayer.bag = bag;
                if (localPlayer.bag != null) {
                  localPlayer.setPosition(new int[] {localPlayer.posX, localPlayer.posY});
                  onBagLoaded();
                }
              }
              break;
            }
            case 32: {
              Vector models = readModelVector(dis, false);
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
              currentMapId = mapId;
              Model[] models = readModelArray(dis, (byte) 1);
              Control.resetRequests();
              // State is reset before setModels, so the freshly read models go in after the clear.
              if (mapChanged) {
                resetMapState();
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
              updateModels(readModelArray(dis, (byte) 2));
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
                  sendRequest(buildUpdateQuery(16384, null, false));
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
                onNpcsLoaded();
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
              byte[][] marks = readMapMarks(dis);
              if (Map.getType(mapId) == 1) {
                MainView.updateMiniMap(currentMap, mapLevel, marks);
              }
              break;
            }
            case 65536:
              readWorldEvents(dis);
              break;
            case 131072: {
              Vector others = readOtherModels(dis);
              Vector nearby = readModelVector(dis, false);
              Enumeration enumeration = others.elements();
              while (enumeration.hasMoreElements()) {
                Model model = (Model) enumeration.nextElement();
                if (model != null) {
                  extraModelTable.put(new Integer(model.id), model);
                }
              }
              MainView.setNearbyModels(nearby);
              break;
            }
            case 262144: {
              readFriends(dis);
              Worker.post(4, null);
              break;
            }
            case 524288: {
              readTeam(dis);
              Worker.post(8, null);
              break;
            }
            case 1048576: {
              readMessages(dis);
              Worker.post(2, null);
              break;
            }
            case 2097152: {
              // Notices are read before the level check, so the stream stays in step even when
              // they are not shown. For example, with noticeMinLevel 10, a level 5 player keeps
              // the old noticeText.
              String[] notices = readNotices(dis);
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
              readSettings(dis);
              break;
            case 536870912:
              readActivities(dis);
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
    if ((pendingResult = readPendingItems(data, items, buffer)) >= 0) {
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
        MainView.showDialog(Common.getString(com.perception.soc.en.R.string.TIPS), message);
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
          item = readItem(dis);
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
}
