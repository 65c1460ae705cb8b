package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.lantenor.empire.utility.RClassReader;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import caltetec.android.view.ForgetPassword;
import caltetec.android.view.LoginView;
import caltetec.android.view.MailContactGMView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MailListView;
import caltetec.android.view.MailReadView;
import caltetec.android.view.MessageView;
import caltetec.android.view.OnLayoutActionListener;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.TableView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback,
		OnLayoutActionListener {
	public static Context context;
	public static int pendingAction = 0;
	public static int pendingAction2 = 0;
	public static int pageIndex = 0;
	public static boolean combatSupport = false;
	public static boolean networkReady = false;
	public static boolean touchDown = false;
	public static boolean needRefresh = false;
	public static Handler dialogHandler = new MessageHandler();
	public static int nextScreen = 0;
	public static int loginMode = 1;
	public static boolean mainLayoutShown = false;
	public static String serverUrl = "http://203.0.113.10:9090/m/h?";
	public static boolean fullScreen;
	public static int actionType = -1;
	public static int mailMode = 0;
	public static byte mailBoxType = 4;
	public static byte defaultMode = 1;
	public static int farmMode = 0;
	boolean active = false;
	Bitmap bitmap = null;
	public MailContactPlayerView contactPlayerView = null;// 邮件发送玩家视图
	private MailListView mailListView = null;// 邮件列表视图
	private PlayerListView playerListView = null;// 玩家列表视图
	private TableView tableView2 = null;
	private MailReadView mailReadView = null;// 邮件读取视图
	Mail currentMail = null;
	public int callbackState = 0;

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
			String url = World.buildMailUrl(m);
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
			String url = World.buildPagedListUrl((byte) 1,
					(byte) farmMode, 0);
			// 向服务器请求数据
			World.sendRequest(url);
			nextScreen = 40;
			startRefreshTimer();
		} else if (action == 13) {
			openItemPicker(false, (short) 224);
		} else if (action == 14) {
			defaultMode = 0;
			String url = World.buildMailUrl(comtactView.getMail());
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
				messageDialog.setMail(comtactView.getMail());
				MainActivity.rootLayout.addView(messageDialog,
						MainActivity.rootLayoutParams);
			}
		}
	}

	private void onMailListAction(MailListView mailListView, int action) {
		if (action == 2) {
			restoreLayout(mailListView);
			String url = World.buildPagedRequestUrl(0, (byte) 100, -1);

			World.sendRequest(url);
			nextScreen = 20;
			startRefreshTimer();
		} else if (action == 11) {
			currentMail = mailListView.getSelectedMail();
			short screenId = 0;
			if (mailListView.layoutId == (short) 124)
				screenId = 131;
			else if (mailListView.layoutId == (short) 125)
				screenId = 132;
			else if (mailListView.layoutId == (short) 126)
				screenId = 133;
			else if (mailListView.layoutId == (short) 127)
				screenId = 134;
			else if (mailListView.layoutId == (short) 191)
				screenId = 193;
			else if (mailListView.layoutId == (short) 192)
				screenId = 194;

			mailReadView = new MailReadView(context, screenId,
					currentMail);
			mailReadView.setListener(this);
			pushLayout(mailReadView);
		} else if (action == 12) {
			String url = World.buildPagedRequestUrl(++mailMode,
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
			if (World.localPlayer.bag.findEmptySlot() < 0) {
				R.string d=RClassReader.stringResources;
				postText(Common.getText(R.string.FULL_BAG));
			} else {
				int i, j, sz = 0;
				// 统计背包空格数
				for (i = 20, j = 0; i < 50; i++, i = (short) i) {
					if (World.localPlayer.bag.items[i] == null)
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
					if (m.title.equals("market_sell")) {
						this.mailListView.batchReceiving = true;
						String url = World.buildCodeUrl((byte) 1, m.id);
						nextScreen = 22;
						startRefreshTimer();
						World.sendRequest(url);
						url = World.buildCodeUrl((byte) 2, m.id);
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
			String url = World.buildCodeUrl((byte) 2, currentMail.id);
			nextScreen = 22;
			startRefreshTimer();
			World.sendRequest(url);
		} else if (action == 22) {
			MessageView messageDialog = MessageView
					.createItemDialog(context, (short) 243,
							AndroidText.promptTitle,
							readView.getConfirmText(), null, 0);
			if (messageDialog != null) {
				messageDialog.setListener(MainActivity.gameView);
				messageDialog.setMail(readView.mail);
				MainActivity.rootLayout.addView(messageDialog,
						MainActivity.rootLayoutParams);
			}
		} else if (action == 14) {
			showMailNotice();
		} else if (action == 15) {

			clearLayouts();
			String url = World.buildCodeUrl((byte) 3, currentMail.id);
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
}
