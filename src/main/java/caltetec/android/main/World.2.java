package caltetec.android.main;

import android.content.Context;
import android.os.Message;
import com.lantenor.empire.utility.RClassReader;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Hashtable;
import caltetec.android.view.MessageView;

/** 当前 世界 */
public class World {
	/** 是否 有 待处理 的 指引 */
	public static boolean dirty;
	public static long baseTime = 0L;
	public static Country country = null;
	public static short[] aniIdsType0 = null;
	public static short[] aniIdsType1 = null;
	public static short[] dataBlock = null;
	public static Hashtable modelCache = new Hashtable<>();
	public static int[] idList = null;
	public static int pendingSeq = 0;
	public static int rewardStep = 0;
	public static long lastSaveTime = 0L;
	public static long lastRefreshTime = 0L;
	public static boolean inBattle = false;
	/** 本地 玩家 */
	public static Player localPlayer = null;
	public static boolean enabled = true;
	public static int selectedIndex = -1;
	public static byte hideCmdId = -1;
	private static int lastTarget = -1;
	private static int pendingTutorial = -1;
	/** 当前 指引 ID */
	private static int currentTutorial = -1;
	private static int bijouItemId = -1;
	private static int guideItemId = -1;
	public static int activeMode = 0;
	public static int[] duelScores = null;

	/**
	 * Consumes the dirty flag: every path clears dirty and pendingTutorial, so each pending
	 * tutorial is handled at most once per dirty set.
	 */
	public static void showPendingTutorial() {
		if (!World.dirty) return;
		switch (World.currentTutorial) {
			case 1:
			case 2:
			case 3:
			case 5:
			case 14:
			case 15:
				Common.updateState();
				int tutorialId = World.currentTutorial;
				boolean flag = true;
				Common.updateState();
				// 仅在 指定 视图 模式 下 显示 指引
				if (MainView.viewMode != 10) flag = false;
				else switch (tutorialId) {
					case 1:
						flag = localPlayer.getAttribute((byte)79) > 0;
						break;
					case 2:
						flag = (localPlayer == null ? null : localPlayer.bag).findItem(47115) != null;
						break;
					case 4:
						flag = (localPlayer == null ? null : localPlayer.bag).findItem(19003) != null;
						break;
					default:
						break;
				}
				// When flag is false no dialog is shown, yet dirty is still cleared below, so the
				// tutorial is dropped rather than retried on a later call.
				if (flag) {
					MessageView messageView = null;
					Context context = MainView.context;
					String diglogTitle = AndroidText.tutorialTitle;
					String diglogMsg = null;
					switch (tutorialId) {
						case 1:
							R.string cls2 = RClassReader.strings;
							diglogMsg = Common.getString(R.string.TUTORIAL_ATTRIBUTE_1);
							break;
						case 2:
							diglogMsg = AndroidText.tutorialText2 + AndroidText.tutorialSuffix;
							break;
						case 3:
							R.string cls3 = RClassReader.strings;
							diglogMsg = Common.getString(R.string.TUTORIAL_MAIL_USE_1);
							break;
						case 4:
							diglogMsg = AndroidText.tutorialText4;
							break;
						case 5:
							R.string cls5 = RClassReader.strings;
							diglogMsg = Common.getString(R.string.TUTORIAL_PET_EGG_1) + AndroidText.tutorialSuffix;
							break;
						case 6:
							diglogMsg = AndroidText.tutorialText6 + AndroidText.tutorialSuffix;
							break;
						case 7:
							diglogMsg = AndroidText.tutorialText7 + AndroidText.tutorialSuffix;
							break;
						case 8:
							diglogMsg = AndroidText.tutorialText8 + AndroidText.tutorialSuffix;
							break;
						case 9:
							diglogMsg = AndroidText.tutorialText9 + AndroidText.tutorialSuffix;
							break;
						case 10:
							diglogMsg = AndroidText.tutorialText10 + AndroidText.tutorialSuffix;
							break;
						case 11:
							diglogMsg = AndroidText.tutorialText11 + AndroidText.tutorialSuffix;
							break;
						case 12:
							diglogMsg = AndroidText.tutorialText12 + AndroidText.tutorialSuffix;
							break;
						case 13:
							diglogMsg = AndroidText.tutorialText13 + AndroidText.tutorialSuffix;
							break;
						case 14:
							R.string cls15 = RClassReader.strings;
							diglogMsg = Common.getString(R.string.TUTORIAL_CHAT_1);
							break;
						case 15:
							R.string cls16 = RClassReader.strings;
							diglogMsg = Common.getString(R.string.TUTORIAL_ATTACH_BIJOU_1) + AndroidText.tutorialSuffix;
							break;
						case 99:
							diglogMsg = AndroidText.tutorialText99 + AndroidText.tutorialSuffix;
							break;
					}
					// The same 537 is passed as the dialog id here and as the message what below;
					// keep the two in step.
					messageView = MessageView.create(context, (short)537, diglogTitle,
					 diglogMsg, null, 0);
					if (messageView != null) {
						messageView.setTag(MainActivity.instance);
						Message msg = MainView.dialogHandler.obtainMessage(537, messageView);
						MainView.dialogHandler.sendMessage(msg);
					}
				}
				// Only the pending marker is cleared; currentTutorial keeps its value.
				World.dirty = false;
				World.pendingTutorial = -1;
				break;
			case 4:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 26:
			case 29:
			case 30:
			case 50:
			case 77:
			case 88:
			case 99:
			case 100:
				Common.updateState();
				// These ids get no dialog here and are handed to beginPendingMode; currentTutorial
				// keeps its value.
				beginPendingMode();
				World.dirty = false;
				World.pendingTutorial = -1;
				break;
			default:
				// Any id not listed above wipes all tutorial state, the same as resetTutorial.
				World.dirty = false;
				World.lastTarget = -1;
				World.pendingTutorial = -1;
				World.currentTutorial = -1;
				World.bijouItemId = -1;
				World.guideItemId = -1;
				break;
		}
	}

	/**
	 * Sets every tutorial id field to -1 and dirty to false, matching the default branch of
	 * showPendingTutorial.
	 */
	public static void resetTutorial() {
		World.dirty = false;
		World.lastTarget = -1;
		World.pendingTutorial = -1;
		World.currentTutorial = -1;
		World.bijouItemId = -1;
		World.guideItemId = -1;
	}

	public static int getPendingTutorial() {
		return World.pendingTutorial;
	}

	/**
	 * Any nonzero activeMode counts as busy, negative values included.
	 */
	public static boolean isBusy() {
		return World.activeMode != 0;
	}

}
