/*
 * Click handler for an item list panel, with the branch fixed by the action code; most branches
 * take a code from the clicked view's id. Several branches first post the panel's pending item to
 * GameView.uiHandler3 with message 38, and do nothing when there is no pending item. The branches
 * open a confirmation dialog, send put and get requests for a panel of kind 235, or add or remove
 * an item through a queued Command. Others delegate to the panel's executeAction, open the item
 * menu, or report result 1030.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import app.game.Command;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Item;
import app.layout.LayoutUtil;

public final class PanelClickListener3 implements View.OnClickListener{

    public final int action;
    public final ItemListPanel panel;

    public PanelClickListener3(ItemListPanel panel, int action) {
        this.action = action;
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        Command cb;
        short itemCode;
        switch (action) {
            case 0: {
                // With an empty list no dialog opens; otherwise a dialog with the panel as its
                // listener is posted with message 27.
                if (panel.items.size() <= 0) break;
                RegionLayout dv = DialogView.createItemDialog(GameView.activity, (short)595, GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131626339), null, 0);
                dv.listener = panel;
                Handler h1 = GameView.uiHandler2;
                h1.sendMessage(h1.obtainMessage(27, dv));
                break;
            }
            case 1: {
                GameStateHelper.playSoundEffect(1);
                if (panel.pendingItem == null) break;
                Handler h = GameView.uiHandler3;
                h.sendMessage(h.obtainMessage(38, panel.pendingItem));
                // The view id selects the sub-action: 0 puts or adds, 1 gets or removes.
                short session = (short)v.getId();
                if (panel.kind == 235) {
                    if (session == 0) {
                        // The put is refused once the list already holds maxCount items.
                        if (panel.items.size() >= panel.maxCount) {
                            GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625193));
                        } else {
                            GameView.cursorX = panel.selectedItem.tierLevel;
                            GameState.sendText("xhomestore_put " + (int) panel.selectedItem.minLevel + " " + panel.selectedItem.itemCode);
                            GameView.resetInputState();
                        }
                        break;
                    }
                    if (session == 1) {
                        // Equipment needs one free inventory slot, any other item needs spawnDelay
                        // slots; for example, 3 free slots against a spawnDelay of 4 is refused.
                        // On success the item leaves the local list right after the request is
                        // sent.
                        if (GameState.player.inventory.freeSlotCount() < (panel.selectedItem.isEquipment() ? 1 : panel.selectedItem.spawnDelay)) {
                            GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625021));
                        } else {
                            GameState.sendText("xhomestore_get " + panel.selectedItem.cooldown);
                            GameView.resetInputState();
                            panel.items.remove(panel.selectedItem);
                        }
                        break;
                    }
                    break;
                }
                ItemListPanel panel2 = panel;
                if (session == 0) {
                    // Only effect items can be added; any other item gets a message and nothing is
                    // sent.
                    if (panel2.selectedItem.isEffect()) {
                        // Both commands carry the selected item's minLevel and tierLevel and the
                        // player's id. The local list is changed at once, not on a reply.
                        cb = Command.newCmd39((byte)5, (byte)5, panel2.selectedItem.minLevel, panel2.selectedItem.tierLevel, GameState.player.id);
                        panel.items.add(panel.selectedItem);
                    } else {
                        GameView.showMessage(GameStateHelper.getResString(2131625225), GameStateHelper.getResString(2131625902));
                        break;
                    }
                } else if (session == 1) {
                    cb = Command.newCmd39((byte)6, (byte)5, panel2.selectedItem.minLevel, panel2.selectedItem.tierLevel, GameState.player.id);
                    panel.items.remove(panel.selectedItem);
                } else {
                    cb = null;
                }
                cb.execute();
                LayoutUtil.executeCommand(Command.queue, cb, false, (byte)5);
                break;
            }
            case 2: {
                itemCode = (short)v.getId();
                if (panel.pendingItem == null) break;
                Handler h = GameView.uiHandler3;
                h.sendMessage(h.obtainMessage(38, panel.pendingItem));
                // Action 2 passes false to executeAction; actions 3 and 4 both pass true.
                panel.executeAction(false, itemCode);
                break;
            }
            case 3: {
                itemCode = (short)v.getId();
                if (panel.pendingItem == null) break;
                Handler h = GameView.uiHandler3;
                h.sendMessage(h.obtainMessage(38, panel.pendingItem));
                panel.executeAction(true, itemCode);
                break;
            }
            case 4: {
                itemCode = (short)v.getId();
                if (panel.pendingItem == null) break;
                Handler h = GameView.uiHandler3;
                h.sendMessage(h.obtainMessage(38, panel.pendingItem));
                panel.executeAction(true, itemCode);
                break;
            }
            case 5: {
                GameStateHelper.playSoundEffect(1);
                itemCode = (short)v.getId();
                // The clicked view's id is the inventory item code, and the item found becomes the
                // panel's selection before its menu opens.
                Item item = GameState.player.inventory.findItem(itemCode);
                panel.selectedItem = item;
                panel.showItemMenu(item, (short)0);
                break;
            }
            default: {
                panel.notifyResult(1030);
            }
        }
    }
}
