/*
 * Click handler for a KeyboardPanel's option images. Each mode from 0 to 26 selects one fixed
 * value in one fixed group, and the default case covers every other mode. Each branch plays sound
 * effect 1, highlights that value's image among owner.buttons[group], then calls
 * owner.setValue(value, group), so the highlight and the stored value always agree. Values per
 * group: group 0 is 0–1, groups 1, 2 and 5 are 0–2, group 3 is 0–4, group 4 is 0–6 and group 6 is
 * 0–4.
 */
package app.ui;

import android.view.View;

import app.game.ResUtil;

public final class MoveClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; it alone decides which value and group a click sets.
     */
    public final int mode;
    public final KeyboardPanel owner;

    public MoveClickListener(KeyboardPanel owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            // Modes 0 to 3 set values 1 to 4 in group 3; value 0 of that group comes from the
            // default case.
            case 0:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(1, owner.buttons[3]);
                owner.setValue((byte) 1, 3);
                break;
            case 1:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(2, owner.buttons[3]);
                owner.setValue((byte) 2, 3);
                break;
            case 2:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(3, owner.buttons[3]);
                owner.setValue((byte) 3, 3);
                break;
            case 3:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(4, owner.buttons[3]);
                owner.setValue((byte) 4, 3);
                break;
            // Modes 4 to 11 cover group 4 out of order: 4 and 5 give 0 and 1, 6 gives 3, 7 gives
            // 2, 8 and 9 give 4 and 5, and 11 gives 6.
            case 4:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(0, owner.buttons[4]);
                owner.setValue((byte) 0, 4);
                break;
            case 5:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(1, owner.buttons[4]);
                owner.setValue((byte) 1, 4);
                break;
            case 6:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(3, owner.buttons[4]);
                owner.setValue((byte) 3, 4);
                break;
            case 7:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(2, owner.buttons[4]);
                owner.setValue((byte) 2, 4);
                break;
            case 8:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(4, owner.buttons[4]);
                owner.setValue((byte) 4, 4);
                break;
            case 9:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(5, owner.buttons[4]);
                owner.setValue((byte) 5, 4);
                break;
            // Group 0 is set by mode 10 (value 0) and mode 20 (value 1).
            case 10:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(0, owner.buttons[0]);
                owner.setValue((byte) 0, 0);
                break;
            case 11:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(6, owner.buttons[4]);
                owner.setValue((byte) 6, 4);
                break;
            // Modes 12 to 16 set values 0 to 4 in group 6.
            case 12:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(0, owner.buttons[6]);
                owner.setValue((byte) 0, 6);
                break;
            case 13:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(1, owner.buttons[6]);
                owner.setValue((byte) 1, 6);
                break;
            case 14:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(2, owner.buttons[6]);
                owner.setValue((byte) 2, 6);
                break;
            case 15:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(3, owner.buttons[6]);
                owner.setValue((byte) 3, 6);
                break;
            case 16:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(4, owner.buttons[6]);
                owner.setValue((byte) 4, 6);
                break;
            // Modes 17 to 19 set values 0 to 2 in group 5.
            case 17:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(0, owner.buttons[5]);
                owner.setValue((byte) 0, 5);
                break;
            case 18:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(1, owner.buttons[5]);
                owner.setValue((byte) 1, 5);
                break;
            case 19:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(2, owner.buttons[5]);
                owner.setValue((byte) 2, 5);
                break;
            case 20:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(1, owner.buttons[0]);
                owner.setValue((byte) 1, 0);
                break;
            // Modes 21 to 23 set values 0 to 2 in group 1.
            case 21:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(0, owner.buttons[1]);
                owner.setValue((byte) 0, 1);
                break;
            case 22:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(1, owner.buttons[1]);
                owner.setValue((byte) 1, 1);
                break;
            case 23:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(2, owner.buttons[1]);
                owner.setValue((byte) 2, 1);
                break;
            // Modes 24 to 26 set values 0 to 2 in group 2.
            case 24:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(0, owner.buttons[2]);
                owner.setValue((byte) 0, 2);
                break;
            case 25:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(1, owner.buttons[2]);
                owner.setValue((byte) 1, 2);
                break;
            case 26:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(2, owner.buttons[2]);
                owner.setValue((byte) 2, 2);
                break;
            // Any mode outside 0 to 26, including negative ones, selects value 0 in group 3.
            default:
                ResUtil.playSoundEffect(1);
                ResUtil.selectImage(0, owner.buttons[3]);
                owner.setValue((byte) 0, 3);
                break;
        }
    }

}
