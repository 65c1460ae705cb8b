package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/*
 * Stand-in for Google Play Billing's ProductDetails, read from the product's JSON (b): the offers
 * of a subscription (i) from "subscriptionOfferDetails", and the one-time offer (a()) from
 * "oneTimePurchaseOfferDetails", each named by its "offerToken". Google Play Billing is not
 * available on this host, so only the program's own JSON makes one.
 */
public final class j_2 {
    public final JSONObject b;
    public final ArrayList i;
    private final i_2 oneTimeOffer;

    public j_2(String json) throws JSONException {
        // Any object is accepted; the library's constructor throws IllegalArgumentException for an
        // empty productId or type.
        this.b = new JSONObject(json);
        this.i = new ArrayList();
        JSONArray offers = this.b.optJSONArray("subscriptionOfferDetails");
        if (offers != null) {
            for (int k = 0; k < offers.length(); k++) {
                this.i.add(new i_2(offers.getJSONObject(k).optString("offerToken")));
            }
        }
        JSONObject oneTime = this.b.optJSONObject("oneTimePurchaseOfferDetails");
        this.oneTimeOffer = oneTime == null ? null : new i_2(oneTime.optString("offerToken", null));
    }

    public i_2 a() {
        return this.oneTimeOffer;
    }
}
