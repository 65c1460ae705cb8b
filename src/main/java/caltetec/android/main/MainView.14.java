package caltetec.android.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import android.widget.Toast;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.map.Building;
import caltetec.android.view.AchievementView;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.LoginView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.TableView;
import caltetec.android.view.TextView_MMO2;
import caltetec.android.view.ItemSlotListener;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, ItemSlotListener
{
	public static Vector battleQueue;
	public static MMO2Player player;
	static Uri musicUri;
	public static AbsoluteLayout absoluteLayout;
	static int buildingCode;
	public static boolean dualCult;
	public static int farmListSize;
	public static Resources resources;
	public static Context context;
	public  static int touchMode = 0;
	public static int spareInt = 0;//备用整数	
	public static boolean paused = false;
	public static int viewMode = 2;
	public static int selectedIndex4 = 0;
	public static boolean running = true;
	public static boolean dirty4 = false;
	public static boolean loading = false;
	
	public static Battle currentBattle = null;	
	public static Battle pendingBattle = null;
	public static BattleAniEngine battleEngine = null;	
	public static BattleLayout battleLayout = null;	
	public static int selectedId = 0;	
	public static int selectedIndex2 = 0;
	
	/*消息处理器*/
	public static Handler dialogHandler = new MessageHandler();
	public static Handler messageHandler2 = new TableHandler();

	public  static   int nextScreen = 0; 
	public static int actionType = -1;
	public static PlayerInfoView playerInfoView = null;
	public static int farmMode = 0;
	
	private LoginView loginView;
	boolean surfaceReady = false;
	Bitmap cachedBitmap = null;
	boolean farmDialogOpen = false;
	FarmProduceDetailView farmDetailView = null;
	Model selectedModel = null;	
	public int callbackState = 0;
	private Vector  pendingTasks= new Vector();	
	
	private void onNearbyPlayerInfoAction2(NearbyPlayerInfoView infoView, int mode){
		if (mode == 2) {
            processControl(infoView);
		}	
	}	
	
	private void onPageListAction2(PageListView listView, int mode){
		if (mode == 2) {
            processControl(listView);
		} else if (mode == 1) {
			Player targetPlayer = (Player) listView.getSelectedItem();
			if (targetPlayer != null) {
				Vector list = new Vector();
				list.addElement(AndroidText.viewEquipText);
				list.addElement(Common.getString(R.string.VIEW_INFO));
				list.addElement(AndroidText.nearbyPlayerActionText);
				if (list.size() != 0) {
					String menuTexts[] = new String[list.size()];
					list.copyInto(menuTexts);
					// TableView.create can return null here, and then no menu is shown.
					TableView table = TableView.create(context, (short) 503, menuTexts, true, AndroidText.searchTitle, null);
					if (table != null) {
						table.setListener(this);
						table.setData(targetPlayer);
						MainActivity.mainLayout.addView(table, MainActivity.layoutParams);
					}
				}
			}
		} else if(mode == 6)
		{ 
			// 更新座位上的NPC
			selectedId++;			
			// Copies seatBytes[1] onward into keyBytes, so seatBytes must hold at least
			// keyBytes.length + 1 bytes. With a 4-byte key, seatBytes[1] to seatBytes[4] are
			// copied. seatBytes[0] and seatBytes[4] are also read separately below.
			for (int i = 0; i < Common.keyBytes.length; ++i) {
				Common.keyBytes[i] = Common.seatBytes[i + 1]; 
			}

			int requestId = Common.computeKey(Common.keyBase,
					 Common.keyBytes);
			byte npcId = Common.seatBytes[4];
			// seatBytes[0] is a signed byte used as an index into mapTable, so a value above 127
			// arrives negative and throws.
			byte mapId= Common.mapTable[Common.seatBytes[0]];
			String url = World.buildSortedUrl((int)npcId, (byte )selectedId, requestId, mapId);
			
			// nextScreen picks the screen shown once the refresh timer started for this request
			// runs.
			nextScreen = 45;
			startRefreshTimer();
			World.sendRequest(url);
		}
	}
	
	private void onPlayerListAction2(PlayerListView v, int mode){
		if (mode == 2) {
			clearLayouts();
		} else if(12 == mode){
			selectedModel = v.getSelectedModel();
	
			Vector s = new Vector();			
			s.addElement(AndroidText.viewPlayerStatusText);
			if (s.size() != 0) {
				String[] texts = new String[s.size()];
				s.copyInto(texts);				
				TableView table = TableView.create(context, (short) 528, texts, true, AndroidText.searchTitle, null);			
				table.setData(this.selectedModel);
				table.setListener(this);
				MainActivity.mainLayout.addView(table);
			}
		}
		else if(11==mode)
		{
			actionType = 3;
			farmMode ++;
			World.sendRequest(World.buildPagedListUrl((byte)16, (byte)farmMode, 0));
			nextScreen = 40;
			startRefreshTimer();			
		}
	}

	private void onTableAction(TableView v, int spin) {
		// inputLocked is cleared only on close or after an Item is used. Any other selected object
		// leaves it unchanged.
		if (spin == 2) {
			Message msg = messageHandler2.obtainMessage(50);
			msg.obj = v;
			messageHandler2.sendMessage(msg);
			World.inputLocked = false;
		} else if (spin == 1) {
			Object obj = v.getSelectedObject();
			if (obj != null) {
				if (obj instanceof Item) {
					useItem((Item) obj, true);
					World.inputLocked = false;
				} 
			}
		}
	}	
	
	public static void showToast(String strMessage){	
			
		int index = strMessage.lastIndexOf("\n");
		
		if (-1 != index)
        {
			String tail = strMessage.substring(index);
			if (null != tail && "\n".equals(tail))
	        {					
				strMessage = strMessage.substring(1,index);				
	        }
        }

		Toast toast = new Toast(context);
		TextView_MMO2 view = new TextView_MMO2(context);
		view.setBackgroundResource(R.drawable.nine_toast_bg_1);
		view.setTextColor(0xffffffff);
		view.setTextSize(Common.fontSize);
		
		// The toast text box is four fifths of the screen wide and a quarter of it high.
		view.setWidth(ViewDraw.screenWidth * 4 / 5);
		view.setHeight(ViewDraw.screenHeight * 1 / 4);
		view.setRichText(TextView_MMO2.format(strMessage)); 
		
		// The vertical offset scales with screen width, so 480 pixels gives 480 * 70 / 320 = 105.
		toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 10, ViewDraw.screenWidth * 70 / 320); 
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();	
		// The toast is always built and shown. When toasts are disabled it is cancelled right
		// after show.
		if (!World.toastEnabled) {
			toast.cancel();
		}
	}
	
	private void onIniListAction(ListView_MMO2 v, int mode) {
		if (mode == 2) {
			processControl(v);
		}
	}	
	
	private void onReviveMixAction(MessageTableMix mix, int mode) {
		if (1 == mode) {
			String questTitle = mix.getText();
			String s = null;
			PlayerBag bag = World.getPlayerBag();
			/* 依次查找物品栏中的居所道具、爆炸道具 */
			int cityIndex = -1;
			Item cityItem = null;
			int explodeIndex = -1;
			Item explodeItem = null;
			int hpIndex = -1;
			Item hpItem = null;
			int abIndex = -1;
			Item abItem = null;
			int fullColumns = -1;
			Item fullItem = null;
			
			// Only bag slots 20 to 49 (30 slots) are scanned. Each group keeps its first usable
			// match, the lowest slot, because its index leaves -1 only once.
			for (short i = 20; i <= 49; ++i) {
				Item it = bag.getItem(i);
				if (it != null) {// 有道具
					if (it.isUsable()) {
					
						if (cityIndex == -1) {
							if (it.itemId == 46503 || it.itemId == 47084) {
								cityItem = it;
								cityIndex = i;
							}
						}

						if (explodeIndex == -1) {
							if (it.itemId == 46245 || it.itemId == 46246
									|| it.itemId == 46247 || it.itemId == 57720
									|| it.itemId == 46498) {
								explodeItem = it;
								explodeIndex = i;
							}
						}
						if (hpIndex == -1) {
							if (it.itemId == 46248) {
								hpItem = it;
								hpIndex = i;
							}
						}
						if (abIndex == -1) {
							if (it.itemId == 46576 || it.itemId == 57745) {
								abItem = it;
								abIndex = i;
							}
						}
						if (fullColumns == -1) {
							if (it.itemId == 46524 || it.itemId == 46525 
									|| it.itemId == 57723 || it.itemId == 57724 
									|| it.itemId ==46546 || it.itemId == 57724) {
								fullItem = it;
								fullColumns = i;
							}
						}
					}
				}
			}		
			s = Common.getString(R.string.REVIVE_CITY);
			// The chosen menu text is compared against each label in turn. A title matching none
			// of them just removes the dialog.
			if (s.equals(questTitle)) { // 用户选择“居所复活”		
				callbackState = 1035;
			} else {
				s = Common.getString(R.string.REVIVE_ITEM);
				if (s.equals(questTitle)) {
					short slot = -1;
					if (null != bag) {
						slot = (short) bag.getSlotIndex();
					}
					// Every early return in this method skips the removeView at the end, so the
					// revive dialog stays on screen after the tip is shown.
					if (0 > slot) {
						String title = Common.getString(R.string.TIPS);
						showMessage(title,Common.getString(R.string.NO_RELIVE_ITEM));
						return;
					}
					Item item = bag.getItem(slot);
					if (null == item) {
						return;
					}
					Control control = Control.create(
							(byte) 5,
							(byte) 0,
							(byte) slot, 
							World.playerToc.playerId,
							item.itemId);
					// The shared Control queue is emptied first, so this revive control is the
					// only one pending when callbackState becomes 11.
					Vector cs = Control.queue;
					cs.removeAllElements();
					cs.addElement(control);
					callbackState = 11;
				} else if (AndroidText.reviveCityItemText.equals(questTitle)){ 
						if (cityIndex < 0 || null == cityItem){
							String title = Common.getString(R.string.TIPS);
							showMessage(title, AndroidText.noCityItemText);		
							return;
						}
						useItem(cityItem);	
				} else if (AndroidText.reviveInfoText.equals(questTitle)){
						(playerInfoView = new PlayerInfoView(context, (short)18, World.playerToc, Player.current)).setMode(0);
						playerInfoView.setListener(this);
						PlayerInfoView infoView = playerInfoView;
						
						// The loop ends only if popViewStack takes an entry out of pendingTasks on
						// each call. Afterwards the info view is the only pushed view.
						while (!pendingTasks.isEmpty()) {
							popViewStack();
						}
						pushView(infoView);
						if ( World.playerToc.getValue((byte)79) > 0)
						{
							String s1 = Common.getString(R.string.TIPS);
							String s2 = Common.getString(R.string.PLAYER_PRO_INFO);
							showMessage(s1, s2);
						}
				} else if (AndroidText.reviveExplodeText.equals(questTitle)){
					if (explodeIndex >= 0 && explodeItem != null){
						useItem(explodeItem);
					}else{
						String s1 = Common.getString(R.string.TIPS);
						showMessage(s1, AndroidText.noExplodeItemText);
						return;
					}
				} else if(AndroidText.reviveHpText.equals(questTitle)){
					if (hpIndex >= 0 && hpItem != null){
						useItem(hpItem);
					}
					else{
						String s1 = Common.getString(R.string.TIPS);
						showMessage(s1, AndroidText.noHpItemText);
						return;
					}
				} else if(AndroidText.reviveAbText.equals(questTitle)){
					if (abIndex >= 0 && abItem != null){
						useItem(abItem);
					}
					else{
						String s1 = Common.getString(R.string.TIPS);
						showMessage(s1, AndroidText.noAbItemText);
						return;
					}
				} else if(AndroidText.reviveFullText.equals(questTitle)){
					if (fullColumns >= 0 && fullItem != null){
						useItem(fullItem);
					}
					else{
						String s1 = Common.getString(R.string.TIPS);
						showMessage(s1, AndroidText.noFullItemText);
						return;
					}
				} 
			}
		} 
		MainActivity.mainLayout.removeView(mix);
	}	
	
	private static void onMessageAction(MessageView messageView, int spin) {
		if (spin == 1) {
			MainActivity.mainLayout.removeView(messageView);
			byte queryType = 1;
			// Passes (achievementLevel + 1) * 10 as the third argument, so level 2 gives 30.
			int currentLevel = PlayerInfoView.achievementLevel + 1;
			World.sendRequest(World.buildAchievementToQuery(queryType, 0, currentLevel*10));
			nextScreen = 107;
			startRefreshTimer();	
			AchievementView.needRefresh = true;
		}
	}
	
	private void onPageListSelect(PageListView listView, int spin) {
		if (spin == 2) {
            processControl(listView);
		} else if (spin == 1) {
			Player targetPlayer = (Player) listView.getSelectedItem();
			if (targetPlayer != null) {
				Vector list = new Vector();
				list.addElement(AndroidText.viewEquipText);
				list.addElement(Common.getString(R.string.VIEW_INFO));
				list.addElement(AndroidText.listPlayerActionText);
				if (list.size() != 0) {
					String menuTexts[] = new String[list.size()];
					list.copyInto(menuTexts);		
					TableView table = TableView.create(context, (short) 514, menuTexts, true, AndroidText.searchTitle, null);
					if (table != null) {
						table.setListener(this);
						table.setData(targetPlayer);			
						MainActivity.mainLayout.addView(table, MainActivity.layoutParams);
					}
				}
			}
		}
	}

	private void onFarmTableAction(TableView tableView, int spin) {
		// The table is removed and farmDialogOpen cleared before the choice is read, so every
		// button closes it.
		MainActivity.mainLayout.removeView(tableView);
		farmDialogOpen = false;
		if (spin == 1) {
			Building building = (Building)tableView.getBoundObject();
			if (building != null) {
				String strMenuItem = tableView.getSelectedText();
				
				if (strMenuItem.equals(Common.getString(R.string.FARM_PRODUCE))
					|| strMenuItem.equals(Common.getString(R.string.FARM_STEAL))) {
					String url = World.buildPosUrl((byte)3, World.ownerId, building.id);						
					World.sendRequest(url);			
					nextScreen = 105;
					startRefreshTimer();
				} else if (strMenuItem.equals(Common.getString(R.string.FARM) + Common.getString(R.string.MISSION))) {
					NPC npc = World.currentMap.findNpc(buildingCode);
					if (npc != null) {
						// An NPC with a task triggers a map-data request for this single code.
						// Otherwise it is linked at once with no request.
						if (npc.hasTask()) {
							short codeBytes[] = new short[1];
							codeBytes[0] = (short)buildingCode;
							String url = World.buildMapDataUrl(codeBytes);
							World.sendRequest(url);
							nextScreen = 129;
							startRefreshTimer();
						} else {
							NpcLinker.linked = NpcLinker.linkNpc(npc);
						}
					}
				}
			}
		}
	}	
	
	/**
	 * 按当前的音乐编号拼出资源地址，并播放背景音乐
	 */
	public static void playBackgroundMusic() {
		int resId = R.raw.maya_field_music;
		StringBuilder builder = new StringBuilder("android.resource://").append(MainActivity.instance.getPackageName())
				.append("/");
		switch (World.musicIndex) {
		case 1:
			resId = R.raw.east_city_music;
			break;
		case 2:
			resId = R.raw.east_field_music;
			break;
		case 3:
			resId = R.raw.noreor_city_music;
			break;
		case 4:
			resId = R.raw.noreor_field_music;
			break;
		case 5:
			resId = R.raw.atlantis_city_music;
			break;
		case 6:
			resId = R.raw.atlantis_field_music;
			break;
		// Indexes 0, 7 and 8 keep the default field track.
		case 7:// 使用默认曲目
			break;
		case 8:// 使用默认曲目
			break;
		case 9:
			resId = R.raw.country_music;
			break;
		case 10:
			resId = R.raw.home_music;
			break;
		case 11:
			resId = R.raw.dangerous_music;
			break;
		case 12:
			resId = R.raw.battle_music;
			break;
		case 13:
			resId = R.raw.title_music;
			break;
		// Any other index sets -1, which then ends up as "/-1" in the URI.
		default:
			resId = -1;
			break;
		}
		musicUri = Uri.parse(builder.append(resId).toString());
		player.play(context, musicUri);
	}
	
	private static void onExchangeMixAction(MessageTableMix mix, int mode){
		MainActivity.mainLayout.removeView(mix);
		if (1 == mode) {
			String questTitle = mix.getText();
			String s = null;
			s = Common.getString(R.string.ENTER_TO_EXCHANGE);
			if (s.equals(questTitle)) {
				MainActivity.menuView.newAction((short) 23);
				return;
			} 
			
			s = Common.getString(R.string.BUY_EXCHANGE_TICKET);
			if(s.equals(questTitle)) {
				MainActivity.menuView.newAction((short) 229);
			}
		}
	}
	
	private static void onAchievementMessageAction(MessageView messageView, int spin){
		 if (spin == 2) {
			 MainActivity.mainLayout.removeView(messageView);
			 
		 } else if (spin == 1) {
			MainActivity.mainLayout.removeView(messageView);
			Achievement achiev = (Achievement)messageView.getData();				
			String strCmd = "xachievereward " + achiev.name + " " + (int) achiev.level;
			int level = World.playerToc.getValue((byte) 11);
			// The difference between value 80 and value 11, for example 25 - 20 = 5. The guide
			// flag is set only when it is positive and requiredCount reaches it.
			int petLevel = World.playerToc.getValue((byte) 80)-level;
			if (petLevel > 0 && achiev.requiredCount >= petLevel) {
				World.petGuideShown = true;	
			}				
			World.eventDone = true;	
			
			World.sendGmCommand(strCmd);
			nextScreen = 15;
			startRefreshTimer();
		}		
	}
	
	private void onWeddingListAction(PageListView listView, int mode) {
		if (mode == 2) {
			clearLayouts();
		} else if (mode == 1) {
			int index = listView.getSelectedIndex();
			// The selected index is used on items without a bounds check, so it must point at a
			// PlayerWedding. Only state 0 opens the dialog.
			PlayerWedding info = (PlayerWedding) listView.items[index];
			if (info.state == 0) {
				int id = listView.getId();
				MessageView dialog = MessageView.createItemDialog(context, (short) 522, AndroidText.weddingTitle, PlayerWedding.describe(info, id), null, 0);
				dialog.setListener(this);
				dialog.setData(info);
				MainActivity.mainLayout.addView(dialog);
			} else {
				showMessage(Common.getString(R.string.TIPS),AndroidText.weddingBusyText);
			}
		}
	}
	
	private void onItemTableAction(TableView tv, int mode) {
		if (mode == 2) {
			// Both choices post message 50 with the table to messageHandler2 first. The item
			// dialog is then handed to dialogHandler as message 27 instead of being added here.
			Message msg = messageHandler2.obtainMessage(50);
			msg.obj = tv;
			messageHandler2.sendMessage(msg);
		} else if (mode == 1) {

			Message msg = messageHandler2.obtainMessage(50);
			msg.obj = tv;
			messageHandler2.sendMessage(msg);
			
			Object[] itemsData = tv.extraData;
			if (null != itemsData) {
				// extraData is laid out as [0] Integer shop id, [1] String[] menu texts, [2]
				// Item[] items. The two arrays are indexed by the same menu index.
				int shopId = (Integer) itemsData[0];
				String[] menuText = (String[]) itemsData[1];
				Item[] items = (Item[]) itemsData[2];
				int menuIndex = tv.getSelectedIndex();
				// Row 0 does not open an item dialog. It only refills the detail view for the
				// shop, and only when that view exists.
				if (menuIndex == 0) {
					if (this.farmDetailView != null) {
						farmDetailView.fillDetail(shopId, "", null);
					}
					return;
				}
				
				String itemName = menuText[menuIndex];
				Item item = items[menuIndex];
				if (null != item) {	
					String text = item.name;
					
					MessageView dialog = MessageView.createItemDialog(context, (short) 221, text, itemName, null, 0);
					dialog.setListener(this);
					dialog.setData(new Object[]{new Integer(shopId), itemName, item});
					Message msg1 = dialogHandler.obtainMessage(27);
					msg1.obj = dialog; 
					dialogHandler.sendMessage(msg1);
				}
			}						
		}
	}
	
	/**
	 * 判断是否为需要特殊处理的指令
	 */
	public static boolean isGmCommand(String command) {
		boolean result = false;
		
		// A null command returns false. Matching is by prefix only, so any longer command starting
		// with a listed prefix also counts.
		if (command != null) {
			if (command.startsWith("xalter")) {
				result = true;
			} else if (command.startsWith("xreset")) {
				result = true;
			} else if (command.startsWith("xfullupdate")) {
				result = true;
			} else if (command.startsWith("xalter_skill_list")) {
				result = true;
			} else if (command.startsWith("xenter")) {
				result = true;
			} else if (command.startsWith("xalterplayerdetailupdate")) {
				result = true;
			} else if (command.startsWith(Common.getString(R.string.CMD_XNEWMAIL))) {
				result = true;
			} else if (command.startsWith(Common.GM_PREFIX)) {
				result = true;
			} else if (command.startsWith(AndroidText.mailCommandPrefix)) {
				result = true;
			} else if (command.startsWith("xunread_pay_mail")) {
				result = true;
			} else if (command.startsWith("xunread_system_mail")) {
				result = true;
			} else if (command.startsWith("xunread_normal_mail")) {
				result = true;
			} else if (command.startsWith("xunread_gm_mail")) {
				result = true;
			} else if (command.startsWith("xunread_expired_mail")) {
				result = true;
			} else if (command.startsWith("xunread_returned_mail")) {
				result = true;
			} else if (command.startsWith("xopen_mail")) {
				result = true;
			}
		}
		return result;
	}	
	
	public static void releaseBattle() {
		// battleQueue is cleared on every call. The rest is reset only when an engine or a battle
		// exists. pendingBattle is left untouched.
		battleQueue = null;
		if (battleEngine != null
				|| currentBattle != null) {
			if (battleEngine != null) {
				// The engine is released before its reference is dropped.
				battleEngine.release();
			}
			battleEngine = null;
			currentBattle = null;
			battleLayout = null;
			World.activeBattle = null;
			System.gc();
		}
	}	
}
