/*
 * Handles taps on an item entry of a ListScreen in one of two behaviours chosen by the mode fixed
 * at construction. Both behaviours read the screen's pendingInfo and pendingItem, act only when
 * pendingInfo is set, and first post message 38 carrying pendingInfo to GameView.uiHandler3. Mode
 * 0 then opens a TownPanel for the selected template or sends a built command to GameState. Any
 * other mode builds a confirmation text comparing the item's requirements with the player's stats
 * and hands a dialog for it to GameView.uiHandler2.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.game.GameState;
import app.game.GameView;
import app.game.Item;
import app.game.ResUtil;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;

public final class ClickHandler implements View.OnClickListener {
	/**
	 * Gives access to the ListScreen whose pending item and info are read on each tap.
	 */
	public final ItemClickListener3 owner;

	/**
	 * 0 selects the equip path; every other value selects the confirmation dialog.
	 */
	public final int mode;

	public ClickHandler(ItemClickListener3 instance, int dat1) {
		mode = dat1;
		owner = instance;
	}

	/**
	 * Mode 0 plays the sound even when pendingInfo is null; the other mode plays it only when
	 * there is something to act on.
	 */
	@Override
	public final void onClick(View view) {
		switch (mode) {
		case 0: {
			ResUtil.playSoundEffect(1);

			ListScreen lis = owner.screen;
			if (lis.pendingInfo != null) {
				GameView.uiHandler3.sendMessage(GameView.uiHandler3.obtainMessage(38, lis.pendingInfo));
				// Nothing beyond the message is done for a missing or inactive item.
				if ((lis.pendingItem != null) && (lis.pendingItem.isActive())) {
					int type = lis.pendingItem.getItemType();
					// The panel is opened only when a template is selected, its plane has stats
					// and its typeCode equals the item's type; otherwise the command is sent
					// directly.
					boolean tr = (GameState.selectedTemplate != null) && (GameState.itemStats != null) && (GameState.itemStats[GameState.selectedTemplate.plane] != null) && (type == GameState.selectedTemplate.typeCode);
					// Cleared before both branches, so it is already false when the panel is
					// built.
					TownPanel.skillTabEnabled = false;

					if (tr) {
						TownPanel popup = new TownPanel(lis.context, (short) 48, GameState.selectedTemplate,
								GameState.itemStats);

						popup.dirty = true;
						popup.showTab(0);
						popup.listener = MainActivity.gameView;
						MainActivity.gameView.postTask(popup);
					} else {
						GameState.sendCommand(GameState.buildCommand(-1, type));
						GameView.resetInputState();
					}
				}
			}
			break;
		}

		default: {
			ListScreen lis = owner.screen;
			if (lis.pendingInfo != null) {
				ResUtil.playSoundEffect(1);
				GameView.uiHandler3.sendMessage(GameView.uiHandler3.obtainMessage(38, lis.pendingInfo));

				Context mContext = lis.context;
				String title = ResUtil.getResString(R.string.public_msgbox);

				// Assumed non-null whenever pendingInfo is set; a null item throws
				// NullPointerException at the next use of displayName.
				Item item = lis.pendingItem;

				StringBuffer text = new StringBuffer();
				text.append(ResUtil.getResString(R.string.mercenary_equipitem0));
				text.append("\n");

				text.append(ResUtil.getResString(R.string.mercenary_equipitem1) + item.displayName);
				text.append("\n");

				text.append(ResUtil.getResString(R.string.mercenary_carry_need));

				int dx = item.spawnX;
				int dy = item.spawnY;
				int dz = item.spawnZ;

				// Only dy and dz receive the adjustment; dx is shown as stored.
				int[] tmp = ResUtil.applyRate(dx, dy, dz);

				dy += tmp[0];
				dz += tmp[1];

				String clx;
				// Each requirement is listed only when positive, in #ff0000 when the player's stat
				// is below it and #000000 otherwise.
				if (dx > 0) {
					clx = GameState.player.power >= dx ? "#000000" : "#ff0000";
					text.append(" " + ResUtil.wrapFontColor(ViewFactory.concatIntAndString(dx, ""), clx)
							+ ResUtil.getResString(R.string.public_power));
				}
				if (dy > 0) {
					clx = GameState.player.stamina >= dy ? "#000000" : "#ff0000";
					text.append(" " + ResUtil.wrapFontColor(ViewFactory.concatIntAndString(dy, ""), clx)
							+ ResUtil.getResString(R.string.public_stamina));
				}
				if (dz > 0) {
					clx = GameState.player.concentration >= dz ? "#000000" : "#ff0000";
					text.append(" "
							+ ResUtil.wrapFontColor(ViewFactory.concatIntAndString(dz, ""), clx)
							+ ResUtil.getResString(R.string.public_concentration));
				}
				text.append("\n");

				text.append(" " + ResUtil.getResString(R.string.mercenary_carry_attr) + ":");
				text.append(ResUtil.wrapFontColor(GameState.player.power + "", "#FF0000")
						+ ResUtil.getResString(R.string.public_power));
				text.append(ResUtil.wrapFontColor(GameState.player.stamina + "", "#FF0000")
						+ ResUtil.getResString(R.string.public_stamina));
				text.append(ResUtil.wrapFontColor(GameState.player.concentration + "", "#FF0000")
						+ ResUtil.getResString(R.string.public_concentration));
				text.append("\n");

				text.append(ResUtil.getResString(R.string.mercenary_itemdetail_unequip2)
						+ ResUtil.getResString(R.string.mercenary_god) + "?");

				if (item.isActive()) {
					text.append("\n");
					if (item.acquiredTime > 0L) {
						// Integer division gives whole days, so 6.9 elapsed days count as 6.
						long days = (System.currentTimeMillis() - item.acquiredTime) / 1000L / 60L / 60L / 24L;

						int day = 0;
						if ((days >= 6L) && (days < 7L)) {
							day = 6;
						} else if ((days >= 7L) && (days < 8L)) {
							day = 7;
						} else if ((days >= 8L) && (days < 9L)) {
							day = 8;
						} else if ((days >= 9L) && (days < 10L)) {
							day = 9;
						} else if (days >= 10L) {
							day = 10;
						}
						// cost shrinks by a fifth of 700 for each day past the fifth
						float f = 1000.0F - (float) (700.0D * (1.0D - (day - 5) * 0.2D));

						// f only matters for days 6 to 9: day 6 gives 1000 - 700*0.8 = 440, day 7
						// 580, day 8 720, day 9 860. Under six days, including day 0, a fixed 300
						// is shown instead.
						if (day < 6) {
							text.append(ResUtil.wrapFontColor(
									String.format(ResUtil.getFormattedString(new Object[] { Integer.valueOf(300) }, R.string.mercenary_equip_tip2), new Object[0]),
									"#ff0000"));

							text.append(" ");
						} else if (day == 10) {
							// no tip from the tenth day on
						} else {
							text.append(ResUtil.wrapFontColor(
									String.format(
											ResUtil.getFormattedString(new Object[] { Float.valueOf(f) }, R.string.mercenary_equip_tip2),
											new Object[0]), "#ff0000"));

							text.append(" ");
						}
					} else {
						text.append(" ");
					}

				}

				RegionLayout dialog = DialogView.createFlaggedDialog(mContext, (short) 8, title,
						text.toString(), ResUtil.getResString(R.string.public_yes), true, true);
				// The dialog's answer goes to the single ListScreen instance, not to this handler.
				dialog.listener = ListScreen.instance;
				GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(12, dialog));
			}
			break;
		}
		}
	}
}
