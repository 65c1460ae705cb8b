/*
 * Turns a tap on one of a ListScreen's buttons into its effect, chosen by the index fixed at
 * construction. The effects are closing the top detail view, sending a search, opening a picker,
 * picking an inventory item, sending item or trade packets, or checking typed amounts and queuing
 * a confirmation dialog. Branches read and write the owner's fields (detailLayer, items,
 * selectedItem, mode, needsRefresh, pendingCounts) and static state in GameState and GameView, so
 * the owner's views must exist before a click arrives. Network requests go out through
 * GameState.sendPacket, each followed by GameView.resetInputState.
 */
package app.ui;

import android.view.View;

import app.game.GameState;
import app.game.GameView;
import app.game.Item;
import app.game.ResUtil;

/**
 * Handles ListScreen buttons by index. The pairs 2/3, 4/5, 6/7 and 8/9 open the same picker.
 * Every case except 10 plays sound 1 first.
 */
public final class DialogClickListener implements View.OnClickListener {
    /**
     * Button index that picks the switch case in onClick; any value outside 0 to 13, negatives
     * included, reaches the amount-entry default branch.
     */
    public final int action;
    /**
     * Screen that every case acts on, whether through its fields or through showOptions,
     * showDialog or notifyResult.
     */
    public final ListScreen owner;

    public DialogClickListener(ListScreen gameHomePanel, int i) {
        this.action = i;
        this.owner = gameHomePanel;
    }

    /**
     * The view argument is only read in case 11, where its id names the inventory item.
     */
    @Override
    public final void onClick(View view) {
        // Stays empty; it becomes the dialog body only when the default branch runs in a mode
        // other than 1 or 2.
        String items = "";
        int index = this.action;
        ListScreen panel = this.owner;
        switch (index) {
            case 0: {
                ResUtil.playSoundEffect(0x01);
                int cnt = panel.detailLayer.getChildCount();
                // Removes the last child, which is the top-most view in the layer; the layer must
                // hold at least one child, since removeViewAt(cnt - 1) needs cnt of 1 or more.
                panel.detailLayer.removeViewAt(cnt - 0x01);
                // Set here so that the next case-12 press can send its item packet once; case 12
                // clears it again.
                panel.needsRefresh = true;
                break;
            }
            case 1: {
                ResUtil.playSoundEffect(0x01);
                // The dialog id is stored first because the search packet below reads
                // GameView.pendingDialogId as its last argument.
                GameView.pendingDialogId = 0x00;
                GameState.searchKeyword = panel.nameField.getText().toString();
                // An empty field sends a type 3 search keyed by the int built from
                // ResUtil.idBytes; any other text sends a type 2 search for that text, with 0 in
                // the key slot.
                if (GameState.searchKeyword == null || "".equals(GameState.searchKeyword)) {
                    GameState.sendPacket(GameState.createSearchPacket(null, 0x03, ResUtil.bytesToInt(ResUtil.idBytes), GameView.pendingDialogId));
                } else {
                    GameState.sendPacket(GameState.createSearchPacket(GameState.searchKeyword, 0x02, 0x00, GameView.pendingDialogId));
                }
                GameView.resetInputState();
                // The listed entries are cleared after the request is sent.
                panel.items.clear();
                break;
            }
            // Builds the category picker with selector 0 by mapping each category code to a
            // resource id through getResIdForCode.
            case 2: {
                ResUtil.playSoundEffect(0x01);
                String title = ResUtil.getResString(2131626869);
                int[] codes = ResUtil.categoryCodes;
                // ids has one slot per code, in the same order, so picker position i matches
                // categoryCodes[i].
                int[] ids = new int[codes.length];
                for (int i = 0x00; i < codes.length; i++) {
                    ids[i] = ResUtil.getResIdForCode(codes[i]);
                }
                panel.showOptions(title, ids, (short) 0x00);
                break;
            }
            case 3: {
                ResUtil.playSoundEffect(0x01);
                String title = ResUtil.getResString(2131626869);
                int[] codes = ResUtil.categoryCodes;
                int[] ids = new int[codes.length];
                for (int i = 0x00; i < codes.length; i++) {
                    ids[i] = ResUtil.getResIdForCode(codes[i]);
                }
                panel.showOptions(title, ids, (short) 0x00);
                break;
            }
            case 4: {
                ResUtil.playSoundEffect(0x01);
                // Sort picker with selector 1; the option list is passed straight from
                // ResUtil.sortOptions.
                panel.showOptions(ResUtil.getResString(2131626118), ResUtil.sortOptions, (short) 0x01);
                break;
            }
            case 5: {
                ResUtil.playSoundEffect(0x01);
                panel.showOptions(ResUtil.getResString(2131626118), ResUtil.sortOptions, (short) 0x01);
                break;
            }
            case 6: {
                ResUtil.playSoundEffect(0x01);
                // Selector 2 is the only picker opened through showDialog, and it lists
                // ListScreen.subLabels.
                panel.showDialog(ResUtil.getResString(2131625429), ListScreen.subLabels, (short) 0x02);
                break;
            }
            case 7: {
                ResUtil.playSoundEffect(0x01);
                panel.showDialog(ResUtil.getResString(2131625429), ListScreen.subLabels, (short) 0x02);
                break;
            }
            case 8: {
                ResUtil.playSoundEffect(0x01);
                // Level picker with selector 3, filled from ResUtil.levelOptions.
                panel.showOptions(ResUtil.getResString(2131625655), ResUtil.levelOptions, (short) 0x03);
                break;
            }
            case 9: {
                ResUtil.playSoundEffect(0x01);
                panel.showOptions(ResUtil.getResString(2131625655), ResUtil.levelOptions, (short) 0x03);
                break;
            }
            case 10: {
                // Result code 2 goes back to the screen without the click sound.
                panel.notifyResult(2);
                break;
            }
            case 11: {
                ResUtil.playSoundEffect(0x01);
                // The clicked view's id, cast to short, is the inventory key; findItem's result
                // becomes the selection, and the info panel is rebuilt from it.
                panel.selectedItem = GameState.player.inventory.findItem((short) view.getId());
                panel.buildInfoPanel();
                break;
            }
            case 12: {
                ResUtil.playSoundEffect(0x01);
                // In modes 1 and 2, an item that is neither fragile nor enhanced is sent once per
                // needsRefresh, and a fragile or enhanced item shows a message instead. Mode 3
                // refuses enhanced items and otherwise sends a type 2 trade packet for the item
                // code. Other modes do nothing past the sound.
                if (panel.mode == 0x01 || panel.mode == 0x02) {
                    if (!panel.selectedItem.isFragile() &&
                            !panel.selectedItem.isEnhanced()) {
                        if (!panel.selectedItem.isEnhanced() &&
                                panel.needsRefresh) {
                            // Cleared before sending, so repeated presses send nothing until
                            // needsRefresh is set again, as case 0 does.
                            panel.needsRefresh = false;
                            Item item = panel.selectedItem;
                            // The inner packet carries minLevel narrowed to a byte, the four
                            // attributes and the item code, and it is wrapped with type 3.
                            GameState.sendPacket(GameState.createWrappedPacket(
                                    (byte) 3,
                                    GameState.createItemPacket(
                                            (byte) item.minLevel,
                                            item.baseAttr,
                                            item.primaryAttr,
                                            item.secondaryAttr,
                                            item.tertiaryAttr,
                                            item.itemCode)));
                            GameView.resetInputState();
                        }
                    } else {
                        GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131624401));
                    }
                } else if (panel.mode == 0x03) {
                    if (panel.selectedItem.isEnhanced()) {
                        GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131624401));
                    } else {
                        // lastCommand is reset to 0 before every trade packet, here and in case
                        // 13.
                        GameView.lastCommand = 0x00;
                        GameState.sendPacket(GameState.createTradePacket(0x02, panel.selectedItem.itemCode, 0x00, 100));
                        GameView.resetInputState();
                    }
                }
                break;
            }
            case 13: {
                ResUtil.playSoundEffect(0x01);
                // Mode 2 sends a type 1 trade packet. Mode 1 sends a type 1 search with no keyword
                // and clears the list. Mode 3 closes the top detail view and sends a type 3 trade
                // packet. Other modes only play the sound.
                if (panel.mode == 0x02) {
                    GameView.lastCommand = 0x00;
                    GameState.sendPacket(GameState.createTradePacket(0x01, 0x00, 0x00, 100));
                    GameView.resetInputState();
                    break;
                } else if (panel.mode == 0x01) {
                    GameState.sendPacket(GameState.createSearchPacket(null, 0x01, 0x00, 0x00));
                    GameView.resetInputState();
                    panel.items.clear();
                } else if (panel.mode == 0x03) {
                    // Same precondition as case 0: detailLayer must hold at least one child.
                    int cnt = panel.detailLayer.getChildCount();
                    panel.detailLayer.removeViewAt(cnt - 0x01);
                    GameView.lastCommand = 0x00;
                    GameState.sendPacket(GameState.createTradePacket(0x03, 0x00, 0x00, 100));
                    GameView.resetInputState();
                }
                break;
            }
            // Checks the amounts typed for the selected item and queues a confirmation dialog;
            // with no selection, only the sound and the keyboard hide happen.
            default: {
                ResUtil.playSoundEffect(0x01);
                ResUtil.hideKeyboard();
                if (panel.selectedItem != null) {
                    if (panel.mode == 0x02) {
                        // Modes 2 and 1 read fresh inputs with argument 999 or 99; any other mode
                        // reuses the earlier pendingCounts, which must then already hold three
                        // entries.
                        panel.pendingCounts = panel.collectInputs(999);
                    } else if (panel.mode == 0x01) {
                        panel.pendingCounts = panel.collectInputs(99);
                    }
                    // cost and qty are per-unit values; both are multiplied by total below.
                    int total = panel.pendingCounts[0x00];
                    int cost = panel.pendingCounts[0x01];
                    int qty = panel.pendingCounts[0x02];
                    // The checks run in order, and only the first failure shows its message. In
                    // mode 1, total may not exceed the item's tierLevel; cost may not exceed
                    // 500000; qty may not exceed 1000000. Example: cost 500001 is refused even
                    // when total is in range.
                    if (panel.mode == 0x01 &&
                            total > panel.selectedItem.tierLevel) {
                        GameView.showMessage(ResUtil.getResString(2131624846), ResUtil.getResString(2131625339) + (int) panel.selectedItem.tierLevel);
                    } else if (cost > 500000) {
                        GameView.showMessage(ResUtil.getResString(2131624846), ResUtil.getResString(2131625651) + ResUtil.getResString(2131624874) + "500000");
                    } else if (qty > 1000000) {
                        GameView.showMessage(ResUtil.getResString(2131624846), ResUtil.getResString(2131625653) + ResUtil.getResString(2131624874) + "1000000");
                    } else {
                        // Example: cost 200, qty 50 and total 3 give subtotal 600 and totalValue
                        // 150, which go to applyRate with 0 in between; breakdown then holds its
                        // two returned values.
                        int subtotal = cost * total;
                        int totalValue = qty * total;
                        int[] breakdown = ResUtil.applyRate(subtotal, 0, totalValue);
                        Object[] formatArgs = null;
                        int dialogType = 4;
                        String breakdownStr;

                        // Mode 2 builds five format arguments: the count, the per-unit amounts,
                        // the subtotal, the rate breakdown, and the subtotal with the breakdown
                        // added. Mode 1 builds four from one unit's values and uses dialog type 5.
                        // Other modes get the empty body and type 4.
                        if (panel.mode == 0x02) {
                            String unitStr = ResUtil.formatAmounts(cost, 0, qty, "", " ", true);
                            String subtotalStr = ResUtil.formatAmounts(subtotal, 0, totalValue, "", " ", true);
                            String breakdown1 = ResUtil.formatAmounts(0, breakdown[0], breakdown[1], "", " ", true);
                            // breakdown[0] fills the middle slot, which is 0 in the plain amounts,
                            // and breakdown[1] is added to totalValue.
                            String breakdown2 = ResUtil.formatAmounts(subtotal, breakdown[0], totalValue + breakdown[1], "", " ", true);
                            formatArgs = new Object[]{
                                    ViewFactory.concatIntAndString(total, ""),
                                    unitStr,
                                    subtotalStr,
                                    breakdown1,
                                    breakdown2
                            };
                            dialogType = 4;
                            breakdownStr = ResUtil.getFormattedString(formatArgs, 2131624353);
                        } else {
                            if (panel.mode == 0x01) {
                                // Mode 1 applies the rate to one unit's cost and qty rather than
                                // to the totals.
                                int[] unitBreakdown = ResUtil.applyRate(cost, 0, qty);
                                String unitStr = ResUtil.formatAmounts(cost, 0, qty, "", " ", true);
                                formatArgs = new Object[]{
                                        unitStr,
                                        ResUtil.formatAmounts(0, unitBreakdown[0], unitBreakdown[1], "", " ", true),
                                        ResUtil.formatAmounts(cost, unitBreakdown[0], qty + unitBreakdown[1], "", " ", true),
                                        unitStr
                                };
                                dialogType = 5;
                                breakdownStr = ResUtil.getFormattedString(formatArgs, 2131626345);
                            } else {
                                dialogType = 4;
                                breakdownStr = items;
                            }
                        }
                        String titleText;

                        // The title joins a mode-specific prefix string with a shared suffix
                        // string; mode 1 has its own prefix, and every other mode uses the second
                        // one.
                        if (panel.mode == 0x01) {
                            titleText = ResUtil.getResString(2131624570).concat(ResUtil.getResString(2131625327));
                        } else {
                            titleText = ResUtil.getResString(2131623952).concat(ResUtil.getResString(2131625327));
                        }
                        String dlgTitle = titleText;
                        String content = breakdownStr;
                        // The dialog is built with the panel's context but not shown here; it is
                        // handed on below.
                        RegionLayout dlg = DialogView.createFlaggedDialog(panel.context, (short) dialogType, dlgTitle, content, ResUtil.getResString(2131625895), true, true);

                        // The listener is ListScreen.instance, not the panel captured by this
                        // click handler.
                        dlg.listener = ListScreen.instance;
                        // Message code 12 queues the dialog on uiHandler2, so it is shown from
                        // that handler rather than inside this click.
                        GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(0x0C, dlg));
                    }
                }
                break;
            }
        }
    }
}
