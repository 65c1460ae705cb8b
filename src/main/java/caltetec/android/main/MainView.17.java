package caltetec.android.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.lantenor.empire.utility.ReferralReceiver;
import com.lantenor.passport.LoginSdk;
import com.lantenor.pay.PayForm;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import com.tendcloud.tenddata.TalkingDataGA;
import java.util.HashMap;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.map.Map;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.ChatView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EquipView;
import caltetec.android.view.LoginView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuSettingView;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.OBLayout;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.WaitingView;
import caltetec.android.view.ItemSlotListener;

/**
 * Screen and dialog hub. Each screen method takes a phase: 1 builds the view, 2 updates it each
 * tick, 3 disposes it and 4 draws the background. Static fields hold state shared between those
 * calls and the result callbacks.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, 
	ItemSlotListener {

	public static Context context = null;
	MainMenuView mainMenuView;
	WaitingView waitingView;

	private LoginView loginView;

	public static MMO2Player player;

	Canvas canvas;
	
	public static boolean fullScreen;
	  
	public static int pendingAction = 0;
	public static int pendingAction2 = 0;
	public static int pendingAction3 = 0;
	public static int selectedIndex4 = 0;
	
	public static boolean running = true;
	
	public static int commandIndex = 0;
	public static String lastMessage = "";
	public static int retryCount = 0;
	
	Paint paint = null;
	Bitmap background = null;
	
	public static boolean dirty4 = false;
	public static boolean loading = false;
	
	public static BattleAniEngine battleEngine = null;
	
	public static boolean needRefresh = false;

	public static int maxCount = 50;

	public static Handler dialogHandler = new MessageHandler();
	public static Handler messageHandler2 = new TableHandler();
	
	public static boolean actionPending2 = false;
	
	public static boolean canInput = true;
	
	public static boolean autoMove = false;
	
	public static boolean hasPendingMessage = false;
	
	public static long lastActionTime = 0;
	
	public static boolean actionPending = false;
	/**
	 * -1 means polling commands. A positive value means the worker is loading and holds its
	 * progress.
	 */
	public static int pendingCommand = -1;

	public static CreateRoleView createRoleView = null;

	public static int dialogContext = -1;

	boolean dirty2 = false;

	private MainMenuSettingView settingView = null;

	private EmpireBuildingView.Building selectedBuilding = null;

	private Vector pendingTasks = new Vector<>();
	
	/**
	 * Phase 1 runs all setup and sets dirty2. Phase 2 returns 1 only after that, so the caller can
	 * poll until setup is done.
	 */
	private int initGame(int phase)
	{		
		// The MAC address is read on every call, whatever the phase, and read again during phase
		// 1.
		String macAddress = ((WifiManager)
				(MainView.context.getSystemService(Context.WIFI_SERVICE))).getConnectionInfo().getMacAddress();
		World.macAddress = macAddress;
		
		switch(phase){
		case 1:
		{
			ViewDraw.init(context);
			
			player = new MMO2Player("mmo2");
			Common.audioManager = (AudioManager)(context.getSystemService(Context.AUDIO_SERVICE));
			// Up to 100 sounds can play at once.
			Common.soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
			Common.soundMap = new HashMap();
			Common.initResources();
			
			Common.bitmapCache = new HashMap();
			Common.loadSettings();
			// Applied after loadSettings. With maxCount 50 this passes 5.
			Common.setVolume(maxCount/10);
			
			String[] newSounds = new String[]{AndroidText.soundNew};
			String[] achieveSounds = new String[]{AndroidText.soundAchieve};
			Common.initSounds();
			
			World.currentServer = World.primaryServer;
			World.currentServer = World.secondaryServer;
			
			World.channelId = PayForm.getCp(context);
			Common.versionName = MainActivity.packageInfo == null ? null : MainActivity.packageInfo.versionName;
			
			String versionInfo = ("version:" + Common.versionName);
			Common.flushLog();

			String cpInfo = ("cp:" + World.channelId);
			Common.flushLog();

			// the listed channels report their own id, all others report as channel "3"
			if(World.channelId.equals("0")
					|| World.channelId.equals("32525")
					|| World.channelId.equals("32406")
					|| World.channelId.equals("32512")
					|| World.channelId.equals("32517")
					|| World.channelId.equals("32164")
					|| World.channelId.equals("32484")
					|| World.channelId.equals("32487"))
			{
				TalkingDataGA.init(MainView.context, Common.talkingDataAppId, World.channelId);
				
				String info = "chan id = " + World.channelId;
				Common.flushLog();
			}
			else
			{
				TalkingDataGA.init(MainView.context, Common.talkingDataAppId, "3");
				
				String info = "chan id = " + World.channelId;
				Common.flushLog();
			}
			
			// Each resource value replaces the World field only when it is non-empty, and is
			// trimmed first. An empty resource keeps the existing value.
			String gameVersion = MainActivity.instance.getString(R.string.Game_Version);
					
			if(gameVersion != null && !gameVersion.equals(""))
				World.gameVersion = gameVersion.trim();
					
			String as = MainActivity.instance.getString(R.string.asno);
			if(as != null && !as.equals(""))
				World.asNumber = as.trim();
			
			String phone = MainActivity.instance.getString(R.string.handset);
			if (phone != null && !phone.equals(""))
				World.handset = phone.trim();

			String sms = MainActivity.instance.getString(R.string.wireless_messaging_sms_smsc);
			if (sms != null && !sms.equals(""))
				World.smsCenter = sms.trim();

			final TelephonyManager tm = (TelephonyManager) MainActivity.instance
					.getSystemService(Context.TELEPHONY_SERVICE);

			World.simSerial = Common.encodeId(Common.readId(tm.getSimSerialNumber()));

			World.subscriberId = Common.encodeId(Common.readId(tm.getSubscriberId()));

			World.deviceId = Common.encodeId(Common.readId(tm.getDeviceId()));

			World.deviceModel = Common.encodeId(Common.readId(Build.MODEL));

			World.androidId = Settings.Secure.getString(getContext().getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);

			macAddress = ((WifiManager)
					(MainView.context.getSystemService(Context.WIFI_SERVICE))).getConnectionInfo().getMacAddress();
			World.macAddress = (macAddress);
		
			LoginSdk.initOpen(Common.versionName, null, null,
					MainView.context);
			// The login key is read after LoginSdk.initOpen. A missing key gives null and leaves
			// the login type unchanged.
			SharedPreferences settings = MainView.context
					.getSharedPreferences("com.lantenor.passport",
							Context.MODE_PRIVATE);
			Common.loginKey = settings.getString("LOGIN_KEY", null);
			
			if(Common.regionSelect){
				Common.selectingRegion = true;
				MainView.startRefreshTimer();
				needRefresh = true;
				new RegionThread().start();
			}

			if (Common.loginKey != null) {
				Common.loginType = LoginType.ORIGINAL;
				Common.useLocalLogin = false;
			}
			
			Common.flushLog();
			
			World.referrer = ReferralReceiver.referrer;
			
			// referrer is a query string: key1=value1&key2=value2
			if(World.referrer != null){
				World.referralParams = new HashMap<String, String>();
				String[] ref;
				ref = World.referrer.split("&");
				
				// A pair without "=" is dropped, and only the text between the first and second
				// "=" is kept as the value. A repeated key keeps its last value. Example:
				// "a=1&b&c=2=3" gives {a=1, c=2}.
				for(String str : ref){
					String[] r = str.split("=");
					if(r.length > 1)
	        			World.referralParams.put(r[0], r[1]);
				}
			}
			
			// referralParams is rebuilt only when a referrer exists. Otherwise whatever it already
			// held is logged.
			FlurryAgent.logEvent("Referral", World.referralParams);

			World.animationIndex = World.loadIndex("ani/", 1);
			World.animationFrames = World.loadData("ani/", 2);
			World.initAnimations();
			Map.mapIndex = World.loadIndex("m/", 5);
			World.loadFolder("ani/");
			
			ViewDraw.finishInit();

			// Marks phase 1 as complete for phase 2.
			dirty2 = true;

			}
			
			break;
		case 2:
			// If setup has not run, this falls through to default and returns 0.
			if(dirty2)
			return 1;
		default:
			break;
		}
		
		return 0;
	}
	
	public static void refreshSocialView(){
		if(socialView != null)
			socialView.refresh();
	}

	/**
	 * A null message changes nothing. A blank message is not appended but still resets
	 * lastActionTime. Newlines go only between entries.
	 */
	public static void appendChatLog(String message) {
		if (message != null) {
			if (!"".equals(message.trim())) {
				if (World.chatLog.length() > 0)
					World.chatLog += "\n";

				World.chatLog += message;
			}

			lastActionTime = 0;
		}
	}
	
	/**
	 * The error dialog is always removed. The role creation screen opens only on confirm with the
	 * no-role code.
	 */
	private void onCreateRoleResult(MessageTableMix err, int result){
		MainActivity.rootLayout.removeView(err);
		
		if(result == 1){
			String eCode = err.getCode();
			
			if (AndroidText.noRoleCode.equals(eCode)) 
			{
				Common.creatingRole = true;
				
				createRoleView = new CreateRoleView(context, (short) 121);
				createRoleView.setListener(this);
				
				
				MMO2LayOut ol = createRoleView;
				
				// This loop ends only if popViewStack removes an entry from pendingTasks each
				// time. Otherwise it never returns. The same holds for every drain loop before
				// pushLayout.
				while(!pendingTasks.isEmpty()){
					this.popViewStack();
				}
				
				this.pushLayout(ol);
			}
		}
	}

	
	private void onBuildingSetupResult(MessageView dialog, int result){
		// The handler processes this later on its own thread, not inside this call.
		Message msg = messageHandler2.obtainMessage(27, dialog);
        messageHandler2.sendMessage(msg);
        
        if(result == 1){
        	String message = Common.formatString(R.string.QUICK_SETUP_BUILDING_INFO, new Object[]{Common.formatCost(Common.quickFinishCost)});
    		MessageView md = MessageView.create(context, (short) 169, Common.getString(R.string.QUICK_SETUP_BUILDING),
    				message, null, 0);
    		
    		// When create returns null, no dialog is shown and the result ends here.
    		if(md != null){
    		
    			md.setListener(this);
			
    			msg = dialogHandler.obtainMessage(27, md);
    			dialogHandler.sendMessage(msg);
    		}
        }
	}

	private static void onFarmGuardResult(TableView tableView, int result){
		MainActivity.rootLayout.removeView(tableView);
		
		if(result == 1){
			Common.prepareSend();
			
	        // Example: row 2 sends "xfarmguarder 2".
	        String command = "xfarmguarder " + tableView.getSelectedIndex();
            World.sendCommand(command);
            nextScreen = 15;
            
            MainView.startRefreshTimer();
		}
	}
	
	private int returnToMainMenu(int phase){		
		switch(phase){
		case 1:
			// selectingRegion is kept only when region selection is on.
			if (!Common.regionSelect)
				Common.selectingRegion = false;

			World.clearSession();
			World.resetWorld(true);


			// Music restarts only when the screen actually changes to 13.
			if(World.currentScreen != 13)
			{
				World.currentScreen = 13;

				playMusic();
			}

			canInput = true;

			actionPending2 = false;
			
			releaseBattle();
			
			World.releaseData();
			
			ViewDraw.clear();
			
			Model.skills = new Skill[28];
			NpcLinker.current = null;
			MainActivity.game.pendingData = null;
			World.lastScene = null;
			
			Control.clearAll();

			System.gc();
			
			// An existing menu view is reused. Phase 3 nulls it, so the next phase 1 builds a new
			// one.
			if(mainMenuView == null){
				mainMenuView = new MainMenuView(context, (short) 5);
				mainMenuView.setListener(this);
			}
			
			MMO2LayOut ol = mainMenuView;
			
			while(!pendingTasks.isEmpty()){
				this.popViewStack();
			}
			
			this.pushLayout(ol);
			
			// The system info is shown once and then cleared.
			if(World.systemInfo != null){
				this.showMessage(Common.getString(R.string.SYSTEM_INFO), World.systemInfo);
			
				World.systemInfo = null;
			}
			
			break;
		case 3:
			// Phase 3 assumes phase 1 created the view.
			mainMenuView.dispose();
			mainMenuView = null;
			System.gc();
			break;
		case 4:
			ViewDraw.drawBackground(canvas, paint);
			break;
		default:
			break;
		}
		
		return 0;
	}
	
	private static void onTowerResult(MessageTableMix tab, int result){
		MainActivity.rootLayout.removeView(tab);
		
		if(result == 1){
			World.sendRequest(World.buildRequest((byte) 10, 0, 0, 1));
			nextScreen = 118;
			
			MainView.startRefreshTimer();
		}
	}
	
	private void onUpgradeBuildingResult(MessageView dialog, int result){
		Message msg = messageHandler2.obtainMessage(27, dialog);
        messageHandler2.sendMessage(msg);
        
        if(result == 1){
        	String message = Common.formatString(R.string.QUICK_UPGRADE_BUILDING_INFO, new Object[]{Common.formatCost(Common.quickFinishCost)});
    		MessageView md = MessageView.create(context, (short) 166, Common.getString(R.string.QUICK_UPGRADE_BUILDING),
    				message, null, 0);
    		
    		if(md != null){
    		
    			md.setListener(this);
			
    			msg = dialogHandler.obtainMessage(27, md);
    			dialogHandler.sendMessage(msg);
    		}
        }
	}
	
	private static void onInfoResult(TableView selectCar, int result){
		MainActivity.rootLayout.removeView(selectCar);
    	
    	if(result == 1){
    		Object sel = selectCar.getData();
    		
    		// The table data is an int array in row order. A selected index outside it is ignored.
    		if(sel != null){
    			int[] nids = (int[])sel;
        	
    			int index = selectCar.getSelectedIndex();
            
    			if (index < 0 || index >= nids.length)
    				return;
            
    			int nid = nids[index];
            
    			// small ids are looked up by command, larger ones by request
    			if(nid <= 4000){
    				String command = "xinfo m " + nid;
        		
    				World.sendCommand(command);
    				nextScreen = 15;
            
    				MainView.startRefreshTimer();
    				
    			}
    			else{
    				World.sendRequest(World.buildInfoRequest(new int[]{nid}));
    				nextScreen = 81;
    				MainView.startRefreshTimer();
    			}
    		}
    	}
	}

	private int openSettings(int phase){
		switch(phase){
		case 1:
			settingView = new MainMenuSettingView(context, (short) 122);
			settingView.setListener(this);
			
			MMO2LayOut ol = settingView;
			while(!pendingTasks.isEmpty()){
				this.popViewStack();
			}
			
			this.pushLayout(ol);
			break;
		case 3:
			settingView.dispose();
			settingView = null;
			System.gc();
			break;
		default:
			break;
		}
		
		return 0;
	}

	/**
	 * World.shortcutKeys needs at least 8 entries. Example: keys 1 to 8 give "xshortcutkey_set 1 2
	 * 3 4 5 6 7 8".
	 */
	public static void sendShortcutKeys(){
		String command = "xshortcutkey_set";
		for(int i = 0; i < 8; i++){
			command = command + " " + World.shortcutKeys[i];
		}
		World.sendCommand(command);
		nextScreen = 15;
		MainView.startRefreshTimer();
	}

	private void onCountryUpgradeResult(MessageView dialog, int result){
		Message msg = messageHandler2.obtainMessage(27, dialog);
        messageHandler2.sendMessage(msg);
        
        if(result == 1){
        	closeBuildingMenu();
    		
    		// selectedBuilding must be set before a confirm result reaches this point.
    		MainView.appendChatLog(Common.getString(R.string.CMD_COUNTRYUPGRADE)
    				+ " " + this.selectedBuilding.id);
    		
    		this.showMessage(Common.getString(R.string.TIPS), AndroidText.countryUpgradeTip);
        }
	}
	
	/**
	 * While loading, pendingCommand holds the worker's progress. Phase 2 returns 0 up to 100 and
	 * 10 once progress passes 100. A progress of 0 sets pendingCommand to 0, so the next tick goes
	 * back to polling commands.
	 */
	private int openWaiting(int phase){ 
		int ret = 10;
		switch(phase){
		case 1:
			this.player.reset();
			
			World.currentScreen = 0;

			MainLayout.ready = false;
			lastFrameTime = 0;
			
    		String[] gameTips = Common.getStringArray(R.array.GAME_TIPS);
    		int idx = Common.random(gameTips.length);
    		waitingView = new WaitingView(context, 
    				gameTips[idx], (short) 6);
    		waitingView.setListener(this);
			
    		MMO2LayOut ol = waitingView;
    		
    		while(!pendingTasks.isEmpty()){
				this.popViewStack();
			}
    		
			this.pushLayout(ol);
			
			pendingCommand = -1;
	        
	        // The flag is set before buildScreenRequest, which may clear it. If it ends at 0, the
	        // data is read by the worker and nothing is requested.
	        World.requestFlags = 1048576;
	        
	        World.screenRequest = World.buildScreenRequest(1048576, null, false);
	        
	        // nothing left to request: let the worker read the data
	        if(World.requestFlags == 0){
				Worker.start(2, null);
        		
				World.loadFlags = 1048576;
				
				pendingCommand = 1;
			}
			break;
		case 2:
			if(this.waitingView != null)
				waitingView.update();
			
			if(pendingCommand > 0){
				int s = Worker.progress;
				
				pendingCommand = s;
				
				if(s <= 100)
					ret = 0;
				
				return ret;
			}

			int cmd = pollCommand(true);
			
			// 199 keeps waiting and a negative value returns 0. Any command other than 0 or 10 is
			// returned to the caller.
			if(cmd != 199){
			
				if(cmd < 0)
					return 0;
			
				if(cmd == 10 || cmd == 0){
					// 0x100000 equals 1048576, the same bit set in requestFlags and loadFlags
					// above, so a finished request switches to the loading state.
					if((World.loadFlags & 0x100000) == 1048576){
						pendingCommand = 1;
					}
				}
				else
					return cmd;
			}
			break;
		case 3:
			if(waitingView != null){
				restoreLayout(waitingView);
				
				waitingView.dispose();
			}
			break;
		case 4:
			ViewDraw.drawBackground(canvas, paint);
			
			
			// The pending flag is raised and the thread yields on each draw while the worker is
			// loading.
			if(pendingCommand > 0)
			{
				actionPending = true;
				Thread.yield();
			}
			break;
		default:
			break;
		}
		
		return 0;
	}

	private int openLogin(int phase){
		switch(phase){
		case 1:
			NPC.reset(true);
			
			World.resetWorld(true);
			
			mainLayoutShown = false;
			
			// Credentials are blanked before loadSettings, so loadSettings has the last word on
			// them.
			Common.accountName = "";
			Common.accountPassword = "";
			
			Common.loadSettings();
			
			World.resetLogin();
			
			loginView = new LoginView(context, (short) 2);
			loginView.setListener(this);
			
			MMO2LayOut ol = loginView;
			
			while(!pendingTasks.isEmpty()){
				this.popViewStack();
			}
			
			this.pushLayout(ol);
			break;
		case 3:
			loginView.dispose();
			loginView = null;
			System.gc();
			break;
		default:
			break;
		}
		
		return 0;
	}
	
	private static void onBagResult(MessageTableMix msg, int result){
		MainActivity.rootLayout.removeView(msg);
		
		if(result == 1){
			// Uses the static selection set before the dialog opened.
			Control top = Control.createMoveAction(selectedType, selectedIndex3,
					selectedSubtype, selectedLevel);
			
			Control.queue.addElement(top);
			
			World.sendControls(false, (byte) 10);
			
			nextScreen = 15;
			
			MainView.startRefreshTimer();
			
			EquipView.selectedItems.clear();
		}
	}

	private void onItemEquipResult(MessageView dialog, int result){
		// Result 2 only closes the dialog and drops the queued equip. 5007 equips the first queued
		// item.
		if(result == 2){
			Message msg = messageHandler2.obtainMessage(12, dialog);
			messageHandler2.sendMessage(msg);
			
			World.pendingItems.clear();
			World.pendingSlots.clear();
			
			if(World.pendingRefresh){
				World.pendingRefresh = false;
				refreshPending();
			}
			
			if(hasPendingMessage && autoMove){
				hasPendingMessage = false;
				refreshPending();
			}
			
			hasPendingMessage = false;
			Mission.needsUpdate = true;
		}
		else if(result == 5007){
			Message msg = messageHandler2.obtainMessage(12, dialog);
			messageHandler2.sendMessage(msg);
			
			// Only the size of pendingSlots is checked, but pendingItems is read too. Both lists
			// must be filled together, with matching first entries.
			if(World.pendingSlots.size() > 0){
				Item item = (Item)World.pendingItems.get(0);
				short slot = (Short)World.pendingSlots.get(0);
				
				PlayerBag.removeItem((short) item.slotIndex);
				
				Control top = Control.createEquipAction((byte) 2, (byte) 0, (byte) slot,
						World.currentPlayer.id, item.code);
				Control.queue.addElement(top);
				
				World.selectedIndex = -1;
				
				// A usable item waits for the server screen. Otherwise the bag and equipment are
				// refreshed locally.
				if(item.isUsable()){
					World.sendControls(false, (byte) 4);
					nextScreen = 15;
					MainView.startRefreshTimer();
				}
				else{
					World.sendControls(true, (byte) 4);
					World.refreshBag();
					World.refreshEquip();
				}
				
				World.sendRequest(World.buildScreenRequest(274, null, false));
				World.bagChanged = true;
				
				World.pendingItems.clear();
				World.pendingSlots.clear();
				
				// refreshPending can run twice when both conditions hold.
				if(World.pendingRefresh){
					World.pendingRefresh = false;
					refreshPending();
				}
				
				if(hasPendingMessage && autoMove){
					hasPendingMessage = false;
					refreshPending();
				}
			}
			
			// The pending message flag is cleared on every 5007 result, even when nothing was
			// queued.
			hasPendingMessage = false;
			Mission.needsUpdate = true;
		}
	}

	private void onCountryBuildResult(MessageView dialog, int result){
		Message msg = messageHandler2.obtainMessage(27, dialog);
        messageHandler2.sendMessage(msg);
        
        if(result == 1){
        	closeBuildingMenu();
    		
    		MainView.appendChatLog(Common.getString(R.string.CMD_COUNTRYBUILD)
    				+ " " + this.selectedBuilding.id + " " + this.selectedBuilding.position);
    		
    		this.showMessage(Common.getString(R.string.TIPS), AndroidText.countryBuildTip);
        }
	}
	
	private static void onItemSelectResult(TableView sel, int result){
		// Only results 1 and 2 remove the list. Input is restored for every result.
		if(result == 2){
			MainActivity.rootLayout.removeView(sel);
		}
		else if(result == 1){
        	MainActivity.rootLayout.removeView(sel);
        	
        	Item item = (Item)sel.getSelectedItem();
        	
        	String label = item.name;
    		String linkCode = item.code;
    		
    		String code = Common.toLinkCode(linkCode);
    		
    		// insert the item link into the chat input of the screen that opened the list
    		switch(dialogContext){
    		case 30:
    			if(ChatView.input != null
    					&& code.length() + ChatView.input.getText().toString().length() <= 40){
    				
    				ChatView.input.insertText(code);
    		    	
    				ChatView.input.setVisibility(View.INVISIBLE);
    				ChatView.input.setVisibility(View.VISIBLE);
    		    	
    				ChatView.input.requestFocus();
    			}
    			break;
    		case 31:
    			if(MainLayout.chatInput != null
    					&& code.length() + MainLayout.chatInput.getText().toString().length() <= 40){
    				
    				MainLayout.chatInput.insertText(code);
    		    	
    				MainLayout.chatInput.setVisibility(View.INVISIBLE);
    				MainLayout.chatInput.setVisibility(View.VISIBLE);
    		    	
    				MainLayout.chatInput.requestFocus();
    			}
    			break;
    		case 91:
    			if(BattleLayout.chatInput != null
    					&& code.length() + BattleLayout.chatInput.getText().toString().length() <= 40){
    				
    				BattleLayout.chatInput.insertText(code);
    		    	
    				BattleLayout.chatInput.setVisibility(View.INVISIBLE);
    				BattleLayout.chatInput.setVisibility(View.VISIBLE);
    		    	
    				BattleLayout.chatInput.requestFocus();
    			}
    			break;
    		case 92:
    			if(OBLayout.chatInput != null
    					&& code.length() + OBLayout.chatInput.getText().toString().length() <= 40){
    				
    				OBLayout.chatInput.insertText(code);
    		    	
    				OBLayout.chatInput.setVisibility(View.INVISIBLE);
    				OBLayout.chatInput.setVisibility(View.VISIBLE);
    		    	
    				OBLayout.chatInput.requestFocus();
    			}
    			break;
    		default:
    			break;
    		}
        	
		}
		
		Common.restoreInput();
	}

	public static byte selectedType = 0;
	public static byte selectedSubtype = 0;
	public static byte selectedLevel = 0;
	
	long lastFrameTime = 0L;
	
	public static int nextScreen = 0;
	
	public static boolean mainLayoutShown = false;
	
	/**
	 * Same as item selection, but the field is not re-shown or focused.
	 */
	private static void onMissionSelectResult(TableView tab, int result){
		if(result == 2){
			MainActivity.rootLayout.removeView(tab);
		}
		else if(result == 1){
        	MainActivity.rootLayout.removeView(tab);
        	
        	Mission mission = (Mission)tab.getSelectedItem();
        	
        	String label = mission.title;
    		String linkCode = mission.code;
    		
    		String code = Common.toLinkCode(linkCode);

    		switch(dialogContext){
    		case 30:
    			if(ChatView.input != null
    					&& code.length() + ChatView.input.getText().toString().length() <= 40){
    				
    				ChatView.input.insertText(code);
    			}
    			break;
    		case 31:
    			if(MainLayout.chatInput != null
    					&& code.length() + MainLayout.chatInput.getText().toString().length() <= 40){
    				
    				MainLayout.chatInput.insertText(code);
    			}
    			break;
    		case 91:
    			if(BattleLayout.chatInput != null
    					&& code.length() + BattleLayout.chatInput.getText().toString().length() <= 40){
    				
    				BattleLayout.chatInput.insertText(code);
    			}
    			break;
    		case 92:
    			if(OBLayout.chatInput != null
    					&& code.length() + OBLayout.chatInput.getText().toString().length() <= 40){
    				
    				OBLayout.chatInput.insertText(code);
    			}
    			break;
    		default:
    			break;
    		}
        	
		}
		
		Common.restoreInput();
	}
	
	private static void onEquipResult(MessageTableMix tab, int result){
		MainActivity.rootLayout.removeView(tab);
		
		if(result == 1){
			new Control();
			Control top = Control.createItemAction((byte) 4, selectedType, selectedIndex3);
			
			Control.queue.addElement(top);
			
			World.sendControls(false, (byte) 10);
			
			nextScreen = 15;
			
			MainView.startRefreshTimer();
			
			EquipView.refreshNeeded = true;
			// The selection is reset so a later action cannot reuse it.
			selectedType = 0;
			selectedIndex3 = 0;
		}
	}

	public static SocialView socialView = null;

	public boolean actionPending3 = false;
	
	public static int selectedIndex3 = 0;

	private static void onControlResult(MessageTableMix err, int result){
		MainActivity.rootLayout.removeView(err);
		
		if(result == 1){
			Control top = new Control();
			
			top = Control.createDefault();
			
			Control.queue.addElement(top);
			
			World.sendControls(false, (byte)10);
			
			nextScreen = 15;
			
			MainView.startRefreshTimer();
		}
	}
	
}
