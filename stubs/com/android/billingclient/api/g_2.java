package com.android.billingclient.api;

/*
 * Stand-in for Google Play Billing's BillingResult: the response code of a billing request (a),
 * 0 meaning OK. Google Play Billing is not available on this host.
 */
public final class g_2 {
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    /**
     * Holds no debug message, unlike BillingResult.
     */
    public final int a;

    public g_2(int responseCode) {
        this.a = responseCode;
    }
}
