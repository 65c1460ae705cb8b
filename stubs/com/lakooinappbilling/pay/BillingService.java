package com.lakooinappbilling.pay;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/*
 * Stand-in for the in-app billing service of the store SDK the older version used. The store's
 * billing is not available on this host: nothing is ever bought, so no purchase is ever pending.
 */
public class BillingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Confirms purchases the store reported but the game has not yet credited: never any here. */
    public static void checkPending() {
        Log.i("billing", "no store billing on this host; no pending purchase");
    }
}
