/*
 * Mutable and unchecked, unlike the library's builder-made params.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzbt;

import java.util.ArrayList;

/*
 * Stand-in for Google Play Billing's BillingFlowParams, filled in field by field by the caller:
 * a whether the product names its package, b the account id, c the profile id, d the
 * subscription update parameters, e the products, f the old purchases.
 */
public final class e_2 {
    public boolean a;
    public String b;
    public String c;
    public Object d;
    public zzbt e;
    public ArrayList f;
}
