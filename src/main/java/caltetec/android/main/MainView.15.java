package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import com.lantenor.empire.utility.RClassReader;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.map.Map;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.FaceView;
import caltetec.android.view.FarmStoreView;
import caltetec.android.view.ItemSlotListener;
import caltetec.android.view.LoginView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MissionView;
import caltetec.android.view.PageListView;
import caltetec.android.view.RegisterView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;

/**
 * 游戏主视图
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ItemSlotListener {

    public static Vector eventQueue;
    public static MainActivity mainActivity;
    public static AbsoluteLayout overlayLayout;
    public static FaceView playerFace;
    public static FaceView targetFace;
    public static AbsoluteLayout menuLayout;
    public static AbsoluteLayout popupLayout;
    public static StringBuilder textBuffer;
    public static MissionView missionView;
    public static String inviteSender;
    public static boolean loaded;
    public static int pendingAction3;
    public static Context context;
    public static int touchMode = 0;
    public static int touchState = 0;
    public static boolean touching = false;
    public static int viewMode = 2;
    public static int previousViewMode = 0;
    public static boolean running = true;
    public static String lastMessage = "";
    public static int retryCount = 0;
    public static boolean paused = false;
    public static boolean refreshing = false;
    public static int selectedIndex = 0;
    public static boolean fullScreen = false;
    public static BattleAniEngine battleEngine = null;//战斗动画引擎
    public static int mapId = 0;
    public static boolean loggedIn = false;
    public static int loginState = 0;
    static String chatInput = "";
    static String lastKey = "";
    public static Handler mainHandler = new MainHandler();
    public static Handler dialogHandler = new DialogHandler();
    public static Handler messageHandler2 = new ClearHandler();
    public static Handler chatHandler = new ChatHandler();
    public static boolean battlePending = false;
    public static short pendingDialogId = -1;
    public static Handler farmHandler = new FarmHandler();
    static int lastTouchX = 0;
    static int lastTouchY = 0;
    static int scrollOffset = 0;
    public static boolean menuOpen = false;
    public static Vector messages = new Vector<>();
    public static boolean chatOpen = false;
    public static byte mapCode = 0;
    public static byte controlCode = 0;
    public static long lastActionTime = 0L;
    public static int nextScreen = 0;
    public static SocialView socialView = null;
    public static String chatTarget = "";
    public static byte channel = 0;
    public static int inviteCode = 0;
    WorldWar worldWar;
    public AllMissionView allMissionView;
    MessageTableMix tableMix;
    private LoginView loginView;
    private RegisterView registerView = null;
    boolean dirty = false;
    Bitmap bitmap = null;
    boolean dirty2 = false;
    public String inputName = "";
    public String inputValue = "";
    long lastFrameTime = 0L;
    long lastDrawTime = 0L;
    public byte selectedRow = 0;
    public byte selectedColumn = 0;
    /**
     * Bound to this instance, unlike the static handlers above, so its messages reach this view.
     */
    Handler uiHandler = new ViewHandler(this);

    //GM处理
    public static void handleGmCommand(String command) {
        // Every command needs at least one argument after its name. A one-word line is dropped
        // before any branch, including the ones that use no argument.
        String[] attr = Common.split(command, " ");
        if (null == attr || attr.length < 2) {
            return;
        }
        MainView mv = MainActivity.mainView;
        // These two checks stand apart from the else-if chain below, so their command names are
        // still tested against the chain afterwards.
        if ("xalter_skill_list".equals(attr[0])) {
            String param = World.buildRequest(0x02, null, false);
            World.sendCommand(param);
            nextScreen = 13;
            startRefreshTimer();
        }
        if (Common.autoCommand.equals(attr[0])) {
            String msg = "";
            if (attr.length < 3) return;
            // With more than four tokens, the words from index 2 up to length-4 are joined with a
            // trailing space, and the last three tokens are left out. For example, "cmd 5 a b c d
            // e 7" gives "a b c ". With exactly five tokens the loop never runs, so msg stays
            // empty.
            if (attr.length > 4) {
                for (int i = 2; i < attr.length - 3; i++) {
                    msg += attr[i] + " ";
                }
            } else {
                msg = attr[2];
            }
            // An action of 0 turns auto mode off and keeps the previous message and retry count.
            pendingAction3 = Common.parseInt(attr[1], 0);
            if (pendingAction3 != 0) {
                World.autoMode = true;
                lastMessage = msg;
                // The retry count always comes from the last token, whatever the token count.
                retryCount = Common.parseInt(attr[attr.length - 1], 0);
            } else {
                World.autoMode = false;
            }
        }
        if ("xalterplayer".equals(attr[0])) {
            if (attr.length >= 4) {
                int pid = Common.parseInt(attr[1], 0);
                int type = Common.parseInt(attr[2], 0);
                int value = Common.parseInt(attr[3], 0);
                Player player = World.localPlayer;
                // Changes apply only when the id matches the local player. Other ids are ignored.
                if (player != null && player.id == pid) {
                    player.setAttribute((byte) type, value);
                }
            }
        } else if ("xalter_verify2".equals(attr[0])) {
            if (attr.length >= 3) {
                inviteCode = Common.parseInt(attr[1], 0);
                String tipsText = attr[2];
                // Reads three warning lines from tokens 3 to 5.
                String[] warnings = new String[3];
                for (int i = 0; i < 3; i++) {
                    warnings[i] = attr[3 + i];
                }

                R.string res = RClassReader.strings;
                MessageTableMix msgTable = MessageTableMix.create(context, (short) 559, Common.getString(R.string.VERIFY_TIPS), tipsText, warnings);
                if (null != msgTable) {
                    msgTable.setAttachment(MainActivity.mainView);
                    // The dialog goes through dialogHandler rather than being added here, so the
                    // view change runs on that handler's thread.
                    Message message = dialogHandler.obtainMessage(38, msgTable);
                    dialogHandler.sendMessage(message);
                }
            }
        } else if ("xalterpet".equals(attr[0])) {
            if (attr.length >= 4) {
                int pid = Common.parseInt(attr[1], 0);
                int type = Common.parseInt(attr[2], 0);
                int value = Common.parseInt(attr[3], 0);
                // Assumes World.localPlayer is set. Only its companion with a matching id is
                // changed.
                Model model = World.localPlayer.companion;
                if (null != model && model.id == pid) {
                    model.setAttribute((byte) type, value);
                }
            }
        } else if ("xalteropenmail".equals(attr[0])) {
            if (attr.length >= 2) {
                if (viewMode == 10 && !World.isBusy()) {
                    Common.parseInt(attr[1], 0);
                }
            }
        } else if (Common.getString(RClassReader.strings.CMD_XALTER_PETNAME).equals(attr[0]) || "xalter_playername".equals(attr[0])) {
            //xalter_playername playerid newname
            if (attr.length >= 3) {
                int pid = Common.parseInt(attr[1], 0);
                String newname = attr[2];
                if (newname != null) {
                    Model model = World.findModel(pid);
                    if (model != null) {
                        // A player rename sets the model's own name. A pet rename applies only
                        // when the model is a pet, and writes the name onto its companion.
                        if ("xalter_playername".equals(attr[0])) {
                            model.name = newname;
                        } else {
                            if (model.isPet()) {
                                model.companion.name = newname;
                                // When the renamed model has the local player's id, the item's
                                // owner name is updated too, but only if the item belongs to that
                                // companion.
                                if (World.localPlayer != null &&
                                        model.id == World.localPlayer.id) {
                                    Item equip = model.getItem();
                                    Player master = (Player) model.companion;
                                    if (equip != null && master != null &&
                                            equip.getOwnerId() == master.id) {
                                        equip.ownerName = newname;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if ("xalter_wedding_ready".endsWith(attr[0])) {
            if (attr.length >= 2) {
                if (Common.parseInt(attr[1], 0) < 0) {
                    MainView mView = MainActivity.mainView;
                    R.string res = RClassReader.strings;
                    mView.showMessage(Common.getString(R.string.TIPS), AndroidText.weddingNotReady);
                } else {
                    // This only shows the dialog for the round already stored. duelRound is not
                    // changed, and rounds other than 0 and 1 show nothing.
                    switch (World.duelRound) {
                        case 0: {
                            String content = AndroidText.weddingInvitePrefix + World.localPlayer.name + AndroidText.weddingInviteSuffix;
                            MessageView dialog = MessageView.createDialog(context, (short) 530, AndroidText.weddingTitle, content, AndroidText.okText, true, true);
                            dialog.setListener(MainActivity.mainView);
                            Message message = dialogHandler.obtainMessage(12, dialog);
                            dialogHandler.sendMessage(message);
                        }
                        break;
                        case 1: {
                            String content = "";
                            String finalCost = "";
                            // Only maps 2099 and 1099 set the text. On any other map the round-1
                            // dialog opens with empty content.
                            if (World.currentMapId == 2099) {
                                finalCost = AndroidText.weddingChoiceMain;
                                content = World.localPlayer.name + AndroidText.weddingCallMid + World.localPlayer.coupleName + AndroidText.weddingCallTail + AndroidText.weddingCallEnd;
                                // Gender 1 picks the alternate wording for the same call.
                                if (World.localPlayer.gender == 1) {
                                    content = World.localPlayer.name + AndroidText.weddingCallMidAlt + World.localPlayer.coupleName + AndroidText.weddingCallTailAlt + AndroidText.weddingCallEndAlt;
                                }
                            } else if (World.currentMapId == 1099) {
                                finalCost = AndroidText.weddingChoiceAlt;
                                content = AndroidText.weddingCallOther;
                            }
                            MessageView dialog = MessageView.createDialog(context, (short) 531, AndroidText.weddingTitle, content, AndroidText.okText, true, false);
                            dialog.setListener(MainActivity.mainView);
                            Message message = dialogHandler.obtainMessage(12, dialog);
                            dialogHandler.sendMessage(message);
                        }
                        break;
                    }
                }
            }
        } else if ("xalter_wedding_state".equals(attr[0])) {
            if (attr.length >= 2) {
                // The wedding state only moves forward. A value equal to or below the current
                // duelRound is ignored, so repeated or stale states don't reopen a dialog.
                if (World.duelRound < Common.parseInt(attr[1], 0)) {
                    World.duelRound = Common.parseInt(attr[1], 0);
                    switch (World.duelRound) {
                        case 0: {
                            String content = AndroidText.weddingInvitePrefix + World.localPlayer.name + AndroidText.weddingInviteSuffix;
                            MessageView dialog = MessageView.createDialog(context, (short) 530, AndroidText.weddingTitle, content, AndroidText.okText, true, true);
                            dialog.setListener(MainActivity.mainView);
                            Message message = dialogHandler.obtainMessage(12, dialog);
                            dialogHandler.sendMessage(message);
                        }
                        break;
                        case 1: {
                            String content = "";
                            String finalCost = "";
                            if (World.currentMapId == 2099) {
                                finalCost = AndroidText.weddingChoiceMain;
                                content = World.localPlayer.name + AndroidText.weddingCallMid + World.localPlayer.coupleName + AndroidText.weddingCallTail + AndroidText.weddingCallEnd;
                                if (World.localPlayer.gender == 1) {
                                    content = World.localPlayer.name + AndroidText.weddingCallMidAlt + World.localPlayer.coupleName + AndroidText.weddingCallTailAlt + AndroidText.weddingCallEndAlt;
                                }
                            } else if (World.currentMapId == 1099) {
                                finalCost = AndroidText.weddingChoiceAlt;
                                content = AndroidText.weddingCallOther;
                            }
                            MessageView dialog = MessageView.createDialog(context, (short) 531, AndroidText.weddingTitle, content, AndroidText.okText, true, false);
                            dialog.setListener(MainActivity.mainView);
                            Message message = dialogHandler.obtainMessage(12, dialog);
                            dialogHandler.sendMessage(message);
                        }
                        break;
                    }
                }
            }
        } else if ("xalter_recover_soldier".equals(attr[0])) {
            if (attr.length >= 3) {
                int pid = Common.parseInt(attr[1], 0);
                int value = Common.parseInt(attr[2], 0);
                // A zero value is ignored. Otherwise attribute 100 is written to both the selected
                // mercenary and the cached model with that id, then uiHandler gets message 1260.
                if (0 != value) {
                    // Assumes the top layout is a MercenaryListView when this command arrives.
                    MercenaryListView mlView = (MercenaryListView) mv.getTopLayout();
                    if (mlView != null) {
                        Player mercenary = mlView.getSelectedPlayer();
                        if (mercenary != null) {
                            mercenary.setAttribute((byte) 100, value);
                            Player model = (Player) World.getCachedModel(pid);
                            if (model != null) {
                                model.setAttribute((byte) 100, value);
                            }
                            mv.uiHandler.sendEmptyMessage(1260);
                        }
                    }
                }
            }
        } else if ("xalter_remove_soldier".equals(attr[0])) {
            int pid = Common.parseInt(attr[1], 0);
            World.modelCache.remove(new Integer(pid));
            Control.removeById(pid);
        } else if ("xalter_title".equals(attr[0])) {
            //xalter_title playerid newTitle
            if (attr.length >= 3) {
                int pid = Common.parseInt(attr[1], 0);
                String newTitle = attr[2];
                if (newTitle != null) {
                    Model model = World.findModel(pid);
                    if (model != null) {
                        // The single letter "x" stands for no title and clears it.
                        if ("x".equals(newTitle)) {
                            newTitle = "";
                        }
                        model.title = newTitle;
                    }
                }
            }
        } else if ("xalter_store_id".equals(attr[0])) {
            if (attr.length >= 2) {
                int storeID = Common.parseInt(attr[1], 0);
                MMO2LayOut npcView = mv.getTopLayout();
                // Layout id 235 marks the farm store view, which is checked before the cast.
                if (npcView != null && npcView.layoutId == 235) {
                    FarmStoreView storeView = (FarmStoreView) npcView;
                    // A pending store is added to the list only once the server's id arrives.
                    // farmHandler then refreshes the view.
                    if (null != storeView.pendingStore) {
                        storeView.pendingStore.storeId = storeID;
                        storeView.stores.add(storeView.pendingStore);
                        Message message = farmHandler.obtainMessage(0, storeView);
                        farmHandler.sendMessage(message);
                    }
                }
            }
        } else if (Common.getString(RClassReader.strings.CMD_XALTER_CONTROLID).equals(attr[0])) {
            int controlID = Common.parseInt(attr[1], 0);
            // Negative ids are ignored.
            if (controlID >= 0) {
                World.localPlayer.controlId = controlID;
            }
        } else if (Common.getString(RClassReader.strings.CMD_XALTER_COUNTRYRANK).equals(attr[0])) {
            int tmp = Common.parseInt(attr[1], 0);
            if (tmp >= 0) {
                // The rank is stored as a byte, so values above 127 wrap. For example, 300 becomes
                // 44.
                World.localPlayer.countryRank = (byte) tmp;
            }
        } else if (Common.getString(RClassReader.strings.CMD_XALTER_COUNTRYNAME).equals(attr[0])) {
            // An empty name leaves the current country name in place.
            if (!"".equals(attr[1])) {
                World.localPlayer.countryName = attr[1];
            }
        } else if ("xreset_country".equals(attr[0])) {
            // Leaving a country clears the name, rank and control id together.
            World.localPlayer.countryName = "";
            World.localPlayer.countryRank = 0;
            World.localPlayer.controlId = 0;
        } else if ("xalter_invitee_summon_req".equals(attr[0])) {
            // Tokens 1, 2, 4 and 5 are read and token 3 is skipped, so the command needs at least
            // six tokens.
            World.goldAmount = Common.parseInt(attr[1], 0);
            inviteSender = attr[2];
            World.energyCap = Common.parseInt(attr[4], 0);
            World.energyCurrent = Common.parseInt(attr[5], 0);
            // Sets bit 30 on top of the gold value. For example, 5 becomes 0x40000005
            // (1073741829).
            World.expTotal = World.goldAmount | 0x40000000;
            MainLayout.summonPending = true;
            chatHandler.sendEmptyMessage(2);
        } else if ("xenter_farm".equals(attr[0])) {
            // The raw map number is resolved before the control is queued.
            int mapID = Map.resolveId(Common.parseInt(attr[1], 0));
            Control control = Control.create((byte) 10, (byte) 10,
                    World.localPlayer.id, mapID);
            Control.queue.addElement(control);
            lastActionTime = 0;
        } else if (Common.getString(RClassReader.strings.CMD_XALTER_MONEY1).equals(attr[0])) {
            int newMoney = Common.parseInt(attr[1], 0);
            // Each money command writes its own attribute slot: 0x0f, 0x10 or 0x11.
            World.localPlayer.setAttribute((byte) 0x0f, newMoney);
        } else if (Common.getString(RClassReader.strings.CMD_XALTER_MONEY2).equals(attr[0])) {
            int newMoney = Common.parseInt(attr[1], 0);
            World.localPlayer.setAttribute((byte) 0x10, newMoney);
        } else if (Common.getString(RClassReader.strings.CMD_XALTER_MONEY3).equals(attr[0])) {
            int newCoupons = Common.parseInt(attr[1], 0);
            World.localPlayer.setAttribute((byte) 0x11, newCoupons);
        } else if (Common.getString(RClassReader.strings.CMD_XALTER_BAG_CHANGE).equals(attr[0])) {
            int iID = Common.parseInt(attr[1], 0);
            int count = Common.parseInt(attr[2], 0);
            // Only a negative count acts, removing -count of that item. Zero or positive counts
            // change nothing here.
            if (count < 0) {
                World.localPlayer.bag.removeItem(iID, -count);
            }
        } else if (Common.getString(RClassReader.strings.CMD_XNEWMAIL).equals(attr[0])) {
            int mailCount = Common.parseInt(attr[1], 0);
            World.guideShown = true;
            R.string res = RClassReader.strings;
            String text = Common.getString(R.string.RECEIVE);
            R.string res1 = RClassReader.strings;
            // The mail count sits between the two localized strings.
            addChatMessage("", "x" + text + mailCount + Common.getString(R.string.NEWMAIL));
        } else if (AndroidText.soundCommand.equals(attr[0])) {
            // no action for this command
        } else if (Common.getString(RClassReader.strings.CMD_XALTER_COUPLEID).equals(attr[0])) {
            int cID = Common.parseInt(attr[1], 0);
            if (cID >= 0) {
                World.localPlayer.coupleId = cID;
                // Couple id 0 also clears the partner's name. Negative ids are ignored.
                if (cID == 0) {
                    World.localPlayer.coupleName = "";
                }
            }
        } else if (Common.getString(RClassReader.strings.CMD_XALTER_COUPLENAME).equals(attr[0])) {
            if (!"".equals(attr[1])) {
                World.localPlayer.coupleName = attr[1];
            }
        } else if ("xalterphoto".equals(attr[0])) {
            World.localPlayer.photo = (byte) Common.parseInt(attr[1], 0);
        } else if ("xreset".equals(attr[0])) {
            // The reset control is queued only while no battle animation is running.
            if (battleEngine == null) {
                Control control = Control.create((byte) 0, (byte) 0,
                        World.localPlayer.id, 1);
                Control.queue.addElement(control);
                lastActionTime = 0;
            }
        } else if ("xalterplayerdetailupdate".equals(attr[0])) {
            // When auto-equip is on, the request is always sent. The tip is shown only if the
            // world is not busy.
            if (World.autoEquipConfig.equals("true")) {
                String cmd = World.buildRequest(274, null, true);
                World.sendCommand(cmd);
                if (!World.isBusy()) {
                    R.string res = RClassReader.strings;
                    String title = Common.getString(R.string.TIPS);
                    String tipsText = attr[1];
                    res = RClassReader.strings;
                    showMessage(title, tipsText + Common.getString(R.string.AUTO_EQUIP));
                }
            }
        } else if ("xfullupdate".equals(attr[0])) {
            String cmd = World.buildRequest(World.getFullUpdateType(), null, true);
            World.sendCommand(cmd);
        } else if ("xalter_player_edit".equals(attr[0])) {
            R.string res = RClassReader.strings;
            World.lastMessage = Common.getString(R.string.CREATE_TIPS);
        } else if ("xunread_pay_mail".equals(attr[0])) {
        } else if ("xunread_system_mail".equals(attr[0])) {
        } else if ("xunread_normal_mail".equals(attr[0])) {
        } else if ("xopen_mail".equals(attr[0])) {
            int mailID = Common.parseInt(attr[1], 0);
            // Only positive mail ids are opened. The next screen and refresh timer are set before
            // the request goes out.
            if (mailID > 0) {
                String cmd = World.buildMailRequest(0, (byte) 5, mailID);
                nextScreen = 20;
                startRefreshTimer();
                World.sendCommand(cmd);
            }
        }
    }

    //处理窗口结果
    private static void handleMixResult(MessageTableMix tableMix, int action) {
        R.string res;
        // Only action 1 is handled. Any other action leaves the table on screen.
        if (action == 1) {
            String command = tableMix.getText();
            res = RClassReader.strings;
            // The table's text decides the branch. The join prompt sends an arena request and
            // closes. The unjoin prompt only closes.
            if (Common.getString(R.string.ARENA_JOIN_TIPS).equals(command)) {
                String message = World.buildArenaRequest((byte) 1, 0x00, -1, -1);
                World.sendCommand(message);
                nextScreen = 118;
                startRefreshTimer();
                MainActivity.rootLayout.removeView(tableMix);
            } else {
                res = RClassReader.strings;
                if (Common.getString(R.string.ARENA_UNJOIN_TIPS).equals(command)) {
                    MainActivity.rootLayout.removeView(tableMix);
                }
            }
        }
    }

    //处理窗口结果
    private void handleViewResult(MessageView messageView, int action) {
        if (action == 2) {
            MainActivity.rootLayout.removeView(messageView);
        } else if (action == 1) {
            // Common is reset before the join command is logged and layouts are cleared.
            MainActivity.rootLayout.removeView(messageView);
            Common.reset();
            if (worldWar != null) {

                // The join line is logged only when a world war is set.
                String tips = "xjoinworldwar " + worldWar.id + " " + worldWar.getCamp();
                appendChatLog(tips);
            }
            // Layouts are cleared before the tip is shown, so the tip is not removed along with
            // them.
            clearLayouts();
            R.string res = RClassReader.strings;
            String warTitle = Common.getString(R.string.TIPS);
            res = RClassReader.strings;
            String warTipsText = Common.getString(R.string.ACCEPT_WORLD_WAR) + AndroidText.worldWarTipStart + AndroidText.worldWarTipMid + AndroidText.worldWarTipEnd + AndroidText.worldWarTipFooter;
            showMessage(warTitle, warTipsText);
        }
    }

    //分页表格
    private void handlePageResult2(PageListView pageTable, int action) {
        if (action == 2) {
            clearLayouts();
        } else if (action == 1) {
            int itemIdx = pageTable.getSelectedIndex();
            // Assumes the selected index is within the items array and points at a PlayerWedding.
            PlayerWedding info = (PlayerWedding) pageTable.items[itemIdx];
            int pid = pageTable.getId();
            MessageView messageView = MessageView.create(context, (short) 523, AndroidText.weddingInfoTitle,
                    PlayerWedding.describe(info, pid), null, 0);
            messageView.setListener(this);
            // The wedding record rides on the dialog so its listener can read it back.
            messageView.setData(info);

            MainActivity.rootLayout.addView(messageView);
        }
    }

    private void handleTableResult2(TableView tableView, int action) {
        if (action == 2) {
            // Closing and confirming both remove the table through messageHandler2 with code 50.
            Message message = MainView.messageHandler2.obtainMessage(50, (Object) tableView);
            MainView.messageHandler2.sendMessage(message);
        } else if (action == 1) {
            Message message = MainView.messageHandler2.obtainMessage(50, (Object) tableView);
            MainView.messageHandler2.sendMessage(message);
            // The row index is shifted to start at 1. For example, row 0 shows "1 " plus the level
            // unit.
            int selectedIdx = tableView.getSelectedIndex() + 1;
            String tag = AndroidText.levelConfirmText;
            String text = selectedIdx + " " + AndroidText.levelUnit;

            MessageView messageView = MessageView.create(context, (short) 189, text, tag, null, 0);
            if (null != messageView) {
                messageView.setListener(this);
                // The 1-based value is kept on the dialog as its tag for the confirm step.
                messageView.setTag(new Integer(selectedIdx));
                Message message2 = MainView.dialogHandler.obtainMessage(27, messageView);
                MainView.dialogHandler.sendMessage(message2);
            }
        }
    }

}
