/*
 * Hands ReferralReceiver install-referrer intents and reads the static lastReferrer it leaves. The
 * field is shared, so each test sets it through its own broadcast before asserting.
 */
package com.lantenor.empire.utility;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store's install-referrer broadcast: the referrer is kept for the game to read at start. */
@RunWith(RobolectricTestRunner.class)
public class ReferralReceiverTest {
    /**
     * Calls onReceive directly with the application context. No broadcast goes through the system.
     */
    private static void receive(Intent intent) {
        new ReferralReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void installReferrerIsKept() {
        receive(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=a&utm_medium=b"));
        assertEquals("utm_source=a&utm_medium=b", ReferralReceiver.lastReferrer);
    }

    @Test
    public void broadcastWithoutReferrerLeavesTheMarker() {
        receive(new Intent("com.android.vending.INSTALL_REFERRER"));
        // A missing extra is stored as this marker string rather than null.
        assertEquals("null_referrer_found", ReferralReceiver.lastReferrer);
    }
}
