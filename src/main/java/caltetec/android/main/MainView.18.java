package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.EquipView;
import caltetec.android.view.FaceView;
import caltetec.android.view.ItemSlotListener;
import caltetec.android.view.MailContactGMView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MissionView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.RegisterView;
import caltetec.android.view.TableView;

/**
 * The game surface view. Most state is static and shared, and dialogs report back through the
 * on...Result methods, where 1 confirms and 2 cancels.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ItemSlotListener {
    public static Vector battleQueue;
    public static MMO2Player player;
    public static FaceView faceView;
    public static AbsoluteLayout absoluteLayout;
    public static MissionView missionView;
    public static boolean paused;
    public static int frameCounter;
    public static Context context;
    public static long lastTickTime;
    public static int currentState = 0;
    public static int previousState = 0;
    public static boolean loading = false;
    public static int loadingStep = 0;
    public static boolean firstRun = true;
    public static String noticeText = "";
    public static int noticeType = 0;
    public static boolean needRedraw = false;
    public static boolean touchLocked = false;
    public static String inputBuffer = "";
    public static byte inputType = 0;
    public static Battle currentBattle = null;
    public static Battle pendingBattle = null;
    public static BattleAniEngine battleEngine = null;
    public static BattleLayout battleLayout = null;
    public static int battleState = 0;
    public static Handler battleHandler = new BattleHandler();
    public static Handler dialogHandler = new DialogHandler();
    public static Handler messageHandler2 = new RemoveViewHandler();
    public static Vector controls = new Vector<>();
    public static boolean battleStarted = false;
    public static boolean autoMove = false;
    public static boolean hasPendingMessage = false;
    public static boolean battleExitStarted = false;
    public static int nextScreen = 0;
    public static String coupleName = "";
    public static int missionIndex = 0;
    public static byte cachedFlag = 0;
    public static byte equipPartB = 0;
    public static byte equipPartC = 0;
    public static byte controlType = 0;
    public static short controlLevel = 0;
    public static PlayerInfoView playerInfoView = null;
    public static int listIndex = 0;
    public static boolean breakW = false;
    public static boolean autoBattleEnded = false;
    public static Handler tipHandler = new TipHandler();
    public static boolean waitingReply = false;
    public static boolean exiting = false;
    Canvas canvas;
    public boolean dirty3 = false;
    Paint paint = null;
    private RegisterView registerView = null;
    public int selectedIndex = 0;
    public int activeIndex = -1;
    Bitmap frameBitmap = null;
    boolean hasEnteredBattle = false;
    boolean isBattleInit = false;
    boolean farmDialogOpen = false;
    Model contactModel = null;
    public MailContactPlayerView contactPlayerView = null;
    private MailContactGMView mailContactGMView = null;
    private PlayerListView playerListView = null;
    private FarmBuilding farmBuilding = null;
    Model selectedModel = null;
    private Vector pendingTasks = new Vector<>();

    /**
     * Result 2 only closes the table, and result 1 also adds the selected item. The selected index
     * must lie within the Item array stored as the tag.
     */
    private void onTableItemAction(TableView view, int result) {
        Message message;
        if (result == 2) {
            // Closing goes through the handler as message 50 instead of removing the view here.
            message = messageHandler2.obtainMessage(50, view);
            messageHandler2.sendMessage(message);
        } else if (result == 1) {
            message = messageHandler2.obtainMessage(50, view);
            messageHandler2.sendMessage(message);
            Item[] items = (Item[]) view.getTagObject();
            if (items == null) {
                return;
            }
            int index = view.getSelectedIndex();
            if (contactPlayerView != null) {
                contactPlayerView.addItem(items[index]);
            }
        }
    }

    /**
     * Runs one step of the register screen and always returns 0. Step 1 clears the whole view
     * stack before pushing the new view, so only this view is shown.
     */
    private int handleRegisterStep(int step) {
        switch (step) {
            case 1:
                this.registerView = new RegisterView(context, (short) 3);
                this.registerView.setListener(this);
                RegisterView view = this.registerView;
                while (!pendingTasks.isEmpty()) {
                    popViewStack();
                }
                pushLayout(view);
                // Sets a deadline two seconds from now, for example now plus 2000 ms.
                lastTickTime = System.currentTimeMillis() + 2000L;
                break;
            case 2:
                if (System.currentTimeMillis() > lastTickTime) {
                }
                break;
            case 3:
                // Step 3 assumes step 1 has run. Otherwise registerView is null here.
                this.registerView.release();
                this.registerView = null;
                System.gc();
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * On confirm, a trade request is sent and screen 118 is set before the refresh timer starts.
     */
    private static void onMixClosed2(MessageTableMix mix, int result) {
        MainActivity.rootLayout.removeView(mix);
        if (result == 1) {
            World.sendRequest(World.buildTradeUrl((byte) 10, 0, 0, 2));
            nextScreen = 118;
            startRefreshTimer();
        }
    }

    /**
     * Result 2 closes the dialog and drops buffs and events. handleNpcTarget can run twice here,
     * once for auto sell and once for a pending message during auto move. Result 5008 replaces the
     * view stack with the player info view on tab 1.
     */
    private void onMessageResult3(MessageView view, int result) {
        if (result == 2) {
            Message message = messageHandler2.obtainMessage(12, view);
            messageHandler2.sendMessage(message);
            World.buffList.clear();
            World.eventList.clear();
            if (World.isAutoSell) {
                World.isAutoSell = false;
                handleNpcTarget();
            }
            if (hasPendingMessage && autoMove) {
                hasPendingMessage = false;
                handleNpcTarget();
            }
            // The pending message flag is cleared whether or not it was acted on.
            hasPendingMessage = false;
            Mission.refreshNeeded = true;
        } else if (result == 5008) {
            Message message = messageHandler2.obtainMessage(12, view);
            messageHandler2.sendMessage(message);
            playerInfoView = new PlayerInfoView(context, (short) 18, World.localPlayer, Player.viewMode);
            playerInfoView.setListener(this);
            playerInfoView.showTab(1);
            PlayerInfoView infoView = playerInfoView;
            while (!pendingTasks.isEmpty()) {
                popViewStack();
            }
            pushLayout(infoView);
            World.buffList.clear();
            World.eventList.clear();
            hasPendingMessage = false;
        }
    }

    /**
     * Result 1 brings back the player list and uses the selected model as the mail receiver, but
     * only when entry 0 is chosen.
     */
    private void onTableResult(TableView view, int result) {
        Message message;
        if (result == 2) {
            message = messageHandler2.obtainMessage(50, view);
            messageHandler2.sendMessage(message);
        } else if (result == 1) {
            message = messageHandler2.obtainMessage(50, view);
            messageHandler2.sendMessage(message);
            if (playerListView != null) {
                restoreLayout(playerListView);
            }
            if (view.getSelectedIndex() == 0 && selectedModel != null && contactPlayerView != null) {
                contactPlayerView.setReceiverName(selectedModel.name);
            }
        }
    }

    /**
     * Runs one step of battle setup. Step 1 prepares the world for battle and falls through to
     * return -1. Step 2 builds the 20-slot fighter array and returns 22 once a battle exists. If
     * there are no opponents, step 2 instead returns 10 and clears currentMapId2. Any other step
     * returns -1.
     */
    private int startBattle(int step) {
        int next = 10;
        switch (step) {
            case 1:
                World.localPlayer.state = 5;
                battleStarted = true;
                clearLayouts();
                if (World.duelCount != 12) {
                    player.stop();
                    World.duelCount = 12;
                    playMusic();
                }
                releaseBattle();
                selectedIndex = 0;
                // falls through to the default result
            default:
                next = -1;
                break;
            case 2: {
                Player[] players = new Player[20];
                boolean hasLivingAlly = false;
                if (World.nearbyPlayers != null) {
                    for (int i = 0; i < World.nearbyPlayers.size(); i++) {
                        Player member = (Player) World.nearbyPlayers.elementAt(i);
                        if (member != null && member.hp > 0) {
                            hasLivingAlly = true;
                            break;
                        }
                    }
                }
                boolean alone;
                if (!hasLivingAlly) {
                    alone = true;
                } else {
                    alone = false;
                }
                // Without living allies the own side starts at slot 14, otherwise at 10
                int firstSlot;
                if (alone) {
                    firstSlot = 14;
                } else {
                    firstSlot = 10;
                }
                byte slot;
                if (World.localPlayer != null) {
                    Player pet = (Player) World.localPlayer.pet;
                    if (pet != null && pet.isActive()) {
                        pet.slot = (byte) firstSlot;
                        players[firstSlot] = pet;
                    }
                    // The local player sits right after the pet slot, and allies start two slots
                    // further on. With allies that gives pet 10, self 11 and allies 13, 15, 17,
                    // 19. Alone it gives pet 14 and self 15.
                    byte ownSlot = (byte) (firstSlot + 1);
                    World.localPlayer.slot = ownSlot;
                    players[ownSlot] = World.localPlayer;
                    slot = (byte) (ownSlot + 2);
                } else {
                    slot = (byte) firstSlot;
                }
                if (!alone) {
                    Vector team = World.nearbyPlayers;
                    if (team == null) {
                        team = null;
                    } else if (team.size() != 0) {
                        int size = team.size();
                        Player[] sorted = new Player[size];
                        team.copyInto(sorted);
                        // Sort the team by id
                        for (int i = 0; i < size - 1; i++) {
                            if (sorted[i] != null) {
                                for (int j = i + 1; j < size; j++) {
                                    if (sorted[j] != null && sorted[i].id > sorted[j].id) {
                                        Player swap = sorted[i];
                                        sorted[i] = sorted[j];
                                        sorted[j] = swap;
                                    }
                                }
                            }
                        }
                        team = new Vector<>();
                        for (int i = 0; i < sorted.length; i++) {
                            team.addElement(sorted[i]);
                        }
                    }
                    World.nearbyPlayers = team;
                    for (int i = 0; i < World.nearbyPlayers.size(); i++) {
                        Player member = (Player) World.nearbyPlayers.elementAt(i);
                        if (member != null && member.hp > 0) {
                            Player copy = member.copy();
                            // The slot index is checked only after the copy is made. With the 10
                            // start, the fifth living ally would get slot 21, so it is dropped and
                            // at most four allies take part.
                            if (slot >= players.length) {
                                break;
                            }
                            copy.slot = slot;
                            players[slot] = copy;
                            slot += 2;
                        }
                    }
                }
                Player self = World.localPlayer;
                Player[] opponents = World.buildPlayers(World.currentMapId2);
                if (opponents != null && opponents.length != 0) {
                    for (int i = 0; i < opponents.length; i++) {
                        if (opponents[i] != null) {
                            // Opponents go into the slot index they carry, so that index must lie
                            // in 0..19. An opponent whose slot matches an own-side slot replaces
                            // that entry.
                            players[opponents[i].slot] = opponents[i];
                        }
                    }
                    // Hp and mp are capped at attributes 2 and 3 before the Battle is created, so
                    // the battle starts from, and records, the capped values.
                    int maxHp = self.getAttribute((byte) 2);
                    if (self.hp > maxHp) {
                        self.hp = maxHp;
                    }
                    short maxMp = (short) self.getAttribute((byte) 3);
                    if (self.mp > maxMp) {
                        self.mp = maxMp;
                    }
                    currentBattle = new Battle(World.busyCount, players);
                    currentBattle.playerHp = self.hp;
                    currentBattle.playerMp = self.mp;
                    battleEngine = new BattleAniEngine(players, World.currentMap);
                    next = 22;
                    break;
                }
                World.currentMapId2 = -1;
                break;
            }
        }
        return next;
    }

    /**
     * On confirm, a compose control is prepared and queued before the request is sent. nextScreen
     * is set before the refresh timer starts.
     */
    private static void onMixPurchaseResult(MessageTableMix mix, int result) {
        MainActivity.rootLayout.removeView(mix);
        if (result == 1) {
            Control control = Control.createCompose(controlType, (byte) 0, World.composeType, (short) World.pendingItemId,
                    controlLevel, World.localPlayer.id);
            control.prepare();
            Control.queue.addElement(control);
            World.sendSimpleRequest(true, (byte) 6);
            nextScreen = 15;
            startRefreshTimer();
        }
    }

    /**
     * Results 1 and 2 end the dialog and clear isHidden and isMuted. Results 10 and 9 replace it
     * with a follow-up dialog with id 5001 or 5002, handled by MainActivity.listener, and keep
     * isHidden true while it is shown.
     */
    private static void onSystemDialogResult(MessageView view, int result) {
        if (result == 2) {
            Message message = messageHandler2.obtainMessage(12, view);
            messageHandler2.sendMessage(message);
            World.isHidden = false;
            World.isMuted = false;
        } else if (result == 1) {
            Message message = messageHandler2.obtainMessage(12, view);
            messageHandler2.sendMessage(message);
            World.sendRequest(World.buildActionQuery(-1, (byte) 0));
            nextScreen = 91;
            startRefreshTimer();
            World.isHidden = false;
            World.isMuted = false;
        } else if (result == 10) {
            Message message = messageHandler2.obtainMessage(12, view);
            messageHandler2.sendMessage(message);
            MessageView dialog = MessageView.createDialog(context, Common.getString(R.string.SYSTEM_INFO), coupleName,
                    AndroidText.confirmLabel, 5001, World.day, true, false);
            dialog.setListener(MainActivity.listener);
            Message show = dialogHandler.obtainMessage(12, dialog);
            dialogHandler.sendMessage(show);
            World.isHidden = true;
        } else if (result == 9) {
            Message message = messageHandler2.obtainMessage(12, view);
            messageHandler2.sendMessage(message);
            MessageView dialog = MessageView.createDialog(context, Common.getString(R.string.SYSTEM_INFO), World.lastQuery,
                    AndroidText.confirmLabel, 5002, World.day, false, true);
            dialog.setListener(MainActivity.listener);
            Message show = dialogHandler.obtainMessage(12, dialog);
            dialogHandler.sendMessage(show);
            World.isHidden = true;
        }
    }

    private void onGMTableResult(TableView view, int result) {
        Message message;
        if (result == 2) {
            message = messageHandler2.obtainMessage(50, view);
            messageHandler2.sendMessage(message);
        } else if (result == 1) {
            message = messageHandler2.obtainMessage(50, view);
            messageHandler2.sendMessage(message);
            int index = view.getSelectedIndex();
            if (mailContactGMView != null) {
                mailContactGMView.selectType(index);
            }
        }
    }

    /**
     * Runs one step of a battle turn. Step 1 resolves a turn, step 2 always returns 24, step 4
     * draws, and every other step returns 0.
     */
    private int updateBattle(int step) {
        switch (step) {
            case 1:
                // An action is submitted only when the local player's status is not 1. An action
                // type of 0..3 from the battle layout means the chosen skill and target are used.
                // Otherwise an attack with the battle's auto action is used.
                if (currentBattle.getStatus(World.localPlayer) != 1) {
                    byte autoAction = currentBattle.getAutoAction();
                    Control control = battleLayout != null && battleLayout.actionType >= 0 && battleLayout.actionType <= 3
                            ? Control.createSkill(World.localPlayer.slot,
                                    Battle.getTarget(World.localPlayer.slot, (byte) battleLayout.targetIndex,
                                            World.localPlayer.getSkillId((byte) battleLayout.skillIndex)),
                                    (byte) battleLayout.skillIndex)
                            : Control.createAttack(World.localPlayer.slot, autoAction);
                    currentBattle.submit(new Control[]{control});
                }
                battleQueue = currentBattle.resolveTurn();
                // Hp and mp from the battle are copied back to the matching world players by id,
                // so the team keeps the damage after the turn.
                if (currentBattle != null) {
                    Player[] fighters = currentBattle.players;
                    if (fighters != null) {
                        int length = fighters.length;
                        for (int i = 0; i < length; i++) {
                            Player fighter = fighters[i];
                            if (fighter != null && fighter.isTeamMember()) {
                                Player member = (Player) World.findPlayer(fighter.id);
                                if (member != null) {
                                    member.hp = fighter.hp;
                                    member.mp = fighter.mp;
                                }
                            }
                        }
                    }
                }
                break;
            case 2:
                return 24;
            case 4:
                try {
                    if (battleEngine != null) {
                        battleEngine.draw(canvas, paint);
                    }
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * When there is no input field, empty text, or no contact, the method returns before message
     * 38 is sent, so the dialog stays open for correction. Every other result, including cancel,
     * dismisses it.
     */
    private void onNameInputResult(MessageTableMix mix, int result) {
        if (result == 1) {
            if (mix.inputField == null) {
                return;
            }
            String text = mix.inputField.getText().toString();
            if (text == null || text.equals("")) {
                showMessage(Common.getString(R.string.ERROR), AndroidText.emptyInputText);
                return;
            }
            if (mix.mode == 200) {
                // filterText is stored even when no contact is selected.
                World.filterText = text;
                if (contactModel == null) {
                    showMessage(Common.getString(R.string.ERROR), AndroidText.noTargetText);
                    return;
                }
                String request = World.buildSignedUrl(contactModel.id, World.filterText);
                nextScreen = 64;
                startRefreshTimer();
                World.sendRequest(request);
            } else {
                World.sendRequest(World.buildPasswordQuery((byte) 2, text));
                nextScreen = 28;
                startRefreshTimer();
            }
        }
        Message message = messageHandler2.obtainMessage(38, mix);
        messageHandler2.sendMessage(message);
    }

    /**
     * The dialog is dismissed for every result. Only result 1 queues the mission control and
     * refreshes the mission view.
     */
    private static void onMissionDialogResult(MessageView view, int result) {
        Message message = messageHandler2.obtainMessage(27, view);
        messageHandler2.sendMessage(message);
        if (result == 1) {
            Control control = Control.createMission(World.localPlayer.id, missionIndex);
            control.prepare();
            Control.queue.addElement(control);
            World.sendSimpleRequest(true, (byte) 1);
            missionView.refresh();
        }
    }

    /**
     * Entry 0 is the money upgrade and entry 1 is the item upgrade. Any other index keeps empty
     * text under the item title. The index is stored as the tag so the next dialog's listener
     * knows which upgrade was chosen.
     */
    private void onFarmUpgradeResult(TableView view, int result) {
        Message message;
        if (result == 2) {
            message = messageHandler2.obtainMessage(50, view);
            messageHandler2.sendMessage(message);
        } else if (result == 1) {
            message = messageHandler2.obtainMessage(50, view);
            messageHandler2.sendMessage(message);
            String text = "";
            int index = view.getSelectedIndex();
            if (index == 0) {
                text = farmBuilding.getMoneyUpgradeText();
            } else if (index == 1) {
                text = farmBuilding.getItemUpgradeText();
            }
            MessageView dialog;
            if (index == 0) {
                dialog = MessageView.createTypedDialog(context, (short) 186,
                        Common.getString(R.string.FARM_UPGRADE_MONEY4), text, null, 0);
            } else {
                dialog = MessageView.createTypedDialog(context, (short) 186,
                        Common.getString(R.string.FARM_UPGRADE_ITEM), text, null, 0);
            }
            if (dialog != null) {
                dialog.setListener(this);
                dialog.setTag(new Integer(index));
                Message show = dialogHandler.obtainMessage(27, dialog);
                dialogHandler.sendMessage(show);
            }
        }
    }

    private int updateBattleState(int step) {
        switch (step) {
            case 1:
                // Step 1 starts playing a resolved turn. battleQueue is set to null after it is
                // turned into actions, so the same turn is never played twice.
                controls.removeAllElements();
                if (battleLayout != null) {
                    battleHandler.sendEmptyMessage(5);
                }
                if (battleEngine != null) {
                    battleEngine.paused = false;
                    if (battleQueue != null) {
                        if (World.autoFight) {
                            Vector actions = Battle.buildAutoActions(battleQueue);
                            battleQueue = null;
                            battleEngine.setActions(actions);
                            battleEngine.play(false);
                            // breakW marks the start of an auto-fight playback and is cleared
                            // after the first engine update in step 2.
                            breakW = true;
                        } else {
                            Vector actions = Battle.buildActions(battleQueue);
                            battleQueue = null;
                            battleEngine.setActions(actions);
                            battleEngine.play(false);
                        }
                    }
                }
                MainLayout.inBattleInput = false;
                activeIndex = -1;
                break;
            case 2:
                if (World.autoFight) {
                    // In auto fight the network is polled every frame. A negative send result ends
                    // the state with 99.
                    if (World.sendMessage() < 0) {
                        return 99;
                    }
                    byte[] packet = World.fetchHttpResponse();
                    if (packet != null) {
                        handlePacket(packet);
                    }
                }
                if (battleEngine != null) {
                    battleEngine.update();
                    if (World.autoFight && breakW) {
                        breakW = false;
                    }
                    if (currentBattle != null && battleEngine.isIdle()) {
                        if (!currentBattle.isFinished()) {
                            if (World.isLocalPlayerReady()) {
                                return 23;
                            }
                            if (currentBattle.mode == 0) {
                                return 22;
                            }
                            return 21;
                        }
                        // Every path inside this branch returns, so the countdown below never runs
                        // again for this battle.
                        if (activeIndex == 0) {
                            if (World.autoFight) {
                                World.autoFight = false;
                                World.autoPath = true;
                                autoBattleEnded = true;
                                return 0;
                            }
                            if (World.isLocalPlayerReady()) {
                                // The isBattleInit and hasEnteredBattle guards make the exit work
                                // run once per battle. Step 3 clears both flags.
                                if (!isBattleInit) {
                                    isBattleInit = true;
                                    startRefreshTimer();
                                    battleExitStarted = true;
                                    World.localPlayer.state = 0;
                                    clearLayouts();
                                    World.lastRequest = World.buildChatQuery(-1, null);
                                }
                                if (isBattleInit) {
                                    int code = computeSaveCode(true);
                                    World.localPlayer.state = 0;
                                    // A save code of 199 is treated the same as the normal exit
                                    // code 10.
                                    if (code == 199) {
                                        code = 10;
                                    }
                                    return code;
                                }
                            } else {
                                if (World.isInSpecialMap() || World.busy) {
                                    byte winner = currentBattle.getWinner();
                                    if (winner != Battle.getSide(World.localPlayer) && winner != 4) {
                                        World.resultMismatch = true;
                                    }
                                }
                                if (!hasEnteredBattle) {
                                    hasEnteredBattle = true;
                                    // This converts tile coordinates to pixels at 24 per tile, so
                                    // tile 5 becomes x 120.
                                    World.localPlayer.posX = (short) (World.localPlayer.tileX * 24);
                                    World.localPlayer.posY = (short) (World.localPlayer.tileY * 24);
                                    if (World.localPlayer != null) {
                                        World.localPlayer.resetPosition();
                                        if (World.localPlayer.hasPet()) {
                                            ((Player) World.localPlayer.pet).resetPosition();
                                        }
                                    }
                                    if (World.hasPending() && !World.isRunning && World.loginStep > 0
                                            && currentBattle.hasWon(World.localPlayer) && !World.isOwner()
                                            && World.currentMapId2 == World.loginStep) {
                                        World.isRunning = true;
                                    }
                                    if (!World.autoFight) {
                                        World.sendRequest(World.lastRequest = World.buildBattleParams(currentBattle,
                                                World.currentMapId2));
                                        battleLayout.reset();
                                    }
                                    if (currentBattle.hasWon(World.localPlayer) && World.hasFlag()) {
                                        nextScreen = 33;
                                        startRefreshTimer();
                                        World.busy2 = true;
                                    }
                                    if (currentBattle != null && currentBattle.mode == 0) {
                                        // startBattle passes busyCount to the Battle constructor.
                                        // Advancing it after each mode 0 battle gives the next
                                        // battle a different value.
                                        World.busyCount = Common.nextSeed(World.busyCount);
                                    }
                                }
                                if (hasEnteredBattle) {
                                    World.battleId = 0;
                                    World.currentMapId2 = -1;
                                    if (World.autoFight) {
                                        return 0;
                                    }
                                    if (currentBattle != null && currentBattle.mode == 1) {
                                        // In mode 1 the exit waits for a reply. A null reply or a
                                        // first byte of 118 keeps the state with 0. A first byte
                                        // of 33 is handled as a packet, and anything else returns
                                        // 11.
                                        byte[] packet = World.fetchHttpResponse();
                                        if (packet == null) {
                                            return 0;
                                        }
                                        if (packet[0] == 118) {
                                            return 0;
                                        }
                                        if (packet.length > 0 && packet[0] == 33) {
                                            return handlePacket(packet);
                                        }
                                        return 11;
                                    }
                                    if (World.localPlayer != null) {
                                        World.localPlayer.setValue((byte) 28, 1);
                                    }
                                    if (World.localPlayer != null && World.dirtyFlag) {
                                        World.lastRefreshTime = System.currentTimeMillis();
                                    }
                                    return 10;
                                }
                            }
                        }
                        // Count down the frames the result stays on screen
                        if (activeIndex == -1) {
                            activeIndex = 20;
                            battleEngine.setActive(false);
                        }
                        activeIndex--;
                    }
                    break;
                }
                // There is no animation engine. An auto fight with a queued battle switches to
                // that battle with 28, and everything else leaves with 10.
                if (World.autoFight) {
                    World.autoFight = false;
                    if (pendingBattle != null) {
                        currentBattle = pendingBattle;
                        pendingBattle = null;
                        return 28;
                    }
                }
                return 10;
            case 3:
                // Step 3 leaves the battle screen. Layouts are cleared only for the flags that
                // were set during this battle.
                if (World.aborted) {
                    World.battleActive = true;
                }
                if (hasEnteredBattle) {
                    releaseBattle();
                    clearLayouts();
                    hasEnteredBattle = false;
                }
                if (isBattleInit) {
                    clearLayouts();
                    isBattleInit = false;
                }
                break;
            // The background is drawn first. The result overlay is drawn on top only during the
            // countdown.
            case 4:
                ViewDraw.drawBattleBackground(canvas, paint);
                try {
                    if (battleEngine != null) {
                        battleEngine.draw(canvas, paint);
                    }
                } catch (Exception e) {
                }
                if (activeIndex > 0 && currentBattle != null) {
                    byte winner = currentBattle.getWinner();
                    byte side = Battle.getSide(World.localPlayer);
                    Canvas target = canvas;
                    boolean ready = World.isLocalPlayerReady();
                    ViewDraw.drawBattleResult(target, winner, side, ready);
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * The dialog is dismissed for every result. When createEquip returns null, nothing is queued
     * and no request is sent.
     */
    private static void onEquipConfirmResult(MessageView view, int result) {
        Message message = messageHandler2.obtainMessage(27, view);
        messageHandler2.sendMessage(message);
        if (result == 1) {
            Control control = Control.createEquip(cachedFlag, equipPartB, equipPartC, (short) equipPartC,
                    World.localPlayer.id, (byte) 1);
            if (control != null) {
                World.pendingItemId = -1;
                EquipView.dragging = true;
                Control.queue.addElement(control);
                World.sendSimpleRequest(false, (byte) 4);
                nextScreen = 15;
                startRefreshTimer();
            }
        }
    }

    private void onBlackListResult(TableView view, int result) {
        if (result == 2) {
            MainActivity.rootLayout.removeView(view);
        } else if (result == 1) {
            MainActivity.rootLayout.removeView(view);
            if (this.selectedModel != null) {
                view.getSelectedIndex();
                String choice = view.getSelectedText();
                // The choice is matched by its displayed text, so it must equal the localized
                // DELETE_BLACK_LIST string.
                if (choice.equals(Common.getString(R.string.DELETE_BLACK_LIST))) {
                    appendChatLog(Common.getString(R.string.CMD_XRELATIONDEL) + " " + selectedModel.id);
                    clearLayouts();
                    String title = Common.getString(R.string.TIPS);
                    String prefix = Common.getString(R.string.YOU_WILL);
                    String name = selectedModel.name;
                    showMessage(title, prefix + name + Common.getString(R.string.DELETE_FROM_BLACK_LIST));
                }
            }
        }
    }
}
