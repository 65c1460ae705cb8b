package caltetec.android.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.map.Map;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.CharListView;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.ChatView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireContributionView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.EmpireOverviewView;
import caltetec.android.view.ExchangeListView;
import caltetec.android.view.FaceView;
import caltetec.android.view.FarmBuildingView;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.FastCreateRoleView;
import caltetec.android.view.LoginView;
import caltetec.android.view.MailContactGMView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MailListView;
import caltetec.android.view.MailReadView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuHelpView;
import caltetec.android.view.MainMenuSettingView;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MissionView;
import caltetec.android.view.NearbyPlayerView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.RegisterView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.WaitingView;
import caltetec.android.view.WorldWarView;
import caltetec.android.view.ItemSlotListener;
import com.lantenor.empire.utility.RClassReader;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MercenaryRentView;
import caltetec.android.view.SoldierInfoView;
import android.util.Log;
import caltetec.android.view.NearbyPlayerInfoView;
import android.text.InputFilter;
import caltetec.android.view.MonsterAlmanacView;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import com.lantenor.sdk.lantenorTool.pay.PayForm;
import com.lakooinappbilling.pay.BillingService;
import java.lang.reflect.Array;
import java.util.Enumeration;
import caltetec.android.aniObject.GameSprite;
import caltetec.android.view.AlchemistView;
import caltetec.android.view.EquipView;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.FarmStoreView;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.MailHomePageView;
import caltetec.android.view.MatchReportListView;
import caltetec.android.view.MixPetView;
import caltetec.android.view.PromotionView;
import caltetec.android.view.WorldMapLayout;
import java.util.Iterator;
import caltetec.android.map.Building;
import caltetec.android.view.AchievementView;
import caltetec.android.view.BuildingPanel;
import caltetec.android.view.PointerData;
import caltetec.android.view.SkillLayout;
import android.text.TextUtils;
import caltetec.android.view.ForgetPassword;
import android.content.Intent;
import com.flurry.android.FlurryAgent;
import com.tendcloud.tenddata.TDGAAccount;
import caltetec.android.view.SettingView;
import android.widget.Toast;
import caltetec.android.view.TextView_MMO2;
import android.view.Gravity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import com.lantenor.empire.utility.ReferralReceiver;
import com.lantenor.passport.LoginSdk;
import com.tendcloud.tenddata.TalkingDataGA;
import java.util.HashMap;
import caltetec.android.view.OBLayout;
import caltetec.android.view.StallView;
import android.view.KeyEvent;
import caltetec.android.view.ExchangeView;
import caltetec.android.view.MercenarySearchView;
import android.view.MotionEvent;


/**
 * Surface view that also receives dialog results as an ItemSlotListener. Most of its state is
 * static and shared across instances. In the result handlers, id 1 goes on with the action and id
 * 2 only closes the dialog.
 */

/**
 * Dialog handlers here follow one rule: selection 1 confirms or picks an entry, and 2 cancels.
 */

/**
 * Most state is static so the static dialog callbacks here can reach it without an instance. Each
 * network request sets nextScreen and then starts the refresh timer.
 */

/**
 * Game state is held in static fields so that handlers and other classes can read and write it
 * without this instance. Handlers carry view updates out of the packet handling.
 */

/**
 * Surface view that also holds the shared game UI state in static fields; dialogs built here are
 * passed to dialogHandler as Message objects rather than added to the layout directly.
 */

/**
 * Surface view that handles clicks from its child layouts. Most of its state is static and shared
 * by every view that reads MainView.
 */

/**
 * Surface view that receives action callbacks from the game's views and dialogs and routes them by
 * their result codes. Much of its state sits in static fields shared across the app.
 */

/**
 * The game's main surface. It routes dialog and list results by view type and mode: 2 closes the
 * view and 1 confirms it. Many static fields are shared with other screens.
 */

/**
 * 游戏主视图
 */

/**
 * Screen and dialog hub. Each screen method takes a phase: 1 builds the view, 2 updates it each
 * tick, 3 disposes it and 4 draws the background. Static fields hold state shared between those
 * calls and the result callbacks.
 */

/**
 * The game surface view. Most state is static and shared, and dialogs report back through the
 * on...Result methods, where 1 confirms and 2 cancels.
 */

/**
 * The game surface. Screen state lives in static fields and is shared by every code path that
 * reaches this view.
 */

/**
 * The main game surface view managing the active layout.
 */

// Main game surface: runs the screen state machine and the layouts shown on it.

// This excerpt is one part of a larger class. It covers showing item choices,
// using items from the bag, and restoring the layout stack.
// Members used here, declared in other parts:
//   private void popViewStack()
//   private static void startRefreshTimer()
//   pushLayout(layout)
//   public static MMO2LayOut showMessage(String title, String text)
//   public static void showBottomToast(String text)
//   public final MMO2LayOut currentLayout()

/**
 * Surface view that receives layout results and item-slot events. Most state is static, so
 * handlers and other classes reach it through the class rather than through an instance.
 */

/**
 * Surface view that keeps a stack of layouts and draws the top one, or every layout when the top
 * is an overlay. It turns menu actions into server requests or new layouts and passes mode changes
 * to dispatchAction. Most state is static and shared with the handlers.
 */

/**
 * Game surface: surfaceCreated starts the render thread, and touches are kept in static fields
 * that other classes read.
 */

/**
 * Most state is static and so outlives any single instance; only per-view widgets and flags are
 * instance fields.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback,
        ItemSlotListener {
    public static int pendingAction = 0;

    // state World and the main layout set and read through MainView
    public static boolean arenaOpen;
    public static int arenaPoints;
    public static Vector arenaPlayers;
    public static byte arenaState;
    /** The eight values of the arena's standing the server sends. */
    public static int[] arenaValues = new int[8];
    public static int dailyMissionCount;
    public static int dailyMissionMax;
    public static int listType;
    public static Vector modelList;
    public static AbsoluteLayout moreMenuLayout;
    public static short myRank;
    public static int queryType;
    public static boolean showNotice;
    public static byte topListType;
    /** The path of the server's requests; HttpConnector sends it to the host the setting names. */
    public static String serverAddress = "/m/h?";
    public static int pendingAction2 = 0;
    public static boolean paused = false;
    public static int viewMode = 2;
    public static int selectedIndex4 = 0;
    public static boolean running = true;
    private static int lastKeyCode = 0;
    private static int lastKeyReleased = 0;
    public static int pageIndex = 0;
    public static int commandIndex = 0;
    public static String lastMessage = "";
    public static int retryCount = 0;
    public static boolean dirty4 = false;

    public static boolean loading = false;
    public static String pendingText2 = "";

    /**
     * loginStage also selects how packet 50 is read.
     */
    public static byte loginStage = 0;
    public static boolean networkReady = false;
    public static int loadProgress = 0;
    /**
     * -1 in both coordinates means no touch position is recorded.
     */
    /**
     * -1 on both axes means no touch; resetTouch restores this.
     */
    public static float touchX = -1.0F;
    public static float touchY = -1.0F;
    public static boolean touchDown = false;

    /**
     * Battle start sets both battle fields to the same object. Battle actions are handled only
     * while currentBattle is set.
     */
    public static Battle currentBattle = null;

    public static Battle pendingBattle = null;

    //战斗动画引擎
    public static BattleAniEngine battleEngine = null;

    public static BattleLayout battleLayout = null;

    public static String statusMessage = "";
    public static int statusCode = 0;
    public static int statusValue = 0;
    public static String promptText = "";
    public static boolean promptShown = false;
    public static boolean promptPending = false;
    public static int promptIndex = 0;
    public static String promptInput = "";
    public static int refreshInterval = 50;
    static String cachedName = "";
    static String cachedValue = "";

    public static MainActivity mainActivity;

    public static MMO2Player player;

    static Uri imageUri;

    public static FaceView faceView;

    public static FaceView faceView2;

    public static FaceView extraFaceView;

    public static FaceView faceView3;

    public static AbsoluteLayout layout2;

    public static AbsoluteLayout layout3;

    public static AbsoluteLayout absoluteLayout;

    public static AbsoluteLayout bottomLayout;

    public static AbsoluteLayout overlayLayout;

    public static AbsoluteLayout topLayout;

    public static AbsoluteLayout menuLayout;

    public static AbsoluteLayout popupLayout;

    public static int[] primaryValues;

    public static int[] secondaryValues;

    public static int cityId;

    public static MainLayout mainLayout;

    public static StringBuilder textBuffer;

    static int buildingCode;

    public static Mission pendingMission;

    public static short pendingMissionCode;

    public static ChatView chatView;

    public static NearbyPlayerView nearbyPlayerView;

    public static MissionView missionView;

    private MainMenuHelpView mainMenuHelpView;
    private MainMenuSettingView settingView = null;
    private LoginView loginView;
    private CreateRoleView createRoleView2;
    private FastCreateRoleView createRoleView3;
    private boolean roleViewShown;

    MainMenuView mainMenuView;
    WaitingView waitingView;
    Model currentModel;
    public MercenaryListView mercenaryListView;

    public static Vector pendingList;

    public static Player player2;

    public static String inviteSender;

    public static String[] optionTexts;

    public static boolean fullScreen;

    public static int pendingAction3;

    Canvas canvas;

    public boolean dirty3 = false;

    boolean dialogShown = false;

    Paint paint = null;

    private Bitmap background = null;

    boolean surfaceReady = false;

    public static Resources resources;

    /**
     * Every static field down to scale is shared by all MainView instances and by the static
     * handlers.
     */
    public static Context context;

    private RegisterView registerView = null;

    public int selectedIndex = 0;

    public int activeIndex = -1;

    boolean dirty = false;

    int bitmapFrames = 3;

    Bitmap backBitmap = null;

    Bitmap frontBitmap = null;

    int alphaLevel = 50;

    boolean dirty2 = false;

    public String chatInput = "";

    String pendingText = null;

    long lastFrameTime = 0;

    public static long lastTickTime = 0;

    /**
     * Instance handlers are built during construction, so they bind to the Looper of the thread
     * that constructs the view.
     */
    public Handler layoutHandler = new LayoutUpdateHandler(this);

    /**
     * Bound to this instance, unlike the static handlers above, so its messages reach this view.
     */
    public Handler uiHandler = new UiHandler(this);
    private Handler guildHandler = new GuildHandler(this);
    /**
     * Handler's no-argument constructor binds to the Looper of the thread running it, and static
     * fields run when the class loads. MainView must therefore first be loaded on a thread that
     * has a Looper, or these initialisers throw. All static handlers here post to that thread.
     */
    /**
     * The no-argument Handler constructor binds to the looper of the thread that first loads this
     * class, so that thread must have one.
     */
    public static Handler mainHandler = new MainHandler();
    public static Handler gameHandler = new GameHandler();
    /**
     * Dialogs are not added directly. They are posted to dialogHandler as messages, using code 38
     * for the revive dialog and 50 for the farm menu.
     */
    public static Handler battleHandler = new BattleMessageHandler();

    /*消息处理器*/
    public static Handler dialogHandler = new MessageHandler();

    public static Handler messageHandler2 = new TableHandler();

    public static Handler chatHandler = new LayoutHandler();

    public static boolean handlerBusy = false;

    public static Handler listHandler = new ResetHandler();

    public static Handler sellHandler = new SellHandler();
    public static Handler rankHandler = new RankHandler();

    public static Vector battleQueue;

    public static short selectedSlot = -1;

    public static Handler farmHandler = new FarmStoreHandler();
    ExchangeListView exchangeView = null;
    static int lastStatA = 0;

    static int lastStatB = 0;

    static int lastStatC = 0;

    static int lastPlayerStatA = 0;

    static int columnIndex = 0;

    static int lastPlayerStatC = 0;

    public static boolean refreshPending = false;

    long lastChatCheck = 0;

    public static Vector controls = new Vector();

    Bitmap[] bitmaps;

    public static boolean autoSave = false;

    public static byte sellList = 0;

    public static byte direction = 0;

    public static boolean stateChanged = false;

    boolean hasEnteredBattle = false;

    boolean isBattleInit = false;

    public int loadingStep = 0;

    NPC targetNpc = null;

    boolean buildingTableOpen = false;

    boolean farmDialogOpen = false;

    public boolean canMove = true;

    public boolean loginDone = true;

    boolean pendingInteract = false;

    PageListView pageListView = null;

    CharListView charListView = null;

    FarmProduceDetailView farmDetailView = null;

    /**
     * Kept index-aligned with femaleSprites, with four entries each, so the same index picks the
     * matching sprite in either list.
     */
    /**
     * Both sprite tables are indexed by costume - 1. They must keep four entries each to match the
     * costume <= 4 check in case 13.
     */
    /**
     * The two sprite arrays are indexed by outfit - 1 and must stay four entries long to match the
     * outfit range check.
     */
    public static final String[] maleSprites = { "npc_9013.spr", "npc_9015.spr",
            "npc_9017.spr", "npc_9019.spr" };

    public static final String[] femaleSprites = { "npc_9014.spr",
            "npc_9016.spr", "npc_9018.spr", "npc_9020.spr" };

    Handler netHandler = new NetHandler(this);

    public int frameCount = 0;

    public byte mapCode = 0;
    public byte mapSubCode = 0;
    public static boolean actionPending2 = false;
    public static boolean canInput = true;

    public static short lastTouchX = 0;
    public static short lastTouchY = 0;
    public static boolean hasTarget = false;

    public static byte zoomLevel = 3;
    public static boolean autoRefresh = true;
    public static boolean autoMove = false;
    MessageTableMix activeTable;
    public static boolean hasPendingMessage = false;
    public static long lastActionTime = 0;
    public static long nextBattleTick = 0;
    public static boolean actionPending = false;
    public static long deadlineTime = 0;
    /**
     * -1 means polling commands. A positive value means the worker is loading and holds its
     * progress.
     */
    public static int pendingCommand = -1;
    public static int nextScreen = 0;
    public static long lastUpdateTime = 0;
    public static String lastError = "";

    WorldWar worldWar;
    ActivityData activityData;
    /**
     * 3 is the default tab, matching the tab chosen from the identify-scroll dialog.
     */
    public int selectedTab = 3;
    TableView tableView;
    public AllMissionView missionView2;
    MessageTableMix tableMix;
    public int worldCode = 0;
    public int currentMode = 39;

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

    public boolean overlayShown = false;

    Model focusModel = null;

    private boolean rememberPassword = true;

    // 邮件发送玩家视图
    public MailContactPlayerView contactPlayerView = null;
    private MailContactGMView mailContactGMView = null;
    // 邮件列表视图
    private MailListView mailListView = null;
    // 玩家列表视图
    private PlayerListView playerListView = null;
    private TableView playerActionTable;
    private TableView tableView2 = null;
    // 邮件读取视图
    private MailReadView mailReadView = null;
    Mail currentMail = null;

    public static int loginMode = 1;
    public static boolean billingReady = false;
    public static Vector battleUnits = null;
    public static boolean mainLayoutShown = false;
    /**
     * The URL ends in "?" so query parameters can be appended directly.
     */
    /**
     * The defaults are replaced on a re-login from the main layout. The socket address is used
     * when Common.connectionType is 1, and the HTTP address otherwise.
     */
    public static String serverUrl = "http://" + HttpConnector.serverHost + "/m/h?";
    public static String socketServerUrl = "socket://" + HttpConnector.serverHost.split(":")[0] + ":" + Integer.getInteger("caltetec.port", 9081);
    public static String lastServerText = null;
    public static int actionType = -1;
    public static int farmIndex = 0;
    public static boolean infoShown = true;
    public static boolean regionLoading = false;
    public static SocialView socialView = null;

    public Vector monsterEntries = new Vector();
    EmpireOverviewView empireOverview = null;
    private Country selectedCountry = null;
    private TableView listMenuTable = null;
    private EmpireMemberListView memberListView = null;
    EmpireBuildingView buildingView = null;
    WorldWarView worldWarView = null;
    private EmpireContributionView contributionView = null;
    FarmBuildingView farmBuildingView = null;
    private TableView monsterTable = null;
    private FarmBuilding farmBuilding = null;
    private int selectedFarmId = -1;
    private TableView farmActionTable;
    private TableView actionMenuView = null;
    Model selectedModel = null;
    private String[] filterOptions = new String[0];
    private TableView filterTable;
    private TableView buildingInfoTable;
    private EmpireBuildingView.Building selectedBuilding = null;
    private TableView buildingMenuView = null;
    private TableView buildingMenu = null;
    private String pendingName2 = "";
    private TableView buildingSetupMenu = null;
    private PlayerListView playerList = null;
    public int callbackState = 0;
    /**
     * Used as a stack of layouts; lastElement() is the top.
     */
    /**
     * Stack of pushed layouts; the skill layout's close empties it before pushing the equipment
     * view.
     */
    Vector pendingTasks = new Vector();
    public byte callbackMode = 0;
    public static String coupleName = "";

    public static byte settingMode = 0;
    public static int missionIndex = 0;
    public static int eventCount = 0;
    public static byte cachedFlag = 0;
    public static byte equipPartB = 0;
    public static byte equipPartC = 0;
    public static short serverIndex = 0;
    public static byte controlType = 0;
    public static short controlLevel = 0;
    public static int selectedIndex3 = 0;
    public static byte selectedType = 0;
    public static byte selectedSubtype = 0;
    public static byte selectedLevel = 0;
    public static String pendingChatTarget = null;
    public static int selectedId2 = -1;
    public static int selectedCount = 0;
    public static int turnCounter = 0;
    // Current per-player info view (character panel).
    public static PlayerInfoView playerInfoView = null;
    public static CreateRoleView createRoleView = null;
    static TableView activeTableView = null;
    public static byte nearbyMode = 0;
    public static int mailMode = 0;
    public static byte mailBoxType = 4;
    public static int dialogContext = -1;
    /**
     * A value of 1 selects the GM contact view when a mail send succeeds.
     */
    public static byte defaultMode = 1;
    public static int buildingCategory = 1;
    public static int buildingType = 1;
    public static int buildingTargetId = 0;
    /**
     * A value of 0 replaces paged list data, and any other value appends.
     */
    public static int farmMode = 0;
    private static int pendingMemberId = 0;
    public static int memberListMode = 0;
    public static int bagPage = 0;
    public static int bagType = 1;
    public static int dialogState = 0;
    public static int bagFilter = 0;
    public static String monsterName = null;
    public static boolean busy = false;
    public static int waitCounter = 0;
    public static boolean battleRetry = false;
    public static boolean battleEnded = false;
    public static String chatText = "";
    public static boolean chatUpdated = false;
    public static Vector messageQueue = new Vector();
    /**
     * One entry per equipment slot; there are eight slots.
     */
    /**
     * One entry per equipment slot, indexed by the slot tag in onSkillLevelSelected.
     */
    public static int[] equippedIds = { 0, 0, 0, 0, 0, 0, 0, 0 };
    public static boolean equipChanged = false;
    public static byte defaultFarmType = 0;
    public static boolean nearbyViewOpen = false;
    public static int errorCode = -99;
    public static boolean reconnecting = false;
    public static String pendingName = "";
    public static boolean timerStarted = false;
    public static String pageTitle = "";
    /**
     * Names of the six resource kinds, in a fixed order.
     */
    public static final String[] resourceNames = { "money1", "money2",
            "money3", "wood", "iron", "rock" };
    public static boolean drawEnabled = true;
    public static boolean forceRefresh = false;
    public static Hashtable pointerMap = new Hashtable();
    public static boolean resetFlag = false;
    public static boolean closeFlag = false;
    public static Vector chatMessages = new Vector();
    public static Vector pendingChatMessages = new Vector();
    /**
     * The cap on chat lines kept, 50 by default.
     */
    public static int maxChatLines = 50;
    public static short chatChannel = 116;
    public static short secondaryChannel = 97;
    public static ChatMessageView chatMessageView = null;
    public static boolean chatMessageShown = false;
    public static int frameCount2 = 0;
    public static boolean tipShown = false;
    public static Handler tipHandler = new TipHandler();
    // Set once the payment screen has been launched.
    public static boolean isLoaded = false;
    public static boolean isPaused = false;
    public static boolean nearbyFlag = false;
    public static byte moneyType = 0;
    public static int inviteCode = 0;
    public static String activityList = "";

    /**
     * The context is cast to MainActivity, so passing any other Context throws ClassCastException.
     * Each new instance overwrites the static mainActivity, context and resources fields.
     */
    public MainView(Context context2, int i) {
        super(context2);
        mainActivity = (MainActivity) context2;
        setFocusable(true);
        this.surfaceHolder = getHolder();
        this.surfaceHolder.addCallback(this);
        resources = context2.getResources();
        this.paint = new Paint();
        context = context2;
        // ViewDraw is sized from MainActivity's screen fields, so those must hold their values
        // before the view is constructed.
        ViewDraw.init(MainActivity.screenWidth, MainActivity.screenHeight, MainActivity.screenScale);
        viewMode = i;
        this.gestureDetector = new GestureDetector(context2, new MainGestureListener(this));
    }

    // Lists the usable items in bag slots 20..49, or tells the player there is none.
    private void showItemSelection() {
        PlayerBag localPlayerBag = World.getPlayerBag();
        if (localPlayerBag == null) {
            return;
        }
        // These two vectors are always filled together, so row k of the table names the item at
        // index k. setItems relies on that to map a selected row back to its Item.
        Vector localVector1 = new Vector();
        Vector localVector2 = new Vector();
        // This loop has no condition; it exits through the i > 49 branch. It scans slots 20 to 49
        // inclusive, which is 30 slots.
        for (int i = 20;; i++) {
            if (i > 49) {
                int length = localVector2.size();
                // No usable item in any of the 30 slots shows a message instead of an empty list.
                if (length == 0) {
                    showMessage(Common.getString(R.string.INFO),
                            Common.getString(R.string.NO_ITEM_USE));
                } else {
                    String arrayOfString[] = new String[length];
                    localVector1.copyInto(arrayOfString);
                    Item arrayOfItem[] = new Item[length];
                    localVector2.copyInto(arrayOfItem);
                    tableView = TableView.create(context, (short) 22,
                            arrayOfString, true, AndroidText.ITEM_LIST_TITLE, null);
                    if (tableView != null) {
                        tableView.setListener(this);
                        // sendMessage only queues message 50; the dialog handler adds the view
                        // when it processes the message. setItems and the hidden flag below run in
                        // the meantime.
                        Message localMessage = dialogHandler.obtainMessage(50,
                                tableView);
                        dialogHandler.sendMessage(localMessage);
                        tableView.setItems(arrayOfItem);
                        // The world is hidden only when the table was actually created. The
                        // empty-bag message path leaves it unchanged.
                        World.isHidden = true;
                    }
                }
                return;
            }
            Item localItem = localPlayerBag.getItem((short) i);
            if (localItem == null || !localItem.isUsable()) {
                continue;
            }
            // The row label is the name and count, for example "Potion x 3".
            localVector1.addElement(localItem.name + " x " + (int) localItem.count);
            localVector2.addElement(localItem);
        }
    }

    /**
     * Queues a map control for the local player toward the entry for paramInt, then sets
     * callbackState 11. World.localPlayer must be non-null.
     */
    private void addMapControl(int paramInt) {
        Control localControl = Control.create((byte) 10, (byte) 10,
                World.localPlayer.id, Map.getEntry(paramInt));
        Control.queue.addElement(localControl);
        this.callbackState = 11;
    }

    /**
     * The message view is removed whatever the action. Action 1 opens the shop, action 2 shows the
     * death tips, and any other action only closes the dialog.
     */
    private void handleShopMessageResult(MessageView view, int action) {
        MainActivity.rootLayout.removeView(view);
        if (action == 1) {
            currentMode = 38;
            MainActivity.mainView.selectedTab = 0;
            ShopView shopView = new ShopView(context, (short) 44, null, null);
            shopView.setListener(this);
            // This loop ends only because popViewStack takes an entry off pendingTasks. If it ever
            // stops doing that, the loop never exits. Emptying the stack first leaves the shop as
            // the only pushed layout.
            while (!pendingTasks.isEmpty()) {
                popViewStack();
            }
            pushLayout(shopView);
        } else if (action == 2) {
            showDeathTips();
        }
    }

    /**
     * Action 2 closes the table. Action 1 acts on the selected row and leaves the table open.
     */
    private void handleMatchTableResult(TableView view, int action) {
        if (action == 2) {
            MainActivity.rootLayout.removeView(view);
        } else if (action == 1) {
            Match match = (Match) view.getTagObject();
            String text = view.getSelectedText();
            // A table with no Match tag ignores the selection.
            if (match != null) {
                // The constant is on the left, so a null selected text matches no branch instead
                // of throwing.
                if (AndroidText.MATCH_INFO.equals(text)) {
                    showMessage(Match.formatTitle(match.firstName, match.secondName),
                            Match.formatInfo(match));
                } else if (AndroidText.MATCH_JOIN.equals(text)) {
                    World.sendRequest(World.buildMatchUrl(match.id));
                    // The screen to show after the join reply is set before the timer starts; the
                    // request itself goes out first here.
                    nextScreen = 48;
                    startRefreshTimer();
                } else if (AndroidText.MATCH_DETAIL.equals(text)) {
                    MessageView messageView = MessageView.createItemDialog(
                            context, (short) 500, AndroidText.MATCH_DETAIL,
                            Match.formatDetail(match), null, 0);
                    if (messageView != null) {
                        messageView.setListener(this);
                        // The Match is attached to the detail dialog so its listener can read it
                        // back.
                        messageView.setUserData(match);
                        MainActivity.rootLayout.addView(messageView);
                    }
                }
            }
        }
    }

    /**
     * Action 1 either revives or explains the shortfall, and action 2 shows the death tips. The
     * dialog is removed in every case.
     */
    private void handleReviveMessageResult(MessageView view, int action) {
        MainActivity.rootLayout.removeView(view);
        if (action == 1) {
            // World.bannerY is used here as the revive cost. The test is strict, so money equal to
            // the cost is enough. Example: money 80 and cost 100 shows the dialog with 80 and 100
            // filled in; money 100 queues the revive.
            if (World.localPlayer.money < World.bannerY) {
                String text = Common.formatString(R.string.NOT_ENOUGH_MONEY_TO_REVIVE,
                        new Object[] { Integer.valueOf(World.localPlayer.money),
                                Integer.valueOf(World.bannerY) });
                MessageView item = MessageView.createItemDialog(context,
                        (short) 575, AndroidText.REVIVE_TITLE, text, null, 0);
                if (item != null) {
                    item.setListener(this);
                    Message message = dialogHandler.obtainMessage(27,
                            item);
                    dialogHandler.sendMessage(message);
                }
            } else {
                Control control = Control.createRevive();
                // The queue is emptied first so the revive is the only pending control.
                // addMapControl, by contrast, appends to whatever is already queued.
                Control.queue.removeAllElements();
                Control.queue.addElement(control);
                this.callbackState = 11;
            }
        } else if (action == 2) {
            showDeathTips();
        }
    }

    public Handler messageHandler3 = new CallbackHandler(this);
    SurfaceHolder surfaceHolder;
    private GestureDetector gestureDetector;
    public boolean layoutDone = false;

    /**
     * Opens a mail screen chosen by paramInt. The mailbox codes map to box types as follows: 14 to
     * 2, 15 to 1, 16 to 3, 17 to 4, 19 to 7 and 20 to 6.
     */
    private void openMailList(int paramInt) {
        if (paramInt == 2) {
            clearLayouts();
        } else if (paramInt == 11) {
            // The player contact view is created once and reused on later opens. The GM contact
            // and mail list views are rebuilt on every call.
            if (this.contactPlayerView == null) {
                this.contactPlayerView = new MailContactPlayerView(context,
                        (short) 129);
                this.contactPlayerView.setListener(this);
            }
            pushLayout(this.contactPlayerView);
        } else if (paramInt == 12) {
            this.mailContactGMView = new MailContactGMView(context,
                    (short) 130);
            this.mailContactGMView.setListener(this);
            pushLayout(this.mailContactGMView);
        } else if (paramInt == 14) {
            this.mailListView = new MailListView(context, (short) 124);
            this.mailListView.setListener(this);
            pushLayout(this.mailListView);
            mailMode = 0;
            mailBoxType = 2;
            // mailBoxType must be set before this call because the request URL is built from it.
            // Every mailbox branch requests page 0.
            String str = World.messageListQuery(0, mailBoxType, -1);
            // The target screen and refresh timer are set before the request goes out, so they are
            // in place whenever the reply is handled. The other mailbox branches follow the same
            // order.
            nextScreen = 20;
            startRefreshTimer();
            World.sendRequest(str);
        } else if (paramInt == 19) {
            this.mailListView = new MailListView(context, (short) 191);
            this.mailListView.setListener(this);
            pushLayout(this.mailListView);
            mailMode = 0;
            mailBoxType = 7;
            String str = World.messageListQuery(0, mailBoxType, -1);
            nextScreen = 20;
            startRefreshTimer();
            World.sendRequest(str);
        } else if (paramInt == 20) {
            this.mailListView = new MailListView(context, (short) 192);
            this.mailListView.setListener(this);
            pushLayout(this.mailListView);
            mailMode = 0;
            mailBoxType = 6;
            String str = World.messageListQuery(0, mailBoxType, -1);
            nextScreen = 20;
            startRefreshTimer();
            World.sendRequest(str);
        } else if (paramInt == 15) {
            this.mailListView = new MailListView(context, (short) 125);
            this.mailListView.setListener(this);
            pushLayout(this.mailListView);
            mailMode = 0;
            mailBoxType = 1;
            String str = World.messageListQuery(0, mailBoxType, -1);
            nextScreen = 20;
            startRefreshTimer();
            World.sendRequest(str);
        } else if (paramInt == 16) {
            this.mailListView = new MailListView(context, (short) 126);
            this.mailListView.setListener(this);
            pushLayout(this.mailListView);
            mailMode = 0;
            mailBoxType = 3;
            String str = World.messageListQuery(0, mailBoxType, -1);
            nextScreen = 20;
            startRefreshTimer();
            World.sendRequest(str);
        } else {
            // Any code other than 2, 11, 12, 14 to 17, 19 and 20 does nothing.
            if (paramInt != 17)
                return;
            this.mailListView = new MailListView(context, (short) 127);
            this.mailListView.setListener(this);
            pushLayout(this.mailListView);
            mailMode = 0;
            mailBoxType = 4;
            String str = World.messageListQuery(0, mailBoxType, -1);
            nextScreen = 20;
            startRefreshTimer();
            World.sendRequest(str);
        }
    }
    public static Vector sharedList;
    public static int[] valueTable;
    public static int[] extraValueTable;
    public static int mode = 0;
    public static int subMode = 0;
    public static int step = 0;
    public static int classAttributeIndex = 0;
    public static Battle battle = null;
    public static BattleAniEngine battleAniEngine = null;
    public static int selectedId = 0;
    public static int playerListType = -1;
    public int viewState = 0;
    Bitmap cachedBitmap = null;
    private int selectedFarmIndex = -1;

    private void onPlayerMenuResult(TableView dialog,int id) {
    	if (id == 2){
    		MainActivity.rootLayout.removeView(dialog);
    		
    	} else if (id == 1){
    		MainActivity.rootLayout.removeView(dialog);
    		Player selectedPlayer = (Player)dialog.getTagObject();
    		String selectedText = dialog.getSelectedText();
    		if (selectedPlayer != null){
    			// Each branch is picked by comparing the selected row's text with an option label,
    			// so a relabelled option matches no branch.
    			if (AndroidText.viewNoteOption.equals(selectedText)){
    				// 普通文字信息
    				String message = selectedPlayer.note;
    				if (message == null || message.equals("")){
    					message = AndroidText.emptyNote;
    				}
    				showMessage(AndroidText.viewNoteOption, message);
    	        } else if (Common.getText(RClassReader.strings.VIEW_INFO).equals(selectedText)){
    	        	// soldierInfo is built once and cached on the player; if building returns
    	        	// null, no view is pushed.
    	        	if (selectedPlayer.soldierInfo==null){
    	        		selectedPlayer.soldierInfo = selectedPlayer.buildSoldierInfo(false);
    	        	}
    	            if (selectedPlayer.soldierInfo != null){
    	        		SoldierInfoView arrayInfoView = new SoldierInfoView(context, (short) 505,selectedPlayer);
    	        		arrayInfoView.setListener(this);
    	        		pushLayout(arrayInfoView);
    	        	}                	
    	        } else if (AndroidText.recruitCostOption.equals(selectedText)){
    	        	// 招募费用
    	        	String message = "";
    	        	int[] costs = null;
    	        	if (selectedPlayer == null){
    	        		costs = new int[3];
    	        	} else {
    	        		costs = new int[3];
    	        		costs[0]=selectedPlayer.recruitMoney1;
    	        		costs[1]=selectedPlayer.recruitMoney2;
    	        		costs[2]=selectedPlayer.recruitMoney3;
    	        	}
    	        	StringBuffer stringBuffer = new StringBuffer();
            		stringBuffer.append(AndroidText.recruitCostHeader);
            		stringBuffer.append("\n");
            		
            		
            		// A currency row appears only when its cost is positive. The required amount
            		// is coloured 65280 when the local player holds at least that much and
            		// 16711680 otherwise. For example, cost 300 with 250 held gives "300" in
            		// 16711680.
            		int requiredValue = costs[0];
            				if (requiredValue > 0)
            				{
            				stringBuffer.append(Common.getText(RClassReader.strings.REQ_MONEY1));
            				int localValue = World.localPlayer.money1;
            				stringBuffer.append(Common.colorText(""+requiredValue,localValue >= requiredValue ? 65280 : 16711680));
            				stringBuffer.append("\n");
            				
            			stringBuffer.append(AndroidText.ownedPrefix+"("+Common.getText(RClassReader.strings.MONEY1)+"):"+World.localPlayer.getAttribute((byte) 15));
            			stringBuffer.append("\n");
            				}
            				
            				 requiredValue = costs[1];
            				if (requiredValue > 0)
            				{
            				stringBuffer.append(Common.getText(RClassReader.strings.REQ_MONEY2));
            				int localValue = World.localPlayer.money2;
            				stringBuffer.append(Common.colorText(""+requiredValue,localValue >= requiredValue ? 65280 : 16711680));
            				stringBuffer.append("\n");
            				
            			stringBuffer.append(AndroidText.ownedPrefix+"("+Common.getText(RClassReader.strings.MONEY2)+"):"+World.localPlayer.getAttribute((byte) 16));
            			stringBuffer.append("\n");
            				}
            				
            				 requiredValue = costs[2];
            				if (requiredValue > 0)
            				{
            				stringBuffer.append(Common.getText(RClassReader.strings.REQ_MONEY3));
            				int localValue = World.localPlayer.money3;
            				stringBuffer.append(Common.colorText(""+requiredValue,localValue >= requiredValue ? 65280 : 16711680));
            				stringBuffer.append("\n");
            				
            			stringBuffer.append(AndroidText.ownedPrefix+"("+Common.getText(RClassReader.strings.MONEY3)+"):"+World.localPlayer.getAttribute((byte) 17));
            			stringBuffer.append("\n");
            				}
            	        // trim() drops the trailing "\n" left by the last row.
            	        message = stringBuffer.toString().trim();
            	        MessageView messageView = MessageView.createItemDialog(context, (short) 504, AndroidText.recruitCostOption, message,null,0);
        	    		if (messageView != null ) {
        	    			messageView.setListener(this);
        	    			messageView.setUserData(selectedPlayer);
        	    			MainActivity.rootLayout.addView(messageView);
        	    		}
    			}
    		}    		
    	} 
    }
    
    
    /**
     * 邮件确认
     */
    private void showMailNotice() {
        // currentMail must be non-null here.
        String showNotice = AndroidText.mailNoticePrefix + "<font color='red'>"
                    + currentMail.subject + "</font>" + AndroidText.mailNoticeSuffix;
        MessageView mSessionMessage = MessageView.createItemDialog(context,
                    (short) 141, AndroidText.noticeTitle, showNotice, null,0);
        if (mSessionMessage != null ) {
        	mSessionMessage.setListener(this);
        	// The dialog is posted through dialogHandler as message 27 instead of being added
        	// directly, so the view is added on the handler's thread.
        	Message msg = dialogHandler.obtainMessage(27, mSessionMessage);
        	dialogHandler.sendMessage(msg); 
        }
    }

    /**
     * Code 2 clears every layout. Code 11 builds a deliver request from Common.inputBytes.
     */
    private void handleActionCode(int actionCode){
    	if (actionCode == 2){
    		clearLayouts();
    	} else if (actionCode == 11) {
    		// Copies inputBytes[1..deliverBytes.length], so inputBytes must be at least one byte
    		// longer than deliverBytes. Byte 0 indexes countTable and byte 4 is the count sent.
    		for (int i=0;i<Common.deliverBytes.length;i++){
    			Common.deliverBytes[i]=Common.inputBytes[i+1];
    		}
            int equipId    = Common.lookupId(Common.equipTable, Common.deliverBytes);
            int deliverNum = Common.inputBytes[4];
            byte count     = Common.countTable[Common.inputBytes[0]];
            // selectedId is reset before the cast, so this request always carries 0.
            selectedId = 0;
            String outgoingMessage = World.sortedPageQuery(deliverNum, (byte)selectedId, equipId, count);
            // nextScreen and the refresh timer are set before the message goes out; every request
            // below keeps this order.
            nextScreen = 45;
            MainView.startRefreshTimer();
            World.sendRequest(outgoingMessage);
    	}
    }
    
    private void onItemUseResult(MessageView dialog,int id) {
        if (id == 1) {
            // The dialog data must be an Integer bag slot. An empty slot does nothing, and the
            // dialog is removed whatever the id.
            Item item = World.localPlayer.bag.getItem(((Integer)dialog.getUserData()).intValue());
            if (item != null) {
                useItem(item,false);
            }
        } 
        
        MainActivity.rootLayout.removeView(dialog);
    }
    
    
    private void onPlayerRecycleResult(TableView dialog,int id) {
    	if (id == 2){
    		MainActivity.rootLayout.removeView(dialog);
    		
    	} else if (id == 1){
    		MainActivity.rootLayout.removeView(dialog);
    		Player selectedPlayer = (Player)dialog.getTagObject();
    		String selectedText = dialog.getSelectedText();
    		if (selectedPlayer != null){
    			if (AndroidText.viewNoteOption.equals(selectedText)){
    				// 普通文字信息
    				String message = selectedPlayer.note;
    				if (message == null || message.equals("")){
    					message = AndroidText.emptyNote;
    				}
    				showMessage(AndroidText.viewNoteOption, message);
    	        } else if (Common.getText(RClassReader.strings.VIEW_INFO).equals(selectedText)){
    	        	if (selectedPlayer.soldierInfo==null){
    	        		selectedPlayer.soldierInfo = selectedPlayer.buildSoldierInfo(false);
    	        	}
    	            if (selectedPlayer.soldierInfo != null){
    	        		SoldierInfoView arrayInfoView = new SoldierInfoView(context, (short) 505,selectedPlayer);
    	        		arrayInfoView.setListener(this);
    	        		pushLayout(arrayInfoView);
    	        	}                	
    	        } else if (AndroidText.recycleSoldierOption.equals(selectedText)){
    	        	// 卖出雇佣兵
    	        	clearLayouts();
    	        	// This path sends soldierIndex, while the mercenary list sends the player's
    	        	// id.
    	        	int index = selectedPlayer.soldierIndex;
    	        	World.sendCommand("xrecyclesoldier " + index);
    	        	nextScreen = 15;
    	        	startRefreshTimer();
    			}
    		}
    		
    	} 
    }

    /**
     * 删除小镇
     */
    private void showFarmDeleteWarning() {
        String tip0 = AndroidText.farmDeleteWarning;
        String tip1 = tip0 + Common.getText(RClassReader.strings.FARM_DELEDE_INFO);
        MessageView mSessionMessage = MessageView.createItemDialog(context,
                (short) 183, AndroidText.noticeTitle, tip1, null,0);
        if (mSessionMessage != null) {
        	mSessionMessage.setListener(this);
            Message msg = dialogHandler.obtainMessage(27,
                    mSessionMessage);
            dialogHandler.sendMessage(msg);
        }
    }    
    
    /**
     * 批量领取
     */
    private void onBatchReceiveResult(MessageView dialog,int id) {
        if (id == 2) {
            MainActivity.rootLayout.removeView(dialog);
        } else if (id == 1) {
            // 领取
            MainActivity.rootLayout.removeView(dialog);
        	// 是否有足够的包裹空间
        	Common.prepare();
        	int freeSpace = 0;
        	// Only bag slots 20 through 49 count as free space, so at most 30.
        	for(short i=20;i<50; i++){
        		if (World.localPlayer.bag.slots[i] == null){
        			// 为空
        			freeSpace = freeSpace + 1;
        		}
        	}        	
        	// 判断是否有足够的格子去放置
        	
        	int reqNum = 0;
        	// reqNum = min(freeSpace, mail count). For example, 12 free slots and 20 mails gives
        	// reqNum 12 and a tip showing 12.
        	if (freeSpace >= this.mailListView.mails.size()){
        		reqNum = this.mailListView.mails.size();
        	} else {
        		reqNum = freeSpace;
        		int originalFree = freeSpace;
				String message = Common.formatText(RClassReader.strings.BATCH_RECEIVE_FULL_TIPS,new Object[]{Integer.valueOf(originalFree)});
				showToast(message);
        	}
        	int curReq = 0;
        	for(int i=0;i<this.mailListView.mails.size();i++){
        		Mail m = (Mail)(this.mailListView.mails.get(i));
        		// Only market_sell mails send a claim request, and each one restarts the refresh
        		// timer. curReq counts only mails with an attachment, so mails without one use no
        		// slot.
        		if (m.type.equals("market_sell")){
            		World.isGuildLeader = true;
            		this.mailListView.batchReceiving = true;
            		String outgoingMessage = World.requestR22((byte) 2,m.id);
    	        	nextScreen = 22;
    	        	startRefreshTimer();
    	        	World.sendRequest(outgoingMessage);
    	        	
    	        	
    	        	// 领取物品
    	        	if (m.attachment != null){
    	        		curReq = curReq + 1;    	        		
    	        	}
    	        	
        		}
        		
        		// Checked after every mail, so the loop ends as soon as curReq reaches reqNum and
        		// the remaining mails are left unclaimed.
        		if (curReq == reqNum){
        			return;
        		}
        	}
        	
        
        } 
    }

    // 雇佣兵选择
    private static void onMercenaryRentResult(TableView dialog,int id) {
    	if (id == 2){
    		MainActivity.rootLayout.removeView(dialog);
    	} else if (id == 1){
    		MainActivity.rootLayout.removeView(dialog);
    		// The selected row indexes players, so the rows must follow the order of that list.
    		int selectedIndex = dialog.getSelectedIndex();
    		MercenaryRentView arrayRentView = (MercenaryRentView)dialog.getTagObject();
    		Player selectedPlayer = (Player)arrayRentView.players.get(selectedIndex);
        	arrayRentView.selectPlayer(selectedPlayer);
    		String level = Common.getText(Common.jobNameIds[selectedPlayer.job]);
    		int level2 = selectedPlayer.level;
    		
    		arrayRentView.infoText = selectedPlayer.name + "  "+level + "  "+(int)level2+Common.getText(RClassReader.strings.LEVEL);
    		arrayRentView.refresh(selectedIndex);
    		
			 // The local view is updated first, then the soldier info is requested.
			 World.sendRequest(World.buildArenaQuery(selectedPlayer.id));
		 	 nextScreen = 46;
			 startRefreshTimer();
    	}
    }

    // 显示身份信息
    private void showCountryInfo() {
        String identifyInfo0 = "";
        if (this.selectedCountry != null) {
            identifyInfo0 = this.selectedCountry.countryName + "  "
                    + AndroidText.countryLabel + "\n";
        } else {
            identifyInfo0 = World.localPlayer.countryName + "  "
                    + AndroidText.countryLabel + "\n";
        }

        String fieldsInfo = "";
        // Field counts appear only for a selected country; for the player's own country only the
        // name is shown. A total of zero shows noFieldsText.
        if (selectedCountry != null) {
            int totalNum = selectedCountry.firstCount
                    + selectedCountry.secondCount + selectedCountry.thirdCount;
            if (totalNum <= 0) {
                fieldsInfo = AndroidText.noFieldsText;
            } else {
                fieldsInfo += selectedCountry.firstCount
                        + AndroidText.firstCountSuffix + " "
                        + selectedCountry.secondCount
                        + AndroidText.secondCountSuffix + " "
                        + selectedCountry.thirdCount
                        + AndroidText.thirdCountSuffix;
            }
            identifyInfo0 += fieldsInfo;
        }
        MessageView mMapInfo = MessageView.createItemDialog(
                        context, (short) 159, AndroidText.countryInfoTitle
                                + AndroidText.countryInfoTitleSuffix, identifyInfo0, null,0);
        if (mMapInfo != null ) {
        	mMapInfo.setListener(this);
            Message msg = dialogHandler.obtainMessage(
                    27, mMapInfo);
            dialogHandler.sendMessage(msg);
        }
    }

    private void onMarketSellResult(MessageView dialog,int id) {
        if (id == 2) {
            MainActivity.rootLayout.removeView(dialog);
          } else if (id == 1) {
        	// 领取
        	MainActivity.rootLayout.removeView(dialog);
    		Common.prepare();
    		// The market-sell claim uses mail request type 4; onSellMailResult uses type 2.
    		String outgoingMessage = World.requestR22((byte) 4,currentMail.id);
        	nextScreen = 22;
        	startRefreshTimer();
        	World.sendRequest(outgoingMessage);
        } 
    }

    private static void onSkillSelectResult(TableView dialog,int id){
    	if (id == 2){
    		MainActivity.rootLayout.removeView(dialog);
    		
    	} else if (id == 1){
    		// 获取被选中的技能
    		int id2 = dialog.getId();
    		Integer ___slectedIndex = (Integer)dialog.getSelectedItem();
    		if (___slectedIndex!=null){
    		  int slectedIndex = ___slectedIndex.intValue();
    		  String selectedSkill = dialog.getSelectedText();
    		  MercenaryRentView arrayRentView = (MercenaryRentView)dialog.getTagObject();
    		  Skill skill = arrayRentView.skills[slectedIndex];
    		  // 是否满足发动要求
  		      boolean validSkill = skill != null && skill.canUse(arrayRentView.owner.buffMinutes > 0 ? arrayRentView.owner.buffValue : 0);
    		  // An unusable skill returns without removing the dialog, so the selection stays
    		  // open.
    		  if (validSkill == false){
    			  return;
    		  }
    		  if (skill != null){
		    	  // Slots other than 1 and 2 leave the skills unchanged, but the entry is still
		    	  // refreshed and the dialog closed.
		    	  if (arrayRentView.getSlot()==1){
		    		  arrayRentView.firstSkillName = selectedSkill;
		    		  arrayRentView.firstSkill = skill;
		    		  arrayRentView.entries[id2] = arrayRentView.firstSkillEntry();
		    	  } else if (arrayRentView.getSlot()==2){
		    		  arrayRentView.secondSkillName = selectedSkill;
		    		  arrayRentView.secondSkill = skill;
		    		  arrayRentView.entries[id2] = arrayRentView.secondSkillEntry();
		    	  }    		    			  
    		  }
    		 
    		  
			  arrayRentView.refresh(id2);
    		  MainActivity.rootLayout.removeView(dialog);
    		}
    		
    	}
    }


    
    /**
     * Drops the top layout; does nothing when the stack is empty.
     */
    private void popViewStack() {
        if (!pendingTasks.isEmpty()) {
            MMO2LayOut layout = (MMO2LayOut)pendingTasks.lastElement();
            if (layout != null) {
                pendingTasks.removeElement(layout);
            }
        }
    }
    
    // 是否重更名
    private void onRenamePetResult(MessageView dialog,int id) {
        MainActivity.rootLayout.removeView(dialog);
        if (id == 1) {
            String playerName = dialog.getText();
            // A null or empty name closes the dialog with no message.
            if (playerName != null && !"".equals(playerName)) {
                if (!Common.isValidName(playerName)) {
                    showMessage(Common.getText(RClassReader.strings.TIPS),
                            Common.getText(RClassReader.strings.ERROR_ILLEGAL_PLAYER_NAME));
                } else {
                    clearLayouts();
                    // The rename is issued as chat command text.
                    appendChatLog(Common.getText(RClassReader.strings.CMD_XPET_NAME)
                            + " " + playerName);
                }
            }
        } 
    }    
    
    // 雇佣兵选择
    private void onMercenaryListResult(TableView dialog,int id) {
    	MainActivity.rootLayout.removeView(dialog);
    	if (id==1){		        		
    		// The dialog id holds the soldier's index in the list view, not a table row.
    		int selectedIndex = dialog.getId();
    		MercenaryListView arrayListView = (MercenaryListView)dialog.getTagObject();
    		Player selectedPlayer = (Player)arrayListView.getSoldiers().get(selectedIndex);
    		String selectedText = dialog.getSelectedText();
            if (Common.getText(RClassReader.strings.VIEW_INFO).equals(selectedText)){
            	if (selectedPlayer.soldierInfo==null){
            		selectedPlayer.soldierInfo = selectedPlayer.buildSoldierInfo(false);
            	}
                if (selectedPlayer.soldierInfo != null){
            		SoldierInfoView arrayInfoView = new SoldierInfoView(context, (short) 505,selectedPlayer);
            		arrayInfoView.setListener(this);
            		pushLayout(arrayInfoView);
            	}                	
            } else if (AndroidText.joinSoldierOption.equals(selectedText)){
            	// 当前地图带有标志位4时不可加入
            	if ((World.currentMap.flags & 4) == 4){
            		clearLayouts();
            		showMessage(Common.getText(RClassReader.strings.TIPS), AndroidText.cannotJoinHereTip);
            	} else {
	        		int index = selectedPlayer.id;
	        		appendChatLog("xsoldierjoin " + index);
	        		// Join and kick update the local soldier list and the view at once, without
	        		// waiting for a reply.
	        		World.addSoldier(selectedPlayer);        	
	        		arrayListView.setJoined(selectedIndex,true);
            	}
            } else if (AndroidText.kickSoldierOption.equals(selectedText)){
        		int index = selectedPlayer.id;
        		appendChatLog("xsoldierkick "+index);
        		World.removeSoldier(selectedPlayer);
        		arrayListView.setJoined(selectedIndex,false);
            	
            } else if (AndroidText.recycleSoldierOption.equals(selectedText)){
            	// Recycling asks for confirmation first. Dialog 517 carries the list view as data
            	// and the soldier index as its id for the later handler.
            	MessageView messageView = MessageView.createItemDialog(context, (short) 517, AndroidText.recycleSoldierTitle, AndroidText.recycleSoldierConfirm, null,0);
	    		if (messageView != null ) {
	    			messageView.setListener(this);
	    			messageView.setUserData(arrayListView);
	    			messageView.setId(selectedIndex);
	    			MainActivity.rootLayout.addView(messageView);
	    		}
            } else if (AndroidText.recoverSoldierOption.equals(selectedText)){
            	// 恢复己方雇佣兵
        		int index = selectedPlayer.id;
        		appendChatLog("xrecoversoldier " + index);	        		
            }
    	} 
    	
    }
    
    
    // 重置所有的充值数据
    private static void resetFastPayState(){
    	// Returns every FastPay field to its starting value: channel -1, no order or product, zero
    	// amounts and empty result text.
    	FastPay.payState = 0;
    	FastPay.payStep = 0;
    	FastPay.paying = false;
		FastPay.payRequest = null;
		FastPay.selectedChannel=-1;
		FastPay.orderId=null;
		FastPay.productId=null;
		FastPay.amount=0;
		FastPay.price=0;
		FastPay.resultText = "";
    }
    
    private void onSellMailResult(MessageView dialog,int id) {
        if (id == 2) {
            // Both branches close the dialog by posting message 27 to messageHandler2 rather than
            // calling removeView.
            Message msgCancel = messageHandler2.obtainMessage(27, dialog);
            messageHandler2.sendMessage(msgCancel);
        }else if (id == 1) {
        	// 领取
        	Message msgCancel = messageHandler2.obtainMessage(27, dialog);
            messageHandler2.sendMessage(msgCancel);
    		String outgoingMessage = World.requestR22((byte) 2,currentMail.id);
        	nextScreen = 22;
        	startRefreshTimer();
        	World.sendRequest(outgoingMessage);
        	// Here isGuildLeader is set after the request is sent; the batch claim sets it before.
        	World.isGuildLeader = true;    	
        } 
    }

    private void onPlayerListMenuResult(TableView dialog, int id) {
        MainActivity.rootLayout.removeView(dialog);
        if (id == 1) {
            String selectedText = dialog.getSelectedText();
            if (AndroidText.firstRankOption.equals(selectedText)) {
                // The four rank options differ only in the first argument (3 or 2) and the second
                // (1099 or 2099).
                World.sendRequest(World.rankRequest((byte) 3, 1099, -1));
                nextScreen = 50;
                startRefreshTimer();
            } else if (AndroidText.secondRankOption.equals(selectedText)) {
                World.sendRequest(World.rankRequest((byte) 3, 2099, -1));
                nextScreen = 50;
                startRefreshTimer();
            } else if (AndroidText.thirdRankOption.equals(selectedText)) {
                World.sendRequest(World.rankRequest((byte) 2, 1099, -1));
                nextScreen = 50;
                startRefreshTimer();
            } else if (AndroidText.fourthRankOption.equals(selectedText)) {
                World.sendRequest(World.rankRequest((byte) 2, 2099, -1));
                nextScreen = 50;
                startRefreshTimer();
            } else if (AndroidText.playerRankOption.equals(selectedText)) {
                pendingAction2 = 0;
                this.playerListView = new PlayerListView(context, (short) 527, 3);
                this.playerListView.setListener(this);
                PlayerListView listView = this.playerListView;
                // 清空界面栈后再显示玩家列表
                while (!pendingTasks.isEmpty()) {
                    popViewStack();
                }
                pushLayout(listView);
                playerListType = 3;
                // pendingAction2 is reset to 0 before being sent. playerListType 3 matches the
                // type given to the view.
                World.sendRequest(World.pageQuery((byte) 16, (byte) pendingAction2, 0));
                nextScreen = 40;
                startRefreshTimer();
            }
        }
    }

    private void showFarmGuarderMenu() {
        String[] options = new String[4];
        // Indices 1 to 4 fill options 0 to 3, each as name followed by "(cost" plus the MONEY4
        // text and ")".
        for (int i = 1; i < 5; i++) {
            String name = Farm.getGuardName(i);
            int cost = Farm.getGuardPrice(i);
            options[i - 1] = name + "(" + cost + Common.getText(RClassReader.strings.MONEY4) + ")";
        }
        TableView table = TableView.create(context, (short) 158, options, true, AndroidText.farmGuarderTitle, null);
        if (table != null) {
            table.setListener(this);
            // The table is posted as message 50, and the info dialog is shown right after it.
            Message msg = dialogHandler.obtainMessage(50, table);
            dialogHandler.sendMessage(msg);
        }
        String title = Common.getText(RClassReader.strings.INFO);
        showMessage(title, Common.getText(RClassReader.strings.FARM_GUARDER_INFO));
    }

    private void onFarmUpgradeResult(MessageView dialog, int id) {
        if (id == 2) {
            Message msgCancel = messageHandler2.obtainMessage(27, dialog);
            messageHandler2.sendMessage(msgCancel);
        } else if (id == 1) {
            Message msgCancel = messageHandler2.obtainMessage(27, dialog);
            messageHandler2.sendMessage(msgCancel);
            clearLayouts();
            // 标签决定升级的类型
            Integer tag = (Integer) dialog.getTag();
            if (tag.intValue() == 0) {
                World.sendCommand("xfarmupgrade " + selectedFarmIndex + " 1");
                nextScreen = 15;
                startRefreshTimer();
            } else if (tag.intValue() == 1) {
                World.sendCommand("xfarmupgrade " + selectedFarmIndex + " 2");
                nextScreen = 15;
                startRefreshTimer();
            }
        }
    }

    private static void onHomeMenuResult(TableView dialog, int id) {
        MainActivity.rootLayout.removeView(dialog);
        if (id == 1) {
            String selectedText = dialog.getSelectedText();
            if (AndroidText.homeListOption.equals(selectedText)) {
                pendingAction2 = 0;
                World.sendRequest(World.homeRequest((byte) 0, pendingAction2));
                nextScreen = 50;
                startRefreshTimer();
            } else if (AndroidText.homeRegisterOption.equals(selectedText)) {
                World.sendCommand("xhome_register " + World.localPlayer.id);
                nextScreen = 15;
                startRefreshTimer();
            } else if (AndroidText.homeOwnOption.equals(selectedText)) {
                World.sendRequest(World.homeRequest((byte) 1, -1));
                nextScreen = 50;
                startRefreshTimer();
            }
        }
    }

    // 列出加点前后有变化的属性
    private static String buildAttributeChangeText() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(AndroidText.attributeChangeHeader);
        buffer.append("\n");
        buffer.append(AndroidText.attributeCostLabel + "0");
        buffer.append("\n");
        int jobId = -1;
        int attributeIndex = -1;
        new Player();
        Player player = World.localPlayer;
        short bonus = World.localPlayer.bonusPoints;
        int baseAttribute2 = player.getAttribute((byte) 2);
        int baseAttribute3 = player.getAttribute((byte) 3);
        // 配置格式: 职业:属性,职业:属性
        if (World.autoAssignedCp != null) {
            String[] entries = Common.split(World.autoAssignedCp, ",");
            for (int i = 0; i < entries.length; i++) {
                String[] pair = Common.split(entries[i], ":");
                if (pair.length < 2) {
                    break;
                }
                jobId = Common.parseInt(pair[0], 0);
                attributeIndex = Common.parseInt(pair[1], 0);
                if (World.localPlayer.job == jobId) {
                    classAttributeIndex = attributeIndex;
                    break;
                }
            }
        }
        // Old values are read before the temporary change below.
        String[] oldValues = Common.attributeValues(player);
        // 暂时把加点加到属性上, 最后再还原
        if (player.job == jobId) {
            player.addAttribute((byte) attributeIndex, World.localPlayer.bonusPoints);
            player.addAttribute((byte) 79, -World.localPlayer.bonusPoints);
        }
        // The two extra rows compare attributes 2 and 3 against the values read at the start.
        for (int i = 0; i < Common.attributeNames().length + 2; i++) {
            String name;
            int newValue;
            int oldValue;
            if (i == Common.attributeNames().length) {
                name = Common.getText(RClassReader.strings.ATTRIBUTE_732);
                newValue = player.getAttribute((byte) 2);
                oldValue = baseAttribute2;
            } else if (i == Common.attributeNames().length + 1) {
                name = Common.getText(RClassReader.strings.ATTRIBUTE_733);
                newValue = player.getAttribute((byte) 3);
                oldValue = baseAttribute3;
            } else {
                name = Common.attributeNames()[i];
                oldValue = Common.parseInt(oldValues[i], 0);
                newValue = Common.parseInt(Common.attributeValues(player)[i], 0);
            }
            int diff = newValue - oldValue;
            String color = "#FF0000";
            // Unchanged rows are left out; increases are shown in #3366FF and decreases in
            // #FF0000.
            if (diff != 0) {
                if (diff > 0) {
                    color = "#3366FF";
                }
                buffer.append(name);
                buffer.append(":");
                buffer.append(oldValue);
                buffer.append("->");
                buffer.append(Common.fontColor("" + newValue, color));
                buffer.append("\n");
            }
        }
        if (player.job == jobId) {
            // The reversal uses the bonus captured at the start, so it mirrors the amount added
            // exactly.
            player.addAttribute((byte) attributeIndex, -bonus);
            player.addAttribute((byte) 79, bonus);
        }
        return buffer.toString();
    }

    private void onFarmDeleteResult(MessageView dialog, int id) {
        if (id == 2) {
            Message msgCancel = messageHandler2.obtainMessage(27, dialog);
            messageHandler2.sendMessage(msgCancel);
        } else if (id == 1) {
            Message msgCancel = messageHandler2.obtainMessage(27, dialog);
            messageHandler2.sendMessage(msgCancel);
            clearLayouts();
            // The delete is sent as a chat command, and the tip is shown without waiting for a
            // reply.
            appendChatLog("xfarmdelete");
            showMessage(Common.getText(RClassReader.strings.TIPS), AndroidText.farmDeletedTip);
        }
    }
	public static String chatTarget = "";
	public static int mapIndex = 0;
	public static int selectedIndex2 = 0;
	public byte controlCode = 0;

	private void handleHomeDialogResult(TableView view, int selectedIndex) {
		if (selectedIndex == 2) {
			MainActivity.rootLayout.removeView(view);
		} else if (selectedIndex == 1) {
			String selectedTitle = view.getSelectedText();

			if (AndroidText.homeInfoTitle.equals(selectedTitle)) {
				PlayerHome home = (PlayerHome) view.getTagObject();
				MessageView homeInfo = MessageView.createItemDialog(context,
						(short) 526, AndroidText.homeInfoTitle, PlayerHome.describe(home), null,
						0);
				homeInfo.setUserData(home);
				homeInfo.setListener(this);
				MainActivity.rootLayout.addView(homeInfo);
			}
		}
	}

	private void showDeathTips() {
		byte hp;
		// War deaths are checked first and return early, so the revive dialog only appears outside
		// these battle states. The war-dead message takes precedence over the busy one.
		if (World.inBattle && World.isSpecialMap2()) {
			showMessage(Common.getString(R.string.INFO), Common.getString(R.string.WAR_DEAD_INFO));
			return;
		}
		if (((World.inBattle) && (World.busy))) {
			showMessage(Common.getString(R.string.INFO), Common.getString(R.string.WORLD_WAR_DIE_INFO));
			return;
		}
		if (World.localPlayer.isDead()) {
			// Nearby players are cleared before the revive dialog is shown.
			if ((World.nearbyPlayers != null) && (World.nearbyPlayers.size() > 0)) {
				World.nearbyPlayers.removeAllElements();
			}
			// Every revive flag sets this to 1, so it stays 0 only when no flag is set, and then
			// the default tips are appended.
			hp = 0;
			Vector items = new Vector();
			items.addElement(Common.getString(R.string.REVIVE_CITY));
			items.addElement(Common.getString(R.string.REVIVE_ITEM));

			String tips = AndroidText.reviveTips;

			// each set flag replaces the reason text, so the last one checked wins
			if (reviveOption12) {
				hp = 1;
				tips = AndroidText.reviveTips + AndroidText.reviveOption12Tips;
				if (items.size() == 3) {
					items.removeElementAt(2);
				}

			}
			if (reviveOption11) {
				hp = 1;
				tips = AndroidText.reviveTips + AndroidText.reviveOption11Tips;
				if (items.size() == 3) {
					items.removeElementAt(2);
				}

			}
			if (reviveOption10) {
				hp = 1;
				tips = AndroidText.reviveTips + AndroidText.reviveOption10Tips;
				if (items.size() == 3) {
					items.removeElementAt(2);
				}

			}
			if (reviveOption9) {
				hp = 1;
				tips = AndroidText.reviveTips + AndroidText.reviveOption9Tips;
				if (items.size() == 3) {
					items.removeElementAt(2);
				}

			}
			if (reviveOption8) {
				hp = 1;
				tips = AndroidText.reviveTips + AndroidText.reviveOption8Tips;
				if (items.size() == 3) {
					items.removeElementAt(2);
				}

			}
			if (mapCheck) {
				hp = 1;
				tips = AndroidText.reviveTips + AndroidText.mapCheckTips;
				if (items.size() == 3) {
					items.removeElementAt(2);
				}
				items.addElement(AndroidText.mapCheckOption);
			}
			if (reviveOption6) {
				hp = 1;
				tips = AndroidText.reviveTips + AndroidText.reviveOption6Tips;
				if (items.size() == 3) {
					items.removeElementAt(2);
				}
				items.addElement(AndroidText.reviveOption6Option);
			}
			if (mapAlive) {
				hp = 1;
				tips = AndroidText.reviveTips + AndroidText.mapAliveTips;
				if (items.size() == 3) {
					items.removeElementAt(2);
				}
				items.addElement(AndroidText.mapAliveOption);
			}
			if (mapWin) {
				hp = 1;
				tips = AndroidText.reviveTips + AndroidText.mapWinTips;
				if (items.size() == 3) {
					items.removeElementAt(2);
				}
				items.addElement(AndroidText.mapWinOption);
			}
			if (mapFull) {
				hp = 1;
				tips = AndroidText.reviveTips + AndroidText.mapFullTips;
			}
			if (mapLocked) {
				hp = 1;
				tips = AndroidText.reviveTips + AndroidText.mapLockedTips;
				if (items.size() == 3) {
					items.removeElementAt(2);
				}
				items.addElement(AndroidText.mapLockedOption);
			}
			if (reviveOption1) {
				hp = 1;
				tips = AndroidText.reviveTips + AndroidText.reviveOption1Tips;
				if (items.size() == 3) {
					items.removeElementAt(2);
				}
				items.addElement(AndroidText.reviveOption1Option);
			}
			if (hp == 0) {
				tips += AndroidText.reviveDefaultTips;
			}
			String[] itemTexts = new String[items.size()];
			items.copyInto(itemTexts);

			MessageTableMix dialog = MessageTableMix.createOptionsDialog(
					context, (short) 201, Common.getString(R.string.TIPS), tips,
					0, itemTexts);
			if (dialog != null) {
				// The dialog is handed to dialogHandler rather than added to the root layout
				// directly.
				Message msg = dialogHandler.obtainMessage(38, dialog);
				dialog.setListener(this);
				dialogHandler.sendMessage(msg);
			}

		}
	}

	private void onRelationDeleteConfirm(MessageView view, int selectedIndex) {
		Message msg;
		if (selectedIndex == 2) {
			msg = messageHandler2.obtainMessage(27, view);
			messageHandler2.sendMessage(msg);
		} else if (selectedIndex == 1) {
			msg = messageHandler2.obtainMessage(27, view);
			messageHandler2.sendMessage(msg);

			msg = netHandler.obtainMessage(1257, selectedModel);
			netHandler.sendMessage(msg);

			World.sendCommand(Common.getString(R.string.CMD_XRELATIONDEL) + " "
					+ selectedModel.id);
			nextScreen = 15;
			startRefreshTimer();
		}
	}

	private void onModelDetailResult(TableView view, int selectedIndex) {
		if (selectedIndex == 2) {
			MainActivity.rootLayout.removeView(view);
		} else if (selectedIndex == 1) {
			String title = view.getSelectedText();
			if (AndroidText.modelActionTitle.equals(title)) {
				Model model = (Model) view.getTagObject();
				if (model != null) {
					// Fullness is read before the table is removed; a full model only gets the
					// blocked tips.
					boolean isFull = model.isFull();
					MainActivity.rootLayout.removeView(view);
					if (isFull) {
						showMessage(Common.getString(R.string.TIPS), AndroidText.modelActionBlockedTips);
					} else {
						String content = AndroidText.modelActionConfirmPrefix
								+ model.name
								+ AndroidText.modelActionConfirmSuffix;

						MessageView view2 = MessageView.createItemDialog(
								context, (short) 529, AndroidText.modelActionTitle, content,
								null, 0);
						view2.setUserData(model);
						view2.setListener(this);
						MainActivity.rootLayout.addView(view2);
					}
				}
			}
		}
	}

	private static void onCountryLeaveConfirm(MessageView view, int selectedIndex) {
		Message msg;

		if (selectedIndex == 2) {
			msg = messageHandler2.obtainMessage(27, view);
			messageHandler2.sendMessage(msg);
		} else if (selectedIndex == 1) {
			msg = messageHandler2.obtainMessage(27, view);
			messageHandler2.sendMessage(msg);

			// Only a non-leader leaves; for a leader, confirming just closes the dialog.
			if (!World.localPlayer
					.isKingOf(World.localPlayer.countryId)) {

				appendChatLog(Common
						.getString(R.string.CMD_COUNTRYLEAVE));

				showMessage(Common.getString(R.string.TIPS), AndroidText.countryLeftTips
						+ World.localPlayer.countryName);
			}
		}
	}

	private void onChangeNameChosen(TableView view, int selectedIndex) {
		// The table is closed with message 50 before any selection is handled, so every choice
		// also closes it. MessageView dialogs use message 27 instead.
		Message msg = messageHandler2.obtainMessage(50, view);
		messageHandler2.sendMessage(msg);

		if (selectedIndex == 1) {
			String optionText = view.getSelectedText();
			// optionText must be non-null here; the later check puts the constant first and
			// tolerates null.
			if (optionText.equals(Common.getString(R.string.CHANGE_NAME))) {
				Common.renaming = true;
				createRoleView = new CreateRoleView(context, (short) 121);
				createRoleView.setListener(this);
				CreateRoleView roleView = createRoleView;

				// close every open layout before showing role creation
				while (!pendingTasks.isEmpty()) {
					// This loop ends only because popLayout shrinks pendingTasks; if it ever
					// failed to, the loop would never end.
					popLayout();
				}
				pushLayout(roleView);
			}
			if (optionText.equals(Common.getString(R.string.TIPS_TAP))) {
				showConfirm(pendingAction3, lastMessage);
			}
			if (Common.getString(R.string.ARENA_ALERT_1).equals(
					optionText)
					&& !World.localPlayer.isDead()) {
				String[] optionTexts = { Common.getString(R.string.ARENA_JOIN_TIPS),
						Common.getString(R.string.ARENA_UNJOIN_TIPS) };
				MessageTableMix dialog = MessageTableMix
						.createChoicesDialog(context, (short) 566, Common.getString(R.string.TIPS),
								Common.getString(R.string.ARENA_OPEN_TIPS), optionTexts);
				if (dialog != null) {
					dialog.setListener(MainActivity.mainView);
					MainActivity.rootLayout.addView(dialog,
							MainActivity.layoutParams);
				}
			}
		}
	}

	private void onCountryDismissConfirm(MessageView view, int selectedIndex) {
		Message msg;
		if (selectedIndex == 2) {
			msg = messageHandler2.obtainMessage(27, view);
			messageHandler2.sendMessage(msg);
		} else if (selectedIndex == 1) {
			msg = messageHandler2.obtainMessage(27, view);
			messageHandler2.sendMessage(msg);

			// Only the leader can dismiss; for anyone else, confirming just closes the dialog.
			if (World.localPlayer.isKingOf(World.localPlayer.countryId)) {
				clearLayouts();
				appendChatLog(Common
						.getString(R.string.CMD_COUNTRYDISMISS));

				showMessage(Common.getString(R.string.TIPS), AndroidText.countryDismissedPrefix
						+ World.localPlayer.countryName
						+ AndroidText.countryDismissedSuffix);
			}

		}

	}

	private void onTargetNameSelected(TableView view, int selectedIndex) {
		Message msg = messageHandler2.obtainMessage(50, view);
		messageHandler2.sendMessage(msg);
		if (selectedIndex == 1) {
			World.whisperName = view.getSelectedText();
			World.chatOpen = true;

			// A null name only re-posts the close message; otherwise the name fills the login
			// fields with an empty password.
			if (World.whisperName == null) {
				msg = messageHandler2.obtainMessage(50, view);
				messageHandler2.sendMessage(msg);
			} else {
				loginView.setAccountName(World.whisperName);
				loginView.setPassword("");
			}
		}
	}

	private void onOpenCountryConfirm(MessageView view, int selectedIndex) {

		if (selectedIndex == 2) {
			Message msg = messageHandler2.obtainMessage(27, view);
			messageHandler2.sendMessage(msg);
		} else if (selectedIndex == 1) {
			Message msg = messageHandler2.obtainMessage(27, view);
			messageHandler2.sendMessage(msg);
			clearLayouts();
			appendChatLog(Common
					.getString(R.string.CMD_OPEN_COUNTRY));
		}

	}

	private static void onNearbyPlayerChosen(TableView view, int i) {
		// The table is removed first, but its selected text and tag are still read afterwards.
		MainActivity.rootLayout.removeView(view);

		if (i == 1) {
			String option = view.getSelectedText();
			Model target = (Model) view.getTagObject();
			if (target != null) {
				// option must be non-null.
				if (option.equals(AndroidText.targetActionOption)) {

					performTargetAction(35, target.id);
					Log.e("info", AndroidText.targetActionOption);
				} else if (option.equals(AndroidText.selfActionOption)) {
					performTargetAction(36,
							World.localPlayer.id);
				} else if (option.equals(AndroidText.secondTargetActionOption)) {
					performTargetAction(73, target.id);
					Log.e("info", AndroidText.secondTargetActionOption);
				} else {
					farmIndex = target.id;
					// The cached pendingPlayer is reused when it matches the target. Otherwise it
					// is requested with nearbyMode 1 and screen 41.
					if ((World.pendingPlayer != null)
							&& (World.pendingPlayer.id == target.id)) {
						NearbyPlayerInfoView npiv = new NearbyPlayerInfoView(
								context, (short) 54, World.pendingPlayer);
						npiv.setListener(MainActivity.mainView);
						MainActivity.mainView.pushLayout(npiv);
					} else {
						nearbyMode = 1;
						World.sendRequest(World.buildTidUrl(target.id));
						nextScreen = 41;
						startRefreshTimer();
					}
				}
			}
		}
	}

	private void onCapitalMoveConfirm(MessageView view, int selectedIndex) {
		MainActivity.rootLayout.removeView(view);

		// Nothing is sent unless a country is loaded.
		if (selectedIndex == 1 && World.country != null) {
			World.sendRequest(World.buildWarUrl(World.country.countryId));
			clearLayouts();
		}
	}

	private void onSkillItemSelected(TableView view, int selectedIndex) {
		Message msg = messageHandler2.obtainMessage(50, view);
		messageHandler2.sendMessage(msg);

		if (selectedIndex == 1) {
			Object tag = view.getTagObject();
			// The tag must be the Integer slot index; any other tag leaves the shortcut unchanged.
			if ((tag == null) || (!(tag instanceof Integer)))
				return;

			int index = ((Integer) tag).intValue();
			// The last row deletes the shortcut, and an empty slot (id 0) has nothing to delete.
			// The text shows the slot 1-based, so index 0 reads as slot 1.
			if (view.getSelectedIndex() == view.itemCount - 1) {
				if (World.rankCounts[index] == 0)
					return;
				String info = Common.formatString(
						R.string.TEXT_DELETE_SKILL_CONVENIENT,
						new Object[] { Integer.toString(index + 1) });

				MessageView view2 = MessageView
						.createItemDialog(context, (short) 556, AndroidText.confirmTitle, info,
								null, 0);
				if (view2 != null) {
					view2.setUserData(Integer.valueOf(index));
					view2.setListener(MainActivity.mainView);
					msg = dialogHandler.obtainMessage(27, view2);
					dialogHandler.sendMessage(msg);
				}
			} else {
				// Slots 0 to 3 hold skills and higher slots hold bag items. The selected value is
				// narrowed to a byte, so it must lie in -128..127 to be kept unchanged.
				if (4 > index) {
					mapCode = (byte) view.getSelectedValue();
					Skill s = World.localPlayer
							.getSkill(mapCode);
					World.rankCounts[index] = s.id;
				} else {
					controlCode = (byte) view.getSelectedValue();
					Item mItem = World.localPlayer.bag
							.getItem((short) controlCode);
					World.rankCounts[index] = mItem.id;
				}
				sendShortcutKeys();
				// Refresh only when the player info view is the current layout.
				if ((playerInfoView != null)
						&& ((getTopLayout() instanceof PlayerInfoView))) {
					playerInfoView.refresh();
				}
			}
		}
	}

	private void onPayWarConfirm(MessageView view, int selectedIndex) {
		MainActivity.rootLayout.removeView(view);

		if ((selectedIndex == 1) && (World.country != null)) {
			// Both funds and resources must reach what is needed, and equal amounts are enough.
			if ((World.country.money >= World.country.moneyNeeded)
					&& (World.country.resources >= World.country.resourcesNeeded)) {
				MessageView view2 = MessageView.createItemDialog(context,
						(short) 232, AndroidText.confirmTitle, Common
								.getString(R.string.CONFIRM_PAY_WAR), null, 0);
				if (view2 != null) {
					view2.setListener(this);
					Message msg = dialogHandler.obtainMessage(27, view2);
					dialogHandler.sendMessage(msg);
				}
			} else {
				showMessage(Common.getString(R.string.TIPS), Common
						.getString(R.string.COUNTRY_MONEY_NOT_ENOUGH));
			}
		}
	}

	private void onSkillLevelSelected(TableView view, int selectedIndex) {
		MainActivity.rootLayout.removeView(view);

		if (selectedIndex == 1) {
			Object tag = view.getTagObject();
			if ((tag == null) || (!(tag instanceof Integer)))
				return;

			int index = ((Integer) tag).intValue();
			int itemId = 0;

			// The last row means clearing the slot. itemId stays 0 and is sent as -1, while any
			// real skill id is sent unchanged.
			if (view.getSelectedIndex() == view.itemCount - 1) {
				itemId = 0;
			} else {
				int[] items;
				// Slots 0 and 4 take primary skill ids and the others take secondary ones. The
				// selected row indexes that array directly, so row order must match it.
				if ((index == 0) || (index == 4)) {
					items = World.getPrimarySkillIds(player2);
				} else {
					items = World.getSecondarySkillIds(player2);
				}
				mapCode = (byte) view.getSelectedValue();
				Skill s = player2
						.getSkill((byte) items[view.getSelectedIndex()]);

				itemId = s.id;
			}
			// A request goes out only when the slot actually changes. equippedIds has 8 entries,
			// so the tag index must be 0..7.
			if (equippedIds[index] != itemId) {
				int targetRole = 0;
				World.sendRequest(World.requestR118((byte) 5, targetRole,
						itemId == 0 ? -1 : itemId, index));

				nextScreen = 118;
				startRefreshTimer();
			}

		}
	}

	private void onSecretCodeInput(MessageView view, int selectedIndex) {
		if (selectedIndex == 2) {
			MainActivity.rootLayout.removeView(view);
			Common.closeInput();
		} else if (selectedIndex == 1) {
			MainActivity.rootLayout.removeView(view);
			Common.closeInput();
			String password = view.getText();
			if ((password != null) && ("123".equals(password))) {
				// Without a selected model, confirming only closes the open layouts.
				if (selectedModel == null)
					clearLayouts();
				else {
					appendChatLog("xthrone " + selectedModel.id);

					showMessage(Common.getString(R.string.SYSTEM),
							AndroidText.throneTransferredTips);
				}
			} else
				showMessage(Common.getString(R.string.TIPS), Common
						.getString(R.string.INPUT)
						+ Common.getString(R.string.ERROR));
		}
	}

	private void onLoginSelected(TableView view, int selectedIndex) {
		MainActivity.rootLayout.removeView(view);

		if (selectedIndex == 1) {
			String optionText = view.getSelectedText();
			if (Common.getString(R.string.LOGIN).equals(
					optionText)) {
				Model existingPlayer = (Model) view.getTagObject();
				// Without a tag, the selected text starts a new login (state 15). With a tag, the
				// current player is cleared and the chosen id is used (state 19). Any other option
				// gives state 44.
				if (existingPlayer == null) {
					pendingText = ((String) view.getSelectedItem());
					callbackState = 15;
				} else {
					World.localPlayer = null;
					World.playerId = existingPlayer.id;

					callbackState = 19;
				}
			} else {
				pendingText = ((String) view.getSelectedItem());
				callbackState = 44;
			}
		}
	}

	private void onBuildingRemoveConfirm(MessageView view, int selectedIndex) {
		if (selectedIndex == 2) {
			MainActivity.rootLayout.removeView(view);
		} else if (selectedIndex == 1) {
			// selectedBuilding must be set before this dialog is confirmed.
			MainActivity.rootLayout.removeView(view);
			clearLayouts();
			appendChatLog(Common
					.getString(R.string.CMD_COUNTRYBUILINGREMOVE)
					+ " "
					+ selectedBuilding.id);
			showMessage(Common.getString(R.string.TIPS), AndroidText.buildingRemovedTips);
		}
	}

	private static void onItemRewardSelected(TableView view, int i) {
		MainActivity.rootLayout.removeView(view);

		if (i == 1) {
			int[] options = view.values;
			int selected = view.getSelectedIndex();
			// Row options.length is the extra row after the rewards and does nothing. For example,
			// with 3 options, rows 0 to 2 request an item and row 3 does nothing.
			if (selected != options.length) {
				// The waiting state starts before the command is sent.
				Common.startWaiting();

				World.sendCommand("xhome_get_item " + options[selected]);
				nextScreen = 15;
				startRefreshTimer();
			}
		}
	}

	private void onCountryBuildConfirm(MessageView view, int selectedIndex) {
		if (selectedIndex == 2) {
			MainActivity.rootLayout.removeView(view);
		} else if (selectedIndex == 1) {
			MainActivity.rootLayout.removeView(view);
			clearLayouts();
			appendChatLog(Common
					.getString(R.string.CMD_COUNTRYBUILD)
					+ " "
					+ selectedBuilding.id
					+ " "
					+ selectedBuilding.slot + " true");
			showMessage(Common.getString(R.string.TIPS), AndroidText.buildingBuiltTips);
		}
	}

	private void onQueryChoiceResult(TableView view, int selectedIndex) {
		MainActivity.rootLayout.removeView(view);

		if (selectedIndex == 1) {
			String title = view.getSelectedText();
			if (AndroidText.queryTypeOption.equals(title)) {
				clearLayouts();
				World
						.sendRequest(World.buildTypeQuery((byte) 2));
				nextScreen = 51;
				startRefreshTimer();
			} else if (AndroidText.queryGuildOption
					.equals(title)) {
				clearLayouts();
				World.sendRequest(World.buildRequest52());
				nextScreen = 52;
				startRefreshTimer();
			}
		}
	}

	private void onUpgradeConfirm(MessageView view, int selectedIndex) {
		if (selectedIndex == 2) {
			MainActivity.rootLayout.removeView(view);
		} else if (selectedIndex == 1) {
			MainActivity.rootLayout.removeView(view);
			clearLayouts();
			appendChatLog(Common
					.getString(R.string.CMD_COUNTRYUPGRADE)
					+ " "
					+ selectedBuilding.id + " true");
			showMessage(Common.getString(R.string.TIPS), AndroidText.buildingUpgradedTips);
		}
	}
    public static boolean gameStarted;
    public static int count = 0;
    public static int displayLevel = 2;
    public static int newCount = 0;
    public static String inputText = "";
    public static boolean showRadar = false;
    public static int chatMode = 0;
    public static int targetPlayerId = -1;
    public AllMissionView allMissionView;
    MessageTableMix messageTableMix;
    boolean loop = false;

    int alpha = 50;

    private static void onActionMenuSelect(TableView v1, int i) {
        MainActivity.rootLayout.removeView(v1);
        if (i == 1) {
            // The first entry acts as a resume only while resumePending is set. It sends the
            // current maze position once, then clears the flag so later picks fall through to the
            // selected control.
            if (v1.getSelectedIndex() == 0 && MainLayout.resumePending) {
                // Maze coordinates are narrowed to bytes for the position control.
                Control c = Control.createMove((byte) World.mazeX, (byte) World.mazeY, World.localPlayer.id, World.mazeId);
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
            String url = World.buildDetailQuery(2, MainView.targetPlayerId);
            World.sendRequest(url);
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
                jumpToFarm(player.id);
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
            String url = World.buildDetailQuery(3, MainView.targetPlayerId);
            World.sendRequest(url);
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
            MonsterAlmanacView.currentType = v1.getSelectedIndex();
            MonsterAlmanacView.page = 0;
            MonsterAlmanacView.reload = true;
            MonsterAlmanacView.scroll = 0;
            World.sendRequest(World.buildAlmanacUrl());
            nextScreen = 53;
            MainView.startRefreshTimer();
        }
    }

    /** The bag item chosen to sell to a buy order (read by onSellToBuyOrder). */
    public static Item selectedItem;

    private static void onSellToBuyOrder(MessageView MessageView1, int i) {
        if (MessageView1.getParent() != null)
            MainActivity.rootLayout.removeView(MessageView1);
        if (i == 1) {
            Common.playClickSound();
            ExchangeListView exchangeView = (ExchangeListView) MessageView1.getUserData();
            int listPos = exchangeView.selectedPos;
            PlayerBag bag = World.getPlayerBag();
            BuyOrder order = exchangeView.order;
            // The dialog is already removed, so a missing order or item just ends the flow with no
            // message.
            if(order == null || selectedItem == null) return;
            int maxCount = bag.getItemCount(selectedItem.slot);
            // Non-numeric text parses as 0, so it lands in the error branch. Only 1 up to the
            // count held in the selected slot is accepted. Holding 5, "5" is sent, while "0" and
            // "6" show the error.
            exchangeView.amount = Common.parseInt(MessageView1.getText(), 0);
            if (exchangeView.amount > 0 && exchangeView.amount <= maxCount) {
                int num = exchangeView.amount;
                String url = World.buildItemOpQuery((byte)3, order.id, num);
                // The server needs the bag slot the items are taken from, as well as the amount.
                url += "&pos=" + (int) selectedItem.slot;
                World.sendRequest(url);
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
            ExchangeListView exchangeView = (ExchangeListView) MessageView1.getUserData();
            BuyOrder order = exchangeView.order;
            // Cancel (type 4) carries no amount, so -1 is passed.
            String url = World.buildItemOpQuery((byte)4, order.id, -1);
            World.sendRequest(url);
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
            String url = World.playerSearchQuery(1, 5, 0, message);
            World.sendRequest(url);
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
                    addMapControl(selectedCountry.countryId);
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
            MessageView MessageView2 = MessageView.createNoticeDialog(context, 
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
                MessageView2.setListener(this);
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
        Model md = World.findModelById(target);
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
                    boolean isInTeamRoom = World.isSpecialMap2() || World.busy;
                    switch (isTargetFriendly) {
                        case 33: // team up
                            if (World.localPlayer.isTeamMember()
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
                                if (md.hasState(16384)) {
                                    ct = Control.createTeamAccept(
                                            World.localPlayer.id, md.id);
                                } else if (md.hasState(32768)) {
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
                                if (captain.hasState(2048)) {
                                    ct = Control.createBattleAccept(World.localPlayer.id, captain.id);
                                } else if (captain.hasState(4096)) {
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
    //0种族 1性别 3职业
    public static int[] accountKeys;
    public static String[] infoItems;
    public static long timestamp;
    public static int screenState = 0;
    public static String serverName = "";
    public static boolean needRefresh = false;
    public static boolean confirmed = false;
    public static String world_userName = "";
    static String cachedKey = "";
    public static boolean battleStarted = false;
    public boolean active = false;
    boolean redrawNeeded = false;
    boolean touchHandled = false;
    public Handler refreshLayoutHandler = new RefreshHandler(this);
    public Handler petHandler = new PetHandler(this);
    private Handler passwordHandler = new PasswordHandler(this);
    ExchangeListView exchangeListView = null;
    boolean listOpened = false;
    boolean menuShown = false;
    boolean promptConfirmed = false;
    /**
     * Replaced by each friend list reply.
     */
    public Vector friendGroups = new Vector<>();

    /** Dispatches a server packet by its command byte and returns the next state code. */
    private int handlePacket(byte[] packet) {
        int flag = 1;
        int result = 0;
        String resultText = "";
        if (packet != null && packet.length > 0) {
            byte command = packet[0];
            // The label lets the nested switches in cases 27 and 28 leave the whole dispatch. A
            // plain break there only leaves the inner switch and runs the code after it.
            dispatch: switch (command) {
                case 12:
                case 72:
                    result = World.parseControlUpdate(packet);
                    break;
                case 13:
                    result = World.parseWorldUpdate(packet);
                    if (!World.playerQuerySent && World.player != null) {
                        World.sendRequest(World.buildPlayerQuery(World.player.name));
                        World.playerQuerySent = true;
                    }
                    if (EquipView.pendingRefresh) {
                        EquipView.pendingRefresh = false;
                        // This assignment runs inside the condition. It overwrites the static
                        // playerInfoView whenever the current layout has viewId 18, even when the
                        // subview check then fails. The cast depends on every viewId 18 layout
                        // being a PlayerInfoView.
                        if (getTopLayout() != null && getTopLayout().viewId == 18
                                && (playerInfoView = (PlayerInfoView) getTopLayout()).contentView != null
                                && playerInfoView.contentView.viewId == 34) {
                            // A current page of -1 means no bag page is open, so the equip view is
                            // refreshed through gameHandler message 101. Otherwise every page is
                            // marked unloaded and the open page is fetched again. Pending state 42
                            // matches the reply that case 42 handles.
                            if (PlayerBag.currentPage == -1) {
                                Message message = gameHandler.obtainMessage(101, null);
                                gameHandler.sendMessage(message);
                            } else {
                                EquipView equipView = (EquipView) ((PlayerInfoView) getTopLayout()).contentView;
                                for (int index = 0; index < equipView.pageLoaded.length; index++) {
                                    equipView.pageLoaded[index] = false;
                                }
                                World.sendRequest(World.buildStoreUrl(PlayerBag.currentPage));
                                setPendingState(42);
                            }
                        }
                    }
                    // A failing refresh, including a null World.player, is logged and swallowed so
                    // the costume swap below still runs.
                    try {
                        World.player.refresh();
                    } catch (Exception e) {
                        String error = "error :" + e.toString();
                        Common.logError();
                    }
                    // In costume mode, every non-NPC model with costume 1 to 4 wears a shared
                    // costume sprite. Leaving the mode puts back the sprite saved in savedSprite
                    // and clears it. Models that were never swapped keep a null savedSprite and
                    // are left alone.
                    if (World.isCostumeMode()) {
                        Enumeration enumeration = World.getModels();
                        while (enumeration.hasMoreElements()) {
                            Model model = (Model) enumeration.nextElement();
                            // Costume values 1 to 4 index the sprite arrays at 0 to 3. For
                            // example, costume 2 with sex 0 loads maleSprites[1]. Any sex other
                            // than 0 uses the female list.
                            if (!(model instanceof NPC) && model.costume - 1 >= 0 && model.costume <= 4) {
                                // The costume sprite is loaded once per model and reused by later
                                // packets.
                                if (model.costumeSprite == null) {
                                    if (model.sex == 0) {
                                        model.costumeSprite = GameSprite.load("ani/spr/", maleSprites[model.costume - 1], model);
                                    } else {
                                        model.costumeSprite = GameSprite.load("ani/spr/", femaleSprites[model.costume - 1], model);
                                    }
                                }
                                // Only the first swap saves the sprite. A repeated packet in
                                // costume mode would otherwise save the costume sprite as the one
                                // to restore.
                                if (model.savedSprite == null) {
                                    model.savedSprite = model.sprite;
                                }
                                model.sprite = model.costumeSprite;
                            }
                        }
                    } else {
                        Enumeration enumeration = World.getModels();
                        while (enumeration.hasMoreElements()) {
                            Model model = (Model) enumeration.nextElement();
                            if (model.savedSprite != null) {
                                model.sprite = model.savedSprite;
                                model.savedSprite = null;
                            }
                        }
                    }
                    break;
                case 15:
                case 106:
                    {
                        Vector vector = new Vector<>();
                        StringBuffer buffer = new StringBuffer();
                        // The error text is cleared first so that any error read after this parse
                        // comes from this packet.
                        Common.errorText = "";
                        result = World.handleBattleResponse(packet, vector, buffer);
                        // A mission id of -1 drops the current mission, so showMission below is
                        // skipped.
                        if (World.missionId == -1) {
                            World.currentMission = null;
                        }
                        if (World.currentMission != null) {
                            showMission(World.getMission(World.missionId));
                        }
                        if (getTopLayout() != null && getTopLayout().viewId == 18
                                && (playerInfoView = (PlayerInfoView) getTopLayout()).contentView != null) {
                            if (playerInfoView.contentView.viewId == 34) {
                                if (PlayerBag.currentPage == -1) {
                                    Message message = gameHandler.obtainMessage(101, null);
                                    gameHandler.sendMessage(message);
                                }
                                Message message = gameHandler.obtainMessage(0, (EquipView) playerInfoView.contentView);
                                gameHandler.sendMessage(message);
                            } else if (playerInfoView.contentView.viewId == 29) {
                                Message message = gameHandler.obtainMessage(29, playerInfoView.contentView);
                                gameHandler.sendMessage(message);
                            }
                        }
                        World.pendingRequest = null;
                        String text = buffer.toString().trim();
                        if (text.length() > 0) {
                            // Fast-award text goes into a dialog. Everything else goes to
                            // postText, and the flag is cleared below after every item update
                            // either way.
                            if (World.fastAward) {
                                Context dialogContext = context;
                                String title = Common.getString(RClassReader.string.FAST_AWARD);
                                String back = Common.getString(RClassReader.string.BACK);
                                MessageView view = MessageView.createOptionDialog(dialogContext, (short) 87, title, text,
                                        back + Common.getString(RClassReader.string.ACHIEVEMENT_LIST), true, false);
                                if (view != null) {
                                    view.setListener(this);
                                    Message message = dialogHandler.obtainMessage(12, view);
                                    dialogHandler.sendMessage(message);
                                }
                            } else {
                                int start = text.indexOf("[[");
                                int end;
                                if (start >= 0) {
                                    end = text.indexOf("]]\n", start);
                                } else {
                                    end = -1;
                                }
                                // The header is dropped only when a "[[" has a matching "]]\n"
                                // after it. For "[[Title]]\nBody", end is 7 and 7 + 3 = 10, so
                                // "Body" is posted. Text without a complete header is posted
                                // whole.
                                if (end > 0) {
                                    start += 2;
                                    text.substring(start, end);
                                    end += 3;
                                    text = text.substring(end);
                                } else {
                                    Common.getString(RClassReader.string.SYSTEM);
                                }
                                postText(text);
                            }
                        }
                        World.fastAward = false;
                        if (getTopLayout() != null) {
                            if (getTopLayout() instanceof AlchemistView) {
                                refreshLayoutHandler.sendEmptyMessage(getTopLayout().viewId);
                            }
                            if (getTopLayout() instanceof FarmStoreView) {
                                FarmStoreView view = (FarmStoreView) MainActivity.mainView.getTopLayout();
                                Message message = farmHandler.obtainMessage(0, view);
                                farmHandler.sendMessage(message);
                            }
                        }
                        updateMissions();
                        break;
                    }
                case 18:
                    break;
                case 20:
                    {
                        // Mail mode 100 builds the mail home page. Every other mode hands the
                        // parsed list to uiHandler and returns 10.
                        if (World.listType == 100) {
                            World.mailLoading = false;
                            Vector vector = new Vector<>();
                            if (World.parseMailModels(packet, vector) < 0) {
                                showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                                break;
                            }
                            if (vector.size() == 0) {
                                showMessage(Common.getString(RClassReader.string.ERROR), AndroidText.noMail);
                                break;
                            }
                            String[] titles = new String[vector.size()];
                            int[] systemFlags = new int[vector.size()];
                            int[] ids = new int[vector.size()];
                            int systemCount = 0;
                            for (int index = 0; index < vector.size(); index++) {
                                MailModel model = (MailModel) vector.elementAt(index);
                                if (model != null) {
                                    titles[index] = model.title;
                                    if (model.unread > 0) {
                                        String title = titles[index];
                                        int unread = model.unread;
                                        // Unread counts are appended to the title. For example,
                                        // "Hi" with 3 unread becomes "Hi(3" followed by the
                                        // quantifier, the suffix and ")".
                                        titles[index] = title + "(" + unread
                                                + Common.getString(RClassReader.string.MAIL_QUANTIFIER)
                                                + AndroidText.unreadSuffix + ")";
                                    }
                                    // Mail with id -1 is flagged as system mail and counted.
                                    if (model.id == -1) {
                                        systemFlags[index] = 1;
                                        ids[index] = -1;
                                        systemCount++;
                                    } else {
                                        ids[index] = model.id;
                                        systemFlags[index] = 0;
                                    }
                                }
                            }
                            MailHomePageView view = new MailHomePageView(context, titles, systemFlags, systemCount, ids);
                            view.setListener(this);
                            replaceLayouts(view);
                            break;
                        }
                        Vector vector = new Vector<>();
                        if (World.parseMailList(packet, vector) < 0) {
                            showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                            break;
                        }
                        Message message = uiHandler.obtainMessage(20, vector);
                        uiHandler.sendMessage(message);
                        result = 10;
                        break;
                    }
                case 21:
                    {
                        StringBuffer buffer = new StringBuffer();
                        result = World.parseControls(packet, buffer);
                        if (result == 0) {
                            showMessage(Common.getString(RClassReader.string.INFO), buffer.toString());
                            break;
                        }
                        // Result 10 notifies the GM contact view when defaultMode is 1 and the
                        // player contact view otherwise. It then clears layouts and shows the
                        // text. Any result other than 0 and 10 shows nothing.
                        if (result == 10) {
                            if (defaultMode == 1) {
                                MailContactGMView view = (MailContactGMView) getTopLayout();
                                if (view != null) {
                                    Message message = uiHandler.obtainMessage(1259, view);
                                    uiHandler.sendMessage(message);
                                }
                            } else {
                                MailContactPlayerView view = (MailContactPlayerView) getTopLayout();
                                if (view != null) {
                                    Message message = uiHandler.obtainMessage(1259, view);
                                    uiHandler.sendMessage(message);
                                }
                            }
                            clearLayouts();
                            showMessage(Common.getString(RClassReader.string.INFO), buffer.toString());
                        }
                        break;
                    }
                case 22:
                    {
                        StringBuffer buffer = new StringBuffer();
                        result = World.parseResultMessage(packet, buffer);
                        World.pendingRequest = null;
                        String text = buffer.toString().trim();
                        // Accept-and-delete takes two round trips. While the flag is set, each
                        // reply whose text is not the delete-success string sends mail command 4
                        // for World.mailId and waits on state 22, which returns here. Only the
                        // delete-success reply clears the flag and shows both results together.
                        if (World.acceptAndDelete) {
                            // Replies are matched by their visible text. The server text, after
                            // trim, must equal the client's own resource string exactly, or
                            // neither branch below fires.
                            if (Common.getString(RClassReader.string.DELETE_SUCCESS).equals(text)) {
                                World.acceptAndDelete = false;
                                String accepted = Common.getString(RClassReader.string.INCEPT_SUCCESS);
                                String info = accepted + " " + Common.getString(RClassReader.string.DELETE_SUCCESS);
                                restoreLayout(getTopLayout());
                                Message message = uiHandler.obtainMessage(1258, getTopLayout());
                                uiHandler.sendMessage(message);
                                showMessage(Common.getString(RClassReader.string.INFO), info);
                            } else {
                                String request = World.requestR22((byte) 4, World.mailId);
                                setPendingState(22);
                                World.sendRequest(request);
                            }
                            break;
                        }
                        // Any open MailReadView is popped first so the cast below finds the
                        // MailListView under it. A different layout there throws
                        // ClassCastException.
                        if (Common.getString(RClassReader.string.DELETE_SUCCESS).equals(text) && getTopLayout() != null) {
                            if (getTopLayout() instanceof MailReadView) {
                                restoreLayout(getTopLayout());
                            }
                            MailListView view = (MailListView) getTopLayout();
                            Message message = uiHandler.obtainMessage(1258, view);
                            uiHandler.sendMessage(message);
                        }
                        if (Common.getString(RClassReader.string.INCEPT_SUCCESS).equals(text) && getTopLayout() != null) {
                            if (getTopLayout() instanceof MailReadView) {
                                restoreLayout(getTopLayout());
                            }
                            MailListView view = (MailListView) getTopLayout();
                            Message message = uiHandler.obtainMessage(1264, view);
                            uiHandler.sendMessage(message);
                        }
                        showMessage(Common.getString(RClassReader.string.INFO), text);
                        break;
                    }
                case 25:
                    {
                        Vector vector = new Vector<>();
                        World.parseWorldWars(packet, vector);
                        if (vector.size() == 0) {
                            String title = Common.getString(RClassReader.string.TIPS);
                            String none = Common.getString(RClassReader.string.NONE);
                            showMessage(title, none + Common.getString(RClassReader.string.COUNTRY_WAR_LIST));
                            break;
                        }
                        showWarList(vector);
                        break;
                    }
                case 26:
                    {
                        int warState = World.parseWorldWarState(packet);
                        if (warState < 0) {
                            showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                            break;
                        }
                        if (warState == 0) {
                            String title = Common.getString(RClassReader.string.ERROR);
                            showMessage(title, Common.getString(RClassReader.string.NO_WORLD_WAR));
                            break;
                        }
                        uiHandler.sendEmptyMessage(26);
                        break;
                    }
                case 27:
                    {
                        Vector vector = new Vector<>();
                        int infoType = World.parseCountries(packet, vector);
                        if (infoType < 0) {
                            showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                            break;
                        }
                        ListView_MMO2 listView;
                        // Type 1 numbers only countries in state 1, starting at 1. For example,
                        // states 1, 0, 1 give "1.A\n2.C\n". Types 2 and 3 each build a
                        // three-column table.
                        switch (infoType) {
                            case 1:
                                if (vector.size() > 0) {
                                    StringBuffer buffer = new StringBuffer();
                                    int number = 1;
                                    for (int index = 0; index < vector.size(); index++) {
                                        Country country = (Country) vector.elementAt(index);
                                        if (country != null && country.state == 1) {
                                            buffer.append(number + ".");
                                            buffer.append(country.countryName);
                                            buffer.append("\n");
                                            number++;
                                        }
                                    }
                                    String text = buffer.toString();
                                    if (text != null && !"".equals(text)) {
                                        Message message = uiHandler.obtainMessage(1265, text);
                                        uiHandler.sendMessage(message);
                                        listView = null;
                                        break;
                                    }
                                    listView = null;
                                    break;
                                }
                                // Every empty-vector path leaves through break dispatch. A plain
                                // break would reach the null check below with listView never
                                // assigned, and that does not compile.
                                break dispatch;
                            case 2:
                                if (vector.size() > 0) {
                                    String[] columns = new String[3];
                                    columns[0] = Common.getString(RClassReader.string.COUNTRY_NAME);
                                    columns[1] = Common.getString(RClassReader.string.HOLD_RATE);
                                    columns[2] = Common.getString(RClassReader.string.ARMY_VALUE);
                                    int[] dimensions = {vector.size(), 3};
                                    String[][] rows = (String[][]) Array.newInstance(String.class, dimensions);
                                    for (int index = 0; index < vector.size(); index++) {
                                        String[] row = (String[]) vector.elementAt(index);
                                        if (row != null) {
                                            rows[index] = row;
                                        }
                                    }
                                    Context listContext = context;
                                    listView = ListView_MMO2.create(listContext, (short) 83,
                                            Common.getString(RClassReader.string.WORLD_WAR_REVIEW),
                                            new int[]{150, 75, 75}, columns, rows);
                                    break;
                                }
                                break dispatch;
                            case 3:
                                if (vector.size() > 0) {
                                    String[] columns = new String[3];
                                    columns[0] = Common.getString(RClassReader.string.NODE);
                                    columns[1] = Common.getString(RClassReader.string.COUNTRY_NAME);
                                    columns[2] = Common.getString(RClassReader.string.COORD);
                                    int[] dimensions = {vector.size(), 3};
                                    String[][] rows = (String[][]) Array.newInstance(String.class, dimensions);
                                    for (int index = 0; index < vector.size(); index++) {
                                        String[] row = (String[]) vector.elementAt(index);
                                        if (row != null) {
                                            rows[index] = row;
                                        }
                                    }
                                    Context listContext = context;
                                    listView = ListView_MMO2.create(listContext, (short) 84,
                                            Common.getString(RClassReader.string.WORLD_WAR_NODE_INFO),
                                            new int[]{120, 120, 60}, columns, rows);
                                    break;
                                }
                                break dispatch;
                            default:
                                listView = null;
                                break;
                        }
                        if (listView != null) {
                            listView.setListener(this);
                            pushLayout(listView);
                        }
                        break;
                    }
                case 28:
                    {
                        int passwordState = World.parseArenaApply(packet);
                        if (passwordState < 0) {
                            showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                            break;
                        }
                        switch (passwordState) {
                            case 1:
                                {
                                    // This sets both bits 8 and 0x10 in passwordFlags, and the
                                    // settings are saved before the dialog is built.
                                    Common.passwordFlags = (byte) ((Common.passwordFlags |= 8) | 0x10);
                                    Common.subPasswordSet = true;
                                    World.savedPasswordKey = World.passwordKey;
                                    World.savedPasswordText = Common.errorText;
                                    Common.saveSettings();
                                    String colored = Common.parseColorText(Common.errorText);
                                    String saveText = Common.getString(RClassReader.string.SMS_SAVE);
                                    String question = colored + saveText
                                            + Common.getString(RClassReader.string.SUB_PASSWORD_SAVE) + "?";
                                    Button saveButton = new Button(context);
                                    StateListDrawable saveDrawable = new StateListDrawable();
                                    // A StateListDrawable uses the first state set that matches.
                                    // The pressed state has to be added before ENABLED_STATE_SET,
                                    // which a pressed button also matches, or the pressed image
                                    // would never show.
                                    saveDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
                                            getResources().getDrawable(RClassReader.drawable.button_daily_2));
                                    saveDrawable.addState(View.ENABLED_STATE_SET,
                                            getResources().getDrawable(RClassReader.drawable.button_daily_1));
                                    saveButton.setBackgroundDrawable(saveDrawable);
                                    saveButton.setOnClickListener(new SavePasswordListener(this));
                                    Vector buttons = new Vector<>();
                                    saveButton.setText(Common.getString(RClassReader.string.SUB_PASSWORD_SAVE));
                                    // -16777216 is 0xFF000000, opaque black. Gravity 17 is
                                    // Gravity.CENTER.
                                    saveButton.setTextColor(-16777216);
                                    saveButton.setTextSize(Common.textSize);
                                    saveButton.setGravity(17);
                                    buttons.add(saveButton);
                                    Button noSaveButton = new Button(context);
                                    StateListDrawable noSaveDrawable = new StateListDrawable();
                                    noSaveDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
                                            getResources().getDrawable(RClassReader.drawable.button_daily_2));
                                    noSaveDrawable.addState(View.ENABLED_STATE_SET,
                                            getResources().getDrawable(RClassReader.drawable.button_daily_1));
                                    noSaveButton.setBackgroundDrawable(noSaveDrawable);
                                    noSaveButton.setOnClickListener(new NoSavePasswordListener(this));
                                    noSaveButton.setText(Common.getString(RClassReader.string.SUB_PASSWORD_NO_SAVE));
                                    noSaveButton.setTextColor(-16777216);
                                    noSaveButton.setTextSize(Common.textSize);
                                    noSaveButton.setGravity(17);
                                    buttons.add(noSaveButton);
                                    Button optionButton = new Button(context);
                                    StateListDrawable optionDrawable = new StateListDrawable();
                                    optionDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
                                            getResources().getDrawable(RClassReader.drawable.button_daily_2));
                                    optionDrawable.addState(View.ENABLED_STATE_SET,
                                            getResources().getDrawable(RClassReader.drawable.button_daily_1));
                                    optionButton.setBackgroundDrawable(optionDrawable);
                                    optionButton.setOnClickListener(new PasswordOptionListener(this));
                                    optionButton.setText(AndroidText.subPasswordOption);
                                    optionButton.setTextColor(-16777216);
                                    optionButton.setTextSize(Common.textSize);
                                    optionButton.setGravity(17);
                                    buttons.add(optionButton);
                                    activeTable = MessageTableMix.create(context, (short) 56, AndroidText.subPasswordTitle,
                                            question, 0, buttons);
                                    if (activeTable != null) {
                                        Message message = dialogHandler.obtainMessage(38, activeTable);
                                        // The listener is attached before the message is queued,
                                        // so it is in place when dialogHandler shows the table.
                                        activeTable.setListener(this);
                                        dialogHandler.sendMessage(message);
                                    }
                                    // Leaving through break dispatch skips the
                                    // ChatMessageView.addSystemText call below. Common.errorText,
                                    // which carries the saved password text and the dialog
                                    // question, is therefore not echoed into chat.
                                    break dispatch;
                                }
                            case 2:
                                Common.subPasswordSet = true;
                                if (getTopLayout() != null && getTopLayout().viewId == 123) {
                                    passwordHandler.sendEmptyMessage(0);
                                }
                                break;
                            case 3:
                                // Password state 3 sets bit 0x10 and state 4 clears it. States 2
                                // to 4, and unknown states, echo Common.errorText into chat below.
                                Common.passwordFlags |= 0x10;
                                break;
                            case 4:
                                Common.passwordFlags &= ~0x10;
                                break;
                            default:
                                break;
                        }
                        ChatMessageView.addMessage(Common.errorText);
                        break;
                    }
                case 30:
                case 36:
                    // Battle actions are dropped when no battle is active, and the result stays 0.
                    if (currentBattle != null) {
                        StringBuffer buffer = new StringBuffer();
                        result = World.parseMapResponse(packet);
                        lastServerText = buffer.toString();
                    }
                    break;
                case 32:
                case 35:
                    {
                        // Any previous battle is released before parsing. A failed parse therefore
                        // leaves no battle at all.
                        releaseBattle();
                        Vector vector = new Vector<>();
                        if (World.parseBattleResponse(packet, vector) < 0) {
                            showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                            break;
                        }
                        if (vector.size() > 0) {
                            Battle battle = (Battle) vector.elementAt(0);
                            if (battle != null) {
                                // Both fields point to the same Battle. A map of type 5 returns
                                // 28, and every other map returns 25.
                                currentBattle = battle;
                                pendingBattle = battle;
                                if (World.mapType != 5) {
                                    result = 25;
                                    break;
                                }
                                result = 28;
                            }
                        }
                        break;
                    }
                case 33:
                    {
                        StringBuffer buffer = new StringBuffer();
                        result = World.parseTextResponse(packet, buffer);
                        World.inBattle = false;
                        World.battleWaiting = false;
                        lastServerText = buffer.toString();
                        if (World.player != null && !World.player.isReady()) {
                            Mission.needRefresh = true;
                        }
                        if (World.battleViewDirty) {
                            World.battleViewDirty = false;
                            ViewDraw.reset();
                        }
                        World.pendingRequest = null;
                        // A negative parse result requests the current map again and returns 10
                        // instead of the parse value.
                        if (result < 0) {
                            World.sendRequest(World.syncQuery(World.currentMapId, null, false));
                            result = 10;
                        }
                        break;
                    }
                case 38:
                    {
                        Vector vector = new Vector<>();
                        int promotionState = World.parsePromotions(packet, vector);
                        if (promotionState < 0) {
                            showMessage(Common.getString(RClassReader.string.INFO), Common.errorText);
                            break;
                        }
                        // State 1 shows the promotion code and sends promotion command 2. State 3
                        // opens the social view. Handler message 38 is queued for every
                        // non-negative state.
                        if (promotionState == 1) {
                            String code = Common.parseColorText("/cff0000/i" + PromotionView.code + "/c");
                            String text = AndroidText.promotionTextStart + code + AndroidText.promotionTextEnd;
                            showMessage(Common.getString(RClassReader.string.INFO), text);
                            World.sendRequest(World.codeQuery((byte) 2, (String) null));
                            MainView mainView = MainActivity.mainView;
                            setPendingState(38);
                        }
                        if (promotionState == 3) {
                            SocialView.fromPromotion = true;
                            showMessage(Common.getString(RClassReader.string.INFO), PromotionView.code);
                            (socialView = new SocialView(context, (short) 142)).setListener(this);
                            replaceLayouts(socialView);
                            actionType = 1;
                            farmMode = 0;
                            PromotionView.opened = true;
                            World.sendRequest(World.pageQuery((byte) 1, (byte) farmMode, 0));
                            setPendingState(40);
                        }
                        Message message = uiHandler.obtainMessage(38, vector);
                        uiHandler.sendMessage(message);
                        break;
                    }
                case 40:
                    {
                        Vector vector = new Vector<>();
                        World.parseSocialList(packet, vector);
                        Message message = uiHandler.obtainMessage(40, vector);
                        uiHandler.sendMessage(message);
                        break;
                    }
                case 41:
                    if (World.parsePlayerInfo(packet) < 0) {
                        showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                        break;
                    }
                    // Nearby modes 1, 0 and 3 open the player view with view ids 54, 62 and 275.
                    // Any other mode opens nothing.
                    if (nearbyMode == 1) {
                        NearbyPlayerInfoView view = new NearbyPlayerInfoView(context, (short) 54, World.pendingPlayer);
                        view.setListener(this);
                        pushLayout(view);
                        break;
                    }
                    if (nearbyMode == 0) {
                        NearbyPlayerInfoView view = new NearbyPlayerInfoView(context, (short) 62, World.pendingPlayer);
                        view.setListener(this);
                        pushLayout(view);
                        infoShown = false;
                        break;
                    }
                    if (nearbyMode == 3) {
                        System.out.println("VIEW_TYPE_INFO_FROM_TOPLIST!!");
                        NearbyPlayerInfoView view = new NearbyPlayerInfoView(context, (short) 275, World.pendingPlayer);
                        view.setListener(this);
                        pushLayout(view);
                        infoShown = false;
                    }
                    break;
                case 42:
                    {
                        Vector vector = new Vector<>();
                        int page = World.parseItems(packet, vector);
                        if (page < 0) {
                            showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                            break;
                        }
                        PlayerBag bag = World.getPlayerBag();
                        if (bag != null) {
                            PlayerBag.currentPage = (byte) page;
                            bag.clearPage(PlayerBag.currentPage);
                            Enumeration enumeration = vector.elements();
                            while (enumeration.hasMoreElements()) {
                                Item item = (Item) enumeration.nextElement();
                                // Only items with slot 50 or above are added to the bag. The page
                                // is cleared first so items missing from this reply do not linger.
                                if (item != null && item.slot >= 50) {
                                    bag.addItem(item);
                                }
                            }
                            // Page 3 opens the farm store view with a capacity of 50 instead of
                            // refreshing the equip view.
                            if (page == 3) {
                                FarmStoreView view = new FarmStoreView(context, (short) 154, vector, 50);
                                view.setListener(this);
                                replaceLayouts(view);
                                break;
                            }
                            MMO2LayOut layout = getTopLayout();
                            if (layout != null && layout.viewId == 18) {
                                PlayerInfoView view = (PlayerInfoView) layout;
                                if (view.contentView != null && view.contentView.viewId == 34) {
                                    EquipView equipView = (EquipView) view.contentView;
                                    if (page < 0 && page >= 3) {
                                        break;
                                    }
                                    equipView.pageLoaded[page] = true;
                                    Message message = gameHandler.obtainMessage(equipView.viewId, equipView);
                                    gameHandler.sendMessage(message);
                                }
                            }
                        }
                        break;
                    }
                case 43:
                    {
                        StringBuffer buffer = new StringBuffer();
                        if (World.parsePlayer(packet, buffer) < 0) {
                            showMessage(Common.getString(RClassReader.string.TIPS), buffer.toString());
                            break;
                        }
                        World.duelOpponent.sprite = World.duelOpponent.createSprite(false);
                        (playerInfoView = new PlayerInfoView(context, (short) 48, World.duelOpponent, World.viewedEquips)).init();
                        playerInfoView.selectTab(11);
                        playerInfoView.setListener(this);
                        MainActivity.mainView.pushLayout(playerInfoView);
                        infoShown = true;
                        break;
                    }
                case 44:
                    {
                        Vector vector = new Vector<>();
                        if (World.parsePetMix(packet, vector) < 0) {
                            // A failed mix resets an open MixPetView so the player can try again.
                            showMessage(Common.getString(RClassReader.string.TIPS), Common.errorText);
                            if (getTopLayout() != null) {
                                MMO2LayOut layout = getTopLayout();
                                if (layout instanceof MixPetView) {
                                    ((MixPetView) layout).reset();
                                }
                            }
                            break;
                        }
                        if (vector.size() > 0) {
                            Message message = petHandler.obtainMessage(0, vector);
                            petHandler.sendMessage(message);
                        }
                        break;
                    }
                case 47:
                    {
                        Vector vector = new Vector<>();
                        if (World.parseMatches(packet, vector) < 0) {
                            showMessage(Common.getString(RClassReader.string.TIPS), Common.errorText);
                            break;
                        }
                        if (vector.size() > 0) {
                            String[] columns = new String[2];
                            columns[0] = Common.getString(RClassReader.string.TIME);
                            columns[1] = AndroidText.matchStateColumn;
                            PageListView view = PageListView.create(context, (short) 227, columns,
                                    AndroidText.matchListTitle, AndroidText.matchListButton, null);
                            view.setListener(this);
                            Match[] matches = new Match[vector.size()];
                            // Null matches keep their slot in view.data but add no row, so rows
                            // match data only while no match is null.
                            vector.copyInto(matches);
                            Vector rows = new Vector<>();
                            for (int index = 0; index < vector.size(); index++) {
                                Match match = matches[index];
                                String[] row = new String[2];
                                if (match != null) {
                                    row[0] = match.title;
                                    row[1] = "" + Match.formatState(match.date, match.state);
                                    rows.addElement(row);
                                }
                            }
                            view.setRows(rows, true);
                            view.data = matches;
                            replaceLayouts(view);
                            break;
                        }
                        showMessage(Common.getString(RClassReader.string.TIPS), AndroidText.noRecord);
                        break;
                    }
                case 48:
                    {
                        Vector vector = new Vector<>();
                        if (World.parseMatchReport(packet, vector) < 0) {
                            showMessage(Common.getString(RClassReader.string.TIPS), Common.errorText);
                            break;
                        }
                        if (vector.size() > 0) {
                            // The report title comes from the match selected in the current
                            // PageListView. Layouts are cleared before the report replaces them.
                            PageListView view = (PageListView) getTopLayout();
                            if (view != null) {
                                Match match = (Match) view.getSelectedItem();
                                String matchText = match.title + Match.formatDate(match.date);
                                String firstEntry = vector.elementAt(0).toString();
                                String title = matchText + AndroidText.matchReportJoin + firstEntry + AndroidText.matchReportEnd;
                                MatchReportListView reportView = new MatchReportListView(context, (short) 518, vector, title);
                                reportView.setListener(this);
                                clearLayouts();
                                replaceLayouts(reportView);
                            }
                            break;
                        }
                        showMessage(Common.getString(RClassReader.string.TIPS), AndroidText.noRecord);
                        break;
                    }
                case 49:
                    {
                        Vector vector = new Vector<>();
                        if (World.parseFarmStore(packet, vector) < 0) {
                            showMessage(Common.getString(RClassReader.string.TIPS), Common.errorText);
                            break;
                        }
                        // The reply must carry at least three entries: the capacity as an Integer
                        // at 1 and the item Vector at 2.
                        if (vector.size() > 2) {
                            int capacity = (Integer) vector.elementAt(1);
                            Vector items = (Vector) vector.elementAt(2);
                            FarmStoreView view = new FarmStoreView(context, (short) 235, items, capacity);
                            view.setListener(this);
                            replaceLayouts(view);
                            break;
                        }
                        showMessage(Common.getString(RClassReader.string.TIPS), AndroidText.noRecord);
                        break;
                    }
                case 50:
                    {
                        Vector vector = new Vector<>();
                        // Packet 50 is read according to loginStage. Stages 3 and 2 are wedding
                        // lists, 0 is a home list and 1 is visit counts. Other stages show
                        // nothing.
                        if (loginStage == 3) {
                            if (World.parseWeddings(packet, vector) < 0) {
                                showMessage(Common.getString(RClassReader.string.TIPS), Common.errorText);
                                break;
                            }
                            if (vector.size() > 0) {
                                String[] columns = new String[2];
                                columns[0] = Common.getString(RClassReader.string.TIME);
                                columns[1] = Common.getString(RClassReader.string.STATUS);
                                PageListView view = PageListView.create(context, (short) 520, columns,
                                        AndroidText.weddingListTitle, null, new int[]{160, 160});
                                int size = vector.size();
                                Vector rows = new Vector<>();
                                PlayerWedding[] weddings = new PlayerWedding[size];
                                for (int index = 0; index < size; index++) {
                                    PlayerWedding wedding = (PlayerWedding) vector.elementAt(index);
                                    // A null entry adds no row but keeps its slot in data, so row
                                    // positions match data positions only while no entry is null.
                                    if (wedding != null) {
                                        rows.add(new String[]{wedding.time, "" + PlayerWedding.getStatus(wedding)});
                                        weddings[index] = wedding;
                                    }
                                }
                                view.setId(1);
                                view.setListener(this);
                                // A farmMode of 0 starts the list fresh, and any other value
                                // appends the page to the data already held.
                                if (farmMode == 0) {
                                    view.data = weddings;
                                } else {
                                    view.appendData(weddings);
                                }
                                replaceLayouts(view);
                                Message message = uiHandler.obtainMessage(1263, rows);
                                uiHandler.sendMessage(message);
                                break;
                            }
                            showMessage(Common.getString(RClassReader.string.TIPS), AndroidText.noWedding);
                            break;
                        }
                        if (loginStage == 2) {
                            if (World.parseWeddings(packet, vector) < 0) {
                                showMessage(Common.getString(RClassReader.string.TIPS), Common.errorText);
                                break;
                            }
                            if (vector.size() > 0) {
                                String[] columns = new String[2];
                                columns[0] = Common.getString(RClassReader.string.TIME);
                                columns[1] = Common.getString(RClassReader.string.STATUS);
                                PageListView view = PageListView.create(context, (short) 521, columns,
                                        AndroidText.weddingRecordTitle, null, new int[]{160, 160});
                                int size = vector.size();
                                Vector rows = new Vector<>();
                                PlayerWedding[] weddings = new PlayerWedding[size];
                                for (int index = 0; index < size; index++) {
                                    PlayerWedding wedding = (PlayerWedding) vector.elementAt(index);
                                    if (wedding != null) {
                                        rows.add(new String[]{wedding.time, "" + PlayerWedding.getStatus(wedding)});
                                        weddings[index] = wedding;
                                    }
                                }
                                view.data = weddings;
                                view.setId(0);
                                view.setListener(this);
                                if (farmMode == 0) {
                                    view.data = weddings;
                                } else {
                                    view.appendData(weddings);
                                }
                                replaceLayouts(view);
                                Message message = uiHandler.obtainMessage(1263, rows);
                                uiHandler.sendMessage(message);
                                break;
                            }
                            showMessage(Common.getString(RClassReader.string.TIPS), AndroidText.noWedding);
                            break;
                        }
                        if (loginStage == 0) {
                            if (World.parsePlayerHomes(packet, vector) < 0) {
                                showMessage(Common.getString(RClassReader.string.TIPS), Common.errorText);
                                break;
                            }
                            if (vector.size() > 0) {
                                String[] columns = {AndroidText.homeNameColumn, AndroidText.homeLevelColumn};
                                Context listContext = context;
                                String title = AndroidText.homeListTitle;
                                PageListView view = PageListView.create(listContext, (short) 524, columns, title,
                                        Common.getString(RClassReader.string.MORE), new int[]{200, 120});
                                if (view != null) {
                                    view.setListener(this);
                                    PlayerHome[] homes = new PlayerHome[vector.size()];
                                    vector.copyInto(homes);
                                    Vector rows = new Vector<>();
                                    for (int index = 0; index < vector.size(); index++) {
                                        PlayerHome home = homes[index];
                                        String[] row = new String[2];
                                        if (home != null) {
                                            row[0] = homes[index].ownerName + "&" + homes[index].homeName;
                                            row[1] = "[" + (int) homes[index].level + "]";
                                            rows.addElement(row);
                                        }
                                    }
                                    if (farmMode == 0) {
                                        view.data = homes;
                                    } else {
                                        view.appendData(homes);
                                    }
                                    replaceLayouts(view);
                                    Message message = uiHandler.obtainMessage(1263, rows);
                                    uiHandler.sendMessage(message);
                                }
                                break;
                            }
                            showMessage(Common.getString(RClassReader.string.TIPS), AndroidText.noHome);
                            break;
                        }
                        if (loginStage == 1) {
                            if (World.parseShortPair(packet, vector) < 0) {
                                showMessage(Common.getString(RClassReader.string.TIPS), Common.errorText);
                                break;
                            }
                            if (vector.size() > 0) {
                                int visits = Integer.parseInt(vector.elementAt(0).toString());
                                // Twenty visits is the cap, and the remainder is clamped at zero.
                                // For example, 7 visits and a wait of 135 give 13 left and a wait
                                // of 2 hours and 15 minutes. A wait of 45 omits the hour part.
                                int remaining = 20 - visits;
                                if (remaining < 0) {
                                    remaining = 0;
                                }
                                int waitMinutes = Integer.parseInt(vector.elementAt(1).toString());
                                int hours = waitMinutes / 60;
                                int minutes = waitMinutes % 60;
                                String hourText = "";
                                if (hours > 0) {
                                    hourText = hours + Common.getString(RClassReader.string.HOUR);
                                }
                                String textStart = AndroidText.visitTextStart;
                                String textRemain = AndroidText.visitTextRemain;
                                String textWait = AndroidText.visitTextWait;
                                String text = textStart + visits + textRemain + remaining + textWait + hourText + minutes
                                        + Common.getString(RClassReader.string.MIN) + "\uff01";
                                showMessage(AndroidText.homeVisitTitle, text);
                                break;
                            }
                            showMessage(Common.getString(RClassReader.string.TIPS), AndroidText.noRecord);
                        }
                        break;
                    }
                case 51:
                    {
                        Vector vector = new Vector<>();
                        if (World.parseBuildings(packet, vector) < 0) {
                            showMessage(Common.getString(RClassReader.string.TIPS), Common.errorText);
                            break;
                        }
                        if (vector.size() > 0) {
                            HomeBuilding building = (HomeBuilding) vector.elementAt(0);
                            // A building still upgrading shows only its description. Otherwise a
                            // dialog with the building attached is opened.
                            if (building.upgradeTime > 0) {
                                showMessage(Common.getString(RClassReader.string.TIPS), building.getDescription());
                                break;
                            }
                            MessageView view = MessageView.createItemDialog(context, (short) 236, AndroidText.buildingTitle,
                                    building.getDescription(), null, 0);
                            if (view != null) {
                                view.setUserData(building);
                                view.setListener(this);
                                Message message = dialogHandler.obtainMessage(27, view);
                                dialogHandler.sendMessage(message);
                            }
                        }
                        break;
                    }
                case 52:
                    {
                        Vector vector = new Vector<>();
                        if (World.parseStringPairs(packet, vector) < 0) {
                            showMessage(Common.getString(RClassReader.string.TIPS), Common.errorText);
                            break;
                        }
                        if (vector.size() > 0) {
                            // names has one more slot than ids, and the last slot stays null. Each
                            // entry holds a numeric id at 0 and a name at 1. A non-numeric id
                            // throws NumberFormatException.
                            String[] names = new String[vector.size() + 1];
                            int[] ids = new int[vector.size()];
                            for (int index = 0; index < vector.size(); index++) {
                                String[] entry = (String[]) vector.elementAt(index);
                                ids[index] = Integer.parseInt(entry[0]);
                                names[index] = entry[1];
                            }
                            TableView view = TableView.create(context, (short) 237, names, true,
                                    AndroidText.buildingListTitle, null);
                            if (view != null) {
                                view.setListener(this);
                                view.setValues(ids);
                                Message message = dialogHandler.obtainMessage(50, view);
                                dialogHandler.sendMessage(message);
                            }
                            break;
                        }
                        showMessage(Common.getString(RClassReader.string.TIPS), AndroidText.noBuilding);
                        break;
                    }
                case 53:
                    {
                        // The almanac is parsed in full or in part depending on
                        // MonsterAlmanacView.showAll. The UI is told in either case.
                        if (MonsterAlmanacView.showAll) {
                            World.parseAlmanacAll(packet);
                        } else {
                            World.parseMonsterAlmanac(packet);
                        }
                        MainActivity.mainView.uiHandler.sendEmptyMessage(53);
                        break;
                    }
                case 54:
                    // The character list returns state 15 and is marked loaded even when parsing
                    // fails.
                    if (World.parseCharList(packet) < 0) {
                        showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                    }
                    if (charListView != null) {
                        charListView.setLoaded(true);
                    }
                    result = 15;
                    break;
                case 56:
                    {
                        if (World.parseServerData(packet) < 0) {
                            showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                            break;
                        }
                        // Both server arrays must be present. Otherwise error -3 is shown.
                        if (Common.serverNames != null && Common.serverHosts != null) {
                            Message message = uiHandler.obtainMessage(56, null);
                            uiHandler.sendMessage(message);
                            break;
                        }
                        showMessage(Common.getString(RClassReader.string.ERROR), Common.getErrorText(-3));
                        break;
                    }
                case 58:
                    {
                        Vector vector = new Vector<>();
                        result = World.parseFlagsAndTexts(packet, vector);
                        if (vector.size() < 2) {
                            showMessage(Common.getString(RClassReader.string.ERROR), Common.getErrorText(-3));
                            break;
                        }
                        // The vector holds the status as an Integer at 0. Position 1 holds an
                        // error String when the status is negative and a boolean[] otherwise.
                        // Position 2 holds the String[] values.
                        if (((Integer) vector.elementAt(0)).intValue() < 0) {
                            showMessage(Common.getString(RClassReader.string.ERROR), (String) vector.elementAt(1));
                            break;
                        }
                        boolean[] bindFlags = (boolean[]) vector.elementAt(1);
                        if (bindFlags != null && bindFlags.length >= 2) {
                            // The condition is true only when viewMode is 38 and commandIndex is
                            // not zero. In that mode the values are only checked and nothing is
                            // shown on success.
                            if ((viewMode != 38 ? 0 : commandIndex) != 0) {
                                String[] values = (String[]) vector.elementAt(2);
                                if (values == null || values.length < 2) {
                                    showMessage(Common.getString(RClassReader.string.ERROR), Common.getErrorText(-3));
                                }
                            } else {
                                showBindInfo(bindFlags[0], (String[]) vector.elementAt(2));
                            }
                            break;
                        }
                        showMessage(Common.getString(RClassReader.string.ERROR), Common.getErrorText(-3));
                        break;
                    }
                case 60:
                case 66:
                    {
                        // The retry flag is cleared before parsing so that the check further down
                        // reads only what this login set.
                        World.loginRetried = false;
                        int loginFlags = World.parseLoginResponse(packet);
                        if (Common.isPayEnabled()) {
                            PayForm.upAppList(MainActivity.instance, Common.payUserId, Common.payServerId, Common.payChannelId);
                        }
                        // With quick login, a failure returns 34 for command 66 and 1 otherwise.
                        // Command 66 succeeds into state 38. Bit 2 is tested before bit 4, so
                        // flags 6 behave like flags 2. Flags with neither bit fall through to the
                        // normal path below.
                        if (Common.quickLogin) {
                            if (loginFlags < 0) {
                                if (!"".equals(Common.errorText)) {
                                    showMessage(Common.getString(RClassReader.string.TIPS), Common.errorText);
                                }
                                if (command == 66) {
                                    result = 34;
                                    break;
                                }
                                result = 1;
                                break;
                            }
                            if (command == 66) {
                                Common.loginType = 1;
                                result = 38;
                                break;
                            }
                            if ((loginFlags & 2) != 0) {
                                if (Common.tutorialEnabled && !World.tutorialDone) {
                                    result = 12;
                                    break;
                                }
                                initializeWorld();
                                result = 15;
                                break;
                            }
                            if ((loginFlags & 4) != 0) {
                                result = 6;
                                break;
                            }
                        }
                        if (loginFlags < 0) {
                            // Code -45 keeps Common.errorText in serverName for later use and
                            // shows the login-limit tip instead of the raw text.
                            if (loginFlags == -45) {
                                serverName = Common.errorText;
                                showMessage(Common.getString(RClassReader.string.TIPS), AndroidText.loginLimitTip);
                            } else if (World.loginRetried) {
                                showMessage(Common.getString(RClassReader.string.TIPS), AndroidText.loginRetryTip);
                            } else {
                                showMessage(Common.getString(RClassReader.string.TIPS), Common.errorText);
                            }
                            mainLayoutShown = false;
                            result = 1;
                            break;
                        }
                        // A re-login from the main layout switches the client to the selected
                        // server's socket or HTTP address, based on Common.connectionType. A null
                        // ServerInfo falls through to the generic path.
                        if (mainLayoutShown && command == 60) {
                            ServerInfo info = Common.getServerInfo(Common.serverIndex);
                            if (info != null) {
                                if (Common.connectionType == 1) {
                                    socketServerUrl = info.socketUrl;
                                } else {
                                    serverUrl = info.httpUrl;
                                }
                                initializeWorld();
                                result = 15;
                                break;
                            }
                        }
                        if (command == 66) {
                            result = 38;
                            break;
                        }
                        initializeWorld();
                        result = 15;
                        break;
                    }
                case 63:
                    // A failed create returns 16. Otherwise the parse value is returned.
                    result = World.parseLoginResponse2(packet);
                    if (result < 0) {
                        showMessage(Common.getString(RClassReader.string.CREATE_PLAYER_FAIL), Common.errorText);
                        result = 16;
                    }
                    break;
                case 64:
                    {
                        // A failed delete keeps the result at 0. A successful one refreshes the
                        // list and returns the parse value.
                        int deleteResult = World.parseDeletePlayer(packet, battleUnits);
                        if (deleteResult < 0) {
                            showMessage(Common.getString(RClassReader.string.DELETE_PLAYER_FAIL), Common.errorText);
                            break;
                        }
                        showMessage(Common.getString(RClassReader.string.SYSTEM_INFO), AndroidText.deletePlayerDone);
                        refreshCharacterList();
                        result = deleteResult;
                        break;
                    }
                case 65:
                    if (Common.isPayEnabled()) {
                        PayForm.upAppList(MainActivity.instance, Common.payUserId, Common.payServerId, Common.payChannelId);
                    }
                    result = World.parseRegister(packet);
                    break;
                case 68:
                    {
                        if (World.parseSelectPlayer(packet) < 0) {
                            showMessage(Common.getString(RClassReader.string.TIPS), Common.errorText);
                            result = 10;
                            break;
                        }
                        // After selection, map 514 is requested with pending state 13, and the
                        // method returns 11.
                        Common.inCharacterSelect = false;
                        World.sendRequest(World.syncQuery(514, null, false));
                        setPendingState(13);
                        result = 11;
                        break;
                    }
                case 73:
                    {
                        Vector vector = new Vector<>();
                        Vector groups = new Vector<>();
                        World.parseFriendList(packet, vector, groups);
                        Message message = uiHandler.obtainMessage(73, vector);
                        uiHandler.sendMessage(message);
                        // The groups are stored after the list message is queued.
                        friendGroups = groups;
                        break;
                    }
                case 76:
                case 108:
                    {
                        int composeState = World.parseComposeInfos(packet);
                        if (composeState < 0) {
                            showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                            break;
                        }
                        if (composeState == 0) {
                            String itemText = Common.getString(RClassReader.string.COMPOSE_ITEM);
                            // Command 108 uses the smith wording and view 198. Command 76 uses the
                            // compose wording and view 197.
                            if (command == 108) {
                                itemText = Common.getString(RClassReader.string.SMITH_ITEM);
                            }
                            String title = Common.getString(RClassReader.string.ERROR);
                            showMessage(title, Common.getString(RClassReader.string.NONE) + itemText);
                            break;
                        }
                        AlchemistView view = new AlchemistView(context, command == 108 ? (short) 198 : (short) 197);
                        view.setListener(this);
                        replaceLayouts(view);
                        break;
                    }
                case 77:
                    if (World.parseComposeResult(packet) < 0) {
                        System.out.println("Common.error  " + Common.errorText);
                        showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                    }
                    break;
                case 79:
                    {
                        StringBuffer buffer = new StringBuffer();
                        World.parseMissionUpdate(packet, buffer);
                        String text = buffer.toString().trim();
                        // Server text is shown instead of the mission view. Both paths return 10.
                        if (text.length() > 0) {
                            showMessage(Common.getString(RClassReader.string.SYSTEM), text);
                            result = 10;
                            break;
                        }
                        showMission(World.getMission(World.missionId));
                        result = 10;
                        break;
                    }
                case 80:
                    {
                        StringBuffer buffer = new StringBuffer();
                        World.parseMissionStart(packet, buffer);
                        String text = buffer.toString().trim();
                        if (text.length() > 0) {
                            showMessage(Common.getString(RClassReader.string.SYSTEM), text);
                            result = 10;
                            break;
                        }
                        showMission(World.getMission(World.missionId));
                        result = 10;
                        break;
                    }
                case 81:
                    {
                        Vector vector = new Vector<>();
                        World.parseItemInfo(packet, vector);
                        if (ItemComparePanel.instance != null && vector.size() > 0) {
                            Item item = (Item) vector.elementAt(0);
                            if (item != null) {
                                short slot = PlayerBag.getEquipSlot((short) item.typeId);
                                // Slot codes -3 and -11 map onto equip slots 3 and 11. A
                                // comparison is attached only when that slot is in range and
                                // occupied.
                                if (slot == -3) {
                                    slot = 3;
                                } else if (slot == -11) {
                                    slot = 11;
                                }
                                if (slot >= 0 && slot < World.getPlayerBag().equips.length && World.getPlayerBag().equips[slot] != null) {
                                    item.setCompare(slot == -1 ? null : World.getPlayerBag().equips[slot]);
                                } else {
                                    item.getDescription();
                                }
                                ItemComparePanel panel = ItemComparePanel.instance;
                                // While the compare panel is open, it takes the item and the rest
                                // of this case is skipped.
                                panel.refresh(item);
                                break;
                            }
                        }
                        MMO2LayOut layout = getTopLayout();
                        if (layout != null && (layout.viewId == 85 || layout.viewId == 24 || layout.viewId == 90) && vector.size() > 0) {
                            Item item = (Item) vector.elementAt(0);
                            if (item != null) {
                                // Timed items record when they were viewed before their
                                // description is built.
                                if (item.isTimed()) {
                                    item.viewTime = System.currentTimeMillis();
                                }
                                String text = item.getDescription();
                                showMessage(Common.getString(RClassReader.string.ITEM_INFO), text);
                            }
                        }
                        if (EventMissionView.isWaitingItems()) {
                            EventMissionView.setItems(vector);
                            EventMissionView.update();
                        }
                        break;
                    }
                case 83:
                    {
                        Country country = new Country();
                        int countryState = World.parseCountryInfo(packet, country);
                        Message message = uiHandler.obtainMessage(83, countryState, 0, country);
                        uiHandler.sendMessage(message);
                        break;
                    }
                case 84:
                    {
                        Vector vector = new Vector<>();
                        // Defaults of {1, 0} are sent when the parse leaves pageInfo untouched.
                        // Only pageInfo[0] is passed, as arg1.
                        int[] pageInfo = {1, 0};
                        World.parseCountryMembers(packet, vector, pageInfo);
                        Message message = uiHandler.obtainMessage(84, pageInfo[0], 0, vector);
                        uiHandler.sendMessage(message);
                        break;
                    }
                case 85:
                    {
                        Vector vector = new Vector<>();
                        World.parseModels(packet, vector);
                        Message message = uiHandler.obtainMessage(85, vector);
                        uiHandler.sendMessage(message);
                        break;
                    }
                case 87:
                    {
                        Vector vector = new Vector<>();
                        if (World.parseNamedIds(packet, vector) < 0) {
                            showMessage(Common.getString(RClassReader.string.SYSTEM_INFO), Common.errorText);
                            break;
                        }
                        // A rank reply needs at least two entries.
                        if (vector.size() < 2) {
                            showMessage(Common.getString(RClassReader.string.ERROR), Common.getErrorText(-1));
                            break;
                        }
                        Message message = rankHandler.obtainMessage(1, vector);
                        rankHandler.sendMessage(message);
                        break;
                    }
                case 88:
                    {
                        clearLayouts();
                        StringBuffer buffer = new StringBuffer();
                        World.parseResultMessage(packet, buffer);
                        showMessage(Common.getString(RClassReader.string.INFO), buffer.toString());
                        break;
                    }
                case 89:
                    {
                        StringBuffer buffer = new StringBuffer();
                        World.parseResultMessage(packet, buffer);
                        showMessage(Common.getString(RClassReader.string.INFO), buffer.toString());
                        break;
                    }
                case 90:
                    {
                        Vector vector = new Vector<>();
                        int mapLevel = World.parseMapData(packet, vector);
                        // Levels above 10 redraw the open world map, and the cast assumes it is
                        // the current layout. Levels 1 to 10 build a new map. Zero or below shows
                        // the error.
                        if (mapLevel > 10) {
                            ((WorldMapLayout) getTopLayout()).refresh();
                            break;
                        }
                        if (mapLevel > 0 && mapLevel <= 10) {
                            // The map caches are replaced and cleared, and a collection is
                            // requested before the world map data is loaded.
                            Map.spriteCache = new Hashtable<>();
                            Map.imageCache = new Hashtable<>();
                            Map.clearCache();
                            System.gc();
                            WorldMapData.nodes = (Vector) vector.elementAt(0);
                            WorldMapData.grid = (short[][]) vector.elementAt(1);
                            byte[] markers = null;
                            byte[] states = null;
                            // Markers and states are read only when the reply carries at least
                            // four entries. Otherwise the layout gets nulls.
                            if (vector.size() >= 4) {
                                markers = (byte[]) vector.elementAt(2);
                                states = (byte[]) vector.elementAt(3);
                            }
                            WorldMapLayout layout = new WorldMapLayout(context, mapLevel, markers, states);
                            layout.setListener(this);
                            replaceLayouts(layout);
                            break;
                        }
                        showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                        break;
                    }
                case 91:
                    {
                        Vector vector = new Vector<>();
                        int listResult = World.parseActivities(packet, vector);
                        if (listResult < 0) {
                            clearLayouts();
                            showMessage(Common.getString(RClassReader.string.INFO), Common.errorText);
                            break;
                        }
                        // Result 0 is the activity list, and a positive result is the detail for
                        // the selected row. The jump button is added only for activities with a
                        // map id above 0. Otherwise a null button is passed.
                        if (listResult == 0) {
                            World.activities = vector;
                            if (vector.size() <= 0) {
                                showMessage(Common.getString(RClassReader.string.SYSTEM), AndroidText.noActivity);
                                break;
                            }
                            int[] dimensions = new int[2];
                            int size = World.activities.size();
                            ActivityData[] activities = new ActivityData[size];
                            dimensions[0] = size;
                            dimensions[1] = 2;
                            World.activities.copyInto(activities);
                            String[] columns = new String[2];
                            columns[0] = Common.getString(RClassReader.string.DATE);
                            columns[1] = Common.getString(RClassReader.string.TITLE);
                            // This is a plain String[size][2]. Null activities leave their row
                            // empty.
                            String[][] rows = (String[][]) Array.newInstance(String.class, dimensions);
                            for (int index = 0; index < size; index++) {
                                ActivityData activity = activities[index];
                                if (activity != null) {
                                    rows[index][0] = activity.date;
                                    rows[index][1] = activity.title;
                                }
                            }
                            Context listContext = context;
                            ListView_MMO2 listView = ListView_MMO2.create(listContext, (short) 74,
                                    Common.getString(RClassReader.string.ACTIVITY), null, columns, rows);
                            listView.data = activities;
                            listView.setListener(this);
                            pushLayout(listView);
                            break;
                        }
                        ActivityData activity = (ActivityData) vector.elementAt(0);
                        if (activity != null) {
                            Object selected = ((ListView_MMO2) getTopLayout()).getSelected();
                            if (selected != null && selected instanceof ActivityData) {
                                ActivityData selectedActivity = (ActivityData) selected;
                                if (selectedActivity != null) {
                                    selectedActivity.detail = activity.detail;
                                    activityData = selectedActivity;
                                    Button button = null;
                                    if (activityData.mapId > 0) {
                                        button = new Button(context);
                                        StateListDrawable drawable = new StateListDrawable();
                                        drawable.addState(View.PRESSED_ENABLED_STATE_SET,
                                                getResources().getDrawable(RClassReader.drawable.button_daily_2));
                                        drawable.addState(View.ENABLED_STATE_SET,
                                                getResources().getDrawable(RClassReader.drawable.button_daily_1));
                                        button.setTextColor(-16777216);
                                        button.setTextSize(Common.textSize);
                                        button.setText(Common.getString(RClassReader.string.JUMP_TO_ACTIVITY_MAP));
                                        button.setBackgroundDrawable(drawable);
                                        button.setOnClickListener(new JumpToActivityListener(this));
                                    }
                                    Context detailContext = context;
                                    tableMix = MessageTableMix.createDetail(detailContext,
                                            Common.getString(RClassReader.string.ACTIVITY_DETAIL), activityData.detail, button);
                                    if (tableMix != null) {
                                        tableMix.setListener(this);
                                        Message message = dialogHandler.obtainMessage(38, tableMix);
                                        dialogHandler.sendMessage(message);
                                    }
                                }
                            }
                        }
                        break;
                    }
                case 92:
                    {
                        StringBuffer buffer = new StringBuffer();
                        int sellState = World.parseMessage(packet, buffer);
                        // A failed sale or state 2 clears the local bag. Handler message 4 is
                        // posted in every case.
                        if (sellState < 0 || sellState == 2) {
                            PlayerBag bag = World.getPlayerBag();
                            if (bag != null) {
                                bag.clear();
                            }
                        }
                        if (buffer.length() > 0) {
                            showMessage(Common.getString(RClassReader.string.INFO), buffer.toString());
                        }
                        sellHandler.sendEmptyMessage(4);
                        break;
                    }
                case 93:
                    {
                        Vector vector = new Vector<>();
                        int listType = World.parseItemList(vector, packet);
                        if (listType < 0) {
                            showMessage(Common.getString(RClassReader.string.TIPS), Common.errorText);
                            break;
                        }
                        if (listType == 1) {
                            if (vector.size() <= 0) {
                                String text = Common.getString(RClassReader.string.NO_SELL_ITEM);
                                showMessage(Common.getString(RClassReader.string.INFO), text);
                                break;
                            }
                            World.exchangeItems = vector;
                            sellHandler.sendEmptyMessage(66);
                            break;
                        }
                        if (listType != 3 && listType != 2) {
                            break;
                        }
                        // An empty first page shows the tip and then carries on.
                        // World.exchangeItems is still replaced by the empty vector, and handler
                        // message 0 is still posted.
                        if (vector.size() == 0 && MainView.pageIndex == 0) {
                            String title = Common.getString(RClassReader.string.TIPS);
                            showMessage(title, Common.getString(RClassReader.string.NO_MATCH_ITEM));
                        }
                        // An empty later page moves pageIndex back by one so the cursor stays on
                        // the last page that had rows. The list in view is left untouched.
                        if (vector.size() == 0 && MainView.pageIndex > 0) {
                            MainView.pageIndex--;
                            String title = Common.getString(RClassReader.string.TIPS);
                            showMessage(title, Common.getString(RClassReader.string.NO_NEXT_PAGE));
                            break;
                        }
                        World.exchangeItems = vector;
                        sellHandler.sendEmptyMessage(0);
                        break;
                    }
                case 94:
                    {
                        int tradeType = World.parseSync(packet);
                        if (tradeType < 0) {
                            showMessage(Common.getString(RClassReader.string.TIPS), Common.errorText);
                            break;
                        }
                        // Trade types 1 to 4 post sell-handler messages 3, 2, 4 and 1.
                        switch (tradeType) {
                            case 1:
                                {
                                    resultText = Common.getString(RClassReader.string.BUY_SUCCESS);
                                    sellHandler.sendEmptyMessage(3);
                                    break;
                                }
                            case 2:
                                {
                                    resultText = Common.getString(RClassReader.string.CANCEL_SELL_SUCCESS);
                                    sellHandler.sendEmptyMessage(2);
                                    break;
                                }
                            case 3:
                                {
                                    resultText = Common.getString(RClassReader.string.SELL_SUCCESS);
                                    sellHandler.sendEmptyMessage(4);
                                    break;
                                }
                            case 4:
                                {
                                    resultText = Common.getString(RClassReader.string.CANCEL_REQ_SUCCESS);
                                    if (World.buyOrders.size() == 0) {
                                        resultText = resultText + Common.getString(RClassReader.string.NO_SELL_ORDER);
                                    }
                                    sellHandler.sendEmptyMessage(1);
                                    break;
                                }
                            default:
                                break;
                        }
                        showMessage(Common.getString(RClassReader.string.INFO), resultText);
                        break;
                    }
                case 95:
                    {
                        Vector vector = new Vector<>();
                        int orderType = World.parseBuyOrders(packet, vector);
                        if (orderType < 0) {
                            showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                            break;
                        }
                        if (vector.size() == 0) {
                            if (orderType == 1) {
                                resultText = Common.getString(RClassReader.string.NO_BUY_ORDER);
                            } else if (orderType == 2) {
                                resultText = Common.getString(RClassReader.string.NO_BUY_ORDER_ITEM);
                            } else if (orderType == 3) {
                                resultText = Common.getString(RClassReader.string.NO_BUY_ORDER2);
                            }
                            // When paging past the end, commandIndex is stepped back and the
                            // type-specific text is replaced by the no-next-page text.
                            if (MainView.commandIndex > 0) {
                                MainView.commandIndex--;
                                resultText = Common.getString(RClassReader.string.NO_NEXT_PAGE);
                            }
                            showMessage(Common.getString(RClassReader.string.INFO), resultText);
                            break;
                        }
                        World.buyOrders = vector;
                        // Order types 1 to 3 map to handler messages 63 to 65, and any other type
                        // maps to -1.
                        int what = orderType == 1 ? 63 : orderType == 2 ? 64 : orderType == 3 ? 65 : -1;
                        sellHandler.sendEmptyMessage(what);
                        break;
                    }
                case 100:
                    handleDisconnect();
                    break;
                case 103:
                    {
                        Vector vector = new Vector<>();
                        if (World.parseMemberList(packet, vector) == 0) {
                            Message message = uiHandler.obtainMessage(103, vector);
                            uiHandler.sendMessage(message);
                        }
                        break;
                    }
                case 105:
                    {
                        Vector vector = new Vector<>();
                        int recordType = World.parseRecordList(packet, vector);
                        Message message = uiHandler.obtainMessage(105, recordType, 0, vector);
                        uiHandler.sendMessage(message);
                        break;
                    }
                case 107:
                    {
                        Vector vector = new Vector<>();
                        int recordType = World.parseAchievements(packet, vector);
                        if (recordType < 0) {
                            showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                            break;
                        }
                        if (vector.size() <= 0) {
                            // An empty page steps PlayerInfoView.page back by one and shows the
                            // no-next-page tip.
                            if (PlayerInfoView.page > 0) {
                                PlayerInfoView.page--;
                                String title = Common.getString(RClassReader.string.INFO);
                                showMessage(title, Common.getString(RClassReader.string.NO_NEXT_PAGE));
                            }
                            break;
                        }
                        // Record type 1 goes to gameHandler message 107, and every other type goes
                        // to message 88.
                        if (recordType == 1) {
                            Message message = gameHandler.obtainMessage(107, vector);
                            gameHandler.sendMessage(message);
                            break;
                        }
                        Message message = gameHandler.obtainMessage(88, vector);
                        gameHandler.sendMessage(message);
                        break;
                    }
                case 111:
                    // A failed shop open resets Common.shopId to -1.
                    if (World.parseShopOpen(packet) < 0) {
                        showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                        Common.shopId = -1;
                        break;
                    }
                    openShop(Common.shopId);
                    break;
                case 115:
                    {
                        StringBuffer buffer = new StringBuffer();
                        // settingMode 0 reads a gift result, and modes 1 and 4 read a gift reply.
                        // Any other mode shows nothing.
                        if (settingMode == 0) {
                            World.parseResultMessage(packet, buffer);
                            showMessage(Common.getString(RClassReader.string.INFO), buffer.toString());
                        }
                        if (settingMode == 1) {
                            World.parseResultMessage(packet, buffer);
                            showMessage(Common.getString(RClassReader.string.INFO), buffer.toString());
                        }
                        if (settingMode == 4) {
                            World.parseResultMessage(packet, buffer);
                            showMessage(Common.getString(RClassReader.string.INFO), buffer.toString());
                        }
                        break;
                    }
                case 116:
                    {
                        if (World.parsePurchase(packet) < 0) {
                            showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                            // A failed purchase resets both the shop id and the purchasing flag so
                            // a new purchase can start.
                            Common.shopId = -1;
                            Common.purchasing = false;
                        }
                        // A pending fast payment is marked finished even when the purchase failed.
                        // Pending billing is checked after every purchase reply.
                        if (FastPay.pendingAmount != 0 || FastPay.pendingPoints != 0) {
                            FastPay.finished = true;
                        }
                        BillingService billingService = MainActivity.billingService;
                        BillingService.checkPending();
                        break;
                    }
                case 118:
                    {
                        Vector vector = new Vector<>();
                        int socialAction = World.parseSocialAction(packet, vector);
                        // pendingList is replaced by every social reply, whatever the action.
                        pendingList = vector;
                        if (socialAction == 0) {
                            Message message = uiHandler.obtainMessage(118, vector);
                            uiHandler.sendMessage(message);
                        } else if (socialAction == 1) {
                            SocialView.fromInvite = true;
                            (socialView = new SocialView(context, (short) 142)).setListener(this);
                            replaceLayouts(socialView);
                            World.sendRequest(World.requestR118((byte) 2, 0, -1, -1));
                            setPendingState(118);
                        } else {
                            if (socialAction == 28) {
                                result = 28;
                                // This branch returns state 28, the same state a battle start on a
                                // map of type 5 returns.
                                break;
                            }
                            if (socialAction == 9) {
                                nearbyViewOpen = true;
                                NearbyPlayerInfoView view = new NearbyPlayerInfoView(context, (short) 282, World.nearbyPlayer);
                                view.setListener(this);
                                pushLayout(view);
                                infoShown = false;
                            }
                        }
                        // Social action 28 returns through its own break above and skips this
                        // line, so busy stays set in that case.
                        busy = false;
                        break;
                    }
                case 122:
                    {
                        World.parseConfigJson(packet);
                        break;
                    }
                case 123:
                    if (World.parseSettingsResult(packet) < 0) {
                        showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                    }
                    break;
                case 124:
                    {
                        int promotionState = World.parsePromotionState(packet);
                        int blocked = 0;
                        // A null channel list or entry throws, and the exception is swallowed.
                        // blocked keeps the value reached so far, so a null list leaves promotion
                        // allowed when the state is 1.
                        try {
                            String[] channels = World.chartboostExcludeCp;
                            int length = channels.length;
                            blocked = 0;
                            for (int index = 0; index < length; index++) {
                                if (channels[index].equals(World.channelCode)) {
                                    blocked = 1;
                                }
                            }
                        } catch (Exception e) {}
                        if (promotionState == 1 && blocked == 0) {
                            Common.promotionEnabled = true;
                            break;
                        }
                        Common.promotionEnabled = false;
                        break;
                    }
                case 126:
                    {
                        StringBuffer buffer = new StringBuffer();
                        int errorCode = World.readMessageText(packet, buffer);
                        World.kickMessage = Common.getString(RClassReader.string.ERROR_CODE) + errorCode + " " + buffer.toString();
                        clearLayouts();
                        // A kick always returns state 1. The world is reset only when World.state
                        // is not 0. The kick text is stored for display, and layouts are cleared
                        // first.
                        if (World.state == 0) {
                            result = 1;
                            break;
                        }
                        World.clearWorld();
                        MainLayout.modeState = 0;
                        result = 1;
                        break;
                    }
                default:
                    World.hasError2 = true;
                    // The unknown-packet message is skipped while a MessageView is already on top,
                    // so repeated unknown packets do not stack dialogs.
                    if (!(MainActivity.mainView.getTopLayout() instanceof MessageView)) {
                        showMessage(Common.getString(RClassReader.string.ERROR), AndroidText.unknownPacket);
                    }
                    // Unknown commands return -100 and set World.hasError2, so the next sync asks for everything.
                    result = -100;
                    break;
            }
        }
        return result;
    }
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static boolean started = false;
    public static int gameState = 0;
    private TableView memberFilterTable;
    Bitmap bitmap = null;
    Model contactModel = null;
    EmpireOverviewView empireOverviewView = null;
    EmpireBuildingView empireBuildingView = null;

    /**
     * Returns the first entry of pendingTasks whose runtime class is exactly type, so subclasses
     * never match; null when the stack is empty or nothing matches.
     */
    private MMO2LayOut findLayout(Class type) {
        if (!pendingTasks.isEmpty()) {
            for (Iterator iterator = pendingTasks.iterator(); iterator.hasNext();) {
                Object candidate = iterator.next();

                if (candidate.getClass() == type) {
                    return (MMO2LayOut) candidate;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Sound 3 plays even when nothing is shown. Null or empty text returns null; otherwise the
     * view is returned once it is queued as message 12, which may be before the handler has
     * displayed it.
     */
    public static MMO2LayOut showMessage(String title, String text) {
        MessageView messageview = null;
        Common.playSound(3);

        if (text != null && !"".equals(text)) {
            messageview = MessageView.createMessage(title, text);

            if (messageview != null) {
                messageview.setListener(MainActivity.mainView);
                Message message = dialogHandler.obtainMessage(12, messageview);
                dialogHandler.sendMessage(message);
            }
        }

        return messageview;
    }

    /**
     * Type 7 lists skills for the local player's companion with category 20; every other type uses
     * the local player with category 45.
     */
    private void openSkillDialog(byte type) {
        byte toleranceCategory = 45;
        Player player = World.localPlayer;

        if (type == 7) {
            toleranceCategory = 20;
            player = (Player) World.localPlayer.companion;

            // With no companion, a new Player with profession 4 is used so the skill list can
            // still be built.
            if (player == null) {
                player = new Player();
                player.profession = 4;
            }
        }

        Skill[] skill = World.buildSkillList(World.pendingItemList, player);

        SkillLayout skilllayout = new SkillLayout(context, (short) toleranceCategory, skill, player);
        skilllayout.setListener(this);

        // Every view on the stack is popped first, so the skill layout becomes the only entry.
        while (!pendingTasks.isEmpty()) {
            popViewStack();
        }

        pushLayout(skilllayout);
        // The index is set after pushLayout, once the layout is on the stack.
        skilllayout.skillList.setCurrentIndex(frameCount);

        boolean flag = true;

        // flag stays true only if every skill is learned, which includes an empty list, so zero
        // skills also posts the notice.
        for (int k = 0; k < skill.length; k++) {
            if (skill[k].learned) {
                continue;
            }

            flag = false;
            break;
        }

        if (flag) {
            // The notice is suppressed while the world reports busy.
            if (!World.isBusy()) {
                R.string noSkillRes = RClassReader.strings;

                String noSkill = Common.getString(R.string.NO_SKILL_TO_LEARN);
                postText(noSkill);
            }
        }
    }

    /**
     * The action is dropped only when a refresh happened under 10000 ms ago and dirtyFlag is set;
     * lastRefreshTime 0 means no refresh yet. Example: refreshed 4000 ms ago with dirtyFlag true,
     * so nothing is queued.
     */
    public static void queueControl(int type, int param, short arg) {
        boolean recentlyRefreshed = World.lastRefreshTime != 0 && System.currentTimeMillis() - World.lastRefreshTime < 10000;

        if (!recentlyRefreshed || !World.dirtyFlag) {

            Control control;
            resetWorldFlags();
            actionPending = true;
            int playerN = World.localPlayer.id;

            // Only type 0 queues a control, but every accepted call still resets world flags and
            // sets actionPending.
            if (type == 0) {
                // A param of zero or below passes type (0 here) as the third argument instead of
                // param.
                if (param <= 0) {
                    control = Control.createAction(arg, playerN, type);
                } else {
                    control = Control.createAction(arg, playerN, param);
                }

                Control.queue.addElement(control);
            }

            lastActionTime = 0;
        }
    }

    /**
     * Types 2 to 5 show a two-button confirm with id 279 through message 27. Type 1 depends on
     * player level, and unknown types show nothing. A null view is silently dropped.
     */
    private static void showConfirm(int type, String text) {
        switch (type) {
            default:
                return;

            case 3:
                R.string petRes = RClassReader.strings;

                String pet = Common.getString(R.string.COMFIRM_PET);
                MessageView messageview = MessageView.createShortDialog(context, (short) 279, AndroidText.defaultTitle, text,
                        pet);

                if (messageview != null) {
                    messageview.setListener(MainActivity.mainView);

                    Message message = dialogHandler.obtainMessage(27, messageview);
                    dialogHandler.sendMessage(message);
                    return;
                }

                return;

            case 2:
                R.string skillRes = RClassReader.strings;

                String skill = Common.getString(R.string.COMFIRM_SKILL);
                MessageView messageview1 = MessageView.createShortDialog(context, (short) 279, AndroidText.defaultTitle, text,
                        skill);

                if (messageview1 != null) {
                    messageview1.setListener(MainActivity.mainView);

                    Message message = dialogHandler.obtainMessage(27, messageview1);
                    dialogHandler.sendMessage(message);
                    return;
                }

                return;

            case 1:
                // Up to level 20 a plain confirm (id 278) is used; above 20 a two-option table (id
                // 280, message 38) replaces it.
                if (World.localPlayer.level <= 20) {
                    String confirm = text + buildAttributeChangeText();
                    R.string cpRes = RClassReader.strings;

                    String config = Common.getString(R.string.COMFIRM_CP);
                    MessageView messageview2 = MessageView.createShortDialog(context, (short) 278, AndroidText.defaultTitle, confirm,
                            config);
                    if (messageview2 != null) {
                        messageview2.setListener(MainActivity.mainView);

                        Message message = dialogHandler.obtainMessage(27, messageview2);
                        dialogHandler.sendMessage(message);
                        return;
                    }

                    return;
                }

                String buttons[] = new String[2];
                R.string autoAddRes = RClassReader.strings;

                buttons[0] = Common.getString(R.string.AUTO_ADD_CP);
                R.string autoInfoRes = RClassReader.strings;

                buttons[1] = Common.getString(R.string.AUTO_TO_INFO);

                String title = text + buildAttributeChangeText();
                MessageTableMix messagetablemix = MessageTableMix.create(context, (short) 280, AndroidText.defaultTitle, title, 0, buttons);

                if (messagetablemix != null) {
                    Message message = dialogHandler.obtainMessage(38, messagetablemix);
                    // The listener is attached before sendMessage, so it is set by the time the
                    // handler receives the view.
                    messagetablemix.setListener(MainActivity.mainView);

                    dialogHandler.sendMessage(message);
                }

                return;

            case 4:
                R.string mountRes = RClassReader.strings;

                String mount = Common.getString(R.string.COMFIRM_MOUNTS);
                MessageView messageview3 = MessageView.createShortDialog(context, (short) 279, AndroidText.defaultTitle, text,
                        mount);

                if (messageview3 != null) {
                    messageview3.setListener(MainActivity.mainView);

                    Message message = dialogHandler.obtainMessage(27, messageview3);
                    dialogHandler.sendMessage(message);
                }

                return;

            case 5:
                R.string fashionRes = RClassReader.strings;

                String fashion = Common.getString(R.string.COMFIRM_FASHION);
                MessageView messageview4 = MessageView.createShortDialog(context, (short) 279, AndroidText.defaultTitle, text,
                        fashion);

                if (messageview4 != null) {
                    messageview4.setListener(MainActivity.mainView);

                    Message message = dialogHandler.obtainMessage(27, messageview4);
                    dialogHandler.sendMessage(message);
                }
                return;
        }
    }

    /**
     * The first filter option is replaced by the country rank title, so the array must have at
     * least one entry. The tag carries countryRank for the listener.
     */
    private void showCountryRankTable(Integer countryRank) {
        R.array filterRes = RClassReader.arrays;
        filterOptions = Common.getStringArray(R.array.EMPIRE_MEMBER_SEARCH_FILTER);

        String rank = Common.colorText(Common.countryNames[Common.countryIndex], 255);
        R.string rankRes = RClassReader.strings;
        String title = Common.getString(R.string.COUNTRY_RANK) + " " + rank;
        filterOptions[0] = title;

        memberFilterTable = TableView.create(context, (short) 179, filterOptions, true,
                AndroidText.defaultTitle, null);

        memberFilterTable.setListener(this);
        memberFilterTable.setTag(countryRank);

        Message message = dialogHandler.obtainMessage(50, memberFilterTable);
        dialogHandler.sendMessage(message);
    }

    /**
     * Any earlier pointer for the same object is replaced. Hashtable rejects null keys, so obj
     * must be non-null.
     */
    public static void putPointer(Object obj, int x, int y, int status) {
        PointerData pointerdata = new PointerData(x, y, 38, 54, status);
        pointerMap.put(obj, pointerdata);
    }

    /**
     * Null or empty text is ignored; anything else is posted as message 542.
     */
    public static void postText(String text) {
        if (text != null && !"".equals(text)) {
            Message message = dialogHandler.obtainMessage(542, text);
            dialogHandler.sendMessage(message);
        }
    }

    /**
     * achievements holds only entries that have a title, while btnTexts and achievements1 keep
     * every position of allAchievements, with null where an entry or its title was null.
     */
    public static void updateAchievementList(Vector allAchievements) {
        Vector achievements = new Vector();
        int achievementLength = allAchievements.size();
        String btnTexts[] = new String[achievementLength];
        for (int i = 0; i < achievementLength; i++) {
            Achievement achievement = (Achievement) allAchievements.elementAt(i);

            if (achievement != null) {

                String usingAchievement[] = new String[2];
                String name = achievement.title;

                if (name != null) {
                    usingAchievement[0] = name;
                    R.string useRes = RClassReader.strings;
                    usingAchievement[1] = Common.getString(R.string.USE);

                    // The title currently worn is shown in colour 255, and its button becomes
                    // cancel instead of use.
                    if (name.equals(World.localPlayer.currentTitle)) {
                        usingAchievement[0] = Common.colorText(usingAchievement[0], 255);
                        R.string cancelRes = RClassReader.strings;
                        usingAchievement[1] = Common.getString(R.string.CMD_CANCEL);
                    }

                    achievements.add(usingAchievement);
                    btnTexts[i] = usingAchievement[1];
                }
            }
        }
        Achievement achievements1[] = new Achievement[achievementLength];
        // copyInto needs a target at least as long as the vector; it is sized exactly.
        allAchievements.copyInto(achievements1);
        if (PlayerInfoView.achievementPage == 0) {
            if (playerInfoView != null) {
                playerInfoView.showAchievements(achievements, true, achievements1, btnTexts);
            }
        } else if (playerInfoView != null) {
            playerInfoView.showAchievements(achievements, false, achievements1, btnTexts);
        }
    }

    /**
     * socialView is dereferenced without a check, so it must be set before any of these update
     * methods run.
     */
    public static void updateSocialList(Vector messages, int i, int statusType) {
        if (bagPage == 0) {
            socialView.showMembers(messages, i, statusType, monsterName, true);
        } else {
            socialView.showMembers(messages, i, statusType, monsterName, false);
        }
    }

    public static void updateSocialView(Vector allPlayers, boolean someFlag, int idLength, boolean selfFlag) {
        socialView.showPlayers(allPlayers, someFlag, idLength, selfFlag);
    }

    public static void updateSocialIds(Vector rankNames, int ids[]) {
        if (buildingCategory == 1) {
            socialView.showRanks(rankNames, ids, true);
        } else {
            socialView.showRanks(rankNames, ids, false);
        }
    }

    /**
     * The first character of content is always dropped; content of length 0 or 1 becomes empty.
     * Type 112 opens a dialog and returns without storing. Type 98 shows a toast and is then still
     * stored in chatMessages. While the world is busy, neither popup appears and both types are
     * stored.
     */
    public static void handleChat(ChatMsg chatMsg) {
        if (chatMsg != null) {
            int chatcode = chatMsg.getType();

            if (chatcode == 98 && !World.isBusy()) {

                String msg;

                if (chatMsg.content != null && chatMsg.content.length() > 1) {
                    msg = chatMsg.content.substring(1);
                } else {
                    msg = "";
                }

                showCenterToast(msg);
            } else if (chatcode == 112 && !World.isBusy()) {

                String msg;
                if (chatMsg.content != null && chatMsg.content.length() > 1) {
                    msg = chatMsg.content.substring(1);
                } else {
                    msg = "";
                }

                showMessage(chatMsg.title, msg);
                return;
            }

            if (chatcode == 122) {
                // Removing index maxChatLines - 1 until the size is below the limit, then
                // inserting at index 0, keeps at most maxChatLines (50) entries, newest first.
                // Example: at 50, index 49 goes, size 49, insert gives 50.
                while (pendingChatMessages.size() >= maxChatLines) {
                    pendingChatMessages.removeElementAt(maxChatLines - 1);
                }

                String content = "";
                if (chatMsg.content != null && chatMsg.content.length() > 1) {
                    content = chatMsg.content.substring(1) + "\n";
                }
                // In auto-fight, type 122 text is prepended to chatText instead of being queued,
                // and the battle view is told to refresh (101) only if it exists.
                if (World.autoFight) {

                    chatText = content + chatText;

                    if (battleLayout != null) {
                        battleHandler.sendEmptyMessage(101);
                    }
                }
                if (!World.autoFight) {
                    pendingChatMessages.insertElementAt(chatMsg, 0);
                }
            } else {
                while (chatMessages.size() >= maxChatLines) {
                    chatMessages.removeElementAt(maxChatLines - 1);
                }
                chatMessages.insertElementAt(chatMsg, 0);
                ChatMessageView.addMessage(chatMsg);
            }
        }

    }

    /**
     * Handles a prompt answer: 37 queues a reply, 38 a request, 40 a type 0 action with arg -3
     * through queueControl's throttle, and 41 appends to the chat log. The prompt is removed from
     * pendingPrompts whatever its type.
     */
    private static void processControl(Control control) {
        if (control != null) {

            int playerN = control.targetId;
            int itemId = control.sourceId;
            byte itemIndex = control.group;
            byte itemIndex2 = control.subGroup;

            switch (control.type) {
                default:
                    break;
                case 37:
                    Control control2 = Control.createReply(itemId, playerN);

                    Control.queue.addElement(control2);
                    lastActionTime = 0;
                    break;
                case 38:

                    Control control3 = Control.createRequest(itemId, playerN);
                    Control.queue.addElement(control3);
                    lastActionTime = 0;
                    break;
                case 40:
                    queueControl(0, playerN, (short) -3);
                    break;

                case 41:
                    appendChatLog("xcountryacceptinvite " + playerN);
                    break;
            }
            Control.pendingPrompts.removeElement(control);
        }
    }

    /** Asks before a PK invite; confirming queues it as processControl does (onPkConfirm). */
    private static void showPkConfirm(int type, int target, short arg) {
        MessageView view = MessageView.createItemDialog(context, (short) 576, AndroidText.confirmTitle,
                Common.getString(R.string.challenge), null, 0);
        if (view != null) {
            view.setUserData(new int[] { type, target, arg });
            view.setListener(MainActivity.mainView);
            dialogHandler.sendMessage(dialogHandler.obtainMessage(27, view));
        }
    }

    private void onPkConfirm(MessageView view, int result) {
        messageHandler2.sendMessage(messageHandler2.obtainMessage(27, view));
        if (result == 1) {
            int[] pk = (int[]) view.getUserData();
            queueControl(pk[0], pk[1], (short) pk[2]);
        }
    }

    /**
     * Row 0 is always the "none" entry with a null item. Bag slots 20 to 49 inclusive (30 slots)
     * are scanned. Position 1 excludes items of the primary item's kind, position 3 those of the
     * secondary item's kind, and other positions exclude nothing.
     */
    private void showBuildingItems(FarmBuilding farmbuilding, int position) {
        String btnTexts[] = null;
        String itemNames[] = null;
        Item items[] = null;
        Vector btnTextsVector = new Vector();
        Vector itemNamesVector = new Vector();
        Vector itemsVector = new Vector();
        R.string noneRes = RClassReader.strings;
        btnTextsVector.addElement(Common.getString(R.string.WU));
        itemNamesVector.addElement(AndroidText.noneDescription);
        itemsVector.addElement(null);
        PlayerBag playerbag = World.getPlayerBag();

        if (playerbag != null) {
            for (short i = 20; i <= 49; i++) {
                Item item = playerbag.getItem(i);

                if (item != null && item.isFarmUsable() && (position != 1 || Item.getKind(item.id) != Item.getKind(farmbuilding.primaryItemId))
                        && (position != 3 || Item.getKind(item.id) != Item.getKind(farmbuilding.secondaryItemId))) {
                    String amount = "";

                    // The count is shown only above 1, e.g. a stack of 3 reads "name x 3".
                    if (item.count > 1) {
                        amount = " x " + (int) item.count;
                    }
                    String btnText = item.name + amount;

                    btnTextsVector.addElement(btnText);
                    itemNamesVector.addElement(item.description);
                    itemsVector.addElement(item);
                }
            }

        }
        // Size 1 means only the "none" row was added, so the empty-inventory message is shown
        // instead of a table.
        if (btnTextsVector.size() == 1) {
            btnTexts = null;
            itemNames = null;
        } else {
            btnTexts = new String[btnTextsVector.size()];
            itemNames = new String[btnTextsVector.size()];
            items = new Item[btnTextsVector.size()];
            btnTextsVector.copyInto(btnTexts);
            itemNamesVector.copyInto(itemNames);
            itemsVector.copyInto(items);
        }
        String subTitle = AndroidText.inventoryTitle;
        String splitLine = null;

        if (btnTexts == null) {
            showMessage(subTitle, AndroidText.inventoryEmptyText);
        } else {
            TableView tableview = TableView.create(context, (short) 220, btnTexts, true, subTitle, null);
            tableview.setListener(this);
            // The user data holds position, descriptions and items, aligned index for index with
            // the table rows.
            tableview.setUserData(new Object[]{new Integer(position), itemNames, items});
            Message message = dialogHandler.obtainMessage(50, tableview);
            dialogHandler.sendMessage(message);
        }
    }

    /**
     * getUseTip must not return null. The tip is shown before the item-use control is queued, and
     * item type 83 marks the request as a pet request.
     */
    private static void useItem(Item item) {
        boolean isPetItem = false;
        String message = item.getUseTip();

        if (message.length() > 0) {
            R.string tipsRes = RClassReader.strings;
            showMessage(Common.getString(R.string.TIPS), message);
        }
        Control control = Control.create((byte) 5, (byte) 0, (byte) item.slot, World.localPlayer.id,
                item.id);

        Control.queue.addElement(control);

        if (item.type == 83) {
            isPetItem = true;
        }

        World.sendSimpleRequest(isPetItem, (byte) 4);

        nextScreen = 15;
        resetWorldFlags();
    }

    // Pushes updated country data to the open empire view selected by type.
    static void updateCountryView(MainView view, byte type, Country country) {
        switch (type) {
            case 1:
                if (view.empireOverviewView != null) {
                    view.empireOverviewView.updateCountry(country);
                }
                break;
            case 2:
                if (view.empireBuildingView != null) {
                    BuildingPanel.buildingLevels = country.buildingLevels;
                    view.empireBuildingView.setBuildings(country.buildings);
                }
                break;
            case 3:
                if (view.empireOverviewView != null) {
                    view.empireOverviewView.showCountry(country);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Type 5 travels to the mission's return point and sends flag 1; every other type uses the
     * main point with flag 0.
     */
    public static void handleMission(Mission mission, int type) {
        if (mission != null) {
            short mapId = mission.mapId;
            byte xPos = mission.posX;
            byte yPos = mission.posY;
            boolean useBackupMission = false;

            if (type == 5) {
                mapId = mission.returnMapId;
                xPos = mission.returnPosX;
                yPos = mission.returnPosY;
                useBackupMission = true;
            }
            // Without teleport, any auto-move is cancelled before the move is queued, and
            // callbackState becomes 11.
            if (!mission.useTeleport) {
                MainActivity.mainView.cancelAutoMove();
                Control control = Control.createMove(xPos, yPos, World.localPlayer.id, mapId);
                Control.queue.addElement(control);
                MainActivity.mainView.callbackState = 11;
            } else {
                // Teleport needs item 46578 in the bag; without it nothing is queued and no state
                // changes.
                Item item = World.localPlayer.bag.findItem(46578);
                if (item != null) {

                    Control control = Control.create((byte) 5, (byte) 0, (byte) item.slot,
                            World.localPlayer.id, item.id);

                    Control.queue.addElement(control);

                    World.sendRequestWithParams(true, (byte) 4, null, null, mission.missionId,
                            (byte) (useBackupMission ? 1 : 0));

                    nextScreen = 15;
                    resetWorldFlags();
                }
            }
        }
    }

    /**
     * Rows that are null, shorter than 2 bytes, or have 0 in byte 0 are skipped. Each row's index
     * becomes the building's position inside the map's block.
     */
    public static void placeBuildings(Map map, byte category, byte buildingData[][]) {
        if (map != null && buildingData != null) {
            byte packedX = Map.toBlock(map.location);

            for (int i = 0; i < buildingData.length; i++) {
                byte packedY;

                if (buildingData[i] == null || buildingData[i].length < 2 || buildingData[i][0] == 0) {
                    continue;
                }

                packedY = Map.toIndex(packedX, (byte) i);
                map.addBuilding(new Building(buildingData[i][0], category, buildingData[i][1], packedY));
            }

        }
    }

    /**
     * Action 1 opens a detail dialog for the selected achievement; action 11 advances the page
     * before requesting it, 10 entries per page.
     */
    private void handleAchievement(AchievementView achievementView, int action) {
        if (action == 1) {
            Achievement achievement = achievementView.getSelectedAchievement();

            if (achievement != null) {
                StringBuffer stringBuffer = new StringBuffer();
                R.string achievementRes = RClassReader.strings;
                String achievement_with_attribute = Common.getString(R.string.ACHIEVEMENT) + Common.getString(R.string.ATTRIBUTE_740);
                stringBuffer.append(achievement_with_attribute);
                stringBuffer.append(":");
                stringBuffer.append(achievement.attribute);
                stringBuffer.append("\n");
                R.string requirementRes = RClassReader.strings;

                String requirement = Common.getString(R.string.REQUIREMENT);
                stringBuffer.append(requirement);
                stringBuffer.append(":");
                stringBuffer.append(achievement.requirement);
                R.string requirementNowRes = RClassReader.strings;

                String requirement_val = Common.getString(R.string.REQUIREMENT_NOW) + achievement.current + ")";
                stringBuffer.append(requirement_val);
                stringBuffer.append("\n");
                R.string completeRes = RClassReader.strings;

                String requirement_complete = Common.getString(R.string.REQUIREMENT) + Common.getString(R.string.ALREADY_COMPLETE);
                stringBuffer.append(requirement_complete);
                stringBuffer.append(":");
                stringBuffer.append(achievement.getCompletedText());
                String rewardsStr = achievement.getRewardText();

                // The reward line is added only when the trimmed reward text differs from this
                // fixed text.
                if (!rewardsStr.trim().equals("\u53ef\u7372\u734e\u52f5\u7a31\u865f:<font color='#ff'>0</font>")) {
                    stringBuffer.append("\n");
                    stringBuffer.append(achievement.getRewardText());
                }

                // The reward button is enabled only at 100 percent or more with the reward not yet
                // claimed.
                boolean flag = achievement != null && achievement.percent >= 100 && !achievement.rewardClaimed;
                String name = achievement.name;
                String description = stringBuffer.toString();
                R.string rewardRes = RClassReader.strings;

                String rewards = Common.getString(R.string.GET_ACHIEVEMENT_REWARD);
                MessageView messageview = MessageView.createOptionDialog(context, (short) 86, name,
                        description, rewards, flag, true);

                if (messageview != null) {
                    messageview.setListener(this);
                    messageview.setUserData(achievement);
                    // The dialog is added directly to the root layout, so this must run on the
                    // thread that owns the view hierarchy.
                    MainActivity.rootLayout.addView(messageview, MainActivity.layoutParams);
                }
            }
        } else if (action == 11) {
            PlayerInfoView.achievementPage++;
            World.sendRequest(World.buildPageQuery((byte) 1, PlayerInfoView.achievementPage, 10));
            nextScreen = 107;
            resetWorldFlags();
        }
    }

    /**
     * Maps a character-list button to a callbackState value that is acted on elsewhere.
     */
    private void handleCharListAction(CharListView charListView, int action) {
        Model model = CharListView.getSelectedModel();
        if (action == 1) {
            if (Common.hasAccount) {
                callbackState = 1;
            } else {
                callbackState = 6;
            }
        } else if (action == 2) {
            charListView.closePopup();
        } else if (action == 3) {
            Common.selectedRegion = charListView.getRegionName(charListView.selectedIndex);

            byte index = Common.indexOf(Common.regionNames, Common.selectedRegion);

            // The region index must be valid for regionHosts as well as regionNames before it is
            // used to build serverUrl.
            if ((index < 0) || (index >= Common.regionHosts.length)) {
                R.string errorRes = RClassReader.strings;

                String msg = Common.getString(R.string.ERROR);
                R.string regionErrorRes = RClassReader.strings;
                showMessage(msg, Common.getString(R.string.ERROR_REGION_SELECT));
                return;
            }

            Common.connectState = (byte) 2;

            // The connection is closed only when dirtyFlag is clear.
            if (!World.dirtyFlag) {
                Common.closeConnection();
            }

            Common.saveConfig();
            serverUrl = "http://" + Common.regionHosts[index];
            callbackState = 7;
            loginMode = 1;
        } else if (action == 4) {
            battleUnits = null;
            charListView.clearRegions();
            charListView.closePopup();
            charListView.setButtonsVisible(false);
            resetWorldFlags();
            needRefresh = true;
            // The region list is refetched on its own thread after the list is cleared and
            // needRefresh is set.
            Thread thread = new RegionThread();
            thread.start();
        } else if (action == 8) {
            if (model != null) {
                // localPlayer is cleared even when the selected id is 0, in which case
                // callbackState is left unchanged.
                World.localPlayer = null;
                World.selectedCharId = model.id;

                if (World.selectedCharId != 0) {
                    callbackState = 19;
                }
            }
        } else if (action == 7) {

            // model must be non-null here since its name is read for the delete prompt.
            contactModel = model;

            String messageTip = AndroidText.deleteCharPrefix;

            messageTip += "<font color='red'>" + model.name + "</font>" + ", " + AndroidText.deleteCharSuffix;
            String tip = AndroidText.defaultTitle;
            R.string deleteRes = RClassReader.strings;
            String deleteText = context.getString(R.string.TEXT_DELETE_EN);
            R.string deleteCharRes = RClassReader.strings;
            String butTexts = context.getString(R.string.TEXT_DELETECHAR);
            MessageView messageView = MessageView.createConfirmDialog(context, tip, messageTip, deleteText, butTexts);
            if (messageView != null) {
                messageView.setListener(this);
                Message message = dialogHandler.obtainMessage(27, messageView);
                dialogHandler.sendMessage(message);
            }

        } else if (action == 9) {
            if (battleUnits.size() == 0) {
                callbackState = 17;
            }
            callbackState = 16;
        }
    }
    public static int slot_number_haveput = 0;
    public static int roleAttributes[];

    /**
     * For chat actions, 2 closes the secondary layout and clears the layout stack, and 1 builds a
     * context menu for the selected message. Any other code is ignored.
     */
    private void onChatAction(ChatView chatview, int i) {
        if (i == 2) {
            if (layout2 != null && layout2.getParent() != null)
                MainActivity.rootLayout.removeView(layout2);
            clearLayouts();
        } else if (i == 1) {
            ChatView.hideInput();
            // Options that target a player (private chat, reply, friend, info, block) are offered
            // only when a non-empty sender name is selected.
            boolean flag = true;
            String s = chatview.getSelectedName();
            if (s == null || s.equals(""))
                flag = false;
            Vector vector = new Vector();
            ChatMsg chatmsg = chatview.getSelectedMessage();
            if (chatmsg != null) {
                int j = chatmsg.getChannel();
                // "/a" is replaced with "/b" before the text is stored as the selected text, so
                // the stored copy carries "/b".
                chatmsg.replace("/a", "/b");
                World.setSelectedText(chatmsg.text);
                Vector vector1 = chatmsg.getEquipLinks();
                Vector vector2 = chatmsg.getMissionLinks();
                int l = chatmsg.getItemIndex();
                // Options are appended in a fixed order: equipment, mission, item,
                // channel-specific, friend, info, block. That order is the order the menu shows.
                if (vector1.size() > 0)
                    vector.addElement(Common.getText(R.string.EQUIP_VIEW));
                if (vector2.size() > 0)
                    vector.addElement(Common.getText(R.string.MISSION_VIEW));
                if (l >= 0)
                    vector.addElement(AndroidText.chatItemOption);
                // The channel is compared as a character code. Channels 'a', 'd', 'g', 't' and 'q'
                // offer private chat, 'm' offers reply, and any other channel adds nothing here.
                switch (j) {
                    case 97: // 'a'
                    case 100: // 'd'
                    case 103: // 'g'
                    case 116: // 't'
                        if (flag)
                            vector.addElement(Common.getText(R.string.PRIVATE_CHAT));
                        break;

                    case 109: // 'm'
                        if (flag)
                            vector.addElement(Common.getText(R.string.REPLY));
                        break;

                    case 113: // 'q'
                        if (flag)
                            vector.addElement(Common.getText(R.string.PRIVATE_CHAT));
                        break;
                }
                if (flag) {
                    // In limited mode the friend and block entries are left out, but view-info is
                    // still offered.
                    if (!World.limitedMode)
                        vector.addElement(Common.getText(R.string.ADD_TO_FRIEND_LIST));
                    vector.addElement(Common.getText(R.string.VIEW_INFO));
                    if (!World.limitedMode)
                        vector.addElement(AndroidText.chatBlockOption);
                }
                // If no option applies, no menu is created and the tap does nothing.
                if (vector.size() > 0) {
                    String as[] = new String[vector.size()];
                    vector.copyInto(as);
                    activeTableView = TableView.create(context, (short) 51, as, true, s, null);
                    if (activeTableView != null) {
                        activeTableView.setListener(this);
                        activeTableView.setTagObject(chatview);
                        Message message = dialogHandler.obtainMessage(50, activeTableView);
                        dialogHandler.sendMessage(message);
                    }
                }
            }
        }
    }

    private void onCreateRoleAction(CreateRoleView createroleview, int i) {
        if (i == 1) {
            if (Common.returnAfterCreateRole) {
                restoreLayout(createroleview);
                // The flag is cleared after the restore, so the next close of this view sets
                // callbackState to 15 instead.
                Common.returnAfterCreateRole = false;
            } else {
                callbackState = 15;
            }
        } else if (i == 13) {
            // This branch reads the static createRoleView, while branch 12 reads the instance
            // field createRoleView2.
            World.sendRequest(World.createCharacterQuery(createRoleView.getRoleName(), createRoleView.getJob(), createRoleView.getHair()));
            nextScreen = 68;
            startRefreshTimer();
        } else if (i == 12) {
            lastError = createRoleView2.getRoleName();
            // Slots 0 to 3 are overwritten just below, so only slots 4 and 5 keep the defaults of
            // 0.
            roleAttributes = (new int[] {
                1, 0, 0, 1, 0, 0
            });
            roleAttributes[0] = createRoleView2.getSex();
            roleAttributes[1] = createRoleView2.getJob();
            roleAttributes[2] = createRoleView2.getHair();
            roleAttributes[3] = createRoleView2.getFace();
            callbackState = 17;
        }
    }

    private void onEmpireBuildingAction(EmpireBuildingView empirebuildingview, int i) {
        if (i == 2) {
            restoreLayout(empirebuildingview);
        } else if (i == 11) {
            selectedBuilding = empirebuildingview.getSelectedBuilding();
            // A building type of 0 or less gets no info dialog. Branches 12 and 13 show a dialog
            // without this check.
            if (selectedBuilding.type > 0) {
                String s1 = BuildingPanel.describeBuilding((byte) selectedBuilding.type, (byte) selectedBuilding.level);
                MessageView xlistview1 = MessageView.createOptionDialog(context, (short) 37, Common.getText(R.string.BUILDING_INFO), s1, "", false, true);
                xlistview1.setListener(this);
                Message message1 = dialogHandler.obtainMessage(12, xlistview1);
                dialogHandler.sendMessage(message1);
            }
        } else if (i == 12) {
            selectedBuilding = empirebuildingview.getSelectedBuilding();
            String s = BuildingPanel.describeBuilding((byte) selectedBuilding.type, (byte) selectedBuilding.level);
            MessageView xlistview = MessageView.createItemDialog(context, (short) 549, Common.getText(R.string.BUILDING_INFO), s, null, 0);
            xlistview.setListener(this);
            Message message = dialogHandler.obtainMessage(27, xlistview);
            dialogHandler.sendMessage(message);
        } else if (i == 13) {
            selectedBuilding = empirebuildingview.getSelectedBuilding();
            String s2 = BuildingPanel.describeBuilding((byte) selectedBuilding.type, (byte) selectedBuilding.level);
            MessageView xlistview2 = MessageView.createItemDialog(context, (short) 550, Common.getText(R.string.BUILDING_INFO), s2, null, 0);
            xlistview2.setListener(this);
            Message message2 = dialogHandler.obtainMessage(27, xlistview2);
            dialogHandler.sendMessage(message2);
        } else if (i == 14) {
            selectedBuilding = empirebuildingview.getSelectedBuilding();
            // Only ranks 3 and 4 may remove a building. Everyone else gets a tip instead of the
            // confirmation dialog.
            if (World.player.rank != 4 && World.player.rank != 3) {
                showMessage(Common.getText(R.string.TIPS), Common.getText(R.string.ONLY_KING_REMOVE_BUILDING));
            } else {
                String s3 = Common.getText(R.string.OK) + Common.getText(R.string.REMOVE_BUILDING) + "?";
                MessageView xlistview3 = MessageView.createItemDialog(context, (short) 170, Common.getText(R.string.TIPS), s3, null, 0);
                if (xlistview3 != null) {
                    xlistview3.setListener(this);
                    Message message3 = dialogHandler.obtainMessage(27, xlistview3);
                    dialogHandler.sendMessage(message3);
                }
            }
        } else if (i == 15) {
            selectedBuilding = empirebuildingview.getSelectedBuilding();
            // The building menu is created once and reused on later presses. The null check covers
            // a failed create.
            if (buildingMenuView == null) {
                buildingMenuView = TableView.create(context, (short) 167, BuildingPanel.buildingActions, true, AndroidText.buildingMenuTitle, null);
                buildingMenuView.setListener(this);
            }
            if (buildingMenuView != null) {
                Message message4 = dialogHandler.obtainMessage(50, buildingMenuView);
                dialogHandler.sendMessage(message4);
            }
        }
    }

    private void onContributionAction(EmpireContributionView empirecontributionview, int i) {
        if (i == 2) {
            restoreLayout(empirecontributionview);
        } else if (i == 1) {
            clearLayouts();
            int ai[] = empirecontributionview.getAmounts();
            // Index j follows resourceNames: 0 to 2 are money1 to money3, 3 is wood, 4 is iron and
            // 5 is rock. Amounts of zero or less are skipped.
            for (int j = 0; j < 6; j++) {
                if (ai[j] <= 0)
                    continue;
                int k = ai[j];
                // item ids in the bag: 46060 wood, 46061 rock, 46062 iron
                if (j == 0) {
                    // Resources are checked and sent one at a time. A shortfall returns at once,
                    // after earlier indices have already been appended and before reset() runs.
                    if (World.player.money1 < k) {
                        showMessage(Common.getText(R.string.ERROR), Common.getText(R.string.NOT_ENOUGH_MONEY1));
                        return;
                    }
                } else if (j == 1) {
                    if (World.player.money2 < k) {
                        showMessage(Common.getText(R.string.ERROR), Common.getText(R.string.NOT_ENOUGH_MONEY2));
                        return;
                    }
                } else if (j == 2) {
                    if (World.player.money3 < k) {
                        showMessage(Common.getText(R.string.ERROR), Common.getText(R.string.NOT_ENOUGH_MONEY3));
                        return;
                    }
                } else if (j == 3) {
                    if (World.player.bag.getItemCount(46060) < k) {
                        showMessage(Common.getText(R.string.ERROR), Common.getText(R.string.WOOD) + Common.getText(R.string.NOT_ENOUGTH));
                        return;
                    }
                } else if (j == 5) {
                    if (World.player.bag.getItemCount(46061) < k) {
                        showMessage(Common.getText(R.string.ERROR), Common.getText(R.string.ROCK) + Common.getText(R.string.NOT_ENOUGTH));
                        return;
                    }
                } else if (j == 4 && World.player.bag.getItemCount(46062) < k) {
                    showMessage(Common.getText(R.string.ERROR), Common.getText(R.string.IRON) + Common.getText(R.string.NOT_ENOUGTH));
                    return;
                }
                // One command is written per resource, e.g. the command text, then "wood", then
                // 20.
                appendChatLog(Common.getText(R.string.CMD_XCONTRIBUTE) + " " + resourceNames[j] + " " + ai[j]);
            }

            empirecontributionview.reset();
        }
    }

    private void onMemberListAction(EmpireMemberListView empirememberlistview, int i) {
        if (i == 2) {
            restoreLayout(empirememberlistview);
            empirememberlistview.clear();
        } else if (i == 22) {
            // Each press raises memberListMode by one and re-requests with the filter and order
            // unchanged.
            memberListMode++;
            // The tag holds the country id as an Integer, set when the list is opened from the
            // overview.
            pendingMemberId = ((Integer) empirememberlistview.getTag()).intValue();
            World.sendRequest(World.sortedPageQuery(pendingMemberId, memberListMode, Common.memberListFilter, Common.memberListOrder));
            nextScreen = 85;
            startRefreshTimer();
        } else if (i == 21) {
            selectedModel = empirememberlistview.getSelectedMember();
            short word0 = (short) memberListMode;
            boolean flag = World.player.inCountry() && World.player.countryId == World.warTargetId;
            String as[] = Common.getMemberActions(World.player.rank, selectedModel.rank, flag);
            actionMenuView = TableView.create(context, (short) 176, as, true, selectedModel.name, null);
            actionMenuView.setListener(this);
            // This menu is added straight to the root layout, not posted through dialogHandler
            // like the other menus.
            MainActivity.rootLayout.addView(actionMenuView, MainActivity.layoutParams);
        } else if (i == 23) {
            showCountryRankTable((Integer) empirememberlistview.getTag());
        }
    }

    private void onEmpireOverviewAction(EmpireOverviewView empireoverviewview, int i) {
        if (i == 2) {
            // Edited values are sent only when the overview closes, before its layout is restored.
            for (int j = 0; j < 5; j++)
                if (empireoverviewview.changed[j])
                    appendChatLog(Common.getText(R.string.CMD_MSG_MODIFY) + (j != 0 ? "" + (j + 1) : "") + " " + empireoverviewview.messages[j]);

            // changed[5] flags the tax rate and changed[6] flags the three entry fees, which are
            // sent together in one command.
            if (empireoverviewview.changed[5])
                appendChatLog(Common.getText(R.string.CMD_TAXRATE_MODIFY) + " " + empireoverviewview.taxRate);
            if (empireoverviewview.changed[6])
                appendChatLog(Common.getText(R.string.CMD_ENTERFEE_MODIFY) + " " + empireoverviewview.enterFees[0] + " " + empireoverviewview.enterFees[1] + " " + empireoverviewview.enterFees[2]);
            restoreLayout(empireoverviewview);
        } else if (i == 11) {
            World.sendRequest(World.countryRequest(3, World.player.countryId));
            nextScreen = 83;
            startRefreshTimer();
        } else if (i == 12) {
            selectedCountry = empireoverviewview.getSelectedCountry();
            if (buildingView == null) {
                buildingView = new EmpireBuildingView(context, (short) 144);
                buildingView.setListener(this);
            }
            // With no country selected, the view shows the player's own buildings.
            if (selectedCountry == null)
                buildingView.setBuildings(World.player.buildings);
            else
                buildingView.setBuildings(selectedCountry.buildings);
            pushLayout(buildingView);
            World.sendRequest(World.countryRequest(2, World.player.countryId));
            nextScreen = 83;
            startRefreshTimer();
        } else if (i == 13) {
            selectedCountry = empireoverviewview.getSelectedCountry();
            if (memberListView == null) {
                memberListView = new EmpireMemberListView(context, (short) 164);
                memberListView.setListener(this);
            }
            // The member list opens only for a selected country. The mode restarts at 1 and the
            // filter and order reset to 0 for each new list.
            if (selectedCountry != null) {
                pushLayout(memberListView);
                memberListMode = 1;
                pendingMemberId = selectedCountry.countryId;
                memberListView.setTag(new Integer(selectedCountry.countryId));
                Common.memberListFilter = 0;
                Common.memberListOrder = 0;
                World.sendRequest(World.sortedPageQuery(pendingMemberId, memberListMode, Common.memberListFilter, Common.memberListOrder));
                nextScreen = 85;
                startRefreshTimer();
            }
        } else if (i == 14) {
            if (contributionView == null) {
                contributionView = new EmpireContributionView(context, (short) 145);
                contributionView.setListener(this);
            }
            // Entries follow the same index order as the contribution loop, so slot 4 is item
            // 46062 and slot 5 is item 46061.
            int ai[] = new int[6];
            ai[0] = World.player.money1;
            ai[1] = World.player.money2;
            ai[2] = World.player.money3;
            ai[3] = World.player.bag.getItemCount(46060);
            ai[4] = World.player.bag.getItemCount(46062);
            ai[5] = World.player.bag.getItemCount(46061);
            contributionView.setAvailable(ai);
            pushLayout(contributionView);
        } else if (i == 15) {
            selectedCountry = empireoverviewview.getSelectedCountry();
            if (selectedCountry == null) {
                clearLayouts();
                addMapControl(World.player.countryId);
            } else {
                showCountryInfo();
            }
        } else if (i == 16) {
            selectedCountry = empireoverviewview.getSelectedCountry();
            // Only the king of the player's country may declare war.
            if (!World.player.isKingOf(World.player.countryId)) {
                showMessage(Common.getText(R.string.TIPS), Common.getText(R.string.DECLARE_ERROR_IS_NOT_KING));
            } else {
                // The war target is stored before the confirmation dialog is shown.
                World.warTargetId = selectedCountry.countryId;
                String s1 = Common.getFormattedText(R.string.DECLARE_INFO, new Object[] {
                        selectedCountry.countryName
                });
                MessageView xlistview1 = MessageView.createItemDialog(context, (short) 172, Common.getText(R.string.COUNTRY_PK), s1, null, 0);
                if (xlistview1 != null) {
                    xlistview1.setListener(this);
                    Message message1 = dialogHandler.obtainMessage(27, xlistview1);
                    dialogHandler.sendMessage(message1);
                }
            }
        } else if (i == 17) {
            selectedCountry = empireoverviewview.getSelectedCountry();
            // A player already in a country gets a tip, and no join command is sent.
            if (World.player.inCountry()) {
                showMessage(Common.getText(R.string.TIPS), AndroidText.alreadyInCountry);
            } else {
                clearLayouts();
                appendChatLog(Common.getText(R.string.CMD_COUNTRYJOIN) + " " + selectedCountry.countryId);
                showMessage(Common.getText(R.string.TIPS), AndroidText.joinRequestSent);
            }
        }
    }

    private void onFarmBuildingAction(FarmBuildingView farmbuildingview, int i) {
        FarmBuildingView.FarmBuildingData farmbuildingdata;
        // Codes 2 and 23 both restore the layout and re-request the farm with type 1 and id -1.
        // Code 3 does nothing.
        if (i == 2) {
            restoreLayout(farmbuildingview);
            World.sendRequest(World.farmRequest((byte) 1, World.player.farmName, -1));
            nextScreen = 105;
            startRefreshTimer();
        } else
        if (i != 3) {
            if (i == 21)
                showFarmDeleteWarning();
            else
                if (i == 22) {
                    jumpToFarm(World.player.id);
                    clearLayouts();
                } else
                    if (i == 23) {
                        restoreLayout(farmbuildingview);
                        World.sendRequest(World.farmRequest((byte) 1, World.player.farmName, -1));
                        nextScreen = 105;
                        startRefreshTimer();
                    } else
                        if (i == 24) {
                            farmbuildingdata = farmbuildingview.getSelectedData();
                            farmBuilding = BuildingPanel.findFarmBuilding(farmbuildingview.getFarmIndex());
                            // Info is shown only for an occupied slot (code > 0) with a farm
                            // building found. The code supplies both type and level through typeOf
                            // and levelOf.
                            if (farmbuildingdata != null && farmbuildingdata.code > 0 && farmBuilding != null) {
                                String s1 = BuildingPanel.describeFarmBuilding(farmbuildingdata.slot, FarmBuilding.typeOf(farmbuildingdata.code), FarmBuilding.levelOf(farmbuildingdata.code), farmBuilding.getLevel());
                                MessageView xlistview1 = MessageView.createOptionDialog(context, (short) 37, Common.getText(R.string.BUILDING_INFO), s1, "", false, true);
                                xlistview1.setListener(this);
                                Message message1 = dialogHandler.obtainMessage(12, xlistview1);
                                dialogHandler.sendMessage(message1);
                            }
                        } else
                            if (i == 25) {
                                farmBuilding = BuildingPanel.findFarmBuilding(farmbuildingview.getFarmIndex());
                                // The selected slot is kept so the upgrade choice made in the menu
                                // below can refer back to it.
                                selectedFarmIndex = farmbuildingview.selectedSlot;
                                if (farmBuilding != null) {
                                    String as[] = new String[2];
                                    as[0] = Common.getText(R.string.FARM_UPGRADE_MONEY4);
                                    as[1] = Common.getText(R.string.FARM_UPGRADE_ITEM);
                                    TableView xlistview = TableView.create(context, (short) 185, as, true, AndroidText.farmUpgradeTitle, null);
                                    xlistview.setListener(this);
                                    Message message = dialogHandler.obtainMessage(50, xlistview);
                                    dialogHandler.sendMessage(message);
                                }
                            }
        }
    }

    private void onFarmProduceAction(FarmProduceDetailView farmproducedetailview, int i) {
        if (i == 2)
            clearLayouts();
        else {
            FarmBuilding farmbuilding = farmproducedetailview.farmBuilding;
            if (farmbuilding != null) {
                if (i == 21) {
                    // Production time choices run from 1 to 4 units. The chosen index comes back
                    // through the listener.
                    String as[] = {
                            "1" + AndroidText.produceUnit, "2" + AndroidText.produceUnit, "3" + AndroidText.produceUnit, "4" + AndroidText.produceUnit
                    };
                    TableView xlistview2 = TableView.create(context, (short) 188, as, true, AndroidText.produceTimeTitle, null);
                    xlistview2.setListener(this);
                    Message message2 = dialogHandler.obtainMessage(50, xlistview2);
                    dialogHandler.sendMessage(message2);
                } else if (i == 22)
                    showBuildingItems(farmbuilding, 1);
                else if (i == 23) {
                    showBuildingItems(farmbuilding, 3);
                } else if (i == 24) {
                    // The fields are space-separated in this order: id, item, count, hours.
                    World.sendCommand((new StringBuilder()).append("xfarmproduce ").append((int) farmbuilding.id).append(" ").append(farmbuilding.produceItem).append(" ").append(farmbuilding.produceCount).append(" ").append(farmbuilding.produceHours).toString());
                    // Produce and harvest both refresh toward screen 15 and then close all
                    // layouts.
                    nextScreen = 15;
                    startRefreshTimer();
                    clearLayouts();
                } else if (i == 25) {
                    World.sendCommand((new StringBuilder()).append("xfarmharvest ").append((int) farmbuilding.id).toString());
                    nextScreen = 15;
                    startRefreshTimer();
                    clearLayouts();
                } else
                if (i == 26) {
                    // The product is taken before dividing by 100 so the integer result keeps
                    // precision, and any fraction is dropped. For example, 250 * 80 / 100 = 200,
                    // and 7 * 50 / 100 = 3.
                    int j = FarmBuilding.computeOutput(farmbuilding.type, farmbuilding.produceItem, farmbuilding.level) * World.farmYieldRate / 100;
                    String s = Common.getFormattedText(R.string.FARM_INFO1, new Object[] {
                            Common.colorText((100 - World.farmTaxRate) + "%", 0xff0000), Common.colorText(j + "", 0xff0000), Common.colorText(World.player.money4 + "", 65280)
                    });
                    MessageView xlistview = MessageView.createItemDialog(context, (short) 222, AndroidText.farmInfoTitle, s, null, 0);
                    xlistview.setListener(this);
                    xlistview.setUserData(farmbuilding);
                    Message message = dialogHandler.obtainMessage(27, xlistview);
                    dialogHandler.sendMessage(message);
                }
            }
        }
    }

    private void onListViewAction(ListView_MMO2 xlistview, int i) {
        // Only close (code 2) is handled for plain list views. Every other code is ignored.
        if (i == 2)
            restoreLayout(xlistview);
    }
	public static boolean combatSupport = false;

	private void onLoginAction(LoginView view, int action) {
		Common.onUserAction();
		switch (action) {
		case 2:// 忘记密码
			ForgetPassword forgetPassword = new ForgetPassword(
					MainView.context, (short) 76);
			forgetPassword.setListener(this);
			pushLayout(forgetPassword);
			break;

		case 3:
			callbackState = 1;
			break;

		case 0:
		case 1:
			Common.loginType = Common.defaultLoginType;
			World.accountName = view.getAccount();
			World.accountPassword = view.getPassword();
			String stringr = "id=" + World.accountName + ",pwd="
					+ World.accountPassword;
			Common.prepareLogin();
			Common.loginOption = LoginView.getLoginOption();
			Common.serverIndex = -1;
			if ("".equals(World.accountName) || "".equals(World.accountPassword)) {
				R.string d=RClassReader.stringResources;
		
				showMessage(Common.getText(R.string.ERROR), AndroidText.loginInputEmpty);
				callbackState = 1;
				World.chatOpen = false;
				break;
			}
			if (((action == 0)) && Common.savedServerName != null
					&& !Common.savedServerName.equals("") && Common.savedSession != null
					&& !Common.savedSession.equals("")) {

				byte serverId = Common.findIndex(Common.serverNames, Common.savedServerName);

				if (serverId >= 0 && serverId < Common.serverHosts.length) {
					mainLayoutShown = true;
					Common.connectMode = 2;

					Common.resetConnection();
					serverUrl = "http://" + Common.serverHosts[serverId];
					loginMode = 1;
					Common.serverIndex = -1;
					callbackState = 7;
					World.chatOpen = false;
					return;
				}
			}

			if (!networkReady) {
				startRefreshTimer();
				needRefresh = true;
				new RegionThread(this).start();
			}
			break;
		case 4:
			view.saveAccount(MainView.context);
			break;

		}
	}

	private void onGmMailAction(MailContactGMView gmView, int action) {
		if (action == 2) {
			restoreLayout(gmView);
		} else if (action == 12) {// 选择
			if (tableView2 == null) {
				tableView2 = TableView
						.create(context, (short) 175,
								MailContactGMView.mailTypeItems, true, AndroidText.gmMailTypes,
								null);
				tableView2.setListener(this);
			}

			if (tableView2 != null) {
				Message msg = dialogHandler.obtainMessage(50, tableView2);
				dialogHandler.sendMessage(msg);
			}
		} else if (action == 13) {
			String header = gmView.title;
			String text = gmView.content;
			Mail m = new Mail();
			m.receiverId = 9999;
			m.receiverName = "GM";
			m.senderId = World.localPlayer.id;
			m.senderName = World.localPlayer.name;
			m.title = header;
			m.content = text;
			defaultMode = 1;
			String url = World.mailQuery(m);
			nextScreen = 21;
			startRefreshTimer();
			World.sendRequest(url);
		}
	}

	private void onPlayerContactAction(MailContactPlayerView comtactView,
			int action) {
		if (action == 2) {
			comtactView.clearInput();
			restoreLayout(comtactView);
		} else if (action == 12) {
			// 选择好友
			if (playerListView == null) {
				playerListView = new PlayerListView(context,
						(short) 174, 2);
				playerListView.setListener(this);
			}

			pushLayout(playerListView);
			actionType = 0;
			farmMode = 0;
			String url = World.pageQuery((byte) 1,
					(byte) farmMode, 0);
			// 向服务器请求数据
			World.sendRequest(url);
			nextScreen = 40;
			startRefreshTimer();
		} else if (action == 13) {
			showBagItems(false, (short) 224);
		} else if (action == 14) {
			defaultMode = 0;
			String url = World.mailQuery(comtactView.getMail());
			nextScreen = 21;
			startRefreshTimer();
			World.sendRequest(url);
		} else if (action == 15) {
			MessageView messageDialog = MessageView
					.createItemDialog(context, (short) 242,
							AndroidText.promptTitle,
							comtactView.getConfirmText(), null, 0);
			if (messageDialog != null) {
				messageDialog.setListener(this);
				messageDialog.setUserData(comtactView.getMail());
				MainActivity.rootLayout.addView(messageDialog,
						MainActivity.layoutParams);
			}
		}
	}

	private void onMailListAction(MailListView mailListView, int action) {
		if (action == 2) {
			restoreLayout(mailListView);
			String url = World.messageListQuery(0, (byte) 100, -1);

			World.sendRequest(url);
			nextScreen = 20;
			startRefreshTimer();
		} else if (action == 11) {
			currentMail = mailListView.getSelectedMail();
			short screenId = 0;
			if (mailListView.viewId == (short) 124)
				screenId = 131;
			else if (mailListView.viewId == (short) 125)
				screenId = 132;
			else if (mailListView.viewId == (short) 126)
				screenId = 133;
			else if (mailListView.viewId == (short) 127)
				screenId = 134;
			else if (mailListView.viewId == (short) 191)
				screenId = 193;
			else if (mailListView.viewId == (short) 192)
				screenId = 194;

			mailReadView = new MailReadView(context, screenId,
					currentMail);
			mailReadView.setListener(this);
			pushLayout(mailReadView);
		} else if (action == 12) {
			String url = World.messageListQuery(++mailMode,
					mailBoxType, -1);
			nextScreen = 20;
			startRefreshTimer();
			World.sendRequest(url);
		} else if (action == 13) {
			currentMail = mailListView.getSelectedMail();
			showMailNotice();
		} else if (action == 14) {
			if (this.mailListView == null || this.mailListView.mails == null)
				return;

			Common.prepareItemTransfer();
			if (World.localPlayer.bag.getSlotIndex() < 0) {
				R.string d=RClassReader.stringResources;
				postText(Common.getText(R.string.FULL_BAG));
			} else {
				int i, j, sz = 0;
				// 统计背包空格数
				for (i = 20, j = 0; i < 50; i++, i = (short) i) {
					if (World.localPlayer.bag.slots[i] == null)
						j++;
				}

				if (j >= this.mailListView.mails.size()) {
					j = this.mailListView.mails.size();
				} else {
					R.string d=RClassReader.stringResources;
					postText(
							Common.formatText(R.string.BATCH_RECEIVE_FULL_TIPS,
									new Object[] { (Integer) (j) }));
				}

				for (i = 0; i < this.mailListView.mails.size(); i++) {
					Mail m = (Mail) this.mailListView.mails.get(i);
					if (m.type.equals("market_sell")) {
						this.mailListView.batchReceiving = true;
						String url = World.requestR22((byte) 1, m.id);
						nextScreen = 22;
						startRefreshTimer();
						World.sendRequest(url);
						url = World.requestR22((byte) 2, m.id);
						nextScreen = 22;
						startRefreshTimer();
						World.sendRequest(url);
						if (m.attachment != null) {
							sz++;
						}
					}
					if (sz == j) {
						break;
					}
				}
			}
		} else if (action == 15) {
			if (this.mailListView != null && this.mailListView.mails != null) {
				R.string d=RClassReader.stringResources;
				MessageView messageDialog = MessageView
						.createItemDialog(
								context,
								(short) 264,
								AndroidText.promptTitle,
								MainActivity.instance
										.getString(R.string.BATCH_ACC_DEL_PROMPT),
								null, 0);
				if (messageDialog != null) {
					messageDialog.setListener(this);
					Message message = dialogHandler
							.obtainMessage(27, messageDialog);
					dialogHandler.sendMessage(message);
				}
			}
		}
	}

	private void onMailReadAction(MailReadView readView, int action) {
		Common.onUserAction();
		if (action == 2) {
			restoreLayout(readView);
		} else if (action == 11) {
			showPlayerInfo(readView.mail.senderId);
		} else if (action == 21) {
			Item attachment = readView.mail.attachment;
			if (attachment == null) {
				R.string d=RClassReader.stringResources;
				String s = Common.getText(R.string.TIPS);
				R.string d1=RClassReader.stringResources;
				showMessage(s, Common.getText(R.string.NO_ITEM));
			} else if (attachment.isPet()) {
				int petCode = attachment.getPetId();
				MainActivity.gameView.waitingPetInfo = true;
				String url = World.buildPetQuery(-1, petCode);
				World.sendRequest(url);
				nextScreen = 43;
				startRefreshTimer();
			} else {
				R.string d=RClassReader.stringResources;
				showMessage(Common.getText(R.string.ITEM_INFO),
						attachment.getDescription());
			}
		} else if (action == 13) {
			Common.prepareItemTransfer();
			String url = World.requestR22((byte) 2, currentMail.id);
			nextScreen = 22;
			startRefreshTimer();
			World.sendRequest(url);
		} else if (action == 22) {
			MessageView messageDialog = MessageView
					.createItemDialog(context, (short) 243,
							AndroidText.promptTitle,
							readView.getConfirmText(), null, 0);
			if (messageDialog != null) {
				messageDialog.setListener(MainActivity.mainView);
				messageDialog.setUserData(readView.mail);
				MainActivity.rootLayout.addView(messageDialog,
						MainActivity.layoutParams);
			}
		} else if (action == 14) {
			showMailNotice();
		} else if (action == 15) {

			clearLayouts();
			String url = World.requestR22((byte) 3, currentMail.id);
			nextScreen = 22;
			startRefreshTimer();
			World.sendRequest(url);
		} else if (action == 16) {
			// 回信
			if (contactPlayerView == null) {
				contactPlayerView = new MailContactPlayerView(
						context, (short) 129);
				contactPlayerView.setListener(this);
			}

			pushLayout(contactPlayerView);
			contactPlayerView.setReceiver(readView.mail.senderName);
		} else if (action == 17) {
			// 删除邮件
			String s = AndroidText.deleteMailPrefix + "<font color='red'>"
					+ TextUtils.htmlEncode(String.valueOf(currentMail.senderName)) + "</font>"
					+ AndroidText.deleteMailSuffix;
			MessageView messageDialog = MessageView
					.createItemDialog(context, (short) 223,
							AndroidText.promptTitle, s,
							null, 0);
			if (messageDialog != null) {
				messageDialog.setListener(this);
				Message message = dialogHandler
						.obtainMessage(27, messageDialog);
				dialogHandler.sendMessage(message);
			}
		} else if (action == 18) {
			if (contactPlayerView == null) {
				contactPlayerView = new MailContactPlayerView(
						context, (short) 129);
				contactPlayerView.setListener(this);
			}

			pushLayout(contactPlayerView);
			contactPlayerView.setContent(readView.mail.content);

		} else if (action == 19) {
			addFriend(readView.mail.senderName);
		} else if (action == 20) {
			addToBlacklist(readView.mail.senderName);
		}
	}
  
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
	      if (World.localPlayer.sex == 0) {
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
	      tableView.setListener(MainActivity.mainView);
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
	      tableView.setListener(MainActivity.mainView);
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
	      tableView.setListener(MainActivity.mainView);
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
	      tableView.setListener(MainActivity.mainView);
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
	      localMessageTableMix.setListener(MainActivity.mainView);
	      MainActivity.rootLayout.addView(localMessageTableMix, MainActivity.layoutParams);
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
	    replaceLayouts(createRoleView);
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
	    World.sendRequest(World.buildActivityUrl(-1, (byte)i));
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
	    if ((World.inBattle) && (World.isSpecialMap2())) {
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
	      String str1 = World.syncQuery(World.getBitMask(), null, true);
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
	    replaceLayouts(localSettingView);
	    FlurryAgent.logEvent("setup icon", true);
	  }
	  else if (iconId == 5)
	  {
	    if (!World.localPlayer.isDead())
	    {
	      playerInfoView = new PlayerInfoView(context, (short)18, World.localPlayer, Player.selfInfoMode);
	      playerInfoView.selectTab(0);
	      playerInfoView.setListener(this);
	      replaceLayouts(playerInfoView);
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
	      playerInfoView.selectTab(11);
	      playerInfoView.setListener(this);
	      replaceLayouts(playerInfoView);
	    }
	  }
	  else if (iconId == 4)
	  {
	    int i;
	    if ((!World.isSpecialMap2()) && (!World.busy)) {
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
	    replaceLayouts(chatView);
	  }
	  else if (iconId == 8)
	  {
	    if (!World.localPlayer.isDead())
	    {
	      nearbyPlayerView = new NearbyPlayerView(context, (short)32);
	      nearbyPlayerView.setListener(this);
	      replaceLayouts(nearbyPlayerView);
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
	        localMessageView = MessageView.createOptionDialog(context, (short)37, Common.getString(R.string.SYSTEM_INFO), coupleName, AndroidText.confirmText, true, true);
	      }
	      localMessageView.setListener(MainActivity.mainView);
	      Message localMessage = dialogHandler.obtainMessage(12, localMessageView);
	      dialogHandler.sendMessage(localMessage);
	      World.systemInfoRead = true;
	    }
	  }
	  else if (iconId == 13)
	  {
	    if (!World.localPlayer.isDead())
	    {
	      World.sendRequest(World.messageListQuery(0, (byte)100, -1));
	      nextScreen = 20;
	      startRefreshTimer();
	    }
	  }
	  else if (iconId == 16)
	  {
	    MainActivity.mainView.onMenuAction((short) MainActivity.mainView.shopType);
	    FlurryAgent.logEvent("Shop icon", true);
	  }
	  else if (iconId == 14)
	  {
	    if (!World.localPlayer.isDead())
	    {
	      playerInfoView = new PlayerInfoView(context, (short)18, World.localPlayer, Player.selfInfoMode);
	      playerInfoView.setListener(this);
	      playerInfoView.selectTab(1);
	      replaceLayouts(playerInfoView);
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
	      replaceLayouts(socialView);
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
	        String str18 = World.playerSearchQuery(buildingCategory, 1, 0, null);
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
	      replaceLayouts(missionView2);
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
	          tableView.setItems(arrayOfControl);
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
        localMessageView.setUserData(Integer.valueOf(paramFightReportListView.getReportId()));
        MainActivity.rootLayout.addView(localMessageView);
      }
    }
  }
    public static boolean loadingGraphics;
    private TableView receiverTable;
    
	private void onMercenaryListAction(MercenaryListView view, int result) {
        if (result == 2) {
            clearLayouts();
        } else if (result == 1) {
            MercenaryListView mercListView = view;
            int index = mercListView.getSelectedIndex();
            Player player = (Player) mercListView.getSoldiers()
                    .get(index);
            if (player != null) {
                Vector menu = new Vector();
                menu.addElement(Common.getText(R.string.VIEW_INFO));
                menu.addElement(AndroidText.joinSoldierOption);
                menu.addElement(AndroidText.kickSoldierOption);
                menu.addElement(AndroidText.recycleSoldierOption);
                menu.addElement(AndroidText.recoverSoldierOption);
                if (menu.size() != 0) {
                    String[] tempArray = new String[menu.size()];
                    menu.copyInto(tempArray);
                    TableView table = TableView.create(context,
                            (short) 516, tempArray, true,
                            AndroidText.selectTitle, null);
                    if (table != null) {
                        table.setListener(this);
                        // The table id carries the selected mercenary index, so the menu choice
                        // can be matched back to that mercenary.
                        table.setId(index);
                        table.setTagObject(view);
                        MainActivity.rootLayout.addView(table,
                                MainActivity.layoutParams);
                    }
                }
            }
        }

    }
	
	/**
	 * Result 2 clears the layouts, 1 opens the menu for the current tab, and 10 builds the
	 * recommendation dialog.
	 */
	private void onMercenaryRentAction(MercenaryRentView view, int result) {
        if (result == 2) {
            clearLayouts();
        } else if (result == 1) {
            MercenaryRentView mrView = view;
            int tab = mrView.getCurrentTab();
            Vector menu = new Vector();
            Vector indexVector = new Vector();
            if (tab == 0) {
                if (mrView.players != null
                        && mrView.players.size() > 0) {
                    for (int i = 0; i < mrView.players.size(); i++) {
                        Player player = (Player) mrView.players
                                .get(i);
                        // Null players are skipped without an index map, so a row number equals
                        // the mercenaries index only when the list holds no nulls.
                        if (player != null) {
                            String name = player.name;
                            String occupationName = Common
                                    .getText(Common.occupationNames[player.occupation]);
                            int level = player.level;
                            String item = name
                                    + "  "
                                    + occupationName
                                    + "  "
                                    + level
                                    + Common
                                            .getText(R.string.LEVEL);
                            menu.addElement(item);
                        }
                    }
                    String[] tempArray = new String[menu.size()];
                    menu.copyInto(tempArray);
                    TableView table = TableView.create(context,
                            (short) 508, tempArray, true,
                            AndroidText.selectTitle, null);
                    if (table != null) {
                        table.setListener(this);
                        table.setTagObject(view);
                        MainActivity.rootLayout.addView(table,
                                MainActivity.layoutParams);
                    }
                } else {
                    // Shown when the mercenary list is null or empty.
                    showMessage(Common.getText(R.string.TIPS),
                            AndroidText.noMercenaryTips);
                }
            } else if (tab == 1
                    || tab == 2) {
                Player player = mrView.selectedMercenary;
                if (player == null) {
                    showMessage(Common.getText(R.string.TIPS),
                            AndroidText.noMercenarySelectedTips);
                } else {
                    for (int i = 0; i < mrView.skills.length; i++) {
                        Skill skill = mrView.skills[i];
                        if ((skill != null)
                                && (((tab == 1) && (skill.type == 3)) || ((tab == 2) && (skill.type == 2)))) {
                            if (skill != null) {
                                String name = skill.name;
                                int level = skill.level;
                                String s = name
                                        + " "
                                        + level
                                        + Common
                                                .getText(R.string.LEVEL);
                                // A skill is checked against the weapon type only while the weapon
                                // has durability left; a broken weapon counts as type 0. If the
                                // skill would have matched the broken weapon, the row notes the
                                // left-hand weapon's state; otherwise it shows the mismatch text.
                                // Either way the row is recolored and still listed.
                                if (!skill
                                        .matchesWeapon(player.weaponDurability > 0 ? player.weaponType : 0)) {
                                    if ((player.weaponDurability <= 0)
                                            && skill
                                                    .matchesWeapon(player.weaponType)) {
                                        String hand = Common
                                                .getText(R.string.LEFT_HAND_WEAPON);
                                        s += "("
                                                + hand
                                                + Common
                                                        .getText(R.string.HAS_MANGLE)
                                                + ")";
                                    } else {
                                        s += "("
                                                + Common
                                                        .getText(R.string.ERROR_SKILL_WEAPON_NOT_MATCH)
                                                + ")";
                                    }

                                    s = Common
                                            .colorText(s, 10066329);
                                }
                                menu.addElement(s);
                                // The original skill index is kept beside each row because
                                // filtering drops skills. If skills 0, 2 and 5 pass, idArray is
                                // {0, 2, 5} and row 1 maps back to skills[2].
                                indexVector.addElement(new Integer(
                                        i));
                            }
                        }
                    }
                    if (menu.size() <= 0) {
                        showMessage(Common.getText(R.string.TIPS),
                                AndroidText.noSkillTips);
                    } else {
                        Integer[] idArray = new Integer[indexVector
                                .size()];
                        indexVector.copyInto(idArray);
                        String[] skillArray = new String[menu.size()];
                        menu.copyInto(skillArray);
                        TableView table = TableView.create(context,
                                (short) 509, skillArray, true,
                                AndroidText.selectTitle, null);
                        if (table != null) {
                            table.setListener(this);
                            table.setTagObject(view);
                            // The table id carries the tab (1 or 2), so the result handler knows
                            // which skill type filtered the rows in idArray.
                            table.setId(tab);
                            table.setItems(idArray);
                            MainActivity.rootLayout.addView(table,
                                    MainActivity.layoutParams);
                        }
                    }
                }
            } else if (tab == 3) {
                MessageView view2 = MessageView.createNoticeDialogShort(context,
                        (short) 511,
                        AndroidText.consumeTitle, AndroidText.consumeText,
                        Common.getText(R.string.CMD_OK),
                        AndroidText.consumeText);
                if (view2 != null) {
                    view2.setListener(this);
                    view2.setUserData(view);
                    MainActivity.rootLayout.addView(view2,
                            MainActivity.layoutParams);
                }
            } else if (tab == 5) {
                // prices and units are indexed in parallel by selectedIndex.
                String s = "(" + AndroidText.rentPricePrefix
                        + view.prices[view.selectedIndex]
                        + view.units[view.selectedIndex] + ")";
                MessageView view2 = MessageView.createNoticeDialogShort(context,
                        (short) 512,
                        Common.getText(R.string.INPUT), s,
                        Common.getText(R.string.CMD_OK),
                        AndroidText.rentInputText);
                if (view2 != null) {
                    InputFilter[] filters = new InputFilter[1];
                    // The rent input accepts at most 8 characters.
                    filters[0] = new InputFilter.LengthFilter(8);
                    view2.inputField1.setFilters(filters);
                    view2.setListener(this);
                    view2.setUserData(view);
                    MainActivity.rootLayout.addView(view2,
                            MainActivity.layoutParams);
                }
            }
        } else if (result == 10) {
            if (view.selectedMercenary == null) {
                showMessage(Common.getText(R.string.TIPS),
                        AndroidText.noMercenarySelectedTips);
            } else {
                MessageView view2 = MessageView.createItemDialog(context,
                        (short) 510,
                        AndroidText.recommendTitle, view.getRecommendText(),
                        null, 0);
                // Argument layout: 0 mercenary id; 1 and 2 first slot id and level; 3 and 4 second
                // slot id and level; 5 to 7 the three attributes; 8 the converted options. An
                // empty slot sends -1 for both its id and its level.
                String[] parameter = new String[9];
                parameter[0] = String.valueOf(view.selectedMercenary.id);
                parameter[1] = String
                        .valueOf(view.firstSkill == null ? -1
                                : view.firstSkill.id);
                parameter[2] = String
                        .valueOf(view.firstSkill == null ? -1
                                : (int) view.firstSkill.level);
                parameter[3] = String
                        .valueOf(view.secondSkill == null ? -1
                                : view.secondSkill.id);
                parameter[4] = String
                        .valueOf(view.secondSkill == null ? -1
                                : (int) view.secondSkill.level);
                parameter[5] = String
                        .valueOf(view.attributes[0]);
                parameter[6] = String
                        .valueOf(view.attributes[1]);
                parameter[7] = String
                        .valueOf(view.attributes[2]);
                parameter[8] = Common.joinInts(view.options);
                if (view2 != null) {
                    view2.setListener(this);
                    view2.setUserData(parameter);
                    MainActivity.rootLayout.addView(view2);
                }
            }
        }
    }

    private static void onMessageTableResult(MessageTableMix view, int result) {
        // The table is removed whatever the result; only result 1 stores the text and logs the
        // verify command with the invite code.
        MainActivity.rootLayout.removeView(view);
        if (result == 1) {
            String name = view.getText();
            activityList = name;
            appendChatLog("xalter_verify2 " + inviteCode + " " + activityList);
        }
    }

    private static void onMessageResult(MessageView view, int result) {
        if (result == 2) {
            // Result 2 posts the view to messageHandler2 with what 12 instead of handling it
            // inside this callback.
            Message msg = messageHandler2.obtainMessage(
                    12, view);
            messageHandler2.sendMessage(msg);
        }
    }

    private void onMonsterAlmanacAction(MonsterAlmanacView view, int index) {
        if (index == 0) {
            view.selectCurrent();
        } else if (index == 7) {
            String[] functionMenu = new String[6];
            functionMenu[0] = AndroidText.almanacMenuItem1;
            functionMenu[1] = AndroidText.almanacMenuItem2;
            functionMenu[2] = AndroidText.almanacMenuItem3;
            functionMenu[3] = AndroidText.almanacMenuItem4;
            functionMenu[4] = AndroidText.almanacMenuItem5;
            functionMenu[5] = AndroidText.almanacMenuItem6;
            TableView functionTable = TableView.create(context,
                    (short) 272, functionMenu, true,
                    AndroidText.almanacMenuTitle, null);
            MainActivity.rootLayout.addView(functionTable,
                    MainActivity.layoutParams);
            functionTable.setListener(this);
        } else if (index == 9) {
            // Index 9 advances to the next page in non-list mode; index 3 restarts at page 0, row
            // 0 in list mode with display mode 1.
            MonsterAlmanacView.listMode = false;
            MonsterAlmanacView.page++;
            final String url = World.buildAlmanacUrl();
            World.sendRequest(url);
            // nextScreen is set before the refresh timer starts.
            nextScreen = 53;
            startRefreshTimer();
        } else if (index == 3) {
            MonsterAlmanacView.displayMode = 1;
            MonsterAlmanacView.listMode = true;
            MonsterAlmanacView.page = 0;
            MonsterAlmanacView.selectedRow = 0;
            final String url = World.buildAlmanacUrl();
            World.sendRequest(url);
            nextScreen = 53;
            startRefreshTimer();
        }

    }

    private void onNearbyPlayerInfoAction(NearbyPlayerInfoView view, int index) {
        if (index == 2) {
            restoreLayout(view);
        }
    }

    private void onPageListAction(PageListView view, int index) {
        if (index == 1) {
            Object object = view.getSelectedItem();
            if (object != null && object instanceof Achievement) {
                Achievement achievement = (Achievement) object;
                if (achievement != null) {
                    String text = null;
                    String selected = view.getSelectedAction();
                    // The action is identified by comparing its label with the localized USE and
                    // CMD_CANCEL texts. Any other label sends nothing and leaves the layouts open.
                    if (Common.getText(R.string.USE).equals(
                            selected)) {
                        text = "xsettitle " + achievement.id + " "
                                + (int) achievement.level;
                        // The local title changes right away, before any reply to the command.
                        World.localPlayer.title = achievement.title;
                    } else if (Common.getText(R.string.CMD_CANCEL)
                            .equals(selected)) {
                        // Title id 0 and level 0 clear the title on the server; the local title
                        // becomes empty to match.
                        text = "xsettitle 0 0";
                        World.localPlayer.title = "";
                    }
                    if (text != null) {
                        World.sendCommand(text);
                        // send the model to server;
                        nextScreen = 15;
                        startRefreshTimer();
                        clearLayouts();
                    }
                }
            }
        } else if (index == 6) {
            // The page counter is advanced before the query is built, so the request asks for the
            // next page of 10 entries.
            PlayerInfoView.workPage++;
            final String url = World.buildPageQuery((byte) 2,
                    PlayerInfoView.workPage, 10);
            World.sendRequest(url);
            nextScreen = 107;
            startRefreshTimer();
        }
    }
    
    private void onPlayerInfoAction(PlayerInfoView view, int action) {
        // The close action is handled only while the shared playerInfoView reference is set.
        if (action == 2 && playerInfoView != null) {
            if (World.isBusy()) {
                World.flushPendingMessage();
            }
            // 48 is the info view of another player (duel opponent, pet): closing it records
            // infoShown as false; closing any other (the own, 18) records true.
            if (view.viewId == 48)
            {
                infoShown = false;
            } else {
                infoShown = true;
            }
            
            restoreLayout(view);
            
            // Each flag is cleared before processAfterClose runs, so a flag triggers it once. When
            // several flags are set, processAfterClose runs once per flag during one close.
            if (World.tutorialDone) {
                World.tutorialDone = false;
                talkToNpc();
            }
            if (World.isAutoSell) {
                World.isAutoSell = false;
                talkToNpc();
            }
            if (hasPendingMessage && autoMove) {
                hasPendingMessage = false;
                talkToNpc();
            }
            Mission.needRefresh = true;

        }
    }

    private void onPlayerListAction(PlayerListView view, int action) {
        if (action == 2) {
            restoreLayout(view);
        } else if (action == 12) {
            // The selected model is stored so that it is still available when the receiver table
            // reports back.
            selectedModel = view.getSelectedModel();
            // The receiver table is built once and reused on later calls. It is handed to
            // dialogHandler with what 50 instead of being added here.
            if (receiverTable == null) {
                String[] info = new String[1];
                info[0] = Common.getText(R.string.RECEIVER);
                receiverTable = TableView.create(context,
                        (short) 177, info, true, AndroidText.selectTitle, null);
                receiverTable.setListener(this);
            }
            Message msg = dialogHandler.obtainMessage(50,
                    receiverTable);
            dialogHandler.sendMessage(msg);
        } else if (action == 11) {
            String farmModel = null;
            actionType = 0;
            // farmMode grows by one on every action 11 and is never reset here, so repeated
            // actions request successive values.
            farmMode++;
            farmModel = World.pageQuery((byte) 1,
                    (byte) farmMode, 0);
            World.sendRequest(farmModel);
            nextScreen = 40;
            startRefreshTimer();
        }
    }
    
    private void onRegisterAction(RegisterView view, int action) {
        if (action == 2) {
            // Action 2 only sets callbackState to 1.
            callbackState = 1;
        } else if (action == 0) {
            World.searchResult = view.getConfirmPassword();
            World.searchText = view.getAccount();
            World.filterText = view.getPassword();
            rememberPassword = view.isAgreed();
            // Checks run in order: empty account or password, password equal to the account,
            // password "123456", then an invalid email. The first failure shows its tip and sets
            // callbackState to 0; success sets it to 35.
            if ("".equals(World.searchText)
                    || "".equals(World.filterText)) {
                showMessage(Common.getText(R.string.TIPS),
                        AndroidText.registerEmptyTips);
                callbackState = 0;
            } else if (World.searchText.equals(World.filterText)) {
                showMessage(Common.getText(R.string.TIPS),
                        AndroidText.passwordSameAsAccount + AndroidText.passwordRule);
                callbackState = 0;
            } else if ("123456".equals(World.filterText)) {
                showMessage(Common.getText(R.string.TIPS),
                        AndroidText.passwordTooSimple + AndroidText.passwordRule);
                callbackState = 0;

            } else if (!Common.isValidEmail(World.searchResult)) {
                showMessage(Common.getText(R.string.TIPS),
                        AndroidText.invalidEmail);
                callbackState = 0;
            } else {
                // Registration always picks the first listed server. If serverIds is empty, the
                // previous serverId is kept and must still be found below.
                if (Common.serverIds != null
                        && Common.serverIds.length > 0) {
                    Common.serverId = Common.serverIds[0];
                }
                byte roleIndex = Common.indexOf(Common.serverIds, Common.serverId);
                // The index must fall inside serverAddresses. Otherwise the server-not-found
                // message is shown and callbackState returns to 0.
                if (roleIndex >= 0
                        && roleIndex < Common.serverAddresses.length) {
                    Common.connectMode = 2;
                    // prepareConnection is skipped while World.dirtyFlag is set.
                    if (!World.dirtyFlag) {
                        Common.prepareConnection();
                    }
                    // The default serverUrl is replaced with the chosen address.
                    serverUrl = "http://"
                            + Common.serverAddresses[roleIndex];

                    callbackState = 35;
                } else {
                    showMessage(Common.getText(R.string.ERROR),
                            AndroidText.serverNotFound);
                    callbackState = 0;
                }
            }
        }
    }

    private void onSkillLayoutAction(SkillLayout skillLayout, int index) {
        // Every skill layout action resets the frame counter, even when nothing else changes.
        frameCount = 0;
        if (index == 2) {
            // When the skill layout was opened from the equipment page, closing it rebuilds a
            // fresh info view on the wear tab instead of clearing the layouts.
            if (World.pendingItemId
                    == Common.BACK_TO_EQUIPMENT_PAGE) {
            	playerInfoView = new PlayerInfoView(
                        context, (short) 18, World.localPlayer,
                        Player.selfInfoMode);
                playerInfoView.selectTab(2);
                playerInfoView.setListener(this);
                
                PlayerInfoView info = playerInfoView;

                // The loop ends only once popViewStack has emptied pendingTasks, so the info view
                // is pushed onto an empty stack.
                while (pendingTasks.isEmpty() == false) {
                    popViewStack();
                }
                pushLayout(info);
                // Resetting to -1 makes the next close of the skill layout take the plain close
                // branch.
                World.pendingItemId = -1;
                
            } else {
                clearLayouts();
                skillLayout.reset();
                if (World.tutorialDone) {
                    World.tutorialDone = false;
                    talkToNpc();
                }
            }
        }
    }
   public static int pendingSubAction = 0;
   public static String accountName = "";
   static String cachedText = "";
   public static Handler tableHandler = new TableHandler();
   private TableView actionTable;
   private String searchName = "";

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
         World.sendRequest(World.codeQuery((byte)1, (String)null));
         MainView.nextScreen = 38;
         this.startRefreshTimer();
      } else if (action == 48) {
         World.sendRequest(World.requestR118((byte)99, 0, -1, -1));
         MainView.nextScreen = 118;
         this.startRefreshTimer();
      } else if (action == 40) {
         World.sendRequest(World.codeQuery((byte)2, (String)null));
         MainView.nextScreen = 38;
         this.startRefreshTimer();
      } else if (action == 41) {
         World.sendRequest(World.codeQuery((byte)3, Common.encodeText(Common.toLinkCode(PromotionView.getCode()))));
         MainView.nextScreen = 38;
         this.startRefreshTimer();
      } else if (action == 12) {
         actionType = 1;
         farmMode = 0;
         World.sendRequest(World.pageQuery((byte)1, (byte)farmMode, 0));
         MainView.nextScreen = 40;
         this.startRefreshTimer();
      } else if (action == 26) {
         actionType = 1;
         // Actions 26 and 27 page forward by raising farmMode, while 12 and 13 reset it to 0.
         // actionType (1 or 2) records which list is paged. The byte cast wraps, so farmMode 128
         // is sent as -128.
         farmMode++;
         World.sendRequest(World.pageQuery((byte)1, (byte)farmMode, 0));
         MainView.nextScreen = 40;
         this.startRefreshTimer();
      } else if (action == 11) {
         buildingCategory = 1;
         World.sendRequest(World.playerSearchQuery(1, buildingType, 0, (String)null));
         MainView.nextScreen = 84;
         this.startRefreshTimer();
      } else if (action == 13) {
         farmMode = 0;
         actionType = 2;
         World.sendRequest(World.pageQuery((byte)2, (byte)farmMode, 0));
         MainView.nextScreen = 40;
         this.startRefreshTimer();
      } else if (action == 27) {
         ++farmMode;
         actionType = 2;
         World.sendRequest(World.pageQuery((byte)2, (byte)farmMode, 0));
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
         World.sendRequest(World.countryRequest(1, this.selectedCountry.countryId));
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

         String url = World.playerSearchQuery(buildingCategory, buildingType, targetId, null);
         if (buildingType == 5) {
            url = World.playerSearchQuery(buildingCategory, buildingType, 0, searchName);
         }

         World.sendRequest(url);
         MainView.nextScreen = 84;
         this.startRefreshTimer();
      } else if (action == 18) {
         // The list menu is created once but added to the root layout on every action 18.
         if (this.listMenuTable == null) {
            String[] var8 = new String[]{AndroidText.firstRankOption, AndroidText.secondRankOption, AndroidText.thirdRankOption, AndroidText.fourthRankOption, AndroidText.playerRankOption};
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
            confirmDialog = MessageView.createItemDialog(context, (short)162, AndroidText.countryConfirmTitle, descriptionText, null, 0);
            if (confirmDialog != null) {
               confirmDialog.setListener(this);
               // Confirm dialogs are shown by posting message 27 to dialogHandler, not added
               // directly.
               message = dialogHandler.obtainMessage(27, confirmDialog);
               dialogHandler.sendMessage(message);
            }
         } else if (action == 20) {
            descriptionText = AndroidText.secondCountryConfirmPrefix + "<font color='red'>" + World.localPlayer.countryName + "</font>" + AndroidText.countryConfirmSuffix;
            confirmDialog = MessageView.createItemDialog(context, (short)163, AndroidText.countryConfirmTitle, descriptionText, null, 0);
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
            World.sendRequest(World.rankQuery(pendingMemberId, memberListMode, Common.listPage, Common.listOffset));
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
            World.sendRequest(World.countryRequest(2, World.localPlayer.countryId));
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
            confirmDialog = MessageView.createItemDialog(context, (short)165, Common.getString(R.string.DECLARATION), descriptionText, null, 0);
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
            World.sendRequest(World.buildRequest25());
            MainView.nextScreen = 25;
            this.startRefreshTimer();
         } else if (action == 30) {
            // The world war view is built anew each time, unlike the other views. Closing it
            // through handleWorldWarAction with code 2 releases it.
            this.worldWarView = new WorldWarView(context, (short)78);
            this.worldWarView.setListener(this);
            this.pushLayout(this.worldWarView);
            World.sendRequest(World.buildRequest26());
            MainView.nextScreen = 26;
            this.startRefreshTimer();
         } else if (action == 31) {
            String playerName = var1.getSelectedName();
            this.clearLayouts();
            addFriend(playerName);
         } else if (action == 32) {
            World.sendRequest(World.farmRequest((byte)1, World.localPlayer.name, -1));
            MainView.nextScreen = 105;
            this.startRefreshTimer();
         } else if (action == 33) {
            this.clearLayouts();
            World.sendCommand("xfarmcreate " + var1.farmName);
            MainView.nextScreen = 15;
            this.startRefreshTimer();
         } else if (action == 34) {
            this.showFarmDeleteWarning();
         } else if (action == 35) {
            this.jumpToFarm(World.localPlayer.id);
            this.clearLayouts();
         } else if (action == 36) {
            if (this.farmBuildingView == null) {
               this.farmBuildingView = new FarmBuildingView(context, (short)184);
               this.farmBuildingView.setListener(this);
            }

            this.pushLayout(this.farmBuildingView);
            World.sendRequest(World.farmRequest((byte)2, World.localPlayer.name, -1));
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
               message = Common.formatString(R.string.TOUGH_INFO, new Object[]{Integer.valueOf(player.getAttribute((byte)61) / 10)});
               break;
            case 19:
               message = Common.formatString(R.string.BRK_ARMOR_INFO, new Object[]{Integer.valueOf(player.getAttribute((byte)62))});
               break;
            case 20:
               message = Common.formatString(R.string.PASS_MAGIC_INFO, new Object[]{Integer.valueOf(player.getAttribute((byte)74) / 10)});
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
         Object targetData = tableView.getSelectedItem();
         // Selected and source data must each be an Item or null. Any other type ends the call
         // without sending anything.
         if (targetData == null || targetData instanceof Item) {
            Item targetItem = (Item)targetData;
            Object sourceData = tableView.getTagObject();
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
                  control = Control.create((byte)5, (byte)sourceItem.slot, (byte)targetItem.slot, (short)sourceItem.id, (short)targetItem.id, World.localPlayer.name);
                  controlType = 3;
               } else if (tableView.viewId == 140) {
                  Item sourceItem = (Item)sourceData;
                  control = Control.create((byte)16, (byte)0, (byte)sourceItem.slot, World.localPlayer.name, sourceItem.id);
                  controlType = 4;
               }

               if (control != null) {
                  // pendingItemId is cleared before the control is queued. The simple request then
                  // carries the matching control type, 3 or 4.
                  World.pendingItemId = -1;
                  Control.queue.addElement(control);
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
         ChatView.input.setHint("<" + ChatView.channelName(chatChannel) + ">" + chatTarget);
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
            var14.items2 = var5;
            var14.setTagObject((Object)var5);
            // The table is shown by posting message 50 to dialogHandler rather than being added to
            // a layout here.
            Message var13 = dialogHandler.obtainMessage(50, var14);
            dialogHandler.sendMessage(var13);
         }
      }

   }
	
	public static int maxCount = 50;

	boolean pendingLogin = false;

	/**
	 * Returns a battle slot index. It returns 0 when there is no battle engine, and the side's
	 * first slot when no rule finds a target.
	 */
	public static int pickBattleTarget(int type) {
		int[] targeting = new int[20];// 活着的阵型人数
		if (battleEngine != null) {
			byte gender = 0;
			if (World.myPlayer != null) {
				gender = World.myPlayer.sex;
			}
			int st = 0;
			int imax = 9;
			// Each side owns ten slots: 0-9, or 10-19 when the player's gender puts them on the
			// defender side. Every index below stays inside that range.
			if (BattleAniEngine.isDefenderSide(gender)) {
				st = 10;
				imax = 19;
			}
			for (int i = st; i <= imax; i++) {
				Player sol = BattleAniEngine.getPlayer(i);
				if (type == 12) {
					targeting[i] = (sol != null && sol.getHp((byte) 0) > 0 && !sol
							.hasState(1)) ? 1 : 0;
				} else if (type == 13) {// 针2
					targeting[i] = (sol != null && sol.getHp((byte) 0) > 0 && !sol
							.hasState(1)) ? 1 : 0;
				} else if (type == 14) {// 单体大打
					targeting[i] = (sol != null && sol.getHp((byte) 0) > 0 && !sol
							.hasState(1)) ? 1 : 0;
				} else {// 正常攻击或者解封
					if (sol != null && sol.getHp((byte) 0) > 0 && !sol.hasState(1)) {
						return i;
					}
				}

			}

			// Ties go to the even slots. If no one on the side is alive, nothing matches and the
			// method falls through to return st.
			if (type == 12) {// 判断散列目标
				int totalEven = targeting[st] + targeting[st + 2]
						+ targeting[st + 4] + targeting[st + 6]
						+ targeting[st + 8];// 位置偶数加起来
				int totalOdd = targeting[st + 1] + targeting[st + 3]
						+ targeting[st + 5] + targeting[st + 7]
						+ targeting[st + 9];// 位置奇数加起来
				if (totalEven >= totalOdd) {// 偶数目标最多
					for (int i = st; i <= st + 8; i += 2) {
						if (targeting[i] == 1) {
							return i;// 找到偶数位置目标
						}
					}
				} else {// 极数目标最多
					for (int i = st + 1; i <= st + 9; i += 2) {
						if (targeting[i] == 1) {
							return i;// 找到奇数位置目标
						}
					}
				}
			} else if (type == 13) {// 判断针2目标
				// Prefers an even slot whose odd partner (i + 1) is also alive. Failing that it
				// takes the first living slot, and failing that st.
				for (int i = st; i <= st + 8; i += 2) {
					if (targeting[i] == 1 && targeting[i + 1] == 1) {
						return i;// 找到偶数位置目标
					}
				}
				for (int i = st; i <= imax; i++) {
					if (targeting[i] == 1) {
						return i;// 找没有联排的目标
					}
				}

			} else if (type == 14) {// 单体大打
				int[] calHp = new int[20];
				// Scores each slot by how many living targets fall in its splash area. An even
				// slot counts the two slots before it, itself, and the odd slot after it (i-2, i,
				// i+1, i+2). An odd slot counts i-2, i-1, i and i+2. The first two and last two
				// slots of each side drop the neighbours that would fall outside that side's ten
				// slots. The slot itself is counted even when its own fighter is dead.
				for (int i = st; i <= imax; i++) {// 算出每个位置及相邻位置的存活目标数
					if (i != 0 && i != 10) {
						if (i != 1 && i != 11) {
							if (i != 8 && i != 18) {
								if (i != 9 && i != 19) {
									if (i % 2 == 0) {// 目标位置偶数
										calHp[i] = targeting[i - 2]
												+ targeting[i] + targeting[i + 1]
												+ targeting[i + 2];
									} else {// 目标位置奇数
										calHp[i] = targeting[i - 2]
												+ targeting[i - 1] + targeting[i]
												+ targeting[i + 2];
									}
								} else {
									calHp[i] = targeting[i - 2] + targeting[i - 1]
											+ targeting[i];
								}
							} else {
								calHp[i] = targeting[i - 2] + targeting[i]
										+ targeting[i + 1];
							}
						} else {
							calHp[i] = targeting[i - 1] + targeting[i]
									+ targeting[i + 1];
						}
					} else {
						calHp[i] = targeting[i] + targeting[i + 1]
								+ targeting[i + 2];
					}
				}
				// Picks the slot with the highest neighbour count, and the earliest one on ties.
				// When a later slot scores higher, i is set to j - 1 so the loop's i++ resumes at
				// j; every slot before j is already known to score no higher. If the loop runs out
				// without returning, the last slot is the strict maximum. Example: scores 1,3,2,3
				// from st give st + 1.
				for (int i = st; i <= imax - 1; i++) { // 找出存活目标数最多的位置
					for (int j = i + 1; j <= imax; j++) {
						if (calHp[i] >= calHp[j]) {
							if (j == imax) {
								return i;
							}
						} else {
							i = j - 1;
							break;
						}
					}
				}
				return imax;
			}
			return st;
		}
		return 0;
	}

	private int computeSaveCode(boolean allowRetry) {
		// Resends the last request only when a retry is allowed and the connection is down.
		if (allowRetry && !World.isConnected()) {
			World.sendRequest(World.lastRequest);
		}

		byte[] data = World.fetchHttpResponse();
		// A missing response becomes result code 199.
		return data == null ? 199 : handlePacket(data);
	}

	// Shows the account binding status dialog.
	private void showBindInfo(boolean allowDismiss, String[] actions)
	{
		final String MOBILE_BINDED = Common.getString(R.string.LANTENOR_BINDED);
		final String BINDED = Common.getString(R.string.LANTENOR_BINDED);
		
		String mobile = MOBILE_BINDED; // 手机号码
		String membership = BINDED;  // 是否绑定

		Vector keys = new Vector();
		
		// Only the not-bound case adds a key, so the dialog is either plain (no keys) or a label
		// dialog with the mobile-binding entry.
		if (!allowDismiss) {
			// 未绑定手机号码
			keys.addElement(Common.getString(R.string.LANTENOR_BIND_MOBILE));
			membership = Common.getString(R.string.LANTENOR_NOT_BINDED);
		}

		String title = Common.formatString(R.string.LANTENOR_BIND_INFO, new Object[]{ membership, mobile });

		String[] values = new String[keys.size()];
		keys.copyInto(values);

		MessageTableMix view = null;
		if (keys.size() == 0) {
			view = MessageTableMix.createDialog(context, (short) 253, AndroidText.bindInfoTitle, title, 0);
		} else if (keys.size() == 1) {
			view = MessageTableMix.createLabelDialog(context, (short) 253, AndroidText.bindInfoTitle, title, 0, values[0]);
		} else if (keys.size() == 2) {
			view = MessageTableMix.createOptionsDialog(context, (short) 253, AndroidText.bindInfoTitle, title, 0, values);
		}

		if (view != null) {
			// The message is sent only after the attachment and buttons are set, so the handler
			// receives a fully configured view.
			Message msg = dialogHandler.obtainMessage(0x26, view);
			view.setAttachment(this);
			view.addButtons(actions);
			dialogHandler.sendMessage(msg);
		}
	}

	public static void submitAction(int[] ids){
		World.sendRequest(World.buildItemQuery(ids));
		MainView.nextScreen = 0x51;
		MainView.startRefreshTimer();
	}
	public static boolean canPerformAction(int actionType, Model target) {
	    // A missing target or player always denies the action. Action types not listed are always
	    // allowed.
	    if (target == null || World.myPlayer == null) return false;

	    boolean result = false;
	    Player player = World.myPlayer;

	    switch (actionType) {
	        case 33:
	            result = target.isPlayer();
	            break;

	        case 34:
	            result = target.isPlayer() || target.isNpc();
	            break;

	        case 35:
	            result = target.isTeamMember() && Model.isRelated(player, target);
	            break;

	        case 50:
	            // Type 50 is allowed only toward targets not related to the player.
	            if (!Model.isRelated(player, target)) {
	                result = true;
	            }
	            break;

	        default:
	            result = true;
	            break;
	    }

	    return result;
	}
	

	/**
	 * Checks whether the given mission can be used to travel, showing a tip when it cannot.
	 * @param m the mission to check
	 * @return true if the mission can be used
	 */
	public static boolean canUseMission(Mission m)
	{
		if (m == null)
			return false;

		// World.myPlayer must be set here; unlike the mission, it is not null-checked.
		if (World.myPlayer.isTeamMember())
		{
			showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.MEMBER_CAN_NOT_JUMP));
			return false;
		}
		
		if (World.myPlayer.state == 3)
		{
			showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.YOU_ARE_SELLING));
			return false;
		}
		
		//如果傳送地圖是國家戰地圖, 則不能傳送
		if (m.targetMapId > 0 && m.targetMapId <= 100)
		{
			showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.COUNTRY_MISSION_NOT_USE));
			return false;
		}

		if (!m.needsTransferItem)
			return true;

		PlayerBag invt = World.myPlayer.bag;
		if (invt == null)
			return false;

		// Both the item count and the lookup must succeed before a transfer-item mission can be
		// used.
		if (invt.getItemCount(46578) <= 0)
		{
			showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NO_TRAN_ITEM));
			return false;
		}

		if (invt.findItem(46578) == null)
		{
			return false;
		}

		return true;
	}

	private static void onMoneyConfirm(MessageView view, int result)
	{
		Common.hideSoftInput();
		
		MainActivity.rootLayout.removeView(view);
		
		if(result == 1)
		{
			String information1 = view.getText();
			int silver = 0;
			int golden = 0;
			// An empty field counts as 0.
			if(!information1.equals(""))
			{
				golden = Integer.parseInt(information1);
			}
			information1 = view.getSubText();
			
			if(!information1.equals(""))
			{
				silver = Integer.parseInt(information1);
			}
					
			
			// The upper limit is checked before the fund comparison, and the minimum check comes
			// last. The request is rejected as too small only when both amounts are below their
			// minimums, so either one meeting its minimum is enough.
			if(golden>9999999 || silver>9999999)
			{
				showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.WAR_REQ_MONEY_OUT_OF_LIMIT));
			}
			else if(golden > World.guildFund || silver > World.guildLevelCap)
			{
				showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.COUNTRY_MONEY_NOT_ENOUGH));				
			}
			else if(golden < World.guildMemberCount && silver < World.guildMaxMembers)
			{
				showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.WAR_REQ_MONEY_LESS));
			}
			else
			{
				World.sendRequest(World.requestR88(World.mapCount, golden, silver));
			}
		}
	}

	private static void onItemUseConfirm(MessageView view, int result)
	{
		// Result 2 cancels and result 1 confirms. Any other result leaves the dialog on screen.
		if (result == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}
		else if (result == 1)
		{
			MainActivity.rootLayout.removeView(view);
			// The attachment must be an Integer item index.
			int index = ((Integer) view.getUserData()).intValue();
			World.sendRequest(World.buildDetailQuery(index, Control.getSelection(true)));
			nextScreen = 0x23;
			startRefreshTimer();
		}
	}

	private static void onMatchConfirm(MessageView view, int choice)
	{
		if (choice == 1)
		{
			Common.showLoading();
			MainActivity.rootLayout.removeView(view);
			
			String message = "xapplymatch " + ((Match) view.getUserData()).id;
			World.sendCommand(message);
			nextScreen = 0x0F;
			startRefreshTimer();
		}
		else if (choice == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}
	}

	private static void onSoldierBuyConfirm(MessageView view, int choice)
	{
		if (choice == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}
		else if (choice == 1)
		{
			Common.showLoading();
			MainActivity.rootLayout.removeView(view);
			Player player = (Player) view.getUserData();
			World.sendCommand("xbuysoldier " + player.soldierId);
			nextScreen = 0x0F;
			startRefreshTimer();
		}
	}

	private static void onRentNameConfirm(MessageView view, int choice)
	{
		Common.hideSoftInput();
		
		MainActivity.rootLayout.removeView(view);
		
		if (choice == 1)
		{
			MercenaryRentView rentView = (MercenaryRentView) view.getUserData();
			rentView.rentName = view.getText();
			rentView.entries[3] = rentView.formatRentName();
			rentView.refresh(3);
		}
	}

	private static void onRentPriceConfirm(MessageView view, int choice)
	{
		Common.hideSoftInput();
		
		MainActivity.rootLayout.removeView(view);
		
		if (choice == 1)
		{
			MercenaryRentView menu2 = (MercenaryRentView) view.getUserData();
			
			// Unparsable text becomes 0, which falls below any positive minimum and is replaced by
			// the minimum price.
			int price = Common.parseInt(view.getText(), 0);
			
			if (price < menu2.minPrices[menu2.selectedIndex])
			{
				menu2.prices[menu2.selectedIndex] = menu2.minPrices[menu2.selectedIndex];
				showMessage(Common.getString(R.string.TIPS), AndroidText.minRentPriceTip);
			}
			else
			{
				menu2.prices[menu2.selectedIndex] = price;
				menu2.entries[5] = menu2.formatRentPrice();
				menu2.refresh(5);
			}

		}
	}

	private void onRentPlayerConfirm(MessageView view, int result)
	{
		if (result == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}
		else if (result == 1)
		{
			Common.showLoading();
			clearLayouts();

			String[] info = (String[]) view.getUserData();
			// With fewer than nine fields, loading is shown and layouts are cleared, but no
			// request is sent.
			if (info != null && info.length >= 9)
			{
				String message = "xrentplayer " + info[0] + " " + info[1] + " " + info[2] + " " + info[3] + " " + info[4] + " " + info[5] + " " + info[6] + " " + info[7] + " " + info[8];
				World.sendCommand(message);
				nextScreen = 0x0F;
				startRefreshTimer();
			}

		}
	}

	private static void onSoldierRemoveConfirm(MessageView view, int result)
	{
		MainActivity.rootLayout.removeView(view);
		
		if (result == 1)
		{
			// The view id carries the soldier's index in the list. The soldier is read before
			// removeSoldier shifts the list.
			int index = view.getId();
			MercenaryListView menu2 = (MercenaryListView) view.getUserData();
			Player soldier = (Player) menu2.getSoldiers().get(index);
			Common.showLoading();
			String message = "xremovesoldier " + soldier.id;
			World.sendCommand(message);
			nextScreen = 0x0F;
			startRefreshTimer();
			menu2.removeSoldier(index);
			World.removeNearbyPlayer(soldier);
		}
	}

	private void onWeddingApplyConfirm(MessageView view, int result)
	{
		if (result == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}
		else if (result == 1)
		{
			Common.showLoading();
			clearLayouts();

			PlayerWedding wedding = (PlayerWedding) view.getUserData();
			String message = "xwedding_apply " + wedding.targetId + " " + (int) wedding.weddingType;
			World.sendCommand(message);
			nextScreen = 0x0F;
			startRefreshTimer();
		}
	}

	private void onWeddingOpen(MessageView view, int result)
	{
		if (result == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}
		else if (result == 1)
		{
			PlayerWedding wedding = (PlayerWedding) view.getUserData();
			if (wedding != null)
			{
				clearLayouts();
				// The wedding target id is narrowed to short here.
				Control ctl = Control.create((byte) -1, wedding.weddingType, World.myPlayer.id, (short) wedding.targetId);
				Control.queue.addElement(ctl);
				lastActionTime = 0;
				nextScreen = 0x0C;
				startRefreshTimer();
			}
		}
	}

	private void onHomeBlessConfirm(MessageView view, int result)
	{
		if (result == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}
		else if (result == 1)
		{
			PlayerHome home = (PlayerHome) view.getUserData();
			if (home != null)
			{
				Common.showLoading();
				clearLayouts();
				World.sendCommand("xhome_bless " + home.homeId);
				nextScreen = 0x0F;
				startRefreshTimer();
			}
		}
	}

	private void onWeddingStart(MessageView view, int result)
	{
		if (result == 1)
		{
			clearLayouts();
			World.sendCommand("xwedding_start");
			nextScreen = 0x0F;
			startRefreshTimer();
		}
		else if (result == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}
	}

	private void onWeddingVows(MessageView view, int result)
	{
		if (result == 1)
		{
			clearLayouts();
			World.sendCommand("xwedding_vows");
			nextScreen = 0x0F;
			startRefreshTimer();
		}
		else if (result == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}

	}

	private void onWeddingInviteConfirm(MessageView view, int result)
	{
		if (result == 2)
		{
			MainActivity.rootLayout.removeView(view);
		}
		else if (result == 1)
		{
			Common.showLoading();
			clearLayouts();
			Model model = (Model) view.getUserData();
			if (model != null)
			{
				World.sendCommand("xwedding_invite " + model.id);
				nextScreen = 0x0F;
				startRefreshTimer();
			}
		}
	}

	private void onUnlockConfirm(MessageView view, int result)
	{
        Message message = messageHandler2.obtainMessage(27, view);
        messageHandler2.sendMessage(message);
		if (result == 1)
		{
			Object tag = view.getUserData();
			if (tag != null)
			{
				if (tag instanceof Integer)
				{
					// The attachment indexes World.rankCounts; any attachment that is not an
					// Integer is ignored.
					int mapIndex = ((Integer) tag).intValue();
					World.rankCounts[mapIndex] = 0;
					sendShortcutKeys();
					if (playerInfoView != null)
						if (getTopLayout() instanceof PlayerInfoView)
							playerInfoView.refresh();
				}
			}
		}
	}

	private void onHomeUpgradeConfirm(MessageView view, int choice)
	{
		MainActivity.rootLayout.removeView(view);
		if (choice == 1)
		{
			Common.showLoading();
			clearLayouts();
			HomeBuilding building = (HomeBuilding) view.getUserData();
			if (building != null)
			{
				// Level 2 buildings send the second upgrade command; every other level sends the
				// first.
				String message = building.level == 2 ? "xhome_upgrade2" : "xhome_upgrade1";
				World.sendCommand(message);
				nextScreen = 0x0F;
				startRefreshTimer();
			}
		}
	}

	private void onFastPayConfirm(MessageView view, int result)
	{
		// The dialog is dismissed through the table handler for every result, not only on confirm.
		Message msg = messageHandler2.obtainMessage(27, view);
		messageHandler2.sendMessage(msg);
		if (result == 1)
		{
			FlurryAgent.logEvent("Fast pay", true);
			clearLayouts();
			
			// Gold brackets are checked before point brackets, so any gold amount from 1 to 940
			// wins over points. Gold maps (0,47], (47,235], (235,470], (470,940] to items 1387,
			// 1385, 1388, 1389. Points map (0,585], (585,1170], (1170,2925], (2925,5850],
			// (5850,11700], (11700,29250] to 1380, 1381, 1382, 1386, 1383, 1384. Example: gold 0
			// with 3000 points sends item 1386.
			if (FastPay.goldAmount <= 47 && FastPay.goldAmount > 0)
			{
				World.sendRequest(World.deviceQuery(1387, 1));
				Common.fastPayItemId = 1387;
				FastPay.lastGoldAmount = FastPay.goldAmount;
				FastPay.lastPointAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else if (FastPay.goldAmount <= 235 && FastPay.goldAmount > 47)
			{
				World.sendRequest(World.deviceQuery(1385, 1));
				Common.fastPayItemId = 1385;
				FastPay.lastGoldAmount = FastPay.goldAmount;
				FastPay.lastPointAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else if (FastPay.goldAmount <= 470 && FastPay.goldAmount > 235)
			{
				World.sendRequest(World.deviceQuery(1388, 1));
				Common.fastPayItemId = 1388;
				FastPay.lastGoldAmount = FastPay.goldAmount;
				FastPay.lastPointAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else if (FastPay.goldAmount <= 940 && FastPay.goldAmount > 470)
			{
				World.sendRequest(World.deviceQuery(1389, 1));
				Common.fastPayItemId = 1389;
				FastPay.lastGoldAmount = FastPay.goldAmount;
				FastPay.lastPointAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else if (FastPay.pointAmount <= 585 && FastPay.pointAmount > 0)
			{
				World.sendRequest(World.deviceQuery(1380, 1));
				Common.fastPayItemId = 1380;
				FastPay.lastPointAmount = FastPay.pointAmount;
				FastPay.lastGoldAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else if (FastPay.pointAmount > 585 && FastPay.pointAmount <= 1170)
			{
				World.sendRequest(World.deviceQuery(1381, 1));
				Common.fastPayItemId = 1381;
				FastPay.lastPointAmount = FastPay.pointAmount;
				FastPay.lastGoldAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else if (FastPay.pointAmount > 1170 && FastPay.pointAmount <= 2925)
			{
				World.sendRequest(World.deviceQuery(1382, 1));
				Common.fastPayItemId = 1382;
				FastPay.lastPointAmount = FastPay.pointAmount;
				FastPay.lastGoldAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else if (FastPay.pointAmount > 2925 && FastPay.pointAmount <= 5850)
			{
				World.sendRequest(World.deviceQuery(1386, 1));
				Common.fastPayItemId = 1386;
				FastPay.lastPointAmount = FastPay.pointAmount;
				FastPay.lastGoldAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else if (FastPay.pointAmount > 5850 && FastPay.pointAmount <= 11700)
			{				
				World.sendRequest(World.deviceQuery(1383, 1));
				Common.fastPayItemId = 1383;
				FastPay.lastPointAmount = FastPay.pointAmount;
				FastPay.lastGoldAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else if (FastPay.pointAmount > 11700 && FastPay.pointAmount <= 29250)
			{
				World.sendRequest(World.deviceQuery(1384, 1));
				Common.fastPayItemId = 1384;
				FastPay.lastPointAmount = FastPay.pointAmount;
				FastPay.lastGoldAmount = 0;
				FastPay.goldAmount = 0;
				FastPay.pointAmount = 0;
			}
			else
			{
				currentMode = 38;
				MainActivity.mainView.selectedTab = 0;
				ShopView view2 = new ShopView(MainView.context, (short)44, null, null);
				view2.setListener(this);
				// Empties the whole view stack so the shop becomes the only pushed layout.
				while (!pendingTasks.isEmpty()) {
					popViewStack();
				}
				pushLayout(view2);
			}
			
			// Repeats the reset so the shop branch also leaves both amounts at zero.
			FastPay.goldAmount = 0;
			FastPay.pointAmount = 0;
		}
	}
	Bitmap frameBitmap = null;

	/**
	 * Returns null when the control or its target model is missing, and an empty string for any
	 * type without a case below.
	 */
	private static String buildInviteText(Control control) {
		String message = null;
		if (control != null) {
			Model model = World.findModelById(control.targetIndex);
			if (model != null) {
				String coloredName = Common.colorText(model.name, 0xff0000);
				message = "";

				switch (control.type) {
				case 40:
					message = coloredName
							+ Common.getString(R.string.INVITE_YOU_TO_PK);
					break;
				case 37:
					message = coloredName + Common.getString(R.string.REQ_INVITE);
					break;
				case 38:
					message = coloredName + Common.getString(R.string.REQ_JOIN);
					break;
				case 41:
					message = Common.getString(R.string.COUNTRY)
							+ Common.colorText(model.countryName, 0xff0000) + " ("
							+ Common.getTitleText(model.countryTitle) + coloredName
							+ ")\n"
							+ Common.getString(R.string.INVITE_YOU_TO_JOIN_COUNTRY);
					break;
				default:
					break;
				}
			}
		}
		return message;
	}

	private static void handleFastPayResult(byte result) {
		switch (result) {
		case 0:
			int estimatedAmount = 0;
			int remainder = 0;

			if (FastPay.amount > 0) {
				estimatedAmount = FastPay.amount;
				remainder = estimatedAmount
						- (FastPay.unitPrice * FastPay.quantity);
			}

			// A positive bonusAmount replaces amount, so the bonus wins when both are set. With
			// amount 100, unitPrice 30 and quantity 2, remainder is 100 - 60 = 40. When neither is
			// positive, both values shown stay 0.
			if (FastPay.bonusAmount > 0) {
				estimatedAmount = FastPay.bonusAmount;
				remainder = estimatedAmount
						- (FastPay.unitPrice * FastPay.quantity);
			}

			String successMessage = Common.formatString(R.string.BUY_PAY_SUCCESS,
					new Object[] { FastPay.itemName, estimatedAmount,
							remainder });
			showMessage(Common.getString(R.string.TIPS), successMessage);
			FlurryAgent.logEvent("Fast pay done", true);

			FastPay.payControl.prepare();
			Control.queue.addElement(FastPay.payControl);
			World.sendSimpleRequest(true, (byte) 6);
			break;
		case 1:
			// The skill id is read before Common.update(), while points and level are read after
			// it, so the level checked below is the refreshed one.
			int skillId = FastPay.skill.id;
			Common.update();
			short skillLevel = FastPay.skill.points;
			World.findBestSkill(World.skillList,
					skillId);
			byte targetLevel = FastPay.skill.level;

			if (targetLevel <= 0) {
				break;
			}

			Player player = World.localPlayer;
			int canLearn = World.checkSkillLearnable(player,
					FastPay.skill);

			if (canLearn < 0) {
				String reason2 = World
						.skillErrorText(canLearn, player);
				showMessage(Common.getString(R.string.LEARN_SKILL_FAIN),
						reason2);
				break;
			}

			Control learnControl = Control.create((byte) 3, targetLevel,
					World.composeType, (short) World.selectedIndex,
					(short) skillId, World.localPlayer.id);

			// The learn action is queued and sent only when prepare() returns zero or more;
			// otherwise nothing happens and no message is shown.
			if (learnControl.prepare() >= 0) {
				Control.queue.addElement(learnControl);
				World.sendSimpleRequest(true, (byte) 3);
				nextScreen = 15;
				startRefreshTimer();
			}
			break;
		case 2:
			if ((FastPay.sourceView.viewId == 19)
					&& Model
							.isProtectedSkill(FastPay.skill)) {
				String text = AndroidText.protectedSkillTip;
				showMessage(Common.getString(R.string.TIPS), text);
				break;
			}

			if (FastPay.sourceView.viewId == 21) {
				int currentSkillId = FastPay.skill != null ? FastPay.skill.id : -1;

				if ((Model.isTalentSkill(FastPay.skill))
						|| (World.localPlayer.isSkillLocked(currentSkillId))) {
					String message = Common.getString(R.string.TALENT_SKILL_CANNOT_DROP);
					showMessage(Common.getString(R.string.TIPS), message);
					break;
				}
			}

			// Clear any shortcut slot that still points at the dropped skill
			for (int slotIndex = 0; slotIndex < 4; slotIndex++) {
				Skill byRank1 = World.localPlayer
						.getSkill(World.rankCounts[slotIndex]);
				if ((byRank1 != null)
						&& (FastPay.skill.id == byRank1.id)) {
					World.rankCounts[slotIndex] = 0;
					sendShortcutKeys();
				}
			}

			// This local byte shadows the static actionType field, so dropping a skill never
			// changes MainView.actionType; it is 1 when the drop came from view 21 and 0
			// otherwise.
			byte actionType = (byte) (FastPay.sourceView.viewId == 21 ? 1
					: 0);

			Control dropControl = Control.create(
					(byte) 4,
					actionType,
					(byte) 0,
					(short) -1,
					(short) FastPay.skill.id,
					World.localPlayer.id);

			dropControl.prepare();
			Control.queue.addElement(dropControl);
			World.sendSimpleRequest(true, (byte) 3);
			break;
		case 3:
			// Paying needs at least one free store slot, which is why the message below asks for
			// "1".
			if (World.localPlayer.bag.freeCount() > 0) {
				FastPay.payControl.prepare();
				Control.queue.addElement(FastPay.payControl);
				World.sendSimpleRequest(true, (byte) 6);
				nextScreen = 15;
				startRefreshTimer();
			} else {
				showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.STORE_NOT_ENGOUTH_INFO_START) + "1" + Common.getString(R.string.STORE_NOT_ENGOUTH_INFO_END));
			}
			break;
		}
	}

	public static void showBottomToast(String content) {
		Common.split(content, "\n");
		int lastIndex = content.lastIndexOf("\n");

		// Drop a single trailing line break
		if (-1 != lastIndex) {
			String suffix = content.substring(lastIndex);
			if ((suffix != null)
					&& ("\n".equals(suffix))) {
				content = content.substring(0, lastIndex);
			}
		}

		Toast toast = new Toast(context);
		TextView_MMO2 textView = new TextView_MMO2(context);
		textView.setBackgroundResource(R.drawable.nine_toast_bg_1);
		// -1 is opaque white (0xFFFFFFFF).
		textView.setTextColor(-1);
		textView.setTextSize(Common.fontSize);
		// Wrapping is capped at four fifths of the screen, so a 480 px wide screen gives 384 px.
		textView.setMaxWidth((ViewDraw.screenWidth * 4) / 5);
		String wrapped = TextView_MMO2.translateColorTags(content);
		textView.setMarkupText(wrapped);
		// 83 is Gravity.BOTTOM | Gravity.LEFT. The y offset grows with screen width, so a 480 px
		// wide screen gives 480 * 75 / 320 = 112.
		toast.setGravity(83, 0, (ViewDraw.screenWidth * 75) / 320);
		// 1 is Toast.LENGTH_LONG.
		toast.setDuration(1);
		toast.setView(textView);
		toast.show();
	}

	public static void addChatMessage(String title, String detail) {
		handleChat(new ChatMsg(title, 10,
				detail, (byte) 0));
	}

	public static void updatePlayerInfo(Vector attributes) {
		// The second argument is true only on page 0.
		if (0 == PlayerInfoView.currentPage) {
			if (playerInfoView != null) {
				playerInfoView.setAttributes(attributes, true);
			}
		} else {
			if (playerInfoView != null) {
				playerInfoView.setAttributes(attributes, false);
			}
		}
	}

	private void handleListClick(ListView_MMO2 listView, int mode) {
		if (mode == 2) {
			restoreLayout(listView);
			return;
		}
		if (mode == 1) {
			Object selected = listView.getSelected();
			if (selected != null) {
				// Only WorldWar selections show details, and other selections are ignored.
				if ((selected instanceof WorldWar)) {
					WorldWar worldWar = (WorldWar) selected;
					String detail = worldWar.getDetail();
					showMessage(Common.getString(R.string.VIEW_DETAIL),
							detail);
					return;
				}
			}
		}
	}

	private void handleTableResult(MessageTableMix mixTable, int mode) {
		if (mixTable == null)
			return;
		if (mode == 2) {
			MainActivity.rootLayout.removeView(mixTable);
		}
		if (mode == 1) {
			// The choice is matched by its localized label, and a match switches to tab 3.
			if (Common.getString(R.string.GOTO_BUY_IDENTIFY_SCROLL)
					.equals(mixTable.getText())) {
				clearLayouts();
				int i = 3;
				selectedTab = i;
				int i1 = Common.getTabScreen(i);
				MainActivity.mainView.openShop((short) i1);
			}
		}
	}

	private static void handleMessageResult(MessageView messageView, int mode) {
		if (mode == 2) {
			// Removal is posted through messageHandler2 with code 27 rather than done here.
			Message msg = messageHandler2.obtainMessage(27, messageView);
			messageHandler2.sendMessage(msg);
			return;
		}
		if (mode == 1) {
			// Command prefix depends on which input dialog was confirmed
			String prefix = "";

			// Other view ids get no prefix, so their text is sent as typed.
			switch (messageView.viewId) {
			case 1002:
				prefix = "ccclsmiss ";
				break;
			case 1000:
				prefix = "ccitem ";
				break;
			case 999:
				prefix = "ccmap ";
				break;
			case 1001:
				prefix = "ccskill ";
				break;
			}

			String command = prefix + messageView.getText();
			appendChatLog(command);

			int index = World.getBitMask();
			String url = World.syncQuery(index,
					null, true);
			World.sendRequest(url);
			Message msg = messageHandler2.obtainMessage(27, messageView);
			messageHandler2.sendMessage(msg);
		}
	}

	private void handleNearbyResult(NearbyPlayerInfoView nearbyView, int mode) {
		if (mode == 2) {
			// Clearing the flag lets the nearby view be opened again.
			nearbyViewOpen = false;
			restoreLayout(nearbyView);
			return;
		}
	}

	private void handlePageResult(PageListView pageView, int mode) {

		if (mode == 2) {
			clearLayouts();
			return;
		}
		if (mode == 1) {
			// The selection is cast directly, so this list must hold only Match entries.
			Match match = (Match) pageView.getSelectedItem();
			if (match != null) {
				Vector names = new Vector();
				names.addElement(AndroidText.MATCH_INFO);
				names.addElement(AndroidText.MATCH_JOIN);
				names.addElement(AndroidText.MATCH_DETAIL);

				if (names.size() != 0) {
					String[] items = new String[names.size()];
					names.copyInto(items);

					TableView tableView = TableView.create(context, (short) 228, items, true,
							AndroidText.dialogTitle, null);

					if (tableView != null) {
						tableView.setListener(this);
						// The chosen match travels with the menu, so the listener can act on it
						// after a click.
						tableView.setTagObject(match);
						MainActivity.rootLayout.addView(tableView, MainActivity.layoutParams);
					}
				}
			}
		}
	}

	private void handlePlayerListResult(PlayerListView playerListView, int mode) {
		if (mode == 2) {
			restoreLayout(playerListView);
			return;
		}
		if (mode == 12) {
			selectedModel = playerListView.getSelectedModel();
			Vector items = new Vector();

			items.addElement(Common.getString(R.string.VIEW_INFO));
			items.addElement(Common.getString(R.string.FARM_ENTER));
			items.addElement(Common.getString(R.string.PRIVATE_CHAT));
			items.addElement(Common.getString(R.string.ADD_FRIEND));
			items.addElement(Common.getString(R.string.ADD_TO_BLACK_LIST));

			String[] menu = new String[items.size()];
			items.copyInto(menu);

			// selectedModel.name is read directly, so the list must have a selected model here or
			// a NullPointerException follows.
			TableView tableView = TableView.create(context, (short) 203, menu, true,
					selectedModel.name, null);

			if (tableView != null) {
				tableView.setListener(this);
				tableView.setTagObject(selectedModel);

				Message msg = dialogHandler.obtainMessage(50, tableView);
				dialogHandler.sendMessage(msg);
			}
		} else {
			if (mode == 11) {
				actionType = 1;
				int pageNum = Common.getPageNumber(Common.pageState);

				// farmMode is incremented before the URL is built, so the first paging request
				// sends 1 and each later one sends the next value.
				farmMode++;
				String url = World.pageQuery(loginStage, (byte) farmMode,
						pageNum);

				nextScreen = 40;
				startRefreshTimer();
				World.sendRequest(url);
			}
		}
	}

	private static void handleTableViewResult(TableView tableView, int mode) {
		if (mode == 2) {
			MainActivity.rootLayout.removeView(tableView);
		} else if (mode == 1) {
			// The table is closed before acting on the choice. The choice is matched by its
			// localized label.
			MainActivity.rootLayout.removeView(tableView);
			String selectedText = tableView.getSelectedText();

			if (Common.getString(R.string.WORLD_WAR_REVIEW).equals(selectedText)) {
				String url = World
						.worldMapQuery((byte) 2, -1, null);
				World.sendRequest(url);
				nextScreen = 27;
				startRefreshTimer();
			} else if (Common.getString(R.string.WORLD_WAR_NODE_INFO).equals(selectedText)) {
				String url = World
						.worldMapQuery((byte) 3, -1, null);
				World.sendRequest(url);
				nextScreen = 27;
				startRefreshTimer();
			}
		}
	}

	private boolean tryOpenBuilding(int x, int y) {
		boolean opened = false;

		// A busy player cannot open buildings, and the method returns false.
		if (!World.localPlayer.isBusy()) {
			Map map = World.currentMap;
			if (map != null) {
				Building building = map.getBuildingAt(x, y);

				if (building != null) {
					buildingCode = building.code;
					int size = building.npcCount;
					String[] labels = new String[size];

					for (int i = 0; i < labels.length; i++) {
						// NPC keys are 1-based within a building. A missing NPC keeps its row as
						// "--", so the row count still matches npcCount.
						NPC npc = map.findNpc(Building.npcId((byte) buildingCode,
								(byte) (i + 1)));

						if (npc == null) {
							labels[i] = "--";
						} else {
							labels[i] = npc.name;
						}
					}

					// The flag stops a second building table from opening over the first.
					if (!buildingTableOpen) {
						TableView tableView = TableView.create(context, (short) 59, labels, true,
								AndroidText.buildingTitle, null);

						if (tableView != null) {
							buildingTableOpen = true;
							tableView.setListener(this);
							Message msg = dialogHandler.obtainMessage(50, tableView);
							dialogHandler.sendMessage(msg);
						}
					}
					// This is true whenever a building lies under the point, even if no table was
					// shown because one is already open or creation failed.
					opened = true;
				}
			}
		}
		return opened;
	}

	public static void setPendingState(int value) {
		// The screen to show next is set before the refresh timer starts.
		nextScreen = value;
		startRefreshTimer();
	}

	public static void showCenterToast(String content) {
		int lastIndex = content.lastIndexOf("\n");

		// Drop a single trailing line break
		if (-1 != lastIndex) {
			String suffix = content.substring(lastIndex);
			if ((suffix != null)
					&& ("\n".equals(suffix))) {
				content = content.substring(0, lastIndex);
			}
		}

		Toast toast = new Toast(context);
		TextView_MMO2 textView = new TextView_MMO2(context);
		textView.setBackgroundResource(R.drawable.nine_toast_bg_1);
		textView.setTextColor(-1);
		textView.setTextSize(Common.fontSize);
		textView.setMaxWidth((ViewDraw.screenWidth * 4) / 5);
		String wrapped = TextView_MMO2.translateColorTags(content);
		String logText = "toast text=" + wrapped;
		Common.log();
		textView.setMarkupText(wrapped);
		// 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL, with the same width-scaled offset as the
		// bottom toast.
		toast.setGravity(49, 0, (ViewDraw.screenWidth * 75) / 320);
		toast.setDuration(1);
		toast.setView(textView);
		toast.show();
	}

	private static void showPrivateChat(String title, String message) {
		// Nothing is logged unless both parts are present.
		if ((title != null) && (message != null)) {
			String formatted = Common.getString(R.string.CHAT_PRIVATE) + title
					+ " " + message;
			appendChatLog(formatted);
		}
	}

	public static void setSkills(Vector skills) {
		if (skills != null) {
			// The cache is replaced, not merged. A null vector keeps the old cache. Null entries
			// are skipped, and a repeated id and level pair keeps the later skill.
			World.itemCache = new Hashtable();
			Enumeration enumeration = skills.elements();

			while (enumeration.hasMoreElements()) {
				Skill skill = (Skill) enumeration.nextElement();

				if (skill != null) {
					Integer key = Common
							.makeKey(skill.id, skill.level);
					World.itemCache.put(key, skill);
				}
			}
		}
	}

	private void handleActivityListResult(ListView_MMO2 listView, int mode) {
		if (mode == 2) {
			clearLayouts();
			return;
		}
		if (mode == 1) {
			Object selected = listView.getSelected();
			if (selected != null) {
				if ((selected instanceof ActivityData)) {
					activityData = ((ActivityData) selected);
					// Activities with a description open a detail dialog. Those without one
					// request their data from the server instead.
					if ((activityData.description != null) && (!"".equals(activityData.description))) {
						String description = activityData.description;

						Button closeButton = new Button(context);
						// -16777216 is opaque black (0xFF000000).
						closeButton.setTextColor(-16777216);
						closeButton.setTextSize(Common.fontSize);
						String backLabel = Common.getString(R.string.BACK);
						closeButton.setText(backLabel);

						StateListDrawable closeDrawable = new StateListDrawable();
						int[] pressed = View.PRESSED_ENABLED_STATE_SET;
						closeDrawable.addState(pressed, getResources().getDrawable(
								R.drawable.button_daily_2));
						int[] enabled = View.ENABLED_STATE_SET;
						closeDrawable.addState(enabled, getResources().getDrawable(
								R.drawable.button_daily_1));
						closeButton.setBackgroundDrawable(closeDrawable);

						closeButton.setOnClickListener(new BackButtonListener(this));
						boolean hasJumpButton = false;
						Button jumpButton = new Button(context);

						// Only activities with a target map get the jump button
						if (activityData.mapId > 0) {
							StateListDrawable jumpDrawable = new StateListDrawable();
							int[] pressed2 = View.PRESSED_ENABLED_STATE_SET;
							jumpDrawable.addState(pressed2, getResources().getDrawable(
									R.drawable.button_daily_2));
							int[] enabled2 = View.ENABLED_STATE_SET;
							jumpDrawable.addState(enabled2, getResources().getDrawable(
									R.drawable.button_daily_1));
							jumpButton.setTextColor(-16777216);
							// Text scales with width, so a 480 px wide screen gives 24.
							int textSize = (ViewDraw.screenWidth * 16) / 320;
							jumpButton.setTextSize(textSize);
							jumpButton.setText(Common.getString(R.string.JUMP_TO_ACTIVITY_MAP));
							jumpButton.setBackgroundDrawable(jumpDrawable);
							jumpButton.setOnClickListener(new JumpButtonListener(this));
							hasJumpButton = true;
						}

						Vector buttons = new Vector();
						if (hasJumpButton) {
							buttons.add(jumpButton);
						}

						tableMix = MessageTableMix.create(context, (short) 75,
								Common.getString(R.string.ACTIVITY_DETAIL),
								description, 0, buttons);

						if (tableMix != null) {
							tableMix.setListener(this);
							MainActivity.rootLayout.addView(tableMix, MainActivity.layoutParams);
						}
					} else {
						World.sendRequest(World.buildActivityUrl(
								activityData.id, (byte) 1));

						nextScreen = 91;
						startRefreshTimer();
					}
				}
			}
		}
	}

	private static void handleConfirmTable(MessageTableMix mixTable, int mode) {
		// The table is removed before its text is read, for every mode.
		MainActivity.rootLayout.removeView(mixTable);

		if (mode == 1) {
			String label = mixTable.getText();
			if (AndroidText.mixInfoOption.equals(label)) {
				String text = AndroidText.mixInfoText;
				MessageView view = MessageView.createItemDialog(context, (short) 545,
						AndroidText.dialogTitle, text, null, 0);
				if (view != null) {
					view.setListener(MainActivity.mainView);
					Message msg = dialogHandler.obtainMessage(27, view);
					dialogHandler.sendMessage(msg);
					return;
				}
				return;
			}
			if (AndroidText.mixEquipOption.equals(label)) {
				Control control = Control.create(
						cachedFlag, equipPartB, equipPartC, (short) equipPartC,
						World.localPlayer.id, (byte) 0);

				if (control != null) {
					// The selection is cleared and the equip view marked for refresh before the
					// request is sent.
					World.selectedIndex = -1;
					EquipView.pendingRefresh = true;
					Control.queue.addElement(control);
					World.sendSimpleRequest(false, (byte) 4);
					nextScreen = 15;
					startRefreshTimer();
					return;
				}
			}
		}
	}

	private void handleMessageViewResult(MessageView messageView, int mode) {
		if (mode == 2) {
			Message msg = messageHandler2.obtainMessage(27, messageView);
			messageHandler2.sendMessage(msg);
			return;
		}
		if (mode == 1) {
			if (contactModel == null) {
				String errorTip = Common.getString(R.string.ERROR);
				String errorMsg = AndroidText.noTargetError;
				showMessage(errorTip, errorMsg);
			} else {
				// The user has to type the confirmation word before deleting
				String expected = Common.getString(R.string.TEXT_DELETE_EN);
				// Returning here leaves the dialog open, unlike the other paths, which post
				// removal.
				if ((messageView == null) || (expected == null)) {
					return;
				}
				String text = messageView.getText();
				// The typed text must match the confirmation word exactly. On a mismatch the
				// dialog stays open so the user can retry.
				if (!expected.equals(text)) {
					String title = Common.getString(R.string.TIPS);
					String tip = Common
							.getString(R.string.TEXT_DELETECHAR_TIP);
					showMessage(title, tip);
					return;
				}

				String payload = World.buildSignedUrl(
						contactModel.id,
						World.signStart);

				nextScreen = 64;
				startRefreshTimer();
				World.sendRequest(payload);
			}
			// The dialog is also closed after the no-target error.
			Message msg = messageHandler2.obtainMessage(27, messageView);
			messageHandler2.sendMessage(msg);
			return;
		}
	}
	static Uri musicUri;
	public static boolean dualCult;
	public static int farmListSize;
	public  static int touchMode = 0;
	public static int spareInt = 0;//备用整数	
	
	private void onNearbyPlayerInfoAction2(NearbyPlayerInfoView infoView, int mode){
		if (mode == 2) {
            restoreLayout(infoView);
		}	
	}	
	
	private void onPageListAction2(PageListView listView, int mode){
		if (mode == 2) {
            restoreLayout(listView);
		} else if (mode == 1) {
			Player targetPlayer = (Player) listView.getSelectedItem();
			if (targetPlayer != null) {
				Vector list = new Vector();
				list.addElement(AndroidText.viewNoteOption);
				list.addElement(Common.getString(R.string.VIEW_INFO));
				list.addElement(AndroidText.recruitCostOption);
				if (list.size() != 0) {
					String menuTexts[] = new String[list.size()];
					list.copyInto(menuTexts);
					// TableView.create can return null here, and then no menu is shown.
					TableView table = TableView.create(context, (short) 503, menuTexts, true, AndroidText.searchTitle, null);
					if (table != null) {
						table.setListener(this);
						table.setTagObject(targetPlayer);
						MainActivity.rootLayout.addView(table, MainActivity.layoutParams);
					}
				}
			}
		} else if(mode == 6)
		{ 
			// 更新座位上的NPC
			selectedId++;			
			// Copies seatBytes[1] onward into keyBytes, so seatBytes must hold at least
			// keyBytes.length + 1 bytes. With a 4-byte key, seatBytes[1] to seatBytes[4] are
			// copied. seatBytes[0] and seatBytes[4] are also read separately below.
			for (int i = 0; i < Common.keyBytes.length; ++i) {
				Common.keyBytes[i] = Common.seatBytes[i + 1]; 
			}

			int requestId = Common.computeKey(Common.keyBase,
					 Common.keyBytes);
			byte npcId = Common.seatBytes[4];
			// seatBytes[0] is a signed byte used as an index into mapTable, so a value above 127
			// arrives negative and throws.
			byte mapId= Common.mapTable[Common.seatBytes[0]];
			String url = World.sortedPageQuery((int)npcId, (byte )selectedId, requestId, mapId);
			
			// nextScreen picks the screen shown once the refresh timer started for this request
			// runs.
			nextScreen = 45;
			startRefreshTimer();
			World.sendRequest(url);
		}
	}
	
	private void onPlayerListAction2(PlayerListView v, int mode){
		if (mode == 2) {
			clearLayouts();
		} else if(12 == mode){
			selectedModel = v.getSelectedModel();
	
			Vector s = new Vector();			
			s.addElement(AndroidText.modelActionTitle);
			if (s.size() != 0) {
				String[] texts = new String[s.size()];
				s.copyInto(texts);				
				TableView table = TableView.create(context, (short) 528, texts, true, AndroidText.searchTitle, null);			
				table.setTagObject(this.selectedModel);
				table.setListener(this);
				MainActivity.rootLayout.addView(table);
			}
		}
		else if(11==mode)
		{
			actionType = 3;
			farmMode ++;
			World.sendRequest(World.pageQuery((byte)16, (byte)farmMode, 0));
			nextScreen = 40;
			startRefreshTimer();			
		}
	}

	private void onTableAction(TableView v, int spin) {
		// inputLocked is cleared only on close or after an Item is used. Any other selected object
		// leaves it unchanged.
		if (spin == 2) {
			Message msg = messageHandler2.obtainMessage(50);
			msg.obj = v;
			messageHandler2.sendMessage(msg);
			World.inputLocked = false;
		} else if (spin == 1) {
			Object obj = v.getSelectedItem();
			if (obj != null) {
				if (obj instanceof Item) {
					useItem((Item) obj, true);
					World.inputLocked = false;
				} 
			}
		}
	}	
	
	public static void showToast(String strMessage){	
			
		int index = strMessage.lastIndexOf("\n");
		
		if (-1 != index)
        {
			String tail = strMessage.substring(index);
			if (null != tail && "\n".equals(tail))
	        {					
				strMessage = strMessage.substring(1,index);				
	        }
        }

		Toast toast = new Toast(context);
		TextView_MMO2 view = new TextView_MMO2(context);
		view.setBackgroundResource(R.drawable.nine_toast_bg_1);
		view.setTextColor(0xffffffff);
		view.setTextSize(Common.fontSize);
		
		// The toast text box is four fifths of the screen wide and a quarter of it high.
		view.setWidth(ViewDraw.screenWidth * 4 / 5);
		view.setHeight(ViewDraw.screenHeight * 1 / 4);
		view.setMarkupText(TextView_MMO2.translateColorTags(strMessage)); 
		
		// The vertical offset scales with screen width, so 480 pixels gives 480 * 70 / 320 = 105.
		toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 10, ViewDraw.screenWidth * 70 / 320); 
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();	
		// The toast is always built and shown. When toasts are disabled it is cancelled right
		// after show.
		if (!World.toastEnabled) {
			toast.cancel();
		}
	}
	
	private void onIniListAction(ListView_MMO2 v, int mode) {
		if (mode == 2) {
			restoreLayout(v);
		}
	}	
	
	private void onReviveMixAction(MessageTableMix mix, int mode) {
		if (1 == mode) {
			String questTitle = mix.getText();
			String s = null;
			PlayerBag bag = World.getPlayerBag();
			/* 依次查找物品栏中的居所道具、爆炸道具 */
			int cityIndex = -1;
			Item cityItem = null;
			int explodeIndex = -1;
			Item explodeItem = null;
			int hpIndex = -1;
			Item hpItem = null;
			int abIndex = -1;
			Item abItem = null;
			int fullColumns = -1;
			Item fullItem = null;
			
			// Only bag slots 20 to 49 (30 slots) are scanned. Each group keeps its first usable
			// match, the lowest slot, because its index leaves -1 only once.
			for (short i = 20; i <= 49; ++i) {
				Item it = bag.getItem(i);
				if (it != null) {// 有道具
					if (it.isUsable()) {
					
						if (cityIndex == -1) {
							if (it.itemId == 46503 || it.itemId == 47084) {
								cityItem = it;
								cityIndex = i;
							}
						}

						if (explodeIndex == -1) {
							if (it.itemId == 46245 || it.itemId == 46246
									|| it.itemId == 46247 || it.itemId == 57720
									|| it.itemId == 46498) {
								explodeItem = it;
								explodeIndex = i;
							}
						}
						if (hpIndex == -1) {
							if (it.itemId == 46248) {
								hpItem = it;
								hpIndex = i;
							}
						}
						if (abIndex == -1) {
							if (it.itemId == 46576 || it.itemId == 57745) {
								abItem = it;
								abIndex = i;
							}
						}
						if (fullColumns == -1) {
							if (it.itemId == 46524 || it.itemId == 46525 
									|| it.itemId == 57723 || it.itemId == 57724 
									|| it.itemId ==46546 || it.itemId == 57724) {
								fullItem = it;
								fullColumns = i;
							}
						}
					}
				}
			}		
			s = Common.getString(R.string.REVIVE_CITY);
			// The chosen menu text is compared against each label in turn. A title matching none
			// of them just removes the dialog.
			if (s.equals(questTitle)) { // 用户选择“居所复活”		
				callbackState = 1035;
			} else {
				s = Common.getString(R.string.REVIVE_ITEM);
				if (s.equals(questTitle)) {
					short slot = -1;
					if (null != bag) {
						slot = (short) bag.getSlotIndex();
					}
					// Every early return in this method skips the removeView at the end, so the
					// revive dialog stays on screen after the tip is shown.
					if (0 > slot) {
						String title = Common.getString(R.string.TIPS);
						showMessage(title,Common.getString(R.string.NO_RELIVE_ITEM));
						return;
					}
					Item item = bag.getItem(slot);
					if (null == item) {
						return;
					}
					Control control = Control.create(
							(byte) 5,
							(byte) 0,
							(byte) slot, 
							World.playerToc.playerId,
							item.itemId);
					// The shared Control queue is emptied first, so this revive control is the
					// only one pending when callbackState becomes 11.
					Vector cs = Control.queue;
					cs.removeAllElements();
					cs.addElement(control);
					callbackState = 11;
				} else if (AndroidText.reviveCityItemText.equals(questTitle)){ 
						if (cityIndex < 0 || null == cityItem){
							String title = Common.getString(R.string.TIPS);
							showMessage(title, AndroidText.noCityItemText);		
							return;
						}
						useItem(cityItem);	
				} else if (AndroidText.reviveInfoText.equals(questTitle)){
						(playerInfoView = new PlayerInfoView(context, (short)18, World.playerToc, Player.current)).setMode(0);
						playerInfoView.setListener(this);
						PlayerInfoView infoView = playerInfoView;
						
						// The loop ends only if popViewStack takes an entry out of pendingTasks on
						// each call. Afterwards the info view is the only pushed view.
						while (!pendingTasks.isEmpty()) {
							popViewStack();
						}
						pushLayout(infoView);
						if ( World.playerToc.getAttribute((byte)79) > 0)
						{
							String s1 = Common.getString(R.string.TIPS);
							String s2 = Common.getString(R.string.PLAYER_PRO_INFO);
							showMessage(s1, s2);
						}
				} else if (AndroidText.reviveExplodeText.equals(questTitle)){
					if (explodeIndex >= 0 && explodeItem != null){
						useItem(explodeItem);
					}else{
						String s1 = Common.getString(R.string.TIPS);
						showMessage(s1, AndroidText.noExplodeItemText);
						return;
					}
				} else if(AndroidText.reviveHpText.equals(questTitle)){
					if (hpIndex >= 0 && hpItem != null){
						useItem(hpItem);
					}
					else{
						String s1 = Common.getString(R.string.TIPS);
						showMessage(s1, AndroidText.noHpItemText);
						return;
					}
				} else if(AndroidText.reviveAbText.equals(questTitle)){
					if (abIndex >= 0 && abItem != null){
						useItem(abItem);
					}
					else{
						String s1 = Common.getString(R.string.TIPS);
						showMessage(s1, AndroidText.noAbItemText);
						return;
					}
				} else if(AndroidText.reviveFullText.equals(questTitle)){
					if (fullColumns >= 0 && fullItem != null){
						useItem(fullItem);
					}
					else{
						String s1 = Common.getString(R.string.TIPS);
						showMessage(s1, AndroidText.noFullItemText);
						return;
					}
				} 
			}
		} 
		MainActivity.rootLayout.removeView(mix);
	}	
	
	private static void onMessageAction(MessageView messageView, int spin) {
		if (spin == 1) {
			MainActivity.rootLayout.removeView(messageView);
			byte queryType = 1;
			// Passes (achievementLevel + 1) * 10 as the third argument, so level 2 gives 30.
			int currentLevel = PlayerInfoView.achievementLevel + 1;
			World.sendRequest(World.buildPageQuery(queryType, 0, currentLevel*10));
			nextScreen = 107;
			startRefreshTimer();	
			AchievementView.needRefresh = true;
		}
	}
	
	private void onPageListSelect(PageListView listView, int spin) {
		if (spin == 2) {
            restoreLayout(listView);
		} else if (spin == 1) {
			Player targetPlayer = (Player) listView.getSelectedItem();
			if (targetPlayer != null) {
				Vector list = new Vector();
				list.addElement(AndroidText.viewNoteOption);
				list.addElement(Common.getString(R.string.VIEW_INFO));
				list.addElement(AndroidText.recycleSoldierOption);
				if (list.size() != 0) {
					String menuTexts[] = new String[list.size()];
					list.copyInto(menuTexts);		
					TableView table = TableView.create(context, (short) 514, menuTexts, true, AndroidText.searchTitle, null);
					if (table != null) {
						table.setListener(this);
						table.setTagObject(targetPlayer);			
						MainActivity.rootLayout.addView(table, MainActivity.layoutParams);
					}
				}
			}
		}
	}

	private void onFarmTableAction(TableView tableView, int spin) {
		// The table is removed and farmDialogOpen cleared before the choice is read, so every
		// button closes it.
		MainActivity.rootLayout.removeView(tableView);
		farmDialogOpen = false;
		if (spin == 1) {
			Building building = (Building)tableView.getTagObject();
			if (building != null) {
				String strMenuItem = tableView.getSelectedText();
				
				if (strMenuItem.equals(Common.getString(R.string.FARM_PRODUCE))
					|| strMenuItem.equals(Common.getString(R.string.FARM_STEAL))) {
					String url = World.positionQuery((byte)3, World.ownerId, building.id);						
					World.sendRequest(url);			
					nextScreen = 105;
					startRefreshTimer();
				} else if (strMenuItem.equals(Common.getString(R.string.FARM) + Common.getString(R.string.MISSION))) {
					NPC npc = World.currentMap.findNpc(buildingCode);
					if (npc != null) {
						// An NPC with a task triggers a map-data request for this single code.
						// Otherwise it is linked at once with no request.
						if (npc.hasTask()) {
							short codeBytes[] = new short[1];
							codeBytes[0] = (short)buildingCode;
							String url = World.mapSyncQuery(codeBytes);
							World.sendRequest(url);
							nextScreen = 129;
							startRefreshTimer();
						} else {
							NpcLinker.linked = NpcLinker.link(npc);
						}
					}
				}
			}
		}
	}	
	
	/**
	 * 按当前的音乐编号拼出资源地址，并播放背景音乐
	 */
	public static void playBackgroundMusic() {
		int resId = R.raw.maya_field_music;
		StringBuilder builder = new StringBuilder("android.resource://").append(MainActivity.instance.getPackageName())
				.append("/");
		switch (World.duelCount) {
		case 1:
			resId = R.raw.east_city_music;
			break;
		case 2:
			resId = R.raw.east_field_music;
			break;
		case 3:
			resId = R.raw.noreor_city_music;
			break;
		case 4:
			resId = R.raw.noreor_field_music;
			break;
		case 5:
			resId = R.raw.atlantis_city_music;
			break;
		case 6:
			resId = R.raw.atlantis_field_music;
			break;
		// Indexes 0, 7 and 8 keep the default field track.
		case 7:// 使用默认曲目
			break;
		case 8:// 使用默认曲目
			break;
		case 9:
			resId = R.raw.country_music;
			break;
		case 10:
			resId = R.raw.home_music;
			break;
		case 11:
			resId = R.raw.dangerous_music;
			break;
		case 12:
			resId = R.raw.battle_music;
			break;
		case 13:
			resId = R.raw.title_music;
			break;
		// Any other index sets -1, which then ends up as "/-1" in the URI.
		default:
			resId = -1;
			break;
		}
		musicUri = Uri.parse(builder.append(resId).toString());
		player.play(context, musicUri);
	}
	
	private static void onExchangeMixAction(MessageTableMix mix, int mode){
		MainActivity.rootLayout.removeView(mix);
		if (1 == mode) {
			String questTitle = mix.getText();
			String s = null;
			s = Common.getString(R.string.ENTER_TO_EXCHANGE);
			if (s.equals(questTitle)) {
				MainActivity.mainView.onMenuAction((short) 23);
				return;
			} 
			
			s = Common.getString(R.string.BUY_EXCHANGE_TICKET);
			if(s.equals(questTitle)) {
				MainActivity.mainView.onMenuAction((short) 229);
			}
		}
	}
	
	private static void onAchievementMessageAction(MessageView messageView, int spin){
		 if (spin == 2) {
			 MainActivity.rootLayout.removeView(messageView);
			 
		 } else if (spin == 1) {
			MainActivity.rootLayout.removeView(messageView);
			Achievement achiev = (Achievement)messageView.getUserData();				
			String strCmd = "xachievereward " + achiev.name + " " + (int) achiev.level;
			int level = World.playerToc.getAttribute((byte) 11);
			// The difference between value 80 and value 11, for example 25 - 20 = 5. The guide
			// flag is set only when it is positive and requiredCount reaches it.
			int petLevel = World.playerToc.getAttribute((byte) 80)-level;
			if (petLevel > 0 && achiev.requiredCount >= petLevel) {
				World.petGuideShown = true;	
			}				
			World.eventDone = true;	
			
			World.sendCommand(strCmd);
			nextScreen = 15;
			startRefreshTimer();
		}		
	}
	
	private void onWeddingListAction(PageListView listView, int mode) {
		if (mode == 2) {
			clearLayouts();
		} else if (mode == 1) {
			int index = listView.getSelectedIndex();
			// The selected index is used on items without a bounds check, so it must point at a
			// PlayerWedding. Only state 0 opens the dialog.
			PlayerWedding info = (PlayerWedding) listView.data[index];
			if (info.state == 0) {
				int id = listView.getId();
				MessageView dialog = MessageView.createItemDialog(context, (short) 522, AndroidText.weddingTitle, PlayerWedding.describe(info, id), null, 0);
				dialog.setListener(this);
				dialog.setUserData(info);
				MainActivity.rootLayout.addView(dialog);
			} else {
				showMessage(Common.getString(R.string.TIPS),AndroidText.weddingBusyText);
			}
		}
	}
	
	private void onItemTableAction(TableView tv, int mode) {
		if (mode == 2) {
			// Both choices post message 50 with the table to messageHandler2 first. The item
			// dialog is then handed to dialogHandler as message 27 instead of being added here.
			Message msg = messageHandler2.obtainMessage(50);
			msg.obj = tv;
			messageHandler2.sendMessage(msg);
		} else if (mode == 1) {

			Message msg = messageHandler2.obtainMessage(50);
			msg.obj = tv;
			messageHandler2.sendMessage(msg);
			
			Object[] itemsData = tv.extraData;
			if (null != itemsData) {
				// extraData is laid out as [0] Integer shop id, [1] String[] menu texts, [2]
				// Item[] items. The two arrays are indexed by the same menu index.
				int shopId = (Integer) itemsData[0];
				String[] menuText = (String[]) itemsData[1];
				Item[] items = (Item[]) itemsData[2];
				int menuIndex = tv.getSelectedIndex();
				// Row 0 does not open an item dialog. It only refills the detail view for the
				// shop, and only when that view exists.
				if (menuIndex == 0) {
					if (this.farmDetailView != null) {
						farmDetailView.fillDetail(shopId, "", null);
					}
					return;
				}
				
				String itemName = menuText[menuIndex];
				Item item = items[menuIndex];
				if (null != item) {	
					String text = item.name;
					
					MessageView dialog = MessageView.createItemDialog(context, (short) 221, text, itemName, null, 0);
					dialog.setListener(this);
					dialog.setExtraArgs(new Object[]{new Integer(shopId), itemName, item});
					Message msg1 = dialogHandler.obtainMessage(27);
					msg1.obj = dialog; 
					dialogHandler.sendMessage(msg1);
				}
			}						
		}
	}
	
	/**
	 * 判断是否为需要特殊处理的指令
	 */
	public static boolean isGmCommand(String command) {
		boolean result = false;
		
		// A null command returns false. Matching is by prefix only, so any longer command starting
		// with a listed prefix also counts.
		if (command != null) {
			if (command.startsWith("xalter")) {
				result = true;
			} else if (command.startsWith("xreset")) {
				result = true;
			} else if (command.startsWith("xfullupdate")) {
				result = true;
			} else if (command.startsWith("xalter_skill_list")) {
				result = true;
			} else if (command.startsWith("xenter")) {
				result = true;
			} else if (command.startsWith("xalterplayerdetailupdate")) {
				result = true;
			} else if (command.startsWith(Common.getString(R.string.CMD_XNEWMAIL))) {
				result = true;
			} else if (command.startsWith(Common.GM_PREFIX)) {
				result = true;
			} else if (command.startsWith(AndroidText.mailCommandPrefix)) {
				result = true;
			} else if (command.startsWith("xunread_pay_mail")) {
				result = true;
			} else if (command.startsWith("xunread_system_mail")) {
				result = true;
			} else if (command.startsWith("xunread_normal_mail")) {
				result = true;
			} else if (command.startsWith("xunread_gm_mail")) {
				result = true;
			} else if (command.startsWith("xunread_expired_mail")) {
				result = true;
			} else if (command.startsWith("xunread_returned_mail")) {
				result = true;
			} else if (command.startsWith("xopen_mail")) {
				result = true;
			}
		}
		return result;
	}	
	
	public static void releaseBattle() {
		// battleQueue is cleared on every call. The rest is reset only when an engine or a battle
		// exists. pendingBattle is left untouched.
		battleQueue = null;
		if (battleEngine != null
				|| currentBattle != null) {
			if (battleEngine != null) {
				// The engine is released before its reference is dropped.
				battleEngine.release();
			}
			battleEngine = null;
			currentBattle = null;
			battleLayout = null;
			World.activeBattle = null;
			System.gc();
		}
	}	

    public static Vector eventQueue;
    public static FaceView playerFace;
    public static FaceView targetFace;
    public static boolean loaded;
    public static int touchState = 0;
    public static boolean touching = false;
    public static int previousViewMode = 0;
    public static boolean refreshing = false;
    public static int mapId = 0;
    public static boolean loggedIn = false;
    public static int loginState = 0;
    public static boolean battlePending = false;
    public static short pendingDialogId = -1;
    static int scrollOffset = 0;
    public static boolean menuOpen = false;
    public static Vector messages = new Vector<>();
    public static boolean chatOpen = false;
    public static byte channel = 0;
    public String inputName = "";
    public String inputValue = "";
    long lastDrawTime = 0L;
    public byte selectedRow = 0;
    public byte selectedColumn = 0;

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
            String param = World.syncQuery(0x02, null, false);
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
                MessageTableMix msgTable = MessageTableMix.createChoicesDialog(context, (short) 559, Common.getString(R.string.VERIFY_TIPS), tipsText, warnings);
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
                    Model model = World.findModelById(pid);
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
                            MessageView dialog = MessageView.createOptionDialog(context, (short) 530, AndroidText.weddingTitle, content, AndroidText.okText, true, true);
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
                                if (World.localPlayer.sex == 1) {
                                    content = World.localPlayer.name + AndroidText.weddingCallMidAlt + World.localPlayer.coupleName + AndroidText.weddingCallTailAlt + AndroidText.weddingCallEndAlt;
                                }
                            } else if (World.currentMapId == 1099) {
                                finalCost = AndroidText.weddingChoiceAlt;
                                content = AndroidText.weddingCallOther;
                            }
                            MessageView dialog = MessageView.createOptionDialog(context, (short) 531, AndroidText.weddingTitle, content, AndroidText.okText, true, false);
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
                            MessageView dialog = MessageView.createOptionDialog(context, (short) 530, AndroidText.weddingTitle, content, AndroidText.okText, true, true);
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
                                if (World.localPlayer.sex == 1) {
                                    content = World.localPlayer.name + AndroidText.weddingCallMidAlt + World.localPlayer.coupleName + AndroidText.weddingCallTailAlt + AndroidText.weddingCallEndAlt;
                                }
                            } else if (World.currentMapId == 1099) {
                                finalCost = AndroidText.weddingChoiceAlt;
                                content = AndroidText.weddingCallOther;
                            }
                            MessageView dialog = MessageView.createOptionDialog(context, (short) 531, AndroidText.weddingTitle, content, AndroidText.okText, true, false);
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
                            Player model = (Player) World.findModelById(pid);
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
                    Model model = World.findModelById(pid);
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
                if (npcView != null && npcView.viewId == 235) {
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
            int mapID = Map.farmMapOf(Common.parseInt(attr[1], 0));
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
                String cmd = World.syncQuery(274, null, true);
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
            String cmd = World.syncQuery(World.getBitMask(), null, true);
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
                String cmd = World.messageListQuery(0, (byte) 5, mailID);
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
                String message = World.requestR118((byte) 1, 0x00, -1, -1);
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
            PlayerWedding info = (PlayerWedding) pageTable.data[itemIdx];
            int pid = pageTable.getId();
            MessageView messageView = MessageView.createItemDialog(context, (short) 523, AndroidText.weddingInfoTitle,
                    PlayerWedding.describe(info, pid), null, 0);
            messageView.setListener(this);
            // The wedding record rides on the dialog so its listener can read it back.
            messageView.setUserData(info);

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

            MessageView messageView = MessageView.createItemDialog(context, (short) 189, text, tag, null, 0);
            if (null != messageView) {
                messageView.setListener(this);
                // The 1-based value is kept on the dialog as its tag for the confirm step.
                messageView.setTag(new Integer(selectedIdx));
                Message message2 = MainView.dialogHandler.obtainMessage(27, messageView);
                MainView.dialogHandler.sendMessage(message2);
            }
        }
    }
	public static int menuIndex;
	public static int  	currentGroup=0; 
	public static int	age=2; 
	public static boolean needsRefresh=false;
    
    /**
     * isLoaded is set before the payment form is launched. The amount and the player id are both
     * passed as strings.
     */
    public static void openPay(int money){
		isLoaded=true;
		PayForm.setUser(Common.userId, Common.userName, Common.userMail);
		PayForm.launchPay
		(
		MainActivity.instance,
		Common.payGroupId,
		String.valueOf(money),
		String.valueOf(World.localPlayer.id));
	}
	
    public static void addFriend(String name)
    {
    	// The null check must come before equals. The self check compares the exact name, while
    	// the system check compares the trimmed name.
    	if(name == null || "".equals(name))
    	{
    		showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_NAME_ERROR));
    	}
    	else if(name.equals(World.localPlayer.name))
    	{
    		showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.ADD_FRIEND_SELF));
    	}
    	else if(Common.getString(R.string.SYSTEM).equals(name.trim()))
    	{
    		showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.ADD_FRIEND_SYS));
    	}
    	else 
    	{
    		String cmdName = Common.getString(R.string.CMD_XRELATIONADD_FRIEND);
    		// The request goes out as chat command text built from the localized command name, and
    		// the tip is shown right after it.
    		appendChatLog(cmdName + " " + name);
    		
    		String tip = AndroidText.applyPrefix + " " + Common.getString(R.string.ALREADY_APPLY_1)
    			+ " " + name + " " + Common.getString(R.string.ADD_TO_FRIEND_LIST) + AndroidText.applySuffix;
    		
    		showMessage(Common.getString(R.string.TIPS), tip);
    	}
    }
    
    private void showWarList(Vector warList)
    {
    	// Column widths scale from a 320-pixel-wide reference using 60+120+120 = 300 of 320. At a
    	// width of 480 they become 90, 180 and 180.
    	int AWAY_WIDTH = ViewDraw.screenWidth * 60 / 320;
		int WIDTH_TIME = ViewDraw.screenWidth * 120 / 320;
		int WIDTH_ATTECTER = ViewDraw.screenWidth * 120 / 320;
		int rowLen = warList.size();
		int colLen = 3;
		int[] colWidths = {
							AWAY_WIDTH,
							WIDTH_TIME,
							WIDTH_ATTECTER
						};
		
		String[] tableTitles = new String[colLen];
		tableTitles[0] = Common.getString(R.string.TIME);
		tableTitles[1] = Common.getString(R.string.ATTECTER);
		tableTitles[2] = Common.getString(R.string.DEFENDER);
				
		String[][] tableData = new String[rowLen][colLen]; 
		for(int i = 0; i < rowLen; ++i)
		{
			WorldWar unit = (WorldWar)warList.elementAt(i);
			if(unit != null)
			{
				tableData[i][0] = unit.time;
				if(World.localPlayer.countryId == unit.attackerId)
					tableData[i][1] = Common.colorText(unit.attackerName, 0xFF);
				else
					tableData[i][1] = unit.attackerName;
				
				if(unit.winnerId == unit.attackerId)
					tableData[i][1] += Common.colorText("(" + Common.getString(R.string.WIN) + ")", 0XFF0000);
				
				if(World.localPlayer.countryId == unit.defenderId)
					tableData[i][2] = Common.colorText(unit.defenderName, 0xFF);
				else
					tableData[i][2] = unit.defenderName;
				
				// The defender cell shows a win marker when the defender won. Otherwise, including
				// when the attacker won, it shows the acceptance state.
				if(unit.winnerId == unit.defenderId)
					tableData[i][2] += Common.colorText("(" + Common.getString(R.string.WIN) + ")", 0XFF0000);
				else
				{
					if(unit.acceptState == 1)
						tableData[i][2] += Common.colorText("(" + Common.getString(R.string.text0) + Common.getString(R.string.ACCEPT) + ")", 0XFF0000);
					else
						tableData[i][2] += Common.colorText("(" + Common.getString(R.string.text1) + Common.getString(R.string.ACCEPT) + ")", 0XFF0000);
				}
			}
		}
		
		// This array runs parallel to the table rows and is attached as view.data, so a selected
		// row maps back to its WorldWar.
		WorldWar[] units = new WorldWar[rowLen];
		warList.copyInto(units);
		
		int titleCourier = 77;
		String title = Common.getString(R.string.COUNTRY_WAR_LIST);
		
		ListView_MMO2 view = ListView_MMO2.create(context, (short)titleCourier, title, colWidths, tableTitles, tableData);
		
		if(view != null)
		{
			view.data = units;
			view.setListener(this);
			pushLayout(view);
		}	
    }
    
    /**
     * tutorialDone and isHidden are set whatever was chosen. Only a confirm on the guide question
     * sends guide packet 7.
     */
    private static void onMixClosed(MessageTableMix mix, int index)
	{
		MainActivity.rootLayout.removeView(mix);
		if(index == 1)
		{
			String question = mix.getQuestion();
			if(AndroidText.guideQuestion.equals(question))
			{
				String command = World.guidePacket(7);
				World.sendRequest(command);
			}
		}
		
		World.tutorialDone = true;
		World.isHidden = false;
	}
    
    private void onWarAcceptResult(MessageView mv, int index)
    {
    	if(index == 2)
    		MainActivity.rootLayout.removeView(mv);
    	else if(index == 1)
    	{
    		MainActivity.rootLayout.removeView(mv);
    		// Requires worldWar to be set, because its title is part of the confirmation text.
    		String title = Common.getString(R.string.CONFIRM) + Common.getString(R.string.ACCEPT_WORLD_WAR) + "(" + worldWar.title + ")?";
			int characterCode = 81;
			String _title = Common.getString(R.string.ACCEPT_WORLD_WAR);
			MessageView result = MessageView.createItemDialog(context, (short)characterCode, _title, title, null, 0);
			if(result != null)
			{
		    	result.setListener(this);
		    	MainActivity.rootLayout.addView(result, MainActivity.layoutParams);
			}
    	}
    }
    
    private void onPageListChoice(PageListView page, int index)
	{
		if(index == 2)
		{
			// Cancel clears every stacked layout, not just this page.
			clearLayouts();
		}
		else if(index == 1)
		{
			int i = page.getSelectedIndex();
			String[] items = {AndroidText.homeInfoTitle};
			int cursor=525;
			String title=AndroidText.pageOptionTitle;
			TableView table= TableView.create(context, (short)cursor, items, true, title,null);
			if(table!=null)
			{
				 table.setListener(this);
				 table.setTagObject(page.data[i]);
				 MainActivity.rootLayout.addView(table);
			}
		}
	}

    private void onTableChoice(TableView table, int index)
    {
    	if(index == 2)
    	{
    		// Both cancel and confirm close the table through message 50, so removal happens when
    		// messageHandler2 handles it rather than at once.
    		Message msg = messageHandler2.obtainMessage(50, table);
    		messageHandler2.sendMessage(msg);
    		buildingTableOpen=false;
    	}
    	
    	if(index == 1)
		{
    		Message msg = messageHandler2.obtainMessage(50, table);
    		messageHandler2.sendMessage(msg);
    		buildingTableOpen=false;
    		
    		// The selected row is zero-based, while the item index passed to Building.npcId starts
    		// at 1.
    		byte itemIndex = (byte)(table.getSelectedIndex() + 1);
    		int mapCode = Building.npcId((byte)buildingCode, itemIndex);
			NPC npc = World.currentMap.findNpc(mapCode);
			if(npc != null)
			{
				// An NPC that still needs info triggers a request and a wait for screen 129.
				// Otherwise it is linked straight away.
				if(npc.needsInfo())
				{
					String url = World.mapSyncQuery(new short[]{(short)mapCode});
					World.sendRequest(url);
					nextScreen = 129;
					startRefreshTimer();
				}
				else
				{
					NpcLinker.linked = NpcLinker.link(npc);
				}
			}
		}
    }

	public static void resetWorldFlags()
	{
		fullScreen = false;
		actionPending = false;
		nextScreen = 0;
		deadlineTime = 0L;
		
		// Message 1 is sent only while handlerBusy is set. Clearing the flag means repeated resets
		// send it once.
		if(handlerBusy)
		{
			listHandler.sendEmptyMessage(1);
			handlerBusy = false;
		}
	}
	
    public static void addToBlacklist(String name)
    {
    	if(name == null || "".equals(name))
    	{
    		showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_NAME_ERROR));
    	}
    	else if(name.equals(World.localPlayer.name))
    	{
    		showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.ADD_BLACKLIST_SELF));
    	}
    	else if(Common.getString(R.string.SYSTEM).equals(name.trim()))
    	{
    		showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.ADD_BLACKLIST_SYS));
    	}
    	else
    	{
    		String cmdName = Common.getString(R.string.CMD_XRELATIONADD_ENEMY);
    		appendChatLog(cmdName + " " + name);
    		String tips = Common.getString(R.string.YOU_WILL) + name
    			+ Common.getString(R.string.ADD_TO_BLACK_LIST);
    		showMessage(Common.getString(R.string.TIPS), tips);
    	}
    }
    
    private void showAttackList(Vector adList)
    {
    	if(adList != null)
    	{
    		Vector vName = new Vector();
    		int[] guids = new int[adList.size()];
    		for(int i = 0; i < adList.size(); ++i)
    		{
    			String[] ad = (String[])adList.elementAt(i);
    			if(ad != null)
    			{
    				vName.addElement(ad[1]);
    				// The id is parsed as hexadecimal, so "1F" gives 31. A non-hex string throws
    				// NumberFormatException. Null entries add no name and leave 0 in guids.
    				guids[i] = Integer.parseInt(ad[0], 16);
    			}
    		}
    		
    		// Exactly one name sends the info request at once. Any other count, including zero,
    		// shows a chooser table instead.
    		if(vName.size() == 1)
    		{
    			if(guids.length > 0)
    			{
    				int guid = guids[0]; 
    				// Ids up to 4000 are requested with the text command and lead to screen 15.
    				// Larger ids use the info packet and lead to screen 81.
    				if(guid <= 4000)
    				{
    					String url = "xinfo m " + guid;
						World.sendCommand(url);
						nextScreen = 15;
						startRefreshTimer();
    				}
    				else
    				{
    					String command = World.buildItemQuery(guids);
    					World.sendRequest(command);
    					nextScreen = 81;
						startRefreshTimer();
    				}
    			}
    		}
    		else
    		{
    			String[] items = new String[vName.size()];
    			vName.copyInto(items);
    			short Button = 0x5a;
    			String title = AndroidText.itemListTitle;
    			TableView table = TableView.create(context, (short)Button, items, true, title,null);
    			table.setValues(guids);
    			if(table != null)
    			{
    				table.setListener(this);
    				MainActivity.rootLayout.addView(table, MainActivity.layoutParams);
    			}
    		}
    	}
    }

    private void onEquipConfirm(MessageView mv, int index)
    {
    	if(mv != null)
    	{
    		if(index == 2)
    			MainActivity.rootLayout.removeView(mv);
    		
    		if(index == 1)
    		{
    			MainActivity.rootLayout.removeView(mv);
    			Item item = (Item)mv.getUserData();
    			if(item != null)
    			{
    				byte arg1 = (byte)16;
    				byte arg2 = (byte)0;
    				byte arg3 = (byte)(item.slot);
    				int arg4 = World.localPlayer.id;
    				Control control = Control.create(arg1, arg2, arg3, arg4, item.id);
    				if(control != null)
    				{
    					MMO2LayOut view = getTopLayout();
    					// Flags the equipment view for refresh only when the current layout is the
    					// player info view (18) and its subview is the equip view (34).
    					if(view != null && view.viewId == 18)
    					{
    						PlayerInfoView piv = (PlayerInfoView)view;
    						if(piv.contentView != null && piv.contentView.viewId == 34)
    						{
    							MMO2LayOut equipView = piv.contentView;
    							EquipView.pendingRefresh = true;
    						}
    					}
    					
    					// The item action is queued before sendControls, so it goes out with
    					// control type 4.
    					Control.queue.addElement(control);
						
						int type = 4;
						World.sendSimpleRequest(false, (byte)type);						
						nextScreen = 15;
						startRefreshTimer();
    				}
    			}
    		}
    	}
    }

    private int updateTitleState(int i)
    {
    	int num = 0;
    	switch(i)
		  {                 
		  case 1:{
			Resources r=MainActivity.resources;
			background = BitmapFactory.decodeResource(r, R.drawable.bg_title_sky);
			frontBitmap = BitmapFactory.decodeResource(r, R.drawable.bg_title_bg);
			// The title screen is held for 2000 ms before case 2 starts counting loadProgress.
			lastTickTime = System.currentTimeMillis();
			lastTickTime+=2000;
		  }break;
		  case 2:{
			  if(System.currentTimeMillis() > lastTickTime)
				{                                                      
					// Returns 3 once loadProgress passes alphaLevel, which starts at 50. Every
					// other path returns 0.
					if(loadProgress > alphaLevel)
					{
						return 3;
					}
					
					while(loadProgress <= alphaLevel)
					{
						loadProgress++;
						int start = selectedIndex2;
						background = null;
						if(background != null)
						{
							break;
						}
					}
				}
		  }break;  
		  case 3:{
			// Drops every title bitmap and resets progress so that case 1 can start a fresh cycle.
			background = null;
			backBitmap = null;
			frontBitmap = null;
			
			bitmaps = null;
			loadProgress = 0;
			System.gc();
		   }break;
		  case 4:{
		  	  		 // Draws only while the title bitmaps are loaded. Case 3 nulls them, and this
		  	  		 // case also needs canvas and paint to be set.
		  	  		 if (background != null) {
		  	  	        paint.setColor(Color.WHITE);
		  	  	        paint.setStyle(Paint.Style.FILL_AND_STROKE);
		  	  	        background.getWidth();
		  	  	        background.getHeight();
		  	  	        
		  	  	        // The height left over once a 320:480 image is scaled to full width. On a
		  	  	        // 480x800 screen this is 800 - 480*480/320 = 80, so the top 80 rows get
		  	  	        // frontBitmap. Multiplying before dividing keeps integer precision.
		  	  	        int offset = (int)(ViewDraw.screenHeight - 480 * ViewDraw.screenWidth / 320);
		  	  	        canvas.drawBitmap(frontBitmap, null, new Rect(0, 0, ViewDraw.screenWidth, offset), paint);
		  	  	        canvas.drawBitmap(background, null, new Rect(0, offset, ViewDraw.screenWidth, ViewDraw.screenHeight), paint);
		  	  	       
		  	  	        paint.setTextSize(Common.fontSize);
		  		         String text = "Loading...";
		  		         // Centres the text horizontally and places its baseline 100 pixels above
		  		         // the bottom edge.
		  		         int x = (ViewDraw.screenWidth - ViewDraw.textWidth(text, paint)) / 2;
		  		         int y = ViewDraw.screenHeight - 100;
		  		         int alpha = 0xFF;
		  		         int color = 0x00FD6D20;
		  		         
		  		         ViewDraw.drawText(canvas, color, alpha, text, x, y, paint);
		  			}		 
		  }break;
		  default:
			  break;
		  }
    	 
    	return num;
    }
    
	private void onAutoAddResult(MessageTableMix mix, int index)
	{
		MainActivity.rootLayout.removeView(mix);
		if(index == 1)
		{
			String question = mix.getQuestion();
			if(!World.localPlayer.isBusy())
			{
				if(Common.getString(R.string.AUTO_ADD_CP).equals(question))
				{
					// The queue is replaced, not cleared, so any controls queued earlier are
					// dropped before this pair is added.
					Control.queue = new Vector();
					// Value 79 is read once, so both actions below use the same amount: the first
					// carries 路由 and the second carries -路由 against value 79.
					int 路由 = World.localPlayer.getAttribute((byte)79);
					Control action = Control.create((byte)retryCount, (short)0, World.localPlayer.id,路由);
					// The first action is applied locally before it is queued, but the second is
					// applied only after sendControls. Keep this order if the local state must
					// match what is sent.
					action.apply();
					Control.queue.addElement(action);

					action = Control.create((byte)79, (short)0, World.localPlayer.id, -路由);
					Control.queue.addElement(action);
					
					World.sendSimpleRequest(true, (byte)2);
					action.apply();
					World.isLocked = false;
				}
				else if(Common.getString(R.string.AUTO_TO_INFO).equals(question))
				{
					playerInfoView = new PlayerInfoView(context, (short)18, World.localPlayer, Player.selfInfoMode);
					playerInfoView.selectTab(0);
					playerInfoView.setListener(this);
					replaceLayouts(playerInfoView);
				}
			}
		}
	}
	
    private void onChatMenuChoice(TableView table, int index)
    {
    	// The input is closed before any choice is handled, including cancel.
    	Common.closeInput();
    	if(index == 2)
    	{
    		Message msg = messageHandler2.obtainMessage(50, table);
    		messageHandler2.sendMessage(msg);
    	}
    	else if(index == 1)
		{
    		String caption=table.getSelectedText();
    		ChatView channel = (ChatView)table.getTagObject();
    		if(channel != null)
    		{
    			Model ap = World.localPlayer;
    			if(ap != null)
    			{
    				// Starts false and becomes true only when the sender name equals the local
    				// player's name.
    				boolean self = 0 == 1;
    				String title = channel.getSelectedName();
    				if(ap.name.equals(title))
    					self = true;
    				
    				Message msg = messageHandler2.obtainMessage(50, table);
    	    		messageHandler2.sendMessage(msg);
    	    		
    	    		ChatMsg cMessage = channel.getSelectedMessage();
    	    		// Without a selected message no action runs, even ones that only need the
    	    		// sender name.
    	    		if(cMessage == null)
						return;
					
    	    		if(caption.equals(Common.getString(R.string.ADD_TO_FRIEND_LIST)))
    				{
    					addFriend(title);
    				}
    				else if(caption.equals(Common.getString(R.string.ADD_TO_BLACK_LIST)))
    				{
    					addToBlacklist(title);
    				}
    				else if(caption.equals(Common.getString(R.string.EQUIP_VIEW)) )
    				{
    					showAttackList(cMessage.items);
    				}
    				else if(caption.equals(Common.getString(R.string.MISSION_VIEW)))
    				{
    					updateTitleState(cMessage.missionId);
    				}
    				else if(caption.equals(AndroidText.joinCountry))
    				{
    					String cmdName = Common.getString(R.string.CMD_COUNTRYJOIN);
    					String cmd = cmdName + " " + cMessage.getCountryName();
    					appendChatLog(cmd);
    				}
    				else if(caption.equals(Common.getString(R.string.REPLY))
    						||caption.equals(Common.getString(R.string.PRIVATE_CHAT)))
    				{
    					if(self)
    						showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.CAN_NOT_TALK_SELF));
    					else
    					{
    						chatTarget = title;
    						showChat(true);
    					}
    				}
    				
    				else if(caption.equals(Common.getString(R.string.VIEW_INFO)))
    				{
    					int guid = cMessage.playerId;
    					showPlayerInfo(guid);
    				}
    				
    				else if(caption.equals(Common.getString(R.string.FARM_ENTER)))
        			{
    					clearLayouts();
        				// For a farm entry the message's playerId is used as the map code.
        				int mapCode = cMessage.playerId;
            			jumpToFarm(mapCode);
        			}
    				else if(caption.equals(AndroidText.joinCountry))
    				{
    					String cmdName = Common.getString(R.string.CMD_COUNTRYJOIN);
    					String cmd = cmdName + " " + cMessage.getCountryName();
    					appendChatLog(cmd);
    					showMessage(Common.getString(R.string.TIPS), AndroidText.joinCountryTip);
    				}
    				else if(AndroidText.sendMail.equals(caption))
    				{
    					if(self)
    		    			showMessage(Common.getString(R.string.TIPS), AndroidText.cannotMailSelf);
    					else
    					{
    						contactPlayerView = new MailContactPlayerView(context, (short)129, title);
    						contactPlayerView.setListener(this);
    						pushLayout(contactPlayerView);
    						
    						Mail mail = contactPlayerView.getMail();        						
    						// The receiver is filled in after the view is pushed, and only when
    						// the view has a mail object.
    						if(mail != null)
    							mail.receiver = title;
    					}
    				}
    				
    			}
    		}
		}
    } 
	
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
			
			World.referrer = ReferralReceiver.lastReferrer;
			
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

			World.animationIndex = World.loadShortArray("ani/", 1);
			World.animationFrames = World.loadDataBlocks("ani/", 2);
			World.loadAnimations();
			Map.mapIndex = World.loadShortArray("m/", 5);
			World.loadTables("ani/");
			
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
			String eCode = err.getQuestion();
			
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
    		MessageView md = MessageView.createItemDialog(context, (short) 169, Common.getString(R.string.QUICK_SETUP_BUILDING),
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
			World.resetWorldState(true);


			// Music restarts only when the screen actually changes to 13.
			if(World.currentScreen != 13)
			{
				World.currentScreen = 13;

				playBackgroundMusic();
			}

			canInput = true;

			actionPending2 = false;
			
			releaseBattle();
			
			World.clearWorld();
			
			ViewDraw.clear();
			
			Model.skills = new Skill[28];
			NpcLinker.current = null;
			MainActivity.gameView.pendingData = null;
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
			World.sendRequest(World.requestR118((byte) 10, 0, 0, 1));
			nextScreen = 118;
			
			MainView.startRefreshTimer();
		}
	}
	
	private void onUpgradeBuildingResult(MessageView dialog, int result){
		Message msg = messageHandler2.obtainMessage(27, dialog);
        messageHandler2.sendMessage(msg);
        
        if(result == 1){
        	String message = Common.formatString(R.string.QUICK_UPGRADE_BUILDING_INFO, new Object[]{Common.formatCost(Common.quickFinishCost)});
    		MessageView md = MessageView.createItemDialog(context, (short) 166, Common.getString(R.string.QUICK_UPGRADE_BUILDING),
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
    		Object sel = selectCar.values;
    		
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
    				World.sendRequest(World.buildItemQuery(new int[]{nid}));
    				nextScreen = 81;
    				MainView.startRefreshTimer();
    			}
    		}
    	}
	}

	/**
	 * Screen 37, between entering the world and the game screen (10): on its update it shows the
	 * message the server left for the player (World.lastMessage) once, then goes on to 10.
	 */
	private int showMessageScreen(int phase){
		if(phase != 2)
			return 0;
		if(!"".equals(World.lastMessage)){
			showMessage(Common.getString(R.string.TIPS), World.lastMessage);
			World.lastMessage = "";
		}
		return 10;
	}

	/** The main menu's system entry (action 36): the settings screen, as the setup icon opens it. */
	private void showSystemMenu(){
		SettingView view = new SettingView(context, (short) 123);
		view.setListener(this);
		replaceLayouts(view);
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
	 * World.rankCounts needs at least 8 entries. Example: keys 1 to 8 give "xshortcutkey_set 1 2
	 * 3 4 5 6 7 8".
	 */
	public static void sendShortcutKeys(){
		String command = "xshortcutkey_set";
		for(int i = 0; i < 8; i++){
			command = command + " " + World.rankCounts[i];
		}
		World.sendCommand(command);
		nextScreen = 15;
		MainView.startRefreshTimer();
	}

	private void onCountryUpgradeResult(MessageView dialog, int result){
		Message msg = messageHandler2.obtainMessage(27, dialog);
        messageHandler2.sendMessage(msg);
        
        if(result == 1){
        	clearLayouts();
    		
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
	        
	        World.screenRequest = World.syncQuery(1048576, null, false);
	        
	        // nothing left to request: let the worker read the data
	        if(World.requestFlags == 0){
				Worker.post(2, null);
        		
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

			int cmd = computeSaveCode(true);
			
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

	/** Stops an automatic walk: the route to an NPC is dropped. */
	public final void cancelAutoMove() {
		autoMove = false;
		NpcLinker.current = null;
	}

	/** Account switching opens the login screen anew, as the logout does. */
	public final void switchAccount() {
		openLogin(1);
	}

	/** A confirmed choice (dialog 279) goes to the server as a control carrying its id. */
	public final void applySelection(short id) {
		World.getInstance().updateControl((short) 279, id);
	}

	private int openLogin(int phase){
		switch(phase){
		case 1:
			NPC.reset(true);
			
			World.resetWorldState(true);
			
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
			
			World.sendSimpleRequest(false, (byte) 10);
			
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
				talkToNpc();
			}
			
			if(hasPendingMessage && autoMove){
				hasPendingMessage = false;
				talkToNpc();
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
				
				World.getPlayerBag().removeItem((short) item.slotIndex);
				
				Control top = Control.create((byte) 2, (byte) 0, (byte) slot,
						World.localPlayer.id, item.id);
				Control.queue.addElement(top);
				
				World.selectedIndex = -1;
				
				// A usable item waits for the server screen. Otherwise the bag and equipment are
				// refreshed locally.
				if(item.isUsable()){
					World.sendSimpleRequest(false, (byte) 4);
					nextScreen = 15;
					MainView.startRefreshTimer();
				}
				else{
					World.sendSimpleRequest(true, (byte) 4);
					World.updateBagFlag();
					World.updateEquipFlags();
				}
				
				World.sendRequest(World.syncQuery(274, null, false));
				World.bagChanged = true;
				
				World.pendingItems.clear();
				World.pendingSlots.clear();
				
				// refreshPending can run twice when both conditions hold.
				if(World.pendingRefresh){
					World.pendingRefresh = false;
					talkToNpc();
				}
				
				if(hasPendingMessage && autoMove){
					hasPendingMessage = false;
					talkToNpc();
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
        	clearLayouts();
    		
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
			
			World.sendSimpleRequest(false, (byte) 10);
			
			nextScreen = 15;
			
			MainView.startRefreshTimer();
			
			EquipView.pendingRefresh = true;
			// The selection is reset so a later action cannot reuse it.
			selectedType = 0;
			selectedIndex3 = 0;
		}
	}

	public boolean actionPending3 = false;

	private static void onControlResult(MessageTableMix err, int result){
		MainActivity.rootLayout.removeView(err);
		
		if(result == 1){
			Control top = new Control();
			
			top = Control.createDefault();
			
			Control.queue.addElement(top);
			
			World.sendSimpleRequest(false, (byte)10);
			
			nextScreen = 15;
			
			MainView.startRefreshTimer();
		}
	}
    public static int frameCounter;
    public static int currentState = 0;
    public static int previousState = 0;
    public static boolean firstRun = true;
    public static String noticeText = "";
    public static int noticeType = 0;
    public static boolean needRedraw = false;
    public static boolean touchLocked = false;
    public static String inputBuffer = "";
    public static byte inputType = 0;
    public static int battleState = 0;
    public static boolean battleExitStarted = false;
    public static int listIndex = 0;
    public static boolean breakW = false;
    public static boolean autoBattleEnded = false;
    public static boolean waitingReply = false;
    public static boolean exiting = false;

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
            World.sendRequest(World.requestR118((byte) 10, 0, 0, 2));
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
                talkToNpc();
            }
            if (hasPendingMessage && autoMove) {
                hasPendingMessage = false;
                talkToNpc();
            }
            // The pending message flag is cleared whether or not it was acted on.
            hasPendingMessage = false;
            Mission.refreshNeeded = true;
        } else if (result == 5008) {
            Message message = messageHandler2.obtainMessage(12, view);
            messageHandler2.sendMessage(message);
            playerInfoView = new PlayerInfoView(context, (short) 18, World.localPlayer, Player.selfInfoMode);
            playerInfoView.setListener(this);
            playerInfoView.selectTab(1);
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
                contactPlayerView.setReceiver(selectedModel.name);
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
                    playBackgroundMusic();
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
            Control control = Control.create(controlType, (byte) 0, World.composeType, (short) World.pendingItemId,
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
     * with a follow-up dialog with id 5001 or 5002, handled by MainActivity.mainView, and keep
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
            World.sendRequest(World.buildActivityUrl(-1, (byte) 0));
            nextScreen = 91;
            startRefreshTimer();
            World.isHidden = false;
            World.isMuted = false;
        } else if (result == 10) {
            Message message = messageHandler2.obtainMessage(12, view);
            messageHandler2.sendMessage(message);
            MessageView dialog = MessageView.createMessageDialog(context, Common.getString(R.string.SYSTEM_INFO), coupleName,
                    AndroidText.confirmLabel, 5001, World.day, true, false);
            dialog.setListener(MainActivity.mainView);
            Message show = dialogHandler.obtainMessage(12, dialog);
            dialogHandler.sendMessage(show);
            World.isHidden = true;
        } else if (result == 9) {
            Message message = messageHandler2.obtainMessage(12, view);
            messageHandler2.sendMessage(message);
            MessageView dialog = MessageView.createMessageDialog(context, Common.getString(R.string.SYSTEM_INFO), World.lastQuery,
                    AndroidText.confirmLabel, 5002, World.day, false, true);
            dialog.setListener(MainActivity.mainView);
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
            if (mix.passwordInput == null) {
                return;
            }
            String text = mix.passwordInput.getText().toString();
            if (text == null || text.equals("")) {
                showMessage(Common.getString(R.string.ERROR), AndroidText.emptyInputText);
                return;
            }
            if (mix.viewId == 200) {
                // filterText is stored even when no contact is selected.
                World.filterText = text;
                if (contactModel == null) {
                    showMessage(Common.getString(R.string.ERROR), AndroidText.noTargetText);
                    return;
                }
                String request = World.loginQuery(contactModel.id, World.filterText);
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
                dialog = MessageView.createItemDialog(context, (short) 186,
                        Common.getString(R.string.FARM_UPGRADE_MONEY4), text, null, 0);
            } else {
                dialog = MessageView.createItemDialog(context, (short) 186,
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
                                if (World.isSpecialMap2() || World.busy) {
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
                                        World.sendRequest(World.lastRequest = World.battleResultQuery(currentBattle,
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
                                        World.localPlayer.setAttribute((byte) 28, 1);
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
     * The dialog is dismissed for every result. When create returns null, nothing is queued
     * and no request is sent.
     */
    private static void onEquipConfirmResult(MessageView view, int result) {
        Message message = messageHandler2.obtainMessage(27, view);
        messageHandler2.sendMessage(message);
        if (result == 1) {
            Control control = Control.create(cachedFlag, equipPartB, equipPartC, (short) equipPartC,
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
    public static boolean loginPending = false;
    public static int pendingReturnCode = 0;
    public static boolean tickReady = false;
    public static int reviveFlag = 0;
    public static int pendingMode = 0;
    public static int pageCode = 0;
    public static int menuCode = 0;
    public static String lastText = "";
    public static boolean showFlag = false;
    public static boolean runningFlag = true;
    public static int pressCount = 0;
    public static boolean pausedFlag = false;
    private static int touchCount = 0;
    SurfaceHolder holder;

    /**
     * Runs one pass of the given state. State 1 rebuilds the main screen, state 2 is the per-tick
     * game step and state 4 draws a frame. The result is 0 to stay in the current state, or a
     * non-zero code for the caller.
     */
    /** Shows the open screen anew after a step of the NPC route. */
    private void updateBattleView() {
        MMO2LayOut top = getTopLayout();
        if (top != null) {
            refreshLayoutHandler.sendEmptyMessage(top.viewId);
        }
    }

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
                        for (Enumeration se = World.getModels(); se.hasMoreElements(); ) {
                            Model m = (Model) se.nextElement();
                            if (m instanceof NPC) continue;
                            int d = m.costume - 1;
                            // Outfit must be 1..4 so that outfit - 1 indexes the four-entry sprite
                            // arrays. Outfit 0 gives d = -1, and anything above 4 would overrun
                            // them, so both are skipped.
                            if (d < 0 || m.costume > 4) {
                                continue;
                            }
                            if (m.costumeSprite == null) {
                                if (m.sex == 0) {
                                    m.costumeSprite = GameSprite.load("ani/spr/", maleSprites[d], m);
                                } else {
                                    m.costumeSprite = GameSprite.load("ani/spr/", femaleSprites[d], m);
                                }
                            }
                            // The original sprite is saved only when no saved copy exists.
                            // Re-entering a special map therefore never overwrites the real sprite
                            // with the alternate one.
                            if (m.savedSprite == null) {
                                m.savedSprite = m.sprite;
                            }
                            m.sprite = m.costumeSprite;
                        }
                    } else {
                        // restore the original sprites
                        for (Enumeration se = World.getModels(); se.hasMoreElements(); ) {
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
                        World.sendRequest(World.requestR118((byte) 99, 0, -1, -1));
                        SocialView.active = true;
                        Common.menuVisible = false;
                        socialView = new SocialView(context, (short) 142);
                        socialView.setListener(this);

                        replaceLayouts(socialView);
                        World.sendRequest(World.requestR118(direction, 0, -1, -1));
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
                            if (World.localPlayer.sex == 0) {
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
                    // Music is restarted only when the current map's area type differs from
                    // the one recorded.
                    if (World.duelCount != World.getMapAreaType(World.currentMapId)) {
                        player.stop();
                        World.duelCount = World.getMapAreaType(World.currentMapId);
                        playBackgroundMusic();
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
                                resetWorldFlags();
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
                    if ((MainActivity.mainView.getTopLayout() != null && MainActivity.mainView.getTopLayout().viewId != -1) || World.isHidden) {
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
                                            if (World.targetLayer == World.currentMap.id) {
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
                                                        World.sendRequest(World.mapSyncQuery(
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
                                                    World.sendRequest(World.mapSyncQuery(new short[]{(short) selectedNpcId}));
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
                                    talkToNpc();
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
                                        talkToNpc();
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
                            if (getTopLayout() == null || getTopLayout().viewId == -1) {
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
                                        if (tx >= World.currentMap.columns) {
                                            tx = World.currentMap.columns - 1;
                                        }
                                        if (ty >= World.currentMap.rows) {
                                            ty = World.currentMap.rows - 1;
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
                                                boolean interactable = World.canAct();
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
                                                            World.sendRequest(World.mapSyncQuery(new short[]{(short) npc.id}));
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

                                                boolean handled = tryOpenBuilding(nextX, nextY);
                                                // a farm building in front opens the farm menu
                                                if (!handled && npc != null && !World.localPlayer.isLocked()) {
                                                    Map farmMap = World.currentMap;
                                                    // Map type 2 is a farm. On a farm, an NPC with a
                                                    // matching building opens the farm menu instead of
                                                    // stepping.
                                                    if (farmMap != null && Map.getMapKind(farmMap.id) == 2) {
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
                                                    World.currentMap.columns,
                                                    World.currentMap.rows,
                                                    tileX, tileY, moveDirection)) {
                                                World.friendList.removeAllElements();
                                            } else {
                                                boolean walkable = World.currentMap.isPassable(nextX, nextY);
                                                // While equipBit4Set is set and the event is not
                                                // done, every tile counts as walkable.
                                                if (World.equipBit4Set && !World.eventDone) {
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
                                                    if (World.equipBit1Set) {
                                                        control.mode = 4;
                                                    } else if (World.equipBit2Set) {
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
                            queueControl(World.battleId, World.localPlayer.id, (short) World.currentMapId2);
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
                            code = handlePacket(receivedBinary);
                            // A response code of -100 asks for a full map sync. Any other negative
                            // code resets state and the tick still returns 0, while zero and
                            // positive codes are passed back to the caller.
                            if (code == -100) {
                                World.sendRequest(World.syncQuery(World.getBitMask(), null, false));
                            } else {
                                if (code >= 0) {
                                    return code;
                                }
                                resetWorldFlags();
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
   public static void refreshChat() {
      chatView.refresh();
   }
   public static int stoneIndex;
   private TableView memberTableView;
   boolean exitLayout = false;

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
          MainActivity.mainView.showMainLayout();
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
                   final MessageView confirmView = MessageView.createItemDialog(context,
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
                      Control.queue.addElement(c);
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
    Vector items = World.itemList;
    className = 41;
    title = Common.getString(R.string.SHOP);
    // When the pending id is the local player, this is the player's own stall. The stall view is
    // refreshed only if a PlayerInfoView is on top, and no shop opens in either case.
    if (World.pendingItemId == World.localPlayer.id) {
       if (playerInfoView != null) {
          if (!(getTopLayout() instanceof PlayerInfoView))
             return;
          StallView stallView = (StallView) playerInfoView.contentView;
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
      Mission mission = Mission.findById(missionIndex);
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
            Control.queue.addElement(c);
            callbackState = 11;
            
         } else {
            PlayerBag bag = World.localPlayer.bag;
            if (bag != null) {
               // 46578: 传送道具
               if (bag.getItemCount(46578) <= 0) {
                  showMessage(Common.getString(R.string.TIPS),
                        Common.getString(R.string.NO_TRAN_ITEM));
               }else {
                  Item shortcut_item = bag.findItem(46578);
                  if (shortcut_item != null) {
                     Control c =Control.create  ((byte) 5,(byte)(0), 
                             (byte) (shortcut_item.slot), World.localPlayer.id, shortcut_item.id);
                     Control.queue.addElement(c);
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
        message = dialogHandler.obtainMessage(50, memberTableView);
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
        String url = World.sortedPageQuery(pendingMemberId, memberListMode, Common.listType, Common.listFilter);
        World.sendRequest(url);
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
      FarmBuilding building = (FarmBuilding) messageView.getUserData();
      if (building != null) {
        // While not running and a login step is pending, the steal turns into a local chat note.
        // State 27 follows only when processLoginStep returns 0.
        if (!World.isRunning && World.loginStep > 0) {
          String level = Common.colorText(Farm.typeNames[farmIndex], 16711680);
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
        MMO2LayOut layout2 = getTopLayout();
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
          final MessageView inputView = MessageView.createNoticeDialogShort(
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
    public static Handler m_handlerMessage = new MessageHandler();
    public static Handler messageHandler = new LayoutHandler();
    public static boolean stateFlag = false;
    public static int stateValue = 0;
    public static int modeValue = 0;
    public static boolean updateFlag = false;
    public static float scale = -1.0F;

    Canvas m_canvas;

    Model model;
    Bitmap backgroundBitmap = null;

    private static void updateMissions()
    {
        // No mission is started while missions are disabled, during a tutorial step with a
        // remaining count, while the world is busy, or during a duel.
        if (!Mission.enabled || (World.hasRemainingCount() && World.tutorialStep > 0)
            || World.isBusy() || World.isDuelActive)
        {
            return;
        }
        // At most one mission is started per call, because the loop stops at the first slot that
        // starts. refresh runs whether or not one started.
        for (int i = 0; i < 0x0A; i++)
        {
            Mission m = Mission.missions[i];
            if (m != null && !m.completed && Mission.isAvailable(m, World.localPlayer)
                && Mission.start(m))
            {
                break;
            }
        }
        Mission.refresh();
    }

    private void handleCommand(int par)
    {
        if (par == 2)
        {
            clearLayouts();
            // Queues two outgoing controls, 0x20 with the scene id and then 0x71 with the building
            // id, and zeroes lastActionTime.
            Control buttonDefinition = Control.create((byte) 0x20, (short) 0, World.localPlayer.id,
                    World.localPlayer.sceneId);
            Control.queue.addElement(buttonDefinition);
            buttonDefinition = Control.create((byte) 0x71, (short) 0, World.localPlayer.id,
                    World.localPlayer.buildingId);
            Control.queue.addElement(buttonDefinition);
            lastActionTime = 0;
            return;
        }
        String s;
        // The three account branches differ only in settingMode (0, 1, 4) and the URL builder.
        // Each reads the input text first and routes the reply to screen 0x73.
        if (par == 0xC)
        {
            s = SettingView.getInputText();
            settingMode = 0;
            s = World.buildLoginUrl(s);
            nextScreen = 0x73;
            startRefreshTimer();
            World.sendRequest(s);
            return;
        }
        if (par == 8)
        {
            s = SettingView.getInputText();
            settingMode = 0x01;
            s = World.buildEmailUrl(s);
            nextScreen = 0x73;
            startRefreshTimer();
            World.sendRequest(s);
            return;
        }
        if (par == 0xB)
        {
            s = SettingView.getInputText();
            settingMode = 0x04;
            s = World.buildEmailLoginUrl(s);
            nextScreen = 0x73;
            startRefreshTimer();
            World.sendRequest(s);
        }
    }

    private void handleMessageViewResult2(MessageView layout, int action)
    {
        if (action == 2)
        {

            Message message = messageHandler2.obtainMessage(0x1B, layout);
            messageHandler2.sendMessage(message);
        }
        else if (action == 1)
        {
            Message message = messageHandler2.obtainMessage(0x1B, layout);
            messageHandler2.sendMessage(message);
            // The tag must be an Integer; a null tag throws on unboxing. The view is handed to
            // messageHandler2 before the index is applied.
            int farmId = (Integer) layout.getTag();
            if (farmDetailView != null)
            {
                farmDetailView.setIndex(farmId);
            }
        }
    }

    private void onBuildingMenuResult(TableView layout, int action)
    {
        // cancel
        if (action == 2)
        {
            MainActivity.rootLayout.removeView(layout);
        }
        else if (action == 1)
        {
            MainActivity.rootLayout.removeView(layout);
            int sel = layout.getSelectedIndex();
            byte state = BuildingPanel.getBuildingType(sel);
            // selectedBuilding must already be set when this menu confirms, otherwise this line
            // throws.
            selectedBuilding.type = state;
            String[] items = new String[3];
            items[0] = Common.getString(R.string.SETUP_BUILDING);
            items[1] = Common.getString(R.string.QUICK_SETUP_BUILDING);
            items[2] = Common.getString(R.string.VIEW_BUILDING_MESSAGE);
            // The menu is built once and reused on later confirmations. The selected type is
            // written before it is shown.
            if (buildingMenu == null)
            {
                buildingMenu = TableView.create(context, (short) 0xA8, items,
                        true, AndroidText.buildingMenuTitle, null);
                buildingMenu.setTagObject(this);
            }
            if (buildingMenu != null)
            {
                Message message = m_handlerMessage.obtainMessage(0x32,
                        buildingMenu);
                m_handlerMessage.sendMessage(message);
            }
        }
    }

    private static void processPendingRequests()
    {
        if (World.autoPlay)
        {
            boolean hasActiveControl = false;
            // A non-null active NpcLinker counts as a mission in progress and decides the "doing
            // mission" replies below.
            NpcLinker attackTarget = NpcLinker.active;
            if (attackTarget != null)
            {
                hasActiveControl = true;
            }
            // The flag is cleared before any work, so each time autoPlay is set yields exactly one
            // pass, even when the queue is empty.
            World.autoPlay = false;
            int idx = Control.incoming.size();
            // This is posted before the empty check, so it goes out on every pass.
            messageHandler.sendEmptyMessage(2);
            if (idx == 0)
            {
                return;
            }
            String s = null;
            Vector vrec = Control.incoming;
            Control rec = null;
            // Scans from the newest record at the end of the vector back to the oldest. A record
            // whose sender has no known model is skipped without any reply.
            for (int i = idx - 1; i >= 0; i--)
            {
                rec = (Control) vrec.elementAt(i);
                if (rec != null)
                {
                    int tid = rec.senderId;
                    int type = rec.receiverId;
                    Model involved = World.findModelById(tid);
                    if (involved == null)
                    {
                        continue;
                    }
                    switch (rec.command)
                    {
                    case 0x25:
                        if (World.hasPlayerFlag(0x4000))
                        {
                            processControl(rec);
                            s = Common.getString(R.string.AUTO_ACCEPT_JOIN)
                                + involved.name + Common.getString(R.string.AUTO_ACCEPT_JOIN_END);
                            ChatMessageView.addMessage(s);
                            // Auto-accepting a join request returns at once. Older records still
                            // in the queue are not examined, and the new-request notice below is
                            // not posted.
                            return;
                        }
                        if (World.hasPlayerFlag(0x8000))
                        {
                            s = Common.getString(R.string.AUTO_REJECT);
                            showPrivateChat(involved.name, s);
                        }
                        else
                        {
                            if (hasActiveControl)
                            {
                                s = Common.getString(R.string.DOING_MISSION);
                                showPrivateChat(involved.name, s);
                            }
                        }
                        break;
                    case 0x26:
                        if (World.hasPlayerFlag(0x0800))
                        {
                            processControl(rec);
                            s = Common.getString(R.string.AUTO_ACCEPT_INVITE)
                                + involved.name + Common.getString(R.string.AUTO_ACCEPT_INVITE_END);
                            ChatMessageView.addMessage(s);
                        }
                        else if (World.hasPlayerFlag(0x1000))
                        {
                            s = Common.getString(R.string.AUTO_REJECT);
                            showPrivateChat(involved.name, s);
                        }
                        else
                        {
                            if (hasActiveControl)
                            {
                                s = Common.getString(R.string.DOING_MISSION);
                                showPrivateChat(involved.name, s);
                                break;
                            }
                        }
                        break;
                    case 0x28:
                    case 0x29:
                        if (hasActiveControl)
                        {
                            s = Common.getString(R.string.DOING_MISSION);
                            showPrivateChat(involved.name, s);
                            break;
                        }
                        break;
                    }
                }
            }
            if (Control.incoming.size() != 0)
            {
                s = Common.getString(R.string.HAS_NEW_REQ);
                ChatMessageView.addMessage(s);
            }
        }
    }

    private void handleMissionCommand(int cmd)
    {
        if (cmd == 2)
        {
            clearLayouts();
            return;
        }
        if (cmd == 3)
        {
            return;
        }
        if (cmd == 7)
        { // 邀请
            appendChatLog("xinvitee_summon_req");
            clearLayouts();
            return;
        }
        if (cmd == 4 || cmd == 5)
        {
            Mission mission = Mission.findById(missionIndex);
            clearLayouts();
            if (canUseMission(mission))
            {
                handleMission(mission, cmd);
            }
            return;
        }
    }

    private void onConfirmDialogResult(MessageView layout, int action)
    {
        if (action == 1)
        {
            resetWorldFlags();
        }
        MainActivity.rootLayout.removeView(layout);
        // isDone is cleared and the dialog removed for either button. Only action 1 resets the
        // world flags.
        World.isDone = false;
    }

    private void onBuildingInfoMenuResult(TableView layout, int action)
    {
        switch (action)
        {
        case 2:
            // cancel
            MainActivity.rootLayout.removeView(layout);
            return;
        case 1:
            Message message = messageHandler2.obtainMessage(0x32, layout);
            messageHandler2.sendMessage(message);
            int sel = layout.getSelectedIndex();
            switch (sel)
            {
            case 0:
                String s = BuildingPanel.describeBuilding((byte) selectedBuilding.type, (byte) 0);
                MessageView mview = MessageView.createItemDialog(context, (short) 0x223,
                        Common.getString(R.string.BUILDING_INFO),
                        s, null, 0);
                mview.setUserData(this);
                message = m_handlerMessage.obtainMessage(0x1B, mview);
                m_handlerMessage.sendMessage(message);
                return;
            // Cases 0 and 1 differ only in layout id (0x223 or 0x224). Case 2 uses another
            // constructor and posts message 0x0C instead of 0x1B.
            case 1:
                s = BuildingPanel.describeBuilding((byte) selectedBuilding.type, (byte) 0);
                mview = MessageView.createItemDialog(context, (short) 0x224,
                        Common.getString(R.string.BUILDING_INFO),
                        s, null, 0);
                mview.setUserData(this);
                message = m_handlerMessage.obtainMessage(0x1B, mview);
                m_handlerMessage.sendMessage(message);
                return;
            case 2:
                s = BuildingPanel.describeBuilding(
                    (byte) selectedBuilding.type, (byte) 0);
                MessageView view = MessageView.createOptionDialog(context, (short) 0x0025,
                    Common.getString(R.string.BUILDING_INFO), s,
                    "", false, true);

                view.setUserData(this);
                message = m_handlerMessage
                    .obtainMessage(0x0C, view);
                m_handlerMessage.sendMessage(message);

                return;
            }
        }
    }

    // World's guide steps: the screen to show after the reply to the request just sent, with the
    // refresh timer started, as every request here does.
    public static void setState(int screen)
    {
        nextScreen = screen;
        startRefreshTimer();
    }

    private static void startRefreshTimer()
    {
        pendingCommand = -1;
        fullScreen = true;
        actionPending = false;
        deadlineTime = System.currentTimeMillis() + 60000;
        // The deadline is 60000 ms (60 s) from now. The list handler is only posted to while
        // handlerBusy is false, but the deadline and flags are reset either way.
        if (!handlerBusy)
        {
            listHandler.sendEmptyMessage(0);
        }
    }

    private void handleWorldCommand(int cmd)
    {
        // Input is closed first for every command, cancel included.
        Common.closeInput();
        if (cmd == 2)
        {
            // cancel
            clearLayouts();
            return;
        }
        if (cmd == 0xD)
        {
            // 邀请
            appendChatLog("xinvitee_summon_req");
            clearLayouts();
            return;
        }

        if (cmd == 0xB || cmd == 0xC)
        {
            Mission mission = Mission.findById(missionIndex);
            clearLayouts();
            if (canUseMission(mission))
            {
                // Mission command codes here are offset by 7 from handleMissionCommand: 0xB - 7 =
                // 4 and 0xC - 7 = 5, the two codes handleMission receives from there.
                handleMission(mission, cmd - 7);
            }
            return;
        }
        if (cmd == 0xE)
        {
            // Detail kinds 1 to 3 all route to screen 0x67. Kind 1 passes 0 instead of selectedId.
            String url = World.buildDetailQuery(1, 0);
            World.sendRequest(url);
            nextScreen = 0x67;
            startRefreshTimer();
            return;
        }
        if (cmd == 0xF)
        {
            String url = World.buildDetailQuery(2, selectedId);
            World.sendRequest(url);
            nextScreen = 0x67;
            startRefreshTimer();
            return;
        }
        if (cmd == 0x10)
        {
            String url = World.buildDetailQuery(3, selectedId);
            World.sendRequest(url);
            nextScreen = 0x67;
            startRefreshTimer();
            return;
        }
    }

    private void onExitDialogResult(MessageView layout, int action)
    {
        // Confirming clears every layout and enters the map that getReturnMapId gives for the
        // current map. Any other action removes only this dialog.
        if (action == 1)
        {
            clearLayouts();
            int beenHere = Common.getReturnMapId(World.currentMapId);
            World.enterMap((short) beenHere);
        }
        else
        {
            MainActivity.rootLayout.removeView(layout);
        }
    }

    private void onMonsterMenuResult(TableView layout, int action)
    {
        if (action == 2)
        {
            MainActivity.rootLayout.removeView(layout);
            return;
        }
        if (action == 1)
        {
            MainActivity.rootLayout.removeView(layout);
            // The menu index is used directly on monsterEntries, so the menu items must be in the
            // same order as that vector.
            MonsterOnTopList chat = (MonsterOnTopList) monsterEntries.get(layout
                .getSelectedIndex());
            bagFilter = chat.id;
            monsterName = chat.name;
            // A new monster filter always starts from page 0.
            bagPage = 0;
            String url = World.buildListQuery(2, bagFilter, bagPage);
            World.sendRequest(url);
            nextScreen = 0x49;
            startRefreshTimer();
            return;
        }
    }

    private static void loadModels()
    {
        if (battleUnits == null)
        {
            return;
        }
        for (int i = 0; i < battleUnits.size(); i++)
        {
            Model b = (Model) battleUnits.elementAt(i);
            if (b == null || b.portrait != null)
            {
                continue;
            }
            // A collection is requested before each portrait is built. Null entries and entries
            // that already have a portrait are left untouched, so repeated calls only fill gaps.
            System.gc();
            b.portrait = b.createPortrait(true);
        }
    }

    private void handleRefreshCommand(int action)
    {
        if (action == 2)
        {
            clearLayouts();
            return;
        }
    }

    /**
     * Dialogs of the dispatch that no screen of this version creates: action 2 closes the
     * dialog, as the dispatch does for 41-44, 60, 79 and 205.
     */
    private void closeOnBack(MMO2LayOut layout, int action)
    {
        if (action == 2)
        {
            MainActivity.rootLayout.removeView(layout);
        }
    }

    /** The mix-pet info dialog (545) only informs: any action closes it. */
    private void onMixInfoResult(MessageView view, int action)
    {
        Message message = messageHandler2.obtainMessage(27, view);
        messageHandler2.sendMessage(message);
    }

    /**
     * The change-name tip at level 10 (266): its change-name button opens role creation in
     * rename mode, as the change-name menu (263) does; skip only closes the tip.
     */
    private void onChangeNameTipResult(MessageTableMix mix, int action)
    {
        Message message = messageHandler2.obtainMessage(38, mix);
        messageHandler2.sendMessage(message);
        if (action == 1 && AndroidText.changeNameButton.equals(mix.getText()))
        {
            Common.renaming = true;
            createRoleView = new CreateRoleView(context, (short) 121);
            createRoleView.setListener(this);
            CreateRoleView roleView = createRoleView;
            while (!pendingTasks.isEmpty())
            {
                popLayout();
            }
            pushLayout(roleView);
        }
    }

    private void onMailDialogResult(MessageView layout, int action)
    {
        // The dialog is removed first for either button. Each confirm builds a new reader view for
        // currentMail.
        MainActivity.rootLayout.removeView(layout);
        // 读信
        if (action == 1)
        {
            mailReadView = new MailReadView(context,
                (short) 131, currentMail);
            mailReadView.setListener(this);
            pushLayout(mailReadView);
        }
    }

    private void onBuildTypeMenuResult(TableView layout, int action)
    {
        // cancel
        if (action == 2)
        {
            MainActivity.rootLayout.removeView(layout);
            return;
        }
        else if (action == 1)
        {
            MainActivity.rootLayout.removeView(layout);
            int select = layout.getSelectedIndex();
            // The selected row is mapped through buildMenuTypes, so the menu order and that table
            // must agree.
            int type = Common.buildMenuTypes[select];
            switch (type)
            {
            case 1:
            case 3:
            case 4:
                buildingCategory = 1;
                buildingType = type;
                String url = World.playerSearchQuery(buildingCategory,
                    buildingType, 0, null);
                World.sendRequest(url);
                nextScreen = 0x54;
                startRefreshTimer();
                return;
            case 2:
                buildingCategory = 1;
                if (buildingSetupMenu == null)
                {
                    // The order of these 14 entries must match the id array in onDoubleMenuResult,
                    // which is indexed directly by the selected row.
                    String[] items = new String[14];
                    items[0] = Common.getString(R.string.BULDING_NAME_53);
                    items[1] = Common.getString(R.string.BULDING_NAME_54);
                    items[2] = Common.getString(R.string.BULDING_NAME_55);
                    items[3] = Common.getString(R.string.BULDING_NAME_70);
                    items[4] = Common.getString(R.string.BULDING_NAME_64);
                    items[5] = Common.getString(R.string.BULDING_NAME_65);
                    items[6] = Common.getString(R.string.BULDING_NAME_66);
                    items[7] = Common.getString(R.string.BULDING_NAME_56);
                    items[8] = Common.getString(R.string.BULDING_NAME_58);
                    items[9] = Common.getString(R.string.BULDING_NAME_57);
                    items[10] = Common.getString(R.string.BULDING_NAME_59);
                    items[11] = Common.getString(R.string.BULDING_NAME_60);
                    items[12] = Common.getString(R.string.BULDING_NAME_62);
                    items[13] = Common.getString(R.string.BULDING_NAME_72);
                    buildingSetupMenu = TableView.create(context,
                        (short) 0xA1, items, true,
                        AndroidText.buildingTypeTitle, null);
                    buildingSetupMenu.setTagObject(this);
                }
                if (buildingSetupMenu != null)
                {
                    Message message = m_handlerMessage.obtainMessage(0x32,
                        buildingSetupMenu);
                    m_handlerMessage.sendMessage(message);
                }
                return;
            case 5:
                buildingType = type;
                // Type 5 leaves buildingCategory unchanged and adds the confirm dialog straight to
                // the root layout instead of posting it through the handler.
                short layoutId = (short) 0xAB;
                String title = AndroidText.upgradePrompt;
                String text = AndroidText.upgradePrompt;
                String left = Common.getString(R.string.CMD_OK);
                String right = AndroidText.cancelLabel;
                MessageView msgView = MessageView.createConfirm(context, layoutId, title,
                    text, left, right);
                if (msgView != null)
                {
                    msgView.setUserData(this);
                    MainActivity.rootLayout.addView(msgView, MainActivity.layoutParams);
                }
                return;
            }
        }
    }

    private void selectCurrentModel()
    {
        // When battleUnits is null the method returns before clearing model, so the previous model
        // stays selected. An out-of-range cityId instead leaves model null.
        if (battleUnits == null)
        {
            return;
        }
        model = null;
        if (cityId < battleUnits.size())
        {
            model = (Model) battleUnits.elementAt(cityId);
        }
    }

    private void showPlayerInfo(int id)
    {
        // A cached pendingPlayer with the same id is shown without a request. Otherwise the player
        // is queried and the reply goes to screen 0x29.
        if (World.pendingPlayer != null && World.pendingPlayer.id == id)
        {
            NearbyPlayerInfoView view = new NearbyPlayerInfoView(context,
                (short) 62, World.pendingPlayer);
            view.setListener(this);
            pushLayout(view);
            infoShown = false;
            return;
        }
        nearbyMode = 0;
        String url = World.buildTidUrl(id);
        World.sendRequest(url);
        nextScreen = 0x29;
        startRefreshTimer();
    }

    private static void onRestartDialogResult(MessageView layout, int action)
    {
        MainActivity.rootLayout.removeView(layout);
        if (action == 1)
        {
            World.resetWorldState(true);
        }
        // pendingReward is cleared for either button.
        MessageView.pendingReward = false;
    }

    private static void onDoubleMenuResult(TableView layout, int action)
    {
        if (action == 2)
        {
            // cancel
            Message message = messageHandler2.obtainMessage(0x32, layout);
            messageHandler2.sendMessage(message);
            return;
        }
        else if (action == 1)
        {
            Message message = messageHandler2.obtainMessage(0x32, layout);
            messageHandler2.sendMessage(message);
            // building ids, in the order of the building name menu
            int[] types = new int[] { 0x35, 0x36, 0x37, 0x46, 0x40, 0x41,
                    0x42, 0x38, 0x3A, 0x39, 0x3B, 0x3C, 0x3E, 0x48 };
            int sel = layout.getSelectedIndex();
            // This path always sends category 0 and type 2 in the URL and keeps the chosen
            // building id in buildingTargetId.
            buildingType = 2;
            // Each id equals the number in the matching resource name. For example, index 3 is
            // BULDING_NAME_70 and maps to 0x46 = 70. An index of 14 or more throws.
            buildingTargetId = types[sel];
            String url = World.playerSearchQuery(0, 2, types[sel], null);

            World.sendRequest(url);
            nextScreen = 0x54;
            startRefreshTimer();

            return;
        }
    }
    public static boolean mute = false;
    public static byte messageType = 0;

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
        // Only update events consult the active layout first. A nonzero callbackState ends the
        // event here and is returned before the screen's own handling runs. Init, destroy and draw
        // go straight to the screen switch.
        if (action == 2) {
            MMO2LayOut layout = getTopLayout();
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
                    MMO2LayOut current = getTopLayout();
                    if (current == null) {
                        layoutState = callbackState;
                    } else {
                        current.handleTouch(touchXVal, touchYVal, touchMode);
                        if (forceRefresh) {
                            layoutState = callbackState;
                        } else {
                            // invalidateLayout is skipped while forceRefresh is set. In that case
                            // the main layout is put back below, unless a battle layout exists.
                            current.invalidateLayout();
                            layoutState = callbackState;
                        }
                    }
                }
                if (forceRefresh && battleLayout == null) {
                    showMainLayout();
                }
                // The released key is cleared on every update with a layout, so one key release is
                // seen by one update only.
                MainView.lastKeyReleased = 0;
                if (layoutState != 0) {
                    // callbackState is cleared before it is returned, so one layout result moves
                    // the state machine once rather than on every following update.
                    callbackState = 0;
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
                showMainLayout();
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
                                    resetWorldFlags();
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
                            World.lastRequest = World.syncQuery(mask, input, (flags & 4) != 0);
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
                                    resetWorldFlags();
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
                                    resetWorldFlags();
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
                        replaceLayouts(createRoleView3);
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
                                replaceLayouts(charListView);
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
                        replaceLayouts(createRoleView2);
                        break;
                    case 3:
                        restoreLayout(createRoleView2);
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
                                World.sendRequest(World.buildCreateRoleRequest());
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
                            Control.queue = new Vector<>();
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
                                    resetWorldFlags();
                                    newState = code;
                                } else if (code == 10) {
                                    // Back: drop cached world data before leaving
                                    resetWorldFlags();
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
                        replaceLayouts(battleLayout);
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
                                World.lastRequest = World.battleActionQuery(currentBattle, null);
                                nextBattleTick = System.currentTimeMillis() + 5000L;
                                World.sendRequest(World.lastRequest);
                            }
                            int code = computeSaveCode(false);
                            if (code != 199) {
                                // Code -100 triggers a map sync with the bit mask and keeps the
                                // screen.
                                if (code == -100) {
                                    World.sendRequest(World.syncQuery(World.getBitMask(), null, false));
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
                        replaceLayouts(battleLayout);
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
                                    error = handlePacket(data);
                                    if (error != 0) {
                                        if (error == 28) {
                                            String title = Common.getString(R.string.TIPS);
                                            showMessage(title, Common.getString(R.string.BEING_PK_INFO));
                                        } else {
                                            String title = Common.getString(R.string.SYSTEM_INFO);
                                            showMessage(title, Common.getString(R.string.ERROR_NET));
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
                                    World.lastRequest = World.battleMessageQuery(currentBattle);
                                } else {
                                    World.lastRequest = World.battleActionQuery(currentBattle, controls);
                                }
                                World.sendRequest(World.lastRequest);
                            }
                            int code = computeSaveCode(false);
                            if (code != 199) {
                                if (code == -100) {
                                    World.sendRequest(World.syncQuery(World.getBitMask(), null, false));
                                } else {
                                    newState = code;
                                }
                            }
                            break;
                        }
                    case 3:
                        resetWorldFlags();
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
                newState = updateBattle(action);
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
                            if (World.isSpecialMap2() && !World.targetReached && World.targetMapId > 0 && currentBattle.contains(World.localPlayer) && !World.isReturning()
                                    && World.currentMapId2 == World.targetMapId) {
                                World.targetReached = true;
                            }
                            // The battle parameters request is stored in lastRequest and sent in
                            // the same step.
                            World.sendRequest(World.lastRequest = World.battleResultQuery(currentBattle, World.currentMapId2));
                            if (currentBattle.contains(World.localPlayer) && World.hasFlag()) {
                                nextScreen = 33;
                                startRefreshTimer();
                            }
                            if (currentBattle != null && currentBattle.type == 0) {
                                // busyCount advances only after battles of type 0.
                                World.busyCount = Common.nextSeed(World.busyCount);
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
                                battleEndState = data.length > 0 && data[0] == 33 ? handlePacket(data) : 11;
                                break;
                            }
                            battleEndState = 0;
                            break;
                        }
                        if (World.localPlayer != null) {
                            World.localPlayer.setAttribute((byte) 28, 1);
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
                newState = startBattle(action);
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
                            playBackgroundMusic();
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
                            OBLayout layout = new OBLayout(context, (short) 7);
                            MainActivity.mainView.pushLayout(layout);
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
                        World.lastRequest = World.registerQuery(World.searchText, World.filterText, World.mailTitle, World.searchResult, World.filterMode);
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
                            World.lastRequest = World.buildLoginRequest(World.loginType);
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
                        resetWorldFlags();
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
                newState = openSettings(action);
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
	
	public final void showItemChoices(Item item, byte bt) {
		PlayerBag bag = World.getPlayerBag();
		if (bag == null) {
			return;
		}
		Vector items = new Vector<>();
		Vector itemNames = new Vector<>();
		Item temp = null;
		// Only bag slots 20 to 49 inclusive are listed, 30 slots in all.
		for (int i = 20; i <= 49; i++) {
			temp = bag.getItem((short) i);
			if (temp != null) {
				// bt 1 keeps only gems, 2 keeps only skill items, and 3 keeps only items that are
				// neither stackable nor equipment. Any other bt keeps every item.
				if ((bt == 1 && !temp.isGemItem())
						|| (bt == 2 && !temp.isSkillItem())
						|| (bt == 3 && (temp.isStackable() || temp.isEquipment()))) {
					continue;
				}
				items.addElement(temp);
				String name = temp.itemName;
				// Stackable entries show their count, for example "Potion x 5".
				if (temp.isStackable()) {
					name += " x " + (int) temp.count;
				}
				itemNames.addElement(name);
			}
		}
		int size = items.size();
		if (size == 0) {
			String message = "";
			if (bt == 1) {
				message = Common.getString(R.string.NO_GEM);
			} else if (bt == 2) {
				message = Common.getString(R.string.NO_SKILL_ITEM_INFO);
			} else if (bt == 3) {
				message = Common.getString(R.string.NO_IDENTIFY_ITEM);
			}
			showMessage(Common.getString(R.string.INFO), message);
			return;
		}
		String[] itemStr = new String[size];
		Item[] itemObjs = new Item[size];
		for (int i = 0; i < size; i++) {
			itemStr[i] = (String)itemNames.elementAt(i);
			itemObjs[i] =(Item) items.elementAt(i);
		}
		TableView tableView = TableView.create(context, (short) 138, itemStr, true, AndroidText.itemListTitle, null);
		if (bt == 2) {
			tableView.viewId = 139;
		} else if (bt == 3) {
			tableView.viewId = 140;
		}
		if (tableView != null) {
			tableView.setItems(itemObjs);
			// The tag is the item that opened the list, such as an identify scroll, not any of the
			// listed items.
			tableView.setTagObject(item);
			tableView.setListener(this);
			MainActivity.rootLayout.addView(tableView, MainActivity.layoutParams);
		}
	}
	public final void useItem(Item item, boolean needRemove) {
		if (item != null) {
			// Items that need input keep the list open here, so it stays behind the input dialog.
			if (needRemove && !item.needsInput()) {
				Message message2 = messageHandler2.obtainMessage(50, tableView);
				messageHandler2.sendMessage(message2);
			}
			if (item.isIdentifyScroll()) {
				// The target list opens first and the hint message is shown over it.
				showItemChoices(item, (byte)3);
				showMessage(AndroidText.identifyTitle, Common.getString(R.string.IDENTIFY_INFO));
			} else if (!item.isWorldUsable()) {
				showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NOT_WORLDUSEABLE));
			} else {
				StringBuffer errCode = new StringBuffer();
				if (!item.checkUsable(World.localPlayer, errCode)) {
					showMessage(Common.getString(R.string.TIPS), errCode.toString());
				} else {
					// The level requirement applies only when isValidPos accepts the item's type
					// and reqY.
					if (Common.isValidPos((int) item.itemType, (int) item.reqY)
							&& World.getPlayerBag().getLevel() < item.reqLevel) {
						showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NEED) + (int) item.reqLevel + Common.getString(R.string.CHEST_USE_INFO));
						return;
					}
					// For this item the list is only closed; no control is queued and no request
					// is sent.
					if (item.itemId == 46580) {
						//先自动关闭道具列表
						Message message2 = messageHandler2.obtainMessage(50, tableView);
						messageHandler2.sendMessage(message2);
					} else if (item.needsInput()) {
						String title = Common.getString(R.string.INPUT);
						//需要输入信息的道具
						//大喇叭需要作特殊处理
						if (item.itemId == 46575) {
							title += Common.getString(R.string.SPEAKER_TITLE) + Common.getString(R.string.CONTENT);
						}
						MessageView dialog = null;
						switch (item.itemId) {
						case 46651:
							dialog = MessageView.createTitledDialog(context, item.itemName, Common.getString(R.string.REGISTER_PLAYER_NAME_INFO), Common.getString(R.string.OK), Common.getString(R.string.INPUT_NAME));
							break;
						default:
							dialog = MessageView.createNoticeDialogShort(context, (short) 251, item.itemName, Common.getString(R.string.SPEAKER_TITLE), Common.getString(R.string.CMD_SEND), title);
							break;
						}
						if (dialog != null) {
							dialog.setListener(this);
							dialog.setUserData(item);
							Message message = dialogHandler.obtainMessage(27, dialog);
							dialogHandler.sendMessage(message);
						}
					} else {
						if (item.isPetItem() && !World.localPlayer.canEquipPet()) {
							showMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NO_EQUIP_PET));
						} else {
							if (item.itemId == 46576) {
								World.resetItemTimer();
							}
							String message = item.getUseText();
							if (message.length() > 0) {
								// Use text is never shown for item types 108, 109, 111 and 112.
								if (item.itemType != 109 
									&& item.itemType != 111
									&& item.itemType != 108
									&& item.itemType != 112) {
									boolean quick = false;
									if (getTopLayout() != null) {
										// A message box is used only when the player info view
										// (18) has sublayout 34 open; otherwise the text is a
										// bottom toast.
										if (getTopLayout().viewId == 18) {
											// This overwrites the static playerInfoView with the
											// current layout.
											playerInfoView = (PlayerInfoView) getTopLayout();
											if (playerInfoView.contentView != null) {
												if (playerInfoView.contentView.viewId == 34) {
													quick = true;
												}
											}
										}
									} 
									if (quick) {
										showMessage(Common.getString(R.string.TIPS), message);
									} else {
										showBottomToast(message);
									}
								}
							}								
							// The control is queued before the request is sent, so the request
							// goes out with it already queued.
							Control c = Control.create((byte) 5, (byte) 0, (byte) item.subType, World.localPlayer.playerId, item.itemId);
							Control.queue.addElement(c);
							// Type 83 sets the request flag and also closes the list.
							World.sendSimpleRequest(item.itemType == 83, (byte) 4);
							if (item.itemType == 83) {
								Message message2 = messageHandler2.obtainMessage(50, tableView);
								messageHandler2.sendMessage(message2);
							}
							nextScreen = 15;
							startRefreshTimer();	
						}
					}
				}
			}
		}
	}
	
	public final void restoreLayout(MMO2LayOut layout) {
		if (layout != null) {
			pendingTasks.removeElement(layout);
		}
		// While a battle runs, every pending layout is popped and the battle layout is pushed
		// back.
		if (battleEngine != null && battleLayout != null) {
			//battle layout完成加载后恢复之
			battleLayout.setListener(this);
			BattleLayout battle = battleLayout;
			while (!pendingTasks.isEmpty()) {
				this.popViewStack();
			}
			this.pushLayout(battle);
		} else {
			layout = this.getTopLayout();
			if (layout != null) {
				layoutHandler.sendEmptyMessage(layout.viewId);
				// Drawing is re-enabled only when the restored top layout has type -1.
				if (layout.viewId == -1) {
					drawEnabled = true;
				}
			} else {
				// With nothing left on the stack, the main layout is restored and the country is
				// cleared. Drawing is re-enabled even when mainLayout is null.
				if (mainLayout != null) {
					pendingTasks.addElement(mainLayout);
					layoutHandler.sendEmptyMessage(-1);
				}
				World.country = null;
				drawEnabled = true;
			}
		}
	}
	public static int pendingCount = 0;
	public static boolean imageCached = false;
	public static int requestCount = 0;
	public static String pendingMessage = "";
	public static int tickInterval = 50;
	public static Handler viewHandler = new ViewHandler();
	public static int waitingState = 0;
	public static byte requestMode = 1;
	public String pendingInput = "";

	// Dispatches a layout callback to the handler for its layout type.
	@Override
	public final void onLayoutResult(MMO2LayOut layout, int action) {
		// A null layout is ignored without sound. Every other callback plays sound 1 before
		// dispatch, including layout types that fall through to the default case and do nothing
		// else. Across the cases below, action 1 triggers the confirmed operation and action 2
		// closes the layout.
		if (layout != null) {
			Common.playSound(1);
			switch (layout.viewId) {
			case -1:
				onIconClicked((MainLayout) layout, action);
				break;
			case 2:
				onLoginAction((LoginView) layout, action);
				break;
			case 3:
				onRegisterAction((RegisterView) layout, action);
				break;
			case 4:
				handleCharListAction((CharListView) layout, action);
				break;
			case 5:
				handleMainMenuClick(action);
				break;
			case 11:
				closeOnBack((TableView) layout, action);
				break;
			case 12:
				onMessageResult((MessageView) layout, action);
				break;
			case 17:
				handleMessageViewResult((MessageView) layout, action);
				break;
			case 18:
			case 48:
				onPlayerInfoAction((PlayerInfoView) layout, action);
				break;
			case 19:
			case 20:
			case 21:
			case 45:
				onSkillLayoutAction((SkillLayout) layout, action);
				break;
			case 22:
				onTableAction((TableView) layout, action);
				break;
			case 24:
				onChatAction((ChatView) layout, action);
				break;
			case 28:
				onFastPayConfirm((MessageView) layout, action);
				break;
			case 32:
				handleRefreshCommand(action);
				break;
			case 37:
				onSystemDialogResult((MessageView) layout, action);
				break;
			case 41:
			case 42:
			case 43:
			case 44:
			case 153:
			case 244:
				// These types, like 60 and 205, close everything only on action 2. Other actions
				// leave the layouts open.
				if (action == 2) {
					clearLayouts();
				}
				break;
			case 51:
				onChatMenuChoice((TableView) layout, action);
				break;
			case 54:
				onNearbyPlayerInfoAction((NearbyPlayerInfoView) layout, action);
				break;
			case 56: {
				MessageTableMix mix = (MessageTableMix) layout;
				// The mix is passed as the message object. closeAllLayouts runs here without
				// waiting for the handler to process it.
				Message message = dialogHandler.obtainMessage(38, mix);
				dialogHandler.sendMessage(message);
				clearLayouts();
				break;
			}
			case 57:
			case 200:
				onNameInputResult((MessageTableMix) layout, action);
				break;
			case 59:
				onTableChoice((TableView) layout, action);
				break;
			case 60:
				if (action == 2) {
					clearLayouts();
				}
				break;
			case 62:
				onNearbyPlayerInfoAction2((NearbyPlayerInfoView) layout, action);
				break;
			case 67:
				closeOnBack((MessageView) layout, action);
				break;
			case 68:
				closeOnBack((MessageView) layout, action);
				break;
			case 69:
				onActionMenuSelect((TableView) layout, action);
				break;
			case 71:
				handleRefreshCommand(action);
				break;
			case 72:
				closeOnBack((MessageView) layout, action);
				break;
			case 73: {
				MessageTableMix mix = (MessageTableMix) layout;
				// Types 73 and 75 remove the mix on any action. Type 79 removes it only on action
				// 2.
				MainActivity.rootLayout.removeView(mix);
				break;
			}
			case 74:
				handleActivityListResult((ListView_MMO2) layout, action);
				break;
			case 75: {
				MessageTableMix mix = (MessageTableMix) layout;
				MainActivity.rootLayout.removeView(mix);
				break;
			}
			case 77:
				handleListClick((ListView_MMO2) layout, action);
				break;
			case 78:
				handleWorldWarAction((WorldWarView) layout, action);
				break;
			case 79: {
				MessageTableMix mix = (MessageTableMix) layout;
				if (action == 2) {
					MainActivity.rootLayout.removeView(mix);
				}
				break;
			}
			case 80:
				onWarAcceptResult((MessageView) layout, action);
				break;
			case 81:
				handleViewResult((MessageView) layout, action);
				break;
			case 82:
				onListViewAction((ListView_MMO2) layout, action);
				break;
			case 83:
			case 84: {
				ListView_MMO2 listView = (ListView_MMO2) layout;
				if (action == 2) {
					restoreLayout(listView);
				}
				break;
			}
			case 85:
				handleAchievement((AchievementView) layout, action);
				break;
			case 86:
				onAchievementMessageAction((MessageView) layout, action);
				break;
			case 87:
				onMessageAction((MessageView) layout, action);
				break;
			case 88:
				onPageListAction((PageListView) layout, action);
				break;
			case 89:
				onBuildTypeMenuResult((TableView) layout, action);
				break;
			case 90:
				onInfoResult((TableView) layout, action);
				break;
			case 115:
				onMenuHelpClicked((MainMenuHelpView) layout, action);
				break;
			case 121:
				onCreateRoleAction((CreateRoleView) layout, action);
				break;
			case 122:
				// Only action 1 is recorded. The layout is not removed here.
				if (action == 1) {
					callbackState = 1;
				}
				break;
			case 123:
				handleCommand(action);
				break;
			case 124:
			case 125:
			case 126:
			case 127:
			case 191:
			case 192:
				onMailListAction((MailListView) layout, action);
				break;
			case 128:
				openMailList(action);
				break;
			case 129:
				onPlayerContactAction((MailContactPlayerView) layout, action);
				break;
			case 130:
				onGmMailAction((MailContactGMView) layout, action);
				break;
			case 131:
			case 132:
			case 133:
			case 134:
			case 193:
			case 194:
				onMailReadAction((MailReadView) layout, action);
				break;
			case 139: {
				Item item = (Item) ((TableView) layout).getSelectedItem();
				// With nothing selected the table is simply removed. Otherwise the table stays
				// open and a detail dialog is added on top of it.
				if (item == null) {
					MainActivity.rootLayout.removeView(layout);
					break;
				}
				MessageView view = MessageView.createOptionDialog(context, (short) 3,
						AndroidText.itemDetailTitle, item.getDescription(),
						AndroidText.confirmPrefix + Common.getString(R.string.USE),
						true, true);
				if (view != null) {
					AlchemistView alchemistView = (AlchemistView) findLayout(AlchemistView.class);
					// The alchemist view becomes the dialog's listener and is given the source
					// table, so it can act on that table when the dialog answers.
					view.setListener(alchemistView);
					alchemistView.sourceTable = (TableView) layout;
					MainActivity.rootLayout.addView(view, MainActivity.layoutParams);
				}
				break;
			}
			case 140:
				handleTableResult((TableView) layout, action);
				break;
			case 141:
				onMailDialogResult((MessageView) layout, action);
				break;
			case 142:
				handleSocialAction((SocialView) layout, action);
				break;
			case 144:
				onEmpireBuildingAction((EmpireBuildingView) layout, action);
				break;
			case 145:
				onContributionAction((EmpireContributionView) layout, action);
				break;
			case 146:
				onEmpireOverviewAction((EmpireOverviewView) layout, action);
				break;
			case 156:
				onFarmTableAction((TableView) layout, action);
				break;
			case 158:
				onFarmGuardResult((TableView) layout, action);
				break;
			case 159:
				onCountryMapConfirm((MessageView) layout, action);
				break;
			case 160:
				onPlayerListMenuResult((TableView) layout, action);
				break;
			case 161:
				onDoubleMenuResult((TableView) layout, action);
				break;
			case 162:
				onCountryLeaveConfirm((MessageView) layout, action);
				break;
			case 163:
				onCountryDismissConfirm((MessageView) layout, action);
				break;
			case 164:
				onMemberListAction((EmpireMemberListView) layout, action);
				break;
			case 165:
				onPayWarConfirm((MessageView) layout, action);
				break;
			case 166:
				onUpgradeConfirm((MessageView) layout, action);
				break;
			case 167:
				onBuildingMenuResult((TableView) layout, action);
				break;
			case 168:
				onBuildingInfoMenuResult((TableView) layout, action);
				break;
			case 169:
				onCountryBuildConfirm((MessageView) layout, action);
				break;
			case 170:
				onBuildingRemoveConfirm((MessageView) layout, action);
				break;
			case 171:
				onNameInputConfirm((MessageView) layout, action);
				break;
			case 172:
				onWarMoneyPrompt((MessageView) layout, action);
				break;
			case 174:
				onPlayerListAction((PlayerListView) layout, action);
				break;
			case 175:
				onGMTableResult((TableView) layout, action);
				break;
			case 176:
				handleMemberActionResult((TableView) layout, action);
				break;
			case 177:
				onTableResult((TableView) layout, action);
				break;
			case 178:
				handleMemberMenuResult((TableView) layout, action);
				break;
			case 179:
				handleSelectionResult((TableView) layout, action);
				break;
			case 180:
				handleRegionChoiceResult((TableView) layout, action);
				break;
			case 181:
				onMoneyConfirm((MessageView) layout, action);
				break;
			case 182:
				onRelationDeleteConfirm((MessageView) layout, action);
				break;
			case 183:
				onFarmDeleteResult((MessageView) layout, action);
				break;
			case 184:
				onFarmBuildingAction((FarmBuildingView) layout, action);
				break;
			case 185:
				onFarmUpgradeResult((TableView) layout, action);
				break;
			case 186:
				onFarmUpgradeResult((MessageView) layout, action);
				break;
			case 187:
				onFarmProduceAction((FarmProduceDetailView) layout, action);
				break;
			case 188:
				handleTableResult2((TableView) layout, action);
				break;
			case 189:
				handleMessageViewResult2((MessageView) layout, action);
				break;
			case 201:
				onReviveMixAction((MessageTableMix) layout, action);
				break;
			case 202:
				handlePlayerListResult((PlayerListView) layout, action);
				break;
			case 203:
				onPlayerMenuSelect((TableView) layout, action);
				break;
			case 204:
				onIniListAction((ListView_MMO2) layout, action);
				break;
			case 205:
				if (action == 2) {
					clearLayouts();
				}
				break;
			case 207:
				closeOnBack((MessageTableMix) layout, action);
				break;
			case 208:
				closeOnBack((MessageView) layout, action);
				break;
			case 209:
				handleMissionCommand(action);
				break;
			case 211:
				closeOnBack((MessageView) layout, action);
				break;
			case 212:
				closeOnBack((MessageView) layout, action);
				break;
			case 220:
				onItemTableAction((TableView) layout, action);
				break;
			case 221:
				handleItemDetailResult((MessageView) layout, action);
				break;
			case 222:
				handleFarmStealResult((MessageView) layout, action);
				break;
			case 223:
				onMarketSellResult((MessageView) layout, action);
				break;
			case 224:
				onTableItemAction((TableView) layout, action);
				break;
			case 225:
				onBlackListResult((TableView) layout, action);
				break;
			case 226:
				onSecretCodeInput((MessageView) layout, action);
				break;
			case 227:
				handlePageResult((PageListView) layout, action);
				break;
			case 228:
				handleMatchTableResult((TableView) layout, action);
				break;
			case 229:
				onItemSelectResult((TableView) layout, action);
				break;
			case 230:
				onMissionSelectResult((TableView) layout, action);
				break;
			case 231:
				onMessageResult((MessageView) layout, action);
				break;
			case 232:
				onCapitalMoveConfirm((MessageView) layout, action);
				break;
			case 233:
				handleTableViewResult((TableView) layout, action);
				break;
			case 234: {
				TableView view = (TableView) layout;
				// The table is removed before the action is checked, so it closes on every action.
				// A selection matching neither choice sends nothing.
				MainActivity.rootLayout.removeView(view);
				if (action == 1) {
					String selectedText = view.getSelectedText();
					if (AndroidText.firstChoice.equals(selectedText)) {
						World.sendRequest(World.buildRequest49());
						waitingState = 49;
						startWaiting();
						// This break leaves the whole switch, so the second choice is never tested
						// after the first one matches.
						break;
					}
					if (AndroidText.secondChoice.equals(selectedText)) {
						World.sendRequest(World.buildTypeQuery((byte) 1));
						waitingState = 51;
						startWaiting();
					}
				}
				break;
			}
			case 236:
				onHomeUpgradeConfirm((MessageView) layout, action);
				break;
			case 237:
				onItemRewardSelected((TableView) layout, action);
				break;
			case 238:
				closeOnBack((TableView) layout, action);
				break;
			case 239: {
				MessageView view = (MessageView) layout;
				MainActivity.rootLayout.removeView(view);
				Common.hideKeyboard();
				if (action == 1) {
					String code = view.getText();
					// Null or empty input sends nothing. The dialog is already gone and the
					// keyboard hidden either way.
					if (code != null && !code.equals("")) {
						World.sendCommand("xcoupon " + code);
					}
				}
				break;
			}
			case 240:
				onHomeMenuResult((TableView) layout, action);
				break;
			case 241:
				onQueryChoiceResult((TableView) layout, action);
				break;
			case 242: {
				MessageView view = (MessageView) layout;
				MainActivity.rootLayout.removeView(view);
				if (action == 1) {
					// requestMode is reset before the request is built.
					requestMode = 0;
					String request = World.mailQuery((Mail) view.getUserData());
					// waitingState is set and the waiting view is shown before sending, so the
					// reply handler sees the matching state. The same order holds in 243, 234 and
					// 262.
					waitingState = 21;
					startWaiting();
					World.sendRequest(request);
				}
				break;
			}
			case 243: {
				MessageView view = (MessageView) layout;
				MainActivity.rootLayout.removeView(view);
				if (action == 1) {
					Common.showLoading();
					// currentMail must be non-null whenever this dialog is confirmed, since its id
					// is read unconditionally.
					String request = World.requestR22((byte) 2, currentMail.id);
					waitingState = 22;
					startWaiting();
					World.sendRequest(request);
				}
				break;
			}
			case 251: {
				MessageView view = (MessageView) layout;
				MainActivity.rootLayout.removeView(view);
				Common.hideKeyboard();
				if (action == 1) {
					// All layouts are closed before the input is read; the removed view can still
					// return its text. A non-Item or null attachment, or empty text, leaves
					// nothing queued and no waiting state.
					clearLayouts();
					String text = view.getText();
					if (text != null && !"".equals(text)) {
						Object attachment = view.getUserData();
						if (attachment != null && attachment instanceof Item) {
							Item item = (Item) attachment;
							if (item != null) {
								Control control = Control.create((byte) 5,
										(byte) 0, (byte) item.slot,
										World.localPlayer.playerId, item.itemId);
								// The item control is appended to the existing pending list,
								// unlike 278, which starts a fresh one. World.sendAction then
								// carries the typed text.
								Control.queue.addElement(control);
								World.sendRequestWithParams(false, (byte) 4, text, null,
										(short) -1, (byte) -1);
								waitingState = 15;
								startWaiting();
							}
						}
					}
				}
				break;
			}
			case 253: {
				MessageTableMix mix = (MessageTableMix) layout;
				MainActivity.rootLayout.removeView(mix);
				if (action == 1) {
					clearLayouts();
					String selectedText = mix.getText();
					if (Common.getString(R.string.LANTENOR_BIND_MOBILE).equals(selectedText)) {
						String[] values = (String[]) mix.getAttachment();
						// When bind-mobile is chosen with at least two attached values, nothing
						// further happens here. The error is shown only when that attachment is
						// missing or shorter.
						if (values != null && values.length >= 2) {
							break;
						}
						showMessage(Common.getString(R.string.ERROR),
								Common.getErrorText(-3));
					}
				}
				break;
			}
			case 254:
				closeOnBack((MessageView) layout, action);
				break;
			case 255: {
				MessageView view = (MessageView) layout;
				MainActivity.rootLayout.removeView(view);
				if (action == 1) {
					// An invalid account goes straight to account switching instead of the input
					// dialog.
					if (!World.isValidAccount(Common.accountName)) {
						MainActivity.mainView.switchAccount();
						break;
					}
					MessageView inputView = MessageView.createNoticeDialogShort(context,
							(short) 254, AndroidText.inputTitle, "",
							Common.getString(R.string.CMD_OK),
							Common.getString(R.string.INPUT) + AndroidText.inputHint);
					if (inputView != null) {
						inputView.setListener(MainActivity.mainView);
						// The dialog is added through message 27 on the view handler rather than
						// directly.
						Message message = viewHandler.obtainMessage(27, inputView);
						viewHandler.sendMessage(message);
					}
				}
				break;
			}
			case 261:
				closeOnBack((MessageView) layout, action);
				break;
			case 262: {
				MessageView view = (MessageView) layout;
				MainActivity.rootLayout.removeView(view);
				Common.hideKeyboard();
				if (action == 1) {
					// The input text is turned into bytes and then into a hex string, so the
					// request carries only hex digits whatever the user typed.
					World.sendRequest(World.codeQuery((byte) 3,
							Common.toHex(Common.toBytes(view.getText()))));
					waitingState = 38;
					startWaiting();
				}
				break;
			}
			case 263:
				onChangeNameChosen((TableView) layout, action);
				break;
			case 264:
				onBatchReceiveResult((MessageView) layout, action);
				break;
			case 266:
				onChangeNameTipResult((MessageTableMix) layout, action);
				break;
			case 267: {
				MessageView view = (MessageView) layout;
				// This dialog type and 268 and 277 are removed through message 27 on the dialog
				// handler. The input comes from the static SettingView text, not from the dialog
				// itself.
				Message message = dialogHandler.obtainMessage(27, view);
				dialogHandler.sendMessage(message);
				if (action == 1) {
					String input = SettingView.getInputText();
					// settingMode tells apart which of the three setting requests the reply to 115
					// belongs to: 1 here, 4 in 268 and 0 in 277.
					settingMode = 1;
					String request = World.buildLoginUrl(input);
					// The wait is registered before the request goes out, so a fast reply finds it
					// in place.
					waitingState = 115; startWaiting();
					World.sendRequest(request);
				}
				break;
			}
			case 268: {
				MessageView view = (MessageView) layout;
				Message message = dialogHandler.obtainMessage(27, view);
				dialogHandler.sendMessage(message);
				if (action == 1) {
					String input = SettingView.getInputText();
					settingMode = 4;
					String request = World.buildEmailLoginUrl(input);
					waitingState = 115; startWaiting();
					World.sendRequest(request);
				}
				break;
			}
			case 269:
				closeOnBack((MessageTableMix) layout, action);
				break;
			case 270:
				onMonsterAlmanacAction((MonsterAlmanacView) layout, action);
				break;
			case 271:
				handleCreateRoleStep(action);
				break;
			case 272:
				onMonsterAlmanacSelect((TableView) layout, action);
				break;
			case 274:
				onMonsterMenuResult((TableView) layout, action);
				break;
			case 275:
				// Type 275 shares the handler used for type 54.
				onNearbyPlayerInfoAction((NearbyPlayerInfoView) layout, action);
				break;
			case 276:
				closeOnBack((MessageView) layout, action);
				break;
			case 277: {
				MessageView view = (MessageView) layout;
				Message message = dialogHandler.obtainMessage(27, view);
				dialogHandler.sendMessage(message);
				if (action == 1) {
					String input = SettingView.getInputText();
					settingMode = 0;
					String request = World.buildEmailLoginUrl(input);
					waitingState = 115; startWaiting();
					World.sendRequest(request);
				}
				break;
			}
			case 278: {
				MessageView view = (MessageView) layout;
				// The dialog is dismissed through message 12 on the dialog handler rather than by
				// removing it here. The confirmed branch then works from the static selectedId,
				// not from the dialog.
				Message message = dialogHandler.obtainMessage(12, view);
				dialogHandler.sendMessage(message);
				if (action == 1) {
					// This replaces the pending list, so any controls queued earlier are dropped
					// before this transfer is built.
					Control.queue = new Vector<>();
					Player localPlayer = World.localPlayer;
					// The value is read before either control is applied, so both controls use the
					// original amount. For example, if attribute 79 is 5, the first control
					// carries 5 for attribute selectedId and the second carries -5 for attribute
					// 79.
					int value = localPlayer.getAttribute((byte) 79);
					Control control = Control.create((byte) selectedId, (short) 0,
							World.localPlayer.playerId, value);
					// The first control is applied locally before sending. The reset control is
					// applied only after sendControls returns, so the sent batch is built while
					// attribute 79 still holds its old value locally.
					control.apply();
					Control.queue.addElement(control);
					Control resetControl = Control.create((byte) 79, (short) 0,
							World.localPlayer.playerId, -value);
					Control.queue.addElement(resetControl);
					World.sendSimpleRequest(true, (byte) 2);
					resetControl.apply();
					// This is cleared after the send, so later actions are not held back waiting
					// on this batch.
					World.controlPending = false;
				}
				break;
			}
			case 279: {
				MessageView view = (MessageView) layout;
				Message message = dialogHandler.obtainMessage(12, view);
				dialogHandler.sendMessage(message);
				if (action == 1) {
					// selectedId is narrowed to a short for applySelection.
					MainActivity.mainView.applySelection((short) selectedId);
				}
				break;
			}
			case 280:
				onAutoAddResult((MessageTableMix) layout, action);
				break;
			case 282:
				handleNearbyResult((NearbyPlayerInfoView) layout, action);
				break;
			case 287:
				onExchangeMixAction((MessageTableMix) layout, action);
				break;
			case 288:
				closeOnBack((MessageView) layout, action);
				break;
			case 289:
				closeOnBack((MessageView) layout, action);
				break;
			case 290:
				closeOnBack((MessageView) layout, action);
				break;
			case 500:
				onMatchConfirm((MessageView) layout, action);
				break;
			case 501:
				handleRefreshCommand(action);
				break;
			case 502:
				onPageListAction2((PageListView) layout, action);
				break;
			case 503:
				onPlayerMenuResult((TableView) layout, action);
				break;
			case 504:
				onSoldierBuyConfirm((MessageView) layout, action);
				break;
			case 505:
				handleSoldierInfoAction((SoldierInfoView) layout, action);
				break;
			case 507:
				onMercenaryRentAction((MercenaryRentView) layout, action);
				break;
			case 508:
				onMercenaryRentResult((TableView) layout, action);
				break;
			case 509:
				onSkillSelectResult((TableView) layout, action);
				break;
			case 510:
				onRentPlayerConfirm((MessageView) layout, action);
				break;
			case 511:
				onRentNameConfirm((MessageView) layout, action);
				break;
			case 512:
				onRentPriceConfirm((MessageView) layout, action);
				break;
			case 513:
				onPageListSelect((PageListView) layout, action);
				break;
			case 514:
				onPlayerRecycleResult((TableView) layout, action);
				break;
			case 515:
				onMercenaryListAction((MercenaryListView) layout, action);
				break;
			case 516:
				onMercenaryListResult((TableView) layout, action);
				break;
			case 517:
				onSoldierRemoveConfirm((MessageView) layout, action);
				break;
			case 518:
				onMatchReportClicked((MatchReportListView) layout, action);
				break;
			case 519:
				closeOnBack((MessageView) layout, action);
				break;
			case 520:
				onWeddingListAction((PageListView) layout, action);
				break;
			case 521:
				handlePageResult2((PageListView) layout, action);
				break;
			case 522:
				onWeddingApplyConfirm((MessageView) layout, action);
				break;
			case 523:
				onWeddingOpen((MessageView) layout, action);
				break;
			case 524:
				onPageListChoice((PageListView) layout, action);
				break;
			case 525:
				handleHomeDialogResult((TableView) layout, action);
				break;
			case 526:
				onHomeBlessConfirm((MessageView) layout, action);
				break;
			case 527:
				onPlayerListAction2((PlayerListView) layout, action);
				break;
			case 528:
				onModelDetailResult((TableView) layout, action);
				break;
			case 529:
				onWeddingInviteConfirm((MessageView) layout, action);
				break;
			case 530:
				onWeddingStart((MessageView) layout, action);
				break;
			case 531:
				onWeddingVows((MessageView) layout, action);
				break;
			case 535:
				onNearbyPlayerChosen((TableView) layout, action);
				break;
			case 537:
				World.handleMessageResult((MessageView) layout, action);
				break;
			case 545:
				onMixInfoResult((MessageView) layout, action);
				break;
			case 546:
				handleConfirmTable((MessageTableMix) layout, action);
				break;
			case 547:
				onCountryBuildResult((MessageView) layout, action);
				break;
			case 548:
				onBuildingSetupResult((MessageView) layout, action);
				break;
			case 549:
				onCountryUpgradeResult((MessageView) layout, action);
				break;
			case 550:
				onUpgradeBuildingResult((MessageView) layout, action);
				break;
			case 551:
				onConfirmDialogResult((MessageView) layout, action);
				break;
			case 553:
				closeOnBack((MessageView) layout, action);
				break;
			case 554:
				closeOnBack((MessageView) layout, action);
				break;
			case 555:
				onSkillItemSelected((TableView) layout, action);
				break;
			case 556:
				onUnlockConfirm((MessageView) layout, action);
				break;
			case 558:
				closeOnBack((MessageTableMix) layout, action);
				break;
			case 559:
				onMessageTableResult((MessageTableMix) layout, action);
				break;
			case 561:
				closeOnBack((MessageView) layout, action);
				break;
			case 563:
				onSkillLevelSelected((TableView) layout, action);
				break;
			case 564:
				onTowerResult((MessageTableMix) layout, action);
				break;
			case 565:
				onMixClosed2((MessageTableMix) layout, action);
				break;
			case 566:
				handleMixResult((MessageTableMix) layout, action);
				break;
			case 570:
				closeOnBack((MessageTableMix) layout, action);
				break;
			case 571:
				onEquipResult((MessageTableMix) layout, action);
				break;
			case 573:
				onBagResult((MessageTableMix) layout, action);
				break;
			case 574:
				handleReviveMessageResult((MessageView) layout, action);
				break;
			case 575:
				handleShopMessageResult((MessageView) layout, action);
				break;
			case 576:
				onPkConfirm((MessageView) layout, action);
				break;
			case 999:
			case 1000:
			case 1001:
			case 1002:
				closeOnBack((MessageView) layout, action);
				break;
			default:
				break;
			}
		}
	}
	public static boolean reconnectPending;
	public static boolean needConfirm = false;
	public static int selected3 = 0;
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
	public static boolean resettingPassword = false;
	public static int selected2 = 0;
	static String lastChatText = "";
	static String lastChatText2 = "";
	public static Handler statusHandler = new StatusHandler();
	public static boolean autoReconnect = false;
	static int lastPlayerStat0 = 0;
	static int lastPlayerStat1 = 0;
	static int lastPlayerStat11 = 0;
	static int lastCompanionStat0 = 0;
	static int lastCompanionStat1 = 0;
	static int lastCompanionStat11 = 0;
	public static boolean waitingNpc = false;
	public static int requestType = 0;
	public static int playerListMode = -1;
	public static int mailPage = 0;
	public static int msgItemID = -1;
	public static int playerListPage = 0;
	public static int memberListPage = 0;
	public static byte socialType = 0;
	public static boolean onMainLayout = true;
	public static boolean pointerEnabled = false;
	public int cursorIndex = 0;
	int bitmapCount = 3;
	public Handler layoutChangeHandler = new LayoutChangeHandler(this);
	long lastChatCheckTime = 0L;
	public int shopPage = 3;
	public int shopType = 39;
	private EmpireMemberListView empireMemberListView = null;
	private PlayerListView extraPlayerListView = null;
	Vector layoutStack = new Vector<>();
	public Handler resetHandler = new ViewResetHandler(this);

	public final void onMenuAction(short action) {
		if (action == 42) {
			MercenarySearchView view = new MercenarySearchView(MainActivity.instance, (short) 501);
			view.setListener(this);
			// Every layout is popped first, so the new view is the only one on the stack.
			while (!layoutStack.isEmpty()) {
				popLayout();
			}
			pushLayout(view);
		} else if (action == 40) {
			showMainLayout();
			World.sendRequest(World.buildRequest46Type1());
			requestType = 46;
			startWaiting();
		} else if (action == 41) {
			showMainLayout();
			World.sendRequest(World.buildRequest45Type1());
			requestType = 45;
			startWaiting();
		} else if (action == 43) {
			showMainLayout();
			World.sendRequest(World.buildRequest47());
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
			MessageView view = MessageView.createNoticeDialogShort(context, (short) 239,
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
			World.sendRequest(World.buildShopUrl2(action));
			requestType = 76;
			startWaiting();
		} else if (World.getActionType(action) == 10) {
			showMainLayout();
			World.sendRequest(World.buildBuyUrl(action));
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
			if (!World.isOwner()) {
				showMessage(Common.getString(R.string.INFO), Common.getString(R.string.CAN_NOT_VIEW_OTHER_FARM_STORE));
			} else {
				World.sendRequest(World.buildStoreUrl(3));
				requestType = 42;
				startWaiting();
			}
		} else if (action == 56) {
			World.sendRequest(World.codeQuery((byte) 1, (String) null));
			requestType = 38;
			startWaiting();
		} else if (action == 8888) {
			SocialView.listRequested = true;
			(socialView = new SocialView(context, (short) 142)).setListener(this);
			replaceLayouts(socialView);
			World.sendRequest(World.requestR118(socialType, 0, -1, -1));
			requestType = 118;
			startWaiting();
		} else if (action == 57) {
			SocialView.groupRequested = true;
			(socialView = new SocialView(context, (short) 142)).setListener(this);
			replaceLayouts(socialView);
			World.sendRequest(World.codeQuery((byte) 2, (String) null));
			requestType = 38;
			startWaiting();
		} else if (action == 37) {
			MixPetView view = new MixPetView(context);
			view.setListener(this);
			replaceLayouts(view);
		} else if (action == 49) {
			showMainLayout();
			Vector vector = new Vector<>();
			vector.addElement(AndroidText.firstChoice);
			vector.addElement(AndroidText.secondChoice);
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
			vector.addElement(Common.getString(R.string.WORLD_WAR_REVIEW));
			vector.addElement(Common.getString(R.string.WORLD_WAR_NODE_INFO));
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
			vector.addElement(AndroidText.homeListOption);
			vector.addElement(AndroidText.homeRegisterOption);
			vector.addElement(AndroidText.homeOwnOption);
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
			vector.addElement(AndroidText.queryTypeOption);
			vector.addElement(AndroidText.queryGuildOption);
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
			World.sendRequest(World.pageQuery((byte) 16, (byte) playerListPage, 0));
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
			World.sendRequest(World.buildActivityUrl(-1, (byte) 0));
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
				World.sendRequest(World.buildShopUrl(action));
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
				if (World.inBattle && BattleLayout.touchLocked || World.handleTouch(null, data)) {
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

	/**
	 * Takes the top layout off the stack; its view leaves the screen on the UI thread
	 * (messageHandler2). Nothing happens when the stack is empty.
	 */
	public final void popLayout() {
		if (layoutStack.isEmpty()) {
			return;
		}
		MMO2LayOut top = (MMO2LayOut) layoutStack.lastElement();
		layoutStack.removeElementAt(layoutStack.size() - 1);
		if (top != null) {
			messageHandler2.sendMessage(messageHandler2.obtainMessage(27, top));
		}
		MMO2LayOut under = getTopLayout();
		onMainLayout = under != null && under.viewId == -1;
	}

	/** Takes every layout off the stack. */
	public final void clearLayouts() {
		while (!layoutStack.isEmpty()) {
			popLayout();
		}
	}

	/** Shows the busy indicator until the world flags are reset (see listHandler). */
	public final void startWaiting() {
		if (!handlerBusy) {
			listHandler.sendEmptyMessage(0);
		}
	}

	public final void pushLayout(MMO2LayOut out) {
		if (out != null) {
			layoutStack.addElement(out);
			// A layoutId of -1 marks the main layout. The id is also sent as the message code to
			// layoutChangeHandler.
			if (out.viewId != -1) {
				onMainLayout = false;
			} else {
				onMainLayout = true;
			}
			layoutChangeHandler.sendEmptyMessage(out.viewId);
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
				if (ViewDraw.effectIndex != -1 && viewMode == 10 && top.viewId == -1) {
					ViewDraw.drawEffect(canvas, ViewDraw.effectIndex);
				}
				if (viewMode == 10 && top.viewId == -1) {
					boolean changed;
					if (World.player != null) {
						// Player stats 0, 1 and 11 are checked first. Companion stats are compared
						// only when those are unchanged, so a companion change seen in the same
						// frame is reported on a later frame.
						if (lastPlayerStat0 != World.player.getAttribute((byte) 0) || lastPlayerStat1 != World.player.getAttribute((byte) 1)
								|| lastPlayerStat11 != World.player.getAttribute((byte) 11)) {
							lastPlayerStat0 = World.player.getAttribute((byte) 0);
							lastPlayerStat1 = World.player.getAttribute((byte) 1);
							lastPlayerStat11 = World.player.getAttribute((byte) 11);
							changed = true;
						} else if (World.player.companion != null && (lastCompanionStat0 != ((Player) World.player.companion).getAttribute((byte) 0)
								|| lastCompanionStat1 != ((Player) World.player.companion).getAttribute((byte) 1)
								|| lastCompanionStat11 != ((Player) World.player.companion).getAttribute((byte) 11))) {
							lastCompanionStat0 = ((Player) World.player.companion).getAttribute((byte) 0);
							lastCompanionStat1 = ((Player) World.player.companion).getAttribute((byte) 1);
							lastCompanionStat11 = ((Player) World.player.companion).getAttribute((byte) 11);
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

	/**
	 * A mission changed on the server: it becomes the current mission and the main layout's
	 * mission panel is rebuilt (LayoutHandler.MISSION).
	 */
	private static void showMission(Mission mission) {
		if (mission != null) {
			World.currentMission = mission;
		}
		chatHandler.sendEmptyMessage(LayoutHandler.MISSION);
	}

	/** After a delete the role list is filled again from battleUnits, as a new list reply does. */
	private void refreshCharacterList() {
		if (charListView != null) {
			charListView.setLoaded(true);
		}
	}

	/**
	 * A login was accepted: the world of an earlier session (another server or account) is
	 * dropped before the role list (screen 15) opens.
	 */
	private void initializeWorld() {
		World.clearWorld();
	}

	/** Reply 100: the server ended the session; the client logs out as the logout icon does. */
	private void handleDisconnect() {
		callbackState = 100;
	}

	/** The connection was lost in play: screen 11 sends the map sync request again. */
	private void reconnect() {
		reconnectPending = false;
		autoReconnect = false;
		callbackState = 11;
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
		if (Mission.missions != null) {
			count = 0;
			// Only the first 10 mission slots are counted; a slot counts when it and its name are
			// not null.
			for (int i = 0; i < 10; i++) {
				if (Mission.missions[i] != null && Mission.missions[i].name != null) {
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
				if (Mission.missions[i] != null && Mission.missions[i].name != null) {
					names[i] = Mission.missions[i].name;
				}
			}
			String title = AndroidText.missionListTitle;
			TableView view = TableView.create(context, (short) 230, names, true, title, null);
			view.setListener(this);
			// The whole mission array is attached to the table, not just the listed names.
			view.items2 = Mission.missions;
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
		showBagItems(true, (short) 229);
	}

	public final void showMemberList(Vector vector) {
		// Unlike the mail and player lists, the flag here is true for page 1.
		if (memberListPage == 1) {
			memberListView.setMembers(vector, true);
		} else {
			memberListView.setMembers(vector, false);
		}
	}

	public final void talkToNpc() {
		// waitingNpc is cleared even when no dialog is opened.
		waitingNpc = false;
		if (!World.isBusy() && !World.isLoading && targetNpc != null) {
			if (targetNpc.canTalk()) {
				showMainLayout();
				NpcLinker.current = NpcLinker.create(targetNpc);
				// While mission 97 or 98 is active the dialog is created and then dropped at once.
				if (Mission.isActive(97) || Mission.isActive(98)) {
					NpcLinker.current = null;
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
		World.messageView = null;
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
			World.messageView = null;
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
    private boolean touchPressed;

    
    /**
     * Touches are routed to ViewDraw only in view mode 10 with the main layout on top. Every event
     * still reaches the gesture detector at the end.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        switch(e.getAction())
        {
	        case MotionEvent.ACTION_DOWN:
	        	float downX = e.getX();
	        	float downY = e.getY();
	        	touchDown = true;
	        	touchX = downX;
	        	touchY = downY;
				this.touchMode = 1;
				
				if ((getTopLayout() != null) && (viewMode == 10) && (getTopLayout().viewId == -1)) 
				{
					// Map touches are relative to the area below the top bar
					touchY -= (float) ViewDraw.topOffset;
					ViewDraw.onTouchAt(0, touchX, downY);
					if(MainView.mainLayout != null)
						MainLayout.hideChatInput();
				}
				
				this.touchPressed = true;
	        	break;
	        
	        case MotionEvent.ACTION_MOVE:
	        	e.getX();
	        	e.getY();
	        	break;
	        
	        case  MotionEvent.ACTION_UP:
	        	// While the local player is engaged on the main layout, a release only shows
	        	// the death tips. Touch position and mode are left as they were.
	        	if (World.localPlayer != null && getTopLayout() != null && getTopLayout().viewId == -1 && World.localPlayer.isEngaged()) 
	        	{
	        		showDeathTips();
	        		break;
	        	}
	        	float upX = e.getX();
	        	float upY = e.getY();
	            this.touchMode = 3;
	            forceRefresh = true;
	            touchX = upX;
	            touchY = upY;
	            if (lastKeyReleased != 0) {
	                lastKeyReleased = 0;
	            }
	            
	            if ((getTopLayout() != null) && (viewMode == 10) && (getTopLayout().viewId == -1)) 
	            {
	            	touchY -= (float) ViewDraw.topOffset;
	            	ViewDraw.onTouchAt(1, upX, upY);
	            	if ((touchX > -1.0F) || (touchY > -1.0F)) 
	            	{
	            		// isDone is set before the dialog is queued, so later releases skip this
	            		// branch until the flag is cleared again.
	            		if ((!World.isDone) && (World.composeDone) && (World.localPlayer.pendingName <= 20)) 
	                	{
	                        World.isDone = true;
	                        MessageView dialog = MessageView.createItemDialog(context, (short) 551, AndroidText.systemTitle, AndroidText.systemBody, null, 0);
	                        if (dialog != null) {
	                            dialog.setListener(this);
	                            // Dialogs are not shown from here. They are posted to
	                            // dialogHandler with code 27, the same path showPayPrompt uses.
	                            Message dMsg = dialogHandler.obtainMessage(27, dialog);
	                            dialogHandler.sendMessage(dMsg);
	                        }
	                    }
	                    if (World.localPlayer.pendingName > 20) {
	                        resetWorldFlags();
	                    }
	                }
        		}
	        	break;
        }
        gestureDetector.onTouchEvent(e);	
		return super.onTouchEvent(e);
	}
    
    public final void resetTouch()
    {
        touchMode = 0;

        touchX = -1.0F;
        touchY = -1.0F;

        forceRefresh = false;
        touchDown = false;
        mapIndex = 0;
        resetFlag = false;
        closeFlag = false;
    }
    
    /**
     * Builds the out-of-money dialog from FastPay state. Server amounts are checked last, so their
     * tier wins. For example, app store 100 gives 235, but server 600 then makes it 1170. If both
     * amounts are zero or below, the tier stays 0.
     */
    public final void showPayPrompt()
    {
        String paymentTips = Common.getString(R.string.NOT_ENOUGH_MONEY) + Common.getString(R.string.NEED_PAY_NOW);
        String payTips = "";
        int appStoreAmount = FastPay.appStoreAmount;
        int serverAmount = FastPay.serverAmount;
        // One tier value is shared; the server tiers override the app store tiers
        int tierAmount = 0;
        if ((appStoreAmount <= 47) && (appStoreAmount > 0))
            tierAmount = 47;
        if ((appStoreAmount > 47) && (appStoreAmount <= 235))
            tierAmount = 235;
        if ((appStoreAmount > 235) && (appStoreAmount <= 470))
            tierAmount = 470;
        if (appStoreAmount > 470)
            tierAmount = 940;
        if ((serverAmount <= 585) && (serverAmount > 0))
            tierAmount = 585;
        if ((serverAmount > 585) && (serverAmount <= 1170))
            tierAmount = 1170;
        if ((serverAmount > 1170) && (serverAmount <= 2925))
            tierAmount = 2925;
        if ((serverAmount > 2925) && (serverAmount <= 5850))
            tierAmount = 5850;
        if ((serverAmount > 5850) && (serverAmount <= 11700))
            tierAmount = 11700;
        if (serverAmount > 11700)
            tierAmount = 29250;
        // If there is no positive amount or no selected option, the plain not-enough-money text is
        // used.
        if (((FastPay.appStoreAmount > 0) || (FastPay.serverAmount > 0)) && (FastPay.selectedOption != -1))
        {
            if ((FastPay.appStoreAmount > 0) && (FastPay.appStoreAmount < 940))
                payTips = Common.getFormattedString(R.string.BUY_NOT_ENOUGH_MONEY1_TO_APPSTORE, new Object[] { Integer.valueOf(tierAmount), FastPay.productName,  Integer.valueOf(FastPay.packCount) });
            else if (FastPay.appStoreAmount > 940)
            {
            	// Above the cap, the amount is clamped to 940 and the pack count is recomputed by
            	// integer division. With a unit price of 47 that gives 20 packs.
            	FastPay.appStoreCap = 940;
            	FastPay.packCount = 940 / FastPay.unitPrice;
            	payTips = Common.getFormattedString(R.string.BUY_NOT_ENOUGH_MONEY1_TO_APPSTORE, new Object[] { Integer.valueOf(tierAmount),  FastPay.productName, Integer.valueOf(FastPay.packCount) });
            }
            // When both amounts are set, the server text replaces the app store text built above.
            if ((FastPay.serverAmount > 0) && (FastPay.serverAmount < 29250))
                payTips = Common.getFormattedString(R.string.BUY_NOT_ENOUGH_MONEY2_TO_APPSTORE, new Object[] { Integer.valueOf(tierAmount),  FastPay.productName, Integer.valueOf(FastPay.packCount) });
            else if (FastPay.serverAmount > 29250)
            {
            	FastPay.serverCap = 29250;
            	FastPay.packCount = 29250 / FastPay.unitPrice;
            	payTips = Common.getFormattedString(R.string.BUY_NOT_ENOUGH_MONEY2_TO_APPSTORE, new Object[] { Integer.valueOf(tierAmount), FastPay.productName, Integer.valueOf(FastPay.packCount)  });
            }
        }
        else
        {
            payTips = Common.getString(R.string.NOT_ENOUGH_MONEY) + Common.getString(R.string.NEED_PAY_NOW);
        }
        MessageView dialog = MessageView.createItemDialog(context, (short) 28, AndroidText.systemTitle, payTips, null, 0);
        if (dialog != null)
        {
            dialog.setListener(this);
            Message localMessage = dialogHandler.obtainMessage(27, dialog);
            dialogHandler.sendMessage(localMessage);
        }
    }
    
	public final void showNameInputDialog() {
		MessageTableMix pDialog = MessageTableMix.createMessageDialog(context, AndroidText.dialogTitle, AndroidText.fieldLabel + "：", AndroidText.fieldHint);
		if (pDialog != null) {
			// Name input goes through the same handler with code 38. The view is attached so the
			// dialog can reach it.
			Message localMessage = dialogHandler.obtainMessage(38, pDialog);
			pDialog.setAttachment(this);
			dialogHandler.sendMessage(localMessage);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
			int arg3) {
	    Log.v("MMO2_EMPIRE", "surfaceChanged");
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
	    Log.v("MMO2_EMPIRE", "surfaceCreated");

	    // View mode is read again from the activity each time the surface is created, and each
	    // creation starts a new MainThread.
	    viewMode = MainActivity.activityMode;
	    
	    Thread thread = new MainThread(this, surfaceHolder);
	    thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.v("MMO2_EMPIRE", "surfaceDestroyed");
	}

}
