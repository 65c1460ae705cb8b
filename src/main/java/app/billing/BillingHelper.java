/*
 * Keeps one shared BillingHelper that getInstance creates on its first call. Other code fills its
 * public client, activity, product map and ready flag, and reads them back from that same
 * instance.
 */
package app.billing;

import java.util.HashMap;

/**
 * The shop's link to the store's billing service: the billing client, the activity that launches
 * purchase flows, and the products the store has described, by product id. It is ready only once
 * the client has connected and the products are loaded; until then the shop sells nothing.
 */
public final class BillingHelper {
    private static BillingHelper instance;

    public boolean ready;
    public final HashMap productDetails = new HashMap();
    public Object client;
    public Object activity;

    public static BillingHelper getInstance() {
        if (instance == null) {
            instance = new BillingHelper();
        }
        return instance;
    }
}
