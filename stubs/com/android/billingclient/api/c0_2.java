package com.android.billingclient.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/*
 * Stand-in for Google Play Billing's receiver of purchase broadcasts. Google Play Billing is not
 * available on this host: a broadcast is never taken as a purchase, so nothing becomes paid here.
 */
public class c0_2 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w("billing", "purchase broadcast ignored: no billing service on this host");
    }
}
