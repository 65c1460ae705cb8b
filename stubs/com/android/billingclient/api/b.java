package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/*
 * Stand-in for Google Play Billing's BillingClient. Google Play Billing is not available on this
 * host: a purchase flow never opens and answers BILLING_UNAVAILABLE, so nothing is ever paid and
 * no purchase is ever reported.
 */
public class b {
    public final Context context;

    public b(Context context) {
        this.context = context;
    }

    /** Launches the purchase flow; here it is refused. */
    public g_2 b(Activity activity, e_2 params) {
        // Never opens a purchase flow; the library's opens one when connected.
        Log.w("billing", "no billing service on this host; purchase refused");
        return new g_2(g_2.BILLING_UNAVAILABLE);
    }
}
