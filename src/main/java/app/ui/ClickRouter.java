/*
 * Routes list and button taps across many game screens, with the fixed mode given at construction
 * deciding how target is cast and what a tap does. In most modes target is an adapter or holder
 * whose host or owner is the real screen, and position is the tapped row. The branch stores the
 * picked element on that screen, then calls notifyResult or postEvent with a result code, or sends
 * a request through GameState.sendRequest followed by GameView.resetInputState. Mode 10 treats
 * position as an upper limit instead. Several branches also write static fields on GameView or
 * ListState that other screens read later.
 */
package app.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

import app.game.CityState;
import app.game.ItemTemplate;
import app.game.Creature;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Inventory;
import app.game.ItemInfo;
import app.game.Item;
import app.game.ItemSummary;
import app.game.Mission;
import app.game.ScheduledQuestData;
import app.game.ResourceFetcher;

import com.lantenor.sdk.lantenorTool.pay.PayForm;
import com.perception.soc.hk.MainActivity;

public final class ClickRouter
        implements View.OnClickListener {

    /**
     * Selects the branch in onClick and so fixes which class target must be; a mismatched pair
     * throws ClassCastException on the first tap.
     */
    public final int mode;

    public final Object target;

    /**
     * Usually the tapped row index; in mode 10 it is a numeric ceiling, and in the default mode it
     * is handed to the started task.
     */
    public final int position;

    public ClickRouter(Object object, int position, int mode) {
        this.mode = mode;
        target = object;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The row is stored as lastRecord before the check, so it is kept even when
                // reloadFlag suppresses result 1.
                final ItemListAdapter panel4 = (ItemListAdapter) target;
                final ListPanel panel5 = (ListPanel) panel4.host;
                panel5.lastRecord = (ItemInfo) panel5.items.get(position);
                if (!ListPanel.reloadFlag) {
                    panel5.notifyResult(1);
                }
                break;

            case 1:
                final ItemListAdapter panel3 = (ItemListAdapter) target;
                // Both the view check and the bounds check must pass, so a row past the end of
                // items is ignored.
                if (GameState.checkView(view, null) && position < ((InfoPopup) panel3.host).items.size()) {
                    final InfoPopup panel6 = (InfoPopup) panel3.host;
                    panel6.unit = (Item) panel6.items.get(position);
                    final InfoPopup panel7 = (InfoPopup) panel3.host;
                    // The index is stored as a short before buildLayout redraws the popup for the
                    // newly chosen unit.
                    panel7.selectedIndex = ((short) position);
                    panel7.buildLayout();
                }
                break;

            case 2:
                // Sends the row index in a type 8 request, then switches the player info view to
                // its second tab, index 1.
                GameState.sendRequest(GameState.buildRequest((byte) 8, 1, position, 0));
                GameView.resetInputState();
                GameView.mode2 = 3;
                ((PlayerInfoView) ((ItemListAdapter) target).host).detailTabs.setCurrentTab(1);
                break;

            case 3:
                final PlayerInfoView panel8 = (PlayerInfoView) target;
                // health is read for every list mode but used only in mode 4; mode 2 sends
                // position instead.
                final int health = ((Creature) panel8.items.get(position)).health;
                if (panel8.listMode == 4) {
                    GameState.sendRequest(GameState.buildRequest((byte) 9, 2, health, -1));
                    GameView.resetInputState();
                }
                if (panel8.listMode == 2) {
                    GameState.sendRequest(GameState.buildRequest((byte) 9, 1, position, -1));
                    GameView.resetInputState();
                    return;
                }
                break;

            case 4:
                // The owner is reached through the AdapterHolder cast and must be an ActionSheet
                // whose options has more than position entries.
                final ActionSheet panel = (ActionSheet) ((AdapterHolder) target).owner;
                panel.selected = panel.options[position];
                panel.postEvent(1);
                break;

            case 5:
                final RecordAdapter panel11 = (RecordAdapter) target;
                final RecordListPanel panel12 = panel11.owner;
                panel12.currentItem = (ItemTemplate) panel12.items.get(position);
                panel11.owner.notifyResult(21);
                break;

            case 6:
                final CountryView panel13 = (CountryView) target;
                // Pending input is committed first, whether or not editing starts.
                CountryView.commitInput(panel13);
                if (panel13.editing && panel13.active) {
                    // 130 is View.FOCUS_DOWN, so the scroll view moves to its bottom before the
                    // keyboard is toggled.
                    panel13.scrollView.fullScroll(130);
                    GameStateHelper.toggleKeyboard();
                    // Copies each of the three summary texts into its edit field and swaps the
                    // two: visibility 4 (INVISIBLE) hides the summary while keeping its space, and
                    // 0 shows the edit. Both arrays need at least three entries.
                    for (int i = 0; i < 3; i++) {
                        panel13.valueEdits[i].setText(panel13.summaryViews[i].getText());
                        panel13.summaryViews[i].setVisibility(4);
                        panel13.valueEdits[i].setVisibility(0);
                    }
                    // Focuses the edit for the tapped row and, when it holds text, puts the caret
                    // at its end; position must be 0, 1 or 2 here.
                    panel13.valueEdits[position].requestFocus();
                    final Editable text2 = panel13.valueEdits[position].getText();
                    if (text2.length() > 0) {
                        Selection.setSelection(text2, text2.length());
                    }
                }
                break;

            case 7:
                final AdapterHolder panel6 = (AdapterHolder) target;
                ((ChoiceDialog) panel6.owner).selectedItem = panel6.getEntry(position);
                ((ChoiceDialog) panel6.owner).notifyResult(2);
                break;

            case 8:
                final RecordListView view2 = (RecordListView) ((ItemListAdapter) target).host;
                // The selection is stored before the parent's kind is checked, so it stays set
                // even when no branch below matches.
                view2.selectedItem = (ItemSummary) view2.items.get(position);
                final String resString = GameStateHelper.getResString(2131625923);
                final short kind2 = view2.parentView.kind;
                DialogView dialogView2 = null;
                if (kind2 == 63) {
                    dialogView2 = DialogView.createFlaggedDialog(view2.context, (short) 67, resString, view2.selectedItem.describe(), GameStateHelper.getResString(2131626283), true, true);
                } else if (kind2 == 64) {
                    // width is used below as the inventory slot index; at -1 the tap stops after
                    // storing the selection.
                    if (view2.width == -1) {
                        break;
                    }
                    final short tier = view2.selectedItem.tier;
                    if (tier <= 0) {
                        GameView.showMessage(GameStateHelper.getResString(2131625225), GameStateHelper.getResString(2131626209) + GameStateHelper.getResString(2131625889) + "0");
                        return;
                    }
                    final Inventory inventory = GameState.getInventory();
                    if (inventory == null) {
                        break;
                    }
                    final Item slotAt = inventory.getSlotAt(view2.width);
                    short tierLevel;
                    if (slotAt != null) {
                        tierLevel = slotAt.tierLevel;
                    } else {
                        tierLevel = 0;
                    }
                    // The dialog offers amounts from 1 up to the smaller of the slot's tierLevel
                    // and the item's tier, or 0 for an empty slot; tierLevel 7 with tier 5 shows
                    // "1-5".
                    short n = tierLevel;
                    if (tierLevel > tier) {
                        n = tier;
                    }
                    final String dialogTitle = GameStateHelper.getResString(2131626593).concat(GameStateHelper.getResString(2131624593));
                    GameStateHelper.getResString(2131626336);
                    dialogView2 = DialogView.createPlainDialog(view2.context, (short) 68, dialogTitle, "", "1-" + n);
                } else if (kind2 == 65) {
                    if (view2.selectedItem.tier <= 0) {
                        GameView.showMessage(GameStateHelper.getResString(2131625225), GameStateHelper.getResString(2131626209) + GameStateHelper.getResString(2131625889) + "0");
                        return;
                    }
                    final Inventory inventory2 = GameState.getInventory();
                    if (inventory2 == null) {
                        break;
                    }
                    // Looks up a slot holding the item's stock type; without one a message is
                    // shown and nothing is sent.
                    final Item slot = inventory2.findSlotByType(view2.selectedItem.stock);
                    if (slot == null) {
                        GameView.showMessage(GameStateHelper.getResString(2131625225), GameStateHelper.getResString(2131624355));
                        return;
                    }
                    final RegionLayout baseView = MainActivity.gameView.currentScreen();
                    // Proceeds only when the current view has kind 60, because that view is then
                    // cast to ListScreen.
                    if (baseView.kind != 60) {
                        break;
                    }
                    ((ListScreen) baseView).selectedItem = slot;
                    // The found slot is stored on the list screen and lastCommand cleared before
                    // the query is sent with 2, the stock, 0 and 100.
                    GameView.lastCommand = 0;
                    GameState.sendRequest(GameState.buildQuery(2, view2.selectedItem.stock, 0, 100));
                    GameView.resetInputState();
                } else if (kind2 == 65) {
                    GameView.showMessage(resString, view2.selectedItem.describe());
                }
                // A built dialog gets the game view as listener and the parent view as extra, then
                // goes to the UI thread as message 12 on uiHandler2.
                if (dialogView2 != null) {
                    dialogView2.listener = MainActivity.gameView;
                    dialogView2.extra = view2.parentView;
                    final Handler uiHandler2 = GameView.uiHandler2;
                    uiHandler2.sendMessage(uiHandler2.obtainMessage(12, dialogView2));
                    return;
                }
                break;

            case 9: {
                final ItemListAdapter panel9 = (ItemListAdapter) target;
                // Taps on rows past the end of items are ignored, as in mode 1.
                if (position < ((ItemListPanel) panel9.host).items.size()) {
                    final ItemListPanel panel10 = (ItemListPanel) panel9.host;
                    panel10.selectedItem = (Item) panel10.items.get(position);
                    final ItemListPanel itemPanel = (ItemListPanel) panel9.host;
                    itemPanel.showItemMenu(itemPanel.selectedItem, (short) 1);
                    break;
                }
                break;
            }

            case 10:
                final EditText editText = (EditText) target;
                // Here position is the upper limit, not an index. Empty or non-numeric text
                // leaves the field as it is.
                final int int1;
                try {
                    int1 = Integer.parseInt(editText.getText().toString());
                } catch (NumberFormatException e) {
                    break;
                }
                // With a limit of 40, text "25" becomes "35", while "35" becomes "40" because 45
                // would pass the limit.
                if (int1 + 10 <= position) {
                    editText.setText("" + (int1 + 10));
                    return;
                }
                editText.setText("" + position);
                break;

            case 11:
                final ListState panel2 = (ListState) ((ItemListAdapter) target).host;
                // selectedItem is static, so every ListState shares it.
                ListState.currentMission = (Mission) panel2.itemList.get(position);
                // currentMission is set first, so loadItemInfo and showItemDetail both see the
                // tapped mission.
                panel2.loadItemInfo();
                ListState.showItemDetail(panel2, position);
                break;

            case 12:
                final ListPanel3 panel14 = (ListPanel3) ((ItemListAdapter) target).host;
                panel14.currentIndex = position;
                // The index is kept in every case; only result 1 is skipped when the panel is
                // already loaded.
                if (!panel14.isLoaded) {
                    panel14.notifyResult(1);
                    break;
                }
                break;

            case 13:
                final ItemListAdapter panel7 = (ItemListAdapter) target;
                ((OptionDialog) panel7.host).selectedIndex = position;
                ((OptionDialog) panel7.host).title = (String) ((OptionDialog) panel7.host).items.get(position);
                ((OptionDialog) panel7.host).notifyResult(11);
                break;

            case 14:
                final ListItemAdapter2 panel15 = (ListItemAdapter2) target;
                final StatusPanel2 panel16 = (StatusPanel2) panel15.owner;
                // A position at or past the end of items reports result 46 instead of selecting
                // anything.
                if (position >= panel16.items.size()) {
                    panel16.notifyResult(46);
                    break;
                }
                // selectedTileId is set from the row's countA for every variant, even one outside
                // 1 to 4, which then does nothing more.
                GameView.selectedTileId = ((ScheduledQuestData) panel16.items.get(position)).countA;
                final int variant = panel15.variant;
                if (variant != 1 && variant != 2) {
                    if (variant == 3) {
                        final int idA = ((ScheduledQuestData) panel16.items.get(position)).idA;
                        GameView.menuState2 = 1;
                        final int selectedTileId = GameView.selectedTileId;
                        final ResourceFetcher fetcher = GameState.fetcher;
                        // Variant 3 builds the request text by hand from the player id, the row's
                        // idA as petid, the tile id and type 2, after setting menuState2 to 1.
                        final StringBuilder append = new StringBuilder("r=43&pid=");
                        append.append(GameState.playerId).append("&petid=").append(idA).append("&tid=");
                        GameState.sendRequest(append.append(selectedTileId).append("&type=2").toString());
                        GameView.resetInputState();
                        break;
                    }
                    if (variant != 4) {
                        break;
                    }
                }
                // variants 1, 2 and 4
                GameView.menuState2 = 3;
                GameState.sendRequest(GameState.buildRequestFor(((ScheduledQuestData) panel16.items.get(position)).countA, 2));
                GameView.resetInputState();
                break;

            default:
                final PayForm payForm = (PayForm) target;
                final PayForm instance = PayForm.instance;
                // Runs the task on a new thread with the form, position and 4, then disables the
                // tapped view so it takes no further clicks until something enables it again.
                new Thread(new com.google.android.gms.common.api.internal.IndexedTask(payForm, position, 4)).start();
                view.setEnabled(false);
                break;
        }
    }
}
