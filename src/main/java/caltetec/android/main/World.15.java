package caltetec.android.main;
import com.lantenor.empire.utility.RClassReader;
import com.perception.soc.hk.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.map.Map;

public class World {
   public static int arenaApplyFlag;
   public static Vector battleLog;
   public static int ownerId;
   public static int cacheSize;
   public static Vector buyOrders;
   public static long lastNetworkTime = 0L;
   public static String logTag = "World";
   public static HttpConnector httpConnector = new HttpConnector();
   public static Country country = null;
   public static short[] aniOffsetsType0 = null;
   public static short[] aniIdsType1 = null;
   public static short[] dataBlock = null;
   public static short[] effectIds = null;
   public static byte[][] attrData = null;
   public static Hashtable cache = new Hashtable();
   public static Hashtable almanacCache = new Hashtable();
   public static Hashtable farmTable = new Hashtable();
   public static Hashtable cache2 = new Hashtable();
   public static Hashtable modelCache = new Hashtable();
   public static Hashtable missionTable = new Hashtable();
   public static int[] idList = null;
   public static byte[] mapFlags = null;
   public static short[][] regionCoordsX = null;
   public static byte[][] byteTable = null;
   public static byte[][] aniData = new byte[World.aniIds.length][];
   public static boolean dirtyFlag = false;
   public static int zoneCount = 0;
   public static Player localPlayer = null;
   public static boolean autoFight = false;
   public static int battleTurn = 0;
   public static int battleRound = 0;
   public static int retryCount = 0;
   public static int currentMapId2 = -1;
   public static String appKey = "YOUR_APP_KEY";
   public static String statusText2 = "";
   public static String lastMessage2 = "";
   public static int loginType = 4;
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
            Common.errorMessage = data.readUTF();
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
         Common.errorMessage = Common.errorText(-5);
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
               Common.errorMessage = data.readUTF();
            } else {
               result = data.readByte();
               short count = data.readShort();
               switch(result) {
               case 1:
                  for(; index < count; ++index) {
                     Country entry = new Country();
                     entry.id = data.readInt();
                     entry.name = data.readUTF();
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
         Common.errorMessage = data.readUTF();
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
            Common.errorMessage = data.readUTF();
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
                     copy.setAppearance(template.getAppearance());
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
            Common.errorMessage = data.readUTF();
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
            Common.errorMessage = data.readUTF();
            MainView.showMessage(Common.getString(RClassReader.strings.TIPS), Common.errorMessage);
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

               sendRequest(buildMapSyncUrl(2, null, false));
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
                     Player player = readPlayer(data);
                     if(player != null) {
                        registerPlayer(player);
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
      return MainActivity.instance.serverUrl.toString();
   }

   public static String buildArenaQuery(int sceneId) {
      MainView.queryType = 2;
      return "r=46&pid=" + localPlayer.id + "&sid=" + sceneId + "&type=2";
   }
}
