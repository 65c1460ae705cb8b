/*
 * Reacts to clicks on a TownPanel, with an action code fixed at construction choosing the
 * behaviour. Tab buttons set the panel's currentTab and rebuild it. A claim button checks tier,
 * trade state and a cooldown, then either calls claimBonus or shows a wait dialog. List row clicks
 * either open a dialog about an item or toggle a skill slot by sending a Command and relabelling
 * the list. Remaining clicks are dispatched by view id. Every dialog gets the panel as listener
 * and is posted to GameView.uiHandler2 with message code 12 or 27.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import app.game.Command;
import app.game.GameState;
import app.game.GameView;
import app.game.ItemStat;
import app.game.ResUtil;
import app.game.Session;
import app.game.CityState;
import app.game.UnitStats;
import app.layout.LayoutUtil;
import app.util.StringUtil;

public final class PanelClickListener2 implements View.OnClickListener {
    public final int action;
    public final TownPanel panel;

    public PanelClickListener2(TownPanel panel2, int action2) {
        this.action = action2;
        this.panel = panel2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Actions 0, 1, 2 and 6 select tabs 1, 2, 3 and 0. The view is rebuilt only when the
            // tab changes, so a repeated tap only plays the sound and hides the keyboard.
            case 0:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                if (this.panel.currentTab != 1) {
                    this.panel.currentTab = 1;
                    this.panel.buildView();
                    return;
                }
                return;
            case 1:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                if (this.panel.currentTab != 2) {
                    this.panel.currentTab = 2;
                    this.panel.buildView();
                    return;
                }
                return;
            case 2:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                if (this.panel.currentTab != 3) {
                    this.panel.currentTab = 3;
                    this.panel.buildView();
                    return;
                }
                return;
            // Checks run in this order: a tier below ResUtil.requiredTier stops first, and tab 0
            // skips the trade checks. Otherwise trade state 0, a tradeLimit below the tab number,
            // or trade state 1 each stop the claim with their own toast.
            case 3:
                ResUtil.playSoundEffect(1);
                if (GameState.player.tier < ResUtil.requiredTier) {
                    GameView.showToastTop(ResUtil.getFormattedString(new Object[]{Byte.valueOf(ResUtil.requiredTier)}, 2131626685));
                    return;
                }
                if (this.panel.currentTab > 0) {
                    if (GameState.player.tradeState == 0) {
                        GameView.showToastTop(ResUtil.getResString(2131624870));
                        return;
                    } else if (GameState.player.tradeLimit < this.panel.currentTab) {
                        GameView.showToastTop(ResUtil.getFormattedString(new Object[]{ResUtil.getResString(2131625579), Integer.valueOf(this.panel.currentTab)}, 2131624849));
                        return;
                    } else if (GameState.player.tradeState == 1) {
                        GameView.showToastTop(ResUtil.getResString(2131624886));
                        return;
                    }
                }
                // Converts the cooldown to ms. Example: 5 minutes gives 300000; a sync 120000 ms
                // ago leaves 180000 ms, or 180 s, shown as 3:0 because the seconds are not
                // zero-padded.
                long cooldown = ResUtil.cooldownMinutes * 60000;
                long elapsed = System.currentTimeMillis() - GameState.lastSyncTime;
                if (elapsed < cooldown) {
                    int seconds = (int) (cooldown - elapsed) / 1000;
                    RegionLayout dialogs = DialogView.createItemDialog(GameView.activity, (short) 582, ResUtil.getResString(2131626055), ResUtil.getFormattedString(new Object[]{seconds / 60 + ":" + seconds % 60, ResUtil.formatPair(ResUtil.pairValues)}, 2131626686), null, 0);
                    dialogs.setListener(this.panel);
                    GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(27, dialogs));
                    return;
                }
                // Reached only after the cooldown has passed; claimBonus receives FALSE.
                this.panel.claimBonus(Boolean.FALSE);
                return;
            case 4:
                // This button's id sits 2 above ItemListView.rightTextViewId, so id
                // rightTextViewId+2 maps to slot 0. The index is stored on the panel as
                // selectedSlot.
                this.panel.selectedSlot = (view.getId() - ItemListView.rightTextViewId) - 2;
                UnitStats hero = this.panel.player;
                ItemStat item = ((ItemStat[]) ((ItemListView) this.panel.currentView).items)[this.panel.selectedSlot];
                // Clicks on empty list entries are ignored.
                if (item != null) {
                    RegionLayout dialog;
                    String dialogTitle = ResUtil.getResString(2131624481);
                    // View kind 21 with a non-commander only shows the description. Kind 19 with a
                    // player tier below 13 shows it in a flagged dialog of kind 25. Every other
                    // case builds a kind 296 confirmation.
                    if (this.panel.viewKind == 21 && !hero.isCommander()) {
                        String description = item.describe();
                        GameView.showMessage(dialogTitle, description);
                        return;
                    } else if (this.panel.viewKind == 19 && GameState.player != null && GameState.player.tier < 13) {
                        dialog = DialogView.createFlaggedDialog(this.panel.context, (short) 25, dialogTitle, item.describe(), null, false, true);
                    } else {
                        // The extra dialog option is offered only when the current tab equals the
                        // player's plane, or always in view kind 21.
                        boolean switchable = this.panel.currentTab == GameState.player.plane;
                        if (this.panel.viewKind == 21) {
                            switchable = true;
                        }
                        // The body shows the item's rank dropping by one, then the slot code
                        // rising by base, which is doubled when the item does not match the hero.
                        // For example, base 5 and slot code 10 give 15 when it matches and 20 when
                        // it does not.
                        StringBuilder dialogText = StringUtil.newBuilder(StringUtil.concat(LayoutUtil.appendNumberWithRes(new StringBuilder().append(item.title), item.rank, 2131625423), "->").append(item.title).append(ResUtil.colorText(16711680, "" + (item.rank - 1))).append(ResUtil.getResString(2131625423)).append("\n").toString());
                        LayoutUtil.appendResWithSuffix(2131626471, ": ", dialogText);
                        StringBuilder slotLine = dialogText.append(hero.slotCodes[this.panel.currentTab]).append("->");
                        StringBuilder newValue = new StringBuilder();
                        short slotCode = hero.slotCodes[this.panel.currentTab];
                        int base = item.base;
                        StringBuilder fullText = StringUtil.newBuilder(LayoutUtil.appendToString(slotLine, ResUtil.colorText(8519561, newValue.append((item.matches(hero) ? base : base + base) + slotCode).append("").toString()), "\n"));
                        int base2 = item.base;
                        String body = fullText.append(ResUtil.getFormattedString(new Object[]{Integer.valueOf(item.matches(hero) ? base2 : base2 + base2)}, 2131624787)).append("?").toString();
                        dialog = DialogView.createFlaggedDialog(this.panel.context, (short) 296, ResUtil.getResString(2131626055), body, switchable ? ResUtil.getResString(2131627116) : null, switchable, true);
                    }
                    dialog.setListener(this.panel);
                    GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(12, dialog));
                    return;
                } else {
                    return;
                }
            case 5:
                // Skill toggles work only on the tab that matches the panel player's plane.
                if (this.panel.currentTab != this.panel.player.plane) {
                    GameView.showToastTop(ResUtil.getResString(2131625844));
                    return;
                }
                // This button's id sits 1 above rightTextViewId, so id rightTextViewId+1 maps to
                // entry 0.
                int index = (view.getId() - ItemListView.rightTextViewId) - 1;
                ItemListView lv2 = (ItemListView) this.panel.currentView;
                ItemStat[] list = (ItemStat[]) lv2.items;
                int skillIndex = list[index].level;
                // When the skill is missing, members are sent to view 2 and commanders to view 22;
                // other players get no response.
                if (this.panel.player.getSkillByIndex(skillIndex) == null) {
                    if (this.panel.player.isMember()) {
                        this.panel.switchView(2);
                        return;
                    } else if (this.panel.player.isCommander()) {
                        this.panel.switchView(22);
                        return;
                    } else {
                        return;
                    }
                } else {
                    UnitStats u = this.panel.player;
                    int i = list[index].level;
                    // onOff is 1 when the slot is absent on the player's plane and 0 when it is
                    // present.
                    int onOff = 0;
                    if (!u.hasSlot(u.plane, i)) {
                        onOff = 1;
                    }
                    int commandId = 0;
                    // View kind 19 uses command 92 and any other kind uses 104. For tab 2 and
                    // onOff 1, command 92 carries 1 + (3 << 4) = 49, while 104 carries only 0 or
                    // 1.
                    if (this.panel.currentView.kind == 19) {
                        commandId = 92;
                    } else {
                        commandId = 104;
                    }
                    // command 92 packs the tab number into the high nibble of the flag
                    Command command = Command.createValue((byte) commandId, (short) (commandId == 92 ? (byte) onOff + ((byte) (this.panel.currentTab + 1) << 4) : onOff), GameState.player.typeCode, list[index].level);
                    // The command is executed locally and then queued. The button's selected state
                    // is then read back from hasSlot instead of being flipped.
                    command.execute();
                    LayoutUtil.sendCommand(Command.queue, command, true, (byte) 3);
                    UnitStats u2 = this.panel.player;
                    int i2 = list[index].level;
                    view.setSelected(u2.hasSlot(u2.plane, i2));
                    // Relabels entries from endSlot up to slotCount. An entry that holds a slot on
                    // the current tab gets its 1-based slot number appended, so findSlot 0 gives
                    // Title(1); the other entries get their bare title.
                    for (int idx = this.panel.endSlot; idx < this.panel.slotCount; idx++) {
                        ItemStat entry = list[idx];
                        String label = entry.title;
                        int slot = this.panel.player.findSlot(this.panel.currentTab, entry.level);
                        if (slot >= 0) {
                            String title = list[idx].title;
                            slot++;
                            label = title + "(" + slot + ")";
                        }
                        Session session = GameState.session;
                        if (CityState.itemSlots[this.panel.currentTab] != null && this.panel.viewKind == 19) {
                            CityState.isInEquipmentRange(list[idx]);
                        }
                        lv2.setItemText(idx, label);
                    }
                    return;
                }
            case 6:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                if (this.panel.currentTab != 0) {
                    this.panel.currentTab = 0;
                    this.panel.buildView();
                    return;
                }
                return;
            // Other action codes dispatch on the view id, but only for a non-null view that
            // GameState.allowInput accepts.
            default:
                if (view != null) {
                    int id = view.getId();
                    if (GameState.allowInput(view, null)) {
                        switch (id) {
                            // Closing refreshes the current view, clears lastAction and the static
                            // transitioning flag, then reports result 2.
                            case 20000:
                                if (this.panel.currentView != null) {
                                    this.panel.currentView.refresh();
                                }
                                GameState.lastAction = 0;
                                TownPanel.transitioning = false;
                                this.panel.notifyResult(2);
                                return;
                            // Toggles pendingRefresh, scrolls the tab bar fully right (66,
                            // View.FOCUS_RIGHT) or left (17, View.FOCUS_LEFT), and swaps the
                            // toggle's background to match.
                            case 20001:
                                ResUtil.playSoundEffect(1);
                                this.panel.pendingRefresh = !this.panel.pendingRefresh;
                                ImageView toggleView = (ImageView) view;
                                if (this.panel.pendingRefresh) {
                                    this.panel.tabBar.scroller.fullScroll(66);
                                    toggleView.setBackgroundDrawable(this.panel.secondaryIconState);
                                    return;
                                }
                                this.panel.tabBar.scroller.fullScroll(17);
                                toggleView.setBackgroundDrawable(this.panel.primaryIconState);
                                return;
                            case 20003:
                                this.panel.switchView(2);
                                return;
                            default:
                                return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
