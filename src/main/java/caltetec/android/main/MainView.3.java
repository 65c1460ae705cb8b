package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.ItemSlotListener;
import caltetec.android.view.LoginView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.TableView;

/**
 * Dialog handlers here follow one rule: selection 1 confirms or picks an entry, and 2 cancels.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ItemSlotListener {

	public static int pendingAction = 0;
	public static int pendingAction2 = 0;
	public static int viewMode = 2;
	public static int pageIndex = 0;
	public static int commandIndex = 0;
	public static String lastMessage = "";
	public static int retryCount = 0;
	public static boolean dirty4 = false;
	public static boolean loading = false;
	public static BattleAniEngine battleEngine = null;
	public static BattleLayout battleLayout = null;
	public static String chatTarget = "";
	public static int mapIndex = 0;
	public static int selectedId = 0;
	public static int selectedIndex2 = 0;
	public static Handler dialogHandler = new MessageHandler();
	public static Handler messageHandler2 = new TableHandler();
	public static int nextScreen = 0;
	public static int farmIndex = 0;
	public static PlayerInfoView playerInfoView = null;
	public static CreateRoleView createRoleView = null;
	public static byte nearbyMode = 0;
	/**
	 * One entry per equipment slot, indexed by the slot tag in onSkillLevelSelected.
	 */
	public static int[] equippedIds = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
	public static int pendingAction3;
	public static MainActivity mainActivity;
	public static Player player2;
	public static Context context;
	public static boolean fullScreen;
	public int activeIndex = -1;
	boolean dirty = false;
	int bitmapFrames = 3;
	Bitmap backBitmap = null;
	Bitmap frontBitmap = null;
	boolean dirty2 = false;
	String pendingText = null;
	public byte mapCode = 0;
	public byte controlCode = 0;
	Handler netHandler = new SurfaceEventHandler(this);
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
	Model selectedModel = null;
	private EmpireBuildingView.Building selectedBuilding = null;
	private LoginView loginView;
	SurfaceHolder surfaceHolder;
	public int callbackState = 0;
	private Vector pendingTasks = new Vector();

	private void handleHomeDialogResult(TableView view, int selectedIndex) {
		if (selectedIndex == 2) {
			MainActivity.rootLayout.removeView(view);
		} else if (selectedIndex == 1) {
			String selectedTitle = view.getSelectedText();

			if (AndroidText.homeInfoTitle.equals(selectedTitle)) {
				PlayerHome home = (PlayerHome) view.getTagObject();
				MessageView homeInfo = MessageView.create(context,
						(short) 526, AndroidText.homeInfoTitle, PlayerHome.describe(home), null,
						0);
				homeInfo.setData(home);
				homeInfo.setListener(this);
				MainActivity.rootLayout.addView(homeInfo);
			}
		}
	}

	private void showDeathTips() {
		byte hp;
		// War deaths are checked first and return early, so the revive dialog only appears outside
		// these battle states. The war-dead message takes precedence over the busy one.
		if (World.inBattle && World.isDeadInWar()) {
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

			MessageTableMix dialog = MessageTableMix.createWithSelection(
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

						MessageView view2 = MessageView.create(
								context, (short) 529, AndroidText.modelActionTitle, content,
								null, 0);
						view2.setData(model);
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
					.isCountryLeader(World.localPlayer.countryId)) {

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
						.create(context, (short) 566, Common.getString(R.string.TIPS),
								Common.getString(R.string.ARENA_OPEN_TIPS), optionTexts);
				if (dialog != null) {
					dialog.setListener(MainActivity.instance);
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
			if (World.localPlayer.isCountryLeader(World.localPlayer.countryId)) {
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
						npiv.setListener(MainActivity.instance);
						MainActivity.instance.showLayout(npiv);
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
			World.sendRequest(World.buildWarUrl(World.country.id));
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
						.create(context, (short) 556, AndroidText.confirmTitle, info,
								null, 0);
				if (view2 != null) {
					view2.setData(Integer.valueOf(index));
					view2.setListener(MainActivity.instance);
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
						&& ((currentLayout() instanceof PlayerInfoView))) {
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
				MessageView view2 = MessageView.create(context,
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
				World.sendRequest(World.buildTradeUrl((byte) 5, targetRole,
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
			int[] options = (int[]) view.getTagObject();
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
				World.sendRequest(World.getGuildUrl());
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

}
