package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.CharListView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.FaceView;
import caltetec.android.view.FastCreateRoleView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.LoginView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuSettingView;
import caltetec.android.view.OBLayout;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;

// Main game surface: runs the screen state machine and the layouts shown on it.
public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener {
    public static Vector battleQueue;
    public static MMO2Player player;
    public static FaceView faceView;
    public static int cityId;
    public static boolean fullScreen;
    public static int pendingAction3;
    public static Context context;
    public static long lastTickTime;
    public static int pendingAction = 0;
    public static int pendingAction2 = 0;
    public static boolean paused = false;
    public static int viewMode = 2;
    public static int selectedIndex4 = 0;
    public static boolean running = true;
    private static int lastKeyReleased = 0;
    public static int pageIndex = 0;
    public static int commandIndex = 0;
    public static String lastMessage = "";
    public static int retryCount = 0;
    public static boolean dirty4 = false;
    public static boolean loading = false;
    public static String pendingText2 = "";
    public static byte loginStage = 0;
    public static boolean networkReady = false;
    public static int loadProgress = 0;
    public static float touchX = -1.0F;
    public static float touchY = -1.0F;
    public static Battle currentBattle = null;
    public static BattleAniEngine battleEngine = null;
    public static BattleLayout battleLayout = null;
    public static String serverName = "";
    public static boolean needRefresh = false;
    public static int selectedIndex2 = 0;
    public static String accountName = "";
    public static Handler gameHandler = new GameHandler();
    public static Handler battleHandler = new BattleMessageHandler();
    public static Handler dialogHandler = new MessageHandler();
    public static Handler chatHandler = new LayoutHandler();
    public static Vector controls = new Vector<>();
    public static boolean battleStarted = false;
    public static boolean mute = false;
    public static byte zoomLevel = 3;
    public static boolean autoRefresh = true;
    public static long nextBattleTick = 0L;
    public static boolean actionPending = false;
    public static long deadlineTime = 0L;
    public static int nextScreen = 0;
    public static String lastError = "";
    public static int loginMode = 1;
    public static boolean billingReady = false;
    public static Vector battleUnits = null;
    public static int actionType = -1;
    public static int farmIndex = 0;
    public static boolean infoShown = true;
    public static PlayerInfoView playerInfoView = null;
    public static byte messageType = 0;
    public static boolean nearbyViewOpen = false;
    public static int errorCode = -99;
    public static boolean reconnecting = false;
    public static String pendingName = "";
    public static boolean timerStarted = false;
    public static boolean forceRefresh = false;
    public static Hashtable pointerMap = new Hashtable<>();
    public static int frameCount2 = 0;
    Bitmap[] bitmaps;
    Model model;
    WorldWar worldWar;
    public AllMissionView missionView2;
    private LoginView loginView;
    private CreateRoleView createRoleView2;
    private FastCreateRoleView createRoleView3;
    Canvas canvas;
    public boolean dirty3 = false;
    boolean dialogShown = false;
    Paint paint = null;
    boolean surfaceReady = false;
    public int gameState = 0;
    Bitmap backBitmap = null;
    Bitmap frontBitmap = null;
    boolean dirty2 = false;
    String pendingText = null;
    private MainMenuSettingView settingView = null;
    public int loadingStep = 0;
    NPC targetNpc = null;
    boolean farmDialogOpen = false;
    public boolean canMove = true;
    PageListView pageListView = null;
    CharListView charListView = null;
    public int worldCode = 0;
    public int currentMode = 39;
    boolean mapLocked = false;
    boolean mapFull = false;
    boolean mapWin = false;
    boolean mapAlive = false;
    boolean mapCheck = false;
    private boolean rememberPassword = true;
    public int layoutResult = 0;
    public byte touchMode = 0;

    /**
     * Routes one event of the given screen (1=init, 2=update, 3=destroy, 4=draw)
     * to that screen's handling.
     *
     * @return the next screen, or 0 to stay on the current one
     */
    public final int dispatchAction(int screen, int action, int flags) {
        // battleEndState starts at 10, and screen 25's update leaves it unchanged for battles
        // whose type is not 1. Such a battle therefore returns 10 after the local player's status
        // is set, while init and destroy of that screen return 0.
        int battleEndState = 10;
        // listState starts at 1, which is not the "stay" value. Screen 15 init returns 1 when
        // there are no roles, and screen 100 update returns 1 after shutting the world down; only
        // the paths that reset it return 0.
        int listState = 1;
        int newState = 0;
        int layoutState;
        // Only update events consult the active layout first. A nonzero layoutResult ends the
        // event here and is returned before the screen's own handling runs. Init, destroy and draw
        // go straight to the screen switch.
        if (action == 2) {
            MMO2LayOut layout = currentLayout();
            if (layout != null) {
                float touchXVal = -1.0F;
                float touchYVal = -1.0F;
                // The layout gets the stored touch point only when touchMode is nonzero; otherwise
                // it receives -1, -1.
                if (touchMode != 0) {
                    touchXVal = touchX;
                    touchYVal = touchY;
                }
                int key = MainView.lastKeyReleased;
                if (layout == null) {
                    layoutState = 0;
                } else {
                    layout.updateState();
                    MMO2LayOut current = currentLayout();
                    if (current == null) {
                        layoutState = layoutResult;
                    } else {
                        current.handleTouch(touchXVal, touchYVal, touchMode);
                        if (forceRefresh) {
                            layoutState = layoutResult;
                        } else {
                            // invalidateLayout is skipped while forceRefresh is set. In that case
                            // the main layout is put back below, unless a battle layout exists.
                            current.invalidateLayout();
                            layoutState = layoutResult;
                        }
                    }
                }
                if (forceRefresh && battleLayout == null) {
                    restoreMainLayout();
                }
                // The released key is cleared on every update with a layout, so one key release is
                // seen by one update only.
                MainView.lastKeyReleased = 0;
                if (layoutState != 0) {
                    // layoutResult is cleared before it is returned, so one layout result moves
                    // the state machine once rather than on every following update.
                    layoutResult = 0;
                    return layoutState;
                }
                flags = 0;
            } else {
                layoutState = 0;
            }
            // While the world is busy, key input is dropped and the main layout restored on every
            // update, before the screen's own update runs.
            if (World.isBusy()) {
                MainView.lastKeyReleased = 0;
                restoreMainLayout();
                flags = 0;
            }
        } else {
            layoutState = 0;
        }
        // By this point layoutState is always 0, because a nonzero layout result has already
        // returned. Screens with no case here therefore stay where they are.
        switch (screen) {
            case 1:
                newState = updateTitleState(action);
                break;
            case 2:
                newState = initGame(action);
                break;
            case 3:
                newState = returnToMainMenu(action);
                break;
            case 6:
                newState = openLogin(action);
                break;
            case 7:
                switch (action) {
                    case 1:
                        startRefreshTimer();
                        actionPending = false;
                        // With the backup host in use, the zone request is rebuilt only when the
                        // selected host matches one of the two backup hosts. Any other selection
                        // leaves lastRequest as it was.
                        if (Common.useBackupHost) {
                            if (Common.selectedHost == World.backupHost) {
                                World.lastRequest = World.buildZoneUrl(World.backupHost);
                            }
                            if (Common.selectedHost == World.backupHost2) {
                                World.lastRequest = World.buildZoneUrl(World.backupHost2);
                            }
                            break;
                        }
                        World.lastRequest = World.buildZoneUrl(World.defaultHost);
                        break;
                    case 2:
                        {
                            // The usual result handling is as follows. 199 keeps the screen. A
                            // negative code goes to 255. 10 and 0 are passed on without a reset,
                            // and any other code resets state first. For example, code 0 returns
                            // 0, so the screen stays.
                            int code = computeSaveCode(true);
                            if (code != 199) {
                                if (code < 0) {
                                    newState = 255;
                                } else if (code != 10 && code != 0) {
                                    resetState();
                                    newState = code;
                                } else {
                                    newState = code;
                                }
                            }
                            break;
                        }
                    case 4:
                        ViewDraw.drawLoading(canvas, paint);
                        break;
                    default:
                        break;
                }
                break;
            case 10:
                newState = processState(action);
                break;
            case 11:
                switch (action) {
                    case 1:
                        {
                            // Reconnect: resend the map sync request
                            String input = Control.collectText(false);
                            // After an error, the bit mask replaces the client flags for this one
                            // sync, and the error flag is cleared. The value-4 bit of flags picks
                            // the last argument of the sync request.
                            int mask = World.getClientFlags();
                            if (World.hasError2) {
                                World.hasError2 = false;
                                mask = World.getBitMask();
                            }
                            World.lastRequest = World.buildMapSyncUrl(mask, input, (flags & 4) != 0);
                            // The collected text is cleared once it is in the request, so a later
                            // sync does not carry it again.
                            Control.clearText();
                            releaseBattle();
                            startRefreshTimer();
                            actionPending = true;
                            nextScreen = 0;
                            // canMove false marks the sync as outstanding. The update below only
                            // polls results until the connection has closed.
                            canMove = false;
                            break;
                        }
                    case 2:
                        {
                            // While the sync is outstanding and a connection is open, only codes
                            // other than 199, 10 and 0 leave the screen. Once the connection has
                            // closed, the screen moves on to the regular result check.
                            if (!canMove && World.isConnected()) {
                                int code = computeSaveCode(false);
                                if (code != 199 && code != 10 && code != 0) {
                                    resetState();
                                    newState = code;
                                }
                                break;
                            }
                            canMove = true;
                            if (!fullScreen) {
                                startRefreshTimer();
                                actionPending = true;
                            }
                            int code = computeSaveCode(true);
                            // Here negative codes are ignored rather than mapped to 255. Code 10
                            // leads to screen 37 without a reset, and 0 stays.
                            if (code != 199 && code >= 0) {
                                if (code != 10 && code != 0) {
                                    resetState();
                                    newState = code;
                                } else if (code == 10) {
                                    newState = 37;
                                }
                            }
                            break;
                        }
                    case 3:
                        canMove = true;
                        break;
                    default:
                        break;
                }
                break;
            case 12:
                switch (action) {
                    case 1:
                        createRoleView3 = new FastCreateRoleView(context, (short) 271);
                        createRoleView3.setListener(this);
                        replaceLayout(createRoleView3);
                        break;
                    case 3:
                        // Destroy expects the view built by init on this screen; it is released
                        // and the reference dropped.
                        createRoleView3.release();
                        createRoleView3 = null;
                        break;
                    default:
                        break;
                }
                break;
            case 15:
                switch (action) {
                    case 1:
                        {
                            // Both role arrays must be non-null and non-empty. Otherwise only a
                            // tip is shown and listState keeps its initial 1.
                            if (Common.roleNames != null && Common.roleData != null && Common.roleNames.length != 0 && Common.roleData.length != 0) {
                                loadModels();
                                // The model and city are cleared before selectCurrentModel runs,
                                // so the selection starts from an empty choice.
                                model = null;
                                cityId = 0;
                                selectCurrentModel();
                                // Show character selection screen.
                                charListView = new CharListView(context, (short) 4);
                                charListView.setListener(this);
                                replaceLayout(charListView);
                                if (World.dB) {
                                    showMessage(Common.getString(R.string.ERROR), Common.errorText);
                                    World.dB = false;
                                }
                                // The password tip is shown whenever the value-4 bit of
                                // accountFlags is set, even after the error message above.
                                if ((Common.accountFlags & 4) > 0) {
                                    String title = Common.getString(R.string.TIPS);
                                    showMessage(title, Common.getString(R.string.PASSWORD_LOW_INFO));
                                }
                                listState = 0;
                                break;
                            }
                            showMessage(Common.getString(R.string.TIPS), AndroidText.noRoleInfo);
                            break;
                        }
                    case 2:
                        listState = computeSaveCode(false);
                        // On 199 the list is refreshed and the screen stays. Any other code is
                        // returned as the next screen, including 0.
                        if (listState == 199) {
                            if (charListView != null) {
                                charListView.updateState();
                            }
                            listState = 0;
                        }
                        break;
                    case 3:
                        charListView = null;
                        listState = 0;
                        break;
                    case 4:
                        ViewDraw.drawLoading(canvas, paint);
                        listState = 0;
                        break;
                    default:
                        listState = 0;
                        break;
                }
                newState = listState;
                break;
            case 16:
                switch (action) {
                    case 1:
                        createRoleView2 = new CreateRoleView(context, (short) 121);
                        createRoleView2.setListener(this);
                        replaceLayout(createRoleView2);
                        break;
                    case 3:
                        removeLayout(createRoleView2);
                        break;
                    default:
                        break;
                }
                break;
            case 17:
                switch (action) {
                    case 2:
                        {
                            // The refresh request is re-sent on every update while no connection
                            // is open, until a result other than 199 arrives.
                            if (!World.isConnected()) {
                                World.sendRequest(World.buildRefreshUrl());
                            }
                            int code = computeSaveCode(false);
                            if (code != 199) {
                                World.refreshDone = true;
                                newState = code;
                            }
                            break;
                        }
                    default:
                        break;
                }
                break;
            case 19:
                switch (action) {
                    case 1:
                        {
                            World.sendRequest(World.buildEnterUrl());
                            autoRefresh = true;
                            // Entering the world resets all seven menu flags and the control list
                            // before the first request.
                            Common.menuFlags = new boolean[]{false, false, false, false, false, false, false};
                            Control.controlList = new Vector<>();
                            World.requestCount = 0;
                            startRefreshTimer();
                            actionPending = true;
                            // The enter request is sent at once; the world request is only stored
                            // in lastRequest here.
                            World.lastRequest = World.buildWorldRequest();
                            loading = true;
                            break;
                        }
                    case 2:
                        {
                            int code = computeSaveCode(true);
                            if (code != 199) {
                                if (code != 10 && code != 0) {
                                    resetState();
                                    newState = code;
                                } else if (code == 10) {
                                    // Back: drop cached world data before leaving
                                    resetState();
                                    battleUnits = null;
                                    lastError = "";
                                    model = null;
                                    World.cachedMaps = null;
                                    World.cachedNpcs = null;
                                    World.cachedItems = null;
                                    System.gc();
                                    newState = 37;
                                }
                            }
                            break;
                        }
                    default:
                        break;
                }
                break;
            case 21:
                switch (action) {
                    case 1:
                        if (battleLayout == null) {
                            // A single battle layout is kept across battles. Only an existing one
                            // is rebound and reset, and message 100 is posted only in that case.
                            battleLayout = new BattleLayout(context, (short) 7, this, battleEngine, true);
                        } else {
                            battleLayout.rebind(this, battleEngine, true);
                            battleLayout.resetView();
                            battleHandler.sendEmptyMessage(100);
                        }
                        battleLayout.setListener(this);
                        replaceLayout(battleLayout);
                        // The first resend of the battle message can happen no sooner than 5000 ms
                        // after this screen opens.
                        nextBattleTick = System.currentTimeMillis() + 5000L;
                        break;
                    case 2:
                        {
                            // The fight is over once the enemy side has no one alive, unless the
                            // local player is only watching.
                            if (currentBattle.countAlive(currentBattle.getEnemySide()) <= 0 && !World.spectating) {
                                battleEngine.setPlaying(false);
                                newState = 23;
                                break;
                            }
                            Player partner = (Player) World.localPlayer.partner;
                            boolean partnerFighting = partner != null && battleEngine.isActive() && partner.isAlive();
                            // Not watching, player down and no partner still fighting
                            if (!World.spectating && !World.localPlayer.isAlive() && !partnerFighting) {
                                if (battleEngine != null) {
                                    battleEngine.setAuto(false);
                                }
                                newState = 23;
                                break;
                            }
                            if (!World.spectating && battleLayout != null) {
                                battleLayout.updateBattle();
                                if (battleLayout.isClosed()) {
                                    newState = 23;
                                    break;
                                }
                            }
                            if (World.spectating) {
                                // When watching, a fresh queue is made and the battle replays from
                                // battleStartIndex on screen 24.
                                battleQueue = new Vector<>();
                                currentBattle.begin(World.battleStartIndex);
                                newState = 24;
                                break;
                            }
                            // Resend the battle message once the delay has passed
                            if (System.currentTimeMillis() > nextBattleTick && !World.isConnected()) {
                                World.lastRequest = World.buildBattleMessage(currentBattle, null);
                                nextBattleTick = System.currentTimeMillis() + 5000L;
                                World.sendRequest(World.lastRequest);
                            }
                            int code = computeSaveCode(false);
                            if (code != 199) {
                                // Code -100 triggers a map sync with the bit mask and keeps the
                                // screen.
                                if (code == -100) {
                                    World.sendRequest(World.buildMapSyncUrl(World.getBitMask(), null, false));
                                } else {
                                    newState = code;
                                }
                            }
                            break;
                        }
                    case 3:
                        pointerMap.clear();
                        break;
                    case 4:
                        if (battleEngine != null) {
                            battleEngine.draw(canvas, paint);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 22:
                switch (action) {
                    case 1:
                        if (currentBattle == null) {
                            newState = 10;
                            break;
                        }
                        if (Common.fastBattle) {
                            // The battle deadline is 10 s from now in fast battle mode and 40 s
                            // otherwise.
                            currentBattle.deadline = System.currentTimeMillis() + 10000L + 0L;
                        } else {
                            currentBattle.deadline = System.currentTimeMillis() + 40000L + 0L;
                        }
                        if (battleLayout == null) {
                            battleLayout = new BattleLayout(context, (short) 7, this, battleEngine, true);
                        } else {
                            battleLayout.rebind(this, battleEngine, true);
                            battleLayout.resetView();
                            battleHandler.sendEmptyMessage(100);
                        }
                        battleLayout.setListener(this);
                        replaceLayout(battleLayout);
                        MainLayout.refreshFlag = false;
                        break;
                    case 2:
                        {
                            if (currentBattle == null) {
                                newState = 10;
                                break;
                            }
                            // If the battle has ended, return
                            if (currentBattle.countAlive(currentBattle.getEnemySide()) <= 0) {
                                battleEngine.setPlaying(false);
                                newState = 26;
                                break;
                            }
                            if (battleLayout != null) {
                                battleLayout.updateBattle();
                                if (battleLayout.isClosed()) {
                                    newState = 26;
                                    break;
                                }
                            }
                            int error;
                            // Results are mapped as follows. A failed send becomes 99, and no data
                            // yet keeps the screen. Code 28 shows the PK tip and is kept. Any
                            // other nonzero code shows the network error and becomes 10.
                            if (World.sendMessage() < 0) {
                                error = 99;
                            } else {
                                byte[] data = World.fetchHttpResponse();
                                if (data != null) {
                                    error = handleResponseBytes(data);
                                    if (error != 0) {
                                        if (error == 28) {
                                            String title = Common.getString(R.string.TIPS);
                                            showAlert(title, Common.getString(R.string.BEING_PK_INFO));
                                        } else {
                                            String title = Common.getString(R.string.SYSTEM_INFO);
                                            showAlert(title, Common.getString(R.string.ERROR_NET));
                                            error = 10;
                                        }
                                    } else {
                                        error = 0;
                                    }
                                } else {
                                    error = 0;
                                }
                            }
                            if (error != 0) {
                                // Codes 28 and 25 leave the battle in place; every other error
                                // releases it before leaving.
                                if (error != 28 && error != 25) {
                                    releaseBattle();
                                }
                                newState = error;
                            }
                            break;
                        }
                    case 3:
                        pointerMap.clear();
                        break;
                    case 4:
                        if (battleEngine != null) {
                            battleEngine.draw(canvas, paint);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 23:
                switch (action) {
                    case 1:
                        // nextBattleTick is set to now, so the first battle request goes out on
                        // the first update.
                        nextBattleTick = System.currentTimeMillis();
                        startRefreshTimer();
                        if (battleEngine != null) {
                            battleEngine.setWatching(true);
                        }
                        if (!World.isLocalPlayerReady() && battleLayout != null) {
                            // Message 5 is posted only when the local player is not ready and a
                            // battle layout exists.
                            battleHandler.sendEmptyMessage(5);
                        }
                        break;
                    case 2:
                        {
                            if (battleEngine != null) {
                                battleEngine.update();
                            }
                            // Send the battle command once the delay has passed
                            if (!World.isConnected() && System.currentTimeMillis() >= nextBattleTick) {
                                // Each send pushes the next send 5000 ms ahead and the deadline
                                // 60000 ms ahead.
                                nextBattleTick = System.currentTimeMillis() + 5000L;
                                deadlineTime = System.currentTimeMillis() + 60000L;
                                // A ready player sends the battle URL. Otherwise the battle
                                // message is sent with the current controls.
                                if (World.isLocalPlayerReady()) {
                                    World.lastRequest = World.buildBattleUrl(currentBattle);
                                } else {
                                    World.lastRequest = World.buildBattleMessage(currentBattle, controls);
                                }
                                World.sendRequest(World.lastRequest);
                            }
                            int code = computeSaveCode(false);
                            if (code != 199) {
                                if (code == -100) {
                                    World.sendRequest(World.buildMapSyncUrl(World.getBitMask(), null, false));
                                } else {
                                    newState = code;
                                }
                            }
                            break;
                        }
                    case 3:
                        resetState();
                        break;
                    case 4:
                        if (battleEngine != null) {
                            battleEngine.draw(canvas, paint);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 24:
                newState = updateBattleUnit(action);
                break;
            case 25:
                switch (action) {
                    case 1:
                        {
                            // Snap the player to its tile (24 pixels per tile)
                            World.localPlayer.pixelX = (short) (World.localPlayer.tileX * 24);
                            World.localPlayer.pixelY = (short) (World.localPlayer.tileY * 24);
                            if (World.localPlayer != null) {
                                World.localPlayer.updatePosition();
                                if (World.localPlayer.hasPartner()) {
                                    ((Player) World.localPlayer.partner).updatePosition();
                                }
                            }
                            // targetReached is set at most once. This happens only on a war map
                            // with a positive target id, when the local player is in this battle,
                            // not returning, and already on the target map.
                            if (World.isWarMap() && !World.targetReached && World.targetMapId > 0 && currentBattle.contains(World.localPlayer) && !World.isReturning()
                                    && World.currentMapId2 == World.targetMapId) {
                                World.targetReached = true;
                            }
                            // The battle parameters request is stored in lastRequest and sent in
                            // the same step.
                            World.sendRequest(World.lastRequest = World.buildBattleParams(currentBattle, World.currentMapId2));
                            if (currentBattle.contains(World.localPlayer) && World.hasFlag()) {
                                nextScreen = 33;
                                startRefreshTimer();
                            }
                            if (currentBattle != null && currentBattle.type == 0) {
                                // busyCount advances only after battles of type 0.
                                World.busyCount = Common.nextValue(World.busyCount);
                            }
                            battleEndState = 0;
                            break;
                        }
                    case 2:
                        // The battle id and current map are cleared on every update of this
                        // screen, not only the first.
                        World.battleId = 0;
                        World.currentMapId2 = -1;
                        if (currentBattle != null && currentBattle.type == 1) {
                            byte[] data = World.fetchHttpResponse();
                            if (data != null) {
                                // A response is handled only when its first byte is 33. An empty
                                // or other response ends with 11, and no data yet keeps the
                                // screen.
                                battleEndState = data.length > 0 && data[0] == 33 ? handleResponseBytes(data) : 11;
                                break;
                            }
                            battleEndState = 0;
                            break;
                        }
                        if (World.localPlayer != null) {
                            World.localPlayer.setStatus((byte) 28, 1);
                        }
                        break;
                    case 3:
                        releaseBattle();
                        clearLayouts();
                        battleEndState = 0;
                        break;
                    default:
                        battleEndState = 0;
                        break;
                }
                newState = battleEndState;
                break;
            case 26:
                newState = updateBattleState(action);
                break;
            case 27:
                newState = updateBattleResult(action);
                break;
            case 28:
                switch (action) {
                    case 1:
                        battleStarted = true;
                        clearLayouts();
                        // The player is reset and the screen mode switched only when the mode is
                        // not already 12.
                        if (World.screenMode != 12) {
                            player.reset();
                            World.screenMode = 12;
                            updateScreenMode();
                        }
                        // The previous engine is released here; a new one is built on the first
                        // update where the battle has a script.
                        if (battleEngine != null) {
                            battleEngine.release();
                            battleEngine = null;
                            System.gc();
                        }
                        gameState = 0;
                        loadingStep = 10;
                        if (World.isLocalPlayerReady()) {
                            OBLayout layout = new OBLayout(context);
                            MainActivity.instance.addOverlay(layout);
                        }
                        break;
                    case 2:
                        if (currentBattle != null && currentBattle.script != null) {
                            // Until a script exists the screen stays. Then a ready player skips
                            // the animation to the end and goes to 23, while others watch it on
                            // 21.
                            battleEngine = new BattleAniEngine(currentBattle.script, World.animationSpeed, true);
                            if (World.isLocalPlayerReady()) {
                                if (battleEngine != null) {
                                    battleEngine.skipToEnd();
                                }
                                newState = 23;
                            } else {
                                newState = 21;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 34:
                newState = openWaiting(action);
                break;
            case 35:
                switch (action) {
                    case 1:
                        startRefreshTimer();
                        actionPending = true;
                        nextScreen = 0;
                        World.lastRequest = World.setTrigger(World.searchText, World.filterText, World.mailTitle, World.searchResult, World.filterMode);
                        break;
                    case 2:
                        {
                            int code = computeSaveCode(true);
                            if (code != 199 && code >= 0) {
                                newState = code != 1 && code != 0 ? code : code;
                            }
                            break;
                        }
                    default:
                        break;
                }
                break;
            case 37:
                newState = showMessageScreen(action);
                break;
            case 38:
                switch (action) {
                    case 1:
                        startRefreshTimer();
                        actionPending = true;
                        World.accountName = World.searchText;
                        World.accountPassword = World.filterText;
                        Common.saveSettings();
                        // The login request is stored only when rememberPassword is set.
                        if (rememberPassword) {
                            World.lastRequest = World.currentLoginRequest();
                        }
                        break;
                    case 2:
                        {
                            // Without rememberPassword, the register tip and screen 6 follow at
                            // once. With it, 199 waits and any other code leads to them.
                            if (rememberPassword && computeSaveCode(true) == 199) {
                                break;
                            }
                            StringBuffer buffer = new StringBuffer().append(AndroidText.registerInfo);
                            showMessage(Common.getString(R.string.TIPS), buffer.toString());
                            newState = 6;
                            break;
                        }
                    case 3:
                        resetState();
                        break;
                    default:
                        break;
                }
                break;
            case 44:
                switch (action) {
                    case 1:
                        // The pending text is used as the zone host, and 54 is stored as the
                        // screen to follow.
                        World.lastRequest = World.buildZoneUrl(pendingText);
                        nextScreen = 54;
                        startRefreshTimer();
                        break;
                    case 2:
                        {
                            // The stored request is re-sent on every update while no connection is
                            // open.
                            if (!World.isConnected()) {
                                World.sendRequest(World.lastRequest);
                            }
                            int code = computeSaveCode(false);
                            if (code != 199) {
                                newState = code;
                            }
                            break;
                        }
                    case 3:
                        pendingText = null;
                        break;
                    default:
                        break;
                }
                break;
            case 45:
                switch (action) {
                    case 1:
                        startRefreshTimer();
                        actionPending = true;
                        // The player state and the layouts are cleared before the chat query is
                        // stored.
                        World.localPlayer.state = 0;
                        clearLayouts();
                        World.lastRequest = World.buildChatQuery(-1, null);
                        break;
                    case 2:
                        {
                            int code = computeSaveCode(true);
                            if (code != 199) {
                                newState = code;
                            }
                            break;
                        }
                    default:
                        break;
                }
                break;
            case 46:
                newState = updateEventScreen(action);
                break;
            // Screen 99 returns 99 on every event, without the shared result handling below.
            case 99:
                return 99;
            case 100:
                switch (action) {
                    case 2:
                        {
                            // Shutdown runs on every update of this screen, and the update returns
                            // 1.
                            World.running = false;
                            World.shutdown();
                            break;
                        }
                    default:
                        listState = 0;
                        break;
                }
                newState = listState;
                break;
            default:
                newState = layoutState;
                break;
        }
        return newState;
    }

    /**
     * Starts the timer thread at most once. The flag is static, so a later view does not start a
     * second thread.
     */
    public final void startTimer() {
        if (!timerStarted) {
            new TimerThread(this).start();
            timerStarted = true;
        }
    }

    /**
     * Passes the mission list to missionView2, which must already be set.
     */
    public final void setMissionList(Vector list, int missionCount) {
        missionView2.setMissions(list, missionCount);
    }
}
