package caltetec.android.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.AchievementView;
import caltetec.android.view.AlchemistView;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.CharListView;
import caltetec.android.view.ChatView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireContributionView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.EmpireOverviewView;
import caltetec.android.view.FaceView;
import caltetec.android.view.FarmBuildingView;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.LoginView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MailContactGMView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MailListView;
import caltetec.android.view.MailReadView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuHelpView;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MatchReportListView;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MercenaryRentView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.RegisterView;
import caltetec.android.view.SettingView;
import caltetec.android.view.SkillLayout;
import caltetec.android.view.SocialView;
import caltetec.android.view.SoldierInfoView;
import caltetec.android.view.TableView;
import caltetec.android.view.WaitingView;
import caltetec.android.view.WorldWarView;
import caltetec.android.view.ItemSlotListener;

/**
 * Surface view that receives layout results and item-slot events. Most state is static, so
 * handlers and other classes reach it through the class rather than through an instance.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback,
		ItemSlotListener {
	public static Vector battleQueue;
	public static MainActivity mainActivity;
	public static MMO2Player player;
	static Uri imageUri;
	public static FaceView faceView;
	public static AbsoluteLayout layout2;
	public static boolean paused;
	public static int mapIndex;
	public static Resources resources;
	public static Context context;
	public static long lastTickTime;
	public static int screenState = 0;
	public static int retryCount = 0;
	public static boolean fullScreen = false;
	public static int viewMode = 2;
	public static int loadProgress = 0;
	public static boolean needRefresh = true;
	public static int commandIndex = 0;
	public static int pageIndex = 0;
	public static String lastMessage = "";
	public static int selectedId = 0;
	public static boolean confirmed = false;
	public static boolean running = false;
	public static String serverName = "";
	public static byte loginStage = 0;
	public static boolean loading = false;
	public static int nextScreen = 0;
	/**
	 * -1 in both coordinates means no touch position is recorded.
	 */
	public static float touchX = -1.0F;
	public static float touchY = -1.0F;
	public static boolean touchDown = false;
	public static Battle currentBattle = null;
	public static Battle pendingBattle = null;
	public static BattleAniEngine battleEngine = null;
	public static BattleLayout battleLayout = null;
	public static String accountName = "";
	public static int maxCount = 0;
	public static int pendingCount = 0;
	public static String chatTarget = "";
	public static boolean networkReady = false;
	public static boolean imageCached = false;
	public static int requestCount = 0;
	public static String pendingMessage = "";
	public static int tickInterval = 50;
	static String cachedText = "";
	static String cachedKey = "";
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that first loads this
	 * class, so that thread must have one.
	 */
	public static Handler mainHandler = new MainViewHandler();
	public static Handler gameHandler = new GameScreenHandler();
	public static Handler battleHandler = new BattleHandler();
	public static Handler viewHandler = new ViewHandler();
	public static Handler dialogHandler = new DialogHandler();
	public static int waitingState = 0;
	public static byte settingMode = 0;
	public static byte requestMode = 1;
	Bitmap[] bitmaps;
	MainMenuView mainMenuView;
	WaitingView waitingView;
	private LoginView loginView;
	Canvas canvas;
	public boolean dirty3 = false;
	boolean dialogShown = false;
	Paint paint = null;
	boolean surfaceReady = false;
	public int selectedIndex = 0;
	public int activeIndex = -1;
	boolean dirty = false;
	int bitmapFrames = 3;
	Bitmap backBitmap = null;
	Bitmap frontBitmap = null;
	int alphaLevel = 50;
	boolean dirty2 = false;
	public String chatInput = "";
	public String pendingInput = "";
	String pendingText = null;
	long lastFrameTime = 0L;
	Mail currentMail = null;
	public int callbackState = 0;
	SurfaceHolder surfaceHolder;

	// Dispatches a layout callback to the handler for its layout type.
	@Override
	public final void onLayoutResult(MMO2LayOut layout, int action) {
		// A null layout is ignored without sound. Every other callback plays sound 1 before
		// dispatch, including layout types that fall through to the default case and do nothing
		// else. Across the cases below, action 1 triggers the confirmed operation and action 2
		// closes the layout.
		if (layout != null) {
			Common.playSound(1);
			switch (layout.layoutType) {
			case -1:
				onMainLayout((MainLayout) layout, action);
				break;
			case 2:
				onLogin((LoginView) layout, action);
				break;
			case 3:
				onRegister((RegisterView) layout, action);
				break;
			case 4:
				onCharList((CharListView) layout, action);
				break;
			case 5:
				onView5(action);
				break;
			case 11:
				onTable11((TableView) layout, action);
				break;
			case 12:
				onMessage12((MessageView) layout, action);
				break;
			case 17:
				onMessage17((MessageView) layout, action);
				break;
			case 18:
			case 48:
				onPlayerInfo((PlayerInfoView) layout, action);
				break;
			case 19:
			case 20:
			case 21:
			case 45:
				onSkillLayout((SkillLayout) layout, action);
				break;
			case 22:
				onTable22((TableView) layout, action);
				break;
			case 24:
				onChat((ChatView) layout, action);
				break;
			case 28:
				onMessage28((MessageView) layout, action);
				break;
			case 32:
				onView32(action);
				break;
			case 37:
				onMessage37((MessageView) layout, action);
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
					closeAllLayouts();
				}
				break;
			case 51:
				onTable51((TableView) layout, action);
				break;
			case 54:
				onNearbyPlayer54((NearbyPlayerInfoView) layout, action);
				break;
			case 56: {
				MessageTableMix mix = (MessageTableMix) layout;
				// The mix is passed as the message object. closeAllLayouts runs here without
				// waiting for the handler to process it.
				Message message = dialogHandler.obtainMessage(38, mix);
				dialogHandler.sendMessage(message);
				closeAllLayouts();
				break;
			}
			case 57:
			case 200:
				onMix57((MessageTableMix) layout, action);
				break;
			case 59:
				onTable59((TableView) layout, action);
				break;
			case 60:
				if (action == 2) {
					closeAllLayouts();
				}
				break;
			case 62:
				onNearbyPlayer62((NearbyPlayerInfoView) layout, action);
				break;
			case 67:
				onMessage67((MessageView) layout, action);
				break;
			case 68:
				onMessage68((MessageView) layout, action);
				break;
			case 69:
				onTable69((TableView) layout, action);
				break;
			case 71:
				onView71(action);
				break;
			case 72:
				onMessage72((MessageView) layout, action);
				break;
			case 73: {
				MessageTableMix mix = (MessageTableMix) layout;
				// Types 73 and 75 remove the mix on any action. Type 79 removes it only on action
				// 2.
				MainActivity.container.removeView(mix);
				break;
			}
			case 74:
				onList74((ListView_MMO2) layout, action);
				break;
			case 75: {
				MessageTableMix mix = (MessageTableMix) layout;
				MainActivity.container.removeView(mix);
				break;
			}
			case 77:
				onList77((ListView_MMO2) layout, action);
				break;
			case 78:
				onWorldWar((WorldWarView) layout, action);
				break;
			case 79: {
				MessageTableMix mix = (MessageTableMix) layout;
				if (action == 2) {
					MainActivity.container.removeView(mix);
				}
				break;
			}
			case 80:
				onMessage80((MessageView) layout, action);
				break;
			case 81:
				onMessage81((MessageView) layout, action);
				break;
			case 82:
				onList82((ListView_MMO2) layout, action);
				break;
			case 83:
			case 84: {
				ListView_MMO2 listView = (ListView_MMO2) layout;
				if (action == 2) {
					onListClosed(listView);
				}
				break;
			}
			case 85:
				onAchievement((AchievementView) layout, action);
				break;
			case 86:
				onMessage86((MessageView) layout, action);
				break;
			case 87:
				onMessage87((MessageView) layout, action);
				break;
			case 88:
				onPageList88((PageListView) layout, action);
				break;
			case 89:
				onTable89((TableView) layout, action);
				break;
			case 90:
				onTable90((TableView) layout, action);
				break;
			case 115:
				onMainMenuHelp((MainMenuHelpView) layout, action);
				break;
			case 121:
				onCreateRole((CreateRoleView) layout, action);
				break;
			case 122:
				// Only action 1 is recorded. The layout is not removed here.
				if (action == 1) {
					callbackState = 1;
				}
				break;
			case 123:
				onView123(action);
				break;
			case 124:
			case 125:
			case 126:
			case 127:
			case 191:
			case 192:
				onMailList((MailListView) layout, action);
				break;
			case 128:
				onView128(action);
				break;
			case 129:
				onMailContactPlayer((MailContactPlayerView) layout, action);
				break;
			case 130:
				onMailContactGM((MailContactGMView) layout, action);
				break;
			case 131:
			case 132:
			case 133:
			case 134:
			case 193:
			case 194:
				onMailRead((MailReadView) layout, action);
				break;
			case 139: {
				Item item = (Item) ((TableView) layout).getSelectedItem();
				// With nothing selected the table is simply removed. Otherwise the table stays
				// open and a detail dialog is added on top of it.
				if (item == null) {
					MainActivity.container.removeView(layout);
					break;
				}
				MessageView view = MessageView.createDialog(context, (short) 3,
						AndroidText.itemDetailTitle, item.getDescription(),
						AndroidText.confirmPrefix + Common.getString(R.string.USE),
						true, true);
				if (view != null) {
					AlchemistView alchemistView = (AlchemistView) findLayout(AlchemistView.class);
					// The alchemist view becomes the dialog's listener and is given the source
					// table, so it can act on that table when the dialog answers.
					view.setListener(alchemistView);
					alchemistView.sourceTable = (TableView) layout;
					MainActivity.container.addView(view, MainActivity.layoutParams);
				}
				break;
			}
			case 140:
				onTable140((TableView) layout, action);
				break;
			case 141:
				onMessage141((MessageView) layout, action);
				break;
			case 142:
				onSocial((SocialView) layout, action);
				break;
			case 144:
				onEmpireBuilding((EmpireBuildingView) layout, action);
				break;
			case 145:
				onEmpireContribution((EmpireContributionView) layout, action);
				break;
			case 146:
				onEmpireOverview((EmpireOverviewView) layout, action);
				break;
			case 156:
				onTable156((TableView) layout, action);
				break;
			case 158:
				onTable158((TableView) layout, action);
				break;
			case 159:
				onMessage159((MessageView) layout, action);
				break;
			case 160:
				onTable160((TableView) layout, action);
				break;
			case 161:
				onTable161((TableView) layout, action);
				break;
			case 162:
				onMessage162((MessageView) layout, action);
				break;
			case 163:
				onMessage163((MessageView) layout, action);
				break;
			case 164:
				onEmpireMemberList((EmpireMemberListView) layout, action);
				break;
			case 165:
				onMessage165((MessageView) layout, action);
				break;
			case 166:
				onMessage166((MessageView) layout, action);
				break;
			case 167:
				onTable167((TableView) layout, action);
				break;
			case 168:
				onTable168((TableView) layout, action);
				break;
			case 169:
				onMessage169((MessageView) layout, action);
				break;
			case 170:
				onMessage170((MessageView) layout, action);
				break;
			case 171:
				onMessage171((MessageView) layout, action);
				break;
			case 172:
				onMessage172((MessageView) layout, action);
				break;
			case 174:
				onPlayerList174((PlayerListView) layout, action);
				break;
			case 175:
				onTable175((TableView) layout, action);
				break;
			case 176:
				onTable176((TableView) layout, action);
				break;
			case 177:
				onTable177((TableView) layout, action);
				break;
			case 178:
				onTable178((TableView) layout, action);
				break;
			case 179:
				onTable179((TableView) layout, action);
				break;
			case 180:
				onTable180((TableView) layout, action);
				break;
			case 181:
				onMessage181((MessageView) layout, action);
				break;
			case 182:
				onMessage182((MessageView) layout, action);
				break;
			case 183:
				onMessage183((MessageView) layout, action);
				break;
			case 184:
				onFarmBuilding((FarmBuildingView) layout, action);
				break;
			case 185:
				onTable185((TableView) layout, action);
				break;
			case 186:
				onMessage186((MessageView) layout, action);
				break;
			case 187:
				onFarmProduceDetail((FarmProduceDetailView) layout, action);
				break;
			case 188:
				onTable188((TableView) layout, action);
				break;
			case 189:
				onMessage189((MessageView) layout, action);
				break;
			case 201:
				onMix201((MessageTableMix) layout, action);
				break;
			case 202:
				onPlayerList202((PlayerListView) layout, action);
				break;
			case 203:
				onTable203((TableView) layout, action);
				break;
			case 204:
				onList204((ListView_MMO2) layout, action);
				break;
			case 205:
				if (action == 2) {
					closeAllLayouts();
				}
				break;
			case 207:
				onMix207((MessageTableMix) layout, action);
				break;
			case 208:
				onMessage208((MessageView) layout, action);
				break;
			case 209:
				onView209(action);
				break;
			case 211:
				onMessage211((MessageView) layout, action);
				break;
			case 212:
				onMessage212((MessageView) layout, action);
				break;
			case 220:
				onTable220((TableView) layout, action);
				break;
			case 221:
				onMessage221((MessageView) layout, action);
				break;
			case 222:
				onMessage222((MessageView) layout, action);
				break;
			case 223:
				onMessage223((MessageView) layout, action);
				break;
			case 224:
				onTable224((TableView) layout, action);
				break;
			case 225:
				onTable225((TableView) layout, action);
				break;
			case 226:
				onMessage226((MessageView) layout, action);
				break;
			case 227:
				onPageList227((PageListView) layout, action);
				break;
			case 228:
				onTable228((TableView) layout, action);
				break;
			case 229:
				onTable229((TableView) layout, action);
				break;
			case 230:
				onTable230((TableView) layout, action);
				break;
			case 231:
				onMessage231((MessageView) layout, action);
				break;
			case 232:
				onMessage232((MessageView) layout, action);
				break;
			case 233:
				onTable233((TableView) layout, action);
				break;
			case 234: {
				TableView view = (TableView) layout;
				// The table is removed before the action is checked, so it closes on every action.
				// A selection matching neither choice sends nothing.
				MainActivity.container.removeView(view);
				if (action == 1) {
					String selectedText = view.getSelectedText();
					if (AndroidText.firstChoice.equals(selectedText)) {
						World.sendRequest(World.buildOverviewRequest());
						waitingState = 49;
						showWaiting();
						// This break leaves the whole switch, so the second choice is never tested
						// after the first one matches.
						break;
					}
					if (AndroidText.secondChoice.equals(selectedText)) {
						World.sendRequest(World.buildTypeRequest((byte) 1));
						waitingState = 51;
						showWaiting();
					}
				}
				break;
			}
			case 236:
				onMessage236((MessageView) layout, action);
				break;
			case 237:
				onTable237((TableView) layout, action);
				break;
			case 238:
				onTable238((TableView) layout, action);
				break;
			case 239: {
				MessageView view = (MessageView) layout;
				MainActivity.container.removeView(view);
				Common.hideKeyboard();
				if (action == 1) {
					String code = view.getInputText();
					// Null or empty input sends nothing. The dialog is already gone and the
					// keyboard hidden either way.
					if (code != null && !code.equals("")) {
						sendCommand("xcoupon " + code);
					}
				}
				break;
			}
			case 240:
				onTable240((TableView) layout, action);
				break;
			case 241:
				onTable241((TableView) layout, action);
				break;
			case 242: {
				MessageView view = (MessageView) layout;
				MainActivity.container.removeView(view);
				if (action == 1) {
					// requestMode is reset before the request is built.
					requestMode = 0;
					String request = World.buildMailRequest((Mail) view.getAttachment());
					// waitingState is set and the waiting view is shown before sending, so the
					// reply handler sees the matching state. The same order holds in 243, 234 and
					// 262.
					waitingState = 21;
					showWaiting();
					World.sendRequest(request);
				}
				break;
			}
			case 243: {
				MessageView view = (MessageView) layout;
				MainActivity.container.removeView(view);
				if (action == 1) {
					Common.showLoading();
					// currentMail must be non-null whenever this dialog is confirmed, since its id
					// is read unconditionally.
					String request = World.buildRequest((byte) 2, currentMail.id);
					waitingState = 22;
					showWaiting();
					World.sendRequest(request);
				}
				break;
			}
			case 251: {
				MessageView view = (MessageView) layout;
				MainActivity.container.removeView(view);
				Common.hideKeyboard();
				if (action == 1) {
					// All layouts are closed before the input is read; the removed view can still
					// return its text. A non-Item or null attachment, or empty text, leaves
					// nothing queued and no waiting state.
					closeAllLayouts();
					String text = view.getInputText();
					if (text != null && !"".equals(text)) {
						Object attachment = view.getAttachment();
						if (attachment != null && attachment instanceof Item) {
							Item item = (Item) attachment;
							if (item != null) {
								Control control = Control.createItemControl((byte) 5,
										(byte) 0, (byte) item.slot,
										World.localPlayer.playerId, item.itemId);
								// The item control is appended to the existing pending list,
								// unlike 278, which starts a fresh one. World.sendAction then
								// carries the typed text.
								Control.pending.addElement(control);
								World.sendAction(false, (byte) 4, text, null,
										(short) -1, (byte) -1);
								waitingState = 15;
								showWaiting();
							}
						}
					}
				}
				break;
			}
			case 253: {
				MessageTableMix mix = (MessageTableMix) layout;
				MainActivity.container.removeView(mix);
				if (action == 1) {
					closeAllLayouts();
					String selectedText = mix.getSelectedText();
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
				onMessage254((MessageView) layout, action);
				break;
			case 255: {
				MessageView view = (MessageView) layout;
				MainActivity.container.removeView(view);
				if (action == 1) {
					// An invalid account goes straight to account switching instead of the input
					// dialog.
					if (!World.isValidAccount(Common.accountName)) {
						MainActivity.mainView.switchAccount();
						break;
					}
					MessageView inputView = MessageView.createInputDialog(context,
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
				onMessage261((MessageView) layout, action);
				break;
			case 262: {
				MessageView view = (MessageView) layout;
				MainActivity.container.removeView(view);
				Common.hideKeyboard();
				if (action == 1) {
					// The input text is turned into bytes and then into a hex string, so the
					// request carries only hex digits whatever the user typed.
					World.sendRequest(World.buildRequest((byte) 3,
							Common.toHexString(Common.toBytes(view.getInputText()))));
					waitingState = 38;
					showWaiting();
				}
				break;
			}
			case 263:
				onTable263((TableView) layout, action);
				break;
			case 264:
				onMessage264((MessageView) layout, action);
				break;
			case 266:
				onMix266((MessageTableMix) layout, action);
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
					String request = World.buildSettingRequest(input);
					// The wait is registered before the request goes out, so a fast reply finds it
					// in place.
					waitFor(115);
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
					String request = World.buildOptionRequest(input);
					waitFor(115);
					World.sendRequest(request);
				}
				break;
			}
			case 269:
				onMix269((MessageTableMix) layout, action);
				break;
			case 270:
				onMonsterAlmanac((MonsterAlmanacView) layout, action);
				break;
			case 271:
				onView271(action);
				break;
			case 272:
				onTable272((TableView) layout, action);
				break;
			case 274:
				onTable274((TableView) layout, action);
				break;
			case 275:
				// Type 275 shares the handler used for type 54.
				onNearbyPlayer54((NearbyPlayerInfoView) layout, action);
				break;
			case 276:
				onMessage276((MessageView) layout, action);
				break;
			case 277: {
				MessageView view = (MessageView) layout;
				Message message = dialogHandler.obtainMessage(27, view);
				dialogHandler.sendMessage(message);
				if (action == 1) {
					String input = SettingView.getInputText();
					settingMode = 0;
					String request = World.buildProfileRequest(input);
					waitFor(115);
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
					Control.pending = new Vector<>();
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
					Control.pending.addElement(control);
					Control resetControl = Control.create((byte) 79, (short) 0,
							World.localPlayer.playerId, -value);
					Control.pending.addElement(resetControl);
					World.sendControls(true, (byte) 2);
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
				onMix280((MessageTableMix) layout, action);
				break;
			case 282:
				onNearbyPlayer282((NearbyPlayerInfoView) layout, action);
				break;
			case 287:
				onMix287((MessageTableMix) layout, action);
				break;
			case 288:
				onMessage288((MessageView) layout, action);
				break;
			case 289:
				onMessage289((MessageView) layout, action);
				break;
			case 290:
				onMessage290((MessageView) layout, action);
				break;
			case 500:
				onMessage500((MessageView) layout, action);
				break;
			case 501:
				onView501(action);
				break;
			case 502:
				onPageList502((PageListView) layout, action);
				break;
			case 503:
				onTable503((TableView) layout, action);
				break;
			case 504:
				onMessage504((MessageView) layout, action);
				break;
			case 505:
				onSoldierInfo((SoldierInfoView) layout, action);
				break;
			case 507:
				onMercenaryRent((MercenaryRentView) layout, action);
				break;
			case 508:
				onTable508((TableView) layout, action);
				break;
			case 509:
				onTable509((TableView) layout, action);
				break;
			case 510:
				onMessage510((MessageView) layout, action);
				break;
			case 511:
				onMessage511((MessageView) layout, action);
				break;
			case 512:
				onMessage512((MessageView) layout, action);
				break;
			case 513:
				onPageList513((PageListView) layout, action);
				break;
			case 514:
				onTable514((TableView) layout, action);
				break;
			case 515:
				onMercenaryList((MercenaryListView) layout, action);
				break;
			case 516:
				onTable516((TableView) layout, action);
				break;
			case 517:
				onMessage517((MessageView) layout, action);
				break;
			case 518:
				onMatchReportList((MatchReportListView) layout, action);
				break;
			case 519:
				onMessage519((MessageView) layout, action);
				break;
			case 520:
				onPageList520((PageListView) layout, action);
				break;
			case 521:
				onPageList521((PageListView) layout, action);
				break;
			case 522:
				onMessage522((MessageView) layout, action);
				break;
			case 523:
				onMessage523((MessageView) layout, action);
				break;
			case 524:
				onPageList524((PageListView) layout, action);
				break;
			case 525:
				onTable525((TableView) layout, action);
				break;
			case 526:
				onMessage526((MessageView) layout, action);
				break;
			case 527:
				onPlayerList527((PlayerListView) layout, action);
				break;
			case 528:
				onTable528((TableView) layout, action);
				break;
			case 529:
				onMessage529((MessageView) layout, action);
				break;
			case 530:
				onMessage530((MessageView) layout, action);
				break;
			case 531:
				onMessage531((MessageView) layout, action);
				break;
			case 535:
				onTable535((TableView) layout, action);
				break;
			case 537:
				World.onMessageResult((MessageView) layout, action);
				break;
			case 545:
				onMessage545((MessageView) layout, action);
				break;
			case 546:
				onMix546((MessageTableMix) layout, action);
				break;
			case 547:
				onMessage547((MessageView) layout, action);
				break;
			case 548:
				onMessage548((MessageView) layout, action);
				break;
			case 549:
				onMessage549((MessageView) layout, action);
				break;
			case 550:
				onMessage550((MessageView) layout, action);
				break;
			case 551:
				onMessage551((MessageView) layout, action);
				break;
			case 553:
				onMessage553((MessageView) layout, action);
				break;
			case 554:
				onMessage554((MessageView) layout, action);
				break;
			case 555:
				onTable555((TableView) layout, action);
				break;
			case 556:
				onMessage556((MessageView) layout, action);
				break;
			case 558:
				onMix558((MessageTableMix) layout, action);
				break;
			case 559:
				onMix559((MessageTableMix) layout, action);
				break;
			case 561:
				onMessage561((MessageView) layout, action);
				break;
			case 563:
				onTable563((TableView) layout, action);
				break;
			case 564:
				onMix564((MessageTableMix) layout, action);
				break;
			case 565:
				onMix565((MessageTableMix) layout, action);
				break;
			case 566:
				onMix566((MessageTableMix) layout, action);
				break;
			case 570:
				onMix570((MessageTableMix) layout, action);
				break;
			case 571:
				onMix571((MessageTableMix) layout, action);
				break;
			case 573:
				onMix573((MessageTableMix) layout, action);
				break;
			case 574:
				onMessage574((MessageView) layout, action);
				break;
			case 575:
				onMessage575((MessageView) layout, action);
				break;
			case 999:
			case 1000:
			case 1001:
			case 1002:
				onMessage999((MessageView) layout, action);
				break;
			default:
				break;
			}
		}
	}
}
