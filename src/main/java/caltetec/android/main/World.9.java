package caltetec.android.main;
import android.view.View;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Enumeration;
import java.util.Hashtable;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MissionView;
import caltetec.android.view.PointerData;
import caltetec.android.view.TableView;
import caltetec.android.view.WorldMapLayout;

/**
 * Step machines for the in-game tutorials. Each update method handles the step in rcActionIndex. A
 * step advances only when its target layout, view or pointer is present; otherwise the same step
 * is tried again on the next call.
 */
public class World {

	// ===========================================================================
	// 静态变量
	// ===========================================================================

	public static String[]												textList;

	/**
	 * Gates every step after the first of each tutorial: a step returns early while this is false,
	 * and each step clears it again after showing its message.
	 */
	public static boolean												stepReady;

	public static long													timeStamp				= 0L;

	public static String												TAG						= "World";

	/** HTTP 连接器 */
	public static HttpConnector											conn					= new HttpConnector();
	/** 国家信息 */
	public static Country												country					= null;

	public static short[]												codeTable				= null;

	public static short[]												indexTable				= null;

	public static short[]												offsetTable				= null;

	public static short[]												valueTable				= null;

	public static short[]												lengthTable				= null;

	public static byte[][]												dataBlocks				= null;

	public static Hashtable												cache					= new Hashtable<>();

	public static Hashtable												resources				= new Hashtable<>();

	/**
	 * Sized from DATA_KEYS while the class is being initialized. Static fields initialize in
	 * textual order, so DATA_KEYS must already hold its array at this point.
	 */
	public static byte[][]												dataBuffers				= new byte[World.DATA_KEYS.length][];

	public static int													mapID					= -1;

	public static int													counter					= 0;

	/** 当前角色 */
	public static Player												curPlayer				= null;

	public static int													selectChat				= 0;

	public static int													selectType				= 0;

	public static String												selectName				= null;

	public static int													selectIndex				= 0;

	public static int													pendingIndex			= -1;

	public static byte													warState				= -99;

	public static byte													actionType				= -1;

	/**
	 * Reset to 0 every time a tutorial step advances.
	 */
	private static int													sleepCount				= 0;

	/**
	 * Compared with Mission.id to pick which mission row the transfer tutorial points at.
	 */
	private static int													missionId				= -1;

	/**
	 * Used as a map id, both for enterMap and for matching WorldMapData.mapId in the world map
	 * tutorial.
	 */
	private static int													sellHotel				= -1;

	/**
	 * Current tutorial step. The steps handled start at 1, so 0 or any value past the last case
	 * matches nothing and the update method returns true.
	 */
	public static byte													rcActionIndex			= 0;

	public static boolean												juhePause				= false;

	public static int													guildMembers			= 0;

	public static int[]													idList					= null;

	// ===========================================================================
	// 静态方法
	// ===========================================================================

	private static boolean updateBattleAttackTutorial() {
		// With no current player, set selectedIndex4 to 100 and return false without touching the
		// step.
		if (curPlayer == null) {
			MainView.selectedIndex4 = 100;
			return false;
		}
		switch (rcActionIndex) {
		case 1 :
			// Waits for the connection to go idle before calling enterMap, which stays on step 1.
			if (conn.isBusy() == true) { return true; }
			// Any nonzero result from enterMap ends the tutorial; only 0 moves on to the battle
			// steps.
			if (enterMap(sellHotel) != 0) {
				resetWorldState(true);
			} else {
				MainView.selectedIndex4 = 27;
				stepReady = false;
				sleepCount = 0;
				rcActionIndex++;
			};
			break;

		// ===========================================================================
		// 进入战斗
		// ===========================================================================
		case 2 : {
			MMO2LayOut layout = MainActivity.instance.getCurrentLayout();
			if (layout != null && layout instanceof BattleLayout) {
				PointerData pio = null;
				Enumeration keys = MainView.pointerMap.keys();
				while (keys.hasMoreElements()) {
					Integer key = (Integer) keys.nextElement();
					pio = (PointerData) MainView.pointerMap.get(key);
					if (key != null && pio != null) {
						if (key.intValue() == MainActivity.instance.targetId) { break; }
					}
				}
				if (isPointerActive(pio)) {
					showMessageView(Common.getString(R.string.TUTORIAL_BATTLE_ATTACK_1),
							1,
							-1,
							ViewDraw.contentHeight * 2 / 3,
							ViewDraw.screenWidth,
							ViewDraw.contentHeight / 3,
							false,
							null,
							pio,
							0,
							0,
							0,
							0,
							true,
							false);
					stepReady = false;
					sleepCount = 0;
					rcActionIndex++;
				}
			}
		}
			break;

		case 3 :
			// Unlike most steps, this one returns false rather than true while stepReady is false.
			if (!stepReady) { return false; }
			// The battle having ended, i.e. no battleEngine, ends the tutorial instead of waiting.
			if (MainView.battleEngine == null) {
				resetWorldState(true);
			} else {
				// Outside view mode 22 the step waits and returns true.
				if (MainView.viewMode != 22) { return true; }
				PointerData pio = null;
				Enumeration keys = MainView.pointerMap.keys();
				while (keys.hasMoreElements()) {
					Integer key = (Integer) keys.nextElement();
					pio = (PointerData) MainView.pointerMap.get(key);
					if (key != null && pio != null) {
						if (key.intValue() == MainActivity.instance.targetId) { break; }
					}
				}
				if (isPointerActive(pio)) {
					showMessageView(Common.getString(R.string.TUTORIAL_BATTLE_ATTACK_2),
							1,
							-1,
							ViewDraw.contentHeight * 2 / 3,
							ViewDraw.screenWidth,
							ViewDraw.contentHeight / 3,
							false,
							null,
							pio,
							0,
							0,
							0,
							0,
							true,
							false);
					stepReady = false;
					sleepCount = 0;
					rcActionIndex++;
				}
			}
			break;

		// ===========================================================================
		// 教程结束
		// ===========================================================================

		case 4 :
			if (!stepReady) { return false; }
			// juhePause is set only on this exit, not when the tutorial is cut short by
			// resetWorldState elsewhere.
			juhePause = true;
			resetWorldState(true);
			break;
		}
		return true;
	}

	/**
	 * Battle tutorial for using a medicine item. It enters the map, opens a battle, picks an item
	 * from the bag table, then targets the player's own pointer.
	 */
	private static boolean updateMedicineTutorial() {
		if (curPlayer == null) {
			MainView.selectedIndex4 = 100;
			return false;
		}
		switch (rcActionIndex) {
		case 1 :
			if (conn.isBusy() == true) { return true; }
			if (enterMap(sellHotel) != 0) {
				resetWorldState(true);
			} else {
				MainView.selectedIndex4 = 27;
				stepReady = false;
				sleepCount = 0;
				rcActionIndex++;
			};
			break;

		// ===========================================================================
		// 进入战斗
		// ===========================================================================

		case 2 : {
			MMO2LayOut layout = MainActivity.instance.getCurrentLayout();
			if (layout != null && layout instanceof BattleLayout) {
				showMessageView(Common.getString(R.string.TUTORIAL_BATTLE_USE_MEDICINE_1),
						1,
						-1,
						-1,
						ViewDraw.screenWidth,
						ViewDraw.screenHeight,
						true,
						null,
						null,
						88,
						10,
						2,
						2,
						false,
						false);
				stepReady = false;
				sleepCount = 0;
				rcActionIndex++;
			}
		}
			break;

		case 3 :
			if (!stepReady) { return true; }
			{
				MMO2LayOut layout = MainActivity.instance.getCurrentLayout();
				if (layout != null && layout instanceof BattleLayout) {
					View clickView = layout.findViewById(1007);
					if (isViewReady(clickView)) {
						showMessageView(Common.getString(R.string.TUTORIAL_BATTLE_USE_MEDICINE_2),
								1,
								-1,
								-1,
								ViewDraw.screenWidth,
								ViewDraw.screenHeight,
								false,
								clickView,
								null,
								0,
								0,
								0,
								0,
								true,
								false);
						stepReady = false;
						sleepCount = 0;
						rcActionIndex++;
					}
				}
			}
			break;

		// ===========================================================================
		// 查找属性 42 或 43 大于 0 的道具
		// ===========================================================================

		case 4 :
			if (!stepReady) { return true; }
			{
				View view = MainActivity.popupLayer.findViewById(88888);
				if (view != null && view instanceof TableView) {
					TableView tv = (TableView) view;
					int[] bagNoArray = tv.itemIds;
					// A table without itemIds ends the tutorial.
					if (bagNoArray == null) {
						resetWorldState(true);
						break;
					}
					int idx = -1;
					Item item = null;
					// Scans rows in table order, so idx is both the index into itemIds and the row
					// index passed to getRowView and getItemText. The first item with attribute 42
					// or 43 above zero wins, and items the bag no longer holds are skipped.
					for (int i = 0, c = bagNoArray.length; i < c; i++) {
						item = curPlayer.itemBag.getItem((short) bagNoArray[i]);
						if (item == null) { continue; }
						if (item.getAttribute((byte) 42) > 0 || item.getAttribute((byte) 43) > 0) {
							idx = i;
							break;
						}
					}
					// No qualifying item in the bag ends the tutorial instead of leaving it stuck
					// on this step.
					if (idx == -1) {
						resetWorldState(true);
					} else {
						View clickView = tv.getRowView(idx);
						if (isViewReady(clickView)) {
							String itemName = tv.getItemText(idx);
							showMessageView(AndroidText.CLICK_HINT + "/cff0000/i" + itemName + "/c。",
									1,
									-1,
									ViewDraw.contentHeight,
									ViewDraw.screenWidth,
									ViewDraw.screenHeight,
									false,
									clickView,
									null,
									0,
									0,
									0,
									0,
									true,
									false);
							stepReady = false;
							sleepCount = 0;
							rcActionIndex++;
						}
					}
				}
			}
			break;

		// ===========================================================================
		// 指向玩家角色
		// ===========================================================================

		case 5 :
			if (!stepReady) { return true; }
			// Retargets to the player's own pointer so the pointerMap scan below looks for the
			// player, not the enemy.
			MainActivity.instance.targetId = curPlayer.pointerId;
			PointerData pio = null;
			Enumeration keys = MainView.pointerMap.keys();
			while (keys.hasMoreElements()) {
				Integer key = (Integer) keys.nextElement();
				pio = (PointerData) MainView.pointerMap.get(key);
				if (key != null && pio != null) {
					if (key.intValue() == MainActivity.instance.targetId) { break; }
				}
			}
			if (isPointerActive(pio)) {
				showMessageView(Common.getString(R.string.TUTORIAL_BATTLE_USE_MEDICINE_3),
						1,
						-1,
						-1,
						ViewDraw.screenWidth,
						ViewDraw.screenHeight,
						false,
						null,
						pio,
						0,
						0,
						0,
						0,
						true,
						false);
				stepReady = false;
				sleepCount = 0;
				rcActionIndex++;
			}
			break;

		case 6 :
			if (!stepReady) { return false; }
			if (MainView.battleEngine == null) {
				resetWorldState(true);
			} else {
				// Here, unlike step 3 of the attack tutorial, waiting for view mode 22 returns
				// false.
				if (MainView.viewMode != 22) { return false; }
				showMessageView(Common.getString(R.string.TUTORIAL_BATTLE_USE_MEDICINE_4),
						1,
						-1,
						-1,
						ViewDraw.screenWidth,
						ViewDraw.screenHeight,
						true,
						null,
						null,
						0,
						0,
						0,
						0,
						false,
						false);
				stepReady = false;
				sleepCount = 0;
				rcActionIndex++;
				// Returns false on the call that shows the message, not true as the other steps
				// do.
				return false;
			}
			break;

		// ===========================================================================
		// 教程结束
		// ===========================================================================

		case 7 :
			if (!stepReady) { return true; }
			resetWorldState(true);
			break;
		}
		return true;
	}

	/**
	 * Unlike the battle tutorials, this one does not check curPlayer or the connection first.
	 */
	private static boolean updateTransferTutorial() {
		switch (rcActionIndex) {
		case 1 :
			if (!stepReady) { return true; }
			MMO2LayOut layout = MainActivity.instance.getCurrentLayout();
			if (layout != null && layout instanceof MainLayout) {
				View clickView = MainView.mainLayout.findViewById(22);
				if (isViewReady(clickView)) {
					showMessageView(Common.getString(R.string.TUTORIAL_TRANSFER_1_1),
							1,
							-1,
							-1,
							ViewDraw.screenWidth,
							ViewDraw.screenHeight,
							false,
							clickView,
							null,
							0,
							0,
							0,
							0,
							true,
							false);
					stepReady = false;
					sleepCount = 0;
					rcActionIndex++;
				}
			}
			break;

		case 2 :
			if (!stepReady) { return true; }
			layout = MainActivity.instance.getCurrentLayout();
			if (layout != null && layout instanceof MissionView) {
				String message = "";
				MissionView mv = (MissionView) layout;
				View clickView = null;
				// Only the first 10 slots of Mission.missionList are checked. The view id for slot
				// i is i + 1000, e.g. slot 3 is found as view 1003.
				for (int i = 0; i < 10; i++) {
					Mission m = Mission.missionList[i];
					if (m == null) { continue; }
					if (missionId == m.id) {
						message = m.name;
						clickView = mv.findViewById(i + 1000);
						break;
					}
				}
				// An empty message means no mission matched missionId; a mission whose name is
				// empty is treated the same way.
				if ("".equals(message)) {
					/**
					 * 没有匹配的任务,跳过教程
					 */
					resetWorldState(true);
				} else {
					if (isViewReady(clickView)) {
						showMessageView(AndroidText.CLICK_HINT + "/cff0000/i" + message + "/c。",
								1,
								-1,
								-1,
								ViewDraw.screenWidth,
								ViewDraw.screenHeight,
								false,
								clickView,
								null,
								0,
								0,
								0,
								0,
								true,
								false);
						stepReady = false;
						sleepCount = 0;
						rcActionIndex++;
					}
				}
			}
			break;

		case 3 :
			if (!stepReady) { return true; }
			{
				View view = MainActivity.popupLayer.findViewById(888888);
				if (view != null && view instanceof MessageTableMix) {
					View clickView = view.findViewById(102);
					if (isViewReady(clickView)) {
						showMessageView(Common.getString(R.string.TUTORIAL_TRANSFER_1_3),
								1,
								-1,
								ViewDraw.screenHeight / 2,
								ViewDraw.screenWidth,
								ViewDraw.screenHeight,
								false,
								clickView,
								null,
								0,
								0,
								0,
								0,
								true,
								false);
						stepReady = false;
						sleepCount = 0;
						rcActionIndex++;
					}
				}
			}
			break;

		// ===========================================================================
		// 教程结束
		// ===========================================================================

		case 4 :
			if (!stepReady) { return true; }
			resetWorldState(true);
			break;
		}
		return true;
	}

	/**
	 * Walks the player from the main layout through the world map list to the hotel given by
	 * sellHotel, then back to the main layout.
	 */
	private static boolean updateWorldMapTutorial() {
		switch (rcActionIndex) {
		case 1 :
			if (!stepReady) { return true; }
			showMessageView(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_1),
					1,
					-1,
					-1,
					ViewDraw.screenWidth,
					ViewDraw.screenHeight,
					true,
					null,
					null,
					0,
					0,
					0,
					0,
					false,
					false);
			stepReady = false;
			sleepCount = 0;
			rcActionIndex++;
			break;

		case 2 :
			if (!stepReady) { return true; }
			MMO2LayOut layout = MainActivity.instance.getCurrentLayout();
			if (layout != null && layout instanceof MainLayout) {
				View clickView = MainView.mainLayout.findViewById(4);
				if (isViewReady(clickView)) {
					showMessageView(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_2),
							1,
							-1,
							-1,
							ViewDraw.screenWidth,
							ViewDraw.screenHeight,
							false,
							clickView,
							null,
							0,
							0,
							0,
							0,
							true,
							false);
					stepReady = false;
					sleepCount = 0;
					rcActionIndex++;
				}
			}
			break;

		case 3 :
			if (!stepReady) { return true; }
			layout = MainActivity.instance.getCurrentLayout();
			if (layout != null && layout instanceof MainLayout) {
				showMessageView(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_3),
						1,
						-1,
						ViewDraw.contentHeight,
						ViewDraw.screenWidth,
						ViewDraw.screenHeight,
						true,
						null,
						null,
						0,
						0,
						0,
						0,
						false,
						false);
				stepReady = false;
				sleepCount = 0;
				rcActionIndex++;
			}
			break;

		case 4 :
			if (!stepReady) { return true; }
			layout = MainActivity.instance.getCurrentLayout();
			if (layout != null && layout instanceof WorldMapLayout) {
				// Without world map data the step stays put and is retried.
				if (WorldMapData.dataList == null) { break; }
				int index = -1;
				WorldMapData wmd = null;
				for (int i = 0, c = WorldMapData.dataList.size(); i < c; i++) {
					wmd = (WorldMapData) WorldMapData.dataList.elementAt(i);
					if (wmd == null) { continue; }
					if (sellHotel == wmd.mapId) {
						index = i;
						break;
					}
				}
				WorldMapLayout wml = (WorldMapLayout) layout;
				// Until the hotel's row is selected, ask for a scroll and return false. The
				// pointer is read on a later call, once selectedRow equals index.
				if (wml.selectedRow != index) {
					wml.scrollToRow(index);
					return false;
				}
				PointerData pointer = wml.getPointer(index);
				if (isPointerActive(pointer)) {
					showMessageView(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_4),
							1,
							-1,
							ViewDraw.contentHeight,
							ViewDraw.screenWidth,
							ViewDraw.screenHeight,
							false,
							null,
							pointer,
							0,
							0,
							0,
							0,
							true,
							false);
					stepReady = false;
					sleepCount = 0;
					rcActionIndex++;
				}
			}
			break;

		case 5 :
			if (!stepReady) { return true; }
			{
				View view = MainActivity.popupLayer.findViewById(88888);
				if (view != null && view instanceof TableView) {
					View clickView = view.findViewById(1);
					if (isViewReady(clickView)) {
						showMessageView(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_5),
								1,
								-1,
								ViewDraw.screenHeight / 2,
								ViewDraw.screenWidth,
								ViewDraw.screenHeight,
								false,
								clickView,
								null,
								0,
								0,
								0,
								0,
								true,
								false);
						stepReady = false;
						sleepCount = 0;
						rcActionIndex++;
					}
				}
			}
			break;

		case 6 :
			if (!stepReady) { return true; }
			{
				View view = MainActivity.popupLayer.findViewById(99999);
				if (view != null && view instanceof MessageView) {
					View clickView = view.findViewById(4003);
					if (isViewReady(clickView)) {
						showMessageView(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_6),
								1,
								-1,
								ViewDraw.screenHeight / 2,
								ViewDraw.screenWidth,
								ViewDraw.screenHeight,
								false,
								clickView,
								null,
								0,
								0,
								0,
								0,
								true,
								false);
						stepReady = false;
						sleepCount = 0;
						rcActionIndex++;
					}
				}
			}
			break;

		case 7 :
			if (!stepReady) { return true; }
			// Waits while the screen is full screen or an action is still pending, so the closing
			// message shows only after the map move settles.
			if (MainView.fullScreen || MainView.actionPending) { return true; }
			{
				layout = MainActivity.instance.getCurrentLayout();
				if (layout != null && layout instanceof MainLayout) {
					showMessageView(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_7),
							1,
							-1,
							-1,
							ViewDraw.screenWidth,
							ViewDraw.screenHeight,
							true,
							null,
							null,
							0,
							0,
							0,
							0,
							false,
							false);
					stepReady = false;
					sleepCount = 0;
					rcActionIndex++;
				}
			}
			break;

		// ===========================================================================
		// 教程结束
		// ===========================================================================
		case 8 :
			if (!stepReady) { return true; }
			resetWorldState(true);
			break;
		}
		return true;
	}

	/**
	 * Points at chat button 16, then waits for the chat input to close before the final message.
	 */
	private static boolean updateChatTutorial() {
		switch (rcActionIndex) {
		case 1 :
			if (!stepReady) { return true; }
			MMO2LayOut layout = MainActivity.instance.getCurrentLayout();
			if (layout != null && layout instanceof MainLayout) {
				View clickView = layout.findViewById(16);
				if (isViewReady(clickView)) {
					showMessageView(Common.getString(R.string.TUTORIAL_CHAT_2),
							1,
							-1,
							-1,
							ViewDraw.screenWidth,
							ViewDraw.screenHeight,
							false,
							clickView,
							null,
							0,
							0,
							0,
							0,
							true,
							false);
					stepReady = false;
					sleepCount = 0;
					rcActionIndex++;
				}
			}
			break;

		case 2 :
			if (!stepReady) { return true; }
			layout = MainActivity.instance.getCurrentLayout();
			if (layout != null && layout instanceof MainLayout) {
				showMessageView(Common.getString(R.string.TUTORIAL_CHAT_3),
						1,
						-1,
						ViewDraw.screenHeight / 2,
						ViewDraw.screenWidth,
						ViewDraw.screenHeight,
						false,
						null,
						null,
						0,
						0,
						0,
						0,
						false,
						false);
				stepReady = false;
				sleepCount = 0;
				rcActionIndex++;
			}
			break;

		case 3 :
			if (!stepReady) { return true; }
			// While the chat input is open the step stays put. The closing message appears only
			// after the input is hidden.
			if (MainLayout.chatInput.isShown()) { break; }
				showMessageView(Common.getString(R.string.TUTORIAL_CHAT_4),
						1,
						-1,
						ViewDraw.screenHeight / 2,
						ViewDraw.screenWidth,
						ViewDraw.screenHeight,
						true,
						null,
						null,
						0,
						0,
						0,
						0,
						false,
						false);
				stepReady = false;
				sleepCount = 0;
				rcActionIndex++;
			break;

		// ===========================================================================
		// 教程结束
		// ===========================================================================
		case 4 :
			if (!stepReady) { return true; }
			resetWorldState(true);
			break;
		}
		return true;
	}
}
