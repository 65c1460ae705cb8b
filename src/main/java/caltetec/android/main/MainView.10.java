package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.ItemSlotListener;
import caltetec.android.view.LoginView;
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
import caltetec.android.view.SkillLayout;
import caltetec.android.view.TableView;

/**
 * Surface view that receives action callbacks from the game's views and dialogs and routes them by
 * their result codes. Much of its state sits in static fields shared across the app.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ItemSlotListener {
    public static AbsoluteLayout absoluteLayout;
    public static AbsoluteLayout overlayLayout;
    public static boolean loadingGraphics;
    public static Context context;
    public static int pendingAction = 0;
    public static int pendingAction2 = 0;
    public static boolean paused = false;
    public static int viewMode = 2;
    public static int selectedIndex4 = 0;
    public static boolean running = true;
    public static boolean dirty4 = false;
    public static float touchX = -1.0F;
    public static BattleAniEngine battleEngine = null;
    public static int selectedIndex2 = 0;
    public static Handler dialogHandler = new MessageHandler();
    public static Handler messageHandler2 = new TableHandler();
    public static boolean autoMove = false;
    public static boolean hasPendingMessage = false;
    public static int nextScreen = 0;
    public static String serverUrl = "http://203.0.113.60:9090/m/h?";
    public static int actionType = -1;
    public static boolean infoShown = true;
    public static PlayerInfoView playerInfoView = null;
    public static int farmMode = 0;
    public static int inviteCode = 0;
    public static String activityList = "";
    private TableView receiverTable;
    private LoginView loginView;
    boolean dirty = false;
    int bitmapFrames = 3;
    Bitmap bitmap = null;
    public int frameCount = 0;
    private boolean rememberPassword = true;
    Model selectedModel = null;
    public int callbackState = 0;

    /**
     * Stack of pushed layouts; the skill layout's close empties it before pushing the equipment
     * view.
     */
    private Vector pendingTasks = new Vector<>();
    
	private void onMercenaryListAction(MercenaryListView view, int result) {
        if (result == 2) {
            clearLayouts();
        } else if (result == 1) {
            MercenaryListView mercListView = view;
            int index = mercListView.getSelectedIndex();
            Player player = (Player) mercListView.getMercenaries()
                    .get(index);
            if (player != null) {
                Vector menu = new Vector();
                menu.addElement(Common.getText(R.string.VIEW_INFO));
                menu.addElement(AndroidText.mercenaryMenuItem2);
                menu.addElement(AndroidText.mercenaryMenuItem3);
                menu.addElement(AndroidText.mercenaryMenuItem4);
                menu.addElement(AndroidText.mercenaryMenuItem5);
                if (menu.size() != 0) {
                    String[] tempArray = new String[menu.size()];
                    menu.copyInto(tempArray);
                    TableView table = TableView.create(context,
                            (short) 516, tempArray, true,
                            AndroidText.selectTitle, null);
                    if (table != null) {
                        table.setListener(this);
                        // The table id carries the selected mercenary index, so the menu choice
                        // can be matched back to that mercenary.
                        table.setId(index);
                        table.setSource(view);
                        MainActivity.rootLayout.addView(table,
                                MainActivity.layoutParams);
                    }
                }
            }
        }

    }
	
	/**
	 * Result 2 clears the layouts, 1 opens the menu for the current tab, and 10 builds the
	 * recommendation dialog.
	 */
	private void onMercenaryRentAction(MercenaryRentView view, int result) {
        if (result == 2) {
            clearLayouts();
        } else if (result == 1) {
            MercenaryRentView mrView = view;
            int tab = mrView.getCurrentTab();
            Vector menu = new Vector();
            Vector indexVector = new Vector();
            if (tab == 0) {
                if (mrView.mercenaries != null
                        && mrView.mercenaries.size() > 0) {
                    for (int i = 0; i < mrView.mercenaries.size(); i++) {
                        Player player = (Player) mrView.mercenaries
                                .get(i);
                        // Null players are skipped without an index map, so a row number equals
                        // the mercenaries index only when the list holds no nulls.
                        if (player != null) {
                            String name = player.name;
                            String occupationName = Common
                                    .getText(Common.occupationNames[player.occupation]);
                            int level = player.level;
                            String item = name
                                    + "  "
                                    + occupationName
                                    + "  "
                                    + level
                                    + Common
                                            .getText(R.string.LEVEL);
                            menu.addElement(item);
                        }
                    }
                    String[] tempArray = new String[menu.size()];
                    menu.copyInto(tempArray);
                    TableView table = TableView.create(context,
                            (short) 508, tempArray, true,
                            AndroidText.selectTitle, null);
                    if (table != null) {
                        table.setListener(this);
                        table.setSource(view);
                        MainActivity.rootLayout.addView(table,
                                MainActivity.layoutParams);
                    }
                } else {
                    // Shown when the mercenary list is null or empty.
                    showMessage(Common.getText(R.string.TIPS),
                            AndroidText.noMercenaryTips);
                }
            } else if (tab == 1
                    || tab == 2) {
                Player player = mrView.selectedMercenary;
                if (player == null) {
                    showMessage(Common.getText(R.string.TIPS),
                            AndroidText.noMercenarySelectedTips);
                } else {
                    for (int i = 0; i < mrView.skills.length; i++) {
                        Skill skill = mrView.skills[i];
                        if ((skill != null)
                                && (((tab == 1) && (skill.type == 3)) || ((tab == 2) && (skill.type == 2)))) {
                            if (skill != null) {
                                String name = skill.name;
                                int level = skill.level;
                                String s = name
                                        + " "
                                        + level
                                        + Common
                                                .getText(R.string.LEVEL);
                                // A skill is checked against the weapon type only while the weapon
                                // has durability left; a broken weapon counts as type 0. If the
                                // skill would have matched the broken weapon, the row notes the
                                // left-hand weapon's state; otherwise it shows the mismatch text.
                                // Either way the row is recolored and still listed.
                                if (!skill
                                        .matchesWeapon(player.weaponDurability > 0 ? player.weaponType : 0)) {
                                    if ((player.weaponDurability <= 0)
                                            && skill
                                                    .matchesWeapon(player.weaponType)) {
                                        String hand = Common
                                                .getText(R.string.LEFT_HAND_WEAPON);
                                        s += "("
                                                + hand
                                                + Common
                                                        .getText(R.string.HAS_MANGLE)
                                                + ")";
                                    } else {
                                        s += "("
                                                + Common
                                                        .getText(R.string.ERROR_SKILL_WEAPON_NOT_MATCH)
                                                + ")";
                                    }

                                    s = Common
                                            .colorText(s, 10066329);
                                }
                                menu.addElement(s);
                                // The original skill index is kept beside each row because
                                // filtering drops skills. If skills 0, 2 and 5 pass, idArray is
                                // {0, 2, 5} and row 1 maps back to skills[2].
                                indexVector.addElement(new Integer(
                                        i));
                            }
                        }
                    }
                    if (menu.size() <= 0) {
                        showMessage(Common.getText(R.string.TIPS),
                                AndroidText.noSkillTips);
                    } else {
                        Integer[] idArray = new Integer[indexVector
                                .size()];
                        indexVector.copyInto(idArray);
                        String[] skillArray = new String[menu.size()];
                        menu.copyInto(skillArray);
                        TableView table = TableView.create(context,
                                (short) 509, skillArray, true,
                                AndroidText.selectTitle, null);
                        if (table != null) {
                            table.setListener(this);
                            table.setSource(view);
                            // The table id carries the tab (1 or 2), so the result handler knows
                            // which skill type filtered the rows in idArray.
                            table.setId(tab);
                            table.setItems(idArray);
                            MainActivity.rootLayout.addView(table,
                                    MainActivity.layoutParams);
                        }
                    }
                }
            } else if (tab == 3) {
                MessageView view2 = MessageView.createDialog(context,
                        (short) 511,
                        AndroidText.consumeTitle, AndroidText.consumeText,
                        Common.getText(R.string.CMD_OK),
                        AndroidText.consumeText);
                if (view2 != null) {
                    view2.setListener(this);
                    view2.setSource(view);
                    MainActivity.rootLayout.addView(view2,
                            MainActivity.layoutParams);
                }
            } else if (tab == 5) {
                // prices and units are indexed in parallel by selectedIndex.
                String s = "(" + AndroidText.rentPricePrefix
                        + view.prices[view.selectedIndex]
                        + view.units[view.selectedIndex] + ")";
                MessageView view2 = MessageView.createDialog(context,
                        (short) 512,
                        Common.getText(R.string.INPUT), s,
                        Common.getText(R.string.CMD_OK),
                        AndroidText.rentInputText);
                if (view2 != null) {
                    InputFilter[] filters = new InputFilter[1];
                    // The rent input accepts at most 8 characters.
                    filters[0] = new InputFilter.LengthFilter(8);
                    view2.input.setFilters(filters);
                    view2.setListener(this);
                    view2.setSource(view);
                    MainActivity.rootLayout.addView(view2,
                            MainActivity.layoutParams);
                }
            }
        } else if (result == 10) {
            if (view.selectedMercenary == null) {
                showMessage(Common.getText(R.string.TIPS),
                        AndroidText.noMercenarySelectedTips);
            } else {
                MessageView view2 = MessageView.create(context,
                        (short) 510,
                        AndroidText.recommendTitle, view.getRecommendText(),
                        null, 0);
                // Argument layout: 0 mercenary id; 1 and 2 first slot id and level; 3 and 4 second
                // slot id and level; 5 to 7 the three attributes; 8 the converted options. An
                // empty slot sends -1 for both its id and its level.
                String[] parameter = new String[9];
                parameter[0] = String.valueOf(view.selectedMercenary.id);
                parameter[1] = String
                        .valueOf(view.firstSlot == null ? -1
                                : view.firstSlot.id);
                parameter[2] = String
                        .valueOf(view.firstSlot == null ? -1
                                : (int) view.firstSlot.level);
                parameter[3] = String
                        .valueOf(view.secondSlot == null ? -1
                                : view.secondSlot.id);
                parameter[4] = String
                        .valueOf(view.secondSlot == null ? -1
                                : (int) view.secondSlot.level);
                parameter[5] = String
                        .valueOf(view.attributes[0]);
                parameter[6] = String
                        .valueOf(view.attributes[1]);
                parameter[7] = String
                        .valueOf(view.attributes[2]);
                parameter[8] = Common.toText(Common
                        .convert(view.options));
                if (view2 != null) {
                    view2.setListener(this);
                    view2.setExtraArgs((Object) parameter);
                    MainActivity.rootLayout.addView(view2);
                }
            }
        }
    }

    private static void onMessageTableResult(MessageTableMix view, int result) {
        // The table is removed whatever the result; only result 1 stores the text and logs the
        // verify command with the invite code.
        MainActivity.rootLayout.removeView(view);
        if (result == 1) {
            String name = view.getText();
            activityList = name;
            appendChatLog("xalter_verify2 " + inviteCode + " " + activityList);
        }
    }

    private static void onMessageResult(MessageView view, int result) {
        if (result == 2) {
            // Result 2 posts the view to messageHandler2 with what 12 instead of handling it
            // inside this callback.
            Message msg = messageHandler2.obtainMessage(
                    12, view);
            messageHandler2.sendMessage(msg);
        }
    }

    private void onMonsterAlmanacAction(MonsterAlmanacView view, int index) {
        if (index == 0) {
            view.selectCurrent();
        } else if (index == 7) {
            String[] functionMenu = new String[6];
            functionMenu[0] = AndroidText.almanacMenuItem1;
            functionMenu[1] = AndroidText.almanacMenuItem2;
            functionMenu[2] = AndroidText.almanacMenuItem3;
            functionMenu[3] = AndroidText.almanacMenuItem4;
            functionMenu[4] = AndroidText.almanacMenuItem5;
            functionMenu[5] = AndroidText.almanacMenuItem6;
            TableView functionTable = TableView.create(context,
                    (short) 272, functionMenu, true,
                    AndroidText.almanacMenuTitle, null);
            MainActivity.rootLayout.addView(functionTable,
                    MainActivity.layoutParams);
            functionTable.setListener(this);
        } else if (index == 9) {
            // Index 9 advances to the next page in non-list mode; index 3 restarts at page 0, row
            // 0 in list mode with display mode 1.
            MonsterAlmanacView.listMode = false;
            MonsterAlmanacView.page++;
            final String url = World.buildAlmanacUrl();
            World.sendRequest(url);
            // nextScreen is set before the refresh timer starts.
            nextScreen = 53;
            startRefreshTimer();
        } else if (index == 3) {
            MonsterAlmanacView.displayMode = 1;
            MonsterAlmanacView.listMode = true;
            MonsterAlmanacView.page = 0;
            MonsterAlmanacView.selectedRow = 0;
            final String url = World.buildAlmanacUrl();
            World.sendRequest(url);
            nextScreen = 53;
            startRefreshTimer();
        }

    }

    private void onNearbyPlayerInfoAction(NearbyPlayerInfoView view, int index) {
        if (index == 2) {
            removeLayout(view);
        }
    }

    private void onPageListAction(PageListView view, int index) {
        if (index == 1) {
            Object object = view.getSelectedItem();
            if (object != null && object instanceof Achievement) {
                Achievement achievement = (Achievement) object;
                if (achievement != null) {
                    String text = null;
                    String selected = view.getSelectedAction();
                    // The action is identified by comparing its label with the localized USE and
                    // CMD_CANCEL texts. Any other label sends nothing and leaves the layouts open.
                    if (Common.getText(R.string.USE).equals(
                            selected)) {
                        text = "xsettitle " + achievement.id + " "
                                + (int) achievement.level;
                        // The local title changes right away, before any reply to the command.
                        World.localPlayer.title = achievement.title;
                    } else if (Common.getText(R.string.CMD_CANCEL)
                            .equals(selected)) {
                        // Title id 0 and level 0 clear the title on the server; the local title
                        // becomes empty to match.
                        text = "xsettitle 0 0";
                        World.localPlayer.title = "";
                    }
                    if (text != null) {
                        World.sendModel(text);
                        // send the model to server;
                        nextScreen = 15;
                        startRefreshTimer();
                        clearLayouts();
                    }
                }
            }
        } else if (index == 6) {
            // The page counter is advanced before the query is built, so the request asks for the
            // next page of 10 entries.
            PlayerInfoView.workPage++;
            final String url = World.buildPageQuery((byte) 2,
                    PlayerInfoView.workPage, 10);
            World.sendRequest(url);
            nextScreen = 107;
            startRefreshTimer();
        }
    }
    
    private void onPlayerInfoAction(PlayerInfoView view, int action) {
        // The close action is handled only while the shared playerInfoView reference is set.
        if (action == 2 && playerInfoView != null) {
            if (World.isBusy()) {
                World.flushPendingMessage();
            }
            // 48 is Gravity.TOP. An info view anchored at the top records infoShown as false; any
            // other gravity records true.
            if (view.gravity == 48)
            {
                infoShown = false;
            } else {
                infoShown = true;
            }
            
            removeLayout(view);
            
            // Each flag is cleared before processAfterClose runs, so a flag triggers it once. When
            // several flags are set, processAfterClose runs once per flag during one close.
            if (World.tutorialDone) {
                World.tutorialDone = false;
                processAfterClose();
            }
            if (World.isAutoSell) {
                World.isAutoSell = false;
                processAfterClose();
            }
            if (hasPendingMessage && autoMove) {
                hasPendingMessage = false;
                processAfterClose();
            }
            Mission.needRefresh = true;

        }
    }

    private void onPlayerListAction(PlayerListView view, int action) {
        if (action == 2) {
            removeLayout(view);
        } else if (action == 12) {
            // The selected model is stored so that it is still available when the receiver table
            // reports back.
            selectedModel = view.getSelectedModel();
            // The receiver table is built once and reused on later calls. It is handed to
            // dialogHandler with what 50 instead of being added here.
            if (receiverTable == null) {
                String[] info = new String[1];
                info[0] = Common.getText(R.string.RECEIVER);
                receiverTable = TableView.create(context,
                        (short) 177, info, true, AndroidText.selectTitle, null);
                receiverTable.setListener(this);
            }
            Message msg = dialogHandler.obtainMessage(50,
                    receiverTable);
            dialogHandler.sendMessage(msg);
        } else if (action == 11) {
            String farmModel = null;
            actionType = 0;
            // farmMode grows by one on every action 11 and is never reset here, so repeated
            // actions request successive values.
            farmMode++;
            farmModel = World.buildPagedListUrl((byte) 1,
                    (byte) farmMode, 0);
            World.sendRequest(farmModel);
            nextScreen = 40;
            startRefreshTimer();
        }
    }
    
    private void onRegisterAction(RegisterView view, int action) {
        if (action == 2) {
            // Action 2 only sets callbackState to 1.
            callbackState = 1;
        } else if (action == 0) {
            World.searchResult = view.getEmail();
            World.searchText = view.getAccount();
            World.filterText = view.getPassword();
            rememberPassword = view.isRememberPassword();
            // Checks run in order: empty account or password, password equal to the account,
            // password "123456", then an invalid email. The first failure shows its tip and sets
            // callbackState to 0; success sets it to 35.
            if ("".equals(World.searchText)
                    || "".equals(World.filterText)) {
                showMessage(Common.getText(R.string.TIPS),
                        AndroidText.registerEmptyTips);
                callbackState = 0;
            } else if (World.searchText.equals(World.filterText)) {
                showMessage(Common.getText(R.string.TIPS),
                        AndroidText.passwordSameAsAccount + AndroidText.passwordRule);
                callbackState = 0;
            } else if ("123456".equals(World.filterText)) {
                showMessage(Common.getText(R.string.TIPS),
                        AndroidText.passwordTooSimple + AndroidText.passwordRule);
                callbackState = 0;

            } else if (!Common.isValidEmail(World.searchResult)) {
                showMessage(Common.getText(R.string.TIPS),
                        AndroidText.invalidEmail);
                callbackState = 0;
            } else {
                // Registration always picks the first listed server. If serverIds is empty, the
                // previous serverId is kept and must still be found below.
                if (Common.serverIds != null
                        && Common.serverIds.length > 0) {
                    Common.serverId = Common.serverIds[0];
                }
                byte roleIndex = Common.indexOf(Common.serverIds, Common.serverId);
                // The index must fall inside serverAddresses. Otherwise the server-not-found
                // message is shown and callbackState returns to 0.
                if (roleIndex >= 0
                        && roleIndex < Common.serverAddresses.length) {
                    Common.connectMode = 2;
                    // prepareConnection is skipped while World.dirtyFlag is set.
                    if (!World.dirtyFlag) {
                        Common.prepareConnection();
                    }
                    // The default serverUrl is replaced with the chosen address.
                    serverUrl = "http://"
                            + Common.serverAddresses[roleIndex];

                    callbackState = 35;
                } else {
                    showMessage(Common.getText(R.string.ERROR),
                            AndroidText.serverNotFound);
                    callbackState = 0;
                }
            }
        }
    }

    private void onSkillLayoutAction(SkillLayout skillLayout, int index) {
        // Every skill layout action resets the frame counter, even when nothing else changes.
        frameCount = 0;
        if (index == 2) {
            // When the skill layout was opened from the equipment page, closing it rebuilds a
            // fresh info view on the wear tab instead of clearing the layouts.
            if (World.pendingItemId
                    == Common.BACK_TO_EQUIPMENT_PAGE) {
            	playerInfoView = new PlayerInfoView(
                        context, (short) 18, World.localPlayer,
                        Player.TAB_WEAR);
                playerInfoView.selectTab(2);
                playerInfoView.setListener(this);
                
                PlayerInfoView info = playerInfoView;

                // The loop ends only once popViewStack has emptied pendingTasks, so the info view
                // is pushed onto an empty stack.
                while (pendingTasks.isEmpty() == false) {
                    popViewStack();
                }
                pushLayout(info);
                // Resetting to -1 makes the next close of the skill layout take the plain close
                // branch.
                World.pendingItemId = -1;
                
            } else {
                clearLayouts();
                skillLayout.reset();
                if (World.tutorialDone) {
                    World.tutorialDone = false;
                    processAfterClose();
                }
            }
        }
    }
}
