package caltetec.android.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.ChatView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.FastCreateRoleView;
import caltetec.android.view.ItemSlotListener;
import caltetec.android.view.MainMenuHelpView;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.ShopView;
import caltetec.android.view.StallView;
import caltetec.android.view.TableView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, ItemSlotListener {
   public static int[] accountKeys;   //0种族 1性别 3职业
   public static ChatView chatView;
   public static String chatTarget = "";
   public static void refreshChat() {
      chatView.refresh();
   }
   public static BattleAniEngine battleEngine = null;
   public static int pendingAction = 0;
   public static int pendingAction2 = 0;


   public static Mission pendingMission;

   public static short pendingMissionCode;

   public static int pendingAction3 = 0;
   public static int stoneIndex;
   public static String lastMessage = "";
   public static boolean dirty4 = false;
   public static boolean networkReady = false;
   static Uri imageUri;
   private TableView memberTableView;
   public static Context context;
   public static Handler mainHandler = new MainHandler();
   public static Handler gameHandler = new GameHandler();
   public static Handler dialogHandler = new MessageHandler();
   public static Handler messageHandler2 = new TableHandler();
   public static Handler rankHandler = new RankHandler();
   public static int nextScreen = 0;
   public  static int loginMode = 1; 
   public static boolean billingReady = false;
   public static boolean mainLayoutShown = false;
   boolean exitLayout = false;
   public static String serverUrl = "http://203.0.113.10:9090/m/h?";
   MainMenuView mainMenuView;
   private MainMenuHelpView mainMenuHelpView;
   private FastCreateRoleView createRoleView3;
  
   boolean dialogShown = false;
   Bitmap bitmap = null;
   

   public static AbsoluteLayout layout3;

   public static boolean fullScreen;

   public static int farmIndex = 0;
   FarmProduceDetailView farmDetailView = null;
   public int selectedTab = 3;
   Model selectedModel = null;
   public int callbackState = 0;
   
   public static boolean regionLoading = false;
   public static int missionIndex = 0;
   public static int eventCount = 0;
   public static String pendingChatTarget = null;
   public static PlayerInfoView playerInfoView = null;
   private static int pendingMemberId = 0;
   
   public static int memberListMode = 0;
   private Vector pendingTasks = new Vector();
   public static Resources resources;
   public static boolean needRefresh = false;

  /**
   * The dialog is dismissed whatever the result. On confirm, the pending mission, code and chat
   * target are cleared after use so a later dialog cannot run them again.
   */
  private static void handleMissionMessageResult(MessageView messageView, int result) {
    Message message = messageHandler2.obtainMessage(27, messageView);
    messageHandler2.sendMessage(message);
    if (result == 1) {
      Mission mission = pendingMission;
      if (canUseMission(mission)) {
          MainActivity.instance.resetView();
          handleMission(pendingMission, pendingMissionCode); 
          EventMissionView.open(pendingChatTarget);
          pendingMissionCode = 0;
          pendingMission = null;
          pendingChatTarget = null;
      }
    }
  }

  /**
   * Result 2 only closes the table. Result 1 closes it and acts on the chosen text, treating the
   * player as self when the names are equal.
   */
  private void handleMemberMenuResult(TableView tableView, int result) {
    if (result == 2) {
       MainActivity.rootLayout.removeView(tableView);
    }else{
       if (result == 1) {
    	     MainActivity.rootLayout.removeView(tableView);
          if (selectedModel != null) {
             tableView.getSelectedIndex();
             String text = tableView.getSelectedText();
             boolean self = false;
             Model model = World.localPlayer;
             if (model != null) {
                String memberName = selectedModel.name;
                if (model.name.equals(memberName)) {
                   self = true;
                }
                if (text.equals(Common.getString(R.string.PRIVATE_CHAT))) {
                   //私聊 
                   if (self) {
                      showMessage(Common.getString(R.string.TIPS), Common
                            .getString(R.string.CAN_NOT_TALK_SELF));
                   } else if (!selectedModel.isOnline()) {
                      showMessage(Common.getString(R.string.TIPS), Common
                            .getString(R.string.TARGET_IS_OFFLINE));
                   } else {
                      chatTarget = memberName;
                      showChat(false);
                   }
                } else if (text.equals(Common.getString(R.string.VIEW_INFO))) {      //查看角色信息
                   showPlayerInfo(selectedModel.id);
                } else if (text.equals(Common.getString(R.string.DELETE_FRIEND))) {   //删除好友
                   final String confirmMsg = AndroidText.deleteFriendPrefix + " <font color='red'>"
                         + selectedModel.name + "</font> " +AndroidText.deleteFriendSuffix;
                   // Confirmation dialog 182 reports back to this listener. It is shown through
                   // the dialog handler with message 27.
                   final MessageView confirmView = MessageView.create(context,
                         (short) 182, AndroidText.dialogTitle, confirmMsg, null,
                       0);
                   if (confirmView != null) {
                      confirmView.setListener(this);
                      final Message message = dialogHandler.obtainMessage(
                            27, confirmView);
                      dialogHandler.sendMessage(message);
                   }
                } else if (text.equals(AndroidText.inviteSummon)) {    //邀召
                   // 1.检测对方是否在线
                   if (!selectedModel.isOnline()) {
                      showMessage(Common.getString(R.string.TIPS), Common
                            .getString(R.string.TARGET_IS_OFFLINE));
                      // Returning here sends no invite when the target is offline or in battle.
                      return;
                   }else {
                      if (selectedModel.isInBattle()) {
                         showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_IS_IN_BATTLE));
                         return;
                      }
                      appendChatLog("xinvitee_summon_req");
                      clearLayouts();
                   }
                }else if(text.equals(AndroidText.goToPlayer)){
                   if (!selectedModel.isOnline()) {
                      showMessage(Common.getString(R.string.TIPS), Common
                            .getString(R.string.TARGET_IS_OFFLINE));
                      return;
                   }else{
                      // Setting bit 30 marks this id as a player rather than a scene; the mission
                      // jump passes a scene id in the same argument slot. For example, id 5
                      // becomes 0x40000005 (1073741829). An id that already has the bit set is
                      // left unchanged.
                      int id = selectedModel.id|0x40000000;
                      Control c =Control.createMove
                      (selectedModel.posX, selectedModel.posY,World.localPlayer.id,
                              id);
                      Control.moveQueue.addElement(c);
                      callbackState = 11;
                   }
                }
             }
          }
       }
    }
 }

private void openShop(int type) {
    String title;
    short className;
    Vector items = World.getMailList();
    className = 41;
    title = Common.getString(R.string.SHOP);
    // When the pending id is the local player, this is the player's own stall. The stall view is
    // refreshed only if a PlayerInfoView is on top, and no shop opens in either case.
    if (World.pendingItemId == World.localPlayer.id) {
       if (playerInfoView != null) {
          if (!(currentLayout() instanceof PlayerInfoView))
             return;
          StallView stallView = (StallView) playerInfoView.detailView;
          Message message = gameHandler.obtainMessage(
             43, stallView);
          gameHandler.sendMessage(message);
       }
       return;
    }
 
    // The tier check runs first, so a tier 1 id gets class 44 even when isMaxTier(type) also
    // holds. Otherwise the class stays 41 with the plain shop title.
    if (World.levelTier(World.pendingItemId) == 1) {
       className = 44;
    } else if (World.isMaxTier(type)) {
       title = Common.getString(R.string.FARM_SHOP);
       className = 153;
    }

    ShopView shopView = new ShopView(context, className,
          items, title);
    shopView.setListener(this);

    // popViewStack must shrink pendingTasks on every call, or this loop never ends. It empties the
    // stack so the shop becomes the only pushed layout.
    while (!pendingTasks.isEmpty()) {
       popViewStack();
    }
    pushLayout(shopView);
    
     
    if ((className != 44)
          || (shopView.tipShown)
          || (selectedTab < 5)) {
       return;
    }
    // The flag is set before posting so the tip appears once per shop view. Only class 44 with
    // selectedTab of 5 or more gets it.
    shopView.tipShown = true;
    Message message = rankHandler.obtainMessage(0,
          shopView);
    rankHandler.sendMessage(message);
 }

private void handleMissionJumpResult(MessageView messageView, int result) {
   Message message = messageHandler2.obtainMessage(27, messageView);
   messageHandler2.sendMessage(message);
   boolean avatarMission = false;
   if (result == 1) {
      Mission mission = Mission.get(missionIndex);
      if (World.localPlayer.isTeamMember()) {
         showMessage(Common.getString(R.string.TIPS),
               Common.getString(R.string.MEMBER_CAN_NOT_JUMP));
      }else if (World.localPlayer.state == 3) {  
         showMessage(Common.getString(R.string.TIPS),
               Common.getString(R.string.YOU_ARE_SELLING));
      }else {
         short sceneId = mission.sceneId;
         byte positionX = mission.posX;
         byte positionY = mission.posY;
         // Only when exactly five events have been counted does the jump use the alternate
         // coordinates and send the avatar flag as 1. The counter resets here, before the scene
         // check below, so a refused jump still uses it up.
         if (eventCount == 5) {
            sceneId = mission.altSceneId;
            positionX = mission.altPosX;
            positionY = mission.altPosY;
            avatarMission = true;
            eventCount = 0;
         }
         clearLayouts();
         // Scene ids 1 to 100 are refused with a message. Zero and anything above 100 go on to the
         // move or the transporter.
         if (sceneId<=100&&sceneId>0) {
            showMessage(Common.getString(R.string.TIPS),
                  Common.getString(R.string.COUNTRY_MISSION_NOT_USE));
         }
         else{
         if (!mission.needsTransporter) {
            Control c =Control.createMove
            (positionX, positionY,World.localPlayer.id,
                    sceneId);
            Control.moveQueue.addElement(c);
            callbackState = 11;
            
         } else {
            PlayerBag bag = World.localPlayer.bag;
            if (bag != null) {
               // 46578: 传送道具
               if (bag.countItem(46578) <= 0) {
                  showMessage(Common.getString(R.string.TIPS),
                        Common.getString(R.string.NO_TRAN_ITEM));
               }else {
                  Item shortcut_item = bag.findItem(46578);
                  if (shortcut_item != null) {
                     Control c =Control.createItemUse  ((byte) 5,(byte)(0), 
                             (byte) (shortcut_item.slot), World.localPlayer.id, shortcut_item.id);
                     Control.itemQueue.addElement(c);
                     // The item use is queued first and the request that carries the mission id
                     // and avatar flag is sent second. Screen 15 is then shown until the refresh
                     // timer fires.
                     World.sendRequestWithParams(true,(byte) 4, 
                           null, null, mission.id,(byte)(avatarMission?1:0));
                     nextScreen = 15;
                     startRefreshTimer();
                  }
               }
            }
         }
      }
      }
   }
}

   private void handleSelectionResult(TableView tableView, int result) {
    if (result == 2) {
      Message message = messageHandler2.obtainMessage(50, tableView);
      messageHandler2.sendMessage(message);
    } else if (result == 1) {
      Message message = messageHandler2.obtainMessage(50, tableView);
      messageHandler2.sendMessage(message);
      // The table's tag must hold an Integer player id, or the cast and unboxing fail.
      Integer playerId = (Integer) tableView.getTag();
      pendingMemberId = playerId.intValue();
      int selectedIndex = tableView.getSelectedIndex();
      // Index 0 opens the sort table. It is created once and reused, with its tag refreshed on
      // every open.
      if (selectedIndex == 0) {
        if (memberTableView == null) {
          memberTableView = TableView.create(context,
              (short) 180, Common.sortOptions, false,
              AndroidText.dialogTitle, null);
          memberTableView.setListener(this);
        }
        memberTableView.setTag(playerId);
        Message message = dialogHandler.obtainMessage(50, memberTableView);
        dialogHandler.sendMessage(message);
      } else {
        // Choices 1, 2 and 3 map to filters 1, 3 and 4. Any other index keeps the previous filter.
        switch (selectedIndex) {
        case 1:
          Common.listFilter = (byte) 1;
          break;
        case 2:
          Common.listFilter = (byte) 3;
          break;
        case 3:
          Common.listFilter = (byte) 4;
          break;
        default:
          break;
        }
        memberListMode = 1;
        String url = World.buildSortedUrl(pendingMemberId, memberListMode, Common.listType, Common.listFilter);
        World.requestUrl(url);
        nextScreen = 85;
        startRefreshTimer();
      }
    }
  }

private void handleMainMenuClick(int index)
{
   if (index == 0)
   {
      Common.resetState();
      byte serverIndex = Common.findServerIndex(Common.serverNames, Common.serverName);
      mainLayoutShown = true;
      Common.loginType = 2;
      
      // Server data is rebuilt only while dirtyFlag is false.
      if (!World.dirtyFlag)
      {
         Common.initServerData();
      }
      // The cross-server PK entry always maps to the first host, whatever findServerIndex
      // returned.
      if (Common.serverName.equals("跨服PK战"))
         serverIndex = 0;
      Common.saveServerChoice();
      serverUrl = "http://" + Common.serverHosts[serverIndex];
      loginMode = 1;
      callbackState = 7;
   }

   else if (index == 7)
   {
      byte serverIndex = Common.findServerIndex(Common.serverNames, Common.serverName);
      Common.loginType = 2;
      mainLayoutShown = false;
      if (!World.dirtyFlag)
      {
         Common.initServerData();
      }
      if (Common.serverName.equals("跨服PK战"))
         serverIndex = 0;
      serverUrl = "http://" + Common.serverHosts[serverIndex];
      callbackState = 7;
   }

   else if (index == 1)
   {
      callbackState = 6;
   }

   else if (index == 2)
   {
      // This reduces to isConnected(). Regions load in the background only when connected and no
      // server hosts are known yet. State 34 is set either way.
      if ((!Common.isConnected() ? (byte) 1 : 0) == 0
            && (Common.serverHosts == null || Common.serverHosts.length <= 0)) {

         regionLoading = true;
         startRefreshTimer();
         needRefresh = true;
         new RegionThread(this).start();
      }
      callbackState = 34;
   }
   
   else if (index == 3)
   {
      callbackState = 46;
   }
   else if (index == 6)
   {
      Uri uri = Uri
            .parse("http://csg.3g.qq.com/g/s?aid=g_netSubject&cpId=901&gameId=918&g_f=261&cid=3g");
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      getContext().startActivity(intent);
   }
   else if (index == 4)
   {
      Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.perception.soc.en");
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      getContext().startActivity(intent);
   }
      
   else if(index == 5){
      mainMenuHelpView = new MainMenuHelpView(context,(short) 115);
      mainMenuHelpView.setListener(this);
      pushLayout(mainMenuHelpView);
   }
   else if(index==8) {
      // Index 8 does nothing unless both the server and account names are non-empty and the index
      // falls inside serverHosts.
      if(Common.serverName!=null&&!Common.serverName.equals("")
            &&Common.accountName!=null&&!Common.accountName.equals("")) { 
         byte serverIndex = Common.findServerIndex(Common.serverNames, Common.serverName);
         if(serverIndex>=0 && serverIndex<Common.serverHosts.length){
            mainLayoutShown = true;
            Common.loginType = 2;
            Common.saveServerChoice();
            serverUrl = "http://" + Common.serverHosts[serverIndex];
            loginMode = 1;
            // Setting -1 clears any earlier server selection. billingReady set here later lets
            // showPendingToast start its thread.
            Common.selectedServer = -1;
            callbackState = 7;
            billingReady = true;
            World.chatOpen = false;
         }
      }
   }
  
}

private void handleFarmStealResult(MessageView messageView, int result) {
    if (result == 2) {
      Message message = messageHandler2.obtainMessage(27, messageView);
      messageHandler2.sendMessage(message);
    } else if (result == 1) {
      Message message = messageHandler2.obtainMessage(27, messageView);
      messageHandler2.sendMessage(message);
      clearLayouts();
      // The dialog's data must be a FarmBuilding. If it is null, the dialog closes and nothing
      // else happens.
      FarmBuilding building = (FarmBuilding) messageView.getData();
      if (building != null) {
        // While not running and a login step is pending, the steal turns into a local chat note.
        // State 27 follows only when processLoginStep returns 0.
        if (!World.isRunning && World.loginStep > 0) {
          String level = Common.colorText(Farm.nameOf(farmIndex), 16711680);
          String info = Common.formatString(R.string.FARM_INFO2, new Object[] { level });
          addChatMessage("", "x" + info);
          if (World.processLoginStep(World.loginStep) == 0) {
            callbackState = 27;
          }
        } else {
          // The building id is cast to int before being appended to the command text.
          World.sendCommand("xfarmsteal " + (int) building.id);
          nextScreen = 15;
          startRefreshTimer();
        }
      }
    }
  }

private void handleRegionChoiceResult(TableView tableView, int result) {
   if (result == 2)
   {
      Message message = messageHandler2.obtainMessage(50, tableView);
      messageHandler2.sendMessage(message);
   }
   else
   {
      if (result == 1)
      {
         Message message = messageHandler2.obtainMessage(50, tableView);
         messageHandler2.sendMessage(message);

         Integer playerId = (Integer) tableView.getTag();
            
         int selectedIndex = tableView.getSelectedIndex();
          
         // The selected row index is narrowed to a byte and becomes the list type used by the rank
         // table.
         Common.listType = (byte) selectedIndex;
            
         showCountryRankTable(playerId);
      }
   }
}

public static boolean isRecentlyActive()
{
   // Zero means no refresh has happened yet. For example, after a refresh at time t, the result is
   // true at t+9999 ms and false from t+10000 ms.
   return (World.lastRefreshTime != 0L)
         && (System.currentTimeMillis() - World.lastRefreshTime < 10000L);
}

private void showPendingToast()
{
   if (billingReady)
   { 
      showtoastThread t = new showtoastThread(this);
      t.start(); 
   }
}

private void handleCreateRoleStep(int step)
{
   if (step == 1)
   {
      // A player who already has a role goes to state 1. Otherwise state 6 starts role creation.
      if (Common.hasRole)
      {
         callbackState = 1;
      }
      else
      {
         callbackState = 6;
      }
   }
   
   else if (step==12){
      // A new array is built on each call so earlier choices do not carry over. Slots 2, 4 and 5
      // stay 0.
      accountKeys = new int[] {1, 0, 0, 1, 0, 0};
      accountKeys[0] = createRoleView3.getRace();
      accountKeys[1] = createRoleView3.getSex();
      accountKeys[3] = createRoleView3.getJob();
      System.out.println("!!!!Race:" + accountKeys[0]);
      System.out.println("!!!!SEX:" + accountKeys[1]);
      System.out.println("!!!!Job:" + accountKeys[3]);
      callbackState = 17;
  }
}
private void handleItemDetailResult(MessageView messageView,int result){
  if(result==2)
  {
     Message message = messageHandler2.obtainMessage(
           27, messageView);
     messageHandler2.sendMessage(message);
  }
  else if(result==1)
  {
     Message message = messageHandler2.obtainMessage(
           27, messageView);
     messageHandler2.sendMessage(message);
     Object extra =messageView.getExtraArgs();
     if(extra!=null)
     {
        // The extra args must be an array of Integer count, String title and Item. They are
        // ignored when no farm detail view is open.
        Object[] args=(Object[])extra;
        int count=((Integer)args[0]).intValue();
        String title = (String)args[1];
        Item item = (Item) args[2];
        if(farmDetailView!=null)
           farmDetailView.setProduce(count,title,item);  
     }
  }
}
private void handleMemberActionResult(TableView tableView, int result) {
  // State is reset before the result is checked, so it is reset on cancel too.
  Common.resetState();
  if (result == 2)
    MainActivity.rootLayout.removeView(tableView);
  else {
    if (result == 1) {
    	MainActivity.rootLayout.removeView(tableView);
       EmpireMemberListView memberListView = null;
      tableView.getSelectedIndex();
      boolean self = false;
      // World.localPlayer and selectedModel must be non-null here, because both names are read
      // before the null check below.
      Model model = World.localPlayer;
      String text = model.name;
      if (text.equals(selectedModel.name))
        self = true;
      String selectedText = tableView.getSelectedText();
      byte rank = 0;
      int id = 0;
      Model sm = selectedModel;
      String name = null;
      if (sm != null) {
        // 仅当当前布局是成员列表时才取得列表界面
        MMO2LayOut layout2 = currentLayout();
        // memberListView stays null unless the member list is the current layout. The rank
        // branches below call setMemberState on it.
        if (layout2 instanceof EmpireMemberListView) {
          memberListView = (EmpireMemberListView) layout2;
          if (memberListView == null)
            return;
        }

        id = sm.id;
        name = sm.name;
        rank = sm.rank;
        if (selectedText.equals(Common.getString(R.string.KING_PASS))) {

          // prepareCommand runs before each country command is logged.
          Common.prepareCommand();
          final MessageView inputView = MessageView.createInput(
              context, (short) 226, Common
                  .getString(R.string.KING_PASS), Common
                  .getString(R.string.KING_PASS)
                  + AndroidText.kingPassTo+ name, Common
                  .getString(R.string.CMD_OK), Common
                  .getString(R.string.INPUT)
                  + "123");
          if (inputView != null) {
            inputView.setListener(this);
            MainActivity.rootLayout.addView(inputView, MainActivity.layoutParams);
          }

        } else if (selectedText.startsWith(Common.getString(R.string.UPGRADE_RANK))) {
          Common.prepareCommand();
          appendChatLog((Common.getString(R.string.CMD_XCOUNTRYUPGRADERANK) + " ")
              + id);

          // A negative result means the rank does not change. Otherwise the local copy is updated
          // at once to match the command just sent.
          byte newRank = Common.upgradedRank(model.rank, rank);
          if (newRank >= 0) {
            sm.rank = newRank;
            memberListView.setMemberState(selectedModel, newRank);
          }
        } else if (selectedText.startsWith(Common.getString(R.string.DEGRADE_RANK))) {
          Common.prepareCommand();
          appendChatLog((Common.getString(R.string.CMD_XCOUNTRYDEGRADERANK) + " ")
              + id);

          byte newRank = Common.degradedRank(model.rank, rank);
          if (newRank >= 0) {
            sm.rank = newRank;
            memberListView.setMemberState(selectedModel, newRank);
          }
        } else if (selectedText.equals(Common.getString(R.string.ACCEPT_JOIN))) {
          Common.prepareCommand();
          appendChatLog((Common.getString(R.string.CMD_XCOUNTRYACCEPT) + " ") + id);

          // Only a player of rank 3 or 4 accepting a rank 1 applicant shows that member as rank 7
          // locally.
          if ((model.rank == 4 || model.rank == 3)
              && rank == 1) {
            sm.rank = 7;
            memberListView.setMemberState(selectedModel, (byte) 7);
          }
        } else if (selectedText.equals(Common.getString(R.string.KICK_MEMBER))) {
          Common.prepareCommand();
          appendChatLog((Common.getString(R.string.CMD_XCOUNTRYKICK) + " ") + id);

          showMessage(Common.getString(R.string.SYSTEM), AndroidText.memberKicked);
        } else if (selectedText.equals(Common
            .getString(R.string.ADD_TO_FRIEND_LIST))) {
          if (self)
            showMessage(Common.getString(R.string.TIPS), Common
                .getString(R.string.ADD_FRIEND_SELF));
          else
            addFriend(selectedModel.name);
        } else if (selectedText.equals(Common.getString(R.string.PRIVATE_CHAT))) {

          if (self) {
            showMessage(Common.getString(R.string.TIPS), Common
                .getString(R.string.CAN_NOT_TALK_SELF));
          } else {
            chatTarget = selectedModel.name;
            showChat(false);
          }
        }
      }
    }
  }

}

}
