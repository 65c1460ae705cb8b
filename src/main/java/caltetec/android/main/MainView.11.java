package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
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
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireContributionView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.EmpireOverviewView;
import caltetec.android.view.FarmBuildingView;
import caltetec.android.view.ItemSlotListener;
import caltetec.android.view.LoginView;
import caltetec.android.view.MessageView;
import caltetec.android.view.PromotionView;
import caltetec.android.view.SocialView;
import caltetec.android.view.SoldierInfoView;
import caltetec.android.view.TableView;
import caltetec.android.view.WorldWarView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, ItemSlotListener {
   public static int pendingAction = 0;
   public static int pendingSubAction = 0;
   public static boolean paused = false;
   public static int viewMode = 2;
   public static int selectedTab = 0;
   public static boolean running = true;
   public static int pageIndex = 0;
   public static int commandIndex = 0;
   public static String lastMessage = "";
   public static boolean dirty = false;
   public static boolean loading = false;
   public static boolean networkReady = false;
   public static int loadProgress = 0;
   public static float touchX = -1.0F;
   public static MainActivity mainActivity;
   public static Battle currentBattle = null;
   public static Battle pendingBattle = null;
   public static BattleAniEngine battleEngine = null;
   public static String chatTarget = "";
   public static int selectedId = 0;
   public static int selectedIndex = 0;
   public static String accountName = "";
   static String cachedKey = "";
   static String cachedText = "";
   public static Handler dialogHandler = new MessageHandler();
   public static Handler tableHandler = new TableHandler();
   public static short lastTouchX = 0;
   public static short lastTouchY = 0;
   public static long deadlineTime = 0L;
   public static int pendingCommand = -1;
   public static int nextScreen = 0;
   public static int actionType = -1;
   public static int buildingCategory = 1;
   public static int buildingType = 1;
   public static int buildingTargetId = 0;
   public static int farmMode = 0;
   private static int pendingMemberId = 0;
   public static int memberListMode = 0;
   public static int bagPage = 0;
   public static int bagType = 1;
   public static int bagFilter = 0;
   public static String monsterName = null;
   public static String pageTitle = "";
   public static short chatChannel = 116;
   Bitmap bitmap = null;
   private LoginView loginView;
   public static AbsoluteLayout mainLayout;
   public static AbsoluteLayout bottomLayout;
   public Vector monsterEntries = new Vector();
   SurfaceHolder surfaceHolder;
   EmpireOverviewView empireOverview = null;
   private Country selectedCountry = null;
   private TableView listMenuTable = null;
   private EmpireMemberListView memberListView = null;
   EmpireBuildingView buildingView = null;
   WorldWarView worldWarView = null;
   private EmpireContributionView contributionView = null;
   FarmBuildingView farmBuildingView = null;
   private TableView monsterTable = null;
   private TableView actionTable;
   Model selectedModel = null;
   WorldWar worldWar;
   private String searchName = "";
   public int callbackState = 0;
   public static boolean fullScreen;
   private Vector pendingTasks = new Vector();
   public static Context context;
   public static StringBuilder textBuffer;
   public static ChatView chatView;

   /**
    * Dispatches a SocialView action code. Common.prepareAction runs for every code. Most branches
    * send a request, set nextScreen to the screen that should handle the reply, and start the
    * refresh timer.
    */
   private void handleSocialAction(SocialView var1, int action) {
      Common.prepareAction();
      if (action == 2) {
         this.clearLayouts();
      }  else if (action == 39) {
         World.sendRequest(World.buildCodeUrl((byte)1, (String)null));
         MainView.nextScreen = 38;
         this.startRefreshTimer();
      } else if (action == 48) {
         World.sendRequest(World.buildTradeUrl((byte)99, 0, -1, -1));
         MainView.nextScreen = 118;
         this.startRefreshTimer();
      } else if (action == 40) {
         World.sendRequest(World.buildCodeUrl((byte)2, (String)null));
         MainView.nextScreen = 38;
         this.startRefreshTimer();
      } else if (action == 41) {
         World.sendRequest(World.buildCodeUrl((byte)3, Common.getText(Common.parseCode(PromotionView.getCode()))));
         MainView.nextScreen = 38;
         this.startRefreshTimer();
      } else if (action == 12) {
         actionType = 1;
         farmMode = 0;
         World.sendRequest(World.buildPagedListUrl((byte)1, (byte)farmMode, 0));
         MainView.nextScreen = 40;
         this.startRefreshTimer();
      } else if (action == 26) {
         actionType = 1;
         // Actions 26 and 27 page forward by raising farmMode, while 12 and 13 reset it to 0.
         // actionType (1 or 2) records which list is paged. The byte cast wraps, so farmMode 128
         // is sent as -128.
         farmMode++;
         World.sendRequest(World.buildPagedListUrl((byte)1, (byte)farmMode, 0));
         MainView.nextScreen = 40;
         this.startRefreshTimer();
      } else if (action == 11) {
         buildingCategory = 1;
         World.sendRequest(World.buildNamedUrl(1, buildingType, 0, (String)null));
         MainView.nextScreen = 84;
         this.startRefreshTimer();
      } else if (action == 13) {
         farmMode = 0;
         actionType = 2;
         World.sendRequest(World.buildPagedListUrl((byte)2, (byte)farmMode, 0));
         MainView.nextScreen = 40;
         this.startRefreshTimer();
      } else if (action == 27) {
         ++farmMode;
         actionType = 2;
         World.sendRequest(World.buildPagedListUrl((byte)2, (byte)farmMode, 0));
         MainView.nextScreen = 40;
         this.startRefreshTimer();
      } else if (action == 14) {
         // Each of these sub-views is built once and reused. Its listener is set only when it is
         // created.
         if (this.empireOverview == null) {
            this.empireOverview = new EmpireOverviewView(context, (short)146);
            this.empireOverview.setListener(this);
         }

         this.pushLayout(this.empireOverview);
         this.selectedCountry = var1.getSelectedCountry();
         // The request uses the country just taken from the social view, so the selection must be
         // read before this line.
         World.sendRequest(World.buildCategoryQuery(1, this.selectedCountry.countryId));
         MainView.nextScreen = 83;
         this.startRefreshTimer();
      } else if (action == 15) {
         this.selectedCountry = var1.getSelectedCountry();
         this.showCountryInfo();
      } else if (action == 16) {
         // Without a country, action 16 does nothing and leaves the layouts as they are.
         if (World.localPlayer.hasCountry()) {
            this.clearLayouts();
            this.addMapControl(World.localPlayer.countryId);
         }
      } else if (action == 17) {
         // buildingCategory acts as the page counter: action 11 resets it to 1 and action 17 steps
         // it.
         ++buildingCategory;
         int targetId = 0;
         // A target id is sent only for building type 2. Type 5 replaces the whole URL with one
         // carrying searchName.
         if (buildingType == 2) {
            targetId = buildingTargetId;
         }

         String url = World.buildNamedUrl(buildingCategory, buildingType, targetId, null);
         if (buildingType == 5) {
            url = World.buildNamedUrl(buildingCategory, buildingType, 0, searchName);
         }

         World.sendRequest(url);
         MainView.nextScreen = 84;
         this.startRefreshTimer();
      } else if (action == 18) {
         // The list menu is created once but added to the root layout on every action 18.
         if (this.listMenuTable == null) {
            String[] var8 = new String[]{AndroidText.firstListOption, AndroidText.secondListOption, AndroidText.thirdListOption, AndroidText.fourthListOption, AndroidText.fifthListOption};
            this.listMenuTable = TableView.create(context, (short)160, var8, true, AndroidText.selectTitle, null);
            this.listMenuTable.setListener(this);
         }

         if (this.listMenuTable != null) {
            MainActivity.rootLayout.addView(this.listMenuTable, MainActivity.layoutParams);
         }
      } else {
         String descriptionText;
         MessageView confirmDialog;
         Message message;
         if (action == 19) {
            // The country name is wrapped in HTML font markup, so the dialog text is treated as
            // formatted text.
            descriptionText = AndroidText.firstCountryConfirmPrefix + "<font color='red'>" + World.localPlayer.countryName + "</font>" + AndroidText.countryConfirmSuffix;
            confirmDialog = MessageView.createItemDialog(context, (short)162, AndroidText.countryConfirmTitle, descriptionText, (String)null, 0);
            if (confirmDialog != null) {
               confirmDialog.setListener(this);
               // Confirm dialogs are shown by posting message 27 to dialogHandler, not added
               // directly.
               message = dialogHandler.obtainMessage(27, confirmDialog);
               dialogHandler.sendMessage(message);
            }
         } else if (action == 20) {
            descriptionText = AndroidText.secondCountryConfirmPrefix + "<font color='red'>" + World.localPlayer.countryName + "</font>" + AndroidText.countryConfirmSuffix;
            confirmDialog = MessageView.createItemDialog(context, (short)163, AndroidText.countryConfirmTitle, descriptionText, (String)null, 0);
            if (confirmDialog != null) {
               confirmDialog.setListener(this);
               message = dialogHandler.obtainMessage(27, confirmDialog);
               dialogHandler.sendMessage(message);
            }
         } else if (action == 21) {
            if (this.memberListView == null) {
               this.memberListView = new EmpireMemberListView(context, (short)164);
               this.memberListView.setListener(this);
            }

            this.pushLayout(this.memberListView);
            // Mode, country id and page state are set before the request so that later pages reuse
            // them. Page and offset restart at 0 each time the list opens.
            memberListMode = 1;
            pendingMemberId = World.localPlayer.countryId;
            // The country id is also kept as the view's tag.
            this.memberListView.setTag(new Integer(World.localPlayer.countryId));
            Common.listPage = 0;
            Common.listOffset = 0;
            World.sendRequest(World.buildRankPageUrl(pendingMemberId, memberListMode, Common.listPage, Common.listOffset));
            MainView.nextScreen = 85;
            this.startRefreshTimer();
         } else if (action == 22) {
            if (this.buildingView == null) {
               this.buildingView = new EmpireBuildingView(context, (short)144);
               this.buildingView.setListener(this);
            }

            // Cached buildings are shown at once, and the category 2 request then updates them.
            this.buildingView.setBuildings(World.localPlayer.buildings);
            this.pushLayout(this.buildingView);
            World.sendRequest(World.buildCategoryQuery(2, World.localPlayer.countryId));
            MainView.nextScreen = 83;
            this.startRefreshTimer();
         } else if (action == 23) {
            if (this.contributionView == null) {
               this.contributionView = new EmpireContributionView(context, (short)145);
               this.contributionView.setListener(this);
            }

            // The contribution view is filled from local player data only. It sends no request and
            // sets no nextScreen.
            int[] data = new int[]{World.localPlayer.contribution, World.localPlayer.contributionWeek, World.localPlayer.contributionTotal, World.localPlayer.stats.getValue(46060), World.localPlayer.stats.getValue(46062), World.localPlayer.stats.getValue(46061)};
            this.contributionView.setValues(data);
            this.pushLayout(this.contributionView);
         } else if (action == 24) {
            String countryName = var1.getInputText();
            // Null or empty input is ignored and the layouts stay open.
            if (countryName != null && !countryName.equals("")) {
               this.clearLayouts();
               appendChatLog(Common.getString(R.string.CMD_COUNTRY_CREATE) + " " + countryName);
               showMessage(Common.getString(R.string.TIPS), AndroidText.createCountryPrefix + Common.getString(R.string.CREATE_COUNTRY_MENU) + "<font color='red'>" + countryName + "</font>" + AndroidText.createCountrySuffix);
            }
         } else if (action == 25) {
            // The declaration name fills both arguments of the message format.
            descriptionText = Common.formatString(R.string.COUNTRY_DECLARATION_MSG, new Object[]{Common.getText(Common.declarationName), Common.getText(Common.declarationName)});
            confirmDialog = MessageView.createItemDialog(context, (short)165, Common.getString(R.string.DECLARATION), descriptionText, (String)null, 0);
            if (confirmDialog != null) {
               confirmDialog.setListener(this);
               message = dialogHandler.obtainMessage(27, confirmDialog);
               dialogHandler.sendMessage(message);
            }
         } else if (action == 28) {
            this.selectedModel = var1.getSelectedModel();
            String[] menuItems;
            // Relations 1 and 2 add a fourth option to the three common ones. A new actionTable
            // replaces the old one on each action 28.
            switch(this.selectedModel.relation) {
            case 0:
               menuItems = new String[]{Common.getString(R.string.PRIVATE_CHAT), Common.getString(R.string.VIEW_INFO), Common.getString(R.string.DELETE_FRIEND)};
               break;
            case 1:
               menuItems = new String[]{Common.getString(R.string.PRIVATE_CHAT), Common.getString(R.string.VIEW_INFO), Common.getString(R.string.DELETE_FRIEND), AndroidText.firstRelationOption};
               break;
            case 2:
               menuItems = new String[]{Common.getString(R.string.PRIVATE_CHAT), Common.getString(R.string.VIEW_INFO), Common.getString(R.string.DELETE_FRIEND), AndroidText.secondRelationOption};
               break;
            default:
               menuItems = null;
            }
            actionTable = TableView.create(context, (short)178, menuItems, true, selectedModel.name, null);
            actionTable.setListener(this);
            MainActivity.rootLayout.addView(actionTable, MainActivity.layoutParams);
         } else if (action == 37) {
            this.selectedModel = var1.getSelectedModel();
            String[] menuItems1 = new String[]{Common.getString(R.string.DELETE_BLACK_LIST)};
            actionTable = TableView.create(context, (short)225, menuItems1, true, selectedModel.name, null);
            actionTable.setListener(this);
            MainActivity.rootLayout.addView(actionTable, MainActivity.layoutParams);
         } else if (action == 29) {
            World.sendRequest(World.getPlayerInfoUrl());
            MainView.nextScreen = 25;
            this.startRefreshTimer();
         } else if (action == 30) {
            // The world war view is built anew each time, unlike the other views. Closing it
            // through handleWorldWarAction with code 2 releases it.
            this.worldWarView = new WorldWarView(context, (short)78);
            this.worldWarView.setListener(this);
            this.pushLayout(this.worldWarView);
            World.sendRequest(World.getPlayerDetailUrl());
            MainView.nextScreen = 26;
            this.startRefreshTimer();
         } else if (action == 31) {
            String playerName = var1.getSelectedName();
            this.clearLayouts();
            addFriend(playerName);
         } else if (action == 32) {
            World.sendRequest(World.buildPosUrl((byte)1, World.localPlayer.name, -1));
            MainView.nextScreen = 105;
            this.startRefreshTimer();
         } else if (action == 33) {
            this.clearLayouts();
            World.sendSystemMessage("xfarmcreate " + var1.farmName);
            MainView.nextScreen = 15;
            this.startRefreshTimer();
         } else if (action == 34) {
            this.showFarmDeleteWarning();
         } else if (action == 35) {
            this.jumpToMap(World.localPlayer.name);
            this.clearLayouts();
         } else if (action == 36) {
            if (this.farmBuildingView == null) {
               this.farmBuildingView = new FarmBuildingView(context, (short)184);
               this.farmBuildingView.setListener(this);
            }

            this.pushLayout(this.farmBuildingView);
            World.sendRequest(World.buildPosUrl((byte)2, World.localPlayer.name, -1));
            MainView.nextScreen = 105;
            this.startRefreshTimer();
         } else {
            int maxFriendCount;
            if (action == 38) {
               // A negative friendCount makes the action unavailable. A busy player gets an info
               // message instead of a queued control.
               if (World.friendCount < 0) {
                  showMessage(Common.getString(R.string.ERROR), AndroidText.actionUnavailableText);
               } else {
                  this.clearLayouts();
                  maxFriendCount = World.friendCount;
                  if (World.localPlayer.isBusy()) {
                     showMessage(Common.getString(R.string.INFO), AndroidText.busyText);
                  } else {
                     Control ctl = Control.create((byte)10, (byte)10, World.localPlayer.name, 121);
                     Control.queue.addElement(ctl);
                     // callbackState 11 is set only after the control is queued.
                     this.callbackState = 11;
                  }
               }
            } else {
               String listUrl;
               Vector names;
               if (action == 42) {
                  bagFilter = 0;
                  bagPage = 0;
                  // dirtyFlag shifts the requested list type down by one. Action 42 asks for type
                  // 1 normally and type 0 when the flag is set. Action 43 asks for 2 or 1. Action
                  // 44 always asks for 3. Each resets filter and page to 0 first.
                  if (World.dirtyFlag) {
                     listUrl = World.buildListQuery(0, bagFilter, bagPage);
                  } else {
                     listUrl = World.buildListQuery(1, bagFilter, bagPage);
                  }

                  World.sendRequest(listUrl);
                  MainView.nextScreen = 73;
                  this.startRefreshTimer();
               } else if (action == 43) {
                  bagFilter = 0;
                  bagPage = 0;
                  // Only the list opened by 43 also drops the remembered monster name.
                  monsterName = null;
                  if (World.dirtyFlag) {
                     listUrl = World.buildListQuery(1, bagFilter, bagPage);
                  } else {
                     listUrl = World.buildListQuery(2, bagFilter, bagPage);
                  }

                  World.sendRequest(listUrl);
                  MainView.nextScreen = 73;
                  this.startRefreshTimer();
               } else if (action == 44) {
                  bagFilter = 0;
                  bagPage = 0;
                  listUrl = World.buildListQuery(3, bagFilter, bagPage);
                  World.sendRequest(listUrl);
                  MainView.nextScreen = 73;
                  this.startRefreshTimer();
               } else if (action == 45) {
                  names = new Vector();
                  maxFriendCount = 0;

                  // Names are copied in monsterEntries order so that a row index in the monster
                  // table is also an index into monsterEntries. maxFriendCount is reused as the
                  // loop index. With no entries the table opens empty.
                  while(true) {
                     if (maxFriendCount >= this.monsterEntries.size()) {
                        String[] args2 = new String[names.size()];
                        names.toArray(args2);
                        this.monsterTable = TableView.create(context, (short)274, args2, true, AndroidText.selectTitle, null);
                        this.monsterTable.setListener(this);
                        MainActivity.rootLayout.addView(this.monsterTable, MainActivity.layoutParams);
                        break;
                     }

                     names.add(((MonsterOnTopList)this.monsterEntries.get(maxFriendCount)).name);
                     ++maxFriendCount;
                  }
               } else if (action == 46) {
                  // Paging keeps the current bagType and bagFilter and advances only the page.
                  ++bagPage;
                  String listUrl2 = World.buildListQuery(bagType, bagFilter, bagPage);
                  World.sendRequest(listUrl2);
                  MainView.nextScreen = 73;
                  this.startRefreshTimer();
               }
            }
         }
      }

   }

   /**
    * Code 2 closes the view. Code 1 shows the description of the selected attribute, and only when
    * the view holds a player.
    */
   private void handleSoldierInfoAction(SoldierInfoView soldierInfoView, int action) {
      if (action == 2) {
         this.restoreLayout(soldierInfoView);
      } else if (action == 1) {
         int eventType = soldierInfoView.getSelectedAttribute();
         Player player = soldierInfoView.player;
         if (player != null) {
            String message = "";
            switch(eventType) {
            case 17:
               message = Common.getString(R.string.CRITICAL_INFO);
               break;
            case 18:
               // Stats 61 and 74 are shown divided by 10 with integer division, so 155 shows as
               // 15. Stat 62 is shown as is.
               message = Common.formatString(R.string.TOUGH_INFO, new Object[]{Integer.valueOf(player.getStat((byte)61) / 10)});
               break;
            case 19:
               message = Common.formatString(R.string.BRK_ARMOR_INFO, new Object[]{Integer.valueOf(player.getStat((byte)62))});
               break;
            case 20:
               message = Common.formatString(R.string.PASS_MAGIC_INFO, new Object[]{Integer.valueOf(player.getStat((byte)74) / 10)});
               break;
            case 21:
               // When the skill is missing, the dialog still opens with an empty message.
               if (soldierInfoView.firstSkill != null) {
                  message = soldierInfoView.firstSkill.getDescription();
               }
               break;
            case 22:
               if (soldierInfoView.secondSkill != null) {
                  message = soldierInfoView.secondSkill.getDescription();
               }
            }

            showMessage(Common.getString(R.string.VIEW), message);
         }
      }

   }

   /**
    * Closes a table-driven item action. The table is removed from the root layout before anything
    * else, so it closes whatever the result. Only result 1 goes on to build a control.
    */
   public static void handleTableResult(TableView tableView, int action) {
      MainActivity.rootLayout.removeView(tableView);
      if (action != 2 && action == 1) {
         Object targetData = tableView.getSelectedData();
         // Selected and source data must each be an Item or null. Any other type ends the call
         // without sending anything.
         if (targetData == null || targetData instanceof Item) {
            Item targetItem = (Item)targetData;
            Object sourceData = tableView.getSourceData();
            if (sourceData == null || sourceData instanceof Item) {
               Control control = null;
               int controlType = 0;
               // Only tables 139 (swap two items, control type 3) and 140 (use the source item,
               // control type 4) produce a control. For any other table id, control stays null and
               // nothing is queued.
               if (tableView.viewId == 139) {
                  Item sourceItem = (Item)sourceData;
                  // Slots are narrowed to byte and ids to short here, so a slot of 130 is sent as
                  // -126.
                  control = Control.createSwap((byte)5, (byte)sourceItem.slot, (byte)targetItem.slot, (short)sourceItem.id, (short)targetItem.id, World.localPlayer.name);
                  controlType = 3;
               } else if (tableView.viewId == 140) {
                  Item sourceItem = (Item)sourceData;
                  control = Control.createUse((byte)16, (byte)0, (byte)sourceItem.slot, World.localPlayer.name, sourceItem.id);
                  controlType = 4;
               }

               if (control != null) {
                  // pendingItemId is cleared before the control is queued. The simple request then
                  // carries the matching control type, 3 or 4.
                  World.pendingItemId = -1;
                  Control.sendQueue.addElement(control);
                  World.sendSimpleRequest(false, (byte)controlType);
                  nextScreen = 15;
                  startRefreshTimer();
               }
            }
         }
      }

   }

   private void handleWorldWarAction(WorldWarView var1, int action) {
      if (action == 2) {
         this.restoreLayout(var1);
         var1.release();
      } else if (action == 11 && this.worldWarView != null && this.worldWarView == var1) {
         this.worldWar = this.worldWarView.getSelectedWar();
         if (this.worldWar != null) {
            // Only the king of the player's own country gets the accept dialog; everyone else gets
            // a tip.
            if (!World.localPlayer.isKingOf(World.localPlayer.countryId)) {
               String var7 = Common.getString(R.string.ONLY_KING_JOIN_WAR);
               showMessage(Common.getString(R.string.TIPS), var7);
            } else {
               // The attacker name fills two slots of the message format.
               String var6 = Common.formatText(R.string.WORLD_WAR_INFO, Common.colorText(this.worldWar.attackerName, 11406920), Common.colorText(this.worldWar.defenderName, 255), Common.colorText(this.worldWar.getTimeText(false), 16711680), Common.colorText(this.worldWar.attackerName, 11406920));
               MessageView var8 = MessageView.createOptionDialog(context, (short)80, Common.getString(R.string.ACCEPT_WORLD_WAR), var6, Common.getString(R.string.CMD_OK), true, true);
               if (var8 != null) {
                  var8.setListener(MainActivity.mainView);
                  MainActivity.rootLayout.addView(var8, MainActivity.layoutParams);
               }
            }
         }
      }

   }

   /**
    * Both branches switch to channel 109. With false, a new ChatView is built and becomes the only
    * entry on the view stack. With true, the existing chat only has its channel and input hint
    * updated, e.g. "<name of 109>" followed by chatTarget.
    */
   public static void showChat(boolean var0) {
      chatChannel = 109;
      if (!var0) {
         chatView = new ChatView(context, (short)24);
         chatView.setListener(MainActivity.mainView);
         MainView var1 = MainActivity.mainView;
         ChatView var2 = chatView;

         // Drop every pending view before showing the chat.
         while(!var1.pendingTasks.isEmpty()) {
            var1.popViewStack();
         }

         var1.pushLayout(var2);
      } else {
         Common.prepareChat();
         ChatView.setChannel(chatChannel, ChatView.channelTarget);
         ChatView.inputField.setHint("<" + ChatView.getChannelName(chatChannel) + ">" + chatTarget);
      }
   }

   private void showBagItems(boolean var1, short var2) {
      String[] var4 = null;
      Item[] var5 = null;
      String var3 = "";
      PlayerBag var10 = World.getPlayerBag();
      if (var10 != null) {
         Vector var11 = new Vector();
         Vector var6 = new Vector();

         int var7;
         int var8;
         // Bag slots 20 to 49 are listed.
         for(var7 = 20; var7 <= 49; ++var7) {
            Item var12 = var10.getItem((short)var7);
            // Bound items are listed only when the first argument is true.
            if (var12 != null && (var1 || !var12.isBound())) {
               var11.addElement(var12);
               String var9 = var12.name;
               // The label gets an attach suffix when the level is above 0 and the item does not
               // hide it. Stackable items also get their count, e.g. a stackable "Potion" with
               // count 5 reads "Potion x 5".
               if (var12.attachLevel > 0 && !var12.hidesAttach()) {
                  var9 = var9 + " (" + Common.getString(R.string.ATTACH) + (int)var12.attachLevel + ") ";
               }

               var6.addElement(var9 + (var12.isStackable() ? " x " + (int)var12.count : ""));
            }
         }

         var8 = var11.size();
         // An empty result shows NO_ITEM and opens no table.
         if (var8 == 0) {
            showMessage(Common.getString(R.string.INFO), Common.getString(R.string.NO_ITEM));
         } else {
            // Only ids 224 and 229 fill the arrays. Any other id builds the table with null labels
            // and items.
            switch(var2) {
            case 224:
               // First entry stands for no item.
               var4 = new String[var8 + 1];
               var5 = new Item[var8 + 1];
               var4[0] = Common.getString(R.string.WU);
               var5[0] = null;

               for(var7 = 0; var7 < var8; ++var7) {
                  var4[var7 + 1] = (String)var6.elementAt(var7);
                  var5[var7 + 1] = (Item)var11.elementAt(var7);
               }

               var3 = AndroidText.selectItemTitle;
               break;
            case 229:
               var4 = new String[var8];
               var5 = new Item[var8];

               for(var7 = 0; var7 < var8; ++var7) {
                  var4[var7] = (String)var6.elementAt(var7);
                  var5[var7] = (Item)var11.elementAt(var7);
               }

               var3 = AndroidText.selectBagItemTitle;
            }

            TableView var14 = TableView.create(context, var2, var4, true, var3, null);
            var14.setListener(this);
            // The same array is given both as items and as the table data, so either can be used
            // to look up the chosen row.
            var14.items = var5;
            var14.setData((Object)var5);
            // The table is shown by posting message 50 to dialogHandler rather than being added to
            // a layout here.
            Message var13 = dialogHandler.obtainMessage(50, var14);
            dialogHandler.sendMessage(var13);
         }
      }

   }

}
