/*
 * Routes clicks from grouped-list views by a mode fixed at construction, and each branch uses the
 * clicked view's id. Mode 0 looks up the item through the adapter's owner, builds a multi-line
 * detail text from localized labels and the item's fields, and shows it with GameView.showMessage.
 * Mode 1 stores the view id in GameView.currentPartnerIndex and asks the owner for result 16 when
 * the item qualifies. Any other mode compares GameView.pageIndex with GameState.requiredCount,
 * builds either a remaining-count or a reward message, and posts a dialog to GameView.uiHandler2.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import app.game.AdvancedQuestData;
import app.game.GameState;
import app.game.GameView;
import app.game.ResUtil;

import com.perception.soc.hk.MainActivity;

/**
 * Handles info/action button clicks in grouped lists.
 */
public final class InfoClickListener2 implements View.OnClickListener {
	public InfoClickListener2(GroupedListAdapter owner, int mode) {
		super();
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		switch (mode) {
		case 0: {
			// View ids double as item ids, so the clicked view's id selects the quest; a null
			// result shows nothing.
			AdvancedQuestData quest = this.owner.owner.findItemById(view.getId());
			if (quest != null) {
				int extraF = quest.extraF;
				String message;

				// The four branches cover each combination of extraF and extraG being zero: a zero
				// extraF drops its labelled line and a zero extraG drops the linked-config line,
				// e.g. extraF 0 and extraG 2 give name, extraD/extraC, "linkedConfig.name x 2",
				// then extraDesc.
				if (extraF != 0 && quest.extraG != 0) {
					message = ResUtil.getResString(2131624692) + quest.extraName + "\n"
							+ ResUtil.getResString(2131624693) + quest.extraD + "/"
							+ quest.extraC + "\n"
							+ ResUtil.getResString(2131624694) + quest.extraF
							+ "\n" + ResUtil.getResString(2131624695)
							+ quest.linkedConfig.name + " x "
							+ quest.extraG + "\n" + quest.extraDesc;
				} else if (extraF == 0 && quest.extraG != 0) {
					message = ResUtil.getResString(2131624692) + quest.extraName + "\n"
							+ ResUtil.getResString(2131624693) + quest.extraD + "/"
							+ quest.extraC
							+ "\n"
							+ ResUtil.getResString(2131624695)
							+ quest.linkedConfig.name + " x "
							+ quest.extraG + "\n" + quest.extraDesc;
				} else if (extraF != 0 && quest.extraG == 0) {
					message = ResUtil.getResString(2131624692) + quest.extraName + "\n"
							+ ResUtil.getResString(2131624693) + quest.extraD + "/"
							+ quest.extraC + "\n"
							+ ResUtil.getResString(2131624694) + quest.extraF
							+ "\n" + quest.extraDesc;
				} else {
					message = ResUtil.getResString(2131624692) + quest.extraName + "\n"
							+ ResUtil.getResString(2131624693) + quest.extraD + "/"
							+ quest.extraC + "\n" + quest.extraDesc;
				}

				GameView.showMessage(
						ResUtil.getResString(2131626702), message);
			}
			break;
		}

		case 1: {
			// Written before the lookup, so the shared index changes on every click in this mode
			// even when no result is sent.
			GameView.currentPartnerIndex = view.getId();
			new AdvancedQuestData();
			GroupedListAdapter adapter = this.owner;
			AdvancedQuestData quest = adapter.owner.findItemById(view.getId());
			// Action 16 fires only once extraD has reached extraC and extraE is still 0.
			if (quest != null && quest.extraC <= quest.extraD && quest.extraE == 0) {
				adapter.owner.notifyResult(16);
			}
			break;
		}

		default: {
			int advIndex = view.getId();
			GameView.currentPartnerIndex = advIndex;

			this.owner.owner.findItemById(view.getId());

			// parseInt throws NumberFormatException unless requiredCount holds a decimal integer;
			// e.g. "5" with pageIndex 3 yields the first message with 2 between its two localized
			// parts.
			int tempGiftMapId = Integer.parseInt(GameState.requiredCount);
			int tempGiftUsed = GameView.pageIndex;

			String tempGiftMessage;
			if (tempGiftUsed < tempGiftMapId) {
				tempGiftMessage = ResUtil
						.getResString(2131624701)
						+ (tempGiftMapId - tempGiftUsed)
						+ ResUtil.getResString(2131624702);
			} else {
				String rewardName;
				// The reward codes m1, m2 and m3 each pick one localized reward name; any other
				// code leaves rewardName null.
				if (GameState.rewardType.equals("m1"))
					rewardName = ResUtil
							.getResString(2131624689);
				else if (GameState.rewardType.equals("m2"))
					rewardName = ResUtil
							.getResString(2131624690);
				else if (GameState.rewardType.equals("m3"))
					rewardName = ResUtil
							.getResString(2131624691);
				else
					rewardName = null;
				tempGiftMessage = ResUtil
						.getResString(2131624699)
						+ GameState.rewardValue
						+ rewardName
						+ ResUtil.getResString(2131624700);
			}
			// The dialog is built here but handed to the UI handler as message 27. Its listener is
			// set before the message is sent, so the handler never receives the dialog without it.
			RegionLayout dialogBox = DialogView.createItemDialog(
					GameView.activity,
					(short) 211, ResUtil
							.getResString(2131626055),
					tempGiftMessage, null, 0);

			dialogBox.listener = MainActivity.gameView;
			Handler handler = GameView.uiHandler2;
			handler.sendMessage(handler
					.obtainMessage(27, dialogBox));
		}
			break;

		}
	}

	/**
	 * Selects the onClick branch: 0, 1, or any other value.
	 */
	public final int mode;

	/**
	 * The adapter's own owner supplies findItemById and notifyResult.
	 */
	public final GroupedListAdapter owner;
}
