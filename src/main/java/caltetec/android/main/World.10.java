package caltetec.android.main;
import android.os.Message;
import android.view.View;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import caltetec.android.view.AlchemistView;
import caltetec.android.view.EquipView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.TableView;

/**
 * Drives the scripted tutorials by step number. Each guide method is meant to be called
 * repeatedly. A step does nothing until stepReady is true and its target view exists and is ready.
 * A missing view leaves the step in place, so it is tried again on the next call.
 */
public class World
{
	/**
	 * Every step clears this right after showing its tip, so the next step waits for it to be
	 * raised again before acting.
	 */
	public static boolean				stepReady					= false;
	public static boolean				battleReady					= false;
	public static boolean				guideSkipped				= false;

	public static long					timestamp					= 0L;
	public static String				tag							= "World";
	public static HttpConnector			connector					= new HttpConnector();
	public static short[]				dataTable					= null;
	public static short[]				extraTable					= null;
	public static short[]				auxTable					= null;
	public static short[]				backupTable					= null;
	public static short					pendingId					= -1;

	public static int				activeSlot			= -1;

	public static Player				localPlayer		= null;
	public static int					spareIndex						= 0;
	/**
	 * Reset to 0 whenever any step advances.
	 */
	private static int					idleFrames						= 0;
	/** 宝石道具ID */
	private static int					bijouItemId						= -1;
	/** 引导道具ID */
	private static int					guideItemId						= -1;

	/** 合成教学用的装备ID（玩家类型为0时） */
	public static int[]					composeItemIdsPrimary			= { 52008, 52009, 52010, 52011, 34519, 34520 };
	/** 合成教学用的装备ID（其他玩家类型） */
	public static int[]					composeItemIdsAlternate			= { 55416, 55417, 55418, 55419, 55420, 55421 };

	/**
	 * No guide has a case for 0, so nothing happens while this is 0; the guides act only from step
	 * 1 on.
	 */
	public static byte					tutorialStep					= 0;

	/**
	 * 镶嵌宝石教学
	 * 
	 * @return 教学结束时返回false
	 */
	private static boolean runBijouTutorialGuide() {
		// This is never changed; the method returns false only from its final step.
		boolean temp = true;

		// Steps 1 to 8 each show one tip and move to the next step; step 9 resets and reports the
		// end.
		switch (tutorialStep) {
		case 1:
			if (stepReady) {
				View v = MainActivity.mainView.getCurrentLayout();
				if (v != null && v instanceof MainLayout) {
					MainLayout m = (MainLayout) v;
					View v2 = m.findViewById(3);
					if (isViewReady(v2)) {
						short toX = ViewDraw.tipWidth;
						short toY = ViewDraw.tipHeight;
						String msg = Common
								.getString(R.string.TUTORIAL_ATTACH_BIJOU_2);
						showMessageView(msg, 1,
								-1, -1, toX, toY, false, v2, null, 0, 0, 0, 0,
								true, false);

						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 2:
			if (stepReady) {
				MMO2LayOut v = MainActivity.mainView.getCurrentLayout();
				if (v != null && v instanceof PlayerInfoView) {
					MMO2LayOut mmo2LayOut = PlayerInfoView.instance.contentLayout;
					if (mmo2LayOut != null && mmo2LayOut instanceof EquipView) {
						EquipView ev = (EquipView) mmo2LayOut;
						Item item = null;
						int pos = -1;
						// Scans slots 19 through 48 for the first item whose id equals
						// bijouItemId. If none is found, the guide is abandoned through
						// resetWorldState(true) instead of waiting.
						for (int i = 19; i < 49; i++) {
							item = ev.getItem(i);
							if (item != null && item.id == bijouItemId) {
								pos = i;
								break;
							}
						}
						if (pos == -1) {
							resetWorldState(true);
						}
						else {
							View v2 = ev.findViewById(pos);
							if (isViewReady(v2)) {
								// Integer division: tipHeight 40 gives an x of 20, and tipHeight
								// 41 also gives 20.
								short x = (short) (ViewDraw.tipHeight / 2);
								short y = ViewDraw.tipWidth;
								short w = ViewDraw.tipHeight;

								String msg = Common
										.getString(R.string.TUTORIAL_ATTACH_BIJOU_3);
								showMessageView(msg, 1, -1, x, y, w, false, v2, null, 0, 0, 0,
										0, true, false);

								stepReady = false;
								idleFrames = 0;
								tutorialStep++;
							}
						}
					}
				}
			}
			break;

		case 3:
			if (stepReady) {
				MMO2LayOut v = MainActivity.mainView.getCurrentLayout();
				if (v != null && v instanceof PlayerInfoView) {
					MMO2LayOut mmo2LayOut = PlayerInfoView.instance.contentLayout;
					if (mmo2LayOut != null && mmo2LayOut instanceof EquipView) {
						EquipView ev = (EquipView) mmo2LayOut;
						if (ev.infoPanels[0] != null) {
							View v2 = ev.infoPanels[0]
									.findViewById(20005);
							if (isViewReady(v2)) {
								// Quarter of tipHeight: 40 gives 10.
								short x = (short) (ViewDraw.tipHeight / 4);
								short y = ViewDraw.tipWidth;
								short w = ViewDraw.tipHeight;
								String msg = Common
										.getString(R.string.TUTORIAL_ATTACH_BIJOU_4);
								showMessageView(msg, 1,
										-1, x, y, w, false, v2, null, 0, 0,
										0, 0, true, false);
								stepReady = false;
								idleFrames = 0;
								tutorialStep++;
							}
						}
					}
				}
			}
			break;

		case 4:
			if (stepReady) {
				View v = MainActivity.contentView.findViewById(99999);
				if (v != null && v instanceof MessageView) {
					MessageView mv = (MessageView) v;
					View v2 = mv.findViewById(4001);
					if (isViewReady(v2)) {
						short x = (short) (ViewDraw.tipHeight / 2);
						short y = ViewDraw.tipWidth;
						short w = ViewDraw.tipHeight;
						String msg = (AndroidText.tipPrefix + AndroidText.tipTarget);
						showMessageView(msg, 1, -1, x, y, w, false, v2, null, 0, 0, 0, 0, true, false);
						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 5:
			if (stepReady) {
				if (PlayerInfoView.instance.contentLayout != null && PlayerInfoView.instance.contentLayout instanceof EquipView) {
					EquipView ownerView = (EquipView) PlayerInfoView.instance.contentLayout;
					if (ownerView.infoPanels[1] != null && ownerView.itemListView != null) {
						View v2 = null;
						// The list view's tag is read as the Item[] behind its rows, and the row
						// at the same index is taken as the matching child. The matched row is
						// given id 777777 before it is used as the tip anchor.
						Item[] itemList = (Item[]) ownerView.itemListView.getTag();
						int listLength = itemList.length;
						for (int idx = 0; idx < listLength; idx++) {
							if (itemList[idx] != null && itemList[idx].id == guideItemId) {
								v2 = ownerView.itemListView.getChildAt(idx);
								v2.setId(777777);
								break;
							}
						}

						if (isViewReady(v2)) {
							short x = (short) (ViewDraw.tipHeight / 4);
							short y = ViewDraw.tipWidth;
							short w = ViewDraw.tipHeight;
							String msg = Common.getString(R.string.TUTORIAL_ATTACH_BIJOU_5);
							showMessageView(msg, 1, -1, x, y, w, false, v2, null, 0, 0, 0, 0, false, false);
							stepReady = false;
							idleFrames = 0;
							tutorialStep++;
						}
					}
				}
			}
			break;

		case 6:
			if (stepReady) {
				View v = MainActivity.contentView.findViewById(99999);
				if (v != null && v instanceof MessageView) {
					MessageView mv = (MessageView) v;
					View v2 = mv.findViewById(4001);
					if (isViewReady(v2)) {
						short x = (short) (ViewDraw.tipHeight / 3);
						short y = ViewDraw.tipWidth;
						short w = ViewDraw.tipHeight;
						String msg = AndroidText.tipPrefix + "/cff0000/i" + AndroidText.tipTarget + "/c\u3002";
						showMessageView(msg, 1, -1, x, y, w, false, v2, null, 0, 0, 0, 0, true, false);
						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 7:
			if (stepReady) {
				short y = ViewDraw.tipWidth;
				short w = ViewDraw.tipHeight;
				String msg = Common.getString(R.string.TUTORIAL_ATTACH_BIJOU_6);
				// No anchor view is passed here. Only this call and compose step 9 pass true as
				// the seventh argument, and both pair it with a null anchor.
				showMessageView(msg, 1, -1, -1, y, w, true, null, null, 0, 0, 0, 0, false, false);
				stepReady = false;
				idleFrames = 0;
				tutorialStep++;
			}
			break;

		case 8:
			if (stepReady) {
				View v = MainActivity.mainView.getCurrentLayout();
				if (v != null && v instanceof PlayerInfoView) {
					PlayerInfoView m = (PlayerInfoView) v;
					View v2 = m.findViewById(20000);
					if (isViewReady(v2)) {
						short y = ViewDraw.tipWidth;
						short w = ViewDraw.tipHeight;
						String msg = AndroidText.tipPrefix + "/cff0000/i" + AndroidText.tipTarget + "/c\u3002";
						showMessageView(msg, 1, -1, -1, y, w, false, v2, null, 0, 0, 0, 0, true, false);
						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 9:
			if (stepReady) {
				// Reset comes first; returning false then tells the caller the tutorial is over.
				// Until stepReady is raised, this step keeps returning true.
				resetWorldState(true);
				return false;
			}
			break;

		}
		return temp;
	}

	/**
	 * NEW_GUILD_CRUSTIFICATION 系列提示的教学
	 * 
	 * @return 教学结束时返回false
	 */
	private static boolean runCrustificationGuide() {
		boolean temp = true;

		// Same pattern as runBijouTutorialGuide, but step 7 is the last.
		switch (tutorialStep) {
		case 1:
			if (stepReady) {
				View v = MainActivity.mainView.getCurrentLayout();
				if (v != null && v instanceof MainLayout) {
					MainLayout m = (MainLayout) v;
					View v2 = m.findViewById(3);
					if (isViewReady(v2)) {
						short toX = ViewDraw.tipWidth;
						short toY = ViewDraw.tipHeight;
						String msg = Common
								.getString(R.string.NEW_GUILD_CRUSTIFICATION_TIPS_1);
						showMessageView(msg, 1,
								-1, -1, toX, toY, false, v2, null, 0, 0, 0, 0,
								true, false);
						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 2:
			if (stepReady) {
				MMO2LayOut v = MainActivity.mainView.getCurrentLayout();
				if (v != null && v instanceof PlayerInfoView) {
					MMO2LayOut mmo2LayOut = PlayerInfoView.instance.contentLayout;
					if (mmo2LayOut != null && mmo2LayOut instanceof EquipView) {
						EquipView ev = (EquipView) mmo2LayOut;
						// This guide needs an item in slot 2. Without one it is abandoned rather
						// than left waiting.
						if (ev.getItem(2) == null) {
							resetWorldState(true);
						}
						else {
							View v2 = ev.findViewById(3);
							if (isViewReady(v2)) {
								short x = (short) (ViewDraw.tipHeight / 2);
								short y = ViewDraw.tipWidth;
								short w = ViewDraw.tipHeight;

								String msg = Common
										.getString(R.string.NEW_GUILD_CRUSTIFICATION_TIPS_2);
								showMessageView(msg, 1, -1, x, y, w, false, v2, null, 0, 0, 0,
										0, true, false);

								stepReady = false;
								idleFrames = 0;
								tutorialStep++;
							}
						}
					}
				}
			}
			break;

		case 3:
			if (stepReady) {
				MMO2LayOut v = MainActivity.mainView.getCurrentLayout();
				if (v != null && v instanceof PlayerInfoView) {
					MMO2LayOut mmo2LayOut = PlayerInfoView.instance.contentLayout;
					if (mmo2LayOut != null && mmo2LayOut instanceof EquipView) {
						EquipView ev = (EquipView) mmo2LayOut;
						if (ev.infoPanels[1] != null) {
							View v2 = ev.infoPanels[1]
									.findViewById(20005);
							if (isViewReady(v2)) {
								short x = (short) (ViewDraw.tipHeight / 4);
								short y = ViewDraw.tipWidth;
								short w = ViewDraw.tipHeight;
								String msg = Common
										.getString(R.string.NEW_GUILD_CRUSTIFICATION_TIPS_3);
								showMessageView(msg, 1,
										-1, x, y, w, false, v2, null, 0, 0,
										0, 0, true, false);
								stepReady = false;
								idleFrames = 0;
								tutorialStep++;
							}
						}
					}
				}
			}
			break;

		case 4:
			if (stepReady) {
				View v = MainActivity.contentView.findViewById(99999);
				if (v != null && v instanceof MessageView) {
					MessageView mv = (MessageView) v;
					View v2 = mv.findViewById(4001);
					if (isViewReady(v2)) {
						// The full tipHeight is used here, where the bijou guide's matching step
						// uses half.
						short x = (short) (ViewDraw.tipHeight);
						short y = ViewDraw.tipWidth;
						short w = ViewDraw.tipHeight;
						String msg = (AndroidText.tipPrefix + AndroidText.tipTarget);
						showMessageView(msg, 1,
								-1, x, y, w, false, v2, null, 0, 0, 0, 0, true,
								false);
						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 5:
			if (stepReady) {
				if (PlayerInfoView.instance.contentLayout != null && PlayerInfoView.instance.contentLayout instanceof EquipView) {
					EquipView ownerView = (EquipView) PlayerInfoView.instance.contentLayout;
					if (ownerView.infoPanels[1] != null && ownerView.itemListView != null) {
						View v2 = null;
						Item[] itemList = (Item[]) ownerView.itemListView.getTag();
						int listLength = itemList.length;
						for (int idx = 0; idx < listLength; idx++) {
							if (itemList[idx] != null && itemList[idx].id == bijouItemId) {
								v2 = ownerView.itemListView.getChildAt(idx);
								v2.setId(777777);
								break;
							}
						}

						if (isViewReady(v2)) {
							// The sum is cast to short: tipHeight 40 gives 40 + 10 = 50.
							short x = (short) (ViewDraw.tipHeight + ViewDraw.tipHeight / 4);
							short y = ViewDraw.tipWidth;
							short w = ViewDraw.tipHeight;
							String msg = Common.getString(R.string.TUTORIAL_ATTACH_BIJOU_5);
							showMessageView(msg, 1, -1, x, y, w, false, v2, null, 0, 0, 0, 0, false, false);
							stepReady = false;
							idleFrames = 0;
							tutorialStep++;
						}
					}
					else {
						// Unlike most steps, a missing panel or item list ends the guide instead
						// of retrying.
						resetWorldState(true);
					}
				}
				else {
					// The guide also ends when the equipment content is not an EquipView.
					resetWorldState(true);
				}
			}
			break;

		case 6:
			if (stepReady) {
				View v = MainActivity.mainView.getCurrentLayout();
				if (v != null && v instanceof PlayerInfoView) {
					PlayerInfoView m = (PlayerInfoView) v;
					View v2 = m.findViewById(20000);
					if (isViewReady(v2)) {
						short y = ViewDraw.tipWidth;
						short w = ViewDraw.tipHeight;
						// Multiplication happens before division, so the results truncate only
						// once. For a 480-high, 800-wide screen, x is 320, left_x is 533 and top_y
						// is 160. In this call the tip sizes move to the last two numeric
						// arguments.
						int x = ViewDraw.screenHeight * 2 / 3;
						int left_x = ViewDraw.screenWidth * 2 / 3;
						int top_y = ViewDraw.screenHeight * 1 / 3;
						String msg = Common
								.getString(R.string.NEW_GUILD_CRUSTIFICATION_TIPS_4);
						showMessageView(msg,
								1, -1, x, left_x,
								top_y, false, v2, null, -1, -1, y, w, true,
								false);
						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 7:
			if (stepReady) {
				resetWorldState(true);
				return false;
			}
			break;

		}
		return temp;
	}

	/**
	 * 合成教学
	 * 
	 * @return 始终返回true
	 */
	private static boolean runGuildComposeGuide() {
		boolean temp = true;
		// Step 3 runs without waiting for stepReady, and step 10 is the final step.
		switch (tutorialStep) {
		case 1:
			if (stepReady) {
				View v = MainActivity.contentView
						.findViewById(88888);
				if (v != null && v instanceof TableView) {
					View v2 = v.findViewById(1);
					// This guide abandons at once if its first target is not ready, where the
					// other guides would retry.
					if (!isViewReady(v2)) {
						resetWorldState(true);
					}
					else {
						short toX = ViewDraw.screenHeight;
						short toY = ViewDraw.tipWidth;
						short toZ = ViewDraw.tipHeight;

						String msg = Common
								.getString(R.string.NEW_GUILD_COMPOSE_TIPS_2);
						showMessageView(msg, 1,
								-1, toX, toY, toZ, false, v2, null, 0, 0, 0, 0,
								true, false);

						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
				else {
					// A missing or differently typed view 88888 also abandons the guide.
					resetWorldState(true);
				}
			}
			break;

		case 2:
			if (stepReady) {
				// The guide item id doubles as the view to open, cast to short for openView. The
				// step advances without checking that the view opened; step 3 then waits for an
				// AlchemistView.
				activeSlot = guideItemId;
				MainActivity.mainView.openView((short) activeSlot);
				stepReady = false;
				idleFrames = 0;
				tutorialStep++;
			}
			break;

		case 3: {
			// 这一步不等待 stepReady
			MMO2LayOut v = MainActivity.mainView.getCurrentLayout();
			if (v != null && v instanceof AlchemistView) {
				AlchemistView m = (AlchemistView) v;
				View v2 = m.slotGroup.getChildAt(0);
				if (isViewReady(v2)) {
					short toY = ViewDraw.tipWidth;
					short toZ = ViewDraw.tipHeight;
					String msg = Common.getString(R.string.NEW_GUILD_COMPOSE_TIPS_3);
					showMessageView(msg, 1, -1,
							-1, toY, toZ, false, v2, null, 0, 0, 0, 0, true,
							false);

					stepReady = false;
					idleFrames = 0;
					tutorialStep++;
				}
			}
			break;
		}

		case 4:
			if (stepReady) {
				MMO2LayOut v = MainActivity.mainView.getCurrentLayout();
				if (v != null && v instanceof AlchemistView) {
					AlchemistView m = (AlchemistView) v;
					View v2 = m.findViewById(555);
					if (isViewReady(v2)) {
						// Kept as int: tipHeight 40 gives 60.
						int toX = ViewDraw.tipHeight + ViewDraw.tipHeight / 2;
						short toY = ViewDraw.tipWidth;
						short toZ = ViewDraw.tipHeight;
						String msg = Common.getString(R.string.NEW_GUILD_COMPOSE_TIPS_4);
						showMessageView(msg, 1,
								-1, toX, toY, toZ, false, v2, null, 0, 0, 0, 0,
								true, false);

						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 5:
			if (stepReady) {
				MMO2LayOut v = MainActivity.mainView.getCurrentLayout();
				if (v != null && v instanceof AlchemistView) {
					AlchemistView m = (AlchemistView) v;
					View v2 = m.findViewById(666);
					if (isViewReady(v2)) {
						short toY = ViewDraw.tipWidth;
						short toZ = ViewDraw.tipHeight;
						String msg = Common.getString(R.string.NEW_GUILD_COMPOSE_TIPS_5);
						showMessageView(msg, 1, -1,
								-1, toY, toZ, false, v2, null, 0, 0, 0, 0, true,
								false);

						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 6:
			if (stepReady) {
				View v = MainActivity.mainView.getCurrentLayout();
				if (v != null && v instanceof MainLayout) {
					View v2 = v
							.findViewById(3);
					if (isViewReady(v2)) {
						short toY = ViewDraw.tipWidth;
						short toZ = ViewDraw.tipHeight;
						String msg = Common.getString(R.string.NEW_GUILD_COMPOSE_TIPS_6);
						showMessageView(msg, 1,
								-1, -1, toY, toZ, false, v2, null, 0, 0, 0, 0,
								true, false);
						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 7:
			if (stepReady) {
				MMO2LayOut v = MainActivity.mainView.getCurrentLayout();
				if (v != null
						&& v instanceof PlayerInfoView
						&& PlayerInfoView.instance.contentLayout != null
						&& PlayerInfoView.instance.contentLayout instanceof EquipView) {
					EquipView ev = (EquipView) PlayerInfoView.instance.contentLayout;
					Item _item = null;
					int pIdx = -1;
					int i = 19;
					// Same slot range as the bijou guide, 19 through 48. Finding no bijou abandons
					// the guide.
					for (; i < 49; i++) {
						_item = ev.getItem(i);
						if (_item != null && _item.id == bijouItemId) {
							pIdx = i;
							break;
						}
					}
					if (pIdx == -1) {
						resetWorldState(true);
					}
					else {
						View v2 = ev.findViewById(pIdx);
						if (isViewReady(v2)) {
							int toZ = ViewDraw.tipHeight / 2;
							short toY = ViewDraw.tipWidth;
							short toW = ViewDraw.tipHeight;
							String msg = Common
									.getString(R.string.NEW_GUILD_COMPOSE_TIPS_7);
							showMessageView(msg,
									1, -1, toZ,
									toY, toW, false, v2, null, 0, 0, 0, 0,
									true, false);
							stepReady = false;
							idleFrames = 0;
							tutorialStep++;
						}
					}
				}
			}
			break;

		case 8:
			if (stepReady) {
				MMO2LayOut v = MainActivity.mainView.getCurrentLayout();
				if (v != null && v instanceof PlayerInfoView
						&& PlayerInfoView.instance.contentLayout != null
						&& PlayerInfoView.instance.contentLayout instanceof EquipView) {
					EquipView ev = (EquipView) PlayerInfoView.instance.contentLayout;
					if (ev.infoPanels[0] != null) {
						View v2 = ev.infoPanels[0].findViewById(20008);
						if (isViewReady(v2)) {
							short toZ = ViewDraw.tipHeight;
							short toY = ViewDraw.tipWidth;
							short toW = ViewDraw.tipHeight;
							String msg = Common
									.getString(R.string.NEW_GUILD_COMPOSE_TIPS_8);
							showMessageView(msg,
									1, -1, toZ,
									toY, toW, false, v2, null, 0, 0, 0, 0,
									true, false);
							stepReady = false;
							idleFrames = 0;
							tutorialStep++;
						}
					}
				}
			}
			break;

		case 9:
			if (stepReady) {
				MMO2LayOut v = MainActivity.mainView.getCurrentLayout();
				if (v != null && v instanceof PlayerInfoView
						&& PlayerInfoView.instance.contentLayout != null
						&& PlayerInfoView.instance.contentLayout instanceof EquipView) {
					// Counts matching items across the whole pass over the slots.
					int counter = 0;
					EquipView ownerView = (EquipView) PlayerInfoView.instance.contentLayout;
					Item _item = null;
					int[] itemIdList = null;
					int tempIdx = 19;

					for (; tempIdx < 49; tempIdx++) {
						_item = ownerView.getItem(tempIdx);
						if (_item != null) {
							// Player type 0 selects the primary id list and any other type the
							// alternate one. Both lists must hold at least six ids, since j runs
							// from 0 to 5.
							itemIdList = (localPlayer.type == 0) ? composeItemIdsPrimary : composeItemIdsAlternate;
							for (int j = 0; j < 6; j++) {
								if (_item.id == itemIdList[j]) {
									// Each match queues one Control, sends a request at once, then
									// refreshes the bag flags and the view. The inner break stops
									// at the first matching id for that slot.
									Control c = Control.create((byte) 2,(byte) 0,(byte) _item.position, localPlayer.id,_item.id);
									Control.pending.addElement(c);
									sendRequestWithParams(true, (byte) 4, null, null, (short) -1, (byte) -1);
									updateBagFlag();
									ownerView.refresh();
									refreshFlags();
									counter++;
									break;
								}
							}
						}
					}

					// The step advances only when a single pass matched six or more items.
					// Otherwise it stays at step 9, and the next ready call scans again.
					if (counter >= 6) {
						short toZ = ViewDraw.tipHeight;
						short toY = ViewDraw.tipWidth;
						short toW = ViewDraw.tipHeight;
						String msg = Common.getString(R.string.NEW_GUILD_COMPOSE_TIPS_9);
						// Shown with no anchor view, like bijou step 7.
						showMessageView(msg,
								1,
								-1, toZ, toY, toW, true, null, null, 0, 0, 0, 0, false, false);

						stepReady = false;
						idleFrames = 0;
						tutorialStep++;
					}
				}
			}
			break;

		case 10:
			if (stepReady) {
				// This final step resets first, then sends its requests. It never increments
				// tutorialStep, and the method still returns true.
				resetWorldState(true);
				sendRequest(buildMapSyncUrl(274, null, true));
				MMO2LayOut mmo2LayOut = PlayerInfoView.instance.contentLayout;
				sendRequestWithParams(false, (byte) 8, null, "xpackup 0",(short) -1, (byte) -1);
				MainView.setState(15);
				EquipView.dirty = true;
				// Message 101 is posted last, after the state switch to 15 and after
				// EquipView.dirty is set.
				Message msg = MainView.handler.obtainMessage(101, null);
				MainView.handler.sendMessage(msg);
			}
			break;
		}
		return temp;
	}
}
