package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import com.lantenor.empire.utility.RClassReader;
import com.perception.soc.hk.MainActivity;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.ExchangeListView;
import caltetec.android.view.ItemSlotListener;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MissionView;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.TableView;

/**
 * Most state is static so the static dialog callbacks here can reach it without an instance. Each
 * network request sets nextScreen and then starts the refresh timer.
 */
public class MainView extends SurfaceView
        implements SurfaceHolder.Callback, ItemSlotListener {
    public static AbsoluteLayout absoluteLayout;
    public static MainLayout mainLayout;
    public static MissionView missionView;
    public static boolean gameStarted;
    public static Context context;
    public static int count = 0;
    public static int pendingAction = 0;
    public static int displayLevel = 2;
    public static int pendingAction2 = 0;
    public static boolean dirty4 = false;
    public static boolean loading = false;
    public static float touchX = -1.0F;
    public static BattleAniEngine battleEngine = null;
    public static String chatTarget = "";
    public static int newCount = 0;
    public static String inputText = "";
    public static boolean showRadar = false;
    public static boolean fullScreen = false;
    public static int chatMode = 0;
    public static Handler messageHandler2 = new MainViewHandler();
    public static long lastActionTime = 0L;
    public static int nextScreen = 0;
    public static int targetPlayerId = -1;
    public static int buildingCategory = 1;

    Bitmap[] bitmaps;
    public AllMissionView allMissionView;
    MessageTableMix messageTableMix;
    boolean loop = false;

    Bitmap backBitmap = null;
    Bitmap frontBitmap = null;

    int alpha = 50;
    boolean dirty2 = false;

    private Country selectedCountry = null;
    Model selectedModel = null;

    private String pendingName2 = "";

    private static void onActionMenuSelect(TableView v1, int i) {
        MainActivity.rootLayout.removeView(v1);
        if (i == 1) {
            // The first entry acts as a resume only while resumePending is set. It sends the
            // current maze position once, then clears the flag so later picks fall through to the
            // selected control.
            if (v1.getSelectedIndex() == 0 && MainLayout.resumePending) {
                // Maze coordinates are narrowed to bytes for the position control.
                Control c = Control.createPositionControl((byte) World.mazeX, (byte) World.mazeY, World.localPlayer.id, World.mazeId);
                Control.queue.addElement(c);
                lastActionTime = 0;
                MainLayout.resumePending = false;
            }
            else{
                Object obj = v1.getSelectedItem();
                if (obj != null && obj instanceof Control)
                    processControl((Control)obj);
            }
        }
    }

    private static void onJoinTeamConfirm(MessageView MessageView1, int i) {
        // The dialog is closed through the handler whichever button was pressed. Only button 1
        // sends the team request.
        Message m = messageHandler2.obtainMessage(27, MessageView1);
        messageHandler2.sendMessage(m);
        if (i == 1) {
            // Team request type 2 joins. The leave handler below uses type 3.
            String url = World.teamUrl(2, MainView.targetPlayerId);
            World.request(url);
            nextScreen = 103;
            MainView.startRefreshTimer();
        }
    }

    private void onPlayerMenuSelect(TableView v1, int i) {
        String text;

        Common.playClickSound();
        MainActivity.rootLayout.removeView(v1);
        Model player = (Model) v1.getTagObject();
        if (i == 1) {
            text = v1.getSelectedText();
            // Entries are matched by their localized text, so menu items must be built from these
            // same string resources.
            if (text.equals(Common.getString(RClassReader.string.PRIVATE_CHAT))) {
                if (!player.isOnline()) {
                    final String title = Common.getString(RClassReader.string.TIPS);
                    final String message = Common.getString(RClassReader.string.TARGET_IS_OFFLINE);
                    showMessage(title, message);
                } else {
                    chatTarget = selectedModel.name;
                    showChat(false);
                }
            } else if (text.equals(Common.getString(RClassReader.string.FARM_ENTER))) {
                jumpToMap(player.id);
            } else if (text.equals(Common.getString(RClassReader.string.VIEW_INFO))) {
                showPlayerInfo(player.id);
            } else if (Common.getString(RClassReader.string.INFO_VIEW_PHOTO).equals(text)) {
                // nothing is done for the photo entry
            } else if (Common.getString(RClassReader.string.ADD_FRIEND).equals(text)) {
                addFriend(player.name
                        );
            } else if (Common.getString(RClassReader.string.ADD_TO_BLACK_LIST).equals(
                    text)) {
                addToBlacklist(player.name);
            }

        }
    }

    private static void onLeaveTeamConfirm(MessageView MessageView1, int i) {
        Message m = messageHandler2.obtainMessage(27, MessageView1);
        messageHandler2.sendMessage(m);
        if (i == 1) {
            String url = World.teamUrl(3, MainView.targetPlayerId);
            World.request(url);
            nextScreen = 103;
            MainView.startRefreshTimer();
        }
    }

    private static void onMonsterAlmanacSelect(TableView v1, int i) {
        if (i == 2) {
            MainActivity.rootLayout.removeView(v1);
        } else if (i == 1) {
            MainActivity.rootLayout.removeView(v1);
            // Paging and scroll are reset and reload is set before the request, so the almanac
            // opens at the top of the new selection.
            MonsterAlmanacView.selectedIndex = v1.getSelectedIndex();
            MonsterAlmanacView.page = 0;
            MonsterAlmanacView.reload = true;
            MonsterAlmanacView.scroll = 0;
            World.request(World.almanacUrl());
            nextScreen = 53;
            MainView.startRefreshTimer();
        }
    }

    private static void onSellToBuyOrder(MessageView MessageView1, int i) {
        if (MessageView1.getParent() != null)
            MainActivity.rootLayout.removeView(MessageView1);
        if (i == 1) {
            Common.playClickSound();
            ExchangeListView exchangeView = (ExchangeListView) MessageView1.getSource();
            int listPos = exchangeView.selectedPos;
            PlayerBag bag = World.getBag();
            BuyOrder order = exchangeView.order;
            // The dialog is already removed, so a missing order or item just ends the flow with no
            // message.
            if(order == null || MainActivity.instance.selectedItem == null) return;
            int maxCount = bag.getItemCount(MainActivity.instance.selectedItem.slot);
            // Non-numeric text parses as 0, so it lands in the error branch. Only 1 up to the
            // count held in the selected slot is accepted. Holding 5, "5" is sent, while "0" and
            // "6" show the error.
            exchangeView.amount = Common.parseInt(MessageView1.getText(), 0);
            if (exchangeView.amount > 0 && exchangeView.amount <= maxCount) {
                int num = exchangeView.amount;
                String url = World.orderUrl((byte)3, order.id, num);
                // The server needs the bag slot the items are taken from, as well as the amount.
                url += "&pos=" + (int) MainActivity.instance.selectedItem.slot;
                World.request(url);
                nextScreen = 94;
                MainView.startRefreshTimer();
            }
            else{
                String title = Common.getString(RClassReader.string.ERROR);
                String message = Common.getString(RClassReader.string.ERROR_OUT_OF_BOUND);
                MainView.showMessage(title, message);
            }
        }
    }

    private static void onCancelBuyOrder(MessageView MessageView1, int i) {
        // This dialog is closed through handler message 12, not 27 like the other dialogs.
        Message m = messageHandler2.obtainMessage(12, MessageView1);
        messageHandler2.sendMessage(m);
        if (i == 1) {
            ExchangeListView exchangeView = (ExchangeListView) MessageView1.getSource();
            BuyOrder order = exchangeView.order;
            // Cancel (type 4) carries no amount, so -1 is passed.
            String url = World.orderUrl((byte)4, order.id, -1);
            World.request(url);
            nextScreen = 94;
            MainView.startRefreshTimer();
        }
    }

    private void onNameInputConfirm(MessageView MessageView1, int i) {
        if (i == 2) {
            MainActivity.rootLayout.removeView(MessageView1);
            Common.playClickSound();
        } else if (i == 1) {
            MainActivity.rootLayout.removeView(MessageView1);
            Common.playClickSound();
            String message = MessageView1.getText();
            // The typed name is kept for the next screen. The category is reset to 1 before the
            // search, and empty text is still sent as the query.
            pendingName2 = message;
            buildingCategory = 1;
            String url = World.listUrl(1, 5, 0, message);
            World.request(url);
            nextScreen = 84;
            MainView.startRefreshTimer();
        }
    }
    
    private void onCountryMapConfirm(MessageView MessageView1, int i) {     
        if (i == 2) { 
            Message m = messageHandler2.obtainMessage(27,MessageView1);
            messageHandler2.sendMessage(m);
        } else if (i == 1) { 
            Message m = messageHandler2.obtainMessage(27,MessageView1);
            messageHandler2.sendMessage(m);
            // With no country chosen, the player's own country map opens. A chosen country opens
            // only when gold, fame and merit all meet its minimums. Otherwise the dialog just
            // closes.
            if(selectedCountry==null){
                clearLayouts();
                addMapControl(World.localPlayer.countryId);
            }
            else{
                if(selectedCountry.minGold<=World.localPlayer.gold && selectedCountry.minFame<=World.localPlayer.fame && selectedCountry.minMerit<=World.localPlayer.merit){
                    clearLayouts();
                    addMapControl(selectedCountry.id);
                }
            }
        }
    }

    private void onWarMoneyPrompt(MessageView MessageView1, int i) {
        if (i==2) {
            Message m = messageHandler2.obtainMessage(27,MessageView1);
            messageHandler2.sendMessage(m);
        } else if (i==1) {
            Message m = messageHandler2.obtainMessage(27,MessageView1);
            messageHandler2.sendMessage(m);
            MessageView MessageView2 = MessageView.create(context, 
                    Common.getString(RClassReader.string.WAR_REQ_MONEY), 
                    Common.getString(RClassReader.string.COUNTRY_HAS_MONEY1)+"："+World.guildFund,
                    Common.getString(RClassReader.string.CMD_OK), 
                    Common.getString(RClassReader.string.MIN_REQ_WAR_MONEY1)+World.guildMemberCount, 
                    Common.getString(RClassReader.string.COUNTRY_HAS_MOENY2)+"："+World.guildLevelCap, 
                    Common.getString(RClassReader.string.MIN_REQ_WAR_MONEY1)+World.guildMaxMembers);
            if (MessageView2 != null) {
                // numeric input, at most 9 digits
                MessageView2.inputField1.setInputType(2);
                MessageView2.inputField2.setInputType(2);
                MessageView2.inputField1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                MessageView2.inputField2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

                // This view listens for the second dialog, so its result comes back through this
                // class.
                MessageView2.addListener(this);
                MainActivity.rootLayout.addView(MessageView2, MainActivity.layoutParams);
            }
        }
    }

    /**
     * Picks a battle slot index for an action. Slots 0-9 and 10-19 are treated as the two sides.
     * Action 1 searches the side holding the local player's own slot, action 2 searches the other
     * side, and any other action searches all 20. It returns the first slot whose attribute 0 is
     * above zero and which lacks state 1. If no slot qualifies, it returns the first slot of the
     * searched range. With no battle engine it returns 0.
     */
    public static int findAvailableTarget(int action) {
        int minRange = 0, maxRange = 19, target = 0;
        if (battleEngine != null) {
            if (World.localPlayer != null) {
                target = World.localPlayer.battlePos;
            } else {
                target = 0;
            }
            switch (action) {
                case 1:
                    if (!BattleAniEngine.isLeftSide((byte) target)) {
                        minRange = 10;
                        maxRange = 19;
                    } else {
                        minRange = 0;
                        maxRange = 9;
                    }
                    break;
                case 2:
                    if (BattleAniEngine.isLeftSide((byte) target)) {
                        minRange = 10;
                        maxRange = 19;
                    } else {
                        minRange = 0;
                        maxRange = 9;
                    }
                    break;
                default:
                    minRange = 0;
                    maxRange = 19;
                    break;
            }

            // For action 1 the player's own slot is preferred, and the scan runs only if that slot
            // does not qualify.
            if (action == 1) {
                Player rp = BattleAniEngine.getPlayer(target);
                if (rp.getAttribute((byte) 0) > 0
                        && !rp.hasState(1)) {
                    return target;
                }
            }

            // Fallback value when the scan finds nothing. Example: action 2 from slot 3 with every
            // enemy at zero yields 10.
            target = minRange;

            for (int i = minRange; i <= maxRange; i++) {
                Player rp = BattleAniEngine.getPlayer(i);
                if (rp != null && rp.getAttribute((byte) 0) > 0
                        && !rp.hasState(1)) {
                    target = i;
                    break;
                }
            }

        }
        return target;
    }

    /**
     * Builds the control for a player-targeted command and queues it once at the end. It always
     * returns 0. Attack (41) skips the selling and in-battle checks. The other commands are
     * refused with a message when either side is selling (state 3) or the target is in battle.
     */
    public static int performTargetAction(int isTargetFriendly, int target) {
        Control ct = null;
        Model md = World.findModel(target);
        if (md != null) {
            if (isTargetFriendly == 41) {
                ct = Control.createAttack(World.localPlayer.id, md.id);
                Control.queue.addElement(ct);
                lastActionTime = 0;
                ct = null;
            } else {
                String title;
                String message;
                if (World.localPlayer.state == 3) {// 如果自己在摆
                    // 摊
                    title = Common.getString(RClassReader.string.TIPS);
                    message = Common.getString(RClassReader.string.YOU_ARE_SELLING);
                    showMessage(title, message);
                } else if (md.state == 3) {
                    title = Common.getString(RClassReader.string.TIPS);
                    message = Common.getString(RClassReader.string.TARGET_IS_SELLING);
                    showMessage(title, message);
                } else if (md.isInBattle()) {
                    // The target is in battle
                    title = Common.getString(RClassReader.string.TIPS);
                    message = Common.getString(RClassReader.string.TARGET_IS_IN_BATTLE);
                    showMessage(title, message);

                } else {
                    // On a war map, or while busy, teaming and battle invites are allowed only
                    // with allies, and PK with allies is refused.
                    boolean isInTeamRoom = World.isWarMap() || World.busy;
                    switch (isTargetFriendly) {
                        case 33: // team up
                            if (World.localPlayer.isInTeam()
                                    ) {
                                title = Common.getString(RClassReader.string.TIPS);
                                message = Common.getString(RClassReader.string.YOU_ARE_NOT_SOLO);
                                showMessage(title, message);
                            } else if (md.leader != null
                                    ) {
                                title = Common.getString(RClassReader.string.TIPS);
                                message = Common.getString(RClassReader.string.TARGET_IS_NOT_SOLO);
                                showMessage(title, message);
                            } else if (!isInTeamRoom
                                    || World
                                    .isAlly(md)) {

                                // A target with flag 16384 gets an accept instead of an invite.
                                // Flag 32768 only posts an auto-reject line to chat, and nothing
                                // is queued.
                                if (md.hasFlag(16384)) {
                                    ct = Control.createTeamAccept(
                                            World.localPlayer.id, md.id);
                                } else if (md.hasFlag(32768)) {
                                    title = Common.getString(RClassReader.string.TARGET_AUTO_REJECT);
                                    ChatMessageView.addMessage(title);
                                } else {
                                    ct = Control.createTeamInvite(
                                            World.localPlayer.id, md.id);
                                }
                            } else {
                                title = Common.getString(RClassReader.string.TIPS);
                                message = Common.getString(RClassReader.string.CANNOT_TEAM_WITH_ENEMY);
                                showMessage(title, message);
                            }

                            break;
                        case 34:
                            if (!World.localPlayer.isLeaderOrSolo(
                                    )) {
                                ct = null;
                            } else if (!isInTeamRoom
                                    || World
                                    .isAlly(md)) {

                                // Battle invites always go to the target's leader when it has one,
                                // so inviting any team member reaches the same captain. Flags 2048
                                // and 4096 play the same accept and reject roles here as 16384 and
                                // 32768 do for teams.
                                Model captain = (md.leader != null) ? md.leader : md;
                                if (captain.hasFlag(2048)) {
                                    ct = Control.createBattleAccept(World.localPlayer.id, captain.id);
                                } else if (captain.hasFlag(4096)) {
                                    title = Common.getString(RClassReader.string.TARGET_AUTO_REJECT);
                                    ChatMessageView.addMessage(title);
                                } else {
                                    ct = Control.createBattleInvite(World.localPlayer.id, captain.id);
                                }
                            } else {
                                title = Common.getString(RClassReader.string.TIPS);
                                message = Common.getString(RClassReader.string.CANNOT_TEAM_WITH_ENEMY);
                                showMessage(title, message);
                            }
                            break;
                        case 35:
                        /* 如果自己是队长踢人*/
                            if (World.localPlayer.isTeamLeader()) {
                                ct = Control.createKick(World.localPlayer.id, target);
                                Control.sendNow(ct);
                                String pn = md.name;
                                ChatMessageView.addMessage(Common.getString(RClassReader.string.YOU_AND) + "[" + pn + "]" + Common.getString(RClassReader.string.DISMISS));
                            } else if(World.localPlayer.leader==null) {
                                String info = Common.getString(RClassReader.string.NOT_IN_TEAM);
                                ChatMessageView.addMessage(info);
                            } else{
                                ct = Control.createLeaveTeam(World.localPlayer.id, World.localPlayer.leader.id);
                            }
                            break;
                        case 36 : //离开
                            if(!World.localPlayer.isLeaderOrSolo() &&
                                World.localPlayer.leader!=null){
                                ct = Control.createLeaveTeam(World.localPlayer.id, World.localPlayer.leader.id);
                            }
                            break;
                        case 50: // PK
                            // The chat line is "10" followed by the localized text, so that text
                            // has to read as a continuation of the number.
                            if (md.level < 10) {
                                String info = Common.getString(RClassReader.string.LEVEL_LIMIT_INFO);
                                ChatMessageView.addMessage("10" + info);
                                return 0;
                            } else if (isInTeamRoom
                                    && 
                                    World
                                    .isAlly(md)) {
                                String info = Common.getString(RClassReader.string.CANNOT_PK_WITH_COUNTRY_MEMBER);
                                ChatMessageView.addMessage(info);
                                return 0;
                            } else {
                                // A level gap of 5 or more, or World.enabled, sends the PK
                                // straight away. Smaller gaps go through a confirmation. Example:
                                // levels 20 and 26 send directly, while 20 and 23 ask first.
                                if (Math.abs(World.localPlayer.level - md.level) >= 5||World.enabled) {
                                    ct = Control.createPk(World.localPlayer.id, target);
                                } else {
                                    showPkConfirm(0,target,(short) -3);
                                }
                            }
                            break;
                        case 73:
                            if (World.localPlayer.isTeamLeader()) {
                                ct = Control.createDisband(World.localPlayer.id, target);
                                Control.sendNow(ct);
                            }
                            break;
                        // Unknown commands return without queueing anything.
                        default:
                            return 0;
                    }
                }
            }

            if (ct != null) {
                Control.queue.addElement(ct);
                lastActionTime = 0;
            }

        }
        return 0;
    }
}
