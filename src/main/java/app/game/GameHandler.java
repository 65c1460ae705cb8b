/*
 * Applies results that arrive as Android messages to the game's screens. Each handler is built
 * with a fixed type, and handleMessage switches on that type rather than on msg.what. Types 0 to 4
 * refresh whatever window game.topWindow() returns: counters and slots, an item's owned count, a
 * PetCombineView's stats, or notices. Type 5 passes the message to handleListMessage, which
 * switches on msg.what and copies msg.obj, usually a Vector, into panels and into static fields of
 * GameView, GameState, ListState and TownPanel. Any other type puts the top window into
 * MainActivity.rootLayout and, for the main menu, adds animation and weather layers. Cases share
 * state through those statics, so one case can rely on another having run first, as case 20 stores
 * game.menu for cases 1258 and 1264.
 */
package app.game;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import app.layout.LayoutUtil;
import app.map.LevelMap;
import app.ui.RegionLayout;
import app.ui.GamePanel;
import app.ui.DialogView;
import app.ui.FormView;
import app.ui.GroupedListAdapter;
import app.ui.SelectionScreen;
import app.ui.HudPanel;
import app.ui.InfoPopup;
import app.ui.InfoView;
import app.ui.LevelPanel;
import app.ui.ListState;
import app.ui.ItemListAdapter;
import app.ui.ItemSlotView;
import app.ui.ListPanel2;
import app.ui.ListPanel3;
import app.ui.MainMenuView;
import app.ui.MainScreen;
import app.ui.MarketListPanel;
import app.ui.MenuPanel;
import app.ui.ListMenu;
import app.ui.MessageInputPanel;
import app.ui.PagAnimationListener;
import app.ui.PetCombineView;
import app.ui.PlayerInfoView;
import app.ui.RecordListPanel;
import app.ui.StatusPanel2;
import app.ui.ScoreTableView;
import app.ui.SettingsPanel2;
import app.ui.TextFormats;
import app.ui.TabPanel;
import app.ui.LabelView;
import app.ui.TownPanel;
import app.ui.IntTriple;
import app.ui.MainMenuView2;
import app.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import caltetec.android.main.HDImage;
import caltetec.android.map.WeatherBg;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public final class GameHandler extends Handler {
    /**
     * Fixed for the handler's life and used as the outer switch key in handleMessage; msg.what is
     * consulted only inside the branches for types 1, 5 and the default, where it picks a sub-case
     * or an animation and weather variant.
     */
    public final int type;
    /**
     * The view every branch reads: its top window, its panels (marketPanel, menuPanel, listDialog,
     * upgradePanel and others) and its menu field, which case 20 writes and cases 1258 and 1264
     * read back.
     */
    public final GameView game;

    /**
     * No Looper is passed, so the implicit Handler() constructor binds this handler to the Looper
     * of the thread that creates it; since every branch changes views, that has to be the UI
     * thread.
     */
    public GameHandler(GameView gameactivity, int type) {
        this.type = type;
        game = gameactivity;
    }

    /**
     * Handles type-5 messages. Most cases cast msg.obj to Vector and do nothing when it is null; a
     * payload of another runtime type makes the cast throw ClassCastException out of
     * handleMessage. Several cases ignore msg.obj and read static state instead (26, 53, 56,
     * 76/108, 8, 1257), and unknown codes reach default and are dropped.
     */
    private void handleListMessage(Message msg) {
        // Shadows the type field: inside this method type means msg.what, not the handler's type,
        // which is always 5 when this method runs.
        int type = msg.what;
        switch (type) {
            // Hands the whole vector to the static GameView.applyListData; no instance state of
            // game is involved.
            case -5: {
                Object obj = msg.obj;
                if (obj != null) {
                    GameView.applyListData((Vector) obj);
                }
                return;
            }
            // The world map (main screen result 19): its trail and nodes.
            case 90: {
                Object obj = msg.obj;
                if (obj != null) {
                    game.showMap((Vector) obj);
                }
                return;
            }
            // A battle starts: its seed and its units.
            case 32: {
                Object obj = msg.obj;
                if (obj != null) {
                    game.startBattle((Vector) obj);
                }
                return;
            }
            // arg1 is narrowed to byte before it is passed as the list type, so only its low 8
            // bits count; e.g. arg1 258 arrives as 2.
            case -4: {
                Object obj = msg.obj;
                if (obj != null) {
                    game.applyTypedListData((byte) msg.arg1, (Vector) obj);
                }
                return;
            }
            // In viewMode 5 the first element is shown as a PlayerData dialog instead of filling the
            // market list, and the rest of the vector is ignored. get(0) throws on an empty vector
            // in that mode.
            case 20: {
                Object obj = msg.obj;
                if (obj != null) {
                    Vector vector = (Vector) obj;
                    if (GameState.viewMode == 5) {
                        String text;
                        // Storing the PlayerData in game.menu is what lets cases 1258 and 1264 later
                        // find the entry to remove or blank.
                        if ((game.menu = (PlayerData) vector.get(0)).extra != null) {
                            // With an extra the text is a label and colon, then extra.name, " X ",
                            // minLevel, a blank line, a second label with colon, then sprite; e.g.
                            // an extra named Sword with minLevel 3 gives "Sword X 3" on the second
                            // line. Without an extra only the second label and sprite remain.
                            StringBuilder builder = new StringBuilder();
                            LayoutUtil.appendText(2131625910, "\uff1a\n", builder);
                            text = builder.append(game.menu.extra.name).append(" X ").append(game.menu.minLevel)
                                    .append("\n \n").append(GameStateHelper.getResString(2131625909)).append("\uff1a\n")
                                    .append(game.menu.sprite).toString();
                        } else {
                            StringBuilder builder = new StringBuilder();
                            LayoutUtil.appendText(2131625909, "\uff1a\n", builder);
                            text = builder.append(game.menu.sprite).toString();
                        }
                        // The dialog is not shown here: it is posted as what 27 on
                        // GameView.uiHandler, so it appears only after this message returns, with
                        // MainActivity.gameView as its listener.
                        RegionLayout dialog = DialogView.createItemDialog(GameView.activity, (short) 276,
                                GameStateHelper.getResString(2131626601), text, null, 0);
                        dialog.listener = MainActivity.gameView;
                        Handler handler = GameView.uiHandler;
                        handler.sendMessage(handler.obtainMessage(27, dialog));
                        return;
                    }
                    // Outside viewMode 5 a non-empty vector becomes GameState.marketItems and goes
                    // to the market panel; an empty one clears marketItems and shows a message,
                    // and the panel keeps whatever rows it had.
                    if (vector != null && vector.size() > 0) {
                        GameState.marketItems = vector;
                        // setItems gets true only when marketPage is 0.
                        if (GameView.marketPage == 0) {
                            game.marketPanel.setItems(vector, true);
                        } else {
                            game.marketPanel.setItems(vector, false);
                        }
                    } else {
                        GameState.marketItems = null;
                        GameView.showMessage(GameStateHelper.getResString(2131625225), GameStateHelper.getResString(2131625853));
                    }
                }
                return;
            }
            // Ignores msg.obj and rebuilds the info list from GameState.infoEntries; nothing
            // happens when the view or that vector is null.
            case 26: {
                InfoView infoView = game.infoView;
                if (infoView != null) {
                    Vector vector = GameState.infoEntries;
                    if (vector != null) {
                        ArrayList entries = infoView.entries;
                        entries.clear();
                        int size = vector.size();
                        for (int i = 0; i < size; i++) {
                            // Every element must be a RecordInfo, or the cast throws part way
                            // through, after entries has already been cleared.
                            entries.add((RecordInfo) vector.get(i));
                        }
                        // The adapter gets a shallow copy (ArrayList.clone), so later changes to
                        // infoView.entries do not reach the shown rows until this case runs again;
                        // setSelection then restores the saved scroll position.
                        List list = (List) entries.clone();
                        ItemListAdapter adapter = infoView.adapter = new ItemListAdapter(infoView, infoView.context, list, 12);
                        ListView listView = infoView.listView;
                        listView.setAdapter(adapter);
                        listView.setSelection(infoView.position);
                    }
                }
                return;
            }
            // Refreshes the tab panel's rank page when a non-null payload arrives; if the tab
            // panel or its rank page is null the message has no effect.
            case 38: {
                Object obj = msg.obj;
                if (obj != null) {
                    Vector vector = (Vector) obj;
                    TabPanel tabPanel = GameView.assetLoader;
                    if (tabPanel != null) {
                        StatusPanel2 rankPage = tabPanel.rankPage;
                        if (rankPage != null) {
                            rankPage.refresh();
                        }
                    }
                }
                return;
            }
            // The target is picked by activeTab: 0 goes to menuPanel, 3 to animator, 1 or 2 to the
            // tab panel's list, and any other tab drops the vector. The boolean passed on is
            // attemptCount == 0; e.g. attemptCount 2 with activeTab 3 calls
            // animator.setItems(vector, false).
            case 40: {
                Object obj = msg.obj;
                if (obj != null) {
                    Vector vector = (Vector) obj;
                    if (GameView.attemptCount == 0) {
                        int tab = GameView.activeTab;
                        if (tab != 1 && tab != 2) {
                            if (tab == 0) {
                                ListPanel2 listPanel = game.menuPanel;
                                if (listPanel != null) {
                                    listPanel.setItems(vector, true);
                                }
                            } else if (tab == 3) {
                                ListPanel2 listPanel = game.animator;
                                if (listPanel != null) {
                                    listPanel.setItems(vector, true);
                                }
                            }
                        } else {
                            TabPanel tabPanel = GameView.assetLoader;
                            if (tabPanel != null) {
                                tabPanel.updateTabList(vector, true);
                            }
                        }
                    } else {
                        int tab = GameView.activeTab;
                        if (tab != 1 && tab != 2) {
                            if (tab == 0) {
                                ListPanel2 listPanel = game.menuPanel;
                                if (listPanel != null) {
                                    listPanel.setItems(vector, false);
                                }
                            } else if (tab == 3) {
                                ListPanel2 listPanel = game.animator;
                                if (listPanel != null) {
                                    listPanel.setItems(vector, false);
                                }
                            }
                        } else {
                            TabPanel tabPanel = GameView.assetLoader;
                            if (tabPanel != null) {
                                tabPanel.updateTabList(vector, false);
                            }
                        }
                    }
                }
                return;
            }
            // Builds the mission list of TownPanel.itemDetailPanel from ListState.currentList. The
            // data comes from ListState statics, not msg.obj, so those must be set before this
            // message is sent.
            case 53: {
                // A pending refresh is consumed here instead of rebuilding: the flag is cleared
                // first, so the next message 53 builds the list, and an action is queued with the
                // current mission's reward.
                if (ListState.pendingRefresh) {
                    ListState.pendingRefresh = false;
                    // The quantity goes in the upper 16 bits of the second argument with the low
                    // half zero; e.g. defaultQuantity 3 gives 3 << 16 = 196608. currentMission
                    // must be non-null here.
                    GameView.queueAction(0, ListState.defaultQuantity << 16, (short) ListState.currentMission.reward);
                    return;
                }
                // With no detail panel open the message does nothing further.
                ListState elementToEdit = TownPanel.itemDetailPanel;
                if (elementToEdit != null) {

                    // Slot strings hold mission ids as decimal text; null entries and the literal
                    // "null" are skipped, but any other text that is not a short makes
                    // Short.parseShort throw NumberFormatException.
                    final String[] equippedItems = ListState.equipSlots;

                    final Vector rawItems = ListState.currentList;

                    final ArrayList<Mission> list = elementToEdit.itemList;

                    // With autoRefresh the list starts empty; without it the entries already shown
                    // stay ahead, so new entries are appended after them.
                    if (ListState.autoRefresh) list.clear();

                    final int size = rawItems.size();
                    LinkedHashMap<Short, Mission> hashMap = new LinkedHashMap<>();
                    LinkedHashMap<Short, Mission> equippedResultMap = new LinkedHashMap<>();
                    // In detail mode, raw missions whose id matches a nonzero equipped slot are
                    // collected first. The map is keyed by missionId and ordered by first
                    // insertion, so slots keep their order and a second match for the same id
                    // replaces the value without moving it.
                    if (ListState.detailMode) {
                        for (int j = 0; j < equippedItems.length; j++) {
                            for (int k = 0; k < size; k++) {
                                if (equippedItems[j] != null && !equippedItems[j].equals("null") && Short.parseShort(equippedItems[j]) == ((Mission) rawItems.get(k)).missionId && Short.parseShort(equippedItems[j]) != 0) {
                                    equippedResultMap.put(((Mission) rawItems.get(k)).missionId, (Mission) rawItems.get(k));
                                }
                            }
                        }

                        // Equipped missions go onto the end of list; the dedup below keeps the
                        // first copy of each id, so when list already holds an entry with that id
                        // the earlier object wins.
                        for (Short index : equippedResultMap.keySet()) {
                            list.add(equippedResultMap.get(index));
                        }
                    }

                    // First pass: entries already in list, keeping the first occurrence of each
                    // missionId. The second pass adds only raw missions with unseen ids. E.g. list
                    // [A(5)] and raw [B(5), C(7)] end as [A, C]: B is dropped because id 5 is
                    // already present.
                    int i5 = 0;
                    while (i5 < list.size()) {
                        if (!hashMap.containsKey(((Mission) list.get(i5)).missionId)) {
                            hashMap.put(((Mission) list.get(i5)).missionId, (Mission) list.get(i5));
                        }

                        i5++;
                    }

                    i5 = 0;
                    while (i5 < size) {
                        if (!hashMap.containsKey(((Mission) rawItems.get(i5)).missionId)) {
                            hashMap.put(((Mission) rawItems.get(i5)).missionId, (Mission) rawItems.get(i5));
                        }

                        i5++;
                    }

                    // list is refilled from the map in insertion order, so it now holds one entry
                    // per missionId.
                    list.clear();

                    for (Short key : hashMap.keySet()) {
                        list.add(hashMap.get(key));
                    }

                    hashMap.clear();
                    // A raw page of exactly 20 missions is taken to mean more may follow; any
                    // other size, 19 or 0 alike, turns hasMore off. size is the raw page size, not
                    // the merged list size.
                    if (size == 20) {
                        elementToEdit.hasMore = true;
                    } else {
                        elementToEdit.hasMore = false;
                    }

                    boolean hasMore = elementToEdit.hasMore;
                    // The footer is always removed before it may be added again, so the list never
                    // carries two footers; a fresh footer view is created each time.
                    elementToEdit.listView.removeFooterView(elementToEdit.footerView);
                    if (hasMore) {
                        elementToEdit.footerView = elementToEdit.createFooterView();
                        elementToEdit.listView.addFooterView(elementToEdit.footerView);
                    }

                    // A new adapter is installed on every rebuild, and the scroll position is
                    // restored from ListState.listPosition.
                    elementToEdit.adapter = new ItemListAdapter(elementToEdit, elementToEdit.context, list, 7);
                    elementToEdit.listView.setAdapter(elementToEdit.adapter);
                    elementToEdit.listView.setSelection(ListState.listPosition);
                    // Runs once per request: isEquipped is cleared before anything that can throw.
                    // The mission whose id equals the effectValue of inventory slot pendingCount +
                    // 16 becomes current; e.g. pendingCount 2 reads slot 18.
                    if (elementToEdit.isEquipped) {
                        try {
                            elementToEdit.isEquipped = false;
                            short n7 = elementToEdit.player.inventory.getSlotAt((short) (elementToEdit.pendingCount + 16)).effectValue;
                            int l;
                            for (l = 0; l < list.size(); l++) {
                                if (((Mission) list.get(l)).missionId == n7) {
                                    break;
                                }
                            }
                            // When no mission matches, l becomes -1, list.get throws, and the
                            // catch skips refreshValueLabel and buildDetailPanel, leaving
                            // currentMission as it was. A null slot from getSlotAt ends the same
                            // way.
                            if (l >= list.size()) {
                                l = -1;
                            }

                            ListState.currentMission = (Mission) list.get(l);
                            elementToEdit.refreshValueLabel();
                            elementToEdit.buildDetailPanel();
                        } catch (Exception ignored) {
                        }
                    }

                    GameState.dispatch(GameState.createMessage(null, 262144, false));
                    GameView.resetInputState();
                    // The three slot rows for inventory slots 17 to 19 are filled only on the
                    // first open; the row index is slot - 17, so slot 18 uses row 1. isFirstOpen
                    // is set afterwards even when the loop stopped early.
                    if (!ListState.isFirstOpen) {
                        ListState curPanel = TownPanel.itemDetailPanel;
                        boolean[] isClick = curPanel.flags;
                        for (int nItemsInSlot = 17; nItemsInSlot < 20; nItemsInSlot++) {
                            // A missing player or inventory stops the loop; rows not reached keep
                            // their previous text, and since isFirstOpen is still set they are not
                            // filled on later pages.
                            if (curPanel.player == null || curPanel.player.inventory == null) {
                                break;
                            }
                            Item curItemInfo = curPanel.player.inventory.getSlotAt((short) nItemsInSlot);
                            if (curItemInfo == null) {
                                // Empty slot: the row cannot be clicked, shows a placeholder in
                                // the tiny size (setTextSize unit 0 is pixels), and its icon is
                                // cleared with resource 0.
                                isClick[(nItemsInSlot - 17)] = false;
                                curPanel.slotLabels[(nItemsInSlot - 17)][0].setText(GameStateHelper.getResString(2131626312));
                                curPanel.slotLabels[(nItemsInSlot - 17)][1].setText("");
                                curPanel.slotLabels[(nItemsInSlot - 17)][0].setTextSize(0, (float) GameStateHelper.sizeTiny);
                                curPanel.slotLabels[(nItemsInSlot - 17)][1].setTextSize(0, (float) GameStateHelper.sizeTiny);
                                // Positions come from a 320-wide design scaled by
                                // ScreenMetrics.width for both x and y; multiplying before
                                // dividing keeps integer rounding small. E.g. width 640, row 1: x
                                // = (49 + 68) * 640 / 320 = 234, y = 103 * 2 = 206, label width
                                // 120.
                                curPanel.slotLabels[(nItemsInSlot - 17)][0].setLayoutParams(new AbsoluteLayout.LayoutParams(((60 * ScreenMetrics.width) / 320),
                                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                                        ((49 + (nItemsInSlot - 17) * 68) * ScreenMetrics.width / 320),
                                        (103 * ScreenMetrics.width / 320)));
                                curPanel.slotLabels[(nItemsInSlot - 17)][1].setLayoutParams(new AbsoluteLayout.LayoutParams(((60 * ScreenMetrics.width) / 320),
                                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                                        ((49 + (nItemsInSlot - 17) * 68) * ScreenMetrics.width / 320),
                                        (117 * ScreenMetrics.width / 320)));
                                curPanel.slotIcons[(nItemsInSlot - 17)].setImageResource(0);
                            } else {
                                // Filled slot: clickable, two effect lines in the small size,
                                // placed 17 design units further left and slightly higher than the
                                // empty layout (x 32 instead of 49, y 100 and 112 instead of 103
                                // and 117).
                                isClick[(nItemsInSlot - 17)] = true;
                                curPanel.slotLabels[(nItemsInSlot - 17)][0].setText(ItemStat.formatEffect(curItemInfo.primaryEffect, curItemInfo.primaryValue));
                                curPanel.slotLabels[(nItemsInSlot - 17)][1].setText(ItemStat.formatEffect(curItemInfo.secondaryEffect, curItemInfo.secondaryValue));
                                curPanel.slotLabels[(nItemsInSlot - 17)][0].setTextSize(0, (float) GameStateHelper.sizeSmall);
                                curPanel.slotLabels[(nItemsInSlot - 17)][1].setTextSize(0, (float) GameStateHelper.sizeSmall);
                                curPanel.slotLabels[(nItemsInSlot - 17)][0].setLayoutParams(new AbsoluteLayout.LayoutParams(((60 * ScreenMetrics.width) / 320),
                                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                                        ((32 + (nItemsInSlot - 17) * 68) * ScreenMetrics.width / 320),
                                        (100 * ScreenMetrics.width / 320)));
                                curPanel.slotLabels[(nItemsInSlot - 17)][1].setLayoutParams(new AbsoluteLayout.LayoutParams(((60 * ScreenMetrics.width) / 320),
                                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                                        ((32 + (nItemsInSlot - 17) * 68) * ScreenMetrics.width / 320),
                                        (112 * ScreenMetrics.width / 320)));
                                // The icon id is a base resource id plus tier, so the tier icons
                                // must sit at consecutive resource ids.
                                curPanel.slotIcons[(nItemsInSlot - 17)].setImageResource(curItemInfo.tier + 2131166714);
                            }
                        }

                        ListState.isFirstOpen = true;
                    }
                }
                return;
            }
            // Ignores msg.obj and shows GameState.itemNames as a one-column ScoreTableView in the
            // tab panel's content, replacing what was there. itemNames and itemCodes must be
            // non-null; the codes array is handed over as selectedItem, and the table height is
            // screen height minus 60.
            case 56: {
                TabPanel tabPanel = GameView.assetLoader;
                if (tabPanel != null) {
                    String[] names = GameState.itemNames;
                    int[] codes = GameState.itemCodes;
                    String[][] strs = new String[names.length][1];
                    for (int i = 0; i < names.length; i++) {
                        strs[i][0] = names[i];
                    }
                    Context context = tabPanel.context;
                    int j = ScreenMetrics.height - 60;
                    ScoreTableView scoreView = new ScoreTableView(context, (short) 190, null, null, null, strs, false, j);
                    scoreView.selectedItem = codes;
                    scoreView.listener = tabPanel;
                    tabPanel.contentLayout.removeAllViews();
                    tabPanel.contentLayout.addView(scoreView);
                }
                return;
            }
            // Passes the troop vector with cellSize, actionId, actionArg and itemDesc from
            // GameView statics; the flag is hasSession == 0. assetLoader must be non-null when
            // this arrives.
            case 73: {
                Object obj = msg.obj;
                if (obj != null) {
                    Vector vector = (Vector) obj;
                    int cellSize = GameView.cellSize;
                    int actionId = GameView.actionId;
                    if (GameView.hasSession == 0) {
                        GameView.assetLoader.updateTroopList(vector, cellSize, actionId, GameView.actionArg, true, GameView.itemDesc);
                    } else {
                        GameView.assetLoader.updateTroopList(vector, cellSize, actionId, GameView.actionArg, false, GameView.itemDesc);
                    }
                }
                return;
            }
            // cursor3 picks the merge rule. 1 replaces the whole list and rebuilds the groups. 2
            // replaces every entry sharing extraB with the new entries. 3 replaces the one entry
            // with the same extraA. The slots are zeroed in all three modes before any early
            // return.
            // The player's quests (Units), as the quest screen's request and the enter's and sync's
            // replies bring them (the older world update's part 8): they become the quest roster,
            // each marked as taken (flag bit one), and the main screen's quest list and the quest
            // screen's list are built again.
            case 209: {
                Object obj = msg.obj;
                if (obj != null) {
                    Vector vector = (Vector) obj;
                    // Unit.units keeps its length: slots beyond the vector become null and entries
                    // beyond the array are ignored; e.g. 5 slots and 3 quests leave slots 3 and 4
                    // null. OR-ing 1 keeps every other flag bit of the quest as it was.
                    for (int i = 0; i < Unit.units.length; i++) {
                        Unit quest = i < vector.size() ? (Unit) vector.get(i) : null;
                        Unit.units[i] = quest;
                        if (quest != null) {
                            Unit.setFlagBits(Unit.unitFlags, quest.id, (byte) (Unit.flagsFor(quest.id) | 1));
                        }
                    }
                    GameView.refreshPanels();
                    MainScreen screen = game.listDialog;
                    // The quest tab is rebuilt only when it is the tab showing; setting
                    // selectedTab to -1 first makes selectTab(0) start from no selection instead
                    // of the same tab.
                    if (screen != null && screen.selectedTab == 0) {
                        screen.selectedTab = -1;
                        screen.selectTab(0);
                    }
                }
                return;
            }
            // The game's activities (Headers): they become UnitStats.cachedList and the schedule
            // (WeeklySchedulePanel) opens with them, as the older activity list after its reply.
            case 91: {
                Object obj = msg.obj;
                if (obj != null) {
                    // cachedList is replaced, not merged: it is cleared before the new elements
                    // are added.
                    UnitStats.cachedList.clear();
                    UnitStats.cachedList.addAll((Vector) obj);
                    game.showActivities();
                }
                return;
            }
            // A shop's recipes came (GameState.buildingList): the compose screen (76) or the smith's
            // (108) opens with them, as the older version's replies 76 and 108 open views 197 / 198.
            case 76:
            case 108:
                // Code 108 opens kind 198 and 76 opens kind 197; a type-0 handler later shows an
                // extra message when the top popup is kind 198.
                game.openInfoPopup((short) (msg.what == 108 ? 198 : 197));
                return;
            // A walk or a route brought the player to the tile arg1 (x * 256 + y); obj is the NPC
            // standing there (QuestData). When the walk was a quest's, the NPC's script starts,
            // as the older version talks to the NPC a route ends at (talkToNpc).
            case 45: {
                UnitStats player = GameState.player;
                if (player != null) {
                    // arg1 packs x in bits 8 to 15 and y in the low byte; e.g. 2565 (0x0A05) gives
                    // x 10, y 5. The byte casts keep 8 bits, so a coordinate above 127 is stored
                    // as a negative byte.
                    player.tileX = (byte) (msg.arg1 >> 8);
                    player.tileY = (byte) msg.arg1;
                }
                // a route ends on its map, as the older arrival (a world update) changed the map
                if (World.routeMapId >= 0) {
                    // The chained assignment sets the current map id, the map's id and its mapId
                    // to the route's map; -1 then marks that no route is pending.
                    GameState.currentMapId = GameState.currentMap.id = GameState.currentMap.mapId = World.routeMapId;
                    World.routeMapId = -1;
                }
                Object obj = msg.obj;
                // Read before both flags are reset, so the walk still counts as a quest walk below
                // even though the flags are cleared.
                boolean questWalk = World.autoWalking || World.pendingQuestId >= 0;
                World.autoWalking = false;
                World.pendingQuestId = -1;
                // Any QuestData payload is recorded in GameState.actors under its id; its script
                // starts only after a quest walk and only when no Action is running, so an action
                // in progress is never replaced.
                if (obj instanceof QuestData) {
                    QuestData npc = (QuestData) obj;
                    GameState.actors.put(Integer.valueOf(npc.id), npc);
                    if (questWalk && Action.current == null) {
                        Action.current = Action.buildTownAction(npc);
                    }
                }
                return;
            }
            case 103: {
                Object obj = msg.obj;
                if (obj != null) {
                    Vector vector = (Vector) obj;
                    int cursor = GameView.cursor3;
                    // game.listDialog must be non-null here; if its statsPage is null the message
                    // is dropped before any slot is zeroed.
                    SettingsPanel2 listSelectHandler = game.listDialog.statsPage;
                    if (listSelectHandler != null) {
                        ArrayList<AdvancedQuestData> questList = listSelectHandler.items;
                        for (int j3 = 0; j3 < listSelectHandler.slots.length; j3++) {
                            listSelectHandler.slots[j3] = 0;
                        }

                        if (cursor == 1) {
                            questList.clear();
                            listSelectHandler.groups.clear();
                            for (int l3 = 0; l3 < vector.size(); l3++) {
                                questList.add((AdvancedQuestData) vector.get(l3));
                            }

                            listSelectHandler.buildGroupIndex();
                        } else if (cursor == 2) {
                            if (vector.size() == 0) {
                                return;
                            }
                            GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624703));
                            AdvancedQuestData advancedQuestData = (AdvancedQuestData) vector.get(0);
                            // Removal walks forward and steps back one after each remove so the
                            // shifted element is checked too; e.g. [x(b1), y(b1), z(b2)] with a
                            // new b1 entry leaves [z] before the new entries are appended.
                            for (int i4 = 0; i4 < questList.size(); i4++) {
                                if (((AdvancedQuestData) questList.get(i4)).extraB == advancedQuestData.extraB) {
                                    questList.remove(i4);
                                    i4--;
                                }
                            }

                            for (int j4 = 0; j4 < vector.size(); j4++) {
                                questList.add((AdvancedQuestData) vector.get(j4));
                            }

                            for (int k4 = 0; k4 < questList.size(); k4++) { }
                        } else if (cursor == 3) {
                            // An empty reply, or one with extraE 0, shows the same message and
                            // returns before the adapter is rebuilt, so the list on screen stays
                            // as it was.
                            if (vector.size() == 0) {
                                GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624705));
                                return;
                            }
                            AdvancedQuestData advancedQuestData1 = (AdvancedQuestData) vector.get(0);
                            if (advancedQuestData1.extraE == 0) {
                                GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624705));
                                return;
                            }
                            // The message depends on extraF and extraG: both nonzero show both
                            // lines, either alone shows its own line, and both zero show no
                            // message while the update still goes on.
                            if (advancedQuestData1.extraF != 0 && advancedQuestData1.extraG != 0)
                                GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624708) + "\n" + GameStateHelper.getResString(2131624704) + advancedQuestData1.extraF + "\n" + GameStateHelper.getResString(2131624707) + advancedQuestData1.linkedConfig.name + " x " + advancedQuestData1.extraG);
                            else if (advancedQuestData1.extraF == 0 && advancedQuestData1.extraG != 0)
                                GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624708) + "\n" + GameStateHelper.getResString(2131624707) + advancedQuestData1.linkedConfig.name + " x " + advancedQuestData1.extraG);
                            else if (advancedQuestData1.extraF != 0 && advancedQuestData1.extraG == 0)
                                GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624708) + "\n" + GameStateHelper.getResString(2131624704) + advancedQuestData1.extraF);
                            // Only the first entry with the same extraA is removed, and the new
                            // one is appended at the end, so an updated entry moves to the bottom
                            // of the list.
                            for (int i5 = 0; i5 < questList.size(); i5++) {
                                if (((AdvancedQuestData) questList.get(i5)).extraA == advancedQuestData1.extraA) {
                                    questList.remove(i5);
                                    break;
                                }
                            }

                            questList.add(advancedQuestData1);
                        }
                        // Every mode ends by installing a new grouped adapter;
                        // setGroupIndicator(null) hides the expandable list's default arrow.
                        GroupedListAdapter groupedAdapter = new GroupedListAdapter(listSelectHandler);
                        listSelectHandler.expandList.setAdapter(groupedAdapter);
                        listSelectHandler.expandList.setGroupIndicator(null);
                        GameState.dispatch(GameState.createMessage(null, 274, false));
                    }
                }
                return;
            }
            case 105: {
                Object obj = msg.obj;
                if (obj != null) {
                    // arg1 selects the use: negative builds the seventh page in mode 0 with no
                    // entry, 1 builds it in mode 1 with the first RankEntry, 2 fills the upgrade
                    // slots, and 3 with exactly one SkillInfo opens the farm panel. Other values
                    // do nothing.
                    int arg1 = msg.arg1;
                    Vector vector = (Vector) obj;
                    if (arg1 < 0) {
                        TabPanel tabPanel = GameView.assetLoader;
                        if (tabPanel != null) {
                            ListMenu menuView = tabPanel.seventhPage;
                            if (menuView != null) {
                                if (arg1 < 0) {
                                    menuView.buildPage(0, null);
                                } else {
                                    menuView.buildPage(1, null);
                                }
                                tabPanel.seventhPage.setVisibility(0);
                            }
                        }
                    } else if (arg1 == 1) {
                        // elementAt(0) throws on an empty vector, so arg1 1 needs at least one
                        // RankEntry.
                        RankEntry entry = (RankEntry) vector.elementAt(0);
                        TabPanel tabPanel = GameView.assetLoader;
                        if (tabPanel != null) {
                            ListMenu menuView = tabPanel.seventhPage;
                            if (menuView != null) {
                                if (arg1 < 0) {
                                    menuView.buildPage(0, entry);
                                } else {
                                    menuView.buildPage(1, entry);
                                }
                                tabPanel.seventhPage.setVisibility(0);
                            }
                        }
                    } else if (arg1 == 2) {
                        // TextFormats.entries keeps the vector even when no upgrade panel exists.
                        // Element i fills slot i, so the panel's slot arrays must be at least as
                        // long as the vector; null elements leave their slot untouched.
                        TextFormats.entries = vector;
                        MainMenuView2 upgradePanel = game.upgradePanel;
                        if (upgradePanel != null && vector.size() >= 0) {
                            for (int i = 0; i < vector.size(); i++) {
                                SkillInfo skill = (SkillInfo) vector.elementAt(i);
                                if (skill != null) {
                                    int[] values = {skill.status, skill.slot, skill.tier, skill.effectId};
                                    IntTriple slot = upgradePanel.slots[i];
                                    // The skill's slot is both the slot's count field and the
                                    // index into iconIds and labels; tier becomes index, and
                                    // effectId, the remaining seconds, becomes total.
                                    int skillType = slot.count = values[1];
                                    slot.index = values[2];
                                    slot.total = values[3];
                                    upgradePanel.slotIcons[i].setImageResource(upgradePanel.iconIds[skillType]);
                                    String nameText = upgradePanel.labels[values[1]] + " Lv" + values[2];
                                    upgradePanel.slotNameViews[i].setText(Html.fromHtml("<u>" + nameText + "</u>"));
                                    // Remaining seconds become whole hours and leftover minutes,
                                    // with seconds dropped; e.g. 3725 gives 1 hour and 2 minutes
                                    // (3725 / 60 = 62, 62 % 60 = 2). Zero or less shows no time
                                    // and leaves the button unselected.
                                    int remaining = values[3];
                                    String timeText;
                                    if (remaining > 0) {
                                        int hours = remaining / 3600;
                                        int minutes = remaining / 60 % 60;
                                        timeText = GameStateHelper.getResString(2131626889) + "(" + hours
                                                + GameStateHelper.getResString(2131625196) + minutes
                                                + GameStateHelper.getResString(2131625610) + ")";
                                    } else {
                                        timeText = "";
                                    }
                                    upgradePanel.slotValueViews[i].setText(timeText);
                                    upgradePanel.slotButtons[i].setSelected(false);
                                    if (values[3] > 0) {
                                        upgradePanel.slotButtons[i].setSelected(true);
                                    }
                                }
                            }
                        }
                    } else if (arg1 == 3 && vector.size() == 1) {
                        // The farm panel is created once and reused; later messages only reset its
                        // contents.
                        if (game.farmInfo == null) {
                            (game.farmInfo = new MenuPanel(GameView.activity)).listener = game;
                        }
                        game.clearAndShow(game.farmInfo);
                        SkillInfo currentSkill = (SkillInfo) vector.elementAt(0);
                        // Mode from status and daytime: status 0 gives 1 by day and 4 at night;
                        // status 1 gives 2 by day and 3 at night; status 2 gives 2 by day and 4 at
                        // night; any other status gives 1.
                        byte status = currentSkill.status;
                        int mode;
                        if (status != 0) {
                            if (status != 1) {
                                if (status != 2) {
                                    mode = 1;
                                } else if (!GameState.isDaytime()) {
                                    mode = 4;
                                } else {
                                    mode = 2;
                                }
                            } else if (!GameState.isDaytime()) {
                                mode = 3;
                            } else {
                                mode = 2;
                            }
                        } else if (GameState.isDaytime()) {
                            mode = 1;
                        } else {
                            mode = 4;
                        }
                        MenuPanel panel = game.farmInfo;
                        ImageView actionIcon = panel.confirmButton;
                        TextView actionText = panel.footerText;
                        TextView[] valueViews = panel.valueViews;
                        panel.selection = currentSkill;
                        panel.mode = mode;
                        LabelView titleBar = panel.hintView;
                        String title = GameStateHelper.getResString(2131624948);
                        titleBar.text = title;
                        String header = LayoutUtil.appendWithText(new StringBuilder()
                                .append(SkillInfo.getLabel(panel.selection.slot)).append(" "),
                                panel.selection.tier, 2131625423);
                        panel.titleText.setText(header);
                        for (int i = 0; i < 10; i++) {
                            panel.labelViews[i].setText(MenuPanel.labelFor(i));
                        }
                        // mode 1 shows the values after the next upgrade
                        boolean upgrading = panel.mode == 1;
                        String suffix;
                        if (upgrading) {
                            // In mode 1 rank is set to 1 on the SkillInfo itself, the object taken
                            // from the vector, so later reads of that object see rank 1.
                            panel.selection.rank = 1;
                            suffix = "(" + GameStateHelper.colorText(16711680, GameStateHelper.getResString(2131624477)) + ")";
                        } else {
                            suffix = "";
                        }
                        // Language 2 puts the label before the rank number; other languages put
                        // the number first, followed by the label.
                        String rankText = GameState.language == 2
                                ? GameStateHelper.getResString(2131625423) + panel.selection.rank + " "
                                + GameStateHelper.getResString(2131627013) + suffix
                                : panel.selection.rank + GameStateHelper.getResString(2131625423)
                                + GameStateHelper.getResString(2131627013) + suffix;
                        valueViews[0].setText(Html.fromHtml(rankText));
                        SkillInfo first = panel.selection;
                        // countA > 0 shows nameA, otherwise a fallback string, and mode 1 appends
                        // a bracketed note. The second value works the same way with countB and
                        // nameB.
                        String firstText = StringUtil.builderOf(first.countA > 0 ? first.nameA
                                : GameStateHelper.getResString(2131625875))
                                .append(upgrading
                                        ? "(" + GameStateHelper.colorText(16711680, GameStateHelper.getResString(2131626322)) + ")"
                                        : "").toString();
                        valueViews[1].setText(Html.fromHtml(firstText));
                        valueViews[2].setText(Html.fromHtml(panel.selection.textC));
                        SkillInfo second = panel.selection;
                        String secondText = StringUtil.builderOf(second.countB > 0 ? second.nameB
                                : GameStateHelper.getResString(2131625875))
                                .append(upgrading
                                        ? "(" + GameStateHelper.colorText(16711680, GameStateHelper.getResString(2131626322)) + ")"
                                        : "").toString();
                        valueViews[3].setText(Html.fromHtml(secondText));
                        valueViews[4].setText(Html.fromHtml(panel.selection.textD));
                        SkillInfo valued = panel.selection;
                        String valueText = SkillInfo.computeBonus(valued.rank, valued.tier, valued.baseValue)
                                + GameStateHelper.getResString(2131625654);
                        valueViews[5].setText(Html.fromHtml(valueText));
                        // Mode 3 shows "--" instead of the player's stat 109.
                        String statText = panel.mode == 3 ? "--"
                                : LayoutUtil.finishWithText(2131625654,
                                new StringBuilder().append(GameStateHelper.colorText(255,
                                        "" + GameState.player.getStat((byte) 109))));
                        valueViews[6].setText(Html.fromHtml(statText));
                        // Mode 1 shows the cost for GameState.currentLevel; other modes show
                        // pointA with the same unit text.
                        String durationText = upgrading
                                ? panel.selection.computeCost(GameState.currentLevel) + GameStateHelper.getResString(2131626059)
                                : LayoutUtil.appendWithText(new StringBuilder(), panel.selection.pointA, 2131626059);
                        valueViews[7].setText(Html.fromHtml(durationText));
                        String effectText = upgrading ? TextFormats.formatDuration(panel.selection.computeTotalStat(), false)
                                : panel.selection.getStatusText();
                        valueViews[8].setText(Html.fromHtml(effectText));
                        String bonusText;
                        if (upgrading) {
                            bonusText = TextFormats.formatDuration(panel.selection.computeDuration(), false);
                        } else {
                            bonusText = TextFormats.formatDuration(panel.selection.baseValue, false);
                        }
                        valueViews[9].setText(Html.fromHtml(bonusText));
                        // The action label is one string in mode 1, another in modes 2 and 3, and
                        // empty in mode 4.
                        String actionLabel = "";
                        if (upgrading) {
                            actionLabel = GameStateHelper.getResString(2131624923);
                        } else {
                            int panelMode = panel.mode;
                            if (panelMode != 2 && panelMode != 3) {
                                if (panelMode != 4) {
                                    actionLabel = bonusText;
                                }
                            } else {
                                actionLabel = GameStateHelper.getResString(2131624922);
                            }
                        }
                        actionText.setText(actionLabel);
                        short width = ScreenMetrics.width;
                        // -2 is WRAP_CONTENT. x is 154 or 194 of 320 design units depending on
                        // language, y is 450 of 320 plus the panel's offsetTop; e.g. width 640
                        // outside language 2 gives x 388 and y 900 + offsetTop.
                        actionText.setLayoutParams(new AbsoluteLayout.LayoutParams(-2, -2,
                                (GameState.language == 2 ? 154 : 194) * width / 320,
                                width * 450 / 320 + panel.offsetTop));
                        // Mode 4 hides the action icon with INVISIBLE (4), which keeps its space;
                        // other modes make it VISIBLE (0).
                        if (panel.mode == 4) {
                            actionIcon.setVisibility(4);
                            return;
                        }
                        actionIcon.setVisibility(0);
                    }
                }
                return;
            }
            case 118: {
                Object obj = msg.obj;
                if (obj != null) {
                    Vector vector = (Vector) obj;
                    // Same list update as case 3456 but with the muted flag always false;
                    // assetLoader must be non-null, while a missing secondPage drops the message.
                    boolean editing = GameView.isEditing;
                    int resultCode = GameView.resultCode;
                    PlayerInfoView playerInfoView = GameView.assetLoader.secondPage;
                    if (playerInfoView != null) {
                        playerInfoView.updateList(vector, editing, resultCode, false);
                    }
                }
                return;
            }
            // A unit's information (the older reply 41): its detail view opens.
            case 41: {
                Object obj = msg.obj;
                if (obj != null) {
                    game.showPlayerDetail((UnitStats) obj);
                }
                return;
            }
            case 46: {
                Object obj = msg.obj;
                if (obj != null) {
                    Vector vector = (Vector) obj;
                    game.topWindow();
                }
                return;
            }
            case 3456: {
                Object obj = msg.obj;
                if (obj != null) {
                    // Like case 118 but passes GameView.isMuted as the last argument.
                    Vector vector = (Vector) obj;
                    boolean editing = GameView.isEditing;
                    int resultCode = GameView.resultCode;
                    boolean muted = GameView.isMuted;
                    PlayerInfoView playerInfoView = GameView.assetLoader.secondPage;
                    if (playerInfoView != null) {
                        playerInfoView.updateList(vector, editing, resultCode, muted);
                    }
                }
                return;
            }
            case 3457: {
                Object obj = msg.obj;
                if (obj != null) {
                    Vector vector = (Vector) obj;
                    // A non-null payload only makes the chat window show its hint text; the
                    // vector's contents are not handed on.
                    GamePanel chatWindow = GameView.chatWindow;
                    if (chatWindow != null) {
                        chatWindow.showHintText();
                    }
                }
                return;
            }
            // A country's data (the older reply 83, its category in arg1): of type 2 its buildings,
            // for the buildings' screen on top; else its overview. arg1 is narrowed to byte, so
            // values outside -128..127 wrap.
            case 83: {
                Object obj = msg.obj;
                // With arg1 2 and a top window that is not a LevelPanel the buildings are dropped;
                // they never fall through to applyUpdate, which sees only other categories.
                if (obj != null && msg.arg1 == 2) {
                    if (game.topWindow() instanceof LevelPanel) {
                        ((LevelPanel) game.topWindow()).setBuildings((Vector) obj);
                    }
                } else if (obj != null) {
                    GameView.applyUpdate(game, (byte) msg.arg1, (ItemTemplate) obj);
                }
                return;
            }
            case 84: {
                Object obj = msg.obj;
                if (obj != null) {
                    Vector vector = (Vector) obj;
                    // arg1 is wrapped in a one-element array for updateRankList; the flag is
                    // rewardMode == 1.
                    int[] indices = {msg.arg1};
                    if (GameView.rewardMode == 1) {
                        GameView.assetLoader.updateRankList(vector, indices, true);
                        return;
                    }
                    GameView.assetLoader.updateRankList(vector, indices, false);
                }
                return;
            }
            case 85: {
                Object obj = msg.obj;
                if (obj != null) {
                    Vector vector = (Vector) obj;
                    // the members of a country, when their list (the social screen's) is on top
                    if (game.topWindow() instanceof RecordListPanel) {
                        ((RecordListPanel) game.topWindow()).replaceItems(vector, GameView.boardY == 1);
                        return;
                    }
                    // Otherwise the list goes to the tooltip panel with boardY == 1 as its flag;
                    // game.tooltip must be non-null here.
                    if (GameView.boardY == 1) {
                        game.tooltip.setItems(vector, true);
                        return;
                    }
                    game.tooltip.setItems(vector, false);
                }
                return;
            }
            // The records page of the social screen (tab 9): arg1 of them make its first section.
            case 55: {
                Object obj = msg.obj;
                TabPanel tabPanel = GameView.assetLoader;
                if (obj != null && tabPanel != null) {
                    tabPanel.updateRecordList((Vector) obj, msg.arg1);
                }
                return;
            }
            // Removes game.selectedItem from the fourth page; msg.obj is not read, so the item to
            // remove must be stored in selectedItem before the message is sent.
            case 1257: {
                TabPanel tabPanel = GameView.assetLoader;
                if (tabPanel != null) {
                    CityState selected = game.selectedItem;
                    ListPanel2 fourthPage = tabPanel.fourthPage;
                    if (fourthPage != null) {
                        fourthPage.removeItem(selected);
                    }
                }
                return;
            }
            case 1258: {
                Object obj = msg.obj;
                // Removes the entry that case 20 stored in game.menu using
                // ArrayList.remove(Object), which drops only the first equal element; the footer
                // is refreshed with the panel's current hasMore before the rows are redrawn.
                if (obj != null && obj instanceof MarketListPanel) {
                    MarketListPanel marketPanel = (MarketListPanel) obj;
                    PlayerData current = game.menu;
                    ArrayList<PlayerData> items = marketPanel.items;
                    if (items != null && current != null) {
                        items.remove(current);
                        marketPanel.updateFooter(marketPanel.hasMore);
                        marketPanel.refreshList(items);
                    }
                }
                return;
            }
            case 1259: {
                Object obj = msg.obj;
                if (obj != null) {
                    // errorCode decides the payload type: 1 means a MessageInputPanel whose text,
                    // hint and input field are emptied; anything else must be a FormView. A
                    // payload of the other type makes the cast throw.
                    if (GameView.errorCode == 1) {
                        MessageInputPanel messageInputPanel = (MessageInputPanel) obj;
                        messageInputPanel.inputText = "";
                        messageInputPanel.hintString = "";
                        messageInputPanel.hintText.setText("");
                        messageInputPanel.inputField.setText("");
                        return;
                    }
                    ((FormView) obj).clearFields();
                }
                return;
            }
            // Cases 1261 to 1263 fill the ListPanel3 that TownPanel shows as its title page
            // (confirmView) and are dropped while there is none. The flag comes from turnCounter,
            // is always true, or comes from attemptCount respectively.
            case 1261: {
                Object obj = msg.obj;
                if (obj != null) {
                    Vector vector = (Vector) obj;
                    RegionLayout baseView = GameView.townPanel == null ? null : GameView.townPanel.confirmView;
                    if (baseView != null && baseView instanceof ListPanel3) {
                        boolean flag = GameView.turnCounter == 0;
                        ((ListPanel3) baseView).setItems(vector, flag);
                    }
                }
                return;
            }
            case 1262: {
                Object obj = msg.obj;
                if (obj != null) {
                    Vector vector = (Vector) obj;
                    RegionLayout baseView = GameView.townPanel == null ? null : GameView.townPanel.confirmView;
                    if (baseView != null && baseView instanceof ListPanel3) {
                        ((ListPanel3) baseView).setItems(vector, true);
                    }
                }
                return;
            }
            case 1263: {
                Object obj = msg.obj;
                if (obj != null) {
                    Vector vector = (Vector) obj;
                    RegionLayout baseView = GameView.townPanel == null ? null : GameView.townPanel.confirmView;
                    if (baseView != null && baseView instanceof ListPanel3) {
                        boolean flag = GameView.attemptCount == 0;
                        ((ListPanel3) baseView).setItems(vector, flag);
                    }
                }
                return;
            }
            case 1264: {
                Object obj = msg.obj;
                if (obj != null && obj instanceof MarketListPanel) {
                    MarketListPanel marketPanel = (MarketListPanel) obj;
                    PlayerData current = game.menu;
                    ArrayList<PlayerData> items = marketPanel.items;
                    if (items != null && current != null) {
                        // Unlike case 1258 the entry stays in the list: every entry with the same
                        // itemId as game.menu is blanked in place (typeId 2, rarity -1, the other
                        // stats 0), not just the first.
                        for (int l3 = 0; l3 < items.size(); l3++) {
                            PlayerData itemSet = (PlayerData) items.get(l3);
                            if (itemSet != null && current.itemId == itemSet.itemId) {
                                itemSet.typeId = 2;
                                itemSet.attack = 0;
                                itemSet.defence = 0;
                                itemSet.speed = 0;
                                itemSet.fireBonus = 0;
                                itemSet.iceBonus = 0;
                                itemSet.poisonBonus = 0;
                                itemSet.rarity = -1;
                                itemSet.slot = 0;
                                itemSet.minLevel = 0;
                            }
                        }

                        marketPanel.updateFooter(marketPanel.hasMore);
                        marketPanel.refreshList(items);
                    }
                }
                return;
            }
            case 1265: {
                Object obj = msg.obj;
                if (obj != null) {
                    // The payload must be a String; it is shown only when an InfoView is on top
                    // and is otherwise ignored.
                    String s = (String) obj;
                    RegionLayout baseView = game.topWindow();
                    if (baseView != null && baseView instanceof InfoView) {
                        ((InfoView) baseView).setInfoText(s);
                    }
                }
                return;
            }
            // The players near the player came (the main screen's result 8 asked; GameState.readElement
            // put them into GameState.actors): their list opens, or lists them again.
            case 8:
                game.showNearbyPlayers();
                return;
            // The system notices (a String[]), which the main screen's notice button shows.
            case 37:
                if (msg.obj != null) {
                    GameView.setNotices((String[]) msg.obj);
                }
                return;
            // The mail home: the boxes' titles (String[]) and their flags (int[]).
            case 128: {
                // No null check here: msg.obj must be a vector holding the titles (String[]) at
                // index 0 and the flags (int[]) at index 1, or the cast or elementAt throws.
                Vector vector = (Vector) msg.obj;
                game.showMailHome((String[]) vector.elementAt(0), (int[]) vector.elementAt(1));
                return;
            }
            default:
                return;
        }
    }

    /**
     * Dispatches on the handler's fixed type. Types 0 to 3 expect a particular kind of top window,
     * and types 0 and 1 cast it without a check, so such a handler should only receive messages
     * while that window is on top.
     */
    @Override
    public final void handleMessage(Message message) {
        switch (type) {
            case 0:
                if (game.topWindow() != null) {
                    InfoPopup scenePopup = (InfoPopup) game.topWindow();
                    // The three counters are chained: each setTextAndBegin call gets a counter
                    // view and the previous string and returns a builder to which the next value
                    // is appended; only the third text is set directly. A value above 1,000,000 is
                    // replaced by LayoutUtil.shortNumber with divisor 1000 and suffix "k"; exactly
                    // 1,000,000 stays in full.
                    String goldText = "" + GameState.player.critBonus;
                    if (GameState.player.critBonus > 1000000) {
                        StringBuilder builder = new StringBuilder();
                        goldText = LayoutUtil.shortNumber(GameState.player.critBonus, 1000, "k", builder);
                    }
                    String foodText = LayoutUtil.setTextAndBegin(scenePopup.firstCounterText, goldText, "").append(GameState.player.critDmgBonus).toString();
                    if (GameState.player.critDmgBonus > 1000000) {
                        StringBuilder builder = new StringBuilder();
                        foodText = LayoutUtil.shortNumber(GameState.player.critDmgBonus, 1000, "k", builder);
                    }
                    String powerText = LayoutUtil.setTextAndBegin(scenePopup.secondCounterText, foodText, "").append(GameState.player.atkSpeedBonus).toString();
                    if (GameState.player.atkSpeedBonus > 1000000) {
                        StringBuilder builder = new StringBuilder();
                        powerText = LayoutUtil.shortNumber(GameState.player.atkSpeedBonus, 1000, "k", builder);
                    }
                    scenePopup.thirdCounterText.setText(powerText);

                    // A non-null card forces the item list to be reloaded from buildingList. The
                    // card is dropped only when items exists.
                    if (scenePopup.unit != null) {
                        ArrayList items = scenePopup.items;
                        if (items != null) {
                            scenePopup.unit = null;
                            items.clear();
                            Vector itemList = GameState.buildingList;
                            if (itemList != null) {
                                scenePopup.setItems(itemList);
                            }
                        }
                    }

                    // Slots are built before refreshInfo, and after any reload of items above.
                    // Kind 198 is what case 108 opens, so the extra message appears only for that
                    // popup.
                    scenePopup.buildSlots();
                    scenePopup.refreshInfo();
                    if (scenePopup.kind == 198) {
                        GameView.showMessage("", GameStateHelper.getResString(2131626479) + " " + GameStateHelper.getResString(2131626588));
                    }
                }
                return;
            case 1:
                if (game.topWindow() != null) {
                    InfoPopup card = (InfoPopup) game.topWindow();
                    card.refreshInfo();
                    // refreshInfo always runs; what 2 also rebuilds the layout afterwards, while
                    // any other what only refreshes.
                    if (message.what == 2) {
                        card.buildLayout();
                    }
                }
                return;
            case 2:
                if (game.topWindow() != null) {
                    RegionLayout baseView = game.topWindow();
                    Object obj = message.obj;
                    if (obj != null) {
                        Vector vector = (Vector) obj;
                        if (baseView instanceof ItemSlotView) {
                            ItemSlotView itemSlotView = (ItemSlotView) baseView;
                            // The item is the vector's last element; lastElement throws on an
                            // empty vector, and a null element leaves the view unchanged.
                            Item itemInfo = (Item) vector.lastElement();
                            TextView countText = itemSlotView.countText;
                            if (itemInfo != null) {
                                short levelBoost = itemInfo.levelBoost;
                                int iconId = GameStateHelper.getIconId(itemInfo.tier, levelBoost);
                                itemSlotView.iconView.setImageResource(iconId);
                                itemSlotView.nameText.setText(itemInfo.displayName);
                                Item owned = itemSlotView.inventory.findSlotByType(itemInfo.itemCode);
                                short ownedLevel;
                                if (owned != null) {
                                    ownedLevel = owned.tierLevel;
                                } else {
                                    ownedLevel = 0;
                                }

                                // Shows owned/needed, using 0 when the inventory has no slot of
                                // that code. E.g. owned 3 of 5 shows "3/5" in red (-65536,
                                // 0xFFFF0000) and sets enough false; owned 5 or more shows black
                                // (-16777216) and sets enough true.
                                countText.setText(ownedLevel + "/" + itemInfo.tierLevel);
                                countText.setVisibility(0);
                                if (ownedLevel < itemInfo.tierLevel) {
                                    itemSlotView.enough = false;
                                    countText.setTextColor(-65536);
                                } else {
                                    itemSlotView.enough = true;
                                    countText.setTextColor(-16777216);
                                }
                            }
                        }
                    }
                }
                return;
            case 3:
                if (game.topWindow() != null) {
                    RegionLayout petCombineView = game.topWindow();
                    Object obj = message.obj;
                    if (obj != null) {
                        Vector vector = (Vector) obj;
                        if (petCombineView instanceof PetCombineView) {
                            PetCombineView combineView = (PetCombineView) petCombineView;
                            // Element 0 must be an int[] of at least 12 values, of which only
                            // indices 7 to 11 are read: 7 to 9 are formatted as bonuses, 10 fills
                            // a formatted string, and 11 indexes statNameIds.
                            int[] stats = (int[]) vector.elementAt(0);
                            TextView[] statViews = combineView.statViews;
                            statViews[0].setText(Html.fromHtml(TownPanel.formatBonus(stats[7])));
                            statViews[1].setText(Html.fromHtml(TownPanel.formatBonus(stats[8])));
                            statViews[2].setText(Html.fromHtml(TownPanel.formatBonus(stats[9])));
                            statViews[3].setText(GameStateHelper.getFormattedString(new Object[]{"" + stats[10]}, 2131625227));
                            int index = stats[11];
                            // A negative or too large index leaves the fifth view with its
                            // previous text.
                            if (index >= 0) {
                                int[] statNameIds = GameStateHelper.statNameIds;
                                if (index < statNameIds.length) {
                                    String str = GameStateHelper.getResString(statNameIds[index]) + GameStateHelper.getResString(2131626605) + GameStateHelper.getResString(2131626450);
                                    statViews[4].setText(str);
                                }
                            }
                        }
                    }
                }
                return;
            // Only a top window of kind 123 is cast to SelectionScreen, and its page is built only
            // while its notices tab (4) is picked. The notices (the reply to its r=58) come as the
            // message's strings.
            case 4:
                if (message.obj != null) {
                    // The notices are replaced whole; with a null payload they are kept, but the
                    // page is still rebuilt below.
                    GameState.profile.notices.clear();
                    GameState.profile.notices.addAll(java.util.Arrays.asList((String[]) message.obj));
                }
                if (game.topWindow() != null && game.topWindow().kind == 123 && ((SelectionScreen) game.topWindow()).currentTab == 4) {
                    ((SelectionScreen) game.topWindow()).buildNoticePage();
                }
                return;
            case 5:
                handleListMessage(message);
                return;
            default: {
                // Any other type installs the top window as the root layout's child at index 1,
                // replacing the previous current view; with no top window nothing changes.
                RegionLayout topView = game.topWindow();
                if (topView != null) {
                    // Index 1 is assumed to hold currentView whenever the root has more than one
                    // child, so the old view is removed before the new one takes its place; the
                    // shared MainActivity.layoutParams are reused for each view.
                    if (MainActivity.rootLayout.getChildCount() > 1) {
                        MainActivity.rootLayout.removeView(MainActivity.currentView);
                    }

                    MainActivity.currentView = topView;
                    MainActivity.rootLayout.addView(topView, 1, MainActivity.layoutParams);
                    // Kind -1 is treated as the main menu and its header and quest list are
                    // rebuilt each time.
                    if (topView.kind == -1) {
                        MainMenuView menuView = (MainMenuView) topView;
                        Context context = menuView.context;
                        menuView.refreshHeader();
                        menuView.refreshQuestList();
                        // Only what -2 adds an effect, only for the first recent item, and only
                        // when effects are enabled.
                        if (message.what == -2) {
                            ArrayList recentItems = MainMenuView.recentItems;
                            if (recentItems.size() > 0) {
                                Tile tile = (Tile) recentItems.get(0);
                                if (GameState.effectsEnabled != 0) {
                                    PAGView pagView = new PAGView(context);
                                    PAGView overlayView = new PAGView(context);
                                    // nextInt(4) yields 0 to 3 and picks one of four colour files
                                    // for variants 1 to 4; variant 6 has a single file and other
                                    // variants load none.
                                    int nextInt = new Random().nextInt(4);
                                    int tileKind = tile.kindA;
                                    PAGFile pagFile;
                                    if (tileKind == 127) {
                                        int variant = tile.kindB;
                                        if (variant == 1) {
                                            if (nextInt == 0) {
                                                pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "1_blue.pag");
                                            } else if (nextInt == 1) {
                                                pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "1_yellow.pag");
                                            } else if (nextInt == 2) {
                                                pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "1_red.pag");
                                            } else if (nextInt == 3) {
                                                pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "1_green.pag");
                                            } else {
                                                pagFile = null;
                                            }
                                        } else if (variant == 2) {
                                            if (nextInt == 0) {
                                                pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "2_pink.pag");
                                            } else if (nextInt == 1) {
                                                pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "2_yellow.pag");
                                            } else if (nextInt == 2) {
                                                pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "2_red.pag");
                                            } else if (nextInt == 3) {
                                                pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "2_purple.pag");
                                            } else {
                                                pagFile = null;
                                            }
                                        } else if (variant == 3) {
                                            if (nextInt == 0) {
                                                pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "3_green.pag");
                                            } else if (nextInt == 1) {
                                                pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "3_yellow.pag");
                                            } else if (nextInt == 2) {
                                                pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "3_red.pag");
                                            } else if (nextInt == 3) {
                                                pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "3_blue.pag");
                                            } else {
                                                pagFile = null;
                                            }
                                        } else if (variant == 4) {
                                            if (nextInt == 0) {
                                                pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "4_green.pag");
                                            } else if (nextInt == 1) {
                                                pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "4_yellow.pag");
                                            } else if (nextInt == 2) {
                                                pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "4_red.pag");
                                            } else if (nextInt == 3) {
                                                pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "4_blue.pag");
                                            } else {
                                                pagFile = null;
                                            }
                                        } else if (variant == 6) {
                                            pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "6.pag");
                                        } else {
                                            pagFile = null;
                                        }
                                        // The tile's map position is x * 24, cast to short, plus
                                        // the map offset, then scaled by HDImage.scale; e.g. tile
                                        // x 3, offsetX 10 and scale 2 give 82 and 164 scaled. The
                                        // view is square, 150 of 320 design units wide.
                                        int tileX = (short) (tile.x * 24) + LevelMap.offsetX;
                                        int tileY = (short) (tile.y * 24) + LevelMap.offsetY;
                                        int scale = HDImage.scale;
                                        int size;
                                        pagView.setLayoutParams(new ViewGroup.LayoutParams(size = ScreenMetrics.width * 150 / 320, size));
                                        pagView.setTranslationX(LayoutUtil.scaledOffset(ScreenMetrics.width, 65, 320, tileX * scale));
                                        pagView.setTranslationY(LayoutUtil.scaledOffset(ScreenMetrics.width, 100, 320, tileY * scale));
                                    } else if (tileKind == -2 || tileKind == -3) {
                                        int variant = tile.kindB;
                                        if (variant == 5) {
                                            pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "5.pag");
                                            // Variant 5 gets a full-height overlay twice the
                                            // display width, shifted left by half the display
                                            // width so it overhangs both sides; variant 7 is added
                                            // with default layout params.
                                            menuView.addView(overlayView,
                                                    new AbsoluteLayout.LayoutParams(MainActivity.instance.getWindowManager()
                                                            .getDefaultDisplay().getWidth() * 2, -1,
                                                            -MainActivity.instance.getWindowManager().getDefaultDisplay()
                                                                    .getWidth() / 2, 0));
                                        } else if (variant == 7) {
                                            pagFile = PAGFile.Load(MainActivity.instance.getResources().getAssets(), "7.pag");
                                            menuView.addView(overlayView);
                                        } else {
                                            pagFile = null;
                                        }
                                    } else {
                                        pagFile = null;
                                    }
                                    // Kind 127 effects always play on pagView, which is added to
                                    // the menu; other kinds play on the overlay only when
                                    // playEffects is set, and the overlay is in the menu only for
                                    // variants 5 and 7. Both views get a listener tagged 0 or 1.
                                    if (tile.kindA == 127) {
                                        pagView.setComposition(pagFile);
                                        MainMenuView.queuedItems.add(pagView);
                                        menuView.addView(pagView);
                                        pagView.play();
                                    } else {
                                        overlayView.setComposition(pagFile);
                                        MainMenuView.pendingItems.add(overlayView);
                                        if (GameState.playEffects) {
                                            overlayView.play();
                                        }
                                    }
                                    pagView.addListener(new PagAnimationListener(menuView, 0));
                                    overlayView.addListener(new PagAnimationListener(menuView, 1));
                                }
                            }
                        }

                        // With what -3 and weatherMode 1, or with weather already active, the old
                        // layer is removed and a snow layer built when weatherType is 1. Otherwise
                        // any leftover layer is removed and weatherActive stays false. E.g. what
                        // -3, mode 1, type 1 starts a fresh layer; any other what while inactive
                        // only removes the old one.
                        int what = message.what;
                        boolean weatherActive;
                        if ((what != -3 || GameState.weatherMode != 1) && !(weatherActive = GameState.weatherActive)) {
                            if ((what == -4 || !weatherActive) && MainMenuView.weatherBackground != null) {
                                GameState.weatherActive = false;
                                menuView.removeView(MainMenuView.weatherBackground);
                            }
                        } else {
                            menuView.removeView(MainMenuView.weatherBackground);
                            // When weatherType is not 1 the old layer is removed and none replaces
                            // it; weatherActive is left as it was.
                            if (GameState.weatherType == 1) {
                                WeatherBg weatherBg = new WeatherBg(context);
                                weatherBg.layerOne = new ArrayList<>();
                                weatherBg.layerTwo = new ArrayList<>();
                                weatherBg.layerThree = new ArrayList<>();
                                weatherBg.context = context;
                                weatherBg.weatherName = "heavySnow";
                                weatherBg.start();
                                MainMenuView.weatherBackground = weatherBg;
                                // The weather layer is shifted down by the header's height.
                                weatherBg.setTranslationY(MainMenuView.headerHeight);
                                GameState.weatherActive = true;
                                menuView.addView(MainMenuView.weatherBackground);
                            }
                        }
                    }

                    // A top window of kind 586 is cast to HudPanel, whose list is set up again
                    // only when its listView exists and it has items.
                    if (topView.kind == 586) {
                        HudPanel hudPanel = (HudPanel) topView;
                        if (hudPanel.listView != null && hudPanel.items.size() > 0) {
                            hudPanel.setupList();
                        }
                    }
                }
                return;
            }
        }
    }
}
