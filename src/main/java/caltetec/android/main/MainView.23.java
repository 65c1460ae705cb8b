package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewListener;

// This excerpt is one part of a larger class. It covers showing item choices,
// using items from the bag, and restoring the layout stack.
// Members used here, declared in other parts:
//   private void popViewStack()
//   private static void startRefreshTimer()
//   pushLayout(layout)
//   public static MMO2LayOut showMessage(String title, String text)
//   public static void showBottomToast(String text)
//   public final MMO2LayOut currentLayout()
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewListener {
	Bitmap cachedBitmap = null;
	TableView tableView;
	public static Context context;
	public Handler layoutHandler = new LayoutHandler(this);
	private Vector pendingTasks = new Vector<>();
	public static MainLayout mainLayout;
	public static int touchMode = 0;
	public static int pendingAction2 = 0;
	public static int commandIndex = 0;
	public static String lastMessage = "";
	public static BattleAniEngine battleEngine = null;
	public static BattleLayout battleLayout = null;
	public static Handler dialogHandler = new MessageHandler();
	public static Handler messageHandler2 = new TableHandler();
	public static int nextScreen = 0;
	public static PlayerInfoView playerInfoView = null;
	public static boolean drawEnabled = true;
	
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
			temp = bag.getItemAt((short) i);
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
			tableView.layoutType = 139;
		} else if (bt == 3) {
			tableView.layoutType = 140;
		}
		if (tableView != null) {
			tableView.setItems(itemObjs);
			// The tag is the item that opened the list, such as an identify scroll, not any of the
			// listed items.
			tableView.setTagObject(item);
			tableView.setListener(this);
			MainActivity.contentLayout.addView(tableView, MainActivity.viewParams);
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
							dialog.setItem(item);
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
									if (currentLayout() != null) {
										// A message box is used only when the player info view
										// (18) has sublayout 34 open; otherwise the text is a
										// bottom toast.
										if (currentLayout().layoutType == 18) {
											// This overwrites the static playerInfoView with the
											// current layout.
											playerInfoView = (PlayerInfoView) currentLayout();
											if (playerInfoView.subLayout != null) {
												if (playerInfoView.subLayout.layoutType == 34) {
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
			layout = this.currentLayout();
			if (layout != null) {
				layoutHandler.sendEmptyMessage(layout.layoutType);
				// Drawing is re-enabled only when the restored top layout has type -1.
				if (layout.layoutType == -1) {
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
	
}
