package com.android.billingclient.api;

/*
 * Stand-in for an offer of Google Play Billing's ProductDetails: its offer token (a), which a
 * purchase flow names.
 */
public final class i_2 {
    public final String a;

    public i_2(String offerToken) {
        this.a = offerToken;
    }
}
