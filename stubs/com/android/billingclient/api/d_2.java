package com.android.billingclient.api;

import app.core.ValueHolder;

/*
 * Stand-in for Google Play Billing's ProductDetailsParams, built from the program's builder
 * (first: the ProductDetails, second: the offer token).
 */
public final class d_2 {
    public final j_2 a;
    public final String b;

    /**
     * Skips the library's required-ProductDetails check.
     */
    public d_2(ValueHolder builder) {
        this.a = (j_2) builder.first;
        this.b = (String) builder.second;
    }
}
