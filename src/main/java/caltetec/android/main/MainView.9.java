package caltetec.android.main;

import android.content.Context;
import android.content.Intent;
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
import com.tendcloud.tenddata.TDGAAccount;
import java.util.Vector;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.ChatView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.FaceView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.LoginView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuHelpView;
import caltetec.android.view.MatchReportListView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.SettingView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;

/**
 * Surface view that handles clicks from its child layouts. Most of its state is static and shared
 * by every view that reads MainView.
 */
public class MainView
  extends SurfaceView
  implements SurfaceHolder.Callback, LayoutListener
{
  public static MainActivity mainActivity = null;
  Bitmap backBitmap = null;
  Bitmap frontBitmap = null;
  public static MMO2Player player = null;
  public static FaceView faceView = null;
  public static AbsoluteLayout absoluteLayout = null;
  public static AbsoluteLayout bottomLayout = null;
  boolean dirty2 = false;
  public String chatInput = "";
  public Handler messageHandler = new MainViewHandler(this);
  public boolean loginDone = true;
  public int selectedTab = 3;
  public static int[] accountKeys = null;
  public static ChatView chatView = null;
  public static NearbyPlayerView nearbyPlayerView = null;
  public static String inviteSender = null;
  boolean reviveOption1 = false;
  boolean mapLocked = false;
  boolean mapFull = false;
  boolean mapWin = false;
  boolean mapAlive = false;
  boolean reviveOption6 = false;
  boolean mapCheck = false;
  boolean reviveOption8 = false;
  boolean reviveOption9 = false;
  boolean reviveOption10 = false;
  boolean reviveOption11 = false;
  boolean reviveOption12 = false;
  public static String[] infoItems = null;
  public int callbackState = 0;
  SurfaceHolder surfaceHolder;
  public static boolean fullScreen = false;
  public static int pendingAction3 = 0;
  public static Context context;
  public static int pendingAction = 0;
  public static int pendingAction2 = 0;
  public static boolean paused = false;
  public static int viewMode = 2;
  public static int selectedIndex4 = 0;
  public static int pageIndex = 0;
  public static String lastMessage = "";
  public static int retryCount = 0;
  public static boolean dirty4 = false;
  public static boolean networkReady = false;
  public static float touchX = -1.0F;
  public static int selectedId = 0;
  public static String serverName = "";
  public static boolean confirmed = false;
  public static int selectedIndex2 = 0;
  public static Handler dialogHandler = new MessageHandler();
  public static byte zoomLevel = 3;
  public static boolean autoRefresh = true;
  public static boolean hasPendingMessage = false;
  public static int nextScreen = 0;
  public static long lastUpdateTime = 0L;
  public static Vector battleUnits = null;
  public static SocialView socialView = null;
  public static String coupleName = "";
  public static byte settingMode = 0;
  public static int eventCount = 0;
  public static String pendingChatTarget = null;
  public static PlayerInfoView playerInfoView = null;
  public static CreateRoleView createRoleView = null;
  public static int buildingCategory = 1;
  public static int buildingType = 1;
  public AllMissionView missionView2;
  private LoginView loginView;
  public static int bagPage = 0;
  public static int dialogState = 0;
  public static int bagFilter = 0;
  public static String monsterName = null;
  
  // Handles taps on the icons of the main layout, keyed by icon id.
  private void onIconClicked(MainLayout paramMainLayout, int iconId) {
	  if (iconId == 1)
	  {
	    World.isLocked = false;
	    // The lock, player state and action state are reset before the local player is read, and
	    // this happens even when there is no local player.
	    player.reset();
	    MMO2Player.actionState = 0;
	    if (World.localPlayer != null)
	    {
	      TDGAAccount account = TDGAAccount.setAccount(Common.accountKeys);
	      account.setLevel(World.localPlayer.level);
	      if (World.localPlayer.gender == 0) {
	        account.setGender(TDGAAccount.Gender.MALE);
	      } else {
	        account.setGender(TDGAAccount.Gender.FEMALE);
	      }
	      // Only loginType 0 and 1 set an account type; any other value leaves it unset. For type
	      // 1, World.channelId must be non-null.
	      if (Common.loginType == 0) {
	        account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
	      } else if (Common.loginType == 1) {
	        if (World.channelId.equals("32406")) {
	          account.setAccountType(TDGAAccount.AccountType.ND91);
	        } else if (World.channelId.equals("0")) {
	          account.setAccountType(TDGAAccount.AccountType.REGISTERED);
	        } else if (World.channelId.equals("32525")) {
	          account.setAccountType(TDGAAccount.AccountType.TYPE1);
	        } else {
	          account.setAccountType(TDGAAccount.AccountType.TYPE2);
	        }
	      }
	      // The name has the form keys_accountId_roleId; for account 1234 and role 5 it ends in
	      // "_1234_5".
	      account.setAccountName(Common.accountKeys + "_" + World.localPlayer.accountId + "_" + World.localPlayer.roleId);
	      account.setGameServer(Common.gameServer);
	      String localStringBuilder = "talking data:logout__,level=" + (int) World.localPlayer.level + ",server=" + Common.gameServer + ",setAccountName=" + Common.accountKeys + "_" + World.localPlayer.accountId + "_" + World.localPlayer.roleId;
	      // Common.onLogout runs only when a local player existed, but callbackState becomes 100
	      // on every logout tap.
	      Common.onLogout();
	    }
	    this.callbackState = 100;
	    FlurryAgent.logEvent("logout icon", true);
	    return;
	  }
	  if (iconId == 25)
	  {
	    if (World.localPlayer.isDead()) {
	      return;
	    }
	    // Icons 25, 27, 28 and 29 open the same table id 263 with different subsets of these three
	    // entries. A given row index therefore names a different entry depending on which icon
	    // opened it.
	    String[] arrayOfString = new String[3];
	    arrayOfString[0] = Common.getString(R.string.CHANGE_NAME);
	    arrayOfString[1] = Common.getString(R.string.TIPS_TAP);
	    arrayOfString[2] = Common.getString(R.string.ARENA_ALERT_1);
	    TableView tableView = TableView.create(context, (short)263, arrayOfString, true, AndroidText.defaultTitle, null);
	    if (tableView != null)
	    {
	      tableView.setListener(MainActivity.instance);
	      Message localMessage = dialogHandler.obtainMessage(50, tableView);
	      dialogHandler.sendMessage(localMessage);
	      tableView.setItems(arrayOfString);
	    }
	  }
	  else if (iconId == 27)
	  {
	    if (World.localPlayer.isDead()) {
	      return;
	    }
	    String[] arrayOfString = new String[2];
	    arrayOfString[0] = Common.getString(R.string.CHANGE_NAME);
	    arrayOfString[1] = Common.getString(R.string.ARENA_ALERT_1);
	    TableView tableView = TableView.create(context, (short)263, arrayOfString, true, AndroidText.defaultTitle, null);
	    if (tableView != null)
	    {
	      tableView.setListener(MainActivity.instance);
	      Message localMessage = dialogHandler.obtainMessage(50, tableView);
	      dialogHandler.sendMessage(localMessage);
	      tableView.setItems(arrayOfString);
	    }
	  }
	  else if (iconId == 28)
	  {
	    if (World.localPlayer.isDead()) {
	      return;
	    }
	    String[] arrayOfString = new String[2];
	    arrayOfString[0] = Common.getString(R.string.TIPS_TAP);
	    arrayOfString[1] = Common.getString(R.string.ARENA_ALERT_1);
	    TableView tableView = TableView.create(context, (short)263, arrayOfString, true, AndroidText.defaultTitle, null);
	    if (tableView != null)
	    {
	      tableView.setListener(MainActivity.instance);
	      Message localMessage = dialogHandler.obtainMessage(50, tableView);
	      dialogHandler.sendMessage(localMessage);
	      tableView.setItems(arrayOfString);
	    }
	  }
	  else if (iconId == 29)
	  {
	    if (World.localPlayer.isDead()) {
	      return;
	    }
	    String[] arrayOfString = new String[2];
	    arrayOfString[0] = Common.getString(R.string.CHANGE_NAME);
	    arrayOfString[1] = Common.getString(R.string.TIPS_TAP);
	    TableView tableView = TableView.create(context, (short)263, arrayOfString, true, AndroidText.defaultTitle, null);
	    if (tableView != null)
	    {
	      tableView.setListener(MainActivity.instance);
	      Message localMessage = dialogHandler.obtainMessage(50, tableView);
	      dialogHandler.sendMessage(localMessage);
	      tableView.setItems(arrayOfString);
	    }
	  }
	  else if (iconId == 26)
	  {
	    if (World.localPlayer.isDead()) {
	      return;
	    }
	    String[] arrayOfString = new String[2];
	    arrayOfString[0] = Common.getString(R.string.ARENA_JOIN_TIPS);
	    arrayOfString[1] = Common.getString(R.string.ARENA_UNJOIN_TIPS);
	    MessageTableMix localMessageTableMix = MessageTableMix.createChoicesDialog(context, (short)566, Common.getString(R.string.TIPS), Common.getString(R.string.ARENA_OPEN_TIPS), arrayOfString);
	    if (localMessageTableMix != null)
	    {
	      localMessageTableMix.setListener(MainActivity.instance);
	      MainActivity.rootLayout.addView(localMessageTableMix, MainActivity.rootLayoutParams);
	    }
	  }
	  else if (iconId == 22)
	  {
	    if (World.localPlayer.isDead()) {
	      return;
	    }
	    // inCreateRole is set before the view is built and shown.
	    Common.inCreateRole = true;
	    createRoleView = new CreateRoleView(context, (short)121);
	    createRoleView.setListener(this);
	    replaceLayout(createRoleView);
	  }
	  else if (iconId == 23)
	  {
	    if (World.localPlayer.isDead()) {
	      return;
	    }
	    // The confirm prompt shows whatever pendingAction3 and lastMessage hold when the icon is
	    // tapped.
	    int i = pendingAction3;
	    String str = lastMessage;
	    showConfirm(i, str);
	  }
	  else if ((iconId == 31) || (iconId == 32))
	  {
	  }
	  else if (iconId == 21)
	  {
	    String str = Common.bbsUrl;
	    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
	    getContext().startActivity(intent);
	    FlurryAgent.logEvent("bbs icon", true);
	  }
	  else if (iconId == 9)
	  {
	    int i = 0;
	    World.sendRequest(World.buildActionQuery(-1, (byte)i));
	    // nextScreen is set before startRefreshTimer so the pending screen is in place when the
	    // timer starts. Icons 13, 17 and 19 follow the same order.
	    nextScreen = 91;
	    startRefreshTimer();
	  }
	  else if (iconId == 2)
	  {
	    FlurryAgent.logEvent("town icon", true);
	    // The order matters: the two in-battle cases take priority over the dead check, so a
	    // player who died in battle gets an info message instead of the revive dialog.
	    if ((World.inBattle) && (World.isInSpecialMap())) {
	      String str2 = Common.getString(R.string.INFO);
	      String str3 = Common.getString(R.string.WAR_DEAD_INFO);
	      showMessage(str2, str3);
	    } else if ((World.inBattle) && (World.busy)) {
	      String str4 = Common.getString(R.string.INFO);
	      String str5 = Common.getString(R.string.WORLD_WAR_DIE_INFO);
	      showMessage(str4, str5);
	    } else if (World.localPlayer.isDead()) {
	      // Only the first two revive choices are fixed; the flags checked below can change the
	      // info text and the third choice.
	      if ((World.nearbyPlayers != null) && (World.nearbyPlayers.size() > 0)) {
	        // Nearby players are cleared whenever the player is dead and taps this icon, even if
	        // the revive dialog fails to open.
	        World.nearbyPlayers.removeAllElements();
	      }
	      Vector localVector = new Vector();
	      localVector.addElement(Common.getString(R.string.REVIVE_CITY));
	      localVector.addElement(Common.getString(R.string.REVIVE_ITEM));
	      String str6 = AndroidText.reviveInfo;
	      int k = 0;
	      if (reviveOption12)
	      {
	        str6 = AndroidText.reviveInfo + AndroidText.reviveOption12Info;
	        if (localVector.size() == 3) {
	          localVector.removeElementAt(2);
	        }
	        k = 1;
	      }
	      // The flags are checked in a fixed order, and each match overwrites str6, so the last
	      // true flag decides the info text. For example, if mapCheck and reviveOption1 are both
	      // true, the text ends with reviveOption1Info.
	      if (reviveOption11)
	      {
	        str6 = AndroidText.reviveInfo + AndroidText.reviveOption11Info;
	        if (localVector.size() == 3) {
	          localVector.removeElementAt(2);
	        }
	        k = 1;
	      }
	      if (reviveOption10)
	      {
	        str6 = AndroidText.reviveInfo + AndroidText.reviveOption10Info;
	        if (localVector.size() == 3) {
	          localVector.removeElementAt(2);
	        }
	        k = 1;
	      }
	      if (reviveOption9)
	      {
	        str6 = AndroidText.reviveInfo + AndroidText.reviveOption9Info;
	        if (localVector.size() == 3) {
	          localVector.removeElementAt(2);
	        }
	        k = 1;
	      }
	      if (reviveOption8)
	      {
	        str6 = AndroidText.reviveInfo + AndroidText.reviveOption8Info;
	        if (localVector.size() == 3) {
	          localVector.removeElementAt(2);
	        }
	        k = 1;
	      }
	      if (mapCheck)
	      {
	        str6 = AndroidText.reviveInfo + AndroidText.mapCheckInfo;
	        // Each flag that adds a choice first drops any existing third entry, so the list never
	        // grows past three. If mapCheck and mapAlive are both true, the list goes [city, item,
	        // mapCheckChoice] and then [city, item, mapAliveChoice].
	        if (localVector.size() == 3) {
	          localVector.removeElementAt(2);
	        }
	        localVector.addElement(AndroidText.mapCheckChoice);
	        k = 1;
	      }
	      if (reviveOption6)
	      {
	        str6 = AndroidText.reviveInfo + AndroidText.reviveOption6Info;
	        if (localVector.size() == 3) {
	          localVector.removeElementAt(2);
	        }
	        localVector.addElement(AndroidText.reviveOption6Choice);
	        k = 1;
	      }
	      if (mapAlive)
	      {
	        str6 = AndroidText.reviveInfo + AndroidText.mapAliveInfo;
	        if (localVector.size() == 3) {
	          localVector.removeElementAt(2);
	        }
	        localVector.addElement(AndroidText.mapAliveChoice);
	        k = 1;
	      }
	      if (mapWin)
	      {
	        str6 = AndroidText.reviveInfo + AndroidText.mapWinInfo;
	        if (localVector.size() == 3) {
	          localVector.removeElementAt(2);
	        }
	        localVector.addElement(AndroidText.mapWinChoice);
	        k = 1;
	      }
	      // mapFull only replaces the text and leaves the list alone, so a third choice added by
	      // an earlier flag stays in the dialog.
	      if (mapFull)
	      {
	        str6 = AndroidText.reviveInfo + AndroidText.mapFullInfo;
	        k = 1;
	      }
	      if (mapLocked)
	      {
	        str6 = AndroidText.reviveInfo + AndroidText.mapLockedInfo;
	        if (localVector.size() == 3) {
	          localVector.removeElementAt(2);
	        }
	        localVector.addElement(AndroidText.mapLockedChoice);
	        k = 1;
	      }
	      if (reviveOption1)
	      {
	        str6 = AndroidText.reviveInfo + AndroidText.reviveOption1Info;
	        if (localVector.size() == 3) {
	          localVector.removeElementAt(2);
	        }
	        localVector.addElement(AndroidText.reviveOption1Choice);
	        k = 1;
	      }
	      // k is set by every flag, so the default text is appended only when no flag matched.
	      if (k == 0) {
	        str6 = str6 + AndroidText.reviveDefaultInfo;
	      }
	      String[] arrayOfString = new String[localVector.size()];
	      localVector.copyInto(arrayOfString);
	      String str7 = Common.getString(R.string.TIPS);
	      MessageTableMix localMessageTableMix = MessageTableMix.createOptionsDialog(context, (short)201, str7, str6, 0, arrayOfString);
	      if (localMessageTableMix != null)
	      {
	        // Revive choices are posted with what 38, tables with 50 and the system info dialog
	        // with 12.
	        Message localMessage = dialogHandler.obtainMessage(38, localMessageTableMix);
	        localMessageTableMix.setListener(this);
	        dialogHandler.sendMessage(localMessage);
	      }
	    }
	    else
	    {
	      loginDone = false;
	    }
	  }
	  else if (iconId == 3)
	  {
	    if (!World.localPlayer.isDead())
	    {
	      String str1 = World.buildMapSyncUrl(World.getBitMask(), null, true);
	      World.sendRequest(str1);
	      // The HUD is rebuilt right after the sync request is sent, without waiting for a reply.
	      paramMainLayout.rebuildHud();
	      FlurryAgent.logEvent("refresh icon", true);
	    }
	  }
	  else if (iconId == 10)
	  {
	    SettingView localSettingView = new SettingView(context, (short)123);
	    localSettingView.setListener(this);
	    replaceLayout(localSettingView);
	    FlurryAgent.logEvent("setup icon", true);
	  }
	  else if (iconId == 5)
	  {
	    if (!World.localPlayer.isDead())
	    {
	      playerInfoView = new PlayerInfoView(context, (short)18, World.localPlayer, Player.selfInfoMode);
	      playerInfoView.setTab(0);
	      playerInfoView.setListener(this);
	      replaceLayout(playerInfoView);
	    }
	  }
	  else if (iconId == 15)
	  {
	    if (!World.localPlayer.hasPet())
	    {
	      String str10 = Common.getString(R.string.TIPS);
	      String str11 = Common.getString(R.string.NO_EQUIP_PET);
	      showMessage(str10, str11);
	    }
	    else
	    {
	      // The pet is cast to Player, so World.localPlayer.pet must be a Player whenever hasPet()
	      // is true.
	      Player localPlayer = (Player)World.localPlayer.pet;
	      playerInfoView = new PlayerInfoView(context, (short)48, localPlayer, Player.petInfoMode);
	      playerInfoView.setTab(11);
	      playerInfoView.setListener(this);
	      replaceLayout(playerInfoView);
	    }
	  }
	  else if (iconId == 4)
	  {
	    int i;
	    if ((!World.isInSpecialMap()) && (!World.busy)) {
	      i = 0;
	    } else {
	      i = 1;
	    }
	    int k = 0;
	    // Items are blocked while in battle on a special map or while busy, and also when the
	    // player is dead or in state 3.
	    if ((World.inBattle) && (i != 0)) {
	      k = 1;
	    } else {
	      k = 0;
	    }
	    if ((!World.localPlayer.isDead()) && (k == 0) && (World.localPlayer.state != 3)) {
	      showItemSelection();
	    }
	  }
	  else if (iconId == 6)
	  {
	    chatView = new ChatView(context, (short)24);
	    chatView.setListener(this);
	    replaceLayout(chatView);
	  }
	  else if (iconId == 8)
	  {
	    if (!World.localPlayer.isDead())
	    {
	      nearbyPlayerView = new NearbyPlayerView(context, (short)32);
	      nearbyPlayerView.setListener(this);
	      replaceLayout(nearbyPlayerView);
	    }
	  }
	  else if (iconId == 12)
	  {
	    // autoRefresh is turned off even when there is no text to show.
	    autoRefresh = false;
	    if (coupleName != null)
	    {
	      MessageView localMessageView;
	      // Only the exact string "true" selects the link dialog; any other value falls back to
	      // the plain info dialog.
	      if (World.systemInfoLinkFlag.equals("true")) {
	        localMessageView = MessageView.createLinkDialog(context, Common.getString(R.string.SYSTEM_INFO), coupleName, AndroidText.confirmText, 5001, World.systemInfoLink, true, false);
	      } else {
	        localMessageView = MessageView.createInfoDialog(context, (short)37, Common.getString(R.string.SYSTEM_INFO), coupleName, AndroidText.confirmText, true, true);
	      }
	      localMessageView.setListener(MainActivity.instance);
	      Message localMessage = dialogHandler.obtainMessage(12, localMessageView);
	      dialogHandler.sendMessage(localMessage);
	      World.systemInfoRead = true;
	    }
	  }
	  else if (iconId == 13)
	  {
	    if (!World.localPlayer.isDead())
	    {
	      World.sendRequest(World.buildPageQuery(0, (byte)100, -1));
	      nextScreen = 20;
	      startRefreshTimer();
	    }
	  }
	  else if (iconId == 16)
	  {
	    int m = Common.shopViewId(MainActivity.instance.shopType);
	    MainActivity.instance.openShop((short)m);
	    FlurryAgent.logEvent("Shop icon", true);
	  }
	  else if (iconId == 14)
	  {
	    if (!World.localPlayer.isDead())
	    {
	      playerInfoView = new PlayerInfoView(context, (short)18, World.localPlayer, Player.selfInfoMode);
	      playerInfoView.setListener(this);
	      playerInfoView.setTab(1);
	      replaceLayout(playerInfoView);
	    }
	  }
	  else if (iconId == 19)
	  {
	    if (!World.localPlayer.isDead())
	    {
	      World.sendRequest(World.buildMapUrl(-1));
	      nextScreen = 90;
	      startRefreshTimer();
	    }
	  }
	  else if (iconId == 17)
	  {
	    if (!World.localPlayer.isDead())
	    {
	      socialView = new SocialView(context, (short)142);
	      socialView.setListener(this);
	      replaceLayout(socialView);
	      if (World.dirtyFlag)
	      {
	        // The filter, page and name are reset before the query is built, because
	        // buildListQuery reads them.
	        bagFilter = 0;
	        bagPage = 0;
	        monsterName = null;
	        String str13 = World.buildListQuery(1, bagFilter, bagPage);
	        World.sendRequest(str13);
	        nextScreen = 73;
	        startRefreshTimer();
	      }
	      else
	      {
	        // Type and category go back to 1 before the URL is built from buildingCategory.
	        buildingType = 1;
	        buildingCategory = 1;
	        String str18 = World.buildNamedUrl(buildingCategory, 1, 0, null);
	        World.sendRequest(str18);
	        nextScreen = 84;
	        startRefreshTimer();
	      }
	    }
	  }
	  else if (iconId == 18)
	  {
	    if (!World.localPlayer.isDead())
	    {
	      missionView2 = new AllMissionView(context, (short)209);
	      missionView2.setListener(this);
	      replaceLayout(missionView2);
	    }
	  }
	  else if (iconId == 20)
	  {
	    if (!World.localPlayer.isDead())
	    {
	      Vector localVector1 = new Vector();
	      Vector localVector2 = new Vector();
	      if (MainLayout.hasInviteRequest)
	      {
	        String str15 = Common.colorText(inviteSender, 16711680);
	        String str16 = str15 + AndroidText.inviteRequestSuffix;
	        localVector1.addElement(str16);
	        // The invite row has no Control, so null keeps index i of the row list aligned with
	        // index i of the control list.
	        localVector2.addElement(null);
	        for (int n = 0; n < Control.requests.size(); n++)
	        {
	          // Requests for which buildInviteText returns null are skipped in both lists, so rows
	          // and controls always stay the same length.
	          Control localControl = (Control)Control.requests.elementAt(n);
	          String str17 = MainView.buildInviteText(localControl);
	          if (str17 != null)
	          {
	            localVector1.addElement(str17);
	            localVector2.addElement(localControl);
	          }
	        }
	      }
	      else
	      {
	        for (int n = 0; n < Control.requests.size(); n++)
	        {
	          Control localControl = (Control)Control.requests.elementAt(n);
	          String str14 = MainView.buildInviteText(localControl);
	          if (str14 != null)
	          {
	            localVector1.addElement(str14);
	            localVector2.addElement(localControl);
	          }
	        }
	      }
	      // An empty row list with no pending invite shows a notice instead of an empty table, and
	      // drops all stored requests.
	      if ((localVector1.size() == 0) && (!MainLayout.hasInviteRequest))
	      {
	        String str12 = Common.getString(R.string.TIPS);
	        String str13 = Common.getString(R.string.NO_NEW_REQUEST);
	        showMessage(str12, str13);
	        Control.requests.clear();
	      }
	      else
	      {
	        String[] arrayOfString = new String[localVector1.size()];
	        localVector1.copyInto(arrayOfString);
	        // The array is sized from the row list, which works because both lists are filled in
	        // pairs.
	        Control[] arrayOfControl = new Control[localVector1.size()];
	        localVector2.copyInto(arrayOfControl);
	        TableView tableView = TableView.create(context, (short)69, arrayOfString, true, AndroidText.requestListTitle, null);
	        if (tableView != null)
	        {
	          tableView.setListener(this);
	          tableView.setControls(arrayOfControl);
	          Message localMessage = dialogHandler.obtainMessage(50, tableView);
	          dialogHandler.sendMessage(localMessage);
	        }
	      }
	    }
	  }
	  else if (iconId == 30)
	  {
	    // Nothing opens until infoItems has been filled.
	    if ((!World.localPlayer.isDead()) && (infoItems != null))
	    {
	      TableView tableView = TableView.create(context, (short)569, infoItems, true, AndroidText.defaultTitle, null);
	      if (tableView != null)
	      {
	        tableView.setListener(this);
	        Message localMessage = dialogHandler.obtainMessage(50, tableView);
	        dialogHandler.sendMessage(localMessage);
	        tableView.setItems(infoItems);
	      }
	    }
	  }
	  else if (iconId == 33) {}
  }

  /**
   * Only code 2 restores the previous layout; every other code is ignored.
   */
  private void onMenuHelpClicked(MainMenuHelpView paramMainMenuHelpView, int paramInt)
  {
    if (paramInt == 2) {
      restoreLayout(paramMainMenuHelpView);
    }
  }

  /**
   * Code 2 clears all stacked layouts, and code 1 asks for confirmation about one report.
   */
  private void onMatchReportClicked(MatchReportListView paramFightReportListView, int paramInt)
  {
    if (paramInt == 2)
    {
      clearLayouts();
    }
    else if (paramInt == 1)
    {
      MessageView localMessageView = MessageView.createItemDialog(context, (short)519, AndroidText.defaultTitle, AndroidText.matchReportPrompt, null, 0);
      if (localMessageView != null)
      {
        localMessageView.setListener(this);
        // The report id travels with the dialog so its listener can tell which report was
        // confirmed.
        localMessageView.setExtra(Integer.valueOf(paramFightReportListView.getReportId()));
        MainActivity.rootLayout.addView(localMessageView);
      }
    }
  }
}
