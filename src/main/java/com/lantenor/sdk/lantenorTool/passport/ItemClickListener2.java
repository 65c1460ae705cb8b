package com.lantenor.sdk.lantenorTool.passport;

import android.app.Activity;
import android.view.View;

/**
 * The plain buttons of DialogActivity: mode 1 is the single confirm button of promotype 2, mode 0
 * the cancel button of promotype 3. Both close the dialog.
 */
public final class ItemClickListener2 implements View.OnClickListener {
    public final Activity activity;
    public final int mode;

    public ItemClickListener2(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
            default:
                this.activity.finish();
                break;
        }
    }
}
