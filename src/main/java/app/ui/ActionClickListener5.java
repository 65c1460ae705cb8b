/*
 * Handles clicks inside an InfoPopup, with the branch fixed by the action code given at
 * construction. Action 0 selects an inventory slot and either rebuilds the popup or posts a detail
 * popup. Actions 1 and 2 forward option codes to the popup, 3 pushes an OddsPanel and 4 posts a
 * HomeScreen. Action 5 checks a selected Building's requirements and then shows a cost
 * confirmation or builds and dispatches a command. Any other code clears the popup's content.
 * Every branch reads and writes shared static state on GameState, GameView and Clock as well as
 * fields of the popup itself.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.core.Clock;
import app.game.Building;
import app.game.Command;
import app.game.GameState;
import app.game.GameView;
import app.game.Inventory;
import app.game.Item;
import app.game.ResUtil;
import app.game.UnitStats;
import app.game.WorldState;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

import java.util.Vector;

/**
 * One instance serves one button, and several instances can share the same screen, so each branch
 * reads and writes that screen's unit, selectedIndex and contentLayout.
 */
public final class ActionClickListener5 implements View.OnClickListener {
	public final InfoPopup screen;
	public final int action;

	public ActionClickListener5(InfoPopup screen, int action) {
		this.action = action;
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		InfoPopup screen = this.screen;
		switch (this.action) {
		case 0: {
			// The clicked view's id is used as the inventory slot index, cast to short.
			short selected = (short) view.getId();
			Item selectedUnit = GameState.player.inventory
					.getSlotAt(selected);
			// The unit and index are stored even when the slot is empty, so later actions on this
			// popup can see a null unit.
			screen.unit = selectedUnit;
			screen.selectedIndex = selected;
			if (selectedUnit != null) {
				// Only kinds 195 and 196 react further; for any other kind the click just updates
				// the selection.
				switch (screen.kind) {
				case 195:
					screen.buildLayout();
					break;
				case 196:
					String desc = selectedUnit.getDescription();
					Vector options = new Vector();
					if (screen.unit.isActive()) {
						options.addElement(ResUtil
								.getResString(2131624736));
					}

					String[] optionArr = new String[options.size()];
					options.copyInto(optionArr);
					int icon = ResUtil.getIconId(
							screen.unit.tier,
							screen.unit.levelBoost);
					HomeScreen popup = null;
					// The HomeScreen constructor is chosen by how many option labels were
					// collected: none, a single label, or the whole array.
					if (options.size() == 0) {
						popup = new HomeScreen(
								screen.context,
								(short) 39, ResUtil.getItemName(screen.unit), desc, icon);
					} else if (options.size() == 1) {
						popup = new HomeScreen(
								screen.context,
								(short) 39, ResUtil.getItemName(screen.unit), desc, icon,
								optionArr[0]);
					} else if (options.size() == 2) {
						popup = new HomeScreen(
								screen.context,
								(short) 39, ResUtil.getItemName(screen.unit), desc, icon,
								optionArr);
					}

					if (popup != null) {
						// The popup is posted as message 38 on the UI handler rather than added
						// here; its listener is set before sendMessage, so it is in place before
						// the message can be handled.
						Handler handler = GameView.uiHandler2;
						Message message = handler.obtainMessage(38, popup);
						popup.listener = screen;
						handler.sendMessage(message);
					}
					break;
				}
			}

			return;
		}
		case 1:
			screen.onOptionSelected(1);
			return;
		case 2:
			screen.onOptionSelected(4);
			return;
		case 3:
			// Does nothing unless the popup has a content layout.
			if (screen.contentLayout != null) {
				ResUtil.playSoundEffect(1);
				GameState.pendingItem = screen.unit;
				GameView gameView = MainActivity.gameView;
				short posIndex = (short) GameState.sceneId;
				OddsPanel screen3 = new OddsPanel(
						GameView.activity, posIndex);
				GameView.currentScreen2 = screen3;
				screen3.listener = gameView;
				// over the popup, so that its back (goBack) returns to it
				gameView.pushView(screen3);
				// Set after pushView, on the panel that was just shown.
				GameView.currentScreen2.selectedIndex = screen.selectedIndex;
			}

			return;
		case 4: {
			// The new HomeScreen reports back to this popup because it becomes the screen's
			// listener.
			RegionLayout screen2 = new HomeScreen(
					GameView.activity, screen.unit);
			Handler handler3 = GameView.uiHandler2;
			Message message3 = handler3.obtainMessage(38, screen2);
			screen2.listener = screen;
			handler3.sendMessage(message3);
			return;
		}
		case 5:
			if (GameState.acceptClick(view, null)) {
				ResUtil.playSoundEffect(1);
				// -1 means no slot is selected; the unit must also be a Building for the cast
				// below.
				if (screen.selectedIndex != -1
						&& screen.unit instanceof Building) {
					boolean altCommand = false;
					// Kind 198 switches the command type from 6 to 7, both here and where keyCodeD
					// is set.
					if (screen.kind == 198) {
						altCommand = true;
					}

					int space = GameState.player.inventory
							.countFreeSlots();
					// With no free slot, a message is built with "1" between two resource strings,
					// and nothing else happens on this click.
					if (space <= 0) {
						GameView.showMessage(
								ResUtil.getResString(2131626702),
								ResUtil.getResString(2131626564)
										+ "1"
										+ ResUtil
												.getResString(2131626563));
					} else {
						Building pend = (Building) screen.unit;
						// requirement checks; leaving the block early means they passed
						checks: {
							// When Clock.checkMode is the string "false", any unmet requirement
							// fails at once; in the other mode, shortfalls in stats 15 and 16 are
							// recorded instead.
							if (Clock.checkMode.equals("false")) {
								short kind = screen.kind;
								UnitStats stats = GameState.player;
								if (stats == null) {
									GameView.showMessage(
											ResUtil.getResString(2131626702),
											ResUtil.getResString(2131627154).concat(ResUtil.getResString(2131625551)));
									return;
								}

								Inventory inventory = stats.inventory;
								// Stats 15, 16 and 17 must reach requiredAtkSpeed, requiredCritDmg
								// and requiredCrit respectively.
								if (inventory == null
										|| stats.getStat((byte) 15) < pend.requiredAtkSpeed
										|| stats.getStat((byte) 16) < pend.requiredCritDmg
										|| stats.getStat((byte) 17) < pend.requiredCrit) {
									GameView.showMessage(
											ResUtil.getResString(2131626702),
											ResUtil.getResString(2131627154).concat(ResUtil.getResString(2131625551)));
									return;
								}

								int itemType = pend.input1Id;
								// An input id of zero or less means no requirement. Example:
								// input1Id 5 with input1Count 3 fails when only 2 items of type 5
								// are held.
								if (itemType > 0
										&& inventory.countItemsOfType(itemType) < pend.input1Count) {
									GameView.showMessage(
											ResUtil.getResString(2131626702),
											ResUtil.getResString(2131627154).concat(ResUtil.getResString(2131625551)));
									return;
								}

								itemType = pend.input2Id;
								if (itemType > 0
										&& inventory.countItemsOfType(itemType) < pend.input2Count) {
									GameView.showMessage(
											ResUtil.getResString(2131626702),
											ResUtil.getResString(2131627154).concat(ResUtil.getResString(2131625551)));
									return;
								}

								itemType = pend.input3Id;
								if (itemType > 0
										&& inventory.countItemsOfType(itemType) < pend.input3Count) {
									GameView.showMessage(
											ResUtil.getResString(2131626702),
											ResUtil.getResString(2131627154).concat(ResUtil.getResString(2131625551)));
									return;
								}

								// Kind 197 also sums tierLevel over matching items in slots 20 to
								// 49 whose maxDurability is not 1. Example: with input1Count 3 and
								// two matches of tierLevel 2, owned is 2, then 4, and the loop
								// breaks out of the checks.
								if (kind == 197) {
									int owned = 0;
									for (short slotIndex = 20; slotIndex < 50; slotIndex++) {
										Item entry = GameState.player.inventory.getItemAt(slotIndex);
										if (entry != null
												&& entry.itemCode == pend.input1Id
												&& entry.maxDurability != 1) {
											owned += entry.tierLevel;
											if (owned >= pend.input1Count) {
												break checks;
											}
										}
									}

									GameView.showMessage(
											ResUtil.getResString(2131626702),
											ResUtil.getResString(2131627154).concat(ResUtil.getResString(2131625551)));
									return;
								}
							} else {
								// Status starts at 4, a failure, and changes only when stat 17 and
								// all three inputs are met: 1 if stat 15 is short, 2 if stat 16 is
								// short, otherwise 5.
								byte status = 4;
								UnitStats stats = GameState.player;
								if (stats != null) {
									Inventory inventory = stats.inventory;
									if (inventory != null) {
										if (stats.getStat((byte) 17) >= pend.requiredCrit) {
											int itemType = pend.input1Id;
											if (itemType <= 0
													|| inventory.countItemsOfType(itemType) >= pend.input1Count) {
												itemType = pend.input2Id;
												if (itemType <= 0
														|| inventory.countItemsOfType(itemType) >= pend.input2Count) {
													itemType = pend.input3Id;
													if (itemType <= 0
															|| inventory.countItemsOfType(itemType) >= pend.input3Count) {
														if (stats.getStat((byte) 15) < pend.requiredAtkSpeed) {
															status = 1;
														} else if (stats.getStat((byte) 16) < pend.requiredCritDmg) {
															status = 2;
														} else {
															status = 5;
														}
													}
												}
											}
										}
									}
								}

								switch (status) {
								// Statuses 1 and 2 are not failures: they store the full
								// requirement in Clock with pendingStep 3, and the flow continues
								// past the checks.
								case 1:
									Clock.pendingPrimary = ((Building) screen.unit).requiredAtkSpeed;
									Clock.pendingSecondary = 0;
									Clock.pendingStep = 3;
									break;
								case 2:
									Clock.pendingSecondary = ((Building) screen.unit).requiredCritDmg;
									Clock.pendingPrimary = 0;
									Clock.pendingStep = 3;
									MainActivity.gameView.showScreenSizeDialog();
									break;
								case 3:
								case 4:
									GameView.showMessage(
											ResUtil.getResString(2131626702),
											ResUtil.getResString(2131627154).concat(ResUtil.getResString(2131625551)));
									return;
								default:
									break;
								}
							}
						}

						// The Clock values are static, so any non-zero value, whether set above or
						// earlier, triggers this extra command and dialog.
						if (Clock.pendingSecondary != 0 || Clock.pendingPrimary != 0) {
							byte commandType = altCommand ? (byte) 7 : (byte) 6;
							Command.newCmd15(commandType,
									(byte) 0, GameState.sessionId,
									(short) GameState.sceneId, screen.selectedIndex,
									GameState.player.id);
							MainActivity.gameView.showScreenSizeDialog();
						}

						pend = (Building) screen.unit;
						int primary = pend.requiredAtkSpeed;
						int secondary = pend.requiredCritDmg;
						int tertiary = pend.requiredCrit;
						String confirmLabel = ResUtil.getResString(2131625895);
						String costText;
						// Each positive requirement adds its number and a labelled resource
						// string. Example: primary 10, secondary 0 and tertiary 5 give text for 10
						// and 5 only, while all zeros leave costText empty.
						if (primary > 0) {
							costText = LayoutUtil.appendResString(2131625651, " ", new StringBuilder("")
									.append(primary).append(" "));
						} else {
							costText = "";
						}

						if (secondary > 0) {
							costText = LayoutUtil.appendResString(2131625652, " ", new StringBuilder()
									.append(costText).append(secondary).append(" "));
						}

						if (tertiary > 0) {
							costText = LayoutUtil.appendResString(2131625653, " ", new StringBuilder()
									.append(costText).append(tertiary).append(" "));
						}

						// The command type and slot are stored on GameView before branching, so
						// they are set both when the confirmation is shown and when the command is
						// sent directly.
						GameView.keyCodeD = altCommand ? (byte) 7 : (byte) 6;
						short selectedSlot = GameView.buttonMask = screen.selectedIndex;
						// A non-empty cost shows a kind 558 confirmation on the root layout with
						// the game view as its listener, and returns without sending the command.
						if (costText != "") {
							String message = ResUtil.getFormattedString(new Object[]{costText}, 2131624555);
							String title = ResUtil.getResString(2131626055);
							RegionLayout confirm = new HomeScreen(
									screen.context,
									(short) 558, title, message, 0, confirmLabel);
							confirm.listener = MainActivity.gameView;
							MainActivity.rootLayout.addView(confirm,
									MainActivity.layoutParams);

							// If a matching item in slots 20 to 49 has maxDurability 1, the
							// selected unit is given maxDurability 1 too.
							for (short entryIndex = 20; entryIndex < 50; entryIndex++) {
								Item entry = GameState.player.inventory.getItemAt(entryIndex);
								if (entry != null
										&& entry.itemCode == pend.input1Id
										&& entry.maxDurability == 1) {
									screen.unit.maxDurability = 1;
									break;
								}
							}

							WorldState worldState = GameState.worldState;
							return;
						}

						// With no cost to confirm, the command is built from the stored type and
						// slot, executed, then dispatched to Command.queue.
						Command command = Command
								.newCmd15(GameView.keyCodeD,
										(byte) 0, GameState.sessionId,
										(short) GameState.sceneId,
										selectedSlot,
										GameState.player.id);
						command.execute();
						LayoutUtil.dispatch(
								Command.queue, command, true,
								(byte) 6);
					}
				}
			}
			return;
		default:
			// Plays the click sound and empties the content layout, but only when that layout
			// exists.
			if (screen.contentLayout != null) {
				ResUtil.playSoundEffect(1);
				screen.contentLayout.removeAllViews();
			}
			return;
		}
	}
}
