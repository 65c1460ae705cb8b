package caltetec.android.main;

import android.content.Context;
import android.content.res.Resources;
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
import com.tendcloud.tenddata.TDGAAccount;
import java.util.Enumeration;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.map.Building;
import caltetec.android.map.Map;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.FaceView;
import caltetec.android.view.LoginView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuSettingView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewListener;

/**
 * The game surface. Screen state lives in static fields and is shared by every code path that
 * reaches this view.
 */
public class MainView extends SurfaceView
implements SurfaceHolder.Callback, ViewListener {
    public static MainActivity mainActivity;
    public static boolean mainLayoutShown = false;
    public static boolean loginPending = false;
    public static long lastUpdateTime = 0L;
    public static String lastServerText = null;
    public static String pendingText = "";
    public static int pendingReturnCode = 0;
    public static MMO2Player player;
    public static int gameState = 2;
    public static BattleLayout battleLayout = null;
    public static BattleAniEngine battleEngine = null;
    public static long lastTickTime;
    public static boolean tickReady = false;
    public static MainLayout mainLayout;
    public static boolean autoMove = false;
    public static int reviveFlag = 0;
    public static boolean hasTarget = false;
    public static byte zoomLevel = 3;
    public static boolean autoRefresh = true;
    public static boolean drawEnabled = true;
    public static int pendingMode = 0;
    public static boolean confirmed = false;
    public static StringBuilder textBuffer;
    public static String serverName = "";
    public static String accountName = "";
    public static short lastTouchX = 0;
    public static short lastTouchY = 0;
    public static long lastActionTime = 0L;
    /**
     * The two sprite arrays are indexed by outfit - 1 and must stay four entries long to match the
     * outfit range check.
     */
    public static final String[] maleSprites = {"npc_9013.spr", "npc_9015.spr", "npc_9017.spr", "npc_9019.spr"};
    public static final String[] femaleSprites = {"npc_9014.spr", "npc_9016.spr", "npc_9018.spr", "npc_9020.spr"};

    static String cachedText = "";
    public static float touchX = -1.0F;
    public static float touchY = -1.0F;
    public static int pageCode = 0;
    public static int menuCode = 0;
    public static int nextScreen = 0;
    public static String lastText = "";
    public static boolean showFlag = false;
    public static int[] accountKeys;

    public static int selectedId = 0;
    public static boolean hasPendingMessage = false;
    static int buildingCode;
    boolean dialogShown = false;
    public static boolean runningFlag = true;
    public static String serverUrl = "http://203.0.113.60:9090/m/h?";
    public static boolean fullScreen;
    public static SocialView socialView = null;
    public static Vector battleQueue;
    public static String chatTarget = "";
    public static int eventCount = 0;
    public static byte cachedFlag = 0;
    public static byte equipPartB = 0;
    public static byte equipPartC = 0;
    public static boolean needRefresh = false;
    public static int turnCounter = 0;
    public static FaceView faceView2;
    public static PlayerInfoView playerInfoView = null;
    public static AbsoluteLayout layout2;
    public static FaceView faceView3;
    public static String chatText = "";
    public static byte defaultFarmType = 0;
    public static int selectedIndex2 = 0;
    public static Resources resources;
    public static int pressCount = 0;
    public static boolean pausedFlag = false;
    public static int touchMode = 0;
    public static Context context;
    public boolean dirty3 = false;

    public static boolean touching = false;
    public static byte direction = 0;
    private static int touchCount = 0;
    Bitmap[] bitmaps;
    private LoginView loginView;
    Canvas canvas;
    Paint paint = null;
    public int selectedIndex = 0;
    public int activeIndex = -1;
    Bitmap backBitmap = null;
    Bitmap frontBitmap = null;
    int alphaLevel = 50;
    boolean dirty2 = false;
    public String chatInput = "";
    private MainMenuSettingView settingView = null;
    NPC targetNpc = null;
    boolean farmDialogOpen = false;
    public boolean canMove = true;

    /**
     * Dialogs are not added directly. They are posted to dialogHandler as messages, using code 38
     * for the revive dialog and 50 for the farm menu.
     */
    static public Handler battleHandler = new BattleMessageHandler();
    static public Handler dialogHandler = new MessageHandler();
    public boolean loginDone = true;
    boolean pendingInteract = false;
    public int frameCount = 0;

    private Vector pendingTasks = new Vector<>();
    SurfaceHolder holder;

    /**
     * Runs one pass of the given state. State 1 rebuilds the main screen, state 2 is the per-tick
     * game step and state 4 draws a frame. The result is 0 to stay in the current state, or a
     * non-zero code for the caller.
     */
    private int processState(int state) {
        switch (state) {
            case 1:
                {
                    mainLayout = new MainLayout(context, (short) -1);
                    mainLayout.setListener(this);
                    MainLayout layoutInstance = mainLayout;

                    // Every stacked view is popped first, so the new main layout ends up as the
                    // only entry.
                    while (!pendingTasks.isEmpty()) {
                        popViewStack();
                    }

                    pushLayout(layoutInstance);

                    // Resetting lastX here discards any lastX that was pending when the main
                    // screen was rebuilt.
                    World.lastX = -1;
                    ViewDraw.focus = World.localPlayer;
                    ViewDraw.init(context);
                    textBuffer = new StringBuilder();
                    if (World.isSpecialMap()) {
                        // swap player models to the map's outfit sprites
                        for (Enumeration se = World.getSessionEnumeration(); se.hasMoreElements(); ) {
                            Model m = (Model) se.nextElement();
                            if (m instanceof NPC) continue;
                            int d = m.outfit - 1;
                            // Outfit must be 1..4 so that outfit - 1 indexes the four-entry sprite
                            // arrays. Outfit 0 gives d = -1, and anything above 4 would overrun
                            // them, so both are skipped.
                            if (d < 0 || m.outfit > 4) {
                                continue;
                            }
                            if (m.altSprite == null) {
                                if (m.gender == 0) {
                                    m.altSprite = GameSprite.load("ani/spr/", maleSprites[d], m);
                                } else {
                                    m.altSprite = GameSprite.load("ani/spr/", femaleSprites[d], m);
                                }
                            }
                            // The original sprite is saved only when no saved copy exists.
                            // Re-entering a special map therefore never overwrites the real sprite
                            // with the alternate one.
                            if (m.savedSprite == null) {
                                m.savedSprite = m.sprite;
                            }
                            m.sprite = m.altSprite;
                        }
                    } else {
                        // restore the original sprites
                        for (Enumeration se = World.getSessionEnumeration(); se.hasMoreElements(); ) {
                            Model m = (Model) se.nextElement();
                            // Clearing savedSprite after restoring lets the next special map save
                            // the then-current sprite afresh. Models that were never swapped have
                            // no saved sprite and are left alone.
                            if (m.savedSprite != null) {
                                m.sprite = m.savedSprite;
                                m.savedSprite = null;
                            }
                        }
                    }
                    // The auto-path case sends two trade requests, switches to the social view and
                    // returns early. Because it returns, the trigger and the login report below
                    // wait for a later pass, and loginPending stays set until then.
                    if (World.autoPath) {
                        chatText = "";
                        World.sendRequest(World.buildTradeUrl((byte) 99, 0, -1, -1));
                        SocialView.active = true;
                        Common.menuVisible = false;
                        socialView = new SocialView(context, (short) 142);
                        socialView.setListener(this);

                        replaceLayout(socialView);
                        World.sendRequest(World.buildTradeUrl(direction, 0, -1, -1));
                        nextScreen = 118;
                        startRefreshTimer();
                        // Clearing the flag makes this branch run only once per request.
                        World.autoPath = false;
                        return 0;
                    }
                    if (World.pendingTrigger) {
                        World.dirty = true;
                        World.setTrigger(0, 2, 99, 0, 0);
                    }
                    if (loginPending) {
                        // The flag is cleared even when there is no local player. In that case the
                        // login is consumed without being reported.
                        loginPending = false;
                        if (World.localPlayer != null) {
                            TDGAAccount td = TDGAAccount.setAccount(Common.accountId);
                            td.setLevel(World.localPlayer.level);
                            if (World.localPlayer.gender == 0) {
                                td.setGender(TDGAAccount.Gender.MALE);
                            } else {
                                td.setGender(TDGAAccount.Gender.FEMALE);
                            }
                            // Only login types 0 and 1 set an account type. For type 1, the
                            // channel id picks among the remaining types.
                            if (Common.loginType == 0) {
                                td.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
                            } else if (Common.loginType == 1) {
                                if (World.channelId.equals("32406")) {
                                    td.setAccountType(TDGAAccount.AccountType.ND91);
                                } else if (World.channelId.equals("0")) {
                                    td.setAccountType(TDGAAccount.AccountType.REGISTERED);
                                } else if (World.channelId.equals("32525")) {
                                    td.setAccountType(TDGAAccount.AccountType.TYPE1);
                                } else {
                                    td.setAccountType(TDGAAccount.AccountType.TYPE2);
                                }
                            }
                            td.setAccountName(Common.accountId + "_" + World.localPlayer.id + "_" + pendingText);
                            td.setGameServer(Common.serverName);
                            String tdText = "talking data:login__,level=" + (int) World.localPlayer.level + ",server=" + Common.serverName
                                    + ",setAccountName=" + Common.accountId + "_" + World.localPlayer.id + "_" + pendingText;
                            Common.onAccountReady();
                        }
                    }
                    break;
                }
            case 2:
                {
                    // Music is restarted only when the current map's item category differs from
                    // the one recorded.
                    if (World.duelCount != World.getItemCategory(World.currentMapId)) {
                        player.stop();
                        World.duelCount = World.getItemCategory(World.currentMapId);
                        playMusic();
                    }
                    int code;
                    // This branch runs while login is unfinished or movement has been disabled.
                    // Save code 199 ends the tick quietly, codes 0 and 10 fall through, and any
                    // other code resets state and is returned.
                    if (!loginDone || !canMove) {
                        if (World.canAct()) {
                            nextScreen = 13;
                            startRefreshTimer();
                            code = computeSaveCode(false);
                            if (code == 199) {
                                return 0;
                            }
                            if (code != 10 && code != 0) {
                                resetState();
                                return code;
                            }
                        }
                        // The initial control for the local player is queued only once per login,
                        // because loginDone is set here. Until movement is re-enabled, this branch
                        // keeps returning 11.
                        if (!loginDone) {
                            loginDone = true;
                            Control control2 = Control.create((byte) 0, (byte) 0, World.localPlayer.id, 1);
                            Control.queue.addElement(control2);
                        }
                        return 11;
                    }
                    if (!World.canAct()) {
                        World.applyState(World.stateText);
                    }
                    if ((MainActivity.instance.getTopLayout() != null && MainActivity.instance.getTopLayout().layoutId != -1) || World.isHidden) {
                        World.isBlocked = true;
                    } else {
                        World.isBlocked = false;
                    }
                    if (lastServerText != null) {
                        postText(lastServerText);
                        lastServerText = null;
                    }
                    updateMissions();
                    if (!fullScreen && World.lastX > 0) {
                        // The save time is pushed 15 seconds ahead whenever a pending lastX is
                        // sent. lastX is reset to -1, so it is sent only once.
                        World.lastSaveTime = System.currentTimeMillis() + 15000L;
                        World.lastChannelId = World.lastX;
                        queueControl(0, World.lastX, (short) -3);
                        World.lastX = -1;
                    }
                    // Once the world is done, all route, movement and network handling is skipped
                    // and the tick returns 0.
                    if (!World.isDone) {
                        if (FastPay.enabled) {
                            if (World.localPlayer.gold >= FastPay.goldTarget && FastPay.goldTarget > 0 && FastPay.goldTarget > 0) {
                                handleFastPayResult(FastPay.resultCode);
                                resetFastPayState();
                            }
                            if (World.localPlayer.gems >= FastPay.gemTarget && FastPay.gemTarget > 0 && FastPay.gemTarget > 0) {
                                handleFastPayResult(FastPay.resultCode);
                                resetFastPayState();
                            }
                        }
                        // Route links are processed only when no link is active and a local player
                        // exists.
                        if (NpcLinker.current == null && World.localPlayer != null) {
                            if (!World.localPlayer.route.isEmpty()) {
                                if (World.localPlayer.isDead()) {
                                    resetWorldFlags();
                                }
                                pendingInteract = true;

                                NpcLinker link = (NpcLinker) World.localPlayer.route.elementAt(0);
                                // routeStep 0 marks a route that has not started. Its first link
                                // clears open layouts and becomes current exactly once.
                                if (World.localPlayer.routeStep == 0) {
                                    clearLayouts();
                                    NpcLinker.current = link;
                                    World.localPlayer.routeStep++;
                                }
                                // A type 45 link is popped once it finishes and the compose step
                                // is not done. A type 9 link is popped once it finishes and its
                                // destination equals the current map.
                                if (link.isFinished() && ((link.type == 45 && !World.composeDone) || (link.type == 9 && link.destX == World.currentMapId))) {
                                    short x;
                                    short y;
                                    if (link.type == 45) {
                                        x = link.destX;
                                        y = link.destY;
                                    } else {
                                        // Only type 45 links carry a target tile. -1, -1 means no
                                        // tile, so the NPC must be found through lastSelectedId.
                                        y = -1;
                                        x = -1;
                                    }

                                    World.localPlayer.route.removeElementAt(0);
                                    if (World.localPlayer.route.isEmpty()) {
                                        if (World.targetLayer > 0 && World.lastSelectedId > 0) {
                                            // When the target layer is some other map, nothing
                                            // happens here. targetLayer and lastSelectedId stay
                                            // set until the player is on that map.
                                            if (World.targetLayer == World.currentMap.mapId) {
                                                NPC npc = World.currentMap.findNpc(World.lastSelectedId);
                                                // If the selected NPC is not on this map, the tick
                                                // ends with the route empty and the target values
                                                // still set.
                                                if (npc == null) {
                                                    return 0;
                                                }
                                                NpcLinker.current = NpcLinker.toTile((short) npc.tileX,
                                                        (short) npc.tileY);
                                                World.localPlayer.route.addElement(NpcLinker.current);
                                                World.targetLayer = -1;
                                            }
                                        } else if ((x != -1 && y != -1) || World.lastSelectedId > 0) {
                                            World.localPlayer.routeStep = 0;
                                            int selectedNpcId = World.lastSelectedId;
                                            NPC npc = null;
                                            // The NPC is looked up by selected id first and by the
                                            // link's tile only as a fallback.
                                            if (selectedNpcId > 0) {
                                                npc = World.currentMap.findNpc(selectedNpcId);
                                            }
                                            if (npc == null) {
                                                npc = World.currentMap.npcAt(x, y);
                                            }
                                            boolean interacted;
                                            if (npc != null) {
                                                // An NPC of type 1 counts as handled, and the tick
                                                // goes on normally. Any other NPC either asks the
                                                // server for its data or starts an interaction, and
                                                // then the tick ends.
                                                if (npc.npcType == 1) {
                                                    interacted = true;
                                                } else {
                                                    targetNpc = npc;
                                                    hasTarget = false;
                                                    if (npc.needsRequest()) {
                                                        World.sendRequest(World.buildMapDataUrl(
                                                                new short[]{(short) npc.id}));
                                                        nextScreen = 129;
                                                        startRefreshTimer();
                                                        World.friendList.removeAllElements();
                                                    } else {
                                                        NpcLinker.current = World.getNpcInteraction(npc, World.localPlayer.facing);
                                                    }
                                                    interacted = false;
                                                }
                                            } else {
                                                if (selectedNpcId > 0) {
                                                    World.sendRequest(World.buildMapDataUrl(new short[]{(short) selectedNpcId}));
                                                    nextScreen = 129;
                                                    startRefreshTimer();
                                                    World.friendList.removeAllElements();
                                                }
                                                interacted = false;
                                            }
                                            // The selection is cleared whichever way the lookup
                                            // went, so it is acted on only once.
                                            World.lastSelectedId = -1;
                                            if (!interacted) {
                                                return 0;
                                            }
                                        }
                                    } else {
                                        NpcLinker.current = (NpcLinker) World.localPlayer.route.elementAt(0);
                                        World.localPlayer.routeStep++;
                                    }
                                }
                            } else if (World.friendList.isEmpty()) {
                                // pendingInteract stays set until both the route and the queued
                                // directions are empty.
                                pendingInteract = false;
                            }
                        }

                        Map map = World.currentMap;
                        if (map != null && !fullScreen) {
                            map.update();
                        }
                        switch (NpcLinker.step()) {
                            case 0:
                                if (autoMove) {
                                    handleNpcTarget();
                                }
                                break;
                            case 1:
                                touchCount = 0;
                                updateBattleView();
                                break;
                            case 2:
                                {
                                    lastActionTime = 0L;
                                    // The finished link is kept only while an interaction is
                                    // pending and the compose step is done. In every other case it
                                    // is dropped.
                                    if (!pendingInteract || !World.composeDone) {
                                        NpcLinker.current = null;
                                    }

                                    World.sendSimpleRequest(true, (byte) 1);
                                    hasPendingMessage = true;
                                    short previousTarget = World.lastTargetId;
                                    World.lastTargetId = -1;
                                    touchCount = 0;
                                    updateBattleView();
                                    // The pending return code is consumed here, so it is reported
                                    // only once.
                                    if (pendingReturnCode != 0) {
                                        code = pendingReturnCode;
                                        pendingReturnCode = 0;
                                        // A pending code of 11 is not returned directly. It
                                        // disables movement so that later ticks go through the
                                        // branch near the top of this case instead.
                                        if (code == 11) {
                                            canMove = false;
                                            return 0;
                                        }
                                        return code;
                                    }
                                    if (World.guideSkipped) {
                                        World.guideSkipped = false;
                                        nextScreen = 15;
                                        startRefreshTimer();
                                        break;
                                    }
                                    if (autoMove) {
                                        handleNpcTarget();
                                    }
                                    break;
                                }
                            default:
                                break;
                        }
                        // A pending tutorial is shown only when no link is active. A pending code
                        // of 27 is consumed and returned from here.
                        if (NpcLinker.current == null) {
                            World.showPendingTutorial();
                            if (pendingReturnCode == 27) {
                                pendingReturnCode = 0;
                                return 27;
                            }
                        }

                        // touch input and movement, only while no dialog is on top
                        moveStep: {
                            // Touch and movement run only when no dialog covers the map. The main
                            // layout is created with id -1, so -1 means nothing sits on top of it.
                            if (currentLayout() == null || currentLayout().layoutId == -1) {
                                // A touch coordinate of -1 means there is no pending touch.
                                if (touchX > -1.0F || touchY > -1.0F) {
                                    float x = touchX;
                                    float y = touchY;
                                    // Screen pixels become tiles by removing the map offset and
                                    // dividing by the 24-pixel tile size. For example, touchX 130
                                    // with offsetX 10 gives (130 - 10) / 24 = 5.
                                    byte tileX = (byte) ((int) (x - Map.offsetX) / 24);
                                    byte tileY = (byte) ((int) (y - Map.offsetY) / 24);
                                    NPC touched = World.currentMap.npcAt(tileX, tileY);
                                    if (touched != null) {
                                        hasTarget = true;
                                        lastTouchX = touched.markerX;
                                        lastTouchY = touched.markerY;
                                    } else {
                                        hasTarget = false;
                                    }
                                }

                                // While a move is in flight (control status 1), the path starts
                                // from that move's target tile rather than the current tile, so it
                                // begins where the player will stand.
                                if (!World.composeDone) {
                                    Model p = World.localPlayer;
                                    float x = touchX;
                                    float y = touchY;
                                    if (x != -1.0F || y != -1.0F) {
                                        int tx = (int) (x - Map.offsetX) / 24;
                                        int ty = (int) (y - Map.offsetY) / 24;
                                        // Targets past the right or bottom edge are clamped to the
                                        // last column or row before pathfinding.
                                        if (tx >= World.currentMap.width) {
                                            tx = World.currentMap.width - 1;
                                        }
                                        if (ty >= World.currentMap.height) {
                                            ty = World.currentMap.height - 1;
                                        }

                                        byte fromX = p.tileX;
                                        byte fromY = p.tileY;
                                        Control control = Control.findById(p.id);
                                        if (control != null && control.status == 1) {
                                            fromX = (byte) control.targetX;
                                            fromY = (byte) control.targetY;
                                        }
                                        World.findPath(fromX, fromY, (byte) tx, (byte) ty);
                                    }
                                }
                                // Automatic refresh is turned off on every tick in which movement
                                // handling runs.
                                autoRefresh = false;

                                byte moveDirection;
                                if (Control.isIdle(World.localPlayer)) {
                                    if (World.friendList.size() > 0) {
                                        moveDirection = ((Byte) World.friendList.firstElement()).byteValue();
                                        // An entry in friendList is a queued step direction. It is
                                        // consumed only once the player already faces that way. If
                                        // the player does not face it, this tick turns toward it
                                        // and the same entry is taken again on a later tick.
                                        if (World.localPlayer.facing == moveDirection) {
                                            World.friendList.removeElementAt(0);
                                        }
                                    } else {
                                        if (World.composeDone) {
                                            World.composeDone = false;
                                        }
                                        // 99 is the no-step sentinel, used both when no direction
                                        // is queued and while the player's control is not idle.
                                        moveDirection = 99;
                                    }
                                } else {
                                    moveDirection = 99;
                                }
                                if (moveDirection != 99) {
                                    byte tileY = World.localPlayer.tileY;
                                    byte tileX = World.localPlayer.tileX;
                                    // Each step takes two ticks when the facing differs. The first
                                    // tick only turns, and a later tick moves once the facing
                                    // matches.
                                    if (World.localPlayer.facing != moveDirection) {
                                        Control control = Control.turn(moveDirection, World.localPlayer.id);
                                        // The turn is applied locally in every case, but it is
                                        // queued for sending only when the player is not locked.
                                        // The move at the end of this block follows the same rule.
                                        Control.apply(control);
                                        if (!World.localPlayer.isLocked()) {
                                            Control.queue.addElement(control);
                                        }
                                    } else if (World.localPlayer.state != 3) {
                                        MessageTableMix deadLg = null;
                                        // The revive dialog is offered only above level 10 and
                                        // only while reviveFlag is 1. Clearing the flag after
                                        // posting shows it once per death.
                                        if (World.localPlayer.level > 10 && reviveFlag == 1) {
                                            Vector reviveVec = new Vector<>();
                                            reviveVec.addElement(Common.getString(R.string.REVIVE_CITY));
                                            reviveVec.addElement(Common.getString(R.string.REVIVE_ITEM));
                                            String[] deadOptions = new String[reviveVec.size()];
                                            reviveVec.copyInto(deadOptions);

                                            deadLg = MessageTableMix.create(context, (short) 201,
                                                    Common.getString(R.string.TIPS), AndroidText.reviveMessage, 0,
                                                    deadOptions);
                                        }
                                        // A dead player never takes the step, whether or not a
                                        // revive dialog was posted.
                                        if (World.localPlayer.isDead()) {
                                            if (deadLg != null && reviveFlag == 1) {
                                                Message msg1 = dialogHandler.obtainMessage(38, deadLg);
                                                deadLg.setListener(this);
                                                dialogHandler.sendMessage(msg1);
                                                reviveFlag = 0;
                                            }
                                        } else if ((!World.inBattle || !World.isBusy()) && (!World.inBattle || !World.busy)
                                                && !World.localPlayer.isLocked()) {
                                            if (!World.composeDone) {
                                                NPC.setPlayerMoving(true);
                                            }
                                            byte nextX;
                                            byte nextY;
                                            // 0 steps +x, 1 steps -x, 2 steps +y and 3 steps -y.
                                            // Any other value stays on the current tile.
                                            switch (moveDirection) {
                                                case 0:
                                                    nextX = (byte) (tileX + 1);
                                                    nextY = tileY;
                                                    break;
                                                case 1:
                                                    nextX = (byte) (tileX - 1);
                                                    nextY = tileY;
                                                    break;
                                                case 2:
                                                    nextX = tileX;
                                                    nextY = (byte) (tileY + 1);
                                                    break;
                                                case 3:
                                                    nextX = tileX;
                                                    nextY = (byte) (tileY - 1);
                                                    break;
                                                default:
                                                    nextX = tileX;
                                                    nextY = tileY;
                                                    break;
                                            }
                                            // NPC and tile actions are checked only when no link
                                            // is active. The NPC checked is the one on the tile
                                            // the step would enter.
                                            if (NpcLinker.current == null) {
                                                boolean interactable = World.canInteract();
                                                NPC npc = null;
                                                if (interactable) {
                                                    npc = World.currentMap.npcAt(nextX, nextY);
                                                    if (npc != null) {
                                                        targetNpc = npc;
                                                        // When interaction is locked, the NPC is still
                                                        // recorded as the target, but the step is abandoned.
                                                        if (World.isInteractionLocked()) {
                                                            break moveStep;
                                                        }
                                                        hasTarget = false;
                                                        if (npc.needsRequest()) {
                                                            World.sendRequest(World.buildMapDataUrl(new short[]{(short) npc.id}));
                                                            nextScreen = 129;
                                                            startRefreshTimer();
                                                            World.friendList.removeAllElements();
                                                            break moveStep;
                                                        }
                                                        NpcLinker.current = World.getNpcInteraction(npc, World.localPlayer.facing);
                                                    }
                                                }

                                                // Starting an interaction drops the queued
                                                // directions so the player stops in front of the
                                                // NPC.
                                                if (NpcLinker.current != null) {
                                                    World.friendList.removeAllElements();
                                                    break moveStep;
                                                }

                                                boolean handled = handleTileAction(nextX, nextY);
                                                // a farm building in front opens the farm menu
                                                if (!handled && npc != null && !World.localPlayer.isLocked()) {
                                                    Map farmMap = World.currentMap;
                                                    // Map type 2 is a farm. On a farm, an NPC with a
                                                    // matching building opens the farm menu instead of
                                                    // stepping.
                                                    if (farmMap != null && Map.getMapType(farmMap.mapId) == 2) {
                                                        Building building = farmMap.findBuilding(npc.id);
                                                        if (building != null) {
                                                            // The building code is looked up with the building
                                                            // type offset by 80.
                                                            buildingCode = Building.getCode((byte) (building.type + 80), building.level);
                                                            Vector vector = new Vector<>();

                                                            String title = Common.getString(R.string.FARM);
                                                            vector.addElement(title
                                                                    + Common.getString(R.string.MISSION));
                                                            // The owner is offered the produce entry, and
                                                            // everyone else the steal entry.
                                                            if (World.isOwner()) {
                                                                vector.addElement(Common.getString(R.string.FARM_PRODUCE));
                                                            } else {
                                                                vector.addElement(Common.getString(R.string.FARM_STEAL));
                                                            }

                                                            String[] arrayOfTitle = new String[vector.size()];
                                                            vector.copyInto(arrayOfTitle);

                                                            // farmDialogOpen keeps a second farm menu from being
                                                            // stacked. The step is marked handled either way, so
                                                            // the player does not walk into the building.
                                                            if (!this.farmDialogOpen) {
                                                                TableView dialog = TableView.create(
                                                                        context,
                                                                        (short) 156,
                                                                        arrayOfTitle,
                                                                        true, AndroidText.farmTitle, null);

                                                                dialog.setTagObject(building);
                                                                if (dialog != null) {
                                                                    this.farmDialogOpen = true;
                                                                    dialog.setListener(this);
                                                                    Message msg = dialogHandler.obtainMessage(50, dialog);
                                                                    dialogHandler.sendMessage(msg);
                                                                }
                                                            }
                                                            handled = true;
                                                        }
                                                    }
                                                }
                                                if (handled) {
                                                    World.friendList.removeAllElements();
                                                    break moveStep;
                                                }
                                            }
                                            // A step that fails the map bounds check clears every
                                            // queued direction, which abandons the rest of the
                                            // path.
                                            if (!World.canMove(
                                                    World.currentMap.width,
                                                    World.currentMap.height,
                                                    tileX, tileY, moveDirection)) {
                                                World.friendList.removeAllElements();
                                            } else {
                                                boolean walkable = World.currentMap.isWalkable(nextX, nextY);
                                                // While hasFlagFour is set and the event is not
                                                // done, every tile counts as walkable.
                                                if (World.hasFlagFour && !World.eventDone) {
                                                    walkable = true;
                                                }
                                                if (!walkable) {
                                                    World.friendList.removeAllElements();
                                                } else {
                                                    Control control = Control.move(moveDirection, World.localPlayer.id);
                                                    control.targetX = (short) nextX;
                                                    control.targetY = (short) nextY;

                                                    // Mode 4 takes priority over mode 8 when both flags
                                                    // are set.
                                                    if (World.hasFlagOne) {
                                                        control.mode = 4;
                                                    } else if (World.guideVisible) {
                                                        control.mode = 8;
                                                    }
                                                    Control.apply(control);
                                                    if (!World.localPlayer.isLocked()) {
                                                        Control.queue.addElement(control);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        Control.process();
                        int bits = Control.getFlags();
                        // The flag bits are checked in this order. Bit 0x4 queues a control before
                        // bit 0x2 can end the tick with 11. Bit 0x8 returns 27 only when enterMap
                        // reports 0.
                        if ((bits & 0x4) != 0) {
                            queueControl(World.battleId, Common.userId, (short) World.currentMapId2);
                        }

                        if ((bits & 0x2) != 0) {
                            return 11;
                        }
                        if ((bits & 0x8) != 0 && World.enterMap(World.currentMapId2) == 0) {
                            return 27;
                        }

                        processPendingRequests();

                        // Outgoing messages are sent only while no NPC link is active. Otherwise
                        // the call is skipped and 0 is used, and a negative result ends the tick
                        // with 99.
                        if ((NpcLinker.current == null ? World.sendMessage() : 0) < 0) {
                            return 99;
                        }
                        byte[] receivedBinary = World.fetchHttpResponse();
                        if (receivedBinary != null) {
                            code = handleResponse(receivedBinary);
                            // A response code of -100 asks for a full map sync. Any other negative
                            // code resets state and the tick still returns 0, while zero and
                            // positive codes are passed back to the caller.
                            if (code == -100) {
                                World.sendRequest(World.buildMapSyncUrl(World.getBitMask(), null, false));
                            } else {
                                if (code >= 0) {
                                    return code;
                                }
                                resetState();
                            }
                        }
                    }
                    return 0;
                }
            case 4:
                if (drawEnabled) {
                    Canvas c = canvas;
                    ViewDraw.drawFrame(c, this.paint);
                }
                break;
            default:
                break;
        }
        return 0;
    }
}
