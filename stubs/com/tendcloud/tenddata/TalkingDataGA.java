package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/*
 * Stand-in for the TalkingData game analytics SDK. Nothing is recorded or sent anywhere: init is
 * only written to the log.
 */
public final class TalkingDataGA {
    private TalkingDataGA() {
    }

    public static void init(Context context, String appId, String channelId) {
        Log.d("TalkingDataGA", "init app " + appId + " channel " + channelId);
    }
}
