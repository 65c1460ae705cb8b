/*
 * Handles clicks for several buttons of a PlayerDetailView, with the kind fixed at construction
 * choosing what a click does. Kind 0 clears the static connection flag and reports result 2 to the
 * owner. Kinds 1 to 3 check a player balance against a cost, then either show an error message or
 * act. Kind 1 runs and queues a command, while kinds 2 and 3 post a dialog to GameView.uiHandler2.
 * Kinds 4 and 5 pass the clicked view's id to the owner. Any other kind treats that id as an item
 * code in the owner's inventory and shows that item.
 */
package app.ui;

import android.os.Message;
import android.view.View;

import app.game.Command;
import app.game.GameState;
import app.game.GameView;
import app.game.Item;
import app.game.ResUtil;
import app.layout.LayoutUtil;
import app.util.StringUtil;

public final class ActionClickListener16 implements View.OnClickListener {
	/**
	 * Values 0 to 5 have their own cases; every other value takes the item-selection path in the
	 * default branch.
	 */
	public final int kind;
	public final PlayerDetailView owner;

	public ActionClickListener16(PlayerDetailView owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
		case 0:
			GameView.connected = false;
			owner.notifyResult(2);

			break;
		case 1:
			ResUtil.playSoundEffect(1);
			// With no item selected, the click only plays the sound.
			if (owner.selectedItem != null) {
				if (!owner.selectedItem.isActive()) {
					GameView.showMessage(
							ResUtil.getResString(2131626702),
							ResUtil.getResString(2131625298));
				} else if (GameState.player.critBonus < owner.selectedItem
						.getRepairCost()) {
					GameView.showMessage(
							ResUtil.getResString(2131626702),
							ResUtil.getResString(2131625809));

				} else {
					// The command carries the item's minLevel cut to a byte, plus the player's
					// region and the item code. It is executed at once and then also appended to
					// Command.queue.
					Command cmd = Command.newCmd14((byte) 7,
							(byte) 0, (byte) owner.selectedItem.minLevel,
							GameState.player.regionId,
							owner.selectedItem.itemCode);
					cmd.execute();
					Command.queue.addElement(cmd);
					GameState.setFlag((byte) 4, true);
					// The item info is shown again after the command has run, so it reflects the
					// command's effect.
					owner.showUnitInfo(owner.selectedItem);
					String s = GameState.player.atkSpeedBonus + "";
					// Each of the three balances goes through the same test: above 1,000,000, s is
					// replaced by LayoutUtil.formatUnit with divisor 1000 and suffix "k". For
					// example, 2,500,000 takes the formatUnit path, while 999,999 stays as plain
					// digits.
					if (GameState.player.atkSpeedBonus > 1000000) {
						StringBuilder stringbuilder = new StringBuilder();
						s = LayoutUtil.formatUnit(GameState.player.atkSpeedBonus,
								1000, "k", stringbuilder);
					}
					s = LayoutUtil.concat(owner.valueText3, s, "")
							.append(GameState.player.critDmgBonus).toString();
					if (GameState.player.critDmgBonus > 1000000) {
						StringBuilder stringbuilder = new StringBuilder();
						s = LayoutUtil.formatUnit(GameState.player.critDmgBonus,
								1000, "k", stringbuilder);
					}
					s = LayoutUtil.concat(owner.valueText2, s, "")
							.append(GameState.player.critBonus).toString();
					if (GameState.player.critBonus > 1000000) {
						StringBuilder stringbuilder = new StringBuilder();
						s = LayoutUtil.formatUnit(GameState.player.critBonus,
								1000, "k", stringbuilder);
					}
					owner.valueText1.setText(s);
				}
			}
			break;
		case 2:
			// Element 0 is the gold cost; element 1 must be positive for the action to be offered
			// at all.
			int aint[] = GameState.player.inventory.getItemTotals();
			int i = aint[0];
			int j = GameState.player.critBonus;
			if (aint[1] <= 0) {
				GameView.showMessage(
						ResUtil.getResString(2131626702),
						ResUtil.getResString(2131624839));
			} else {
				// s is reused both as the start of the shortfall message and as the body of the
				// confirm dialog.
				String s = ResUtil.getResString(2131626234) + i
						+ ResUtil.getResString(2131625653);
				// When gold is short, the message shows the cost, then the current gold in
				// parentheses.
				if (j < i) {
					String s2 = ResUtil.getResString(2131626702);
					StringBuilder stringbuilder = StringUtil.newBuilder(s, ",");
					LayoutUtil.appendResString(2131627038, "(", stringbuilder);
					GameView.showMessage(
							s2,
							stringbuilder.append(GameState.player.critBonus)
									.append(")")
									.append(ResUtil.getResString(2131625815))
									.toString());
				} else {
					ResUtil.playSoundEffect(1);
					// The dialog's listener is owner.self, while case 3 uses owner. Results of the
					// two dialogs therefore go to different objects.
					RegionLayout baseview = DialogView.createItemDialog(
							GameView.activity, (short) 206,
							ResUtil.getResString(2131626055),
							s, null, 0);
					baseview.listener = owner.self;
					GameView.uiHandler2.sendMessage(GameView.uiHandler2
							.obtainMessage(27, baseview));
				}
			}
			break;
		case 3:
			ResUtil.playSoundEffect(1);
			// Silver equal to countB (the price, in silver) is enough.
			if (GameState.player.atkSpeedBonus >= owner.playerData.countB) {
				// The price alone is formatted with zeros, empty strings and true for
				// formatAmounts' other arguments. It is then placed with typeCode and name into
				// the format resource k.
				String s1 = ResUtil.formatAmounts(
						owner.playerData.countB,
						0,
						0,
						"",
						"",
						true);
				int k = 2131626022;
				String tech = ResUtil.getFormattedString(
						new Object[] { s1,
							owner.playerData.typeCode,
							owner.playerData.name }, k);
				RegionLayout baseview1 = DialogView.createItemDialog(
						GameView.activity, (short) 594,
						ResUtil.getResString(2131626702), tech, null,
						0);
				baseview1.listener = owner;
				GameView.uiHandler2.sendMessage(GameView.uiHandler2
						.obtainMessage(27, baseview1));
			} else {
				GameView.showMessage(
						ResUtil.getResString(2131626702),
						ResUtil.getResString(2131625806));
			}
			break;
		case 4:
			ResUtil.playSoundEffect(1);
			owner.handleButton(v.getId());
			break;
		case 5:
			ResUtil.playSoundEffect(1);
			owner.handleButton(v.getId());
			break;
		default:
			ResUtil.playSoundEffect(1);
			// The view id is narrowed to a short, so ids outside the short range wrap before
			// lookup. An id that matches no item does nothing beyond the sound.
			short item = (short) v.getId();

			Item selectunit = owner.playerData.inventory.findItem(item);
			if (selectunit != null) {
				owner.selectedItem = selectunit;
				// When the owner's own view has kind 205, every found item just has its info
				// shown.
				if (owner.self.kind == 205) {
					owner.showUnitInfo(selectunit);
				} else if (selectunit.isHero()) {
					// Heroes are ignored while a reply is awaited. Otherwise the static sequence
					// and skill-tab flag are set before handleButton(3) runs. The skill tab is
					// enabled only when state is 2 and locked is true.
					if (!GameView.awaitingReply) {
						PlayerDetailView.sequence = selectunit
								.getColorCode();

						if (owner.playerData.state == 2
								&& owner.playerData.locked) {
							TownPanel.skillTabEnabled = true;
						} else {
							TownPanel.skillTabEnabled = false;
						}
						owner.handleButton(3);
					}

				} else {
					String s4 = ResUtil.convertColorTags(selectunit
							.getDescription());

					short i2 = selectunit.levelBoost;
					String s5 = selectunit.displayName;
					int k2 = ResUtil.getIconId(selectunit.tier, i2);
					RegionLayout playerinfo = new HomeScreen(owner.context,
							(short) 39, s5, s4, k2);
					Message message1 = GameView.uiHandler2
							.obtainMessage(38, playerinfo);
					// The listener is assigned before sendMessage, so it is already in place when
					// the handler receives the view.
					playerinfo.listener = owner.self;
					GameView.uiHandler2.sendMessage(message1);
				}
			}
		}
	}
}
