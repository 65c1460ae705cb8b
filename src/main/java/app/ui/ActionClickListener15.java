/*
 * Turns one fixed kind into a single GameMenu choice. Most kinds play sound 1, highlight an image
 * index on one of owner.buttons[0] to buttons[4] and store that index for the same row. Kinds 10
 * and 19 only pass a result code to the owner through notifyResult.
 */
package app.ui;

import android.view.View;

import app.game.ResUtil;

/**
 * Click handler for GameMenu buttons. Each option case plays sound 1, highlights image N on
 * owner.buttons[row] and stores the same N for that row through setSelection(N, row), so the
 * picture and the stored value always match.
 */
public final class ActionClickListener15 implements View.OnClickListener {
	/**
	 * Picks the switch branch in onClick, and because it is final a listener repeats the same
	 * action on every click.
	 */
	public final int kind;
	/**
	 * Must be non-null with at least five buttons, because the option kinds index buttons[0]
	 * through buttons[4].
	 */
	public final GameMenu owner;

	public ActionClickListener15(GameMenu owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// Kinds 20-21 set row 0 to 0-1 and 22-25 set row 1 to 0-3. Kind 26, the default and kinds
		// 0-4 set row 2 to 0, 1 and 2-6. Kinds 5-7 set row 3 to 0, 2 and 1, and kinds 8, 9 and
		// 11-18 set row 4 to 0-9.
		switch (this.kind) {
			case 0: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(2, this.owner.buttons[2]);
				this.owner.setSelection((byte)2, 2);
				break;
			}
			case 1: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(3, this.owner.buttons[2]);
				this.owner.setSelection((byte)3, 2);
				break;
			}
			case 2: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(4, this.owner.buttons[2]);
				this.owner.setSelection((byte)4, 2);
				break;
			}
			case 3: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(5, this.owner.buttons[2]);
				this.owner.setSelection((byte)5, 2);
				break;
			}
			case 4: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(6, this.owner.buttons[2]);
				this.owner.setSelection((byte)6, 2);
				break;
			}
			case 5: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(0, this.owner.buttons[3]);
				this.owner.setSelection((byte)0, 3);
				break;
			}
			// Kind 6 stores 2 and kind 7 stores 1, so row 3's values do not follow kind order.
			case 6: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(2, this.owner.buttons[3]);
				this.owner.setSelection((byte)2, 3);
				break;
			}
			case 7: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(1, this.owner.buttons[3]);
				this.owner.setSelection((byte)1, 3);
				break;
			}
			case 8: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(0, this.owner.buttons[4]);
				this.owner.setSelection((byte)0, 4);
				break;
			}
			case 9: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(1, this.owner.buttons[4]);
				this.owner.setSelection((byte)1, 4);
				break;
			}
			// Kind 10 notifies instead, so for kinds 11 to 18 the row-4 value is kind - 9, e.g.
			// kind 11 gives 2.
			case 11: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(2, this.owner.buttons[4]);
				this.owner.setSelection((byte)2, 4);
				break;
			}
			case 12: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(3, this.owner.buttons[4]);
				this.owner.setSelection((byte)3, 4);
				break;
			}
			case 13: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(4, this.owner.buttons[4]);
				this.owner.setSelection((byte)4, 4);
				break;
			}
			case 14: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(5, this.owner.buttons[4]);
				this.owner.setSelection((byte)5, 4);
				break;
			}
			case 15: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(6, this.owner.buttons[4]);
				this.owner.setSelection((byte)6, 4);
				break;
			}
			case 16: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(7, this.owner.buttons[4]);
				this.owner.setSelection((byte)7, 4);
				break;
			}
			case 17: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(8, this.owner.buttons[4]);
				this.owner.setSelection((byte)8, 4);
				break;
			}
			case 18: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(9, this.owner.buttons[4]);
				this.owner.setSelection((byte)9, 4);
				break;
			}
			case 20: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(0, this.owner.buttons[0]);
				this.owner.setSelection((byte)0, 0);
				break;
			}
			case 21: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(1, this.owner.buttons[0]);
				this.owner.setSelection((byte)1, 0);
				break;
			}
			case 22: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(0, this.owner.buttons[1]);
				this.owner.setSelection((byte)0, 1);
				break;
			}
			case 23: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(1, this.owner.buttons[1]);
				this.owner.setSelection((byte)1, 1);
				break;
			}
			case 24: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(2, this.owner.buttons[1]);
				this.owner.setSelection((byte)2, 1);
				break;
			}
			case 25: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(3, this.owner.buttons[1]);
				this.owner.setSelection((byte)3, 1);
				break;
			}
			case 26: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(0, this.owner.buttons[2]);
				this.owner.setSelection((byte)0, 2);
				break;
			}
			// Java takes default only when no label matches, so its place before cases 10 and 19
			// does not capture them. Any unlisted kind, such as 27 or -1, selects image 1 on row
			// 2.
			default: {
				ResUtil.playSoundEffect(1);
				ResUtil.selectImage(1, this.owner.buttons[2]);
				this.owner.setSelection((byte)1, 2);
				break;
			}
			// Plays no sound and changes no image or selection; kind 10 sends code 2 and kind 19
			// sends 11.
			case 10: {
				this.owner.notifyResult(2);
				break;
			}
			case 19: {
				this.owner.notifyResult(11);
				break;
			}
		}
	}
}
