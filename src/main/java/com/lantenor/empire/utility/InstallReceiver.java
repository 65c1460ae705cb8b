/*
 * Broadcast receiver whose onReceive has an empty body, so any broadcast delivered to it is
 * accepted and ignored.
 */
package com.lantenor.empire.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
    }

}
