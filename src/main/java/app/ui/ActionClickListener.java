/*
 * Routes clicks from a shop screen to actions. The mode passed to the constructor picks the
 * branch: mode 0 opens a panel for, or sends a remove request about, the selected hero item; modes
 * 1–3 open number-entry dialogs; 4 and 5 switch and request the listing; 6 selects an inventory
 * slot; any other mode dispatches on the clicked view's id. Branches read and write fields shared
 * on the owning ShopView (selectedIndex, selectedItemSlot, quantityMultiplier, confirmFlag, busy).
 * A mode-6 or item-cell click must therefore set the selection before the resale or buy buttons
 * act on it. Dialogs are handed to GameView.uiHandler2 as messages rather than shown here.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.perception.soc.hk.MainActivity;

import java.util.Vector;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Item;
import app.layout.LayoutUtil;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; any value outside 0–6 falls to the id-based default branch.
     */
    public final int mode;
    /**
     * The ShopView whose selection, flags, listing state and child views the branches read or
     * change.
     */
    public final ShopView owner;
    
    public ActionClickListener(ShopView shopView, int clickMode) {
        mode = clickMode;
        owner = shopView;}
    
    @Override
    public final void onClick(View v) {
    // The default branch is written first, but Java still takes it only for modes other than 0–6.
    switch (mode) {
        default:
            if (v != null) {
                int targetId = v.getId();
                // A tap the game state refuses ends the click here, before any id is examined.
                if (!GameState.isTapAllowed(v, null)) break;
                // Ids 5000–5005 are fixed buttons; any other id from 1000 up to 999 plus the item
                // count is an item cell, handled at the end.
                if (targetId == 5000) {
                    GameStateHelper.hideKeyboard();
                    owner.notifyResult(2);
                } else if (targetId == 5001) {
                    // Flips busy, then scrolls the tab bar to its right end (FOCUS_RIGHT, 66) or
                    // back to the left (FOCUS_LEFT, 17) and swaps the checkbox image to match; the
                    // clicked view must be an ImageView or the cast throws.
                    owner.busy = !owner.busy;
                    ImageView checkbox = (ImageView)v;
                    if (owner.busy) {
                        owner.tabBar.scroller.fullScroll(66);
                        checkbox.setBackgroundDrawable(owner.iconDrawableAlt);
                    } else {
                        owner.tabBar.scroller.fullScroll(17);
                        checkbox.setBackgroundDrawable(owner.iconDrawable);
                    }
                } else if (targetId == 5002) {
                    // While an action is pending, this button and the 5003/5004 buttons call
                    // useItem(false) instead of opening the resale dialog.
                    if (GameState.pendingAction!= 0) {
                        owner.useItem(false);
                    } else {
                        // With the flag at FALSE the check below leaves quantity at 1, so this
                        // button offers a single unit; the 5003/5004 branch sets TRUE and offers
                        // tierLevel units.
                        owner.confirmFlag = Boolean.FALSE;
                        // selectedItemSlot holds the slot id minus 20 (set by mode 6), so adding
                        // 20 gives back the id findItem is given; e.g. a tap on id 23 stores 3 and
                        // this looks up 23 again.
                        int slotIdx = owner.selectedItemSlot + 20;
                        Item selectedItem = (Item)GameState.profile.itemTable.findItem((short)(slotIdx));
                        short quantity = 1;
                        // An item whose maxDurability is 1 gets a message instead of a resale
                        // dialog.
                        if (selectedItem.maxDurability == 1) {
                            GameView.showMessage(GameStateHelper.getResString(2131626976), GameStateHelper.getResString(2131626343));
                        } else {
                            if (owner.confirmFlag) quantity = selectedItem.tierLevel;
                            // The value shown is durability times quantity, e.g. durability 40 at
                            // quantity 1 gives 40.
                            String resaleMsg = GameStateHelper.getResString(2131626349)+selectedItem.durability*quantity+" "+GameStateHelper.getResString(2131625653)+"\n"+GameStateHelper.getResString(2131626340)+"\n"+selectedItem.displayName+"x"+quantity+GameStateHelper.getResString(2131626341);
                            // Dialog type 532 carries no item and a zero count; its result goes to
                            // ShopView.currentInstance rather than to owner.
                            RegionLayout resaleDialog = DialogView.createItemDialog(GameView.activity, (short)532, GameStateHelper.getResString(2131626055), resaleMsg, null, 0);
                            resaleDialog.listener = ShopView.currentInstance;
                            // The dialog is passed to uiHandler2 as message 27 instead of being
                            // added to a view in this call.
                            GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(27, resaleDialog));
                        }
                    }
                } else if (targetId!= 5003 && targetId!= 5004) {
                    if (targetId == 5005) {
                        GameStateHelper.hideKeyboard();
                        GameStateHelper.playSoundEffect(1);
                        ShopView shopView = owner;
                        // The item comes from selectedIndex, which an item-cell click sets; a null
                        // entry makes the click do nothing further.
                        Item purchaseItem = (Item)shopView.items.get(shopView.selectedIndex);
                        if (purchaseItem!= null) {
                            // In a kind-244 shop a balance of zero or less shows a message and
                            // opens no purchase dialog.
                            if (owner.kind == 244 && GameState.profile.balance <= 0) {
                                 GameView gameView = MainActivity.gameView;
                                 GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131626950).concat(GameStateHelper.getResString(2131626952)));
                            } else {
                                // Item type 53 gets an empty suffix in the formatted strings; any
                                // other type gets the resource string.
                                String unitSuffix = GameState.itemType == 53? "" : GameStateHelper.getResString(2131624338);
                                MainActivity activity = GameView.activity;
                                String dialogTitle = GameStateHelper.getResString(2131626055);
                                // The count comes from quantityMultiplier, which an item-cell
                                // click resets to 1, and it scales each price shown below.
                                int amount = owner.quantityMultiplier;
                                StringBuffer buffer = new StringBuffer();
                                buffer.append(GameStateHelper.getFormattedString(new Object[] {unitSuffix}, 2131624343));
                                buffer.append(" ");
                                buffer.append(amount);
                                buffer.append(" ");
                                buffer.append(GameStateHelper.getResString(2131624344));
                                buffer.append(" ");
                                buffer.append(purchaseItem.displayName);
                                buffer.append(" ");
                                buffer.append(GameStateHelper.getResString(2131625717));
                                buffer.append(" ");
                                // Each of the four costs is listed only when positive, as cost
                                // times count in red; e.g. goldCost 20 with count 3 shows 60
                                // followed by its label.
                                if (purchaseItem.goldCost > 0) {
                                     buffer.append(GameStateHelper.wrapFontColor(""+purchaseItem.goldCost*amount, "#ff0000"));
                                     buffer.append(" ");
                                     buffer.append(GameStateHelper.getResString(2131625087));
                                }
                                if (purchaseItem.gemCost > 0) {
                                    buffer.append(GameStateHelper.wrapFontColor(""+purchaseItem.gemCost*amount, "#ff0000"));
                                    buffer.append(" ");
                                    buffer.append(GameStateHelper.getResString(2131626441));
                                }
                                if (purchaseItem.sellPriceBase > 0) {
                                    buffer.append(GameStateHelper.wrapFontColor(""+purchaseItem.sellPriceBase*amount, "#ff0000"));
                                    buffer.append(" ");
                                    buffer.append(GameStateHelper.getResString(2131624589));
                                }
                                if (purchaseItem.buyPriceBase > 0) {
                                    buffer.append(GameStateHelper.wrapFontColor(""+purchaseItem.buyPriceBase*amount, "#ff0000"));
                                    buffer.append(" ");
                                    buffer.append(GameStateHelper.getResString(2131624943));
                                }
                                buffer.append(GameStateHelper.getFormattedString(new Object[] {unitSuffix}, 2131624345));
                                // Captured before the hero extras; for a non-hero item this text
                                // is used as is.
                                String billboardMsg = buffer.toString();
                                if (purchaseItem.isHero()) {
                                     buffer.append("\n");
                                     // A hero with no lock time gets only a newline and a trailing
                                     // space.
                                     if (purchaseItem.lockTime > 0L) {
                                         // whole days elapsed since the lock time, capped into tiers 6..10
                                         long elapsedTime = System.currentTimeMillis() - purchaseItem.lockTime;
                                         long days = elapsedTime/1000L/60L/60L/24L;
                                         int angle = 0;
                                         if (days >= 6L && days < 7L) angle = 6;
                                         else if (days >= 7L && days < 8L) angle = 7;
                                         else if (days >= 8L && days < 9L) angle = 8;
                                         else if (days >= 9L && days < 10L) angle = 9;
                                         else if (days >= 10L) angle = 10;
                                         // Tiers 6 to 9 give 440, 580, 720 and 860 (1000 minus 700
                                         // times (1 minus 0.2 per tier above 5)); tier 10 gives
                                         // 1000.
                                         float rot = 1000.0F-(float)(700.0*(1.0-(angle-5)*0.2));
                                         // Under 6 days the literal 300 is shown instead of rot;
                                         // tier 10 appends no figure at all.
                                         if (angle < 6) {
                                             buffer.append(GameStateHelper.wrapFontColor(String.format(GameStateHelper.getFormattedString(new Object[]{300}, 2131624357)), "#ff0000"));
                                             buffer.append(" ");
                                             billboardMsg = buffer.toString();
                                        } else {
                                             if (angle != 10) {
                                                  buffer.append(GameStateHelper.wrapFontColor(String.format(GameStateHelper.getFormattedString(new Object[]{rot}, 2131624357)), "#ff0000"));
                                                  buffer.append(" ");
                                                  billboardMsg = buffer.toString();
                                             } else billboardMsg = buffer.toString();
                                         }
                                     } else {
                                         buffer.append(" ");
                                         billboardMsg = buffer.toString();
                                     }
                                }
                                // Dialog type 55 carries the item and its count, unlike the resale
                                // dialog; the result goes to ShopView.currentInstance.
                                RegionLayout billboard = DialogView.createItemDialog(activity, (short)55, dialogTitle, billboardMsg, purchaseItem, owner.quantityMultiplier);
                                billboard.listener = ShopView.currentInstance;
                                GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(27, billboard));
                            }
                        }
                    } else {
                         ShopView selfRef = owner;
                         // With 5 items, ids 1000–1004 are cells and id 1003 selects index 3; a
                         // null list or an id outside the range is ignored.
                         if (selfRef.items != null && targetId >= 1000 && targetId < selfRef.items.size() + 1000) {
                             ShopView use = owner;
                             use.selectedIndex = v.getId() - 1000;
                             Item selected = (Item)owner.items.get(owner.selectedIndex);
                            // In a kind-42 shop an item with tierLevel below 1 shows a message;
                            // selectedIndex has already moved to it, but the highlight and detail
                            // are left as they were.
                            if (owner.kind == 42 && selected.tierLevel < 1) {
                                 GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625346));
                            } else {
                                 // Highlights the new cell and resets the count to 1 before
                                 // redrawing the detail, so a later purchase starts from one unit.
                                 GameStateHelper.selectImage(owner.selectedIndex, owner.itemIcons);
                                 owner.quantityMultiplier = 1;
                                 owner.showItemDetail();
                            }
                         }
                    }
                } else if (GameState.pendingAction!= 0) {
                      owner.useItem(false);
                } else {
                         // TRUE makes the quantity tierLevel, so e.g. durability 40 with tierLevel
                         // 3 offers 120; the lookup and dialog otherwise match the 5002 branch.
                         owner.confirmFlag = Boolean.TRUE;
                         int slotIdx = owner.selectedItemSlot + 20;
                         Item selectedItem = (Item)GameState.profile.itemTable.findItem((short)(slotIdx));
                         short quantity = 1;
                    if (selectedItem.maxDurability == 1) {
                         GameView.showMessage(GameStateHelper.getResString(2131626976), GameStateHelper.getResString(2131626343));
                    } else {
                         if (owner.confirmFlag) quantity = selectedItem.tierLevel;
                         StringBuilder sb = new StringBuilder();
                         sb.append(GameStateHelper.getResString(2131626349));
                         sb.append(selectedItem.durability*quantity);
                         sb.append(GameStateHelper.getResString(2131625653));
                         sb.append("\n");
                         LayoutUtil.appendResource(2131626340, "\n", sb);
                         sb.append(selectedItem.displayName);
                         sb.append("x");
                         sb.append(quantity);
                         sb.append(GameStateHelper.getResString(2131626341));
                         String billboardMsg = sb.toString();
                         RegionLayout resaleDialog = DialogView.createItemDialog(GameView.activity, (short)532, GameStateHelper.getResString(2131626055), billboardMsg, null, 0);
                         resaleDialog.listener = ShopView.currentInstance;
                         GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(27, resaleDialog));
                    }
                 }
            }
            break;
            
        case 0:
            GameStateHelper.playSoundEffect(1);
            Vector itemsVec = owner.items;
            if (itemsVec!= null) {
                 // Only a hero item at selectedIndex acts; a null list or a non-hero item does
                 // nothing.
                 Item item = (Item)itemsVec.get(owner.selectedIndex);
                if (item!= null && item.isHero()) {
                    int itemCode = item.getColorCode();
                    int lookupKey = GameState.itemType;
                    // Nothing happens unless a template is found for the current item type.
                    if (GameState.findTemplate(lookupKey)!= null) {
                        // The panel opens only when a selected template and the stats entry for
                        // its plane both exist and its typeCode equals the item's color code;
                        // otherwise a remove request for that type and code is sent.
                        if (GameState.selectedTemplate!= null && GameState.itemStats!= null && (GameState.itemStats[GameState.selectedTemplate.plane]!= null) && (itemCode == GameState.selectedTemplate.typeCode)) {
                            // Opens on tab 20, marked dirty, reporting to the game view, and is
                            // queued with postTask.
                            TownPanel townPanel = new TownPanel(owner.context, (short)48, GameState.selectedTemplate, GameState.itemStats);
                            townPanel.dirty = true;
                            townPanel.showTab(20);
                            townPanel.listener = MainActivity.gameView;
                            MainActivity.gameView.postTask(townPanel);
                        } else {
                            GameState.sendPacket(GameState.buildRemoveRequest(lookupKey, itemCode));
                            GameView.resetInputState();
                            
                        }
                    }
                }
            }
            break;
        // Cases 1-3 open an input dialog limited to "1-max", e.g. 25 silver gives "1-25". With a
        // max of 0 or less, a message is shown instead.
        case 1:
            int soundStream = GameStateHelper.soundId;
            int maxValue = GameState.player.atkSpeedBonus;
            if (maxValue <= 0) {
                GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131627051).concat(GameStateHelper.getResString(2131625651)));
            } else {
                GameStateHelper.getResString(2131626760);
                RegionLayout leaveDialogHome = DialogView.createPlainDialog(owner.context, (short)245, GameStateHelper.getResString(2131626761), GameStateHelper.getResString(2131626762), "1-"+maxValue);
                // Unlike the shop dialogs, these input dialogs report to owner and go through
                // message 12.
                leaveDialogHome.listener = owner;
                GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(12, leaveDialogHome));
            }
            break;
            
        case 2:
            int soundStream2 = GameStateHelper.soundId;
            int maxValue2 = GameState.player.atkSpeedBonus;
            if (maxValue2 <= 0) {
                GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131627051).concat(GameStateHelper.getResString(2131625651)));
            } else {
                GameStateHelper.getResString(2131626760);
                RegionLayout leaveDialogLandscape = DialogView.createPlainDialog(owner.context, (short)246, GameStateHelper.getResString(2131626763), GameStateHelper.getResString(2131626764), "1-"+maxValue2);
                leaveDialogLandscape.listener = owner;
                GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(12, leaveDialogLandscape));
            }
            break;
            
        case 3:
            int soundStream3 = GameStateHelper.soundId;
            // Case 3 is bounded by the gems (stat 16), while cases 1 and 2 use the silver (stat 15).
            int maxValue3 = GameState.player.critDmgBonus;
            if (maxValue3 <= 0) {
                GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131627051).concat(GameStateHelper.getResString(2131625652)));
            } else {
                GameStateHelper.getResString(2131626760);
                RegionLayout leaveDialogCombat = DialogView.createPlainDialog(owner.context, (short)247, GameStateHelper.getResString(2131626765), GameStateHelper.getResString(2131626766), "1-"+maxValue3);
                leaveDialogCombat.listener = owner;
                GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(12, leaveDialogCombat));
            }
            break;
            
        case 4:
            // The request is sent only when the listing actually changes, so tapping the active
            // button again sends nothing; the two buttons' selected states are swapped to match.
            if (owner.itemCount!= 0) {
                owner.itemCount = 0;
                owner.modeButtonOne.setSelected(true);
                owner.modeButtonTwo.setSelected(false);
                GameState.sendPacket(GameState.buildListRequest(0));
                GameView.resetInputState();
                
            }
            break;
        case 5:
            // Mirror of case 4 for listing 1.
            if (owner.itemCount!= 1) {
                owner.itemCount = 1;
                owner.modeButtonTwo.setSelected(true);
                owner.modeButtonOne.setSelected(false);
                GameState.sendPacket(GameState.buildListRequest(1));
                GameView.resetInputState();
                
            }
            break;
        case 6:
            if (GameState.isTapAllowed(v, null)) {
                // The view id is the slot id; selectedItemSlot stores it minus 20, which the
                // 5002–5004 branches add back before their lookup.
                short targetSlot = (short)v.getId();
                Item item = GameState.profile.itemTable.findItem(targetSlot);
                owner.selectedItemSlot = targetSlot - 20;
                owner.showSimpleDetail(item);
            }
            break;
        
        }
    }
}
