/*
 * Counts down on a TextView, ticking once per second, in one of two display modes. Mode 0 expects
 * an OutlinedTextView, shows minutes and seconds, and clears the text at the end. Any other mode
 * shows hours, minutes and seconds followed by a resource suffix, and shows a resource string when
 * finished.
 */
package app.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import app.game.ResUtil;

public final class CountdownTextTimer extends CountDownTimer {
    public final int mode;
    public final TextView label;

    public CountdownTextTimer(long millis, TextView label2, int mode2) {
        super(millis, 1000);
        this.mode = mode2;
        this.label = label2;
    }

    @Override
    public final void onFinish() {
        switch (this.mode) {
            case 0:
                ((OutlinedTextView) this.label).setText("");
                cancel();
                break;
            default:
                this.label.setText(ResUtil.getResString(2131624814));
                break;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        int i = this.mode;
        switch (i) {
            case 0:
                ((OutlinedTextView) this.label).setText(String.format("%02d:%02d", new Object[]{Long.valueOf((millisUntilFinished / 60000) % 60), Long.valueOf((millisUntilFinished / 1000) % 60)}));
                break;
            default:
                // Hours are also taken modulo 60; for example, 61 hours left shows as 01.
                this.label.setText(String.format("%02d:%02d:%02d ".concat(ResUtil.getResString(2131626700)), new Object[]{Long.valueOf((millisUntilFinished / 3600000) % 60), Long.valueOf((millisUntilFinished / 60000) % 60), Long.valueOf((millisUntilFinished / 1000) % 60)}));
                break;
        }
    }
}
