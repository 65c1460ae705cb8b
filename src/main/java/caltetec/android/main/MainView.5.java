package caltetec.android.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import com.lantenor.empire.utility.RClassReader;
import com.lantenor.pay.PayForm;
import com.lakooinappbilling.pay.BillingService;
import com.perception.soc.hk.MainActivity;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.map.Map;
import caltetec.android.view.AlchemistView;
import caltetec.android.view.CharListView;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.EquipView;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.ExchangeListView;
import caltetec.android.view.FaceView;
import caltetec.android.view.FarmStoreView;
import caltetec.android.view.ItemSlotListener;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.LoginView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MailContactGMView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MailHomePageView;
import caltetec.android.view.MailListView;
import caltetec.android.view.MailReadView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MatchReportListView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MixPetView;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PromotionView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.WaitingView;
import caltetec.android.view.WorldMapLayout;

/**
 * Game state is held in static fields so that handlers and other classes can read and write it
 * without this instance. Handlers carry view updates out of the packet handling.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ItemSlotListener {
    public static MainActivity mainActivity;
    public static FaceView faceView;
    public static int[] accountKeys;
    public static int cityId;
    static int buildingCode;
    public static Vector pendingList;
    public static String[] infoItems;
    public static boolean fullScreen;
    public static int pendingAction;
    public static Resources resources;
    public static Context context;
    public static long timestamp;
    public static int pendingAction2 = 0;
    public static int screenState = 0;
    public static boolean paused = false;
    public static int viewMode = 2;
    public static int selectedIndex4 = 0;
    public static boolean running = true;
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
    public static float touchX = -1.0F;
    public static float touchY = -1.0F;
    public static boolean touchDown = false;
    /**
     * Battle start sets both battle fields to the same object. Battle actions are handled only
     * while currentBattle is set.
     */
    public static Battle currentBattle = null;
    public static Battle pendingBattle = null;
    public static BattleAniEngine battleEngine = null;
    public static String chatTarget = "";
    public static int selectedId = 0;
    public static String serverName = "";
    public static boolean needRefresh = false;
    public static boolean confirmed = false;
    public static int selectedIndex2 = 0;
    public static String world_userName = "";
    static String cachedKey = "";
    public static Handler gameHandler = new GameMessageHandler();
    public static Handler dialogHandler = new DialogMessageHandler();
    public static Handler messageHandler2 = new LayoutMessageHandler();
    public static Handler chatHandler = new ChatMessageHandler();
    public static boolean handlerBusy = false;
    public static Handler listHandler = new ListMessageHandler();
    public static Handler sellHandler = new SellMessageHandler();
    public static Handler rankHandler = new RankMessageHandler();
    public static Handler farmHandler = new FarmMessageHandler();
    static int lastStatA = 0;
    public static byte sellList = 0;
    public static boolean battleStarted = false;
    /**
     * Both sprite tables are indexed by costume - 1. They must keep four entries each to match the
     * costume <= 4 check in case 13.
     */
    public static final String[] maleSprites = {"npc_9013.spr", "npc_9015.spr", "npc_9017.spr", "npc_9019.spr"};
    public static final String[] femaleSprites = {"npc_9014.spr", "npc_9016.spr", "npc_9018.spr", "npc_9020.spr"};
    public static short lastTouchY = 0;
    public static byte zoomLevel = 3;
    public static boolean hasPendingMessage = false;
    public static boolean billingReady = false;
    public static Vector battleUnits = null;
    public static boolean mainLayoutShown = false;
    /**
     * The defaults are replaced on a re-login from the main layout. The socket address is used
     * when Common.connectionType is 1, and the HTTP address otherwise.
     */
    public static String serverUrl = "http://203.0.113.60:9090/m/h?";
    public static String socketServerUrl = "socket://203.0.113.60:5070";
    public static String lastServerText = null;
    public static int actionType = -1;
    public static int farmIndex = 0;
    public static boolean infoShown = true;
    public static SocialView socialView = null;
    public static byte settingMode = 0;
    public static short serverIndex = 0;
    public static PlayerInfoView playerInfoView = null;
    public static byte nearbyMode = 0;
    /**
     * A value of 1 selects the GM contact view when a mail send succeeds.
     */
    public static byte defaultMode = 1;
    /**
     * A value of 0 replaces paged list data, and any other value appends.
     */
    public static int farmMode = 0;
    public static boolean busy = false;
    public static boolean nearbyViewOpen = false;
    public static int maxChatLines = 50;
    public static short chatChannel = 116;
    public static boolean nearbyFlag = false;
    public static byte moneyType = 0;
    public static String activityList = "";
    Bitmap[] bitmaps;
    MainMenuView mainMenuView;
    WaitingView waitingView;
    Model selectedModel;
    MessageTableMix activeTable;
    WorldWar worldWar;
    ActivityData activityData;
    MessageTableMix tableMix;
    private LoginView loginView;
    Canvas canvas;
    public boolean active = false;
    boolean surfaceReady = false;
    Paint paint = null;
    private Bitmap frameBitmap = null;
    boolean redrawNeeded = false;
    public int selectedSlot = -1;
    int bitmapFrames = 3;
    Bitmap background = null;
    boolean touchHandled = false;
    long lastFrameTime = 0L;
    public Handler refreshLayoutHandler = new RefreshHandler(this);
    public Handler petHandler = new PetHandler(this);
    private Handler passwordHandler = new PasswordHandler(this);
    ExchangeListView exchangeListView = null;
    boolean listOpened = false;
    public int activeIndex = 0;
    boolean menuShown = false;
    CharListView charListView = null;
    Handler uiHandler = new UiHandler(this);
    boolean promptShown = false;
    boolean promptConfirmed = false;
    /**
     * Replaced by each friend list reply.
     */
    public Vector friendGroups = new Vector<>();
    SurfaceHolder surfaceHolder;
    private GestureDetector gestureDetector;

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
                    result = World.parseMapData(packet);
                    break;
                case 13:
                    result = World.parsePlayerData(packet);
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
                        if (currentLayout() != null && currentLayout().viewId == 18
                                && (playerInfoView = (PlayerInfoView) currentLayout()).subView != null
                                && playerInfoView.subView.viewId == 34) {
                            // A current page of -1 means no bag page is open, so the equip view is
                            // refreshed through gameHandler message 101. Otherwise every page is
                            // marked unloaded and the open page is fetched again. Pending state 42
                            // matches the reply that case 42 handles.
                            if (PlayerBag.currentPage == -1) {
                                Message message = gameHandler.obtainMessage(101, null);
                                gameHandler.sendMessage(message);
                            } else {
                                EquipView equipView = (EquipView) ((PlayerInfoView) currentLayout()).subView;
                                for (int index = 0; index < equipView.pageLoaded.length; index++) {
                                    equipView.pageLoaded[index] = false;
                                }
                                World.sendRequest(World.buildBagPageRequest(PlayerBag.currentPage));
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
                        Enumeration enumeration = World.models();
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
                        Enumeration enumeration = World.models();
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
                        result = World.parseItemUpdate(packet, vector, buffer);
                        // A mission id of -1 drops the current mission, so showMission below is
                        // skipped.
                        if (World.missionId == -1) {
                            World.currentMission = null;
                        }
                        if (World.currentMission != null) {
                            showMission(World.getMission(World.missionId));
                        }
                        if (currentLayout() != null && currentLayout().viewId == 18
                                && (playerInfoView = (PlayerInfoView) currentLayout()).subView != null) {
                            if (playerInfoView.subView.viewId == 34) {
                                if (PlayerBag.currentPage == -1) {
                                    Message message = gameHandler.obtainMessage(101, null);
                                    gameHandler.sendMessage(message);
                                }
                                Message message = gameHandler.obtainMessage(0, (EquipView) playerInfoView.subView);
                                gameHandler.sendMessage(message);
                            } else if (playerInfoView.subView.viewId == 29) {
                                Message message = gameHandler.obtainMessage(29, playerInfoView.subView);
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
                                MessageView view = MessageView.createDialog(dialogContext, (short) 87, title, text,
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
                        if (currentLayout() != null) {
                            if (currentLayout() instanceof AlchemistView) {
                                refreshLayoutHandler.sendEmptyMessage(currentLayout().viewId);
                            }
                            if (currentLayout() instanceof FarmStoreView) {
                                FarmStoreView view = (FarmStoreView) MainActivity.mainView.currentLayout();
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
                        if (World.mailMode == 100) {
                            World.mailLoading = false;
                            Vector vector = new Vector<>();
                            if (World.parseMailHome(packet, vector) < 0) {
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
                            replaceLayout(view);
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
                        result = World.parseMailSend(packet, buffer);
                        if (result == 0) {
                            showMessage(Common.getString(RClassReader.string.INFO), buffer.toString());
                            break;
                        }
                        // Result 10 notifies the GM contact view when defaultMode is 1 and the
                        // player contact view otherwise. It then clears layouts and shows the
                        // text. Any result other than 0 and 10 shows nothing.
                        if (result == 10) {
                            if (defaultMode == 1) {
                                MailContactGMView view = (MailContactGMView) currentLayout();
                                if (view != null) {
                                    Message message = uiHandler.obtainMessage(1259, view);
                                    uiHandler.sendMessage(message);
                                }
                            } else {
                                MailContactPlayerView view = (MailContactPlayerView) currentLayout();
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
                        result = World.parseMailAction(packet, buffer);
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
                                restoreLayout(currentLayout());
                                Message message = uiHandler.obtainMessage(1258, currentLayout());
                                uiHandler.sendMessage(message);
                                showMessage(Common.getString(RClassReader.string.INFO), info);
                            } else {
                                String request = World.buildMailCommand((byte) 4, World.mailId);
                                setPendingState(22);
                                World.sendRequest(request);
                            }
                            break;
                        }
                        // Any open MailReadView is popped first so the cast below finds the
                        // MailListView under it. A different layout there throws
                        // ClassCastException.
                        if (Common.getString(RClassReader.string.DELETE_SUCCESS).equals(text) && currentLayout() != null) {
                            if (currentLayout() instanceof MailReadView) {
                                restoreLayout(currentLayout());
                            }
                            MailListView view = (MailListView) currentLayout();
                            Message message = uiHandler.obtainMessage(1258, view);
                            uiHandler.sendMessage(message);
                        }
                        if (Common.getString(RClassReader.string.INCEPT_SUCCESS).equals(text) && currentLayout() != null) {
                            if (currentLayout() instanceof MailReadView) {
                                restoreLayout(currentLayout());
                            }
                            MailListView view = (MailListView) currentLayout();
                            Message message = uiHandler.obtainMessage(1264, view);
                            uiHandler.sendMessage(message);
                        }
                        showMessage(Common.getString(RClassReader.string.INFO), text);
                        break;
                    }
                case 25:
                    {
                        Vector vector = new Vector<>();
                        World.parseCountryWarList(packet, vector);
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
                        int infoType = World.parseWorldWarInfo(packet, vector);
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
                                            buffer.append(country.name);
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
                        int passwordState = World.parseSubPassword(packet);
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
                                if (currentLayout() != null && currentLayout().viewId == 123) {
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
                        ChatMessageView.addSystemText(Common.errorText);
                        break;
                    }
                case 30:
                case 36:
                    // Battle actions are dropped when no battle is active, and the result stays 0.
                    if (currentBattle != null) {
                        StringBuffer buffer = new StringBuffer();
                        result = World.parseBattleAction(packet);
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
                        if (World.parseBattleStart(packet, vector) < 0) {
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
                        result = World.parseBattleEnd(packet, buffer);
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
                            World.sendRequest(World.buildMapRequest(World.currentMapId(), null, false));
                            result = 10;
                        }
                        break;
                    }
                case 38:
                    {
                        Vector vector = new Vector<>();
                        int promotionState = World.parsePromotion(packet, vector);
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
                            World.sendRequest(World.buildPromotionCommand((byte) 2, (String) null));
                            MainView mainView = MainActivity.mainView;
                            setPendingState(38);
                        }
                        if (promotionState == 3) {
                            SocialView.fromPromotion = true;
                            showMessage(Common.getString(RClassReader.string.INFO), PromotionView.code);
                            (socialView = new SocialView(context, (short) 142)).setListener(this);
                            replaceLayout(socialView);
                            actionType = 1;
                            farmMode = 0;
                            PromotionView.opened = true;
                            World.sendRequest(World.buildSocialListRequest((byte) 1, (byte) farmMode, 0));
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
                    if (World.parseNearbyPlayer(packet) < 0) {
                        showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                        break;
                    }
                    // Nearby modes 1, 0 and 3 open the player view with view ids 54, 62 and 275.
                    // Any other mode opens nothing.
                    if (nearbyMode == 1) {
                        NearbyPlayerInfoView view = new NearbyPlayerInfoView(context, (short) 54, World.nearbyPlayer);
                        view.setListener(this);
                        pushLayout(view);
                        break;
                    }
                    if (nearbyMode == 0) {
                        NearbyPlayerInfoView view = new NearbyPlayerInfoView(context, (short) 62, World.nearbyPlayer);
                        view.setListener(this);
                        pushLayout(view);
                        infoShown = false;
                        break;
                    }
                    if (nearbyMode == 3) {
                        System.out.println("VIEW_TYPE_INFO_FROM_TOPLIST!!");
                        NearbyPlayerInfoView view = new NearbyPlayerInfoView(context, (short) 275, World.nearbyPlayer);
                        view.setListener(this);
                        pushLayout(view);
                        infoShown = false;
                    }
                    break;
                case 42:
                    {
                        Vector vector = new Vector<>();
                        int page = World.parseBagPage(packet, vector);
                        if (page < 0) {
                            showMessage(Common.getString(RClassReader.string.ERROR), Common.errorText);
                            break;
                        }
                        PlayerBag bag = World.getBag();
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
                                replaceLayout(view);
                                break;
                            }
                            MMO2LayOut layout = currentLayout();
                            if (layout != null && layout.viewId == 18) {
                                PlayerInfoView view = (PlayerInfoView) layout;
                                if (view.subView != null && view.subView.viewId == 34) {
                                    EquipView equipView = (EquipView) view.subView;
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
                        if (World.parsePlayerInfo(packet, buffer) < 0) {
                            showMessage(Common.getString(RClassReader.string.TIPS), buffer.toString());
                            break;
                        }
                        World.viewedPlayer.sprite = World.viewedPlayer.createSprite(false);
                        (playerInfoView = new PlayerInfoView(context, (short) 48, World.viewedPlayer, World.viewedEquips)).init();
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
                            if (currentLayout() != null) {
                                MMO2LayOut layout = currentLayout();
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
                        if (World.parseMatchList(packet, vector) < 0) {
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
                            replaceLayout(view);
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
                            PageListView view = (PageListView) currentLayout();
                            if (view != null) {
                                Match match = (Match) view.getSelected();
                                String matchText = match.title + Match.formatDate(match.date);
                                String firstEntry = vector.elementAt(0).toString();
                                String title = matchText + AndroidText.matchReportJoin + firstEntry + AndroidText.matchReportEnd;
                                MatchReportListView reportView = new MatchReportListView(context, (short) 518, vector, title);
                                reportView.setListener(this);
                                clearLayouts();
                                replaceLayout(reportView);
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
                            replaceLayout(view);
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
                            if (World.parseWeddingList(packet, vector) < 0) {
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
                                replaceLayout(view);
                                Message message = uiHandler.obtainMessage(1263, rows);
                                uiHandler.sendMessage(message);
                                break;
                            }
                            showMessage(Common.getString(RClassReader.string.TIPS), AndroidText.noWedding);
                            break;
                        }
                        if (loginStage == 2) {
                            if (World.parseWeddingList(packet, vector) < 0) {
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
                                replaceLayout(view);
                                Message message = uiHandler.obtainMessage(1263, rows);
                                uiHandler.sendMessage(message);
                                break;
                            }
                            showMessage(Common.getString(RClassReader.string.TIPS), AndroidText.noWedding);
                            break;
                        }
                        if (loginStage == 0) {
                            if (World.parseHomeList(packet, vector) < 0) {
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
                                    replaceLayout(view);
                                    Message message = uiHandler.obtainMessage(1263, rows);
                                    uiHandler.sendMessage(message);
                                }
                                break;
                            }
                            showMessage(Common.getString(RClassReader.string.TIPS), AndroidText.noHome);
                            break;
                        }
                        if (loginStage == 1) {
                            if (World.parseHomeVisit(packet, vector) < 0) {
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
                        if (World.parseBuilding(packet, vector) < 0) {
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
                            MessageView view = MessageView.create(context, (short) 236, AndroidText.buildingTitle,
                                    building.getDescription(), null, 0);
                            if (view != null) {
                                view.setBuilding(building);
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
                        if (World.parseBuildingList(packet, vector) < 0) {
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
                            World.parseAlmanac(packet);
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
                        if (World.serverNames != null && World.serverAddresses != null) {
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
                        result = World.parseBindInfo(packet, vector);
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
                        int loginFlags = World.parseLogin(packet);
                        if (Common.isPayEnabled()) {
                            PayForm.upAppList(MainActivity.activity, Common.payUserId, Common.payServerId, Common.payChannelId);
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
                    result = World.parseCreatePlayer(packet, battleUnits);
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
                        PayForm.upAppList(MainActivity.activity, Common.payUserId, Common.payServerId, Common.payChannelId);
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
                        World.sendRequest(World.buildMapRequest(514, null, false));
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
                        int composeState = World.parseCompose(packet);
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
                        replaceLayout(view);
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
                        openMission(World.missionId);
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
                                if (slot >= 0 && slot < World.getBag().equips.length && World.getBag().equips[slot] != null) {
                                    item.setCompare(slot == -1 ? null : World.getEquippedItem(slot));
                                } else {
                                    item.getDescription();
                                }
                                ItemComparePanel panel = ItemComparePanel.instance;
                                // While the compare panel is open, it takes the item and the rest
                                // of this case is skipped.
                                ItemComparePanel.refresh();
                                break;
                            }
                        }
                        MMO2LayOut layout = currentLayout();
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
                        int countryState = World.parseCountry(packet, country);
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
                        World.parseRanking(packet, vector);
                        Message message = uiHandler.obtainMessage(85, vector);
                        uiHandler.sendMessage(message);
                        break;
                    }
                case 87:
                    {
                        Vector vector = new Vector<>();
                        if (World.parseRankList(packet, vector) < 0) {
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
                        World.parseGuildNotice(packet, buffer);
                        showMessage(Common.getString(RClassReader.string.INFO), buffer.toString());
                        break;
                    }
                case 89:
                    {
                        StringBuffer buffer = new StringBuffer();
                        World.parseGuildReply(packet, buffer);
                        showMessage(Common.getString(RClassReader.string.INFO), buffer.toString());
                        break;
                    }
                case 90:
                    {
                        Vector vector = new Vector<>();
                        int mapLevel = World.parseWorldMap(packet, vector);
                        // Levels above 10 redraw the open world map, and the cast assumes it is
                        // the current layout. Levels 1 to 10 build a new map. Zero or below shows
                        // the error.
                        if (mapLevel > 10) {
                            ((WorldMapLayout) currentLayout()).refresh();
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
                            replaceLayout(layout);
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
                            Object selected = ((ListView_MMO2) currentLayout()).getSelected();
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
                        int sellState = World.parseExchangeSell(packet, buffer);
                        // A failed sale or state 2 clears the local bag. Handler message 4 is
                        // posted in every case.
                        if (sellState < 0 || sellState == 2) {
                            PlayerBag bag = World.getBag();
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
                        int listType = World.parseExchangeList(vector, packet);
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
                        int tradeType = World.parseExchangeTrade(packet);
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
                        int recordType = World.parseItemRecords(packet, vector);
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
                    ShopView.open(Common.shopId);
                    break;
                case 115:
                    {
                        StringBuffer buffer = new StringBuffer();
                        // settingMode 0 reads a gift result, and modes 1 and 4 read a gift reply.
                        // Any other mode shows nothing.
                        if (settingMode == 0) {
                            World.parseGiftResult(packet, buffer);
                            showMessage(Common.getString(RClassReader.string.INFO), buffer.toString());
                        }
                        if (settingMode == 1) {
                            World.parseGiftReply(packet, buffer);
                            showMessage(Common.getString(RClassReader.string.INFO), buffer.toString());
                        }
                        if (settingMode == 4) {
                            World.parseGiftReply(packet, buffer);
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
                            replaceLayout(socialView);
                            World.sendRequest(World.buildSocialRequest((byte) 2, 0, -1, -1));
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
                        World.parseSettings(packet);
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
                            String[] channels = World.blockedChannels;
                            int length = channels.length;
                            blocked = 0;
                            for (int index = 0; index < length; index++) {
                                if (channels[index].equals(World.channel)) {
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
                        int errorCode = World.parseKick(packet, buffer);
                        World.kickMessage = Common.getString(RClassReader.string.ERROR_CODE) + errorCode + " " + buffer.toString();
                        clearLayouts();
                        // A kick always returns state 1. The world is reset only when World.state
                        // is not 0. The kick text is stored for display, and layouts are cleared
                        // first.
                        if (World.state == 0) {
                            result = 1;
                            break;
                        }
                        World.reset();
                        MainLayout.state = 0;
                        result = 1;
                        break;
                    }
                default:
                    World.setError(true);
                    // The unknown-packet message is skipped while a MessageView is already on top,
                    // so repeated unknown packets do not stack dialogs.
                    if (!(MainActivity.mainView.currentLayout() instanceof MessageView)) {
                        showMessage(Common.getString(RClassReader.string.ERROR), AndroidText.unknownPacket);
                    }
                    // Unknown commands return -100 and set World.setError(true).
                    result = -100;
                    break;
            }
        }
        return result;
    }
}
