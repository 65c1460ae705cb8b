package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.map.Map;
import caltetec.android.view.AlchemistView;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.ExchangeView;
import caltetec.android.view.ItemSlotListener;
import caltetec.android.view.LoginView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MailListView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MercenarySearchView;
import caltetec.android.view.MessageView;
import caltetec.android.view.MixPetView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.PointerData;
import caltetec.android.view.ShopView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;

/**
 * Surface view that keeps a stack of layouts and draws the top one, or every layout when the top
 * is an overlay. It turns menu actions into server requests or new layouts and passes mode changes
 * to dispatchAction. Most state is static and shared with the handlers.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ItemSlotListener {
	public static AbsoluteLayout layout2;
	public static AbsoluteLayout layout3;
	public static MainLayout mainLayout;
	public static boolean reconnectPending;
	public static Context context;
	public static int pendingAction = 0;
	public static int pendingAction2 = 0;
	public static boolean needConfirm = false;
	public static int viewMode = 2;
	public static int selected3 = 0;
	public static boolean running = true;
	private static int lastKey = 0;
	private static int lastKey2 = 0;
	public static int comPos = 0;
	public static int comStart = 0;
	public static String playerPos = "";
	public static int playerPage = 0;
	public static boolean octCheck = false;
	public static boolean needTips = false;
	public static byte httpType = 0;
	public static boolean dirty1 = false;
	public static BattleAniEngine battleEngine = null;
	public static BattleLayout battleLayout = null;
	public static int mapIndex = 0;
	public static boolean resettingPassword = false;
	public static int selected2 = 0;
	static String lastChatText = "";
	static String lastChatText2 = "";
	public static Handler chatHandler = new ChatHandler();
	public static Handler dialogHandler = new DialogHandler();
	public static Handler statusHandler = new StatusHandler();
	public static boolean autoReconnect = false;
	static int lastPlayerStat0 = 0;
	static int lastPlayerStat1 = 0;
	static int lastPlayerStat11 = 0;
	static int lastCompanionStat0 = 0;
	static int lastCompanionStat1 = 0;
	static int lastCompanionStat11 = 0;
	public static Vector controls = new Vector<>();
	public static boolean waitingNpc = false;
	public static int requestType = 0;
	public static int playerListMode = -1;
	public static SocialView socialView = null;
	public static int mailPage = 0;
	public static int msgItemID = -1;
	public static int playerListPage = 0;
	public static int memberListPage = 0;
	public static byte socialType = 0;
	public static boolean onMainLayout = true;
	public static boolean pointerEnabled = false;
	public static Hashtable pointerMap = new Hashtable<>();
	private LoginView loginView;
	Canvas canvas;
	public boolean started = false;
	Paint paint = null;
	public int cursorIndex = 0;
	int bitmapCount = 3;
	Bitmap bitmap = null;
	String pendingText = null;
	public Handler layoutChangeHandler = new LayoutChangeHandler(this);
	long lastChatCheckTime = 0L;
	public byte actionType = 0;
	public byte controlCode = 0;
	NPC targetNpc = null;
	public int shopPage = 3;
	public int shopType = 39;
	private MailListView mailListView = null;
	private PlayerListView playerListView = null;
	private EmpireMemberListView empireMemberListView = null;
	private PlayerListView extraPlayerListView = null;
	public int pendingCommand = 0;
	private Vector layoutStack = new Vector<>();
	public Handler resetHandler = new ViewResetHandler(this);

	public final void onMenuAction(short action) {
		if (action == 42) {
			MercenarySearchView view = new MercenarySearchView(MainActivity.context, (short) 501);
			view.setListener(this);
			// Every layout is popped first, so the new view is the only one on the stack.
			while (!layoutStack.isEmpty()) {
				popLayout();
			}
			pushLayout(view);
		} else if (action == 40) {
			showMainLayout();
			World.send(World.createMenu40Request());
			requestType = 46;
			startWaiting();
		} else if (action == 41) {
			showMainLayout();
			World.send(World.createMenu41Request());
			requestType = 45;
			startWaiting();
		} else if (action == 43) {
			showMainLayout();
			World.send(World.createMenu43Request());
			requestType = 47;
			startWaiting();
		} else if (action == 38) {
			shopType = 38;
			MainActivity.mainView.shopPage = 0;
			ShopView view = new ShopView(context, (short) 44, null, null);
			view.setListener(this);
			while (!layoutStack.isEmpty()) {
				popLayout();
			}
			pushLayout(view);
		} else if (action == 39) {
			shopType = 39;
			MainActivity.mainView.shopPage = 0;
			ShopView view = new ShopView(context, (short) 44, null, null);
			view.setListener(this);
			while (!layoutStack.isEmpty()) {
				popLayout();
			}
			pushLayout(view);
		} else if (action == 35) {
			showMainLayout();
			MessageView view = MessageView.createInputDialog(context, (short) 239,
					Common.getString(R.string.REWARD_CODE),
					Common.getString(R.string.REWARD_CODE),
					Common.getString(R.string.CMD_OK),
					Common.getString(R.string.INPUT) + Common.getString(R.string.REWARD_CODE));
			if (view != null) {
				view.setListener(this);
				// The input dialog is shown through dialogHandler with code 27; the table dialogs
				// below use code 50.
				Message message = dialogHandler.obtainMessage(27, view);
				dialogHandler.sendMessage(message);
			}
		} else if (action == 33) {
			AlchemistView view = new AlchemistView(context, (short) 195);
			view.setListener(this);
			replaceLayouts(view);
		} else if (World.getActionType(action) == 5) {
			showMainLayout();
			World.send(World.createType5Request(action));
			requestType = 76;
			startWaiting();
		} else if (World.getActionType(action) == 10) {
			showMainLayout();
			World.send(World.createType10Request(action));
			requestType = 108;
			startWaiting();
		} else if (action == 34) {
			AlchemistView view = new AlchemistView(context, (short) 196);
			view.setListener(this);
			replaceLayouts(view);
		} else if (action == 32) {
			showMainLayout();
			TableView view = TableView.create(context, (short) 89, Common.optionNames, true, AndroidText.action32Title, null);
			if (view != null) {
				view.setListener(this);
				Message message = dialogHandler.obtainMessage(50, view);
				dialogHandler.sendMessage(message);
			}
		} else if (action == 20) {
			NearbyPlayerInfoView view = new NearbyPlayerInfoView(context, (short) 205, World.player);
			view.setListener(this);
			replaceLayouts(view);
		} else if (action == 36) {
			showMainLayout();
			showSystemMenu();
		} else if (action == 3999) {
			showMainLayout();
			if (!World.isInOwnFarm()) {
				showMessage(Common.getString(R.string.INFO), Common.getString(R.string.CAN_NOT_VIEW_OTHER_FARM_STORE));
			} else {
				World.send(World.createFarmStoreRequest(3));
				requestType = 42;
				startWaiting();
			}
		} else if (action == 56) {
			World.send(World.createSocialRequest((byte) 1, (String) null));
			requestType = 38;
			startWaiting();
		} else if (action == 8888) {
			SocialView.listRequested = true;
			(socialView = new SocialView(context, (short) 142)).setListener(this);
			replaceLayouts(socialView);
			World.send(World.createSocialListRequest(socialType, 0, -1, -1));
			requestType = 118;
			startWaiting();
		} else if (action == 57) {
			SocialView.groupRequested = true;
			(socialView = new SocialView(context, (short) 142)).setListener(this);
			replaceLayouts(socialView);
			World.send(World.createSocialRequest((byte) 2, (String) null));
			requestType = 38;
			startWaiting();
		} else if (action == 37) {
			MixPetView view = new MixPetView(context);
			view.setListener(this);
			replaceLayouts(view);
		} else if (action == 49) {
			showMainLayout();
			Vector vector = new Vector<>();
			vector.addElement(AndroidText.action49Item1);
			vector.addElement(AndroidText.action49Item2);
			if (vector.size() != 0) {
				String[] items = new String[vector.size()];
				vector.copyInto(items);
				TableView view = TableView.create(context, (short) 234, items, true, AndroidText.action49Title, null);
				if (view != null) {
					view.setListener(this);
					Message message = dialogHandler.obtainMessage(50, view);
					dialogHandler.sendMessage(message);
				}
			}
		} else if (action == 50) {
			showMainLayout();
			Vector vector = new Vector<>();
			vector.addElement(AndroidText.action50Item1);
			vector.addElement(AndroidText.action50Item2);
			if (vector.size() != 0) {
				String[] items = new String[vector.size()];
				vector.copyInto(items);
				TableView view = TableView.create(context, (short) 233, items, true, AndroidText.action50Title, null);
				if (view != null) {
					view.setListener(this);
					Message message = dialogHandler.obtainMessage(50, view);
					dialogHandler.sendMessage(message);
				}
			}
		} else if (action == 44) {
			showMainLayout();
			Vector vector = new Vector<>();
			vector.addElement(AndroidText.action44Item1);
			vector.addElement(AndroidText.action44Item2);
			vector.addElement(AndroidText.action44Item3);
			if (vector.size() != 0) {
				String[] items = new String[vector.size()];
				vector.copyInto(items);
				TableView view = TableView.create(context, (short) 240, items, true, AndroidText.action44Title, null);
				if (view != null) {
					view.setListener(this);
					Message message = dialogHandler.obtainMessage(50, view);
					dialogHandler.sendMessage(message);
				}
			}
		} else if (action == 52) {
			showMainLayout();
			Vector vector = new Vector<>();
			vector.addElement(AndroidText.action52Item1);
			vector.addElement(AndroidText.action52Item2);
			if (vector.size() != 0) {
				String[] items = new String[vector.size()];
				vector.copyInto(items);
				TableView view = TableView.create(context, (short) 241, items, true, AndroidText.table241Title, null);
				if (view != null) {
					view.setListener(this);
					Message message = dialogHandler.obtainMessage(50, view);
					dialogHandler.sendMessage(message);
				}
			}
		} else if (action == 45) {
			showMainLayout();
			Vector vector = new Vector<>();
			vector.addElement(AndroidText.action45Item1);
			vector.addElement(AndroidText.action45Item2);
			vector.addElement(AndroidText.action45Item3);
			if (vector.size() != 0) {
				String[] items = new String[vector.size()];
				vector.copyInto(items);
				TableView view = TableView.create(context, (short) 241, items, true, AndroidText.table241Title, null);
				if (view != null) {
					view.setListener(this);
					Message message = dialogHandler.obtainMessage(50, view);
					dialogHandler.sendMessage(message);
				}
			}
		} else if (action == 46) {
			showMainLayout();
			playerListPage = 0;
			playerListMode = 3;
			World.send(World.createPlayerListRequest((byte) 16, (byte) playerListPage, 0));
			requestType = 40;
			startWaiting();
		} else if (action == 47) {
			showMainLayout();
			World.sendCommand("xwedding_ready");
			requestType = 15;
			startWaiting();
		} else if (action == 48) {
			showMainLayout();
			World.sendCommand("xwedding_candy");
			requestType = 15;
			startWaiting();
		} else if (action == 51) {
			showMainLayout();
			World.sendCommand("xwedding_restart");
			requestType = 15;
			startWaiting();
		} else if (action == 23) {
			ExchangeView view = new ExchangeView(context, (short) 60);
			view.setListener(this);
			replaceLayouts(view);
		} else if (action == 26) {
			showMainLayout();
			World.send(World.createListRequest(-1, (byte) 0));
			requestType = 91;
			startWaiting();
		} else if (action != 25) {
			if (action >= 24 && action <= 31) {
				// actions in this range need a newer client
				showMainLayout();
				showMessage(Common.getString(R.string.INFO), Common.getString(R.string.UPDATE_CLIENT));
			} else {
				// Any other action is recorded in World.selectedAction before its request is sent.
				World.selectedAction = action;
				World.send(World.createActionRequest(action));
				requestType = 80;
				startWaiting();
			}
		}
	}

	public final boolean updatePointer(float x, float y) {
		// The pointer is ignored only when both coordinates are negative; one negative coordinate
		// still gets tested.
		if ((!(x < 0.0F) || !(y < 0.0F)) && pointerEnabled) {
			Enumeration keys = pointerMap.keys();
			Object hitKey = null;
			// only the first area under the pointer is considered
			while (keys.hasMoreElements()) {
				Object key = keys.nextElement();
				PointerData data = (PointerData) pointerMap.get(key);
				if (data == null || !data.contains(x, y)) {
					continue;
				}
				// With touch locked in battle, any area counts as hit and handlePointer is not
				// called. Hashtable order is unspecified, so which overlapping area wins is not
				// fixed.
				if (World.inBattle && BattleLayout.touchLocked || World.handlePointer(null, data)) {
					hitKey = key;
				}
				break;
			}
			if (hitKey != null) {
				// Keys of pointerMap must be Integer. Negative keys can be hit but never become
				// the cursor.
				int index = (Integer) hitKey;
				if (index >= 0) {
					// True is returned only when the pointer hits the area that is already
					// selected. A new area moves the cursor and returns false.
					if (index == cursorIndex) {
						return true;
					}
					cursorIndex = index;
				}
			}
			return false;
		}
		return false;
	}

	public final void resetPassword() {
		startWaiting();
		// The flag is set before the thread starts, so updateState cannot reconnect in between.
		resettingPassword = true;
		new ResetPasswordThread(this).start();
	}

	public final void pushLayout(MMO2LayOut out) {
		if (out != null) {
			layoutStack.addElement(out);
			// A layoutId of -1 marks the main layout. The id is also sent as the message code to
			// layoutChangeHandler.
			if (out.layoutId != -1) {
				onMainLayout = false;
			} else {
				onMainLayout = true;
			}
			layoutChangeHandler.sendEmptyMessage(out.layoutId);
		}
	}

	public final void drawFrame() {
		if (canvas != null) {
			// Phase 4 of the current mode runs every frame before anything is drawn, even when the
			// stack is empty.
			dispatchAction(viewMode, 4, 0);
			MMO2LayOut top = getTopLayout();
			if (top != null) {
				if (top.isOverlay()) {
					// overlay layouts are drawn over every layout below them
					Canvas target = canvas;
					layoutStack.size();
					for (int i = 0; i < layoutStack.size(); i++) {
						MMO2LayOut layout = (MMO2LayOut) layoutStack.elementAt(i);
						if (layout != null) {
							layout.draw(target, 0, 0, paint);
						}
					}
				} else {
					top.draw(canvas, 0, 0, paint);
				}
				if (ViewDraw.effectIndex != -1 && viewMode == 10 && top.layoutId == -1) {
					ViewDraw.drawEffect(canvas, ViewDraw.effectIndex);
				}
				if (viewMode == 10 && top.layoutId == -1) {
					boolean changed;
					if (World.player != null) {
						// Player stats 0, 1 and 11 are checked first. Companion stats are compared
						// only when those are unchanged, so a companion change seen in the same
						// frame is reported on a later frame.
						if (lastPlayerStat0 != World.player.getStat((byte) 0) || lastPlayerStat1 != World.player.getStat((byte) 1)
								|| lastPlayerStat11 != World.player.getStat((byte) 11)) {
							lastPlayerStat0 = World.player.getStat((byte) 0);
							lastPlayerStat1 = World.player.getStat((byte) 1);
							lastPlayerStat11 = World.player.getStat((byte) 11);
							changed = true;
						} else if (World.player.companion != null && (lastCompanionStat0 != ((Player) World.player.companion).getStat((byte) 0)
								|| lastCompanionStat1 != ((Player) World.player.companion).getStat((byte) 1)
								|| lastCompanionStat11 != ((Player) World.player.companion).getStat((byte) 11))) {
							lastCompanionStat0 = ((Player) World.player.companion).getStat((byte) 0);
							lastCompanionStat1 = ((Player) World.player.companion).getStat((byte) 1);
							lastCompanionStat11 = ((Player) World.player.companion).getStat((byte) 11);
							changed = true;
						} else {
							changed = false;
						}
					} else {
						changed = false;
					}
					if (changed) {
						// Only one status message goes out, whether the player, the companion or
						// both changed.
						statusHandler.sendEmptyMessage(0);
					}
					if (World.statusChanged) {
						statusHandler.sendEmptyMessage(6);
					}
				}
				// chat texts are checked at most twice a second
				if (System.currentTimeMillis() - lastChatCheckTime > 500L) {
					ChatMessageView.update();
					if (!lastChatText.equals(ChatMessageView.instance.getLastMessage())) {
						chatHandler.sendEmptyMessage(0);
					}
					if (!lastChatText2.equals(ChatMessageView.instance.getLastPrivateMessage())) {
						chatHandler.sendEmptyMessage(1);
					}
					lastChatCheckTime = System.currentTimeMillis();
				}
			}
		}
	}

	public final void replaceLayouts(MMO2LayOut out) {
		while (!layoutStack.isEmpty()) {
			popLayout();
		}
		pushLayout(out);
	}

	public void refreshControls() {
		if (controls != null) {
			for (int i = 0; i < controls.size(); i++) {
				// One update is sent if any control has action 56, however many match.
				if (((Control) controls.elementAt(i)).action == 56) {
					World.getInstance().updateControl((short) controlCode, 1);
					return;
				}
			}
			return;
		}
	}

	public final void jumpToFarm(int farm) {
		// Team members cannot jump. Everyone else gets a move to the farm map queued as a Control,
		// and pendingCommand is set to 11.
		if (World.player.isTeamMember()) {
			showMessage(Common.getString(R.string.INFO), Common.getString(R.string.MEMBER_CAN_NOT_JUMP_FARM));
		} else {
			int mapId = Map.farmMapOf(farm);
			Control control = Control.create((byte) 10, (byte) 10, World.player.position, mapId);
			Control.queue.addElement(control);
			pendingCommand = 11;
		}
	}

	public final void showMailList(Vector mails) {
		// A null or empty list clears World.mailList and shows a message instead.
		if (mails != null && mails.size() > 0) {
			World.mailList = mails;
			// The flag passed to setMails is true only for page 0.
			if (mailPage == 0) {
				mailListView.setMails(mails, true);
			} else {
				mailListView.setMails(mails, false);
			}
		} else {
			World.mailList = null;
			showMessage(Common.getString(R.string.INFO), Common.getString(R.string.NO_MAIL));
		}
	}

	public final void showMissionList(int itemId) {
		MainView.msgItemID = itemId;
		int count;
		if (Mission.activeMissions != null) {
			count = 0;
			// Only the first 10 mission slots are counted; a slot counts when it and its name are
			// not null.
			for (int i = 0; i < 10; i++) {
				if (Mission.activeMissions[i] != null && Mission.activeMissions[i].name != null) {
					count++;
				}
			}
		} else {
			count = 0;
		}
		if (count <= 0) {
			showMessage(Common.getString(R.string.TIPS), AndroidText.noMissionText);
		} else {
			String[] names = new String[count];
			for (int i = 0; i < count; i++) {
				if (Mission.activeMissions[i] != null && Mission.activeMissions[i].name != null) {
					names[i] = Mission.activeMissions[i].name;
				}
			}
			String title = AndroidText.missionListTitle;
			TableView view = TableView.create(context, (short) 230, names, true, title, null);
			view.setListener(this);
			// The whole mission array is attached to the table, not just the listed names.
			view.tableData = Mission.activeMissions;
			Message message = dialogHandler.obtainMessage(50, view);
			dialogHandler.sendMessage(message);
		}
	}

	public final void showPlayerList(Vector vector) {
		// Modes 1 and 2 go to the social view, 0 to the player list and 3 to the extra list. Any
		// other mode, or a null view, drops the data. The flag is true only on page 0.
		if (playerListPage == 0) {
			if (playerListMode != 1 && playerListMode != 2) {
				if (playerListMode == 0) {
					if (playerListView != null) {
						playerListView.setPlayers(vector, true);
					}
				} else if (playerListMode == 3 && extraPlayerListView != null) {
					extraPlayerListView.setPlayers(vector, true);
				}
			} else if (socialView != null) {
				socialView.setPlayers(vector, true);
			}
		} else if (playerListMode != 1 && playerListMode != 2) {
			if (playerListMode == 0) {
				if (playerListView != null) {
					playerListView.setPlayers(vector, false);
				}
			} else if (playerListMode == 3 && extraPlayerListView != null) {
				extraPlayerListView.setPlayers(vector, false);
			}
		} else if (socialView != null) {
			socialView.setPlayers(vector, false);
		}
	}

	public final void showItemDialog(int itemId) {
		MainView.msgItemID = itemId;
		showDialog(true, (short) 229);
	}

	public final void showMemberList(Vector vector) {
		// Unlike the mail and player lists, the flag here is true for page 1.
		if (memberListPage == 1) {
			empireMemberListView.setMembers(vector, true);
		} else {
			empireMemberListView.setMembers(vector, false);
		}
	}

	public final void talkToNpc() {
		// waitingNpc is cleared even when no dialog is opened.
		waitingNpc = false;
		if (!World.isBusy() && !World.isLoading() && targetNpc != null) {
			if (targetNpc.canTalk()) {
				showMainLayout();
				NpcDialog.current = NpcDialog.create(targetNpc);
				// While mission 97 or 98 is active the dialog is created and then dropped at once.
				if (Mission.isActive(97) || Mission.isActive(98)) {
					NpcDialog.current = null;
				}
			} else {
				Mission.needRefresh = true;
			}
		}
	}

	public final void updateState() {
		// The key is cleared as soon as it is read, so each press is dispatched at most once.
		int key = MainView.lastKey;
		MainView.lastKey = 0;
		int next = dispatchAction(viewMode, 2, key);
		// While a password reset is running, neither reconnect flag may start a reconnect.
		if ((reconnectPending && !World.isConnected() || autoReconnect && !World.isConnected()) && !resettingPassword) {
			reconnect();
		}
		// the low byte holds the new mode, the next byte its argument
		if (next != 0 && next != viewMode) {
			// Phase 3 is sent to the old mode before viewMode changes, and phase 1 to the new one
			// after, so each mode sees its own leave and enter.
			dispatchAction(viewMode, 3, 0);
			viewMode = next & 0xff;
			dispatchAction(viewMode, 1, next >> 8 & 0xff);
		}
	}

	public final MMO2LayOut getTopLayout() {
		return !layoutStack.isEmpty() && layoutStack.lastElement() != null ? (MMO2LayOut) layoutStack.lastElement() : null;
	}

	public final int getLayoutCount() {
		// A null top entry makes the count 0 even when the stack is not empty.
		return !layoutStack.isEmpty() && layoutStack.lastElement() != null ? layoutStack.size() : 0;
	}

	public final void showMainLayout() {
		while (!layoutStack.isEmpty()) {
			popLayout();
		}
		World.currentDialog = null;
		resetHandler.sendEmptyMessage(0);
		// During a battle the battle layout takes the place of the main layout.
		if (battleEngine != null && battleLayout != null) {
			battleLayout.setListener(this);
			BattleLayout layout = battleLayout;
			while (!layoutStack.isEmpty()) {
				popLayout();
			}
			pushLayout(layout);
		} else {
			if (mainLayout != null) {
				// mainLayout is added without pushLayout, so onMainLayout is set below instead.
				layoutStack.addElement(mainLayout);
				layoutChangeHandler.sendEmptyMessage(-1);
			}
			World.currentDialog = null;
			onMainLayout = true;
		}
	}

	public final void closeTopLayout() {
		popLayout();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A key press refreshes World.lastUpdateTime and stores the key for the next updateState
		// call.
		World.lastUpdateTime = System.currentTimeMillis();
		MainView.lastKey = keyCode;
		lastKey2 = keyCode;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// lastKey is not cleared on release, so a press still reaches updateState after the key is
		// up.
		lastKey2 = 0;
		return false;
	}
}
