package com.lantenor.empire.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The device info the login sends reports the battery as the last battery broadcast gave it. */
@RunWith(RobolectricTestRunner.class)
public class BtteryInfoTest {
    @Test
    public void theLastBatteryBroadcastIsWhatTheDeviceInfoReports() {
        Application app = RuntimeEnvironment.getApplication();
        // As MainActivity.onCreate registers it.
        app.registerReceiver(new BtteryInfo(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        app.sendBroadcast(battery);
        ShadowLooper.idleMainLooper();
        assertEquals(57, BtteryInfo.level);
        assertEquals(100, BtteryInfo.scale);
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, BtteryInfo.status);
        assertTrue(BtteryInfo.present);
        assertEquals("Li-ion", BtteryInfo.technology);
    }
}
