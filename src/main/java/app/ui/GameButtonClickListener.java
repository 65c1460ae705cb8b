/*
 * Routes clicks on the main game screen's buttons to their effects, with the constructor's kind
 * choosing one of three handlers. Kind 0 opens an option dialog for a teammate picked by view id.
 * Kind 1 runs a mode-menu entry and, for the last entry, sends the encoded command queue. Any
 * other kind dispatches on the view id: most ids pass a fixed code to the screen's notifyResult,
 * while some toggle panels, open dialogs, build a channel panel or flip the layout. The handlers
 * read and write static state in GameState, GameView and MainMenuView, so each toggle depends on
 * those flags matching what is on screen.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import app.layout.LayoutUtil;
import app.game.Command;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Unit;
import app.game.ItemRecord;
import app.game.CityState;
import app.game.ItemTemplate;
import app.game.ScreenConst;
import app.util.StringUtil;

import com.perception.soc.hk.MainActivity;

import java.util.Vector;

public final class GameButtonClickListener implements View.OnClickListener {

    // Selects which of the handlers below this listener runs.
    public final int kind;
    /**
     * Supplies the context, the views, the layoutParams field and notifyResult that the handlers
     * use.
     */
    public final MainMenuView screen;

    public GameButtonClickListener(MainMenuView screen, int i) {
        this.kind = i;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The view id is the unit's position in MainMenuView.teammates. An id outside that
                // range, or a null entry, makes the tap do nothing.
                int id = view.getId();
                if (id >= 0 && id < MainMenuView.teammates.size()) {
                    // Entries are cast to CityState, so an entry of another type throws
                    // ClassCastException here.
                    CityState unit = (CityState) MainMenuView.teammates.elementAt(view.getId());
                    if (unit != null) {
                        // Labels are built in order: a first entry that depends on whether the
                        // player is its own parent, then a fixed entry, then a third entry only in
                        // the self-parent case. So there are three labels when player.parent is
                        // player, and two otherwise.
                        Vector<String> options = new Vector<>();
                        if (GameState.player.parent == GameState.player) {
                            options.addElement(GameStateHelper.getResString(2131625382));
                        } else {
                            options.addElement(GameStateHelper.getResString(2131625093));
                        }
                        options.addElement(GameStateHelper.getResString(2131626929));
                        if (GameState.player.parent == GameState.player) {
                            options.addElement(GameStateHelper.getResString(2131626767));
                        }
                        int size = options.size();
                        // labels and the zero-filled int array passed below have the same size, so
                        // the dialog gets one int per label.
                        String[] labels = new String[size];
                        options.copyInto(labels);
                        short style = OptionDialog.halfHeight;
                        OptionDialog dialog = new OptionDialog(this.screen.context, (short) 535, labels, new int[size], true, unit.name, null, null);
                        // The chosen unit travels with the dialog, so whoever handles the choice
                        // can read it from tag.
                        dialog.tag = unit;
                        // Choices made in the dialog are reported to MainActivity.gameView, read
                        // at this moment.
                        dialog.listener = MainActivity.gameView;
                        // The dialog is not shown from here. It goes to uiHandler2 as message 50,
                        // which the handler processes in turn on its looper's thread.
                        Message obtainMessage = GameView.uiHandler2.obtainMessage(50, dialog);
                        GameView.uiHandler2.sendMessage(obtainMessage);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // The view id is used as an entry index, which is why it is compared with
                // menuIds.length - 1 below.
                int id2 = view.getId();
                // The mode menu leaves the root layout on every pick, the last one included.
                // ViewGroup.removeView does nothing if the menu is not attached.
                MainActivity.rootLayout.removeView(GameView.modeMenu);
                GameStateHelper.handleMenuAction(id2, (short) 31, MainMenuView.inputField, this.screen.context);
                // Only the last entry also sends the queue. For example, with five menuIds, id 4
                // sends it and ids 0 to 3 do not.
                if (id2 == GameStateHelper.menuIds.length - 1) {
                    // encodeQueue(false) turns Command.queue into a string, and buildMessage wraps
                    // it with the player id before send.
                    String str = Command.encodeQueue(false);
                    int playerId = GameState.playerId;
                    String.valueOf(14);
                    GameState.send(GameState.buildMessage(playerId, str));
                    // resetInputState runs only on this path, after the send.
                    GameView.resetInputState();
                    return;
                }
                return;
            default:
                // The default handler needs a view for its id. A null view, or one that fails
                // GameState.hitTest, is ignored.
                if (view != null) {
                    int id3 = view.getId();
                    if (GameState.hitTest(view, null)) {
                        // Ids 14, 15 and 16 open the mode menu, the channel panel and the text
                        // input, so they leave the input as it is. Every other id hides the input
                        // first.
                        if (id3 != 16 && id3 != 15 && id3 != 14) {
                            MainMenuView.hideInput();
                        }
                        // Ids from 28 up map to quest rows, with id 28 as questNames index 0. With
                        // three names, ids 28 to 30 qualify. A quest row still falls through to
                        // the id switch below.
                        if (this.screen.questNames != null && id3 >= 28 && id3 < this.screen.questNames.size() + 28) {
                            int index = id3 - 28;
                            // The row is handled only while stats.total is at most 100000 and
                            // index is below questIds.size(), because id3 - 27 <= size is the same
                            // as index < size. For example, index 2 with size 2 fails the check.
                            if (GameState.stats.total <= 100000 && id3 - 27 <= MainMenuView.questIds.size()) {
                                // Any exception in this lookup ends the item handling only, and
                                // the id switch below still runs. Examples are a null level or a
                                // non-Integer in levels.
                                try {
                                    Integer level = (Integer) MainMenuView.questIds.get(index);
                                    Unit def = Unit.findById(level);
                                    int intValue = level;
                                    ItemRecord record = (ItemRecord) MainMenuView.iconMap.get(level);
                                    Unit recordDef = record != null ? record.info : null;
                                    // There are three outcomes. With no Unit found,
                                    // goToQuestTarget gets the iconMap record's info if there is
                                    // one. A Unit whose id matches calls goToQuestTarget when all
                                    // requirements are met and goToQuestSubmit otherwise. A Unit
                                    // with a different id falls back to the record's info. With no
                                    // match anywhere, nothing opens.
                                    if (def == null) {
                                        if (recordDef != null) {
                                            MainMenuView.goToQuestTarget(recordDef);
                                        }
                                    } else if (intValue == def.id) {
                                        if (Unit.allRequirementsMet(def, GameState.player)) {
                                            MainMenuView.goToQuestTarget(def);
                                        } else {
                                            MainMenuView.goToQuestSubmit(def);
                                        }
                                    } else if (recordDef != null) {
                                        MainMenuView.goToQuestTarget(recordDef);
                                    }
                                } catch (Exception e) {
                                    e.toString();
                                    int ignored = GameStateHelper.defaultValue;
                                }
                            }
                        }
                        // Most ids here forward a fixed code to notifyResult; for example, id 3
                        // sends 14 and id 5 sends 1. Ids not listed fall through to the nested
                        // switches, and anything unmatched there ends with no effect.
                        switch (id3) {
                            case 22222:
                                this.screen.notifyResult(15);
                                return;
                            case 55555:
                                this.screen.notifyResult(5);
                                return;
                            case 3:
                                this.screen.notifyResult(14);
                                return;
                            case 4:
                                this.screen.notifyResult(19);
                                return;
                            case 5:
                                this.screen.notifyResult(1);
                                return;
                            case 6:
                                this.screen.notifyResult(9);
                                return;
                            case 7:
                                // A null player, or tier 5 and up, gets result 2; a lower tier
                                // gets a message instead. For example, tier 4 shows the message
                                // and tier 5 proceeds.
                                if (GameState.player == null || GameState.player.tier >= 5) {
                                    this.screen.notifyResult(2);
                                    return;
                                } else {
                                    GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624198));
                                    return;
                                }
                            case 8:
                                this.screen.notifyResult(3);
                                return;
                            case 9:
                                this.screen.notifyResult(10);
                                return;
                            case 10:
                                // The click sound plays whether the panel opens or closes.
                                GameStateHelper.playSoundEffect(1);
                                // Shows (0) or hides (4, INVISIBLE, which keeps layout space) the
                                // same thirteen command views, depending on extraButtonsVisible. Both
                                // lists must name the same views, or a toggle leaves some out of
                                // step.
                                if (!GameView.extraButtonsVisible) {
                                    this.screen.panelBackground.setVisibility(0);
                                    this.screen.panelFirstButton.setVisibility(0);
                                    this.screen.panelFirstLabel.setVisibility(0);
                                    this.screen.panelSecondButton.setVisibility(0);
                                    this.screen.panelSecondLabel.setVisibility(0);
                                    this.screen.panelThirdButton.setVisibility(0);
                                    this.screen.panelThirdLabel.setVisibility(0);
                                    this.screen.panelFourthButton.setVisibility(0);
                                    this.screen.panelFourthLabel.setVisibility(0);
                                    this.screen.panelFifthButton.setVisibility(0);
                                    this.screen.panelFifthLabel.setVisibility(0);
                                    this.screen.panelSixthButton.setVisibility(0);
                                    this.screen.panelSixthLabel.setVisibility(0);
                                } else {
                                    this.screen.panelBackground.setVisibility(4);
                                    this.screen.panelFirstButton.setVisibility(4);
                                    this.screen.panelFirstLabel.setVisibility(4);
                                    this.screen.panelSecondButton.setVisibility(4);
                                    this.screen.panelSecondLabel.setVisibility(4);
                                    this.screen.panelThirdButton.setVisibility(4);
                                    this.screen.panelThirdLabel.setVisibility(4);
                                    this.screen.panelFourthButton.setVisibility(4);
                                    this.screen.panelFourthLabel.setVisibility(4);
                                    this.screen.panelFifthButton.setVisibility(4);
                                    this.screen.panelFifthLabel.setVisibility(4);
                                    this.screen.panelSixthButton.setVisibility(4);
                                    this.screen.panelSixthLabel.setVisibility(4);
                                }
                                // The flag flips only after the views change, so the next click
                                // takes the other branch.
                                GameView.extraButtonsVisible = !GameView.extraButtonsVisible;
                                return;
                            case 11:
                                this.screen.notifyResult(4);
                                return;
                            case 12:
                                this.screen.notifyResult(6);
                                return;
                            default:
                                switch (id3) {
                                    case 14:
                                        MainMenuView.toggleModeMenu(this.screen);
                                        return;
                                    case 15:
                                        Context context = this.screen.context;
                                        // This is the height of the four-icon column: four icon
                                        // sizes plus four paddings. For example, size 40 and
                                        // padding 5 give 180.
                                        int listHeight = (MessagePanel2.iconSize * 4) + (MessagePanel2.iconPadding * 4);
                                        // The channel panel is built only on the first click while
                                        // GameView.channelName is null; later clicks reuse it.
                                        if (GameView.channelName == null) {
                                            GameView.channelName = new AbsoluteLayout(context);
                                            MessagePanel2.rightIcon = new ImageView(context);
                                            MessagePanel2.rightIcon.setImageResource(2131168659);
                                            // Sizes scale from a 320-wide base. On a 640-pixel
                                            // screen this header is 82 by 26.
                                            this.screen.layoutParams = new AbsoluteLayout.LayoutParams((ScreenConst.screenWidth * 41) / 320, (ScreenConst.screenWidth * 13) / 320, 0, 0);
                                            GameView.channelName.addView(MessagePanel2.rightIcon, this.screen.layoutParams);
                                            MessagePanel2.sideIcon = new ImageView(context);
                                            MessagePanel2.sideIcon.setBackgroundResource(2131168660);
                                            // The side strip starts below the 13/320 header and is
                                            // exactly as tall as the icon column.
                                            this.screen.layoutParams = new AbsoluteLayout.LayoutParams((ScreenConst.screenWidth * 41) / 320, listHeight, 0, (ScreenConst.screenWidth * 13) / 320);
                                            GameView.channelName.addView(MessagePanel2.sideIcon, this.screen.layoutParams);
                                            // Each icon gets its index 0 to 3 as its view id and
                                            // an ActionClickListener7 built with 13. Icons stack
                                            // by size plus padding below the header.
                                            for (int i = 0; i < 4; i++) {
                                                ImageView imageView = new ImageView(context);
                                                imageView.setImageResource(MessagePanel2.iconResIds[i]);
                                                imageView.setId(i);
                                                imageView.setOnClickListener(new ActionClickListener7(13));
                                                // For example, with a 320 screen, size 40 and
                                                // padding 5, icon 2 has top 2 * 45 + 13 = 103.
                                                this.screen.layoutParams = new AbsoluteLayout.LayoutParams((ScreenConst.screenWidth * 29) / 320, (ScreenConst.screenWidth * 35) / 320, (ScreenConst.screenWidth * 6) / 320, ((MessagePanel2.iconPadding + MessagePanel2.iconSize) * i) + (ScreenConst.screenWidth * 13) / 320);
                                                GameView.channelName.addView(imageView, this.screen.layoutParams);
                                            }
                                            MessagePanel2.toolIcon = new ImageView(context);
                                            MessagePanel2.toolIcon.setImageResource(2131168661);
                                            // The top of the bottom piece comes from
                                            // LayoutUtil.scaleOffset, given the 13/320 header and
                                            // listHeight.
                                            this.screen.layoutParams = new AbsoluteLayout.LayoutParams((ScreenConst.screenWidth * 41) / 320, (ScreenConst.screenWidth * 2) / 320, 0, LayoutUtil.scaleOffset(ScreenConst.screenWidth, 13, 320, listHeight));
                                            GameView.channelName.addView(MessagePanel2.toolIcon, this.screen.layoutParams);
                                        }
                                        // An attached panel is removed first, because a view that
                                        // already has a parent cannot be added again. The addView
                                        // below then places it anew with fresh params.
                                        if (!(GameView.channelName == null || GameView.channelName.getParent() == null)) {
                                            MainActivity.rootLayout.removeView(GameView.channelName);
                                        }
                                        // The panel sits 2/320 of the width from the left and
                                        // 76/320 of the width down, plus MainActivity.topOffset.
                                        this.screen.layoutParams = new AbsoluteLayout.LayoutParams((ScreenConst.screenWidth * 41) / 320, LayoutUtil.scaleOffset(ScreenConst.screenWidth, 35, 320, listHeight), (ScreenConst.screenWidth * 2) / 320, ((ScreenConst.screenWidth * 76) / 320) + MainActivity.topOffset);
                                        MainActivity.rootLayout.addView(GameView.channelName, this.screen.layoutParams);
                                        return;
                                    case 16:
                                        // Opens the text input: the keyboard is toggled, the field
                                        // and close button are shown, the channel icon is set for
                                        // the current screenId, and then the field takes focus.
                                        GameStateHelper.toggleKeyboard();
                                        MainMenuView.inputField.setVisibility(0);
                                        MainMenuView.inputCloseButton.setVisibility(0);
                                        MessagePanel2.setKeyIcon(GameView.screenId, MainMenuView.channelIcon);
                                        MainMenuView.channelIcon.setVisibility(0);
                                        MainMenuView.inputField.requestFocus();
                                        // Screen 109 puts pendingName after the bracketed label.
                                        // Every other screen closes the bracket after an extra
                                        // resource string.
                                        if (GameView.screenId == 109) {
                                            MainMenuView.inputField.setHint("<" + MessagePanel2.labelFor(GameView.screenId) + ">" + GameView.pendingName);
                                            return;
                                        }
                                        MainMenuView.inputField.setHint("<" + MessagePanel2.labelFor(GameView.screenId) + GameStateHelper.getResString(2131624431) + ">");
                                        return;
                                    case 17:
                                        this.screen.notifyResult(8);
                                        return;
                                    case 18:
                                        this.screen.notifyResult(13);
                                        return;
                                    case 19:
                                        this.screen.notifyResult(16);
                                        return;
                                    case 20:
                                        this.screen.notifyResult(17);
                                        return;
                                    case 21:
                                        this.screen.notifyResult(12);
                                        return;
                                    case 22:
                                        this.screen.notifyResult(18);
                                        return;
                                    case 23:
                                        // Result 20 needs a non-empty Command.queue or
                                        // forceBadgeIcon. Otherwise the button stops taking clicks
                                        // and nothing is sent, and nothing here makes it clickable
                                        // again.
                                        if (Command.queue.size() > 0 || MainMenuView.forceBadgeIcon) {
                                            this.screen.notifyResult(20);
                                            return;
                                        } else {
                                            view.setClickable(false);
                                            return;
                                        }
                                    case 24:
                                        this.screen.notifyResult(21);
                                        return;
                                    case 25:
                                        // When GameState.isReady, result 13 is sent and the button
                                        // is hidden with 4 (INVISIBLE, which keeps its space).
                                        // Otherwise it only stops taking clicks.
                                        if (GameState.isReady) {
                                            this.screen.notifyResult(13);
                                            view.setVisibility(4);
                                            return;
                                        }
                                        view.setClickable(false);
                                        return;
                                    case 26:
                                        // player.slot is read before any check, so this case needs
                                        // a non-null GameState.player.
                                        if (GameState.player.slot == 1) {
                                            int ignored = GameStateHelper.defaultValue;
                                        }
                                        // Three outcomes send a result. Tier at least
                                        // requiredTier, lockState 0 and no bonus gives 26. Bonus
                                        // active with a lower tier or lockState 1 gives 23. Tier
                                        // met, lockState 0 and bonus active gives 28. Any other
                                        // mix, such as no bonus with lockState 1, or bonus with
                                        // lockState 2 and tier met, sends nothing.
                                        if (GameState.player.tier >= GameState.requiredTier && GameState.lockState == 0 && !GameState.bonusActive) {
                                            if (GameState.player.slot == 1) {
                                                int ignored = GameStateHelper.defaultValue;
                                            }
                                            this.screen.notifyResult(26);
                                            return;
                                        }
                                        if (GameState.player.slot == 1) {
                                            int ignored = GameStateHelper.defaultValue;
                                        }
                                        if (GameState.player.slot == 1) {
                                            int ignored = GameStateHelper.defaultValue;
                                        }
                                        if (GameState.bonusActive && (GameState.player.tier < GameState.requiredTier || GameState.lockState == 1)) {
                                            this.screen.notifyResult(23);
                                            int ignored = GameStateHelper.defaultValue;
                                            return;
                                        }
                                        if (GameState.player.tier >= GameState.requiredTier && GameState.lockState == 0 && GameState.player.slot == 1) {
                                            int ignored = GameStateHelper.defaultValue;
                                        }
                                        if (GameState.player.tier >= GameState.requiredTier && GameState.lockState == 0 && GameState.bonusActive) {
                                            if (GameState.player.slot == 1) {
                                                int ignored = GameStateHelper.defaultValue;
                                            }
                                            this.screen.notifyResult(28);
                                            return;
                                        }
                                        if (GameState.bonusActive && GameState.player.slot == 1) {
                                            int ignored = GameStateHelper.defaultValue;
                                        }
                                        return;
                                    case 27:
                                        GameStateHelper.playSoundEffect(1);
                                        // Collapsing hides the scroll, the collapse button and
                                        // both list ends, and shows the expand button; expanding
                                        // does the reverse. The flag flips afterwards, and
                                        // GameStateHelper.saveAll is called after every toggle.
                                        if (GameView.questListExpanded) {
                                            this.screen.questScroll.setVisibility(4);
                                            this.screen.questCollapseButton.setVisibility(4);
                                            this.screen.questListTop.setVisibility(4);
                                            this.screen.questListBottom.setVisibility(4);
                                            this.screen.questExpandButton.setVisibility(0);
                                        } else {
                                            this.screen.questScroll.setVisibility(0);
                                            this.screen.questCollapseButton.setVisibility(0);
                                            this.screen.questListTop.setVisibility(0);
                                            this.screen.questListBottom.setVisibility(0);
                                            this.screen.questExpandButton.setVisibility(4);
                                        }
                                        GameView.questListExpanded = !GameView.questListExpanded;
                                        GameStateHelper.saveAll();
                                        return;
                                    default:
                                        switch (id3) {
                                            case 41:
                                                // Two labels go to a HomeScreen dialog built with
                                                // 287, which is posted to uiHandler2 as message 38.
                                                String[] labels2 = new String[2];
                                                labels2[0] = GameStateHelper.getResString(2131624347);
                                                labels2[1] = GameStateHelper.getResString(2131624827);
                                                RegionLayout dialog2 = new HomeScreen(this.screen.context, (short) 287, GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624899), 0, labels2);
                                                Message obtainMessage2 = GameView.uiHandler2.obtainMessage(38, dialog2);
                                                // The listener is set before sendMessage, so it is
                                                // in place before the handler can receive the
                                                // dialog.
                                                dialog2.listener = MainActivity.gameView;
                                                GameView.uiHandler2.sendMessage(obtainMessage2);
                                                return;
                                            case 42:
                                                this.screen.notifyResult(33);
                                                return;
                                            case 43:
                                                // getItemTotals must return at least two values.
                                                // Index 0 is the required count, and index 1 must be
                                                // positive, or a message shows and nothing else
                                                // happens.
                                                int[] maps = GameState.player.inventory.getItemTotals();
                                                int required = maps[0];
                                                // The amount compared is player.critBonus. It is
                                                // read again when the shortfall text is built.
                                                int owned = GameState.player.critBonus;
                                                if (maps[1] <= 0) {
                                                    GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624839));
                                                    return;
                                                }
                                                // string is shared by the shortfall message and the
                                                // dialog text; both show required between two
                                                // resource strings.
                                                String string = GameStateHelper.getResString(2131626234) + required + GameStateHelper.getResString(2131625653);
                                                // When the count is short, the message shows the
                                                // current gold in parentheses. For example,
                                                // with required 5 and gold 3, the text shows
                                                // (3). The dialog opens only once owned reaches
                                                // required.
                                                if (owned < required) {
                                                    String title = GameStateHelper.getResString(2131626702);
                                                    StringBuilder builder = StringUtil.concat(string, ",");
                                                    LayoutUtil.appendResource(2131627038, "(", builder);
                                                    GameView.showMessage(title, builder.append(GameState.player.critBonus).append(")").append(GameStateHelper.getResString(2131625815)).toString());
                                                    return;
                                                }
                                                // When the amount is enough, the click sound plays
                                                // and an item dialog built with 206 is posted to
                                                // uiHandler2 as message 27. Its listener is set
                                                // before sending.
                                                GameStateHelper.playSoundEffect(1);
                                                RegionLayout itemDialog = DialogView.createItemDialog(GameView.activity, (short) 206, GameStateHelper.getResString(2131626055), string, null, 0);
                                                itemDialog.listener = MainActivity.gameView;
                                                GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(27, itemDialog));
                                                return;
                                            case 44:
                                                this.screen.notifyResult(35);
                                                return;
                                            case 45:
                                                ObjectAnimator objectAnimator = null;
                                                // layoutFlipped picks the direction. The first click
                                                // rotates flipButton from 0 to 180 degrees and
                                                // slides the buttons left by one screen width; the
                                                // next click rotates back and slides them right. The
                                                // offsets move to fixed fractions, or back to 0, in
                                                // step.
                                                if (!MainMenuView.layoutFlipped) {
                                                    MainMenuView.layoutFlipped = true;
                                                    objectAnimator = ObjectAnimator.ofFloat(this.screen.flipButton, "rotationY", new float[]{0.0f, 180.0f});
                                                    // For example, on a 640-pixel screen pictureOffset
                                                    // is 204, sideOffset 126 and chestOffset 272.
                                                    this.screen.pictureOffset = (ScreenConst.screenWidth * 102) / 320;
                                                    this.screen.sideOffset = (ScreenConst.screenWidth * 63) / 320;
                                                    this.screen.chestOffset = (ScreenConst.screenWidth * 136) / 320;
                                                    // translationXBy adds to the current translation, so
                                                    // each pair of flips returns a button to where it
                                                    // started. The slides take 100 ms.
                                                    this.screen.actionButton.animate().translationXBy((float) (-ScreenConst.screenWidth)).setDuration(100).start();
                                                    this.screen.chestButton.animate().translationXBy((float) (-ScreenConst.screenWidth)).setDuration(100).start();
                                                    // The player, event, notice and team buttons are
                                                    // skipped when null. actionButton and chestButton
                                                    // are used without a check, so they must exist.
                                                    if (this.screen.playerButton != null) {
                                                        this.screen.playerButton.animate().translationXBy((float) (-ScreenConst.screenWidth)).setDuration(100).start();
                                                    }
                                                    if (this.screen.eventButton != null) {
                                                        // beastOffset and badgeOffset change only when their
                                                        // button exists, so a null button leaves the old
                                                        // offset in place.
                                                        this.screen.beastOffset = (ScreenConst.screenWidth * 190) / 320;
                                                        this.screen.eventButton.animate().translationXBy((float) (-ScreenConst.screenWidth)).setDuration(100).start();
                                                    }
                                                    if (this.screen.noticeButton != null) {
                                                        this.screen.badgeOffset = (ScreenConst.screenWidth * 227) / 320;
                                                        this.screen.noticeButton.animate().translationXBy((float) (-ScreenConst.screenWidth)).setDuration(100).start();
                                                    }
                                                    if (this.screen.teamButton != null) {
                                                        this.screen.teamButton.animate().translationXBy((float) (-ScreenConst.screenWidth)).setDuration(100).start();
                                                    }
                                                } else {
                                                    MainMenuView.layoutFlipped = false;
                                                    objectAnimator = ObjectAnimator.ofFloat(this.screen.flipButton, "rotationY", new float[]{180.0f, 0.0f});
                                                    this.screen.pictureOffset = 0;
                                                    this.screen.sideOffset = 0;
                                                    this.screen.chestOffset = 0;
                                                    this.screen.actionButton.animate().translationXBy((float) ScreenConst.screenWidth).setDuration(100).start();
                                                    this.screen.chestButton.animate().translationXBy((float) ScreenConst.screenWidth).setDuration(100).start();
                                                    if (this.screen.playerButton != null) {
                                                        this.screen.playerButton.animate().translationXBy((float) ScreenConst.screenWidth).setDuration(100).start();
                                                    }
                                                    if (this.screen.eventButton != null) {
                                                        this.screen.eventButton.animate().translationXBy((float) ScreenConst.screenWidth).setDuration(100).start();
                                                        this.screen.beastOffset = 0;
                                                    }
                                                    if (this.screen.noticeButton != null) {
                                                        this.screen.noticeButton.animate().translationXBy((float) ScreenConst.screenWidth).setDuration(100).start();
                                                        this.screen.badgeOffset = 0;
                                                    }
                                                    if (this.screen.teamButton != null) {
                                                        this.screen.teamButton.animate().translationXBy((float) ScreenConst.screenWidth).setDuration(100).start();
                                                    }
                                                }
                                                // The rotation takes 700 ms, longer than the 100 ms
                                                // slides, and saveAll follows in either direction.
                                                objectAnimator.setDuration(700);
                                                objectAnimator.start();
                                                GameStateHelper.saveAll();
                                                return;
                                            default:
                                                return;
                                        }
                                }
                        }
                    }
                }
                return;
        }
    }
}
