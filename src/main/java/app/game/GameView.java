/*
 * Drives the game's client screens from one SurfaceView: a synchronized vector of RegionLayout
 * windows whose last element the render thread draws, and which windowHandler places into the root
 * layout. On each frame the render thread calls syncState, which in this order hands waiting
 * replies to handlePacket, posts one script step, enters any state left in nextState and steps a
 * running battle. Screens report through onResult: a window on the stack drives dispatchCommand by
 * screenState and the top window's kind, while a dialog is answered by its kind and then removed
 * through uiHandler3. Requests go out through GameState, with onRequestSent and cancelRefresh
 * starting and ending the busy arc.
 */
package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.Toast;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;

import app.battle.BattleView;
import app.layout.LayoutUtil;
import app.ui.CharacterSettingsView;
import app.ui.DialogView;
import app.ui.GamePanel;
import app.ui.BoardScreen;
import app.ui.HomeScreen;
import app.ui.ListScreen;
import app.ui.FormView;
import app.ui.HomeScreen;
import app.ui.InfoView;
import app.ui.ItemListPanel;
import app.ui.KeypadPanel;
import app.ui.ListPanel2;
import app.ui.LoginScreen;
import app.ui.LoadingScreen;
import app.ui.LoginView;
import app.ui.MainScreen;
import app.ui.MainMenuView;
import app.ui.MainMenuView2;
import app.ui.MapView;
import app.ui.MenuPanel;
import app.ui.MessagePanel;
import app.ui.MessagePanel2;
import app.ui.MarketListPanel;
import app.ui.OddsPanel;
import app.ui.OptionDialog;
import app.ui.NumberEntryView;
import app.ui.RecordListPanel;
import app.ui.PersonalChatPanel;
import app.ui.PetCombineView;
import app.ui.PlayerDetailView;
import app.ui.ListPanel;
import app.ui.ListPanel3;
import app.ui.RecordListView;
import app.ui.RegionLayout;
import app.ui.ResultCallback;
import app.ui.RingMenuView;
import app.ui.SettingsPanel;
import app.ui.SetupView;
import app.ui.ShopView;
import app.ui.StartView;
import app.ui.TabPanel;
import app.ui.TownPanel;
import app.ui.WeeklySchedulePanel;

import caltetec.android.main.AndroidText;
import caltetec.android.main.HDImage;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The main view. It owns the stack of screens (RegionLayouts): the top one is drawn on this
 * surface by the render thread (GameThread mode 0) and is also put into the root layout at child
 * index 1 by the window handler, so its own child views sit over the drawn frame. Every screen
 * and dialog reports its results here (ResultCallback), and dispatchCommand moves the screen
 * state machine (the older version's numbers for the same screens):
 * 1 start screen, 3 account form, 10 the game's main screen (GameThread shows a panel that was
 * over it again when it starts in 10), 11 the queued commands sent, then the main screen again,
 * 12 quick character creation, 15 the character ring with
 * the regions' servers, 16 character creation, 34 loading the game, 46 settings, 99 the render
 * loop ends. The main screen's own results go to onMainScreenResult, the dialogs' to onResult.
 * Views are only touched on the main thread: other threads post to the UI handlers.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, ResultCallback
{
  /**
   * These are the values of screenState and nextState. syncState treats a nextState of 0 as
   * "nothing pending", so no state may use 0. enterState builds the screen for each value, and
   * dispatchCommand picks the result rule by the same value.
   */
  public static final int STATE_START = 1;
  public static final int STATE_LOGIN = 3;
  public static final int STATE_GAME = 10;
  // the commands queued on a screen (a travel on the map, an upgrade) are sent, then the main screen
  public static final int STATE_SYNC = 11;
  public static final int STATE_QUICK_CREATE = 12;
  public static final int STATE_SERVERS = 15;
  public static final int STATE_CREATE = 16;
  public static final int STATE_LOADING = 34;
  public static final int STATE_SETTINGS = 46;
  public static final int STATE_EXIT = 99;

  // the dialogs whose answers onResult acts on: deleting a character, the district to enter in
  public static final short DIALOG_DELETE = 17;
  public static final short DIALOG_DISTRICT = 238;

  // command numbers for dispatchCommand
  public static final int CMD_ENTER = 1;
  /**
   * dispatchCommand tests only for CMD_ENTER, so this value and any other value besides CMD_ENTER
   * take the result branch and reach the state's rule with their arg.
   */
  public static final int CMD_RESULT = 2;

  /**
   * Set by the constructor from its Context. The static helpers (showMessage, toast, the dialog
   * builders) build their views and read preferences with it, so no view exists before it is set.
   */
  public static MainActivity activity;

  // what 12/27/38/50/537 add an overlay, dialog or prompt to the root layout (MessageHandler mode 13)
  public static Handler uiHandler2;
  // the same whats remove them again (MessageHandler mode 14)
  public static Handler uiHandler3;
  // what 27 and 50 add a dialog to the root layout, like uiHandler2 (MessageHandler mode 13); also
  // takes posted tasks
  public static Handler uiHandler;
  // main menu page refreshes (MessageHandler mode 15)
  public static Handler frameHandler;
  // what 0 shows the progress dialog, what 1 dismisses it (MessageHandler mode 0)
  public static Handler loadingHandler;
  // message panel refresh (MessageHandler mode 8)
  public static Handler handler;
  // status line refresh (MessageHandler mode 5)
  public static Handler dialogHandler;
  // puts the top window into the root layout (GameHandler default type)
  public static Handler windowHandler;

  // the state the render thread enters when it starts
  public static volatile int screenState = STATE_START;
  /**
   * Written by show and showScreen; showScreen stores 8888 here as well before it opens the social
   * screen instead of refreshing.
   */
  public static int screenMode;
  public static boolean paused;
  /**
   * requestServerList returns at once while this is set, so only one server-list thread is started
   * at a time. It is volatile because that thread and the UI thread both see it.
   */
  public static volatile boolean busy;
  public static boolean isBusy;
  /**
   * Drives the turning arc that drawFrame draws over every screen. onRequestSent and
   * requestServerList set it, and cancelRefresh clears it. Threads that send requests write it and
   * the render thread reads it, hence volatile.
   */
  public static volatile boolean isRefreshing;
  public static int retryLimit;
  public static boolean loggedIn;
  public static boolean connected;
  public static boolean awaitingReply;
  public static boolean isOnline;
  public static boolean paymentPending;
  /**
   * While this is set, onTouchEvent swallows every touch and passes nothing to the top window.
   */
  public static boolean rejectInput;
  public static boolean autoRefresh;
  public static boolean isMuted;
  public static boolean hasPendingOffer;
  /**
   * Set by a release on the battle panel, and cleared by resetTouch and resetInputState.
   * hitTestHotspot tests a point only while it is set, so a tap is tested at most until the next
   * reset.
   */
  public static boolean hasHotspots;
  public static boolean confirmShown;
  public static boolean isVisible;
  public static boolean chatEnabled;
  public static boolean showPetInMap;
  public static boolean isEditing;
  public static boolean extraButtonsVisible = true;
  public static boolean questListExpanded;
  public static boolean promptPending;

  // chat channel and the name the chat goes to (the older version starts on channel 116)
  public static short screenId = 116;
  /**
   * The player a whisper goes to. setupLoginView shows it in the chat input's hint, and
   * answerChatMenu and answerRelation set it before they open the whisper.
   */
  public static String pendingName = "";
  public static String chatLog = "";
  /**
   * The notice text that setNotices builds. It stays null until the first notices come, and
   * showSystemNotice shows nothing while it is null.
   */
  public static String promptMessage;
  public static String pendingText = "";
  public static String pendingText2 = "";
  public static String lastTitle = "";
  public static String lastError = "0";
  public static String serverUrl;
  public static int chatLimit = -99;
  public static Vector messageQueue2 = new Vector();
  /**
   * Chat lines kept newest first, at most 50 of them (receiveChat). showChatMenu indexes it with
   * the chat panel's selected row, so the panel's rows must follow this order.
   */
  public static Vector chatHistory = new Vector();
  /**
   * Lines of kind 122, kept apart from chatHistory under the same 50-line limit and order.
   */
  public static Vector keyQueue = new Vector();
  /**
   * Battle orders waiting to go out. checkPendingMessage moves them into Command.queue under both
   * locks, and stepBattle and endBattle empty it between rounds and battles.
   */
  public static Vector commands = new Vector();
  /**
   * The account's characters for the ring. signOut replaces it with an empty vector, applyListData
   * with the list that came, and its size is the place a new character takes.
   */
  public static Vector gameList = new Vector();
  public static ArrayList dialogQueue = new ArrayList();
  public static ArrayList pendingNotices = new ArrayList();
  /**
   * Filled by handlePacket with the items of a type-81 reply; it is replaced as a whole under its
   * own lock.
   */
  public static ArrayList lastResultList = new ArrayList();

  // settings: sound and music volume in percent
  public static int defaultItems = 100;
  public static int maxItems2 = 100;
  public static float scale = 1;

  /**
   * The id of the unit whose details were last asked for (answerTeammate, askPlayerInfo).
   */
  public static int selectedTileId;
  public static int touchX;
  public static int touchY;
  /**
   * One skill per battle slot. answerSkillSlot compares a pick with the entry and sends only a
   * change; with eight entries, a slot tag outside 0 to 7 throws.
   */
  public static int[] equipSlots = new int[8];
  public static int pendingDialogId;
  public static int lastCommand;
  public static int needsRefresh;
  public static int pageCount;
  public static int pageIndex;
  public static int mode2;
  /**
   * Shared by several writers: showItemMenu stores its mode here, applyUpdate a state, and the
   * refine take (dialog 571) reads it as the item's slot.
   */
  public static byte mode3;
  public static int mode4;
  public static int actionId;
  // the chat panel's tab (MessagePanel2.tabKeys): 97 lists every channel
  public static short lastAction = 97;
  /**
   * Which relation list a list reply is for: 0 the mail's recipient picker, 1 friends, 2 the black
   * list. The social pages send this same number as the request type.
   */
  public static int activeTab;
  /**
   * The page of that list last asked for. Page 0 starts the list, and each next-page result asks
   * for one more.
   */
  public static int attemptCount;
  /**
   * The time in milliseconds of the last request sent or input reset.
   */
  public static long lastActionTime;
  /**
   * The quest chosen on the quest screen; questResult looks it up with Unit.findById.
   */
  public static int animFrame;
  public static int cropType;
  public static int menuState;
  public static int menuState2;
  public static short cursorX;
  public static int selectCount;
  /**
   * The last argument of the board's refine and take commands (dialogs 573 and 571).
   */
  public static int sequenceNumber;
  /**
   * The entry whose reward result 16 of the quest screen asks for.
   */
  public static int currentPartnerIndex;
  /**
   * The ring place a character list shows in front. It is 0 after another account signs in and
   * gameList.size() before a creation, so a new character lands after the others.
   */
  public static int currentIndex;
  public static byte keyCodeD;
  /**
   * Which chat input a link from answerLink goes into: 30 the chat panel, 91 the battle panel, 92
   * the chat scene, and any other value the main menu's input.
   */
  public static int counter;
  public static int swipeDirection;
  public static String actionArg;
  public static String itemDesc;
  public static int resultCode;
  public static int retryCount2;
  public static int sY;
  public static int frameCount4;
  public static byte effectFlag;
  /**
   * Its low three bits are the refine flags that dialog 573 copies into BoardScreen.flags before
   * it sends the refine.
   */
  public static byte cursor2;
  public static int bufferCode;
  public static int cameraY;
  public static int serverListStatus;
  public static short buttonMask;
  /**
   * The ranking kind asked for last on the ranking page: 4 the player's own, 2 by kind, 3 the
   * pets.
   */
  public static int actionType;
  public static int zoomLevel;
  public static int noticeState;
  public static int recordMode;
  /**
   * The mail page last asked for; result 12 of a box asks for the one after it.
   */
  public static int marketPage;
  public static int cellSize;
  /**
   * The ranking page: requestRanking sets it back to 0, and result 46 adds 1 and asks for that
   * page of the same type.
   */
  public static int hasSession;
  /**
   * The mode of the quest screen's last request: 1 for the stats list, 3 for a reward.
   */
  public static int cursor3;
  /**
   * The country ranking page: result 11 sets it to 1, and each result 17 adds one.
   */
  public static int rewardMode;
  /**
   * The members page: openMembers starts it at 1, and each next-page result adds one.
   */
  public static int boardY;
  /**
   * Set to 0 before a mail to a player and to 1 before a mail to the game masters.
   */
  public static int errorCode;
  public static int turnCounter;
  /**
   * The type applyTypedListData was given, kept with the list it stores in gameList.
   */
  public static int listType;
  /**
   * The unit whose skill slots answerSkillSlot reads.
   */
  public static UnitStats battleState;
  public static RegionLayout dialogHost;
  public static byte[][] primaryData;
  public static byte[][] secondaryData;

  // layouts and screens that several screens share
  public static AbsoluteLayout cpData;
  public static AbsoluteLayout channelName;
  public static AbsoluteLayout layout;
  /**
   * closeChatPanel takes overlayLayout, rightPanel and dialogFirst out of the root layout, but
   * only those still attached.
   */
  public static AbsoluteLayout overlayLayout;
  public static AbsoluteLayout overlayLayout2;
  public static AbsoluteLayout rightPanel;
  public static AbsoluteLayout bottomPanel;
  public static AbsoluteLayout mainLayout;
  public static AbsoluteLayout modeMenu;
  public static KeypadPanel dialogFirst;
  public static KeypadPanel dialogSecond;
  public static KeypadPanel dialogThird;
  public static KeypadPanel dialogFourth;
  /**
   * The game's main screen. enterState(STATE_GAME) keeps it while it is still on the stack, and
   * logOut drops it, so the next entry builds a new one.
   */
  public static MainMenuView mainMenu;
  // the game's main screen
  public static RegionLayout mainView;
  /**
   * Every entry to the game state sets this, mainView and statusBar to mainMenu, so all three
   * refer to the same screen.
   */
  public static MainMenuView configHolder;
  /**
   * The social screen last opened; answerRelation reaches its friend and black-list pages through
   * it.
   */
  public static TabPanel assetLoader;
  /**
   * The TownPanel last shown by showTownPanel; onTownPageResult does nothing while it is null.
   */
  public static TownPanel townPanel;
  public static TownPanel currentCharacter;
  public static OddsPanel currentScreen2;
  /**
   * The battle engine. It is set by startBattle and cleared by endBattle, and the target helpers
   * return -1 while it is null.
   */
  public static BattleEngine gameState;
  // background music: its level follows defaultItems
  public static MusicPlayer dialogPanel = new MusicPlayer();
  // the header of the main screen (title, stats, icons), refreshed by MessageHandler mode 5
  public static MainMenuView statusBar;
  // the battle screen: its session knows where each slot stands
  public static GamePanel chatWindow;
  // the battle scene, which the chat panel draws (and runs with the touch) while its battle toggle
  // is on
  public static BattleView renderer3;
  // the chat lines (MessagePanel.instance), refreshed by MessageHandler mode 10
  public static MessagePanel chatBuffer;
  // the chat panel whose tab change picks the channel (lastAction)
  public static MessagePanel2 aboutScreen;

  // the screen stack; the last element is the top window
  public final Vector windows = new Vector();
  /**
   * The one Paint the frame draws with; its text size is set on each frame before the HUD is
   * drawn.
   */
  public final Paint paint = new Paint();
  public Handler currentCursor;
  /**
   * The canvas the render loop locks. drawFrame() draws on it and does nothing while it is null.
   */
  public Canvas canvas;
  // set while the surface exists; the render loop runs only when it is set on entry
  public volatile boolean dragging2;
  /**
   * The state to enter on the next syncState, with 0 for none. Any thread may write it, and the
   * render thread reads and clears it, hence volatile. Only the last write before a frame is acted
   * on.
   */
  public volatile int nextState;
  /**
   * The render thread's Looper, taken on its first syncState; stopThread quits it so that thread's
   * loop can end.
   */
  public Looper renderLooper;
  public GameThread renderThread;

  /**
   * The slot index hitTestHotspot found last.
   */
  public int offsetX2;
  public byte state;
  public byte dragState;
  public int frameCount;
  /**
   * 1 down, 2 held, 3 released, 0 none. onTouchEvent sets it, and updateTouch moves it on after
   * each read.
   */
  public int touchState;
  public String statusText = "";
  public String title = "";
  public Entry listener;
  /**
   * The mail form, made once by openMailForm and reused, so its recipient and text are set each
   * time it opens.
   */
  public FormView animator2;
  public RecordListView recordList;
  public MenuPanel farmInfo;
  /**
   * The friend picker of a mail (ListPanel2 174); dialog 177 reads its selected friend as the
   * recipient.
   */
  public ListPanel2 menuPanel;
  public ListPanel2 animator;
  /**
   * The list of wars or war records that social results 29 and 30 open.
   */
  public InfoView infoView;
  public View activePopup;
  public DialogView confirmDialog2;
  public int layoutVariant;
  public int savedScrollY;
  /**
   * The shop tab. openShop and the out-of-money answer (dialog 28) set it back to 0.
   */
  public int selectedTab;
  public int pendingHeight;
  public boolean waitingPetInfo;
  public Object pendingData;
  // the market entry shown alone in viewMode 5 (GameHandler what 20), removed or blanked later
  public PlayerData menu;
  /**
   * The mail box list last opened; Delete all (dialog 264) works on its rows.
   */
  public MarketListPanel marketPanel;
  // the list GameHandler what 85 fills: the ListPanel of kind 85 that TownPanel builds
  public ListPanel tooltip;
  // the screen whose quest list GameHandler what 103 merges
  public MainScreen listDialog;
  /**
   * The farm buildings screen; dialog 185 builds on its focusedIndex.
   */
  public MainMenuView2 upgradePanel;
  // the entry removed from the asset list (GameHandler what 1257)
  public CityState selectedItem;
  // the selected entry of the chat panel, -1 for none
  public int selection = -1;

  /**
   * The Context must be a MainActivity, or the cast throws. Every static handler is assigned anew,
   * so a second view takes over all static callers from the first. Settings, bitmaps and shortcut
   * keys are loaded before the render thread starts, so its first frame finds them ready.
   */
  public GameView(Context context)
  {
    super(context);
    activity = (MainActivity) context;
    uiHandler = new MessageHandler(13);
    uiHandler2 = new MessageHandler(13);
    uiHandler3 = new MessageHandler(14);
    frameHandler = new MessageHandler(15);
    loadingHandler = new MessageHandler(0);
    handler = new MessageHandler(8);
    dialogHandler = new MessageHandler(5);
    windowHandler = new GameHandler(this, 6);
    this.currentCursor = new GameHandler(this, 5);
    // a view made after an earlier one ended starts over from the start screen
    if(screenState == STATE_EXIT) {
      screenState = STATE_START;
    }
    getHolder().addCallback(this);
    setFocusable(true);
    // the start's set-up (the older version's initGame does the same for its own state): the
    // saved settings (the saved music level goes to the music player) and the audio service the
    // volume settings read, the bitmaps the screens draw with and the sine table they turn by
    GameStateHelper.audioManager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    GameStateHelper.loadSettings();
    // The saved percent becomes the 0.0 to 1.0 level the player takes, e.g. 80 gives 0.8. This
    // runs after loadSettings so that the saved level is the one used.
    dialogPanel.setLevel(defaultItems / 100f);
    ScreenMetrics.loadUiBitmaps(context);
    ResUtil.initSinTable();
    // Needs activity, which is set at the top of the constructor, to reach the preferences.
    loadShortcutKeys();
  }

  /** Starts the render thread (GameThread mode 0). */
  public final void startThread()
  {
    this.dragging2 = true;
    this.renderThread = new GameThread(this, 0);
    // As a daemon, the render thread does not keep the process alive once the other threads end.
    this.renderThread.setDaemon(true);
    this.renderThread.start();
  }

  /** Ends the render loop and lets the render thread leave its message loop. */
  public final void stopThread()
  {
    this.dragging2 = false;
    // Both the flag and STATE_EXIT end the render loop; the next constructor turns STATE_EXIT back
    // into STATE_START.
    screenState = STATE_EXIT;
    Looper looper = this.renderLooper;
    // renderLooper is null until the render thread has run a syncState; before that there is no
    // loop to quit.
    if(looper != null) {
      looper.quit();
    }
  }

  /**
   * Only marks the surface as present. surfaceDestroyed leaves the flag set, and only stopThread
   * clears it.
   */
  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    this.dragging2 = true;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
  }

  // ---- the screen state machine ----

  /**
   * Runs one step of the state machine. CMD_ENTER makes state the current one and builds its
   * screen; CMD_RESULT passes arg, the result of the current screen, to the state's rule.
   */
  public final void dispatchCommand(int state, int command, int arg)
  {
    // Entering a state ignores arg. Every other command value is handled as a result of the
    // state's current screen.
    if(command == CMD_ENTER) {
      enterState(state);
      return;
    }

    // States with no case here (loading, sync, exit) drop their results.
    switch(state) {
    case STATE_START:
      onStartResult(arg);
      return;
    case STATE_LOGIN:
      onAccountFormResult(arg);
      return;
    case STATE_SERVERS:
      onRingResult(arg);
      return;
    case STATE_CREATE:
    case STATE_QUICK_CREATE:
      // 12: the form is sent, the ring comes back with the new character; 1: back to the ring
      if(arg == 12) {
        sendCreate(topWindow());
      } else if(arg == 1) {
        this.nextState = STATE_SERVERS;
      }
      return;
    case STATE_SETTINGS:
      if(arg == 1) {
        this.nextState = STATE_START;
      }
      return;
    case STATE_GAME:
      // the main screen (kind -1) and the panels over it, by the kind of the one on top
      switch(topWindow().kind) {
      case -1:
        onMainScreenResult(arg);
        return;
      case 44:
      case 154:
      case 184:
      case 209:
      case 1025:
        // the shop, the bag, the farm's buildings, the quest screen, the activities
        onItemsResult(topWindow(), arg);
        return;
      case 24:
      case 32:
      case 124:
      case 125:
      case 126:
      case 127:
      case 191:
      case 192:
      case 128:
      case 129:
      case 130:
      case 131:
      case 132:
      case 133:
      case 134:
      case 193:
      case 194:
      case 174:
        // chat, nearby players and mail: the home, the boxes, the forms, the reading screens and
        // the friends a mail's recipient is picked from
        onChatMailResult(topWindow(), arg);
        return;
      case 18:
      case 48:
        onTownPanelResult((TownPanel) topWindow(), arg);
        return;
      case 54:
      case 590:
      case 205:
      case 52:
      case 123:
      case 60:
      case 144:
        // PlayerDetailView, the settings screen (which saved already), the exchange and a
        // country's buildings close on back (2), PetCombineView also on proceed (1); the settings
        // screen's Game tab options go to the server first, as the older settings view's close
        // sent them (commands of the kinds CityState.applyOpcode gives maskA and maskB)
        if(arg == 2 && topWindow().kind == 123) {
          // Both values are queued before a single submitCommands, so they go out with the same
          // send; typeCode names the player.
          Command.queue.addElement(Command.createValue((byte) 32, (short) 0, GameState.player.typeCode, GameState.player.maskA));
          Command.queue.addElement(Command.createValue((byte) 123, (short) 0, GameState.player.typeCode, GameState.player.maskB));
          GameState.submitCommands((byte) 0, true);
        }
        // && binds tighter than ||, so this reads arg 2 on any of these kinds, or arg 1 on a
        // PetCombineView only; e.g. arg 1 on kind 205 leaves the screen open.
        if(arg == 2 || arg == 1 && topWindow() instanceof PetCombineView) {
          goBack();
        }
        return;
      case 146:
        countryResult((app.ui.CountryView) topWindow(), arg);
        return;
      case 142:
        socialResult((TabPanel) topWindow(), arg);
        return;
      case 78:
      case 145:
      case 164:
        socialPageResult(topWindow(), arg);
        return;
      default:
        return;
      }
    default:
      return;
    }
  }

  /**
   * The start screen: 1 tapped, the server list is asked for and the character ring comes; 7 (no
   * account kept) the account form; 0 (an account kept, no password) the sign-in form over the
   * start; 2 the regions to pick one on the ring; 3 settings; 4 the store; 5 help.
   */
  private void onStartResult(int code)
  {
    switch(code) {
    case 1:
      requestServerList();
      return;
    case 7:
      this.nextState = STATE_LOGIN;
      return;
    case 0:
      // The sign-in form goes over the start screen, so its results come through onResult while
      // screenState is still STATE_START.
      pushView(withListener(new LoginView(activity)));
      return;
    case 2:
      // With the group name cleared, enterState(STATE_SERVERS) does not sign in until a region is
      // picked on the ring.
      GameStateHelper.currentGroupName = "";
      signOut();
      requestServerList();
      return;
    case 3:
      this.nextState = STATE_SETTINGS;
      return;
    case 4:
      GameState.openUrl("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
      return;
    case 5:
      // The help text is the tips array joined one tip per line; the loading screen picks one tip
      // from the same array.
      showMessage(GameStateHelper.getResString(2131625498), String.join("\n", GameStateHelper.getFormattedStrings(2130837510)));
      return;
    default:
      return;
    }
  }

  /**
   * The account form: 0 sent, its account signs in on the character ring (an empty name or
   * password shows the message the sign-in form has for it); 2 back to the start.
   */
  private void onAccountFormResult(int code)
  {
    RegionLayout top = topWindow();
    // Code 0 from any screen other than the account form is ignored in this state.
    if(code == 0 && top instanceof LoginScreen) {
      LoginScreen form = (LoginScreen) top;
      String name = form.userNameInput.getText().toString().trim();
      String password = form.passwordInput.getText().toString().trim();
      // The test comes after trim, so a name made only of spaces counts as empty and nothing is
      // kept.
      if(name.length() == 0 || password.length() == 0) {
        showMessage(GameStateHelper.getResString(2131624846), GameStateHelper.getResString(2131625011));
        return;
      }
      GameState.userName = name;
      GameState.userPassword = password;
      // another account's ring starts on its first place
      currentIndex = 0;
      // Signing out first means the previous account's servers and characters are not shown on the
      // new account's ring.
      signOut();
      requestServerList();
    } else if(code == 2) {
      this.nextState = STATE_START;
    }
  }

  /**
   * The character ring (the older version's character list): 1 back (to the account form while
   * no account signed in); 2 and 3 a region closed or picked (a picked one is signed in to); 4
   * the server list again; 7 delete the character in front, after its confirm; 8 enter the game
   * with it (RingMenuView asks for the district first when there are others); 9 create one, the
   * quick way while the account has none.
   */
  private void onRingResult(int code)
  {
    RegionLayout top = topWindow();
    switch(code) {
    case 1:
      this.nextState = GameState.userName.length() > 0 ? STATE_START : STATE_LOGIN;
      return;
    case 2:
    case 3:
      if(top instanceof RingMenuView) {
        // The label of the selected place becomes the group name that enterState(STATE_SERVERS)
        // checks before it signs in.
        GameStateHelper.currentGroupName = ((RingMenuView) top).labelAt(((RingMenuView) top).selectedIndex);
        // &= keeps signedIn only for a pick (2); a close (3) clears it, so the ring's next entry
        // signs in again when a group name is set.
        GameState.signedIn &= code == 2;
        this.nextState = STATE_SERVERS;
      }
      return;
    case 4:
      requestServerList();
      return;
    case 7:
      confirmDelete();
      return;
    case 8:
      enterGame(null);
      return;
    case 9:
      // the new character takes the place after the account's others, which stays in front
      currentIndex = gameList.size();
      this.nextState = gameList.isEmpty() ? STATE_QUICK_CREATE : STATE_CREATE;
      return;
    default:
      return;
    }
  }

  /**
   * The main screen's results (GameButtonClickListener kind 2 on MainMenuView), by the codes of
   * the older version's main layout. Each code calls its own method.
   */
  private void onMainScreenResult(int code)
  {
    switch(code) {
    case 1:
      logOut();
      return;
    case 2:
      openTown();
      return;
    case 3:
      refreshGame();
      return;
    case 4:
      openBag();
      return;
    case 9:
      openActivities();
      return;
    case 16:
      openShop();
      return;
    case 18:
      openQuests();
      return;
    case 6:
      openChatPanel();
      return;
    case 8:
      requestNearbyPlayers();
      return;
    case 12:
      showSystemNotice();
      return;
    case 13:
      requestMailHome();
      return;
    case 5:
      openPlayerPanel(0);
      return;
    case 14:
      openPlayerPanel(1);
      return;
    case 15:
      openPetPanel();
      return;
    case 19:
      requestMap();
      return;
    case 10:
      openSettingsScreen();
      return;
    case 21:
      openForum();
      return;
    case 23:
      showPendingTip();
      return;
    case 26:
      showArenaDialog();
      return;
    case 28:
      showArenaMenu();
      return;
    case 17:
      openSocialPanel();
      return;
    default:
      return;
    }
  }

  /**
   * Makes state current, then builds its screen. Each case replaces the whole stack with its
   * screen, except the sync state, which sends its request and leaves the main screen to the next
   * frame through nextState.
   */
  private void enterState(int state)
  {
    // Written before the screen is built, so anything the new screen reports is routed by the new
    // state's rule.
    screenState = state;
    switch(state) {
    case STATE_START:
      clearAndShow(withListener(new StartView(activity)));
      return;
    case STATE_LOGIN:
      clearAndShow(withListener(new LoginScreen(activity)));
      return;
    case STATE_SERVERS:
      serverListStatus = 1;
      clearAndShow(withListener(new RingMenuView(activity)));
      // the account signs in once a region is picked; its reply shows the ring again, filled
      if(!GameState.signedIn && GameStateHelper.currentGroupName.length() > 0) {
        // Without a user name kept, the sign-in uses the session key as the account.
        String account = GameState.userName.length() > 0 ? GameState.userName : GameState.sessionKey;
        GameState.sendRequest(GameState.buildLoginRequest(GameState.defaultLoginType, account, GameState.userPassword));
        onRequestSent();
      }
      return;
    case STATE_CREATE:
      clearAndShow(withListener(new SetupView(activity)));
      return;
    case STATE_QUICK_CREATE:
      clearAndShow(withListener(new CharacterSettingsView(activity)));
      return;
    case STATE_LOADING: {
      // One tip is chosen at random, so the array must not be empty or nextInt throws.
      String[] tips = GameStateHelper.getFormattedStrings(2130837510);
      selectCount = 0;
      clearAndShow(withListener(new LoadingScreen(activity, tips[GameStateHelper.random.nextInt(tips.length)])));
      return;
    }
    case STATE_SETTINGS:
      clearAndShow(withListener(new SettingsPanel(activity)));
      return;
    case 45:
      // PersonalChatPanel's back (the older version's state 45): the scene is left for the main screen
      enterState(STATE_GAME);
      return;
    case STATE_SYNC:
      // The sync goes out at once, and the main screen follows on the next syncState while the
      // reply is awaited.
      GameState.send(GameState.buildSyncRequest());
      onRequestSent();
      this.nextState = STATE_GAME;
      return;
    case STATE_GAME: {
      // the main menu stays while it is on the stack; panels over it close
      if(mainMenu == null || !this.windows.contains(mainMenu)) {
        mainMenu = withListener(new MainMenuView(activity));
      }
      // The three aliases point at the same main menu, so code that reads configHolder, mainView
      // or statusBar sees the current one.
      configHolder = mainMenu;
      mainView = mainMenu;
      statusBar = mainMenu;
      MessagePanel.ensureInstance();
      chatBuffer = MessagePanel.instance;
      clearAndShow(mainMenu);
      // its chat lines are written again with those that came while a panel was over it
      handler.sendEmptyMessage(0);
      // what 0 and what 1 are the two refreshes receiveChat chooses between: 1 for lines of kind
      // 114, 0 for the rest.
      handler.sendEmptyMessage(1);
      return;
    }
    default:
      return;
    }
  }

  /**
   * Sets this view as the result receiver and hands back the same object, so a screen can be
   * built, wired and pushed in one expression.
   */
  private <T extends RegionLayout> T withListener(T view)
  {
    view.setListener(this);
    return view;
  }

  /** Asks a server for the server list on its own thread (GameThread mode 1). */
  private void requestServerList()
  {
    if(busy) {
      return;
    }
    // The flag and the busy arc are set before the thread starts, so a second tap during the
    // request starts nothing.
    busy = true;
    isRefreshing = true;
    new GameThread(this, 1).start();
  }

  /**
   * Sends the character form (SetupView, or CharacterSettingsView, whose server names the
   * character): its name, race, sex, colour tag and look, and the code typed (GameState.layout).
   */
  private void sendCreate(RegionLayout form)
  {
    // The views count from 0 and the request gets one more, e.g. levelIndex 0 goes out as 1;
    // selectedRace is sent the same way below.
    if(form instanceof SetupView) {
      SetupView setup = (SetupView) form;
      GameState.sendRequest(GameState.buildCreateRequest(setup.nameInput.getText().toString(), setup.levelIndex + 1,
          setup.arrowIndex, setup.puzzle.colorTag, setup.iconIndex, GameState.layout));
    } else if(form instanceof CharacterSettingsView) {
      CharacterSettingsView quick = (CharacterSettingsView) form;
      // The quick form sends an empty name and code and look 0; its colour tag comes from
      // routeTable, by race and then job.
      GameState.sendRequest(GameState.buildCreateRequest("", quick.selectedRace + 1, quick.selectedToggle,
          CityState.routeTable[quick.selectedRace][quick.selectedJob], 0, ""));
    }
    onRequestSent();
  }

  /** Asks to delete the character in front of the ring: its name is to be typed as the word shown. */
  private void confirmDelete()
  {
    // null when the ring has nothing in front; no dialog opens then.
    ItemTemplate character = RingMenuView.currentItem();
    if(character == null) {
      return;
    }
    String word = GameStateHelper.getResString(R.string.TEXT_DELETE_EN);
    // The dialog shows the delete word as its expected input, and deleteCharacter compares the
    // typed text with the same resource string.
    DialogView dialog = DialogView.createInputDialog(activity, DIALOG_DELETE, GameStateHelper.getResString(R.string.TEXT_DELETECHAR),
        "<font color='red'>" + character.name + "</font>", null, word, GameStateHelper.getResString(R.string.TEXT_DELETECHAR_TIP), 1);
    // The character goes with the dialog as tagData, so its answer deletes the one that was in
    // front when it opened, even if the ring turned since.
    dialog.tagData = new Object[] { character };
    // what 27 on uiHandler2 adds the dialog to the root layout on the main thread, and onResult
    // removes it with what 27 on uiHandler3.
    uiHandler2.sendMessage(uiHandler2.obtainMessage(27, withListener(dialog)));
  }

  /**
   * The delete dialog's OK: the word typed, the character's delete request goes out and the ring
   * shows what is left; answers false (the dialog stays) when the word was not typed.
   */
  private boolean deleteCharacter(DialogView dialog)
  {
    // An exact match after trimming the typed text: e.g. the word with a trailing space passes,
    // but the word in another letter case does not.
    if(!GameStateHelper.getResString(R.string.TEXT_DELETE_EN).equals(dialog.titleText.trim())) {
      showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(R.string.TEXT_DELETECHAR_TIP));
      return false;
    }
    GameState.sendRequest(GameState.buildDeleteRequest(((ItemTemplate) dialog.tagData[0]).id));
    onRequestSent();
    return true;
  }

  /**
   * Enters the game with the character in front of the ring, in district (a key of
   * GameState.serverMap; null or "" the one the account stands in). The loading screen shows
   * until the reply brings the player and the main screen.
   */
  private void enterGame(String district)
  {
    ItemTemplate character = RingMenuView.currentItem();
    if(character == null) {
      return;
    }
    // An empty or null district leaves GameState.currentKey as it is.
    if(district != null && district.length() > 0) {
      GameState.currentKey = district;
    }
    // the loading screen is asked for before the request goes: its reply asks for the main screen
    this.nextState = STATE_LOADING;
    GameState.sendRequest(GameState.buildEnterRequest(character.id));
    onRequestSent();
  }

  /** Main screen result 1: the player leaves the game and the start screen comes. */
  private void logOut()
  {
    // The player and the main menu are both dropped, so the next game entry builds a new main
    // screen instead of reusing the old player's.
    GameState.player = null;
    mainMenu = null;
    signOut();
    this.nextState = STATE_START;
  }

  /** The account's servers and characters are dropped; the ring signs in again. */
  private static void signOut()
  {
    GameState.signedIn = false;
    GameState.playerId = 0;
    GameStateHelper.servers = null;
    gameList = new Vector();
  }

  /** Applies a state change asked for by another thread; runs on the render thread. */
  public final void syncState()
  {
    // The first call fixes which Looper stopThread quits, so syncState must run on the render
    // thread for this to be that thread's Looper.
    if(this.renderLooper == null) {
      this.renderLooper = Looper.myLooper();
    }
    // the replies that have come are handed on before the frame
    for(byte[] packet; (packet = GameState.readPacket()) != null; ) {
      handlePacket(packet);
    }
    // At most one script step is posted per call.
    stepAction();
    // Read once and cleared before the dispatch, so a state set while entering (e.g. STATE_SYNC
    // setting STATE_GAME) is kept for the next frame instead of being lost.
    int next = this.nextState;
    if(next != 0) {
      this.nextState = 0;
      dispatchCommand(next, CMD_ENTER, 0);
    }
    // The battle steps only while its panel is on top; a screen pushed over it pauses the round.
    if(chatWindow != null && topWindow() == chatWindow) {
      stepBattle();
    }
  }

  /** Goes on with the current state as if its screen had reported success. */
  public final void proceed()
  {
    // Result 1 goes to the state's rule: e.g. in STATE_SETTINGS it goes to the start screen, and
    // in STATE_GAME with the bag on top it closes the bag.
    dispatchCommand(screenState, CMD_RESULT, 1);
  }

  /**
   * Two paths. A window on the stack reports only while it is on top and drives dispatchCommand.
   * Anything else is a dialog, answered by its kind and then removed on the main thread, unless
   * its rule returns early to keep it open.
   */
  @Override
  public void onResult(RegionLayout dialog, int resultCode)
  {
    if(this.windows.contains(dialog)) {
      // a screen on the stack: its result drives the state machine
      if(dialog == topWindow()) {
        dispatchCommand(screenState, CMD_RESULT, resultCode);
      }
      return;
    }
    // a dialog over the screens closes with any answer, once its kind's rule has had it
    switch(dialog.kind) {
    case DIALOG_DELETE:
      // An OK with a wrong word returns before the removal at the end, so the dialog stays for
      // another try; any other answer falls through and closes it.
      if(resultCode == 1 && !deleteCharacter((DialogView) dialog)) {
        return;
      }
      break;
    case DIALOG_DISTRICT:
      if(resultCode == 1) {
        // The selected row's data is the district, used as the GameState.serverMap key.
        enterGame((String) ((OptionDialog) dialog).getSelectedData());
      }
      break;
    case 85:
    case 88:
      // TownPanel's achievement and title pages, which report here; they stay
      onTownPageResult(dialog, resultCode);
      return;
    case 267:
    case 268:
      // Both kinds close after their handling, whatever the answer.
      onAccountDialog(dialog, resultCode);
      break;
    case 98:
      // the Register form stays while a check refuses its input
      if(resultCode == 1 && !register((DialogView) dialog)) {
        return;
      }
      break;
    case 263:
      onArenaMenu((OptionDialog) dialog, resultCode);
      break;
    case 566:
      onArenaDialog((app.ui.HomeScreen) dialog, resultCode);
      break;
    default:
      onDialogAnswer(dialog, resultCode);
      break;
    }
    // The removal goes through uiHandler3, so the root layout is changed on the main thread.
    uiHandler3.sendMessage(uiHandler3.obtainMessage(27, dialog));
  }

  // ---- the window stack ----

  public final RegionLayout topWindow()
  {
    // The lock keeps a push or pop on another thread from changing the vector between the empty
    // test and lastElement.
    synchronized(this.windows) {
      return this.windows.isEmpty() ? null : (RegionLayout) this.windows.lastElement();
    }
  }

  /**
   * The same as topWindow; screens and dialogs on the stack share one vector.
   */
  public final RegionLayout currentScreen()
  {
    return topWindow();
  }

  /**
   * The same as topWindow.
   */
  public final RegionLayout currentDialog()
  {
    return topWindow();
  }

  /** Drops every window and shows region alone. */
  public final void clearAndShow(RegionLayout region)
  {
    // Each old window other than region is released on the main thread. region may already be on
    // the stack (e.g. the kept main menu), and it is not released.
    synchronized(this.windows) {
      for(int i = 0; i < this.windows.size(); i++) {
        RegionLayout old = (RegionLayout) this.windows.elementAt(i);
        if(old != region) {
          release(old);
        }
      }
      this.windows.removeAllElements();
      this.windows.addElement(region);
    }
    // prepare runs outside the lock, on the calling thread, before the root layout is updated.
    region.prepare();
    windowHandler.sendEmptyMessage(0);
  }

  /** Puts region over the current window. */
  public final void pushView(RegionLayout region)
  {
    // No duplicate check: pushing a window that is already on the stack puts it there twice.
    // postTask is the variant that skips a window already there.
    synchronized(this.windows) {
      this.windows.addElement(region);
    }
    windowHandler.sendEmptyMessage(0);
  }

  /** Shows region over the current window once the main thread gets to it. */
  public final void postTask(final RegionLayout region)
  {
    synchronized(this.windows) {
      if(!this.windows.contains(region)) {
        this.windows.addElement(region);
      }
    }
    windowHandler.sendEmptyMessage(0);
  }

  /** Takes the top window off the stack and shows the one below it. */
  public final void goBack()
  {
    final RegionLayout top;
    synchronized(this.windows) {
      // The bottom window is not popped: with one window or none, back does nothing.
      if(this.windows.size() <= 1) {
        return;
      }
      top = (RegionLayout) this.windows.lastElement();
      this.windows.removeElementAt(this.windows.size() - 1);
    }
    // Released after the lock is left; its removal from the root layout and its refresh run on the
    // main thread.
    release(top);
    windowHandler.sendEmptyMessage(0);
  }

  /**
   * The top window goes through goBack, so the one under it is shown again. A window lower down is
   * only dropped from the vector, without a release or a redraw.
   */
  public final void removePanel(RegionLayout region)
  {
    if(region == topWindow()) {
      goBack();
      return;
    }
    synchronized(this.windows) {
      this.windows.removeElement(region);
    }
  }

  /**
   * The top window is closed as by back.
   */
  public final void dismissPanel()
  {
    goBack();
  }

  /** Puts the top window into the root layout again and redraws, after the game state changed. */
  public final void refresh()
  {
    // Both calls may be made from any thread; the root layout changes on the handler's thread.
    windowHandler.sendEmptyMessage(0);
    postInvalidate();
  }

  /** Shows view alone, as the screen of mode (kept in screenMode). */
  public final void show(RegionLayout view, int mode)
  {
    // null is ignored and leaves screenMode as it was.
    if(view == null) {
      return;
    }
    screenMode = mode;
    clearAndShow(withListener(view));
  }

  /**
   * Takes view off the stack as removePanel does.
   */
  public final void remove(RegionLayout view)
  {
    removePanel(view);
  }

  /**
   * The same as topWindow.
   */
  public final RegionLayout currentView()
  {
    return topWindow();
  }

  /** Lets a screen that left the stack drop its bitmaps and views (RegionLayout.refresh). */
  private static void release(final RegionLayout region)
  {
    // On the main thread the view is taken out of the root layout if it is still attached, and
    // then asked to drop what it holds.
    uiHandler.post(new Runnable() {
      public void run() {
        if(region.getParent() != null) {
          MainActivity.rootLayout.removeView(region);
        }
        region.refresh();
      }
    });
  }

  /**
   * Static, so callers without the view can ask for the main menu's pages to be redrawn.
   */
  public static void refreshPanels()
  {
    frameHandler.sendEmptyMessage(0);
  }

  // ---- drawing ----

  public final Canvas lockCanvas()
  {
    // May give null while the surface is not ready; drawFrame skips a null canvas.
    return getHolder().lockCanvas();
  }

  /**
   * Posts the frame drawn on a canvas from lockCanvas.
   */
  public final void unlockCanvasAndPost(Canvas canvas)
  {
    getHolder().unlockCanvasAndPost(canvas);
  }

  /** Draws one frame on the canvas the render loop locked, after the top window's update. */
  public final void drawFrame()
  {
    // The top window's prepare runs on each frame, on the render thread, before its content is
    // drawn.
    RegionLayout top = topWindow();
    if(top != null) {
      top.prepare();
    }
    drawFrame(this.canvas);
  }

  /** Draws one frame on canvas: the top window, and the busy mark while a request runs. */
  public final void drawFrame(Canvas canvas)
  {
    if(canvas == null) {
      return;
    }
    // The canvas is cleared to black, so nothing from the last frame stays.
    canvas.drawColor(Color.BLACK);
    RegionLayout top = topWindow();
    // The field is drawn first so that the panel's content lies over it; renderer3 is set whenever
    // chatWindow is.
    if(top != null && top == chatWindow) {
      // the battle field under the command panel
      renderer3.draw(canvas, this.paint);
    }
    if(top != null) {
      top.drawContent(canvas, this.paint);
      // over the main screen, the player's name, level and bars (top left), drawn on the
      // 320-wide design grid
      if(top == mainMenu && GameState.player != null) {
        // save and restoreToCount keep the scale from reaching the busy arc below.
        int save = canvas.save();
        // e.g. a 960-pixel-wide screen on the 320-unit grid gives a scale of 3.
        float scale = (float) ScreenMetrics.width / ScreenMetrics.designWidth;
        canvas.scale(scale, scale);
        // the HUD's small font, so the level fits before the name (13 units apart)
        this.paint.setTextSize(ScreenMetrics.FONT_HEIGHTS[0]);
        ScreenMetrics.drawHud(canvas, this.paint);
        canvas.restoreToCount(save);
      }
    }
    if(isRefreshing) {
      // a turning arc in the middle of the screen
      Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
      mark.setColor(Color.WHITE);
      mark.setStyle(Paint.Style.STROKE);
      // Sizes follow the screen width: on 800 pixels the stroke is 10 and the radius 50.
      mark.setStrokeWidth(MainActivity.screenWidth / 80f);
      float r = MainActivity.screenWidth / 16f;
      float cx = MainActivity.screenWidth / 2f;
      float cy = MainActivity.screenHeight / 2f;
      // The start angle turns one degree every 3 ms, so a full turn takes 1080 ms; the arc sweeps
      // 270 degrees and leaves a quarter gap.
      int start = (int) (System.currentTimeMillis() / 3 % 360);
      canvas.drawArc(cx - r, cy - r, cx + r, cy + r, start, 270, false, mark);
    }
  }

  // ---- input ----

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Returns true even when the touch is dropped, so the gesture stays with this view.
    RegionLayout top = topWindow();
    if(top == null || rejectInput) {
      return true;
    }
    byte action;
    // Other actions (extra pointers, cancel) are consumed without reaching the window, so a cancel
    // leaves touchState as it was.
    switch(event.getActionMasked()) {
    case MotionEvent.ACTION_DOWN:
      action = 1;
      break;
    case MotionEvent.ACTION_MOVE:
      action = 2;
      break;
    case MotionEvent.ACTION_UP:
      action = 3;
      break;
    default:
      return true;
    }
    this.touchState = action;
    // a tap on the battle field: its point waits for the panel's target pick (GamePanel.updateState)
    if(action == 3 && top == chatWindow) {
      setTouch((int) event.getX(), (int) event.getY());
      hasHotspots = true;
    }
    // Each down, move and up reaches the top window with its action code 1, 2 or 3.
    top.onPointer(event.getX(), event.getY(), action);
    return true;
  }

  /** Drops the touch in progress, so a request just sent is not followed by a stale tap. */
  public static void resetInputState()
  {
    // Static callers may run before any view exists; then only the static fields are reset.
    GameView view = MainActivity.gameView;
    if(view != null) {
      view.touchState = 0;
    }
    hasHotspots = false;
    // Stamps the time as onRequestSent does.
    lastActionTime = System.currentTimeMillis();
  }

  /**
   * The same reset as resetInputState.
   */
  public final void resetInput()
  {
    resetInputState();
  }

  /**
   * Unlike resetInputState, this leaves lastActionTime as it is.
   */
  public final void resetTouch()
  {
    this.touchState = 0;
    hasHotspots = false;
  }

  /** Ends the wait for a reply: the busy mark and the progress dialog go away. */
  public static void cancelRefresh()
  {
    isRefreshing = false;
    // loadingHandler is null before the first view is built; only the flag is cleared then.
    if(loadingHandler != null) {
      loadingHandler.sendEmptyMessage(1);
    }
  }

  /** A request went out: the wait starts. */
  public static void onRequestSent()
  {
    isRefreshing = true;
    lastActionTime = System.currentTimeMillis();
  }

  // ---- messages ----

  /**
   * A message dialog with an OK button, built and added to the root layout on the main thread
   * (the request threads that call this have no Looper).
   */
  public static void showMessage(final String title, final String text)
  {
    uiHandler.post(new Runnable() {
      public void run() {
        // A null title shows as empty. This kind-0 dialog has no rule of its own, so
        // onDialogAnswer lets any answer just close it.
        DialogView dialog = DialogView.createItemDialog(activity, (short) 0, title == null ? "" : title, text, null, 0);
        // Set directly, since withListener is an instance method and this runs in a static
        // context.
        dialog.listener = MainActivity.gameView;
        uiHandler2.sendMessage(uiHandler2.obtainMessage(27, dialog));
      }
    });
  }

  /**
   * A short toast at the bottom. Toasts need a Looper on the calling thread, which is why
   * InitThread prepares one before it calls this.
   */
  public static void showToastBottom(String text)
  {
    toast(text, Gravity.BOTTOM);
  }

  /**
   * A toast near the top of the screen.
   */
  public static void showToastTop(String text)
  {
    toast(text, Gravity.TOP);
  }

  /**
   * A toast in the middle of the screen.
   */
  public static void showToast(String text)
  {
    toast(text, Gravity.CENTER);
  }

  /**
   * The same centred toast as showToast.
   */
  public static void showTip(String text)
  {
    toast(text, Gravity.CENTER);
  }

  /**
   * The same top toast as showToastTop.
   */
  public static void showBanner(String text)
  {
    toast(text, Gravity.TOP);
  }

  /**
   * Shows a short toast at gravity, centred across the width.
   */
  private static void toast(final String text, final int gravity)
  {
    Runnable show = new Runnable() {
      public void run() {
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        // CENTER sits in the middle; TOP and BOTTOM are moved an eighth of the screen height in
        // from their edge, e.g. 240 pixels on a 1920-pixel screen.
        toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, gravity == Gravity.CENTER ? 0 : MainActivity.screenHeight / 8);
        toast.show();
      }
    };
    // Runs inline on any thread with a Looper, the main thread among them; a thread without one
    // has the main thread show it.
    if(Looper.myLooper() != null) {
      show.run();
    } else {
      uiHandler.post(show);
    }
  }

  /** Puts a status line into the chat history and shows it in the message panel. */
  public static void sendStatusMessage(String text)
  {
    // chatLog holds only the latest status line; handler what 0 is the same message-panel refresh
    // receiveChat uses for most lines.
    chatLog = text;
    handler.sendEmptyMessage(0);
  }

  /** A command line (the screens' "x..." commands) goes to the server without the chat's channel. */
  public static void appendLog(String text)
  {
    GameState.sendText(text);
  }

  /**
   * Cuts the root layout back to the game view and the current window.
   */
  public static void clearScreen()
  {
    // MessageHandler mode 9 keeps the game view and the current window and removes the rest
    new MessageHandler(9).sendEmptyMessage(0);
  }

  // ---- battle targets ----

  /**
   * The first slot on side (1: slots 0..9, 2: slots 10..19) whose unit still stands, or -1 when
   * there is none or no battle.
   */
  public static int findAvailableSlot(int side)
  {
    BattleEngine engine = gameState;
    if(engine == null || engine.units == null) {
      return -1;
    }
    UnitStats[] units = engine.units;
    // Any side other than 1 reads slots 10 to 19: side 2 and side 0 both start at 10.
    int from = side == 1 ? 0 : 10;
    // The units.length bound keeps a shorter array from being read past its end; e.g. with 15
    // units, side 2 looks at slots 10 to 14.
    for(int i = from; i < from + 10 && i < units.length; i++) {
      UnitStats unit = units[i];
      // A unit at 0 hit points or below counts as down.
      if(unit != null && unit.hpCurrent > 0) {
        return i;
      }
    }
    return -1;
  }

  /**
   * The target for a skill with the given sub code on side: ones digit 1 takes the standing unit
   * with the fewest hit points, any other the first standing one.
   */
  public static int chooseTarget(int side, byte sub)
  {
    // Java keeps the sign in %, so e.g. sub 21 or 1 takes the weakest unit, sub 12 the first
    // standing one, and sub -9 (remainder -9) also the first.
    if(sub % 10 != 1) {
      return findAvailableSlot(side);
    }
    BattleEngine engine = gameState;
    if(engine == null || engine.units == null) {
      return -1;
    }
    UnitStats[] units = engine.units;
    int best = -1;
    int from = side == 1 ? 0 : 10;
    for(int i = from; i < from + 10 && i < units.length; i++) {
      UnitStats unit = units[i];
      // The test is strict <, so among equal hit points the lowest slot stays chosen.
      if(unit != null && unit.hpCurrent > 0 && (best < 0 || unit.hpCurrent < units[best].hpCurrent)) {
        best = i;
      }
    }
    return best;
  }

  /** The network error that GameThread shows when no server answers. */
  public final void showNetworkError()
  {
    showMessage(GameStateHelper.getResString(2131624846), GameStateHelper.getResString(2131626365));
  }

  /** A notice line, shown as a tip on the main thread (MessageHandler mode 13, what 542). */
  public static void sendNotice(String text)
  {
    // The text travels as the message object of what 542 on uiHandler2.
    uiHandler2.sendMessage(uiHandler2.obtainMessage(542, text));
  }

  /** The login form replaces the current screen on the next frame. */
  public final void showLoginScreen()
  {
    // Takes effect on the next syncState, where enterState clears the stack for the form.
    this.nextState = STATE_LOGIN;
  }

  /** Closes panel (its close button), and the window under it shows again. */
  public final void showNextPanel(RegionLayout panel)
  {
    removePanel(panel);
  }

  /**
   * Pushes view over the current window.
   */
  public final void showView(RegionLayout view)
  {
    pushView(view);
  }

  /**
   * A purchase the player's money falls short of (ShopView, which has kept the shortfall in Clock
   * when it can offer a top-up): the older version's out-of-money prompt, DialogView 28, says so
   * and asks to top up; its answer is onResult's.
   */
  public final void hideOverlay()
  {
    RegionLayout dialog = DialogView.createItemDialog(activity, (short) 28, GameStateHelper.getResString(2131626702),
        GameStateHelper.getResString(R.string.NOT_ENOUGH_MONEY) + GameStateHelper.getResString(R.string.NEED_PAY_NOW), null, 0);
    // Its answer goes through onResult to onDialogAnswer case 28, which opens the shop again on
    // its first tab.
    uiHandler2.sendMessage(uiHandler2.obtainMessage(27, withListener(dialog)));
  }

  /**
   * The same as refresh.
   */
  public final void refreshState()
  {
    refresh();
  }

  /**
   * The coordinates are static, shared by every view.
   */
  public final void setTouch(int x, int y)
  {
    touchX = x;
    touchY = y;
  }

  /** A released touch (3) is read once and then cleared; a pressed one (1) becomes held (2). */
  public final void updateTouch()
  {
    // Called once per read: e.g. a tap read as 3 in one frame is 0 in the next, and a press stays
    // 2 until it is released.
    if(this.touchState == 3) {
      this.touchState = 0;
    } else if(this.touchState == 1) {
      this.touchState = 2;
    }
  }

  /** Keeps the four shortcut keys in the preferences; the view reads them back when it starts. */
  public static void saveShortcutKeys()
  {
    // The keys are named shortcutKey0, shortcutKey1, and so on, in the "SP" preferences file that
    // loadShortcutKeys reads.
    android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("SP", 0).edit();
    int[] keys = GameState.shortcutKeys;
    for(int i = 0; i < keys.length; i++) {
      editor.putInt("shortcutKey" + i, keys[i]);
    }
    // apply writes in the background and returns at once.
    editor.apply();
  }

  private static void loadShortcutKeys()
  {
    android.content.SharedPreferences prefs = activity.getSharedPreferences("SP", 0);
    int[] keys = GameState.shortcutKeys;
    for(int i = 0; i < keys.length; i++) {
      // A key never saved keeps the value GameState.shortcutKeys already holds.
      keys[i] = prefs.getInt("shortcutKey" + i, keys[i]);
    }
  }

  // ---- calls from the screens ----

  /** Tells the player that the materials or resources an action needs are short. */
  public final void showShortageDialog()
  {
    showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625806));
  }

  /** The costs of an item to buy are more than the player has. */
  public final void onResourcesShort()
  {
    showShortageDialog();
  }

  /**
   * A menu action (an NPC's script, a menu button: the older version's onMenuAction codes): 20 the
   * player's own figure and equipment, 37 pet combining, 57 the social screen on its rewards, 33
   * and 34 the bag's crafting screens (InfoPopup 195, 196), a shop's code (10000-10499) its
   * compose list and a smith's (10500-10999) its list (InfoPopup 197, 198, after their reply), 23
   * the exchange (ListScreen 60), 229 its ticket; any other goes to the current state, as its
   * screen's result.
   */
  public final void handleAction(short code)
  {
    switch(code) {
    case 33:
    case 34:
      // 33 becomes kind 195 and 34 kind 196.
      openInfoPopup((short) (code + 162));
      return;
    case 23:
      openExchange();
      return;
    case 229:
      // the older version asks the shop for it as for any action without a rule of its own
      GameState.send(GameState.request(80, "pid", GameState.player.playerId, "shop", code, "type", 1));
      onRequestSent();
      return;
    case 20:
      openEquipmentView();
      return;
    case 37:
      openPetCombine();
      return;
    case 57:
      // the social screen on its rewards
      TabPanel.openRewardTab = true;
      openSocialPanel();
      return;
    default:
      // e.g. code 10200 asks with request 76, and code 10700 with request 108.
      if(code >= 10000 && code <= 10999) {
        // the older buildShopUrl2 (r=76) and buildBuyUrl (r=108)
        GameState.send(GameState.request(code < 10500 ? 76 : 108, "pid", GameState.player.playerId, "shop", code));
        onRequestSent();
        return;
      }
      // Codes with no rule of their own become a result of the current state, so what they do
      // depends on screenState and the window on top.
      dispatchCommand(screenState, CMD_RESULT, code);
    }
  }

  /**
   * A crafting screen (InfoPopup, kind 195 to 198) over the screens, as the older version's menu
   * actions 33 / 34 and shop replies 76 / 108 open it; the bag's items it works with are asked for
   * and come into it (showBag). Back takes it off; its button 3 (kind 198) opens OddsPanel over it.
   */
  public final void openInfoPopup(short kind)
  {
    app.ui.InfoPopup popup = new app.ui.InfoPopup(activity, kind);
    // Pushed before the bag request, so showBag finds the popup on top when the reply comes and
    // fills it instead of opening the bag.
    pushView(withListener(popup));
    GameState.send(GameState.buildBagRequest(0));
    onRequestSent();
  }

  /** A screen or dialog that is not on the stack reports its result through here. */
  public final void handleCommand(RegionLayout region, int code)
  {
    onResult(region, code);
  }

  /** The answer to an item's confirm popup (InfoPopup): on yes (1) its pending command goes out. */
  public static void handleItemUse(Command action, int result)
  {
    // Any other result, or a null command, queues nothing.
    if (result == 1 && action != null) {
      Command.queue.addElement(action);
      GameState.submitCommands((byte) 4, false);
    }
  }

  /**
   * Makes id the screen mode the screens read (screenMode) and shows the top window again; 8888
   * (the older onMenuAction's code) opens the social screen.
   */
  public final void showScreen(short id)
  {
    // screenMode is set before the test, so 8888 is stored as well.
    screenMode = id;
    // the social screen on its hero ranking
    if(id == 8888) {
      TabPanel.openPlayerInfoTab = true;
      openSocialPanel();
      return;
    }
    refresh();
  }

  /** After a command was queued: the stale touch is dropped and the window shown again. */
  public final void update()
  {
    resetTouch();
    refresh();
  }

  /** Closes the menu on top before its command goes out. */
  public final void hideMenu()
  {
    dismissPanel();
  }

  /** Closes the upgrade popup (activePopup) and shows the window under it again. */
  public final void refreshView2()
  {
    // Captured now, since the post runs later, when activePopup may point elsewhere.
    final View popup = this.activePopup;
    uiHandler.post(new Runnable() {
      public void run() {
        // Removed only while it is still attached.
        if(popup != null && popup.getParent() != null) {
          MainActivity.rootLayout.removeView(popup);
        }
      }
    });
    refresh();
  }

  /** The chat panel's selection for a panel at index: -1 (none) below 0. */
  public static int selectionFor(int index)
  {
    // e.g. -3 gives -1, and 4 stays 4.
    return index < 0 ? -1 : index;
  }

  /**
   * Sends the battle orders collected in commands to the server (the same text form as
   * Command.queue) and empties the list; nothing goes out while it is empty.
   */
  public final void checkPendingMessage()
  {
    // Locks are taken in the order commands, then Command.queue; code that holds both must take
    // them in the same order, or two threads can block each other.
    synchronized(commands) {
      if(commands.isEmpty()) {
        return;
      }
      synchronized(Command.queue) {
        for(int i = 0; i < commands.size(); i++) {
          Command.queue.addElement(commands.elementAt(i));
        }
      }
      commands.removeAllElements();
    }
    // Sent after both locks are released, so other threads can queue again while the request goes
    // out.
    GameState.sendPending((byte) 0, true);
    onRequestSent();
  }

  /**
   * Finds the battle slot at (x, y) while a point waits to be tested (hasHotspots: a tap on the
   * field, or a panel button's confirm): the first slot with a unit whose place on the battle
   * screen lies within a slot's half width (24 of 320 units) of the point. Its index goes to offsetX2.
   */
  public final boolean hitTestHotspot(int x, int y)
  {
    BattleEngine engine = gameState;
    GamePanel panel = chatWindow;
    if(!hasHotspots || engine == null || engine.units == null || panel == null || panel.session == null) {
      return false;
    }
    // The reach scales with the screen: on 1080 pixels it is 81.
    int reach = ScreenConst.width * 24 / 320;
    UnitStats[] units = engine.units;
    for(int i = 0; i < units.length; i++) {
      if(units[i] == null) {
        continue;
      }
      // Slot places are multiplied by HDImage.scale so that they compare with touch pixels.
      int sx = panel.session.getSlotCoord(i, 0) * HDImage.scale;
      int sy = panel.session.getSlotCoord(i, 1) * HDImage.scale;
      // A square test rather than a circle: each axis must be within reach.
      if(Math.abs(sx - x) <= reach && Math.abs(sy - y) <= reach) {
        // The first hit wins, in slot order.
        this.offsetX2 = i;
        return true;
      }
    }
    return false;
  }

  /** The callers' other name for the shortage dialog: a cost or a required item falls short. */
  public final void showScreenSizeDialog()
  {
    showShortageDialog();
  }

  /** A walk to a quest's map started: the main screen comes back so the walk can be seen. */
  public static void onRouteStarted()
  {
    GameView view = MainActivity.gameView;
    resetInputState();
    // Only when another window is on top; with the main screen on top nothing changes.
    if(view != null && view.topWindow() != mainView) {
      view.nextState = STATE_GAME;
    }
  }

  /** Asks the server for the data of the items ids; the reply (type 81) fills lastResultList. */
  public static void requestItemInfo(int[] ids)
  {
    // e.g. ids {5, 12} become "5,12".
    StringBuilder list = new StringBuilder();
    for(int i = 0; i < ids.length; i++) {
      if(i > 0) {
        list.append(',');
      }
      list.append(ids[i]);
    }
    GameState.send(GameState.request(GameState.REQ_ITEM, "t", 81, "ids", list.toString()));
    onRequestSent();
  }

  /**
   * Asks for the data of itemIds, as requestItemInfo does.
   */
  public static void sendItemRequest(int[] itemIds)
  {
    requestItemInfo(itemIds);
  }

  /**
   * Takes one reply. Type 81 (items' data: a short count, then per item its int id and UTF name)
   * is put into lastResultList and ItemInfoDialog.entries (setEntries), and opens the menu of the
   * item showItemMenu asked it for; other types go to GameState.handleReply.
   */
  public final void handlePacket(byte[] packet)
  {
    // Every reply except type 81 is handed on, and the second test then stops it; type 81 is read
    // here.
    if(packet != null && packet.length > 0 && packet[0] != 81) {
      GameState.handleReply(this, packet);
    }
    // A type-81 reply under 3 bytes has no room for its count and is ignored.
    if(packet == null || packet.length < 3 || packet[0] != 81) {
      return;
    }
    cancelRefresh();
    Vector items = new Vector();
    try {
      // The stream starts after the type byte.
      java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(packet, 1, packet.length - 1));
      int count = in.readShort();
      for(int i = 0; i < count; i++) {
        Item item = new Item();
        // The id comes as a 4-byte int and is narrowed to a short, e.g. 70000 becomes 4464.
        item.id = (short) in.readInt();
        item.name = in.readUTF();
        items.addElement(item);
      }
    } catch(java.io.IOException e) {
      // a short reply ends the list where it stops
    }
    synchronized(lastResultList) {
      lastResultList.clear();
      lastResultList.addAll(items);
    }
    app.ui.ItemInfoDialog.setEntries(items);
    Item asked = GameState.pendingItem;
    // The menu opens only when the first item's id matches the one asked for, so a reply to
    // another request does not open it.
    if(asked != null && items.size() > 0 && ((Item) items.firstElement()).id == asked.id) {
      openItemMenu(asked);
    }
  }

  /**
   * The item's menu, once its data came, as the bag's item tap opens its own: the item's name,
   * description and icon over the screens, with its use (kind 2, the mode it was asked in),
   * answered in onDialogAnswer.
   */
  private void openItemMenu(final Item item)
  {
    uiHandler.post(new Runnable() {
      public void run() {
        RegionLayout menu = new HomeScreen(activity, (short) 2, ResUtil.getItemName(item), item.getDescription(),
            ResUtil.getIconId(item.tier, item.levelBoost), new String[] { GameStateHelper.getResString(R.string.dia_use) });
        // what 38 on uiHandler2 adds the menu; its kind-2 answer is the item use in
        // onDialogAnswer.
        uiHandler2.sendMessage(uiHandler2.obtainMessage(38, withListener(menu)));
      }
    });
  }

  /** The item's menu in mode (2: from a list): its data is asked for and shown when it comes. */
  public final void showItemMenu(Item item, byte mode)
  {
    if(item == null) {
      return;
    }
    // pendingItem stays set after the menu opens, and onDialogAnswer case 2 reads it for the use.
    GameState.pendingItem = item;
    mode3 = mode;
    requestItemInfo(new int[] { item.id });
  }

  /**
   * A whisper to pendingName (the older version's showChat): channel 109 on the chat panel, opened
   * anew over the main screen (false) or, when it is open, pointed at the name (true).
   */
  public static void setupLoginView(boolean open)
  {
    screenId = 109;
    GameView view = MainActivity.gameView;
    // A new panel when one is asked for or none exists: the stack is cut back to the main menu if
    // the menu is on it, then the chat panel goes over it.
    if(!open || aboutScreen == null) {
      if(view.windows.contains(mainMenu)) {
        view.clearAndShow(mainMenu);
      }
      view.openChatPanel();
      return;
    }
    MessagePanel2.setKeyIcon(screenId, MessagePanel2.keyIcon);
    MessagePanel2.inputField.setHint("<" + MessagePanel2.labelFor(screenId) + ">" + pendingName);
  }

  /** The chat scene opens for name. */
  public static void handleNameInput(String name)
  {
    // null becomes empty.
    pendingName = name == null ? "" : name;
    openChatScene(false);
  }

  /**
   * Opens the chat scene for name, as handleNameInput does.
   */
  public static void handleRenameInput(String name)
  {
    handleNameInput(name);
  }

  /** Asks the server who stands on tile tileId; its answer opens the actor's menu. */
  public final void showActorMenu(int tileId)
  {
    // No busy arc here: resetInputState is called, not onRequestSent.
    GameState.send(GameState.buildInspectRequest(tileId));
    resetInputState();
  }

  /** Redraws the map of the main screen (MessageHandler mode 15, what 9). */
  public final void refreshMap()
  {
    frameHandler.sendEmptyMessage(9);
  }

  /** Sends action on the actor at tile tileId. */
  public static void queueTileAction(int action, int tileId)
  {
    GameState.send(GameState.buildSelectCommand(tileId, action));
    resetInputState();
  }

  /** Sends one action of type with its value and reward at once. */
  public static void queueAction(int type, int value, short reward)
  {
    GameState.send(GameState.buildRequest((byte) type, value, reward, 0));
    resetInputState();
  }

  /** The shop tab option was picked: its list is asked for. */
  public final void applyOption(short option)
  {
    GameState.send(GameState.buildShopRequest(44, option));
    resetInputState();
  }

  /**
   * The bag's items (slots 20 to 49; the bound ones only while withBound) in a list of kind 229
   * (the chat input's item link) or 224 (the mail form's item, after a first row for none), as the
   * older version's showBagItems; an empty bag shows a message instead.
   */
  public final void showPanel(final boolean withBound, final short kind)
  {
    Vector items = new Vector();
    Vector names = new Vector();
    // Slots 20 to 49, 30 in all; a bound item is left out unless withBound is set.
    for(short slot = 20; slot <= 49; slot++) {
      Item item = GameState.player.inventory.getSlotAt(slot);
      if(item != null && (withBound || item.isUnbound())) {
        items.addElement(item);
        // e.g. a stack of 3 is labelled "name x 3", while a single item shows only its name.
        names.addElement(item.displayName + (item.tierLevel > 1 ? " x " + item.tierLevel : ""));
      }
    }
    if(items.isEmpty()) {
      showMessage(GameStateHelper.getResString(R.string.INFO), GameStateHelper.getResString(R.string.NO_ITEM));
      return;
    }
    // For 224 a null item and its label go first, so row 0 means no item and its answer clears the
    // form's item.
    if(kind == 224) {
      items.insertElementAt(null, 0);
      names.insertElementAt(GameStateHelper.getResString(R.string.WU), 0);
    }
    String[] labels = new String[names.size()];
    names.copyInto(labels);
    OptionDialog list = OptionDialog.create(activity, kind, labels, true,
        GameStateHelper.getResString(kind == 224 ? R.string.select_item : R.string.select_bag_item), null);
    // itemData lines up with the labels row for row, which getSelectedData relies on.
    list.itemData = items.toArray();
    uiHandler2.sendMessage(uiHandler2.obtainMessage(50, withListener(list)));
  }

  /** A list for the current screen came (GameHandler what -5): it becomes gameList. */
  public static void applyListData(Vector list)
  {
    gameList = list;
    GameView view = MainActivity.gameView;
    if(view != null) {
      view.refresh();
    }
  }

  /** A list of type came (GameHandler what -4): listType says which. */
  public final void applyTypedListData(byte type, Vector list)
  {
    listType = type;
    applyListData(list);
  }

  /** An update of template came with state (GameHandler what 83). */
  public static void applyUpdate(GameView view, byte state, ItemTemplate template)
  {
    GameState.currentTemplate = template;
    mode3 = state;
    if(view.topWindow() instanceof app.ui.CountryView) {
      ((app.ui.CountryView) view.topWindow()).showCountry(template);
    }
    view.refresh();
  }

  /**
   * Reads GameState.tutorialActive.
   */
  public static boolean isInTutorial()
  {
    return GameState.tutorialActive;
  }

  // ---- chat, players nearby, the system notice and mail (main screen results 6, 8, 12, 13) ----

  // the mail home's codes that open a box: the box list's kind, the box type its requests carry
  // and the kind of the screen that reads a mail of it (the older version's openMailList)
  private static final short[][] MAIL_BOXES = {{14, 124, 2, 131}, {15, 125, 1, 132}, {16, 126, 3, 133},
      {17, 127, 4, 134}, {19, 191, 7, 193}, {20, 192, 6, 194}};
  // the box type of the mail list open (its row of MAIL_BOXES)
  public short[] mailBox;

  /**
   * Handles a result of the chat, nearby, notice and mail screens over the main screen (kinds 24,
   * 32, 128 to 130, the boxes and the reading screens); false for any other screen.
   */
  public final boolean onChatMailResult(RegionLayout screen, int code)
  {
    // Dispatch is by class, not kind: e.g. any ListPanel2 on top is handled as the mail's friend
    // picker.
    if(screen instanceof MessagePanel2) {
      if(code == 2) {
        closeChatPanel();
      } else if(code == 1) {
        showChatMenu((MessagePanel2) screen);
      }
    } else if(screen instanceof ListPanel2) {
      onFriendPickResult(code);
    } else if(screen instanceof app.ui.ItemListPanel2) {
      if(code == 2) {
        backToMainScreen();
      }
    } else if(screen instanceof app.ui.OptionsPanel) {
      onMailHomeResult(code);
    } else if(screen instanceof MarketListPanel) {
      onMailListResult((MarketListPanel) screen, code);
    } else if(screen instanceof app.ui.ItemDetailView) {
      onMailReadResult((app.ui.ItemDetailView) screen, code);
    } else if(screen instanceof FormView) {
      onMailFormResult((FormView) screen, code);
    } else if(screen instanceof app.ui.MessageInputPanel) {
      onGmMailResult((app.ui.MessageInputPanel) screen, code);
    } else {
      return false;
    }
    return true;
  }

  /** Every screen over the main screen closes (the older version's clearLayouts). */
  public final void backToMainScreen()
  {
    // Through nextState: on the next frame enterState(STATE_GAME) keeps the main menu and clears
    // the rest.
    this.nextState = STATE_GAME;
  }

  /**
   * Main screen result 6: the chat panel over the main screen (the older version's ChatView 24),
   * listing the lines of the tab last picked.
   */
  public final void openChatPanel()
  {
    // A new panel on each call; aboutScreen points at the latest, which setupLoginView turns
    // toward a name.
    aboutScreen = new MessagePanel2(activity);
    pushView(withListener(aboutScreen));
  }

  /** The chat panel's back (result 2): its channel column, menu and faces go with it. */
  private void closeChatPanel()
  {
    View[] menus = {overlayLayout, rightPanel, dialogFirst};
    for(int i = 0; i < menus.length; i++) {
      if(menus[i] != null && menus[i].getParent() != null) {
        MainActivity.rootLayout.removeView(menus[i]);
      }
    }
    MessagePanel2.hideKeyboard();
    backToMainScreen();
  }

  /**
   * A chat line tapped (the older version's onChatAction): while it names its sender, the sender's
   * menu (51): a private chat (a reply on the private channel; none on the others), add to the
   * friends, the sender's information and the black list.
   */
  private void showChatMenu(MessagePanel2 panel)
  {
    MessagePanel2.hideKeyboard();
    String name = panel.currentText();
    // An empty name means the row has no sender, so no menu opens.
    if(name.length() == 0) {
      return;
    }
    // selectedIndex is read as a row of chatHistory, so the panel's rows must follow its
    // newest-first order.
    Purchase line = (Purchase) chatHistory.elementAt(panel.selectedIndex);
    int channel = line.firstChar();
    Vector names = new Vector();
    // e.g. a line on channel 100 offers a private chat first, one on 109 a reply, and one on any
    // other channel neither.
    if(channel == 97 || channel == 100 || channel == 103 || channel == 116 || channel == 113) {
      names.addElement(GameStateHelper.getResString(R.string.PRIVATE_CHAT));
    } else if(channel == 109) {
      names.addElement(GameStateHelper.getResString(R.string.REPLY));
    }
    names.addElement(GameStateHelper.getResString(R.string.ADD_TO_FRIEND_LIST));
    names.addElement(GameStateHelper.getResString(R.string.VIEW_INFO));
    names.addElement(GameStateHelper.getResString(R.string.ADD_TO_BLACK_LIST));
    String[] labels = new String[names.size()];
    names.copyInto(labels);
    OptionDialog menu = OptionDialog.create(activity, (short) 51, labels, true, name, null);
    // The line itself travels as the tag for answerChatMenu.
    menu.tag = line;
    uiHandler2.sendMessage(uiHandler2.obtainMessage(50, withListener(menu)));
  }

  /**
   * The sender's menu of a chat line (51, the older onChatMenuChoice): friends and the black list
   * take the sender's name, the information its id; a private chat or reply (not with oneself)
   * turns the chat panel's input to the sender.
   */
  private void answerChatMenu(OptionDialog menu)
  {
    Purchase line = (Purchase) menu.tag;
    String picked = menu.getSelectedName();
    String friend = GameStateHelper.getResString(R.string.ADD_TO_FRIEND_LIST);
    // Choices are compared by their label text, so each choice needs a distinct string.
    if(picked.equals(friend) || picked.equals(GameStateHelper.getResString(R.string.ADD_TO_BLACK_LIST))) {
      addRelation(picked.equals(friend), line.key);
    } else if(picked.equals(GameStateHelper.getResString(R.string.VIEW_INFO))) {
      askPlayerInfo(line.type);
    } else if(line.key.equals(GameState.player.name)) {
      showMessage(GameStateHelper.getResString(R.string.TIPS), GameStateHelper.getResString(R.string.CAN_NOT_TALK_SELF));
    } else {
      pendingName = line.key;
      setupLoginView(true);
    }
  }

  /**
   * A chat line the server sent (the older version's handleChat): the lists keep the newest first
   * and at most 50 lines. Lines of kind 122 go to keyQueue; the others to chatHistory and to the
   * lines MessagePanel shows over the main screen (MessageHandler mode 8, what 1 for 'r' lines).
   */
  public static void receiveChat(Purchase line)
  {
    int kind = line.firstChar();
    Vector list = kind == 122 ? keyQueue : chatHistory;
    // Trims from index 49 until 49 lines remain, and the new line then goes first, giving at most
    // 50; e.g. with 50 lines one is removed.
    while(list.size() >= 50) {
      list.removeElementAt(49);
    }
    list.insertElementAt(line, 0);
    if(kind != 122) {
      MessagePanel.ensureInstance();
      chatBuffer = MessagePanel.instance;
      MessagePanel.addMessage(line);
      handler.sendEmptyMessage(kind == 114 ? 1 : 0);
    }
  }

  /** Main screen result 8 (the older version's NearbyPlayerView, not while dead): who is near the player. */
  public final void requestNearbyPlayers()
  {
    UnitStats self = GameState.player;
    if(self == null || self.isDead()) {
      return;
    }
    // The player's sizeX and sizeY are sent as the place to search around.
    GameState.send(GameState.buildNearbyRequest(self.sizeX, self.sizeY));
    onRequestSent();
  }

  /** The players near the player came (GameHandler what 8): their list opens, or lists them again. */
  public final void showNearbyPlayers()
  {
    RegionLayout top = topWindow();
    // A reply while the list is on top rebuilds it in place instead of pushing a second list.
    if(top instanceof app.ui.ItemListPanel2) {
      ((app.ui.ItemListPanel2) top).buildItemList();
      return;
    }
    app.ui.ItemListPanel2 list = new app.ui.ItemListPanel2(activity);
    pushView(withListener(list));
  }

  /**
   * The system notices the server sent (GameHandler what 37; the older version's notice block): one
   * text, each notice followed by a blank line, kept while the player's level is below the level
   * the notice needs.
   */
  public static void setNotices(String[] notices)
  {
    UnitStats player = GameState.player;
    // A player whose level is above 0 but below promptLevel keeps the old text; e.g. level 5 with
    // promptLevel 10 ignores the notices, while level 10 takes them. No player, or a negative
    // promptLevel, takes them.
    if(player != null && player.level > 0 && ResUtil.promptLevel >= 0 && player.level < ResUtil.promptLevel) {
      return;
    }
    StringBuilder text = new StringBuilder();
    for(int i = 0; i < notices.length; i++) {
      // Each notice is followed by a blank line, so the text ends with two newlines.
      text.append(notices[i]).append("\n\n");
    }
    promptMessage = text.toString();
  }

  /**
   * Main screen result 12: the system notice, as the older version shows it: a message dialog
   * (5001) while World.promptFlag is "true", else the notice dialog (37).
   */
  public final void showSystemNotice()
  {
    // autoRefresh is cleared even when there is no text to show.
    autoRefresh = false;
    if(promptMessage == null) {
      return;
    }
    RegionLayout dialog;
    // A string compare: only the exact text "true" picks the message dialog.
    if(World.promptFlag.equals("true")) {
      dialog = new DialogView(activity, promptMessage, 5001, true, false, false);
    } else {
      dialog = DialogView.createFlaggedDialog(activity, (short) 37, GameStateHelper.getResString(2131626600), promptMessage,
          GameStateHelper.getResString(2131626931), true, true);
    }
    uiHandler2.sendMessage(uiHandler2.obtainMessage(12, withListener(dialog)));
    World.promptShown = true;
  }

  /** Main screen result 13 (not while dead): the mail home, the boxes with their unread counts. */
  public final void requestMailHome()
  {
    // With no player the request still goes out; only a dead player is stopped.
    if(GameState.player != null && GameState.player.isDead()) {
      return;
    }
    // Type 100 on page 0 asks for the home; the boxes ask with their own types.
    GameState.send(GameState.buildMailListRequest(100, 0));
    onRequestSent();
  }

  /**
   * The mail home came (GameHandler what 128): the boxes' titles, and a flag 1 for each box of the
   * game's own (the older version's system boxes).
   */
  public final void showMailHome(String[] titles, int[] flags)
  {
    int flagged = 0;
    for(int i = 0; i < flags.length; i++) {
      // Counts the flags equal to 1, e.g. {1, 0, 1} gives 2.
      flagged += flags[i] == 1 ? 1 : 0;
    }
    app.ui.OptionsPanel home = new app.ui.OptionsPanel(activity, titles, flags, flagged);
    pushView(withListener(home));
  }

  /** The mail home: 2 back; 11 write to a player (FormView 129); 12 to the game masters (130); 14-17, 19, 20 a box. */
  private void onMailHomeResult(int code)
  {
    if(code == 2) {
      backToMainScreen();
    } else if(code == 11) {
      openMailForm("", "");
    } else if(code == 12) {
      app.ui.MessageInputPanel form = new app.ui.MessageInputPanel(activity);
      pushView(withListener(form));
    }
    // The box search runs after the other tests; the box codes 14-17, 19 and 20 match none of
    // them.
    for(int i = 0; i < MAIL_BOXES.length; i++) {
      if(MAIL_BOXES[i][0] == code) {
        // The row stays in mailBox for the page requests (its type) and for the kind of the
        // reader.
        this.mailBox = MAIL_BOXES[i];
        this.marketPanel = new MarketListPanel(activity, MAIL_BOXES[i][1]);
        pushView(withListener(this.marketPanel));
        requestMailPage(0);
      }
    }
  }

  /** A page of the box open; its mails come as GameHandler what 20 (page 0 replaces the list). */
  private void requestMailPage(int page)
  {
    marketPage = page;
    // mailBox[2] is the box type, e.g. the first row asks with type 2.
    GameState.send(GameState.buildMailListRequest(this.mailBox[2], page));
    onRequestSent();
  }

  /**
   * A mail box (the older version's onMailListAction): 2 back; 11 a mail is read (it is the mail
   * the box's updates, GameHandler what 1258 and 1264, act on); 12 the next page; 13 the row's
   * button: its notice (141) first; 14 everything the box's sales carry is taken; 15 after its
   * confirm (264) taken and their mails deleted.
   */
  private void onMailListResult(MarketListPanel list, int code)
  {
    if(code == 2) {
      goBack();
    } else if(code == 11) {
      this.menu = list.pendingListing;
      app.ui.ItemDetailView mail = new app.ui.ItemDetailView(activity, this.mailBox[3], list.pendingListing);
      pushView(withListener(mail));
    } else if(code == 13) {
      this.menu = list.pendingListing;
      showMailNotice(this.menu);
    } else if(code == 15) {
      DialogView confirm = DialogView.createItemDialog(activity, (short) 264, GameStateHelper.getResString(2131626702),
          GameStateHelper.getResString(R.string.BATCH_ACC_DEL_PROMPT), null, 0);
      uiHandler2.sendMessage(uiHandler2.obtainMessage(27, withListener(confirm)));
    } else if(code == 12) {
      requestMailPage(marketPage + 1);
    } else if(code == 14) {
      // Only rows whose icon is market_sell are taken, with two requests each (types 1 and 2) and
      // one busy arc for all of them.
      for(int i = 0; i < list.items.size(); i++) {
        PlayerData mail = (PlayerData) list.items.get(i);
        if(mail.icon.equals("market_sell")) {
          GameState.send(GameState.getItemText((byte) 1, mail.itemId));
          GameState.send(GameState.getItemText((byte) 2, mail.itemId));
        }
      }
      onRequestSent();
    }
  }

  /**
   * A mail read (the older version's onMailReadAction): 2 back; 11 its sender's information; 13
   * what it carries is taken; 15 it goes back to its sender (the box shows again once the server
   * took or returned it, GameState.handleReply); 14 its notice (141); 16 the answer to its sender;
   * 17 it is deleted once its confirm (223) is answered; 18 it goes on to another; 19 its sender
   * joins the friends; 21 the item it carries (its icon shows only with one) is described.
   */
  private void onMailReadResult(app.ui.ItemDetailView reader, int code)
  {
    PlayerData mail = reader.item;
    if(code == 2) {
      goBack();
    } else if(code == 11) {
      // mail.count is passed as the sender's player id.
      askPlayerInfo(mail.count);
    } else if(code == 13 || code == 15) {
      // 13 sends type 2, and 15 sends type 3.
      GameState.send(GameState.getItemText((byte) (code == 13 ? 2 : 3), mail.itemId));
      onRequestSent();
    } else if(code == 14) {
      showMailNotice(mail);
    } else if(code == 19) {
      addRelation(true, mail.title);
    } else if(code == 21) {
      showMessage(GameStateHelper.getResString(R.string.ITEM_INFO), mail.extra.getDescription());
    } else if(code == 17) {
      // The title is HTML-escaped before it goes into the markup, so a title with < shows as text.
      DialogView confirm = DialogView.createItemDialog(activity, (short) 223, GameStateHelper.getResString(2131626702),
          GameStateHelper.getResString(2131625488) + " <font color='red'>" + android.text.TextUtils.htmlEncode(mail.title) + "</font>?", null, 0);
      confirm.tagData = new Object[] { mail };
      uiHandler2.sendMessage(uiHandler2.obtainMessage(27, withListener(confirm)));
    } else if(code == 16) {
      openMailForm(mail.title, "");
    } else if(code == 18) {
      // Forwarding: a form with no recipient and the mail's sprite field as its text.
      openMailForm("", mail.sprite);
    }
  }

  /** The form to write to a player (FormView 129, made once), with its recipient and text. */
  private void openMailForm(String to, String text)
  {
    // Made once and reused; both fields are set on each opening so that an old recipient does not
    // stay.
    if(this.animator2 == null) {
      this.animator2 = new FormView(activity);
    }
    this.animator2.titleInput.setText(to);
    this.animator2.noteText.setText(text);
    pushView(withListener(this.animator2));
  }

  /**
   * The mail to a player (the older version's onPlayerContactAction): 2 back; 12 its recipient is
   * picked from the friends (ListPanel2 174); 13 its item from the bag (224); 14 it is sent; 15 it
   * carries an item or amounts, so its confirm (242) comes first.
   */
  private void onMailFormResult(FormView form, int code)
  {
    if(code == 2) {
      // The fields are cleared before the form leaves, so the reused form opens blank next time.
      form.clearFields();
      goBack();
    } else if(code == 12) {
      // The picker is built anew each time, and page 0 is asked for with it.
      menuPanel = new ListPanel2(activity, (short) 174, 2);
      pushView(withListener(menuPanel));
      requestFriendPage(0);
    } else if(code == 13) {
      showPanel(false, (short) 224);
    } else if(code == 14) {
      sendMail(form.playerData);
    } else if(code == 15) {
      DialogView confirm = DialogView.createItemDialog(activity, (short) 242, GameStateHelper.getResString(2131626702), form.extraText, null, 0);
      confirm.tagData = new Object[] { form.playerData };
      uiHandler2.sendMessage(uiHandler2.obtainMessage(27, withListener(confirm)));
    }
  }

  /**
   * The friends a mail's recipient is picked from (the older PlayerListView 174): 2 back; 11 their
   * next page; 12 a friend tapped, taken as the recipient once its menu (177) is answered.
   */
  private void onFriendPickResult(int code)
  {
    if(code == 2) {
      goBack();
    } else if(code == 11) {
      // e.g. after page 0 the next one asked for is 1.
      requestFriendPage(attemptCount + 1);
    } else if(code == 12) {
      OptionDialog pick = OptionDialog.create(activity, (short) 177, new String[] { GameStateHelper.getResString(R.string.RECEIVER) },
          true, menuPanel.selectedItem.name, null);
      uiHandler2.sendMessage(uiHandler2.obtainMessage(50, withListener(pick)));
    }
  }

  /** A page of the player's friends (the social screen's request), for the list of activeTab 0 (menuPanel). */
  private void requestFriendPage(int page)
  {
    activeTab = 0;
    attemptCount = page;
    // The request has type 1, the friends; activeTab 0 marks the picker as the list the reply
    // fills.
    GameState.send(GameState.buildRequest((byte) 1, (byte) page, 0));
    onRequestSent();
  }

  /** A mail's notice (141, the older showMailNotice): its answer reads the mail. */
  private void showMailNotice(PlayerData mail)
  {
    DialogView notice = DialogView.createItemDialog(activity, (short) 141, GameStateHelper.getResString(2131626702),
        GameStateHelper.getResString(R.string.mail_notice) + " <font color='red'>" + android.text.TextUtils.htmlEncode(mail.title) + "</font>?", null, 0);
    // The mail travels in tagData, and dialog 141's answer opens the reader with it.
    notice.tagData = new Object[] { mail };
    uiHandler2.sendMessage(uiHandler2.obtainMessage(27, withListener(notice)));
  }

  /** The mail to a player goes out (the form's 14, or its confirm 242 answered). */
  private void sendMail(PlayerData mail)
  {
    // 0 marks a mail to a player; onGmMailResult sets 1.
    errorCode = 0;
    GameState.send(GameState.buildMailRequest(mail.detail, "", mail.sprite, mail));
    onRequestSent();
  }

  /**
   * The mail to the game masters (the older version's onGmMailAction): 2 back; 12 its kind is
   * picked from MessageInputPanel.labels (OptionDialog 175); 13 it is sent.
   */
  private void onGmMailResult(app.ui.MessageInputPanel form, int code)
  {
    if(code == 2) {
      goBack();
    } else if(code == 12) {
      app.ui.OptionDialog kinds = new app.ui.OptionDialog(activity, (short) 175, app.ui.MessageInputPanel.labels,
          new int[app.ui.MessageInputPanel.labels.length], true, GameStateHelper.getResString(2131626319), null, null);
      uiHandler2.sendMessage(uiHandler2.obtainMessage(50, withListener(kinds)));
    } else if(code == 13) {
      errorCode = 1;
      // Addressed to "GM", with the typed text and the chosen kind.
      GameState.send(GameState.buildMailRequest("GM", form.inputText, form.hintString, null));
      onRequestSent();
    }
  }

  /** Opens the chat scene (PersonalChatPanel 58) over the current window, or (clear) alone. */
  public static void openChatScene(boolean clear)
  {
    GameView view = MainActivity.gameView;
    // Uses the static activity and MainActivity.gameView, so a view must exist.
    PersonalChatPanel panel = view.withListener(new PersonalChatPanel(activity));
    if(clear) {
      view.clearAndShow(panel);
    } else {
      view.pushView(panel);
    }
  }


  // ---- the world map and battles ----

  /** Main screen result 19: the world map around the current map is asked for (reply: showMap). */
  public final void requestMap()
  {
    GameState.send(GameState.buildMapRequest(GameState.currentMapId));
    onRequestSent();
  }

  /** The world map came (GameHandler what 90): its trail and nodes; the map shows over the screens. */
  public final void showMap(Vector data)
  {
    PairTable trail = new PairTable();
    Vector nodes = new Vector();
    for(int i = 0; i < data.size(); i++) {
      Object element = data.elementAt(i);
      // The last PairTable in data becomes the trail; with none, the trail stays empty.
      if(element instanceof PairTable) {
        trail = (PairTable) element;
      } else if(element instanceof LevelRange) {
        nodes.addElement(element);
      }
    }
    // LevelRange.pool is replaced with this reply's nodes before the map is built.
    LevelRange.pool = nodes;
    MapView map = new MapView(activity, trail);
    pushView(withListener(map));
  }

  /**
   * A battle starts (GameHandler what 32) with the seed and the units the reply gives; the player's
   * unit is the current one. The engine, the field and the command panel are made, and the panel
   * shows alone.
   */
  public final void startBattle(Vector data)
  {
    // One place per slot, so a unit's slot must lie between 0 and 19.
    UnitStats[] units = new UnitStats[20];
    UnitStats own = null;
    long seed = 0;
    for(int i = 0; i < data.size(); i++) {
      Object element = data.elementAt(i);
      if(element instanceof Integer) {
        // The last Integer in data becomes the seed.
        seed = ((Integer) element).intValue();
      } else if(element instanceof UnitStats) {
        UnitStats unit = (UnitStats) element;
        units[unit.slot] = unit;
        if(unit.isSelfOwned()) {
          own = unit;
        }
      }
    }
    // Without a unit of the player's own, no battle starts and no global is changed.
    if(own == null) {
      return;
    }
    // the player's unit looks as the player does, and carries the player's bag (its battle items)
    own.primaryModel = GameState.player.primaryModel;
    own.iconA = own.primaryModel;
    own.inventory = GameState.player.inventory;
    GameState.units = units;
    GameState.currentUnit = own;
    GameState.inBattle = true;
    gameState = new BattleEngine(seed, units, (byte) 0);
    renderer3 = new BattleView();
    GamePanel panel = withListener(new GamePanel(activity, this, renderer3));
    // chatWindow is set before clearAndShow, so syncState steps the battle from the first frame
    // the panel is on top.
    chatWindow = panel;
    clearAndShow(panel);
  }

  /**
   * One frame of the battle, on the render thread. The panel takes the player's orders
   * (GamePanel.updateState); once they are all given or the turn's time is up, the engine works the
   * round out, the field plays it and the panel waits that many frames in phase 0 before the next
   * turn. After a round that decided the battle, the battle ends.
   */
  private void stepBattle()
  {
    // Runs only while the panel is on top (syncState), and gameState is set whenever chatWindow
    // is.
    GamePanel panel = chatWindow;
    BattleEngine engine = gameState;
    panel.updateState();
    // Phase 0 is the panel's wait, so nothing more happens in this frame.
    if(panel.phase == 0) {
      return;
    }
    // The winner is checked before a round is worked, so a decided battle ends on the first frame
    // the panel leaves phase 0.
    if(engine.winner() != 0) {
      endBattle(engine);
      return;
    }
    // A round waits while orders are missing and time remains; e.g. with no pending action and no
    // time left, it runs.
    if(!panel.hasPendingAction() && engine.remainingTime(engine.round) > 0) {
      return;
    }
    renderer3.play(engine.resolveRound());
    // The round's orders are cleared so the next turn starts empty.
    GamePanel.pendingAction = null;
    GamePanel.pendingFollowUp = null;
    commands.removeAllElements();
    // about a second for the round to play
    this.frameCount = 30;
    panel.phase = 0;
  }

  /**
   * The engine decided the battle: the result goes to the server with the battle's record, the
   * battle's fields are let go and the main screen comes back; the server's answer shows the result.
   */
  private void endBattle(BattleEngine engine)
  {
    // The result is built before gameState is let go below.
    GameState.send(GameState.buildBattleResult(engine));
    // an order tapped while the last round played is not carried into the next battle
    GamePanel.pendingAction = null;
    GamePanel.pendingFollowUp = null;
    commands.removeAllElements();
    GameState.units = null;
    GameState.currentUnit = null;
    GameState.inBattle = false;
    gameState = null;
    renderer3 = null;
    chatWindow = null;
    // The main screen comes on the next frame; chatWindow null stops stepBattle at once.
    this.nextState = STATE_GAME;
  }

  // ---- the settings and account screen, the forum and the arena ----

  /** Main-screen result 10: the settings and account screen (kind 123) over the main screen. */
  public final void openSettingsScreen()
  {
    app.ui.SelectionScreen screen = new app.ui.SelectionScreen(activity);
    pushView(withListener(screen));
  }

  /**
   * A country's overview (CountryView, kind 146; the older EmpireOverviewView) over the current
   * screen, for the country picked in the social screen's country list (TabPanel result 14, its
   * pendingItem); its data comes with GameHandler what 83.
   */
  public final void openCountryView(ItemTemplate country)
  {
    app.ui.CountryView screen = new app.ui.CountryView(activity, (short) 146);
    screen.buildLayout();
    pushView(withListener(screen));
    // a row of the country list carries the country's id as typeCode, the player's own country
    // (MenuClickListener4) as slotIndex: its overview has the buttons of the player's own country
    // (buildings, members, contribute), another's those of a country to join
    if(country.slotIndex >= 0) {
      screen.buildButtons(1);
    }
    // e.g. a row with slotIndex 3 asks for country 3, and one with -1 asks for its typeCode.
    GameState.sendRequest(GameState.buildCountryRequest(1, country.slotIndex >= 0 ? country.slotIndex : country.typeCode));
    onRequestSent();
  }

  /**
   * The answers of the account page's dialogs (ButtonClickListener 14 and 15): 267 binds the
   * e-mail and password typed on the page, and the device keeps the e-mail; 268 asks for a new
   * password on the kept e-mail. Both go as r=115 (op 1 and 4, as in the older version).
   */
  public final void onAccountDialog(RegionLayout dialog, int answer)
  {
    if(answer != 1) {
      return;
    }
    android.content.SharedPreferences prefs = activity.getSharedPreferences("SP", 0);
    // 268 uses the e-mail kept by an earlier 267, or an empty one if none was kept.
    String email = prefs.getString("saveKey_email", "");
    if(dialog.kind == 267) {
      email = app.ui.SelectionScreen.emailField.getText().toString().trim();
      // The e-mail is kept before the request is sent, whatever the server answers.
      prefs.edit().putString("saveKey_email", email).apply();
    }
    String password = app.ui.SelectionScreen.passwordField.getText().toString().trim();
    // 267 sends op 1 and 268 op 4; both carry the password field.
    GameState.sendRequest(GameState.buildAccountRequest(dialog.kind == 267 ? 1 : 4, email, password));
    onRequestSent();
  }

  /**
   * The Account tab's Register form (DialogView 98: the account, the password and its repeat), by
   * the older onRegisterAction: an empty account or password, a password that is the account or
   * 123456, or a repeat that differs gets a tip (false: the form stays); else the player leaves
   * the game and the new account signs in on the character ring as the account form's does (the
   * server makes an account on its first sign-in).
   */
  private boolean register(DialogView form)
  {
    String account = form.titleText.trim();
    String password = form.subText.trim();
    // Checked in order, and the first failure picks the tip: e.g. account "bob" with password
    // "bob" gets password_is_account even if the repeat differs.
    int tip = account.length() == 0 || password.length() == 0 ? 2131625011 : password.equals(account) ? R.string.password_is_account
        : "123456".equals(password) ? R.string.password_too_simple : !password.equals(form.footerText.trim()) ? R.string.passwords_differ : 0;
    if(tip != 0) {
      showMessage(GameStateHelper.getResString(R.string.TIPS), GameStateHelper.getResString(tip));
      return false;
    }
    GameState.userName = account;
    GameState.userPassword = password;
    currentIndex = 0;
    // logOut drops the player and the main menu and asks for the start screen, and the server-list
    // request then signs the new account in.
    logOut();
    requestServerList();
    return true;
  }

  /** Main-screen result 21: the game's portal, the address Action's town 8275 opens. */
  public static void openForum()
  {
    GameState.openUrl("http://portal.example/");
  }

  /** Main-screen result 26, the arena is open: join it or not (HomeScreen 566). */
  public final void showArenaDialog()
  {
    String[] labels = { GameStateHelper.getResString(R.string.ARENA_JOIN_TIPS),
        GameStateHelper.getResString(R.string.ARENA_UNJOIN_TIPS) };
    app.ui.HomeScreen dialog = new app.ui.HomeScreen(activity, (short) 566, GameStateHelper.getResString(R.string.ARENA_ALERT_1),
        GameStateHelper.getResString(R.string.ARENA_OPEN_TIPS), 0, labels);
    uiHandler2.sendMessage(uiHandler2.obtainMessage(38, withListener(dialog)));
  }

  /** Main-screen result 23, a tip waits and the arena is shut: the tip. */
  public static void showPendingTip()
  {
    showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.lastMessage);
  }

  /** Main-screen result 28, a tip and the arena: the list of both (OptionDialog 263). */
  public final void showArenaMenu()
  {
    String[] items = { GameStateHelper.getResString(R.string.TIPS_TAP),
        GameStateHelper.getResString(R.string.ARENA_ALERT_1) };
    OptionDialog menu = OptionDialog.create(activity, (short) 263, items, true,
        GameStateHelper.getResString(2131626702), null);
    uiHandler2.sendMessage(uiHandler2.obtainMessage(50, withListener(menu)));
  }

  /** The answer of the arena list (263): its row opens the tip or the arena dialog. */
  public final void onArenaMenu(OptionDialog menu, int answer)
  {
    // Row 0 opens the tip, and any other row the arena dialog.
    if(answer == 1 && menu.selectedIndex == 0) {
      showPendingTip();
    } else if(answer == 1) {
      showArenaDialog();
    }
  }

  /** The answer of the arena dialog (566): join sends the arena request (r=118, type 1). */
  public final void onArenaDialog(app.ui.HomeScreen dialog, int answer)
  {
    // Matched by the pressed button's label: only the join label sends.
    if(answer == 1 && GameStateHelper.getResString(R.string.ARENA_JOIN_TIPS).equals(dialog.label)) {
      GameState.sendRequest(GameState.buildArenaRequest(1));
      onRequestSent();
    }
  }

  // ---- the bag, the shop, the quests (main screen results 2, 3, 4, 9, 16, 18) ----

  /**
   * Main result 4: the bag. As the older version's bag icon, nothing opens for a dead player; the
   * store's page 3 (the older store view 154's items, as its menu action 3999 asked for them) and
   * the bag's items are asked for, and the bag's reply opens the bag (showBag).
   */
  public final void openBag()
  {
    UnitStats player = GameState.player;
    if(player == null || player.isDead()) {
      return;
    }
    // The store page (request 3) is asked for before the bag, with one busy arc for both; the
    // bag's reply opens the panel.
    GameState.send(GameState.buildRequest(3));
    GameState.send(GameState.buildBagRequest(0));
    onRequestSent();
  }

  /**
   * The bag's items came (MessageHandler mode 7 what 1): they take their places in the player's
   * bag, and ItemListPanel 154 (the older version's store view, capacity 50) shows them in its grid
   * over the screens, and in its list the store's page 3 (slots 140 to 169), where its Put in puts
   * them. Its close (proceed, result 1) comes back to the state's rule.
   */
  public final void showBag(Vector items)
  {
    // The slots are restored first, so the popup or the panel built next reads the new contents.
    GameState.player.inventory.restoreSlots(items);
    // asked for by a crafting screen: its grid and list show what the bag holds now
    if(topWindow() instanceof app.ui.InfoPopup) {
      app.ui.InfoPopup popup = (app.ui.InfoPopup) topWindow();
      popup.buildSlots();
      if(popup.adapter != null) {
        popup.adapter.notifyDataSetChanged();
      }
      return;
    }
    Vector store = new Vector();
    // Slots 140 to 169, 30 in all; empty ones are skipped.
    for(int slot = 140; slot < 170; slot++) {
      if(GameState.player.inventory.getItemAt(slot) != null) {
        store.addElement(GameState.player.inventory.getItemAt(slot));
      }
    }
    ItemListPanel bag = new ItemListPanel(activity, (short) 154, store, 50);
    pushView(withListener(bag));
  }

  /**
   * Main result 16: the shop, kind 44 on its first tab, as the older shop icon (menu action 38/39)
   * opens it; the tab rows come with its route request (r=33).
   */
  public final void openShop()
  {
    this.selectedTab = 0;
    ShopView shop = new ShopView(activity, (short) 44, null, null);
    pushView(withListener(shop));
  }

  /** A shop tab's goods came: the shop is built again with them in place of the one shown. */
  public final void showShop(Vector goods)
  {
    ShopView old = ShopView.currentInstance;
    ShopView shop = withListener(new ShopView(activity, (short) 44, goods, null));
    // The old shop is dropped before the new one is pushed, so only one shop is on the stack.
    if(old != null) {
      removePanel(old);
    }
    pushView(shop);
  }

  /**
   * Main result 18: the quest screen, MainScreen 209 (GameView.listDialog), over the main screen, as
   * the older version's icon 18 opens its mission list; the player's quests are asked for, and
   * their reply (GameHandler what 209) fills its list.
   */
  public final void openQuests()
  {
    UnitStats player = GameState.player;
    if(player == null || player.isDead()) {
      return;
    }
    listDialog = new MainScreen(activity);
    pushView(withListener(listDialog));
    // Map id 0 is sent when no map is known.
    GameState.send(GameState.buildQuestRequest(GameState.currentMap != null ? GameState.currentMap.id : 0));
    onRequestSent();
  }

  /**
   * The quest screen's results (MainScreen, from the older AllMissionView's 2, 4, 5, 7): 2 closes
   * it; 11 goes to where the chosen quest (animFrame) is done and 12 to where it is handed in,
   * 13 invites others to it, each after the screen closed; 15 asks for the stats page's list again
   * and 16 takes the reward of its chosen entry (currentPartnerIndex), their replies coming back
   * as GameHandler what 103 in the mode kept in cursor3.
   */
  public final void questResult(int code)
  {
    if(code == 15 || code == 16) {
      // e.g. 15 sends mode 1 with entry 0, and 16 sends mode 3 with currentPartnerIndex.
      cursor3 = code == 15 ? 1 : 3;
      GameState.send(GameState.buildRequest((byte) 103, cursor3, code == 15 ? 0 : currentPartnerIndex, 0));
      return;
    }
    // The screen is taken off before the quest acts, so the walk shows on the screen under it.
    removePanel(listDialog);
    // findById may give null; 11 and 12 then do nothing beyond closing.
    Unit quest = Unit.findById(animFrame);
    if(code == 11 && quest != null) {
      MainMenuView.goToQuestTarget(quest);
    } else if(code == 12 && quest != null) {
      MainMenuView.goToQuestSubmit(quest);
    } else if(code == 13) {
      GameState.sendText("xinvitee_summon_req");
    }
  }

  // set while a step of Action.current waits on the main thread
  private volatile boolean actionStepPosted;

  /**
   * Runs one step of the NPC or quest script (Action.current) per frame, on the main thread where
   * its dialogs are built, as the older main tick steps its NPC link; a finished script is let go.
   */
  private void stepAction()
  {
    // At most one post waits at a time. The flag is cleared on the main thread before the step
    // runs, so the render thread may post the next step while it runs.
    if(Action.current == null || this.actionStepPosted) {
      return;
    }
    this.actionStepPosted = true;
    uiHandler.post(new Runnable() {
      public void run() {
        actionStepPosted = false;
        Action action = Action.current;
        if(action != null) {
          action.run();
          // Let go only if no new script took its place while it ran.
          if(action.isDone() && Action.current == action) {
            Action.current = null;
          }
        }
      }
    });
  }

  /**
   * Main result 2, the older town icon: a dead player gets the revive choices (HomeScreen 201,
   * the older MessageTableMix 201; its answer is answerRevive's); a living one is synced
   * again, as the older icon starts the login step over.
   */
  public final void openTown()
  {
    UnitStats player = GameState.player;
    if(player == null) {
      return;
    }
    if(!player.isDead()) {
      refreshGame();
      return;
    }
    String[] choices = { GameStateHelper.getResString(R.string.REVIVE_CITY), GameStateHelper.getResString(R.string.REVIVE_ITEM) };
    RegionLayout dialog = new HomeScreen(activity, (short) 201, GameStateHelper.getResString(R.string.TIPS),
        GameStateHelper.getResString(R.string.INFO), 0, choices);
    uiHandler2.sendMessage(uiHandler2.obtainMessage(38, withListener(dialog)));
  }

  /**
   * The dead player's pick among the revive choices (HomeScreen 201), by the older onReviveMixAction:
   * in town is its state 1035, the sync state 11 with argument 4, which sends the sync the refresh
   * sends marked for the town (its reply brings the player again, on the town's map); with an item
   * uses the bag's revive item (effect 64,
   * whose command revives: ItemStat.buildEffects), the least of them, as the older item command
   * (14 of kind 5 from its bag slot), alone in the queue, which state 11 sends with the sync (its
   * reply brings the player again); without one the tip says so.
   */
  private void answerRevive(HomeScreen dialog)
  {
    if(GameStateHelper.getResString(R.string.REVIVE_CITY).equals(dialog.label)) {
      // The town revive is the sync request with town=1 appended.
      GameState.send(GameState.buildSyncRequest() + "&town=1");
      onRequestSent();
      return;
    }
    // Bag slots of effect type 64; the first one found is used.
    Vector items = Inventory.findSlotsOfType((byte) 64);
    if(items == null || items.isEmpty()) {
      showMessage(GameStateHelper.getResString(R.string.TIPS), GameStateHelper.getResString(R.string.NO_RELIVE_ITEM));
      return;
    }
    Item item = (Item) items.firstElement();
    // The queue is emptied so the revive goes alone; the sync state sends it on the next frame.
    Command.queue.removeAllElements();
    Command.queue.addElement(Command.newCmd14((byte) 5, (byte) 0, (byte) item.minLevel, GameState.player.id, item.itemCode));
    this.nextState = STATE_SYNC;
  }

  /**
   * Main result 3, the older refresh icon: a living player's sync request goes out (the parts
   * marked for refresh and the queued commands) and the main screen's header and quests are drawn
   * again at once.
   */
  public final void refreshGame()
  {
    UnitStats player = GameState.player;
    if(player == null || player.isDead()) {
      return;
    }
    // No busy arc here, since onRequestSent is not called.
    GameState.send(GameState.buildSyncRequest());
    refreshPanels();
  }

  /** Main result 9, the older activity icon: the activities are asked for; their reply opens them. */
  public final void openActivities()
  {
    GameState.send(GameState.buildActivityRequest());
    onRequestSent();
  }

  /** The activities came (GameHandler what 91): their schedule goes over the screens. */
  public final void showActivities()
  {
    WeeklySchedulePanel schedule = new WeeklySchedulePanel(activity);
    pushView(withListener(schedule));
  }

  /**
   * The social screen's farm page asks for the farm's buildings (TabPanel 36, the older social
   * action 36 with FarmBuildingView 184): MainMenuView2 (upgradePanel) goes over the screens and
   * the farm is asked for its buildings (type 2); their reply (GameHandler what 105, 2) fills it.
   */
  public final void openFarmBuildings()
  {
    upgradePanel = new MainMenuView2(activity);
    pushView(withListener(upgradePanel));
    // Type 2 asks for the buildings of the farm named by the player.
    GameState.send(GameState.buildFarmQuery((byte) 2, GameState.player.name, -1));
    onRequestSent();
  }

  /**
   * The farm's buildings' results, as the older onFarmBuildingAction: back (2) and 23 close it and
   * ask for the farm page again (type 1); 21 warns before the farm is given up (DialogView 183);
   * 22 goes to the farm; 24 tells what the chosen place holds; 25 (an empty place) offers the ways
   * to build there (HomeScreen 185); the dialogs' answers are onResult's.
   */
  private void farmResult(MainMenuView2 screen, int code)
  {
    // Both close the screen and ask for the farm page again (type 1).
    if(code == 2 || code == 23) {
      removePanel(screen);
      GameState.send(GameState.buildFarmQuery((byte) 1, GameState.player.name, -1));
    } else if(code == 24 && screen.currentPanel.count > 0) {
      // The two text views of the selected place, one per line; shown only for a place whose count
      // is above 0.
      showMessage(GameStateHelper.getResString(R.string.BUILDING_INFO), screen.slotNameViews[screen.selectedIndex].getText()
          + "\n" + screen.slotValueViews[screen.selectedIndex].getText());
    } else if(code == 21) {
      showFarmDeleteWarning();
    } else if(code == 22) {
      jumpToFarm();
    } else if(code == 25) {
      String[] ways = { GameStateHelper.getResString(R.string.FARM_UPGRADE_MONEY4), GameStateHelper.getResString(R.string.FARM_UPGRADE_ITEM) };
      // The dialog offers gold or an item; dialog 185's answer sends the build.
      RegionLayout dialog = new HomeScreen(activity, (short) 185, GameStateHelper.getResString(R.string.BUILDING_INFO), "", 0, ways);
      uiHandler2.sendMessage(uiHandler2.obtainMessage(38, withListener(dialog)));
    }
  }

  /** The warning before the farm is given up (DialogView 183, the older showFarmDeleteWarning). */
  private void showFarmDeleteWarning()
  {
    RegionLayout dialog = DialogView.createItemDialog(activity, (short) 183, GameStateHelper.getResString(2131626702),
        GameStateHelper.getResString(R.string.FARM_DELEDE_INFO), null, 0);
    uiHandler2.sendMessage(uiHandler2.obtainMessage(27, withListener(dialog)));
  }

  /**
   * To the player's farm (the older jumpToFarm): the screens close; a member of a team may not go,
   * anyone else moves to the farm's map, 20000 + the player's id.
   */
  private void jumpToFarm()
  {
    // The screens close before the test, so a member still gets the tip, over the main screen.
    backToMainScreen();
    if(GameState.player.hasParent()) {
      showMessage(GameStateHelper.getResString(R.string.INFO), GameStateHelper.getResString(R.string.MEMBER_CAN_NOT_JUMP_FARM));
      return;
    }
    // e.g. player 345 goes to the map of key 20345.
    GameState.changeMap(GameState.mapKeyOf(20000 + GameState.player.playerId));
  }

  /**
   * The results of the screens opened over the main screen; true when screen is one of them.
   * The shop (2), the schedule (2) and the bag (its close reports 1 through proceed) close; the
   * quest screen's go to questResult, the farm's buildings' to farmResult.
   */
  public final boolean onItemsResult(RegionLayout screen, int code)
  {
    if(screen instanceof MainMenuView2) {
      farmResult((MainMenuView2) screen, code);
      return true;
    }
    if(screen instanceof MainScreen) {
      // Codes outside 2 and 11 to 16 are taken here but do nothing.
      if(code == 2 || code >= 11 && code <= 16) {
        questResult(code);
      }
      return true;
    }
    if(screen instanceof ShopView || screen instanceof WeeklySchedulePanel || screen instanceof ItemListPanel) {
      // The shop and the schedule close on 2 only; the bag also closes on 1.
      if(code == 2 || code == 1 && screen instanceof ItemListPanel) {
        removePanel(screen);
      }
      return true;
    }
    return false;
  }

  // ---- the answers of the dialogs shown over the screens ----

  /**
   * The answer of a dialog over the screens whose listener is this view (onResult closes it after):
   * for the kinds below what was picked is done. OptionDialog rows answer 1 with selectedIndex,
   * HomeScreen rows and buttons 1 with label, DialogView's OK 1 (a typed text in titleText); 2
   * closes. The others (information, or whose code and older rule give no act: 73, 276, 553, 554,
   * 585, the equipment page's 265, 283-285 and 295, ...) only close.
   */
  public final void onDialogAnswer(RegionLayout dialog, int answer)
  {
    // 37 is handled before the answer test because its tabs answer 9 and 10, not 1.
    if(dialog.kind == 37) {
      answerPrompt(answer);
      return;
    }
    // Every other kind acts only on 1.
    if(answer != 1) {
      return;
    }
    switch(dialog.kind) {
    case 2:
      // the item's menu (openItemMenu): its use goes out as the older version's item use, command
      // 14 of kind 5 from its bag slot
      if(dialog instanceof HomeScreen) {
        Item item = GameState.pendingItem;
        // answer is 1 here, so handleItemUse queues the command.
        handleItemUse(Command.newCmd14((byte) 5, (byte) 0, (byte) item.minLevel, GameState.player.id, item.itemCode), answer);
      }
      return;
    case 535:
      answerTeammate((OptionDialog) dialog);
      return;
    case 555:
    case 1005:
      answerShortcut((OptionDialog) dialog);
      return;
    case 563:
      answerSkillSlot((OptionDialog) dialog);
      return;
    case 178:
    case 225:
      answerRelation((OptionDialog) dialog);
      return;
    case 80:
      // taking part in the record's world war: the older version's join command, on side 1 (its
      // getCamp gives 2 only for a war accepted as defender)
      GameState.sendText("xjoinworldwar " + ((int[]) ((DialogView) dialog).extra)[0] + " 1");
      return;
    case 229:
    case 230:
      answerLink((OptionDialog) dialog);
      return;
    case 97:
      // the code of the player who brought this one in, as the older version's code request (262)
      GameStateHelper.hideKeyboard();
      // The typed code is escaped before it goes into the request.
      GameState.send(GameState.request(38, "pid", GameState.player.playerId, "type", 3, "code",
          GameState.escapeText(((DialogView) dialog).titleText)));
      resetInputState();
      return;
    case 206: {
      // every worn item mended, as the same dialog of PlayerDetailView does it
      Command command = Command.newCmd14((byte) 7, (byte) 0, (byte) -1, GameState.player.typeCode, -1);
      // The command is applied here first and then queued, so the change shows before the server
      // answers.
      command.execute();
      Command.queue.addElement(command);
      GameState.setPending((byte) 4, true);
      refresh();
      return;
    }
    case 564:
    case 565:
      // 564 pays the flat cost, 565 the cost by the hour (PlayerInfoView); the older version sends
      // its request 118 of type 10 with sort 1 and 2
      GameState.send(GameState.request(118, "pid", GameState.player.playerId, "type", 10, "sort", dialog.kind - 563));
      resetInputState();
      return;
    case 558: {
      // InfoPopup's command that had a cost, with the type and slot it kept in keyCodeD and buttonMask
      Command command = Command.newCmd15(keyCodeD, (byte) 0, GameState.sessionId, (short) GameState.sceneId, buttonMask,
          GameState.player.id);
      command.execute();
      LayoutUtil.dispatch(Command.queue, command, true, (byte) 6);
      return;
    }
    case 573: {
      // the board's refine, with the option and flags it kept here (BoardScreen.submitAction)
      for(int i = 0; i < 3; i++) {
        // e.g. cursor2 5 (binary 101) sets flags 0 and 2 and clears flag 1.
        BoardScreen.flags[i] = (cursor2 & (1 << i)) != 0;
      }
      Command command = Command.newCmd14((byte) 1, effectFlag, cursor2, GameState.player.id, sequenceNumber);
      LayoutUtil.sendCommand(Command.queue, command, false, (byte) 5);
      return;
    }
    case 571: {
      // the board's refined results taken into the item at the slot kept in mode3 (the older
      // version's item action 4 on the kept item and slot)
      Command command = Command.newCmd14((byte) 4, mode3, (byte) -1, GameState.player.id, sequenceNumber);
      LayoutUtil.sendCommand(Command.queue, command, false, (byte) 5);
      return;
    }
    case 572: {
      // the board's picked items turned into points (ClickHandler3 20017): their refining values go
      // to the player's points, stat 79, as the status page sends the points it changes
      Command.queue.addElement(Command.createValue((byte) 79, (short) 0, GameState.player.typeCode, BoardScreen.pickedPoints()));
      GameState.sendCommand((byte) 2, true);
      return;
    }
    case 86: {
      // the achievement's reward, by its name and level (the older onAchievementMessageAction)
      ItemInfo info = (ItemInfo) ((DialogView) dialog).extra;
      GameState.sendText("xachievereward " + info.title + " " + info.kind);
      resetInputState();
      return;
    }
    case 223: {
      // the mail read is deleted (the older version's mail request of type 4); its box shows again
      // once the server deleted it (GameState.handleReply)
      PlayerData mail = (PlayerData) ((DialogView) dialog).tagData[0];
      GameState.send(GameState.getItemText((byte) 4, mail.itemId));
      onRequestSent();
      return;
    }
    case 141: {
      // a mail's notice: the mail is read
      app.ui.ItemDetailView reader = new app.ui.ItemDetailView(activity, this.mailBox[3], (PlayerData) ((DialogView) dialog).tagData[0]);
      pushView(withListener(reader));
      return;
    }
    case 264:
      takeAndDeleteAll(this.marketPanel);
      return;
    case 224: {
      // the mail form's item (the older onTableItemAction): none on the first row
      Item item = (Item) ((OptionDialog) dialog).getSelectedData();
      // Row 0 is the null from showPanel, which clears the form's item and its text.
      animator2.currentEntry = item;
      animator2.itemText.setText(item == null ? "" : item.displayName);
      return;
    }
    case 177:
      // the friend picked is the mail's recipient (the older onTableResult): the form shows again
      goBack();
      animator2.titleInput.setText(menuPanel.selectedItem.name);
      return;
    case 51:
      answerChatMenu((OptionDialog) dialog);
      return;
    case 242:
      // the mail that carries something goes out as the form's result 14 sends it
      sendMail((PlayerData) ((DialogView) dialog).tagData[0]);
      return;
    case 175:
      // the kind of a mail to the game masters heads its form (the older selectType)
      if(topWindow() instanceof app.ui.MessageInputPanel) {
        ((app.ui.MessageInputPanel) topWindow()).hintText.setText(((OptionDialog) dialog).getSelectedName());
      }
      return;
    case 287: {
      // the exchange (the second row), or its ticket (the first: the older version's menu action 229)
      String label = ((HomeScreen) dialog).label;
      if(GameStateHelper.getResString(2131624827).equals(label)) {
        openExchange();
      } else if(GameStateHelper.getResString(2131624347).equals(label)) {
        handleAction((short) 229);
      }
      return;
    }
    case 28:
      // out of money (the older onFastPayConfirm with no top-up amounts kept): the shop anew on
      // its first tab, the top-ups
      this.selectedTab = 0;
      showShop(null);
      return;
    case 201:
      answerRevive((HomeScreen) dialog);
      return;
    case 162:
    case 163: {
      // the player's country left (162, not its king) or dismissed (163, only its king), as the
      // older onCountryLeaveConfirm and onCountryDismissConfirm
      boolean king = GameState.player.isLinkedTo(GameState.player.ownerIndex);
      // Acts only when the dialog fits the player's role, a leave (162) for a non-king or a
      // dismiss (163) for the king; otherwise nothing is sent.
      if(king == (dialog.kind == 163)) {
        if(king) {
          backToMainScreen();
        }
        GameState.sendText(GameStateHelper.getResString(king ? R.string.CMD_COUNTRYDISMISS : R.string.CMD_COUNTRYLEAVE));
        showMessage(GameStateHelper.getResString(R.string.TIPS), king ? AndroidText.countryDismissedPrefix + GameState.player.groupName
            + AndroidText.countryDismissedSuffix : AndroidText.countryLeftTips + GameState.player.groupName);
      }
      return;
    }
    case 159:
      // the OK of the player's own country's information: its map (the older onCountryMapConfirm;
      // another country's asked for minimums of gold, fame and merit that today's replies lack)
      if(((int[]) ((DialogView) dialog).extra)[0] == GameState.player.ownerIndex) {
        jumpToCountry();
      }
      return;
    case 183:
      // the farm given up (the older onFarmDeleteResult): every screen over the main screen closes
      backToMainScreen();
      GameState.sendText("xfarmdelete");
      showMessage(GameStateHelper.getResString(R.string.TIPS), AndroidText.farmDeletedTip);
      return;
    case 185: {
      // the place chosen (MainMenuView2.focusedIndex) built with gold (1) or with an item (2): the
      // older farm build command, after which its screens close (the older 186's OK, whose
      // confirmation showed costs that today's places do not carry)
      boolean gold = GameStateHelper.getResString(R.string.FARM_UPGRADE_MONEY4).equals(((HomeScreen) dialog).label);
      backToMainScreen();
      // e.g. place 4 built with gold sends "xfarmupgrade 4 1".
      GameState.sendText("xfarmupgrade " + upgradePanel.focusedIndex + (gold ? " 1" : " 2"));
      return;
    }
    default:
      return;
    }
  }

  /**
   * A teammate's option (OptionDialog 535, tag = the teammate). A leader has put out (35), details
   * and 73; a member leave (36) and details. The details are asked for as a row of the nearby
   * players list asks for them.
   */
  private void answerTeammate(OptionDialog dialog)
  {
    CityState mate = (CityState) dialog.tag;
    // The player is a leader when it is its own parent.
    boolean leader = GameState.player.parent == GameState.player;
    switch(dialog.selectedIndex) {
    case 0:
      // a leader puts the teammate out; a member leaves under its own id, as the older leave did
      queueTileAction(leader ? 35 : 36, leader ? mate.typeCode : GameState.player.typeCode);
      return;
    case 1:
      selectedTileId = mate.typeCode;
      menuState2 = 1;
      GameState.send(GameState.buildSelectCommand(mate.typeCode, 1));
      resetInputState();
      return;
    case 2:
      queueTileAction(73, mate.typeCode);
      return;
    default:
      return;
    }
  }

  /**
   * The social screen's friend (178: private chat, view info, delete) or black-listed player
   * (225: off the list), tag = the row, by the older version's rules: a chat only with another
   * player on line; the info asked for as a ranking row asks for it; a friend is deleted through
   * the row's own confirm (179, the friends page's delete), a black-listed player at once.
   */
  private void answerRelation(OptionDialog dialog)
  {
    CityState row = (CityState) dialog.tag;
    String tips = GameStateHelper.getResString(R.string.TIPS);
    // 225 has a single row, so it acts without reading selectedIndex.
    if(dialog.kind == 225) {
      GameState.sendText(GameStateHelper.getResString(2131624533) + " " + row.typeCode);
      assetLoader.sixthPage.removeItem(row);
      showMessage(tips, GameStateHelper.getResString(R.string.YOU_WILL) + " " + row.name + " "
          + GameStateHelper.getResString(R.string.DELETE_FROM_BLACK_LIST));
      return;
    }
    switch(dialog.selectedIndex) {
    case 0:
      if(row.name.equals(GameState.player.name)) {
        showMessage(tips, GameStateHelper.getResString(R.string.CAN_NOT_TALK_SELF));
      } else if(!row.isFlagged()) {
        showMessage(tips, GameStateHelper.getResString(R.string.TARGET_IS_OFFLINE));
      } else {
        pendingName = row.name;
        setupLoginView(false);
      }
      return;
    case 1:
      askPlayerInfo(row.typeCode);
      return;
    case 2:
      androidx.appcompat.app.ScreenClickListener.confirmRemove(assetLoader.fourthPage.adapter);
      return;
    default:
      return;
    }
  }

  /** A player's information is asked for by its id (the older showPlayerInfo); GameHandler what 41 shows it. */
  private void askPlayerInfo(int id)
  {
    selectedTileId = id;
    // menuState2 3 makes showPlayerDetail open kind 590 for the reply.
    menuState2 = 3;
    GameState.sendRequest(GameState.buildRequestFor(id, 2));
    resetInputState();
  }

  /** name joins the friends (friend) or the black list by the older version's relation command; not the player's own. */
  private static void addRelation(boolean friend, String name)
  {
    // Compared by exact name.
    if(name.equals(GameState.player.name)) {
      showMessage(GameStateHelper.getResString(R.string.TIPS), GameStateHelper.getResString(friend ? R.string.ADD_FRIEND_SELF : R.string.ADD_BLACKLIST_SELF));
      return;
    }
    GameState.sendText(GameStateHelper.getResString(friend ? R.string.CMD_XRELATIONADD_FRIEND : R.string.CMD_XRELATIONADD_ENEMY) + " " + name);
  }

  /**
   * The box's Delete all confirmed (264, the older onBatchReceiveResult): each sale's mail gives
   * what it carries and is deleted, while the bag has room (a tip says how much when it is short).
   */
  private void takeAndDeleteAll(MarketListPanel list)
  {
    int room = GameState.player.inventory.freeSlotCount();
    // Only a tip; the loop below still takes as many mails as there is room for.
    if(room < list.items.size()) {
      showMessage(GameStateHelper.getResString(R.string.TIPS), GameStateHelper.getResString(R.string.BATCH_RECEIVE_FULL_TIPS) + " " + room);
    }
    // taken counts only rows that carry an item (extra set), so other rows use no room; e.g. with
    // room 2 and sale rows with, without, with and with an item, the first three are handled.
    for(int i = 0, taken = 0; i < list.items.size() && taken < room; i++) {
      PlayerData mail = (PlayerData) list.items.get(i);
      if(mail.icon.equals("market_sell")) {
        GameState.send(GameState.getItemText((byte) 2, mail.itemId));
        GameState.send(GameState.getItemText((byte) 4, mail.itemId));
        onRequestSent();
        taken += mail.extra != null ? 1 : 0;
      }
    }
  }

  /**
   * A link picked in a chat input's list (the older version's onItemSelectResult and
   * onMissionSelectResult): a bag item's (229, showPanel) or a quest's (230, handleMenuAction 3)
   * code, written as the input menu writes a link ("[a" and the code in hex), goes into the chat
   * input the list was opened for (counter: 30, 31, 91 or 92, the inputs the emoticon keypads of
   * those numbers fill), while the message stays within its longest length.
   */
  private static void answerLink(OptionDialog dialog)
  {
    // counter 30 picks the chat panel, 91 the battle panel, 92 the chat scene, and any other value
    // the main menu's input.
    app.ui.HtmlImageEditText input = counter == 30 ? MessagePanel2.inputField : counter == 91 ? GamePanel.inputField
        : counter == 92 ? PersonalChatPanel.inputField : MainMenuView.inputField;
    Object picked = dialog.getSelectedData();
    // e.g. item code 255 becomes "[aFF]".
    String link = "[a" + Integer.toHexString(picked instanceof Item ? ((Item) picked).itemCode : ((Unit) picked).id).toUpperCase() + "]";
    // A link that would pass maxLength is left out whole, not cut.
    if(input != null && input.getText().length() + link.length() <= GameStateHelper.maxLength) {
      input.append(link);
    }
  }

  /**
   * A skill (555, the player's) or the companion's (1005) picked for a shortcut slot of TownPanel
   * (tag = the slot's view id, 10000 + slot); the last row empties the slot. The slots are saved
   * and the panel shows them again.
   */
  private void answerShortcut(OptionDialog dialog)
  {
    // The tag is 10000 + slot, e.g. 10003 gives slot 3.
    int slot = ((Integer) dialog.tag).intValue() % 10000;
    // The last row is "none" and writes 0.
    int value = dialog.selectedIndex == dialog.itemCount - 1 ? 0 : dialog.getSelectedValue();
    if(dialog.kind == 555) {
      GameState.equipSlots[slot] = value;
      saveShortcutKeys();
    } else {
      // The companion's slots are kept per companion type code, made on first use with one entry
      // per slot id.
      Integer owner = Integer.valueOf(GameState.player.child.typeCode);
      int[] slots = (int[]) GameState.childSlotMap.get(owner);
      if(slots == null) {
        GameState.childSlotMap.put(owner, slots = new int[GameState.slotIds.length]);
      }
      slots[slot] = value;
    }
    if(TownPanel.activeInstance != null) {
      TownPanel.activeInstance.rebuildSlots();
    }
  }

  /**
   * A skill picked for the battle slot given as the tag (PlayerInfoView, unit battleState; slots 0
   * and 4 offer every skill); the last row empties it. A change goes to the server, as the older
   * version's request 118 of type 5 sends it (-1 for none).
   */
  private void answerSkillSlot(OptionDialog dialog)
  {
    int slot = ((Integer) dialog.tag).intValue();
    int value = 0;
    if(dialog.selectedIndex != dialog.itemCount - 1) {
      // Slots 0 and 4 take their value from the full skill list and the others from the shorter
      // one; selectedIndex indexes that list.
      int[] skills = slot == 0 || slot == 4 ? GameState.getAllSkillSlots(battleState) : GameState.getSkillSlots(battleState);
      value = skills[dialog.selectedIndex];
    }
    // An unchanged pick sends nothing.
    if(equipSlots[slot] != value) {
      equipSlots[slot] = value;
      GameState.send(GameState.request(118, "pid", GameState.player.playerId, "type", 5, "tpos", value == 0 ? -1 : value, "spos", slot));
      resetInputState();
    }
  }

  /**
   * The level prompt (37): OK asks for the activity list, as the main screen's activity button
   * (result 9) does; the tabs (10: the message, 9: the steps) show the prompt's other page.
   */
  private void answerPrompt(int answer)
  {
    if(answer == 1) {
      // 9 reaches the current state as a result through handleAction's default, so the activities
      // open while the main screen is on top.
      handleAction((short) 9);
      return;
    }
    if(answer != 9 && answer != 10) {
      return;
    }
    // 10 shows the notice text (5001), and 9 an empty steps page (5002).
    DialogView page = answer == 10 ? new DialogView(activity, promptMessage, 5001, true, false, false)
        : new DialogView(activity, "", 5002, false, true, false);
    uiHandler2.sendMessage(uiHandler2.obtainMessage(12, withListener(page)));
  }

  /** Opens the exchange (ListScreen, kind 60) over the current screen. */
  public final void openExchange()
  {
    ListScreen exchange = new ListScreen(activity);
    pushView(withListener(exchange));
  }

  // ---- the social screen (TabPanel, kind 142), as the older version's social view ----

  /**
   * Opens the social screen over the main screen (main result 17) and asks for the page it opens
   * on, as a tab change does: the ranking in compact mode (its only page), else the tab's list.
   */
  public final void openSocialPanel()
  {
    TabPanel panel = withListener(new TabPanel(activity));
    assetLoader = panel;
    pushView(panel);
    // Compact mode has only the ranking page.
    if(GameState.compactMode) {
      cellSize = 1;
      requestRanking(1);
      return;
    }
    int tab = panel.currentTab;
    // Opens on the tab's data: e.g. tab 1 runs result 48, tab 4 result 40, tab 2 result 12, and
    // any other tab result 11.
    socialResult(panel, tab == 1 ? 48 : tab == 4 ? 40 : tab == 2 ? 12 : 11);
  }

  /** The ranking of type from its first page (GameHandler what 73 fills the rank page). */
  private static void requestRanking(int type)
  {
    bufferCode = type;
    // The page counter goes back to 0 for the new type.
    hasSession = 0;
    actionId = 0;
    actionArg = null;
    GameState.send(GameState.buildRankQuery(type, 0, 0));
  }

  /** A result of the social screen or of one of its pages, passed on by the panel (TabPanel.onResult). */
  public final void socialResult(TabPanel panel, int code)
  {
    // The touch is dropped before each result.
    resetInputState();
    switch(code) {
    case 2:
      removePanel(panel);
      return;
    case 14:
      // the picked country's overview (the older social view's 14)
      if(panel.pendingItem != null) {
        openCountryView(panel.pendingItem);
      }
      return;
    case 15:
      // a country row's icon: the country's information (the older showCountryInfo)
      if(panel.pendingItem != null) {
        showCountryInfo(panel.pendingItem.typeCode, panel.pendingItem.label);
      }
      return;
    case 16:
      // the "My country" icon: the player's country's map (the older social view's 16)
      if(GameState.player.ownerIndex > 0) {
        jumpToCountry();
      }
      return;
    case 19:
    case 20:
    case 25: {
      // leaving (19) or dismissing (20) the player's country and declaring war (25), each after its
      // question (the older 162, 163 and 165); onDialogAnswer acts on the answer
      String country = "<font color='red'>" + GameState.player.groupName + "</font>";
      // e.g. code 19 asks with country_leave_ask followed by the country's name in red.
      String text = code == 25 ? GameStateHelper.getResString(R.string.COUNTRY_DECLARATION_MSG)
          : GameStateHelper.getResString(code == 19 ? R.string.country_leave_ask : R.string.country_dismiss_ask) + " " + country + "?";
      // 19 makes dialog 162, 20 makes 163, and 25 makes 165.
      DialogView dialog = DialogView.createItemDialog(activity, (short) (code == 19 ? 162 : code == 20 ? 163 : 165),
          GameStateHelper.getResString(code == 25 ? R.string.DECLARATION : R.string.COUNTRY), text, null, 0);
      uiHandler2.sendMessage(uiHandler2.obtainMessage(27, withListener(dialog)));
      return;
    }
    case 24:
      // a country founded under the name typed (the older social action 24)
      backToMainScreen();
      GameState.sendText(GameStateHelper.getResString(R.string.CMD_COUNTRY_CREATE) + " " + panel.statusText);
      showMessage(GameStateHelper.getResString(R.string.TIPS), GameStateHelper.getResString(R.string.country_found_sent) + " " + panel.statusText);
      return;
    case 11:
    case 17:
      // the countries by rank, page by page (rewardMode 1 replaces the rows)
      rewardMode = code == 11 ? 1 : rewardMode + 1;
      GameState.send(GameState.buildCountryQuery(rewardMode, 1, 0, null));
      return;
    case 21:
      openMembers(GameState.player.ownerIndex);
      return;
    case 22:
      openCountryBuildings();
      return;
    case 23:
      openContribution();
      return;
    case 29:
    case 30: {
      // the countries' wars (29, the older list 25) and the world war records (30): GameHandler
      // what 26 fills the list
      InfoView view = withListener(new InfoView(activity));
      this.infoView = view;
      pushView(view);
      GameState.send(GameState.buildListRequest(code == 29 ? 25 : 26));
      return;
    }
    case 48:
      GameState.send(GameState.buildRequest((byte) 99, 0, -1, -1));
      return;
    case 12:
    case 13:
    case 26:
    case 27:
      // friends (activeTab 1) and the black list (2), page by page (attemptCount 0 replaces)
      activeTab = code == 12 || code == 26 ? 1 : 2;
      attemptCount = code == 12 || code == 13 ? 0 : attemptCount + 1;
      GameState.send(GameState.buildRequest((byte) activeTab, (byte) attemptCount, 0));
      return;
    case 28:
    case 37: {
      // a friend's or a black-listed player's row: what to do with that player
      String[] names = code == 28
          ? new String[] { GameStateHelper.getResString(R.string.PRIVATE_CHAT), GameStateHelper.getResString(R.string.VIEW_INFO),
              GameStateHelper.getResString(R.string.DELETE_FRIEND) }
          : new String[] { GameStateHelper.getResString(R.string.DELETE_BLACK_LIST) };
      // panel.priceWidth is the row picked; its name heads the menu and the row itself rides as
      // the tag.
      OptionDialog dialog = OptionDialog.create(activity, (short) (code == 28 ? 178 : 225), names, true, panel.priceWidth.name, null);
      dialog.tag = panel.priceWidth;
      uiHandler2.sendMessage(uiHandler2.obtainMessage(50, withListener(dialog)));
      return;
    }
    case 31:
    case 54: {
      // a name typed on the friend (31) or black list (54) page is added to that list
      addRelation(code == 31, code == 31 ? panel.rankNote : panel.nameNote);
      return;
    }
    case 42:
    case 51:
      // the ranking page: the player's own ranking (4), by kind (2), of the pets (3)
      actionType = 4;
      cellSize = 4;
      // In compact mode the types move down one: the own ranking is 0 and by kind 1, otherwise 1
      // and 2.
      requestRanking(GameState.compactMode ? 0 : 1);
      return;
    case 43:
      actionType = 2;
      cellSize = 2;
      requestRanking(GameState.compactMode ? 1 : 2);
      return;
    case 44:
      actionType = 3;
      cellSize = 3;
      requestRanking(3);
      return;
    case 46:
      hasSession++;
      // Asks for the next page of the same ranking type.
      GameState.send(GameState.buildRankQuery(bufferCode, 0, hasSession));
      return;
    case 55:
      GameState.send(GameState.buildRecordQuery());
      return;
    case 45:
      // the kinds to rank by: a table (GameHandler what 56) whose row asks for that ranking
      GameState.send(GameState.buildRankTypesQuery());
      return;
    case 39:
    case 40:
    case 41:
      // the reward codes: ask for one (39), the list (40), redeem the typed one (41)
      GameState.send(GameState.buildCodeQuery((byte) (code - 38), code == 41 ? app.ui.RewardPanel.nameInput.getText().toString().trim() : null));
      return;
    case 32:
      GameState.send(GameState.buildFarmQuery((byte) 1, GameState.player.name, -1));
      return;
    case 34:
      showFarmDeleteWarning();
      return;
    case 35:
      jumpToFarm();
      return;
    case 36:
      // the farm's buildings (the older social action 36)
      openFarmBuildings();
      return;
    case 33:
      // a farm of the kind picked on the farm page is founded
      removePanel(panel);
      // pageState is the kind of farm picked.
      GameState.sendText("xfarmcreate " + panel.pageState);
      return;
    default:
      return;
    }
  }

  /**
   * A result of a screen the social screen opened, while it is on top: back (2) closes it. The
   * world war records (InfoView 78): a record's button (11) asks whether to take part in that war
   * (DialogView 80, the record's id as extra). The contribution (NumberEntryView 145): confirm (1)
   * gives each amount above 0 that the player covers to the country. The members (RecordListPanel
   * 164): the next page (22).
   */
  public final void socialPageResult(RegionLayout screen, int code)
  {
    if(code == 2) {
      removePanel(screen);
    } else if(screen instanceof InfoView && code == 11 && ((InfoView) screen).info != null) {
      RecordInfo war = ((InfoView) screen).info;
      DialogView dialog = DialogView.createItemDialog(activity, (short) 80, GameStateHelper.getResString(R.string.ACCEPT_WORLD_WAR),
          war.name + "\n" + war.describe(false), null, 0);
      dialog.extra = new int[] { war.recordId };
      uiHandler2.sendMessage(uiHandler2.obtainMessage(27, withListener(dialog)));
    } else if(screen instanceof NumberEntryView && code == 1) {
      // as the older onContributionAction: a line that is no number counts 0, and a line the
      // player cannot cover stops the giving there with a tip
      EditText[] fields = ((NumberEntryView) screen).digitFields;
      for(int i = 0; i < fields.length; i++) {
        int amount;
        try {
          amount = Integer.parseInt(fields[i].getText().toString().trim());
        } catch(NumberFormatException e) {
          amount = 0;
        }
        // The giving stops at the first line the player cannot cover: lines before it are already
        // sent and cleared, and it and the lines after it keep their text.
        if(amount > 0 && amount > contributionHeld(i)) {
          showMessage(GameStateHelper.getResString(R.string.ERROR), i < 3
              ? GameStateHelper.getResString(i == 0 ? R.string.NOT_ENOUGH_MONEY1 : i == 1 ? R.string.NOT_ENOUGH_MONEY2 : R.string.NOT_ENOUGH_MONEY3)
              : GameStateHelper.getResString(i == 3 ? R.string.WOOD : i == 4 ? R.string.IRON : R.string.ROCK) + " " + GameStateHelper.getResString(R.string.NOT_ENOUGTH));
          return;
        }
        if(amount > 0) {
          // The command carries the line's resource name and the amount, in that order.
          GameState.sendText(GameStateHelper.getResString(R.string.CMD_XCONTRIBUTE) + " " + caltetec.android.main.MainView.resourceNames[i] + " " + amount);
        }
        // A line is cleared once handled, so confirming again does not send it twice.
        fields[i].setText("");
      }
    } else if(screen instanceof RecordListPanel && code == 22) {
      // The next members page; the country id comes from the tag openMembers set on the view.
      boardY++;
      GameState.send(GameState.buildMemberQuery(((Integer) screen.getTag()).intValue(), boardY));
    }
  }

  /**
   * What the player holds of the contribution's line: the three moneys (stats 15 to 17), then the
   * bag's wood, iron and rock (items 46060, 46062 and 46061), as the older contribution counted.
   */
  private static int contributionHeld(int line)
  {
    UnitStats player = GameState.player;
    if(line < 3) {
      return player.getStat((byte) (15 + line));
    }
    return player.inventory.countItemsOfType(line == 3 ? 46060 : line == 4 ? 46062 : 46061);
  }

  /** The members of the country (RecordListPanel, kind 164), page by page (GameHandler what 85). */
  private void openMembers(int country)
  {
    RecordListPanel view = withListener(new RecordListPanel(activity));
    view.setTag(Integer.valueOf(country));
    pushView(view);
    // Member pages count from 1.
    boardY = 1;
    GameState.send(GameState.buildMemberQuery(country, boardY));
  }

  /**
   * The contribution to the player's country (NumberEntryView, kind 145): each line shows what the
   * player holds of it, as the older overview's 14 filled its contribution.
   */
  private void openContribution()
  {
    NumberEntryView view = new NumberEntryView(activity);
    for(int i = 0; i < view.valueLabels.length; i++) {
      // The labels are filled with what the player holds when the view opens, before it is pushed.
      view.valueLabels[i].setText("" + contributionHeld(i));
    }
    pushView(withListener(view));
  }

  /**
   * To the player's country's map (the older addMapControl): the screens close and the player moves
   * to the country's first map, country * 1000 + 1, as jumpToFarm moves to the farm's.
   */
  private void jumpToCountry()
  {
    backToMainScreen();
    // e.g. country 7 goes to the map of key 7001.
    GameState.changeMap(GameState.mapKeyOf(GameState.player.ownerIndex * 1000 + 1));
  }

  /**
   * A country's information (DialogView 159, the older showCountryInfo): its name; onDialogAnswer
   * takes its OK for the player's own country (extra) to the country's map.
   */
  private void showCountryInfo(int country, String name)
  {
    DialogView dialog = DialogView.createItemDialog(activity, (short) 159, GameStateHelper.getResString(R.string.country_info),
        name + " " + GameStateHelper.getResString(R.string.COUNTRY), null, 0);
    dialog.extra = new int[] { country };
    uiHandler2.sendMessage(uiHandler2.obtainMessage(27, withListener(dialog)));
  }

  /**
   * The buildings of the player's country (LevelPanel, kind 144, the older version's buildings
   * view: twenty slots, each a building's kind and level), asked for as the older version did
   * (request 83 of type 2); back closes it.
   */
  private void openCountryBuildings()
  {
    app.ui.LevelPanel view = new app.ui.LevelPanel(activity);
    pushView(withListener(view));
    GameState.sendRequest(GameState.buildCountryRequest(2, GameState.player.ownerIndex));
    onRequestSent();
  }

  /**
   * A result of a country's overview (CountryView, kind 146), by the older overview's rules: back
   * (2) closes it; 12 the buildings, 13 the members, 14 the contribution (the player's own
   * country); 15 (Info) on the own country's overview goes to its map, on another tells of it; 16
   * declares war on the country shown, which only the king of a country may (else a tip): it asks
   * first (DialogView 172, whose OK, the older war funds' form and request 88, has no data or
   * request in today's code); 17 asks to join it, which a player in a country may not (a tip).
   * The country shown is the one what 83 brought (settings).
   */
  public final void countryResult(app.ui.CountryView screen, int code)
  {
    // settings is null until what 83 brings the country; members, info, war and join do nothing
    // then.
    ItemTemplate country = screen.settings;
    String tips = GameStateHelper.getResString(R.string.TIPS);
    switch(code) {
    case 2:
      goBack();
      return;
    case 12:
      openCountryBuildings();
      return;
    case 13:
      if(country != null) {
        openMembers(country.typeCode);
      }
      return;
    case 14:
      openContribution();
      return;
    case 15:
      // the own country's overview (its buttons, which only openCountryView's link to the player's
      // country builds) goes to its map, as the older 15 without a picked country
      if(screen.firstButton != null) {
        jumpToCountry();
      } else if(country != null) {
        showCountryInfo(country.typeCode, country.name);
      }
      return;
    case 16:
      // The player counts as king when linked to its own country index.
      if(!GameState.player.isLinkedTo(GameState.player.ownerIndex)) {
        showMessage(tips, GameStateHelper.getResString(R.string.DECLARE_ERROR_IS_NOT_KING));
      } else if(country != null) {
        DialogView dialog = DialogView.createItemDialog(activity, (short) 172, GameStateHelper.getResString(R.string.COUNTRY_PK),
            GameStateHelper.getFormattedString(new Object[] { country.name }, R.string.DECLARE_INFO), null, 0);
        uiHandler2.sendMessage(uiHandler2.obtainMessage(27, withListener(dialog)));
      }
      return;
    case 17:
      if(GameState.player.ownerIndex > 0) {
        showMessage(tips, AndroidText.alreadyInCountry);
      } else if(country != null) {
        // The overview closes before the join command goes out.
        goBack();
        GameState.sendText(GameStateHelper.getResString(R.string.CMD_COUNTRYJOIN) + " " + country.typeCode);
        showMessage(tips, AndroidText.joinRequestSent);
      }
      return;
    default:
      return;
    }
  }

  // ---- the player's and the pet's screens (main screen results 5, 14 and 15) ----

  /**
   * Opens the player's own screen, TownPanel 18, on tab mode (0 the status, 1 the equipment) over
   * the main screen, as the older version's icons 5 and 14 did; a dead player gets nothing.
   */
  public final void openPlayerPanel(int mode)
  {
    UnitStats player = GameState.player;
    if(player == null || player.isDead()) {
      return;
    }
    showTownPanel(new TownPanel(activity, (short) 18, player, CityState.itemSlots), mode);
  }

  /** Opens the pet's screen, TownPanel 48, or tells the player that there is no pet. */
  public final void openPetPanel()
  {
    UnitStats player = GameState.player;
    // instanceof is false for null, so no pet and a child of another type both get the tip.
    if(player == null || !(player.child instanceof UnitStats)) {
      showMessage(GameStateHelper.getResString(2131624846), GameStateHelper.getResString(2131626919));
      return;
    }
    // The pet's screen opens on tab mode 20.
    showTownPanel(new TownPanel(activity, (short) 48, (UnitStats) player.child, CityState.linkedItemSlots), 20);
  }

  /**
   * Menu action 20: the player's own figure and equipment (PlayerDetailView 205) over the screens,
   * as the older onMenuAction 20 opened its player view 205.
   */
  public final void openEquipmentView()
  {
    PlayerDetailView view = new PlayerDetailView(activity, (short) 205, GameState.player);
    pushView(withListener(view));
  }

  /**
   * A unit's information came (GameHandler what 41): its detail view goes over the screens, of
   * the kind its sender picked in menuState2 (1 a unit on the map, 54; 3 one from a list, 590), as
   * the older reply 41 picked its view by the nearby mode; any other value opens nothing.
   */
  public final void showPlayerDetail(UnitStats unit)
  {
    if(menuState2 != 1 && menuState2 != 3) {
      return;
    }
    PlayerDetailView view = new PlayerDetailView(activity, (short) (menuState2 == 1 ? 54 : 590), unit);
    pushView(withListener(view));
  }

  /** Menu action 37: the pet combining screen over the screens (the older MixPetView). */
  public final void openPetCombine()
  {
    PetCombineView view = new PetCombineView(activity);
    pushView(withListener(view));
  }

  /** panel goes over the screens on tab mode; the handlers find it (and its pages) in townPanel. */
  private void showTownPanel(TownPanel panel, int mode)
  {
    townPanel = panel;
    // the figure the status page draws, built as PlayerDetailView builds it for the panels it opens
    panel.player.primaryModel = panel.player.buildSprite(false);
    // The tab is chosen before the push, so the first frame draws it.
    withListener(panel).showTab(mode);
    pushView(panel);
  }

  /**
   * TownPanel's own results: 2 (its close button) takes it off, and the screen under it shows
   * again; 597 (the status page's button titled as the figure recorder) puts the recorder
   * (app.layout.MenuView, kind 1030) over the screens for the unit the panel shows.
   */
  public final void onTownPanelResult(TownPanel panel, int code)
  {
    if(code == 2) {
      removePanel(panel);
    } else if(code == 597) {
      // The recorder reads its unit from GameState.current.
      GameState.current = panel.player;
      // Added without withListener, so the recorder's results do not come to this view.
      uiHandler2.sendMessage(uiHandler2.obtainMessage(27, new app.layout.MenuView(activity)));
    }
  }

  /**
   * The results of the pages TownPanel hands to this view, as the older version's achievement and
   * title pages had them. The achievement list (ListPanel 85): a row (1) shows the achievement,
   * with its reward button while it is done (dialog 86, the ItemInfo in extra); the footer (11)
   * asks for the next page. The title list (ListPanel3 88): a row (1) puts the title on, or takes
   * the one in use off, and the list is asked for again; the footer (6) asks for the next page.
   */
  public final void onTownPageResult(RegionLayout page, int code)
  {
    TownPanel town = townPanel;
    if(town == null) {
      return;
    }
    // With the owner flag set the lists are asked for the panel's unit, otherwise for 0.
    int owner = town.player.ownerFlag ? town.player.typeCode : 0;
    if(page.kind == 85 && code == 1 && ((ListPanel) page).lastRecord != null) {
      ItemInfo info = ((ListPanel) page).lastRecord;
      // The reward button is on while the rating is 100 or above.
      DialogView dialog = DialogView.createFlaggedDialog(activity, (short) 86, info.title, info.describe(false) + "\n" + info.buildDetails(),
          GameStateHelper.getResString(2131624390), info.rating >= 100, true);
      dialog.extra = info;
      uiHandler2.sendMessage(uiHandler2.obtainMessage(27, withListener(dialog)));
    } else if(page.kind == 85 && code == 11 || page.kind == 88 && code == 6) {
      // One page counter serves both lists, ten rows a page; e.g. after page 0 the footer asks for
      // page 1.
      TownPanel.selectedIndex++;
      GameState.sendRequest(GameState.buildListRequest((byte) (page.kind == 85 ? 1 : 2), TownPanel.selectedIndex, 10, owner));
      onRequestSent();
    } else if(page.kind == 88 && code == 1) {
      ListPanel3 list = (ListPanel3) page;
      ItemInfo info = (ItemInfo) list.getCurrentItem();
      if(info == null) {
        return;
      }
      // The row's current label decides: the put-on label sends the title's code and kind, and any
      // other label clears with "0 0".
      boolean putOn = GameStateHelper.getResString(2131626891).equals(list.labels[list.currentIndex]);
      GameState.sendText(putOn ? "xsettitle " + info.code + " " + info.kind : "xsettitle 0 0");
      GameState.player.description = putOn ? info.note : "";
      // After a change the title list starts again from page 0.
      TownPanel.selectedIndex = 0;
      GameState.sendRequest(GameState.buildListRequest((byte) 2, 0, 10, owner));
      onRequestSent();
    }
  }
}
