package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.lantenor.empire.utility.RClassReader;
import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.map.Building;
import caltetec.android.map.Map;
import caltetec.android.view.AchievementView;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.BuildingPanel;
import caltetec.android.view.CharListView;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireOverviewView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PointerData;
import caltetec.android.view.SkillLayout;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.ItemSlotListener;

/**
 * Surface view that also holds the shared game UI state in static fields; dialogs built here are
 * passed to dialogHandler as Message objects rather than added to the layout directly.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ItemSlotListener {

    public static MainActivity mainActivity;
    static Uri imageUri;
    public static Context context;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static boolean started = false;
    public static int gameState = 0;
    public static boolean running = false;
    public static boolean paused = false;
    public static BattleAniEngine battleEngine = null;
    public static BattleLayout battleLayout = null;
    public static boolean needRefresh = false;
    public static Handler battleHandler = new BattleMessageHandler();
    public static Handler dialogHandler = new MessageHandler();
    public static long lastActionTime = 0L;
    public static boolean actionPending = false;
    public static int nextScreen = 0;
    public static int loginMode = 1;
    public static Vector battleUnits = null;
    public static String serverUrl = "http://203.0.113.1:9090/m/h?";
    public static SocialView socialView = null;
    public static PlayerInfoView playerInfoView = null;
    public static int buildingCategory = 1;
    public static int bagPage = 0;
    public static String monsterName = null;
    public static String chatText = "";
    public static Hashtable pointerMap = new Hashtable();
    public static Vector chatMessages = new Vector();
    public static Vector pendingChatMessages = new Vector();
    public static int maxChatLines = 50;
    MainMenuView mainMenuView;
    private TableView memberFilterTable;
    boolean dirty = false;
    Bitmap bitmap = null;
    boolean surfaceReady = false;
    public int frameCount = 0;
    Model contactModel = null;
    EmpireOverviewView empireOverviewView = null;
    EmpireBuildingView empireBuildingView = null;
    private String[] filterOptions = new String[0];
    public int callbackState = 0;
    private Vector pendingTasks = new Vector();

    /**
     * Returns the first entry of pendingTasks whose runtime class is exactly type, so subclasses
     * never match; null when the stack is empty or nothing matches.
     */
    private MMO2LayOut findLayout(Class type) {
        if (!pendingTasks.isEmpty()) {
            for (Iterator iterator = pendingTasks.iterator(); iterator.hasNext();) {
                Object candidate = iterator.next();

                if (candidate.getClass() == type) {
                    return (MMO2LayOut) candidate;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Sound 3 plays even when nothing is shown. Null or empty text returns null; otherwise the
     * view is returned once it is queued as message 12, which may be before the handler has
     * displayed it.
     */
    public static MMO2LayOut showMessage(String title, String text) {
        MessageView messageview = null;
        Common.playSound(3);

        if (text != null && !"".equals(text)) {
            messageview = MessageView.createTip(title, text);

            if (messageview != null) {
                messageview.setListener(MainActivity.mainView);
                Message message = dialogHandler.obtainMessage(12, messageview);
                dialogHandler.sendMessage(message);
            }
        }

        return messageview;
    }

    /**
     * Type 7 lists skills for the local player's companion with category 20; every other type uses
     * the local player with category 45.
     */
    private void openSkillDialog(byte type) {
        byte toleranceCategory = 45;
        Player player = World.localPlayer;

        if (type == 7) {
            toleranceCategory = 20;
            player = (Player) World.localPlayer.companion;

            // With no companion, a new Player with profession 4 is used so the skill list can
            // still be built.
            if (player == null) {
                player = new Player();
                player.profession = 4;
            }
        }

        Skill[] skill = World.buildSkillList(World.pendingItemList, player);

        SkillLayout skilllayout = new SkillLayout(context, (short) toleranceCategory, skill, player);
        skilllayout.setListener(this);

        // Every view on the stack is popped first, so the skill layout becomes the only entry.
        while (!pendingTasks.isEmpty()) {
            popViewStack();
        }

        pushLayout(skilllayout);
        // The index is set after pushLayout, once the layout is on the stack.
        skilllayout.skillList.setCurrentIndex(frameCount);

        boolean flag = true;

        // flag stays true only if every skill is learned, which includes an empty list, so zero
        // skills also posts the notice.
        for (int k = 0; k < skill.length; k++) {
            if (skill[k].learned) {
                continue;
            }

            flag = false;
            break;
        }

        if (flag) {
            // The notice is suppressed while the world reports busy.
            if (!World.isBusy()) {
                R.string noSkillRes = RClassReader.strings;

                String noSkill = Common.getString(R.string.NO_SKILL_TO_LEARN);
                postText(noSkill);
            }
        }
    }

    /**
     * The action is dropped only when a refresh happened under 10000 ms ago and dirtyFlag is set;
     * lastRefreshTime 0 means no refresh yet. Example: refreshed 4000 ms ago with dirtyFlag true,
     * so nothing is queued.
     */
    public static void queueControl(int type, int param, short arg) {
        boolean recentlyRefreshed = World.lastRefreshTime != 0 && System.currentTimeMillis() - World.lastRefreshTime < 10000;

        if (!recentlyRefreshed || !World.dirtyFlag) {

            Control control;
            resetWorldFlags();
            actionPending = true;
            int playerN = World.localPlayer.id;

            // Only type 0 queues a control, but every accepted call still resets world flags and
            // sets actionPending.
            if (type == 0) {
                // A param of zero or below passes type (0 here) as the third argument instead of
                // param.
                if (param <= 0) {
                    control = Control.createAction(arg, playerN, type);
                } else {
                    control = Control.createAction(arg, playerN, param);
                }

                Control.actionQueue.addElement(control);
            }

            lastActionTime = 0;
        }
    }

    /**
     * Types 2 to 5 show a two-button confirm with id 279 through message 27. Type 1 depends on
     * player level, and unknown types show nothing. A null view is silently dropped.
     */
    private static void showConfirm(int type, String text) {
        switch (type) {
            default:
                return;

            case 3:
                R.string petRes = RClassReader.strings;

                String pet = Common.getString(R.string.COMFIRM_PET);
                MessageView messageview = MessageView.createConfirm(context, (short) 279, AndroidText.defaultTitle, text,
                        pet);

                if (messageview != null) {
                    messageview.setListener(MainActivity.mainView);

                    Message message = dialogHandler.obtainMessage(27, messageview);
                    dialogHandler.sendMessage(message);
                    return;
                }

                return;

            case 2:
                R.string skillRes = RClassReader.strings;

                String skill = Common.getString(R.string.COMFIRM_SKILL);
                MessageView messageview1 = MessageView.createConfirm(context, (short) 279, AndroidText.defaultTitle, text,
                        skill);

                if (messageview1 != null) {
                    messageview1.setListener(MainActivity.mainView);

                    Message message = dialogHandler.obtainMessage(27, messageview1);
                    dialogHandler.sendMessage(message);
                    return;
                }

                return;

            case 1:
                // Up to level 20 a plain confirm (id 278) is used; above 20 a two-option table (id
                // 280, message 38) replaces it.
                if (World.localPlayer.level <= 20) {
                    String confirm = text + buildAttributeDiff();
                    R.string cpRes = RClassReader.strings;

                    String config = Common.getString(R.string.COMFIRM_CP);
                    MessageView messageview2 = MessageView.createConfirm(context, (short) 278, AndroidText.defaultTitle, confirm,
                            config);
                    if (messageview2 != null) {
                        messageview2.setListener(MainActivity.mainView);

                        Message message = dialogHandler.obtainMessage(27, messageview2);
                        dialogHandler.sendMessage(message);
                        return;
                    }

                    return;
                }

                String buttons[] = new String[2];
                R.string autoAddRes = RClassReader.strings;

                buttons[0] = Common.getString(R.string.AUTO_ADD_CP);
                R.string autoInfoRes = RClassReader.strings;

                buttons[1] = Common.getString(R.string.AUTO_TO_INFO);

                String title = text + buildAttributeDiff();
                MessageTableMix messagetablemix = MessageTableMix.create(context, (short) 280, AndroidText.defaultTitle, title, 0, buttons);

                if (messagetablemix != null) {
                    Message message = dialogHandler.obtainMessage(38, messagetablemix);
                    // The listener is attached before sendMessage, so it is set by the time the
                    // handler receives the view.
                    messagetablemix.setListener(MainActivity.mainView);

                    dialogHandler.sendMessage(message);
                }

                return;

            case 4:
                R.string mountRes = RClassReader.strings;

                String mount = Common.getString(R.string.COMFIRM_MOUNTS);
                MessageView messageview3 = MessageView.createConfirm(context, (short) 279, AndroidText.defaultTitle, text,
                        mount);

                if (messageview3 != null) {
                    messageview3.setListener(MainActivity.mainView);

                    Message message = dialogHandler.obtainMessage(27, messageview3);
                    dialogHandler.sendMessage(message);
                }

                return;

            case 5:
                R.string fashionRes = RClassReader.strings;

                String fashion = Common.getString(R.string.COMFIRM_FASHION);
                MessageView messageview4 = MessageView.createConfirm(context, (short) 279, AndroidText.defaultTitle, text,
                        fashion);

                if (messageview4 != null) {
                    messageview4.setListener(MainActivity.mainView);

                    Message message = dialogHandler.obtainMessage(27, messageview4);
                    dialogHandler.sendMessage(message);
                }
                return;
        }
    }

    /**
     * The first filter option is replaced by the country rank title, so the array must have at
     * least one entry. The tag carries countryRank for the listener.
     */
    private void showCountryRankTable(Integer countryRank) {
        R.array filterRes = RClassReader.arrays;
        filterOptions = Common.getStringArray(R.array.EMPIRE_MEMBER_SEARCH_FILTER);

        String rank = Common.colorText(Common.countryNames[Common.countryIndex], 255);
        R.string rankRes = RClassReader.strings;
        String title = Common.getString(R.string.COUNTRY_RANK) + " " + rank;
        filterOptions[0] = title;

        memberFilterTable = TableView.create(context, (short) 179, filterOptions, true,
                AndroidText.defaultTitle, null);

        memberFilterTable.setListener(this);
        memberFilterTable.setTag(countryRank);

        Message message = dialogHandler.obtainMessage(50, memberFilterTable);
        dialogHandler.sendMessage(message);
    }

    /**
     * Any earlier pointer for the same object is replaced. Hashtable rejects null keys, so obj
     * must be non-null.
     */
    public static void putPointer(Object obj, int x, int y, int status) {
        PointerData pointerdata = new PointerData(x, y, 38, 54, status);
        pointerMap.put(obj, pointerdata);
    }

    /**
     * Null or empty text is ignored; anything else is posted as message 542.
     */
    public static void postText(String text) {
        if (text != null && !"".equals(text)) {
            Message message = dialogHandler.obtainMessage(542, text);
            dialogHandler.sendMessage(message);
        }
    }

    /**
     * achievements holds only entries that have a title, while btnTexts and achievements1 keep
     * every position of allAchievements, with null where an entry or its title was null.
     */
    public static void updateAchievementList(Vector allAchievements) {
        Vector achievements = new Vector();
        int achievementLength = allAchievements.size();
        String btnTexts[] = new String[achievementLength];
        for (int i = 0; i < achievementLength; i++) {
            Achievement achievement = (Achievement) allAchievements.elementAt(i);

            if (achievement != null) {

                String usingAchievement[] = new String[2];
                String name = achievement.title;

                if (name != null) {
                    usingAchievement[0] = name;
                    R.string useRes = RClassReader.strings;
                    usingAchievement[1] = Common.getString(R.string.USE);

                    // The title currently worn is shown in colour 255, and its button becomes
                    // cancel instead of use.
                    if (name.equals(World.localPlayer.currentTitle)) {
                        usingAchievement[0] = Common.colorText(usingAchievement[0], 255);
                        R.string cancelRes = RClassReader.strings;
                        usingAchievement[1] = Common.getString(R.string.CMD_CANCEL);
                    }

                    achievements.add(usingAchievement);
                    btnTexts[i] = usingAchievement[1];
                }
            }
        }
        Achievement achievements1[] = new Achievement[achievementLength];
        // copyInto needs a target at least as long as the vector; it is sized exactly.
        allAchievements.copyInto(achievements1);
        if (PlayerInfoView.achievementPage == 0) {
            if (playerInfoView != null) {
                playerInfoView.showAchievements(achievements, true, achievements1, btnTexts);
            }
        } else if (playerInfoView != null) {
            playerInfoView.showAchievements(achievements, false, achievements1, btnTexts);
        }
    }

    /**
     * socialView is dereferenced without a check, so it must be set before any of these update
     * methods run.
     */
    public static void updateSocialList(Vector messages, int i, int statusType) {
        if (bagPage == 0) {
            socialView.showMembers(messages, i, statusType, monsterName, true);
        } else {
            socialView.showMembers(messages, i, statusType, monsterName, false);
        }
    }

    public static void updateSocialView(Vector allPlayers, boolean someFlag, int idLength, boolean selfFlag) {
        socialView.showPlayers(allPlayers, someFlag, idLength, selfFlag);
    }

    public static void updateSocialIds(Vector rankNames, int ids[]) {
        if (buildingCategory == 1) {
            socialView.showRanks(rankNames, ids, true);
        } else {
            socialView.showRanks(rankNames, ids, false);
        }
    }

    /**
     * The first character of content is always dropped; content of length 0 or 1 becomes empty.
     * Type 112 opens a dialog and returns without storing. Type 98 shows a toast and is then still
     * stored in chatMessages. While the world is busy, neither popup appears and both types are
     * stored.
     */
    public static void handleChat(ChatMsg chatMsg) {
        if (chatMsg != null) {
            int chatcode = chatMsg.getType();

            if (chatcode == 98 && !World.isBusy()) {

                String msg;

                if (chatMsg.content != null && chatMsg.content.length() > 1) {
                    msg = chatMsg.content.substring(1);
                } else {
                    msg = "";
                }

                showCenterToast(msg);
            } else if (chatcode == 112 && !World.isBusy()) {

                String msg;
                if (chatMsg.content != null && chatMsg.content.length() > 1) {
                    msg = chatMsg.content.substring(1);
                } else {
                    msg = "";
                }

                showMessage(chatMsg.title, msg);
                return;
            }

            if (chatcode == 122) {
                // Removing index maxChatLines - 1 until the size is below the limit, then
                // inserting at index 0, keeps at most maxChatLines (50) entries, newest first.
                // Example: at 50, index 49 goes, size 49, insert gives 50.
                while (pendingChatMessages.size() >= maxChatLines) {
                    pendingChatMessages.removeElementAt(maxChatLines - 1);
                }

                String content = "";
                if (chatMsg.content != null && chatMsg.content.length() > 1) {
                    content = chatMsg.content.substring(1) + "\n";
                }
                // In auto-fight, type 122 text is prepended to chatText instead of being queued,
                // and the battle view is told to refresh (101) only if it exists.
                if (World.autoFight) {

                    chatText = content + chatText;

                    if (battleLayout != null) {
                        battleHandler.sendEmptyMessage(101);
                    }
                }
                if (!World.autoFight) {
                    pendingChatMessages.insertElementAt(chatMsg, 0);
                }
            } else {
                while (chatMessages.size() >= maxChatLines) {
                    chatMessages.removeElementAt(maxChatLines - 1);
                }
                chatMessages.insertElementAt(chatMsg, 0);
                ChatMessageView.addMessage(chatMsg);
            }
        }

    }

    /**
     * Handles a prompt answer: 37 queues a reply, 38 a request, 40 a type 0 action with arg -3
     * through queueControl's throttle, and 41 appends to the chat log. The prompt is removed from
     * pendingPrompts whatever its type.
     */
    private static void processControl(Control control) {
        if (control != null) {

            int playerN = control.targetId;
            int itemId = control.sourceId;
            byte itemIndex = control.group;
            byte itemIndex2 = control.subGroup;

            switch (control.type) {
                default:
                    break;
                case 37:
                    Control control2 = Control.createReply(itemId, playerN);

                    Control.actionQueue.addElement(control2);
                    lastActionTime = 0;
                    break;
                case 38:

                    Control control3 = Control.createRequest(itemId, playerN);
                    Control.actionQueue.addElement(control3);
                    lastActionTime = 0;
                    break;
                case 40:
                    queueControl(0, playerN, (short) -3);
                    break;

                case 41:
                    appendChatLog("xcountryacceptinvite " + playerN);
                    break;
            }
            Control.pendingPrompts.removeElement(control);
        }
    }

    /**
     * Row 0 is always the "none" entry with a null item. Bag slots 20 to 49 inclusive (30 slots)
     * are scanned. Position 1 excludes items of the primary item's kind, position 3 those of the
     * secondary item's kind, and other positions exclude nothing.
     */
    private void showBuildingItems(FarmBuilding farmbuilding, int position) {
        String btnTexts[] = null;
        String itemNames[] = null;
        Item items[] = null;
        Vector btnTextsVector = new Vector();
        Vector itemNamesVector = new Vector();
        Vector itemsVector = new Vector();
        R.string noneRes = RClassReader.strings;
        btnTextsVector.addElement(Common.getString(R.string.WU));
        itemNamesVector.addElement(AndroidText.noneDescription);
        itemsVector.addElement(null);
        PlayerBag playerbag = World.getPlayerBag();

        if (playerbag != null) {
            for (short i = 20; i <= 49; i++) {
                Item item = playerbag.getItem(i);

                if (item != null && item.isFarmUsable() && (position != 1 || Item.getKind(item.id) != Item.getKind(farmbuilding.primaryItemId))
                        && (position != 3 || Item.getKind(item.id) != Item.getKind(farmbuilding.secondaryItemId))) {
                    String amount = "";

                    // The count is shown only above 1, e.g. a stack of 3 reads "name x 3".
                    if (item.count > 1) {
                        amount = " x " + (int) item.count;
                    }
                    String btnText = item.name + amount;

                    btnTextsVector.addElement(btnText);
                    itemNamesVector.addElement(item.description);
                    itemsVector.addElement(item);
                }
            }

        }
        // Size 1 means only the "none" row was added, so the empty-inventory message is shown
        // instead of a table.
        if (btnTextsVector.size() == 1) {
            btnTexts = null;
            itemNames = null;
        } else {
            btnTexts = new String[btnTextsVector.size()];
            itemNames = new String[btnTextsVector.size()];
            items = new Item[btnTextsVector.size()];
            btnTextsVector.copyInto(btnTexts);
            itemNamesVector.copyInto(itemNames);
            itemsVector.copyInto(items);
        }
        String subTitle = AndroidText.inventoryTitle;
        String splitLine = null;

        if (btnTexts == null) {
            showMessage(subTitle, AndroidText.inventoryEmptyText);
        } else {
            TableView tableview = TableView.create(context, (short) 220, btnTexts, true, subTitle, splitLine);
            tableview.setListener(this);
            // The user data holds position, descriptions and items, aligned index for index with
            // the table rows.
            tableview.setUserData(new Object[]{new Integer(position), itemNames, items});
            Message message = dialogHandler.obtainMessage(50, tableview);
            dialogHandler.sendMessage(message);
        }
    }

    /**
     * getUseTip must not return null. The tip is shown before the item-use control is queued, and
     * item type 83 marks the request as a pet request.
     */
    private static void useItem(Item item) {
        boolean isPetItem = false;
        String message = item.getUseTip();

        if (message.length() > 0) {
            R.string tipsRes = RClassReader.strings;
            showMessage(Common.getString(R.string.TIPS), message);
        }
        Control control = Control.createItemUse((byte) 5, (byte) 0, (byte) item.slot, World.localPlayer.id,
                item.id);

        Control.itemQueue.addElement(control);

        if (item.type == 83) {
            isPetItem = true;
        }

        World.sendSimpleRequest(isPetItem, (byte) 4);

        nextScreen = 15;
        resetWorldFlags();
    }

    // Pushes updated country data to the open empire view selected by type.
    static void updateCountryView(MainView view, byte type, Country country) {
        switch (type) {
            case 1:
                if (view.empireOverviewView != null) {
                    view.empireOverviewView.updateCountry(country);
                }
                break;
            case 2:
                if (view.empireBuildingView != null) {
                    BuildingPanel.buildingLevels = country.buildingLevels;
                    view.empireBuildingView.setBuildings(country.buildings);
                }
                break;
            case 3:
                if (view.empireOverviewView != null) {
                    view.empireOverviewView.showCountry(country);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Type 5 travels to the mission's return point and sends flag 1; every other type uses the
     * main point with flag 0.
     */
    public static void handleMission(Mission mission, int type) {
        if (mission != null) {
            short mapId = mission.mapId;
            byte xPos = mission.posX;
            byte yPos = mission.posY;
            boolean useBackupMission = false;

            if (type == 5) {
                mapId = mission.returnMapId;
                xPos = mission.returnPosX;
                yPos = mission.returnPosY;
                useBackupMission = true;
            }
            // Without teleport, any auto-move is cancelled before the move is queued, and
            // callbackState becomes 11.
            if (!mission.useTeleport) {
                MainActivity.mainView.cancelAutoMove();
                Control control = Control.createMove(xPos, yPos, World.localPlayer.id, mapId);
                Control.actionQueue.addElement(control);
                MainActivity.mainView.callbackState = 11;
            } else {
                // Teleport needs item 46578 in the bag; without it nothing is queued and no state
                // changes.
                Item item = World.localPlayer.bag.findItemById(46578);
                if (item != null) {

                    Control control = Control.createItemUse((byte) 5, (byte) 0, (byte) item.slot,
                            World.localPlayer.id, item.id);

                    Control.itemQueue.addElement(control);

                    World.sendRequestWithParams(true, (byte) 4, null, null, mission.missionId,
                            (byte) (useBackupMission ? 1 : 0));

                    nextScreen = 15;
                    resetWorldFlags();
                }
            }
        }
    }

    /**
     * Rows that are null, shorter than 2 bytes, or have 0 in byte 0 are skipped. Each row's index
     * becomes the building's position inside the map's block.
     */
    public static void placeBuildings(Map map, byte category, byte buildingData[][]) {
        if (map != null && buildingData != null) {
            byte packedX = Map.toBlock(map.location);

            for (int i = 0; i < buildingData.length; i++) {
                byte packedY;

                if (buildingData[i] == null || buildingData[i].length < 2 || buildingData[i][0] == 0) {
                    continue;
                }

                packedY = Map.toIndex(packedX, (byte) i);
                map.addBuilding(new Building(buildingData[i][0], category, buildingData[i][1], packedY));
            }

        }
    }

    /**
     * Action 1 opens a detail dialog for the selected achievement; action 11 advances the page
     * before requesting it, 10 entries per page.
     */
    private void handleAchievement(AchievementView achievementView, int action) {
        if (action == 1) {
            Achievement achievement = achievementView.getSelectedAchievement();

            if (achievement != null) {
                StringBuffer stringBuffer = new StringBuffer();
                R.string achievementRes = RClassReader.strings;
                String achievement_with_attribute = Common.getString(R.string.ACHIEVEMENT) + Common.getString(R.string.ATTRIBUTE_740);
                stringBuffer.append(achievement_with_attribute);
                stringBuffer.append(":");
                stringBuffer.append(achievement.attribute);
                stringBuffer.append("\n");
                R.string requirementRes = RClassReader.strings;

                String requirement = Common.getString(R.string.REQUIREMENT);
                stringBuffer.append(requirement);
                stringBuffer.append(":");
                stringBuffer.append(achievement.requirement);
                R.string requirementNowRes = RClassReader.strings;

                String requirement_val = Common.getString(R.string.REQUIREMENT_NOW) + achievement.current + ")";
                stringBuffer.append(requirement_val);
                stringBuffer.append("\n");
                R.string completeRes = RClassReader.strings;

                String requirement_complete = Common.getString(R.string.REQUIREMENT) + Common.getString(R.string.ALREADY_COMPLETE);
                stringBuffer.append(requirement_complete);
                stringBuffer.append(":");
                stringBuffer.append(achievement.getCompletedText());
                String rewardsStr = achievement.getRewardText();

                // The reward line is added only when the trimmed reward text differs from this
                // fixed text.
                if (!rewardsStr.trim().equals("\u53ef\u7372\u734e\u52f5\u7a31\u865f:<font color='#ff'>0</font>")) {
                    stringBuffer.append("\n");
                    stringBuffer.append(achievement.getRewardText());
                }

                // The reward button is enabled only at 100 percent or more with the reward not yet
                // claimed.
                boolean flag = achievement != null && achievement.percent >= 100 && !achievement.rewardClaimed;
                String name = achievement.name;
                String description = stringBuffer.toString();
                R.string rewardRes = RClassReader.strings;

                String rewards = Common.getString(R.string.GET_ACHIEVEMENT_REWARD);
                MessageView messageview = MessageView.createOptionDialog(context, (short) 86, name,
                        description, rewards, flag, true);

                if (messageview != null) {
                    messageview.setListener(this);
                    messageview.setUserData(achievement);
                    // The dialog is added directly to the root layout, so this must run on the
                    // thread that owns the view hierarchy.
                    MainActivity.rootLayout.addView(messageview, MainActivity.layoutParams);
                }
            }
        } else if (action == 11) {
            PlayerInfoView.achievementPage++;
            World.sendRequest(World.buildPageQuery((byte) 1, PlayerInfoView.achievementPage, 10));
            nextScreen = 107;
            resetWorldFlags();
        }
    }

    /**
     * Maps a character-list button to a callbackState value that is acted on elsewhere.
     */
    private void handleCharListAction(CharListView charListView, int action) {
        Model model = CharListView.getSelectedModel();
        if (action == 1) {
            if (Common.hasAccount) {
                callbackState = 1;
            } else {
                callbackState = 6;
            }
        } else if (action == 2) {
            charListView.closePopup();
        } else if (action == 3) {
            Common.selectedRegion = charListView.getRegionName(charListView.selectedIndex);

            byte index = Common.indexOf(Common.regionNames, Common.selectedRegion);

            // The region index must be valid for regionHosts as well as regionNames before it is
            // used to build serverUrl.
            if ((index < 0) || (index >= Common.regionHosts.length)) {
                R.string errorRes = RClassReader.strings;

                String msg = Common.getString(R.string.ERROR);
                R.string regionErrorRes = RClassReader.strings;
                showMessage(msg, Common.getString(R.string.ERROR_REGION_SELECT));
                return;
            }

            Common.connectState = (byte) 2;

            // The connection is closed only when dirtyFlag is clear.
            if (!World.dirtyFlag) {
                Common.closeConnection();
            }

            Common.saveConfig();
            serverUrl = "http://" + Common.regionHosts[index];
            callbackState = 7;
            loginMode = 1;
        } else if (action == 4) {
            battleUnits = null;
            charListView.clearRegions();
            charListView.closePopup();
            charListView.setButtonsVisible(false);
            resetWorldFlags();
            needRefresh = true;
            // The region list is refetched on its own thread after the list is cleared and
            // needRefresh is set.
            Thread thread = new RegionThread();
            thread.start();
        } else if (action == 8) {
            if (model != null) {
                // localPlayer is cleared even when the selected id is 0, in which case
                // callbackState is left unchanged.
                World.localPlayer = null;
                World.selectedCharId = model.id;

                if (World.selectedCharId != 0) {
                    callbackState = 19;
                }
            }
        } else if (action == 7) {

            // model must be non-null here since its name is read for the delete prompt.
            contactModel = model;

            String messageTip = AndroidText.deleteCharPrefix;

            messageTip += "<font color='red'>" + model.name + "</font>" + ", " + AndroidText.deleteCharSuffix;
            String tip = AndroidText.defaultTitle;
            R.string deleteRes = RClassReader.strings;
            String deleteText = context.getString(R.string.TEXT_DELETE_EN);
            R.string deleteCharRes = RClassReader.strings;
            String butTexts = context.getString(R.string.TEXT_DELETECHAR);
            MessageView messageView = MessageView.createDialog(context, tip, messageTip, deleteText, butTexts);
            if (messageView != null) {
                messageView.setListener(this);
                Message message = dialogHandler.obtainMessage(27, messageView);
                dialogHandler.sendMessage(message);
            }

        } else if (action == 9) {
            if (battleUnits.size() == 0) {
                callbackState = 17;
            }
            callbackState = 16;
        }
    }
}
