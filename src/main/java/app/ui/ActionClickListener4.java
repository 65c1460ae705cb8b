/*
 * Turns a click on an item detail view into one of four outcomes: a result code for the host's
 * notifyResult, a message box, a resource shortfall call on the game view, or nothing. The host
 * and mode are fixed at construction. Mode 0 answers every click with one result, while any other
 * mode reads the clicked view's id and first needs GameState.isViewReady to accept the view. Most
 * ids map straight to a result, but ids 1, 3, 4, 5 and 14 to 17 also consult the host's type or
 * item. Id 3 can post 13 or 22; for an item with a bonus it rebuilds the host's note first and may
 * report a shortfall instead.
 */
package app.ui;

import android.view.View;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.PlayerData;
import app.game.UnitStats;
import app.layout.LayoutUtil;
import app.util.StringUtil;

import com.perception.soc.hk.MainActivity;

/**
 * Click listener for an item detail view. Mode 0 always opens screen 18. Any other mode dispatches
 * on the clicked view's id, and several ids come in pairs that behave the same.
 */
public final class ActionClickListener4 implements View.OnClickListener {
    /**
     * Fixed per listener. Only 0 is special; every other value routes clicks by view id in the
     * same way.
     */
    public final int mode;
    /**
     * Receives each result through notifyResult and supplies the type, item and note that the id
     * checks use.
     */
    public final ItemDetailView host;

    /**
     * The arguments come view first and mode second, the reverse of the field order.
     */
    public ActionClickListener4(ItemDetailView detailView, int mode) {
        this.mode = mode;
        this.host = detailView;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 never looks at the view, so it still works when view is null.
        switch (this.mode) {
            case 0:
                // This is the same result that ids 6 and 7 give in the other modes, but here it is
                // posted without any readiness check.
                this.host.notifyResult(18);
                return;
            default:
                if (view != null) {
                    // The id is read before the readiness check; a view with no id returns
                    // View.NO_ID, which matches no case.
                    int id = view.getId();
                    // Nothing happens for a null view or one that GameState.isViewReady rejects.
                    // Ids with no case below are ignored as well.
                    if (GameState.isViewReady(view, null)) {
                        ItemDetailView detailView = this.host;
                        switch (id) {
                            case 0:
                                // Ids 0 and 2 post their result with no item, type or stats check.
                                detailView.notifyResult(2);
                                break;
                            case 1:
                                // Item type 131 gets no screen and no message here.
                                if (detailView.type != 131) {
                                    detailView.notifyResult(11);
                                }
                                break;
                            case 2:
                                detailView.notifyResult(21);
                                break;
                            case 3:
                                {
                                    // With no item the click is ignored silently. An item without
                                    // stats shows a message instead of a screen.
                                    PlayerData itemData = detailView.item;
                                    if (itemData == null) {
                                        break;
                                    }
                                    if (!itemData.hasStats()) {
                                        // The first string is the title and the second the body;
                                        // ids 4, 5, 14 and 15 show this same pair when stats are
                                        // missing.
                                        GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625495));
                                        break;
                                    }
                                    // Items with a bonus build the purchase text first and then
                                    // check resources. Items without one go straight to screen 13
                                    // below.
                                    if (itemData.hasBonus()) {
                                        // note is assigned fresh here, so text left from an
                                        // earlier click is dropped.
                                        detailView.note = GameStateHelper.getResString(2131625962).concat("\n");
                                        // The three bonus values shown here are the same ones
                                        // compared with the player's amounts below, so the text
                                        // lists exactly what is checked.
                                        String costText = GameStateHelper.formatAmounts(itemData.fireBonus, itemData.iceBonus, itemData.poisonBonus, ":", "\n", false);
                                        // The cost block is coloured as a whole and appended
                                        // directly after the heading's newline.
                                        detailView.note = detailView.note + GameStateHelper.colorText(16711680, costText);
                                        // This is the default linked line, kept when the item has
                                        // no linked item.
                                        String linkedText = GameStateHelper.colorText(255, GameStateHelper.getResString(2131625831));
                                        // A null extra keeps the default line; otherwise the
                                        // linked item's name and this item's own count make the
                                        // text.
                                        if (itemData.extra != null) {
                                            // For example, a linked item named "Gem" with count 3
                                            // gives "Gem X 3". A marked linked item gets this
                                            // wrapped with an extra resource string.
                                            String countText = itemData.extra.name + " X " + itemData.count;
                                            // isMarked only chooses between the plain count text
                                            // and its wrapped form; both get the same colour as
                                            // the default line.
                                            linkedText = GameStateHelper.colorText(255, itemData.extra.isMarked() ? LayoutUtil.wrapWithResString(2131625973, ")", StringUtil.concat(countText, "(")) : countText);
                                        }
                                        // The note gains a newline, a heading string and another
                                        // newline, and appendAll gets that builder together with
                                        // linkedText and a trailing newline.
                                        detailView.note = LayoutUtil.appendAll(new StringBuilder().append(detailView.note).append("\n")
                                                .append(GameStateHelper.getResString(2131625478)).append("\n"), linkedText, "\n");
                                        // The two strings are joined with no separator, and ':'
                                        // plus a newline open the stats block.
                                        detailView.note = detailView.note + GameStateHelper.getResString(2131624082) + GameStateHelper.getResString(2131625650) + ":\n";
                                        StringBuilder statsBuilder = new StringBuilder("");
                                        // firstLine always ends up as either the attack line or an
                                        // empty string, never null.
                                        String firstLine;
                                        // Only positive stats get a line. Zero or negative values
                                        // are left out.
                                        if (itemData.attack > 0) {
                                            StringBuilder lineBuilder = new StringBuilder();
                                            LayoutUtil.appendLabel(2131625651, ":", lineBuilder);
                                            // For attack 12 the line is whatever appendLabel put
                                            // in the builder, followed by the digits 12.
                                            firstLine = lineBuilder.append(itemData.attack).toString();
                                        } else {
                                            firstLine = "";
                                        }
                                        // Only the first stat line lacks a leading newline. If the
                                        // first stat is missing, the block starts with "\n".
                                        StringBuilder secondBuilder = StringUtil.newBuilder(statsBuilder.append(firstLine).toString());
                                        String secondLine;
                                        if (itemData.defence > 0) {
                                            StringBuilder lineBuilder = new StringBuilder("\n");
                                            LayoutUtil.appendLabel(2131625652, ":", lineBuilder);
                                            secondLine = lineBuilder.append(itemData.defence).toString();
                                        } else {
                                            secondLine = "";
                                        }
                                        // Each step passes the text so far to
                                        // StringUtil.newBuilder and appends the next line to the
                                        // builder it returns.
                                        StringBuilder thirdBuilder = StringUtil.newBuilder(secondBuilder.append(secondLine).toString());
                                        String thirdLine;
                                        // With attack 0, defence 5 and speed 7 the block is a
                                        // newline, the defence line, another newline and the speed
                                        // line.
                                        if (itemData.speed > 0) {
                                            StringBuilder lineBuilder = new StringBuilder("\n");
                                            LayoutUtil.appendLabel(2131625653, ":", lineBuilder);
                                            thirdLine = lineBuilder.append(itemData.speed).toString();
                                        } else {
                                            thirdLine = "";
                                        }
                                        // When all three stats are at or below zero this is empty,
                                        // and the coloured stats block is skipped.
                                        String statsText = thirdBuilder.append(thirdLine).toString();
                                        if (statsText != null && !statsText.equals("")) {
                                            // The whole stats block gets one colour call, not one
                                            // per line.
                                            detailView.note = detailView.note + GameStateHelper.colorText(14433500, statsText);
                                        }
                                        // the player cannot afford the item's costs
                                        UnitStats player = GameState.player;
                                        // Each cost is checked on its own, and falling short on
                                        // any one of them stops the purchase screen. note
                                        // has already been rebuilt by this point either way.
                                        if (player.firstAmount < itemData.fireBonus || player.secondAmount < itemData.iceBonus || player.thirdAmount < itemData.poisonBonus) {
                                            // For example, a fireBonus of 50 against a firstAmount
                                            // of 40 lands here even when the other two amounts
                                            // suffice, and no result is posted.
                                            MainActivity.gameView.onResourcesShort();
                                            break;
                                        }
                                        // Result 22 follows only when all three amounts reach
                                        // their costs.
                                        detailView.notifyResult(22);
                                        break;
                                    }
                                    // Items with stats but no bonus reach this line, so this click
                                    // leaves their note as it was.
                                    detailView.notifyResult(13);
                                    break;
                                }
                            case 4:
                            // Ids 4 and 5 share this branch; the braces give each case block its
                            // own itemData and itemType locals.
                            case 5:
                                {
                                    PlayerData itemData = detailView.item;
                                    // Both ids open screen 17 only for an item with stats. A null
                                    // item shows the same message as an item without stats.
                                    if (itemData != null && itemData.hasStats()) {
                                        detailView.notifyResult(17);
                                        break;
                                    }
                                    GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625495));
                                    break;
                                }
                            // These pairs post fixed results with no item, type or stats check: 6
                            // and 7 give 18, 8 and 9 give 14, 10 and 11 give 19, and 12 and 13
                            // give 20.
                            case 6:
                            case 7:
                                detailView.notifyResult(18);
                                break;
                            case 8:
                            case 9:
                                detailView.notifyResult(14);
                                break;
                            case 10:
                            case 11:
                                detailView.notifyResult(19);
                                break;
                            case 12:
                            case 13:
                                detailView.notifyResult(20);
                                break;
                            case 14:
                            case 15:
                                {
                                    // For example, type 193 with stats still gets the refusal
                                    // message rather than result 15, while type 5 with no item
                                    // gets the missing-stats message.
                                    int itemType = detailView.type;
                                    // Types 131, 193 and 194 are refused with their own message
                                    // before the stats check runs.
                                    if (itemType != 131 && itemType != 193 && itemType != 194) {
                                        PlayerData itemData = detailView.item;
                                        if (itemData != null && itemData.hasStats()) {
                                            detailView.notifyResult(15);
                                            break;
                                        }
                                        GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625495));
                                        break;
                                    }
                                    GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624398));
                                    break;
                                }
                            case 16:
                            case 17:
                                {
                                    int itemType = detailView.type;
                                    // This uses the same type exclusion as above, but with a
                                    // different message and no stats check. Any other type opens
                                    // screen 16 even when there is no item.
                                    if (itemType != 131 && itemType != 193 && itemType != 194) {
                                        detailView.notifyResult(16);
                                        break;
                                    }
                                    GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624399));
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                }
                // Every other mode ends here, whether a result was posted, a message shown or
                // nothing done.
                return;
        }
    }
}
