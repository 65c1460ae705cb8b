/*
 * Handles clicks on a BoardScreen's controls. The fixed mode picks what the click does: onClick
 * handles modes 0 to 9 itself, and any other mode passes the view to dispatchClick, which switches
 * on the view's id. Both methods read and write fields of the board and static state in
 * BoardScreen, GameState and GameView, such as itemsStore, itemsBag, bottomButtons[49],
 * confirmPending and the player's stats. Confirmation dialogs are built with HomeScreen or
 * DialogView. They are either added straight to MainActivity.rootLayout or posted to
 * GameView.uiHandler2 as message 27 or 38. The sell, buy, use and bottom-button toggles work in
 * two clicks: the first selects the toggle and empties its item list, and the second deselects it
 * and confirms whatever was collected in between.
 */
package app.ui;

import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import app.game.Command;
import app.game.GameState;
import app.game.GameView;
import app.game.Inventory;
import app.game.Item;
import app.game.ItemStat;
import app.game.ItemStats;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.game.UnitStats;
import app.layout.LayoutUtil;
import app.core.Clock;
import app.util.StringUtil;

import com.perception.soc.hk.MainActivity;

/**
 * One instance is registered per control; the same class serves both mode-driven buttons and
 * id-driven buttons, which use a mode outside 0 to 9.
 */
public final class ClickHandler3 implements View.OnClickListener {

    /**
     * Set once in the constructor and never changed. Values 0 to 9 run the matching branch of
     * onClick; any other value routes the click through dispatchClick by view id.
     */
    public final int mode;
    /**
     * The screen whose views, item lists and selection fields each branch reads and changes; both
     * methods work only through this reference and static state.
     */
    public final BoardScreen panel;

    public ClickHandler3(BoardScreen panel, int mode) {
        this.mode = mode;
        this.panel = panel;
    }

    /**
     * Returns without doing anything for a null view or when GameState.isClickAllowed rejects the
     * view. Otherwise it runs the branch for the view's id, and ids with no case do nothing. It
     * ends right after the switch, so a return inside a case acts the same as a break.
     */
    private void dispatchClick(View view) {
        BoardScreen board = panel;
        // Read before the null check and kept for case 20018, whose cost checks pass it to
        // slotBonus.
        int currentIndex = board.currentIndex;
        if (view == null) return;
        int id = view.getId();
        if (!GameState.isClickAllowed(view, null)) return;
        // Fetched once for every branch, although only the applyItem cases and 20024 use it.
        Inventory inventory = board.getInventory();
        switch (id) {
            case 20000:
                BoardScreen.openPanelA(board);
                break;
            case 20001:
                // Cases 20001, 20002 and 20003 differ only in the action index passed to applyItem
                // (0, 1 and 2). Cases 20028 and 20029 continue the series with 3 and 4.
                ResUtil.playSoundEffect(1);
                board.applyItem(board.selectedItem, inventory, 0);
                break;
            case 20002:
                ResUtil.playSoundEffect(1);
                board.applyItem(board.selectedItem, inventory, 1);
                break;
            case 20003:
                ResUtil.playSoundEffect(1);
                board.applyItem(board.selectedItem, inventory, 2);
                break;
            case 20004:
                BoardScreen.openPanelB(board);
                break;
            case 20005:
                BoardScreen.openPanelC(board);
                break;
            case 20006:
                BoardScreen.openPanelD(board);
                break;
            case 20007:
                BoardScreen.openPanelE(board);
                break;
            case 20008:
                BoardScreen.openPanelF(board);
                break;
            case 20009:
            case 20010: {
                ResUtil.playSoundEffect(1);
                // 20009 maps to slot 0 and 20010 to slot 1. The range check keeps the slotLayouts
                // index within 0 and 1.
                int slot = view.getId() - 20009;
                if (slot < 0 || slot > 1) break;
                board.slotLayouts[slot].removeAllViews();
                // The other slot becomes active: clearing slot 0 sets activeSlot to 1, and
                // clearing slot 1 sets it to 0.
                board.activeSlot = 1 - slot;
                NumberBadgeView badge = board.badgeView;
                // badgeView may be null here. When it exists, its icon is hidden and invalidate
                // forces a redraw so the change shows.
                if (badge != null) {
                    badge.showIcon = false;
                    badge.invalidate();
                }
                break;
            }
            case 20011:
                BoardScreen.openPanelG(board);
                break;
            case 20012:
                BoardScreen.toggleFilter(board, view);
                break;
            case 20013:
                BoardScreen.toggleFilter(board, null);
                break;
            case 20014: {
                // 0 works as the "none found" marker because the scan starts at 19 and so can
                // never return 0.
                int freeSlot = 0;

                // Checks slots 19 through 48, 30 slots in all, and stops at the first one whose
                // slotFilled entry is false.
                for (int slot = 19; slot < 49; slot++) {
                    if (!BoardScreen.slotFilled[slot]) {
                        freeSlot = slot;
                        break;
                    }
                }

                // When all 30 slots are filled, only a toast appears and nothing is selected.
                if (freeSlot == 0) {
                    GameView.showToastTop(ResUtil.getResString(2131624207));
                } else if (UnitStats.defaultType == -1) {
                    board.selectItem(board.itemAt(freeSlot));
                }
                break;
            }
            case 20015:
                BoardScreen.openPanelH(board);
                break;
            case 20016:
                // Any nonzero tabMode sets isOnline to true and tab 0 sets it to false.
                // refreshLayout then redraws using the new flag.
                if (board.tabMode != 0) {
                    GameView.isOnline = true;
                } else {
                    GameView.isOnline = false;
                }

                board.refreshLayout();
                break;
            case 20017: {
                int total = BoardScreen.pickedPoints();

                // With nothing picked, a message appears and no dialog is built.
                if (total == 0) {
                    GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131626098));
                    break;
                }

                String title = ResUtil.getResString(2131625895);
                String text = ResUtil.getResString(2131626097).concat(ResUtil.getResString(2131624345));
                String message = text;
                // Adds a warning resource when the picked points would push stat 79 past
                // pointLimit. For example, 5 picked with stat 8 and limit 10 gives 13 > 10, so the
                // warning is added; 2 picked gives exactly 10, so it is not.
                if (total + GameState.player.getStat((byte) 79) > GameState.pointLimit) {
                    message = LayoutUtil.appendResource(2131626091, StringUtil.builderOf(text));
                }

                // Dialog 572 is added to the root layout directly rather than posted to
                // uiHandler2, which works because click callbacks run on the main thread. Its
                // result goes to board.listener.
                RegionLayout dialog = HomeScreen.createWithText(board.context, (short) 572, Clock.now(), message, 0, title);
                dialog.setListener(board.listener);
                MainActivity.rootLayout.addView(dialog, MainActivity.layoutParams);
                break;
            }
            case 20018: {
                // Set before validation. Each rejection below sets it back to false. The paths
                // that submit, or that show dialog 573 and return, leave it true.
                BoardScreen.confirmPending = true;
                byte option = 0;

                // The last selected option view wins. If none is selected, the local option stays
                // 0 while board.selectedOption keeps its earlier value. The cost check below and
                // submitAction both use the local option.
                for (int i = 0; i < 3; i++) {
                    if (board.optionViews[0][i].isSelected()) {
                        option = (byte) i;
                        board.selectedOption = option;
                    }
                }

                // A fresh three-element array replaces any earlier one, so flags from a previous
                // confirm never carry over.
                board.selectedFlags = new boolean[3];
                // The three flag views become bits 1, 2 and 4. For example, the first and third
                // selected give 1 | 4 = 5.
                byte flags;
                if (board.flagViews[0].isSelected()) {
                    flags = (byte) 1;
                    board.selectedFlags[0] = true;
                } else {
                    board.selectedFlags[0] = false;
                    flags = 0;
                }

                if (board.flagViews[1].isSelected()) {
                    flags |= 2;
                    board.selectedFlags[1] = true;
                } else {
                    board.selectedFlags[1] = false;
                }

                if (board.flagViews[2].isSelected()) {
                    flags |= 4;
                    board.selectedFlags[2] = true;
                } else {
                    board.selectedFlags[2] = false;
                }

                // Having all three flags set at once is always rejected, whatever the item type.
                if (board.selectedFlags[0] && board.selectedFlags[1] && board.selectedFlags[2]) {
                    GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131626089));
                    BoardScreen.confirmPending = false;
                    break;
                }

                // For item type 32 the limit is tighter: two set flags are rejected too, so at
                // most one may be set.
                if (board.selectedItem.itemType == 32) {
                    int count = 0;

                    for (int i = 0; i < board.selectedFlags.length; i++) {
                        if (board.selectedFlags[i]) {
                            count++;
                        }
                    }

                    if (count >= 2) {
                        GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131626089));
                        BoardScreen.confirmPending = false;
                        break;
                    }
                }

                // Each option checks two things: a player field against the option's base value,
                // and stat 79 against slotBonus(currentIndex) plus that option's bonus. For
                // example, with stat 79 at 10, slotBonus 6 and bonusA 5, option 0 fails because 10
                // < 11.
                switch (option) {
                    case 0:
                        if (GameState.player.critBonus < board.baseA || GameState.player.getStat((byte) 79) < board.slotBonus(currentIndex) + board.bonusA) {
                            GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131626092));
                            BoardScreen.confirmPending = false;
                            return;
                        }
                        break;
                    case 1:
                        if (GameState.player.critDmgBonus < board.baseB || GameState.player.getStat((byte) 79) < board.slotBonus(currentIndex) + board.bonusB) {
                            GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131626092));
                            BoardScreen.confirmPending = false;
                            return;
                        }
                        break;
                    case 2:
                        if (GameState.player.atkSpeedBonus < board.baseC || GameState.player.getStat((byte) 79) < board.slotBonus(currentIndex) + board.bonusC) {
                            GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131626092));
                            BoardScreen.confirmPending = false;
                            return;
                        }
                        break;
                }

                // With an empty store list there is nothing to warn about, so the action is
                // submitted at once.
                if (BoardScreen.itemsStore.size() <= 0) {
                    board.submitAction(option, flags);
                    break;
                }

                // Looks for the first store entry whose kind is above 2 and whose flag at the same
                // index is unset. Such an entry leads to confirmation dialog 573 instead of
                // submitting. If no entry matches, submitAction runs below.
                for (int i = 0; i < BoardScreen.itemsStore.size(); i++) {
                    if (((ItemStats) BoardScreen.itemsStore.get(i)).getKind() > 2 && !board.selectedFlags[i]) {
                        // pendingIndex values of 19 or more are stored one higher, so 18 stays 18
                        // and 19 becomes 20, and mode3 never holds 19. The byte cast narrows the
                        // result, so values above 127 wrap to negative numbers.
                        if (board.pendingIndex >= 19) {
                            GameView.mode3 = (byte) (board.pendingIndex + 1);
                        } else {
                            GameView.mode3 = (byte) board.pendingIndex;
                        }

                        // The dialog receives only text, so the item code, the option and the flag
                        // bits are left in GameView statics before it is shown.
                        GameView.sequenceNumber = board.selectedItem.itemCode;
                        GameView.effectFlag = option;
                        GameView.cursor2 = flags;
                        String title = ResUtil.getResString(2131625895);
                        String text = ResUtil.getResString(2131626113);
                        RegionLayout dialog = HomeScreen.createWithText(board.context, (short) 573, Clock.now(), text, 0, title);
                        // This confirmation reports to MainActivity.gameView, not to
                        // board.listener as dialog 572 does.
                        dialog.setListener(MainActivity.gameView);
                        MainActivity.rootLayout.addView(dialog, MainActivity.layoutParams);
                        return;
                    }
                }

                board.submitAction(option, flags);
                break;
            }
            case 20019: {
                // GameState.parts must hold a kind tag at index 0 and a numeric cost at index 1.
                // With fewer than two entries the click is ignored.
                if (GameState.parts.length < 2) {
                    return;
                }

                // Only exact equality with pointLimit blocks the action here. This check runs
                // before parts[1] is parsed, and parseInt throws NumberFormatException if that
                // entry is not numeric.
                if (GameState.player.getStat((byte) 79) == GameState.pointLimit) {
                    GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131626096));
                    return;
                }

                int cost = Integer.parseInt(GameState.parts[1]);
                // "m1" is paid from atkSpeedBonus, "m2" from critDmgBonus and "m3" from critBonus,
                // each with its own label for showCost. Any other tag parses the cost and then
                // does nothing.
                if (GameState.parts[0].equals("m1")) {
                    if (GameState.player.atkSpeedBonus < cost) {
                        GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625806));
                        return;
                    }

                    board.showCost(cost, ResUtil.getResString(2131625651));
                    // Sets refreshPending. Case 20020 runs the same checks and calls but sets
                    // confirmPending instead.
                    BoardScreen.refreshPending = true;
                } else if (GameState.parts[0].equals("m2")) {
                    if (GameState.player.critDmgBonus < cost) {
                        GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625806));
                        return;
                    }

                    board.showCost(cost, ResUtil.getResString(2131625652));
                    BoardScreen.refreshPending = true;
                } else if (GameState.parts[0].equals("m3")) {
                    if (GameState.player.critBonus < cost) {
                        GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625806));
                        return;
                    }

                    board.showCost(cost, ResUtil.getResString(2131625653));
                    BoardScreen.refreshPending = true;
                }
                break;
            }
            case 20020: {
                // Same checks as case 20019. The only difference is which BoardScreen flag is set
                // after showCost.
                if (GameState.parts.length < 2) {
                    return;
                }

                if (GameState.player.getStat((byte) 79) == GameState.pointLimit) {
                    GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131626096));
                    return;
                }

                int cost = Integer.parseInt(GameState.parts[1]);
                if (GameState.parts[0].equals("m1")) {
                    if (GameState.player.atkSpeedBonus < cost) {
                        GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625806));
                        return;
                    }

                    board.showCost(cost, ResUtil.getResString(2131625651));
                    BoardScreen.confirmPending = true;
                } else if (GameState.parts[0].equals("m2")) {
                    if (GameState.player.critDmgBonus < cost) {
                        GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625806));
                        return;
                    }

                    board.showCost(cost, ResUtil.getResString(2131625652));
                    BoardScreen.confirmPending = true;
                } else if (GameState.parts[0].equals("m3")) {
                    if (GameState.player.critBonus < cost) {
                        GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625806));
                        return;
                    }

                    board.showCost(cost, ResUtil.getResString(2131625653));
                    BoardScreen.confirmPending = true;
                }
                break;
            }
            case 20021: {
                // The store list must hold at least one entry. The loop below also indexes it with
                // bag positions, so it must be at least as long as itemsBag.
                if (BoardScreen.itemsStore.size() < 1) {
                    GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131626099));
                    return;
                }

                String title = ResUtil.getResString(2131625895);
                String header = ResUtil.getResString(2131626100);
                String headerLine;
                // trueFlag is compared as a string with the literal "true". Any other value,
                // including "TRUE", ends the header with a plain period instead.
                if (GameState.trueFlag.equals("true")) {
                    headerLine = header.concat(ResUtil.getResString(2131626101));
                } else {
                    headerLine = header.concat(".");
                }

                String intro = LayoutUtil.appendResource(2131626102, StringUtil.builderOf(headerLine));
                String message = intro;

                // A bag entry is listed when its kind is above 2, its speed equals its power, and
                // it is a different object from the store entry at the same index; this is a
                // reference comparison, not equals. Its flag must also be unset, or the flags
                // array null as after mode 0. Each listed entry adds two lines wrapped in the
                // "/cff0000/i" … "/c" markup: its formatted effect and its type name.
                for (int i = 0; i < BoardScreen.itemsBag.size(); i++) {
                    ItemStats bagItem = (ItemStats) BoardScreen.itemsBag.get(i);
                    ItemStats storeItem = (ItemStats) BoardScreen.itemsStore.get(i);
                    if (bagItem.getKind() > 2 && bagItem.getSpeed() == bagItem.getPower() && bagItem != storeItem) {
                        boolean[] flags = board.selectedFlags;
                        if (flags == null || !flags[i]) {
                            message = StringUtil.concat(message, "\n/cff0000/i")
                                    .append(ItemStat.formatEffect((byte) bagItem.getLevel(), bagItem.getPower()))
                                    .append("/c\n/cff0000/i")
                                    .append(BoardScreen.itemTypeName(bagItem.getKind()))
                                    .append("/c")
                                    .toString();
                        }
                    }
                }

                String fullMessage = message;
                // equals, not reference identity, decides whether anything was appended. The
                // trailing resource is added only when at least one entry was listed.
                if (!message.equals(intro)) {
                    fullMessage = message.concat(ResUtil.getResString(2131626115));
                }

                GameView.sequenceNumber = board.selectedItem.itemCode;
                // Same shift as in case 20018: indexes of 19 or more are stored plus one.
                if (board.pendingIndex >= 19) {
                    GameView.mode3 = (byte) (board.pendingIndex + 1);
                } else {
                    GameView.mode3 = (byte) board.pendingIndex;
                }

                // Dialog 571 is shown directly on the root layout and reports to
                // MainActivity.gameView.
                RegionLayout dialog = HomeScreen.createWithText(board.context, (short) 571, Clock.now(), fullMessage, 0, title);
                dialog.setListener(MainActivity.gameView);
                MainActivity.rootLayout.addView(dialog, MainActivity.layoutParams);
                break;
            }
            case 20022:
                // Cases 20022 and 20023 differ only in the tab index passed to switchTab.
                BoardScreen.switchTab(board, 0);
                break;
            case 20023:
                BoardScreen.switchTab(board, 1);
                break;
            case 20024: {
                // totals[0] is used as the price and totals[1] as the count that must be positive.
                // The price is compared against critBonus.
                int[] totals = inventory.getItemTotals();
                int cost = totals[0];
                int gold = GameState.player.critBonus;
                // A count of zero or less shows a message before any price check.
                if (totals[1] <= 0) {
                    GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131624839));
                    break;
                }

                // The price sits between two resource strings. The same text opens the shortage
                // message and is the body of the confirmation dialog.
                String text = ResUtil.getResString(2131626234) + cost + ResUtil.getResString(2131625653);
                // When short, the builder gets the text, a comma and the appendResAndText output,
                // then the current critBonus, a closing parenthesis and a trailing resource. The
                // player sees both the price and what they hold.
                if (gold < cost) {
                    String title = ResUtil.getResString(2131626702);
                    StringBuilder builder = StringUtil.concat(text, ",");
                    LayoutUtil.appendResAndText(2131627038, "(", builder);
                    GameView.showMessage(title,
                            builder.append(GameState.player.critBonus).append(")").append(ResUtil.getResString(2131625815))
                            .toString());
                    break;
                }

                ResUtil.playSoundEffect(1);
                // Dialog 206 is posted to uiHandler2 as message 27, not added directly. The
                // handler receives the dialog as the message object.
                RegionLayout dialog = DialogView.createItemDialog(GameView.activity, (short) 206, Clock.now(), text, null, 0);
                dialog.setListener(board.listener);
                Handler handler = GameView.uiHandler2;
                handler.sendMessage(handler.obtainMessage(27, dialog));
                break;
            }
            case 20025: {
                // While GameState reports busy, the click is dropped and the toggle state stays as
                // it is.
                if (GameState.isBusy()) return;
                // A selected toggle means a sell batch is open. This second click closes the batch
                // and confirms it; the else path at the bottom of this case opens a new batch.
                if (board.sellToggle.isSelected()) {
                    board.sellToggle.setSelected(false);
                    // An empty batch only sends a notice. The toggle has already been deselected
                    // above, so the batch is closed either way.
                    if (board.itemsA.isEmpty()) {
                        GameView.sendNotice(ResUtil.getResString(2131624217));
                        break;
                    }

                    ResUtil.playSoundEffect(1);
                    String lines = "";

                    // Each item adds one red line of display name, " X " and tierLevel. The string
                    // is rebuilt on every pass.
                    for (int i = 0; i < board.itemsA.size(); i++) {
                        Item item = (Item) board.itemsA.get(i);
                        lines = StringUtil.builderOf(lines)
                                .append(ResUtil.wrapFontColor(item.displayName + " X " + (int) item.tierLevel, "#ff0000"))
                                .append("\n")
                                .toString();
                    }

                    // The item lines fill the single argument of the formatted resource.
                    String message = ResUtil.getFormattedString(new Object[]{lines}, 2131624560);
                    // Five default button labels. The loop below replaces a default when the type
                    // list carries a matching id.
                    String[] labels = {ResUtil.getResString(2131624220), ResUtil.getResString(2131624221),
                            ResUtil.getResString(2131624222), ResUtil.getResString(2131624223),
                            ResUtil.getResString(2131624224)};

                    // Ids 1 to 4 go to label slots 0 to 3, and any other id goes to slot 4, so
                    // later unmatched ids overwrite earlier ones there. Each id is parsed with
                    // parseInt, which throws on non-numeric entries.
                    for (int i = 0; i < GameState.typeIds.size(); i++) {
                        int typeId = Integer.parseInt((String) GameState.typeIds.get(i));
                        if (typeId == 1) {
                            labels[0] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                        } else if (typeId == 2) {
                            labels[1] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                        } else if (typeId == 3) {
                            labels[2] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                        } else if (typeId == 4) {
                            labels[3] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                        } else {
                            labels[4] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                        }
                    }

                    // Dialog 283 is posted as message 38. The listener is set before sendMessage,
                    // so it is in place before the handler delivers the dialog.
                    RegionLayout dialog = HomeScreen.createWithItems(GameView.activity, (short) 283, Clock.now(), message, 0, labels);
                    Handler handler = GameView.uiHandler2;
                    Message msg = handler.obtainMessage(38, dialog);
                    dialog.setListener(board.listener);
                    handler.sendMessage(msg);
                    break;
                }

                // Opening a sell batch deselects the bottom button 49 and buy toggles so only one
                // mode is active. It also clears pendingItems and itemsA so the batch starts
                // empty.
                board.sellToggle.setSelected(true);
                BoardScreen.bottomButtons[49].setSelected(false);
                board.buyToggle.setSelected(false);
                board.pendingItems.clear();
                board.itemsA.clear();
                // The badge is reset only while its icon shows. The reference is then dropped, so
                // later checks see null until a new badge is assigned elsewhere.
                if (board.badgeView != null && board.badgeView.showIcon) {
                    board.badgeView.showIcon = false;
                    board.badgeView.invalidate();
                    board.badgeView = null;
                    board.slotLayouts[0].removeAllViews();
                }

                board.refreshLayout2();
                break;
            }
            case 20026: {
                if (GameState.isBusy()) return;
                // The close-out for buy first restores the controls when the board isn't locked,
                // so they come back even when the list turns out to be empty.
                if (board.buyToggle.isSelected()) {
                    board.buyToggle.setSelected(false);
                    if (!BoardScreen.isLocked()) {
                        board.cartIcon.setEnabled(false);
                        BoardScreen.bottomButtons[49].setEnabled(true);
                        board.cancelIcon.setEnabled(false);
                        board.sellToggle.setEnabled(true);
                    }

                    if (board.itemsB.isEmpty()) {
                        GameView.sendNotice(ResUtil.getResString(2131624217));
                        break;
                    }

                    // Any item whose maxDurability is 1 blocks the whole purchase: dialog 295 is
                    // posted and the method returns without building a price list. Case 20030 sets
                    // this field to 1 or 0 on the selected item.
                    for (int i = 0; i < board.itemsB.size(); i++) {
                        if (((Item) board.itemsB.get(i)).maxDurability == 1) {
                            RegionLayout dialog = DialogView.createItemDialog(GameView.activity, (short) 295,
                                    ResUtil.getResString(2131626976), ResUtil.getResString(2131625442), null, 0);
                            dialog.listener = board.listener;
                            Handler handler = GameView.uiHandler2;
                            handler.sendMessage(handler.obtainMessage(27, dialog));
                            return;
                        }
                    }

                    String header = ResUtil.getResString(2131626921).concat("\n");
                    String itemLines = "";
                    int total = 0;

                    for (int i = 0; i < board.itemsB.size(); i++) {
                        Item item = (Item) board.itemsB.get(i);
                        // Price per line is durability times tierLevel. For example, durability
                        // 120 at tierLevel 3 gives 360, and the same product is added to the
                        // total.
                        int price = item.durability * item.tierLevel;
                        itemLines = StringUtil.builderOf(itemLines)
                                .append(ResUtil.wrapFontColor(item.displayName + " X" + (int) item.tierLevel + "   " + price
                                        + ResUtil.getResString(2131625653), "#ff0000"))
                                .append("\n")
                                .toString();
                        total += item.durability * item.tierLevel;
                    }

                    String summary;
                    // Totals above 10000 are shown in thousands with integer division, so 12345
                    // shows as 12 with the literal suffix. Exactly 10000 shows in full.
                    if (total > 10000) {
                        summary = StringUtil.builderOf(header).append(ResUtil.getResString(2131626923)).append(total / 1000).append("k铜币\n").toString();
                    } else {
                        summary = StringUtil.builderOf(header).append(ResUtil.getResString(2131626923)).append(total).append("铜币\n").toString();
                    }

                    // The message reads: the summary, a resource line, the item lines, then a
                    // closing resource.
                    String message = StringUtil.builderOf(StringUtil.builderOf(summary).append(ResUtil.getResString(2131626922)).append("\n")
                            .append(itemLines).toString()).append(ResUtil.getResString(2131626911)).toString();
                    ResUtil.playSoundEffect(1);
                    RegionLayout dialog = DialogView.createItemDialog(GameView.activity, (short) 285, Clock.now(), message, null, 0);
                    dialog.setListener(board.listener);
                    Handler handler = GameView.uiHandler2;
                    handler.sendMessage(handler.obtainMessage(27, dialog));
                    // Both branches of case 20026 leave the switch by return or break, so control
                    // never falls through into case 20027.
                    return;
                } else {
                    // Opening a buy batch, when the board isn't locked, disables button 49 and the
                    // sell toggle. It then builds fresh cart and cancel views on mainLayout,
                    // replacing the references in cartIcon and cancelIcon.
                    board.buyToggle.setSelected(true);
                    if (!BoardScreen.isLocked()) {
                        BoardScreen.bottomButtons[49].setEnabled(false);
                        board.sellToggle.setEnabled(false);
                        board.cartIcon = new NumberBadgeView(board.context);
                        StateListDrawable drawable = new StateListDrawable();
                        ViewFactory.addStateDrawable(board, 2131165632, drawable, BoardScreen.leftStateArray());
                        board.cartIcon.setBackgroundDrawable(drawable);
                        board.cartIcon.setSoundEffectsEnabled(false);
                        short unit = ScreenConst.unit;
                        // Sizes and positions are scaled from a 320-unit design with integer
                        // division. With unit 640 the cart icon is 80×86 at the anchor point, and
                        // the cancel icon below is 60×64 at (96, 430).
                        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(unit * 40 / 320, unit * 43 / 320, BoardScreen.anchorX, BoardScreen.anchorY);
                        board.mainLayout.addView(board.cartIcon, params);
                        board.cancelIcon = new NumberBadgeView(board.context);
                        drawable = new StateListDrawable();
                        ViewFactory.addStateDrawable(board, 2131165628, drawable, BoardScreen.rightStateArray());
                        board.cancelIcon.setBackgroundDrawable(drawable);
                        board.cancelIcon.setSoundEffectsEnabled(false);
                        unit = ScreenConst.unit;
                        params = new AbsoluteLayout.LayoutParams(unit * 30 / 320, unit * 32 / 320, unit * 48 / 320, unit * 215 / 320);
                        board.mainLayout.addView(board.cancelIcon, params);
                        BoardScreen.bottomButtons[49].setSelected(false);
                    }

                    // As with sell, the new batch starts with pendingItems and itemsB empty and
                    // with any visible badge cleared.
                    board.pendingItems.clear();
                    board.itemsB.clear();
                    if (board.badgeView != null && board.badgeView.showIcon) {
                        board.badgeView.showIcon = false;
                        board.badgeView.invalidate();
                        board.badgeView = null;
                        board.slotLayouts[0].removeAllViews();
                    }

                    board.refreshLayout2();
                    break;
                }
            }
            case 20027: {
                if (GameState.isBusy()) return;
                // Same two-click scheme for use: a selected toggle means this click confirms the
                // collected itemsC.
                if (board.useToggle.isSelected()) {
                    board.useToggle.setSelected(false);
                    if (board.itemsC.isEmpty()) {
                        GameView.sendNotice(ResUtil.getResString(2131624217));
                        break;
                    }

                    String lines = "";

                    for (int i = 0; i < board.itemsC.size(); i++) {
                        Item item = (Item) board.itemsC.get(i);
                        lines = StringUtil.builderOf(lines)
                                .append(ResUtil.wrapFontColor(item.displayName + " X " + (int) item.tierLevel, "#ff0000"))
                                .append("\n")
                                .toString();
                    }

                    String message = ResUtil.getFormattedString(new Object[]{lines}, 2131624559);
                    ResUtil.playSoundEffect(1);
                    // For tabs 1 to 5 the label set leaves out the current tab's own default.
                    // Other tab values leave board.dialogLabels as an earlier click set it.
                    int tab = board.tabMode;
                    if (tab == 1) {
                        // Slot 0 always keeps its default. Ids equal to tabMode are skipped, and
                        // the remaining ids fill slots 1 to 4 in ascending order, with any
                        // unmatched id landing in slot 4.
                        String[] labels = {ResUtil.getResString(2131624218), ResUtil.getResString(2131624221),
                                ResUtil.getResString(2131624222), ResUtil.getResString(2131624223),
                                ResUtil.getResString(2131624224)};

                        for (int i = 0; i < GameState.typeIds.size(); i++) {
                            int typeId = Integer.parseInt((String) GameState.typeIds.get(i));
                            if (typeId != board.tabMode) {
                                if (typeId == 2) {
                                    labels[1] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                } else if (typeId == 3) {
                                    labels[2] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                } else if (typeId == 4) {
                                    labels[3] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                } else {
                                    labels[4] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                }
                            }
                        }
                        board.dialogLabels = labels;
                    } else if (tab == 2) {
                        String[] labels = {ResUtil.getResString(2131624218), ResUtil.getResString(2131624220),
                                ResUtil.getResString(2131624222), ResUtil.getResString(2131624223),
                                ResUtil.getResString(2131624224)};

                        for (int i = 0; i < GameState.typeIds.size(); i++) {
                            int typeId = Integer.parseInt((String) GameState.typeIds.get(i));
                            if (typeId != board.tabMode) {
                                if (typeId == 1) {
                                    labels[1] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                } else if (typeId == 3) {
                                    labels[2] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                } else if (typeId == 4) {
                                    labels[3] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                } else {
                                    labels[4] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                }
                            }
                        }
                        board.dialogLabels = labels;
                    } else if (tab == 3) {
                        String[] labels = {ResUtil.getResString(2131624218), ResUtil.getResString(2131624220),
                                ResUtil.getResString(2131624221), ResUtil.getResString(2131624223),
                                ResUtil.getResString(2131624224)};

                        for (int i = 0; i < GameState.typeIds.size(); i++) {
                            int typeId = Integer.parseInt((String) GameState.typeIds.get(i));
                            if (typeId != board.tabMode) {
                                if (typeId == 1) {
                                    labels[1] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                } else if (typeId == 2) {
                                    labels[2] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                } else if (typeId == 4) {
                                    labels[3] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                } else {
                                    labels[4] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                }
                            }
                        }
                        board.dialogLabels = labels;
                    } else if (tab == 4) {
                        String[] labels = {ResUtil.getResString(2131624218), ResUtil.getResString(2131624220),
                                ResUtil.getResString(2131624221), ResUtil.getResString(2131624222),
                                ResUtil.getResString(2131624224)};

                        for (int i = 0; i < GameState.typeIds.size(); i++) {
                            int typeId = Integer.parseInt((String) GameState.typeIds.get(i));
                            if (typeId != board.tabMode) {
                                if (typeId == 1) {
                                    labels[1] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                } else if (typeId == 2) {
                                    labels[2] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                } else if (typeId == 3) {
                                    labels[3] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                } else {
                                    labels[4] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                }
                            }
                        }
                        board.dialogLabels = labels;
                    } else if (tab == 5) {
                        String[] labels = {ResUtil.getResString(2131624218), ResUtil.getResString(2131624220),
                                ResUtil.getResString(2131624221), ResUtil.getResString(2131624222),
                                ResUtil.getResString(2131624223)};

                        for (int i = 0; i < GameState.typeIds.size(); i++) {
                            int typeId = Integer.parseInt((String) GameState.typeIds.get(i));
                            if (typeId != board.tabMode) {
                                if (typeId == 1) {
                                    labels[1] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                } else if (typeId == 2) {
                                    labels[2] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                } else if (typeId == 3) {
                                    labels[3] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                } else {
                                    labels[4] = ResUtil.getResString(2131624219) + (String) GameState.typeNames.get(i);
                                }
                            }
                        }
                        board.dialogLabels = labels;
                    }

                    MainActivity activity = GameView.activity;
                    String title = ResUtil.getResString(2131626055);
                    String[] labels = board.dialogLabels;
                    // Dialog 284 is built with the HomeScreen constructor directly and posted as
                    // message 38. The labels come from board.dialogLabels, not from a local array.
                    RegionLayout dialog = new HomeScreen(activity, (short) 284, title, message, 0, labels);
                    Handler handler = GameView.uiHandler2;
                    Message msg = handler.obtainMessage(38, dialog);
                    dialog.listener = board.listener;
                    handler.sendMessage(msg);
                    break;
                }

                board.useToggle.setSelected(true);
                // The tab active when the batch opens is kept in savedTab.
                BoardScreen.savedTab = board.tabMode;
                BoardScreen.bottomButtons[49].setSelected(false);
                board.pendingItems.clear();
                board.itemsC.clear();
                if (board.badgeView != null && board.badgeView.showIcon) {
                    board.badgeView.showIcon = false;
                    board.badgeView.invalidate();
                    board.badgeView = null;
                    board.slotLayouts[0].removeAllViews();
                }

                board.refreshLayout2();
                break;
            }
            case 20028:
                ResUtil.playSoundEffect(1);
                board.applyItem(board.selectedItem, inventory, 3);
                break;
            case 20029:
                ResUtil.playSoundEffect(1);
                board.applyItem(board.selectedItem, inventory, 4);
                break;
            case 20030: {
                // The clicked view's own selected state is toggled. Selected sets maxDurability to
                // 1, unselected sets it to 0, and the label text and overlay flag change to match.
                // badgeView is used without a null check, so it must exist while this button can
                // be clicked.
                AbsoluteLayout[] layouts = board.slotLayouts;
                ResUtil.playSoundEffect(1);
                if (view.isSelected()) {
                    view.setSelected(false);
                    board.selectedItem.maxDurability = 0;
                    board.label.text = ResUtil.getResString(2131625441);
                    board.badgeView.hasOverlay = false;
                    // Both branches clear slot 0, hide the badge icon and call refreshItem, so the
                    // item redraws in its new state either way.
                    layouts[0].removeAllViews();
                    NumberBadgeView badge = board.badgeView;
                    badge.showIcon = false;
                    badge.invalidate();
                    BoardScreen.refreshItem(board.selectedItem);
                } else {
                    view.setSelected(true);
                    board.selectedItem.maxDurability = 1;
                    board.label.text = ResUtil.getResString(2131626879);
                    board.badgeView.hasOverlay = true;
                    layouts[0].removeAllViews();
                    NumberBadgeView badge = board.badgeView;
                    badge.showIcon = false;
                    badge.invalidate();
                    BoardScreen.refreshItem(board.selectedItem);
                }
                break;
            }
            case 22223:
                // Only one request for the list may be pending at a time
                if (!GameState.requestPending) {
                    GameState.requestPending = true;
                    // The player id is the only variable part of the request.
                    GameState.sendRequest("r=53&pid=" + GameState.player.playerId + "&type=2&page=0&psize=239");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Modes 0 to 9 act here without the isClickAllowed gate that dispatchClick applies. Any other
     * mode takes the id-based path.
     */
    @Override
    public void onClick(View view) {
        // Used only as the loop counter in mode 8.
        int index = 0;
        switch (mode) {
            case 0:
                // Mode 0 resets the board: it empties both tab layouts and the static store and
                // bag lists. It sets selectedOption to -1 and selectedFlags to null, which case
                // 20021 treats as no flags set, then hides and disables the prev and next buttons.
                panel.tabLayouts[0].removeAllViews();
                panel.tabLayouts[1].removeAllViews();
                BoardScreen.itemsStore.clear();
                BoardScreen.itemsBag.clear();
                panel.selectedOption = -1;
                panel.selectedFlags = null;
                panel.prevButton.setEnabled(false);
                panel.prevButton.setVisibility(View.INVISIBLE);
                panel.nextButton.setEnabled(false);
                panel.nextButton.setVisibility(View.INVISIBLE);
                break;
            case 1:
                BoardScreen.openPanelD(panel);
                break;
            case 2: {
                boolean flagSet = UnitStats.isFlagSet();
                // Online play requires the unit flag to be set, and offline play skips that check.
                // In both cases at least one free inventory slot is needed before the command is
                // sent.
                if (!GameState.offline && !flagSet) {
                    panel.showRequirement();
                } else if (panel.getInventory().countFreeSlots() < 1) {
                    GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625021));
                } else {
                    // Shortcut keys are saved and prepareAction runs before selectedItem is read.
                    // The command is then built from whatever item prepareAction leaves selected.
                    GameView.saveShortcutKeys();
                    panel.prepareAction();
                    Item item = panel.selectedItem;
                    short tierLevel = item.tierLevel;
                    // UnitStats.defaultType is narrowed to a byte, so -1 is sent as -1.
                    Command command = Command.newCmd39((byte) 2, (byte) UnitStats.defaultType, item.minLevel, tierLevel,
                            BoardScreen.currentMapId());
                    LayoutUtil.sendCommand(Command.queue, command, false, (byte) 5);
                    // After sending, the layout of the active slot is emptied and input state is
                    // reset.
                    panel.slotLayouts[panel.activeSlot].removeAllViews();
                    GameView.resetInputState();
                }
                break;
            }
            case 3:
            case 4:
            case 5:
                // Modes 3, 4 and 5 select option 0, 1 and 2. Each shows that option's base value
                // on the left and slotBonus(currentIndex) plus its bonus on the right, matching
                // the check case 20018 applies.
                if (mode == 3) {
                    panel.leftValue.setText("" + panel.baseA);
                    panel.rightValue.setText(
                            "" + (panel.slotBonus(panel.currentIndex) + panel.bonusA)
                    );
                } else if (mode == 4) {
                    panel.leftValue.setText("" + panel.baseB);
                    panel.rightValue.setText(
                            "" + (panel.slotBonus(panel.currentIndex) + panel.bonusB)
                    );
                } else if (mode == 5) {
                    panel.leftValue.setText("" + panel.baseC);
                    panel.rightValue.setText(
                            "" + (panel.slotBonus(panel.currentIndex) + panel.bonusC)
                    );
                }

                panel.leftValue.invalidate();
                panel.rightValue.invalidate();
                ResUtil.playSoundEffect(1);
                // mode - 3 maps modes 3, 4 and 5 to option indexes 0, 1 and 2 in the first row of
                // optionViews.
                ResUtil.selectImage(mode - 3, panel.optionViews[0]);
                if (mode == 3) {
                    panel.cursorView.setBackgroundResource(2131167443);
                } else if (mode == 4) {
                    panel.cursorView.setBackgroundResource(2131167445);
                } else if (mode == 5) {
                    panel.cursorView.setBackgroundResource(2131167444);
                }

                short unit = ScreenConst.unit;
                // The cursor for mode 5 is 26×20 units and the others are 30×22, all at the same
                // scaled position. With unit 320 the sizes equal the design numbers and y is 240.
                if (mode == 5) {
                    panel.cursorParams = new AbsoluteLayout.LayoutParams(
                            unit * 26 / 320, unit * 20 / 320,
                            LayoutUtil.scaledOffset(unit, 70, 320, unit),
                            unit * 240 / 320
                    );
                } else {
                    panel.cursorParams = new AbsoluteLayout.LayoutParams(
                            unit * 30 / 320, unit * 22 / 320,
                            LayoutUtil.scaledOffset(unit, 70, 320, unit),
                            unit * 240 / 320
                    );
                }

                panel.cursorView.setLayoutParams(panel.cursorParams);
                panel.cursorView.invalidate();
                break;
            case 6: {
                // The clicked view's id is used as the index into flagViews, so views in this mode
                // must carry ids 0 to 2.
                int id = view.getId();
                int currentIndex = panel.currentIndex;
                // The message reflects the state before the toggle: one text when clearing a flag,
                // and a formatted one with currentIndex when setting it.
                boolean selected = panel.flagViews[id].isSelected();
                if (selected) {
                    GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131626110));
                } else {
                    GameView.showMessage(ResUtil.getResString(2131626702),
                            ResUtil.getFormattedString(new Object[]{currentIndex}, 2131626109));
                }

                panel.flagViews[id].setSelected(!selected);
                int selectedOption = 0;
                ImageView[] options = panel.optionViews[0];

                // No break, so the last selected option wins. When none is selected, option 0's
                // values are shown, as in case 20018.
                for (int i = 0; i < options.length; i++) {
                    if (options[i].isSelected()) {
                        selectedOption = i;
                    }
                }

                if (selectedOption != 0) {
                    if (selectedOption != 1) {
                        if (selectedOption == 2) {
                            panel.leftValue.setText("" + panel.baseC);
                            panel.rightValue.setText(
                                    "" + (panel.slotBonus(currentIndex) + panel.bonusC)
                            );
                        }
                    } else {
                        panel.leftValue.setText("" + panel.baseB);
                        panel.rightValue.setText(
                                "" + (panel.slotBonus(currentIndex) + panel.bonusB)
                        );
                    }
                } else {
                    panel.leftValue.setText("" + panel.baseA);
                    panel.rightValue.setText(
                            "" + (panel.slotBonus(currentIndex) + panel.bonusA)
                    );
                }

                panel.leftValue.invalidate();
                panel.rightValue.invalidate();
                break;
            }
            case 7: {
                Item item = panel.getInventory().getSlotAt((short) 18);
                if (item != null) {
                    GameView.showMessage(ResUtil.getItemName(item), item.getDescription());
                }
                break;
            }
            case 8:
                // While busy the click is dropped and bottom button 49 keeps its state.
                if (GameState.isBusy()) {
                    break;
                }

                // A selected button 49 means a batch is open. This click closes it, and for player
                // mode 3 on an unlocked board it also restores the buy and sell toggles.
                if (BoardScreen.bottomButtons[49].isSelected()) {
                    BoardScreen.bottomButtons[49].setSelected(false);
                    if (GameState.player.playerMode == 3 && !BoardScreen.isLocked()) {
                        panel.dropIcon.setEnabled(false);
                        panel.cancelIcon.setEnabled(false);
                        panel.buyToggle.setEnabled(true);
                        panel.sellToggle.setEnabled(true);
                    }

                    if (panel.itemsD.isEmpty()) {
                        GameView.sendNotice(ResUtil.getResString(2131624217));
                        break;
                    }

                    // As with buy, any item whose maxDurability is 1 blocks the batch, here with
                    // dialog 295 and a different message resource.
                    for (int i = 0; i < panel.itemsD.size(); i++) {
                        if (((Item) panel.itemsD.get(i)).maxDurability == 1) {
                            RegionLayout dialog = DialogView.createItemDialog(
                                    GameView.activity, (short) 295,
                                    ResUtil.getResString(2131626976),
                                    ResUtil.getResString(2131624782), null, 0
                            );
                            dialog.listener = panel.listener;
                            Handler handler = GameView.uiHandler2;
                            handler.sendMessage(handler.obtainMessage(27, dialog));
                            return;
                        }
                    }

                    ResUtil.playSoundEffect(1);
                    String lines = ResUtil.getResString(2131626914).concat("\n");

                    // Uses the index declared at the top of onClick, which starts at 0.
                    for (; index < panel.itemsD.size(); index++) {
                        Item item = (Item) panel.itemsD.get(index);
                        lines = StringUtil.builderOf(lines)
                                .append(ResUtil.wrapFontColor(item.displayName + " X " + (int) item.tierLevel, "#ff0000"))
                                .append("\n")
                                .toString();
                    }

                    String message = LayoutUtil.appendResource(
                            2131626932, StringUtil.builderOf(lines)
                    );
                    // Dialog 265 is posted as message 39's neighbour 27, like the other item
                    // dialogs, and reports to panel.listener.
                    RegionLayout dialog = DialogView.createItemDialog(
                            GameView.activity, (short) 265,
                            ResUtil.getResString(2131626055),
                            message, null, 0
                    );
                    dialog.listener = panel.listener;
                    Handler handler = GameView.uiHandler2;
                    handler.sendMessage(handler.obtainMessage(27, dialog));
                    break;
                }

                // Opening the batch selects button 49. Only in player mode 3 on an unlocked board
                // are the buy and sell toggles disabled and new drop and cancel icons added.
                BoardScreen.bottomButtons[49].setSelected(true);
                if (GameState.player.playerMode == 3 && !BoardScreen.isLocked()) {
                    panel.buyToggle.setEnabled(false);
                    panel.sellToggle.setEnabled(false);
                    panel.dropIcon = new ImageView(panel.context);
                    StateListDrawable drawable = new StateListDrawable();
                    ViewFactory.addStateDrawable(panel, 2131165626, drawable, BoardScreen.sellStateArray());
                    panel.dropIcon.setBackgroundDrawable(drawable);
                    short scale = ScreenConst.unit;
                    // With unit 640 the drop icon is 60×64 at (30, 430), and the cancel icon below
                    // it is the same size at (96, 430).
                    AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                            scale * 30 / 320,
                            scale * 32 / 320,
                            scale * 15 / 320,
                            scale * 215 / 320
                    );
                    panel.addView(panel.dropIcon, params);
                    panel.cancelIcon = new ImageView(panel.context);
                    drawable = new StateListDrawable();
                    ViewFactory.addStateDrawable(panel, 2131165628, drawable, BoardScreen.buyStateArray());
                    panel.cancelIcon.setBackgroundDrawable(drawable);
                    scale = ScreenConst.unit;
                    params = new AbsoluteLayout.LayoutParams(
                            scale * 30 / 320,
                            scale * 32 / 320,
                            scale * 48 / 320,
                            scale * 215 / 320
                    );
                    panel.addView(panel.cancelIcon, params);
                }

                // The batch starts with pendingItems and itemsD empty and any visible badge
                // cleared. Unlike the other toggles, refreshLayout2 is not called here.
                panel.pendingItems.clear();
                panel.itemsD.clear();
                if (panel.badgeView != null && panel.badgeView.showIcon) {
                    panel.badgeView.showIcon = false;
                    panel.badgeView.invalidate();
                    panel.badgeView = null;
                    panel.slotLayouts[0].removeAllViews();
                }
                break;
            case 9:
                // loaded is set and the panels refreshed before the query, built from the session
                // token and the selected item's color code, is sent.
                GameState.sessionInfo.loaded = true;
                MainActivity.gameView.refreshPanels();
                GameState.sendRequest(GameState.buildItemQuery(GameState.sessionInfo.sessionToken, panel.selectedItem.getColorCode()));
                GameView.resetInputState();
                break;
            default:
                // Any mode outside 0 to 9 takes the id-based path, including its null and
                // isClickAllowed checks.
                dispatchClick(view);
                break;
        }
    }
}
