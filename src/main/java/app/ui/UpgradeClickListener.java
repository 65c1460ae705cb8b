/*
 * Handles InfoPanelView clicks. The upgrade path checks three player resources against
 * GameState.village's costs, then a tier floor, then up to three required items with their counts
 * when the panel has an inventory. Any failure shows one message and stops. On success it deducts
 * the costs from GameState.player locally and reduces the held required items. It then refreshes
 * the three held/needed labels and sends an upgrade request. The item cases set the static
 * InfoPanelView.selectedEntry, which the hero panel build relies on.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Inventory;
import app.game.Item;
import app.game.Village;
import app.game.UnitStats;

/**
 * InfoPanelView click handler. Panel 0 performs the upgrade, panels 1 to 3 show required item A, B or
 * C, and other values act on the clicked view's id.
 */
public final class UpgradeClickListener implements View.OnClickListener {
    public final int panel;
    public final InfoPanelView navigator;

    public UpgradeClickListener(InfoPanelView navigator, int panel) {
        this.panel = panel;
        this.navigator = navigator;
    }

    @Override
    public final void onClick(View paramAnonymousView) {
        switch (this.panel) {
            case 0:
                // All three resource checks must pass: atkSpeedBonus against goldCost,
                // critDmgBonus against gemCost and critBonus against xpCost. If any one is short,
                // control drops to the shared message at the end of this case.
                if (GameState.player.atkSpeedBonus >= GameState.village.goldCost && GameState.player.critDmgBonus >= GameState.village.gemCost) {
                    int i = GameState.player.critBonus;
                    Village village = GameState.village;
                    if (i >= village.xpCost) {
                        // The tier comes from the panel's playerInfo, while the floor comes from
                        // the global village.
                        byte tier = navigator.playerInfo.tier;
                        byte minTier = village.minTier;
                        // The tier check runs after the resource checks, so a player short on both
                        // sees only the resource message.
                        if (tier < minTier) {
                            String tierMessage = GameStateHelper.getFormattedString(new Object[]{minTier}, 2131625433);
                            GameView.showMessage(GameStateHelper.getResString(2131626702), tierMessage);
                            return;
                        }
                        Inventory inventory = navigator.inventory;
                        // Items are checked only when an inventory exists; without one, the costs
                        // are still deducted and the request is still sent.
                        if (inventory != null) {
                            Item itemA = village.itemA;
                            Village requiredA;
                            String messageA;
                            // Each of A, B and C is first checked for presence and then for
                            // tierLevel against its count. Both failures show the same message
                            // with the item's name and the count.
                            if (itemA != null && inventory.findSlotByType(itemA.itemCode) == null) {
                                requiredA = GameState.village;
                                messageA = GameStateHelper.getFormattedString(new Object[]{requiredA.itemA.displayName, requiredA.countA}, 2131625569);
                                GameView.showMessage(GameStateHelper.getResString(2131626702), messageA);
                                return;
                            }
                            Item itemA2 = GameState.village.itemA;
                            if (itemA2 != null && navigator.inventory.findSlotByType(itemA2.itemCode).tierLevel < GameState.village.countA) {
                                requiredA = GameState.village;
                                messageA = GameStateHelper.getFormattedString(new Object[]{requiredA.itemA.displayName, requiredA.countA}, 2131625569);
                                GameView.showMessage(GameStateHelper.getResString(2131626702), messageA);
                                return;
                            }
                            Item itemB = GameState.village.itemB;
                            Village requiredB;
                            String messageB;
                            if (itemB != null && navigator.inventory.findSlotByType(itemB.itemCode) == null) {
                                requiredB = GameState.village;
                                messageB = GameStateHelper.getFormattedString(new Object[]{requiredB.itemB.displayName, requiredB.countB}, 2131625569);
                                GameView.showMessage(GameStateHelper.getResString(2131626702), messageB);
                                return;
                            }
                            Item itemB2 = GameState.village.itemB;
                            if (itemB2 != null && navigator.inventory.findSlotByType(itemB2.itemCode).tierLevel < GameState.village.countB) {
                                requiredB = GameState.village;
                                messageB = GameStateHelper.getFormattedString(new Object[]{requiredB.itemB.displayName, requiredB.countB}, 2131625569);
                                GameView.showMessage(GameStateHelper.getResString(2131626702), messageB);
                                return;
                            }
                            Item itemC = GameState.village.itemC;
                            Village requiredC;
                            String messageC;
                            if (itemC != null && navigator.inventory.findSlotByType(itemC.itemCode) == null) {
                                requiredC = GameState.village;
                                messageC = GameStateHelper.getFormattedString(new Object[]{requiredC.itemC.displayName, requiredC.countC}, 2131625569);
                                GameView.showMessage(GameStateHelper.getResString(2131626702), messageC);
                                return;
                            }
                            Item itemC2 = GameState.village.itemC;
                            if (itemC2 != null && navigator.inventory.findSlotByType(itemC2.itemCode).tierLevel < GameState.village.countC) {
                                requiredC = GameState.village;
                                messageC = GameStateHelper.getFormattedString(new Object[]{requiredC.itemC.displayName, requiredC.countC}, 2131625569);
                                GameView.showMessage(GameStateHelper.getResString(2131626702), messageC);
                                return;
                            }
                        }
                        // Deductions happen only after every check has passed, and they are
                        // applied locally before the request goes out. For example, atkSpeedBonus
                        // 500 with goldCost 120 leaves 380.
                        GameState.player.atkSpeedBonus -= GameState.village.goldCost;
                        GameState.player.critDmgBonus -= GameState.village.gemCost;
                        UnitStats localUnitStats = GameState.player;
                        int critBonus = localUnitStats.critBonus;
                        Village costs = GameState.village;
                        localUnitStats.critBonus = critBonus - costs.xpCost;
                        // Without an inventory there are no held items to reduce and no labels to
                        // refresh, so the request is sent at once.
                        if (navigator.inventory == null) {
                            GameState.sendRequest(GameState.buildUpgradeRequest((byte) 2, GameState.player.typeCode, navigator.playerInfo.typeCode));
                            GameView.resetInputState();
                            return;
                        }
                        // On these slots tierLevel serves as the held quantity. A, B and C are
                        // each reduced by their count only when set.
                        Village counts = GameState.village;
                        if (costs.itemA != null) {
                            Item slotA = navigator.inventory.findSlotByType(costs.itemA.itemCode);
                            short tierLevel = slotA.tierLevel;
                            slotA.tierLevel = (short) (tierLevel - counts.countA);
                        }
                        Item usedB = counts.itemB;
                        if (usedB != null) {
                            navigator.inventory.findSlotByType(usedB.itemCode).tierLevel -= GameState.village.countB;
                        }
                        Item usedC = GameState.village.itemC;
                        if (usedC != null) {
                            navigator.inventory.findSlotByType(usedC.itemCode).tierLevel -= GameState.village.countC;
                        }
                        // Each label is rebuilt from the reduced slot as held/needed. Held below
                        // needed shows red (the value of Color.RED), otherwise the light colour;
                        // for example, 2 left with countA 3 reads "2/3" in red.
                        Inventory localInventoryManager = navigator.inventory;
                        Item shownA = GameState.village.itemA;
                        if (shownA != null) {
                            String textA;
                            if (localInventoryManager.findSlotByType(shownA.itemCode) != null) {
                                Village current = GameState.village;
                                if (current.countA > localInventoryManager.findSlotByType(current.itemA.itemCode).tierLevel) {
                                    navigator.buildingText1.setTextColor(-65536);
                                } else {
                                    navigator.buildingText1.setTextColor(Color.rgb(235, 231, 205));
                                }
                                textA = (int) localInventoryManager.findSlotByType(GameState.village.itemA.itemCode).tierLevel + "/" + (int) GameState.village.countA;
                            } else {
                                // A missing slot counts as 0 held, so the label reads 0/count in
                                // red.
                                navigator.buildingText1.setTextColor(-65536);
                                textA = "0/" + (int) GameState.village.countA;
                            }
                            navigator.buildingText1.setText(textA);
                            navigator.buildingText1.invalidate();
                        }
                        Item shownB = GameState.village.itemB;
                        if (shownB != null) {
                            String textB;
                            if (localInventoryManager.findSlotByType(shownB.itemCode) != null) {
                                Village current = GameState.village;
                                if (current.countB > localInventoryManager.findSlotByType(current.itemB.itemCode).tierLevel) {
                                    navigator.buildingText2.setTextColor(-65536);
                                } else {
                                    navigator.buildingText2.setTextColor(Color.rgb(235, 231, 205));
                                }
                                textB = (int) localInventoryManager.findSlotByType(GameState.village.itemB.itemCode).tierLevel + "/" + (int) GameState.village.countB;
                            } else {
                                navigator.buildingText2.setTextColor(-65536);
                                textB = "0/" + (int) GameState.village.countB;
                            }
                            navigator.buildingText2.setText(textB);
                            navigator.buildingText2.invalidate();
                        }
                        Item shownC = GameState.village.itemC;
                        if (shownC != null) {
                            String textC;
                            if (localInventoryManager.findSlotByType(shownC.itemCode) != null) {
                                Village current = GameState.village;
                                if (current.countC > localInventoryManager.findSlotByType(current.itemC.itemCode).tierLevel) {
                                    navigator.buildingText3.setTextColor(-65536);
                                } else {
                                    navigator.buildingText3.setTextColor(Color.rgb(235, 231, 205));
                                }
                                textC = (int) localInventoryManager.findSlotByType(GameState.village.itemC.itemCode).tierLevel + "/" + (int) GameState.village.countC;
                            } else {
                                navigator.buildingText3.setTextColor(-65536);
                                textC = "0/" + (int) GameState.village.countC;
                            }
                            navigator.buildingText3.setText(textC);
                            navigator.buildingText3.invalidate();
                        }
                        // This is the same request as the no-inventory path, built from the
                        // player's type code and playerInfo's type code.
                        GameState.sendRequest(GameState.buildUpgradeRequest((byte) 2, GameState.player.typeCode, navigator.playerInfo.typeCode));
                        GameView.resetInputState();
                        return;
                    }
                }
                // Reached only when a resource check fails; the tier and item failures return
                // earlier with their own messages.
                GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625811));
                return;

            case 1:
                // Cases 1 to 3 store the chosen item in the static InfoPanelView.selectedEntry before
                // calling showHeroInfo.
                InfoPanelView.selectedEntry = GameState.village.itemA;
                navigator.buildHeroPanel();
                return;

            case 2:
                InfoPanelView.selectedEntry = GameState.village.itemB;
                navigator.buildHeroPanel();
                return;

            case 3:
                InfoPanelView.selectedEntry = GameState.village.itemC;
                navigator.buildHeroPanel();
                return;

            default:
                // Only two ids do anything: 1 clears the first cached layout and 20000 reports
                // result 2. A null view or any other id is ignored.
                if (paramAnonymousView != null) {
                    int id = paramAnonymousView.getId();
                    if (id != 1) {
                        if (id == 20000) {
                            navigator.notifyResult(2);
                        }
                    } else {
                        navigator.layoutCache[0].removeAllViews();
                    }
                }
                return;
        }
    }
}
