/*
 * Keeps the last battery broadcast's extras in static fields, so any code can read them without a
 * reference to the receiver; a missing extra becomes 0, false or an empty technology. The
 * processor, BogoMIPS, country and language fields are set once, when the class initializes, and
 * are never refreshed by broadcasts.
 */
package com.lantenor.empire.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Device facts sent with the login's device info: the battery, as the last battery broadcast
 * reported it (MainActivity registers one for Intent.ACTION_BATTERY_CHANGED), the processor as
 * /proc/cpuinfo names it, and the default locale.
 */
public class BtteryInfo extends BroadcastReceiver {
    public static int level;
    public static int scale;
    public static int health;
    public static int status;
    public static boolean present;
    public static int plugged;
    public static int voltage;
    public static int temperature;
    public static String technology = "";
    /**
     * Each of these two fields rereads /proc/cpuinfo from the start.
     */
    public static String processor = cpuInfo("Processor");
    public static String bogoMips = cpuInfo("BogoMIPS");
    /**
     * Taken from the default locale at class initialization; a later change of locale is not seen
     * here.
     */
    public static String country = Locale.getDefault().getCountry();
    public static String language = Locale.getDefault().getLanguage();

    @Override
    public void onReceive(Context context, Intent intent) {
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        String tech = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        // Stored as empty rather than null, so technology is never null.
        technology = tech == null ? "" : tech;
    }

    /** The value of the first /proc/cpuinfo line named key (case ignored), or "" if there is none. */
    static String cpuInfo(String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // colon > 0 skips lines with no colon or a colon first; the name is trimmed and
                // compared ignoring case, so "processor\t: X" matches key Processor and yields X.
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(key)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            // No cpuinfo to read: the value stays empty.
        }
        // Also reached when no line matches the key.
        return "";
    }
}
