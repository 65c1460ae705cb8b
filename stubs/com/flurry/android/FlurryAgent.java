package com.flurry.android;

import android.util.Log;

import java.util.Map;

/*
 * Stand-in for the Flurry analytics SDK. Nothing is recorded or sent anywhere: an event is only
 * written to the log.
 */
public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void logEvent(String eventId, boolean timed) {
        Log.d("FlurryAgent", "event " + eventId + (timed ? " (timed)" : ""));
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.d("FlurryAgent", "event " + eventId + " " + parameters);
    }
}
