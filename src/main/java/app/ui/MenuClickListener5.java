/*
 * Handles the clicks of a MenuView, one behaviour per mode chosen at construction. Modes 1 to 4
 * switch the tab and filterMode, then either rebuild the layout or, below the required rank, leave
 * a non-clickable confirm button. Mode 5 checks the player's rank against the selected tab, then
 * refreshes the slots or posts a dialog. Mode 6 applies the placed skills: it checks a cooldown,
 * fills slots 0 to 16 of skillBook from items in slots 20 to 49, queues commands, records a
 * refresh stamp per role, maps owned units to slots 17 to 19 and reports result 1. State is shared
 * through static fields of MenuView and GameState, together with the view's own fields.
 */
package app.ui;

import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;

import app.game.Command;
import app.game.GameState;
import app.game.GameView;
import app.game.Inventory;
import app.game.Item;
import app.game.ItemTemplate;
import app.game.ResUtil;
import app.game.ResourceFetcher;
import app.game.CityState;
import app.game.Mission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.Vector;

public final class MenuClickListener5 implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Values 0 to 6 have their own cases; any other value takes the
     * default branch.
     */
    public final int mode;
    public final MenuView menuView;

    public MenuClickListener5(MenuView menuView, int mode) {
        this.mode = mode;
        this.menuView = menuView;
    }

    @Override
    public final void onClick(View view) {
        // Case 0 clears GameState.lockFlag and suppressEvents, then reports result 2.
        switch (this.mode) {
            case 0:
                boolean hasActive = MenuView.confirmEnabled;
                GameState.lockFlag = false;
                GameState.suppressEvents = false;
                this.menuView.notifyResult(2);
                return;
            // Cases 1 to 4 select tabs 0 to 3 and set filterMode to the tab plus one. Only a real
            // tab change updates the selection and detaches slotLayer and footerLayer. Clicking
            // the current tab again still runs the rebuild or locked-button step.
            case 1:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                MenuView tabMenu = this.menuView;
                if (tabMenu.selectedTab != 0) {
                    tabMenu.selectedTab = 0;
                    tabMenu.updateTabSelection();
                    tabMenu.removeView(tabMenu.slotLayer);
                    tabMenu.removeView(tabMenu.footerLayer);
                    hasActive = MenuView.confirmEnabled;
                }
                // Case 1 has no rank check, so filterMode 1 always gets rebuildLayout(1).
                tabMenu.layoutReady = false;
                tabMenu.filterMode = 1;
                tabMenu.rebuildLayout(1);
                return;
            case 2:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                MenuView menu = this.menuView;
                if (menu.selectedTab != 1) {
                    menu.selectedTab = 1;
                    menu.updateTabSelection();
                    menu.removeView(menu.slotLayer);
                    menu.removeView(menu.footerLayer);
                    boolean active = MenuView.confirmEnabled;
                }

                menu.layoutReady = false;
                menu.filterMode = 2;

                // Filter 2 needs rank 2 or higher. Lower ranks keep the tab but get a new
                // two-state drawable on confirmButton, and clicks on that button are turned off.
                if (GameState.player.rank >= 2) {
                    menu.rebuildLayout(2);
                } else {
                    menu.confirmDrawable = null;
                    menu.confirmDrawable = new StateListDrawable();

                    int resId = 2131165689;
                    ViewFactory.addStateDrawableToGroup(menu, resId,
                            menu.confirmDrawable, MenuView.getPressedStateSet());
                    ViewFactory.addStateDrawableToGroup(menu, resId,
                            menu.confirmDrawable, MenuView.getEnabledStateSet());

                    // The button is made unclickable after its background is set, so the locked
                    // look and the refusal of clicks come together.
                    menu.confirmButton.setBackgroundDrawable(menu.confirmDrawable);
                    menu.confirmButton.setClickable(false);
                }
                return;
            case 3:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                MenuView skillPanel = this.menuView;
                if (skillPanel.selectedTab != 2) {
                    skillPanel.selectedTab = 2;
                    skillPanel.updateTabSelection();
                    skillPanel.layoutReady = false;
                    skillPanel.removeView(skillPanel.slotLayer);
                    skillPanel.removeView(skillPanel.footerLayer);
                    boolean activeState = MenuView.confirmEnabled;
                }
                // In this case layoutReady is cleared only inside the tab-change branch, whereas
                // cases 1, 2 and 4 always clear it.
                skillPanel.filterMode = 3;

                // Filters 3 and 4 need rank exactly 3. The locked button uses the Alt state sets
                // here and the Second state sets in case 4.
                if (GameState.player.rank == 3) {
                    skillPanel.rebuildLayout(3);
                } else {
                    StateListDrawable drawable = null;
                    drawable = new StateListDrawable();
                    skillPanel.confirmDrawable = drawable;

                    int drawableId = 2131165689;
                    ViewFactory.addStateDrawableToGroup(skillPanel, drawableId, drawable,
                            MenuView.getPressedStateSetAlt());
                    ViewFactory.addStateDrawableToGroup(skillPanel, drawableId, skillPanel.confirmDrawable,
                            MenuView.getEnabledStateSetAlt());

                    skillPanel.confirmButton.setBackgroundDrawable(skillPanel.confirmDrawable);
                    skillPanel.confirmButton.setClickable(false);
                }
                return;
            case 4:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                MenuView panel = this.menuView;
                if (panel.selectedTab != 3) {
                    panel.selectedTab = 3;
                    panel.updateTabSelection();
                    panel.removeView(panel.slotLayer);
                    panel.removeView(panel.footerLayer);
                    boolean activeFlag = MenuView.confirmEnabled;
                }

                panel.layoutReady = false;
                panel.filterMode = 4;
                if (GameState.player.rank == 3) {
                    panel.rebuildLayout(4);
                } else {
                    StateListDrawable stateDrawable = null;
                    StateListDrawable drawable = new StateListDrawable();
                    stateDrawable = drawable;
                    panel.confirmDrawable = drawable;

                    int resId = 2131165689;
                    ViewFactory.addStateDrawableToGroup(panel, resId, stateDrawable,
                            MenuView.getPressedStateSetSecond());
                    ViewFactory.addStateDrawableToGroup(panel, resId, panel.confirmDrawable,
                            MenuView.getEnabledStateSetSecond());

                    panel.confirmButton.setBackgroundDrawable(panel.confirmDrawable);
                    panel.confirmButton.setClickable(false);
                }
                return;
            case 5:
                // Rank 1 may go on only from tab 0, and rank 2 only from tabs 0 and 1. A higher
                // tab shows a message chosen by the tab and returns with nothing changed. Any
                // other rank goes on from every tab.
                MenuView skillView = this.menuView;
                int rank = GameState.player.rank;

                if (rank == 1) {
                    if (skillView.selectedTab != 0) {
                        if (skillView.selectedTab > 1) {
                            String title = ResUtil.getResString(2131626702);
                            String msg = ResUtil.getResString(2131624848);
                            GameView.showMessage(title, msg);
                        } else if (skillView.selectedTab == 1) {
                            String title = ResUtil.getResString(2131626702);
                            String msg = ResUtil.getResString(2131624847);
                            GameView.showMessage(title, msg);
                        }
                        return;
                    }
                } else if (rank == 2) {
                    if (skillView.selectedTab > 1) {
                        String title = ResUtil.getResString(2131626702);
                        String msg = ResUtil.getResString(2131624848);
                        GameView.showMessage(title, msg);
                        return;
                    }
                }

                // If dirty is not set, the view drops its layers, builds hoverInfo from the static
                // player, marks the layout ready and refreshes the slots. If dirty is set, it
                // instead posts an item dialog with code 776 through uiHandler2 as message 27,
                // with the view's self field as the dialog's listener.
                if (!skillView.dirty) {
                    skillView.removeView(skillView.slotLayer);
                    skillView.removeView(skillView.footerLayer);
                    CityState player = MenuView.player;
                    skillView.hoverInfo = ItemTemplate.modelOf(player);
                    skillView.layoutReady = true;

                    skillView.refreshSlots();
                } else {
                    RegionLayout dialog = DialogView.createItemDialog(skillView.context, (short) 776, ResUtil.getResString(2131626055), ResUtil.getResString(2131626166), null, 0);
                    dialog.listener = skillView.self;
                    Handler handler2 = GameView.uiHandler2;
                    handler2.sendMessage(handler2.obtainMessage(27, dialog));
                }
                return;
            // Case 6 applies the current filter's placements. It first checks the cooldown, then
            // equips items, then records the refresh, and finally maps units to slots 17 to 19.
            case 6:
                ResourceFetcher fetcher = GameState.fetcher;
                MenuView sv = this.menuView;

                // bagSkills is emptied before the cooldown check, so it is cleared even when the
                // click is refused.
                MenuView.bagSkills.clear();
                long currentSystemTime = System.currentTimeMillis();

                // 冷却未结束时提示剩余时间
                if (MenuView.player.lastRefreshTime + GameState.cooldownMillis + 1000L > currentSystemTime) {
                    // The remaining wait in whole seconds is truncated and includes the extra 1000
                    // ms. For example, 150,500 ms left gives 150 s and 2 minutes, which is shown
                    // as 3. 45,800 ms left gives 45 s and 0 minutes, so 45 seconds are shown
                    // instead.
                    long timeDiff = (MenuView.player.lastRefreshTime + GameState.cooldownMillis + 1000L - currentSystemTime) / 1000L;
                    int minutes = (int) (timeDiff / 60L);
                    String title = ResUtil.getResString(2131626702);
                    if (minutes == 0) {
                        String body = ResUtil.getResString(2131624876) + (int) timeDiff + ResUtil.getResString(2131626163);
                        GameView.showMessage(title, body);
                    } else {
                        String body = ResUtil.getResString(2131624876) + (minutes + 1) + ResUtil.getResString(2131626162);
                        GameView.showMessage(title, body);
                    }
                    return; // 核心逻辑：冷却中直接退出
                }

                // Target slots 0 to 16 are handled in order. For each slot only the first
                // placedSkills entry whose weight equals the index is processed, because searching
                // turns false right after it. An index with no matching entry is skipped.
                for (int index = 0; index < 17; index++) {
                    boolean searching = true;
                    int entryIndex = 0;
                    while (entryIndex < MenuView.placedSkills.size() && searching) {
                        if (((Item) MenuView.placedSkills.get(entryIndex)).weight == (short) index) {
                            Item targetSkill = (Item) MenuView.placedSkills.get(entryIndex);
                            Item equipped = sv.skillBook.slots[targetSkill.weight];

                            // 如果当前技能与之前装配槽位的技能一致，跳过以避免重复操作
                            if (equipped == null || equipped.itemCode != targetSkill.itemCode) {
                                // filterMode is captured here so that command 23 sends the filter
                                // that was active when the search ran.
                                short currentSlotState = sv.filterMode;

                                Item highestSkillPoints;
                                // The labelled block leaves the chosen item in highestSkillPoints,
                                // or null. Each break search leaves it early with the candidate it
                                // just found.
                                search: {
                                    // 如果 weight = 11 或 12 且 minLevel < 20，则不需要备用技能
                                    if (targetSkill.weight >= 11 && targetSkill.weight <= 12 && targetSkill.minLevel < 20) {
                                        highestSkillPoints = targetSkill;
                                    } else {
                                        // Only the sourceName and nameKey splits are used. Both
                                        // are indexed by filterMode - 1, so filterMode must be 1
                                        // to 4, and each list needs at least that many fields.
                                        // Those fields must parse as long and int, or parseLong
                                        // and parseInt throw.
                                        targetSkill.description.split(",");
                                        String[] goldValues = targetSkill.sourceName.split(",");
                                        String[] diamondValues = targetSkill.nameKey.split(",");
                                        targetSkill.subtitle.split(",");
                                        targetSkill.categoryLabel.split(",");
                                        targetSkill.rarityLabel.split(",");

                                        // First choice: an item in slots 20 to 49 with the same
                                        // itemCode and weight whose createdTime equals this
                                        // filter's sourceName value.
                                        for (int slot = 20; slot < 50; slot++) {
                                            highestSkillPoints = sv.skillBook.getSlotAt((short) slot);
                                            if (highestSkillPoints != null && (highestSkillPoints.itemCode == targetSkill.itemCode
                                                    && highestSkillPoints.weight == targetSkill.weight
                                                    && highestSkillPoints.createdTime == Long.parseLong(goldValues[sv.filterMode - 1].trim()))) {
                                                break search;
                                            }
                                        }

                                        // Second choice: among same-code, same-weight items with
                                        // at least this filter's nameKey skill points, the one
                                        // with the most points. The strict comparison keeps the
                                        // lowest slot on a tie. For example, points 5, 9 and 9 in
                                        // slots 21, 25 and 30 pick slot 25.
                                        ArrayList<Item> reserveSkills = new ArrayList<Item>();
                                        for (int slot = 20; slot < 50; slot++) {
                                            Item candidate = sv.skillBook.getSlotAt((short) slot);
                                            if (candidate != null && (candidate.itemCode == targetSkill.itemCode
                                                    && candidate.skillPoints >= Integer.parseInt(diamondValues[sv.filterMode - 1].trim())
                                                    && candidate.weight == targetSkill.weight)) {
                                                reserveSkills.add(candidate);
                                            }
                                        }
                                        if (reserveSkills.size() > 0) {
                                            highestSkillPoints = reserveSkills.get(0);
                                        } else {
                                            highestSkillPoints = null;
                                        }
                                        for (Item candidate : reserveSkills) {
                                            if (candidate.skillPoints > highestSkillPoints.skillPoints && candidate.weight == targetSkill.weight) {
                                                highestSkillPoints = candidate;
                                            }
                                        }
                                        // Fallbacks: the first item in slots 20 to 49 with the
                                        // same code and weight, then the first with only the same
                                        // code. If neither exists the result is null, and this
                                        // target slot is skipped with no message.
                                        if (highestSkillPoints == null) {
                                            for (int slot = 20; slot < 50; slot++) {
                                                highestSkillPoints = sv.skillBook.getSlotAt((short) slot);
                                                if (highestSkillPoints != null && (highestSkillPoints.itemCode == targetSkill.itemCode
                                                        && highestSkillPoints.weight == targetSkill.weight)) {
                                                    break search;
                                                }
                                            }
                                            for (int slot = 20; slot < 50; slot++) {
                                                highestSkillPoints = sv.skillBook.getSlotAt((short) slot);
                                                if (highestSkillPoints != null && highestSkillPoints.itemCode == targetSkill.itemCode) {
                                                    break search;
                                                }
                                            }
                                            highestSkillPoints = null;
                                        }
                                    }
                                }

                                if (highestSkillPoints != null) {
                                    // newGroup is computed from the placed skill's type. It is
                                    // checked only after a successful swap, where -1 means no
                                    // command is queued.
                                    short newGroup = Inventory.lookupSlotGroup((short) targetSkill.itemType);
                                    // The chosen item's minLevel is used as the slot index to
                                    // change. Values above 49 make the step do nothing.
                                    short targetSlot = highestSkillPoints.minLevel;

                                    if (targetSlot <= 49) {
                                        Inventory book = sv.skillBook;
                                        short[] swapResult = null;
                                        // The slot read, the group lookup and the swap all run
                                        // while holding the skillBook monitor.
                                        synchronized (book) {
                                            Item old = book.slots[targetSlot];
                                            short oldLevelGroup = Inventory.lookupSlotGroup((short) old.itemType);

                                            // Group -1 leaves swapResult null, which leads to the
                                            // failure message. Group -11 swaps the old item's
                                            // weight slot with targetSlot. Group -3 delegates to
                                            // allocateSlots. Any other group is itself passed to
                                            // swapSlots as the first slot.
                                            swap:
                                            if (oldLevelGroup != -1) {
                                                if (oldLevelGroup == -11) {
                                                    swapResult = new short[]{-1, -1, -1};
                                                    book.swapSlots(old.weight, targetSlot);

                                                    Item active = book.slots[targetSlot];

                                                    swapResult[0] = old.weight;
                                                    swapResult[1] = targetSlot;
                                                } else if (oldLevelGroup == -3) {
                                                    swapResult = book.allocateSlots(targetSlot);
                                                } else {
                                                    // Before a group-4 swap, a group -3 item sitting in
                                                    // slot 3 is first reassigned to its own minLevel
                                                    // slot. suppressEvents is raised only around that
                                                    // call.
                                                    if (oldLevelGroup == 4) {
                                                        Item slotInGroup2 = book.slots[3];
                                                        if (slotInGroup2 != null &&
                                                                Inventory.lookupSlotGroup((short) slotInGroup2.itemType) == -3) {
                                                            GameState.suppressEvents = true;
                                                            Item old4 = book.slots[3];
                                                            book.assignNewSlot(old4, old4.minLevel);
                                                            GameState.suppressEvents = false;
                                                        }
                                                    }
                                                    // A false result from swapSlots leaves swapResult
                                                    // null, so the failure message is shown.
                                                    if (!book.swapSlots(oldLevelGroup, targetSlot)) {
                                                        break swap;
                                                    }
                                                    swapResult = new short[]{oldLevelGroup, targetSlot, -1};
                                                }

                                                // The items in the slots named by entries 1 and 2
                                                // lose their mark. Entries of -1 are skipped, and
                                                // allocateSlots results shorter than 3 skip this
                                                // step.
                                                if (swapResult != null && swapResult.length >= 3) {
                                                    short slotA = swapResult[1];
                                                    short slotB = swapResult[2];

                                                    if (slotA >= 0) {
                                                        Item itemA = book.slots[slotA];
                                                        if (itemA != null) itemA.setMarked(false);
                                                    }
                                                    if (slotB >= 0) {
                                                        Item itemB = book.slots[slotB];
                                                        if (itemB != null) itemB.setMarked(false);
                                                    }
                                                }
                                                // The display update runs only when the inventory
                                                // has an owner.
                                                if (book.owner != null) {
                                                    book.updateDisplayState();
                                                }
                                            }
                                        }

                                        // A null swapResult means nothing moved, so only a message
                                        // is shown and no command is sent.
                                        if (swapResult == null) {
                                            String header = ResUtil.getResString(2131626702);
                                            String detail = ResUtil.getResString(2131624838);
                                            GameView.showMessage(header, detail);
                                        } else if (newGroup != -1) {
                                            // Command 23 carries the filter, the slot, the player
                                            // id and the item code. It is queued and sent, then
                                            // followed by a full refresh, a rebuilt default model
                                            // with the mode reapplied, a new hoverInfo and a saved
                                            // state.
                                            Command cmd = Command.newCmd14((byte) 23, (byte) currentSlotState, (byte) targetSlot, MenuView.getPlayerId(), targetSkill.itemCode);
                                            Command.queue.addElement(cmd);
                                            GameState.pendingIndex = -1;
                                            GameState.sendPending((byte) 4, true);
                                            GameState.refreshAll();
                                            System.gc();

                                            MenuView.player.primaryModel = MenuView.player.buildDefaultModel(false);
                                            MenuView.player.setMode(MenuView.player.mode);
                                            sv.hoverInfo = ItemTemplate.modelOf(MenuView.player);
                                            GameState.saveState();
                                        }
                                    }
                                }
                            }
                            searching = false;
                        }
                        entryIndex++;
                    }
                }

                // 依次检查 0-16 号槽位，遇到不属于当前页签且无法装配的即停止
                GameState.suppressEvents = true;
                for (int index = 0; index < 17; index++) {
                    // A null entry in slots 0 to 16 is skipped and never stops the loop.
                    Item slotItem = sv.skillBook.getSlotAt((short) index);
                    if (slotItem != null) {
                        short tab = sv.filterMode;
                        // filterMode 1 to 4 selects the mask bit 1, 2, 4 or 8. Any other
                        // value makes the test false, so no slot stops the loop.
                        if (tab == 1 ? (slotItem.tabMask & 1) != 1 && !sv.equipSkill(slotItem, slotItem.minLevel)
                                : tab == 2 ? (slotItem.tabMask & 2) != 2 && !sv.equipSkill(slotItem, slotItem.minLevel)
                                : tab == 3 ? (slotItem.tabMask & 4) != 4 && !sv.equipSkill(slotItem, slotItem.minLevel)
                                : tab == 4 && (slotItem.tabMask & 8) != 8 && !sv.equipSkill(slotItem, slotItem.minLevel)) {
                            break;
                        }
                    }
                }

                // The new refresh time is stored only here, after the equip steps. A click refused
                // during the cooldown therefore keeps the old time.
                long refreshTime = System.currentTimeMillis();
                MenuView.player.lastRefreshTime = refreshTime;
                String stamp = "" + MenuView.player.lastRefreshTime;
                int roleKey = MenuView.player.roleId;
                Integer roleKeyBoxed = roleKey;
                // refreshStamps and refreshRoleIds are parallel vectors, so index i of one belongs
                // to index i of the other. Every removal below touches both.
                GameState.refreshStamps.add(stamp);
                GameState.refreshRoleIds.add(roleKeyBoxed);

                // 按角色 ID 去重，重复项保留最新时间戳
                int outer = 0;
                // At most one duplicate is removed per click. The first index that has a duplicate
                // role id elsewhere takes the new stamp when roleKey is positive, the other entry
                // is removed, and then both loops end. For example, role ids 5, 7, 5 become 5, 7,
                // and index 0 now holds the new stamp.
                dedupe:
                while (outer < GameState.refreshStamps.size()) {
                    int inner = 0;
                    while (true) {
                        Vector stamps = GameState.refreshStamps;
                        if (inner >= stamps.size()) {
                            outer++;
                            continue dedupe;
                        }
                        Vector roleIds = GameState.refreshRoleIds;
                        // stamp is built from a long and is never empty, so a match depends only
                        // on equal role ids at different indexes.
                        if (Objects.equals(roleIds.elementAt(outer), roleIds.elementAt(inner)) && outer != inner || stamp.length() <= 0) {
                            if (stamp.length() > 0 && roleKey > 0) {
                                stamps.setElementAt(stamp, outer);
                            }
                            stamps.removeElementAt(inner);
                            roleIds.removeElementAt(inner);
                            break;
                        }
                        inner++;
                    }
                    break;
                }

                ResUtil.hideKeyboard();

                // placedSkills must hold at least one entry here, or get(0) throws. The first
                // entry's slotCodes supply the unit codes for all three slots.
                Item firstSkill = (Item) MenuView.placedSkills.get(0);
                short filter = sv.filterMode;
                Integer slot19 = 19;
                Integer slot18 = 18;
                Integer slot17 = 17;
                HashMap unitBySlot = sv.petMap;
                // slotCodes is read as three rows of four columns, with one column per filter. For
                // example, fields 1 to 12 with filterMode 2 match unit template ids 2, 6 and 10 to
                // slots 17, 18 and 19. Fewer than 12 fields leave nulls from copyOfRange, and trim
                // on a null throws.
                String[] codes = firstSkill.slotCodes.split(",");
                String[] firstCodes = Arrays.copyOfRange(codes, 0, 4);
                String[] secondCodes = Arrays.copyOfRange(codes, 4, 8);
                String[] thirdCodes = Arrays.copyOfRange(codes, 8, 12);
                ArrayList units = GameState.ownedUnits;
                int unitCount = units.size();
                int unitIndex = 0;
                while (unitIndex < unitCount) {
                    Mission unit = (Mission) units.get(unitIndex);
                    unitIndex++;
                    // A filter outside 1 to 4 maps no units. A later unit matching the same row
                    // replaces an earlier one under that key in petMap.
                    if (filter >= 1 && filter <= 4) {
                        int column = filter - 1;
                        String unitId = String.valueOf(unit.templateId);
                        if (unitId.equals(firstCodes[column].trim())) {
                            unitBySlot.put(slot17, unit);
                        } else if (unitId.equals(secondCodes[column].trim())) {
                            unitBySlot.put(slot18, unit);
                        } else if (thirdCodes[column].trim().equals(unitId)) {
                            unitBySlot.put(slot19, unit);
                        }
                    }
                }

                // Slots 17 to 19 each get sendPetCommand. An occupied slot first gets command 18
                // with the player's typeCode, a send and an enqueued message.
                for (int defaultSlotIndex = 17; defaultSlotIndex < 20; defaultSlotIndex++) {
                    if (sv.skillBook.getSlotAt((short) defaultSlotIndex) == null) {
                        sv.sendPetCommand(defaultSlotIndex);
                    } else {
                        Command cmd18 = Command.newCmd14((byte) 18, (byte) 0, (byte) defaultSlotIndex,
                                GameState.player.typeCode, 0);
                        Command.queue.addElement(cmd18);
                        GameState.sendPending((byte) 4, true);
                        GameState.enqueue(GameState.buildMessage(null, -1879045698, true));
                        sv.sendPetCommand(defaultSlotIndex);
                    }
                }

                // The panels refresh before result 1 is reported to the menu view.
                GameView.refreshPanels();
                this.menuView.notifyResult(1);
                return;
            default:
                // isClickAllowed runs before the id test, so it is called for any non-null view.
                // Only id 102 clears detailLayer.
                if (view != null) {
                    int id = view.getId();
                    if (GameState.isClickAllowed(view, null) && id == 102) {
                        MenuView.detailLayer.removeAllViews();
                    }
                }
                return;
        }
    }
}
