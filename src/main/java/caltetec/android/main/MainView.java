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

/**
 * Most state is static and so outlives any single instance; only per-view widgets and flags are
 * instance fields.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback,
        ItemSlotListener {
    public static int pendingAction = 0;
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

    public static byte loginStage = 0;
    public static boolean networkReady = false;
    public static int loadProgress = 0;
    public static float touchX = -1.0F;
    public static float touchY = -1.0F;
    public static boolean touchDown = false;

    public static Battle currentBattle = null;

    public static Battle pendingBattle = null;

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

    public String lastKey = "";

    String pendingText = null;

    long lastFrameTime = 0;

    public static long lastTickTime = 0;

    /**
     * Instance handlers are built during construction, so they bind to the Looper of the thread
     * that constructs the view.
     */
    public Handler layoutHandler = new LayoutUpdateHandler(this);

    public Handler uiHandler = new UiHandler(this);

    public Handler messageHandler = new ViewMessageHandler(this);
    private Handler guildHandler = new GuildHandler(this);
    /**
     * Handler's no-argument constructor binds to the Looper of the thread running it, and static
     * fields run when the class loads. MainView must therefore first be loaded on a thread that
     * has a Looper, or these initialisers throw. All static handlers here post to that thread.
     */
    public static Handler mainHandler = new MainHandler();
    public static Handler gameHandler = new GameHandler();
    public static Handler battleHandler = new BattleMessageHandler();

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
    public static int pendingCommand = -1;
    public static int nextScreen = 0;
    public static long lastUpdateTime = 0;
    public static String lastError = "";

    WorldWar worldWar;
    ActivityData activityData;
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

    public MailContactPlayerView contactPlayerView = null;
    private MailContactGMView mailContactGMView = null;
    private MailListView mailListView = null;
    private PlayerListView playerListView = null;
    private TableView playerActionTable;
    private TableView tableView2 = null;
    private MailReadView mailReadView = null;
    Mail currentMail = null;

    public static int loginMode = 1;
    public static boolean billingReady = false;
    public static Vector battleUnits = null;
    public static boolean mainLayoutShown = false;
    /**
     * The URL ends in "?" so query parameters can be appended directly.
     */
    public static String serverUrl = "http://203.0.113.10:9090/m/h?";
    public static String socketServerUrl = "socket://203.0.113.10:5070";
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
    private Vector pendingTasks = new Vector();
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
    public static PlayerInfoView playerInfoView = null;
    public static CreateRoleView createRoleView = null;
    static TableView activeTableView = null;
    public static byte nearbyMode = 0;
    public static int mailMode = 0;
    public static byte mailBoxType = 4;
    public static int dialogContext = -1;
    public static byte defaultMode = 1;
    public static int buildingCategory = 1;
    public static int buildingType = 1;
    public static int buildingTargetId = 0;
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
        MainActivity.gameLayout.removeView(view);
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
            MainActivity.gameLayout.removeView(view);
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
                        messageView.setData(match);
                        MainActivity.gameLayout.addView(messageView);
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
        MainActivity.gameLayout.removeView(view);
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

    /**
     * Clears the compose state only while World.composeDone is set. Because the flag is reset,
     * repeat calls do nothing until it is set again.
     */
    private void resetWorldFlags() {
        if (World.composeDone) {
            World.composeDone = false;
            World.lastSelectedId = -1;
            this.pendingInteract = false;
            World.friendList.removeAllElements();
            // The local player may be null, so its marked list is cleared only when the player
            // exists.
            if (World.localPlayer != null) {
                World.localPlayer.markedList.removeAllElements();
                World.localPlayer.markedCount = 0;
            }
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
            String str = World.buildPagedRequestUrl(0, mailBoxType, -1);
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
            String str = World.buildPagedRequestUrl(0, mailBoxType, -1);
            nextScreen = 20;
            startRefreshTimer();
            World.sendRequest(str);
        } else if (paramInt == 20) {
            this.mailListView = new MailListView(context, (short) 192);
            this.mailListView.setListener(this);
            pushLayout(this.mailListView);
            mailMode = 0;
            mailBoxType = 6;
            String str = World.buildPagedRequestUrl(0, mailBoxType, -1);
            nextScreen = 20;
            startRefreshTimer();
            World.sendRequest(str);
        } else if (paramInt == 15) {
            this.mailListView = new MailListView(context, (short) 125);
            this.mailListView.setListener(this);
            pushLayout(this.mailListView);
            mailMode = 0;
            mailBoxType = 1;
            String str = World.buildPagedRequestUrl(0, mailBoxType, -1);
            nextScreen = 20;
            startRefreshTimer();
            World.sendRequest(str);
        } else if (paramInt == 16) {
            this.mailListView = new MailListView(context, (short) 126);
            this.mailListView.setListener(this);
            pushLayout(this.mailListView);
            mailMode = 0;
            mailBoxType = 3;
            String str = World.buildPagedRequestUrl(0, mailBoxType, -1);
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
            String str = World.buildPagedRequestUrl(0, mailBoxType, -1);
            nextScreen = 20;
            startRefreshTimer();
            World.sendRequest(str);
        }
    }

}
