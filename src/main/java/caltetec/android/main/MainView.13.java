package caltetec.android.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.map.Building;
import caltetec.android.map.Map;
import caltetec.android.view.EquipView;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.TableView;
import caltetec.android.view.TextView_MMO2;
import caltetec.android.view.ViewResultListener;

/**
 * The game's main surface. It routes dialog and list results by view type and mode: 2 closes the
 * view and 1 confirms it. Many static fields are shared with other screens.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewResultListener {
	static int buildingCode;
	public static int pendingAction3;
	public static Resources resources;
	public static Context context;
	public static int pendingAction = 0;
	public static int pendingAction2 = 0;
	public static boolean paused = false;
	public static int selectedIndex4 = 0;
	public static boolean running = true;
	public static int commandIndex = 0;
	public static int retryCount = 0;
	public static boolean dirty4 = false;
	public static boolean loading = false;
	public static byte loginStage = 0;
	public static Handler dialogHandler = new MessageHandler();
	public static Handler messageHandler2 = new TableHandler();
	public static int nextScreen = 0;
	public static int actionType = -1;
	public static byte cachedFlag = 0;
	public static byte equipPartB = 0;
	public static byte equipPartC = 0;
	public static PlayerInfoView playerInfoView = null;
	public static int farmMode = 0;
	public static boolean nearbyViewOpen = false;
	ActivityData activityData;
	MessageTableMix tableMix;
	boolean dialogShown = false;
	Bitmap frameBitmap = null;
	boolean buildingTableOpen = false;
	/**
	 * 3 is the default tab, matching the tab chosen from the identify-scroll dialog.
	 */
	public int selectedTab = 3;
	Model contactModel = null;
	Model selectedModel = null;

	/**
	 * Returns null when the control or its target model is missing, and an empty string for any
	 * type without a case below.
	 */
	private static String buildInviteText(Control control) {
		String message = null;
		if (control != null) {
			Model model = World.getModelByIndex(control.targetIndex);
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
			Control.pending.addElement(FastPay.payControl);
			World.sendSimpleRequest(true, (byte) 6);
			break;
		case 1:
			// The skill id is read before Common.update(), while points and level are read after
			// it, so the level checked below is the refreshed one.
			int skillId = FastPay.skill.id;
			Common.update();
			short skillLevel = FastPay.skill.points;
			World.findBestSkill(World.skillTable,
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
						.getErrorMessage(canLearn, player);
				showMessage(Common.getString(R.string.LEARN_SKILL_FAIN),
						reason2);
				break;
			}

			Control learnControl = Control.createSkillAction((byte) 3, targetLevel,
					World.composeType, (short) World.selectedIndex,
					(short) skillId, World.localPlayer.id);

			// The learn action is queued and sent only when prepare() returns zero or more;
			// otherwise nothing happens and no message is shown.
			if (learnControl.prepare() >= 0) {
				Control.pending.addElement(learnControl);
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

			Control dropControl = Control.createSkillAction(
					(byte) 4,
					actionType,
					(byte) 0,
					(short) -1,
					(short) FastPay.skill.id,
					World.localPlayer.id);

			dropControl.prepare();
			Control.pending.addElement(dropControl);
			World.sendSimpleRequest(true, (byte) 3);
			break;
		case 3:
			// Paying needs at least one free store slot, which is why the message below asks for
			// "1".
			if (World.localPlayer.store.freeCount() > 0) {
				FastPay.payControl.prepare();
				Control.pending.addElement(FastPay.payControl);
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
		String wrapped = TextView_MMO2.wrapText(content);
		textView.setRichText(wrapped);
		// 83 is Gravity.BOTTOM | Gravity.LEFT. The y offset grows with screen width, so a 480 px
		// wide screen gives 480 * 75 / 320 = 112.
		toast.setGravity(83, 0, (ViewDraw.screenWidth * 75) / 320);
		// 1 is Toast.LENGTH_LONG.
		toast.setDuration(1);
		toast.setView(textView);
		toast.show();
	}

	public static void addChatMessage(String title, String detail) {
		addChat(new ChatMsg(title, 10,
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
				MainActivity.instance.switchTab((short) i1);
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
			String url = World.buildMapSyncUrl(index,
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
			Match match = (Match) pageView.getSelected();
			if (match != null) {
				Vector names = new Vector();
				names.addElement(AndroidText.matchOption1);
				names.addElement(AndroidText.matchOption2);
				names.addElement(AndroidText.matchOption3);

				if (names.size() != 0) {
					String[] items = new String[names.size()];
					names.copyInto(items);

					TableView tableView = TableView.create(context, (short) 228, items, true,
							AndroidText.dialogTitle, null);

					if (tableView != null) {
						tableView.setListener(this);
						// The chosen match travels with the menu, so the listener can act on it
						// after a click.
						tableView.setData(match);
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
				tableView.setData(selectedModel);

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
				String url = World.buildPagedListUrl(loginStage, (byte) farmMode,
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
						.buildMapUrl((byte) 2, -1, null);
				World.sendRequest(url);
				nextScreen = 27;
				startRefreshTimer();
			} else if (Common.getString(R.string.WORLD_WAR_NODE_INFO).equals(selectedText)) {
				String url = World
						.buildMapUrl((byte) 3, -1, null);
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
						NPC npc = map.getNpc(Building.npcKey((byte) buildingCode,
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
		String wrapped = TextView_MMO2.wrapText(content);
		String logText = "toast text=" + wrapped;
		Common.log();
		textView.setRichText(wrapped);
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
				MessageView view = MessageView.create(context, (short) 545,
						AndroidText.dialogTitle, text, null, 0);
				if (view != null) {
					view.setListener(MainActivity.instance);
					Message msg = dialogHandler.obtainMessage(27, view);
					dialogHandler.sendMessage(msg);
					return;
				}
				return;
			}
			if (AndroidText.mixEquipOption.equals(label)) {
				Control control = Control.createEquipAction(
						cachedFlag, equipPartB, equipPartC, (short) equipPartC,
						World.localPlayer.id, (byte) 0);

				if (control != null) {
					// The selection is cleared and the equip view marked for refresh before the
					// request is sent.
					World.selectedIndex = -1;
					EquipView.needsRefresh = true;
					Control.pending.addElement(control);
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
}
