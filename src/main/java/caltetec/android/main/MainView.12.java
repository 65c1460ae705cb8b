package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;

import com.flurry.android.FlurryAgent;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MercenaryRentView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.ShopView;
import caltetec.android.view.WaitingView;
import caltetec.android.view.ItemSlotListener;

public class MainView extends SurfaceView implements SurfaceHolder.Callback,
		ItemSlotListener {

	public static MMO2Player player;

	static Uri imageUri;

	public static AbsoluteLayout layout3;

	public static int pendingAction3;

	public static Context context;

	public static int pendingAction = 0;

	public static int pendingAction2 = 0;
	public static String lastMessage = "";

	public static boolean dirty4 = false;
	public static boolean loading = false;

	public static BattleAniEngine battleEngine = null;

	public static String accountName = "";
	
	public static int maxCount = 50;

	static String cachedKey = "";
	static String cachedText = "";

	public static Handler mainHandler = new MainHandler();
	public static Handler gameHandler = new GameHandler();
	public static Handler battleHandler = new BattleMessageHandler();
	public static Handler dialogHandler = new MessageHandler();
	public static Handler messageHandler2 = new TableHandler();
	public static long lastActionTime = 0;
	public static int nextScreen = 0;
	public static PlayerInfoView playerInfoView = null;

	MainMenuView mainMenuView;

	WaitingView waitingView;

	Bitmap bitmap = null;
	public String chatInput = "";
	public String lastKey = "";
	String pendingText = null;
	long lastFrameTime = 0;

	boolean pendingLogin = false;
	public int currentMode = 39;

	private Vector pendingTasks = new Vector();

	/**
	 * Returns a battle slot index. It returns 0 when there is no battle engine, and the side's
	 * first slot when no rule finds a target.
	 */
	public static int pickBattleTarget(int type) {
		int[] targeting = new int[20];// 活着的阵型人数
		if (battleEngine != null) {
			byte gender = 0;
			if (World.myPlayer != null) {
				gender = World.myPlayer.gender;
			}
			int st = 0;
			int imax = 9;
			// Each side owns ten slots: 0-9, or 10-19 when the player's gender puts them on the
			// defender side. Every index below stays inside that range.
			if (BattleAniEngine.isDefenderSide(gender)) {
				st = 10;
				imax = 19;
			}
			for (int i = st; i <= imax; i++) {
				Player sol = BattleAniEngine.getFighter(i);
				if (type == 12) {
					targeting[i] = (sol != null && sol.getHp((byte) 0) > 0 && !sol
							.hasStatus(1)) ? 1 : 0;
				} else if (type == 13) {// 针2
					targeting[i] = (sol != null && sol.getHp((byte) 0) > 0 && !sol
							.hasStatus(1)) ? 1 : 0;
				} else if (type == 14) {// 单体大打
					targeting[i] = (sol != null && sol.getHp((byte) 0) > 0 && !sol
							.hasStatus(1)) ? 1 : 0;
				} else {// 正常攻击或者解封
					if (sol != null && sol.getHp((byte) 0) > 0 && !sol.hasStatus(1)) {
						return i;
					}
				}

			}

			// Ties go to the even slots. If no one on the side is alive, nothing matches and the
			// method falls through to return st.
			if (type == 12) {// 判断散列目标
				int totalEven = targeting[st] + targeting[st + 2]
						+ targeting[st + 4] + targeting[st + 6]
						+ targeting[st + 8];// 位置偶数加起来
				int totalOdd = targeting[st + 1] + targeting[st + 3]
						+ targeting[st + 5] + targeting[st + 7]
						+ targeting[st + 9];// 位置奇数加起来
				if (totalEven >= totalOdd) {// 偶数目标最多
					for (int i = st; i <= st + 8; i += 2) {
						if (targeting[i] == 1) {
							return i;// 找到偶数位置目标
						}
					}
				} else {// 极数目标最多
					for (int i = st + 1; i <= st + 9; i += 2) {
						if (targeting[i] == 1) {
							return i;// 找到奇数位置目标
						}
					}
				}
			} else if (type == 13) {// 判断针2目标
				// Prefers an even slot whose odd partner (i + 1) is also alive. Failing that it
				// takes the first living slot, and failing that st.
				for (int i = st; i <= st + 8; i += 2) {
					if (targeting[i] == 1 && targeting[i + 1] == 1) {
						return i;// 找到偶数位置目标
					}
				}
				for (int i = st; i <= imax; i++) {
					if (targeting[i] == 1) {
						return i;// 找没有联排的目标
					}
				}

			} else if (type == 14) {// 单体大打
				int[] calHp = new int[20];
				// Scores each slot by how many living targets fall in its splash area. An even
				// slot counts the two slots before it, itself, and the odd slot after it (i-2, i,
				// i+1, i+2). An odd slot counts i-2, i-1, i and i+2. The first two and last two
				// slots of each side drop the neighbours that would fall outside that side's ten
				// slots. The slot itself is counted even when its own fighter is dead.
				for (int i = st; i <= imax; i++) {// 算出每个位置及相邻位置的存活目标数
					if (i != 0 && i != 10) {
						if (i != 1 && i != 11) {
							if (i != 8 && i != 18) {
								if (i != 9 && i != 19) {
									if (i % 2 == 0) {// 目标位置偶数
										calHp[i] = targeting[i - 2]
												+ targeting[i] + targeting[i + 1]
												+ targeting[i + 2];
									} else {// 目标位置奇数
										calHp[i] = targeting[i - 2]
												+ targeting[i - 1] + targeting[i]
												+ targeting[i + 2];
									}
								} else {
									calHp[i] = targeting[i - 2] + targeting[i - 1]
											+ targeting[i];
								}
							} else {
								calHp[i] = targeting[i - 2] + targeting[i]
										+ targeting[i + 1];
							}
						} else {
							calHp[i] = targeting[i - 1] + targeting[i]
									+ targeting[i + 1];
						}
					} else {
						calHp[i] = targeting[i] + targeting[i + 1]
								+ targeting[i + 2];
					}
				}
				// Picks the slot with the highest neighbour count, and the earliest one on ties.
				// When a later slot scores higher, i is set to j - 1 so the loop's i++ resumes at
				// j; every slot before j is already known to score no higher. If the loop runs out
				// without returning, the last slot is the strict maximum. Example: scores 1,3,2,3
				// from st give st + 1.
				for (int i = st; i <= imax - 1; i++) { // 找出存活目标数最多的位置
					for (int j = i + 1; j <= imax; j++) {
						if (calHp[i] >= calHp[j]) {
							if (j == imax) {
								return i;
							}
						} else {
							i = j - 1;
							break;
						}
					}
				}
				return imax;
			}
			return st;
		}
		return 0;
	}

	private int computeSaveCode(boolean allowRetry) {
		// Resends the last request only when a retry is allowed and the connection is down.
		if (allowRetry && !World.isConnected()) {
			World.sendRequest(World.lastRequest);
		}

		byte[] data = World.fetchHttpResponse();
		// A missing response becomes result code 199.
		return data == null ? 199 : parseResultCode(data);
	}

	// Shows the account binding status dialog.
	private void showBindInfo(boolean allowDismiss, String[] actions)
	{
		final String MOBILE_BINDED = Common.getString(R.string.LANTENOR_BINDED);
		final String BINDED = Common.getString(R.string.LANTENOR_BINDED);
		
		String mobile = MOBILE_BINDED; // 手机号码
		String membership = BINDED;  // 是否绑定

		Vector keys = new Vector();
		
		// Only the not-bound case adds a key, so the dialog is either plain (no keys) or a label
		// dialog with the mobile-binding entry.
		if (!allowDismiss) {
			// 未绑定手机号码
			keys.addElement(Common.getString(R.string.LANTENOR_BIND_MOBILE));
			membership = Common.getString(R.string.LANTENOR_NOT_BINDED);
		}

		String title = Common.formatString(R.string.LANTENOR_BIND_INFO, new Object[]{ membership, mobile });

		String[] values = new String[keys.size()];
		keys.copyInto(values);

		MessageTableMix view = null;
		if (keys.size() == 0) {
			view = MessageTableMix.createDialog(context, (short) 253, AndroidText.bindInfoTitle, title, 0);
		} else if (keys.size() == 1) {
			view = MessageTableMix.createLabelDialog(context, (short) 253, AndroidText.bindInfoTitle, title, 0, values[0]);
		} else if (keys.size() == 2) {
			view = MessageTableMix.createOptionsDialog(context, (short) 253, AndroidText.bindInfoTitle, title, 0, values);
		}

		if (view != null) {
			// The message is sent only after the attachment and buttons are set, so the handler
			// receives a fully configured view.
			Message msg = dialogHandler.obtainMessage(0x26, view);
			view.setAttachment(this);
			view.addButtons(actions);
			dialogHandler.sendMessage(msg);
		}
	}

	public static void submitAction(int[] ids){
		World.sendRequest(World.buildItemQuery(ids));
		MainView.nextScreen = 0x51;
		MainView.startRefreshTimer();
	}
	public static boolean canPerformAction(int actionType, Model target) {
	    // A missing target or player always denies the action. Action types not listed are always
	    // allowed.
	    if (target == null || World.myPlayer == null) return false;

	    boolean result = false;
	    Player player = World.myPlayer;

	    switch (actionType) {
	        case 33:
	            result = target.isPlayer();
	            break;

	        case 34:
	            result = target.isPlayer() || target.isNpc();
	            break;

	        case 35:
	            result = target.isTeamMember() && Model.isRelated(player, target);
	            break;

	        case 50:
	            // Type 50 is allowed only toward targets not related to the player.
	            if (!Model.isRelated(player, target)) {
	                result = true;
	            }
	            break;

	        default:
	            result = true;
	            break;
	    }

	    return result;
	}
	

	/**
	 * Checks whether the given mission can be used to travel, showing a tip when it cannot.
	 * @param m the mission to check
	 * @return true if the mission can be used
	 */
	public static boolean canUseMission(Mission m)
	{
		if (m == null)
			return false;

		// World.myPlayer must be set here; unlike the mission, it is not null-checked.
		if (World.myPlayer.isTeamMember())
		{
			showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.MEMBER_CAN_NOT_JUMP));
			return false;
		}
		
		if (World.myPlayer.state == 3)
		{
			showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.YOU_ARE_SELLING));
			return false;
		}
		
		//如果傳送地圖是國家戰地圖, 則不能傳送
		if (m.targetMapId > 0 && m.targetMapId <= 100)
		{
			showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.COUNTRY_MISSION_NOT_USE));
			return false;
		}

		if (!m.needsTransferItem)
			return true;

		PlayerBag invt = World.myPlayer.bag;
		if (invt == null)
			return false;

		// Both the item count and the lookup must succeed before a transfer-item mission can be
		// used.
		if (invt.getItemCount(46578) <= 0)
		{
			showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NO_TRAN_ITEM));
			return false;
		}

		if (invt.findItem(46578) == null)
		{
			return false;
		}

		return true;
	}

	private static void onMoneyConfirm(MessageView view, int result)
	{
		Common.hideSoftInput();
		
		MainActivity.rootLayout.removeView(view);
		
		if(result == 1)
		{
			String information1 = view.getText();
			int silver = 0;
			int golden = 0;
			// An empty field counts as 0.
			if(!information1.equals(""))
			{
				golden = Integer.parseInt(information1);
			}
			information1 = view.getSubText();
			
			if(!information1.equals(""))
			{
				silver = Integer.parseInt(information1);
			}
					
			
			// The upper limit is checked before the fund comparison, and the minimum check comes
			// last. The request is rejected as too small only when both amounts are below their
			// minimums, so either one meeting its minimum is enough.
			if(golden>9999999 || silver>9999999)
			{
				showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.WAR_REQ_MONEY_OUT_OF_LIMIT));
			}
			else if(golden > World.guildFund || silver > World.guildLevelCap)
			{
				showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.COUNTRY_MONEY_NOT_ENOUGH));				
			}
			else if(golden < World.guildMemberCount && silver < World.guildMaxMembers)
			{
				showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.WAR_REQ_MONEY_LESS));
			}
			else
			{
				World.sendRequest(World.buildRankUrl(World.mapCount, golden, silver));
			}
		}
	}

	private static void onItemUseConfirm(MessageView view, int result)
	{
		// Result 2 cancels and result 1 confirms. Any other result leaves the dialog on screen.
		if (result == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}
		else if (result == 1)
		{
			MainActivity.rootLayout.removeView(view);
			// The attachment must be an Integer item index.
			int index = ((Integer) view.getAttachment()).intValue();
			World.sendRequest(World.buildDetailQuery(index, Control.getSelection(true)));
			nextScreen = 0x23;
			startRefreshTimer();
		}
	}

	private static void onMatchConfirm(MessageView view, int choice)
	{
		if (choice == 1)
		{
			Common.showLoading();
			MainActivity.rootLayout.removeView(view);
			
			String message = "xapplymatch " + ((Match) view.getAttachment()).id;
			World.sendSystemMessage(message);
			nextScreen = 0x0F;
			startRefreshTimer();
		}
		else if (choice == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}
	}

	private static void onSoldierBuyConfirm(MessageView view, int choice)
	{
		if (choice == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}
		else if (choice == 1)
		{
			Common.showLoading();
			MainActivity.rootLayout.removeView(view);
			Player player = (Player) view.getAttachment();
			World.sendSystemMessage("xbuysoldier " + player.soldierId);
			nextScreen = 0x0F;
			startRefreshTimer();
		}
	}

	private static void onRentNameConfirm(MessageView view, int choice)
	{
		Common.hideSoftInput();
		
		MainActivity.rootLayout.removeView(view);
		
		if (choice == 1)
		{
			MercenaryRentView rentView = (MercenaryRentView) view.getAttachment();
			rentView.rentName = view.getText();
			rentView.itemTexts[3] = rentView.formatRentName();
			rentView.refreshItem(3);
		}
	}

	private static void onRentPriceConfirm(MessageView view, int choice)
	{
		Common.hideSoftInput();
		
		MainActivity.rootLayout.removeView(view);
		
		if (choice == 1)
		{
			MercenaryRentView menu2 = (MercenaryRentView) view.getAttachment();
			
			// Unparsable text becomes 0, which falls below any positive minimum and is replaced by
			// the minimum price.
			int price = Common.parseInt(view.getText(), 0);
			
			if (price < menu2.minPrices[menu2.selectedIndex])
			{
				menu2.prices[menu2.selectedIndex] = menu2.minPrices[menu2.selectedIndex];
				showMessage(Common.getString(R.string.TIPS), AndroidText.minRentPriceTip);
			}
			else
			{
				menu2.prices[menu2.selectedIndex] = price;
				menu2.itemTexts[5] = menu2.formatRentPrice();
				menu2.refreshItem(5);
			}

		}
	}

	private void onRentPlayerConfirm(MessageView view, int result)
	{
		if (result == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}
		else if (result == 1)
		{
			Common.showLoading();
			clearLayouts();

			String[] info = (String[]) view.getAttachment();
			// With fewer than nine fields, loading is shown and layouts are cleared, but no
			// request is sent.
			if (info != null && info.length >= 9)
			{
				String message = "xrentplayer " + info[0] + " " + info[1] + " " + info[2] + " " + info[3] + " " + info[4] + " " + info[5] + " " + info[6] + " " + info[7] + " " + info[8];
				World.sendSystemMessage(message);
				nextScreen = 0x0F;
				startRefreshTimer();
			}

		}
	}

	private static void onSoldierRemoveConfirm(MessageView view, int result)
	{
		MainActivity.rootLayout.removeView(view);
		
		if (result == 1)
		{
			// The view id carries the soldier's index in the list. The soldier is read before
			// removeSoldier shifts the list.
			int index = view.getId();
			MercenaryListView menu2 = (MercenaryListView) view.getAttachment();
			Player soldier = (Player) menu2.getSoldiers().get(index);
			Common.showLoading();
			String message = "xremovesoldier " + soldier.id;
			World.sendSystemMessage(message);
			nextScreen = 0x0F;
			startRefreshTimer();
			menu2.removeSoldier(index);
			World.removeNearbyPlayer(soldier);
		}
	}

	private void onWeddingApplyConfirm(MessageView view, int result)
	{
		if (result == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}
		else if (result == 1)
		{
			Common.showLoading();
			clearLayouts();

			PlayerWedding wedding = (PlayerWedding) view.getAttachment();
			String message = "xwedding_apply " + wedding.targetId + " " + (int) wedding.weddingType;
			World.sendSystemMessage(message);
			nextScreen = 0x0F;
			startRefreshTimer();
		}
	}

	private void onWeddingOpen(MessageView view, int result)
	{
		if (result == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}
		else if (result == 1)
		{
			PlayerWedding wedding = (PlayerWedding) view.getAttachment();
			if (wedding != null)
			{
				clearLayouts();
				// The wedding target id is narrowed to short here.
				Control ctl = Control.create((byte) -1, wedding.weddingType, World.myPlayer.id, (short) wedding.targetId);
				Control.commands.addElement(ctl);
				lastActionTime = 0;
				nextScreen = 0x0C;
				startRefreshTimer();
			}
		}
	}

	private void onHomeBlessConfirm(MessageView view, int result)
	{
		if (result == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}
		else if (result == 1)
		{
			PlayerHome home = (PlayerHome) view.getAttachment();
			if (home != null)
			{
				Common.showLoading();
				clearLayouts();
				World.sendSystemMessage("xhome_bless " + home.homeId);
				nextScreen = 0x0F;
				startRefreshTimer();
			}
		}
	}

	private void onWeddingStart(MessageView view, int result)
	{
		if (result == 1)
		{
			clearLayouts();
			World.sendSystemMessage("xwedding_start");
			nextScreen = 0x0F;
			startRefreshTimer();
		}
		else if (result == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}
	}

	private void onWeddingVows(MessageView view, int result)
	{
		if (result == 1)
		{
			clearLayouts();
			World.sendSystemMessage("xwedding_vows");
			nextScreen = 0x0F;
			startRefreshTimer();
		}
		else if (result == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}

	}

	private void onWeddingInviteConfirm(MessageView view, int result)
	{
		if (result == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}
		else if (result == 1)
		{
			Common.showLoading();
			clearLayouts();
			Model model = (Model) view.getAttachment();
			if (model != null)
			{
				World.sendSystemMessage("xwedding_invite " + model.id);
				nextScreen = 0x0F;
				startRefreshTimer();
			}
		}
	}

	private void onUnlockConfirm(MessageView view, int result)
	{
        Message message = messageHandler2.obtainMessage(27, view);
        messageHandler2.sendMessage(message);
		if (result == 1)
		{
			Object tag = view.getAttachment();
			if (tag != null)
			{
				if (tag instanceof Integer)
				{
					// The attachment indexes World.rankCounts; any attachment that is not an
					// Integer is ignored.
					int mapIndex = ((Integer) tag).intValue();
					World.rankCounts[mapIndex] = 0;
					sendShortcutKeys();
					if (playerInfoView != null)
						if (currentLayout() instanceof PlayerInfoView)
							playerInfoView.refresh();
				}
			}
		}
	}

	private void onHomeUpgradeConfirm(MessageView view, int choice)
	{
		MainActivity.rootLayout.removeView(view);
		if (choice == 1)
		{
			Common.showLoading();
			clearLayouts();
			HomeBuilding building = (HomeBuilding) view.getAttachment();
			if (building != null)
			{
				// Level 2 buildings send the second upgrade command; every other level sends the
				// first.
				String message = building.level == 2 ? "xhome_upgrade2" : "xhome_upgrade1";
				World.sendSystemMessage(message);
				nextScreen = 0x0F;
				startRefreshTimer();
			}
		}
	}

	private void onFastPayConfirm(MessageView view, int result)
	{
		// The dialog is dismissed through the table handler for every result, not only on confirm.
		Message msg = messageHandler2.obtainMessage(27, view);
		messageHandler2.sendMessage(msg);
		if (result == 1)
		{
			FlurryAgent.logEvent("Fast pay", true);
			clearLayouts();
			
			// Gold brackets are checked before point brackets, so any gold amount from 1 to 940
			// wins over points. Gold maps (0,47], (47,235], (235,470], (470,940] to items 1387,
			// 1385, 1388, 1389. Points map (0,585], (585,1170], (1170,2925], (2925,5850],
			// (5850,11700], (11700,29250] to 1380, 1381, 1382, 1386, 1383, 1384. Example: gold 0
			// with 3000 points sends item 1386.
			if (FastPay.goldAmount <= 47 && FastPay.goldAmount > 0)
			{
				World.sendRequest(World.buildLoginUrl(1387, 1));
				Common.fastPayItemId = 1387;
				FastPay.lastGoldAmount = FastPay.goldAmount;
				FastPay.lastPointAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else if (FastPay.goldAmount <= 235 && FastPay.goldAmount > 47)
			{
				World.sendRequest(World.buildLoginUrl(1385, 1));
				Common.fastPayItemId = 1385;
				FastPay.lastGoldAmount = FastPay.goldAmount;
				FastPay.lastPointAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else if (FastPay.goldAmount <= 470 && FastPay.goldAmount > 235)
			{
				World.sendRequest(World.buildLoginUrl(1388, 1));
				Common.fastPayItemId = 1388;
				FastPay.lastGoldAmount = FastPay.goldAmount;
				FastPay.lastPointAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else if (FastPay.goldAmount <= 940 && FastPay.goldAmount > 470)
			{
				World.sendRequest(World.buildLoginUrl(1389, 1));
				Common.fastPayItemId = 1389;
				FastPay.lastGoldAmount = FastPay.goldAmount;
				FastPay.lastPointAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else if (FastPay.pointAmount <= 585 && FastPay.pointAmount > 0)
			{
				World.sendRequest(World.buildLoginUrl(1380, 1));
				Common.fastPayItemId = 1380;
				FastPay.lastPointAmount = FastPay.pointAmount;
				FastPay.lastGoldAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else if (FastPay.pointAmount > 585 && FastPay.pointAmount <= 1170)
			{
				World.sendRequest(World.buildLoginUrl(1381, 1));
				Common.fastPayItemId = 1381;
				FastPay.lastPointAmount = FastPay.pointAmount;
				FastPay.lastGoldAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else if (FastPay.pointAmount > 1170 && FastPay.pointAmount <= 2925)
			{
				World.sendRequest(World.buildLoginUrl(1382, 1));
				Common.fastPayItemId = 1382;
				FastPay.lastPointAmount = FastPay.pointAmount;
				FastPay.lastGoldAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else if (FastPay.pointAmount > 2925 && FastPay.pointAmount <= 5850)
			{
				World.sendRequest(World.buildLoginUrl(1386, 1));
				Common.fastPayItemId = 1386;
				FastPay.lastPointAmount = FastPay.pointAmount;
				FastPay.lastGoldAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else if (FastPay.pointAmount > 5850 && FastPay.pointAmount <= 11700)
			{				
				World.sendRequest(World.buildLoginUrl(1383, 1));
				Common.fastPayItemId = 1383;
				FastPay.lastPointAmount = FastPay.pointAmount;
				FastPay.lastGoldAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else if (FastPay.pointAmount > 11700 && FastPay.pointAmount <= 29250)
			{
				World.sendRequest(World.buildLoginUrl(1384, 1));
				Common.fastPayItemId = 1384;
				FastPay.lastPointAmount = FastPay.pointAmount;
				FastPay.lastGoldAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else
			{
				currentMode = 38;
				MainActivity.instance.shopTab = 0;
				ShopView view2 = new ShopView(MainView.context, (short)44, null, null);
				view2.setListener(this);
				// Empties the whole view stack so the shop becomes the only pushed layout.
				while (!pendingTasks.isEmpty()) {
					popViewStack();
				}
				pushLayout(view2);
			}
			
			// Repeats the reset so the shop branch also leaves both amounts at zero.
			FastPay.goldAmount = 0;
			FastPay.pointAmount = 0;
		}
	}

}
