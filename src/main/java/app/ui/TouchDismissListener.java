/*
 * On each touch release, checks whether the y coordinate lies outside a band running from
 * threshold to an upper limit chosen by mode. If it does and the owner's iconView is set, it calls
 * the owner's notifyResult(2); mode 0 also hides the keyboard first. Every event, the release
 * included, is then passed to the owner's onTouchEvent, whose result is returned.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.game.ResUtil;
import app.game.ScreenConst;

// Calls navigate(2) on the owner when a touch is released outside a vertical band.
public final class TouchDismissListener implements View.OnTouchListener {
    public final HomeScreen owner;
    public final int threshold;
    public final int mode;

    public TouchDismissListener(HomeScreen host, int threshold, int modeCode) {
        mode = modeCode;
        owner = host;
        this.threshold = threshold;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action;
        float y;
        HomeScreen h = owner;
        switch (mode) {
        case 0:
            action = event.getAction();
            h = owner;
            if (action != MotionEvent.ACTION_UP) break;
            y = event.getY();
            // Mode 0's upper limit is HomeScreen.textScale; y equal to either limit counts as
            // inside.
            if (y < threshold || y > HomeScreen.textScale) {
                if (h.iconView != null) {
                    ResUtil.hideKeyboard();
                    h.notifyResult(2);
                }
            }
            break;
        case 1:
            action = event.getAction();
            h = owner;
            if (action != MotionEvent.ACTION_UP) break;
            y = event.getY();
            // Mode 1's limit is 370/320 of the screen width, e.g. 555 on a 480 px screen; other
            // modes use 540/320, which gives 810 there.
            if (y < threshold || y > ScreenConst.screenWidth * 370 / 320) {
                if (h.iconView != null) {
                    h.notifyResult(2);
                }
            }
            break;
        default:
            action = event.getAction();
            h = owner;
            if (action != MotionEvent.ACTION_UP) break;
            y = event.getY();
            if (y < threshold || y > ScreenConst.screenWidth * 540 / 320) {
                if (h.iconView != null) {
                    h.notifyResult(2);
                }
            }
        }
        return h.onTouchEvent(event);
    }
}
