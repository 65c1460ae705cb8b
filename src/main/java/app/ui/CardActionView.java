/*
 * Shows a unit's cards in a three-section scrolling list and handles what the user does with them.
 * The constructor sorts the items into section order with GameStateHelper.fillSection, builds the
 * ItemListView, and adds an icon button and a centred currency label and value. The list, the
 * action dialog (kind 46) and the confirmation dialog (kind 47) all report back through onResult,
 * which switches on the reporting view's kind. A list selection opens the action dialog.
 * showCardInfo builds the cost summary for the confirmation dialog. Confirming runs the
 * requirement checks, then sends a command and updates shortcut keys and card stats, all through
 * static GameState and Clock fields.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import app.core.Clock;
import app.game.CityState;
import app.game.Command;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.ItemStat;
import app.game.ScreenMetrics;
import app.game.UnitStats;
import app.layout.LayoutUtil;
import app.util.StringUtil;

import java.util.Vector;

/**
 * Implements ResultCallback so that the card list and both dialogs send their results to onResult,
 * where the reporting view's kind picks the branch.
 */
public final class CardActionView extends RegionLayout implements ResultCallback {

    public final Context context;

    /**
     * The unit whose stats feed the currency display and the cost summary in showCardInfo; stat 78
     * is the value shown and compared against the first cost entry.
     */
    public final UnitStats game;

    /**
     * The card list; onResult reads its selection, and drawContent delegates drawing to it.
     */
    public final ItemListView scrollView;

    /**
     * Holds the most recent kind-46 action dialog that onResult built for a list selection.
     */
    public HomeScreen dialog;

    /**
     * When this equals the text of string resource 2131625414 (also the swap button's text), the
     * confirm path looks the owned card up with findAltCard instead of findCard.
     */
    public String label = "";

    /**
     * Always this instance; showCardInfo sets it as the confirmation dialog's listener.
     */
    public final CardActionView owner;

    /**
     * Static, so one value governs every instance. When true, confirming uses the owned card in
     * place of the list selection, treats both material shortfalls as one generic failure, and
     * recomputes the skill base instead of subtracting bonuses.
     */
    public static boolean suppressed = false;

    /**
     * Shared click handler for the icon (id 3001) and the dialog buttons (ids 3002, 3003, 3005);
     * each view passes its id so the handler can tell them apart.
     */
    public final androidx.appcompat.app.ScreenClickListener clickListener = new androidx.appcompat.app.ScreenClickListener(this, 27);

    public CardActionView(Context context, short kind, ItemStat[] items, UnitStats unit) {
        super(context, kind);
        this.context = context;
        this.game = unit;
        owner = this;
        {
            // The arrays below have count1 + 3 slots: one header slot for each of the three
            // sections plus count1 item slots, so count1 has to cover the items of categories 1, 3
            // and 2 together.
            int count1 = CityState.countItems(items, (byte) -1);
            int count2 = CityState.countItems(items, (byte) 1);
            int count3 = CityState.countItems(items, (byte) 3);

            String[] labels = new String[count1 + 3];
            ItemStat[] sortedItems = new ItemStat[count1 + 3];
            int[] sections = new int[3];
            // Section starts are header indexes. Example: count2 = 4 and count3 = 2 give starts 0,
            // 5 and 8, so category 1 uses slots 1 to 4 and category 3 uses slots 6 to 7.
            sections[0] = 0;
            sections[1] = 1 + count2;
            sections[2] = 2 + count2 + count3;
            String[] itemLabels = ItemStat.names;
            labels[0] = itemLabels[1];
            labels[1 + count2] = itemLabels[3];
            labels[2 + count2 + count3] = itemLabels[2];

            String[] groupLabels = new String[count1 + 3];
            String[] altLabels = new String[count1 + 3];

            // Each section continues filling from the position returned by the previous one
            if (GameState.isAlternateLayout()) {
                sections = new int[3];
                sections[0] = 0;
                sections[1] = 1 + count3;
                sections[2] = 2 + count2 + count3;

                labels[0] = itemLabels[3];
                labels[1 + count3] = itemLabels[1];
                labels[2 + count2 + count3] = itemLabels[2];
                // fillSection writes one section's items, labels and sorted copies from the given
                // offset and returns the offset where the next section begins, so the three calls
                // must run in this order.
                int offset = GameStateHelper.fillSection(0, (byte) 3, labels, unit, items, groupLabels, altLabels, kind, sortedItems);
                offset = GameStateHelper.fillSection(offset, (byte) 1, labels, unit, items, groupLabels, altLabels, kind, sortedItems);
                GameStateHelper.fillSection(offset, (byte) 2, labels, unit, items, groupLabels, altLabels, kind, sortedItems);
            } else {
                int offset = GameStateHelper.fillSection(0, (byte) 1, labels, unit, items, groupLabels, altLabels, kind, sortedItems);
                offset = GameStateHelper.fillSection(offset, (byte) 3, labels, unit, items, groupLabels, altLabels, kind, sortedItems);
                GameStateHelper.fillSection(offset, (byte) 2, labels, unit, items, groupLabels, altLabels, kind, sortedItems);
            }

            // Widths are scaled from a 320-pixel reference width; for example, a 640-pixel screen
            // gives 51 * 640 / 320 = 102.
            scrollView = new ItemListView(context, kind, null, sections, groupLabels, labels, altLabels, 51 * ScreenMetrics.screenWidth / 320, 80, 0, game);

            // Replaces the list's items with the section-ordered copies, so getSelected returns
            // entries in the order that was just built.
            scrollView.items = sortedItems;
        }
        addView(scrollView);
        // With this listener set, a list selection reaches onResult under the list's own kind.
        scrollView.listener = this;

        {
            ImageView chestIcon = new ImageView(context);
            // Pressed and normal backgrounds share one StateListDrawable, so the icon changes look
            // while held down.
            StateListDrawable stateListDrawable = new StateListDrawable();
            Drawable bgPressed = getResources().getDrawable(2131165621);
            stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, bgPressed);
            Drawable bgNormal = getResources().getDrawable(2131165620);
            stateListDrawable.addState(View.ENABLED_STATE_SET, bgNormal);
            chestIcon.setBackgroundDrawable(stateListDrawable);
            chestIcon.setId(3001);
            chestIcon.setOnClickListener(clickListener);
            // The icon is a 44-unit square scaled from 320 (88 pixels on a 640-pixel screen) at
            // the left edge, near the top offset.
            addView(chestIcon, new AbsoluteLayout.LayoutParams(44 * ScreenMetrics.screenWidth / 320, 44 * ScreenMetrics.screenWidth / 320, 0, LayoutUtil.scaleOffset(ScreenMetrics.screenWidth, 3, 320, MainActivity.topOffset)));
        }

        Paint paint = new Paint();

        // The label's measured width centres it horizontally: on a 320-pixel screen, a 60-pixel
        // label starts at (320 - 60) / 2 = 130.
        int currencyWidth = LayoutUtil.measureResText(paint, GameStateHelper.titleTextSize, 2131626210, paint);

        TextView tvCurrencyLabel = new TextView(context);
        tvCurrencyLabel.setTextSize(0, GameStateHelper.labelTextSize);
        tvCurrencyLabel.setTextColor(Color.rgb(161, 0, 0));
        tvCurrencyLabel.getPaint().setFakeBoldText(true);
        tvCurrencyLabel.setText(GameStateHelper.getResString(2131626210));
        addView(tvCurrencyLabel, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.screenWidth - currencyWidth) / 2, LayoutUtil.scaleOffset(ScreenMetrics.screenWidth, 15, 320, MainActivity.topOffset)));

        TextView tvCurrencyValue = new TextView(context);
        tvCurrencyValue.setTextSize(0, GameStateHelper.labelTextSize);
        tvCurrencyValue.setTextColor(Color.rgb(161, 0, 0));
        tvCurrencyValue.getPaint().setFakeBoldText(true);
        // Shows the unit's stat 78, the same value that the first cost entry is checked against
        // when a card is confirmed. Id 3004 lets other code find this view.
        tvCurrencyValue.setText("" + game.getStat((byte) 78));
        tvCurrencyValue.setId(3004);
        tvCurrencyValue.setSingleLine();
        // The value starts just right of the label's right edge, (currencyWidth + screenWidth) /
        // 2, plus a small scaled gap; it sits on the same row as the label.
        addView(tvCurrencyValue, new AbsoluteLayout.LayoutParams(-2, -2, LayoutUtil.scaleOffset(ScreenMetrics.screenWidth, 5, 320, (currencyWidth + ScreenMetrics.screenWidth) / 2), LayoutUtil.scaleOffset(ScreenMetrics.screenWidth, 15, 320, MainActivity.topOffset)));
    }

    @Override
    public final void prepare() {}

    /**
     * Drops the shared owned-card list, which findCard and findAltCard search in onResult.
     */
    @Override
    public final void refresh() {
        GameState.ownedCards = null;
    }

    @Override
    public final void onResult(RegionLayout view, int resultCode) {
        // Kinds 20 and 45 leave the switch and fall to the list-selection code after it. Kinds 46
        // and 47 are the dialogs, and any other kind is ignored.
        switch (view.kind) {
            case 20:
            case 45:
                break;

            case 46:
                // The action dialog is handed to uiHandler3 under message code 38, and nothing
                // more happens here.
                HomeScreen dialog = (HomeScreen) view;

                GameView.uiHandler3.sendMessage(GameView.uiHandler3.obtainMessage(38, dialog));
                return;

            case 47:
                {
                    // The confirmation dialog is passed to uiHandler3 under code 27 whatever the
                    // result; only result 1 goes on to use the card.
                    DialogView dialog2 = (DialogView) view;

                    GameView.uiHandler3.sendMessage(GameView.uiHandler3.obtainMessage(27, dialog2));
                    if (resultCode == 1) {
                        ItemStat selectedCard = (ItemStat) scrollView.getSelected();
                        // ownerCard keeps the list selection even after selectedCard is swapped
                        // for the owned card below; the rank difference in the suppressed branch
                        // depends on this.
                        ItemStat ownerCard = (ItemStat) scrollView.getSelected();
                        int level = selectedCard.level;
                        short skillId = selectedCard.base;
                        // The owned card with the same level; it is null when the player has none,
                        // and the swap label switches the lookup to the alternate card.
                        ItemStat selectedRank = GameState.findCard(GameState.ownedCards, level);
                        if ((GameStateHelper.getResString(2131625414)).equals(label)) {
                            selectedRank = GameState.findAltCard(GameState.ownedCards, level);
                        }
                        // In suppressed mode an owned card is required; without one the
                        // confirmation silently does nothing.
                        if (suppressed) {
                            if (selectedRank == null) {
                                return;
                            }
                            selectedCard = selectedRank;
                        }
                        // Only positive-rank cards go on. For kind 20, the target becomes the
                        // player's companion (child), and the action stops if there is none.
                        if (selectedCard.rank > 0) {
                            UnitStats unit = GameState.player;
                            if (kind == 20) {
                                if (!unit.hasCompanion()) {
                                    return;
                                }
                                unit = (UnitStats) GameState.player.child;
                            }

                            // Check the requirements; a negative code names the failed check
                            int errorCode = 0;
                            {
                                if (selectedCard.rank <= 0) {
                                    errorCode = -1;
                                } else {
                                    // The card's level must have a slot in the player's active set
                                    // for this unit; otherwise the code is -2.
                                    if (CityState.findSlot(GameState.player.activeSlot, unit, selectedCard.level, false) >= 0) {
                                        if (unit != null) {
                                            int[] costs = selectedCard.getStats(unit);
                                            // Costs need four entries: [0] is checked against the
                                            // target unit's stat 78, and [1], [2] and [3] against
                                            // the player's stats 15, 16 and 17.
                                            if (costs == null || costs.length < 4) {
                                                errorCode = -8;
                                            } else if (unit.getStat((byte) 78) < costs[0]) {
                                                errorCode = -4;
                                            } else {
                                                // Unless strictCostCheck is "true" and the view is
                                                // not suppressed, a shortfall in either stat 15 or
                                                // stat 16 gives the generic -5. Under the strict
                                                // check each shortfall records the needed amount in
                                                // Clock and raises pendingShortage. Example: stat 15
                                                // = 50 and costs[1] = 80 store 80 in
                                                // requiredMaterial1 and give -11.
                                                if (!(Clock.strictCostCheck).equals("true") || suppressed) {
                                                    if (GameState.player.getStat((byte) 15) < costs[1]
                                                        || GameState.player.getStat((byte) 16) < costs[2]) {
                                                        errorCode = -5;
                                                    }
                                                } else if (GameState.player.getStat((byte) 15) < costs[1]) {
                                                    Clock.requiredMaterial1 = costs[1];
                                                    int rank = costs[3];
                                                    Clock.pendingShortage = 1;
                                                    errorCode = -11;
                                                } else {
                                                     if (GameState.player.getStat((byte) 16) < costs[2]) {
                                                         Clock.requiredMaterial2 = costs[2];
                                                         int rank = costs[3];
                                                         Clock.pendingShortage = 1;
                                                         errorCode = -12;
                                                     }
                                                }
                                                // Stat 17 is checked only when no earlier check
                                                // failed, so the first failure's code is the one
                                                // kept.
                                                if (errorCode == 0
                                                    && GameState.player.getStat((byte) 17) < costs[3]) {
                                                    errorCode = -5;
                                                }
                                                // The unit's stat 10 must be at least the card's
                                                // extra value.
                                                if (errorCode == 0
                                                    && unit.getStat((byte) 10) < selectedCard.extra) {
                                                    errorCode = -10;
                                                }
                                            }
                                        } else {
                                            errorCode = -7;
                                        }
                                    } else {
                                        errorCode = -2;
                                    }
                                }
                            }

                            // Codes -11 and -12 open the shortage dialog instead of a message.
                            // Every other negative code shows a message box and stops before any
                            // command is sent.
                            if (errorCode < 0) {
                                String message = "";
                                if (errorCode == -11) {
                                    ItemStat cardForRequirement = (ItemStat) scrollView.getSelected();
                                    MainActivity.gameView.showShortageDialog();
                                    return;
                                } else {
                                    if (errorCode == -12) {
                                        ItemStat cardForRequirement = (ItemStat) scrollView.getSelected();
                                        MainActivity.gameView.showShortageDialog();
                                        return;
                                    } else {
                                        switch (errorCode) {
                                            default:
                                                message = "";
                                                break;

                                            case -5:
                                                message = GameStateHelper.getResString(2131625806);
                                                break;

                                            case -10:
                                                message = GameStateHelper.getResString(2131625805);
                                                break;

                                            case -9:
                                                message = GameStateHelper.getResString(2131625805);
                                                break;

                                            case -1:
                                                message = GameStateHelper.getResString(2131626711);
                                                break;

                                            // The number placed between the two strings is derived
                                            // from the unit. A promoted unit with tier 0 or stage
                                            // 3 or more maps stage 1, 2 and 3 to 11, 12 and 13,
                                            // and any other stage to 9. Otherwise a promoted unit
                                            // uses its tier. One is then subtracted. An unpromoted
                                            // or null unit gives 22. Example: tier 0, stage 2
                                            // gives 12 - 1 = 11.
                                            case -2:
                                                int levelId;
                                                if (unit != null && unit.isPromoted()) {
                                                    byte lateralPos;
                                                    if (!unit.isPromoted()) {
                                                        lateralPos = 28;
                                                    } else if (!unit.isPromoted() || unit.tier <= 0 || unit.stage >= 3) {
                                                        switch (unit.stage) {
                                                            default:
                                                                lateralPos = 9;
                                                                break;

                                                            case 1:
                                                                lateralPos = 11;
                                                                break;

                                                            case 2:
                                                                lateralPos = 12;
                                                                break;

                                                            case 3:
                                                                lateralPos = 13;
                                                                break;
                                                        }
                                                    } else {
                                                        lateralPos = unit.tier;
                                                    }
                                                    levelId = lateralPos - 1;
                                                } else {
                                                    levelId = 22;
                                                }
                                                message = GameStateHelper.getResString(2131625572) + levelId + GameStateHelper.getResString(2131626466);
                                                break;

                                            case -3:
                                            case -7:
                                            case -8:
                                                // These codes show a generic text followed by the
                                                // numeric code after a full-width colon, for example
                                                // "：-8".
                                                message = GameStateHelper.getResString(2131626599) + GameStateHelper.getResString(2131624846) + "：" + errorCode;
                                                break;

                                            case -4:
                                                message = GameStateHelper.getResString(2131625814);
                                                break;
                                        }
                                    }
                                }
                                GameView.showMessage(GameStateHelper.getResString(2131625411), message);
                                return;

                            }

                            // Builds the command from the card's rank, the shared command target
                            // and index, the card level and the player id. execute() returns a
                            // flag that decides below whether the command is queued.
                            Command cmd = Command.newCmd15((byte) 3, (byte) selectedCard.rank, GameState.commandTarget, (short) GameState.commandIndex, (short) level, GameState.player.id);
                            byte flag0 = cmd.execute();
                            if (!selectedCard.isSpecial()
                                && selectedCard.type == 3) {
                                // Put the card into the first free shortcut of the active set unless it is already there
                                byte activeIdx = GameState.player.activeSlot;
                                // Each set has four shortcut slots. Set 0 uses slots 0 to 3, and
                                // set k of 1 or more uses slots (k+1)*4 to (k+2)*4 - 1; for
                                // example, set 1 uses 8 to 11 and set 2 uses 12 to 15. A zero key
                                // marks a free slot.
                                int start = ((activeIdx == 0 ? 0 : 1) + activeIdx) * 4;
                                int end = (activeIdx + (activeIdx == 0 ? 1 : 2)) * 4;
                                int found = -1;
                                for (int i = start; i < end; ++i) {
                                    if (GameState.shortcutKeys[i] == selectedCard.level) {
                                        found = i;
                                        break;
                                    }
                                }
                                if (found < 0) {
                                    // Fills only the first free slot and saves the keys; when all
                                    // four are taken, the card is not added.
                                    for (int i = start; i < end; ++i) {
                                        if (GameState.shortcutKeys[i] == 0) {
                                            GameState.shortcutKeys[i] = selectedCard.level;
                                            GameView.saveShortcutKeys();
                                            break;
                                        }
                                    }
                                }
                            }
                            // A negative flag from execute() keeps the command out of the queue,
                            // but the shortcut and stat updates around it still happen.
                            if (flag0 >= 0) {
                                LayoutUtil.sendCommand(Command.queue, cmd, true, (byte) 3);
                            }
                            // Stores the list's scroll position on the game view.
                            MainActivity.gameView.savedScrollY = scrollView.scrollView.getScrollY();
                            if (!suppressed) {

                                // Outside suppressed mode, each positive bonus of the selected
                                // card, and its base, is subtracted from the owned card of the
                                // same level; zero or negative values leave it unchanged.
                                if (selectedRank != null) {
                                    if (selectedCard.attackBonus > 0) {
                                        selectedRank.attackBonus -= selectedCard.attackBonus;
                                    }
                                    if (selectedCard.defenseBonus > 0) {
                                        selectedRank.defenseBonus -= selectedCard.defenseBonus;
                                    }
                                    if (selectedCard.speedBonus > 0) {
                                        selectedRank.speedBonus -= selectedCard.speedBonus;
                                    }
                                    if (selectedCard.base > 0) {
                                        selectedRank.base -= selectedCard.base;
                                    }
                                }

                            }
                            if (suppressed) {
                                byte oldRank = ownerCard != null ? ownerCard.rank : 0;
                                // Here selectedCard is the owned card, so the difference compares
                                // it with the original list selection. Example: owned rank 5
                                // against list rank 3 gives 2, and the unit's skill at this level
                                // gets a new base from adjustByRank.
                                int rankDiff = selectedRank.rank - oldRank;
                                if (rankDiff != 0) {
                                    short newBase = (short) ViewFactory.adjustByRank(selectedRank.base, 2, rankDiff, skillId);
                                    ItemStat skillCounter = unit.getSkillByIndex(level);
                                    if (skillCounter != null) {
                                        skillCounter.base = newBase;
                                    }
                                }
                            }
                        }

                    }
                    return;
                }

            default:
                return;
        }
        ItemListView cardListView = (ItemListView) view;
        // Only result 1 opens the action dialog. A locked card gets the dialog with no buttons
        // (buttons stays null).
        if (resultCode == 1) {
            ItemStat sel = (ItemStat) cardListView.getSelected();
            // The owned card of the same level supplies the second part of the dialog body;
            // describeCard returns an empty string when it is null.
            ItemStat skillRef = GameState.findCard(GameState.ownedCards, sel.level);
            String dlgTitle = GameStateHelper.getResString(2131624481);
            Vector buttons = null;
            if (!sel.locked) {
                {
                    TextDrawButton synthBtn = new TextDrawButton(context);
                    synthBtn.setTextColor(-16777216);
                    synthBtn.setTextSize(GameStateHelper.buttonTextSize);
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165702));
                    stateListDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131165701));
                    synthBtn.setBackgroundDrawable(stateListDrawable);
                    Paint paint = new Paint();
                    paint.setTextSize(GameStateHelper.buttonTextSize);
                    String synthStr = GameStateHelper.getResString(2131625412);
                    int w = ScreenMetrics.getTextWidth(synthStr, paint);
                    int h = ScreenMetrics.getTextHeight(synthStr, paint);
                    int offY = stateListDrawable.getMinimumHeight();
                    // The text's x comes from LayoutUtil.centerIn on a 270-of-320 scaled span, and
                    // its y is the drawable's minimum height minus half the text height.
                    synthBtn.addEntry(LayoutUtil.centerIn(ScreenMetrics.screenWidth, 270, 320, w, 2), offY - h / 2, synthStr, 2, 0, 16777215, GameStateHelper.buttonTextSize, true);
                    synthBtn.setId(3002);
                    synthBtn.setOnClickListener(clickListener);
                    buttons = new Vector();
                    buttons.add(synthBtn);
                    // The swap button needs player class 3, a special card with scale at least 10,
                    // and rank at most 9 (rank - 1 <= 8). Rank 9 passes; rank 10 does not. Its
                    // text is the string that label is compared with on confirm, and it sits 10
                    // pixels higher.
                    if (GameState.player.classType == 3 && sel.isSpecial() && sel.scale >= 10 && - 1 + sel.rank <= 8) {
                        TextDrawButton swapBtn = new TextDrawButton(context);
                        swapBtn.setTextColor(-16777216);
                        swapBtn.setTextSize(GameStateHelper.buttonTextSize);
                        StateListDrawable stateListDrawable2 = new StateListDrawable();
                        stateListDrawable2.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165702));
                        stateListDrawable2.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131165701));
                        swapBtn.setBackgroundDrawable(stateListDrawable2);
                        Paint paint2 = new Paint();
                        paint2.setTextSize(GameStateHelper.buttonTextSize);
                        String swapStr = GameStateHelper.getResString(2131625414);
                        int w2 = ScreenMetrics.getTextWidth(swapStr, paint2);
                        int h2 = ScreenMetrics.getTextHeight(swapStr, paint2);
                        int offY2 = stateListDrawable2.getMinimumHeight();
                        swapBtn.addEntry(LayoutUtil.centerIn(ScreenMetrics.screenWidth, 270, 320, w2, 2), offY2 - h2 / 2 - 10, swapStr, 2, 0, 16777215, GameStateHelper.buttonTextSize, true);
                        swapBtn.setId(3005);
                        swapBtn.setOnClickListener(clickListener);
                        buttons.add(swapBtn);
                    }
                    // The third button (id 3003) appears only when the player owns a card of the
                    // same level.
                    if (GameState.findCard(GameState.ownedCards, sel.level) != null) {
                        TextDrawButton synthBtn2 = new TextDrawButton(context);
                        synthBtn2.setTextColor(-16777216);
                        synthBtn2.setTextSize(GameStateHelper.buttonTextSize);
                        StateListDrawable stateListDrawable3 = new StateListDrawable();
                        stateListDrawable3.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165702));
                        stateListDrawable3.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131165701));
                        synthBtn2.setBackgroundDrawable(stateListDrawable3);
                        Paint paint3 = new Paint();
                        paint3.setTextSize(GameStateHelper.buttonTextSize);
                        String composeStr = GameStateHelper.getResString(2131625413);
                        int w3 = ScreenMetrics.getTextWidth(composeStr, paint3);
                        int h3 = ScreenMetrics.getTextHeight(composeStr, paint3);
                        int offY3 = stateListDrawable3.getMinimumHeight();
                        synthBtn2.addEntry(LayoutUtil.centerIn(ScreenMetrics.screenWidth, 270, 320, w3, 2), offY3 - h3 / 2, composeStr, 2, 0, 16777215, GameStateHelper.buttonTextSize, true);
                        synthBtn2.setId(3003);
                        synthBtn2.setOnClickListener(clickListener);
                        buttons.add(synthBtn2);
                    }
                }
            }
            String body = describeCard(sel, false) + "\n" + describeCard(skillRef, true);
            // The dialog is kind 46, so its result comes back through the case-46 branch; the
            // listener is set before the dialog is posted to uiHandler2 under code 38.
            dialog = new HomeScreen(context, (short) 46, dlgTitle, body, 0, null, buttons);
            Message message = GameView.uiHandler2.obtainMessage(38, dialog);
            dialog.listener = this;
            GameView.uiHandler2.sendMessage(message);
        }

    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
        scrollView.drawContent(canvas, paint);
    }

    /**
     * Returns an empty string for null. A card with rank 0 or below gets only a title line and a
     * notice. Otherwise, lines are added in turn for group, turns (types other than 1), effect
     * (coloured for type 1), subtype (types 2 and 3), card effects and extra. The secondary flag
     * only adds a suffix inside the title's parentheses.
     */
    public final String describeCard(ItemStat card, boolean secondary) {
        if (card == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(card.title);
        sb.append(" (");
        sb.append(card.rank);
        sb.append(GameStateHelper.getResString(2131625423));
        if (secondary) {
            sb.append("-" + GameStateHelper.getResString(2131626474) + ")");
        } else {
            sb.append(")");
        }
        sb.append("\n");
        if (card.rank <= 0) {
            sb.append("\n");
            sb.append(GameStateHelper.getResString(2131624395));
        } else {
            sb.append(GameStateHelper.getResString(2131626274));
            if (card.group > 0) {
                if (kind == 20) {
                    sb.append(GameStateHelper.getResString(2131625973));
                }
                // Group values above zero index groupNameIds directly, so a group past the end of
                // that table would throw.
                sb.append(GameStateHelper.getResString(GameStateHelper.groupNameIds[card.group]));
            }
            sb.append("\n");
            if (card.type != 1) {
                sb.append(GameStateHelper.getResString(2131625682) + (int) card.turns);
                sb.append("\n");
            }
            if (card.effectId != 0) {
                LayoutUtil.appendResLabel(2131626867, sb, ": ");
                if (card.type == 1) {
                    sb.append(GameStateHelper.colorText(16712451, ItemStat.kindName(card.effectId)));
                } else {
                    sb.append(ItemStat.kindName(card.effectId));
                }
                sb.append("\n");
            }
            if (card.type == 3 || card.type == 2) {
                LayoutUtil.appendResLabel(2131626642, sb, ": ");
                String sub = ItemStat.typeName(card.sub);
                // The labelled block lets the decorated branch skip the plain append of the
                // subtype name.
                label75: {
                    int subId;
                    // For view kind 2, subtypes whose last digit is 1 to 4 are wrapped between two
                    // extra strings; for example, sub 13 qualifies (digit 3), and sub 15 does not.
                    if (kind == 2 && (subId = card.sub % 10) >= 1 && subId <= 4) {
                        sb.append(GameStateHelper.getResString(2131626136) + sub + GameStateHelper.getResString(2131626208));
                        break label75;
                    }
                    sb.append(sub);
                }
                sb.append("\n");
            }
            {
                card.appendEffects(sb);
                if (card.extra > 0) {
                    LayoutUtil.appendResLabel(2131625408, sb, ": ");
                    sb.append(card.extra);
                    sb.append("\n");
                }
            }
        }
        return sb.toString();

    }

    /**
     * Builds the confirmation text for an item and posts a kind-47 dialog whose result returns to
     * onResult. Unlike onResult, it reads costs[0] to costs[3] with no length check, so getStats
     * must return at least four values here.
     */
    public final void showCardInfo(ItemStat item) {
        StringBuffer sb = new StringBuffer();

        // A warning line comes first when the item does not match this unit.
        if (!item.matches(game)) {
            sb.append(GameStateHelper.getResString(2131625361).concat("\n"));
        }

        int[] costs = item.getStats(game);
        // Each cost amount is blue when the matching stat covers it and red when it does not; for
        // example, costs[0] = 30 against stat 78 = 20 is red.
        if (costs[0] > 0) {
            String fromColor = new StringBuilder().append(costs[0]).toString();
            {
                String fromColor2 = GameStateHelper.wrapFontColor(fromColor, game.getStat((byte) 78) >= costs[0] ? "#3366FF" : "#ff0000");

                Object[] adj = new Object[] {
                    fromColor2,
                    GameStateHelper.wrapFontColor(new StringBuilder().append(game.getStat((byte) 78)).toString(), "#3366FF")
                };
                sb.append(GameStateHelper.getFormattedString(adj, 2131626677));
            }
        }

        String costLine = "";
        // Each positive material cost adds its resource label and coloured amount to the running
        // line, checked against stats 15, 16 and 17 in turn; zero costs add nothing.
        if (costs[1] > 0) {
            costLine = LayoutUtil.appendResource(2131624108, StringUtil.builderOf(new StringBuilder().append(costLine).append(GameStateHelper.wrapFontColor(" " + costs[1], game.getStat((byte) 15) >= costs[1] ? "#3366FF" : "#ff0000")).toString()));
        }
        if (costs[2] > 0) {
            costLine = LayoutUtil.appendResource(2131624109, StringUtil.builderOf(StringUtil.builderOf(costLine).append(GameStateHelper.wrapFontColor(" " + costs[2], game.getStat((byte) 16) >= costs[2] ? "#3366FF" : "#ff0000")).toString()));
        }
        if (costs[3] > 0) {
            costLine = LayoutUtil.appendResource(2131624110, StringUtil.builderOf(StringUtil.builderOf(costLine).append(GameStateHelper.wrapFontColor(" " + costs[3], game.getStat((byte) 17) >= costs[3] ? "#3366FF" : "#ff0000")).toString()));
        }
        // The cost line is formatted together with the player's three owned material counts,
        // always in blue.
        sb.append(GameStateHelper.getFormattedString(new Object[] {
            costLine,
            GameStateHelper.wrapFontColor(new StringBuilder().append(GameState.player.ownedMaterial1).toString(), "#3366FF"),
            GameStateHelper.wrapFontColor(new StringBuilder().append(GameState.player.ownedMaterial2).toString(), "#3366FF"),
            GameStateHelper.wrapFontColor(new StringBuilder().append(GameState.player.ownedMaterial3).toString(), "#3366FF")
        }, 2131626676));
        // Only type-1 items with an equipped unit get the extra line, which warns when the skill
        // cannot be used and has an effect.
        if (item.type == 1 && game.equipped != null) {
            if (!game.canUseSkill(item) && item.effectId > 0) {
                sb.append(GameStateHelper.colorText(16714250, GameStateHelper.getResString(2131626992)));
            }
            sb.append("\n");
        }
        Object message = sb.append(GameStateHelper.getResString(2131625299)).toString();

        RegionLayout dialog = DialogView.createItemDialog(GameView.activity, (short) 47, GameStateHelper.getResString(2131626055), (String)message, null, 0);

        // With owner as listener, confirming or cancelling returns to onResult under kind 47.
        dialog.listener = owner;

        GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(27, dialog));
    }

}
