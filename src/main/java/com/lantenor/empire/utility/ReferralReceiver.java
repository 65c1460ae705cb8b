/*
 * Broadcast receiver that reads the "referrer" string extra, keeps it in the static lastReferrer
 * for other code to read, and prints it to standard output.
 */
package com.lantenor.empire.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReferralReceiver extends BroadcastReceiver {
	/**
	 * Shared by all instances; it stays null until a broadcast sets it, then holds the latest
	 * referrer or "null_referrer_found".
	 */
	public static String lastReferrer = null;

    @Override
    public final void onReceive(Context context, Intent intent) {

        String referrerString = null;
        try {
            referrerString = intent.getStringExtra("referrer");
            lastReferrer = referrerString;
            // An absent extra is recorded as a fixed marker, so a null lastReferrer means no
            // broadcast has set it yet.
            if(lastReferrer==null)
            {
                referrerString = "null_referrer_found";
                lastReferrer ="null_referrer_found";
            }
        } catch (Exception e) {
            // lastReferrer keeps its previous value on this path; only the printed line shows this
            // marker.
            referrerString = "exception_found_retrieving_referrer";
        }

        System.out.println("can receive the refer info is =====" + referrerString);

        Package p = this.getClass().getPackage();
        if (p != null)
            p.getName();
    }
    
}
