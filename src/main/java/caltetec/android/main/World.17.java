package caltetec.android.main;
import android.content.Intent;
import android.net.Uri;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.map.Map;
import caltetec.android.view.MessageView;
import caltetec.android.view.MonsterAlmanacView;

public class World {
	
	public static Player localPlayer;		
	public static int day;
	
	//帐号
	public static int playerId;
	public static boolean inBattle;
	public static int currentMapId = -1;
	public static Map currentMap;
	public static int missionId = -1;
	
	public static long lastUpdateTime = 0;
	
	//网络
	public static HttpConnector httpConnector = new HttpConnector();
	
	//国家数据
	public static Country country = null;
	
	public static short[] aniIdsType0 = null;
	public static short[] aniOffsetsType0 = null;
	public static short[] aniIdsType1 = null;
	public static short[] dataBlock = null;
	
	public static Hashtable modelCache = new Hashtable();
	public static Hashtable missionTable = new Hashtable();
	public static Hashtable dataCache = null;
	
	public static int[] idList = null;
	public static byte[] mapFlags = null;
	public static short[][] regionCoordsX = null;
	public static byte[][] byteTable = null;
	
	public static boolean busy; // 是否在忙
	public static int arenaRank;
	public static int arenaBestRank;
	public static int protocolVersion; //协议版本
	public static boolean autoPlay;
	public static byte lastError = (byte) 0x9d;
	public static boolean battleReady;
	public static byte activeSlot2 = (byte) 0xff;
	public static boolean inTutorial;
	
	//版本
	public static byte dataVersion = (byte) 0x4b;
	public static String statusText2 = "";
	public static String channelId = "0";
	public static String lastMessage2 = "";
	public static String platform = "android"; //平台
	public static int lastRevision = 0;   // 联络线路编号 (最大线路编号)
	public static int minVersion = 6;
	
	public static Mail[] mails;
	static String pendingMessage = "";
	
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
				Common.message = di.readUTF();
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
				Common.message = di.readUTF();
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
			boolean tmp = (World.isInSpecialMap() || World.busy);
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
				Common.message = dis.readUTF();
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
		   		"&page=" + MonsterAlmanacView.currentPage +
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
			if(Common.requestMode == 1 && Control.actionQueue.isEmpty() && System.currentTimeMillis() < MainView.lastActionTime){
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
					Control.actionQueue.removeAllElements();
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
				Common.message = di.readUTF();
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
				Common.message = dis.readUTF();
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
}
